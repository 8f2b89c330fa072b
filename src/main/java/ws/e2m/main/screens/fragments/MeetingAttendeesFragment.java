/*
 * Shows the attendees the user may book a meeting with for the current event, and lets the user
 * search them or jump to an initial letter. onCreateView runs a fixed sequence: initUI binds views
 * and reads the USERATTENDEE argument, initDB picks and loads the list from the database and fills
 * activity.util.quicKScroll with letter-to-offset entries, and initData sets the header and builds
 * the filter dialog. Listeners are then attached and the list is shown. Search text, the letter
 * dialog and item clicks all read mlist_attendee; an item click stores the attendee on the host
 * activity and opens the meeting date chooser. onResume and onStop swap the host's toggle icon and
 * banner/footer visibility while this screen is in front.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.DataAttende;
import ws.e2m.main.adapters.MeetingAttendeePaginationAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Casts getActivity() to MainHome_Activity throughout, so it works only inside that activity and
 * relies on its databaseHandler, util and currentAttendee members.
 */
public class MeetingAttendeesFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    // widgets
    private TextView tv_header, tv_abc;
    /**
     * Footer and banner belong to the host activity's layout, not to vw_root; they are hidden
     * while this screen is showing.
     */
    private LinearLayout include_footer;
    /**
     * Host activity's home button, turned into a back button while this screen is in front.
     */
    private ImageView iv_toggle;
    private ListView lv_attendee;
    private RelativeLayout include_banner, rl_no_result;
    private EditText edtxt_search;
    private MainHome_Activity activity;

    /**
     * Set from the USERATTENDEE argument; when present it takes precedence over the user-type
     * rules in initDB and is passed as the attendee filter.
     */
    String attendeeUserString = null;

    /**
     * Shared singleton, configured in onCreate.
     */
    ImageLoader imageLoader;
    // DisplayImageOptions
    DisplayImageOptions options;

    // other variables
    private View vw_root;
    /**
     * Built once per view in initData; openSlidingFilter refills its letter row on each opening.
     */
    private Dialog filterDialog;
    /**
     * Full list loaded by initDB; it stays null when no branch there loads it, which shows the
     * no-result view. Searches build new lists from it and never change it.
     */
    private ArrayList<Attendee> mlist_attendee;
    private InputMethodManager imm;
    /**
     * mcompany arrives plain and is encrypted in initDB; encCompany is taken as given and passed
     * to the database queries; displayFormat is the name display setting handed to each adapter.
     */
    private String mcompany, encCompany, displayFormat;

    // Object
    private MeetingConfigurationAttendee meetingConfigurationAttendee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing and failed images both fall back to the same placeholder. RGB_565 uses 2 bytes
        // per pixel instead of 4 for ARGB_8888, and power-of-two sampling decodes large images at
        // reduced size, both cutting memory for list thumbnails.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende) // resource
                // or
                // drawable
                .showImageOnFail(R.drawable.no_speaker_attende) // resource or
                // drawable
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        // Configured with library defaults for the host activity each time the fragment is
        // created.
        imageLoader.init(ImageLoaderConfiguration
                .createDefault((MainHome_Activity) getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());

        // Inflated without attaching. The order of the calls below matters: initDB needs activity
        // and attendeeUserString from initUI, initData needs meetingConfigurationAttendee from
        // initDB, and populateList needs mlist_attendee.
        vw_root = inflater.inflate(R.layout.fragment_meeting_attendees, container, false);
        initUI();
        initDB();
        initData();
        // The text watcher fires only on later edits, so attaching it before populateList does not
        // filter the first display.
        search();
        clickViews();
        populateList();
        // Must follow initUI, since it colours tv_abc.
        branding(vw_root);

        return vw_root;
    }

    /**
     * initialize UI
     */
    private void initUI() {
        activity = ((MainHome_Activity) getActivity());
        // Looked up in the activity rather than vw_root, so these views are shared with other
        // screens; onStop restores them.
        tv_header = getActivity().findViewById(R.id.txt_topHeading);
        iv_toggle = getActivity().findViewById(R.id.btn_home);
        lv_attendee = vw_root.findViewById(R.id.lv_attendee);
        include_banner = getActivity().findViewById(R.id.include_banner);
        include_footer = getActivity().findViewById(R.id.include_footer);
        rl_no_result = vw_root.findViewById(R.id.rl_no_result);
        edtxt_search = vw_root.findViewById(R.id.edtxt_search);
        tv_abc = vw_root.findViewById(R.id.txt_abc);
        // Letter bar that opens the jump-by-initial dialog when clicked; it starts hidden.
        tv_abc.setVisibility(View.GONE);
        // below line is for QuickScroll
        activity.util.quicKScroll.clear();

        // Read here, before initDB runs, because initDB uses attendeeUserString to pick its query.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("USERATTENDEE")) {
                attendeeUserString = args.getString("USERATTENDEE");
            }
        }


        // The host applies the event background to this screen's root layout.
        LinearLayout ll_main = vw_root.findViewById(R.id.ll_main_meeting_attendees);
        ((MainHome_Activity) getActivity()).setBackground(ll_main);
    }

    /**
     * initialize data
     */
    private void initData() {
        // Null when the database has no configuration for the event, which leaves the header text
        // unchanged.
        if (meetingConfigurationAttendee != null) {
            tv_header.setText(meetingConfigurationAttendee.HeaderMeetingScreenText);
        }

        // for opening Keyboard
        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // mutate() gives this EditText its own copy of the background drawable, so the black tint
        // does not spread to other views sharing the same drawable state.
        edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);

        // Filter dialog
        filterDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        // Content is the demo layout, which holds row_main and filter_cancel used by
        // openSlidingFilter; the dialog closes on back or on a touch outside.
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.demo);
        filterDialog.setCancelable(true);
        filterDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // While this screen is in front, the home button acts as back (see onClick), and the
        // banner and footer are hidden.
        iv_toggle.setImageResource(R.drawable.back);
        iv_toggle.setContentDescription("Back");
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Undoes onResume when the screen leaves the foreground; the banner comes back only if
        // UtilClass.isShowBanner is set.
        iv_toggle.setImageResource(R.drawable.home);
        iv_toggle.setContentDescription("Menu");
        if (UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        } else {
            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
    }

    /**
     * clicks of views
     */
    private void clickViews() {
        iv_toggle.setOnClickListener(this);
        tv_abc.setOnClickListener(this);
    }

    /**
     * Chooses which attendees to load. A USERATTENDEE argument wins; otherwise a user type
     * containing "5" loads the company's attendees with no attendee filter, and one containing "3"
     * loads those named in any speaker's meetingAttendeeList. Any other type leaves mlist_attendee
     * null.
     */
    private void initDB() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("COMPANY")) {
                mcompany = args.getString("COMPANY");
            }
        }
        // Encrypted only when present and not blank.
        if (!UtilClass.isNullOrBlank(mcompany))
            mcompany = UtilClass.dataEncryption(mcompany);

        if (args != null) {
            if (args.containsKey("ENCCOMPANY")) {
                encCompany = args.getString("ENCCOMPANY");
            }
        }

        // The database is opened here and closed after the two settings reads below, so every
        // query must sit between these calls.
        activity.databaseHandler.open();
        // The type is matched by substring below, so a type string containing both "3" and "5"
        // takes the "5" branch.
        String userType = activity.databaseHandler.getMeetingUserType(activity.util.currentevents.eventID, activity.util.currentevents.userId);

        String concatMeetingList = null;

        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);

        if (attendeeUserString != null) {

            mlist_attendee = activity.databaseHandler.getAllAttendeeByCompany(activity.util.currentevents.eventID, activity.util.user.userID, encCompany, "true", attendeeUserString);

        } else if (userType != null && userType.indexOf("5") > -1) {

            mlist_attendee = activity.databaseHandler.getAllAttendeeByCompany(activity.util.currentevents.eventID, activity.util.user.userID, encCompany, "true", null);

        } else if (userType != null && userType.indexOf("3") > -1) {
            ArrayList<Speaker> _speakerList = activity.databaseHandler.getAllSpeaker(activity.util.currentevents.eventID);
            if (_speakerList != null) {
                for (Speaker _sp : _speakerList) {
                    // Blank lists are skipped so no empty entry is joined in; for example "12,14"
                    // and "20" become "12,14,20".
                    if (_sp.meetingAttendeeList != null && _sp.meetingAttendeeList.trim().length() > 0) {
                        if (concatMeetingList == null) {
                            concatMeetingList = new String(_sp.meetingAttendeeList);
                        } else {
                            concatMeetingList = concatMeetingList + ',' + _sp.meetingAttendeeList;
                        }
                    }
                }

            }
            // If no speaker has a list, nothing is loaded and the no-result view shows.
            if (concatMeetingList != null) {
                mlist_attendee = activity.databaseHandler.getAllAttendeeByCompany(activity.util.currentevents.eventID, activity.util.user.userID, encCompany, "true", concatMeetingList);
            }
        }
        // The display format goes to every adapter; the sort key goes to DataAttende and is read
        // again in getSelectedPosition.
        displayFormat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);
        String mSortingKey = activity.databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", activity.util.currentevents.eventID);
        activity.databaseHandler.close();

        if (mlist_attendee != null) {
            // Groups the attendees by the sorting key; each pair holds a group key and the
            // attendees in that group.
            DataAttende da = new DataAttende(mlist_attendee, mSortingKey);
            List<Pair<String, List<Attendee>>> _list = da.getAllData();

            // below line is for QuickScroll
            activity.util.quicKScroll.clear();
            // Stores each group's running start offset. With groups A of 3, B of 2 and C of 4, the
            // map gets A→0, B→3 and C→5. Only keys that occur get an entry, and openSlidingFilter
            // uses that to enable letters.
            int index = 0;
            for (int i = 0; i < _list.size(); i++) {
                if (i == 0) {
                    activity.util.quicKScroll.put(_list.get(i).first, i);
                } else {
                    index = index + _list.get(i - 1).second.size();
                    activity.util.quicKScroll.put(_list.get(i).first, index);
                }
            }
        }
    }

    /**
     * Populate attendee list
     */
    private void populateList() {
        // The adapter gets the whole list, with its size as the total count.
        if ((mlist_attendee != null) && (mlist_attendee.size() > 0)) {
            lv_attendee.setVisibility(View.VISIBLE);

            lv_attendee.setAdapter(new MeetingAttendeePaginationAdapter(getActivity(), mlist_attendee, mlist_attendee.size(), displayFormat));
            rl_no_result.setVisibility(View.GONE);
        } else {
            lv_attendee.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }

        // The listener is set even when the list is empty; the list is hidden then.
        lv_attendee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken from the current adapter, so after a search the position refers to the
                // filtered list, not mlist_attendee.
                Attendee att = (Attendee) (lv_attendee.getAdapter().getItem(position));
                if (att != null) {
                    activity.currentAttendee = att;
                }
                // Static date and location lists are emptied before the date chooser opens with
                // TYPE Attendee.
                UtilClass.mMeetingDateList.clear();
                UtilClass.mMeetingLocationList.clear();
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "Attendee");
                MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                // Opened through the host's util helper, with this fragment as the source and the
                // tag meetingDateChooserFragment.
                activity.util.startFragment(MeetingAttendeesFragment.this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);

            }
        });
    }

    @Override
    public void branding(View view) {
        // The letter bar takes the event's header bar colour.
        tv_abc.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // btn_home belongs to the host activity, but clickViews routes its clicks here.
        if (id == R.id.btn_home) {
            activity.onBackPressed();
        } else if (id == R.id.txt_abc) {
            openSlidingFilter();
            // Clearing the search fires the text watcher with empty text. That restores the full
            // list, so positions from getSelectedPosition match the shown rows.
            edtxt_search.setText("");
            // for hiding the keyboard
            imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
        }
    }

    /**
     * set up search field listeners
     */
    private void search() {
        // edittext onTouchListener
        edtxt_search.setOnTouchListener(new View.OnTouchListener() {
            // Returning false lets the EditText also handle the touch normally, so cursor
            // placement still works.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // for opening Keyboard
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);

                return false;
            }
        });

        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search key is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        // for hiding the keyboard
                        imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every change and builds a new adapter each time.
                String txt = s.toString();
                ArrayList<Attendee> list = new ArrayList<Attendee>();
                if (!UtilClass.isNullOrBlank(txt)) {
                    // Lowercased and trimmed, so "  SMI" matches any field containing "smi".
                    txt = txt.toLowerCase().trim();
                    if (mlist_attendee != null) {
                        lv_attendee.setVisibility(View.VISIBLE);
                        for (int i = 0; i < mlist_attendee.size(); i++) {
                            Attendee att = mlist_attendee.get(i);
                            // The else-if chain adds each attendee once even when several fields
                            // match; name, company and designation are checked in that order.
                            if (att.attendeeName.toLowerCase().indexOf(txt) > -1) {
                                list.add(att);
                            } else if (att.company.toLowerCase().indexOf(txt) > -1) {
                                list.add(att);
                            } else if (att.designation.toLowerCase().indexOf(txt) > -1) {
                                list.add(att);
                            }
                        }
                    }
                } else {
                    // Blank or empty text restores the full list.
                    if (mlist_attendee != null) {
                        list.addAll(mlist_attendee);
                    }
                }
                // An empty result, from no match or no loaded list, shows the no-result view.
                if (!list.isEmpty()) {
                    lv_attendee.setVisibility(View.VISIBLE);
                    lv_attendee.setAdapter(new MeetingAttendeePaginationAdapter(getActivity(), list, list.size(), displayFormat));
                    rl_no_result.setVisibility(View.GONE);
                } else {
                    lv_attendee.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * selected position of Quick Scroller
     *
     * @param txt first letter to jump to
     * @return index of the first matching attendee, or 0
     */
    private int getSelectedPosition(String txt) {
        // Walks mlist_attendee in order and returns the index of the first attendee whose initial
        // equals txt. The sort key picks last name when it is "1" and first name otherwise.
        // Returns 0, the top of the list, when nothing matches or the list is empty.
        if (mlist_attendee != null && !mlist_attendee.isEmpty()) {
            for (Attendee att : mlist_attendee) {
                // Read from the database again on each iteration.
                String key = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", ((MainHome_Activity) getActivity()).util.currentevents.eventID);
                if (key.equalsIgnoreCase("1")) {
                    if (att.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(txt)) {
                        return mlist_attendee.indexOf(att);
                    }
                } else {
                    if (att.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(txt)) {
                        return mlist_attendee.indexOf(att);
                    }
                }

            }
        }
        return 0;
    }

    /**
     * open Sliding Filter
     */
    @SuppressLint("NewApi")
    protected void openSlidingFilter() {
        // Fixed A–Z labels; whether a letter is active depends on the quicKScroll keys.
        final String[] arr_filter = new String[]{"A", "B", "C", "D", "E",
                "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        RowLayoutFilter row_main = filterDialog.findViewById(R.id.row_main);
        // Cleared first so that reopening the dialog does not append a second set of letters.
        row_main.removeAllViews();

        // Each cell is a square one twelfth of the device width, e.g. 90 px on a 1080 px wide
        // screen.
        int mWidth = UtilClass.getDeviceWidth((getActivity().getApplicationContext())) / 12;

        // Filter clear
        LinearLayout.LayoutParams layoutParams_clear = new LinearLayout.LayoutParams(mWidth, mWidth);
        // Clear control, added after the 26 letters; it scrolls the list to the top and closes the
        // dialog.
        final ImageView img = new ImageView(getActivity());
        img.setLayoutParams(layoutParams_clear);
        img.setImageResource(R.drawable.clear_filter);
        img.setContentDescription("Clear filter");
        img.setColorFilter(activity.util.currentevents.Branding.getIconback());

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_attendee.setSelection(0);
                filterDialog.dismiss();
            }
        });

        // j advances once per pass, in step with i, so each pass takes the next label.
        for (int i = 0, j = 0; i < arr_filter.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth, mWidth);
            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable gd = new GradientDrawable();
            // A corner radius this large on a small square draws a circle outline in the branding
            // icon colour.
            gd.setCornerRadius(270f);
            gd.setStroke(5, activity.util.currentevents.Branding.getIconback());

            // Letters that start a group in quicKScroll get the branded ring; the rest are greyed.
            if (activity.util.quicKScroll.get(arr_filter[j]) != null) {
                tv.setBackground(gd);
                tv.setText(arr_filter[j++]);
                tv.setTextColor(activity.util.currentevents.Branding.getIconback());
            } else {
                tv.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circullar_fade));
                tv.setText(arr_filter[j++]);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again on click, so a greyed letter does nothing and leaves the
                    // dialog open.
                    if (activity.util.quicKScroll.get(tv.getText()) != null) {
                        String str = tv.getText().toString();
                        // The jump position comes from getSelectedPosition, which searches
                        // mlist_attendee rather than using the quicKScroll offset.
                        lv_attendee.setSelection(getSelectedPosition(str));
                        filterDialog.dismiss();
                    }
                }
            });
            row_main.addView(tv);
        }

        row_main.addView(img);
        final TextView tv_cancel = filterDialog.findViewById(R.id.filter_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });

        Window window = filterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The background is not dimmed; the dialog is docked to the bottom at full width and
        // content height.
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
        );
        wlp.dimAmount = 0.0f;

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        // Applies the slide animation style before showing.
        filterDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        filterDialog.show();

    }

}
