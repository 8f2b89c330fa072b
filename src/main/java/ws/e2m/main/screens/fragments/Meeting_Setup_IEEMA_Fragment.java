/*
 * Shows a screen for requesting a new meeting with an attendee, or rescheduling an existing one,
 * and sends the request to the server. onCreateView runs initUI, initDB, initData, clickListners
 * and branding in that order: initUI reads the arguments and finds the views, initDB loads the
 * attendee, meeting and configuration and sets the activity field, and initData and branding fill
 * and color the views using both. The send button goes to meetingSetup and then SubmitTask when no
 * meeting was loaded. Otherwise it goes to meetingRescheduleSetup, then calendar permission
 * checks, then reScheduleSubmitTask, and onRequestPermissionsResult can resume that path. Both
 * paths fill the shared send fields, pass them to MeetingSubmitTask, and pick the next screen in
 * the completion callback from the activity's CURRENT_MENU_INDEX.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.util.TimeZone;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Serves as the click listener for the back button, the send button and the attendee row, and
 * implements ChangeBrand so that branding can recolor the attendee text.
 */
public class Meeting_Setup_IEEMA_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {

	/**
	 * Holds the inflated layout. initUI looks up the fragment's own views through it, so it must
	 * be assigned before initUI runs.
	 */
	private View vw_root;
	/**
	 * Assigned in initDB, not in onAttach. initData, branding, onClick and both submit callbacks
	 * dereference it, so initDB must run before any of them.
	 */
	private MainHome_Activity activity;
	/**
	 * Reused twice in initData: first as the rounded send button background, then replaced by the
	 * circular background for the initials placeholder.
	 */
	private GradientDrawable shape;
	/**
	 * The process-wide loader instance, set up in onCreate before onCreateView calls initData,
	 * which uses it.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private TimeZone tz = TimeZone.getDefault();
	/**
	 * Set in initData and used by onClick to hide the soft keyboard before it acts on a click.
	 */
	private InputMethodManager imm;

	/**************** @param UI ********************************/

	private TextView tv_noimg, tv_designation, tv_header, tv_name, tv_company;
	private Button btn_send;
	/**
	 * Filled by meetingSetup or meetingRescheduleSetup just before submission and passed by
	 * position to MeetingSubmitTask.execute. They are fields so that the completion callbacks can
	 * still read sendDate and sendStartTime when they open the next screen.
	 */
	String sendTitle, sendDate, sendStartTime, sendEndTime,
			sendVenueId, sendDescription, requestedBy, requestedTo;
	String sendReason;
	String sendNotes, sendTimeZone, sendVenueName;
	String  subTopicID;
	private ImageView iv_image, iv_back;
	private ProgressBar pb_loading;
	/**
	 * Comes from the DATE_TIME argument. The submit setup methods split it as "date , start -
	 * end".
	 */
	private String day_time;
	RelativeLayout rl_attendee;
	private LinearLayout include_footer;
	private RelativeLayout include_banner;

	private AutoCompleteTextView et_description;

	/***************** @param DB ***********************************/

	private Attendee attendee;
	/**
	 * Name order setting read in initDB. "1" puts the last name first and "2" puts the first name
	 * first, ignoring case. Any other value leaves the name empty, so tv_name is hidden.
	 */
	private String displayFormat;

	/**
	 * Non-null only when MEETINGID matched a stored meeting. This switches the screen into
	 * reschedule mode: initData changes the button label and onClick takes the reschedule branch.
	 */
	private Meeting meeting;

	/**
	 * Starts as the TOPICID argument. meetingSetup keeps it only when isExpert is true, while
	 * meetingRescheduleSetup replaces it with the meeting's TopicID or "0".
	 */
	String topicID;

	/**
	 * Both configurations are loaded in initDB. The submit setup methods take the time zone name
	 * from this one when isExpert is true and from the attendee one otherwise.
	 */
	private MeetingConfigurationGenuis meetingConfigurationGenuis;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;

