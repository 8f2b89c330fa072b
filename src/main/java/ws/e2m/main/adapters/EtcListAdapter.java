/*
 * Binds resource rows for a fragment's list and reacts to taps on them. getView fills each row
 * from a Resource: a caption, an icon chosen from the URL extension, and bookmark and unread state
 * read from DataBaseHandler, which is opened and closed around each use. Tapping the bookmark icon
 * runs a BookmarkNew_Task. The server's status code then decides whether the local bookmark table
 * changes, and the icon is redrawn from the database. Tapping a row stores its Resource in
 * selectedResource, which the share dialog and the open flow read, so a row tap must come before
 * either. Opening looks for a local copy in a folder named eventID_resourceId and downloads it
 * when it is missing.
 */
package ws.e2m.main.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Resource;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.screens.fragments.Etc_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Each row is cached in a MapHolder kept as the row's tag, so recycled rows skip the findViewById
 * lookups. The adapter also keeps per-tap state in fields that its click listeners share.
 */
public class EtcListAdapter extends ArrayAdapter<Resource> {
    /**
     * Loaded in getView only when a new row is inflated. This single instance is shared by every
     * bookmark icon's animation.
     */
    Animation animZoomout;
    /**
     * Set only by showDialoguploadImage, so this and the other two buttons stay null until that
     * method has run.
     */
    public Button cancel_btn;
    public Button share_prsntn, view_prsntn;
    public Dialog mDialog;
    /**
     * Written by the row click listener and read later by the share button and onShowResource. It
     * stays null until a row has been tapped.
     */
    Resource selectedResource;
    /**
     * The local file path last built by onShowResource. The MP4 download callback reads this field
     * when the download completes, not when the download starts.
     */
    File file;
    MainHome_Activity mActivity;
    Etc_Fragment context;
    /**
     * Holds the same list object the constructor receives, which is also passed to the super
     * constructor. getCount and getView index into it directly.
     */
    ArrayList<Resource> maps_list = new ArrayList<Resource>();
    UtilClass util = UtilClass.getInstance();
    int layoutResourceId;
    /**
     * Never null after construction, because the constructor replaces a null or blank fragment
     * value with "". It is passed on to showResource, the PDF viewer bundle and analytics
     * tracking.
     */
    String instanceName = "";
    String resourcetype = "";
    DataBaseHandler databaseHandler;

