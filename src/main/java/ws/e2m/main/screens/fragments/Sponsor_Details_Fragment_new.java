/*
 * Shows one sponsor's detail screen inside MainHome_Activity. onCreateView reads the sponsor id
 * from the fragment arguments and loads the sponsor row through DataBaseHandler. It fills the
 * name, logo, booth, category, contact, address and description views, then builds the action icon
 * bar, the resource list, the photo pager and the meeting-attendee list, in that order. Almost
 * every step reads shared state held by the host activity: the current event, the signed-in user,
 * branding colours, the database handler and the header and footer views. Sponsor bookmark taps
 * change the local bookmark table first and then report the change to the server with
 * BookmarkNew_Task. If no sponsor row is found, the fragment backs out after half a second.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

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
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.ListSerializableClass;
import ws.e2m.main.util.UtilClass;

/**
 * As the click listener it handles the home button, phone, website and bookmark views through the
 * switch in onClick. As ChangeBrand it recolours the layout in branding(View). As
 * UpdateDataListener it re-reads the bookmark state in onDataUpdated. All of this assumes the
 * attached activity is a MainHome_Activity, because nearly every method casts activity to that
 * type.
 */
public class Sponsor_Details_Fragment_new extends Fragment implements OnClickListener,ChangeBrand,UpdateDataListener
{
	/**
	 * Set in onCreateView by looking up sponsorID in the current event. Most later methods
	 * dereference it without a check, so they rely on onCreateView having found a row; when it is
	 * null those methods are not run and the screen backs out.
	 */
	Sponsor sponsor;
	ImageView iv_website,iv_contacts,iv_icon_resource;
	ImageView iv_exhibitorimage,homebtn;
	private MainHome_Activity mActivity;
    /**
     * Photo URLs taken from SponsorMultiImageURLs by splitting on "||", with relative entries made
     * absolute. It stays null when the sponsor has no photo string, and getPhotoExhibitor then
     * skips the whole pager setup.
     */
    private String[] pix;
 	/**
 	 * Display options shared by the logo and the pager pages; they are built once in onCreate,
 	 * before onCreateView uses them.
 	 */
 	DisplayImageOptions options;
 
	ImageLoader imageLoader;
	String imageUrl;
	TextView tv_exhibitor_company,tv_resource,tv_contacts,tv_session_contact_title;
	ExhibitorLocationFragment mapFragment;
	TextView tv_exhibitor_booth,tv_session_desc_title,tv_sesssion_add_title;
	TextView tv_general;
	TextView tv_taplink;
	private AppSettings mResourceSettings,mContactDetailSettings,mAddressSettings,mDescriptionSettings;
    private RelativeLayout rl_title_container;
 	TextView tv_icon;
	TextView tv_exhibitor_product;
	TextView tv_webview ; 
 	UtilClass util =UtilClass.getInstance();
 	WebView tv_exhibitor_description;
	TextView tv_exhibitor_category;
	LinearLayout linearLayout;
 	ViewPager pager;
	/**
	 * Taken from the "DynamicFlrBoothExh" argument; when true, onCreateView hides the visit-booth
	 * button.
	 */
	boolean cameFrom_DynamicFlrBoothExh =false;
	Activity activity;
	TextView tv_phone;
	TextView tv_email;
	TextView tv_country;
	LinearLayout full_body;
	ScrollView sv_spk_detailcont;
    LinearLayout ll_spnsr_bkmrk;
	public AppPreferences pref;
	private View viewRes;
 	 DataBaseHandler dbHandler;
  	 LinearLayout ll_action_icon,ll_action_icon_2;
	/**
	 * sponsorID comes from the arguments and keys the sponsor lookup, the resource queries, the
	 * category fragment arguments and the registered user action.
	 */
	String currentEventID = "",sponsorID="";
 	LinearLayout  ll_website,ll_contacts,ll_productContainer,ll_categoryContainer,ll_addressContainer,ll_website_container,ll_visit_booth,ll_visit_website;
	RelativeLayout rl_body;
	TextView tv_website_,tv_address1,tv_city_state_zip,tv_fname_lname,tv_website;
 	LinearLayout ll_resource,ll_exhibitorDetails;
	ImageView iv_icon_addtomyinterest;
	LinearLayout ll_contactContainer;
    ArrayList<LayoutChild> multipleLayoutChild;
    /**
     * Filled by getAllData before the sponsor fields are shown, and searched by getCategory to
     * turn sponsortype ids into display names.
     */
    ArrayList<LayoutChildSponsor> layoutChildObjList;
	LinearLayout exhib_resource_list_view,exhibitor_resources_container;
    LinearLayout exhib_attenddmeeting_list_view,exhibitor_attendeemeeting_container;
	/**
	 * no_res_list holds the resources mapped with category "0", and cat_list holds one summary
	 * entry per non-empty category; createResourceList merges both into resourcelist.
	 */
	ArrayList<Resource> no_res_list;
	ArrayList<Resource> cat_list;
	TextView resources_list_view_title,txt_addtomyinterest;
	/**
	 * Comma-joined attendee ids from the sponsor's meeting list with the signed-in user removed.
	 * It stays null when no ids remain or when initDataBase finds no icon settings; that turns off
	 * option "62" (drawn dimmed) and hides the attendee section.
	 */
	String meetingAttendeeList=null;
    private boolean isFullView=false;
    Resource selectedResource;
	public Button share_prsntn, view_prsntn,cancel_btn;
	public Dialog mDialog;
	/**
	 * Action icon settings loaded in initDataBase. generateActionIcons draws entry 0 into the
	 * fixed iv_icon/tv_icon pair and inflates one row per later entry into ll_action_icon_2.
	 */
	private ArrayList<AppSettings> mIconAppSettings;
	File file;
	private ArrayList<Resource> resourcelist = new ArrayList<Resource>();
    private ArrayList<ResourceCategory> no_cat_res_list;
	/**
	 * Request codes for the contacts permission pair; onRequestPermissionsResult switches on these
	 * two values to chain one grant into the check for the other.
	 */
	final int Manifest_Permission_Contact_Write = 4001 ;
	final int Manifest_Permission_Contact_Read = 4002 ;
	TextView txt_topHeading;
	SVGImageView iv_icon, iv_bkmrk;
	private ImageView iv_bookmark;
	/**
	 * Zoom-out animation played on bookmark icons after a toggle; createResourceList reloads it
	 * for each single-resource row.
	 */
	private Animation animZoomout;
	TextView tv_bkmrk;
	Context context;
	/**
	 * Set in onAttach from the activity; on tablets, bookmark callbacks use it to tell the list
	 * pane to refresh.
	 */
	ListDetailsInteractListener interactListener;

