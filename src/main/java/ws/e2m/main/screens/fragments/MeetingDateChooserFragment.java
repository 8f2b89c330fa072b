/*
 * Shows the days on which a meeting can be booked as a column of tappable day rows, and passes the
 * chosen day to a time-picking fragment. onCreateView runs initUI, initDB and initData in that
 * order. initDB loads the expert and attendee meeting configurations for the current event, and
 * initData uses the one matching the TYPE argument to build a shared slot list and one
 * MeetingDateTime per day in the configured range. For the expert flows it then asks the server
 * which days have free slots and redraws the rows with counts. The day list is kept in the static
 * UtilClass.mMeetingDateList, so selection and availability survive a return to this screen.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingDateTimeAvailabilityTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingDateTime;
import ws.e2m.main.models.MeetingDateTimeAvailibilty;
import ws.e2m.main.models.MeetingTime;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Fragment that lists the days available for scheduling a meeting with an
 * expert or an attendee
 */
public class MeetingDateChooserFragment extends Fragment implements
		OnClickListener, ChangeBrand {

	private View vw_root;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;
	/**
	 * Container that gets one inflated row per entry of dateList; populateDates empties and
	 * refills it.
	 */
	private RowLayoutFilter row_layout_day;
	/**
	 * The heading and back button belong to the host activity's layout, so they are shared with
	 * other screens; onResume and onStop switch the button between back and home.
	 */
	private TextView tv_heading;
	private ImageView iv_back;

	private Dialog dialogError;

	/**
	 * Display strings, one per day in "EEEE dd MMM yyyy" form, produced by UtilClass from the
	 * first and last day.
	 */
	private ArrayList<String> dateStrList;
	/**
	 * One entry per day; after populateDayTimeList it is the same list object as
	 * UtilClass.mMeetingDateList.
	 */
	private ArrayList<MeetingDateTime> dateList;
	/**
	 * Slots of a single day; every MeetingDateTime built in this fragment points to this one list.
	 */
	private ArrayList<MeetingTime> timeList;
	/**
	 * Server availability read back from the database when the availability task completes; null
	 * until then.
	 */
	private ArrayList<MeetingDateTimeAvailibilty> dateTimeAvailibiltyList;

	// Meeting configuration genius
	private MeetingConfigurationGenuis meetingConfigurationGenuis;
	// Meeting Configuration attendee
	private MeetingConfigurationAttendee meetingConfigurationAttendee;

	private MainHome_Activity activity;

	/**
	 * UTC date and time of the first and last slot, cut from Date.toString: dates as "MMM dd
	 * yyyy", times as "HH:mm:ss".
	 */
	private String st_date, st_time, en_date, en_time;
	/**
	 * Configured start and end dates in day/month/year form split on slashes; startDateStr is
	 * later replaced by the "MMM dd yyyy" string of the first day actually shown.
	 */
	private String startDateStr, endDateStr;

	/**
	 * Flow selector from the TYPE argument, compared ignoring case: Expert, Reschedule_Expert,
	 * Attendee or Reschedule_Attendee.
	 */
	private String type;

	/**
	 * Day boundaries in milliseconds as returned by UtilClass; startDate is raised to currentDate
	 * when the configured start has already passed.
	 */
	private long startDate, endDate;
	private long currentDate;

	/**
	 * Hour and minute of the configured daily start and end, in 24-hour form.
	 */
	private int starthour, startmin;
	private int endhour, endmin;

	/**
	 * Slot length in minutes, used to step from the first slot to the last.
	 */
	private int timeslot;

	/**
	 * Default zone captured when the fragment is created, used to restore the JVM default after
	 * populateDayTimeList switches it to UTC.
	 */
	private TimeZone tz = TimeZone.getDefault();

	/**
	 * True from the moment the availability request starts until its callback finishes or no
	 * network is found; day taps are ignored meanwhile.
	 */
	private boolean isStartAvailabilityService = false;

	// Check availibilty list is fetch only for expert
	private boolean isAvailibiltyFetch = false;

	// Parent topic id and sub topic id
	private String topicId, subTopicID;
	/**
	 * Current meeting's date in row display form when rescheduling, so the matching day starts
	 * highlighted; stays null in the other flows.
	 */
	private String meetingDate;

	/**
	 * The order matters: initUI resolves the heading view, and initDB sets activity and both
	 * configurations, all of which initData reads; clickListners needs iv_back from initUI.
	 */
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity())
				.getResources().getConfiguration());
		vw_root = inflater.inflate(R.layout.fragment_meeting_day_chooser,
				container, false);
		initUI();
		initDB();
		initData();
		clickListners();
		branding(vw_root);
		return vw_root;
	}

	/*
	 * Initialization of UI components
	 */
	private void initUI() {

		// Looked up in the activity rather than in vw_root because the heading bar is part of the
		// host layout.
		tv_heading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);

		row_layout_day = (RowLayoutFilter) vw_root
				.findViewById(R.id.row_layout_day);

		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);

		include_footer = (LinearLayout) getActivity().findViewById(
				R.id.include_footer);

		RelativeLayout relativeBaseLayout = (RelativeLayout) vw_root
				.findViewById(R.id.rl_main_meeting_day_chooser);

		((MainHome_Activity) getActivity()).setBackground(relativeBaseLayout);
	}

	/*
	 * Populate data
	 */
	private void initData() {

		// Fresh lists on each view creation; populateDayTimeList may swap dateList for the cached
		// static list.
		dateList = new ArrayList<MeetingDateTime>();
		timeList = new ArrayList<MeetingTime>();

		Bundle bundle = getArguments();
		// Without a TYPE argument nothing is built or rendered, and the day container stays empty.
		if (bundle != null && bundle.containsKey("TYPE")) {

			type = bundle.getString("TYPE");

			// For both reschedule types the stored meeting date arrives as MM/dd/yyyy and is
			// reformatted to the row format, so the day can be matched by string equality.
			if (type.equalsIgnoreCase("Reschedule_Expert")) {
				meetingDate = UtilClass.convertDateFormat(
						activity.currentMeeting.MeetingDate, "MM/dd/yyyy",
						"EEEE dd MMM yyyy");
			} else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
				meetingDate = UtilClass.convertDateFormat(
						activity.currentMeeting.MeetingDate, "MM/dd/yyyy",
						"EEEE dd MMM yyyy");
			}

			if (type.equalsIgnoreCase("Expert")
					|| type.equalsIgnoreCase("Reschedule_Expert")) {

				tv_heading.setText(meetingConfigurationGenuis.HeaderDatetime);

				// get topic's id and sub tipic id
				if (type.equalsIgnoreCase("Expert")) {
					// Both ids are read only when both keys are present; the sub topic id later
					// decides how many steps the error dialog goes back.
					if (bundle.containsKey("TOPICID")
							&& bundle.containsKey("SUBTOPICID")) {
						topicId = bundle.getString("TOPICID");
						subTopicID = bundle.getString("SUBTOPICID");
					}
				} else if (type.equalsIgnoreCase("Reschedule_Expert")) {
					// A reschedule takes the topic from the meeting being changed, and subTopicID
					// stays null.
					topicId = activity.currentMeeting.TopicID;
				}

				if (!UtilClass
						.isNullOrBlank(meetingConfigurationGenuis.TimeSlot)) {
					// A TimeSlot of "0" means 15-minute steps here; any other non-blank value is
					// parsed as minutes, so "30" gives a slot every half hour.
					if (meetingConfigurationGenuis.TimeSlot.trim()
							.equalsIgnoreCase("0")) {
						timeslot = 15;
					} else {
						timeslot = Integer
								.parseInt(meetingConfigurationGenuis.TimeSlot);
					}
				}
				// Builds timeList and dateList; it must run before populateDates, which renders
				// dateList.
				populateDayTimeList(
						meetingConfigurationGenuis.ActivationStartDate,
						meetingConfigurationGenuis.ActivationEndDate,
						meetingConfigurationGenuis.ActivationStartTime,
						meetingConfigurationGenuis.ActivationEndTime,
						timeslot, meetingConfigurationGenuis.OffSet,
						meetingConfigurationGenuis.MorningTimeBreak,
						meetingConfigurationGenuis.AfternoonTimeBreak);

				populateDates();

				// Only the expert flows query the server; attendee rows never get counts and stay
				// tappable.
				availabilityUpdate();

			} else if (type.equalsIgnoreCase("Attendee")
					|| type.equalsIgnoreCase("Reschedule_Attendee")) {

				tv_heading.setText(meetingConfigurationAttendee.HeaderDatetime);

				if (!UtilClass
						.isNullOrBlank(meetingConfigurationAttendee.TimeSlot)) {
					if (meetingConfigurationAttendee.TimeSlot.trim()
							.equalsIgnoreCase("0")) {
						timeslot = 15;
					} else {
						timeslot = Integer
								.parseInt(meetingConfigurationAttendee.TimeSlot);
					}
				}
				// Same slot and day building as the expert branch, but from the attendee
				// configuration and with no availability request.
				populateDayTimeList(
						meetingConfigurationAttendee.ActivationStartDate,
						meetingConfigurationAttendee.ActivationEndDate,
						meetingConfigurationAttendee.ActivationStartTime,
						meetingConfigurationAttendee.ActivationEndTime,
						timeslot, meetingConfigurationAttendee.OffSet,
						meetingConfigurationAttendee.MorningTimeBreak,
						meetingConfigurationAttendee.AfternoonTimeBreak);

				populateDates();
			}
		}
	}

	/**
	 * Click listners
	 */
	private void clickListners() {
		// Only the shared back button is wired here; day rows get their listeners in
		// populateDates.
		iv_back.setOnClickListener(this);
	}

	/*
	 * Initialization db
	 */
	private void initDB() {
		// Caches the host activity for later calls, including the availability callback; the
		// database is open only around the two reads.
		activity = (MainHome_Activity) getActivity();
		activity.databaseHandler.open();
		// Both configurations are loaded for the current event whatever the TYPE, so either branch
		// of initData can use them.
		meetingConfigurationAttendee = activity.databaseHandler
				.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		meetingConfigurationGenuis = activity.databaseHandler
				.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}

	/*
	 * Populate the day time list
	 */
	private void populateDayTimeList(String startdate, String enddate,
			String startTime, String endTime, int timeslot, String offSet,
			String morningTime, String afternoonTime) {

		String hour = null;
		String min = null;

		String st;
		String en;

		try {
			// The converted start is split on the colon, so a result such as 09:30 gives starthour
			// 9 and startmin 30; a failure is only logged and leaves the previous values.
			st = UtilClass.convertfrom12hrto24hr(startTime);
			if (!UtilClass.isNullOrBlank(st)) {

				String[] meetingHrMin = st.split("\\:");
				if (meetingHrMin.length > 0) {
					hour = meetingHrMin[0];
					min = meetingHrMin[1];
				}

				starthour = Integer.parseInt(hour.toString());
				startmin = Integer.parseInt(min.toString());
			}

			en = UtilClass.convertfrom12hrto24hr(endTime);
			if (!UtilClass.isNullOrBlank(en)) {

				String[] meetingHrMin = en.split("\\:");
				if (meetingHrMin.length > 0) {
					hour = meetingHrMin[0];
					min = meetingHrMin[1];
				}

				endhour = Integer.parseInt(hour.toString());
				endmin = Integer.parseInt(min.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// When offSet is blank none of the date or slot calculation runs, and st_date, en_date
			// and timeList stay as they were.
			if (!UtilClass.isNullOrBlank(offSet)) {

				// start date
				startDateStr = startdate;

				// Split as day/month/year; the month is made zero-based for Calendar.
				String[] str_starttime = startDateStr.split("\\/");
				int sday = Integer.parseInt(str_starttime[0]);
				int smonth = Integer.parseInt(str_starttime[1]) - 1;
				int syear = Integer.parseInt(str_starttime[2]);

				// Date.toString, the HH:mm:ss parse and Calendar.getInstance below all use the JVM
				// default zone, so switching it to UTC keeps every value on the same clock until
				// tz is restored.
				TimeZone.setDefault(TimeZone.getTimeZone("UTC"));

				// Only day, month, year, hour and minute are set; seconds and milliseconds keep
				// the values of the moment the calendar was created.
				Calendar begin = Calendar.getInstance(TimeZone
						.getTimeZone("UTC"));
				begin.set(Calendar.DAY_OF_MONTH, sday);
				begin.set(Calendar.MONTH, smonth);
				begin.set(Calendar.YEAR, syear);
				begin.set(Calendar.HOUR_OF_DAY, starthour);
				begin.set(Calendar.MINUTE, startmin);

				// The offset is added in minutes and can roll the date: offset 90 on a 23:00 start
				// gives 00:30, and st_date then names the next day.
				begin.add(Calendar.MINUTE, Integer.parseInt(offSet));
				begin.getTime();
				String from = begin.getTime().toString();

				if (!UtilClass.isNullOrBlank(from)) {
					// Date.toString gives weekday, month, day, HH:mm:ss, zone and year separated
					// by spaces, so index 3 is the time and indices 1, 2 and 5 form a "MMM dd
					// yyyy" date.
					String[] splitDate = from.split("\\s+");
					if (splitDate.length > 0) {
						st_time = splitDate[3];
						st_date = splitDate[1] + " " + splitDate[2] + " "
								+ splitDate[5];
					}
				}

				// end date
				endDateStr = enddate;

				// The end is handled like the start: its date sets the last day shown and its time
				// the last slot.
				String[] str_endtime = endDateStr.split("\\/");
				int eday = Integer.parseInt(str_endtime[0]);
				int emonth = Integer.parseInt(str_endtime[1]) - 1;
				int eyear = Integer.parseInt(str_endtime[2]);

				Calendar end1 = Calendar.getInstance(TimeZone
						.getTimeZone("UTC"));

				end1.set(Calendar.DAY_OF_MONTH, eday);
				end1.set(Calendar.MONTH, emonth);
				end1.set(Calendar.YEAR, eyear);
				end1.set(Calendar.HOUR_OF_DAY, endhour);
				end1.set(Calendar.MINUTE, endmin);

				end1.add(Calendar.MINUTE, Integer.parseInt(offSet));
				end1.getTime();
				String till = end1.getTime().toString();

				if (!UtilClass.isNullOrBlank(till)) {
					String[] splitDate = till.split("\\s+");
					if (splitDate.length > 0) {
						en_time = splitDate[3];
						en_date = splitDate[1] + " " + splitDate[2] + " "
								+ splitDate[5];
					}
				}

				// Both values are reparsed as times of day only, so the slot loop compares clock
				// times on one reference day, apart from the configured dates.
				DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss",
						Locale.ENGLISH);

				Date startTimeVal, endTimeVal;
				try {
					startTimeVal = dateFormat.parse(st_time);
					endTimeVal = dateFormat.parse(en_time);
					// An end time earlier than the start belongs to the following day.
					if (endTimeVal.before(startTimeVal)) {
						endTimeVal = new Date(endTimeVal.getTime() + 24L * 60 * 60 * 1000);
					}

					SimpleDateFormat sdf = new SimpleDateFormat("hh:mma",
							Locale.ENGLISH);
					// Calendar.getInstance takes the default zone, UTC at this point, so
					// HOUR_OF_DAY matches the parsed clock time.
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(startTimeVal);

					// Defaults to hour 12 (morning) and 17 (afternoon) when no break is configured.
					// Only the hour part of each break time is used.
					String morning = "12";
					// The converted break is split on the colon, so a break that converts to 13:00
					// makes 13 the boundary hour.
					if (!UtilClass.isNullOrBlank(morningTime)) {
						morningTime = UtilClass
								.convertfrom12hrto24hr(morningTime);
						String[] breakTime = morningTime.split(":");

						if (breakTime.length > 0) {
							morning = breakTime[0];
						}
					}

					String evening = "17";
					if (!UtilClass.isNullOrBlank(afternoonTime)) {
						afternoonTime = UtilClass
								.convertfrom12hrto24hr(afternoonTime);
						evening = afternoonTime.split(":")[0];
					}

					int morningInt = Integer.parseInt(morning);
					int eveningInt = Integer.parseInt(evening);

					// When start and end are the same time, no slot is produced.
					if (calendar.getTime().before(endTimeVal)) {

						// Id of the next time slot
						int type = 0;

						// hour in 'calendar'
						int hOfDay = calendar.get(Calendar.HOUR_OF_DAY);
						// The first slot is added before the loop and always gets id 0; later
						// slots are numbered from 1 upward.
						MeetingTime meetingTime = new MeetingTime();
						meetingTime.time = sdf.format(calendar.getTime());

						// The period comes from the hour: with the defaults 12 and 17, hour 9
						// gives type 1, hour 13 type 2 and hour 18 type 3.
						if (hOfDay >= 0 && hOfDay < morningInt) {
							meetingTime.type = 1;
						} else if (hOfDay >= morningInt && hOfDay < eveningInt) {
							meetingTime.type = 2;
						} else if (hOfDay >= eveningInt && hOfDay < 24) {
							meetingTime.type = 3;
						}

						meetingTime.id = 0;
						timeList.add(meetingTime);

						type = type + 1;

						// Loop till calendar time is less 'endTimeVal'
						while (calendar.getTime().before(endTimeVal)) {
							// Each pass moves one slot forward, and a slot landing exactly on the
							// end time is still added: 09:00 to 11:00 in 30-minute steps gives
							// 09:00AM to 11:00AM, five entries with ids 0 to 4.
							calendar.add(Calendar.MINUTE, timeslot);

							if (calendar.getTime().before(endTimeVal)
									|| calendar.getTime().equals(endTimeVal)) {

								// to get hour in 'calendar'
								hOfDay = calendar.get(Calendar.HOUR_OF_DAY);
								MeetingTime meetingTime1 = new MeetingTime();
								meetingTime1.time = sdf.format(calendar
										.getTime());
								if (hOfDay >= 0 && hOfDay < morningInt) {
									meetingTime1.type = 1;
								} else if (hOfDay >= morningInt
										&& hOfDay < eveningInt) {
									meetingTime1.type = 2;
								} else if (hOfDay >= eveningInt && hOfDay < 24) {
									meetingTime1.type = 3;
								}
								meetingTime1.id = type;
								timeList.add(meetingTime1);

								type = type + 1;
							}
						}
					}
				} catch (Exception e) {
					// A parse failure is only logged; timeList keeps any slots already added.
					e.printStackTrace();
				}

				TimeZone.setDefault(tz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// start date and end date in milliseonds
		if (!UtilClass.isNullOrBlank(st_date)) {
			// Both days are parsed from "MMM dd yyyy" strings; a blank st_date leaves startDate at
			// its earlier value, 0 on first use.
			startDate = UtilClass.convertDateIntoMiliSec(st_date, "MMM dd yyyy");
		}

		if (!UtilClass.isNullOrBlank(en_date)) {
			endDate = UtilClass.convertDateIntoMiliSec(en_date, "MMM dd yyyy");
		}

		currentDate = UtilClass.currentDateInMiliSec();

		/*
		 * Start from today when the start date has already passed
		 */
		if (currentDate >= startDate) {
			// A configured start that has already passed, or a startDate of 0, makes today the
			// first day; a start in the future keeps st_date.
			startDate = currentDate;
			startDateStr = UtilClass.currentDateAsString("MMM dd yyyy");

		} else if (startDate >= currentDate) {
			startDateStr = st_date;
		}

		try {

			// The last day comes from en_date, the offset-adjusted UTC date, so an offset can move
			// the last day as well as the first.
			dateStrList = UtilClass.getAllMeetingDatesBetweenTwoDates(
					startDateStr, en_date, "MMM dd yyyy",
					"EEEE dd MMM yyyy");

			/*
			 * Check 'mMeetingDateList' static ArrayList of 'UtilClass' class.
			 * If it is not empty then add it in to 'dateList' ArrayList of this
			 * fragment. Otherwise create a 'MeetingDateTime' instance and add
			 * the date into it and then add the instance ArrayList
			 * 'mMeetingDateList' of 'UtilClass' class.
			 */
			if (UtilClass.mMeetingDateList != null && UtilClass.mMeetingDateList.size() > 0) {
				// Reusing the cached list keeps selections and availability from an earlier visit,
				// and the timeList built above is then not attached to it.
				dateList = UtilClass.mMeetingDateList;

			} else {
				for (int i = 0; i < dateStrList.size(); i++) {
					MeetingDateTime meetingDateTime = new MeetingDateTime();
					meetingDateTime.date = dateStrList.get(i);
					dateList.add(meetingDateTime);
					// Every day shares the one timeList object, so a flag changed on a slot shows
					// under all days.
					meetingDateTime.timeList = timeList;

					// Outside the reschedule flows meetingDate is null, equalsIgnoreCase returns
					// false, and no day starts selected.
					if (dateList.get(i).date.equalsIgnoreCase(meetingDate)) {
						dateList.get(i).isSelected = true;
					}
				}

				UtilClass.mMeetingDateList = dateList;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch the date availability and mark the available dates.
	 */
	private void initAvailibiltyService(String filterId) {
		// Without network the flag is cleared at once, and rows stay tappable without counts.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			MeetingDateTimeAvailabilityTask objAvailabilityMeetingTask = new MeetingDateTimeAvailabilityTask(getActivity(), false, activity.databaseHandler,
					new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							try {
								// The callback may arrive after the fragment is detached; then
								// nothing is read or redrawn, but the finally block still clears
								// the flag.
								if (MeetingDateChooserFragment.this.isAdded()) {
									activity.databaseHandler.open();
									dateTimeAvailibiltyList = activity.databaseHandler.getMeetingDateTimeAvailibilty();
									activity.databaseHandler.close();
									
									// Set even when the server reported failure, so populateDates
									// and day taps switch to availability mode.
									isAvailibiltyFetch = true;
									
									// The task reports its outcome through the static
									// UtilClass.isSuccess and message; a "0" status with a message
									// opens the dialog, whose OK button leaves this screen.
									if(!UtilClass.isNullOrBlank(UtilClass.isSuccess) && UtilClass.isSuccess.equalsIgnoreCase("0")){
										if(!UtilClass.isNullOrBlank(UtilClass.message)){
											showAvailabilityMessage(UtilClass.message);
										}
									}
									
									String date = null;
									if(dateTimeAvailibiltyList != null && dateTimeAvailibiltyList.size() > 0){
										
										// Server dates come as dd/MM/yyyy and are converted to the
										// row format before matching; server dates not in dateList
										// are ignored, and unmatched days keep their earlier
										// isAvailable value.
										for (MeetingDateTimeAvailibilty object : dateTimeAvailibiltyList) { 
											date = UtilClass.convertDateFormat(object.Date, "dd/MM/yyyy", "EEEE dd MMM yyyy");
											for (MeetingDateTime item : dateList) {
												if (item.date.equalsIgnoreCase(date)) {
													item.isAvailable = true;
													item.availbleCount = object.AvailableCount;
												}
											}
										}
									}else if(dateTimeAvailibiltyList != null){
										
										// An empty but non-null list marks every day unavailable;
										// a null list leaves the flags as they were.
										for (MeetingDateTime item : dateList) {
											item.isAvailable = false;
										}
									}
									
									// Redraws all rows so the new alpha and counts show.
									populateDates();
								}

							} catch (Exception e) {
								
							}finally {
								// Cleared on every path through the callback, including a
								// swallowed exception, so day taps are accepted again.
								isStartAvailabilityService = false;
							}
						}
					});

			// Parameters go as user id, event id and the given topic id, in that order.
			objAvailabilityMeetingTask.execute(new String[] {
					activity.util.user.userID,
					activity.util.currentevents.eventID, filterId });
		} else {
			isStartAvailabilityService = false;
		}
	}

	/**
	 * Runs the request 100 ms later through a Handler on the calling thread's looper; the flag is
	 * raised only when the runnable runs, so a tap in those first 100 ms is not blocked.
	 */
	private void availabilityUpdate() {

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isStartAvailabilityService = true;
				initAvailibiltyService(topicId);
			}
		}, 100);
	}
	
	/**
	 * Show the availability failure message in a dialog
	 */
	public void showAvailabilityMessage(String message) {
		// Each call makes a new dialog and replaces the field; the cancel button is hidden and
		// outside touches don't close it, so OK is the only way out.
		dialogError = new Dialog(activity);
		dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogError.setContentView(R.layout.custom_bluetooth_dialog);
		dialogError.setCanceledOnTouchOutside(false);

		TextView tvDialogText = (TextView) dialogError
				.findViewById(R.id.tv_dialog_text);

		tvDialogText.setText(message);

		TextView textOk = (TextView) dialogError
				.findViewById(R.id.text_ok);
		TextView textCancel = (TextView) dialogError
				.findViewById(R.id.text_cancel);
		textCancel.setVisibility(View.GONE);

		// The OK text, title and separator take the event's branding font color.
		textOk.setTextColor(activity.util.currentevents.Branding.getFont());
		textOk.setText("OK");

		TextView tvAppName = (TextView) dialogError
				.findViewById(R.id.tv_app_name);
		tvAppName.setTextColor(activity.util.currentevents.Branding.getFont());

		View vSep = dialogError.findViewById(R.id.v_sep);
		vSep.setBackgroundColor(activity.util.currentevents.Branding.getFont());

		textOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Navigation happens only if the activity is not finishing; any exception from
					// it is swallowed.
					if (dialogError != null
							&& !getActivity().isFinishing()) {
						dialogError.cancel();
						// One back step when no sub topic id or "0" was given, two steps when a
						// non-zero sub topic id was passed.
						if(!UtilClass.isNullOrBlank(subTopicID)) {
							if(subTopicID.equalsIgnoreCase("0")) {
								activity.onBackPressed();
							} else {
								activity.onBackPressed();
								activity.onBackPressed();
							}
						} else {
							activity.onBackPressed();
						}
					}
				} catch (Exception e) {

				}
			}
		});
		dialogError.show();
	}

	/*
	 * Add all 'MeetingDateTime' in view
	 */
	private void populateDates() {
		// Rows are rebuilt from scratch on every call, so it can run again after availability or
		// selection changes.
		row_layout_day.removeAllViews();
		for (int i = 0; i < dateList.size(); i++) {

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = inflater.inflate(R.layout.row_meeting_day_chooser, null);

			TextView tvWeek = (TextView) v.findViewById(R.id.tv_week);
			TextView tvDate = (TextView) v.findViewById(R.id.tv_date);
			TextView tvAvailable = (TextView) v.findViewById(R.id.tv_available);
			// Default text, replaced below depending on TYPE and on whether availability was
			// fetched.
			tvAvailable.setText("0 available");

			// The display string splits as weekday, day, month, year; the first line shows weekday
			// and month, the second the day number.
			String[] splitDate = dateList.get(i).date.split("\\s+");
			tvWeek.setText(splitDate[0] + ", " + splitDate[2]);
			tvDate.setText(splitDate[1]);
			
			// The tag holds the list index so the click handler can find its MeetingDateTime.
			v.setTag(i);
			GradientDrawable gd = new GradientDrawable();

			gd.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
			gd.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
					ContextCompat.getColor(getContext(), R.color.gray48));
			gd.setColor(ContextCompat.getColor(getContext(), R.color.white));
			
			// Below Jelly Bean the rounded background is left unset.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				v.setBackground(gd);
			}
			
			// Attendee rows show no count, since those flows never fetch availability.
			if(type.equalsIgnoreCase("Attendee") || type.equalsIgnoreCase("Reschedule_Attendee")){
				tvAvailable.setText("");
			}

			// After a fetch, unavailable days are drawn at half opacity with "0 available";
			// available days show the server count.
			if (isAvailibiltyFetch) {
				if (dateList.get(i).isAvailable) {
					v.setAlpha(1f);
					tvAvailable.setText(dateList.get(i).availbleCount + " available");
				} else {
					v.setAlpha(0.5f);
					tvAvailable.setText("0 available");
				}
			}
			
			// Highlight the selected day
			if (dateList.get(i).isSelected) {
				// The selected day replaces the gray outline with a filled background in the
				// event's icon color and white text.
				GradientDrawable gd1 = new GradientDrawable();

				gd1.setCornerRadius(getResources().getDimension(
						R.dimen.curve_size));
				/*
				 * Set color
				 */
				gd1.setColor(activity.util.currentevents.Branding.getIconback());

				tvWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
				tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
				tvAvailable.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					v.setBackground(gd1);
				}
			}

			/*
			 * Handle click listener for week
			 */
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// Taps are ignored while the request is pending; after a fetch only days
					// marked available go on, and before any fetch every day does.
					MeetingDateTime dateTime = dateList.get(position);

					// If service is not in progress, it will continue furcher
					if (!isStartAvailabilityService) {
						
						// If availibilty is fetched form server than check on
						// date it is available it will ruan furcher.
						if (isAvailibiltyFetch) {
							if (dateTime.isAvailable) {
								// Date clickable
								dataSubmit(position, dateTime);
							}
						} else {
							// Data clickable.
							dataSubmit(position, dateTime);
						}
					}
				}
			});

			row_layout_day.addView(v);

		}
	}

	/**
	 * Data submit to the next fragment.
	 */
	private void dataSubmit(int position, MeetingDateTime dateTime) {

		// Clears isSelected on every day, sets it on the tapped one, stores the list in the static
		// cache and opens the next screen by type; after the loop meetingList is the last day's
		// timeList, which for lists built here is the one shared slot list.
		ArrayList<MeetingTime> meetingList = new ArrayList<MeetingTime>();
		
		
		for (MeetingDateTime item : dateList) {
			item.isSelected = false;
			meetingList = item.timeList;
		}

		// TYPE, the row's display date and its index in dateList go to every next screen.
		Bundle bundle = new Bundle();
		bundle.putString("TYPE", type);
		bundle.putString("date", dateTime.date);
		bundle.putInt("position", position);
		// ENDTIME is the offset-adjusted UTC end time in HH:mm:ss form.
		bundle.putString("ENDTIME", en_time);

		dateTime.isSelected = true;
		/*
		 * Add the list in to static ArrayList
		 */
		UtilClass.mMeetingDateList = dateList;

		if (type.equalsIgnoreCase("Expert")) {

			// The static time-availability list is emptied before the time screen opens.
			UtilClass.mMeetingTimeAvailibiltyList.clear();

			bundle.putString("TOPICID", topicId);
			bundle.putString("SUBTOPICID", subTopicID);
			bundle.putBoolean("AVAILIBILITY_FETCH", isAvailibiltyFetch);
			bundle.putBoolean("is_genuis", true);
			MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();

			// On tablets the arguments are set on the fragment and it is added through
			// startTabletListFragmentAdd; on phones the bundle is handed to startFragment.
			if (((MainHome_Activity) getActivity()).util.isTablet) {
				meetingTimeChooserFragment.setArguments(bundle);
				activity.util.startTabletListFragmentAdd(
						((MainHome_Activity) getActivity()),
						meetingTimeChooserFragment,
						"meetingTimeChooserFragment", false, null, null);
			} else {
				activity.util.startFragment(this, meetingTimeChooserFragment,
						"meetingTimeChooserFragment", bundle);
			}

		} else if (type.equalsIgnoreCase("Reschedule_Expert")) {

			/*
			 * Reset the time click state
			 */
			UtilClass.IS_TIME_CLICK = false;

			/*
			 * 'is_genuis' tells MeetingTimeChooserFragment that the meeting is
			 * with an expert.
			 */
			bundle.putBoolean("is_genuis", true);
			UtilClass.mMeetingTimeAvailibiltyList.clear();
			bundle.putBoolean("AVAILIBILITY_FETCH", isAvailibiltyFetch);

			/*
			 * Check selected all selected value to false
			 */
			for (MeetingTime item : meetingList) {
				// Slot selections are cleared so the time screen opens with nothing chosen.
				item.isSelected = false;
			}

			MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();

			if (((MainHome_Activity) getActivity()).util.isTablet) {
				meetingTimeChooserFragment.setArguments(bundle);
				activity.util.startTabletListFragmentAdd(
						((MainHome_Activity) getActivity()),
						meetingTimeChooserFragment,
						"meetingTimeChooserFragment", false, null, null);
			} else {
				activity.util.startFragment(this, meetingTimeChooserFragment,
						"meetingTimeChooserFragment", bundle);
			}

		} else if (type.equalsIgnoreCase("Attendee")) {
			// for attendee

			if (meetingConfigurationAttendee.TimeSlot.trim().equalsIgnoreCase(
					"0")) {

				// A TimeSlot of "0" sends attendees to MeetingStartTimeChooserFragment without an
				// is_genuis flag; other values use the slot grid with is_genuis false.
				MeetingStartTimeChooserFragment meetingStartTimeChooserFragment = new MeetingStartTimeChooserFragment();

				if (((MainHome_Activity) getActivity()).util.isTablet) {
					meetingStartTimeChooserFragment.setArguments(bundle);
					activity.util.startTabletListFragmentAdd(
							((MainHome_Activity) getActivity()),
							meetingStartTimeChooserFragment,
							"meetingStartTimeChooserFragment", false, null,
							null);
				} else {
					activity.util.startFragment(this,
							meetingStartTimeChooserFragment,
							"meetingStartTimeChooserFragment", bundle);
				}

			} else {
				/*
				 * 'is_genuis' tells MeetingTimeChooserFragment that the
				 * meeting is with an attendee.
				 */
				bundle.putBoolean("is_genuis", false);
				MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();

				if (((MainHome_Activity) getActivity()).util.isTablet) {
					meetingTimeChooserFragment.setArguments(bundle);
					activity.util.startTabletListFragmentAdd(
							((MainHome_Activity) getActivity()),
							meetingTimeChooserFragment,
							"meetingTimeChooserFragment", false, null, null);
				} else {
					activity.util.startFragment(this, meetingTimeChooserFragment,
							"meetingTimeChooserFragment", bundle);
				}
			}

		} else if (type.equalsIgnoreCase("Reschedule_Attendee")) {

			// With a TimeSlot of "0" the start and end click flags and both per-slot selections
			// are reset before the start-time screen opens.
			if (meetingConfigurationAttendee.TimeSlot.trim().equalsIgnoreCase(
					"0")) {

				/*
				 * Reset the start and end time click state
				 */
				UtilClass.IS_START_TIME_CLICK = false;
				UtilClass.IS__END_TIME_CLICK = false;

				/*
				 * Check selected all selected value to false
				 */
				for (MeetingTime item : meetingList) {
					item.isStartSelected = false;
					item.isEndeSelected = false;
				}

				MeetingStartTimeChooserFragment meetingStartTimeChooserFragment = new MeetingStartTimeChooserFragment();

				if (((MainHome_Activity) getActivity()).util.isTablet) {
					meetingStartTimeChooserFragment.setArguments(bundle);
					activity.util.startTabletListFragmentAdd(
							((MainHome_Activity) getActivity()),
							meetingStartTimeChooserFragment,
							"meetingStartTimeChooserFragment", false, null,
							null);
				} else {
					activity.util.startFragment(this,
							meetingStartTimeChooserFragment,
							"meetingStartTimeChooserFragment", bundle);
				}

			} else {
				/*
				 * 'is_genuis' tells MeetingTimeChooserFragment that the
				 * meeting is with an attendee.
				 */
				bundle.putBoolean("is_genuis", false);
				/*
				 * Reset the time click state
				 */
				UtilClass.IS_TIME_CLICK = false;

				/*
				 * Check selected all selected value to false
				 */
				for (MeetingTime item : meetingList) {
					item.isSelected = false;
				}

				MeetingTimeChooserFragment meetingTimeChooserFragment = new MeetingTimeChooserFragment();

				if (((MainHome_Activity) getActivity()).util.isTablet) {
					meetingTimeChooserFragment.setArguments(bundle);
					activity.util.startTabletListFragmentAdd(
							((MainHome_Activity) getActivity()),
							meetingTimeChooserFragment,
							"meetingTimeChooserFragment", false, null, null);
				} else {
					activity.util.startFragment(this, meetingTimeChooserFragment,
							"meetingTimeChooserFragment", bundle);
				}
			}
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// While this screen shows, the shared home button becomes a back button and the banner and
		// footer are hidden.
		iv_back.setImageResource(R.drawable.back);
		iv_back.setContentDescription("Back");
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Restores the home icon and footer, and shows the banner only when UtilClass.isShowBanner
		// is set.
		iv_back.setImageResource(R.drawable.home);
		iv_back.setContentDescription("Menu");
		if (UtilClass.isShowBanner) {
			include_banner.setVisibility(View.VISIBLE);
		} else {
			include_banner.setVisibility(View.GONE);
		}

		include_footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// btn_home is the shared header button, which acts as back while this screen is visible.
		if (id == R.id.btn_home) {
			activity.onBackPressed();
		} 
	}

	/**
	 * Required by ChangeBrand; the colors here come from populateDates and the dialog instead.
	 */
	@Override
	public void branding(View v) {

	}
}
