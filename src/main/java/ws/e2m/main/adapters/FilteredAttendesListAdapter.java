package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.FilteredAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class FilteredAttendesListAdapter extends BaseAdapter {

	private ArrayList<FilteredAttendee> objects;
	private Activity context;
	String displayFormat = "";
	

	ImageLoader imageLoader;
	DisplayImageOptions options;

	public FilteredAttendesListAdapter(Activity context,
			ArrayList<FilteredAttendee> home_item,String displayFormat) {

		this.objects = home_item;
		this.context = context;
		this.displayFormat = displayFormat;
		// image loader
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_speaker_attende)
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) context));
	}

	/**
	 * Returns the row view for the attendee at the given position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FilteredAttendee item = (FilteredAttendee) getItem(position);

		View attendesGroup = null;
		if (convertView == null) {
			LayoutInflater ll = context.getLayoutInflater();
			attendesGroup = ll.inflate(R.layout.row_attendes_group, null, false);
		} else {
			attendesGroup = convertView;
		}
		
		((RelativeLayout) attendesGroup.findViewById(R.id.rl_speakerdetail_cont))
		.setVisibility(View.GONE);
		((RelativeLayout) attendesGroup.findViewById(R.id.rl_attendeedetail_cont))
		.setVisibility(View.VISIBLE);
		attendesGroup.findViewById(R.id.rl_macth).setVisibility(
				View.GONE);
		((RelativeLayout) attendesGroup.findViewById(R.id.rl_macth))
				.setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding
						.getTopBar());
		((TextView) attendesGroup.findViewById(R.id.tv_matchPercentage))
		.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getTopBar());
		TextView userName = (TextView) attendesGroup
				.findViewById(R.id.tv_attendee_name);
		TextView designation = (TextView) attendesGroup
				.findViewById(R.id.tv_attendee_desig);
		TextView company = (TextView) attendesGroup
				.findViewById(R.id.tv_attendee_company);
		TextView match = (TextView) attendesGroup.findViewById(R.id.tv_match);
		userName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
				.getFont());
		
		String percentage = item.percentage;
		
		if (!item.attendeeID
				.equalsIgnoreCase(((MainHome_Activity) context).util.user.userID)) {
			if (!UtilClass.isNullOrBlank(percentage) && !percentage.equalsIgnoreCase("0")) {
				if (!UtilClass.isNullOrBlank(percentage) && percentage.endsWith(".00")) {
					percentage = percentage.split("\\.")[0];
					match.setText(percentage);
					attendesGroup.findViewById(R.id.rl_macth).setVisibility(
							View.VISIBLE);

				} else if (!UtilClass.isNullOrBlank(percentage)) {
					match.setText(percentage);
					attendesGroup.findViewById(R.id.rl_macth).setVisibility(
							View.VISIBLE);

				}
			}
		}
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(((MainHome_Activity) context).util.currentevents.Branding
				.getIconback());
		TextView txt = (TextView) attendesGroup.findViewById(R.id.txt_noimg);
		txt.setBackground(shape);
		txt.setVisibility(View.GONE);
		String name = "";
		if (displayFormat.equalsIgnoreCase("1")) {
			name = item.lastName + " " + item.firstName;
			txt.setText(UtilClass.manipulateStringNoImage(item.lastName,
					item.firstName));
		} else if (displayFormat.equalsIgnoreCase("2")) {

			name = item.firstName + " " + item.lastName;
			txt.setText(UtilClass.manipulateStringNoImage(item.firstName,
					item.lastName));
		}
		userName.setText(name);

		
		designation.setText(removeHTML(item.designation));
		company.setText(item.company);

		final ImageView imageView = (ImageView) attendesGroup
				.findViewById(R.id.iv_speakerimage);
		final ProgressBar spinner = (ProgressBar) attendesGroup
				.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) attendesGroup
				.findViewById(R.id.ll_loading);

		imageLoader.clearMemoryCache();
		String settingValue = ((MainHome_Activity) context).databaseHandler
				.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",
						((MainHome_Activity) context).util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(settingValue)
				&& settingValue.equalsIgnoreCase("TRUE")) {
			if (!UtilClass.isNullOrBlank(item.attendeeImage)) {
				imageLoader.displayImage(item.attendeeImage, imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								ll_loading.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								ll_loading.setVisibility(View.GONE);
								imageView.setVisibility(View.GONE);
								txt.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								ll_loading.setVisibility(View.GONE);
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
				System.out.println("URL:" + item.attendeeImage);
			} else {
				imageLoader.displayImage(null, imageView);
				spinner.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				txt.setVisibility(View.VISIBLE);

			}
		} else {
			spinner.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			txt.setVisibility(View.GONE);
		}
		return attendesGroup;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static String removeHTML(String message) {
		message = message.replaceAll("\\<.*?\\>", "");
		message = message.replaceAll("\r", "<br/>");

		message = message.replaceAll("<([bip])>.*?</\u0001>", "");
		message = message.replaceAll("\n", " ");
		message = message.replaceAll("\"", "&quot;");
		message = message.replaceAll("<(.*?)\\>", " "); // Removes all
														// items in
														// brackets
		message = message.replaceAll("<(.*?)\\\n", " ");
		message = message.replaceFirst("(.*?)\\>", " "); // Removes
															// any
															// connected
															// item
															// to
															// the
															// last
															// bracket
		message = message.replaceAll("&nbsp;", " ");
		message = message.replaceAll("&amp;", "&");
		return message;
	}

}
