/*
 * Shows one event session: onCreateView reads the SESSIONID and related arguments, loads the
 * Session from DataBaseHandler and binds views, then initialize fills time, location, track, HTML
 * description, speakers, papers, organizers, category chips and an image pager. setSessionIcons
 * sorts the session's entity options by display order, puts the lowest and highest into two fixed
 * slots and the rest into a grid, and every option icon click reaches
 * setSessionIconOnClickHandler, which dispatches on the option code. Shared fields such as
 * session, sessionStatus, isItienary, BOOKMARKED and the check-in settings are recomputed before
 * each redraw, and the check-in, rating and bookmark callbacks act only while the fragment is
 * still added.
 */
package ws.e2m.main.screens.fragments;

import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.nex3z.flowlayout.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.ListDetailsInteractListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.ExpandableHeightGridView;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;
import ws.e2m.main.MyApplication;
import ws.e2m.main.models.AppSettings;
import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import com.google.zxing.client.result.VCardParser;
import com.qrgen.QRCode;
import ws.e2m.main.asynctask.CheckSessionQATask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Note;
import ws.e2m.main.parser.ParseCheckSessionQAResponse;
import ws.e2m.main.screens.BarcodesScannerActivity;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.regex.Pattern;
import android.content.Context;
import android.graphics.Typeface;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.Comparator;
import java.util.Date;
import ws.e2m.main.models.AsmeOrganizer;
import ws.e2m.main.models.MasterType;
import ws.e2m.main.models.Paper;
import ws.e2m.main.models.SessionCategory;
import ws.e2m.main.models.SessionOrganizer;
import ws.e2m.main.models.Speaker;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.util.Log;
import android.util.TypedValue;
import androidx.annotation.NonNull;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.PDFViewActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.RatingBar;
import androidx.core.content.ContextCompat;
import java.text.ParseException;
import java.util.TimeZone;
import ws.e2m.main.asynctask.RateSessionTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.SessionCheckInTask;
import ws.e2m.main.parser.ParseRateSession;
import ws.e2m.main.parser.ParseSessionCheckIn;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import java.lang.reflect.Field;
import ws.e2m.main.adapters.ImagePagerAdapter;
import ws.e2m.main.asynctask.SessionQRCheckInTask;
import ws.e2m.main.parser.ParseSessionQRCheckIn;
import android.graphics.BitmapFactory;
import com.slidingmenu.lib.SlidingMenu;

/*
 * Fragment that shows the details of a single session.
 */
