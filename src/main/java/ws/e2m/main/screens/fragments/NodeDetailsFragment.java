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
import ws.e2m.main.appinterface.hashTagSelectListner;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AttendeeSelectListener;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.SoftKeyboard;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked", "deprecation"})
public class NodeDetailsFragment extends Fragment {
    private static final int FROM_CAMERA = 1000;
    private static final int FROM_GALLERY = 1100;
    private static final int FROM_GALLERY_VIDEO = 1200;
    private static final int FROM_GOOGLE_DRIVE = 1300;
    private static final int FROM_CAMERA_VIDEO = 1400;
    Activity m_activity;
    MainHome_Activity activity;
    View.OnClickListener toolBarClick;
    int[] mUsernameColors;
    EditText searchView;
    TextView tvListMsg;
    RecyclerView mRecyclerView;
    DisplayImageOptions options;
    ArrayList<NodeDetails> dataObject;
    NodeDetailsHeaderAdapter nodeDetailsHeaderAdapter;
    RelativeLayout rl_main;
    RelativeLayout rl_TextViewContainer;
    MediaPlayer mMediaPlayer;
    public String nodeID;

    TextView btnSend;

    private final int PERMISSION_INT_CAMERA = 3213;
    private final int PERMISSION_INT_STORAGE = 3214;
    private final int PERMISSION_INT_CAMERA_VIDEO = 3215;
    private final int PERMISSION_INT_STORAGE_VIDEO = 3216;

    private final int PERMISSION_INT_READ_IMAGE_STORAGE = 3217;
    private final int PERMISSION_INT_READ_VIDEO_STORAGE = 3218;


    String imageExtraText = "";
    ImageLoader imageLoader;
    ImageView btnNode;

    // for mentions -----------------------------------------------------------------
    private AttendeeSelectListener mSelectListner;
    private hashTagSelectListner mHashSelectListner;
    private ArrayList<Attendee> mAttendeeList;
    private HashMap<String, Attendee> hm;
    private ArrayList<HashTag> mHashTagList;
    String base64ImageString = "", base64ImageThumbString = "", thumbImagePath = null;
    String selectedFilePath = null;
    Uri mCapturedImageURI = null;
    AutoCompleteTextView etNote;
    String parentNodeMessage = "";
    String editNodeMessageID = "";
    boolean isEdit = false;
    String selectedFileName = "";
    private int mStartIndex;
    private TextView txt_topHeading;

    // Counts a tag as a '#' run followed by letters, digits, '-' or '_', ending at a word
    // boundary, so "#a-b" matches whole.
    private Pattern tagMatcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
    // Mentions also allow '.', so "@first.last" is one mention; a trailing '.' falls outside the
    // match because of the word boundary.
    private Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");
    // Anchored at both ends, so only a string that is a whole URL matches, not text that merely
    // contains one.
    private Pattern urlMatcher = Pattern.compile("^(http://|https://)?(www.)?[a-zA-Z_0-9\\-]+(\\.\\w[a-zA-Z_0-9\\-]+)+(/[#&\\n\\-=?\\+\\%/\\.\\w]+)?$");

    private String mTextBefore = "";
    boolean isBubbleView = false;

    private boolean mTyping = false;
    private Handler mTypingHandler = new Handler();
    StickyRecyclerHeadersDecoration headersDecor;

    SoftKeyboard softKeyboard;
    private InputMethodManager imm;
    Nodes parentNodes;

    int msgType = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    int offset = 0;
    int limit = UtilClass.fetchDataLimit;

    ArrayList<Attendee> nodeAttendee = null;

    boolean isLoadMore = true;
    boolean isDetailClick = false;


    // Fires 2000 ms after the last keystroke and sends the stop-typing signal once; the mTyping
    // check keeps a late run from sending it twice.
    private Runnable onTypingTimeout = new Runnable() {
        @Override
        public void run() {
            if (!mTyping) return;
            mTyping = false;
            activity.startStopTyping(activity.util.user.userID, nodeID, false);
        }
    };


    private TextWatcher mAttendeeHashTagWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Caret position after the edit; the character just before it is the one typed, so it
            // must be read before the trigger checks.
            int checkIndex = etNote.getSelectionStart();
            if (!s.toString().trim().isEmpty()) {
                btnSend.setEnabled(true);
                btnSend.setTextColor(Color.parseColor("#017dff"));
            } else {
                btnSend.setEnabled(false);
                btnSend.setTextColor(Color.GRAY);
            }
            mTextBefore = s.toString();
            // At 0 there is no previous character, so trigger detection and end-index tracking are
            // skipped.
            if (checkIndex > 0) {
                char currentChar = s.charAt(checkIndex - 1);
                if (currentChar == '@') {
                    // The trigger's index is kept so the token "@name" can be cut out as the caret
                    // moves on.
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

                // Only once at least one character follows the trigger; with mStartIndex 4 and the
                // caret at 7, the token is text[4..7).
                if (checkIndex - 1 > mStartIndex) {
                    String subString = mTextBefore.substring(mStartIndex, checkIndex);
                    if (subString.startsWith("@")) {
                        // The adapters keep the token end in a static field, shared by every
                        // instance, so it must be updated on each keystroke.
                        AttendeeMentionAdapter.mEndIndex = checkIndex;
                    } else if (subString.startsWith("#")) {
                        HashTagAdapter.mEndIndex = checkIndex;
                    }
                }
            }

            // Sends start-typing only on the change from idle, not on every keystroke.
            if (!mTyping) {
                mTyping = true;
                activity.startStopTyping(activity.util.user.userID, nodeID, true);
            }
            // Cancelling the pending timeout first means a steady stream of typing never sends
            // stop-typing.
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

}
