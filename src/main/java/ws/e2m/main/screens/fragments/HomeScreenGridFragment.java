/*
 * Shows the event home menu as a three-column RecyclerView grid, built from the local database and
 * redrawn by initDb. initDb runs when the view is created, after a pull-to-refresh sync finishes,
 * and when the host activity calls updateHomeScreenGrid or doAutoScreenRefresh. It reads the
 * layout type, header caption, attendee, menus, theme setting and unread count. It then filters
 * the menus into MoreItemNew items and picks an adapter, row layout, background and item spacing
 * for that type. Taps go back to MainHome_Activity, which must be the host because m_activity is
 * cast to it throughout.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caverock.androidsvg.SVG;
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.HomeMenuStickyViewAdapter;
import ws.e2m.main.adapters.HomeMenuViewAdapter;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AutoScreenRefreshListener;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Menu;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.TutorialActivity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.uielements.ItemOffsetDecoration;
import ws.e2m.main.uielements.RecyclerViewTouchListener;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Registers itself with the host activity as its HomeScreenGridInterface while the view exists, so
 * the activity can ask it to reload through updateHomeScreenGrid.
 */
public class HomeScreenGridFragment extends Fragment implements ChangeBrand, View.OnClickListener, MainHome_Activity.HomeScreenGridInterface, AutoScreenRefreshListener {
    Activity m_activity;
    private DataBaseHandler dbHandler;
    private ImageView homebtn;
    private RelativeLayout bell_rell;
    /**
     * Rebuilt as a new list on every initDb call, so an adapter made earlier keeps the list it was
     * given.
     */
    private ArrayList<MoreItemNew> gridItems = new ArrayList<>();
    private ArrayList<Menu> menuItems;
    private HomeMenuViewAdapter adapterHomeMenu;
    private RelativeLayout rl_grid_screen;
    private RecyclerView rvMenuView;
    private TextView txt_topHeading;
    private UtilClass util = UtilClass.getInstance();
    /**
     * Layout type as read from the database: "1" to "5" pick a branch in initDb and any other
     * value uses the default branch. "5" also turns off the tap handler and the scroll restore.
     */
    private String homeScreenLayoutType = "1";
    private HomeMenuStickyViewAdapter homeMenuStickyViewAdapter;
    /**
     * Made once per view, so initDb can remove the same instance it added on an earlier call.
     */
    ItemOffsetDecoration itemDecoration0, itemDecoration10;
    /**
     * Keeps its earlier value when the theme setting is blank, and starts as true.
     */
    boolean isApplyTheme = true;
    int unreadMessageCount = 0;
    private int currentItemDecoration = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored because onCreateView and the callbacks run with this activity and cast it to
        // MainHome_Activity.
        this.m_activity = activity;
    }

    GeneralSwipeRefreshLayout swipeLayout;

    /**
     * On API 11 and later AsyncTask.execute uses a serial executor, so the thread pool lets this
     * sync run without waiting behind other queued tasks.
     */
    private void StartAsyncTaskInParallel(HomeGridRefreshTak task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    RecyclerView.LayoutManager mLayoutManager;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        // The layout is inflated before any view lookups. Views read through view.findViewById
        // belong to this fragment, and those read through m_activity.findViewById belong to the
        // activity's shared header.
        View view = inflater.inflate(R.layout.grid_home_screen, container, false);
        dbHandler = DataBaseHandler.getInstance(m_activity);
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        // The home button in the activity header is shown only when the sliding side menu is
        // enabled, and taps on it reach onClick below.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();
        ((MainHome_Activity) m_activity).util.filterPollType = new ArrayList<>();
        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setPadding(0, 0, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Without a network the sync task is not started and a toast appears. initDb is
                // not called on that path, so the refresh spinner is not stopped here.
                if (UtilClass.isNetworkAvailable(m_activity)) {
                    HomeGridRefreshTak fetchData = new HomeGridRefreshTak(m_activity, new CompleteTask() {

                        @Override
                        public void completeTask(Object result) {
                            // The task can finish after the fragment has left its activity, so the
                            // grid and settings are touched only while it is still added.
                            if (isAdded()) {
                                initDb();
                                String isApplyMenuTheme = (((MainHome_Activity) getActivity())).databaseHandler.getSettingValuebyName("event_Menu_IsApplyThemeOnMenuIcon", UtilClass.getInstance().currentevents.eventID);
                                // The static menu-theme flag changes only when the setting has a
                                // value; a blank setting leaves it as it was.
                                if (!UtilClass.isNullOrBlank(isApplyMenuTheme)) {
                                    if (isApplyMenuTheme.equalsIgnoreCase("true")) {
                                        UtilClass.isApplyMenuTheme = true;
                                    } else {
                                        UtilClass.isApplyMenuTheme = false;
                                    }
                                }
                                // The banner flag is reset first, so it stays true only when the
                                // current event's isShowBanner is "true" in any letter case.
                                UtilClass.isShowBanner = false;
                                if (((MainHome_Activity) m_activity).util.currentevents.isShowBanner.equalsIgnoreCase("true")) {
                                    UtilClass.isShowBanner = true;
                                }
                            }
                        }
                    });
                    StartAsyncTaskInParallel(fetchData);
                } else {
                    Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // rvMenuView is read each time the callback runs, so assigning it a few lines below is
        // enough.
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // The refresh gesture is allowed when there are no children yet or the first
                // child's top is at or below the list's top edge.
                return rvMenuView.getChildAt(0) != null && rvMenuView.getChildAt(0).getTop() < 0;
            }
        });

        // The refresh listener reads the field only when it is called, by which time this
        // assignment has been made.
        rvMenuView = (RecyclerView) view.findViewById(R.id.rv_menuview);

        rl_grid_screen = (RelativeLayout) view.findViewById(R.id.rl_grid_screen);
        ((MainHome_Activity) m_activity).setBackground(rl_grid_screen);

        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);

        itemDecoration0 = new ItemOffsetDecoration(m_activity, R.dimen.recycler_view_item_offset_0);
        itemDecoration10 = new ItemOffsetDecoration(m_activity, R.dimen.recycler_view_item_offset_10);

        rvMenuView.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), rvMenuView, new RecyclerViewTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // NO_POSITION (-1) taps are ignored, and so is every tap in layout "5", whose
                // sticky adapter is not a HomeMenuViewAdapter.
                if (position != -1 && !homeScreenLayoutType.equalsIgnoreCase("5")) {
                    // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                    // grid layouts. The saved position is where initDb scrolls back to on the next
                    // reload.
                    int firstVisibleItemPosition = ((LinearLayoutManager) rvMenuView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    util.lastFirstVisiblePosition = firstVisibleItemPosition;

                    MoreItemNew item = ((HomeMenuViewAdapter) rvMenuView.getAdapter()).getItem(position);

                    // Items are handled by id. Id 26 clears the stored current event, stops the
                    // update service and ends the sliding menu's activity. Every other id except
                    // 55 and 39 is opened through onOptionsItemSelectedForDynamicMenu.
                    if (item.id == 26) {
                        ((MainHome_Activity) m_activity).pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
                        ((MainHome_Activity) m_activity).shutDownUpdateService();
                        MainHome_Activity.menuSlidingFragment.endActivity();
                    } else if (item.id == 55) {
                        // With id 55 the database row decides the path: IsSystemMenu "true" opens
                        // TutorialActivity with an empty bundle under "bnd". Any other value opens
                        // the menu like the default branch, and a missing row or a blank flag does
                        // nothing.
                        Menu menu = dbHandler.getMenubyID(util.currentevents.eventID, item.id + "");
                        if (menu != null && !UtilClass.isNullOrBlank(menu.IsSystemMenu)) {
                            if (menu.IsSystemMenu.equalsIgnoreCase("true")) {
                                Bundle b = new Bundle();
                                Intent i = new Intent(getContext(), TutorialActivity.class);
                                i.putExtra("bnd", b);
                                startActivity(i);
                            } else {
                                ((MainHome_Activity) m_activity).setSelectedIndex(item.id);
                                ((MainHome_Activity) m_activity).onOptionsItemSelectedForDynamicMenu(item.id, true);
                            }
                        }
                    } else if (item.id == 39) {
                        // Id 39 calls onlogout on the sliding menu's sub adapter only when that
                        // adapter exists; otherwise the tap does nothing.
                        if (((MainHome_Activity) m_activity).menuSlidingFragment.listSubAdapter != null) {
                            ((MainHome_Activity) m_activity).menuSlidingFragment.listSubAdapter.onlogout();
                        }
                    } else {
                        ((MainHome_Activity) m_activity).setSelectedIndex(item.id);
                        ((MainHome_Activity) m_activity).onOptionsItemSelectedForDynamicMenu(item.id, true);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        ((MainHome_Activity) m_activity).setHomeScreenGridInterfaceListener(this);
        // The grid is built as the view is made, after the listener is registered and before the
        // header colors are applied.
        initDb();
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Home Screen");

        branding(view);

        return view;
    }


    public void initDb() {
        // A pull-to-refresh reload goes back to the top by zeroing the saved position, and it
        // stops the spinner that onRefresh started.
        if (swipeLayout.isRefreshing()) {
            util.lastFirstVisiblePosition = 0;
            swipeLayout.setRefreshing(false);
        }
        dbHandler.open();
        // The layout type and the caption are both read from the settings of menu id 45 for the
        // current event.
        homeScreenLayoutType = dbHandler.getHomeScreenLayoutType(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(45));
        // A missing or blank layout type falls back to "1", the template1 grid with 10 offsets.
        if (UtilClass.isNullOrBlank(homeScreenLayoutType)) {
            homeScreenLayoutType = "1";
        }
        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(45)));

        // The attendee, which may be null, decides below whether an extra item is added for menu
        // 5.
        Attendee currentAttendee = dbHandler.getAttendeeByID(util.currentevents.eventID, util.user.userID);
        menuItems = dbHandler.populateHomeMenu(util.currentevents.eventID, currentAttendee);

        dbHandler.close();
        // Each pass starts from an empty list, so a reload never shows items twice.
        gridItems = new ArrayList<>();
        Bitmap photo = null;
        SVG svg = null;
        if (menuItems != null && !menuItems.isEmpty()) {
            for (Menu menu : menuItems) {
                photo = null;
                svg = null;
                // An icon path ending in ".svg" is parsed from the file. If that fails, both svg
                // and photo stay null for this item, since the blob is read only for non-SVG
                // paths.
                if (!UtilClass.isNullOrBlank(menu.MenuLocalPath) && menu.MenuLocalPath.endsWith(".svg")) {
                    try {

                        File file = new File(menu.MenuLocalPath);
                        svg = SVG.getFromInputStream(new FileInputStream(file));
                    } catch (Exception e) {

                    }
                } else {
                    photo = UtilClass.getInstance().getPhoto(menu.MenuImageBlob);
                }


                // menuID and ChildID are parsed as ints, so a non-numeric value throws
                // NumberFormatException out of initDb.
                switch (Integer.parseInt(menu.menuID)) {
                    case 5:

                        gridItems.add(new MoreItemNew(menu.menuName, photo, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), svg, menu.IsHomeMenuGroup));
                        // Example: menu 5 "Agenda" with agendaViewType "2" gives two items,
                        // "Agenda" with id 5 and "Agenda (Admin View)" with id 500. A blank or
                        // null type gives only the first.
                        if (currentAttendee != null && !UtilClass.isNullOrBlank(currentAttendee.agendaViewType)) {

                            if (!currentAttendee.agendaViewType.equalsIgnoreCase("1")) { // if 1 then only agenda consider so dont display admin view option.
                                gridItems.add(new MoreItemNew(menu.menuName + " (Admin View)", photo, 500, Integer.parseInt(menu.ChildID), svg, menu.IsHomeMenuGroup));
                            }
                        }

                        break;

                    // these menus are not shown on the home grid
                    case 9:
                    case 10:
                    case 24:
                    case 25:
                        break;

                    // Menu 17 is added only when the static isVideoWallIncluded flag is set.
                    case 17:

                        if (UtilClass.isVideoWallIncluded) {
                            gridItems.add(new MoreItemNew(menu.menuName, photo, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), svg, menu.IsHomeMenuGroup));
                        }
                        break;

                    default:

                        gridItems.add(new MoreItemNew(menu.menuName, photo, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), svg, menu.IsHomeMenuGroup));
                        break;

                }
            }
        }

        // The theme flag is read fresh each time because every adapter below receives it.
        String isApplyMenuTheme = dbHandler.getSettingValuebyName("event_Menu_IsApplyThemeOnMenuIcon", ((MainHome_Activity) m_activity).util.currentevents.eventID);
        if (!UtilClass.isNullOrBlank(isApplyMenuTheme)) {
            if (isApplyMenuTheme.equalsIgnoreCase("true")) {
                isApplyTheme = true;
            } else {
                isApplyTheme = false;
            }
        }

        // The unread message count for the current user is passed to every adapter so tiles can
        // show it.
        unreadMessageCount = dbHandler.getAllMsgUnReadCount(((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.user.userID);
        // currentItemDecoration records which offset decoration is attached, so a repeated initDb
        // call removes it before adding one again. Without the removal, every refresh would stack
        // another offset. -1 means no decoration yet; then, or when the layout manager is not a
        // grid (for example the sticky one from layout "5"), a three-column GridLayoutManager is created.
        if (currentItemDecoration == 0) {
            rvMenuView.removeItemDecoration(itemDecoration0);
        } else if (currentItemDecoration == 10) {
            rvMenuView.removeItemDecoration(itemDecoration10);
        }
        if (currentItemDecoration == -1 || !(rvMenuView.getLayoutManager() instanceof GridLayoutManager)) {
            mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
            rvMenuView.setLayoutManager(mLayoutManager);
        }
        rvMenuView.invalidateItemDecorations();
        rvMenuView.requestLayout();

        // The restore is posted 50 ms later on this thread's looper, after initDb has returned and
        // the new adapter is set, so it scrolls through the new items. Layout "5" skips it.
        if(!homeScreenLayoutType.equalsIgnoreCase("5")) {
            try {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rvMenuView != null) {
                            if (rvMenuView.getLayoutManager() != null) {
                                if (util != null) {
                                            ((LinearLayoutManager) rvMenuView.getLayoutManager()).scrollToPositionWithOffset(util.lastFirstVisiblePosition, 0);

                                }
                            }
                        }
                    }
                }, 50);
            } catch (Exception e) {}
        }

        // The background is cleared first. Types "2" and "3" then use the icon-back branding
        // color, "1" and "4" use the activity's background, and the default branch stays
        // transparent.
        rl_grid_screen.setBackgroundColor(0);
        // Each grid branch adds exactly one offset decoration and records it in
        // currentItemDecoration, so the next initDb can remove it.
        if (homeScreenLayoutType.equalsIgnoreCase("1")) {

            adapterHomeMenu = new HomeMenuViewAdapter(m_activity, R.layout.row_grid_template1, gridItems, homeScreenLayoutType, isApplyTheme, unreadMessageCount);
            ((MainHome_Activity) m_activity).setBackground(rl_grid_screen);

            rvMenuView.addItemDecoration(itemDecoration10);
            currentItemDecoration = 10;

        } else if (homeScreenLayoutType.equalsIgnoreCase("3")) {

            // Type "3" uses template3 rows on a solid icon-back color with 10 spacing. Types "2"
            // and "4" share row_grid with no spacing.
            adapterHomeMenu = new HomeMenuViewAdapter(m_activity, R.layout.row_grid_template3, gridItems, homeScreenLayoutType, isApplyTheme, unreadMessageCount);
            rl_grid_screen.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());

            rvMenuView.addItemDecoration(itemDecoration10);
            currentItemDecoration = 10;

        } else if (homeScreenLayoutType.equalsIgnoreCase("4")) {

            adapterHomeMenu = new HomeMenuViewAdapter(m_activity, R.layout.row_grid, gridItems, homeScreenLayoutType, isApplyTheme, unreadMessageCount);
            ((MainHome_Activity) m_activity).setBackground(rl_grid_screen);

            rvMenuView.addItemDecoration(itemDecoration0);
            currentItemDecoration = 0;

        } else if (homeScreenLayoutType.equalsIgnoreCase("2")) {

            adapterHomeMenu = new HomeMenuViewAdapter(m_activity, R.layout.row_grid, gridItems, homeScreenLayoutType, isApplyTheme, unreadMessageCount);
            rl_grid_screen.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
            rvMenuView.addItemDecoration(itemDecoration0);
            currentItemDecoration = 0;

        } else if (homeScreenLayoutType.equalsIgnoreCase("5")) {

            // titles and itemGroups are parallel lists: the title at index i is the header for the
            // item list at index i.
            List<String> titles = new ArrayList<>();
            List itemGroups = new ArrayList<>();

            // The ungrouped home items form the first section, "Get Started", only when there are
            // any. With none, the first database group comes first.
            if(gridItems != null && !gridItems.isEmpty()) {
                titles.add("Get Started");
                itemGroups.add(gridItems);
            }

            Map<String, String> groupMap = dbHandler.populateGroupMap(UtilClass.getInstance().currentevents.eventID);
            // Sections follow the key order of the map the database returns. A group whose menus
            // are all filtered out still gets its header with an empty list.
            if (groupMap.size()>0){
                for(String groupId : groupMap.keySet()){
                    // The same filtering rules as the main list apply per group, but these items
                    // are built without the IsHomeMenuGroup argument.
                    ArrayList<Menu> groupMenuItems = ((MainHome_Activity) m_activity).databaseHandler.populateGroupMenu(UtilClass.getInstance().currentevents.eventID, groupId);

                    ArrayList<MoreItemNew> groupItems = new ArrayList<>();
                    if (groupMenuItems != null && !groupMenuItems.isEmpty()) {
                        for (Menu menu : groupMenuItems) {

                            photo = null;
                            svg = null;
                            if (!UtilClass.isNullOrBlank(menu.MenuLocalPath) && menu.MenuLocalPath.endsWith(".svg")) {
                                try {

                                    File file = new File(menu.MenuLocalPath);
                                    svg = SVG.getFromInputStream(new FileInputStream(file));
                                } catch (Exception e) {

                                }
                            } else {
                                photo = UtilClass.getInstance().getPhoto(menu.MenuImageBlob);
                            }


                            switch (Integer.parseInt(menu.menuID)) {
                                case 5:

                                    // Example: with agendaViewType "3", menu 5 in a group yields
                                    // its own item plus an "(Admin View)" copy with id 500 in that
                                    // same group.
                                    groupItems.add(new MoreItemNew(menu.menuName, photo, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), svg));
                                    if (currentAttendee != null && !UtilClass.isNullOrBlank(currentAttendee.agendaViewType)) {

                                        if (!currentAttendee.agendaViewType.equalsIgnoreCase("1")) { // if 1 then only agenda consider so dont display admin view option.
                                            groupItems.add(new MoreItemNew(menu.menuName + " (Admin View)", photo, 500, Integer.parseInt(menu.ChildID), svg));
                                        }
                                    }

                                    break;

                                // these menus are not shown on the home grid
                                case 9:
                                case 10:
                                case 24:
                                case 25:
                                    break;

                                case 17:

                                    if(UtilClass.isVideoWallIncluded) {
                                        groupItems.add(new MoreItemNew(menu.menuName, photo, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), svg));
                                    }
                                    break;

                                default:

                                    groupItems.add(new MoreItemNew(menu.menuName, photo, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), svg));
                                    break;

                            }

                        }
                    }

                    // The title is added only after its items are built, which keeps the two lists
                    // the same length.
                    titles.add(groupMap.get(groupId));
                    itemGroups.add(groupItems);
                }
            }


                // The sticky manager replaces the grid manager. On the next non-"5" reload the
                // check above sees it is not a GridLayoutManager and makes a new grid.
                StickyHeaderGridLayoutManager gridLayoutManager = new StickyHeaderGridLayoutManager(3);

                // The header shadow size sets how far each sticky header overlaps the row below
                // it.
                gridLayoutManager.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));

                rvMenuView.setLayoutManager(gridLayoutManager);



            // The sticky adapter always uses template1 rows, whatever the theme.
            homeMenuStickyViewAdapter = new HomeMenuStickyViewAdapter(m_activity, R.layout.row_grid_template1, itemGroups, titles,  homeScreenLayoutType, isApplyTheme, unreadMessageCount);
            rvMenuView.setItemAnimator(new DefaultItemAnimator() {
                @Override
                public boolean animateRemove(RecyclerView.ViewHolder holder) {
                    dispatchRemoveFinished(holder);
                    return false;
                }
            });

        } else {

            adapterHomeMenu = new HomeMenuViewAdapter(m_activity, R.layout.row_grid, gridItems, homeScreenLayoutType, isApplyTheme, unreadMessageCount);
            rvMenuView.addItemDecoration(itemDecoration10);
            currentItemDecoration = 10;
        }

        // The adapter is set last, after the layout manager and decorations are in place, so the
        // first layout pass uses all of them.
        if(homeScreenLayoutType.equalsIgnoreCase("5")) {

            rvMenuView.setItemAnimator(new DefaultItemAnimator());

            rvMenuView.setAdapter(homeMenuStickyViewAdapter);
        } else {

            rvMenuView.setItemAnimator(new DefaultItemAnimator());

            rvMenuView.setAdapter(adapterHomeMenu);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the header home button is wired to this listener, and a tap toggles the activity's
        // side menu.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();
        // The bell lives in the activity's header and is shown only while this fragment is
        // resumed; onPause hides it again.
        bell_rell.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden so other screens in the same activity do not inherit the bell.
        bell_rell.setVisibility(View.GONE);
    }

    /**
     * The fragment's own header and the activity's shared header both take the top-bar color, and
     * the title text view takes the font color as its background.
     */
    @Override
    public void branding(View v) {
        ((RelativeLayout) v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        ((TextView) v.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
    }

    /**
     * The host activity calls this through HomeScreenGridInterface to rebuild the grid from the
     * database.
     */
    @Override
    public void updateHomeScreenGrid() {
        initDb();
    }

    @Override
    public void onDestroyView() {
        // Unregistered after the view is gone, so the activity does not call initDb on a fragment
        // whose views no longer exist.
        super.onDestroyView();
        ((MainHome_Activity) m_activity).setHomeScreenGridInterfaceListener(null);
    }

    /**
     * The auto-refresh path reloads from the database only; it does not run the network sync that
     * pull-to-refresh starts.
     */
    @Override
    public void doAutoScreenRefresh() {
        initDb();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // After detach, the base Fragment's private mChildFragmentManager is set to null
            // through reflection. The lookup depends on that exact field name.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);

            childFragmentManager.set(this, null);
        }
        catch (NoSuchFieldException e) {
            // A missing field or denied access is rethrown unchecked, so detach then fails with a
            // RuntimeException.
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Runs the incremental sync off the main thread, then hands control back on the main thread
     * through the CompleteTask callback given by onRefresh.
     */
    class HomeGridRefreshTak extends AsyncTask<Void, Void, Void> {

        Context mContext;
        CompleteTask processTask;
        AppPreferences pref;

        /**
         * The preferences are made here on the calling thread and then passed into the background
         * sync.
         */
        public HomeGridRefreshTak(Context _context, CompleteTask completeTask) {
            mContext = _context;
            processTask = completeTask;
            pref = new AppPreferences(mContext);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread with the fragment's shared dbHandler, while initDb uses the
            // same handler on the main thread once the callback runs.
            util.refreshIncrementalServiceByType(dbHandler, 1, mContext, pref);
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            // The result is always null, so the callback uses completion alone as its signal to
            // reload the grid.
            if (processTask != null) {
                processTask.completeTask(results);
            }
        }
    }

}
