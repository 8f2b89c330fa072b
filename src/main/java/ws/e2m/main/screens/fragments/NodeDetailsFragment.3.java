package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import java.util.ArrayList;
import java.util.Date;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.FileUploaderTask;
import ws.e2m.main.asynctask.NodeDetailsTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.parser.ParseFileUpload;
import ws.e2m.main.parser.ParseNodeDetails;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class NodeDetailsFragment extends Fragment {

    public String nodeID;
    EditText searchView;
    TextView tvListMsg;
    ImageView btnNode;
    RecyclerView mRecyclerView;
    MainHome_Activity activity;
    ArrayList<NodeDetails> dataObject;
    StickyRecyclerHeadersDecoration headersDecor;
    NodeDetailsHeaderAdapter nodeDetailsHeaderAdapter;

    private ArrayList<HashTag> mHashTagList;
    Nodes parentNodes;
    private TextView txt_topHeading;
    View.OnClickListener toolBarClick;
    MediaPlayer mMediaPlayer;

    private void reSend(NodeDetails nodeDetail) {
        // Only messages whose stored send status is "false" are re-uploaded. Any other value,
        // including one differing in case, leaves the message alone.
        if (nodeDetail.sendStatus.equalsIgnoreCase("false")) {
            FileUploaderTask task = new FileUploaderTask(activity, false,
                    nodeDetail.MessageType, nodeDetail.NodeID,
                    nodeDetail.NodeMessageID, nodeDetail.MessageText, nodeDetail.CFile,
                    nodeDetail.File_Thumbnail, nodeDetail.ParentNodeMessageID,
                    new CompleteTask() {
                        @Override
                        public void completeTask(Object obj) {
                            if (obj instanceof ParseFileUpload) {
                                ParseFileUpload upload = (ParseFileUpload) obj;
                                // Success is treated as either a "true" status or any non-blank
                                // returned MessageID.
                                if (upload.statusCode.equalsIgnoreCase("true") || !UtilClass.isNullOrBlank(upload.MessageID)) {
                                    String cFile = "";

                                    String File_Thumbnail = "";
                                    String message = "";
                                    activity.databaseHandler.open();
                                    // The local row is looked up by timestamp, which is the key a
                                    // pending message is stored under until the server ID arrives.
                                    NodeDetails detail = activity.databaseHandler.getNodeDetailsByID(activity.util.currentevents.eventID, upload.nodeID, activity.util.user.userID, upload.TimeStamp);
                                    String ext = "";
                                    String thumb_ext = "";
                                    String old_CFile = null, old_File_Thumbnail = null;

                                    if (detail != null) {
                                        message = detail.MessageText;
                                        if (detail.MessageType.equalsIgnoreCase("2") || detail.MessageType.equalsIgnoreCase("3")) {
                                            // The extension is cut from the trimmed index but
                                            // applied to the untrimmed string. A path with no '.'
                                            // makes lastIndexOf return -1, and substring then
                                            // throws.
                                            ext = detail.CFile.substring(detail.CFile.trim().lastIndexOf('.'));

                                            // For types 2 and 3 the old thumbnail path is recorded
                                            // here, not CFile, so the file deleted afterwards is
                                            // the previous thumbnail.
                                            old_CFile = detail.File_Thumbnail;
                                            cFile = upload.FilePath;
                                            if (detail.MessageType.equalsIgnoreCase("3")) {
                                                thumb_ext = detail.File_Thumbnail.substring(detail.File_Thumbnail.trim().lastIndexOf('.'));
                                            }
                                            File_Thumbnail = upload.FileThumbPath;

                                        } else if (detail.MessageType.equalsIgnoreCase("4")) {
                                            cFile = detail.CFile;
                                        } else if (detail.MessageType.equalsIgnoreCase("5")) {
                                            ext = detail.CFile.substring(detail.CFile.trim().lastIndexOf('.'));
                                            File_Thumbnail = "";
                                            cFile = upload.FilePath;

                                            // For type 5 the thumbnail is optional. It is
                                            // replaced, and the old one deleted, only when the
                                            // stored path has an extension.
                                            if (detail.File_Thumbnail != null && detail.File_Thumbnail.trim().lastIndexOf('.') > -1) {
                                                old_File_Thumbnail = detail.File_Thumbnail;
                                                thumb_ext = detail.File_Thumbnail.substring(detail.File_Thumbnail.trim().lastIndexOf('.'));
                                                File_Thumbnail = upload.FileThumbPath;
                                            }

                                        }
                                    }
                                    // This runs even when no local row was found, using empty file
                                    // paths in that case.
                                    activity.databaseHandler.updateSendMessageByTimeStamp(activity.util.currentevents.eventID, activity.util.user.userID,
                                            upload.MessageID, cFile, upload.nodeID, upload.TimeStamp, File_Thumbnail);

                                    // The summary text for media types is a fixed label. Type 5
                                    // keeps the original message text.
                                    if (detail != null && detail.MessageType.equalsIgnoreCase("2")) {
                                        message = "Image";
                                    } else if (detail != null && detail.MessageType.equalsIgnoreCase("3")) {
                                        message = "Video";
                                    } else if (detail != null && detail.MessageType.equalsIgnoreCase("4")) {
                                        message = "File";
                                    } else if (detail != null && detail.MessageType.equalsIgnoreCase("5")) {
                                    }

                                    activity.databaseHandler.updateModifiedNodeMessage(activity.util.currentevents.eventID, upload.nodeID,
                                            message, activity.util.user.userID, UtilClass.getGMTDate("yyyy-MM-dd hh:mm a", new Date(System.currentTimeMillis())), 0);
                                    // The handler is closed before any callbacks or file deletions
                                    // run.
                                    activity.databaseHandler.close();

                                    if (detail != null) {
                                        activity.notifyUpdateMessage(upload.nodeID, upload.MessageID, upload.TimeStamp, detail.ParentNodeMessageID, cFile, File_Thumbnail, message, activity.util.user.userID, 0);
                                    }
                                    // Old local files are removed only after the database and the
                                    // UI point at the new paths.
                                    if (old_CFile != null) {
                                        activity.util.deleteFile(old_CFile);
                                    }
                                    if (old_File_Thumbnail != null) {
                                        activity.util.deleteFile(old_File_Thumbnail);
                                    }

                                }

                            }
                        }
                    }
            );
            // Uploads use the shared thread pool, so several resends can run at once instead of
            // queueing on the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //Redraw sticky headers
        if (headersDecor != null) {
            // Cached sticky header views keep their old layout after a configuration change, so
            // they are rebuilt.
            headersDecor.invalidateHeaders();
        }
    }

    public void stopSound() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void playSound(Context fragContext, int resource) {
        try {
            // Any previous sound is released first, so at most one MediaPlayer is held at a time.
            stopSound();
            mMediaPlayer = MediaPlayer.create(fragContext, resource);
            // MediaPlayer.create returns null when the resource can't be prepared, so that case is
            // skipped quietly.
            if (mMediaPlayer != null) {
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Releases the player as soon as playback ends instead of keeping it until
                        // the next play.
                        stopSound();
                    }
                });
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    ArrayList<Attendee> nodeAttendee;

    public void updateTyping(boolean isTyping, String attendeeID, String nodeID, boolean isOnline) {
        if (!isAdded()) {
            return;
        }
        // Typing events only count for the open node and for attendees who are online.
        if (attendeeID != null && nodeID != null && nodeID.equalsIgnoreCase(parentNodes.NodeID) && isOnline) {
            String message = "";
            if (isTyping) {
                if (nodeAttendee != null) {
                    for (Attendee attendee : nodeAttendee) {
                        if (attendee.attendeeID.equalsIgnoreCase(attendeeID)) {
                            message = attendee.attendeeName + " is typing...";
                            break;
                        }
                    }

                }
            } else {
                // When the event isn't a typing event, the raw attendee ID is used in place of a
                // looked-up name.
                message = attendeeID + " is typing...";
            }
        }
    }

    public void updateMute(String nodeID, boolean isMute) {
        if (!isAdded()) {
            return;
        }
        if (nodeID != null && parentNodes != null && nodeID.equalsIgnoreCase(parentNodes.NodeID)) {
            // Stored as the string "true" or "false", matching the model's string field.
            parentNodes.IsMute = String.valueOf(isMute);
        }
    }

    public void updateHashTag(ArrayList<HashTag> hashTags) {
        if (!isAdded()) {
            return;
        }
        // A null list is ignored, so the previous hashtags are kept.
        if (hashTags != null) {
            mHashTagList = hashTags;
        }
    }

    public void addChatMessage(String nodeID, NodeDetails details) {
        if (!isAdded()) {
            return;
        }
        // The nodeID argument is dereferenced without a null check, so callers must pass non-null.
        if (details != null && nodeID.equalsIgnoreCase(this.nodeID)) {
            // A blank ParentNodeMessageID or one of "0" marks a top-level message. Anything else
            // is a reply to an existing row.
            if (!UtilClass.isNullOrBlank(details.ParentNodeMessageID) && !details.ParentNodeMessageID.equalsIgnoreCase("0")) {
                if (nodeDetailsHeaderAdapter != null) {
                    // Scans from newest to oldest, since recent messages sit at the end of the
                    // list.
                    for (int i = nodeDetailsHeaderAdapter.getItemCount() - 1; i >= 0; i--) {
                        NodeDetails detail = nodeDetailsHeaderAdapter.getItem(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(details.ParentNodeMessageID)) {
                            mapNodeUser(detail, nodeAttendee);
                            nodeDetailsHeaderAdapter.notifyItemChanged(i);
                            mRecyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                }
                if (dataObject != null) {
                    for (int i = dataObject.size() - 1; i >= 0; i--) {
                        NodeDetails detail = dataObject.get(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(details.ParentNodeMessageID)) {
                            mapNodeUser(details, nodeAttendee);
                            break;
                        }
                    }
                }
            } else {
                boolean isAvailable = false;
                if (dataObject != null) {
                    for (int i = dataObject.size() - 1; i >= 0; i--) {
                        NodeDetails detail = dataObject.get(i);
                        // A message already present is not added again, which guards against
                        // duplicate deliveries.
                        if (detail.NodeMessageID.equalsIgnoreCase(details.NodeMessageID)) {
                            isAvailable = true;
                            mapNodeUser(details, nodeAttendee);
                            break;
                        }
                    }
                }
                if (!isAvailable) {
                    mapNodeUser(details, nodeAttendee);
                    // Both dataObject and the adapter must be non-null here, because there is no
                    // check on this path.
                    dataObject.add(details);
                    nodeDetailsHeaderAdapter.add(details);
                    int itemCount = nodeDetailsHeaderAdapter.getItemCount();
                    // Scrolls to the newly appended last row.
                    mRecyclerView.scrollToPosition(itemCount - 1);
                }
            }

        }

    }

    public void updateDeleteMessage(String nodeID, String refID, String ParentNodeMessageID, String deleteMessage) {
        if (!isAdded()) {
            return;
        }
        if (refID != null && nodeID.equalsIgnoreCase(this.nodeID)) {
            // When a parent ID is present, the deletion is of a reply, so only the parent row is
            // redrawn.
            if (!UtilClass.isNullOrBlank(ParentNodeMessageID)) {
                if (nodeDetailsHeaderAdapter != null) {
                    for (int i = nodeDetailsHeaderAdapter.getItemCount() - 1; i >= 0; i--) {
                        NodeDetails detail = nodeDetailsHeaderAdapter.getItem(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(ParentNodeMessageID)) {
                            mapNodeUser(detail, nodeAttendee);
                            nodeDetailsHeaderAdapter.notifyItemChanged(i);
                            mRecyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                }
            } else {
                if (nodeDetailsHeaderAdapter != null) {
                    for (int i = nodeDetailsHeaderAdapter.getItemCount() - 1; i >= 0; i--) {
                        NodeDetails detail = nodeDetailsHeaderAdapter.getItem(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(refID)) {
                            // The row is removed from both the adapter and dataObject so that
                            // later searches stay consistent with what is on screen.
                            nodeDetailsHeaderAdapter.remove(i);
                            nodeDetailsHeaderAdapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                }
                if (dataObject != null) {
                    for (int i = dataObject.size() - 1; i >= 0; i--) {
                        NodeDetails detail = dataObject.get(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(refID)) {
                            dataObject.remove(i);
                            break;
                        }
                    }
                }
            }

        }

    }

    public void updateEditMessage(String nodeID, String refID, String ParentNodeMessageID, String message) {
        if (!isAdded()) {
            return;
        }

        if (refID != null && nodeID.equalsIgnoreCase(this.nodeID)) {
            // Same parent rule as addChatMessage: blank or "0" means the message itself was
            // edited.
            if (!UtilClass.isNullOrBlank(ParentNodeMessageID) && !ParentNodeMessageID.equalsIgnoreCase("0")) {
                if (nodeDetailsHeaderAdapter != null) {
                    for (int i = nodeDetailsHeaderAdapter.getItemCount() - 1; i >= 0; i--) {
                        NodeDetails detail = nodeDetailsHeaderAdapter.getItem(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(ParentNodeMessageID)) {
                            mapNodeUser(detail, nodeAttendee);
                            nodeDetailsHeaderAdapter.notifyItemChanged(i);
                            mRecyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                }
            } else {
                if (nodeDetailsHeaderAdapter != null) {
                    for (int i = nodeDetailsHeaderAdapter.getItemCount() - 1; i >= 0; i--) {
                        NodeDetails detail = nodeDetailsHeaderAdapter.getItem(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(refID)) {
                            detail.MessageText = message;
                            mapNodeUser(detail, nodeAttendee);
                            nodeDetailsHeaderAdapter.notifyItemChanged(i);
                            mRecyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                }
                if (dataObject != null) {
                    for (int i = dataObject.size() - 1; i >= 0; i--) {
                        NodeDetails detail = dataObject.get(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(refID)) {
                            detail.MessageText = message;
                            mapNodeUser(detail, nodeAttendee);
                            break;
                        }
                    }
                }
            }


        }

    }


    public void updateChatMessage(String nodeID, String messageID, String timeStamp, String parentNodeMessageId, String cFile, String File_Thumbnail) {
        if (!isAdded()) {
            return;
        }

        if (timeStamp != null && messageID != null && nodeID.equalsIgnoreCase(this.nodeID)) {
            // Reply updates only refresh the parent row, because replies render inside their
            // parent message and are not rows of their own.
            if (!UtilClass.isNullOrBlank(parentNodeMessageId)) {
                if (nodeDetailsHeaderAdapter != null) {
                    for (int i = nodeDetailsHeaderAdapter.getItemCount() - 1; i >= 0; i--) {
                        NodeDetails detail = nodeDetailsHeaderAdapter.getItem(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(parentNodeMessageId)) {
                            mapNodeUser(detail, nodeAttendee);
                            nodeDetailsHeaderAdapter.notifyItemChanged(i);
                            mRecyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                }
            } else {
                if (nodeDetailsHeaderAdapter != null) {
                    for (int i = nodeDetailsHeaderAdapter.getItemCount() - 1; i >= 0; i--) {
                        NodeDetails detail = nodeDetailsHeaderAdapter.getItem(i);
                        // Before the server assigns an ID, an unsent message is keyed by its
                        // timestamp in NodeMessageID. The match here swaps it for the server ID
                        // and marks the message as sent.
                        if (detail.NodeMessageID.equalsIgnoreCase(timeStamp)) {
                            detail.NodeMessageID = messageID;
                            detail.sendStatus = "true";
                            detail.CFile = cFile;
                            detail.File_Thumbnail = File_Thumbnail;
                            mapNodeUser(detail, nodeAttendee);
                            nodeDetailsHeaderAdapter.notifyItemChanged(i);
                            mRecyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                }
                if (dataObject != null) {
                    for (int i = dataObject.size() - 1; i >= 0; i--) {
                        NodeDetails detail = dataObject.get(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(timeStamp)) {
                            detail.NodeMessageID = messageID;
                            detail.sendStatus = "true";
                            detail.CFile = cFile;
                            detail.File_Thumbnail = File_Thumbnail;
                            mapNodeUser(detail, nodeAttendee);
                            break;
                        }
                    }
                }
            }


        }

    }



    int[] mUsernameColors;

    /**
     * Maps a name to a stable colour from mUsernameColors, so the same name always gets the same
     * colour. A null username throws.
     */
    int getUsernameColor(String username) {
        int hash = 7;
        for (int i = 0, len = username.length(); i < len; i++) {
            // This is the usual 31-multiplier string hash: (hash << 5) - hash equals hash * 31,
            // seeded with 7. Overflow wraps silently, so hash may be negative.
            hash = username.codePointAt(i) + (hash << 5) - hash;
        }
        // The remainder is taken before Math.abs, so a negative hash still gives an index in
        // 0..length-1. For example, a hash of -10 with 8 colours gives -10 % 8 = -2, which becomes
        // index 2. The array must be non-empty, or the modulo throws.
        int index = Math.abs(hash % mUsernameColors.length);
        return mUsernameColors[index];
    }

    @Override
    public void onPause() {
        super.onPause();
        // The search field and node button are hidden while paused and shown again in onResume.
        // This pair must stay symmetric.
        searchView.setVisibility(View.GONE);
        btnNode.setVisibility(View.GONE);
        // Detaching the listener stops toolbar taps from reaching a paused fragment.
        txt_topHeading.setOnClickListener(null);

    }


    @Override
    public void onResume() {
        super.onResume();
        searchView.setVisibility(View.VISIBLE);
        tvListMsg.setVisibility(View.GONE);
        btnNode.setVisibility(View.VISIBLE);
        txt_topHeading.setOnClickListener(toolBarClick);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!activity.util.isTablet) {
        }

    }


    boolean isLoadMore;
    int offset, limit;

    public void loadIncrementalData() {
        new NodeDetailsTask(activity, activity.databaseHandler, false, new CompleteTask() {
            @Override
            public void completeTask(Object output) {
                // The task finishes asynchronously; once the fragment is detached, its views and
                // activity state must not be touched.
                if (isAdded()) {
                    isLoadMore = false;
                    if (output instanceof ParseNodeDetails) {
                        ParseNodeDetails details = (ParseNodeDetails) output;
                        if (details.nodeDetailsList != null && !details.nodeDetailsList.isEmpty()) {
                            isLoadMore = true;
                        }
                    }
                    // Always reloads from offset 0 with the current limit, so this refresh
                    // replaces the loaded page instead of appending to it.
                    offset = 0;
                    final ArrayList<NodeDetails> detailList = getDataObject(nodeAttendee, offset, limit);
                    if (detailList != null && !detailList.isEmpty()) {
                        // A full page means more rows may exist, so paging stays enabled even when
                        // the network result was empty.
                        if (detailList.size() == limit) {
                            isLoadMore = true;
                        }

                        final int itemCount = detailList.size();

                        // Replaces the list in place rather than reassigning, so the reference
                        // that computeSearch filters over stays the same object.
                        dataObject.clear();
                        dataObject.addAll(detailList);
                        if (nodeDetailsHeaderAdapter != null) {
                            nodeDetailsHeaderAdapter.clear();
                            nodeDetailsHeaderAdapter.addAll(detailList);
                            mRecyclerView.scrollToPosition(itemCount - 1);

                        }

                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{activity.util.currentevents.eventID, nodeID, activity.util.user.userID, "1", String.valueOf(limit)});
    }

    public void computeSearch(String query) {

        ArrayList<NodeDetails> arrData = new ArrayList<>();
        // Matching ignores case and surrounding whitespace. A null query throws.
        query = query.trim().toLowerCase();

        final int textlength = query.length();
        if (textlength > 0) {
            if (dataObject != null) {
                for (NodeDetails str : dataObject) {
                    if (str != null) {
                        // A message matches when its own text or any of its comments contains the
                        // query. Each message is added at most once.
                        if (str.MessageText.toLowerCase().indexOf(query) > -1) {
                            arrData.add(str);
                        } else {
                            if (str.commentList != null) {
                                for (NodeDetails details : str.commentList) {
                                    if (details.MessageText.toLowerCase().indexOf(query) > -1) {
                                        arrData.add(str);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // An empty query shows the full list. arrData then aliases dataObject, which could be
            // null here.
            arrData = dataObject;
        }

        if (nodeDetailsHeaderAdapter != null) {
            // If arrData is dataObject and the adapter shares that list, clearing first would
            // empty the source before addAll runs.
            nodeDetailsHeaderAdapter.clear();
            int filterCount = arrData.size();
            nodeDetailsHeaderAdapter.addAll(arrData);
            if (filterCount > 0) {
                mRecyclerView.scrollToPosition(filterCount - 1);
            }
        }

    }


}
