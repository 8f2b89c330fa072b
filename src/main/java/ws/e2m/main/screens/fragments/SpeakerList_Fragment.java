/*
 * Shows the current event's speakers in a list with live text search, an A–Z jump dialog and
 * pull-to-refresh, and opens a speaker's detail fragment on tap. onCreateView wires the views and
 * listeners, reads the event's name-format, sort and bookmark settings through the host activity's
 * database, then loads speakers with createSpeakerList, which installs a new adapter each time it
 * runs. The unfiltered list is kept in spkData; the search watcher and letter lookups read that
 * copy while the adapter may hold a filtered one. Scroll position is saved in onPause and before a
 * tablet detail opens, and restored in onResume and doUpdateBookmarkList.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SpeakerListAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View) and OnRefreshListener through onRefresh; its own
 * onClick serves the activity's home button and the letter header.
 */
public class SpeakerList_Fragment extends Fragment implements
        OnClickListener, ChangeBrand, OnRefreshListener {
    private GeneralSwipeRefreshLayout swipeLayout;
    public AppPreferences pref;
    private AmazingListView lstspkView;
    /**
     * Unfiltered speakers of the current event as last loaded by createSpeakerList; null before
     * loading or after a failed query.
     */
    ArrayList<Speaker> spkData;
    private RelativeLayout rl_no_internet;
    private RelativeLayout mLayout_Main;
    private EditText edtxt_search;
    private DataBaseHandler databaseHandler;
    private LinearLayout ll_no_result;
    private RelativeLayout bell_rell;
    private TextView txt_abc;
    private ViewGroup mViewGroup;
    /**
     * Bottom dialog holding the A–Z letter grid; created in onCreateView, refilled each time
     * openSlidingFilter runs, and dismissed by list scrolling, a row tap or a touch on the search
     * box.
     */
    Dialog discoverDialog;
    private ImageView homebtn;
    private InputMethodManager imm;
    /**
     * First visible row and its pixel offset, captured in onPause and before a tablet detail
     * opens, then handed to setSelectionFromTop to restore the view.
     */
    int scrollindex = 0;
    int top = 0;
    int Devwidth;
    int Devheight;
    /**
     * Name format and sort keys read from event settings and passed to every adapter built here;
     * sortBy also picks first or last name in getSelectedPosition.
     */
    String displayFormat = "";
    String sortBy = "";
    private AppSettings mAppSettings;

    // Bookmark icon and title settings
    private String bookmarkUrl;
    /**
     * Defaults that stay only when the event has no bookmark settings; otherwise onCreateView
     * overwrites them from mBookmarkAppSettings.
     */
    private String bookmarkTitle = "Bookmark";
    private String unbookmarkUrl;
    private String unbookmarkTitle = "UnBookmark";
    private TextView txt_topHeading;
    private ImageView iv_filter;
    private AppSettings mBookmarkAppSettings;
    /**
     * Host activity kept from onAttach; the code casts it to MainHome_Activity throughout, so the
     * fragment depends on being hosted by that activity.
     */
    Activity m_activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater
                .inflate(R.layout.speaker_list, container, false);

        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);

        // The home button, heading and bell area live in the activity's layout, not this
        // fragment's; the button is shown only when the sliding side menu is enabled.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        mLayout_Main = (RelativeLayout) view.findViewById(R.id.LAYOUT_MAIN);
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        RelativeLayout scroolview = (RelativeLayout) view.findViewById(R.id.rl_main_speaker_list);
        ((MainHome_Activity) getActivity()).setBackground(scroolview);

        lstspkView = (AmazingListView) view.findViewById(R.id.amazlv_speakerlist);
        // The shared letter-to-position map is emptied before a new list is built, so letters from
        // an earlier list cannot enable jumps here.
        UtilClass.quicKScroll.clear();
        lstspkView.setVisibility(View.VISIBLE);
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        ll_no_result.setVisibility(View.GONE);
        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setContentDescription("Filter");
        // The filter icon and letter header start hidden; the letter header's click handler still
        // opens the A–Z dialog if it is made visible.
        iv_filter.setVisibility(View.GONE);
        txt_abc = (TextView) view.findViewById(R.id.txt_abc);
        txt_abc.setVisibility(View.GONE);
        txt_abc.setOnClickListener(this);

        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();

        discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        discoverDialog.setContentView(R.layout.demo);
        discoverDialog.setCancelable(true);

        // Both settings must be read before createSpeakerList builds the first adapter, because
        // the adapter receives them at construction.
        displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("settings_sortinggrouping_speakers_namedisplayformat", ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        sortBy = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("settings_sortinggrouping_speakers_sortby", ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        // Lookup keyed by the event id and fixed type codes; when it returns null the default
        // bookmark titles stay and the adapters receive null settings.
        this.mBookmarkAppSettings = ((MainHome_Activity) getActivity()).databaseHandler.getSettingsByType(((MainHome_Activity) getActivity()).util.currentevents.eventID, "3",
                "2", "16", "1");
        if (mBookmarkAppSettings != null) {
            bookmarkUrl = mBookmarkAppSettings.imageUrl;

            bookmarkTitle = mBookmarkAppSettings.name;
            unbookmarkUrl = mBookmarkAppSettings.OffsetImageURL;
            unbookmarkTitle = mBookmarkAppSettings.isOffsetName;

        }

        // Only the keyboard's search action is handled: it hides the keyboard and returns true to
        // consume the action, since filtering already happens on every keystroke.
        edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        edtxt_search.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch while the letter dialog is open closes it and forces the keyboard up;
                // returning false lets the field still process the touch normally.
                if (discoverDialog != null && discoverDialog.isShowing()) {
                    discoverDialog.dismiss();
                    edtxt_search.requestFocus();
                    edtxt_search.setFocusableInTouchMode(true);
                    imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                }
                return false;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start,
                                      int lengthBefore, int lengthAfter) {

                // Filters spkData on every change using a case-insensitive substring match tried
                // on name, then company, then designation, then salutation when salutations are
                // on; the else-if chain adds each speaker at most once. For example, typing "Ann "
                // becomes "ann" and matches a speaker named Joanne, added once even if the company
                // also contains it.
                String textVal = text.toString();
                ArrayList<Speaker> result = new ArrayList<Speaker>();
                if (!UtilClass.isNullOrBlank(textVal)) {
                    String searchText = textVal.toLowerCase().trim();

                    if (spkData != null) {
                        for (int i = 0; i < spkData.size(); i++) {

                            Speaker item = spkData.get(i);
                            if (item.speakerName != null && item.speakerName.toLowerCase().indexOf(searchText) > -1) {
                                result.add(item);
                            } else if (item.company != null && item.company.toLowerCase().indexOf(searchText) > -1) {
                                result.add(item);
                            } else if (item.designation != null && item.designation.toLowerCase().indexOf(searchText) > -1) {
                                result.add(item);
                            } else {
                                if (UtilClass.isSalutationON) {
                                    if (!UtilClass.isNullOrBlank(item.Salutation) && item.Salutation.toLowerCase().indexOf(searchText) > -1) {
                                        result.add(item);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Blank text restores the whole unfiltered list.
                    if (spkData != null) {
                        result.addAll(spkData);
                    }
                }

                // A fresh adapter is built per keystroke; an empty result hides the list and shows
                // the no-result layout instead.
                if (!result.isEmpty()) {
                    lstspkView.setVisibility(View.VISIBLE);
                    ll_no_result.setVisibility(View.GONE);
                    lstspkView.setAdapter(new SpeakerListAdapter(SpeakerList_Fragment.this, result, displayFormat, sortBy, mBookmarkAppSettings));
                    // On tablets this opens the first matching speaker in the detail pane.
                    showFirstItem();
                } else {
                    lstspkView.setVisibility(View.GONE);
                    ll_no_result.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        lstspkView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Closes the letter dialog and keyboard before navigating so neither stays over
                // the detail screen.
                if (position > -1) {
                    if (discoverDialog != null && discoverDialog.isShowing()) {
                        discoverDialog.dismiss();
                    }
                    if (m_activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(
                                m_activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    // The speaker is taken from the current adapter, so the position indexes the
                    // filtered result rather than spkData. Setting isDetailClick keeps
                    // onCreateView from auto-opening row 0 when this fragment's view is created
                    // again.
                    Speaker spkData = (Speaker) lstspkView.getAdapter().getItem(position);
                    if (spkData != null) {
                        isDetailClick = true;
                        speakerDetailView(spkData.instanceId);
                    }
                }
            }
        });

        // The heading query opens and closes the database itself; createSpeakerList repeats the
        // same open and close around its own query.
        databaseHandler = DataBaseHandler.getInstance(m_activity);
        databaseHandler.open();
        txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(6)));
        databaseHandler.close();
        createSpeakerList();
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Speakers");

        // The side letter column is attached to the main layout but kept hidden.
        mViewGroup = createAlphabetTrackNew();
        mLayout_Main.addView(mViewGroup);
        mViewGroup.setVisibility(View.GONE);

        // Pull-to-refresh calls onRefresh; the scroll-up check below keeps the gesture from
        // starting mid-list.
        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Tells the swipe layout the list can still scroll up whenever the first row is
                // not fully at the top, so pull-to-refresh only starts from the very top of the
                // list or on an empty list.
                return lstspkView.getFirstVisiblePosition() > 0 || (lstspkView.getChildAt(0) != null && lstspkView.getChildAt(0).getTop() < 0);
            }
        });

        DisplayMetrics displayMetrics = m_activity.getResources().getDisplayMetrics();
        Devwidth = displayMetrics.widthPixels;
        Devheight = displayMetrics.heightPixels;
        // getBundleValue must run before the deep-link check below because it fills deepLinkId.
        branding(view);
        getBundleValue();

        // A pending deep link opens that speaker and clears the shared flag, so later creations of
        // this list do not reopen it.
        if (((MainHome_Activity) m_activity).util.isDeepLinked && !UtilClass.isNullOrBlank(deepLinkId)) {
            ((MainHome_Activity) m_activity).util.isDeepLinked = false;
            speakerDetailView(deepLinkId);
        }

        // Auto-opening the first row is skipped once a row has been tapped, so the tablet pane is
        // not reset on view recreation.
        if (!isDetailClick)
            showFirstItem();

        if (((MainHome_Activity) m_activity).util.isTablet) {
            ((MainHome_Activity) m_activity).setListVisibility(true);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private String deepLinkId;

    /**
     * Reads the deep-link speaker id from the fragment arguments
     */
    private void getBundleValue() {

        // A missing or blank ID leaves deepLinkId unchanged, so a value set earlier remains.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ID") && !UtilClass.isNullOrBlank(bundle.getString("ID"))) {
                deepLinkId = bundle.getString("ID");
            }
        }
    }

    /**
     * Online, it runs RefreshTask with a callback that stops the spinner and reloads from the
     * database; isAdded guards the callback because the fragment may have been detached by the
     * time the task completes. Offline, it reloads from the local database and shows the
     * no-network message.
     */
    private void refreshData() {
        // check for Internet status
        if (UtilClass.isNetworkAvailable(m_activity)) {
            try {
                new RefreshTask((MainHome_Activity) m_activity, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            if (swipeLayout.isRefreshing())
                                swipeLayout.setRefreshing(false);
                            createSpeakerList();
                        }
                    }
                }, false, "1").execute();
            } catch (Exception e) {
                // If starting the task throws, only the spinner is stopped and the list is left as
                // it was.
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
            }
        } else {

            createSpeakerList();
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG)
                    .show();
        }
    }


    boolean isDetailClick = false;
    boolean isSingleItemDetailsView = false;

    /**
     * Opens the detail fragment for the given id, passed under the SpeakerId key. On tablets it
     * first stores the scroll position and shows the detail beside the list; on phones
     * startFragment is used with this fragment as origin.
     */
    private void speakerDetailView(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("SpeakerId", id);
        SpeakerDetail_Fragment spkfagment = new SpeakerDetail_Fragment();
        spkfagment.setArguments(bundle);
        if (((MainHome_Activity) m_activity).util.isTablet) {

            scrollindex = lstspkView.getFirstVisiblePosition();
            View v = lstspkView.getChildAt(0);
            // The offset is the first child's top minus the list's top padding; for example a top
            // of -40 with padding 8 gives -48, so setSelectionFromTop later puts row scrollindex
            // back at the same pixel.
            top = (v == null) ? 0 : (v.getTop() - lstspkView.getPaddingTop());
            ((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, spkfagment, "SpeakerDetail_Fragment", true, true);

        } else {
            ((MainHome_Activity) m_activity).util.startFragment(this, spkfagment, "SpeakerDetail_Fragment");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds a white 20dp letter column on the parent's right edge (rule 11 is
     * ALIGN_PARENT_RIGHT), with 3px top and bottom margins and labels that have no click handlers.
     */
    @SuppressWarnings("deprecation")
    private ViewGroup createAlphabetTrack() {
        LinearLayout listView = new LinearLayout(m_activity);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (20 * getResources().getDisplayMetrics().density),
                LayoutParams.MATCH_PARENT);
        params.addRule(11);
        params.setMargins(0, 3, 0, 3);
        listView.setLayoutParams(params);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        LinearLayout.LayoutParams itemparam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        itemparam.weight = 1;
        // Screens 1024 px tall or more get all 26 letters with weight sum 26; shorter ones step by
        // two, giving A, C, E through Y, thirteen letters for weight sum 13, so each label takes
        // one equal share.
        int dpi = getResources().getDisplayMetrics().heightPixels;
        System.out.println("height::::::::::::::::::" + dpi);
        int increment = 2;
        if (dpi >= 1024) {
            listView.setWeightSum(26);
            increment = 1;
        } else {
            listView.setWeightSum(13);
        }

        TextView textView1 = new TextView(m_activity);
        textView1.setLayoutParams(itemparam);
        textView1.setGravity(Gravity.CENTER_HORIZONTAL);
        textView1.setText("#");
        textView1.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));

        for (char alphabet1 = 'A'; alphabet1 <= 'Z'; alphabet1 += increment) {
            TextView textView = new TextView(m_activity);
            textView.setLayoutParams(itemparam);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setText(Character.toString(alphabet1));
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            listView.addView(textView);
        }

        return listView;

    }

    /**
     * Builds a 30dp column of tappable letters on the parent's right edge, placed below the view
     * with id tv_title (rule 3 is BELOW), coloured with the event's branding font colour.
     */
    private ViewGroup createAlphabetTrackNew() {
        LinearLayout linearLayout = new LinearLayout(m_activity);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (30 * getResources().getDisplayMetrics().density),
                LayoutParams.MATCH_PARENT);
        params.addRule(11);
        params.addRule(3, R.id.tv_title);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams itemparam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        itemparam.weight = 1;
        int dpi = getResources().getDisplayMetrics().heightPixels;
        int increment = 2;
        // Same height rule as createAlphabetTrack: all letters at 1024 px or more, otherwise every
        // other letter.
        if (dpi >= 1024) {
            linearLayout.setWeightSum(26);
            increment = 1;
        } else {
            linearLayout.setWeightSum(13);
        }

        // Letters are generated in lower case and shown upper-cased, so the keys looked up on tap
        // are upper-case letters.
        for (char alphabet1 = 'a'; alphabet1 <= 'z'; alphabet1 += increment) {
            TextView textview = new TextView(m_activity);
            textview.setLayoutParams(itemparam);
            textview.setGravity(Gravity.CENTER_HORIZONTAL);
            textview.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
            textview.setText(Character.toString(alphabet1).toUpperCase());

            textview.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Jumps to the position stored for this letter in quicKScroll and shows the
                    // letter as a centred toast; letters with no entry do nothing.
                    if (UtilClass.quicKScroll.get(textview.getText()) != null) {
                        lstspkView.setSelection(UtilClass.quicKScroll.get(textview.getText()));
                        Toast toast = Toast.
                                makeText(m_activity, textview.getText().toString().trim(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
            linearLayout.addView(textview);
        }

        return linearLayout;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the activity's bell area and saves the scroll position that onResume and
        // doUpdateBookmarkList restore.
        bell_rell.setVisibility(View.GONE);
        scrollindex = lstspkView.getFirstVisiblePosition();
        View v = lstspkView.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop() - lstspkView.getPaddingTop());
    }

    /**
     * Returns the spkData index of the first speaker whose name starts with filterChar, or 0 when
     * none matches or the list is empty or null. Sort keys 1 and 3 compare the last name, any
     * other key the first name; for example with sortBy 1 and last names Adams, Miller, Moore, the
     * letter M gives 1. The index is into the unfiltered list.
     */
    private int getSelectedPosition(String filterChar) {
        if (spkData != null && !spkData.isEmpty()) {
            for (Speaker spk : spkData) {
                if (!sortBy.equalsIgnoreCase("1") && !sortBy.equalsIgnoreCase("3")) {
                    if (spk.speakerFirstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(filterChar)) {
                        return spkData.indexOf(spk);
                    }
                } else {
                    if (spk.speakerLastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(filterChar)) {
                        return spkData.indexOf(spk);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Fills the bottom dialog with 26 letter circles plus a clear icon and shows it. Letters that
     * have an entry in quicKScroll get a branded ring and jump on tap; the rest are faded grey and
     * ignore taps.
     */
    @SuppressLint("NewApi")
    protected void openSlidingFilter() {
        final String[] filterList = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",};
        RowLayoutFilter rowLayoutFiter = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
        // Old letters are removed first so each opening builds the grid once instead of appending
        // to the previous one.
        rowLayoutFiter.removeAllViews();
        // Each circle is a square one twelfth of the device width, for example 90 px on a 1080 px
        // wide screen.
        int height = UtilClass.getDeviceWidth(m_activity.getApplicationContext()) / 12;

        LinearLayout.LayoutParams imagparam = new LinearLayout.LayoutParams(height, height);
        ImageView img_clear = new ImageView(m_activity);
        img_clear.setLayoutParams(imagparam);
        img_clear.setImageResource(R.drawable.clear_filter);
        img_clear.setContentDescription("Clear filter");

        img_clear.setColorFilter(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());

        img_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing returns the list to its first row.
                lstspkView.setSelection(0);
                discoverDialog.dismiss();
            }
        });

        // textCount advances with i, so both index the same letter.
        int textCount = 0;
        for (int i = 0; i < filterList.length; i++) {
            final LinearLayout.LayoutParams itemparam = new LinearLayout.LayoutParams(height, height);
            final TextView tv = new TextView(m_activity);
            tv.setLayoutParams(itemparam);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(270);
            drawable.setStroke(5, ((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
            if (UtilClass.quicKScroll.get(filterList[textCount]) != null) {
                tv.setBackground(drawable);
                tv.setText(filterList[textCount]);
                tv.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.circullar_fade));
                tv.setText(filterList[textCount]);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UtilClass.quicKScroll.get(tv.getText()) != null) {
                        // The jump target comes from getSelectedPosition over spkData; the
                        // quicKScroll entry only decides whether the letter is active.
                        lstspkView.setSelection(getSelectedPosition(tv.getText().toString()));
                        discoverDialog.dismiss();
                    }
                }
            });
            rowLayoutFiter.addView(tv);

            textCount++;
        }
        rowLayoutFiter.addView(img_clear);
        TextView filter_cancel = (TextView) discoverDialog.findViewById(R.id.filter_cancel);
        filter_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                discoverDialog.dismiss();
            }
        });
        Window window = discoverDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The dialog sits at the bottom, full width, with no dimming, so the list stays visible
        // behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        discoverDialog.show();
    }

    /**
     * Reloads the current event's speakers and installs a fresh adapter over the full list, which
     * replaces any filtered result on screen until the search text changes again. spkData is
     * cleared first so a failed query leaves null rather than stale data; a SQLException is
     * swallowed and the previous adapter stays. The database is closed in finally whether or not
     * the query succeeds.
     */
    private void createSpeakerList() {
        spkData = null;
        try {
            databaseHandler.open();
            spkData = databaseHandler.getAllSpeaker(((MainHome_Activity) m_activity).util.currentevents.eventID);


            if (spkData != null) {
                lstspkView.setAdapter(new SpeakerListAdapter(SpeakerList_Fragment.this, spkData, displayFormat, sortBy, mBookmarkAppSettings));
                // Any scroll movement or scroll state change closes an open letter dialog.
                lstspkView.setOnScrollListener(new OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (discoverDialog != null && discoverDialog.isShowing()) {
                            discoverDialog.dismiss();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (discoverDialog != null && discoverDialog.isShowing()) {
                            discoverDialog.dismiss();
                        }
                    }
                });
            }
        } catch (SQLException e) {
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The home button toggles the activity's menu and closes the letter dialog; the letter
        // header opens the A–Z dialog.
        if (id == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();
            discoverDialog.dismiss();
        } else if (id == R.id.txt_abc) {
            openSlidingFilter();
        } else if (id == R.id.img_cross) {
            rl_no_internet.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        // Refreshes the activity's notification indicator and restores the position saved in
        // onPause or before a tablet detail opened.
        super.onResume();

        ((MainHome_Activity) m_activity).setNotificationStatus();
        lstspkView.setSelectionFromTop(scrollindex, top);
    }

    /**
     * Applies event branding: the top bar colour to this view's header and to the activity's
     * header, and the header bar colour behind the filter icon and letter header.
     */
    @Override
    public void branding(View v) {
        RelativeLayout include_header = (RelativeLayout) v
                .findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());
        RelativeLayout include_header1 = (RelativeLayout) m_activity
                .findViewById(R.id.include_header);
        include_header1.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());

        ((ImageView) v.findViewById(R.id.iv_filter))
                .setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        ((TextView) v.findViewById(R.id.txt_abc))
                .setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
    }

    /**
     * Online, it records the refresh screen name, stops the spinner and rebuilds the list from the
     * local database; an exception only stops the spinner. Offline, it shows the no-network toast
     * and stops the spinner, leaving the list unchanged.
     */
    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Speakers List:Refresh Data");
            try {
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
                createSpeakerList();
            } catch (Exception e) {
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
            }
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT)
                    .show();
            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);
        }

    }

    @Override
    public void onDetach() {
        // After the normal detach, clears Fragment's private mChildFragmentManager field by
        // reflection. If the field is not found under that name or cannot be set, the exception is
        // rethrown as a RuntimeException, so detaching fails.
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
     * Rebuilds the list so bookmark state is redrawn, then returns to the scroll position saved by
     * the last onPause or tablet detail open.
     */
    public void doUpdateBookmarkList() {
        createSpeakerList();
        lstspkView.setSelectionFromTop(scrollindex, top);
    }

    //On tablets to show first item details view
    void showFirstItem() {
        // Acts only on tablets while the fragment is attached. The posted runnable opens row 0
        // through performItemClick, reaching the item click listener, but only when the activity's
        // back stack is empty and the adapter has rows, so an already opened detail is not
        // replaced.
        if (isAdded() && ((MainHome_Activity) m_activity).util.isTablet) {
            new Handler().postAtTime(new Runnable() {
                @Override
                public void run() {
                    if (((MainHome_Activity) m_activity).getSupportFragmentManager().getBackStackEntryCount() == 0
                            && lstspkView.getAdapter() != null && lstspkView.getAdapter().getCount() > 0) {
                        lstspkView.performItemClick(lstspkView.getAdapter().getView(0, null, null), 0,
                                lstspkView.getItemIdAtPosition(0));
                    }
                }
            }, 1000);
        }
    }
}
