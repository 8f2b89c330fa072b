/*
 * Shows an event's photo-wall pictures as a swipeable, zoomable pager, read from the local
 * database and opened at the photo whose ID came in the fragment arguments. onCreateView finds the
 * controls, shows or hides them by privilege and setting, and reads the arguments. It then calls
 * getPhotoGallery, which loads the list, builds the ImageAdapter and ViewPager, and wires the like
 * and comment handlers. setLikeComments refreshes the heading, caption, counts, poster name and
 * avatar for the initial photo and for each page selected later. selectedPhotoGallery is shared
 * state: the like, comment and share handlers act on it, and the like callback writes the server's
 * new like list and count back into it. Sharing builds a file name from the caption and asks for
 * storage permission. It downloads the image with DownloadImageTask when the file is not already
 * on disk, then hands it to a send chooser.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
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

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.AddLikePhotoWallTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAddLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * onClick serves the host's home and share buttons and the like button; the comment button's
 * listener set in onCreateView is replaced inside getPhotoGallery. branding(View), from
 * ChangeBrand, runs at the end of onCreateView.
 */
public class PH_ImagePagerFragment extends Fragment implements OnClickListener, ChangeBrand {

	public static final int INDEX = 2;
	/**
	 * Set in onAttach and cast to MainHome_Activity throughout, so the host must be that activity.
	 */
	Activity m_activity;
	/**
	 * The same host already cast. It is assigned in onCreateView before getPhotoGallery and
	 * setLikeComments read it.
	 */
	MainHome_Activity activity;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Built in onCreate and passed to every ImageAdapter page load.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ViewPager pager;
	RelativeLayout include_banner, include_header;
	ProgressBar spinner;
	TextView topHeading;
	LinearLayout ll_top, ll_bottom, ll_like_comment, ll_comment, ll_like;
	TextView tv_like_count, tv_comment_count, tv_like, tv_comment, txt_noimg, tv_title;
	private ImageView homebtn, btn_comment, btn_right, btn_like, iv_myprofileimage;
	private TextView tv_datetime, tv_username, tv_description;
	/**
	 * Index in thisPhotoGallery of the photo named by photoInstncID. It stays 0 when no ID
	 * matches, so the pager then opens at the first photo.
	 */
	int thisPosition = 0;

	/**
	 * Filled from the optional arguments. category filters the database query, photoInstncID picks
	 * the starting photo, and categoryName is the first heading.
	 */
	private String category = "", photoInstncID = "", categoryName = "";
	/**
	 * Set by the share branch of onClick before the permission check. They are kept in fields so
	 * onRequestPermissionsResult and DownloadImageTask can finish the share later.
	 */
	private String imageCaption, imageFileExtension, imageFileName, imageFilePath;
	ArrayList<PhotoG> thisPhotoGallery;
	/**
	 * Null until a photo matches photoInstncID or a page is selected. The like, comment and share
	 * handlers all dereference it.
	 */
	private PhotoG selectedPhotoGallery;
	/**
	 * Created on first use and then reused. Their argument Bundles are cleared and refilled on
	 * later clicks.
	 */
	CommentDialog_Fragment commentDialog_Fragment;
	LikeDialog_Fragment likeDialog_Fragment;
	/**
	 * Starts true and is set false on a switch to landscape. The image tap handler flips it before
	 * testing it, so a value of true after the flip hides the chrome and false shows it. The zoom
	 * callback reads it without flipping.
	 */
	boolean isTopBottomVisible = true;
	ArrayList<LayoutChild> photoCatList = null;
	/**
	 * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
	 */
	private final int PERMISSION_INT_STORAGE_UPLD_LIB = 3215;

