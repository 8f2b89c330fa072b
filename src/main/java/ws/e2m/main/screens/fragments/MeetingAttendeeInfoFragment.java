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
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.parser.ParseUpdateMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingAttendeeInfoFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private ImageView iv_image, iv_back;
    private TextView tv_name, tv_company, tv_designation, tv_location, tv_subject, tv_description, tv_header,
            tv_day_time, tv_time, tv_remarks, tv_decline_note, tv_time_zone, tv_noimg, tv_meeting_poll, tv_title;
    public Dialog dialogAccept;
    private ProgressBar pb_loading;
    private LinearLayout ll_description, ll_location, ll_remarks, ll_submit, include_footer, ll_attendee_view;
    private RelativeLayout rl_accept, rl_decline, rl_reschedule, include_banner, rl_add_calendar, rl_meeting_poll;
    private String meetingID, displayFormat;
    private GradientDrawable shape;
    private View vw_root;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private MainHome_Activity activity;
    private Meeting meeting;
    private Attendee attendee;
    View.OnClickListener backClickListener, homeClickListener;
    public Dialog dialogDecline;
    private boolean showCalendar = false;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    final int Manifest_Permission_Calendar_Write = 4002;
    final int Manifest_Permission_Calendar_Read = 4003;
    final int Manifest_Permission_Calendar_Write_initData = 4004;
    final int Manifest_Permission_Calendar_Read_initData = 4005;

    public MeetingAttendeeInfoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        // onCreateView runs its steps in a fixed order. loadData sets activity, meeting, attendee
        // and the configuration, and initData, branding, initPollService and
        // loadPermissionRelatedData all read them. If loadData moves later, those steps get null
        // fields.
        vw_root = inflater.inflate(R.layout.fragment_meeting_attendee_info, container, false);
        initUI();
        loadData();
        clickListners();
        initData();
        setBackground();
        branding(vw_root);
        initPollService();
        loadPermissionRelatedData();
        return vw_root;
    }

    private void initUI() {
        tv_header = getActivity().findViewById(R.id.txt_topHeading);
        iv_back = getActivity().findViewById(R.id.btn_home);
        include_banner = getActivity().findViewById(R.id.include_banner);
        include_footer = getActivity().findViewById(R.id.include_footer);
        iv_image = vw_root.findViewById(R.id.iv_image);
        iv_image.setContentDescription("Profile image");
        tv_noimg = vw_root.findViewById(R.id.tv_noimg);
        pb_loading = vw_root.findViewById(R.id.pb_loading);
        tv_name = vw_root.findViewById(R.id.tv_name);
        tv_company = vw_root.findViewById(R.id.tv_company);
        tv_designation = vw_root.findViewById(R.id.tv_designation);
        tv_subject = vw_root.findViewById(R.id.tv_subject);
        ll_description = vw_root.findViewById(R.id.ll_description);
        tv_description = vw_root.findViewById(R.id.tv_description);
        tv_day_time = vw_root.findViewById(R.id.tv_day_time);
        tv_time = vw_root.findViewById(R.id.tv_time);
        ll_location = vw_root.findViewById(R.id.ll_location);
        tv_location = vw_root.findViewById(R.id.tv_location);
        ll_remarks = vw_root.findViewById(R.id.ll_remarks);
        tv_remarks = vw_root.findViewById(R.id.tv_remarks);
        rl_accept = vw_root.findViewById(R.id.rl_accept);
        rl_decline = vw_root.findViewById(R.id.rl_decline);
        rl_reschedule = vw_root.findViewById(R.id.rl_reschedule);
        ll_submit = vw_root.findViewById(R.id.ll_submit);
        tv_decline_note = vw_root.findViewById(R.id.tv_decline_note);
        rl_add_calendar = vw_root.findViewById(R.id.rl_add_calendar);
        tv_time_zone = vw_root.findViewById(R.id.tv_time_zone);
        ll_attendee_view = vw_root.findViewById(R.id.ll_attendee_view);
        rl_meeting_poll = vw_root.findViewById(R.id.rl_meeting_poll);
        tv_meeting_poll = vw_root.findViewById(R.id.tv_meeting_poll);
        tv_title = vw_root.findViewById(R.id.tv_title);

        LinearLayout layout = vw_root.findViewById(R.id.ll_main_meeting_attendee_info);
        ((MainHome_Activity) getActivity()).setBackground(layout);
    }

    /**
     * Prefetches poll and survey data for this meeting in the background when online. The
     * completion callback does nothing.
     */
    private void initPollService() {
        if (UtilClass.isNetworkAvailable(getActivity())) {
            new GetPollSurveyMasterTask(getActivity(), activity.databaseHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                }
            }, false, true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, meetingID);
        }
    }

    /**
     * Fills the screen from meeting, attendee and configuration. A null object skips its whole
     * block. The date, location, remarks and buttons are set only when date, start time and end
     * time are all non-blank.
     */
    private void initData() {

        if (meetingConfigurationAttendee != null) {
            tv_header.setText(meetingConfigurationAttendee.HeaderMeetingDetailText);
            tv_time_zone.setText("(" + UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName) + ")");
            tv_meeting_poll.setText(meetingConfigurationAttendee.PollTitle);
        }
        if (attendee != null) {
            String name = attendee.getFullName(displayFormat);
            // displayFormat "1" passes last name first and "2" passes first name first for the
            // initials placeholder. Any other value leaves the placeholder text unset.
            // A null displayFormat counts as any other value.
            if ("1".equalsIgnoreCase(displayFormat)) {
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if ("2".equalsIgnoreCase(displayFormat)) {
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }

            shape = new GradientDrawable();
            // A radius of 270 is large enough that the initials background draws as a circle on
            // typical placeholder sizes.
            shape.setCornerRadius(270);
            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                tv_noimg.setBackground(shape);
            }

            if (!UtilClass.isNullOrBlank(name)) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(name);
            } else {
                tv_name.setVisibility(View.GONE);
            }
            if (!UtilClass.isNullOrBlank(attendee.designation)) {
                tv_designation.setVisibility(View.VISIBLE);
                tv_designation.setText(UtilClass.removeHTML(attendee.designation));
            } else {
                tv_designation.setVisibility(View.GONE);
            }
            if (!UtilClass.isNullOrBlank(attendee.company)) {
                tv_company.setVisibility(View.VISIBLE);
                tv_company.setText(attendee.company);
            } else {
                tv_company.setVisibility(View.GONE);
            }
            String isImageVisible = activity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", activity.util.currentevents.eventID);
            // Images show only when the event setting equals "TRUE", ignoring case. Otherwise the
            // photo, spinner and initials are all hidden.
            if (!UtilClass.isNullOrBlank(isImageVisible) && isImageVisible.equalsIgnoreCase("TRUE")) {
                if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
                    imageLoader.displayImage(attendee.attendeeImage, iv_image, options, new SimpleImageLoadingListener() {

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
                            // Converts bytes to a percentage, for example 512 of 2048 gives
                            // round(25.0) = 25. A total of 0 makes the float division Infinity or
                            // NaN, which Math.round turns into Integer.MAX_VALUE or 0.
                            pb_loading.setProgress(Math.round(100.0f * current / total));
                        }
                    });

                    iv_image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();

                            String fullImagePath = ((MainHome_Activity) getActivity()).util
                                    .getfullImagePath(attendee.attendeeImage);
                            // Prefers the resolved full path and falls back to the raw image value
                            // when that path is blank.
                            if (!UtilClass.isNullOrBlank(fullImagePath)) {
                                bundle.putString("IMAGEPATH", fullImagePath);
                            } else {
                                bundle.putString("IMAGEPATH", attendee.attendeeImage);
                            }

                            if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                                Fragment fragment = new ForumImageFragment();
                                fragment.setArguments(bundle);

                                if (((MainHome_Activity) getActivity()).util.isTablet) {

                                    ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd(
                                            (MainHome_Activity) getActivity(), fragment, "mforumImageFragment", false,
                                            null, null);

                                } else {

                                    ((MainHome_Activity) getActivity()).util.startFragment(MeetingAttendeeInfoFragment.this,
                                            fragment, "mforumImageFragment", true);

                                }

                            }

                        }
                    });

                } else {
                    iv_image.setVisibility(View.GONE);
                    pb_loading.setVisibility(View.GONE);
                    tv_noimg.setVisibility(View.VISIBLE);
                }

            } else {
                iv_image.setVisibility(View.GONE);
                pb_loading.setVisibility(View.GONE);
                tv_noimg.setVisibility(View.GONE);

            }
            ll_attendee_view.setVisibility(View.VISIBLE);

        } else {
            ll_attendee_view.setVisibility(View.GONE);
        }

        if (meeting != null) {
            tv_subject.setText(meeting.MeetingTitle);
            if (!UtilClass.isNullOrBlank(meeting.MeetingDescription)) {
                tv_description.setText(meeting.MeetingDescription);
            } else {
                ll_description.setVisibility(View.GONE);
            }
            if (!UtilClass.isNullOrBlank(meeting.MeetingDate) && !UtilClass.isNullOrBlank(meeting.MeetingStartTime)
                    && !UtilClass.isNullOrBlank(meeting.MeetingEndTime)) {

                tv_day_time.setText(UtilClass.convertDateformat(meeting.MeetingDate, "MM/dd/yyyy",
                        activity.util.currentevents.dateFormat));

                tv_time.setText(meeting.MeetingStartTime + " - " + meeting.MeetingEndTime);
                if (!UtilClass.isNullOrBlank(meeting.MeetingVenue)) {
                    tv_location.setText(meeting.MeetingVenue);
                } else if (!UtilClass.isNullOrBlank(meeting.LocationText)) {
                    tv_location.setText(meeting.LocationText);
                } else {
                    ll_location.setVisibility(View.GONE);
                }

                if (!UtilClass.isNullOrBlank(meeting.UpdateReason)) {
                    tv_remarks.setText(meeting.UpdateReason);
                } else {
                    ll_remarks.setVisibility(View.GONE);
                }

                // This is the invitee view. Accept is hidden once accepted. All four buttons show
                // only while no status flag is set. Cancelled or declined hides the action bar,
                // the calendar button and the note. Later blocks override earlier ones.
                if (!UtilClass.isNullOrBlank(meeting.RequestedTo)
                        && meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID)) {
                    ll_submit.setVisibility(View.VISIBLE);
                    if (Boolean.parseBoolean(meeting.IsAccepted)) {
                        rl_accept.setVisibility(View.GONE);
                    }
                    if (!Boolean.parseBoolean(meeting.IsAccepted) && !Boolean.parseBoolean(meeting.IsDeclined)
                            && !Boolean.parseBoolean(meeting.IsReschedule)
                            && !Boolean.parseBoolean(meeting.IsCanceled)) {
                        ll_submit.setVisibility(View.VISIBLE);
                        rl_accept.setVisibility(View.VISIBLE);
                        rl_decline.setVisibility(View.VISIBLE);
                        rl_reschedule.setVisibility(View.VISIBLE);
                    }
                    if (Boolean.parseBoolean(meeting.IsCanceled)) {
                        ll_submit.setVisibility(View.GONE);
                        rl_accept.setVisibility(View.GONE);
                        rl_add_calendar.setVisibility(View.GONE);
                        tv_decline_note.setVisibility(View.GONE);
                    }
                    if (Boolean.parseBoolean(meeting.IsDeclined)) {
                        ll_submit.setVisibility(View.GONE);
                        rl_accept.setVisibility(View.GONE);
                        rl_add_calendar.setVisibility(View.GONE);
                        tv_decline_note.setVisibility(View.GONE);
                    }
                }
                // This is the requester view. The requester never accepts their own request, so
                // accept is always hidden. Decline and reschedule show only while the meeting is
                // pending.
                if (!UtilClass.isNullOrBlank(meeting.RequestedBy)
                        && meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
                    ll_submit.setVisibility(View.VISIBLE);
                    rl_accept.setVisibility(View.GONE);
                    if (!Boolean.parseBoolean(meeting.IsAccepted) && !Boolean.parseBoolean(meeting.IsDeclined)
                            && !Boolean.parseBoolean(meeting.IsReschedule)
                            && !Boolean.parseBoolean(meeting.IsCanceled)) {
                        ll_submit.setVisibility(View.VISIBLE);
                        rl_decline.setVisibility(View.VISIBLE);
                        rl_reschedule.setVisibility(View.VISIBLE);
                    }
                    if (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)) {
                        ll_submit.setVisibility(View.GONE);
                        rl_accept.setVisibility(View.GONE);
                        rl_add_calendar.setVisibility(View.GONE);
                        tv_decline_note.setVisibility(View.GONE);
                    }
                }

                // Reschedule stays visible but is dimmed and its listener removed once the meeting
                // has ended and already has a status. Nothing re-enables it later.
                if (rl_reschedule.getVisibility() == View.VISIBLE && !isAllowPastMeetingReschedule()) {
                    rl_reschedule.setOnClickListener(null);
                    rl_reschedule.setAlpha(0.45f);
                }
            }

        }

    }

    /**
     * Shows the calendar button only for accepted meetings and dims it when the event already
     * exists in the calendar. The existence check needs READ_CALENDAR, so without that permission
     * the button stays at full alpha. It ends by hiding the button again for declined or cancelled
     * meetings on either side. A null meeting hides the button.
     */
    void loadPermissionRelatedData() {
        if (meeting != null && Boolean.parseBoolean(meeting.IsAccepted)) {
            rl_add_calendar.setVisibility(View.VISIBLE);
            showCalendar = true;
            if (UtilClass.checkRuntimePermissionGranted(activity, Manifest.permission.READ_CALENDAR)
                    && UtilClass.checkMeetingExists(activity.getContentResolver(), meeting)) {
                rl_add_calendar.setAlpha(0.45f);
            } else {
                rl_add_calendar.setAlpha(1);
            }
        } else {
            showCalendar = false;
            rl_add_calendar.setVisibility(View.GONE);
        }
        // This repeats the visibility set above from showCalendar, so the following checks start
        // from the same state.
        if (showCalendar) {
            rl_add_calendar.setVisibility(View.VISIBLE);
        } else {
            rl_add_calendar.setVisibility(View.GONE);
        }
        if (meeting != null && !UtilClass.isNullOrBlank(meeting.RequestedTo)
                && meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID)
                && (Boolean.parseBoolean(meeting.IsCanceled) || Boolean.parseBoolean(meeting.IsDeclined))) {
            rl_add_calendar.setVisibility(View.GONE);
        }
        if (meeting != null && !UtilClass.isNullOrBlank(meeting.RequestedBy)
                && meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)
                && (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled))) {
            rl_add_calendar.setVisibility(View.GONE);
        }



    }

    private void loadData() {
        activity = (MainHome_Activity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // MEETINGID is taken only when present and non-empty. Otherwise meetingID stays null
            // and initDB skips loading the meeting.
            if (bundle.containsKey("MEETINGID") && bundle.getString("MEETINGID") != null
                    && bundle.getString("MEETINGID").length() > 0) {
                meetingID = bundle.getString("MEETINGID");
            }
            // initDB only runs when arguments exist. With no bundle, meeting stays null and
            // loadPermissionRelatedData hides the calendar button.
            initDB();
        }
    }

    /**
     * Each action button gets its own GradientDrawable so one button's color cannot overwrite
     * another's. The calendar and poll buttons share the last, black drawable.
     */
    private void setBackground() {
        shape = new GradientDrawable();
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor("#45a251"));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            rl_accept.setBackground(shape);
        }

        shape = new GradientDrawable();
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor("#bc4650"));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            rl_decline.setBackground(shape);
        }
        shape = new GradientDrawable();
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor("#487fbc"));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            rl_reschedule.setBackground(shape);
        }
        shape = new GradientDrawable();
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(Color.parseColor("#000000"));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            rl_add_calendar.setBackground(shape);
            rl_meeting_poll.setBackground(shape);
        }

    }

    private void clickListners() {
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        };
        homeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggle();
            }
        };
        rl_accept.setOnClickListener(this);
        rl_decline.setOnClickListener(this);
        rl_reschedule.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        rl_add_calendar.setOnClickListener(this);
        rl_meeting_poll.setOnClickListener(this);


    }

    /**
     * Hides the banner and footer and turns the top-left button into Back while this screen is
     * visible. onStop restores the home state. The two methods must stay symmetric.
     */
    @Override
    public void onResume() {
        super.onResume();
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
        iv_back.setOnClickListener(backClickListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The banner comes back only when the app-wide flag allows it, and the footer always comes
        // back.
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

    /**
     * Opens the database, reads the meeting, the other party, the configuration and the name
     * display format, then closes it. Every read must stay between open and close.
     */
    private void initDB() {
        activity.databaseHandler.open();
        if (!UtilClass.isNullOrBlank(meetingID)) {
            meeting = activity.databaseHandler.getSpecificMeeting(activity.util.currentevents.eventID, meetingID);
        }

        // The attendee shown is always the other party. If the user is RequestedTo, the attendee
        // is RequestedBy, and the reverse. If the user is neither, attendee stays null and the
        // attendee block is hidden.
        if (meeting != null && !UtilClass.isNullOrBlank(meeting.RequestedTo)
                && meeting.RequestedTo.equalsIgnoreCase(activity.util.user.userID)) {
            attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID,
                    meeting.RequestedBy);
        }
        // If both ids equal the user, this second check runs last, so attendee ends up as
        // RequestedTo.
        if (meeting != null && !UtilClass.isNullOrBlank(meeting.RequestedBy)
                && meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
            attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID,
                    meeting.RequestedTo);
        }
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        displayFormat = activity.databaseHandler.getSettingValuebyName(
                "Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);

        activity.databaseHandler.close();

    }

    @Override
    public void branding(View root) {
        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_company.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_designation.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_subject.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_description.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_day_time.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_time.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_time.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_location.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_remarks.setTextColor(activity.util.currentevents.Branding.getFont());
    }

    /**
     * Only one remarks dialog is shown at a time. The decline dialog is closed first, and a fresh
     * accept dialog is always built.
     */
    public void accept_Dialog(Context ctx) {
        if (dialogDecline != null && dialogDecline.isShowing()) {
            dialogDecline.dismiss();
        }

        if (dialogAccept != null && dialogAccept.isShowing()) {
            dialogAccept.dismiss();
            dialogAccept = new Dialog(ctx);
        } else {
            dialogAccept = new Dialog(ctx);
        }

        dialogAccept.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAccept.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAccept.setContentView(R.layout.accept_dialog);
        final EditText desc_edit = dialogAccept.findViewById(R.id.desc_edit);
        final TextView tv_accept = dialogAccept.findViewById(R.id.tv_accept);
        TextView tv_cancel = dialogAccept.findViewById(R.id.tv_cancel);
        tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_accept.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_accept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String meetingRemarks = "";
                if (!UtilClass.isNullOrBlank(desc_edit.getText().toString().trim())) {
                    meetingRemarks = desc_edit.getText().toString().trim();
                }

                // Remarks are optional. Anything over 100 characters after trimming is rejected
                // with an inline error and the dialog stays open. Otherwise the status is sent as
                // "1".
                if (meetingRemarks.length() > 100) {
                    desc_edit.setFocusableInTouchMode(true);
                    desc_edit.requestFocus();
                    desc_edit.setError(getString(R.string.meeting_acceptance_validation));
                } else if (meetingRemarks.length() == 0 || meetingRemarks.length() > 0) {
                    updateMeeting(meetingID, "1", meetingRemarks);
                    MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Accepted", null);
                    dialogAccept.dismiss();
                }

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogAccept.dismiss();
            }
        });

        dialogAccept.show();

    }

    public void decline_Dialog(Context ctx) {
        if (dialogAccept != null && dialogAccept.isShowing()) {
            dialogAccept.dismiss();
        }

        if (dialogDecline != null && dialogDecline.isShowing()) {
            dialogDecline.dismiss();
            dialogDecline = new Dialog(ctx);
        } else {
            dialogDecline = new Dialog(ctx);
        }

        dialogDecline.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDecline.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDecline.setContentView(R.layout.decline_dialog);
        final EditText desc_edit = dialogDecline.findViewById(R.id.decline_desc_edit);
        final TextView tv_decline = dialogDecline.findViewById(R.id.tv_decline);
        final TextView tv_cancel = dialogDecline.findViewById(R.id.decline_cancel);
        tv_decline.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_decline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String meetingRemarks = "";
                if (!UtilClass.isNullOrBlank(desc_edit.getText().toString().trim())) {
                    meetingRemarks = desc_edit.getText().toString().trim();
                }
                if (meetingRemarks.length() > 100) {
                    desc_edit.setFocusableInTouchMode(true);
                    desc_edit.requestFocus();
                    desc_edit.setError(getString(R.string.meeting_acceptance_validation));
                } else if (meetingRemarks.length() == 0 || meetingRemarks.length() > 0) {

                    // The same dialog sends status "3" when the requester withdraws and "2" when
                    // the invitee declines. The GA label follows the status.
                    if (meeting.RequestedBy.equalsIgnoreCase(activity.util.user.userID)) {
                        updateMeeting(meetingID, "3", meetingRemarks);
                        MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Cancelled", null);
                    } else {
                        updateMeeting(meetingID, "2", meetingRemarks);
                        MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Declined", null);
                    }
                    dialogDecline.dismiss();
                }

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDecline.dismiss();
            }
        });

        dialogDecline.show();

    }

    /**
     * Reschedule is allowed while the meeting end time, parsed as "yyyy-MM-dd HH:mm", has not
     * passed. After that it is allowed only while the meeting has no accepted, declined or
     * cancelled flag.
     */
    boolean isAllowPastMeetingReschedule() {
        long eventMiliSeconds = UtilClass.convertDateIntoMiliSec(meeting.MeetingEndDateTime, "yyyy-MM-dd HH:mm");
        long currentMiliSeconds = System.currentTimeMillis();
        return currentMiliSeconds <= eventMiliSeconds ||
                (!(Boolean.parseBoolean(meeting.IsAccepted)
                        || Boolean.parseBoolean(meeting.IsDeclined)
                        || Boolean.parseBoolean(meeting.IsCanceled))
                );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_accept:
                accept_Dialog(getActivity());
                break;
            case R.id.rl_decline:
                decline_Dialog(getActivity());
                break;
            case R.id.rl_reschedule:
                boolean isAllowPastMeetingReschedule = isAllowPastMeetingReschedule();
                long currentMiliSeconds = System.currentTimeMillis();
                // The activation end is parsed as "dd/MM/yyyy hh:mm a", a 12-hour clock with
                // AM/PM, for example "05/03/2024 04:30 PM". Rescheduling also needs that moment to
                // be still in the future.
                long activationEndDate = meetingConfigurationAttendee == null ? 0 : UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                if (isAllowPastMeetingReschedule && (activationEndDate > currentMiliSeconds)) {
                    Bundle bundle = new Bundle();
                    // Resets the shared date-chooser state before opening it, so a previous
                    // selection does not carry over into this reschedule.
                    activity.currentMeeting = meeting;
                    activity.util.tempPrevMeeting = null;
                    UtilClass.mMeetingDateList.clear();
                    UtilClass.IS_TIME_CLICK = false;
                    UtilClass.IS_START_TIME_CLICK = false;
                    UtilClass.IS__END_TIME_CLICK = false;
                    bundle.putString("TYPE", "Reschedule_Attendee");
                    MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                    if (activity.util.isTablet) {
                        meetingDateChooserFragment.setArguments(bundle);
                        activity.util.startTabletListFragmentAdd(activity, meetingDateChooserFragment,
                                "MeetingDateChooserFragment", false, null, null);
                    } else {
                        activity.util.startFragment(MeetingAttendeeInfoFragment.this, meetingDateChooserFragment,
                                "meetingDateChooserFragment", bundle);
                    }
                } else {
                    Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_meeting_poll:
                navigateToMeetingPoll();
                break;
            case R.id.tv_time_zone:
                Toast.makeText(getActivity(), meetingConfigurationAttendee.TimeZoneName, Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_add_calendar:
                // WRITE_CALENDAR is checked first, then READ_CALENDAR. If either has to be
                // requested, onRequestPermissionsResult continues the chain with the matching
                // request code.
                if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),
                        MeetingAttendeeInfoFragment.this, Manifest.permission.WRITE_CALENDAR,
                        Manifest_Permission_Calendar_Write, getString(R.string.permission_required),
                        getString(R.string.permission_calendar_write))) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),
                            MeetingAttendeeInfoFragment.this, Manifest.permission.READ_CALENDAR,
                            Manifest_Permission_Calendar_Read, getString(R.string.permission_required),
                            getString(R.string.permission_calendar_read))) {
                        addMeetingToCalendar();
                    }
                }
                break;

        }
    }

    private void navigateToMeetingPoll() {
        Bundle bundle = new Bundle();

        if (meetingConfigurationAttendee != null) {
            bundle.putString("TITLE", meetingConfigurationAttendee.PollTitle);
        }
        bundle.putString("CAMEFROM", "Vote");
        bundle.putString("URL", "https://eventcms.example/GeneralSurveyListForAppPoll.aspx?EventID=" + activity.util.currentevents.eventID + "&UserID=" + activity.util.user.userID + "&SID=" + meetingID + "&Type=2");
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Meeting Vote");

        // The setting must be non-null, because equalsIgnoreCase is called on it directly. "TRUE"
        // opens the in-app poll with POLLTYPE "2". Anything else loads the web URL.
        if (activity.databaseHandler.getSettingValuebyName("pollsurvey_poll_InApp",
                activity.util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
            bundle.putString("SESSIONID", meetingID);
            bundle.putString("POLLTYPE", "2");
            Fragment appPollfragment = new App_Poll_Fragment();
            // On tablets the bundle is attached here. On phones it is passed to startFragment
            // instead.
            if (activity.util.isTablet) {
                appPollfragment.setArguments(bundle);

                activity.util.startTabletListFragmentAdd(activity, appPollfragment, "App_Poll_Fragment",
                        false,
                        null, null);
            } else {
                activity.util.startFragment(MeetingAttendeeInfoFragment.this, appPollfragment,
                        "mApp_Poll_Fragment", bundle);
            }
        } else {
            Fragment fragment = new WebFragment();

            if (activity.util.isTablet) {
                fragment.setArguments(bundle);
                activity.util.startTabletListFragmentAdd(activity, fragment, "WebFragment", false, null, null);
            } else {
                activity.util.startFragment(MeetingAttendeeInfoFragment.this, fragment, "m" + "WebFragment", bundle);
            }
        }
    }

    /**
     * Sends the status change with the remarks and the user id. On success it rebuilds the list
     * screen for the current menu, or otherwise pops back to the first back-stack entry. On
     * failure it only toasts a non-blank server message.
     */
    private void updateMeeting(String sID, String meetingStatus, String remarks) {
        new MeetingUpdateTask(activity, new CompleteTask() {

            @Override
            public void completeTask(Object object) {
                if (object instanceof ParseUpdateMeeting) {
                    ParseUpdateMeeting updateMeeting = (ParseUpdateMeeting) object;
                    if (updateMeeting.IsSuccess != null && updateMeeting.IsSuccess.length() > 0) {
                        if (Boolean.parseBoolean(updateMeeting.IsSuccess)) {

                            // Menu 5 and menu 58 both clear the whole back stack and reopen the
                            // session list on this meeting's date and time. Menu 58 also sets
                            // AGENDA_ONLY.
                            if (activity.CURRENT_MENU_INDEX == 5) {//SessionList
                                Bundle bundle = new Bundle();
                                bundle.putString("SEND_DATE", meeting.MeetingDate);
                                bundle.putString("SEND_TIME", meeting.MeetingStartTime);
                                bundle.putString("SELECTED_TAB_INDEX", "14");
                                SessionListFragment agendaTabFragment = new SessionListFragment();
                                agendaTabFragment.setArguments(bundle);
                                activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                if (activity.util.isTablet) {
                                    activity.util.startTabletListFragment((MainHome_Activity) getActivity(),
                                            agendaTabFragment, "mSessionListFragment", true, new AttendeBlank_Fragment(),
                                            "AttendeBlank_Fragment");
                                } else {
                                    activity.util.startFragment(activity, agendaTabFragment, "mSessionListFragment",
                                            false);
                                }


                            } else if (activity.CURRENT_MENU_INDEX == 58) {// AgendaTab
                                Bundle bundle = new Bundle();
                                bundle.putString("SEND_DATE", meeting.MeetingDate);
                                bundle.putString("SEND_TIME", meeting.MeetingStartTime);
                                bundle.putBoolean("AGENDA_ONLY", true);
                                bundle.putString("SELECTED_TAB_INDEX", "14");
                                SessionListFragment agendaTabFragment = new SessionListFragment();
                                agendaTabFragment.setArguments(bundle);
                                activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                if (activity.util.isTablet) {
                                    activity.util.startTabletListFragment((MainHome_Activity) getActivity(),
                                            agendaTabFragment, "mSessionListFragment", true, new AttendeBlank_Fragment(),
                                            "AttendeBlank_Fragment");
                                } else {
                                    activity.util.startFragment(activity, agendaTabFragment, "mSessionListFragment",
                                            false);
                                }

                            } else if (activity.CURRENT_MENU_INDEX == 41) {// Meeting List
                                Bundle bundle = new Bundle();
                                bundle.putString("SEND_DATE", meeting.MeetingDate);
                                Meeting_List_Fragment fragment = new Meeting_List_Fragment();
                                fragment.setArguments(bundle);
                                activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                if (activity.util.isTablet) {
                                    activity.util.startTabletListFragment(activity, fragment, "Meeting_List_Fragment",
                                            false, null, null);
                                } else {
                                    activity.util.startFragment(activity, fragment, "Meeting_List_Fragment", false);
                                }
                            } else {
                                // Pops everything but the bottom entry. With one entry or none the
                                // loop does not run.
                                while (activity.fragmentManager.getBackStackEntryCount() > 1) {
                                    activity.fragmentManager.popBackStackImmediate();
                                }
                            }
                        } else {
                            if (updateMeeting.message != null && updateMeeting.message.trim().length() > 0) {
                                Toast.makeText(activity, updateMeeting.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (updateMeeting.message != null && updateMeeting.message.trim().length() > 0) {
                            Toast.makeText(activity, updateMeeting.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        }).execute(sID, meetingStatus, remarks, activity.util.user.userID);
    }

    /**
     * Adds the meeting only once, using checkMeetingExists to avoid duplicates, and then dims the
     * button. For unaccepted meetings it warns only while the meeting is neither declined nor
     * cancelled.
     */
    private void addMeetingToCalendar() {
        if (meeting != null) {
            if (Boolean.parseBoolean(meeting.IsAccepted)) {
                if (UtilClass.checkMeetingExists(activity.getContentResolver(), meeting)) {
                    rl_add_calendar.setAlpha(0.45f);
                    Toast.makeText(getActivity(), "'" + meeting.MeetingTitle + "': Meeting already exists in calendar",
                            Toast.LENGTH_LONG).show();
                } else {
                    UtilClass.addMeetingToCalander(meeting, activity);
                    Toast.makeText(getActivity(),
                            "'" + meeting.MeetingTitle + "': Meeting has been successfully added to the calendar",
                            Toast.LENGTH_LONG).show();
                    rl_add_calendar.setAlpha(0.45f);
                }
            } else {
                if (!Boolean.parseBoolean(meeting.IsDeclined) && !Boolean.parseBoolean(meeting.IsCanceled))
                    Toast.makeText(getActivity(), "'" + meeting.MeetingTitle + "': Meeting is still not Accepted",
                            Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * An empty grantResults means the request was cancelled, and it is treated as denied. The
     * _initData codes end in loadPermissionRelatedData. The click codes end in
     * addMeetingToCalendar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Manifest_Permission_Calendar_Write: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this,
                            Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read,
                            getString(R.string.permission_required), getString(R.string.permission_calendar_read))) {
                        addMeetingToCalendar();
                    }
                }
                break;
            }
            case Manifest_Permission_Calendar_Read: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addMeetingToCalendar();
                }
                break;
            }
            case Manifest_Permission_Calendar_Write_initData: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this,
                            Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read_initData,
                            getString(R.string.permission_required), getString(R.string.permission_calendar_read))) {
                        loadPermissionRelatedData();
                    }
                }
                break;
            }
            case Manifest_Permission_Calendar_Read_initData: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadPermissionRelatedData();
                }
                break;
            }
        }
    }

}
