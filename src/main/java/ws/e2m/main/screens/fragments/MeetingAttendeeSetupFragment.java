/*
 * Screen where the user sets up a meeting with one attendee. onCreateView finds the views, reads
 * the attendee, name format, venue list and meeting configuration from the activity's database
 * handler, and fills the profile row and the date, time and location from the arguments. It then
 * applies branding and restores any draft saved in the activity's util. Send validates the form
 * and runs MeetingSubmitTask, whose callback rebuilds the back stack according to the activity's
 * current menu index. The date/time and attendee rows save a draft and pop back to earlier
 * screens. The location row opens a bottom dialog that sets tv_Location and sendVenueId, which
 * submission later reads.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.Context;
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
import java.util.TimeZone;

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
 * Acts as the click listener for every tappable view on the screen and, through ChangeBrand,
 * recolours its texts with the current event's branding font colour.
 */
public class MeetingAttendeeSetupFragment extends Fragment implements
        OnClickListener, ChangeBrand {
    private View vw_root;
    private Button btn_send;
    private ImageView iv_image, iv_back;
    private TextView tv_noimg, tv_name, tv_company, tv_header, tv_designation,
            tv_Location, tv_day_time, tv_time, tv_time_zone;
    private ProgressBar pb_loading;
    private EditText et_title, et_description;
    private LinearLayout ll_day_time, ll_location,include_footer;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Values collected by meetingSetup and passed to MeetingSubmitTask; sendVenueId is "-1" when
     * the venue was typed freely or the location row is hidden, otherwise the chosen or configured
     * location id.
     */
    private String location, sendVenueName, sendDescription, sendTitle, sendDate,
            sendStartTime, sendEndTime, sendVenueId, displayFormat;
    /**
     * Venue rows loaded in initDB and shared with the dialog adapter; their isChecked flags are
     * changed in place to mark the single selected venue.
     */
    private ArrayList<MeetingLocation> list_location;
    private Dialog location_dialog;
    private Attendee attendee;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private InputMethodManager imm;
    private MainHome_Activity activity;
    /**
     * Raw "DATE_TIME" argument in the form "<day> , <start> - <end>", split again in meetingSetup
     * to get the date and times to send.
     */
    private String day_time;
    private RelativeLayout include_banner;
    private GradientDrawable shape;
    private TimeZone tz =  TimeZone.getDefault();
    RelativeLayout rl_attendee;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Placeholder shown for a missing or failed photo; images are cached in memory and on
        // disk, decoded as RGB_565 to use less memory than ARGB_8888, and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Initialises the shared ImageLoader singleton with a default configuration built from the
        // hosting activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration
                .createDefault((MainHome_Activity) getActivity()));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((MainHome_Activity) getActivity())
                .adjustFontScale(((MainHome_Activity) getActivity())
                        .getResources().getConfiguration());

        // The order of the calls below matters: initUI must find the views first, initDB sets
        // activity and the data that initData and branding read, and initializePreviousValue runs
        // last so a saved draft overrides the location set from the arguments.
        vw_root = inflater.inflate(R.layout.fragment_meeting_attendee_setup,
                container, false);
        initUI();
        initDB();
        initData();
        clickListners();
        branding(vw_root);
        initializePreviousValue();
        return vw_root;
    }

    private void initUI() {
        // Header, back button, banner and footer belong to the activity layout rather than this
        // fragment's view, which is why onResume and onStop change and restore them.
        tv_header = (TextView) getActivity().
                findViewById(R.id.txt_topHeading);
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout)getActivity().findViewById(R.id.include_footer);
        iv_image = (ImageView) vw_root.findViewById(R.id.iv_image);
        iv_image.setContentDescription("Profile image");
        tv_noimg = (TextView) vw_root.findViewById(R.id.tv_noimg);
        pb_loading = (ProgressBar) vw_root.findViewById(R.id.pb_loading);
        tv_name = (TextView) vw_root.findViewById(R.id.tv_name);
        tv_company = (TextView) vw_root.findViewById(R.id.tv_company);
        tv_designation = (TextView) vw_root
                .findViewById(R.id.tv_designation);
        et_title = (EditText) vw_root.findViewById(R.id.et_title);
        et_description = (EditText) vw_root
                .findViewById(R.id.et_description);
        ll_day_time = (LinearLayout) vw_root
                .findViewById(R.id.ll_day_time);
        tv_time = (TextView) vw_root.findViewById(R.id.tv_time);
        tv_day_time = (TextView) vw_root.findViewById(R.id.tv_day_time);
        ll_location = (LinearLayout) vw_root.findViewById(R.id.ll_location);
        tv_Location = (TextView) vw_root.findViewById(R.id.tv_Location);
        tv_time_zone = (TextView)vw_root.findViewById(R.id.tv_time_zone);
        btn_send = (Button) vw_root.findViewById(R.id.btn_send);
        rl_attendee = (RelativeLayout)vw_root.findViewById(R.id.rl_attendee);
        LinearLayout ll_main = (LinearLayout) vw_root.findViewById(R.id.ll_main_meeting_attendee_setup);
        ((MainHome_Activity) getActivity()).setBackground(ll_main);
    }

    private void initData() {
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // initDB has loaded meetingConfigurationAttendee; without one the header, venue id and
        // time zone below are left unset.
        if (meetingConfigurationAttendee != null) {
            tv_header.setText(meetingConfigurationAttendee.HeaderMeetingDetailText);
        }
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("DATE_TIME")) {
                day_time = args.getString("DATE_TIME");
                // Example: "D , 10:00AM - 10:30AM" puts "D" in tv_day_time and "10:00AM - 10:30AM"
                // in tv_time; without the separator the whole string goes to tv_day_time and
                // tv_time is left as is.
                String dateTime[] = day_time.split(" , ");
                tv_day_time.setText(dateTime[0]);
                if (dateTime.length > 1) {
                    tv_time.setText(dateTime[1]);
                }
            }
            if (args.containsKey("LOCATION")) {
                location = args.getString("LOCATION");
                tv_Location.setText(location);
            }
        }
        if (meetingConfigurationAttendee != null) {
            // With a dynamic location the configured id becomes the default venue; it can still be
            // replaced further down, by a restored draft or by a dialog choice.
            if (Boolean.parseBoolean(meetingConfigurationAttendee.DynamicLocation)){
                sendVenueId = meetingConfigurationAttendee.DynamicLocationID;
            }
            // The time zone name, as processed by UtilClass.manipulateString, is shown in
            // parentheses; tapping it shows the raw name in a toast.
            tv_time_zone.setText("("+UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName)+")");
        }
        // Send button gets rounded corners in the branding icon colour; setBackground needs API
        // 16, so older devices keep the layout's own background.
        shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= 16) {
            btn_send.setBackground(shape);
        }
        String strName = "";
        if (attendee != null) {
            // Format "1" shows last name first and "2" first name first; any other value leaves
            // strName empty, so tv_name is hidden and tv_noimg keeps its layout text.
            if (displayFormat.equalsIgnoreCase("1")) {
                strName = attendee.lastName + " " + attendee.firstName;
                tv_noimg.setText(UtilClass.manipulateStringNoImage(
                        attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                strName = attendee.firstName + " " + attendee.lastName;
                tv_noimg.setText(UtilClass.manipulateStringNoImage(
                        attendee.firstName, attendee.lastName));
            }

            shape = new GradientDrawable();
            // A corner radius far larger than the view rounds the initials badge fully at its
            // ends, filled with the branding icon colour.
            shape.setCornerRadius(270);
            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            if (Build.VERSION.SDK_INT >= 16) {
                tv_noimg.setBackground(shape);
            }
            if (!UtilClass.isNullOrBlank(strName)) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(strName);
            } else {
                tv_name.setVisibility(View.GONE);
            }
            if (!UtilClass.isNullOrBlank(attendee.designation)) {
                tv_designation.setVisibility(View.VISIBLE);
                tv_designation.setText(attendee.designation);
            } else {
                tv_designation.setVisibility(View.GONE);
            }
            if (!UtilClass.isNullOrBlank(attendee.company)) {
                tv_company.setVisibility(View.VISIBLE);
                tv_company.setText(attendee.company);
            } else {
                tv_company.setVisibility(View.GONE);
            }

            // Only a non-blank image URL is loaded; otherwise the initials badge is shown in place
            // of the photo.
            if (attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
                imageLoader.displayImage(attendee.attendeeImage, iv_image,
                        options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {
                                // While loading, the progress bar takes the photo's place; on
                                // failure the initials badge is shown instead and on success the
                                // photo returns.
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
                            public void onLoadingComplete(String arg0,
                                                          View arg1, Bitmap arg2) {
                                pb_loading.setVisibility(View.GONE);
                                iv_image.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {

                            @Override
                            public void onProgressUpdate(String arg0, View arg1,
                                                         int current, int total) {
                                // Converts bytes loaded into a percentage, e.g. 512 of 2048 gives
                                // 25.0 and so progress 25; with total 0 the float division yields
                                // Infinity or NaN instead of throwing.
                                float floatProgress = current * 100.0f / total;
                                int progress = Math.round(floatProgress);
                                pb_loading.setProgress(progress);
                            }
                        });

                // Tapping the photo opens ForumImageFragment with the full image path from util
                // when it has one, otherwise the raw image URL.
                iv_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();

                        String imgPath = ((MainHome_Activity) getActivity()).util.getfullImagePath(attendee.attendeeImage);
                        if (!UtilClass.isNullOrBlank(imgPath)) {
                            args.putString("IMAGEPATH", imgPath);
                        } else {
                            args.putString("IMAGEPATH", attendee.attendeeImage);
                        }

                        if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                            ForumImageFragment f = new ForumImageFragment();
                            f.setArguments(args);
                            // Tablets add the viewer through the tablet list helper, phones
                            // through the regular startFragment helper.
                            if (((MainHome_Activity) getActivity()).util.isTablet) {
                                activity.util
                                        .startTabletListFragmentAdd(
                                                (MainHome_Activity) getActivity(),
                                                f, "mforumImageFragment", false,
                                                null, null);
                            } else {
                                ((MainHome_Activity) getActivity()).util
                                        .startFragment(MeetingAttendeeSetupFragment.this, f,
                                                "mforumImageFragment", true);
                            }
                        }
                    }
                });
            } else {
                iv_image.setVisibility(View.GONE);
                pb_loading.setVisibility(View.GONE);
                tv_noimg.setVisibility(View.VISIBLE);
            }

            // When the configuration allows neither choosing nor typing a location, the row is
            // hidden and the venue id "-1" is sent, which also skips the location check in
            // meetingSetup.
            if (meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("FALSE") && meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("FALSE")){
                ll_location.setVisibility(View.GONE);
                sendVenueId = "-1";
            }
        }
    }

    /**
     * Every listener is this fragment, so onClick dispatches on the view id.
     */
    private void clickListners() {
        iv_back.setOnClickListener(this);
        ll_day_time.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        rl_attendee.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is visible the banner and footer are hidden and the home button acts
        // as a back button; onStop restores them, showing the banner only when
        // UtilClass.isShowBanner is set.
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
    } @Override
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

    private void initDB() {
        // Stores the activity for the rest of the fragment, then opens the database, reads
        // everything this screen needs and closes it again; the attendee itself is the one the
        // activity holds in currentAttendee.
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        displayFormat = activity.databaseHandler
                .getSettingValuebyName(
                        "Settings_SortingGrouping_Attendees_NameDisplayFormat",
                        activity.util.currentevents.eventID);
        attendee = activity.currentAttendee;

        list_location = activity.databaseHandler
                .getMeetingAttendeeLocation(activity.util.currentevents.eventID);
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    @Override
    public void branding(View vw_footer) {
        // Every profile, date, time and location text takes the branding font colour, including
        // the location hint.
        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_time.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_day_time.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_Location.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_Location.setHintTextColor(activity.util.currentevents.Branding.getFont());
        tv_company.setTextColor(activity.util.currentevents.Branding.getFont());
        tv_designation.setTextColor(activity.util.currentevents.Branding.getFont());
    }

    /**
     * Derives the date and times from day_time, then checks in order: title present, title at most
     * 100 chars, description at most 1000, location when it may be chosen or typed, network, start
     * before end, start after now; the first failing check shows its error and stops.
     */
    private void meetingSetup() {
        if (!UtilClass.isNullOrBlank(day_time)) {
            String[] timeArray = day_time.split(" , ");
            if (timeArray.length > 0) {
                // The event's display date format is converted to MM/dd/yyyy, which both the
                // millisecond parsing below and the submitted sendDate use.
                sendDate = UtilClass.convertDateformat(timeArray[0],
                        activity.util.currentevents.dateFormat, "MM/dd/yyyy");
                // The times are read only when day_time holds both " , " and " - ".
                String[] fullTimeArray = timeArray.length > 1 ? timeArray[1].split(" - ") : new String[0];
                // Example: "10:00AM - 10:30AM" gives sendStartTime "10:00AM" and sendEndTime
                // "10:30AM"; without " - " both keep their earlier values.
                if (fullTimeArray.length > 1) {
                    sendStartTime = fullTimeArray[0];
                    sendEndTime = fullTimeArray[1];
                }
            }
        }
        // Date and time are joined and parsed with "MM/dd/yyyy hh:mma", so the times must look
        // like "10:00AM" with no space before the marker.
        long lStartTime = UtilClass.convertDateIntoMiliSec(sendDate + " "
                + sendStartTime, "MM/dd/yyyy hh:mma");
        long lEndTime = UtilClass.convertDateIntoMiliSec(sendDate + " "
                + sendEndTime, "MM/dd/yyyy hh:mma");
        long lcurrentTime = System.currentTimeMillis();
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
            et_description
                    .setError(getString(R.string.meeting_desc_validation));
        } else if ((meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("TRUE") || meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("TRUE")) && tv_Location.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), R.string.pls_enter_meeting_location,
                    Toast.LENGTH_SHORT).show();
        } else if (et_title.getText().toString().trim().length() > 0) {
            sendTitle = et_title.getText().toString().trim();
            sendDescription = et_description.getText().toString().trim();
            sendVenueName = tv_Location.getText().toString().trim();
            if (UtilClass.isNetworkAvailable(getActivity())) {
                // Equal start and end times fail here with the time_check message; a start at or
                // before the current moment fails with current_time_check.
                if (lStartTime < lEndTime) {
                    if (lStartTime > lcurrentTime) {
                        SubmitTask();
                    } else {
                        Toast.makeText(getActivity(), R.string.current_time_check,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.time_check,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG)
                        .show();
            }

        }
    }

    /**
     * Runs MeetingSubmitTask; its callback acts only on a ParseAddMeeting result, and only an
     * IsSuccess parsing as true counts as success. Anything else shows the server message when it
     * is not blank.
     */
    private void SubmitTask() {
        MeetingSubmitTask mSubmitTask = new MeetingSubmitTask(
                activity, new CompleteTask() {

            @Override
            public void completeTask(Object data) {
                if (data instanceof ParseAddMeeting) {
                    ParseAddMeeting mData = (ParseAddMeeting) data;
                    if (mData.IsSuccess != null
                            && mData.IsSuccess.length() > 0) {
                        if (Boolean.parseBoolean(mData.IsSuccess)) {
                            MyApplication.setGATracking(
                                    getActivity(), "Meeting",
                                    "Meeting", "SetUp",
                                    null);
                            // Successful setup empties the shared static date and location lists
                            // held in UtilClass.
                            UtilClass.mMeetingDateList.clear();
                            UtilClass.mMeetingLocationList.clear();
                            // Menu indexes 5 and 58 open SessionListFragment at tab "14" with the
                            // sent date and start time (58 also sets AGENDA_ONLY), 41 opens
                            // Meeting_List_Fragment, and any other index just pops back.
                            if (MeetingAttendeeSetupFragment.this.activity.CURRENT_MENU_INDEX == 5) {
                                Bundle args = new Bundle();
                                args.putString("SEND_DATE", sendDate);
                                args.putString("SEND_TIME", sendStartTime);
                                args.putString("SELECTED_TAB_INDEX", "14");
                                SessionListFragment fragment = new SessionListFragment();
                                fragment.setArguments(args);
                                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes
                                // every back stack entry, so Back from the new list cannot return
                                // into the setup flow.
                                activity.fragmentManager
                                        .popBackStack(
                                                null,
                                                FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                if (activity.util.isTablet) {
                                    activity.util.startTabletListFragment(
                                            (MainHome_Activity) getActivity(),
                                            fragment, "mSessionListFragment",
                                            true,
                                            new AttendeBlank_Fragment(),
                                            "AttendeBlank_Fragment");
                                } else {
                                    activity.util.startFragment(activity,
                                            fragment,
                                            "mSessionListFragment", false);
                                }
                            } else if (MeetingAttendeeSetupFragment.this.activity.CURRENT_MENU_INDEX == 58) {
                                Bundle args = new Bundle();
                                args.putString("SEND_DATE", sendDate);
                                args.putString("SEND_TIME", sendStartTime);
                                args.putBoolean("AGENDA_ONLY", true);
                                args.putString("SELECTED_TAB_INDEX", "14");
                                SessionListFragment fragment = new SessionListFragment();
                                fragment.setArguments(args);
                                activity.fragmentManager
                                        .popBackStack(
                                                null,
                                                FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                if (activity.util.isTablet) {
                                    activity.util.startTabletListFragment(
                                            (MainHome_Activity) getActivity(),
                                            fragment, "mSessionListFragment",
                                            true,
                                            new AttendeBlank_Fragment(),
                                            "AttendeBlank_Fragment");
                                } else {
                                    activity.util.startFragment(activity,
                                            fragment,
                                            "mSessionListFragment", false);
                                }
                            } else if (MeetingAttendeeSetupFragment.this.activity.CURRENT_MENU_INDEX == 41) {
                                Bundle args = new Bundle();
                                args.putString("SEND_DATE", sendDate);
                                args.putString("SEND_TIME", sendStartTime);
                                Meeting_List_Fragment fragment = new Meeting_List_Fragment();
                                fragment.setArguments(args);
                                activity.fragmentManager
                                        .popBackStack(
                                                null,
                                                FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                if (activity.util.isTablet) {
                                    activity.util.startTabletListFragment(
                                            activity,
                                            fragment,
                                            "Meeting_List_Fragment", false,
                                            null, null);
                                } else {
                                    activity.util.startFragment(activity,
                                            fragment,
                                            "Meeting_List_Fragment", false);
                                }
                            } else {
                                // Pops synchronously until only the first back stack entry
                                // remains.
                                while (activity.fragmentManager
                                        .getBackStackEntryCount() > 1) {
                                    activity.fragmentManager
                                            .popBackStackImmediate();
                                }
                            }
                        } else {
                            if (mData.message != null
                                    && mData.message.trim().length() > 0) {
                                Toast.makeText(activity, mData.message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        if (mData.message != null
                                && mData.message.trim().length() > 0) {
                            Toast.makeText(activity, mData.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Arguments are positional and must match the order MeetingSubmitTask reads;
        // attendee.attendeeID and the configuration's time zone name are required here, and
        // sendVenueName is passed in two places.
        mSubmitTask.execute(activity.util.currentevents.eventID, sendTitle,
                sendDate, sendStartTime, sendEndTime, sendVenueId,
                sendDescription, activity.util.user.userID,
                attendee.attendeeID, "0", "", "0",meetingConfigurationAttendee.TimeZoneName,
                sendVenueName,"0","0","",sendVenueName);
    }

    /**
     * Saves the typed title, description and venue into activity.util.tempPrevMeeting before
     * popping back, so the next instance of this screen can restore them.
     */
    void setTempMeeting() {
        Meeting meetingObj = new Meeting();
        meetingObj.MeetingTitle = et_title.getText().toString().trim();
        meetingObj.MeetingDescription = et_description.getText().toString().trim();
        meetingObj.MeetingVenueID = sendVenueId;
        meetingObj.MeetingVenue = tv_Location.getText().toString().trim();
        activity.util.tempPrevMeeting = meetingObj;
    }

    /**
     * Restores the draft once and clears it, so a later fresh setup starts empty; this also
     * replaces the venue id chosen in initData.
     */
    void initializePreviousValue() {
        if (activity.util.tempPrevMeeting != null) {
            et_title.setText(activity.util.tempPrevMeeting.MeetingTitle);
            et_description.setText(activity.util.tempPrevMeeting.MeetingDescription);
            tv_Location.setText(activity.util.tempPrevMeeting.MeetingVenue);
            sendVenueId = activity.util.tempPrevMeeting.MeetingVenueID;
            activity.util.tempPrevMeeting = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the soft keyboard before any action so popped screens and the dialog are not
        // covered by it.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
        switch (view.getId()) {
            case R.id.btn_home:
                activity.onBackPressed();
                break;

            case R.id.ll_day_time:
                setTempMeeting();
                // Pops 3 entries when a MeetingStartTimeChooserFragment is present, otherwise 2;
                // the attendee row below pops one more, e.g. 4 instead of 3.
                int count = getStackpositionMeetingDateChooserFragment();
                if (count > 0) {
                    popFragments(count);
                }
                break;

            case R.id.ll_location:
                locationDialog();
                break;

            case R.id.btn_send:
                meetingSetup();
                break;

            case R.id.tv_time_zone:
                // Shows the full time zone name that the label only shows in processed form.
                Toast.makeText(getActivity(), meetingConfigurationAttendee.TimeZoneName, Toast.LENGTH_SHORT).show();
                break;

            case R.id.rl_attendee:
                setTempMeeting();
                int mCount = getStackpositionMeetingDateChooserFragment();
                if (mCount > 0) {
                    popFragments(mCount + 1);
                }
                break;
        }
    }

    /**
     * Each popBackStackImmediate runs synchronously, so the loop removes exactly size entries
     * unless the stack empties first.
     */
    private void popFragments(int size) {
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                activity.fragmentManager.popBackStackImmediate();
            }
        }
    }

    // Number of back stack entries to pop to return to the date chooser
    private int getStackpositionMeetingDateChooserFragment() {
        // Scans the fragments from last to first and stops at the first start time chooser; found
        // gives 3, not found gives 2, and a null list gives 0, which makes the callers pop
        // nothing.
        List<Fragment> fragmentList = activity.getSupportFragmentManager()
                .getFragments();
        int check = 0;
        if (fragmentList != null) {
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                if (fragmentList.get(i) instanceof MeetingStartTimeChooserFragment) {
                    check = 1;
                    break;
                } else {
                    check = 0;
                }
            }
            if (check == 1) {
                check = 3;
            } else {
                check = 2;
            }
            return check;
        } else {
            return check;
        }
    }

    /**
     * Builds a new dialog on every tap. Picking a listed venue sets its name and id; typing a name
     * and tapping done sets the name with venue id "-1". The configuration hides the list when
     * UserSelectLocation is "FALSE" and the text field when OpenLocation is "FALSE".
     */
    private void locationDialog() {
        final EditText et_location;
        final TextView tv_ok;
        location_dialog = new Dialog(getActivity(),
                R.style.CustomDialogTheme);
        location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        location_dialog.setContentView(R.layout.fragment_meeting_location_chooser);
        location_dialog.setCancelable(true);
        location_dialog.setCanceledOnTouchOutside(true);

        RelativeLayout rl_header = (RelativeLayout) location_dialog
                .findViewById(R.id.rl_header);
        rl_header
                .setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        rl_header.setVisibility(View.VISIBLE);

        ListView lv_days = (ListView) location_dialog
                .findViewById(R.id.lv_location);
        final LocationAdapter mAdapter = new LocationAdapter(this,
                R.layout.row_filter_dialog, list_location);
        lv_days.setAdapter(mAdapter);
        lv_days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int i,
                                    long l) {
                // Single selection: every flag is cleared before the tapped venue is checked, and
                // the adapter redraws the checkmarks.
                MeetingLocation mLocation = list_location.get(i);
                for (int k = 0; k < list_location.size(); k++) {
                    list_location.get(k).isChecked = false;
                }
                mLocation.isChecked = true;

                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }
                tv_Location.setText(list_location.get(i).LocationName);
                sendVenueId = list_location.get(i).LocationID;
                mAdapter.notifyDataSetChanged();
            }
        });

        ImageView iv_close = (ImageView) location_dialog
                .findViewById(R.id.iv_cross);
        iv_close.setContentDescription("Cancel");
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location_dialog.isShowing()) {
                    location_dialog.dismiss();
                }
            }
        });

        final ImageView iv_done = (ImageView) location_dialog
                .findViewById(R.id.iv_done);
        iv_done.setContentDescription("Set location");
        iv_done.setVisibility(View.GONE);
        et_location = (EditText) location_dialog.findViewById(R.id.et_location);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(getContext(), R.color.gray48));
        shape.setColor(ContextCompat.getColor(getContext(), R.color.fade_white));
        if (Build.VERSION.SDK_INT >= 16) {
            et_location.setBackground(shape);
        }

        // Typing clears any list selection, so a typed name and a checked venue are never both
        // active; the done button shows only while the field has text.
        et_location.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                iv_done.setVisibility(View.GONE);
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                iv_done.setVisibility(View.VISIBLE);
                for (MeetingLocation mLoc : list_location) {
                    mLoc.isChecked = false;
                }
                mAdapter.notifyDataSetChanged();
                if (et_location.getText().toString().equalsIgnoreCase("")) {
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
                tv_Location.setText(et_location.getText().toString());
                sendVenueId = "-1";
            }
        });
        // When the current venue was typed freely, reopening the dialog puts that text back and
        // moves the cursor to its end.
        if (!UtilClass.isNullOrBlank(sendVenueId)) {
            if (sendVenueId.equalsIgnoreCase("-1")) {
                et_location.setText(tv_Location.getText().toString());
                et_location.setSelection(et_location.getText().toString().length());
            }
        }

        final TextView tv_heading = (TextView) location_dialog.findViewById(R.id.tv_heading);
        tv_ok = (TextView) location_dialog.findViewById(R.id.tv_ok);
        TextView tv_location = (TextView) location_dialog.findViewById(R.id.tv_header_location);
        View vw_header = location_dialog.findViewById(R.id.vw_header);

        if (meetingConfigurationAttendee != null) {
            tv_heading.setText(meetingConfigurationAttendee.HeaderLocationText);

            if (meetingConfigurationAttendee.UserSelectLocation.equalsIgnoreCase("FALSE")) {
                tv_ok.setVisibility(View.GONE);
                tv_location.setVisibility(View.GONE);
                vw_header.setVisibility(View.GONE);
                lv_days.setVisibility(View.GONE);
            }
            if (meetingConfigurationAttendee.OpenLocation.equalsIgnoreCase("FALSE")) {
                tv_ok.setVisibility(View.GONE);
                et_location.setVisibility(View.GONE);
            }
        }


        Window window = location_dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // No dimming, full width and height anchored to the bottom, with the dialog_animation
        // style for entering and leaving.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        location_dialog.getWindow().setWindowAnimations(
                R.style.dialog_animation);
        location_dialog.show();
    }

    /**
     * Adapter over the shared venue list; every row reports id 0, so clicks are resolved by
     * position in the list.
     */
    class LocationAdapter extends BaseAdapter {
        private ArrayList<MeetingLocation> objects;
        private Fragment context;

        LocationAdapter(Fragment context, int resourceId,
                        ArrayList<MeetingLocation> organizations) {
            this.objects = organizations;
            this.context = context;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int i) {
            return objects.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows through the ViewHolder tag; the checkmark is visible only for
            // the checked venue and tinted with the branding icon colour.
            ViewHolder holder = null;
            LayoutInflater context_inflater = (LayoutInflater) context.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = context_inflater.inflate(R.layout.row_filter_dialog, null);

                holder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MeetingLocation meetingLocation = objects.get(position);
            holder.tv_select.setText(meetingLocation.LocationName);

            if (meetingLocation.isChecked) {
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.iv_select.setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getIconback());
            } else {
                holder.iv_select.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_select;
            private ImageView iv_select;
        }
    }
}
