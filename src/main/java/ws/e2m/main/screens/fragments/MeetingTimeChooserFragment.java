/*
 * Lets the user pick a meeting time slot for one day, grouped into morning, afternoon and evening
 * tabs, then opens the next booking or rescheduling screen with the chosen date and time.
 * onCreateView binds views and loads the event's meeting configuration. It then builds the day's
 * slots, either from a stored availability record through populateTimeList or from a day taken out
 * of the shared UtilClass.mMeetingDateList. tabAvailibility re-enables the tabs that have slots
 * and picks the starting tab. populateDummyTimes turns that tab's slots into "start - end" ranges,
 * and populateTimes draws them as tappable rows; tapping a row marks the slot selected in
 * mMeetingTimelist and navigates through dataSubmit.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingDateTime;
import ws.e2m.main.models.MeetingDateTimeAvailibilty;
import ws.e2m.main.models.MeetingTime;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingTimeChooserFragment extends Fragment implements OnClickListener, ChangeBrand {
	private View vw_root;
	private ImageView iv_back,iv_done;
	private TextView tv_heading,tv_header,tv_morning,tv_afternoon,tv_evening;
private View vw_divider_1,vw_divider_2;
	private RowLayoutFilter row_layout_time;
	private ScrollView sv_row_layout_time;
	private RelativeLayout include_banner,rl_header,rl_no_result;
	private LinearLayout include_footer,ll_tab_bar;
	private boolean is_genuis;
	private GradientDrawable shape;
	/**
	 * starthour, startmin, endhour and endmin hold the 24-hour day start and end parsed by
	 * populateTimeList; timeSlot is the slot length in minutes, set while computing the end of a
	 * tab's last range.
	 */
	private int position, timeSlot,starthour,startmin,endhour,endmin; 
	private MeetingDateTime mMeetingDateTime;
	/**
	 * Each MeetingTime in mMeetingTimelist holds one start time ("hh:mma"), a tab type of 1, 2 or
	 * 3, an id, and isSelected and isAvailable flags. mMorningList holds the slots of whichever
	 * tab is shown, whatever the tab.
	 */
	private ArrayList<MeetingTime> timeList,mMeetingTimelist,mMorningList;
	private MainHome_Activity activity;
	/**
	 * date is the heading date in the event's date format, and it is sent on as part of DATE_TIME.
	 * time is the range string of the selected row, written by populateTimes. meetingTime is the
	 * current meeting's "start - end" when rescheduling. en_time and endTime are day ends in
	 * "HH:mm:ss" form.
	 */
	private String type,date,time,en_date,st_date,en_time,st_time,meetingTime,startDateStr,endDateStr,endTime;
	/**
	 * 1 is morning, 2 afternoon and 3 evening, matching MeetingTime.type; tabAvailibility may
	 * change it before the first render.
	 */
	private int selectedTab=1;
	
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	private MeetingConfigurationGenuis meetingConfigurationGenuis;
	/**
	 * Chooses the slot source: true builds slots from the stored availability for the date, false
	 * takes them from UtilClass.mMeetingDateList at the passed position.
	 */
	private boolean isAvailibiltyFetch=false;
	private MeetingDateTimeAvailibilty meetingDateTimeAvailibilty;
	private String topicId,subTopicID;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The host must be MainHome_Activity, because its database handler, util, currentMeeting
		// and header views are used throughout; any other host fails this cast.
		activity = (MainHome_Activity) getActivity();
		Configuration configuration = getActivity().getResources().getConfiguration();
		activity.adjustFontScale(configuration);
		vw_root = inflater.inflate(R.layout.fragment_meeting_time_chooser, container, false);
		initUI();
		// initDB must run before initData, which reads meetingConfigurationGenuis for the tab
		// names, header, break hours and slot length.
		initDB();
		// setOnClickListener also makes each tab clickable, so tabVisibility has to run after it
		// for its setClickable(false) to take effect.
		clickListners();
		// All tabs are dimmed and disabled first, so that only the tabs tabAvailibility finds
		// slots for inside initData become usable.
		tabVisibility();
		initData();
		// Runs after initData because tabAvailibility may have moved selectedTab off its default
		// of 1.
		brandingPerTab(selectedTab);

		branding(vw_root);
		return vw_root;
	}
	
	private void initUI(){
			// The back, heading, done, banner and footer views belong to the activity's shared
			// layout and are looked up there; the rest come from vw_root, so this must follow
			// inflation.
			iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
			tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		 ll_tab_bar=(LinearLayout) vw_root.findViewById(R.id.ll_tab_bar);
		 tv_morning= (TextView) vw_root.findViewById(R.id.tv_morning);
		 tv_afternoon= (TextView) vw_root.findViewById(R.id.tv_afternoon);
		 tv_evening= (TextView) vw_root.findViewById(R.id.tv_evening);
		vw_divider_1=vw_root.findViewById(R.id.vw_divider_1);
		vw_divider_2=vw_root.findViewById(R.id.vw_divider_2);

		iv_done = (ImageView) getActivity().findViewById(R.id.btn_right);
		iv_done.setContentDescription("Set time");
		iv_done.setImageResource(R.drawable.done);
		tv_header = (TextView) vw_root.findViewById(R.id.tv_header);
		row_layout_time = (RowLayoutFilter) vw_root.findViewById(R.id.row_layout_time);
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		sv_row_layout_time = (ScrollView) vw_root.findViewById(R.id.sv_row_layout_time);
		rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);

		LinearLayout ll_main_meeting_time_chooser = (LinearLayout) vw_root.findViewById(R.id.ll_main_meeting_time_chooser);
		activity.setBackground(ll_main_meeting_time_chooser);

	}
	
	private void initData(){
		timeList = new ArrayList<MeetingTime>();

		if(meetingConfigurationGenuis!=null) {
			// TimeTabNames must hold at least three comma-separated names, one for each tab; fewer
			// would throw on the index lookups.
			String[] strings = meetingConfigurationGenuis.TimeTabNames.split(",");
			tv_morning.setText(strings[0]);
			tv_afternoon.setText(strings[1]);
			tv_evening.setText(strings[2]);
		}
		shape=new GradientDrawable();
		// Outlines the whole tab bar in the event's brand colour; the selected tab is filled with
		// the same colour by brandingPerTab.
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), activity.util.currentevents.Branding.getIconback());
		// View.setBackground exists only from API 16, so on older devices the tab bar keeps its
		// layout background.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			ll_tab_bar.setBackground(shape);

		}

		// The header is set only when meetingConfigurationGenuis exists for the event.
		if(meetingConfigurationGenuis!=null) {
			tv_header.setText("Choose Time Slot ("+UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName)+") ");
		}
		Bundle bundle = getArguments();
		if(bundle!=null){
			if(bundle.containsKey("TYPE")){
				type = bundle.getString("TYPE");
				// Builds "start - end" in the same shape as the range strings from
				// populateDummyTimes, so the current meeting's row can be matched and preselected.
				if(type.equalsIgnoreCase("Reschedule_Expert")){
					meetingTime=activity.currentMeeting.MeetingStartTime+" - "+activity.currentMeeting.MeetingEndTime;
				}else if(type.equalsIgnoreCase("Reschedule_Attendee")){
					meetingTime=activity.currentMeeting.MeetingStartTime+" - "+activity.currentMeeting.MeetingEndTime;


				}
				if(type.equalsIgnoreCase("Expert")){
					// Both TOPICID and SUBTOPICID must be present for either to be read; they are
					// passed on to the expert setup screen in dataSubmit.
					if(bundle.containsKey("TOPICID")){
					if(bundle.containsKey("SUBTOPICID")){
						 topicId = bundle.getString("TOPICID");
						 subTopicID=bundle.getString("SUBTOPICID");

					}

				}
				}
				// The availability flag is read only for the two expert types, so the other types
				// always take the date-list path below.
				if(type.equalsIgnoreCase("Expert")||type.equalsIgnoreCase("Reschedule_Expert")){
					if(bundle.containsKey("AVAILIBILITY_FETCH")){
						isAvailibiltyFetch= bundle.getBoolean("AVAILIBILITY_FETCH");

					}
				}

			}
			if(bundle.containsKey("date")){
			String strDate=bundle.getString("date");
			// Only the part before the first comma is used. It is parsed as "EEEE dd MMM yyyy" and
			// reformatted to the event's date format for the heading and DATE_TIME.
			String[] strings = strDate.split(",");
			date=strings[0];
			date= UtilClass.convertDateformat(date,"EEEE dd MMM yyyy",
					activity.util.currentevents.dateFormat);
				String[] strings1 = bundle.getString("date").split("\\s+");
				tv_heading.setText(date);
			}
			if(bundle.containsKey("ENDTIME")){
				// ENDTIME must be in "HH:mm:ss" form, because populateDummyTimes parses it with
				// that pattern to size the last range when not using availability.
				endTime = bundle.getString("ENDTIME");

			}
			if(bundle.containsKey("is_genuis")){
				is_genuis = bundle.getBoolean("is_genuis");
			}

		}
		if(isAvailibiltyFetch){
			// Time Slot from Availibility
			activity.databaseHandler.open();
			// The date goes back to dd/MM/yyyy for the lookup; Date from the returned record must
			// keep the day/month/year slash form that populateTimeList splits on.
			meetingDateTimeAvailibilty=activity.databaseHandler.getMeetingTimeAvailibiltyPerDate(UtilClass.convertDateformat(date,
					activity.util.currentevents.dateFormat,
					"dd/MM/yyyy"));
			activity.databaseHandler.close();

			// TimeSlot must parse as an integer number of minutes; the morning and afternoon break
			// times from the genius configuration decide which tab each slot lands in.
			populateTimeList(meetingDateTimeAvailibilty.Date,meetingDateTimeAvailibilty.StartTime,meetingDateTimeAvailibilty.EndTime
					,Integer.parseInt(meetingDateTimeAvailibilty.TimeSlot),
					meetingConfigurationGenuis.MorningTimeBreak,meetingConfigurationGenuis.AfternoonTimeBreak);


			mMeetingTimelist=timeList;
			// A non-empty cached list replaces the freshly built one, so the same slot objects,
			// and any isSelected flags on them, carry over to a new instance of this screen.
			// Otherwise the new list becomes the cache.
			if(UtilClass.mMeetingTimeAvailibiltyList!=null &&
					UtilClass.mMeetingTimeAvailibiltyList.size()>0){
			mMeetingTimelist=UtilClass.mMeetingTimeAvailibiltyList;
			}else{
				UtilClass.mMeetingTimeAvailibiltyList=mMeetingTimelist;
			}

			// tabAvailibility must run before populateDummyTimes because it decides which tab's
			// rows are built.
			tabAvailibility();
			populateDummyTimes();



		}else {
			if (bundle != null) {
				if (bundle.containsKey("position")) {
					position = bundle.getInt("position");
					// position must index into the shared date list; if it does not, nothing is
					// rendered and mMeetingTimelist stays null.
					if (UtilClass.mMeetingDateList != null && UtilClass.mMeetingDateList.size() >= position + 1) {
						mMeetingDateTime = UtilClass.mMeetingDateList.get(position);
						mMeetingTimelist = mMeetingDateTime.timeList;
						tabAvailibility();

						populateDummyTimes();


					}
				}
			}
		}

	}
	/**
	 * Builds timeList with one slot every `time` minutes from the day's start to its end, each
	 * typed by the break hours. For example, a start of 09:00AM, an end of 11:00AM and a time of
	 * 30 give 09:00AM (id 0), 09:30AM (1), 10:00AM (2), 10:30AM (3), and 11:00AM (4) when the step
	 * lands exactly on the end.
	 */
	private  void populateTimeList(String strdate,String strstarttime,String strendtime,int time,String morningBreak,String afternoonBreak)
	{

		try {
			// Each 12-hour time is turned into "HH:mm..." and split on ':'. If parsing fails, the
			// exception is printed and the hour and minute fields keep their earlier values.
			String starttime24 = UtilClass.convert12hrto24hr(strstarttime);
			if(!UtilClass.isNullOrBlank(starttime24)){
				String[] strings = starttime24.split("\\:");
				String sthour=null,stmin=null;
				if(strings.length>0){

					sthour=strings[0];
					stmin=strings[1];

				}
				starthour=Integer.parseInt(sthour.toString());
				startmin=Integer.parseInt(stmin.toString());
			}

			String endtime24=UtilClass.convert12hrto24hr(strendtime);
				if(!UtilClass.isNullOrBlank(endtime24)){
				String[] strings1 = endtime24.split("\\:");
				String endhours=null,endmins=null;
				if(strings1.length>0){
					endhours=strings1[0];
					endmins=strings1[1];
				}
				endhour=Integer.parseInt(endhours.toString());
				endmin=Integer.parseInt(endmins.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		try
		{
			startDateStr = strdate ;

		// strdate must be day/month/year with '/' separators; the month is reduced by one because
		// Calendar months start at 0.
		String[] strings = startDateStr.split("\\/");
		int selectedstartDay = Integer.parseInt(strings[0]);
		int selectedstartMonth = Integer.parseInt(strings[1]) - 1;
		int selectedstartYear = Integer.parseInt(strings[2]);


		// Only date, hour and minute are overwritten, so the other fields keep the values
		// getInstance gave the calendar.
		Calendar startcal = Calendar.getInstance();
		startcal.set(Calendar.DATE, selectedstartDay);
		startcal.set(Calendar.MONTH, selectedstartMonth);
		startcal.set(Calendar.YEAR, selectedstartYear);
		startcal.set(Calendar.HOUR_OF_DAY, starthour);
		startcal.set(Calendar.MINUTE, startmin);

		Date date =startcal.getTime();
		String strStartDate = startcal.getTime().toString();



		// Date.toString(): day-of-week, month, day, time, zone, year
		if(!UtilClass.isNullOrBlank(strStartDate)) {
			String[] strings1 = strStartDate.split("\\s+");
			if (strings1.length > 0) {
				// Index 3 of the Date.toString text is the HH:mm:ss time-of-day, which is parsed
				// again below.
				st_time = strings1[3];
				st_date=strings1[1]+" "+strings1[2]+" "+strings1[5];
			}
		}
		endDateStr=strdate;
		String[] endstring = endDateStr.split("\\/");
		int selectedEndDay = Integer.parseInt(endstring[0]);
		int selectedEndMonth = Integer.parseInt(endstring[1]) - 1;
		int selectedEndYear = Integer.parseInt(endstring[2]);


		Calendar endcal = Calendar.getInstance();
		endcal.set(Calendar.DATE, selectedEndDay);
		endcal.set(Calendar.MONTH, selectedEndMonth);
		endcal.set(Calendar.YEAR, selectedEndYear);
		endcal.set(Calendar.HOUR_OF_DAY, endhour);
		endcal.set(Calendar.MINUTE, endmin);

		Date date2 = endcal.getTime();
		String endstartDate = endcal.getTime().toString();

		if(!UtilClass.isNullOrBlank(endstartDate)) {
			String[] strings2 = endstartDate.split("\\s+");
			if (strings2.length > 0) {
				en_time = strings2[3];
				en_date=strings2[1]+" "+strings2[2]+" "+strings2[5];
			}
		}
			SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss",Locale.ENGLISH);
			try {
				// Parsing just the time-of-day puts start and end on the same base date, so the
				// comparisons below compare times of day only.
				Date strtDate = inputFormat.parse(st_time);
				Date endDate = inputFormat.parse(en_time);

				SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mma",Locale.ENGLISH);
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mma",Locale.ENGLISH);

				Calendar cal = Calendar.getInstance();
				cal.setTime(strtDate);
				// The morning tab ends at hour 12 unless a break is set. Only the break's hour is
				// used: with "11:30AM" the limit becomes 11, so a 11:00AM slot goes to the
				// afternoon.
				int morningEndHour=Integer.parseInt("12");
				if(!UtilClass.isNullOrBlank(morningBreak)){
					String time24h= UtilClass.convertfrom12hrto24hr(morningBreak);
					String[] strings2 = time24h.split(":");
					morningEndHour=Integer.parseInt(strings2[0]);
				}
			int AfternoonEndHour=Integer.parseInt("17");

				// The default of 17 is kept unless an afternoon break is configured.
				if(!UtilClass.isNullOrBlank(afternoonBreak)){
					AfternoonEndHour=Integer.parseInt(UtilClass.convertfrom12hrto24hr(afternoonBreak).split(":")[0]);
				}
				// The first slot gets id 0 and the loop numbers the rest from 1, so each id equals
				// the slot's position in timeList; the row click handler in populateTimes relies
				// on this when it looks slots up by id.
				int i=1;


				// If the start is not before the end, no slot is added and the list stays empty,
				// which later shows the no-result view.
				if (cal.getTime().before(endDate)) {
					int hour_of_day=cal.get(Calendar.HOUR_OF_DAY);
					MeetingTime meetingTime = new MeetingTime();
					meetingTime.time= outputFormat.format(cal.getTime());
					// Every hour from 0 to 23 falls into exactly one of the three branches. With
					// limits 12 and 17, 11:30AM is type 1, 12:00PM type 2 and 05:00PM type 3.
					if (hour_of_day >= 0 && hour_of_day < morningEndHour) {

						meetingTime.type=1;

					} else if (hour_of_day >= morningEndHour && hour_of_day < AfternoonEndHour) {

						meetingTime.type=2;
					}

					else if (hour_of_day >= AfternoonEndHour && hour_of_day < 24) {

						meetingTime.type=3;
					}

					meetingTime.id =0;


					timeList.add(meetingTime);

					// Steps forward before adding, so the start slot is not duplicated; the loop
					// stops once the calendar reaches or passes the end.
					while (cal.getTime().before(endDate))
					{
						cal.add(Calendar.MINUTE, time);
						int hour_of_day1=cal.get(Calendar.HOUR_OF_DAY);

						// The equals test keeps a slot that lands exactly on the day end, such as
						// 11:00AM in the example above; a step that overshoots the end is dropped.
						if (cal.getTime().before(endDate) || cal.getTime().equals(endDate)) {
							MeetingTime meetingTime1 = new MeetingTime();


							meetingTime1.time=sdf.format(cal.getTime());
							if (hour_of_day1 >= 0 && hour_of_day1 < morningEndHour) {

								meetingTime1.type=1;
							} else if (hour_of_day1 >= morningEndHour && hour_of_day1 < AfternoonEndHour) {

								meetingTime1.type=2;
							}
							else if (hour_of_day1 >= AfternoonEndHour && hour_of_day1 < 24) {

								meetingTime1.type=3;
							}

							meetingTime1.id = i;

							timeList.add(meetingTime1);
							i++;

						}
					}

				}



			} catch (Exception e) {
				e.printStackTrace();
			}


		}catch(Exception e){
		e.printStackTrace();
		}

	}
	
	/**
	 * Fills the chosen tab with the brand colour and white text and resets the other two to white
	 * with black text; any value other than 1 to 3 changes nothing.
	 */
	private void brandingPerTab(int selectedTab){
		switch (selectedTab) {
			case 1:
				tv_morning.setBackgroundColor(activity.util.currentevents.Branding.getIconback());

				tv_morning.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
				tv_afternoon.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
				tv_evening.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
				tv_afternoon.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
				tv_evening.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));


				break;
			case 2:

			tv_morning.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
			tv_afternoon.setBackgroundColor(activity.util.currentevents.Branding.getIconback());


				tv_afternoon.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
				tv_morning.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
				tv_evening.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
				tv_evening.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
				break;
			case 3:


				tv_morning.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
				tv_afternoon.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
				tv_evening.setBackgroundColor(activity.util.currentevents.Branding.getIconback());


				tv_afternoon.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
				tv_morning.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
				tv_evening.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
				break;
		}

	}



	
	private void clickListners(){
		iv_back.setOnClickListener(this);
		iv_done.setOnClickListener(this);
		// Each tab tap sets selectedTab, recolours the tabs and rebuilds the rows for that tab.
		tv_morning.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab=1;

				brandingPerTab(selectedTab);
				populateDummyTimes();

			}
		});
		tv_afternoon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab=2;
				brandingPerTab(selectedTab);
				populateDummyTimes();


			}
		});
		tv_evening.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTab=3;
				brandingPerTab(selectedTab);
				populateDummyTimes();

			}
		});
	}
	/**
	 * Loads the attendee and genius meeting configurations for the current event, opening and
	 * closing the database around the reads.
	 */
	private void initDB() {
		activity = (MainHome_Activity) getActivity();
		activity.databaseHandler.open();
		meetingConfigurationAttendee = activity.databaseHandler
				.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		meetingConfigurationGenuis = activity.databaseHandler
				.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}
	
	/**
	 * Clears every slot's selection, but only when a date-list day was loaded, since
	 * mMeetingDateTime is set only on that path.
	 */
	private void resetSelectedTimeList() {
		if(mMeetingDateTime!=null && mMeetingTimelist!=null &&
				mMeetingTimelist.size()>0)
				{
			for (MeetingTime time : mMeetingTimelist){
				time.isSelected=false;

			}
		}
	}
	
	/**
	 * Turns the current tab's slots into displayed "start - end" ranges and renders them, or shows
	 * the no-result view when none are left. The three switch cases differ only in the slot type
	 * they filter on.
	 */
	private void populateDummyTimes() {
		ArrayList<MeetingTime> times = new ArrayList<>();

		 mMorningList = new ArrayList<>();
		switch(selectedTab) {
			case 1:
				mMorningList.clear();
				for (MeetingTime time : mMeetingTimelist) {
					if (time.type == 1) { // Morning
						mMorningList.add(time);
					}
				}

				// Shown ranges are built on copies so the stored slots keep their start times
				List<MeetingTime> morningCopies = new ArrayList<>(mMorningList.size());
				for (MeetingTime time : mMorningList) {
					try {
						morningCopies.add((MeetingTime) time.clone());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}

				// Every slot except the last runs from its own start to the next slot's start, for
				// example "09:00AM - 09:30AM".
				for (int i = 0; i < morningCopies.size(); i++) {
					MeetingTime timeMorning = morningCopies.get(i);

					// The last slot has no successor, so its end is its start plus the slot
					// length, and it is shown only if that end is strictly before the day end.
					// With slots up to 11:00AM, a 30-minute length and a day end of 11:00, 11:00AM
					// + 30 = 11:30AM is not before the end, so that slot is dropped.
					if (i == morningCopies.size() - 1) {
						String str = morningCopies.get(i).time;
						SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
						SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
						Date endTime = null;
						Date startTime = null;
						try {
							// Both values are parsed as bare times of day, so the before test
							// compares times only.
							startTime = outputFormat.parse(str);

							if (isAvailibiltyFetch) { //Time Slot from Availibility
								endTime = timeFormat.parse(en_time);

							} else {
								endTime = timeFormat.parse(this.endTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

						Calendar startCal = Calendar.getInstance();
						startCal.setTime(startTime);
						Calendar endCal = Calendar.getInstance();


						endCal.setTime(endTime);
						// The slot length comes from the availability record if one is in use,
						// otherwise from the genius configuration when is_genuis is set, and
						// otherwise from the attendee configuration.
						if (isAvailibiltyFetch) {
							timeSlot = Integer.parseInt(meetingDateTimeAvailibilty.TimeSlot);

						} else {
							if (is_genuis) {
								timeSlot = Integer.parseInt(meetingConfigurationGenuis.TimeSlot);

							} else {
								timeSlot = Integer.parseInt(meetingConfigurationAttendee.TimeSlot);

							}
						}
						startCal.add(Calendar.MINUTE, timeSlot);

						String str_time = outputFormat.format(startCal.getTime());
						if (startCal.getTime().before(endTime)) {
							timeMorning.time = morningCopies.get(i).time + " - " + str_time;

							times.add(timeMorning);
						}
					} else {
						timeMorning.time = morningCopies.get(i).time + " - " + morningCopies.get(i + 1).time;
						times.add(timeMorning);
					}
					// Before the user has tapped any slot, the range equal to the current
					// meeting's "start - end" is preselected; once IS_TIME_CLICK is set, this no
					// longer applies.
					if (type.equalsIgnoreCase("Reschedule_Expert")||
							type.equalsIgnoreCase("Reschedule_Attendee")) {
						if(!UtilClass.IS_TIME_CLICK) {
							if (timeMorning.time.equalsIgnoreCase(meetingTime)) {
								timeMorning.isSelected = true;

							}
						}

					}
					if(isAvailibiltyFetch) {


							// DisableTimeSlots is a comma-separated list of slot ids; blank
							// entries are skipped. A match marks the copy, which is the same
							// object already added to times, so its row is dimmed and gets no
							// click listener.
							String[] slots = meetingDateTimeAvailibilty.DisableTimeSlots.split(",");
							for (int k = 0; k < slots.length; k++) {
								if(!UtilClass.isNullOrBlank(slots[k]))
								{
								int timeId = Integer.parseInt(slots[k]);

								if (timeId == morningCopies.get(i).id) {
									morningCopies.get(i).isAvailable = false;

								}

						}

					}
				}


			}
				break;
			// Same steps as the morning case, for slots of type 2.
			case 2:
				mMorningList.clear();
				for (MeetingTime time : mMeetingTimelist) {
					if (time.type == 2) { // Afternoon
						mMorningList.add(time);
					}
				}

				List<MeetingTime> afternoonCopies = new ArrayList<>(mMorningList.size());
				for (MeetingTime time : mMorningList) {
					try {
						afternoonCopies.add((MeetingTime) time.clone());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}

				for (int i = 0; i < afternoonCopies.size(); i++) {
					MeetingTime timeMorning = afternoonCopies.get(i);

					if (i == afternoonCopies.size() - 1) {
						String str = afternoonCopies.get(i).time;
						SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
						SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
						Date endTime = null;
						Date startTime = null;
						try {
							startTime = outputFormat.parse(str);

							if (isAvailibiltyFetch) { //Time Slot from Availibility
								endTime = timeFormat.parse(en_time);

							} else {
								endTime = timeFormat.parse(this.endTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

						Calendar startCal = Calendar.getInstance();
						startCal.setTime(startTime);
						Calendar endCal = Calendar.getInstance();


						endCal.setTime(endTime);
						if (isAvailibiltyFetch) {
							timeSlot = Integer.parseInt(meetingDateTimeAvailibilty.TimeSlot);

						} else {
							if (is_genuis) {
								timeSlot = Integer.parseInt(meetingConfigurationGenuis.TimeSlot);

							} else {
								timeSlot = Integer.parseInt(meetingConfigurationAttendee.TimeSlot);

							}
						}
						startCal.add(Calendar.MINUTE, timeSlot);

						String str_time = outputFormat.format(startCal.getTime());
						if (startCal.getTime().before(endTime)) {
							timeMorning.time = afternoonCopies.get(i).time + " - " + str_time;
							times.add(timeMorning);
						}
					} else {
						timeMorning.time = afternoonCopies.get(i).time + " - " + afternoonCopies.get(i + 1).time;
						times.add(timeMorning);
					}
					if (type.equalsIgnoreCase("Reschedule_Expert")||
							type.equalsIgnoreCase("Reschedule_Attendee")) {
						if(!UtilClass.IS_TIME_CLICK) {
							if (timeMorning.time.equalsIgnoreCase(meetingTime)) {
								timeMorning.isSelected = true;

							}
						}

					}
					if(isAvailibiltyFetch) {


						String[] slots = meetingDateTimeAvailibilty.DisableTimeSlots.split(",");
						for(String slot:slots) {
							if(!UtilClass.isNullOrBlank(slot)) {
							int timeId = Integer.parseInt(slot);

							if (timeId == afternoonCopies.get(i).id) {
								afternoonCopies.get(i).isAvailable = false;

							}
						}

					}
				}
			}
				break;
			// Same steps as the morning case, for slots of type 3.
			case 3:
				mMorningList.clear();
				for (MeetingTime time : mMeetingTimelist) {
					if (time.type ==3) { // Evening
						mMorningList.add(time);
					}
				}

				List<MeetingTime> eveningCopies = new ArrayList<>(mMorningList.size());
				for (MeetingTime time : mMorningList) {
					try {
						eveningCopies.add((MeetingTime) time.clone());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}

				for (int i = 0; i < eveningCopies.size(); i++) {
					MeetingTime timeMorning = eveningCopies.get(i);

					if (i == eveningCopies.size() - 1) {
						String str = eveningCopies.get(i).time;
						SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
						SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
						Date endTime = null;
						Date startTime = null;
						try {
							startTime = outputFormat.parse(str);

							if (isAvailibiltyFetch) { //Time Slot from Availibility
								endTime = timeFormat.parse(en_time);

							} else {
								endTime = timeFormat.parse(this.endTime);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

						Calendar startCal = Calendar.getInstance();
						startCal.setTime(startTime);
						Calendar endCal = Calendar.getInstance();


						endCal.setTime(endTime);
						if (isAvailibiltyFetch) {
							timeSlot = Integer.parseInt(meetingDateTimeAvailibilty.TimeSlot);

						} else {
							if (is_genuis) {
								timeSlot = Integer.parseInt(meetingConfigurationGenuis.TimeSlot);

							} else {
								timeSlot = Integer.parseInt(meetingConfigurationAttendee.TimeSlot);

							}
						}
						startCal.add(Calendar.MINUTE, timeSlot);

						String str_time = outputFormat.format(startCal.getTime());
						if (startCal.getTime().before(endTime)) {
							timeMorning.time = eveningCopies.get(i).time + " - " + str_time;
							times.add(timeMorning);
						}
					} else {
						timeMorning.time = eveningCopies.get(i).time + " - " + eveningCopies.get(i + 1).time;
						times.add(timeMorning);
					}
					if (type.equalsIgnoreCase("Reschedule_Expert")||
							type.equalsIgnoreCase("Reschedule_Attendee")) {
						if(!UtilClass.IS_TIME_CLICK) {
							if (timeMorning.time.equalsIgnoreCase(meetingTime)) {
								timeMorning.isSelected = true;

							}
						}

					}
					if(isAvailibiltyFetch) {

						String[] slots = meetingDateTimeAvailibilty.DisableTimeSlots.split(",");
						for(String slot:slots) {
							if(!UtilClass.isNullOrBlank(slot)) {
							int timeId = Integer.parseInt(slot);

							if (timeId == eveningCopies.get(i).id) {
								eveningCopies.get(i).isAvailable = false;

							}
						}

					}
				}
			}break;
		}



		// The rows are drawn first; then either the scroll list or the no-result view is shown,
		// depending on whether any range survived.
		populateTimes(times);

if(times.size()>0){
	sv_row_layout_time.setVisibility(View.VISIBLE);
	rl_no_result.setVisibility(View.GONE);
}else{
	sv_row_layout_time.setVisibility(View.GONE);
	rl_no_result.setVisibility(View.VISIBLE);

}

	
	}
	/**
	 * Chooses the starting tab and re-enables every tab that has slots. By default the first
	 * non-empty tab in morning, afternoon, evening order is picked. When rescheduling before any
	 * user tap, the tab holding the current meeting's start time wins, with later tabs winning
	 * over earlier ones. Last of all, the type of the first already-selected slot wins over both.
	 */
	private void tabAvailibility(){
		ArrayList<MeetingTime> morningList = new ArrayList<>();
		ArrayList<MeetingTime> afternoonList = new ArrayList<>();
		ArrayList<MeetingTime> eveningList = new ArrayList<>();
		for (MeetingTime time : mMeetingTimelist) {
				if (time.type == 1) { // Morning
					morningList.add(time);
				}
				if (time.type == 2) { // afternoon
					afternoonList.add(time);
				}
				if (time.type == 3) { // evening
					eveningList.add(time);
				}
		}
		if(morningList.size()>0){
			selectedTab=1;
		}else if(afternoonList.size()>0){
			selectedTab=2;

		}else if(eveningList.size()>0){
			selectedTab=3;

		}
		if (morningList.size()>0) {
			tv_morning.setAlpha(1.0f);
			tv_morning.setClickable(true);

		}
		if (afternoonList.size()>0) {
			tv_afternoon.setAlpha(1.0f);
			tv_afternoon.setClickable(true);

		}
		if (eveningList.size()>0) {
			tv_evening.setAlpha(1.0f);
			tv_evening.setClickable(true);

		}

		if(morningList.size()>0){
			tv_morning.setAlpha(1.0f);
			tv_morning.setClickable(true);
			if(type.equalsIgnoreCase("Reschedule_Expert")||type.equalsIgnoreCase("Reschedule_Attendee")){
				if(!UtilClass.IS_TIME_CLICK) {
					for (MeetingTime time : morningList) {

						// Compares a slot's single start time with the meeting start, so both must
						// use the same "hh:mma" text form.
						if (time.time.equalsIgnoreCase(activity
								.currentMeeting.MeetingStartTime)) {
							selectedTab = 1;
							break;
						}
					}
				}
			}
		}
		if(afternoonList.size()>0){
			tv_afternoon.setAlpha(1.0f);
			tv_afternoon.setClickable(true);
			if(type.equalsIgnoreCase("Reschedule_Expert")||type.equalsIgnoreCase("Reschedule_Attendee")){
				if(!UtilClass.IS_TIME_CLICK) {
					for (MeetingTime time : afternoonList) {

						if (time.time.equalsIgnoreCase
								(activity
										.currentMeeting.MeetingStartTime)) {
							selectedTab = 2;
							break;
						}
					}
				}
			}
		}
		if(eveningList.size()>0){
			tv_evening.setAlpha(1.0f);
			tv_evening.setClickable(true);
			if(type.equalsIgnoreCase("Reschedule_Expert")||type.equalsIgnoreCase("Reschedule_Attendee")){
				if(!UtilClass.IS_TIME_CLICK) {
					for (MeetingTime time : eveningList) {

						if (time.time.equalsIgnoreCase
								(activity
										.currentMeeting.MeetingStartTime)) {
							selectedTab = 3;
							break;
						}
					}

				}
			}
			}

		// A selection carried over, for example through the cached availability list, decides the
		// tab shown, so the user returns to the tab holding the chosen slot.
		if(mMeetingTimelist!=null){
			for (MeetingTime time:mMeetingTimelist){
				if(time.isSelected){
					selectedTab=time.type;
					break;
				}
			}
		}
	}
	/**
	 * Puts all three tabs in the disabled, half-transparent state; tabAvailibility restores only
	 * the tabs with slots.
	 */
	private void tabVisibility(){


		tv_morning.setAlpha(0.5f);
		tv_morning.setClickable(false);
		tv_afternoon.setAlpha(0.5f);
		tv_afternoon.setClickable(false);
		tv_evening.setAlpha(0.5f);
		tv_evening.setClickable(false);


	}

	/**
	 * Redraws the rows for the given ranges. Each row's tag is its slot id, and the row for the
	 * selected slot is filled with the brand colour and writes its range into the time field. The
	 * done button is enabled only when some slot in mMeetingTimelist is selected.
	 */
	private void populateTimes(ArrayList<MeetingTime> times) {


		// Old rows are removed first, because every tab switch or selection calls this again with
		// a fresh list.
		row_layout_time.removeAllViews();
		for (int i = 0; i < times.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.row_meeting_time_chooser, null);
			view.setTag(times.get(i).id);

			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_time.setText(times.get(i).time);
			shape = new GradientDrawable();
			shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
			shape.setColor(ContextCompat.getColor(getContext(),R.color.white));
			shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), 	ContextCompat.getColor(getContext(),R.color.gray48));
			tv_time.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
			// Without availability data, isAvailable does not change the row's opacity; only the
			// click listener below depends on it.
			if(isAvailibiltyFetch){
				if(times.get(i).isAvailable){
					view.setAlpha(1.0f);
				}else{
					view.setAlpha(0.5f);

				}

			}
			if(times.get(i).isSelected) {
				shape=new GradientDrawable();
				shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
				shape.setColor(activity.util.currentevents.Branding.getIconback());
				tv_time.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
				// This is the only place time is assigned, so the range sent on as DATE_TIME is
				// the one last drawn as selected.
				time=times.get(i).time;
			}
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(shape);

			}
			if(times.get(i).isAvailable){
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag id is used as an index into mMeetingTimelist, which matches the slot
					// only while ids equal positions, as populateTimeList numbers them. The flag
					// is then set on the stored slot, not on the displayed copy.
					int id = (int) v.getTag();
					MeetingTime mTime = mMeetingTimelist.get(id);
					if(isAvailibiltyFetch){
						if(mTime.isAvailable) {
							dataSubmit(mTime);

						}
					}else {
							dataSubmit(mTime);
					}
				}
			});
			}
			row_layout_time.addView(view);
		}
		// Scans the stored slots, not the displayed copies, to decide whether the done button can
		// be used.
		boolean itemExist=false;
		for(MeetingTime item :mMeetingTimelist){
			if(item.isSelected) {
				itemExist = true;
				break;
			}
		}

		if (itemExist) {
			iv_done.setAlpha(1.0f);
			iv_done.setClickable(true);
		}else{
			iv_done.setAlpha(0.6f);
			iv_done.setClickable(false);
		}

	}

	/**
	 * Makes mTime the only selected slot, redraws, then opens the next screen for the current type
	 * with DATE_TIME set to "date , time".
	 */
	private void dataSubmit(MeetingTime mTime) {

		for (MeetingTime timers : mMeetingTimelist) {

			timers.isSelected = false;
		}
		mTime.isSelected = true;
		if(type.equalsIgnoreCase("Reschedule_Expert")||type.equalsIgnoreCase("Reschedule_Attendee")){
			// This global flag stops the current meeting's slot from being preselected again in
			// tabAvailibility and populateDummyTimes.
			UtilClass.IS_TIME_CLICK=true;

		}
		// Redrawing is what writes the chosen range into time, so it must come before the bundle
		// is filled below.
		populateDummyTimes();


	// Declared final so the Runnable below can capture it.
	final Bundle bundle = new Bundle();
		if(getActivity()!=null) {

			// The navigation runs on the UI thread; when called from a row click it is already
			// there, and Activity.runOnUiThread then runs it at once.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					bundle.putString("DATE_TIME", date + " , " + time);
					if (type.equalsIgnoreCase("Expert")) {
						bundle.putString("TOPICID", topicId);
						bundle.putString("SUBTOPICID", subTopicID);

						MeetingExpertSetupFragment meetingExpertSetupFragment = new MeetingExpertSetupFragment();
						// On tablets the arguments are attached to the fragment and it is added
						// through the tablet list helper; on phones the bundle is handed to
						// startFragment instead.
						if (((MainHome_Activity) getActivity()).util.isTablet) {
							meetingExpertSetupFragment.setArguments(bundle);
							activity.util.startTabletListFragmentAdd
									((MainHome_Activity) getActivity(),
											meetingExpertSetupFragment,
											"meetingExpertSetupFragment",
											false, null, null);
						} else {
							activity.util.startFragment(MeetingTimeChooserFragment.this,
									meetingExpertSetupFragment,
									"meetingExpertSetupFragment", bundle);
						}

					} else if (type.equalsIgnoreCase("Attendee")) {
						MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();

						if (((MainHome_Activity) getActivity()).util.isTablet) {
							meetingAttendeeSetupFragment.setArguments(bundle);
							activity.util.startTabletListFragmentAdd
									((MainHome_Activity) getActivity(),
											meetingAttendeeSetupFragment,
											"meetingAttendeeSetupFragment",
											false, null, null);
						} else {
							activity.util.startFragment(MeetingTimeChooserFragment.this,
									meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment",
									bundle);
						}
					} else if (type.equalsIgnoreCase("Reschedule_Expert")) {
						MeetingExpertRescheduleFragment meetingExpertRescheduleFragment = new
								MeetingExpertRescheduleFragment();

						if (((MainHome_Activity) getActivity()).util.isTablet) {
							meetingExpertRescheduleFragment.setArguments(bundle);
							activity.util.startTabletListFragmentAdd
									((MainHome_Activity) getActivity(),
											meetingExpertRescheduleFragment, "meetingExpertRescheduleFragment",
											false, null, null);
						} else {
							activity.util.startFragment(MeetingTimeChooserFragment.this,
									meetingExpertRescheduleFragment, "meetingExpertRescheduleFragment",
									bundle);
						}
					} else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
						MeetingAttendeeRescheduleFragment
								meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
						if (((MainHome_Activity) getActivity()).util.isTablet) {
							meetingAttendeeRescheduleFragment.setArguments(bundle);
							activity.util.startTabletListFragmentAdd
									((MainHome_Activity) getActivity(),
											meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment",
											false, null, null);
						} else {
							activity.util.startFragment(MeetingTimeChooserFragment.this,
									meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment",
									bundle);
						}
					}
				}
			});
		}
	}

	/**
	 * Switches the activity's shared header to this screen's state while it is shown: a back icon,
	 * a hidden done button, and no banner or footer.
	 */
	@Override
	public void onResume() {
		super.onResume();
		iv_back.setImageResource(R.drawable.back);
		iv_back.setContentDescription("Back");
		iv_done.setVisibility(View.GONE);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
	}
	
	/**
	 * Restores the shared header for other screens: a home icon, the banner only if
	 * UtilClass.isShowBanner is set, and the footer.
	 */
	@Override
	public void onStop() {
		super.onStop();
		iv_back.setImageResource(R.drawable.home);
		iv_back.setContentDescription("Menu");
		iv_done.setVisibility(View.GONE);
		if (UtilClass.isShowBanner) {
			include_banner.setVisibility(View.VISIBLE);
		} else {
			include_banner.setVisibility(View.GONE);
		}
		include_footer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Handles the activity's shared back and done buttons. Done sends DATE_TIME as "date, time"
	 * and routes by type: Expert to the location screen, Attendee to attendee setup, Reschedule to
	 * attendee reschedule; any other type does nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId(); 
		if (id == R.id.btn_home) {
			activity.onBackPressed();
		} else if (id == R.id.btn_right) {
			Bundle bundle = new Bundle();
			bundle.putString("DATE_TIME", date+", "+time);
			if(type.equalsIgnoreCase("Expert")){
				MeetingLocationFragment fragment = new MeetingLocationFragment();
				if(((MainHome_Activity)getActivity()).util.isTablet){
					fragment.setArguments(bundle);
					activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), fragment, "meetingLocationFragment", false, null,null);
				}else {
					activity.util.startFragment(MeetingTimeChooserFragment.this, fragment, "meetingLocationFragment", bundle);
				}

			}else if(type.equalsIgnoreCase("Attendee")){
				MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
				if(((MainHome_Activity)getActivity()).util.isTablet){
					meetingAttendeeSetupFragment.setArguments(bundle);
					activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", false, null,null);
				}else {
					activity.util.startFragment(MeetingTimeChooserFragment.this, meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", bundle);
				}

			}else if(type.equalsIgnoreCase("Reschedule")){
				MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new
						MeetingAttendeeRescheduleFragment();
				if(((MainHome_Activity)getActivity()).util.isTablet){
					meetingAttendeeRescheduleFragment.setArguments(bundle);
					activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", false, null,null);
				}else {
					activity.util.startFragment(MeetingTimeChooserFragment.this, meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", bundle);
				}

			}

		}
	}
		@Override
	public void branding(View view) {
		vw_divider_1.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
		vw_divider_2.setBackgroundColor(activity.util.currentevents.Branding.getIconback());

		}
}
