/*
 * Shows an event's abstracts in one of three tabbed, grouped lists: topics by category, abstracts
 * by topic and abstracts by poster board, all read from the local database through the activity's
 * DataBaseHandler. The tab tag held in selectedTab ("63", "64" or "72") decides which fetch method
 * fills the grouped Pair lists, and populateList then builds a fresh adapter and shows that list
 * or the no-result view. The search box filters those grouped lists in memory into the templist
 * fields, while the multi-choice filter dialog re-queries the database for the rows checked in it.
 * Tapping a topic in the category list switches to the topic tab narrowed to that topic, and
 * tapping an abstract opens its description fragment. Scroll position per tab is saved in onPause
 * and restored in onResume, and pull-to-refresh syncs when online before reloading the current
 * tab.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AbstractFilterCategoryAdapter;
import ws.e2m.main.adapters.AbstractFilterPosterBoardNumberAdapter;
import ws.e2m.main.adapters.AbstractFilterTopicAdapter;
import ws.e2m.main.adapters.CatTopicAdapter;
import ws.e2m.main.adapters.PostNumberAbstractAdapter;
import ws.e2m.main.adapters.TopicAbstractAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AbstractChild;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.CategoryChildABS;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PosterBoardNumber;
import ws.e2m.main.models.TopicChild;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Nearly every lifecycle and click path casts m_activity to MainHome_Activity to reach the current
 * event, branding, utilities and database, so the fragment must be attached to that activity.
 */
