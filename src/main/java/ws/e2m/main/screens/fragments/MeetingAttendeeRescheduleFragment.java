/*
 * Lets the current user reschedule an existing meeting with another attendee. It takes the meeting
 * from the host activity and reads the attendee meeting configuration, venue list and name-display
 * setting from the local database. It then fills the form and the other party's profile, validates
 * the edits and submits them through MeetingSubmitTask. onCreateView fixes the setup order, and
 * edits survive a trip to the date chooser through activity.util.tempPrevMeeting, which
 * setTempMeeting fills and initializePreviousValue reads once and clears. The chosen venue lives
 * in sendVenueId, where "-1" marks a typed venue or a hidden location row. Submission needs
 * calendar write and then read permission, and onRequestPermissionsResult resumes that chain when
 * a request is answered.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * One onClick serves the back button, time-zone label, location row, reschedule button and
 * date-time row; ChangeBrand contributes branding(View), which onCreateView calls last.
 */
public class MeetingAttendeeRescheduleFragment extends Fragment implements OnClickListener,
        ChangeBrand {
    /**
     * Cached in onCreateView; every database, util and navigation call in this class goes through
     * it.
     */
    private MainHome_Activity activity;
    private View vw_root;
    private TextView tv_header, tv_name, tv_time, tv_company, tv_designation, tv_day_time,
            tv_noimg, tv_Location, tv_time_zone;
    private EditText et_title, et_description, et_remarks;
    private LinearLayout ll_day_time, include_footer, ll_location, ll_meeting_reschedule_frag;
    private RelativeLayout include_banner;
    private ImageView iv_back, iv_image;
    private InputMethodManager imm;
    /**
     * Loaded in initDB and shared with LocationAdapter and the dialog listeners, which set
     * isChecked on its entries, so a selection made in one opening of the dialog is still marked
     * in the next.
     */
    private ArrayList<MeetingLocation> list_location;
    private Button btn_reschedule;
    private Dialog location_dialog;
    private GradientDrawable shape;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Holds the string flags UserSelectLocation and OpenLocation, compared against "TRUE"/"FALSE"
     * ignoring case, plus the header texts and TimeZoneName used here.
     */
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private Meeting meeting;
    private Attendee attendee;
    /**
     * Set only by meetingSetup; if the current user matches neither side of the meeting they keep
     * their earlier values, null on first use.
     */
    private String RequestedBy, RequestedTo, meetingID;
    /**
     * Becomes true after the first list pick; from then on locationDialog no longer re-marks the
     * meeting's stored venue, so the user's pick stays the marked one.
     */
    private boolean l_itemClicked = false;
    /**
     * sendVenueId is blank until a choice is made, "-1" for typed or suppressed venues, otherwise
     * a LocationID; day_time keeps the raw DATE_TIME argument for meetingSetup to parse.
     */
    private String sendVenueId, sendTitle, sendStartTime, sendEndTime, sendVenueName, sendDate,
            sendDescription, sendReason, day_time;
    private ProgressBar pb_loading;
    private String displayFormat;
    /**
     * Request codes that tell the two calendar permission requests apart in
     * onRequestPermissionsResult.
     */
    final int Manifest_Permission_Calendar_Write = 4002;
    final int Manifest_Permission_Calendar_Read = 4003;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty or failed image URIs fall back to the placeholder drawable; images are cached on
        // disk and in memory, downsampled by powers of two, decoded as RGB_565 and faded in over
        // 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader gets a default configuration here, before loadData calls
        // displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));

    }

    /**
     * Applies the activity's font-scale adjustment before inflating, then builds the screen in a
     * fixed order that the later steps depend on.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity())
                .adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_meeting_attendee_reschedule, container, false);
        activity = (MainHome_Activity) getActivity();

        // initUI must come first because every later step touches the views; initDB must precede
        // initData and loadData, which read the configuration and meeting it loads; clickListners
        // runs before loadData so the setClickable(false) there is not undone by
        // setOnClickListener; initializePreviousValue follows loadData so saved edits overwrite
        // the meeting's values.
        initUI();
        initDB();
        clickListners();
        initData();
        loadData();
        initializePreviousValue();
        branding(vw_root);

        return vw_root;
    }


    /**
     * Header, back button, banner and footer belong to the activity layout and are looked up
     * through getActivity(); everything else comes from this fragment's view.
     */
    private void initUI() {
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        iv_image = (ImageView) vw_root.findViewById(R.id.iv_image);
        iv_image.setContentDescription("Profile image");
        tv_noimg = (TextView) vw_root.findViewById(R.id.tv_noimg);
        pb_loading = (ProgressBar) vw_root.findViewById(R.id.pb_loading);
        tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
        tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
        tv_designation = (TextView) vw_root.findViewById(R.id.tv_designation);
        et_title = (EditText) vw_root.findViewById(R.id.et_title);
        et_description = (EditText) vw_root.findViewById(R.id.et_description);
        et_remarks = (EditText) vw_root.findViewById(R.id.et_remarks);
        ll_day_time = (LinearLayout) vw_root.findViewById(R.id.ll_day_time);
        tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);
        tv_time = (TextView) vw_root.findViewById(R.id.tv_time);
        ll_location = (LinearLayout) vw_root.findViewById(R.id.ll_location);
        tv_Location = (TextView) vw_root.findViewById(R.id.tv_Location);
        tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
        btn_reschedule = (Button) vw_root.findViewById(R.id.btn_reschedule);
        ll_meeting_reschedule_frag = (LinearLayout) vw_root
                .findViewById(R.id.ll_meeting_reschedule_frag);

    }

    /**
     * The header text is only set when a configuration row exists; imm is kept for hiding the
     * keyboard in onClick.
     */
    private void initData() {
        if (meetingConfigurationAttendee != null)
            tv_header.setText(meetingConfigurationAttendee.HeaderMeetingDetailText);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Splits DATE_TIME on " , ": for "<date> , 10:00AM - 11:00AM" the date goes to tv_day_time and
     * "10:00AM - 11:00AM" to tv_time; with no separator only the date is shown.
     */
    private void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("DATE_TIME")) {
            day_time = bundle.getString("DATE_TIME");

            String[] date_time = day_time.split(" , ");
            tv_day_time.setText(date_time[0]);
            if (date_time.length > 1)
                tv_time.setText(date_time[1]);
        }
        // The reschedule button gets a rounded background in the event's icon colour;
        // setBackground is only called on API 16 and up.
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= 16) {
            btn_reschedule.setBackground(shape);
        }
        // Chooses the profile to show: if the user is the invitee, load the requester; if the user
        // is the requester, load the invitee. If neither matches, attendee stays null and the
        // profile block below is skipped.
        if (meeting != null) {
            if (!UtilClass.isNullOrBlank(meeting.RequestedTo)
                    && meeting.RequestedTo
                            .equalsIgnoreCase(activity.util.user.userID)) {
                attendee = activity.databaseHandler.getAttendeeByID(
                        activity.util.currentevents.eventID, meeting.RequestedBy);

            }
            if (!UtilClass.isNullOrBlank(meeting.RequestedBy)
                    && meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
                attendee = activity.databaseHandler.getAttendeeByID(
                        activity.util.currentevents.eventID, meeting.RequestedTo);
            }
            et_title.setText(meeting.MeetingTitle);
            et_description.setText(meeting.MeetingDescription);
            // Venue text prefers MeetingVenue, then LocationText. When both are blank and the
            // configuration allows neither list choice nor free text, the row is hidden and
            // sendVenueId is set to "-1" so submission carries a venue id.
            if (!UtilClass.isNullOrBlank(meeting.MeetingVenue)) {
                tv_Location.setText(meeting.MeetingVenue);
            } else if (!UtilClass.isNullOrBlank(meeting.LocationText)) {
                tv_Location.setText(meeting.LocationText);
            } else {
                if (meetingConfigurationAttendee.UserSelectLocation
                        .equalsIgnoreCase("FALSE")
                        && meetingConfigurationAttendee.OpenLocation
                                .equalsIgnoreCase("FALSE")) {
                    sendVenueId = "-1";
                    ll_location.setVisibility(View.GONE);
                } else {
                    ll_location.setVisibility(View.VISIBLE);
                }

            }
            // Makes the row inert whenever both options are off, even if a venue text was shown
            // above.
            if (meetingConfigurationAttendee.UserSelectLocation
                    .equalsIgnoreCase("FALSE")
                    && meetingConfigurationAttendee.OpenLocation
                            .equalsIgnoreCase("FALSE")) {
                ll_location.setClickable(false);
            }
            // Shows the configured time zone in parentheses after passing it through
            // manipulateString; tapping it toasts the raw name.
            tv_time_zone.setText("("
                    + UtilClass
                            .manipulateString(meetingConfigurationAttendee.TimeZoneName)
                    + ")");

        }

        if (attendee != null) {
            String name = attendee.getFullName(displayFormat);
            // The initials placeholder is built from last name then first for format "1", first
            // then last for "2"; any other format leaves tv_noimg's text as inflated.
            if (displayFormat.equalsIgnoreCase("1")) {
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName,
                        attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName,
                        attendee.lastName));
            }
            // A 270 px corner radius on the placeholder background in the event's icon colour.
            shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                    .getIconback());

            if (Build.VERSION.SDK_INT >= 16) {
                tv_noimg.setBackground(shape);
            }
            if (!UtilClass.isNullOrBlank(name)) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(name);
            } else
                tv_name.setVisibility(View.GONE);
            if (!UtilClass.isNullOrBlank(attendee.designation)) {
                tv_designation.setVisibility(View.VISIBLE);
                tv_designation.setText(UtilClass.removeHTML(attendee.designation));
            } else
                tv_designation.setVisibility(View.GONE);
            if (!UtilClass.isNullOrBlank(attendee.company)) {
                tv_company.setVisibility(View.VISIBLE);
                tv_company.setText((attendee.company));
            } else
                tv_company.setVisibility(View.GONE);

            // A null or whitespace-only image path skips loading and shows only the initials
            // placeholder.
            if (attendee.attendeeImage == null || attendee.attendeeImage.trim().length() <= 0) {
                iv_image.setVisibility(View.GONE);
                pb_loading.setVisibility(View.GONE);
                tv_noimg.setVisibility(View.VISIBLE);
            } else {

                // The loading callbacks swap between progress bar, image and placeholder: progress
                // while loading, placeholder on failure, image on success.
                imageLoader.displayImage(attendee.attendeeImage, iv_image, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                pb_loading.setVisibility(View.VISIBLE);
                                iv_image.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
                                pb_loading.setVisibility(View.GONE);
                                iv_image.setVisibility(View.GONE);
                                tv_noimg.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                    Bitmap loadedImage) {
                                pb_loading.setVisibility(View.GONE);
                                iv_image.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {

                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current,
                                    int total) {
                                // Converts bytes read into a percentage, e.g. current 512 of total
                                // 2048 gives 25.
                                pb_loading.setProgress(Math.round(100.0f * current / total));

                            }
                        });

                // Tapping the photo opens ForumImageFragment with the full path from
                // getfullImagePath, or the raw attendeeImage when that path is blank; tablets add
                // it to the list pane, phones go through startFragment.
                iv_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();

                        String filename = ((MainHome_Activity) getActivity()).util
                                .getfullImagePath(attendee.attendeeImage);
                        if (!UtilClass.isNullOrBlank(filename))
                            bundle.putString("IMAGEPATH", filename);
                        else
                            bundle.putString("IMAGEPATH", attendee.attendeeImage);

                        if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                            ForumImageFragment forumImageFragment = new ForumImageFragment();
                            forumImageFragment.setArguments(bundle);
                            if (((MainHome_Activity) getActivity()).util.isTablet) {
                                activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(),
                                        forumImageFragment, "mforumImageFragment", false,
                                        null, null);
                            } else {
                                ((MainHome_Activity) getActivity()).util
                                        .startFragment(MeetingAttendeeRescheduleFragment.this,
                                                forumImageFragment, "mforumImageFragment", true);
                            }
                        }
                    }
                });
            }

        }

    }

    /**
     * Opens the database, reads everything this screen needs for the current event, and closes it
     * again; the attendee lookup in loadData reopens nothing, so it relies on databaseHandler
     * allowing that call after close.
     */
    private void initDB() {
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler
                .getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        list_location = activity.databaseHandler.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
        // The meeting being rescheduled comes from the activity, not from the arguments; loadData,
        // meetingSetup, SubmitTask and locationDialog all read this field.
        meeting = activity.currentMeeting;

        // displayFormat is compared with "1" and "2" in loadData when an attendee is found.
        displayFormat = activity.databaseHandler.getSettingValuebyName(
                "Settings_SortingGrouping_Attendees_NameDisplayFormat",
                activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    private void clickListners() {
        iv_back.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        btn_reschedule.setOnClickListener(this);
        ll_day_time.setOnClickListener(this);
    }

    /**
     * Applies the event's font colour to the profile, date, time and location texts and the themed
     * background to the root layout.
     */
    @Override
    public void branding(View view) {
        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_time.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_day_time.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_Location.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_Location.setHintTextColor(activity.util.currentevents.Branding.getFont());
        activity.setBackground(ll_meeting_reschedule_frag);
        tv_company.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_designation.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_day_time.setTextColor(activity.util.currentevents.Branding.getFont());

    }

    /**
     * While this screen is visible the shared banner and footer are hidden and the home button
     * acts as Back; onStop reverses this.
     */
    @Override
    public void onResume() {
        super.onResume();
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
    }

    /**
     * Restores the shared chrome: the banner only when UtilClass.isShowBanner is set, the footer
     * always, and the button back to the home icon labelled Menu.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (UtilClass.isShowBanner == true)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");
    }

    /**
     * Snapshots the editable fields and venue id into activity.util.tempPrevMeeting before leaving
     * for the date chooser, so the next instance of this screen can restore them.
     */
    void setTempMeeting() {
        Meeting m = new Meeting();
        m.MeetingTitle = et_title.getText().toString().trim();
        m.MeetingDescription = et_description.getText().toString().trim();
        m.MeetingVenueID = sendVenueId;
        m.MeetingVenue = tv_Location.getText().toString().trim();
        m.UpdateReason = et_remarks.getText().toString().trim();
        activity.util.tempPrevMeeting = m;
    }

    /**
     * Consumes the snapshot once and clears it, so a later, unrelated opening of this screen
     * starts from the meeting's own values.
     */
    void initializePreviousValue() {
        if (activity.util.tempPrevMeeting != null) {
            et_title.setText(activity.util.tempPrevMeeting.MeetingTitle);
            et_description.setText(activity.util.tempPrevMeeting.MeetingDescription);
            tv_Location.setText(activity.util.tempPrevMeeting.MeetingVenue);
            sendVenueId = activity.util.tempPrevMeeting.MeetingVenueID;
            et_remarks.setText(activity.util.tempPrevMeeting.UpdateReason);
            activity.util.tempPrevMeeting = null;
        }
    }

    /**
     * Hides the soft keyboard first, whatever was tapped.
     */
    @Override
    public void onClick(View v) {
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    0);
        switch (v.getId()) {
        case R.id.btn_home:
            activity.onBackPressed();
            break;
        case R.id.btn_reschedule:
            // This tracking event fires on every tap, before validation; SubmitTask sends the same
            // event again on success.
            MyApplication.setGATracking(getActivity(),
                    "Meeting",
                    "Meeting", "Rescheduled Invitation",
                    null);
            meetingSetup();
            break;
        // Saves current edits, then pops back to the date chooser; the pop count comes from
        // getStackpositionMeetingDateChooserFragment.
        case R.id.ll_day_time:
            setTempMeeting();
            popFragments(getStackpositionMeetingDateChooserFragment());
            break;
        case R.id.ll_location:
            locationDialog();
            break;
        case R.id.tv_time_zone:
            Toast.makeText(getActivity(), meetingConfigurationAttendee.TimeZoneName,
                    Toast.LENGTH_SHORT).show();
            break;

        }

    }

    /**
     * Pops the given number of entries synchronously; zero or a negative count does nothing.
     */
    private void popFragments(int pos) {
        if (pos > 0) {
            for (int i = 0; i < pos; i++) {
                activity.fragmentManager.popBackStackImmediate();
            }
        }

    }

    /**
     * Scans the added fragments newest first for a MeetingStartTimeChooserFragment: found gives 3
     * pops, not found gives 2, and a null list gives 0.
     */
    private int getStackpositionMeetingDateChooserFragment() {
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        boolean l_hasFragment = false;
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                Fragment f = list.get(i);
                if (f instanceof MeetingStartTimeChooserFragment) {
                    l_hasFragment = true;
                    break;
                }

            }
            if (l_hasFragment) {
                return 3;
            } else {
                return 2;
            }

        } else {
            return 0;
        }

    }

    /**
     * Orients the request so the current user is always RequestedBy. Example: a meeting requested
     * by A to user B, rescheduled by B, gives RequestedBy = B and RequestedTo = A.
     */
    private void meetingSetup() {
        if (meeting != null) {
            if (!UtilClass.isNullOrBlank(meeting.RequestedTo)
                    && meeting.RequestedTo
                            .equalsIgnoreCase(activity.util.user.userID)) {
                RequestedTo = meeting.RequestedBy;
                RequestedBy = activity.util.user.userID;
            }
            if (!UtilClass.isNullOrBlank(meeting.RequestedBy)
                    && meeting.RequestedBy
                            .equalsIgnoreCase(activity.util.user.userID)) {
                RequestedTo = meeting.RequestedTo;
                RequestedBy = activity.util.user.userID;
            }
        }

        // The date part is converted from the event's dateFormat to MM/dd/yyyy; the time part is
        // split on " - ", so "10:00AM - 11:30AM" gives start "10:00AM" and end "11:30AM". With
        // fewer than two time parts the previous start and end are kept.
        if (!UtilClass.isNullOrBlank(day_time)) {
            String[] date_temp = day_time.split(" , ");
            if (date_temp.length > 0) {
                sendDate = UtilClass.convertDateformat(date_temp[0],
                        activity.util.currentevents.dateFormat, "MM/dd/yyyy");

                String[] time_temp = date_temp.length > 1 ? date_temp[1].split(" - ")
                        : new String[0];
                if (time_temp.length > 1) {
                    sendStartTime = time_temp[0];
                    sendEndTime = time_temp[1];
                }
            }
        }

        // Both times are parsed as "MM/dd/yyyy hh:mma", e.g. "<date> 10:00AM", which is why the
        // time strings must carry AM/PM with no space.
        long startTime = UtilClass.convertDateIntoMiliSec(sendDate
                + " "
                + sendStartTime, "MM/dd/yyyy hh:mma");
        long endTime = UtilClass.convertDateIntoMiliSec(sendDate
                + " "
                + sendEndTime, "MM/dd/yyyy hh:mma");
        long cuurentTime = System.currentTimeMillis();
        // Checks run in order and only the first failure is reported: empty title, title over 100
        // characters, description over 1000, then a missing location when either list choice or
        // free text is allowed.
        if (et_title.getText().toString().trim().length() == 0) {
            et_title.setFocusableInTouchMode(true);
            et_title.requestFocus();
            et_title.setError(getString(R.string.pls_enter_meeting_title));
        } else if (et_title.getText().toString().trim().length() > 100) {
            et_title.setFocusableInTouchMode(true);
            et_title.requestFocus();
            et_title.setError(getString(R.string.meeting_title_validation));
        } else if (et_description.getText().toString().trim().length() > 1000) {
            et_description.setFocusableInTouchMode(true);
            et_description.requestFocus();
            et_description.setError(getString(R.string.meeting_desc_validation));
        } else if ((meetingConfigurationAttendee.UserSelectLocation
                .equalsIgnoreCase("TRUE") || meetingConfigurationAttendee.OpenLocation
                .equalsIgnoreCase("TRUE"))
                && tv_Location.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), R.string.pls_enter_meeting_location,
                    Toast.LENGTH_SHORT).show();
        } else {
            // Title, description and venue are trimmed; remarks are sent as typed.
            sendTitle = et_title.getText().toString().trim();
            sendDescription = et_description.getText().toString().trim();
            sendVenueName = tv_Location.getText().toString().trim();
            sendReason = et_remarks.getText().toString();
            // With no new choice the meeting's original venue id is sent.
            if (UtilClass.isNullOrBlank(sendVenueId))
                sendVenueId = meeting.MeetingVenueID;

            // After field checks come network availability, end after start, start in the future,
            // then write and read calendar permission; a false permission result stops here, and
            // onRequestPermissionsResult continues with the same request codes.
            if (UtilClass.isNetworkAvailable(getActivity())) {
                if (startTime < endTime) {
                    if (startTime > cuurentTime) {
                        if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),
                                MeetingAttendeeRescheduleFragment.this,
                                Manifest.permission.WRITE_CALENDAR,
                                Manifest_Permission_Calendar_Write,
                                getString(R.string.permission_required),
                                getString(R.string.permission_calendar_write))) {
                            if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),
                                    MeetingAttendeeRescheduleFragment.this,
                                    Manifest.permission.READ_CALENDAR,
                                    Manifest_Permission_Calendar_Read,
                                    getString(R.string.permission_required),
                                    getString(R.string.permission_calendar_read))) {
                                SubmitTask();
                            }
                        }
                    } else
                        Toast.makeText(getActivity(), R.string.current_time_check,
                                Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), R.string.time_check,
                            Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getActivity(), R.string.nonet,
                        Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A granted write request goes on to check read permission; a granted read request submits. A
     * denial or empty result ends the flow silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
        case Manifest_Permission_Calendar_Write:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (UtilClass.checkAndroidRuntimeFragmentPermission(activity,
                        MeetingAttendeeRescheduleFragment.this,
                        Manifest.permission.READ_CALENDAR,
                        Manifest_Permission_Calendar_Read,
                        getString(R.string.permission_required),
                        getString(R.string.permission_calendar_read))) {
                    SubmitTask();
                }
            }
            break;
        case Manifest_Permission_Calendar_Read:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SubmitTask();
            }
            break;

        }
    }

    /**
     * Runs MeetingSubmitTask and handles its parsed reply in the callback below.
     */
    private void SubmitTask() {
        MeetingSubmitTask task = new MeetingSubmitTask(activity, new CompleteTask() {

            @Override
            public void completeTask(Object result) {
                // Replies of any other type are ignored.
                if (result instanceof ParseAddMeeting) {
                    ParseAddMeeting response = (ParseAddMeeting) result;
                    // Boolean.parseBoolean accepts only "true" in any case; any other non-empty
                    // value counts as failure and shows the server message if one is present.
                    if (response.IsSuccess != null && response.IsSuccess.length() > 0) {
                        if (Boolean.parseBoolean(response.IsSuccess)) {
                            // On success the old meeting is deleted locally and from the device
                            // calendar, and any returned meeting flagged declined or canceled is
                            // also removed from the calendar.
                            activity.databaseHandler.open();
                            activity.databaseHandler.deleteMeeting(
                                    activity.util.currentevents.eventID, meeting.MeetingID);
                            if (meeting != null) {
                                if (UtilClass.checkMeetingExists(getActivity()
                                        .getContentResolver(), meeting))
                                    UtilClass.deleteMeetingToCalander(getActivity()
                                            .getContentResolver(), meeting);
                            }
                            if (response.meetingList != null && !response.meetingList.isEmpty()) {
                                for (Meeting m : response.meetingList) {
                                    if (Boolean.parseBoolean(m.IsDeclined)
                                            || Boolean.parseBoolean(m.IsCanceled)) {

                                        if (UtilClass
                                                .checkMeetingExists(getActivity()
                                                        .getContentResolver(),
                                                        m))
                                            UtilClass.deleteMeetingToCalander(getActivity()
                                                    .getContentResolver(), m);
                                    }
                                }
                            }
                            // The cached meeting-date list is cleared so the next list screen
                            // rebuilds it.
                            UtilClass.mMeetingDateList.clear();
                            MyApplication.setGATracking(getActivity(),
                                    "Meeting",
                                    "Meeting",
                                    "Rescheduled Invitation", null);
                            // Where to go depends on the current menu index: 5 opens the session
                            // list on tab "14", 58 does the same with AGENDA_ONLY, and 41 opens
                            // the meeting list; each first clears the whole back stack, while any
                            // other index pops down to one remaining entry.
                            if (activity.CURRENT_MENU_INDEX == 5) {
                                Bundle bundle = new Bundle();
                                bundle.putString("SEND_DATE", sendDate);
                                bundle.putString("SEND_TIME", sendStartTime);
                                bundle.putString("SELECTED_TAB_INDEX", "14");
                                SessionListFragment mSessionListFragment = new SessionListFragment();
                                mSessionListFragment.setArguments(bundle);
                                activity.fragmentManager.popBackStack(null,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                if (activity.util.isTablet)
                                    activity.util.startTabletListFragment(
                                            (MainHome_Activity) getActivity(),
                                            mSessionListFragment, "mSessionListFragment",
                                            true, new AttendeBlank_Fragment(),
                                            "AttendeBlank_Fragment");
                                else
                                    activity.util.startFragment(activity,
                                            mSessionListFragment,
                                            "mSessionListFragment", false);
                            } else if (activity.CURRENT_MENU_INDEX == 58) {
                                Bundle bundle = new Bundle();
                                bundle.putString("SEND_DATE", sendDate);
                                bundle.putString("SEND_TIME", sendStartTime);
                                bundle.putBoolean("AGENDA_ONLY", true);
                                bundle.putString("SELECTED_TAB_INDEX", "14");
                                SessionListFragment mSessionListFragment = new SessionListFragment();
                                mSessionListFragment.setArguments(bundle);
                                activity.fragmentManager.popBackStack(null,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                if (activity.util.isTablet)
                                    activity.util.startTabletListFragment(
                                            (MainHome_Activity) getActivity(),
                                            mSessionListFragment, "mSessionListFragment",
                                            true, new AttendeBlank_Fragment(),
                                            "AttendeBlank_Fragment");
                                else
                                    activity.util.startFragment(activity,
                                            mSessionListFragment,
                                            "mSessionListFragment", false);
                            } else if (activity.CURRENT_MENU_INDEX == 41) {
                                Bundle bundle = new Bundle();
                                bundle.putString("SEND_DATE", sendDate);
                                bundle.putString("SEND_TIME", sendStartTime);
                                Meeting_List_Fragment mMeeting_List_Fragment = new Meeting_List_Fragment();
                                mMeeting_List_Fragment.setArguments(bundle);
                                activity.fragmentManager.popBackStack(null,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                if (activity.util.isTablet)
                                    activity.util.startTabletListFragment(activity,
                                            mMeeting_List_Fragment, "Meeting_List_Fragment",
                                            false, null, null);
                                else
                                    activity.util.startFragment(activity,
                                            mMeeting_List_Fragment, "Meeting_List_Fragment",
                                            false);

                            } else

                                while (activity.fragmentManager
                                        .getBackStackEntryCount() > 1) {
                                    activity.fragmentManager.popBackStackImmediate();
                                }
                        } else if (response.message != null && response.message.trim()
                                .length() > 0) {
                            Toast.makeText(activity, response.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.message != null && response.message.trim()
                            .length() > 0) {
                        Toast.makeText(activity, response.message, Toast.LENGTH_SHORT)
                                .show();
                    }
                }

            }
        });
        // The task takes 18 positional strings whose order must match MeetingSubmitTask; "1", "0",
        // "0" and "" are fixed values and sendVenueName is passed in two positions.
        task.execute(activity.util.currentevents.eventID, sendTitle, sendDate,
                sendStartTime, sendEndTime, sendVenueId, sendDescription, RequestedBy, RequestedTo, "1",
                sendReason, meeting.MeetingID, meetingConfigurationAttendee.TimeZoneName,
                sendVenueName, "0", "0", "", sendVenueName);
    }

    /**
     * Builds a new venue dialog on each tap; the selection state lives in list_location and
     * sendVenueId, not in the dialog.
     */
    private void locationDialog() {
        location_dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        location_dialog.setContentView(R.layout.fragment_meeting_location_chooser);
        location_dialog.setCancelable(true);
        location_dialog.setCanceledOnTouchOutside(true);

        RelativeLayout rl_header = (RelativeLayout) location_dialog.findViewById(R.id.rl_header);
        rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());

        ListView lv_location = (ListView)location_dialog.findViewById(R.id.lv_location);
        // The adapter wraps list_location itself, so the listeners below change the rows it draws.
        final LocationAdapter adapter = new LocationAdapter(MeetingAttendeeRescheduleFragment.this,
                R.layout.row_filter_dialog, list_location);
        lv_location.setAdapter(adapter);

        rl_header.setVisibility(View.VISIBLE);

        // Until the user has picked from the list, the meeting's stored venue is marked; other
        // entries are left as they are.
        if (!l_itemClicked) {

            for (MeetingLocation l : list_location) {
                if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID)
                        && meeting.MeetingVenueID.equalsIgnoreCase(l.LocationID)) {
                    l.isChecked = true;

                }
            }

        }

        // A pick clears every check, marks the chosen row, closes the dialog and copies its name
        // and LocationID into the form.
        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos,
                    long id) {
                MeetingLocation mMeetingLocation = list_location.get(pos);
                for (int i = 0; i < list_location.size(); i++) {
                    list_location.get(i).isChecked = false;
                }
                mMeetingLocation.isChecked = true;
                l_itemClicked = true;
                if (location_dialog.isShowing())
                    location_dialog.dismiss();
                tv_Location.setText(list_location.get(pos).LocationName);
                sendVenueId = list_location.get(pos).LocationID;
                adapter.notifyDataSetChanged();
            }
        });
        ImageView iv_cross = (ImageView) location_dialog.findViewById(R.id.iv_cross);
        iv_cross.setContentDescription("Cancel");
        iv_cross.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (location_dialog.isShowing())
                    location_dialog.dismiss();
            }
        });

        final ImageView iv_done = (ImageView) location_dialog.findViewById(R.id.iv_done);
        iv_done.setContentDescription("Set location");
        iv_done.setVisibility(View.GONE);

        final EditText et_location = (EditText) location_dialog.findViewById(R.id.et_location);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
                ContextCompat.getColor(getContext(), R.color.gray48));
        shape.setColor(ContextCompat.getColor(getContext(), R.color.fade_white));
        if (Build.VERSION.SDK_INT >= 16) {
            et_location.setBackground(shape);
        }

        // Typing a venue clears all list checks and shows the done button; beforeTextChanged hides
        // it first and an empty field keeps it hidden, so done is only offered for non-empty text.
        et_location.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                iv_done.setVisibility(View.VISIBLE);
                for (MeetingLocation mMeetingLocation : list_location) {
                    mMeetingLocation.isChecked = false;
                }
                adapter.notifyDataSetChanged();

                if (et_location.getText().toString().equalsIgnoreCase(""))
                    iv_done.setVisibility(View.GONE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                iv_done.setVisibility(View.GONE);

            }

            public void afterTextChanged(Editable s) {

            }

        });

        // Applies the typed text as the venue and marks it with id "-1".
        iv_done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (location_dialog.isShowing())
                    location_dialog.dismiss();
                tv_Location.setText(et_location.getText().toString());
                sendVenueId = "-1";

            }
        });

        // Prefills the text field only for a typed venue: when no choice has been made, if the
        // meeting's stored id is "-1"; otherwise if the current sendVenueId is "-1".
        if (UtilClass.isNullOrBlank(sendVenueId)) {
            if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID)
                    && meeting.MeetingVenueID.equalsIgnoreCase("-1")) {
                et_location.setText(tv_Location.getText().toString());
                et_location.setSelection(et_location.getText().toString().length());
            }
        } else {
            if (!UtilClass.isNullOrBlank(sendVenueId)
                    && sendVenueId.equalsIgnoreCase("-1")) {
                et_location.setText(tv_Location.getText().toString());
                et_location.setSelection(et_location.getText().toString().length());
            }

        }
        TextView tv_heading = (TextView) location_dialog.findViewById(R.id.tv_heading);
        TextView tv_ok = (TextView) location_dialog.findViewById(R.id.tv_ok);
        TextView tv_header_location = (TextView) location_dialog.findViewById(R.id.tv_header_location);
        View vw_header = location_dialog.findViewById(R.id.vw_header);

        // UserSelectLocation "FALSE" hides the list and its header; OpenLocation "FALSE" hides the
        // text field; either hides tv_ok.
        if (meetingConfigurationAttendee != null) {
            tv_heading.setText(meetingConfigurationAttendee.HeaderLocationText);
            if (meetingConfigurationAttendee.UserSelectLocation
                    .equalsIgnoreCase("FALSE")) {

                tv_ok.setVisibility(View.GONE);
                tv_header_location.setVisibility(View.GONE);
                vw_header.setVisibility(View.GONE);
                lv_location.setVisibility(View.GONE);
            }

            if (meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("FALSE")) {
                tv_ok.setVisibility(View.GONE);
                et_location.setVisibility(View.GONE);
            }

        }
        // Shows the dialog full width and height, anchored at the bottom, without dimming behind
        // it, using the dialog animation style.
        Window window = location_dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        wlp.dimAmount = 0f;

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        location_dialog.getWindow().setWindowAnimations(R.style.dialog_animation);

        location_dialog.show();
    }

    /**
     * Draws one row per venue with its name and a check mark tinted in the event's icon colour
     * when isChecked is set.
     */
    class LocationAdapter extends BaseAdapter {
            private ArrayList<MeetingLocation> objects;
            private Fragment context;

            LocationAdapter(Fragment context, int resource,
                    ArrayList<MeetingLocation> objects) {
                this.objects = objects;
                this.context = context;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflator = (LayoutInflater) context.getActivity()
                        .getSystemService(MainHome_Activity.LAYOUT_INFLATER_SERVICE);
                ViewHolder holder = null;
                // Reuses recycled rows through a ViewHolder stored in the view tag, so
                // findViewById runs only when a row is first inflated.
                if (convertView == null) {
                    holder = new ViewHolder();

                    convertView = inflator.inflate(R.layout.row_filter_dialog, null);

                    holder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
                    holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                MeetingLocation mMeetingLocation = objects.get(position);
                holder.tv_select.setText(mMeetingLocation.LocationName);
                if (mMeetingLocation.isChecked) {
                    holder.iv_select.setVisibility(View.VISIBLE);
                    holder.iv_select
                            .setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding
                                    .getIconback());
                } else {
                    holder.iv_select.setVisibility(View.GONE);
                }

                return convertView;
            }

            private class ViewHolder {
                TextView tv_select;
                ImageView iv_select;
            }

            @Override
            public int getCount() {
                return objects.size();
            }

            @Override
            public Object getItem(int position) {
                return objects.get(position);
            }

            /**
             * Row ids are always 0; the click listener works from the position instead.
             */
            @Override
            public long getItemId(int position) {
                return 0;
            }
        }
}
