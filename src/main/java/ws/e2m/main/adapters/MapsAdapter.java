/*
 * Lists floor maps for a maps fragment, with each row showing the map name in the branding font
 * colour and a circular image loaded from the map's file path. getView reuses a row's tagged
 * holder and binds the name. It then either starts an image load, whose callbacks swap a loading
 * panel and the image, or cancels any pending load and hides the image when there is no path. The
 * fragment must be attached to a MainHome_Activity, since both the constructor and getView cast
 * its activity to that type.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.Maps_Fragment;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.util.UtilClass;

public class MapsAdapter extends ArrayAdapter<DynamicFloorMap> {

	ArrayList<DynamicFloorMap> maps_list = new ArrayList<>();
	UtilClass util = UtilClass.getInstance();
	Maps_Fragment context;
	int layoutResourceId;
	MainHome_Activity mActivity;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public MapsAdapter(Maps_Fragment context, int layoutResourceId, ArrayList<DynamicFloorMap> maps_list) {
		super(context.getActivity(), layoutResourceId, maps_list);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mActivity = (MainHome_Activity) context.getActivity();

		this.maps_list = maps_list;
		// Empty or failed addresses fall back to no_img. Results are cached in memory and on disk,
		// decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so this configuration is shared with every other
		// caller of getInstance.
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) context.getActivity())));
	}

	@Override
	public int getCount() {
		if (maps_list != null)
			return maps_list.size();
		else
			return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MapHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the row layout's params; the
			// holder then caches every child view used on later binds.
			convertView = context.getActivity().getLayoutInflater().inflate(layoutResourceId, parent, false);
			holder = new MapHolder();

			holder.item_view = (LinearLayout) convertView.findViewById(R.id.item);

			holder.maps_item = (TextView) convertView.findViewById(R.id.tv_maps_value);
			holder.iv_mapimage = (CircleImageView) convertView.findViewById(R.id.iv_mapimage);
			holder.rl_mapImageContainer = (RelativeLayout) convertView.findViewById(R.id.rl_mapImageContainer);
			holder.spinner = (ProgressBar) convertView.findViewById(R.id.loading);
			holder.ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
			convertView.setTag(holder);
		} else {
			holder = (MapHolder) convertView.getTag();
		}

		DynamicFloorMap map = maps_list.get(position);
		// Records which map the row currently shows; it is updated on every bind because rows are
		// recycled.
		holder.tag = map;
		holder.maps_item.setText(map.FloorMapName);
		holder.maps_item.setTextColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getFont());
		// The container is shown on every bind, while the inner views are toggled by the load
		// state below.
		holder.rl_mapImageContainer.setVisibility(View.VISIBLE);
		if (!UtilClass.isNullOrBlank(map.ImageFilePath)) {
			final MapHolder capturedHolder = holder;
			imageLoader.displayImage(map.ImageFilePath, holder.iv_mapimage, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// During a load the spinner and its panel replace the image. On failure all
					// three stay hidden, so no image appears, and on completion only the image is
					// shown.
					capturedHolder.spinner.setVisibility(View.VISIBLE);
					capturedHolder.ll_loading.setVisibility(View.VISIBLE);
					capturedHolder.iv_mapimage.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					capturedHolder.spinner.setVisibility(View.GONE);
					capturedHolder.ll_loading.setVisibility(View.GONE);
					capturedHolder.iv_mapimage.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					capturedHolder.spinner.setVisibility(View.GONE);
					capturedHolder.ll_loading.setVisibility(View.GONE);
					capturedHolder.iv_mapimage.setVisibility(View.VISIBLE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Turns bytes read into a percentage; for example, 512 of 2048 gives 25.
					capturedHolder.spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
		} else {
			// Cancels any load a recycled row may still be running for an earlier map, so that
			// image cannot appear on this row later.
			imageLoader.cancelDisplayTask(holder.iv_mapimage);
			holder.spinner.setVisibility(View.GONE);
			holder.ll_loading.setVisibility(View.GONE);
			holder.iv_mapimage.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class MapHolder {
		LinearLayout item_view,ll_loading;
		ProgressBar spinner;
		TextView maps_item;
		CircleImageView iv_mapimage;
		RelativeLayout rl_mapImageContainer;
		DynamicFloorMap tag;
	}
}
