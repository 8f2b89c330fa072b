/*
 * Presents a dialog with two tabbed lists, event attendees and attendee groups, both read once
 * from the local database for the current event when the view is created. setTab swaps which
 * ListView is visible, gives it a fresh adapter over the full list and recolors the tab
 * indicators. The search box's text watcher rebuilds the visible list's adapter from a filtered
 * copy on every change. selectedTab is the shared state that decides which list both setTab and
 * the watcher act on, and the tab clicks in onClick keep it in step. While the dialog is resumed,
 * the host activity's banner, header and footer are hidden and the sliding menu ignores touches.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.ShareAttendeeAdapter;
import ws.e2m.main.adapters.ShareAttendeeGroupAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ShareAttendee_Fragment extends DialogFragment implements  ChangeBrand,View.OnClickListener {


    private RelativeLayout rl_header;
    private TextView tv_done,tv_attendee,tv_group;
    private View v_back,v_group_back;
    private int selectedTab=1;   //1 = attendee; 2 = group
    private ListView lv_attendelist,lv_attendeesgroup_list;
    /**
     * Full attendee list for the current event, loaded by initDB; search builds filtered copies
     * and does not change this list.
     */
    private ArrayList<Attendee> attendeeList;
    /**
     * Full group list for the current event; search matches it on group name only.
     */
    ArrayList<GroupAttendee> groupAttendeeList;
    private ShareAttendeeAdapter peopleAdapter;
    private ShareAttendeeGroupAdapter groupAdapter;
    /**
     * Keyboard manager obtained in onCreateView; it shows the keyboard on touch and hides it on
     * the search action, on item clicks and on tab clicks.
     */
    private InputMethodManager imm;
    private EditText edtxt_search;
    private RelativeLayout include_header, include_banner;
    private int offset=0;
    private DataBaseHandler databaseHandler;
    MainHome_Activity activity;
    UtilClass util = UtilClass.getInstance();

    /**
     * Set by newInstance to the last dialog created.
     */
    static ShareAttendee_Fragment attendee_dailog;
    /**
     * Name display format setting for the current event, handed to every ShareAttendeeAdapter; it
     * holds the empty string until onCreateView reads it after the first setTab call.
     */
    String displayFormat = "";

    /**
     * Creates the dialog with no title bar and the scheduleDialog style, and stores it in
     * attendee_dailog, replacing any earlier instance.
     */
    static ShareAttendee_Fragment newInstance(){
        attendee_dailog = new ShareAttendee_Fragment();
        attendee_dailog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.scheduleDialog);
        return attendee_dailog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity)getActivity()).adjustFontScale(((MainHome_Activity)getActivity()).getResources().getConfiguration());
        View rootView=inflater.inflate(R.layout.share_attendee_fragment, container, false);
        imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        activity=(MainHome_Activity) getActivity();
        // Banner and header are looked up in the activity's layout, not the dialog's, so onResume
        // and onPause can hide and restore them.
        include_banner = (RelativeLayout)getActivity().findViewById(R.id.include_banner);
        include_header = (RelativeLayout)getActivity().findViewById(R.id.include_header);
        rl_header=(RelativeLayout)rootView.findViewById(R.id.rl_header);
        tv_done=(TextView)rootView.findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);

        tv_attendee=(TextView)rootView.findViewById(R.id.tv_attendee);
        tv_attendee.setOnClickListener(this);
        v_back = rootView.findViewById(R.id.v_back);
        tv_group=(TextView)rootView.findViewById(R.id.tv_group);
        tv_group.setOnClickListener(this);
        v_group_back = rootView.findViewById(R.id.v_group_back);
        edtxt_search=(EditText)rootView.findViewById(R.id.edtxt_search);
        lv_attendelist = (ListView) rootView.findViewById(R.id.lv_attendelist);
        lv_attendeesgroup_list =(ListView) rootView.findViewById(R.id.lv_attendeesgroup_list);
        databaseHandler = DataBaseHandler.getInstance(getActivity());
        selectedTab = 1;
        // initDB must run before setTab, because setTab calls size() on both loaded lists and
        // would throw a NullPointerException if they were still null.
        initDB();
        setTab(selectedTab);
        search();

        // The setting is looked up by name for the current event ID through the activity's own
        // database handler.
        displayFormat = ((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity)getActivity()).util.currentevents.eventID);
        branding(rootView);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        {
            // Hides the activity's banner, header and footer and blocks sliding-menu swipes while
            // the dialog is in front; onPause makes only the banner and header visible again.
            include_banner.setVisibility(View.GONE);
            include_header.setVisibility(View.GONE);
            ((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
            // disable touch on the sliding menu
            ((MainHome_Activity)getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        include_banner.setVisibility(View.VISIBLE);
        include_header.setVisibility(View.VISIBLE);
    }

    /**
     * Wires three listeners on the search box: touch forces the keyboard open, the search action
     * key hides it, and each text change refilters the list of the selected tab.
     */
    private void search(){

        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED );
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });

        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(getActivity().getCurrentFocus()!=null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    // Only the search action is consumed; other editor actions fall through to
                    // default handling.
                    handled = true;
                }
                return handled;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String text=cs.toString();

                // The filter acts on whichever tab selectedTab names at the moment of the change,
                // so clearing the text in onClick refreshes the tab that is current at that point.
                if(selectedTab==1){
                    ArrayList<Attendee> al = new ArrayList<Attendee>();
                    if (!UtilClass.isNullOrBlank(text)) {
                        // The query is lowercased and trimmed, then matched as a substring against
                        // the lowercased name, then company, then designation. The else-if chain
                        // adds each attendee at most once. For example, typing " ANN " becomes
                        // "ann", which matches a designation of "Planner".
                        text = text.toLowerCase().trim();
                        if(attendeeList!=null){
                            lv_attendelist.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attendeeList.size(); i++) {
                                Attendee contact = attendeeList
                                        .get(i);
                                if(contact.attendeeName.toLowerCase().indexOf(text) > -1){
                                    al.add(contact);
                                }else if(contact.company.toLowerCase().indexOf(text) > -1){
                                    al.add(contact);
                                }else if(contact.designation.toLowerCase().indexOf(text) > -1){
                                    al.add(contact);
                                }
                            }
                        }
                    }else{
                        // Null or blank text restores the whole list.
                        if(attendeeList!=null){
                            al.addAll(attendeeList);
                        }
                    }

                    // An empty result hides the list instead of showing an empty adapter.
                    if (!al.isEmpty()) {
                        lv_attendelist.setVisibility(View.VISIBLE);
                        // A new adapter is set on every keystroke; the item click handler in
                        // setTab redraws whichever adapter the list is showing.
                        lv_attendelist
                                .setAdapter(new ShareAttendeeAdapter(
                                        getActivity(), al, al.size(), displayFormat));
                    } else {
                        lv_attendelist.setVisibility(View.GONE);
                    }
                }else if(selectedTab==2){
                    ArrayList<GroupAttendee> al = new ArrayList<GroupAttendee>();
                    if (!UtilClass.isNullOrBlank(text)) {
                        text = text.toLowerCase().trim();
                        if(groupAttendeeList!=null){
                            lv_attendeesgroup_list.setVisibility(View.VISIBLE);
                            for (int i = 0; i < groupAttendeeList.size(); i++) {
                                GroupAttendee contact = groupAttendeeList
                                        .get(i);
                                // Groups match on group name only, using the same lowercase
                                // substring test.
                                if (contact.groupName.toLowerCase().indexOf(text) > -1) {
                                    al.add(contact);
                                }
                            }
                        }
                    } else {
                        if(groupAttendeeList!=null){
                            al.addAll(groupAttendeeList);
                        }
                    }
                    if (!al.isEmpty()) {
                        lv_attendeesgroup_list.setVisibility(View.VISIBLE);
                        lv_attendeesgroup_list
                                .setAdapter(new ShareAttendeeGroupAdapter(
                                        getActivity(), al, al.size()));
                    } else {
                        lv_attendeesgroup_list.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }
    /**
     * Opens the database, loads both lists for the current event ID and closes it again; only
     * onCreateView calls this, so the lists are not reloaded while the dialog exists.
     */
    private void initDB(){
        databaseHandler.open();
        attendeeList  = databaseHandler.getAllOfflineAttendee(((MainHome_Activity)getActivity()).util.currentevents.eventID);
        groupAttendeeList = databaseHandler.getAllGroupAttendeData(activity.util.currentevents.eventID);
        databaseHandler.close();

    }

    /**
     * Switches to tab 1 (attendees) or tab 2 (groups); any other index changes nothing. The chosen
     * tab's indicator turns white and the other takes the event's header bar color. The other list
     * is hidden, and the shown list gets a new adapter over the unfiltered list, multiple choice
     * mode and a click listener.
     */
    void setTab(int index){
        if(index==1){
            v_back.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
            v_group_back.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
            lv_attendeesgroup_list.setVisibility(View.GONE);
            lv_attendelist.setVisibility(View.VISIBLE);
            peopleAdapter = new ShareAttendeeAdapter(getActivity(), attendeeList, attendeeList.size(), displayFormat);
            lv_attendelist.setAdapter(peopleAdapter);
            // Multiple choice mode lets the ListView track several checked rows at once.
            lv_attendelist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lv_attendelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The keyboard is hidden only when some view in the activity has focus,
                    // because its window token is needed.
                    if (getActivity ().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow (getActivity().getCurrentFocus().getWindowToken (), 0);
                    }
                    Attendee peopleObj = (Attendee)lv_attendelist.getAdapter().getItem(arg2);
                    ((ShareAttendeeAdapter) lv_attendelist.getAdapter()).notifyDataSetChanged();
                }
            });
        }else if(index==2){
            v_group_back.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
            v_back.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
            lv_attendelist.setVisibility(View.GONE);
            lv_attendeesgroup_list.setVisibility(View.VISIBLE);
            groupAdapter = new ShareAttendeeGroupAdapter(getActivity(), groupAttendeeList, groupAttendeeList.size());
            lv_attendeesgroup_list.setAdapter(groupAdapter);
            lv_attendeesgroup_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lv_attendeesgroup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (getActivity ().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow (getActivity().getCurrentFocus().getWindowToken (), 0);
                    }
                    GroupAttendee peopleObj = (GroupAttendee)lv_attendeesgroup_list.getAdapter().getItem(arg2);
                    groupAdapter.notifyDataSetChanged();
                }
            });
        }
    }



    @Override
    public void branding(View rootView) {
        // Colors the dialog header with the event's top bar color and both tab labels with its
        // header bar color.
        rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        tv_attendee.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        tv_group.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
                // Done dismisses the dialog first, then hides the keyboard if a view still has
                // focus.
                dismiss();
                if(getActivity().getCurrentFocus()!=null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                break;
            case R.id.tv_attendee:
                if(getActivity().getCurrentFocus()!=null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                // Setting selectedTab before clearing the text makes the text watcher rebuild the
                // attendee list; setTab then runs even when this tab is already selected.
                selectedTab =1;
                edtxt_search.setText("");
                setTab(selectedTab);
                break;
            case R.id.tv_group:
                // Here the text is cleared before selectedTab changes, so the watcher refreshes
                // the previously selected tab's list; setTab runs only when switching from the
                // other tab.
                edtxt_search.setText("");
                if(getActivity().getCurrentFocus()!=null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                if(selectedTab!=2){
                    selectedTab =2;
                    setTab(selectedTab);
                }
                break;
            default:
                break;
        }
    }


}