	/**
	 * Keeps the activity reference used everywhere else. It registers this fragment as the
	 * activity's onScreenFrag and sets the activity's newUpdateListener to the activity itself.
	 * Any of the three casts failing is rethrown as a ClassCastException whose message names
	 * ListDetailsInteractListener.
	 */
	@Override
	public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.activity=activity;
			try
			{
				interactListener = (ListDetailsInteractListener) activity;
				((MainHome_Activity)(activity)).onScreenFrag =this;
				((MainHome_Activity)(activity)).newUpdateListener= (UpdateDataListener) 	activity;
			}
			catch (ClassCastException e)
			{
				throw new ClassCastException(activity.toString()
						        						+ " must implement ListDetailsInteractListener");
			}
	}
	/**
	 * onAttach has already stored activity at this point, so the cast inside
	 * ImageLoaderConfiguration.createDefault works here.
	 */
	@Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Images are cached in memory and on disk and downsampled by powers of two. They are
        // decoded as RGB_565 (two bytes per pixel, no alpha), faded in over 300 ms and rotated per
        // EXIF data. A blank drawable stands in for an empty URI or a failed load.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageForEmptyUri(R.drawable.blank).showImageOnFail(R.drawable.blank)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).considerExifParams(true).build();

        // The loader is a process-wide singleton, and the same instance later serves the logo, the
        // pager pages and the attendee photos.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) activity));
	}
	 
	/**
	 * The activity calls this after data changes elsewhere; initialize re-reads the sponsor's
	 * bookmark row and swaps the bookmark images to match.
	 */
	@Override
	public void onDataUpdated(Fragment fragmentCaller) {
		initialize();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * While this screen is in front, the activity's right header button stays hidden and the
	 * sliding menu cannot be opened by a swipe; onPause puts the swipe mode back.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// iv_bookmark is only assigned in onCreateView, so this relies on the view having been
		// created before the fragment resumes.
		iv_bookmark.setVisibility(View.GONE);
		((MainHome_Activity)(activity)).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}
	
    @Override
	public void onStop() {
    	super.onStop();
    	iv_bookmark.setVisibility(View.GONE);
	}
    
    /**
     * Restores the activity chrome this screen changes: the banner follows UtilClass.isShowBanner,
     * and the footer, the header and full-screen swiping of the sliding menu are switched back on.
     */
    @Override
	public void onPause()
	{
		super.onPause();
		if (UtilClass.isShowBanner)
		{
			((MainHome_Activity) getActivity()).include_banner.setVisibility(View.VISIBLE);
		} else
		{
			((MainHome_Activity) getActivity()).include_banner.setVisibility(View.GONE);
		}
		((MainHome_Activity)activity).include_footer.setVisibility(View.VISIBLE);
		// The activity's header is looked up by id on every pause rather than kept in a field.
		activity.findViewById(R.id.include_header).setVisibility(View.VISIBLE);
		((MainHome_Activity)(activity)).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	/**
	 * Hands the address to the ExhibitorLocationFragment under the key "ADDRESS". mapFragment is
	 * created in onCreateView, so this must only run after the view exists; it is reached through
	 * the click on tv_address1.
	 */
	private void openMap(String address){
		Bundle bundle = new Bundle();
		bundle.putString("ADDRESS", address);

		mapFragment.setArguments(bundle);

		// On tablets the map is added to the list pane; on phones it is pushed as a full fragment
		// with the same bundle.
		if(util.isTablet)
			util.startTabletListFragmentAdd((MainHome_Activity)activity,mapFragment, "mapFragment", false,null,null);
		else
			((MainHome_Activity)activity).util.startFragment(this, mapFragment, "mapFragment",bundle);
	}

    /**
     * Builds the whole screen in one pass: header text, argument parsing, view lookups, the
     * sponsor query and field filling, and then the follow-up builders. Those builders run only
     * when a sponsor row was found.
     */
    @SuppressLint("NewApi")
 	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		((MainHome_Activity)activity).adjustFontScale((activity).getResources().getConfiguration());
 		View view = inflater.inflate(R.layout.exhibitor_sponsor_details_fragment_view_new, container, false);
 		
 		context= activity;
 		
 		mapFragment = new ExhibitorLocationFragment();
 		
  		
   		// The home button belongs to the activity's header, not to this layout; its click reaches
   		// onClick, which toggles the side menu.
   		homebtn = (ImageView) activity.findViewById(R.id.btn_home);
 		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);
 		linearLayout = (LinearLayout) view.findViewById(R.id.countlinear);
 		pager = (ViewPager) view.findViewById(R.id.pager);
 		sv_spk_detailcont = (ScrollView) view.findViewById(R.id.sv_spk_detailcont);
  		full_body = (LinearLayout) view.findViewById(R.id.full_linear);
  		rl_body=	(RelativeLayout) view.findViewById(R.id.rl_body);
		rl_title_container=(RelativeLayout) view.findViewById(R.id.rl_title_container);
        ll_spnsr_bkmrk=(LinearLayout) view.findViewById(R.id.ll_spnsr_bkmrk);
        tv_bkmrk=(TextView) view.findViewById(R.id.tv_bkmrk);
        resources_list_view_title=(TextView)view.findViewById(R.id.resources_list_view_title);
		RelativeLayout rl_main_exhibitor_sponsor_details=	(RelativeLayout) view.findViewById(R.id.rl_main_exhibitor_sponsor_details);
		txt_topHeading = (TextView)activity.findViewById(R.id.txt_topHeading);
		// Looks up the header caption for the details screen using the key "8" and the current
		// event. A blank or missing caption falls back to the fixed text "Sponsors Info".
		String headerCaption=	((MainHome_Activity)activity).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity)activity).util.currentevents.eventID, String.valueOf(8)); 
		if(!UtilClass.isNullOrBlank(headerCaption))
		{
			txt_topHeading.setText(headerCaption); 
		}else{
			txt_topHeading.setText("Sponsors Info"); 
		}
		((MainHome_Activity)activity).setBackground(rl_main_exhibitor_sponsor_details);
		
		// On tablets the layout's own header is hidden.
		if(((MainHome_Activity)activity).util.isTablet){
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.include_header);
			relativeLayout.setVisibility(View.GONE);
		}
		animZoomout = AnimationUtils.loadAnimation((MainHome_Activity)activity, R.anim.zoomout);
		tv_session_contact_title =(TextView) view.findViewById(R.id.tv_session_contact_title);
		tv_session_desc_title =(TextView) view.findViewById(R.id.tv_session_desc_title);
		tv_sesssion_add_title =(TextView) view.findViewById(R.id.tv_sesssion_add_title);
 		//Getting the sponsorid from bundle
 		Bundle b = getArguments();
 		// Without arguments sponsorID stays empty, getSponsorByID is asked for an empty id, and
 		// the screen takes the delayed back path if that returns null.
 		if(b!= null)
		{
            // "ID" is read after "SPONSORID" and wins when both are present and non-blank. For
            // example, {SPONSORID: "12", ID: "34"} gives sponsorID "34".
            if(b.containsKey("SPONSORID") && b.getString("SPONSORID") != null && b.getString("SPONSORID").length()>0)
            {
                sponsorID = b.getString("SPONSORID");
            }
			if (b.containsKey("ID")  && !UtilClass.isNullOrBlank(b.getString("ID")) )
			{
				sponsorID = b.getString("ID");
 			}
			// A missing key and a stored false both leave the flag false.
			if (b.containsKey("DynamicFlrBoothExh")) {
				cameFrom_DynamicFlrBoothExh = b.getBoolean("DynamicFlrBoothExh", false);
			} else {
				cameFrom_DynamicFlrBoothExh = false;
			}
			
		}
		
		// The add-to-interest row is hidden, yet its label and image are still switched later when
		// the sponsor is in the user's bookmark list.
		LinearLayout ll_add_to_my_interest = (LinearLayout)view.findViewById(R.id.ll_add_to_my_interest);
		ll_add_to_my_interest.setOnClickListener(this);
		ll_add_to_my_interest.setVisibility(View.GONE);
 		
		
		ll_action_icon = (LinearLayout) view.findViewById(R.id.ll_action_icon);
		ll_action_icon.setVisibility(View.GONE);
		ll_action_icon_2 = (LinearLayout) view.findViewById(R.id.ll_action_icon_2);
		
		iv_icon = (SVGImageView) view.findViewById(R.id.iv_icon);
		tv_icon = (TextView) view.findViewById(R.id.tv_icon);
		txt_addtomyinterest  = (TextView)view.findViewById(R.id.txt_addtomyinterest);
		iv_icon_addtomyinterest = (ImageView)view.findViewById(R.id.iv_icon_addtomyinterest);
		
		ll_resource = (LinearLayout)view.findViewById(R.id.ll_resource);
		ll_contacts = (LinearLayout)view.findViewById(R.id.ll_contacts);
		ll_contacts.setOnClickListener(this);
		ll_website = (LinearLayout)view.findViewById(R.id.ll_website);
		ll_website.setOnClickListener(this);
		iv_icon_resource=(ImageView)view.findViewById(R.id.iv_icon_resource);
		iv_contacts=(ImageView)view.findViewById(R.id.iv_contacts);
		iv_website=(ImageView)view.findViewById(R.id.iv_website);
		tv_resource = (TextView)view.findViewById(R.id.tv_resource);
		tv_contacts = (TextView)view.findViewById(R.id.tv_contacts);
		tv_website_ = (TextView)view.findViewById(R.id.tv_website_);
		ll_visit_website =(LinearLayout) view.findViewById(R.id.ll_visit_website);
		ll_visit_website.setOnClickListener(this);
		ll_visit_booth = (LinearLayout) view.findViewById(R.id.ll_visit_booth);
		ll_visit_booth.setOnClickListener(this);
		// When the screen was opened from a floor booth, the visit-booth button is hidden.
		if(cameFrom_DynamicFlrBoothExh ){
			ll_visit_booth.setVisibility(View.GONE);
		}

		ll_contactContainer = (LinearLayout)view.findViewById(R.id.ll_contactContainer);
		ll_addressContainer = (LinearLayout)view.findViewById(R.id.ll_addressContainer);
		ll_website_container = (LinearLayout)view.findViewById(R.id.ll_website_container);
		// Must run before the sponsor fields are filled, because getCategory searches the list
		// loaded here when the sponsortype ids are resolved.
		getAllData();
		
		// The empty listener makes the body clickable, so taps on blank parts of it are consumed
		// there.
		rl_body.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
  			}
		});

 		tv_address1 = (TextView) view.findViewById(R.id.tv_address1);
 
        tv_address1.setVisibility(View.GONE);
        // Opens the map only for non-blank address text; tv_address1 stays hidden unless the
        // sponsor has an address.
        tv_address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if(tv_address1.getText() != null){
                  String address = tv_address1.getText().toString();
                  if(!UtilClass.isNullOrBlank(address)){
						openMap(address);
                  }

              }
            }
        });
 		tv_website = (TextView) view.findViewById(R.id.tv_website);
		tv_website.setVisibility(View.GONE);
 		tv_website.setOnClickListener(this);
 		tv_city_state_zip = (TextView) view.findViewById(R.id.tv_city_state_zip);
		tv_city_state_zip.setVisibility(View.GONE);
 		tv_fname_lname = (TextView) view.findViewById(R.id.tv_fname_lname);
		tv_fname_lname.setVisibility(View.GONE);
 		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_phone.setVisibility(View.GONE);
 		tv_email = (TextView) view.findViewById(R.id.tv_email);
		tv_email.setOnClickListener(this);
		tv_email.setVisibility(View.GONE);
 		tv_country = (TextView) view.findViewById(R.id.tv_country);
		tv_country.setVisibility(View.GONE);
		exhibitor_resources_container = (LinearLayout)view.findViewById(R.id.exhibitor_resources_container);
		exhib_resource_list_view = (LinearLayout)view.findViewById(R.id.exhib_resource_list_view);
		exhibitor_resources_container.setVisibility(View.GONE);
 		exhib_resource_list_view.setVisibility(View.GONE);
		exhibitor_attendeemeeting_container = (LinearLayout)view.findViewById(R.id.exhibitor_attendeemeeting_container);
		exhibitor_attendeemeeting_container.setVisibility(View.GONE);
		exhib_attenddmeeting_list_view = (LinearLayout)view.findViewById(R.id.exhib_attenddmeeting_list_view);
		exhib_attenddmeeting_list_view.setVisibility(View.GONE);
		tv_exhibitor_company = (TextView) view.findViewById(R.id.tv_exhibitor_company);
		tv_exhibitor_booth= (TextView) view.findViewById(R.id.tv_exhibitor_booth);
		tv_general = (TextView) view.findViewById(R.id.tv_general);
		ll_productContainer = (LinearLayout)view.findViewById(R.id.ll_productContainer);
		tv_exhibitor_product = (TextView) view.findViewById(R.id.tv_exhibitor_product);
		ll_categoryContainer = (LinearLayout)view.findViewById(R.id.ll_categoryContainer);
		tv_exhibitor_category = (TextView) view.findViewById(R.id.tv_exhibitor_category);
		ll_exhibitorDetails = (LinearLayout)view.findViewById(R.id.ll_exhibitorDetails);
		tv_exhibitor_description = (WebView) view.findViewById(R.id.tv_exhibitor_description);

		// Links tapped inside the HTML description are routed by this client instead of loading in
		// place.
		tv_exhibitor_description.setWebViewClient(new WebViewClient() {

            // Shows a branded dialog for any certificate error. Both buttons call
            // handler.cancel(), so the page never loads past such an error.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
                final Dialog alertDialog = new Dialog(activity);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.custom_alert_dialog);
                TextView cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                TextView yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                TextView tvapp_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
                cancel.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
                yes.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
                tvapp_name.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
                View view2 = alertDialog.findViewById(R.id.v_sep);
                view2.setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
                yes.setEnabled(true);
                String message = "SSL Certificate error.";
                // Picks the message from the primary error. For example, SSL_EXPIRED gives "The
                // certificate has expired. The page cannot be loaded.", and an error outside the
                // four listed keeps the generic "SSL Certificate error." prefix.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                message += " The page cannot be loaded.";
                tv_message.setText(message);
                yes.setText("OK");
                // "Cancel" and "OK" do the same thing here: cancel the request and close the
                // dialog.
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        handler.cancel();
                        alertDialog.dismiss();

                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        handler.cancel();
                        alertDialog.dismiss();
                    }
                });
                if(!alertDialog.isShowing())
                    alertDialog.show();
            }

            // Returning true means the link was handled here and the WebView does not navigate.
            // Web links go to the app's browser dialog, mailto links to an email intent and tel
            // links to the dialer. Anything else returns false and loads in the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if(url != null && (url.startsWith("http://") || url.startsWith("https://"))) {

                    ((MainHome_Activity)activity).util.showBrowserDialog((MainHome_Activity)activity,url);

                    return true;
                }  else  if  (url.startsWith("mailto:"))  {
                    final Activity  activity = getActivity();
                    if  (activity != null) {
						MailTo mailTo = MailTo.parse(url);
						Intent i =((MainHome_Activity)activity).util.newEmailIntent(activity, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
						try {
							activity.startActivity(i);
						} catch (ActivityNotFoundException e) {
							Log.e("Sponsor_Details_Fragment_new", "No email app available", e);
						}
						view.reload();
                        return  true;
                    }
                }
                else if(url.startsWith("tel:"))
                {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no
                    // CALL_PHONE permission is needed here, unlike the direct calls made from the
                    // phone text.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Reached for any other scheme, and for a mailto link when the fragment has no
                // activity.
                return false;
            }
        });
		// A colour value of 0 is fully transparent ARGB, so the fragment's background shows
		// through the description.
		tv_exhibitor_description.setBackgroundColor(0);//Color.TRANSPARENT
		// Runs the WebView without a hardware or software layer.
		tv_exhibitor_description.setLayerType(WebView.LAYER_TYPE_NONE, null);
		tv_exhibitor_description.getSettings().setDefaultTextEncodingName("utf-8");
		iv_exhibitorimage = (ImageView) view.findViewById(R.id.iv_exhibitorimage);
		iv_exhibitorimage.setContentDescription("Sponsor Image");
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		 
		// The activity's right header button is reused as a bookmark image. It is kept hidden here
		// and in onResume and onStop, but initialize and the bookmark case in onClick still swap
		// its image.
		iv_bookmark = (ImageView) activity.findViewById(R.id.btn_right);
  		iv_bookmark.setImageResource(R.drawable.bookmark);
		iv_bookmark.setVisibility(View.GONE);
		iv_bookmark.setOnClickListener(this);
		iv_bkmrk =(SVGImageView) view.findViewById(R.id.iv_bkmrk);
		iv_bkmrk.setVisibility(View.VISIBLE);
		iv_bkmrk.setOnClickListener(this);

		// The same singleton handler is later opened and closed around each group of queries in
		// this class.
		dbHandler = DataBaseHandler.getInstance(activity);
		currentEventID =  ((MainHome_Activity)activity).util.currentevents.eventID;
		// The lookup uses util.currentevents, while currentEventID above reads the same field
		// through the activity's util.
		sponsor = dbHandler.getSponsorByID(util.currentevents.eventID, sponsorID);
		// A null result takes the else branch at the end of this method, which leaves the screen.
		if (sponsor != null)
 		{
			ArrayList<LayoutChild> layoutChildObj = null;
   			// The layout-child lookup and the bookmark scan share one open and close. An
   			// SQLException is swallowed, leaving layoutChildObj null and the interest label
   			// unchanged.
   			try {
				dbHandler.open();
				
				if(sponsor != null)
				{
					if(sponsor.sponsortype !=null && sponsor.sponsortype.length() >0)
					{
						//Getting the category name
						layoutChildObj = dbHandler.getLayoutChild(((MainHome_Activity)activity).util.currentevents.eventID, "10", sponsor.sponsortype, "");
					}
					// Scans the user's comma-separated bookmark ids without case. For example,
					// "5,12,34" with sponsorID "12" matches on the second entry, so the interest
					// row gets the remove title and remove image.
					if(((MainHome_Activity) activity).util.user != null && ((MainHome_Activity) activity).util.user.userID.trim().length()>0)
					{
						String meetingAttendeeListInstance = dbHandler.getBookmarkByEntityID(util.currentevents.eventID, "10", util.user.userID);
						if(meetingAttendeeListInstance != null && meetingAttendeeListInstance.trim().length()>0 )
						{
							String [] bookMarkIDs=meetingAttendeeListInstance.split(",");
							for(String bookmarkId:bookMarkIDs)
							{
								if(bookmarkId.equalsIgnoreCase(sponsorID))
								{

									txt_addtomyinterest.setText(getResources().getString(R.string.sessioninfo_icon_removefrommyinterest_title));
									iv_icon_addtomyinterest.setImageResource(R.drawable.remove_from_my_interest);
									break;
								}

							}
						}
					}
					
					 
				}
			} catch (SQLException e) {
 			} finally
			{
 				if (dbHandler != null)
					dbHandler.close();
 			}
 			// Always true here, since the enclosing block already checked sponsor; all field
 			// filling below runs inside it.
 			if (sponsor != null)
			{
				tv_exhibitor_company.setText(sponsor.sponsorname);
				final ProgressBar spinner;
				spinner = (ProgressBar)view.findViewById(R.id.loading);

				// The spinner replaces the logo while it loads and the logo comes back on success
				// or failure. With no URL, the blank drawable is shown at once.
				if(sponsor.sponsorlogoURL != null && sponsor.sponsorlogoURL.trim().length()>0)
				{
					imageLoader.displayImage(sponsor.sponsorlogoURL, iv_exhibitorimage, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							iv_exhibitorimage.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							iv_exhibitorimage.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							iv_exhibitorimage.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current,int total) {
							// The percentage is rounded from bytes read over bytes total. For
							// example, 512 of 2048 gives round(25.0) = 25.
							spinner.setProgress(Math.round(100.0f * current / total));
						}
					});
				}else{
					// Without a logo URL the blank drawable is shown directly, without going
					// through the loader.
					iv_exhibitorimage.setVisibility(View.VISIBLE);
					iv_exhibitorimage.setImageResource(R.drawable.blank);
				}
				// An event setting supplies the booth prefix. For example, BoothNo "A12" gives
				// "Booth # A12" when no setting exists, or "Stand A12" when the setting's name is
				// "Stand".
				AppSettings boothNoAppSetting  = ((MainHome_Activity)activity).databaseHandler.getSettingsByType(((MainHome_Activity)activity).util.currentevents.eventID, "10", "0", "76", "1");
				// A blank booth number leaves the booth text as the layout set it.
				if (sponsor.BoothNo != null && sponsor.BoothNo.trim().length() > 0)
				{
					if(boothNoAppSetting == null)
                    {
                        tv_exhibitor_booth.setText("Booth # " + sponsor.BoothNo);
                    }
					else
					{
					    tv_exhibitor_booth.setText(boothNoAppSetting.name+" "+sponsor.BoothNo);
                    }
				}
                  // Resolves each comma-separated sponsortype id through getCategory. Ids that are
                  // private or unknown resolve to null and are skipped. For example, "3,7" with 3
                  // named "Gold" and 7 named "Silver" becomes "Gold,Silver".
                  if (!UtilClass.isNullOrBlank(sponsor.sponsortype))
				{
					String categoryName = "";
					// split removes trailing empty strings, so a string made only of commas yields
					// zero elements and the else branch below runs.
					String[] cat_name = sponsor.sponsortype.split(",");
					// A comma is appended after every resolved name except the one at the last
					// index of the split.
					if (cat_name.length > 0) {
						for (int z = 0; z < cat_name.length; z++) {
							String catName = cat_name[z].trim();
							if (!UtilClass.isNullOrBlank(catName)) {
								String cat_names = getCategory(catName);
								if (!UtilClass.isNullOrBlank(cat_names)) {
									categoryName += cat_names;
									if (z != cat_name.length - 1)
										categoryName += ",";
								}
							}
						}
					} else {
						// Reached only when the split produced no elements; the whole raw string
						// is then looked up as one id.
						categoryName = getCategory(sponsor.sponsortype);
					}
                    if (sponsor.sponsortype != null && sponsor.sponsortype.trim().length() > 0) {
                        if (!UtilClass.isNullOrBlank(categoryName)) {
                            tv_general.setText(categoryName);
                        }
                    }
				}

				System.out.println("sponsor.SponsorMultiImageURLs  =****= "+sponsor.SponsorMultiImageURLs.toString());
				// Photos are read only when the multi-image string is non-blank; otherwise the
				// photo title row is hidden and pix stays null.
				if(sponsor.SponsorMultiImageURLs != null && sponsor.SponsorMultiImageURLs.trim().length() >0)
				{
					pix = sponsor.SponsorMultiImageURLs.split("\\|\\|");
					if(pix.length >0) {
						rl_title_container.setVisibility(View.VISIBLE);

						for (int i = 0; i < pix.length; i++)
						{
							if(!UtilClass.isNullOrBlank(pix[i])) {
								// Entries that do not start with "http" get a fixed content host
								// prefix; the "http" test also covers "https" addresses.
								if (!pix[i].startsWith("http") && !pix[i].startsWith("https")) {
									pix[i] = "https://contentportal.example/" + pix[i];
								}
								System.out.println("pix  =" + i + "= " + pix[i].toString());
							}
						}
					}
				}
				else{
					// With no photos the pager's title container is hidden and getPhotoExhibitor
					// later does nothing.
					rl_title_container.setVisibility(View.GONE);
				}

				// The address container and text are shown only for a non-blank address; tapping
				// the text opens the map.
				if (sponsor.Address != null && sponsor.Address.trim().length() > 0) {
					ll_addressContainer.setVisibility(View.VISIBLE);
					tv_address1.setText(sponsor.Address);
					tv_address1.setVisibility(View.VISIBLE);
				}

				// With a website present the website text is filled, but both the container and
				// the text are still set to GONE here.
				if (sponsor.website != null && sponsor.website.trim().length() > 0) {
					ll_website_container.setVisibility(View.GONE);
					tv_website.setVisibility(View.GONE);
					tv_website.setText(sponsor.website);
				}

				// ImageView.setAlpha(int) uses 0 to 255, so 130 is about half opacity, while the
				// TextView's float alpha .45 is a similar dim; a website brings both back to full.
				if (sponsor.website != null && sponsor.website.trim().length() > 0) {
					iv_website.setAlpha(255);
					tv_website.setAlpha(1.f);
				} else {
					iv_website.setAlpha(130);
					tv_website.setAlpha(.45f);
				}

				// The phone number is shown as one clickable span per comma-separated number. The
				// plain "Phone: " text set first is replaced by the span text at the end of this
				// block.
				if (sponsor.ContactNo != null && sponsor.ContactNo.trim().length() > 0)
				{
					ll_contactContainer.setVisibility(View.VISIBLE);
					tv_phone.setVisibility(View.VISIBLE);
					tv_phone.setText("Phone: " + sponsor.ContactNo);

					LinearLayout ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
					ll_phone.setVisibility(View.VISIBLE);
					TextView tv_phone_label = (TextView) view.findViewById(R.id.tv_phone_label);
					tv_phone_label.setVisibility(View.GONE);
					// Spans are placed on the untrimmed ContactNo, while the offsets come from
					// splitting the trimmed text.
					SpannableString contactNumbers = new SpannableString(sponsor.ContactNo);
					// split never returns null, so the null check below always passes.
					String[] numbers = sponsor.ContactNo.trim().split(",");

					if (numbers != null)
					{

						int counter = 0;
						for (final String str : numbers) {
							contactNumbers.setSpan(new ClickableSpan() {
								public void onClick(View widget) {
									// After the first span tap, the view's own click listener is
									// removed, so the tv_phone case in onClick, which dials the
									// whole ContactNo, stops firing for this view.
									tv_phone.setOnClickListener(null);
									Intent callIntent = new Intent(Intent.ACTION_CALL);
									callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									callIntent.setData(Uri.parse("tel:" + str.trim()));
									// Without CALL_PHONE, permission is requested through the
									// activity with code 10, so this fragment's
									// onRequestPermissionsResult does not receive the answer and
									// the call is not placed on that tap.
									if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
									{
										ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 10);
									}
									else
									{
										try{
											startActivity(callIntent);
										}catch(ActivityNotFoundException activityException){
											Toast.makeText(activity, "yourActivity is not founded", Toast.LENGTH_SHORT).show();
										}

									}
								}
							}, counter, counter + str.length(), 0);
							// Each number is also coloured with the event's font colour over the
							// same range as its click span.
							contactNumbers.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), counter, counter + str.length(), 0);
							// The next span starts after this number and its comma. For example,
							// "555-1234,555-9876" gives spans 0 to 8 and 9 to 17.
							counter = counter + str.length() + 1;
						}
					}
					tv_phone.setMovementMethod(LinkMovementMethod.getInstance());
					tv_phone.setText(contactNumbers, TextView.BufferType.NORMAL);
					tv_phone.setTypeface(null, Typeface.BOLD);
				}
				System.out.println("Sponsor Email: "+sponsor.Email);
				// Email addresses get the same per-address spans as phone numbers. Each span sends
				// an ACTION_SEND intent of type message/rfc822 through a chooser, and a toast
				// reports when no app can take it.
				if (sponsor.Email != null && sponsor.Email.trim().length() > 0) {
					ll_contactContainer.setVisibility(View.VISIBLE);
					tv_email.setVisibility(View.VISIBLE);
					tv_email.setText("Email: " + sponsor.Email);

					LinearLayout ll_email = (LinearLayout) view.findViewById(R.id.ll_email);
					ll_email.setVisibility(View.VISIBLE);
					TextView tv_email_label = (TextView) view.findViewById(R.id.tv_email_label);
					tv_email_label.setVisibility(View.GONE);
					// Offsets are counted as for the phone numbers: each address length plus one
					// for its comma.
					SpannableString emailAddresses = new SpannableString(sponsor.Email);
					String[] numbers = sponsor.Email.trim().split(",");

					if(numbers != null){

						int counter1 = 0;
						for(final String str1 : numbers){
							emailAddresses.setSpan(new ClickableSpan() {
								public void onClick(View widget) {
									tv_email.setOnClickListener(null);
									System.out.println("--------------"+str1);
									// Only the tapped address, trimmed, goes into EXTRA_EMAIL.
									Intent email = new Intent(Intent.ACTION_SEND);
									email.setType("message/rfc822");
									email.putExtra(Intent.EXTRA_EMAIL, new String[]{str1.trim()});
									try {
										startActivity(Intent.createChooser(email,"Send mail..."));
									} catch (ActivityNotFoundException ex) {
										Toast.makeText(getActivity(),"There are no email clients installed.",Toast.LENGTH_SHORT).show();
									}

								}
							},counter1,str1.length()+counter1,0);
							emailAddresses.setSpan(new ForegroundColorSpan(((MainHome_Activity)context).util.currentevents.Branding.getFont()), counter1, str1.length()+counter1, 0);
							counter1 = counter1 + str1.length()+1;

						}
					}
					tv_email.setMovementMethod(LinkMovementMethod.getInstance());
					tv_email.setText(emailAddresses, TextView.BufferType.NORMAL);
					tv_email.setTypeface(null, Typeface.BOLD);


					System.out.println("Sponsor Email: "+sponsor.Email);
				}
				System.out.println("Sponsor country: "+sponsor.CountryName);
				// The country line appears only when CountryName is non-blank.
				if (sponsor.CountryName != null && sponsor.CountryName.trim().length() > 0) {

	 				tv_country.setVisibility(View.VISIBLE);
					tv_country.setText("country: " + sponsor.CountryName);
					System.out.println("Sponsor country: "+sponsor.CountryName);
				}

				// Joins the values of the sponsortype layout children with ", ". For example,
				// "Gold" and "Tech" give "Gold, Tech". The category container is then hidden even
				// though its text is filled.
				if(layoutChildObj !=null && !layoutChildObj.isEmpty()){
					String catName="";
					for (LayoutChild catNameObj : layoutChildObj) {
						if (UtilClass.isNullOrBlank(catName)) {
							catName = catNameObj.value;
						} else {
							catName += ", " + catNameObj.value;
						}
					}
					if (catName.trim().length() > 0) {
						ll_categoryContainer.setVisibility(View.GONE);
						tv_exhibitor_category.setText(catName);
					}
				}

				// The product line is built from the same layoutChildObj list as the category
				// line, so both show the same joined text.
				if(layoutChildObj !=null && !layoutChildObj.isEmpty()){
					String strProdName = "";
					for (LayoutChild catNameObj : layoutChildObj) {
						if (UtilClass.isNullOrBlank(strProdName)) {
							strProdName = catNameObj.value;
						} else {
							strProdName += ", " + catNameObj.value;
						}
					}
					if (strProdName.trim().length() > 0) {
						tv_exhibitor_product.setText(strProdName);
					}
				}

				// The description is rendered as UTF-8 HTML with an empty base URL; the
				// WebViewClient above routes links tapped in it.
				if (sponsor.Description != null && sponsor.Description.trim().length() > 0) {
					ll_exhibitorDetails.setVisibility(View.VISIBLE);
					tv_exhibitor_description.loadDataWithBaseURL("", sponsor.Description, "text/html; charset=utf-8", "utf-8", null);
 				}

				//website icon is enable only when website present
				if(sponsor.website != null && sponsor.website.trim().length()>0){
					ll_visit_website.setVisibility(View.VISIBLE);
				}
				else{
					ll_visit_website.setVisibility(View.GONE);
				}
			} 		
			// Records the screen name and a user action with code "14" for this sponsor id.
			MyApplication.setScreenNameGa((MainHome_Activity)activity,"Sponsor Info");
			((MainHome_Activity)activity).util.registerUserAction((MainHome_Activity)activity,"14",sponsorID);
			// Order matters. initDataBase sets mActivity, mIconAppSettings, the section settings
			// and meetingAttendeeList, which initData, generateActionIcons and
			// createAttenddMeetingList all read. generateActionIcons also dereferences mActivity.
			initDataBase();
			initData();
			generateActionIcons();
			createResourceList();
			getPhotoExhibitor();
			createAttenddMeetingList();
			branding(view);
		}
		else{

			// new Handler() binds to the main thread's looper here. After 500 ms the activity's
			// back handling removes this screen, which has no sponsor to show.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					((MainHome_Activity) activity).onBackPressed();
				}
			}, 500);

		}

		return view;
	}

	/**
	 * Loads everything the action bar and the section titles need in one open and close of the
	 * activity's database handler. The meeting attendee list is built only when icon settings
	 * exist.
	 */
	private void initDataBase() {

		mActivity = (MainHome_Activity) activity;
		// Reset first, so a second call does not append ids to an earlier list.
		meetingAttendeeList = null;
		mActivity.databaseHandler.open();

		// The icon settings are a list; empty or null means no action icons are drawn and
		// meetingAttendeeList stays null.
		mIconAppSettings = mActivity.databaseHandler.getAllSettingsByType(mActivity.util.currentevents.eventID, "10", "2", "1");
		if (mIconAppSettings != null && !mIconAppSettings.isEmpty()) {
			// the setup meeting icon is kept only for users allowed to set up meetings here
			String strSetupMeeting = ((MainHome_Activity) activity).databaseHandler.getMeetingUserType(util.currentevents.eventID, util.user.userID);
			boolean isUserForPrivateMeeting=false;
			if (strSetupMeeting != null) {
				// indexOf matches a substring, so a meeting type string such as "8,10" passes this
				// test.
				if (strSetupMeeting.indexOf("10") > -1) {
					isUserForPrivateMeeting = true;
				}
			}
			// Finds the first setting with option code "62" and removes it when the user did not
			// pass the test, so no meeting icon is drawn for that user.
			int meetingCode=-1;
			for (int i=0;i<mIconAppSettings.size();i++)
			{
				if(mIconAppSettings.get(i).optionCode.equalsIgnoreCase("62"))
				{
					meetingCode=i;
					break;
				}
			}
			if(meetingCode > -1) {
				if (!isUserForPrivateMeeting) {
					mIconAppSettings.remove(meetingCode);
				}
			}
			// Drops the signed-in user without case from the sponsor's comma list. For example,
			// "u1,u2,u3" with user "u2" gives "u1,u3", and a list holding only that user leaves
			// null.
			if(sponsor.meetingAttendeeList != null && sponsor.meetingAttendeeList.trim().length() > 0)
			{
				String[] listAttenddes = sponsor.meetingAttendeeList.split(",");

				if(listAttenddes != null && listAttenddes.length > 0)
				{
					for (String usesList : listAttenddes)
					{
						if(!usesList.equalsIgnoreCase(util.user.userID))
						{
							if (meetingAttendeeList == null)
								meetingAttendeeList = new String(usesList);
							else
								meetingAttendeeList += "," + usesList;
						}
					}
				}

			}

		}
		// The names of these four settings become the section titles in initData. A missing
		// setting leaves null, and the layout's default title stays.
		mContactDetailSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "10", "0", "33", "1");
		mAddressSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "10", "0", "32", "1");
		mDescriptionSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "10", "0", "34", "1");
		mResourceSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "10", "0", "56", "1");
		mActivity.databaseHandler.close();
	}

	/**
	 * Rebuilds the action bar from mIconAppSettings. Entry 0 fills the fixed icon pair, and each
	 * later entry is inflated into ll_action_icon_2. Each icon gets a click handler that passes
	 * its option code to clickOnActionIcon.
	 */
	private void generateActionIcons() {
		final LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Weight 1 on each inflated row makes the secondary icons share the row's width equally.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

		// Clearing first keeps a rebuild from doUpdateScreen from stacking duplicate rows.
		ll_action_icon_2.removeAllViews();
		if (mIconAppSettings != null && !mIconAppSettings.isEmpty()) {
			for (int i = 0; i < mIconAppSettings.size(); i++) {
				// Only entry 0 goes into the fixed pair; the loop index picks between the fixed
				// pair and a new row.
				if (i == 0) {
					final AppSettings settings = mIconAppSettings.get(0);
					if (settings != null) {
						if (!UtilClass.isNullOrBlank(settings.imageUrl)) {
							iv_icon.setVisibility(View.VISIBLE);
							SVG svg = null;
							Bitmap bmp = null;
							// A URL ending in ".svg" is read as a local SVG file. Anything else
							// uses the stored image blob. A parse or file error is swallowed and
							// leaves the view's previous image.
							if (settings.imageUrl.endsWith(".svg")) {
								try {
									File file = new File(settings.imageUrl);
									svg = SVG.getFromInputStream(new FileInputStream(file));
								} catch (Exception e) {
								}
							} else {
								// The bitmap comes from the blob stored with the setting, not from
								// the URL string.
								bmp = UtilClass.getInstance().getPhoto(settings.imageBlob);
							}
							if (svg != null)
								iv_icon.setSVG(svg);
							else if (bmp != null)
								iv_icon.setImageBitmap(bmp);
						} else {
							iv_icon.setVisibility(View.GONE);
						}
						// Option "29" takes its image and label from the bookmark state in
						// initBookmarkStatus; other codes get the theme tint and their plain name.
						if (!UtilClass.isNullOrBlank(settings.optionCode) && settings.optionCode.equalsIgnoreCase("29")) {
							initBookmarkStatus(iv_icon, tv_icon, settings);
						} else {
							iv_icon.clearColorFilter();
							if (UtilClass.isApplyActionIconTheme) {
								iv_icon.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
								String iconCss = String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback);
								iv_icon.setCSS(iconCss);
							}
							if (!UtilClass.isNullOrBlank(settings.name)) {
								tv_icon.setVisibility(View.VISIBLE);
								tv_icon.setText(settings.name);
							} else {
								tv_icon.setVisibility(View.GONE);
							}
						}
						// The label colour follows the theme flag for all codes, including "29".
						if(UtilClass.isApplyActionIconTheme)
						tv_icon.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());

						// Each of "30", "31" and "62" starts dimmed and returns to full opacity
						// only when its data exists: a contact number, a website or meeting
						// attendees. clickOnActionIcon checks the view's float alpha for exactly
						// 1, so a dimmed icon does nothing when tapped.
						if(settings.optionCode.equalsIgnoreCase("30"))
						{
							iv_icon.setAlpha(130);
							iv_icon.setContentDescription("Save to contacts");
							iv_icon.setAlpha(.45f);
							if(!UtilClass.isNullOrBlank(sponsor.ContactNo)){
								iv_icon.setAlpha(255);
								iv_icon.setAlpha(1.f);
							}
						}
						if(settings.optionCode.equalsIgnoreCase("31"))
						{
							iv_icon.setAlpha(130);
							iv_icon.setContentDescription("Website");
							iv_icon.setAlpha(.45f);
							if(!UtilClass.isNullOrBlank(sponsor.website)){
								iv_icon.setAlpha(255);
								iv_icon.setAlpha(1.f);
							}
						}
						if(settings.optionCode.equalsIgnoreCase("62"))
						{
							iv_icon.setAlpha(130);
							iv_icon.setContentDescription("Setup neetings");
							iv_icon.setAlpha(.45f);
							if(!UtilClass.isNullOrBlank(meetingAttendeeList)){
								iv_icon.setAlpha(255);
								iv_icon.setAlpha(1.f);
							}

						}

						// The fixed bar is shown only once a first setting exists, and its click
						// uses the settings captured for entry 0.
						ll_action_icon.setVisibility(View.VISIBLE);
						ll_action_icon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								clickOnActionIcon(settings.optionCode, iv_icon, tv_icon, settings);
							}
						});
					}
				} else {
					// Each later setting gets its own inflated row, which is appended to
					// ll_action_icon_2 at the end of this branch.
					View view = inflater.inflate(R.layout.row_action_icon_2, null);
					LinearLayout ll_icon_container = (LinearLayout) view.findViewById(R.id.ll_icon_container);
					final SVGImageView iv_icon_2 = (SVGImageView) view.findViewById(R.id.iv_icon_2);
					final TextView tv_icon_2 = (TextView) view.findViewById(R.id.tv_icon_2);
					// The shared weighted params spread the rows evenly.
					ll_icon_container.setLayoutParams(layoutParams);
					final AppSettings settings = mIconAppSettings.get(i);
					if (settings != null) {
						if (!UtilClass.isNullOrBlank(settings.imageUrl)) {
							iv_icon_2.setVisibility(View.VISIBLE);
							SVG svg = null;
							Bitmap bmp = null;
							if (settings.imageUrl.endsWith(".svg")) {
								try {
									File file = new File(settings.imageUrl);
									svg = SVG.getFromInputStream(new FileInputStream(file));
								} catch (Exception e) {
								}
							} else {
								bmp = UtilClass.getInstance().getPhoto(settings.imageBlob);
							}
							if (svg != null)
								iv_icon_2.setSVG(svg);
							else if (bmp != null)
								iv_icon_2.setImageBitmap(bmp);
							// These "30" and "31" dim rules run again in the non-bookmark branch
							// below with the same result; they run here only when an image URL
							// exists.
							if(settings.optionCode.equalsIgnoreCase("30"))
							{
								iv_icon_2.setAlpha(130);
								iv_icon_2.setContentDescription("Save to contacts");
								iv_icon_2.setAlpha(.45f);
								if(!UtilClass.isNullOrBlank(sponsor.ContactNo)){
									iv_icon_2.setAlpha(255);
									iv_icon_2.setAlpha(1.f);
								}
							}
							if(settings.optionCode.equalsIgnoreCase("31"))
							{
								iv_icon_2.setAlpha(130);
								iv_icon_2.setContentDescription("Website");
								iv_icon_2.setAlpha(.45f);
								if(!UtilClass.isNullOrBlank(sponsor.website)){
									iv_icon_2.setAlpha(255);
									iv_icon_2.setAlpha(1.f);
								}
							}
						} else {
							iv_icon_2.setVisibility(View.GONE);
						}
						// Unlike entry 0, this reads optionCode without a blank check.
						if (settings.optionCode.equalsIgnoreCase("29")) {
							initBookmarkStatus(iv_icon_2, tv_icon_2, settings);
						} else {
							iv_icon_2.clearColorFilter();
							if (UtilClass.isApplyActionIconTheme) {
								iv_icon_2.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
								String iconCss = String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback);
								iv_icon_2.setCSS(iconCss);
							}
							// For rows without an image URL, these are the only place the dim
							// rules run.
							if(settings.optionCode.equalsIgnoreCase("30"))
							{
								iv_icon_2.setAlpha(130);
								iv_icon_2.setContentDescription("Save to contacts");
								iv_icon_2.setAlpha(.45f);
								if(!UtilClass.isNullOrBlank(sponsor.ContactNo)){
									iv_icon_2.setAlpha(255);
									iv_icon_2.setAlpha(1.f);
								}
							}
							if(settings.optionCode.equalsIgnoreCase("31"))
							{
								iv_icon_2.setAlpha(130);
								iv_icon_2.setContentDescription("Website");
								iv_icon_2.setAlpha(.45f);
								if(!UtilClass.isNullOrBlank(sponsor.website)){
									iv_icon_2.setAlpha(255);
									iv_icon_2.setAlpha(1.f);
								}

							}
							if(settings.optionCode.equalsIgnoreCase("62"))
							{
								iv_icon_2.setAlpha(130);
								iv_icon_2.setContentDescription("Setup neetings");
								iv_icon_2.setAlpha(.45f);
								if(!UtilClass.isNullOrBlank(meetingAttendeeList)){
									iv_icon_2.setAlpha(255);
									iv_icon_2.setAlpha(1.f);
								}
							}
							if (!UtilClass.isNullOrBlank(settings.name)) {
								tv_icon_2.setVisibility(View.VISIBLE);
								tv_icon_2.setText(settings.name);
							} else {
								tv_icon_2.setVisibility(View.GONE);
							}
						}
						if(UtilClass.isApplyActionIconTheme)
						tv_icon_2.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
						ll_icon_container.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								clickOnActionIcon(settings.optionCode, iv_icon_2, tv_icon_2, settings);
							}
						});
					}
					// Rows are added even when their setting is null; such rows have no image,
					// label or click handler.
					ll_action_icon_2.addView(view);
				}
			}
		}
	}


	/**
	 * Chains the two contacts permissions. When one is granted, the other is checked, which may
	 * prompt again. addToContact runs only when that second check returns true, so a contact is
	 * saved only once both grants are in.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode)
		{
			// A write grant leads to the read check, and its prompt, if any, uses the read request
			// code.
			case Manifest_Permission_Contact_Write:
			{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, Sponsor_Details_Fragment_new.this,Manifest.permission.READ_CONTACTS, Manifest_Permission_Contact_Read,
							getString(R.string.permission_required), getString(R.string.permission_read_contact_msg)))
					{
						addToContact();
					}
				}
			}
			break;
			// A read grant leads to the write check under the write request code, which closes the
			// loop.
			case Manifest_Permission_Contact_Read:
			{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), Sponsor_Details_Fragment_new.this,Manifest.permission.WRITE_CONTACTS, Manifest_Permission_Contact_Write,
							getString(R.string.permission_required), getString(R.string.permission_write_contact_msg)))
					{
						addToContact();
					}
				}
			}
			break;
		}
	}

	/**
	 * Dispatches an icon tap by option code. "30", "31" and "62" also need the icon at full float
	 * alpha, so dimmed icons are inert.
	 */
	private void clickOnActionIcon(String optionCode, SVGImageView iv_icon, TextView tv_icon, AppSettings settings) {
		switch (optionCode) {
			case "29":
				bookmrking(iv_icon, tv_icon, settings);
				break;
			// The checks short-circuit left to right: with no contact number, the permission
			// checks and their prompts never run; if the write check fails, the read check is
			// skipped.
			case "30":
				if(iv_icon.getAlpha() == 1.f && !UtilClass.isNullOrBlank(sponsor.ContactNo)
						&& UtilClass.checkAndroidRuntimeFragmentPermission(activity,Sponsor_Details_Fragment_new.this, Manifest.permission.WRITE_CONTACTS, Manifest_Permission_Contact_Write,
								getString(R.string.permission_required), getString(R.string.permission_contact_write))
						&& UtilClass.checkAndroidRuntimeFragmentPermission(activity, Sponsor_Details_Fragment_new.this, Manifest.permission.READ_CONTACTS, Manifest_Permission_Contact_Read,
								getString(R.string.permission_required), getString(R.string.permission_contact_read)))
				{
					addToContact();
				}
				break;
			// The website opens only when the icon is at full opacity and the sponsor has a
			// website.
			case "31":
				if(iv_icon.getAlpha()==1.f && !UtilClass.isNullOrBlank(sponsor.website))
					viewWebsite();
				break;
			// A meeting is created with the filtered attendee list, which already excludes the
			// signed-in user.
			case "62":
				if(iv_icon.getAlpha()==1.f && sponsor != null) {
					if (meetingAttendeeList != null && meetingAttendeeList.length() > 0)
						((MainHome_Activity) activity).createMeeting(meetingAttendeeList);
				}
				break;
		}
	}

	/**
	 * Copies non-blank setting names into the section titles; otherwise the titles from the layout
	 * stay.
	 */
	private void initData() {
		if (mContactDetailSettings != null && !UtilClass.isNullOrBlank(mContactDetailSettings.name)) {
			tv_session_contact_title.setText(mContactDetailSettings.name);
		}
		if (mAddressSettings != null && !UtilClass.isNullOrBlank(mAddressSettings.name)) {
			tv_sesssion_add_title.setText(mAddressSettings.name);
		}
		if (mDescriptionSettings != null && !UtilClass.isNullOrBlank(mDescriptionSettings.name)) {
			tv_session_desc_title.setText(mDescriptionSettings.name);
		}
		if (mResourceSettings != null && !UtilClass.isNullOrBlank(mResourceSettings.name)) {
			resources_list_view_title.setText(mResourceSettings.name);
		}
	}

	/**
	 * Logs the visit and registers a user action with code "20" before opening the raw website
	 * string in the activity's browser dialog. Unlike the tv_website case in onClick, no scheme is
	 * added here.
	 */
	private void viewWebsite() {
		if(sponsor.website !=null && sponsor.website.trim().length()>0)
		{
			MyApplication.setGATracking(activity, "Sponsors", sponsor.sponsorname, "sponsor website ("+sponsor.website+")", null);
			util.registerUserAction((MainHome_Activity) context,"20",sponsor.instanceId);
			((MainHome_Activity)activity).databaseHandler.open();
			Bundle bundle = new Bundle();
			bundle.putString("TITLE", sponsor.sponsorname);
			bundle.putString("URL", sponsor.website);
			((MainHome_Activity)activity).util.showBrowserDialog((MainHome_Activity)activity,sponsor.website);
		}
	}

	/**
	 * A contact is saved only when the sponsor has a name and a phone number. The email may be
	 * blank. If checkContactExists finds a match on phone or email, a toast reports that the
	 * contact already exists and nothing is written.
	 */
	private void addToContact() {
		if(sponsor != null ){
			final String name = sponsor.sponsorname;
			final String phone = sponsor.ContactNo;
			final String title = "";
			final String company = "";
			final String businessAddress = "";
			final String email = sponsor.Email;
			// Either a blank name or a blank phone number shows the failure toast.
			if (UtilClass.isNullOrBlank(name) || UtilClass.isNullOrBlank(phone)) {
				Toast.makeText(activity, R.string.failed_add_contact,Toast.LENGTH_LONG).show();
			} else {
				MyApplication.setGATracking(activity, "Sponsors", sponsor.sponsorname, "Saved Contact", null);
				System.out.println("DisplayName ::" + name + "TITLE::"+ title + "COMPANY::" + company + "ADDRESS::"
						+ businessAddress + "PHONE::" + phone + "EMAIL:::"
						+ email + " url: " + "");

				// A success toast appears only when createNewContact reports true.
				if(!((MainHome_Activity)activity).util.checkContactExists(activity, phone, email)){
					if(((MainHome_Activity)activity).util.createNewContact(activity, name, phone,email, title, company,businessAddress))
						Toast.makeText(activity, R.string.add_contact, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(activity, R.string.contact_exist, Toast.LENGTH_LONG).show();
				}
			}
		}else{
			Toast.makeText(activity, R.string.empty_contact,Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Draws a bookmark icon in its current state. If the sponsor is bookmarked, it uses the offset
	 * image and offset name; otherwise it uses the normal image and name. It opens and closes the
	 * activity's database handler around the lookup.
	 */
	private void initBookmarkStatus(SVGImageView iv_icon, TextView tv_icon, AppSettings settings) {
		mActivity.databaseHandler.open();
		final boolean isBookMark = mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "10", mActivity.util.user.userID, sponsor.instanceId);
		SVG svg;
		Bitmap bmp;
		// The content descriptions differ by state: the bookmarked branch uses the talkback
		// "removed" string and the other branch the "added" string.
		if (isBookMark)
		{
			if (!UtilClass.isNullOrBlank(settings.OffsetImageURL))
			{
				iv_icon.setVisibility(View.VISIBLE);
				svg = null;
				bmp = null;
				if (settings.OffsetImageURL.endsWith(".svg")) {
					try {
						File file = new File(settings.OffsetImageURL);
						svg = SVG.getFromInputStream(new FileInputStream(file));
					} catch (Exception e) {
					}
				} else {
					bmp = UtilClass.getInstance().getPhoto(settings.offsetImageBlob);
				}
				if (svg != null)
					iv_icon.setSVG(svg);
				else if (bmp != null)
					iv_icon.setImageBitmap(bmp);

				iv_icon.clearColorFilter();
				if (UtilClass.isApplyActionIconTheme) {
					iv_icon.setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
					String iconCss = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
					iv_icon.setCSS(iconCss);
				}
			} else
				iv_icon.setVisibility(View.GONE);
			if (!UtilClass.isNullOrBlank(settings.isOffsetName)) {
				tv_icon.setVisibility(View.VISIBLE);
				tv_icon.setText(settings.isOffsetName);
			} else
				tv_icon.setVisibility(View.GONE);
			//talkback
			iv_icon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
		} else {
			// In this branch the theme tint is applied only when a name is present; a blank name
			// leaves whatever filter the icon had.
			svg = null;
			bmp = null;
			if (!UtilClass.isNullOrBlank(settings.imageUrl)) {
				iv_icon.setVisibility(View.VISIBLE);
				if (settings.imageUrl.endsWith(".svg")) {
					try {
						File file = new File(settings.imageUrl);
						svg = SVG.getFromInputStream(new FileInputStream(file));
					} catch (Exception e) {
					}
				} else {
					bmp = UtilClass.getInstance().getPhoto(settings.imageBlob);
				}

				if (svg != null)
					iv_icon.setSVG(svg);
				else if (bmp != null)
					iv_icon.setImageBitmap(bmp);

			} else
				iv_icon.setVisibility(View.GONE);
			if (!UtilClass.isNullOrBlank(settings.name)) {
				tv_icon.setVisibility(View.VISIBLE);
				tv_icon.setText(settings.name);

				iv_icon.clearColorFilter();
				if (UtilClass.isApplyActionIconTheme) {
					iv_icon.setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
					String iconCss = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
					iv_icon.setCSS(iconCss);
				}

			} else
				tv_icon.setVisibility(View.GONE);
			//talkback
			iv_icon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
		}
		mActivity.databaseHandler.close();
	}

	/**
	 * Toggles the sponsor bookmark from an action icon. It reads the current state, swaps the icon
	 * to the opposite state, writes the change locally, then sends it to the server. Without a
	 * network, only a toast is shown and nothing changes.
	 */
	private void bookmrking(final SVGImageView iv_icon, final TextView tv_icon, final AppSettings settings) {
		final Animation animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
		// The network check comes first, so local and server state are only changed together.
		if (UtilClass.isNetworkAvailable(mActivity)) {
			mActivity.databaseHandler.open();

			SVG svg;
			Bitmap bmp;
			// The state read here decides both the new icon and whether a row is deleted or
			// inserted.
			final boolean isBookMark = mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "10", mActivity.util.user.userID, sponsor.instanceId);
			// Already bookmarked: the normal image and name are restored and the row is deleted.
			if (isBookMark) {
				svg = null;
				bmp = null;
				if (settings.imageUrl.endsWith(".svg")) {
					try {
						File file = new File(settings.imageUrl);
						svg = SVG.getFromInputStream(new FileInputStream(file));
					} catch (Exception e) {
					}
				} else {
					bmp = UtilClass.getInstance().getPhoto(settings.imageBlob);
				}

				if (svg != null)
					iv_icon.setSVG(svg);
				else if (bmp != null)
					iv_icon.setImageBitmap(bmp);

				iv_icon.clearColorFilter();
				if (UtilClass.isApplyActionIconTheme) {
					iv_icon.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
					String iconCss = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
					iv_icon.setCSS(iconCss);
				}
				tv_icon.setText(settings.name);

				iv_icon.startAnimation(animZoomout);
				mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID, "10", mActivity.util.user.userID, sponsor.instanceId);
				//talkback
				final String message = mActivity.getResources().getString(R.string.bookmark_message_removed);
				iv_icon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
			} else {
				// Not yet bookmarked: the offset image and name are shown and a row is inserted.
				svg = null;
				bmp = null;
				if (settings.OffsetImageURL.endsWith(".svg")) {
					try {
						File file = new File(settings.OffsetImageURL);
						svg = SVG.getFromInputStream(new FileInputStream(file));
					} catch (Exception e) {
					}
				} else {
					bmp = UtilClass.getInstance().getPhoto(settings.offsetImageBlob);
				}
				if (svg != null)
					iv_icon.setSVG(svg);
				else if (bmp != null)
					iv_icon.setImageBitmap(bmp);

				iv_icon.clearColorFilter();
				if (UtilClass.isApplyActionIconTheme) {
					iv_icon.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
					String iconCss = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
					iv_icon.setCSS(iconCss);
				}

				tv_icon.setText(settings.isOffsetName);
				iv_icon.startAnimation(animZoomout);
				mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID, "10", sponsor.instanceId, mActivity.util.user.userID);
				//talkback
				final String message = mActivity.getResources().getString(R.string.bookmark_message_added);
				iv_icon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
			}
			mActivity.databaseHandler.close();
			// The server result only drives analytics and, on tablets, a list refresh. The local
			// change above stays whatever the result.
			final CompleteTask completeTask = new CompleteTask()
			{
				@Override
				public void completeTask(Object result)
				{
					if (result instanceof ParseBookmarkNew)
					{
						ParseBookmarkNew parseBookmark = (ParseBookmarkNew) result;
						if (!UtilClass.isNullOrBlank(parseBookmark.statusCode))
						{
							// Status 1 is tracked as a bookmark and status 2 as a removal; zero or
							// below does nothing here.
							int statusCode =Integer.parseInt(parseBookmark.statusCode);
							if (statusCode > 0)
							{
								try {
									if (statusCode == 1) {
										MyApplication.setGATracking(mActivity, "Sponsors", sponsor.sponsorname, "BookMark", null);
									} else if (statusCode == 2) {
										MyApplication.setGATracking(mActivity, "Sponsors", sponsor.sponsorname, "Remove Bookmark", null);
									}
								} catch (SQLException e) {
									e.printStackTrace();
								} finally {
                                    // Runs in finally, so the tablet list refresh happens for any
                                    // positive status.
                                    if (interactListener != null && util.isTablet) {
                                        interactListener.doListAction(Sponsor_Details_Fragment_new.this);
                                    }
								}
							}
						}
					}
				}
			};

			// Sent with an empty access token and the arguments event, user, sponsor instance and
			// "10", in that order.
			new BookmarkNew_Task(mActivity, "", completeTask).execute(mActivity.util.currentevents.eventID, mActivity.util.user.userID, sponsor.instanceId, "10");

		} else
			Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Rebuilds the attendee rows from meetingAttendeeList. The section stays hidden when the list
	 * is blank or the lookup returns nothing. Each row opens either the user's own profile or that
	 * attendee's detail screen.
	 */
	void createAttenddMeetingList(){
    	exhib_attenddmeeting_list_view.removeAllViews();
    	exhibitor_attendeemeeting_container.setVisibility(View.GONE);

		if(sponsor != null ){

 			ArrayList<Attendee> AttendedMeetingList = null;

			// A null or blank id list skips the query, so a user with no icon settings sees no
			// attendee section.
			if(!UtilClass.isNullOrBlank(meetingAttendeeList))
			{
				AttendedMeetingList = dbHandler.getAllAttendee(((MainHome_Activity)activity).util.currentevents.eventID,meetingAttendeeList);
			}

			if(AttendedMeetingList != null && !AttendedMeetingList.isEmpty()){
				exhibitor_attendeemeeting_container.setVisibility(View.VISIBLE);

				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisk(true).showImageForEmptyUri(R.drawable.no_speaker_attende)
						.showImageOnFail(R.drawable.no_speaker_attende)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.cacheInMemory(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new FadeInBitmapDisplayer(300))
						.considerExifParams(true).build();

				exhib_attenddmeeting_list_view.setVisibility(View.VISIBLE);

				// The name format setting decides both how the full name is built and the order
				// used for the initials badge.
				String attedNameFormat = dbHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",((MainHome_Activity)activity).util.currentevents.eventID);
				for (final Attendee attendee : AttendedMeetingList) {
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View convertView = inflater.inflate(R.layout.row_meeting_attendee, null);
					TextView txt_name = (TextView) convertView.findViewById(R.id.tv_name);
					TextView txt_designation = (TextView) convertView.findViewById(R.id.tv_designation);
					TextView txt_company = (TextView) convertView.findViewById(R.id.tv_company);
					final TextView txt_noimg = (TextView) convertView.findViewById(R.id.tv_noimg);
					final ImageView iv_attImage = (ImageView) convertView.findViewById(R.id.iv_image);
					final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.pb_loading);
					final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
					// A corner radius of 270 px is larger than half of a small badge, which rounds
					// it into a circle or pill.
					GradientDrawable shape =  new GradientDrawable();
					shape.setCornerRadius(270);
					shape.setColor((((MainHome_Activity) activity).util.currentevents.Branding.getIconback()));
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						txt_noimg.setBackground(shape);
					txt_noimg.setVisibility(View.GONE);

					String strAttendeeName = attendee.getFullName(attedNameFormat);
					// Format "1" builds the initials from last then first name, format "2" from
					// first then last; any other value leaves the badge text unset.
					if(attedNameFormat.equalsIgnoreCase("1")) {
						txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
					}else  if (attedNameFormat.equalsIgnoreCase("2")) {
						txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
					}
					if (!UtilClass.isNullOrBlank(strAttendeeName)) {
						txt_name.setVisibility(View.VISIBLE);
						txt_name.setText(strAttendeeName);
					} else {
						txt_name.setVisibility(View.GONE);

					}
					if (!UtilClass.isNullOrBlank(attendee.designation)) {
						txt_designation.setVisibility(View.VISIBLE);
						txt_designation.setText(attendee.designation);
					} else {
						txt_designation.setVisibility(View.GONE);
					}
					if (!UtilClass.isNullOrBlank(attendee.company)) {
						txt_company.setVisibility(View.VISIBLE);
						txt_company.setText(attendee.company);
					} else {
						txt_company.setVisibility(View.GONE);
					}
					// The loader's memory cache is cleared once per row before the photo loads.
					imageLoader.clearMemoryCache();
					String showImage =   ((MainHome_Activity)activity).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",((MainHome_Activity)activity).util.currentevents.eventID);
					// Photos show only when the event setting is "TRUE" in any case. When it is on
					// and the attendee has no image, the initials badge shows instead; when it is
					// off, both are hidden.
					if(!UtilClass.isNullOrBlank(showImage) && showImage.equalsIgnoreCase("TRUE")) {

						if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
							if (imageLoader != null) {
								imageLoader.displayImage(attendee.attendeeImage, iv_attImage, options, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										spinner.setVisibility(View.VISIBLE);
										ll_loading.setVisibility(View.VISIBLE);
										iv_attImage.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										spinner.setVisibility(View.GONE);
										ll_loading.setVisibility(View.GONE);
										iv_attImage.setVisibility(View.GONE);
										txt_noimg.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										spinner.setVisibility(View.GONE);
										ll_loading.setVisibility(View.GONE);
										iv_attImage.setVisibility(View.VISIBLE);
									}
								}, new ImageLoadingProgressListener() {
									@Override
									public void onProgressUpdate(String imageUri, View view, int current, int total) {
										spinner.setProgress(Math.round(100.0f * current / total));
									}
								});
							}
						} else {
							iv_attImage.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						}
					}
					else{
						iv_attImage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.GONE);
					}
 					// The tag carries the attendee to the click handler, which reads it back from
 					// the row.
 					convertView.setTag(attendee);
 					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {

							Attendee attendee1 = (Attendee) convertView.getTag();


							((MainHome_Activity) context).currentAttendee = attendee1;
							// Tapping your own row opens MyProfileFragment; any other attendee
							// opens AttendesDetail_Fragment. In both cases the attendee is stored
							// as the activity's currentAttendee first.
							if (((MainHome_Activity) context).util.user != null
									&& ((MainHome_Activity) context).util.user.userID.trim().length() > 0
									&& ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendee1.attendeeID)) {
								if (((MainHome_Activity) context).util.isTablet) {
									((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfile_Fragment", true, true);

								} else {
									((MainHome_Activity) context).util.startFragment(context, new MyProfileFragment(), "MyProfile_Fragment");

								}
							} else {
								// The detail screen gets "ForMeetingPermision" set to "10" as its
								// only argument.
								AttendesDetail_Fragment mAttendeeProfileFragment = new AttendesDetail_Fragment();

								Bundle args = new Bundle();
								args.putString("ForMeetingPermision", "10");
								mAttendeeProfileFragment.setArguments(args);

								if (((MainHome_Activity) context).util.isTablet) {
									((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, mAttendeeProfileFragment, "AttendesDetail_Fragment", true, true);
								} else {
									((MainHome_Activity) context).util.startFragment(context, mAttendeeProfileFragment, "AttendesDetail_Fragment");
								}
							}
						}
					});
					exhib_attenddmeeting_list_view.addView(convertView);
				}
			}
		}
	}

