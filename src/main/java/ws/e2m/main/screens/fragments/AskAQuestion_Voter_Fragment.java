/*
 * Shows who voted on one session Q&A item. It reads the item's id and total vote count from the
 * fragment arguments, loads the named voters and the anonymous vote count from the local database,
 * and lists them under a heading with an optional anonymous-count banner. A search box filters the
 * loaded list in memory. Pull-to-refresh syncs through a background task and then reloads from the
 * database, and tapping a voter opens either the user's own profile or that attendee's details.
 * While resumed, the fragment hides the host's banner and footer, turns the home button into a
 * back button and blocks swipe-opening of the sliding menu, and onPause restores all of these.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomListViewVoterAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.SessionQAReaction;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AskAQuestion_Voter_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key of the Q&A item, read from the "SESSIONQAID" argument and passed to both the
     * reaction-list query and the anonymous-count query.
     */
    private String sessionQAId;
    private String sessionQAName;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;
    private TextView txt_topHeading;
    private TextView tv_ananymous_count;
    private RelativeLayout rl_anonymous_count;
    private RelativeLayout rl_main_qa_vote;

    private ListView lv_voter_list;
    private CustomListViewVoterAdapter adapter;
    private EditText edtxt_search;

    private Context context;
    private MainHome_Activity activity;
    private DataBaseHandler dataBaseHandler;

    private UtilClass util;
    /**
     * Host activity captured in onAttach; onCreate and the later callbacks cast it to
     * MainHome_Activity, so the fragment must be hosted by that activity.
     */
    Activity m_activity;
    /**
     * Full voter list from the last setData call; the search watcher builds filtered copies and
     * never changes this list, so clearing the search brings every voter back.
     */
    private ArrayList<SessionQAReaction> sessionQAReactions;
    private InputMethodManager imm;
    private RelativeLayout rl_no_result;
    private SwipeRefreshLayout swipeLayout;
    private DisplayImageOptions options;
    /**
     * Anonymous count kept as the database returns it, a string, and compared as text with "0" and
     * "1" to choose visibility and singular or plural wording.
     */
    private String anonymousCount = "0";
    /**
     * Number shown in the heading; stays "0" unless the TOTALVOTE argument supplies one.
     */
    private String totalVote = "0";
    /**
     * Name display format setting, passed to every adapter built here, for the full list and for
     * filtered lists alike.
     */
    private String displayformat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.m_activity = (Activity) context;
        }
    }

    /**
     * Runs after onAttach, so m_activity is already set when it is cast here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        // Voter photo options: a placeholder drawable for an empty URL or a failed load, memory
        // and disk caching, power-of-two downsampling, RGB_565 bitmaps at two bytes per pixel, and
        // a 300 ms fade-in.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.askaquestion_votes, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
        activity = (MainHome_Activity) getActivity();
        dataBaseHandler = activity.databaseHandler;

        util = activity.util;

        // Banner and footer belong to the activity layout, not to this fragment's view, which is
        // why they are found through m_activity and toggled in onResume and onPause.
        include_banner = (RelativeLayout) m_activity.findViewById(R.id.include_banner);
        include_footer = (LinearLayout) m_activity.findViewById(R.id.include_footer);
        ((ImageView) m_activity.findViewById(R.id.btn_home)).setImageResource(R.drawable.back);
        ((ImageView) m_activity.findViewById(R.id.btn_home)).setOnClickListener(this);

        context = m_activity;

        rl_main_qa_vote = (RelativeLayout) v.findViewById(R.id.rl_main_qa_vote);
        activity.setBackground(rl_main_qa_vote);

        // Every argument is optional: a missing key leaves the id null and the total at "0".
        Bundle getData = getArguments();
        if (getData != null) {
            if (getData.containsKey("SESSIONQAID")) {
                sessionQAId = getData.getString("SESSIONQAID");
            }
            if (getData.containsKey("SESSIONQANAME")) {
                sessionQAName = getData.getString("SESSIONQANAME");
            }
            if (getData.containsKey("TOTALVOTE")) {
                totalVote = getData.getString("TOTALVOTE");
            }
        }
        lv_voter_list = (ListView) v.findViewById(R.id.lv_vote_list);
        lv_voter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only non-negative positions are handled.
                if (i > -1) {
                    if (m_activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    SessionQAReaction sqar = (SessionQAReaction) lv_voter_list.getAdapter().getItem(i);
                    // Looks up the voter by the current event and the reaction's postedBy id; if
                    // no attendee row exists, the tap does nothing.
                    Attendee attendee = activity.databaseHandler.getAttendeeByID(util.currentevents.eventID, sqar.postedBy);
                    if (attendee != null) {
                        // The chosen attendee is stored on the activity before navigating, because
                        // the profile fragments are created here without arguments.
                        activity.currentAttendee = attendee;
                        System.out.println("----------ATTENDEE ID:-----" + attendee.toString());
                        // The voter counts as the signed-in user only when a user exists, the user
                        // id is not blank, and it equals the attendee id ignoring case; tablets
                        // add the fragment through the tablet list helper, phones use
                        // startFragment.
                        if ((util.user != null) && (util.user.userID.trim().length() > 0) && (util.user.userID.equalsIgnoreCase(attendee.attendeeID))) {
                            //YOUR profile
                            if (((MainHome_Activity) m_activity).util.isTablet) {
                                ((MainHome_Activity) context).util.startTabletListFragmentAdd((MainHome_Activity) context, new MyProfileFragment(), "MyProfile_Fragment", false, null, null);
                            } else {
                                util.startFragment(AskAQuestion_Voter_Fragment.this, new MyProfileFragment(), "MyProfileFragment");
                            }
                        } else {
                            //Friend's profile
                            AttendesDetail_Fragment attendeeProfileFragment = new AttendesDetail_Fragment();
                            if (((MainHome_Activity) m_activity).util.isTablet) {
                                ((MainHome_Activity) context).util.startTabletListFragmentAdd((MainHome_Activity) context, attendeeProfileFragment, "AttendesDetail_Fragment", false, null, null);
                            } else {
                                util.startFragment(AskAQuestion_Voter_Fragment.this, attendeeProfileFragment, "AttendesDetail_Fragment");
                            }
                        }
                    }
                }
            }
        });
        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        tv_ananymous_count = (TextView) v.findViewById(R.id.tv_ananymous_count);
        rl_anonymous_count = (RelativeLayout) v.findViewById(R.id.rl_anonymous_count);

        edtxt_search = (EditText) v.findViewById(R.id.edtxt_search);
        edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
        imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_no_result = (RelativeLayout) v.findViewById(R.id.rl_no_result);


        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setVisibility(View.VISIBLE);

        // setData writes to the list, heading, count views and swipe layout, so it must run after
        // all of them are bound; doSearch then attaches the search listeners.
        setData();

        doSearch();

        // Chooses the list or the no-result panel: for example, zero named voters but
        // anonymousCount "3" still shows the list area, so the anonymous banner stays visible.
        if (sessionQAReactions != null && sessionQAReactions.size() > 0) {
            lv_voter_list.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
        } else {
            if (!anonymousCount.equalsIgnoreCase("0")) {
                lv_voter_list.setVisibility(View.VISIBLE);
                rl_no_result.setVisibility(View.GONE);
            } else {
                lv_voter_list.setVisibility(View.GONE);
                rl_no_result.setVisibility(View.VISIBLE);
            }
        }
        return v;
    }


    /**
     * Reloads the voters and the anonymous count for this item from the database, installs a fresh
     * adapter, rewrites the heading and banner, and stops the refresh spinner; it is called on
     * first display and after every refresh.
     */
    private void setData() {

        sessionQAReactions = dataBaseHandler.getAllSessionQAReactions(util.currentevents.eventID, sessionQAId);
        anonymousCount = dataBaseHandler.getAnonymousReactionCount(util.currentevents.eventID, sessionQAId);

        displayformat = dataBaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);

        // Replaces any filtered adapter, so after a reload the list shows all voters even if
        // search text is still entered.
        lv_voter_list.setAdapter(new CustomListViewVoterAdapter(context, R.layout.askaquestion_votes_listrow, sessionQAReactions, displayformat, options));
        // With totalVote "12" the heading reads "Votes(12)".
        txt_topHeading.setText("Votes" + "(" + totalVote + ")");

        // Hidden first so that a reload finding zero anonymous votes removes a banner shown
        // earlier.
        rl_anonymous_count.setVisibility(View.GONE);
        if (!anonymousCount.equalsIgnoreCase("0")) {
            // "1" gives "1 Anonymous Vote", and "4" gives "4 Anonymous Votes".
            if (anonymousCount.equalsIgnoreCase("1")) {
                tv_ananymous_count.setText(anonymousCount + " Anonymous Vote");
            } else {
                tv_ananymous_count.setText(anonymousCount + " Anonymous Votes");
            }
            rl_anonymous_count.setVisibility(View.VISIBLE);
            lv_voter_list.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
        }

        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaves fullscreen and stops the sliding menu from opening by swipe while this screen is
        // shown.
        m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // touch mode 2: sliding menu does not open by swipe
        ((MainHome_Activity) this.m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        ((ImageView) m_activity.findViewById(R.id.btn_home)).setImageResource(R.drawable.back);
        ((ImageView) m_activity.findViewById(R.id.btn_home)).setContentDescription("Back");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores fullscreen and swipe-opening of the sliding menu. The banner returns only when
        // UtilClass.isShowBanner is set, while the footer always returns.
        m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        ((MainHome_Activity) this.m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        if (UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        } else {
            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
        ((ImageView) m_activity.findViewById(R.id.btn_home)).setImageResource(R.drawable.home);
        ((ImageView) m_activity.findViewById(R.id.btn_home)).setContentDescription("Menu");
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any navigation so it does not stay open over the previous
        // screen.
        if (m_activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.btn_home:
                m_activity.onBackPressed();
                break;
            // Goes back only when nothing holds input focus, so a focused field blocks this
            // action.
            case R.id.tv_addNew:
                if (m_activity.getCurrentFocus() == null) {
                    m_activity.onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Colours the activity's header bar with the current event's top-bar colour; the passed view
     * is not read.
     */
    @Override
    public void branding(View v) {
        ((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(util.currentevents.Branding.getTopBar());
    }

    /**
     * Online, runs RefreshTask and reloads in its completion callback; offline, it reloads
     * straight from the database, so the list always reflects the local data.
     */
    @Override
    public void onRefresh() {
        try {
            boolean isInternetConnected = UtilClass.isNetworkAvailable(m_activity);
            if (isInternetConnected) {
                new RefreshTask(activity, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        // The task can finish after the fragment is detached; isAdded skips view
                        // updates in that case.
                        if (isAdded()) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                            setData();
                        }
                    }
                }, false, "2").execute();
            } else {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                setData();
            }
        } catch (Exception e) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Wires the search box: the keyboard Search action just hides the keyboard, and every text
     * change re-filters the in-memory voter list.
     */
    private void doSearch() {
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (m_activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence searchText, int arg1, int arg2, int arg3) {
                String text = searchText.toString();
                ArrayList<SessionQAReaction> sessionQAReactions1 = new ArrayList<SessionQAReaction>();
                // Blank text copies the full list. If no list was loaded, the copy is empty and
                // the no-result panel shows, even when anonymous votes exist.
                if (UtilClass.isNullOrBlank(text)) {
                    if (sessionQAReactions != null) {
                        sessionQAReactions1.addAll(sessionQAReactions);
                    }
                } else {
                    // Matching ignores case and surrounding spaces: " ann " becomes "ann", which
                    // matches a first name "Anna" or a company "Annex Ltd".
                    text = text.toLowerCase().trim();
                    if (sessionQAReactions != null) {
                        lv_voter_list.setVisibility(View.VISIBLE);
                        rl_no_result.setVisibility(View.GONE);
                        // The fields are tested in order with else-if, so a voter matching several
                        // fields is still added only once.
                        for (SessionQAReaction sessionQAReaction : sessionQAReactions) {
                            if (sessionQAReaction.firstName.toLowerCase().indexOf(text) > -1) {
                                sessionQAReactions1.add(sessionQAReaction);
                            } else if (sessionQAReaction.lastName.toLowerCase().indexOf(text) > -1) {
                                sessionQAReactions1.add(sessionQAReaction);
                            } else if (sessionQAReaction.company.toLowerCase().indexOf(text) > -1) {
                                sessionQAReactions1.add(sessionQAReaction);
                            } else if (sessionQAReaction.designation.toLowerCase().indexOf(text) > -1) {
                                sessionQAReactions1.add(sessionQAReaction);
                            }
                        }
                    }
                }
                // Each change installs a new adapter over the matches; when nothing matches, the
                // list is hidden rather than emptied.
                if (!sessionQAReactions1.isEmpty()) {
                    rl_no_result.setVisibility(View.GONE);
                    lv_voter_list.setVisibility(View.VISIBLE);
                    lv_voter_list.setAdapter(new CustomListViewVoterAdapter(context, R.layout.askaquestion_votes_listrow, sessionQAReactions1, displayformat, options));
                } else {
                    lv_voter_list.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });

    }


    /**
     * After detaching, sets the Fragment class's private mChildFragmentManager field to null
     * through reflection; if the field is missing or cannot be written, the error is rethrown as a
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
}