    public EtcListAdapter(Etc_Fragment context, int layoutResourceId,
                          ArrayList<Resource> objects, String type) {
        // The fragment must already be attached, because its activity is used both as the adapter
        // context and, below, as a MainHome_Activity. A different activity type would throw
        // ClassCastException.
        super(context.getActivity(), layoutResourceId, objects);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        mActivity = (MainHome_Activity) context.getActivity();
        databaseHandler = DataBaseHandler.getInstance(mActivity);
        this.maps_list = objects;
        resourcetype = type;
        // Read once here, so any later change to the fragment's instanceName does not reach this
        // adapter.
        instanceName = context.instanceName;
        if (UtilClass.isNullOrBlank(instanceName)) {
            instanceName = "";
        }
        System.out.println(" Etc ListAdapter  " + this.instanceName);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getView still calls maps_list.get, so it relies on
        // getCount returning 0 in that case.
        int val = 0;
        if (maps_list != null) {
            val = maps_list.size();
        }
        return val;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        MapHolder holder = null;

        // A null convertView means a new row is needed: inflate it, look up the three views and
        // build a holder. Otherwise the holder stored in the recycled row's tag is reused.
        if (row == null) {
            LayoutInflater inflater = context.getActivity().getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new MapHolder();
            holder.tv_caption = (TextView) row
                    .findViewById(R.id.tv_caption);
            holder.id_image1 = (ImageView) row.findViewById(R.id.id_image1);
            holder.id_imgview1 = (ImageView) row
                    .findViewById(R.id.id_imgview1);
            // Reloaded on every inflate and stored in the shared field, so every bookmark click
            // animates with the most recently loaded instance.
            animZoomout = AnimationUtils.loadAnimation(mActivity,
                    R.anim.zoomout);
        } else {
            holder = (MapHolder) row.getTag();
        }
        final Resource item = maps_list.get(position);
        // The holder is re-tagged with the current item on every bind. This lets the row click
        // listener read the resource now shown in the row, even though a recycled row's listener
        // closure still refers to an earlier item.
        holder.tag = item;
        row.setTag(holder);
        final MapHolder finalHolder = holder;
        holder.tv_caption.setText(item.resourceName);
        // The URL must contain a '.'; otherwise lastIndexOf returns -1 and substring throws. The
        // extension includes the dot, so a URL ending in "/docs/guide.PDF" yields ".PDF", which
        // the case-insensitive compare maps to the PDF icon.
        String ext = item.resourceURL.substring(item.resourceURL.lastIndexOf('.'));
        if (ext.equalsIgnoreCase(".pdf")) {
            holder.id_image1.setImageResource(R.drawable.resources_pdf);
        } else if (ext.equalsIgnoreCase(".mp4")) {
            holder.id_image1.setImageResource(R.drawable.resources_play);
        } else {
            holder.id_image1.setImageResource(R.drawable.resources_link);
        }
        // The database is opened only for the two queries below and closed right after them, so
        // each bound row performs one open/close pair.
        databaseHandler.open();
        // Looks up a bookmark by current event, the literal "8", current user and this resource.
        // The same four values are used for the insert and delete after a bookmark click, so the
        // icon state and the stored rows stay in step.
        if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, item.resourceId)) {
            holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
            holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
            // TalkBack describes the action a tap would take, so a bookmarked row announces the
            // removal message and an unbookmarked row announces the added message.
            holder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
        } else {
            holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
            holder.id_imgview1.setColorFilter(R.color.bkmrk_dselect);
            holder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
        }
        // isResourceUnRead returns a string, and only "1" counts as unread, shown in bold. Any
        // other value, including an empty string, shows normal weight.
        if (databaseHandler.isResourceUnRead(item).equalsIgnoreCase("1")) {
            holder.tv_caption.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tv_caption.setTypeface(null, Typeface.NORMAL);
        }
        databaseHandler.close();

        // When the static QR-resource flag is set, the bookmark icon is hidden for this row. This
        // branch never makes it visible again.
        if (UtilClass.IS_QR_RES)
        {
            holder.id_imgview1.setVisibility(View.GONE);
        }
        // A second final alias of the holder, captured by the bookmark callback so it redraws the
        // icon of the row that was clicked.
        final MapHolder holder1 = holder;
        holder.id_imgview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String accessToken = null;
                // A stored access token is loaded only when a user with a non-blank userID exists;
                // otherwise the task receives null. The execute call below still reads
                // util.user.userID directly.
                if (mActivity.util.user != null
                        && mActivity.util.user.userID.trim().length() > 0) {
                    accessToken = mActivity.pref.LoadPreferences(
                            AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }
                BookmarkNew_Task bmntask = new BookmarkNew_Task(mActivity,
                        accessToken, new CompleteTask() {
                    @Override
                    public void completeTask(final Object result) {
                        // Results that are not a ParseBookmarkNew are ignored without feedback.
                        if (result instanceof ParseBookmarkNew) {
                            ParseBookmarkNew bookmakdata = (ParseBookmarkNew) result;
                            if (!UtilClass.isNullOrBlank(bookmakdata.statusCode)) {
                                // statusCode must be numeric here; a non-numeric value makes
                                // parseInt throw NumberFormatException, which this callback does
                                // not catch.
                                int statusCode = Integer.parseInt(bookmakdata.statusCode);
                                // A positive code updates local state: 1 inserts the bookmark row
                                // and 2 deletes it. Any other positive value changes nothing, but
                                // the icon is still redrawn from the database. Zero or a negative
                                // code shows the server message instead.
                                if (statusCode > 0) {
                                    try {
                                        databaseHandler.open();
                                        if (statusCode == 1) {
                                            databaseHandler.insertBookmark(util.currentevents.eventID, "8", item.resourceId, util.user.userID);
                                            mActivity.getResources().getString(R.string.bookmark_message_added);
                                        } else if (statusCode == 2) {
                                            databaseHandler.deleteBookmark(util.currentevents.eventID, "8", util.user.userID, item.resourceId);
                                            mActivity.getResources().getString(R.string.bookmark_message_removed);
                                        }
                                        // The icon is redrawn from a fresh database query rather
                                        // than from statusCode, so the drawn state always matches
                                        // what is stored. For example, code 1 followed by a
                                        // successful insert finds the row and draws the selected
                                        // icon.
                                        if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, item.resourceId)) {
                                            holder1.id_imgview1.setImageResource(R.drawable.bookmarknew);
                                            holder1.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                                            holder1.id_imgview1.startAnimation(animZoomout);
                                            holder1.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
                                        } else {
                                            holder1.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
                                            holder1.id_imgview1.setColorFilter(R.color.bkmrk_dselect);
                                            holder1.id_imgview1.startAnimation(animZoomout);
                                            holder1.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
                                        }
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The database is closed whether the insert, delete or
                                        // lookup succeeded or threw an SQLException.
                                        if (databaseHandler != null) {
                                            databaseHandler.close();
                                        }
                                    }
                                } else {
                                    if (bookmakdata.message != null && bookmakdata.message.trim().length() > 0) {
                                        Toast.makeText(mActivity, bookmakdata.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // A blank or missing statusCode is handled like a failure: only a
                                // non-blank message is shown as a toast.
                                if (bookmakdata.message != null && bookmakdata.message.trim().length() > 0) {
                                    Toast.makeText(mActivity, bookmakdata.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
                // The four arguments are event ID, user ID, resource ID and the literal "8", in
                // the order BookmarkNew_Task receives them. The same values are used for the
                // database calls in the callback.
                bmntask.execute(util.currentevents.eventID, util.user.userID, item.resourceId, "8");
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resource is taken from the clicked row's tag rather than the captured item,
                // so it matches the most recent bind. It is stored in selectedResource for the share dialog
                // and the open flow.
                selectedResource = ((MapHolder) v.getTag()).tag;
                // Clears the unread bold as soon as the row is tapped, before any database update
                // marks the resource as read.
                finalHolder.tv_caption.setTypeface(null, Typeface.NORMAL);
                // Opening is delegated to the activity's showResource only while encryption is
                // enabled; otherwise the user sees a placeholder toast and nothing opens.
                if (UtilClass.isEncryptionEnable) {
                    mActivity.showResource(selectedResource, instanceName, resourcetype);
                } else {
                    Toast.makeText(context.getActivity(), "Work in Progress...", Toast.LENGTH_SHORT).show();
                }
            }

        });

        return row;
    }

    /**
     * Per-row view cache. tag holds the Resource last bound to the row, which the row click
     * listener reads.
     */
    private class MapHolder {
        ImageView id_imgview1;
        Resource tag;
        TextView tv_caption;
        ImageView id_image1;
    }

    /**
     * Builds a three-button dialog tinted with the event's top bar colour. The view button only
     * dismisses. Share acts on selectedResource, so a row must have been clicked first; with no selection, or
     * a blank URL, share does nothing and the dialog stays open.
     */
    public Dialog showDialoguploadImage() {

        mDialog = new Dialog(context.getActivity());
        // The title bar is removed and the window background made transparent, so only the
        // upd_dig_img layout's own shapes are visible.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.upd_dig_img);
        view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
        share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
        cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);
        // All three buttons take the current event's top bar colour, so the activity's
        // util.currentevents must be loaded before the dialog is built.
        view_prsntn.setBackgroundColor(((MainHome_Activity) context
                .getActivity()).util.currentevents.Branding.getTopBar());
        share_prsntn.setBackgroundColor(((MainHome_Activity) context
                .getActivity()).util.currentevents.Branding.getTopBar());
        cancel_btn.setBackgroundColor(((MainHome_Activity) context
                .getActivity()).util.currentevents.Branding.getTopBar());
        view_prsntn.setText("View Resource");
        share_prsntn.setText("Share Resource");
        view_prsntn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        share_prsntn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (selectedResource != null) {
                    System.out.println("resource id: " + selectedResource.instanceID);

                    // A null or whitespace-only URL skips sharing, and the dialog is dismissed
                    // only after shareMail has been called.
                    if (selectedResource.resourceURL != null && selectedResource.resourceURL.trim().length() > 0) {
                        shareMail(selectedResource);
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        // Shown before returning, so callers receive a dialog that is already visible; it is also
        // kept in mDialog for the button handlers.
        mDialog.show();
        return mDialog;
    }

    /**
     * Opens selectedResource according to its extension. PDF and MP4 files are looked for in a per-resource
     * folder named eventID_resourceId and downloaded first if missing. Office formats are handed
     * to an external viewer. Anything else opens in a WebFragment with the URL.
     */
    private void onShowResource(final MapHolder holder) {
        // Requires selectedResource to be set and to have a non-null URL; the calls below
        // dereference both without checks.
        System.out.println("resource id: " + selectedResource.toString());
        String ext = "";
        // ext keeps the dot and takes the text after the last '.', so a URL ending in
        // "/docs/guide.pdf" gives ".pdf". A URL with no dot leaves ext empty, which falls through
        // to the web branch.
        if (selectedResource.resourceURL.contains(".")) {
            ext = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('.'));
        }
        String name = "";
        if (selectedResource.resourceURL.contains("/")) {
            // name is the last path segment. For "/docs/guide.v2.pdf" it is "guide.v2.pdf", and
            // fname is built as "guide.v2" + ".pdf", giving back the full segment.
            name = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('/') + 1, (selectedResource.resourceURL.length()));
        }
        String fname = "";
        if (name.contains(".")) {
            fname = name.substring(0, name.lastIndexOf('.'));
        }
        fname = fname + ext;
        // The folder must match the one ResourceDownloadTask writes to, because file.exists below
        // decides between opening and downloading.
        String dirpath = UtilClass.getInstance().getCSDirpath("", mActivity)
                + selectedResource.eventID + "_" + selectedResource.resourceId + "/";
        System.out.println("assest: " + dirpath + fname);
        file = new File(dirpath + fname);
        if (!UtilClass.isNullOrBlank(fname)) {
            // Analytics tracking is sent only when a file name could be derived, under the
            // "Resource" category with this adapter's instanceName.
            MyApplication.setGATracking(mActivity, "Resource", instanceName, fname, null);
        }
        if (ext.equalsIgnoreCase(".pdf")) {
            try {
                if (file.exists()) {
                    // The user-action log with the literal "9" is sent only when online. Offline,
                    // a no-network toast appears, but the local PDF still opens.
                    if (UtilClass.isNetworkAvailable(mActivity)) {
                        String accessToken = "";
                        RegisterUserActionTask registrUserAcn = new RegisterUserActionTask(
                                mActivity, accessToken, new CompleteTask() {
                            @Override
                            public void completeTask(final Object result) {
                            }
                        });
                        registrUserAcn.execute(selectedResource.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID);
                    } else {
                        Toast.makeText(context.getActivity(), R.string.nonet,
                                Toast.LENGTH_SHORT).show();
                    }
                    // Recording the download in the database before the caption is un-bolded keeps
                    // the unread state stored consistent with the row shown.
                    databaseHandler.open();
                    databaseHandler.insertorupdateResourceDownLoad(selectedResource);
                    databaseHandler.close();
                    holder.tv_caption.setTypeface(null, Typeface.NORMAL);

                    Bundle bundle = new Bundle();
                    bundle.putString("PDFNAME", selectedResource.resourceName);
                    // PDFPATH is the folder with its trailing slash and PDFURL is only the file
                    // name, so the viewer joins the two to find the file.
                    bundle.putString("PDFPATH", dirpath);
                    bundle.putString("PDFURL", fname);
                    bundle.putString("instanceName", instanceName);
                    Intent intent = new Intent(mActivity, PDFViewActivity.class);
                    intent.putExtra("bnd", bundle);
                    mActivity.startActivity(intent);
                } else {
                    if (UtilClass.isNetworkAvailable(mActivity)) {
                        // After the download finishes, openFile rebuilds the path from the
                        // resource itself rather than this method's fields, because selectedResource may have
                        // changed while the download ran.
                        ResourceDownloadTask asynctask = new ResourceDownloadTask(mActivity, selectedResource, new ProcessTask() {
                            @Override
                            public void completeTask() {
                                // Runs only after the download finishes. It reads the
                                // selectedResource field at that moment, so a different row tapped
                                // during the download would be recorded instead.
                                databaseHandler.open();
                                databaseHandler.insertorupdateResourceDownLoad(selectedResource);
                                databaseHandler.close();
                                holder.tv_caption.setTypeface(null, Typeface.NORMAL);
                                openFile(selectedResource);
                            }
                        });
                        asynctask.execute();
                    } else {
                        Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ext.equalsIgnoreCase(".xls") || ext.equalsIgnoreCase(".xlsx") || ext.equalsIgnoreCase(".doc") || ext.equalsIgnoreCase(".docx") || ext.equalsIgnoreCase(".pptx")) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The MIME type comes from the URL's extension; an unknown extension makes it null,
            // and the intent then carries no type.
            String type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(selectedResource.resourceURL));
            if (UtilClass.isNetworkAvailable(mActivity)) {
                String accessToken = "";
                RegisterUserActionTask registrUserAcn = new RegisterUserActionTask(
                        mActivity, accessToken, new CompleteTask() {
                    @Override
                    public void completeTask(final Object result) {
                    }
                });
                registrUserAcn.execute(selectedResource.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID);
            } else {
                Toast.makeText(context.getActivity(), R.string.nonet,
                        Toast.LENGTH_SHORT).show();
            }
            try {
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                // Points the viewer at the local path without checking that the file exists or
                // downloading it first, unlike the PDF and MP4 branches.
                newIntent.setDataAndType(Uri.fromFile(new File(dirpath.toString() + fname.toString())), type);
                mActivity.startActivity(newIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mActivity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ext.equalsIgnoreCase(".mp4")) {
            // MP4 files follow the same local-or-download rule as PDFs, but they skip the
            // user-action log here because playVideo sends it itself.
            if (file.exists()) {
                databaseHandler.open();
                databaseHandler.insertorupdateResourceDownLoad(selectedResource);
                databaseHandler.close();
                holder.tv_caption.setTypeface(null, Typeface.NORMAL);
                playVideo(file.getPath(), selectedResource.resourceId);
            } else {
                if (UtilClass.isNetworkAvailable(mActivity)) {
                    ResourceDownloadTask asynctask = new ResourceDownloadTask(mActivity, selectedResource, new ProcessTask() {
                        @Override
                        public void completeTask() {
                            databaseHandler.open();
                            databaseHandler.insertorupdateResourceDownLoad(selectedResource);
                            databaseHandler.close();
                            holder.tv_caption.setTypeface(null, Typeface.NORMAL);
                            // Plays whatever path the file field holds when the download
                            // completes, which is the path built by the most recent onShowResource
                            // call.
                            playVideo(file.getPath(), selectedResource.resourceId);
                        }
                    });
                    asynctask.execute();
                } else {
                    Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (UtilClass.isNetworkAvailable(mActivity)) {
                String accessToken = "";
                RegisterUserActionTask registrUserAcn = new RegisterUserActionTask(
                        mActivity, accessToken, new CompleteTask() {
                    @Override
                    public void completeTask(final Object result) {
                    }
                });
                registrUserAcn.execute(selectedResource.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID);
            } else {
                Toast.makeText(context.getActivity(), R.string.nonet,
                        Toast.LENGTH_SHORT).show();
            }
            // Any other extension, including none, is treated as a web link. The raw URL and
            // resource name are passed to a WebFragment, and no download happens.
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", selectedResource.resourceName);
            bundle.putString("URL", selectedResource.resourceURL);
            databaseHandler.open();
            databaseHandler.insertorupdateResourceDownLoad(selectedResource);
            databaseHandler.close();
            holder.tv_caption.setTypeface(null, Typeface.NORMAL);
            WebFragment newFragment = new WebFragment();
            newFragment.setArguments(bundle);
            // Tablets open the WebFragment through startTabletDetailsFragment and phones through
            // startFragment, both under the same tag string.
            if (((MainHome_Activity) context.getActivity()).util.isTablet) {
                ((MainHome_Activity) context.getActivity()).util
                        .startTabletDetailsFragment(
                                ((MainHome_Activity) context.getActivity()),
                                newFragment, "new WebFragment()", true, true);
            } else {
                util.startFragment(context.getActivity(), newFragment, "new WebFragment()",
                        true);
            }
        }
    }

    /**
     * Logs the view with code "9" when online, then hands the local file, through the app's file
     * provider, to any video/mp4 player. If no player can be started, the user sees a toast instead.
     */
    public void playVideo(String string, String itemID) {
        if (UtilClass.isNetworkAvailable(mActivity)) {
            String accessToken = "";
            RegisterUserActionTask registrUserAcn = new RegisterUserActionTask(
                    mActivity, accessToken, new CompleteTask() {
                @Override
                public void completeTask(final Object result) {
                }
            });
            registrUserAcn.execute(itemID, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID);
        } else {
            Toast.makeText(context.getActivity(), R.string.nonet,
                    Toast.LENGTH_SHORT).show();
        }
        System.out.println("Video File : " + string);
        // The path must lie inside a directory that this provider authority exposes; otherwise
        // getUriForFile throws IllegalArgumentException, which this method does not catch.
        Uri uri = FileProvider.getUriForFile(mActivity, "ws.e2m.modernteacher.provider", new File(string));
        Intent newIntent = new Intent();
        newIntent.setAction(Intent.ACTION_VIEW);
        // The read grant lets the external player open the content URI, which it could not read
        // without this permission.
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        newIntent.setDataAndType(uri, "video/mp4");
        // Any failure to start a player, not only a missing one, ends in the same toast.
        try {
            context.getActivity().startActivity(newIntent);
        } catch (Exception e) {
            Toast.makeText(context.getActivity(), R.string.no_compatible_player_found,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the locally stored copy. As in onShowResource, the file name is the last segment of
     * the URL.
     */
    private void shareMail(final Resource object) {
        System.out.println("resource id: " + object.toString());
        // Computed but not used below; it still throws on a URL without a '.', and the catch block
        // swallows that.
        String ext = object.resourceURL.substring(object.resourceURL.lastIndexOf('.'));
        try {
            // Unlike onShowResource, the name is not split and rebuilt, so a URL ending in
            // "/a/guide.pdf" directly gives "guide.pdf". A URL with no '/' gives the whole URL.
            String fname = object.resourceURL.substring(object.resourceURL.lastIndexOf('/') + 1);
            String dirpath = UtilClass.getInstance().getCSDirpath("", mActivity)
                    + object.eventID + "_" + object.resourceId + "/";
            System.out.println("assest: " + dirpath + fname);
            File shfile = new File(dirpath + fname);
            // Only an already downloaded copy can be shared; otherwise the user is told the file
            // does not exist, and no download is started.
            if (shfile.exists()) {
                Uri path = Uri.fromFile(shfile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA + ": Session Resources");
                shareIntent.putExtra(Intent.EXTRA_TEXT, object.resourceName);
                shareIntent.setType("application/pdf/message/rfc822");
                shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                // Launched through the fragment with a chooser titled "Email:", so the user picks
                // the app that sends the attachment.
                context.startActivity(Intent.createChooser(shareIntent, "Email:"));
            } else {
                Toast.makeText(context.getActivity(), "File does not exists", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a PDF download completes and rebuilds the path from the given Resource alone.
     * Only ".pdf" URLs open anything; any other extension returns silently.
     */
    void openFile(Resource object) {
        String ext = object.resourceURL.substring(object.resourceURL.lastIndexOf('.'));
        if (ext.equalsIgnoreCase(".pdf")) {
            try {
                String name = object.resourceURL.substring(object.resourceURL.lastIndexOf('/') + 1, (object.resourceURL.length()));
                // A last segment with no '.' makes lastIndexOf return -1 and substring throw. The
                // catch below prints the exception, and nothing opens.
                String fname = name.substring(0, name.lastIndexOf('.'));
                fname = fname + ext;
                String dirpath = UtilClass.getInstance().getCSDirpath("", mActivity)
                        + object.eventID + "_" + object.resourceId + "/";
                System.out.println("assest: " + dirpath + fname);
                File file = new File(dirpath + fname);
                if (file.exists()) {
                    // Mirrors onShowResource: the view is logged with "9" only when online, and
                    // the PDF opens either way.
                    if (UtilClass.isNetworkAvailable(mActivity)) {
                        String accessToken = "";
                        RegisterUserActionTask registrUserAcn = new RegisterUserActionTask(
                                mActivity, accessToken, new CompleteTask() {
                            @Override
                            public void completeTask(final Object result) {
                            }
                        });
                        registrUserAcn.execute(object.resourceId, "9", mActivity.util.user.userID, mActivity.util.currentevents.eventID);
                    } else {
                        Toast.makeText(context.getActivity(), R.string.nonet,
                                Toast.LENGTH_SHORT).show();
                    }
                    // This bundle carries PDFNAME, PDFPATH and PDFURL only, without the
                    // instanceName key that onShowResource adds.
                    Bundle bundle = new Bundle();
                    bundle.putString("PDFNAME", object.resourceName);
                    bundle.putString("PDFPATH", dirpath);
                    bundle.putString("PDFURL", fname);
                    Intent intent = new Intent(mActivity, PDFViewActivity.class);
                    intent.putExtra("bnd", bundle);
                    mActivity.startActivity(intent);
                } else {
                    // Reached if the download finished without leaving a file at the expected
                    // path, in which case the user sees a toast instead of the viewer.
                    Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
