package ws.e2m.main.adapters;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class PaginationAttendeAdapter extends ArrayAdapter<Attendee> {

	MainHome_Activity mActivity;
	DataBaseHandler databaseHandler;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	UtilClass util = UtilClass.getInstance();
	Animation animZoomout;
	String displayFormat = "";

	public PaginationAttendeAdapter(Context context, int textViewResourceId,
			List<Attendee> items, String displayFormat) {
		super(context, textViewResourceId, items);
		mActivity = (MainHome_Activity) context;
		this.displayFormat = displayFormat;
		databaseHandler = DataBaseHandler.getInstance(mActivity);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
	}

	public static String removeHTML(String string) {
		/* This will remove html tags */

		string = string.replaceAll("\\<.*?\\>", "").replaceAll("\r", "<br/>")
				.replaceAll("<([bip])>.*?</\u0001>", "").replaceAll("\n", " ")
				.replaceAll("\"", "&quot;").replaceAll("<(.*?)\\>", " ")
				.replaceAll("<(.*?)\\\n", " ").replaceFirst("(.*?)\\>", " ")
				.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
		return string;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Attendee composer = getItem(position);

		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.row_speaker_amazing, null);
		}
		RelativeLayout rl_speakerdetail_cont = (RelativeLayout) convertView
				.findViewById(R.id.rl_speakerdetail_cont);
		rl_speakerdetail_cont.setVisibility(View.GONE);
		RelativeLayout rl_attendeedetail_cont = (RelativeLayout) convertView
				.findViewById(R.id.rl_attendeedetail_cont);
		rl_attendeedetail_cont.setVisibility(View.VISIBLE);

		TextView tv_speaker_name = (TextView) convertView
				.findViewById(R.id.tv_attendee_name);
		tv_speaker_name
				.setTextColor(mActivity.util.currentevents.Branding.getFont());
		final ImageView iv_bookmrk = (ImageView) convertView
				.findViewById(R.id.iv_bookmrk);
		animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);

		String strName = "";
		if (!UtilClass.isNullOrBlank(composer.attendeeName)) {
			strName = composer.attendeeName;
		}

		tv_speaker_name.setText(composer.getFullName(displayFormat));

		TextView tv_speaker_designation = (TextView) convertView
				.findViewById(R.id.tv_attendee_desig);

		tv_speaker_designation.setText(removeHTML(composer.designation));
		TextView tv_attendee_company = (TextView) convertView
				.findViewById(R.id.tv_attendee_company);
		tv_attendee_company.setText(composer.company);

		int icon_back = mActivity.util.currentevents.Branding.getIconback();
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setCornerRadius(270.0f);

		myGrad.setColor(icon_back);

		final TextView txt_noimg = (TextView) convertView
				.findViewById(R.id.txt_noimg);
		txt_noimg.setBackground(myGrad);

		if (displayFormat.equalsIgnoreCase("1")) {
			txt_noimg.setText(UtilClass.manipulateStringNoImage(
					composer.lastName, composer.firstName));
		} else {
			txt_noimg.setText(UtilClass.manipulateStringNoImage(
					composer.firstName, composer.lastName));
		}
		txt_noimg.setVisibility(View.GONE);

		final ImageView id_image1 = (ImageView) convertView
				.findViewById(R.id.iv_speakerimage);
		final ProgressBar spinner = (ProgressBar) convertView
				.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) convertView
				.findViewById(R.id.ll_loading);

		imageLoader.clearMemoryCache();

		String strshowpicspreaksr = mActivity.databaseHandler
				.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",
						mActivity.util.currentevents.eventID);

		if (!UtilClass.isNullOrBlank(strshowpicspreaksr)
				&& strshowpicspreaksr.equalsIgnoreCase("TRUE")) {

			if (!UtilClass.isNullOrBlank(composer.attendeeImage)) {

				GlideUrl url = mActivity.util.getGlideUrl(mActivity, composer.attendeeImage);
				Glide.with(mActivity)
						.load(url)
						.listener(new RequestListener<GlideUrl, GlideDrawable>() {
							@Override
							public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
								spinner.setVisibility(View.GONE);
								ll_loading.setVisibility(View.GONE);
								id_image1.setVisibility(View.GONE);
								txt_noimg.setVisibility(View.VISIBLE);
								return false;
							}

							@Override
							public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
								spinner.setVisibility(View.GONE);
								ll_loading.setVisibility(View.GONE);
								id_image1.setVisibility(View.VISIBLE);
								return false;
							}
						})
						.into(id_image1);

				System.out.println("URL:" + composer.attendeeImage);
			} else {
				id_image1.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
			}
		} else {
			id_image1.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.GONE);
		}

		// Setting bookmark
		try // Exception for bookmarks
		{
			mActivity.databaseHandler.open();
			if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(
					mActivity.util.currentevents.eventID, "5",
					mActivity.util.user.userID, composer.attendeeID)) {
				iv_bookmrk.setImageResource(R.drawable.bookmarknew);
				iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding
						.getIconback());
			} else {
				iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
				iv_bookmrk.setColorFilter(mActivity.getResources().getColor(
						R.color.bkmrk_dselect));
			}
			mActivity.databaseHandler.close();
		} catch (NullPointerException e) {
			iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		}
		
		// Clicking bookmark
		iv_bookmrk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String sessionToken = null;
				if(mActivity.util.user!=null&&mActivity.util.user.userID.trim().length()>0){
					sessionToken = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				if (mActivity.util.user == null) {
					return;
				}
					if (UtilClass.isNetworkAvailable(mActivity)) {
						if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(
								mActivity.util.currentevents.eventID, "5",
								mActivity.util.user.userID, composer.attendeeID)) {

							iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
							iv_bookmrk.setColorFilter(mActivity.getResources().getColor(
									R.color.bkmrk_dselect));
							iv_bookmrk.startAnimation(animZoomout);
							mActivity.databaseHandler.deleteBookmark(
									mActivity.util.currentevents.eventID, "5",
									mActivity.util.user.userID, composer.attendeeID);
							String toastText = mActivity.getResources().getString(
									R.string.bookmark_message_removed);
						} else {

							iv_bookmrk.setImageResource(R.drawable.bookmarknew);
							iv_bookmrk
									.setColorFilter(mActivity.util.currentevents.Branding
											.getIconback());
							iv_bookmrk.startAnimation(animZoomout);
							mActivity.databaseHandler.insertBookmark(
									mActivity.util.currentevents.eventID, "5",
									composer.attendeeID,
									mActivity.util.user.userID);

							String toastText = mActivity.getResources().getString(
									R.string.bookmark_message_added);
						}
						new BookmarkNew_Task(mActivity, sessionToken,
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
										if (obj instanceof ParseBookmarkNew) {
											ParseBookmarkNew bookmarkNewObj = (ParseBookmarkNew) obj;
											if (!UtilClass.isNullOrBlank(bookmarkNewObj.statusCode)) {
												int statusCode = Integer.parseInt(bookmarkNewObj.statusCode);
												if (statusCode > 0) {
													try {
														mActivity.databaseHandler.open();

														if (statusCode == 1) {
															MyApplication.setGATracking(mActivity,
																	"Session",
																	composer.attendeeName,
																	"BookMark", null);
														} else if (statusCode == 2) {
															MyApplication.setGATracking(mActivity,
																	"Session",
																	composer.attendeeName,
																	"Remove Bookmark", null);
														}
													} catch (SQLException e1) {
														e1.printStackTrace();
													} finally {
														if (mActivity.databaseHandler != null) {
															mActivity.databaseHandler.close();
														}
													}
												} else {
													if (bookmarkNewObj.message != null) {
														bookmarkNewObj.message.trim().length();
													}
												}
											} else {
												if (bookmarkNewObj.message != null) {
													bookmarkNewObj.message.trim().length();
												}
											}
										}
									}
								})
								.execute(
										mActivity.util.currentevents.eventID,
										mActivity.util.user.userID,
										composer.attendeeID, "5");
					} else {
						Toast.makeText(mActivity, R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}
				}
		});
		return convertView;
	}

}
