package ws.e2m.main.screens.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.NodeDetailsAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.FileDownloadTask;
import ws.e2m.main.asynctask.MessageBookmarkTask;
import ws.e2m.main.asynctask.NodeVideoDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.parser.ParseResultSet;
import ws.e2m.main.screens.DisplayImageActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.screens.PlayVideoActivity;
import ws.e2m.main.util.UtilClass;

public class NodeDetailsFragment extends Fragment{
    MainHome_Activity activity;
    String parentNodeMessage;
    AutoCompleteTextView etNote;

    private InputMethodManager imm;

    class NodeDetailsHeaderAdapter extends NodeDetailsAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{
        class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;
            public ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar1);
            }
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView heading;
            RelativeLayout rl_header;
            CardView cv_header;

            public HeaderViewHolder(View v) {
                super(v);
                heading = v.findViewById(R.id.tvHeader);
                rl_header = v.findViewById(R.id.rl_header);
                cv_header = v.findViewById(R.id.cv_header);
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
            ImageView iv_des_image, iv_des_imageRight, ivStarRight, ivStar;
            TextView tvComment, tvCommentRight;
            TextView tvSendStatus, tvSendStatusRight;
            RelativeLayout rl_drive_container, rl_drive_containerRight;
            LinearLayout ll_pdf_container, ll_pdf_containerRight;

            MyViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                // getAdapterPosition can return NO_POSITION while the layout is updating. The null
                // check below relies on getItem returning null for that case.
                final NodeDetails nodeDetails = getItem(pos);
                if (nodeDetails != null) {
                    Bundle bnd;
                    Intent intent;
                    String sleStr;
                    switch (v.getId()) {
                        case R.id.tvSendStatus:
                        case R.id.tvSendStatusRight:
                            reSend(nodeDetails);
                            TextView tv = (TextView) v;
                            tv.setText("Sending...");
                            tv.setTextColor(Color.BLUE);
                            break;
                        case R.id.iv_des_image:
                        case R.id.iv_des_imageRight:
                            // A sendStatus of "true" means the message is on the server and CFile
                            // holds a remote path. Otherwise CFile is a local path to a file that
                            // has not been sent yet, and the else branch opens it directly.
                            if (nodeDetails.sendStatus.equalsIgnoreCase("true")) {
                                if (nodeDetails.MessageType.equalsIgnoreCase("2")) {
                                    if (!UtilClass.isNullOrBlank(nodeDetails.CFile)) {
                                        bnd = new Bundle();
                                        bnd.putString("NODEID", nodeDetails.NodeID);
                                        bnd.putString("NODEMESSAGEID", nodeDetails.NodeMessageID);
                                        intent = new Intent(activity, DisplayImageActivity.class);
                                        intent.putExtras(bnd);
                                        startActivity(intent);
                                    }
                                } else if (nodeDetails.MessageType.equalsIgnoreCase("3")) {
                                    if (!UtilClass.isNullOrBlank(nodeDetails.CFile)) {
                                        // The file name is taken after the last "/" of the trimmed
                                        // path. For example, "a/b/clip.mp4" gives "clip.mp4". If
                                        // there is no "/", lastIndexOf returns -1 and the whole
                                        // string is kept.
                                        String filename = nodeDetails.CFile.substring(nodeDetails.CFile.trim().lastIndexOf("/") + 1);
                                        String dirpath = "";
                                        String uriKeyVideos = "14";

                                        // Builds the cache path as <CS
                                        // dir><EventID>/14/<NodeID>/<filename>. Videos and
                                        // documents below share the "14" segment, so both kinds
                                        // land in the same per-node folder.
                                        dirpath = UtilClass.getInstance().getCSDirpath(dirpath, activity);

                                        dirpath = dirpath + nodeDetails.EventID;
                                        dirpath += "/" + uriKeyVideos;
                                        dirpath += "/" + nodeDetails.NodeID + "/";

                                        // The directory is created before the download so that the
                                        // task can write the file at dirpath.
                                        UtilClass.getInstance().createDir(dirpath);

                                        dirpath += filename;

                                        final File file = new File(dirpath);
                                        // A video already cached is played from disk. Otherwise it
                                        // is downloaded once to dirpath and then played.
                                        if (file.exists()) {
                                            playVideo(file.getPath());
                                        } else {
                                            if (UtilClass.isNetworkAvailable(activity)) {
                                                NodeVideoDownloadTask nodeVideoDownloadTask = new NodeVideoDownloadTask(activity, new ProcessTask() {
                                                    @Override
                                                    public void completeTask() {
                                                        // The download can finish after the fragment is
                                                        // detached. Calling playVideo then would start an
                                                        // activity from a fragment with no host, so the call
                                                        // is skipped.
                                                        if (isAdded()) {
                                                            try {
                                                                playVideo(file.getPath());
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    }
                                                });
                                                nodeVideoDownloadTask.execute(nodeDetails.CFile, dirpath);
                                            } else {
                                                Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }

                            } else {
                                if (nodeDetails.MessageType.equalsIgnoreCase("2")) {
                                    bnd = new Bundle();
                                    bnd.putString("NODEID", nodeDetails.NodeID);
                                    bnd.putString("NODEMESSAGEID", nodeDetails.NodeMessageID);
                                    intent = new Intent(activity, DisplayImageActivity.class);
                                    intent.putExtras(bnd);
                                    startActivity(intent);

                                } else if (nodeDetails.MessageType.equalsIgnoreCase("3")) {

                                    intent = new Intent(activity, PlayVideoActivity.class);
                                    // VIDEO_TYPE 101 together with a raw CFile value tells
                                    // PlayVideoActivity to play an unsent local video.
                                    intent.putExtra("VIDEO_TYPE", 101);
                                    intent.putExtra("VIDEO_PATH", nodeDetails.CFile);
                                    startActivity(intent);

                                }
                            }
                            break;
                        case R.id.tvComment:
                        case R.id.tvCommentRight:
                            // Remembers which message the next note replies to. Here the comment
                            // icon only focuses the input and opens the keyboard; nothing is sent
                            // yet.
                            parentNodeMessage = nodeDetails.NodeMessageID;
                            etNote.requestFocus();
                            etNote.setFocusableInTouchMode(true);
                            etNote.setHint("Type your comment here...");
                            // SHOW_FORCED keeps the keyboard open until it is dismissed
                            // explicitly, because a focus request alone may not show it.
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); // show

                            break;
                        case R.id.ivStar:
                        case R.id.ivStarRight:
                            if (nodeDetails.IsStarred.equalsIgnoreCase("true")) {
                                ((ImageView) v).setImageResource(R.drawable.star_nor_nodes);
                                nodeDetails.IsStarred = "False";
                                // Removing the user ID leaves its separator behind, so a later add
                                // then yields a list with empty entries such as ",,5". replace
                                // also strips every occurrence of the ID, including one that is a
                                // substring of a longer ID.
                                nodeDetails.StarredUsers = nodeDetails.StarredUsers.replace(activity.util.user.userID, "");
                                // sleStr is the value sent to the server for this toggle: "1" adds
                                // the bookmark and "0" removes it. The callback below reads it to
                                // know which way to revert.
                                sleStr = "0";
                            } else {
                                ((ImageView) v).setImageResource(R.drawable.star_sel_nodes);
                                nodeDetails.IsStarred = "True";
                                // Appending always adds a leading comma. An empty list becomes
                                // ",<id>".
                                nodeDetails.StarredUsers += "," + activity.util.user.userID;
                                sleStr = "1";
                            }
                            // The bookmark is stored locally before the server call, so the star
                            // changes at once. The CompleteTask callback reverts it if the server
                            // does not confirm.
                            activity.databaseHandler.open();
                            activity.databaseHandler.updateMessageBookmark(nodeDetails.EventID, nodeDetails.NodeMessageID, nodeDetails.IsStarred, nodeDetails.StarredUsers);
                            activity.databaseHandler.close();
                            // pos was captured when the click happened. If the list shifts before
                            // the server replies, the notifyItemChanged call in the revert path
                            // refreshes whatever row now sits at that index.
                            notifyItemChanged(pos);

                            // Reverts the local bookmark state when the server rejects the change
                            CompleteTask completeTask = new CompleteTask() {
                                @Override
                                public void completeTask(Object result) {
                                    if (result instanceof ParseResultSet) {


                                        if (!((ParseResultSet) result).statusCode.equalsIgnoreCase("1")) {

                                            // Undoes the change made above by applying the
                                            // opposite toggle. The database row is updated again
                                            // and the row is redrawn so the star matches the
                                            // stored state.
                                            if (sleStr.equalsIgnoreCase("1")) {
                                                ((ImageView) v).setImageResource(R.drawable.star_nor_nodes);
                                                nodeDetails.IsStarred = "False";
                                                nodeDetails.StarredUsers = nodeDetails.StarredUsers.replace(activity.util.user.userID, "");
                                            } else {
                                                ((ImageView) v).setImageResource(R.drawable.star_sel_nodes);
                                                nodeDetails.IsStarred = "True";
                                                nodeDetails.StarredUsers += "," + activity.util.user.userID;
                                            }
                                            activity.databaseHandler.open();
                                            activity.databaseHandler.updateMessageBookmark(nodeDetails.EventID, nodeDetails.NodeMessageID, nodeDetails.IsStarred, nodeDetails.StarredUsers);
                                            activity.databaseHandler.close();
                                            notifyItemChanged(pos);
                                        }
                                    }
                                }
                            };

                            MessageBookmarkTask messageBookmarkTask = new MessageBookmarkTask(activity, null, false, completeTask);
                            // Runs on the thread pool executor rather than the default serial
                            // executor, so bookmark requests do not queue behind other AsyncTasks
                            // such as downloads.
                            messageBookmarkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nodeDetails.NodeMessageID, activity.util.user.userID, sleStr);
                            break;

                        case R.id.ll_pdf_container:
                        case R.id.ll_pdf_containerRight:
                        case R.id.rl_drive_container:
                        case R.id.rl_drive_containerRight:
                            // All four container ids share this branch. The file type is chosen by
                            // the extension after the last '.', compared case-insensitively.
                            if (!UtilClass.isNullOrBlank(nodeDetails.CFile)) {
                                if (nodeDetails.CFile.lastIndexOf('.') > -1) {

                                    // The substring keeps the dot, for example ".pdf". The index
                                    // comes from the trimmed string but is applied to the
                                    // untrimmed one, so leading spaces in CFile shift the cut.
                                    String extension = nodeDetails.CFile.substring(nodeDetails.CFile.trim().lastIndexOf('.'));
                                    if (extension.equalsIgnoreCase(".pdf")) {
                                        // An unsent type "5" PDF is opened straight from its local
                                        // path. The early return skips the cache-and-download path
                                        // below.
                                        if (nodeDetails.MessageType.equalsIgnoreCase("5") && !nodeDetails.sendStatus.equalsIgnoreCase("true")) {


                                            String dPath = nodeDetails.CFile;
                                            String filename = dPath.substring(dPath.trim().lastIndexOf("/") + 1);
                                            // This splits the local path into a directory and a
                                            // name, for example "/x/y/doc.pdf" becomes "/x/y" and
                                            // "doc.pdf". PDFViewActivity receives the two
                                            // separately.
                                            String filepath = dPath.substring(0, dPath.trim().lastIndexOf("/"));

                                            File file = new File(filepath, filename);
                                            if (file.exists()) {
                                                bnd = new Bundle();
                                                bnd.putString("PDFNAME", filename);
                                                bnd.putString("PDFPATH", filepath);
                                                bnd.putString("PDFURL", filename);
                                                bnd.putBoolean("ISENCODE", false);
                                                intent = new Intent(activity, PDFViewActivity.class);
                                                intent.putExtra("bnd", bnd);
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(activity, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
                                            }
                                            return;
                                        }

                                        String dPath = nodeDetails.CFile;
                                        final String filename = dPath.substring(dPath.trim().lastIndexOf("/") + 1);
                                        final String uriKeyDocuments = "14";
                                        // This is the same per-node cache folder the video path
                                        // uses. A cached copy is opened from here, and a missing
                                        // one is downloaded here first.
                                        String downloadPath = UtilClass.getInstance().getCSDirpath("", activity) + nodeDetails.EventID + "/" + uriKeyDocuments + "/" + nodeDetails.NodeID + "/";

                                        UtilClass.getInstance().createDir(downloadPath);


                                        final File file = new File(downloadPath, filename);

                                        if (file.exists()) {
                                            bnd = new Bundle();
                                            bnd.putString("PDFNAME", filename);
                                            bnd.putString("PDFPATH", downloadPath);
                                            bnd.putString("PDFURL", filename);
                                            bnd.putBoolean("ISENCODE", false);
                                            intent = new Intent(activity, PDFViewActivity.class);
                                            intent.putExtra("bnd", bnd);
                                            startActivity(intent);
                                        } else {
                                            if (UtilClass.isNetworkAvailable(activity)) {
                                                // FileDownloadTask takes a list, so the single
                                                // message is wrapped in a list of size one.
                                                ArrayList<NodeDetails> fileDownloadList = new ArrayList<>(1);
                                                fileDownloadList.add(nodeDetails);
                                                FileDownloadTask fileDownloadTask = new FileDownloadTask(activity, true, new ProcessTask() {
                                                    @Override
                                                    public void completeTask() {
                                                        // The download callback checks that the file exists
                                                        // again instead of trusting completion, since a
                                                        // failed download leaves no file to open.
                                                        if (file.exists()) {
                                                            Bundle bnd = new Bundle();
                                                            bnd.putString("PDFNAME", filename);
                                                            bnd.putString("PDFPATH", downloadPath);
                                                            bnd.putString("PDFURL", filename);
                                                            bnd.putBoolean("ISENCODE", false);
                                                            Intent intent = new Intent(activity, PDFViewActivity.class);
                                                            intent.putExtra("bnd", bnd);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                                fileDownloadTask.execute(fileDownloadList);
                                            } else {
                                                // Without a network connection the uncached file
                                                // cannot be fetched, so the user sees the
                                                // file-not-exists message.
                                                Toast.makeText(activity, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx") ||
                                            extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx") ||
                                            extension.equalsIgnoreCase(".ppt") || extension.equalsIgnoreCase(".pptx")) {

                                        if (nodeDetails.sendStatus.equalsIgnoreCase("true")) {
                                            String mimeType = null;
                                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                                            // The MIME type comes from the URL's extension via
                                            // MimeTypeMap. It can be null for unknown extensions,
                                            // and the viewer intent is then sent with a null type.
                                            mimeType = mime.getMimeTypeFromExtension(mime.getFileExtensionFromUrl(nodeDetails.CFile));
                                            System.out.println(":::" + nodeDetails.CFile + " " + mimeType);

                                            String filename = nodeDetails.CFile;
                                            filename = filename.substring(filename.trim().lastIndexOf("/") + 1);

                                            String uriKeyDocuments = "14";
                                            // Unlike the PDF path, this one has no trailing "/".
                                            // File(parent, child) adds the separator itself.
                                            String filepath = UtilClass.getInstance().getCSDirpath("", activity) + nodeDetails.EventID + "/" + uriKeyDocuments + "/" + nodeDetails.NodeID;

                                            UtilClass.getInstance().createDir(filepath);

                                            final File file = new File(filepath, filename);

                                            // Office files open in an external app through
                                            // ACTION_VIEW. ActivityNotFoundException means no
                                            // installed app handles the type, and a toast reports
                                            // that.
                                            if (file.exists()) {
                                                try {
                                                    intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                                                    startActivity(intent);
                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                    Toast.makeText(activity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
                                                }
                                                return;
                                            } else {
                                                if (UtilClass.isNetworkAvailable(activity)) {
                                                    ArrayList<NodeDetails> fileDownloadList = new ArrayList<>(1);
                                                    fileDownloadList.add(nodeDetails);

                                                    // The value is copied into a final local because the
                                                    // anonymous callback can only capture effectively
                                                    // final variables, and mimeType is reassigned above.
                                                    final String finalMime = mimeType;
                                                    FileDownloadTask fileDownloadTask = new FileDownloadTask(activity, true, new ProcessTask() {
                                                        @Override
                                                        public void completeTask() {
                                                            if (file.exists()) {
                                                                try {
                                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                    intent.setDataAndType(Uri.fromFile(file), finalMime);
                                                                    startActivity(intent);
                                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                                    Toast.makeText(activity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
                                                                }
                                                            }
                                                        }
                                                    });
                                                    fileDownloadTask.execute(fileDownloadList);
                                                } else {
                                                    Toast.makeText(activity, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            // For unsent files, CFile is used as a local path
                                            // directly. The MIME type is fixed per extension
                                            // family and not looked up, and a missing file
                                            // produces no message.
                                            File file = new File(nodeDetails.CFile);
                                            if (file.exists()) {
                                                try {
                                                    intent = new Intent(Intent.ACTION_VIEW);
                                                    if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx"))
                                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
                                                    else if (extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx"))
                                                        intent.setDataAndType(Uri.fromFile(file), "application/msword");
                                                    else if (extension.equalsIgnoreCase(".ppt") || extension.equalsIgnoreCase(".pptx"))
                                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
                                                    startActivity(intent);
                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                    Toast.makeText(activity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public boolean onLongClick(final View v) {
                // A long press opens the options dialog for the message at this position.
                // Returning true consumes the event, so a click does not also fire.
                int pos = getAdapterPosition();
                final NodeDetails nodeDetails = getItem(pos);
                if (nodeDetails != null) {
                    messageOptionDialog(nodeDetails);
                }
                return true;
            }
        }

    }
}
