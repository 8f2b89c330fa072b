/*
 * Binds attendee rows of a list. Each row shows the attendee's name, designation and company in
 * the event's branding font color, a Glide-loaded photo or an initials badge, and a bookmark icon
 * that toggles the attendee's bookmark. The constructor decodes the bookmarked and not-bookmarked
 * icons once from the bookmark settings, and getView reuses them for every row. A tap updates the
 * local bookmark table first and swaps the icon, then sends the change to the server through
 * BookmarkNew_Task, whose reply is only used for analytics tracking. Online status comes from a
 * map pushed in through updateOnlineStatus and is assigned to each item when its row is built.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.GroupedAttendee;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class PaginationGroupedAttendeAdapter extends ArrayAdapter<GroupedAttendee> {
	MainHome_Activity mActivity;
	DataBaseHandler databaseHandler;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Name order code passed to getFullName; "1" also puts the last name first when building the
	 * initials badge, and any other value puts the first name first.
	 */
	String displayFormat = "";
	Animation animZoomout;
	/**
	 * Icons for the bookmarked state (svgImage) and the not-bookmarked state (svgOffImage). Each
	 * stays null when its settings URL is blank or does not end in .svg, or when the file fails to
	 * load or parse.
	 */
	SVG svgImage, svgOffImage;
	/**
	 * Bitmap icons decoded from the settings blobs, set only when the matching URL is non-blank
	 * and does not end in .svg.
	 */
	Bitmap bmpImage, bmpoffImage;
	/**
	 * Bookmark feature settings; when null, getView leaves the bookmark icon hidden on every row.
	 */
	AppSettings mBookmarkAppSettings;

	GradientDrawable shapeOnline, shapeOffLine, shapeAway;
	/**
	 * Maps attendee ID to status code; the whole map is replaced by updateOnlineStatus and is null
	 * until the first update.
	 */
	Map<String, Integer> onlineStatus;

	/**
	 * Builds the image options and decodes both bookmark icons up front, so getView does not
	 * reopen icon files for each row. The context is cast directly to MainHome_Activity, and that
	 * activity's util, databaseHandler and pref fields are used throughout.
	 */
	public PaginationGroupedAttendeAdapter(Context context, int resource, List<GroupedAttendee> items, String displayFormat, AppSettings mBookmarkAppSettings) {
		super(context, resource, items);
		mActivity = (MainHome_Activity) context;
		databaseHandler = DataBaseHandler.getInstance(mActivity);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		this.displayFormat = displayFormat;
		this.mBookmarkAppSettings = mBookmarkAppSettings;
		if (this.mBookmarkAppSettings != null) {
			if (!UtilClass.isNullOrBlank(this.mBookmarkAppSettings.imageUrl)) {
				// An .svg URL is read as a local file path. A failure is swallowed, leaving
				// svgImage null, and because the bitmap branch is skipped bmpImage stays null too,
				// so getView shows the icon view without setting a new image on it.
				if (this.mBookmarkAppSettings.imageUrl.endsWith(".svg")) {
					try {
						File file = new File(this.mBookmarkAppSettings.imageUrl);
						svgImage = SVG.getFromInputStream(new FileInputStream(file));
					} catch (Exception e) {
					}
				} else {
					bmpImage = UtilClass.getInstance().getPhoto(this.mBookmarkAppSettings.imageBlob);
				}
			}

			if (!UtilClass.isNullOrBlank(this.mBookmarkAppSettings.OffsetImageURL)) {
				if (this.mBookmarkAppSettings.OffsetImageURL.endsWith(".svg")) {
					try {
						File file = new File(this.mBookmarkAppSettings.OffsetImageURL);
						svgOffImage = SVG.getFromInputStream(new FileInputStream(file));
					} catch (Exception e) {
					}
				} else {
					bmpoffImage = UtilClass.getInstance().getPhoto(this.mBookmarkAppSettings.offsetImageBlob);
				}
			}
		}
		// A radius of 270 exceeds half the side of small views, so these shapes draw as circles or
		// pills.
		shapeOffLine = new GradientDrawable();
		shapeOffLine.setCornerRadius(270);
		shapeOffLine.setColor(mActivity.getResources().getColor(R.color.status_offline));
		shapeOnline = new GradientDrawable();
		shapeOnline.setCornerRadius(270);
		shapeOnline.setColor(mActivity.getResources().getColor(R.color.status_online));
		shapeAway = new GradientDrawable();
		shapeAway.setCornerRadius(270);
		shapeAway.setColor(mActivity.getResources().getColor(R.color.status_away));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GroupedAttendee composer = getItem(position);
		// Refreshes the item's status from the latest map on every bind; IDs the map lacks get 0.
		composer.onlineStatus = getOnlineStatus(composer.attendeeID);
		// Recycled rows still hold views from their previous attendee, so every field below is
		// reset explicitly instead of relying on layout defaults.
		if (convertView == null) {
			LayoutInflater inflater = mActivity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.row_speaker_amazing,
					null, false);
		}
		// The row layout is shared with speaker lists, so the speaker block is hidden and the
		// attendee block is shown.
		RelativeLayout rl_speakercont = (RelativeLayout) convertView
				.findViewById(R.id.rl_speakerdetail_cont);
		rl_speakercont.setVisibility(View.GONE);

		RelativeLayout rl_attendecont = (RelativeLayout) convertView
				.findViewById(R.id.rl_attendeedetail_cont);
		rl_attendecont.setVisibility(View.VISIBLE);
		final TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_attendee_name);
		tv_name.setTextColor(mActivity.util.currentevents.Branding.getFont());

		final SVGImageView iv_bookmrk = (SVGImageView) convertView
				.findViewById(R.id.iv_bookmrk);
		// Reloaded on every bind and captured by this row's click listener, which plays it after
		// swapping the icon.
		animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
			if (!UtilClass.isNullOrBlank(composer.attendeeName)) {
				composer.attendeeName.length();
			}
			tv_name.setText(composer.getFullName(this.displayFormat));
		TextView tv_desig = (TextView) convertView
				.findViewById(R.id.tv_attendee_desig);

		tv_desig.setText(removeHTML(composer.designation));
		tv_desig.setTextColor(mActivity.util.currentevents.Branding.getFont());
		TextView tv_company = (TextView) convertView
				.findViewById(R.id.tv_attendee_company);
		tv_company.setText(composer.company);
		tv_company.setTextColor(mActivity.util.currentevents.Branding.getFont());
		// A new round background in the branding icon color is built for each row's initials
		// badge.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(mActivity.util.currentevents.Branding.getIconback());
		TextView txt_noimg = (TextView) convertView
				.findViewById(R.id.txt_noimg);
		txt_noimg.setBackground(shape);
		// With display format "1" the initials take the last name first, e.g. first "Ada", last
		// "Lovelace" passes ("Lovelace", "Ada").
		if (this.displayFormat.equalsIgnoreCase("1")) {
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.lastName,composer.firstName));
		} else {
			txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.firstName, composer.lastName));
		}
		// The badge starts hidden and is shown only when there is no photo URL or the photo load
		// fails.
		txt_noimg.setVisibility(View.GONE);
		final ImageView iv_speakerimg = (ImageView) convertView
				.findViewById(R.id.iv_speakerimage);
		final ProgressBar loading = (ProgressBar) convertView
				.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) convertView
				.findViewById(R.id.ll_loading);
		imageLoader.clearMemoryCache();
		// The logo setting is queried from the database on every bind. Only the value "TRUE" (any
		// case) enables photos; otherwise both the photo and the badge stay hidden.
		String Show_Attendee_Logo = mActivity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", mActivity.util.currentevents.eventID);
		View ll_attendeeicondummy = convertView.findViewById(R.id.onlineStatus);

		if (!UtilClass.isNullOrBlank(Show_Attendee_Logo) && Show_Attendee_Logo.equalsIgnoreCase("TRUE")) {
			if (!UtilClass.isNullOrBlank(composer.attendeeImage)) {
				GlideUrl glideUrl = mActivity.util.getGlideUrl(mActivity, composer.attendeeImage);
				// Both callbacks return false, so Glide still applies the image or the error
				// drawable itself; the callbacks only switch which of the photo and the badge is
				// visible.
				Glide.with(mActivity).load(glideUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {
							@Override
							public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
								iv_speakerimg.setVisibility(View.GONE);
								txt_noimg.setVisibility(View.VISIBLE);
								return false;
							}

							@Override
							public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
								iv_speakerimg.setVisibility(View.VISIBLE);
								txt_noimg.setVisibility(View.GONE);
								return false;
							}
						})
						.centerCrop()
						.crossFade()
						.into(iv_speakerimg);
				System.out.println("URL:" + composer.attendeeImage);
			} else {
				// Cancels any pending load left from the row's previous attendee, so a late result
				// cannot overwrite this row's photo.
				Glide.clear(iv_speakerimg);
				iv_speakerimg.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
			}
		} else {
			iv_speakerimg.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.GONE);
		}

		// Hidden by default, so a recycled row does not keep the previous attendee's icon when
		// bookmarks are inactive or the lookup throws.
		iv_bookmrk.setVisibility(View.GONE);

		if (mBookmarkAppSettings != null) {
			if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.isActive)
					&& mBookmarkAppSettings.isActive.equalsIgnoreCase("true")) {

				try {
					// Entity type "5" marks attendee bookmarks here and in the delete, insert and
					// server calls below. An existing bookmark row selects the imageUrl icon;
					// otherwise the OffsetImageURL icon is used.
					mActivity.databaseHandler.open();
					if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(
							mActivity.util.currentevents.eventID, "5",
							mActivity.util.user.userID, composer.attendeeID)) {
						if (!UtilClass
								.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
							iv_bookmrk.setVisibility(View.VISIBLE);
							if (svgImage != null) {
								iv_bookmrk.setSVG(svgImage);

							} else if (bmpImage != null) {
								iv_bookmrk.setImageBitmap(bmpImage);
							}

							// The color filter tints bitmap icons and the CSS fill tints SVG
							// icons, so both kinds follow the branding icon color.
							iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
							iv_bookmrk.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));
						} else {
							iv_bookmrk.setVisibility(View.GONE);
						}
					} else {
						if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
							iv_bookmrk.setVisibility(View.VISIBLE);
							if (svgOffImage != null) {
								iv_bookmrk.setSVG(svgOffImage);
							} else if (bmpoffImage != null) {
								iv_bookmrk.setImageBitmap(bmpoffImage);
							}
							iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
							iv_bookmrk.setCSS(String.format("svg { fill:%s; } ",mActivity.util.currentevents.Branding.iconback));
						} else {
							iv_bookmrk.setVisibility(View.GONE);
						}
					}
					mActivity.databaseHandler.close();
				} catch (NullPointerException exception) {

				}
			}
		}


		// Toggles the bookmark. The icon is switched and the local table changed at once, before
		// the server answers, and the server reply never reverts them.
		iv_bookmrk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The token stays null when no user ID is present; the task still runs with that
				// null token.
				String accessToken = null;
				if (mActivity.util.user != null
						&& mActivity.util.user.userID.trim().length() > 0) {
					accessToken = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				String message;
				// Without a network connection nothing changes locally and only a toast is shown.
				if (UtilClass.isNetworkAvailable(mActivity)) {

					// The attendee is currently bookmarked, so the not-bookmarked icon is shown
					// and the local row is deleted.
					if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(
							mActivity.util.currentevents.eventID, "5",
							mActivity.util.user.userID, composer.attendeeID)) {
						if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
							iv_bookmrk.setVisibility(View.VISIBLE);
							if (svgOffImage != null) {
								iv_bookmrk.setSVG(svgOffImage);
							} else if (bmpoffImage != null) {
								iv_bookmrk.setImageBitmap(bmpoffImage);
							}
							iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
							String CSStext = String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback);
							iv_bookmrk.setCSS(CSStext);
						} else {
							iv_bookmrk.setVisibility(View.GONE);
						}

						// The zoom-out animation plays in both branches, after the new icon has
						// been set.
						iv_bookmrk.startAnimation(animZoomout);
						mActivity.databaseHandler.deleteBookmark(
								mActivity.util.currentevents.eventID, "5",
								mActivity.util.user.userID, composer.attendeeID);
						message = mActivity
								.getResources()
								.getString(
										R.string.bookmark_message_removed);

					} else {

						// The attendee is not bookmarked yet, so the bookmarked icon is shown and
						// a local row is inserted.
						if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
							iv_bookmrk.setVisibility(View.VISIBLE);

							if (svgImage != null) {
								iv_bookmrk.setSVG(svgImage);
							} else if (bmpImage != null) {
								iv_bookmrk.setImageBitmap(bmpImage);
							}
							iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
							String CSStext;
							CSStext = String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback);
							iv_bookmrk.setCSS(CSStext);
						} else {
							iv_bookmrk.setVisibility(View.GONE);
						}
						iv_bookmrk.startAnimation(animZoomout);
						mActivity.databaseHandler.insertBookmark(
								mActivity.util.currentevents.eventID, "5",
								composer.attendeeID, mActivity.util.user.userID);
						message = mActivity
								.getResources()
								.getString(R.string.bookmark_message_added);

					}

					// Sends the event, user, attendee and entity type "5" to the server; the
					// callback below only reads the reply for tracking.
					new BookmarkNew_Task(mActivity, accessToken,
							new CompleteTask() {

								@Override
								public void completeTask(Object result) {

									if (result instanceof ParseBookmarkNew) {

										ParseBookmarkNew pbn = (ParseBookmarkNew) result;
										if (!UtilClass.isNullOrBlank(pbn.statusCode)) {

											// Codes above zero go to tracking: 1 is logged as an
											// added bookmark and 2 as a removal. Other positive
											// codes, and codes of zero or below, are not tracked.
											int postConnectionStatus = Integer.parseInt(pbn.statusCode);
											if (postConnectionStatus > 0) {
												try {
													// The database is opened around the tracking call
													// and closed in finally, including when opening
													// throws SQLException.
													mActivity.databaseHandler.open();
													if (postConnectionStatus == 1) {
														MyApplication.setGATracking(mActivity, "Attendee", composer.attendeeName, "Bookmark", null);
													} else if (postConnectionStatus == 2) {
														MyApplication.setGATracking(mActivity, "Attendee", composer.attendeeName, "Remove Bookmark", null);
													}
												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (mActivity.databaseHandler != null)
														mActivity.databaseHandler.close();
												}
											} else {
												if (pbn.message != null) {
													pbn.message.trim().length();
												}
											}
										} else {
											if (pbn.message != null) {
												pbn.message.trim().length();
											}
										}
									}

								}
							}).execute(mActivity.util.currentevents.eventID,
							mActivity.util.user.userID, composer.attendeeID,
							"5");

				} else {
					Toast.makeText(mActivity, R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			}
		});


		return convertView;

	}

	/**
	 * Strips markup from text for display. Null becomes "". Double quotes become &quot; and &nbsp;
	 * becomes a space. For example, "<b>Chief</b> Engineer &amp; Lead" gives "Chief Engineer &
	 * Lead".
	 */
	public static String removeHTML(String string) {
		if (string == null) {
			string = "";
		}
		// The order of replacements matters. A carriage return becomes <br/> after the first tag
		// pass, so the later "<(.*?)>" pass turns it into a space: "A\r\nB" becomes "A<br/>\nB",
		// then "A<br/> B", then "A  B".
		return string.replaceAll("\\<.*?\\>", "").replaceAll("\r", "<br/>")
				.replaceAll("<([bip])>.*?</\1>", "").replaceAll("\n", " ")
				.replaceAll("\"", "&quot;").replaceAll("<(.*?)\\>", " ")
				.replaceAll("<(.*?)\\\n", " ")
				.replaceFirst("(.*?)\\>", " ").replaceAll("&nbsp;", " ")
				.replaceAll("&amp;", "&");
	}


	/**
	 * Replaces the whole status map and redraws the list; getView then assigns each attendee's
	 * status from the new map.
	 */
	public void updateOnlineStatus(Map<String, Integer> map) {
		this.onlineStatus = map;
		this.notifyDataSetChanged();
	}

	/**
	 * Unknown IDs and a null map both give 0. For example, an ID that first appears after the last
	 * update reads 0 until the next map arrives.
	 */
	private int getOnlineStatus(String id) {
		if (onlineStatus != null && onlineStatus.containsKey(id)) {
			return onlineStatus.get(id);
		} else {
			return 0;
		}
	}

}