	/**
	 * Keeps the host so onCreate and onCreateView can use it, since this runs before both.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		m_activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Empty or failed loads show the noimage drawable. Images are cached in memory and on disk
		// and decoded at exact view size. RGB_565 uses 2 bytes per pixel instead of 4 for
		// ARGB_8888, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Uses the library-wide singleton, initialised with the default configuration for the
		// host.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) m_activity));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity)
						.getResources().getConfiguration());

		View rootView = inflater.inflate(R.layout.ph_fr_image_pager, container,
				false);

		pager = (ViewPager) rootView.findViewById(R.id.pager);
		// The heading lives in the host's layout, not this fragment's. setLikeComments later
		// overwrites it with each photo's category name.
		topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);

		activity = (MainHome_Activity) m_activity;

		// Phones are held in portrait; tablets may rotate freely. The same rule is reapplied in
		// onConfigurationChanged and when the chrome is shown again.
		if (util.isTablet) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		include_banner = (RelativeLayout) m_activity
				.findViewById(R.id.include_banner);

		// The home button is shown only when the sliding side menu is enabled. Its click listener
		// is attached either way.
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		// Comment and like buttons start hidden and are shown only when the database grants the
		// given privilege code for the current event and user.
		btn_comment = (ImageView) rootView.findViewById(R.id.btn_comment);
		btn_comment.setVisibility(View.GONE);
		if (activity.databaseHandler.hasAppPrivilege("201805219", util.currentevents.eventID,
								util.user.userID)) {
			btn_comment.setVisibility(View.VISIBLE);
		}
		btn_comment.setOnClickListener(this);

		btn_like = (ImageView) rootView.findViewById(R.id.btn_like);
		btn_like.setVisibility(View.GONE);
		if (activity.databaseHandler.hasAppPrivilege("201805218", util.currentevents.eventID, util.user.userID)) {
			btn_like.setVisibility(View.VISIBLE);
		}
		btn_like.setOnClickListener(this);

		// Reuses the host header's right-hand button as a share button.
		btn_right = (ImageView) m_activity.findViewById(R.id.btn_right);
		btn_right.setImageResource(R.drawable.share);
		btn_right.setContentDescription("Share");

		// Share is visible when agn_ImageSharing_Enable equals "True" (any case). When that
		// setting is blank, agn_ImageOrDocSharing_Enable decides instead. onResume repeats this
		// because onPause hides the button.
		String imageSharingSetting = activity.databaseHandler
				.getSettingValuebyName("agn_ImageSharing_Enable", util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(imageSharingSetting)) {
			if (imageSharingSetting.equalsIgnoreCase("True")) {
				btn_right.setVisibility(View.VISIBLE);
			} else {
				btn_right.setVisibility(View.GONE);
			}
		} else {
			imageSharingSetting = activity.databaseHandler
					.getSettingValuebyName("agn_ImageOrDocSharing_Enable", util.currentevents.eventID);
			if (imageSharingSetting.equalsIgnoreCase("True")) {
				btn_right.setVisibility(View.VISIBLE);
			} else {
				btn_right.setVisibility(View.GONE);
			}
		}
		btn_right.setOnClickListener(this);

		spinner = (ProgressBar) rootView.findViewById(R.id.loading);

		ll_top = (LinearLayout) rootView.findViewById(R.id.ll_top);
		ll_bottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);

		// The host footer is hidden while the viewer is on screen; onPause shows it again.
		if (m_activity != null) {
			if (((MainHome_Activity) m_activity).include_footer != null) {
				((MainHome_Activity) m_activity).include_footer
						.setVisibility(View.GONE);
			}
		}

		ll_like_comment = (LinearLayout) rootView.findViewById(R.id.ll_like_comment);
		ll_like = (LinearLayout) rootView.findViewById(R.id.ll_like);
		ll_comment = (LinearLayout) rootView.findViewById(R.id.ll_comment);
		tv_like_count = (TextView) rootView.findViewById(R.id.tv_like_count);
		tv_comment_count = (TextView) rootView.findViewById(R.id.tv_comment_count);
		txt_noimg = (TextView) rootView.findViewById(R.id.txt_noimg);
		tv_like = (TextView) rootView.findViewById(R.id.tv_like);
		tv_comment = (TextView) rootView.findViewById(R.id.tv_comment);
		tv_datetime = (TextView) rootView.findViewById(R.id.tv_datetime);
		iv_myprofileimage = (ImageView) rootView.findViewById(R.id.imgview_logo);
		tv_username = (TextView) rootView.findViewById(R.id.tv_username);
		tv_description = (TextView) rootView.findViewById(R.id.description);
		include_header = (RelativeLayout) m_activity.findViewById(R.id.include_header);

		// On tablets the fragment's own header is hidden. The local variable shadows the field,
		// which still refers to the host's header.
		if (((MainHome_Activity) m_activity).util.isTablet) {
			RelativeLayout include_header = (RelativeLayout) rootView.findViewById(R.id.include_header);
			include_header.setVisibility(View.GONE);
		}

		// Each key is read only when present, so missing keys leave the "" defaults.
		Bundle bundle = getArguments();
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

		// Falls back to "Photos" when no category name was passed, or when it was passed as blank.
		if (UtilClass.isNullOrBlank(categoryName)) {
			categoryName = "Photos";
		}

		topHeading.setText(categoryName);
		// photoCatList holds key/value pairs, loaded with the fixed code "31".
		// getPhotoCategoryName uses them to turn a photo's category key into a heading.
		activity.databaseHandler.open();
		photoCatList = activity.databaseHandler.
				getMultipleLayoutChild(((MainHome_Activity) m_activity).util.currentevents.eventID,
						"31", null);
		activity.databaseHandler.close();

		// getPhotoGallery uses the pager, like/comment rows, buttons and text views found above,
		// so it must run after them.
		getPhotoGallery();
		MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Photo Wall");
		branding(rootView);
		return rootView;
	}

	/**
	 * Reapplies the orientation rule. In landscape it hides the banner, footer and host header,
	 * and clears isTopBottomVisible so the next tap (which flips it to true) hides the photo's
	 * overlay rows too.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (util.isTablet) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		LayoutInflater inflater = (LayoutInflater) m_activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View imgLayout = inflater.inflate(R.layout.ph_item_pager_image, null);
		PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) imgLayout
				.findViewById(R.id.image);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isTopBottomVisible = false;

			include_banner.setVisibility(View.GONE);
			((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
			include_header.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}

	/**
	 * Turns off the sliding menu's swipe-to-open over the content, so horizontal drags go to the
	 * pager. onPause restores full-screen touch mode.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		((MainHome_Activity) m_activity).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		// The banner follows the global isShowBanner flag.
		if (UtilClass.isShowBanner) {
			((MainHome_Activity) m_activity).include_banner
					.setVisibility(View.VISIBLE);
		} else {
			((MainHome_Activity) m_activity).include_banner
					.setVisibility(View.GONE);
		}
		((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);

		String imageSharingSetting = activity.databaseHandler
				.getSettingValuebyName("agn_ImageSharing_Enable", util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(imageSharingSetting)) {
			if (imageSharingSetting.equalsIgnoreCase("True")) {
				btn_right.setVisibility(View.VISIBLE);
			} else {
				btn_right.setVisibility(View.GONE);
			}
		} else {
			imageSharingSetting = activity.databaseHandler
					.getSettingValuebyName("agn_ImageOrDocSharing_Enable", util.currentevents.eventID);
			if (imageSharingSetting.equalsIgnoreCase("True")) {
				btn_right.setVisibility(View.VISIBLE);
			} else {
				btn_right.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Restores the host for other screens: sliding-menu swipe back on, share button hidden and
	 * footer shown again.
	 */
	@Override
	public void onPause() {
		super.onPause();

		((MainHome_Activity) m_activity).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		if (UtilClass.isShowBanner) {
			((MainHome_Activity) m_activity).include_banner
					.setVisibility(View.VISIBLE);
		} else {
			((MainHome_Activity) m_activity).include_banner
					.setVisibility(View.GONE);
		}
		
		btn_right.setVisibility(View.GONE);
		((MainHome_Activity) m_activity).include_footer
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Brings back the host header that zooming or tapping may have hidden.
	 */
	@Override
	public void onStop() {
		super.onStop();

		include_header.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.GONE);
	}