public class Abstract_main_fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    /**
     * A view owned by the activity, found by id there and hidden whenever this fragment pauses.
     */
    private RelativeLayout bell_rell;

    ImageView homebtn;
    /**
     * Topic tapped in the category list; it is handed to fetchSpecificTopic after the topic tab
     * has been selected.
     */
    TopicChild topicChild;
    TextView txt_topHeading;
    /**
     * Unfiltered grouped data per tab: each Pair holds a group heading and its children. Only the
     * list for the current tab is filled, and reset empties all three before a tab reloads.
     */
    List<Pair<String, List<TopicChild>>> listCatTopic;
    List<Pair<String, List<AbstractChild>>> listTopicAbstract;
    List<Pair<String, List<AbstractChild>>> listPosterBoardNumberAbstract;
    /**
     * Search results rebuilt from the full lists above on every query change, so clearing the
     * query brings back the complete data.
     */
    List<Pair<String, List<TopicChild>>> templistCatTopic;
    List<Pair<String, List<AbstractChild>>> templistTopicAbstract;
    List<Pair<String, List<AbstractChild>>> templistPosterBoardNumberAbstract;
    Activity m_activity;
    UtilClass util = UtilClass.getInstance();
    AlertDialog dialog;
    /**
     * Set to -1 whenever the view is created without coming back from a detail page, and left as
     * it is after a detail click.
     */
    int selectedfilterIndex = 0;
    HashMap<String, String> filterKeyMap;
    public ArrayList<CategoryChildABS> allCatList;
    public ArrayList<PosterBoardNumber> posterBoardNumbersList;
    public AppPreferences pref;
    public ArrayList<TopicChild> allTopicList;
    /**
     * Row checks of the last applied filter dialog, keyed by dialog position where 0 is the
     * synthetic All row. They pre-check rows when the dialog reopens and are cleared on any tab
     * change or category tap.
     */
    SparseBooleanArray checkedBooleanArray;
    private TabLayout tab_layout;
    private ArrayList<AppSettings> alltabSettings;
    public ArrayList<CategoryChildABS> selectedCatList;
    public ArrayList<TopicChild> selectedTopicList;
    public ArrayList<PosterBoardNumber> selectedPosterBoardNumberList;
    /**
     * Tag of the current tab: "63" categories, "64" topics, "72" poster numbers, empty until
     * populateTabs picks one. The field outlives view recreation, so the same tab is selected
     * again when the user comes back.
     */
    String selectedTab = "";
    /**
     * Set when an abstract opens its detail page, so the next onCreateView keeps
     * selectedfilterIndex instead of resetting it.
     */
    boolean isDetailClick = false;
    private GeneralSwipeRefreshLayout swipeLayout;
    /**
     * Saved scroll state per tab, each as a first visible position plus that row's offset from the
     * list's top padding; written in onPause and applied in onResume.
     */
    int scrollCatindex = 0, cattop = 0, scrollTopicindex = 0, topictop = 0, scrollpostnumberindex = 0, topicpostnumber = 0;
    private InputMethodManager imm;
    private int currentlistIndex = 0;

    /**
     * Only an Activity context is stored, and every later use of m_activity relies on it having
     * been set here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    AmazingListView listCategory, listTopic, listPosterNumber;
    LinearLayout ll_no_result;
    private SearchView vw_search;
    private ImageView iv_filter;
    String sessionTrackName;
    DataBaseHandler dbHandler;
    RelativeLayout rl_amaz_listview_cont;

    /**
     * Builds the view, wires the three lists, the swipe layout and the header, then loads the tab
     * given by selectedTab, or the first tab when none is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.abstract_main, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);

        tab_layout = view.findViewById(R.id.tab_layout);
        vw_search = view.findViewById(R.id.vw_search);
        // The home button, heading and bell sit in the activity's shared header, so they are found
        // on the activity rather than on this fragment's view.
        homebtn = m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);


        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        iv_filter = view.findViewById(R.id.iv_filter);
        iv_filter.setContentDescription("Filter");
        iv_filter.setVisibility(View.VISIBLE);
        iv_filter.setOnClickListener(this);
        imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        txt_topHeading = m_activity.findViewById(R.id.txt_topHeading);
        dbHandler = ((MainHome_Activity) m_activity).databaseHandler;
        // The grouped lists start empty on each view creation; the tab population at the end fills
        // the one for the chosen tab.
        listCatTopic = new ArrayList<>();
        listTopicAbstract = new ArrayList<>();
        listPosterBoardNumberAbstract = new ArrayList<>();
        templistCatTopic = new ArrayList<>();
        templistTopicAbstract = new ArrayList<>();
        templistPosterBoardNumberAbstract = new ArrayList<>();
        bell_rell = m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();

        // The heading comes from the database caption for this event; when that is null or blank,
        // the stored title for the same key is used.
        String detailTitle = ((MainHome_Activity) m_activity).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(98));
        System.out.println("detailTitle:=" + detailTitle);
        if (!UtilClass.isNullOrBlank(detailTitle)) {
            txt_topHeading.setText(detailTitle);
        } else {
            txt_topHeading.setText(dbHandler.getTitle(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(98)));
        }

        LinearLayout ll_abstract = view.findViewById(R.id.ll_abstract);
        ((MainHome_Activity) m_activity).setBackground(ll_abstract);

        ll_no_result = view.findViewById(R.id.ll_no_result);
        ll_no_result.setVisibility(View.GONE);

        rl_amaz_listview_cont = view.findViewById(R.id.rl_amaz_listview_cont);
        rl_amaz_listview_cont.setVisibility(View.VISIBLE);

        listCategory = view.findViewById(R.id.listCategory);
        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Index -1 is ignored.
                if (index > -1) {
                    topicChild = (TopicChild) listCategory.getAdapter().getItem(index);
                    // Setting the topic tag first makes the filter dialog, search and scroll
                    // saving treat the view as the topic list.
                    selectedTab = "64";

                    // These checks belong to the category dialog and would pre-check the wrong
                    // rows in the topic dialog.
                    if (checkedBooleanArray != null) {
                        checkedBooleanArray.clear();
                    }


                    // Selecting the topic tab fires the tab listener, which reloads every topic.
                    // fetchSpecificTopic then replaces that with the tapped topic alone, so the
                    // select has to come before the fetch.
                    for (int i = 0; i < tab_layout.getTabCount(); i++) {
                        TabLayout.Tab tab = tab_layout.getTabAt(i);
                        if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                            tab.select();
                            break;
                        }
                    }

                    fetchSpecificTopic(topicChild);
                }

            }
        });


        listTopic = view.findViewById(R.id.listTopic);
        listTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                if (index > -1) {
                    // Topic rows and poster rows both open the abstract detail page the same way.
                    AbstractChild abstractChild = (AbstractChild) listTopic.getAdapter().getItem(index);
                    callDetailsPage(abstractChild);
                }

            }
        });
        listPosterNumber = view.findViewById(R.id.listPosterNumber);

        listPosterNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                if (index > -1) {
                    AbstractChild abstractChild = (AbstractChild) listPosterNumber.getAdapter().getItem(index);
                    callDetailsPage(abstractChild);
                }

            }
        });
        // This fragment is the refresh listener, and its onRefresh reloads the current tab.
        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(Abstract_main_fragment.this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Tells the refresh layout whether the visible list can still scroll up. An empty
                // list does not count as scrollable, so pull-to-refresh can start on it.
                if (selectedTab.equalsIgnoreCase("63")) {
                    return listCategory.getChildAt(0) != null && listCategory.getChildAt(0).getTop() < 0;
                } else if (selectedTab.equalsIgnoreCase("64")) {
                    return listTopic.getChildAt(0) != null && listTopic.getChildAt(0).getTop() < 0;
                } else {
                    return listPosterNumber.getChildAt(0) != null && listPosterNumber.getChildAt(0).getTop() < 0;
                }

            }
        });

        // Coming back from a detail page consumes the flag; any other view creation resets the
        // filter index.
        if (isDetailClick) {
            isDetailClick = false;
        } else {
            selectedfilterIndex = -1;
        }

        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, ": Abstract-Category");

        if (((MainHome_Activity) m_activity).util.isTablet) {
            ((MainHome_Activity) m_activity).setListVisibility(true);
        }

        // Order matters: populateTabs selects and loads a tab and binds the search listener,
        // initSearchView then styles the search text, and branding colours the header, filter
        // button and tabs found earlier.
        populateTabs();
        initSearchView();
        branding(view);
        return view;
    }

    /**
     * Both clicks first hide the soft keyboard when a view has focus.
     */
    @Override
    public void onClick(View v) {

        if (m_activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
        }
        int id = v.getId();
        if (id == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();
        } else if (id == R.id.iv_filter) {
            // The query is cleared so the dialog, and the list it rebuilds, start from unsearched
            // data.
            vw_search.setQuery("", false);
            vw_search.clearFocus();
            // The dialog opens only when the current tab's source list has entries. For example,
            // on tab "72" with an empty posterBoardNumbersList a short toast is shown instead.
            if ((selectedTab.equalsIgnoreCase("63") && allCatList != null && !allCatList.isEmpty()) || (selectedTab.equalsIgnoreCase("64") && allTopicList != null && !allTopicList.isEmpty()) || (selectedTab.equalsIgnoreCase("72") && posterBoardNumbersList != null && !posterBoardNumbersList.isEmpty())) {
                openFilterDialog();
            } else {
                Toast.makeText(m_activity, R.string.no_filter, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Builds a multi-choice dialog with a synthetic All row at position 0 followed by the current
     * tab's full category, topic or poster list, pre-checked from checkedBooleanArray. The temp
     * lists are final so that the click listeners can read their sizes.
     */
    private void openFilterDialog() {
        String title = "";
        final ArrayList<CategoryChildABS> tempallCatList = new ArrayList<>();
        final ArrayList<TopicChild> tempallTopicList = new ArrayList<>();
        final ArrayList<PosterBoardNumber> tempallPosterBoardNumberList = new ArrayList<>();
        // The title follows the tab; any other tag leaves it empty.
        if (selectedTab.equalsIgnoreCase("63")) {
            title = "Filter by Category";
        } else if (selectedTab.equalsIgnoreCase("64")) {
            title = "Filter by Topic";
        } else if (selectedTab.equalsIgnoreCase("72")) {
            title = "Filter by Poster Number";
        }
        AlertDialog.Builder builder;
        LayoutInflater inflater = m_activity.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.filter_dialog, null);
        builder = new AlertDialog.Builder(m_activity);
        builder.setView(dialoglayout);
        ListView lv = dialoglayout.findViewById(R.id.listView);
        Button btn_csdialog_cancel = dialoglayout.findViewById(R.id.btn_csdialog_cancel);
        // The event's branding font colour is applied to the button, title and both separators.
        btn_csdialog_cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        (dialoglayout.findViewById(R.id.view_bottom)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView) dialoglayout.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        (dialoglayout.findViewById(R.id.view_sep)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView) dialoglayout.findViewById(R.id.tv_title)).setText(title);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Row 0 is All: tapping it copies its new checked state to every row. Tapping any
                // other row recounts the checks and ticks All only when the count equals the
                // number of non-All rows; an adapter of 4 rows (All plus 3) needs a count of 3.
                if (selectedTab.equalsIgnoreCase("63")) {
                    CategoryChildABS detailsRow = (CategoryChildABS) lv.getAdapter().getItem(index);
                    if (detailsRow != null && index == 0) {
                        SparseBooleanArray checked = lv.getCheckedItemPositions();

                        for (int i = 0; i < tempallCatList.size(); i++) {
                            lv.setItemChecked(i, checked.get(0));
                        }
                    } else if (detailsRow != null) {

                        SparseBooleanArray checked = lv.getCheckedItemPositions();
                        int countAll = lv.getAdapter().getCount();
                        int cnt = 0;
                        // The count covers positions 1 up to one less than the number of entries
                        // the checked array holds.
                        for (int i = 1; i < checked.size(); i++) {
                            if (checked.get(i)) {
                                cnt++;
                            }
                        }
                        if (cnt == countAll - 1) {
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(checked.size());
                    }
                } else if (selectedTab.equalsIgnoreCase("64")) {
                    // Same All-row handling as the category branch, applied to topics.
                    TopicChild detailsRow = (TopicChild) lv.getAdapter().getItem(index);
                    if (detailsRow != null && index == 0) {
                        SparseBooleanArray checked = lv.getCheckedItemPositions();

                        for (int i = 0; i < tempallTopicList.size(); i++) {
                            lv.setItemChecked(i, checked.get(0));
                        }
                    } else if (detailsRow != null) {

                        SparseBooleanArray checked = lv.getCheckedItemPositions();
                        int countAll = lv.getAdapter().getCount();
                        int cnt = 0;
                        for (int i = 1; i < checked.size(); i++) {
                            if (checked.get(i)) {
                                cnt++;
                            }
                        }
                        if (cnt == countAll - 1) {
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(checked.size());
                    }
                } else if (selectedTab.equalsIgnoreCase("72")) {
                    // Same All-row handling again, applied to poster board numbers.
                    PosterBoardNumber detailsRow = (PosterBoardNumber) lv.getAdapter().getItem(index);
                    if (detailsRow != null && index == 0) {
                        SparseBooleanArray checked = lv.getCheckedItemPositions();

                        for (int i = 0; i < tempallPosterBoardNumberList.size(); i++) {
                            lv.setItemChecked(i, checked.get(0));
                        }
                    } else if (detailsRow != null) {

                        SparseBooleanArray checked = lv.getCheckedItemPositions();
                        int countAll = lv.getAdapter().getCount();
                        int cnt = 0;
                        for (int i = 1; i < checked.size(); i++) {
                            if (checked.get(i)) {
                                cnt++;
                            }
                        }
                        if (cnt == countAll - 1) {
                            lv.setItemChecked(0, true);
                        } else {
                            lv.setItemChecked(0, false);
                        }
                        System.out.println(checked.size());
                    }
                }
            }
        });

        // Despite its id, this button applies the filter. It dismisses the dialog, collects every
        // checked position into the current tab's selected list (the All row included when
        // checked) and then re-queries that tab's data.
        btn_csdialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SparseBooleanArray checked = lv.getCheckedItemPositions();
                selectedCatList = new ArrayList<CategoryChildABS>();
                selectedTopicList = new ArrayList<TopicChild>();
                selectedPosterBoardNumberList = new ArrayList<PosterBoardNumber>();
                // The checked array can also hold false entries for rows that were unchecked, so
                // both the key and the value are tested.
                for (int i = 0; i < checked.size(); i++) {
                    // Item position in adapter
                    int position = checked.keyAt(i);

                    if (position != -1 && checked.valueAt(i)) {
                        if (selectedTab.equalsIgnoreCase("63")) {
                            CategoryChildABS categoryChild = (CategoryChildABS) lv.getAdapter().getItem(position);
                            selectedCatList.add(categoryChild);
                        } else if (selectedTab.equalsIgnoreCase("64")) {
                            TopicChild topicChild = (TopicChild) lv.getAdapter().getItem(position);
                            selectedTopicList.add(topicChild);
                        } else if (selectedTab.equalsIgnoreCase("72")) {
                            PosterBoardNumber posterBoardChild = (PosterBoardNumber) lv.getAdapter().getItem(position);
                            selectedPosterBoardNumberList.add(posterBoardChild);
                        }
                    }
                }
                if (selectedTab.equalsIgnoreCase("63")) {
                    // The array returned by the list view is stored and read back the next time
                    // the dialog opens, to restore these checks.
                    checkedBooleanArray = lv.getCheckedItemPositions();
                    fetchSpeceficCatData();
                } else if (selectedTab.equalsIgnoreCase("64")) {
                    checkedBooleanArray = lv.getCheckedItemPositions();
                    fetchSpecificTopicList();
                } else if (selectedTab.equalsIgnoreCase("72")) {
                    checkedBooleanArray = lv.getCheckedItemPositions();
                    fetchSpecificPosterBoardList();
                }


            }
        });


        // Position 0 holds the All entry with id -1, so dialog positions run one ahead of
        // allCatList indices.
        if (selectedTab.equalsIgnoreCase("63")) {
            CategoryChildABS categoryChild = new CategoryChildABS();
            categoryChild.categoryID = "-1";
            categoryChild.categoryName = "All";
            tempallCatList.add(categoryChild);
            tempallCatList.addAll(allCatList);
            lv.setAdapter(new AbstractFilterCategoryAdapter(Abstract_main_fragment.this, android.R.layout.simple_list_item_multiple_choice, tempallCatList));
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // Each row is unchecked first and checked again only if the saved array marks its
            // position, so rows the saved array does not mark stay unchecked.
            if (checkedBooleanArray != null) {
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    lv.setItemChecked(i, false);
                    if (checkedBooleanArray.get(i)) {
                        lv.setItemChecked(i, true);
                    }
                }
            }
        } else if (selectedTab.equalsIgnoreCase("64")) {
            TopicChild topicChild = new TopicChild();
            topicChild.typeID = "-1";
            topicChild.typeName = "All";
            tempallTopicList.add(topicChild);
            tempallTopicList.addAll(allTopicList);
            lv.setAdapter(new AbstractFilterTopicAdapter(Abstract_main_fragment.this, android.R.layout.simple_list_item_multiple_choice, tempallTopicList));
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            if (checkedBooleanArray != null) {
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    lv.setItemChecked(i, false);
                    if (checkedBooleanArray.get(i)) {
                        lv.setItemChecked(i, true);
                    }
                }
            }
        } else if (selectedTab.equalsIgnoreCase("72")) {
            PosterBoardNumber posterBoardNumber = new PosterBoardNumber();
            posterBoardNumber.PosterBoardID = "-1";
            posterBoardNumber.PosterBoardName = "All";
            tempallPosterBoardNumberList.add(posterBoardNumber);
            tempallPosterBoardNumberList.addAll(posterBoardNumbersList);
            lv.setAdapter(new AbstractFilterPosterBoardNumberAdapter(Abstract_main_fragment.this, android.R.layout.simple_list_item_multiple_choice, tempallPosterBoardNumberList));
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            if (checkedBooleanArray != null) {
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    lv.setItemChecked(i, false);
                    if (checkedBooleanArray.get(i)) {
                        lv.setItemChecked(i, true);
                    }
                }
            }
        }


        // The dialog is shown only when the list has at least one row, and its window is then set
        // to full width with wrapped height.
        dialog = builder.create();
        if (lv.getCount() >= 1) {
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the list for tabType using the matching argument and ignores the other two, which lets
     * callers pass search or filter results. A non-empty list hides the other lists and gets a
     * pinned header in the top-bar colour plus a new adapter. A null or empty list shows the
     * no-result view and hides the whole list container. An unknown tabType only makes the
     * container visible.
     */
    void populateList(String tabType, List<Pair<String, List<TopicChild>>> listCatTopic, List<Pair<String, List<AbstractChild>>> listTopicAbstract, List<Pair<String, List<AbstractChild>>> listPosterBoardNumberAbstract) {
        rl_amaz_listview_cont.setVisibility(View.VISIBLE);
        if (tabType.equalsIgnoreCase("63")) {
            if (listCatTopic != null && !listCatTopic.isEmpty()) {
                listCategory.setVisibility(View.VISIBLE);
                listTopic.setVisibility(View.GONE);
                listPosterNumber.setVisibility(View.GONE);
                //Header
                View item = LayoutInflater.from(m_activity).inflate(R.layout.item_abstractor_header, listCategory, false);
                item.setBackgroundColor(util.currentevents.Branding.getTopBar());
                listCategory.setPinnedHeaderView(item);

                // A new adapter is built on every call, so the list always shows exactly the Pair
                // list passed in.
                CatTopicAdapter adapter = new CatTopicAdapter(m_activity, listCatTopic);
                listCategory.setAdapter(adapter);
                if (listCatTopic != null && !listCatTopic.isEmpty()) {
                    ll_no_result.setVisibility(View.GONE);
                    listCategory.setVisibility(View.VISIBLE);

                } else {
                    ll_no_result.setVisibility(View.VISIBLE);
                    listCategory.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else {
                ll_no_result.setVisibility(View.VISIBLE);
                rl_amaz_listview_cont.setVisibility(View.GONE);

            }
        } else if (tabType.equalsIgnoreCase("64")) {
            if (listTopicAbstract != null && !listTopicAbstract.isEmpty()) {
                listCategory.setVisibility(View.GONE);
                listTopic.setVisibility(View.VISIBLE);
                listPosterNumber.setVisibility(View.GONE);
                //Header
                View item = LayoutInflater.from(m_activity).inflate(R.layout.item_abstractor_header, listTopic, false);
                item.setBackgroundColor(util.currentevents.Branding.getTopBar());
                listTopic.setPinnedHeaderView(item);

                // Unlike the category adapter, this adapter also receives the fragment itself.
                TopicAbstractAdapter adapter = new TopicAbstractAdapter(m_activity, listTopicAbstract, this);
                listTopic.setAdapter(adapter);
                if (listTopicAbstract != null && !listTopicAbstract.isEmpty()) {
                    ll_no_result.setVisibility(View.GONE);
                    listTopic.setVisibility(View.VISIBLE);

                } else {
                    ll_no_result.setVisibility(View.VISIBLE);
                    listTopic.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();

            } else {
                ll_no_result.setVisibility(View.VISIBLE);
                rl_amaz_listview_cont.setVisibility(View.GONE);

            }
        } else if (tabType.equalsIgnoreCase("72")) {
            if (listPosterBoardNumberAbstract != null && !listPosterBoardNumberAbstract.isEmpty()) {
                listCategory.setVisibility(View.GONE);
                listTopic.setVisibility(View.GONE);
                listPosterNumber.setVisibility(View.VISIBLE);
                //Header
                View item = LayoutInflater.from(m_activity).inflate(R.layout.item_abstractor_header, listTopic, false);
                item.setBackgroundColor(util.currentevents.Branding.getTopBar());
                listPosterNumber.setPinnedHeaderView(item);
                // The poster adapter also receives the fragment, like the topic adapter.
                PostNumberAbstractAdapter adapter = new PostNumberAbstractAdapter(m_activity, listPosterBoardNumberAbstract, this);
                listPosterNumber.setAdapter(adapter);
                if (listPosterBoardNumberAbstract != null && !listPosterBoardNumberAbstract.isEmpty()) {
                    ll_no_result.setVisibility(View.GONE);
                    listPosterNumber.setVisibility(View.VISIBLE);

                } else {
                    ll_no_result.setVisibility(View.VISIBLE);
                    listPosterNumber.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();

            } else {
                ll_no_result.setVisibility(View.VISIBLE);
                rl_amaz_listview_cont.setVisibility(View.GONE);

            }
        }


    }

    /**
     * Returns the topic groups whose topic names contain the query, ignoring case and surrounding
     * spaces. Groups left without a match are dropped, and the others keep their heading. A null
     * or blank query returns the passed list itself, and a non-blank query on a null list returns
     * an empty list. Example: " Onc " becomes "onc", which keeps a topic named "Oncology" in its
     * group.
     */
    List<Pair<String, List<TopicChild>>> getSearchResultTopic(List<Pair<String, List<TopicChild>>> listCatTopic, String title) {
        if (!UtilClass.isNullOrBlank(title)) {
            List<Pair<String, List<TopicChild>>> resultList = new ArrayList<>();
            title = title.toLowerCase().trim();

            if (listCatTopic != null) {
                for (int i = 0; i < listCatTopic.size(); i++) {
                    Pair<String, List<TopicChild>> pair = listCatTopic.get(i);
                    List<TopicChild> childList = pair.second;
                    List<TopicChild> matchList = new ArrayList<>();

                    for (int j = 0; j < childList.size(); j++) {
                        TopicChild topicChild = childList.get(j);

                        // indexOf above -1 means the query appears anywhere in the lower-cased
                        // name.
                        if (topicChild.typeName.toLowerCase().indexOf(title) > -1) {
                            matchList.add(topicChild);
                        }
                    }

                    if (!matchList.isEmpty()) {
                        resultList.add(new Pair<String, List<TopicChild>>(listCatTopic.get(i).first, matchList));
                    }
                }
            }

            return resultList;
        }

        return listCatTopic;
    }

    /**
     * Works like getSearchResultTopic, except that an abstract matches when either its title or
     * its name contains the query.
     */
    List<Pair<String, List<AbstractChild>>> getSearchResultAbstract(List<Pair<String, List<AbstractChild>>> listTopicAbstract, String title) {
        if (!UtilClass.isNullOrBlank(title)) {
            List<Pair<String, List<AbstractChild>>> resultList = new ArrayList<>();
            title = title.toLowerCase().trim();

            if (listTopicAbstract != null) {
                for (int i = 0; i < listTopicAbstract.size(); i++) {
                    Pair<String, List<AbstractChild>> pair = listTopicAbstract.get(i);
                    List<AbstractChild> childList = pair.second;
                    List<AbstractChild> matchList = new ArrayList<>();

                    for (int j = 0; j < childList.size(); j++) {
                        AbstractChild abstractChild = childList.get(j);

                        if (abstractChild.title.toLowerCase().contains(title) || abstractChild.name.toLowerCase().contains(title)) {
                            matchList.add(abstractChild);
                        }
                    }

                    if (!matchList.isEmpty()) {
                        resultList.add(new Pair<String, List<AbstractChild>>(listTopicAbstract.get(i).first, matchList));
                    }
                }
            }

            return resultList;
        }

        return listTopicAbstract;
    }

    /**
     * Saves scroll state only for the current tab; the other tabs keep their earlier values.
     */
    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
        if (selectedTab.equalsIgnoreCase("63")) {
            scrollCatindex = listCategory.getFirstVisiblePosition();
            View v = listCategory.getChildAt(0);
            // The offset is measured from the top padding, as setSelectionFromTop expects. A first
            // row at top -20 in a list with 10 px top padding saves -30, and no visible row saves
            // 0.
            cattop = (v == null) ? 0 : v.getTop() - listCategory.getPaddingTop();
        } else if (selectedTab.equalsIgnoreCase("64")) {
            scrollTopicindex = listTopic.getFirstVisiblePosition();
            View v = listTopic.getChildAt(0);
            topictop = (v == null) ? 0 : v.getTop() - listTopic.getPaddingTop();
        } else if (selectedTab.equalsIgnoreCase("72")) {
            scrollpostnumberindex = listPosterNumber.getFirstVisiblePosition();
            View v = listPosterNumber.getChildAt(0);
            topicpostnumber = (v == null) ? 0 : v.getTop() - listPosterNumber.getPaddingTop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();
        // Clearing the query also makes the search listener redraw the full list when the text
        // actually changes.
        vw_search.setQuery("", false);
        vw_search.clearFocus();
        // Restores the position saved in onPause for the current tab only.
        if (selectedTab.equalsIgnoreCase("63")) {
            listCategory.setSelectionFromTop(scrollCatindex, cattop);
        } else if (selectedTab.equalsIgnoreCase("64")) {
            listTopic.setSelectionFromTop(scrollTopicindex, topictop);
        } else if (selectedTab.equalsIgnoreCase("72")) {
            listPosterNumber.setSelectionFromTop(scrollpostnumberindex, topicpostnumber);
        }
    }

    /**
     * Opens the description page for an abstract, passing its abstractID in the bundle; a null
     * abstract does nothing. On a tablet the page goes through startTabletDetailsFragment,
     * otherwise through startFragment from this fragment.
     */
    void callDetailsPage(AbstractChild abstractChild) {
        if (abstractChild != null) {
            if (m_activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
            }
            System.out.println("----------Abstract ID:-----" + abstractChild.abstractID);
            // Read by onCreateView when this fragment's view is rebuilt after the user comes back.
            isDetailClick = true;
            Bundle bundle = new Bundle();
            bundle.putString("abstractID", abstractChild.abstractID);
            if (util.isTablet) {
                AbstractDescription_fragment frag = new AbstractDescription_fragment();
                frag.setArguments(bundle);
                util.startTabletDetailsFragment((MainHome_Activity) m_activity, frag, "AbstractDescription_fragment", true, true);
            } else {
                ((MainHome_Activity) m_activity).util.startFragment(this, new AbstractDescription_fragment(), "AbstractDescription_fragment", bundle);
            }
        }
    }

    /**
     * Rebuilds the category view from the categories chosen in the filter. With an empty
     * selection, the cleared lists are redrawn and the no-result view is shown.
     */
    void fetchSpeceficCatData() {
        // All three grouped lists are emptied first, so only the chosen categories remain. A
        // category whose topic query returns null is left out.
        if (listCatTopic != null && !listCatTopic.isEmpty()) {
            listCatTopic.clear();
        }
        if (listTopicAbstract != null && !listTopicAbstract.isEmpty()) {
            listTopicAbstract.clear();
        }
        if (listPosterBoardNumberAbstract != null && !listPosterBoardNumberAbstract.isEmpty()) {
            listPosterBoardNumberAbstract.clear();
        }
        if (selectedCatList != null && !selectedCatList.isEmpty()) {
            for (int i = 0; i < selectedCatList.size(); i++) {
                ArrayList<TopicChild> topicList = dbHandler.getAllAbstractTopic(util.currentevents.eventID, selectedCatList.get(i).categoryID);
                if (topicList != null) {
                    listCatTopic.add(new Pair<>(selectedCatList.get(i).categoryName, topicList));
                }
            }
        }
        populateList("63", listCatTopic, listTopicAbstract, listPosterBoardNumberAbstract);
    }

    /**
     * Loads every category for the event and appends one group of topics per category. It does not
     * clear listCatTopic, so callers must run reset first, as populateViewPerTab does. allCatList
     * is also what the category filter dialog lists.
     */
    void fetchCatData() {
        allCatList = dbHandler.getAllAbstractCat(util.currentevents.eventID);
        if (allCatList != null) {
            for (int i = 0; i < allCatList.size(); i++) {
                // A category whose topic query returns null gets no group.
                ArrayList<TopicChild> topicList = dbHandler.getAllAbstractTopic(util.currentevents.eventID, allCatList.get(i).categoryID);
                if (topicList != null) {
                    listCatTopic.add(new Pair<>(allCatList.get(i).categoryName, topicList));
                }
            }
        }
    }

    /**
     * Replaces listTopicAbstract with a new list holding one group of abstracts per topic.
     * allTopicList also feeds the topic filter dialog.
     */
    void fetchTopicData() {
        listTopicAbstract = new ArrayList<>();
        allTopicList = dbHandler.getAllAbstractTopic(util.currentevents.eventID);
        if (allTopicList != null && !allTopicList.isEmpty()) {
            for (int i = 0; i < allTopicList.size(); i++) {
                ArrayList<AbstractChild> abstractChildArrayList = dbHandler.getAllAbstract(util.currentevents.eventID, allTopicList.get(i).typeID);
                if (abstractChildArrayList != null) {
                    listTopicAbstract.add(new Pair<>(allTopicList.get(i).typeName, abstractChildArrayList));
                }
            }
        }
    }

    /**
     * Replaces listPosterBoardNumberAbstract with one group of abstracts per poster board.
     * posterBoardNumbersList also feeds the poster filter dialog.
     */
    void fetchPosterboardNumber() {
        listPosterBoardNumberAbstract = new ArrayList<>();
        posterBoardNumbersList = dbHandler.getAllAbstractPosterBoardNumber(util.currentevents.eventID);
        if (posterBoardNumbersList != null && !posterBoardNumbersList.isEmpty()) {
            for (int i = 0; i < posterBoardNumbersList.size(); i++) {
                ArrayList<AbstractChild> abstractChildArrayList = dbHandler.getAllAbstractByPosterboardID(util.currentevents.eventID, posterBoardNumbersList.get(i).PosterBoardID);
                if (abstractChildArrayList != null) {
                    listPosterBoardNumberAbstract.add(new Pair<>(posterBoardNumbersList.get(i).PosterBoardName, abstractChildArrayList));
                }
            }
        }
    }

    /**
     * Rebuilds the topic groups for the topics checked in the dialog. populateList runs only when
     * at least one topic was selected; with none, the lists are cleared and nothing is redrawn
     * here.
     */
    void fetchSpecificTopicList() {
        if (listCatTopic != null && !listCatTopic.isEmpty()) {
            listCatTopic.clear();
        }
        if (listTopicAbstract != null && !listTopicAbstract.isEmpty()) {
            listTopicAbstract.clear();
        }
        if (listPosterBoardNumberAbstract != null && !listPosterBoardNumberAbstract.isEmpty()) {
            listPosterBoardNumberAbstract.clear();
        }
        // A new list object is assigned after the clear, so the adapter built earlier keeps a
        // reference to the emptied list.
        listTopicAbstract = new ArrayList<Pair<String, List<AbstractChild>>>();
        if (selectedTopicList != null && !selectedTopicList.isEmpty()) {
            for (int i = 0; i < selectedTopicList.size(); i++) {
                ArrayList<AbstractChild> abstractChildArrayList = dbHandler.getAllAbstract(util.currentevents.eventID, selectedTopicList.get(i).typeID);
                if (abstractChildArrayList != null) {
                    listTopicAbstract.add(new Pair<>(selectedTopicList.get(i).typeName, abstractChildArrayList));
                }
            }
            populateList(selectedTab, listCatTopic, listTopicAbstract, listPosterBoardNumberAbstract);
        }
    }

    /**
     * Rebuilds the poster groups for the poster boards checked in the dialog. As with topics, the
     * redraw happens only when the selection is non-empty.
     */
    void fetchSpecificPosterBoardList() {
        if (listCatTopic != null && !listCatTopic.isEmpty()) {
            listCatTopic.clear();
        }
        if (listTopicAbstract != null && !listTopicAbstract.isEmpty()) {
            listTopicAbstract.clear();
        }
        if (listPosterBoardNumberAbstract != null && !listPosterBoardNumberAbstract.isEmpty()) {
            listPosterBoardNumberAbstract.clear();
        }
        listPosterBoardNumberAbstract = new ArrayList<>();
        if (selectedPosterBoardNumberList != null && !selectedPosterBoardNumberList.isEmpty()) {
            for (int i = 0; i < selectedPosterBoardNumberList.size(); i++) {
                ArrayList<AbstractChild> abstractChildArrayList = dbHandler.getAllAbstractByPosterboardID(util.currentevents.eventID, selectedPosterBoardNumberList.get(i).PosterBoardID);
                if (abstractChildArrayList != null) {
                    listPosterBoardNumberAbstract.add(new Pair<>(selectedPosterBoardNumberList.get(i).PosterBoardName, abstractChildArrayList));
                }
            }
            populateList(selectedTab, listCatTopic, listTopicAbstract, listPosterBoardNumberAbstract);
        }
    }

    /**
     * Narrows the topic tab to the single topic tapped in the category list. Besides the category
     * and topic groups, it also clears the poster board number list. When the query for the topic
     * returns null, the topic list stays empty and populateList shows the no-result view.
     */
    void fetchSpecificTopic(TopicChild topicChild) {
        if (listCatTopic != null && !listCatTopic.isEmpty()) {
            listCatTopic.clear();
        }
        if (listTopicAbstract != null && !listTopicAbstract.isEmpty()) {
            listTopicAbstract.clear();
        }
        if (posterBoardNumbersList != null && !posterBoardNumbersList.isEmpty()) {
            posterBoardNumbersList.clear();
        }

        listTopicAbstract = new ArrayList<>();
        ArrayList<AbstractChild> abstractChildArrayList = dbHandler.getAllAbstract(util.currentevents.eventID, topicChild.typeID);
        if (abstractChildArrayList != null) {
            listTopicAbstract.add(new Pair<>(topicChild.typeName, abstractChildArrayList));
        }
        // selectedTab is already "64" at this point, because the category click set it before
        // calling.
        populateList(selectedTab, listCatTopic, listTopicAbstract, listPosterBoardNumberAbstract);
    }

    /**
     * Colours the activity header with the branding top-bar colour, and the filter button and tab
     * strip with the header-bar colour.
     */
    @Override
    public void branding(View view) {
        RelativeLayout headerView = m_activity.findViewById(R.id.include_header);
        headerView.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        iv_filter.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        tab_layout.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
    }


    /**
     * Adds one tab per setting row returned for this event, tagged with its option code and
     * labelled with its name. A saved "64" is dropped when no topic tab exists, and an empty
     * selectedTab falls back to the first tab's tag.
     */
    private void populateTabs() {
        alltabSettings = ((MainHome_Activity) m_activity).databaseHandler.getAllSettingsByType(((MainHome_Activity) m_activity).util.currentevents.eventID, "41", "1", "1");
        if (alltabSettings != null && !alltabSettings.isEmpty()) {
            for (AppSettings setting : alltabSettings) {
                if (setting != null) {
                    TabLayout.Tab tab = tab_layout.newTab();
                    tab.setTag(setting.optionCode);
                    tab.setText(setting.name);
                    tab_layout.addTab(tab);
                }
            }
        }
        // Example: if the topic tab was chosen earlier and the settings now lack it, the first tab
        // is used instead.
        if (selectedTab.equalsIgnoreCase("64") && !isTopicDisplay()) {
            selectedTab = "";
        }

        // The matching tab is selected and its data loaded directly. The selection listener is
        // registered only afterwards, so this first select does not load the tab a second time.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (UtilClass.isNullOrBlank(selectedTab)) {
                if (i == 0) {
                    selectedTab = tab.getTag().toString();
                }
            }
            // tabSelection runs inside this match, so the listener is registered only when some
            // tab carries the chosen tag.
            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
                populateViewPerTab(tab.getTag().toString());
                tabSelection();
            }
        }

    }

    /**
     * Reports whether any current tab is tagged "64".
     */
    private boolean isTopicDisplay() {
        boolean isTopic = false;
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null && tab.getTag().toString().equalsIgnoreCase("64")) {
                isTopic = true;
                break;
            }
        }
        return isTopic;
    }

    /**
     * On selecting any of the three tags, the listener clears saved filter checks, on tablets pops
     * the whole back stack, records the tag and reloads that tab. Other tags are ignored, and
     * reselecting the current tab does nothing.
     */
    private void tabSelection() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getTag().toString()) {
                    case "63":
                        if (checkedBooleanArray != null) {
                            checkedBooleanArray.clear();
                        }
                        if (util.isTablet) {
                            ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        selectedTab = "63";
                        populateViewPerTab(tab.getTag().toString());
                        break;
                    case "64":
                        if (checkedBooleanArray != null) {
                            checkedBooleanArray.clear();
                        }
                        if (util.isTablet) {
                            ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        selectedTab = "64";
                        populateViewPerTab(tab.getTag().toString());
                        break;
                    case "72":
                        if (checkedBooleanArray != null) {
                            checkedBooleanArray.clear();
                        }
                        if (util.isTablet) {
                            ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        selectedTab = "72";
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
     * Finds the search view's inner text field by the platform id name and sets its text size in
     * pixels from R.dimen.text_12. It then writes 0 into TextView's private mCursorDrawableRes
     * field through reflection; any exception there is printed and the method carries on.
     */
    private void initSearchView() {
        int searchTextId = vw_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView searchTextView = vw_search.findViewById(searchTextId);
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_12));
        try {
            @SuppressLint("SoonBlockedPrivateApi") Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the search and the detail flag, empties all grouped lists, reloads the chosen tab
     * from the database, shows it and binds the search listener to that tab. reset must run before
     * the fetch because fetchCatData appends. An unknown tag only clears the search and the flag.
     */
    private void populateViewPerTab(String tab) {
        vw_search.setQuery("", false);
        vw_search.clearFocus();
        isDetailClick = false;
        switch (tab) {
            case "63":
                reset();
                fetchCatData();
                populateList("63", listCatTopic, listTopicAbstract, listPosterBoardNumberAbstract);
                searching(tab);
                break;
            case "64":
                reset();
                fetchTopicData();
                populateList("64", listCatTopic, listTopicAbstract, listPosterBoardNumberAbstract);
                searching(tab);
                break;
            case "72":
                reset();
                fetchPosterboardNumber();
                populateList("72", listCatTopic, listTopicAbstract, listPosterBoardNumberAbstract);
                searching(tab);
                break;

        }
    }

    /**
     * Empties the three grouped lists in place, so adapters holding those same list objects see
     * them emptied as well.
     */
    public void reset() {
        if (listCatTopic != null && !listCatTopic.isEmpty()) {
            listCatTopic.clear();
        }
        if (listTopicAbstract != null && !listTopicAbstract.isEmpty()) {
            listTopicAbstract.clear();
        }
        if (listPosterBoardNumberAbstract != null && !listPosterBoardNumberAbstract.isEmpty()) {
            listPosterBoardNumberAbstract.clear();
        }
    }

    /**
     * Reloads the current tab, then scrolls the topic or poster list so that position pos sits at
     * the offset last saved in onPause. The category tab is reloaded without scrolling.
     */
    public void refreshList(int pos) {
        populateViewPerTab(selectedTab);
        if (selectedTab.equalsIgnoreCase("64")) {
            listTopic.setSelectionFromTop(pos, topictop);
        } else if (selectedTab.equalsIgnoreCase("72")) {
            listPosterNumber.setSelectionFromTop(pos, topicpostnumber);
        }
    }

    /**
     * Replaces the search listener with one bound to tabPosition. Each text change filters the
     * tab's full grouped list, shows the no-result view when nothing matches and otherwise redraws
     * through populateList. Both callbacks return false, which leaves the default handling to
     * SearchView.
     */
    private void searching(String tabPosition) {
        vw_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String title) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                switch (tabPosition) {
                    case "63":
                        // A blank query returns listCatTopic itself, so clearing the search
                        // redraws the full category list.
                        templistCatTopic = getSearchResultTopic(listCatTopic, s);
                        if (templistCatTopic != null && !templistCatTopic.isEmpty()) {
                            ll_no_result.setVisibility(View.GONE);
                            rl_amaz_listview_cont.setVisibility(View.VISIBLE);

                            populateList("63", templistCatTopic, listTopicAbstract, listPosterBoardNumberAbstract);
                        } else {
                            ll_no_result.setVisibility(View.VISIBLE);
                            rl_amaz_listview_cont.setVisibility(View.GONE);


                        }
                        break;
                    case "64":
                        // Here too a blank query returns the full topic list itself.
                        templistTopicAbstract = getSearchResultAbstract(listTopicAbstract, s);
                        if (templistTopicAbstract != null && !templistTopicAbstract.isEmpty()) {
                            ll_no_result.setVisibility(View.GONE);
                            rl_amaz_listview_cont.setVisibility(View.VISIBLE);

                            populateList("64", templistCatTopic, templistTopicAbstract, listPosterBoardNumberAbstract);

                        } else {
                            ll_no_result.setVisibility(View.VISIBLE);
                            rl_amaz_listview_cont.setVisibility(View.GONE);

                        }
                        break;
                    case "72":
                        templistPosterBoardNumberAbstract = getSearchResultAbstract(listPosterBoardNumberAbstract, s);
                        // This branch depends on the full poster list being non-empty, so a query
                        // with no match still goes to populateList, which then shows the no-result
                        // view for the empty result.
                        if (listPosterBoardNumberAbstract != null && !listPosterBoardNumberAbstract.isEmpty()) {
                            ll_no_result.setVisibility(View.GONE);
                            rl_amaz_listview_cont.setVisibility(View.VISIBLE);

                            populateList("72", templistCatTopic, templistTopicAbstract, templistPosterBoardNumberAbstract);
                        } else {
                            ll_no_result.setVisibility(View.VISIBLE);
                            rl_amaz_listview_cont.setVisibility(View.GONE);

                        }

                        break;


                }
                return false;
            }
        });
    }

    /**
     * After the normal detach, Fragment's private mChildFragmentManager field is set to null
     * through reflection. If the field is missing or cannot be written, the error is rethrown as a
     * RuntimeException.
     */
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

    /**
     * With a network, RefreshTask runs and its completeTask stops the spinner and reloads the
     * current tab from the database; without one, the reload happens at once. isAdded keeps the
     * code from touching views after the fragment has left its activity, and every exception path
     * stops the spinner so it does not keep spinning.
     */
    @Override
    public void onRefresh() {
        try {
            if (UtilClass.isNetworkAvailable((MainHome_Activity) m_activity)) {
                new RefreshTask(m_activity, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            try {
                                // The spinner is stopped before the reload, so it stays stopped
                                // even if the reload fails.
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                                populateViewPerTab(selectedTab);
                            } catch (Exception e) {
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }

                        }

                    }
                }, false, "1").execute();
            } else {
                if (isAdded()) {
                    try {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        populateViewPerTab(selectedTab);
                    } catch (Exception e) {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }

                }

            }
        } catch (Exception e) {
            // An exception thrown while starting the task only stops the spinner; no reload
            // follows.
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }
}
