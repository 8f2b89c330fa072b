/*
 * Shows two question-and-answer lists on one screen and switches between them with a two-tab
 * TabLayout. onCreateView sets up both RecyclerViews and their adapters, builds the tabs from two
 * AppSettings entries whose optionCode tags hold the tab keys, and then selects the first tab.
 * Selecting that tab fires the tab listener, which stores the key in selectedTab and calls
 * populateViewPerTab. populateViewPerTab shows one list, hides the other and gives the matching
 * adapter a freshly built list. The pull-to-refresh listener and the scroll-up check also read
 * selectedTab, so a refresh reloads whichever tab is showing and then stops the spinner.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.MyQARecycleViewAdapter;
import ws.e2m.main.adapters.SocialAnswersRecycleviewAdapter;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.MyQA;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class Social_QA_Fragment extends Fragment {
    /**
     * Same object as m_activity, cast to MainHome_Activity once in onCreateView; it stays null
     * until then.
     */
    MainHome_Activity activity;
    Activity m_activity;
    TextView tv_header;
    TextView tv_no_result;
    TabLayout tab_layout;
    ArrayList<AppSettings> alltabSettings;
    /**
     * Key of the visible tab, either TABKEY_MY_QA or TABKEY_SOCIAL_QA. It is -1 until onCreateView
     * picks a default, and any value of zero or below counts as "not chosen" in the default-tab
     * loop.
     */
    int selectedTab = -1;
    /**
     * Tab keys are stored as strings in each tab's tag and parsed back to int in onTabSelected, so
     * they must stay distinct and above zero for the default-tab check to work.
     */
    final int TABKEY_MY_QA = 1;
    final int TABKEY_SOCIAL_QA = 2;
    RecyclerView rv_my_qa;
    RecyclerView rv_social_qa;
    /**
     * Created empty in onCreateView and refilled through refreshData each time the My Q&A tab is
     * populated; populateListView skips the refresh while it is null.
     */
    MyQARecycleViewAdapter myQARecycleViewAdapter;
    SocialAnswersRecycleviewAdapter socialAnswersRecycleviewAdapter;
    TextView tvNorecord;
    RelativeLayout rl_progressBar;

    GeneralSwipeRefreshLayout swipeRefreshLayout;


    /**
     * Keeps the host activity for onCreateView, which casts it to MainHome_Activity; those casts
     * fail with any other host class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }
    /**
     * Builds the screen in a fixed order: inflate, refresh and scroll listeners, both lists with
     * adapters, tabs and tab listener, then default selection. Selection must come last, because
     * selecting the first tab fires the listener, and the listener needs both adapters in place to
     * populate a list straight away.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.social_qa_fragment, container, false);

        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
        activity = (MainHome_Activity) m_activity;
        activity.setBackground((RelativeLayout) view.findViewById(R.id.rl_social_qa));
        tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);

        swipeRefreshLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The isAdded check drops a refresh callback that arrives after the fragment has
                // left its activity. The reload uses the tab in selectedTab, and both populate
                // methods switch the spinner off.
                if(isAdded())populateViewPerTab(selectedTab);
            }
        });
        swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // An empty list (no first child) reports false here, so pull-to-refresh can
                // start while the list is empty; rv_my_qa and rv_social_qa are assigned below
                // and must be set before the first scroll check.
                return selectedTab==TABKEY_MY_QA?(rv_my_qa.getChildAt(0) != null && rv_my_qa.getChildAt(0).getTop() < 0):(rv_social_qa.getChildAt(0) != null && rv_social_qa.getChildAt(0).getTop() < 0);
            }
        });

        rv_my_qa = (RecyclerView) view.findViewById(R.id.rv_my_qa);
        rv_my_qa.setLayoutManager(new LinearLayoutManager(activity));
        myQARecycleViewAdapter = new MyQARecycleViewAdapter(new ArrayList<>(), new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // Adapter position of the row that is open now, or -1 if none is open. That row is
                // collapsed first, so at most one row stays open.
                int selectedItem = myQARecycleViewAdapter.getSelectedItem();
                // findViewHolderForAdapterPosition returns null when the row is off screen or the
                // position is -1, hence the null check. The adapter's stored selection is still
                // updated below either way.
                MyQARecycleViewAdapter.MyQAViewHolder viewHolder = (MyQARecycleViewAdapter.MyQAViewHolder)rv_my_qa.findViewHolderForAdapterPosition(selectedItem);
                if (viewHolder != null) {
                    viewHolder.expandableLayout.collapse();
                    viewHolder.iv_dn_arrow.setImageResource(R.drawable.menu_arrow_down);
                }

                // Tapping the open row again only closes it. For example, with row 3 open, tapping
                // 3 leaves no row open, while tapping 5 closes 3 and opens 5.
                if (position == selectedItem) {
                    myQARecycleViewAdapter.setSelectedItem(-1); // Collapse if already expanded
                } else {
                    // Looks up the tapped row's holder to expand it and turn its arrow up, so the
                    // arrow icon always matches the expanded state.
                    MyQARecycleViewAdapter.MyQAViewHolder mholder = (MyQARecycleViewAdapter.MyQAViewHolder) rv_my_qa.findViewHolderForAdapterPosition(position);
                    mholder.expandableLayout.expand();
                    mholder.iv_dn_arrow.setImageResource(R.drawable.menu_arrow_up);
                    myQARecycleViewAdapter.setSelectedItem(position); // Expand new item
                }

            }
        }, new MyQARecycleViewAdapter.RecycleViewAdapterExpandItemListener() {
            @Override
            public void onExpansionUpdate(int position) {
                rv_my_qa.smoothScrollToPosition(position); // Scroll to make the expanded view visible
            }
        });
        rv_my_qa.setAdapter(myQARecycleViewAdapter);

        rv_social_qa = (RecyclerView) view.findViewById(R.id.rv_social_qa);
        rv_social_qa.setLayoutManager(new LinearLayoutManager(activity));
        // The social list's click listener is empty, so taps on its rows trigger nothing from this
        // fragment.
        socialAnswersRecycleviewAdapter = new SocialAnswersRecycleviewAdapter(new ArrayList<>(), new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
            }
        });
        rv_social_qa.setAdapter(socialAnswersRecycleviewAdapter);

        tab_layout = view.findViewById(R.id.tab);
        // The tab strip colour comes from the current event's branding, so
        // activity.util.currentevents must be set before this view is created.
        tab_layout.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        //add tab according to AppSettings
        alltabSettings = new ArrayList<>(2);

        // Each entry carries the tab key as a string in optionCode and the tab label in name; the
        // loop below turns every non-null entry into one tab, in list order.
        AppSettings htt = new AppSettings();
        htt.optionCode = String.valueOf(TABKEY_MY_QA);
        htt.name = "MyQ&A";
        alltabSettings.add(htt);

        htt = new AppSettings();
        htt.optionCode = String.valueOf(TABKEY_SOCIAL_QA);
        htt.name = "SocialQ&A";
        alltabSettings.add(htt);

        if (alltabSettings != null && !alltabSettings.isEmpty()) {
            for (AppSettings appSettings : alltabSettings) {
                if (appSettings != null) {
                    TabLayout.Tab tab = tab_layout.newTab();
                    tab.setTag(appSettings.optionCode);
                    tab.setText(appSettings.name);
                    // Tabs are added unselected, so no selection event fires before the listener
                    // is attached below.
                    tab_layout.addTab(tab, false);
                }
            }
        }

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the optionCode string set above, and parsing it gives back the tab
                // key. A key that matches no case leaves selectedTab unchanged and loads nothing.
                String tagId = tab.getTag().toString();
                switch (Integer.parseInt(tagId)) {
                    case TABKEY_MY_QA:
                        selectedTab = TABKEY_MY_QA;
                        populateViewPerTab(selectedTab);
                        break;
                    case TABKEY_SOCIAL_QA:
                        selectedTab = TABKEY_SOCIAL_QA;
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

        //set selected TAB
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            // When no tab has been chosen yet (selectedTab is -1), the first tab's key becomes the
            // default; with the tabs built above, that is TABKEY_MY_QA (1).
            if (selectedTab <= 0) {
                if (i == 0) {
                    selectedTab = Integer.parseInt(tab.getTag().toString());
                }
            }
            if (tab != null && tab.getTag().toString().equalsIgnoreCase(String.valueOf(selectedTab))) {
                // Selecting a tab that is not yet selected fires onTabSelected, so the default
                // tab's list is populated on first display.
                tab.select();
            }
        }

        // A single tab needs no switcher, so the strip is hidden; with the two tabs built here it
        // stays visible.
        if (tab_layout.getTabCount() == 1) {
            tab_layout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Routes a tab key to the matching populate method; any other key leaves both lists as they
     * are.
     */
    private void populateViewPerTab(int selectedTab) {
        switch (selectedTab){
            case TABKEY_MY_QA:
                populateMyQA();
                break;
            case TABKEY_SOCIAL_QA:
                populateSocialQA();
                break;
        }
    }

    /**
     * Shows only the My Q&A list and reloads it with a newly built data list.
     */
    void populateMyQA(){
        rv_my_qa.setVisibility(View.VISIBLE);
        rv_social_qa.setVisibility(View.GONE);
        populateListView(getdataObject());
    }
    /**
     * Builds a new list of ten fixed MyQA entries on every call, so each refresh replaces the
     * adapter's data with equal content.
     */
    ArrayList<MyQA> getdataObject(){
        ArrayList<MyQA> qaArrayList = new ArrayList<>();
        MyQA myQA = new MyQA();
        myQA.question = "Question question 1";
        myQA.answers = "Answer1 Answer1 Answer1 Answer1 Answer1 Answer1 Answer1 Answer1 Answer1 Answer1 Answer1 Answer1 Answer1";
        qaArrayList.add(myQA);
        MyQA myQA2 = new MyQA();
        myQA2.question = "Question question 2";
        myQA2.answers = "Answer2 Answer2 Answer2 Answer2 Answer2 Answer2 Answer2 Answer2 Answer2";
        qaArrayList.add(myQA2);
        MyQA myQA3 = new MyQA();
        myQA3.question = "Question question 3";
        myQA3.answers = "Answer3 Answer3 Answer3 Answer3 Answer3 Answer3 Answer3 Answer3 Answer3 Answer3 ";
        qaArrayList.add(myQA3);
        MyQA myQA4 = new MyQA();
        myQA4.question = "Question question 4";
        myQA4.answers = "Answer4 Answer4 Answer4 Answer4 Answer4 Answer4 Answer4 Answer4 Answer4 Answer4 Answer4 Answer4 Answer4";
        qaArrayList.add(myQA4);
        MyQA myQA5 = new MyQA();
        myQA5.question = "Question question 5";
        myQA5.answers = "Answer5 Answer5 Answer5 Answer5 Answer5 Answer5 Answer5 Answer5 ";
        qaArrayList.add(myQA5);
        MyQA myQA6 = new MyQA();
        myQA6.question = "Question question 6";
        myQA6.answers = "Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6";
        qaArrayList.add(myQA6);
        MyQA myQA7 = new MyQA();
        myQA7.question = "Question question 7";
        myQA7.answers = "Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7";
        qaArrayList.add(myQA7);
        MyQA myQA8 = new MyQA();
        myQA8.question = "Question question 8";
        myQA8.answers = "Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8";
        qaArrayList.add(myQA8);
        MyQA myQA9 = new MyQA();
        myQA9.question = "Question question 9";
        myQA9.answers = "Answer9 Answer9 Answer9 Answer9 Answer9 Answer9 Answer9 Answer9 Answer9 Answer9 Answer9";
        qaArrayList.add(myQA9);
        MyQA myQA10 = new MyQA();
        myQA10.question = "Question question 10";
        myQA10.answers = "Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10";
        qaArrayList.add(myQA10);
        return qaArrayList;
    }

    /**
     * Same shape as getdataObject: ten MyQA entries built fresh on every call for the social tab,
     * with longer answer text in the first five entries.
     */
    ArrayList<MyQA> getSocialdataObject(){
        ArrayList<MyQA> qaArrayList = new ArrayList<>();
        MyQA myQA = new MyQA();
        myQA.question = "Question question 1";
        myQA.answers = "The Activity class is a crucial component of an Android app, and the way activities are launched and put together is a fundamental part of the platform's application model. Unlike programming paradigms in which apps are launched with a main() method, the Android system initiates code in an Activity instance by invoking specific callback methods that correspond to specific stages of its lifecycle";
        qaArrayList.add(myQA);
        MyQA myQA2 = new MyQA();
        myQA2.question = "Question question 2";
        myQA2.answers = "When an app enters multi-window mode, available in Android 7.0 (API level 24)and higher, the system notifies the currently running activity of a configuration change, thus going through the lifecycle transitions described above. This behavior also occurs if an app already in multi-window mode gets resized. Your activity can handle the configuration change itself, or it can allow the system to destroy the activity and recreate it with the new dimensions";
        qaArrayList.add(myQA2);
        MyQA myQA3 = new MyQA();
        myQA3.question = "Question question 3";
        myQA3.answers = "If you override the onBackPressed() method, we still highly recommend that you invoke super.onBackPressed() from your overridden method. Otherwise the Back button behavior may be jarring to the user.";
        qaArrayList.add(myQA3);
        MyQA myQA4 = new MyQA();
        myQA4.question = "Question question 4";
        myQA4.answers = "A Fragment represents a behavior or a portion of user interface in a FragmentActivity. You can combine multiple fragments in a single activity to build a multi-pane UI and reuse a fragment in multiple activities.";
        qaArrayList.add(myQA4);
        MyQA myQA5 = new MyQA();
        myQA5.question = "Question question 5";
        myQA5.answers = "Each transaction is a set of changes that you want to perform at the same time. You can set up all the changes you want to perform for a given transaction using methods such as add(), remove(), and replace(). Then, to apply the transaction to the activity, you must call commit()";
        qaArrayList.add(myQA5);
        MyQA myQA6 = new MyQA();
        myQA6.question = "Question question 6";
        myQA6.answers = "Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6 Answer6";
        qaArrayList.add(myQA6);
        MyQA myQA7 = new MyQA();
        myQA7.question = "Question question 7";
        myQA7.answers = "Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7 Answer7";
        qaArrayList.add(myQA7);
        MyQA myQA8 = new MyQA();
        myQA8.question = "Question question 8";
        myQA8.answers = "Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8 Answer8";
        qaArrayList.add(myQA8);
        MyQA myQA9 = new MyQA();
        myQA9.question = "Question question 9";
        myQA9.answers = "Answer9 Answer9 Answer9 Answer9 Answer9 Answer9 Answer9 Answer9 Answer9 Answer9 Answer9";
        qaArrayList.add(myQA9);
        MyQA myQA10 = new MyQA();
        myQA10.question = "Question question 10";
        myQA10.answers = "Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10 Answer10";
        qaArrayList.add(myQA10);
        return qaArrayList;
    }

    /**
     * Shows only the social list and reloads it with a newly built data list.
     */
    void populateSocialQA(){
        rv_my_qa.setVisibility(View.GONE);
        rv_social_qa.setVisibility(View.VISIBLE);
        populateSocialListView(getSocialdataObject());
    }
    /**
     * Hands the list to the adapter, shows the no-result text when the list is null or empty, and
     * stops the spinner if a pull started this load. Both tabs share tv_no_result, so the tab
     * populated last decides whether it is visible.
     */
    private void populateListView(ArrayList<MyQA> qaArrayList) {
        if (myQARecycleViewAdapter != null) {
            myQARecycleViewAdapter.refreshData(qaArrayList);
        }

        if (qaArrayList == null || qaArrayList.isEmpty()) {
            tv_no_result.setVisibility((View.VISIBLE));
        } else {
            tv_no_result.setVisibility((View.GONE));
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * Mirror of populateListView for the social adapter; keep the empty-state and refresh handling
     * of the two methods in step.
     */
    private void populateSocialListView(ArrayList<MyQA> social_qaArrayList) {
        if (socialAnswersRecycleviewAdapter != null) {
            socialAnswersRecycleviewAdapter.refreshData(social_qaArrayList);
        }

        if (social_qaArrayList == null || social_qaArrayList.isEmpty()) {
            tv_no_result.setVisibility((View.VISIBLE));
        } else {
            tv_no_result.setVisibility((View.GONE));
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
