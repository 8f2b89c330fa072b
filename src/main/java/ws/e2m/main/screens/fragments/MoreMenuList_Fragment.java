/*
 * Shows the current event's "more" menu as a divided vertical list, and each row passes its menu
 * ID back to MainHome_Activity for navigation. onAttach captures the host activity, then
 * onCreateView wires the list, pull-to-refresh and the header and home views, registers with the
 * activity and calls initData. initData is the one loader: it reads the header caption, the icon
 * setting, the menu rows and the unread message count through the activity's DataBaseHandler. It
 * runs again on pull-to-refresh and when the activity calls updateMoreMenuList. An empty or null
 * menu hides the list and shows the no-record panel.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.MoreMenuAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Menu;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

public class MoreMenuList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener, MainHome_Activity.MoreMenuListInterface {

    private UtilClass util;
    private DataBaseHandler databaseHandler;
    private Activity m_activity;

    private ImageView   homebtn;
    private RelativeLayout bell_rell;

    private RecyclerView recycler_view;
    private LinearLayoutManager layoutManager;
    private GeneralSwipeRefreshLayout swipe_refresh;
    private RelativeLayout rl_no_record;
    private ArrayList<Menu> mMenus;
    private TextView tv_header;
    private MainHome_Activity activity;
    private MoreMenuAdapter mAdapter;

    /**
     * Unread total for the current event and user, read again on every initData call and handed to
     * each new adapter.
     */
    int unreadMessageCount =0;

    /**
     * Runs after onAttach, so m_activity and activity are already set; util and databaseHandler
     * are borrowed from the activity and must be assigned before initData reads them.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View viewGrid = inflater.inflate(R.layout.more_menulist_fragment, container, false);
        this.util = activity.util;
        this.databaseHandler = activity.databaseHandler;

        // The home button, bell and header text come from the activity layout rather than
        // viewGrid, so they are looked up on m_activity.
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);

        // The button is visible only while the static side-menu flag is on; a tap reaches onClick,
        // which toggles the activity's menu.
        homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE: View.GONE);
        homebtn.setOnClickListener(this);

        bell_rell = (RelativeLayout)m_activity.findViewById(R.id.bell_rell);

        activity.setNotificationStatus();

        recycler_view = (RecyclerView) viewGrid.findViewById(R.id.recycler_view);
        rl_no_record = (RelativeLayout) viewGrid.findViewById(R.id.rl_no_record);
        swipe_refresh = (GeneralSwipeRefreshLayout) viewGrid.findViewById(R.id.swipe_refresh);
        tv_header   =   (TextView) m_activity.findViewById(R.id.txt_topHeading);

        layoutManager = new LinearLayoutManager(activity);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setHasFixedSize(true);
        Drawable dividerDrawable = ContextCompat.getDrawable(m_activity, R.drawable.myagendadivider);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dividerDrawable);
        recycler_view.addItemDecoration(dividerItemDecoration);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Reports "can scroll up" when the first child is partly above the top. Refresh is
        // therefore offered with an empty list or a list scrolled to the very top.
        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {

                return recycler_view.getChildAt(0) != null && recycler_view.getChildAt(0).getTop() < 0 ;
            }
        });
        ((MainHome_Activity)m_activity).setMoreMenuListInterfaceListener(this);
        // Registering before the first load lets the activity request reloads through
        // updateMoreMenuList; initData then fills the list straight away.
        initData();
        return viewGrid;
    }

    private void initData() {

        String captionForList = databaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(54));
        // A null or blank caption empties the header instead of leaving whatever text it already
        // held.
        if (!UtilClass.isNullOrBlank(captionForList)) {
            tv_header.setText(captionForList);
        } else {
            tv_header.setText("");
        }

        String value_IsShowMoreMenuItemIcon = databaseHandler.getSettingValuebyName("event_Menu_IsShowMoreMenuItemIcon", UtilClass.getInstance().currentevents.eventID);
        // The static flag changes only when the setting exists: "true" in any letter case sets it,
        // other non-blank text clears it, and a missing setting keeps the last value.
        if (!UtilClass.isNullOrBlank(value_IsShowMoreMenuItemIcon)) {
            if (value_IsShowMoreMenuItemIcon.equalsIgnoreCase("true")) {
                UtilClass.isShowMoreMenuItemIcon = true;
            } else {
                UtilClass.isShowMoreMenuItemIcon = false;
            }
        }
        ArrayList<Menu> menuList = databaseHandler.populateMoreMenu(util.currentevents.eventID);
        unreadMessageCount=databaseHandler.getAllMsgUnReadCount(util.currentevents.eventID,util.user.userID);
        if (menuList != null && !menuList.isEmpty()) {
            // A new adapter is built on every load, so a refresh replaces both the rows and the
            // unread count.
            mAdapter = new MoreMenuAdapter(activity, menuList, new MoreMenuAdapter.onRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(Menu menu) {
                    // menuID is parsed as an int for both calls, so a non-numeric ID throws
                    // NumberFormatException on tap.
                    activity.setSelectedIndex(Integer.parseInt(menu.menuID));
                    activity.onOptionsItemSelectedForDynamicMenu(Integer.parseInt(menu.menuID),false);
                }
            }, unreadMessageCount);
            recycler_view.setAdapter(mAdapter);
            swipe_refresh.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
        } else {
            swipe_refresh.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
        // activity and m_activity refer to the same host, and the cast throws ClassCastException
        // if the host is not a MainHome_Activity.
        this.activity = (MainHome_Activity) getActivity();
    }

    @Override
    public void onRefresh() {
        // The data is reloaded only when a network is available, and both branches stop the
        // spinner so it never stays on after a pull.
        if (UtilClass.isNetworkAvailable(activity)) {
            initData();
            if (swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false);
            }
        } else {
            Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false);
            }
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();
        }
    }

    @Override
    public void branding(View view) {

        // Paints the activity's header bar with the current event's top-bar color.
        RelativeLayout include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());


    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainHome_Activity) getActivity()).setNotificationStatus();
        // The banner belongs to the activity, so its visibility is set again from the static flag
        // on every resume.
        if(UtilClass.isShowBanner){
            activity.include_banner.setVisibility(View.VISIBLE);
        }else{
            activity.include_banner.setVisibility(View.GONE);
        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Sets Fragment's private mChildFragmentManager to null by reflection; if the Fragment
        // class in use has no such field, or access is refused, detaching throws RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void updateMoreMenuList()
    {
        // The activity calls this through MoreMenuListInterface; it reloads like onRefresh but
        // skips the network check.
        initData();
    }
}
