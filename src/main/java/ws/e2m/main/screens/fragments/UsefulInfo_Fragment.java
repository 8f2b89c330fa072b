/*
 * Shows the current event's useful-info entries in a pull-to-refresh list, with every database
 * read wrapped in an open/close pair. onCreateView sets the header caption and reads the optional
 * LINKEDUSEFULINFFO and MENUID arguments. It then calls populateListView, which picks the rows:
 * none for "EMPTY", otherwise the menu's item IDs or the passed IDs, or else all rows for the
 * event. A list with exactly one row opens that row's detail screen on its own through callDetail,
 * which uses a tablet detail pane or a normal fragment switch. The host activity must be
 * MainHome_Activity, since nearly every step casts to it.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.UsefulInfoAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Menu;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class UsefulInfo_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    Activity m_activity;
    DataBaseHandler dbHandler;
    public AppPreferences pref;
    private View v;
    private LayoutInflater li;
    private TextView tv_webview;
    private TextView tv_taplink;
    private ImageView homebtn;
    private TextView tv_nodata;
    private TextView tv_title;
    private TextView tv_topheading;
    private ListView lv_usefulinfo_list;
    String eventID;
    private ArrayList<UsefulInfo> maps_list;
    private RelativeLayout bell_rell;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Set once the single-entry detail has been posted, and never cleared in this class, so a
     * later populateListView call does not open the detail again.
     */
    boolean isDetail = false;
    /**
     * Item IDs passed to getAllUsefulInfo; the value "EMPTY" (any case) means no rows, and
     * populateListView may overwrite it with the menu's ItemIDs.
     */
    private String linkedusefulinfo = "";
    /**
     * Stays "" unless a non-empty MENUID argument arrives; populateListView passes it to
     * getMenubyID even when it is "".
     */
    String menuId = "";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every other method casts this to MainHome_Activity, so the fragment must be attached to
        // that activity before onCreateView runs.
        m_activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.usefulinfo_list, container, false);

        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);
        tv_topheading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        tv_topheading.setVisibility(View.VISIBLE);

        RelativeLayout main_rell = (RelativeLayout) view.findViewById(R.id.rl_main_usefulinfo_list);
        ((MainHome_Activity) m_activity).setBackground(main_rell);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);

        lv_usefulinfo_list = (ListView) view.findViewById(R.id.lv_usefulinfo_list);

        tv_nodata.setVisibility(View.GONE);
        lv_usefulinfo_list.setVisibility(View.VISIBLE);

        dbHandler = DataBaseHandler.getInstance(m_activity);
        dbHandler.open();
        // The caption is first read with the fixed list ID 29 and is replaced below when a MENUID
        // argument is present.
        tv_topheading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(29)));
        dbHandler.close();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only non-empty values replace the "" defaults, so linkedusefulinfo and menuId never
            // become null here.
            if (bundle.containsKey("LINKEDUSEFULINFFO") && bundle.getString("LINKEDUSEFULINFFO") != null && bundle.getString("LINKEDUSEFULINFFO").length() > 0)
                linkedusefulinfo = bundle.getString("LINKEDUSEFULINFFO");
            if (bundle.containsKey("MENUID") && bundle.getString("MENUID") != null && bundle.getString("MENUID").length() > 0) {
                menuId = bundle.getString("MENUID");
                dbHandler.open();
                tv_topheading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, menuId));
                dbHandler.close();
            }
        }

        // On tablets the fragment's own header is hidden, though branding still colours it.
        if (((MainHome_Activity) m_activity).util.isTablet) {
            RelativeLayout rl_header = (RelativeLayout) view.findViewById(R.id.include_header);
            rl_header.setVisibility(View.GONE);
        }
        bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();
        li = LayoutInflater.from(m_activity);
        v = li.inflate(R.layout.footer, null);
        tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) v.findViewById(R.id.tv_webview);
        // Must be set before populateListView below, which passes eventID to both useful-info
        // queries.
        eventID = ((MainHome_Activity) m_activity).util.currentevents.eventID;
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // A swipe calls onRefresh, which only clears the spinner.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "UsefulInfo");
        // Needs dbHandler, eventID, menuId, linkedusefulinfo and both list views, all of which are
        // assigned above.
        populateListView();

        branding(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bell stays hidden while paused; onResume asks the activity to set its notification
        // state again.
        bell_rell.setVisibility(View.GONE);
    }

    private void init() {
        if (((MainHome_Activity) m_activity).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) m_activity).util.user.userID)) {
            ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        }
        populateListView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Passes the entry's title and description in a bundle and logs the screen and a click event.
     * Tablets attach the bundle to the fragment and show it in the detail pane; phones hand the
     * bundle to startFragment with a new fragment.
     */
    private void callDetail(UsefulInfo usefulInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("DESCRIPTION", usefulInfo.description);
        bundle.putString("TITLE", usefulInfo.title);
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Useful Info");
        MyApplication.setGATracking((MainHome_Activity) m_activity, "UsefulInfo", usefulInfo.title, "Click", null);
        if (((MainHome_Activity) m_activity).util.isTablet) {
            UsefulInfoDescriptionFragment usefulInfoDescriptionFragment = new UsefulInfoDescriptionFragment();
            usefulInfoDescriptionFragment.setArguments(bundle);
            ((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, usefulInfoDescriptionFragment, "UsefulInfoDescriptionFragment", true, true);
        } else
            ((MainHome_Activity) m_activity).util.startFragment(this, new UsefulInfoDescriptionFragment(), "UsefulInfoDescriptionFragment", bundle);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Row choice runs in this order: "EMPTY" gives an empty list; else non-blank menu ItemIDs
     * replace linkedusefulinfo; else non-blank linkedusefulinfo selects those items; else every
     * entry for eventID is loaded.
     */
    private void populateListView() {
        dbHandler.open();
        // No query runs in this branch, so the no-data text shows and the single-entry jump cannot
        // fire.
        if (linkedusefulinfo.equalsIgnoreCase("EMPTY")) {
            maps_list = new ArrayList<UsefulInfo>();
        } else {
            // For example, if the argument gave some IDs but the menu has non-blank ItemIDs, the
            // menu's IDs win and are kept for later calls.
            Menu menu = dbHandler.getMenubyID(((MainHome_Activity) m_activity).util.currentevents.eventID, menuId);
            if (menu != null && !UtilClass.isNullOrBlank(menu.ItemIDs)) {
                linkedusefulinfo = menu.ItemIDs;
            }
            if (!UtilClass.isNullOrBlank(linkedusefulinfo)) {
                maps_list = dbHandler.getAllUsefulInfo(linkedusefulinfo, eventID);
            } else {
                maps_list = dbHandler.getUsefulInfo(eventID);
            }
        }

        // All queries run between open and close, and the views are updated only after the
        // database is closed.
        dbHandler.close();
        if (!maps_list.isEmpty()) {
            tv_nodata.setVisibility(View.GONE);
            lv_usefulinfo_list.setVisibility(View.VISIBLE);
            // A new adapter is made on every call, so a refresh swaps in the latest rows.
            lv_usefulinfo_list.setAdapter(new UsefulInfoAdapter(this, R.layout.row_useful_info, maps_list));
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            lv_usefulinfo_list.setVisibility(View.GONE);
        }
        // A single entry opens its detail screen directly
        if (!isDetail) {
            // Only a list with exactly one row jumps to its detail; zero or several rows stay on
            // the list.
            if (maps_list != null && !maps_list.isEmpty() && maps_list.size() == 1) {
                // The flag is set before posting, so a second call during the 200 ms delay does
                // not queue another detail.
                isDetail = true;
                // Handler() binds to the calling thread's looper, which here is the UI thread
                // running populateListView.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callDetail(maps_list.get(0));
                    }
                }, 200);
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
        // Colours the fragment's header, the activity's view with the same id and the hidden
        // title, all with the event's top-bar colour.
        RelativeLayout rl_header = (RelativeLayout) view.findViewById(R.id.include_header);
        rl_header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        RelativeLayout rl_header1 = (RelativeLayout) m_activity.findViewById(R.id.include_header);
        rl_header1.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drop the child fragment manager so it is not reused after detaching
        try {
            // Reads Fragment's private mChildFragmentManager by reflection; a missing field or
            // denied access is rethrown as a RuntimeException during detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Online, a RefreshTask runs and its callback reloads the list; offline, the spinner stops,
     * the list reloads from local data and a no-network toast is shown.
     */
    private void onPageRefresh() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            try {
                new RefreshTask((MainHome_Activity) m_activity, new ProcessTask() {

                    @Override
                    public void completeTask() {
                        // The callback can arrive after detach, so views are touched only while
                        // the fragment is still added.
                        if (isAdded()) {
                            if (swipeLayout.isRefreshing())
                                swipeLayout.setRefreshing(false);
                            // Reloads the menu's item IDs so that a sync which changed them
                            // affects the next populateListView.
                            if (!UtilClass.isNullOrBlank(menuId)) {
                                Menu menu = dbHandler.getMenubyID(((MainHome_Activity) m_activity).util.currentevents.eventID, menuId);
                                if (menu != null && !UtilClass.isNullOrBlank(menu.ItemIDs)) {
                                    linkedusefulinfo = menu.ItemIDs;
                                }
                            }
                            populateListView();
                        }
                    }
                }, false, "1").execute();

            } catch (Exception e) {
                // If the task cannot be built or started, the spinner is cleared and the list is
                // left as it was.
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);

            }
        } else {
            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);
            populateListView();
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        // Only stops the spinner; the list is not reloaded here.
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
    }
}
