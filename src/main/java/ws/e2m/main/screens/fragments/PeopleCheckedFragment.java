/*
 * Shows the current event's attendees, minus the signed-in user, as a checkable list, and turns
 * the checked rows into a comma-separated ID string. onCreateView reads an optional NODEID
 * argument, loads that node's UserID list to pre-check attendees, and then builds the adapter
 * through updateOnCreateViewData. The search box sends each edit to computeSearch. Two letter
 * dialogs either filter the list by last-name initial or scroll to a letter's first row. attenData
 * is the master list that every search, filter and getUsersList reads; getData also sets mSortBy,
 * and the search and filter methods rebuild availaleStrings as they go.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeCheckedAdapter;
import ws.e2m.main.adapters.DataAttende;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class PeopleCheckedFragment extends Fragment implements ChangeBrand{
    private EditText edtxt_search;
    private TextView txt_abc;
    RecyclerView   rv_people;
    MainHome_Activity activity;
    /**
     * Master unfiltered list. Searches and letter filters always start from it rather than from
     * the rows currently shown.
     */
    private ArrayList<Attendee> attenData = null;

    Activity m_activity;
    private LinearLayoutManager mLayoutManager;
    private AttendeeCheckedAdapter mAttendeeCheckedAdapter;
    /**
     * Dialog that openSlidingFilter fills and shows; it must already hold a layout containing
     * R.id.row_main before that method runs.
     */
    Dialog discoverDialog;
    /**
     * User IDs taken from the node's comma-separated UserID; attendees whose ID is in this list
     * start checked.
     */
    ArrayList<String>items = null;

    Nodes node;
    String nodeID;
    private RelativeLayout search_xml;
    private Dialog mFilterDialog;
    /**
     * Sort setting read in getData; getSelectedPositionforFilter treats "1" as sorting by last
     * name and any other value as sorting by first name.
     */
    String mSortBy;
    /**
     * Initials of last names in the current data set, kept in their original case, so lookups test
     * both upper and lower case.
     */
    LinkedHashSet<String> availaleStrings;
    private InputMethodManager imm;


    @Override
    public void branding(View rootView) {
        // Needs activity and util.currentevents to be non-null, which is why onCreateView calls
        // this last, after assigning activity.
        Button btn_search = (Button) rootView.findViewById(R.id.btn_search);
        btn_search.setBackgroundColor(activity.util.currentevents.Branding.getFont());
        TextView txt_abc = (TextView) rootView.findViewById(R.id.txt_abc);
        txt_abc.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept separately because onCreateView uses it before the activity field is assigned.
        this.m_activity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) this.m_activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.selection_person, container, false);
        activity = (MainHome_Activity) getActivity();
        edtxt_search = (EditText) rootView.findViewById(R.id.edtxt_search);
        txt_abc = (TextView) rootView.findViewById(R.id.txt_abc);
        search_xml = (RelativeLayout) rootView.findViewById(R.id.search_xml);
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        availaleStrings = new LinkedHashSet<>();
        rv_people = (RecyclerView) rootView.findViewById(R.id.rv_people);
        rv_people.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_people.setLayoutManager(mLayoutManager);
        Bundle bundle = getArguments();
        if(bundle!=null) {
            if (bundle.containsKey("NODEID")) {
                // A NODEID that is missing, null or empty leaves nodeID, node and items unset, so
                // no attendee starts checked.
                if (bundle.getString("NODEID") != null && bundle.getString("NODEID").length() > 0) {

                    nodeID = bundle.getString("NODEID");

                    // With no current event the node is never looked up, so node stays null and
                    // nothing is pre-checked.
                    if(activity.util.currentevents != null){
                        activity.databaseHandler.open();
                        node = activity.databaseHandler.getNodesByID(activity.util.currentevents.eventID,nodeID);
                        activity.databaseHandler.close();
                    }
                    if(node != null) {
                        // For example, "12,40,7" becomes ["12","40","7"]. The entries are not
                        // trimmed, so "12, 40" yields " 40", which will not match an ID of "40".
                        items = new ArrayList<String>(Arrays.asList(node.UserID.split(",")));
                    }
                }
            }
        }
        // Must be non-null before updateOnCreateViewData, which clears it and adds to it.
        attenData =  new ArrayList<>();
        // Runs after items is filled so the pre-check loop can see the node's IDs.
        updateOnCreateViewData();
        edtxt_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable arg0) {
            }
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Runs on every keystroke and always filters the full attenData, so deleting
                // characters widens the results again.
                computeSearch(arg0.toString());
            }
        });

        // Hidden, so abcFiltering only runs if this view is made visible somewhere else.
        txt_abc.setVisibility(View.GONE);
        edtxt_search.setHint("Search by Name & Designation");
        txt_abc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                abcFiltering();
            }
        });

        branding(rootView);
        return  rootView;
    }

    /**
     * Never returns null: with no current event, or a null query result, it returns an empty list
     * and leaves mSortBy unchanged. It also sets mSortBy as a side effect.
     */
    ArrayList<Attendee> getData(){
        // Fetch all attendees from the DB, excluding the current user.
        ArrayList<Attendee> allData = null;
        if(activity.util.currentevents != null){
            activity.databaseHandler.open();
            allData = activity.databaseHandler.getAllAttendeeWithSort(activity.util.currentevents.eventID,null);
            mSortBy = activity.databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby",activity.util.currentevents.eventID);
            activity.databaseHandler.close();
            if(allData != null) {
                for (Attendee att : allData) {
                    if (att.attendeeID.equalsIgnoreCase(activity.util.user.userID)) {
                        // The break is required because removing from the list inside a for-each
                        // and then continuing would throw ConcurrentModificationException. Only
                        // the first matching attendee is removed.
                        allData.remove(att);
                        break;
                    }
                }
            }
        }
        if(allData == null){
            allData = new ArrayList<Attendee>();
        }
        return allData;
    }
    public void updateData() {
        ArrayList<Attendee> allData = getData();

        // When the fetch is empty, attenData and availaleStrings keep their previous contents
        // while the adapter below receives the empty list.
        if(allData != null && ! allData.isEmpty()) {
            attenData.clear();
            attenData.addAll(allData);
        }
        if(allData != null && !allData.isEmpty()) {
            availaleStrings.clear();
            for (int i=0;i<allData.size();i++) {
                // Records the first letter of each last name for the sliding filter. An empty
                // lastName is skipped. Letters keep their case, and the filter checks
                // both cases.
                if (!allData.get(i).lastName.isEmpty())
                    availaleStrings.add(String.valueOf(allData.get(i).lastName.charAt(0)));
            }
        }
        if(mAttendeeCheckedAdapter != null) {
            // The adapter gets allData, which is a separate list from attenData but holds the same
            // Attendee objects, so isChecked flags are shared between the two.
            mAttendeeCheckedAdapter.resetData(allData);
        }
    }
    public void updateOnCreateViewData(){
        ArrayList<Attendee> allData = getData();
        if(items != null && !items.isEmpty()){
            for(Attendee att : allData) {
                // Uses exact, case-sensitive String equality, unlike the equalsIgnoreCase match
                // that getData uses for the current user.
                if( items.contains(att.attendeeID)) {
                    att.isChecked = true;
                }
            }
        }
        if(allData != null && !allData.isEmpty()) {
            attenData.clear();
            attenData.addAll(allData);
        }
        if(allData != null && !allData.isEmpty()) {
            availaleStrings.clear();
            for (int i=0;i<allData.size();i++) {
                if (!allData.get(i).lastName.isEmpty())
                    availaleStrings.add(String.valueOf(allData.get(i).lastName.charAt(0)));
            }
        }
        // A new adapter is built on every call and replaces any previous one on the RecyclerView.
        mAttendeeCheckedAdapter = new AttendeeCheckedAdapter(allData,activity);
        //set data and update
        rv_people.setAdapter(mAttendeeCheckedAdapter);
    }
    /**
     * Returns null when nothing is checked. Otherwise it returns the checked IDs in attenData
     * order, followed by the current user's ID. For example, if "7" and "9" are checked and the
     * user is "3", the result is "7,9,3".
     */
    public String  getUsersList(){
        LinkedHashSet<String> selectedUsers = new LinkedHashSet<>();
        if(attenData != null && !attenData.isEmpty()){
            for (Attendee att : attenData) {
                if (att.isChecked) {
                    selectedUsers.add(att.attendeeID);
                }
            }
            // The current user is added only when at least one attendee is checked. The set keeps
            // just one copy if that ID is already present.
            if(selectedUsers.size()>0)
                selectedUsers.add(activity.util.user.userID);
        }
        StringBuilder uIDs = new StringBuilder();
        if(!selectedUsers.isEmpty()) {
            for(String str : selectedUsers){
                uIDs.append(str).append(",");
            }
            // Drops the trailing comma left by the loop.
            return uIDs.length() >0? uIDs.substring(0,uIDs.length()-1):"";
        }
        return null;
    }
    void computeSearch(String query) {
        // Lowercasing the query here and each field below makes the substring match
        // case-insensitive. For example, "Dev" matches the designation "Developer".
        query = query.toLowerCase();

        ArrayList<Attendee> filterData = new ArrayList<>();
        if (query.length() > 0) {
            if(attenData != null) {
                for (Attendee attendee : attenData) {
                    if ((attendee.attendeeName != null && attendee.attendeeName.toLowerCase().indexOf(query) > -1) ||
                            (attendee.designation != null && attendee.designation.toLowerCase().indexOf(query) > -1) ||
                            (UtilClass.isSalutationON && !UtilClass.isNullOrBlank(attendee.Salutation)&&attendee.Salutation.toLowerCase().indexOf(query)>-1)) {
                        filterData.add(attendee);
                    }
                }
            }
        } else {
            // An empty query hands the adapter attenData itself rather than a copy.
            filterData = attenData;
        }
        if(mAttendeeCheckedAdapter != null) {
            // The letter set is rebuilt from the filtered rows. When nothing matches, it keeps the
            // letters from the previous search.
            if(filterData != null && !filterData.isEmpty()) {
                availaleStrings.clear();
                for (int i=0;i<filterData.size();i++) {
                    if (!filterData.get(i).lastName.isEmpty())
                        availaleStrings.add(String.valueOf(filterData.get(i).lastName.charAt(0)));
                }
            }
            mAttendeeCheckedAdapter.resetData(filterData);
        }
    }
    protected void openSlidingFilter() {


        String[] finalOutput = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        // The cells are rebuilt from scratch each time, so repeated calls do not stack letters.
        RowLayoutFilter rowLayoutFilter = (RowLayoutFilter)discoverDialog.findViewById(R.id.row_main);
        int widthnew = 0;
        rowLayoutFilter.removeAllViews();
        // Cells are square at one twelfth of the device width. For example, a 1080-pixel screen
        // gives 90-pixel cells.
        widthnew = UtilClass.getDeviceWidth(getActivity().getApplicationContext()) / 12;
        for (int i = 0; i < finalOutput.length; i++) {
            final TextView rowTextView = new TextView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthnew, widthnew);
            rowTextView.setLayoutParams(params);

            rowTextView.setGravity(Gravity.CENTER);
            GradientDrawable gd = new GradientDrawable();
            // GradientDrawable clamps the radius to half the shorter side, so on a square cell the
            // stroke draws a circular ring.
            gd.setCornerRadius(270);
            if (activity.util.currentevents != null) {
                gd.setStroke(5, activity.util.currentevents.Branding.getIconback());
            }
            // Letters that appear as an initial in either case get the branded ring. All other
            // letters get the faded grey look, but they still take taps.
            if (availaleStrings.contains(finalOutput[i].toUpperCase()) || availaleStrings.contains(finalOutput[i].toLowerCase())) {
                rowTextView.setBackground(gd);
                rowTextView.setText(finalOutput[i]);
                if (activity.util.currentevents != null) {
                    rowTextView.setTextColor(activity.util.currentevents.Branding.getIconback());
                }

            } else {
                rowTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circullar_fade));
                rowTextView.setText(finalOutput[i]);
                rowTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }
            rowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(availaleStrings.contains(rowTextView.getText().toString().toUpperCase()) || availaleStrings.contains(rowTextView.getText().toString().toLowerCase()))) {
                        // A tap on a letter with no matching initial only shows a toast and leaves
                        // the dialog open.
                        Toast toast =  Toast.makeText(getActivity(), "NO MATCH", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        String headerv = rowTextView.getText().toString();
                        // Replaces the shown rows with attendees whose last name starts with this
                        // letter.
                        computeSearchByLastManeFirstWord(headerv);
                        discoverDialog.dismiss();
                    }
                }
            });
            rowLayoutFilter.addView(rowTextView);
        }
        ImageView imageView = new ImageView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthnew, widthnew);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.clear_filter);
        if(activity.util.currentevents != null) {
            imageView.setColorFilter(activity.util.currentevents.Branding.getIconback());
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty query makes computeSearchByLastManeFirstWord restore the full
                // attenData.
                computeSearchByLastManeFirstWord("");
                discoverDialog.dismiss();
            }
        });
        rowLayoutFilter.addView(imageView);


        Window window = discoverDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Clears dimming and pins the dialog full-width at the bottom, so the list stays visible
        // above the letter row.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        discoverDialog.show();
    }

    private int getSelectedPositionforFilter(String s) {

        if(attenData != null && !attenData.isEmpty()) {
            for (Attendee data : attenData) {
                // Scans attenData in order and returns the index of the first attendee whose
                // chosen name starts with the letter. For example, with mSortBy "1" and last names
                // Adams, Baker, Brown, the letter "B" gives 1.
                if (mSortBy.equalsIgnoreCase("1")) {
                    // An empty trimmed last name is skipped. An empty trimmed first name below
                    // makes substring(0, 1) throw.
                    if (!data.lastName.trim().isEmpty() && data.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(s)) {
                        return attenData.indexOf(data);
                    }
                } else {
                    if (data.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(s)) {
                        return attenData.indexOf(data);
                    }
                }
            }
        }
        // Returns 0 when nothing matches, which scrolls to the top.
        return 0;
    }

    // Maps each group header letter to the list position where its group starts.
    private void abcFilterSelections() {
        if(attenData != null) {
            // DataAttende groups attenData by mSortBy into (header, attendees) pairs; the order of
            // the pairs sets the positions below.
            List<Pair<String, List<Attendee>>> filteredData = new DataAttende(attenData, mSortBy).getAllData();
            // UtilClass.quicKScroll is a shared static map, cleared so headers from an earlier
            // data set do not linger.
            UtilClass.quicKScroll.clear();

            int total = 0;
            for (int i = 0; i < filteredData.size(); i++) {
                if (i == 0) {
                    UtilClass.quicKScroll.put(filteredData.get(i).first, i);
                } else {
                    // Each group starts after the sizes of all earlier groups. For example, groups
                    // A(3), B(2) and D(4) map to A→0, B→3, D→5.
                    total += filteredData.get(i-1).second.size();
                    UtilClass.quicKScroll.put(filteredData.get(i).first, total);
                }
            }
        }
    }

    private void abcFiltering() {
        // A new dialog is built on every open, so it reflects the current attenData.
        mFilterDialog = new Dialog(activity, R.style.CustomDialogTheme);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.demo);

        mFilterDialog.setCancelable(true);
        mFilterDialog.setCanceledOnTouchOutside(true);

        String[] finalOutput = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        RowLayoutFilter rowLayoutFilter = (RowLayoutFilter)mFilterDialog.findViewById(R.id.row_main);
        int widthnew = 0;
        rowLayoutFilter.removeAllViews();
        // Must run before the cell loop, because each cell's look and its click check read
        // quicKScroll.
        abcFilterSelections();
        widthnew = UtilClass.getDeviceWidth(activity.getApplicationContext()) / 12;
        for (int i = 0; i < finalOutput.length; i++) {
            final TextView rowTextView = new TextView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthnew, widthnew);
            rowTextView.setLayoutParams(params);
            rowTextView.setGravity(Gravity.CENTER);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(270);

            // Unlike openSlidingFilter, there is no null check here, so util.currentevents must be
            // set before this dialog opens.
            gd.setStroke(5, activity.util.currentevents.Branding.getIconback());

            // A cell is active only when a group header is exactly that uppercase letter.
            if (UtilClass.quicKScroll.get(finalOutput[i]) != null) {
                rowTextView.setBackground(gd);
                rowTextView.setText(finalOutput[i]);
                rowTextView.setTextColor(activity.util.currentevents.Branding.getIconback());

            } else {
                rowTextView.setBackground(activity.getResources().getDrawable(R.drawable.circullar_fade));
                rowTextView.setText(finalOutput[i]);
                rowTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }
            rowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UtilClass.quicKScroll.get(rowTextView.getText())!=null) {
                        String headerv = rowTextView.getText().toString();
                        // The position comes from getSelectedPositionforFilter over attenData. The
                        // offset of 20 pixels places the row just below the top edge.
                        mLayoutManager.scrollToPositionWithOffset(getSelectedPositionforFilter(headerv), 20);
                        rv_people.setLayoutManager(mLayoutManager);
                        mFilterDialog.dismiss();
                    }
                }
            });
            rowLayoutFilter.addView(rowTextView);
        }
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthnew, widthnew);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.clear_filter);
        imageView.setContentDescription("Clear filter");
        imageView.setColorFilter(activity.util.currentevents.Branding.getIconback());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only scrolls to the top; the list contents stay as they are, unlike the clear
                // button in openSlidingFilter, which resets the data.
                rv_people.scrollToPosition(0);
                mFilterDialog.dismiss();
            }
        });
        rowLayoutFilter.addView(imageView);


        Window window = mFilterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        mFilterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        mFilterDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the fragment's child fragment manager via reflection.
        try {
            // Reaches Fragment's private field by its name and sets it to null. If the field or
            // access is missing, the checked exception is rethrown as a RuntimeException during
            // detach.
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
     * Matches the query case-insensitively against the first character of each last name. Unlike
     * computeSearch, it does not rebuild availaleStrings.
     */
    void computeSearchByLastManeFirstWord(String query) {
        ArrayList<Attendee> filterData = new ArrayList<>();
        if (query.length() > 0) {
            if(attenData != null) {
                for (Attendee attendee : attenData) {
                    // Filters by the first letter of the last name, ignoring sortBy. An empty
                    // lastName never matches.
                    if (!attendee.lastName.isEmpty() && String.valueOf(attendee.lastName.charAt(0)).equalsIgnoreCase(query)) {
                        filterData.add(attendee);
                    }
                }
            }
        } else {
            // An empty query shows attenData itself, undoing any letter filter.
            filterData  = attenData;
        }
        if(mAttendeeCheckedAdapter != null) {
            // Skipped when no adapter exists yet; this only happens if it is called before
            // updateOnCreateViewData.
            mAttendeeCheckedAdapter.resetData(filterData);
        }
    }

}
