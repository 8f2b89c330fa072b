package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EditDeleteNodeMsgTask;
import ws.e2m.main.asynctask.FileUploaderTask;
import ws.e2m.main.asynctask.MuteNodeTask;
import ws.e2m.main.asynctask.NodeDetailsTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.parser.ParseFileUpload;
import ws.e2m.main.parser.ParseMuteNode;
import ws.e2m.main.parser.ParseNodeDetails;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Chat screen for one node: shows its messages with paging and sticky headers, and sends text,
 * attachments, replies and edits. Lines that start with "." act as commands instead of being sent.
 */
public class NodeDetailsFragment extends Fragment{
    public String nodeID;
    View.OnClickListener toolBarClick;
    MainHome_Activity activity;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    String imageExtraText = "";
    String selectedFileName = "";
    ArrayList<NodeDetails> dataObject;
    ImageView btnNode;
    private TextView txt_topHeading;
    TextView tvListMsg;
    Activity m_activity;
    RecyclerView mRecyclerView;
    TextView btnSend;
    String base64ImageString = "", base64ImageThumbString = "", thumbImagePath, selectedFilePath;
    String parentNodeMessage = "";
    AutoCompleteTextView etNote;
    private boolean mTyping;
    private HashMap<String, Attendee> hm;
    private ArrayList<Attendee> mAttendeeList;
    private TextWatcher mAttendeeHashTagWatcher;
    private InputMethodManager imm;
    RelativeLayout rl_main,rl_TextViewContainer;
    StickyRecyclerHeadersDecoration headersDecor;
    NodeDetailsHeaderAdapter nodeDetailsHeaderAdapter;
    Nodes parentNodes;
    ArrayList<Attendee> nodeAttendee;
    boolean isBubbleView;
    boolean isLoadMore,isEdit,isDetailClick;
    String editNodeMessageID;
    int msgType, offset, limit;
    EditText searchView;
    int[] mUsernameColors;

    //<editor-fold desc="Fragment Overrided Methods">

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        // The search box, recycler view, note field and send button all come from this layout. The
        // title and node button are looked up on the host activity instead.
        View view = inflater.inflate(R.layout.fragment_nodedetails, container, false);

        activity = (MainHome_Activity) getActivity();

        imageLoader = ImageLoader.getInstance();
        // Images are decoded as RGB_565 and subsampled by powers of two, which keeps memory low. A
        // missing or failed image shows the placeholder drawable.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // These colours are read once per view creation. Any lookup that indexes into them must
        // stay inside the array's length.
        mUsernameColors = activity.getResources().getIntArray(R.array.username_colors);

        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        btnNode = (ImageView) getActivity().findViewById(R.id.btnNode);

        Bundle args = getArguments();
        // nodeID keeps its old value when the argument is missing, null or empty. This is what
        // lets a recreated view keep the node it was showing.
        if (args != null && args.containsKey("NODEID") && args.getString("NODEID") != null && args.getString("NODEID").length() > 0) {
            nodeID = args.getString("NODEID");
        }

        // Only a stored value of 1 turns on bubble view. A missing value, or any other value,
        // gives the plain list.
        if (activity.pref.getIntegerPref(AppPreferences.Storage.SETTING_THEAM.name()) == 1){
            isBubbleView = true;
        }else {
            isBubbleView = false;
        }

        // This map goes from the "@name" text inserted in the note to its Attendee. The DEL
        // handler reads it to undo a mention as one unit.
        hm = new HashMap<>();

        searchView = (EditText) view.findViewById(R.id.edtxt_search);
        searchView.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action only hides the keyboard. Filtering happens on every text
                // change below, so pressing the action must not run it again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        // imm is assigned further down in this method. By the time the user can
                        // press the action it has already been set.
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Every keystroke reruns the search, including when the box is cleared. Paging
                // further down stays disabled while the box holds any text.
                computeSearch(text);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
        rl_TextViewContainer = (RelativeLayout) view.findViewById(R.id.rl_TextViewContainer);

