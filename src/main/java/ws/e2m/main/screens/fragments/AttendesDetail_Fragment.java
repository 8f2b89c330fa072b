/*
 * Shows one attendee's detail screen inside MainHome_Activity. It covers profile data, contact
 * actions, social links, activity counts, bookmark state, and a second tab of matchmaking keyword
 * categories. onAttach stores the host activity, onCreate prepares the shared image loader, and
 * onCreateView reads activity.currentAttendee and event settings from DataBaseHandler to decide
 * which rows are visible, dimmed or clickable. Most controls exist twice, a body view and a
 * *_header twin, and each change is applied to both. onClick routes taps to helpers that open
 * other fragments, start intents, toggle bookmarks locally and on the server, or add a device
 * contact after runtime permission checks.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MatchMakingCatAdapter;
import ws.e2m.main.appinterface.ListDetailsInteractListener;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.BookmarkTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseBookmark;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implementing OnClickListener lets one onClick handle every registered view by its id.
 * ChangeBrand supplies branding(View) and UpdateDataListener supplies onDataUpdated, which the
 * host activity can use to recolour or refresh this screen.
 */
public class AttendesDetail_Fragment extends Fragment implements OnClickListener, ChangeBrand, UpdateDataListener {
	public AppPreferences pref;
	private ImageView homebtn;
	private MainHome_Activity activity;
	/**
	 * The host activity, cast in onAttach. It is used only on tablets, after an interest removal,
	 * to let the list side refresh through doListAction.
	 */
	ListDetailsInteractListener interactListener;
	private ImageView iv_icon_addtomyconatct;
	LinearLayout attendee_profile_container;
	/**
	 * Set from activity.currentAttendee in onCreateView and dereferenced by nearly every method,
	 * so the host must set it before this fragment's view is created.
	 */
	Attendee attendee;
	/**
	 * Loaded in onCreateView and replayed on both bookmark icons each time bookmark() toggles
	 * them.
	 */
	private Animation animZoomout;
	private TextView tv_attende_name, tv_attende_desig, tv_attende_company;
	private ImageView iv_attendeimage, iv_icon_phone, iv_icon_email, iv_bkmrk;
	LinearLayout attendee_phone_container, attendee_email_container, attendee_social_container;
	private TextView txt_addtomyinterest;
	private ImageView iv_icon_addtomyinterest;
	private ImageView iv_icon_facebook, iv_icon_linkedin, iv_icon_twitter, iv_icon_sendmessage;
	private WebView tv_attende_description;
	private TextView txt_topHeading, comma;
	private LinearLayout ll_photowall_count, ll_leaderboard_count, ll_socialwall_count;
	private View vw_leaderboard_sep, vw_photowall_sep;
	private TextView tv_point, tv_post, tv_photo;
	private TextView tv_leaderboard_point, tv_socialwall_point, tv_photowall_point;
	private DataBaseHandler databaseHandler;
	TextView btnDate, btnCategory;
	View btnDateBackView, btnCatBackView;
	private AmazingListView lstattendView;
	ScrollView sv_attende_detailcont;
	private ProgressBar spinner;
	private TextView txt_noimg;
	private ImageView icon_meeting, iv_icon_sendmessage_header;
	private LinearLayout ll_meeting;
	LinearLayout include_attendee_profile_new;
	LinearLayout ll_tabs;
	private LinearLayout sendmessageContainer, sendmessageContainer_header;
	LinearLayout ll_sendmessage_cont_header;
	private TextView tv_sendmessage_text;

	/**
	 * Request codes for the two contact permission prompts. onRequestPermissionsResult compares
	 * against them to know which grant came back.
	 */
	private final int PERMISSION_INT_READ_CONTACT = 3233;
	private final int PERMISSION_INT_WRITE_CONTACT = 3254;

	// header related controls
	private TextView tv_attende_name_header, tv_attende_desig_header, tv_attende_company_header, comma_header;
	TextView btnCategory_header;
	private ProgressBar spinner_header;
	LinearLayout ll_meeting_header;
	private ImageView icon_meeting_header;
	private View vw_leaderboard_sep_header, vw_photowall_sep_header;
	private TextView tv_point_header, tv_post_header, tv_photo_header;
	private TextView tv_leaderboard_point_header, tv_socialwall_point_header, tv_photowall_point_header,
			txt_noimg_header;
	private ImageView iv_attendeimage_header;
	private LinearLayout ll_leaderboard_count_header, ll_socialwall_count_header, ll_photowall_count_header,
			ll_social_info_header;
	LinearLayout ll_social_info;
	LinearLayout attendee_phone_container_header, attendee_email_container_header;
	TextView btnDate_header;
	LinearLayout ll_addtomycontact_header;
	private ImageView iv_icon_addtomyinterest_header;
	View btnDateBackView_header, btnCatBackView_header;
	private ImageView iv_icon_phone_header;
	private ImageView iv_icon_email_header;
	private ImageView iv_bkmrk_header;
	LinearLayout ll_attendee_bkmrk_header;
	/**
	 * Keywords of the shown attendee, split from the first row that getMySelfForKeywords returns,
	 * or empty when there is no row. They are filled only when no FROM_MAtching keyword was passed
	 * in.
	 */
	public ArrayList<String> keys;
	/**
	 * URL of the image shown as the profile picture. It is an empty string when none is found.
	 */
	private String prflImgUrl;
	ArrayList<GameLeader> leaderList;
	/**
	 * 1 shows the profile tab and 2 the keyword list tab. setTab and the tab cases in onClick keep
	 * it in step with what is visible.
	 */
	int selectedTab = 1;
	/**
	 * True when the arguments carried tabSeleted or a keyword category was tapped. Otherwise
	 * onCreateView forces tab 1.
	 */
	boolean isAnotherTab = false;
	/**
	 * Loaded once in onCreateView. When it is null the meeting rows stay as laid out, and meeting
	 * taps go to Meeting_Fragment.
	 */
	MeetingConfigurationAttendee meetingConfigurationAttendee;
	/**
	 * Both stay 0 unless the meeting config has an AttendeeLabIcon. With both at 0, attendeeEndDt
	 * > currentDateTime is false, so new-meeting taps show the "not available" toast.
	 */
	private long currentDateTime, attendeeEndDt, genuiusEndDt;
	/**
	 * Stored in onAttach. onCreate and onCreateView cast and use it, so they rely on running after
	 * attach, which the fragment lifecycle provides.
	 */
	Activity m_activity;
	/**
	 * Null until the first onCreateView copies getArguments() into it. A later view recreation
	 * reuses this copy instead of reading the arguments again.
	 */
	Bundle bundle = null;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Post and photo counts as text, filled in onCreateView and shown in both the body and header
	 * rows.
	 */
	String photo_count, social_count;

	/**
	 * Besides caching the activity, registers this fragment as the activity's onScreenFrag and the
	 * activity itself as its newUpdateListener. Any failing cast is rethrown as a
	 * ClassCastException whose message names ListDetailsInteractListener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
		try {
			interactListener = (ListDetailsInteractListener) activity;
			((MainHome_Activity) m_activity).onScreenFrag = this;
			((MainHome_Activity) m_activity).newUpdateListener = (UpdateDataListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ListDetailsInteractListener");
		}
	}

	/**
	 * Reached through UpdateDataListener. It re-reads only the bookmark state, not the rest of the
	 * screen.
	 */
	@Override
	public void onDataUpdated(Fragment fragment) {
		initialize();

	}

