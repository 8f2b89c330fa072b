package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.MeetingUpdateTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.parser.ParseUpdateMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Detail screen for one meeting, keyed by the "MEETINGID" argument. It shows the requester's
 * profile when the current user is the recipient, and offers add-to-calendar, decline/cancel,
 * reschedule and poll actions. It also takes over the activity's shared header, banner, footer and
 * back button while it is in front.
 */
public class MeetingExpertInfoFragment extends Fragment implements OnClickListener, ChangeBrand {
	
	private View vw_root;
	private TextView tv_header,tv_name,tv_company,tv_designation,tv_topic,tv_subtopic,tv_description,tv_notes,tv_decline_note,tv_remarks;
	private ImageView iv_image,iv_back;
	private TextView tv_noimg,tv_day_time,tv_time,tv_time_zone,tv_location,tv_header_note,tv_header_description,tv_meeting_poll;
	private ProgressBar pb_loading;
	private RelativeLayout rl_add_calendar,rl_decline,rl_reschedule,rl_meeting_poll;
	private LinearLayout ll_location,ll_remarks,ll_subtopic,ll_description,ll_notes,ll_attendee_view,ll_submit;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private MainHome_Activity activity;
	private String meetingID,displayFormat;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;
	private boolean showCalendar=false;
	private MeetingConfigurationGenuis meetingConfigurationGenuis;
	private GradientDrawable shape;
	
	private Meeting meeting;
	private MeetingTopic meetingTopic;
	private MeetingSubTopic meetingSubTopic;
	private Attendee attendee;
	
	/**
	 * Request codes passed to the runtime permission helper and matched in
	 * onRequestPermissionsResult. The UpdateMeeting pair must stay distinct from the plain
	 * calendar pair, because each result resumes a different action.
	 */
	final int Manifest_Permission_Calendar_Write = 4002;
	final int Manifest_Permission_Calendar_Read = 4003;
	final int Manifest_Permission_UpdateMeeting_Calendar_Write = 4004;
	final int Manifest_Permission_UpdateMeeting_Calendar_Read = 4005;
	
