/*
 * Shows a list of attendees in a RecyclerView, backed by a list the adapter shares with its
 * caller, and draws each row from that list plus event settings read through the host
 * MainHome_Activity. The mutators (add, addAll, remove, clear, refreshData) change the list and
 * then call notifyDataSetChanged, so every visible row is rebound. onBindViewHolder fills in the
 * name, title and company. It then shows a profile image loaded through ImageLoader, an initials
 * badge, or neither, depending on a stored setting and whether an image path exists. Online status
 * comes from a map set by updateOnlineStatus, and a row click goes through AttendeeViewHolder to
 * the click listener; the Activity passed in must be a MainHome_Activity, since binding and holder
 * creation cast to it.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AttendeeRecycleviewAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; a null
     * list entry maps to VIEW_PROG and gets a progress-bar row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Maps attendee ID to a status code and is replaced as a whole by updateOnlineStatus; IDs that
     * are absent read as 0 through getOnlineStatus.
     */
    Map<String, Integer> onlineStatus;
    RecycleViewAdapterItemClickListener clickListener;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * When true, onBindViewHolder dims rows whose attendee has messaging disabled; when false the
     * row alpha is never touched.
     */
    boolean isMessaging = false;
    private Activity mContext;
    /**
     * Held by reference, not copied, so add and remove calls here also change the caller's list,
     * and changes the caller makes show after the next notify.
     */
    private ArrayList<Attendee> mAttendees;
    /**
     * Name order code passed to Attendee.getFullName; "1" and "2" also decide which name comes
     * first in the initials badge.
     */
    private String mDisplayFormat;

    GradientDrawable shapeOnline;
    GradientDrawable shapeOffLine;
    GradientDrawable shapeAway;

    public AttendeeRecycleviewAdapter(Activity mContext, ArrayList<Attendee> mAttendees, ImageLoader imageLoader, DisplayImageOptions options, boolean isMessaging, String mDisplayFormat,
                                      RecycleViewAdapterItemClickListener clickListener) {
        this.mContext = mContext;
        this.mAttendees = mAttendees;
        this.mDisplayFormat = mDisplayFormat;
        this.imageLoader = imageLoader;
        this.options = options;
        this.isMessaging = isMessaging;
        this.clickListener = clickListener;

        // Three round status badges in the configured colours; the large corner radius rounds any
        // small view into a circle or pill.
        shapeOffLine = new GradientDrawable();
        shapeOffLine.setCornerRadius(270);
        shapeOffLine.setColor(mContext.getResources().getColor(R.color.status_offline));


        shapeOnline = new GradientDrawable();
        shapeOnline.setCornerRadius(270);
        shapeOnline.setColor(mContext.getResources().getColor(R.color.status_online));

        shapeAway = new GradientDrawable();
        shapeAway.setCornerRadius(270);
        shapeAway.setColor(mContext.getResources().getColor(R.color.status_away));
    }

    /**
     * Each mutator calls notifyDataSetChanged, which rebinds every visible row rather than
     * animating one insertion or removal.
     */
    public void add(Attendee attendee) {
        mAttendees.add(attendee);
        notifyDataSetChanged();
    }

    public void add(int pos, Attendee attendee) {
        mAttendees.add(pos, attendee);
        notifyDataSetChanged();
    }

    /**
     * A null collection is ignored and no refresh is sent; pos must lie within 0..size or
     * ArrayList.addAll throws.
     */
    public void addAll(int pos, Collection<? extends Attendee> mAttendee) {
        if (mAttendee != null) {
            mAttendees.addAll(pos, mAttendee);
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends Attendee> mAttendee) {
        if (mAttendee != null) {
            mAttendees.addAll(mAttendee);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mAttendees.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to attendee; if none matches, the list is unchanged but the
     * refresh still runs.
     */
    public void remove(Attendee attendee) {
        mAttendees.remove(attendee);
        notifyDataSetChanged();
    }

    public void remove(int pos) {
        // Positions at or past the end are ignored, e.g. remove(5) on a three-item list does
        // nothing.
        if (mAttendees != null && pos < mAttendees.size()) {
            mAttendees.remove(pos);
            notifyDataSetChanged();
        }
    }

    //Here we use 2 view types, i.e., List<Attendee> views and Progressbar views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = mContext.getLayoutInflater();
        switch (viewType) {
            case VIEW_ITEM:
                View v1 = inflater.inflate(R.layout.row_attendes, parent, false);
                vh = new AttendeeViewHolder(v1);
                break;
            case VIEW_PROG:
                View v2 = inflater.inflate(R.layout.progressbar_item, parent, false);
                vh = new ProgressViewHolder(v2);
                break;
            // Unknown types, such as the -1 that getItemViewType returns for a null list, produce
            // a null holder.
            default:
                vh = null;
                break;
        }
        return vh;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Progress rows need no binding, so only AttendeeViewHolder is filled in.
        if (holder instanceof AttendeeViewHolder) {
            final AttendeeViewHolder attendeeViewHolder = (AttendeeViewHolder) holder;
            final Attendee attendee = mAttendees.get(position);

            if (attendee != null) {
                // Copies the current status from the map onto the model each time the row binds,
                // so a later updateOnlineStatus is picked up on the next refresh.
                attendee.onlineStatus = getOnlineStatus(attendee.attendeeID);

                // Builds a fresh badge per bind, tinted with the event branding colour; the
                // initials stay hidden until a later branch finds no image or the load fails.
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(270);
                shape.setColor(((MainHome_Activity) mContext).util.currentevents.Branding.getIconback());
                attendeeViewHolder.tv_initial.setBackground(shape);
                attendeeViewHolder.tv_initial.setVisibility(View.GONE);

                final String mname = attendee.getFullName(mDisplayFormat);
                if (mDisplayFormat.equalsIgnoreCase("1")) {
                    attendeeViewHolder.tv_initial.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
                } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                    attendeeViewHolder.tv_initial.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
                }

                attendeeViewHolder.tv_name.setText(mname);

                // Null designation or company clears the old text from the recycled view.
                if (attendee.designation != null) {
                    attendeeViewHolder.tv_designation.setText(attendee.designation);
                } else {
                    attendeeViewHolder.tv_designation.setText("");
                }
                if (attendee.company != null) {
                    attendeeViewHolder.tv_company.setText(attendee.company);
                } else {
                    attendeeViewHolder.tv_company.setText("");
                }
                // row of the logged-in user's own profile

                if (((MainHome_Activity) mContext).util.user != null && ((MainHome_Activity) mContext).util.user.userID.trim().length() > 0 && ((MainHome_Activity) mContext).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
                    String showImageSetting = ((MainHome_Activity) mContext).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) mContext).util.currentevents.eventID);
                    // Only a setting value of "TRUE", in any case, shows pictures; null, blank or
                    // any other value hides both the picture and the initials.
                    if (!UtilClass.isNullOrBlank(showImageSetting) && showImageSetting.equalsIgnoreCase("TRUE")) {
                        // user image exist
                        if (((MainHome_Activity) mContext).util.user.imagePath != null && ((MainHome_Activity) mContext).util.user.imagePath.trim().length() > 0) {
                            if (imageLoader != null) {
                                // While the image downloads, the listener swaps the profile view
                                // for a loading spinner; it restores the picture on success and
                                // falls back to the initials badge on failure.
                                imageLoader.displayImage(((MainHome_Activity) mContext).util.user.imagePath, attendeeViewHolder.iv_profile, options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        attendeeViewHolder.spinner.setVisibility(View.VISIBLE);
                                        attendeeViewHolder.ll_loading.setVisibility(View.VISIBLE);
                                        attendeeViewHolder.iv_profile.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        attendeeViewHolder.spinner.setVisibility(View.GONE);
                                        attendeeViewHolder.ll_loading.setVisibility(View.GONE);
                                        attendeeViewHolder.iv_profile.setVisibility(View.GONE);
                                        attendeeViewHolder.tv_initial.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        attendeeViewHolder.spinner.setVisibility(View.GONE);
                                        attendeeViewHolder.ll_loading.setVisibility(View.GONE);
                                        attendeeViewHolder.iv_profile.setVisibility(View.VISIBLE);
                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                        // Converts bytes read into a percentage, e.g. current 512
                                        // of total 2048 gives round(25.0) = 25.
                                        attendeeViewHolder.spinner.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                            }
                        } else { // user image not exist
                            attendeeViewHolder.iv_profile.setVisibility(View.GONE);
                            attendeeViewHolder.tv_initial.setVisibility(View.VISIBLE);
                        }
                    } else {
                        attendeeViewHolder.iv_profile.setVisibility(View.GONE);
                        attendeeViewHolder.tv_initial.setVisibility(View.GONE);
                    }
                } else {
                    // Uses the same setting and the same three outcomes as the own-profile branch,
                    // but takes the image URL from attendee.attendeeImage.
                    String showImageSetting = ((MainHome_Activity) mContext).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) mContext).util.currentevents.eventID);
                    if (!UtilClass.isNullOrBlank(showImageSetting) && showImageSetting.equalsIgnoreCase("TRUE")) {
                        if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                            if (imageLoader != null) {
                                imageLoader.displayImage(attendee.attendeeImage, attendeeViewHolder.iv_profile, options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        attendeeViewHolder.spinner.setVisibility(View.VISIBLE);
                                        attendeeViewHolder.ll_loading.setVisibility(View.VISIBLE);
                                        attendeeViewHolder.iv_profile.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        attendeeViewHolder.spinner.setVisibility(View.GONE);
                                        attendeeViewHolder.ll_loading.setVisibility(View.GONE);
                                        attendeeViewHolder.iv_profile.setVisibility(View.GONE);
                                        attendeeViewHolder.tv_initial.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        attendeeViewHolder.spinner.setVisibility(View.GONE);
                                        attendeeViewHolder.ll_loading.setVisibility(View.GONE);
                                        attendeeViewHolder.iv_profile.setVisibility(View.VISIBLE);
                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                        attendeeViewHolder.spinner.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                            }
                        } else { // attendee image not exist
                            attendeeViewHolder.iv_profile.setVisibility(View.GONE);
                            attendeeViewHolder.tv_initial.setVisibility(View.VISIBLE);
                        }
                    } else {
                        attendeeViewHolder.iv_profile.setVisibility(View.GONE);
                        attendeeViewHolder.tv_initial.setVisibility(View.GONE);
                    }
                }

                // A value of "true", in any case, makes the row half transparent and shows the
                // disabled notice; isMessageDisabled must be non-null here.
                if (isMessaging) {
                    if (attendee.isMessageDisabled.equalsIgnoreCase("true")) {
                        attendeeViewHolder.itemView.setAlpha(0.5f);
                        attendeeViewHolder.tv_message_disable.setVisibility(View.VISIBLE);
                    } else {
                        attendeeViewHolder.itemView.setAlpha(1f);
                        attendeeViewHolder.tv_message_disable.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding runs.
        return mAttendees != null ? mAttendees.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mAttendees != null) {
            // Entries are typed Attendee, so the check fails only for a null entry, which is drawn
            // as a progress row.
            Object item = mAttendees.get(position);
            if (item instanceof Attendee) {
                return VIEW_ITEM;
            } else {
                return VIEW_PROG;
            }
        } else {
            return -1;
        }

    }

    public void refreshData(ArrayList<Attendee> mAttendees) {
        this.mAttendees = mAttendees;
        notifyDataSetChanged();
    }

    /**
     * The new map replaces the previous one rather than merging with it, and all rows rebind to
     * pick up the new statuses.
     */
    public void updateOnlineStatus(Map<String, Integer> onlineStatus) {
        this.onlineStatus = onlineStatus;
        notifyDataSetChanged();
    }

    private int getOnlineStatus(String userId) {
        // Returns 0 when no map has been set or the ID is missing; a present key must not map to
        // null, or unboxing throws.
        return onlineStatus != null && onlineStatus.containsKey(userId) ? onlineStatus.get(userId) : 0;
    }

    /**
     * Finds the row views once per inflated row and sets the branding font colour at that point,
     * so a branding change reaches only newly created rows.
     */
    class AttendeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_name, tv_designation, tv_company, tv_message_disable, tv_initial;
        private ImageView iv_profile, iv_bookmark;
        private View onlineStatus;
        ProgressBar spinner;
        LinearLayout ll_loading;

        AttendeeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iv_profile = (ImageView) itemView.findViewById(R.id.iv_attendeimage);
            iv_bookmark = (ImageView) itemView.findViewById(R.id.iv_bookmrk);
            tv_name = (TextView) itemView.findViewById(R.id.tv_attende_name);
            tv_designation = (TextView) itemView.findViewById(R.id.tv_attende_desig);
            tv_company = (TextView) itemView.findViewById(R.id.tv_attende_company);
            tv_initial = (TextView) itemView.findViewById(R.id.txt_noimg);
            // The bookmark icon is always hidden in this list.
            iv_bookmark.setVisibility(View.GONE);
            tv_name.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
            tv_company.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
            tv_designation.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
            spinner = itemView.findViewById(R.id.loading);
            ll_loading = itemView.findViewById(R.id.ll_loading);
            tv_message_disable = itemView.findViewById(R.id.tv_message_disable);
            onlineStatus = itemView.findViewById(R.id.onlineStatus);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) during layout changes, and such a click
            // is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Looks up the attendee at click time, so the listener gets the item now at that
            // position, not the one first bound.
            Attendee attendee = mAttendees.get(position);
            clickListener.onItemClick(view, position, attendee);
        }
    }

    /**
     * Holder for the progress row; onBindViewHolder leaves it untouched.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
