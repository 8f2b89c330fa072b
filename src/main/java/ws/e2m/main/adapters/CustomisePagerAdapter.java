/*
 * Supplies ViewPager pages that each show one profile image, taken from a private copy of the list
 * set through addAll. instantiateItem inflates a page and either loads the image by URL through
 * Glide, using the activity's GlideUrl, or shows the item's bitmap directly. The page view is
 * added to the container and also serves as the key object that ViewPager passes back to
 * isViewFromObject and destroyItem. Because getItemPosition always returns POSITION_NONE, every
 * notifyDataSetChanged makes the pager discard and rebuild its pages.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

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

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Pager adapter that displays the profile images, one per page.
 *
 */
public class CustomisePagerAdapter extends PagerAdapter {

	private Context context;
	LayoutInflater mLayoutInflater;
	private GestureDetector gestureDetector;
	private DisplayImageOptions options;
	ImageLoader imageLoader;
	/**
	 * addAll clears this list and copies the elements in, so later changes to the caller's list
	 * only appear after the next addAll.
	 */
	private ArrayList<ProfileImage>myProfileImages = new ArrayList<>();
	private UtilClass util;
	
	public CustomisePagerAdapter(Activity context) {
		this.context = context;
		// The constructor requires a MainHome_Activity and throws ClassCastException for any other
		// Activity.
		util = ((MainHome_Activity)context).util;
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
		imageLoader.init(configuration);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}

	public void addAll(List<ProfileImage> mGalleryImages){
		this.myProfileImages.clear();
		this.myProfileImages.addAll(mGalleryImages);
		// The pager must be notified after every change to the count; combined with POSITION_NONE,
		// this call rebuilds all pages.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myProfileImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	public View getItem(ViewGroup container, int position) {
		// Returns the container's child at this index. The order follows insertion, and each new
		// page is added at index 0.
		return container.getChildAt(position);
	}
	
	@Override
	public View instantiateItem(ViewGroup container, final int position) {

		// Inflated without a parent because instantiateItem attaches the page to the container
		// itself.
		View itemView = mLayoutInflater.inflate(R.layout.image_preview, null, false);
		final ImageView iv_full_image = itemView.findViewById(R.id.iv_full_image);
		final ProgressBar spinner = itemView.findViewById(R.id.loading);
		final LinearLayout ll_loading = itemView.findViewById(R.id.ll_loading);
		final ProfileImage profile = myProfileImages.get(position);
		// The URL branch runs only when there is no bitmap. With neither a URL nor a bitmap, both
		// branches are skipped and the page keeps the layout's default visibility for the loader
		// and the image.
		if(!UtilClass.isNullOrBlank(profile.ImageUrl)&&profile.bitmap==null) {
			try{
				GlideUrl glideUrl = ((MainHome_Activity) context).util.getGlideUrl((MainHome_Activity) context, profile.ImageUrl);
				Glide.with(context).load(glideUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
						spinner.setVisibility(View.GONE);
						ll_loading.setVisibility(View.GONE);
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						spinner.setVisibility(View.GONE);
						ll_loading.setVisibility(View.GONE);
						// The image view is shown only once Glide has delivered the resource.
						iv_full_image.setVisibility(View.VISIBLE);
						return false;
					}
				}).into(iv_full_image);
			} catch(Exception e){
				e.printStackTrace();
				// When the request cannot even be built, the image loader caches are cleared and
				// the loaders hidden, and the image view stays as it is.
				imageLoader.clearDiskCache();
				imageLoader.clearMemoryCache();
				spinner.setVisibility(View.GONE);
				ll_loading.setVisibility(View.GONE);
			}
		} else if(profile.bitmap!=null) {
			spinner.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			iv_full_image.setImageBitmap(profile.bitmap);
			iv_full_image.setVisibility(View.VISIBLE);
		}
		// The page is inserted at index 0, so the container's child order differs from the page
		// order.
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
