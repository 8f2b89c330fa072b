package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VideoDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendeeProfileFragment;
import ws.e2m.main.screens.fragments.ExchangeMap_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.screens.fragments.PH_ImagePagerFragment;
import ws.e2m.main.screens.fragments.WayFinderForm_Fragment1;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter for the chat bot list, whose rows hold nested photo, video and floor-map items. Every
 * holder's click handler ignores taps while isLoading() reports true, and records the tapped
 * item's position with the scroll listener before navigating, so the list can be restored on
 * return.
 */
public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity context;
    Fragment fragment;
    UtilClass utilClass;
    DataBaseHandler dataBaseHandler;
    boolean isLoading;

    RecycleViewScrollSelectionListener scrollListener;

    /**
     * Holder for one photo-wall item. The PhotoG model must be set as the item view's tag when the
     * item is bound, because both click paths read it back from there.
     */
    class PhotoWallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_noimg, tv_name;
        ImageView iv_Image, iv_userImage;
        LinearLayout ll_loading, ll_loading_user, ll_photouser;
        String instanceID;
        int parentRowIndex;

        public PhotoWallViewHolder(View itemView) {
            super(itemView);
            iv_Image = itemView.findViewById( R.ViewIds.iv_Image );
            iv_userImage = itemView.findViewById( R.ViewIds.iv_userImage );
            ll_loading = itemView.findViewById( R.ViewIds.ll_loading );
            ll_loading_user = itemView.findViewById( R.ViewIds.ll_loading_user );
            txt_noimg = itemView.findViewById( R.ViewIds.txt_noimg );
            tv_name = itemView.findViewById( R.ViewIds.tv_name );
            ll_photouser = itemView.findViewById( R.ViewIds.ll_photouser );
            ll_photouser.setOnClickListener(this);
            iv_Image.setOnClickListener(this);
        }
        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }
        public void setInstanceID(String ID) {
            instanceID = ID;
        }

        @Override
        public void onClick(View view) {
            // Taps during a load are dropped entirely, so nothing is recorded and no screen opens.
            if(isLoading()) {
                return;
            }
            // If the holder is not currently bound, this is RecyclerView.NO_POSITION (-1), and
            // that value is what gets recorded as the sub-list index.
            int position = getAdapterPosition();
            int id = view.getId();
            if (id == R.ViewIds.ll_photouser) {
                    scrollListener.setSubListLastScrollIndex(position);
                    PhotoG objPhotoWall =(PhotoG) itemView.getTag();
                    // The poster is looked up in the current event. If no attendee matches, the
                    // tap does nothing beyond recording the scroll index.
                    Attendee objAttendee=dataBaseHandler.getAttendeeByID( utilClass.currentevents.eventID, objPhotoWall.userID );
                    if (objAttendee != null) {
                        ((MainHome_Activity) context).currentAttendee=objAttendee;
                        // If either ID is null or blank, no profile is opened, because the two
                        // cannot be compared to tell self from another attendee.
                        if (!UtilClass.isNullOrBlank(utilClass.user.userID) && !UtilClass.isNullOrBlank(objAttendee.attendeeID) ) {
                            // IDs are compared case-insensitively. A tap on the user's own post
                            // opens MyProfileFragment instead of the attendee profile.
                            if (!utilClass.user.userID.equalsIgnoreCase( objAttendee.attendeeID )) {
                                Bundle args = new Bundle();
                                AttendeeProfileFragment fragment = new AttendeeProfileFragment();
                                fragment.setArguments( args );
                                // On tablets the whole back stack is cleared first, so the details
                                // pane shows only this profile. On phones the parent row index is
                                // saved instead, so the outer list can scroll back to it.
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment( (MainHome_Activity) context, fragment, "AttendesDetail_Fragment", true, true );
                                } else {
                                    scrollListener.setLastScrollIndex( parentRowIndex );
                                    utilClass.startFragment( context, fragment, "AttendesDetail_Fragment" );
                                }

                            } else {
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment( (MainHome_Activity) context, new MyProfileFragment(), "MyProfileFragment", true, true );
                                } else {
                                    scrollListener.setLastScrollIndex( parentRowIndex );
                                    utilClass.startFragment( context, new MyProfileFragment(), "MyProfileFragment" );
                                }
                            }
                        }
                    }
            } else if (id == R.ViewIds.iv_Image) {
                    scrollListener.setSubListLastScrollIndex(position);
                    PhotoG objphotoG=(PhotoG)itemView.getTag();
                    Bundle args = new Bundle();
                    args.putString("CATEGORY", objphotoG.category);
                    args.putString("INSTANCEID", objphotoG.ID);
                    args.putString("TITLE", objphotoG.caption);
                    PH_ImagePagerFragment mPH_ImagePagerFragment = new PH_ImagePagerFragment();
                    mPH_ImagePagerFragment.setArguments(args);

                    // On tablets the image pager is added in the list pane. On phones it replaces
                    // the current screen and the parent row index is kept for scroll restore.
                    if (utilClass.isTablet) {
                        utilClass.startTabletListFragmentAdd((MainHome_Activity) context, mPH_ImagePagerFragment, "mPH_ImagePagerFragment", false, null, null);
                    } else {
                        scrollListener.setLastScrollIndex(parentRowIndex);
                        utilClass.startFragment((MainHome_Activity) context, mPH_ImagePagerFragment, "mPH_ImagePagerFragment", true);
                    }
            }
        }
    }

    /**
     * Holder for one video-wall item. Its VideoG model is expected as the item view's tag, in the
     * same way as the photo holder.
     */
    class VideoWallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_noimg, tv_name;
        ImageView iv_Image, iv_userImage;
        LinearLayout ll_loading, ll_loading_user, ll_photouser;
        String instanceID;
        int parentRowIndex;

        public VideoWallViewHolder(View itemView) {
            super(itemView);
            iv_Image = itemView.findViewById( R.ViewIds.iv_Image );
            iv_userImage = itemView.findViewById( R.ViewIds.iv_userImage );
            ll_loading = itemView.findViewById( R.ViewIds.ll_loading );
            ll_loading_user = itemView.findViewById( R.ViewIds.ll_loading_user );
            txt_noimg = itemView.findViewById( R.ViewIds.txt_noimg );
            tv_name = itemView.findViewById( R.ViewIds.tv_name );
            ll_photouser = itemView.findViewById( R.ViewIds.ll_photouser );
            ll_photouser.setOnClickListener(this);
            iv_Image.setOnClickListener(this);
        }
        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }
        public void setInstanceID(String ID) {
            instanceID = ID;
        }

        @Override
        public void onClick(View view) {
            if(isLoading()) {
                return;
            }
            int position = getAdapterPosition();
            int id = view.getId();
            if (id == R.ViewIds.ll_photouser) {
                    scrollListener.setSubListLastScrollIndex(position);
                    // A tap on the poster follows the same self-or-attendee profile rules as the
                    // photo holder.
                    VideoG objphotoG =(VideoG) itemView.getTag();
                    Attendee objAttendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, objphotoG.userID);
                    if (objAttendee != null) {
                        ((MainHome_Activity) context).currentAttendee=objAttendee;
                        if (!UtilClass.isNullOrBlank(utilClass.user.userID) && !UtilClass.isNullOrBlank(objAttendee.attendeeID)) {
                            if (!utilClass.user.userID.equalsIgnoreCase( objAttendee.attendeeID )) {
                                Bundle args = new Bundle();
                                AttendeeProfileFragment fragment = new AttendeeProfileFragment();
                                fragment.setArguments( args );
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment( (MainHome_Activity) context, fragment, "AttendesDetail_Fragment", true, true );
                                } else {
                                    scrollListener.setLastScrollIndex( parentRowIndex );
                                    utilClass.startFragment( context, fragment, "AttendesDetail_Fragment" );
                                }
                            } else {
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment( (MainHome_Activity) context, new MyProfileFragment(), "MyProfileFragment", true, true );
                                } else {
                                    scrollListener.setLastScrollIndex( parentRowIndex );
                                    utilClass.startFragment( context, new MyProfileFragment(), "MyProfileFragment" );
                                }
                            }
                        }
                    }

            } else if (id == R.ViewIds.iv_Image) {
                    scrollListener.setSubListLastScrollIndex(position);
                    VideoG objvideoG =(VideoG) itemView.getTag();
                    String filepath = objvideoG.filepath;
                    if (filepath.contains("_thumb.")) {
                        int temp = filepath.indexOf("_thumb.");
                        String newFileName = filepath.substring(0, temp) + ".mp4";
                    }
                    String extensionFile = objvideoG.filepath.substring(objvideoG.filepath.lastIndexOf('.'));
                    String videoFName = objvideoG.caption + ".mp4";

                    // The local copy lives at <dir>Video<eventID>_<ID>/<caption>.mp4. For example,
                    // eventID 12, ID 7 and caption "Intro" give <dir>Video12_7/Intro.mp4. The
                    // download task is expected to write to this same path for playback to find
                    // it.
                    String path = UtilClass.getInstance().getCSDirpath("",context);
                    String fname= path + "Video"+objvideoG.eventID +"_" + objvideoG.ID+ "/";
                    System.out.println("assest: "+fname + videoFName );
                    final File file = new File(fname + videoFName);
                    // A cached file is played directly, with no network needed.
                    if (file.exists()) {
                        Uri videoURI = Uri.parse(file.getPath());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(videoURI, "video/mp4");
                        // startActivity throws when no installed app handles video/mp4. That case
                        // is reported with a toast instead of crashing.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With no cached copy and no network, the user only gets a toast and
                        // nothing is downloaded.
                        if (UtilClass.isNetworkAvailable( context )) {
                            // Download the video first, then play it if the fragment is still attached
                            new VideoDownloadTask( context, objvideoG, new ProcessTask() {
                                @Override
                                public void completeTask() {
                                    // The download finishes asynchronously. Playback starts only
                                    // if the adapter's fragment is still attached, so no player
                                    // pops up after the user has left the screen.
                                    if (fragment.isAdded()) {
                                        // The path is the same File captured before the download
                                        // began, so the task must save to exactly that location.
                                        Uri videoURI = Uri.parse(file.getPath());
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setDataAndType(videoURI, "video/mp4");
                                        try {
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            Toast.makeText(context, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } ).execute();
                        } else {
                            Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                        }
                    }
            }
        }
    }

    /**
     * Holder for one floor-map item. Its DynamicFloorMap model is expected as the item view's tag,
     * and only the direction and map texts react to taps.
     */
    class DynamicFloorMapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int parentRowIndex;
        String instanceID;
        TextView tv_location, tv_direction, tv_map;
        LinearLayout ll_direction, ll_map, ll_floreMap;
        RelativeLayout rl_imageView;
        public DynamicFloorMapViewHolder(View itemView) {
            super(itemView);
            tv_location = itemView.findViewById( R.ViewIds.tv_location );
            ll_floreMap = itemView.findViewById( R.ViewIds.ll_floreMap );
            rl_imageView = itemView.findViewById( R.ViewIds.rl_imageView );
            ll_direction = itemView.findViewById( R.ViewIds.ll_direction );
            tv_direction = itemView.findViewById( R.ViewIds.tv_direction );
            tv_direction.setOnClickListener(this);
            ll_map = itemView.findViewById( R.ViewIds.ll_map );
            tv_map = itemView.findViewById( R.ViewIds.tv_map );
            tv_map.setOnClickListener(this);
        }

        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }
        public void setInstanceID(String ID) {
            instanceID = ID;
        }
        @Override
        public void onClick(View view) {
            if(isLoading()) {
                return;
            }
            int position = getAdapterPosition();
            int id = view.getId();
            // The direction tap opens the way-finder form for this floor.
            if (id == R.ViewIds.tv_direction) {
                    scrollListener.setSubListLastScrollIndex(position);
                    DynamicFloorMap floormapObj = (DynamicFloorMap) itemView.getTag();
                    Bundle bundle = new Bundle();
                    // The name and ID are put in the bundle only when they are non-null and
                    // non-empty. The receiving fragment therefore sees a missing key, never an
                    // empty string.
                    if (floormapObj.FloorMapName != null && floormapObj.FloorMapName.length()>0)
                        bundle.putString("FLOOR_NAME", floormapObj.FloorMapName);
                    if (floormapObj.FloorMapID != null && floormapObj.FloorMapID.length()>0)
                        bundle.putString("DFLOORMAPID", floormapObj.FloorMapID);

                    WayFinderForm_Fragment1 mWayFinderForm_Fragment1 = new WayFinderForm_Fragment1();
                    mWayFinderForm_Fragment1.setArguments(bundle);
                    // On tablets the way-finder is added in the list pane. On phones it replaces
                    // the screen and saves the parent row for scroll restore.
                    if (utilClass.isTablet) {
                        utilClass.startTabletListFragmentAdd((MainHome_Activity) context, mWayFinderForm_Fragment1, "WayFinderForm_Fragment1", false, null, null);
                    } else {
                        scrollListener.setLastScrollIndex(parentRowIndex);
                        utilClass.startFragment((MainHome_Activity) context, mWayFinderForm_Fragment1, "WayFinderForm_Fragment1", true);
                    }
            } else if (id == R.ViewIds.tv_map) {
                    scrollListener.setSubListLastScrollIndex(position);
                    DynamicFloorMap FloorMapObj = (DynamicFloorMap) itemView.getTag();
                    Bundle floormap = new Bundle();
                    if (FloorMapObj.FloorMapName != null && FloorMapObj.FloorMapName.length()>0)
                        floormap.putString("FLOOR_NAME", FloorMapObj.FloorMapName);
                    if (FloorMapObj.FloorMapID != null && FloorMapObj.FloorMapID.length()>0)
                        floormap.putString("DFLOORMAPID", FloorMapObj.FloorMapID);

                    ExchangeMap_Fragment mExchangeMap_Fragment = new ExchangeMap_Fragment();
                    mExchangeMap_Fragment.setArguments(floormap);
                    if (utilClass.isTablet) {
                        utilClass.startTabletListFragmentAdd((MainHome_Activity) context, mExchangeMap_Fragment, "ExchangeMap_Fragment", false, null, null);
                    } else {
                        scrollListener.setLastScrollIndex(parentRowIndex);
                        utilClass.startFragment((MainHome_Activity) context, mExchangeMap_Fragment, "ExchangeMap_Fragment", true);
                    }
            }
        }
    }
}
