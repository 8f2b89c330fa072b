/*
 * Shows the current event's badges in a grid, read from the local database after a network refresh
 * when one is possible. When online, init chains a RefreshTask, then a BadgeInfoTask, then
 * populateGameData; when offline it goes straight to populateGameData. populateGameData attaches
 * attempt counts to each badge, binds the grid and may open a pending mapped badge. Tapping an
 * active badge calls proceed, which stops the periodic update service and opens a detail fragment
 * chosen by badge type. The home and right header buttons belong to the host activity, so they are
 * set up on create and resume and hidden on pause.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.GamificationAdapter;
import ws.e2m.main.asynctask.BadgeInfoTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implementing ChangeBrand requires branding, which onCreateView calls on the freshly inflated
 * view.
 */
public class Gamification_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout rl_no_record;
    MainHome_Activity activity;
    private RelativeLayout bell_rell;
    Activity m_activity;
    GridView gridView;
    private SwipeRefreshLayout swipe_container;
    /**
     * Backs the grid adapter and is indexed by grid position in the click listener, so
     * populateGameData clears and refills this same list instead of replacing it.
     */
    ArrayList<BadgeUserSpecific> mBadgeScores = new ArrayList<BadgeUserSpecific>();
    /**
     * Raw badge rows from the database; populateGameData copies them into mBadgeScores and then
     * clears this list.
     */
    ArrayList<BadgeUserSpecific> mBadge;
    /**
     * Created by updateService and set back to null by shutDownUpdateService, so a null value
     * means no periodic refresh is scheduled.
     */
    private ScheduledExecutorService service;
    public boolean isRunningUpdate = false;
    /**
     * Set by proceed so that, when the view is rebuilt after returning from a detail screen,
     * onCreateView only reloads local data instead of running the network refresh again.
     */
    boolean isDetailClick = false;
    public String accessToken = null;
    private boolean isSingleItemDetailsView = false;
    private DataBaseHandler databaseHandler;
    private TextView txt_topHeading;
    private ImageView homebtn;
    ImageView btn_right;
    GameLocation mGameLocationScore;

    /**
     * The stored activity is cast to MainHome_Activity throughout, so this fragment only works
     * when hosted by that activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity)
                .getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.gamification_fragment,
                container, false);
        txt_topHeading = (TextView) m_activity
                .findViewById(R.id.txt_topHeading);

        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);
        activity = (MainHome_Activity) m_activity;
        RelativeLayout rl_gamification_frag = (RelativeLayout) rootView.findViewById(R.id.rl_gamification_frag);
        activity.setBackground(rl_gamification_frag);
        databaseHandler = activity.databaseHandler;
        databaseHandler.open();
        // The header caption is read from the database for the current event; the handler is
        // opened just for this read and closed right after.
        txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(42)));
        databaseHandler.close();

        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        rl_no_record = (LinearLayout) rootView
                .findViewById(R.id.rl_no_record);
        bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                BadgeUserSpecific mBadge = mBadgeScores.get(pos);
                // A negative result from comparing BadgeActivatedOn with the current date makes
                // the tap do nothing; any other result opens the badge.
                int isCurrentDate = activity.util.compareDateWithCurrentDate(mBadge.BadgeActivatedOn);
                if (isCurrentDate < 0) {
                    return;
                }
                proceed(mBadge);
            }
        });

        activity.util.gameLocationIndex = -1;

        btn_right = (ImageView) m_activity.findViewById(R.id.btn_right);
        btn_right.setImageResource(R.drawable.game_leader_icon);
        btn_right.setContentDescription("Leader board");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);
        // The leaderboard button ends up hidden unless the database reports menu entry 18 as
        // available for the event; onResume repeats this check because onPause hides the button.
        btn_right.setVisibility(View.GONE);
        if(databaseHandler.getMenuAvailablity(((MainHome_Activity) m_activity).util.currentevents.eventID,String.valueOf(18))){
            btn_right.setVisibility(View.VISIBLE);
        }
        swipe_container = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Coming back from a badge detail uses local data only; any other creation runs the full
        // refresh with the loader shown.
        if (isDetailClick && (MainHome_Activity) m_activity != null) {
            isDetailClick = false;
            populateGameData();
        } else if ((MainHome_Activity) m_activity != null) {
            init(true);
        }
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, UtilClass.CURRENT_EVENT_NAME_GA + "Badge list");

        branding(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();
        ((MainHome_Activity) m_activity).setNotificationLayout(32);
        btn_right.setVisibility(View.GONE);
        if(databaseHandler.getMenuAvailablity(((MainHome_Activity) m_activity).util.currentevents.eventID,String.valueOf(18))){
            btn_right.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
        bell_rell.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);
        // Stopping the periodic refresh here keeps it from running while the fragment is not in
        // the foreground.
        shutDownUpdateService();
    }

    public void updateService() {
        // A new executor is made only when none is alive, so repeated calls never stack schedules;
        // the first reload runs after 60 seconds and then every 60 seconds.
        if (service == null || service.isTerminated() || service.isShutdown()) {
            service = Executors.newSingleThreadScheduledExecutor();
            service.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    populateGameData();
                }
            }, 60, 60, TimeUnit.SECONDS);
        }
    }

    public void shutDownUpdateService() {
        if (service != null) {
            try {
                // shutdown lets a reload already in progress finish; the field and the
                // isRunningUpdate flag are reset only when the executor was still active.
                if (!service.isShutdown()) {
                    service.shutdown();
                    service = null;
                    isRunningUpdate = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isLoaderEnable is passed through to BadgeInfoTask, so a pull-to-refresh (false) relies on
     * the swipe spinner instead of a loader. The access token is loaded only when a user with a
     * non-blank userID exists; otherwise it keeps its earlier value, null at first. Each callback
     * checks isAdded so no views are touched after the fragment has been detached.
     */
    private void init(final boolean isLoaderEnable) {
        if (UtilClass.isNetworkAvailable(activity)) {
            if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID))
                accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            new RefreshTask(activity, new ProcessTask() {
                @Override
                public void completeTask() {
                    if (isAdded()) {
                        new BadgeInfoTask(activity, accessToken, activity.databaseHandler, new ProcessTask() {
                            @Override
                            public void completeTask() {
                                if (isAdded()) {
                                    if (swipe_container.isRefreshing())
                                        swipe_container.setRefreshing(false);
                                    populateGameData();
                                }
                            }
                        }, isLoaderEnable).execute("", "", "");
                    }
                }
            }, true, "2").execute();
        } else {
            populateGameData();
        }
    }

    /**
     * BadgeType must be a numeric string, since Integer.parseInt throws otherwise. Type 1 opens
     * the QR scan screen, types 2 and 3 open the location screen, and any other type only stops
     * the update service and sets isDetailClick. On tablets the arguments are set on the fragment
     * before it is added; on phones they are handed to startFragment.
     */
    public void proceed(BadgeUserSpecific mBadge) {
        Bundle args = new Bundle();
        args.putString("instanceId", mBadge.InstanceID);
        args.putString("badgeType", mBadge.BadgeType);
        args.putString("badgeIconUrl", mBadge.BadgeIconUrl);
        args.putString("badgeTitle", mBadge.BadgeTitle);
        args.putString("badgeDescription", mBadge.BadgeDescription);
        shutDownUpdateService();
        isDetailClick = true;
        switch (Integer.parseInt(mBadge.BadgeType)) {
            case 1:
                Fragment frag = new Game_QRScan_Fragment();
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    frag.setArguments(args);
                    ((MainHome_Activity) m_activity).util
                            .startTabletListFragmentAdd(((MainHome_Activity) m_activity),
                                    frag, "GamificationList", false, null, null);
                } else
                    ((MainHome_Activity) m_activity).util.startFragment(Gamification_Fragment.this, frag,
                            "GamificationList", args);

                break;
            case 2:
            case 3:
                Fragment fragment = new GameLocationFragment();
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    fragment.setArguments(args);
                    ((MainHome_Activity) m_activity).util
                            .startTabletListFragmentAdd(((MainHome_Activity) m_activity),
                                    fragment, "GamificationList", false, null, null);
                } else
                    ((MainHome_Activity) m_activity).util.startFragment(Gamification_Fragment.this, fragment,
                            "GamificationList", args);
                break;
        }
    }

    /**
     * Counts are derived per badge. For type "1", the total is the score row's gameAttempt and the
     * completed count is total minus retriesLeft; for example, gameAttempt "3" and retriesLeft "1"
     * give 3 and 2. For other types, the total is the number of score rows for the badge and the
     * completed count is the number returned with the "true" filter. Badges with no score row get
     * 0 and 0.
     */
    private void populateGameData() {

        databaseHandler.open();
        // Get the scores list
        mBadge = databaseHandler.getAllBadgeUsrSpecific(activity.util.currentevents.eventID);
        mBadgeScores.clear();


        if (mBadge != null && (mBadge.size() > 0)) {
            for (BadgeUserSpecific mBadge1 : mBadge) {
                if (mBadge1 != null) {
                    // The database object itself is updated and added, so mBadgeScores holds the
                    // same instances that came from the handler.
                    BadgeUserSpecific mBadgeDb = mBadge1;
                    int totalAttempt=0,gameAttempt = 0;
                    if (mBadge1 != null && mBadge1.BadgeType.equalsIgnoreCase(("1"))) {
                        mGameLocationScore = databaseHandler.getGameLocationScoreById(activity.util.currentevents.eventID, mBadge1.InstanceID, "");
                        if (mGameLocationScore != null) {
                            totalAttempt = !UtilClass.isNullOrBlank(mGameLocationScore.gameAttempt) ? Integer.parseInt(mGameLocationScore.gameAttempt) : 0;
                            // A blank retriesLeft leaves the completed count at 0 even when
                            // gameAttempt is set.
                            gameAttempt = !UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft) ? totalAttempt - Integer.parseInt(mGameLocationScore.retriesLeft) : 0;
                        }
                    } else {
                        totalAttempt = (databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, mBadge1.InstanceID, "")).size();
                        gameAttempt = (databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, mBadge1.InstanceID, "true")).size();
                    }
                    mBadgeDb.badgeTotalItem = totalAttempt;
                    mBadgeDb.badgeCompleteItem = gameAttempt;
                    mBadgeScores.add(mBadgeDb);
                }
            }
        }
        databaseHandler.close();
        if (mBadge != null) {
            mBadge.clear();
        }
        // The empty-state layout and the swipe container are shown alternately, so exactly one of
        // them is visible after each load.
        if (mBadgeScores != null && !mBadgeScores.isEmpty()) {
            rl_no_record.setVisibility(View.GONE);
            swipe_container.setVisibility(View.VISIBLE);
        } else {
            rl_no_record.setVisibility(View.VISIBLE);
            swipe_container.setVisibility(View.GONE);
        }
        if (mBadgeScores != null) {
            isRunningUpdate = false;
            // A new adapter is built over the same list on every reload.
            gridView.setAdapter(new GamificationAdapter(mBadgeScores, m_activity));
        }
        // A pending mappedBadgeId opens its badge automatically. The id is cleared on the first
        // match, so the next reload does not open it again, and a negative activation-date
        // comparison returns without opening anything.
        if (!UtilClass.isNullOrBlank(activity.util.mappedBadgeId)) {
            if (mBadgeScores != null && !mBadgeScores.isEmpty()) {
                for (BadgeUserSpecific mBadge1 : mBadgeScores) {
                    if (mBadge1 != null && mBadge1.InstanceID.equalsIgnoreCase(activity.util.mappedBadgeId)) {
                        activity.util.mappedBadgeId = "";
                        int isCurrentDate = activity.util.compareDateWithCurrentDate(mBadge1.BadgeActivatedOn);
                        if (isCurrentDate < 0) {
                            return;
                        }
                        proceed(mBadge1);
                    }
                }
            }
        }
    }

    @Override
    public void branding(View rootView){
        RelativeLayout include_header = (RelativeLayout) m_activity
                .findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());
    }

    @Override
    public void onClick(View v) {
        // Both buttons stop the periodic refresh before leaving this screen. Home calls the
        // activity's toggle, and the right button opens the leaderboard with SELTAB set to "50".
        int id = v.getId();
        if (id == R.id.btn_home) {
            shutDownUpdateService();
            ((MainHome_Activity) m_activity).toggle();
        } else if (id == R.id.btn_right) {
            shutDownUpdateService();
            Games_LeaderboardFragment fragment = new Games_LeaderboardFragment();
            Bundle args = new Bundle();
            args.putString("SELTAB", "50");
            fragment.setArguments(args);
            if (((MainHome_Activity) m_activity).util.isTablet) {
                ((MainHome_Activity) m_activity).util
                        .startTabletListFragmentAdd(((MainHome_Activity) m_activity), fragment,
                                "mGames_LeaderboardFragment", false, null, null);
            } else {
                ((MainHome_Activity) m_activity).util.startFragment(((MainHome_Activity) m_activity),
                        fragment, "mGames_LeaderboardFragment");
            }
        }
    }

    @Override
    public void onRefresh() {
        // When online, it refreshes without the loader, and an exception only stops the spinner.
        // When offline, it shows a toast, and if the spinner is showing it stops it and reloads
        // the local data.
        if (UtilClass.isNetworkAvailable(m_activity)) {
            try {
                init(false);
            } catch (Exception e) {
                if (swipe_container.isRefreshing())
                    swipe_container.setRefreshing(false);
            }

        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipe_container.isRefreshing()) {
                swipe_container.setRefreshing(false);
                populateGameData();
            }

        }
    }

    public void onDetach() {
        super.onDetach();
        try {
            // Reflection sets the private Fragment field mChildFragmentManager to null; if no
            // field has that name, a RuntimeException is thrown from onDetach.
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
