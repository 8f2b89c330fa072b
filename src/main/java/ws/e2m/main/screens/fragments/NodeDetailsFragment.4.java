package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeMentionAdapter;
import ws.e2m.main.adapters.CommandAdapter;
import ws.e2m.main.adapters.HashTagAdapter;
import ws.e2m.main.appinterface.hashTagSelectListner;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EditDeleteNodeMsgTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AttendeeSelectListener;
import ws.e2m.main.models.CommandSelectListener;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.parser.ParseEditDeleteNodeMsg;
import ws.e2m.main.screens.DisplayImageActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class NodeDetailsFragment extends Fragment {
    MainHome_Activity activity;
    ImageView btnNode;

    ImageLoader imageLoader;
    DisplayImageOptions options;
    public String nodeID;
    Nodes parentNodes;
    ArrayList<Attendee> nodeAttendee;
    private int mStartIndex;
    private String mTextBefore;
    private ArrayList<Attendee> mAttendeeList;
    private ArrayList<HashTag> mHashTagList;
    AutoCompleteTextView etNote;
    private AttendeeSelectListener mSelectListner;
    private hashTagSelectListner mHashSelectListner;
    private HashMap<String, Attendee> hm;
    private TextView txt_topHeading;
    private TextWatcher mAttendeeHashTagWatcher;

    private void initDB() {
        activity.databaseHandler.open();
        if (activity.util.currentevents != null) {
            this.parentNodes = activity.databaseHandler.getNodesByID(activity.util.currentevents.eventID, this.nodeID);
            if (this.parentNodes != null) {
                if (!UtilClass.isNullOrBlank(this.parentNodes.CreatedBy)) {
                    this.nodeAttendee = activity.databaseHandler.getAttendeeByUserIDs(activity.util.currentevents.eventID, this.parentNodes.CreatedBy);
                    if (this.nodeAttendee != null) {
                        for (Attendee atd : this.nodeAttendee) {
                            // Colours come from the attendee ID, so each user keeps the same
                            // colour wherever they appear.
                            atd.colorCode = getUsernameColor(atd.attendeeID);
                        }
                    }
                }
                if (!UtilClass.isNullOrBlank(this.parentNodes.NodeName)) {
                    txt_topHeading.setText(this.parentNodes.NodeName);
                }
                if (!UtilClass.isNullOrBlank(this.parentNodes.ImageURL)) {
                    this.imageLoader.displayImage(this.parentNodes.ImageURL, this.btnNode, this.options);
                    this.btnNode.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle extras = new Bundle();
                            // The full-size path is preferred. If it resolves blank, the stored
                            // ImageURL is passed as is.
                            String nodeFullImageURL = activity.util.getfullImagePath(parentNodes.ImageURL);
                            if (!UtilClass.isNullOrBlank(nodeFullImageURL)) {
                                extras.putString("IMAGEPATH", nodeFullImageURL);
                            } else {
                                extras.putString("IMAGEPATH", parentNodes.ImageURL);
                            }
                            Intent intnt = new Intent(activity, DisplayImageActivity.class);
                            intnt.putExtras(extras);
                            startActivity(intnt);
                        }
                    });
                } else {
                    // Without an image URL no click listener is set, so the placeholder cannot be
                    // tapped.
                    this.btnNode.setImageResource(R.drawable.icon_group);
                }
            }
            // Both lists are loaded only when an event is current. Otherwise the null checks below
            // leave them empty, so the autocomplete adapters never get null.
            mAttendeeList = activity.databaseHandler.getAllAttendee(activity.util.currentevents.eventID, "");
            mHashTagList = activity.databaseHandler.getHashTagList(activity.util.currentevents.eventID);

        }

        if (mAttendeeList == null) {
            mAttendeeList = new ArrayList<>();
        }

        if (mHashTagList == null) {
            mHashTagList = new ArrayList<>();
        }
        activity.databaseHandler.close();
    }


    ArrayList<NodeDetails> getDataObject(ArrayList<Attendee> attendeeList, int startIndex, int endIndex) {
        // This stays null when no event is current or the query returns nothing, and callers must
        // handle a null result.
        ArrayList<NodeDetails> nodeDetailsList = null;
        activity.databaseHandler.open();
        if (activity.util.currentevents != null) {
            nodeDetailsList = activity.databaseHandler.getAllNodeDetailsByNodeID(activity.util.currentevents.eventID, this.nodeID, startIndex, endIndex);
        }
        activity.databaseHandler.close();

        if (nodeDetailsList != null) {
            Collections.sort(nodeDetailsList, new Comparator<NodeDetails>() {

                @SuppressWarnings("deprecation")
                @Override
                public int compare(NodeDetails lhs, NodeDetails rhs) {
                    SimpleDateFormat sdfInput = null;
                    try {
                        // Both dates are first brought to minute precision in "yyyy-MM-dd hh:mm
                        // a", so two messages in the same minute compare equal and keep the order
                        // the query returned. For example, "2020-01-01 09:15:42 AM" becomes
                        // "2020-01-01 09:15 AM" before parsing.
                        sdfInput = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);

                        if (lhs.CreatedDate != null && lhs.CreatedDate.trim().length() > 0 && rhs.CreatedDate != null && rhs.CreatedDate.trim().length() > 0) {
                            String date1 = "";
                            // Stored dates come in two shapes, with and without seconds; the
                            // seconds form is tried first and everything else is read as the
                            // minutes-only form.
                            if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", lhs.CreatedDate)) {
                                date1 = UtilClass.getNodeDetailsTime(lhs.CreatedDate, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a");
                            } else {
                                date1 = UtilClass.getNodeDetailsTime(lhs.CreatedDate, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
                            }

                            String date2 = "";
                            if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", rhs.CreatedDate)) {
                                date2 = UtilClass.getNodeDetailsTime(rhs.CreatedDate, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a");
                            } else {
                                date2 = UtilClass.getNodeDetailsTime(rhs.CreatedDate, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
                            }

                            Date startDate = sdfInput.parse(date1);
                            Date endDate = sdfInput.parse(date2);

                            return startDate.compareTo(endDate);
                        }
                    } catch (Exception ex) {
                    }
                    // Any failure, including a null or blank CreatedDate on either side or a parse
                    // error, returns -1 no matter the argument order. That makes the ordering
                    // inconsistent, so entries with bad dates land in no fixed place and can trip
                    // the sort's contract checks.
                    return -1;
                }
            });

            for (NodeDetails tempNodeDetails : nodeDetailsList) {
                mapNodeUser(tempNodeDetails, attendeeList);
            }

        }
        return nodeDetailsList;
    }

    void mapNodeUser(NodeDetails nodeDetails, ArrayList<Attendee> attendeeList) {
        // Without attendees, names are never resolved, not even "You" for the current user's own
        // posts.
        boolean isAttendeeListExist = (attendeeList != null && !attendeeList.isEmpty()) ? true : false;
        activity.databaseHandler.open();
        if (activity.util.currentevents != null) {
            // Replies are loaded per message by its NodeMessageID, one query for each top-level
            // entry. The database stays open for the whole method and is closed only at the end.
            nodeDetails.commentList = activity.databaseHandler.getAllNodeDetailsByParentNodeMessageID(activity.util.currentevents.eventID, nodeDetails.NodeID, nodeDetails.NodeMessageID);
        }

        if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", nodeDetails.CreatedDate)) {
            // Top-level entries show only the time of day, while replies below keep the full date
            // and time.
            nodeDetails.displayTime = UtilClass.getNodeDetailsTime(nodeDetails.CreatedDate, "yyyy-MM-dd hh:mm:ss a", "hh:mm a");
        } else {
            nodeDetails.displayTime = UtilClass.getNodeDetailsTime(nodeDetails.CreatedDate, "yyyy-MM-dd hh:mm a", "hh:mm a");
        }

        // resolve the poster's display name
        if (isAttendeeListExist && !UtilClass.isNullOrBlank(nodeDetails.UserID)) {
            if (nodeDetails.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                nodeDetails.LastPostedUserName = "You";
            } else {
                for (Attendee atnd : attendeeList) {
                    // The first attendee whose ID matches, ignoring case, wins. If none matches,
                    // the name and colour are left as they were.
                    if (atnd.attendeeID.equalsIgnoreCase(nodeDetails.UserID)) {
                        nodeDetails.LastPostedUserName = atnd.attendeeName;
                        nodeDetails.colorCode = atnd.colorCode;
                        break;
                    }
                }
            }
        }

        if (nodeDetails.commentList != null) {
            for (NodeDetails comentDetails : nodeDetails.commentList) {
                if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", comentDetails.CreatedDate)) {
                    comentDetails.displayTime = UtilClass.getNodeDetailsTime(comentDetails.CreatedDate, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a");
                } else {
                    comentDetails.displayTime = UtilClass.getNodeDetailsTime(comentDetails.CreatedDate, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
                }

                if (isAttendeeListExist && !UtilClass.isNullOrBlank(comentDetails.UserID)) {
                    if (comentDetails.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                        comentDetails.LastPostedUserName = "You";
                    } else {
                        for (Attendee atnd : attendeeList) {
                            if (atnd.attendeeID.equalsIgnoreCase(comentDetails.UserID)) {
                                comentDetails.LastPostedUserName = atnd.attendeeName;
                                comentDetails.colorCode = atnd.colorCode;
                                break;
                            }
                        }
                    }
                }
            }
        }
        activity.databaseHandler.close();
    }

    private void initAttendeeAutoComplete(int thereshold) {

        mSelectListner = new AttendeeSelectListener() {
            @Override
            public void onAttendeeSelected(Attendee attendee) {
                // The watcher is detached while the text is rewritten, so setText below does not
                // fire it again and reopen suggestions. It is attached again only after the text
                // and cursor are set.
                etNote.removeTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setAdapter(null);
                etNote.dismissDropDown();

                // Spaces become underscores so the mention stays a single token. The "@" form is
                // the key in hm, so the chosen attendee can be looked up again from the text.
                String name = attendee.attendeeName.trim().replace(" ", "_");
                hm.put("@" + name, attendee);
                // The chosen attendee is taken out of the suggestion list so the same person is
                // not offered twice; this changes the list shared with later adapters.
                mAttendeeList.remove(attendee);

                StringBuffer sb = new StringBuffer(mTextBefore);
                // Replaces the partial name typed after the "@" (from just past mStartIndex up to
                // the adapter's shared end index) with the chosen name. For example, with
                // mTextBefore "hi @jo", mStartIndex 3 and end 6, choosing "John Doe" gives "hi
                // @John_Doe".
                sb.replace(mStartIndex + 1, AttendeeMentionAdapter.mEndIndex, name);
                mTextBefore = sb.toString();
                // A trailing space ends the mention token, and the cursor is then moved to the
                // end.
                etNote.setText(mTextBefore + " ");

                etNote.addTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setSelection(etNote.length());
            }
        };


        AttendeeMentionAdapter adapter = new AttendeeMentionAdapter(true, thereshold, getActivity(), mAttendeeList);
        adapter.setAttendeeListner(mSelectListner);
        etNote.setAdapter(adapter);


    }


    private void initHashTagAutoComplete(int thereshold) {

        mHashSelectListner = new hashTagSelectListner() {
            @Override
            public void onHasTagSelected(HashTag hashTag) {
                etNote.removeTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setAdapter(null);
                etNote.dismissDropDown();


                // Unlike the attendee path, nothing from hashTag is inserted; mTextBefore is
                // written back unchanged plus a space.
                StringBuffer sb = new StringBuffer(mTextBefore);

                mTextBefore = sb.toString();
                etNote.setText(mTextBefore + " ");

                etNote.addTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setSelection(etNote.length());
            }
        };


        HashTagAdapter adapter = new HashTagAdapter(true, thereshold, getActivity(), mHashTagList);
        adapter.setHashTagListner(mHashSelectListner);
        etNote.setAdapter(adapter);


    }

    private void initCommandAutoComplete() {
        String[] cmdArray = new String[]{".new [node name]", ".file", ".mute", ".media files"};
        ArrayList<String> list = new ArrayList<>(Arrays.asList(cmdArray));

        CommandSelectListener mSelectListner = new CommandSelectListener() {
            @Override
            public void onCommandSelected(String commandText) {
                etNote.removeTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setAdapter(null);
                etNote.dismissDropDown();

                // The command replaces the whole input rather than being inserted at the cursor.
                etNote.setText(commandText + " ");

                etNote.addTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setSelection(etNote.length());
            }
        };


        CommandAdapter adapter = new CommandAdapter(getActivity(), list);
        adapter.setCommandSelectListener(mSelectListner);
        etNote.setAdapter(adapter);


    }

    boolean isEdit = false;
    String parentNodeMessage;
    String editNodeMessageID;

    private void messageOptionDialog(final NodeDetails nodeDetails) {
        // Edit state is reset on each open, so a dismissed dialog never leaves an earlier edit
        // pending. Only the Edit button sets it again.
        isEdit = false;
        parentNodeMessage = "";
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.recycler_item_longpress_dialog);

        Button btnCopy = (Button) dialog.findViewById(R.id.copy);
        Button btnEdit = (Button) dialog.findViewById(R.id.edit);
        Button btnDelete = (Button) dialog.findViewById(R.id.delete);
        Button btnCancel = (Button) dialog.findViewById(R.id.cancel);

        View vCopy = (View) dialog.findViewById(R.id.vw_copy);
        View vEdit = (View) dialog.findViewById(R.id.vw_edit);
        View vDelete = (View) dialog.findViewById(R.id.vw_delete);


        btnCopy.setVisibility(View.GONE);
        vCopy.setVisibility(View.GONE);

        btnEdit.setVisibility(View.GONE);
        vEdit.setVisibility(View.GONE);

        btnDelete.setVisibility(View.GONE);
        vDelete.setVisibility(View.GONE);


        // Only the author sees Delete, and Edit only for MessageType "1". Copy is shown for type
        // "1" or for any non-empty text. This relies on UserID, MessageType and MessageText being
        // non-null.
        if (nodeDetails.UserID.equalsIgnoreCase(activity.util.user.userID)) {
            if (nodeDetails.MessageType.equalsIgnoreCase("1")) {
                btnEdit.setVisibility(View.VISIBLE);
                vEdit.setVisibility(View.VISIBLE);

                btnCopy.setVisibility(View.VISIBLE);
                vCopy.setVisibility(View.VISIBLE);

            } else if (nodeDetails.MessageText.length() > 0) {
                btnCopy.setVisibility(View.VISIBLE);
                vCopy.setVisibility(View.VISIBLE);
            }
            btnDelete.setVisibility(View.VISIBLE);
            vDelete.setVisibility(View.VISIBLE);
        } else {
            // show copy when not my post 
            if (nodeDetails.MessageType.equalsIgnoreCase("1")) {
                btnCopy.setVisibility(View.VISIBLE);
                vCopy.setVisibility(View.VISIBLE);
            } else if (nodeDetails.MessageText.length() > 0) {
                btnCopy.setVisibility(View.VISIBLE);
                vCopy.setVisibility(View.VISIBLE);
            }

        }

        if (activity.util.currentevents != null) {
            btnCopy.setTextColor(activity.util.currentevents.Branding.getFont());
            btnEdit.setTextColor(activity.util.currentevents.Branding.getFont());
            btnDelete.setTextColor(activity.util.currentevents.Branding.getFont());
            btnCancel.setTextColor(activity.util.currentevents.Branding.getFont());
        }

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", nodeDetails.MessageText);
                clipboard.setPrimaryClip(clip);
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isEdit = true;
                // These fields mark the next send from etNote as an edit of this message rather
                // than a new post.
                parentNodeMessage = nodeDetails.ParentNodeMessageID;
                editNodeMessageID = nodeDetails.NodeMessageID;
                etNote.setText(nodeDetails.MessageText);

            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Messages already sent ("true") are deleted through the server task and removed
                // locally only after a reply with a MessageID. Unsent ones are removed locally at
                // once.
                if (nodeDetails.sendStatus.equalsIgnoreCase("true")) {
                    // The millisecond time plus the user ID makes a request ID that differs per
                    // tap for the same user.
                    String requestID = String.valueOf(System.currentTimeMillis()) + activity.util.user.userID;

                    CompleteTask ctask = new CompleteTask() {
                        @Override
                        public void completeTask(Object mObject) {

                            if (mObject instanceof ParseEditDeleteNodeMsg) {
                                ParseEditDeleteNodeMsg pParser = (ParseEditDeleteNodeMsg) mObject;
                                if (!UtilClass.isNullOrBlank(pParser.MessageID)) {
                                    activity.databaseHandler.open();
                                    activity.databaseHandler.deleteMessageByMessageID(activity.util.currentevents.eventID, activity.util.user.userID, pParser.MessageID, pParser.ParentMessageID, pParser.nodeID);
                                    NodeDetails lastDetails = null;
                                    // After a delete, the node summary is rebuilt from the message
                                    // the server reports as the new last one. When there is none,
                                    // the summary fields are cleared to empty strings.
                                    if (!UtilClass.isNullOrBlank(pParser.LastMessageID)) {
                                        lastDetails = activity.databaseHandler.getNodeDetailsByID(activity.util.currentevents.eventID, pParser.nodeID, pParser.LastMessageID);
                                    }
                                    activity.notifyDeleteMessage(pParser.nodeID, pParser.MessageID, pParser.ParentMessageID, activity.util.user.userID);
                                    if (lastDetails != null) {
                                        activity.databaseHandler.updateModifiedNodeMessage(activity.util.currentevents.eventID, pParser.nodeID, lastDetails.MessageText, lastDetails.UserID, lastDetails.CreatedDate, 0);
                                    } else {
                                        activity.databaseHandler.updateModifiedNodeMessage(activity.util.currentevents.eventID, pParser.nodeID, "", "", "", 0);
                                    }
                                    activity.databaseHandler.close();
                                }
                            }
                        }
                    };

                    EditDeleteNodeMsgTask eTask = new EditDeleteNodeMsgTask(activity, false, ctask);
                    // The leading "1" is the task's first parameter for this delete call. The
                    // remaining order, message, node, user, request ID, text and parent, must
                    // match what EditDeleteNodeMsgTask reads.
                    eTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"1", nodeDetails.NodeMessageID, nodeDetails.NodeID, activity.util.user.userID, requestID, nodeDetails.MessageText, nodeDetails.ParentNodeMessageID});
                } else {
                    activity.databaseHandler.open();
                    activity.databaseHandler.deleteMessageByMessageID(activity.util.currentevents.eventID, nodeDetails.UserID, nodeDetails.NodeMessageID, nodeDetails.ParentNodeMessageID, nodeDetails.NodeID);
                    activity.databaseHandler.close();
                    updateDeleteMessage(nodeDetails.NodeID, nodeDetails.NodeMessageID, nodeDetails.ParentNodeMessageID, nodeDetails.UserID);

                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the edit state the same way opening the dialog does.
                isEdit = false;
                parentNodeMessage = "";
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
