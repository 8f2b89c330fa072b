/*
 * Supplies ViewPager pages that each show one URI from the static UtilClass.userImages list in a
 * zoomable, full-screen PH_PhotoGalleryTouchImageView, loaded through Universal Image Loader. A
 * listener on each load switches between the loading views and the image. getItemPosition always
 * returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages. getCount and
 * instantiateItem read the static list directly, so any change to it must be followed by
 * notifyDataSetChanged.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

/**
 * Pager adapter that displays the user images as zoomable pages.
 *
 */
public class CustomisePagerAdapterUsers extends PagerAdapter {

	private Context context;
	LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	ImageLoader imageLoader;
	
	public CustomisePagerAdapterUsers(Context context) {
		this.context = context;
		// Uses the ImageLoader singleton without calling init on it here.
		imageLoader = ImageLoader.getInstance();
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Sets a fallback drawable for an empty URI or a failed load, enables memory and disk
		// caching, and uses RGB_565, which takes two bytes per pixel. The extra object for the
		// downloader comes from the activity's util, so the context must be a MainHome_Activity.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.extraForDownloader(((MainHome_Activity)context).util.getUniversalImagLoaderHeaders((MainHome_Activity)context))
				.build();
	}
	
	@Override
	public int getCount() {
		// The count follows the shared static list on every call.
		return UtilClass.userImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	public View getItem(ViewGroup container, int position) {
		return container.getChildAt(position);
	}
	
	@Override
	public View instantiateItem(ViewGroup container, final int position) {

		View itemView = mLayoutInflater.inflate(R.layout.zoom_image_preview, null, false);
		final PH_PhotoGalleryTouchImageView sb_zoom_image = itemView.findViewById(R.id.iv_zoom_image);
		sb_zoom_image.setContentDescription("ImageDetails");
		sb_zoom_image.setIsFullScreen(true);
		final ProgressBar spinner = itemView.findViewById(R.id.loading);
		final LinearLayout ll_loading = itemView.findViewById(R.id.ll_loading);
		try{
			// position must be a valid index into UtilClass.userImages at the moment the page is
			// created.
			imageLoader.displayImage(UtilClass.userImages.get(position), sb_zoom_image, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The image is hidden while loading so that only the progress views show.
					spinner.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.VISIBLE);
					sb_zoom_image.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// The image is shown again on failure so that the fallback drawable from the
					// options is visible.
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					sb_zoom_image.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					sb_zoom_image.setVisibility(View.VISIBLE);
				}
			});
		}catch(Exception e){
			// If displayImage itself throws, the caches are cleared and the loaders hidden, and
			// the image keeps its current visibility.
			e.printStackTrace();
			imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
			spinner.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
		}
		container.addView(itemView, 0);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
