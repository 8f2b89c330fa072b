/*
 * A ListView adapter for a resource category screen, where each row holds two included layouts:
 * one for a single resource and one for a category. Only one of the two is shown, chosen by
 * isResource. Resource rows get a type icon from the URL extension, plus a bookmark state and an
 * unread weight read from the local database. Tapping the bookmark icon runs BookmarkNew_Task,
 * writes a successful result to the database and redraws the icon. Tapping a row either opens the
 * resource through showResource or builds a Bundle and pushes a list fragment for the category,
 * and the context must be a MainHome_Activity because the constructor casts it.
 */
package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.Etc_Fragment;
import ws.e2m.main.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.main.screens.fragments.ResourceList_Fragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class ResourceCategoryListAdapter extends ArrayAdapter<ResourceCategory> {

    /**
     * Only its instanceName is read, in the constructor.
     */
    ResourceCategory_Fragment frag;
    Context context;
    MainHome_Activity mActivity;
    int layoutResourceId;
    File file;
    /**
     * The same reference is passed to the ArrayAdapter superclass, so getCount and the superclass
     * read one list.
     */
    ArrayList<ResourceCategory> me_list = new ArrayList<>();
    MeHolder holders;
    /**
     * Reloaded on every resource-row bind and played on the bookmark icon after a toggle, so the
     * latest loaded instance is used.
     */
    Animation animZoomout;
    UtilClass util;
    Resource selectedResource;
    /**
     * When true, the resource type is forced to "2" for both showResource and the category bundle,
     * and a category tap opens ResourceList_Fragment instead of Etc_Fragment.
     */
    boolean isSessionResource = false;
    /**
     * instanceName starts as "" so the bundle never gets null for it; a non-blank value from the
     * fragment replaces it.
     */
    String instanceID, instanceName = "", restype = "";
    /**
     * Opened and closed around each group of queries instead of being held open.
     */
    DataBaseHandler databaseHandler;

    public ResourceCategoryListAdapter(Context context, ResourceCategory_Fragment frag, int layoutResourceId, ArrayList<ResourceCategory> me_list, boolean isSessionResource, String instanceID, String restype) {
        super(context, layoutResourceId, me_list);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.me_list = me_list;
        this.isSessionResource = isSessionResource;
        this.instanceID = instanceID;
        this.restype = restype;
        // Fails with ClassCastException if the context is not a MainHome_Activity.
        mActivity = (MainHome_Activity) context;
        util = mActivity.util;
        this.frag = frag;
        if (!UtilClass.isNullOrBlank(frag.instanceName)) {
            this.instanceName = frag.instanceName;
            System.out.println("InstanceName in ResourceCategoryListAdapter " + this.instanceName);
        }
        databaseHandler = DataBaseHandler.getInstance(mActivity);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        if (this.me_list != null) {
            return this.me_list.size();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = null;
        final MeHolder holder;
        final ResourceCategory category = me_list.get(position);
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so layout params from the list are not applied to the
            // row root.
            row = inflater.inflate(layoutResourceId, null, false);
            holder = new MeHolder();

            holder.viewRes = row.findViewById(R.id.include_resource);
            holder.viewCat = row.findViewById(R.id.include_cat);

            // Both includes use the ids tv_caption and id_image1, so each lookup is made inside
            // its own include to get the right view.
            holder.tv_caption = (TextView) holder.viewRes.findViewById(R.id.tv_caption);
            holder.id_image1 = (ImageView) holder.viewRes.findViewById(R.id.id_image1);
            holder.id_imgview1 = (ImageView) holder.viewRes.findViewById(R.id.id_imgview1);


            holder.res_name = (TextView) holder.viewCat.findViewById(R.id.tv_caption);
            holder.view_count = (TextView) holder.viewCat.findViewById(R.id.tv_badge1);
            holder.tv_updatedate = (TextView) holder.viewCat.findViewById(R.id.tv_updatedate);
            holder.id_image2 = (ImageView) holder.viewCat.findViewById(R.id.id_image1);

        } else {

            row = convertView;
            // The holder is recovered from the tag that the previous bind set on this row.
            holder = (MeHolder) row.getTag();
        }
        // Visibility is set in both branches because a recycled row may last have shown the other
        // layout.
        if (category != null && category.isResource) {
            holder.viewRes.setVisibility(View.VISIBLE);
            holder.viewCat.setVisibility(View.GONE);
            animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) context, R.anim.zoomout);
        } else {
            holder.viewCat.setVisibility(View.VISIBLE);
            holder.viewRes.setVisibility(View.GONE);
        }

        // The tag is set on every bind, because recycling and the row click listener both read the
        // holder and its category from it.
        holder.tag = category;
        row.setTag(holder);
        holder.tv_caption.setTextColor(mActivity.util.currentevents.Branding.getFont());
        if (category != null && category.isResource) {
            final Resource item = category.mResource;
            holder.tv_caption.setText(item.resourceName);

            if (!UtilClass.isNullOrBlank(item.resourceURL)) {
                // The extension runs from the last '.', so "guide.PDF" gives ".PDF" and matches
                // case-insensitively; an extension such as ".html" gets the link icon.
                String ext = item.resourceURL.substring(item.resourceURL.lastIndexOf('.'));
                if (ext.equalsIgnoreCase(".pdf")) {
                    holder.id_image1.setImageResource(R.drawable.resources_pdf);
                } else if (ext.equalsIgnoreCase(".mp4")) {
                    holder.id_image1.setImageResource(R.drawable.resources_play);
                } else {
                    holder.id_image1.setImageResource(R.drawable.resources_link);
                }
            }

            ((MainHome_Activity) context).databaseHandler.open();
            // The entity type "8" is used the same way in this lookup, the insert, the delete and
            // the task, and the bookmark state picks both the icon and its tint.
            if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, item.resourceId)) {
                holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
                holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                holder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
            } else {
                holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
                // The colour resource is resolved to a colour int before tinting.
                holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
                holder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
            }
            // The database reports unread state as a string, and "1" makes the caption bold.
            if (databaseHandler.isResourceUnRead(item).equalsIgnoreCase("1")) {
                holder.tv_caption.setTypeface(null, Typeface.BOLD);
            } else {
                holder.tv_caption.setTypeface(null, Typeface.NORMAL);
            }
            databaseHandler.close();

            holders = holder;
            // A final copy lets the asynchronous callback reach this row's icon.
            final MeHolder mholder = holder;
            holder.id_imgview1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String accessToken = null;
                    // The access token is loaded only for a user with a non-blank id; otherwise
                    // the task receives null.
                    if (mActivity.util.user != null && mActivity.util.user.userID.trim().length() > 0) {
                        accessToken = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                    }
                    BookmarkNew_Task booknew_task = new BookmarkNew_Task(mActivity, accessToken, new CompleteTask() {

                        @Override
                        public void completeTask(Object object) {
                            // Results of any other type are ignored.
                            if (object instanceof ParseBookmarkNew) {
                                ParseBookmarkNew response = (ParseBookmarkNew) object;
                                // A positive status is a success, while a zero or negative status,
                                // or a blank one, shows the server message only if it is
                                // non-blank.
                                if (!UtilClass.isNullOrBlank(response.statusCode)) {
                                    int statuscode = Integer.parseInt(response.statusCode);
                                    if (statuscode > 0) {

                                        try {
                                            databaseHandler.open();
                                            // 1 = bookmark added, 2 = bookmark removed
                                            if (statuscode == 1) {
                                                databaseHandler.insertBookmark(util.currentevents.eventID, "8", item.resourceId, util.user.userID);
                                                mActivity.getResources().getString(R.string.bookmark_message_added);
                                            } else if (statuscode == 2) {
                                                databaseHandler.deleteBookmark(util.currentevents.eventID, "8", util.user.userID, item.resourceId);
                                                mActivity.getResources().getString(R.string.bookmark_message_removed);
                                            }
                                            // The icon is redrawn from the stored state rather
                                            // than from the status code, so a positive code other
                                            // than 1 or 2 just redraws the current state.
                                            if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, item.resourceId)) {
                                                mholder.id_imgview1.setImageResource(R.drawable.bookmarknew);
                                                mholder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                                                mholder.id_imgview1.startAnimation(animZoomout);
                                                mholder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
                                            } else {
                                                mholder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
                                                mholder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
                                                mholder.id_imgview1.startAnimation(animZoomout);
                                                mholder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
                                            }
                                        } catch (SQLException e) {
                                            // A database error is only printed; finally still
                                            // closes the handler.
                                            e.printStackTrace();
                                        } finally {
                                            if(databaseHandler != null )
                                                databaseHandler.close();
                                        }
                                    } else if (response.message != null && response.message.trim().length() > 0) {
                                        Toast.makeText(mActivity, response.message, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (response.message != null && response.message.trim().length() > 0) {
                                    Toast.makeText(mActivity, response.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    // Arguments go eventID, userID, resourceId, "8", which is a different order
                    // from the database calls (eventID, "8", userID, resourceId).
                    booknew_task.execute(util.currentevents.eventID, util.user.userID, item.resourceId, "8");
                }
            });
        } else {

            holder.res_name.setText(category.categoryName);
            // The count string is shown as is, and only exactly "0" hides it; "00" would still
            // show.
            holder.view_count.setText(category.resdownloadCount);

            if (category.resdownloadCount.equalsIgnoreCase("0")) {
                holder.view_count.setVisibility(View.GONE);
            } else {
                holder.view_count.setVisibility(View.VISIBLE);
            }
            holder.tv_updatedate.setText(category.categoryCaption);
            holder.tv_updatedate.setTextColor(util.currentevents.Branding.getFont());
            holder.res_name.setTextColor(util.currentevents.Branding.getFont());

            holder.id_image2.setColorFilter(util.currentevents.Branding.getIconback());
            // A new rounded background in the top-bar colour is built on each bind.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(270);
            drawable.setColor(util.currentevents.Branding.getTopBar());
            holder.view_count.setBackground(drawable);
        }

        // The listener is reassigned on every bind and reads the category from the tag, so it
        // follows recycling.
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MeHolder holder = (MeHolder) v.getTag();
                ResourceCategory category = holder.tag;
                if (category != null && category.isResource) {
                    selectedResource = category.mResource;
                    if (isSessionResource) {
                        mActivity.showResource(selectedResource, instanceName, "2");//SESSION RESOURCE TYPE SHOULD BE "2"
                    } else
                        mActivity.showResource(selectedResource, instanceName, restype);
                } else {
                    String cate_name = category.categoryName;
                    String category_ID = category.categoryId;
                    String cate_caption = category.categoryTitlecaption;
                    Bundle fbundle = new Bundle();
                    fbundle.putString("categoryName", cate_name);
                    fbundle.putString("categoryId", category_ID);
                    // This value is overwritten by one of the two puts below, which choose between
                    // "LOCALQRRES" and instanceID.
                    fbundle.putString("instanceID", instanceID);
                    fbundle.putString("instanceName", instanceName);

                    // The special id "LOCALQRRES" sets IS_QR_RES on the shared util, and any other
                    // id clears it, so the flag holds until the next category tap.
                    if (category_ID.equalsIgnoreCase("LOCALQRRES")) {
                        fbundle.putString("instanceID", "LOCALQRRES");
                        mActivity.util.IS_QR_RES = true;
                    } else {
                        fbundle.putString("instanceID", instanceID);
                        mActivity.util.IS_QR_RES = false;
                    }

                    fbundle.putString("categoryTitlecaption", cate_caption);

                    if (isSessionResource)
                        fbundle.putString("resourcetype", "2"); //Session Resource Type should be set "2"
                    else
                        fbundle.putString("resourcetype", restype);

                    // Both fragments get the same bundle, and only one of them is shown, depending
                    // on isSessionResource.
                    ResourceList_Fragment frag = new ResourceList_Fragment();
                    frag.setArguments(fbundle);

                    Etc_Fragment etcfrag = new Etc_Fragment();
                    etcfrag.setArguments(fbundle);


                    // Tablets go through startTabletListFragmentAdd with false and null extras,
                    // and phones go through startFragment, under the same tag name.
                    if (isSessionResource) {
                        if(mActivity.util.isTablet)
                            util.startTabletListFragmentAdd(mActivity, frag, "mResourceList_Fragment", false, null,null);
                        else
                            mActivity.util.startFragment(mActivity, frag, "mResourceList_Fragment");
                    } else {
                        if (mActivity.util.isTablet) {
                            util.startTabletListFragmentAdd(mActivity, etcfrag, "mEtc_Fragment", false, null,null);
                        } else {
                            mActivity.util.startFragment(mActivity, etcfrag, "mEtc_Fragment");
                        }
                    }
                }
            }
        });
        return row;
    }

    /**
     * Holds the views of both included layouts, plus the category last bound to the row, which the
     * click listener reads.
     */
    private class MeHolder {
        TextView res_name, tv_caption, view_count, tv_updatedate;
        ImageView id_image1, id_image2, id_imgview1;
        View viewRes, viewCat;
        ResourceCategory tag;
    }
}
