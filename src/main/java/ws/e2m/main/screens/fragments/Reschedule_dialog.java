/*
 * Shows a dialog-style screen that moves an existing meeting to a new date and time and sends the
 * change to the server. onCreateView loads the event's meeting configuration and the meeting named
 * by the MEETINGID argument. setAllData then fills the fields and builds the list of selectable
 * times from the configured activation window, slot length and minute offset. Tapping the date or
 * time rows opens list dialogs that write the choice into sendDate and the time text views. The
 * submit button passes calendar permission checks, then dataSubmit reads those values back,
 * validates them and runs MeetingSubmitTask; on success the old meeting is removed locally and the
 * host moves to a list screen picked by its current menu index.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfiguration;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements DateInterface so a DatePickerFragment can hand a chosen date back through modifyDate,
 * and View.OnClickListener so the date, slot, start and end rows share one click handler.
 */
public class Reschedule_dialog extends DialogFragment implements DatePickerFragment.DateInterface, View.OnClickListener {

    int tabType;
    EditText et_desc_reschedule;
    RelativeLayout header;
    Button btn_submit_reshedule;
    View rootView;
    String meetingID, venueID, locName;
    RelativeLayout rl_date, rl_time, rl_time_n, rl_start, rl_end;
    TextView tv_date_reschedule, tv_time, tv_startTime_reschedule, tv_endTime_reschedule;
    AlertDialog dialog;
    /**
     * Values sent to MeetingSubmitTask. setAllData fills most of them from the stored meeting, the
     * submit handler sets RescheduleReason, and sendDate changes whenever a new date is picked.
     */
    String RequestedTo, RequestedBy, IsReschedule, RescheduleReason, MeetingID, MeetingTimeZoneID, sendDate;
    Meeting tempMeeting;
    /**
     * Positions last chosen in the date and time dialogs. One time index is shared by the slot,
     * start and end pickers, so each time picker opens with the row last chosen in any of them
     * checked.
     */
    int selectedDateIndex = 0, selectedTimeIndex = 0;
    public UtilClass util;
    MainHome_Activity activity;
    ImageView img_cross;
    public MeetingConfiguration meetingConfiguration;

    private LinearLayout ll_st_ed_time;
    /**
     * Step in minutes between generated times: 15 when the configured slot is "0", otherwise the
     * configured slot value. It stays null when the slot setting is blank.
     */
    private Integer timeslot;
    /**
     * Activation window bounds as "MMM dd yyyy" after the offset is applied; onClick parses them
     * to limit the dates offered.
     */
    private String st_date, en_date;
    private String edTime;
    private String st_time, en_time;
    DataBaseHandler dbHandler;
    long startDate, endDate;
    long currentDate;
    String startDateStr, endDateStr;
    private String stTime;
    /**
     * Times of day formatted "hh:mma", built once in setAllData and shared by the slot, start and
     * end pickers.
     */
    ArrayList<String> timeList;
    /**
     * Window start and end as "HH:mm:ss", cut from the shifted calendars and parsed to bound
     * timeList.
     */
    private String stId, enid;
    private TimeZone tz = TimeZone.getDefault();
    String set_stTime, set_etTime, meetingstartTM, meetingendTM,
            eventId, title, meetingDate, desc, txt_date, txt_starttime, txt_endtime;
    public String startMeetingTimeSend, endMeetingTimeSend;
    private String requiredTime;
    long endDt, startDt;
    /**
     * Activation start and end times split into 24-hour hour and minute. They stay 0 when the
     * configured time is blank.
     */
    int starthour, startmin, endhour, endmin;
    static final int TIME_DIALOG_ID = 1;
    static final int TIME_DIALOG_ID2 = 2;

    /**
     * Request codes for the two calendar permission prompts; onRequestPermissionsResult switches
     * on them to resume the submit.
     */
    final int Manifest_Permission_Calendar_Write = 4002;
    final int Manifest_Permission_Calendar_Read = 4003;


    public Reschedule_dialog() {
    }//------------------------------------------------------------------------------------------

    public TextView tv_zoneName;
    public TextView tv_zone;
    public Context context;
    String startTime, endTime;
    public String timeZone;

