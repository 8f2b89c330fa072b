/*
 * Shows the logged-in user's bookmarked attendees for the current event as a list read from the
 * local database, and lets the user open an attendee's details or toggle a bookmark on each row.
 * onCreate prepares a shared image loader and display options. onCreateView wires the header,
 * pull-to-refresh and row clicks, then calls init, which queries the bookmarks and installs the
 * inner adapter. init also loads the bookmark icon settings into mBookmarkAppSettings, which the
 * adapter reads, so init must run before any adapter is built. A bookmark toggle updates the local
 * database first, then sends the change to the server with BookmarkNew_Task and logs the result;
 * the host activity is cast to MainHome_Activity throughout, so any other host throws
 * ClassCastException.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Me_Interest_Attendee_Fragment extends Fragment implements View.OnClickListener,ChangeBrand,SwipeRefreshLayout.OnRefreshListener{
	
	/**
	 * Footer row inflated from R.layout.footer in onCreateView; tv_taplink and tv_webview are
	 * looked up inside it.
	 */
	private View v;
	private TextView tv_title;
	private ListView lv_me_list;
	private LayoutInflater li;
	Activity activity;
	private TextView tv_taplink,tv_webview;
	public AppPreferences pref;
	private SwipeRefreshLayout swipeLayout;
	boolean isDetailClick = false;
	private ImageView homebtn;
	private LinearLayout ll_no_result;
	/**
	 * Bookmark icon settings for the current event, filled by init; the adapter constructor
	 * decodes its two image paths and getView and the click handler test them to choose and show
	 * the icon.
	 */
	private AppSettings mBookmarkAppSettings;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because every later step casts this reference to MainHome_Activity, and onAttach
		// runs before onCreate and onCreateView need it.
		this.activity = activity;
	}
	/**
	 * Process-wide loader singleton and shared display options, both passed into each new adapter
	 * built by init.
	 */
	ImageLoader imageLoader;DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty URI or a failed load shows the no_speaker_attende placeholder; results are
		// cached on disk and in memory, downsampled by powers of two, decoded as RGB_565 (2 bytes
		// per pixel instead of 4) and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_speaker_attende)
		.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)activity));
		
		
	}
	
	/**
	 * Builds the screen and wires the shared activity header, the pull-to-refresh, row clicks and
	 * branding; the list is filled by the init call in the middle.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity)activity).adjustFontScale(((MainHome_Activity)activity).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.me_list_screen, container, false);
		// The home button belongs to the activity's layout rather than this fragment's view, so it
		// is looked up on the activity; its clicks reach onClick below.
		homebtn = (ImageView) activity.findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}
		else{
			homebtn.setVisibility(View.GONE);
		}		
		 homebtn.setOnClickListener(this);
		 ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		 RelativeLayout mainAttende=(RelativeLayout) view.findViewById(R.id.rl_main_me_interest);
		 ((MainHome_Activity)activity).setBackground(mainAttende);
		// Must be assigned before init() runs further down, because init reads the bookmark
		// settings through mActivity.
		mActivity = ((MainHome_Activity)activity);
		// On tablets the fragment's own header is hidden.
		if (mActivity.util.isTablet) {
			RelativeLayout header = (RelativeLayout) view
					.findViewById(R.id.include_header);
			header.setVisibility(View.GONE);

		}
		// The title view lives in the activity's header; its text is the list caption stored for
		// the current event under key "12".
		tv_title = (TextView) activity.findViewById(R.id.txt_topHeading);
		tv_title.setText(((MainHome_Activity)activity).databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity)activity).util.currentevents.eventID,
				String.valueOf(12)));
		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);
		li = LayoutInflater.from(activity);
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		// A pull gesture calls onRefresh, which rebuilds the list through init.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		init();
	
	// A row tap stores the chosen attendee on the activity and then opens AttendesDetail_Fragment.
	lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long long_id) {
				// Negative positions are ignored, so no adapter lookup happens for them.
				if(position<=-1){
					return;
				}				
				// The attendee is set as currentAttendee on the activity before the detail
				// fragment starts, so the activity already holds the selection when that fragment
				// opens.
				Attendee blockSession=(Attendee) lv_me_list.getAdapter().getItem(position);
				if(blockSession!=null){
					
					System.out.println("----------ATTENDEE ID:-----"+blockSession.attendeeID);
					((MainHome_Activity)activity).currentAttendee=blockSession;
					AttendesDetail_Fragment attendeeDetail=new AttendesDetail_Fragment();
					// Tablets show the details in the side pane via startTabletDetailsFragment;
					// phones replace this fragment via startFragment.
					if (((MainHome_Activity)activity).util.isTablet) {
						((MainHome_Activity)activity).util.startTabletDetailsFragment((MainHome_Activity)activity, attendeeDetail, "AttendesDetail_Fragment", true, true);
					} else {
						((MainHome_Activity)activity).util.startFragment(Me_Interest_Attendee_Fragment.this, attendeeDetail, "AttendesDetail_Fragment");

					}
					
					
				}
				
				
			}
		});
		
	// Runs after the view tree is built, because branding looks up the header both in this view
	// and in the activity.
	branding(view);
	return view;
}
	
	

	
	
	/**
	 * Rebuilds the bookmarked-attendee list; it does nothing unless a user with a non-blank userID
	 * is logged in, so a logged-out user keeps whatever list was shown before.
	 */
	public void init(){
		if (((MainHome_Activity)activity).util.user != null	&& ((MainHome_Activity)activity).util.user.userID.trim().length() > 0) {
			ArrayList<Attendee> arr_attendees = null;
			((MainHome_Activity) activity).databaseHandler.open();
			// Loads the bookmark icon settings before the adapter is created, because the adapter
			// constructor decodes the images from these paths.
			mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(
					                mActivity.util.currentevents.eventID,
									"5",
									"2",
									"42", "1");
			// Finds the bookmark module ID for entity type "5"; when it is null or blank, no
			// attendees are queried and the list ends up empty.
			String moduleID= ((MainHome_Activity) activity).databaseHandler.getBookmarkByEntityID(
					((MainHome_Activity) activity).util.currentevents.eventID,
					"5",						
					((MainHome_Activity) activity).util.user.userID);
			if(moduleID!=null && moduleID.trim().length()>0)
			{
				arr_attendees = ((MainHome_Activity) activity).databaseHandler
					.getBookmarkAttendee(
							((MainHome_Activity) activity).util.currentevents.eventID,
							((MainHome_Activity) activity).util.user.userID,
							moduleID);
			    ((MainHome_Activity) activity).databaseHandler.close();
			}
			
			// A missing result becomes an empty list, so the adapter and the size check below
			// never see null.
			if(arr_attendees == null) {
				arr_attendees = new ArrayList<Attendee>();
			}
			 // A new adapter is built on every call, so the icon images are decoded again each
			 // time.
			 lv_me_list.setAdapter(new AttendesListAdapterNew(activity, android.R.layout.simple_list_item_1, arr_attendees, imageLoader, options));
		     // Swaps between the list and the no-result panel; for example zero bookmarks hides
		     // the list and shows ll_no_result.
		     if(arr_attendees.size() > 0){
		       lv_me_list.setVisibility(View.VISIBLE);
		       ll_no_result.setVisibility(View.GONE);
		     }else{
		    	 lv_me_list.setVisibility(View.GONE);
			     ll_no_result.setVisibility(View.VISIBLE);
		     }
					
		}
		
	}
	
	
	/**
	 * Reloads only when a network is available, otherwise shows the no-network toast; in every
	 * path the spinner is stopped.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(activity)) {
				try{
					// The spinner is cleared before init, which runs synchronously and needs no
					// spinner while it works.
					if(swipeLayout.isRefreshing()){
						swipeLayout.setRefreshing(false);
					}
					init();
				}catch(Exception e){
					if(swipeLayout.isRefreshing()){
						swipeLayout.setRefreshing(false);
					}
			}		
		} else {
			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing()){
				swipeLayout.setRefreshing(false);
			}
		}
	}
	
	
	/**
	 * Adapter that builds one row per attendee with name, designation, company, a photo or an
	 * initials badge, and a bookmark icon that toggles the bookmark on tap.
	 */
	class AttendesListAdapterNew extends ArrayAdapter<Attendee> {
		
		private DataBaseHandler databaseHandler;
		private ArrayList<Attendee> objects;
		ImageLoader imageLoader;DisplayImageOptions options;
		/**
		 * Rows are recycled only when the list holds more than 9 attendees; with 10 items
		 * convertView is reused, while with 9 or fewer every getView call inflates a fresh row.
		 */
		private Activity context;boolean isCellReuse = false;
		/**
		 * Decoded bookmark icons: svgImage or bmpImage from imageUrl marks a not-bookmarked row,
		 * and svgOffImage or bmpoffImage from OffsetImageURL marks a bookmarked row; an SVG takes
		 * priority over a bitmap when both exist.
		 */
		SVG svgImage ;Bitmap bmpImage;SVG svgOffImage ;Bitmap bmpoffImage;
		/**
		 * Loaded again whenever a row is inflated; the click handler plays it on the bookmark
		 * icon.
		 */
		Animation animZoomout;
		UtilClass util = UtilClass.getInstance();
		private class ViewHolder {
			TextView tv_name;
			TextView tv_designation,tv_company;
			ImageView iv_attImage;
			SVGImageView iv_bookmrk;
		}
		/**
		 * Stores the shared loader and options and decodes the two icon images once, so the rows
		 * reuse them.
		 */
		public AttendesListAdapterNew(Activity context, int textviewid,ArrayList<Attendee> objects, ImageLoader imageLoader,DisplayImageOptions options) {
			super(context, textviewid, objects);
			this.objects = objects;
			this.context = context;
			this.imageLoader = imageLoader;
			this.options = options;
            databaseHandler = DataBaseHandler.getInstance(context);
			if(objects!=null && objects.size()>9){
				isCellReuse = true;
			}
			
			// The icons are decoded only when there is at least one attendee and init has loaded
			// the bookmark settings.
			if (this.objects != null
					& (this.objects.size() > 0)
					&& mBookmarkAppSettings != null) {
	
				if(!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
	
					// The setting holds a local file path: a path ending in ".svg" is parsed with
					// AndroidSVG, and any other path is decoded with BitmapFactory.
					if (mBookmarkAppSettings.imageUrl.endsWith(".svg")) {
	
						// A parse or file error is swallowed and leaves svgImage null; since
						// bmpImage is also null in that case, getView leaves the icon's image as
						// it was.
						try {
							File file = new File(mBookmarkAppSettings.imageUrl);
	
							svgImage = SVG.getFromInputStream(new FileInputStream(file));
	
						}catch(Exception e){}
			         }
	
					else{
						bmpImage = 	BitmapFactory.decodeFile(mBookmarkAppSettings.imageUrl);
					}
	
				}
	
				if(!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
					if (mBookmarkAppSettings.OffsetImageURL.endsWith(".svg")) {
	
						try {
							File file = new File(mBookmarkAppSettings.OffsetImageURL);
							svgOffImage = SVG.getFromInputStream(new FileInputStream(file));
	
						}catch(Exception e){}
					}
	
					else{
						bmpoffImage = BitmapFactory.decodeFile(mBookmarkAppSettings.OffsetImageURL);
					}
	
					}
	
				}

			
		}
		
		/**
		 * Binds one row: text, photo or badge, and bookmark icon, plus a fresh click listener on
		 * the icon each time.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowview = convertView;
			ViewHolder dealholder = null;
			// Reuse path: inflate and build a holder only for a new row; a recycled row brings its
			// holder back in its tag.
			if(isCellReuse){
				if (convertView == null) {
					LayoutInflater vi = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					dealholder = new ViewHolder();
					
					rowview = vi.inflate(R.layout.row_attendes, null);
					dealholder.tv_name = (TextView) rowview.findViewById(R.id.tv_attende_name);
					dealholder.tv_designation = (TextView) rowview.findViewById(R.id.tv_attende_desig);
					dealholder.tv_company = (TextView) rowview.findViewById(R.id.tv_attende_company);
					dealholder.iv_attImage = (ImageView) rowview.findViewById(R.id.iv_attendeimage);
					dealholder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
					dealholder.iv_bookmrk = (SVGImageView) rowview.findViewById(R.id.iv_bookmrk);
					animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity)context), R.anim.zoomout);
					rowview.setTag(dealholder);
				} else {
					dealholder = (ViewHolder) rowview.getTag();
				}
			}
			else{
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				dealholder = new ViewHolder();
				
				rowview = vi.inflate(R.layout.row_attendes, null);
				dealholder.tv_name = (TextView) rowview.findViewById(R.id.tv_attende_name);
				dealholder.tv_designation = (TextView) rowview.findViewById(R.id.tv_attende_desig);
				dealholder.tv_company = (TextView) rowview.findViewById(R.id.tv_attende_company);
				dealholder.iv_attImage = (ImageView) rowview.findViewById(R.id.iv_attendeimage);
				dealholder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
				dealholder.iv_bookmrk = (SVGImageView) rowview.findViewById(R.id.iv_bookmrk);
				animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity)context), R.anim.zoomout);
				rowview.setTag(dealholder);
			}
			
			// Text colours are applied on every call, so new and recycled rows both get the
			// branding font colour.
			dealholder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			dealholder.tv_company.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			dealholder.tv_designation.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			final Attendee attende = objects.get(position);
			// Final copies so the image listeners and the click handler below can capture them.
			final ViewHolder viewholder = dealholder;
			
			if (objects != null && objects.size() > position) {
				// A circular initials badge whose fill is the branding icon background colour.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
				final TextView txt_noimg=(TextView)rowview.findViewById(R.id.txt_noimg);
				txt_noimg.setBackground(shape);
				
				// The badge starts hidden; it is shown only when photos are enabled and the image
				// path is blank or the load fails.
				txt_noimg.setVisibility(View.GONE);
				String name= "";
				
				// The name format setting is read from the database for each row: "1" builds the
				// full name in that format with initials from last then first name, and "2" uses
				// first then last; any other value leaves the name empty and the badge text
				// unchanged.
				String resultName = 
		  				 ((MainHome_Activity)activity).databaseHandler.getSettingValuebyName(
		  						 "Settings_SortingGrouping_Attendees_NameDisplayFormat"
		  							, ((MainHome_Activity)activity).util.currentevents.eventID);
				
				if(resultName.equalsIgnoreCase("1")){
		            name = attende.getFullName(resultName);
		            txt_noimg.setText(UtilClass.manipulateStringNoImage(attende.lastName,attende.firstName));
				} else if (resultName.equalsIgnoreCase("2")) {
		            name = attende.getFullName(resultName);
		            txt_noimg.setText(UtilClass.manipulateStringNoImage(attende.firstName,attende.lastName));

				}
				
				
				
				
				dealholder.tv_name.setText(name);
				
				// A null designation or company becomes "", so a recycled row does not keep the
				// previous attendee's text.
				if(attende.designation!=null)
					dealholder.tv_designation.setText(attende.designation);
				else
					dealholder.tv_designation.setText("");
				if(attende.company!=null){
					dealholder.tv_company.setText(attende.company);
				} else {
					dealholder.tv_company.setText("");
				}
				
				final ProgressBar spinner = (ProgressBar) rowview.findViewById(R.id.loading);
				final LinearLayout ll_loading = (LinearLayout)rowview.findViewById(R.id.ll_loading);
				imageLoader.clearMemoryCache();
				// The logged-in user's own row (userID equal to attendeeID, ignoring case) takes
				// its photo from user.imagePath rather than the attendee record.
				if (((MainHome_Activity)context).util.user != null && ((MainHome_Activity)context).util.user.userID.trim().length() > 0 && ((MainHome_Activity)context).util.user.userID.equalsIgnoreCase(attende.attendeeID)) {
					// Photos show only when "Gen_Setting_Show_Attendee_Logo" equals TRUE, ignoring
					// case; otherwise both the photo and the badge are hidden.
					String settingValuebyName = ((MainHome_Activity)context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",((MainHome_Activity)context).util.currentevents.eventID);
					if (!UtilClass.isNullOrBlank(settingValuebyName) && settingValuebyName.equalsIgnoreCase("TRUE")) {
					if(((MainHome_Activity)context).util.user.imagePath!=null && ((MainHome_Activity)context).util.user.imagePath.trim().length()>0){
						if (imageLoader!= null) {
							// While loading, the spinner shows and the image hides; a failed load
							// shows the initials badge instead, and a successful one shows the
							// image.
							imageLoader.displayImage(((MainHome_Activity)context).util.user.imagePath, dealholder.iv_attImage, options,
									new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									viewholder.iv_attImage.setVisibility(View.GONE);
								}
								@Override
								public void onLoadingFailed(String imageUri,View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									viewholder.iv_attImage.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}
								@Override
								public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									viewholder.iv_attImage.setVisibility(View.VISIBLE);
								}
							},new ImageLoadingProgressListener() {
								@Override
								@SuppressWarnings("deprecation")
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									// Progress as a percentage; for example 512 of 2048 bytes
									// gives round(25.0) = 25.
									spinner.setProgress(Math.round(100.0f
											* current / total));
								}
							});
						}
				}else{
					// Photos are enabled but the path is blank, so only the initials badge is
					// shown.
					viewholder.iv_attImage.setVisibility(View.GONE);	
					txt_noimg.setVisibility(View.VISIBLE);
				}
				}else{
					viewholder.iv_attImage.setVisibility(View.GONE);	
					txt_noimg.setVisibility(View.GONE);
				}
				}else{
					// Every other attendee follows the same setting and fallbacks, using
					// attendeeImage as the photo source.
					String settingValuebyName = ((MainHome_Activity)context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",((MainHome_Activity)context).util.currentevents.eventID);
					if (!UtilClass.isNullOrBlank(settingValuebyName) && settingValuebyName.equalsIgnoreCase("TRUE")) {
					if(!UtilClass.isNullOrBlank(attende.attendeeImage)){
						if (imageLoader!= null) {
							imageLoader.displayImage(attende.attendeeImage, dealholder.iv_attImage, options,
									new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									viewholder.iv_attImage.setVisibility(View.GONE);
								}
								@Override
								public void onLoadingFailed(String imageUri,View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									viewholder.iv_attImage.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}
								@Override
								public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									viewholder.iv_attImage.setVisibility(View.VISIBLE);
								}
							},new ImageLoadingProgressListener() {
								@Override
								@SuppressWarnings("deprecation")
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									spinner.setProgress(Math.round(100.0f
											* current / total));
								}
							});
						}
				}else{
					viewholder.iv_attImage.setVisibility(View.GONE);	
					txt_noimg.setVisibility(View.VISIBLE);
				}
				}else{
					viewholder.iv_attImage.setVisibility(View.GONE);	
					txt_noimg.setVisibility(View.GONE);
				}
				}

				
				
				
			}
			// Sets the icon for the current bookmark state: bookmarked rows use the OffsetImageURL
			// image with a "removed" talkback text, the rest use the imageUrl image with an
			// "added" text; a blank path hides the icon.
			try {
				
				databaseHandler.open();
				
				if(databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, 
						"5", util.user.userID, attende.attendeeID))
				{
					if(!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
				   		dealholder.iv_bookmrk.setVisibility(View.VISIBLE);
				   		if(svgOffImage!=null){
							dealholder.iv_bookmrk.setSVG(svgOffImage);
						}else{
							if(bmpoffImage!=null){
								dealholder.iv_bookmrk.setImageBitmap(bmpoffImage);
							}
						}
				   		// The tint is applied twice, as a colour filter and as an SVG CSS fill;
				   		// for example an iconback of "#FF0000" gives "svg { fill:#FF0000; } ".
				   		dealholder.iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
						String css = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
						dealholder.iv_bookmrk.setCSS(css);
	            		dealholder.iv_bookmrk.setContentDescription(((MainHome_Activity) context).getResources().getString(R.string.talkback_bookmark_message_removed));
				    }else {
				   		dealholder.iv_bookmrk.setVisibility(View.GONE);
				   	} 
					
				} else {
						   
						    if(!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
							dealholder.iv_bookmrk.setVisibility(View.VISIBLE);
							 if(svgImage!=null){
								dealholder.iv_bookmrk.setSVG(svgImage);
							}else{
								if(bmpImage!=null){
									dealholder.iv_bookmrk.setImageBitmap(bmpImage);
								}
							}
							dealholder.iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
							String css = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
							dealholder.iv_bookmrk.setCSS(css);
							dealholder.iv_bookmrk.setContentDescription(((MainHome_Activity) context).getResources().getString(R.string.talkback_bookmark_message_added));
					   } else {
					   		dealholder.iv_bookmrk.setVisibility(View.GONE);
					   } 
				}
				
				
				databaseHandler.close();
			} catch (NullPointerException e) {
				dealholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
            	dealholder.iv_bookmrk.setContentDescription(((MainHome_Activity) context).getResources().getString(R.string.talkback_bookmark_message_added));
			}	
			
			
			// A tap flips the bookmark locally and on the server; without a network it only shows
			// a toast and changes nothing.
			dealholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (UtilClass.isNetworkAvailable(activity)) {

							// The state is read from the database at tap time, not from the icon
							// currently shown.
							boolean isBookmarked = ((MainHome_Activity) context).databaseHandler
									.getBookmarkByEntityIDInstanceID(((MainHome_Activity) context).util.currentevents.eventID, "5",
											((MainHome_Activity) context).util.user.userID, attende.attendeeID);
							// Removing a bookmark switches to the not-bookmarked icon, deletes the
							// row, and calls init so the attendee drops out of this bookmark list.
							if (isBookmarked) {

								if(!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
									viewholder.iv_bookmrk
											.setVisibility(View.VISIBLE);
									if(svgImage!=null){
										viewholder.iv_bookmrk.setSVG(svgImage);
									}else{
										if(bmpImage!=null){
											viewholder.iv_bookmrk.setImageBitmap(bmpImage);
										}
									}
									viewholder.iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
									String css = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
									viewholder.iv_bookmrk.setCSS(css);
								} else {
									viewholder.iv_bookmrk
											.setVisibility(View.GONE);
								}
								
								viewholder.iv_bookmrk.startAnimation(animZoomout);

								((MainHome_Activity) context).databaseHandler.deleteBookmark(
										((MainHome_Activity) context).util.currentevents.eventID,
										"5",
										((MainHome_Activity) context).util.user.userID ,attende.attendeeID);
								((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_removed);
								init();

							} else {
								// Adding a bookmark switches to the bookmarked icon and inserts
								// the row; insertBookmark takes the attendee ID before the user
								// ID, the reverse of deleteBookmark's argument order above.
								if(!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
									viewholder.iv_bookmrk
											.setVisibility(View.VISIBLE);
									if(svgOffImage!=null){
										viewholder.iv_bookmrk.setSVG(svgOffImage);
									}else{
										if(bmpoffImage!=null){
											viewholder.iv_bookmrk.setImageBitmap(bmpoffImage);
										}
									}
									viewholder.iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
									String css = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
									viewholder.iv_bookmrk.setCSS(css);

								} else {
									viewholder.iv_bookmrk
											.setVisibility(View.GONE);
								}
								
								viewholder.iv_bookmrk.startAnimation(animZoomout);

								((MainHome_Activity) context).databaseHandler.insertBookmark(
										((MainHome_Activity) context).util.currentevents.eventID,
										"5", attende.attendeeID,
										((MainHome_Activity) context).util.user.userID );
								((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_added);
							}

							// The saved login access token is sent only when a user is logged in;
							// otherwise the task gets null.
							String accessToken = "";
							if (((MainHome_Activity) context).util.user != null
									&& ((MainHome_Activity) context).util.user.userID
											.trim().length() > 0)
								accessToken = ((MainHome_Activity) context).pref
										.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
							else
								accessToken = null;

							// Sends the change with eventID, userID, attendeeID and entity type
							// "5"; the local database has already been updated by this point.
							new BookmarkNew_Task(((MainHome_Activity) context),
									accessToken, new CompleteTask() {

								@Override
								public void completeTask(Object result) {
									// Returns early if the fragment was detached before the task
									// finished, because getActivity() is used below.
									if(!isAdded()) return;
									if (result instanceof ParseBookmarkNew) {
										ParseBookmarkNew pbm = (ParseBookmarkNew) result;
										if (!UtilClass.isNullOrBlank(pbm.statusCode)) {
											// A positive status is a success: 1 logs a "Bookmark"
											// event, 2 logs "Remove Bookmark", and other positive
											// values log nothing; a status of zero or below, or a
											// blank one, shows the server message if it is
											// non-blank.
											int statusCode = Integer
													.parseInt(pbm.statusCode);
											if (statusCode > 0) {
												try {
														((MainHome_Activity) context).databaseHandler
														 .open();
														if (statusCode == 1) {
															MyApplication.setGATracking(
																	((MainHome_Activity) getActivity()),
																	util.currentevents.eventName
																			+ "-Attendee",
																	"Bookmark",
																	util.currentevents.eventName
																			+ "-"
																			+ attende.attendeeName,
																			null);
														} else if (statusCode == 2) {
															MyApplication.setGATracking(
																	((MainHome_Activity) getActivity()),
																	util.currentevents.eventName
																			+ "-Attendee",
																	"Remove Bookmark",
																	util.currentevents.eventName
																			+ "-"
																			+ attende.attendeeName,
																			null);
														}
												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (((MainHome_Activity) context).databaseHandler != null) {
														((MainHome_Activity) context).databaseHandler
																.close();
													}
												}

												// On tablets the activity's Me_Interest list is
												// refreshed after a successful change.
												if (util.isTablet) {
													if (((MainHome_Activity) context).mMe_Interest_Fragment != null) {
														((MainHome_Activity) context).mMe_Interest_Fragment.populateListView();
													}
												}
											} else if (pbm.message != null && pbm.message.trim().length() > 0) {
												Toast.makeText(
														((MainHome_Activity) context),
														pbm.message,
														Toast.LENGTH_SHORT)
														.show();
											}

										} else if (pbm.message != null
												&& pbm.message.trim().length() > 0) {
											Toast.makeText(((MainHome_Activity) context),
													pbm.message,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}).execute(
									((MainHome_Activity) context).util.currentevents.eventID,
									((MainHome_Activity) context).util.user.userID,
										attende.attendeeID, "5");

						} else {
							Toast.makeText(
									(MainHome_Activity) context,
									R.string.nonet, Toast.LENGTH_SHORT)
									.show();
						}	
							
					}
				});
			

			return rowview;
		
		}

	}
	/**
	 * The only button handled is the home button, which toggles the activity's side menu.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	case R.id.btn_home:{
		((MainHome_Activity)activity).toggle();		
		break;
	}
	
	}
		
	}

	/**
	 * Paints this view's header and the activity's header in the branding top-bar colour, and
	 * gives tv_title the branding font colour as its background.
	 */
	@Override
	public void branding(View view) {
		
		((RelativeLayout) view.findViewById(R.id.include_header))
		.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());
		
		((RelativeLayout) activity.findViewById(R.id.include_header))
		.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());
		
		((TextView) view.findViewById(R.id.tv_title))
		.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());
		
	}
	private MainHome_Activity mActivity;
	/**
	 * After the normal detach, reflection sets Fragment's private mChildFragmentManager field to
	 * null; if the class has no such field or access is refused, the exception is rethrown as a
	 * RuntimeException and the detach crashes.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		
		try {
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


}