/**
 * Builds the resource section. It adds one summary row per category that has resources mapped to
 * this sponsor, then the uncategorised resources sorted by name. A row with an empty categoryName
 * is a single resource; any other row opens the category list.
 */
@SuppressLint("NewApi")
private void createResourceList()
{
	// All four lists are recreated, so a rebuild starts from empty.
	resourcelist = new ArrayList<Resource>();
	cat_list = new ArrayList<Resource>();
	no_cat_res_list = new ArrayList<ResourceCategory>();
	no_res_list = new ArrayList<Resource>();

	try {
		dbHandler.open();
		// Categories come from layout children of type "12" for the current event.
		multipleLayoutChild = dbHandler.getMultipleLayoutChild(((MainHome_Activity)activity).util.currentevents.eventID,"12", "");
		if(multipleLayoutChild != null && multipleLayoutChild.size() >0)
		{
			for (int i = 0; i < multipleLayoutChild.size(); i++)
			{
				LayoutChild catobj = multipleLayoutChild.get(i);
				if(catobj != null)
				{
					// The category whose value equals UtilClass.NO_RESOURCE_CATEGORY is skipped;
					// uncategorised resources are added below from category "0".
					if (!catobj.value.equalsIgnoreCase(UtilClass.NO_RESOURCE_CATEGORY))
					{
						String categoryId = catobj.key;
						String categoryTitlecaption = catobj.value;
						String catName=catobj.value;
						if(categoryId != null)
						{
							ArrayList<Resource> categoryResources = new ArrayList<Resource>();
							dbHandler.getResourcesByCategory(((MainHome_Activity)activity).util.currentevents.eventID,"",categoryId,false,sponsorID);
							ArrayList<Resource> categoryResources1 = ((MainHome_Activity)activity).databaseHandler.getMappedResourceList(((MainHome_Activity)activity).util.currentevents.eventID,sponsorID,"10",categoryId);
							// Only the mapped list decides the count and the summary row;
							// categories with zero mapped resources get no row.
							if(categoryResources1 != null){
								int resCount = categoryResources1.size();
								categoryTitlecaption = categoryTitlecaption +" ("+resCount+")";
								if (resCount > 0){
									String resName ;
									resName=resCount+" Files";
									// For example, a category "Brochures" with 3 resources gives
									// resourceName "3 Files" and title "Brochures (3)"; with 1
									// resource it gives "1 File".
									if(resCount == 1){ resName = resCount+" File"; }
									// The unread count becomes the badge text on the category row,
									// and a value of "0" hides the badge.
									String strReadCount =  dbHandler.getUnReadResourceCount(categoryResources1);

									Resource resource = new Resource();
									resource.resourceName = resName;
									resource.categoryId = categoryId;
									resource.categoryTitlecaption = categoryTitlecaption;
									resource.categoryName = catName;
									resource.resdownloadCount = strReadCount;
									cat_list.add(resource);
								}
							}}}}}
		}
	} catch (SQLException e) {
	} finally
	{
		if (dbHandler != null)
			dbHandler.close();
	}
	// The view is cleared and hidden before filling, so an empty result leaves the section hidden.
	exhib_resource_list_view.removeAllViews();
	exhibitor_resources_container.setVisibility(View.GONE);
	if(!UtilClass.isNullOrBlank("0")){
		no_res_list = ((MainHome_Activity)activity).databaseHandler.getMappedResourceList(((MainHome_Activity)activity).util.currentevents.eventID,sponsorID,"10","0");
	}
	resourcelist.addAll(cat_list);

	if(no_res_list != null && !no_res_list.isEmpty()){
		// Upper-casing before a case-insensitive compare gives plain case-insensitive name order;
		// the category rows already added keep their order ahead of these.
		Collections.sort(no_res_list,new Comparator<Resource>() {
			@Override
			public int compare(Resource p1, Resource p2) {
				return p1.resourceName.toUpperCase().compareToIgnoreCase(p2.resourceName.toUpperCase());
			}
		});
		resourcelist.addAll(no_res_list);
	}
	// The section is shown only when at least one category or single resource exists.
	if(resourcelist != null && resourcelist.size() >0){
		exhibitor_resources_container.setVisibility(View.VISIBLE);
		exhib_resource_list_view.setVisibility(View.VISIBLE);
		for (final Resource mresource :resourcelist ){
			View convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_res_list, null);
			viewRes = convertView.findViewById(R.id.include_resource);
			View viewCat =convertView.findViewById(R.id.include_cat);
			// An empty categoryName marks a single resource. Its icon, bookmark state and unread
			// style are set here, while the category rows show a name, a file count and a badge.
			if(mresource.categoryName.equalsIgnoreCase("")){

				viewRes.setVisibility(View.VISIBLE);
				viewCat.setVisibility(View.GONE);
				((TextView)viewRes.findViewById(R.id.tv_caption)).setText(mresource.resourceName);
				if(UtilClass.isApplyActionIconTheme)
				((TextView)viewRes.findViewById(R.id.tv_caption)).setTextColor(util.currentevents.Branding.getFont());
				// The icon is picked from the URL text after its last '.': ".pdf" gives the PDF
				// icon, ".mp4" the play icon, and any other extension the link icon.
				String iconPath = (mresource.resourceURL).substring((mresource.resourceURL).lastIndexOf('.'));
				if (iconPath.equalsIgnoreCase(".pdf")) {
					((ImageView) viewRes.findViewById(R.id.id_image1)).setImageResource(R.drawable.resources_pdf);
				} else if (iconPath.equalsIgnoreCase(".mp4")) {
					((ImageView) viewRes.findViewById(R.id.id_image1)).setImageResource(R.drawable.resources_play);
				} else {
					((ImageView) viewRes.findViewById(R.id.id_image1)).setImageResource(R.drawable.resources_link);
				}
				animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) activity, R.anim.zoomout);
				((MainHome_Activity) activity).databaseHandler.open();
				// Resource bookmarks use the key "8", unlike the sponsor's "10".
				final boolean isBookMark = dbHandler
						.getBookmarkByEntityIDInstanceID(
								util.currentevents.eventID,
								"8",
								util.user.userID, mresource.resourceId);
				if (isBookMark) {
					((ImageView) viewRes.findViewById(R.id.id_imgview1))
							.setImageResource(R.drawable.bookmarknew);
					((ImageView) viewRes.findViewById(R.id.id_imgview1)).setColorFilter(((MainHome_Activity)activity).util.currentevents.Branding.getIconback());
				} else {
					((ImageView) viewRes.findViewById(R.id.id_imgview1)).setImageResource(R.drawable.bookmark_deselect);
					((ImageView) viewRes.findViewById(R.id.id_imgview1)).setColorFilter(R.color.bkmrk_dselect);
				}
				// A flag of "1" marks the resource unread and shows its caption in bold.
				String RESOURCES_COLOR_FOR_UNREAD =dbHandler.isResourceUnRead(mresource);

				if (RESOURCES_COLOR_FOR_UNREAD.equalsIgnoreCase("1"))
				{
					((TextView)viewRes.findViewById(R.id.tv_caption)).setTypeface(null, Typeface.BOLD);
				}else{
					((TextView)viewRes.findViewById(R.id.tv_caption)).setTypeface(null, Typeface.NORMAL);
				}
				if(UtilClass.isApplyActionIconTheme)
					((TextView)viewRes.findViewById(R.id.tv_caption)).setTextColor(util.currentevents.Branding.getFont());
				dbHandler.close();

				((ImageView) viewRes.findViewById(R.id.id_imgview1)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {

						String accessToken = null;
						if (((MainHome_Activity) activity).util.user != null && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
							accessToken = ((MainHome_Activity) activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
						}

						// The access token is sent only when a user id is present; otherwise null
						// is passed.
						new BookmarkNew_Task((MainHome_Activity) activity, accessToken, new CompleteTask() {

							@Override
							public void completeTask(Object result) {

								// Skips all work if the fragment was removed before the task
								// finished.
								if (isAdded()) {

									if (result instanceof ParseBookmarkNew) {
										ParseBookmarkNew parsingBookmark = (ParseBookmarkNew) result;
										if (!UtilClass.isNullOrBlank(parsingBookmark.statusCode)) {
											int statusCode = Integer.parseInt(parsingBookmark.statusCode);
											if (statusCode > 0) {
												try {
													dbHandler.open();
													if (statusCode == 1) {
														dbHandler.insertBookmark(util.currentevents.eventID, "8", mresource.resourceId, util.user.userID);
														String toast = ((MainHome_Activity) activity).getResources().getString(R.string.bookmark_message_added);
														MyApplication.setGATracking(activity, "Resource", "Exhibitor (" + sponsor.sponsorname + ")", " Bookmarked : " + mresource.resourceName, null);
													} else if (statusCode == 2) {
														dbHandler.deleteBookmark(util.currentevents.eventID, "8", util.user.userID, mresource.resourceId);
														String toast = ((MainHome_Activity) activity).getResources().getString(R.string.bookmark_message_removed);
														MyApplication.setGATracking(activity, "Resource", "Exhibitor (" + sponsor.sponsorname + ")", " Bookmark Removed : " + mresource.resourceName, null);
													}
													// Re-reading the row after the write makes the icon
													// follow the stored state rather than the status
													// code.
													if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, mresource.resourceId)) {
														((ImageView) v).setImageResource(R.drawable.bookmarknew);
														((ImageView) v).setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
														((ImageView) v).startAnimation(animZoomout);
													} else {
														((ImageView) v).setImageResource(R.drawable.bookmark_deselect);
														((ImageView) v).setColorFilter(R.color.bkmrk_dselect);
														((ImageView) v).startAnimation(animZoomout);
													}

												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (dbHandler != null) {
														dbHandler.close();
													}
													if (interactListener != null && util.isTablet) {
														interactListener.doListAction(Sponsor_Details_Fragment_new.this);
													}
												}
											} else {
												// A non-positive status leaves the local state and
												// the icon unchanged.
												if (parsingBookmark.message != null && parsingBookmark.message.trim().length() > 0) {
													Toast.makeText(((MainHome_Activity) activity), parsingBookmark.message, Toast.LENGTH_SHORT).show();
												}
											}
										} else {
											if (parsingBookmark.message != null && parsingBookmark.message.trim().length() > 0) {
												Toast.makeText(((MainHome_Activity) activity), parsingBookmark.message, Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
							}
						}

						).execute(((MainHome_Activity) activity).util.currentevents.eventID, ((MainHome_Activity) activity).util.user.userID, mresource.resourceId, "8");
					}
				});
			}
			else{
				// Category rows show the category name, the file count text and the unread badge,
				// all in branding colours.
				viewRes.setVisibility(View.GONE);
				viewCat.setVisibility(View.VISIBLE);

				((TextView)convertView.findViewById(R.id.tv_caption)).setText(mresource.categoryName);
				if(UtilClass.isApplyActionIconTheme)
				((TextView)convertView.findViewById(R.id.tv_caption)).setTextColor(util.currentevents.Branding.getFont());
				((TextView)convertView.findViewById(R.id.tv_updatedate)).setText(mresource.resourceName);
				((TextView)convertView.findViewById(R.id.tv_badge1)).setText(mresource.resdownloadCount);
				((TextView)convertView.findViewById(R.id.tv_updatedate)).setTextColor(util.currentevents.Branding.getFont());
				((ImageView) convertView.findViewById(R.id.id_image1)).setColorFilter(util.currentevents.Branding.getIconback());

				// The badge uses the same rounded shape as the attendee initials, in the top bar
				// colour.
				GradientDrawable shape =  new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(util.currentevents.Branding.getTopBar());
				((TextView)convertView.findViewById(R.id.tv_badge1)).setBackground(shape);

				// The badge is hidden when the unread count is the string "0".
				if(mresource.resdownloadCount.equalsIgnoreCase("0"))
				{
					((TextView)convertView.findViewById(R.id.tv_badge1)).setVisibility(View.GONE);
				}
			}
			convertView.setTag(mresource);

			// A single resource opens through the activity's showResource, labelled "Sponsor
			// (name)". A category opens ResourceList_Fragment with the category, this sponsor's id
			// and the resource type "10".
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					selectedResource = (Resource) convertView.getTag();
					System.out.println("resource id: "+ selectedResource.toString());
					String mID ="";
					// The row's tag decides the branch, and the tapped resource is kept in
					// selectedResource for the upload dialog.
					if(selectedResource.categoryName.equalsIgnoreCase(""))
					{
						if(sponsor != null)
							mID = "Sponsor ("+sponsor.sponsorname+")";
						((MainHome_Activity)activity).showResource(selectedResource,mID,"10");
					}else{
						Bundle b = new Bundle();
						String categoryName = selectedResource.categoryName;
						String categoryId = selectedResource.categoryId;
						String categoryTitlecaption = selectedResource.categoryTitlecaption;
						b.putString("categoryName", categoryName);
						b.putString("categoryId", categoryId);
						b.putString("instanceID", sponsorID);
						b.putString("ENTITYID", "10");
						if(sponsor != null)
							b.putString("instanceName", "Sponsor ("+sponsor.sponsorname+")");
                        b.putString("categoryTitlecaption", categoryTitlecaption);
                        b.putString("resourcetype", "10");

						ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
 						mResourceList_Fragment.setArguments(b);
						if(((MainHome_Activity)activity).util.isTablet)
						{
							((MainHome_Activity)activity).util.startTabletDetailsFragment((MainHome_Activity)activity, mResourceList_Fragment, "mResourceList_Fragment", true, true);
						}
						else
							((MainHome_Activity)activity).util.startFragment(Sponsor_Details_Fragment_new.this, mResourceList_Fragment, "mResourceList_Fragment");

					}
				}
			});
            exhib_resource_list_view.addView(convertView);
		}
	}
}

	/**
	 * Opens a transparent, untitled dialog whose buttons view or share selectedResource, so a row
	 * tap that sets it should come first. Cancel only dismisses; the dialog is also kept in
	 * mDialog.
	 */
	public Dialog showDialoguploadImage(){

		mDialog = new Dialog(activity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_img);
		view_prsntn     = (Button) mDialog.findViewById(R.id.upld_take);
		share_prsntn   = (Button) mDialog.findViewById(R.id.upld_lib);
		cancel_btn   = (Button) mDialog.findViewById(R.id.cancel_btn);

		view_prsntn.setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getTopBar());
		share_prsntn.setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getTopBar());
		cancel_btn.setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getTopBar());

		view_prsntn.setText("View Resource") ;
		share_prsntn.setText("Share Resource") ;
		// View passes selectedResource to the activity with the "Sponsor (name)" label.
		view_prsntn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String mID ="";
				if(sponsor != null)
					mID = "Sponsor ("+sponsor.sponsorname+")";
				((MainHome_Activity)activity).showResource(selectedResource,mID,"10");
			}
		});
		// Share needs both a selected resource and a non-blank URL before shareMail runs.
		share_prsntn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if(selectedResource !=null)
				{
					System.out.println("resource id: "+ selectedResource.instanceID);

					if(selectedResource.resourceURL!= null  && selectedResource.resourceURL.trim().length() >0 )
					{
 						shareMail(selectedResource);
					}
				}
			}});
		cancel_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {

					mDialog.dismiss();
				}
			}
		});
		mDialog.show();

		return mDialog;
	}

	/**
	 * Sets up the photo pager when pix exists: one indicator dot per photo, an adapter over pix, a
	 * touch hook so swipes reach the pager, and a listener that moves the selected dot.
	 */
	private void getPhotoExhibitor()
	{
		if (pix != null)
		{
			// The dots must exist before the page listener indexes them by position.
			generateIndicators(pix.length);
			ImageAdapter adapter1 = new ImageAdapter(pix);
			pager.setAdapter(adapter1);

			pager.setCurrentItem(0);
            pager.setOffscreenPageLimit(1);

            // Asking the parent not to intercept stops the enclosing ScrollView from taking
            // horizontal swipes. Returning false still lets the pager handle the touch.
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    pager.getParent().requestDisallowInterceptTouchEvent(true);
                    Log.e("Touch", "Touch");

                    return false;
                }
            });

			// Moves the highlight from the previous dot to the new one. For example, swiping from
			// page 0 to 1 clears dot 0, highlights dot 1 and sets oldPosition to 1.
			pager.setOnPageChangeListener(new OnPageChangeListener() {
				int oldPosition = 0;

				@Override
				public void onPageSelected(int arg0) {

					ImageView img1 = (ImageView) linearLayout.getChildAt(oldPosition);
					ImageView img2 = (ImageView) linearLayout.getChildAt(arg0);

					img1.setBackgroundResource(R.drawable.non_selected);
					oldPosition = arg0;
					img2.setBackgroundResource(R.drawable.selected);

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

	/**
	 * Pages over the photo URLs: each page is an inflated layout with a spinner and an image that
	 * opens the full-screen viewer. No state is saved, and POSITION_NONE makes the pager recreate
	 * pages whenever the data set changes.
	 */
	private class ImageAdapter extends PagerAdapter
	{
		/**
		 * This copy of the URL array, not the fragment's pix field, is what clicks hand to
		 * callPagerDetail.
		 */
		String[] pix;
		/**
		 * Holds only the most recently inflated page; each call to instantiateItem overwrites it.
		 */
		RelativeLayout imageLayout;

		private LayoutInflater inflater;

		/**
		 * Inflates pages with the fragment's activity.
		 */
		ImageAdapter(String[] path)
		{
			pix = path;
			inflater = LayoutInflater.from(activity);

		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return pix.length;
		}
		/**
		 * Adds the page at index 0 of the container and returns the layout itself, which is why
		 * isViewFromObject can compare by equality.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position)
		{
			imageLayout = (RelativeLayout) inflater.inflate(R.layout.pager_image, view, false);

			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            String image = pix[position];
			// The position tag is what the click handler reads to open the viewer at this photo.
			imageView.setTag(position);
			imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);

			final ProgressBar spinner;
			spinner = (ProgressBar)imageLayout.findViewById(R.id.loading);
			// Both branches pass the URL to the loader with the same listeners; with a blank URL
			// the options show the blank drawable.
			if(!UtilClass.isNullOrBlank(image)) {
				imageLoader.displayImage(image, imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
			}else {
				imageLoader.displayImage(image, imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener()
				{
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
			}
			// The page must be added to the container before being returned, as PagerAdapter
			// expects.
			view.addView(imageLayout, 0);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					callPagerDetail(pix, (Integer) (imageView.getTag()));
				}
			});
			return imageLayout;
		}

		/**
		 * A page matches its key because instantiateItem returns the page view itself as the key.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}
		/**
		 * Every existing page is reported as gone, so notifyDataSetChanged rebuilds all of them.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		/**
		 * Nothing is restored, which matches saveState returning null.
		 */
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	/**
	 * Resets zoom on a page's touch image view. It needs each page to hold an R.id.image of type
	 * PH_PhotoGalleryTouchImageView, otherwise the cast fails.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer
	{
		@Override
		public void transformPage(View view, float position)
		{
			PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.image);

			if(imageView.isZoomed()){
				imageView.resetZoom();
			}
		}
	}
	/**
	 * Shares a downloaded resource file. The path is the app's content directory, then
	 * "eventID_resourceId/", then the resource name plus the URL's extension. For example, name
	 * "Guide", URL ending ".pdf", event 5 and id 9 give "5_9/Guide.pdf" under that directory. A
	 * missing file shows a toast, and exceptions are printed.
	 */
	private void shareMail(Resource resource) {
		System.out.println("resource id: "+ resource.toString());
		// The extension starts at the URL's last '.' and includes the dot.
		String iconPath = (resource.resourceURL).substring((resource.resourceURL).lastIndexOf('.'));
		try {
			String foldername = resource.resourceName+iconPath;
			// The per-resource folder name joins the event id and resource id with an underscore.
			String directory = UtilClass.getInstance().getCSDirpath("",activity)+resource.eventID+"_"+resource.resourceId+"/";
			System.out.println("assest: "+ directory+foldername);
			File file = new File(directory + foldername);
			if(file.exists()){
				Uri path = Uri.fromFile(file);

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT,UtilClass.CURRENT_EVENT_NAME_GA+": Exhibitor Resources");
				intent.putExtra(Intent.EXTRA_TEXT,resource.resourceName);
				// The file is attached by a file Uri under EXTRA_STREAM, with the event name in
				// the subject and the resource name as the body.
				intent.setType("application/pdf/message/rfc822");
				intent.putExtra(Intent.EXTRA_STREAM, path);

				activity.startActivity(Intent.createChooser(intent, "Email:"));
			}
			else
				Toast.makeText(activity, R.string.no_file, Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			e.printStackTrace();
 		}
	}

	/**
	 * Applies the event's branding colours to this layout and to the activity's header: font
	 * colour for text, top bar colour for the headers, header bar colour for the section titles
	 * and icon colour for tints. The detail texts are recoloured only when the theme flag is set.
	 */
	@Override
	public void branding(View v) {
		// Without the theme flag these field texts keep their layout colours.
		if(UtilClass.isApplyActionIconTheme) {
			tv_exhibitor_booth.setTextColor(util.currentevents.Branding.getFont());
			tv_address1.setTextColor(util.currentevents.Branding.getFont());
			tv_website.setTextColor(util.currentevents.Branding.getFont());
			tv_city_state_zip.setTextColor(util.currentevents.Branding.getFont());
			tv_fname_lname.setTextColor(util.currentevents.Branding.getFont());
			tv_phone.setTextColor(util.currentevents.Branding.getFont());
			tv_email.setTextColor(util.currentevents.Branding.getFont());
			tv_general.setTextColor(util.currentevents.Branding.getFont());
			tv_country.setTextColor(util.currentevents.Branding.getFont());
			tv_exhibitor_category.setTextColor(util.currentevents.Branding.getFont());
			tv_exhibitor_product.setTextColor(util.currentevents.Branding.getFont());
		}

		// Both the layout's own header and the activity's header get the top bar colour.
		RelativeLayout include_header = (RelativeLayout)v.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getTopBar());
		RelativeLayout include_header1 = (RelativeLayout)activity.findViewById(R.id.include_header);
		include_header1.setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getTopBar());
		v.findViewById(R.id.v_sep1).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
		((TextView)v.findViewById(R.id.txt_addtomyinterest)).setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
		((TextView)v.findViewById(R.id.tv_website_title)).setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());

		((TextView)v.findViewById(R.id.tv_booth_title)).setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
		((TextView)v.findViewById(R.id.tv_exhibitor_company)).setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
		((TextView)v.findViewById(R.id.tv_prd_title)).setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
		((TextView)v.findViewById(R.id.tv_session_info_title)).setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
 
		((TextView)v.findViewById(R.id.tv_sesssion_add_title)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
		((TextView)v.findViewById(R.id.tv_session_contact_title)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
		((TextView)v.findViewById(R.id.tv_session_desc_title)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());

		((TextView)v.findViewById(R.id.tv_exhib_websitetitle)).setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
		//resources
		((TextView)v.findViewById(R.id.resources_list_view_title)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());
		((TextView)v.findViewById(R.id.attendeemeeting_list_view_title)).setBackgroundColor(((MainHome_Activity)activity).util.currentevents.Branding.getHeaderBar());

		tv_resource.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
		tv_contacts.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());
		tv_website_.setTextColor(((MainHome_Activity)activity).util.currentevents.Branding.getFont());

		// These three tints are set whatever the flag. Below, contacts and website are cleared and
		// retinted only with the flag, so without it just the resource icon stays tinted.
		iv_icon_resource.setColorFilter(((MainHome_Activity)activity).util.currentevents.Branding.getIconback());
		iv_contacts.setColorFilter(((MainHome_Activity)activity).util.currentevents.Branding.getIconback());
		iv_website.setColorFilter(((MainHome_Activity)activity).util.currentevents.Branding.getIconback());

		if(UtilClass.isApplyActionIconTheme)
		iv_icon_resource.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		// Clearing first makes the flag alone decide whether the contacts and website icons end up
		// tinted.
		iv_contacts.clearColorFilter();
		if(UtilClass.isApplyActionIconTheme)
		iv_contacts.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		iv_website.clearColorFilter();
		if(UtilClass.isApplyActionIconTheme)
		iv_website.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());


		tv_exhibitor_company.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	}

	    /**
	     * Handles the views that register this fragment as their listener.
	     */
	    @Override
		public void onClick(View view) {
		switch (view.getId()) {
			// mActivity is set in initDataBase, which runs only when a sponsor was found.
			case R.id.btn_home:
				mActivity.toggle();
				break;
			// Dials the whole trimmed ContactNo directly. This fires only until a number span is
			// tapped, because the span handler removes this listener.
			case R.id.tv_phone:
				if(sponsor != null && sponsor.ContactNo != null && sponsor.ContactNo.trim().length() > 0)
				{
					MyApplication.setScreenNameGa((MainHome_Activity)activity,sponsor.sponsorname+": Contact Details");
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + sponsor.ContactNo.trim()));
					// Without CALL_PHONE, permission is requested through the activity with code
					// 10 and the method returns without calling.
					if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
					{
						ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 10);
						return;
					}
					else
					{
						try{
							startActivity(callIntent);
						}
						catch(ActivityNotFoundException activityException)
						{
							Toast.makeText(activity, "yourActivity is not founded", Toast.LENGTH_SHORT).show();
						}

					}
				}
				break;
			// Both website buttons share viewWebsite.
			case R.id.ll_visit_website:
			case R.id.ll_website:
				viewWebsite();
				break;
			case R.id.tv_website:

				if(sponsor.website != null && sponsor.website.trim().length() >0)
				{
					String url = sponsor.website.trim();
					// The test upper-cases the address, so a scheme in any case counts as present.
					if(!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")){
						url = "http://"+url;
					}
					MyApplication.setGATracking(activity,"Sponsors", sponsor.sponsorname,"sponsor website ("+url+")", null);
					MyApplication.setScreenNameGa((MainHome_Activity)activity,sponsor.sponsorname+": Website");

					Bundle bundle = new Bundle();
					bundle.putString("URL", url);
					bundle.putString("txt_title", "Exhibitors Website");
					WebFragment wf = new WebFragment();
					wf.setArguments(bundle);
					if(((MainHome_Activity)activity).util.isTablet)
					{
						((MainHome_Activity)activity).util.startTabletListFragmentAdd((MainHome_Activity)activity, wf, "new WebFragment()", false, null, null);
					}else{
						((MainHome_Activity)activity).util.startFragment(this, new WebFragment(), "Exhibitor_Sponsor_Details", bundle);
					}
				}
				break;
			// The big bookmark icon and its row toggle the sponsor bookmark: a network check, then
			// a local delete or insert with icon swaps, then the server call. The server result
			// only adds analytics, a tablet list refresh or a message toast.
			case R.id.iv_bkmrk:
			case R.id.ll_spnsr_bkmrk:
				if (UtilClass.isNetworkAvailable(activity)) {
					util.registerUserAction((MainHome_Activity)context,"19",sponsor.instanceId);
					// The current local state decides whether this tap removes or adds the
					// bookmark.
					final boolean isBookmark = dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "10", util.user.userID,sponsor.instanceId);
					if (isBookmark) {
						dbHandler.deleteBookmark(util.currentevents.eventID, "10", util.user.userID,sponsor.instanceId);
						iv_bookmark.setImageResource(R.drawable.bookmark);
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
						iv_bkmrk.setColorFilter(R.color.bkmrk_dselect);
						iv_bkmrk.startAnimation(animZoomout);
						String toast = activity.getResources().getString(R.string.bookmark_message_removed);
					} else {
						iv_bookmark.setImageResource(R.drawable.bookmark_active);
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
						iv_bkmrk.setColorFilter((((MainHome_Activity) activity).util.currentevents.Branding.getIconback()));
						iv_bkmrk.startAnimation(animZoomout);
						dbHandler.insertBookmark(util.currentevents.eventID, "10", sponsor.instanceId,util.user.userID);
						String toast = activity.getResources().getString(R.string.bookmark_message_added);
					}
					// A token is loaded only when the user id is non-blank; otherwise null is
					// sent.
					String accessToken = null;
					if (((MainHome_Activity) activity).util.user != null && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
						accessToken = ((MainHome_Activity) activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}

					// The task gets event id, user id, sponsor instance and "10", matching the key
					// used for the local row.
					new BookmarkNew_Task(activity, accessToken, new CompleteTask() {

						@Override
						public void completeTask(Object result) {

							if (isAdded()) {

								if (result instanceof ParseBookmarkNew) {
									ParseBookmarkNew parsingBookmark = (ParseBookmarkNew) result;
									if (!UtilClass.isNullOrBlank(parsingBookmark.statusCode)) {
										int statusCode = Integer.parseInt(parsingBookmark.statusCode);
										if (statusCode > 0) {
											try {
												dbHandler.open();
												if (statusCode == 1) {
													MyApplication.setGATracking(activity, "Sponsors", sponsor.sponsorname, "Bookmark", null);
												} else if (statusCode == 2) {
													MyApplication.setGATracking(activity, "Sponsors", sponsor.sponsorname, "Remove a Bookmark", null);
												}
											} catch (SQLException e) {
												e.printStackTrace();
											} finally {
												if (dbHandler != null) {
													dbHandler.close();
												}

												if (interactListener != null && util.isTablet)
													interactListener.doListAction(Sponsor_Details_Fragment_new.this);
											}
										} else {
											if (parsingBookmark.message != null && parsingBookmark.message.trim().length() > 0) {
												Toast.makeText(activity, parsingBookmark.message, Toast.LENGTH_SHORT).show();
											}
										}
									} else {
										if (parsingBookmark.message != null && parsingBookmark.message.trim().length() > 0) {
											Toast.makeText(activity, parsingBookmark.message, Toast.LENGTH_SHORT).show();
										}
									}

								}
							}
						}
					}).execute(util.currentevents.eventID, util.user.userID, sponsor.instanceId, "10");
				}
				break;
		}
	}

	/**
	 * Opens the full-screen photo viewer at the tapped position, passing all photo paths in a
	 * serializable list under "PAGERDETAILS" and the index under "POSITION". On tablets it is
	 * added to the list pane; on phones it is pushed with the same bundle.
	 */
	public void callPagerDetail(String[] path, int position)
	{
		ArrayList<String> listPhotoPath = new ArrayList<String>();
		if (path != null) {
			Collections.addAll(listPhotoPath, path);
		}
		ListSerializableClass lsc = new ListSerializableClass();
		lsc.setlistPicVal(listPhotoPath);
		Bundle b = new Bundle();
		b.putSerializable("PAGERDETAILS", lsc);
		b.putInt("POSITION", position);
		// The tablet path attaches the bundle to the new fragment itself; the phone path passes
		// the bundle to startFragment along with a fresh ViewPager_Fragment.
		if (util.isTablet)
		{
			ViewPager_Fragment photo1 = new ViewPager_Fragment();
			photo1.setArguments(b);
			util.startTabletListFragmentAdd(mActivity, photo1, "ViewPager_Fragment", false, null, null);

		}
		else
			util.startFragment(this, new ViewPager_Fragment(), "ViewPager_Fragment", b);

	}

	/**
	 * Adds n dots to the indicator row and highlights the first, which matches page 0 set right
	 * after in getPhotoExhibitor.
	 */
	private void generateIndicators(int n)
    {
		for (int i = 0; i < n; i++) {
			ImageView img = new ImageView(context);
			img.setBackgroundResource(R.drawable.non_selected);
			// The sizes are raw pixels: each dot is 15 by 15 px with a 5 px right gap.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.setMargins(0, 0, 5, 0);
			img.setLayoutParams(params);
			linearLayout.addView(img);
		}
		((ImageView) linearLayout.getChildAt(0)).setBackgroundResource(R.drawable.selected);
	}

	/**
	 * Loads the sponsor category children for the current event, which getCategory searches. It
	 * must run before the sponsortype names are resolved.
	 */
	void getAllData(){
		dbHandler= DataBaseHandler.getInstance(activity);
		dbHandler.open();
		layoutChildObjList = dbHandler.getLayoutChildSponsor(util.currentevents.eventID, "10", null, "");
		dbHandler.close();
	}

	/**
	 * Returns the display name of the first non-private category whose key matches id, ignoring
	 * case. It returns null when nothing matches, the list is empty or no sponsor is loaded.
	 */
	private String getCategory(String id){
		String name = null;
		if(sponsor != null){
			if(layoutChildObjList != null && !layoutChildObjList.isEmpty()){
				for (LayoutChildSponsor categTmp : layoutChildObjList) {
					if(categTmp != null && categTmp.key.equalsIgnoreCase(id)){
						// A private match does not stop the search, so a later public entry with
						// the same key can still supply the name.
						if(!categTmp.isPrivate.equalsIgnoreCase("true")){
							name = categTmp.value;
							break;
						}
					}
				}
			}
		}
		return name;
	}

	/**
	 * After detach, the Fragment's private mChildFragmentManager field is set to null by
	 * reflection. If that field does not exist in the Fragment class in use, the method throws a
	 * RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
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
	 * Lets the activity rebuild the action bar; generateActionIcons clears the secondary row
	 * first, so icons are not duplicated.
	 */
	public void  doUpdateScreen(){
		generateActionIcons();
	}

	/**
	 * Sets the header bookmark image and the big bookmark icon to match the stored sponsor
	 * bookmark. With the theme flag, the active state gets the icon colour tint, and the inactive
	 * state gets the deselect filter.
	 */
	void initialize(){
		dbHandler.open();
		if (dbHandler.getBookmarkByEntityIDInstanceID(((MainHome_Activity)activity).util.currentevents.eventID, "10", ((MainHome_Activity)activity).util.user.userID,sponsor.instanceId)) {
			iv_bookmark.setImageResource(R.drawable.bookmark_active);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
			iv_bkmrk.clearColorFilter();
			if (UtilClass.isApplyActionIconTheme)
				iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		
	} else {
		iv_bookmark.setImageResource(R.drawable.bookmark);
		iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
		iv_bkmrk.clearColorFilter();
		if (UtilClass.isApplyActionIconTheme)
			iv_bkmrk.setColorFilter(R.color.bkmrk_dselect);
		
	}
		dbHandler.close();
	}
}
