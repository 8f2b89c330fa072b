/*
 * Fills grid cells with a Resource's caption and a thumbnail whose URL is derived from the video
 * URL by swapping ".mp4" for "-thumb.jpg". Each cell inflates the layout id given to the
 * constructor, so that layout must provide the title, image, play icon, loading container and
 * progress bar ids looked up below. The shared Universal Image Loader fetches thumbnails, and its
 * callbacks hide the caption, image and play icon behind a spinner while loading, then restore all
 * three on success or failure. Unlike the list adapter, the spinner and loading layout are held in
 * the view holder.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class VideoLibraryGridAdapter extends ArrayAdapter<Resource>
{
	private ArrayList<Resource> resrc_list;
	int textViewResourceId;
	/**
	 * Throws ClassCastException unless the fragment's activity is a MainHome_Activity.
	 */
	private MainHome_Activity context;
	private Fragment fragment;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");

	public VideoLibraryGridAdapter(Fragment fragment, int textViewResourceId, ArrayList<Resource> resrc_list)
	{
		super(fragment.getActivity(), textViewResourceId, resrc_list);
		this.resrc_list = resrc_list;
		this.fragment = fragment;

		this.context = (MainHome_Activity) fragment.getActivity();
		this.textViewResourceId = textViewResourceId;

		// Missing or failed thumbnails show no_img, cached in memory and on disk, decoded as
		// RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		// Process-wide singleton, so this configuration is shared with every other user of the
		// loader.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}

	/**
	 * Keeps the cell's child views, including its loading indicators, so recycled cells skip
	 * findViewById.
	 */
	private class ViewHolder
	{
		TextView txtCaption;
		ImageView iv;
		ImageView ivplay;
		LinearLayout ll_loading;
		ProgressBar spinner;
		Resource Tag = null;

	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();

			// Inflates the caller-supplied layout id instead of a fixed layout.
			convertView = mInflater.inflate(textViewResourceId, null, false);

			holder.txtCaption = (TextView) convertView.findViewById(R.id.txt_vw_title);
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.ivplay = (ImageView) convertView.findViewById(R.id.iv_play);
			holder.ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
			holder.spinner = (ProgressBar) convertView.findViewById(R.id.loading);

			convertView.setTag(holder);

		}
		else
			holder = (ViewHolder) convertView.getTag();

		// resourceName and resourceURL are read below, and resourceURL must not be null.
		final Resource resc = resrc_list.get(position);

		holder.Tag = resc;

		holder.txtCaption.setText(resc.resourceName);

		// ".../talk.mp4" becomes ".../talk-thumb.jpg"; other URLs are requested unchanged.
		String pVideopath = resc.resourceURL.replace(".mp4", "-thumb.jpg");
		System.out.println("pVideopath" + pVideopath);

		if (!UtilClass.isNullOrBlank(pVideopath))
		{
			final ViewHolder viewholder = holder;
			imageLoader.displayImage(pVideopath, holder.iv, options, new SimpleImageLoadingListener()
			{

				@Override
				public void onLoadingStarted(String imageUri, View arg1)
				{
					// During loading the caption is hidden too, so the cell shows only the
					// spinner.
					viewholder.spinner.setVisibility(View.VISIBLE);
					viewholder.ll_loading.setVisibility(View.VISIBLE);
					viewholder.iv.setVisibility(View.GONE);
					viewholder.ivplay.setVisibility(View.GONE);
					viewholder.txtCaption.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View arg1, FailReason failReason)
				{
					viewholder.spinner.setVisibility(View.GONE);
					viewholder.ll_loading.setVisibility(View.GONE);
					viewholder.iv.setVisibility(View.VISIBLE);
					viewholder.ivplay.setVisibility(View.VISIBLE);
					viewholder.txtCaption.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
				{
					viewholder.spinner.setVisibility(View.GONE);
					viewholder.ll_loading.setVisibility(View.GONE);
					viewholder.iv.setVisibility(View.VISIBLE);
					viewholder.ivplay.setVisibility(View.VISIBLE);
					viewholder.txtCaption.setVisibility(View.VISIBLE);
				}

			}, new ImageLoadingProgressListener()
			{

				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total)
				{
					// Converts bytes read into a percentage, e.g. 300 of 1200 gives 25.
					viewholder.spinner.setProgress(Math.round(100.0f * current / total));

				}
			});
		}

		return convertView;
	}
}
