/*
 * Shows a screen for rescheduling an existing expert meeting and sends the changes to the server.
 * The current meeting, its topic, subtopic, requester, location list and meeting configuration are
 * read from the local database, and the chosen day and time arrive as the "DATE_TIME" argument.
 * When the configuration lets the user pick a location, an availability service is called after a
 * delay. Its result fills a location dialog that sets the venue ID to be submitted. The send*
 * fields collect what MeetingSubmitTask receives, and activity.util.tempPrevMeeting carries
 * unsaved edits across a trip back to the date chooser. After a successful submit, the old meeting
 * is removed from the database and the device calendar, and navigation depends on the activity's
 * current menu index.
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
import android.os.Handler;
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
import ws.e2m.main.asynctask.MeetingLocationAvailabilityTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.models.MeetingLocationAvailibilty;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * One onClick serves the header back button, the location row, the time-zone label, the reschedule
 * button and the day/time row; branding(View) satisfies ChangeBrand.
 */
public class MeetingExpertRescheduleFragment extends Fragment implements OnClickListener,ChangeBrand {
	/**
	 * Set in initDB, which onCreateView calls before initData, branding and
	 * initializePreviousValue, all of which dereference it.
	 */
	private MainHome_Activity activity;

	private ImageView iv_image, iv_back;
	private ProgressBar pb_loading;
	private TextView tv_noimg, tv_header, tv_name,tv_company,tv_designation,tv_subtopic,tv_day_time,tv_time,tv_time_zone;
	private TextView tv_Location,tv_topic;
	private TextView tv_header_description,tv_header_note;

	private LinearLayout ll_attendee_view,ll_location,ll_day_time,ll_remarks,ll_subtopic;
	private Button btn_reschedule;
	private EditText et_description,et_notes,et_remarks;
	private View vw_root;
	/**
	 * Process-wide ImageLoader singleton, initialised in onCreate before any displayImage call in
	 * initData.
	 */
	private ImageLoader imageLoader; //download image library object
	private RelativeLayout include_banner;
	private LinearLayout include_footer;
	
	private Attendee attendee;
	private Meeting meeting;
	private MeetingTopic meetingTopic;
	private MeetingSubTopic meetingSubTopic;
	private MeetingConfigurationGenuis meetingConfigurationGenuis;
	
	/**
	 * Values passed to the submit task. Date and times come from the "DATE_TIME" argument, the
	 * title from the meeting or its topic, and the venue ID from the meeting, a dialog pick, or
	 * "-1" for a typed or absent venue.
	 */
	private String sendEndTime,sendStartTime,sendVenueId,sendDescription,sendNotes,sendTitle,sendDate,sendReason;
	/**
	 * Becomes true only in the availability callback; until then taps on the location row do
	 * nothing.
	 */
	private boolean isAvailibiltyFetch = false;
	private Dialog location_dialog;
	/**
	 * After the user picks a row once, reopening the dialog no longer re-marks the meeting's
	 * original venue as checked.
	 */
	private boolean l_itemClicked = false;
	private ArrayList<MeetingLocation> list_location;
	/**
	 * The adapter holds this same list, so changing isChecked here and calling
	 * notifyDataSetChanged redraws the check marks.
	 */
	private ArrayList<MeetingLocationAvailibilty> meetingLocationAvailibilityList;
	private LocationAdapter adapter;
	/**
	 * Reused for the reschedule button background and later for the circular no-image placeholder.
	 */
	private GradientDrawable shape;
	private InputMethodManager imm;
	private DisplayImageOptions options; // download image options
	private String displayFormat,sendVenueName;
	private String day_time;
	/**
	 * Request codes for the two calendar permissions; onRequestPermissionsResult switches on them
	 * to decide whether to submit.
	 */
	final int Manifest_Permission_Calendar_Write = 4002;
	final int Manifest_Permission_Calendar_Read = 4003;