	/**
	 * Does not animate pages. It is called for the attached pages as the pager scrolls and resets
	 * any zoom, so a page scrolled back into view shows at normal scale.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) view
					.findViewById(R.id.image);

			if (imageView.isZoomed()) {
				imageView.resetZoom();
			}
		}
	}

	/**
	 * Case-insensitive linear scan of photoCatList by key. It returns null when the list is null
	 * or empty or no key matches. categoryKey must not be null, since equalsIgnoreCase is called
	 * on it.
	 */
	private String getPhotoCategoryName(String categoryKey) {

		if (photoCatList != null && !photoCatList.isEmpty()) {
			for (int j = 0; j < photoCatList.size(); j++) {
				LayoutChild e = photoCatList.get(j);
				if (categoryKey.equalsIgnoreCase(e.key)) {
					return e.value;
				}
			}
		}

		return null;
	}

	/**
	 * Fills the header and footer for one photo and does nothing for null. totalLike and
	 * totalComment are parsed with Integer.parseInt, so they must be numeric strings.
	 */
	private void setLikeComments(PhotoG photoG) {

		if (photoG != null) {
			String likedUser = photoG.likedUsers;

			// The like icon is reset to inactive first, so a photo not liked by the current user
			// never keeps the previous page's active icon.
			btn_like.setImageResource(R.drawable.like_inactive);

			String activityTitle = getPhotoCategoryName(photoG.category);
			if (UtilClass.isNullOrBlank(activityTitle)) {
				activityTitle = "Photos";
			}
			topHeading.setText(activityTitle);

			if (activity.util.isSelfLiked(likedUser)) {
				btn_like.setImageResource(R.drawable.like_active);
			}

			tv_description.setText(photoG.caption);
			tv_like_count.setText(photoG.totalLike);
			// The singular labels are set only when a count is exactly 1; for other counts the
			// labels keep whatever text they already had.
			if (Integer.parseInt(photoG.totalLike) == 1) {
				tv_like.setText("Like");
			}
			tv_comment_count.setText(photoG.totalComment);
			if (Integer.parseInt(photoG.totalComment) == 1) {
				tv_comment.setText("Comment");
			}

			// The like and comment rows are hidden when their count is "0" and shown otherwise, so
			// tapping a row never opens an empty list.
			if (!UtilClass.isNullOrBlank(photoG.totalComment)
					|| !UtilClass.isNullOrBlank(photoG.totalLike)) {
				if (photoG.totalComment.equalsIgnoreCase("0")) {
					ll_comment.setVisibility(View.GONE);
				} else {
					ll_comment.setVisibility(View.VISIBLE);
				}

				if (photoG.totalLike.equalsIgnoreCase("0")) {
					ll_like.setVisibility(View.GONE);
				} else {
					ll_like.setVisibility(View.VISIBLE);
				}
			}

			// Clears poster fields and the row's click handler first, so nothing from the
			// previously shown photo remains when no attendee is found.
			tv_datetime.setText("");
			tv_username.setText("");
			ll_top.setOnClickListener(null);

			activity.databaseHandler.open();
			// Posts with userID "0" take their name from AnonymousName rather than the attendee
			// table.
			if (!UtilClass.isNullOrBlank(photoG.userID) && photoG.userID.equalsIgnoreCase("0")) {
				String firstName = "", lastName = "";
				if (!UtilClass.isNullOrBlank(photoG.AnonymousName)) {
					// The first space-separated word becomes firstName and the rest are rejoined
					// with single spaces as lastName. For example, "Ana Maria Lopez" gives
					// firstName "Ana" and lastName "Maria Lopez".
					String arr[] = photoG.AnonymousName.split(" ");

					if (arr.length > 0) {
						for (int i = 0; i < arr.length; i++) {
							if (i == 0) {
								firstName = arr[i];
							} else {
								if (!UtilClass.isNullOrBlank(lastName)) {
									lastName = lastName + " " + arr[i];
								} else {
									lastName = arr[i];
								}
							}
						}
					}
				}

				// Round badge with corner radius 270 px in the branding's icon-background colour.
				// It shows initials when there is no picture.
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setCornerRadius(270);
				gradientDrawable.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getIconback());
				txt_noimg.setBackground(gradientDrawable);
				txt_noimg.setVisibility(View.GONE);

				// Name format "1" puts the last name first and "2" the first name first; when
				// either part is empty, the leading part is used alone. With "Ana" and "Maria
				// Lopez", "1" gives "Maria Lopez Ana". Any other value leaves fullName empty and
				// the badge text unchanged.
				String attFlag = ((MainHome_Activity) m_activity).databaseHandler
						.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
								((MainHome_Activity) m_activity).util.currentevents.eventID);
				String fullName = "";
				if (attFlag.equalsIgnoreCase("1")) {
					if (lastName.length() > 0 && firstName.length() > 0) {
						fullName = lastName + " " + firstName;
					} else {
						fullName = lastName;
					}
					txt_noimg.setText(UtilClass.manipulateStringNoImage(lastName, firstName));

				} else if (attFlag.equalsIgnoreCase("2")) {
					if (firstName.length() > 0 && lastName.length() > 0) {
						fullName = firstName + " " + lastName;
					} else {
						fullName = firstName;
					}
					txt_noimg.setText(UtilClass.manipulateStringNoImage(firstName, lastName));
				}
				tv_username.setText(fullName);
				// Anonymous posters always get the initials badge, never a picture.
				iv_myprofileimage.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);

