/*
 * Lists the current event's live casts from the local database and opens the one the user taps.
 * onCreateView wires the views, then initDB loads the list from DataBaseHandler into a
 * LiveCastAdapter whose click callback leads to callDetailsPage. Pull-to-refresh runs a
 * RefreshTask, and when it completes the list is reloaded from the database. Items of type "2"
 * open LiveVideo_Fragment with a VIDEOURL argument; other items with a URL open
 * LiveCastPresentation with TITLE and URL. Tablets use the details pane, phones a full fragment.
 * m_activity from onAttach is cast to MainHome_Activity throughout.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.LiveCastAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LiveVideo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.UtilClass;

public class LiveCast_Listing_Fragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    Activity m_activity;
    private DataBaseHandler dbHandler;
    private MainHome_Activity mActivity;
    private SwipeRefreshLayout swipeLayout;
    private LiveCastAdapter liveCastAdapter;
    /**
     * isPullRefresh is never set or read in the shown code.
     */
    boolean isPullRefresh = false;
    private RecyclerView livecastRecyclerView;
    /**
     * Set when an item is opened; this fragment never reads it back.
     */
    boolean isDetailClick = false;
    private RecyclerView.LayoutManager livecastLayoutManager;
    ArrayList<LiveVideo> liveCastList;
    private RelativeLayout bell_rell, full_tab;
    private TextView txt_topHeading;
    private InputMethodManager imm;
    private ImageView homebtn;
    /**
     * Ensures the delayed auto-open in onCreateView clicks the first row at most once per fragment
     * instance.
     */
    private boolean isSingleItemDetailsView = false;


    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        this.m_activity = act;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        View rootView = inflater.inflate(R.layout.fragment_livecast_listing, container, false);
        imm = (InputMethodManager) m_activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        mActivity = (MainHome_Activity) m_activity;
        dbHandler = DataBaseHandler.getInstance(mActivity);
        ((MainHome_Activity) m_activity).util.registerUserAction((MainHome_Activity) m_activity, "21", null);
        // The views must exist before initDB runs, because initDB attaches the adapter to
        // livecastRecyclerView.
        assignUiElements(rootView);
        branding(rootView);
        initDB();

        if (liveCastList != null && liveCastList.size() == 0 && !isSingleItemDetailsView) {
            Handler handler = new Handler();
            // The 100 ms delay gives the RecyclerView time to lay out rows. The click is only
            // simulated if a view holder for position 0 actually exists.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (livecastRecyclerView.findViewHolderForAdapterPosition(0) != null) {
                        isSingleItemDetailsView = true;
                        livecastRecyclerView.getLayoutManager().scrollToPosition(0);
                        livecastRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
                    }
                }
            }, 100);

        }

        return rootView;
    }


    private void assignUiElements(View rootView) {
        livecastRecyclerView = (RecyclerView) rootView.findViewById(R.id.RV_livecastListing);
        livecastRecyclerView.setHasFixedSize(true);
        livecastLayoutManager = new LinearLayoutManager(mActivity);
        livecastRecyclerView.setLayoutManager(livecastLayoutManager);

        // The bell container belongs to the activity; onPause hides it again when leaving.
        bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
        mActivity.setNotificationStatus();
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutLive);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);

        String title = ((MainHome_Activity) m_activity).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(51));
        // A missing or blank caption from the database falls back to the LiveCastDetails string
        // resource.
        if (!UtilClass.isNullOrBlank(title)) {
            txt_topHeading.setText(title);
        } else {
            txt_topHeading.setText(getResources().getString(R.string.LiveCastDetails));
        }
        txt_topHeading.setVisibility(View.VISIBLE);
    }

    public void branding(View rootView) {
        ((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
    }

    /**
     * Opens the database, reads the current event's live casts, and closes it again. Each call
     * builds a new adapter over a new list, so a refresh replaces the rows instead of adding to
     * them.
     */
    private void initDB() {
        dbHandler.open();
        liveCastList = dbHandler.getLiveCastDetails(mActivity.util.currentevents.eventID);
        liveCastAdapter = new LiveCastAdapter(mActivity, liveCastList, new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                if (object instanceof LiveVideo) {
                    LiveVideo liveVideo = (LiveVideo) object;
                    callDetailsPage(liveVideo);
                }
            }
        });

        livecastRecyclerView.setAdapter(liveCastAdapter);
        dbHandler.close();
    }

    /**
     * A null item is ignored. Otherwise the soft keyboard is closed first, so it does not stay
     * open over the details screen.
     */
    void callDetailsPage(LiveVideo liveVideo) {
        if (liveVideo != null) {
            /**close Key broard */
            View view = m_activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
            }
            isDetailClick = true;

            // The type is compared as text, case-insensitively. Every type other than "2" is
            // treated as a presentation.
            if (liveVideo.type.equalsIgnoreCase("2")) {

                Bundle bundle = new Bundle();
                bundle.putString("VIDEOURL", liveVideo.url);

                MyApplication.setGATracking(m_activity, "LiveCast", liveVideo.name, "Live Video", null);
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    LiveVideo_Fragment liveVideoFragment = new LiveVideo_Fragment();
                    liveVideoFragment.setArguments(bundle);
                    ((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, liveVideoFragment, "LiveVideo_Fragment", true, true);
                } else {
                    // On phones the video opens through the startFragment overload that takes this
                    // fragment and the bundle.
                    mActivity.util.startFragment(LiveCast_Listing_Fragment.this, new LiveVideo_Fragment(), "LiveVideo_Fragment", bundle);
                }
            } else {
                // A presentation with a blank URL opens nothing, because LiveCastPresentation
                // needs a URL to show anything.
                if (!UtilClass.isNullOrBlank(liveVideo.url)) {
                    MyApplication.setGATracking(m_activity, "LiveCast", liveVideo.name, "Live Presentation", null);
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", liveVideo.name);
                    bundle.putString("URL", liveVideo.url);
                    LiveCastPresentation liveCastPresentation = new LiveCastPresentation();
                    liveCastPresentation.setArguments(bundle);

                    if (((MainHome_Activity) m_activity).util.isTablet) {
                        ((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, liveCastPresentation, "LiveCastPresentation", true, true);
                    } else {
                        mActivity.util.startFragment(m_activity, liveCastPresentation, "LiveCastPresentation", true);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Every path turns the refresh spinner off: task completion, an exception while starting,
        // and having no network.
        if (UtilClass.isNetworkAvailable(m_activity)) {
            try {
                RefreshTask mTask = new RefreshTask(m_activity, new ProcessTask() {

                    @Override
                    public void completeTask() {
                        // The task can finish after the user has left this screen. isAdded() stops
                        // it from touching views or the database on a detached fragment.
                        if (isAdded()) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                            initDB();
                        }
                    }
                }, false, "1");
                mTask.execute();
            } catch (Exception e) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

            }

        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The home button toggles the activity's sliding side menu.
        if (view.getId() == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();

        }
    }
}
