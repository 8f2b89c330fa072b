/*
 * Shows a grid of badges where each cell has a title, an icon loaded in the background by
 * Universal Image Loader, a lock overlay and a circular progress ring. The constructor builds
 * shared display options and sets up the process-wide ImageLoader from the host screen, which must
 * be a MainHome_Activity because both the constructor and getView cast the context to it. For each
 * cell, getView resets the reused views, then starts an image load whose listener callbacks switch
 * the spinner and image visibility. When the load fails or finishes, the callbacks decide whether
 * to show the lock. The progress ring is set from the badge's completed and total item counts.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.uielements.CircularProgressBar;
import ws.e2m.main.util.UtilClass;

public class GamificationAdapter extends BaseAdapter {

	ArrayList<BadgeUserSpecific> mBadge;
	Context mContext;
	UtilClass util = UtilClass.getInstance();

	public GamificationAdapter(ArrayList<BadgeUserSpecific> badge,
			Context context) {
		super();
		mBadge = badge;
		mContext = context;
		// Options shared by every cell: a blank drawable stands in for empty URLs and failed
		// loads, images are cached on disk and in memory, downsampled by powers of two and decoded
		// as RGB_565 to save memory, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();

		// The cast throws if the context is some other Activity, so the null check only skips
		// setup when no context is passed at all.
		MainHome_Activity lLandingAct = (MainHome_Activity) context;
		if (lLandingAct != null) {
			ImageLoaderConfiguration lConf = ImageLoaderConfiguration
					.createDefault(lLandingAct);
			// Sets up the shared singleton that displayImage in getView uses.
			imageLoader.init(lConf);
		}
	}

	@Override
	public int getCount() {
		// The badge list must be non-null, because its size is read without a check.
		return mBadge.size();
	}

	@Override
	public Object getItem(int position) {
		BadgeUserSpecific item = mBadge.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			// Text color is applied only here, at inflation, so recycled cells keep the branding
			// color without it being set again.
			convertView = inflater.inflate(R.layout.game_grid, null, false);

			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.grid_text);
			holder.grid_image = (ImageView) convertView
					.findViewById(R.id.grid_image);
			holder.grid_image_bk = (CircleImageView) convertView
					.findViewById(R.id.grid_image_bk);
			holder.grid_image_lock = (ImageView) convertView
					.findViewById(R.id.grid_image_lock);

			holder.circularProgressBar = (CircularProgressBar) convertView
					.findViewById(R.id.circularprogressbar);
			holder.spinner = (ProgressBar) convertView
					.findViewById(R.id.loading);
			holder.ll_loading = (LinearLayout) convertView
					.findViewById(R.id.ll_loading);

			// The branding value comes from the MainHome_Activity's util.currentevents and is used
			// directly as the text color int.
			holder.textView
					.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding
							.getFont());

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(mBadge.get(position).BadgeTitle);

		// Background and alpha are reset on every bind because a recycled cell may still carry the
		// 0.15 dimming from a locked badge.
		holder.grid_image_bk.setBackgroundResource(R.drawable.white_square);
		holder.grid_image.setAlpha((float) 1);

		if (!UtilClass.isNullOrBlank(mBadge.get(position).BadgeIconUrl)) {

			// A final copy of the holder lets the anonymous listeners below reach this cell's
			// views.
			final ViewHolder lHolder = holder;

			imageLoader.displayImage(mBadge.get(position).BadgeIconUrl,
					holder.grid_image, options,
					new SimpleImageLoadingListener() {

						// While loading, the loading layout and spinner replace the image, and the
						// later callbacks restore the image.
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							lHolder.spinner.setVisibility(View.VISIBLE);
							lHolder.ll_loading.setVisibility(View.VISIBLE);
							lHolder.grid_image.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							lHolder.spinner.setVisibility(View.GONE);
							lHolder.ll_loading.setVisibility(View.GONE);
							lHolder.grid_image.setVisibility(View.VISIBLE);

							// A negative result from the date comparison is treated as a badge not
							// yet activated, so it gets the lock and is dimmed to 15 percent
							// opacity.
							if (util
									.compareDateWithCurrentDate(mBadge
											.get(position).BadgeActivatedOn) < 0) {

								lHolder.grid_image_lock
										.setVisibility(View.VISIBLE);
								lHolder.grid_image.setAlpha((float) .15);

							} else {
								lHolder.grid_image_lock
										.setVisibility(View.GONE);
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap bitmap) {

							String badgeactivateDateString = mBadge
									.get(position).BadgeActivatedOn;

							if (util.compareDateWithCurrentDate(mBadge.get(
									position).BadgeActivatedOn) < 0) {

								// The icon is dimmed only when a bitmap was actually decoded, but
								// the lock is shown either way.
								if (bitmap != null) {
									lHolder.grid_image.setAlpha((float) .15);
								}
								lHolder.grid_image_lock
										.setVisibility(View.VISIBLE);

							} else {
								lHolder.grid_image_lock
										.setVisibility(View.GONE);
							}

							lHolder.spinner.setVisibility(View.GONE);
							lHolder.ll_loading.setVisibility(View.GONE);
							lHolder.grid_image.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// The download progress becomes a percent, for example 512 of 2048
							// bytes gives round(25.0) = 25.
							lHolder.spinner.setProgress(Math
									.round(100.0f * current / total));
						}
					});

			System.out.println("URL:" + mBadge.get(position).BadgeIconUrl);

		} else {
			// Cancelling any pending load for this recycled ImageView stops an image requested for
			// an earlier row from arriving here.
			imageLoader.cancelDisplayTask(holder.grid_image);
			holder.ll_loading.setVisibility(View.GONE);
			holder.grid_image.setVisibility(View.VISIBLE);
			holder.grid_image.setImageResource(R.drawable.blank);

			if (util.compareDateWithCurrentDate(mBadge.get(position).BadgeActivatedOn) < 0) {
				// A locked badge with no icon gets a blurred white square behind it, and resource
				// 0 clears the foreground image.
				holder.grid_image_bk.setImageBitmap(util.blur(
						mContext,
						BitmapFactory.decodeResource(mContext.getResources(),
								R.drawable.white_square)));
				holder.grid_image.setImageResource(0);
				holder.grid_image_lock.setVisibility(View.VISIBLE);
			} else {
				holder.grid_image_lock.setVisibility(View.GONE);
			}
		}

		// The zero check keeps the division from running with a total of zero, and such badges get
		// an empty ring.
		if (mBadge.get(position).badgeTotalItem != 0) {
			// Float division, then truncation: 1 of 3 items gives 0.333 * 100 = 33.3, stored as
			// 33.
			int percentage = (int) ((mBadge.get(position).badgeCompleteItem / ((float) mBadge
					.get(position).badgeTotalItem)) * 100);
			// The ring animates up from 0 on every bind, including when a recycled cell is bound
			// again, and the listener callbacks do nothing.
			holder.circularProgressBar.animateProgressTo(0, percentage,
					new CircularProgressBar.ProgressAnimationListener() {

						@Override
						public void onAnimationStart() {
						}

						@Override
						public void onAnimationProgress(int progress) {
						}

						@Override
						public void onAnimationFinish() {
						}
					});
		} else {
			holder.circularProgressBar.setProgress(0);
		}

		return convertView;
	}

	/**
	 * Caches the views of one grid cell, and is stored in the cell's tag.
	 */
	class ViewHolder {
		TextView textView;
		ImageView grid_image;
		CircleImageView grid_image_bk;
		ImageView grid_image_lock;
		CircularProgressBar circularProgressBar;
		ProgressBar spinner;
		LinearLayout ll_loading;
	}

	/**
	 * Built once in the constructor and passed to every displayImage call.
	 */
	DisplayImageOptions options;

	ImageLoader imageLoader;

}