				// Shows the time since the post in relative form, with the UTC creation time
				// converted to local and the event's date format. Blank dates leave the field
				// empty.
				if (photoG.createdDate != null && photoG.createdDate.trim().length() > 0) {
					tv_datetime.setText(UtilClass.timeDifferent(
							UtilClass.convertToLocal(photoG.createdDate),
							UtilClass.getInstance(false).currentevents.dateFormat));
				}
			} else {
				// Known posters are looked up by userID within the current event.
				final Attendee attendee = activity.databaseHandler
						.getAttendeeByID(activity.util.currentevents.eventID, photoG.userID);
				if (attendee != null) {
					GradientDrawable gradientDrawable = new GradientDrawable();
					gradientDrawable.setCornerRadius(270);
					gradientDrawable.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding
							.getIconback());
					txt_noimg.setBackground(gradientDrawable);
					txt_noimg.setVisibility(View.GONE);

					String attFlag = ((MainHome_Activity) m_activity).databaseHandler
							.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
									((MainHome_Activity) m_activity).util.currentevents.eventID);
					String fullName = attendee.getFullName(attFlag);

					if (attFlag.equalsIgnoreCase("1")) {
						txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName,
								attendee.firstName));
					} else if (attFlag.equalsIgnoreCase("2")) {
						txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName,
								attendee.lastName));
					}
					tv_username.setText(fullName);

					// Tapping the poster row opens the user's own profile when the attendee is the
					// logged-in user. Otherwise it opens the attendee's detail, but only with the
					// profile-view privilege; without it the tap does nothing.
					ll_top.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							((MainHome_Activity) m_activity).currentAttendee = attendee;

							if (((MainHome_Activity) m_activity).util.user != null
									&& ((MainHome_Activity) m_activity).util.user.userID
									.trim().length() > 0
									&& ((MainHome_Activity) m_activity).util.user.userID
									.equalsIgnoreCase(attendee.attendeeID)) {
								if (((MainHome_Activity) m_activity).util.isTablet) {
									((MainHome_Activity) m_activity).util
											.startTabletListFragmentAdd(
													(MainHome_Activity) m_activity,
													new MyProfileFragment(),
													"MyProfile_Fragment", false,
													null, null);
								} else {
									((MainHome_Activity) m_activity).util
											.startFragment(
													PH_ImagePagerFragment.this,
													new MyProfileFragment(),
													"MyProfile_Fragment");
								}
							} else {

								boolean hasprivilege = ((MainHome_Activity) m_activity).databaseHandler
										.hasAttendeeProfileViewPrivilege("201805254",
								((MainHome_Activity) m_activity).util.currentevents.eventID,
								((MainHome_Activity) m_activity).util.user.userID);

								if (hasprivilege) {
									AttendesDetail_Fragment attendeeProfileFragment=new AttendesDetail_Fragment();
									if (((MainHome_Activity) m_activity).util.isTablet) {

										Bundle b=new Bundle();
										// Only the tablet path passes an argument. It carries
										// photoInstncID, the ID the fragment was opened with, not
										// the currently shown photo.
										b.putString("From_Photowall", photoInstncID);
										attendeeProfileFragment.setArguments(b);

										((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(
														(MainHome_Activity) m_activity,
														attendeeProfileFragment,
														"AttendesDetail_Fragment",
														false, null, null);
									} else {
										((MainHome_Activity) m_activity).util.startFragment(
														PH_ImagePagerFragment.this,
														attendeeProfileFragment,
														"AttendesDetail_Fragment");
									}
								} 
							}
						}
					});

					// With Gen_Setting_Show_Attendee_Logo equal to "TRUE", the picture shows when
					// attendeeImage is non-blank and the initials badge otherwise. With any other
					// value both are hidden.
					String showAttendeeLogoSetting = ((MainHome_Activity) m_activity).databaseHandler
							.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",
									((MainHome_Activity) m_activity).util.currentevents.eventID);

					if (!UtilClass.isNullOrBlank(showAttendeeLogoSetting)
							&& showAttendeeLogoSetting.equalsIgnoreCase("TRUE")) {
						if (attendee.attendeeImage == null
								|| attendee.attendeeImage.trim().length() <= 0) {
							iv_myprofileimage.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						} else {
							iv_myprofileimage.setVisibility(View.VISIBLE);

							// Glide is bound to this fragment's lifecycle. Both listener methods
							// return false so Glide still sets the result or error into the view,
							// and only the visibility of picture versus badge is switched here.
							GlideUrl url = activity.util.getGlideUrl(activity, attendee.attendeeImage);
							Glide.with(this)
									.load(url)
									.listener(
											new RequestListener<GlideUrl, GlideDrawable>() {

												@Override
												public boolean onResourceReady(
														GlideDrawable resource,
														GlideUrl model,
														Target<GlideDrawable> target,
														boolean isFromMemoryCache,
														boolean isFirstResource) {

													spinner.setVisibility(View.GONE);
													iv_myprofileimage.setVisibility(View.VISIBLE);
													txt_noimg.setVisibility(View.GONE);
													return false;
												}

												@Override
												public boolean onException(
														Exception e,
														GlideUrl model,
														Target<GlideDrawable> target,
														boolean isFirstResource) {

													spinner.setVisibility(View.GONE);
													iv_myprofileimage.setVisibility(View.GONE);
													txt_noimg.setVisibility(View.VISIBLE);
													return false;
												}

											}).into(iv_myprofileimage);
						}
					} else {
						iv_myprofileimage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.GONE);
					}

					if (photoG.createdDate != null && photoG.createdDate.trim().length() > 0) {
						tv_datetime.setText(UtilClass.timeDifferent(
								UtilClass.convertToLocal(photoG.createdDate),
								UtilClass.getInstance(false).currentevents.dateFormat));
					}

					// Closes the database opened above for the lookups.
					activity.databaseHandler.close();
				} else {
					// No matching attendee: the poster fields stay cleared and a short toast is
					// shown.
					Toast.makeText((MainHome_Activity) m_activity, R.string.no_attendee, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * One page per PhotoG, created in instantiateItem and removed in destroyItem. The list is the
	 * same object as thisPhotoGallery, so page indexes match onPageSelected.
	 */
	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		ArrayList<PhotoG> photoGList;
		RelativeLayout imageLayout;

		ImageAdapter(ArrayList<PhotoG> photoGList) {
			this.photoGList = photoGList;
			inflater = LayoutInflater.from(m_activity);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return photoGList.size();
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching; the page is added to the container by hand further down.
			imageLayout = (RelativeLayout) inflater.inflate(
					R.layout.ph_item_pager_image, view, false);
			final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) imageLayout.findViewById(R.id.image);
			imageView.setContentDescription("ImageDetails");
			String imagePath = photoGList.get(position).filepath;
			// The stored filepath is expanded to a full image path. When that comes back blank,
			// the raw filepath is handed to the loader instead, with identical listeners.
			String tempPath = activity.util.getfullImagePath(imagePath);
			
			// A spinner local to this page, separate from the fragment's spinner field.
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			if (!UtilClass.isNullOrBlank(tempPath)) {

				imageLoader.displayImage(tempPath, imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Hides the image while loading. On failure it is shown again so the
							// noimage drawable from options appears.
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
							// Float maths avoids integer truncation. For example, 512 of 2048
							// bytes gives round(100 × 512 / 2048) = 25.
							spinner.setProgress(Math.round(100.0f * current
									/ total));
						}
					});
			} else {
				imageLoader.displayImage(imagePath, imageView, options,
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
			view.addView(imageLayout, 0);

			// Zoom above 1 hides all chrome and lets the screen rotate. At zoom 1 or less it reads
			// isTopBottomVisible without flipping it, then hides or restores the chrome the same
			// way a tap does.
			imageView
					.setOnTouchImageViewListener(() -> {
						System.out.println("---------MOVE---------");
						if (imageView.getCurrentZoom() > 1) {
							ll_top.setVisibility(View.GONE);
							ll_bottom.setVisibility(View.GONE);

							include_banner.setVisibility(View.GONE);
							((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
							include_header.setVisibility(View.GONE);
							m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
						} else {
							if (isTopBottomVisible) {
								// INVISIBLE keeps the overlay rows' space in the layout, while the
								// host's bars are removed with GONE.
								ll_top.setVisibility(View.INVISIBLE);
								ll_bottom.setVisibility(View.INVISIBLE);

								include_banner.setVisibility(View.GONE);
								((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
								include_header.setVisibility(View.GONE);
								m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							} else {
								ll_top.setVisibility(View.VISIBLE);
								ll_bottom.setVisibility(View.VISIBLE);

								if (UtilClass.isShowBanner) {
									((MainHome_Activity) m_activity).include_banner
											.setVisibility(View.VISIBLE);
								} else {
									((MainHome_Activity) m_activity).include_banner
											.setVisibility(View.GONE);
								}
								((MainHome_Activity) m_activity).include_footer
										.setVisibility(View.GONE);
								include_header.setVisibility(View.VISIBLE);
								
								// Restoring the chrome re-locks phones to portrait; tablets stay
								// free to rotate.
								if (util.isTablet) {
									m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
								} else {
									m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								}
							}
						}
					});

			// Flips isTopBottomVisible first and then applies it, so successive taps alternate
			// between hiding and showing the chrome.
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isTopBottomVisible = !isTopBottomVisible;

					if (isTopBottomVisible) {
						ll_top.setVisibility(View.INVISIBLE);
						ll_bottom.setVisibility(View.INVISIBLE);

						include_banner.setVisibility(View.GONE);
						((MainHome_Activity) m_activity).include_footer
								.setVisibility(View.GONE);
						include_header.setVisibility(View.GONE);
						m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					} else {
						ll_top.setVisibility(View.VISIBLE);
						ll_bottom.setVisibility(View.VISIBLE);

						if (UtilClass.isShowBanner) {
							((MainHome_Activity) m_activity).include_banner.setVisibility(View.VISIBLE);
						} else {
							((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);
						}
						
						((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
						include_header.setVisibility(View.VISIBLE);
						
						if (util.isTablet) {
							m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
						} else {
							m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					}
				}
			});

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the page view itself.
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes any notifyDataSetChanged rebuild every page instead of keeping
			// existing ones.
			return POSITION_NONE;
		}

		/**
		 * Nothing is saved or restored; the starting page comes from setCurrentItem in
		 * getPhotoGallery.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

	/**
	 * Reloads the photo list, selects the starting photo, builds the pager and sets the like and
	 * comment handlers. It must run after the views are found in onCreateView.
	 */
	@SuppressWarnings("deprecation")
	private void getPhotoGallery() {

		// Empties the previous list, the same object a previous adapter holds, before it is
		// replaced.
		if (thisPhotoGallery != null && !thisPhotoGallery.isEmpty()) {
			thisPhotoGallery.clear();
		}

		if (isAdded()) {
			activity.databaseHandler.open();
		}

		// A selected category of "-1" clears the filter, so photos from every category load.
		if (((MainHome_Activity) m_activity).util.selectedPhotoCategory
				.equalsIgnoreCase("-1")) {
			category = "";
		}
		
		thisPhotoGallery = activity.databaseHandler
				.getAllPhotoG(activity.util.currentevents.eventID, null,
						category, null);

		// A null result from the database is treated as an empty list, giving a pager with zero
		// pages.
		if (thisPhotoGallery == null) {
			thisPhotoGallery = new ArrayList<>();
		}
		activity.databaseHandler.close();

		// Exact, case-sensitive ID match. Every PhotoG.ID must be non-null. The first match wins
		// and its details are shown at once.
		for (int j = 0; j < thisPhotoGallery.size(); j++) {
			if (thisPhotoGallery.get(j).ID.equals(photoInstncID)) {
				thisPosition = j;
				selectedPhotoGallery = thisPhotoGallery.get(j);

				setLikeComments(selectedPhotoGallery);
				break;
			}
		}

		// The adapter is set before setCurrentItem so the index is in range. The offscreen limit
		// keeps one page on each side of the current one.
		ImageAdapter adapter = new ImageAdapter(thisPhotoGallery);
		pager.setAdapter(adapter);
		pager.setCurrentItem(thisPosition);
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
		pager.setOffscreenPageLimit(1);
		// Registered after setCurrentItem, so the starting page is covered by the setLikeComments
		// call in the loop above, not by this listener.
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				selectedPhotoGallery = thisPhotoGallery.get(position);
				
				setLikeComments(selectedPhotoGallery);
			}
		});

		// Opens the liked-by list only when the count is not "0". The same fragment instance is
		// reused: setArguments is used only the first time, and afterwards the existing Bundle is
		// cleared and refilled.
		ll_like.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (likeDialog_Fragment == null) {
					likeDialog_Fragment = new LikeDialog_Fragment();
				}
				if(!selectedPhotoGallery.totalLike.equalsIgnoreCase("0")) {
					Bundle bundle = new Bundle();
					bundle.putString("EventID",activity.util.currentevents.eventID);
					bundle.putString("likedUsers",selectedPhotoGallery.likedUsers);

					// Sets the host's comingform to "LikeSection" before the list opens.
					activity.comingform = "LikeSection";
					if (likeDialog_Fragment.getArguments() == null) {
						likeDialog_Fragment.setArguments(bundle);
					} else {
						Bundle b = likeDialog_Fragment.getArguments();
						b.clear();
						b.putAll(bundle);
					}

					if (((MainHome_Activity) m_activity).util.isTablet) {
						((MainHome_Activity) m_activity).util
								.startTabletListFragmentAdd(activity, likeDialog_Fragment,
										"likeDialog_Fragment", false, null, null);
					} else {
						activity.util.startFragment(PH_ImagePagerFragment.this,
								likeDialog_Fragment, "likeDialog_Fragment", bundle, true);
					}
				}
			}
		});

		// Opens the comment screen for the current photo, passing its ID, like count and like
		// list.
		ll_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentDialog_Fragment == null) {
					commentDialog_Fragment = new CommentDialog_Fragment();
				}

				Bundle bundle = new Bundle();
				bundle.putString("photoInstncID", selectedPhotoGallery.ID);
				bundle.putString("totalLike", selectedPhotoGallery.totalLike);
				bundle.putString("likedUsers", selectedPhotoGallery.likedUsers);

				if (commentDialog_Fragment.getArguments() == null) {
					commentDialog_Fragment.setArguments(bundle);
				} else {
					Bundle b = commentDialog_Fragment.getArguments();
					b.clear();
					b.putAll(bundle);
				}

				if (activity.util.isTablet) {
					activity.util.startTabletListFragmentAdd(activity, commentDialog_Fragment,
							"mPHcommentDialog_Fragment",
							false, null, null);
				} else {
					activity.util.startFragment(PH_ImagePagerFragment.this,
							commentDialog_Fragment,
							"mPHcommentDialog_Fragment",
							bundle, true);
				}
			}
		});

		// Replaces the listener set in onCreateView. It does the same as the comment row and also
		// records an analytics event.
		btn_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commentDialog_Fragment == null) {
					commentDialog_Fragment = new CommentDialog_Fragment();
				}

				MyApplication.setGATracking(m_activity, "Photo Wall",
						selectedPhotoGallery.filepath, "Comment on Photo",
						null);

				Bundle bundle = new Bundle();
				bundle.putString("photoInstncID", selectedPhotoGallery.ID);
				bundle.putString("totalLike", selectedPhotoGallery.totalLike);
				bundle.putString("likedUsers", selectedPhotoGallery.likedUsers);

				if (commentDialog_Fragment.getArguments() == null) {
					commentDialog_Fragment.setArguments(bundle);
				} else {
					Bundle b = commentDialog_Fragment.getArguments();
					b.clear();
					b.putAll(bundle);
				}

				if (activity.util.isTablet) {
					activity.util.startTabletListFragmentAdd(activity, commentDialog_Fragment,
							"mPHcommentDialog_Fragment",
							false, null, null);
				} else {
					activity.util.startFragment(PH_ImagePagerFragment.this,
							commentDialog_Fragment,
							"mPHcommentDialog_Fragment",
							bundle, true);
				}
			}
		});
	}

	/**
	 * Home toggles the side menu, like sends a like or unlike for the current photo, and share
	 * exports the current photo's file.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();

		} else if (id == R.id.btn_like) {
			String likedUser = selectedPhotoGallery.likedUsers;

			// Likes are sent only when a user is logged in with a non-blank ID.
			if (((MainHome_Activity) m_activity).util.user != null
					&& ((MainHome_Activity) m_activity).util.user.userID
							.trim().length() > 0) {
				String AccessToken = ((MainHome_Activity) m_activity).pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

				CompleteTask task = new CompleteTask() {

					@Override
					public void completeTask(Object object) {
						// Results arriving after the fragment is detached are dropped.
						if (isAdded()) {
							ParseAddLike parsedValue = (ParseAddLike) object;
							
							// Applied only when StatusCode is present and parses to 1. It then
							// copies the server's like list and total into the selected photo, so
							// setLikeUnlike and later page visits see the new state.
							if(!UtilClass.isNullOrBlank(parsedValue.StatusCode)) {
								if(Integer.parseInt(parsedValue.StatusCode) == 1) {
									selectedPhotoGallery.likedUsers = parsedValue.likedUser;
									selectedPhotoGallery.totalLike = parsedValue.TotalCount;

									tv_like_count.setText(selectedPhotoGallery.totalLike);
									if (Integer.parseInt(selectedPhotoGallery.totalLike) == 1) {
										tv_like.setText("Like");
									}
									if (Integer.parseInt(selectedPhotoGallery.totalComment) == 1) {
										tv_comment.setText("Comment");
									}

									// The icon and the logged action follow the like list returned
									// by the server, not the value that was sent.
									if (activity.util.isSelfLiked(parsedValue.likedUser)) {
										btn_like.setImageResource(R.drawable.like_active);
										MyApplication.setGATracking(m_activity, "Photo Wall",
												selectedPhotoGallery.filepath, "Like a Photo", null);
									} else {
										btn_like.setImageResource(R.drawable.like_inactive);
										MyApplication.setGATracking(
												m_activity, "Photo Wall",
												selectedPhotoGallery.filepath, "Unlike a Photo", null);
									}

									if (selectedPhotoGallery.totalComment
											.equalsIgnoreCase("0")) {
										ll_comment.setVisibility(View.GONE);
									} else {
										ll_comment.setVisibility(View.VISIBLE);
									}

									if (selectedPhotoGallery.totalLike
											.equalsIgnoreCase("0")) {
										ll_like.setVisibility(View.GONE);
									} else {
										ll_like.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				};
				
				// The value is chosen from the state before the request: "0" when the user already
				// likes the photo, otherwise "1". It is sent with the fixed code "32", the photo
				// ID and the user ID.
				String like = setLikeUnlike();
				new AddLikePhotoWallTask(m_activity, AccessToken,
						activity.databaseHandler, task).execute("32",
						selectedPhotoGallery.ID,
						((MainHome_Activity) m_activity).util.user.userID, like);
			}

		} else if (id == R.id.btn_right) {
			// Share takes the pager's current page and makes it the selected photo.
			int i = pager.getCurrentItem();
			selectedPhotoGallery = thisPhotoGallery.get(i);

			MyApplication.setGATracking(m_activity, "Photo Wall", 
					selectedPhotoGallery.filepath, "Share Photo", null);

			if (selectedPhotoGallery.caption == null
					|| selectedPhotoGallery.caption.trim().length() == 0) {
				imageCaption = "Default";
			} else {
				imageCaption = selectedPhotoGallery.caption;
			}
			// The extension is the text after the last dot. For example, "img/a.b.JPG" gives
			// "JPG"; a path with no dot gives lastIndexOf -1, so the whole path is used.
			imageFileExtension = selectedPhotoGallery.filepath
					.substring(selectedPhotoGallery.filepath.lastIndexOf(".") + 1)
					.trim();

			// getName keeps only the last path segment. For example, caption "Trip/Day" with "jpg"
			// gives "Day.jpg". The name "..", which refers to a parent directory, is replaced with
			// "Default.".
			imageFileName = new File(imageCaption + "." + imageFileExtension).getName();
			if (imageFileName.equals("..")) {
				imageFileName = "Default." + imageFileExtension;
			}

			// When the check returns false the method stops here. onRequestPermissionsResult later
			// finishes the share using the file fields set above.
			if (!UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_UPLD_LIB,
					getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg))) {
				return;
			}

			// Files go in a directory keyed by event and photo ID, for example "7_15". An existing
			// file there skips the download.
			imageFilePath = UtilClass.getInstance()
					.setDirpath(selectedPhotoGallery.eventID + "_" + selectedPhotoGallery.ID);
			if (new File(imageFilePath, imageFileName).exists()) {
				onImageShare(imageFilePath + "/" + imageFileName, imageFileExtension);
			} else {
				new DownloadImageTask().execute();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Resumes the share only for this request code and only when the first result is granted;
		// a denial does nothing.
		if (requestCode == PERMISSION_INT_STORAGE_UPLD_LIB) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (new File(imageFilePath, imageFileName).exists()) {
					onImageShare(imageFilePath + "/" + imageFileName, imageFileExtension);
				} else {
					new DownloadImageTask().execute();
				}
			}
		}
	}

	/**
	 * Returns the value for the like request: "0" to unlike when the current user already appears
	 * in the like list, otherwise "1".
	 */
	private String setLikeUnlike() {

		if (activity.util.isSelfLiked(selectedPhotoGallery.likedUsers)) {
			return "0";
		}
		return "1";
	}

	/**
	 * Downloads the selected photo off the main thread to imageFilePath/imageFileName, then shares
	 * it. Its String parameters are not read.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, String> {

		ProgressDialog progDialog;
		TextView tv_text;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialog = new ProgressDialog(m_activity, R.style.CustomDialogTheme);
			progDialog.show();
			// Set after show(), because ProgressDialog builds its own content when first shown and
			// would replace a layout set earlier. The dialog cannot be cancelled by back or
			// outside touches.
			progDialog.setContentView(R.layout.customdialog);

			tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) {
			
			String imageUrlPath = activity.util.getfullImagePath(selectedPhotoGallery.filepath);
			new HttpManager().downloadFromUrl(imageUrlPath, imageFilePath, imageFileName);

			publishProgress();
			return null;
		}

		protected void onProgressUpdate(String... values) {

			if (progDialog != null && progDialog.isShowing()) {
				tv_text.setText("Saving Image...\nPlease wait");
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Dismisses the dialog and then shares, whatever the download's outcome.
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}

			onImageShare(imageFilePath + "/" + imageFileName, imageFileExtension);
		}
	}

	/**
	 * Sends the file through ACTION_SEND and a chooser. It grants the receiving app read access to
	 * a FileProvider content URI. getUriForFile needs a provider declared with this authority
	 * whose paths cover the file.
	 */
	private void onImageShare(String imageFilepath, String imageFileExtension) {
		((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "");
		shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),
				"ws.e2m.modernteacher.provider", new File(imageFilepath)));
		shareIntent.setType("image/*");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, "Share"));
	}

	/**
	 * Colours the fragment's and the host's headers with the branding's top-bar colour, and the
	 * title container and title with its font colour.
	 */
	@Override
	public void branding(View rootView) {
		
		RelativeLayout fragmentHeader = (RelativeLayout) rootView.findViewById(R.id.include_header);
		fragmentHeader.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		
		RelativeLayout activityHeader = (RelativeLayout) m_activity.findViewById(R.id.include_header);
		activityHeader.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		
		RelativeLayout title_container = (RelativeLayout) rootView.findViewById(R.id.rl_title_container);
		title_container.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		
		TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
	}

	/**
	 * After the normal detach, sets the base Fragment's mChildFragmentManager field to null by
	 * reflection. If the field is missing or inaccessible, the exception is rethrown unchecked and
	 * the detach fails.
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
