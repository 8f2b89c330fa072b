/*
 * Binds a list of Resource items to list rows, where each item is either a category header showing
 * only its caption or a video row with title, duration, formatted date, view count and a
 * thumbnail. The thumbnail URL is derived from the video URL and fetched through the shared
 * Universal Image Loader, whose callbacks switch a spinner and the image views on the row.
 * onShowVideo plays a video from a per-event, per-resource local folder, first downloading it with
 * ResourceDownloadTask when it is absent and the network is up. playVideo records the view action
 * and hands the file to an external player through ACTION_VIEW.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class VideoLibraryAdapter extends ArrayAdapter<Resource>
{
	/**
	 * Same list handed to super, so the ArrayAdapter's count and get(position) here read one
	 * backing list.
	 */
	private ArrayList<Resource> video_library_list;
	int textViewResourceId;
	private MainHome_Activity context;
	private Fragment fragment;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	/**
	 * Source pattern for LastModifiedDate, a year-month-day date with a 24-hour hour:minute time.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public VideoLibraryAdapter(Fragment fragment, int textViewResourceId, ArrayList<Resource> video_library_list)
	{
		super(fragment.getActivity(), textViewResourceId, video_library_list);
		this.video_library_list = video_library_list;
		this.fragment = fragment;

		// Throws ClassCastException unless the fragment's activity is a MainHome_Activity; getView
		// and playVideo read context.util from it.
		this.context = (MainHome_Activity) fragment.getActivity();
		this.textViewResourceId = textViewResourceId;

		// Missing or failed thumbnails show no_img; RGB_565 stores two bytes per pixel instead of
		// four, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		// Process-wide singleton, so this configuration is shared with every other user of the
		// loader.
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById; Tag holds the Resource last
	 * bound to the row.
	 */
	private class ViewHolder
	{
		TextView txtCaption;
		TextView tv_cat_name;

		TextView txtDuration;
		TextView txtUploaddate;
		TextView txtView;
		ImageView iv;
		ImageView ivplay;
		TextView tv_image_duration;
		RelativeLayout rl_video;
		Resource Tag = null;

	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final ViewHolder holder;

		// Inflate and look up children only for a fresh row; a recycled row brings its holder back
		// through getTag.
		if (convertView == null)
		{
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.row_video_library, null, false);

			holder.txtCaption = (TextView) convertView.findViewById(R.id.tv_caption);
			// The caption colour depends only on the event branding, so it is set once per
			// inflated row.
			holder.txtCaption.setTextColor(context.util.currentevents.Branding.getFont());
			holder.txtDuration = (TextView) convertView.findViewById(R.id.tv_duration);
			holder.txtUploaddate = (TextView) convertView.findViewById(R.id.tv_updatedate);
			holder.txtView = (TextView) convertView.findViewById(R.id.tv_view);
			holder.iv = (ImageView) convertView.findViewById(R.id.id_image1);
			holder.ivplay = (ImageView) convertView.findViewById(R.id.iv_play);
			holder.tv_image_duration = (TextView) convertView.findViewById(R.id.tv_image_duration);
			holder.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
			holder.tv_cat_name = (TextView) convertView.findViewById(R.id.tv_cat_name);

			convertView.setTag(holder);

		}
		else
			holder = (ViewHolder) convertView.getTag();

		final Resource resc = video_library_list.get(position);

		// Both sections are hidden first because a recycled row may have last shown the other kind
		// of item.
		holder.tv_cat_name.setVisibility(View.GONE);
		holder.rl_video.setVisibility(View.GONE);

		holder.Tag = resc;
		if (!resc.isCategory)
		{
			holder.rl_video.setVisibility(View.VISIBLE);

			holder.txtCaption.setText(resc.resourceName);
			holder.txtDuration.setText(resc.FileAttribute);

			String duration = resc.FileAttribute;

			// Strips a leading "00:" hour field, so "00:04:35" is shown as "04:35" on the
			// thumbnail. A trimmed value shorter than three characters is shown as it is.
			if (duration != null && duration.trim().length() != 0)// null check
			{
				String substrduration = duration.trim().substring(0, Math.min(3, duration.trim().length()));
				if (substrduration.equalsIgnoreCase("00:"))
				{
					substrduration = duration.trim().substring(3);
					holder.tv_image_duration.setText(substrduration);
				}
				else
				{
					holder.tv_image_duration.setText(duration);
				}
				System.out.println("substrdur:" + substrduration);
			}
			else
			{
				holder.tv_image_duration.setText("");
			}
			System.out.println("duration" + duration);
			// The display pattern comes from the current event's settings and is rebuilt for every
			// bound row.
			SimpleDateFormat sdfdest = new SimpleDateFormat(context.util.currentevents.dateFormat);

			String date_time = "";
			// A null, blank or unparseable date leaves date_time empty, so the row reads " . 5
			// Views" with no date.
			if (resc.LastModifiedDate != null)
			{

				try
				{
					if (!UtilClass.isNullOrBlank(resc.LastModifiedDate))
						date_time = sdfdest.format(sdf.parse(resc.LastModifiedDate));
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			}

			String Views_count = "";

			// ViewCount must not be null here; "0" and "1" take the singular, so "1" gives "1
			// View" and "12" gives "12 Views".
			if (resc.ViewCount.equalsIgnoreCase("1") || resc.ViewCount.equalsIgnoreCase("0"))
				Views_count = resc.ViewCount + " View";
			else
				Views_count = resc.ViewCount + " Views";

			holder.txtUploaddate.setText(date_time + " . " + Views_count);

			// ".../talk.mp4" becomes ".../talk-thumb.jpg"; a URL without ".mp4" is requested
			// unchanged as the image.
			String pVideopath = resc.resourceURL.replace(".mp4", "-thumb.jpg");
			System.out.println("pVideopath" + pVideopath);

			// These two views are looked up on every bind rather than held in the holder, then
			// captured by the callbacks below.
			final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
			final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
			final ViewHolder viewholder = holder;
			if (!UtilClass.isNullOrBlank(pVideopath))
				imageLoader.displayImage(pVideopath, holder.iv, options, new SimpleImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String imageUri, View arg1)
					{
						// While the thumbnail loads, the spinner replaces the image, play icon and
						// duration overlay.
						spinner.setVisibility(View.VISIBLE);
						ll_loading.setVisibility(View.VISIBLE);
						viewholder.iv.setVisibility(View.GONE);
						viewholder.ivplay.setVisibility(View.GONE);
						viewholder.tv_image_duration.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View arg1, FailReason failReason)
					{
						spinner.setVisibility(View.GONE);
						ll_loading.setVisibility(View.GONE);
						viewholder.iv.setVisibility(View.VISIBLE);
						viewholder.tv_image_duration.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
					{
						spinner.setVisibility(View.GONE);
						ll_loading.setVisibility(View.GONE);
						viewholder.iv.setVisibility(View.VISIBLE);
						viewholder.tv_image_duration.setVisibility(View.VISIBLE);
					}

				}, new ImageLoadingProgressListener()
				{

					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total)
					{
						// Converts bytes read into a percentage, e.g. 512 of 2048 gives 25.
						spinner.setProgress(Math.round(100.0f * current / total));

					}
				});

		}
		else
		{
			// Category rows show only the header caption, in the branding font colour.
			holder.tv_cat_name.setVisibility(View.VISIBLE);
			holder.tv_cat_name.setTextColor(context.util.currentevents.Branding.getFont());
			holder.tv_cat_name.setText(resc.categoryCaption);
		}

		return convertView;

	}

	private void onShowVideo(Resource res)
	{
		String path = res.resourceURL.substring(res.resourceURL.lastIndexOf('.'));
		// Local copy lives under the app's CS directory in a folder named eventID_resourceId, e.g.
		// ".../7_42/".
		String localPath = UtilClass.getInstance().getCSDirpath("", context) + res.eventID + "_" + res.resourceId + "/";
		// Takes the last URL segment, e.g. "talk.mp4", then rebuilds it from base name and trimmed
		// extension; the segment must contain a '.' or substring(0, -1) throws.
		String imageNamePath = res.resourceURL.substring(res.resourceURL.lastIndexOf('/') + 1, res.resourceURL.length());
		final String actualImageName = imageNamePath.substring(0, imageNamePath.lastIndexOf('.')) + "."
				+ res.resourceURL.substring(res.resourceURL.lastIndexOf(".") + 1).trim();

		System.out.println("assest: " + localPath + actualImageName);
		final File file = new File(localPath + actualImageName);
		// A cached file plays at once; otherwise playback waits for the download and runs only if
		// the file exists afterwards.
		if (file.exists())
		{
			playVideo(file.getPath(), res.resourceId);
		}
		else
		{
			if (UtilClass.isNetworkAvailable(context))
			{
				ResourceDownloadTask download = new ResourceDownloadTask(context, res, new ProcessTask()
				{
					@Override
					public void completeTask()
					{
						if (file.exists())
							playVideo(file.getPath(), res.resourceId);
					}
				});
				download.execute();
			}
			else
				Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
		System.out.println("download video path == " + file.getPath().toString());

		// Google Analytics tracking
		MyApplication.setGATracking(context, "Video Library", actualImageName, "View", null);

	}

	/**
	 * When online, registers action code "9" for this resource with the current user and event IDs
	 * and ignores the result; offline it shows a toast but still opens the local file.
	 */
	public void playVideo(String path, String resourceId)
	{
		System.out.println("Video File : " + path);
		if (UtilClass.isNetworkAvailable(context))
			new RegisterUserActionTask(context, "", new CompleteTask()
			{
				@Override
				public void completeTask(Object result)
				{
				}
			}).execute(new String[] { resourceId, "9", context.util.user.userID, context.util.currentevents.eventID });
		else
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();

		Uri file = Uri.fromFile(new File(path));
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(file, "video/*");
		try
		{
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			Toast.makeText(context, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}
	}
}