	/**
	 * Needs m_activity from onAttach. The font scale is adjusted here, before onCreateView
	 * inflates any layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
				.getConfiguration());

		// Empty URIs and failed loads both show the no_speaker_attende drawable. Images are cached
		// in memory and on disk, decoded at power-of-two sample sizes in RGB_565 (2 bytes per
		// pixel instead of 4), turned per EXIF orientation, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// ImageLoader is a process-wide singleton. It is initialised with the library's default
		// configuration built from the host activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));

	}

	/**
	 * Builds the whole screen in one pass, in this order: the heading and tabs from settings, the
	 * counts rows, the contact rows, the pictures, the bookmark and message controls, the keyword
	 * list adapter, the meeting rows, and finally the initial tab. It reads several settings and
	 * activity.util.currentevents, so the current event must already be loaded.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.attendees_detail_new, container, false);

		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
		activity = (MainHome_Activity) m_activity;
		// btn_home belongs to the activity's layout rather than this fragment's, so it is looked
		// up on the activity. Its visibility follows UtilClass.isShowSlidingSideMenu.
		homebtn = (ImageView) activity.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) m_activity, R.anim.zoomout);
		RelativeLayout linear_attendemain = (RelativeLayout) v.findViewById(R.id.rl_main_attendee_details);
		// The activity applies its background to the fragment's root layout.
		activity.setBackground(linear_attendemain);
		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		// The heading caption is read from the database under key 12 for the current event. A
		// blank caption falls back to the attendes_detail_title string.
		String attende = activity.databaseHandler.getHeaderCaptionforDetails(
				activity.util.currentevents.eventID, String.valueOf(12));
		if (!UtilClass.isNullOrBlank(attende)) {
			txt_topHeading.setText(attende);
		} else {
			txt_topHeading.setText(getResources().getString(R.string.attendes_detail_title));
		}
		txt_topHeading.setVisibility(View.VISIBLE);
		// add header to listview

		attendee = activity.currentAttendee;
		sv_attende_detailcont = (ScrollView) v.findViewById(R.id.sv_attende_detailcont);
		lstattendView = (AmazingListView) v.findViewById(R.id.amazlv_attendelist);
		// The header layout is attached to the list before any setAdapter call further down.
		// Passing isSelectable false means taps on it are not reported as item clicks.
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.attendee_detail_header, lstattendView, false);
		lstattendView.addHeaderView(header, null, false);
		include_attendee_profile_new = (LinearLayout) v.findViewById(R.id.include_attendee_profile_new);
		ll_tabs = (LinearLayout) v.findViewById(R.id.ll_tabs);
		// The tab strip shows only when the event's mtch_enabled setting is TRUE, in any letter
		// case. Otherwise the tab buttons are hidden and the screen stays on tab 1.
		if (activity.databaseHandler.getSettingValuebyName("mtch_enabled", activity.util.currentevents.eventID)
				.equalsIgnoreCase("TRUE")) {

			ll_tabs.setVisibility(View.VISIBLE);

		} else {
			ll_tabs.setVisibility(View.GONE);
		}

		vw_leaderboard_sep = v.findViewById(R.id.vw_leaderboard_sep);
		vw_photowall_sep = v.findViewById(R.id.vw_photowall_sep);
		vw_leaderboard_sep_header = v.findViewById(R.id.vw_leaderboard_sep_header);
		vw_photowall_sep_header = v.findViewById(R.id.vw_photowall_sep_header);

		((LinearLayout) v.findViewById(R.id.ll_addtomycontact)).setVisibility(View.VISIBLE);
		iv_icon_addtomyinterest = (ImageView) v.findViewById(R.id.iv_icon_addtomyinterest);
		// An alpha of 100 out of 255 dims the add-to-contact icons. They become opaque only when
		// Gen_Setting_AddTocontacts is TRUE. Either way the rows stay visible and clickable.
		iv_icon_addtomyinterest.setAlpha(100);
		((LinearLayout) v.findViewById(R.id.ll_addtomycontact_header)).setVisibility(View.VISIBLE);
		iv_icon_addtomyinterest_header = (ImageView) v.findViewById(R.id.iv_icon_addtomyinterest_header);
		iv_icon_addtomyinterest_header.setAlpha(100);

		if(activity.databaseHandler.getSettingValuebyName("Gen_Setting_AddTocontacts",
				util.currentevents.eventID).equalsIgnoreCase("TRUE") ){
			((LinearLayout) v.findViewById(R.id.ll_addtomycontact)).setVisibility(View.VISIBLE);
			iv_icon_addtomyinterest.setAlpha(255);
			((LinearLayout) v.findViewById(R.id.ll_addtomycontact_header)).setVisibility(View.VISIBLE);
			iv_icon_addtomyinterest_header.setAlpha(255);

		}
		

		((LinearLayout) v.findViewById(R.id.ll_addtomycontact)).setOnClickListener(this);
		((LinearLayout) v.findViewById(R.id.ll_addtomycontact_header)).setOnClickListener(this);
		ll_meeting = (LinearLayout) v.findViewById(R.id.ll_meeting);
		icon_meeting = (ImageView) v.findViewById(R.id.icon_meeting);
		ll_meeting_header = (LinearLayout) v.findViewById(R.id.ll_meeting_header);
		icon_meeting_header = (ImageView) v.findViewById(R.id.icon_meeting_header);

		iv_icon_addtomyconatct = (ImageView) v.findViewById(R.id.iv_icon_addtomycontact);

		// Both bookmark icons are always visible and lead to bookmark(). Their image is chosen
		// later by initialize().
		iv_bkmrk = (ImageView) v.findViewById(R.id.iv_bkmrk);
		iv_bkmrk.setVisibility(View.VISIBLE);
		iv_bkmrk.setOnClickListener(this);

		iv_bkmrk_header = (ImageView) v.findViewById(R.id.iv_bkmrk_header);
		iv_bkmrk_header.setVisibility(View.VISIBLE);
		iv_bkmrk_header.setOnClickListener(this);

		iv_attendeimage = (ImageView) v.findViewById(R.id.iv_attendeimage);
		iv_attendeimage_header = (ImageView) v.findViewById(R.id.iv_attendeimage_header);
		tv_attende_name = (TextView) v.findViewById(R.id.tv_attende_name);
		tv_attende_name_header = (TextView) v.findViewById(R.id.tv_attende_name_header);
		tv_attende_desig = (TextView) v.findViewById(R.id.tv_attende_desig);
		tv_attende_desig_header = (TextView) v.findViewById(R.id.tv_attende_desig_header);
		// Designation, company and the comma start hidden. The attendee block below reveals
		// designation and company only when the attendee has a value for them.
		tv_attende_desig.setVisibility(View.GONE);
		tv_attende_desig_header.setVisibility(View.GONE);
		tv_attende_company = (TextView) v.findViewById(R.id.tv_attende_company);
		tv_attende_company_header = (TextView) v.findViewById(R.id.tv_attende_company_header);
		tv_attende_company.setVisibility(View.GONE);
		tv_attende_company_header.setVisibility(View.GONE);

		comma = (TextView) v.findViewById(R.id.comma);
		comma_header = (TextView) v.findViewById(R.id.comma_header);
		comma.setVisibility(View.GONE);
		comma_header.setVisibility(View.GONE);

		txt_noimg = (TextView) v.findViewById(R.id.txt_noimg);
		txt_noimg_header = (TextView) v.findViewById(R.id.txt_noimg_header);
		// Both spinners are driven by the image loading callbacks further down.
		spinner = (ProgressBar) v.findViewById(R.id.loading);
		spinner_header = (ProgressBar) v.findViewById(R.id.loading_header);

		ll_leaderboard_count = (LinearLayout) v.findViewById(R.id.ll_leaderboard_count);
		tv_leaderboard_point = (TextView) v.findViewById(R.id.tv_leaderboard_point);
		ll_leaderboard_count.setOnClickListener(this);

		ll_leaderboard_count_header = (LinearLayout) v.findViewById(R.id.ll_leaderboard_count_header);
		tv_leaderboard_point_header = (TextView) v.findViewById(R.id.tv_leaderboard_point_header);
		ll_leaderboard_count_header.setOnClickListener(this);

		ll_socialwall_count = (LinearLayout) v.findViewById(R.id.ll_socialwall_count);
		tv_socialwall_point = (TextView) v.findViewById(R.id.tv_socialwall_point);
		ll_socialwall_count.setOnClickListener(this);

		ll_socialwall_count_header = (LinearLayout) v.findViewById(R.id.ll_socialwall_count_header);
		tv_socialwall_point_header = (TextView) v.findViewById(R.id.tv_socialwall_point_header);
		ll_socialwall_count_header.setOnClickListener(this);

		ll_photowall_count = (LinearLayout) v.findViewById(R.id.ll_photowall_count);
		tv_photowall_point = (TextView) v.findViewById(R.id.tv_photowall_point);
		ll_photowall_count.setOnClickListener(this);

		ll_photowall_count_header = (LinearLayout) v.findViewById(R.id.ll_photowall_count_header);
		tv_photowall_point_header = (TextView) v.findViewById(R.id.tv_photowall_point_header);
		ll_photowall_count_header.setOnClickListener(this);

		tv_point = (TextView) v.findViewById(R.id.tv_point);
		tv_post = (TextView) v.findViewById(R.id.tv_post);
		tv_photo = (TextView) v.findViewById(R.id.tv_photo);

		tv_point_header = (TextView) v.findViewById(R.id.tv_point_header);
		tv_post_header = (TextView) v.findViewById(R.id.tv_post_header);
		tv_photo_header = (TextView) v.findViewById(R.id.tv_photo_header);

		// All three counts rows and their separators start hidden. The menu checks below reveal
		// each row whose menu is available for the event.
		ll_leaderboard_count.setVisibility(View.GONE);
		ll_socialwall_count.setVisibility(View.GONE);
		ll_photowall_count.setVisibility(View.GONE);
		vw_leaderboard_sep.setVisibility(View.GONE);
		vw_photowall_sep.setVisibility(View.GONE);
		ll_leaderboard_count_header.setVisibility(View.GONE);
		ll_socialwall_count_header.setVisibility(View.GONE);
		ll_photowall_count_header.setVisibility(View.GONE);
		vw_leaderboard_sep_header.setVisibility(View.GONE);
		vw_photowall_sep_header.setVisibility(View.GONE);

		// count tracks how many rows are already shown, so a separator is drawn only between two
		// visible rows. Example: with the leaderboard off and the social and photo walls on, count
		// is 0 when the social row is checked, so no leaderboard separator appears; it is 1 at the
		// photo check, so the photo separator appears. The total ends at 2.
		int count = 0;
		if (activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID,
				String.valueOf(18))) {
			ll_leaderboard_count.setVisibility(View.VISIBLE);
			ll_leaderboard_count_header.setVisibility(View.VISIBLE);
			count++;
		}

		if (activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID,
				String.valueOf(13))) {

			if (count > 0) {
				vw_leaderboard_sep.setVisibility(View.VISIBLE);
				vw_leaderboard_sep_header.setVisibility(View.VISIBLE);

			}
			count++;
			ll_socialwall_count.setVisibility(View.VISIBLE);
			ll_socialwall_count_header.setVisibility(View.VISIBLE);
		}
		if (activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID,
				String.valueOf(16))) {
			if (count > 0) {
				vw_photowall_sep.setVisibility(View.VISIBLE);
				vw_photowall_sep_header.setVisibility(View.VISIBLE);

			}
			count++;
			ll_photowall_count.setVisibility(View.VISIBLE);
			ll_photowall_count_header.setVisibility(View.VISIBLE);
		}

		ll_social_info = (LinearLayout) v.findViewById(R.id.ll_social_info);
		// The whole counts strip starts hidden and is shown below only when at least one row was
		// revealed.
		ll_social_info.setVisibility(View.GONE);

		ll_social_info_header = (LinearLayout) v.findViewById(R.id.ll_social_info_header);
		ll_social_info_header.setVisibility(View.GONE);

		if (count > 0) {
			ll_social_info.setVisibility(View.VISIBLE);
			ll_social_info_header.setVisibility(View.VISIBLE);
		}

		attendee_profile_container = (LinearLayout) v.findViewById(R.id.attendee_profile_container);
		attendee_profile_container.setVisibility(View.GONE);
		tv_attende_description = (WebView) v.findViewById(R.id.tv_attende_description);
		// Decides where links tapped inside the profile HTML are opened.
		tv_attende_description.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links open in an external app through ACTION_VIEW. Returning true
				// stops the WebView from loading them itself.
				if (url != null
						&& (url.startsWith("http://") || url
								.startsWith("https://"))) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				} else if (url.startsWith("mailto:")) {
					MailTo mt = null;
					Activity activity = m_activity;
					if (activity != null) {
						mt = MailTo.parse(url);
						Intent i = ((MainHome_Activity) m_activity).util
								.newEmailIntent(activity, mt.getTo(),
										mt.getSubject(), mt.getBody(),
										mt.getCc());
						try {
							activity.startActivity(i);
						} catch (ActivityNotFoundException e) {
							Log.e("AttendesDetail_Fragment", "No email app available", e);
						}
						view.reload();
						return true;
					} else {
						return false;
					}

				} else if (url.startsWith("tel:")) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call itself.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(intent);
					return true;
				} else {
					// Any other scheme returns false, so the WebView tries to load it itself.
					return false;
				}
			}
		});
		// The transparent background lets the branded fragment background show through. Software
		// layering and UTF-8 apply to the HTML loaded later with loadDataWithBaseURL.
		tv_attende_description.setBackgroundColor(Color.TRANSPARENT);
		tv_attende_description.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		tv_attende_description.getSettings().setDefaultTextEncodingName("utf-8");

		attendee_email_container = (LinearLayout) v.findViewById(R.id.attendee_email_container);
		iv_icon_email = (ImageView) v.findViewById(R.id.iv_icon_email);

		attendee_email_container_header = (LinearLayout) v.findViewById(R.id.attendee_email_container_header);
		iv_icon_email_header = (ImageView) v.findViewById(R.id.iv_icon_email_header);

		attendee_phone_container = (LinearLayout) v.findViewById(R.id.attendee_phone_container);
		iv_icon_phone = (ImageView) v.findViewById(R.id.iv_icon_phone);

		attendee_phone_container_header = (LinearLayout) v.findViewById(R.id.attendee_phone_container_header);
		iv_icon_phone_header = (ImageView) v.findViewById(R.id.iv_icon_phone_header);

		attendee_social_container = (LinearLayout) v.findViewById(R.id.attendee_social_container);
		// The social row and its three icons start hidden and are revealed per link below.
		attendee_social_container.setVisibility(View.GONE);
		iv_icon_linkedin = (ImageView) v.findViewById(R.id.iv_icon_linkedin);
		iv_icon_twitter = (ImageView) v.findViewById(R.id.iv_icon_twitter);
		iv_icon_facebook = (ImageView) v.findViewById(R.id.iv_icon_facebook);
		iv_icon_linkedin.setVisibility(View.GONE);
		iv_icon_twitter.setVisibility(View.GONE);
		iv_icon_facebook.setVisibility(View.GONE);
		// The row is shown when any link is non-blank, and each icon appears only for its own
		// link. The event's social-links setting below can still hide the whole row.
		if (!UtilClass.isNullOrBlank(attendee.twitter) || !UtilClass.isNullOrBlank(attendee.linkedIn)
				|| !UtilClass.isNullOrBlank(attendee.facebook)) {
			attendee_social_container.setVisibility(View.VISIBLE);
		}
		if (!UtilClass.isNullOrBlank(attendee.linkedIn)) {
			iv_icon_linkedin.setVisibility(View.VISIBLE);
			attendee_social_container.setVisibility(View.VISIBLE);
		}
		if (!UtilClass.isNullOrBlank(attendee.twitter)) {
			iv_icon_twitter.setVisibility(View.VISIBLE);
			attendee_social_container.setVisibility(View.VISIBLE);
		}
		if (!UtilClass.isNullOrBlank(attendee.facebook)) {
			iv_icon_facebook.setVisibility(View.VISIBLE);
			attendee_social_container.setVisibility(View.VISIBLE);
		}

		// hide the social links row when social links are disabled for the event
		if (((MainHome_Activity) m_activity).util.currentevents.mEventSetting.isSocialLinksEnabled
				.equalsIgnoreCase("FALSE")) {
			attendee_social_container.setVisibility(View.GONE);
		}

		iv_icon_linkedin.setOnClickListener(this);
		iv_icon_twitter.setOnClickListener(this);
		iv_icon_facebook.setOnClickListener(this);

		// The tab buttons and their back views come in body and header copies. setTab and onClick
		// recolour them and switch which back view is visible.
		btnDate = (TextView) v.findViewById(R.id.btnDate);
		btnDate.setOnClickListener(this);
		btnDateBackView = v.findViewById(R.id.btnDateBackView);

		btnDate_header = (TextView) v.findViewById(R.id.btnDate_header);
		btnDate_header.setOnClickListener(this);
		btnDateBackView_header = v.findViewById(R.id.btnDateBackView_header);

		btnCategory = (TextView) v.findViewById(R.id.btnCategory);
		btnCategory.setOnClickListener(this);
		btnCatBackView = v.findViewById(R.id.btnCatBackView);

		btnCategory_header = (TextView) v.findViewById(R.id.btnCategory_header);
		btnCategory_header.setOnClickListener(this);
		btnCatBackView_header = v.findViewById(R.id.btnCatBackView_header);

		// Profile images come from the database first. UtilClass.userImages is a static list that
		// the image viewer also reads. It is refilled here in database order, so profileImageIndex
		// points into it.
		List<ProfileImage> dbUserImages = activity.databaseHandler.getImagesForAttendeeByID(attendee.attendeeID,
				((MainHome_Activity) m_activity).util.currentevents.eventID);
		String keyword = "";

		if (dbUserImages != null && !dbUserImages.isEmpty()) {
			prflImgUrl = "";
			UtilClass.userImages.clear();
			for (int i = 0; i < dbUserImages.size(); i++) {
				ProfileImage image = dbUserImages.get(i);
				String imgPath = image.ImageUrl;
				UtilClass.userImages.add(imgPath);
				// When several images carry IsDefault "1", the loop keeps overwriting, so the last
				// one wins. Example: defaults at indexes 1 and 3 leave profileImageIndex at 3.
				if (image.IsDefault.equalsIgnoreCase("1")) {
					prflImgUrl = image.ImageUrl;
					profileImageIndex = i;
				}
			}
			// With no default image, the first image is used if its URL is not blank. Otherwise
			// prflImgUrl stays empty and the initials badge is used later.
			if (UtilClass.isNullOrBlank(prflImgUrl)) {
				ProfileImage profileImage = dbUserImages.get(0);
				if (profileImage != null) {
					if (!UtilClass.isNullOrBlank(profileImage.ImageUrl)) {
						prflImgUrl = profileImage.ImageUrl;
						profileImageIndex = 0;
					}
				}
			}
		} else {
			// Without database images, the attendee's own attendeeImage becomes the only list
			// entry. When that is blank too, the shared list is left as it was and prflImgUrl
			// stays empty.
			prflImgUrl = "";
			if (attendee != null && !UtilClass.isNullOrBlank(attendee.attendeeImage)) {
				UtilClass.userImages.clear();
				prflImgUrl = attendee.attendeeImage;

				UtilClass.userImages.add(prflImgUrl);
				profileImageIndex = 0;
			}
		}

		// The initials badge gets the event's icon background colour. The large corner radius
		// rounds it as far as the view's size allows. The same drawable instance is set on both
		// badges.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(270f);
		drawable.setColor(activity.util.currentevents.Branding.getIconback());
		txt_noimg.setBackground(drawable);
		txt_noimg.setVisibility(View.GONE);
		txt_noimg_header.setBackground(drawable);
		txt_noimg_header.setVisibility(View.GONE);

		if (attendee != null) {
			// The name format setting decides the order: "1" gives last name then first name, "2"
			// first then last. Example: firstName F and lastName L show "L F" under "1" and "F L"
			// under "2". Any other value leaves the name empty and the badge text unset.
			String sessionColName = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName(
					"Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) m_activity).util.currentevents.eventID);
			String name = "";
			if (sessionColName.equalsIgnoreCase("1")) {
				name = attendee.lastName + " " + attendee.firstName;
				txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
				txt_noimg_header.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
			} else if (sessionColName.equalsIgnoreCase("2")) {
				name = attendee.firstName + " " + attendee.lastName;
				txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
				txt_noimg_header.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
			}

			tv_attende_name.setText(name);
			tv_attende_name_header.setText(name);

			// HTML is stripped from the designation before display. The company is shown as
			// stored.
			if (!UtilClass.isNullOrBlank(attendee.designation)) {
				tv_attende_desig.setText(UtilClass.removeHTML(attendee.designation));
				tv_attende_desig.setVisibility(View.VISIBLE);
				tv_attende_desig_header.setText(UtilClass.removeHTML(attendee.designation));
				tv_attende_desig_header.setVisibility(View.VISIBLE);
			}
			if (!UtilClass.isNullOrBlank(attendee.company)) {
				tv_attende_company.setText(attendee.company);
				tv_attende_company.setVisibility(View.VISIBLE);
				tv_attende_company_header.setText(attendee.company);
				tv_attende_company_header.setVisibility(View.VISIBLE);
			}
			if (!UtilClass.isNullOrBlank(attendee.designation) && !UtilClass.isNullOrBlank(attendee.company)) {
				comma.setVisibility(View.GONE);
				comma_header.setVisibility(View.GONE);
			}
			// The profile HTML is auto-linked and loaded with no base URL. A blank profile keeps
			// its container hidden.
			if (!UtilClass.isNullOrBlank(attendee.profile)) {
				attendee_profile_container.setVisibility(View.VISIBLE);
				tv_attende_description.loadDataWithBaseURL(null, UtilClass.addAutoLink(attendee.profile), "text/html",
						"utf-8", null);
			}

			// The attendee's own opt-out wins: isEmailDisabled "true" hides both email rows.
			// Otherwise the event's isShowEmailEnabled must be true and the attendee must have an
			// email for the rows to show and become clickable. When the email is blank, the rows
			// keep their layout visibility and get no listener.
			if ((attendee.isEmailDisabled.trim().equalsIgnoreCase("true"))) {
				attendee_email_container.setVisibility(View.GONE);
				iv_icon_email.setAlpha(100);
				attendee_email_container_header.setVisibility(View.GONE);
				iv_icon_email_header.setAlpha(100);
			}
			else {
				if (util.currentevents.mEventSetting.isShowEmailEnabled.equalsIgnoreCase("true")) {
					if (!UtilClass.isNullOrBlank(attendee.email)) {
						attendee_email_container.setVisibility(View.VISIBLE);
						iv_icon_email.setAlpha(255);
						attendee_email_container.setOnClickListener(this);

						attendee_email_container_header.setVisibility(View.VISIBLE);
						iv_icon_email_header.setAlpha(255);
						attendee_email_container_header.setOnClickListener(this);

					}
				} else {
					attendee_email_container.setVisibility(View.GONE);
					iv_icon_email.setAlpha(100);

					attendee_email_container_header.setVisibility(View.GONE);
					iv_icon_email_header.setAlpha(100);

				}
			}

			// With a phone number, the rows are opaque and clickable. Without one they are dimmed
			// and their listener is removed, so a row the event setting later shows cannot start a
			// call.
			if (!UtilClass.isNullOrBlank(attendee.phone)) {
				attendee_phone_container.setVisibility(View.VISIBLE);
				iv_icon_phone.setAlpha(255);
				attendee_phone_container.setOnClickListener(this);

				attendee_phone_container_header.setVisibility(View.VISIBLE);
				iv_icon_phone_header.setAlpha(255);
				attendee_phone_container_header.setOnClickListener(this);
			} else {
				attendee_phone_container.setVisibility(View.VISIBLE);
				iv_icon_phone.setAlpha(100);
				attendee_phone_container.setOnClickListener(null);

				attendee_phone_container_header.setVisibility(View.VISIBLE);
				iv_icon_phone_header.setAlpha(100);
				attendee_phone_container_header.setOnClickListener(null);

			}
			// The event phone setting has the final say over the visibility of both rows.
			attendee_phone_container.setVisibility(View.GONE);
			attendee_phone_container_header.setVisibility(View.GONE);
			if (util.currentevents.mEventSetting.isShowPhoneNumberEnabled.equalsIgnoreCase("TRUE")) {

				attendee_phone_container.setVisibility(View.VISIBLE);
				attendee_phone_container_header.setVisibility(View.VISIBLE);

			}

			// Gen_Setting_Show_Attendee_Logo must be TRUE for any picture. With a URL the image is
			// loaded; with no URL the initials badge is shown. When the setting is blank or not
			// TRUE, both the picture and the badge are hidden.
			String enableDisableLogo = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName(
					"Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) m_activity).util.currentevents.eventID);
			if (!UtilClass.isNullOrBlank(enableDisableLogo)) {
				if (enableDisableLogo.equalsIgnoreCase("TRUE")) {

					if (prflImgUrl != null && prflImgUrl.trim().length() > 0) {

						// The callbacks swap the spinner, picture and badge: the spinner shows
						// while loading, success shows the picture, and failure falls back to the
						// initials badge.
						imageLoader.displayImage(prflImgUrl, iv_attendeimage, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
								iv_attendeimage.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								iv_attendeimage.setVisibility(View.GONE);
								txt_noimg.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								iv_attendeimage.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view, int current, int total) {
								// Percent from the bytes read so far; float division keeps
								// fractions, e.g. 512 of 2048 gives 25. A total of 0 gives a
								// non-finite float instead of an arithmetic exception.
								spinner.setProgress(Math.round(100.0f * current / total));
							}
						});

						// Tapping the picture opens UsersProfileImageViewFragment at
						// profileImageIndex within UtilClass.userImages. IMAGEPATH is the full
						// path util builds from attendeeImage, or the raw value when that is
						// blank. The viewer opens only when attendeeImage itself is not blank,
						// even if database images exist.
						iv_attendeimage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								MyApplication.setGATracking(m_activity, "Attendee", attendee.attendeeName,"View Image",null);
								String imgPath = ((MainHome_Activity) m_activity).util
										.getfullImagePath(attendee.attendeeImage);
								if (!UtilClass.isNullOrBlank(imgPath)) {
									bundle.putString("IMAGEPATH", imgPath);
								} else {
									bundle.putString("IMAGEPATH",attendee.attendeeImage);
								}
								if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
									UsersProfileImageViewFragment mImageViewFragment = new UsersProfileImageViewFragment();
									bundle.putInt("currentIndex", profileImageIndex);
									mImageViewFragment.setArguments(bundle);
									// On tablets the whole back stack is cleared and the viewer is
									// shown in the details pane. On phones it is pushed on top of
									// this fragment.
									if (((MainHome_Activity) m_activity).util.isTablet) {

										((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null,
												FragmentManager.POP_BACK_STACK_INCLUSIVE);
										((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
												(MainHome_Activity) m_activity, mImageViewFragment,
												"mUsersProfileImageViewFragment", true, true);

									} else {
										((MainHome_Activity) m_activity).util
												.startFragment(AttendesDetail_Fragment.this, mImageViewFragment,
														"mUsersProfileImageViewFragment", true);
									}

								}
							}
						});
					}else {
						// A TRUE setting with no image URL shows the initials badge in place of
						// the picture.
						iv_attendeimage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
					}
				} else {
					iv_attendeimage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.GONE);
				}
			} else {
				iv_attendeimage.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.GONE);
			}

			// The same logo setting is read again and applied to the header copy of the picture,
			// with the same three outcomes as the body copy.
			enableDisableLogo = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName(
					"Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) m_activity).util.currentevents.eventID);
			if (!UtilClass.isNullOrBlank(enableDisableLogo)) {
				if (enableDisableLogo.equalsIgnoreCase("TRUE")) {
					if (prflImgUrl != null && prflImgUrl.trim().length() > 0) {

						imageLoader.displayImage(prflImgUrl, iv_attendeimage_header, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										spinner_header.setVisibility(View.VISIBLE);
										iv_attendeimage_header.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										spinner_header.setVisibility(View.GONE);
										iv_attendeimage_header.setVisibility(View.GONE);
										txt_noimg_header.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										spinner_header.setVisibility(View.GONE);
										iv_attendeimage_header.setVisibility(View.VISIBLE);
									}
								}, new ImageLoadingProgressListener() {
									@Override
									public void onProgressUpdate(String imageUri, View view, int current, int total) {
										spinner_header.setProgress(Math.round(100.0f * current / total));
									}
								});

						iv_attendeimage_header.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								String imgPath = ((MainHome_Activity) m_activity).util
										.getfullImagePath(attendee.attendeeImage);
								if (!UtilClass.isNullOrBlank(imgPath)) {
									bundle.putString("IMAGEPATH", imgPath);
								} else {
									bundle.putString("IMAGEPATH",attendee.attendeeImage);
								}
								if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
									UsersProfileImageViewFragment mImageViewFragment = new UsersProfileImageViewFragment();
									bundle.putInt("currentIndex", profileImageIndex);
									mImageViewFragment.setArguments(bundle);
									if (((MainHome_Activity) m_activity).util.isTablet) {

										((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null,
												FragmentManager.POP_BACK_STACK_INCLUSIVE);
										((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
												(MainHome_Activity) m_activity, mImageViewFragment,
												"mUsersProfileImageViewFragment", true, true);

									} else {
										((MainHome_Activity) m_activity).util
												.startFragment(AttendesDetail_Fragment.this, mImageViewFragment,
														"mUsersProfileImageViewFragment", true);
									}

								}
							}
						});
					}else {
						iv_attendeimage_header.setVisibility(View.GONE);
						txt_noimg_header.setVisibility(View.VISIBLE);
					}
				} else {
					iv_attendeimage_header.setVisibility(View.GONE);
					txt_noimg_header.setVisibility(View.GONE);
				}
			} else {
				iv_attendeimage_header.setVisibility(View.GONE);
				txt_noimg_header.setVisibility(View.GONE);
			}

			activity.databaseHandler.open();
			String attendeeBookmarkDataStr = activity.databaseHandler.getBookmarkByEntityID(
					activity.util.currentevents.eventID, "5", activity.util.user.userID);
			if (attendeeBookmarkDataStr != null && attendeeBookmarkDataStr.trim().length() > 0) {

				String[] attendeeBookmarkArr = attendeeBookmarkDataStr.split(",");
				for (String string : attendeeBookmarkArr) {
					if (string.equalsIgnoreCase(attendee.attendeeID)) {
						break;
					}
				}
			}

		}
		sendmessageContainer = (LinearLayout) v.findViewById(R.id.ll_sendmessage_cont);
		iv_icon_sendmessage = (ImageView) v.findViewById(R.id.iv_icon_sendmessage);
		sendmessageContainer_header = (LinearLayout) v.findViewById(R.id.ll_sendmessage_cont_header);
		iv_icon_sendmessage_header = (ImageView) v.findViewById(R.id.iv_icon_sendmessage_header);

		// Messaging is enabled only when isMessageDisabled is "false" and menu 14 is available.
		// Otherwise both rows stay visible but are dimmed and have no listener.
		if (attendee.isMessageDisabled.trim().equalsIgnoreCase("false")
				&& activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID,
						String.valueOf(14))) {

			sendmessageContainer.setVisibility(View.VISIBLE);
			sendmessageContainer.setOnClickListener(this);
			iv_icon_sendmessage.setAlpha(255);

			sendmessageContainer_header.setVisibility(View.VISIBLE);
			sendmessageContainer_header.setOnClickListener(this);
			iv_icon_sendmessage_header.setAlpha(255);

		} else {
			sendmessageContainer.setVisibility(View.VISIBLE);
			sendmessageContainer.setOnClickListener(null);
			iv_icon_sendmessage.setAlpha(100);

			sendmessageContainer_header.setVisibility(View.VISIBLE);
			sendmessageContainer_header.setOnClickListener(null);
			iv_icon_sendmessage_header.setAlpha(100);
		}

		// The attendee is recognised from their profile, as the recognition section of a profile
		// offers, while the event has its Recognition menu.
		View giveRecognition = v.findViewById(R.id.tv_giveFeedback);
		giveRecognition.setVisibility(activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID,
				String.valueOf(60)) ? View.VISIBLE : View.GONE);
		giveRecognition.setOnClickListener(this);

		// Arguments are read once into the bundle field. FROM_MAtching supplies a keyword for the
		// matching list, and tabSeleted picks the starting tab and sets isAnotherTab. When the
		// field was already set, a bundle carrying FROM_MAtching does not apply tabSeleted.
		if (bundle == null) {
			bundle = getArguments();
			if (bundle != null && bundle.containsKey("FROM_MAtching")) {
				if (bundle.getString("FROM_MAtching") != null
						&& bundle.getString("FROM_MAtching").length() > 0) {
					keyword = bundle.getString("FROM_MAtching");
				}
				if (bundle != null && bundle.containsKey("tabSeleted")) {
					isAnotherTab = true;
					selectedTab = bundle.getInt("tabSeleted");
				}
			} else {
				if (bundle != null && bundle.containsKey("tabSeleted")) {
					isAnotherTab = true;
					selectedTab = bundle.getInt("tabSeleted");
				}
			}
		} else {
			if (bundle != null && bundle.containsKey("FROM_MAtching")) {
				if (bundle.getString("FROM_MAtching") != null
						&& bundle.getString("FROM_MAtching").length() > 0) {
					keyword = bundle.getString("FROM_MAtching");
				}
			} else {
				if (bundle != null && bundle.containsKey("tabSeleted")) {
					isAnotherTab = true;
					selectedTab = bundle.getInt("tabSeleted");
				}
			}
		}

		// A handle from DataBaseHandler.getInstance is opened for the meeting, keyword and count
		// queries. It is closed once the counts have been read.
		databaseHandler = DataBaseHandler.getInstance(m_activity);
		databaseHandler.open();

		meetingConfigurationAttendee = databaseHandler.getMeetingConfigurationAttendee(util.currentevents.eventID);

		View headerMacthing = LayoutInflater.from(m_activity).inflate(R.layout.match_making_item_composer_header,
				lstattendView, false);
		headerMacthing.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

		// With a keyword from the arguments, the categories come from matcheKeyWords; otherwise
		// they come from the attendee's own keywords. Both paths feed the same adapter type.
		if (keyword.length() > 0) {
			MatchMakingCatAdapter adapter = new MatchMakingCatAdapter(this,
					databaseHandler.getMatchedAllAttendeeCatWithHeader(activity.util.currentevents.eventID,
							matcheKeyWords(keyword)), null);

			lstattendView.setAdapter(adapter);

		} else {
			// Here the attendee's ID is passed in both ID positions. matcheKeyWords passes the
			// user's ID and the keyword instead.
			ArrayList<MatchingAttendees> myKeys = databaseHandler.getMySelfForKeywords(
					activity.util.currentevents.eventID, attendee.attendeeID, attendee.attendeeID);
			if (myKeys.size() > 0) {

				// Splits on commas and trims the spaces around them, so "AI , Cloud,IoT" becomes
				// [AI, Cloud, IoT]. Only the first returned row is used.
				keys = new ArrayList<String>(Arrays.asList(myKeys.get(0).keywords.split("\\s*,\\s*")));

			} else {
				keys = new ArrayList<String>();
			}

			MatchMakingCatAdapter adapter = new MatchMakingCatAdapter(this,
					databaseHandler.getMatchedAllAttendeeCatWithHeader(activity.util.currentevents.eventID, keys), null);
			lstattendView.setAdapter(adapter);

		}

		// The leaders, post count and photo count are read while the database is open.
		// getUserScore later works on leaderList in memory.
		leaderList = databaseHandler.getAllGameLeader(util.currentevents.eventID);
		social_count = String.valueOf(databaseHandler.getAllSocialWallPostbyUserId(attendee.attendeeID,
				util.currentevents.eventID));
		photo_count = String.valueOf(databaseHandler.getAllPhotobyUserId(attendee.attendeeID,
				util.currentevents.eventID));
		databaseHandler.close();

		tv_leaderboard_point.setText(getUserScore());
		tv_socialwall_point.setText(social_count);
		tv_photowall_point.setText(photo_count);

		tv_leaderboard_point_header.setText(getUserScore());
		tv_socialwall_point_header.setText(social_count);
		tv_photowall_point_header.setText(photo_count);

		// Unit labels are singular only for exactly "1"; "0" and every other value take the
		// plural, e.g. "0 POINTS" and "1 POINT".
		if (tv_leaderboard_point.getText().toString().equals("1")) {
			tv_point.setText("POINT");
			tv_point_header.setText("POINT");

		} else {
			tv_point.setText("POINTS");
			tv_point_header.setText("POINTS");
		}
		if (tv_socialwall_point.getText().toString().equals("1")) {
			tv_post.setText("POST");
			tv_post_header.setText("POST");

		} else {
			tv_post.setText("POSTS");
			tv_post_header.setText("POSTS");
		}
		if (tv_photowall_point.getText().toString().equals("1")) {
			tv_photo.setText("PHOTO");
			tv_photo_header.setText("PHOTO");
		} else {
			tv_photo.setText("PHOTOS");
			tv_photo_header.setText("PHOTOS");
		}

		// A tapped keyword category opens MatcheAttendesList_Fragment with that category's
		// Keyword. Only a non-null MatchCategoryCollection at position - 1 does anything.
		lstattendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (position > -1) {
					isAnotherTab = true;
					MatchCategoryCollection mact = (MatchCategoryCollection) lstattendView.getAdapter()
							.getItem(position - 1);
					if (mact != null) {
						System.out.println("----------MatchCategoryCollection:-----" + mact.toString() + " position "
								+ position);
						MatcheAttendesList_Fragment attendeelist = new MatcheAttendesList_Fragment();
						Bundle bundle = new Bundle();
						bundle.putString("Keyword", mact.Keyword);

						// On tablets the bundle with the keyword is set as the fragment's
						// arguments. The tablet call receives nulls.
						if (util.isTablet) {

							attendeelist.setArguments(bundle);
							util.startTabletListFragmentAdd((MainHome_Activity) m_activity, attendeelist,
									"matched_attendelist_Fragment", false, null, null);
						} else {
							activity.util.startFragment(AttendesDetail_Fragment.this, attendeelist,
									"MatcheAttendesList_Fragment", bundle);

						}
					}

				}

			}
		});
		// The meeting rows depend on the config. Without AttendeeLabIcon they are hidden. With
		// one, the activation end is parsed with the pattern dd/MM/yyyy hh:mm a and compared with
		// now: before the end, the rows show fully opaque; after it, only the icons are dimmed and
		// visibility is left as it was. A null config leaves the rows as laid out.
		if (meetingConfigurationAttendee != null) {
			if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {
				currentDateTime = System.currentTimeMillis();
				attendeeEndDt = UtilClass.convertDateIntoMiliSec((meetingConfigurationAttendee.ActivationEndDate + " "
						+ meetingConfigurationAttendee.ActivationEndTime), "dd/MM/yyyy hh:mm a");
				if (attendeeEndDt > currentDateTime) {
					ll_meeting.setVisibility(View.VISIBLE);
					icon_meeting.setAlpha(255);
					ll_meeting_header.setVisibility(View.VISIBLE);
					icon_meeting_header.setAlpha(255);
				} else {
					icon_meeting.setAlpha(100);
					icon_meeting_header.setAlpha(100);
				}
			}else{
				ll_meeting.setVisibility(View.GONE);
				ll_meeting_header.setVisibility(View.GONE);
			}
		}
		// The listeners are attached whatever the config says; the meeting cases in onClick decide
		// what a tap does.
		ll_meeting.setOnClickListener(this);
		ll_meeting_header.setOnClickListener(this);
		branding(v);
		// Records a user action with code "12" for this attendee through util.
		activity.util.registerUserAction(activity, "12", attendee.attendeeID);

		// Sets both bookmark icons, so it must run after they were looked up above.
		initialize();

		MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Attendees Info-General");
		if (isAnotherTab) {
			setTab(selectedTab);
		} else {
			// Without a requested tab, the screen always opens on the profile tab.
			selectedTab = 1;
			setTab(selectedTab);
		}

		return v;
	}

	/**
	 * Returns the TotalScore of the first leader whose UserID equals the attendee's ID, ignoring
	 * case. Null entries are skipped, and "0" is returned when the list is empty, missing or has
	 * no match.
	 */
	private String getUserScore() {
		if (leaderList != null && !leaderList.isEmpty()) {
			for (GameLeader gl : leaderList) {
				if (gl != null && gl.UserID.equalsIgnoreCase(attendee.attendeeID)) {
					return gl.TotalScore;
				}
			}
		}
		return "0";
	}

