/*
 * Shows one forum topic and its comments in a pull-to-refresh list, with the topic as the first
 * row, using data read from the host activity's local database. On view creation it reads the
 * TOPICID, ISPUSH and ISCOMMENT arguments, loads the topic and its comment update time, and
 * applies branding colours. It then fills the list either straight away or, for a push ("1"),
 * after a ForumTask has run. A swipe starts a RefreshSocialWallTask instead. Both tasks call back
 * into populateCommentListView, which rebuilds the adapter from the database. Every database read
 * is wrapped in an open/close pair on the activity's shared handler.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CommentListAdapter;
import ws.e2m.main.asynctask.ForumTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshSocialWallTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.CommentAddedListener;
import ws.e2m.main.models.Forum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class ForumDetails_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    Button btn_send;
    ImageView iv_image, iv_dolike, iv_des_image, iv_comment_dolike;
    Forum forum;
    TextView tv_name;
    TextView tv_topic;
    TextView tv_date;
    TextView tv_description;
    TextView tv_addComment;
    TextView tv_docomment;
    MainHome_Activity activity;
    TextView tv_count_like, tv_Comment_count_like, tv_count_comment;
    boolean isSelfliked = false;
    boolean isSelflikedComment = false;
    String forumlikedbyUserId, commentlikedbyUserId;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Stays empty unless onCreateView finds a topic id; it is then the COMMENT update time stored
     * for this topic, and it becomes the fourth argument to ForumTask.
     */
    String lastUpdateTime = "";
    private ListView commentlistview;
    public AppPreferences pref;
    private ImageView homebtn;
    /**
     * One-shot flag from the ISCOMMENT argument: the first list build that has comments scrolls to
     * the first comment and clears it.
     */
    private boolean isfromComment = false;
    /**
     * Set only in onAttach, and only when the context is an Activity; every later cast to
     * MainHome_Activity relies on the host being that class.
     */
    Activity m_activity;
    String topicID;
    TextView txt_topHeading;
    private SwipeRefreshLayout swipeLayout;
    /**
     * "1" (any case) means the list is filled after a network fetch and scrolled to the last row
     * once; populateCommentListView sets it back to null after that scroll.
     */
    String isPush;
    CommentAddedListener newCommentAdded;

    private InputMethodManager imm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing or failed image URIs fall back to the noimage drawable, images are cached in
        // memory and on disk, and RGB_565 uses two bytes per pixel instead of the four of
        // ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.noimage).showImageOnFail(R.drawable.noimage).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with default settings for the host;
        // m_activity must already be set by onAttach.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View mainView = null;
        mainView = inflater.inflate(R.layout.forum_details_fragment, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, mainView);
        imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The home button belongs to the activity's layout, not this fragment's view, so it is
        // looked up on m_activity; it is shown only while UtilClass.isShowSlidingSideMenu is set.
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) homebtn.setVisibility(View.VISIBLE);
        else homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);

        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        String topHeading = ((MainHome_Activity) m_activity).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(13));
        // Falls back to the caption "Post" when the database caption for this event is null or
        // blank.
        if (!UtilClass.isNullOrBlank(topHeading))
            txt_topHeading.setText(topHeading);
        else
            txt_topHeading.setText("Post");

        RelativeLayout mainlayout = mainView.findViewById(R.id.rl_main_forum_details);
        ((MainHome_Activity) m_activity).setBackground(mainlayout);
        // Same object as m_activity, typed as MainHome_Activity; the rest of the class uses its
        // databaseHandler, util and pref.
        activity = (MainHome_Activity) m_activity;
        commentlistview = mainView.findViewById(R.id.lv_comment_list);
        swipeLayout = mainView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        Bundle b = getArguments();
        // Reset before reading arguments, so a missing ISCOMMENT key always means no scroll to the
        // first comment.
        isfromComment = false;
        if (b != null) {
            // TOPICID and ISPUSH are taken only when present, non-null and non-empty; otherwise
            // the fields keep their current values.
            if (b.containsKey("TOPICID") && !(b.getString("TOPICID") == null) && b.getString("TOPICID").length() > 0)
                topicID = b.getString("TOPICID");
            if (b.containsKey("ISPUSH") && !(b.getString("ISPUSH") == null) && b.getString("ISPUSH").length() > 0)
                isPush = b.getString("ISPUSH");
            if (b.containsKey("ISCOMMENT"))
                isfromComment = b.getBoolean("ISCOMMENT");
        }

        // Without a topic id, forum stays null and lastUpdateTime stays empty.
        if (!(topicID == null)) {
            activity.databaseHandler.open();
            forum = activity.databaseHandler.getForumByID(activity.util.currentevents.eventID, topicID);
            lastUpdateTime = activity.databaseHandler.getLastUpdateTime("COMMENT", activity.util.currentevents.eventID, topicID);
            activity.databaseHandler.close();
        }

        branding(mainView);

        // A push opens with a network fetch before the list is filled, so new comments appear at
        // once; any other entry shows the cached comments immediately.
        if (isPush != null && isPush.equalsIgnoreCase("1"))
            populateComment();
        else
            populateCommentListView();

        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Post");

        if (((MainHome_Activity) m_activity).util.isTablet)
            ((MainHome_Activity) m_activity).setListVisibility(true);

        return mainView;
    }

    private void populateComment() {
        if (UtilClass.isNetworkAvailable(activity)) {
            if (!(topicID == null)) {
                String AccessToken = null;
                if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
                    // The access token is loaded only for a user with a non-blank userID;
                    // otherwise the task receives null.
                    AccessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }
                // The callback stops the spinner, then rebuilds the list only if the fragment is
                // still added, because the task can finish after the fragment has been removed.
                new ForumTask(activity, AccessToken, activity.databaseHandler, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (swipeLayout.isRefreshing())
                            swipeLayout.setRefreshing(false);
                        if (ForumDetails_Fragment.this.isAdded())
                            populateCommentListView();
                    }
                }).execute(new String[]{"20", topicID, activity.util.currentevents.eventID, lastUpdateTime});
            }
        } else {
            // With no network, the cached comments are shown without a fetch.
            populateCommentListView();
        }
    }

    /**
     * Rebuilds the adapter from the database: the topic goes first, then its comments. With 3
     * comments, commentCount becomes "3" and the list holds 4 rows, with the topic at index 0.
     * With no comments the list holds only the topic. If the topic is not found, the comment list
     * is used as returned.
     */
    void populateCommentListView() {
        activity.databaseHandler.open();
        ArrayList<Forum> comments = activity.databaseHandler.getAllForum(activity.util.currentevents.eventID, topicID, true);
        forum = activity.databaseHandler.getForumByID(activity.util.currentevents.eventID, topicID);
        activity.databaseHandler.close();

        if (forum != null) {
            if (comments != null && !comments.isEmpty()) {
                forum.commentCount = String.valueOf(comments.size());
                comments.add(0, forum);
            } else {
                comments = new ArrayList<Forum>();
                comments.add(0, forum);
            }
        }

        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);

        // The key resolves to "Settings_SortingGrouping_Attendees_NameDisplayFormat"; its value is
        // passed to the adapter along with the rows.
        String strSequenceValue = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Settings_" + "SortingGrouping" + "_" + "Attendees" + "_" + "NameDisplayFormat", ((MainHome_Activity) m_activity).util.currentevents.eventID);
        if (comments != null) {
            commentlistview.setAdapter(new CommentListAdapter(activity, android.R.layout.simple_list_item_1, comments, strSequenceValue));
        }

        // Scrolling happens only when at least one comment follows the topic row. ISCOMMENT lands
        // on index 1, the first comment. A push lands on the last index, for example 3 for 4 rows.
        // Each flag is cleared so later refreshes do not jump again.
        if (comments != null && comments.size() > 1) {
            if (isfromComment) {
                isfromComment = false;
                commentlistview.setSelectionFromTop(1, 0);
            } else if (isPush != null && isPush.equalsIgnoreCase("1")) {
                isPush = null;
                commentlistview.setSelectionFromTop(comments.size() - 1, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The home button opens or closes the activity's sliding menu.
        if (v.getId() == R.id.btn_home) {
            ((MainHome_Activity) m_activity).sm.toggle();
        }
    }

    @Override
    public void branding(View v) {
        // The top-bar colour is applied both to the header inside this view and to the activity's
        // view with the same id; the title container gets the branding font colour.
        RelativeLayout header = (RelativeLayout) v.findViewById(R.id.include_header);
        header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) v.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
    }

    /**
     * Runs on swipe: it starts a social-wall refresh for the current event and user, then rebuilds
     * the comment list when the task ends.
     */
    public void init(boolean isRefresh) {
        if (UtilClass.isNetworkAvailable(activity)) {
            activity.databaseHandler.open();
            activity.databaseHandler.getLastUpdateTime("FORUM", activity.util.currentevents.eventID, "0");
            activity.databaseHandler.close();

            String AccessToken = null;
            if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
                AccessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            }

            HashMap<String, Object> PaginationDetail = null;
            if (activity.util.currentevents != null && activity.util.user != null) {
                activity.databaseHandler.open();
                PaginationDetail = activity.databaseHandler.getSocialWallPagination(activity.util.currentevents.eventID, activity.util.user.userID);
                activity.databaseHandler.close();
            }

            String RefreshRevisionNo = null;
            // The revision defaults to "0". A non-blank RefreshRevisionNo other than "0" replaces
            // the stored LoadRevisionNo: Load "12" with Refresh "15" sends "15", and Refresh "0"
            // sends "12".
            String LoadRevisionNo = "0";
            if (PaginationDetail != null) {
                LoadRevisionNo = (String) PaginationDetail.get("LoadRevisionNo");
                RefreshRevisionNo = (String) PaginationDetail.get("RefreshRevisionNo");
                if (!UtilClass.isNullOrBlank(RefreshRevisionNo) && !RefreshRevisionNo.equalsIgnoreCase("0")) {
                    LoadRevisionNo = RefreshRevisionNo;
                }
            }
            new RefreshSocialWallTask(activity, AccessToken, activity.databaseHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                    // The added check comes first here, so a late completion neither touches the
                    // spinner nor rebuilds the list once the fragment is gone.
                    if (ForumDetails_Fragment.this.isAdded()) {
                        if (swipeLayout.isRefreshing())
                            swipeLayout.setRefreshing(false);
                        populateCommentListView();
                    }
                }
            }, isRefresh).execute(new String[]{activity.util.currentevents.eventID, "0", String.valueOf(LoadRevisionNo), activity.util.user.userID, "1", "1",});
        } else {
            populateCommentListView();
        }

    }

    DisplayImageOptions options;
    ImageLoader imageLoader;

    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            try {
                // Any exception thrown while init starts the task is caught, and only the spinner
                // is stopped; the list keeps its current contents.
                init(false);
            } catch (Exception e) {
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
            }
        } else {
            // Offline: a toast is shown, the list is redrawn from cached data, and the spinner is
            // stopped because no task will stop it.
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            populateCommentListView();
            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Clears the framework's private child fragment manager field through reflection after
            // detach; if the field cannot be found or written, detach fails with a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
