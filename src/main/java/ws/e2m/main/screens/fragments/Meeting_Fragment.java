/*
 * Builds the form for requesting a meeting with the attendee held by MainHome_Activity. It shows
 * that attendee's profile, lets the user pick a location, a date and a time from lists derived
 * from the event's meeting configuration, checks the input and sends it through MeetingSubmitTask.
 * onCreateView reads the locations and the configuration from the database once. It then
 * precomputes the first and last selectable days (st_date, en_date) and the selectable times
 * (timeList) by shifting the activation window by the configured offset. The dialogs opened from
 * onClick write their choices into shared fields such as locID, sendDate and the time text views,
 * and the submit branch reads those fields back, so a date must be chosen before submission has
 * one to send. On a successful reply the task callback clears the form and replaces the back stack
 * with a session list or a meeting list, and four BaseAdapter inner classes render the dialog
 * rows.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfiguration;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements OnClickListener so every view registered with setOnClickListener(this) goes through
 * the single onClick switch. ChangeBrand supplies branding(View), which recolors the screen with
 * the event's colors. DatePickerFragment.DateInterface lets a date picker hand back a chosen date
 * through modifyDate.
 */
public class Meeting_Fragment extends Fragment implements OnClickListener, ChangeBrand,
        DatePickerFragment.DateInterface {

    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    static final int TIME_DIALOG_ID = 1;
    static final int TIME_DIALOG_ID2 = 2;

    private DateFormat dateFormat;

    public TextView txt_noimg;
    public Button btn_submit;
    public ImageView homebtn;

    public TextView tv_date, tv_startTime, tv_endTime, tv_prf_name, tv_prf_desig, tv_prf_company;
    public TextView tv_time;
    public EditText et_title, et_desc;
    public RelativeLayout rl_date, rl_time, rl_start, rl_end, rl_time_n, rl_allocate, rl_dynamic_allocate;
    public ImageView iv_attendee;
    public View view;

    /**
     * Activity received in onAttach. onCreateView uses it to adjust the font scale before
     * inflating, and the home button branch of onClick uses it to toggle the side menu.
     */
    Activity m_activity;
    String title, desc;

    /**
     * Holds ActivationStartDate in day/month/year form while the offset calculation runs. The date
     * branch of onClick later overwrites it with the first selectable day in "MMM dd yyyy" form.
     */
    String startDateStr;
    String startTime;
    String endTime;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Millisecond values of the first and last selectable days, recomputed from st_date and
     * en_date each time the date row is tapped.
     */
    long startDate, endDate;
    String endDateStr;

    UtilClass util = UtilClass.getInstance();
    Attendee attendee;

    public TextView tv_allocated, tv_allocated_dynamic;
    public TextView tv_zoneName, tv_zone;
    AlertDialog dialog;
    DataBaseHandler dbHandler;

    /**
     * Read once in onCreateView for the current event. Its TimeSlot value decides whether the form
     * uses one slot row or separate start and end rows, here, in the time dialog and in the submit
     * checks.
     */
    MeetingConfiguration meetingConfiguration;
    ArrayList<MeetingLocation> locationObjList;

    MainHome_Activity activity;
    /**
     * Maps location name to LocationID and is cleared and refilled each time the location dialog
     * opens. Two locations with the same name leave only the later ID in it.
     */
    HashMap<String, String> filterKeyMap = new HashMap<String, String>();

    /**
     * Request values assigned in dataSubmit immediately before they are passed to
     * MeetingSubmitTask.
     */
    String RequestedBy;
    String RequestedTo;
    String IsReschedule;
    String RescheduleReason;
    String MeetingID;
    String MeetingTimeZoneID;

    long currentDate;
    /**
     * Hours and minutes of the activation start and end times in 24-hour form. They stay 0 when
     * the configured times cannot be parsed.
     */
    int starthour, startmin, endhour, endmin;
    String set_stTime, set_etTime;
    Calendar cal;
    public String endMeetingTimeSend;
    public String startMeetingTimeSend;
    /**
     * Selectable times formatted as "hh:mma", built in onCreateView from the shifted activation
     * start to the shifted end in steps of timeslot minutes. All three time rows share this list.
     */
    ArrayList<String> timeList;
    /**
     * st_date and en_date hold "MMM dd yyyy" day strings and st_time and en_time hold "HH:mm:ss"
     * times, all cut from the UTC Date.toString output of the shifted activation window.
     */
    private String st_date;
    private String st_time;
    private String en_date;
    private String en_time;
    private String requiredTime;
    private String edTime;
    private String stTime;
    /**
     * Last chosen position in each dialog. They persist between openings, so a dialog reopens with
     * that row checked. Each dialog's cancel button commits the row at that index, which is the
     * first row when nothing has been tapped yet.
     */
    int selectedfilterIndex = 0;
    int selectedDateIndex = 0;
    int selectedTimeIndex = 0;
    String eventId;

    String venueID;
    /**
     * sendDate is the chosen day as "MM/dd/yyyy". The submit branch appends a "hh:mma" time to it
     * for the time checks, and dataSubmit copies it to meetingDate as the date sent with the
     * request.
     */
    String sendDate;
    String meetingDate;

    /**
     * locID is the location sent with the request. The location dialog sets it, and
     * DynamicLocationID replaces it when the configuration uses a dynamic location.
     */
    String dynamicLocId;
    String locID;
    String locName;
    public String timeZone;

    private LinearLayout ll_st_ed_time;
    String meetingstartTM;
    String meetingendTM;
    /**
     * Minutes between entries of timeList: 15 when TimeSlot is "0", otherwise the configured
     * TimeSlot number.
     */
    private Integer timeslot;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Rounded background in the event's icon color, created for the submit button in onCreateView.
     */
    private GradientDrawable shape;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    /**
     * Prepares image loading for the attendee photo. The options show the no_speaker_attende
     * drawable when the URI is empty or loading fails, cache on disk and in memory, downsample by
     * powers of two, decode as RGB_565 and fade images in over 300 ms. The shared ImageLoader
     * instance is then initialised with the library's default configuration for the host activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    /**
     * Default time zone captured when the fragment object is created, before onCreateView switches
     * the default to UTC, so the original zone can be put back after the offset calculation.
     */
    private TimeZone tz = TimeZone.getDefault();

    /**
     * Inflates meeting_setup, binds and brands the views, fills the attendee profile, then derives
     * the selectable days and times from the meeting configuration. Order matters here. branding
     * needs the text views bound first, and the time list needs the start and end hours and
     * minutes and timeslot computed before the offset block runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
                .getConfiguration());

        view = inflater.inflate(R.layout.meeting_setup, container, false);
        activity = (MainHome_Activity) getActivity();

        // The home button and heading belong to the activity's shared header rather than this
        // layout, so they are found through getActivity(). The button is shown only when
        // UtilClass.isShowSlidingSideMenu is set, and its click reaches onClick, which toggles the
        // side menu.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Setup Meeting");

        System.out.println("TZ " + tz);

        iv_attendee = (ImageView) view.findViewById(R.id.image_attendee);
        iv_attendee.setContentDescription("Profile image");

        et_title = (EditText) view.findViewById(R.id.et_title);
        tv_prf_name = (TextView) view.findViewById(R.id.tv_prf_name);
        tv_prf_desig = (TextView) view.findViewById(R.id.tv_prf_desig);
        tv_prf_company = (TextView) view.findViewById(R.id.tv_prf_company);

        rl_date = (RelativeLayout) view.findViewById(R.id.rl_date);
        rl_date.setOnClickListener(this);
        tv_date = (TextView) view.findViewById(R.id.tv_date);

        rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
        // Both time rows start hidden. Once the configuration is read, the TimeSlot check makes
        // either rl_time or ll_st_ed_time visible.
        rl_time.setVisibility(View.GONE);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        rl_time_n = (RelativeLayout) view.findViewById(R.id.rl_time_n);
        rl_time_n.setOnClickListener(this);

        ll_st_ed_time = (LinearLayout) view.findViewById(R.id.ll_st_ed_time);
        ll_st_ed_time.setVisibility(View.GONE);

        rl_start = (RelativeLayout) view.findViewById(R.id.rl_start);
        rl_start.setOnClickListener(this);

        tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);

        rl_end = (RelativeLayout) view.findViewById(R.id.rl_end);
        rl_end.setOnClickListener(this);
        tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);

        rl_allocate = (RelativeLayout) view.findViewById(R.id.rl_allocate);
        rl_allocate.setOnClickListener(this);
        tv_allocated = (TextView) view.findViewById(R.id.tv_allocated);

        rl_dynamic_allocate = (RelativeLayout) view.findViewById(R.id.rl_dynamic_allocate);
        tv_allocated_dynamic = (TextView) view.findViewById(R.id.tv_allocated_dynamic);

        txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
        et_desc = (EditText) view.findViewById(R.id.et_desc);

        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // View.setBackground exists from API 16 (Jelly Bean), so on older devices the button keeps
        // its layout background. branding below then sets a background color on the same button,
        // and because it runs later, that color is what remains.
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btn_submit.setBackground(shape);
        }

        tv_zoneName = (TextView) view.findViewById(R.id.tv_zoneName);
        tv_zone = (TextView) view.findViewById(R.id.tv_zone);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.rl_main_meeting_details);
        ((MainHome_Activity) getActivity()).setBackground(mainLayout);

        // Must run after tv_date, tv_startTime, tv_endTime, tv_zoneName, tv_zone, tv_time and both
        // allocation views are bound, because branding sets their text colors directly.
        branding(view);

        cal = Calendar.getInstance();
        // The attendee the meeting is requested with comes from the activity. dataSubmit later
        // reads its attendeeID as RequestedTo.
        attendee = ((MainHome_Activity) getActivity()).currentAttendee;
        // The database is opened only for these two reads for the current event and is closed
        // right after. The success callback in dataSubmit opens it again.
        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();
        locationObjList = dbHandler.getMeetingAttendeeLocation(util.currentevents.eventID);
        // get meeting configuration from Db
        meetingConfiguration = dbHandler.getMeetingConfiguration(util.currentevents.eventID);
        dbHandler.close();
        // With no current attendee the profile area stays as inflated, but the date and time setup
        // below still runs.
        if (attendee != null) {

            // Local shape, separate from the field of the same name. Its large corner radius makes
            // the initials badge, shown in place of a missing photo, draw rounded in the icon
            // color.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                txt_noimg.setBackground(shape);
            }
            txt_noimg.setVisibility(View.GONE);

            // The event's name display setting picks the order. "1" passes lastName before
            // firstName to manipulateStringNoImage for the badge text, and "2" passes firstName
            // first. With any other value the name stays empty and the badge text is not set.
            String nameFormat = ((MainHome_Activity) getActivity()).databaseHandler
                    .getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                            ((MainHome_Activity) getActivity()).util.currentevents.eventID);

            String name = "";
            if (nameFormat.equalsIgnoreCase("1")) {
                name = attendee.getFullName(nameFormat);
                String noImage = UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName);
                txt_noimg.setText(noImage);
            } else if (nameFormat.equalsIgnoreCase("2")) {
                name = attendee.getFullName(nameFormat);
                String noImage = UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName);
                txt_noimg.setText(noImage);
            }

            tv_prf_name.setText(name);

            if (!UtilClass.isNullOrBlank(attendee.designation)) {
                tv_prf_desig.setText(attendee.designation);
            }

            if (!UtilClass.isNullOrBlank(attendee.company)) {
                tv_prf_company.setText(attendee.company);
            }

            final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading_attendee);

            // A non-blank image path starts an asynchronous load. The spinner shows while loading
            // and the photo replaces it on success. On failure both are hidden and the initials
            // badge appears. Without a path the badge is shown straight away.
            if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {

                imageLoader.displayImage(attendee.attendeeImage, iv_attendee, options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                        iv_attendee.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        spinner.setVisibility(View.GONE);
                        iv_attendee.setVisibility(View.GONE);

                        txt_noimg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        spinner.setVisibility(View.GONE);
                        iv_attendee.setVisibility(View.VISIBLE);
                    }
                }, new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        // Turns bytes loaded into a percentage for the spinner, e.g. current 50 of
                        // total 200 gives Math.round(25.0f) = 25.
                        spinner.setProgress(Math.round(100.0f * current / total));
                    }

                });

                // Tapping the photo opens ForumImageFragment with IMAGEPATH set to the full path
                // from getfullImagePath, or to the raw attendeeImage when that is blank. On
                // tablets the back stack is cleared first and the image goes to the details pane.
                iv_attendee.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();

                        String fullImgName = ((MainHome_Activity) getActivity()).util
                                .getfullImagePath(attendee.attendeeImage);
                        if (!UtilClass.isNullOrBlank(fullImgName)) {
                            args.putString("IMAGEPATH", fullImgName);
                        } else {
                            args.putString("IMAGEPATH", attendee.attendeeImage);
                        }

                        if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                            ForumImageFragment mforumImageFragment = new ForumImageFragment();
                            mforumImageFragment.setArguments(args);
                            if (((MainHome_Activity) getActivity()).util.isTablet) {
                                getActivity().getSupportFragmentManager().popBackStack(null,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(
                                        (MainHome_Activity) getActivity(), mforumImageFragment,
                                        "mforumImageFragment", true, true);
                            } else {
                                ((MainHome_Activity) getActivity()).util.startFragment(Meeting_Fragment.this,
                                        mforumImageFragment, "mforumImageFragment", true);
                            }
                        }
                    }
                });

            } else {
                iv_attendee.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }

        }

        // Turns the 12-hour activation times into hour and minute integers by splitting the
        // 24-hour result on ':'. If convertfrom12hrto24hr returns "14:30", starthour becomes 14
        // and startmin 30. Any exception is printed and leaves the not yet assigned values as they
        // were.
        startTime = meetingConfiguration.ActivationStartTime;
        endTime = meetingConfiguration.ActivationEndTime;
        try {
            String startTime24 = UtilClass.convertfrom12hrto24hr(startTime);
            if (!UtilClass.isNullOrBlank(startTime24)) {
                String[] startT = startTime24.split("\\:");
                String hour = null;
                String min = null;
                if (startT.length > 0) {
                    hour = startT[0];
                    min = startT[1];
                }
                starthour = Integer.parseInt(hour.toString());
                startmin = Integer.parseInt(min.toString());

            }

            String endTime24 = UtilClass.convertfrom12hrto24hr(endTime);
            if (!UtilClass.isNullOrBlank(endTime24)) {
                String[] endT = endTime24.split("\\:");
                String hour = null;
                String min = null;
                if (endT.length > 0) {
                    hour = endT[0];
                    min = endT[1];
                }
                endhour = Integer.parseInt(hour.toString());
                endmin = Integer.parseInt(min.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // TimeSlot "0" means free start and end times on a 15-minute grid, shown as two separate
        // rows. Any other value N shows a single row where each choice is an N-minute slot. A
        // blank TimeSlot leaves both rows hidden.
        if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
            if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
                rl_time.setVisibility(View.GONE);
                ll_st_ed_time.setVisibility(View.VISIBLE);
                timeslot = 15;

            } else {
                rl_time.setVisibility(View.VISIBLE);
                ll_st_ed_time.setVisibility(View.GONE);
                timeslot = Integer.parseInt(meetingConfiguration.TimeSlot);

            }
        }

        // OffSet is a number of minutes added to the activation start and end. When it is blank,
        // nothing below is computed, leaving st_date, en_date and timeList unset.
        String OFFSet = meetingConfiguration.OffSet;

        try {

            if (!UtilClass.isNullOrBlank(OFFSet)) {
                // ActivationStartDate is read as day/month/year separated by '/'. The month is
                // reduced by one because Calendar months are zero-based, so parts 05 and 03 give
                // day 5 and month index 2, March.
                startDateStr = meetingConfiguration.ActivationStartDate;
                String[] startdt = startDateStr.split("\\/");

                String sday = startdt[0];
                String smonth = startdt[1];
                String syear = startdt[2];

                int sday_st = Integer.parseInt(sday);
                int smonth_st = Integer.parseInt(smonth) - 1;
                int syear_st = Integer.parseInt(syear);
                // The process default zone is set to UTC so that Date.toString below prints the
                // same UTC fields that were set on the calendars. It is set back to tz at the end
                // of this block.
                TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.set(Calendar.DAY_OF_MONTH, sday_st);
                calendar.set(Calendar.MONTH, smonth_st);
                calendar.set(Calendar.YEAR, syear_st);

                calendar.set(Calendar.HOUR_OF_DAY, starthour);
                calendar.set(Calendar.MINUTE, startmin);
                // Shifts the start by OffSet minutes, and Calendar carries any overflow into the
                // hour and day. 09:00 with offset 330 becomes 14:30, and with offset -60 it
                // becomes 08:00. 22:00 plus 180 moves to 01:00 on the next day.
                calendar.add(Calendar.MINUTE, Integer.parseInt(OFFSet));

                Date st_start = calendar.getTime();

                String starttimeandddate = st_start.toString();

                if (!UtilClass.isNullOrBlank(starttimeandddate)) {
                    // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy". After splitting
                    // on whitespace, index 3 is the time, 1 the month, 2 the day and 5 the year.
                    // st_date therefore takes the "MMM dd yyyy" shape that the date branch of
                    // onClick parses.
                    String temp[] = starttimeandddate.split("\\s+");
                    if (temp.length > 0) {
                        st_time = temp[3];
                        st_date = temp[1] + " " + temp[2] + " " + temp[5];
                    }
                }

                // The end day goes through the same steps as the start: day/month/year parts,
                // zero-based month, the end hour and minute, then the same offset.
                endDateStr = meetingConfiguration.ActivationEndDate;
                String[] enddt = endDateStr.split("\\/");

                String eday = enddt[0];
                String emonth = enddt[1];
                String eyear = enddt[2];

                int eday_et = Integer.parseInt(eday);
                int emonth_et = Integer.parseInt(emonth) - 1;
                int eyear_et = Integer.parseInt(eyear);

                Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar1.set(Calendar.DAY_OF_MONTH, eday_et);
                calendar1.set(Calendar.MONTH, emonth_et);
                calendar1.set(Calendar.YEAR, eyear_et);

                calendar1.set(Calendar.HOUR_OF_DAY, endhour);
                calendar1.set(Calendar.MINUTE, endmin);
                calendar1.add(Calendar.MINUTE, Integer.parseInt(OFFSet));

                Date st_end = calendar1.getTime();

                String endtimeandddate = st_end.toString();

                if (!UtilClass.isNullOrBlank(endtimeandddate)) {
                    String temp[] = endtimeandddate.split("\\s+");
                    if (temp.length > 0) {
                        en_time = temp[3];
                        en_date = temp[1] + " " + temp[2] + " " + temp[5];
                    }
                }

                // Only the time of day is parsed, so both values fall on the same epoch day and
                // the comparison below ignores the dates. An end time of day not after the start
                // yields an empty list.
                SimpleDateFormat dt = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                try {
                    Date stardate = dt.parse(st_time);
                    System.out.println("Date and Time: " + stardate);
                    Date endDate = dt.parse(en_time);
                    System.out.println("Date and Time1: " + endDate);

                    timeList = new ArrayList<String>();
                    // Build the selectable times from start to end in timeslot steps
                    SimpleDateFormat df1 = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
                    // Local calendar, separate from the field cal. With start 09:00, end 10:00 and
                    // timeslot 30, it adds 09:00AM, then 09:30AM, then 10:00AM, since a time equal
                    // to the end is accepted, and the loop stops there. With end 10:10 the step to
                    // 10:30 passes the end and is not added, so the last entry stays 10:00AM.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(stardate);
                    if(cal.getTime().before(endDate)) {
                    	timeList.add(df1.format(cal.getTime()));
                        while (cal.getTime().before(endDate)) {
                        	cal.add(Calendar.MINUTE, timeslot);
                            if(cal.getTime().before(endDate) || cal.getTime().equals(endDate))
                            	timeList.add(df1.format(cal.getTime()));
                        }
                    }
                    
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Restores the zone captured in tz, so later formatting elsewhere uses the device
                // zone again.
                TimeZone.setDefault(tz);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both zone labels, one per time mode, show the TimeZoneName after manipulateString.
        // Tapping either label shows the full configured name in a toast.
        if (meetingConfiguration != null) {
            timeZone = meetingConfiguration.TimeZoneName;
            timeZone = UtilClass.manipulateString(timeZone);
            tv_zoneName.setText(timeZone);
            tv_zone.setText(timeZone);

            // Boolean.parseBoolean is true only for "true" in any letter case. Any other
            // DynamicLocation value shows the location picker instead of the fixed
            // dynamic-location row.
            if (Boolean.parseBoolean(meetingConfiguration.DynamicLocation)) {
                rl_allocate.setVisibility(View.GONE);
                rl_dynamic_allocate.setVisibility(View.VISIBLE);
            } else {
                rl_allocate.setVisibility(View.VISIBLE);
                rl_dynamic_allocate.setVisibility(View.GONE);
            }
        }

        tv_zoneName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Toast.makeText(getActivity(), meetingConfiguration.TimeZoneName, Toast.LENGTH_SHORT).show();

            }
        });
        tv_zone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Toast.makeText(getActivity(), meetingConfiguration.TimeZoneName, Toast.LENGTH_SHORT).show();

            }
        });

        return view;

    }

    /**
     * Single click handler for the home button, the location, date and time rows and the submit
     * button, dispatched on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_home:
            ((MainHome_Activity) m_activity).toggle();
            break;
        case R.id.rl_allocate:

            // With no locations stored for the event, a toast is shown instead of the dialog.
            if (locationObjList.size() > 0) {
                openLocationDialog();
            } else {
                Toast.makeText(getActivity(), R.string.no_location, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.rl_date:

            // Builds the list of selectable days. Both bounds are converted to milliseconds, and
            // when the current time is already at or past the first day, the list starts at today
            // instead. A window from the 1st to the 10th opened on the 4th lists the 4th through
            // the 10th. A parse failure is printed and no dialog opens.
            startDate = UtilClass.convertDateIntoMiliSec(st_date, "MMM dd yyyy");
            endDate = UtilClass.convertDateIntoMiliSec(en_date, "MMM dd yyyy");
            currentDate = UtilClass.currentDateInMiliSec();
            System.out.println("currentDate  == " + currentDate);

            if (currentDate >= startDate) {
                startDate = currentDate;
                startDateStr = UtilClass.currentDateAsString("MMM dd yyyy");
            } else if (startDate >= currentDate) {
                startDateStr = st_date;
            }

            try {
                ArrayList<String> tempList = UtilClass.getAllDatesBetweenTwoDates(startDateStr, en_date, "MMM dd yyyy",
                        "dd MMMM yyyy", false);
                openNewDateDialog(tempList);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            break;
        // All three time rows open the same timeList. The TextView passed in is the one the dialog
        // writes the choice into.
        case R.id.rl_time_n:
            openNewTimeDialog(timeList, tv_time);
            break;
        case R.id.rl_start:
            openNewTimeDialog(timeList, tv_startTime);
            break;
        case R.id.rl_end:
            openNewTimeDialog(timeList, tv_endTime);
            break;
        // Reads the chosen times. In start/end mode the two text views are read directly. In slot
        // mode the tv_time text "09:00AM - 09:30AM" is split into stTime "09:00AM" and edTime
        // "09:30AM".
        case R.id.btn_submit:

            if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
                if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
                    meetingstartTM = tv_startTime.getText().toString();
                    meetingendTM = tv_endTime.getText().toString();
                } else {
                    String temp = tv_time.getText().toString();

                    if (!UtilClass.isNullOrBlank(temp)) {
                        // The pattern is a space, a hyphen and a space, matching the separator
                        // that the time dialog writes between the two times of a slot.
                        String[] k = temp.split("\\ - ");
                        if (k.length > 0) {
                            stTime = k[0];
                            edTime = k[1];
                        }

                    }

                    meetingstartTM = stTime;
                    meetingendTM = edTime;

                }

            }

            // Date and time are joined into the "MM/dd/yyyy hh:mma" form parsed next, e.g.
            // sendDate plus " 09:00AM". This gives the start and end in milliseconds for the
            // ordering and future checks.
            String startVal = sendDate + " " + meetingstartTM;
            System.out.println("startVal == " + startVal);
            String endVal = sendDate + " " + meetingendTM;
            System.out.println("endVal == " + endVal);

            long startDt = UtilClass.convertDateIntoMiliSec(startVal, "MM/dd/yyyy hh:mma");
            System.out.println("startDt" + startDt);
            long endDt = UtilClass.convertDateIntoMiliSec(endVal, "MM/dd/yyyy hh:mma");
            System.out.println("endDt == " + endDt);
            long currTm = System.currentTimeMillis();
            Log.i("Current Time", " Time value in millisecinds " + currTm);
            Log.i("Meeting Time", " Time value in millisecinds " + startDt);

            // In dynamic-location mode the configured ID is copied into locID, so the location
            // check below passes without using the picker.
            if (Boolean.parseBoolean(meetingConfiguration.DynamicLocation)) {
                dynamicLocId = meetingConfiguration.DynamicLocationID;
                locID = dynamicLocId;
            }

            // Checks run in this order and only the first failure is reported: empty title,
            // missing location, title over 100 characters, description over 1000, no date, missing
            // start or end time in start/end mode, missing slot in slot mode. All lengths are
            // measured after trim.
            if (et_title.getText().toString().trim().length() == 0) {
                et_title.setFocusableInTouchMode(true);
                et_title.requestFocus();
                et_title.setError(getString(R.string.pls_enter_meeting_title));
            } else if (UtilClass.isNullOrBlank(locID)) {
                Toast.makeText(getActivity(), R.string.pls_enter_meeting_location, Toast.LENGTH_SHORT).show();
            } else if (et_title.getText().toString().trim().length() > 100) {
                et_title.setFocusableInTouchMode(true);
                et_title.requestFocus();
                et_title.setError(getString(R.string.meeting_title_validation));
            } else if (et_desc.getText().toString().trim().length() > 1000) {
                et_desc.setFocusableInTouchMode(true);
                et_desc.requestFocus();
                et_desc.setError(getString(R.string.meeting_desc_validation));
            } else if (tv_date.getText().toString().trim().length() == 0) {
                Toast.makeText(getActivity(), R.string.pls_enter_meeting_date, Toast.LENGTH_SHORT).show();
            } else if ((meetingConfiguration.TimeSlot.equalsIgnoreCase("0") && tv_startTime.getText().toString()
                    .trim().length() == 0)
                    || (meetingConfiguration.TimeSlot.equalsIgnoreCase("0") && tv_endTime.getText().toString().trim()
                            .length() == 0)) {
                Toast.makeText(getActivity(), R.string.pls_enter_meeting_time, Toast.LENGTH_SHORT).show();
            } else if (!meetingConfiguration.TimeSlot.equalsIgnoreCase("0")
                    && tv_time.getText().toString().trim().length() == 0) {
                Toast.makeText(getActivity(), R.string.pls_enter_meeting_time, Toast.LENGTH_SHORT).show();
            } else if (et_title.getText().toString().trim().length() > 0) {
                title = et_title.getText().toString().trim();
                desc = et_desc.getText().toString().trim();
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    if (startDt < endDt) {
                        if (startDt > currTm) {
                            dataSubmit();
                        } else {
                            Toast.makeText(getActivity(), R.string.current_time_check, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.time_check, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
                }

            }
            break;
        default:
            break;
        }
    }

    /**
     * Applies the event's branding. The top bar color goes to the header and the submit button,
     * and the font color goes to the name and to every date, time, zone and location text. It
     * dereferences the bound fields, so it cannot run before onCreateView has found them.
     */
    @Override
    public void branding(View v) {
        RelativeLayout tagBarHeader = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        tagBarHeader.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        Button btnSubmit = (Button) v.findViewById(R.id.btn_submit);
        btnSubmit.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        TextView nameTv = (TextView) v.findViewById(R.id.tv_prf_name);
        nameTv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        tv_date.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_startTime.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_endTime.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_zoneName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        tv_allocated.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_allocated_dynamic.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_time.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_zone.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

    }

    /**
     * Receives a date through the picker interface. dbStr becomes sendDate for submission, and
     * displayDateStr, expected as "dd MMMM yyyy", is reformatted to the event's date format for
     * tv_date.
     */
    @Override
    public void modifyDate(String dbStr, String displayDateStr) {
        System.out.println("send date ======== " + dbStr);
        System.out.println("display date ======== " + displayDateStr);
        sendDate = dbStr;
        tv_date.setText(UtilClass.convertDateformat(displayDateStr, "dd MMMM yyyy",
                ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
    }

    /**
     * Shows the stored locations as a single-choice list. Tapping a row records its index,
     * LocationID and LocationName and closes the dialog. The cancel button instead commits the row
     * at selectedfilterIndex, so closing it that way on first use selects the first location.
     */
    void openLocationDialog() {
        List<String> selectedKeyList = new ArrayList<String>(filterKeyMap.keySet());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogview = inflater.inflate(R.layout.filter_dialog, null);
        builder.setView(dialogview);
        final ListView lv = (ListView) dialogview.findViewById(R.id.listView);

        final Button btnCancel = (Button) dialogview.findViewById(R.id.btn_csdialog_cancel);
        btnCancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        dialogview.findViewById(R.id.view_bottom)
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        TextView title = (TextView) dialogview.findViewById(R.id.tv_title);
        title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        dialogview.findViewById(R.id.view_sep).setBackgroundColor(
                ((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position > (-1)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    selectedfilterIndex = position;

                    locID = locationObjList.get(position).LocationID;
                    System.out.println("locID === " + locID);

                    System.out.println("locationObjList.get(position).LocationName === "
                            + locationObjList.get(position).LocationName);

                    tv_allocated.setText(locationObjList.get(position).LocationName);
                    locName = locationObjList.get(position).LocationName;

                }
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                locID = locationObjList.get(selectedfilterIndex).LocationID;
                System.out.println("locID === " + locID);

                System.out.println("locationObjList.get(position).LocationName === "
                        + locationObjList.get(selectedfilterIndex).LocationName);

                tv_allocated.setText(locationObjList.get(selectedfilterIndex).LocationName);
                locName = locationObjList.get(selectedfilterIndex).LocationName;

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        title.setText("Select Location");

        // The map is rebuilt here from the same list the adapter shows. The list rows themselves
        // read locationObjList directly.
        filterKeyMap.clear();

        if (locationObjList != null) {
            for (MeetingLocation obj : locationObjList) {
                try {

                    filterKeyMap.put(obj.LocationName, obj.LocationID);
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }

        // The previously chosen row is checked before showing. The dialog appears only when there
        // is at least one row, and its width is then stretched to match the screen.
        lv.setAdapter(new StringAdapter(this, android.R.layout.simple_list_item_single_choice, locationObjList));
        if (selectedfilterIndex > (-1)) {
            lv.setItemChecked(selectedfilterIndex, true);
        }
        dialog = builder.create();
        if (lv.getCount() >= 1) {
            dialog.show();
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Renders each MeetingLocation as its LocationName in black on the platform single-choice row
     * layout, so the ListView can draw the checked state.
     */
    class StringAdapter extends BaseAdapter {

        private Activity context;
        private ArrayList<MeetingLocation> objects;

        StringAdapter(Fragment con, int textResourceId, ArrayList<MeetingLocation> object) {

            objects = object;
            context = con.getActivity();

        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;
            View v;
            // A recycled row already carries its ViewHolder as a tag, so the TextView lookup
            // happens once per created row view.
            if (convertView == null) {

                holder = new ViewHolder();
                v = inflater.inflate(android.R.layout.simple_list_item_single_choice, null);

                holder.tv_text = (TextView) v.findViewById(android.R.id.text1);
                v.setTag(holder);
            } else {
                v = convertView;

                holder = (ViewHolder) v.getTag();
            }

            MeetingLocation obj = objects.get(position);
            holder.tv_text.setText(obj.LocationName);
            holder.tv_text.setTextColor(Color.BLACK);

            return v;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int pos) {
            return objects.get(pos);
        }

        /**
         * Every row reports id 0, since the dialogs work by position, not by id.
         */
        @Override
        public long getItemId(int pos) {
            return 0L;
        }

        private class ViewHolder {
            TextView tv_text;

        }
    }

    /**
     * Collects the form state and starts MeetingSubmitTask. It relies on title and desc from the
     * submit branch, sendDate from the date choice, meetingstartTM and meetingendTM from the time
     * choice and locID from the location choice. It dereferences attendee for RequestedTo.
     */
    void dataSubmit() {
        eventId = activity.util.currentevents.eventID;

        meetingDate = sendDate;

        // In dynamic mode the venue is the configured DynamicLocationID and the name is the text
        // of the dynamic row. Otherwise the picked locID is used with the name stored by the
        // location dialog.
        if (Boolean.parseBoolean(meetingConfiguration.DynamicLocation)) {
            dynamicLocId = meetingConfiguration.DynamicLocationID;
            venueID = dynamicLocId;

            locName = tv_allocated_dynamic.getText().toString();
        } else {
            venueID = locID;
        }

        RequestedBy = activity.util.user.userID;
        RequestedTo = attendee.attendeeID;
        IsReschedule = "0";
        RescheduleReason = "";
        MeetingID = "0";

        TimeZone timeZone = TimeZone.getDefault();
        // The zone sent is the configuration's TimeZoneName, not the device's zone.
        MeetingTimeZoneID = meetingConfiguration.TimeZoneName;

        // Runs when the task finishes. It does nothing unless the fragment is still attached,
        // because it touches views and navigation.
        MeetingSubmitTask task = new MeetingSubmitTask(activity, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (Meeting_Fragment.this.isAdded()) {
                    if (result instanceof ParseAddMeeting) {
                        ParseAddMeeting obj = (ParseAddMeeting) result;
                        // IsSuccess is parsed with Boolean.parseBoolean, so only "true" in any
                        // case counts as success. An empty or missing value, or any other text,
                        // leads to showing the server message when there is one.
                        if (obj.IsSuccess != null && obj.IsSuccess.length() > 0) {
                            if (Boolean.parseBoolean(obj.IsSuccess)) {
                                dbHandler.open();
                                et_title.setText("");
                                et_desc.setText("");

                                // When CURRENT_MENU_INDEX is 5, the user is sent to
                                // SessionListFragment with the meeting date and tab index "14".
                                // Otherwise menu entry 41 is selected and expanded and
                                // MeetingList_Fragment opens with TABTYPE 3 and the date. Both
                                // paths first pop the whole back stack, so back navigation does
                                // not return to this form.
                                if (activity.CURRENT_MENU_INDEX == 5) {
                                    Bundle args;
                                    SessionListFragment mSessionListFragment;
                                    args = new Bundle();
                                    args.putString("SEND_DATE", meetingDate);
                                    args.putString("SELECTED_TAB_INDEX", "14");
                                    mSessionListFragment = new SessionListFragment();
                                    mSessionListFragment.setArguments(args);
                                    activity.fragmentManager.popBackStack(null,
                                            FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                    if (activity.util.isTablet) {
                                        activity.util.startTabletListFragment((MainHome_Activity) getActivity(),
                                                mSessionListFragment, "mSessionListFragment", true,
                                                new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
                                    } else {
                                        activity.util.startFragment(activity, mSessionListFragment,
                                                "mSessionListFragment", false);
                                    }
                                } else {

                                    activity.setSelectedIndex(41);
                                    activity.menuSlidingFragment.expandSubMenu(41);
                                    if (activity.menuSlidingFragment.listSubAdapter != null) {
                                        activity.menuSlidingFragment.listSubAdapter
                                                .buttonClick();
                                        activity.menuSlidingFragment.listSubAdapter
                                                .notifyDataSetChanged();
                                    }

                                    activity.fragmentManager
                                            .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                    MeetingList_Fragment mMeetingListFragment = new MeetingList_Fragment();
                                    Bundle args = new Bundle();
                                    args.putInt("TABTYPE", 3);
                                    args.putString("SENTDATE", meetingDate);
                                    mMeetingListFragment.setArguments(args);
                                    if (activity.util.isTablet) {
                                        activity.util
                                                .startTabletListFragment((MainHome_Activity) getActivity(),
                                                        mMeetingListFragment, "MeetingList_Fragment", false,
                                                        new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
                                    } else {
                                        activity.util.startFragment(activity, mMeetingListFragment,
                                                "MeetingList_Fragment", false);
                                    }
                                }
                            } else {
                                if (obj.message != null && obj.message.trim().length() > 0) {
                                    Toast.makeText(activity, obj.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            if (obj.message != null && obj.message.trim().length() > 0) {
                                Toast.makeText(activity, obj.message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            }

        });
        // Arguments are positional, so their order has to match what MeetingSubmitTask reads.
        // There are 18 strings, and the last four are the constants "0", "0", "" and "".
        task.execute(eventId, title, meetingDate, meetingstartTM, meetingendTM, venueID, desc, RequestedBy,
                RequestedTo, IsReschedule, RescheduleReason, MeetingID, MeetingTimeZoneID, locName, "0", "0", "", "");

    }

    /**
     * Shows the selectable days, each in "dd MMMM yyyy" form. A tap keeps the part before any
     * comma, stores it as sendDate in "MM/dd/yyyy" and shows it in the event's format. The cancel
     * button commits the day at selectedDateIndex the same way.
     */
    public void openNewDateDialog(final ArrayList<String> tempDateList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogview = inflater.inflate(R.layout.filter_dialog, null);
        builder.setView(dialogview);

        final ListView lv = (ListView) dialogview.findViewById(R.id.listView);

        final Button cancelButton = (Button) dialogview.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        dialogview.findViewById(R.id.view_bottom)
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        final TextView title = (TextView) dialogview.findViewById(R.id.tv_title);
        title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        dialogview.findViewById(R.id.view_sep).setBackgroundColor(
                ((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                if (position > (-1)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    selectedDateIndex = position;
                    System.out.println("tempDateList.get(position)  === " + tempDateList.get(position));

                    String displayDate = tempDateList.get(position).split(",")[0];
                    sendDate = UtilClass.convertDateformat(displayDate, "dd MMMM yyyy", "MM/dd/yyyy");
                    System.out.println("sendDate === " + sendDate);
                    System.out.println("requiredDate  === " + displayDate);

                    tv_date.setText(UtilClass.convertDateformat(displayDate, "dd MMMM yyyy",
                            ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));

                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String displayDate = tempDateList.get(selectedDateIndex).split(",")[0];
                sendDate = UtilClass.convertDateformat(displayDate, "dd MMMM yyyy", "MM/dd/yyyy");
                System.out.println("sendDate OK === " + sendDate);
                System.out.println("Display OK === " + displayDate);

                tv_date.setText(UtilClass.convertDateformat(displayDate, "dd MMMM yyyy",
                        ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        title.setText("Select Date");

        lv.setAdapter(new DateNewAdapter(this, android.R.layout.simple_list_item_single_choice, tempDateList));
        if (selectedDateIndex > (-1)) {
            lv.setItemChecked(selectedDateIndex, true);
        }
        dialog = builder.create();
        if (lv.getCount() >= 1) {
            dialog.show();
            // The size is set in a posted runnable so the list, button and title have been laid
            // out and report real heights. Height is list + button + twice the button's top and
            // bottom total padding + title + 20 px, e.g. 600 + 100 + 2×10 + 2×10 + 60 + 20 = 820.
            Handler handler = new Handler();
            // Size the dialog once the list has been laid out
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int height = lv.getHeight() + (((cancelButton.getHeight() + (cancelButton.getTotalPaddingTop() * 2) + (cancelButton
                            .getTotalPaddingBottom() * 2))
                            + title.getHeight() + 20));
                    dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, height);
                }
            });
        }
    }

    /**
     * Keeps the "dd MMMM yyyy" strings as items and converts each to the event's date format only
     * for display, so the click handler still receives the parseable form.
     */
    class DateNewAdapter extends BaseAdapter {

        private Activity context;
        private ArrayList<String> objects;

        DateNewAdapter(Fragment con, int textResourceId, ArrayList<String> object) {

            objects = object;
            context = con.getActivity();

        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;
            View v;
            if (convertView == null) {

                holder = new ViewHolder();
                v = inflater.inflate(android.R.layout.simple_list_item_single_choice, null);

                holder.tv_text = (TextView) v.findViewById(android.R.id.text1);
                v.setTag(holder);
            } else {
                v = convertView;

                holder = (ViewHolder) v.getTag();
            }

            String obj = objects.get(position);
            holder.tv_text.setText(UtilClass.convertDateformat(obj, "dd MMMM yyyy",
                    ((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
            holder.tv_text.setTextColor(Color.BLACK);

            return v;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int pos) {
            return objects.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return 0L;
        }

        private class ViewHolder {
            TextView tv_text;
        }
    }

    /**
     * Shows timeList for one of the three time rows. In start/end mode each row is a single time
     * and a tap writes it into txtvw. In slot mode each row is the pair at positions i and i+1,
     * and a tap writes "time[i] - time[i+1]", the form the submit branch splits. One
     * selectedTimeIndex is shared by all three rows.
     */
    public void openNewTimeDialog(final ArrayList<String> tempTimeList, final TextView txtvw) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogview = inflater.inflate(R.layout.filter_dialog, null);
        builder.setView(dialogview);

        final ListView lv = (ListView) dialogview.findViewById(R.id.listView);

        final Button cancelButton = (Button) dialogview.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        dialogview.findViewById(R.id.view_bottom)
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        final TextView title = (TextView) dialogview.findViewById(R.id.tv_title);
        title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        dialogview.findViewById(R.id.view_sep).setBackgroundColor(
                ((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                if (position > (-1)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    selectedTimeIndex = position;
                    System.out.println("tempTimeList.get(position)  === " + tempTimeList.get(position));

                    if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
                        if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
                            String[] temp = tempTimeList.get(position).split(",");
                            requiredTime = temp[0];
                            txtvw.setText(requiredTime);

                        } else {
                            // Pairs the tapped time with the next entry, matching the row text
                            // produced by TimeNewAdapterTimeslot for the same position.
                            requiredTime = tempTimeList.get(position) + " - " + tempTimeList.get(position + 1);
                            txtvw.setText(requiredTime);

                        }

                    }

                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
                    if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
                        String[] temp = tempTimeList.get(selectedTimeIndex).split(",");
                        requiredTime = temp[0];
                        txtvw.setText(requiredTime);

                    } else {
                        requiredTime = tempTimeList.get(selectedTimeIndex) + " - "
                                + tempTimeList.get(selectedTimeIndex + 1);
                        txtvw.setText(requiredTime);
                    }
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        title.setText("Select Time");
        // The adapter follows the mode: plain times for TimeSlot "0", pairs of neighbouring times
        // otherwise. With a blank TimeSlot no adapter is set.
        if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
            if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
                lv.setAdapter(new TimeNewAdapter(this, android.R.layout.simple_list_item_single_choice, tempTimeList));

            } else {
                lv.setAdapter(new TimeNewAdapterTimeslot(this, android.R.layout.simple_list_item_single_choice,
                        tempTimeList));
            }

        }
        if (selectedTimeIndex > (-1)) {
            lv.setItemChecked(selectedTimeIndex, true);
        }
        dialog = builder.create();
        // Unlike the date and location dialogs, this one opens only with at least two rows. In
        // slot mode the adapter has one row fewer than timeList, so at least three times are
        // needed.
        if (lv.getCount() > 1) {
            dialog.show();
            Handler handler = new Handler();
            // Size the dialog once the list has been laid out
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted for the same reason as in the date dialog. The height is list +
                    // button + title + 120 px once they are laid out, e.g. 600 + 100 + 60 + 120 =
                    // 880.
                    int height = (lv.getHeight() + cancelButton.getHeight() + title.getHeight() + 120);
                    dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, height);
                }
            });
        }
    }

    /**
     * Displays each timeList entry unchanged, one time per row, for start/end mode.
     */
    class TimeNewAdapter extends BaseAdapter {

        private Activity context;
        private ArrayList<String> objects;
        private String dateStr;

        TimeNewAdapter(Fragment con, int textResourceId, ArrayList<String> object) {

            objects = object;
            context = con.getActivity();

        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;
            View v;
            if (convertView == null) {

                holder = new ViewHolder();
                v = inflater.inflate(android.R.layout.simple_list_item_single_choice, null);

                holder.tv_text = (TextView) v.findViewById(android.R.id.text1);
                v.setTag(holder);
            } else {
                v = convertView;

                holder = (ViewHolder) v.getTag();
            }

            dateStr = objects.get(position);
            holder.tv_text.setText(dateStr);
            holder.tv_text.setTextColor(Color.BLACK);

            return v;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int pos) {
            return objects.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return 0L;
        }

        private class ViewHolder {
            TextView tv_text;
        }
    }

    /**
     * Displays consecutive pairs of timeList as slots. Row i reads "t[i] - t[i+1]", so 09:00AM,
     * 09:30AM and 10:00AM give "09:00AM - 09:30AM" and "09:30AM - 10:00AM".
     */
    class TimeNewAdapterTimeslot extends BaseAdapter {

        private Activity context;
        private ArrayList<String> objects;
        private String dateStr;

        TimeNewAdapterTimeslot(Fragment con, int textResourceId, ArrayList<String> object) {

            objects = object;
            context = con.getActivity();

        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;
            View v;
            if (convertView == null) {

                holder = new ViewHolder();
                v = inflater.inflate(android.R.layout.simple_list_item_single_choice, null);

                holder.tv_text = (TextView) v.findViewById(android.R.id.text1);
                v.setTag(holder);
            } else {
                v = convertView;

                holder = (ViewHolder) v.getTag();
            }

            // Each row shows a slot from this time to the next one
            if (position + 1 != objects.size()) {
                try {
                    dateStr = objects.get(position) + " - " + objects.get(position + 1);
                } catch (ArrayIndexOutOfBoundsException e) {
                }

            }

            holder.tv_text.setText(dateStr);
            holder.tv_text.setTextColor(Color.BLACK);

            return v;
        }

        @Override
        public int getCount() {
            // One less than the number of times, since the last time only closes the previous slot
            // and starts none, so n times give n - 1 rows.
            return objects.size() - 1;
        }

        @Override
        public Object getItem(int pos) {
            return objects.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return 0L;
        }

        private class ViewHolder {
            TextView tv_text;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
