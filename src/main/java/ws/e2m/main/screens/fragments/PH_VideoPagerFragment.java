/*
 * Shows the videos of the current event as a swipeable pager of thumbnails read from the local
 * database, and keeps a header, caption, like and comment counts and the poster's name, picture
 * and relative date in step with the page on screen. getVideoGallery loads the list, picks the
 * starting page and wires the listeners. Each page change calls setLikeComments for the newly
 * selected item. The field selectedVideoGallery is shared by the pager listener, the like, comment
 * and share handlers and the download task, so all of them act on whichever item was selected
 * last. onAttach must run first, because every later step casts m_activity to MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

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
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AddLikeVideoWallTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAddLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Also implements ChangeBrand, whose branding method colours the header and title bars from the
 * current event's branding.
 */
public class PH_VideoPagerFragment extends Fragment implements OnClickListener,ChangeBrand {
	
	public static final int INDEX = 2;
	
	/**
	 * Set in onAttach and used for every activity call. The field activity holds the same object,
	 * already cast, from onCreateView on.
	 */
	Activity m_activity;
	MainHome_Activity activity;

	private ImageView homebtn;
	ViewPager pager;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	private ImageView btn_right;
	private ImageView btn_comment,btn_like;
	
	RelativeLayout include_header;
	/**
	 * Index of the page shown first. It stays 0 unless getVideoGallery finds an item whose ID
	 * equals photoInstncID.
	 */
	int thisPosition = 0;
	
	/**
	 * Filled from the CATEGORY argument and used as the category filter of the database query. The
	 * empty default stands when the argument is missing.
	 */
	private String category = "";
	/**
	 * ID of the video the screen was opened for, taken from the INSTANCEID argument. It is only
	 * used to choose the starting page.
	 */
	private String photoInstncID = "";
	private String categoryName = "";
	/**
	 * imageFilePath, imageFileExtension and imageFileName are set by the share branch of onClick.
	 * DownloadImageTask and onImageShare read them later to write and then send the same file.
	 */
	private String imageFilePath;
	private String imageFileExtension;
	private String imageFileName;
	private String imageCaption;
	
	/**
	 * Backing list of the pager adapter. A failed query leaves an empty list rather than null, so
	 * size checks need no null test.
	 */
	ArrayList<VideoG> thisVideoGallery;
	private VideoG selectedVideoGallery;
	TextView topHeading;
	private ImageView iv_myprofileimage;
	private TextView tv_username,tv_description;
	TextView tv_title;
	private TextView tv_datetime;
	
	boolean isTopBottomVisible = true;
	LinearLayout ll_top,ll_bottom,ll_like_comment,ll_like,ll_comment;
	TextView tv_like_count,tv_comment_count,tv_like,tv_comment;
	CommentVideoDialog_Fragment  commentDialog_Fragment;
	LikeDialog_Fragment likeDialog_Fragment;
	/**
	 * Key/value pairs loaded once in onCreateView. getVideoCategoryName uses them to turn a
	 * video's category key into the heading text.
	 */
	ArrayList<LayoutChild> videoCatList = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.m_activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Options shared by every image load. Empty or failed URIs show the noimage drawable, each
		// view is cleared before loading, results are cached in memory and on disk, and a 300 ms
		// fade-in is used.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();

		// Initialises the singleton loader with default settings tied to the hosting activity
		// before any page or profile picture is displayed.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) m_activity)));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		// Inflates with attachToRoot false, so the container can add the returned view itself.
		View view = inflater.inflate(R.layout.ph_fr_image_pager, container, false);

