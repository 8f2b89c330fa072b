/*
 * Searches the current event's local database and shows the hits in tabs, reusing the host
 * activity's header search view for input. Each query change or submit runs performSearch, which
 * refills up to three result lists (sessions, tracks and the user's agenda), each only when its
 * settings row exists. populateTabs then rebuilds one tab per non-empty list, and the listener
 * added by tabSelection calls populateViewPerTab to put the matching adapter into the one shared
 * RecyclerView. selectedTab holds the chosen tab's tag between tab rebuilds and refreshes.
 * onResume and onPause switch the host's header, banner, footer and sliding menu into and out of
 * search mode.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AgendaAdapter;
import ws.e2m.main.adapters.AgendaMeetingViewAdapter;
import ws.e2m.main.adapters.TrackRecycleViewAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand, so branding() paints the tab strip with the event's header bar colour.
 */
public class SessionSearchFragment extends Fragment implements ChangeBrand {

    /**
     * Set in onAttach only when the context is an Activity; later code casts it to
     * MainHome_Activity, so the host must be that type before onCreate runs.
     */
    Activity m_activity;
    private ImageView iv_back;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;
    /**
     * The same host as m_activity, cast once in onCreateView and used for database, settings and
     * navigation calls.
     */
    MainHome_Activity activity;
    private SearchView mSearchView;
    private TabLayout tab_layout;
    private RecyclerView recyclerView;
    private TextView tvNorecord;
    private LinearLayout linearLayout;
    private ProgressBar progressBar;
    DividerItemDecoration mItemDecoration;
    /**
     * Comes from the optional "IsAdmin" argument; it is passed to the session search query and
     * AgendaAdapter, and adds an "ADMIN" entry to the details bundle.
     */
    private boolean isAdminView = false;

    /**
     * A null list means no hits or a disabled section; populateTabs treats null and empty alike,
     * and performSearch resets all three to null before filling them.
     */
    ArrayList<Session> serachSessionResult;
    ArrayList<Session> serachTrackResult;
    ArrayList<Session> searchMyAgendaResult;

    /**
     * Tab keys are stored as string tags on the tabs and in selectedTab, then parsed back with
     * Integer.parseInt to pick the adapter.
     */
    final int TABKEY_SESSION = 1;
    final int TABKEY_TRACK = 2;
    final int TABKEY_MYAGENDA = 3;

    /**
     * Rebuilt by every populateTabs call: one entry per non-empty result list, with optionCode as
     * the tab tag and name as its label.
     */
    ArrayList<AppSettings> alltabSettings;
    /**
     * Tag of the chosen tab; empty means the first tab is selected. performSearch clears it, so
     * each new search opens on the first tab present.
     */
    String selectedTab = "";
    private TextView txt_topHeading;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private InputMethodManager imm;
    /**
     * Trimmed submitted query in its original case; in this code it is only written on submit,
     * never read.
     */
    String searchKey  = "";

