/*
 * Shows the detail screen for one exhibitor, read from the local database by the id in the
 * fragment arguments. onCreateView loads the Exhibitor, fills the logo, booth, address, contact,
 * description and featured-info views, and then, once the record is confirmed again, runs
 * initDataBase, initData, generateActionIcons, createResourceList, getPhotoExhibitor,
 * createAttenddMeetingList and branding in that order. initDataBase must run before
 * generateActionIcons and createAttenddMeetingList, because it fills mIconAppSettings and
 * meetingAttendeeList, which both read. Bookmarks for the exhibitor and for each resource live in
 * local bookmark rows and are also sent to the server through BookmarkNew_Task. The screen
 * navigates through the host MainHome_Activity and its util, taking a tablet or a phone path at
 * each jump.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.ListDetailsInteractListener;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.ExhibitorTags;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.ListSerializableClass;
import ws.e2m.main.util.UtilClass;

/**
 * Serves as the click listener for every view registered with `this`, supplies branding() for
 * ChangeBrand, and refreshes the bookmark icons through onDataUpdated for UpdateDataListener.
 */
public class Exhibitor_Sponsor_Details_Fragment_new extends Fragment implements OnClickListener, ChangeBrand, UpdateDataListener {

	/**
	 * Holds one inflated row per resource or resource category, built by createResourceList;
	 * exhibitor_resources_container is the section wrapped around it, shown only when at least one
	 * row exists.
	 */
	LinearLayout exhib_resource_list_view;
	LinearLayout exhibitor_resources_container;
	/**
	 * Holds one inflated row per meeting attendee, built by createAttenddMeetingList;
	 * exhibitor_attendeemeeting_container is the section around it and stays hidden when no
	 * attendee is found.
	 */
	LinearLayout exhib_attenddmeeting_list_view;
	LinearLayout exhibitor_attendeemeeting_container;
	/**
	 * The fragment reads event, user, tablet and branding state both through this instance and
	 * through the host activity's util field, so both must hold the same current event for the
	 * screen to be consistent.
	 */
	UtilClass util = UtilClass.getInstance();
	LinearLayout ll_contacts;
	LinearLayout ll_visit_booth, ll_visit_website;
	LinearLayout ll_website, ll_exhibitorDetails, ll_action_icon, ll_action_icon_2;
	LinearLayout ll_spnsr_bkmrk, ll_productContainer, ll_categoryContainer;
	LinearLayout full_body;
	RelativeLayout rl_body;
	LinearLayout ll_resource, ll_contactContainer, ll_email, ll_phone, ll_website_container, ll_exhibitorfeatureinfo;
	LinearLayout ll_addressContainer;
	TextView tv_exhibitor_booth;
	TextView tv_address1, tv_website, tv_city_state_zip, tv_fname_lname, tv_phone, tv_email;
	TextView tv_email_label, tv_phone_label;
	WebView tv_exhibitor_description;
	TextView tv_exhibitor_category;
	TextView tv_exhibitor_company;
	TextView tv_exhibitor_product;
	TextView tv_exhibitor_tag;
	TextView tv_country;
	TextView tv_taplink;
	TextView tv_webview;
	/**
	 * Buttons of the resource dialog built in showDialoguploadImage; they are null until that
	 * method runs.
	 */
	public Button view_prsntn, share_prsntn, cancel_btn;
	TextView tv_resources_list_view_title;
	TextView tv_session_contact_title;
	TextView tv_session_desc_title;
	TextView tv_sesssion_add_title;
	TextView tv_general;
	private SVGImageView iv_icon;
	TextView tv_icon;
	TextView txt_addtomyinterest;
	TextView txt_topHeading;
	private ImageView iv_bookmark;
	private ImageView iv_bkmrk;
	ImageView iv_exhibitorimage;
	TextView tv_resource, tv_contacts, tv_website_, tv_featureinfo_title;
	ImageView iv_contacts, iv_website, iv_icon_addtomyinterest, iv_icon_resource;
	WebView wv_featureinfo_description;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	String imageUrl;
	private Animation animZoomout;
	public Dialog mDialog;
	TextView tv_bkmrk;
	/**
	 * The resource behind the row tapped last in the resource list; the dialog buttons in
	 * showDialoguploadImage act on it.
	 */
	Resource selectedResource;
	ViewPager pager;
	LinearLayout linearLayout;
	ScrollView sv_spk_detailcont;
	private RelativeLayout rl_title_container;
	/**
	 * Absolute image URLs parsed from exhibitor.UploadedImages in onCreateView; it stays null when
	 * the exhibitor has no uploaded images, and getPhotoExhibitor then leaves the pager without an
	 * adapter.
	 */
	private String pix[];
	private MainHome_Activity mActivity;
	/**
	 * True when the arguments carry DynamicFlrBoothExh=true; in that case the booth row is hidden
	 * and the booth taps neither open a floor map nor show a toast.
	 */
	boolean cameFrom_DynamicFlrBoothExh = false;
	/**
	 * Summary Resource objects, one per category with mapped resources, built by
	 * createResourceList and placed before the uncategorized resources in resourcelist.
	 */
	private ArrayList<Resource> cat_list;
	private ArrayList<ResourceCategory> no_cat_res_list;
	ArrayList<LayoutChild> multipleLayoutChild;
	Activity m_activity;
	public AppPreferences pref = null;
	/**
	 * Event id copied from the host util in onCreateView before the exhibitor is loaded; every
	 * booth and floor-map lookup in the click handlers uses it.
	 */
	String currentEventID = "";
	/**
	 * Exhibitor id from the arguments; createResourceList, the resource category rows and the
	 * bookmark-id match also use it.
	 */
	String exhibitorID = "";
	Activity activity;
	Exhibitor exhibitor;
	private ArrayList<ExhibitorTags> exhibitorTags;
	private ArrayList<Resource> resourcelist = new ArrayList<Resource>();
	ExhibitorLocationFragment mapFragment;
	Context context;
	/**
	 * Every layout child row for the exhibitor entity, cached by getAllData; getCategory searches
	 * it to turn the ids in exhibitorType into names.
	 */
	ArrayList<LayoutChild> layoutChildObjList;
	DataBaseHandler dbHandler;
	ArrayList<Resource> no_res_list;
	private boolean isFullView = false;
	/**
	 * Comma-joined attendee ids built by initDataBase from exhibitor.meetingAttendeeList; null
	 * means no attendees, which keeps the "61" action icon dimmed and the attendee section empty.
	 */
	String meetingAttendeeList = null;
	ImageView homebtn;
	/**
	 * The host activity cast in onAttach; after a bookmark change on a tablet it gets doListAction
	 * so the list pane can refresh.
	 */
	ListDetailsInteractListener interactListener;
	File file;
	/**
	 * Settings rows that define the action icons, in the order the database returns them;
	 * generateActionIcons puts the first row into the fixed ll_action_icon slot and inflates a
	 * row_action_icon_2 view for each later one.
	 */
	private ArrayList<AppSettings> mIconAppSettings;
	/**
	 * Settings rows whose names, when not blank, replace the section titles in initData; each one
	 * is null when its row is absent.
	 */
	private AppSettings mContactDetailSettings;
	private AppSettings mAddrerssSettings;
	private AppSettings mDescriptionSettings;
	private AppSettings mResource;
	private AppSettings mFeatureInfoSettings;
	/**
	 * Builds the display options shared by the logo and the photo pager: blank drawable for an
	 * empty or failed URI, disk and memory caching, power-of-two downsampling, RGB_565 bitmaps,
	 * EXIF rotation and a 300 ms fade-in.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		// Get singleton instance of ImageLoader
		imageLoader = ImageLoader.getInstance();
		// Initializes the Universal Image Loader singleton with a default configuration each time
		// an instance is created; the library keeps the configuration it was first given and
		// ignores later init calls.
		imageLoader
				.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) this.getActivity()));
	}
	/**
	 * Another screen reports a change through this callback, and only the bookmark icons are
	 * redrawn, through initialize.
	 */
	@Override
	public void onDataUpdated(Fragment actionTaken) {
		initialize();
	}
	/**
	 * Redraws the header and body bookmark icons from the local bookmark row for this event,
	 * entity "7", the current user and exhibitor.instanceId; dbHandler and exhibitor must already
	 * be set, which onCreateView does.
	 */
	void initialize() {

		// BookMark status
		dbHandler.open();
		if (this.dbHandler.getBookmarkByEntityIDInstanceID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, "7",
				((MainHome_Activity) getActivity()).util.user.userID, exhibitor.instanceId)) {

			iv_bookmark.setImageResource(R.drawable.bookmark_active);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
			iv_bkmrk.clearColorFilter();
			// The active icon takes the event's icon colour only when action-icon theming is
			// switched on; otherwise the drawable keeps its own colours after clearColorFilter.
			if (UtilClass.isApplyActionIconTheme) {
				iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			}

		} else {
			iv_bookmark.setImageResource(R.drawable.bookmark);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
			iv_bkmrk.clearColorFilter();
			if (UtilClass.isApplyActionIconTheme) {
				iv_bkmrk.setColorFilter(R.color.bkmrk_dselect);
			}
		}
		dbHandler.close();

	}
	/**
	 * Registers this fragment as the host's onScreenFrag and makes the host itself its
	 * newUpdateListener. A host that cannot be cast fails here with a ClassCastException whose
	 * message names the activity. getActivity() already returns the host once super.onAttach has
	 * run.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		try {
			this.interactListener = (ListDetailsInteractListener) activity;
			((MainHome_Activity) getActivity()).onScreenFrag = this;
			((MainHome_Activity) getActivity()).newUpdateListener = (UpdateDataListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ListDetailsInteractListener");
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * Hides the shared header bookmark button and turns off the sliding-menu swipe while this
	 * screen is visible; onPause turns the swipe back to full screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		iv_bookmark.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}
	@Override
	public void onStop() {
		super.onStop();
		iv_bookmark.setVisibility(View.GONE);
	}
	/**
	 * Shows again the banner (only when UtilClass.isShowBanner), the footer and the activity
	 * header, and restores full-screen menu swipe for whatever screen comes next.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (UtilClass.isShowBanner) {
			((MainHome_Activity) getActivity()).include_banner.setVisibility(View.VISIBLE);
		} else {
			((MainHome_Activity) getActivity()).include_banner.setVisibility(View.GONE);
		}
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.include_header).setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	/**
	 * Passes the address to the single ExhibitorLocationFragment created in onCreateView as the
	 * "ADDRESS" argument; a tablet adds it to the list pane, and a phone pushes it through
	 * startFragment with the same bundle.
	 */
	private void openMap(String address) {
		Bundle bundle = new Bundle();
		bundle.putString("ADDRESS", address);
		mapFragment.setArguments(bundle);
		if (util.isTablet) {
			String id = "mapFragment";
			boolean bIsTop = false;
			util.startTabletListFragmentAdd((MainHome_Activity)activity,
					mapFragment, id, bIsTop, null, null);
		} else {
			((MainHome_Activity) getActivity()).util.startFragment(this,
					mapFragment, "mapFragment", bundle);
		}
	}
	/**
	 * Inflates the layout, reads the arguments, loads the exhibitor and fills every section. If
	 * the second lookup near the end finds no exhibitor, the screen goes back after half a second
	 * instead of building the icons and lists.
	 */
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((MainHome_Activity) this.activity)
				.adjustFontScale(((MainHome_Activity) this.activity).getResources()
						.getConfiguration());
		View rootView = inflater.inflate(R.layout.exhibitor_sponsor_details_fragment_view_new,
				container, false);
		mActivity = (MainHome_Activity) getActivity();
		mapFragment = new ExhibitorLocationFragment();
		context = getActivity();
		linearLayout = (LinearLayout) rootView.findViewById(R.id.countlinear);
		tv_resources_list_view_title = (TextView) rootView
				.findViewById(R.id.resources_list_view_title);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		tv_session_contact_title = (TextView) rootView
				.findViewById(R.id.tv_session_contact_title);
		tv_session_desc_title = (TextView) rootView.findViewById(R.id.tv_session_desc_title);
		tv_sesssion_add_title = (TextView) rootView.findViewById(R.id.tv_sesssion_add_title);

		// Builds the CSS rule that fills SVG shapes with the event's iconback value as given;
		// setCSS applies it to themed SVG action icons.
		svgtheme = String.format("svg { fill:%s; } ", ((MainHome_Activity)getActivity()).util.currentevents.Branding.iconback);

		this.animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) this.getActivity(),
				R.anim.zoomout);
		this.pager = (ViewPager) rootView.findViewById(R.id.pager);
		this.sv_spk_detailcont = (ScrollView) rootView.findViewById(R.id.sv_spk_detailcont);
		this.rl_title_container = (RelativeLayout) rootView.findViewById(R.id.rl_title_container);
		this.full_body = (LinearLayout) rootView.findViewById(R.id.full_linear);
		this.txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The header caption comes from the database for entity "7" in the current event; when it
		// is null or blank the fixed text "Exhibitor Info" is used.
		String aliasName = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(7));
		if (!UtilClass.isNullOrBlank(aliasName)) {
			txt_topHeading.setText(aliasName);
		} else {
			txt_topHeading.setText("Exhibitor Info");
		}
		RelativeLayout rl_main_exhibitor_sponsor_details = (RelativeLayout) rootView
				.findViewById(R.id.rl_main_exhibitor_sponsor_details);
		((MainHome_Activity) getActivity()).setBackground(rl_main_exhibitor_sponsor_details);

		// On a tablet the fragment's own header is hidden, and branding() still colours it.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout header = (RelativeLayout) rootView.findViewById(R.id.include_header);
			header.setVisibility(View.GONE);
		}

		// Without arguments exhibitorID stays "" and the exhibitor lookup is expected to find
		// nothing, which leads to the delayed back press at the end.
		Bundle bundle = getArguments();
		if (bundle != null) {

			if (bundle.containsKey("EXHIBITORID")
					&& bundle.getString("EXHIBITORID") != null
					&& bundle.getString("EXHIBITORID").length() > 0)
				exhibitorID = bundle.getString("EXHIBITORID");

			// "ID" is read after "EXHIBITORID", so when both are non-blank "ID" wins: EXHIBITORID
			// "12" with ID "40" loads exhibitor "40".
			if (bundle.containsKey("ID") && !UtilClass.isNullOrBlank(bundle.getString("ID"))) {
				exhibitorID = bundle.getString("ID");
			}

			// Missing key means the screen was not opened from a dynamic floor booth.
			if (bundle.containsKey("DynamicFlrBoothExh"))
				cameFrom_DynamicFlrBoothExh = bundle.getBoolean("DynamicFlrBoothExh", false);
			else
				cameFrom_DynamicFlrBoothExh = false;
		}

		((LinearLayout) rootView.findViewById(R.id.ll_add_to_my_interest))
				.setOnClickListener(this);
		((LinearLayout) rootView.findViewById(R.id.ll_add_to_my_interest))
				.setVisibility(View.GONE);
		ll_action_icon = (LinearLayout) rootView.findViewById(R.id.ll_action_icon);
		ll_action_icon_2 = (LinearLayout) rootView.findViewById(R.id.ll_action_icon_2);
		iv_icon = (SVGImageView) rootView.findViewById(R.id.iv_icon);
		tv_icon = (TextView) rootView.findViewById(R.id.tv_icon);

		txt_addtomyinterest = (TextView) rootView.findViewById(R.id.txt_addtomyinterest);
		iv_icon_addtomyinterest = (ImageView) rootView.findViewById(R.id.iv_icon_addtomyinterest);
		ll_resource = (LinearLayout) rootView.findViewById(R.id.ll_resource);

		ll_contacts = (LinearLayout) rootView.findViewById(R.id.ll_contacts);

		ll_contacts.setOnClickListener(this);
		ll_website = (LinearLayout) rootView.findViewById(R.id.ll_website);
		ll_website.setOnClickListener(this);

		ll_exhibitorfeatureinfo = (LinearLayout) rootView
				.findViewById(R.id.ll_exhibitorfeatureinfo);
		tv_featureinfo_title = (TextView) rootView.findViewById(R.id.tv_featureinfo_title);
		wv_featureinfo_description = (WebView) rootView
				.findViewById(R.id.wv_featureinfo_description);

		// The sponsor bookmark row gets this fragment as listener but is hidden; the bookmark is
		// reached through the action icons.
		ll_spnsr_bkmrk = (LinearLayout) rootView.findViewById(R.id.ll_spnsr_bkmrk);
		ll_spnsr_bkmrk.setOnClickListener(this);
		ll_spnsr_bkmrk.setVisibility(View.GONE);
		iv_icon_resource = (ImageView) rootView.findViewById(R.id.iv_icon_resource);
		iv_contacts = (ImageView) rootView.findViewById(R.id.iv_contacts);
		iv_website = (ImageView) rootView.findViewById(R.id.iv_website);
		tv_resource = (TextView) rootView.findViewById(R.id.tv_resource);
		tv_contacts = (TextView) rootView.findViewById(R.id.tv_contacts);
		tv_website_ = (TextView) rootView.findViewById(R.id.tv_website_);
		ll_visit_website = (LinearLayout) rootView.findViewById(R.id.ll_visit_website);
		ll_visit_website.setOnClickListener(this);

		ll_email = (LinearLayout) rootView.findViewById(R.id.ll_email);
		ll_phone = (LinearLayout) rootView.findViewById(R.id.ll_phone);
		tv_phone_label = (TextView) rootView.findViewById(R.id.tv_phone_label);
		tv_email_label = (TextView) rootView.findViewById(R.id.tv_email_label);

		ll_visit_booth = (LinearLayout) rootView.findViewById(R.id.ll_visit_booth);
		ll_visit_booth.setOnClickListener(this);
		tv_country = (TextView) rootView.findViewById(R.id.tv_country);
		tv_country.setVisibility(View.GONE);

		// Coming from a dynamic floor booth, the visit-booth row is removed so it does not lead
		// back to the floor map.
		if (cameFrom_DynamicFlrBoothExh) {
			ll_visit_booth.setVisibility(View.GONE);
		}

		tv_exhibitor_tag = (TextView) rootView.findViewById(R.id.tv_exhibitor_tag);

		ll_contactContainer = (LinearLayout) rootView.findViewById(R.id.ll_contactContainer);

		ll_addressContainer = (LinearLayout) rootView.findViewById(R.id.ll_addressContainer);

		ll_website_container = (LinearLayout) rootView.findViewById(R.id.ll_website_container);

		rl_body = (RelativeLayout) rootView.findViewById(R.id.rl_body);

		// Tapping the body opens the exhibitor's booth on the floor map: the dynamic mapping is
		// found by instanceId, then the booth by its RoomID and FloormapID. Only when both exist
		// does ExSp_FloorMap_Fragment open, with FloorMapID, RoomID, RoomName and the booth's Left
		// and Top as Xpos and Ypos; otherwise a "not in booth" toast appears.
		rl_body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isInBooth is compared as text, ignoring case; anything other than "true" makes
				// the tap do nothing.
				if (exhibitor.isInBooth.equalsIgnoreCase("true")
						&& !cameFrom_DynamicFlrBoothExh) {
					DynamicMapping dynamicMapping = null;
					DynamicBooth boothObj = null;
					dbHandler.open();
					dynamicMapping = dbHandler.getDynamicMappingObject(
							currentEventID, "", "", "",
							exhibitor.instanceId);
					if (dynamicMapping != null) {

						boothObj = dbHandler.getDynamicBoothByID(currentEventID,
								dynamicMapping.RoomID, dynamicMapping.FloormapID);
					}
					dbHandler.close();
					if (dynamicMapping != null && boothObj != null) {
						Bundle bundle = new Bundle();
						bundle.putString("FloorMapID", boothObj.FloorMapID);
						bundle.putString("RoomID", boothObj.RoomID);
						bundle.putString("RoomName", boothObj.RoomName);
						bundle.putString("Xpos", boothObj.Left);
						bundle.putString("Ypos", boothObj.Top);
						ExSp_FloorMap_Fragment fV = new ExSp_FloorMap_Fragment();
						// On a tablet the bundle is set on the fragment before it goes to the
						// details pane; on a phone it is handed to startFragment.
						if (util.isTablet) {
							fV.setArguments(bundle);
							util.startTabletDetailsFragment((MainHome_Activity)getActivity(),
									fV,
									"exSp_FloorMap_Fragment",
									true,true);

						} else {
							util.startFragment(Exhibitor_Sponsor_Details_Fragment_new.this, fV, "exSp_FloorMap_Fragment",
									bundle);

						}
					} else {
						Toast.makeText(getActivity(),
								getActivity()
										.getString(R.string.exhibitor_sponser_not_booth),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		// A tap on the visible address opens the map screen with that text; blank text does
		// nothing.
		tv_address1 = (TextView) rootView.findViewById(R.id.tv_address1);
		tv_address1.setVisibility(View.GONE);
		tv_address1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Go to map location
				if (tv_address1.getText() != null) {
					String address = tv_address1.getText().toString();
					if (!UtilClass.isNullOrBlank(address)) {
						openMap(address);
					}
				}
			}
		});
		tv_website = (TextView) rootView.findViewById(R.id.tv_website);
		tv_website.setVisibility(View.GONE);
		tv_website.setOnClickListener(this);
		tv_city_state_zip = (TextView) rootView.findViewById(R.id.tv_city_state_zip);
		tv_city_state_zip.setVisibility(View.GONE);
		tv_fname_lname = (TextView) rootView.findViewById(R.id.tv_fname_lname);
		tv_fname_lname.setVisibility(View.GONE);
		tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_phone.setVisibility(View.GONE);
		tv_email = (TextView) rootView.findViewById(R.id.tv_email);
		tv_email.setOnClickListener(this);
		tv_email.setVisibility(View.GONE);
		this.exhibitor_resources_container = (LinearLayout) rootView
				.findViewById(R.id.exhibitor_resources_container);
		this.exhib_resource_list_view = (LinearLayout) rootView
				.findViewById(R.id.exhib_resource_list_view);
		this.exhibitor_resources_container.setVisibility(View.GONE);
		this.exhib_resource_list_view.setVisibility(View.GONE);

		this.exhibitor_attendeemeeting_container = (LinearLayout) rootView
				.findViewById(R.id.exhibitor_attendeemeeting_container);
		this.exhibitor_attendeemeeting_container.setVisibility(View.GONE);
		this.exhib_attenddmeeting_list_view = (LinearLayout) rootView
				.findViewById(R.id.exhib_attenddmeeting_list_view);
		this.exhib_attenddmeeting_list_view.setVisibility(View.GONE);

		tv_exhibitor_company = (TextView) rootView.findViewById(R.id.tv_exhibitor_company);
		tv_exhibitor_booth = (TextView) rootView.findViewById(R.id.tv_exhibitor_booth);
		tv_general = (TextView) rootView.findViewById(R.id.tv_general);
		// Must run before the category names are resolved below, since getCategory reads the list
		// that getAllData caches.
		this.getAllData();

		// Tapping the booth number needs a non-blank boothNo. More than one dynamic mapping opens
		// FloorMapBooth_Fragment, which receives exhibitorId; a single mapping, or a null or empty
		// list, falls back to the single-mapping lookup and opens ExSp_FloorMap_Fragment at the
		// booth.
		tv_exhibitor_booth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (exhibitor != null && exhibitor.boothNo != null
						&& exhibitor.boothNo.trim().length() > 0) {

					if (exhibitor.isInBooth.equalsIgnoreCase("true")
							&& !cameFrom_DynamicFlrBoothExh) {

						Bundle bundle = new Bundle();
						DynamicMapping dynamicMapping = null;
						DynamicBooth boothObj = null;
						dbHandler.open();
						ArrayList<DynamicMapping> dynamicmapAry = dbHandler
								.getDynamicMapping(
										currentEventID, "", "", "",
										exhibitor.instanceId);
						// With two mappings for the exhibitor, for example, size() is 2 and the
						// booth list opens; with one it goes to the else branch.
						if (dynamicmapAry != null && !dynamicmapAry.isEmpty()) {
							if (dynamicmapAry.size() > 1) {
								bundle = new Bundle();
								bundle.putString("exhibitorId",
										exhibitor.instanceId);
								FloorMapBooth_Fragment fM = new FloorMapBooth_Fragment();
								if (util.isTablet) {
									fM.setArguments(bundle);
									util.startTabletDetailsFragment(
											(MainHome_Activity)getActivity(), fM,
											"mFloorMapBooth_Fragment", true,true);

								} else {
									util.startFragment(
											Exhibitor_Sponsor_Details_Fragment_new.this,
											fM, "mFloorMapBooth_Fragment", bundle);
								}
							} else {
								dynamicMapping = dbHandler
										.getDynamicMappingObject(
												currentEventID,
												"", "", "",
												exhibitor.instanceId);
								if (dynamicMapping != null) {
									boothObj = dbHandler.getDynamicBoothByID(
											currentEventID,
											dynamicMapping.RoomID,
											dynamicMapping.FloormapID);
								}
								dbHandler.close();
								if (dynamicMapping != null && boothObj != null) {
									bundle = new Bundle();
									bundle.putString("FloorMapID",
											boothObj.FloorMapID);
									bundle.putString("RoomID", boothObj.RoomID);
									bundle.putString("RoomName",
											boothObj.RoomName);
									bundle.putString("Xpos", boothObj.Left);
									bundle.putString("Ypos", boothObj.Top);
									ExSp_FloorMap_Fragment fV = new ExSp_FloorMap_Fragment();
									if (util.isTablet) {
										fV.setArguments(bundle);
										util.startTabletDetailsFragment(
												(MainHome_Activity)getActivity(),
												fV,
												"exSp_FloorMap_Fragment",
												true,true);

									} else {
										util.startFragment(
												Exhibitor_Sponsor_Details_Fragment_new.this,
												fV,
												"exSp_FloorMap_Fragment", bundle);

									}
								} else {
									Toast.makeText(
											getActivity(),
											getActivity()
													.getString(R.string.exhibitor_sponser_not_booth),
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							dynamicMapping = dbHandler.getDynamicMappingObject(
									currentEventID, "", "", "",
									exhibitor.instanceId);
							if (dynamicMapping != null) {
								boothObj = dbHandler.getDynamicBoothByID(
										currentEventID, dynamicMapping.RoomID,
										dynamicMapping.FloormapID);
							}
							dbHandler.close();
							if (dynamicMapping != null && boothObj != null) {
								bundle = new Bundle();
								bundle.putString("FloorMapID",
										boothObj.FloorMapID);
								bundle.putString("RoomID", boothObj.RoomID);
								bundle.putString("RoomName", boothObj.RoomName);
								bundle.putString("Xpos", boothObj.Left);
								bundle.putString("Ypos", boothObj.Top);
								ExSp_FloorMap_Fragment fV = new ExSp_FloorMap_Fragment();
								if (util.isTablet) {
									fV.setArguments(bundle);
									util.startTabletDetailsFragment(
											(MainHome_Activity)getActivity(), fV,
											"exSp_FloorMap_Fragment", true,true);

								} else {
									util.startFragment(
											Exhibitor_Sponsor_Details_Fragment_new.this,
											fV, "exSp_FloorMap_Fragment",
											bundle);

								}
							} else {
								Toast.makeText(
										getActivity(),
										getActivity()
												.getString(R.string.exhibitor_sponser_not_booth),
										Toast.LENGTH_SHORT).show();
							}
						}
					} else if (!cameFrom_DynamicFlrBoothExh) {
						Toast.makeText(
								getActivity(),
								getActivity().getString(
										R.string.exhibitor_sponser_not_booth),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		this.ll_productContainer = (LinearLayout) rootView.findViewById(R.id.ll_productContainer);
		tv_exhibitor_product = (TextView) rootView.findViewById(R.id.tv_exhibitor_product);

		this.ll_categoryContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_categoryContainer);
		tv_exhibitor_category = (TextView) rootView.findViewById(R.id.tv_exhibitor_category);

		ll_exhibitorDetails = (LinearLayout) rootView.findViewById(R.id.ll_exhibitorDetails);
		tv_exhibitor_description = (WebView) rootView
				.findViewById(R.id.tv_exhibitor_description);

		// Routes links tapped in the description HTML: http and https open the in-app browser
		// dialog, mailto builds an email intent from the parsed To, Subject, Body and Cc, tel
		// opens the dialer (ACTION_DIAL needs no call permission), and any other scheme returns
		// false so the WebView loads it itself.
		tv_exhibitor_description.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null
						&& (url.startsWith("http://") || url.startsWith("https://"))) {
					((MainHome_Activity) getActivity()).util.showBrowserDialog(
							((MainHome_Activity) getActivity()), url);
					return true;
				}
				else if (url.startsWith("mailto:")) {
					// When the fragment is detached there is no activity to start the email from,
					// so the link is left to the WebView by returning false.
					Activity act = getActivity();
					if (act != null) {
						MailTo mt = MailTo.parse(url);
						Intent sendEmail = ((MainHome_Activity) getActivity()).util
								.newEmailIntent(act, mt.getTo(),
										mt.getSubject(), mt.getBody(), mt.getCc());
						// A device without an email app only logs the ActivityNotFoundException;
						// the user sees nothing.
						try {
							act.startActivity(sendEmail);
						} catch (ActivityNotFoundException e) {
							Log.e("Exhibitor_Sponsor_Details_Fragment_new", "No email app available", e);
						}
						view.reload();
						return true;
					} else {
						return false;
					}
				} else if (url.startsWith("tel:")) {
					Intent callIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(callIntent);
					return true;
				} else {
					return false;
				}
			}
		});

		// A transparent background lets the layout background show through the HTML, and
		// LAYER_TYPE_NONE drops any hardware or software layer for this WebView.
		tv_exhibitor_description.setBackgroundColor(0);
		tv_exhibitor_description.setLayerType(WebView.LAYER_TYPE_NONE, null);

		// Sets utf-8 as the WebView's default text encoding.
		tv_exhibitor_description.getSettings()
				.setDefaultTextEncodingName("utf-8");

		iv_exhibitorimage = (ImageView) rootView.findViewById(R.id.iv_exhibitorimage);
		tv_taplink = (TextView) rootView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) rootView.findViewById(R.id.tv_webview);

		// btn_right belongs to the activity header, not to this layout; the fragment sets its
		// image and listener but keeps it hidden here, in onResume and in onStop.
		iv_bookmark = (ImageView) getActivity().findViewById(R.id.btn_right);
		iv_bookmark.setImageResource(R.drawable.bookmark);
		iv_bookmark.setVisibility(View.GONE);
		iv_bookmark.setOnClickListener(this);

		iv_bkmrk = (ImageView) rootView.findViewById(R.id.iv_bkmrk);
		iv_bkmrk.setVisibility(View.VISIBLE);
		iv_bkmrk.setOnClickListener(this);
		tv_bkmrk = (TextView) rootView.findViewById(R.id.tv_bkmrk);

		// Layout children of the exhibitor's type; it is filled only when exhibitorType is
		// non-empty, and later supplies the category and product texts.
		ArrayList<LayoutChild> layoutChildList = null;
		this.dbHandler = DataBaseHandler.getInstance(getActivity());
		this.currentEventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		// A SQLException during the load is swallowed, exhibitor keeps whatever was set, and the
		// finally block always closes the handler.
		try {
			this.dbHandler.open();
			this.exhibitor = this.dbHandler.getExhibitorByID(
					util.currentevents.eventID, this.exhibitorID);

			if (this.exhibitor != null) {
				if (this.exhibitor.exhibitorType != null
						&& this.exhibitor.exhibitorType.length() > 0)
					layoutChildList = this.dbHandler.getLayoutChild(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"7", this.exhibitor.exhibitorType, "");

				// Bookmarked exhibitor ids come back as one comma-joined string; a
				// case-insensitive match with exhibitorID switches the add-to-my-interest label
				// and icon to their remove variants. Example: "3,17,42" with exhibitorID "17"
				// matches on the second item and stops the loop.
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID
								.trim().length() > 0) {
					String bookmarkArray = this.dbHandler.getBookmarkByEntityID(
							util.currentevents.eventID, "7",
							util.user.userID);
					if (bookmarkArray != null && bookmarkArray.trim().length() > 0) {
						String[] bookmarkID = bookmarkArray.split(",");
						for (String id : bookmarkID) {
							if (id.equalsIgnoreCase(exhibitorID)) {
								txt_addtomyinterest
										.setText(getResources()
												.getString(
														R.string.sessioninfo_icon_removefrommyinterest_title));
								iv_icon_addtomyinterest
										.setImageResource(R.drawable.remove_from_my_interest);
								break;
							}
						}

					}
				}

			}
		} catch (SQLException e) {
		} finally {
			if (this.dbHandler != null)
				this.dbHandler.close();
		}

		// Records the exhibitor name globally and sends the "Exhibitor Viewed" analytics event
		// before the views are filled.
		if (this.exhibitor != null) {
			UtilClass.CURRENT_EXHIBITOR_NAME = this.exhibitor.exhibitorName;
			MyApplication.setGATracking(getActivity(),
					"Exhibitor",
					this.exhibitor.exhibitorName,
					"Exhibitor Viewed",
					null);

			tv_exhibitor_company.setText(exhibitor.exhibitorName);
			ProgressBar spinner = (ProgressBar) rootView.findViewById(R.id.loading);
			if (this.exhibitor.logo != null
					&& this.exhibitor.logo.trim().length() > 0) {
				// The spinner shows while the logo loads and hides on success or failure, and the
				// image view is shown either way. Progress is a percentage: 512 of 2048 bytes
				// gives round(25.0) = 25.
				imageLoader.displayImage(this.exhibitor.logo,
						this.iv_exhibitorimage, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								iv_exhibitorimage.setVisibility(View.GONE);
							}
							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								iv_exhibitorimage.setVisibility(View.VISIBLE);
							}
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								iv_exhibitorimage.setVisibility(View.VISIBLE);

							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								spinner.setProgress(Math.round(100.0f * current
										/ total));
							}
						});
			} else {
				// Without a logo URL the blank drawable is shown directly, without the image
				// loader.
				iv_exhibitorimage.setVisibility(View.VISIBLE);
				iv_exhibitorimage.setImageResource(R.drawable.blank);
			}
			// The booth label prefix comes from a settings row found by getSettingsByType with the
			// codes shown; if the row is missing "Booth # " is used. Example: boothNo "A12" with a
			// row named "Stand" reads "Stand A12".
			if (this.exhibitor.boothNo != null
					&& this.exhibitor.boothNo.trim().length() > 0) {

				AppSettings apps = this.dbHandler.getSettingsByType(util.currentevents.eventID,
						"7", "0", "75", "1");
				if (apps != null) {
					tv_exhibitor_booth.setText(apps.name + " "
							+ this.exhibitor.boothNo);
				} else {
					tv_exhibitor_booth.setText("Booth # "
							+ this.exhibitor.boothNo);
				}
			}

			// The featured-info section starts hidden and appears only for non-blank FeaturedInfo;
			// its HTML is loaded further down, after this link routing is set up.
			ll_exhibitorfeatureinfo.setVisibility(View.GONE);
			if (!UtilClass.isNullOrBlank(this.exhibitor.FeaturedInfo)) {
				ll_exhibitorfeatureinfo.setVisibility(View.VISIBLE);

				wv_featureinfo_description = (WebView) rootView
						.findViewById(R.id.wv_featureinfo_description);
				// Same link routing as the description WebView: http/https to the browser dialog,
				// mailto to an email intent, tel to the dialer, and everything else left to the
				// WebView.
				wv_featureinfo_description.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						if (url != null
								&& (url.startsWith("http://") || url.startsWith("https://"))) {
							((MainHome_Activity) getActivity()).util.showBrowserDialog(
									((MainHome_Activity) getActivity()), url);
							return true;
						}
						else if (url.startsWith("mailto:")) {
							Activity act = getActivity();
							if (act != null) {
								MailTo mt = MailTo.parse(url);
								Intent sendEmail = ((MainHome_Activity) getActivity()).util
										.newEmailIntent(act, mt.getTo(),
												mt.getSubject(), mt.getBody(), mt.getCc());
								try {
									act.startActivity(sendEmail);
								} catch (ActivityNotFoundException e) {
									Log.e("Exhibitor_Sponsor_Details_Fragment_new", "No email app available", e);
								}
								view.reload();
								return true;
							} else {
								return false;
							}
						} else if (url.startsWith("tel:")) {
							Intent callIntent = new Intent(Intent.ACTION_DIAL,
									Uri.parse(url));
							startActivity(callIntent);
							return true;
						} else {
							return false;
						}
					}
				});

				wv_featureinfo_description.setBackgroundColor(0);
				wv_featureinfo_description.setLayerType(WebView.LAYER_TYPE_NONE, null);

				wv_featureinfo_description.getSettings()
						.setDefaultTextEncodingName("utf-8");

			}
			// exhibitorType holds comma-separated category ids, and each trimmed id is turned into
			// a name by getCategory, which skips private entries. A separator follows every name
			// whose id is not the last one. Example: "5, 9" with names "Food" and "Drinks" gives
			// "Food, Drinks".
			if (!UtilClass.isNullOrBlank(this.exhibitor.exhibitorType)) {
				String categoryname = "";
				String[] categoryArray = exhibitor.exhibitorType.split(",");
				if (categoryArray.length > 0) {
					for (int i = 0; i < categoryArray.length; i++) {
						String id = categoryArray[i].trim();
						if (!UtilClass.isNullOrBlank(id)) {
							String category = getCategory(id);
							if (!UtilClass.isNullOrBlank(category)) {
								categoryname += category;
								if (i != categoryArray.length - 1) {
									categoryname += ", ";
								}
							}
						}
					}
				} else {
					categoryname = getCategory(exhibitor.exhibitorType);
				}
				if (this.exhibitor.exhibitorType != null
						&& this.exhibitor.exhibitorType.trim().length() > 0
						&& !UtilClass.isNullOrBlank(categoryname)) {
					// The general category line keeps its layout text unless at least one name was
					// resolved.
					tv_general.setText(categoryname);
				}
			}
			// UploadedImages is logged before its null check below.
			System.out.println("exhibitor.UploadedImages  =****= "
					+ exhibitor.UploadedImages);
			if (this.exhibitor.UploadedImages != null
					&& this.exhibitor.UploadedImages.trim().length() > 0) {

				// The image field is split on the literal "||" (escaped because split takes a
				// regex). Entries that do not start with "http" get the CMS base prefix so the
				// image loader receives absolute URLs.
				this.pix = exhibitor.UploadedImages.split("\\|\\|");

				if (this.pix.length > 0) {
					this.rl_title_container.setVisibility(View.VISIBLE);
					for (int i = 0; i < this.pix.length; i++) {
						if (!UtilClass.isNullOrBlank(this.pix[i])) {
							if (!this.pix[i].startsWith("http")
									&& !this.pix[i].startsWith("https")) {
								this.pix[i] = "https://cms.example/" + this.pix[i];
							}
							System.out.println("pix  ="
									+ i
									+ "= "
									+ this.pix[i].toString());
						}
					}
				}
			} else {
				// Without uploaded images the gallery title is hidden and pix stays null, so
				// getPhotoExhibitor skips the pager.
				this.rl_title_container.setVisibility(View.GONE);
			}

			// A non-blank address shows the address container and the tappable address line that
			// opens the map.
			if (this.exhibitor.address != null
					&& this.exhibitor.address.trim().length() > 0) {
				ll_addressContainer.setVisibility(View.VISIBLE);
				tv_address1.setText(this.exhibitor.address);
				tv_address1.setVisibility(View.VISIBLE);
			}
			// The website text is filled, but its row and text view stay hidden; the visible way
			// to the website is the visit-website row set below or the website action icon.
			if (this.exhibitor.website != null
					&& this.exhibitor.website.trim().length() > 0) {
				ll_website_container.setVisibility(View.GONE);
				tv_website.setVisibility(View.GONE);
				tv_website.setText(this.exhibitor.website);
			}
			// Dims the website icon and text when there is no website: 255 and 1f with one, 130
			// and 0.45f without.
			if (this.exhibitor.website != null
					&& this.exhibitor.website.trim().length() > 0) {
				iv_website.setAlpha(255);
				tv_website.setAlpha(1f);
			} else {
				iv_website.setAlpha(130);
				tv_website.setAlpha(0.45f);
			}
			// Joins city, state and zip with ", ", skipping empty parts: city "Springfield", state
			// "" and zip "12345" give "Springfield, 12345". The line and its container appear only
			// when the result is not empty.
			String cityStateZip = "";

			if (this.exhibitor.city != null
					&& this.exhibitor.city.length() > 0)
				cityStateZip += this.exhibitor.city;

			if (this.exhibitor.state != null
					&& this.exhibitor.state.length() > 0) {
				if (cityStateZip.length() > 0)
					cityStateZip += ", ";
				cityStateZip += this.exhibitor.state;
			}

			if (this.exhibitor.zip != null
					&& this.exhibitor.zip.length() > 0) {
				if (cityStateZip.length() > 0)
					cityStateZip += ", ";
				cityStateZip += this.exhibitor.zip;
			}
			if (cityStateZip.length() > 0) {
				ll_addressContainer.setVisibility(View.VISIBLE);
				tv_city_state_zip.setText(cityStateZip);
				tv_city_state_zip.setVisibility(View.VISIBLE);
			}
			// Joins first and last name with ", ", so "First" and "Last" read "First, Last";
			// either one alone is shown without a separator.
			String contactName = "";
			if (this.exhibitor.firstName != null
					&& this.exhibitor.firstName.length() > 0)
				contactName += this.exhibitor.firstName;
			if (this.exhibitor.lastName != null
					&& this.exhibitor.lastName.length() > 0) {
				if (contactName.length() > 0)
					contactName += ", ";
				contactName += this.exhibitor.lastName;
			}
			if (contactName.length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_fname_lname.setText(contactName);
				tv_fname_lname.setVisibility(View.VISIBLE);
			}
			// Every comma-separated number becomes its own tappable, brand-coloured span. Offsets
			// run on the untrimmed text while the parts come from the trimmed one, so the spans
			// line up only when contactNo has no leading whitespace. Example: "555-0100,555-0199"
			// gives spans [0,8) and [9,17).
			if (this.exhibitor.contactNo != null
					&& this.exhibitor.contactNo.trim().length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_phone.setVisibility(View.VISIBLE);
				ll_phone.setVisibility(View.VISIBLE);

				SpannableString spannableContactNo = new SpannableString(
						this.exhibitor.contactNo);
				String[] contatcNoArray = this.exhibitor.contactNo.trim()
						.split(",");
				if (contatcNoArray != null) {
					int start = 0;
					for (final String str : contatcNoArray) {
						// The first span tap removes the view-level tv_phone listener, so later
						// taps dial only through the spans and no longer also go to onClick(View)
						// with the whole number string.
						ClickableSpan clickableSpan = new ClickableSpan() {
							public void onClick(View view) {
								tv_phone.setOnClickListener(null);
								Intent callIntent = new Intent(
										Intent.ACTION_CALL);
								callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								callIntent.setData(Uri.parse("tel:"
										+ str.trim()));
								// Without CALL_PHONE the request goes to the activity with code 10
								// and the tap ends; this fragment's onRequestPermissionsResult
								// handles only the contact codes, so the call is not placed
								// automatically after a grant.
								if (ActivityCompat.checkSelfPermission(
										activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
									ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CALL_PHONE}, 10);
									return;
								}
								try {
									startActivity(callIntent);
								} catch (android.content.ActivityNotFoundException ex) {
									Toast.makeText(
											activity,
											"yourActivity is not founded",
											Toast.LENGTH_SHORT).show();
								}
							}
						};

						spannableContactNo.setSpan(clickableSpan, start, start
								+ str.length(), 0);
						spannableContactNo
								.setSpan(
										new ForegroundColorSpan(
												((MainHome_Activity) context).util.currentevents.Branding
														.getFont()), start,
										start + str.length(), 0);
						// Skips the number and the comma after it: after "555-0100" start moves
						// from 0 to 9.
						start += str.length() + 1;
					}
				}

				// LinkMovementMethod is what lets the ClickableSpans receive taps inside the
				// TextView.
				tv_phone.setMovementMethod(LinkMovementMethod.getInstance());
				tv_phone.setText(spannableContactNo, TextView.BufferType.NORMAL);
				tv_phone.setTypeface(null, Typeface.BOLD);
				tv_phone_label.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getFont());
				tv_phone_label.setTypeface(null, Typeface.BOLD);
			}
			// Email addresses get the same per-item spans as phone numbers; each opens a chooser
			// for an ACTION_SEND with type message/rfc822 and that single trimmed address as
			// recipient.
			if (this.exhibitor.emailID != null
					&& this.exhibitor.emailID.trim().length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_email.setVisibility(View.VISIBLE);
				ll_email.setVisibility(View.VISIBLE);

				SpannableString s = new SpannableString(
						this.exhibitor.emailID);
				String[] emailArray = this.exhibitor.emailID.trim().split(",");
				if (emailArray != null) {
					int start = 0;
					for (final String str : emailArray) {
						ClickableSpan clickableSpan = new ClickableSpan() {
							public void onClick(View view) {
								tv_email.setOnClickListener(null);
								System.out.println("--------------" + str);
								Intent email = new Intent(Intent.ACTION_SEND);
								email.setType("message/rfc822");
								email.putExtra(Intent.EXTRA_EMAIL,
										new String[] { str.trim() });
								try {
									startActivity(Intent.createChooser(email,
											"Send mail..."));
								} catch (android.content.ActivityNotFoundException ex) {
									Toast.makeText(
											getActivity(),
											"There are no email clients installed.",
											Toast.LENGTH_SHORT).show();
								}
							}
						};
						s.setSpan(clickableSpan, start, start + str.length(), 0);
						s.setSpan(
								new ForegroundColorSpan(
										((MainHome_Activity) context).util.currentevents.Branding
												.getFont()), start, start
										+ str.length(), 0);
						start += str.length() + 1;
					}
				}

				tv_email.setMovementMethod(LinkMovementMethod.getInstance());
				tv_email.setText(s, TextView.BufferType.NORMAL);
				tv_email.setTypeface(null, Typeface.BOLD);
				tv_email_label.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getFont());
				tv_email_label.setTypeface(null, Typeface.BOLD);

			}
			// The product field is shown in tv_country with a "Country: " prefix.
			if (this.exhibitor.product != null
					&& this.exhibitor.product.trim().length() > 0) {
				tv_country.setVisibility(View.VISIBLE);
				tv_country.setText("Country: " + this.exhibitor.product);

			}
			// Joins the layout child values with ", " into the category text; the text is set
			// while its container is kept hidden.
			if (layoutChildList != null && !layoutChildList.isEmpty()) {
				String categoryName = "";
				for (LayoutChild lc : layoutChildList) {
					if (UtilClass.isNullOrBlank(categoryName)) {
						categoryName = lc.value;
					} else {
						categoryName += ", " + lc.value;
					}
				}
				if (categoryName.trim().length() > 0) {
					ll_categoryContainer.setVisibility(View.GONE);
					tv_exhibitor_category.setText(categoryName);
				}
			}
			// The product text is built from the same layout children as the category text, so the
			// two hold the same joined values.
			if (layoutChildList != null && !layoutChildList.isEmpty()) {
				String prodName = "";
				for (LayoutChild lc : layoutChildList) {
					if (UtilClass.isNullOrBlank(prodName)) {
						prodName = lc.value;
					} else {
						prodName += ", " + lc.value;
					}
				}
				if (prodName.trim().length() > 0) {
					tv_exhibitor_product.setText(prodName);
				}
			}
			// The HTML description loads only when a user is logged in with a non-blank userID;
			// otherwise its section keeps its layout visibility.
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0) {
				if (this.exhibitor.details != null
						&& this.exhibitor.details.trim().length() > 0) {
					ll_exhibitorDetails.setVisibility(View.VISIBLE);
					// An empty base URL and utf-8 are passed so the HTML from the database renders
					// as given; relative links in it have no base to resolve against.
					tv_exhibitor_description.loadDataWithBaseURL("",
							this.exhibitor.details, "text/html; charset=utf-8",
							"utf-8", null);
				}
			}

			if (!UtilClass.isNullOrBlank(this.exhibitor.FeaturedInfo)) {

				wv_featureinfo_description.loadDataWithBaseURL("",
							this.exhibitor.FeaturedInfo, "text/html; charset=utf-8",
							"utf-8", null);
			}

			// The visit-booth row is hidden only for an isInBooth of "false" (ignoring case); any
			// other value leaves it visible.
			if (this.exhibitor.isInBooth.equalsIgnoreCase("false")
					&& !cameFrom_DynamicFlrBoothExh) {
				ll_visit_booth.setVisibility(View.GONE);
			}

			if (this.exhibitor.website != null
					&& this.exhibitor.website.trim().length() > 0) {
				ll_visit_website.setVisibility(View.VISIBLE);
			} else {
				ll_visit_website.setVisibility(View.GONE);
			}

		}

		// The exhibitor is read a second time, and this result decides the rest: with a record,
		// the user action "13" is logged and the remaining sections are built; without one, the
		// screen backs out.
		this.dbHandler.open();
		exhibitor = this.dbHandler.getExhibitorByID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				exhibitorID);

		this.dbHandler.close();
		if (this.exhibitor != null) {
			((MainHome_Activity) getActivity()).util.registerUserAction(
					(MainHome_Activity) getActivity(), "13",
					exhibitorID);

			// Order matters: initDataBase fills the icon settings and meetingAttendeeList that
			// generateActionIcons and createAttenddMeetingList read, and branding runs last to
			// colour the views the earlier steps showed.
			initDataBase();
			initData();
			generateActionIcons();
			createResourceList();
			getPhotoExhibitor();
			createAttenddMeetingList();
			branding(rootView);
		} else {
			// Posting the back press 500 ms later lets onCreateView return its view first, so the
			// host leaves a screen that has finished being created.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					((MainHome_Activity)getActivity()).onBackPressed();
				}
			}, 500);
		}
		return rootView;
	}
	/**
	 * Loads every settings row this screen needs, using the activity's database handler. A row
	 * whose option code is "61" is kept only when the user's meeting type string contains "7";
	 * this is a substring test, so "3,7" and "17" both count. The attendee list is built only when
	 * icon rows exist.
	 */
	private void initDataBase() {
		mActivity.databaseHandler.open();
		mIconAppSettings = mActivity.databaseHandler.getAllSettingsByType(mActivity.util.currentevents.eventID,
				String.valueOf(7), "2", "true");
		if(mIconAppSettings != null && !mIconAppSettings.isEmpty()){
			String mtTypeName = mActivity.databaseHandler.getMeetingUserType(
					util.currentevents.eventID,
					util.user.userID);

			boolean showMeetingIcon = false;
			if (mtTypeName != null
					&& mtTypeName.indexOf("7") > -1) {
				showMeetingIcon = true;
			}

			// Only the first "61" row is found and removed; with none present nothing is removed.
			int MeetingIndex = -1;
			for(int i = 0;i<mIconAppSettings.size();i++){
				if(mIconAppSettings.get(i).optionCode.equalsIgnoreCase("61")){
					MeetingIndex = i;
					break;
				}
			}
			if(MeetingIndex > -1){
				if(!showMeetingIcon){
					mIconAppSettings.remove(MeetingIndex);
				}
			}
			// Rejoins the exhibitor's comma-separated attendee ids into meetingAttendeeList,
			// appending to any value already there: "a,b" gives "a,b".
			if(exhibitor.meetingAttendeeList != null && exhibitor.meetingAttendeeList.trim().length() > 0){
				String attendeeArray[] = exhibitor.meetingAttendeeList.split(",");
				if(attendeeArray != null && attendeeArray.length > 0){
					for (String id : attendeeArray) {
						if(meetingAttendeeList == null){
							meetingAttendeeList = new String(id);
						}else{
							meetingAttendeeList += "," + id;
						}
					}
				}
			}
		}
		// Each title row is looked up by its own settings code, and initData applies a name only
		// when the row exists and its name is not blank.
		mContactDetailSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID,
				String.valueOf(7), "0", "25", "1");
		mAddrerssSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID,
				String.valueOf(7), "0", "24", "1");
		mDescriptionSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID,
				String.valueOf(7), "0", "26", "1");
		mResource = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID,
				String.valueOf(7), "0", "57", "1");
		mFeatureInfoSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID,
				String.valueOf(7), "0", "82", "1");
		mActivity.databaseHandler.close();
	}
	/**
	 * Rebuilds the action icons from mIconAppSettings; the second strip is cleared first so a
	 * rebuild through doUpdateScreen does not pile up duplicates. Each later icon gets weight 1 so
	 * they share the strip's width evenly. With no settings rows both strips are hidden.
	 */
	private void generateActionIcons() {
		// generate action icon
		LayoutInflater mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				1f);
		ll_action_icon_2
				.removeAllViews();
		if(mIconAppSettings != null && !mIconAppSettings.isEmpty()){
			for(int i=0;i<mIconAppSettings.size();i++){
				if(i==0){
					final AppSettings lAppSettings = mIconAppSettings.get(0);
					// The SVG is parsed from the file path in imageUrl only when this test passes;
					// parse and file errors are ignored, and a bitmap decoded from imageBlob is
					// used when no SVG is available.
					if(!UtilClass.isNullOrBlank(lAppSettings.imageUrl) && lAppSettings.imageUrl.equalsIgnoreCase(".svg")){
						try {
							File svgFile = new File(lAppSettings.imageUrl);
							svgicon1 = SVG.getFromInputStream(new FileInputStream(svgFile));
						} catch (Exception e) {
						}
					}
					if(!UtilClass.isNullOrBlank(lAppSettings.OffsetImageURL) && lAppSettings.OffsetImageURL.equalsIgnoreCase(".svg")){
						try {
							File svgFile = new File(lAppSettings.OffsetImageURL);
							svgicon2 = SVG.getFromInputStream(new FileInputStream(svgFile));
						} catch (Exception e) {
						}
					}
					if (lAppSettings != null) {
						if(!UtilClass.isNullOrBlank(lAppSettings.imageUrl)) {
							iv_icon.setVisibility(View.VISIBLE);
							if (svgicon1 != null) {
								iv_icon.setSVG(svgicon1);
							} else {
								Bitmap iconBitmap = UtilClass.getInstance().getPhoto(lAppSettings.imageBlob);
								if (iconBitmap != null) {
									iv_icon.setImageBitmap(iconBitmap);
								}
							}
						} else {
							iv_icon.setVisibility(View.GONE);
						}
						// The bookmark option draws its icon and label from the current bookmark
						// state instead of the plain name.
						if (!UtilClass.isNullOrBlank(lAppSettings.optionCode) && lAppSettings.optionCode.equalsIgnoreCase("21")) {
							initBookmarkStatus(iv_icon, tv_icon, lAppSettings);
						} else {
							iv_icon.clearColorFilter();
							if (UtilClass.isApplyActionIconTheme) {
								iv_icon.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
							}
							if(!UtilClass.isNullOrBlank(lAppSettings.name)) {
								tv_icon.setVisibility(View.VISIBLE);
								tv_icon.setText(lAppSettings.name);
							} else {
								tv_icon.setVisibility(View.GONE);
							}
						}
						if (UtilClass.isApplyActionIconTheme) {
							tv_icon.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
									.getIconback());
						}
						// ImageView.setAlpha(int) sets the image alpha and setAlpha(float) the
						// view alpha; clickOnActionIcon compares the view alpha with 1f, so the
						// dimmed 0.45f look also disables the icon. Code "22" is enabled by a
						// contact number, "23" by a website, "61" by meeting attendees, "80" by a
						// number or email, and "81" by isInBooth "true".
						if (lAppSettings.optionCode.equalsIgnoreCase("22")) {
							iv_icon.setAlpha(130);
							iv_icon.setContentDescription("Save to contacts");
							iv_icon.setAlpha(0.45f);
							if (!UtilClass.isNullOrBlank(exhibitor.contactNo)) {
								iv_icon.setAlpha(255);
								iv_icon.setAlpha(1f);
							}
						}

						if (lAppSettings.optionCode.equalsIgnoreCase("23")) {
							iv_icon.setAlpha(130);
							iv_icon.setContentDescription("Website");
							iv_icon.setAlpha(0.45f);
							if (!UtilClass.isNullOrBlank(exhibitor.website)) {
								iv_icon.setAlpha(255);
								iv_icon.setAlpha(1f);
							}
						}

						if (lAppSettings.optionCode.equalsIgnoreCase("61")) {
							iv_icon.setAlpha(130);
							iv_icon.setContentDescription("Setup neetings");
							iv_icon.setAlpha(0.45f);
							if (!UtilClass.isNullOrBlank(meetingAttendeeList)) {
								iv_icon.setAlpha(255);
								iv_icon.setAlpha(1f);
							}
						}
						if (lAppSettings.optionCode.equalsIgnoreCase("80")) {
							iv_icon.setAlpha(130);
							iv_icon.setContentDescription("Contact Sharing");
							iv_icon.setAlpha(0.45f);
							if (!UtilClass.isNullOrBlank(exhibitor.contactNo) || !UtilClass.isNullOrBlank(exhibitor.emailID)) {
								iv_icon.setAlpha(255);
								iv_icon.setAlpha(1f);
							}
						}

						if (lAppSettings.optionCode.equalsIgnoreCase("81")) {
							iv_icon.setAlpha(130);
							iv_icon.setContentDescription("WayFinder");
							iv_icon.setAlpha(0.45f);
							if (exhibitor.isInBooth.equalsIgnoreCase("true")) {
								iv_icon.setAlpha(255);
								iv_icon.setAlpha(1f);
							}
						}
						ll_action_icon.setVisibility(View.VISIBLE);

						// The listener keeps the settings row of this slot, and every tap goes
						// through clickOnActionIcon with the fixed iv_icon and tv_icon.
						ll_action_icon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								clickOnActionIcon(lAppSettings
												.optionCode, iv_icon,
										tv_icon, lAppSettings);
							}
						});
					}
				} else {
					// Inflated without a parent, so the row's own root layout params are dropped
					// and the weighted params are set on its inner container instead.
					View generatedView = mInflater.inflate(
							R.layout.row_action_icon_2, null);
					LinearLayout ll_icon_container = (LinearLayout) generatedView
							.findViewById(R.id.ll_icon_container);
					SVGImageView iv_icon_2 = (SVGImageView) generatedView
							.findViewById(R.id.iv_icon_2);
					TextView tv_icon_2 = (TextView) generatedView
							.findViewById(R.id.tv_icon_2);

					ll_icon_container
							.setLayoutParams(params);
					AppSettings lAppSettings = mIconAppSettings.get(i);
					if(!UtilClass.isNullOrBlank(lAppSettings.imageUrl) && lAppSettings.imageUrl.equalsIgnoreCase(".svg")){
						try {
							File svgFile = new File(lAppSettings.imageUrl);
							svgicon1 = SVG.getFromInputStream(new FileInputStream(svgFile));
						} catch (Exception e) {
						}
					}
					if(!UtilClass.isNullOrBlank(lAppSettings.OffsetImageURL) && lAppSettings.OffsetImageURL.equalsIgnoreCase(".svg")){
						try {
							File svgFile = new File(lAppSettings.OffsetImageURL);
							svgicon2 = SVG.getFromInputStream(new FileInputStream(svgFile));
						} catch (Exception e) {
						}
					}
					if (lAppSettings != null) {
						if(!UtilClass.isNullOrBlank(lAppSettings.imageUrl)) {
							iv_icon_2.setVisibility(View.VISIBLE);
							if (svgicon1 != null) {
								iv_icon_2.setSVG(svgicon1);
							} else {
								Bitmap iconBitmap = UtilClass.getInstance().getPhoto(lAppSettings.imageBlob);
								if (iconBitmap != null) {
									iv_icon_2.setImageBitmap(iconBitmap);
								}
							}
						} else {
							iv_icon_2.setVisibility(View.GONE);
						}
						// Unlike the first slot, the option code is read here without a blank
						// check, so every later row needs a non-null optionCode.
						if (lAppSettings.optionCode.equalsIgnoreCase("21")) {
							initBookmarkStatus(iv_icon_2, tv_icon_2, lAppSettings);
						} else {
							iv_icon_2.clearColorFilter();
							if (UtilClass.isApplyActionIconTheme) {
								iv_icon_2.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
								// setCSS recolours the SVG fill with the event colour, alongside
								// the colour filter used for bitmaps.
								iv_icon_2.setCSS(svgtheme);
								tv_icon_2.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getIconback());
							}

							if(!UtilClass.isNullOrBlank(lAppSettings.name)) {
								tv_icon_2.setVisibility(View.VISIBLE);
								tv_icon_2.setText(lAppSettings.name);
							} else {
								tv_icon_2.setVisibility(View.GONE);
							}
						}
						if (UtilClass.isApplyActionIconTheme) {
							tv_icon_2.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
									.getIconback());
						}
						if (lAppSettings.optionCode.equalsIgnoreCase("22")) {
							iv_icon_2.setAlpha(130);
							iv_icon_2.setContentDescription("Save to contacts");
							iv_icon_2.setAlpha(0.45f);
							if (!UtilClass.isNullOrBlank(exhibitor.contactNo)) {
								iv_icon_2.setAlpha(255);
								iv_icon_2.setAlpha(1f);
							}
						}

						if (lAppSettings.optionCode.equalsIgnoreCase("23")) {
							iv_icon_2.setAlpha(130);
							iv_icon_2.setContentDescription("Website");
							iv_icon_2.setAlpha(0.45f);
							if (!UtilClass.isNullOrBlank(exhibitor.website)) {
								iv_icon_2.setAlpha(255);
								iv_icon_2.setAlpha(1f);
							}
						}

						if (lAppSettings.optionCode.equalsIgnoreCase("61")) {
							iv_icon_2.setAlpha(130);
							iv_icon_2.setContentDescription("Setup neetings");
							iv_icon_2.setAlpha(0.45f);
							if (!UtilClass.isNullOrBlank(meetingAttendeeList)) {
								iv_icon_2.setAlpha(255);
								iv_icon_2.setAlpha(1f);
							}
						}
						if (lAppSettings.optionCode.equalsIgnoreCase("80")) {
							iv_icon_2.setAlpha(130);
							iv_icon_2.setContentDescription("Contact Sharing");
							iv_icon_2.setAlpha(0.45f);
							if (!UtilClass.isNullOrBlank(exhibitor.contactNo) || !UtilClass.isNullOrBlank(exhibitor.emailID)) {
								iv_icon_2.setAlpha(255);
								iv_icon_2.setAlpha(1f);
							}
						}

						if (lAppSettings.optionCode.equalsIgnoreCase("81")) {
							iv_icon_2.setAlpha(130);
							iv_icon_2.setContentDescription("WayFinder");
							iv_icon_2.setAlpha(0.45f);
							if (exhibitor.isInBooth.equalsIgnoreCase("true")) {
								iv_icon_2.setAlpha(255);
								iv_icon_2.setAlpha(1f);
							}
						}

						// Each inflated icon keeps its own row and views, so a tap acts on the
						// icon that was tapped.
						ll_icon_container.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								clickOnActionIcon(lAppSettings
												.optionCode, iv_icon_2,
										tv_icon_2, lAppSettings);
							}
						});
					}
					ll_action_icon_2
							.addView(generatedView);
				}
			}
		}else {
			ll_action_icon.setVisibility(View.GONE);
			ll_action_icon_2.setVisibility(View.GONE);
		}
	}
	/**
	 * Shares the exhibitor's contact data as plain text through a chooser. Example: emailID
	 * "e1,e2" and contactNo "p1" give "Email:e1,e2\nPhone:p1"; with no email the text starts at
	 * "Phone:". Items keep any spaces that followed the commas.
	 */
	private void contactSharing(){
		String[] email = null;
		String[] phone = null;
		if(!UtilClass.isNullOrBlank(exhibitor.emailID)){
			email = exhibitor.emailID.trim().split(",");
		}
		if(!UtilClass.isNullOrBlank(exhibitor.contactNo)){
			phone = exhibitor.contactNo.trim().split(",");
		}
		Intent sendIntent = new Intent();

		sendIntent.setAction(Intent.ACTION_SEND);
		String strExtra = "";
		int index = 0;
		if(email != null && email.length > 0){
			strExtra = "Email:";
			for (String e : email) {
				if(index == 0){
					strExtra += e;
				}else{
					strExtra += "," + e;
				}
				index++;
			}
		}
		if(phone != null && phone.length > 0){
			index = 0;
			String phoneStr = "Phone:";
			for (String p : phone) {
				if(index == 0){
					phoneStr += p;
				}else{
					phoneStr += "," + p;
				}
				index++;
			}
			if(!UtilClass.isNullOrBlank(strExtra)){
				strExtra += "\n" + phoneStr;
			}else{
				strExtra = phoneStr;
			}
		}
		sendIntent.putExtra(
				Intent.EXTRA_TEXT,strExtra);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, null));
	}
	/**
	 * Dispatches an action-icon tap by option code; every code except "21" first checks that the
	 * icon is at full view alpha, meaning it was enabled in generateActionIcons.
	 */
	private void clickOnActionIcon(String optionCode, ImageView iv_icon, TextView tv_icon,
								   AppSettings lAppSettings) {
		switch (optionCode) {
			case "21":
				// The bookmark toggles without the alpha check, since its icon is never dimmed.
				bookmrking(iv_icon, tv_icon, lAppSettings);
				break;
			case "22":
				if(iv_icon.getAlpha() == 1f){
					if (!UtilClass.isNullOrBlank(exhibitor.contactNo)) {
						// addToContact runs here only when both the write and read contact checks
						// succeed; the && stops at the first failing check, and the request codes
						// given are the ones onRequestPermissionsResult handles to continue the
						// chain.
						if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, Exhibitor_Sponsor_Details_Fragment_new.this, Manifest.permission.WRITE_CONTACTS, PERMISSION_INT_WRITE_CONTACT, getString(R.string.permission_required), getString(R.string.permission_write_contact_msg)) &&
								UtilClass.checkAndroidRuntimeFragmentPermission(activity, Exhibitor_Sponsor_Details_Fragment_new.this, Manifest.permission.READ_CONTACTS, PERMISSION_INT_READ_CONTACT, getString(R.string.permission_required), getString(R.string.permission_read_contact_msg))) {
							addToContact();
						}
					}
				}
				break;
			case "23":
				if(iv_icon.getAlpha() == 1f){
					if(!UtilClass.isNullOrBlank(exhibitor.website)){
						viewWebsite();
					}
				}
				break;
			case "61":
				if(iv_icon.getAlpha() == 1f){
					if(exhibitor != null){
						// Hands the comma-joined attendee ids to the host's meeting creation.
						if(meetingAttendeeList != null && meetingAttendeeList.trim().length() > 0){
							((MainHome_Activity)getActivity()).createMeeting(meetingAttendeeList);
						}
					}
				}
				break;
			case "80":
				if(iv_icon.getAlpha() == 1f){
					if(exhibitor != null){
						if(!UtilClass.isNullOrBlank(exhibitor.contactNo) || !UtilClass.isNullOrBlank(exhibitor.emailID)){
							contactSharing();
						}
					}
				}
				break;

			case "81":
				if(iv_icon.getAlpha() == 1f){
					if(exhibitor != null){
						// The way-finder form gets the booth's floor map as the destination
						// (DFLOORMAPID), the mapping's RoomID as the source room (SOURCEROOMID),
						// and a flag showing it was opened from an exhibitor.
						this.dbHandler.open();
						DynamicMapping dynamicMapping = null;
						DynamicBooth boothObj = null;
						dynamicMapping = this.dbHandler.getDynamicMappingObject(currentEventID, "", "", "", exhibitor.instanceId);
						if(dynamicMapping != null){
							boothObj = this.dbHandler.getDynamicBoothByID(currentEventID, dynamicMapping.RoomID, dynamicMapping.FloormapID);
						}
						this.dbHandler.close();


						// The "81" icon is only enabled when isInBooth is "true", but a missing
						// mapping or booth still ends the action here.
						if (dynamicMapping == null || boothObj == null) break;
						String d_FloormapId = boothObj.FloorMapID;
						String s_FloormapId = dynamicMapping.RoomID;
						Bundle bundle = new Bundle();
						bundle.putString("DFLOORMAPID", d_FloormapId);
						bundle.putString("SOURCEROOMID", s_FloormapId);

						bundle.putBoolean(
								"IS_COMING_FROM_EXHIBITOR", true);

						WayFinderForm_Fragment1 waypointForm = new WayFinderForm_Fragment1();
						waypointForm.setArguments(bundle);
						boolean toBackStack=true;
						if(((MainHome_Activity)getActivity()).util.isTablet){

							util.startTabletDetailsFragment((MainHome_Activity)getActivity(),
									waypointForm, "WayFinderForm_Fragment1",toBackStack,true);

						}else
						{util.startFragment(this,waypointForm,"WayFinderForm_Fragment1",toBackStack);}
					}
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Request codes for the two contact permissions, matched in onRequestPermissionsResult.
	 */
	private final int PERMISSION_INT_READ_CONTACT = 3233;
	private final int PERMISSION_INT_WRITE_CONTACT = 3254;
	/**
	 * Chains the two contact permissions: a grant of one checks the other, so addToContact runs
	 * only once both are held. Example: with neither granted, a tap requests write; a grant then
	 * checks read, which requests it; that grant checks write, now held, and adds the contact. A
	 * denial stops the chain silently.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode){
			case PERMISSION_INT_WRITE_CONTACT:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					if(UtilClass.checkAndroidRuntimeFragmentPermission(activity, Exhibitor_Sponsor_Details_Fragment_new.this, Manifest.permission.READ_CONTACTS, PERMISSION_INT_READ_CONTACT, getString(R.string.permission_required), getString(R.string.permission_read_contact_msg))){
						addToContact();
					}
				}
				break;
			case PERMISSION_INT_READ_CONTACT:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					if(UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), Exhibitor_Sponsor_Details_Fragment_new.this, Manifest.permission.WRITE_CONTACTS, PERMISSION_INT_WRITE_CONTACT, getString(R.string.permission_required), getString(R.string.permission_write_contact_msg))){
						addToContact();
					}
				}
				break;
		}
	}
	/**
	 * Replaces the layout's default section titles with names from the settings rows; a missing
	 * row or blank name keeps the default.
	 */
	private void initData() {
		if(mContactDetailSettings != null && !UtilClass.isNullOrBlank(mContactDetailSettings.name)){
			tv_session_contact_title.setText(mContactDetailSettings.name);
		}
		if(mAddrerssSettings != null && !UtilClass.isNullOrBlank(mAddrerssSettings.name)){
			tv_sesssion_add_title.setText(mAddrerssSettings.name);
		}
		if(mDescriptionSettings != null && !UtilClass.isNullOrBlank(mDescriptionSettings.name)){
			tv_session_desc_title.setText(mDescriptionSettings.name);
		}
		if(mResource != null && !UtilClass.isNullOrBlank(mResource.name)){
			tv_resources_list_view_title.setText(mResource.name);
		}
		if(mFeatureInfoSettings != null && !UtilClass.isNullOrBlank(mFeatureInfoSettings.name)){
			tv_featureinfo_title.setText(mFeatureInfoSettings.name);
		}
	}
	private void viewWebsite(){
		if (this.exhibitor.website == null
				|| this.exhibitor.website.trim().length() <= 0) {
			return;
		}
		mActivity.databaseHandler.open();
		AppContent appContent = null;
		if (((MainHome_Activity) getActivity()).util.user != null
				&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
			appContent = mActivity.databaseHandler.getAppContent(
					"Disclaimer", "Postlogin");
		} else {
			appContent = mActivity.databaseHandler.getAppContent(
					"Disclaimer", "Prelogin");
		}
		mActivity.databaseHandler.close();
		if (appContent != null) {
			mActivity.showPopUpDialog(appContent, R.string.proceed_btn,
					new CompleteTask() {
						@Override
						public void completeTask(Object data) {
							String url = exhibitor.website.trim();
							if (url.toUpperCase().startsWith("HTTP://")
									|| url.toUpperCase().startsWith("HTTPS://")) {
							} else {
								url = "http://" + url;
							}

							Intent webIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(webIntent);
							MyApplication.setGATracking(
									getActivity(),
									"Exhibitor",
									exhibitor.exhibitorName,
									"exhibitor website (" + url +")",
									null);
						}
					});
		} else {
			String url = this.exhibitor.website.trim();
			if (!url.toUpperCase().startsWith("HTTP://")
					&& !url.toUpperCase().startsWith("HTTPS://")) {
				url = "http://" + url;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			MyApplication.setGATracking(
					getActivity(),
					"Exhibitor",
					exhibitor.exhibitorName,
					"exhibitor website (" + url +")",
					null);
		}
	}
	/**
	 * Saves the exhibitor as a device contact. The value named companyName holds contactNo, and it
	 * is what the existence check and createNewContact receive along with the email. A blank name
	 * or number shows the failure toast; an existing match shows the "contact exists" toast and
	 * nothing is written.
	 */
	private void addToContact(){
		if (this.exhibitor != null) {
			String displayName = this.exhibitor.exhibitorName;
			String companyName = this.exhibitor.contactNo;
			String emailID = this.exhibitor.emailID;
			if (UtilClass.isNullOrBlank(displayName)
					|| UtilClass.isNullOrBlank(companyName)) {
				Toast.makeText(getActivity(),
						R.string.failed_add_contact, Toast.LENGTH_LONG).show();
			} else {
				System.out.println("DisplayName ::" + displayName
						+ "TITLE::" + "COMPANY::"
						+ "ADDRESS::" + "PHONE::" + companyName
						+ "EMAIL:::" + emailID + " url: ");
				boolean isContactMobileExist = ((MainHome_Activity) getActivity()).util
						.checkContactExists(getActivity(), companyName, emailID);
				if (!isContactMobileExist) {
					boolean isSuccess = ((MainHome_Activity) getActivity()).util
							.createNewContact(getActivity(), displayName, companyName,
									emailID, "", "", "");
					if (isSuccess) {
						Toast.makeText(getActivity(), R.string.add_contact,
								Toast.LENGTH_LONG).show();
						MyApplication.setGATracking(getActivity(), "Exhibitor", this.exhibitor.exhibitorName, "saved contact", null);
					}
				} else {
					Toast.makeText(getActivity(), R.string.contact_exist,
							Toast.LENGTH_LONG).show();
				}
			}

		} else {
			Toast.makeText(getActivity(), R.string.empty_contact,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * CSS built in onCreateView from the event icon colour, applied with setCSS to themed SVG
	 * icons.
	 */
	String svgtheme = "";
	/**
	 * SVGs parsed last from an icon's imageUrl and OffsetImageURL; generateActionIcons and
	 * initBookmarkStatus both write and read these fields instead of keeping a copy per icon.
	 */
	private SVG svgicon1 = null;
	private SVG svgicon2 = null;
	/**
	 * Draws the bookmark icon from its state: bookmarked uses the offset image (SVG or
	 * offsetImageBlob) and isOffsetName with the "removed" talkback text, not bookmarked uses the
	 * base image and name with the "added" text. A blank URL or label hides that view.
	 */
	private void initBookmarkStatus(SVGImageView iv_icon, TextView tv_icon,
									AppSettings lAppSettings) {
		mActivity.databaseHandler.open();
		if (mActivity.databaseHandler
				.getBookmarkByEntityIDInstanceID(
						mActivity.util.currentevents.eventID, "7",
						mActivity.util.user.userID, exhibitor.instanceId)) {

			if(!UtilClass.isNullOrBlank(lAppSettings.imageUrl) && lAppSettings.imageUrl.equalsIgnoreCase(".svg")){
				try {
					File svgFile = new File(lAppSettings.imageUrl);
					svgicon1 = SVG.getFromInputStream(new FileInputStream(svgFile));
				} catch (Exception e) {
				}
			}
			if(!UtilClass.isNullOrBlank(lAppSettings.OffsetImageURL) && lAppSettings.OffsetImageURL.equalsIgnoreCase(".svg")){
				try {
					File svgFile = new File(lAppSettings.OffsetImageURL);
					svgicon2 = SVG.getFromInputStream(new FileInputStream(svgFile));
				} catch (Exception e) {
				}
			}

			if(!UtilClass.isNullOrBlank(lAppSettings.OffsetImageURL)) {
				iv_icon.setVisibility(View.VISIBLE);
				if (svgicon2 != null) {
					iv_icon.setSVG(svgicon2);
				} else {
					Bitmap image = UtilClass.getInstance().getPhoto(lAppSettings.offsetImageBlob);
					if (image != null) {
						iv_icon.setImageBitmap(image);
					}
				}
				// The event colour filter and SVG fill apply to the bookmarked icon only when
				// theming is on.
				iv_icon.clearColorFilter();
				if (UtilClass.isApplyActionIconTheme) {
					iv_icon.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
					iv_icon.setCSS(svgtheme);

				}
			} else {
				iv_icon.setVisibility(View.GONE);
			}

			if(!UtilClass.isNullOrBlank(lAppSettings.isOffsetName)) {
				tv_icon.setVisibility(View.VISIBLE);
				tv_icon.setText(lAppSettings.isOffsetName);
			} else {
				tv_icon.setVisibility(View.GONE);
			}
			iv_icon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
		}
		else {

			if(!UtilClass.isNullOrBlank(lAppSettings.imageUrl)) {
				iv_icon.setVisibility(View.VISIBLE);
				if(svgicon1 != null){
					iv_icon.setSVG(svgicon1);
				}else {
					Bitmap image = UtilClass.getInstance().getPhoto(lAppSettings.imageBlob);
					if (image != null) {
						iv_icon.setImageBitmap(image);
					}
				}
			} else {
				iv_icon.setVisibility(View.GONE);
			}

			if(!UtilClass.isNullOrBlank(lAppSettings.name)) {
				tv_icon.setVisibility(View.VISIBLE);
				tv_icon.setText(lAppSettings.name);
				iv_icon.clearColorFilter();
				if (UtilClass.isApplyActionIconTheme) {
					iv_icon.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
					iv_icon.setCSS(svgtheme);
				}
			} else {
				tv_icon.setVisibility(View.GONE);
			}

			iv_icon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
		}
		mActivity.databaseHandler.close();
	}

	/**
	 * Toggles the exhibitor bookmark. The local row and the icon change right away: a bookmarked
	 * exhibitor goes back to the base image and loses its row, otherwise it gets the offset image
	 * and a new row. The server is told afterward through BookmarkNew_Task. Without a network only
	 * the "no network" toast appears.
	 */
	private void bookmrking(ImageView iv_icon, TextView tv_icon, AppSettings lAppSettings) {
		final Animation animZoomout = AnimationUtils.loadAnimation(mActivity,
				R.anim.zoomout);
		if (UtilClass.isNetworkAvailable(mActivity)) {
			String bookmarkMessage = "";
			mActivity.databaseHandler.open();
			if (mActivity.databaseHandler
					.getBookmarkByEntityIDInstanceID(
							mActivity.util.currentevents.eventID, "7",
							mActivity.util.user.userID, exhibitor.instanceId)) {
				// Already bookmarked: the icon returns to the not-bookmarked look before the local
				// row is deleted.
				if(!UtilClass.isNullOrBlank(lAppSettings.imageUrl)) {
					iv_icon.setVisibility(View.VISIBLE);

					Bitmap image = UtilClass.getInstance().getPhoto(lAppSettings.imageBlob);
					if (image != null) {
						iv_icon.setImageBitmap(image);
					}

					iv_icon.clearColorFilter();
					if (UtilClass.isApplyActionIconTheme) {
						iv_icon.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
					}
				} else {
					iv_icon.setVisibility(View.GONE);
				}

				if(!UtilClass.isNullOrBlank(lAppSettings.name)) {
					tv_icon.setVisibility(View.VISIBLE);
					tv_icon.setText(lAppSettings.name);
					if (UtilClass.isApplyActionIconTheme) {
						tv_icon.setTextColor(util.currentevents.Branding
								.getIconback());
					}

				} else {
					tv_icon.setVisibility(View.GONE);
				}
				// Each toggle plays the zoom-out animation on the tapped icon.
				iv_icon.startAnimation(animZoomout);
				mActivity.databaseHandler.deleteBookmark(
						mActivity.util.currentevents.eventID,
						"7",
						mActivity.util.user.userID, exhibitor.instanceId);
				bookmarkMessage = mActivity.getResources().getString(
						R.string.bookmark_message_removed);

				iv_icon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
			} else {
				if(!UtilClass.isNullOrBlank(lAppSettings.OffsetImageURL)) {
					iv_icon.setVisibility(View.VISIBLE);

					Bitmap image = UtilClass.getInstance().getPhoto(lAppSettings.offsetImageBlob);
					if (image != null) {
						iv_icon.setImageBitmap(image);
					}

					iv_icon.clearColorFilter();
					if (UtilClass.isApplyActionIconTheme) {
						iv_icon.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
					}
				} else {
					iv_icon.setVisibility(View.GONE);
				}

				if(!UtilClass.isNullOrBlank(lAppSettings.isOffsetName)) {
					tv_icon.setVisibility(View.VISIBLE);
					tv_icon.setText(lAppSettings.isOffsetName);
				} else {
					tv_icon.setVisibility(View.GONE);
				}
				if (UtilClass.isApplyActionIconTheme) {
					tv_icon.setTextColor(util.currentevents.Branding
							.getIconback());
				}
				iv_icon.startAnimation(animZoomout);
				mActivity.databaseHandler.insertBookmark(
						mActivity.util.currentevents.eventID,
						"7",exhibitor.instanceId,
						mActivity.util.user.userID);
				bookmarkMessage = mActivity.getResources().getString(
						R.string.bookmark_message_added);

				iv_icon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
			}
			mActivity.databaseHandler.close();

			// The server reply only drives analytics ("BookMark" for status 1, "Remove Bookmark"
			// for 2) and the tablet list refresh; the local row was already changed above and is
			// not reverted here.
			BookmarkNew_Task bookmarkTask = new BookmarkNew_Task(mActivity,"",
					new CompleteTask() {

						public void completeTask(Object data) {
							if (data instanceof ParseBookmarkNew) {
								ParseBookmarkNew schInfo_parseObj = (ParseBookmarkNew) data;

								if (!UtilClass.isNullOrBlank(schInfo_parseObj.statusCode)) {
									int statusCode = Integer.parseInt(schInfo_parseObj.statusCode);
									if (statusCode > 0) {

										try {
											if (statusCode == 1) {
												MyApplication.setGATracking(mActivity,
														"Exhibitor",exhibitor.exhibitorName,
														"BookMark",null);
											} else if (statusCode == 2) {
												MyApplication.setGATracking(mActivity,
														"Exhibitor",exhibitor.exhibitorName,
														"Remove Bookmark",null);
											}

										} catch (SQLException sql) {
											sql.printStackTrace();
										} finally {
											if (dbHandler != null)
												dbHandler.close();
											if (interactListener != null && util.isTablet) {
												interactListener.doListAction(Exhibitor_Sponsor_Details_Fragment_new.this);
											}
										}
									}
								}
							}
						}
					});
			// Arguments in the order the task receives them: event id, user id, exhibitor instance
			// id, entity "7".
			bookmarkTask
					.execute(new String[] {mActivity.util.currentevents.eventID,
							mActivity.util.user.userID, exhibitor.instanceId, "7"});
		}
		else{
			Toast.makeText(mActivity, R.string.nonet,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reverse lookup from a category name to its key, ignoring case; returns null for an empty
	 * list or no match.
	 */
	private String getCategoryId(ArrayList<LayoutChild> layoutChild,
			String value) {
		if (layoutChild != null && !layoutChild.isEmpty()) {
			for (LayoutChild lc : layoutChild) {
				if (lc != null) {
					if (lc.value.equalsIgnoreCase(value)) {
						return lc.key;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Rebuilds the meeting-attendee section from meetingAttendeeList: the section stays hidden
	 * when the id list is blank or no attendee is found. Each row shows name, designation and
	 * company, hiding any blank one, plus a photo or a round initials badge.
	 */
	void createAttenddMeetingList() {
		this.exhib_attenddmeeting_list_view.removeAllViews();
		this.exhibitor_attendeemeeting_container.setVisibility(View.GONE);
		if (this.exhibitor != null) {
			ArrayList<Attendee> attendeelist = null;
			if (!UtilClass.isNullOrBlank(meetingAttendeeList)) {
				attendeelist = this.dbHandler.getAllAttendee(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						meetingAttendeeList);
			}
			if (attendeelist != null && !attendeelist.isEmpty()) {
				this.exhibitor_attendeemeeting_container.setVisibility(View.VISIBLE);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.no_speaker_attende)
						.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
						.cacheInMemory(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
						.displayer(new FadeInBitmapDisplayer(300)).build();
				this.exhib_attenddmeeting_list_view.setVisibility(View.VISIBLE);
				String nameDisplayFormat = this.dbHandler
						.getSettingValuebyName(
								"Settings_SortingGrouping_Attendees_NameDisplayFormat",
								((MainHome_Activity) getActivity()).util.currentevents.eventID);
				for (final Attendee mCurrentAttendee : attendeelist) {
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(
							R.layout.row_meeting_attendee, null);
					TextView tv_name = (TextView) view
							.findViewById(R.id.tv_name);
					TextView tv_designation = (TextView) view
							.findViewById(R.id.tv_designation);
					TextView tv_company = (TextView) view
							.findViewById(R.id.tv_company);
					final TextView txt_noimg = (TextView) view.findViewById(R.id.tv_noimg);
					final ImageView iv_attImage = (ImageView) view
							.findViewById(R.id.iv_image);
					final ProgressBar spinner = (ProgressBar) view
							.findViewById(R.id.pb_loading);
					final LinearLayout ll_loading = (LinearLayout) view
							.findViewById(R.id.ll_loading);

					// A 270 radius on the small badge view makes the background fully round,
					// filled with the event icon colour.
					GradientDrawable gradientDrawable = new GradientDrawable();
					gradientDrawable.setCornerRadius(270f);
					gradientDrawable
							.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
									.getIconback());
					// View.setBackground exists from API 16, so older devices keep the badge's
					// layout background.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						txt_noimg.setBackground(gradientDrawable);
					}

					txt_noimg.setVisibility(View.GONE);
					String name = mCurrentAttendee.getFullName(nameDisplayFormat);
					// Initials follow the name display setting: "1" puts the last name first, "2"
					// the first name; any other value leaves the badge text unset.
					if (nameDisplayFormat.equalsIgnoreCase("1")) {
						txt_noimg
								.setText(UtilClass.manipulateStringNoImage(
										mCurrentAttendee.lastName, mCurrentAttendee.firstName));
					} else if (nameDisplayFormat.equalsIgnoreCase("2")) {
						txt_noimg.setText(UtilClass.manipulateStringNoImage(
								mCurrentAttendee.firstName, mCurrentAttendee.lastName));
					}

					if (!UtilClass.isNullOrBlank(name)) {
						tv_name.setVisibility(View.VISIBLE);
						tv_name.setText(name);
					} else {
						tv_name.setVisibility(View.GONE);
					}
					if (!UtilClass.isNullOrBlank(mCurrentAttendee.designation)) {
						tv_designation.setVisibility(View.VISIBLE);
						tv_designation.setText(mCurrentAttendee.designation);
					} else {
						tv_designation.setVisibility(View.GONE);
					}
					if (!UtilClass.isNullOrBlank(mCurrentAttendee.company)) {
						tv_company.setVisibility(View.VISIBLE);
						tv_company.setText(mCurrentAttendee.company);
					} else {
						tv_company.setVisibility(View.GONE);
					}
					// The loader's memory cache is cleared once for every row built, before its
					// image request.
					imageLoader.clearMemoryCache();
					// A missing or failed photo hides the image and shows the initials badge
					// instead.
					if (!UtilClass.isNullOrBlank(mCurrentAttendee.attendeeImage)) {
						if (imageLoader != null) {

							imageLoader.displayImage(
									mCurrentAttendee.attendeeImage,
									iv_attImage, options,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingStarted(
												String imageUri, View view) {
											spinner.setVisibility(View.VISIBLE);
											ll_loading.setVisibility(View.VISIBLE);
											iv_attImage.setVisibility(View.GONE);
										}
										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											spinner.setVisibility(View.GONE);
											ll_loading.setVisibility(View.GONE);
											iv_attImage.setVisibility(View.GONE);
											txt_noimg.setVisibility(View.VISIBLE);
										}
										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											spinner.setVisibility(View.GONE);
											ll_loading.setVisibility(View.GONE);
											iv_attImage.setVisibility(View.VISIBLE);
										}
									}, new ImageLoadingProgressListener() {
										@Override
										public void onProgressUpdate(
												String imageUri, View view,
												int current, int total) {
											spinner.setProgress(Math
													.round(100.0f * current
															/ total));
										}
									});
						}
					} else {
						iv_attImage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
					}

					final View container_row = view;
					container_row.setTag(mCurrentAttendee);
					// The tapped attendee is stored in the host's currentAttendee before
					// navigating; tapping one's own entry opens MyProfileFragment, anyone else
					// opens AttendesDetail_Fragment with "ForMeetingPermision" set to "7".
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final Attendee tmp_attendee = (Attendee) container_row
									.getTag();
							((MainHome_Activity) context).currentAttendee = tmp_attendee;

							if (((MainHome_Activity) context).util.user != null
									&& ((MainHome_Activity) context).util.user.userID
											.trim().length() > 0
									&& ((MainHome_Activity) context).util.user.userID
											.equalsIgnoreCase(tmp_attendee.attendeeID)) {
								if (((MainHome_Activity) context).util.isTablet) {
									((MainHome_Activity) context).util.startTabletDetailsFragment(
											((MainHome_Activity) context),
											new MyProfileFragment(),
											"MyProfile_Fragment", true,true);
								} else {
									((MainHome_Activity) context).util.startFragment(
											context, new MyProfileFragment(),
											"MyProfile_Fragment");
								}

							} else {
								AttendesDetail_Fragment yourProfile = new AttendesDetail_Fragment();
								Bundle bundle = new Bundle();
								bundle.putString("ForMeetingPermision", "7");
								yourProfile.setArguments(bundle);
								if (((MainHome_Activity) context).util.isTablet) {
									((MainHome_Activity) context).util.startTabletDetailsFragment(
											((MainHome_Activity) context),
											yourProfile,
											"AttendesDetail_Fragment", true,true);
								} else {
									((MainHome_Activity) context).util.startFragment(
											context, yourProfile,
											"AttendesDetail_Fragment");
								}
							}
						}
					});
					this.exhib_attenddmeeting_list_view.addView(view);
				}

			}
		}
	}
	/**
	 * Builds the resource section in two parts. First comes one summary row per resource category
	 * (except NO_RESOURCE_CATEGORY) with at least one resource mapped to this exhibitor; the
	 * summary Resource carries a non-empty categoryName. Then come the uncategorized resources
	 * mapped under category "0", sorted by name. Rendering tells the two apart by categoryName
	 * being "".
	 */
	@SuppressLint("NewApi")
	private void createResourceList() {
		this.resourcelist = new ArrayList<Resource>();
		this.cat_list = new ArrayList<Resource>();
		this.no_cat_res_list = new ArrayList<ResourceCategory>();
		this.no_res_list 	= new ArrayList<Resource>();

		try {
			this.dbHandler.open();
			this.multipleLayoutChild = this.dbHandler.getMultipleLayoutChild(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"12", "");
			if (this.multipleLayoutChild != null
					&& this.multipleLayoutChild.size() > 0) {
				for (int i = 0; i < this.multipleLayoutChild.size(); i++) {
					LayoutChild child = this.multipleLayoutChild.get(i);
					if (child != null
							&& !child.value.equalsIgnoreCase(UtilClass.NO_RESOURCE_CATEGORY)) {
						String cat_id = child.key;
						String cat_name = child.value;
						String cat_title_caption = child.value;
						if (cat_id != null) {
							ArrayList<Resource> resourceListTemp = new ArrayList<Resource>();

							resourceListTemp = this.dbHandler
									.getResourcesByCategory(
											((MainHome_Activity) getActivity()).util.currentevents.eventID,
											"", cat_id, false,
											this.exhibitorID);
							// The resource count comes from the exhibitor's mapped resources in
							// this category, the result that stays in resourceListTemp.
							resourceListTemp = ((MainHome_Activity) this
									.getActivity()).databaseHandler
									.getMappedResourceList(
											((MainHome_Activity) getActivity()).util.currentevents.eventID,
											this.exhibitorID, "7", cat_id);
							if (resourceListTemp != null) {
								int total_resource_count = resourceListTemp
										.size();
								// Builds the caption and count label: 1 resource in "Brochures"
								// gives "Brochures (1)" and "1 File", and 3 give "(3)" and "3
								// Files". A category with no resources gets no row.
								cat_title_caption = cat_name + " (" + total_resource_count + ")";
								if (total_resource_count > 0) {
									String fileCountLabel = String
											.valueOf(total_resource_count);
									if (total_resource_count == 1)
										fileCountLabel += " File";
									else
										fileCountLabel += " Files";
									String downCnt = "";

									// The unread count is kept as a string for the badge; "0"
									// hides the badge when the row is drawn.
									downCnt = this.dbHandler
											.getUnReadResourceCount(resourceListTemp);
									Resource mResource = new Resource();
									mResource.resourceName = fileCountLabel;
									mResource.categoryId = cat_id;
									mResource.categoryName = cat_name;
									mResource.resdownloadCount = downCnt;
									mResource.categoryTitlecaption = cat_title_caption;
									this.cat_list.add(mResource);
								}

							}
						}
					}

				}
			}

		} catch (SQLException e) {
		} finally {
			if (this.dbHandler != null)
				this.dbHandler.close();
		}
		this.exhib_resource_list_view.removeAllViews();
		this.exhibitor_resources_container.setVisibility(View.GONE);


		if (!UtilClass.isNullOrBlank("0")) {

			this.no_res_list = ((MainHome_Activity) this.getActivity()).databaseHandler
					.getMappedResourceList(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							this.exhibitorID, "7", "0");
		}

		this.resourcelist.addAll(this.cat_list);

		if(no_res_list != null && !no_res_list.isEmpty()){
			// Sorts by resource name ignoring case, so "agenda" and "Brochure" order as A before
			// B.
			Collections.sort(this.no_res_list,
			new Comparator<Resource>() {
				@Override
				public int compare(Resource resource1,
								   Resource resource2) {
					return resource1.resourceName.toUpperCase().compareToIgnoreCase(resource2.resourceName.toUpperCase());
				}
			});
			this.resourcelist.addAll(this.no_res_list);
		}
		if (this.resourcelist != null && this.resourcelist.size() > 0) {
			this.exhibitor_resources_container.setVisibility(View.VISIBLE);
			this.exhib_resource_list_view.setVisibility(View.VISIBLE);
			for (final Resource mResource : this.resourcelist) {
				LayoutInflater mInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View generatedView = mInflater.inflate(R.layout.row_res_list, null);

				// Each loop pass keeps its own viewRes, so callbacks that read it later act on
				// the row they were built for.
				final View viewRes = generatedView.findViewById(R.id.include_resource);
				View viewCat = generatedView.findViewById(R.id.include_cat);
				// An empty categoryName marks a real resource row, which gets a type icon, a
				// bookmark toggle and bold text when unread.
				if (mResource.categoryName.equalsIgnoreCase("")) {

					viewRes.setVisibility(View.VISIBLE);
					viewCat.setVisibility(View.GONE);

					((TextView) viewRes.findViewById(R.id.tv_caption))
							.setText(mResource.resourceName);
					if (UtilClass.isApplyActionIconTheme) {
						((TextView) viewRes.findViewById(R.id.tv_caption))
								.setTextColor(this.util.currentevents.Branding
										.getFont());
					}

					// The icon is chosen from the text after the last '.' in the URL, ignoring
					// case: ".PDF" shows the PDF icon, ".mp4" the play icon, anything else the
					// link icon.
					String extension = mResource.resourceURL
							.substring(mResource.resourceURL.lastIndexOf('.'));
					if (extension.equalsIgnoreCase(".pdf")) {
						((ImageView) viewRes.findViewById(R.id.id_image1))
								.setImageResource(R.drawable.resources_pdf);
					} else if (extension.equalsIgnoreCase(".mp4")) {
						((ImageView) viewRes.findViewById(R.id.id_image1))
								.setImageResource(R.drawable.resources_play);
					} else {
						((ImageView) viewRes.findViewById(R.id.id_image1))
								.setImageResource(R.drawable.resources_link);

					}
					animZoomout = AnimationUtils.loadAnimation(
							(MainHome_Activity) getActivity(), R.anim.zoomout);
					((MainHome_Activity) getActivity()).databaseHandler.open();
					// Resource bookmarks use entity "8" and the resource id, separate from the
					// exhibitor's entity "7" bookmark.
					if (this.dbHandler
							.getBookmarkByEntityIDInstanceID(
									this.util.currentevents.eventID, "8",
									this.util.user.userID,
									mResource.resourceId)) {
						((ImageView) viewRes
								.findViewById(R.id.id_imgview1))
								.setImageResource(R.drawable.bookmarknew);
						((ImageView) viewRes
								.findViewById(R.id.id_imgview1)).clearColorFilter();
						if(UtilClass.isApplyActionIconTheme) {
							((ImageView) viewRes
									.findViewById(R.id.id_imgview1)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
						}

					} else {
						((ImageView) viewRes
								.findViewById(R.id.id_imgview1))
								.setImageResource(R.drawable.bookmark_deselect);
						((ImageView) viewRes
								.findViewById(R.id.id_imgview1)).clearColorFilter();
						if(UtilClass.isApplyActionIconTheme) {
							((ImageView) viewRes
									.findViewById(R.id.id_imgview1)).setColorFilter(R.color.bkmrk_dselect);
						}

					}
					// isResourceUnRead returns "1" for an unread resource, whose caption is then
					// bold.
					if (this.dbHandler.isResourceUnRead(mResource)
							.equalsIgnoreCase("1")) {
						((TextView) viewRes.findViewById(R.id.tv_caption))
								.setTypeface(null, Typeface.BOLD);
					} else {
						((TextView) viewRes.findViewById(R.id.tv_caption))
								.setTypeface(null, Typeface.NORMAL);
					}
					if (UtilClass.isApplyActionIconTheme) {
						((TextView) viewRes.findViewById(R.id.tv_caption))
								.setTextColor(this.util.currentevents.Branding
										.getFont());
					}

					this.dbHandler.close();
					((ImageView) viewRes.findViewById(R.id.id_imgview1))
							.setOnClickListener(new OnClickListener() {
								// For a resource the server is asked first, and the local row
								// follows the reply: status 1 inserts it, 2 deletes it. The icon
								// is then redrawn from the local row. A zero or negative status,
								// or a blank one, shows the server's message when it has one. The
								// access token is sent only for a logged-in user.
								@Override
								public void onClick(View v) {
									String accessToken = null;
									if (((MainHome_Activity) getActivity()).util.user != null
											&& ((MainHome_Activity) getActivity()).util.user.userID
													.trim().length() > 0) {
										accessToken = ((MainHome_Activity) getActivity()).pref
												.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
									}
									BookmarkNew_Task bookmarkTask = new BookmarkNew_Task(
											(MainHome_Activity) getActivity(),
											accessToken, new CompleteTask() {

												public void completeTask(Object data) {
													// isAdded() keeps a reply that arrives after the
													// fragment is gone from touching its views or
													// resources.
													if (isAdded()
															&& data instanceof ParseBookmarkNew) {
														ParseBookmarkNew schInfo_parseObj = (ParseBookmarkNew) data;

														if (!UtilClass
																.isNullOrBlank(schInfo_parseObj.statusCode)) {
															int statusCode = Integer
																	.parseInt(schInfo_parseObj.statusCode);
															if (statusCode > 0) {

																try {
																	dbHandler.open();
																	if (statusCode == 1) {
																		dbHandler.insertBookmark(
																				util.currentevents.eventID,
																				"8",
																				mResource.resourceId,
																				util.user.userID);

																		String bookmarkMessage = ((MainHome_Activity) getActivity())
																				.getResources()
																				.getString(
																						R.string.bookmark_message_added);

																		MyApplication.setGATracking(getActivity(),
																				"Resource", "Exhibitor (" + exhibitor.exhibitorName +")",
																				" Bookmarked : " + mResource.resourceName,
																				null);

																	} else if (statusCode == 2) {
																		dbHandler.deleteBookmark(
																				util.currentevents.eventID,
																				"8", util.user.userID,
																				mResource.resourceId);

																		String bookmarkMessage = ((MainHome_Activity) getActivity())
																				.getResources()
																				.getString(
																						R.string.bookmark_message_removed);
																		MyApplication.setGATracking(getActivity(),
																				"Resource", "Exhibitor (" + exhibitor.exhibitorName +")",
																				" Bookmark Removed : " + mResource.resourceName,
																				null);

																	}
																	if (dbHandler
																			.getBookmarkByEntityIDInstanceID(
																					util.currentevents.eventID,
																					"8",
																					util.user.userID,
																					mResource.resourceId)) {
																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1))
																				.setImageResource(R.drawable.bookmarknew);
																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1)).clearColorFilter();
																		if(UtilClass.isApplyActionIconTheme) {
																			((ImageView) viewRes
																					.findViewById(R.id.id_imgview1)).setColorFilter(util.currentevents.Branding.getIconback());
																			((TextView) viewRes
																					.findViewById(R.id.tv_caption))
																					.setTextColor(
																							((MainHome_Activity) getActivity()).util.currentevents.Branding
																									.getFont());

																		}
																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1))
																				.startAnimation(animZoomout);
																	} else {
																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1))
																				.setImageResource(R.drawable.bookmark_deselect);
																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1)).clearColorFilter();
																		if(UtilClass.isApplyActionIconTheme) {
																			((ImageView) viewRes
																					.findViewById(R.id.id_imgview1)).setColorFilter(util.currentevents.Branding.getIconback());
																			((TextView) viewRes
																					.findViewById(R.id.tv_caption))
																					.setTextColor(
																							((MainHome_Activity) getActivity()).util.currentevents.Branding
																									.getFont());
																		}
																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1))
																				.startAnimation(animZoomout);

																	}

																} catch (SQLException sql) {
																	sql.printStackTrace();
																} finally {
																	if (dbHandler != null)
																		dbHandler.close();
																	if (interactListener != null && util.isTablet) {
																		interactListener.doListAction(Exhibitor_Sponsor_Details_Fragment_new.this);
																	}
																}
															} else {
																if (schInfo_parseObj.message != null
																		&& schInfo_parseObj.message
																				.trim()
																				.length() > 0) {
																	Toast.makeText(
																			(MainHome_Activity) getActivity(),
																			schInfo_parseObj.message,
																			Toast.LENGTH_SHORT)
																			.show();
																}
															}
														} else {
															if (schInfo_parseObj.message != null
																	&& schInfo_parseObj.message
																			.trim()
																			.length() > 0) {
																Toast.makeText(
																		(MainHome_Activity) getActivity(),
																		schInfo_parseObj.message,
																		Toast.LENGTH_SHORT)
																		.show();
															}
														}
													}

												}
											});
									bookmarkTask
											.execute(new String[] {util.currentevents.eventID,
													util.user.userID,
													mResource.resourceId, "8"});
								}
							});
				} else {
					// A category row shows the category name, the "N Files" label in the date line
					// and the unread badge in the top-bar colour; tapping it opens the resource
					// list for that category.
					viewRes.setVisibility(View.GONE);
					viewCat.setVisibility(View.VISIBLE);
					((TextView) generatedView.findViewById(R.id.tv_caption))
							.setText(mResource.categoryName);
					if (UtilClass.isApplyActionIconTheme) {
						((TextView) generatedView.findViewById(R.id.tv_caption))
								.setTextColor(this.util.currentevents.Branding
										.getFont());
					}
					((TextView) generatedView.findViewById(R.id.tv_updatedate))
							.setText(mResource.resourceName);
					((TextView) generatedView.findViewById(R.id.tv_badge1))
							.setText(mResource.resdownloadCount);
					((TextView) generatedView.findViewById(R.id.tv_updatedate))
							.setTextColor(this.util.currentevents.Branding
									.getFont());
					((ImageView) generatedView.findViewById(R.id.id_image1)).clearColorFilter();
					if (UtilClass.isApplyActionIconTheme) {
						((ImageView) generatedView.findViewById(R.id.id_image1)).setColorFilter(this.util.currentevents.Branding
								.getIconback());
					}

					GradientDrawable gd = new GradientDrawable();
					gd.setCornerRadius(270f);
					gd.setColor(this.util.currentevents.Branding
							.getTopBar());
					((TextView) generatedView.findViewById(R.id.tv_badge1))
							.setBackground(gd);
					if (mResource.resdownloadCount.equalsIgnoreCase("0")) {
						((TextView) generatedView.findViewById(R.id.tv_badge1))
								.setVisibility(View.GONE);
					}
				}
				// A resource row opens the resource through the host with an "Exhibitor (name)"
				// log category; a category row opens ResourceList_Fragment for this exhibitor and
				// category. On a tablet the whole back stack is popped first, so that list
				// replaces the detail pane.
				generatedView.setTag(mResource);
				generatedView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						selectedResource = (Resource) generatedView.getTag();
						System.out.println("resource id: " + selectedResource.toString());
						if (selectedResource.categoryName.equalsIgnoreCase("")) {

							String logCategay = "";
							if (exhibitor != null) {
								logCategay = "Exhibitor (" + exhibitor.exhibitorName +")";
							}
							((MainHome_Activity) getActivity()).showResource(selectedResource, logCategay, "7");
						} else {
							Bundle args = new Bundle();
							String instanceName = "";
							String cat_name = selectedResource.categoryName;
							String cat_id = selectedResource.categoryId;
							String cat_title_caption = selectedResource.categoryTitlecaption;
							args.putString("categoryName", cat_name);
							args.putString("categoryId", cat_id);
							args.putString("instanceID", exhibitorID);
							args.putString("ENTITYID", "7");
							if (exhibitor != null) {
								instanceName = "Exhibitor (" + exhibitor.exhibitorName +")";
								args.putString("instanceName", instanceName);
							}
							args.putString("categoryTitlecaption",
											cat_title_caption);
							args.putString("resourcetype", "7");
							ResourceList_Fragment rlFrag = new ResourceList_Fragment();
							rlFrag.setArguments(args);
							if (((MainHome_Activity) getActivity()).util.isTablet) {
								getActivity()
										.getSupportFragmentManager()
										.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

								((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(
										(MainHome_Activity) getActivity(), rlFrag, "mResourceList_Fragment", true,true);

							} else {
								((MainHome_Activity) getActivity()).util.startFragment(
										Exhibitor_Sponsor_Details_Fragment_new.this, rlFrag, "mResourceList_Fragment");
							}
						}
					}
				});
				this.exhib_resource_list_view
						.addView(generatedView);
			}
		}
	}

	/**
	 * The dialog's buttons act on selectedResource, the resource last tapped in the list.
	 */
	public Dialog showDialoguploadImage() {
		// A borderless dialog on a transparent window, with three buttons in the top-bar colour:
		// view the selected resource, share it by email, or close.
		this.mDialog = new Dialog(getActivity());
		this.mDialog
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.mDialog.setContentView(R.layout.upd_dig_img);

		this.view_prsntn = (Button) this.mDialog.findViewById(R.id.upld_take);
		this.share_prsntn = (Button) this.mDialog.findViewById(R.id.upld_lib);
		this.cancel_btn = (Button) this.mDialog.findViewById(R.id.cancel_btn);

		this.view_prsntn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		this.share_prsntn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		this.cancel_btn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		this.view_prsntn.setText("View Resource");
		this.share_prsntn.setText("Share Resource");

		this.view_prsntn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String logCategay = "";
				if (exhibitor != null) {
					logCategay = "Exhibitor (" + exhibitor.exhibitorName + ")";
				}
				((MainHome_Activity) getActivity()).showResource(selectedResource, logCategay, "7");
			}
		});
		this.share_prsntn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectedResource != null) {
					System.out
							.println("resource id: " + selectedResource.instanceID);

					// Sharing needs a non-blank URL, because shareMail takes the cached file name
					// from its last path segment.
					if (selectedResource.resourceURL != null
							&& selectedResource.resourceURL.trim().length() > 0) {
						shareMail(selectedResource);
					}

				}

			}
		});

		this.cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});

		mDialog.show();
		return mDialog;
	}
	/**
	 * Sets up the gallery pager with one indicator dot per image. The touch listener stops the
	 * parent from intercepting, so horizontal swipes reach the pager instead of the scroll view;
	 * returning false lets the pager handle the event itself.
	 */
	private void getPhotoExhibitor(){
		if (this.pix != null) {
			generateIndicators(pix.length);
			ImageAdapter adapter = new ImageAdapter(this.pix);
			this.pager.setAdapter(adapter);
			this.pager.setCurrentItem(0);
			this.pager.setOffscreenPageLimit(1);
			this.pager.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					pager.getParent()
							.requestDisallowInterceptTouchEvent(true);
					Log.e("Touch", "Touch");
					return false;
				}
			});

			this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Starts at 0 to match the dot generateIndicators marks as selected; each page
				// change resets the previous dot and marks the new one.
				int oldPosition = 0;
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int newPositon) {
					((ImageView) linearLayout.getChildAt(oldPosition))
							.setBackgroundResource(R.drawable.non_selected);
					this.oldPosition = newPositon;
					((ImageView) linearLayout.getChildAt(newPositon))
							.setBackgroundResource(R.drawable.selected);
				}
			});
		}
	}
	/**
	 * Resets the zoom of the page's touch image view when the page is transformed; every page must
	 * contain a PH_PhotoGalleryTouchImageView with id image.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			PH_PhotoGalleryTouchImageView touchImgView = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.image);
			if(touchImgView.isZoomed()){
				touchImgView.resetZoom();
			}

		}
	}

	/**
	 * Pager adapter over a fixed array of image URLs; each page inflates pager_image, loads its
	 * URL with the fragment's display options, and opens the full-screen pager on tap.
	 */
	private class ImageAdapter extends PagerAdapter {
		RelativeLayout imageLayout;
		private LayoutInflater inflater;
		String[] pix;
		ImageAdapter(String[] pix) {
			inflater = LayoutInflater.from(getActivity());
			this.pix = pix;
		}
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}
		@Override
		public int getCount() {
			return pix.length;
		}
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			imageLayout = (RelativeLayout) inflater.inflate(
					R.layout.pager_image, view, false);
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			String imBlob = pix[position];

			// The position is stored in the tag so the click handler can pass it to
			// callPagerDetail.
			imageView.setTag(position);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			if (!UtilClass.isNullOrBlank(imBlob)) {
				imageLoader.displayImage(imBlob, imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);

							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								spinner.setProgress(Math.round(100.0f * current
										/ total));
							}
						});
			} else {
				// A blank URL still goes through the loader, which shows the blank drawable set by
				// showImageForEmptyUri.
				imageLoader.displayImage(imBlob, imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);

							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								spinner.setProgress(Math.round(100.0f * current
										/ total));
							}
						});
			}

			// Inserting at index 0 puts the page behind any views the container already holds.
			view.addView(imageLayout, 0);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					callPagerDetail(pix, (Integer) imageView.getTag());
				}
			});
			return imageLayout;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		/**
		 * POSITION_NONE makes the pager rebuild every page whenever the adapter reports a change.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Shares a downloaded resource file as an email attachment through a chooser, with subject
	 * "Exhibitor Resources" and the resource name as text. Example: a URL ending in
	 * "docs/guide.pdf" looks for "guide.pdf" in the resource's cache folder. Any exception is only
	 * printed.
	 */
	private void shareMail(Resource mResource) {
		System.out.println("resource id: " + mResource.toString());
		try {
			String fileName = mResource.resourceURL.substring(mResource.resourceURL.lastIndexOf('/') + 1);
			// The cached copy lives at <CS dir><eventID>_<resourceId>/<URL file name>, where the
			// download saved it; if no copy is there, a "no file" toast is shown.
			String path = UtilClass.getInstance().getCSDirpath("", activity)
					+ mResource.eventID + "_"
					+ mResource.resourceId + "/";
			System.out
					.println("assest: " + path + fileName);

			File file = new File(path + fileName);
			if (file.exists()) {
				Uri pdfUri = Uri.fromFile(file);
				Intent shareKitContent = new Intent(Intent.ACTION_SEND);
				shareKitContent.putExtra(Intent.EXTRA_SUBJECT, "Exhibitor Resources");
				shareKitContent.putExtra(Intent.EXTRA_TEXT,
						mResource.resourceName);

				shareKitContent.setType("application/pdf/message/rfc822");
				shareKitContent.putExtra(Intent.EXTRA_STREAM, pdfUri);
				getActivity().startActivity(
						Intent.createChooser(shareKitContent, "Email:"));
			} else {
				Toast.makeText(getActivity(), R.string.no_file,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the event branding: text colours for the detail fields only when action-icon theming
	 * is on, while header bars, section title bars, separators, labels and the company name are
	 * always coloured. Both the fragment's header and the activity's header get the top-bar
	 * colour.
	 */
	@Override
	public void branding(View view) {
		if(UtilClass.isApplyActionIconTheme) {
			tv_exhibitor_booth.setTextColor(util.currentevents.Branding
					.getFont());
			tv_address1.setTextColor(util.currentevents.Branding.getFont());
			tv_website.setTextColor(util.currentevents.Branding.getFont());
			tv_city_state_zip.setTextColor(util.currentevents.Branding.getFont());
			tv_fname_lname.setTextColor(util.currentevents.Branding.getFont());
			tv_phone.setTextColor(util.currentevents.Branding.getFont());
			tv_email.setTextColor(util.currentevents.Branding.getFont());
			tv_general.setTextColor(util.currentevents.Branding.getFont());
			tv_country.setTextColor(util.currentevents.Branding.getFont());
			tv_exhibitor_category
					.setTextColor(util.currentevents.Branding.getFont());
			tv_exhibitor_product
					.setTextColor(util.currentevents.Branding.getFont());
			tv_exhibitor_tag.setTextColor(util.currentevents.Branding.getFont());
		}
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		view.findViewById(R.id.v_sep1).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.txt_addtomyinterest))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_website_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_booth_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_prd_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_session_info_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		((TextView) view.findViewById(R.id.tv_sesssion_add_title)).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_session_contact_title)).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_session_desc_title)).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_exhib_websitetitle)).setTextColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.resources_list_view_title)).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.attendeemeeting_list_view_title)).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_resource)).setTextColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_contacts)).setTextColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_website_)).setTextColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((ImageView) view.findViewById(R.id.iv_icon_resource)).clearColorFilter();
		if(UtilClass.isApplyActionIconTheme) {
			((ImageView) view.findViewById(R.id.iv_icon_resource)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		}

		((ImageView) view.findViewById(R.id.iv_contacts)).clearColorFilter();
		if(UtilClass.isApplyActionIconTheme) {
			((ImageView) view.findViewById(R.id.iv_contacts)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		}

		((ImageView) view.findViewById(R.id.iv_website)).clearColorFilter();
		if(UtilClass.isApplyActionIconTheme) {
			((ImageView) view.findViewById(R.id.iv_website)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		}

		tv_exhibitor_company.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		((TextView) view.findViewById(R.id.tv_featureinfo_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
	}
	/**
	 * Handles taps on the views registered with this fragment; a registered view whose id has no
	 * case here does nothing.
	 */
	@Override
	public void onClick(View v) {
		DynamicMapping dynamicMapping;
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity)activity).toggle();
				break;

			case R.id.ll_contacts:
				if(UtilClass.checkAndroidRuntimeFragmentPermission(activity, Exhibitor_Sponsor_Details_Fragment_new.this, Manifest.permission.WRITE_CONTACTS, PERMISSION_INT_WRITE_CONTACT, getString(R.string.permission_required), getString(R.string.permission_write_contact_msg)) &&
						UtilClass.checkAndroidRuntimeFragmentPermission(activity, Exhibitor_Sponsor_Details_Fragment_new.this, Manifest.permission.READ_CONTACTS, PERMISSION_INT_READ_CONTACT, getString(R.string.permission_required), getString(R.string.permission_read_contact_msg))){
					addToContact();
				}
				break;
			case R.id.tv_website:
				if (exhibitor.website != null
						&& exhibitor.website.trim().length() > 0) {

					String url = exhibitor.website.trim();
					if (url.toUpperCase().startsWith("HTTP://")
							|| url.toUpperCase().startsWith("HTTPS://")) {
					} else {
						url = "http://" + url;
					}

					MyApplication.setGATracking(
							getActivity(),
							"Exhibitor",
							exhibitor.exhibitorName,
							"exhibitor website (" + url + ")",
							null);

					Bundle bundle = new Bundle();
					bundle.putString("URL", url);
					bundle.putString("txt_title", "Exhibitors Website");
					if (util.isTablet) {
						Fragment newFragment = new WebFragment();
						newFragment.setArguments(bundle);
						boolean bIsTop = false;
						util.startTabletListFragmentAdd(mActivity,
								newFragment, "mGames_LeaderboardFragment",
								bIsTop, null, null);
					} else {

						((MainHome_Activity) getActivity()).util.startFragment(this,
								new WebFragment(),
								"Exhibitor_Sponsor_Details",
								bundle);
					}
				}
				break;
			case R.id.ll_website:
				viewWebsite();
				break;
			// Dials the whole contactNo string, unlike the phone spans, which dial one number
			// each; the call waits for the CALL_PHONE permission as above.
			case R.id.tv_phone:
                if (exhibitor != null && this.exhibitor.contactNo != null
                        && this.exhibitor.contactNo.trim().length() > 0) {
                    MainHome_Activity activityTEMP = (MainHome_Activity) this.activity;
					UtilClass util = ((MainHome_Activity) getActivity()).util;
					MyApplication
							.setScreenNameGa(activityTEMP,
									UtilClass.CURRENT_EVENT_NAME_GA + ": "
											+ exhibitor.exhibitorName + ": Contact Details");

					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"
							+ this.exhibitor.contactNo.trim()));

					if (ActivityCompat.checkSelfPermission(this.activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

						// The request goes to the activity with code 10, and the tap ends without
						// calling.
						ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CALL_PHONE"}, 10);
						return;
					}
					try {

						startActivity(callIntent);

					} catch (android.content.ActivityNotFoundException ex) {

						Toast.makeText(this.activity,
								"yourActivity is not founded",
								Toast.LENGTH_SHORT).show();
					}

				}
				break;
			// Same floor-map lookup as the body tap: mapping by instanceId, then booth, then
			// ExSp_FloorMap_Fragment at the booth's position, or a toast when either is missing.
			case R.id.ll_visit_booth:
				if (exhibitor.isInBooth.equalsIgnoreCase("true")
						&& !cameFrom_DynamicFlrBoothExh) {

					Bundle bundle = new Bundle();
 					dynamicMapping = null;
					DynamicBooth boothObj1 = null;
					dbHandler.open();

					dynamicMapping = dbHandler.getDynamicMappingObject(
							currentEventID, "", "",
							"", exhibitor.instanceId);
					if (dynamicMapping != null) {

						boothObj1 = dbHandler.getDynamicBoothByID(currentEventID,
								dynamicMapping.RoomID, dynamicMapping.FloormapID);
					}
					dbHandler.close();
					if (dynamicMapping != null && boothObj1 != null) {
						Bundle bundle2 = new Bundle();
						bundle2.putString("FloorMapID", boothObj1.FloorMapID);
						bundle2.putString("RoomID", boothObj1.RoomID);
						bundle2.putString("RoomName", boothObj1.RoomName);
						bundle2.putString("Xpos", boothObj1.Left);
						bundle2.putString("Ypos", boothObj1.Top);
						ExSp_FloorMap_Fragment fV = new ExSp_FloorMap_Fragment();
						if (util.isTablet) {
							fV.setArguments(bundle2);
							util.startTabletDetailsFragment((MainHome_Activity)getActivity(),
									fV,
									"exSp_FloorMap_Fragment",
									true,true);


						} else {
							util.startFragment(
									this, fV,
									"exSp_FloorMap_Fragment", bundle2);

						}
					} else {
						Toast.makeText(
								getActivity(),
								getActivity()
										.getString(R.string.exhibitor_sponser_not_booth),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getActivity(),
							getActivity().getString(R.string.exhibitor_sponser_not_booth),
							Toast.LENGTH_SHORT).show();
				}

				break;

		}
	}

	/**
	 * Opens the full-screen image pager: the URL list is wrapped in ListSerializableClass under
	 * "PAGERDETAILS" with the tapped index under "POSITION". A tablet adds it to the list pane; a
	 * phone pushes a new ViewPager_Fragment with those arguments.
	 */
	public void callPagerDetail(String[] pics, final int position) {

		ArrayList<String> picsInfo = new ArrayList<String>();
		if (pics != null) {
			Collections.addAll(picsInfo, pics);
		}
		ListSerializableClass mListSerializableClass = new ListSerializableClass();
		mListSerializableClass.setlistPicVal(picsInfo);
		Bundle args = new Bundle();
		args.putSerializable("PAGERDETAILS", mListSerializableClass);
		args.putInt("POSITION", position);
		if(util.isTablet){
			ViewPager_Fragment  vpFrag= new ViewPager_Fragment();
			vpFrag.setArguments(args);

			String fragmentName="ViewPager_Fragment";
			util.startTabletListFragmentAdd(mActivity,
					vpFrag, fragmentName, false, null,null);
		}else{

			((MainHome_Activity) getActivity()).util.startFragment(this,
					new ViewPager_Fragment(),"ViewPager_Fragment", args);
		}
	}



	/**
	 * Adds count dots of 15×15 px with a 5 px right margin to the indicator row and marks the
	 * first as selected; this must run before the page-change listener reads the dots by position.
	 */
	private void generateIndicators(int count) {
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.non_selected);
			LayoutParams layoutParams = new LinearLayout.LayoutParams(
					15, 15);
			layoutParams.setMargins(0, 0, 5, 0);
			imageView.setLayoutParams(layoutParams);
			linearLayout.addView(imageView);
		}
		((ImageView)linearLayout.getChildAt(0))
				.setBackgroundResource(R.drawable.selected);
	}

	/**
	 * Caches every layout child for entity "7", with no type filter, so getCategory can resolve
	 * category ids without more queries.
	 */
	void getAllData() {
		this.dbHandler = DataBaseHandler
				.getInstance(getActivity());
		this.dbHandler.open();
		this.layoutChildObjList = this.dbHandler
				.getLayoutChild(
						util.currentevents.eventID,
						"7", null, "");
		this.dbHandler.close();
	}
	/**
	 * Returns the value of the first non-private layout child whose key matches, ignoring case;
	 * returns null when no exhibitor is loaded, the cache is empty, or nothing matches.
	 */
	private String getCategory(String key){
		if(this.exhibitor != null){
			if(this.layoutChildObjList != null && !this.layoutChildObjList.isEmpty()){
				for (LayoutChild layoutChild : this.layoutChildObjList) {
					if(layoutChild != null){
						if(layoutChild.key.equalsIgnoreCase(key) && !layoutChild.isPrivate.equalsIgnoreCase("true")){
							return layoutChild.value;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the child fragment manager via reflection
		try {
			// Clears the support library's private child fragment manager field by name; if that
			// field is absent the lookup throws, and detach fails with a RuntimeException.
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
	 * Rebuilds only the action icons, from the settings already held in mIconAppSettings; the
	 * settings are not read from the database again.
	 */
	public void doUpdateScreen() {
		generateActionIcons();
	}

}
