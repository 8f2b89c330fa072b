/*
 * Shows the current event's recognitions in up to two tabs, All and My. Data comes from the local
 * database through mActivity.databaseHandler, and RecognitionGetTask can refresh it from the
 * network first. onCreateView binds the views and calls initDataBase, which loads the settings and
 * builds the tab list. populateTabs then creates the tabs, and their selection listener calls
 * populateViewPerTab to query and show the chosen list. The selected tab key, the per-tab badge
 * filter strings and the loaded lists are shared fields; the search box, the badge filter popup
 * and pull-to-refresh all rebuild the visible list from them, and getSearchResult narrows a loaded
 * list by name without touching the database.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.RecognitionAdapter;
import ws.e2m.main.adapters.RecognitionBadgeFilterAdapter;
import ws.e2m.main.adapters.RecognitionBadgeRecycleViewAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.RecognitionGetTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Recognition;
import ws.e2m.main.models.RecognitionBadge;
import ws.e2m.main.models.RecognitionBadgeSettings;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View) and pull-to-refresh through onRefresh. The host
 * must be a MainHome_Activity, because onCreateView casts m_activity to it unconditionally.
 */
public class RecognitionFragment extends Fragment implements ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set only in onAttach, and only when the context is an Activity; every later use goes through
     * this reference or its cast copy mActivity.
     */
    Activity m_activity;
    RelativeLayout rl_main;
    TextView tv_header;
    private RelativeLayout bell_rell;
    RelativeLayout rl_progressBar;
    InputMethodManager imm;
    RelativeLayout rl_no_record;
    TextView tvNorecord;
    RecyclerView recycler_view;
    RecognitionAdapter adapter;
    RecyclerView rvMyRecognition;
    RecognitionAdapter myRecogAdapter;
    MainHome_Activity mActivity;
    ImageView iv_toggle, iv_filter, img_addRecognition;
    TabLayout tab_layout;
    private SearchView vw_search;
    LinearLayout llSearch;
    /**
     * Built by initDataBase with at most two entries, All before My. Each entry's optionCode
     * becomes a tab tag and its name the tab label, so tab order follows this list.
     */
    ArrayList<AppSettings> alltabSettings;
    /**
     * The tab keys are stored as strings in optionCode, in tab tags and in selectedTab, and are
     * parsed back with Integer.parseInt in the switch statements.
     */
    final int TABKEY_ALL = 1;
    final int TABKEY_MY = 2;
    /**
     * String form of the selected tab key, "1" or "2". It is empty until populateTabs falls back
     * to the first tab. As an instance field it keeps its value across onCreateView calls on the
     * same fragment, so a rebuilt view reselects the last tab.
     */
    String selectedTab = "";

    LinearLayoutManager layoutManager;
    GeneralSwipeRefreshLayout swipe_refresh;
    /**
     * Last database result for the All tab, already narrowed by filterString. The search box
     * filters copies of it through getSearchResult instead of querying again.
     */
    ArrayList<Recognition> recognitionList;
    ArrayList<Recognition> myRecognitionList;
    NestedScrollView nestedScrollView;
    RecyclerView rvBadge;
    RecognitionBadgeFilterAdapter badgeFilterAdapter = null;
    /**
     * Comma-separated badge IDs chosen in the filter popup for the All tab, for example "2,5";
     * null means no badge filter. filterMyRecogString holds the same for the My tab, so each tab
     * keeps its own filter.
     */
    String filterString;
    String filterMyRecogString;

    /**
     * Set by callAttendeeImage. The next onCreateView sees it, skips the network fetch, reloads
     * tabs from the database and clears it.
     */
    boolean isDetailClick = false;
    /**
     * isForPush comes from the "IsPush" argument. isFirstTime makes the push-driven switch to the
     * My tab happen only on the first view creation of this instance.
     */
    boolean isForPush = false;
    boolean isFirstTime = true;
    /**
     * Name display format read by initDataBase. It must be loaded before the adapters are
     * constructed, because both adapters and getSearchResult receive it.
     */
    String mDisplayFormat;
    RecognitionBadgeSettings recognitionBadgeSettings;

    @Override
    public void onAttach(Context context) {
        // The activity is captured here rather than from getActivity() so that onCreateView can
        // cast it before any view work begins.
        super.onAttach(context);
        if (context instanceof Activity)
            m_activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        final View view = inflater.inflate(R.layout.fragment_recognition, container, false);
        mActivity = (MainHome_Activity) m_activity;
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
        // bell_rell belongs to the activity's layout, not this fragment's, which is why onPause
        // can hide it after the fragment stops showing.
        bell_rell = (RelativeLayout) mActivity.findViewById(R.id.bell_rell);
        mActivity.setNotificationStatus();
        iv_toggle = (ImageView) m_activity.findViewById(R.id.btn_home);
        // Whether the side-menu toggle shows depends on a global flag in UtilClass; its click
        // opens or closes the sliding menu through the activity.
        if (UtilClass.isShowSlidingSideMenu)
            iv_toggle.setVisibility(View.VISIBLE);
        else
            iv_toggle.setVisibility(View.GONE);

        iv_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.toggle();
            }
        });
        tv_header = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        llSearch = (LinearLayout) view.findViewById(R.id.llSearch);
        tvNorecord = view.findViewById(R.id.tvNorecord);
        img_addRecognition = view.findViewById(R.id.img_addRecognition);
        img_addRecognition.setImageResource(R.drawable.icon_recog);
        img_addRecognition.setContentDescription("Add new");
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270);
        shape.setColor(mActivity.util.currentevents.Branding.getTopBar());
        img_addRecognition.setBackground(shape);
        img_addRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to a Handler defers the fragment transaction to a later pass of the main
                // looper instead of running it inside the click dispatch.
                android.os.Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("CommingFrom", "RecognitionFragment");
                        Message_Attendee_Fragment fragment = new Message_Attendee_Fragment();
                        fragment.setArguments(bundle);
                        if (mActivity.util.isTablet) {
                            // On tablets, popping with a null name and POP_BACK_STACK_INCLUSIVE
                            // clears every back stack entry before the compose screen opens in the
                            // details pane.
                            getActivity().getSupportFragmentManager().popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            mActivity.util.startTabletDetailsFragment((MainHome_Activity) getActivity(), fragment, "Message_Attendee_Fragment", false, true);
                        } else {
                            mActivity.util.startFragment(mActivity, fragment, "Message_Attendee_Fragment");
                        }
                    }
                });

            }
        });

        // Must run after tv_header, llSearch and img_addRecognition are bound above, because it
        // changes their text and visibility. It must also run before the adapters below are
        // created, since it sets mDisplayFormat.
        initDataBase();//data base initialize

        vw_search = view.findViewById(R.id.vw_search);
        //----- cancel button description
        int searchCloseButtonId = this.getResources().
                getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButtonImage = (ImageView) vw_search.findViewById(searchCloseButtonId);
        if (closeButtonImage != null)
            closeButtonImage.setContentDescription("Cancel");

        int id = vw_search.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        AutoCompleteTextView search_text = (AutoCompleteTextView) vw_search.findViewById(id);
        // The query text size is applied in raw pixels, taken from the text_12 dimension resource.
        search_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));

        try {
            // Writes 0 into TextView's private cursor drawable resource field through reflection.
            // If the field is absent or inaccessible, the exception is printed and the search
            // continues with the default cursor.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(search_text, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchtext) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchtext) {
                ArrayList<Recognition> recognitions = null;
                if (selectedTab.equalsIgnoreCase(String.valueOf(TABKEY_ALL))) {
                    recognitions = getSearchResult(recognitionList, searchtext, mDisplayFormat, false);
                    adapter.refreshData(recognitions);
                    if (recognitions == null || recognitions.isEmpty()) {
                        rl_no_record.setVisibility(View.VISIBLE);
                        tvNorecord.setText(R.string.no_record);
                        recycler_view.setVisibility(View.GONE);
                    } else {
                        rl_no_record.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The My tab passes isMyRecog true, so only recognizer names are matched
                    // there.
                    recognitions = getSearchResult(myRecognitionList, searchtext, mDisplayFormat, true);
                    myRecogAdapter.refreshData(recognitions);
                    if (recognitions == null || recognitions.isEmpty()) {
                        rl_no_record.setVisibility(View.VISIBLE);
                        tvNorecord.setText(R.string.no_record);
                        rvMyRecognition.setVisibility(View.GONE);
                    } else {
                        rl_no_record.setVisibility(View.GONE);
                        rvMyRecognition.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.VISIBLE);
        iv_filter.setContentDescription("Filter");
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens with the current tab's own filter string, so its checkboxes
                // reflect what that tab is showing.
                if (selectedTab.equalsIgnoreCase(String.valueOf(TABKEY_ALL)))
                    showRecognizeFilterPopup(filterString);
                else
                    showRecognizeFilterPopup(filterMyRecogString);
            }
        });

        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        rvBadge = view.findViewById(R.id.rvBadge);
        // The badge strip is laid out horizontally. Its adapter is set only when the My tab has
        // badges to show.
        rvBadge.setHasFixedSize(true);
        LinearLayoutManager horizontalManager = new LinearLayoutManager(mActivity);
        horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBadge.setLayoutManager(horizontalManager);

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        initRecyclerView(recycler_view);


        // Starts with an empty list; populateViewPerTab, search and the filter popup fill it
        // through refreshData. Clicks deliver the attendee ID as a String, which is looked up for
        // the current event. Image views open the photo viewer and name views open a profile.
        // Other views, non-String objects and IDs with no attendee are ignored.
        adapter = new RecognitionAdapter(mActivity, new ArrayList<Recognition>(), mDisplayFormat, true, new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                if (object instanceof String) {
                    String attendeeID = (String) object;
                    // The database is opened and closed around each lookup, the same pattern every
                    // query in this class follows.
                    mActivity.databaseHandler.open();
                    Attendee attendee = mActivity.databaseHandler.getAttendeeByID(mActivity.util.currentevents.eventID, attendeeID);
                    mActivity.databaseHandler.close();
                    if (attendee != null) {
                        switch (view.getId()) {
                            case R.id.id_image1:
                            case R.id.id_image2: {
                                callAttendeeImage(attendee);
                            }
                            break;
                            case R.id.tv_name:
                            case R.id.tv_name2: {
                                callAttendeeDetailView(attendee);
                            }
                            break;

                        }
                    }
                }
            }
        });
        recycler_view.setAdapter(adapter);

        rvMyRecognition = (RecyclerView) view.findViewById(R.id.rvMyRecognition);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyRecognition.setLayoutManager(manager);

        // The My tab's adapter differs only in its fourth constructor argument; its click handling
        // matches the All adapter's.
        myRecogAdapter = new RecognitionAdapter(mActivity, new ArrayList<Recognition>(), mDisplayFormat, false, new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                if (object instanceof String) {
                    String attendeeID = (String) object;
                    mActivity.databaseHandler.open();
                    Attendee attendee = mActivity.databaseHandler.getAttendeeByID(mActivity.util.currentevents.eventID, attendeeID);
                    mActivity.databaseHandler.close();
                    if (attendee != null) {
                        switch (view.getId()) {
                            case R.id.id_image1:
                            case R.id.id_image2: {
                                callAttendeeImage(attendee);
                            }
                            break;
                            case R.id.tv_name:
                            case R.id.tv_name2: {
                                callAttendeeDetailView(attendee);
                            }
                            break;

                        }
                    }
                }
            }
        });
        rvMyRecognition.setAdapter(myRecogAdapter);

        rl_no_record = (RelativeLayout) view.findViewById(R.id.rl_no_record);
        rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
        swipe_refresh = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh starts only when the visible list cannot scroll further up. The check is
        // routed to whichever list the selected tab shows.
        swipe_refresh.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {

                if (selectedTab.equalsIgnoreCase(String.valueOf(TABKEY_ALL)))
                    return isCanChildScrollUp(recycler_view);
                else
                    return isCanChildScrollUp(rvMyRecognition);
            }
        });
        swipe_refresh.setOnRefreshListener(RecognitionFragment.this);

        // A true "IsPush" argument marks the screen as opened from a notification.
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("IsPush")) {
                isForPush = arg.getBoolean("IsPush");
            }
        }

        // On the first creation from a push, the My tab is preselected, but only if settings
        // enable it; otherwise selectedTab stays as is. Both flags are cleared so later view
        // rebuilds keep the user's own tab choice.
        if (isForPush && isFirstTime) {
            if (recognitionBadgeSettings != null && recognitionBadgeSettings.isEnableMyRcgnTab != null && recognitionBadgeSettings.isEnableMyRcgnTab.equalsIgnoreCase("true")) {
                selectedTab = String.valueOf(TABKEY_MY);
            }
            isForPush = false;
            isFirstTime = false;
        }

        // With recognition enabled there are three paths. When returning from the image viewer,
        // tabs are rebuilt from the database. Otherwise, when online, the data is fetched first
        // and then the tabs are rebuilt. When offline, the tabs are rebuilt from the database
        // only.
        if (recognitionBadgeSettings != null && recognitionBadgeSettings.isRecognitionEnable != null && recognitionBadgeSettings.isRecognitionEnable.equalsIgnoreCase("true")) {
            if (!isDetailClick) {
                if (UtilClass.isNetworkAvailable(mActivity)) {
                    // The completion callback checks isAdded, so a fetch that finishes after the
                    // fragment was detached does not touch its views. The task receives the event
                    // ID and "0".
                    new RecognitionGetTask(mActivity, mActivity.databaseHandler, true, null, new CompleteTask() {
                        @Override
                        public void completeTask(Object object) {
                            if (RecognitionFragment.this.isAdded()) {
                                populateTabs();
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, "0");

                } else {
                    populateTabs();
                }
            } else {
                isDetailClick = false;
                populateTabs();
            }
        } else {
            // With recognition disabled or no settings found, the tabs and list area are hidden
            // and the settings' default message is shown in the no-record panel.
            tab_layout.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
            swipe_refresh.setVisibility(View.GONE);
            if (recognitionBadgeSettings != null)
                tvNorecord.setText("" + recognitionBadgeSettings.defaultMsg);
        }

        // Branding runs after the views are bound, because it colors tab_layout and iv_filter.
        branding(view);
        return view;
    }

    /**
     * Tells GeneralSwipeRefreshLayout whether the list can still scroll up. An adapter with zero
     * items returns false, so refresh is allowed on an empty list. Otherwise, a first child whose
     * top is above the list, say -12 px, means the list is scrolled and returns true. With no
     * child laid out, it returns true.
     */
    boolean isCanChildScrollUp(RecyclerView recyclerView) {
        //check recycler view is empty or not
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == 0)
            return false;
        if (recyclerView.getChildAt(0) != null)
            return recyclerView.getChildAt(0).getTop() < 0;
        else
            return true;
    }

    /**
     * Sets isDetailClick before opening, so that returning rebuilds the tabs without a network
     * fetch. The viewer opens only when the attendee has a non-blank image value.
     */
    private void callAttendeeImage(Attendee attendee) {
        if (attendee != null) {
            isDetailClick = true;
            Bundle bundle = new Bundle();
            // Prefers the full path built by util. When that is blank, the raw attendeeImage value
            // is passed instead.
            String imagePath = mActivity.util.getfullImagePath(attendee.attendeeImage);
            if (!UtilClass.isNullOrBlank(imagePath))
                bundle.putString("IMAGEPATH", imagePath);
            else
                bundle.putString("IMAGEPATH", attendee.attendeeImage);

            if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                ForumImageFragment forumImageFragment = new ForumImageFragment();
                forumImageFragment.setArguments(bundle);
                if (mActivity.util.isTablet) {
                    // Tablets add the viewer through the list-pane helper; phones use
                    // startFragment with its extra true flag.
                    mActivity.util.startTabletListFragmentAdd(mActivity, forumImageFragment, "mforumImageFragment", false, null, null);
                } else {
                    mActivity.util.startFragment(mActivity, forumImageFragment, "mforumImageFragment", true);
                }
            }
        }
    }

    /**
     * Stores the attendee in mActivity.currentAttendee, then opens either the user's own profile
     * or, if permitted, the attendee's detail screen.
     */
    private void callAttendeeDetailView(Attendee attendee) {
        if (attendee != null) {
            mActivity.currentAttendee = attendee;
            // This if has no braces, so the else below belongs to the inner ID comparison. When
            // either ID is blank, nothing opens, although currentAttendee has already been set.
            if (!UtilClass.isNullOrBlank(mActivity.util.user.userID) && !UtilClass.isNullOrBlank(attendee.attendeeID))
                if (mActivity.util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
                    if (mActivity.util.isTablet) {
                        mActivity.util.startTabletDetailsFragment(mActivity, new MyProfileFragment(), "MyProfileFragment", true, true);
                    } else {
                        mActivity.util.startFragment(mActivity, new MyProfileFragment(), "MyProfileFragment");
                    }
                } else {
                    Boolean mPrivilege = false;
                    // The privilege check takes a fixed code, the event and the user. A false
                    // result opens nothing.
                    mPrivilege = mActivity.databaseHandler.hasAttendeeProfileViewPrivilege("201805242", mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                    if (mPrivilege) {
                        Bundle bundle = new Bundle();
                        // The bundle is empty; the attendee reaches this screen only through
                        // mActivity.currentAttendee, set above.
                        AttendesDetail_Fragment attendeeProfileFragment = new AttendesDetail_Fragment();
                        attendeeProfileFragment.setArguments(bundle);
                        if (mActivity.util.isTablet) {
                            mActivity.util.startTabletDetailsFragment(mActivity, attendeeProfileFragment, "AttendeeProfileFragment", true, true);
                        } else {
                            mActivity.util.startFragment(mActivity, attendeeProfileFragment, "AttendeeProfileFragment");
                        }
                    }
                }
        }
    }

    /**
     * Loads the header caption, name format and recognition settings in one database session. It
     * then sets header, search and add-button visibility, and rebuilds alltabSettings. onRefresh
     * calls it again so that changed settings take effect.
     */
    private void initDataBase() {
        mActivity.databaseHandler.open();
        String header = mActivity.databaseHandler.getHeaderCaptionforList(mActivity.util.currentevents.eventID, String.valueOf(60));
        mDisplayFormat = mActivity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", mActivity.util.currentevents.eventID);
        recognitionBadgeSettings = mActivity.databaseHandler.getRecognitionBadgeSettings(mActivity.util.currentevents.eventID);
        mActivity.databaseHandler.close();

        // A blank caption from the database falls back to "Recognition".
        if (UtilClass.isNullOrBlank(header))
            header = "Recognition";

        tv_header.setText(header);
        if (recognitionBadgeSettings != null && recognitionBadgeSettings.isRecognitionEnable != null && recognitionBadgeSettings.isRecognitionEnable.equalsIgnoreCase("true")) {
            llSearch.setVisibility(View.VISIBLE);
            img_addRecognition.setVisibility(View.VISIBLE);
        } else {
            llSearch.setVisibility(View.GONE);
            img_addRecognition.setVisibility(View.GONE);
        }


        // Each tab is added only when its flag equals "true", case-insensitively. A null settings
        // object or null flags leave the list empty, and populateTabs then shows the default
        // message.
        alltabSettings = new ArrayList<>(2);

        if (recognitionBadgeSettings != null && recognitionBadgeSettings.isEnableAllTab != null && recognitionBadgeSettings.isEnableAllTab.equalsIgnoreCase("true")) {
            AppSettings allrecog = new AppSettings();
            allrecog.optionCode = String.valueOf(TABKEY_ALL);
            // Prefixing "" turns a null label into the text "null" instead of passing null to the
            // tab.
            allrecog.name = "" + recognitionBadgeSettings.allTabLabel;
            alltabSettings.add(allrecog);
        }
        if (recognitionBadgeSettings != null && recognitionBadgeSettings.isEnableMyRcgnTab != null && recognitionBadgeSettings.isEnableMyRcgnTab.equalsIgnoreCase("true")) {
            AppSettings myrecog = new AppSettings();
            myrecog.optionCode = String.valueOf(TABKEY_MY);
            myrecog.name = "" + recognitionBadgeSettings.myRcgnTabLabel;
            alltabSettings.add(myrecog);
        }
    }

    /**
     * Rebuilds the tab bar from alltabSettings and selects selectedTab, or the first tab when none
     * is set. Selecting a tab fires the listener, which loads that tab's list.
     */
    private void populateTabs() {

        // Clearing first keeps repeated calls from refresh or fetch completion from adding
        // duplicate tabs.
        tab_layout.removeAllTabs();

        if (alltabSettings != null && !alltabSettings.isEmpty()) {
            for (AppSettings appSettings : alltabSettings) {
                if (appSettings != null) {
                    TabLayout.Tab tab = tab_layout.newTab();
                    tab.setTag(appSettings.optionCode);
                    tab.setText(appSettings.name);
                    // Tabs are added without selecting them, so no selection event fires before
                    // the listener exists.
                    tab_layout.addTab(tab, false);
                }
            }
        }

        // The listener must be registered before the loop below, because tab.select() is what
        // triggers populateViewPerTab.
        tabSelection();

        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);

            // When no tab was chosen yet, the first tab's tag becomes the selection. For example,
            // with only My enabled, selectedTab becomes "2".
            if (UtilClass.isNullOrBlank(selectedTab)) {
                if (i == 0) {
                    selectedTab = tab.getTag().toString();
                }
            }

            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
            }
        }

        // With one tab the bar is hidden, since there is nothing to switch between. With none, the
        // search is hidden too and the settings' default message is shown.
        if (tab_layout.getTabCount() == 1) {
            tab_layout.setVisibility(View.GONE);
        } else if (tab_layout.getTabCount() == 0) {
            tab_layout.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
            if (recognitionBadgeSettings != null)
                tvNorecord.setText("" + recognitionBadgeSettings.defaultMsg);
        }
    }

    /**
     * Maps the selected tab's tag to a key, stores it in selectedTab and loads that tab's view.
     * Tags other than 1 and 2 are ignored, and unselect and reselect do nothing.
     */
    private void tabSelection() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (Integer.parseInt(tab.getTag().toString())) {
                    case TABKEY_ALL:
                        selectedTab = String.valueOf(TABKEY_ALL);
                        populateViewPerTab(tab.getTag().toString());
                        break;
                    case TABKEY_MY:
                        selectedTab = String.valueOf(TABKEY_MY);
                        populateViewPerTab(tab.getTag().toString());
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
     * Resets the screen for the given tab key. It hides every list area, queries the database with
     * that tab's badge filter, and shows either the list or the no-record panel. The filter icon
     * is updated to show whether a filter is active.
     */
    private void populateViewPerTab(String selectedTab) {
        // Clearing the query without submitting means a newly shown tab starts unnarrowed by name.
        vw_search.setQuery("", false);
        vw_search.clearFocus();

        switch (Integer.parseInt(selectedTab)) {
            case TABKEY_ALL:
                recycler_view.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.GONE);
                rvMyRecognition.setVisibility(View.GONE);
                rvBadge.setVisibility(View.GONE);
                rl_no_record.setVisibility(View.GONE);
                if (recognitionBadgeSettings != null && recognitionBadgeSettings.isRecognitionEnable != null && recognitionBadgeSettings.isRecognitionEnable.equalsIgnoreCase("true")) {
                    mActivity.databaseHandler.open();
                    // A null user ID requests recognitions for the whole event, narrowed by the
                    // All tab's badge filter.
                    recognitionList = mActivity.databaseHandler.getAllRecognition(mActivity.util.currentevents.eventID, null, filterString);
                    mActivity.databaseHandler.close();
                    if (recognitionList == null || recognitionList.isEmpty()) {
                        rl_no_record.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);
                        tvNorecord.setText(R.string.no_record);
                    } else {
                        adapter.refreshData(recognitionList);
                        recycler_view.setVisibility(View.VISIBLE);
                        rl_no_record.setVisibility(View.GONE);
                    }

                    // A null filter string shows the plain filter icon; any non-null string shows
                    // the applied-filter icon.
                    if (filterString == null)
                        iv_filter.setImageResource(R.drawable.filter_photowall);
                    else
                        iv_filter.setImageResource(R.drawable.filter_applied);
                } else {
                    rl_no_record.setVisibility(View.VISIBLE);
                    if (recognitionBadgeSettings != null)
                        tvNorecord.setText("" + recognitionBadgeSettings.defaultMsg);
                }
                break;
            case TABKEY_MY:
                recycler_view.setVisibility(View.GONE);
                // Only the My tab shows nestedScrollView, which the All tab keeps hidden.
                nestedScrollView.setVisibility(View.VISIBLE);
                rvMyRecognition.setVisibility(View.GONE);
                rvBadge.setVisibility(View.GONE);
                rl_no_record.setVisibility(View.GONE);
                //get data from data base and refresh recycler view
                if (recognitionBadgeSettings != null && recognitionBadgeSettings.isRecognitionEnable != null && recognitionBadgeSettings.isRecognitionEnable.equalsIgnoreCase("true")) {
                    mActivity.databaseHandler.open();
                    // Badge counts for the current user fill the horizontal strip. An empty or
                    // null result hides the strip.
                    ArrayList<RecognitionBadge> userBadge = mActivity.databaseHandler.getAllRecognitionBadgeCountByUser(mActivity.util.currentevents.eventID, mActivity.util.user.userID, false);
                    // The user ID limits this query to the current user's recognitions, narrowed
                    // by the My tab's own filter.
                    myRecognitionList = mActivity.databaseHandler.getAllRecognition(mActivity.util.currentevents.eventID, mActivity.util.user.userID, filterMyRecogString);
                    mActivity.databaseHandler.close();

                    RecognitionBadgeRecycleViewAdapter recognitionBadgeRecycleViewAdapter = null;
                    if (userBadge != null && !userBadge.isEmpty()) {
                        // Badge items in the strip have a click listener that does nothing.
                        recognitionBadgeRecycleViewAdapter = new RecognitionBadgeRecycleViewAdapter(mActivity, userBadge, mActivity.util.currentevents.Branding.getIconback(), new RecycleViewAdapterItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, Object object) {
                            }
                        });
                        rvBadge.setVisibility(View.VISIBLE);
                        rvBadge.setAdapter(recognitionBadgeRecycleViewAdapter);
                    } else {
                        rvBadge.setVisibility(View.GONE);
                    }

                    if (myRecognitionList == null || myRecognitionList.isEmpty()) {
                        rl_no_record.setVisibility(View.VISIBLE);
                        tvNorecord.setText(R.string.no_record);
                        rvMyRecognition.setVisibility(View.GONE);
                    } else {
                        myRecogAdapter.refreshData(myRecognitionList);
                        rvMyRecognition.setVisibility(View.VISIBLE);
                        rl_no_record.setVisibility(View.GONE);
                    }

                    if (filterMyRecogString == null)
                        iv_filter.setImageResource(R.drawable.filter_photowall);
                    else
                        iv_filter.setImageResource(R.drawable.filter_applied);
                } else {
                    rl_no_record.setVisibility(View.VISIBLE);
                    if (recognitionBadgeSettings != null)
                        tvNorecord.setText("" + recognitionBadgeSettings.defaultMsg);
                }

                break;
        }
    }


    @Override
    public void onResume() {
        // While this screen is resumed, touches above the sliding menu do not open it; onPause
        // restores full-screen touch mode.
        super.onResume();
        mActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        mActivity.setNotificationStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity's bell container is hidden when leaving the screen; onCreateView and
        // onResume refresh its state through setNotificationStatus.
        bell_rell.setVisibility(View.GONE);
        mActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

    /**
     * Applies a vertical layout manager, the default animator and a fixed size to the given list.
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(defaultItemAnimator);
        recyclerView.setHasFixedSize(true);

        // The layoutManager field is the manager finally installed on recycler_view; the scroll
        // listener reads positions from it.
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int total = layoutManager.getItemCount();
                if (selectedTab.equalsIgnoreCase(String.valueOf(TABKEY_ALL))) {
                    vw_search.getQuery().length();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(mActivity)) {
            new RecognitionGetTask(mActivity, mActivity.databaseHandler, false, null, new CompleteTask() {
                @Override
                public void completeTask(Object object) {
                    if (RecognitionFragment.this.isAdded()) {
                        // initDataBase runs again before populateTabs, so tabs enabled or disabled
                        // on the server appear after a refresh.
                        initDataBase();
                        populateTabs();
                        if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
                            swipe_refresh.setRefreshing(false);
                        }
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, "0");
        } else {
            initDataBase();
            populateTabs();
            if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false);
            }
        }
    }


    @Override
    public void branding(View view) {
        tab_layout.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());


        iv_filter.setBackgroundColor(mActivity.util.currentevents.Branding.getIconback());
    }

    /**
     * Loads all event badges and marks those whose IDs appear in filterstring. It then shows a
     * full-width dialog where tapping a badge toggles it. Pressing the dialog button applies the
     * checked badges as the current tab's filter. A null badge list opens no dialog.
     */
    void showRecognizeFilterPopup(String filterstring) {
        mActivity.databaseHandler.open();
        ArrayList<RecognitionBadge> badges = mActivity.databaseHandler.getAllRecognitionBadge(mActivity.util.currentevents.eventID);
        mActivity.databaseHandler.close();
        if (badges != null) {
            if (filterstring != null && filterstring.length() > 0) {
                // The string is split on commas and matched case-insensitively. For example, "3,7"
                // checks the badges with IDs 3 and 7. Each inner loop stops at the first matching
                // badge.
                String[] badgeIds = filterstring.split(",");
                for (int i = 0; i < badgeIds.length; i++) {
                    for (RecognitionBadge badge : badges) {
                        if (badge.badgeID.equalsIgnoreCase(badgeIds[i])) {
                            badge.isChecked = true;
                            break;
                        }
                    }
                }
            }

            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.recognition_badge_filter_popup);
            // The dialog is cancelable, so dismissing it by back or outside touch leaves the
            // filter unchanged; only the button below applies it.
            dialog.setCancelable(true);


            RecyclerView rvBadge = dialog.findViewById(R.id.rvBadge);
            rvBadge.setHasFixedSize(true);
            LinearLayoutManager horizontalManager = new LinearLayoutManager(mActivity);
            horizontalManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvBadge.setLayoutManager(horizontalManager);

            // Tapping a badge flips its isChecked flag and redraws the list. Nothing is applied
            // until the button is pressed.
            badgeFilterAdapter = new RecognitionBadgeFilterAdapter(mActivity, badges, new RecycleViewAdapterItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object object) {
                    if (object instanceof RecognitionBadge) {
                        ((RecognitionBadge) object).isChecked = !((RecognitionBadge) object).isChecked;
                        badgeFilterAdapter.notifyDataSetChanged();
                    }
                }
            });
            rvBadge.setAdapter(badgeFilterAdapter);

            //header
            TextView title = dialog.findViewById(R.id.tv_title);
            title.setText("Filter by badge");
            title.setTextColor(mActivity.util.currentevents.Branding.getFont());
            Button cancelButton = dialog.findViewById(R.id.btn_csdialog_cancel);
            cancelButton.setTextColor(mActivity.util.currentevents.Branding.getFont());
            View separator = dialog.findViewById(R.id.view_sep);
            separator.setBackgroundColor(mActivity.util.currentevents.Branding.getFont());
            View bottom = dialog.findViewById(R.id.view_bottom);
            bottom.setBackgroundColor(mActivity.util.currentevents.Branding.getFont());

            //button Click Event
            cancelButton.setOnClickListener(new View.OnClickListener() {
                // Despite its name, this button applies the selection. It dismisses the dialog and
                // joins the checked badge IDs in adapter order. It then stores the result for the
                // current tab and reloads that tab's list from the database.
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    String filterStr = null;
                    // With badges 2 and 5 checked, filterStr becomes "2,5". With none checked, it
                    // stays null, which clears the filter.
                    int itemCount = badgeFilterAdapter.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        RecognitionBadge badge = badgeFilterAdapter.getBadgeByPosition(i);
                        if (badge != null && badge.isChecked) {
                            if (filterStr == null) {
                                filterStr = new String(badge.badgeID);
                            } else {
                                filterStr += "," + badge.badgeID;
                            }
                        }
                    }

                    if (filterStr == null)
                        iv_filter.setImageResource(R.drawable.filter_photowall);
                    else
                        iv_filter.setImageResource(R.drawable.filter_applied);


                    ArrayList<Recognition> recognitions = null;

                    // After reloading with the new filter, the text still in the search box is
                    // applied again, so name search and badge filter combine.
                    if (selectedTab.equalsIgnoreCase(String.valueOf(TABKEY_ALL))) {
                        filterString = filterStr;

                        mActivity.databaseHandler.open();
                        recognitionList = mActivity.databaseHandler.getAllRecognition(mActivity.util.currentevents.eventID, null, filterString);
                        mActivity.databaseHandler.close();

                        recognitions = getSearchResult(recognitionList, vw_search.getQuery().toString(), mDisplayFormat, false);
                        adapter.refreshData(recognitions);
                        if (recognitions == null || recognitions.isEmpty()) {
                            rl_no_record.setVisibility(View.VISIBLE);
                            tvNorecord.setText(R.string.no_record);
                            recycler_view.setVisibility(View.GONE);
                        } else {
                            rl_no_record.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.VISIBLE);
                        }
                    } else if (selectedTab.equalsIgnoreCase(String.valueOf(TABKEY_MY))) {
                        filterMyRecogString = filterStr;

                        mActivity.databaseHandler.open();
                        myRecognitionList = mActivity.databaseHandler.getAllRecognition(mActivity.util.currentevents.eventID, mActivity.util.user.userID, filterMyRecogString);
                        mActivity.databaseHandler.close();

                        recognitions = getSearchResult(myRecognitionList, vw_search.getQuery().toString(), mDisplayFormat, true);
                        myRecogAdapter.refreshData(recognitions);
                        if (recognitions == null || recognitions.isEmpty()) {
                            rl_no_record.setVisibility(View.VISIBLE);
                            tvNorecord.setText(R.string.no_record);
                            rvMyRecognition.setVisibility(View.GONE);
                        } else {
                            rl_no_record.setVisibility(View.GONE);
                            rvMyRecognition.setVisibility(View.VISIBLE);
                        }
                    }

                    // Hides the soft keyboard if any view in the activity still has focus.
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                }
            });
            //----------------------------------------------------------------------------------

            //----- set popup screen width
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            // The dialog window is widened to the full display width.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = display.getWidth();
            window.setAttributes(wlp);
            //---------------------------

            dialog.show();
        }
    }

    /**
     * Returns a new list, never null. A null or empty input gives an empty list, and a blank query
     * gives a copy of all items. Otherwise, it keeps the items whose lowercased full name contains
     * the lowercased query, with names built in the display format order.
     */
    ArrayList<Recognition> getSearchResult(ArrayList<Recognition> recognitions, String srchStr, String mDisplayFormat, boolean isMyRecog) {
        ArrayList<Recognition> searchRecog = new ArrayList<>();
        if (recognitions != null && !recognitions.isEmpty()) {
            if (srchStr != null && srchStr.trim().length() > 0) {
                // Only the emptiness test trims; the query is matched with its spaces kept. "ann"
                // with format "2" matches a recognizee "Anna Smith", because "anna smith" contains
                // it.
                srchStr = srchStr.toLowerCase();
                String comparefullname = "";
                for (Recognition recog : recognitions) {
                    // "1" = last name first, "2" = first name first
                    if (isMyRecog) {
                        if (mDisplayFormat.equalsIgnoreCase("1")) {
                            comparefullname = recog.recognizerLastName + " " + recog.recognizerFirstName;
                        } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                            comparefullname = recog.recognizerFirstName + " " + recog.recognizerLastName;
                        }
                        comparefullname = comparefullname.toLowerCase();
                        if (comparefullname.indexOf(srchStr) > -1) {
                            searchRecog.add(recog);
                        }

                    } else {
                        // On the All tab, the recognizee's name is tried first, and the
                        // recognizer's only when that fails. Each item is therefore added at most
                        // once.
                        if (mDisplayFormat.equalsIgnoreCase("1")) {
                            comparefullname = recog.recognizeeLastName + " " + recog.recognizeeFirstName;
                        } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                            comparefullname = recog.recognizeeFirstName + " " + recog.recognizeeLastName;
                        }
                        comparefullname = comparefullname.toLowerCase();

                        if (comparefullname.indexOf(srchStr) > -1) {
                            searchRecog.add(recog);
                        } else {
                            if (mDisplayFormat.equalsIgnoreCase("1")) {
                                comparefullname = recog.recognizerLastName + " " + recog.recognizerFirstName;
                            } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                                comparefullname = recog.recognizerFirstName + " " + recog.recognizerLastName;
                            }
                            comparefullname = comparefullname.toLowerCase();
                            if (comparefullname.indexOf(srchStr) > -1) {
                                searchRecog.add(recog);
                            }
                        }
                    }
                }
            } else {
                searchRecog.addAll(recognitions);
            }
        }
        return searchRecog;
    }

}