    public SessionSearchFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    /**
     * adjustFontScale reads m_activity, so it needs onAttach to have run first. The image options
     * show the blank drawable for empty or failed URIs, cache on disk and in memory, decode as
     * RGB_565 at a power-of-two sample size and fade in over 300 ms; they go to AgendaAdapter for
     * the session tab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustFontScale();

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank)
                .showImageOnFail(R.drawable.blank)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // Initialises the library's shared singleton with its default configuration built from the
        // host activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration
                .createDefault((MainHome_Activity) m_activity));
    }

    /**
     * Wires views from both this fragment's layout and the host activity (title text, home button,
     * banner, footer, global search view), so those host views must exist when this runs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_session_search, container, false);

        activity = (MainHome_Activity) m_activity;
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        txt_topHeading = activity.findViewById(R.id.txt_topHeading);
        txt_topHeading.setVisibility(View.GONE);
        iv_back = activity.findViewById(R.id.btn_home);
        // The home button acts as back while this screen shows; onResume gives it the back icon
        // and onPause restores the home icon.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        include_banner = activity.findViewById(R.id.include_banner);
        include_footer = getActivity().findViewById(R.id.include_footer);

        // The argument bundle and the "IsAdmin" key are both optional; when either is missing,
        // isAdminView stays false.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            if (arguments.containsKey("IsAdmin")) {
                isAdminView = arguments.getBoolean("IsAdmin");
            }
        }

        linearLayout = rootView.findViewById(R.id.linearLayout);
        tab_layout = rootView.findViewById(R.id.tab_layout);
        tvNorecord = rootView.findViewById(R.id.tvNorecord);
        progressBar = rootView.findViewById(R.id.progressBar);
        // The search view lives in the activity header and is shared with other screens, so this
        // fragment shows it here, hides it in onPause and clears its query in onDestroy.
        mSearchView = activity.findViewById(R.id.globalSearchViewhead);

        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.clearFocus();
        mSearchView.setQueryHint("Search all");


        // Hide the custom cursor drawable of the search text field
        AutoCompleteTextView autoComplete = (AutoCompleteTextView) mSearchView.findViewById(mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        // Reflection sets the text field's private cursor drawable resource to 0; if the field
        // cannot be found or set, the exception is printed and setup carries on.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(autoComplete, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Looks up the framework's search text field by resource name; textView is used without a
        // null check, so the search view must contain that field.
        int id2 = getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(id2);
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(Color.BLACK);


        // Both icons are tinted white only when the lookup finds them; a missing icon is skipped.
        int id3 = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView mag_icon = (ImageView) mSearchView.findViewById(id3);
        if (mag_icon != null) {
            mag_icon.setColorFilter(Color.parseColor("#FFFFFF"));
        }

        int id4 = getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView cross_icon = (ImageView) mSearchView.findViewById(id4);
        if (cross_icon != null) {
            cross_icon.setColorFilter(Color.parseColor("#FFFFFF"));
            cross_icon.setContentDescription("Cancel");
        }

        // Submit hides the keyboard, stores searchKey and searches with the trimmed, lowercased
        // text. Change searches on every keystroke with lowercased but untrimmed text, so typing
        // "Keynote " searches "keynote " and a later submit searches "keynote". Blank text clears
        // all three lists and rebuilds the tabs, which shows the no-record view. Returning false
        // leaves the default handling to SearchView.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.trim().length() > 0) {
                    if (activity.getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                    searchKey    =  query.trim();
                    performSearch(query.trim().toLowerCase());
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().length() > 0) {
                    performSearch(newText.toLowerCase());
                } else {
                    serachSessionResult = null;
                    serachTrackResult = null;
                    searchMyAgendaResult = null;
                    populateTabs();
                }
                return false;
            }
        });

        ConstraintLayout searchLayout = rootView.findViewById(R.id.session_search);
        activity.setBackground(searchLayout);


        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Created once and added only on the session tab; each tab removes it first, so it is
        // never stacked twice on the list.
        mItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(activity, R.drawable.myagendadivider));
        // All lists are still null here, so this first call yields zero tabs and the no-record
        // view until a search runs.
        populateTabs();

        branding(rootView);
        return rootView;
    }


    /**
     * Runs synchronously on the calling thread. Each of the three sections runs only when
     * getSettingsByType returns a row for its argument set, and populateTabs queries the same
     * argument sets again to label the tabs. The key must already be lowercase, because every
     * field is lowercased before the substring test.
     */
    void performSearch(String key) {
        progressBar.setVisibility(View.VISIBLE);
        serachSessionResult = null;
        serachTrackResult = null;
        searchMyAgendaResult = null;
        selectedTab = "";

        // Search sessions only if the session module is configured
        if (activity.databaseHandler.getSettingsByType(activity.util.currentevents.eventID,
                "2", "1", "12", "1") != null) {
            // Direct session hits are copied into a new list; temp is kept so speaker-derived
            // sessions can be checked against it.
            ArrayList<Session> temp = activity.databaseHandler.getAllSearchSession(activity.util.currentevents.eventID, key, isAdminView);
            if (temp != null && !temp.isEmpty()) {
                serachSessionResult = new ArrayList<>();
                serachSessionResult.addAll(temp);
            }



            // Extra searching for speaker

            ArrayList<Speaker> allSeackSpeaker = activity.databaseHandler.getAllOfflineSearchSpeaker(activity.util.currentevents.eventID, key);
            if (allSeackSpeaker != null && !allSeackSpeaker.isEmpty()) {
                Set<String> uniqueSessions = new HashSet<>();
                for (Speaker speaker : allSeackSpeaker) {
                    if (speaker.sessions != null && speaker.sessions.length() > 0) {
                        String[] allSessionsBy = speaker.sessions.split(",");
                        if (allSessionsBy != null) {
                            for (String sessionId : allSessionsBy) {
                                if (sessionId != null && sessionId.length() > 0) {
                                    uniqueSessions.add(sessionId);
                                }
                            }
                        }

                    }
                }
                String concatedSessions = null;
                if (!uniqueSessions.isEmpty()) {
                    Iterator<String> it = uniqueSessions.iterator();
                    while (it.hasNext()) {
                        if (concatedSessions == null) {
                            concatedSessions = it.next().toString();
                        } else {
                            concatedSessions = concatedSessions + "," + it.next().toString();
                        }
                    }
                }
                ArrayList<Session> allSessionsForSpeakers = null;
                // No query is made when no speaker had any session id, and allSessionsForSpeakers
                // stays null.
                if (!UtilClass.isNullOrBlank(concatedSessions)) {
                    allSessionsForSpeakers = activity.databaseHandler.getSpeakerSession(activity.util.currentevents.eventID, concatedSessions);
                }
                // A speaker session is appended only if no direct hit in temp has the same
                // instanceId, compared ignoring case; the result list is created here if the
                // direct search found nothing.
                if (allSessionsForSpeakers != null && !allSessionsForSpeakers.isEmpty()) {
                    for (Session session : allSessionsForSpeakers) {
                        boolean isExist = false;
                        if (temp != null) {
                            for (Session existing : temp) {
                                if (session.instanceId.equalsIgnoreCase(existing.instanceId)) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                        if (!isExist) {
                            if (serachSessionResult == null)
                                serachSessionResult = new ArrayList<>();
                            serachSessionResult.add(session);
                        }
                    }
                }
            }


        }

        if (activity.databaseHandler.getSettingsByType(activity.util.currentevents.eventID,
                "2", "1", "13", "1") != null) {
            // Tracks are loaded in full and filtered in memory by a case-insensitive substring
            // match on title, conferenceDetails or location; all three fields must be non-null.
            ArrayList<Session> tempTrack = activity.databaseHandler.getAllTrack(activity.util.currentevents.eventID);

            if (tempTrack != null && !tempTrack.isEmpty()) {
                for (Session session : tempTrack) {
                    if (session.title.toLowerCase().indexOf(key) > -1 || session.conferenceDetails.toLowerCase().indexOf(key) > -1
                            || session.location.toLowerCase().indexOf(key) > -1) {
                        if (serachTrackResult == null)
                            serachTrackResult = new ArrayList<>();
                        serachTrackResult.add(session);
                    }
                }
            }
        }

        if (activity.databaseHandler.getSettingsByType(activity.util.currentevents.eventID,
                "2", "1", "14", "1") != null) {
            // Loads the signed-in user's agenda sessions, passing null as the date argument, then
            // filters them with the same three-field match.
            ArrayList<Session> tempMyAgenda = activity.databaseHandler.getMyAgendaSessionByDate(activity.util.currentevents.eventID, null, activity.util.user.userID);

            if (tempMyAgenda != null && !tempMyAgenda.isEmpty()) {
                for (Session session : tempMyAgenda) {
                    if (session.title.toLowerCase().indexOf(key) > -1 || session.conferenceDetails.toLowerCase().indexOf(key) > -1
                            || session.location.toLowerCase().indexOf(key) > -1) {
                        if (searchMyAgendaResult == null)
                            searchMyAgendaResult = new ArrayList<>();
                        searchMyAgendaResult.add(session);
                    } else {
                        // When the session fields miss, the session's speakers are loaded and the
                        // session is added on the first speaker whose name, profile, designation
                        // or company contains the key; the break stops the same session being
                        // added twice.
                        if (session.speakers != null && session.speakers.length() > 0) {
                            ArrayList<Speaker> tempSK = activity.databaseHandler.getSessionSpeaker(activity.util.currentevents.eventID, session.speakers, false);
                            if (tempSK != null && !tempSK.isEmpty()) {
                                for (Speaker spk : tempSK) {
                                    if (spk.speakerName.toLowerCase().indexOf(key) > -1
                                            || spk.speakerProfile.toLowerCase().indexOf(key) > -1
                                            || spk.designation.toLowerCase().indexOf(key) > -1
                                            || spk.company.toLowerCase().indexOf(key) > -1
                                            ) {
                                        if (searchMyAgendaResult == null)
                                            searchMyAgendaResult = new ArrayList<>();
                                        searchMyAgendaResult.add(session);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        progressBar.setVisibility(View.GONE);
        // Rebuilds the tabs from the new lists; selecting a tab there fills the RecyclerView.
        populateTabs();
    }


    /**
     * Tabs are always built in the same order (session, track, agenda), each labelled by its
     * settings row's name or a fixed default. The views are first reset to list-visible, then
     * adjusted: a single tab hides the strip but keeps the list, and zero tabs hides both and
     * shows the no-record text.
     */
    private void populateTabs() {


        tab_layout.removeAllTabs();

        alltabSettings = new ArrayList<>(3);

        if (serachSessionResult != null && !serachSessionResult.isEmpty()) {

            AppSettings sessionSettings = new AppSettings();
            sessionSettings.optionCode = String.valueOf(TABKEY_SESSION);
            sessionSettings.name = "Session";

            AppSettings settings = activity.databaseHandler.getSettingsByType(activity.util.currentevents.eventID,
                    "2", "1", "12", "1");

            if (settings != null)
                sessionSettings.name = settings.name;

            alltabSettings.add(sessionSettings);
        }

        if (serachTrackResult != null && !serachTrackResult.isEmpty()) {
            AppSettings trackSettings = new AppSettings();
            trackSettings.optionCode = String.valueOf(TABKEY_TRACK);
            trackSettings.name = "Track";

            AppSettings settings = activity.databaseHandler.getSettingsByType(activity.util.currentevents.eventID,
                    "2", "1", "13", "1");

            if (settings != null)
                trackSettings.name = settings.name;

            alltabSettings.add(trackSettings);
        }

        if (searchMyAgendaResult != null && !searchMyAgendaResult.isEmpty()) {
            AppSettings trackSettings = new AppSettings();
            trackSettings.optionCode = String.valueOf(TABKEY_MYAGENDA);
            trackSettings.name = "MyAgenda";

            AppSettings settings = activity.databaseHandler.getSettingsByType(activity.util.currentevents.eventID,
                    "2", "1", "14", "1");

            if (settings != null)
                trackSettings.name = settings.name;

            alltabSettings.add(trackSettings);
        }

        recyclerView.setVisibility(View.VISIBLE);
        tvNorecord.setVisibility(View.GONE);
        tab_layout.setVisibility(View.VISIBLE);

        if (alltabSettings != null && !alltabSettings.isEmpty()) {

            for (AppSettings sts : alltabSettings) {
                if (sts != null) {

                    TabLayout.Tab tab = tab_layout.newTab();
                    tab.setTag(sts.optionCode);
                    tab.setText(sts.name);
                    // Added unselected so that no tab is picked on its own; the explicit select
                    // below is what fires onTabSelected.
                    tab_layout.addTab(tab, false);
                }
            }
        }

        // Registers the listener before the selection loop, so tab.select() reaches
        // populateViewPerTab and loads the adapter.
        tabSelection();

        // An empty selectedTab takes the first tab's tag, and the tab whose tag equals selectedTab
        // is selected; if no tab matches, none is selected and the list keeps its previous
        // adapter.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            final TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (UtilClass.isNullOrBlank(selectedTab) && i == 0)
                selectedTab = tab.getTag().toString();
            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
            }
        }

        if (tab_layout.getTabCount() == 1) {
            tab_layout.setVisibility(View.GONE);
        } else if (tab_layout.getTabCount() == 0) {
            tab_layout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tvNorecord.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The listener records the chosen key in selectedTab and redraws the list for it; tags other
     * than the three keys are ignored, and unselect and reselect do nothing.
     */
    private void tabSelection() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int key = Integer.parseInt(tab.getTag().toString());
                switch (key) {
                    case TABKEY_SESSION:
                        selectedTab = String.valueOf(TABKEY_SESSION);
                        populateViewPerTab(tab.getTag().toString());
                        break;
                    case TABKEY_TRACK:
                        selectedTab = String.valueOf(TABKEY_TRACK);
                        populateViewPerTab(tab.getTag().toString());
                        break;
                    case TABKEY_MYAGENDA:
                        selectedTab = String.valueOf(TABKEY_MYAGENDA);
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
     * Builds a new adapter from the current result list for the given tag; it does not run the
     * search again. An empty tag makes parseInt throw, which onRefresh's catch blocks absorb.
     */
    private void populateViewPerTab(String tag) {
        int key = Integer.parseInt(tag);
        switch (key) {
            case TABKEY_SESSION:
                // Session clicks open the session details page; the divider decoration is used
                // only on this tab.
                AgendaAdapter adapterSession = new AgendaAdapter(activity, this, serachSessionResult, false,
                        new AgendaAdapter.ClickListener() {
                            @Override
                            public void onAdapterItemClick(View v, Session obj) {
                                callDetailsPage(obj);
                            }
                        }, imageLoader, options, null,isAdminView);

                recyclerView.removeItemDecoration(mItemDecoration);
                recyclerView.addItemDecoration(mItemDecoration);
                recyclerView.setAdapter(adapterSession);
                break;
            case TABKEY_TRACK:
                // Track items reach callTrackDetailsPage only when the clicked object is a
                // Session.
                TrackRecycleViewAdapter adapterTrack = new TrackRecycleViewAdapter(activity, serachTrackResult,
                        new RecycleViewAdapterItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, Object obj) {
                                if (obj instanceof Session) {
                                    Session track = (Session) obj;
                                    callTrackDetailsPage(track);
                                }
                            }
                        });

                recyclerView.removeItemDecoration(mItemDecoration);
                recyclerView.setAdapter(adapterTrack);
                break;
            case TABKEY_MYAGENDA:
                // Agenda hits are turned into Meeting objects so the meeting list adapter can show
                // them; the attendee and expert configurations and the list caption are read fresh
                // on each call.
                MeetingConfigurationAttendee configurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
                MeetingConfigurationGenuis configurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
                String noRecordCaption = activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(5));
                ArrayList<Meeting> listMeetings = new ArrayList<>();
                if (searchMyAgendaResult != null && !searchMyAgendaResult.isEmpty()) {
                    for (Session session : searchMyAgendaResult) {
                        Meeting meeting = new Meeting();
                        meeting.isMeetingType = false;
                        meeting.MeetingTitle = session.title;
                        meeting.eventID = session.eventID;
                        meeting.MeetingID = session.instanceId;
                        meeting.MeetingVenue = session.location;
                        // Date-time strings join the trimmed date, a space and the time with dots
                        // turned into colons, so a start time of "09.30" becomes "09:30".
                        meeting.MeetingStartDateTime = session.startDate.trim() + " " + session.startTime.replace(".", ":");
                        meeting.MeetingEndDateTime = session.endDate.trim() + " " + session.endTime.replace(".", ":");
                        meeting.TopicID = session.parentID;
                        meeting.buttonOptions = session.ButtonOptions;
                        meeting.CapacityEnabled = session.CapacityEnabled;
                        meeting.MeetingDescription = session.conferenceDetails;
                        meeting.MeetingDate = session.startDate;
                        meeting.MeetingStartTime = session.startTime;
                        meeting.MeetingEndTime = session.endTime;

                        meeting.UtcstartTime = session.UtcstartTime;
                        meeting.UtcendTime = session.UtcendTime;
                        meeting.IsContinueNextDay = session.IsContinueNextDay;
                        meeting.ClosingTimeText = session.ClosingTimeText;


                        meeting.speakers = session.speakers;
                        listMeetings.add(meeting);
                    }
                }
                AgendaMeetingViewAdapter adapter = new AgendaMeetingViewAdapter(activity, this, listMeetings,
                        configurationAttendee, configurationGenuis, true, noRecordCaption, false, new RecycleViewAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object obj) {
                        if (obj instanceof Meeting) {
                            Meeting meeting = (Meeting) obj;
                            Bundle meetingID = new Bundle();
                            meetingID.putString("MEETINGID", meeting.MeetingID);

                            // Items built above all have isMeetingType false, so clicks on them
                            // take the session branch; for meeting items, a TopicID of "0" opens
                            // attendee info and any other value opens expert info, in the tablet
                            // detail pane when isTablet is set.
                            if (meeting.isMeetingType) {
                                if (meeting.TopicID.equalsIgnoreCase("0")) {
                                    MeetingAttendeeInfoFragment attendeeInfoFragment = new MeetingAttendeeInfoFragment();
                                    attendeeInfoFragment.setArguments(meetingID);
                                    if (activity.util.isTablet) {
                                        activity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, attendeeInfoFragment,
                                                "meetingAttendeeInfoFragment", true, true);
                                    } else
                                        activity.util.startFragment(SessionSearchFragment.this, attendeeInfoFragment,
                                                "meetingAttendeeInfoFragment");
                                } else {
                                    MeetingExpertInfoFragment meeting_expertInfo = new MeetingExpertInfoFragment();
                                    meeting_expertInfo.setArguments(meetingID);
                                    if (activity.util.isTablet) {
                                        activity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, meeting_expertInfo,
                                                "meetingExpertInfoFragment", true, true);
                                    } else
                                        activity.util.startFragment(SessionSearchFragment.this, meeting_expertInfo,
                                                "meetingExpertInfoFragment");
                                }
                            } else {
                                // callDetailsPage reads only instanceId and parentID, so a Session
                                // holding just those two is enough.
                                Session session = new Session();
                                session.instanceId = meeting.MeetingID;
                                session.parentID = meeting.TopicID;
                                callDetailsPage(session);
                            }
                        }
                    }
                });
                recyclerView.removeItemDecoration(mItemDecoration);
                recyclerView.setAdapter(adapter);
                break;
        }
    }

    /**
     * A track with sessions opens the session list at date index 0, passing the bundle by
     * setArguments on tablets and through startFragment on phones. A track with no sessions opens
     * its own details only when isSession is "true", ignoring case; otherwise the click does
     * nothing.
     */
    private void callTrackDetailsPage(Session track) {
        if (track != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TrackName", track.title);
            bundle.putString("TrackID", track.instanceId);
            ArrayList<Session> allSessions = activity.databaseHandler.getAllSessionByTrackNew(track.instanceId, activity.util.currentevents.eventID, null);
            if (allSessions != null && !allSessions.isEmpty()) {
                bundle.putInt("TrackDateIndex", 0);
                if (activity.util.isTablet) {
                    SessionListFragment sessionListFragment = new SessionListFragment();
                    sessionListFragment.setArguments(bundle);
                    activity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, sessionListFragment, "SessionListFragment", true, true);
                } else {
                    activity.util.startFragment(this, new SessionListFragment(), "SessionListFragment", bundle);
                }
            } else if (track.isSession.equalsIgnoreCase("true")) {
                callDetailsPage(track);
            }
        }
    }

    /**
     * Looks up the session's track by parentID to pass its title and background colour; with no
     * track found, both go as empty strings. Admin views add "ADMIN" = "2", and the screen name is
     * recorded before the details fragment opens.
     */
    private void callDetailsPage(Session session) {
        if (session != null) {
            Bundle bundle = new Bundle();
            bundle.putString("SESSIONID", session.instanceId);

            Session sessionTrack = activity.databaseHandler.getSessionTrack(session.parentID, activity.util.currentevents.eventID);
            String trackTitle = "";
            String trackColor = "";
            if (sessionTrack != null) {
                trackTitle = sessionTrack.title;
                trackColor = sessionTrack.TrackBackgroundColor;
            }

            bundle.putString("SESSIONTRACKNAME", trackTitle);
            bundle.putString("SESSIONTRACKBGCOLOR", trackColor);

            if (isAdminView) {
                bundle.putString("ADMIN", "2");
            }

            MyApplication.setScreenNameGa(activity, "Session Info");
            if (activity.util.isTablet) {
                SessionInfo_Fragment sessionInfoFragment = new SessionInfo_Fragment();
                sessionInfoFragment.setArguments(bundle);
                activity.util.startTabletDetailsFragment((MainHome_Activity) m_activity, sessionInfoFragment,
                        "SessionInfo_Fragment", true, true);
            } else
                activity.util.startFragment(SessionSearchFragment.this, new SessionInfo_Fragment(),
                        "SessionInfo_Fragment", bundle);
        }

    }

    /**
     * Puts the host into search mode: title hidden, search view shown, back icon on the home
     * button, banner and footer hidden, and sliding-menu swipes disabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        txt_topHeading.setVisibility(View.GONE);
        mSearchView.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * Undoes onResume; the banner comes back only when UtilClass.isShowBanner is set, and
     * full-screen sliding-menu swipes are turned back on.
     */
    @Override
    public void onPause() {
        super.onPause();
        txt_topHeading.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");
        if (UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        } else {
            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
        activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

    @Override
    public void branding(View v) {
        tab_layout.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
    }

    /**
     * Delegates to the host with its current configuration; m_activity must already be set.
     */
    public void adjustFontScale() {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
    }

    /**
     * When online, runs RefreshTask "1", then from its completion RefreshTask "3", each step only
     * while the fragment is still added; after both, or at once when offline, it redraws the
     * current tab from the existing result lists. Exceptions are caught and dropped.
     */
    public void onRefresh() {
        try {
            if (UtilClass.isNetworkAvailable(m_activity)) {

                RefreshTask task = new RefreshTask(m_activity, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if(isAdded()) {
                            RefreshTask task = new RefreshTask(m_activity, new ProcessTask() {
                                @Override
                                public void completeTask() {
                                    if (isAdded()) {
                                        try {
                                            populateViewPerTab(selectedTab);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }, false, "3");
                            task.execute();
                        }
                    }
                }, false, "1");
                task.execute();
            } else {
                populateViewPerTab(selectedTab);
            }
        }catch (Exception e){}
    }

    /**
     * Clears the shared header search view without submitting, leaving it empty for whichever
     * screen shows it next.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearchView.setQuery("", false);
    }
}