	public Dialog dialogDecline;
	/**
	 * Holds the status code and text chosen in the decline dialog. If a permission prompt
	 * interrupts the update, onRequestPermissionsResult reads them back from here to finish it.
	 */
	String permissionupdatedVal = "";
	String permissiondescription = "";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_speaker_attende)
		.showImageOnFail(R.drawable.no_speaker_attende)
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		imageLoader=ImageLoader.getInstance();
		// Initialises the shared loader singleton with default settings each time this fragment is
		// created.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)getActivity()));

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity())
				.getResources().getConfiguration());
		vw_root = inflater.inflate(
				R.layout.fragment_meeting_expert_info, container,
				false);
		// The order matters. loadData sets activity and reads the database, which initData and
		// branding then depend on. clickListners must run before initData, because initData may
		// clear the reschedule listener and must not have it re-attached afterwards.
		initUI();
		loadData();
		clickListners();
		initData();
		setBackground();
		branding(vw_root);
		initPollService();
		return vw_root;
	}

	private void initUI(){
		// The header, back button, banner and footer belong to the host activity's layout, not to
		// this fragment's view.
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		rl_add_calendar = (RelativeLayout) vw_root.findViewById(R.id.rl_add_calendar);
		rl_decline = (RelativeLayout) vw_root.findViewById(R.id.rl_decline);
		rl_reschedule = (RelativeLayout) vw_root.findViewById(R.id.rl_reschedule);
		ll_attendee_view = (LinearLayout) vw_root.findViewById(R.id.ll_attendee_view);
		iv_image = (ImageView) vw_root.findViewById(R.id.iv_image);
		iv_image.setContentDescription("Profile image");
		tv_noimg = (TextView) vw_root.findViewById(R.id.tv_noimg);
		pb_loading = (ProgressBar) vw_root.findViewById(R.id.pb_loading);
		tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
		tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
		tv_designation = (TextView) vw_root.findViewById(R.id.tv_designation);
		tv_topic = (TextView) vw_root.findViewById(R.id.tv_topic);
		tv_subtopic = (TextView) vw_root.findViewById(R.id.tv_subtopic);
		tv_description = (TextView) vw_root.findViewById(R.id.tv_description);
		tv_notes = (TextView) vw_root.findViewById(R.id.tv_notes);
		tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);
		tv_time = (TextView) vw_root.findViewById(R.id.tv_time);
		ll_location = (LinearLayout) vw_root.findViewById(R.id.ll_location);
		tv_location = (TextView) vw_root.findViewById(R.id.tv_location);
		tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
		tv_decline_note = (TextView) vw_root.findViewById(R.id.tv_decline_note);
		tv_remarks = (TextView) vw_root.findViewById(R.id.tv_remarks);
		ll_subtopic = (LinearLayout) vw_root.findViewById(R.id.ll_subtopic);
		ll_description = (LinearLayout) vw_root.findViewById(R.id.ll_description);
		ll_notes = (LinearLayout) vw_root.findViewById(R.id.ll_notes);
		ll_submit = (LinearLayout) vw_root.findViewById(R.id.ll_submit);
		ll_remarks = (LinearLayout) vw_root.findViewById(R.id.ll_remarks);
		tv_header_note = (TextView) vw_root.findViewById(R.id.tv_header_note);
		tv_header_description = (TextView) vw_root.findViewById(R.id.tv_header_description);
		rl_meeting_poll = (RelativeLayout) vw_root.findViewById(R.id.rl_meeting_poll);
		tv_meeting_poll = (TextView) vw_root.findViewById(R.id.tv_meeting_poll);

		LinearLayout ll_main_meeting_export_info = (LinearLayout) vw_root.findViewById(R.id.ll_main_meeting_export_info);
		((MainHome_Activity) getActivity()).setBackground(ll_main_meeting_export_info);

	}
	
	/**
	 * Fetches poll and survey data for this meeting in the background so the poll screen has it
	 * ready. It is skipped entirely when offline. The callback does nothing, so the screen does
	 * not wait for the result.
	 */
	private void initPollService() {
		if (UtilClass.isNetworkAvailable(getActivity())){
			new GetPollSurveyMasterTask(getActivity(), activity.databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {}


			}, false, true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { meetingID });
		}
	}
	/**
	 * Fills the views from the data loaded in initDB. The meeting section is skipped when the
	 * meeting was not found or no ID was given.
	 */
	private void initData(){

		if(meetingConfigurationGenuis!=null){
			tv_header.setText(meetingConfigurationGenuis.HeaderMeetingDetailText);
			tv_header_description.setText(meetingConfigurationGenuis.MeetingDescription1);
			tv_header_note.setText(meetingConfigurationGenuis.MeetingDescription2);
			tv_time_zone.setText("("+UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName)+")");
			tv_meeting_poll.setText(meetingConfigurationGenuis.PollTitle);
		}

		if(meeting!=null){

			// A custom meeting title takes priority over the topic name.
			if(!UtilClass.isNullOrBlank(meeting.MeetingTitle)){
				tv_topic.setText(meeting.MeetingTitle);
			}else{
				if(meetingTopic!=null){
					tv_topic.setText(meetingTopic.name);
				}
			}

			if(meetingSubTopic!=null){
				tv_subtopic.setText(meetingSubTopic.name);
			}else{
				ll_subtopic.setVisibility(View.GONE);
			}

			// The date and time are shown only when all three parts are present. The date is
			// stored as MM/dd/yyyy and reformatted to the event's display format.
			if( !UtilClass.isNullOrBlank(meeting.MeetingDate) && !UtilClass.isNullOrBlank(meeting.MeetingStartTime) && !UtilClass.isNullOrBlank(meeting.MeetingEndTime)){
				tv_day_time.setText(UtilClass.convertDateformat(meeting.MeetingDate,"MM/dd/yyyy",activity.util.currentevents.dateFormat));
				tv_time.setText(meeting.MeetingStartTime + " - " + meeting.MeetingEndTime);
			}

			if(!UtilClass.isNullOrBlank(meeting.MeetingVenue)){
				ll_location.setVisibility(View.VISIBLE);
				tv_location.setText(meeting.MeetingVenue);
			}else{
				ll_location.setVisibility(View.GONE);
			}

			if(!UtilClass.isNullOrBlank(meeting.MeetingDescription)){
				tv_description.setText(meeting.MeetingDescription);
			}else{
				ll_description.setVisibility(View.GONE);
			}

			if(!UtilClass.isNullOrBlank(meeting.Notes)){
				tv_notes.setText(meeting.Notes);
			}else{
				ll_notes.setVisibility(View.GONE);
			}

			if(!UtilClass.isNullOrBlank(meeting.UpdateReason)){
				tv_remarks.setText(meeting.UpdateReason);
			}else{
				ll_remarks.setVisibility(View.GONE);
			}

			// The flags are strings. Boolean.parseBoolean treats null or anything other than
			// "true" (case-insensitive) as false. A cancelled or declined meeting loses its action
			// buttons and the calendar option.
			if (Boolean.parseBoolean(meeting.IsCanceled) || Boolean.parseBoolean(meeting.IsDeclined)) {
				ll_submit.setVisibility(View.GONE);
				rl_add_calendar.setVisibility(View.GONE);
				tv_decline_note.setVisibility(View.GONE);
			}

			// The requester's profile is shown only when the current user is the recipient, not
			// the requester, and the meeting was not sent to oneself. It also needs the requester
			// to be found as an attendee.
			if(meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID) && !meeting.RequestedBy.equalsIgnoreCase(meeting.RequestedTo)
					&& !meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID) && attendee!=null){
				if(attendee!=null){

					String attendeename="";
					if(attendee!=null){
						//Set Image Default
						if(displayFormat.equalsIgnoreCase("1")){
							attendeename = attendee.lastName + " " + attendee.firstName;
							tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName,attendee.firstName));
						}else if(displayFormat.equalsIgnoreCase("2")){
							attendeename = attendee.firstName+ " " + attendee.lastName;
							tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName,attendee.lastName));
						}
						shape = new GradientDrawable();
						// A radius this large turns the initials badge into a circle for any
						// normal badge size.
						shape.setCornerRadius(270);
						shape.setColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
						if (Build.VERSION.SDK_INT >= 16){
							tv_noimg.setBackground(shape);
						}
					}

					if(!UtilClass.isNullOrBlank(attendeename)){
						tv_name.setVisibility(View.VISIBLE);
						tv_name.setText(attendeename);
					}else{
						tv_name.setVisibility(View.GONE);
					}

					if(!UtilClass.isNullOrBlank(attendee.designation)){
						tv_designation.setVisibility(View.VISIBLE);
						if(!UtilClass.isNullOrBlank(attendee.designation)){
							tv_designation.setText(UtilClass.removeHTML(attendee.designation));
						}
					}else{
						tv_designation.setVisibility(View.GONE);
					}


					if(!UtilClass.isNullOrBlank(attendee.company)){
						tv_company.setVisibility(View.VISIBLE);
						tv_company.setText(attendee.company);
					}else{
						tv_company.setVisibility(View.GONE);
					}

					if(attendee.attendeeImage!=null && attendee.attendeeImage.trim().length()>0){
						imageLoader.displayImage(attendee.attendeeImage, iv_image, options, new SimpleImageLoadingListener() {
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
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								// Scales the progress to 0–100. For example, 512 of 2048 bytes
								// gives 25.
								pb_loading.setProgress(Math.round(100.0f * current / total));
							}
						});

						iv_image.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								String	aImageUrl = "";
								Bundle imageBundle = new Bundle();
								// Prefers the resolved full-size path and falls back to the raw
								// image value.
								aImageUrl = ((MainHome_Activity)getActivity()).util.getfullImagePath(attendee.attendeeImage);
								if(!UtilClass.isNullOrBlank(aImageUrl)){
									imageBundle.putString("IMAGEPATH",aImageUrl);
								}else {
									imageBundle.putString("IMAGEPATH", attendee.attendeeImage);
								}
								if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
									ForumImageFragment fi = new ForumImageFragment();
									fi.setArguments(imageBundle);
									if(((MainHome_Activity)getActivity()).util.isTablet==true){
										((MainHome_Activity)getActivity()).util.startTabletListFragmentAdd((MainHome_Activity)getActivity(), fi, "mforumImageFragment", false, null, null);
									}else {
										((MainHome_Activity)getActivity()).util.startFragment(MeetingExpertInfoFragment.this, fi, "mforumImageFragment", true);
									}
								}
							}
						});
					}else{
						iv_image.setVisibility(View.GONE);
						pb_loading.setVisibility(View.GONE);
						tv_noimg.setVisibility(View.VISIBLE);
					}
				}
				ll_attendee_view.setVisibility(View.VISIBLE);
			}else {
				ll_attendee_view.setVisibility(View.GONE);
			}
			// A past meeting that can no longer be rescheduled stays visible but is dimmed and
			// unclickable.
			if (rl_reschedule.getVisibility() == View.VISIBLE) {
				boolean isAllowed = isAllowPastMeetingReschedule();
				if (!isAllowed) {
					rl_reschedule.setOnClickListener(null);
					rl_reschedule.setAlpha(0.45f);
				}
			}

		}

	}


	/**
	 * These listeners are swapped onto the shared back button. The back listener is set in
	 * onResume and the home listener is restored in onStop.
	 */
	OnClickListener backClickListener, homeClickListener;
	private void clickListners(){
		backClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();

			}
		};

		homeClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				activity.toggle();
			}
		};
		
		rl_decline.setOnClickListener(this);
		rl_reschedule.setOnClickListener(this);
		rl_add_calendar.setOnClickListener(this);
		tv_time_zone.setOnClickListener(this);
		rl_meeting_poll.setOnClickListener(this);
	}

	private void loadData(){
		activity =(MainHome_Activity)getActivity();
		Bundle bundle = getArguments();
		if(bundle!=null){
			// The meeting ID is kept only when it is non-empty. Otherwise meetingID stays null and
			// no meeting is loaded.
			if(bundle.containsKey("MEETINGID") && bundle.getString("MEETINGID")!=null  && bundle.getString("MEETINGID").length()>0){
				meetingID = bundle.getString("MEETINGID");
			}
			initDB();
		}
	}

	/**
	 * Reads everything this screen needs in one open/close block on the database. The topic,
	 * subtopic and requester are looked up only when the meeting carries those IDs.
	 */
	private void initDB(){
		activity.databaseHandler.open();

		if(!UtilClass.isNullOrBlank(meetingID)){
			meeting = activity.databaseHandler.getSpecificMeeting(activity.util.currentevents.eventID,meetingID);
		}

		if(meeting!=null){
			if(!UtilClass.isNullOrBlank(meeting.TopicID)){
				meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID,meeting.TopicID);
			}

			if(!UtilClass.isNullOrBlank(meeting.SubTopicID)){
				meetingSubTopic = activity.databaseHandler.getSpecificMeetingSubTopic(activity.util.currentevents.eventID, meeting.SubTopicID);
			}

			if(!UtilClass.isNullOrBlank(meeting.RequestedBy)){
				attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, meeting.RequestedBy);
			}
		}

		meetingConfigurationGenuis= activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
		displayFormat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);

		activity.databaseHandler.close();
	}

	/**
	 * Each button gets its own drawable, so changing one button's colour does not affect the
	 * others.
	 */
	private void setBackground(){
		shape = new GradientDrawable();
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(Color.parseColor("#000000"));
		if (Build.VERSION.SDK_INT >= 16){
			rl_add_calendar.setBackground(shape);
			rl_meeting_poll.setBackground(shape);
		}

		shape = new GradientDrawable();
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(Color.parseColor("#bc4650"));
		if (Build.VERSION.SDK_INT >= 16){
			rl_decline.setBackground(shape);
		}

		shape = new GradientDrawable();
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(Color.parseColor("#487fbc"));
		if (Build.VERSION.SDK_INT >= 16){
			rl_reschedule.setBackground(shape);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Hides the banner and footer and turns the shared header button into Back while this
		// screen is showing. onStop reverses this.
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_back.setImageResource(R.drawable.back);
		iv_back.setContentDescription("Back");
		iv_back.setOnClickListener(backClickListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Restores the activity's default chrome. The banner comes back only if it is enabled
		// globally.
		if (UtilClass.isShowBanner) {
			include_banner.setVisibility(View.VISIBLE);
		} else {
			include_banner.setVisibility(View.GONE);
		}

		include_footer.setVisibility(View.VISIBLE);
		iv_back.setImageResource(R.drawable.home);
		iv_back.setContentDescription("Menu");
		iv_back.setOnClickListener(homeClickListener);
	}

	@Override
	public void branding(View view) {
		tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
	}

	/**
	 * Rescheduling is always allowed before the meeting's end time. After the end time it is
	 * allowed only while the meeting is still pending, meaning not accepted, declined or
	 * cancelled.
	 */
	boolean isAllowPastMeetingReschedule() {
		boolean isAllowed;
		long timeInMilSec = UtilClass.convertDateIntoMiliSec(meeting.MeetingEndDateTime, "yyyy-MM-dd HH:mm");
		if (System.currentTimeMillis() > timeInMilSec) {
			isAllowed = !Boolean.parseBoolean(meeting.IsAccepted) && !Boolean.parseBoolean(meeting.IsDeclined) && !Boolean.parseBoolean(meeting.IsCanceled);

		} else {
			isAllowed = true;
		}
		return isAllowed;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rl_add_calendar:
			// Needs both write and read calendar access. If a prompt is shown,
			// onRequestPermissionsResult continues the chain instead of this call.
			if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), this, Manifest.permission.WRITE_CALENDAR, Manifest_Permission_Calendar_Write, getString(R.string.permission_required), getString(R.string.permission_calendar_write))) {
				if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), this, Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read, getString(R.string.permission_required), getString(R.string.permission_calendar_read))) {
					addMeetingToCalendar();
				}
			}
			break;

		case R.id.tv_time_zone:
			Toast.makeText(getActivity(), meetingConfigurationGenuis.TimeZoneName, Toast.LENGTH_SHORT).show();
			break;

		case R.id.rl_decline:
			decline_Dialog(getActivity());
			break;

		case R.id.rl_reschedule:
			boolean isAllowPastMeetingReschedule = isAllowPastMeetingReschedule();
			long currentTimeMillis = System.currentTimeMillis();
			// The meeting window closes at the configured activation end, parsed as a 12-hour time
			// with AM/PM. Rescheduling fails if that moment has passed or if the meeting itself
			// can no longer be rescheduled. Without a meeting configuration the window counts as
			// closed.
			long timeInMilSec1 = meetingConfigurationGenuis == null ? 0 : UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " "+meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");


			if (!isAllowPastMeetingReschedule || timeInMilSec1 <= currentTimeMillis) {
				Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
			} else {

				Bundle bundle1 = new Bundle();
				bundle1.putString("TYPE", "Reschedule_Expert");
				activity.currentMeeting = meeting;
				// Clears shared date-chooser state so the chooser starts fresh for this meeting.
				UtilClass.mMeetingDateList.clear();
				activity.util.tempPrevMeeting = null;
				UtilClass.IS_TIME_CLICK = false;
				MeetingDateChooserFragment chooserFragment = new MeetingDateChooserFragment();
				if (activity.util.isTablet) {
					chooserFragment.setArguments(bundle1);
					activity.util.startTabletListFragmentAdd(activity, chooserFragment, "MeetingDateChooserFragment", false, null, null);
				} else {
					activity.util.startFragment(this, chooserFragment, "meetingDateChooserFragment", bundle1);
				}
				
			}

			break;

		case R.id.rl_meeting_poll:
			navigateToMeetingPoll();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
		switch (requestCode) {
			
			case Manifest_Permission_Calendar_Write:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read, getString(R.string.permission_required), getString(R.string.permission_calendar_read))) {
						addMeetingToCalendar();
					}
				}
				break;
			case Manifest_Permission_Calendar_Read:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					addMeetingToCalendar();
				}
				break;
			case Manifest_Permission_UpdateMeeting_Calendar_Write:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.READ_CALENDAR, Manifest_Permission_UpdateMeeting_Calendar_Read, getString(R.string.permission_required), getString(R.string.permission_calendar_read))) {
						updateMeeting(meetingID,permissionupdatedVal,permissiondescription);
					}
				}
				break;
			case Manifest_Permission_UpdateMeeting_Calendar_Read:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					updateMeeting(meetingID,permissionupdatedVal,permissiondescription);
				}
				break;
			default:
				break;
		}
	}

	private void navigateToMeetingPoll() {

		Bundle b1 = new Bundle();
		if (meetingConfigurationGenuis != null) {
			b1.putString("TITLE", meetingConfigurationGenuis.PollTitle);
		}
		b1.putString("CAMEFROM", "Vote");
		// Type=2 and SID identify this meeting's poll on the survey page.
		String url="https://eventcms.example/GeneralSurveyListForAppPoll.aspx?EventID="+ activity.util.currentevents.eventID +"&UserID="+ activity.util.user.userID +"&SID="+meetingID+"&Type=2";
		b1.putString("URL", url);

		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "Meeting Vote");

		String InAppNavigationFlag = activity.databaseHandler.getSettingValuebyName("pollsurvey_poll_InApp", activity.util.currentevents.eventID);
		// The setting decides whether the poll opens as a native screen or in a web view. A
		// missing setting here would fail on the comparison.
		if (InAppNavigationFlag.equalsIgnoreCase("TRUE")) {
			b1.putString("SESSIONID", meetingID);
			b1.putString("POLLTYPE", "2");

			App_Poll_Fragment pollFragment = new App_Poll_Fragment();
			if (activity.util.isTablet) {
				pollFragment.setArguments(b1);
				activity.util.startTabletListFragmentAdd(activity, pollFragment, "App_Poll_Fragment", false, null, null);
			} else {
				activity.util.startFragment(this, pollFragment, "mApp_Poll_Fragment", b1);
			}

		} else {
			WebFragment webFragment = new WebFragment();
			if (activity.util.isTablet) {
				webFragment.setArguments(b1);
				activity.util.startTabletListFragmentAdd(activity, webFragment, "WebFragment", false, null, null);
			} else {
				activity.util.startFragment(this, webFragment, "mWebFragment", b1);
			}
		}

	}

	/**
	 * Only one decline dialog exists at a time. A dialog that is already showing is dismissed
	 * before a new one is built.
	 */
	public void decline_Dialog(Context context) {
		if (dialogDecline != null && dialogDecline.isShowing()) {
			dialogDecline.dismiss();
			dialogDecline = new Dialog(context);
		} else {
			dialogDecline = new Dialog(context);
		}
		dialogDecline.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogDecline.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialogDecline.setContentView(R.layout.decline_dialog);
		final EditText desc_edit = dialogDecline.findViewById(R.id.decline_desc_edit);
		final TextView ok = dialogDecline.findViewById(R.id.tv_decline);
		final TextView cancel = dialogDecline.findViewById(R.id.decline_cancel);

		ok.setTextColor(activity.util.currentevents.Branding.getFont());
		cancel.setTextColor(activity.util.currentevents.Branding.getFont());

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String description ="";
				if(!UtilClass.isNullOrBlank(desc_edit.getText().toString().trim())){
					description = desc_edit.getText().toString().trim();
				}

				// The decline reason is limited to 100 characters after trimming. An empty reason
				// is accepted.
				if(description.length()>100 ){
					desc_edit.setFocusableInTouchMode(true);
					desc_edit.requestFocus();
					desc_edit.setError(getString(R.string.meeting_acceptance_validation));
				}else{
					if(description.length() == 0 || description.length() > 0){
						// When the current user is the requester, this cancels the meeting (code
						// "3"). Otherwise it declines it (code "2").
						if (meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
							permissionupdatedVal = "3";
							permissiondescription = description;
							if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, MeetingExpertInfoFragment.this, Manifest.permission.WRITE_CALENDAR, Manifest_Permission_UpdateMeeting_Calendar_Write, getString(R.string.permission_required), getString(R.string.permission_calendar_write))) {
								if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, MeetingExpertInfoFragment.this, Manifest.permission.READ_CALENDAR, Manifest_Permission_UpdateMeeting_Calendar_Read, getString(R.string.permission_required), getString(R.string.permission_calendar_read))) {
									updateMeeting(meetingID,permissionupdatedVal,permissiondescription);
									MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Cancelled", null);
								}
							}
						}else {
							permissionupdatedVal = "2";
							permissiondescription = description;
							if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, MeetingExpertInfoFragment.this, Manifest.permission.WRITE_CALENDAR, Manifest_Permission_UpdateMeeting_Calendar_Write, getString(R.string.permission_required), getString(R.string.permission_calendar_write))) {
								if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, MeetingExpertInfoFragment.this, Manifest.permission.READ_CALENDAR, Manifest_Permission_UpdateMeeting_Calendar_Read, getString(R.string.permission_required), getString(R.string.permission_calendar_read))) {
									updateMeeting(meetingID,permissionupdatedVal,permissiondescription);
									MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Declined", null);
								}
							}
						}
						// The dialog closes even if a permission prompt is still pending. The
						// update then finishes from onRequestPermissionsResult.
						dialogDecline.dismiss();
					}
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialogDecline.dismiss();

			}
		});

		dialogDecline.show();
	}



	/**
	 * Sends the new status to the server. On success it stores the returned meetings, removes a
	 * declined or cancelled meeting from the device calendar, and then navigates based on which
	 * menu opened this screen.
	 */
	private void updateMeeting(String meetingID,String updatedVal,String description){
		new MeetingUpdateTask(activity, new CompleteTask() {

			@Override
			public void completeTask(Object result) {

				if (result instanceof ParseUpdateMeeting) {

					ParseUpdateMeeting parseUpdateMeeting = (ParseUpdateMeeting) result;

					if (parseUpdateMeeting.IsSuccess != null && parseUpdateMeeting.IsSuccess.length() > 0) {

						if (Boolean.parseBoolean(parseUpdateMeeting.IsSuccess)) {
							activity.databaseHandler.open();

							if (parseUpdateMeeting.meetingList != null && !parseUpdateMeeting.meetingList.isEmpty()) {
								activity.databaseHandler.insertorupdateMeeting(parseUpdateMeeting.meetingList);
							}
							Toast.makeText(activity, parseUpdateMeeting.message, Toast.LENGTH_SHORT).show();
							// Reads the first returned meeting. It assumes a successful response
							// includes at least one meeting.
							Meeting meeting = parseUpdateMeeting.meetingList.get(0);

							/* Remove Meeting From Calendar */
							if (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)) {
								if (meeting != null && UtilClass.checkMeetingExists(getActivity().getContentResolver(), meeting)) {
									UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
								}
							}

							// For menus 5 and 58 (the agenda-only view) and 41, the back stack is
							// cleared and the matching list is reopened on the meeting's date.
							// From any other menu, the stack is popped down to its first entry.
							if(activity.CURRENT_MENU_INDEX == 5){
								Bundle bundle = new Bundle();
								bundle.putString("SEND_DATE", meeting.MeetingDate);
								bundle.putString("SELECTED_TAB_INDEX", "14");
								SessionListFragment fragment = new SessionListFragment();
								fragment.setArguments(bundle);
								activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								if (activity.util.isTablet) {
									activity.util.startTabletListFragment((MainHome_Activity)getActivity(), fragment, "mSessionListFragment", true, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
								} else {
									activity.util.startFragment(activity, fragment, "mSessionListFragment",false);
								}
							}else if(activity.CURRENT_MENU_INDEX == 58){
								Bundle bundle = new Bundle();
								bundle.putString("SEND_DATE", meeting.MeetingDate);
								bundle.putBoolean("AGENDA_ONLY", true);
								bundle.putString("SELECTED_TAB_INDEX", "14");
								SessionListFragment fragment = new SessionListFragment();
								fragment.setArguments(bundle);
								activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								if (activity.util.isTablet) {
									activity.util.startTabletListFragment((MainHome_Activity)getActivity(), fragment, "mSessionListFragment", true, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
								} else {
									activity.util.startFragment(activity, fragment, "mSessionListFragment",false);
								}
							}else if(activity.CURRENT_MENU_INDEX == 41){
								Bundle bundle = new Bundle();
								bundle.putString("SEND_DATE", meeting.MeetingDate);
								Meeting_List_Fragment fragment = new Meeting_List_Fragment();
								fragment.setArguments(bundle);
								activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								if (activity.util.isTablet) {
									activity.util.startTabletListFragment(activity, fragment, "Meeting_List_Fragment", false, null, null);
								} else {
									activity.util.startFragment(activity, fragment, "Meeting_List_Fragment",false);
								}

							}else{
								while (activity.fragmentManager.getBackStackEntryCount() > 1) {
									activity.fragmentManager.popBackStackImmediate();
								}
							}

						} else {
							if (parseUpdateMeeting.message != null && parseUpdateMeeting.message.trim().length() > 0) {
								Toast.makeText(activity, parseUpdateMeeting.message, Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						if (parseUpdateMeeting.message != null && parseUpdateMeeting.message.trim().length() > 0) {
							Toast.makeText(activity, parseUpdateMeeting.message, Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
		}).execute(new String[] { meetingID,updatedVal,description, activity.util.user.userID });
	}

	/**
	 * Adds the meeting to the device calendar unless it is already there. In both cases the button
	 * is dimmed afterwards to show the meeting is in the calendar.
	 */
	private void addMeetingToCalendar(){
		if(meeting!=null){
			if(UtilClass.checkMeetingExists(activity.getContentResolver(),meeting)){
				rl_add_calendar.setAlpha(0.45f);
				Toast.makeText(getActivity(), "'"+meeting.MeetingTitle+"': Meeting already exists in calendar", Toast.LENGTH_LONG).show();
			}else{
				UtilClass.addMeetingToCalander(meeting, activity);
				Toast.makeText(getActivity(), "'"+meeting.MeetingTitle+"': Meeting has been successfully added to the calendar", Toast.LENGTH_LONG).show();
				rl_add_calendar.setAlpha(0.45f);
			}
		}else{
			Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
		}

		
	}
	
	
	
}
