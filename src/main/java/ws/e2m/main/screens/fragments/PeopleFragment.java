/*
 * Shows the attendees of the current event as a scrollable list, read from the host activity's
 * database handler and narrowed to a given set of people ids or to the users of one node. A search
 * box filters that list by name or designation, and a letter button opens a bottom dialog of A–Z
 * circles that jumps the list to the first person whose sort-name initial matches. Tapping a row
 * opens PeopleDetalisFragment, in the detail pane on tablets, where the first row is also
 * auto-selected. onAttach must run before onCreateView, which reads m_activity, and getData must
 * run before the adapter is built, because it fills mDisplayFormat and mSortBy.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeAdapterE1;
import ws.e2m.main.adapters.DataAttende;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class PeopleFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AttendeeAdapterE1 mAdapter = null;
    private EditText edtxt_search;
    private TextView txt_abc;
    Dialog discoverDialog;
    /**
     * Sort setting read in getData; the value "1" makes letter jumps match on last name, any other
     * value on first name.
     */
    String mSortBy;
    Nodes node;
    /**
     * Full attendee list loaded in onCreateView; searches always filter from it, and an empty
     * query shows it again.
     */
    private ArrayList<Attendee> attenData = null;
    UtilClass util = UtilClass.getInstance();
    MainHome_Activity activity;
    String mDisplayFormat;
    private Dialog mFilterDialog;
    /**
     * Both stay null unless the arguments hold a non-empty string; a null pplIds is passed on to
     * the database query unchanged.
     */
    String pplIds = null, nodeID;
    Activity m_activity;
    /**
     * Initials of the last names in the latest non-empty result, kept in their stored case and in
     * insertion order, so letter checks test both upper and lower case.
     */
    LinkedHashSet<String> availaleStrings;
    private InputMethodManager imm;
    String comeFrom = "";
    private RelativeLayout search_xml;
    String depName = "Colleagues";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        final View view = inflater.inflate(R.layout.people, container, false);
        activity = (MainHome_Activity) getActivity();
        mRecyclerView = view.findViewById(R.id.lvPeople);
        edtxt_search = view.findViewById(R.id.edtxt_search);
        txt_abc = view.findViewById(R.id.txt_abc);
        search_xml = view.findViewById(R.id.search_xml);
        availaleStrings = new LinkedHashSet<>();
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        attenData = new ArrayList<>();
        Bundle args = getArguments();
        // Each argument is taken only when it is a non-empty string, so the field defaults stand
        // otherwise: pplIds and nodeID null, comeFrom "" and depName "Colleagues".
        if (args != null) {
            if (args.containsKey("pplIds") && args.getString("pplIds") != null && args.getString("pplIds").length() > 0) {
                pplIds = args.getString("pplIds");
            }
            if (args.containsKey("COMEFROM") && args.getString("COMEFROM") != null && args.getString("COMEFROM").length() > 0)
                comeFrom = args.getString("COMEFROM");
            if (args.containsKey("depName") && args.getString("depName") != null && args.getString("depName").length() > 0)
                depName = args.getString("depName");
            if (args.containsKey("nodeID") && args.getString("nodeID") != null && args.getString("nodeID").length() > 0)
                nodeID = args.getString("nodeID");
        }
        // Only the NodeDetailsForEdits caller changes the data source: the search bar is hidden
        // and the node's UserID replaces any passed pplIds before loading.
        if (!comeFrom.isEmpty() && !comeFrom.equalsIgnoreCase("DepartmentFragment")) {
            if (comeFrom.equalsIgnoreCase("NodeDetailsForEdits")) {
                search_xml.setVisibility(View.GONE);
                getNode();
                pplIds = node.UserID;
            }
        }
        attenData = new ArrayList<>();
        // getData returns null when no event is current, so both checks below guard against an
        // empty or null result.
        ArrayList<Attendee> attendees = getData(pplIds);
        if (attendees != null && !attendees.isEmpty())
            attenData.addAll(attendees);

        if (attendees != null && !attendees.isEmpty()) {
            availaleStrings.clear();
            for (int i = 0; i < attendees.size(); i++) {
                // charAt(0) throws on an empty last name, so every loaded attendee needs at least
                // one character there.
                availaleStrings.add(String.valueOf(attendees.get(i).lastName.charAt(0)));
            }
        }
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // mDisplayFormat is only known after getData, which is why the adapter is built after the
        // load.
        mAdapter = new AttendeeAdapterE1(attendees, activity, mDisplayFormat, new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                if (item instanceof Attendee) {
                    Bundle b = new Bundle();
                    Attendee at = (Attendee) item;
                    b.putString("pplId", at.attendeeID);
                    boolean isSolumentUser = false;
                    // Tapping one's own entry compares the row id against the signed-in user's id,
                    // case-insensitively.
                    if (at.attendeeID.equalsIgnoreCase(activity.util.user.userID)) {
                        isSolumentUser = activity.util.isTablet;
                    }
                    PeopleDetalisFragment peopledetails = new PeopleDetalisFragment();
                    peopledetails.setArguments(b);
                    if (activity.util.isTablet) {
                        // On tablets the whole back stack is cleared before the details pane
                        // opens, except when the list was reached from DepartmentFragment or
                        // NodeDetailsForEdits, whose screens stay on the stack.
                        if (comeFrom == null || (!comeFrom.equalsIgnoreCase("DepartmentFragment") && !comeFrom.equalsIgnoreCase("NodeDetailsForEdits"))) {
                            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        String fragName = "PeopleDetalisFragment";
                        activity.util.startTabletDetailsFragment(activity, peopledetails, fragName, true, true);
                    } else
                        activity.util.startFragment(activity, peopledetails, "PeopleDetalisFragment", true);

                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        edtxt_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each keystroke reruns the search, which refreshes availaleStrings and shows the
            // matching attendees.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                computeSearch(s.toString());
            }
        });
        txt_abc.setVisibility(View.VISIBLE);
        txt_abc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abcFiltering();
            }
        });
        // Only a list opened without a COMEFROM argument auto-selects its first row.
        if (comeFrom.isEmpty())
            showFirstItem();
        return view;

    }

    /**
     * On tablets, clicks the first row so the detail pane is filled without user input; phones are
     * left alone.
     */
    void showFirstItem() {
        if (activity.util.isTablet) {
            if (isAdded()) {
                // The view holder for position 0 exists only after the list has been laid out, so
                // the click waits 50 ms; if it is still missing, or clicking throws, nothing
                // happens.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            if (mRecyclerView.findViewHolderForAdapterPosition(0) != null)
                                mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
                        } catch (Exception ex) {

                        }
                    }
                }, 50);
            }
        }
    }

    /**
     * Opens the database, reads the sorted attendees for the current event and the two display
     * settings, then closes it; with no current event nothing is read and null comes back.
     */
    ArrayList<Attendee> getData(String pplIds) {
        ArrayList<Attendee> attendees = null;
        if (activity.util.currentevents != null) {
            activity.databaseHandler.open();
            attendees = activity.databaseHandler.getAllAttendeeWithSort(activity.util.currentevents.eventID, pplIds);
            mSortBy = activity.databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", activity.util.currentevents.eventID);
            mDisplayFormat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);
            activity.databaseHandler.close();
        }
        return attendees;
    }

    /**
     * Fills node from the current event and nodeID; with no current event node keeps its earlier
     * value.
     */
    public void getNode() {
        if (activity.util.currentevents != null) {
            activity.databaseHandler.open();
            node = activity.databaseHandler.getNodesByID(activity.util.currentevents.eventID, nodeID);
            activity.databaseHandler.close();
        }
    }

    /**
     * Matches the lowercased query as a substring of the lowercased name or designation, so "ann"
     * matches a name "Joanne Smith" or a designation "Annual Planning".
     */
    void computeSearch(String s) {
        s = s.toLowerCase();
        ArrayList<Attendee> newAttendee = new ArrayList<>();
        if (s.length() > 0) {
            if (attenData != null) {
                for (Attendee obj : attenData) {
                    if ((obj.attendeeName.toLowerCase()).indexOf(s) > -1 || (obj.designation.toLowerCase()).indexOf(s) > -1) {
                        newAttendee.add(obj);
                    }
                }
            }
        } else {
            // The empty query reuses the attenData reference itself rather than a copy.
            newAttendee = attenData;
        }
        // Initials are rebuilt only for a non-empty result, so a search with no matches leaves the
        // previous letters in availaleStrings.
        if (mAdapter != null && newAttendee != null && !newAttendee.isEmpty()) {
            availaleStrings.clear();
            for (int i = 0; i < newAttendee.size(); i++) {
                availaleStrings.add(String.valueOf(newAttendee.get(i).lastName.charAt(0)));
            }
        }
        // The adapter is reset even with an empty list, which clears the visible rows.
        if (mAdapter != null && newAttendee != null)
            mAdapter.resetData(newAttendee);
    }

    void computeSearchByLastManeFirstWord(String s) {
        ArrayList<Attendee> newAttendee = new ArrayList<>();
        if (s.length() > 0) {
            if (attenData != null) {
                for (Attendee obj : attenData) {
                    if (String.valueOf(obj.lastName.charAt(0)).equalsIgnoreCase(s)) {
                        newAttendee.add(obj);
                    }
                }
            }
        } else {
            newAttendee = attenData;
        }

    }

    /**
     * Returns the index in attenData of the first attendee whose trimmed first or last name starts
     * with the letter, depending on mSortBy, or 0 when none does.
     */
    private int getSelectedPositionforFilter(String selection) {
        if (attenData != null && !attenData.isEmpty()) {
            for (Attendee attendants : attenData) {
                if (mSortBy.equalsIgnoreCase("1")) {
                    // substring(0, 1) throws on a blank name, so the chosen name must hold a
                    // non-space character.
                    if (attendants.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(selection)) {
                        return attenData.indexOf(attendants);
                    }
                } else {
                    if (attendants.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(selection)) {
                        return attenData.indexOf(attendants);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Builds util.quicKScroll from DataAttende's groups as key to starting row, adding up earlier
     * group sizes: groups A(3), B(2), D(4) give A→0, B→3, D→5.
     */
    private void abcFilterSelections() {
        if (attenData != null) {
            List<Pair<String, List<Attendee>>> data = new DataAttende(attenData, mSortBy).getAllData();
            int sum = 0;
            // The map lives on the shared UtilClass instance, so it is cleared first to drop keys
            // left from any earlier build.
            util.quicKScroll.clear();
            for (int index = 0; index < data.size(); index++) {
                if (index == 0) {
                    util.quicKScroll.put(data.get(index).first, index);
                } else {
                    sum += data.get(index - 1).second.size();
                    util.quicKScroll.put(data.get(index).first, sum);
                }

            }
        }
    }

    /**
     * Builds a bottom-anchored, undimmed, full-width dialog of 26 letter circles plus a clear
     * icon; letters are enabled by their presence in quicKScroll, which abcFilterSelections
     * refreshes just before.
     */
    private void abcFiltering() {
        mFilterDialog = new Dialog(activity, R.style.CustomDialogTheme);
        mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFilterDialog.setContentView(R.layout.demo);
        mFilterDialog.setCancelable(true);
        mFilterDialog.setCanceledOnTouchOutside(true);
        final String[] abcSymbols = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        RowLayoutFilter mMainLayout = mFilterDialog.findViewById(R.id.row_main);
        mMainLayout.removeAllViews();
        abcFilterSelections();
        int width = UtilClass.getDeviceWidth(activity.getApplicationContext());
        // Each cell is a twelfth of the screen width, so a 1080-pixel-wide display gives 90-pixel
        // squares.
        int reqWidth = width / 12;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(reqWidth, reqWidth);
        ImageView iv = new ImageView(activity);
        iv.setLayoutParams(param);
        iv.setImageResource(R.drawable.clear_filter);
        iv.setContentDescription("Clear filter");
        // Reads the current event's branding without a null check, so a current event must be set
        // when the letter button is tapped.
        iv.setColorFilter(activity.util.currentevents.Branding.getIconback());
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing only scrolls back to the top; the list contents are not changed.
                mRecyclerView.scrollToPosition(0);
                mFilterDialog.dismiss();
            }
        });
        for (int i = 0, j = 0; i < abcSymbols.length; i++, j++) {
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(reqWidth, reqWidth);
            final TextView tv = new TextView(activity);
            tv.setLayoutParams(param1);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(270f);
            drawable.setStroke(5, activity.util.currentevents.Branding.getIconback()); // set stroke width and stroke color
            // Letters with a group get a ring and text in the brand colour; the rest are drawn
            // faded grey and their taps are ignored.
            if (util.quicKScroll.get(abcSymbols[j]) != null) {
                tv.setBackground(drawable);
                tv.setText(abcSymbols[j]);
                tv.setTextColor(activity.util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(activity.getResources().getDrawable(R.drawable.circullar_fade));
                tv.setText(abcSymbols[j]);
                tv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.greylight));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (util.quicKScroll.get(tv.getText()) != null) {
                        String letter = tv.getText().toString();
                        // The target row is placed 20 pixels below the top of the list; the row
                        // index comes from getSelectedPositionforFilter, while quicKScroll only
                        // decides whether the letter is enabled.
                        mLayoutManager.scrollToPositionWithOffset(getSelectedPositionforFilter(letter), 20);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        mFilterDialog.dismiss();
                    }
                }
            });
            mMainLayout.addView(tv);
        }
        mMainLayout.addView(iv);

        Window window = mFilterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Clearing FLAG_DIM_BEHIND and setting dimAmount to 0 keeps the list fully visible behind
        // the letter bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT; //Width
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //Height
        window.setAttributes(wlp);
        mFilterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        mFilterDialog.show();
    }

    /**
     * Builds the same letter bar in discoverDialog, but enables letters from availaleStrings, so
     * it follows the current search rather than the grouping; the branding colours are applied
     * only when an event is current.
     */
    protected void openSlidingFilter() {
        String[] symbols = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        RowLayoutFilter mMainLayout = discoverDialog.findViewById(R.id.row_main);
        mMainLayout.removeAllViews();
        int width = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
        int reqWidth = width / 12;
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(reqWidth, reqWidth);
        ImageView iv = new ImageView(activity);
        iv.setLayoutParams(param);
        iv.setImageResource(R.drawable.clear_filter);
        if (activity.util.currentevents != null) {
            iv.setColorFilter(util.currentevents.Branding.getIconback());
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                computeSearchByLastManeFirstWord("");
                discoverDialog.dismiss();
            }
        });
        for (int i = 0, j = 0; i < symbols.length; i++, j++) {
            ViewGroup.LayoutParams param1 = new ViewGroup.LayoutParams(reqWidth, reqWidth);
            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(param1);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(270f);
            if (activity.util.currentevents != null) {
                drawable.setStroke(5, util.currentevents.Branding.getIconback());
            }// set stroke width and stroke color
            if (availaleStrings.contains(symbols[j].toUpperCase()) || availaleStrings.contains(symbols[j].toLowerCase())) {
                tv.setBackground(drawable);
                tv.setText(symbols[j]);
                if (activity.util.currentevents != null) {
                    tv.setTextColor(util.currentevents.Branding.getIconback());
                }
            } else {
                tv.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circullar_fade));
                tv.setText(symbols[j]);
                tv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.greylight));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a letter with no matching initial shows a centred "NO MATCH" toast
                    // and leaves the dialog open.
                    if (availaleStrings.contains(tv.getText().toString().toUpperCase())
                            || availaleStrings.contains(tv.getText().toString().toLowerCase())) {
                        String selectedString = tv.getText().toString();
                        computeSearchByLastManeFirstWord(selectedString);
                        discoverDialog.dismiss();
                    } else {
                        Toast toast = Toast.makeText(getActivity(), "NO MATCH", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
            mMainLayout.addView(tv);
        }
        mMainLayout.addView(iv);

        Window window = discoverDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT; //Width
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //Height
        window.setAttributes(wlp);
        discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        discoverDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detach, the Fragment class's private child fragment manager field is set to
            // null by reflection; if the field is missing under that name or cannot be written,
            // the checked exception is rethrown as a RuntimeException.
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
