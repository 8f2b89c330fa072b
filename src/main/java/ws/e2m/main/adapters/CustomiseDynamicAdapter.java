/*
 * Backs a grid of profile image slots built on BaseDynamicGridAdapter. getView reuses each cell's
 * ViewHolder, picks the cell background and wires the delete icon to the owning fragment.
 * ViewHolder.build then fills the image in one of three ways: from a remote URL through Glide,
 * from an in-memory bitmap, or with an add placeholder. The context must be a MainHome_Activity,
 * because both the constructor and build cast it to reach its util helper, which produces the
 * Glide URL.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.dynamicgrid.BaseDynamicGridAdapter;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.MyProfileImageViewFragment;
import ws.e2m.main.util.UtilClass;

public class CustomiseDynamicAdapter extends BaseDynamicGridAdapter {

	private MyProfileImageViewFragment fragment = null;
	Context context;
	/**
	 * Shared Universal Image Loader instance. In this class it is only initialised and has its
	 * caches cleared when a Glide load throws.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;

	public class ViewHolder {
		ImageView imgQueue;
		ImageView iv_delete;
		ProgressBar spinner;
		LinearLayout ll_loading;

		private ViewHolder(View view) {
			imgQueue = view.findViewById(R.id.imgQueue);
			imgQueue.setContentDescription("Profile image");
			iv_delete = view.findViewById(R.id.iv_delete);
			iv_delete.setContentDescription("Delete image");
			spinner = view.findViewById(R.id.loading);
			ll_loading = view.findViewById(R.id.ll_loading);
		}

		void build(ProfileImage singleImage) {
			// A recycled cell may still carry the white tint from the add placeholder, so the tint
			// is removed before any branch runs.
			imgQueue.clearColorFilter();
			// A URL is used only when no bitmap is present, so a bitmap held in memory takes
			// precedence over a stored URL.
			if(!UtilClass.isNullOrBlank(singleImage.ImageUrl) && singleImage.bitmap==null) {
				try{
					GlideUrl glideUrl = ((MainHome_Activity) getContext()).util.getGlideUrl((MainHome_Activity) getContext(), singleImage.ImageUrl);
					Glide.with(context).load(glideUrl).into(imgQueue);
					// The loading views are hidden as soon as the request is handed to Glide, not
					// when the image arrives.
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					iv_delete.setVisibility(View.VISIBLE);
				} catch(Exception e){
					// Any exception here, including a failed activity cast, leaves the delete
					// icon's visibility unchanged.
					e.printStackTrace();
					imageLoader.clearDiskCache();
					imageLoader.clearMemoryCache();
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
				}
			} else {
				if(singleImage.bitmap != null) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					imgQueue.setImageBitmap(singleImage.bitmap);
					iv_delete.setVisibility(View.VISIBLE);
				} else {
					// With neither a URL nor a bitmap, the slot is shown as empty, with no delete
					// icon.
					imgQueue.setImageResource(android.R.drawable.ic_input_add);
					imgQueue.setColorFilter(ContextCompat.getColor(context,R.color.white));
					imgQueue.setContentDescription("Add image");
					iv_delete.setVisibility(View.GONE);
				}
			}
		}
	}

	public CustomiseDynamicAdapter(final Context context, MyProfileImageViewFragment fragment, final List<ProfileImage> items, final int numColumns) {
		super(context, items, numColumns);
		// Throws ClassCastException unless the context passed in is a MainHome_Activity.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault((MainHome_Activity) context);
		imageLoader.init(configuration);
		this.context = context;
		this.fragment = fragment;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.save_sb_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the cell whose position equals its item's profileImageIndex and that holds a URL or
		// bitmap gets rounded_selector. For example, if profileImageIndex is 0 and the first slot
		// is empty, that slot still gets gv_item_rounded.
		if(getItem(position).profileImageIndex == position){
			if(!UtilClass.isNullOrBlank(getItem(position).ImageUrl) || getItem(position).bitmap != null){
				holder.imgQueue.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_selector));
			} else {
				holder.imgQueue.setBackground(ContextCompat.getDrawable(context, R.drawable.gv_item_rounded));
			}
		} else {
			holder.imgQueue.setBackground(ContextCompat.getDrawable(context, R.drawable.gv_item_rounded));
		}
		
		// A new listener is set on every bind so that a recycled cell reports its current
		// position. The click hides the icon at once and leaves the list change to
		// fragment.notifyData.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				holder.iv_delete.setVisibility(View.GONE);
				fragment.notifyData(true,position);
			}
		});
		holder.build(getItem(position));
		return convertView;
	}
}
