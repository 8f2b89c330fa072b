/*
 * Pages through a list of image paths in a ViewPager, loading each into a ZoomImageview with
 * Universal Image Loader and showing a spinner until the load ends. Each page is a fresh inflated
 * layout added to the container and returned as the page key, and every page is rebuilt when the
 * data set changes. Pages here have no click or analytics handling.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.uielements.ZoomImageview;
import ws.e2m.main.util.UtilClass;

public class ImagePagerAdapterE1 extends PagerAdapter {
	Activity context;
	ArrayList<String> pagesImages;
	ImageLoader imageloader;
	DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * Overwritten on each instantiateItem, so it only refers to the latest page.
	 */
	RelativeLayout imageLayout;

	public ImagePagerAdapterE1(Activity context, ArrayList<String> pagesImages,
							 ImageLoader imageloader, DisplayImageOptions options) {
		this.context = context;
		this.pagesImages = pagesImages;
		this.imageloader = imageloader;
		this.options = options;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the layout that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pagesImages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		imageLayout = (RelativeLayout) inflater.inflate(R.layout.pager_image_row, view, false);

		final ZoomImageview imageView = (ZoomImageview) imageLayout.findViewById(R.id.image);

		String imagePath = pagesImages.get(position);
		imageView.setTag(position);

		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		// A blank path skips loading, leaving the page with its layout defaults.
		if(!UtilClass.isNullOrBlank(imagePath))
		{
			imageloader.displayImage(imagePath, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);

					// The image is hidden while loading and shown again on both failure and
					// success, so a failed load shows whatever image the options supply.
					imageView.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
					spinner.setVisibility(View.GONE);

					imageView.setVisibility(View.VISIBLE);

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);

				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Example: 300 of 1200 bytes gives 25 percent.
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
		}


		// The page must be in the container before it is returned as the key object.
		view.addView(imageLayout, 0);

		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE forces every page to be recreated on notifyDataSetChanged.
		return POSITION_NONE;
	}
}
