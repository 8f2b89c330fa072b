/*
 * Shows a game leaderboard screen whose tabs pick one of three views: a ranked per-user list, a
 * ranked group list, or a panel of the current user's achievements, badges and recognitions.
 * onCreateView reads the user's badge count and point total through the host activity's database
 * handler. initleaderBoard then runs GamesLeaderBoardTask when the network is available and builds
 * the tabs from stored settings once it completes, or builds them at once when offline. Each tab's
 * tag is a settings option code, and selectedTab carries the current one into populateViewPerTab,
 * which picks the populate method and the visible container. Pull-to-refresh reruns the task and
 * repopulates the current tab, and the two inner ArrayAdapters draw score bars scaled against the
 * top score.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.GamesLeaderBoardTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Achievement;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.GameAchievmentBadge;
import ws.e2m.main.models.GameAchievmentBadgeItem;
import ws.e2m.main.models.GameAchievmentUserActions;
import ws.e2m.main.models.GameGroupLeader;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.models.LeaderBoardRecognition;
import ws.e2m.main.models.LeaderBoardSettings;
import ws.e2m.main.models.RecognitionBadgeSettings;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View), which onCreateView calls last so the tab bar
 * takes the event's header-bar color; as an OnClickListener it handles only the home button.
 */
@SuppressLint("NewApi")
public class Games_LeaderboardFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    /**
     * Settings rows read by populateTabs; each non-null row becomes one tab whose tag is its
     * optionCode and whose text is its name.
     */
    private ArrayList<AppSettings> alltabSettings;
    /**
     * Same host as m_activity, cast to MainHome_Activity in onCreateView; its databaseHandler and
     * util.currentevents supply the event id, user id, queries and branding colors used
     * throughout.
     */
    MainHome_Activity activity;
    /**
     * Screen width in pixels, taken once in onCreateView; both adapters subtract a dp margin from
     * it to get the longest score bar.
     */
    int displayWidth;
    /**
     * Per-user rows, cleared and reloaded from the database by initleaderBoard and each populate
     * pass, and handed to LeaderBoardAdapter.
     */
    ArrayList<GameLeader> leaderList;
    /**
     * Group rows; LeaderBoardGroupAdapter sorts this same list in place by descending score.
     */
    ArrayList<GameGroupLeader> leadergrpList;
    /**
     * Set in onAttach; onCreateView uses it for font scaling before activity is assigned, and
     * onClick and the user adapter also read the database and util through it.
     */
    Activity m_activity;
    /**
     * Each populate method stops this layout's spinner once its rows are rebuilt.
     */
    GeneralSwipeRefreshLayout swipe_refresh;

    TextView txt_topHeading, tvRank, tvScore, tvGrade, header_activity;
    ListView list_LeaderBoard, list_groupLeaderBoard;
    TextView tv_webview, tv_taplink, tv_webview1, tv_taplink1;
    /**
     * Empty-state view shared by the three tabs; whichever populate method ran last decides its
     * visibility.
     */
    LinearLayout rl_no_record;
    LeaderBoardSettings mLeaderBoardSettings;

    private RelativeLayout bell_rell;
    /**
     * this is used to get the selected tab type
     */
    String selectedTab = "";
    private RecyclerView recycler_view;
    private TabLayout tab_layout;
    ImageView btn_right;
    ImageView homebtn;
    RelativeLayout rl_tabbar;
    /**
     * Name display setting; the value "1" makes the user adapter build initials with the last name
     * first.
     */
    String displayFormat = "";
    LinearLayout ll_myachievement;
    LinearLayout achievment_details;
    ArrayList<GameAchievmentUserActions> achievementUseractions;
    ArrayList<Achievement> achievementList;
    LinearLayout ll_achievment_list;

    ArrayList<GameAchievmentBadge> listGameAchievmentBadge;
    ArrayList<GameAchievmentBadgeItem> listGameAchievmentBadgeItems;
    TextView tv_badge_earned;
    /**
     * Earned badge count; it is reassigned only when the unfiltered badge query returns non-null,
     * otherwise the earlier value, starting at 0, stays on screen.
     */
    int badgesearned = 0;
    private String badgeMenuTitle = "";
    int MAX = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so later code can cast the host to MainHome_Activity without going through
        // getActivity.
        m_activity = activity;
    }

    LayoutInflater li;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.leaderboard_fragment_view, container, false);

        // The heading, home button, right button and bell belong to the host activity's layout, so
        // they are found through getActivity and stay changed after this fragment leaves.
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);


        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);

        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        // The home button shows only when the sliding side menu is enabled; its clicks reach
        // onClick, which toggles the menu.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);


        activity = (MainHome_Activity) getActivity();


        btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);

        btn_right.setVisibility(View.GONE);

        tvRank = (TextView) view.findViewById(R.id.tvRank);
        tvScore = (TextView) view.findViewById(R.id.tvScore);
        tv_badge_earned = (TextView) view.findViewById(R.id.tv_badge_earned);


        tvGrade = (TextView) view.findViewById(R.id.tvGrade);

        rl_no_record = (LinearLayout) view.findViewById(R.id.rl_no_record);

        // displayWidth is assigned only here, so a change in screen width is picked up only when
        // the view is created again.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        displayWidth = dm.widthPixels;

        RelativeLayout rl_game_leaderboard_fragment = (RelativeLayout) view.findViewById(R.id.rl_game_leaderboard_fragment);
        activity.setBackground(rl_game_leaderboard_fragment);

        // The open and close calls bracket the reads below; the header caption, badge title, name
        // format, leader rows and badge counts are all keyed by the current event id.
        activity.databaseHandler.open();
        txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(18)));
        badgeMenuTitle = activity.databaseHandler.getTitle(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(42));

        displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) getActivity()).util.currentevents.eventID);

        leaderList = activity.databaseHandler.getAllGameLeader(activity.util.currentevents.eventID);

        // The unfiltered query only decides whether to count; the earned count is the size of the
        // same query filtered with "true".
        listGameAchievmentBadge = activity.databaseHandler.getAllGameAchievementsBadges(activity.util.currentevents.eventID, "");
        if (listGameAchievmentBadge != null) {
            ArrayList<GameAchievmentBadge> tmplist = activity.databaseHandler.getAllGameAchievementsBadges(activity.util.currentevents.eventID, "true");
            badgesearned = tmplist.size();
        }

        // tvScore receives the badge count and tvRank the user's point total, both in the event
        // font color.
        tvScore.setText(String.valueOf(badgesearned));
        tvScore.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tvRank.setText(getUserScore());
        tvRank.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        activity.databaseHandler.close();

        list_LeaderBoard = (ListView) view.findViewById(R.id.lst_leaderboard);
        swipe_refresh = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        // Tells the refresh layout whether the visible content can still scroll up; while it
        // returns true a pull starts no refresh. The group tab checks its own list, the
        // achievements tab never blocks a pull, and an unrecognised tag always blocks it.
        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                if (selectedTab.equalsIgnoreCase("48")) {
                    return isCanChildScrollUp(list_LeaderBoard);
                } else if (selectedTab.equalsIgnoreCase("49")) {
                    return isCanChildScrollUp(list_groupLeaderBoard);
                } else if (selectedTab.equalsIgnoreCase("50")) {
                    return false;
                }
                return true;
            }
        });
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Online, the task reloads leaderboard data with its flag false and then
                // repopulates only the current tab; offline, the tab is rebuilt from what is
                // already stored, which also stops the spinner through the populate method.
                if (getActivity() != null && UtilClass.isNetworkAvailable(getActivity())) {
                    // On API 11 and above the task goes to the thread-pool executor so it does not
                    // wait behind other AsyncTasks on the default serial executor.
                    if (Build.VERSION.SDK_INT >= 11) {
                        new GamesLeaderBoardTask(activity, "", false, activity.databaseHandler, new ProcessTask() {
                            @Override
                            public void completeTask() {
                                // The callback can arrive after the fragment is detached; isAdded
                                // keeps it from touching views and a getActivity that would then
                                // be null.
                                if (isAdded()) {
                                    populateViewPerTab(selectedTab);
                                }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new GamesLeaderBoardTask(activity, "", false, activity.databaseHandler, new ProcessTask() {
                            @Override
                            public void completeTask() {
                                if (isAdded()) {
                                    populateViewPerTab(selectedTab);
                                }
                            }
                        }).execute();
                    }
                } else {
                    populateViewPerTab(selectedTab);

                }
            }

        });
        list_groupLeaderBoard = (ListView) view.findViewById(R.id.list_groupLeaderBoard);

        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();

        header_activity = (TextView) view.findViewById(R.id.header_activity);
        ll_achievment_list = (LinearLayout) view.findViewById(R.id.ll_achievment_list);


        ll_myachievement = (LinearLayout) view.findViewById(R.id.ll_myachievement);
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Leaderboard List");

        LinearLayout ll_badge_score = (LinearLayout) view.findViewById(R.id.ll_badge_score);
        ll_badge_score.setVisibility(View.GONE);
        view.findViewById(R.id.vw_badge_sep).setVisibility(View.GONE);
        // The badge score row and its separator start hidden and are shown only when the menu item
        // with code 42 is available for the event.
        if (activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID, String.valueOf(42))) {
            ll_badge_score.setVisibility(View.VISIBLE);
            view.findViewById(R.id.vw_badge_sep).setVisibility(View.VISIBLE);
        }

        // An argument SELTAB preselects a tab by its option code; a missing, null or empty value
        // leaves selectedTab empty so populateTabs picks the first tab.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SELTAB") && bundle.getString("SELTAB") != null && bundle.getString("SELTAB").length() > 0) {
                selectedTab = bundle.getString("SELTAB");
            }
        }

        // Tabs are built only after the data task ends, so every view above must already be bound;
        // branding then colors the tab bar.
        initleaderBoard();
        branding(view);
        return view;
    }

    /**
     * Returns false when the adapter has no rows, so a pull refreshes an empty list. Otherwise it
     * is true when the first visible child's top sits above the list's top edge, for example at
     * -24, and true when no child has been laid out yet.
     */
    boolean isCanChildScrollUp(ListView listView) {
        if (listView.getAdapter() != null) {
            if (listView.getAdapter().getCount() == 0) {
                return false;
            }
        }
        if (listView.getChildAt(0) != null) {
            return listView.getChildAt(0).getTop() < 0;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        btn_right.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bell and right button are host views; hiding them here keeps them hidden on the next
        // screen unless that screen shows them.
        bell_rell.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);
    }

    /**
     * Builds tabs from settings read with type "14", then selects the tab whose tag matches
     * selectedTab, or the first tab when selectedTab is blank or matches none. With tags 48, 49
     * and 50 and SELTAB 49, the loop selects the second tab and fills the group list.
     */
    private void populateTabs() {
        activity.databaseHandler.open();
        alltabSettings = activity.databaseHandler.getAllSettingsByType(activity.util.currentevents.eventID, "14", "1", "1");
        activity.databaseHandler.close();

        if (alltabSettings != null && !alltabSettings.isEmpty()) {
            for (AppSettings tabSettings : alltabSettings) {
                if (tabSettings != null) {
                    TabLayout.Tab newtab = tab_layout.newTab();
                    newtab.setTag(tabSettings.optionCode);
                    newtab.setText(tabSettings.name);
                    tab_layout.addTab(newtab);
                }
            }
        }

        if (tab_layout != null && tab_layout.getTabCount() > 0) {
            boolean fudForSelectedtab = false;
            for (int i = 0; i < tab_layout.getTabCount(); i++) {
                TabLayout.Tab tab1 = tab_layout.getTabAt(i);
                // A blank selectedTab takes the first tab's tag, so the equality test below then
                // selects that tab.
                if (UtilClass.isNullOrBlank(selectedTab) && i == 0) {
                    selectedTab = tab1.getTag().toString();
                }
                // select runs before tabSelection registers the listener, so this first selection
                // never reaches onTabSelected and populateViewPerTab is called directly instead.
                if (tab1 != null && tab1.getTag().toString().equalsIgnoreCase(selectedTab)) {
                    tab1.select();
                    populateViewPerTab(tab1.getTag().toString());
                    tabSelection();
                    fudForSelectedtab = true;
                }
            }
            // No tag matched, for example SELTAB 50 with no such tab in the settings, so the first
            // tab is used.
            if (!fudForSelectedtab) {
                TabLayout.Tab tab1 = tab_layout.getTabAt(0);
                selectedTab = tab1.getTag().toString();
                tab1.select();
                populateViewPerTab(tab1.getTag().toString());
                tabSelection();
            }
        } else {
            // With no tabs the bar is hidden and populateViewPerTab is never called, so the
            // containers keep the visibility the layout gives them.
            tab_layout.setVisibility(View.GONE);
        }
        // A single tab needs no switcher, so the bar is hidden while that tab's content stays
        // shown.
        if (tab_layout.getTabCount() == 1) {
            tab_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Registers the listener that keeps selectedTab in step with the chosen tab, which the refresh
     * callback and scroll check read; tags other than 48, 49 and 50, and reselecting a tab, change
     * nothing.
     */
    private void tabSelection() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tag = tab.getTag().toString();
                switch (tag) {
                    case "48":
                        selectedTab = "48";
                        populateViewPerTab(selectedTab);
                        break;
                    case "49":
                        selectedTab = "49";
                        populateViewPerTab(selectedTab);

                        break;
                    case "50":
                        selectedTab = "50";
                        populateViewPerTab(selectedTab);

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Empties leaderList, stores the event's leaderboard settings and starts GamesLeaderBoardTask
     * with its flag true; populateTabs runs from the task's callback, or straight away when
     * offline.
     */
    private void initleaderBoard() {
        if (leaderList != null) {
            leaderList.clear();
        } else {
            leaderList = new ArrayList<GameLeader>();
        }

        mLeaderBoardSettings = activity.databaseHandler.getLeaderBoardSetting(activity.util.currentevents.eventID);

        if (getActivity() != null && UtilClass.isNetworkAvailable(getActivity())) {
            if (Build.VERSION.SDK_INT >= 11) {
                new GamesLeaderBoardTask(activity, "", true, activity.databaseHandler, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            populateTabs();
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new GamesLeaderBoardTask(activity, "", true, activity.databaseHandler, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            populateTabs();
                        }
                    }
                }).execute();
            }
        } else {
            populateTabs();
        }
    }


    /**
     * Reloads per-user rows, the badge count and the user's score, then gives a fresh
     * LeaderBoardAdapter to the user list. A null result shows the empty-state view; an empty
     * non-null list still takes the list branch, so the list has no rows and the empty-state view
     * stays hidden.
     */
    private void populateUserLeaderBoardList() {
        if (leaderList != null) {
            leaderList.clear();
        } else {
            leaderList = new ArrayList<GameLeader>();
        }
        // The list just cleared is replaced by the query result, which may be null.
        leaderList = activity.databaseHandler.getAllGameLeader(activity.util.currentevents.eventID);
        listGameAchievmentBadge = activity.databaseHandler.getAllGameAchievementsBadges(activity.util.currentevents.eventID, "");
        if (listGameAchievmentBadge != null) {
            ArrayList<GameAchievmentBadge> tmplist = activity.databaseHandler.getAllGameAchievementsBadges(activity.util.currentevents.eventID, "true");
            badgesearned = tmplist.size();
        }

        tvScore.setText(String.valueOf(badgesearned));
        tvScore.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tvRank.setText(getUserScore());
        tvRank.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        // getActivity is checked because the adapter's constructor takes its context from the
        // fragment's activity.
        if (leaderList != null && getActivity() != null) {
            list_LeaderBoard.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);

            LeaderBoardAdapter listAdapter = new LeaderBoardAdapter(
                    Games_LeaderboardFragment.this,
                    android.R.layout.simple_list_item_1, leaderList);
            list_LeaderBoard.setAdapter(listAdapter);
        } else {
            rl_no_record.setVisibility(View.VISIBLE);
            list_LeaderBoard.setVisibility(View.GONE);
        }
        // Ends the pull-to-refresh spinner for both the refresh and tab-change paths; nothing
        // happens when no refresh is running.
        if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
    }

    /**
     * Looks up rows for the current user id and returns the first whose UserID matches, ignoring
     * case, with its total passed through format; a total of "1250.50" gives "1250.5 Points".
     * TotalScore must parse as a double, or parseDouble throws NumberFormatException. With no
     * match the result is the bare string "0".
     */
    private String getUserScore() {
        ArrayList<GameLeader> tmpleaderList = activity.databaseHandler.getAllGameLeaderByIds(activity.util.currentevents.eventID, activity.util.user.userID);
        if (tmpleaderList != null && tmpleaderList.size() > 0) {
            for (GameLeader gameLeader : tmpleaderList) {
                if (gameLeader != null) {
                    if (gameLeader.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                        return format.format(Double.parseDouble(gameLeader.TotalScore)) + " Points";
                    }
                }
            }
        }
        return "0";

    }

    /**
     * Unlike the user list, an empty group result counts as no data: the list keeps its old
     * adapter, is hidden, and the empty-state view is shown.
     */
    private void populateLeaderGroupBoardList() {

        if (leadergrpList != null) {
            leadergrpList.clear();
        } else {
            leadergrpList = new ArrayList<GameGroupLeader>();
        }
        activity.databaseHandler.open();
        leadergrpList = activity.databaseHandler.getAllGameGroupLeader(activity.util.currentevents.eventID);
        activity.databaseHandler.close();

        if (leadergrpList != null && !leadergrpList.isEmpty() && getActivity() != null) {
            // The adapter sorts leadergrpList in place, highest TotalScore first, before the list
            // draws.
            LeaderBoardGroupAdapter listAdapter = new LeaderBoardGroupAdapter(Games_LeaderboardFragment.this, android.R.layout.simple_list_item_1, leadergrpList);
            list_groupLeaderBoard.setAdapter(listAdapter);
        }

        if (leadergrpList != null && !leadergrpList.isEmpty()) {
            list_groupLeaderBoard.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
        } else {
            list_groupLeaderBoard.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }

        if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
    }

    /**
     * Appends one row_user_action row per action after whatever ll_achievment_list already holds,
     * so the caller clears the container first. The first row also shows and colors the section
     * header, and every row but the last shows its divider.
     */
    private void addUserActionAchievement(ArrayList<GameAchievmentUserActions> listUserActons) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int length = listUserActons.size();
        for (int i = 0; i < length; i++) {
            View layout = inflater.inflate(R.layout.row_user_action, null);
            TextView tv_header_user_action = (TextView) layout.findViewById(R.id.header);
            TextView tv_points = (TextView) layout.findViewById(R.id.points);
            TextView tv_action = (TextView) layout.findViewById(R.id.action);

            tv_header_user_action.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

            tv_points.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            tv_action.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            if (i == 0) {
                header_activity.setVisibility(View.VISIBLE);
                header_activity.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            }

            GameAchievmentUserActions userActionObject = listUserActons.get(i);
            tv_action.setText(userActionObject.name);
            // count must parse as a double; format turns "3.0" into "3".
            tv_points.setText(format.format(Double.parseDouble(userActionObject.count)));

            if (i < length - 1) {
                View vLine = layout.findViewById(R.id.v_achiev_bar);
                vLine.setVisibility(View.VISIBLE);
            }
            ll_achievment_list.addView(layout);
        }
    }

    /**
     * Rebuilds the achievements panel in a fixed order, user-action rows, then each badge's item
     * rows, then recognition rows, because all rows are appended to one container. It also
     * refreshes the badge count and score labels, and removing every view first keeps repeated
     * refreshes from stacking duplicates.
     */
    private void populateAcheievementList() {
        ll_achievment_list.removeAllViews();
        activity.databaseHandler.open();

        // Hidden unconditionally, so this tab never shows the empty-state view, even when no rows
        // are added.
        rl_no_record.setVisibility(View.GONE);
        achievementUseractions = activity.databaseHandler.getAllGameAchievmentUserActions(activity.util.currentevents.eventID);
        if (achievementUseractions != null && achievementUseractions.size() > 0) {
            addUserActionAchievement(achievementUseractions);
        }


        listGameAchievmentBadge = activity.databaseHandler.getAllGameAchievementsBadges(activity.util.currentevents.eventID, "");
        if (leaderList != null) {
            leaderList.clear();
        } else {
            leaderList = new ArrayList<GameLeader>();
        }
        leaderList = activity.databaseHandler.getAllGameLeader(activity.util.currentevents.eventID);

        if (listGameAchievmentBadge != null) {
            ArrayList<GameAchievmentBadge> tmplist = activity.databaseHandler.getAllGameAchievementsBadges(activity.util.currentevents.eventID, "true");
            badgesearned = tmplist.size();
        }

        tvScore.setText(String.valueOf(badgesearned));
        tvScore.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tvRank.setText(getUserScore());
        tvRank.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());


        if (listGameAchievmentBadge != null && listGameAchievmentBadge.size() > 0) {
            for (GameAchievmentBadge itemAchievment : listGameAchievmentBadge) {
                // A badge with no items adds nothing at all, not even its header, since the header
                // is drawn on its first item row.
                listGameAchievmentBadgeItems = activity.databaseHandler.getAllGameAchievementsBadgeItembyBadgeID(activity.util.currentevents.eventID, itemAchievment.instanceID);
                if (listGameAchievmentBadgeItems != null && listGameAchievmentBadgeItems.size() > 0)
                    addBadgeItemAchievementToList(itemAchievment, listGameAchievmentBadgeItems);
            }
        }

        // Recognition rows appear only when recognition badge settings exist and the user has at
        // least one recognition; the section title is the caption read with code 60.
        RecognitionBadgeSettings recogBadgeSettings = activity.databaseHandler.getRecognitionBadgeSettings(activity.util.currentevents.eventID);
        if (recogBadgeSettings != null) {
            String displayTitle = activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(60));
            ArrayList<LeaderBoardRecognition> leaderboardRecognitions = activity.databaseHandler.getAllLeaderBoardRecognitionByUser(activity.util.currentevents.eventID, activity.util.user.userID);
            if (leaderboardRecognitions != null && !leaderboardRecognitions.isEmpty()) {
                addRecognitionToList(leaderboardRecognitions, displayTitle, recogBadgeSettings);
            }
        }

        activity.databaseHandler.close();

        if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
    }

    /**
     * Appends one row per badge item. The first row carries the header "Badge: " plus the badge
     * title and, unless Score is "0", the badge points, worded singular only for "1".
     */
    private void addBadgeItemAchievementToList(GameAchievmentBadge achievment, ArrayList<GameAchievmentBadgeItem> listGameAchievmentBadgeItems) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int size = listGameAchievmentBadgeItems.size();

        for (int i = 0; i < size; i++) {
            GameAchievmentBadgeItem obj = listGameAchievmentBadgeItems.get(i);

            View layout = inflater.inflate(R.layout.row_achievement, null);
            TextView tv_location = (TextView) layout.findViewById(R.id.tv_location);
            TextView tv_attempts = (TextView) layout.findViewById(R.id.tv_attempts);
            TextView tv_points_won = (TextView) layout.findViewById(R.id.tv_points_won);
            TextView tv_header_achievment = (TextView) layout.findViewById(R.id.header);
            LinearLayout ll_header = (LinearLayout) layout.findViewById(R.id.ll_header);
            TextView tv_badge_points = (TextView) layout.findViewById(R.id.tv_badge_points);


            TextView tv_point_title = (TextView) layout.findViewById(R.id.tv_point_title);

            if (i == 0) {
                ll_header.setVisibility(View.VISIBLE);

                tv_header_achievment.setText("Badge: " + achievment.BadgeTitle);
                tv_badge_points.setVisibility(View.GONE);
                if (obj != null) {
                    if (!achievment.Score.equalsIgnoreCase("0")) {
                        tv_badge_points.setVisibility(View.VISIBLE);
                        if (achievment.Score.equalsIgnoreCase("1")) {
                            tv_badge_points.setText(achievment.Score + " Point");
                        } else {
                            tv_badge_points.setText(achievment.Score + " Points");
                        }
                    }
                }
            }

            // Item type "1" counts friends made: Attempts "3" gives "Made 3 friends", while "0"
            // and "1" use the singular. Other types show the item title.
            if (obj != null && obj.ItemType.equalsIgnoreCase("1")) {
                if (obj.Attempts.equalsIgnoreCase("0") || obj.Attempts.equalsIgnoreCase("1")) {
                    tv_location.setText("Made " + obj.Attempts + " friend");
                } else {
                    tv_location.setText("Made " + obj.Attempts + " friends");
                }
            } else {
                tv_location.setText(obj.Title);
            }

            // For type "1" the second field shows the activation date through the host's date
            // formatter instead of an attempt count.
            if (obj != null && obj.ItemType.equalsIgnoreCase("1")) {
                tv_attempts.setText(((MainHome_Activity) getActivity()).util.displayMessageDate(obj.ActivatedOn));
            } else {
                if (obj.Attempts.equalsIgnoreCase("1") || obj.Attempts.equalsIgnoreCase("0")) {
                    tv_attempts.setText(obj.Attempts + " Attempt");
                } else {
                    tv_attempts.setText(obj.Attempts + " Attempts");
                }
            }

            tv_points_won.setText(obj.ItemScore);
            // The unit is singular for "0" and "1" and plural otherwise; the test compares
            // strings, so "1.0" reads POINTS.
            if (obj.ItemScore.equalsIgnoreCase("1") || obj.ItemScore.equalsIgnoreCase("0")) {
                tv_point_title.setText(" POINT");
            } else {
                tv_point_title.setText(" POINTS");
            }

            ll_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            tv_points_won.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            tv_badge_points.setTextColor(Color.WHITE);
            tv_point_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            tv_attempts.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            // Dividers separate item rows of the same badge; the last item row gets none.
            if (i < size - 1) {
                View vLine = layout.findViewById(R.id.v_achiev_bar);
                vLine.setVisibility(View.VISIBLE);
            }
            ll_achievment_list.addView(layout);
        }
    }

    /**
     * Appends one row per recognition, with the section header on the first row only. The received
     * and given lines appear only for counts above zero and end with the message text from the
     * recognition settings, so a receive count of 2 reads "2 " followed by receiveMsg.
     */
    private void addRecognitionToList(ArrayList<LeaderBoardRecognition> leaderboardRecognitions, String recognitionBadgeTitle, RecognitionBadgeSettings recogBadgeSettings) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int size = leaderboardRecognitions.size();
        for (int i = 0; i < size; i++) {
            LeaderBoardRecognition obj = leaderboardRecognitions.get(i);
            View layout = inflater.inflate(R.layout.row_leaderboard_recognition, null);
            TextView tv_header_achievment = (TextView) layout.findViewById(R.id.header);
            LinearLayout ll_header = (LinearLayout) layout.findViewById(R.id.ll_header);
            TextView badgeName = (TextView) layout.findViewById(R.id.badgeName);
            TextView tv_receive = (TextView) layout.findViewById(R.id.tv_receive);
            TextView tv_given = (TextView) layout.findViewById(R.id.tv_given);
            TextView tv_points_won = (TextView) layout.findViewById(R.id.tv_points_won);
            TextView tv_point_title = (TextView) layout.findViewById(R.id.tv_point_title);

            if (i == 0) {
                ll_header.setVisibility(View.VISIBLE);
                tv_header_achievment.setText(recognitionBadgeTitle);
                ll_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
            }
            badgeName.setText(obj.badgeName);

            if (obj.receiveActionCnt > 0) {
                tv_receive.setVisibility(View.VISIBLE);
                tv_receive.setText(String.valueOf(obj.receiveActionCnt) + " " + recogBadgeSettings.receiveMsg);
            } else {
                tv_receive.setVisibility(View.GONE);
            }

            if (obj.givenActionCnt > 0) {
                tv_given.setVisibility(View.VISIBLE);
                tv_given.setText(String.valueOf(obj.givenActionCnt) + " " + recogBadgeSettings.givenMsg);
            } else {
                tv_given.setVisibility(View.GONE);
            }

            tv_points_won.setText(String.valueOf(obj.score));
            tv_points_won.setTextColor(activity.util.currentevents.Branding.getFont());

            // score is numeric here, so 0 and 1 take the singular label and 2 takes the plural.
            if (obj.score <= 1) {
                tv_point_title.setText(" POINT");
            } else {
                tv_point_title.setText(" POINTS");
            }
            tv_point_title.setTextColor(activity.util.currentevents.Branding.getFont());

            if (i < size - 1) {
                View vLine = layout.findViewById(R.id.view_divider);
                vLine.setVisibility(View.VISIBLE);
            }
            ll_achievment_list.addView(layout);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the home button is registered with this listener; a click toggles the host's side
        // menu.
        if (v.getId() == R.id.btn_home) {

            ((MainHome_Activity) m_activity).toggle();
        }
    }

    /**
     * Draws each GameLeader as a row_leader row with the name, the formatted score, a photo or
     * initials when enabled, and a bar whose width is proportional to the score. Rows keep the
     * order the database returned.
     */
    class LeaderBoardAdapter extends ArrayAdapter<GameLeader> {

        ImageLoader imageLoader;
        DisplayImageOptions options;
        private Fragment fragment;
        private Activity context;
        private ArrayList<GameLeader> object;
        private int fullWidth;
        private double MAXVALUE;

        public LeaderBoardAdapter(Fragment fragment, int resource,
                                  ArrayList<GameLeader> objs) {
            super(fragment.getActivity(), resource, objs);
            object = objs;
            this.fragment = fragment;
            this.context = fragment.getActivity();
            // The longest bar spans the screen minus a fixed margin, 120dp on tablets and 135dp
            // otherwise; on a 1080-pixel phone at density 3 that is 1080 - 405 = 675 pixels.
            if (activity.util.isTablet) {
                fullWidth = displayWidth - dpToPx(120);// full width
            } else {
                fullWidth = displayWidth - dpToPx(135);// full width
            }

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(fragment.getActivity()));

            // The options show the no-photo drawable for empty or failed URIs, cache on disk and
            // in memory, decode at RGB_565 and fade in over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.no_speaker_attende)
                    .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
                    .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater lInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder vHolder;
            View v = convertView;
            // A row is inflated only when no recycled view is given; the branding colors and the
            // hidden serial number are set once here and kept with the view, whose tag holds the
            // holder.
            if (v == null) {
                vHolder = new ViewHolder();

                v = lInflater.inflate(R.layout.row_leader, null);


                vHolder.ll_points = (LinearLayout) v.findViewById(R.id.ll_points);
                LinearLayout ll_points1 = (LinearLayout) v.findViewById(R.id.ll_points1);
                ll_points1.setBackgroundColor((((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar()));

                View id_bar = v.findViewById(R.id.id_bar);

                id_bar.setBackgroundColor(
                        (((MainHome_Activity) context).util.currentevents.Branding
                                .getHeaderBar()));

                vHolder.ll_points.setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar()));


                vHolder.tvName = (TextView) v.findViewById(R.id.tvName);
                vHolder.tvName.setTextColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()));

                vHolder.tvScore = (TextView) v.findViewById(R.id.tvScore);

                vHolder.tvPoints = (TextView) v.findViewById(R.id.tvPoints);

                vHolder.id_image = (ImageView) v.findViewById(R.id.id_image);
                vHolder.id_bar = v.findViewById(R.id.id_bar);
                vHolder.sno = (TextView) v.findViewById(R.id.sno);
                ((TextView) v.findViewById(R.id.sno)).setVisibility(View.GONE);
                v.setTag(vHolder);

            } else {
                vHolder = (ViewHolder) v.getTag();
            }

            // add data
            if (object != null && !object.isEmpty() && position < object.size() && object.get(position) != null) {
                // Binding runs only for a non-null row within range; otherwise the recycled view
                // is returned unchanged.
                String strScore = object.get(position).TotalScore;

                // MAXVALUE is an adapter field: any row flagged IsTopScore "true" sets it, and it
                // then scales this and every later bar. With MAXVALUE 100, a score of 50 gives 675
                // * 50 / 100 = 337.5, cast to 337 pixels.
                if (!UtilClass.isNullOrBlank(object.get(position).IsTopScore)) {
                    if (object.get(position).IsTopScore.equalsIgnoreCase("true")) {
                        MAXVALUE = Double.parseDouble(object.get(position).TotalScore);
                    }
                }

                EventBranding Branding = activity.util.currentevents.Branding;
                final TextView txt_noimg = (TextView) v.findViewById(R.id.txt_noimg);
                // The leader row's own names are used when both are present; otherwise the
                // attendee record for the row's UserID supplies them, and with no attendee the
                // name and initials are blanked. displayFormat "1" passes the last name first to
                // the initials helper.
                if (!UtilClass.isNullOrBlank(object.get(position).userFirstName)
                        && !UtilClass.isNullOrBlank(object.get(position).userLastName)) {
                    if (displayFormat.equalsIgnoreCase("1")) {
                        vHolder.tvName.setText(object.get(position).getFullName(displayFormat));
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(object.get(position).userLastName, object.get(position).userFirstName));
                    } else {
                        vHolder.tvName.setText(object.get(position).getFullName(displayFormat));
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(object.get(position).userFirstName, object.get(position).userLastName));
                    }
                } else {
                    Attendee attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, object.get(position).UserID);
                    if (attendee != null) {
                        if (displayFormat.equalsIgnoreCase("1")) {
                            vHolder.tvName.setText(attendee.getFullName(displayFormat));
                            txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
                        } else {
                            vHolder.tvName.setText(attendee.getFullName(displayFormat));
                            txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
                        }
                    } else {
                        vHolder.tvName.setText("");
                        txt_noimg.setText("");
                    }
                }

                // TotalScore must parse as a double; format trims it, so "42.00" shows "42". The
                // serial number is set even though its view stays hidden.
                vHolder.tvScore.setText(format.format(Double.parseDouble(strScore)));
                vHolder.sno.setText(String.valueOf(position + 1));


                double width = (fullWidth * Double.parseDouble(strScore) / MAXVALUE);

                // round placeholder behind the initials shown when there is no image
                GradientDrawable noImageBackground = new GradientDrawable();
                // The initials start hidden; they are shown only when no photo path exists or the
                // photo fails to load.
                noImageBackground.setCornerRadius(270.0F);
                noImageBackground.setColor(activity.util.currentevents.Branding.getIconback());
                txt_noimg.setBackground(noImageBackground);
                txt_noimg.setVisibility(View.GONE);

                final ProgressBar spinner = (ProgressBar) v.findViewById(R.id.loading);
                final LinearLayout ll_loading = (LinearLayout) v.findViewById(R.id.ll_loading);
                // Photos and initials appear only when the event setting
                // Gen_Setting_Show_Attendee_Logo is TRUE, in any letter case; otherwise both are
                // hidden. The setting is read from the database on every bind.
                String showAttendeeLogo = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) m_activity).util.currentevents.eventID);
                if (!UtilClass.isNullOrBlank(showAttendeeLogo) && showAttendeeLogo.equalsIgnoreCase("TRUE")) {
                    // UserImagePath is dereferenced here, so it must not be null; a blank path
                    // shows the initials directly.
                    if (object.get(position).UserImagePath.trim().length() > 0) {
                        GlideUrl glideUrl = ((MainHome_Activity) context).util.getGlideUrl((MainHome_Activity) context, object.get(position).UserImagePath);
                        final ViewHolder holder = vHolder;
                        // The listener swaps the spinner, photo and initials; returning false in
                        // both callbacks lets Glide go on to set the resource or its error state
                        // on the target itself.
                        Glide.with(context).load(glideUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                holder.id_image.setVisibility(View.GONE);
                                txt_noimg.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                holder.id_image.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(vHolder.id_image);
                    } else {
                        vHolder.id_image.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);
                    }
                } else {
                    vHolder.id_image.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.GONE);
                }

                // The bar gets the computed width and a 40dp height; a score of 0 gives a
                // zero-width bar.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        (int) (width), dpToPx(40));
                vHolder.id_bar.setLayoutParams(lp);
                vHolder.id_bar.setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar()));
            }
            return v;
        }

        /**
         * Holds the row views found at inflation so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView tvName;
            TextView tvScore;
            TextView tvPoints;
            ImageView id_image;
            LinearLayout ll_points;
            View id_bar;
            TextView sno;
        }


    }

    /**
     * Uses the system display density and truncates: 135dp at density 2.625 is 354.375, returned
     * as 354 pixels.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    /**
     * Draws each GameGroupLeader with its GroupName, formatted score and proportional bar, using
     * the same row layout and width rule as LeaderBoardAdapter but with the photo view always
     * hidden.
     */
    class LeaderBoardGroupAdapter extends ArrayAdapter<GameGroupLeader> {


        private Fragment fragment;
        private Activity context;
        private ArrayList<GameGroupLeader> object;
        private int fullWidth;
        private double MAXVALUE;

        public LeaderBoardGroupAdapter(Fragment fragment, int resource,
                                       ArrayList<GameGroupLeader> objs) {
            super(fragment.getActivity(), resource, objs);
            object = objs;
            this.fragment = fragment;
            this.context = fragment.getActivity();
            if (activity.util.isTablet) {
                fullWidth = displayWidth - dpToPx(120);// full width
            } else {
                fullWidth = displayWidth - dpToPx(135);// full width
            }

            //sort high to low
            Collections.sort(objs, new Comparator<GameGroupLeader>() {
                @Override
                public int compare(GameGroupLeader lhs, GameGroupLeader rhs) {
                    // Totals are parsed as doubles, so "100" sorts above "75" by value rather than
                    // as text, and rhs is compared to lhs to reverse the order: totals 40, 75 and
                    // 10 end up as 75, 40, 10. The sort changes the caller's list, leadergrpList.
                    Double due1 = Double.parseDouble(lhs.TotalScore);
                    Double due2 = Double.parseDouble(rhs.TotalScore);
                    return due2.compareTo(due1);
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater lInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder vHolder;
            View v = convertView;
            if (v == null) {
                vHolder = new ViewHolder();

                v = lInflater.inflate(R.layout.row_leader, null);

                vHolder.ll_points = (LinearLayout) v.findViewById(R.id.ll_points);
                LinearLayout ll_points1 = (LinearLayout) v.findViewById(R.id.ll_points1);
                ll_points1.setBackgroundColor((((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar()));


                View id_bar = v.findViewById(R.id.id_bar);

                id_bar.setBackgroundColor(
                        (((MainHome_Activity) context).util.currentevents.Branding
                                .getHeaderBar()));

                vHolder.ll_points.setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar()));


                vHolder.tvName = (TextView) v.findViewById(R.id.tvName);
                vHolder.tvName.setTextColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()));

                vHolder.tvScore = (TextView) v.findViewById(R.id.tvScore);

                vHolder.tvPoints = (TextView) v.findViewById(R.id.tvPoints);

                vHolder.id_image = (ImageView) v.findViewById(R.id.id_image);
                vHolder.id_bar = v.findViewById(R.id.id_bar);
                vHolder.sno = (TextView) v.findViewById(R.id.sno);
                ((TextView) v.findViewById(R.id.sno)).setVisibility(View.GONE);
                v.setTag(vHolder);

            } else {
                vHolder = (ViewHolder) v.getTag();
            }

            // add data
            String strScore = object.get(position).TotalScore;

            // MAXVALUE follows the same rule as in LeaderBoardAdapter: the last flagged row bound
            // sets the divisor for every bar computed after it.
            if (!UtilClass.isNullOrBlank(object.get(position).IsTopScore)) {
                if (object.get(position).IsTopScore.equalsIgnoreCase("true")) {
                    MAXVALUE = Double.parseDouble(object.get(position).TotalScore);
                }
            }

            EventBranding Branding = activity.util.currentevents.Branding;
            vHolder.tvName.setText(object.get(position).GroupName);
            vHolder.tvScore.setText(format.format(Double.parseDouble(strScore)));
            vHolder.sno.setText(String.valueOf(position + 1));


            double width = (fullWidth * Double.parseDouble(strScore) / MAXVALUE);
            // Group rows never show a photo.
            vHolder.id_image.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    (int) (width), dpToPx(40));
            vHolder.id_bar.setLayoutParams(lp);
            vHolder.id_bar.setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar()));
            return v;
        }

        private class ViewHolder {
            TextView tvName;
            TextView tvScore;
            TextView tvPoints;
            ImageView id_image;
            LinearLayout ll_points;
            View id_bar;
            TextView sno;
        }


    }

    /**
     * Dispatches on the tab tag: 48 fills the user list, 49 the group list and 50 the achievements
     * panel, then shows only that container. These visibility calls run after the populate method
     * and override its list visibility, while rl_no_record keeps the state that method left. Any
     * other tag does nothing.
     */
    private void populateViewPerTab(String typeCode) {

        switch (typeCode) {
            case "48":
                populateUserLeaderBoardList();
                list_LeaderBoard.setVisibility(View.VISIBLE);
                list_groupLeaderBoard.setVisibility(View.GONE);
                ll_myachievement.setVisibility(View.GONE);
                break;
            case "49":
                populateLeaderGroupBoardList();
                list_LeaderBoard.setVisibility(View.GONE);
                list_groupLeaderBoard.setVisibility(View.VISIBLE);
                ll_myachievement.setVisibility(View.GONE);
                break;
            case "50":
                populateAcheievementList();
                list_LeaderBoard.setVisibility(View.GONE);
                list_groupLeaderBoard.setVisibility(View.GONE);
                ll_myachievement.setVisibility(View.VISIBLE);
                break;


        }
    }

    @Override
    public void branding(View view) {

        // Only the tab bar is recolored here; rows take their branding colors when the adapters
        // inflate them.
        tab_layout.setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar()));

    }

    // clears the support library's child fragment manager through reflection
    @Override
    public void onDetach() {
        super.onDetach();
        // If the field is missing or cannot be set, the checked exception is rethrown as a
        // RuntimeException, so detaching then fails instead of carrying on.
        try {
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared by the score label, the user-action counts and both adapters: at most two fraction
     * digits and no trailing zeros, so 30.0 prints "30" and 12.5 prints "12.5". As an instance
     * field it is ready before onCreateView runs.
     */
    DecimalFormat format = new DecimalFormat("0.##");

}