	/**
	 * Index into UtilClass.userImages of the picture shown, passed to the image viewer as
	 * currentIndex.
	 */
	private int profileImageIndex = 0;
	ImageLoader imageLoader;

	DisplayImageOptions options;

	/**
	 * Returns the keywords shared by the first two rows from getMySelfForKeywords, in the first
	 * row's order. Fewer than two rows, or blank keywords in either row, gives an empty list.
	 * Matching is exact and case-sensitive, and a keyword repeated in the first row is added each
	 * time. Example: row 0 "AI, Cloud, IoT" and row 1 "cloud, IoT" give [IoT].
	 */
	private ArrayList<String> matcheKeyWords(String keyword) {
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<MatchingAttendees> matchKey = databaseHandler.getMySelfForKeywords(
				activity.util.currentevents.eventID, activity.util.currentevents.userId, keyword);
		if (matchKey != null && matchKey.size() >= 2) {
			ArrayList<String> attKewWords = null;
			ArrayList<String> mykeyWords = null;

			if (!UtilClass.isNullOrBlank(matchKey.get(0).keywords)) {
				attKewWords = new ArrayList<String>(Arrays.asList(matchKey.get(0).keywords.split("\\s*,\\s*")));
			}
			if (!UtilClass.isNullOrBlank(matchKey.get(1).keywords)) {
				mykeyWords = new ArrayList<String>(Arrays.asList(matchKey.get(1).keywords.split("\\s*,\\s*")));
			}
			if (attKewWords != null) {
				for (String s : attKewWords) {
					if (mykeyWords != null && mykeyWords.contains(s)) {
						keys.add(s);
					}
				}

			}

		}
		return keys;
	}