    /**
     * Builds the view, loads the configuration and the meeting, and wires the handlers. The host
     * must be a MainHome_Activity, because the code casts getActivity() to it throughout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.reschedule_dialog, container, false);
        util = UtilClass.getInstance();
        context = getActivity();
        activity = (MainHome_Activity) getActivity();
        dbHandler = DataBaseHandler.getInstance(getActivity());
        // The database is opened and the configuration read before setAllData runs, because
        // setAllData reads both dbHandler and meetingConfiguration.
        dbHandler.open();
        meetingConfiguration = dbHandler.getMeetingConfiguration(util.currentevents.eventID);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only a non-empty id is kept; otherwise meetingID stays null and setAllData skips the
            // meeting lookup.
            if (bundle.containsKey("MEETINGID") && bundle.getString("MEETINGID") != null && bundle.getString("MEETINGID").length() > 0) {
                meetingID = bundle.getString("MEETINGID");
            }
            if (bundle.containsKey("TABTYPE"))
                tabType = bundle.getInt("TABTYPE");
        }

        header = (RelativeLayout) rootView.findViewById(R.id.header);
        rl_date = (RelativeLayout) rootView.findViewById(R.id.rl_date);
        rl_time = (RelativeLayout) rootView.findViewById(R.id.rl_time);
        // The slot row and the start/end block both start hidden; setAllData shows one of them
        // according to the slot setting.
        rl_time.setVisibility(View.GONE);

        rl_time_n = (RelativeLayout) rootView.findViewById(R.id.rl_time_n);
        rl_time_n.setOnClickListener(this);
        ll_st_ed_time = (LinearLayout) rootView.findViewById(R.id.ll_st_ed_time);
        ll_st_ed_time.setVisibility(View.GONE);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);


        //timepicker
        rl_start = (RelativeLayout) rootView.findViewById(R.id.rl_start);
        rl_start.setOnClickListener(this);
        rl_end = (RelativeLayout) rootView.findViewById(R.id.rl_end);
        rl_end.setOnClickListener(this);
        tv_date_reschedule = (TextView) rootView.findViewById(R.id.tv_date_reschedule);
        tv_startTime_reschedule = (TextView) rootView.findViewById(R.id.tv_startTime_reschedule);
        tv_endTime_reschedule = (TextView) rootView.findViewById(R.id.tv_endTime_reschedule);


        et_desc_reschedule = (EditText) rootView.findViewById(R.id.et_desc_reschedule);
        btn_submit_reshedule = (Button) rootView.findViewById(R.id.btn_submit_reschedule);
        tv_zoneName = (TextView) rootView.findViewById(R.id.tv_zoneName);
        tv_zone = (TextView) rootView.findViewById(R.id.tv_zone);
        img_cross = (ImageView) rootView.findViewById(R.id.img_cross);
        img_cross.setContentDescription("Cancel");
        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        tv_date_reschedule.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_startTime_reschedule.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_endTime_reschedule.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        btn_submit_reshedule.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        tv_time.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_zone.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        // Recolours and retitles the host activity's own header, so the host layout must contain
        // include_header and txt_topHeading.
        RelativeLayout include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Reschedule");

        rl_date.setOnClickListener(this);

        btn_submit_reshedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", " Rescheduled Invitation", null);

                // A blank description becomes "", so the reason sent is never null.
                String reschedule_desc = !UtilClass.isNullOrBlank(et_desc_reschedule.getText().toString().trim()) ? et_desc_reschedule.getText().toString().trim() : "";
                RescheduleReason = reschedule_desc;

                if (UtilClass.isNetworkAvailable(getActivity())) {
                    // Write permission is checked first, then read, and dataSubmit runs only when
                    // both checks return true. When a check returns false, the submit is resumed
                    // from onRequestPermissionsResult using the matching request code.
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, Reschedule_dialog.this, Manifest.permission.WRITE_CALENDAR, Manifest_Permission_Calendar_Write, getString(R.string.permission_required), getString(R.string.permission_calendar_write)))
                        if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, Reschedule_dialog.this, Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read, getString(R.string.permission_required), getString(R.string.permission_calendar_read)))
                            dataSubmit();
                } else {
                    Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        // Runs last because it writes into the views found above.
        setAllData(meetingID);
        return rootView;
    }//------------------------------------------------------------------------------------------

    /**
     * To setting all data to UI
     */