		pager = (ViewPager) view.findViewById(R.id.pager);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		// The home button, which toggles the sliding menu in onClick, is shown only when
		// UtilClass.isShowSlidingSideMenu is set.
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);

		btn_comment= (ImageView) view.findViewById(R.id.btn_comment);
		btn_comment.setVisibility(View.VISIBLE);
		btn_comment.setOnClickListener(this);
		btn_like= (ImageView) view.findViewById(R.id.btn_like);
		btn_like.setVisibility(View.VISIBLE);
		btn_like.setOnClickListener(this);

		tv_title=(TextView)view.findViewById(R.id.tv_title);
		
		btn_right = (ImageView) view.findViewById(R.id.btn_right);
		btn_right.setImageResource(R.drawable.share);
		// The share button is created hidden. Its branch in onClick runs only if something makes
		// it visible.
		btn_right.setVisibility(View.GONE);
		btn_right.setOnClickListener(this);
		
		ll_top = ((LinearLayout) view.findViewById(R.id.ll_top));
		ll_bottom = ((LinearLayout) view.findViewById(R.id.ll_bottom));
		((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
		
		ll_like_comment = ((LinearLayout) view.findViewById(R.id.ll_like_comment));
		ll_like = ((LinearLayout) view.findViewById(R.id.ll_like));
		ll_comment = ((LinearLayout) view.findViewById(R.id.ll_comment));
		
		tv_like_count = (TextView) view.findViewById(R.id.tv_like_count);
		tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
		
		tv_like = (TextView) view.findViewById(R.id.tv_like);
		tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		
		tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);
		
		// Must be assigned before getVideoGallery and setLikeComments run, since both reach the
		// database and util through this field.
		activity = ((MainHome_Activity)m_activity);
		iv_myprofileimage = (ImageView) view.findViewById(R.id.imgview_logo);
		tv_username = (TextView)view.findViewById(R.id.tv_username);
		tv_description = (TextView)view.findViewById(R.id.description);
		
		include_header=(RelativeLayout) view.findViewById(R.id.include_header);
		// On tablets the header is hidden, but its views are still bound and coloured by branding.
		if(((MainHome_Activity) m_activity).util.isTablet)
		{
			((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}
		
		// Each argument is read only when its key is present, so missing keys keep the
		// empty-string defaults.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			if (bundle.containsKey("CATEGORY")) {
				category = bundle.getString("CATEGORY");
			}

			if (bundle.containsKey("INSTANCEID")) {
				photoInstncID = bundle.getString("INSTANCEID");
			}

			if (bundle.containsKey("CATEGORYNAME")) {
				categoryName = bundle.getString("CATEGORYNAME");
			}
		}

		topHeading.setText(categoryName);
		
		activity.databaseHandler.open();
		// The database is opened just for this query and closed straight after it. The list may
		// come back null, which getVideoCategoryName tolerates.
		videoCatList = activity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) m_activity).util.currentevents.eventID, "35", null);
		activity.databaseHandler.close();
		
		// Runs after every view above is bound, because it calls setLikeComments and configures
		// the pager, the like/comment row and the comment button.
		getVideoGallery();
		
		branding(view);
		
		return view;
	}
	
	/**
	 * While this screen is visible, swiping above the content does not open the sliding menu, and
	 * the footer stays hidden. The banner follows UtilClass.isShowBanner.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		if (UtilClass.isShowBanner)
			((MainHome_Activity) m_activity).include_banner.setVisibility(View.VISIBLE);
		else
			((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);
		
		((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
	}
	
	/**
	 * Undoes onResume: full-screen swipe opens the menu again and the footer is shown again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		if (UtilClass.isShowBanner)
			((MainHome_Activity) m_activity).include_banner.setVisibility(View.VISIBLE);
		else
			((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);
		
		((MainHome_Activity) m_activity).include_footer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Compares keys case-insensitively and returns the first match. It returns null when the list
	 * is null or empty or no key matches, so the heading is then set to null text.
	 */
	private String getVideoCategoryName(String catId) {
		if (videoCatList != null && !videoCatList.isEmpty()) {
			for (int i = 0; i < videoCatList.size(); i++) {
				LayoutChild vd = videoCatList.get(i);
				if (catId.equalsIgnoreCase(vd.key)) {
					return vd.value;
				}
			}
		}
		return null;
	}
	/**
	 * Refreshes every per-video view for the given item; a null item leaves the views untouched.
	 * It is called once for the starting page and again from onPageSelected.
	 */
	private void setLikeComments(VideoG selectedGallery){
		if (selectedGallery != null) {

			String likedUser = selectedGallery.likedUsers;
			// The inactive icon is set first so a previous page's active state never carries over.
			// It switches to active only when isSelfLiked finds the current user in the item's
			// likedUsers string.
			btn_like.setImageResource(R.drawable.like_inactive);
			String videoCategoryName = getVideoCategoryName(selectedGallery.category);
			topHeading.setText(videoCategoryName);
			if (activity.util.isSelfLiked(likedUser)) {
				btn_like.setImageResource(R.drawable.like_active);
			}
			tv_description.setText(selectedGallery.caption);
			tv_like_count.setText(selectedGallery.totalLike);
			// The singular label is set only for a count of exactly 1, for example totalLike "1"
			// gives "1 Like". Other counts keep whatever text the label already holds.
			if(Integer.parseInt(selectedGallery.totalLike)==1)
				tv_like.setText("Like");
			tv_comment_count.setText(selectedGallery.totalComment);
			
			if(Integer.parseInt(selectedGallery.totalComment)==1)
				tv_comment.setText("Comment");
			
			// The visibility block runs when at least one count is non-blank. Within it, each row
			// is hidden when its count is exactly "0"; for example totalComment "0" with totalLike
			// "4" hides the comment row and shows the like row.
			if (!UtilClass.isNullOrBlank(selectedGallery.totalComment) || !UtilClass.isNullOrBlank(selectedGallery.totalLike)) {
				if (selectedGallery.totalComment.equalsIgnoreCase("0")) {
					ll_comment.setVisibility(View.GONE);
				} else {
					ll_comment.setVisibility(View.VISIBLE);
				}
				if (selectedGallery.totalLike.equalsIgnoreCase("0")) {
					ll_like.setVisibility(View.GONE);
				} else {
					ll_like.setVisibility(View.VISIBLE);
				}
			}

			// Poster fields are reset before the lookup, so a page whose poster is not found does
			// not keep the previous page's picture, name or date.
			iv_myprofileimage.setImageResource(R.drawable.no_speaker_attende);
			tv_username.setText("");
			tv_datetime.setText("");
			
			// The database opened here is closed inside the branch where an attendee is found.
			activity.databaseHandler.open();
			Attendee attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID,selectedGallery.userID);
			if (attendee != null) {

				tv_username.setText(attendee.attendeeName);
				// The click handler captures the attendee found for this item. Each call replaces
				// it, so tapping the top bar always acts on the poster of the latest selected
				// page.
				ll_top.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						((MainHome_Activity)m_activity).currentAttendee = attendee;
						
						// Navigation depends on who is looking. If the poster is the logged-in
						// user, their own profile opens. Otherwise the attendee detail opens only
						// when the database grants this user the profile-view privilege. In every
						// other case the tap does nothing except set currentAttendee on the
						// activity.
						if(((MainHome_Activity)m_activity).util.user!=null && ((MainHome_Activity)m_activity).util.user.userID.trim().length()>0 && ((MainHome_Activity)m_activity).util.user.userID.equalsIgnoreCase(attendee.attendeeID))
						{
							if (((MainHome_Activity)m_activity).util.isTablet)
							{
								MyProfileFragment fragment = new MyProfileFragment();
								((MainHome_Activity)m_activity).util.startTabletListFragmentAdd(((MainHome_Activity)m_activity), fragment, "MyProfile_Fragment", false, null, null);
							}
							else
							{
								((MainHome_Activity)m_activity).util.startFragment(PH_VideoPagerFragment.this, new MyProfileFragment(), "MyProfile_Fragment");
							}

						}
						else if(((MainHome_Activity)m_activity).util.user!=null && ((MainHome_Activity)m_activity).databaseHandler.hasAttendeeProfileViewPrivilege("201805255", ((MainHome_Activity)m_activity).util.currentevents.eventID, ((MainHome_Activity)m_activity).util.user.userID))
						{
							AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();
							if (((MainHome_Activity)m_activity).util.isTablet)
							{
								((MainHome_Activity)m_activity).util.startTabletListFragmentAdd(((MainHome_Activity)m_activity), fragment, "AttendesDetail_Fragment", false, null, null);
							}
							else
							{
								((MainHome_Activity)m_activity).util.startFragment(PH_VideoPagerFragment.this, fragment, "AttendesDetail_Fragment");
							}
						}
						
					}
				});
				
				// A blank image URL leaves the default picture set above.
				if (attendee.attendeeImage != null	&& attendee.attendeeImage.trim().length() > 0) {
					imageLoader.displayImage(attendee.attendeeImage,	iv_myprofileimage);
				}
				// The stored date is first converted to local time, then passed with the event's
				// date format to UtilClass.timeDifferent. The returned string is shown as is.
				if (selectedGallery.PublishedDate != null && selectedGallery.PublishedDate.trim().length() > 0) {
					String s = UtilClass.timeDifferent(
							UtilClass.convertToLocal(selectedGallery.PublishedDate),
							UtilClass.getInstance(false).currentevents.dateFormat);
					tv_datetime.setText(s);

				}
				
				activity.databaseHandler.close();
			} else {
				Toast.makeText(((MainHome_Activity)m_activity), R.string.no_attendee,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Reloads the list, selects the starting page and shows its details, then builds a new adapter
	 * and listeners. The data path runs from the database to the list, then to the adapter, and
	 * finally to setLikeComments on each selection.
	 */
	private void getVideoGallery(){
		if(thisVideoGallery!=null && !thisVideoGallery.isEmpty()){
			thisVideoGallery.clear();
		}
		activity.databaseHandler.open();
		// When the activity's selected video category equals "-1", the category taken from the
		// arguments is replaced by an empty string before the query.
		if(((MainHome_Activity)m_activity).util.selectedVideoCategory.equalsIgnoreCase("-1")){
			category = "";
		}
		thisVideoGallery = activity.databaseHandler.getAllVideoG(activity.util.currentevents.eventID, null,category,null);
		if(thisVideoGallery==null){
			thisVideoGallery = new ArrayList<VideoG>();
		}
		activity.databaseHandler.close();
		
		// Finds the item whose ID matches the opened instance. If none matches, thisPosition stays
		// 0 and the first item, which is the page shown, is selected.
		for (int i = 0; i < thisVideoGallery.size(); i++) {
			if (thisVideoGallery.get(i).ID.equals(photoInstncID)) {
				thisPosition = i;
				selectedVideoGallery = thisVideoGallery.get(i);
				setLikeComments(selectedVideoGallery);
				break;
			}
		}
		// Fallback when no ID matched: the item at thisPosition, which is 0 here, is selected. For
		// example, with three items and no match, item 0 is selected and the pager opens on page
		// 0.
		if (selectedVideoGallery == null && !thisVideoGallery.isEmpty()) {
			selectedVideoGallery = thisVideoGallery.get(thisPosition);
			setLikeComments(selectedVideoGallery);
		}

		ImageAdapter adapter = new ImageAdapter(thisVideoGallery);
		pager.setAdapter(adapter);
		// Jumps to the chosen page before the listener below is registered, so this jump does not
		// trigger onPageSelected. The details were already filled in above.
		pager.setCurrentItem(thisPosition);
		// The transformer is called for every visible page while scrolling, and it resets the zoom
		// of any zoomed page.
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Keeps one page on each side of the current one alive, so at most three pages are
		// inflated at once.
		pager.setOffscreenPageLimit(1);

		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectedVideoGallery = thisVideoGallery.get(position);
				setLikeComments(selectedVideoGallery);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Tapping the counts row and tapping the comment button do the same thing. Both reuse one
		// comment dialog fragment, created on first use, and pass it the selected video's ID, like
		// count and liked-users string.
		ll_like_comment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(commentDialog_Fragment==null){
					commentDialog_Fragment = new CommentVideoDialog_Fragment();
				}
				
				Bundle b = new Bundle();
				b.putString("photoInstncID", selectedVideoGallery.ID);
				b.putString("totalLike", selectedVideoGallery.totalLike);
				b.putString("likedUsers", selectedVideoGallery.likedUsers);
				activity.util.startFragment(PH_VideoPagerFragment.this, commentDialog_Fragment, "mPHcommentDialog_Fragment", b, true);
			}
		});
		
		btn_comment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(commentDialog_Fragment==null){
					commentDialog_Fragment = new CommentVideoDialog_Fragment();
				}
				
				Bundle b = new Bundle();
				b.putString("photoInstncID", selectedVideoGallery.ID);
				b.putString("totalLike", selectedVideoGallery.totalLike);
				b.putString("likedUsers", selectedVideoGallery.likedUsers);

				activity.util.startFragment(PH_VideoPagerFragment.this, commentDialog_Fragment, "mPHcommentDialog_Fragment", b, true);
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) m_activity).toggle();
			break;
			
		case R.id.btn_like:
			
			// likedUsers is read here but is not used further in this branch. setLikeUnlike reads
			// the field again when the request is built.
			String likedUser = selectedVideoGallery.likedUsers;
			

			// Only a logged-in user with a non-blank user ID sends a like; otherwise the tap does
			// nothing.
			if (((MainHome_Activity) m_activity).util.user != null && ((MainHome_Activity) m_activity).util.user.userID.trim().length() > 0) {
				String strAccessToken = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				
				// The task receives four strings: "32", the selected video's ID, the user ID, and
				// the "1"/"0" flag from setLikeUnlike, which is evaluated when the request is
				// built.
				new AddLikeVideoWallTask(m_activity, strAccessToken,activity.databaseHandler,new CompleteTask() {
					
					@Override
					public void completeTask(Object data) {

						// The result is ignored if the fragment has been removed from its activity
						// by the time the request finishes, so no views of a detached screen are
						// touched.
						if (isAdded()) {
							ParseAddLike parseAddLike = ((ParseAddLike) data);

							// Only a non-blank status code that parses to 1 applies the result.
							// Any other status leaves the counts and icon unchanged.
							if (!UtilClass.isNullOrBlank(parseAddLike.StatusCode)) {
								if (Integer.parseInt(parseAddLike.StatusCode) == 1) {
									// The server's liked-users and total values overwrite the item
									// in the list, so returning to this page later shows the
									// updated counts.
									selectedVideoGallery.likedUsers = parseAddLike.likedUser;
									selectedVideoGallery.totalLike = parseAddLike.TotalCount;
									tv_like_count.setText(selectedVideoGallery.totalLike);
									if(Integer.parseInt(selectedVideoGallery.totalLike)==1)
										tv_like.setText("Like");
									if(Integer.parseInt(selectedVideoGallery.totalComment)==1)
										tv_comment.setText("Comment");
									if (activity.util.isSelfLiked(parseAddLike.likedUser)) {
										btn_like.setImageResource(R.drawable.like_active);
									} else {
										btn_like.setImageResource(R.drawable.like_inactive);
									}
									if(selectedVideoGallery.totalComment.equalsIgnoreCase("0")) {
										ll_comment.setVisibility(View.GONE);
									}
									else
									{
										ll_comment.setVisibility(View.VISIBLE);
									}
									
									if(selectedVideoGallery.totalLike.equalsIgnoreCase("0")) {
										ll_like.setVisibility(View.GONE);
									}
									
									else
									{
										ll_like.setVisibility(View.VISIBLE);
									}

								}
							}
						}
					}
				}).execute(new String[] { "32", selectedVideoGallery.ID,((MainHome_Activity) m_activity).util.user.userID, setLikeUnlike() });
			}
			
			
			break;
		case R.id.btn_right:
			// The item is taken from the pager's current page, not from the last selection.
			int index = pager.getCurrentItem();
			selectedVideoGallery = thisVideoGallery.get(index);

			if (selectedVideoGallery.caption == null || selectedVideoGallery.caption.trim().length() == 0) {
				imageCaption = "Default";
			} else {
				imageCaption = selectedVideoGallery.caption;
			}
			// The extension is whatever follows the last dot of filepath; for example
			// "media/clip.mp4" gives "mp4", and a caption "Talk" makes the file name "Talk.mp4". A
			// blank caption gives "Default.mp4".
			imageFileExtension = selectedVideoGallery.filepath.substring(selectedVideoGallery.filepath.lastIndexOf(".") + 1).trim();

			imageFileName = imageCaption + "." + imageFileExtension;

			// The folder is derived from the event ID and video ID joined by an underscore. For
			// example, event 7 and video 12 give "7_12".
			imageFilePath = UtilClass.getInstance().setCSDirpath(selectedVideoGallery.eventID + "_" + selectedVideoGallery.ID, m_activity);

			File file = new File(imageFilePath, imageFileName);
			// An existing file is shared at once. Otherwise DownloadImageTask fetches it first and
			// shares it from onPostExecute.
			if (file.exists()) {
				onImageShare(imageFilePath + "/" + imageFileName, imageFileExtension);
			} else {
				new DownloadImageTask().execute();
			}
			break;
			
		default:
			break;
		}

	}
	/**
	 * Returns the action to request: "0" when the user already appears in likedUsers, "1" when
	 * they do not.
	 */
	private String setLikeUnlike() {
		if (activity.util.isSelfLiked(selectedVideoGallery.likedUsers)) {
			return "0";
		} else {
			return "1";
		}

	}
	
	/**
	 * The transformer ignores position. It resets the zoom of the image in every page it is given
	 * that reports itself zoomed, so a page is never left zoomed while it moves.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {
			PH_PhotoGalleryTouchImageView mImageView = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.image);
			if (mImageView.isZoomed()) {
				mImageView.resetZoom();
			}
		}
	}

	/**
	 * Builds one thumbnail page per VideoG. A tap on a page plays the video instead of opening an
	 * image.
	 */
	private class ImageAdapter extends PagerAdapter {

		ArrayList<VideoG> videoGList;
		private LayoutInflater inflater;
		RelativeLayout imageLayout;

		/**
		 * Keeps the caller's list, not a copy, so later changes to thisVideoGallery are visible
		 * through getCount.
		 */
		ImageAdapter(ArrayList<VideoG> array) {
			inflater = LayoutInflater.from(m_activity);
			videoGList = array;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return videoGList.size();
		}

		/**
		 * Inflates the page, starts the thumbnail load, adds the page to the pager and returns the
		 * page view itself. isViewFromObject relies on that view being the returned object.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, final int  position) {
			imageLayout = (RelativeLayout) inflater.inflate(R.layout.ph_item_pager_image, view, false);
			final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) imageLayout.findViewById(R.id.image);
			String image = videoGList.get(position).filepath;
			String imageurl = activity.util.getfullImagePath(image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			
			// When getfullImagePath returns a blank result, the raw filepath is handed to the
			// loader instead. Both branches use the same spinner handling.
			if (!UtilClass.isNullOrBlank(imageurl)) {
				imageLoader.displayImage(imageurl, imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {

						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,int current, int total) {
						// Converts bytes to a percentage; for example 50 of 200 gives 25.
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
			} else {
				imageLoader.displayImage(image, imageView, options,new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {

						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,int current, int total) {
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
			}			
			
			// The page is inserted at index 0 of the pager's children. ViewPager places pages by
			// their position, not by child order.
			view.addView(imageLayout, 0);
			
			// Captures position, so each page always plays its own list entry.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String vdeos=videoGList.get(position).filepath;
					// thumbnails map to the matching .mp4 file
					if(vdeos.contains("_thumb."))
					{
						vdeos = vdeos.substring(0, vdeos.indexOf("_thumb."))
								+ ".mp4";
					}
					playVideo(vdeos);
				}
			});
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches only the exact view returned from instantiateItem.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null together with the empty restoreState means no adapter state is kept
		 * across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		/**
		 * POSITION_NONE tells the pager to drop and recreate every page whenever the adapter
		 * reports a data change.
		 */
		@Override
		public int  getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}
	
	/**
	 * Asks the system to open the URL as video/mp4. If starting the activity throws, for example
	 * when no app can handle the intent, a toast reports that no compatible player was found.
	 */
	public void playVideo(String url) {
		System.out.println("Video File : "+url);
		Uri uri = Uri.parse(url); 
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "video/mp4");
		try {
			m_activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(m_activity,	R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Downloads the selected video's file into imageFilePath/imageFileName in the background,
	 * behind a dialog the user cannot cancel, then shares it on the main thread.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, String> {
		ProgressDialog progDialog;
		TextView tv_text;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown before its content view is replaced with the custom layout, and
			// tv_text is then looked up inside that layout.
			progDialog = new ProgressDialog(m_activity, R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}

		/**
		 * Changes the dialog text only while the dialog exists and is showing.
		 */
		protected void onProgressUpdate(String... progress) {
			if (progDialog != null && progDialog.isShowing()) {
				tv_text.setText("Saving Image...\nPlease wait");
			}
		}

		/**
		 * Dismisses the dialog and shares the path built from the fields set in onClick. The share
		 * is attempted whatever the download produced.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			onImageShare(imageFilePath + "/" + imageFileName, imageFileExtension);
		}

		@Override
		protected String doInBackground(String... aurl) {

			HttpManager httpManager = new HttpManager();
			// Reads selectedVideoGallery.filepath, so the field must still point to the item
			// chosen in onClick while the download runs.
			httpManager.downloadFromUrl(selectedVideoGallery.filepath,imageFilePath, imageFileName);

			this.publishProgress();
			return null;
		}
	}
	/**
	 * Hides the footer, then opens a chooser for an ACTION_SEND intent that carries the file as a
	 * stream and grants read permission on its URI.
	 */
	private void onImageShare(String path, String imageFileExtension) {

		((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, "");

		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

		share.setType(imageFileExtension + "/*");
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(share, "Share"));
	}
	
	/**
	 * Colours the header with the event's top-bar colour, and the title container and title with
	 * its font colour. It looks the views up from v rather than from the fields.
	 */
	@Override
	public void branding(View v) {
		
		((RelativeLayout)v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
		
		((RelativeLayout)v.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
		((TextView)v.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();

		// clear the child fragment manager so it is recreated on next attach
		try {
			// Uses reflection to null the private mChildFragmentManager field of the androidx
			// Fragment class on this instance.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(PH_VideoPagerFragment.this, null);
		} catch (NoSuchFieldException e) {
			// A missing field or a refused access is rethrown unchecked, so onDetach fails instead
			// of silently going on.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
}