	/**
	 * Captured in onAttach, so it is available before onCreateView. It is used there for font
	 * scaling and later for the window flags in onResume and onStop.
	 */
	Activity m_activity;
	/**
	 * Both come from the arguments. At submit time meetingID is replaced with "0" for a new
	 * request, or with the stored meeting's ID for a reschedule.
	 */
	String attendeeID, meetingID;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Failed loads and empty URIs show the same placeholder drawable. Images are cached in
		// memory and on disk, scaled down by powers of two, decoded as RGB_565 (2 bytes per pixel
		// instead of 4 for ARGB_8888), and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Takes the loader singleton and initializes it with a default configuration built from
		// the host activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		vw_root = inflater.inflate(
				R.layout.fragment_meeting_setup_ieema,
				container, false);

		// The order matters. initData needs the views from initUI and the records and activity
		// field from initDB, and branding needs the activity field from initDB.
		initUI();
		initDB();
		initData();
		clickListners();

		branding(vw_root);

		return vw_root;
	}

	private void initUI() {

		// The arguments are optional. Any key that is missing leaves its field null, and isExpert
		// keeps its default of true.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("DATE_TIME"))
			{
				day_time= bundle.getString("DATE_TIME");
				day_time.split(" , ");
			}
			if (bundle.containsKey("TOPICID"))
			{
				topicID= bundle.getString("TOPICID");
			}

			if (bundle.containsKey("ATTENDEEID"))
			{
				attendeeID= bundle.getString("ATTENDEEID");
			}
			if (bundle.containsKey("MEETINGID"))
			{
				meetingID= bundle.getString("MEETINGID");
			}
			if (bundle.containsKey("ISEXPERT")) {
				isExpert = bundle.getBoolean("ISEXPERT");
			}
		}

		// The header, back button, banner and footer belong to the activity's layout, not this
		// fragment's, so they are found through getActivity. onResume and onStop later switch
		// their state.
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(
				R.id.include_footer);
		iv_image = (ImageView) vw_root.findViewById(R.id.iv_image);
		iv_image.setContentDescription("Profile image");
		tv_noimg = (TextView) vw_root.findViewById(R.id.tv_noimg);
		pb_loading = (ProgressBar) vw_root.findViewById(R.id.pb_loading);

		tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
		tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
		tv_designation = (TextView) vw_root.findViewById(R.id.tv_designation);
		et_description = (AutoCompleteTextView) vw_root
				.findViewById(R.id.et_description);
		btn_send = (Button) vw_root.findViewById(R.id.btn_send);
		rl_attendee = (RelativeLayout) vw_root.findViewById(R.id.rl_attendee);

		// Applies the activity's shared background to the root container of this screen.
		LinearLayout ll_main_attendee_detail = (LinearLayout) vw_root
				.findViewById(R.id.ll_main_meeting_attendee_setup);
		((MainHome_Activity) getActivity()).setBackground(ll_main_attendee_detail);


	}

	private void initData() {
		imm = (InputMethodManager) getActivity().getSystemService(
				getActivity().INPUT_METHOD_SERVICE);
		// The heading is set only when a genius configuration exists. Otherwise it keeps whatever
		// text the activity last gave it.
		if (meetingConfigurationGenuis != null) {
			tv_header.setText(meetingConfigurationGenuis.HeaderMeetingDetailText);
		}

		// Builds a rounded send button background in the event's icon color. setBackground exists
		// only from API 16, so older devices keep the button's default background.
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources()
				.getDimension(R.dimen.btn_corner));
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		if (Build.VERSION.SDK_INT >= 16) {
			btn_send.setBackground(shape);
		}

		if (meeting != null) {
			btn_send.setText("Reschedule");
		}

		// With no attendee (no ATTENDEEID, or no stored match) the whole profile block is skipped
		// and the views keep their layout defaults.
		if (attendee != null) {

			String name = "";
			// Worked example: first name "Ana" and last name "Ruiz" give "Ruiz Ana" with format
			// "1" and "Ana Ruiz" with format "2". The initials placeholder is built from the two
			// names in the same order.
			if (displayFormat.equalsIgnoreCase("1")) {
				name = attendee.lastName + " " + attendee.firstName;
				tv_noimg.setText(UtilClass.manipulateStringNoImage(
						attendee.lastName, attendee.firstName));
			} else if (displayFormat.equalsIgnoreCase("2")) {
				name = attendee.firstName + " " + attendee.lastName;
				tv_noimg.setText(UtilClass.manipulateStringNoImage(
						attendee.firstName, attendee.lastName));
			}
			// A corner radius of 270 px turns the placeholder background into a circle for any
			// view up to 540 px on each side.
			shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setColor(activity.util.currentevents.Branding.getIconback());

			if (Build.VERSION.SDK_INT >= 16) {
				tv_noimg.setBackground(shape);
			}

			// Name, designation and company rows are hidden when blank rather than shown empty.
			if (!UtilClass.isNullOrBlank(name)) {
				tv_name.setVisibility(View.VISIBLE);
				tv_name.setText(name);
			} else {
				tv_name.setVisibility(View.GONE);
			}

			if (!UtilClass.isNullOrBlank(attendee.designation))
			{
				tv_designation.setVisibility(View.VISIBLE);
				tv_designation.setText(attendee.designation);
			}
			else
			{
				tv_designation.setVisibility(View.GONE);
			}

			if (!UtilClass.isNullOrBlank(attendee.company))
			{
				tv_company.setVisibility(View.VISIBLE);
				tv_company.setText(attendee.company);

			}
			else
			{
				tv_company.setVisibility(View.GONE);
			}

			// Only a non-blank image URL starts a load. A null or whitespace-only URL goes
			// straight to the initials placeholder.
			if (attendee.attendeeImage != null
					&& attendee.attendeeImage.trim().length() > 0) {

				// While loading, the progress bar is shown and the image hidden. On success the
				// image replaces the bar; on failure both are hidden and the initials placeholder
				// is shown.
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
							public void onProgressUpdate(String imageUri, View view,
														 int current, int total) {
								// Converts bytes read into a percentage, for example 512 of 2048
								// gives Math.round(25.0f) = 25.
								pb_loading.setProgress(Math.round(100.0f * current
										/ total));
							}
						});

				// The listener is attached only when an image URL exists, so tapping the picture
				// opens it full size in ForumImageFragment.
				iv_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// Prefers the full image path resolved by the activity's util and falls
						// back to the raw attendee URL when that path is blank.
						String startDateStr = ((MainHome_Activity) getActivity()).util
								.getfullImagePath(attendee.attendeeImage);

						if (!UtilClass.isNullOrBlank(startDateStr)) {
							bundle.putString("IMAGEPATH", startDateStr);
						} else {
							bundle.putString("IMAGEPATH", attendee.attendeeImage);
						}

						if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
							ForumImageFragment imageFragment = new ForumImageFragment();
							imageFragment.setArguments(bundle);

							// Tablets add the image fragment through the tablet list helper, and
							// phones open it with startFragment from this fragment.
							if (((MainHome_Activity) getActivity()).util.isTablet) {

								activity.util
										.startTabletListFragmentAdd(
												(MainHome_Activity) getActivity(),
												imageFragment, "mforumImageFragment",
												false, null, null);
							} else {
								((MainHome_Activity) getActivity()).util
										.startFragment(
												Meeting_Setup_IEEMA_Fragment.this,
												imageFragment, "mforumImageFragment",
												true);
							}
						}

					}
				});
			} else {
				// No image URL: hide the image and progress bar and show the initials placeholder
				// instead.
				iv_image.setVisibility(View.GONE);
				pb_loading.setVisibility(View.GONE);
				tv_noimg.setVisibility(View.VISIBLE);
			}

		}

	}

	private void clickListners() {
		iv_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		rl_attendee.setOnClickListener(this);
	}

	/**
	 * Hides the activity's banner and footer, turns the home button into a back button and leaves
	 * full screen while this screen is visible. onStop undoes each of these steps, so the two
	 * methods must be changed together.
	 */
	@Override
	public void onResume() {
		super.onResume();
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_back.setImageResource(R.drawable.back);
		iv_back.setContentDescription("Back");
		m_activity.getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		m_activity.getWindow().clearFlags(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The banner comes back only when UtilClass.isShowBanner is set. The footer always comes
		// back.
		if (UtilClass.isShowBanner) {
			include_banner.setVisibility(View.VISIBLE);
		} else {
			include_banner.setVisibility(View.GONE);
		}
		include_footer.setVisibility(View.VISIBLE);
		iv_back.setImageResource(R.drawable.home);
		iv_back.setContentDescription("Menu");
		m_activity.getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		m_activity.getWindow().clearFlags(
				android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * Every database read here happens between open and close, and each lookup is scoped to the
	 * current event's eventID.
	 */
	private void initDB() {
		activity = (MainHome_Activity) getActivity();
		activity.databaseHandler.open();
		displayFormat = activity.databaseHandler.getSettingValuebyName(
				"Settings_SortingGrouping_Attendees_NameDisplayFormat",
				activity.util.currentevents.eventID);

		// A missing argument skips its lookup. A null attendee hides the profile block, and a null
		// meeting selects new-request mode.
		if (attendeeID != null) {
			attendee = activity.databaseHandler.getAttendeeByID(
					activity.util.currentevents.eventID, attendeeID);
		}
		if (meetingID != null) {
			meeting = activity.databaseHandler.getSpecificMeeting(
					activity.util.currentevents.eventID, meetingID);
		}
		meetingConfigurationGenuis = activity.databaseHandler
				.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);

		// for attendee
		meetingConfigurationAttendee = activity.databaseHandler
				.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);

		activity.databaseHandler.close();

	}

	/**
	 * Applies the event's font color to the three attendee text views. It uses the activity field,
	 * so it runs after initDB.
	 */
	@Override
	public void branding(View vw) {
		tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_company.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_designation.setTextColor(activity.util.currentevents.Branding
				.getFont());
	}

	@Override
	public void onClick(View v) {

		// The keyboard is hidden only when some view has focus, because hideSoftInputFromWindow
		// needs that view's window token.
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
		// btn_home goes back. btn_send chooses between a new request and a reschedule depending on
		// whether a stored meeting was loaded.
		switch (v.getId()) {
			case R.id.btn_home:
				activity.onBackPressed();
				break;
			case R.id.btn_send:
				if (meeting == null) {
					meetingSetup();
				} else {
					meetingRescheduleSetup();
				}
				break;

		}

	}

	/**
	 * Builds the request from the stored meeting. It submits directly only when both calendar
	 * permissions are already granted; otherwise onRequestPermissionsResult resumes the flow.
	 */
	private void meetingRescheduleSetup() {

		sendTitle = et_description.getText().toString();

		if (!UtilClass.isNullOrBlank(day_time)) {
			// Trace: "D , S - E" splits into ["D", "S - E"], then the second part splits into
			// ["S", "E"]. Without " , " only the date is converted and the start and end times
			// keep their earlier values.
			String[] dateArray = day_time.split(" , ");
			if (dateArray != null && dateArray.length > 0) {
				// Converts the date from the event's date format to MM/dd/yyyy before sending it.
				sendDate = UtilClass.convertDateformat(dateArray[0],
						activity.util.currentevents.dateFormat, "MM/dd/yyyy");

				String[] time = dateArray.length > 1 ? dateArray[1].split(" - ") : new String[0];
				if (time.length > 1) {
					sendStartTime = time[0];
					sendEndTime = time[1];
				}

			}
		}

		// Venue is sent as "-1" and the description as empty, so the typed text reaches the server
		// only as the title.
		sendVenueId = "-1";
		sendDescription = "";
		// The requester stays the one stored on the original meeting rather than the current user.
		requestedBy = meeting.RequestedBy;
		if (isExpert) {
			requestedTo = attendeeID;
		} else {
			requestedTo = attendeeID;
		}
		// Sends the existing meeting's ID so the request refers to that meeting rather than a new
		// one.
		meetingID = meeting.MeetingID;
		if (isExpert) {
			// The time zone comes from the genius configuration when isExpert is true (empty if
			// none was loaded), otherwise from the attendee configuration.
			sendTimeZone = meetingConfigurationGenuis != null ? meetingConfigurationGenuis.TimeZoneName : "";
		} else {
			sendTimeZone = meetingConfigurationAttendee.TimeZoneName;
		}

		sendReason = "";
		sendVenueName = "";

		if (isExpert) {
			topicID = meeting.TopicID;
		} else {
			topicID = "0";
		}

		subTopicID = "0";
		sendNotes = "";

		// The read permission is checked only after the write check returns true. When either
		// returns false, submission continues only through the matching request code in
		// onRequestPermissionsResult.
		if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this,
				Manifest.permission.WRITE_CALENDAR, Manifest_Permission_Calendar_Write,
				getString(R.string.permission_required),
				getString(R.string.permission_calendar_write))
				&& UtilClass.checkAndroidRuntimeFragmentPermission(activity, this,
				Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read,
				getString(R.string.permission_required),
				getString(R.string.permission_calendar_read))) {
			reScheduleSubmitTask();
		}

	}

	/**
	 * Without network a long toast is shown and nothing is sent. Otherwise the task runs, and its
	 * callback updates local data and navigation.
	 */
	private void reScheduleSubmitTask() {
		if (UtilClass.isNetworkAvailable(activity)) {
			MeetingSubmitTask meetingAddTask = new MeetingSubmitTask(activity,
					new CompleteTask() {

						@Override
						public void completeTask(Object data) {
							// Only a ParseAddMeeting result is handled. Any other object,
							// including null, is ignored.
							if (data instanceof ParseAddMeeting) {
								ParseAddMeeting obj = (ParseAddMeeting) data;
								// IsSuccess is text. "true" in any case counts as success, and any
								// other non-empty value is a failure that shows the server
								// message.
								if (obj.IsSuccess != null
										&& obj.IsSuccess.length() > 0) {
									if (Boolean.parseBoolean(obj.IsSuccess)) {
										// remove the old meeting from db
										activity.databaseHandler.open();

										// On success the old meeting is removed from the local
										// database and, if present, from the device calendar, so
										// the rescheduled entry does not sit beside the stale one.
										activity.databaseHandler
												.deleteMeeting(
														activity.util.currentevents.eventID,
														meeting.MeetingID);

										if (meeting != null
												&& UtilClass
												.checkMeetingExists(
														getActivity()
																.getContentResolver(),
														meeting)) {
											UtilClass
													.deleteMeetingToCalander(
															getActivity()
																	.getContentResolver(),
															meeting);
										}

										// Any returned meeting marked declined or canceled is also
										// removed from the device calendar when it exists there.
										if (obj.meetingList != null
												&& !obj.meetingList.isEmpty()) {

											for (Meeting meetingObj : obj.meetingList) {
												if (Boolean
														.parseBoolean(meetingObj.IsDeclined)
														|| Boolean
														.parseBoolean(meetingObj.IsCanceled)) {
													// delete calender from device
													if (UtilClass
															.checkMeetingExists(
																	getActivity()
																			.getContentResolver(),
																	meetingObj)) {
														UtilClass
																.deleteMeetingToCalander(
																		getActivity()
																				.getContentResolver(),
																		meetingObj);
													}
												}
											}

										}

										// Clears the shared meeting date list so that other
										// screens build it again after the change.
										UtilClass.mMeetingDateList.clear();
										MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Rescheduled Invitation", null);

										// Each of menu indexes 5, 58 and 41 clears the whole back
										// stack and opens a fresh list with the sent date and
										// start time. 5 and 58 open SessionListFragment on tab
										// "14", 58 also sets AGENDA_ONLY, and 41 opens
										// Meeting_List_Fragment.
										if (activity.CURRENT_MENU_INDEX == 5) {
											Bundle bundle = new Bundle();
											bundle.putString("SEND_DATE", sendDate);
											bundle.putString("SEND_TIME", sendStartTime);
											bundle.putString("SELECTED_TAB_INDEX", "14");
											SessionListFragment sessionListFragment = new SessionListFragment();
											sessionListFragment.setArguments(bundle);
											activity.fragmentManager
													.popBackStack(
															null,
															FragmentManager.POP_BACK_STACK_INCLUSIVE);
											if (activity.util.isTablet) {
												activity.util
														.startTabletListFragment(
																activity,
																sessionListFragment,
																"mSessionListFragment",
																true,
																new AttendeBlank_Fragment(),
																"AttendeBlank_Fragment");
											} else {
												activity.util
														.startFragment(
																activity,
																sessionListFragment,
																"mSessionListFragment",
																false);
											}
										}
										// for custom sesion list
										else if (activity.CURRENT_MENU_INDEX == 58) {
											Bundle bundle = new Bundle();
											bundle.putString("SEND_DATE", sendDate);
											bundle.putString("SEND_TIME", sendStartTime);
											bundle.putBoolean("AGENDA_ONLY", true);
											bundle.putString("SELECTED_TAB_INDEX", "14");
											SessionListFragment sessionListFragment = new SessionListFragment();
											sessionListFragment.setArguments(bundle);
											activity.fragmentManager
													.popBackStack(
															null,
															FragmentManager.POP_BACK_STACK_INCLUSIVE);
											if (activity.util.isTablet) {
												activity.util
														.startTabletListFragment(
																activity,
																sessionListFragment,
																"mSessionListFragment",
																true,
																new AttendeBlank_Fragment(),
																"AttendeBlank_Fragment");
											} else {
												activity.util
														.startFragment(
																activity,
																sessionListFragment,
																"mSessionListFragment",
																false);
											}
										} else if (activity.CURRENT_MENU_INDEX == 41) {
											Bundle bundle = new Bundle();
											bundle.putString("SEND_DATE", sendDate);
											bundle.putString("SEND_TIME", sendStartTime);
											Meeting_List_Fragment meetinglistFragment = new Meeting_List_Fragment();
											meetinglistFragment.setArguments(bundle);
											activity.fragmentManager
													.popBackStack(
															null,
															FragmentManager.POP_BACK_STACK_INCLUSIVE);
											if (activity.util.isTablet) {
												activity.util
														.startTabletListFragment(
																activity,
																meetinglistFragment,
																"Meeting_List_Fragment",
																false,
																null, null);
											} else {
												activity.util
														.startFragment(
																activity,
																meetinglistFragment,
																"Meeting_List_Fragment",
																false);
											}

										} else {
											// Any other menu index pops entries one by one until
											// one remains; for example, 4 entries take 3 pops.
											while (activity.fragmentManager.getBackStackEntryCount() > 1) {
												activity.fragmentManager.popBackStackImmediate();
											}
										}
									} else {
										// A failure with a blank message shows nothing, so the
										// user stays on this screen.
										if (obj.message != null
												&& obj.message.trim().length() > 0) {
											Toast.makeText(activity, obj.message,
													Toast.LENGTH_SHORT).show();
										}

									}
								} else {
									if (obj.message != null
											&& obj.message.trim().length() > 0) {
										Toast.makeText(activity, obj.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						}

					});

			// The arguments are positional and must keep this order for MeetingSubmitTask. The
			// tenth argument is "1" here and "0" in SubmitTask.
			meetingAddTask.execute(activity.util.currentevents.eventID, sendTitle,
					sendDate, sendStartTime, sendEndTime, sendVenueId,
					sendDescription, requestedBy, requestedTo, "1", sendReason,
					meetingID, sendTimeZone, sendVenueName, topicID, subTopicID,
					sendNotes, sendVenueName);
		} else {
			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Defaults to true and changes only when the ISEXPERT argument is present. It decides
	 * requestedTo, the time zone source and the topic.
	 */
	boolean isExpert = true;

	/**
	 * Builds a new request from the arguments and the current user, then calls SubmitTask with no
	 * calendar permission check.
	 */
	private void meetingSetup() {

		sendTitle = et_description.getText().toString();


		if (!UtilClass.isNullOrBlank(day_time)) {
			String[] dateArray = day_time.split(" , ");
			if (dateArray != null && dateArray.length > 0) {
				sendDate = UtilClass.convertDateformat(dateArray[0],
						activity.util.currentevents.dateFormat, "MM/dd/yyyy");

				String[] time = dateArray.length > 1 ? dateArray[1].split(" - ") : new String[0];
				if (time.length > 1) {
					sendStartTime = time[0];
					sendEndTime = time[1];
				}

			}
		}



		sendVenueId = "-1";
		sendDescription = "";
		// The requester is the signed-in user, unlike a reschedule, which keeps the original
		// requester.
		requestedBy = activity.util.user.userID;
		// Sends "0" as the recipient when isExpert is true, otherwise the attendee from the
		// arguments.
		if (isExpert) {
			requestedTo = "0";
		} else {
			requestedTo = attendeeID;
		}
		sendReason = "";
		if (isExpert) {
			sendTimeZone = meetingConfigurationGenuis != null ? meetingConfigurationGenuis.TimeZoneName : "";
		} else {
			sendTimeZone = meetingConfigurationAttendee.TimeZoneName;
		}

		// "0" stands for a meeting that does not exist yet.
		meetingID = "0";
		sendVenueName = "";
		// The TOPICID argument is kept only when isExpert is true.
		if (!isExpert) {
			topicID = "0";
		}

		subTopicID = "0";
		sendNotes = "";

		SubmitTask();
	}

	/**
	 * Mirrors reScheduleSubmitTask, with three differences: it deletes nothing locally or from the
	 * calendar, it also clears the meeting location list, and it records a "SetUp" tracking event.
	 */
	private void SubmitTask() {
		if (UtilClass.isNetworkAvailable(activity)) {

			MeetingSubmitTask meetingAddTask = new MeetingSubmitTask(activity,
					new CompleteTask() {

						@Override
						public void completeTask(Object data) {

							if (data instanceof ParseAddMeeting) {
								ParseAddMeeting obj = (ParseAddMeeting) data;
								if (obj.IsSuccess != null
										&& obj.IsSuccess.length() > 0) {
									if (Boolean.parseBoolean(obj.IsSuccess)) {

										MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "SetUp", null);

										// Both shared lists are cleared so that dependent screens
										// build them again including the new request.
										UtilClass.mMeetingDateList.clear();
										UtilClass.mMeetingLocationList.clear();
										if (activity.CURRENT_MENU_INDEX == 5) {
											Bundle bundle = new Bundle();
											bundle.putString("SEND_DATE", sendDate);
											bundle.putString("SEND_TIME", sendStartTime);
											bundle.putString("SELECTED_TAB_INDEX", "14");
											SessionListFragment sessionListFragment = new SessionListFragment();
											sessionListFragment.setArguments(bundle);
											activity.fragmentManager
													.popBackStack(
															null,
															FragmentManager.POP_BACK_STACK_INCLUSIVE);
											if (activity.util.isTablet) {
												activity.util
														.startTabletListFragment(
																(MainHome_Activity) getActivity(),
																sessionListFragment,
																"mSessionListFragment",
																true,
																new AttendeBlank_Fragment(),
																"AttendeBlank_Fragment");
											} else {
												activity.util
														.startFragment(
																activity,
																sessionListFragment,
																"mSessionListFragment",
																false);
											}
										}
										// for custom sesion list
										else if (activity.CURRENT_MENU_INDEX == 58) {
											Bundle bundle = new Bundle();
											bundle.putString("SEND_DATE", sendDate);
											bundle.putString("SEND_TIME", sendStartTime);
											bundle.putBoolean("AGENDA_ONLY", true);
											bundle.putString("SELECTED_TAB_INDEX", "14");
											SessionListFragment sessionListFragment = new SessionListFragment();
											sessionListFragment.setArguments(bundle);
											activity.fragmentManager
													.popBackStack(
															null,
															FragmentManager.POP_BACK_STACK_INCLUSIVE);
											if (activity.util.isTablet) {
												activity.util
														.startTabletListFragment(
																(MainHome_Activity) getActivity(),
																sessionListFragment,
																"mSessionListFragment",
																true,
																new AttendeBlank_Fragment(),
																"AttendeBlank_Fragment");
											} else {
												activity.util
														.startFragment(
																activity,
																sessionListFragment,
																"mSessionListFragment",
																false);
											}
										} else if (activity.CURRENT_MENU_INDEX == 41) {
											Bundle bundle = new Bundle();
											bundle.putString("SEND_DATE", sendDate);
											bundle.putString("SEND_TIME", sendStartTime);
											Meeting_List_Fragment meetinglistFragment = new Meeting_List_Fragment();
											meetinglistFragment.setArguments(bundle);
											activity.fragmentManager
													.popBackStack(
															null,
															FragmentManager.POP_BACK_STACK_INCLUSIVE);
											if (activity.util.isTablet) {
												activity.util
														.startTabletListFragment(
																activity,
																meetinglistFragment,
																"Meeting_List_Fragment",
																false,
																null, null);
											} else {
												activity.util
														.startFragment(
																activity,
																meetinglistFragment,
																"Meeting_List_Fragment",
																false);
											}
										} else {
											// Same fallback as the reschedule path: pop until a
											// single back stack entry remains.
											while (activity.fragmentManager.getBackStackEntryCount() > 1) {
												activity.fragmentManager.popBackStackImmediate();
											}
										}
									} else {
										if (obj.message != null
												&& obj.message.trim().length() > 0) {
											Toast.makeText(activity, obj.message,
													Toast.LENGTH_SHORT).show();
										}

									}
								} else {
									if (obj.message != null
											&& obj.message.trim().length() > 0) {
										Toast.makeText(activity, obj.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					});

			// Same positional order as the reschedule call, with "0" as the tenth argument and
			// meetingID already set to "0".
			meetingAddTask.execute(activity.util.currentevents.eventID, sendTitle,
					sendDate, sendStartTime, sendEndTime, sendVenueId,
					sendDescription, requestedBy, requestedTo, "0", sendReason,
					meetingID, sendTimeZone, sendVenueName, topicID, subTopicID,
					sendNotes, sendVenueName);

		} else {
			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG).show();
		}

	}


	/**
	 * Fragment permission request module
	 */

	final int Manifest_Permission_Calendar_Write = 4002;
	/**
	 * Request codes passed to the permission checks and matched in onRequestPermissionsResult. The
	 * two values must stay distinct.
	 */
	final int Manifest_Permission_Calendar_Read = 4003;

	/**
	 * A granted write permission leads to the read check, and a granted read permission submits.
	 * An empty or denied result does nothing, so the user has to press send again. Only the
	 * reschedule flow resumes here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		switch (requestCode) {
			case Manifest_Permission_Calendar_Write: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this,
							Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read,
							getString(R.string.permission_required),
							getString(R.string.permission_calendar_read))) {
						reScheduleSubmitTask();
					}

				}
			}
			break;
			case Manifest_Permission_Calendar_Read: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					reScheduleSubmitTask();
				}
			}
			break;

			default: {
			}
			break;
		}
	}


}