    public void setAllData(String meetingTd) {

        // Reads the meeting and configuration into the fields and views. It also derives st_date,
        // en_date and timeList, which later clicks depend on. The lookup runs for any non-null id,
        // an empty one included; only null skips it, and then nothing below is filled.
        Meeting tempMeeting = null;
        if (!(TextUtils.isEmpty(meetingTd) && meetingTd == null)) {
            tempMeeting = dbHandler.getSpecificMeeting(util.currentevents.eventID, meetingTd);
            this.tempMeeting = tempMeeting;
        }


        if (tempMeeting != null) {

            if (!UtilClass.isNullOrBlank(tempMeeting.MeetingDate)) {
                // The stored date is in "MM/dd/yyyy" and is shown in the event's own date format.
                String currentDate = UtilClass.convertDateformat(tempMeeting.MeetingDate, "MM/dd/yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat);
                tv_date_reschedule.setText(currentDate);
            }
            tv_startTime_reschedule.setText(tempMeeting.MeetingStartTime);
            tv_endTime_reschedule.setText(tempMeeting.MeetingEndTime);
            // Joined with " - " so that dataSubmit can split it back into start and end when slots
            // are used.
            String final_time = tempMeeting.MeetingStartTime.trim() + " - " + tempMeeting.MeetingEndTime.trim();
            tv_time.setText(final_time);

            // The original date and times are kept so dataSubmit can refuse a request that changes
            // nothing.
            txt_date = tempMeeting.MeetingDate;
            txt_starttime = tempMeeting.MeetingStartTime;
            txt_endtime = tempMeeting.MeetingEndTime;
            locName = tempMeeting.MeetingVenue;

            System.out.println(" meetingConfiguration.ActivationStartTime == " + meetingConfiguration.ActivationStartTime);
            System.out.println(" meetingConfiguration.ActivationEndTime == " + meetingConfiguration.ActivationEndTime);
            String acST = meetingConfiguration.ActivationStartTime;
            String acED = meetingConfiguration.ActivationEndTime;
            try {
                // The helper's result is split on ":". For example, "14:30" gives starthour 14 and
                // startmin 30.
                String stTime = UtilClass.convertfrom12hrto24hr(acST);
                if (!UtilClass.isNullOrBlank(stTime)) {
                    String[] splitTime = stTime.split("\\:");
                    String stHour = null, stMin = null;

                    // A result without a colon makes the [1] access throw. The catch below then
                    // leaves the hour and minute at their earlier values.
                    if (splitTime.length > 0) {
                        stHour = splitTime[0];
                        stMin = splitTime[1];
                    }
                    starthour = Integer.parseInt(stHour.toString());
                    startmin = Integer.parseInt(stMin.toString());
                }


                String edTime = UtilClass.convertfrom12hrto24hr(acED);
                if (!UtilClass.isNullOrBlank(edTime)) {
                    String[] splitTime = edTime.split("\\:");
                    String enHour = null, enMin = null;

                    if (splitTime.length > 0) {
                        enHour = splitTime[0];
                        enMin = splitTime[1];
                    }

                    endhour = Integer.parseInt(enHour.toString());
                    endmin = Integer.parseInt(enMin.toString());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            // A slot of "0" means free start and end pickers stepping 15 minutes. Any other value
            // shows the single slot row, with slots of that many minutes.
            if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
                if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {

                    rl_time.setVisibility(View.GONE);
                    ll_st_ed_time.setVisibility(View.VISIBLE);
                    timeslot = 15;
                }
                else {
                    rl_time.setVisibility(View.VISIBLE);
                    ll_st_ed_time.setVisibility(View.GONE);
                    timeslot = Integer.parseInt(meetingConfiguration.TimeSlot);
                }
            }

            // The offset is a number of minutes held as text. The whole window block runs only
            // when it is non-blank; otherwise st_date, en_date and timeList stay null.
            String offset = meetingConfiguration.OffSet;

            try {
                if (!UtilClass.isNullOrBlank(offset)) {
                    startDateStr = meetingConfiguration.ActivationStartDate;
                    // The activation date is read as day/month/year, and the month is reduced by
                    // one because Calendar months start at 0.
                    String[] splitStartDate = startDateStr.split("\\/");
                    int dd = Integer.parseInt(splitStartDate[0]);
                    int mm = Integer.parseInt(splitStartDate[1]) - 1;
                    int yy = Integer.parseInt(splitStartDate[2]);

                    // With UTC as the default zone, Date.toString below prints the UTC wall clock,
                    // and the SimpleDateFormat and Calendar instances created later in this block
                    // also use UTC.
                    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
                    final Calendar mCalSt = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

                    mCalSt.set(Calendar.DATE, dd);
                    mCalSt.set(Calendar.MONTH, mm);
                    mCalSt.set(Calendar.YEAR, yy);
                    mCalSt.set(Calendar.HOUR_OF_DAY, starthour);
                    mCalSt.set(Calendar.MINUTE, startmin);
                    // Shifts the start by the offset. For example, 09:00 with offset 60 becomes
                    // 10:00, and with offset -90 it becomes 07:30; crossing midnight also moves
                    // the date, which then ends up in st_date.
                    mCalSt.add(Calendar.MINUTE, Integer.parseInt(offset));

                    mCalSt.getTime();
                    String startDateTime = mCalSt.getTime().toString();

                    if (!UtilClass.isNullOrBlank(startDateTime)) {
                        // Date.toString gives six space-separated fields: weekday, month, day,
                        // time, zone, year. Index 3 is the "HH:mm:ss" time, and 1, 2 and 5 make
                        // the "MMM dd yyyy" date.
                        String stArr[] = startDateTime.split("\\s+");

                        if (stArr.length > 0) {
                            stId = stArr[3];
                            st_date = stArr[1] + " " + stArr[2] + " " + stArr[5];
                        }
                    }

                    endDateStr = meetingConfiguration.ActivationEndDate;
                    String[] splitEndDate = endDateStr.split("\\/");
                    int dde = Integer.parseInt(splitEndDate[0]);
                    int mme = Integer.parseInt(splitEndDate[1]) - 1;
                    int yye = Integer.parseInt(splitEndDate[2]);

                    // The end follows the same steps as the start, using the activation end date
                    // and the end hour and minute.
                    final Calendar mEndCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    mEndCal.set(Calendar.DATE, dde);
                    mEndCal.set(Calendar.MONTH, mme);
                    mEndCal.set(Calendar.YEAR, yye);
                    mEndCal.set(Calendar.HOUR_OF_DAY, endhour);
                    mEndCal.set(Calendar.MINUTE, endmin);
                    mEndCal.add(Calendar.MINUTE, Integer.parseInt(offset));

                    mEndCal.getTime();

                    String endTimeDate = mEndCal.getTime().toString();

                    if (!UtilClass.isNullOrBlank(endTimeDate)) {
                        String[] enArr = endTimeDate.split("\\s+");

                        if (enArr.length > 0) {
                            enid = enArr[3];
                            en_date = enArr[1] + " " + enArr[2] + " " + enArr[5];
                        }
                    }


                    // Only the time of day is parsed, so both Dates fall on the same base day and
                    // the comparisons below compare times alone. An end earlier than the start
                    // leaves timeList empty.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                    Date date, date1;

                    try {
                        date = sdf.parse(stId);
                        System.out.println("Date and Time: " + date);
                        date1 = sdf.parse(enid);
                        System.out.println("Date and Time1: " + date1);

                        //create custom time

                        timeList = new ArrayList<String>();

                        final SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
                        Calendar mCal = Calendar.getInstance();
                        mCal.setTime(date);
                        // Adds the start, then steps by timeslot and keeps each time up to and
                        // including the end. With 09:00 to 10:00 and 15 minutes, the list is
                        // 09:00AM, 09:15AM, 09:30AM, 09:45AM, 10:00AM. With 25 minutes it stops at
                        // 09:50AM, because 10:15 is past the end.
                        if (mCal.getTime().before(date1)) {
                            timeList.add(sdfTime.format((mCal.getTime())));
                            while (mCal.getTime().before(date1)) {
                                mCal.add(Calendar.MINUTE, timeslot);
                                if (mCal.getTime().before(date1) || mCal.getTime().equals(date1)) {
                                    timeList.add(sdfTime.format(mCal.getTime()));
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Puts back the zone saved when the fragment was created. If a parse above
                    // throws before reaching this line, the catch below puts it back instead.
                    TimeZone.setDefault(tz);
                }
            } catch (Exception e) {
                TimeZone.setDefault(tz);
                e.printStackTrace();
            }

            title = tempMeeting.MeetingTitle;
            venueID = tempMeeting.MeetingVenueID;
            desc = tempMeeting.MeetingDescription;


            // Tab 2 addresses the reschedule back to whoever requested the meeting, and tab 3
            // keeps its original recipient. Either way the current user becomes the requester;
            // other tab types leave both null.
            if (tabType == 2) {
                RequestedTo = tempMeeting.RequestedBy;
                RequestedBy = activity.util.user.userID;
                System.out.println("tabType 2  == " + tabType + "\nRequestedTo == " + RequestedTo + "\nRequestedBy === " + RequestedBy);
            } else if (tabType == 3) {
                RequestedTo = tempMeeting.RequestedTo;
                RequestedBy = activity.util.user.userID;
                System.out.println("tabType 3  == " + tabType + "\nRequestedTo == " + RequestedTo + "\nRequestedBy === " + RequestedBy);
            }

            // Marks the submission as a reschedule of MeetingID rather than a new meeting, and
            // starts sendDate at the meeting's current date.
            IsReschedule = "1";
            MeetingID = tempMeeting.MeetingID;
            sendDate = tempMeeting.MeetingDate;

            //Time Zone Display
            if (meetingConfiguration != null) {
                // The labels show a shortened name, and a tap on either label shows the full
                // configured name in a toast.
                timeZone = UtilClass.manipulateString(meetingConfiguration.TimeZoneName);
                tv_zoneName.setText(timeZone);
                tv_zone.setText(timeZone);
                tv_zoneName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

                tv_zoneName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getActivity(), meetingConfiguration.TimeZoneName, Toast.LENGTH_SHORT).show();
                    }
                });

                tv_zone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getActivity(), meetingConfiguration.TimeZoneName, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }//------------------------------------------------------------------------------------------

    /**
     * To submit value
     */
    void dataSubmit() {

        // Gathers the chosen date and times, then checks in this order: something changed, a
        // network is present, the start is in the future, and the start is before the end. Only
        // then is the request sent.
        eventId = activity.util.currentevents.eventID;
        meetingDate = sendDate;


        // In "0" mode the start and end are read from their own fields. Otherwise they are split
        // from the single "start - end" text; a text without " - " leaves both unset.
        if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
            startMeetingTimeSend = tv_startTime_reschedule.getText().toString().trim();
            endMeetingTimeSend = tv_endTime_reschedule.getText().toString().trim();
        }
        else {
            String Tm = tv_time.getText().toString().trim();
            if (!UtilClass.isNullOrBlank(Tm)) {
                String sep_time[] = Tm.split(" - ");
                String sTm = null, edTm = null;
                if (sep_time.length > 1) {
                    sTm = sep_time[0];
                    edTm = sep_time[1];
                }
                startMeetingTimeSend = sTm;
                endMeetingTimeSend = edTm;
            }
        }

        meetingstartTM = startMeetingTimeSend;
        meetingendTM = endMeetingTimeSend;
        // The full configured zone name is sent, not the shortened label text.
        MeetingTimeZoneID = meetingConfiguration.TimeZoneName;
        System.out.println("MeetingTimeZoneID: " + MeetingTimeZoneID);

        // sendDate is in "MM/dd/yyyy" and the times are in "hh:mma", so the combined text matches
        // the pattern parsed below.
        String startVal = sendDate + " " + startMeetingTimeSend;
        System.out.println("startVal == " + startVal);
        String endVal = sendDate + " " + endMeetingTimeSend;
        System.out.println("endVal == " + endVal);
        long startDt = UtilClass.convertDateIntoMiliSec(startVal, "MM/dd/yyyy hh:mma");
        System.out.println("startDt" + startDt);
        long endDt = UtilClass.convertDateIntoMiliSec(endVal, "MM/dd/yyyy hh:mma");
        System.out.println("endDt == " + endDt);

        long currentTime = System.currentTimeMillis();
        Log.i("Current Time", " Time value in millisecinds " + currentTime);
        Log.i("Meeting Time", " Time value in millisecinds " + startDt);

        // The comparison ignores case, so "10:00am" matches "10:00AM". If the date, start and end
        // all equal the originals, only a toast is shown.
        if (txt_date.equalsIgnoreCase(meetingDate) && txt_starttime.equalsIgnoreCase(meetingstartTM) && txt_endtime.equalsIgnoreCase(meetingendTM)) {
            Toast.makeText(getActivity(), R.string.reschedule_check, Toast.LENGTH_SHORT).show();
        } else {
            if (UtilClass.isNetworkAvailable(getActivity())) {
                // Both checks use the parsed millisecond values, so an end at or before the start
                // is rejected with time_check.
                if (startDt > currentTime) {
                    if (startDt < endDt) {
                        // The task gets 18 strings in a fixed order, and its callback receives the
                        // parsed response.
                        new MeetingSubmitTask(activity, new CompleteTask() {

                            @Override
                            public void completeTask(Object object) {
                                if (object instanceof ParseAddMeeting) {
                                    ParseAddMeeting res = (ParseAddMeeting) object;
                                    if (res.IsSuccess != null && res.IsSuccess.length() > 0) {
                                        // Only an IsSuccess of "true", in any case, counts as
                                        // success; any other value falls through to the server
                                        // message toast.
                                        if (Boolean.parseBoolean(res.IsSuccess)) {
                                            dbHandler.open();
                                            // The old row is deleted by meetingID. The device
                                            // calendar entry is removed only if it exists there.
                                            long result = dbHandler.deleteMeeting(util.currentevents.eventID, meetingID);
                                            Log.e("result  == ", String.valueOf(result));
                                            System.out.println("deleted from db == result == " + result);

                                            if (tempMeeting != null) {
                                                if (UtilClass.checkMeetingExists(context.getContentResolver(), tempMeeting)) {
                                                    UtilClass.deleteMeetingToCalander(context.getContentResolver(), tempMeeting);
                                                    System.out.println("DELETE MEETING ID" + tempMeeting.MeetingID);
                                                }
                                            }

                                            // Any returned meeting marked declined or canceled is
                                            // also taken out of the device calendar.
                                            if (res.meetingList != null && !res.meetingList.isEmpty()) {
                                                for (Meeting meeting : res.meetingList) {
                                                    if ((Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled))
                                                            && UtilClass.checkMeetingExists(context.getContentResolver(), meeting)) {
                                                        UtilClass.deleteMeetingToCalander(context.getContentResolver(), meeting);
                                                        System.out.println("DELETE MEETING ID" + meeting.MeetingID);
                                                    }
                                                }
                                            }

                                            // The next screen depends on the host's current menu:
                                            // 5 and 58 rebuild the session list on the meeting
                                            // date (58 with AGENDA_ONLY), 41 rebuilds the meeting
                                            // list at tab 3, and any other index pops back to the
                                            // first entry.
                                            if (activity.CURRENT_MENU_INDEX == 5) {

                                                Bundle fragmentBundle = new Bundle();
                                                fragmentBundle.putString("SEND_DATE", meetingDate);
                                                fragmentBundle.putString("SELECTED_TAB_INDEX", "14");

                                                SessionListFragment mSessionListFragment = new SessionListFragment();
                                                mSessionListFragment.setArguments(fragmentBundle);
                                                // The whole back stack is cleared before the list is
                                                // started. On tablets the list is paired with a
                                                // blank detail pane.
                                                activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                if (activity.util.isTablet)
                                                    activity.util.startTabletListFragment((MainHome_Activity) getActivity(), mSessionListFragment, "mSessionListFragment", true, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
                                                else {
                                                    activity.util.startFragment(activity, mSessionListFragment, "mSessionListFragment", false);
                                                }

                                            } else if (activity.CURRENT_MENU_INDEX == 58) {

                                                Bundle fragmentBundle = new Bundle();
                                                fragmentBundle.putString("SEND_DATE", meetingDate);
                                                fragmentBundle.putBoolean("AGENDA_ONLY", true);
                                                fragmentBundle.putString("SELECTED_TAB_INDEX", "14");

                                                SessionListFragment mSessionListFragment = new SessionListFragment();
                                                mSessionListFragment.setArguments(fragmentBundle);
                                                activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                if (activity.util.isTablet)
                                                    activity.util.startTabletListFragment((MainHome_Activity) getActivity(), mSessionListFragment, "mSessionListFragment", true, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
                                                else {
                                                    activity.util.startFragment(activity, mSessionListFragment, "mSessionListFragment", false);
                                                }

                                            } else if (activity.CURRENT_MENU_INDEX == 41) {

                                                Bundle bundle = new Bundle();
                                                bundle.putInt("TABTYPE", 3);
                                                bundle.putString("SENTDATE", meetingDate);
                                                MeetingList_Fragment mMeetingList_Fragment = new MeetingList_Fragment();
                                                mMeetingList_Fragment.setArguments(bundle);
                                                activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                if (activity.util.isTablet)
                                                    activity.util.startTabletListFragment((MainHome_Activity) getActivity(), mMeetingList_Fragment, "MeetingList_Fragment", false, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
                                                else {
                                                    activity.util.startFragment(activity, mMeetingList_Fragment, "MeetingList_Fragment", false);
                                                }

                                            } else {
                                                // Pops synchronously until one entry remains, which
                                                // removes this screen and any others above the
                                                // first.
                                                while (activity.fragmentManager.getBackStackEntryCount() > 1) {
                                                    activity.fragmentManager.popBackStackImmediate();
                                                }
                                            }


                                        } else {
                                            if (res.message != null && res.message.trim().length() > 0)
                                                Toast.makeText(activity, res.message, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (res.message != null && res.message.trim().length() > 0)
                                            Toast.makeText(activity, res.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }).execute(eventId,
                                title,
                                meetingDate,
                                meetingstartTM,
                                meetingendTM,
                                venueID,
                                desc,
                                RequestedBy,
                                RequestedTo,
                                IsReschedule,
                                RescheduleReason,
                                MeetingID,
                                MeetingTimeZoneID,
                                locName, "0", "0", "", "");
                    } else {
                        Toast.makeText(getActivity(), R.string.time_check, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.current_time_check, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();
            }

        }

    }//------------------------------------------------------------------------------------------

    /**
     * Callback from DatePickerFragment. The first argument is stored unchanged as sendDate, and
     * the display argument, read as "dd MMMM yyyy", is shown in the event's format.
     */
    @Override
    public void modifyDate(String date, String date_display) {
        System.out.println("send date ======== " + date);
        System.out.println("display date ======== " + date_display);
        sendDate = date;
        String convertedDate = UtilClass.convertDateformat(date_display, "dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat);
        tv_date_reschedule.setText(convertedDate);
    }//------------------------------------------------------------------------------------------

    /**
     * To open new date dialog
     */

    public void openNewDateDialog(final ArrayList<String> tempDateList) {

        // Shows the dates in a single-choice list. Each item is "dd MMMM yyyy", possibly followed
        // by a comma and more text. Picking an item sets sendDate in "MM/dd/yyyy" and shows the
        // date in the event's format.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.filter_dialog, null);
        builder.setView(view);

        final ListView lv = (ListView) view.findViewById(R.id.listView);
        final Button cancelButton = (Button) view.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        View view_bottom = view.findViewById(R.id.view_bottom);
        view_bottom.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        final TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        View view_sep = view.findViewById(R.id.view_sep);
        view_sep.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position > -1) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    selectedDateIndex = position;

                    System.out.println("tempDateList.get(position)  === " + tempDateList.get(position));
                    String tempDate = tempDateList.get(position);
                    // Only the text before the first comma is used as the date.
                    String splitString[] = tempDate.split(",");
                    String requiredDate = splitString[0];
                    String sdf = UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", "MM/dd/yyyy");
                    sendDate = sdf;
                    System.out.println("sendDate === " + sendDate);
                    System.out.println("requiredDate  === " + requiredDate);

                    String req_date = UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat);
                    tv_date_reschedule.setText(req_date);
                }
            }
        });


        // The bottom button also applies the entry at selectedDateIndex before closing. So closing
        // re-applies the last picked position, or the first date if none was picked.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tempDate = tempDateList.get(selectedDateIndex);
                String splitString[] = tempDate.split(",");
                String requiredDate = splitString[0];
                String sdf = UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", "MM/dd/yyyy");
                sendDate = sdf;
                System.out.println("sendDate OK === " + sendDate);
                System.out.println("Display OK === " + requiredDate);
                String req_date = UtilClass.convertDateformat(requiredDate, "dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat);
                tv_date_reschedule.setText(req_date);

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        textView.setText("Select Date");
        lv.setAdapter(new DateNewAdapter(this, android.R.layout.simple_list_item_single_choice, tempDateList));
        // Pre-checks the row at the remembered index, which is a position in the list and not a
        // particular date.
        if (selectedDateIndex > -1)
            lv.setItemChecked(selectedDateIndex, true);

        dialog = builder.create();
        // The dialog is shown only when there are at least two dates; with one or none, nothing
        // opens and sendDate is unchanged.
        if (lv.getCount() > 1) {
            dialog.show();
            Handler mHandl = new Handler();
            // Posted so it runs after show, when the views have measured heights. The window
            // height is the list, button, paddings and title, plus 20 pixels.
            mHandl.post(new Runnable() {
                @Override
                public void run() {
                    int height = lv.getHeight() + (cancelButton.getHeight() + (cancelButton.getTotalPaddingTop() * 2) + (2 * cancelButton.getTotalPaddingBottom())) + (textView.getHeight()) + 20;
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                }
            });
        }
    }//------------------------------------------------------------------------------------------


    /**
     * Date row: offers every date from the later of today and the window start up to the window
     * end. The slot, start and end rows open the time picker on the matching text view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_date:
                // st_date and en_date come from setAllData in "MMM dd yyyy".
                startDate = UtilClass.convertDateIntoMiliSec(st_date, "MMM dd yyyy");
                endDate = UtilClass.convertDateIntoMiliSec(en_date, "MMM dd yyyy");

                currentDate = UtilClass.currentDateInMiliSec();

                // If the window has already started, the list starts today, so past dates are
                // never offered.
                if (currentDate >= startDate) {
                    startDate = currentDate;
                    startDateStr = UtilClass.currentDateAsString("MMM dd yyyy");
                } else if (startDate >= currentDate) {
                    startDateStr = st_date;
                }

                try {
                    ArrayList<String> tempDateList = UtilClass.getAllDatesBetweenTwoDates(startDateStr, en_date, "MMM dd yyyy", "dd MMMM yyyy", false);
                    openNewDateDialog(tempDateList);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;

            case R.id.rl_time_n:

                openNewTimeDialog(timeList, tv_time);

                break;

            case R.id.rl_start:

                openNewTimeDialog(timeList, tv_startTime_reschedule);

                break;

            case R.id.rl_end:

                openNewTimeDialog(timeList, tv_endTime_reschedule);

                break;
        }
    }


    /**
     * Shows timeList in a single-choice list and writes the choice into the given text view. In
     * "0" mode each row is one time; otherwise each row is a slot from one time to the next.
     */
    public void openNewTimeDialog(final ArrayList<String> tempTimeList, final TextView txtvw) {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.filter_dialog, null);
        builder.setView(view);

        final ListView lv = (ListView) view.findViewById(R.id.listView);
        final Button cancelButton = (Button) view.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        View view_bottom = view.findViewById(R.id.view_bottom);
        view_bottom.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        final TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        View view_sep = view.findViewById(R.id.view_sep);
        view_sep.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position > -1) {

                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    selectedTimeIndex = position;

                    System.out.println("tempTimeList.get(position)  === " + tempTimeList.get(position));
                    // The slot setting is read again on each pick, so the text written matches the
                    // adapter chosen below.
                    if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
                        if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {

                            String tempTime = tempTimeList.get(position);
                            String splitString[] = tempTime.split(",");
                            requiredTime = splitString[0];
                            txtvw.setText(requiredTime);
                        }
                        else {

                            String start_time = tempTimeList.get(position);
                            // Position p pairs times p and p+1, which matches the rows the slot
                            // adapter shows. For example, row 0 of 09:00AM, 09:15AM, and so on,
                            // gives "09:00AM - 09:15AM".
                            String sEnd_time = tempTimeList.get(position + 1);
                            String end_time = start_time + " - " + sEnd_time;
                            requiredTime = end_time;
                            txtvw.setText(requiredTime);
                        }
                    }
                }
            }
        });


        // Like the date dialog, this button applies the row at the shared selectedTimeIndex before
        // closing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
                    if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {

                        String tempTime = tempTimeList.get(selectedTimeIndex);
                        String splitString[] = tempTime.split(",");
                        requiredTime = splitString[0];

                        txtvw.setText(requiredTime);
                    }
                    else {

                        String start_time = tempTimeList.get(selectedTimeIndex);
                        String sEnd_time = tempTimeList.get(selectedTimeIndex + 1);
                        String end_time = start_time + " - " + sEnd_time;

                        requiredTime = end_time;

                        txtvw.setText(requiredTime);
                    }
                }

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        textView.setText("Select Time");

        // A blank slot setting sets no adapter, so the list stays empty and the dialog is not
        // shown.
        if (!UtilClass.isNullOrBlank(meetingConfiguration.TimeSlot)) {
            if (meetingConfiguration.TimeSlot.trim().equalsIgnoreCase("0")) {
                lv.setAdapter(new TimeNewAdapter(this, android.R.layout.simple_list_item_single_choice, tempTimeList));
            } else {
                lv.setAdapter(new TimeNewAdapterTimeslot(this, android.R.layout.simple_list_item_single_choice, tempTimeList));
            }
        }

        if (selectedTimeIndex > -1) {
            lv.setItemChecked(selectedTimeIndex, true);
        }

        dialog = builder.create();
        // As with dates, the dialog is shown only for two or more rows. The posted height adds a
        // fixed 120 pixels.
        if (lv.getCount() > 1) {
            dialog.show();
            Handler mHandl = new Handler();
            mHandl.post(new Runnable() {
                @Override
                public void run() {
                    int height = lv.getHeight() + cancelButton.getHeight() + textView.getHeight() + 120;
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                }
            });
        }
    }

    /**
     * Resumes the submit after a prompt. A granted write permission still goes through the read
     * check first, which may prompt again and land in the read case; a granted read permission
     * submits directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Manifest_Permission_Calendar_Write:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && UtilClass.checkAndroidRuntimeFragmentPermission(activity, Reschedule_dialog.this, Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read, getString(R.string.permission_required), getString(R.string.permission_calendar_read)))
                    dataSubmit();
                break;

            case Manifest_Permission_Calendar_Read:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    dataSubmit();
                break;
        }
    }

    /**
     * Slot adapter: row p shows "time[p] - time[p+1]", and there is one row fewer than times, so
     * the last time appears only as an end. getItem returns just the start time.
     */
    class TimeNewAdapterTimeslot extends BaseAdapter {
        private ArrayList<String> objects;
        private Activity context;
        private String dateStr;

        TimeNewAdapterTimeslot(Fragment context, int resource, ArrayList<String> objects) {
            this.objects = objects;
            this.context = context.getActivity();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                vi = mInflater.inflate(android.R.layout.simple_list_item_single_choice, null);
                holder.tv_text = (TextView) vi.findViewById(android.R.id.text1);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            try {
                // Within getCount, position + 1 always names an existing time.
                if ((position + 1) != objects.size()) {
                    String mobj = objects.get(position + 1);
                    String sobj = objects.get(position);
                    dateStr = sobj + " - " + mobj;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
            }
            holder.tv_text.setText(dateStr);
            holder.tv_text.setTextColor(Color.BLACK);
            return vi;
        }

        private class ViewHolder {
            TextView tv_text;
        }

        @Override
        public int getCount() {
            // Five times give four slots.
            return objects.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }


    /**
     * Shows each time on its own row, for the free start and end pickers.
     */
    class TimeNewAdapter extends BaseAdapter {
        private ArrayList<String> objects;
        private Activity context;
        private String dateStr;

        TimeNewAdapter(Fragment context, int resource, ArrayList<String> objects) {
            this.objects = objects;
            this.context = context.getActivity();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                vi = mInflater.inflate(android.R.layout.simple_list_item_single_choice, null);
                holder.tv_text = (TextView) vi.findViewById(android.R.id.text1);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            dateStr = objects.get(position);

            holder.tv_text.setText(dateStr);
            holder.tv_text.setTextColor(Color.BLACK);
            return vi;
        }

        private class ViewHolder {
            TextView tv_text;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Shows each "dd MMMM yyyy" entry in the event's date format. Any text after a comma is not
     * split off here, because the conversion is given the whole entry.
     */
    class DateNewAdapter extends BaseAdapter {
        private ArrayList<String> objects;
        private Activity context;

        DateNewAdapter(Fragment context, int resource, ArrayList<String> objects) {
            this.objects = objects;
            this.context = context.getActivity();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                vi = mInflater.inflate(android.R.layout.simple_list_item_single_choice, null);
                holder.tv_text = (TextView) vi.findViewById(android.R.id.text1);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            String dateStr = objects.get(position);
            String newDate = UtilClass.convertDateformat(dateStr, "dd MMMM yyyy", ((MainHome_Activity) getActivity()).util.currentevents.dateFormat);
            holder.tv_text.setText(newDate);
            holder.tv_text.setTextColor(Color.BLACK);
            return vi;
        }

        private class ViewHolder {
            TextView tv_text;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