	/**
	 * Builds the avatar display options. It shows a placeholder for an empty URI or a failed load,
	 * caches in memory and on disk, downsamples by powers of two, decodes as RGB_565 at 2 bytes
	 * per pixel, honours EXIF orientation and fades in over 300 ms.
	 */
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Options for displaying image
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		// init is called on every onCreate with the default configuration, using the hosting
		// MainHome_Activity as context.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
	}


	/**
	 * Font scale is applied before inflating so the layout is measured with the adjusted
	 * configuration.
	 */
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Defines the xml file for the fragment
		((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
		vw_root = inflater.inflate(R.layout.fragment_meeting_expert_reschedule, container, false);
		// Order matters: initDB loads activity and the records initData reads, and
		// initializePreviousValue runs last so a saved snapshot overwrites the values initData put
		// in place.
		initUI();
		initDB();
		initData();
		clickListners();
		branding(vw_root);
		initializePreviousValue();
		return vw_root;
	}

	// Initialize Controls
	private void initUI() {
		// The header title and back icon belong to the activity layout, not this fragment, so
		// onResume and onStop have to set and restore them.
		tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		ll_day_time = (LinearLayout) vw_root.findViewById(R.id.ll_day_time);
		ll_location = (LinearLayout) vw_root.findViewById(R.id.ll_location);
		tv_topic = (TextView) vw_root.findViewById(R.id.tv_topic);
		
		ll_attendee_view = (LinearLayout) vw_root.findViewById(R.id.ll_attendee_view);
		
		iv_image = (ImageView) vw_root.findViewById(R.id.iv_image);
		iv_image.setContentDescription("Profile image");
		tv_noimg = (TextView) vw_root.findViewById(R.id.tv_noimg);
		pb_loading = (ProgressBar) vw_root.findViewById(R.id.pb_loading);
		tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
		tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
		tv_designation = (TextView) vw_root.findViewById(R.id.tv_designation);
		tv_subtopic = (TextView) vw_root.findViewById(R.id.tv_subtopic);
		tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);
		tv_time = (TextView) vw_root.findViewById(R.id.tv_time);
		tv_Location = (TextView) vw_root.findViewById(R.id.tv_Location);
		et_description = (EditText) vw_root.findViewById(R.id.et_description);
		et_notes = (EditText) vw_root.findViewById(R.id.et_notes);
		btn_reschedule = (Button) vw_root.findViewById(R.id.btn_reschedule);
		// Banner and footer are also activity views; they are hidden while this screen is resumed.
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		et_remarks = (EditText) vw_root.findViewById(R.id.et_remarks);
		tv_time_zone = (TextView) vw_root.findViewById(R.id.tv_time_zone);
		ll_remarks = (LinearLayout) vw_root.findViewById(R.id.ll_remarks);
		ll_subtopic = (LinearLayout) vw_root.findViewById(R.id.ll_subtopic);
		tv_header_description = (TextView) vw_root.findViewById(R.id.tv_header_description);
		tv_header_note = (TextView) vw_root.findViewById(R.id.tv_header_note);
		LinearLayout ll_main_meeting_expert_reschedule = (LinearLayout) vw_root.findViewById(R.id.ll_main_meeting_expert_reschedule);
		((MainHome_Activity) getActivity()).setBackground(ll_main_meeting_expert_reschedule);
	}

	// initialize data from database
	private void initData() {
		// Used by onClick to hide the soft keyboard before any click is handled.
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (meetingConfigurationGenuis != null) {
			tv_header.setText(meetingConfigurationGenuis.HeaderMeetingDetailText);
			tv_header_description.setText(meetingConfigurationGenuis.MeetingDescription1);
			tv_header_note.setText(meetingConfigurationGenuis.MeetingDescription2);
		}
		//Location stays unclickable until availability is fetched
		ll_location.setClickable(false);

		// Rounded corners from the dimension resource, filled with the event's brand icon colour;
		// setBackground(Drawable) exists from API 16, so older devices keep the default button
		// background.
		shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		if (Build.VERSION.SDK_INT >= 16)
		{
			btn_reschedule.setBackground(shape);
		}

		if (meetingConfigurationGenuis != null) {
			// Shows the configured time-zone name in parentheses next to the time.
			tv_time_zone.setText("("+UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName)+")");
		}
		Bundle intent = getArguments();
		// The argument is expected as "date , start - end"; for example "<date> , 10:00 - 10:30"
		// yields start "10:00" and end "10:30". Without " , " only the date text is shown and both
		// times stay null.
		if (intent != null && intent.containsKey("DATE_TIME")) {
			day_time  = intent.getString("DATE_TIME");
			String[] date_time = day_time.split(" , "); // 0 - date, 1 - time
			tv_day_time.setText(date_time[0]);
			if(date_time.length>1) {
				tv_time.setText(date_time[1]);
			}
			if(!UtilClass.isNullOrBlank(day_time) && date_time.length>0) {
				// Converts from the event's display date format to MM/dd/yyyy, the form sent to
				// both the availability and the submit services.
				sendDate = UtilClass.convertDateformat(date_time[0], activity.util.currentevents.dateFormat, "MM/dd/yyyy");
				String[] time= date_time.length>1 ? date_time[1].split(" - ") : new String[0]; //0 - start_time, 1 - end_time
				if(time.length>0) {
					sendStartTime = time[0];
					if(time.length>1) {
						sendEndTime = time[1];
					}
				}

			}
		}
		//Meeting Topic
		if (meeting != null) { //Meeting Title
			// The meeting's own title wins; otherwise the topic name is used, and with neither
			// sendTitle stays null.
			if(!UtilClass.isNullOrBlank(meeting.MeetingTitle)) {
				tv_topic.setText(meeting.MeetingTitle);
				sendTitle = meeting.MeetingTitle;
			} else if (meetingTopic!=null) {
				tv_topic.setText(meetingTopic.name);
				sendTitle = meetingTopic.name;
			}
			if (meetingSubTopic!=null){ //Meeting sub Topic
				tv_subtopic.setText(meetingSubTopic.name);
			} else {
				ll_subtopic.setVisibility(View.GONE);
			}
			//Meeting Venue
			if(!UtilClass.isNullOrBlank(meeting.MeetingVenue)){
				ll_location.setVisibility(View.VISIBLE);
				tv_Location.setText(meeting.MeetingVenue);
			} else {
				ll_location.setVisibility(View.GONE);
			}
			//Manage User Select Option
			if (meetingConfigurationGenuis == null || meetingConfigurationGenuis.UserSelectLocation.equalsIgnoreCase("FALSE")){
				ll_location.setClickable(false);
				if(!UtilClass.isNullOrBlank(meeting.MeetingVenueID)){
					sendVenueId = meeting.MeetingVenueID;

				} else {
					sendVenueId = "-1";
				}
			} else {
				// Scheduled only after sendDate and the times were parsed above, because the
				// delayed call reads those fields.
				availabilityUpdate();
			}
			if(!UtilClass.isNullOrBlank(meeting.MeetingDescription)) { //Set Description
				et_description.setText(meeting.MeetingDescription);
			}
			if (!UtilClass.isNullOrBlank(meeting.Notes)) { //Notes
				et_notes.setText(meeting.Notes);
			}
			// The requester's card is shown only when the current user is the recipient and the
			// requester is neither the recipient nor the current user; attendee was looked up by
			// RequestedBy in initDB.
			if (meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID)
					&& !meeting.RequestedBy.equalsIgnoreCase(meeting.RequestedTo)
					&& !meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
				if (attendee != null){ //Attendee details
					if (attendee!=null) {
						String attende_name="";
						// Display format "1" gives last-first and "2" gives first-last. Any other
						// value leaves the name empty, so tv_name is hidden and the initials
						// placeholder gets no text.
						if (displayFormat.equalsIgnoreCase("1")) {// last name first
							attende_name = attendee.lastName + " " + attendee.firstName;
							tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
						} else if (displayFormat.equalsIgnoreCase("2")) {// first name first
							attende_name = attendee.firstName + " " + attendee.lastName;
							tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
						}
						//no image
						shape = new GradientDrawable();
						// A large radius makes the initials placeholder fully rounded; it uses the
						// same brand colour as the button.
						shape.setCornerRadius(270);
						shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
						if (android.os.Build.VERSION.SDK_INT >=16){
							tv_noimg.setBackground(shape);
						}

						if (!UtilClass.isNullOrBlank(attende_name)) {//set attendee name
							tv_name.setVisibility(View.VISIBLE);
							tv_name.setText(attende_name);
						} else {
							tv_name.setVisibility(View.GONE);
						}
						if (!UtilClass.isNullOrBlank(attendee.designation)) {// set Designation
							tv_designation.setVisibility(View.VISIBLE);
							tv_designation.setText(UtilClass.removeHTML(attendee.designation));
						} else {
							tv_designation.setVisibility(View.GONE);
						}
						if (!UtilClass.isNullOrBlank(attendee.company)) {// set company
							tv_company.setVisibility(View.VISIBLE);
							tv_company.setText((attendee.company));
						} else {
							tv_company.setVisibility(View.GONE);
						}
						// Set Attendee Image
						if ((attendee.attendeeImage != null) && (attendee.attendeeImage.trim().length() > 0)) {//load attendee image
							// The listener swaps views by state: progress bar while loading, the
							// image on success, and the initials text on failure.
							imageLoader.displayImage(attendee.attendeeImage, iv_image, options,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {
											pb_loading.setVisibility(View.VISIBLE);
											iv_image.setVisibility(View.GONE);
										}
										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											pb_loading.setVisibility(View.GONE);
											iv_image.setVisibility(View.GONE);
											tv_noimg.setVisibility(View.VISIBLE);
										}
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											pb_loading.setVisibility(View.GONE);
											iv_image.setVisibility(View.VISIBLE);
										}
									}, new ImageLoadingProgressListener() {
										@Override
										public void onProgressUpdate(String imageUri, View view, int current, int total) {
											// Converts bytes to a percentage, e.g. current 512 of
											// total 2048 gives round(25.0) = 25.
											pb_loading.setProgress(Math.round(100.0f * current / total));
										}
									});
							// OnClick to display full Image
							iv_image.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Bundle args = new Bundle();
									String image_Path = ((MainHome_Activity) getActivity()).util.getfullImagePath(attendee.attendeeImage);
									if (!UtilClass.isNullOrBlank(image_Path)) {
										args.putString("IMAGEPATH", image_Path);
									} else {
										args.putString("IMAGEPATH", attendee.attendeeImage);
									}
									if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
										Fragment fmImageFragment = new ForumImageFragment();
										fmImageFragment.setArguments(args);
										if (((MainHome_Activity) getActivity()).util.isTablet) {
											activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), fmImageFragment, "mforumImageFragment", false,null,null);
										} else {
											((MainHome_Activity) getActivity()).util.startFragment(MeetingExpertRescheduleFragment.this, fmImageFragment, "mforumImageFragment", true);
										}
									}
								}
							});
						} else {
							// No image value: skip loading and show the initials placeholder
							// straight away.
							iv_image.setVisibility(View.GONE);
							pb_loading.setVisibility(View.GONE);
							tv_noimg.setVisibility(View.VISIBLE);
						}
					}
					ll_attendee_view.setVisibility(View.VISIBLE);
				} else {
					ll_attendee_view.setVisibility(View.GONE);
				}
			}else {
				ll_attendee_view.setVisibility(View.GONE);
			}
		}
	}

	// clicklistner of controls
	private void clickListners() {
		iv_back.setOnClickListener(this);
		ll_location.setOnClickListener(this);
		tv_time_zone.setOnClickListener(this);
		btn_reschedule.setOnClickListener(this);
		ll_day_time.setOnClickListener(this);
	}

	// Fetch Availibilty from service after 1 second delay
	private void availabilityUpdate() {
		(new Handler()).postDelayed(new Runnable() {

			@Override
			public void run() {
				initAvailibiltyService(meeting.TopicID, sendDate, sendStartTime, sendEndTime);

			}
		}, 1000);
	}

	// Call Sevices
	private void initAvailibiltyService(String TopicID, String Date, String StartTime, String EndTime) {
		// Without a network nothing is fetched, isAvailibiltyFetch stays false and the location
		// row never opens the dialog.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new MeetingLocationAvailabilityTask(getActivity(), activity.databaseHandler, new ProcessTask() {
				@Override
				public void completeTask() {
					try{
						// The callback may arrive after the fragment has been detached; in that
						// case the fields and views are left untouched.
						if(isAdded()){
							isAvailibiltyFetch = true;
							activity.databaseHandler.open();
							// The list is read back from the database handler inside open/close,
							// then the location row is made clickable.
							meetingLocationAvailibilityList = activity.databaseHandler.getMeetingLocationAvailibilty();
							activity.databaseHandler.close();
							ll_location.setClickable(true);
						}
					}catch(Exception e){
					}

				}
			}).execute(activity.util.user.userID, activity.util.currentevents.eventID, TopicID, Date, StartTime, EndTime);
		}
	}

	// DataBase Operation
	private void initDB() {
		// Opens the database once for all the lookups below and closes it after the display-format
		// setting is read.
		activity = (MainHome_Activity) getActivity();
		activity.databaseHandler.open();
		list_location = activity.databaseHandler.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
		meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID); 
		// The meeting being rescheduled comes from the activity; when it is null, topic, subtopic
		// and attendee stay null and initData skips the whole meeting section.
		meeting = activity.currentMeeting;
		if (meeting!=null) {
			if (!UtilClass.isNullOrBlank(meeting.TopicID)) {
				meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID,meeting.TopicID);
			}
			if (!UtilClass.isNullOrBlank(meeting.SubTopicID)) {
				meetingSubTopic = activity.databaseHandler.getSpecificMeetingSubTopic(activity.util.currentevents.eventID,meeting.SubTopicID);
			}
			if (!UtilClass.isNullOrBlank(meeting.RequestedBy)) {
				attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, meeting.RequestedBy);
			}
		}

		// Name display format setting, compared with "1" and "2" in initData.
		displayFormat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}

	// branding
	public void branding(View v) {
		// Applies event branding colours: top bar for the header, font colour for the text fields
		// and the location hint.
		tv_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_time.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_day_time.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_topic.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_subtopic.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_Location.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_Location.setHintTextColor(activity.util.currentevents.Branding.getFont());
	}

	/**
	 * Hides the activity banner and footer and turns the header button into a back arrow; onStop
	 * reverses each of these.
	 */
	public void onResume() {
		super.onResume();
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_back.setImageResource(R.drawable.back);
		iv_back.setContentDescription("Back");
	}

	/**
	 * Restores the activity chrome: the banner only if UtilClass.isShowBanner, the footer always,
	 * and the home icon with the "Menu" description.
	 */
	public void onStop() {
		super.onStop();
		if (UtilClass.isShowBanner) {
			include_banner.setVisibility(View.VISIBLE);
		} else {
			include_banner.setVisibility(View.GONE);
		}
		include_footer.setVisibility(View.VISIBLE);
		iv_back.setImageResource(R.drawable.home);
		iv_back.setContentDescription("Menu");
	}

	/**
	 * Saves the editable fields, current venue text and venue ID before leaving for the date
	 * chooser, so the next instance of this screen can restore them.
	 */
	void setTempMeeting() {
		Meeting tempPrev = new Meeting();
		tempPrev.MeetingDescription = et_description.getText().toString().trim();
		tempPrev.MeetingVenueID = sendVenueId;
		tempPrev.MeetingVenue = tv_Location.getText().toString().trim();
		tempPrev.Notes = et_notes.getText().toString().trim(); // Notes
		tempPrev.UpdateReason = et_remarks.getText().toString().trim();
		activity.util.tempPrevMeeting = tempPrev;
	}

	/**
	 * Restores the snapshot once and clears it, so a later visit opened another way starts from
	 * the meeting's own values.
	 */
	void initializePreviousValue(){
		if (activity.util.tempPrevMeeting != null) {
			et_description.setText(activity.util.tempPrevMeeting.MeetingDescription);
			tv_Location.setText(activity.util.tempPrevMeeting.MeetingVenue);
			sendVenueId = activity.util.tempPrevMeeting.MeetingVenueID;
			sendVenueName = activity.util.tempPrevMeeting.MeetingVenue;
			et_notes.setText(activity.util.tempPrevMeeting.Notes);
			et_remarks.setText(activity.util.tempPrevMeeting.UpdateReason);
			activity.util.tempPrevMeeting = null;
		}

	}
	@Override
	public void onClick(View v) {
		// Hides the keyboard only if a view in the activity currently has focus.
		if ((getActivity().getCurrentFocus()) != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		switch (v.getId()) {
			case R.id.btn_home:
				activity.onBackPressed();
				break;

			case R.id.ll_location:
				// Taps arriving before the availability fetch completes are ignored.
				if (isAvailibiltyFetch){
					locationDialog();
				}
				break;
			case R.id.tv_time_zone:
				// Reached only through the label's click listener; shows the full configured
				// time-zone name.
				Toast.makeText(getActivity(), meetingConfigurationGenuis.TimeZoneName, Toast.LENGTH_SHORT).show();
				break;

			case R.id.btn_reschedule:
				submitData();
				break;

			case R.id.ll_day_time:
				// The snapshot must be taken before popping, because popping leaves this screen.
				setTempMeeting();
				popFragments(getStackpositionMeetingDateChooserFragment());
				break;
		}
	}
	/**
	 * Pops synchronously, one entry per loop pass; zero or a negative count does nothing.
	 */
	private void popFragments(int size) {
		if(size > 0) {
			for (int i = 0; i < size; i++) {
				activity.fragmentManager.popBackStackImmediate();
			}
		}
	}

	/**
	 * Returns 2 when any MeetingDateChooserFragment is among the manager's fragments, otherwise 0,
	 * including when the list is null; the scan runs newest first and stops at the first match.
	 */
	private int getStackpositionMeetingDateChooserFragment() {

		List<Fragment> allFragments = activity.getSupportFragmentManager().getFragments();
		boolean exists = false;
		int position = 0;
		if (allFragments != null) {
			for (int i = allFragments.size() - 1; i >= 0; i--) {
				Fragment fr = allFragments.get(i);

				if (fr instanceof MeetingDateChooserFragment) {
					exists = true;
					break;
				}
			}
			if (exists) {
				position = 2;
			} else {
				position = 0;
			}
		}
		return position;
	}
	/**
	 * check connection and submit data
	 */
	private void submitData() {
		// Reads the current field values at submit time, so edits made after the screen opened are
		// included.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			sendVenueName = tv_Location.getText().toString().trim(); //Venuew Name
			sendNotes = et_notes.getText().toString().trim(); //Notes
			sendDescription = et_description.getText().toString().trim(); //send Description
			sendReason = et_remarks.getText().toString().trim();
			// A null or blank venue ID means the user never picked a location, so the meeting's
			// existing venue is resent.
			if (UtilClass.isNullOrBlank(sendVenueId)) {
				sendVenueId = meeting.MeetingVenueID; // unchaged Location
			}

			//Check permission

			if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.WRITE_CALENDAR, Manifest_Permission_Calendar_Write, getString(R.string.permission_required), getString(R.string.permission_calendar_write))
					&& UtilClass.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read, getString(R.string.permission_required), getString(R.string.permission_calendar_read))) {
				// The second check runs only when the first passes, because && short-circuits.
				// When either returns false, submission waits for onRequestPermissionsResult.
				submitTask();
			}
		} else {
			Toast.makeText(getActivity(),R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the rescheduled meeting. Only a ParseAddMeeting result is handled; any other result
	 * type is ignored without feedback.
	 */
	private void submitTask(){
		new MeetingSubmitTask(activity, new CompleteTask() {
			@Override
			public void completeTask(Object result) {
				if (result instanceof ParseAddMeeting){
					ParseAddMeeting resultAddMeeting = (ParseAddMeeting) result;
					// IsSuccess is a string; Boolean.parseBoolean accepts only "true" in any case,
					// so "1" or "yes" takes the failure branch and shows the server message if
					// there is one.
					if (resultAddMeeting.IsSuccess!=null && resultAddMeeting.IsSuccess.length()>0) { //If Service call sucessfully for Add meeting
						if (Boolean.parseBoolean(resultAddMeeting.IsSuccess)) { //If IsSuccess value=true

							//Delete Old meeting from DB
							activity.databaseHandler.open();
							// The old meeting row is removed locally by event and meeting ID; its
							// calendar entry is deleted only if the calendar lookup finds it.
							activity.databaseHandler.deleteMeeting(activity.util.currentevents.eventID, meeting.MeetingID);
							//Calendar Entry delete for old meeting
							if (meeting!=null && UtilClass.checkMeetingExists(getActivity().getContentResolver(),meeting)){
								UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
							}

							//Delete Cancelled/Declinde meeting from calander if exist
							if(resultAddMeeting.meetingList!=null && !resultAddMeeting.meetingList.isEmpty()){
								// The response may list other meetings; only those flagged
								// declined or canceled have their calendar entries removed.
								for(Meeting cancelledMeeting : resultAddMeeting.meetingList) {
									if(Boolean.parseBoolean(cancelledMeeting.IsDeclined) || Boolean.parseBoolean(cancelledMeeting.IsCanceled)) {

										//Calendar Entry delete for Declined/Cancelled meeting if added
										if (UtilClass.checkMeetingExists(getActivity().getContentResolver(),cancelledMeeting)){
											UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), cancelledMeeting);
										}
									}
								}
							}
							// Clears the shared list of meeting dates after a successful
							// reschedule.
							UtilClass.mMeetingDateList.clear();
							//Google Analytics for Meeting sent
							MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Rescheduled Invitation", null);
							//Navigations
							if (activity.CURRENT_MENU_INDEX == 5){
								Bundle resultBundle = new Bundle();
								resultBundle.putString("SEND_DATE", sendDate);
								resultBundle.putString("SEND_TIME", sendStartTime);
								resultBundle.putString("SELECTED_TAB_INDEX", "14");
								Fragment fragment = new SessionListFragment();
								fragment.setArguments(resultBundle);
								activity.fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
								if (activity.util.isTablet) {
									activity.util.startTabletListFragment((MainHome_Activity) getActivity(), fragment, "mSessionListFragment", true, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
								}
								else {
									activity.util.startFragment(activity, fragment, "mSessionListFragment", false);
								}
							}
							else if (activity.CURRENT_MENU_INDEX == 58){
								Bundle resultBundle = new Bundle();
								resultBundle.putString("SEND_DATE", sendDate);
								resultBundle.putString("SEND_TIME", sendStartTime);
								resultBundle.putBoolean("AGENDA_ONLY", true);
								resultBundle.putString("SELECTED_TAB_INDEX", "14");
								Fragment fragment = new SessionListFragment();
								fragment.setArguments(resultBundle);
								activity.fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
								if (activity.util.isTablet) {
									activity.util.startTabletListFragment((MainHome_Activity) getActivity(), fragment, "mSessionListFragment", true, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
								}
								else {
									activity.util.startFragment(activity, fragment, "mSessionListFragment", false);
								}
							}
							else if (activity.CURRENT_MENU_INDEX == 41) {
								Bundle resultBundle = new Bundle();
								resultBundle.putString("SEND_DATE", sendDate);
								resultBundle.putString("SEND_TIME", sendStartTime);

								Fragment fragment = new Meeting_List_Fragment();
								fragment.setArguments(resultBundle);
								activity.fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
								if (activity.util.isTablet) {
									activity.util.startTabletListFragment(activity, fragment, "Meeting_List_Fragment", false, null, null);
								}
								else {
									activity.util.startFragment(activity, fragment, "Meeting_List_Fragment", false);
								}
							} else {
								while (activity.fragmentManager.getBackStackEntryCount()>1){
									activity.fragmentManager.popBackStackImmediate();
								}
							}
						} else { //If IsSuccess  value = false
							// Failure with a blank or missing message gives no feedback.
							if (resultAddMeeting.message!=null && resultAddMeeting.message.trim().length()>0) {
								Toast.makeText(activity, resultAddMeeting.message, Toast.LENGTH_SHORT).show();
							}
						}
					} else { //If Service call Not sucessfully for Add meeting
						if (resultAddMeeting.message!=null && resultAddMeeting.message.trim().length()>0) {
							Toast.makeText(activity, resultAddMeeting.message, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}).execute(activity.util.currentevents.eventID, sendTitle, sendDate, sendStartTime, sendEndTime, sendVenueId, sendDescription, 
				meeting.RequestedBy, meeting.RequestedTo, "1", sendReason, meeting.MeetingID, meetingConfigurationGenuis.TimeZoneName,
				sendVenueName,meeting.TopicID,meeting.SubTopicID,sendNotes,sendVenueName);
	}

	// LOCATION SELECTION DIALOG
	private void locationDialog() {
		// Builds a fresh dialog on each open; the list and its check state persist between
		// openings because they are fields.
		location_dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		location_dialog.setContentView(R.layout.fragment_meeting_location_chooser);
		location_dialog.setCancelable(true);
		location_dialog.setCanceledOnTouchOutside(true);

		RelativeLayout rl_header = (RelativeLayout) location_dialog.findViewById(R.id.rl_header);
		rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		rl_header.setVisibility(View.VISIBLE);
		// Hide these controls
		((LinearLayout) location_dialog.findViewById(R.id.ll_venue)).setVisibility(View.GONE);
		((TextView) location_dialog.findViewById(R.id.tv_ok)).setVisibility(View.GONE);
		((TextView) location_dialog.findViewById(R.id.tv_header_location)).setVisibility(View.GONE);

		ListView lv_location = (ListView) location_dialog.findViewById(R.id.lv_location);
		// The adapter is created only for a non-empty availability list.
		if (meetingLocationAvailibilityList != null && meetingLocationAvailibilityList.size() > 0) {
			adapter = new LocationAdapter(this, R.layout.row_filter_dialog, meetingLocationAvailibilityList);
			lv_location.setAdapter(adapter);
		}
		// Until the user has picked a row, the meeting's current venue is pre-checked by a
		// case-insensitive ID match.
		if (meetingLocationAvailibilityList != null && meetingLocationAvailibilityList.size() > 0 && !l_itemClicked) {
			for (MeetingLocationAvailibilty c : meetingLocationAvailibilityList) {
				if (!UtilClass.isNullOrBlank(meeting.MeetingVenueID) && meeting.MeetingVenueID.equalsIgnoreCase(c.ID)) {
					c.isChecked = true;
				}
			}
		}
		lv_location.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Single selection: every flag is cleared before the tapped row is checked, so
				// only one row shows a check mark.
				MeetingLocationAvailibilty c = meetingLocationAvailibilityList.get(pos);

				for (int i = 0; i < meetingLocationAvailibilityList.size(); i++) {
					meetingLocationAvailibilityList.get(i).isChecked = false;
				}
				c.isChecked = true;
				l_itemClicked = true;
				if (location_dialog.isShowing()) {
					location_dialog.dismiss();
				}
				tv_Location.setText(meetingLocationAvailibilityList.get(pos).Name);
				// A blank row ID falls back to the meeting's venue ID; if both are blank,
				// sendVenueId keeps its previous value.
				if (!UtilClass.isNullOrBlank((meetingLocationAvailibilityList.get(pos).ID))) {
					sendVenueId = meetingLocationAvailibilityList.get(pos).ID;
				} else if(!UtilClass.isNullOrBlank(meeting.MeetingVenueID)) {
					sendVenueId = meeting.MeetingVenueID;
				}
				adapter.notifyDataSetChanged();
			}
		});
		ImageView btn_cancel = (ImageView) location_dialog.findViewById(R.id.iv_cross);
		btn_cancel.setContentDescription("Cancel");
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (location_dialog.isShowing()) {
					location_dialog.dismiss();
				}
			}
		});
		final ImageView iv_done = (ImageView) location_dialog.findViewById(R.id.iv_done);
		iv_done.setContentDescription("Set location");
		iv_done.setVisibility(View.GONE);
		final EditText et_location = (EditText) location_dialog.findViewById(R.id.et_location);
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(getResources().getDimension(
				R.dimen.upvote_corner));
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
				(ContextCompat.getColor(getContext(), R.color.gray48)));
		shape.setColor((ContextCompat.getColor(getContext(),R.color.fade_white)));
		if (android.os.Build.VERSION.SDK_INT >= 16)
			et_location.setBackground(shape);
		// Typing a free-text venue clears every list check; the done icon is shown only while the
		// field is non-empty.
		et_location.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
				iv_done.setVisibility(View.GONE);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Shown first and then hidden again if the text is now empty, e.g. after deleting
				// the last character.
				iv_done.setVisibility(View.VISIBLE);
				for (MeetingLocationAvailibilty c : meetingLocationAvailibilityList) {
					c.isChecked = false;
				}
				adapter.notifyDataSetChanged();
				if (et_location.getText().toString()
						.equalsIgnoreCase("")) {
					iv_done.setVisibility(View.GONE);
				}
			}
		});
		iv_done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (location_dialog.isShowing()) {
					location_dialog.dismiss();
				}
				// A typed location sets the displayed text and the free-text venue ID "-1".
				tv_Location.setText(et_location.getText()
						.toString());
				sendVenueId = "-1";
			}
		});
		TextView tv_heading = (TextView) location_dialog.findViewById(R.id.tv_heading);
		if (meetingConfigurationGenuis != null) {
			tv_heading.setText(meetingConfigurationGenuis.HeaderLocationText);
		}
		// Full-size dialog anchored at the bottom with no dimming and the custom animation.
		Window window = location_dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		location_dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		location_dialog.show();

	}

	//Location Adapter
	class LocationAdapter extends BaseAdapter {
		private Fragment context;
		private ArrayList<MeetingLocationAvailibilty> objects;

		/**
		 * Keeps the fragment so getView can reach its activity for the inflater and branding
		 * colour.
		 */
		LocationAdapter(Fragment context, int textViewResourceId, ArrayList<MeetingLocationAvailibilty> objects) {
			this.objects = objects;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			View v;

			LayoutInflater inflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Recycled rows reuse the ViewHolder stored in the tag instead of looking up child
			// views again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				v = inflater.inflate(R.layout.row_filter_dialog, null);
				viewHolder.tv_select = (TextView) v.findViewById(R.id.tv_select);
				viewHolder.iv_select = (ImageView) v.findViewById(R.id.iv_select);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				v = convertView;
			}

			MeetingLocationAvailibilty obj = objects.get(position);
			viewHolder.tv_select.setText(obj.Name);
			// Both branches set visibility, so a recycled row never keeps a stale check mark.
			if (obj.isChecked) {
				viewHolder.iv_select.setVisibility(View.VISIBLE);
				viewHolder.iv_select.setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getIconback());
			} else {
				viewHolder.iv_select.setVisibility(View.GONE);
			}

			return v;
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

		private class ViewHolder {
			TextView tv_select;
			ImageView iv_select;
		}
	}
	/**
	 * Resumes submission after permission dialogs. Write granted triggers the read check, which
	 * may issue a read request; read granted then submits, so a fresh grant of both leads to a
	 * single submitTask call.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode)
		{
			case Manifest_Permission_Calendar_Write:
			{
				// If request is cancelled, the result array is empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED && UtilClass.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read, getString(R.string.permission_required), getString(R.string.permission_calendar_read)))
				{
					// Runs only when read permission is already held; otherwise the read request's
					// own result submits.
					submitTask();
				}
				return;
			}
			case Manifest_Permission_Calendar_Read:
			{
				// If request is cancelled, the result array is empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Submits on a read grant without checking write again.
					submitTask();
				}
				return;
			}
		}
	}
}
