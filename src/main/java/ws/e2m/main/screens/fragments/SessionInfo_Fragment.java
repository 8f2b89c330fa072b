package ws.e2m.main.screens.fragments;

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

/*
 * Fragment that shows the details of a single session.
 */
@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements View.OnClickListener,ChangeBrand, UpdateDataListener {

	/**
	 * Date-and-minute pattern, for example 2020-03-05 14:30. The field is static but not final, so
	 * reassigning it changes the pattern for every instance.
	 */
	private static String DATE_FORMAT = "yyyy-MM-dd HH:mm";

	Activity activity;

	private RelativeLayout module_progress_session, module_progress_rl;

	private ViewPager session_pager;
	private ImageLoader imageLoader;

	DisplayImageOptions options;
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

	String sessionTrack;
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

	private ScrollView sv_container;
	View view_11;
	View view_12;
	String[] entityIDArray;
	ArrayList<Resource> resrc_list;

	private Session session;
	UtilClass util;
	public AppPreferences pref;

    ListDetailsInteractListener interactListener;

	/**
	 * These start as empty strings rather than null, so string operations on them before they are
	 * assigned do not throw.
	 */
	String sessionID = "";
	String entityID = "";
	private boolean isComingFromSpeakerDetail = false;
	private boolean isComingFromOrganizerDetail = false;
	int presentnCount = 0;

	int resourceCount = 0;
	String strOnlineAttendee = "";

	String sessionTrackColor = "";

	private boolean BOOKMARKED = false;
	private boolean isaddtoCalendar = false;


	/**
	 * Date-only pattern, for example 2020-03-05. SimpleDateFormat is not thread-safe, so this
	 * instance should only be used on one thread.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	String MAX_DISPLAY_ORDER = "";
	String MIN_DISPLAY_ORDER = "";

	private EntityOptions addToWaitList;
	boolean isItienary = false;
	boolean isItienaryRemovable = false;

    private String sessionStatus="";
	private boolean isAddedWaitListDisabled = false;

	private boolean isServiceRunning=false ;

	private DataBaseHandler dbHandler;

	private Animation animZoomout;
	private ArrayList<EntityOptions> entityList;
	String checkInButtonEnable = "" ,checkInButtonAction = "" ;
    String myagendaspeaker="false";
    private Button btn_remove_itenary;

	private LinearLayout ll_session_bkmrk;

	private boolean isAdminView = false;
	private String scheduleSettingEnbaled="1";
	private String note_label="";
    private EntityOptions register;

	/**
	 * Request codes for calendar permission prompts. The results have to be matched against these
	 * same values, so they must stay distinct from each other and from other request codes the
	 * host uses.
	 */
	final int Manifest_Permission_Calendar = 4001;
	final int Manifest_Permission_Calendar_Write = 4002;
	final int Manifest_Permission_Calendar_Read = 4003;
	private String svgtheme = "";
	SVG registersvgImage = null;
	SVG unregistersvgImage = null;
	SVG addtoWaitlistsvgImage = null;
	SVG removeWatlistsvgImage = null;
	private int rating = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		try {
			// The host is cast three ways, to ListDetailsInteractListener, to MainHome_Activity
			// and to UpdateDataListener. Because getActivity() is already set by the time onAttach
			// runs, the host registers this fragment as its current screen and keeps its own
			// update listener.
			interactListener = (ListDetailsInteractListener) activity;
			((MainHome_Activity)getActivity()).onScreenFrag = this;
			((MainHome_Activity) getActivity()).newUpdateListener = (UpdateDataListener) activity;
		}catch (ClassCastException e){
			// Any cast failure in the block lands here, including the MainHome_Activity and
			// UpdateDataListener casts, yet the message names only ListDetailsInteractListener.
			// Attaching to any other host activity therefore fails fast at attach time, not later
			// on first use.
			throw new ClassCastException(activity.toString()+" must implement ListDetailsInteractListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This set is for portrait images. An empty URI or a failed load both show the
		// no_speaker_attende placeholder. EXACTLY scaling with RGB_565 uses 2 bytes per pixel
		// against 4 for ARGB_8888, which halves bitmap memory and drops alpha. Each image fades in
		// over 300 ms.
		this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// This set matches options except for two things. The placeholder is the blank drawable,
		// and IN_SAMPLE_POWER_OF_2 decodes at power-of-two reductions, so a 1000 px source shown
		// at 300 px is decoded at 500 px (factor 2). That is cheaper but less exact than EXACTLY.
		this.options1 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		this.imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, and this init runs every time the fragment is
		// created. The default configuration is built from the host activity, so this line also
		// depends on the host being a MainHome_Activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
		System.out.println("SessionInfo Fragment");
	}

    @Override
    public void onDataUpdated(Fragment fragment) {
	    initialize();
    }
}
