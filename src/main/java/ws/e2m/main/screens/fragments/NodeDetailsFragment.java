/*
 * Shows one node's message thread. Messages are read from the local database in pages, sorted by
 * creation time, and given poster names, colours and comment lists. They are listed in a
 * RecyclerView, either under sticky date headers or as left and right bubbles. The composer offers
 * @mention, #tag and dot-command suggestions, and sends text or attachments by first inserting an
 * unsent row locally and then starting FileUploaderTask, whose callback swaps in the server ID and
 * file paths. The attachment dialogs only fill shared composer fields (msgType, selectedFilePath,
 * thumbImagePath, imageExtraText) and then click the send button, which reads those fields and
 * resets them. dataObject and the adapter's list are kept side by side, so the public update
 * methods change both, and onCreateView must run initDB before getDataObject because names and
 * colours come from the attendee list that initDB loads.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;
import ws.e2m.main.adapters.AttendeeMentionAdapter;
import ws.e2m.main.adapters.HashTagAdapter;
import ws.e2m.main.models.HashTagSelectListener;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AttendeeSelectListener;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.SoftKeyboard;
import ws.e2m.main.util.UtilClass;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import java.util.Date;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EditDeleteNodeMsgTask;
import ws.e2m.main.asynctask.FileUploaderTask;
import ws.e2m.main.asynctask.MuteNodeTask;
import ws.e2m.main.asynctask.NodeDetailsTask;
import ws.e2m.main.parser.ParseFileUpload;
import ws.e2m.main.parser.ParseMuteNode;
import ws.e2m.main.parser.ParseNodeDetails;
import ws.e2m.main.util.AppPreferences;
import android.content.res.Configuration;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import ws.e2m.main.adapters.CommandAdapter;
import ws.e2m.main.models.CommandSelectListener;
import ws.e2m.main.parser.ParseEditDeleteNodeMsg;
import ws.e2m.main.screens.DisplayImageActivity;
import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import java.io.File;
import ws.e2m.main.adapters.ResourceExpandableAdapter;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.screens.GoogleDriveActivity;
import ws.e2m.main.screens.ImageGalleryActivity;
import ws.e2m.main.screens.VideoGalleryActivity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ProgressBar;
import androidx.fragment.app.FragmentManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import id.zelory.compressor.Compressor;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import ws.e2m.main.adapters.NodeDetailsAdapter;
import ws.e2m.main.models.LayoutChild;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import android.webkit.MimeTypeMap;
import ws.e2m.main.asynctask.FileDownloadTask;
import ws.e2m.main.asynctask.MessageBookmarkTask;
import ws.e2m.main.asynctask.NodeVideoDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.parser.ParseResultSet;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.screens.PlayVideoActivity;

/**
 * The request codes below are matched in onActivityResult to decide how a returned Intent is read.
 * Each launch site must pass its own code, or two pickers would be handled the same way.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked", "deprecation"})
public class NodeDetailsFragment extends Fragment {
    private static final int FROM_CAMERA = 1000;
    private static final int FROM_GALLERY = 1100;
    private static final int FROM_GALLERY_VIDEO = 1200;
    private static final int FROM_GOOGLE_DRIVE = 1300;
    private static final int FROM_CAMERA_VIDEO = 1400;
    // Set in onAttach and used at the very start of onCreateView to adjust the font scale, before
    // the activity field below has been assigned from getActivity().
    Activity m_activity;
    // The host activity, assigned in onCreateView. Nearly every method reaches the database
    // handler, util, prefs and user through it, so none of them may run before onCreateView has
    // assigned it.
    MainHome_Activity activity;
    // Click handler for the toolbar heading, built at the end of onCreateView. onResume attaches
    // it and onPause removes it, because the heading belongs to the activity and other screens
    // share it.
    View.OnClickListener toolBarClick;
    // Colour palette loaded from resources in onCreateView. getUsernameColor indexes into it, so
    // initDB, which calls getUsernameColor, must run after it is loaded.
    int[] mUsernameColors;
    EditText searchView;
    TextView tvListMsg;
    RecyclerView mRecyclerView;
    DisplayImageOptions options;
    // The full list of top-level messages loaded so far, in ascending date order. The adapter may
    // show a filtered subset after computeSearch, so each update method searches and changes this
    // list and the adapter separately.
    ArrayList<NodeDetails> dataObject;
    // The RecyclerView adapter defined at the end of this class. It keeps its own list and also
    // drives the sticky header decoration through getHeaderId.
    NodeDetailsHeaderAdapter nodeDetailsHeaderAdapter;
    RelativeLayout rl_main;
    RelativeLayout rl_TextViewContainer;
    // At most one tap sound plays at a time: playSound stops and releases any previous player
    // before it creates a new one.
    MediaPlayer mMediaPlayer;
    // Node whose thread is shown. It comes from the "NODEID" argument and is compared, ignoring
    // case, with the nodeID passed to every public update method, so events for other nodes are
    // ignored.
    public String nodeID;

    // Send button. The composer watcher enables it and colours it blue when the text is not blank.
    // The attachment and resource dialogs also call performClick on it directly, so it is the
    // single path for every outgoing message.
    TextView btnSend;

    // Permission request codes. onRequestPermissionsResult uses them to resume the right chain;
    // the camera codes go on to the storage check before a capture starts.
    private final int PERMISSION_INT_CAMERA = 3213;
    private final int PERMISSION_INT_STORAGE = 3214;
    private final int PERMISSION_INT_CAMERA_VIDEO = 3215;
    private final int PERMISSION_INT_STORAGE_VIDEO = 3216;

    private final int PERMISSION_INT_READ_IMAGE_STORAGE = 3217;
    private final int PERMISSION_INT_READ_VIDEO_STORAGE = 3218;


    // Caption typed in an attachment dialog. For image, video and drive-file messages it replaces
    // the composer text as MessageText.
    String imageExtraText = "";
    // Shared image loader singleton. It loads the node icon and every message thumbnail with the
    // options built in onCreateView.
    ImageLoader imageLoader;
    ImageView btnNode;

    // for mentions -----------------------------------------------------------------
    private AttendeeSelectListener mSelectListner;
    // Listener for the hashtag suggestion list. It is rebuilt each time a '#' is typed, so it
    // always refers to the current mStartIndex.
    private HashTagSelectListener mHashSelectListner;
    // Attendees offered for @mentions. Choosing one removes it from this list and stores it in hm,
    // and deleting the whole mention with DEL puts it back, so each attendee is offered at most
    // once per message.
    private ArrayList<Attendee> mAttendeeList;
    // Mentions inserted into the current text, keyed by "@" plus the attendee name with spaces
    // turned into underscores. The DEL key handler looks up exactly this key to decide whether a
    // word is a real mention.
    private HashMap<String, Attendee> hm;
    // Hashtag suggestions from the database. updateHashTag can replace the list; the new one is
    // used the next time a '#' is typed.
    private ArrayList<HashTag> mHashTagList;
    String base64ImageString = "", base64ImageThumbString = "", thumbImagePath = null;
    // Local path or URL of the attachment about to be sent. The dialogs set it and the send
    // handler reads it for types 2 to 5, then resets it to null.
    String selectedFilePath = null;
    Uri mCapturedImageURI = null;
    // The message composer. Its adapter changes between mention, hashtag and command suggestion
    // lists depending on the character last typed.
    AutoCompleteTextView etNote;
    // NodeMessageID of the message being commented on or edited. When empty, a send creates a
    // top-level post; when set, the new message is attached to that parent's comment list.
    String parentNodeMessage = "";
    // With isEdit, marks an edit started from the long-press dialog. While isEdit is true the send
    // button updates this message instead of creating a new one, and the attach button does
    // nothing.
    String editNodeMessageID = "";
    boolean isEdit = false;
    // Display name of a chosen resource file (type 4), sent as both its file name and its message
    // text.
    String selectedFileName = "";
    // Index in the composer text of the '@' or '#' that opened the current suggestion list. The
    // watcher compares against it and the select listeners splice the chosen text in from there.
    private int mStartIndex;
    // Heading in the activity's toolbar, not in this fragment's layout. It shows the node's
    // display name and takes toolBarClick while the fragment is resumed.
    private TextView txt_topHeading;

    // Matches a whole word made of '#' signs followed by letters, digits, '-' or '_'. matches()
    // needs the entire word, so "#team_1" becomes a link but "#team!" does not.
    private Pattern tagMatcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
    // Same as the tag pattern but also allows '.', so "@ann.lee" is linked as one mention.
    private Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");
    // Accepts an optional http or https scheme, an optional "www" prefix, a host with at least one
    // dotted part, and an optional path. "example.com/a?b=1" matches, while a single bare word
    // without a dot does not.
    private Pattern urlMatcher = Pattern.compile("^(http://|https://)?(www.)?[a-zA-Z_0-9\\-]+(\\.\\w[a-zA-Z_0-9\\-]+)+(/[#&\\n\\-=?\\+\\%/\\.\\w]+)?$");

    // Snapshot of the composer text taken on every change. The select listeners build the
    // replacement text from it instead of reading the field again.
    private String mTextBefore = "";
    // Chosen in onCreateView from the SETTING_THEAM preference; the value 1 selects the bubble
    // layout and also enables the floating date label while scrolling.
    boolean isBubbleView = false;

    // True from the first keystroke until onTypingTimeout or a send clears it, so only one "typing
    // started" signal is sent per burst of typing.
    private boolean mTyping = false;
    // Posts onTypingTimeout. The watcher removes and re-posts it on every change, so it fires only
    // after a quiet pause.
    private Handler mTypingHandler = new Handler();
    // Sticky header decoration for the list. Its cached headers are invalidated when the adapter
    // data changes and when the configuration changes.
    StickyRecyclerHeadersDecoration headersDecor;

    SoftKeyboard softKeyboard;
    private InputMethodManager imm;
    // Node row for nodeID, loaded by initDB. The mute command, the typing filter and the toolbar
    // click read it; updateMute keeps its IsMute flag current.
    Nodes parentNodes;

    // Attachment kind for the next send: 0 plain text, 2 image, 3 video, 4 resource file, 5 drive
    // file. The dialogs set it just before clicking send, and send resets it to 0.
    int msgType = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    // Start of the last page loaded from the database. Scrolling to the top requests page (offset
    // + limit) / limit + 1 and then advances offset by limit.
    int offset = 0;
    int limit = UtilClass.fetchDataLimit;

    // Attendees for the node's CreatedBy value, each with a colorCode from getUsernameColor.
    // mapNodeUser resolves poster names from it, and it stays null when the node has no CreatedBy.
    ArrayList<Attendee> nodeAttendee = null;

    // Guards paging. It is cleared before a request starts, so repeated scroll callbacks send only
    // one request, and set again when a page arrives or the request fails.
    boolean isLoadMore = true;
    // Set before opening another screen from this one. When the view is created again on return,
    // onCreateView reloads every page shown so far and skips the server refresh, then clears the
    // flag.
    boolean isDetailClick = false;


    // Runs 2000 ms after the last change to the composer text. It sends the stop signal only if a
    // start signal is still outstanding.
    private Runnable onTypingTimeout = new Runnable() {
        @Override
        public void run() {
            if (!mTyping) return;
            mTyping = false;
            activity.startStopTyping(activity.util.user.userID, nodeID, false);
        }
    };


    // Composer watcher: turns the send button on or off, opens or closes the suggestion lists
    // based on the character just before the cursor, records how far the current mention or tag
    // reaches, and debounces the typing signal.
    private TextWatcher mAttendeeHashTagWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The cursor position. The character just typed is at checkIndex - 1, so 0 means
            // nothing sits before the cursor.
            int checkIndex = etNote.getSelectionStart();
            if (!s.toString().trim().isEmpty()) {
                btnSend.setEnabled(true);
                btnSend.setTextColor(Color.parseColor("#017dff"));
            } else {
                btnSend.setEnabled(false);
                btnSend.setTextColor(Color.GRAY);
            }
            // Snapshot for the select listeners, which rebuild the text from it after a suggestion
            // is chosen.
            mTextBefore = s.toString();
            if (checkIndex > 0) {
                char currentChar = s.charAt(checkIndex - 1);
                // An '@' anywhere opens attendee suggestions anchored at its index; a '#' does the
                // same for hashtags.
                if (currentChar == '@') {
                    mStartIndex = checkIndex - 1;
                    initAttendeeAutoComplete(mStartIndex);
                } else if (currentChar == '#') {
                    mStartIndex = checkIndex - 1;
                    initHashTagAutoComplete(mStartIndex);
                } else if (checkIndex == 1 && currentChar == '.') {
                    initCommandAutoComplete();
                } else if (currentChar == ' ') {
                    etNote.setAdapter(null);
                } else if (checkIndex == 1 && currentChar != ' ') {
                    etNote.setAdapter(null);
                }

                // Once at least one character follows the trigger, the adapters learn the end of
                // the partial word. Example: text "hi @Jo" with the cursor at 6 and mStartIndex 3
                // gives "@Jo", so AttendeeMentionAdapter.mEndIndex becomes 6.
                if (checkIndex - 1 > mStartIndex) {
                    String subString = mTextBefore.substring(mStartIndex, checkIndex);
                    if (subString.startsWith("@")) {
                        // mEndIndex is a static field shared with the adapter, so the select
                        // listener reads the same end position that was stored here.
                        AttendeeMentionAdapter.mEndIndex = checkIndex;
                    } else if (subString.startsWith("#")) {
                        HashTagAdapter.mEndIndex = checkIndex;
                    }
                }
            }

            // Only the first change of a burst sends the start signal; later changes just push the
            // timeout back.
            if (!mTyping) {
                mTyping = true;
                activity.startStopTyping(activity.util.user.userID, nodeID, true);
            }
            // Removing before posting restarts the 2-second countdown on each change, so the stop
            // signal follows the last keystroke rather than the first.
            mTypingHandler.removeCallbacks(onTypingTimeout);
            mTypingHandler.postDelayed(onTypingTimeout, 2000);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    //<editor-fold desc="Fragment Overrided Methods">

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        // The layout holds the search box, the composer, the attach and send controls, the
        // floating date label and the RecyclerView looked up below.
        View view = inflater.inflate(R.layout.fragment_nodedetails, container, false);

        // Must be assigned before anything that reads activity, which is almost every call made
        // from here on.
        activity = (MainHome_Activity) getActivity();

        imageLoader = ImageLoader.getInstance();
        // Shared display options: a fallback drawable for empty or failed loads, memory and disk
        // caching, power-of-two downsampling, RGB_565 to halve memory per pixel, EXIF-based
        // rotation and a 300 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Loaded before initDB, because initDB colours each attendee through getUsernameColor,
        // which indexes this array.
        mUsernameColors = activity.getResources().getIntArray(R.array.username_colors);

        // Both views are looked up on the activity, so the fragment shows, hides and rebinds them
        // in onResume and onPause.
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        btnNode = (ImageView) getActivity().findViewById(R.id.btnNode);

        Bundle args = getArguments();
        // nodeID is replaced only by a non-empty argument, so a fragment whose view is created
        // again keeps the node it already had.
        if (args != null && args.containsKey("NODEID") && args.getString("NODEID") != null && args.getString("NODEID").length() > 0) {
            nodeID = args.getString("NODEID");
        }

        // A theme setting of 1 selects the bubble layout, which puts own messages on the right and
        // hides the sticky headers.
        if (activity.pref.getIntegerPref(AppPreferences.Storage.SETTING_THEAM.name()) == 1){
            isBubbleView = true;
        }else {
            isBubbleView = false;
        }

        // Mention map for the current composer text, cleared each time a view is created.
        hm = new HashMap<>();

        searchView = (EditText) view.findViewById(R.id.edtxt_search);
        // mutate() gives this view its own copy of the background, so the black tint does not
        // change other views that share the drawable.
        searchView.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, because the text watcher below already
                // filters on every keystroke.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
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
                // Each change filters the adapter through computeSearch; an empty query puts the
                // full loaded list back.
                computeSearch(text);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Used to hide the keyboard after search and send, and to force it open when the comment
        // action is tapped.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
        rl_TextViewContainer = (RelativeLayout) view.findViewById(R.id.rl_TextViewContainer);

        etNote = (AutoCompleteTextView) view.findViewById(R.id.et_addnote_detail);
        // The same hint is set again after each send, replacing the comment hint set by the
        // comment action.
        etNote.setHint("Type your message here...");
        etNote.addTextChangedListener(mAttendeeHashTagWatcher);
        // Handles DEL so that a selected mention is removed as one unit rather than character by
        // character.
        etNote.setOnKeyListener(new View.OnKeyListener() {
            //DEL removes a whole "@name" mention and returns the attendee to the list
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean returnType = false;
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
                    // Scans back from the cursor until it reaches a space, an '@' or the start of
                    // the text.
                    int endPosition = etNote.getSelectionStart();
                    for (int index = endPosition; index >= 0; index--) {
                        // Reaching the start without finding '@' leaves the key to the default
                        // handling.
                        if (index <= 0) {
                            returnType = false;
                            break;
                        }
                        Editable edit = etNote.getText();
                        String ss = "" + edit.charAt(index - 1);
                        // A space before any '@' means the cursor is not inside a mention, so the
                        // key deletes normally.
                        if (ss.equalsIgnoreCase(" ")) {
                            returnType = false;
                            break;
                        } else if (ss.equalsIgnoreCase("@")) {


                            // Example: text "hi @Ann_Lee" with the cursor at 11 finds '@' at index
                            // 3, giving "@Ann_Lee". If hm holds that key, the attendee returns to
                            // the suggestions, characters 3 to 11 are deleted and the key is
                            // consumed.
                            String replace = etNote.getText().toString().substring(index - 1, endPosition);
                            if (hm.get(replace.trim()) != null) {
                                mAttendeeList.add(hm.get(replace.trim()));
                                hm.remove(replace.trim());
                                int length = index - 1;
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
        // Floating date label shown over the list in bubble mode while it scrolls.
        tvListMsg = (TextView) view.findViewById(R.id.tvListMsg);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_mynodeDetails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The list is not reversed, so the oldest message is at the top and the newest, last in
        // the ascending sort, at the bottom.
        layoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Loads parentNodes, nodeAttendee, the header title and icon, and the suggestion lists.
        // getDataObject below needs nodeAttendee to resolve names.
        initDB();
        // After returning from another screen, the query covers 0 to offset + limit instead of one
        // page. For example, offset 20 and limit 20 pass 0 and 40, so older pages loaded earlier
        // are shown again.
        if (isDetailClick) {
            dataObject = getDataObject(nodeAttendee, 0, ( offset+limit ));
        }else {
            dataObject = getDataObject(nodeAttendee, offset, limit);
        }
        // getDataObject returns null when no event is current or the database returns nothing; an
        // empty list keeps the later add calls working.
        if (dataObject == null) {
            dataObject = new ArrayList<>();
        }

    // A new list is handed to the adapter, so the adapter is not given dataObject itself.
    ArrayList<NodeDetails> copyData = new ArrayList<>();
        if (dataObject != null && !dataObject.isEmpty()) {
            copyData.addAll(dataObject);
        }

        // With an empty local cache, scrolling to the top does not page until loadIncrementalData
        // finds data and turns paging back on.
        if (copyData.size() > 0) {
        isLoadMore = true;
    }else {
        isLoadMore = false;
    }

    nodeDetailsHeaderAdapter = new NodeDetailsHeaderAdapter(isBubbleView);
    nodeDetailsHeaderAdapter.addAll(copyData);
    mRecyclerView.setAdapter(nodeDetailsHeaderAdapter);


    // Drives the bubble-mode floating date label and the loading of older pages when the first row
    // becomes visible.
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // In bubble mode the floating date label is hidden once scrolling stops; onScrolled
            // shows it again on the next movement.
            if (isBubbleView) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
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
                // The first visible position decides both the date shown in the label and whether
                // an older page is requested.
                displayedPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                if (isBubbleView) {
                    if (displayedPosition > -1) {
                        NodeDetails nodeDetails = nodeDetailsHeaderAdapter.getItem(displayedPosition);
                        if (nodeDetails != null) {
                            tvListMsg.setVisibility(View.VISIBLE);
                            // CreatedDate may carry seconds or not. It is first brought to the
                            // "yyyy-MM-dd hh:mm a" form and then formatted as a short weekday,
                            // month and day label.
                            String gtStr = nodeDetails.CreatedDate;
                            String dateformat1 = "yyyy-MM-dd hh:mm:ss a";
                            String dateformat2 = "yyyy-MM-dd hh:mm a";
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

            // Paging starts only at the very top row, while paging is allowed and no search is
            // active. Clearing isLoadMore first stops the following scroll callbacks from sending
            // more requests.
            if (displayedPosition == 0 && isLoadMore && searchView.getText().toString().length() == 0) {
                System.out.println("displayedPosition-----------------" + displayedPosition);
                isLoadMore = false;
                // The request is posted instead of started inside the scroll callback, so it runs
                // after the current scroll pass completes.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (UtilClass.isNetworkAvailable(activity)) {
                            // pages are 1-based; request the one after those already loaded
                            int pageCount = (offset +  limit) / limit;
                            // Pages are counted from 1 and the next one is requested. Example:
                            // offset 0 and limit 20 give pageCount 1, so page 2 is fetched; after
                            // offset moves to 20, page 3 follows.
                            int nextPage = pageCount + 1;
                            new NodeDetailsTask(activity, activity.databaseHandler, false,
                                    new CompleteTask() {
                                        @Override
                                        public void completeTask(Object results) {
                                            // The task can finish after the fragment has been
                                            // detached; touching views or adapters then would
                                            // fail, so the result is dropped.
                                            if (!isAdded()) {
                                                return;
                                            }
                                            isLoadMore = false;
                                            if (results instanceof ParseNodeDetails) {
                                                ParseNodeDetails nodeDetails = (ParseNodeDetails) results;
                                                // When the server page is not empty, the rows are
                                                // read from the local database starting after the
                                                // dataObject.size() rows already loaded.
                                                if (nodeDetails.nodeDetailsList != null && !nodeDetails.nodeDetailsList.isEmpty()) {
                                                    int startPos = dataObject.size();
                                                    ArrayList<NodeDetails> myReportlist = getDataObject(nodeAttendee, startPos, limit);
                                                    if (myReportlist != null && !myReportlist.isEmpty()) {
                                                        int moveLastposition = myReportlist.size();
                                                        // Older messages are inserted at index 0 in both
                                                        // lists. Scrolling to the size of the new batch
                                                        // keeps the row that was on top in view; with 20 new
                                                        // rows, position 20 is the old first row.
                                                        dataObject.addAll(0, myReportlist);
                                                        nodeDetailsHeaderAdapter.addAll(0, myReportlist);
                                                        mRecyclerView.scrollToPosition(moveLastposition );
                                                    }
                                                    // offset moves forward one page even when the
                                                    // database read returned nothing, so the next
                                                    // request asks for the following page.
                                                    offset = offset + limit;
                                                    isLoadMore = true;
                                                }
                                            } else {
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

    // The decoration groups rows by the IDs from getHeaderId. The observer below drops its cached
    // headers whenever the adapter reports a full data change.
    headersDecor = new StickyRecyclerHeadersDecoration(nodeDetailsHeaderAdapter);
    mRecyclerView.addItemDecoration(headersDecor);
    //Add an AdapterDataObserver to invalidate headers when the data changes.
    nodeDetailsHeaderAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            headersDecor.invalidateHeaders();
        }
    });

    // On a normal open the list starts at its newest message, at the bottom.
    if (!isDetailClick) {
        if (dataObject != null && !dataObject.isEmpty()) {
            mRecyclerView.scrollToPosition(dataObject.size() - 1);
        }
    }

        // On return from another screen, headers and rows are redrawn after a 1-second delay.
        // Otherwise the first page is fetched from the server and replaces the list.
        if (isDetailClick) {
        isDetailClick = false;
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

    // Opens the attachment chooser, unless an edit is in progress.
    ImageView btnAttach = (ImageView) view.findViewById(R.id.iv_sendFile);
    btnAttach.setContentDescription("Send file");

    btnAttach.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While a comment target is set, the first tap only clears it and a second tap opens
            // the chooser, which also clears all earlier attachment state.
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
    // Single send path for text, commands, attachments and edits. The dialogs call performClick on
    // it, and it always ends by resetting every composer field.
    btnSend.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            // isEdit is set only by the edit action; otherwise the text is checked against the dot
            // commands before it is treated as a message.
            if (!isEdit) {
                String noteTxt = etNote.getText().toString();
                // Commands are recognised by prefix, matching the strings in
                // initCommandAutoComplete. Choosing ".mute" from the list fills the text with
                // ".mute " and lands in the mute branch.
                if (noteTxt.startsWith(".new [node name]")) {
                    etNote.setText("");
                    parentNodeMessage = "";
                    msgType = 0;
                    isEdit = false;
                    // Flagged so that the list is reloaded correctly when this screen is shown
                    // again after the new-node screen closes.
                    isDetailClick = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("NODEID", "0");
                    SelectPersonGroupFragment selectPersonGroupFragment = new SelectPersonGroupFragment();
                    selectPersonGroupFragment.setArguments(bundle);

                    // Tablets open the next screen in the details pane; phones replace the current
                    // fragment.
                    if (activity.util.isTablet) {
                        activity.util.startTabletDetailsFragment(activity,
                                selectPersonGroupFragment,
                                "SelectPersonGroupFragment", true, true);
                    } else {
                        activity.util.startFragment(activity,
                                selectPersonGroupFragment,
                                "SelectPersonGroupFragment", true);
                    }
                    // Each command returns early, so the shared reset at the end of the handler is
                    // skipped; each branch clears the composer itself.
                    return;
                } else if (noteTxt.startsWith(".file")) {
                    selectedFilePath = null;
                    etNote.setText("");
                    parentNodeMessage = "";
                    msgType = 0;
                    isEdit = false;
                    // Resets the attachment path and opens the resource picker, whose done button
                    // calls this handler again with msgType 4.
                    showResourceDialog();
                    return;
                } else if (noteTxt.startsWith(".mute")) {
                    etNote.setText("");
                    parentNodeMessage = "";
                    msgType = 0;
                    isEdit = false;
                    if (UtilClass.isNetworkAvailable(activity)) {
                        if (parentNodes != null) {
                            // Toggles the current state: a node stored as muted ("true") sends
                            // "0", anything else sends "1".
                            final String isMute;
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
                                        // Only status "1" updates the database and the in-memory
                                        // flag, which are stored as "true" or "false" strings to
                                        // match the other IsMute comparisons.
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
                    // Attachments may be sent with an empty caption, while plain text must contain
                    // at least one non-space character.
                    boolean isAttachmentFile = (msgType == 2 || msgType == 3 || msgType == 4 || msgType == 5);
                    if (noteTxt.trim().length() > 0 || isAttachmentFile) {
                        // Sending ends the typing burst without posting a stop signal; the next
                        // keystroke sends a new start signal.
                        mTyping = false;
                        long txstamp = System.currentTimeMillis();
                        // A temporary ID made of the current milliseconds followed by the user ID,
                        // for example 123456789 and user "42" giving "12345678942". The upload
                        // callback finds the local row by this value and replaces it with the
                        // server MessageID.
                        String nodeMessageID = String.valueOf(txstamp) + activity.util.user.userID;

                        NodeDetails details = new NodeDetails();
                        details.EventID = activity.util.currentevents.eventID;
                        details.UserID = activity.util.user.userID;
                        details.NodeMessageID = nodeMessageID;
                        details.ParentNodeMessageID = parentNodeMessage;
                        details.MessageText = noteTxt;
                        details.NodeID = nodeID;
                        details.IsStarred = "false";
                        // Stays "false" until the upload callback confirms; the adapter then shows
                        // "Sending..." or a retry label.
                        details.sendStatus = "false";
                        details.MessageType = "1";
                        // CreatedDate is stored in GMT with minute precision and a 12-hour clock;
                        // SortedDate holds the same moment in the 24-hour form.
                        details.CreatedDate = UtilClass.getGMTDate("yyyy-MM-dd hh:mm a", new Date(txstamp));
                        details.SortedDate = UtilClass.convertDateFormat(details.CreatedDate,"yyyy-MM-dd hh:mm a", "yyyy-MM-dd HH:mm");
                        details.LastPostedUserName = "You";
                        details.displayTime = UtilClass.getNodeDetailsTime(details.CreatedDate, "yyyy-MM-dd hh:mm a", "hh:mm a");

                        if (msgType == 2) {
                            String imageName = "";
                            // The extension is taken without the dot. For "/x/photo.JPG" it is
                            // "JPG", so the uploaded name becomes the temporary ID plus ".JPG".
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
                            // Here the dot is kept, so ".mp4" is appended directly to the
                            // temporary ID.
                            String fileSelected = selectedFilePath.substring(selectedFilePath.lastIndexOf('.'));
                            imageName = nodeMessageID + fileSelected;
                            details.CFile = selectedFilePath;
                            details.MessageText = imageExtraText;
                            details.fileName = imageName;
                            // Types 3 and 5 check for a thumbnail path containing a '.' first and
                            // leave thumbName empty when there is none.
                            if (thumbImagePath != null && thumbImagePath.lastIndexOf('.') > -1) {
                                thumbImageName = "thumb_" + nodeMessageID + thumbImagePath.substring(thumbImagePath.lastIndexOf('.'));
                            }
                            details.File_Thumbnail = thumbImagePath;
                            details.thumbName = thumbImageName;
                            details.MessageType = String.valueOf(msgType);
                        } else if (msgType == 4) {
                            // Resource files keep their own name, which is also shown as the
                            // message text instead of a caption.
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
                            // A drive file gets a thumbnail only when a path with an extension
                            // exists; otherwise thumbName stays empty and File_Thumbnail is not
                            // assigned.
                            if (thumbImagePath != null && thumbImagePath.length() > 0 && thumbImagePath.lastIndexOf('.') > -1) {
                                thumbImageName = "thumb_" + nodeMessageID + thumbImagePath.substring(thumbImagePath.lastIndexOf('.'));
                                details.File_Thumbnail = thumbImagePath;
                            }
                            details.thumbName = thumbImageName;
                            details.MessageType = String.valueOf(msgType);
                        }
                        ArrayList<NodeDetails> list = new ArrayList<NodeDetails>(1);
                        list.add(details);
                        // The row is stored before the upload starts, so an unsent message
                        // survives and can be retried from the list.
                        activity.databaseHandler.open();
                        activity.databaseHandler.insertOrUpdateNodeDetails(list);
                        activity.databaseHandler.close();
                        // The tap sound plays only for a node stored as not muted.
                        if (parentNodes != null && parentNodes.IsMute.equalsIgnoreCase("false")) {
                            playSound(activity, R.raw.tap_crisp);
                        }

                        // A top-level message is appended to both lists. A comment is added only
                        // to the parent row shown in the adapter, which is searched from the
                        // newest row back and then redrawn.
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

                        // The upload runs on the thread pool, and its callback writes the server
                        // results back to the database and tells the activity.
                        new FileUploaderTask(activity, false,
                                details.MessageType, details.NodeID,
                                details.NodeMessageID, details.MessageText,
                                details.CFile, details.File_Thumbnail,
                                details.ParentNodeMessageID, new CompleteTask() {
                            @Override
                            public void completeTask(Object results) {
                                if (results instanceof ParseFileUpload) {
                                    ParseFileUpload fileUpload = (ParseFileUpload) results;
                                    // Success is either a "true" status or a non-blank MessageID
                                    // in the reply.
                                    if (fileUpload.statusCode.equalsIgnoreCase("true") || !UtilClass.isNullOrBlank(fileUpload.MessageID)) {

                                        // local thumbnail to remove once it has been uploaded
                                        String localThumbnail = null;
                                        String filePath = "", filePath1 = "";
                                        String chatMessage = "";
                                        activity.databaseHandler.open();
                                        // The local row is found by the temporary ID, which is
                                        // returned as TimeStamp.
                                        NodeDetails fileNodes = activity.databaseHandler.getNodeDetailsByID(activity.util.currentevents.eventID, fileUpload.nodeID, activity.util.user.userID, fileUpload.TimeStamp);
                                        if (fileNodes != null) {
                                            chatMessage = fileNodes.MessageText;
                                            // Image and video rows take the server file and
                                            // thumbnail paths, and the local thumbnail path is
                                            // kept aside for deletion.
                                            if (fileNodes.MessageType.equalsIgnoreCase("2") || fileNodes.MessageType.equalsIgnoreCase("3")) {
                                                String extension = fileNodes.CFile.substring((fileNodes.CFile.trim()).lastIndexOf('.'));
                                                filePath = fileUpload.FilePath;
                                                localThumbnail = fileNodes.File_Thumbnail;
                                                if (fileNodes.MessageType.equalsIgnoreCase("3") && fileNodes.File_Thumbnail != null && fileNodes.File_Thumbnail.trim().lastIndexOf('.') > -1) {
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
                                        // Replaces the temporary ID with the server ID and stores
                                        // the new paths on that row.
                                        activity.databaseHandler.updateSendMessageByTimeStamp(activity.util.currentevents.eventID,
                                                activity.util.user.userID,
                                                fileUpload.MessageID,
                                                filePath, fileUpload.nodeID,
                                                fileUpload.TimeStamp,
                                                filePath1);

                                        // The node's last-message summary uses a fixed word for
                                        // images, videos and files; text and drive-file messages
                                        // keep their text.
                                        if (fileNodes != null && fileNodes.MessageType.equalsIgnoreCase("2")) {
                                            chatMessage = "Image";
                                        } else if (fileNodes != null && fileNodes.MessageType.equalsIgnoreCase("3")) {
                                            chatMessage = "Video";
                                        } else if (fileNodes != null && fileNodes.MessageType.equalsIgnoreCase("4")) {
                                            chatMessage = "File";
                                        }
                                        // Updates the node's summary with the current GMT time, in
                                        // the same format as CreatedDate.
                                        activity.databaseHandler.updateModifiedNodeMessage(activity.util.currentevents.eventID, fileUpload.nodeID, chatMessage, activity.util.user.userID, UtilClass.getGMTDate("yyyy-MM-dd hh:mm a", new Date(System.currentTimeMillis())), 0);
                                        activity.databaseHandler.close();
                                        // The activity is notified only when the local row was
                                        // found, because the parent ID comes from that row.
                                        if (fileNodes != null) {
                                            activity.notifyUpdateMessage(fileUpload.nodeID, fileUpload.MessageID, fileUpload.TimeStamp, fileNodes.ParentNodeMessageID, filePath, filePath1, chatMessage, activity.util.user.userID, 0);
                                        }
                                        // The local thumbnail is deleted only after the database
                                        // points to the server copy.
                                        if(localThumbnail != null)
                                            activity.util.deleteFile(localThumbnail);
                                    }
                                }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                // Edit path: the database is updated first, the visible row is changed through
                // updateEditMessage, and the server request is sent with no callback.
                String editNoteTxt = etNote.getText().toString();
                if (editNoteTxt.trim().length() > 0) {
                    activity.databaseHandler.open();
                    activity.databaseHandler.updateEditMessageByMessageID(activity.util.currentevents.eventID, activity.util.user.userID, editNodeMessageID, parentNodeMessage, nodeID, editNoteTxt);
                    // Only top-level edits change the node's last-message summary; edits to
                    // comments leave it alone.
                    if(UtilClass.isNullOrBlank(parentNodeMessage)) {
                        activity.databaseHandler.updateModifiedNodeMessage(activity.util.currentevents.eventID, nodeID, editNoteTxt, activity.util.user.userID, UtilClass.getGMTDate("yyyy-MM-dd hh:mm a", new Date(System.currentTimeMillis())), 0);
                    }
                    activity.databaseHandler.close();
                    updateEditMessage(nodeID, editNodeMessageID, parentNodeMessage, editNoteTxt);

                    mTyping = false;
                    long txstamp = System.currentTimeMillis();
                    // Request ID built like the temporary message ID, from the current
                    // milliseconds and the user ID.
                    String nodeMessageID = String.valueOf(txstamp) + activity.util.user.userID;
                    new EditDeleteNodeMsgTask(activity, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0", editNodeMessageID, nodeID, activity.util.user.userID, String.valueOf(nodeMessageID), editNoteTxt, parentNodeMessage);
                }
            }
            // Shared reset after a message or edit; it also returns the comment hint to the
            // default and ends edit mode.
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
    // Tapping the toolbar heading opens NodeDetailsForEdits for this node and sets isDetailClick,
    // so the list reloads correctly when the user comes back.
    toolBarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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

    private void reSend(NodeDetails nodeDetail) {
        // Only rows still marked unsent are uploaded again; the callback mirrors the one in the
        // send handler.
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
                                // Same success test as a first send: a "true" status or a
                                // non-blank server MessageID.
                                if (upload.statusCode.equalsIgnoreCase("true") || !UtilClass.isNullOrBlank(upload.MessageID)) {
                                    String cFile = "";

                                    String File_Thumbnail = "";
                                    String message = "";
                                    activity.databaseHandler.open();
                                    NodeDetails detail = activity.databaseHandler.getNodeDetailsByID(activity.util.currentevents.eventID, upload.nodeID, activity.util.user.userID, upload.TimeStamp);
                                    String ext = "";
                                    String thumb_ext = "";
                                    String old_CFile = null, old_File_Thumbnail = null;

                                    if (detail != null) {
                                        message = detail.MessageText;
                                        // For images and videos the local thumbnail path is kept
                                        // aside, and the row takes the server file and thumbnail
                                        // paths.
                                        if (detail.MessageType.equalsIgnoreCase("2") || detail.MessageType.equalsIgnoreCase("3")) {
                                            ext = detail.CFile.substring(detail.CFile.trim().lastIndexOf('.'));

                                            old_CFile = detail.File_Thumbnail;
                                            cFile = upload.FilePath;
                                            if (detail.MessageType.equalsIgnoreCase("3") && detail.File_Thumbnail != null && detail.File_Thumbnail.trim().lastIndexOf('.') > -1) {
                                                thumb_ext = detail.File_Thumbnail.substring(detail.File_Thumbnail.trim().lastIndexOf('.'));
                                            }
                                            File_Thumbnail = upload.FileThumbPath;

                                        } else if (detail.MessageType.equalsIgnoreCase("4")) {
                                            // A resource file keeps its stored path because it
                                            // already points at the resource URL.
                                            cFile = detail.CFile;
                                        } else if (detail.MessageType.equalsIgnoreCase("5")) {
                                            // A drive file's thumbnail path stays empty unless a
                                            // local thumbnail with an extension exists; that local
                                            // file is kept aside for deletion.
                                            ext = detail.CFile.substring(detail.CFile.trim().lastIndexOf('.'));
                                            File_Thumbnail = "";
                                            cFile = upload.FilePath;

                                            if (detail.File_Thumbnail != null && detail.File_Thumbnail.trim().lastIndexOf('.') > -1) {
                                                old_File_Thumbnail = detail.File_Thumbnail;
                                                thumb_ext = detail.File_Thumbnail.substring(detail.File_Thumbnail.trim().lastIndexOf('.'));
                                                File_Thumbnail = upload.FileThumbPath;
                                            }

                                        }
                                    }
                                    // Swaps the temporary ID for the server ID and stores the new
                                    // paths, as the first send does.
                                    activity.databaseHandler.updateSendMessageByTimeStamp(activity.util.currentevents.eventID, activity.util.user.userID,
                                            upload.MessageID, cFile, upload.nodeID, upload.TimeStamp, File_Thumbnail);

                                    if (detail != null && detail.MessageType.equalsIgnoreCase("2")) {
                                        message = "Image";
                                    } else if (detail != null && detail.MessageType.equalsIgnoreCase("3")) {
                                        message = "Video";
                                    } else if (detail != null && detail.MessageType.equalsIgnoreCase("4")) {
                                        message = "File";
                                    } else if (detail != null && detail.MessageType.equalsIgnoreCase("5")) {
                                    }

                                    // Updates the node's last-message summary with the current GMT
                                    // time.
                                    activity.databaseHandler.updateModifiedNodeMessage(activity.util.currentevents.eventID, upload.nodeID,
                                            message, activity.util.user.userID, UtilClass.getGMTDate("yyyy-MM-dd hh:mm a", new Date(System.currentTimeMillis())), 0);
                                    activity.databaseHandler.close();

                                    if (detail != null) {
                                        activity.notifyUpdateMessage(upload.nodeID, upload.MessageID, upload.TimeStamp, detail.ParentNodeMessageID, cFile, File_Thumbnail, message, activity.util.user.userID, 0);
                                    }
                                    // Local thumbnails are deleted only after the row has been
                                    // switched to the server copies.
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
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sticky headers are cached, so they are drawn again after a rotation or other
        // configuration change.
        super.onConfigurationChanged(newConfig);

        //Redraw sticky headers
        if (headersDecor != null) {
            headersDecor.invalidateHeaders();
        }
    }

    // Stops and releases the player, then clears the field so the next playSound starts fresh.
    // When no player exists it does nothing.
    public void stopSound() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    // Stops any earlier sound, then creates a new player. MediaPlayer.create returns null when the
    // resource cannot be played, and the completion listener releases the player once the sound
    // ends.
    public void playSound(Context fragContext, int resource) {
        try {
            stopSound();
            mMediaPlayer = MediaPlayer.create(fragContext, resource);
            if (mMediaPlayer != null) {
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopSound();
                    }
                });
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reacts to typing events for this node only. The event must name an attendee, match the open
    // node and come from an online user.
    public void updateTyping(boolean isTyping, String attendeeID, String nodeID, boolean isOnline) {
        if (!isAdded()) {
            return;
        }
        if (attendeeID != null && nodeID != null && nodeID.equalsIgnoreCase(parentNodes.NodeID) && isOnline) {
            String message = "";
            // For a typing event, the display name is looked up in nodeAttendee by attendee ID,
            // ignoring case.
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
                message = attendeeID + " is typing...";
            }
        }
    }

    // Keeps the in-memory mute flag in step with changes made elsewhere, so the .mute command
    // toggles in the right direction and the tap sound follows the current state.
    public void updateMute(String nodeID, boolean isMute) {
        if (!isAdded()) {
            return;
        }
        if (nodeID != null && parentNodes != null && nodeID.equalsIgnoreCase(parentNodes.NodeID)) {
            parentNodes.IsMute = String.valueOf(isMute);
        }
    }

    // A null list keeps the current suggestions. A new list is used the next time a '#' opens the
    // suggestion list.
    public void updateHashTag(ArrayList<HashTag> hashTags) {
        if (!isAdded()) {
            return;
        }
        if (hashTags != null) {
            mHashTagList = hashTags;
        }
    }

    // Adds an incoming message for this node. Comments refresh their parent row, and top-level
    // messages are appended unless the same NodeMessageID is already loaded.
    public void addChatMessage(String nodeID, NodeDetails details) {
        if (!isAdded()) {
            return;
        }
        if (details != null && nodeID.equalsIgnoreCase(this.nodeID)) {
            // A blank parent or the value "0" both mean a top-level message.
            if (!UtilClass.isNullOrBlank(details.ParentNodeMessageID) && !details.ParentNodeMessageID.equalsIgnoreCase("0")) {
                if (nodeDetailsHeaderAdapter != null) {
                    for (int i = nodeDetailsHeaderAdapter.getItemCount() - 1; i >= 0; i--) {
                        NodeDetails detail = nodeDetailsHeaderAdapter.getItem(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(details.ParentNodeMessageID)) {
                            // mapNodeUser reloads the parent's comment list from the database, so
                            // the new comment appears only if it is already stored there.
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
                // The search runs from the newest message back. A top-level message that is
                // already loaded is only remapped, so a message delivered twice is not listed
                // twice.
                boolean isAvailable = false;
                if (dataObject != null) {
                    for (int i = dataObject.size() - 1; i >= 0; i--) {
                        NodeDetails detail = dataObject.get(i);
                        if (detail.NodeMessageID.equalsIgnoreCase(details.NodeMessageID)) {
                            isAvailable = true;
                            mapNodeUser(details, nodeAttendee);
                            break;
                        }
                    }
                }
                // A new message gets its names mapped before it is added, and the list scrolls to
                // the newest row.
                if (!isAvailable) {
                    mapNodeUser(details, nodeAttendee);
                    dataObject.add(details);
                    nodeDetailsHeaderAdapter.add(details);
                    int itemCount = nodeDetailsHeaderAdapter.getItemCount();
                    mRecyclerView.scrollToPosition(itemCount - 1);
                }
            }

        }

    }

    // Removes a deleted message. For a comment, the parent row is reloaded from the database; for
    // a top-level message, the row is removed from the adapter and from dataObject, each searched
    // separately from the end.
    public void updateDeleteMessage(String nodeID, String refID, String ParentNodeMessageID, String deleteMessage) {
        if (!isAdded()) {
            return;
        }
        if (refID != null && nodeID.equalsIgnoreCase(this.nodeID)) {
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
                            // Removed from the adapter's list and then announced with
                            // notifyItemRemoved, so only that row animates out.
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

    // Applies an edit. A comment edit reloads its parent's comment list, and a top-level edit
    // changes MessageText in both lists and redraws the row.
    public void updateEditMessage(String nodeID, String refID, String ParentNodeMessageID, String message) {
        if (!isAdded()) {
            return;
        }

        if (refID != null && nodeID.equalsIgnoreCase(this.nodeID)) {
            // As in addChatMessage, a blank parent or "0" marks a top-level message.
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

    // Confirms an upload. The row is found by the temporary ID (timeStamp), then takes the server
    // ID, the sent status and the server file and thumbnail paths.
    public void updateChatMessage(String nodeID, String messageID, String timeStamp, String parentNodeMessageId, String cFile, String File_Thumbnail) {
        if (!isAdded()) {
            return;
        }

        if (timeStamp != null && messageID != null && nodeID.equalsIgnoreCase(this.nodeID)) {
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
                        // Matching on the temporary ID means the row must still hold that ID;
                        // after a successful match it carries the server ID instead.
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

    // Gives each string a stable colour from the palette, using a hash that starts at 7 and
    // multiplies by 31 before adding each code point.
    int getUsernameColor(String username) {
        int hash = 7;
        for (int i = 0, len = username.length(); i < len; i++) {
            // (hash << 5) - hash equals hash * 31. For "a" (code 97) the hash is 7 * 31 + 97 =
            // 314.
            hash = username.codePointAt(i) + (hash << 5) - hash;
        }
        // The hash can overflow to a negative value, and taking the absolute value of the
        // remainder keeps the index in range. With 8 colours, 314 % 8 gives index 2.
        int index = Math.abs(hash % mUsernameColors.length);
        return mUsernameColors[index];
    }

    @Override
    public void onPause() {
        super.onPause();
        // These views belong to the activity or are shared with other screens, so they are hidden
        // and the heading click removed while this screen is not in front.
        searchView.setVisibility(View.GONE);
        btnNode.setVisibility(View.GONE);
        txt_topHeading.setOnClickListener(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the toolbar controls again and puts the heading click back; the floating date
        // label stays hidden until the next scroll.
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

    // Fetches page 1 from the server and then reloads the first page from the database. Both lists
    // are replaced with that page and the view jumps to the newest message.
    public void loadIncrementalData() {
        new NodeDetailsTask(activity, activity.databaseHandler, false, new CompleteTask() {
            @Override
            public void completeTask(Object output) {
                if (isAdded()) {
                    // Paging is turned off unless the server returned rows or the database page is
                    // full, that is, exactly limit rows long.
                    isLoadMore = false;
                    if (output instanceof ParseNodeDetails) {
                        ParseNodeDetails details = (ParseNodeDetails) output;
                        if (details.nodeDetailsList != null && !details.nodeDetailsList.isEmpty()) {
                            isLoadMore = true;
                        }
                    }
                    // offset goes back to 0 because the list now holds only the first page.
                    offset = 0;
                    final ArrayList<NodeDetails> detailList = getDataObject(nodeAttendee, offset, limit);
                    if (detailList != null && !detailList.isEmpty()) {
                        if (detailList.size() == limit) {
                            isLoadMore = true;
                        }

                        final int itemCount = detailList.size();

                        // dataObject and the adapter are both cleared and refilled, so any earlier
                        // search filter is dropped.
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

    // Filters the loaded messages by a case-insensitive substring. A top-level message is kept
    // when its own text or any of its comments contains the query, and it is added at most once.
    public void computeSearch(String query) {

        ArrayList<NodeDetails> arrData = new ArrayList<>();
        query = query.trim().toLowerCase();

        // An empty or all-space query puts the whole loaded list back instead of filtering.
        final int textlength = query.length();
        if (textlength > 0) {
            if (dataObject != null) {
                for (NodeDetails str : dataObject) {
                    if (str != null) {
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
            arrData = dataObject;
        }

        // dataObject is never changed here; only the adapter's contents are replaced, and the view
        // scrolls to the last match.
        if (nodeDetailsHeaderAdapter != null) {
            nodeDetailsHeaderAdapter.clear();
            int filterCount = arrData.size();
            nodeDetailsHeaderAdapter.addAll(arrData);
            if (filterCount > 0) {
                mRecyclerView.scrollToPosition(filterCount - 1);
            }
        }

    }

    // Loads everything that depends on the node from one database session. The database is closed
    // at the end even when no event is current.
    private void initDB() {
        activity.databaseHandler.open();
        if (activity.util.currentevents != null) {
            this.parentNodes = activity.databaseHandler.getNodesByID(activity.util.currentevents.eventID, this.nodeID);
            if (this.parentNodes != null) {
                if (!UtilClass.isNullOrBlank(this.parentNodes.CreatedBy)) {
                    // Attendees are looked up by the node's CreatedBy value and coloured by
                    // attendee ID, so one person keeps the same colour every time.
                    this.nodeAttendee = activity.databaseHandler.getAttendeeByUserIDs(activity.util.currentevents.eventID, this.parentNodes.CreatedBy);
                    if (this.nodeAttendee != null) {
                        for (Attendee atd : this.nodeAttendee) {
                            atd.colorCode = getUsernameColor(atd.attendeeID);
                        }
                    }
                }
                if (!UtilClass.isNullOrBlank(this.parentNodes.NodeName)) {
                    // The toolbar heading shows the channel display name the activity derives from
                    // NodeName.
                    txt_topHeading.setText(activity.getChannelDisplayName(this.parentNodes.NodeName));
                }
                if (!UtilClass.isNullOrBlank(this.parentNodes.ImageURL)) {
                    this.imageLoader.displayImage(this.parentNodes.ImageURL, this.btnNode, this.options);
                    this.btnNode.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle extras = new Bundle();
                            // The full-size image path is preferred; when it is blank, the raw
                            // ImageURL is passed instead.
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
                    // Nodes without an image show the default group icon in the toolbar.
                    this.btnNode.setImageResource(R.drawable.icon_group);
                }
            }
            mAttendeeList = activity.databaseHandler.getAllAttendee(activity.util.currentevents.eventID, "");
            mHashTagList = activity.databaseHandler.getHashTagList(activity.util.currentevents.eventID);

        }

        // Null lists become empty ones, so the suggestion adapters always receive a list.
        if (mAttendeeList == null) {
            mAttendeeList = new ArrayList<>();
        }

        if (mHashTagList == null) {
            mHashTagList = new ArrayList<>();
        }
        activity.databaseHandler.close();
    }

    // Reads a window of messages for this node from the database, sorts them oldest first and
    // fills in names, colours, times and comment lists. It returns null when no event is current
    // or the query returns null.
    ArrayList<NodeDetails> getDataObject(ArrayList<Attendee> attendeeList, int startIndex, int endIndex) {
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
                    // Both timestamp forms are cut down to minute precision before parsing, so two
                    // messages from the same minute compare equal. Collections.sort is stable, so
                    // such messages keep their database order.
                    SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                    Date startDate = null;
                    Date endDate = null;
                    try {
                        if (lhs.CreatedDate != null && lhs.CreatedDate.trim().length() > 0) {
                            String date1 = "";
                            if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", lhs.CreatedDate)) {
                                date1 = UtilClass.getNodeDetailsTime(lhs.CreatedDate, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a");
                            } else {
                                date1 = UtilClass.getNodeDetailsTime(lhs.CreatedDate, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
                            }
                            startDate = sdfInput.parse(date1);
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        if (rhs.CreatedDate != null && rhs.CreatedDate.trim().length() > 0) {
                            String date2 = "";
                            if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", rhs.CreatedDate)) {
                                date2 = UtilClass.getNodeDetailsTime(rhs.CreatedDate, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a");
                            } else {
                                date2 = UtilClass.getNodeDetailsTime(rhs.CreatedDate, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
                            }
                            endDate = sdfInput.parse(date2);
                        }
                    } catch (Exception ex) {
                    }
                    // A null or blank CreatedDate, or a parse error, puts that entry after the
                    // dated ones, whichever side it is on.
                    if (startDate == null || endDate == null)
                        return startDate == null ? (endDate == null ? 0 : 1) : -1;
                    // Dates are compared in ascending order, so the newest message is last and
                    // appears at the bottom of the list.
                    return startDate.compareTo(endDate);
                }
            });

            // Mapping happens after sorting, and each call opens the database again to load that
            // message's comments.
            for (NodeDetails tempNodeDetails : nodeDetailsList) {
                mapNodeUser(tempNodeDetails, attendeeList);
            }

        }
        return nodeDetailsList;
    }

    // Loads a message's comments from the database and fills in display times, poster names and
    // colours. The stored comment list replaces any list already held in memory.
    void mapNodeUser(NodeDetails nodeDetails, ArrayList<Attendee> attendeeList) {
        // With no attendee list, names and colours are left as they are, even for the current
        // user.
        boolean isAttendeeListExist = (attendeeList != null && !attendeeList.isEmpty()) ? true : false;
        activity.databaseHandler.open();
        if (activity.util.currentevents != null) {
            nodeDetails.commentList = activity.databaseHandler.getAllNodeDetailsByParentNodeMessageID(activity.util.currentevents.eventID, nodeDetails.NodeID, nodeDetails.NodeMessageID);
        }

        // Top-level messages show only the time, "hh:mm a"; comments below keep the full date.
        if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", nodeDetails.CreatedDate)) {
            nodeDetails.displayTime = UtilClass.getNodeDetailsTime(nodeDetails.CreatedDate, "yyyy-MM-dd hh:mm:ss a", "hh:mm a");
        } else {
            nodeDetails.displayTime = UtilClass.getNodeDetailsTime(nodeDetails.CreatedDate, "yyyy-MM-dd hh:mm a", "hh:mm a");
        }

        // resolve the poster's display name
        if (isAttendeeListExist && !UtilClass.isNullOrBlank(nodeDetails.UserID)) {
            // The current user's posts are labelled "You". Others take the name and colour of the
            // attendee with the same ID, and when none matches, the stored name and colour stay.
            if (nodeDetails.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                nodeDetails.LastPostedUserName = "You";
            } else {
                for (Attendee atnd : attendeeList) {
                    if (atnd.attendeeID.equalsIgnoreCase(nodeDetails.UserID)) {
                        nodeDetails.LastPostedUserName = atnd.attendeeName;
                        nodeDetails.colorCode = atnd.colorCode;
                        break;
                    }
                }
            }
        }

        // Comments get a display time with the full date and minute precision, and their names are
        // resolved in the same way as top-level messages.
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

    // Offers attendees for the '@' at index thereshold. The select listener writes the chosen name
    // into the text and records it in hm.
    private void initAttendeeAutoComplete(int thereshold) {

        mSelectListner = new AttendeeSelectListener() {
            @Override
            public void onAttendeeSelected(Attendee attendee) {
                // The watcher is removed during setText so that writing the name does not trigger
                // another suggestion search.
                etNote.removeTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setAdapter(null);
                etNote.dismissDropDown();

                // Spaces in the name become underscores so the mention stays one word and matches
                // the mention pattern.
                String name = attendee.attendeeName.trim().replace(" ", "_");
                hm.put("@" + name, attendee);
                mAttendeeList.remove(attendee);

                StringBuffer sb = new StringBuffer(mTextBefore);
                // Replaces the text after '@' up to the adapter's end index. Example: "hi @Jo"
                // with mStartIndex 3 and mEndIndex 6, choosing "Joan Smith", becomes "hi
                // @Joan_Smith" followed by a space.
                sb.replace(mStartIndex + 1, AttendeeMentionAdapter.mEndIndex, name);
                mTextBefore = sb.toString();
                etNote.setText(mTextBefore + " ");

                etNote.addTextChangedListener(mAttendeeHashTagWatcher);
                // The cursor goes to the end, after the space added following the mention.
                etNote.setSelection(etNote.length());
            }
        };


        AttendeeMentionAdapter adapter = new AttendeeMentionAdapter(true, thereshold, getActivity(), mAttendeeList);
        adapter.setAttendeeListner(mSelectListner);
        etNote.setAdapter(adapter);


    }

    // Offers hashtags for the '#' at index thereshold. Hashtags are not recorded in hm, so DEL
    // removes them one character at a time.
    private void initHashTagAutoComplete(int thereshold) {

        mHashSelectListner = new HashTagSelectListener() {
            @Override
            public void onHasTagSelected(HashTag hashTag) {
                // As in the attendee list, the watcher is removed while the text is replaced so
                // that no new suggestion search starts.
                etNote.removeTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setAdapter(null);
                etNote.dismissDropDown();


                // Replaces the typed tag, from its "#" up to the adapter's shared end index, with
                // the chosen tag, which carries its own "#".
                StringBuffer sb = new StringBuffer(mTextBefore);
                sb.replace(mStartIndex, HashTagAdapter.mEndIndex, hashTag.HashTag);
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

    // Lists the dot commands. Choosing one replaces the whole text with that command and a space,
    // and the send handler then recognises it by prefix.
    private void initCommandAutoComplete() {
        // These strings must match the prefixes tested in the send handler, or a chosen command
        // would be sent as plain text.
        String[] cmdArray = new String[]{".new [node name]", ".file", ".mute", ".media files"};
        ArrayList<String> list = new ArrayList<>(Arrays.asList(cmdArray));

        CommandSelectListener mSelectListner = new CommandSelectListener() {
            @Override
            public void onCommandSelected(String commandText) {
                etNote.removeTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setAdapter(null);
                etNote.dismissDropDown();

                etNote.setText(commandText + " ");

                etNote.addTextChangedListener(mAttendeeHashTagWatcher);
                etNote.setSelection(etNote.length());
            }
        };


        CommandAdapter adapter = new CommandAdapter(getActivity(), list);
        adapter.setCommandSelectListener(mSelectListner);
        etNote.setAdapter(adapter);


    }

    // Long-press menu for a message or comment. It clears any pending comment or edit state, then
    // shows only the actions allowed for that message.
    private void messageOptionDialog(final NodeDetails nodeDetails) {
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

        View vCopy = dialog.findViewById(R.id.vw_copy);
        View vEdit = dialog.findViewById(R.id.vw_edit);
        View vDelete = dialog.findViewById(R.id.vw_delete);


        // Every action starts hidden, so a reused layout never shows an option from an earlier
        // message.
        btnCopy.setVisibility(View.GONE);
        vCopy.setVisibility(View.GONE);

        btnEdit.setVisibility(View.GONE);
        vEdit.setVisibility(View.GONE);

        btnDelete.setVisibility(View.GONE);
        vDelete.setVisibility(View.GONE);


        // The author of a text message (type 1) can edit and copy it; for other types, copy
        // appears only when there is text. The author can always delete.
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
            // Button text uses the event's branding font colour when an event is current.
            btnCopy.setTextColor(activity.util.currentevents.Branding.getFont());
            btnEdit.setTextColor(activity.util.currentevents.Branding.getFont());
            btnDelete.setTextColor(activity.util.currentevents.Branding.getFont());
            btnCancel.setTextColor(activity.util.currentevents.Branding.getFont());
        }

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Copies MessageText as plain text to the system clipboard.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", nodeDetails.MessageText);
                clipboard.setPrimaryClip(clip);
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Enters edit mode. The next send takes the edit path, and the stored parent ID
                // lets updateEditMessage refresh the right row.
                isEdit = true;
                parentNodeMessage = nodeDetails.ParentNodeMessageID;
                editNodeMessageID = nodeDetails.NodeMessageID;
                etNote.setText(nodeDetails.MessageText);

            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A message the server already has is deleted through the server first. An unsent
                // one exists only locally, so it is removed from the database and the list at
                // once.
                if (nodeDetails.sendStatus.equalsIgnoreCase("true")) {
                    String requestID = String.valueOf(System.currentTimeMillis()) + activity.util.user.userID;

                    CompleteTask ctask = new CompleteTask() {
                        @Override
                        public void completeTask(Object mObject) {

                            if (mObject instanceof ParseEditDeleteNodeMsg) {
                                ParseEditDeleteNodeMsg pParser = (ParseEditDeleteNodeMsg) mObject;
                                // The local row is removed only when the server returns a
                                // MessageID.
                                if (!UtilClass.isNullOrBlank(pParser.MessageID)) {
                                    activity.databaseHandler.open();
                                    activity.databaseHandler.deleteMessageByMessageID(activity.util.currentevents.eventID, activity.util.user.userID, pParser.MessageID, pParser.ParentMessageID, pParser.nodeID);
                                    NodeDetails lastDetails = null;
                                    // The node's summary is rebuilt from the message the server
                                    // reports as now last, or cleared to empty values when there
                                    // is none.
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
                    eTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"1", nodeDetails.NodeMessageID, nodeDetails.NodeID, activity.util.user.userID, requestID, nodeDetails.MessageText, nodeDetails.ParentNodeMessageID});
                } else {
                    activity.databaseHandler.open();
                    // Unsent rows are deleted using the message's own user, node and parent IDs,
                    // and updateDeleteMessage then removes it from the list.
                    activity.databaseHandler.deleteMessageByMessageID(activity.util.currentevents.eventID, nodeDetails.UserID, nodeDetails.NodeMessageID, nodeDetails.ParentNodeMessageID, nodeDetails.NodeID);
                    activity.databaseHandler.close();
                    updateDeleteMessage(nodeDetails.NodeID, nodeDetails.NodeMessageID, nodeDetails.ParentNodeMessageID, nodeDetails.UserID);

                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also ends any edit or comment state set before the dialog opened.
                isEdit = false;
                parentNodeMessage = "";
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Attachment chooser with camera, gallery, video camera, video gallery, resource file and
    // drive options. Each option closes the dialog before starting its own flow.
    private void showFileChooserDialog()
    {
        parentNodeMessage="";

        final Dialog dview = new Dialog(getActivity());
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dview.setContentView(R.layout.upd_dig_img);

        Button btnCam = (Button) dview.findViewById(R.id.upld_take);
        Button btnGal = (Button) dview.findViewById(R.id.upld_lib);
        Button btnCancel = (Button) dview.findViewById(R.id.cancel_btn);
        Button btnVideoCam = (Button) dview.findViewById(R.id.upld_vid_camera);
        Button btnVideoGal = (Button) dview.findViewById(R.id.upld_vid);
        Button btnFile = (Button) dview.findViewById(R.id.upld_file);
        Button btnShareDrive = (Button) dview.findViewById(R.id.sharedrive);

        dview.findViewById(R.id.vw_upld_take).setVisibility(View.VISIBLE);
        dview.findViewById(R.id.upld_lib_ll).setVisibility(View.VISIBLE);

        btnGal.setVisibility(View.VISIBLE);
        dview.findViewById(R.id.upld_lib_div).setVisibility(View.VISIBLE);
        dview.findViewById(R.id.upld_vid_ll).setVisibility(View.VISIBLE);
        dview.findViewById(R.id.upld_vid_div).setVisibility(View.VISIBLE);

        btnVideoGal.setVisibility(View.VISIBLE);
        dview.findViewById(R.id.upld_vid_camera_ll).setVisibility(View.VISIBLE);
        btnVideoCam.setVisibility(View.VISIBLE);
        dview.findViewById(R.id.upld_vid_camera_div).setVisibility(View.VISIBLE);
        dview.findViewById(R.id.upld_file_ll).setVisibility(View.VISIBLE);
        btnFile.setVisibility(View.VISIBLE);

        dview.findViewById(R.id.upld_file_div).setVisibility(View.VISIBLE);
        dview.findViewById(R.id.sharedrive_ll).setVisibility(View.VISIBLE);
        btnShareDrive.setVisibility(View.VISIBLE);
        dview.findViewById(R.id.sharedrive_div).setVisibility(View.VISIBLE);

        if(activity.util.currentevents!=null) {
            btnCam.setTextColor(activity.util.currentevents.Branding.getFont());
            btnGal.setTextColor(activity.util.currentevents.Branding.getFont());
            btnVideoCam.setTextColor(activity.util.currentevents.Branding.getFont());
            btnVideoGal.setTextColor(activity.util.currentevents.Branding.getFont());
            btnFile.setTextColor(activity.util.currentevents.Branding.getFont());
            btnShareDrive.setTextColor(activity.util.currentevents.Branding.getFont());
            btnCancel.setTextColor(activity.util.currentevents.Branding.getFont());
        }

        btnCancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
            }
        });

        btnCam.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();

                try{
                    // The photo capture starts only after both the camera and the storage checks
                    // pass; onRequestPermissionsResult continues the same chain for the codes
                    // passed here.
                    boolean granted=UtilClass.checkAndroidRuntimeFragmentPermission
                            (getActivity(),NodeDetailsFragment.this,Manifest.permission.CAMERA, PERMISSION_INT_CAMERA,
                                    getString(R.string.permission_required),
                                    getString(R.string.permission_cam_msg));
                    if(granted)
                    {
                        if(UtilClass.checkAndroidRuntimeFragmentPermission
                                (getActivity(),NodeDetailsFragment.this,Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE,
                                        getString(R.string.permission_storage_title),
                                        getString(R.string.permission_storage_msg)))
                        {
                            fromCamera();
                        }
                    }

                }
                catch(Exception e)
                {
                    System.out.println(e.getMessage());
                }
            }
        });
        btnGal.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
                try
                {
                    // Reading images needs READ_EXTERNAL_STORAGE; a later grant arrives under
                    // PERMISSION_INT_READ_IMAGE_STORAGE and opens the gallery.
                    boolean granted=UtilClass.checkAndroidRuntimeFragmentPermission
                            (getActivity(),NodeDetailsFragment.this,Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_INT_READ_IMAGE_STORAGE,
                                    getString(R.string.permission_storage_title),
                                    getString(R.string.permission_storage_msg));
                    if(granted)
                    {
                        fromGallery();
                    }


                }
                catch(Exception e)
                {
                    System.out.println(e.getMessage());
                }
            }
        });
        btnVideoCam.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
                try{
                    // Video capture uses its own pair of request codes, so a grant resumes video
                    // capture rather than photo capture.
                    boolean granted=UtilClass.checkAndroidRuntimeFragmentPermission
                            (getActivity(),NodeDetailsFragment.this,Manifest.permission.CAMERA, PERMISSION_INT_CAMERA_VIDEO,
                                    getString(R.string.permission_required),
                                    getString(R.string.permission_cam_msg));
                    if(granted)
                    {
                        if(UtilClass.checkAndroidRuntimeFragmentPermission
                                (getActivity(),NodeDetailsFragment.this,Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_VIDEO,
                                        getString(R.string.permission_storage_title),
                                        getString(R.string.permission_storage_msg)))
                        {
                            videoFromCamera();
                        }
                    }

                }
                catch(Exception e)
                {
                    System.out.println(e.getMessage());
                }

            }
        });
        btnVideoGal.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
                try
                {
                    // Picking a video needs the same read permission as images, but uses a
                    // separate code so the grant reopens the video gallery.
                    boolean granted=UtilClass.checkAndroidRuntimeFragmentPermission
                            (getActivity(),NodeDetailsFragment.this,Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_INT_READ_VIDEO_STORAGE,
                                    getString(R.string.permission_storage_title),
                                    getString(R.string.permission_storage_msg));
                    if(granted)
                    {
                        videoFromGallery();
                    }


                }
                catch(Exception e)
                {
                    System.out.println(e.getMessage());
                }

            }
        });
        btnFile.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
                // The resource picker sets the path only when one is chosen, so any earlier path
                // is cleared first.
                selectedFilePath=null;
                showResourceDialog();
            }
        });

        btnShareDrive.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(dview!=null &&dview.isShowing())
                dview.dismiss();
                selectedFilePath=null;
                // GoogleDriveActivity receives the event and node in a nested "bnd" bundle and
                // returns the chosen file in the same way, read under FROM_GOOGLE_DRIVE.
                Bundle b = new Bundle();
                b.putString("EVENTID", activity.util.currentevents.eventID);
                b.putString("NODEID", nodeID);
                Intent googledrive = new Intent(activity,GoogleDriveActivity.class);
                googledrive.putExtra("bnd", b);
                startActivityForResult(googledrive, FROM_GOOGLE_DRIVE);

            }
        });
        dview.show();
    }

    // Starts the system video recorder, writing to a fixed cache file exposed through
    // FileProvider. Each recording overwrites the previous one.
    private void videoFromCamera() {

        try
        {
            String val= getContext().getCacheDir() + "/VID_MyVideo.mp4";
            // image_path is read as a static field in onActivityResult, so the path stored here is
            // the one used when the recording returns.
            activity.util.image_path=val;
            String path=activity.util.image_path;

            File imagePath = new File(path);
            Uri picUri = FileProvider.getUriForFile(getActivity(),"ws.e2m.modernteacher.provider",imagePath);

            Intent video=new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            video.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            // Quality 1 asks the recorder for high quality.
            video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(video, FROM_CAMERA_VIDEO);
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    // Starts the system camera. The photo is written to a fixed cache file that onActivityResult
    // reads back through image_path.
    private void fromCamera() {

        try
        {
            String val= getContext().getCacheDir() + "/myprofile.jpg";
            String deviceOs=activity.util.getDeviceName().split(" ")[0];
            Intent intent=null;
            if(!deviceOs.equalsIgnoreCase("") && !deviceOs.equalsIgnoreCase(""))
            {
                activity.util.image_path=val;
                String path=activity.util.image_path;

                File imagePath = new File(path);
                Uri picUri = FileProvider.getUriForFile(getActivity(),"ws.e2m.modernteacher.provider",imagePath);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                intent.putExtra("return-data", true);
            }
            else
                intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The result returns under FROM_CAMERA, and onActivityResult compresses the stored
            // file before showing the preview.
            startActivityForResult(intent, FROM_CAMERA);
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    // Opens the app's own image gallery, tinted with the event's top bar colour. It returns the
    // chosen file under "img_path".
    private void fromGallery() {
        Intent forGal=new Intent(activity, ImageGalleryActivity.class);
        forGal.putExtra("color",activity.util.currentevents.Branding.getTopBar());
        startActivityForResult(forGal, FROM_GALLERY);
    }

    // Opens the app's own video gallery, which returns the chosen file under "video_path".
    private void videoFromGallery() {
        Intent forVid=new Intent(activity, VideoGalleryActivity.class);
        forVid.putExtra("color",activity.util.currentevents.Branding.getTopBar());
        startActivityForResult(forVid, FROM_GALLERY_VIDEO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each grant resumes the flow that asked for it. A camera grant goes on to the storage
        // check, and a storage or read grant starts the capture or picker. A denial does nothing.
        switch (requestCode){
            case PERMISSION_INT_CAMERA:
                //CAMERA Permission Result
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), NodeDetailsFragment.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE,
                            getString(R.string.permission_storage_title),
                            getString(R.string.permission_storage_msg)))
                        fromCamera();
                }
                break;

            case PERMISSION_INT_STORAGE:
                //WRITE_EXTERNAL_STORAGE Permission Result
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    fromCamera();
                break;

            case PERMISSION_INT_CAMERA_VIDEO:
                //CAMERA Permission Result
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), NodeDetailsFragment.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_VIDEO,
                            getString(R.string.permission_storage_title),
                            getString(R.string.permission_storage_msg)))
                        videoFromCamera();
                }
                break;

            case PERMISSION_INT_STORAGE_VIDEO:
                //WRITE_EXTERNAL_STORAGE Permission Result
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    videoFromCamera();
                break;

            case PERMISSION_INT_READ_IMAGE_STORAGE:
                //READ_EXTERNAL_STORAGE Permission Result
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    fromGallery();
                break;

            case PERMISSION_INT_READ_VIDEO_STORAGE:
                //READ_EXTERNAL_STORAGE Permission Result
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    videoFromGallery();
                break;
        }
    }

    // Preview for a video before sending. It makes and saves a thumbnail, takes a caption, and on
    // done sends a type 3 message through the send button.
    private void showVideoImageDialog(String path) {

        parentNodeMessage = "";
        thumbImagePath = null;
        final Dialog dview = new Dialog(getActivity());
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dview.setContentView(R.layout.send_img_dialog);
        // The dialog cannot be dismissed by tapping outside, so it always ends through cancel or
        // done, and both reset the composer state.
        dview.setCancelable(false);
        dview.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView img = (ImageView) dview.findViewById(R.id.img);
        EditText et = (EditText) dview.findViewById(R.id.et);

        Button btnCancel = (Button) dview.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageExtraText = "";
                base64ImageString = "";
                base64ImageThumbString = "";
                // Cancel deletes the thumbnail saved when the dialog opened, since no message will
                // refer to it.
                if (thumbImagePath != null)
                    activity.util.deleteFile(thumbImagePath);
                thumbImagePath = null;
                msgType = 0;
                dview.dismiss();
            }
        });
        final Button done = (Button) dview.findViewById(R.id.done);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both listeners are removed first, so a second tap while sending cannot send
                // twice or delete the thumbnail in use.
                done.setOnClickListener(null);
                btnCancel.setOnClickListener(null);
                imageExtraText = et.getText().toString();

                msgType = 3;
                // performClick runs the send handler at once on the UI thread. It reads msgType,
                // selectedFilePath, thumbImagePath and imageExtraText and then resets them, before
                // the dialog closes.
                btnSend.performClick();
                dview.dismiss();
            }
        });

        // The thumbnail is saved only when one could be made; otherwise thumbImagePath stays null
        // and the message has no preview.
        Bitmap myBitmap = getVideoThumbnail(path);
        if(myBitmap!=null) {
            thumbImagePath = UtilClass.saveImageInSdCard(myBitmap, System.currentTimeMillis() + ".jpg",activity);
            img.setImageBitmap(myBitmap);
        }
        dview.show();
    }

    // Preview for a file from GoogleDriveActivity. It shows an icon chosen by extension and the
    // file name, and on done sends a type 5 message.
    private void showShareDriveDialog(String path){
        parentNodeMessage = "";
        thumbImagePath = null;
        final Dialog dview = new Dialog(getActivity());
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dview.setContentView(R.layout.send_img_dialog);
        dview.setCancelable(false);
        dview.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView img = (ImageView) dview.findViewById(R.id.img);
        ImageView driveIcon = (ImageView) dview.findViewById(R.id.iv_drive_icon);
        TextView tv_drive_fileName = (TextView) dview.findViewById(R.id.tv_drive_fileName);

        dview.findViewById(R.id.ll_drive_text_container).setVisibility(View.VISIBLE);
        EditText et = (EditText)dview.findViewById(R.id.et);

        Button btnCancel = (Button) dview.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageExtraText = "";
                base64ImageString = "";
                base64ImageThumbString = "";
                if(thumbImagePath!=null)
                    activity.util.deleteFile(thumbImagePath);
                thumbImagePath = null;
                msgType=0;
                dview.dismiss();
            }
        });
        final Button done = (Button) dview.findViewById(R.id.done);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                done.setOnClickListener(null);
                btnCancel.setOnClickListener(null);
                imageExtraText = et.getText().toString();

                // The path is set only on done, so cancelling leaves selectedFilePath as it was.
                selectedFilePath = path;
                msgType = 5;
                btnSend.performClick();
                dview.dismiss();
            }
        });

        // The extension includes the dot; an unlisted type leaves the icon unchanged. For
        // "/a/b/report.pdf" the pdf icon is shown and the name reads "report.pdf".
        String filetype = path.substring(path.trim().lastIndexOf('.'));
        if(filetype.equalsIgnoreCase(".ppt") || filetype.equalsIgnoreCase(".pptx"))
            driveIcon.setImageResource(R.drawable.ppt);
        else if(filetype.equalsIgnoreCase(".xls") || filetype.equalsIgnoreCase(".xlsx"))
            driveIcon.setImageResource(R.drawable.excel);
        else if(filetype.equalsIgnoreCase(".doc") || filetype.equalsIgnoreCase(".docx"))
            driveIcon.setImageResource(R.drawable.doc);
        else if(filetype.equalsIgnoreCase(".pdf"))
            driveIcon.setImageResource(R.drawable.pdf);
        tv_drive_fileName.setText(path.substring(path.trim().lastIndexOf('/')+1));
        dview.show();
    }

    // Resource picker. It lists resource files grouped by category and sends the chosen one as a
    // type 4 message; when no resources exist it shows a toast instead of the dialog.
    private void showResourceDialog() {
        parentNodeMessage="";
        selectedFileName="";
        final Dialog dview = new Dialog(getActivity());
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dview.setContentView(R.layout.resource_dialog);
        dview.setCancelable(false);

        RelativeLayout dialogHeader = (RelativeLayout) dview.findViewById(R.id.dialogHeader);
        TextView cancel = (TextView) dview.findViewById(R.id.cancel);
        TextView done = (TextView) dview.findViewById(R.id.done);
        RecyclerView lvRes = (RecyclerView) dview.findViewById(R.id.lvRes);
        lvRes.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        lvRes.setLayoutManager(llm);
        ArrayList<ResourceCategory> lstReume = new ArrayList<>();
        ArrayList<ResourceCategory> lstRes = getResourceData();
        if (lstRes != null && !lstRes.isEmpty())
            lstReume.addAll(lstRes);
        if(lstReume.size()>0)
            lvRes.setAdapter(new ResourceExpandableAdapter(activity,lvRes, lstRes));
        else
            lvRes.setVisibility(View.GONE);

        // The header takes the event's top bar colour. This reads currentevents without a null
        // check.
        dialogHeader.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dview.dismiss();
                imageExtraText = "";
                base64ImageString = "";
                base64ImageThumbString = "";
                thumbImagePath = null;
                msgType = 0;
                selectedFilePath = null;
                selectedFileName="";
            }
        });

        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done does nothing until a resource is chosen; then the message is sent and the
                // dialog closed.
                RecyclerView.Adapter a=lvRes.getAdapter();
                if(a instanceof ResourceExpandableAdapter) {
                    ResourceExpandableAdapter adapter = (ResourceExpandableAdapter) a;
            if (adapter != null) {
                Resource selectedRes = adapter.getSelectedResource();
                if (selectedRes != null) {
                        msgType = 4;
                        // The resource URL becomes the attachment path, so the send and upload
                        // paths keep it as it is.
                        selectedFilePath = selectedRes.resourceURL;
                        selectedFileName = selectedRes.resourceName;
                        btnSend.performClick();
                        dview.dismiss();
                    }
                }
            }

            }
        });

        if(lstReume.size()>0)
            dview.show();
        else
            Toast.makeText(activity,"Resource not found",Toast.LENGTH_SHORT).show();
    }

    // Builds the flat list for the expandable adapter. Category rows come first; the first
    // category that has files is expanded, with its files as type 1 rows right after it, and later
    // categories stay collapsed.
    ArrayList<ResourceCategory> getResourceData() {
        activity.databaseHandler.open();
        ArrayList<LayoutChild> listLayout = null;
        if (activity.util.currentevents != null)
            listLayout = activity.databaseHandler.getMultipleLayoutChild(activity.util.currentevents.eventID, "12", "");

        ArrayList<ResourceCategory> listResources = new ArrayList<>();
        boolean isExpanded = false;
        if (listLayout != null && listLayout.size() > 0) {
            for (int i = 0; i < listLayout.size(); i++) {
                LayoutChild obj = listLayout.get(i);
                // Categories named NO_RESOURCE_CATEGORY are skipped, and categories without files
                // are left out.
                if (obj != null && !obj.value.equalsIgnoreCase(((MainHome_Activity) getActivity()).util.NO_RESOURCE_CATEGORY)) {
                    String catID = obj.key;
                    String catName = obj.value;
                    if (catID != null) {
                        ArrayList<Resource> resources = activity.databaseHandler.getOnlyFilesByCategory(activity.util.currentevents.eventID, "0", "1", catID);

                        if (resources != null && !resources.isEmpty()) {
                            if (resources.size() > 0) {
                                ResourceCategory category = new ResourceCategory();
                                category.categoryId = catID;
                                category.categoryName = catName;
                                category.categoryCaption = catName;
                                category.listChildren = resources;
                                // Example: category A with two files and category B with one give
                                // A (expanded), A's two files, then B (collapsed).
                                if (!isExpanded) {
                                    isExpanded = true;
                                    category.isExpanded = true;
                                    listResources.add(category);
                                    for (Resource child : category.listChildren) {
                                        ResourceCategory c = new ResourceCategory();
                                        c.type = 1;
                                        c.subChildItem = child;
                                        listResources.add(c);
                                    }
                                } else
                                    listResources.add(category);
                            }
                        }
                    }
                }
            }
        }
        // Files under category "0" are appended last as a "+" group, expanded only when no earlier
        // category was expanded.
        ArrayList<Resource> resources = activity.databaseHandler.getOnlyFilesByCategory(activity.util.currentevents.eventID, "0", "1", "0");
        if (resources != null && !resources.isEmpty()) {
            ResourceCategory category = new ResourceCategory();
            category.categoryId = "0";
            category.categoryName = "+";
            category.categoryCaption = "+";
            category.listChildren = resources;
            if (!isExpanded) {
                category.isExpanded = true;
                listResources.add(category);
                for (Resource res : category.listChildren) {
                    ResourceCategory c = new ResourceCategory();
                    c.type = 1;
                    c.subChildItem = res;
                    listResources.add(c);
                }
            } else
                listResources.add(category);

        }
        activity.databaseHandler.close();

        return listResources;
    }

    // Reads a whole file into memory one byte at a time through a buffered stream. It returns null
    // when the file does not exist or reading fails.
    byte[] readFile(String path) {
        byte[] contents = null;

        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fs = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(fs);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                boolean eof = false;
                while (!eof) {
                    int input = bis.read();
                    if (input == -1) {
                        eof = true;
                    } else {
                        baos.write(input);
                    }
                }

                baos.flush();
                contents = baos.toByteArray();
                baos.close();

                bis.close();
                fs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return contents;
    }

    // MINI_KIND asks the platform for a mid-size frame from the video. The result can be null, and
    // the video dialog checks for that.
    public Bitmap getVideoThumbnail(String mp4Videopath) {
        return ThumbnailUtils.createVideoThumbnail(mp4Videopath,
                MediaStore.Images.Thumbnails.MINI_KIND);
    }

    // Decodes the full image and then centre-crops and scales it to 300 by 150. A failed decode
    // gives null, which the image dialog checks.
    public Bitmap getImageThumbnail(String imagePath) {
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath), 300, 150);
    }

    // Preview for an image before sending. The thumbnail is made only on done, named with the
    // current milliseconds and the original extension, and then a type 2 message is sent.
    private void showImageDialog(final String imagePath) {

        parentNodeMessage = "";
        thumbImagePath = null;

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.send_img_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        final EditText et = (EditText) dialog.findViewById(R.id.et);
        final Button btnCancel = dialog.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageExtraText = "";
                base64ImageString = "";
                base64ImageThumbString = "";
                thumbImagePath = null;
                msgType = 0;
                dialog.dismiss();
            }
        });
        final Button btnDone = dialog.findViewById(R.id.done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDone.setOnClickListener(null);
                btnCancel.setOnClickListener(null);
                String extension = imagePath.substring(imagePath.trim().lastIndexOf('.') + 1);
                Bitmap bitmap = getImageThumbnail(imagePath);
                if (bitmap != null) {
                    thumbImagePath = UtilClass.saveImageInSdCard(bitmap, System.currentTimeMillis() + "." + extension, activity);
                }
                imageExtraText = et.getText().toString();
                msgType = 2;
                btnSend.performClick();
                dialog.dismiss();
            }
        });
        System.out.println("IMAGE_PATH: " + imagePath);

        // The preview is rotated by its EXIF orientation and then resized; a missing EXIF entry
        // counts as normal orientation.
        if (imagePath.length() > 0) {
            int orientation = 0;
            try {
                ExifInterface exif = new ExifInterface(imagePath);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
            }
            img.setImageBitmap(getResizedBitmap(UtilClass.setPic(orientation, imagePath), 300, 250));
        }

        dialog.show();
    }

    // Scales width and height separately to the requested size, so the aspect ratio is not kept. A
    // 1200 by 500 image scales by 0.25 and 0.5 and becomes 300 by 250.
    private Bitmap getResizedBitmap(Bitmap dlgImageBitmap, int newWidth, int newHeight) {
        int width = dlgImageBitmap.getWidth();
        int height = dlgImageBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(dlgImageBitmap, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    // Sorts results from the pickers by request code. Each image or video branch sets
    // selectedFilePath and opens the matching preview dialog; results that are not OK are ignored.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == activity.RESULT_OK && requestCode == FROM_CAMERA) {
            Uri selectedImage = null;
            try {

                String deviceName = UtilClass.getDeviceName().split(" ")[0];

                if (!deviceName.equalsIgnoreCase("") && !deviceName.equalsIgnoreCase("")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    File imagefile = new File(UtilClass.image_path);
                    // The camera file is compressed at quality 100 and added to the media store,
                    // so it can be resolved to a real path like a gallery pick.
                    Bitmap cameraImage = new Compressor(activity).setQuality(100).compressToBitmap(imagefile);
                    String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), cameraImage, "title", null);
                    selectedImage = Uri.parse(path);
                } else {
                    // On this branch the picture comes either as a URI or as a small bitmap in the
                    // "data" extra, which is then added to the media store.
                    selectedImage = data.getData();
                    if (selectedImage == null && data.getExtras() != null) {
                        Bitmap bt = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bt.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bt, "title", null);
                        selectedImage = Uri.parse(path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When no URI was produced, getRealPathFromURI falls back to the URI path, and the
            // preview opens only when a path results.
            selectedFilePath = getRealPathFromURI(selectedImage);
            if (selectedFilePath != null) {
                showImageDialog(selectedFilePath);
            }
        } else if (resultCode == activity.RESULT_OK && requestCode == FROM_GALLERY) {
            String imagePath = data.getExtras().getString("img_path");
            // The gallery returns a file path, which is turned into a content URI and then back
            // into a path through the media store.
            Uri imgUri = MainHome_Activity.getImageContentUri(activity, new File(imagePath));

            Uri selectedImage = imgUri;
            if (selectedImage == null && data.getExtras() != null) {
                Bitmap bt = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bt.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bt, "title", null);
                selectedImage = Uri.parse(path);
            }
            selectedFilePath = getRealPathFromURI(selectedImage);
            if (selectedFilePath != null) {
                showImageDialog(selectedFilePath);
            }
        } else if (resultCode == activity.RESULT_OK && requestCode == FROM_GALLERY_VIDEO) {

            selectedFilePath = data.getExtras().getString("video_path");
            System.out.println("selectedPath:" + selectedFilePath);

            if (selectedFilePath != null) {
                showVideoImageDialog(selectedFilePath);
            }
        } else if (resultCode == activity.RESULT_OK && requestCode == FROM_GOOGLE_DRIVE) {

            if (data.getExtras() != null) {
                // The chosen file's path comes back inside the nested "bnd" bundle under
                // "FILEPATH".
                String absPath = data.getExtras().getBundle("bnd").getString("FILEPATH");
                showShareDriveDialog(absPath);
            }
        } else if (resultCode == activity.RESULT_OK && requestCode == FROM_CAMERA_VIDEO) {
            // The recording is at the fixed path stored by videoFromCamera, not in the returned
            // Intent.
            selectedFilePath = new File(UtilClass.image_path).getAbsolutePath();
            System.out.println(":::::::::::" + " :: " + selectedFilePath + " ::: " + UtilClass.image_path);
            if (selectedFilePath != null) {
                showVideoImageDialog(selectedFilePath);
            }
        }
    }

    // Resolves a content URI to a file path through the media store's DATA column. Any failure
    // falls back to the URI's own path, and the cursor is always closed.
    String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Resolves only "content" URIs through the DATA column. Other schemes return null.
    String getImageRealPath(Uri conentUri) {
        Cursor cursor = null;
        String path = null;
        try {
            if (conentUri.getScheme().toString().compareTo("content") == 0) {
                cursor = activity.getContentResolver().query(conentUri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = Uri.parse(cursor.getString(column_index)).getPath();
                }
            } else if (conentUri.getScheme().compareTo("file") == 0) {

            } else {

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    // Like getRealPathFromURI but with no fallback, so a failed query throws to the caller; the
    // cursor is still closed.
    public String getVideoPath(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    // When the fragment is destroyed with a node open, it marks the node's messages read, calls
    // deleteNodeMessageExceptLimit with 0 and limit, and tells the activity that this chat room
    // was left.
    @Override
    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */ public void onDestroy() {
        if (!UtilClass.isNullOrBlank(nodeID)) {
            activity.databaseHandler.open();
            activity.databaseHandler.updateUnreadMessage(activity.util.currentevents.eventID, nodeID, "0");
            activity.databaseHandler.deleteNodeMessageExceptLimit(activity.util.currentevents.eventID, nodeID, 0, limit);
            activity.databaseHandler.close();
            activity.leftChatRoom(nodeID);
        }

        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Drop the child fragment manager so it is not reused after detaching
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            // If the field is not found or cannot be set, the error is raised as a
            // RuntimeException, so onDetach fails rather than carrying on silently.
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Recycler View displays messages with Header view
     */
    // Adapter for the node details list that groups rows under sticky date headers.
    class NodeDetailsHeaderAdapter extends NodeDetailsAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        /**
         * View type codes. getItemViewType returns the same numbers, 1 for a message and 0 for a
         * progress row.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        LayoutInflater layoutInflater;
        /**
         * Set in the constructor from the fragment's setting; a later change to the fragment's
         * field does not reach an adapter that already exists.
         */
        boolean isBubbleView = true;

        public NodeDetailsHeaderAdapter(boolean isBubbleView) {
            this.isBubbleView = isBubbleView;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is kept for onBindViewHolder, which inflates comment rows; RecyclerView
            // always creates a holder before binding it.
            layoutInflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_ITEM) {
                View view;
                if (isBubbleView) {
                    // Bubble and list modes use different row layouts, and MyViewHolder looks up
                    // the right-side views only in bubble mode.
                    view = layoutInflater.inflate(R.layout.list_row_node_details_buble, parent, false);
                    return new MyViewHolder(view, isBubbleView);
                } else {
                    view = layoutInflater.inflate(R.layout.list_row_node_details, parent, false);
                    return new MyViewHolder(view, isBubbleView);
                }
            } else {
                View view;
                view = layoutInflater.inflate(R.layout.progressbar_item, parent, false);
                return new ProgressViewHolder(view);
            }
        }

        /**
         * Makes tags, mentions and URLs in a message clickable and light blue, then colours every
         * match of the current search query red.
         */
        SpannableString getSpannableString(String message) {
            SpannableString spannableString = new SpannableString(message);
            if (!UtilClass.isNullOrBlank(message)) {
                String s = message.trim();
                // Splitting on single whitespace characters gives one empty word for each extra
                // space, and each word adds its length plus one, so the offsets stay in step with
                // the text. For "hi #tag", "#tag" spans 3 to 7.
                String strArr[] = s.split("\\s");
                if (strArr != null) {
                    int prevLen = 0;
                    for (String word : strArr) {
                        if (tagMatcher.matcher(word).matches() || mentionMatcher.matcher(word).matches() || urlMatcher.matcher(word).matches()) {
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View textView) {
                                    // The tapped word decides the target: a hashtag opens
                                    // HashtagMsgsFragment for this node, a mention opens the
                                    // matching person, and anything else opens the word as a URL
                                    // in WebFragment.
                                    if (word.startsWith("#")) {
                                        Bundle bnd = new Bundle();
                                        bnd.putString("NODEID", nodeID);
                                        bnd.putString("hashMsg", word);
                                        HashtagMsgsFragment fragment = new HashtagMsgsFragment();
                                        fragment.setArguments(bnd);

                                        isDetailClick = true;
                                        if (activity.util.isTablet) {
                                            activity.util.startTabletDetailsFragment(activity, fragment, "HashtagMsgsFragment", true, true);
                                        } else {
                                            activity.util.startFragment(NodeDetailsFragment.this, fragment, "HashtagMsgsFragment", true);
                                        }

                                    } else if (word.startsWith("@")) {
                                        // Underscores turn back into spaces and the '@' is
                                        // dropped, so "@Ann_Lee" looks up "Ann Lee"; the first
                                        // match is opened.
                                        String name = word.replaceAll("_", " ").substring(1);
                                        if (name != null && name.length() > 0) {
                                            activity.databaseHandler.open();
                                            ArrayList<Attendee> listData = activity.databaseHandler.getAttendeeByName(activity.util.currentevents.eventID, name);
                                            activity.databaseHandler.close();
                                            if (listData != null && listData.size() > 0) {
                                                isDetailClick = true;
                                                Bundle bnd = new Bundle();
                                                bnd.putString("pplId", listData.get(0).attendeeID);
                                                PeopleDetalisFragment detailFragment = new PeopleDetalisFragment();
                                                detailFragment.setArguments(bnd);
                                                if (((MainHome_Activity) getActivity()).util.isTablet) {
                                                    // On tablets the back stack is cleared before the
                                                    // details pane shows the new screen.
                                                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                    ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), detailFragment, "PeopleDetalisFragment", true, true);
                                                } else {
                                                    activity.util.startFragment(NodeDetailsFragment.this, detailFragment, "PeopleDetalisFragment", true);
                                                }
                                            }
                                        }
                                    } else {
                                        isDetailClick = true;
                                        Bundle bnd = new Bundle();
                                        bnd.putString("TITLE", word);
                                        bnd.putString("URL", word);
                                        WebFragment fragmen = new WebFragment();
                                        fragmen.setArguments(bnd);
                                        if (((MainHome_Activity) getActivity()).util.isTablet) {
                                            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), fragmen, "WebFragment", true, true);
                                        } else {
                                            activity.util.startFragment(NodeDetailsFragment.this, fragmen, "WebFragment", true);
                                        }
                                    }
                                }
                            }, prevLen, prevLen + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at either edge of the link
                            // does not join the coloured span.
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.light_blue)), prevLen, prevLen + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        prevLen += word.length() + 1;//add white space length
                    }
                }
            }
            // Every occurrence, ignoring case, is coloured, and the search continues from the end
            // of each match. "an" in "Banana" colours 1 to 3 and 3 to 5.
            String searchText = searchView.getText().toString().trim().toLowerCase();
            if (!searchText.isEmpty()) {
                String contents = spannableString.toString().toLowerCase();
                int prevIndex = 0;

                while (true) {
                    int indexOf = contents.indexOf(searchText, prevIndex);
                    if (indexOf == -1) {
                        break;
                    }
                    prevIndex = searchText.length() + indexOf;
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), indexOf, prevIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannableString;
        }


        /**
         * Fills a recycled row. Bubble mode uses a right side for own messages and a left side for
         * others; list mode always uses the left side with a different background for own
         * messages.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

            if (viewHolder instanceof MyViewHolder) {
                final NodeDetails current = getItem(pos);
                final MyViewHolder holder = (MyViewHolder) viewHolder;
                SpannableString ss = null;

                // file and drive messages show no text
                if (current.MessageType.equalsIgnoreCase("4") || current.MessageType.equalsIgnoreCase("5")) {
                    ss = new SpannableString("");
                } else {
                    ss = getSpannableString(current.MessageText);
                }

                if (isBubbleView) {
                    // Reset the bubble view
                    holder.ll_LeftLayout.setVisibility(View.GONE);
                    holder.ll_RightLayout.setVisibility(View.GONE);
                    holder.rl_image_container.setVisibility(View.GONE);
                    holder.iv_des_image.setVisibility(View.GONE);
                    holder.iv_videoPlay.setVisibility(View.GONE);
                    holder.rl_image_containerRight.setVisibility(View.GONE);
                    holder.iv_des_imageRight.setVisibility(View.GONE);
                    holder.iv_videoPlayRight.setVisibility(View.GONE);
                    holder.ll_pdf_container.setVisibility(View.GONE);
                    holder.ll_pdf_containerRight.setVisibility(View.GONE);
                    holder.rl_drive_container.setVisibility(View.GONE);
                    holder.iv_drive_image.setVisibility(View.GONE);
                    holder.ll_drive_text_container.setVisibility(View.GONE);
                    holder.rl_drive_containerRight.setVisibility(View.GONE);
                    holder.iv_drive_imageRight.setVisibility(View.GONE);
                    holder.ll_drive_text_containerRight.setVisibility(View.GONE);

                    holder.nodeCommentListRight.removeAllViews();
                    holder.nodeCommentList.removeAllViews();

                    // Own messages fill the right-hand bubble; everyone else's fill the left.
                    if (current.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                        holder.ll_RightLayout.setVisibility(View.VISIBLE);

                        holder.tvMessageRight.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.tvMessageRight.setText(ss, TextView.BufferType.SPANNABLE);

                        holder.tvMessageRight.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                messageOptionDialog(current);
                                return true;
                            }
                        });

                        holder.tvUsernameRight.setText(current.LastPostedUserName);
                        holder.tvUsernameRight.setTextColor(current.colorCode);
                        holder.tvDateTimeRight.setText(current.displayTime);
                        // An unsent message shows "Sending..." while UtilClass.isSending reports
                        // an upload for its ID, and otherwise a red retry label, whose click
                        // MyViewHolder routes to reSend.
                        if (current.sendStatus.equalsIgnoreCase("false")) {
                            String path = current.NodeMessageID;
                            boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                            if (isSending) {
                                holder.tvSendStatusRight.setText("Sending...");
                                holder.tvSendStatusRight.setTextColor(Color.BLUE);
                            } else {
                                holder.tvSendStatusRight.setText("Sending failed... Retry");
                                holder.tvSendStatusRight.setTextColor(Color.RED);
                            }
                        } else {
                            holder.tvSendStatusRight.setText("");
                            holder.tvSendStatusRight.setTextColor(Color.LTGRAY);
                        }

                        if (current.IsStarred.equalsIgnoreCase("True")) {
                            holder.ivStarRight.setImageResource(R.drawable.star_sel_nodes);
                        } else {
                            holder.ivStarRight.setImageResource(R.drawable.star_nor_nodes);
                        }

                        // The image is cleared before loading so a recycled row never shows the
                        // previous message's picture.
                        holder.iv_des_imageRight.setImageBitmap(null);
                        if (current.MessageType.equalsIgnoreCase("2")) {
                            // Image
                            String imageUrl = current.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imageUrl)) {
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    imageUrl = "file://" + current.File_Thumbnail;
                                }

                                holder.rl_image_containerRight.setVisibility(View.VISIBLE);
                                holder.iv_des_imageRight.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imageUrl, holder.iv_des_imageRight, options);
                            }
                        } else if (current.MessageType.equalsIgnoreCase("3")) {
                            // Video
                            String imageUrl = current.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imageUrl)) {
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    imageUrl = "file://" + current.File_Thumbnail;
                                }

                                holder.iv_videoPlayRight.setVisibility(View.VISIBLE);
                                holder.rl_image_containerRight.setVisibility(View.VISIBLE);
                                holder.iv_des_imageRight.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imageUrl, holder.iv_des_imageRight, options);
                            }
                        } else if (current.MessageType.equalsIgnoreCase("4")) {
                            // File
                            String url = current.CFile;
                            // Listed document extensions show the file container with the message
                            // text as the name. Any other extension is loaded as an image from
                            // CFile.
                            if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                                String fileType = url.substring(url.trim().lastIndexOf('.'));
                                if (fileType.equalsIgnoreCase(".pdf") || fileType.equalsIgnoreCase(".xls")
                                        || fileType.equalsIgnoreCase(".xlsx") || fileType.equalsIgnoreCase(".doc")
                                        || fileType.equalsIgnoreCase(".docx") || fileType.equalsIgnoreCase(".pptx")) {

                                    holder.ll_pdf_containerRight.setVisibility(View.VISIBLE);
                                    holder.tv_pdfRight.setText(current.MessageText);
                                } else {
                                    if (!current.sendStatus.equalsIgnoreCase("true")) {
                                        url = "file://" + current.CFile;
                                    }

                                    holder.rl_image_containerRight.setVisibility(View.VISIBLE);
                                    holder.iv_des_imageRight.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage(url, holder.iv_des_imageRight, options);
                                }
                            }
                        } else if (current.MessageType.equalsIgnoreCase("5")) {
                            // Drive File
                            String url = current.CFile;
                            // Drive files show an icon by extension. A PDF also gets a preview
                            // loaded from CFile, and an unlisted extension leaves the icon empty.
                            if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                                holder.rl_drive_containerRight.setVisibility(View.VISIBLE);
                                holder.ll_drive_text_containerRight.setVisibility(View.VISIBLE);
                                holder.iv_drive_iconRight.setImageBitmap(null);
                                String fileType = url.substring(url.trim().lastIndexOf('.'));
                                if (fileType.equalsIgnoreCase(".pdf")) {
                                    holder.iv_drive_imageRight.setVisibility(View.VISIBLE);
                                    String surl = url;
                                    if (!current.sendStatus.equalsIgnoreCase("true")) {
                                        surl = "file://" + current.CFile;
                                    }

                                    imageLoader.displayImage(surl, holder.iv_drive_imageRight, options);
                                    holder.iv_drive_iconRight.setImageResource(R.drawable.pdf);
                                } else {
                                    holder.iv_drive_imageRight.setVisibility(View.GONE);
                                    if (fileType.equalsIgnoreCase(".ppt") || fileType.equalsIgnoreCase(".pptx")) {
                                        holder.iv_drive_iconRight.setImageResource(R.drawable.ppt);
                                    } else if (fileType.equalsIgnoreCase(".xls") || fileType.equalsIgnoreCase(".xlsx")) {
                                        holder.iv_drive_iconRight.setImageResource(R.drawable.excel);
                                    } else if (fileType.equalsIgnoreCase(".doc") || fileType.equalsIgnoreCase(".docx")) {
                                        holder.iv_drive_iconRight.setImageResource(R.drawable.doc);
                                    }
                                }

                                holder.tv_drive_fileNameRight.setText(current.MessageText);
                            }
                        }

                        // Comment rows are inflated on every bind into a container emptied above.
                        // Own comments use the right-bubble layout.
                        if (current.commentList != null && !current.commentList.isEmpty()) {
                            for (final NodeDetails nodeDetail : current.commentList) {
                                View nodeCommentRowView;
                                if (nodeDetail.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                                    nodeCommentRowView = layoutInflater.inflate(R.layout.list_row_details_comment_bubble_right,
                                            null);
                                } else {
                                    nodeCommentRowView = layoutInflater.inflate(R.layout.list_row_details_comment_bubble_left,
                                            null);
                                }

                                TextView tvUsername = (TextView) nodeCommentRowView.findViewById(R.id.tvUsername);
                                tvUsername.setText(nodeDetail.LastPostedUserName);
                                tvUsername.setTextColor(nodeDetail.colorCode);
                                ((TextView) nodeCommentRowView.findViewById(R.id.tvDateTime))
                                        .setText(nodeDetail.displayTime);

                                ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                        .setMovementMethod(LinkMovementMethod.getInstance());
                                ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                        .setText(getSpannableString(nodeDetail.MessageText));

                                final TextView tvSendStatus = (TextView) nodeCommentRowView.findViewById(R.id.tvSendStatus);
                                if (nodeDetail.sendStatus.equalsIgnoreCase("false")) {
                                    String path = nodeDetail.NodeMessageID;
                                    boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                                    if (isSending) {
                                        tvSendStatus.setText("Sending...");
                                        tvSendStatus.setTextColor(Color.BLUE);
                                    } else {
                                        tvSendStatus.setText("Sending failed... Retry");
                                        tvSendStatus.setTextColor(Color.RED);
                                        // Only failed comments get a retry click, which resends
                                        // and shows "Sending..." without waiting for the result.
                                        tvSendStatus.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                reSend(nodeDetail);

                                                tvSendStatus.setText("Sending...");
                                                tvSendStatus.setTextColor(Color.BLUE);
                                            }
                                        });
                                    }
                                } else {
                                    tvSendStatus.setText("");
                                    tvSendStatus.setTextColor(Color.LTGRAY);
                                }

                                // Long-pressing a comment opens the same options dialog as a
                                // top-level message, acting on that comment.
                                nodeCommentRowView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        messageOptionDialog(nodeDetail);
                                        return true;
                                    }
                                });

                                holder.nodeCommentListRight.addView(nodeCommentRowView);
                            }
                        }
                    } else {
                        holder.ll_LeftLayout.setVisibility(View.VISIBLE);

                        holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.tvMessage.setText(ss, TextView.BufferType.SPANNABLE);

                        holder.tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                messageOptionDialog(current);
                                return true;
                            }
                        });

                        holder.tvUsername.setText(current.LastPostedUserName);
                        holder.tvUsername.setTextColor(current.colorCode);
                        holder.tvDateTime.setText(current.displayTime);
                        if (current.sendStatus.equalsIgnoreCase("false")) {
                            String path = current.NodeMessageID;
                            boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                            if (isSending) {
                                holder.tvSendStatus.setText("Sending...");
                                holder.tvSendStatus.setTextColor(Color.BLUE);
                            } else {
                                holder.tvSendStatus.setText("Sending failed... Retry");
                                holder.tvSendStatus.setTextColor(Color.RED);
                            }
                        } else {
                            holder.tvSendStatus.setText("");
                            holder.tvSendStatus.setTextColor(Color.LTGRAY);
                        }

                        if (current.IsStarred.equalsIgnoreCase("True")) {
                            holder.ivStar.setImageResource(R.drawable.star_sel_nodes);
                        } else {
                            holder.ivStar.setImageResource(R.drawable.star_nor_nodes);
                        }

                        holder.iv_des_image.setImageBitmap(null);
                        if (current.MessageType.equalsIgnoreCase("2")) {
                            // Image
                            String imageUrl = current.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imageUrl)) {
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    imageUrl = "file://" + current.File_Thumbnail;
                                }

                                holder.rl_image_container.setVisibility(View.VISIBLE);
                                holder.iv_des_image.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imageUrl, holder.iv_des_image, options);
                            }
                        } else if (current.MessageType.equalsIgnoreCase("3")) {
                            // Video
                            String imageUrl = current.File_Thumbnail;
                            if (!UtilClass.isNullOrBlank(imageUrl)) {
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    imageUrl = "file://" + current.File_Thumbnail;
                                }

                                holder.iv_videoPlay.setVisibility(View.VISIBLE);
                                holder.rl_image_container.setVisibility(View.VISIBLE);
                                holder.iv_des_image.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(imageUrl, holder.iv_des_image, options);
                            }
                        } else if (current.MessageType.equalsIgnoreCase("4")) {
                            // File
                            String url = current.CFile;
                            if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                                String fileType = url.substring(url.trim().lastIndexOf('.'));
                                if (fileType.equalsIgnoreCase(".pdf") || fileType.equalsIgnoreCase(".xls")
                                        || fileType.equalsIgnoreCase(".xlsx") || fileType.equalsIgnoreCase(".doc")
                                        || fileType.equalsIgnoreCase(".docx") || fileType.equalsIgnoreCase(".pptx")) {

                                    holder.ll_pdf_container.setVisibility(View.VISIBLE);
                                    holder.tv_pdf.setText(current.MessageText);
                                } else {
                                    if (!current.sendStatus.equalsIgnoreCase("true")) {
                                        url = "file://" + current.CFile;
                                    }

                                    holder.rl_image_container.setVisibility(View.VISIBLE);
                                    holder.iv_des_image.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage(url, holder.iv_des_image, options);
                                }
                            }
                        } else if (current.MessageType.equalsIgnoreCase("5")) {
                            // Drive File
                            String url = current.CFile;
                            if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                                holder.rl_drive_container.setVisibility(View.VISIBLE);
                                holder.ll_drive_text_container.setVisibility(View.VISIBLE);
                                holder.iv_drive_icon.setImageBitmap(null);
                                String fileType = url.substring(url.trim().lastIndexOf('.'));
                                if (fileType.equalsIgnoreCase(".pdf")) {
                                    holder.iv_drive_image.setVisibility(View.VISIBLE);
                                    String surl = url;
                                    if (!current.sendStatus.equalsIgnoreCase("true")) {
                                        surl = "file://" + current.CFile;
                                    }

                                    imageLoader.displayImage(surl, holder.iv_drive_image, options);
                                    holder.iv_drive_icon.setImageResource(R.drawable.pdf);
                                } else {
                                    holder.iv_drive_image.setVisibility(View.GONE);
                                    if (fileType.equalsIgnoreCase(".ppt") || fileType.equalsIgnoreCase(".pptx")) {
                                        holder.iv_drive_icon.setImageResource(R.drawable.ppt);
                                    } else if (fileType.equalsIgnoreCase(".xls") || fileType.equalsIgnoreCase(".xlsx")) {
                                        holder.iv_drive_icon.setImageResource(R.drawable.excel);
                                    } else if (fileType.equalsIgnoreCase(".doc") || fileType.equalsIgnoreCase(".docx")) {
                                        holder.iv_drive_icon.setImageResource(R.drawable.doc);
                                    }
                                }

                                holder.tv_drive_fileName.setText(current.MessageText);
                            }
                        }

                        if (current.commentList != null && !current.commentList.isEmpty()) {
                            for (final NodeDetails nodeDetail : current.commentList) {
                                View nodeCommentRowView;
                                if (nodeDetail.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                                    nodeCommentRowView = layoutInflater.inflate(R.layout.list_row_details_comment_bubble_right,
                                            null);
                                } else {
                                    nodeCommentRowView = layoutInflater.inflate(R.layout.list_row_details_comment_bubble_left,
                                            null);
                                }

                                TextView tvUsername = (TextView) nodeCommentRowView.findViewById(R.id.tvUsername);
                                tvUsername.setText(nodeDetail.LastPostedUserName);
                                tvUsername.setTextColor(nodeDetail.colorCode);
                                ((TextView) nodeCommentRowView.findViewById(R.id.tvDateTime))
                                        .setText(nodeDetail.displayTime);

                                ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                        .setMovementMethod(LinkMovementMethod.getInstance());
                                ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                        .setText(getSpannableString(nodeDetail.MessageText));

                                final TextView tvSendStatus = (TextView) nodeCommentRowView.findViewById(R.id.tvSendStatus);
                                if (nodeDetail.sendStatus.equalsIgnoreCase("false")) {
                                    String path = nodeDetail.NodeMessageID;
                                    boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                                    if (isSending) {
                                        tvSendStatus.setText("Sending...");
                                        tvSendStatus.setTextColor(Color.BLUE);
                                    } else {
                                        tvSendStatus.setText("Sending failed... Retry");
                                        tvSendStatus.setTextColor(Color.RED);
                                        tvSendStatus.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                reSend(nodeDetail);

                                                tvSendStatus.setText("Sending...");
                                                tvSendStatus.setTextColor(Color.BLUE);
                                            }
                                        });
                                    }
                                } else {
                                    tvSendStatus.setText("");
                                    tvSendStatus.setTextColor(Color.LTGRAY);
                                }

                                nodeCommentRowView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        messageOptionDialog(nodeDetail);
                                        return true;
                                    }
                                });

                                holder.nodeCommentList.addView(nodeCommentRowView);
                            }
                        }
                    }
                } else {
                    // List mode uses the left layout for every row and resets all attachment views
                    // before binding.
                    holder.ll_LeftLayout.setVisibility(View.VISIBLE);
                    holder.rl_image_container.setVisibility(View.GONE);
                    holder.iv_des_image.setVisibility(View.GONE);
                    holder.iv_videoPlay.setVisibility(View.GONE);
                    holder.ll_pdf_container.setVisibility(View.GONE);
                    holder.rl_drive_container.setVisibility(View.GONE);
                    holder.iv_drive_image.setVisibility(View.GONE);
                    holder.ll_drive_text_container.setVisibility(View.GONE);
                    holder.nodeCommentList.removeAllViews();

                    if (current.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                        // Own messages get a pale yellow background in list mode; others stay
                        // white.
                        holder.ll_LeftLayout.setBackgroundColor(Color.parseColor("#fef2a5"));
                    } else {
                        holder.ll_LeftLayout.setBackgroundColor(Color.WHITE);
                    }

                    holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tvMessage.setText(ss, TextView.BufferType.SPANNABLE);
                    holder.tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            messageOptionDialog(current);
                            return true;
                        }
                    });

                    holder.tvUsername.setText(current.LastPostedUserName);
                    holder.tvUsername.setTextColor(current.colorCode);
                    holder.tvDateTime.setText(current.displayTime);
                    if (current.sendStatus.equalsIgnoreCase("false")) {
                        String path = current.NodeMessageID;
                        boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                        if (isSending) {
                            holder.tvSendStatus.setText("Sending...");
                            holder.tvSendStatus.setTextColor(Color.BLUE);
                        } else {
                            holder.tvSendStatus.setText("Sending failed... Retry");
                            holder.tvSendStatus.setTextColor(Color.RED);
                        }
                    } else {
                        holder.tvSendStatus.setText("");
                        holder.tvSendStatus.setTextColor(Color.LTGRAY);
                    }

                    if (current.IsStarred.equalsIgnoreCase("True")) {
                        holder.ivStar.setImageResource(R.drawable.star_sel_nodes);
                    } else {
                        holder.ivStar.setImageResource(R.drawable.star_nor_nodes);
                    }

                    holder.iv_des_image.setImageBitmap(null);
                    if (current.MessageType.equalsIgnoreCase("2")) {
                        // Image
                        String imageUrl = current.File_Thumbnail;
                        if (!UtilClass.isNullOrBlank(imageUrl)) {
                            if (!current.sendStatus.equalsIgnoreCase("true")) {
                                imageUrl = "file://" + current.File_Thumbnail;
                            }

                            holder.rl_image_container.setVisibility(View.VISIBLE);
                            holder.iv_des_image.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imageUrl, holder.iv_des_image, options);
                        }
                    } else if (current.MessageType.equalsIgnoreCase("3")) {
                        // Video
                        String imageUrl = current.File_Thumbnail;
                        if (!UtilClass.isNullOrBlank(imageUrl)) {
                            if (!current.sendStatus.equalsIgnoreCase("true")) {
                                imageUrl = "file://" + current.File_Thumbnail;
                            }

                            holder.iv_videoPlay.setVisibility(View.VISIBLE);
                            holder.rl_image_container.setVisibility(View.VISIBLE);
                            holder.iv_des_image.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(imageUrl, holder.iv_des_image, options);
                        }
                    } else if (current.MessageType.equalsIgnoreCase("4")) {
                        // File
                        String url = current.CFile;
                        if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                            String fileType = url.substring(url.trim().lastIndexOf('.'));
                            if (fileType.equalsIgnoreCase(".pdf") || fileType.equalsIgnoreCase(".xls")
                                    || fileType.equalsIgnoreCase(".xlsx") || fileType.equalsIgnoreCase(".doc")
                                    || fileType.equalsIgnoreCase(".docx") || fileType.equalsIgnoreCase(".pptx")) {

                                holder.ll_pdf_container.setVisibility(View.VISIBLE);
                                holder.tv_pdf.setText(current.MessageText);
                            } else {
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    url = "file://" + current.CFile;
                                }

                                holder.rl_image_container.setVisibility(View.VISIBLE);
                                holder.iv_des_image.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(url, holder.iv_des_image, options);
                            }
                        }
                    } else if (current.MessageType.equalsIgnoreCase("5")) {
                        // Drive File
                        String url = current.CFile;
                        if (!UtilClass.isNullOrBlank(url) && url.lastIndexOf('.') > -1) {
                            holder.rl_drive_container.setVisibility(View.VISIBLE);
                            holder.ll_drive_text_container.setVisibility(View.VISIBLE);
                            holder.iv_drive_icon.setImageBitmap(null);
                            String fileType = url.substring(url.trim().lastIndexOf('.'));
                            if (fileType.equalsIgnoreCase(".pdf")) {
                                holder.iv_drive_image.setVisibility(View.VISIBLE);
                                String surl = url;
                                if (!current.sendStatus.equalsIgnoreCase("true")) {
                                    surl = "file://" + current.CFile;
                                }

                                imageLoader.displayImage(surl, holder.iv_drive_image);
                                holder.iv_drive_icon.setImageResource(R.drawable.pdf);
                            } else {
                                holder.iv_drive_image.setVisibility(View.GONE);
                                if (fileType.equalsIgnoreCase(".ppt") || fileType.equalsIgnoreCase(".pptx")) {
                                    holder.iv_drive_icon.setImageResource(R.drawable.ppt);
                                } else if (fileType.equalsIgnoreCase(".xls") || fileType.equalsIgnoreCase(".xlsx")) {
                                    holder.iv_drive_icon.setImageResource(R.drawable.excel);
                                } else if (fileType.equalsIgnoreCase(".doc") || fileType.equalsIgnoreCase(".docx")) {
                                    holder.iv_drive_icon.setImageResource(R.drawable.doc);
                                }
                            }

                            holder.tv_drive_fileName.setText(current.MessageText);
                        }
                    }

                    // List mode uses a single comment layout for all comments, whoever posted
                    // them.
                    if (current.commentList != null && !current.commentList.isEmpty()) {
                        for (final NodeDetails nodeDetail : current.commentList) {
                            View nodeCommentRowView = layoutInflater
                                    .inflate(R.layout.list_row_node_details_comment, null);

                            TextView tvUsername = (TextView) nodeCommentRowView.findViewById(R.id.tvUsername);
                            tvUsername.setText(nodeDetail.LastPostedUserName);
                            tvUsername.setTextColor(nodeDetail.colorCode);
                            ((TextView) nodeCommentRowView.findViewById(R.id.tvDateTime))
                                    .setText(nodeDetail.displayTime);

                            ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                    .setMovementMethod(LinkMovementMethod.getInstance());
                            ((TextView) nodeCommentRowView.findViewById(R.id.tvMessage))
                                    .setText(getSpannableString(nodeDetail.MessageText));

                            final TextView tvSendStatus = (TextView) nodeCommentRowView.findViewById(R.id.tvSendStatus);
                            if (nodeDetail.sendStatus.equalsIgnoreCase("false")) {
                                String path = nodeDetail.NodeMessageID;
                                boolean isSending = UtilClass.isSending(path, activity.util.user.userID);
                                if (isSending) {
                                    tvSendStatus.setText("Sending...");
                                    tvSendStatus.setTextColor(Color.BLUE);
                                } else {
                                    tvSendStatus.setText("Sending failed... Retry");
                                    tvSendStatus.setTextColor(Color.RED);
                                    tvSendStatus.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            reSend(nodeDetail);

                                            tvSendStatus.setText("Sending...");
                                            tvSendStatus.setTextColor(Color.BLUE);
                                        }
                                    });
                                }
                            } else {
                                tvSendStatus.setText("");
                                tvSendStatus.setTextColor(Color.LTGRAY);
                            }

                            nodeCommentRowView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    messageOptionDialog(nodeDetail);
                                    return true;
                                }
                            });

                            holder.nodeCommentList.addView(nodeCommentRowView);
                        }
                    }
                }
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Holds the spinner row used when getItem returns null at a position.
         */
        class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View view) {
                super(view);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            }
        }

        /**
         * Rows whose CreatedDate gives the same ID from findHeaderIndex share one sticky header.
         * An invalid position or a null item passes an empty date.
         */
        @Override
        public long getHeaderId(int position) {
            String CreatedDate = "";
            if (position > -1) {
                NodeDetails nodeDetails= getItem(position);
                if (nodeDetails!=null) {
                    CreatedDate = nodeDetails.CreatedDate;
                }
            }

            long indexId= findHeaderIndex(CreatedDate);
            return indexId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // Header rows are inflated without attaching to the parent; the decoration positions
            // them itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_node_details_header, parent, false);

            return new HeaderViewHolder(view);
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView heading;
            RelativeLayout rl_header;
            CardView cv_header;
            public HeaderViewHolder(View itemView) {
                super(itemView);

                heading = (TextView) itemView.findViewById(R.id.tvHeader);
                rl_header = (RelativeLayout) itemView.findViewById(R.id.rl_header);
                cv_header = (CardView) itemView.findViewById(R.id.cv_header);
            }
        }

        /**
         * Bubble mode hides headers, since the floating label shows the date instead. List mode
         * shows the date in the same short weekday, month and day form.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof HeaderViewHolder) {
                HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

                if (isBubbleView) {
                    holder.rl_header.setVisibility(View.GONE);
                    holder.heading.setVisibility(View.GONE);
                    holder.cv_header.setVisibility(View.GONE);
                }
                else {
                    holder.rl_header.setVisibility(View.VISIBLE);
                    holder.heading.setVisibility(View.VISIBLE);
                    holder.cv_header.setVisibility(View.VISIBLE);
                    {
                        if (position > -1) {
                            NodeDetails nodeDetails= getItem(position);

                            if (nodeDetails!=null) {
                                String commentTime= nodeDetails.CreatedDate;
                                String displayDate="";

                                if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", commentTime)) {
                                    displayDate = UtilClass.getNodeDetailsTime(commentTime,"yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a");
                                }
                                else {
                                    displayDate = UtilClass.getNodeDetailsTime(commentTime,"yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
                                }

                                displayDate= UtilClass.getNodeDisplayDate(displayDate, "yyyy-MM-dd hh:mm a", "EEE, MMM dd");
                                holder.heading.setText(displayDate);
                            }
                        }
                    }

                }
            }
        }

        @Override
        public int getItemViewType(int index) {
            // A null item marks a progress row; every real message uses the message layout.
            NodeDetails nodeDetails= getItem(index);

            if (nodeDetails!=null) {
                return 1;
            }
            else {
                return 0;
            }
        }

        /**
         * One holder handles clicks for all its child views by switching on the view ID. The
         * message is read from the adapter position at click time, so a recycled holder always
         * acts on its current message.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

            TextView tvUsername, tvDateTime , tvMessage, tvComment;
            ImageView iv_des_image, ivStar , iv_drive_image,iv_videoPlay,iv_drive_icon;
            LinearLayout nodeCommentList,ll_LeftLayout,ll_pdf_container, ll_drive_text_container;
            RelativeLayout rl_image_container ,rl_drive_container;
            TextView tv_pdf, tv_drive_fileName;

            TextView tvSendStatus;

            //Right
            TextView tvUsernameRight, tvDateTimeRight , tvMessageRight , tvCommentRight;
            ImageView iv_des_imageRight, ivStarRight , iv_drive_imageRight,iv_videoPlayRight,iv_drive_iconRight;
            LinearLayout nodeCommentListRight,ll_RightLayout;

            RelativeLayout rl_image_containerRight, rl_drive_containerRight;
            LinearLayout ll_pdf_containerRight,ll_drive_text_containerRight;
            TextView tv_pdfRight, tv_drive_fileNameRight ;

            TextView tvSendStatusRight;

            boolean isBubbleView;

            public MyViewHolder(View view, boolean isBubbleView) {
                super(view);

                this.isBubbleView = isBubbleView;

                tvUsername = (TextView) view.findViewById(R.id.tvUsername);
                tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
                tvMessage = (TextView) view.findViewById(R.id.tvMessage);
                tvComment = (TextView) view.findViewById(R.id.tvComment);
                iv_des_image = (ImageView) view.findViewById(R.id.iv_des_image);
                iv_videoPlay = (ImageView) view.findViewById(R.id.iv_videoPlay);
                ivStar = (ImageView) view.findViewById(R.id.ivStar);
                iv_drive_image = (ImageView) view.findViewById(R.id.iv_drive_image);
                iv_drive_icon = (ImageView) view.findViewById(R.id.iv_drive_icon);
                nodeCommentList = (LinearLayout) view.findViewById(R.id.nodeCommentList);
                ll_LeftLayout = (LinearLayout) view.findViewById(R.id.ll_LeftLayout);
                ll_pdf_container = (LinearLayout) view.findViewById(R.id.ll_pdf_container);
                ll_drive_text_container = (LinearLayout) view.findViewById(R.id.ll_drive_text_container);
                rl_image_container = (RelativeLayout) view.findViewById(R.id.rl_image_container);
                rl_drive_container = (RelativeLayout) view.findViewById(R.id.rl_drive_container);
                tv_pdf = (TextView) view.findViewById(R.id.tv_pdf);
                tv_drive_fileName = (TextView) view.findViewById(R.id.tv_drive_fileName);

                tvSendStatus = (TextView) view.findViewById(R.id.tvSendStatus);

                // The same listener covers the left-side views in both modes, and the right-side
                // views below only in bubble mode.
                ivStar.setOnClickListener(this);
                iv_des_image.setOnClickListener(this);
                ll_pdf_container.setOnClickListener(this);
                rl_drive_container.setOnClickListener(this);
                tvComment.setOnClickListener(this);

                tvSendStatus.setOnClickListener(this);


                iv_des_image.setOnLongClickListener(this);
                ll_pdf_container.setOnLongClickListener(this);
                rl_drive_container.setOnLongClickListener(this);


                // The right-side views exist only in the bubble layout, so they are looked up and
                // wired only then.
                if (isBubbleView) {

                    tvUsernameRight = (TextView) view.findViewById(R.id.tvUsernameRight);
                    tvDateTimeRight = (TextView) view.findViewById(R.id.tvDateTimeRight);
                    tvMessageRight = (TextView) view.findViewById(R.id.tvMessageRight);
                    tvCommentRight = (TextView) view.findViewById(R.id.tvCommentRight);
                    iv_des_imageRight = (ImageView) view.findViewById(R.id.iv_des_imageRight);
                    iv_videoPlayRight = (ImageView) view.findViewById(R.id.iv_videoPlayRight);
                    ivStarRight = (ImageView) view.findViewById(R.id.ivStarRight);
                    iv_drive_imageRight = (ImageView) view.findViewById(R.id.iv_drive_imageRight);
                    iv_drive_iconRight = (ImageView) view.findViewById(R.id.iv_drive_iconRight);
                    nodeCommentListRight = (LinearLayout) view.findViewById(R.id.nodeCommentListRight);
                    ll_RightLayout = (LinearLayout) view.findViewById(R.id.ll_RightLayout);
                    rl_image_containerRight = (RelativeLayout) view.findViewById(R.id.rl_image_containerRight);
                    rl_drive_containerRight = (RelativeLayout) view.findViewById(R.id.rl_drive_containerRight);
                    ll_pdf_containerRight = (LinearLayout) view.findViewById(R.id.ll_pdf_containerRight);
                    ll_drive_text_containerRight = (LinearLayout) view.findViewById(R.id.ll_drive_text_containerRight);
                    tv_pdfRight = (TextView) view.findViewById(R.id.tv_pdfRight);
                    tv_drive_fileNameRight = (TextView) view.findViewById(R.id.tv_drive_fileNameRight);
                    tvSendStatusRight = (TextView) view.findViewById(R.id.tvSendStatusRight);



                    ivStarRight.setOnClickListener(this);
                    iv_des_imageRight.setOnClickListener(this);
                    ll_pdf_containerRight.setOnClickListener(this);
                    rl_drive_containerRight.setOnClickListener(this);
                    tvCommentRight.setOnClickListener(this);
                    tvSendStatusRight.setOnClickListener(this);


                    iv_des_imageRight.setOnLongClickListener(this);
                    ll_pdf_containerRight.setOnLongClickListener(this);
                    rl_drive_containerRight.setOnLongClickListener(this);
                }

                // A long press anywhere on the row opens the options dialog for its message.
                view.setOnLongClickListener(this);

            }


            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                // The message is looked up again on each click; a null result means there is
                // nothing to act on.
                final NodeDetails nodeDetails = getItem(pos);
                if (nodeDetails != null) {
                    Bundle bnd;
                    Intent intent;
                    String sleStr;
                    switch (v.getId()) {
                        case R.id.tvSendStatus:
                        case R.id.tvSendStatusRight:
                            // Starts the upload again and shows "Sending..." at once; the row is
                            // corrected later by updateChatMessage or by the next bind.
                            reSend(nodeDetails);
                            TextView tv = (TextView) v;
                            tv.setText("Sending...");
                            tv.setTextColor(Color.BLUE);
                            break;
                        case R.id.iv_des_image:
                        case R.id.iv_des_imageRight:
                            // Sent images open in DisplayImageActivity by node and message ID.
                            // Sent videos play from a local cache and are downloaded first when
                            // missing.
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
                                        String filename = nodeDetails.CFile.substring(nodeDetails.CFile.trim().lastIndexOf("/") + 1);
                                        String dirpath = "";
                                        String uriKeyVideos = "14";

                                        dirpath = UtilClass.getInstance().getCSDirpath(dirpath, activity);

                                        // The cache path is the base directory plus EventID, "14"
                                        // and NodeID. Event "5" and node "9" with "v.mp4" give
                                        // base + "5/14/9/v.mp4".
                                        dirpath = dirpath + nodeDetails.EventID;
                                        dirpath += "/" + uriKeyVideos;
                                        dirpath += "/" + nodeDetails.NodeID + "/";

                                        UtilClass.getInstance().createDir(dirpath);

                                        dirpath += filename;

                                        final File file = new File(dirpath);
                                        if (file.exists()) {
                                            playVideo(file.getPath());
                                        } else {
                                            if (UtilClass.isNetworkAvailable(activity)) {
                                                // After the download, playback starts only if the
                                                // fragment is still attached; errors while starting
                                                // it are ignored.
                                                NodeVideoDownloadTask nodeVideoDownloadTask = new NodeVideoDownloadTask(activity, new ProcessTask() {
                                                    @Override
                                                    public void completeTask() {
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
                                // Unsent images open the same viewer. Unsent videos play from
                                // their local path through PlayVideoActivity with VIDEO_TYPE 101.
                                if (nodeDetails.MessageType.equalsIgnoreCase("2")) {
                                    bnd = new Bundle();
                                    bnd.putString("NODEID", nodeDetails.NodeID);
                                    bnd.putString("NODEMESSAGEID", nodeDetails.NodeMessageID);
                                    intent = new Intent(activity, DisplayImageActivity.class);
                                    intent.putExtras(bnd);
                                    startActivity(intent);

                                } else if (nodeDetails.MessageType.equalsIgnoreCase("3")) {

                                    intent = new Intent(activity, PlayVideoActivity.class);
                                    intent.putExtra("VIDEO_TYPE", 101);
                                    intent.putExtra("VIDEO_PATH", nodeDetails.CFile);
                                    startActivity(intent);

                                }
                            }
                            break;
                        case R.id.tvComment:
                        case R.id.tvCommentRight:
                            // Turns on comment mode. The next send attaches to this message, and
                            // the composer gets focus and a forced keyboard.
                            parentNodeMessage = nodeDetails.NodeMessageID;
                            etNote.requestFocus();
                            etNote.setFocusableInTouchMode(true);
                            etNote.setHint("Type your comment here...");
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); // show

                            break;
                        case R.id.ivStar:
                        case R.id.ivStarRight:
                            // The star changes at once on screen and in the database, and the
                            // request follows; the callback reverses the change if the server does
                            // not return status "1".
                            if (nodeDetails.IsStarred.equalsIgnoreCase("true")) {
                                ((ImageView) v).setImageResource(R.drawable.star_nor_nodes);
                                nodeDetails.IsStarred = "False";
                                nodeDetails.StarredUsers = nodeDetails.StarredUsers.replace(activity.util.user.userID, "");
                                sleStr = "0";
                            } else {
                                ((ImageView) v).setImageResource(R.drawable.star_sel_nodes);
                                nodeDetails.IsStarred = "True";
                                // The user ID is added after a comma, so "3" becomes "3,7" for
                                // user "7".
                                nodeDetails.StarredUsers += "," + activity.util.user.userID;
                                sleStr = "1";
                            }
                            activity.databaseHandler.open();
                            activity.databaseHandler.updateMessageBookmark(nodeDetails.EventID, nodeDetails.NodeMessageID, nodeDetails.IsStarred, nodeDetails.StarredUsers);
                            activity.databaseHandler.close();
                            notifyItemChanged(pos);

                            // Reverts the local bookmark state when the server rejects the change
                            CompleteTask completeTask = new CompleteTask() {
                                @Override
                                public void completeTask(Object result) {
                                    if (result instanceof ParseResultSet) {


                                        if (!((ParseResultSet) result).statusCode.equalsIgnoreCase("1")) {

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

                            // The request sends the message ID, the user ID and "1" to star or "0"
                            // to unstar.
                            MessageBookmarkTask messageBookmarkTask = new MessageBookmarkTask(activity, null, false, completeTask);
                            messageBookmarkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nodeDetails.NodeMessageID, activity.util.user.userID, sleStr);
                            break;

                        case R.id.ll_pdf_container:
                        case R.id.ll_pdf_containerRight:
                        case R.id.rl_drive_container:
                        case R.id.rl_drive_containerRight:
                            // Files are opened by extension. PDFs go to PDFViewActivity, and
                            // spreadsheets, documents and slides go to an external viewer.
                            if (!UtilClass.isNullOrBlank(nodeDetails.CFile)) {
                                if (nodeDetails.CFile.lastIndexOf('.') > -1) {

                                    String extension = nodeDetails.CFile.substring(nodeDetails.CFile.trim().lastIndexOf('.'));
                                    if (extension.equalsIgnoreCase(".pdf")) {
                                        // An unsent drive PDF still exists only at its local path,
                                        // so it is opened from there without downloading.
                                        if (nodeDetails.MessageType.equalsIgnoreCase("5") && !nodeDetails.sendStatus.equalsIgnoreCase("true")) {


                                            String dPath = nodeDetails.CFile;
                                            String filename = dPath.substring(dPath.trim().lastIndexOf("/") + 1);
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
                                        // Downloaded PDFs are kept under the same per-event,
                                        // per-node folder used for videos; the folder is created
                                        // before the check.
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
                                                ArrayList<NodeDetails> fileDownloadList = new ArrayList<>(1);
                                                fileDownloadList.add(nodeDetails);
                                                FileDownloadTask fileDownloadTask = new FileDownloadTask(activity, true, new ProcessTask() {
                                                    @Override
                                                    public void completeTask() {
                                                        // The viewer opens only if the download actually
                                                        // produced the file.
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
                                                Toast.makeText(activity, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx") ||
                                            extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx") ||
                                            extension.equalsIgnoreCase(".ppt") || extension.equalsIgnoreCase(".pptx")) {

                                        // Sent files are cached locally and opened through
                                        // FileProvider with the MIME type derived from the URL's
                                        // extension, and downloaded first when missing.
                                        if (nodeDetails.sendStatus.equalsIgnoreCase("true")) {
                                            String mimeType = null;
                                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                                            mimeType = mime.getMimeTypeFromExtension(mime.getFileExtensionFromUrl(nodeDetails.CFile));
                                            System.out.println(":::" + nodeDetails.CFile + " " + mimeType);

                                            String filename = nodeDetails.CFile;
                                            filename = filename.substring(filename.trim().lastIndexOf("/") + 1);

                                            String uriKeyDocuments = "14";
                                            String filepath = UtilClass.getInstance().getCSDirpath("", activity) + nodeDetails.EventID + "/" + uriKeyDocuments + "/" + nodeDetails.NodeID;

                                            UtilClass.getInstance().createDir(filepath);

                                            final File file = new File(filepath, filename);

                                            if (file.exists()) {
                                                try {
                                                    intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setDataAndType(FileProvider.getUriForFile(activity, "ws.e2m.modernteacher.provider", file), mimeType);
                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    startActivity(intent);
                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                    Toast.makeText(activity, R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
                                                }
                                                return;
                                            } else {
                                                if (UtilClass.isNetworkAvailable(activity)) {
                                                    ArrayList<NodeDetails> fileDownloadList = new ArrayList<>(1);
                                                    fileDownloadList.add(nodeDetails);

                                                    final String finalMime = mimeType;
                                                    FileDownloadTask fileDownloadTask = new FileDownloadTask(activity, true, new ProcessTask() {
                                                        @Override
                                                        public void completeTask() {
                                                            if (file.exists()) {
                                                                try {
                                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                    intent.setDataAndType(FileProvider.getUriForFile(activity, "ws.e2m.modernteacher.provider", file), finalMime);
                                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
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
                                            // Unsent files are opened from their local path with a
                                            // fixed MIME type for each extension group.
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
                // Long presses on the media, file and drive views also open the options dialog and
                // are always consumed.
                int pos = getAdapterPosition();
                final NodeDetails nodeDetails = getItem(pos);
                if (nodeDetails != null) {
                    messageOptionDialog(nodeDetails);
                }
                return true;
            }
        }
    }

    // Plays a local video in an external player through a FileProvider URI with read permission
    // granted. When no player is available, a toast is shown.
    public void playVideo(String mediaUrl) {
        System.out.println("Video File : " + mediaUrl);

        Uri video = FileProvider.getUriForFile(activity, "ws.e2m.modernteacher.provider", new File(mediaUrl));
        Intent myIntent = new Intent();
        myIntent.setAction(Intent.ACTION_VIEW);
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        myIntent.setDataAndType(video, "video/*");
        try {
            startActivity(myIntent);
        } catch (Exception exe) {
            Toast.makeText(activity,
                    R.string.no_compatible_player_found,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