@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements View.OnClickListener,ChangeBrand, UpdateDataListener {

	/**
	 * Pattern the calendar helpers use to parse the session's local start and end date plus time;
	 * a time written with a dot, such as 09.30, has the dot replaced by a colon before parsing.
	 */
	private static String DATE_FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * Host activity saved in onAttach and read by most methods instead of getActivity(); once
	 * attach has succeeded the casts there mean it is a MainHome_Activity.
	 */
	Activity activity;

	/**
	 * Progress overlays; module_progress_rl is hidden as soon as the view is built.
	 */
	private RelativeLayout module_progress_session, module_progress_rl;

	private ViewPager session_pager;
	private ImageLoader imageLoader;

	/**
	 * Display settings for speaker photos: the speaker placeholder stands in for a missing or
	 * failed image, and images are scaled EXACTLY to the target view, cached in memory and on
	 * disk.
	 */
	DisplayImageOptions options;
	/**
	 * Display settings for the session image pager, handed to ImagePagerAdapter in generatePager;
	 * a blank drawable replaces missing images and power-of-two sampling keeps decoded bitmaps
	 * small.
	 */
	DisplayImageOptions options1;
	private RelativeLayout rl_session_pager;
	private RelativeLayout rl_main, rl_main_session_info, rl_sessioninfo_bottom;
	private LinearLayout ll_right_btns_session,
			ll_less;
	private TextView tv_sessioninfoheader, module_tv,
			tv_attendee_count, tv_resource_count, tv_checkin, tv_rate, tv_vote,tv_time,
			tv_askquestion, tv_takenote, tv_addtomychedule, tv_sessioninfo_category_value,
			tv_sessioninfo_capacity_title, tv_sessioninfo_capacity,
			tv_resource_count_title,txt_addtomyinterest,
			tv_resources, tv_webview,tv_location,tv_sessioninfo_track,
			tv_taplink,tv_sessioninfo_type_value,tv_sessioninfo_type,
			tv_sessioninfo_datetime, tv_sessioninfo_location, tv_sessioninfo_duration,
			paper_list_view_title,organizer_list_view_title;
	/**
	 * WebView that renders session.conferenceDetails as HTML; its client is set in onCreateView.
	 */
	private WebView tv_sessioninfo_description;

	private LinearLayout ll_location, ll_more;

    private LinearLayout ll_session_location_container, ll_session_type_container, linearLayout;
    private LinearLayout ll_session_organizer_container,ll_add_to_cal;
    private LinearLayout ll_session_paper_container, ll_session_attendee_container;
	private LinearLayout ll_session_speaker_container, ll_session_description_container;
    private LinearLayout ll_session_duration_container, ll_session_category_container;
    private LinearLayout ll_session_resource_container;

	private LinearLayout ll_takenote,ll_sessioninfo_resources, ll_poll,ll_track,
			organizer_list_view,paper_list_view,speakerlistview;

	/**
	 * Track name from SESSIONTRACKNAME, shown after the track setting's name; a blank value or
	 * no-Track hides the track line.
	 */
	String sessionTrack;
	/**
	 * QR dialog built by showQRCode; kept in a field so a second request dismisses and replaces
	 * the first instead of stacking dialogs.
	 */
	Dialog dialogNew;

    private RelativeLayout include_progress_header;

    private ImageView ivTracksIndicator, iv_vote, iv_checkout,iv_icon_addtoschedule;

    private LinearLayout morefootercontainer, ll_resource_container, ll_sessioninfo_bkmrk_unused_guard;

    private ImageView iv_sessioninfo_location,iv_bkmrk,iv_resource,iv_resources,
            iv_bookmark,iv_calender,iv_rate,iv_askquestion,iv_icon_addtomyinterest,homebtn;

    private SVGImageView iv_checkin;

	private LinearLayout ll_sub_checkout, ll_sub_checkin,ll_askquestion,ll_vote,
            ll_resources,ll_rate,ll_checkin;

    private ExpandableHeightGridView grid_view;
	FlowLayout tagLayout;

	/**
	 * Main scroll container; sendScroll moves it to the speaker section and its layout params are
	 * reset with zero side margins.
	 */
	private ScrollView sv_container;
	View view_11;
	View view_12;
	/**
	 * Option codes taken from session.ButtonOptions, split on commas in setSessionIcons; an empty
	 * array when the string is blank, which leaves no action icons.
	 */
	String[] entityIDArray;
	/**
	 * Resources listed by showResources, each row tagged with its Resource so the row's click can
	 * open it.
	 */
	ArrayList<Resource> resrc_list;

	/**
	 * The session being shown, loaded by ID from the database and reloaded by initialize,
	 * setSessionCheckInStatus and each icon click, so most code reads the latest stored copy
	 * rather than a value captured at creation.
	 */
	private Session session;
	UtilClass util;
	public AppPreferences pref;

    ListDetailsInteractListener interactListener;

	/**
	 * Session ID from the SESSIONID argument; stays empty when the argument is missing or blank,
	 * and the screen backs out if no session is then found.
	 */
	String sessionID = "";
	String entityID = "";
	private boolean isComingFromSpeakerDetail = false;
	private boolean isComingFromOrganizerDetail = false;
	/**
	 * Presentation count computed in initialize; in the shown code it is only printed to the log.
	 */
	int presentnCount = 0;

	/**
	 * Number of resources mapped to this session, counted in initialize; it decides whether the
	 * resources option is dimmed or opens ResourceCategory_Fragment, and whether the resource slot
	 * shows a count such as (3). It is only assigned when the mapped list is non-empty.
	 */
	int resourceCount = 0;
	/**
	 * Comma-separated IDs of attendees checked in to this session, passed as ATTENDEES to the
	 * online attendee list and rebuilt after each check-in or check-out.
	 */
	String strOnlineAttendee = "";

	/**
	 * Track colour from SESSIONTRACKBGCOLOR; the track indicator is tinted with it only when it
	 * starts with # and is more than just #.
	 */
	String sessionTrackColor = "";

	/**
	 * Bookmark state of this session for the current user; initialize reads it from the database,
	 * Bookmark flips it before the server answers, and the bookmark icons choose their on or off
	 * image from it.
	 */
	private boolean BOOKMARKED = false;
	/**
	 * Becomes true after an add-to-calendar attempt in this fragment; the calendar option is then
	 * drawn at reduced opacity in the slots and in the grid.
	 */
	private boolean isaddtoCalendar = false;


	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Lowest and highest DisplayOrder among the session's options, kept as strings;
	 * setSessionIcons sends options whose order equals either value to the two fixed slots instead
	 * of the grid.
	 */
	String MAX_DISPLAY_ORDER = "";
	String MIN_DISPLAY_ORDER = "";

	/**
	 * Option that supplies the waitlist add and remove icons and labels for the agenda option when
	 * the session status calls for them; null when not configured, in which case the agenda option
	 * keeps its own icon.
	 */
	private EntityOptions addToWaitList;
	/**
	 * True when the session is in the user's itinerary and its status is not 3; gates check-in
	 * when ButtonEnable is blank or 0 and picks between the add and remove forms of the agenda
	 * option.
	 */
	boolean isItienary = false;
	/**
	 * True when the user may remove the itinerary entry; only then does the agenda option remove
	 * the session, and only then is its in-agenda icon drawn at full opacity.
	 */
	boolean isItienaryRemovable = false;

    /**
     * Status code returned by util.checkSessionStatus; the agenda option reads it to choose
     * between adding (1), joining the waitlist after confirmation (2), leaving the waitlist (3)
     * and registering (7), and several other values dim the icon.
     */
    private String sessionStatus="";
	private boolean isAddedWaitListDisabled = false;

	/**
	 * Set while a registration click is being handled so a second click during that handling is
	 * ignored; it is cleared at the end of the same branch.
	 */
	private boolean isServiceRunning=false ;

	/**
	 * Singleton database helper; methods that read several tables call open() before and close()
	 * after, while some single lookups run without that bracket.
	 */
	private DataBaseHandler dbHandler;

	/**
	 * Zoom-out animation played on an option icon after a bookmark tap.
	 */
	private Animation animZoomout;
	/**
	 * Options resolved from ButtonOptions and sorted by numeric display order in setSessionIcons.
	 */
	private ArrayList<EntityOptions> entityList;
	/**
	 * ButtonAction and ButtonEnable read from the session.checkInSettings JSON; both become empty
	 * when the JSON cannot be parsed, which sends check-in clicks down the agenda-only path.
	 */
	String checkInButtonEnable = "" ,checkInButtonAction = "" ;
    /**
     * MYAGENDA_SPEAKER argument; when it is true the screen scrolls to the speaker list after the
     * speakers are added.
     */
    String myagendaspeaker="false";
    /**
     * Button that removes the session from the user's itinerary; built and styled in onCreateView
     * and left hidden there.
     */
    private Button btn_remove_itenary;

	private LinearLayout ll_session_bkmrk;

	/**
	 * True when the ADMIN argument is present with a value other than 1; the track line is then
	 * shown even if its setting is inactive, and category chips pass it on as IsAdmin.
	 */
	private boolean isAdminView = false;
	/**
	 * Raw ADMIN argument, 1 by default.
	 */
	private String scheduleSettingEnbaled="1";
	private String note_label="";
    /**
     * Option that supplies the register and unregister icons and labels; null when not configured,
     * which skips the status 7 and 8 styling.
     */
    private EntityOptions register;

	/**
	 * Permission request codes: 4001 comes back to checkCalendarReadPermission, while 4002 and
	 * 4003 belong to the add-to-calendar flow, which needs both write and read access before it
	 * inserts the event.
	 */
	final int Manifest_Permission_Calendar = 4001;
	final int Manifest_Permission_Calendar_Write = 4002;
	final int Manifest_Permission_Calendar_Read = 4003;
	/**
	 * CSS that fills SVG icons with the branding icon colour; built in
	 * setTopBottomSessionIconPosition, which setSessionIcons runs for the lowest-order option
	 * before the grid adapter is created, so grid cells see the current value.
	 */
	private String svgtheme = "";
	/**
	 * SVG forms of the register, unregister and waitlist icons, read in setSessionIcons from the
	 * option ImageURI paths; each stays null when the path is not an .svg file or cannot be
	 * parsed, and drawing then falls back to the stored bitmap blobs.
	 */
	SVG registersvgImage = null;
	SVG unregistersvgImage = null;
	SVG addtoWaitlistsvgImage = null;
	SVG removeWatlistsvgImage = null;
	/**
	 * Star count chosen in the rating dialog, reset to 0 each time the dialog opens; submitting
	 * with 0 is rejected.
	 */
	private int rating = 0;

	/**
	 * Keeps the activity, registers this fragment as the host's current screen and the host as its
	 * data update listener; a host that is not a MainHome_Activity implementing
	 * ListDetailsInteractListener and UpdateDataListener makes a cast fail, and the
	 * ClassCastException is rethrown with a clearer message.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		try {
			interactListener = (ListDetailsInteractListener) activity;
			((MainHome_Activity)getActivity()).onScreenFrag = this;
			((MainHome_Activity) getActivity()).newUpdateListener = (UpdateDataListener) activity;
		}catch (ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement ListDetailsInteractListener");
		}
	}

	/**
	 * Builds the two image display settings and initialises the shared ImageLoader singleton with
	 * a default configuration for the host activity before any view uses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		this.options1 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		this.imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
		System.out.println("SessionInfo Fragment");
	}

    /**
     * Called through UpdateDataListener when the host's data changes; rerunning initialize reloads
     * the session and redraws details and icons.
     */
    @Override
    public void onDataUpdated(Fragment fragment) {
	    initialize();
    }

    /**
     * Builds the screen in a fixed order: read arguments, bind every view, load the session, then
     * call initialize and branding, which write into the bound views, so any view those methods
     * use must be bound here first.
     */
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) activity).adjustFontScale(((MainHome_Activity) activity).getResources().getConfiguration());
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.sessioninfo_screen, container, false);

        String currentScreen = "Session Viewed";
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), currentScreen);

        // The home button lives in the activity's shared header, not this layout; it toggles the
        // sliding menu through onClick and is shown only when the side menu is enabled.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);

        dbHandler = DataBaseHandler.getInstance(getActivity());

        // Shared utility object from the host: current event, user, check-in flags and navigation
        // helpers all come from it.
        util = ((MainHome_Activity) getActivity()).util;
        animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) getActivity()), R.anim.zoomout);

        // On tablets this layout's own header is hidden.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.include_header);
            rl.setVisibility(View.GONE);
        }
        //Get Session ID
        Bundle bundle = getArguments();
        // Each argument is taken only when present and non-empty, so a blank value leaves the
        // field default in place; for example myagendaspeaker then stays false.
        if (bundle != null) {
            //to get session id
            if (bundle.containsKey("SESSIONID") && bundle.getString("SESSIONID") != null
                    && bundle.getString("SESSIONID").length() > 0) {
                sessionID = bundle.getString("SESSIONID");
            }

            //to get session track name
            if (bundle.containsKey("SESSIONTRACKNAME") && bundle.getString("SESSIONTRACKNAME") != null
                    && bundle.getString("SESSIONTRACKNAME").length() > 0) {
                sessionTrack = bundle.getString("SESSIONTRACKNAME");
            }
            //to get session track background color
            if (bundle.containsKey("SESSIONTRACKBGCOLOR") && bundle.getString("SESSIONTRACKBGCOLOR") != null
                    && bundle.getString("SESSIONTRACKBGCOLOR").length() > 0) {
                sessionTrackColor = bundle.getString("SESSIONTRACKBGCOLOR");
            }

            //to get the screen this fragment was opened from
            if (bundle.containsKey("COMINGFROM") && bundle.getString("COMINGFROM") != null
                    && bundle.getString("COMINGFROM").length() > 0) {
                // Only SpeakerDetail and OrganizerDetail set a flag; any other origin is ignored.
                String strCominFrom = bundle.getString("COMINGFROM");
                if (strCominFrom.equals("SpeakerDetail")) {
                    isComingFromSpeakerDetail = true;
                } else if (strCominFrom.equals("OrganizerDetail")) {
                    isComingFromOrganizerDetail = true;
                }
            }

            //get flag for agenda speaker
            if (bundle.containsKey("MYAGENDA_SPEAKER") && bundle.getString("MYAGENDA_SPEAKER") != null
                    && bundle.getString("MYAGENDA_SPEAKER").length() > 0) {
                myagendaspeaker = bundle.getString("MYAGENDA_SPEAKER");
            }

            if (bundle.containsKey("ADMIN") && bundle.getString("ADMIN") != null
                    && bundle.getString("ADMIN").length() > 0) {
                // ADMIN replaces scheduleSettingEnbaled; a value of 1 keeps the normal view, any
                // other value such as 0 switches to the admin view.
                scheduleSettingEnbaled = bundle.getString("ADMIN");
                if (!scheduleSettingEnbaled.equalsIgnoreCase("1")) {
                    isAdminView = true;
                }
            }
        }

        // Header title comes from the event's configured detail caption and falls back to the
        // built-in session title when that caption is blank.
        TextView txtTitle = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        String sessionDetailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(5));
        if (!UtilClass.isNullOrBlank(sessionDetailTitle)) {
            txtTitle.setText(sessionDetailTitle);
        } else {
            txtTitle.setText(R.string.sessioninfo_title);
        }

        // The speaker section heading is replaced only when a caption is configured; otherwise the
        // layout's own text stays.
        String speakerListViewTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(6));
        if (!UtilClass.isNullOrBlank(speakerListViewTitle)) {
            TextView txtTitleSpeakerList = (TextView) rootView.findViewById(R.id.speaker_list_view_title);
            txtTitleSpeakerList.setText(speakerListViewTitle);
        }

        // Gives the main layout the event's background through the host activity.
        rl_main_session_info = (RelativeLayout) rootView.findViewById(R.id.rl_main_session_info);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_session_info);

        // The activity header's calendar and bookmark buttons are hidden on this screen, and again
        // in onResume and onStop; the in-layout bookmark row and icon are shown instead.
        iv_calender = (ImageView) getActivity().findViewById(R.id.btn_right2);
        iv_calender.setColorFilter(Color.parseColor("#FFFFFF"));
        iv_calender.setVisibility(View.GONE);
        iv_calender.setOnClickListener(this);

        iv_bookmark = (ImageView) getActivity().findViewById(R.id.btn_right);
        iv_bookmark.setImageResource(R.drawable.bookmark);
        iv_bookmark.setVisibility(View.GONE);
        iv_bookmark.setOnClickListener(this);

        ll_session_bkmrk = (LinearLayout) rootView.findViewById(R.id.ll_session_bkmrk);
        ll_session_bkmrk.setVisibility(View.VISIBLE);
        ll_session_bkmrk.setOnClickListener(this);

        iv_bkmrk = (ImageView) rootView.findViewById(R.id.iv_bkmrk);
        iv_bkmrk.setVisibility(View.VISIBLE);
        iv_bkmrk.setOnClickListener(this);

        tv_sessioninfoheader = (TextView) rootView.findViewById(R.id.tv_sessioninfoheader);
        tv_resource_count_title = (TextView) rootView.findViewById(R.id.tv_resource_count_title);
        tv_sessioninfo_datetime = (TextView) rootView.findViewById(R.id.tv_sessioninfo_datetime);
        tv_sessioninfo_track = (TextView) rootView.findViewById(R.id.tv_sessioninfo_track);
        tv_sessioninfo_location = (TextView) rootView.findViewById(R.id.tv_sessioninfo_location);

        tv_checkin = (TextView) rootView.findViewById(R.id.tv_checkin);
        tv_vote = (TextView) rootView.findViewById(R.id.tv_vote);
        tv_rate = (TextView) rootView.findViewById(R.id.tv_rate);
        tv_resources = (TextView) rootView.findViewById(R.id.tv_resources);
        tv_takenote = (TextView) rootView.findViewById(R.id.tv_takenote);
        tv_askquestion = (TextView) rootView.findViewById(R.id.tv_askquestion);
        ll_checkin = (LinearLayout) rootView.findViewById(R.id.ll_checkin);
        // SVGImageView so the first slot can show SVG icons with CSS theming as well as bitmaps;
        // the slot stays hidden until setSessionIcons places an option in it.
        iv_checkin = (SVGImageView) rootView.findViewById(R.id.iv_checkin);
        ll_checkin.setVisibility(View.GONE);
        ll_checkin.setOnClickListener(this);
        iv_checkout = (ImageView) rootView.findViewById(R.id.iv_checkout);

        ll_resources = (LinearLayout) rootView.findViewById(R.id.ll_resources);
        iv_resources = (ImageView) rootView.findViewById(R.id.iv_resources);
        ll_resources.setOnClickListener(this);

        ll_sub_checkin = (LinearLayout) rootView.findViewById(R.id.ll_sub_checkin);
        ll_sub_checkout = (LinearLayout) rootView.findViewById(R.id.ll_sub_checkout);

        ll_vote = (LinearLayout) rootView.findViewById(R.id.ll_vote);
        iv_vote = (ImageView) rootView.findViewById(R.id.iv_vote);

        ll_vote.setOnClickListener(this);

        ll_rate = (LinearLayout) rootView.findViewById(R.id.ll_rate);
        iv_rate = (ImageView) rootView.findViewById(R.id.iv_rate);
        ll_rate.setOnClickListener(this);

        ll_takenote = (LinearLayout) rootView.findViewById(R.id.ll_takenote);
        ll_takenote.setOnClickListener(this);

        ll_askquestion = (LinearLayout) rootView.findViewById(R.id.ll_askquestion);
        iv_askquestion = (ImageView) rootView.findViewById(R.id.iv_askquestion);
        ll_askquestion.setOnClickListener(this);

        // FlowLayout that wraps the category chips onto new lines; filled in initialize.
        tagLayout = (FlowLayout) rootView.findViewById(R.id.tagLayout);

        tv_sessioninfo_capacity = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_capacity);
        tv_sessioninfo_capacity_title = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_capacity_title);

        ll_session_duration_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_duration_container);
        tv_sessioninfo_duration = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_duration);

        ll_session_description_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_description_container);
        tv_sessioninfo_description = (WebView) rootView
                .findViewById(R.id.tv_sessioninfo_description);
        // Client for the description WebView: certificate errors and link taps are handled here
        // instead of by the WebView defaults.
        tv_sessioninfo_description.setWebViewClient(new WebViewClient() {
            // Shows a dialog describing the certificate error; both dialog buttons call
            // handler.cancel(), so the page behind the error is not loaded and the dialog only
            // explains why.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                final Dialog alertDialog = new Dialog(getActivity());
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.custom_alert_dialog);
                final TextView cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                final TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                TextView appName = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                TextView message = (TextView) alertDialog.findViewById(R.id.tv_message);
                cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                appName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                View view2 = alertDialog.findViewById(R.id.v_sep);
                view2.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setEnabled(true);

                String message1 = "SSL Certificate error.";
                // Picks the message from the primary error; an expired certificate, for example,
                // gives The certificate has expired. The page cannot be loaded. Any error not
                // listed keeps the generic text.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message1 = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message1 = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message1 = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message1 = "The certificate is not yet valid.";
                        break;
                }
                message1 += " The page cannot be loaded.";

                message.setText(message1);
                tv_yes.setText("OK");

                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        handler.cancel();
                        alertDialog.dismiss();
                    }
                });

                tv_yes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        handler.cancel();
                        alertDialog.dismiss();
                    }

                });

                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }

            // Routes taps inside the description: http and https links open through the app's
            // browser dialog, mailto links become an email intent, tel links open the dialer, and
            // returning false for anything else lets the WebView load it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    ((MainHome_Activity) activity).util.showBrowserDialog((MainHome_Activity) activity, url);

                    return true;
                } else if (url.startsWith("mailto:")) {
                    MailTo mt = null;
                    Activity activity = getActivity();

                    if (activity != null) {
                        // MailTo splits the mailto link into recipient, subject, body and cc; the
                        // view is reloaded afterwards and the tap is consumed even when no email
                        // app is installed, which is only logged.
                        mt = MailTo.parse(url);
                        Intent i = newEmailIntent(activity, mt.getTo(), mt
                                .getSubject(), mt.getBody(), mt.getCc());
                        try {
                            activity.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Log.e("SessionInfo_Fragment", "No email app available", e);
                        }
                        view.reload();
                        return true;
                    } else {
                        return false;
                    }
                } else if (url.startsWith("tel:")) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(callIntent);
                    return true;
                }
                return false;
            }

        });

        // A transparent background lets the screen's branded background show through the HTML, and
        // UTF-8 is set as the default text encoding for the description.
        tv_sessioninfo_description.setBackgroundColor(Color.TRANSPARENT);
        tv_sessioninfo_description.setLayerType(WebView.LAYER_TYPE_NONE, null);
        tv_sessioninfo_description.getSettings().setDefaultTextEncodingName("utf-8");

        // Row of pager indicator dots; generateIndicators adds the children and the page listener
        // recolours them by index.
        linearLayout = (LinearLayout) rootView.findViewById(R.id.countlinear);
        ll_session_category_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_category_container);
        tv_sessioninfo_category_value = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_category_value);
        ll_session_type_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_type_container);
        tv_sessioninfo_type_value = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_type_value);

        ll_session_speaker_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_speaker_container);
        speakerlistview = (LinearLayout) rootView
                .findViewById(R.id.speaker_list_view);

        ll_session_paper_container = (LinearLayout) rootView.findViewById(R.id.ll_session_paper_container);
        paper_list_view = (LinearLayout) rootView.findViewById(R.id.paper_list_view);

        ll_session_organizer_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_organizer_container);
        organizer_list_view = (LinearLayout) rootView
                .findViewById(R.id.organizer_list_view);

        ll_session_location_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_location_container);

        tv_location = (TextView) rootView.findViewById(R.id.tv_location);
        tv_sessioninfo_type = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_type);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);

        ll_session_resource_container = (LinearLayout) rootView.findViewById(R.id.ll_session_resource_container);
        // Container for the resource rows added by showResources.
        ll_sessioninfo_resources = (LinearLayout) rootView.findViewById(R.id.ll_sessioninfo_resources);
        ll_session_attendee_container = (LinearLayout) rootView.findViewById(R.id.ll_session_attendee_container);
        tv_attendee_count = (TextView) rootView.findViewById(R.id.tv_attendee_count);
        // Tapping the attendee row opens the list of checked-in attendees through onClick.
        ll_session_attendee_container.setOnClickListener(this);

        ll_resource_container = (LinearLayout) rootView.findViewById(R.id.ll_resource_container);
        tv_resource_count = (TextView) rootView.findViewById(R.id.tv_resource_count);
        ll_resource_container.setOnClickListener(this);

        ll_more = (LinearLayout) rootView.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);

        view_11 = rootView.findViewById(R.id.view_11);
        view_12 = rootView.findViewById(R.id.view_12);
        ll_less = (LinearLayout) rootView.findViewById(R.id.ll_less);
        ll_less.setOnClickListener(this);

        morefootercontainer = (LinearLayout) rootView.findViewById(R.id.include_sessioninfo_footer_more);
        tv_taplink = (TextView) rootView.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) rootView.findViewById(R.id.tv_webview);

        LinearLayout lladdtoschedulecontainer = (LinearLayout) rootView.findViewById(R.id.ll_addtoschedulecontainer);
        lladdtoschedulecontainer.setOnClickListener(this);
        tv_addtomychedule = (TextView) rootView.findViewById(R.id.tv_addtomychedule);

        LinearLayout ll_addtomyinterest = (LinearLayout) rootView.findViewById(R.id.ll_addtomyinterest);
        ll_addtomyinterest.setOnClickListener(this);
        txt_addtomyinterest = (TextView) rootView.findViewById(R.id.txt_addtomyinterest);
        iv_icon_addtomyinterest = (ImageView) rootView.findViewById(R.id.iv_icon_addtomyinterest);
        iv_icon_addtoschedule = (ImageView) rootView.findViewById(R.id.iv_icon_addtoschedule);

        ll_add_to_cal = (LinearLayout) rootView.findViewById(R.id.ll_add_to_cal);
        ll_add_to_cal.setOnClickListener(this);

        ll_poll = (LinearLayout) rootView.findViewById(R.id.ll_poll);
        ll_poll.setOnClickListener(this);

        ll_track = (LinearLayout) rootView.findViewById(R.id.ll_tracks);

        ll_location = (LinearLayout) rootView.findViewById(R.id.ll_location);
        ll_location.setOnClickListener(this);

        // Image pager and its wrapper; the wrapper becomes visible only when the session has
        // uploaded images.
        session_pager = (ViewPager) rootView.findViewById(R.id.session_pager);
        rl_session_pager = (RelativeLayout) rootView.findViewById(R.id.rl_session_pager);

        //Register the user action for this session
        util.registerUserAction((MainHome_Activity) getActivity(), "10", sessionID);
        // After recording the view action for this session, the session is loaded; later code
        // treats a null session as missing and leaves the screen.
        session = dbHandler.getSessionByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionID);

        String strNameDesc, strName;
        //get description title
        AppSettings appSettings = dbHandler.getSettingsByType(((MainHome_Activity) getActivity()).util.currentevents.eventID, "2", "0", "15", "1");
        if (appSettings != null) {
            strNameDesc = appSettings.name;
        } else {
            strNameDesc = "Description";
        }
        TextView tv_sessioninfo_description_title = (TextView) rootView.findViewById(R.id.tv_sessioninfo_description_title);
        tv_sessioninfo_description_title.setText(strNameDesc);

        if (session != null) {
            // The title is kept in UtilClass.sessionName so AskQuestion can label its tracking
            // call without a session reference.
            UtilClass.sessionName = session.title;
        }

        grid_view = (ExpandableHeightGridView) rootView.findViewById(R.id.grid_view);

        // Outlined button style: transparent fill with a 5 px stroke in the branding icon colour,
        // matching the text colour set below.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(2);
        gd.setColor(Color.TRANSPARENT);
        gd.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        btn_remove_itenary = (Button) rootView.findViewById(R.id.btn_remove_itenary);
        btn_remove_itenary.setBackground(gd);
        btn_remove_itenary.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

        // The button label uses the event's agenda tab caption, for example Remove from My Agenda
        // when the caption is My Agenda; it starts hidden.
        String strMyagendaTab = dbHandler.getSettingValuebyName("agn_myagendatab_caption", util.currentevents.eventID);
        btn_remove_itenary.setText("Remove from " + strMyagendaTab);
        btn_remove_itenary.setVisibility(View.GONE);
        sv_container = (ScrollView) rootView.findViewById(R.id.sv_container);
        iv_resource = (ImageView) rootView.findViewById(R.id.iv_resource);

        getResources();
        int paddingLeft = 0;
        int paddingRight = 0;

        // The scroll container gets wrap-content layout params with zero left and right margins;
        // the same reset runs again when the remove button is tapped.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(paddingLeft, 0, paddingRight, 0);
        sv_container.setLayoutParams(layoutParams);

        // Removing from the itinerary needs a network connection; the button hides itself, resets
        // the scroll container layout and leaves the removal to util.removeFromMyItienary, while
        // offline taps only show a toast.
        btn_remove_itenary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    btn_remove_itenary.setVisibility(View.GONE);

                    getResources();
                    int paddingLeft = 0;
                    int paddingRight = 0;

                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(paddingLeft, 0, paddingRight, 0);
                    sv_container.setLayoutParams(layoutParams);
                    //calling removeFromMyItienary() of util to remove the session from user
                    util.removeFromMyItienary(dbHandler, util.currentevents.eventID,
                            sessionID, util.user.userID, getActivity());
                } else {
                    Toast.makeText(getActivity(),
                            R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The module progress overlay starts hidden.
        module_progress_rl = (RelativeLayout) rootView.findViewById(R.id.module_progress_rl);
        module_progress_rl.setVisibility(View.GONE);

        rl_main = (RelativeLayout) rootView.findViewById(R.id.rl_main);

        module_tv = (TextView) rootView.findViewById(R.id.module_tv);
        include_progress_header = (RelativeLayout) rootView.findViewById(R.id.include_progress_header);
        module_progress_session = (RelativeLayout) rootView.findViewById(R.id.module_progress_session);

        // Without a session there is nothing to show, so the fragment asks the activity to go
        // back; posting the call with a 500 ms delay lets onCreateView return its view first.
        if (session != null) {
            initialize();
            branding(rootView);
            String currentScreenName = "Session Info";
            MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), currentScreenName);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((MainHome_Activity) getActivity()).onBackPressed();
                }
            }, 500);
        }

        // Runs even when the session is null because setSessionIcons returns early in that case.
        setSessionIcons();

        if (util.isTablet) {
            ((MainHome_Activity) getActivity()).setListVisibility(true);
        }

        // Indicator bar tinted with the track colour passed in by the caller.
        ivTracksIndicator = (ImageView) rootView.findViewById(R.id.iv_tracks_indicator);
        // The track bar is tinted only with a colour string such as #1E88E5; an empty value, a
        // lone # or a value without the leading # hides it.
        if (sessionTrackColor == null || sessionTrackColor.trim().isEmpty() || sessionTrackColor.trim().equalsIgnoreCase("#") || !sessionTrackColor.trim().startsWith("#")) {
            ivTracksIndicator.setVisibility(View.GONE);
        } else {
            ivTracksIndicator.setVisibility(View.VISIBLE);
            ivTracksIndicator.setColorFilter(Color.parseColor(sessionTrackColor));
        }
        return rootView;

    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822 so email apps handle it; EXTRA_EMAIL takes
     * a String array, hence the one-element array, while cc is passed as a plain string.
     */
    private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.setType("message/rfc822");
        return intent;
    }

    /**
     * Single entry point for every action icon, from the fixed slots and the grid. It reloads the
     * session first so the decision uses the latest stored flags, parses OptionCode to an int and
     * dispatches; a code that is not a number becomes 0 and matches no case, so the click does
     * nothing.
     */
    private void setSessionIconOnClickHandler(EntityOptions options,
                                              ImageView imageview,
                                              TextView textview,
                                              final LinearLayout id) {
        session = dbHandler.getSessionByID(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                sessionID);
        if (options != null && session != null && !util.isNullOrBlank(options.OptionCode)) {
            int optionID = 0;
            try {
                optionID = Integer.parseInt(options.OptionCode);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            switch (optionID) {
                case 1:
                    // Bookmark toggles the state and redraws the icons, and the zoom-out animation
                    // gives feedback on the tapped icon.
                    Bookmark(options);
                    imageview.startAnimation(animZoomout);
                    break;
                case 2:
                    // Both calendar permissions must be granted before the session is added; when
                    // the helper returns false for either, the flow continues in
                    // onRequestPermissionsResult under code 4002 or 4003.
                    if (util.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.WRITE_CALENDAR,
                            Manifest_Permission_Calendar_Write, getString(R.string.permission_required),
                            getString(R.string.permission_calendar_write)) &&
                            util.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.READ_CALENDAR,
                                    Manifest_Permission_Calendar_Read, getString(R.string.permission_required),
                                    getString(R.string.permission_calendar_read)))
                    {
                        addSessionToCalander(session);
                        setSessionIcons();
                    }
                    break;
                case 3:
                    if (session != null &&
                            session.ratingEnabled != null &&
                            session.ratingEnabled.trim().equalsIgnoreCase("true")) {
                        // With the older rating flow (ISNEWRATE false) a rating already stored
                        // locally blocks a second one; the newer flow always opens the rating
                        // screen.
                        if (!UtilClass.ISNEWRATE) {
                            if (((MainHome_Activity) getActivity()).databaseHandler
                                    .getSessionRating(util.user.userID, util.currentevents.eventID, sessionID) != null) {
                                Toast.makeText(getActivity(), "You have already rated this Session",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Rate();
                            }
                        } else {
                            Rate();
                        }
                    } else {
                        // Ratings turned off for the session only produce a toast.
                        Toast.makeText(getActivity(), "Rating is disabled for this Session",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4:
                    Resources();
                    break;
                case 5:
                    // Opens the note list when the user already has notes for this session; with
                    // no notes (null or empty) it goes straight to AddNote_Fragment with the user,
                    // session and note title.
                    ArrayList<Note> notes = dbHandler
                            .getAllNote(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                                    util.user.userID,
                                    sessionID);
                    if (notes != null && (notes == null || !notes.isEmpty())) {
                        TakeNote();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("USERID", util.user.userID);
                        bundle.putString("SESSIONID", sessionID);
                        bundle.putString("TAKENOTETITLE", note_label);
                        AddNote_Fragment fragment = new AddNote_Fragment();
                        fragment.setArguments(bundle);
                        if (((MainHome_Activity) getActivity()).util.isTablet) {
                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), fragment,
                                    "AddNote_Fragment", true, true);
                        } else {
                            ((MainHome_Activity) getActivity()).util.startFragment(this, fragment, "AddNote_Fragment");
                        }
                    }
                    break;
                case 6:
                    if (session != null && session.qaEnabled != null &&
                            session.qaEnabled.trim().equalsIgnoreCase("true")) {
                        // Q&A opens directly when the session's Q&A is marked active. Otherwise it
                        // must lie in the window where compareDateWithCurrentDate returns 0 or
                        // more for QAActivatedOn and 0 or less for QADeactivatedOn; inside that
                        // window the server is asked, and AskQuestion runs only if it answers with
                        // StatusCode 1.
                        if (session.ActiveSessionQA.trim().equalsIgnoreCase("true")) {
                            AskQuestion();
                        } else {
                            if (((util.compareDateWithCurrentDate(session.QAActivatedOn) > 0) ||
                                    (util.compareDateWithCurrentDate(session.QAActivatedOn) == 0)) &&
                                    ((util.compareDateWithCurrentDate(session.QADeactivatedOn) < 0) ||
                                            (util.compareDateWithCurrentDate(session.QADeactivatedOn) == 0))) {
                                if (UtilClass.isNetworkAvailable(getActivity())) {
                                    CheckSessionQATask task = new CheckSessionQATask(getActivity(), new CompleteTask() {

                                        @Override
                                        public void completeTask(Object result) {
                                            // The answer can arrive after the user has left the
                                            // screen; isAdded keeps a detached fragment from
                                            // opening a screen or showing a toast.
                                            if (isAdded()) {
                                                ParseCheckSessionQAResponse obj = (ParseCheckSessionQAResponse) result;
                                                if (obj.StatusCode.equalsIgnoreCase("1")) {
                                                    AskQuestion();
                                                } else {
                                                    Toast.makeText(getActivity(), obj.MessageText,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                    });
                                    // The check task receives the session ID and the user ID, in
                                    // that order.
                                    task.execute(new String[]{sessionID, util.user.userID});
                                }
                            } else {
                                Toast.makeText(getActivity(), "Q&A is disabled for this Session",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Q&A is disabled for this Session",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 7:
                    Bundle bundle;
                    // Three voting routes: with both voting flags on, the in-app
                    // Voting_ASME_Fragment opens; with only paper voting on, a web page is opened
                    // for the event, session and user; with only session voting on, poll data is
                    // fetched and then Vote() runs; otherwise a toast says voting is disabled.
                    if (session != null &&
                            session.votingEnabled.trim().equalsIgnoreCase("true") &&
                            session.paperVotingEnabled.trim().equalsIgnoreCase("true")) {

                        // The voting screen gets SessionInfo as its origin and the session's
                        // instance ID.
                        bundle = new Bundle();
                        bundle.putString("ComingFrom", "SessionInfo");
                        bundle.putString("SessionID", session.instanceId);

                        Voting_ASME_Fragment votingFragment = new Voting_ASME_Fragment();
                        votingFragment.setArguments(bundle);

                        if (util.isTablet) {
                            util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), votingFragment,
                                    "Voting_ASME_Fragment", false, null, null);
                        } else {
                            util.startFragment(this, votingFragment, "Voting_ASME_Fragment",
                                    true);
                        }
                    } else if (session != null && session.paperVotingEnabled.trim().equalsIgnoreCase("true")) {
                        // Paper voting without session voting uses a web page whose query carries
                        // the event, session and user IDs.
                        WebFragment webFragment = new WebFragment();
                        bundle = new Bundle();
                        bundle.putString("TITLE", "Paper Vote");
                        bundle.putString("URL",
                                "https://portal.example/PaperVoteSessionWise.aspx?" +
                                        "eventid=" + util.currentevents.eventID +
                                        "&sid=" + session.instanceId +
                                        "&userid=" + util.user.userID +
                                        "&pid=0" +
                                        "&devicetype=2");
                        webFragment.setArguments(bundle);

                        if (util.isTablet) {
                            util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), webFragment, "WebFragment",
                                    false, null, null);
                        } else {
                            util.startFragment(this, webFragment, "WebFragment", Boolean.valueOf(true));
                        }
                    } else {
                        if (session != null && session.votingEnabled != null &&
                                session.votingEnabled.trim().equalsIgnoreCase("true")) {
                            if (UtilClass.isNetworkAvailable(getActivity())) {
                                // Vote() is called from the task's completion callback, after the
                                // fetch for this session has finished.
                                GetPollSurveyMasterTask masterTask = new GetPollSurveyMasterTask(getActivity(),
                                        dbHandler, new ProcessTask() {
                                    @Override
                                    public void completeTask() {
                                        Vote();
                                    }
                                }, true, false, false);
                                // Runs on the thread pool executor so the fetch does not wait
                                // behind other AsyncTasks on the default serial executor.
                                masterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sessionID);
                            } else {
                                Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Voting is disabled for this Session",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 8:
                    // Check-in clicks are ignored when the session disables check-in. With no
                    // ButtonAction set, only sessions in the user's agenda can be checked in.
                    // Otherwise a user already checked in can check out through Checking unless
                    // the action is QR-based (4 or 5), and a user not checked in needs the session
                    // in the agenda when ButtonEnable is 0 but not when it is 1.
                    if (session.IsCheckinEnabled.equalsIgnoreCase("false")) {
                        return;
                    }
                    if (util.isNullOrBlank(checkInButtonAction)) {
                        if (isItienary) {
                            Checking();
                        } else {
                            Toast.makeText(getActivity(), R.string.session_checkin_agenda_only, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (util.isCheckedIn) {
                            if (checkInButtonAction.equalsIgnoreCase("5")
                                    || checkInButtonAction.equalsIgnoreCase("4")) {

                            } else {
                                Checking();
                            }
                        } else {
                            // Example: ButtonEnable 1 and ButtonAction 5 with the user not checked
                            // in open the QR scanner even for a session outside the agenda; the
                            // same action with ButtonEnable 0 shows the agenda-only message
                            // instead.
                            if (checkInButtonEnable.equalsIgnoreCase("0")) {
                                if (isItienary) {
                                    if (checkInButtonAction.equalsIgnoreCase("2")) {
                                        Checking();
                                    } else if (checkInButtonAction.equalsIgnoreCase("4")) {
                                        showQRCode();
                                    } else if (checkInButtonAction.equalsIgnoreCase("5")) {
                                        openQRScanner();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), R.string.session_checkin_agenda_only, Toast.LENGTH_LONG).show();
                                }
                            } else if (checkInButtonEnable.equalsIgnoreCase("1")) {
                                if (checkInButtonAction.equalsIgnoreCase("2")) {
                                    Checking();
                                } else if (checkInButtonAction.equalsIgnoreCase("4")) {
                                    showQRCode();
                                } else if (checkInButtonAction.equalsIgnoreCase("5")) {
                                    openQRScanner();
                                }
                            }
                        }
                    }
                    break;

                case 9:
                case 10:
                case 11:
                    // Codes 9 to 11 share the agenda and registration logic. A user checked in
                    // through a QR action (4 or 5) cannot change registration; otherwise a network
                    // connection and util.isSessionAvaliableForRegistration are required, and an
                    // unavailable session shows the configured date range message.
                    boolean registrationPermission = true;

                    if (util.isCheckedIn) {
                        if (checkInButtonAction.equalsIgnoreCase("5") ||
                                checkInButtonAction.equalsIgnoreCase("4")) {
                            registrationPermission = false;
                        }
                    }

                    if (UtilClass.isNetworkAvailable(getActivity()) && registrationPermission) {
                        if (util.isSessionAvaliableForRegistration(session) && !isServiceRunning) {
                            // isServiceRunning blocks re-entry while this branch runs and is
                            // cleared at its end, after the util calls have been made.
                            isServiceRunning = true;
                            // Sessions in the agenda are removed only when the entry is removable;
                            // the tracking label says DeRegister for capacity-limited sessions and
                            // Remove MyAgenda otherwise.
                            if (isItienary) {
                                //from you agenda
                                if (isItienaryRemovable) {
                                    isItienary = false;
                                    util.removeFromMyAgenda(dbHandler, session, util.currentevents.eventID, sessionID,
                                            util.user.userID, true, getActivity());
                                    if (session.CapacityEnabled.equalsIgnoreCase("true")) {
                                        MyApplication.setGATracking(getActivity(), "Session", session.title, "DeRegister", null);
                                    } else {
                                        MyApplication.setGATracking(getActivity(), "Session", session.title, "Remove MyAgenda", null);
                                    }
                                    setSessionIcons();
                                }
                            } else {
                                // Sessions not in the agenda act on sessionStatus: 1 adds to the
                                // agenda, 2 asks for confirmation before joining the waitlist, 3
                                // removes the user from the waitlist and 7 registers; other values
                                // do nothing here.
                                if (sessionStatus.equalsIgnoreCase("1")) {
                                    isItienary = true;
                                    util.addToMyItienary(dbHandler, util.currentevents.eventID, sessionID,
                                            util.user.userID, getActivity());
                                    MyApplication.setGATracking(getActivity(), "Session", session.title, "Add To MyAgenda", null);
                                    setSessionIcons();
                                } else if (sessionStatus.equalsIgnoreCase("2")) {
                                    // Waitlist confirmation uses the shared custom alert layout
                                    // with the event's configured confirmation message; Cancel
                                    // only dismisses, Confirm joins the waitlist.
                                    final Dialog alertDialog = new Dialog(getActivity());
                                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    alertDialog.setContentView(R.layout.custom_alert_dialog);
                                    TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                                    TextView tv_confirm = (TextView) alertDialog.findViewById(R.id.tv_yes);
                                    TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
                                    tv_confirm.setText("Confirm");
                                    tv_cancel.setText("Cancel");
                                    tv_message.setText(dbHandler.getSettingValuebyName("sess_cap_set_msg_wait_confirmation",
                                            util.currentevents.eventID));
                                    TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                                    tv_app_name.setTextColor(util.currentevents.Branding.getFont());
                                    View v_sep = alertDialog.findViewById(R.id.v_sep);
                                    v_sep.setBackgroundColor(util.currentevents.Branding.getFont());
                                    tv_confirm.setEnabled(true);
                                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // isItienary is set false for the waitlist entry
                                            // before the icons are redrawn; setSessionIcons then
                                            // recomputes it from the stored status.
                                            isItienary = false;
                                            MyApplication.setGATracking(getActivity(), "Session", session.title, "Add To WaitList", null);
                                            util.addToMyItienary(dbHandler, util.currentevents.eventID, sessionID,
                                                    util.user.userID, getActivity());
                                            setSessionIcons();
                                            alertDialog.dismiss();
                                        }
                                    });
                                    if (!alertDialog.isShowing())
                                        alertDialog.show();
                                } else if (sessionStatus.equalsIgnoreCase("3")) {
                                    // Status 3: the user leaves the waitlist through the same
                                    // removal call used for agenda entries.
                                    isItienary = false;
                                    util.removeFromMyAgenda(dbHandler, session, util.currentevents.eventID, sessionID,
                                            util.user.userID, true, getActivity());
                                    MyApplication.setGATracking(getActivity(), "Session", session.title, "Remove From WaitList", null);
                                    setSessionIcons();
                                } else if (sessionStatus.equalsIgnoreCase("7")) {
                                    // Status 7: the user registers, which adds the session to the
                                    // itinerary and marks it as in the agenda.
                                    isItienary = true;
                                    util.addToMyItienary(dbHandler, util.currentevents.eventID, sessionID,
                                            util.user.userID, getActivity());
                                    MyApplication.setGATracking(getActivity(), "Session", session.title, "Register to Agenda", null);
                                    setSessionIcons();
                                }
                            }
                            isServiceRunning = false;
                        } else {
                            String msg = dbHandler.getSettingValuebyName("sess_cap_set_cap_daterange_invalid", util.currentevents.eventID);
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Registers this fragment as the current one on the host, because the scanner is started from
     * the activity with request code 370; the scan result comes back to onActivityResult, which
     * acts only on RESULT_FIRST_USER.
     */
    private void openQRScanner()
    {
        ((MainHome_Activity) getActivity()).util.ISBUSINESS_CARD = false;
        ((MainHome_Activity) getActivity()).setCurrentFragment(this);
        Intent intent = new Intent(getActivity(), BarcodesScannerActivity.class);
        getActivity().startActivityForResult(intent, 370);
    }

    private void showQRCode() {
        // Any QR dialog still showing is dismissed and replaced, so only one is open at a time.
        if (dialogNew != null && dialogNew.isShowing()) {
            dialogNew.dismiss();
            dialogNew = new Dialog(getActivity());
        } else {
            dialogNew = new Dialog(getActivity());
        }
        dialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNew.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogNew.setContentView(R.layout.custom_dialog_showqr);
        TextView tv_title = (TextView) dialogNew.findViewById(R.id.tv_title);
        LinearLayout ll = (LinearLayout) dialogNew.findViewById(R.id.priceLinear);
        ImageView iv_offer = (ImageView) dialogNew.findViewById(R.id.offerImageView);
        ProgressBar pb = (ProgressBar) dialogNew.findViewById(R.id.loadingBar);
        String newTitle = "QR IMage";
        tv_title.setText(newTitle);
        ll.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        iv_offer.setVisibility(View.VISIBLE);

        // The QR payload is vCard-style text carrying the session instance ID, the event ID and,
        // under the UserID key, the user's email; it is passed through VCardParser and encoded by
        // QRCode into the bitmap shown.
        iv_offer.setImageBitmap(QRCode.from(VCardParser.parse("BEGIN:VCARD\nVERSION:4.0\nSessionID:" + session.instanceId +
                "\nEventID:" + util.currentevents.eventID +
                "\nUserID:" + util.user.email + "\nEND:VCARD").buildString()).bitmap());

        TextView tv_dialogText = (TextView) dialogNew.findViewById(R.id.tv_dialog_text);
        tv_dialogText.setVisibility(View.GONE);
        Button button_viewoffer = (Button) dialogNew.findViewById(R.id.button_viewoffer);
        button_viewoffer.setVisibility(View.GONE);

        TextView tv_ok = (TextView) dialogNew.findViewById(R.id.btn_ok);
        tv_ok.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogNew.dismiss();

            }
        });

        dialogNew.show();

    }

    /**
     * Loads the session's action options (the option codes in ButtonOptions) with the register
     * and waitlist options and the session's agenda state, places the lowest and highest display
     * order in the check-in and resource slots, and shows the others in grid_view.
     */
    private void setSessionIcons() {
        // Returns early without a session or host, so callers such as onCreateView may call it
        // unconditionally.
        if (session == null || getActivity() == null)
            return;
        String eventID = util.currentevents.eventID;
        // Every database read of this method happens between this open and the close below; the
        // SVG files are read after the close because they come from the file system.
        dbHandler.open();
        sessionStatus = util.checkSessionStatus(session, dbHandler);
        // isItienary is false for status 3 even if the session exists in the itinerary, so a
        // waitlisted session is drawn and handled as not in the agenda.
        isItienary = !"3".equals(sessionStatus) && dbHandler.isSessionExistsInItinerary(eventID, util.user.userID, session.instanceId);
        isItienaryRemovable = isItienary && dbHandler.isRemovableSessionExistsInItinerary(eventID, util.user.userID, session.instanceId);
        addToWaitList = dbHandler.getEntityOptionsByID(eventID, "10", "SESN");
        register = dbHandler.getEntityOptionsByID(eventID, "11", "SESN");
        // ButtonOptions is a comma list of option codes, for example 1,8,9; each trimmed code is
        // looked up and missing options are skipped, so the icon set can be smaller than the list.
        entityIDArray = UtilClass.isNullOrBlank(session.ButtonOptions) ? new String[0] : session.ButtonOptions.split(",");
        // The check-in option (8) acts as the session's check-in settings say: ButtonAction 2 checks
        // in, 4 shows the user's QR code, 5 scans the session's code; ButtonEnable 1 allows it outside My agenda.
        try {
            // A settings string that is not valid JSON clears both values below.
            JSONObject checkInSetting = new JSONObject(session.checkInSettings);
            checkInButtonAction = checkInSetting.optString("ButtonAction");
            checkInButtonEnable = checkInSetting.optString("ButtonEnable");
        } catch (JSONException e) {
            checkInButtonAction = checkInButtonEnable = "";
        }
        entityList = new ArrayList<EntityOptions>();
        for (String optionCode : entityIDArray) {
            EntityOptions entityOption = dbHandler.getEntityOptionsByID(eventID, optionCode.trim(), "SESN");
            if (entityOption != null)
                entityList.add(entityOption);
        }
        dbHandler.close();

        addtoWaitlistsvgImage = addToWaitList == null ? null : readSvg(addToWaitList.ImageURI);
        removeWatlistsvgImage = addToWaitList == null ? null : readSvg(addToWaitList.ImageURI2);
        registersvgImage = register == null ? null : readSvg(register.ImageURI);
        unregistersvgImage = register == null ? null : readSvg(register.ImageURI2);

        // Options are ordered by numeric DisplayOrder. Example: orders 2, 4, 6 and 9 give MIN 2
        // and MAX 9; the options at 2 and 9 go to the first and second fixed slots and those at 4
        // and 6 fill the grid. With a single option MIN equals MAX and it is drawn in the first
        // slot.
        Collections.sort(entityList, new Comparator<EntityOptions>() {
            @Override
            public int compare(EntityOptions o1, EntityOptions o2) {
                return Integer.parseInt(o1.DisplayOrder) - Integer.parseInt(o2.DisplayOrder);
            }
        });
        ArrayList<EntityOptions> gridOptions = new ArrayList<EntityOptions>();
        MIN_DISPLAY_ORDER = entityList.isEmpty() ? "" : entityList.get(0).DisplayOrder;
        MAX_DISPLAY_ORDER = entityList.isEmpty() ? "" : entityList.get(entityList.size() - 1).DisplayOrder;
        for (EntityOptions entityOption : entityList) {
            // Comparison is by the DisplayOrder string, so an option sharing the lowest or highest
            // order with another also goes to the slot, and the one processed last ends up shown
            // there.
            if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER) || entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER))
                setTopBottomSessionIconPosition(entityOption, UtilClass.isApplyActionIconTheme);
            else
                gridOptions.add(entityOption);
        }
        // A new adapter is set on each call so the grid reflects the status and flags just
        // recomputed.
        grid_view.setAdapter(new EntityOptionsAdapter(getActivity(), R.layout.session_component_new, gridOptions,
                UtilClass.isApplyActionIconTheme));
    }

    /**
     * Parses an SVG icon from a local file path; returns null for a blank path, a path not ending
     * in .svg, or any read or parse error, letting callers fall back to the bitmap blob.
     */
    private SVG readSvg(String path) {
        if (UtilClass.isNullOrBlank(path) || !path.endsWith(".svg"))
            return null;
        try {
            return SVG.getFromInputStream(new FileInputStream(new File(path)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws one option into a fixed slot: the lowest display order goes to the check-in slot
     * (iv_checkin, tv_checkin, ll_checkin) and the highest to the resource slot (iv_resource,
     * tv_resource_count_title, ll_resource_container). Each option code has its own icon, label
     * and opacity rules, and each slot's click listener hands the option to
     * setSessionIconOnClickHandler. blackbk applies the branding icon tint and SVG CSS.
     */
    private void setTopBottomSessionIconPosition(final EntityOptions entityOption, boolean blackbk) {


        // Clearing the old tint first keeps a colour from a previous draw off an icon that is now
        // drawn without theming.
        iv_checkin.clearColorFilter();
        if (entityOption != null) {
            SVG svgImage = null;
            File svgimgf;
            if (!UtilClass.isNullOrBlank(entityOption.ImageURI) && entityOption.ImageURI.equalsIgnoreCase(".svg")) {
                try {
                    svgimgf = new File(entityOption.ImageURI);
                    svgImage = SVG.getFromInputStream(new FileInputStream(svgimgf));
                } catch (Exception e) {
                    svgImage = null;
                }
            }

            SVG svgImage2 = null;
            if (!UtilClass.isNullOrBlank(entityOption.ImageURI2) && entityOption.ImageURI2.equalsIgnoreCase(".svg")) {
                try {
                    svgimgf = new File(entityOption.ImageURI2);
                    svgImage2 = SVG.getFromInputStream(new FileInputStream(svgimgf));
                } catch (Exception e) {
                    svgImage2 = null;
                }
            }

            Bitmap photo;
            // CSS rule for the SVG icons built from the branding iconback value, e.g. svg {
            // fill:#FF5722; } for a value of #FF5722; it is stored in a field because the grid
            // adapter uses it too.
            svgtheme = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
            // Option 9 is the agenda or registration option; its image and label depend on whether
            // the session is in the agenda and on sessionStatus.
            if (entityOption.OptionCode.equalsIgnoreCase("9")) {
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    // Not yet in the agenda: start from the option's own icon and label at full
                    // opacity, then let sessionStatus replace them with the waitlist or register
                    // option and dim them.
                    if (!isItienary) {
                        if (svgImage != null) {
                            iv_checkin.setSVG(svgImage);
                        } else {
                            photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                            if (photo != null)
                                iv_checkin.setImageBitmap(photo);
                        }
                        if (blackbk) {
                            iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            iv_checkin.setCSS(svgtheme);

                            final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                            tv_checkin.setTextColor(textcolor);
                        }
                        iv_checkin.setContentDescription(entityOption.Name);
                        tv_checkin.setText(entityOption.Name);
                        // Both opacity calls are needed: setAlpha(int) sets the image alpha on a 0
                        // to 255 scale and setAlpha(float) sets the view alpha. Dimming elsewhere
                        // uses 130 and 0.45, and the two multiply to about 0.51 x 0.45, roughly
                        // 0.23; 255 and 1 restore full opacity.
                        iv_checkin.setAlpha(255);
                        iv_checkin.setAlpha((float) 1);
                        if (!UtilClass.isNullOrBlank(sessionStatus)) {
                            // Status 5 keeps the add icon but dims it; statuses 2 and 6 show the
                            // add-to-waitlist icon, 6 also dimmed; 3 and 10 show the
                            // remove-from-waitlist icon with its off label, 10 dimmed; 7 shows the
                            // register icon and 8 the same icon dimmed.
                            if (sessionStatus.equalsIgnoreCase("5")) {
                                iv_checkin.setAlpha(130);
                                iv_checkin.setAlpha((float) 0.45);
                            } else if (sessionStatus.equalsIgnoreCase("2")) {
                                if (addToWaitList != null) {
                                    if (addtoWaitlistsvgImage != null) {
                                        iv_checkin.setSVG(addtoWaitlistsvgImage);
                                    } else {
                                        photo = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob);
                                        if (photo != null)
                                            iv_checkin.setImageBitmap(photo);
                                    }
                                    if (blackbk) {
                                        iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                        iv_checkin.setCSS(svgtheme);

                                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                                        tv_checkin.setTextColor(textcolor);
                                    }
                                    iv_checkin.setContentDescription(addToWaitList.Name);
                                    tv_checkin.setText(addToWaitList.Name);

                                }
                            } else if (sessionStatus.equalsIgnoreCase("6")) {
                                if (addToWaitList != null) {
                                    if (addtoWaitlistsvgImage != null) {
                                        iv_checkin.setSVG(addtoWaitlistsvgImage);
                                    } else {
                                        photo = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob);
                                        if (photo != null)
                                            iv_checkin.setImageBitmap(photo);
                                    }
                                    if (blackbk) {
                                        iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                        iv_checkin.setCSS(svgtheme);

                                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                                        tv_checkin.setTextColor(textcolor);
                                    }
                                    iv_checkin.setContentDescription(addToWaitList.Name);
                                    tv_checkin.setText(addToWaitList.Name);

                                }
                                iv_checkin.setAlpha(130);
                                iv_checkin.setAlpha((float) 0.45);
                                isAddedWaitListDisabled = true;
                            } else if (sessionStatus.equalsIgnoreCase("3")) {
                                if (addToWaitList != null) {
                                    if (removeWatlistsvgImage != null) {
                                        iv_checkin.setSVG(removeWatlistsvgImage);
                                    } else {
                                        photo = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob2);
                                        if (photo != null)
                                            iv_checkin.setImageBitmap(photo);
                                    }
                                    if (blackbk) {
                                        iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                        iv_checkin.setCSS(svgtheme);

                                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                                        tv_checkin.setTextColor(textcolor);
                                    }
                                    iv_checkin.setContentDescription(addToWaitList.NameOff);
                                    tv_checkin.setText(addToWaitList.NameOff);

                                }

                            } else if (sessionStatus.equalsIgnoreCase("10")) {

                                if (addToWaitList != null) {
                                    if (removeWatlistsvgImage != null) {
                                        iv_checkin.setSVG(removeWatlistsvgImage);
                                    } else {
                                        photo = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob2);
                                        if (photo != null)
                                            iv_checkin.setImageBitmap(photo);
                                    }
                                    if (blackbk) {
                                        iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                        iv_checkin.setCSS(svgtheme);

                                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont();
                                        tv_checkin.setTextColor(textcolor);
                                    }
                                    iv_checkin.setContentDescription(addToWaitList.NameOff);
                                    tv_checkin.setText(addToWaitList.NameOff);

                                }
                                isAddedWaitListDisabled = true;
                                iv_checkin.setAlpha(130);
                                iv_checkin.setAlpha((float) 0.45);
                            } else if (sessionStatus.equalsIgnoreCase("7")) {

                                if (register != null) {

                                    if (registersvgImage != null) {
                                        iv_checkin.setSVG(registersvgImage);
                                    } else {
                                        photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
                                        if (photo != null)
                                            iv_checkin.setImageBitmap(photo);
                                    }

                                    if (blackbk) {
                                        iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                        iv_checkin.setCSS(svgtheme);

                                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                                        tv_checkin.setTextColor(textcolor);
                                    }
                                    iv_checkin.setContentDescription(register.Name);
                                    tv_checkin.setText(register.Name);

                                }

                            } else if (sessionStatus.equalsIgnoreCase("8") && register != null) {

                                if (registersvgImage != null) {
                                    iv_checkin.setSVG(registersvgImage);
                                } else {
                                    photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
                                    if (photo != null)
                                        iv_checkin.setImageBitmap(photo);
                                }

                                if (blackbk) {
                                    iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                    iv_checkin.setCSS(svgtheme);

                                    final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                                    tv_checkin.setTextColor(textcolor);
                                }
                                iv_checkin.setContentDescription(register.Name);
                                tv_checkin.setText(register.Name);

                                iv_checkin.setAlpha(130);
                                iv_checkin.setAlpha((float) 0.45);
                            }
                        }

                        // Applied last, so a session closed for registration is dimmed whatever
                        // its status.
                        if (!util.isSessionAvaliableForRegistration(session)) {
                            iv_checkin.setAlpha(130);
                            iv_checkin.setAlpha((float) 0.45);
                        }
                    } else {

                        // Already in the agenda: capacity-limited sessions show the register
                        // option's off (unregister) icon and label; other sessions show this
                        // option's off icon and label.
                        if (session.CapacityEnabled.equalsIgnoreCase("true") && register != null) {

                            if (unregistersvgImage != null) {
                                iv_checkin.setSVG(unregistersvgImage);
                            } else {
                                photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob2);
                                if (photo != null)
                                    iv_checkin.setImageBitmap(photo);
                            }
                            iv_checkin.setContentDescription(register.NameOff);
                            tv_checkin.setText(register.NameOff);

                        } else {

                            if (svgImage2 != null) {
                                iv_checkin.setSVG(svgImage2);
                            } else {
                                photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                                if (photo != null)
                                    iv_checkin.setImageBitmap(photo);
                            }

                            iv_checkin.setContentDescription(entityOption.NameOff);
                            tv_checkin.setText(entityOption.NameOff);
                        }

                        if (blackbk) {
                            iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            iv_checkin.setCSS(svgtheme);

                            final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                            tv_checkin.setTextColor(textcolor);
                        }
                        // Full opacity only when the user may remove the entry and registration is
                        // still open; otherwise the icon is dimmed to show the action is
                        // unavailable.
                        if (isItienaryRemovable && util.isSessionAvaliableForRegistration(session)) {
                            iv_checkin.setAlpha(255);
                            iv_checkin.setAlpha((float) 1);
                        } else {
                            iv_checkin.setAlpha(130);
                            iv_checkin.setAlpha((float) 0.45);
                        }

                        // A user checked in through a QR action (4 or 5) cannot change the
                        // registration, so the icon is dimmed; this matches the
                        // registrationPermission check in the click handler.
                        if (util.isCheckedIn
                                && (checkInButtonAction.equalsIgnoreCase("5") || checkInButtonAction
                                .equalsIgnoreCase("4"))) {
                            iv_checkin.setAlpha(130);
                            tv_checkin.setAlpha((float) 0.45);
                        }
                    }

                    // The slot becomes visible and its listener is replaced on each draw, so the
                    // click uses the option from the latest setSessionIcons call.
                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (!isItienary) {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);
                        if (blackbk) {

                            iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

                        }
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);
                        if (blackbk) {

                            iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

                        }

                    }

                    if (!util.isCheckedIn) {
                        tv_resource_count_title.setText(entityOption.Name);

                        iv_resource.setContentDescription(entityOption.Name);
                    } else {
                        tv_resource_count_title.setText(entityOption.NameOff);

                        iv_resource.setContentDescription(entityOption.NameOff);
                    }
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });

                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("8")) { // check-in / check-out
                // Check-in option in the first slot: checked-in users see the off icon and label,
                // and QR-based actions (4 or 5) are dimmed then because they cannot check out.
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (!util.isCheckedIn) {
                        if (svgImage != null) {
                            iv_checkin.setSVG(svgImage);
                        } else {
                            photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                            if (photo != null)
                                iv_checkin.setImageBitmap(photo);
                        }
                        if (blackbk) {
                            iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            iv_checkin.setCSS(svgtheme);

                            final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                            tv_checkin.setTextColor(textcolor);
                        }
                        tv_checkin.setText(entityOption.Name);
                        iv_checkin.setContentDescription(entityOption.Name);

                    } else {

                        if (svgImage2 != null) {
                            iv_checkin.setSVG(svgImage2);
                        } else {
                            photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                            if (photo != null)
                                iv_checkin.setImageBitmap(photo);
                        }
                        if (blackbk) {
                            iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            iv_checkin.setCSS(svgtheme);

                            final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                            tv_checkin.setTextColor(textcolor);
                        }
                        tv_checkin.setText(entityOption.NameOff);
                        iv_checkin.setContentDescription(entityOption.NameOff);
                        if (checkInButtonAction.equalsIgnoreCase("5")
                                || checkInButtonAction.equalsIgnoreCase("4")) {
                            iv_checkin.setAlpha(130);
                            tv_checkin.setAlpha((float) 0.45);
                        }
                    }
                    // Opacity follows ButtonEnable: 1 means full opacity, blank or 0 means full
                    // only for sessions in the agenda, so ButtonEnable 0 with the session outside
                    // the agenda gives a dimmed icon and text. The QR and disabled checks below
                    // run afterwards so they can override this.
                    if (!UtilClass.isNullOrBlank(checkInButtonEnable) && !checkInButtonEnable.equalsIgnoreCase("0")) {
                        if (checkInButtonEnable.equalsIgnoreCase("1")) {
                            iv_checkin.setAlpha(255);
                            tv_checkin.setAlpha((float) 1);
                        }
                    } else {
                        if (isItienary) {
                            iv_checkin.setAlpha(255);
                            tv_checkin.setAlpha((float) 1);

                        } else {
                            iv_checkin.setAlpha(130);
                            tv_checkin.setAlpha((float) 0.45);
                        }
                    }

                    if (util.isCheckedIn
                            && (checkInButtonAction.equalsIgnoreCase("5") || checkInButtonAction
                            .equalsIgnoreCase("4"))) {
                        iv_checkin.setAlpha(130);
                        tv_checkin.setAlpha((float) 0.45);
                    }
                    // A session with check-in disabled is dimmed last, matching the click handler,
                    // which returns without acting.
                    if (session.IsCheckinEnabled.equalsIgnoreCase("false")) {
                        iv_checkin.setAlpha(130);
                        tv_checkin.setAlpha((float) 0.45);
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (!util.isCheckedIn) {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);

                        if (blackbk) {

                            iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_checkin.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                    .getFont());

                        }

                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);

                        if (blackbk) {

                            iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_checkin.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                    .getFont());

                        }
                    }

                    if (!UtilClass.isNullOrBlank(checkInButtonEnable)
                            && !checkInButtonEnable.equalsIgnoreCase("0")) {
                        if (checkInButtonEnable.equalsIgnoreCase("1")) {
                            iv_checkin.setAlpha(255);
                            tv_checkin.setAlpha((float) 1);
                        }
                    } else {
                        if (isItienary) {
                            iv_checkin.setAlpha(255);
                            tv_checkin.setAlpha((float) 1);

                        } else {
                            iv_checkin.setAlpha(130);

                            tv_checkin.setAlpha((float) 0.45);
                        }
                    }

                    if (!util.isCheckedIn) {
                        tv_resource_count_title.setText(entityOption.Name);

                        iv_resource.setContentDescription(entityOption.Name);
                    } else {
                        tv_resource_count_title.setText(entityOption.NameOff);

                        iv_resource.setContentDescription(entityOption.NameOff);
                    }
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });

                }
                // Applied after either slot: a QR-scan action with the user already checked in, or
                // a session with check-in disabled, dims the first slot.
                if (checkInButtonAction.equalsIgnoreCase("5") && util.isCheckedIn) {
                    iv_checkin.setAlpha(130);

                    tv_checkin.setAlpha((float) 0.45);
                }
                if (session.IsCheckinEnabled.equalsIgnoreCase("false")) {
                    iv_checkin.setAlpha(130);

                    tv_checkin.setAlpha((float) 0.45);
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("7")) {// vote/polling
                // Voting option in the first slot is at full opacity when session voting or paper
                // voting is enabled, matching the routes in the click handler; in the second slot
                // only session voting counts.
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }
                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }
                    tv_checkin.setText(entityOption.Name);
                    iv_checkin.setContentDescription(entityOption.Name);

                    if ((session != null && session.votingEnabled != null && session.votingEnabled
                            .trim().equalsIgnoreCase("true"))
                            || (session.paperVotingEnabled != null && session.paperVotingEnabled
                            .trim().equalsIgnoreCase("true"))) {
                        iv_checkin.setAlpha(255);
                        iv_checkin.setAlpha((float) 1);
                    } else {
                        iv_checkin.setAlpha(130);
                        iv_checkin.setAlpha((float) 0.45);
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);

                    if ((session != null && session.votingEnabled != null && session.votingEnabled
                            .trim().equalsIgnoreCase("true"))) {
                        iv_resource.setAlpha(255);
                        iv_resource.setAlpha((float) 1);
                    } else {
                        iv_resource.setAlpha(130);
                        iv_resource.setAlpha((float) 0.45);
                    }

                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("6")) {// question
                // Q&A option: full opacity when Q&A is enabled and marked active, or when enabled
                // and the current date is within the activation window. compareDateWithCurrentDate
                // below 0 for QAActivatedOn or above 0 for QADeactivatedOn dims it, the inverse of
                // the window test in the click handler.
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_checkin.setImageBitmap(photo);
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }
                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }
                    iv_checkin.setContentDescription(entityOption.Name);
                    tv_checkin.setText(entityOption.Name);
                    ll_checkin.setVisibility(LinearLayout.VISIBLE);

                    if ((session != null && session.qaEnabled != null && session.qaEnabled.trim()
                            .equalsIgnoreCase("true"))) {
                        if (session.ActiveSessionQA.equalsIgnoreCase("true")) {
                            iv_checkin.setAlpha(255);
                            iv_checkin.setAlpha((float) 1);
                        } else {
                            if ((util.compareDateWithCurrentDate(session.QAActivatedOn) <= 0 && util.compareDateWithCurrentDate(session.QAActivatedOn) != 0)
                                    || ((util.compareDateWithCurrentDate(session.QADeactivatedOn) >= 0 && util.compareDateWithCurrentDate(session.QADeactivatedOn) != 0))) {
                                iv_checkin.setAlpha(130);
                                iv_checkin.setAlpha((float) 0.45);
                            } else {
                                iv_checkin.setAlpha(255);
                                iv_checkin.setAlpha((float) 1);
                            }
                        }
                    } else {
                        iv_checkin.setAlpha(130);
                        iv_checkin.setAlpha((float) 0.45);
                    }

                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);

                    // In the second slot Q&A is at full opacity only while Q&A is enabled and
                    // marked active; the date window is not consulted there.
                    if ((session != null && session.qaEnabled != null && session.qaEnabled.trim()
                            .equalsIgnoreCase("true") && session.ActiveSessionQA.trim().equalsIgnoreCase(
                            "true"))) {
                        iv_resource.setAlpha(255);
                        iv_resource.setAlpha((float) 1);
                    } else {
                        iv_resource.setAlpha(130);
                        iv_resource.setAlpha((float) 0.45);
                    }

                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("5")) {
                // Note option: icon and label only; no opacity call is made, so the slot keeps
                // whatever opacity it already has.
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }
                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }
                    iv_checkin.setContentDescription(entityOption.Name);
                    tv_checkin.setText(entityOption.Name);
                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("4")) {
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }

                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }
                    iv_checkin.setContentDescription(entityOption.Name);
                    tv_checkin.setText(entityOption.Name);
                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_checkin.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                    }
                    // Resources in the second slot: the slot is shown with a count such as (3)
                    // only when resourceCount is above 0, and hidden otherwise.
                    if (resourceCount > 0) {
                        tv_resource_count_title.setText(entityOption.Name);
                        ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                        tv_resource_count.setText("(" + resourceCount + ")");
                    } else {
                        ll_resource_container.setVisibility(LinearLayout.GONE);
                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);

                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("3")) {// rating
                // Rating option: once a rating is stored locally the older flow dims the icon
                // while the text stays readable, and the newer flow keeps both at full opacity;
                // without a stored rating, ratingEnabled decides the icon's opacity.
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }

                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont();
                        tv_checkin.setTextColor(textcolor);
                    }
                    iv_checkin.setContentDescription(entityOption.Name);
                    tv_checkin.setText(entityOption.Name);

                    if (((MainHome_Activity) getActivity()).databaseHandler
                            .getSessionRating(util.user.userID, util.currentevents.eventID,
                                    sessionID) != null) {
                        if (!UtilClass.ISNEWRATE) {

                            iv_checkin.setAlpha((float) 0.45);
                            tv_checkin.setAlpha((float) 1);
                        } else {
                            iv_checkin.setAlpha((float) 1);
                            tv_checkin.setAlpha((float) 1);
                        }
                    } else {

                        if ((session != null && session.ratingEnabled != null && session.ratingEnabled
                                .trim().equalsIgnoreCase("true"))) {
                            iv_checkin.setAlpha((float) 1);
                            tv_checkin.setAlpha((float) 1);
                        } else {
                            iv_checkin.setAlpha((float) 0.45);
                            tv_checkin.setAlpha((float) 1);
                        }
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);

                    if (((MainHome_Activity) getActivity()).databaseHandler
                            .getSessionRating(util.user.userID, util.currentevents.eventID,
                                    sessionID) != null) {
                        if (!UtilClass.ISNEWRATE) {
                            iv_resource.setAlpha((float) 0.45);
                            iv_resource.setAlpha((float) 0.45);
                        }
                    } else {

                        if ((session != null && session.ratingEnabled != null && session.ratingEnabled
                                .trim().equalsIgnoreCase("true"))) {
                            iv_resource.setAlpha((float) 1);
                            iv_resource.setAlpha((float) 1);
                        } else {
                            iv_resource.setAlpha((float) 0.45);
                            iv_resource.setAlpha((float) 1);
                        }
                    }

                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("2")) {// calendar
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }

                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }
                    tv_checkin.setText(entityOption.Name);
                    iv_checkin.setContentDescription(entityOption.Name);

                    // Calendar option is dimmed after the session has been added to the calendar
                    // in this fragment.
                    if (isaddtoCalendar) {
                        iv_checkin.setAlpha((float) 0.45);
                        tv_checkin.setAlpha((float) 0.45);

                    } else {
                        iv_checkin.setAlpha((float) 1);
                        tv_checkin.setAlpha((float) 1);
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });

                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                    if (isaddtoCalendar) {
                        iv_resource.setAlpha((float) 0.45);
                        iv_resource.setAlpha((float) 0.45);
                    } else {
                        iv_resource.setAlpha((float) 1);
                        iv_resource.setAlpha((float) 1);
                    }

                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("1")) {// bookmark
                // Bookmark option shows the off icon and NameOff when bookmarked, and the normal
                // icon and Name otherwise.
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage2);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }

                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }

                    if (BOOKMARKED) {
                        if (svgImage2 != null) {
                            iv_checkin.setSVG(svgImage2);
                        } else {
                            photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                            if (photo != null)
                                iv_checkin.setImageBitmap(photo);
                        }
                        tv_checkin.setText(entityOption.NameOff);
                        iv_checkin.setContentDescription(entityOption.NameOff);
                    } else {
                        if (svgImage != null) {
                            iv_checkin.setSVG(svgImage);
                        } else {
                            photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                            if (photo != null)
                                iv_checkin.setImageBitmap(photo);
                        }
                        tv_checkin.setText(entityOption.Name);
                        iv_checkin.setContentDescription(entityOption.Name);
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (BOOKMARKED) {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);

                        iv_resource.setColorFilter(R.color.bkmrk_dselect);

                    }

                    if (blackbk) {
                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);

                        }
                    });
                }
            }
        }
    }

    /**
     * Starts a background fetch of poll master data for this session when online; the empty
     * callback means the task is run only for the work it does itself.
     */
    private void initPollService() {

        if (UtilClass.isNetworkAvailable(getActivity())) {
            new GetPollSurveyMasterTask(getActivity(), dbHandler, new ProcessTask() {

                @Override
                public void completeTask() {


                }
            }, false,false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    sessionID);
        }
    }

    /**
     * Hides the activity header's bookmark and calendar buttons each time the screen comes back to
     * the front; onPause undoes the touch mode change made here.
     */
    @Override
    public void onResume() {
        super.onResume();
        iv_bookmark.setVisibility(View.GONE);
        iv_calender.setVisibility(View.GONE);
        // 2: the sliding menu ignores swipes while this screen is shown
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 1: swiping anywhere opens the sliding menu again
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        iv_bookmark.setVisibility(View.GONE);
        iv_calender.setVisibility(View.GONE);
    }

    /**
     * Splits the uploaded image list on the literal separator ||; Pattern.quote is needed because
     * | alone means alternation in a regular expression. Example: a.jpg||b.jpg gives [a.jpg,
     * b.jpg]. A blank input gives an empty list, and the else branch only runs when every piece is
     * empty, as for the input || itself, whose split is an empty array.
     */
    private ArrayList<String> getSessionImages(String sessionImages) {
        ArrayList<String> listOfString = new ArrayList<String>();

        if (!UtilClass.isNullOrBlank(sessionImages)) {
            String[] array = sessionImages.split(Pattern.quote("||"));
            if (array != null && array.length > 0) {
                Collections.addAll(listOfString, array);
            } else {
                listOfString.add(sessionImages);
            }
        }
        return listOfString;
    }

	/**
	 * Reloads the session and its related records inside one open/close of the database, then
	 * fills every detail section. It can run several times (from onCreateView, onDataUpdated and
	 * doUpdateScreen), so list sections clear their views before adding rows. Ends by syncing the
	 * calendar state when calendar read permission is already granted.
	 */
	void initialize() {
		String bookmarkedSessionIDs = null, mySchedule = null;
		ArrayList<Speaker> speakers = null;
		ArrayList<Paper> papers = null;
		ArrayList<AsmeOrganizer> organizerList = null;
		// sessionID starts as an empty string and only non-empty arguments replace it, so this
		// check holds after onCreateView.
		if (sessionID != null) {
			dbHandler.open();
			session = dbHandler.getSessionByID(util.currentevents.eventID,
					sessionID);
			if (session != null) {
				// getChildLayout
				dbHandler.getLayoutChild(util.currentevents.eventID, "2", session.type, "");

				// Bookmark, itinerary and schedule data are read only for a logged-in user with a
				// non-blank user ID.
				if (util.user != null && util.user.userID.trim().length() > 0) {
					bookmarkedSessionIDs = dbHandler.getBookmarkByEntityID(
							util.currentevents.eventID, "2", util.user.userID);
					mySchedule = dbHandler.getMySchedule(
							util.currentevents.eventID, util.user.userID);

					// BOOKMARKED drives the bookmark option elsewhere; the header and in-layout
					// bookmark icons are set to the matching active or inactive drawable here.
					boolean isBookMarked = dbHandler
							.getBookmarkByEntityIDInstanceID(
									util.currentevents.eventID, "2",
									util.user.userID, session.instanceId);
					if (isBookMarked) {
						BOOKMARKED = true;
						iv_bookmark.setImageResource(R.drawable.bookmark_active);
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
						iv_bkmrk.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
					} else {
						BOOKMARKED = false;
						iv_bookmark.setImageResource(R.drawable.bookmark);
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
						iv_bkmrk.setColorFilter(R.color.bkmrk_dselect);
					}
				}
				// Speakers are looked up only when the session lists any.
				if (session.speakers != null && session.speakers.length() > 0) {
					speakers = dbHandler.getSessionSpeaker(
							util.currentevents.eventID, session.speakers,true);
				}
				// The session type's display name is resolved from the session master types by
				// matching ID without regard to case; the first match wins and typeName stays
				// unchanged when none matches.
				ArrayList<MasterType> sessionMasterTypes = dbHandler
						.getMasterTypeByEntityID(util.currentevents.eventID,
								"2");

				if (sessionMasterTypes != null && !sessionMasterTypes.isEmpty()) {
					for (MasterType masterType : sessionMasterTypes) {
						if (masterType.ID
								.equalsIgnoreCase(session.type)) {
							session.typeName = masterType.Name;
							break;
						}
					}
				}
				// Papers are looked up only when the session lists any.
				if (session.papers != null
						&& session.papers.trim().length() > 0) {
					papers = dbHandler.getSessionPaper(
							util.currentevents.eventID, session.papers);
				}
				// Organizers are built by joining the session organizer rows to organizer records:
				// each found organizer takes the row's display order and, when a type matches, the
				// organizer type name; rows whose organizer is missing are skipped.
				if (session.organizers != null
						&& session.organizers.trim().length() > 0) {
					ArrayList<SessionOrganizer> sessionOrganizers = dbHandler
							.getSessionOrganizerBySessionID(
									util.currentevents.eventID,
									session.instanceId);
					ArrayList<MasterType> organizertypeMasterTypes = dbHandler
							.getMasterTypeByEntityID(util.currentevents.eventID,
									"15");
					if (sessionOrganizers != null
							&& !sessionOrganizers.isEmpty()) {
						organizerList = new ArrayList<AsmeOrganizer>();
						for (SessionOrganizer sessionOrganizer : sessionOrganizers) {
							AsmeOrganizer organizer = dbHandler
									.getOrganizerByOrganizerID(
											sessionOrganizer.eventID,
											sessionOrganizer.organizerID);
							if (organizer != null) {
								organizer.displayOrder = sessionOrganizer.displayOrder;
								if (organizertypeMasterTypes != null
										&& !organizertypeMasterTypes.isEmpty()) {
									for (MasterType masterType : organizertypeMasterTypes) {
										if (masterType.ID.equalsIgnoreCase(sessionOrganizer.organizerTypeID)) {
											organizer.OrganizerTypeName = masterType.Name;
											break;
										}
									}
								}
								organizerList.add(organizer);
							}
						}
					}
				}
				// get presentation Count
				presentnCount = dbHandler.getPresentationCount(
						util.currentevents.eventID, "2", sessionID, "", true);
				System.out.println("Session info presentnCount: " + presentnCount);
                // resourceCount comes from the mapped resources for this session and later decides
                // the resource option's opacity and slot count.
                ArrayList<Resource> resourcesList = ((MainHome_Activity) activity).databaseHandler.getMappedResourceList(((MainHome_Activity) activity).util.currentevents.eventID, sessionID, "2", null);
                if(resourcesList!=null && !resourcesList.isEmpty()) {
                    resourceCount = resourcesList.size();
                }

			}
			dbHandler.close();
		}

		if (session != null) {
			tv_sessioninfoheader.setText(session.title);
			// Rate, vote and ask icons start at full opacity here; setSessionIcons may dim the
			// options afterwards.
			iv_rate.setAlpha(255);
			tv_rate.setAlpha(1f);
			iv_vote.setAlpha(255);
			tv_vote.setAlpha(1f);
			iv_askquestion.setAlpha(255);
			tv_askquestion.setAlpha(1f);

			if (session.conferenceDetails != null
					&& session.conferenceDetails.trim().length() > 0) {
				ll_session_description_container.setVisibility(View.VISIBLE);
				// The description is HTML loaded with an empty base URL; links inside it go
				// through the WebViewClient set in onCreateView.
				tv_sessioninfo_description.loadDataWithBaseURL("", session.conferenceDetails, "text/html; charset=utf-8", "utf-8", null);
			}

			AppSettings appSetting = dbHandler.getSettingsByType(util.currentevents.eventID, "2", "1", "13", null);

			// The track line appears only with a real track name (not blank, not no-Track), an
			// existing track setting, and either the admin view or an active setting; it reads as
			// setting name then track, e.g. Track: Design.
			if (!UtilClass.isNullOrBlank(sessionTrack)
					&& !sessionTrack.equalsIgnoreCase("no-Track") && appSetting != null) {
				if (isAdminView || appSetting.isActive.equalsIgnoreCase("true")) {
					tv_sessioninfo_track.setVisibility(View.VISIBLE);
					ll_track.setVisibility(View.VISIBLE);
					if (appSetting != null) {
						tv_sessioninfo_track.setText(appSetting.name + ": " + sessionTrack);
					}
				} else {
					tv_sessioninfo_track.setVisibility(View.GONE);
					ll_track.setVisibility(View.GONE);
				}
			} else {
				tv_sessioninfo_track.setVisibility(View.GONE);
				ll_track.setVisibility(View.GONE);
			}

			// Builds the time range: start time, then a dash and the end time, or ClosingTimeText
			// when the session continues into the next day; for example 09:00 - 10:30 if
			// displayTime returns those strings.
			String stTime = "";
			if (session.startTime != null
					&& session.startTime.trim().length() > 0) {
				stTime = ((MainHome_Activity) activity).util
						.displayTime(session.startTime);
			}
			if (session.endTime != null
					&& session.endTime.trim().length() > 0) {
				if (stTime.length() > 0) {
					stTime += " - ";
				}
				if(!UtilClass.isNullOrBlank(session.IsContinueNextDay) && session.IsContinueNextDay.equalsIgnoreCase("true")) {
					stTime += session.ClosingTimeText;
				}
				else {
					stTime += ((MainHome_Activity) activity).util
							.displayTime(session.endTime);
				}

			}
			// Only the date part before the first space is kept; the yyyy-MM-dd parse below then
			// reformats it with the event's date format, and a parse failure is printed and leaves
			// the date line unchanged.
			String startDate = "";
			if(!UtilClass.isNullOrBlank(session.startDate) && session.startDate.contains(" ")) {
				String[] splitStartDateTime = session.startDate.split(" ");
				if(splitStartDateTime != null && splitStartDateTime.length>0) {
					startDate = splitStartDateTime[0];
				}
			} else {
				startDate = session.startDate;
			}
		try {
			Date date = sdf.parse(startDate);
			SimpleDateFormat newsdf = new SimpleDateFormat(util.currentevents.dateFormat);
			tv_sessioninfo_datetime.setText(newsdf.format(date)
					+ " " + stTime);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Location row and its tap target appear only with a non-blank location.
		if (session.location != null
				&& session.location.trim().length() > 0) {
			tv_sessioninfo_location.setVisibility(View.VISIBLE);
			ll_location.setVisibility(View.VISIBLE);
			tv_sessioninfo_location.setText(session.location);
		}else {
			tv_sessioninfo_location.setVisibility(View.GONE);
			ll_location.setVisibility(View.GONE);
		}
		// The type label is hidden when no type name was resolved.
		if (session.typeName != null
				&& session.typeName.trim().length() > 0) {
			tv_sessioninfo_type.setVisibility(View.VISIBLE);
			tv_sessioninfo_type.setText(session.typeName);
		}else {
			tv_sessioninfo_type.setVisibility(View.GONE);
		}

		// The resources icon is dimmed when the session has no mapped resources.
		if (resourceCount>0) {
			iv_resources.setAlpha(255);
			tv_resources.setAlpha(1f);
		} else {
			iv_resources.setAlpha(130);
			tv_resources.setAlpha(0.45f);
		}

			// Cleared first so a second initialize does not duplicate the speaker rows.
			speakerlistview.removeAllViews();

			dbHandler.getSettingValuebyName("sess_speaker_enabled", util.currentevents.eventID);
			// Speakers are shown unless the session sets IsSpeakerVisible to false.
			boolean isSpeakerVisible = !(session != null && session.IsSpeakerVisible.equalsIgnoreCase("false"));

			if (isSpeakerVisible && speakers != null && !speakers.isEmpty()) {
				ll_session_speaker_container.setVisibility(View.VISIBLE);

				for (final Speaker sptask : speakers) {

					// Each speaker row is inflated without a parent and appended to the speaker
					// list below.
					LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View speakerLayout = inflater.inflate(R.layout.row_speaker, null);

					speakerLayout.setTag(sptask);
					RelativeLayout rl_speakerimage_cont = (RelativeLayout) speakerLayout.findViewById(R.id.rl_speakerimage_cont);
					TextView final_speaker_name = (TextView) speakerLayout.findViewById(R.id.tv_speaker_name);
					TextView final_speaker_desig = (TextView) speakerLayout.findViewById(R.id.tv_speaker_desig);
					TextView final_speaker_company = (TextView) speakerLayout.findViewById(R.id.tv_speaker_company);
					final TextView txt_noimg = (TextView) speakerLayout.findViewById(R.id.txt_noimg);
					final ImageView spkimgView = (ImageView) speakerLayout.findViewById(R.id.iv_speakerimage);
					ImageView bookmrkimg = (ImageView) speakerLayout.findViewById(R.id.iv_bookmrk);
					bookmrkimg.setVisibility(View.GONE);

					// Speaker names follow the event's name display format setting, passed to
					// getFullName.
					String speakerNameDisplayFormat = ((MainHome_Activity)activity).databaseHandler.getSettingValuebyName("settings_sortinggrouping_speakers_namedisplayformat", ((MainHome_Activity)activity).util.currentevents.eventID);
					if(speakerNameDisplayFormat.equalsIgnoreCase("1")) {
						final_speaker_name.setText(sptask.getFullName(speakerNameDisplayFormat));
					} else {
						final_speaker_name.setText(sptask.getFullName(speakerNameDisplayFormat));
					}

					if (!UtilClass.isNullOrBlank(sptask.designation)) {
						final_speaker_desig.setText(sptask.designation);
					} else {
						final_speaker_desig.setVisibility(View.GONE);
					}
					if (!UtilClass.isNullOrBlank(sptask.company)) {
						final_speaker_company.setText(sptask.company);
					} else {
						final_speaker_company.setVisibility(View.GONE);
					}
					spkimgView.setVisibility(View.VISIBLE);

					final_speaker_name.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
					final_speaker_desig.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
					final_speaker_company.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());


					final ProgressBar spinner = (ProgressBar) speakerLayout.findViewById(R.id.loading);
					final LinearLayout ll_loading = (LinearLayout) speakerLayout.findViewById(R.id.ll_loading);

					rl_speakerimage_cont.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.VISIBLE);
					spkimgView.setVisibility(View.VISIBLE);

					final GradientDrawable speakerImgTextBack = new GradientDrawable();
					speakerImgTextBack.setCornerRadius(270f);
					speakerImgTextBack.setColor(((MainHome_Activity)activity).util.currentevents.Branding.getIconback());
					txt_noimg.setBackground(speakerImgTextBack);
					String speakerFirstname = "";
					String speakerLastName = "";
					if (sptask != null && (!UtilClass.isNullOrBlank(sptask.speakerFirstName))) {
						speakerFirstname = sptask.speakerFirstName;
					}
					if (sptask != null && (!UtilClass.isNullOrBlank(sptask.speakerLastName))) {
						speakerLastName = sptask.speakerLastName;
					}

					// Initials are prepared for the fallback badge; with name format 1 the last
					// name is passed first, otherwise the first name. The badge stays hidden
					// unless the image is missing or fails.
					if (!UtilClass.isNullOrBlank(speakerFirstname + " "
							+ speakerLastName)) {
						if(speakerNameDisplayFormat.equalsIgnoreCase("1")) {
							txt_noimg.setText(UtilClass.manipulateStringNoImage(speakerLastName, speakerFirstname));
						} else {
							txt_noimg.setText(UtilClass.manipulateStringNoImage(speakerFirstname, speakerLastName));
						}
					}
					txt_noimg.setVisibility(View.GONE);
						String speakerLogo=((MainHome_Activity)activity).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Speakers_Logo", ((MainHome_Activity)activity).util.currentevents.eventID);
					// Speaker photos appear only when the logo setting is TRUE. A speaker without
					// an image URL shows the initials badge; otherwise the image loader shows a
					// spinner while loading, the photo on success and the badge on failure.
					if (!UtilClass.isNullOrBlank(speakerLogo) && speakerLogo.equalsIgnoreCase("TRUE")) {
						if (sptask.speakerImage == null
								|| sptask.speakerImage.length() <= 0) {
							ll_loading.setVisibility(View.GONE);
							spkimgView.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						} else {
							imageLoader.displayImage(sptask.speakerImage, spkimgView, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									spkimgView.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									spkimgView.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									spkimgView.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri, View view, int current, int total) {
									// Progress as a percentage, e.g. 512 of 2048 bytes gives 25.
									spinner.setProgress(Math.round(100.0f * current / total));
								}
							});
						}

					} else {
						ll_loading.setVisibility(View.GONE);
						spkimgView.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.GONE);
					}

					// The row's tag holds its Speaker, so the click opens SpeakerDetail_Fragment
					// for that speaker with COMINGFROM set to SessionInfo; tablets open it in the
					// details pane.
					speakerLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {


							Bundle bundle = new Bundle();
							bundle.putString("SpeakerId", ((Speaker) speakerLayout.getTag()).instanceId);
							bundle.putString("COMINGFROM", "SessionInfo");
							SpeakerDetail_Fragment spkdtl = new SpeakerDetail_Fragment();
							spkdtl.setArguments(bundle);
							if (util.isTablet) {
								util.startTabletDetailsFragment(((MainHome_Activity) activity), spkdtl,"SpeakerDetail_Fragment",true,true);
							} else {
								util.startFragment(SessionInfo_Fragment.this, spkdtl, "SpeakerDetail_Fragment");
							}


						}
					});
					speakerlistview.addView(speakerLayout);
				}
				// When MYAGENDA_SPEAKER was true, the screen scrolls to the speaker list once
				// layout runs.
				if(myagendaspeaker.equalsIgnoreCase("true")){
					sendScroll();
				}
			}

			paper_list_view.removeAllViews();

			if (papers != null && !papers.isEmpty()) {
				ll_session_paper_container.setVisibility(View.VISIBLE);
				// Papers sort by numeric displayOrder, blank counting as 0, with ties broken by
				// title; example: orders 2, blank and 1 sort as blank, 1, 2. A number format
				// failure stops parsing and leaves 0 for any value not yet read, and a failing
				// title comparison counts the pair as equal.
				Collections.sort(papers, new Comparator<Paper>() {
					@Override
					public int compare(Paper a, Paper b) {
						int i = 0, j = 0;
						try {
							if (a.displayOrder.trim().length() > 0) {
								i = Integer.parseInt(a.displayOrder);
							}
							if (b.displayOrder.trim().length() > 0) {
								j = Integer.parseInt(b.displayOrder);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						int temp = i - j;
						if (temp == 0) {
							try {
								return a.PaperTitle.compareTo(b.PaperTitle);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							return temp;
						}
						return 0;
					}
				});
				for (final Paper paper : papers) {
					LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View paperLayout = inflater.inflate(R.layout.row_paper, null);

					paperLayout.setTag(paper);
					TextView tv_paperName = (TextView) paperLayout.findViewById(R.id.tv_paperName);
					TextView tv_time = (TextView) paperLayout.findViewById(R.id.tv_time);
					ImageView bookmrkimg = (ImageView) paperLayout.findViewById(R.id.iv_bookmrk);
					bookmrkimg.setVisibility(View.GONE);

					// Row text is the paper number followed by the title when a number exists, and
					// the time line reads Presentation Time: start - end, left unset when both
					// times are blank.
					String paperName = "";
					if (paper.PaperNumber != null && paper.PaperNumber.trim().length() > 0) {
						paperName += paper.PaperNumber + " ";
					}
					paperName += paper.PaperTitle;
					tv_paperName.setText(paperName);
					tv_paperName.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());


					stTime = "";
					if (paper.StartTime != null
							&& paper.StartTime.trim().length() > 0) {
						stTime += paper.StartTime;
					}
					if (paper.EndTime != null
							&& paper.EndTime.trim().length() > 0) {
						if (stTime.length() > 0) {
							stTime += " - ";
						}
						stTime += paper.EndTime;
					}
					if (stTime.length() > 0) {
						tv_time.setText("Presentation Time: " + stTime);
					}

					paperLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {


							Bundle bundle = new Bundle();
							bundle.putString("PAPERID", ((Paper) paperLayout.getTag()).PaperID);
							bundle.putString("SESSIONID", session.instanceId);
							bundle.putString("COMINGFROM", "SessionInfo");
							PaperDetails_Fragment paperdtl = new PaperDetails_Fragment();
							paperdtl.setArguments(bundle);
							if (util.isTablet) {
								util.startTabletDetailsFragment(((MainHome_Activity) activity), paperdtl,"PaperDetails_Fragment",true,true);
							} else {
								util.startFragment(SessionInfo_Fragment.this, paperdtl, "PaperDetails_Fragment",true);
							}


						}
					});
					paper_list_view.addView(paperLayout);
				}
			}

			organizer_list_view.removeAllViews();
			if (organizerList != null && !organizerList.isEmpty()) {
				// Organizers use the same ordering as papers, with last name as the tie-breaker.
				Collections.sort(organizerList, new Comparator<AsmeOrganizer>() {
					@Override
					public int compare(AsmeOrganizer a, AsmeOrganizer b) {
						int i = 0, j = 0;
						try {
							if (a.displayOrder.trim().length() > 0) {
								i = Integer.parseInt(a.displayOrder);
							}
							if (b.displayOrder.trim().length() > 0) {
								j = Integer.parseInt(b.displayOrder);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						int temp = i - j;
						if (temp == 0) {
							try {
								return a.LastName.compareTo(b.LastName);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							return temp;
						}
						return 0;
					}
				});
				ll_session_organizer_container.setVisibility(View.VISIBLE);
				for (final AsmeOrganizer asmeOrganizer : organizerList) {
					LayoutInflater orgiinflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View organizerLayout = orgiinflater.inflate(R.layout.row_organizer, null);
					organizerLayout.setTag(asmeOrganizer);

					TextView tv_organizerName = (TextView) organizerLayout.findViewById(R.id.tv_organizerName);
					TextView tv_organizerCompany = (TextView) organizerLayout.findViewById(R.id.tv_organizerCompany);
					TextView tv_organizerCountry = (TextView) organizerLayout.findViewById(R.id.tv_organizerCountry);

					// Name line is type, salutation, first and last name, e.g. Chair: Dr. First
					// Last; the location line joins city, state and country with commas and is
					// hidden when all are empty.
					String organizername = "";
					if(asmeOrganizer.OrganizerTypeName != null && !asmeOrganizer.OrganizerTypeName.isEmpty()) {
						organizername += asmeOrganizer.OrganizerTypeName+":"+" ";
					}
					if(asmeOrganizer.Salutation != null && !asmeOrganizer.Salutation.isEmpty()) {
						organizername += asmeOrganizer.Salutation + " ";
					}
					organizername += asmeOrganizer.FirstName+" "+asmeOrganizer.LastName;
					tv_organizerName.setText(organizername);
					tv_organizerName.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
					if(asmeOrganizer.Company != null && !asmeOrganizer.Company.isEmpty()){
						tv_organizerCompany.setVisibility(View.VISIBLE);
						tv_organizerCompany.setText(asmeOrganizer.Company);
					}else {
						tv_organizerCompany.setVisibility(View.GONE);
					}

					String locationText = "";
					if(asmeOrganizer.City != null && !asmeOrganizer.City.isEmpty()) {
						locationText += asmeOrganizer.City;
					}
					if(asmeOrganizer.State != null && !asmeOrganizer.State.isEmpty()) {
						if (locationText.length() > 0) {
							locationText += ", ";
						}
						locationText += asmeOrganizer.State;
					}
					if(asmeOrganizer.Country != null && !asmeOrganizer.Country.isEmpty()) {
						if (locationText.length() > 0) {
							locationText += ", ";
						}
						locationText += asmeOrganizer.Country;
					}
					if(locationText.length()>0) {
						tv_organizerCountry.setVisibility(View.VISIBLE);
						tv_organizerCountry.setText(locationText);
					}else {
						tv_organizerCountry.setVisibility(View.GONE);
					}


					organizerLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Looks up all sessions linked to this organizer; when any exist,
							// their ID list and the organizer's name open
							// OrganizerSessionList_Fragment, otherwise a toast says there are
							// none.
							final AsmeOrganizer asmeOrganizer = (AsmeOrganizer) organizerLayout.getTag();
							dbHandler.open();
							String sessionIds = dbHandler.getSessionFromSessionOrganizer(util.currentevents.eventID, asmeOrganizer.OrganizerId);
							dbHandler.close();
							if(sessionIds != null && sessionIds.trim().length()>0) {

								Bundle bundle = new Bundle();
								bundle.putString("SESSIONIDS", sessionIds);
								String organizerName = "";
								if(asmeOrganizer.Salutation != null && !asmeOrganizer.Salutation.isEmpty()) {
									organizerName += asmeOrganizer.Salutation + " ";
								}
								organizerName += asmeOrganizer.FirstName+" "+asmeOrganizer.LastName;
								bundle.putString("TITLE", organizerName);
								OrganizerSessionList_Fragment organizersessionlist = new OrganizerSessionList_Fragment();
								organizersessionlist.setArguments(bundle);
								if (util.isTablet) {
									util.startTabletDetailsFragment(((MainHome_Activity) activity), organizersessionlist, "OrganizerSessionList_Fragment",true,true);
								} else {
									util.startFragment(SessionInfo_Fragment.this, organizersessionlist, "OrganizerSessionList_Fragment",true);
								}


							} else {
								Toast.makeText(activity, "No session associated with this organizer", Toast.LENGTH_SHORT ).show();
							}

						}
					});
					organizer_list_view.addView(organizerLayout);
				}
			}

			if (util.user != null && util.user.userID.trim().length() > 0) {
				// Bookmark and schedule lists are comma-separated session IDs; an exact match with
				// this session ID, ignoring case, switches the matching label and icon to the
				// remove form.
				if (bookmarkedSessionIDs != null
						&& bookmarkedSessionIDs.trim().length() > 0) {
					String[] bookmarkSessionIDArray = bookmarkedSessionIDs
							.split(",");

					for (String sessionIDStr : bookmarkSessionIDArray) {
						if (sessionIDStr.equalsIgnoreCase(sessionID)) {
							txt_addtomyinterest.setText(getResources().getString(R.string.sessioninfo_icon_removefrommyinterest_title));
							iv_icon_addtomyinterest.setImageResource(R.drawable.remove_from_my_interest);
							break;
						}
					}
				}
				if (mySchedule != null
						&& mySchedule.trim().length() > 0) {
					String[] myScheduleIDArray = mySchedule
							.split(",");

					for (String sessionIDStr : myScheduleIDArray) {
						if (sessionIDStr.equalsIgnoreCase(sessionID)) {
							tv_addtomychedule.setText(getResources().getString(R.string.sessioninfo_icon_removefrommyschedule_title));
							iv_icon_addtoschedule.setImageResource(R.drawable.remove_from_schedule);
							break;
						}
					}
				}

				// The attendee row shows for logged-in users unless ISAGENCYEA hides it;
				// setSessionCheckInStatus may hide it again.
				if(!UtilClass.ISAGENCYEA){
					ll_session_attendee_container.setVisibility(View.VISIBLE);
				}

				// Computes util.isCheckedIn and the attendee count before setSessionIcons reads
				// them.
				setSessionCheckInStatus();
			}
			// The pager is built on every initialize call.
			generatePager();

			// Category chips: each category becomes a pill-shaped label in its chip colour with 10
			// dp padding and bold white 10 sp text, opening SessionCategoryFragment with the
			// category ID and the admin flag.
			if (!UtilClass.isNullOrBlank(session.sessionCategoryIDs)) {
				dbHandler.open();
				ArrayList<SessionCategory> sessionCategories = dbHandler.getSessionCategoryByIds(session.eventID, session.sessionCategoryIDs);
				dbHandler.close();

				if (sessionCategories != null && !sessionCategories.isEmpty()) {
					tagLayout.setVisibility(View.VISIBLE);
					tagLayout.removeAllViews();
					for (final SessionCategory sessionCategory : sessionCategories) {

						TextView tag = new TextView(activity);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						tag.setLayoutParams(params);
						tag.setPadding(convertDPtoPixel(10), convertDPtoPixel(10), convertDPtoPixel(10), convertDPtoPixel(10));

						tag.setText(sessionCategory.title);
						tag.setTextSize(10);
						tag.setTextColor(Color.parseColor("#FFFFFF"));
						tag.setTypeface(null, Typeface.BOLD);

						GradientDrawable gradientDrawable = new GradientDrawable();
						gradientDrawable.setCornerRadius(270f);
						gradientDrawable.setColor(sessionCategory.getChipColor());
						tag.setBackground(gradientDrawable);

						tag.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Bundle bundle = new Bundle();
								bundle.putBoolean("IsAdmin", isAdminView);
								bundle.putString("CategoryID", sessionCategory.instanceID);

								SessionCategoryFragment fragment = new SessionCategoryFragment();
								fragment.setArguments(bundle);
								if (util.isTablet) {
									util.startTabletDetailsFragment((MainHome_Activity) activity, fragment, "SessionCategoryFragment", true, true);
								} else {
									util.startFragment(SessionInfo_Fragment.this, fragment, "SessionCategoryFragment");
								}
							}
						});
						tagLayout.addView(tag);
					}
				}  else {
					tagLayout.setVisibility(View.GONE);
				}
			} else {
				tagLayout.setVisibility(View.GONE);
			}
		}

		// Sync the session's calendar state when calendar access is granted
		if(UtilClass.checkRuntimePermissionGranted(activity, Manifest.permission.READ_CALENDAR)) {
			// A matching device calendar event sets the stored flag to 1, none sets it to 0, and
			// the icons redraw with the new state.
			if (checkSessionExists(activity.getContentResolver(), session)) {
				dbHandler.addorremoveFromCalender(session.instanceId, 1);
			} else {
				dbHandler.addorremoveFromCalender(session.instanceId,0);
			}
			setSessionIcons();
		}
	}

	/**
	 * Converts dp to pixels with the display density, e.g. 10 dp is 20 px on a density 2.0 screen;
	 * the cast truncates fractions.
	 */
	private int convertDPtoPixel(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
	}

	/**
	 * Requests read access under code 4001 if needed; when access is already granted it syncs the
	 * stored calendar flag and redraws the icons. A later grant re-enters this method from
	 * onRequestPermissionsResult.
	 */
	void checkCalendarReadPermission() {
		if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.READ_CALENDAR,
				Manifest_Permission_Calendar, getString(R.string.permission_required),
				getString(R.string.permission_calendar_read))) {
			boolean res = checkSessionExists(activity.getContentResolver(), session);
			if (res) {
				dbHandler.addorremoveFromCalender(session.instanceId, 1);
			} else {
				dbHandler.addorremoveFromCalender(session.instanceId, 0);
			}
			setSessionIcons();
		}
	}

	/**
	 * Continues the calendar flows after the permission dialog; each case acts only when the first
	 * grant result is PERMISSION_GRANTED, so a denial ends the flow without a message.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		switch (requestCode) {
			// 4001: calendar read for the status check, 4002/4003: calendar access for adding the session
			case Manifest_Permission_Calendar:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					checkCalendarReadPermission();
				break;
			case Manifest_Permission_Calendar_Write:
				// After write access is granted, read access is checked or requested under 4003;
				// the session is added only when both are granted, otherwise the 4003 result
				// finishes the flow.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					boolean isGrantedForReadWrite = UtilClass.checkAndroidRuntimeFragmentPermission(activity, this,
							Manifest.permission.READ_CALENDAR, Manifest_Permission_Calendar_Read,
							getString(R.string.permission_required), getString(R.string.permission_calendar_read));
					if (isGrantedForReadWrite) {
						addSessionToCalander(session);
						setSessionIcons();
					}
				}
				break;
			case Manifest_Permission_Calendar_Read:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					addSessionToCalander(session);
					setSessionIcons();
				}
				break;
		}
	}

	/**
	 * Derives the check-in state and attendee count from session.attendee, a comma-separated list
	 * of user IDs. util.isCheckedIn becomes true when the current user's ID appears (trimmed,
	 * ignoring case). The displayed count is then replaced by the number of those attendees the
	 * database marks visible and not hiding their check-in, while strOnlineAttendee keeps every
	 * non-blank ID. Example: 12,,34 gives strOnlineAttendee 12,34 and, if 34 hides check-in, a
	 * count of ( 1 ).
	 */
	private void setSessionCheckInStatus() {
		//************* CHECKED IN USER OR NOT **************
		session = dbHandler.getSessionByID(((MainHome_Activity) activity).util.currentevents.eventID, sessionID);
		ll_session_attendee_container.setVisibility(View.GONE);
		if (session != null) {
			if (!UtilClass.isNullOrBlank(session.attendee)) {

				this.util.isCheckedIn = false;
				/**
				 * ISAGENCYEA - When enabled  - Hide the shared attendee button on the session screen
				 *              When disabled - Show the shared attendee button on the session screen
				 */
				if (!UtilClass.ISAGENCYEA) {
					ll_session_attendee_container.setVisibility(View.VISIBLE);
				}

				String[] attendeeIDs = session.attendee.split(",");
				ArrayList<String> myList = new ArrayList<>();
				for (String att_id : attendeeIDs) {
					if (!UtilClass.isNullOrBlank(att_id)) {
						myList.add(att_id);
					}
				}
				for (String att_id : myList) {
					if (att_id.trim().equalsIgnoreCase(this.util.user.userID)) {
						this.util.isCheckedIn = true;
						tv_attendee_count.setText("( " + myList.size() + " )");
						this.util.onlineAttendee = myList.size();

						tv_attendee_count.setText("( " + myList.size() + " )");

						if (!UtilClass.ISAGENCYEA) {
							ll_session_attendee_container.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			} else {
				this.util.onlineAttendee = 0;
				this.util.isCheckedIn = false;
				tv_attendee_count.setText("( 0 )");
			}

			// strOnlineAttendee is rebuilt from scratch, skipping blank entries, so stray commas
			// in the stored list do not produce empty IDs.
			String[] attendeeIDs = UtilClass.isNullOrBlank(session.attendee) ? new String[0] : session.attendee.split(",");
			strOnlineAttendee = "";
			for (String att_id : attendeeIDs) {
				if (!UtilClass.isNullOrBlank(att_id)) {
					if (UtilClass.isNullOrBlank(strOnlineAttendee)) {
						strOnlineAttendee = att_id;
					} else {
						strOnlineAttendee += "," + att_id;
					}
				}
			}
			if (strOnlineAttendee.length() > 0) {
				dbHandler.open();
				ArrayList<Attendee> tmpAttendee = dbHandler.getAllAttendee(((MainHome_Activity) activity).util.currentevents.eventID, strOnlineAttendee);
				dbHandler.close();
				ArrayList<Attendee> attendeelist = null;
				if (tmpAttendee != null && !tmpAttendee.isEmpty()) {
					for (Attendee mAttendee2 : tmpAttendee) {
						// only visible attendees that allow being shown as checked in
						if (mAttendee2.IsVisible.equalsIgnoreCase("true") && mAttendee2.isShowCheckedInDisabled.equalsIgnoreCase("false")) {
							if (attendeelist == null)
								attendeelist = new ArrayList<>();
							attendeelist.add(mAttendee2);
						}
					}
				}
				if (attendeelist == null) {
					attendeelist = new ArrayList<>();
				}
				this.util.onlineAttendee = attendeelist.size();
				tv_attendee_count.setText("( " + attendeelist.size() + " )");


				// The attendee row shows only when at least one visible attendee remains and
				// ISAGENCYEA is off.
				if (attendeelist.size() > 0) {
					if (!UtilClass.ISAGENCYEA) {
						ll_session_attendee_container.setVisibility(View.VISIBLE);
					}
				} else {
					ll_session_attendee_container.setVisibility(View.GONE);
				}

			} else {
				tv_attendee_count.setText("( 0" + " )");
				this.util.onlineAttendee = 0;

				ll_session_attendee_container.setVisibility(View.GONE);
			}


		}
	}

	/**
	 * Adds one tappable row per session resource to the resources container; each row's tag is its
	 * Resource and a tap opens it through showPDF.
	 */
	private void showResources() {
		dbHandler.open();
		resrc_list = dbHandler.getAllResource(util.currentevents.eventID, "", "2", sessionID, false, "", "");
		dbHandler.close();
		if (resrc_list != null && !resrc_list.isEmpty()) {
			LayoutInflater infl = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (Resource resrc : resrc_list) {
				final View v = infl.inflate(R.layout.row_maps, null);
				((TextView) v.findViewById(R.id.tv_maps_value)).setText(resrc.resourceName);
				v.setTag(resrc);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Resource tagResrc = (Resource) v.getTag();
						System.out.println("clicked res: " + tagResrc.resourceName + " ID: " + tagResrc.instanceID);
						showPDF(tagResrc);
					}
				});
				ll_sessioninfo_resources.addView(v);
			}
		}
	}

	/**
	 * Opens a PDF resource from local storage. The extension is taken after the last dot of
	 * resourceURL and only .pdf is handled; the file name is the URL's last path segment. Example:
	 * files/agenda.pdf gives extension .pdf and name agenda.pdf in the folder named
	 * eventID_resourceId. A missing file is downloaded when online and this method runs again if
	 * the fragment is still added.
	 */
	private void showPDF(final Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		final String fileExtension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.'));
		if (fileExtension.equalsIgnoreCase(".pdf")) {
			try {
				String fileNameWithoutExtension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('/') + 1,
						resrc.resourceURL.length());
				fileNameWithoutExtension = fileNameWithoutExtension.substring(0,
						fileNameWithoutExtension.lastIndexOf('.')) + fileExtension;

				String strPdfPath = UtilClass.getInstance().getCSDirpath("", activity) + resrc.eventID + "_"
						+ resrc.resourceId + "/";
				System.out.println("assest: " + strPdfPath + fileNameWithoutExtension);
				File file = new File(strPdfPath + fileNameWithoutExtension);

				// The viewer gets the directory, file name, encryption flag and original URL in a
				// Bundle under the extra bnd.
				if (file.exists()) {
					Bundle bundle = new Bundle();
					bundle.putString("PDFNAME", resrc.resourceName);
					bundle.putString("PDFPATH", strPdfPath);
					bundle.putString("PDFURL", fileNameWithoutExtension);
					bundle.putString("instanceName", "Session Info");
					bundle.putString("ISENC", resrc.isEncrypted);
					bundle.putString("RESOURCEURL", resrc.resourceURL);
					Intent mIntent = new Intent(activity, PDFViewActivity.class);
					mIntent.putExtra("bnd", bundle);
					activity.startActivity(mIntent);
				} else if (UtilClass.isNetworkAvailable(activity)) {// download the resource, then open it
					new ResourceDownloadTask(activity, resrc, new ProcessTask() {

						@Override
						public void completeTask() {
							if (isAdded())
								showPDF(resrc);
						}
					}).execute();
				} else {
					Toast.makeText(activity, R.string.no_file, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Handles the fixed click targets; option icons use their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) activity).toggle();
				break;
			case R.id.ll_location:
				// The location row opens LocationDetails_Fragment only when the location's floor
				// map has at least one booth; otherwise the tap does nothing.
				String floorID = dbHandler.getFloorMapIDbyLocationID(session.locationID);
				ArrayList<?> tmp_booths = dbHandler.getBoothsbyLocationID(session.locationID, floorID);
				if (tmp_booths.size() > 0) {
					Bundle bnd = new Bundle();
					bnd.putString("SESSIONID", sessionID);
					bnd.putString("LOCATION_ID", session.locationID);
					bnd.putString("FLOOR_NAME", session.location);
					bnd.putString("DFLOORMAPID", floorID);
					bnd.putString("STARTDATE", session.startDate);
					if (util.isTablet) {
						Fragment fr = new LocationDetails_Fragment();
						fr.setArguments(bnd);
						util.startTabletListFragmentAdd((MainHome_Activity) activity, fr, "LocationDetailsFragment",
								false, null, null);
					} else {
						util.startFragment(this, new LocationDetails_Fragment(), "LocationDetailsFragment", bnd);
					}
				}
				break;

			case R.id.btn_right2: //************ADD TO CALENDER ****************
			case R.id.ll_add_to_cal:
				if (session != null)
					addSessionToCalander(session);
				break;

			case R.id.ll_session_attendee_container:

				// The online attendee list opens only when the last computed count is above 0;
				// otherwise a no-record toast is shown.
				if (util.onlineAttendee > 0) {
					SessionOnlineAttendee_Fragment fragment = new SessionOnlineAttendee_Fragment();
					Bundle bundle = new Bundle();
					bundle.putString("ATTENDEES", strOnlineAttendee);
					fragment.setArguments(bundle);
					if (((MainHome_Activity) activity).util.isTablet) {
						((MainHome_Activity) activity).util.startTabletDetailsFragment((MainHome_Activity) activity, fragment, "SessionOnlineAttendee_Fragment", true, true);
					} else {
						((MainHome_Activity) activity).util.startFragment(this, fragment, "SessionOnlineAttendee_Fragment");
					}
				} else {

					Toast.makeText(activity, R.string.no_record, Toast.LENGTH_SHORT).show();
				}
				break;

		}
	}

	/**
	 * Toggles the bookmark locally first: BOOKMARKED flips, the bookmark is inserted or deleted in
	 * the database and the icons and grid redraw at once. The server request follows; its status 1
	 * or 2 only records a tracking event and, on tablets, asks the list to refresh. Offline only a
	 * toast is shown.
	 */
	private void Bookmark(EntityOptions eo) {
		String strAccessToken = null;
		if (((MainHome_Activity) activity).util.user != null && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
			strAccessToken = ((MainHome_Activity) activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}

		if (UtilClass.isNetworkAvailable(activity)) {
			String message;
			if (BOOKMARKED == false) {
				BOOKMARKED = true;
				message = activity.getResources().getString(R.string.bookmark_message_added);
				dbHandler.insertBookmark(util.currentevents.eventID, "2", session.instanceId, util.user.userID);
			} else {
				BOOKMARKED = false;
				message = activity.getResources().getString(R.string.bookmark_message_removed);
				dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID, session.instanceId);
			}
			setSessionIcons();

			//-------------------- REFRESH GRIDVIEW ------------------
			if (grid_view != null) {
				EntityOptionsAdapter m_adp = (EntityOptionsAdapter) grid_view.getAdapter();
				if (m_adp != null)
					m_adp.notifyDataSetChanged();
			}

			BookmarkNew_Task myTask = new BookmarkNew_Task(activity, strAccessToken, new CompleteTask() {
				@Override
				public void completeTask(Object result) {
					if (isAdded() && result != null && result instanceof ParseBookmarkNew) {
						ParseBookmarkNew pbn = (ParseBookmarkNew) result;

						if (!UtilClass.isNullOrBlank(pbn.statusCode)) {
							// Status 1 is tracked as BookMarked and 2 as Remove Bookmark; any
							// other positive status still reaches the finally block.
							int status = Integer.parseInt(pbn.statusCode);
							if (status > 0) {
								try {
									dbHandler.open();

									if (status == 1)
										MyApplication.setGATracking(activity, "Session", session.title,
												"BookMarked", null);
									else if (status == 2)
										MyApplication.setGATracking(activity, "Session", session.title,
												"Remove Bookmark", null);
								} catch (SQLException e) {
									e.printStackTrace();
								} finally {
									if (dbHandler != null)
										dbHandler.close();

									if (interactListener != null && util.isTablet) {
										interactListener.doListAction(SessionInfo_Fragment.this);
									}
								}
							}
						}
					}
				}
			});
			myTask.execute(new String[]{util.currentevents.eventID, util.user.userID, session.instanceId, "2"});
		} else {
			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the resource categories for this session when it has mapped resources, passing the
	 * session ID and name as entity resources; otherwise a toast.
	 */
	private void Resources() {
		if (resourceCount <= 0) {
			Toast.makeText(activity, R.string.no_resource, Toast.LENGTH_SHORT).show();
		} else if (resourceCount > 0) {
			MyApplication.setScreenNameGa((MainHome_Activity) activity, "Resources");
			Bundle bundle = new Bundle();
			bundle.putString("INSTANCEID", sessionID);
			bundle.putBoolean("ISPRESENTATION", false);
			bundle.putString("SESSIONNAME", session.title);

			bundle.putBoolean("ISENTITYRESOURCE", true);
			bundle.putString("instanceName", "Session (" + session.title + ")");

			if (util.isTablet) {
				Fragment fr = new ResourceCategory_Fragment();
				fr.setArguments(bundle);
				util.startTabletListFragmentAdd((MainHome_Activity) activity, fr, "ResourceCategory_Fragment",
						false, null, null);
			} else {
				((MainHome_Activity) activity).util.startFragment(this, new ResourceCategory_Fragment(), "ResourceCategory_Fragment", bundle);
			}
		} else {
			Toast.makeText(activity, R.string.no_resource, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the session poll: with the in-app poll setting TRUE, App_Poll_Fragment gets the
	 * session ID and poll type 1; otherwise WebFragment loads the survey page built from the
	 * event, user and session IDs. The title comes from option 7's name.
	 */
	private void Vote() {
		dbHandler.open();
		EntityOptions vote_eo = dbHandler.getEntityOptionsByID(((MainHome_Activity) activity).util.currentevents.eventID, "7", "SESN");
		dbHandler.close();

		Bundle b = new Bundle();
		b.putString("TITLE", vote_eo.Name);
		b.putString("CAMEFROM", "Vote");
		b.putString("URL", "https://survey-cms.example/GeneralSurveyListForAppPoll.aspx" + "?EventID=" + util.currentevents.eventID
				+ "&UserID=" + util.user.userID + "&SID=" + session.instanceId + "&Type=" + 1);
		MyApplication.setScreenNameGa((MainHome_Activity) activity, "Session Vote");
		if (dbHandler.getSettingValuebyName("pollsurvey_poll_InApp", util.currentevents.eventID)
				.equalsIgnoreCase("TRUE")) {
			b.putString("SESSIONID", session.instanceId);
			b.putString("POLLTYPE", "1");
			if (util.isTablet) {
				Fragment fr = new App_Poll_Fragment();
				fr.setArguments(b);
				util.startTabletListFragmentAdd((MainHome_Activity) activity, fr, "mApp_Poll_Fragment",
						false, null, null);
			} else {
				util.startFragment(this, new App_Poll_Fragment(), "mApp_Poll_Fragment", b);
			}
		} else {
			if (util.isTablet) {
				Fragment fr = new WebFragment();
				fr.setArguments(b);
				util.startTabletListFragmentAdd((MainHome_Activity) activity, fr, "mWebFragment",
						false, null, null);
			} else {
				util.startFragment(this, new WebFragment(), "mWebFragment", b);
			}
		}
	}

	/**
	 * ISNEWRATE chooses between the star dialog and the category rating screen.
	 */
	private void Rate() {
		if (!UtilClass.ISNEWRATE) {
			showRateDialog();
		} else {
			Bundle b = new Bundle();
			b.putString("SESSIONID", sessionID);
			b.putString("SESSIONAME", session.title);

			Fragment frg = new RateCategoryFragment();
			frg.setArguments(b);
			if (((MainHome_Activity) activity).util.isTablet) {
				util.startTabletListFragmentAdd((MainHome_Activity) activity, frg,
						"mRateCategoryFragment", false, null, null);
			} else {
				((MainHome_Activity) activity).util.startFragment(this, frg, "mRateCategoryFragment");
			}
		}
	}

	// Toggles the user's check-in for this session and updates the attendee list.
	private void Checking() {
		// Needs a network connection; offline the method returns without a message. The server
		// call gets event, session, user and checkInParam in that order.
		dbHandler.open();
		EntityOptions entityObj = dbHandler.getEntityOptionsByID(((MainHome_Activity) activity).util.currentevents.eventID,
				"8", "SESN");
		dbHandler.close();
		if (UtilClass.isNetworkAvailable(activity)) {
			String currentsessionID = sessionID;

			// checkInParam 1 asks the server to check in and 2 to check out, based on the current
			// state.
			if (!util.isCheckedIn) {
				util.checkInParam = "1";
			} else {
				util.checkInParam = "2";
			}
			String strAccessToken = null;

			// The access token is sent only for a logged-in user; otherwise it stays null.
			if (((MainHome_Activity) activity).util.user != null && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
				strAccessToken = ((MainHome_Activity) activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			new SessionCheckInTask(activity, strAccessToken, new CompleteTask() {

				@Override
				public void completeTask(Object object) {

					if (!isAdded()) {
						return;
					}
					// Status 0 is a refusal and only its message is shown; any other status
					// updates the local lists as a completed toggle.
					if (object instanceof ParseSessionCheckIn) {
						ParseSessionCheckIn parseObj = (ParseSessionCheckIn) object;
						if (parseObj.statusCode.equalsIgnoreCase("0")) {
							Toast.makeText(activity, parseObj.message, Toast.LENGTH_SHORT).show();
						} else {
							dbHandler.open();
							Attendee att = dbHandler.getAttendeeByID(util.currentevents.eventID,
									util.user.userID);
							if (att != null) {
								String dbAttending = att.attending;
								String dbSessionAttending = session.attendee;
								// Check-in appends the session to the user's attending list and
								// the user to the session's attendee list; check-out rebuilds both
								// without those IDs. Example: checking out user 42 from 17,42,58
								// leaves 17,58 and a count of 2.
								if (!util.isCheckedIn) {
									if (UtilClass.isNullOrBlank(dbAttending)) {
										dbAttending = session.instanceId;
									} else {
										dbAttending = dbAttending + "," + session.instanceId;
									}
									if (UtilClass.isNullOrBlank(dbSessionAttending)) {
										dbSessionAttending = util.user.userID;
									} else {
										dbSessionAttending = dbSessionAttending + "," + util.user.userID;
									}
								} else {
									if (!UtilClass.isNullOrBlank(dbAttending)) {
										String[] sessions = dbAttending.split(",");
										if (sessions != null && sessions.length > 0) {
											dbAttending = "";
											for (int i = 0; i < sessions.length; i++) {
												String ses = sessions[i];
												if (!UtilClass.isNullOrBlank(ses)) {
													if (!ses.equalsIgnoreCase(session.instanceId)) {
														if (UtilClass.isNullOrBlank(dbAttending)) {
															dbAttending = ses;
														} else {
															dbAttending = dbAttending + "," + ses;
														}
													}
												}
											}
										}
									}
									if (!UtilClass.isNullOrBlank(dbSessionAttending)) {
										String[] sAttendee = dbSessionAttending.split(",");
										if (sAttendee != null && sAttendee.length > 0) {
											dbSessionAttending = "";
											for (int i = 0; i < sAttendee.length; i++) {
												String attendee = sAttendee[i];
												if (!UtilClass.isNullOrBlank(attendee)) {
													if (!attendee.equalsIgnoreCase(util.user.userID)) {
														if (UtilClass.isNullOrBlank(dbSessionAttending)) {
															dbSessionAttending = attendee;
														} else {
															dbSessionAttending = dbSessionAttending + "," + attendee;
														}
													}
												}
											}
										}
									}

								}
								strOnlineAttendee = "";
								strOnlineAttendee = dbSessionAttending;
								int count = 0;
								if (!UtilClass.isNullOrBlank(dbSessionAttending)) {
									count = dbSessionAttending.split(",").length;
								}

								// The attendee row hides when the list becomes empty and otherwise
								// shows the new count, e.g. ( 2 ).
								if (count == 0) {
									ll_session_attendee_container.setVisibility(View.GONE);
								} else {
									if (!UtilClass.ISAGENCYEA) {
										ll_session_attendee_container.setVisibility(View.VISIBLE);
									}
									tv_attendee_count.setText("( " + count + " )");
								}
								util.onlineAttendee = count;


								// The flag flips only after the local lists are updated, then a
								// refresh runs and the icons redraw when it completes, if the
								// fragment is still added.
								if (!util.isCheckedIn) {
									util.isCheckedIn = true;
									MyApplication.setGATracking(activity, "Session", session.title, "Check in", null);
								} else {
									util.isCheckedIn = false;
									MyApplication.setGATracking(activity, "Session", session.title, "Check out", null);
								}
								dbHandler.close();

								new RefreshTask(activity, new ProcessTask() {
									@Override
									public void completeTask() {
										if (!isAdded()) {
											return;
										}
										setSessionIcons();

									}
								}, false, "1").execute();
							}

						}
					}
				}
			}, false).execute(util.currentevents.eventID, currentsessionID,
					util.user.userID, util.checkInParam);
		}
	}

	/**
	 * Opens the note screen for this session with the note title label; tablets use the details
	 * pane.
	 */
	private void TakeNote() {
		MyApplication.setScreenNameGa((MainHome_Activity) activity, "Add Notes");
		Bundle bunTakeNote = new Bundle();
		bunTakeNote.putString("SESSIONID", sessionID);
		bunTakeNote.putString("TAKENOTETITLE", note_label);
		TakeNote_Fragment fr = new TakeNote_Fragment();
		fr.setArguments(bunTakeNote);

		if (((MainHome_Activity) activity).util.isTablet) {
			((MainHome_Activity) activity).util.startTabletDetailsFragment((MainHome_Activity) activity, fr,
					"TakeNote_Fragment", true, true);
		} else {
			((MainHome_Activity) activity).util.startFragment(this, fr,
					"TakeNote_Fragment");
		}

	}

	/**
	 * Opens the question categories for this session; tablets add it to the list pane.
	 */
	private void AskQuestion() {
		Bundle bundle = new Bundle();
		bundle.putString("SESSIONID", sessionID);
		AskaQuestionCategoryFragment frag = new AskaQuestionCategoryFragment();
		frag.setArguments(bundle);

		if (session != null) {
			MyApplication.setScreenNameGa((MainHome_Activity) activity, "Ask a Question");
		} else {
			MyApplication.setScreenNameGa((MainHome_Activity) activity, "Ask a Question");
		}
		MyApplication.setGATracking(activity, "Session", UtilClass.sessionName, "Ask a Question", null);
		if (((MainHome_Activity) activity).util.isTablet) {
			util.startTabletListFragmentAdd((MainHome_Activity) activity, frag, "AskAQuestion_Fragment",
					false, null, null);
		} else {
			((MainHome_Activity) activity).util.startFragment(this,
					frag, "AskAQuestion_Fragment");
		}

	}

	/**
	 * Star rating dialog. Layer 2 of the RatingBar drawable, the filled-star layer, is tinted
	 * gold. Submit rejects 0 stars and needs a network connection, then sends user, event,
	 * session, stars and comment; on status 1 the rating is stored locally, which makes the older
	 * flow refuse a second rating.
	 */
	protected void showRateDialog() {
		rating = 0;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rating);
		dialog.show();
		MyApplication.setScreenNameGa((MainHome_Activity) activity, "Session Rating");
		final EditText id_edittxtrating = (EditText) dialog.findViewById(R.id.id_edittxtrating);
		final LinearLayout dialog_header = (LinearLayout) dialog.findViewById(R.id.dialog_header);
		dialog_header.setBackgroundColor(util.currentevents.Branding.getTopBar());

		final TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		final TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);
		tv_submit.setEnabled(true);

		tv_submit.setTextColor(util.currentevents.Branding.getTopBar());
		tv_cancel.setTextColor(util.currentevents.Branding.getTopBar());
		final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.golden), PorterDuff.Mode.SRC_ATOP);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.setGATracking(activity, "Session", session.title, "Session Rating Cancel", null);
				dialog.dismiss();
			}
		});
		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// RatingBar returns a float; the cast drops any half star, so 3.5 becomes 3.
				rating = (int) ratingBar.getRating();
				if (rating == 0) {
					Toast.makeText(activity,
							activity.getResources().getString(R.string.session_rating_validation),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (UtilClass.isNetworkAvailable(activity)) {
					String strAccessToken = "";
					if (((MainHome_Activity) activity).util.user != null && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
						strAccessToken = ((MainHome_Activity) activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
					// The dialog closes before the request is sent; outcomes come back as toasts.
					dialog.dismiss();
					MyApplication.setGATracking(activity, "Session", session.title, "Session Rating:" + rating, null);
					new RateSessionTask(activity, strAccessToken, new CompleteTask() {
						@Override
						public void completeTask(Object object) {
							if (!isAdded()) {
								return;
							}
							if (object instanceof ParseRateSession) {
								// Icons redraw as soon as any rating response arrives.
								setSessionIcons();
								ParseRateSession parsesession = (ParseRateSession) object;
								if (!UtilClass
										.isNullOrBlank(parsesession.statusCode)) {
									if (Integer
											.parseInt(parsesession.statusCode) == 1) {
										try {
											dbHandler.open();
											dbHandler
													.insertRatedSession(
															util.user.userID,
															sessionID,
															util.currentevents.eventID);
										} catch (SQLException e) {
											e.printStackTrace();
										} finally {
											if (dbHandler != null)
												dbHandler.close();
										}

										Toast.makeText(
												activity,
												activity.getResources()
														.getString(
																R.string.session_rating_sucessful),
												Toast.LENGTH_SHORT).show();

									} else if (parsesession.message != null
											&& parsesession.message.trim()
											.length() > 0) {
										Toast.makeText(activity,
												parsesession.message,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									if (parsesession.message != null
											&& parsesession.message.trim()
											.length() > 0) {
										Toast.makeText(activity,
												parsesession.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							}

						}
					}, false).execute(util.user.userID,
							util.currentevents.eventID, sessionID,
							Integer.toString(rating), id_edittxtrating.getText()
									.toString());
				} else {
					Toast.makeText(activity, R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Shares a downloaded resource by email as an attachment; the local file name here is the
	 * resource name plus the URL's extension, and a missing file shows a toast.
	 */
	private void shareMail(Resource res) {
		System.out.println("resource id: " + res.toString());
		String extension = res.resourceURL.substring(res.resourceURL.lastIndexOf('.'));
		try {
			String assest = res.resourceName + extension;
			String pathSD = UtilClass.getInstance().getCSDirpath("", activity) + res.eventID + "_" + res.resourceId + "/";
			System.out.println("assest: " + pathSD + assest);
			File file = new File(pathSD + assest);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA + ": Session presentation");
				sendIntent.putExtra(Intent.EXTRA_TEXT, session.title);
				sendIntent.setType("application/pdf/message/rfc822");
				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(sendIntent, "Email:"));
			} else {
				Toast.makeText(activity, R.string.no_file, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the session to the device calendar unless a matching event exists, in which case the
	 * stored flag is set to 1 and a toast says so. Older devices use the legacy provider and add a
	 * 10-minute reminder to the new event; newer ones insert through CalendarContract into
	 * calendar ID 1. The stored flag is set to 1 after a successful insert.
	 */
	@SuppressLint("NewApi")
	private void addSessionToCalander(Session session) {
		boolean exists = checkSessionExists(activity.getContentResolver(), session);
		if (exists) {
			// The header calendar icon is dimmed in both the existing and newly added cases.
			iv_calender.setAlpha(.45f);
			dbHandler.open();
			dbHandler.addorremoveFromCalender(session.instanceId, 1);
			dbHandler.close();
			Toast.makeText(activity, "'" + session.title + "': Session already exists in calendar", Toast.LENGTH_LONG).show();
		} else {
			MyApplication.setGATracking(activity, "Session", session.title, "Add to calendar", null);
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					// Older devices: create the event through the legacy provider, then add a reminder
					Uri reminderuri = Uri.parse(getCalendarUriBase() + "reminders");
					Uri uri = MakeNewCalendarEntry(session);
					ContentValues cv = new ContentValues();
					// The reminder needs the new event's ID, taken from the last path segment of
					// the URI the insert returned; it is set for 10 minutes with method 1.
					cv.put("event_id", Long.parseLong(uri.getLastPathSegment()));
					cv.put("method", 1);
					cv.put("minutes", 10);

					activity.getContentResolver().insert(reminderuri, cv);
					dbHandler.open();
					dbHandler.addorremoveFromCalender(session.instanceId, 1);
					dbHandler.close();
					Toast.makeText(activity, "'" + session.title + "': Session has been successfully added to the calendar", Toast.LENGTH_LONG).show();
					iv_calender.setAlpha(.45f);
				} else {
					try {
						ContentResolver cr = activity.getContentResolver();
						ContentValues contentvalues = getContentValue(session);
						cr.insert(CalendarContract.Events.CONTENT_URI, contentvalues);
						dbHandler.open();
						dbHandler.addorremoveFromCalender(session.instanceId, 1);
						dbHandler.close();
						Toast.makeText(activity, "'" + session.title + "': Session has been successfully added to the calendar", Toast.LENGTH_LONG).show();
						iv_calender.setAlpha(.45f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				System.out.println("-------" + e);
			}
			setSessionIcons();
			isaddtoCalendar = true;
		}
	}

	/**
	 * Builds the calendar row: title and description from the session, start and end in
	 * milliseconds from util.convertUTCtoLocal on the UTC date plus time, the session location,
	 * the device's default time zone and an alarm flag.
	 */
	private ContentValues getContentValue(Session session) {
		ContentValues cv = new ContentValues();
		cv.put(CalendarContract.Events.TITLE, "" + session.title);
		cv.put(CalendarContract.Events.CALENDAR_ID, 1);
		cv.put(CalendarContract.Events.DESCRIPTION, "" + session.conferenceDetails);
		SimpleDateFormat dateStringFormat = new SimpleDateFormat(DATE_FORMAT);
		try {
			if (session.startTime.contains(".")) {
				Date sessionStartDate = dateStringFormat.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
				Date sessionEndDate = dateStringFormat.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
			} else {
				Date sessionStartDate = dateStringFormat.parse(session.startDate.trim() + " " + session.startTime.trim());
				Date sessionEndDate = dateStringFormat.parse(session.endDate.trim() + " " + session.endTime.trim());
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		String utcstartTime = session.UtcstartTime.trim();
		String utcendTime = session.UtcendTime.trim();
		if (session.startTime.contains(".")) {
			session.startTime.replace(".", ":");
		}
		if (session.endTime.contains(".")) {
			session.endTime.replace(".", ":");
		}
		long gmtstartTime = util.convertUTCtoLocal(session.UtcstartDate + " " + utcstartTime);
		long gmtendtime = util.convertUTCtoLocal(session.UtcendDate + " " + utcendTime);
		cv.put(CalendarContract.Events.DTSTART, gmtstartTime);
		cv.put(CalendarContract.Events.DTEND, gmtendtime);
		cv.put(CalendarContract.Events.EVENT_LOCATION, "" + session.location);
		cv.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		cv.put(CalendarContract.Events.HAS_ALARM, 1);
		return cv;
	}

	/**
	 * Scans every event in the device calendars for one matching this session; the comparison
	 * times come from util.convertUTCtoLocal on the UTC date and time, the same values
	 * getContentValue writes, and the projection indices used are 1 title, 3 dtstart, 4 dtend and
	 * 5 location.
	 */
	@SuppressLint("NewApi")
	private boolean checkSessionExists(ContentResolver cr, Session session) {
		SimpleDateFormat dateStringFormat = new SimpleDateFormat(DATE_FORMAT);
		try {
			if (session.startTime.contains(".")) {
				Date sessionStartDate = dateStringFormat.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
				Date sessionEndDate = dateStringFormat.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
			} else {
				Date sessionStartDate = dateStringFormat.parse(session.startDate.trim() + " " + session.startTime.trim());
				Date sessionEndDate = dateStringFormat.parse(session.endDate.trim() + " " + session.endTime.trim());
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		Uri eventsUri = CalendarContract.Events.CONTENT_URI;
		String[] projection = new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"};

		// The selection excludes rows marked deleted and applies no other filter, so every
		// calendar's events are checked.
		Cursor cursor = cr.query(eventsUri, projection, "( (deleted != 1) )",
				null, null);
		boolean exists = false;
		if (cursor != null && cursor.moveToFirst()) {
			String[] CalNames = new String[cursor.getCount()];

			String utcstartTime = session.UtcstartTime.trim();
			String utcendTime = session.UtcendTime.trim();
			if (session.startTime.contains(".")) {
				session.startTime.replace(".", ":");
			}
			if (session.endTime.contains(".")) {
				session.endTime.replace(".", ":");
			}
			long gmtstartTime = util.convertUTCtoLocal(session.UtcstartDate + " " + utcstartTime);
			long gmtendtime = util.convertUTCtoLocal(session.UtcendDate + " " + utcendTime);
			// An event matches when title, start, end and location are all equal
			for (int i = 0; i < CalNames.length; i++) {
				// Rows with a blank title are skipped before the comparisons.
				if (cursor.getString(1) != null && cursor.getString(1).trim().length() > 0) {
					if (cursor.getString(1).equalsIgnoreCase(session.title)) {
						if (Long.parseLong(cursor.getString(3)) == gmtstartTime) {
							if (Long.parseLong(cursor.getString(4)) == gmtendtime) {
								if (cursor.getString(5).equalsIgnoreCase(session.location)) {
									exists = true;
									break;
								}
							}
						}
					}
				}
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return exists;
	}

	/**
	 * Finds the calendar provider base URI by probing the older calendar authority first, then the
	 * com.android.calendar one; returns null when neither answers a calendars query.
	 */
	private String getCalendarUriBase() {
	        Uri calendars = Uri.parse("content://calendar/calendars");
	        String calendarUriBase = null;
	        Cursor managedCursor = null;
	        try {
	            managedCursor = getActivity().getContentResolver().query(calendars,
	                    null, null, null, null);
	        } catch (Exception e) {

	        }
	        if (managedCursor != null) {
	            calendarUriBase = "content://calendar/";
	        } else {
	            calendars = Uri.parse("content://com.android.calendar/calendars");
	            try {
	                managedCursor = getActivity().getContentResolver().query(
	                        calendars, null, null, null, null);
	            } catch (Exception e) {

	            }
	            if (managedCursor != null) {
	                calendarUriBase = "content://com.android.calendar/";
	            }
	        }
	        // Only the probing cursor is closed here; callers build their own URIs from the
	        // returned base.
	        if (managedCursor != null) {
	            managedCursor.close();
	        }
	        return calendarUriBase;
	}

	/**
	 * Inserts an event through the legacy provider using the same fields as getContentValue under
	 * raw column names, and returns the URI of the new row.
	 */
	private Uri MakeNewCalendarEntry(Session mSession) {
	        long startMillis;
	        long endMillis;

	        ContentValues event = new ContentValues();

	        event.put("title", "" + mSession.title);
	        event.put("calendar_id", 1);
	        event.put(
	                "description",
	                ""
	                        + mSession.conferenceDetails);

	        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
	                DATE_FORMAT);
	        try {
	            if (mSession.startTime.contains("."))
	                simpleDateFormat.parse(mSession.startDate
	                        .trim()
	                        + " "
	                        + mSession.startTime.replace(".", ":"));
	            if (mSession.startTime.contains("."))
	                simpleDateFormat.parse(mSession.endDate.trim()
	                        + " "
	                        + mSession.endTime.replace(".", ":"));
	            else {
	                simpleDateFormat.parse(mSession.startDate
	                        .trim()
	                        + " "
	                        + mSession.startTime.trim());
	                simpleDateFormat.parse(mSession.endDate.trim()
	                        + " " + mSession.endTime.trim());
	            }

	        } catch (ParseException e) {
	            e.printStackTrace();
	        }

	        String timeStart = mSession.UtcstartTime.trim();
	        String timeEnd = mSession.UtcendTime.trim();


	        if (mSession.startTime.contains("."))
	            mSession.startTime.replace(".", ":");

	        if (mSession.endTime.contains("."))
	            mSession.endTime.replace(".", ":");

	        startMillis = util.convertUTCtoLocal(mSession.UtcstartDate+" "+timeStart);
	        endMillis = util.convertUTCtoLocal(mSession.UtcendDate+" "+timeEnd);

	        event.put("dtstart", startMillis);
	        event.put("dtend", endMillis);
	        event.put("eventLocation", "" + mSession.location);
	        event.put("eventTimezone", TimeZone.getDefault().getID());
	        event.put("hasAlarm", 1);

	        Uri eventsUri = Uri.parse(getCalendarUriBase() + "events");
	        Uri url = getActivity().getContentResolver()
	                .insert(eventsUri, event);

	        return url;
	}

	/**
	 * True for a non-private session whose cannotView value appears in the user's comma-separated
	 * cannotView list. Example: user list A,B and session B give true; a private session or a
	 * blank session value gives false.
	 */
	boolean isCannotViewSession() {
		if (session != null) {
			if (session.isPrivate.trim().equalsIgnoreCase("false")) {
				String[] mCannotViewList = ((MainHome_Activity) getActivity()).util.user.cannotView
						.trim().split(",");
				if (session.cannotView != null
						&& session.cannotView.trim().length() > 0) {

					if (mCannotViewList != null) {
						for (String strNotViewId : mCannotViewList) {
							if (strNotViewId
									.equalsIgnoreCase(session.cannotView)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;

	}

	/**
	 * Shows the image pager when the session has uploaded images: one indicator dot per image, the
	 * pager adapter, and page change handling that moves the highlighted dot.
	 */
	private void generatePager() {

		if (session != null) {
			ArrayList<String> mList = null;
			if(!UtilClass.isNullOrBlank(session.uploadedImages))
				mList = getSessionImages(session.uploadedImages);
			if(mList != null && !mList.isEmpty()){
			generateIndicators(mList.size());
			rl_session_pager.setVisibility(View.VISIBLE);
			final ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this,
					getActivity(), mList, imageLoader, options1);
			session_pager.setAdapter(pagerAdapter);
			session_pager.setCurrentItem(0);
			session_pager.setOffscreenPageLimit(1);

			session_pager.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Stops the parent scroll view from taking the swipe, so horizontal drags page
					// the images; returning false lets the pager handle the event.
					session_pager.getParent().requestDisallowInterceptTouchEvent(true);

					return false;
				}
			});

			session_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Position of the highlighted dot; on each page change its dot is reset and the
				// new position's dot is highlighted in the top bar colour.
				int i = 0;

				@Override
				public void onPageSelected(int position) {

					((ImageView) linearLayout.getChildAt(i))
							.setBackgroundResource(R.drawable.non_selected);
					((ImageView) linearLayout.getChildAt(i))
							.clearColorFilter();
					i = position;
					ImageView img_pager = (ImageView) linearLayout
							.getChildAt(position);
					if (img_pager != null) {
						img_pager.setImageDrawable(getActivity().getResources()
								.getDrawable(R.drawable.selected));
						img_pager
								.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getTopBar());
					}

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
		}
	}

	/**
	 * Adds poolsize dots of 15 by 15 px with a 5 px right margin to the indicator row and
	 * highlights the first.
	 */
	private void generateIndicators(int poolsize) {

		for (int i = 0; i < poolsize; i++) {
			ImageView img_pager = new ImageView(getActivity());
			img_pager.setBackgroundResource(R.drawable.non_selected);
			img_pager.clearColorFilter();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					15, 15);
			params.setMargins(0, 0, 5, 0);
			img_pager.setLayoutParams(params);
			linearLayout.addView(img_pager);
		}
		ImageView img_pager = (ImageView) linearLayout
				.getChildAt(0);
		if (img_pager != null) {
			img_pager.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.selected));
			img_pager
					.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getTopBar());
		}
	}

	/**
	 * Applies the event branding: top bar colour to both headers, header bar colour to section
	 * titles, font colour to labels and icon colour to the action icons; with
	 * isApplyActionIconTheme on, track, date, attendee and location text also take branding
	 * colours.
	 */
	@Override
	public void branding(View view) {

		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		((TextView) view.findViewById(R.id.tv_sessioninfoheader))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_description_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.speaker_list_view_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.paper_list_view_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.organizer_list_view_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());


		((TextView) view.findViewById(R.id.tv_sessioninfo_duration_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_category_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_type_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_locationtiming_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		((TextView) view.findViewById(R.id.tv_sessioninfo_resource_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());

		((TextView) view.findViewById(R.id.sessioninfo_icon_addtocalander_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.sessioninfo_icon_poll_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_checkout.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_resources.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_vote.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_rate.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_askquestion.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		ImageView iv_takenote = (ImageView)view.findViewById(R.id.iv_takenote);
		iv_takenote.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

		if(UtilClass.isApplyActionIconTheme){
			tv_sessioninfo_track.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			tv_sessioninfo_datetime.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

			((TextView) view
					.findViewById(R.id.tv_attendee_count_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			((TextView) view.findViewById(R.id.tv_attendee_count))
					.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

			((TextView)view.findViewById(R.id.tv_sessioninfo_location)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			((ImageView)view.findViewById(R.id.iv_sessioninfo_location)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager so a detached fragment does not keep a stale one
		try {
			// The field is reached through reflection; if Fragment has no such field, the lookup
			// fails and onDetach throws a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Public hook for the host to reload the screen; same as onDataUpdated.
	 */
	public void doUpdateScreen() {
		initialize();
	}

	/**
	 * Handles the QR scanner result (request 370) when it returns RESULT_FIRST_USER: check-in
	 * proceeds only when the scanned session and event IDs both match the ones shown, otherwise a
	 * wrong-session toast appears. Cancelled results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && data.getExtras() != null) {
			System.out.println("data: " + data.getExtras().keySet().toString());
		}
		if (resultCode == Activity.RESULT_CANCELED) {

		} else if (resultCode == Activity.RESULT_FIRST_USER) {
			if (data != null) {

				if (requestCode == 370) {
					String sessionID = data
							.getStringExtra("SESSIONID");
					String eventID = data
							.getStringExtra("EVENTID");

					System.out.println("sessionId: " + sessionID);
					System.out.println("eventId: " + eventID);

					if(!UtilClass.isNullOrBlank(sessionID) &&
							!UtilClass.isNullOrBlank(eventID)){
						if(session.instanceId.equalsIgnoreCase(sessionID)
								&& eventID.equalsIgnoreCase(util.currentevents.eventID)){
						QRCheckIn(sessionID);
						}else{
							Toast.makeText(getActivity(), "You are trying to check-in to the wrong session. Please scan the correct QR code for your session.",
									Toast.LENGTH_LONG).show();
						}
					}
				}

			} else {
				Toast.makeText(getActivity(), "Can't Open the Url",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * QR check-in toggle: the checked-in state is recomputed from session.attendee first, so
	 * checkInParam is 1 (in) or 2 (out). The task runs with an empty access token; its callback
	 * shows the server message, then updates the attending and attendee lists locally the way
	 * Checking does and refreshes the icons. Offline nothing happens.
	 */
	private void QRCheckIn(final String sessionID) {

		if (UtilClass.isNetworkAvailable(activity)
				&& session != null ) {

			final String strAttendee = session.attendee;
			String[] mAttendeeList = strAttendee == null ? new String[0] : strAttendee.split(",");
			ArrayList<String> listAttendees = new ArrayList<String>();


			if (mAttendeeList != null) {

				for (String strAttendeeId : mAttendeeList) {
				if (!UtilClass.isNullOrBlank(strAttendeeId))
					listAttendees.add(strAttendeeId);
				}
			}

			util.isCheckedIn = false;

				if (listAttendees != null) {
					for (String strNotViewId : listAttendees) {
						if (strNotViewId.trim().equalsIgnoreCase(util.user.userID)) {
							util.isCheckedIn = true;
							break;
						}
					}
				}

			if (!util.isCheckedIn) {
				util.checkInParam = "1";
			} else {
				util.checkInParam = "2";
			}
			CompleteTask processCompleteListenerReg = new CompleteTask() {

				@Override
				public void completeTask(Object Obj) {

					if(!isAdded()){
						return;
					}

					if (Obj instanceof ParseSessionQRCheckIn) {
						ParseSessionQRCheckIn mParseSessionCheckIn = (ParseSessionQRCheckIn) Obj;
						Toast.makeText(activity,
								mParseSessionCheckIn.message,
								Toast.LENGTH_SHORT).show();

						// Local updates need the current user's attendee record; without it only
						// the server message is shown.
						dbHandler.open();
						Attendee attendee = dbHandler.getAttendeeByID(
								util.currentevents.eventID, util.user.userID);
						if (attendee != null) {

							String strOldAttending = attendee.attending;
							String strOldAttendee = session.attendee;
							String strSession = "";
							String strAttendee = strOldAttendee;
							if (!util.isCheckedIn) {
								// CheckedIn
								if (UtilClass.isNullOrBlank(strOldAttending)) {
									strSession = session.instanceId;
								} else {
									strSession = strOldAttending + ","
											+ session.instanceId;
								}

								if (UtilClass.isNullOrBlank(strOldAttendee)) {
									strAttendee = util.user.userID;
								} else {
									strAttendee = strOldAttendee + ","
											+ util.user.userID;
								}

							} else {

								if (!UtilClass.isNullOrBlank(strOldAttending)) {
									String[] arrayTemp = strOldAttending
											.split(",");
									if (arrayTemp != null && arrayTemp.length > 0) {
										for (int i = 0; i < arrayTemp.length; i++) {
											String strTemp = arrayTemp[i];
											if (!UtilClass
													.isNullOrBlank(strTemp)
													&& !strTemp
													.equalsIgnoreCase(session.instanceId)) {
												if (UtilClass.isNullOrBlank(strSession))
													strSession = strTemp;
												else
													strSession = strSession
															+ "," + strTemp;
											}
										}
									}
								}

								if (!UtilClass.isNullOrBlank(strOldAttendee)) {
									String[] arrayTemp = strOldAttendee
											.split(",");
									if (arrayTemp != null && arrayTemp.length > 0) {
										strAttendee = "";
										for (int i = 0; i < arrayTemp.length; i++) {
											String strTemp = arrayTemp[i];
											if (util.user != null
													&& !UtilClass
													.isNullOrBlank(strTemp)
													&& !strTemp
													.equalsIgnoreCase(util.user.userID)) {
												if (UtilClass.isNullOrBlank(strAttendee))
													strAttendee = strTemp;
												else
													strAttendee = strAttendee
															+ "," + strTemp;
											}
										}
									}
								}
							}

							// The rebuilt attendee string becomes the online list and its entry
							// count the displayed count.
							strOnlineAttendee = "";
							strOnlineAttendee = strAttendee;
							int count = 0;
							if (!UtilClass.isNullOrBlank(strAttendee)) {
								String[] arrayTemp = strAttendee
										.split(",");
								count = arrayTemp.length;
							}

							if (count == 0) {
								ll_session_attendee_container.setVisibility(View.GONE);
							} else {
								if(!UtilClass.ISAGENCYEA)
									ll_session_attendee_container.setVisibility(View.VISIBLE);
								tv_attendee_count.setText("( " + count + " )");
							}

							util.onlineAttendee = count;

							if (!util.isCheckedIn) {
								util.isCheckedIn = true;

								MyApplication.setGATracking(activity,"Session",session.title,
										"Check in",null);

							} else {
								util.isCheckedIn = false;
								MyApplication.setGATracking(activity,"Session",session.title,
										"Check out",null);

							}
							dbHandler.close();
							RefreshTask task = new RefreshTask(activity,new ProcessTask() {
								@Override
								public void completeTask() {
									if(isAdded()){
									setSessionIcons();
									}
								}
							},false,"1");
							task.execute();



						}
					}
				}
			};

			SessionQRCheckInTask task = new SessionQRCheckInTask(activity, "",processCompleteListenerReg,false);
			task.execute(util.currentevents.eventID, sessionID, util.user.userID,util.checkInParam);
		}
	}

	/**
	 * Scrolls the page to the speaker section once layout places it; the listener runs on each
	 * global layout pass while the section is visible.
	 */
	public void sendScroll() {
		sv_container.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if(ll_session_speaker_container.getVisibility() == View.VISIBLE){
							sv_container.scrollTo(0,(int) ll_session_speaker_container.getY());
						}
					}
				});
	}

	/**
	 * Grid adapter for the options between the lowest and highest display order. Each cell repeats
	 * the slot rules of setTopBottomSessionIconPosition for its option code (icon, label, opacity)
	 * using the fragment's current fields, and a tap goes to setSessionIconOnClickHandler.
	 */
	class EntityOptionsAdapter extends ArrayAdapter<EntityOptions> {

		ArrayList<EntityOptions> objects;
		Activity context;
		boolean isApplyTheme = true;

		public EntityOptionsAdapter(Activity context, int resource,
                                    ArrayList<EntityOptions> objects, boolean isApplyTheme) {
			super(context, resource, objects);

			this.objects = objects;
			this.context = context;
			this.isApplyTheme = isApplyTheme;
		}


        /**
         * Constructor without a theme flag; isApplyTheme keeps its default of true.
         */
        public EntityOptionsAdapter(Activity context, int resourceId, ArrayList<EntityOptions> entities) {
            super(context, resourceId, entities);
            this.context = context;
            objects = entities;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through the ViewHolder kept in the row's tag, so every property is
            // set again for each position rather than taken from the inflated layout.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;
            View row;
            if (convertView == null) {
                holder = new ViewHolder();
                row = inflater.inflate(R.layout.session_component_new, null);
                holder.tv = (TextView) row.findViewById(R.id.textView1);
                holder.img = (SVGImageView) row.findViewById(R.id.imageView1);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                row = convertView;
            }

            final EntityOptions entityOptions = objects.get(position);
            SVG svgEntityIcon = null;
            SVG svgEntityIcon2= null;
            if (entityOptions != null) {
                if (!UtilClass.isNullOrBlank(entityOptions.ImageURI) && entityOptions.ImageURI.equalsIgnoreCase(".svg")) {
                    try {
                        File ft = new File(entityOptions.ImageURI);
                        svgEntityIcon = SVG.getFromInputStream(new FileInputStream(ft));
                    } catch (Exception e) {
                        svgEntityIcon = null;
                    }
                }
                if (!UtilClass.isNullOrBlank(entityOptions.ImageURI2) && entityOptions.ImageURI2.equalsIgnoreCase(".svg")) {
                    try {
                        File ft = new File(entityOptions.ImageURI2);
                        svgEntityIcon2 = SVG.getFromInputStream(new FileInputStream(ft));
                    } catch (Exception e) {
                        svgEntityIcon2 = null;
                    }
                }
            }

            // Base label and branding text colour; the code checks below may replace the icon,
            // label and opacity.
            holder.tv.setText(entityOptions.Name);
            //applying theme to text view
            holder.tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            if (isApplyTheme) {
                holder.img.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                holder.img.setCSS(svgtheme);
                holder.tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
            }
            if (svgEntityIcon != null) {
                holder.img.setSVG(svgEntityIcon);
            } else {
                Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob);
                if (bmap != null) {
                    holder.img.setImageBitmap(bmap);
                }
            }

            // Bookmark cells show the off icon and NameOff when bookmarked, and the option's Name
            // otherwise.
            if (entityOptions.OptionCode.equalsIgnoreCase("1")) {
                if (BOOKMARKED) {
                    if (svgEntityIcon2 != null) {
                        holder.img.setSVG(svgEntityIcon2);
                    } else {
                        Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob2);
                        if (bmap != null) {
                            holder.img.setImageBitmap(bmap);
                        }
                    }
                    holder.tv.setText(entityOptions.NameOff);
                    holder.img.setContentDescription(entityOptions.NameOff);
                } else {
                    if (svgEntityIcon != null) {
                        holder.img.setSVG(svgEntityIcon);
                    } else {
                        Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob2);
                        if (bmap != null) {
                            holder.img.setImageBitmap(bmap);
                        }
                    }
                    holder.tv.setText(entityOptions.Name);
                    holder.img.setContentDescription(entityOptions.Name);
                }
            } else {
                if (svgEntityIcon != null) {
                    holder.img.setSVG(svgEntityIcon);
                } else {
                    Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob);
                    if (bmap != null) {
                        holder.img.setImageBitmap(bmap);
                    }
                }
                holder.img.setContentDescription(entityOptions.Name);
            }

            // Rating cell: a stored rating dims the icon under the older flow; without one,
            // ratingEnabled decides, as in the slots.
            if (entityOptions.OptionCode.equalsIgnoreCase("3")) {
                if (((MainHome_Activity) getActivity()).databaseHandler.getSessionRating(util.user.userID, util.currentevents.eventID, sessionID) != null) {
                    if (!UtilClass.ISNEWRATE) {
                        holder.img.setAlpha(0.45f);
                        holder.tv.setAlpha(1f);
                    }
                } else {
                    if (session != null && session.ratingEnabled != null && session.ratingEnabled.trim().equalsIgnoreCase("true")) {
                        holder.img.setAlpha(1f);
                        holder.tv.setAlpha(1f);
                    } else {
                        holder.img.setAlpha(0.45f);
                        holder.tv.setAlpha(1f);
                    }
                }
            }
            else if (entityOptions.OptionCode.equalsIgnoreCase("2")) {
                // Calendar cell dims its icon after an add to calendar in this fragment.
                if (isaddtoCalendar) {
                    holder.img.setAlpha(0.45f);
                    holder.tv.setAlpha(1f);
                } else {
                    holder.img.setAlpha(1f);
                    holder.tv.setAlpha(1f);
                }
            } else if (entityOptions.OptionCode.equalsIgnoreCase("6")) {
                // Q&A cell: full when Q&A is active, dimmed outside the activation window, and
                // dimmed when Q&A is disabled.
                if (session != null && session.qaEnabled != null && session.qaEnabled.trim().equalsIgnoreCase("true")) {
                    if (session.ActiveSessionQA.trim().equalsIgnoreCase("true")) {
                        holder.img.setAlpha(255);
                        holder.tv.setAlpha(1f);
                    } else if (util.compareDateWithCurrentDate(session.QAActivatedOn) <= 0 && util.compareDateWithCurrentDate(session.QAActivatedOn) != 0
                            || util.compareDateWithCurrentDate(session.QADeactivatedOn) >= 0 && util.compareDateWithCurrentDate(session.QADeactivatedOn) != 0) {
                        holder.img.setAlpha(130);
                        holder.tv.setAlpha(0.45f);
                    } else {
                        holder.img.setAlpha(255);
                        holder.tv.setAlpha(1f);
                    }
                } else {
                    holder.img.setAlpha(130);
                    holder.tv.setAlpha(0.45f);
                }
            } else if (entityOptions.OptionCode.equalsIgnoreCase("7")) {
                // Voting cell follows session voting only.
                if (session != null && session.votingEnabled != null && session.votingEnabled.trim().equalsIgnoreCase("true")) {
                    holder.img.setAlpha(255);
                    holder.tv.setAlpha(1f);
                } else {
                    holder.img.setAlpha(130);
                    holder.tv.setAlpha(0.45f);
                }
            } else if (entityOptions.OptionCode.equalsIgnoreCase("8")) {
                if (!util.isCheckedIn) {
                    if (svgEntityIcon != null) {
                        holder.img.setSVG(svgEntityIcon);
                    } else {
                        Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob);
                        if (bmap != null) {
                            holder.img.setImageBitmap(bmap);
                        }
                    }
                    holder.img.setContentDescription(entityOptions.Name);
                    holder.tv.setText(entityOptions.Name);
                } else {
                    if (svgEntityIcon2 != null) {
                        holder.img.setSVG(svgEntityIcon2);
                    } else {
                        Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob2);
                        if (bmap != null) {
                            holder.img.setImageBitmap(bmap);
                        }
                    }
                    holder.img.setContentDescription(entityOptions.NameOff);
                    holder.tv.setText(entityOptions.NameOff);
                }

                // Same check-in opacity rules as the first slot: ButtonEnable 1 is full, blank or
                // 0 depends on the agenda, and QR actions while checked in or disabled check-in
                // dim the cell.
                if (UtilClass.isNullOrBlank(checkInButtonEnable) || checkInButtonEnable.equalsIgnoreCase("0")) {
                    if (isItienary) {
                        holder.img.setAlpha(255);
                        holder.tv.setAlpha(1f);
                    } else {
                        holder.img.setAlpha(130);
                        holder.tv.setAlpha(0.45f);
                    }
                } else if (checkInButtonEnable.equalsIgnoreCase("1")) {
                    holder.img.setAlpha(255);
                    holder.tv.setAlpha(1f);
                }
                if (util.isCheckedIn && (checkInButtonAction.equalsIgnoreCase("5") || checkInButtonAction.equalsIgnoreCase("4"))) {
                    holder.img.setAlpha(130);
                    holder.tv.setAlpha(0.45f);
                }
                if (session.IsCheckinEnabled.equalsIgnoreCase("false")) {
                    holder.img.setAlpha(130);
                    holder.tv.setAlpha(0.45f);
                }
            } else if (entityOptions.OptionCode.equalsIgnoreCase("9")) {
                // Agenda option cells follow the first-slot rules: the status picks the waitlist
                // or register icon and label, and closed registration dims the cell.
                if (!isItienary) {
                    if (svgEntityIcon != null) {
                        holder.img.setSVG(svgEntityIcon);
                    } else {
                        Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob);
                        if (bmap != null) {
                            holder.img.setImageBitmap(bmap);
                        }
                    }
                    holder.tv.setText(entityOptions.Name);
                    holder.img.setContentDescription(entityOptions.Name);
                    holder.img.setAlpha(255);
                    holder.tv.setAlpha(1f);
                    if (!UtilClass.isNullOrBlank(sessionStatus)) {
                        if (sessionStatus.equalsIgnoreCase("5")) {
                            holder.img.setAlpha(130);
                            holder.tv.setAlpha(0.45f);
                        } else if (sessionStatus.equalsIgnoreCase("2")) {
                            if (addToWaitList != null) {
                                if (addtoWaitlistsvgImage != null) {
                                    holder.img.setSVG(addtoWaitlistsvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(addToWaitList.Name);
                                holder.img.setContentDescription(addToWaitList.Name);
                            }
                        } else if (sessionStatus.equalsIgnoreCase("6")) {
                            if (addToWaitList != null) {
                                if (addtoWaitlistsvgImage != null) {
                                    holder.img.setSVG(addtoWaitlistsvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(addToWaitList.Name);
                                holder.img.setContentDescription(addToWaitList.Name);
                            }
                            isAddedWaitListDisabled = true;
                            holder.img.setAlpha(130);
                            holder.tv.setAlpha(0.45f);
                        } else if (sessionStatus.equalsIgnoreCase("3")) {
                            if (addToWaitList != null) {
                                if (removeWatlistsvgImage != null) {
                                    holder.img.setSVG(removeWatlistsvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob2);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(addToWaitList.NameOff);
                                holder.img.setContentDescription(addToWaitList.NameOff);
                            }
                        } else if (sessionStatus.equalsIgnoreCase("10")) {
                            if (addToWaitList != null) {
                                if (removeWatlistsvgImage != null) {
                                    holder.img.setSVG(removeWatlistsvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob2);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(addToWaitList.NameOff);
                                holder.img.setContentDescription(addToWaitList.NameOff);
                            }
                            isAddedWaitListDisabled = true;
                            holder.img.setAlpha(130);
                            holder.tv.setAlpha(0.45f);
                        } else if (sessionStatus.equalsIgnoreCase("7")) {
                            if (register != null) {
                                if (registersvgImage != null) {
                                    holder.img.setSVG(registersvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(register.Name);
                                holder.img.setContentDescription(register.Name);
                            }
                        } else if (sessionStatus.equalsIgnoreCase("8")) {
                            if (register != null) {
                                if (registersvgImage != null) {
                                    holder.img.setSVG(registersvgImage);
                                } else {
                                    Bitmap bmap = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
                                    if (bmap != null) {
                                        holder.img.setImageBitmap(bmap);
                                    }
                                }
                                if (isApplyTheme) {
                                    holder.img.setColorFilter(util.currentevents.Branding.getIconback());
                                    holder.img.setCSS(svgtheme);
                                }
                                holder.tv.setText(register.Name);
                                holder.img.setContentDescription(register.Name);
                                holder.img.setAlpha(130);
                                holder.tv.setAlpha(0.45f);
                            }
                        }
                    }

                    if (!util.isSessionAvaliableForRegistration(session)) {
                        holder.img.setAlpha(130);
                        holder.tv.setAlpha(0.45f);
                    }
                } else {
                    // Agenda option for a session already in the agenda: capacity-limited sessions
                    // show the unregister icon and label, others the option's off icon; full
                    // opacity needs a removable entry and open registration.
                    if (session.CapacityEnabled.equalsIgnoreCase("true") && register != null) {
                        if (unregistersvgImage != null) {
                            holder.img.setSVG(unregistersvgImage);
                        } else {
                            holder.img.setImageBitmap(BitmapFactory.decodeFile(register.ImageURI2));
                            Bitmap bmap = UtilClass.getInstance().getPhoto(register.EntityIconBlob2);
                            if (bmap != null) {
                                holder.img.setImageBitmap(bmap);
                            }
                        }
                        holder.tv.setText(register.NameOff);
                        holder.img.setContentDescription(register.NameOff);
                    } else {
                        if (svgEntityIcon2 != null) {
                            holder.img.setSVG(svgEntityIcon2);
                        } else {
                            Bitmap bmap = UtilClass.getInstance().getPhoto(entityOptions.EntityIconBlob2);
                            if (bmap != null) {
                                holder.img.setImageBitmap(bmap);
                            }
                        }
                        holder.tv.setText(entityOptions.NameOff);
                        holder.img.setContentDescription(entityOptions.NameOff);
                    }
                    if (isItienaryRemovable && util.isSessionAvaliableForRegistration(session)) {
                        holder.img.setAlpha(255);
                        holder.tv.setAlpha(1f);
                    } else {
                        holder.img.setAlpha(130);
                        holder.tv.setAlpha(0.45f);
                    }

                    if (util.isCheckedIn && (checkInButtonAction.equalsIgnoreCase("5") || checkInButtonAction.equalsIgnoreCase("4"))) {
                        holder.img.setAlpha(130);
                        holder.tv.setAlpha(0.45f);
                    }
                }
            } else if (entityOptions.OptionCode.equalsIgnoreCase("4")) {
                // Resources cell is dimmed when the session has no mapped resources.
                if (resourceCount > 0) {
                    holder.img.setAlpha(1f);
                    holder.tv.setAlpha(1f);
                } else {
                    holder.img.setAlpha(0.45f);
                    holder.tv.setAlpha(0.45f);
                }
            }
            final ViewHolder viewholder = holder;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The tap hands this cell's option and views to the shared handler, which
                    // reloads the session before acting.
                    setSessionIconOnClickHandler(entityOptions, viewholder.img, viewholder.tv, null);
                }
            });
            return row;
        }

        /**
         * Holds the two views of a grid cell so getView avoids repeated findViewById lookups.
         */
        private class ViewHolder {
            SVGImageView img;
            TextView tv;
        }
	}
}