        etNote = (AutoCompleteTextView) view.findViewById(R.id.et_addnote_detail);
        etNote.setHint("Type your message here...");
        // The watcher is added here while mAttendeeHashTagWatcher still holds whatever value it
        // had at this point.
        etNote.addTextChangedListener(mAttendeeHashTagWatcher);
        etNote.setOnKeyListener(new View.OnKeyListener() {
            //DEL removes a whole "@name" mention and returns the attendee to the list
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean returnType = false;
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                    // Scans back from the cursor to the nearest space or '@'. A space, or reaching
                    // the start of the text, lets the key do a normal one-character delete.
                    int endPosition = etNote.getSelectionStart();
                    for (int index = endPosition; index >= 0; index--) {
                        if (index <= 0) {
                            returnType = false;
                            break;
                        }
                        Editable edit = etNote.getText();
                        // index is at least 1 at this point, so index - 1 never goes below zero.
                        String ss = "" + edit.charAt(index - 1);
                        if (ss.equalsIgnoreCase(" ")) {
                            returnType = false;
                            break;
                        } else if (ss.equalsIgnoreCase("@")) {


                            // Example: in "hi @Ann" with the cursor at 7, the '@' is found at
                            // index 4. The substring(3, 7) is "@Ann". If that key is in hm, all
                            // four characters are deleted and the attendee goes back to the
                            // suggestion list.
                            String replace = etNote.getText().toString().substring(index - 1, endPosition);
                            if (hm.get(replace.trim()) != null) {
                                mAttendeeList.add(hm.get(replace.trim()));
                                hm.remove(replace.trim());
                                int length = index - 1;
                                // Returning true consumes the key. Only the mention text is
                                // removed; the character before the '@' stays.
                                etNote.getText().delete(length, endPosition);
                                returnType = true;
                                break;
                            } else {
                                returnType = false;
                                break;
                            }
                        }
                    }
                }

                return returnType;
            }
        });
        tvListMsg = (TextView) view.findViewById(R.id.tvListMsg);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_mynodeDetails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(layoutManager);

        // isDetailClick is true when coming back from a screen this fragment opened. In that case
        // everything loaded so far (0 to offset+limit) is reloaded, so the earlier pages are kept.
        initDB();
        if (isDetailClick) {
            dataObject = getDataObject(nodeAttendee, 0, ( offset+limit ));
        }else {
            dataObject = getDataObject(nodeAttendee, offset, limit);
        }
        // Code below appends to dataObject and takes its size. It must never be null.
        if (dataObject == null) {
            dataObject = new ArrayList<>();
        }

    ArrayList<NodeDetails> copyData = new ArrayList<>();
        // The adapter gets its own copy. Later inserts into dataObject and into the adapter are
        // each done separately to keep the two lists in step.
        if (dataObject != null && !dataObject.isEmpty()) {
            copyData.addAll(dataObject);
        }

        if (copyData.size() > 0) {
        // Older pages are only requested if the first read returned something. An empty node never
        // pages.
        isLoadMore = true;
    }else {
        isLoadMore = false;
    }

    nodeDetailsHeaderAdapter = new NodeDetailsHeaderAdapter(isBubbleView);
    nodeDetailsHeaderAdapter.addAll(copyData);
    mRecyclerView.setAdapter(nodeDetailsHeaderAdapter);


    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (isBubbleView) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The floating date label is shown only while scrolling in bubble view. It
                        // is hidden as soon as scrolling stops.
                        tvListMsg.setVisibility(View.GONE);
                        break;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
            int displayedPosition = -1;
            if (manager instanceof LinearLayoutManager) {
                displayedPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                if (isBubbleView) {
                    if (displayedPosition > -1) {
                        NodeDetails nodeDetails = nodeDetailsHeaderAdapter.getItem(displayedPosition);
                        if (nodeDetails != null) {
                            tvListMsg.setVisibility(View.VISIBLE);
                            String gtStr = nodeDetails.CreatedDate;
                            String dateformat1 = "yyyy-MM-dd hh:mm:ss a";
                            String dateformat2 = "yyyy-MM-dd hh:mm a";
                            // Dates may be stored with or without seconds. Both are first
                            // normalised to "yyyy-MM-dd hh:mm a", then shown as e.g. "Mon, Jan
                            // 05".
                            boolean isSecondsFormat = UtilClass.isValidFormat(dateformat1, gtStr);
                            if (isSecondsFormat) {
                                gtStr = UtilClass.getNodeDetailsTime(gtStr, dateformat1, dateformat2);
                            } else {
                                gtStr = UtilClass.getNodeDetailsTime(gtStr, dateformat2, dateformat2);
                            }
                            gtStr = UtilClass.getNodeDetailsTime(gtStr, dateformat2, dateformat2);

                            gtStr = UtilClass.getNodeDisplayDate(gtStr, dateformat2, "EEE, MMM dd");
                            tvListMsg.setText(gtStr);
                        }
                    }
                }
            }

            // Reaching the top row loads the next older page. isLoadMore is cleared right away so
            // repeated scroll callbacks send only one request, and paging is off while a search is
            // active.
            if (displayedPosition == 0 && isLoadMore && searchView.getText().toString().length() == 0) {
                System.out.println("displayedPosition-----------------" + displayedPosition);
                isLoadMore = false;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (UtilClass.isNetworkAvailable(activity)) {
                            // pages are 1-based; request the one after those already loaded
                            int pageCount = (offset +  limit) / limit;
                            int nextPage = pageCount + 1;
                            new NodeDetailsTask(activity, activity.databaseHandler, false,
                                    new CompleteTask() {
                                        @Override
                                        public void completeTask(Object results) {
                                            // The request can finish after the fragment has been
                                            // detached. Touching views or the activity then would
                                            // be invalid.
                                            if (!isAdded()) {
                                                return;
                                            }
                                            isLoadMore = false;
                                            if (results instanceof ParseNodeDetails) {
                                                ParseNodeDetails nodeDetails = (ParseNodeDetails) results;
                                                if (nodeDetails.nodeDetailsList != null && !nodeDetails.nodeDetailsList.isEmpty()) {
                                                    // The server result only signals that more data
                                                    // arrived. The rows actually shown are read back
                                                    // from local storage, starting after those already
                                                    // shown.
                                                    int startPos = dataObject.size();
                                                    ArrayList<NodeDetails> myReportlist = getDataObject(nodeAttendee, startPos, limit);
                                                    if (myReportlist != null && !myReportlist.isEmpty()) {
                                                        int moveLastposition = myReportlist.size();
                                                        // Older messages go at the front of both lists.
                                                        // Scrolling to the count of inserted rows keeps the
                                                        // row the user was looking at in place.
                                                        dataObject.addAll(0, myReportlist);
                                                        nodeDetailsHeaderAdapter.addAll(0, myReportlist);
                                                        mRecyclerView.scrollToPosition(moveLastposition );
                                                    }
                                                    // offset advances only when the server returned
                                                    // rows. An empty page leaves isLoadMore false, which
                                                    // ends paging for good.
                                                    offset = offset + limit;
                                                    isLoadMore = true;
                                                }
                                            } else {
                                                // Any other kind of result re-enables paging, so a
                                                // failed call can be retried by scrolling to the top
                                                // again.
                                                isLoadMore = true;
                                            }
                                        }
                                    }).execute(activity.util.currentevents.eventID,
                                    nodeID,
                                    activity.util.user.userID,
                                    String.valueOf(nextPage),
                                    String.valueOf(limit));
                        }
                    }
                });
            }
        }
    });

    headersDecor = new StickyRecyclerHeadersDecoration(nodeDetailsHeaderAdapter);
    mRecyclerView.addItemDecoration(headersDecor);
    //Add an AdapterDataObserver to invalidate headers when the data changes.
    nodeDetailsHeaderAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            headersDecor.invalidateHeaders();
        }
    });

    if (!isDetailClick) {
        if (dataObject != null && !dataObject.isEmpty()) {
            // A fresh open starts at the newest message, which is at the bottom. When returning
            // from a detail screen, the position is left alone.
            mRecyclerView.scrollToPosition(dataObject.size() - 1);
        }
    }

        if (isDetailClick) {
        isDetailClick = false;
        // When returning from a detail screen, headers are refreshed after a one-second delay
        // instead of fetching new data.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                headersDecor.invalidateHeaders();
                nodeDetailsHeaderAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }else {
        loadIncrementalData();
    }

    ImageView btnAttach = (ImageView) view.findViewById(R.id.iv_sendFile);
    btnAttach.setContentDescription("Send file");

    btnAttach.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The attach button does nothing while editing. If a reply target is set, the first
            // tap only clears that target and does not open the chooser.
            if (!isEdit) {
                if (parentNodeMessage.length() == 0) {
                    parentNodeMessage = "";
                    imageExtraText = "";
                    base64ImageString = "";
                    base64ImageThumbString = "";
                    selectedFilePath = null;
                    thumbImagePath = null;
                    msgType = 0;

                    showFileChooserDialog();
                } else {
                    parentNodeMessage = "";
                }
            }
        }
    });

    btnSend = (TextView) view.findViewById(R.id.btnSend);
    btnSend.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            if (!isEdit) {
                String noteTxt = etNote.getText().toString();
                // Command lines are checked by prefix and are never sent as messages. Each one
                // clears the reply target and the attachment type before acting.
                if (noteTxt.startsWith(".new [node name]")) {
                    etNote.setText("");
                    parentNodeMessage = "";
                    msgType = 0;
                    isEdit = false;
                    // isDetailClick is set so that, when the user comes back, the loaded pages are
                    // rebuilt as they were instead of restarting at the first page.
                    isDetailClick = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("NODEID", "0");
                    SelectPersonGroupFragment selectPersonGroupFragment = new SelectPersonGroupFragment();
                    selectPersonGroupFragment.setArguments(bundle);

                    if (activity.util.isTablet) {
                        activity.util.startTabletDetailsFragment(activity,
                                selectPersonGroupFragment,
                                "SelectPersonGroupFragment", true, true);
                    } else {
                        activity.util.startFragment(activity,
                                selectPersonGroupFragment,
                                "SelectPersonGroupFragment", true);
                    }
                    return;
                } else if (noteTxt.startsWith(".file")) {
                    selectedFilePath = null;
                    etNote.setText("");
                    parentNodeMessage = "";
                    msgType = 0;
                    isEdit = false;
                    showResourceDialog();
                    return;
                } else if (noteTxt.startsWith(".mute")) {
                    etNote.setText("");
                    parentNodeMessage = "";
                    msgType = 0;
                    isEdit = false;
                    if (UtilClass.isNetworkAvailable(activity)) {
                        if (parentNodes != null) {
                            final String isMute;
                            // Sends the opposite of the current mute state ("1" means mute). The
                            // local flag and database are updated only when the server's
                            // statusCode is "1".
                            if (parentNodes.IsMute.equalsIgnoreCase("true")) {
                                isMute = "0";
                            } else {
                                isMute = "1";
                            }
                            new MuteNodeTask(activity, false, new CompleteTask() {
                                @Override
                                public void completeTask(Object results) {
                                    if (results instanceof ParseMuteNode) {
                                        ParseMuteNode muteNode = (ParseMuteNode) results;
                                        if (muteNode.statusCode.equalsIgnoreCase("1")) {
                                            boolean muteFlage = isMute.equalsIgnoreCase("1");
                                            activity.databaseHandler.open();
                                            activity.databaseHandler.updateNodeMute(activity.util.currentevents.eventID, parentNodes.NodeID, String.valueOf(muteFlage));
                                            activity.databaseHandler.close();
                                            parentNodes.IsMute = String.valueOf(muteFlage);
                                        }
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    activity.util.currentevents.eventID,
                                    activity.util.user.userID,
                                    "1",
                                    parentNodes.NodeID,
                                    isMute);
                        }
                    }
                    return;
                } else if (noteTxt.startsWith(".media files")) {
                    etNote.setText("");
                    parentNodeMessage = "";
                    msgType = 0;
                    isEdit = false;
                    showFileChooserDialog();
                    return;
                } else {
                    // Types 2 to 5 are attachments and may be sent with empty text. Type 0 needs
                    // non-blank text.
                    boolean isAttachmentFile = (msgType == 2 || msgType == 3 || msgType == 4 || msgType == 5);
                    if (noteTxt.trim().length() > 0 || isAttachmentFile) {
                        mTyping = false;
                        long txstamp = System.currentTimeMillis();
                        // The local message ID is the current time in milliseconds followed by the
                        // user ID. This ID is also the timestamp used later to find the row again
                        // after upload.
                        String nodeMessageID = String.valueOf(txstamp) + activity.util.user.userID;

                        NodeDetails details = new NodeDetails();
                        details.EventID = activity.util.currentevents.eventID;
                        details.UserID = activity.util.user.userID;
                        details.NodeMessageID = nodeMessageID;
                        details.ParentNodeMessageID = parentNodeMessage;
                        details.MessageText = noteTxt;
                        details.NodeID = nodeID;
                        details.IsStarred = "false";
                        details.sendStatus = "false";
                        details.MessageType = "1";
                        details.CreatedDate = UtilClass.getGMTDate("yyyy-MM-dd hh:mm a", new Date(txstamp));
                        details.SortedDate = UtilClass.convertDateFormat(details.CreatedDate,"yyyy-MM-dd hh:mm a", "yyyy-MM-dd HH:mm");
                        details.LastPostedUserName = "You";
                        details.displayTime = UtilClass.getNodeDetailsTime(details.CreatedDate, "yyyy-MM-dd hh:mm a", "hh:mm a");

                        if (msgType == 2) {
                            String imageName = "";
                            // For types 2, 3 and 5, selectedFilePath must be non-null. Types 3 and
                            // 5 also need a '.' in the path, otherwise substring throws.
                            String extension = selectedFilePath.substring(selectedFilePath.trim().lastIndexOf('.') + 1);
                            imageName = nodeMessageID + "." + extension;
                            details.CFile = selectedFilePath;
                            details.MessageText = imageExtraText;
                            details.fileName = imageName;
                            details.File_Thumbnail = thumbImagePath;
                            details.MessageType = String.valueOf(msgType);
                        } else if (msgType == 3) {
                            String imageName = "";
                            String thumbImageName = "";
                            String fileSelected = selectedFilePath.substring(selectedFilePath.lastIndexOf('.'));
                            imageName = nodeMessageID + fileSelected;
                            details.CFile = selectedFilePath;
                            details.MessageText = imageExtraText;
                            details.fileName = imageName;
                            // Type 3 requires a thumbnail path containing a '.'. Type 5 checks for
                            // one first and leaves thumbName empty when there is none.
                            thumbImageName = "thumb_" + nodeMessageID + thumbImagePath.substring(thumbImagePath.lastIndexOf('.'));
                            details.File_Thumbnail = thumbImagePath;
                            details.thumbName = thumbImageName;
                            details.MessageType = String.valueOf(msgType);
                        } else if (msgType == 4) {
                            String filename = selectedFileName;
                            details.CFile = selectedFilePath;
                            details.fileName = filename;
                            details.MessageType = String.valueOf(msgType);
                            details.MessageText = selectedFileName;
                        } else if (msgType == 5) {
                            String imageName = "";
                            String thumbImageName = "";
                            String fileSelected = selectedFilePath.substring(selectedFilePath.lastIndexOf('.'));
                            imageName = nodeMessageID + fileSelected;
                            details.CFile = selectedFilePath;
                            details.MessageText = imageExtraText;
                            details.fileName = imageName;
                            if (thumbImagePath != null && thumbImagePath.length() > 0 && thumbImagePath.lastIndexOf('.') > -1) {
                                thumbImageName = "thumb_" + nodeMessageID + thumbImagePath.substring(thumbImagePath.lastIndexOf('.'));
                                details.File_Thumbnail = thumbImagePath;
                            }
                            details.thumbName = thumbImageName;
                            details.MessageType = String.valueOf(msgType);
                        }
                        ArrayList<NodeDetails> list = new ArrayList<NodeDetails>(1);
                        list.add(details);
                        activity.databaseHandler.open();
                        // The message is saved locally with sendStatus "false" before upload. This
                        // means it shows up even if the upload fails.
                        activity.databaseHandler.insertOrUpdateNodeDetails(list);
                        activity.databaseHandler.close();
                        if (parentNodes != null && parentNodes.IsMute.equalsIgnoreCase("false")) {
                            playSound(activity, R.raw.tap_crisp);
                        }

                        // A message with no reply target is added to the end of the list. A reply
                        // is instead attached to its parent's comment list, searching from the
                        // newest row. If the parent isn't loaded, the reply is not shown in the
                        // list.
                        if (parentNodeMessage.length() == 0) {
                            dataObject.add(details);
                            nodeDetailsHeaderAdapter.add(details);
                            int nodeCount = nodeDetailsHeaderAdapter.getItemCount();
                            mRecyclerView.scrollToPosition(nodeCount - 1);
                        } else {
                            if (nodeDetailsHeaderAdapter != null) {
                                for (int index = nodeDetailsHeaderAdapter.getItemCount() - 1; index >= 0; index--) {
                                    NodeDetails nodeDetails = nodeDetailsHeaderAdapter.getItem(index);
                                    if (nodeDetails.NodeMessageID.equalsIgnoreCase(parentNodeMessage)) {
                                        if (nodeDetails.commentList == null) {
                                            nodeDetails.commentList = new ArrayList<>();
                                        }
                                        nodeDetails.commentList.add(details);
                                        nodeDetailsHeaderAdapter.notifyItemChanged(index);
                                        break;
                                    }
                                }
                            }
                        }

                        new FileUploaderTask(activity, false,
                                details.MessageType, details.NodeID,
                                details.NodeMessageID, details.MessageText,
                                details.CFile, details.File_Thumbnail,
                                details.ParentNodeMessageID, new CompleteTask() {
                            @Override
                            public void completeTask(Object results) {
                                if (results instanceof ParseFileUpload) {
                                    ParseFileUpload fileUpload = (ParseFileUpload) results;
                                    // The upload counts as accepted if the status is "true" or a
                                    // server MessageID came back. Either one is enough.
                                    if (fileUpload.statusCode.equalsIgnoreCase("true") || !UtilClass.isNullOrBlank(fileUpload.MessageID)) {

                                        // local thumbnail to remove once it has been uploaded
                                        String localThumbnail = null;
                                        String filePath = "", filePath1 = "";
                                        String chatMessage = "";
                                        activity.databaseHandler.open();
                                        // The local row is found by node, user and timestamp. This
                                        // is how the server's MessageID and file paths get
                                        // attached to it.
                                        NodeDetails fileNodes = activity.databaseHandler.getNodeDetailsByID(activity.util.currentevents.eventID, fileUpload.nodeID, activity.util.user.userID, fileUpload.TimeStamp);
                                        if (fileNodes != null) {
                                            chatMessage = fileNodes.MessageText;
                                            if (fileNodes.MessageType.equalsIgnoreCase("2") || fileNodes.MessageType.equalsIgnoreCase("3")) {
                                                String extension = fileNodes.CFile.substring((fileNodes.CFile.trim()).lastIndexOf('.'));
                                                filePath = fileUpload.FilePath;
                                                localThumbnail = fileNodes.File_Thumbnail;
                                                if (fileNodes.MessageType.equalsIgnoreCase("3")) {
                                                    String extension1 = fileNodes.File_Thumbnail.substring(fileNodes.File_Thumbnail.trim().lastIndexOf('.'));
                                                }
                                                filePath1 = fileUpload.FileThumbPath;
                                            } else if (fileNodes.MessageType.equalsIgnoreCase("4")) {
                                                filePath = fileNodes.CFile;
                                                filePath1 = "";
                                            } else if (fileNodes.MessageType.equalsIgnoreCase("5")) {
                                                String extension = fileNodes.CFile.substring(fileNodes.CFile.trim().lastIndexOf('.'));
                                                filePath = fileUpload.FilePath;
                                                if(fileNodes.File_Thumbnail != null && fileNodes.File_Thumbnail.trim().lastIndexOf('.') > -1) {
                                                    localThumbnail = fileNodes.File_Thumbnail;
                                                    String extension1 = fileNodes.File_Thumbnail.substring(fileNodes.File_Thumbnail.trim().lastIndexOf('.'));
                                                    filePath1 = fileUpload.FileThumbPath;
                                                }
                                            }
                                        }
                                        // This update runs even when the local row was not found.
                                        // In that case the file paths are empty strings.
                                        activity.databaseHandler.updateSendMessageByTimeStamp(activity.util.currentevents.eventID,
                                                activity.util.user.userID,
                                                fileUpload.MessageID,
                                                filePath, fileUpload.nodeID,
                                                fileUpload.TimeStamp,
                                                filePath1);

                                        // The node's last-message summary uses a label for image,
                                        // video and file messages. For text and type 5 it uses the
                                        // message text.
                                        if (fileNodes != null && fileNodes.MessageType.equalsIgnoreCase("2")) {
                                            chatMessage = "Image";
                                        } else if (fileNodes != null && fileNodes.MessageType.equalsIgnoreCase("3")) {
                                            chatMessage = "Video";
                                        } else if (fileNodes != null && fileNodes.MessageType.equalsIgnoreCase("4")) {
                                            chatMessage = "File";
                                        }
                                        activity.databaseHandler.updateModifiedNodeMessage(activity.util.currentevents.eventID, fileUpload.nodeID, chatMessage, activity.util.user.userID, UtilClass.getGMTDate("yyyy-MM-dd hh:mm a", new Date(System.currentTimeMillis())), 0);
                                        activity.databaseHandler.close();
                                        if (fileNodes != null) {
                                            activity.notifyUpdateMessage(fileUpload.nodeID, fileUpload.MessageID, fileUpload.TimeStamp, fileNodes.ParentNodeMessageID, filePath, filePath1, chatMessage, activity.util.user.userID, 0);
                                        }
                                        // Types 2, 3 and (when a thumbnail exists) 5 delete their
                                        // local thumbnail once the upload succeeds.
                                        if(localThumbnail != null)
                                            activity.util.deleteFile(localThumbnail);
                                    }
                                }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                String editNoteTxt = etNote.getText().toString();
                // An edit changes the local row first, and then the list. The node's last-message
                // summary is changed only when the edited message is not a reply.
                if (editNoteTxt.trim().length() > 0) {
                    activity.databaseHandler.open();
                    activity.databaseHandler.updateEditMessageByMessageID(activity.util.currentevents.eventID, activity.util.user.userID, editNodeMessageID, parentNodeMessage, nodeID, editNoteTxt);
                    if(UtilClass.isNullOrBlank(parentNodeMessage)) {
                        activity.databaseHandler.updateModifiedNodeMessage(activity.util.currentevents.eventID, nodeID, editNoteTxt, activity.util.user.userID, UtilClass.getGMTDate("yyyy-MM-dd hh:mm a", new Date(System.currentTimeMillis())), 0);
                    }
                    activity.databaseHandler.close();
                    updateEditMessage(nodeID, editNodeMessageID, parentNodeMessage, editNoteTxt);

                    mTyping = false;
                    long txstamp = System.currentTimeMillis();
                    String nodeMessageID = String.valueOf(txstamp) + activity.util.user.userID;
                    // The first argument "0" selects the edit action on this task. The new ID is
                    // sent along, built the same way as for a new message.
                    new EditDeleteNodeMsgTask(activity, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0", editNodeMessageID, nodeID, activity.util.user.userID, String.valueOf(nodeMessageID), editNoteTxt, parentNodeMessage);
                }
            }
            // After any send or edit, all compose state is reset. This also runs after an empty
            // send that did nothing, but not after a command, which returns earlier.
            etNote.setText("");
            etNote.setHint("Type your message here...");
            parentNodeMessage = "";
            base64ImageString = "";
            imageExtraText = "";
            base64ImageThumbString = "";
            selectedFilePath = null;
            thumbImagePath = null;
            msgType = 0;
            isEdit = false;
            editNodeMessageID = "";
            selectedFileName = "";
        }
    });
    toolBarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marked so that returning here reloads every page already loaded. parentNodes must be
            // set before this listener runs.
            isDetailClick = true;
            Fragment fragment = new NodeDetailsForEdits();
            Bundle bundle = new Bundle();
            bundle.putString("NODEID", parentNodes.NodeID);
            fragment.setArguments(bundle);
            if (activity.util.isTablet) {
                activity.util.startTabletDetailsFragment(activity, fragment, "NodeDetailsFragment", true, true);
            } else
                activity.util.startFragment(activity, fragment, "NodeDetailsFragment", true);
        }
    };

    return view;
}
//</editor-fold>

}
