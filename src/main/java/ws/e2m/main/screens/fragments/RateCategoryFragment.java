/*
 * Lists the rating groups of one session, sorted by name, and opens the rating screen for a group
 * the user is cleared to rate. The session id and name arrive as arguments. The list is read from
 * the local database in initDB, which also refreshes the view state. Tapping a group first asks
 * the server through VerifyUserRateTask, and RateFragment opens only if the returned status code
 * is not "0". The list reloads after a pull-to-refresh, after a refresh-button RefreshTask, or
 * when the activity calls updateData. onResume and onPause hide and then restore the activity's
 * banner, footer and menu controls.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.VerifyUserRateTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.RateMaster;
import ws.e2m.main.parser.ParseUserRateResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Registers itself with MainHome_Activity as the RefreshDataInterface listener, so the activity
 * can push updateData calls while this screen exists.
 */
public class RateCategoryFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MainHome_Activity.RefreshDataInterface {
    private View vw_root;
    private ListView lv_catlist;
    private ArrayList<RateMaster> rateCatlist;
    private ImageView iv_toggle, iv_done;
    private TextView tv_header;
    DataBaseHandler dbHandler;
    /**
     * questioncount is declared but not read by any code in this class.
     */
    private int questioncount;
    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout include_banner, rl_no_result;
    private LinearLayout include_footer;
    MainHome_Activity activity;
    Activity m_activity;
    String sessionID;
    /**
     * Guards the automatic opening of a session's only group, so it happens at most once per
     * fragment instance.
     */
    private boolean isDetailClicked = false;
    /**
     * Defaults to empty, so the header reads "Rating Group : " when no SESSIONAME argument was
     * given.
     */
    private String sessionName = "";
    private FrameLayout fl_main;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_rate_category, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SESSIONID")) {
                sessionID = bundle.getString("SESSIONID");
            }
            if (bundle.containsKey("SESSIONAME")) {
                sessionName = bundle.getString("SESSIONAME");
            }
        }
        ((MainHome_Activity) m_activity).setRefreshDataInterfaceListener(RateCategoryFragment.this);
        // Order matters: initUI finds the views, initValue reads databaseHandler from the
        // activity, and only then can initDB query it.
        initUI();
        initValue();
        clickViews();
        initDB();
        setVisibility();
        populateListView();
        // When a session has exactly one group, it is opened at once, as if the user had tapped
        // it.
        if (rateCatlist != null && !rateCatlist.isEmpty() && rateCatlist.size() == 1 && !isDetailClicked) {
            isDetailClicked = true;
            showFirstItem();
        }

        return vw_root;
    }

    private void initUI() {
        lv_catlist = (ListView) vw_root.findViewById(R.id.lv_catlist);
        // The header, toggle and refresh icons belong to the activity's layout, so they are looked
        // up through m_activity, not vw_root.
        tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        iv_toggle = (ImageView) m_activity.findViewById(R.id.btn_home);
        iv_done = (ImageView) m_activity.findViewById(R.id.btn_right);
        iv_done.setVisibility(View.GONE);
        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
        swipeLayout = (SwipeRefreshLayout) vw_root.findViewById(R.id.swipe_container);
        include_banner = (RelativeLayout) m_activity.findViewById(R.id.include_banner);
        include_footer = (LinearLayout) m_activity.findViewById(R.id.include_footer);
        fl_main = (FrameLayout) vw_root.findViewById(R.id.fl_main);
    }

    private void initValue() {
        tv_header.setText( "Rating Group : "+sessionName);
        // Swaps the activity's home icon for a cross. Its click becomes a back press in onClick.
        iv_toggle.setImageResource(R.drawable.cross);
        iv_done.setImageResource(R.drawable.qa_refresh);
        iv_done.setContentDescription("Refresh");
        activity = (MainHome_Activity) m_activity;
        dbHandler = activity.databaseHandler;
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        activity.setBackground(fl_main);
    }

    /**
     * Reads the groups for the current event and session. A null list or any comparator error is
     * swallowed by the catch, and the list is used as it is.
     */
    private void initDB() {
        dbHandler.open();
        rateCatlist = new ArrayList<RateMaster>();
        rateCatlist = dbHandler.getAllRatingGroupsBySession(activity.util.currentevents.eventID, sessionID);
        try {
            Collections.sort(rateCatlist, new Comparator<RateMaster>() {
                @Override
                public int compare(RateMaster o1, RateMaster o2) {
                    // Names are compared in upper case. Example: "apple" and "Banana" become
                    // "APPLE" and "BANANA", so apple sorts first.
                    return o1.name.toUpperCase().compareToIgnoreCase(o2.name.toUpperCase());
                }
            });
        } catch (Exception e) {
        }
        dbHandler.close();
        // initDB ends by rebuilding the adapter, so every refresh path only needs to call initDB.
        // setVisibility runs here too, so the empty-state views follow each new result.
        setVisibility();
        populateListView();
    }

    private void clickViews() {
        iv_toggle.setOnClickListener(this);
        iv_done.setOnClickListener(this);
    }

    /**
     * Always stops the refresh spinner. The adapter is replaced only when the list has items. With
     * an empty list the old adapter stays, but setVisibility has already hidden the ListView.
     */
    private void populateListView() {
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        CategoryAdapter adapter = new CategoryAdapter(RateCategoryFragment.this, R.layout.row_askaquestion_category, rateCatlist);
        if (rateCatlist != null && rateCatlist.size() > 0)
            lv_catlist.setAdapter(adapter);
        lv_catlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from the adapter, so it matches the sorted order that was shown.
                if (position > -1) {
                    final RateMaster mRateMaster = (RateMaster) lv_catlist.getAdapter().getItem(position);
                    // With no network the tap does nothing, and no message is shown.
                    if (UtilClass.isNetworkAvailable(m_activity)) {
                        new VerifyUserRateTask(m_activity, new CompleteTask() {
                            @Override
                            public void completeTask(Object paramObject) {
                                if (isAdded()) {
                                    ParseUserRateResponse parseUserRateResponse = (ParseUserRateResponse) paramObject;
                                    // A status code of "0" means the user may not rate this group,
                                    // so nothing opens. Any other code opens RateFragment for this
                                    // session and group.
                                    if (!parseUserRateResponse.StatusCode.equalsIgnoreCase("0")) {
                                        RateFragment mRateFragment = new RateFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("SESSIONID", sessionID);
                                        bundle.putString("GROUPID", mRateMaster.Id);
                                        bundle.putString("GROUPNAME", mRateMaster.name);
                                        mRateFragment.setArguments(bundle);

                                        if (mRateMaster != null) {
                                            // On tablets RateFragment is added to the list pane.
                                            // On phones it is started from this fragment.
                                            if (((MainHome_Activity) m_activity).util.isTablet) {
                                                ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(((MainHome_Activity) m_activity), mRateFragment, "mRate_Fragment", false, null, null);
                                            } else {
                                                activity.util.startFragment(RateCategoryFragment.this, mRateFragment, "mRate_Fragment");
                                            }
                                        }
                                    }
                                }
                            }
                        }).execute(activity.util.currentevents.eventID, activity.util.user.userID, sessionID, mRateMaster.Id);
                    }
                }
            }
        });
    }

    /**
     * A non-empty list shows the swipe layout and ListView, hides the no-result view, and stops
     * the spinner. An empty or null list shows only the no-result view.
     */
    private void setVisibility() {
        if (rateCatlist != null && rateCatlist.size() > 0) {
            swipeLayout.setVisibility(View.VISIBLE);
            lv_catlist.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setVisibility(View.GONE);
            lv_catlist.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                m_activity.onBackPressed();
                break;

            // btn_right is the activity's refresh icon. It is hidden in initUI, onResume and
            // onPause, so this case runs only if other code shows it.
            case R.id.btn_right:
                refershData();
                break;
        }
    }

    /**
     * Runs a RefreshTask with true and "2", and reloads the local list from the database when it
     * completes, if the fragment is still added. Offline it only shows a toast.
     */
    private void refershData() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            RefreshTask mRefreshTask = new RefreshTask(activity, new ProcessTask() {

                @Override
                public void completeTask() {
                    if (isAdded())
                        initDB();
                }
            }, true, "2");
            mRefreshTask.execute();
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        try {
            if (UtilClass.isNetworkAvailable(m_activity)) {
                RefreshTask mRefreshTask = new RefreshTask(activity, new ProcessTask() {

                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            if (swipeLayout.isRefreshing())
                                swipeLayout.setRefreshing(false);
                            initDB();
                        }
                    }
                }, false, "2");
                mRefreshTask.execute();
            } else {
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
                initDB();
            }
        } catch (Exception e) {
            // Any exception while starting the refresh still stops the spinner, so the swipe
            // layout is not left spinning.
            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Adapts RateMaster items to category rows. The count column is always hidden, and the name is
     * drawn in the event's brand font colour.
     */
    class CategoryAdapter extends ArrayAdapter<RateMaster> {
        private ArrayList<RateMaster> objects;
        private Activity context;

        CategoryAdapter(Fragment fragment, int textViewResourceId, ArrayList<RateMaster> arrayList) {
            super(fragment.getActivity(), textViewResourceId, arrayList);
            objects = arrayList;
            context = fragment.getActivity();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are reused. A new row is inflated only when the list has none to recycle, and
            // the holder stored in the tag avoids repeated findViewById calls.
            if (row == null) {
                row = inflater.inflate(R.layout.row_askaquestion_category, null);
                holder = new ViewHolder();
                holder.tv_category = (TextView) row.findViewById(R.id.tv_category);
                holder.tv_count = (TextView) row.findViewById(R.id.tv_count);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            String cat_name = objects.get(position).name;
            holder.tv_count.setVisibility(View.GONE);
            holder.tv_category.setText(cat_name);
            holder.tv_category.setTextColor(activity.util.currentevents.Branding.getFont());
            return row;
        }

        private class ViewHolder {
            TextView tv_category;
            TextView tv_count;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
        ((RelativeLayout) m_activity.findViewById(R.id.bell_rell)).setVisibility(View.GONE);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_toggle.setImageResource(R.drawable.cross);
        iv_toggle.setContentDescription("Cancel");
        iv_done.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        if (UtilClass.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.VISIBLE);
        iv_toggle.setImageResource(R.drawable.home);
        iv_toggle.setContentDescription("Menu");
        iv_done.setVisibility(View.GONE);
    }

    @Override
    public void updateData() {
        // The activity may call this off the main thread, so the work is posted to the UI thread.
        // The spinner is shown here and then stopped inside initDB by populateListView.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                initDB();
            }
        });
    }

    void showFirstItem() {
        if (lv_catlist.getAdapter() != null && lv_catlist.getAdapter().getCount() > 0) {
            // Clicks row 0 through the list's normal item-click path, so the network check and
            // server verification still apply. A throwaway row view from the adapter is passed as
            // the clicked view.
            lv_catlist.performItemClick(lv_catlist.getAdapter().getView(0, null, null), 0, lv_catlist.getItemIdAtPosition(0));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // On detach, reflection sets the Fragment base class's mChildFragmentManager field to
            // null. If that field is missing or not accessible, the error is rethrown as a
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
