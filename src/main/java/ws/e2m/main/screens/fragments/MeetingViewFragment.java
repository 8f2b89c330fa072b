/*
 * Shows the current event's meetings on a scrollable calendar (WeekView) in either a one-day or a
 * three-day layout. It also drives the shared toolbar buttons for meeting setup, switching layout,
 * search, status filtering and refresh. onCreateView runs initUI, setClickListner, initDB,
 * initData, setVisibility and branding in that order. The meeting list, the two meeting
 * configurations and the activity field are loaded in initDB, and every later step reads them. The
 * chosen layout and status filter live in static UtilClass fields shared with other screens.
 * Filter choices and refresh call the host activity's onOptionsItemSelectedForDynamicMenu with 41
 * so the meeting list is loaded again.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.slidingmenu.lib.SlidingMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ws.e2m.calendar.DateTimeInterpreter;
import ws.e2m.calendar.WeekView;
import ws.e2m.calendar.WeekViewEvent;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * WeekView calls onMonthChange to get the events to draw and onEventClick when one is tapped.
 * ChangeBrand supplies branding(View), which recolours the header bars.
 */
public class MeetingViewFragment extends Fragment implements View.OnClickListener, ChangeBrand,
		WeekView.MonthChangeListener, WeekView.EventClickListener {
	/**
	 * The inflated fragment layout. The grid, list, setup and home buttons are instead looked up
	 * on the host activity's toolbar, so they are shared with other screens.
	 */
	private View vw_root;
	private ImageView iv_set_meeting, iv_grid, iv_list, iv_refresh, iv_filter,
			iv_toggle;
	private EditText edtxt_search;
	private TextView tv_header;
	private LinearLayout ll_set_up_meeting, ll_header;
	private Dialog dialog;
	/**
	 * Set in initDB and null before it. m_activity is set in onAttach and is the only reference
	 * available at the start of onCreateView.
	 */
	private MainHome_Activity activity;
	private WeekView mWeekView;
	private ListView lv_search_view;
	/**
	 * Loaded once in initDB for the status filter index current at that moment. onMonthChange
	 * turns it into calendar events.
	 */
	private ArrayList<Meeting> list_meetings;
	/**
	 * Holds the title of the meeting being turned into an event inside onMonthChange's loop.
	 */
	private String meetingName;
	private MeetingConfigurationGenuis meetingConfigurationGenuis;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	/**
	 * Captured once in initData, so the setup button's dimming and click checks compare against
	 * the time the view was created, not the time of the click.
	 */
	private long currentDateTime;
	/**
	 * Activation end of the genius configuration in epoch milliseconds, parsed in initData.
	 */
	private long genuiusEndDt;
	private long attendeeEndDt;
	Activity m_activity;
	Calendar calStart;
	Calendar calEnd;
	
	/**
	 * The event built most recently in onMonthChange. It is overwritten for each meeting.
	 */
	public WeekViewEvent event;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.m_activity = activity;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		vw_root = inflater.inflate(R.layout.fragment_meeting_view,container, false);

		initUI();
		setClickListner();
		// initDB has to run before initData and setVisibility because both read the activity field
		// and the meeting configurations that initDB fills.
		initDB();
		initData();
		setVisibility();
		branding(vw_root);

		return vw_root;
	}

	/**
	 * Looks up and labels the views. Toolbar buttons are taken from the activity, so their icons
	 * and descriptions are replaced while this screen is shown, and onStop hides them again.
	 */
	private void initUI() {

		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		
		iv_set_meeting = (ImageView) getActivity().findViewById(R.id.btn_right3);
		iv_set_meeting.setImageResource(R.drawable.btn_set_up_meeting);
		iv_set_meeting.setContentDescription("Setup meeting");
		
		iv_grid = (ImageView) getActivity().findViewById(R.id.btn_right2);
		iv_grid.setImageResource(R.drawable.video_grid);
		iv_grid.setContentDescription("Grid view");

		iv_list = (ImageView) getActivity().findViewById(R.id.btn_right);
		iv_list.setImageResource(R.drawable.video_list);
		iv_list.setContentDescription("List view");

		ll_header = (LinearLayout) vw_root.findViewById(R.id.ll_header);
		iv_refresh = (ImageView) vw_root.findViewById(R.id.iv_refresh);
		iv_refresh.setContentDescription("Refresh");
		iv_filter = (ImageView) vw_root.findViewById(R.id.iv_filter);
		iv_filter.setContentDescription("Filter");
		
		iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);
		edtxt_search = (EditText) vw_root.findViewById(R.id.edtxt_search);
		mWeekView = (WeekView) vw_root.findViewById(R.id.weekView);
		lv_search_view = (ListView) vw_root.findViewById(R.id.lv_search_view);

		LinearLayout ll_main_meeting_view = (LinearLayout) vw_root.findViewById(R.id.ll_main_meeting_view);
		((MainHome_Activity) m_activity).setBackground(ll_main_meeting_view);
	}

	private void initData() {

		// The caption is read from the database for the current event ID together with the value
		// 41.
		tv_header.setText(activity.databaseHandler
				.getHeaderCaptionforList(activity.util.currentevents.eventID,
						String.valueOf(41)));

		// Converts dp and sp into pixels for the current display, e.g. 8 dp at a density of 2.0
		// gives a 16-pixel column gap.
		mWeekView.setColumnGap((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics()));

		mWeekView
				.setTextSize((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 12, getResources()
								.getDisplayMetrics()));

		mWeekView.setEventTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources()
						.getDisplayMetrics()));

		mWeekView.setOnEventClickListener(this);
		mWeekView.setMonthChangeListener(this);
		// false keeps the full weekday abbreviation under each date. onOptionsItemSelected
		// switches it to short form for the week view action.
		setupDateTimeInterpreter(false);

		mWeekView.setShowNowLine(true);
		mWeekView.setNowLineColor(activity.util.currentevents.Branding
				.getIconback());
		// Provisional. setVisibility later sets 3 or 1 days according to UtilClass.is_grid.
		mWeekView.setNumberOfVisibleDays(3);
		mWeekView.setOverlappingEventGap((int) getResources().getDimension(
				R.dimen.event_filter_sep));

		// Jump to the date and time passed in the arguments, otherwise to the event dates
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Navigation happens only if both keys are present. A bundle without them skips
			// goToMeetingDate as well, leaving the calendar at its default position.
			if (bundle.containsKey("SEND_DATE")
					&& bundle.containsKey("SEND_TIME")) {
				SimpleDateFormat sdf2 = new SimpleDateFormat(
						"MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
				SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss",
						Locale.ENGLISH);
				SimpleDateFormat sdf4 = new SimpleDateFormat("hh:mmaa",
						Locale.ENGLISH);
				String date = "";
				try {
					String str = bundle.getString("SEND_TIME");
					// Turns a 12-hour time such as "02:30PM" into "14:30:00". If that parse fails,
					// date stays empty, the combined parse below also fails, and the calendar does
					// not move.
					date = sdf3.format(sdf4.parse(str));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				Calendar sendCal = Calendar.getInstance();
				try {
					sendCal.setTime(sdf2.parse(bundle.getString("SEND_DATE") + " " + date));
					// Only the hour is used, e.g. 14 for 2:30 PM, so goToHour scrolls to the start
					// of that hour and the minutes are dropped.
					double hours = (sendCal.get(Calendar.HOUR_OF_DAY));
					mWeekView.goToDate(sendCal);
					mWeekView.goToHour(hours);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else {
			goToMeetingDate();
		}

		// mutate gives the search field its own background drawable, so the black tint does not
		// reach other views sharing the same drawable.
		edtxt_search.getBackground()
				.mutate()
				.setColorFilter(
						ContextCompat.getColor(getContext(),
								R.color.black), PorterDuff.Mode.SRC_ATOP);
		// The search box is not focusable, so a tap does not open the keyboard. It reaches onClick
		// instead, which opens the search fragment.
		edtxt_search.setFocusable(false);

		currentDateTime = System.currentTimeMillis();
		// Date and time are joined and parsed with "dd/MM/yyyy hh:mm a", e.g. a time of "05:00 PM"
		// after the date.
		genuiusEndDt = UtilClass.convertDateIntoMiliSec(
				meetingConfigurationGenuis.ActivationEndDate + " "
						+ meetingConfigurationGenuis.ActivationEndTime,
				"dd/MM/yyyy hh:mm a");
		attendeeEndDt = UtilClass.convertDateIntoMiliSec(
				meetingConfigurationAttendee.ActivationEndDate + " "
						+ meetingConfigurationAttendee.ActivationEndTime,
				"dd/MM/yyyy hh:mm a");

	}

	private void setClickListner() {
		
		
		
		iv_set_meeting.setOnClickListener(this);
		iv_grid.setOnClickListener(this);
		iv_list.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
		iv_filter.setOnClickListener(this);
		iv_toggle.setOnClickListener(this);
		edtxt_search.setOnClickListener(this);
	}

	/**
	 * is_grid true shows three days and offers the list button. false shows one day and offers the
	 * grid button. The setup button is drawn at half opacity once the activation end has passed.
	 * The attendee configuration is checked first, and the genius one only when the attendee icon
	 * is blank.
	 */
	private void setVisibility() {
		
		lv_search_view.setVisibility(View.GONE);
		mWeekView.setVisibility(View.VISIBLE);

		if (UtilClass.is_grid) {
			iv_grid.setVisibility(View.GONE);
			iv_list.setVisibility(View.VISIBLE);

			lv_search_view.setVisibility(View.GONE);
			mWeekView.setVisibility(View.VISIBLE);
			mWeekView.setNumberOfVisibleDays(3);
		} else {
			iv_grid.setVisibility(View.VISIBLE);
			iv_list.setVisibility(View.GONE);

			lv_search_view.setVisibility(View.GONE);
			mWeekView.setVisibility(View.VISIBLE);
			mWeekView.setNumberOfVisibleDays(1);
		}

		if (!UtilClass
				.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {

			if (attendeeEndDt > currentDateTime) {
				iv_set_meeting.setAlpha((float) 1);
			} else {
				iv_set_meeting.setAlpha((float) .5);
			}

		} else if (!UtilClass
				.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
			if (genuiusEndDt > currentDateTime) {
				iv_set_meeting.setAlpha((float) 1);
			} else {
				iv_set_meeting.setAlpha((float) .5);
			}
		}

	}

	/**
	 * Opens the database, reads both meeting configurations and the meetings for the current event
	 * and user, then closes it. The list is filtered by UtilClass.mMeetingStatusIndex, which
	 * statusDialog sets to 0 to 3.
	 */
	private void initDB() {
		activity = (MainHome_Activity) getActivity();
		activity.databaseHandler.open();
		meetingConfigurationAttendee = activity.databaseHandler
				.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);

		meetingConfigurationGenuis = activity.databaseHandler
				.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);

		list_meetings = activity.databaseHandler
				.getAllMeetingforCalendar(
						activity.util.currentevents.eventID,
						activity.util.user.userID,
						UtilClass.mMeetingStatusIndex);

		activity.databaseHandler.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isAttendance = false;
		boolean isGenuis = false;
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);

		((MainHome_Activity) getActivity()).databaseHandler.open();
		// The role string is read fresh on each resume. A substring check marks isAttendance when
		// it contains "5" and isGenuis when it contains "8", so one string can set both.
		String mRoleId = ((MainHome_Activity) getActivity()).databaseHandler
				.getMeetingUserType(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						((MainHome_Activity) getActivity()).util.currentevents.userId);
		((MainHome_Activity) getActivity()).databaseHandler.close();

		if (mRoleId != null && mRoleId.indexOf("5") > -1) {
			isAttendance = true;
		}

		if (mRoleId != null && mRoleId.indexOf("8") > -1) {
			isGenuis = true;
		}
		// The setup button is shown when at least one lab icon is configured and hidden when both
		// are blank. If neither role matches, its visibility is left as it was.
		if (isAttendance || isGenuis) {

			if (UtilClass
					.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)
					&& UtilClass
							.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
				iv_set_meeting.setVisibility(View.GONE);
			} else {
				iv_set_meeting.setVisibility(View.VISIBLE);
			}
		}

		if (UtilClass.is_grid) {
			iv_list.setVisibility(View.VISIBLE);
			iv_grid.setVisibility(View.GONE);

		} else {
			iv_list.setVisibility(View.GONE);
			iv_grid.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		iv_set_meeting.setVisibility(View.GONE);
		iv_grid.setVisibility(View.GONE);
		iv_list.setVisibility(View.GONE);

	}

	@Override
	public void branding(View v) {
		tv_header.setBackgroundColor(activity.util.currentevents.Branding
				.getTopBar());
		ll_header.setBackgroundColor(activity.util.currentevents.Branding
				.getHeaderBar());
	}

	/**
	 * If now lies strictly between the event's start and end, shows today scrolled to the current
	 * hour. Otherwise it jumps to the event's start date. A failed parse leaves that calendar at
	 * the current time.
	 */
	private void goToMeetingDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		Calendar calStart = Calendar.getInstance();
		Calendar calend = Calendar.getInstance();
		Calendar calNow = Calendar.getInstance();

		try {
			calStart.setTime(sdf.parse(activity.util.currentevents.startDate));
			calend.setTime(sdf.parse(activity.util.currentevents.endDate));

		} catch (ParseException e2) {
			e2.printStackTrace();
		}

		if (calNow.getTime().after(calStart.getTime())
				&& calNow.getTime().before(calend.getTime())) {
			mWeekView.goToToday();
			mWeekView.goToHour(calNow.get(Calendar.HOUR_OF_DAY));

		} else {
			mWeekView.goToDate(calStart);
		}

	}

	@Override
	public void onClick(View v) {

		// Dispatches on the clicked view's id. The toolbar ids belong to the activity's shared
		// buttons registered in setClickListner.
		switch (v.getId()) {

		case R.id.btn_home: {
			((MainHome_Activity) m_activity).toggle();

		}
			break;

		// The list icon switches to the one-day layout. It stores is_grid false so setVisibility
		// and onResume show the same layout next time.
		case R.id.btn_right: {
			((MainHome_Activity) getActivity())
					.onOptionsItemSelectedForDynamicMenu(41, false);
			lv_search_view.setVisibility(View.GONE);
			mWeekView.setVisibility(View.VISIBLE);
			mWeekView.setNumberOfVisibleDays(1);
			iv_grid.setVisibility(View.VISIBLE);
			iv_list.setVisibility(View.GONE);
			UtilClass.is_grid = false;
		}
			break;

		// The grid icon switches to the three-day layout and stores is_grid true.
		case R.id.btn_right2: {

			((MainHome_Activity) getActivity())
					.onOptionsItemSelectedForDynamicMenu(41, false);
			lv_search_view.setVisibility(View.GONE);
			mWeekView.setVisibility(View.VISIBLE);
			mWeekView.setNumberOfVisibleDays(3);
			iv_grid.setVisibility(View.GONE);
			iv_list.setVisibility(View.VISIBLE);
			UtilClass.is_grid = true;

		}
			break;

		case R.id.btn_right3: {
			// Before any setup flow starts, the shared filter is reset to all meetings, the layout
			// is set to three days, and the shared date and topic selections are cleared.
			UtilClass.mMeetingStatusIndex = 0;
			UtilClass.is_grid = true;
			UtilClass.mMeetingDateList.clear();
			UtilClass.mMeetingTopicList.clear();

			boolean isAttendance = false;
			boolean isGenuis = false;

			((MainHome_Activity) getActivity()).databaseHandler.open();
			String mRoleId = ((MainHome_Activity) getActivity()).databaseHandler
					.getMeetingUserType(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							((MainHome_Activity) getActivity()).util.currentevents.userId);
			((MainHome_Activity) getActivity()).databaseHandler.close();

			if (mRoleId != null && mRoleId.indexOf("5") > -1) {
				isAttendance = true;
			}

			if (mRoleId != null && mRoleId.indexOf("8") > -1) {
				isGenuis = true;
			}

			// With the redesign flag on, Meeting_Type_Fragment opens when the user has either role
			// with that role's icon configured. The && terms bind before the ||, and the
			// activation end times are not checked here.
			if (UtilClass.IS_MEETING_REDISIGN) {

				UtilClass.mMeetingTopicList.clear();
				UtilClass.mMeetingDateList.clear();

				if (isAttendance
						&& !UtilClass
								.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)
						|| isGenuis
								&& !UtilClass
										.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {

					// On tablets the fragment is added to the list pane; on phones it is started
					// from this fragment.
					if(activity.util.isTablet){
					activity.util
							.startTabletListFragmentAdd(
									activity,
									new Meeting_Type_Fragment(),
									"meetingTypeFragment",
									false, null, null);
					}else{
				    activity.util.startFragment(this, new Meeting_Type_Fragment(), "Meeting_Type_Fragment");
					}
				}

			} else {

				// Without the redesign flag, a user with both roles and both icons gets
				// MeetingTypeFragment. Otherwise only the attendee flow is considered, and then
				// only the genius flow, each opening only before its activation end.
				if (isAttendance && isGenuis
						&& !UtilClass
								.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)
						&& !UtilClass
								.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {

					MeetingTypeFragment fm = new MeetingTypeFragment();
					if(activity.util.isTablet){
					activity.util.startTabletListFragmentAdd(
							activity, fm, "meetingTypeFragment",
							false, null, null);
					}else{
					activity.util.startFragment(this, fm,"meetingTypeFragment");
					}

				} else if (isAttendance
						&& !UtilClass
								.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {

					if (attendeeEndDt > currentDateTime) {
						MeetingAttendeeViewFragment fm = new MeetingAttendeeViewFragment();
						
						if(activity.util.isTablet){
						activity.util
								.startTabletListFragmentAdd(
										activity,
										fm,
										"meetingAttendeeViewFragment",
										false, null, null);
						}else{
						activity.util
								.startFragment(
										this,
										fm,
										"meetingAttendeeViewFragment");
						}
					} else {
						// Shown when the attendee activation end is not later than
						// currentDateTime.
						Toast.makeText(activity,
								"Date Time is not available", Toast.LENGTH_SHORT)
								.show();
					}

				} else if (isGenuis
						&& !UtilClass
								.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {

					if (genuiusEndDt > currentDateTime) {
						MeetingTopicFragment fm = new MeetingTopicFragment();
						if(activity.util.isTablet){
						activity.util.startTabletListFragmentAdd(
								activity, fm,
								"meetingTopicFragment", false,
								null, null);
						}else{
						activity.util.startFragment(this, fm,"meetingTopicFragment");
						}
					} else {
						Toast.makeText(activity,
								"Date Time is not available", Toast.LENGTH_SHORT)
								.show();
					}

				}

			}
		}
			break;

		case R.id.edtxt_search: {

			// Search opens in its own fragment rather than filtering the calendar in place.
			MeetingSearchViewFragment fm = new MeetingSearchViewFragment();
			if(((MainHome_Activity) getActivity()).util.isTablet){
			activity.util.startTabletListFragmentAdd(
					(MainHome_Activity) getActivity(), fm,
					"meetingSearchViewFragment", false,
					null, null);
			}else{
			activity.util.startFragment(this, fm, "meetingSearchViewFragment");
			}
		}
			break;

		case R.id.iv_filter: {
			// Makes sure the calendar, not the list, is visible behind the status dialog.
			lv_search_view.setVisibility(View.GONE);
			mWeekView.setVisibility(View.VISIBLE);
			statusDialog();
		}
			break;

		case R.id.iv_refresh: {
			// Starts a background refresh. The calendar is reloaded only when the refresh
			// finishes.
			refreshData();
		}
			break;

		}

	}

	/**
	 * shortDate cuts the weekday to its first letter. The date part uses the pattern stored on the
	 * current event.
	 */
	private void setupDateTimeInterpreter(final boolean shortDate) {
		mWeekView
				.setDateTimeInterpreter(new DateTimeInterpreter() {
					@Override
					public String interpretDate(Calendar date) {
						SimpleDateFormat weekdayNameFormat = new SimpleDateFormat(
								"EEE", Locale.getDefault());
						String weekday = weekdayNameFormat
								.format(date.getTime());

						SimpleDateFormat format = new SimpleDateFormat(
								activity.util.currentevents.dateFormat,
								Locale.getDefault());

						if (shortDate)
							weekday = String.valueOf(weekday.charAt(0));
						// The date over the weekday, on two lines. In short mode the weekday is
						// cut to its first letter, e.g. "MON" becomes "M".
						return format.format(date.getTime()) + "\n"
								+ weekday.toUpperCase();
					}

					@Override
					public String interpretTime(int hour) {
						// Maps a 24-hour value to a 12-hour label with AM or PM on a second line:
						// 0 gives "12\nAM", 11 gives "11\nAM", 12 gives "12\nPM", 13 gives
						// "1\nPM".
						return hour > 11 ? (hour - 12) == 0 ? 12 + "\nPM"
								: (hour - 12) + "\nPM"
								: (hour == 0 ? "12\nAM" : hour + "\nAM");
					}
				});
	}

	/**
	 * Looks the meeting up by ID in the current event. A TopicID of "0" opens attendee info, and
	 * any other or blank TopicID opens expert info. If the meeting is not found, nothing opens.
	 */
	public void callDetailView(String meetingID) {

		activity.databaseHandler.open();

		Meeting meeting = activity.databaseHandler.getSpecificMeeting(
				activity.util.currentevents.eventID, meetingID);

		activity.databaseHandler.close();

		Bundle bundle = new Bundle();
		bundle.putString("MEETINGID", meetingID);

		if (meeting != null) {

			if (!UtilClass.isNullOrBlank(meeting.TopicID)
					&& meeting.TopicID.equalsIgnoreCase("0")) {
				MeetingAttendeeInfoFragment meetingAttendeeInfo = new MeetingAttendeeInfoFragment();
				// On tablets the ID bundle is set as the fragment's arguments directly. On phones
				// it is passed to startFragment.
				if(activity.util.isTablet){
					meetingAttendeeInfo.setArguments(bundle);
					activity.util.startTabletListFragmentAdd(
							(MainHome_Activity) getActivity(), meetingAttendeeInfo,
							"meetingAttendeeInfoFragment", false,
							null, null);
				}else{
				((MainHome_Activity) getActivity()).util.startFragment(this,
						meetingAttendeeInfo,
						"meetingAttendeeInfoFragment", bundle);
				}

			} else {

				MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
				if(activity.util.isTablet){
					meetingExpertInfoFragment.setArguments(bundle);
					activity.util.startTabletListFragmentAdd(
							(MainHome_Activity) getActivity(), meetingExpertInfoFragment,
							"meetingExpertInfoFragment", false, null,
							null);
				}else{
				((MainHome_Activity) getActivity()).util.startFragment(this,
						meetingExpertInfoFragment,
						"meetingExpertInfoFragment", bundle);
				}

			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Redraws the calendar header with single-letter weekdays only for the week view action.
		// Any other item restores the full abbreviation.
		setupDateTimeInterpreter(item.getItemId() == R.id.action_week_view);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onEventClick(WeekViewEvent event, RectF eventRect) {
		// The event ID is the meeting ID parsed in onMonthChange, turned back into a string for
		// the database lookup.
		callDetailView(Long.toString(event.getId()));

	}

	@Override
	public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
		List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();

		if (list_meetings != null && list_meetings.size() > 0) {

			if (!list_meetings.isEmpty()) {

				for (int i = 0; i < list_meetings.size(); i++) {

					Meeting meeting = list_meetings.get(i);

					// A TopicID of "0" uses the meeting's own title. Any other value uses the
					// linked topic's name from the database. A blank TopicID leaves meetingName
					// unchanged.
					if (!UtilClass.isNullOrBlank(meeting.TopicID)) {

						if (meeting.TopicID.equalsIgnoreCase("0")) {
							meetingName = meeting.MeetingTitle;
						} else {
							activity.databaseHandler.open();

							MeetingTopic meetingTopic = activity.databaseHandler
									.getSpecificMeetingTopic(
											activity.util.currentevents.eventID,
											meeting.TopicID);

							activity.databaseHandler.close();

							meetingName = meetingTopic.name;

						}

					}

					// Declined or cancelled meetings are removed from the device calendar
					if ( (Boolean
							.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled))
							&& meeting != null) {
						// Removal from the device calendar happens only when both calendar
						// permissions are granted and a matching entry already exists. The meeting
						// is still drawn in this view.
						if (UtilClass.checkRuntimePermissionGranted(activity,
								Manifest.permission.WRITE_CALENDAR)
								&& UtilClass.checkRuntimePermissionGranted(
										activity,
										Manifest.permission.READ_CALENDAR)) {

							if (UtilClass
									.checkMeetingExists(getActivity()
											.getContentResolver(), meeting)) {
								UtilClass.deleteMeetingToCalander(
										getActivity().getContentResolver(),
										meeting);
							}

						}
					} 
					// Both times use "yyyy-MM-dd HH:mm:ss". A failed parse leaves that calendar at
					// the current time.
					String startTime = meeting.MeetingStartDateTime;
					String endTime = meeting.MeetingEndDateTime;

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
					Calendar calStart = Calendar.getInstance();

					try {
						calStart.setTime(sdf.parse(startTime));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					Calendar calend = Calendar.getInstance();

					try {
						calend.setTime(sdf.parse(endTime));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					// Label drawn in the event box, e.g. the name, then on a new line "10:00 AM to
					// 10:30 AM at" followed by the venue.
					String meetingPlace = meetingName
							+ "\n"
							+ meeting.MeetingStartTime
							+ " to "
							+ meeting.MeetingEndTime
							+ " at "
							+ meeting.MeetingVenue;

					// MeetingID must be numeric because it becomes the event's long ID, which
					// onEventClick turns back into a string.
					event = new WeekViewEvent(
							Long.parseLong(meeting.MeetingID), meetingPlace,
							calStart, calend);

					// Each hex code field holds "background,text" separated by a comma, e.g.
					// "#2E7D32,#FFFFFF". Accepted takes precedence, then declined or cancelled,
					// then pending only when all three flags are "FALSE". Any other combination
					// keeps the default colour.
					if (meeting.IsAccepted.equalsIgnoreCase("TRUE")) {

						if (!UtilClass
								.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {

							String[] hexArray = meetingConfigurationAttendee.AcceptedHexCode
									.split(",");

							if (!UtilClass.isNullOrBlank(hexArray[0])) {
								event.setColor(Color.parseColor(hexArray[0]));
							}
							if (!UtilClass.isNullOrBlank(hexArray[1])) {
								event.setTextColor(Color.parseColor(hexArray[1]));
							}

						}

					} else if (meeting.IsDeclined.equalsIgnoreCase("TRUE") || meeting.IsCanceled.equalsIgnoreCase("TRUE")) {

						if (!UtilClass
								.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {

							String[] hexArray = meetingConfigurationAttendee.CanceledHexCode
									.split(",");

							if (!UtilClass.isNullOrBlank(hexArray[0])) {
								event.setColor(Color.parseColor(hexArray[0]));
							}
							if (!UtilClass.isNullOrBlank(hexArray[1])) {
								event.setTextColor(Color.parseColor(hexArray[1]));
							}

						}

					} else if (meeting.IsAccepted.equalsIgnoreCase("FALSE") && meeting.IsDeclined.equalsIgnoreCase("FALSE") && meeting.IsCanceled.equalsIgnoreCase("FALSE")) {

						if (!UtilClass
								.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {

							String[] hexArray = meetingConfigurationAttendee.PendingConfHexCode
									.split(",");

							if (!UtilClass.isNullOrBlank(hexArray[0])) {
								event.setColor(Color.parseColor(hexArray[0]));
							}
							if (!UtilClass.isNullOrBlank(hexArray[1])) {
								event.setTextColor(Color.parseColor(hexArray[1]));
							}

						}

					}

					events.add(event);
				}
			}
		}

		return events;

	}

	/**
	 * Shows a blocking progress dialog, runs the incremental refresh of type 3 on a background
	 * thread, then closes the dialog and reloads through the activity's menu handler.
	 */
	private void refreshData() {

		new AsyncTask<Object, Object, Object>() {

			private ProgressDialog progdialog;

			@Override
			public void onPreExecute() {
				progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);

				progdialog.show();

				progdialog.setContentView(R.layout.customdialog);
				progdialog.setCanceledOnTouchOutside(false);
				progdialog.setIndeterminate(false);
				progdialog.setCancelable(false);

			};

			@Override
			protected Object doInBackground(Object... params) {

				activity.util.refreshIncrementalServiceByType(
						activity.databaseHandler, 3,
						getActivity(), new AppPreferences(getActivity()));

				return null;
			}

			@Override
			protected void onPostExecute(Object result) {

				progdialog.cancel();

				((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(
						41, false);

			}

		}.execute(null, null, null);

	}

	/**
	 * Bottom sheet with four filters that set the shared UtilClass.mMeetingStatusIndex: all 0,
	 * accepted 1, pending 2, rejected 3. Each choice dismisses the sheet and reloads, so initDB
	 * picks up the new filter. Accepted and rejected also record an analytics event.
	 */
	private void statusDialog() {

		dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_meeting_status);
		dialog.setCancelable(true);

		dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
		dialog.setCanceledOnTouchOutside(true);

		ImageView iv_all = (ImageView) dialog.findViewById(R.id.iv_all);
		ImageView iv_accepted = (ImageView) dialog
				.findViewById(R.id.iv_accepted);
		ImageView iv_rejected = (ImageView) dialog
				.findViewById(R.id.iv_rejected);
		ImageView iv_Pending = (ImageView) dialog
				.findViewById(R.id.iv_Pending);

		TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());

		View vw_divider = dialog.findViewById(R.id.vw_divider);
		vw_divider.setBackgroundColor(activity.util.currentevents.Branding.getFont());

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		iv_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilClass.mMeetingStatusIndex = 0;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				((MainHome_Activity) getActivity())
						.onOptionsItemSelectedForDynamicMenu(
								41, false);
			}
		});

		iv_accepted.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Accepted", null);
				UtilClass.mMeetingStatusIndex = 1;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				((MainHome_Activity) getActivity())
						.onOptionsItemSelectedForDynamicMenu(
								41, false);
			}
		});

		iv_Pending.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilClass.mMeetingStatusIndex = 2;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				((MainHome_Activity) getActivity())
						.onOptionsItemSelectedForDynamicMenu(
								41, false);
			}
		});

		iv_rejected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Cancelled", null);
				UtilClass.mMeetingStatusIndex = 3;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				((MainHome_Activity) getActivity())
						.onOptionsItemSelectedForDynamicMenu(
								41, false);
			}
		});

		// Every option gets its plain status colour first. The current filter is then redrawn with
		// a black border.
		setBackground(iv_all, "all");
		setBackground(iv_accepted, "accept");
		setBackground(iv_rejected, "reject");
		setBackground(iv_Pending, "pending");

		if (UtilClass.mMeetingStatusIndex == 0) {
			setSelectedBackground(iv_all, UtilClass.mMeetingStatusIndex);
		}

		else if (UtilClass.mMeetingStatusIndex == 1) {
			setSelectedBackground(iv_accepted, UtilClass.mMeetingStatusIndex);
		}

		else if (UtilClass.mMeetingStatusIndex == 2) {
			setSelectedBackground(iv_Pending, UtilClass.mMeetingStatusIndex);
		}

		else if (UtilClass.mMeetingStatusIndex == 3) {
			setSelectedBackground(iv_rejected, UtilClass.mMeetingStatusIndex);
		}

		// The window fills the screen width and height, is anchored at the bottom and is not
		// dimmed. Assigning wlp.flags replaces every earlier flag with FLAG_NOT_TOUCH_MODAL, which
		// passes touches outside the window to the windows behind it.
		Display currentDisplay = getActivity().getWindowManager().getDefaultDisplay();

		activity.util.SCREEN_WIDTH = currentDisplay.getWidth();
		activity.util.SCREEN_HEIGHT = currentDisplay.getHeight();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 00f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = activity.util.SCREEN_WIDTH;
		wlp.height = activity.util.SCREEN_HEIGHT;

		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		window.setAttributes(wlp);

		dialog.getWindow().setWindowAnimations(R.style.dialog_animation);

		dialog.show();

	}

	/**
	 * Rounded background for a filter option: "all" uses the branding icon colour, and the others
	 * use the first part of their status hex code. An unknown value or a blank code leaves the
	 * fill unset. Below Jelly Bean no background is applied.
	 */
	private void setBackground(ImageView iv, String from) {

		GradientDrawable grad = new GradientDrawable();

		grad.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));

		if (from.equalsIgnoreCase("all")) {

			grad.setColor(activity.util.currentevents.Branding
					.getIconback());
		}

		else if (from.equalsIgnoreCase("accept")) {

			if (!UtilClass
					.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {

				String[] hexArray = meetingConfigurationAttendee.AcceptedHexCode
						.split(",");
				if (!UtilClass.isNullOrBlank(hexArray[0])) {
					grad.setColor(Color.parseColor(hexArray[0]));
				}

			}

		}

		else if (from.equalsIgnoreCase("reject")) {

			if (!UtilClass
					.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {

				String[] hexArray = meetingConfigurationAttendee.CanceledHexCode
						.split(",");
				if (!UtilClass.isNullOrBlank(hexArray[0])) {
					grad.setColor(Color.parseColor(hexArray[0]));
				}

			}

		}

		else if (from.equalsIgnoreCase("pending")) {

			if (!UtilClass
					.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {

				String[] hexArray = meetingConfigurationAttendee.PendingConfHexCode
						.split(",");
				if (!UtilClass.isNullOrBlank(hexArray[0])) {
					grad.setColor(Color.parseColor(hexArray[0]));
				}

			}

		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			iv.setBackground(grad);
		}

	}

	/**
	 * Same colours as setBackground, keyed by filter index instead of name (1 accepted, 2 pending,
	 * 3 cancelled). A black stroke as wide as the event gap marks the current choice.
	 */
	private void setSelectedBackground(ImageView iv, int position) {

		GradientDrawable grad = new GradientDrawable();

		grad.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
		grad.setStroke((int) getResources().getDimension(
				R.dimen.event_filter_sep), ContextCompat.getColor(getContext(),
				R.color.black));

		if (position == 0) {

			grad.setColor(activity.util.currentevents.Branding
					.getIconback());
		}

		else if (position == 1) {

			if (!UtilClass
					.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {

				String[] hexArray = meetingConfigurationAttendee.AcceptedHexCode
						.split(",");
				if (!UtilClass.isNullOrBlank(hexArray[0])) {
					grad.setColor(Color.parseColor(hexArray[0]));
				}

			}

		}

		else if (position == 2) {

			if (!UtilClass
					.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {

				String[] hexArray = meetingConfigurationAttendee.PendingConfHexCode
						.split(",");
				if (!UtilClass.isNullOrBlank(hexArray[0])) {
					grad.setColor(Color.parseColor(hexArray[0]));
				}

			}

		}

		else if (position == 3) {

			if (!UtilClass
					.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {

				String[] hexArray = meetingConfigurationAttendee.CanceledHexCode
						.split(",");
				if (!UtilClass.isNullOrBlank(hexArray[0])) {
					grad.setColor(Color.parseColor(hexArray[0]));
				}

			}

		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			iv.setBackground(grad);
		}

	}

}