	/**
	 * Tab 1 shows the profile scroll view and include and hides the list; tab 2 does the reverse.
	 * Both buttons of each copy take the header bar colour, and only the visible back view differs
	 * between tabs. Any index other than 1 or 2 changes nothing.
	 */
	void setTab(int tabIndex) {

		if (tabIndex == 1) {
			sv_attende_detailcont.setVisibility(View.VISIBLE);
			lstattendView.setVisibility(View.GONE);
			include_attendee_profile_new.setVisibility(View.VISIBLE);
			btnDate.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCatBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView.setVisibility(View.GONE);
			btnCatBackView.setVisibility(View.VISIBLE);

			btnDate_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCatBackView_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView_header.setVisibility(View.GONE);
			btnCatBackView_header.setVisibility(View.VISIBLE);

		} else if (tabIndex == 2) {
			sv_attende_detailcont.setVisibility(View.GONE);
			lstattendView.setVisibility(View.VISIBLE);
			include_attendee_profile_new.setVisibility(View.GONE);
			btnDate.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView.setVisibility(View.VISIBLE);
			btnCatBackView.setVisibility(View.GONE);

			btnDate_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView_header.setVisibility(View.VISIBLE);
			btnCatBackView_header.setVisibility(View.GONE);

		}
	}

	/**
	 * Opens the activity's database and checks whether the current user has an entity type "5"
	 * bookmark for this attendee. It sets both icons to selected or normal and closes the database
	 * again. It is called from onCreateView, onDataUpdated and doUpdateScreen.
	 */
	void initialize() {
		activity.databaseHandler.open();
		if (activity.databaseHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID, "5",
				activity.util.user.userID, attendee.attendeeID)) {
			iv_bkmrk.setImageResource(R.drawable.bookmark_slct);
			iv_bkmrk_header.setImageResource(R.drawable.bookmark_slct);

		} else {
			iv_bkmrk.setImageResource(R.drawable.bookmark_n);
			iv_bkmrk_header.setImageResource(R.drawable.bookmark_n);

		}

