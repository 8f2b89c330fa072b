/*
 * Shows the current event's law firms in three tabs: a plain firm list, firms grouped by state and
 * firms grouped by practice area, each backed by its own AmazingListView. Data is refreshed from
 * the network through RefreshLawFirmTask when online, then read from the local database in initDB
 * and handed to setTab, which stores the lists in fields, applies the search text through
 * getSearchResult and rebuilds the visible list in populateList. The search box, the per-tab
 * multi-choice filter dialog and the A to Z quick-jump dialog all feed back into that same path.
 * The tab, search result, filters and scroll positions live in fields, so they survive the round
 * trip to a firm's detail page and are restored when the view is rebuilt.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.LawFirmAdapter;
import ws.e2m.main.adapters.LawFirmFilterAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshLawFirmTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener for the tabs, filter icon, A to Z button and the activity's home
 * button, its own pull-to-refresh listener, and implements ChangeBrand so branding colours can be
 * applied to the root view.
 */
public class LawFirmFragment extends Fragment implements OnClickListener,
        ChangeBrand, OnRefreshListener {


    /**
     * Full firm list as last read from the database by initDB; the tab buttons pass it to setTab,
     * so switching tabs always starts from every firm.
     */
    ArrayList<LawFirm> lawfirmlist;
    /**
     * State groups currently applied on the states tab and handed to the adapter; setTab sets it
     * to the full sorted list, and the filter dialog's OK button replaces it with only the checked
     * states.
     */
    ArrayList<LayoutChild> datalawfirmstateList;
    /**
     * Practice-area groups currently applied on the practices tab, kept in the same way as the
     * state groups above.
     */
    ArrayList<LayoutChild> datalawfirmpracticeAreaList;
    /**
     * Full state group list from the database, sorted by value ignoring case; it is the source the
     * filter dialog lists and the list the selected keys are looked up in.
     */
    ArrayList<LayoutChild> lawfirmstateList;
    /**
     * Full practice-area group list from the database, sorted by value ignoring case, used in the
     * same way as the state list.
     */
    ArrayList<LayoutChild> lawfirmpracticeAreaList;

    /**
     * Firm list the current tab searches in; setTab assigns it, and the text watcher and filter OK
     * button filter it again on each change.
     */
    ArrayList<LawFirm> dataObject;
    private AmazingListView amazlv_lawfirmlist, amazlv_statelist, amazlv_practicelist;
    private ImageView homebtn, iv_filter;
    private EditText edtxt_search;
    private RelativeLayout include_search, bell_rell;
    private TextView tv_lawfirms_tab, tv_practices_tab, tv_States_tab,
            txt_topHeading, txt_abc;
    private LinearLayout  ll_no_result;
    /**
     * Filter dialog; the OK listener reads this field when clicked, so it dismisses whichever
     * dialog was last assigned here.
     */
    AlertDialog dialog;

    private MainHome_Activity activity;
    Activity m_activity;

    private View vw_lawfirms, vw_practices, vw_states;
    /**
     * Current tab: 1 is firms, 2 is states, any other value is treated as practices by
     * populateList, onPause and onResume.
     */
    private int selectedTab = 1;
    /**
     * Keys of the checked state groups; the key "-1" is the "All" row, and both an empty list and
     * one holding "-1" mean every state is shown.
     */
    private ArrayList<String> selectedStateCategory = new ArrayList<String>();
    /**
     * Keys of the checked practice-area groups, with the same "-1" and empty rules as the state
     * keys.
     */
    private ArrayList<String> selectedPracticeCategory = new ArrayList<String>();

    // discover dialog
    Dialog discoverDialog;

    /**
     * Scroll state per tab, saved in onPause for the current tab only and restored in onResume:
     * the first visible position and that row's top offset in pixels relative to the list padding.
     */
    int scrollLawFirmindex = 0;
    int lawfirmtop = 0;
    int scrollStatesindex = 0;
    int statetop = 0;
    int scrollPracticesindex = 0;
    int practicetop = 0;
    private DataBaseHandler dbHandler;
    private InputMethodManager imm;
    /**
     * Search result of dataObject for the current text; null when dataObject is null and the text
     * is blank, because getSearchResult then passes its input through.
     */
    private ArrayList<LawFirm> tempList = new ArrayList<LawFirm>();

    private GeneralSwipeRefreshLayout swipeLayout;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Set when a firm is opened so that onCreateView, run again on return, keeps the saved tab,
     * lists and filters instead of resetting and reloading.
     */
    boolean isDetailClick = false;

    public LawFirmFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the shared image options (blank image for empty or failed URIs, disk and memory
        // caching, RGB_565, 300 ms fade-in) and initialises the image loader with a default
        // configuration; both are handed to every LawFirmAdapter.
        super.onCreate(savedInstanceState);

        //for Universal Image Loader
        options =
                new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank)
                        .showImageOnFail(R.drawable.blank).cacheOnDisk(true)
                        .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                        .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.lawfirm_fragment, container,
                false);
        // Touches on the background of this view close the soft keyboard.
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,
                rootView);

        imm = (InputMethodManager) m_activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        activity = (MainHome_Activity) m_activity;
        dbHandler = DataBaseHandler.getInstance(m_activity);
        LinearLayout ll_lawfirms = (LinearLayout) rootView.findViewById(R.id.ll_lawfirm_list);
        activity.setBackground(ll_lawfirms);


        // The home button and header title belong to the activity's layout, not to this fragment's
        // view, so they are looked up on the activity.
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);

        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        // Set header text
        dbHandler.open();
        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(99)));
        dbHandler.close();
        // The shared quick-scroll map is cleared here, so the A to Z dialog only sees entries
        // added after this view is built.
        UtilClass.quicKScroll.clear();
        bell_rell = (RelativeLayout) m_activity
                .findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();
        tv_lawfirms_tab = (TextView) rootView.findViewById(R.id.tv_lawfirms_tab);
        vw_lawfirms = rootView.findViewById(R.id.vw_lawfirms);
        tv_lawfirms_tab.setOnClickListener(this);

        tv_States_tab = (TextView) rootView.findViewById(R.id.tv_States_tab);
        vw_states = rootView.findViewById(R.id.vw_states);
        tv_States_tab.setOnClickListener(this);

        tv_practices_tab = (TextView) rootView.findViewById(R.id.tv_practices_tab);
        vw_practices = rootView.findViewById(R.id.vw_practices);
        tv_practices_tab.setOnClickListener(this);

        include_search = (RelativeLayout) rootView.findViewById(R.id.include_search);
        iv_filter = (ImageView) rootView.findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);
        iv_filter.setOnClickListener(this);

        txt_abc = (TextView) rootView.findViewById(R.id.txt_abc);
        txt_abc.setVisibility(View.VISIBLE);
        txt_abc.setOnClickListener(this);

        edtxt_search = (EditText) rootView.findViewById(R.id.edtxt_search);
        // The background is mutated before tinting so the black colour filter applies only to this
        // field's drawable instance.
        edtxt_search.getBackground().mutate()
                .setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        edtxt_search.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the search field while the A to Z dialog is open closes the dialog and
                // forces the keyboard up; returning false lets the field still handle the touch
                // normally.
                if (discoverDialog != null && discoverDialog.isShowing()) {
                    discoverDialog.dismiss();
                    edtxt_search.requestFocus();
                    edtxt_search.setFocusableInTouchMode(true);
                    imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                }
                return false;
            }
        });
        edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                boolean handled = false;
                // Filtering already happens on each keystroke, so the search action only hides the
                // keyboard and reports the event as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (null != m_activity.getCurrentFocus()) {
                        imm.hideSoftInputFromWindow(m_activity
                                .getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String textsearch = s.toString();
                // Every keystroke filters the current tab's data again and rebuilds the adapter;
                // the filtered result is kept in tempList.
                tempList = getSearchResult(dataObject, textsearch);
                populateList(selectedTab, tempList, datalawfirmstateList, datalawfirmpracticeAreaList);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The A to Z dialog has no title and closes on back or on a touch outside it;
        // FLAG_WATCH_OUTSIDE_TOUCH is set on the activity window itself.
        discoverDialog = new Dialog(m_activity, R.style.CustomDialogTheme);
        discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        discoverDialog.setContentView(R.layout.demo);
        discoverDialog.setCancelable(true);
        discoverDialog.setCanceledOnTouchOutside(true);
        m_activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // init UI
        amazlv_lawfirmlist = (AmazingListView) rootView.findViewById(R.id.amazlv_lawfirmlist);
        amazlv_statelist = (AmazingListView) rootView.findViewById(R.id.amazlv_statelist);
        amazlv_practicelist = (AmazingListView) rootView.findViewById(R.id.amazlv_practicelist);
        ll_no_result = (LinearLayout) rootView.findViewById(R.id.ll_no_result);
        ll_no_result.setVisibility(View.GONE);

        amazlv_lawfirmlist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Any row position opens the details page for the LawFirm the adapter returns at
                // that position.
                if (position > -1) {
                    LawFirm ld = (LawFirm) amazlv_lawfirmlist
                            .getAdapter().getItem(position);
                    callDetailsPage(ld);
                }
            }
        });
        amazlv_statelist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The states and practices lists use the same adapter type, so their items are
                // also cast to LawFirm and open the same details page.
                LawFirm ld = (LawFirm) amazlv_statelist
                        .getAdapter().getItem(position);
                callDetailsPage(ld);
            }
        });
        amazlv_practicelist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                LawFirm ld = (LawFirm) amazlv_practicelist
                        .getAdapter().getItem(position);
                callDetailsPage(ld);

            }
        });

        swipeLayout = (GeneralSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Supplies the custom scroll check because the swipe layout wraps three lists and only one
        // is visible at a time.
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Tells the swipe layout whether the visible list can still scroll up, so
                // pull-to-refresh starts only at the very top or on an empty list.
                if (selectedTab == 1) {
                    return amazlv_lawfirmlist.getFirstVisiblePosition() > 0 || (amazlv_lawfirmlist.getChildAt(0) != null && amazlv_lawfirmlist.getChildAt(0).getTop() < 0);
                } else if (selectedTab == 2) {
                    return amazlv_statelist.getFirstVisiblePosition() > 0 || (amazlv_statelist.getChildAt(0) != null && amazlv_statelist.getChildAt(0).getTop() < 0);
                } else {
                    return amazlv_practicelist.getFirstVisiblePosition() > 0 || (amazlv_practicelist.getChildAt(0) != null && amazlv_practicelist.getChildAt(0).getTop() < 0);
                }
            }
        });
        // Coming back from a detail page keeps the tab, search result and filters already held in
        // fields; otherwise the tab and both filters reset to "All" and the firms are fetched and
        // reloaded from the database.
        if (isDetailClick) {
            isDetailClick = false;
            // Passes the full dataObject; onResume then clears the search box, which triggers the
            // text watcher again with the full dataObject.
            setTab(selectedTab, dataObject, datalawfirmstateList, datalawfirmpracticeAreaList);
        } else {
            // A fresh entry starts on the firms tab with both filters set to the "All" key "-1",
            // then loads data.
            selectedTab = 1;
            selectedStateCategory = new ArrayList<String>();
            selectedPracticeCategory = new ArrayList<String>();
            selectedStateCategory.add("-1");
            selectedPracticeCategory.add("-1");
            initService();
        }
        // Branding runs on both paths, after the lists and tabs are set up.
        branding(rootView);
        return rootView;
    }

    /**
     * Loads data: with a network connection the refresh task runs and its callback reads the
     * database; offline, the database is read at once. The access token is loaded only when a user
     * with a non-blank userID exists, otherwise null is passed to the task.
     */
    private void initService() {
        String accessToken = null;
        if (((MainHome_Activity) m_activity).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) m_activity).util.user.userID)) {
            accessToken = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        }
        if (UtilClass.isNetworkAvailable(m_activity)) {
            new RefreshLawFirmTask(m_activity, accessToken, dbHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                    // The task can finish after the fragment has left its activity; without the
                    // isAdded check initDB would touch views and the activity of a detached
                    // fragment.
                    if (isAdded()) {
                        // Pull-to-refresh also ends up here through onRefresh, so the spinner is
                        // stopped once the task completes.
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        initDB();
                    }
                }
            }, false).execute(null, null, null);
        } else {
            initDB();
        }
    }

    private void callDetailsPage(LawFirm ld) {
        // A null firm is ignored; otherwise the keyboard is hidden before leaving this screen.
        if (ld != null) {
            if (null != m_activity
                    .getCurrentFocus()) {
                imm.hideSoftInputFromWindow(m_activity
                        .getCurrentFocus().getWindowToken(), 0);
            }
            Bundle info = new Bundle();
            info.putString("LAWFIRMID", ld.instanceId);
            // Set before switching fragments so onCreateView, when this fragment's view is rebuilt
            // on return, restores the saved state rather than reloading.
            isDetailClick = true;
            // On a tablet the back stack is cleared and the detail fragment is started with the
            // LAWFIRMID bundle set as its arguments; the phone path passes it to startFragment.
            if (((MainHome_Activity) m_activity).util.isTablet) {
                ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                LawFirm_Details_Fragment detailsFragment = new LawFirm_Details_Fragment();
                detailsFragment.setArguments(info);
                ((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, detailsFragment, "LawFirm_Details_Fragment", true, true);
            } else {
                // On phones the details fragment is started with the same LAWFIRMID bundle and
                // this fragment as the caller.
                activity.util.startFragment(this,
                        new LawFirm_Details_Fragment(), "LawFirm_Details_Fragment", info);
            }
        }

    }

    /**
     * Reads the firms and the two group lists for the current event between open and close, sorts
     * both group lists by value ignoring case, then shows the current tab with the full lists.
     * Passing the full lists to setTab also resets the applied group lists to every group.
     */
    private void initDB() {
        dbHandler.open();
        lawfirmlist = dbHandler.getAllLawFirmInfo(activity.util.currentevents.eventID, "", "");
        lawfirmstateList = dbHandler.getLayoutChild(activity.util.currentevents.eventID, String.valueOf(45), null, "");
        lawfirmpracticeAreaList = dbHandler.getLayoutChild(activity.util.currentevents.eventID, String.valueOf(44), null, "");
        dbHandler.close();
        // Null or empty group lists are left unsorted and passed on as they are.
        if (lawfirmstateList != null && !lawfirmstateList.isEmpty()) {
            Collections.sort(lawfirmstateList, new Comparator<LayoutChild>() {
                public int compare(LayoutChild one, LayoutChild other) {
                    return one.value.compareToIgnoreCase(other.value);
                }
            });
        }
        if (lawfirmpracticeAreaList != null && !lawfirmpracticeAreaList.isEmpty()) {
            Collections.sort(lawfirmpracticeAreaList, new Comparator<LayoutChild>() {
                public int compare(LayoutChild one, LayoutChild other) {
                    return one.value.compareToIgnoreCase(other.value);
                }
            });
        }
        setTab(selectedTab, lawfirmlist, lawfirmstateList, lawfirmpracticeAreaList);
        // With no firms at all every list is hidden and only the empty-result view shows, whatever
        // tab is selected.
        if (lawfirmlist == null || lawfirmlist.isEmpty()) {
            amazlv_lawfirmlist.setVisibility(View.GONE);
            amazlv_statelist.setVisibility(View.GONE);
            amazlv_practicelist.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bell in the activity header is hidden whenever this screen pauses.
        bell_rell.setVisibility(View.GONE);

        // Only the visible tab's position is saved; the other tabs keep their last saved values.
        if (selectedTab == 1) {
            scrollLawFirmindex = amazlv_lawfirmlist.getFirstVisiblePosition();

            View vi = amazlv_lawfirmlist.getChildAt(0);
            // The offset subtracts the list's top padding so setSelectionFromTop puts the row back
            // at the same pixel spot; for example, child top -30 with padding 8 gives -38.
            lawfirmtop = (vi == null) ? 0 : vi.getTop()
                    - amazlv_lawfirmlist.getPaddingTop();
        } else if (selectedTab == 2) {
            scrollStatesindex = amazlv_statelist
                    .getFirstVisiblePosition();
            View vi = amazlv_statelist.getChildAt(0);
            statetop = (vi == null) ? 0 : vi.getTop()
                    - amazlv_statelist.getPaddingTop();
        } else {
            scrollPracticesindex = amazlv_practicelist.getFirstVisiblePosition();
            View vi = amazlv_practicelist.getChildAt(0);
            practicetop = (vi == null) ? 0 : vi.getTop()
                    - amazlv_practicelist.getPaddingTop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();

        // Clearing the search fires the text watcher, which rebuilds the adapter from dataObject;
        // this comes before restoring the scroll so the position is applied to the new adapter.
        if (edtxt_search != null)
            edtxt_search.setText("");

        if (selectedTab == 1) {
            amazlv_lawfirmlist.setSelectionFromTop(
                    scrollLawFirmindex, lawfirmtop);

        } else if (selectedTab == 2) {
            amazlv_statelist.setSelectionFromTop(scrollStatesindex,
                    statetop);
        } else {
            amazlv_practicelist.setSelectionFromTop(scrollPracticesindex,
                    practicetop);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_abc:
                // The A to Z dialog is opened first, then the search text is cleared so the firm
                // list shows in full and the stored letter positions refer to the whole list.
                openSlidingFilter();
                edtxt_search.setText("");
                imm.hideSoftInputFromWindow(edtxt_search
                        .getWindowToken(), 0);
                break;
            case R.id.iv_filter:
                // The filter icon shows a toast when the current tab has no groups, opens the
                // dialog on tabs 2 and 3, and does nothing on tab 1.
                if (selectedTab == 2 && (lawfirmstateList == null || lawfirmstateList.isEmpty())) {
                    Toast.makeText(m_activity, "No Filter Found",
                            Toast.LENGTH_SHORT).show();
                } else if (selectedTab == 3 && (lawfirmpracticeAreaList == null || lawfirmpracticeAreaList.isEmpty())) {
                    Toast.makeText(m_activity, "No Filter Found",
                            Toast.LENGTH_SHORT).show();
                } else if (selectedTab == 2 || selectedTab == 3) {
                    openFilterDialog();
                }
                break;
            case R.id.tv_lawfirms_tab:
                if (null != m_activity.getCurrentFocus()) {
                    imm.hideSoftInputFromWindow(m_activity
                            .getCurrentFocus().getWindowToken(), 0);
                }
                MyApplication.setScreenNameGa(
                        (MainHome_Activity) m_activity, "Law Firm-Law Firms");
                // Nothing is rebuilt when the tapped tab is already selected; selectedTab is set
                // before clearing the text so the watcher's rebuild already uses the new tab.
                if (selectedTab != 1) {
                    selectedTab = 1;
                    edtxt_search.setText("");
                    iv_filter.setVisibility(View.GONE);
                    // Passing the full group lists replaces the applied state and practice lists
                    // with every group.
                    setTab(selectedTab, lawfirmlist,
                            lawfirmstateList,
                            lawfirmpracticeAreaList);
                }
                break;
            case R.id.tv_States_tab:
                if (null != m_activity.getCurrentFocus()) {
                    imm.hideSoftInputFromWindow(m_activity
                            .getCurrentFocus().getWindowToken(), 0);
                }
                MyApplication.setScreenNameGa(
                        (MainHome_Activity) m_activity, "Law Firm-State");
                if (selectedTab != 2) {
                    selectedTab = 2;
                    edtxt_search.setText("");
                    iv_filter.setVisibility(View.VISIBLE);
                    // The A to Z dialog only serves the firm list, so it is closed when leaving
                    // for the states or practices tab.
                    discoverDialog.dismiss();
                    // The applied group lists are passed so a filter chosen earlier still holds on
                    // the states and practices tabs.
                    setTab(selectedTab, lawfirmlist,
                            datalawfirmstateList,
                            datalawfirmpracticeAreaList);
                }
                break;
            case R.id.tv_practices_tab:
                if (null != m_activity.getCurrentFocus()) {
                    imm.hideSoftInputFromWindow(m_activity
                            .getCurrentFocus().getWindowToken(), 0);
                }
                MyApplication.setScreenNameGa(
                        (MainHome_Activity) m_activity,
                        UtilClass.CURRENT_EVENT_NAME_GA
                        + ": Law Firm-Practices");
                if (selectedTab != 3) {
                    selectedTab = 3;
                    edtxt_search.setText("");
                    iv_filter.setVisibility(View.VISIBLE);
                    discoverDialog.dismiss();
                    setTab(selectedTab, lawfirmlist,
                            datalawfirmstateList,
                            datalawfirmpracticeAreaList);
                }
                break;
            case R.id.btn_home:
                activity.toggle();
                discoverDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a multi-choice dialog listing "All" plus every group of the current tab, pre-checks
     * the saved selection, and on OK stores the checked keys, rebuilds the applied group list and
     * repopulates. Only tabs 2 and 3 give it a title and rows.
     */
    private void openFilterDialog() {
        if (null != m_activity.getCurrentFocus()) {
            imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
        }
        String title = "";
        if (selectedTab == 2) {
            title = "Filter by State";
        } else if (selectedTab == 3) {
            title = "Filter by Practice";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                m_activity);
        View dialogView = m_activity.getLayoutInflater().inflate(
                R.layout.filter_dialog, null);
        builder.setView(dialogView);
        // The button found by the btn_csdialog_cancel id is the one that applies the selection; it
        // and the title and separators take the event's font colour.
        Button okButton = (Button) dialogView
                .findViewById(R.id.btn_csdialog_cancel);
        ((Button) dialogView.findViewById(R.id.btn_csdialog_cancel))
                .setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        dialogView.findViewById(R.id.view_bottom).setBackgroundColor((((MainHome_Activity) m_activity).util.currentevents.Branding.getFont()));
        ((TextView) dialogView.findViewById(R.id.tv_title)).setTextColor((((MainHome_Activity) m_activity).util.currentevents.Branding.getFont()));
        dialogView.findViewById(R.id.view_sep).setBackgroundColor((((MainHome_Activity) m_activity).util.currentevents.Branding.getFont()));

        final TextView tv_title = (TextView) dialogView
                .findViewById(R.id.tv_title);
        tv_title.setText(title);
        final ListView lv = (ListView) dialogView
                .findViewById(R.id.listView);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                LayoutChild clickItem = (LayoutChild) lv
                        .getAdapter().getItem(position);
                if (selectedTab == 2) {
                    // Tapping "All" at position 0 copies its new checked state to every row; the
                    // loop bound size() + 1 covers the "All" row plus each state.
                    if (clickItem != null && position == 0) {
                        SparseBooleanArray clickedItemPositions = lv
                                .getCheckedItemPositions();
                        for (int i = 0; i < lawfirmstateList
                                .size() + 1; i++) {
                            lv.setItemChecked(i,
                                    clickedItemPositions.get(position));
                        }
                    } else if (clickItem != null) {
                        // Any other row re-counts checked rows from key 1 up to the array's entry
                        // count minus one; "All" becomes checked only when that count equals every
                        // non-"All" row, for example 3 when there are 3 states and the adapter
                        // count is 4.
                        SparseBooleanArray clickedItemPositions = lv
                                .getCheckedItemPositions();
                        int itemCount = lv.getAdapter()
                                .getCount();
                        int cnt = 0;
                        for (int i = 1; i < clickedItemPositions
                                .size(); i++) {
                            if (clickedItemPositions.get(i)) {
                                cnt++;
                            }
                        }
                        if (cnt == itemCount - 1) {
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(clickedItemPositions
                                .size());
                    }
                } else if (selectedTab == 3) {
                    // Same "All" handling as the state branch, bounded by the practice-area list
                    // size.
                    if (clickItem != null && position == 0) {
                        SparseBooleanArray clickedItemPositions = lv
                                .getCheckedItemPositions();
                        for (int i = 0; i < lawfirmpracticeAreaList
                                .size() + 1; i++) {
                            lv.setItemChecked(i,
                                    clickedItemPositions.get(position));
                        }
                    } else if (clickItem != null) {
                        SparseBooleanArray clickedItemPositions = lv
                                .getCheckedItemPositions();
                        int itemCount = lv.getAdapter()
                                .getCount();
                        int cnt = 0;
                        for (int i = 1; i < clickedItemPositions
                                .size(); i++) {
                            if (clickedItemPositions.get(i)) {
                                cnt++;
                            }
                        }
                        if (cnt == itemCount - 1) {
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }

                        System.out.println(clickedItemPositions
                                .size());
                    }
                }
            }
        });

        dialog = builder.create();
        if (selectedTab == 2) {
            // The "All" row uses key "-1", the same key the saved selection uses to mean every
            // group.
            ArrayList<LayoutChild> tempList = new ArrayList<LayoutChild>();
            LayoutChild all = new LayoutChild();
            all.key = "-1";
            all.value = "All";
            tempList.add(all);
            tempList.addAll(lawfirmstateList);
            lv.setAdapter(new LawFirmFilterAdapter(this,
                    android.R.layout.simple_list_item_multiple_choice, tempList));
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // A saved selection holding "-1", or an empty one, checks every row; otherwise each
            // saved key is checked at the row index returned by getLawfirmStatePosition.
            if (selectedStateCategory != null
                    && !selectedStateCategory.isEmpty()) {
                if (selectedStateCategory.contains("-1")) {
                    for (LayoutChild lc : tempList) {
                        lv.setItemChecked(tempList.indexOf(lc),
                                true);
                    }
                } else {
                    for (String catid : selectedStateCategory) {
                        lv.setItemChecked(getLawfirmStatePosition(tempList, catid),
                                true);
                    }
                }
            } else if (selectedStateCategory.isEmpty()) {
                for (LayoutChild lc : tempList) {
                    lv.setItemChecked(tempList.indexOf(lc),
                            true);
                }
            }
        } else if (selectedTab == 3) {
            // Practice-area version of the row list, with the same "All" row and pre-check rules.
            ArrayList<LayoutChild> tempList = new ArrayList<LayoutChild>();
            LayoutChild all = new LayoutChild();
            all.key = "-1";
            all.value = "All";
            tempList.add(all);
            tempList.addAll(lawfirmpracticeAreaList);
            lv.setAdapter(new LawFirmFilterAdapter(this,
                    android.R.layout.simple_list_item_multiple_choice, tempList));
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            if (selectedPracticeCategory != null
                    && !selectedPracticeCategory.isEmpty()) {

                if (selectedPracticeCategory.contains("-1")) {
                    for (LayoutChild lc : tempList) {
                        lv.setItemChecked(tempList.indexOf(lc),
                                true);
                    }
                } else {
                    for (String sourcecatid : selectedPracticeCategory) {
                        lv.setItemChecked(getLawfirmPracticePosition(tempList, sourcecatid),
                                true);
                    }
                }
            } else if (selectedPracticeCategory.isEmpty()) {
                for (LayoutChild lc : tempList) {
                    lv.setItemChecked(tempList.indexOf(lc),
                            true);
                }
            }
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then rebuilds the saved keys for the current tab from scratch
                // from the list's checked positions.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (selectedTab == 2) {
                    selectedStateCategory.clear();
                } else if (selectedTab == 3) {
                    selectedPracticeCategory.clear();
                }
                // Only positions whose value is true add a key; if "All" is checked, "-1" is among
                // the keys and the full group list is applied below.
                SparseBooleanArray checkedItems = lv
                        .getCheckedItemPositions();
                for (int i = 0; i < checkedItems.size(); i++) {
                    int index = checkedItems.keyAt(i);
                    if (index != -1
                            && checkedItems.valueAt(i)) {
                        LayoutChild clickItem = (LayoutChild) lv
                                .getAdapter().getItem(
                                        index);
                        if (selectedTab == 2) {
                            selectedStateCategory.add(clickItem.key);
                        } else if (selectedTab == 3) {
                            selectedPracticeCategory.add(clickItem.key);
                        }
                    }
                }
                // The search text still in the field is applied again so the filtered groups and
                // the search act together.
                String textsearch = edtxt_search.getText().toString();
                tempList = getSearchResult(dataObject, textsearch);
                if (selectedTab == 2) {
                    datalawfirmstateList = new ArrayList<LayoutChild>();
                    if (selectedStateCategory.isEmpty()) {
                        datalawfirmstateList.addAll(lawfirmstateList);
                    } else if (selectedStateCategory.contains("-1")) {
                        datalawfirmstateList.addAll(lawfirmstateList);
                    } else {
                        // Each key is mapped back to its group; a key with no match adds null to
                        // the applied list.
                        for (String id : selectedStateCategory) {
                            datalawfirmstateList.add(getSelectedLawFirmStateById(id));
                        }
                    }
                } else if (selectedTab == 3) {
                    datalawfirmpracticeAreaList = new ArrayList<LayoutChild>();
                    if (selectedPracticeCategory.isEmpty()) {
                        datalawfirmpracticeAreaList
                                .addAll(lawfirmpracticeAreaList);
                    } else if (selectedPracticeCategory.contains("-1")) {
                        datalawfirmpracticeAreaList
                                .addAll(lawfirmpracticeAreaList);
                    } else {
                        for (String id : selectedPracticeCategory) {
                            datalawfirmpracticeAreaList.add(getSelectedLawFirmPracById(id));
                        }
                    }
                }
                populateList(selectedTab, tempList, datalawfirmstateList, datalawfirmpracticeAreaList);

            }
        });

        dialog = builder.create();
        // The dialog is shown only when there is at least one group besides "All".
        if (lv.getCount() > 1) {
            dialog.show();
            // The height is set in a posted runnable so the list, button and title have been laid
            // out after show and report real heights; for example 600 + 120 + 2×10 + 2×10 + 60 +
            // 20 gives a window 840 px tall.
            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {

                    int height = lv.getHeight()
                            + okButton.getHeight()
                            + okButton.getTotalPaddingTop() * 2
                            + okButton.getTotalPaddingBottom() * 2
                            + tv_title.getHeight() + 20;
                    dialog.getWindow().setLayout(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            height);
                }
            };
            handler.post(r);
        }
    }

    /**
     * Linear scan of the full state list for a key, ignoring case; returns the first match or null
     * when none matches.
     */
    private LayoutChild getSelectedLawFirmStateById(String id) {
        for (LayoutChild l : lawfirmstateList) {
            if (l != null && l.key.equalsIgnoreCase(id)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Linear scan of the full practice-area list for a key, ignoring case; returns the first match
     * or null.
     */
    private LayoutChild getSelectedLawFirmPracById(String id) {
        for (LayoutChild l : lawfirmpracticeAreaList) {
            if (l != null && l.key.equalsIgnoreCase(id)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Shows the given tab: paints all tab views in the header bar colour, hides the underline view
     * of the selected tab only, and switches between the A to Z button on tab 1 and the filter
     * icon on tabs 2 and 3. It then stores the three lists in fields, applies the current search
     * text and rebuilds the visible list.
     */
    private void setTab(int position,
            ArrayList<LawFirm> dataObject,
            ArrayList<LayoutChild> datalawfirmstateList,
            ArrayList<LayoutChild> datalawfirmpracticeAreaList) {
        if (null != m_activity.getCurrentFocus()) {
            imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
        }
        vw_lawfirms.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        vw_states.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        vw_practices.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        tv_lawfirms_tab.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        tv_States_tab.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        tv_practices_tab.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());

        vw_lawfirms.setVisibility(View.VISIBLE);
        vw_states.setVisibility(View.VISIBLE);
        vw_practices.setVisibility(View.VISIBLE);
        if (position == 1) {
            txt_abc.setVisibility(View.VISIBLE);
            iv_filter.setVisibility(View.GONE);
            vw_lawfirms.setVisibility(View.GONE);
        } else if (position == 2) {
            txt_abc.setVisibility(View.GONE);
            iv_filter.setVisibility(View.VISIBLE);
            vw_states.setVisibility(View.GONE);
        } else if (position == 3) {
            txt_abc.setVisibility(View.GONE);
            iv_filter.setVisibility(View.VISIBLE);
            vw_practices.setVisibility(View.GONE);
        }
        // These fields are what the text watcher, onResume and the filter OK button reuse later,
        // so they must be set before populateList.
        this.dataObject = dataObject;
        this.datalawfirmstateList = datalawfirmstateList;
        this.datalawfirmpracticeAreaList = datalawfirmpracticeAreaList;
        String textsearch = edtxt_search.getText().toString();
        tempList = getSearchResult(this.dataObject, textsearch);
        populateList(position, tempList, this.datalawfirmstateList, this.datalawfirmpracticeAreaList);
    }

    /**
     * Returns the firms whose title contains the trimmed search text, ignoring case; for example "
     * Smith " matches "Smith & Co". Blank text returns the same list object it was given, and a
     * null list with non-blank text gives an empty list.
     */
    private ArrayList<LawFirm> getSearchResult(ArrayList<LawFirm> dataObject, String textsearch) {
        String txtsearch = "";
        if (!UtilClass.isNullOrBlank(textsearch)) {
            txtsearch = textsearch;
            ArrayList<LawFirm> temparrFilter = new ArrayList<LawFirm>();
            txtsearch = txtsearch.toLowerCase().trim();

            if (dataObject != null) {
                for (int i = 0; i < dataObject.size(); i++) {
                    LawFirm temp = dataObject.get(i);

                    int startIdx = temp.title.toLowerCase().indexOf(
                            txtsearch);
                    if (startIdx > -1) {
                        temparrFilter.add(temp);
                    }
                }
            }
            return temparrFilter;
        } else {
            return dataObject;
        }
    }

    /**
     * Hides all three lists and the empty view, then shows exactly one: the list for the tab with
     * a new adapter, or the empty view when there are no firms. Tabs 2 and 3 get a branded pinned
     * header inflated on each call.
     */
    private void populateList(int selectedTab2,
            ArrayList<LawFirm> tempList, ArrayList<LayoutChild> datalawfirmstateList, ArrayList<LayoutChild> datalawfirmpracticeAreaList) {
        amazlv_lawfirmlist.setVisibility(View.GONE);
        amazlv_statelist.setVisibility(View.GONE);
        amazlv_practicelist.setVisibility(View.GONE);
        ll_no_result.setVisibility(View.GONE);
        if (tempList != null && !tempList.isEmpty()) {
            if (selectedTab2 == 1) {
                amazlv_lawfirmlist.setVisibility(View.VISIBLE);
                // Every tab uses LawFirmAdapter; it receives the tab number and both applied group
                // lists along with the shared image loader and options.
                amazlv_lawfirmlist.setAdapter(new LawFirmAdapter(m_activity, tempList, selectedTab2, datalawfirmstateList, datalawfirmpracticeAreaList, imageLoader, options));
            } else if (selectedTab2 == 2) {
                amazlv_statelist.setVisibility(View.VISIBLE);
                View header = LayoutInflater.from(m_activity).inflate(R.layout.item_composer_header, amazlv_statelist, false);
                header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                amazlv_statelist.setPinnedHeaderView(header);
                amazlv_statelist.setAdapter(new LawFirmAdapter(m_activity, tempList, selectedTab2, datalawfirmstateList, datalawfirmpracticeAreaList, imageLoader, options));
            } else {
                amazlv_practicelist.setVisibility(View.VISIBLE);
                View header = LayoutInflater.from(m_activity).inflate(R.layout.item_composer_header, amazlv_practicelist, false);
                header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                amazlv_practicelist.setPinnedHeaderView(header);
                amazlv_practicelist.setAdapter(new LawFirmAdapter(m_activity, tempList, selectedTab2, datalawfirmstateList, datalawfirmpracticeAreaList, imageLoader, options));
            }
        } else {
            ll_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the index in the dialog row list of the first row whose key matches, ignoring case,
     * or -1 when the list is null, empty or has no match.
     */
    private int getLawfirmStatePosition(ArrayList<LayoutChild> tempList, String id) {
        if (tempList != null && !tempList.isEmpty()) {
            for (LayoutChild lc : tempList) {
                if (lc != null && lc.key.equalsIgnoreCase(id)) {
                    return tempList.indexOf(lc);
                }
            }
        }
        return -1;
    }

    /**
     * Practice-area counterpart of getLawfirmStatePosition with the same matching and -1 result.
     */
    private int getLawfirmPracticePosition(ArrayList<LayoutChild> tempList, String id) {
        if (tempList != null && !tempList.isEmpty()) {
            for (LayoutChild lc : tempList) {
                if (lc != null && lc.key.equalsIgnoreCase(id)) {
                    return tempList.indexOf(lc);
                }
            }
        }
        return -1;
    }

    @Override
    public void branding(View rootView) {
        ((Button) rootView.findViewById(R.id.btn_search))
                .setBackgroundColor(activity.util.currentevents.Branding.getFont());
        ((ImageView) rootView.findViewById(R.id.iv_filter))
                .setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        ((TextView) rootView.findViewById(R.id.txt_abc))
                .setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
    }

    /**
     * Fills the A to Z dialog with 26 round letter views and a clear icon, then shows it docked at
     * the bottom, full width and without dimming. Letters with an entry in the shared quick-scroll
     * map get a branded ring and jump the firm list to that stored position; others are faded and
     * ignore taps.
     */
    protected void openSlidingFilter() {
        String[] s = new String[]{"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
        RowLayoutFilter filterRow = (RowLayoutFilter) discoverDialog
                .findViewById(R.id.row_main);
        // Old views are removed first, so opening the dialog again does not add a second set of
        // letters.
        filterRow.removeAllViews();
        // Each circle is a square a twelfth of the device width; on a 1080 px wide screen that is
        // 90 px.
        int side = UtilClass
                .getDeviceWidth(((MainHome_Activity) m_activity)
                        .getApplicationContext()) / 12;

        LinearLayout.LayoutParams rwprm1 = new LinearLayout.LayoutParams(
                side, side);
        final ImageView iv = new ImageView(m_activity);
        iv.setLayoutParams(rwprm1);
        iv.setImageResource(R.drawable.clear_filter);
        iv.setContentDescription("Clear filter");
        iv.setColorFilter(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear icon scrolls the firm list back to its first row and closes the
                // dialog.
                amazlv_lawfirmlist.setSelection(0);
                discoverDialog.dismiss();
            }
        });
        int position = 0;
        for (int i = 0; i < s.length; i++) {

            LinearLayout.LayoutParams rwprm = new LinearLayout.LayoutParams(
                    side, side);
            final TextView tv = new TextView(m_activity);
            tv.setLayoutParams(rwprm);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(270);
            drawable.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
            // position always equals i, so the letter looked up and shown is s[i].
            if (UtilClass.quicKScroll.get(s[position]) != null) {
                tv.setBackground(drawable);
                tv.setText(s[position]);
                tv.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.circullar_fade));
                tv.setText(s[position]);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lookup uses the view's text, which is the same single letter set above.
                    if (UtilClass.quicKScroll.get(tv.getText()) != null) {
                        amazlv_lawfirmlist.setSelection(UtilClass.quicKScroll.get(tv.getText()));
                        discoverDialog.dismiss();
                    }
                }
            });
            filterRow.addView(tv);
            position++;
        }
        filterRow.addView(iv);
        TextView tv_cancel = (TextView) discoverDialog
                .findViewById(R.id.filter_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discoverDialog.dismiss();
            }
        });

        Window window = discoverDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        discoverDialog.getWindow().setWindowAnimations(
                R.style.dialog_animation);
        discoverDialog.show();
    }

    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            try {
                initService();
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
    public void onDetach() {
        super.onDetach();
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
}
