/*
 * Shows an event's attendee networking screen. It has an "All" list paged from the local database,
 * an "Around me" list, one list per beacon sensor filled from a nearby-users web service, a group
 * list and a make-me-visible switch. Selecting a tab calls setTab, then populateAttendeList. That
 * either loads rows through DataBaseHandler or starts AsyncTasks whose onPostExecute merges,
 * de-duplicates, sorts and rebinds a NetworkingRecycleviewAdapter. attenData, aroundMeAttendees,
 * networkAdapter and lBeaconUser are fields shared by the scroll listener, the search watcher, the
 * beacon callback and both task classes. The host is cast to MainHome_Activity throughout, and its
 * databaseHandler, pref and util are reused here.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.NetworkingRecycleviewAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DemoUserProfileUpdateTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AroundMeBeacon;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AttendeeGroup;
import ws.e2m.main.models.BeaconSensor;
import ws.e2m.main.models.BeaconUser;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.parser.ParserBeaconUser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Networking_fragment extends Fragment implements OnClickListener, ChangeBrand {

    public boolean ismeVisible = true;
    /**
     * Profile-update task started by the visibility switch. The switch, setTab and onResume each
     * cancel a running one first, so an older update is asked to stop before a newer one is
     * created.
     */
    public DemoUserProfileUpdateTask task;
    /**
     * Parser shared by both around-me task classes. Each task replaces it in onPreExecute and
     * reads it back in onPostExecute, so whichever parser the field holds at that moment receives
     * the reply.
     */
    public ParserBeaconUser lBeaconUser;
    public Hashtable<String, Beacon> arrayBeaconAround = new Hashtable<String, Beacon>();
    public Dialog dialogError;
    UtilClass util = UtilClass.getInstance();
    /**
     * Mirrors the tab index last passed to setTab; newTabType and selectedNodeTab carry the same
     * number for other readers.
     */
    int selectedTab = 0;
    int selectedfilterIndex = -1;
    Dialog discoverDialog;
    Activity m_activity;
    int scrollindex = 0, top = 0;
    private EditText edtxt_search;
    private RelativeLayout mLayout_Main;
    private ViewGroup mViewGroup;
    private InputMethodManager imm;
    private ListView lv_attendes_group_list;
    RelativeLayout include_search;
    View rowBackView;
    View btnDateBackView;
    View btnCatBackView;
    View v_CatBackView;
    private LayoutInflater li;
    private TabLayout networktabs;
    private LinearLayout ll_no_result;
    private ImageView iv_filter;
    private ImageView homebtn;
    private TextView txt_abc;
    private TextView txt_noimg;
    private ProfileUser user;
    private ImageView my_profile_img;
    private TextView my_profile_name;
    private RelativeLayout rl_make_me;
    private RelativeLayout bell_rell;
    public TextView tv_Category;
    private TextView txt_topHeading;
    /**
     * Snapshot of the beacons currently in range, rebuilt by updateList before initListItem starts
     * one request per entry.
     */
    private ArrayList<AroundMeBeacon> listbeacon;
    public ArroundMeDetails arroundMeDetails;
    public ArroundMeDetailsTask arroundMeDetailstask;
    DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Tab titles built by getBeaconname from the beacon table; customsetTab builds the tabs
     * actually shown from tabNametitles instead.
     */
    public List<Map<String, Object>> listTitle;
    public ImageView iv_makemeVisible;

    ArrayList<Attendee> attenData;
    ArrayList<MatchingAttendees> attenMatchData;
    HashMap<String, ArrayList<MatchCategoryCollection>> hmTag;
    ArrayList<AttendeeGroup> attengroupData;
    ArrayList<BeaconSensor> allbeaconsensors;
    /**
     * One map per tab, each with a "title_name" key. Entries from index 2 onward also carry
     * "major" and "minor" strings that populateAttendeList sends to the nearby-users service for
     * that sensor's tab.
     */
    public List<Map<String, Object>> tabNametitles;
    Beacon beacon;
    ArrayList<ws.e2m.main.models.Beacon> beaconData;
    ArrayList<Attendee> groupedAttende;
    public Context nContext;

    int Devwidth, Devheight;
    private DataBaseHandler databaseHandler;
    String mSortBy;
    /**
     * Parity counter for the visibility switch: an even value means the next tap turns visibility
     * off, an odd value turns it on. createAroundMeTab and callDB seed it from the stored profile.
     */
    public int k = 0;
    private RecyclerView rv_attendelist;
    private LinearLayoutManager layoutManager;
    NetworkingRecycleviewAdapter networkAdapter;
    public AppPreferences pref;
    public String make_Visible;
    /**
     * Tab index last applied by setTab and handed to each adapter. A value of 1 lets beacon
     * callbacks rebuild the list, and any non-zero value makes onResume re-apply the tab.
     */
    public int newTabType = 0;
    /**
     * Maps attendee ID to match percentage, filled by generateHashmap and passed by reference to
     * every adapter this fragment creates.
     */
    HashMap<String, String> matchID = new HashMap<>();
    boolean isPullRefresh = false;
    /**
     * Results of the around-me and sensor tabs. It is reset to an empty list on each tab
     * selection, and the search box filters it whenever a tab other than 0 is selected.
     */
    ArrayList<Attendee> aroundMeAttendees = null;
    /**
     * Position chosen in the TabLayout. 0 enables paging and makes search filter attenData; any
     * other value makes search filter aroundMeAttendees and lets task results update the views.
     */
    int selectedNodeTab = 0;
    /**
     * Paging window for the All tab. offset is the first row of the last page fetched and limit is
     * the page size, so after paging offset + limit rows are on screen, for example 100 + 50 =
     * 150.
     */
    int offset = 0;
    int limit = 50;
    boolean isSearchClick = false;
    /**
     * Guards doLoadMore so one scroll burst starts a single page fetch; it is cleared before the
     * fetch and set again only after new rows were appended.
     */
    boolean isLoadMore = true;
    /**
     * Set when an attendee is opened, so createAttendeeData reloads every page already shown when
     * the view is rebuilt on return. It is cleared again by populateAttendeList.
     */
    public boolean isDetailClick = false;
    int count=0;

    /**
     * Keeps the host activity so listeners and tasks can reach it through m_activity. It is cast
     * to MainHome_Activity in many places, so any other host fails with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    /**
     * Builds image options once per fragment instance. A missing or failing image shows the
     * no_speaker_attende drawable, and loaded images are cached in memory and on disk, decoded as
     * RGB_565 and faded in over 300 ms.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listbeacon = new ArrayList<AroundMeBeacon>();
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // ImageLoader is a process-wide singleton. It must be initialised before displayImage is
        // used for the profile picture in the around-me header.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));

    }

    /**
     * Builds the screen in a fixed order. Views and listeners are wired first, then Bluetooth is
     * checked, match data and the header caption are read, and the first attendee page and groups
     * are loaded. The alphabet track and the tabs are built after that, the beacon callback is
     * registered, branding is applied and, on tablets, the first row is opened automatically.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        final View view = inflater.inflate(R.layout.networking_amaze_list_screen, container, false);

        // Must be set before the Bluetooth check below, because showBluetoothMessage builds its
        // dialog with nContext.
        nContext = getActivity();

        tabNametitles = new ArrayList<Map<String, Object>>();
        listTitle = new ArrayList<Map<String, Object>>();

        mLayout_Main = (RelativeLayout) view.findViewById(R.id.LAYOUT_MAIN);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        // The home button belongs to the activity layout; it shows only when the sliding side menu
        // is enabled, and its clicks reach onClick.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
        networktabs = (TabLayout) view.findViewById(R.id.networktabs);
        // Emptying the shared letter index makes openSlidingFilter draw every letter greyed out
        // and ignore taps on it until entries are added.
        UtilClass.quicKScroll.clear();

        LinearLayout ll_main_networking_list = (LinearLayout) view.findViewById(R.id.ll_main_networking_list);
        ((MainHome_Activity) getActivity()).setBackground(ll_main_networking_list);

        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        // The activity's bell is shown while this screen is built and hidden again in onPause.
        bell_rell.setVisibility(View.VISIBLE);

        iv_makemeVisible = (ImageView) view.findViewById(R.id.iv_makemeVisible);
        iv_makemeVisible.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println(" == value of K == " + k);
                // Worked example: with k = 2 (stored profile visible) a tap sees 2 % 2 == 0, so k
                // becomes 3, the off image is shown and "0" is sent. The next tap sees 3 as odd,
                // so k becomes 4 and "1" is sent.
                if (k % 2 == 0) {
                    k++;
                    iv_makemeVisible.setImageResource(R.drawable.off_btn);
                    iv_makemeVisible.setContentDescription("Make me visible on");
                    // Any profile update still running is cancelled before executeDB starts a new
                    // one with the chosen visibility.
                    if (task != null && !task.isCancelled()) {
                        task.cancel(true);
                    }
                    executeDB("0");
                } else {
                    k++;
                    iv_makemeVisible.setImageResource(R.drawable.on_btn);
                    iv_makemeVisible.setContentDescription("Make me visible off");
                    if (task != null && !task.isCancelled()) {
                        task.cancel(true);
                    }

                    executeDB("1");
                }
            }
        });

        my_profile_img = (ImageView) view.findViewById(R.id.my_profile_img);
        my_profile_name = (TextView) view.findViewById(R.id.my_profile_name);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_make_me = (RelativeLayout) view.findViewById(R.id.rl_make_me);
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        rv_attendelist = (RecyclerView) view.findViewById(R.id.rv_attendelist);
        initRecyclerView();
        include_search = (RelativeLayout) view.findViewById(R.id.include_search);
        btnDateBackView = view.findViewById(R.id.btnDateBackView);
        btnCatBackView = view.findViewById(R.id.btnCatBackView);

        lv_attendes_group_list = (ListView) view.findViewById(R.id.lv_attendes_group_list);

        li = LayoutInflater.from(getActivity());

        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);
        iv_filter.setOnClickListener(this);
        txt_abc = (TextView) view.findViewById(R.id.txt_abc);
        txt_abc.setVisibility(View.VISIBLE);

        txt_abc.setOnClickListener(this);
        // The letter-filter dialog is created once here and refilled by openSlidingFilter on every
        // open; other handlers dismiss it by reference.
        discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        discoverDialog.setContentView(R.layout.demo);
        discoverDialog.setCancelable(true);

        if (edtxt_search != null) {
            edtxt_search.setText("");
        }

        include_search.setVisibility(View.VISIBLE);

        // Tints only this EditText's background drawable black; mutate keeps the tint from
        // reaching other views that share the drawable.
        edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        edtxt_search.requestFocus();
        edtxt_search.setFocusableInTouchMode(true);
        imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);

        edtxt_search.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touching the search box while the letter dialog is open closes the dialog and
                // brings the keyboard back to the box.
                if (discoverDialog != null && discoverDialog.isShowing()) {
                    discoverDialog.dismiss();
                    edtxt_search.requestFocus();
                    edtxt_search.setFocusableInTouchMode(true);
                    imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                }
                return false;
            }
        });

        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                boolean isHandled = false;
                // The search key only hides the keyboard and reports the action as handled;
                // filtering already happens on every keystroke in the TextWatcher.
                switch (action) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (getActivity().getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        }
                        isHandled = true;
                        break;
                }
                return isHandled;
            }
        });
        databaseHandler = ((MainHome_Activity) getActivity()).databaseHandler;
        pref = ((MainHome_Activity) getActivity()).pref;

        // Creates the beacon manager on the activity. With Bluetooth present and enabled, the
        // activity connects to the beacon service. With Bluetooth turned off, or any exception
        // while checking, the enable-Bluetooth dialog is shown; without Bluetooth Low Energy only
        // a toast appears.
        try {
            ((MainHome_Activity) getActivity()).beaconManager = new BeaconManager(getActivity());

            if (((MainHome_Activity) getActivity()).beaconManager.hasBluetooth()) {
                if (!((MainHome_Activity) getActivity()).beaconManager.isBluetoothEnabled()) {
                    showBluetoothMessage();
                } else {
                    ((MainHome_Activity) getActivity()).connectToService();
                }
            } else {
                Toast.makeText(getActivity(), "Device does not have Bluetooth Low Energy", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            showBluetoothMessage();
        }

        // Must run before any adapter is built, because every NetworkingRecycleviewAdapter
        // receives matchID and hmTag.
        generateHashmap();

        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchstring = s.toString();
                ArrayList<Attendee> filteredList = new ArrayList<>();
                // The list filtered depends on the selected tab, so a search on a beacon tab never
                // shows rows from the All list.
                ArrayList<Attendee> tabData = selectedNodeTab == 0 ? attenData : aroundMeAttendees;

                // Matching is a case-insensitive substring test on the trimmed input. It checks
                // name, then company, then designation, then salutation when salutations are on,
                // and an attendee is added once at its first match. attendeeName is read without a
                // null check, so each entry must carry one. Example: "ana" matches a company named
                // "Canary".
                if (!UtilClass.isNullOrBlank(searchstring)) {
                    searchstring = searchstring.toLowerCase().trim();
                    if (tabData != null) {
                        rv_attendelist.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                        for (int j = 0; j < tabData.size(); j++) {
                            Attendee att = tabData.get(j);
                            if (att.attendeeName.toLowerCase().indexOf(searchstring) > -1) {
                                filteredList.add(att);
                            } else if (att.company != null && att.company.toLowerCase().indexOf(searchstring) > -1) {
                                filteredList.add(att);
                            } else if (att.designation != null && att.designation.toLowerCase().indexOf(searchstring) > -1) {
                                filteredList.add(att);
                            } else {
                                if (UtilClass.isSalutationON && !UtilClass.isNullOrBlank(att.Salutation)) {
                                    if (att.Salutation.toLowerCase().indexOf(searchstring) > -1) {
                                        filteredList.add(att);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Blank or whitespace-only text restores the whole list of the current tab.
                    if (tabData != null) {
                        filteredList.addAll(tabData);
                    }
                }

                // With no match the adapter keeps its previous rows; only the visibility switches
                // to the no-result panel.
                if (!filteredList.isEmpty()) {
                    rv_attendelist.setVisibility(View.VISIBLE);
                    lv_attendes_group_list.setVisibility(View.GONE);
                    ll_no_result.setVisibility(View.GONE);
                    networkAdapter.refreshData(filteredList);
                } else {
                    rv_attendelist.setVisibility(View.GONE);
                    ll_no_result.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lv_attendes_group_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // A group tap opens that group's attendee list, passing its id and name as GROUPID
                // and GROUP_NAME.
                if (position > -1) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }

                    AttendeeGroup eventobj = (AttendeeGroup) lv_attendes_group_list.getAdapter().getItem(position);
                    if (eventobj != null) {
                        Bundle args = new Bundle();
                        args.putString("GROUPID", eventobj.id);
                        System.out.println("----------GROUPD ID:-----" + eventobj.id);
                        args.putString("GROUP_NAME", eventobj.name);
                        System.out.println("----------GROUP_NAME:-----" + eventobj.name);
                        GroupedAttendeList_Fragment grouped_Attendelist_frag = new GroupedAttendeList_Fragment();
                        // On tablets the fragment opens in the detail pane with arguments set
                        // here; on phones startFragment receives the bundle itself.
                        if (((MainHome_Activity) m_activity).util.isTablet) {
                            grouped_Attendelist_frag.setArguments(args);
                            ((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, grouped_Attendelist_frag, "GroupedAttendeList_Fragment", true, true);
                        } else {
                            ((MainHome_Activity) getActivity()).util.startFragment(Networking_fragment.this, grouped_Attendelist_frag, "GroupedAttendeList_Fragment", args);
                        }
                    }
                }
            }
        });

        // The screen heading comes from a caption stored for the current event.
        databaseHandler.open();
        txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(36)));
        databaseHandler.close();

        // Preloads attenData. When the All tab is selected during customsetTab, createAttendeList
        // reloads it and builds the adapter.
        createAttendeeData();
        createAttendeGroupList();
        selectedfilterIndex = -1;
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, UtilClass.CURRENT_EVENT_NAME_GA + ": " + "Networking-All");
        // The alphabet track is created and attached to the main layout but starts hidden.
        mViewGroup = createAlphabetTrackNew();
        mLayout_Main.addView(mViewGroup);
        mViewGroup.setVisibility(View.GONE);
        // Tabs must exist before the beacon callback and showFirstItem below. Selecting the first
        // tab inside customsetTab also performs the first list load.
        customsetTab();

        // After a state restore the screen starts on the All tab, so onResume does not re-apply an
        // around-me tab.
        if (savedInstanceState != null) {
            try {
                newTabType = 0;
            } catch (Exception ex) {
            }
        }

        ((MainHome_Activity) getActivity()).setAttendeeListener(new MainHome_Activity.AttendeeInterface() {
            @Override
            public void updateAttendeeList(String regionId) {
                try {
                    // Beacon range changes only rebuild the list while the Around me tab is
                    // applied; the callback may arrive off the main thread, so the work is posted
                    // to it.
                    if (newTabType == 1) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // A request still running for the previous set of beacons is
                                // cancelled before requests for the new set start.
                                if (arroundMeDetails != null && !arroundMeDetails.isCancelled())
                                    arroundMeDetails.cancel(true);
                                count = UtilClass.arrayAroundBeaconInrange.size();
                                updateList();

                            }
                        });
                    }
                } catch (Exception ex) {
                }

            }
        });

        branding(view);
        showFirstItem();
        return view;
    }

    /**
     * Sets up a vertical list and a scroll listener that pages the All tab; paging is skipped on
     * beacon tabs and while search text is present.
     */
    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(m_activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_attendelist.setLayoutManager(layoutManager);
        rv_attendelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                // Turns the last fully visible index into a count. With 50 rows and index 49
                // visible, 50 equals itemCount and a page is requested. When no row is fully
                // visible the index is -1, becomes 0 and fails the > 0 test.
                lastVisiblePosition++;

                // load the next page once the last item is fully visible on the unfiltered "All" tab
                if (selectedNodeTab == 0) {
                    if (edtxt_search.getText().toString().length() == 0) {

                        if (lastVisiblePosition > 0 && itemCount == lastVisiblePosition) {
                            if (isLoadMore) {
                                isLoadMore = false;
                                doLoadMore();
                            }
                        }
                    }
                }


            }
        });
    }

    /**
     * Appends the next page of attendees from the database. It posts to a Handler so the adapter
     * is not changed inside the scroll callback, and the query runs on the main thread.
     */
    void doLoadMore() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                // Total rows for this event and user, compared against the rows already in the
                // adapter. When nothing is left, isLoadMore stays false and later scrolls start no
                // new fetch.
                long count = databaseHandler.fetchAttendeesCount(util.currentevents.eventID, util.user.userID);
                int size = networkAdapter.getItemCount();

                if (count > size) {
                    // A null entry is inserted at the end and announced to the adapter before the
                    // query, then removed by index once the page has been read.
                    attenData.add(size, null);
                    networkAdapter.notifyItemInserted(size);
                    rv_attendelist.smoothScrollToPosition(size + 1);

                    System.out.println("-------------MORE-----------------");
                    // Example: after the first page offset is 0 and limit 50; this advances offset
                    // to 50 and reads rows 50 to 99, so the next call reads from 100.
                    offset = offset + limit;
                    ArrayList<Attendee> attenDataTemp = databaseHandler.getAllOffline50Attendee(util.currentevents.eventID, offset, limit, mSortBy, util.user.userID);
                    attenData.remove(size);
                    if (attenDataTemp != null) {
                        attenData.addAll(attenDataTemp);
                    }

                    networkAdapter.refreshData(attenData);
                    isLoadMore = true;
                }
            }
        });

    }

    /**
     * Fills the bottom sheet with one round cell per letter A to Z plus a clear-filter icon. Each
     * cell is a square one twelfth of the screen width, and taps dismiss the dialog.
     */
    @SuppressLint("NewApi")
    protected void openSlidingFilter() {
        String[] list = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
                "Z"};

        RowLayoutFilter hSV = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
        hSV.removeAllViews();
        // Example: on a 1080-pixel-wide screen each letter cell is 90 by 90 pixels.
        int width = UtilClass.getDeviceWidth(getActivity().getApplicationContext()) / 12;
        LayoutParams lp = new LinearLayout.LayoutParams(width, width);

        ImageView catText = new ImageView(getActivity());
        catText.setLayoutParams(lp);
        catText.setImageResource(R.drawable.clear_filter);
        catText.setContentDescription("Clear filter");
        catText.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        catText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                discoverDialog.dismiss();

            }
        });
        int j = 0;
        for (int i = 0; i < list.length; i++, j++) {
            LayoutParams lp1 = new LinearLayout.LayoutParams(width, width);

            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(lp1);
            tv.setGravity(Gravity.CENTER);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(270);
            drawable.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            // Letters with an entry in the shared quick-scroll index get a branded ring and
            // colour; the others get the faded background and grey text.
            if (UtilClass.quicKScroll.get(list[j]) != null) {
                tv.setBackground(drawable);
                tv.setText(list[j]);
                tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.circullar_fade));
                tv.setText(list[j]);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }

            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Tapping a greyed-out letter leaves the dialog open; only letters present in
                    // the index close it.
                    if (UtilClass.quicKScroll.get(tv.getText()) != null) {
                        discoverDialog.dismiss();
                    }
                }
            });
            hSV.addView(tv);
        }
        hSV.addView(catText);

        // Cancel the dialog
        TextView cancel = (TextView) discoverDialog.findViewById(R.id.filter_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                discoverDialog.dismiss();
            }
        });
        // The sheet sits at the bottom at full width and content height, with no dimming of the
        // screen behind it.
        Window window = discoverDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0.0f;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        discoverDialog.show();

    }

    /**
     * Copies the beacons currently in range from the shared table into listbeacon, then starts the
     * per-beacon requests in initListItem.
     */
    public void updateList() {
        Enumeration e = UtilClass.arrayAroundBeaconInrange.elements();
        listbeacon.clear();
        while (e.hasMoreElements()) {
            AroundMeBeacon element = (AroundMeBeacon) e.nextElement();
            listbeacon.add(element);
        }
        initListItem();


    }

    /**
     * Loads this user's match list for the event, maps each attendee ID to its percentage, and
     * loads the tag collections for those matches. If the query throws SQLException, hmTag stays
     * null and matchID stays cleared.
     */
    public void generateHashmap() {
        attenMatchData = null;
        hmTag = null;
        try {
            databaseHandler.open();
            attenMatchData = databaseHandler.getAllMatchingAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID);
            matchID.clear();
            for (int i = 0; i < attenMatchData.size(); i++) {
                matchID.put(attenMatchData.get(i).attendeeID, attenMatchData.get(i).percentage);
            }
            hmTag = databaseHandler.getTag(((MainHome_Activity) getActivity()).util.currentevents.eventID, attenMatchData);
        } catch (SQLException e) {
        } finally {
            if (databaseHandler != null)
                databaseHandler.close();
        }
    }


    /**
     * Builds the tab strip: "All" at 0, "Around me" at 1, then one tab per beacon sensor stored
     * for the event, each keeping the sensor's major and minor. Tabs are added unselected so the
     * select call at the end fires the listener.
     */
    public void customsetTab() {
        tabNametitles = new ArrayList<Map<String, Object>>();

        allbeaconsensors = new ArrayList<BeaconSensor>();
        databaseHandler.open();
        allbeaconsensors = databaseHandler.getAllBeaconSensors(util.currentevents.eventID);
        databaseHandler.close();
        Map<String, Object> listitem = new HashMap<String, Object>();
        listitem.put("title_name", getResources().getString(R.string.all));
        tabNametitles.add(listitem);

        Map<String, Object> listitem1 = new HashMap<String, Object>();
        listitem1.put("title_name", getResources().getString(R.string.around_me));
        tabNametitles.add(listitem1);

        if (allbeaconsensors != null && !allbeaconsensors.isEmpty() ) {
            for (BeaconSensor dbObj : allbeaconsensors) {

                Map<String, Object> listitem2 = new HashMap<String, Object>();
                listitem2.put("title_name", String.valueOf(dbObj.Name));
                listitem2.put("major", String.valueOf(dbObj.Major));
                listitem2.put("minor", String.valueOf(dbObj.Minor));
                tabNametitles.add(listitem2);
            }
        }
        // Each tab uses an inflated custom view with the title and the header-bar colour, so tab
        // labels follow the event branding.
        for (int i = 0; i < tabNametitles.size(); i++) {
            networktabs.addTab(networktabs.newTab(), false);

            LinearLayout ll_tabtitle = (LinearLayout) LayoutInflater.from(m_activity).inflate(R.layout.row_attendee_title, null);
            TextView tabtitle = null;

            tabtitle = (TextView) ll_tabtitle.findViewById(R.id.tv_Category);
            tabtitle.setText(String.valueOf(tabNametitles.get(i).get("title_name")));
            rowBackView = ll_tabtitle.findViewById(R.id.v_CatBackView);
            rowBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            ll_tabtitle.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

            networktabs.getTabAt(i).setCustomView(ll_tabtitle);
        }

        networktabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {

                    ((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    selectedNodeTab = tab.getPosition();
                    // A fresh list here means results from the previous tab's requests are not
                    // merged into the new tab.
                    aroundMeAttendees = new ArrayList<>();
                    if (discoverDialog.isShowing()) {
                        discoverDialog.dismiss();
                    }
                    imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
                    setTab(selectedNodeTab);
                    showFirstItem();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selecting the stored tab triggers onTabSelected, which loads the first list. On a new
        // fragment that is tab 0.
        for (int i = 0; i < networktabs.getTabCount(); i++) {
            if (i == selectedNodeTab) {
                networktabs.getTabAt(selectedNodeTab).select();
            }
        }
        if (networktabs.getTabCount() == 1) {
            networktabs.setVisibility(View.GONE);
        }
    }

    /**
     * Builds listTitle from the beacon table with the same map keys as the tab titles. Entries are
     * appended, so each call adds the two fixed titles again.
     */
    public void getBeaconname() {
        databaseHandler.open();
        ArrayList<ws.e2m.main.models.Beacon> beaconData = databaseHandler.getAllBEACONtab(util.currentevents.eventID);
        databaseHandler.close();
        Map<String, Object> listitem = new HashMap<String, Object>();
        listitem.put("title_name", getResources().getString(R.string.all));
        listTitle.add(listitem);

        Map<String, Object> listitem1 = new HashMap<String, Object>();
        listitem1.put("title_name", getResources().getString(R.string.around_me));
        listTitle.add(listitem1);

        if (beaconData != null && beaconData.size() > 0) {
            for (int i = 0; i < beaconData.size(); i++) {
                Map<String, Object> listitem2 = new HashMap<String, Object>();
                listitem2.put("title_name", String.valueOf(beaconData.get(i).Name));
                listitem2.put("major", String.valueOf(beaconData.get(i).Major));
                listitem2.put("minor", String.valueOf(beaconData.get(i).Minor));
                listTitle.add(listitem2);
            }
        }
    }

    /**
     * Reads the event's sort setting and the first page. After returning from an attendee detail
     * it reads offset + limit rows, so pages fetched before opening the detail are kept.
     */
    private void createAttendeeData() {

        databaseHandler.open();
        mSortBy = databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", util.currentevents.eventID);
        if (isDetailClick)
            attenData = databaseHandler.getAllOffline50Attendee(util.currentevents.eventID, 0, offset + limit, mSortBy, util.user.userID);
        else
            attenData = databaseHandler.getAllOffline50Attendee(util.currentevents.eventID, 0, limit, mSortBy, util.user.userID);

        databaseHandler.close();
    }

    /**
     * Reloads every row paged so far (offset + limit from row 0) and binds a new adapter whose
     * item clicks open the attendee. When attenData is null no adapter is set and the no-result
     * panel is shown.
     */
    private void createAttendeList() {
        try {
            databaseHandler.open();
            mSortBy = databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", util.currentevents.eventID);
            attenData = databaseHandler.getAllOffline50Attendee(util.currentevents.eventID, 0, offset + limit, mSortBy, util.user.userID);

            if (attenData != null) {
                String sortingProperty = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                String nameFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                String mtch_enableFlag = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("mtch_enabled", ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                // The adapter receives attenData itself, so doLoadMore and the search watcher act
                // on the same list the adapter was built with.
                networkAdapter = new NetworkingRecycleviewAdapter(this, m_activity, attenData, matchID, newTabType, hmTag, nameFormat, mtch_enableFlag, new RecycleViewAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, Object attendee) {
                        if (attendee instanceof Attendee) {
                            Attendee curObj = (Attendee) attendee;
                            callAttendeeDetails(curObj);
                        }
                    }
                });
                rv_attendelist.setAdapter(networkAdapter);
            }

            if (attenData != null && attenData.size() > 0) {
                rv_attendelist.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            } else {
                rv_attendelist.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
        } finally {
            if (databaseHandler != null)
                databaseHandler.close();
        }
    }

    /**
     * Opens the profile of a tapped attendee. The attendee is stored on the activity and
     * isDetailClick is set so the list can be rebuilt at the same length on return.
     */
    void callAttendeeDetails(Attendee attendee) {
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

        ((MainHome_Activity) getActivity()).currentAttendee = attendee;
        System.out.println("----------ATTENDEE ID:-----" + attendee.toString());

        isDetailClick = true;

        if (((MainHome_Activity) getActivity()).util.user != null) {
            // Tapping your own row opens your profile instead of the attendee detail; the IDs are
            // compared ignoring case and only when the logged-in ID is not blank.
            if (((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0
                    && ((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), new MyProfileFragment(),
                            "MyProfile_Fragment", true, true);
                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(Networking_fragment.this, new MyProfileFragment(), "MyProfile_Fragment");
                }
                return;
            }
        }
        AttendesDetail_Fragment attendDetailsfrag = new AttendesDetail_Fragment();
        // On tablets the back stack is cleared first so only one detail fragment sits in the
        // detail pane.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), attendDetailsfrag, "AttendesDetail_Fragment",
                    true, true);
        } else {
            ((MainHome_Activity) getActivity()).util.startFragment(Networking_fragment.this, attendDetailsfrag, "AttendesDetail_Fragment");
        }
    }

    /**
     * Loads the attendee groups for the event into attengroupData; an SQLException leaves the
     * field null.
     */
    private void createAttendeGroupList() {
        try {
            databaseHandler.open();
            attengroupData = databaseHandler.getAllAttendeGroup(((MainHome_Activity) getActivity()).util.currentevents.eventID);
        } catch (SQLException e) {

        } finally {
            if (databaseHandler != null)
                databaseHandler.close();
        }
    }

    /**
     * The home button toggles the side menu and closes the letter dialog; the letters button opens
     * the letter dialog and hides the keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                discoverDialog.dismiss();

                break;

            case R.id.txt_abc:

                openSlidingFilter();

                imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a tab: records it, cancels any profile update, shows the visibility panel only on
     * tab 1, reports the screen name to analytics for tabs 0 and 1, then fills the list.
     */
    void setTab(int pos) {
        newTabType = pos;
        if (task != null && !task.isCancelled())
            task.cancel(true);
        selectedTab = pos;
        if (pos == 0) {
            rl_make_me.setVisibility(View.GONE);
            MyApplication.setScreenNameGa((MainHome_Activity) m_activity, UtilClass.CURRENT_EVENT_NAME_GA + ": " + "Networking-All");
            txt_abc.setVisibility(View.GONE);
        } else if (pos == 1) {
            rl_make_me.setVisibility(View.VISIBLE);
            MyApplication.setScreenNameGa((MainHome_Activity) m_activity, UtilClass.CURRENT_EVENT_NAME_GA + ": " + "Networking-Around Me");
            txt_abc.setVisibility(View.GONE);

            // Right after a tab change aroundMeAttendees is empty, so the no-result panel shows
            // until the first reply arrives.
            if (aroundMeAttendees != null && aroundMeAttendees.size() > 0) {
                rv_attendelist.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            } else {
                rv_attendelist.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        } else {
            rl_make_me.setVisibility(View.GONE);
            txt_abc.setVisibility(View.GONE);
        }
        populateAttendeList(pos);
    }

    /**
     * Fills the list for a tab. Tab 0 reads the database, tab 1 asks the service once per stored
     * sensor, and higher tabs ask only for the sensor at that position. isDetailClick is cleared
     * so a later rebuild starts from a single page.
     */
    private void populateAttendeList(int pos) {
        isDetailClick = false;

        if (pos == 0) {
            if (arroundMeDetails != null && !arroundMeDetails.isCancelled())
                arroundMeDetails.cancel(true);
            rv_attendelist.setVisibility(View.GONE);
            lv_attendes_group_list.setVisibility(View.GONE);
            createAttendeList();
        } else if (pos == 1) {
            rv_attendelist.setVisibility(View.GONE);
            lv_attendes_group_list.setVisibility(View.GONE);
            // The All list is emptied before around-me data arrives, so the shared adapter does
            // not keep showing database rows.
            if (attenData != null) {
                attenData.clear();
                if (networkAdapter != null) {
                    networkAdapter.notifyDataSetChanged();
                }
            }
            createAroundMeTab();
            createAroundmeAttendees("", "");
        } else {
            rl_make_me.setVisibility(View.GONE);

            if (arroundMeDetails != null && !arroundMeDetails.isCancelled())
                arroundMeDetails.cancel(true);
            // Tab positions from 2 onward match the sensor entries added by customsetTab, so the
            // stored major and minor identify the sensor for this tab.
            createAroundmeAttendees(String.valueOf(tabNametitles.get(pos).get("major")), String.valueOf(tabNametitles.get(pos).get("minor")));
        }

    }

    /**
     * Starts nearby-user requests. Blank major and minor mean one request per stored sensor, with
     * a network check and toast per sensor; otherwise a single request for the given pair is
     * started without a network check.
     */
    private void createAroundmeAttendees(String major, String minor) {
        if (UtilClass.isNullOrBlank(major) && UtilClass.isNullOrBlank(minor)) {
            allbeaconsensors = new ArrayList<BeaconSensor>();
            allbeaconsensors = databaseHandler.getAllBeaconSensors(util.currentevents.eventID);
            aroundMeAttendees = new ArrayList<>();
            if (allbeaconsensors != null && !allbeaconsensors.isEmpty() ) {
                for (BeaconSensor dbObj : allbeaconsensors) {
                    if (UtilClass.isNetworkAvailable(getActivity())) {
                        arroundMeDetailstask = new ArroundMeDetailsTask();
                        arroundMeDetailstask.execute(new String[]{String.valueOf(dbObj.Major), String.valueOf(dbObj.Minor)});
                    } else {
                        Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            arroundMeDetailstask = new ArroundMeDetailsTask();
            arroundMeDetailstask.execute(new String[]{String.valueOf(major), String.valueOf(minor)});
        }
    }

    /**
     * Fills the around-me header with the user's name, initials or photo, and sets the visibility
     * switch and its counter from the stored profile.
     */
    private void createAroundMeTab() {
        MainHome_Activity activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        user = activity.databaseHandler.getUserByID(((MainHome_Activity) getActivity()).util.user.userID, null);
        activity.databaseHandler.close();

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(270);
        drawable.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(drawable);
        txt_noimg.setVisibility(View.GONE);

        if (user != null) {
            String nameFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                    ((MainHome_Activity) getActivity()).util.currentevents.eventID);
            String name = "";
            // Name format "1" gives "last first" and "2" gives "first last"; any other value
            // leaves the name empty.
            if (nameFormat.equalsIgnoreCase("1")) {

                name = user.lastName + " " + user.firstName;

                txt_noimg.setText(UtilClass.manipulateStringNoImage(user.lastName, user.firstName));
            } else if (nameFormat.equalsIgnoreCase("2")) {

                name = user.firstName + " " + user.lastName;

                txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
            }

            my_profile_name.setText(name);

            if (user.imagePath != null && user.imagePath.trim().length() > 0) {
                imageLoader.displayImage(user.imagePath, my_profile_img);
            } else {
                my_profile_img.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }
            // Example: a stored value of "0" or "false" sets k = 1 and shows the off image, so the
            // next tap sees an odd k and turns visibility on.
            if (user.MakeMeVisible.equalsIgnoreCase("false") || user.MakeMeVisible.equalsIgnoreCase("0")) {
                k = 1;
                iv_makemeVisible.setImageResource(R.drawable.off_btn);
                iv_makemeVisible.setContentDescription("Make me visible on");
            } else {
                k = 2;
                iv_makemeVisible.setImageResource(R.drawable.on_btn);
                iv_makemeVisible.setContentDescription("Make me visible off");
            }
        }
    }

    /**
     * Starts one request per in-range beacon after resetting attenData to an empty list, so
     * replies for the current set of beacons add up. With no beacons in range it empties the list
     * and shows the no-result panel.
     */
    private void initListItem() {
        if (listbeacon != null && listbeacon.size() > 0) {
            attenData = new ArrayList<>();
            System.out.println(listbeacon.toString());
            for (int i = 0; i < listbeacon.size(); i++) {
                Beacon beacon = listbeacon.get(i).mBeacon;
                System.out.println(beacon.getMajor());
                System.out.println(beacon.getMinor());
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    arroundMeDetails = new ArroundMeDetails();
                    arroundMeDetails.execute(new String[]{String.valueOf(beacon.getMajor()), String.valueOf(beacon.getMinor())});
                } else {
                    Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (attenData != null) {
                attenData.clear();
                if (networkAdapter != null) {
                    networkAdapter.notifyDataSetChanged();
                }
            }
            if (attenData != null && attenData.size() > 0) {
                rv_attendelist.setVisibility(View.VISIBLE);
                ll_no_result.setVisibility(View.GONE);
            } else {
                rv_attendelist.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks the nearby-users service who is near one beacon in range. The request carries encrypted
     * identifiers, and the reply is merged into attenData for the Around me tab.
     */
    class ArroundMeDetails extends AsyncTask<String, Void, Void> {

        String responseInputStream;
        String major, minor;
        String ResponseID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lBeaconUser = new ParserBeaconUser();
        }

        @Override
        protected Void doInBackground(String... params) {
            major = params[0];
            minor = params[1];

            // A new 16-character key per request. The same key encrypts the body fields and is
            // passed to getCustomHeader, so both parts of one request share it.
            String randomKey = EncryptionDecryption.RandomString(16);

            HttpManager httpManager = new HttpManager();
            try {
                JSONObject entityJSON = new JSONObject();
                entityJSON.put("DeviceID", EncryptionDecryption.encryptString(util.currentevents.eventID, randomKey));
                entityJSON.put("RegionMinor", EncryptionDecryption.encryptString(String.valueOf(minor), randomKey));
                entityJSON.put("RegionMajor", EncryptionDecryption.encryptString(String.valueOf(major), randomKey));
                entityJSON.put("requestID", "default");

                httpManager.setRequestEntity(entityJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String UserName = UtilClass.getInstance().user != null ? UtilClass.getInstance().user.email : "";
            String EventID = UtilClass.getInstance().currentevents != null ? UtilClass.getInstance().currentevents.eventID : "";

            httpManager.setCustomHeader(UtilClass.getInstance().getCustomHeader(m_activity, randomKey, pref, UserName, EventID, "YOUR_API_SECRET"));
            try {
                responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/NearbyAppUsers", HttpManager.POST);
                Log.e("Around_me response: ", responseInputStream.toString());
                ResponseID = "Default";

                // A non-empty RefreshToken response header replaces the stored access token; any
                // failure in sending or reading is caught and leaves responseInputStream unset.
                String accessToken = httpManager.getResponseHeader().get("RefreshToken");
                if (accessToken != null && !accessToken.isEmpty()) {
                    pref.SavePreferences(AppPreferences.Storage.WF_ACCESSTOKEN.name(), accessToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread, parses the reply, merges and sorts attendees, and binds a new
         * adapter. Any exception, including a failed parse, is caught and leaves the views as they
         * were.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                lBeaconUser.doParse(responseInputStream, ResponseID);

                // Views are only updated while the activity is not finishing and an around-me tab
                // is selected.
                if (!getActivity().isFinishing() && selectedNodeTab != 0) {
                    // Users near this beacon are added to those found near the other beacons in
                    // range. An empty reply leaves the results already shown.
                    if (lBeaconUser.mBeconUser != null && lBeaconUser.mBeconUser.size() > 0) {
                        ArrayList<Attendee> found = createAroundMeAttendeList(lBeaconUser.mBeconUser);
                        if (found != null) {
                            if (attenData == null)
                                attenData = new ArrayList<>();
                            attenData.addAll(found);
                            // Duplicates are judged by Attendee.equals. Example: [A, B, A] becomes
                            // [B, A], because the first A is removed while a second copy still
                            // exists.
                            removeTheDuplicates(attenData);
                        }
                    }

                    if (attenData != null && attenData.size() > 0) {
                        rv_attendelist.setVisibility(View.VISIBLE);
                        final String sortingProperty = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                        String nameFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                        String mtch_enableFlag = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("mtch_enabled", ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                        try {
                            Collections.sort(attenData, new Comparator<Attendee>() {
                                @Override
                                public int compare(Attendee lhs, Attendee rhs) {
                                    // Sort setting "1" orders by last name, any other value by
                                    // first name, ignoring case. A null name throws inside
                                    // compare; the exception is caught and the list keeps whatever
                                    // order it reached.
                                    if (sortingProperty.equalsIgnoreCase("1")) {
                                        return lhs.lastName.toUpperCase().compareToIgnoreCase(rhs.lastName.toUpperCase());
                                    } else {
                                        return lhs.firstName.toUpperCase().compareToIgnoreCase(rhs.firstName.toUpperCase());
                                    }
                                }
                            });
                        } catch (Exception ex) {

                        }
                        networkAdapter = new NetworkingRecycleviewAdapter(Networking_fragment.this, m_activity, attenData, matchID, newTabType, hmTag,
                                nameFormat, mtch_enableFlag, new RecycleViewAdapterItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position, Object attendee) {
                                if (attendee instanceof Attendee) {
                                    Attendee curObj = (Attendee) attendee;
                                    callAttendeeDetails(curObj);
                                }
                            }
                        });
                        rv_attendelist.setAdapter(networkAdapter);
                    } else {
                        rv_attendelist.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }
                    if (attenData != null && attenData.size() > 0) {
                        rv_attendelist.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                    } else {
                        rv_attendelist.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Asks the nearby-users service who is near one stored sensor, sending the event ID, major and
     * minor as plain values. Replies from several requests are gathered into aroundMeAttendees for
     * tab 1 and the sensor tabs.
     */
    class ArroundMeDetailsTask extends AsyncTask<String, Void, Void> {

        String responseInputStream;
        String major, minor;
        String ResponseID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lBeaconUser = new ParserBeaconUser();
        }

        @Override
        protected Void doInBackground(String... params) {
            major = params[0];
            minor = params[1];

            String randomKey = EncryptionDecryption.RandomString(16);

            HttpManager httpManager = new HttpManager();
            try {
                JSONObject entityJSON = new JSONObject();
                entityJSON.put("EventID", util.currentevents.eventID);
                entityJSON.put("RegionMinor", String.valueOf(minor));
                entityJSON.put("RegionMajor", String.valueOf(major));
                entityJSON.put("requestID", "default");

                httpManager.setRequestEntity(entityJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String UserName = UtilClass.getInstance().user != null ? UtilClass.getInstance().user.email : "";
            String EventID = UtilClass.getInstance().currentevents != null ? UtilClass.getInstance().currentevents.eventID : "";
            httpManager.setCustomHeader(UtilClass.getInstance().getCustomHeader(m_activity, randomKey, pref, UserName, EventID, "YOUR_API_SECRET"));
            try {
                responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/NearbyAppUsers", HttpManager.POST);
                ResponseID = "Default";

                String accessToken = httpManager.getResponseHeader().get("RefreshToken");
                if (accessToken != null && !accessToken.isEmpty()) {
                    pref.SavePreferences(AppPreferences.Storage.WF_ACCESSTOKEN.name(), accessToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                lBeaconUser.doParse(responseInputStream, ResponseID);

                if (!getActivity().isFinishing() && selectedNodeTab != 0) {
                    if (lBeaconUser.mBeconUser != null && !lBeaconUser.mBeconUser.isEmpty()) {

                        // Later replies are appended to earlier ones; the first non-empty reply
                        // replaces the empty list created on tab change. A null result from the
                        // database lookup turns the list into null and shows the no-result panel.
                        if (aroundMeAttendees != null && !aroundMeAttendees.isEmpty())
                            aroundMeAttendees.addAll(createAroundMeAttendeList(lBeaconUser.mBeconUser));
                        else
                            aroundMeAttendees = createAroundMeAttendeList(lBeaconUser.mBeconUser);
                    }
                    if (aroundMeAttendees != null && !aroundMeAttendees.isEmpty()) {
                        // results from several sensors may contain the same attendee
                        removeTheDuplicates(aroundMeAttendees);
                        rv_attendelist.setVisibility(View.VISIBLE);
                        final String sortingProperty = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                        String nameFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                        String mtch_enableFlag = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("mtch_enabled", ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                        try {
                            Collections.sort(aroundMeAttendees, new Comparator<Attendee>() {
                                @Override
                                public int compare(Attendee lhs, Attendee rhs) {
                                    if (sortingProperty.equalsIgnoreCase("1")) {
                                        return lhs.lastName.toUpperCase().compareToIgnoreCase(rhs.lastName.toUpperCase());
                                    } else {
                                        return lhs.firstName.toUpperCase().compareToIgnoreCase(rhs.firstName.toUpperCase());
                                    }
                                }
                            });
                        } catch (Exception ex) {

                        }
                        // A new adapter is bound to aroundMeAttendees, so the search watcher and
                        // the visible rows use the same merged list.
                        networkAdapter = new NetworkingRecycleviewAdapter(Networking_fragment.this, m_activity, aroundMeAttendees, matchID, newTabType, hmTag,
                                nameFormat, mtch_enableFlag, new RecycleViewAdapterItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position, Object attendee) {
                                if (attendee instanceof Attendee) {
                                    Attendee curObj = (Attendee) attendee;
                                    callAttendeeDetails(curObj);
                                }
                            }
                        });
                        rv_attendelist.setAdapter(networkAdapter);
                    } else {
                        rv_attendelist.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }
                    if (aroundMeAttendees != null && aroundMeAttendees.size() > 0) {
                        rv_attendelist.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                    } else {
                        rv_attendelist.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * On tablets, opens the first attendee one second after the call so the detail pane is not
     * empty.
     */
    void showFirstItem() {
        if (isAdded() && ((MainHome_Activity) getActivity()).util.isTablet) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The click is made only when nothing is on the back stack and row 0 has a
                    // laid-out view holder; otherwise nothing happens and there is no retry.
                    if (((MainHome_Activity) m_activity).getSupportFragmentManager().getBackStackEntryCount() == 0
                            && rv_attendelist.getAdapter() != null && rv_attendelist.getAdapter().getItemCount() > 0
                            && rv_attendelist.findViewHolderForAdapterPosition(0) != null) {
                        rv_attendelist.findViewHolderForAdapterPosition(0).itemView.performClick();
                    }
                }
            }, 1000);
        }
    }


    /**
     * Shows a one-button alert with the no-record text; the button cancels the dialog.
     */
    public void showErrorMessage() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialog);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("Alert");
        ((TextView) dialog.findViewById(R.id.tv_dialog_text)).setText(getActivity().getResources().getString(R.string.no_record_display));
        ((TextView) dialog.findViewById(R.id.tv_dialog_text2)).setText("");

        TextView btnOK = (TextView) dialog.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Refreshes the notification state, clears the search, cancels a profile update and, for any
     * tab other than All, re-runs the tab so nearby users are fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        if (edtxt_search != null) {
            // Clearing the text runs the TextWatcher with an empty string, which rebinds the full
            // list of the current tab.
            edtxt_search.setText("");
        }

        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }

        if (newTabType != 0) {
            rv_attendelist.setVisibility(View.GONE);
            setTab(newTabType);
        }
    }

    /**
     * Hides the activity bell shown by onCreateView while this screen is away.
     */
    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
    }

    /**
     * Builds a 30 dp wide vertical letter strip aligned to the right edge. Screens at least 1024
     * pixels tall show all 26 letters; shorter ones show 13 letters.
     */
    private ViewGroup createAlphabetTrackNew() {
        LinearLayout alphabetTrack = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams((int) (30 * getResources().getDisplayMetrics().density),
                LayoutParams.MATCH_PARENT);
        layoutparams.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutparams.addRule(android.widget.RelativeLayout.BELOW, R.id.tv_title);
        alphabetTrack.setLayoutParams(layoutparams);

        alphabetTrack.setOrientation(LinearLayout.VERTICAL);

        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        // small screens show every second letter only
        int multiplier = 2;
        int deviceHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1920-pixel-tall screen uses a step of 1 and a weight sum of 26; an 800-pixel
        // screen steps by 2 and shows A, C, E through Y, 13 letters for a weight sum of 13.
        if (deviceHeight >= 1024) {
            alphabetTrack.setWeightSum(26);
            multiplier = multiplier - 1;
        } else {
            alphabetTrack.setWeightSum(13);
        }
        for (char alphabet = 'a'; alphabet <= 'z'; alphabet += multiplier) {

            final TextView characterTextView = new TextView(getActivity());
            characterTextView.setLayoutParams(layoutParams);
            characterTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            characterTextView.setText("" + Character.toString(alphabet).toUpperCase());
            characterTextView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            characterTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UtilClass.quicKScroll.get(characterTextView.getText());
                }
            });
            alphabetTrack.addView(characterTextView);
        }
        return alphabetTrack;
    }

    /**
     * Paints the fragment and activity headers, the title container, the letters button and the
     * tab strip with the current event's brand colours.
     */
    @Override
    public void branding(View v) {
        ((RelativeLayout) v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());

        ((RelativeLayout) v.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        ((TextView) v.findViewById(R.id.txt_abc)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

        networktabs.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
    }

    /**
     * Reloads the logged-in user from the database, then runs init to refresh the header and send
     * a profile update.
     */
    private void initDB() {
        MainHome_Activity activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        user = activity.databaseHandler.getUserByID(((MainHome_Activity) getActivity()).util.user.userID, null);
        activity.databaseHandler.close();

        init();

    }

    /**
     * Fills the header like createAroundMeTab but adds the salutation when salutations are on. It
     * then sends the stored profile with visibility taken from make_Visible: "0" for "false" or
     * "0", otherwise "1".
     */
    private void init() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(270);
        drawable.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(drawable);
        txt_noimg.setVisibility(View.GONE);
        if (user != null) {
            if (user.imagePath != null && user.imagePath.trim().length() > 0) {
                imageLoader.displayImage(user.imagePath, my_profile_img);
            } else {
                my_profile_img.setVisibility(View.GONE);

                txt_noimg.setVisibility(View.VISIBLE);
            }

            String nameFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                    ((MainHome_Activity) getActivity()).util.currentevents.eventID);
            String name = "";
            if (nameFormat.equalsIgnoreCase("1")) {

                if (UtilClass.isSalutationON && !UtilClass.isNullOrBlank(user.Salutation)) {
                    name = user.Salutation + " " + user.lastName + " " + user.firstName;
                } else {
                    name = user.lastName + " " + user.firstName;
                }

                txt_noimg.setText(UtilClass.manipulateStringNoImage(user.lastName, user.firstName));
            } else if (nameFormat.equalsIgnoreCase("2")) {

                if (UtilClass.isSalutationON && !UtilClass.isNullOrBlank(user.Salutation)) {
                    name = user.Salutation + " " + user.firstName + " " + user.lastName;
                } else {
                    name = user.firstName + " " + user.lastName;
                }

                txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
            }

            my_profile_name.setText(name);


            String accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

            String MakeMeVisible;
            // make_Visible is read without a null check, so it must be set before init runs.
            if (make_Visible.equalsIgnoreCase("false") || make_Visible.equalsIgnoreCase("0")) {
                MakeMeVisible = "0";
            } else {
                MakeMeVisible = "1";
            }

            task = new DemoUserProfileUpdateTask(getActivity(), accessToken, ((MainHome_Activity) getActivity()).util.currentevents.eventID, new CompleteTask() {
                @Override
                public void completeTask(Object response) {
                }
            });
            // The profile values are passed by position. init and newInit build the same
            // fourteen-entry order with visibility last, so a change to one list should be
            // mirrored in the other.
            task.execute(new String[]{user.firstName, user.lastName, user.designation, user.company, user.profile, user.userID, user.isMessagingDisabled,
                    user.facebook, "", user.contactNo, "1", user.isEmailDisabled, user.isPhoneNoDisabled, MakeMeVisible});
        }
    }

    /**
     * Reloads the user and fills the header with initials, photo and a "first last" name, then
     * sets the visibility switch and k from the stored flag as createAroundMeTab does.
     */
    private void callDB() {
        MainHome_Activity activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        user = activity.databaseHandler.getUserByID(((MainHome_Activity) getActivity()).util.user.userID, null);
        activity.databaseHandler.close();

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(270);
        drawable.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(drawable);

        String firstName = (user != null && !UtilClass.isNullOrBlank(user.firstName) ? user.firstName : "");
        String lastName = (user != null && !UtilClass.isNullOrBlank(user.lastName) ? user.lastName : "");
        // Initials are set only when at least one name part is non-blank.
        if (!UtilClass.isNullOrBlank((firstName + " " + lastName))) {
            txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
        }

        txt_noimg.setVisibility(View.GONE);

        if (user != null) {
            if (user.imagePath != null && user.imagePath.trim().length() > 0) {
                imageLoader.displayImage(user.imagePath, my_profile_img);
            } else {
                my_profile_img.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }

            my_profile_name.setText(user.firstName + " " + user.lastName);

            System.out.println("== user.MakeMeVisible == " + user.MakeMeVisible);

            if (user.MakeMeVisible.equalsIgnoreCase("false") || user.MakeMeVisible.equalsIgnoreCase("0")) {
                k = 1;
                iv_makemeVisible.setImageResource(R.drawable.off_btn);
                iv_makemeVisible.setContentDescription("Make me visible on");
            } else {
                k = 2;
                iv_makemeVisible.setImageResource(R.drawable.on_btn);
                iv_makemeVisible.setContentDescription("Make me visible off");
            }
        }
    }

    /**
     * Reads the current stored profile first, so the update sends the user's saved fields
     * unchanged apart from the new visibility value.
     */
    private void executeDB(final String value) {
        MainHome_Activity activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        user = activity.databaseHandler.getUserByID(((MainHome_Activity) getActivity()).util.user.userID, null);
        activity.databaseHandler.close();
        newInit(value);
    }

    /**
     * Sends the profile update with the given visibility. On a status code of 1 the returned user
     * replaces the in-memory user and is written to the database.
     */
    private void newInit(final String value) {
        String accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        task = new DemoUserProfileUpdateTask(getActivity(), accessToken, ((MainHome_Activity) getActivity()).util.currentevents.eventID, new CompleteTask() {
            @Override
            public void completeTask(Object response) {
                // The callback is ignored once the fragment is detached, because getActivity would
                // then return null.
                if (isAdded()) {
                    if (response instanceof ParseUser) {
                        ParseUser majorParseObject = (ParseUser) response;
                        if (majorParseObject.statusCode != null && majorParseObject.statusCode.length() > 0) {
                            // A status code that is not a whole number makes Integer.parseInt
                            // throw NumberFormatException inside this callback.
                            int statusCode = Integer.parseInt(majorParseObject.statusCode);
                            if (statusCode == 1) {
                                ((MainHome_Activity) getActivity()).util.user = majorParseObject.user;
                                ((MainHome_Activity) getActivity()).databaseHandler.open();
                                ((MainHome_Activity) getActivity()).databaseHandler.insertUser(majorParseObject.user);
                                ((MainHome_Activity) getActivity()).databaseHandler.close();
                            } else if (majorParseObject.message != null) {
                                majorParseObject.message.trim().length();
                            }
                        } else if (majorParseObject.message != null) {
                            majorParseObject.message.trim().length();
                        }
                    }
                }
            }
        });
        task.execute(new String[]{user.firstName, user.lastName, user.designation, user.company, user.profile, user.userID, user.isMessagingDisabled,
                user.facebook, "", user.contactNo, "1", user.isEmailDisabled, user.isPhoneNoDisabled, value});
    }

    /**
     * Shows a branded dialog asking for Bluetooth. OK opens the system Bluetooth settings and
     * Cancel only closes it. The dialog is kept in dialogError.
     */
    public void showBluetoothMessage() {
        dialogError = new Dialog(nContext);
        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogError.setContentView(R.layout.custom_bluetooth_dialog);
        ((TextView) dialogError.findViewById(R.id.tv_dialog_text)).setText("Please enable bluetooth to access this feature");
        TextView text_ok = (TextView) dialogError.findViewById(R.id.text_ok);
        TextView text_cancel = (TextView) dialogError.findViewById(R.id.text_cancel);
        text_cancel.setTextColor(util.currentevents.Branding.getFont());
        text_ok.setTextColor(util.currentevents.Branding.getFont());
        TextView tv_app_name = (TextView) dialogError.findViewById(R.id.tv_app_name);
        tv_app_name.setTextColor(util.currentevents.Branding.getFont());
        dialogError.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());

        text_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Both buttons act only while the activity is not finishing; the settings
                    // screen is started only from OK.
                    if (dialogError != null && !getActivity().isFinishing()) {
                        dialogError.cancel();
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    }
                } catch (Exception ex) {

                }
            }
        });
        text_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (dialogError != null && !getActivity().isFinishing()) {
                        dialogError.cancel();
                    }
                } catch (Exception ex) {
                    dialogError.cancel();
                }
            }
        });
        dialogError.show();
    }

    /**
     * Removes, in place, each element that still has a later equal copy, so only the last
     * occurrence of each attendee stays and the remaining order is otherwise kept. Each step
     * counts over the whole list, so cost grows with the square of its size.
     */
    private void removeTheDuplicates(List<Attendee> aroundMeAttendees) {
        ListIterator<Attendee> iterator = aroundMeAttendees.listIterator();
        while (iterator.hasNext()) {
            Attendee bean = iterator.next();
            if (Collections.frequency(aroundMeAttendees, bean) > 1) {
                iterator.remove();
            }
        }
        System.out.println(aroundMeAttendees.toString());
    }

    /**
     * Maps users returned by the service to attendee rows from the local database. It returns null
     * when the lookup throws SQLException and always closes the handler.
     */
    private ArrayList<Attendee> createAroundMeAttendeList(ArrayList<BeaconUser> list) {
        ArrayList<Attendee> listItems = null;
        try {
            databaseHandler.open();
            listItems = databaseHandler.getAroundMeAttendee(list);
            System.out.println("attenData attenData ==" + String.valueOf(listItems));

        } catch (SQLException e) {
        } finally {
            if (databaseHandler != null)
                databaseHandler.close();
        }

        return listItems;
    }

    /**
     * After detaching, clears the Fragment superclass's private mChildFragmentManager field by
     * reflection. If no field has that name, or it cannot be written, the exception is rethrown as
     * a RuntimeException.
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

}