		activity.databaseHandler.close();

	}

	/**
	 * Dispatches by view id. Body and header twins mostly act alike, but several pairs start
	 * different screens on tablets. Ids with no case do nothing.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle;
		String accessToken = null;
		switch (v.getId()) {

		// On tablets the AttendeeID bundle becomes the arguments of a details-pane fragment. On
		// phones it is handed to startFragment with the fragment.
		case R.id.tv_giveFeedback:
			bundle = new Bundle();
			bundle.putString("AttendeeID", attendee.attendeeID);
			Fragment recognition = new RecognitionSubmitFragment();
			if (activity.util.isTablet) {
				recognition.setArguments(bundle);
				activity.util.startTabletDetailsFragment(activity, recognition, "RecognitionSubmitFragment", true, true);
			} else {
				activity.util.startFragment(this, recognition, "RecognitionSubmitFragment", bundle);
			}
			break;

		// Opens a chooser for ACTION_SEND with the attendee's trimmed address and an empty subject
		// and body. When no app can handle it, a toast is shown.
		case R.id.attendee_email_container:
			try {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { attendee.email.trim() });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(m_activity, R.string.no_email_client, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.attendee_email_container_header:
			try {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { attendee.email.trim() });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(m_activity, R.string.no_email_client, Toast.LENGTH_SHORT).show();
			}
			break;

		// Both phone rows call makeCall. They only carry this listener when the attendee has a
		// phone number.
		case R.id.attendee_phone_container:
			makeCall();
			break;
		case R.id.attendee_phone_container_header:
			makeCall();
			break;

		// Switches to tab 1 only when it is not already shown, so repeated taps do not send the
		// screen name again. The view changes match setTab(1).
		case R.id.btnDate_header:
			if (selectedTab != 1) {
				selectedTab = 1;
				sv_attende_detailcont.setVisibility(View.VISIBLE);
				lstattendView.setVisibility(View.GONE);
				include_attendee_profile_new.setVisibility(View.VISIBLE);

				btnDate.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnCategory.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnCatBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnDateBackView.setVisibility(View.GONE);
				btnCatBackView.setVisibility(View.VISIBLE);

				btnDate_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnCategory_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnCatBackView_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnDateBackView_header.setVisibility(View.GONE);
				btnCatBackView_header.setVisibility(View.VISIBLE);

				MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Attendees Info-General");
			}
			break;

		// Switches to tab 2 under the same guard and tracks the Tags screen.
		case R.id.btnCategory:
			if (selectedTab != 2) {
				selectedTab = 2;
				sv_attende_detailcont.setVisibility(View.GONE);
				lstattendView.setVisibility(View.VISIBLE);
				include_attendee_profile_new.setVisibility(View.GONE);

				btnDate.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnCategory.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

				btnDateBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnDateBackView.setVisibility(View.VISIBLE);
				btnCatBackView.setVisibility(View.GONE);

				btnDate_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnCategory_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnDateBackView_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
				btnDateBackView_header.setVisibility(View.VISIBLE);
				btnCatBackView_header.setVisibility(View.GONE);

				MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Attendees Info-Tags");
			}
			break;

		// Interest toggle through BookmarkTask. The label text decides the direction: when it
		// reads the remove title, the remove request runs and the case breaks early; otherwise the
		// add request runs. Both send userID, attendeeID, eventID and "1".
		case R.id.ll_addtomyinterest:
			if (attendee != null) {
				// accessToken stays null unless a user with a non-blank userID is present.
				if (activity.util.user != null && activity.util.user.userID.trim().length() > 0) {
					accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				if (txt_addtomyinterest.getText().toString()
						.equalsIgnoreCase(getResources().getString(R.string.sessioninfo_icon_removefrommyinterest_title))) {
					// Results arriving after the fragment is detached are ignored. A statusCode of
					// 0 or less counts as success: the returned userKeys (empty if null) are
					// stored as the bookmark list, and the label and icon flip. A positive or
					// blank code shows the server message if there is one. parseInt throws
					// NumberFormatException on a non-numeric code.
					new BookmarkTask(m_activity, accessToken, new CompleteTask() {

						@Override
						public void completeTask(Object data) {
							if (isAdded() && data instanceof ParseBookmark) {
								ParseBookmark parseBookmark = (ParseBookmark) data;
								if (!UtilClass.isNullOrBlank(parseBookmark.statusCode)) {
									if (Integer.parseInt(parseBookmark.statusCode) <= 0) {
										try {
											activity.databaseHandler.open();
											String userKeys = parseBookmark.userKeys == null ? "" : parseBookmark.userKeys;
											activity.databaseHandler.insertBookmark(activity.util.currentevents.eventID,
													"5", userKeys, activity.util.user.userID);
											txt_addtomyinterest.setText(getResources()
													.getString(R.string.sessioninfo_icon_addtomyinterest_title));
											iv_icon_addtomyinterest.setImageResource(R.drawable.add_to_my_interest);
											Toast.makeText(m_activity, R.string.remove_interest, Toast.LENGTH_SHORT).show();
										} catch (SQLException e) {
											e.printStackTrace();
										} finally {
											if (activity.databaseHandler != null) {
												activity.databaseHandler.close();
											}
											// Because this sits in finally, on tablets the list
											// pane is told to refresh after a removal whether or
											// not the database write succeeded.
											if (interactListener != null && util.isTablet) {
												interactListener.doListAction(AttendesDetail_Fragment.this);
											}
										}
									} else if (parseBookmark.message != null && parseBookmark.message.trim().length() > 0) {
										Toast.makeText(m_activity, parseBookmark.message, Toast.LENGTH_SHORT).show();
									}
								} else if (parseBookmark.message != null && parseBookmark.message.trim().length() > 0) {
									Toast.makeText(m_activity, parseBookmark.message, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}).execute(new String[] { activity.util.user.userID, attendee.attendeeID,
							activity.util.currentevents.eventID, "1" });
					break;
				}
				new BookmarkTask(m_activity, accessToken, new CompleteTask() {

					@Override
					public void completeTask(Object data) {
						if (isAdded() && data instanceof ParseBookmark) {
							ParseBookmark parseBookmark = (ParseBookmark) data;
							if (!UtilClass.isNullOrBlank(parseBookmark.statusCode)) {
								if (Integer.parseInt(parseBookmark.statusCode) <= 0) {
									try {
										activity.databaseHandler.open();
										String userKeys = parseBookmark.userKeys == null ? "" : parseBookmark.userKeys;
										activity.databaseHandler.insertBookmark(activity.util.currentevents.eventID,
												"5", userKeys, activity.util.user.userID);
										// Only the add path also stores the attendee record
										// locally.
										activity.databaseHandler.insertAttendee(attendee);
										txt_addtomyinterest.setText(getResources()
												.getString(R.string.sessioninfo_icon_removefrommyinterest_title));
										iv_icon_addtomyinterest.setImageResource(R.drawable.remove_from_my_interest);
										Toast.makeText(m_activity, R.string.add_interest, Toast.LENGTH_SHORT).show();
									} catch (SQLException e) {
										e.printStackTrace();
									} finally {
										if (activity.databaseHandler != null) {
											activity.databaseHandler.close();
										}
									}
								} else if (parseBookmark.message != null && parseBookmark.message.trim().length() > 0) {
									Toast.makeText(m_activity, parseBookmark.message, Toast.LENGTH_SHORT).show();
								}
							} else if (parseBookmark.message != null && parseBookmark.message.trim().length() > 0) {
								Toast.makeText(m_activity, parseBookmark.message, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}).execute(new String[] { activity.util.user.userID, attendee.attendeeID,
						activity.util.currentevents.eventID, "1" });
			}
			break;

		case R.id.ll_meeting:
			// meetingConfigurationAttendee is only loaded in onCreateView. When it is null the
			// meeting screen is opened; otherwise IsNewMeeting is assumed to be set.
			if (meetingConfigurationAttendee != null && meetingConfigurationAttendee.IsNewMeeting.equalsIgnoreCase("TRUE")) {
				// Empties the shared meeting date list so the date chooser starts with no dates.
				UtilClass.mMeetingDateList.clear();
				bundle = new Bundle();
				bundle.putString("TYPE", "Attendee");
				// Before the activation end, the date chooser opens with TYPE Attendee. After it,
				// or when both times stayed 0, only a toast appears.
				if (attendeeEndDt > currentDateTime) {
					MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
					activity.util.startFragment(this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
				} else
					Toast.makeText(m_activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
			} else {
				// On tablets the back stack is cleared and Meeting_Fragment is shown in the
				// details pane; on phones it is pushed.
				Meeting_Fragment obj = new Meeting_Fragment();
				if (((MainHome_Activity) m_activity).util.isTablet) {
					((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
							(MainHome_Activity) m_activity, obj, "meeting_Fragment", true, true);
				} else {
					activity.util.startFragment(this, obj, "meeting_Fragment");
				}
			}
			// This tracking event is sent on every tap, whichever screen was opened.
			MyApplication.setGATracking(m_activity, "Meeting", "Meeting", "Setup", null);
			break;
		case R.id.ll_meeting_header:
			if (meetingConfigurationAttendee != null && meetingConfigurationAttendee.IsNewMeeting.equalsIgnoreCase("TRUE")) {
				UtilClass.mMeetingDateList.clear();
				// Unlike the body row, the header row also clears util.tempPrevMeeting before
				// starting.
				activity.util.tempPrevMeeting = null;
				bundle = new Bundle();
				bundle.putString("TYPE", "Attendee");
				if (attendeeEndDt > currentDateTime) {
					MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
					activity.util.startFragment(this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
				} else
					Toast.makeText(m_activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
			} else {
				Meeting_Fragment obj = new Meeting_Fragment();
				if (((MainHome_Activity) m_activity).util.isTablet) {
					((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
							(MainHome_Activity) m_activity, obj, "meeting_Fragment", true, true);
				} else {
					activity.util.startFragment(this, obj, "meeting_Fragment");
				}
			}
			MyApplication.setGATracking(m_activity, "Meeting", "Meeting", "Setup", null);
			break;

		case R.id.ll_addtomycontact:
			// Both contact permissions must be confirmed, write first and then read. When either
			// check returns false nothing more happens here; onRequestPermissionsResult continues
			// when a grant for these request codes comes back.
			if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),AttendesDetail_Fragment.this, android.Manifest.permission.WRITE_CONTACTS,
					PERMISSION_INT_WRITE_CONTACT, getString(R.string.permission_required),
					getString(R.string.permission_write_contact_msg))) {
				if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),AttendesDetail_Fragment.this,
						android.Manifest.permission.READ_CONTACTS, PERMISSION_INT_READ_CONTACT, getString(R.string.permission_required),
						getString(R.string.permission_read_contact_msg))) {
					addToContact();
				}
			}
			break;
		case R.id.ll_addtomycontact_header:
			if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),AttendesDetail_Fragment.this, android.Manifest.permission.WRITE_CONTACTS,
					PERMISSION_INT_WRITE_CONTACT, getString(R.string.permission_required),
					getString(R.string.permission_write_contact_msg))) {
				if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),AttendesDetail_Fragment.this,
						android.Manifest.permission.READ_CONTACTS, PERMISSION_INT_READ_CONTACT, getString(R.string.permission_required),
						getString(R.string.permission_read_contact_msg))) {
					addToContact();
				}
			}
			break;

		case R.id.btn_home:
			// Toggles the activity's side menu.
			activity.toggle();
			break;

		case R.id.iv_bkmrk_header:
			bookmark();
			break;

		case R.id.iv_icon_linkedin:
			String linkedinURL = attendee.linkedIn.trim();
			if (!UtilClass.isNullOrBlank(linkedinURL)
					&& (linkedinURL.startsWith("http://") || linkedinURL.startsWith("https://"))) {
				if (UtilClass.isNetworkAvailable(m_activity)) {
					bundle = new Bundle();
					bundle.putString("URL", linkedinURL);
					bundle.putString("txt_title", "LinkedIn");
					activity.util.startFragment(AttendesDetail_Fragment.this, new WebFragment(),
							"AttendeDetail_Fragment", bundle);
				} else {
					Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(m_activity, R.string.invalid_url, Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.iv_icon_twitter:
			// Same checks as for LinkedIn, with the page titled Twitter.
			String twitterURL = attendee.twitter.trim();
			if (!UtilClass.isNullOrBlank(twitterURL)
					&& (twitterURL.startsWith("http://") || twitterURL.startsWith("https://"))) {
				if (UtilClass.isNetworkAvailable(m_activity)) {
					bundle = new Bundle();
					bundle.putString("URL", twitterURL);
					bundle.putString("txt_title", "Twitter");
					activity.util.startFragment(AttendesDetail_Fragment.this, new WebFragment(),
							"AttendeDetail_Fragment", bundle);
				} else {
					Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(m_activity, R.string.invalid_url, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.iv_icon_facebook:
			// Same checks again, with the page titled Facebook.
			String facebookURL = attendee.facebook.trim();
			if (!UtilClass.isNullOrBlank(facebookURL)
					&& (facebookURL.startsWith("http://") || facebookURL.startsWith("https://"))) {
				if (UtilClass.isNetworkAvailable(m_activity)) {
					bundle = new Bundle();
					bundle.putString("URL", facebookURL);
					bundle.putString("txt_title", "Facebook");
					activity.util.startFragment(AttendesDetail_Fragment.this, new WebFragment(),
							"AttendeDetail_Fragment", bundle);
				} else {
					Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}

			else {
				Toast.makeText(m_activity, R.string.invalid_url, Toast.LENGTH_SHORT).show();
			}
			break;

		// On tablets the body leaderboard row clears the back stack and opens the board in the
		// details pane, while the header row adds it to the list pane.
		case R.id.ll_leaderboard_count:
			Games_LeaderboardFragment mLeaderboardFragment = new Games_LeaderboardFragment();
			if (((MainHome_Activity) m_activity).util.isTablet) {
				((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
						(MainHome_Activity) m_activity, mLeaderboardFragment, "mGames_LeaderboardFragment", true,
						true);
			} else {
				activity.util.startFragment(AttendesDetail_Fragment.this, mLeaderboardFragment,
						"mGames_LeaderboardFragment");
			}

			break;

		case R.id.ll_leaderboard_count_header:
			Games_LeaderboardFragment mLeaderboardFragment1 = new Games_LeaderboardFragment();
			if (((MainHome_Activity) m_activity).util.isTablet) {
				((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity,
						mLeaderboardFragment1, "Games_LeaderboardFragment", false, null, null);
			} else {
				activity.util.startFragment(AttendesDetail_Fragment.this, mLeaderboardFragment1,
						"Games_LeaderboardFragment");
			}

			break;

		// On tablets the body social row puts Contributors_Listing_Fragment in the list pane along
		// with the wall. The header row instead clears the back stack and shows the wall alone in
		// the details pane.
		case R.id.ll_socialwall_count:
			SocialWall_Fragment mSocialWall_Fragment = new SocialWall_Fragment();
			Contributors_Listing_Fragment contributors_Listing_Fragment = new Contributors_Listing_Fragment();
			if (((MainHome_Activity) m_activity).util.isTablet) {
				((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity,
						contributors_Listing_Fragment, "contributor_Fragment", true, mSocialWall_Fragment,
						"mSocialWall_Fragment");
			} else {
				activity.util.startFragment(AttendesDetail_Fragment.this, mSocialWall_Fragment, "mSocialWall_Fragment");
			}

			break;

		case R.id.ll_socialwall_count_header:
			SocialWall_Fragment mSocialWall_Fragment1 = new SocialWall_Fragment();
			if (((MainHome_Activity) m_activity).util.isTablet) {
				((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
						(MainHome_Activity) m_activity, mSocialWall_Fragment1, "mSocialWall_Fragment",
						true, true);
			} else {
				activity.util.startFragment(AttendesDetail_Fragment.this, mSocialWall_Fragment1, "mSocialWall_Fragment");
			}

			break;

		// Both photo rows open the photo grid the same way: added to the list pane on tablets,
		// pushed on phones.
		case R.id.ll_photowall_count:

			PhotoWallGrid_Fragment mPhotoGridWallFragment = new PhotoWallGrid_Fragment();
			if (((MainHome_Activity) m_activity).util.isTablet) {
				((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity,
						mPhotoGridWallFragment, "PhotoWallGrid_Fragment", false, null, null);
			} else {
				activity.util.startFragment(AttendesDetail_Fragment.this, mPhotoGridWallFragment,
						"PhotoWallGrid_Fragment");
			}
			break;

		case R.id.ll_photowall_count_header:
			PhotoWallGrid_Fragment mPhotoGridWallFragment1 = new PhotoWallGrid_Fragment();
			if (((MainHome_Activity) m_activity).util.isTablet) {
				((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity,
						mPhotoGridWallFragment1, "PhotoWallGrid_Fragment", false, null, null);
			} else {
				activity.util.startFragment(AttendesDetail_Fragment.this, mPhotoGridWallFragment1,
						"PhotoWallGrid_Fragment");
			}
			break;

		case R.id.ll_sendmessage_cont:
			sendMessage();
			break;
		case R.id.ll_sendmessage_cont_header:
			sendMessage();
			break;

		case R.id.iv_bkmrk:
			bookmark();
			break;

		}

	}

	/**
	 * Toggles the bookmark locally first, then tells the server. The local check decides the
	 * direction. An existing bookmark is deleted and both icons turn normal; otherwise one is
	 * inserted and both turn selected, each with the zoom-out animation. Offline, a toast is shown
	 * and nothing changes.
	 */
	private void bookmark() {
		if (UtilClass.isNetworkAvailable(m_activity)) {
			String accessToken = null;
			if (activity.util.user != null && activity.util.user.userID.trim().length() > 0) {
				accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}

			if (activity.databaseHandler.getBookmarkByEntityIDInstanceID(
					activity.util.currentevents.eventID, "5", activity.util.user.userID, attendee.attendeeID)) {

				iv_bkmrk.setImageResource(R.drawable.bookmark_n);
				iv_bkmrk.startAnimation(animZoomout);

				iv_bkmrk_header.setImageResource(R.drawable.bookmark_n);
				iv_bkmrk_header.startAnimation(animZoomout);

				activity.databaseHandler.deleteBookmark(activity.util.currentevents.eventID, "5",
						activity.util.user.userID, attendee.attendeeID);
				m_activity.getResources().getString(R.string.bookmark_message_removed);
			} else {
				iv_bkmrk.setImageResource(R.drawable.bookmark_slct);
				iv_bkmrk.startAnimation(animZoomout);

				iv_bkmrk_header.setImageResource(R.drawable.bookmark_slct);
				iv_bkmrk_header.startAnimation(animZoomout);

				activity.databaseHandler.insertBookmark(activity.util.currentevents.eventID, "5",
						attendee.attendeeID, activity.util.user.userID);

				m_activity.getResources().getString(R.string.bookmark_message_added);
			}

			// The server answer only drives tracking and messages. Code 1 logs Bookmark, code 2
			// logs Remove Bookmark, and other positive codes do nothing. A code of 0 or less, or a
			// blank code, shows the server message when it has one. Answers arriving after detach
			// are dropped.
			CompleteTask completeTask = new CompleteTask() {

				@Override
				public void completeTask(Object data) {
					if (!isAdded()) {
						return;
					}
					if (data instanceof ParseBookmarkNew) {
						ParseBookmarkNew pbn = (ParseBookmarkNew) data;
						if (!UtilClass.isNullOrBlank(pbn.statusCode)) {
							// parseInt throws NumberFormatException if the code is not a whole
							// number.
							int statusCode = Integer.parseInt(pbn.statusCode);

							if (statusCode > 0) {
								try{
									if (statusCode == 1) {
										MyApplication.setGATracking(m_activity, "Attendee", attendee.attendeeName, "Bookmark", null);
									} else if (statusCode == 2) {
										MyApplication.setGATracking(m_activity, "Attendee", attendee.attendeeName,"Remove Bookmark", null);
									}
								}catch(SQLException e){
									e.printStackTrace();
								}finally{

									if(databaseHandler != null){
										databaseHandler.close();
									}
								}

							} else {
								if (pbn.message != null && pbn.message.trim().length() > 0) {
									Toast.makeText(m_activity, pbn.message, Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							if (pbn.message != null && pbn.message.trim().length() > 0) {
								Toast.makeText(m_activity, pbn.message, Toast.LENGTH_SHORT).show();
							}
						}
					}

				}
			};

			// Parameters are passed in the order eventID, userID, attendeeID, then entity type
			// "5".
			BookmarkNew_Task bookmarkTask = new BookmarkNew_Task(m_activity, accessToken, completeTask);
			bookmarkTask.execute(new String[] { activity.util.currentevents.eventID, activity.util.user.userID,
					attendee.attendeeID, "5" });

		} else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens MessageDetail_Fragment for this attendee. The ID, name, image, lastUpdatedDate and
	 * designation are passed as Sender* arguments and the company as Company. Tablets show it in
	 * the details pane, phones push it.
	 */
	private void sendMessage() {

		MyApplication.setGATracking(m_activity, "Attendee", attendee.attendeeName, "Messaged", null);
		if (attendee != null) {

			MessageDetail_Fragment messageDetail_Fragment = new MessageDetail_Fragment();
			Bundle bundle = new Bundle();
			bundle.putString("SenderID", attendee.attendeeID);
			bundle.putString("SenderName", attendee.attendeeName);
			bundle.putString("SenderImage", attendee.attendeeImage);
			bundle.putString("DateTime", attendee.lastUpdatedDate);
			bundle.putString("SenderType", attendee.designation);
			bundle.putString("Company", attendee.company);
			messageDetail_Fragment.setArguments(bundle);

			MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Message Details");
			if (activity.util.isTablet) {
				activity.util.startTabletDetailsFragment(activity, messageDetail_Fragment, "MsgDetail_Fragment", true,
						true);
			} else {
				activity.util
						.startFragment(AttendesDetail_Fragment.this, messageDetail_Fragment, "MsgDetail_Fragment");
			}
		}

	}

	protected void makeCall() {
		MyApplication.setGATracking(m_activity, "Attendee", attendee.attendeeName, "Call", null);

		// ACTION_CALL dials straight away and needs the CALL_PHONE permission. A missing dialer
		// app or a missing permission shows a toast instead.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// The number is the attendee's phone appended to tel: as stored, and the intent is flagged
		// to start in a new task.
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		callIntent.setData(Uri.parse("tel:" + attendee.phone));
		try {
			startActivity(callIntent);
		} catch (ActivityNotFoundException | SecurityException ex) {
			Toast.makeText(m_activity, R.string.call_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checks the two event settings against the attendee's data, then creates a device contact
	 * with the name, title and company, plus only the phone and email the settings allow. A failed
	 * rule check shows failed_add_contact and stops.
	 */
	private void addToContact() {
		MyApplication.setGATracking(m_activity, "Attendee", attendee.attendeeName, "Add To Contact", null);
		// Both settings FALSE means nothing may be shared, so nothing is added. A setting of TRUE
		// requires that field to be present. Values other than TRUE or FALSE pass both checks and
		// leave that field empty. Example: email TRUE, phone FALSE and a blank email give the
		// failure toast; with an email present, a contact with only the email is created.
		if (activity.databaseHandler.getSettingValuebyName("Gen_Setting_AddTocontacts_UserEmail",
				util.currentevents.eventID).equalsIgnoreCase("FALSE")
				&& activity.databaseHandler.getSettingValuebyName("Gen_Setting_AddTocontacts_UserPhone",
						util.currentevents.eventID).equalsIgnoreCase("FALSE")) {
			Toast.makeText(m_activity, R.string.failed_add_contact, Toast.LENGTH_LONG).show();
			return;
		} else {
			if (activity.databaseHandler.getSettingValuebyName("Gen_Setting_AddTocontacts_UserEmail",
					util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
				if (attendee != null && UtilClass.isNullOrBlank(attendee.email)) {
					Toast.makeText(m_activity, R.string.failed_add_contact, Toast.LENGTH_LONG).show();
					return;
				}
			}

			if (activity.databaseHandler.getSettingValuebyName("Gen_Setting_AddTocontacts_UserPhone",
					util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
				if (attendee != null && UtilClass.isNullOrBlank(attendee.phone)) {
					Toast.makeText(m_activity, R.string.failed_add_contact, Toast.LENGTH_LONG).show();
					return;
				}
			}

		}

		String DisplayName = attendee.attendeeName;
		String TITLE = attendee.designation;
		String COMPANY = attendee.company;
		String PHONE = "";
		String EMAIL = "";
		if (activity.databaseHandler.getSettingValuebyName("Gen_Setting_AddTocontacts_UserPhone",
				util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
			PHONE = attendee.phone;
		}

		if (activity.databaseHandler.getSettingValuebyName("Gen_Setting_AddTocontacts_UserEmail",
				util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
			EMAIL = attendee.email;
		}

		// No web address is ever passed, so the contact's URL is always empty.
		String WEB_URL = "";
		System.out.println("DisplayName ::" + DisplayName + "TITLE::" + TITLE + "COMPANY::" + COMPANY + "ADDRESS::"
				+ "PHONE::" + PHONE + "EMAIL:::" + EMAIL + " url: " + WEB_URL);

		// When util.checkContactExists reports a match for this phone and email, contact_exist is
		// shown instead. The success toast appears only when createNewContact returns true.
		if (!activity.util.checkContactExists(m_activity, PHONE, EMAIL)) {
			if (activity.util.createNewContact(m_activity, DisplayName, PHONE, EMAIL, COMPANY, TITLE, WEB_URL)) {
				MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Contact Added Successfully");
				Toast.makeText(m_activity, R.string.add_contact, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(m_activity, R.string.contact_exist, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Colours the activity's include_header bar with the event's top bar colour.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout relativeLayout = (RelativeLayout) m_activity.findViewById(R.id.include_header);
		relativeLayout.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
	}

	/**
	 * After detach, sets Fragment's private mChildFragmentManager field to null through
	 * reflection. If the Fragment class in use has no such field, or it cannot be set, detaching
	 * ends in a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// reset the child fragment manager through reflection once detached
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Public entry point that refreshes the bookmark icons, the same as onDataUpdated.
	 */
	public void doUpdateScreen() {
		initialize();

	}

	/**
	 * Each grant triggers the check for the other permission, so whichever prompt is answered last
	 * leads to addToContact once its check returns true. A denial, or an empty result array from a
	 * cancelled request, ends the flow.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_INT_WRITE_CONTACT) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),AttendesDetail_Fragment.this, android.Manifest.permission.READ_CONTACTS,
						PERMISSION_INT_READ_CONTACT, getString(R.string.permission_required),
						getString(R.string.permission_read_contact_msg))) {
					addToContact();
				}
			}
		} else if (requestCode == PERMISSION_INT_READ_CONTACT) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(),AttendesDetail_Fragment.this, android.Manifest.permission.WRITE_CONTACTS,
						PERMISSION_INT_WRITE_CONTACT, getString(R.string.permission_required),
						getString(R.string.permission_write_contact_msg))) {
					addToContact();
				}
			}
		}
	}
}
