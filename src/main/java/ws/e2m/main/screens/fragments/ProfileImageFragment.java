/*
 * Shows one image full screen from a path passed in the IMAGEPATH argument, using Universal Image
 * Loader with a spinner that reports download progress. While the fragment is resumed it hides the
 * host activity's banner and footer and turns off the sliding menu's swipe; onPause restores them.
 * On detach it clears the base Fragment's private child fragment manager through reflection. The
 * click and branding handlers have empty bodies.
 */
package ws.e2m.main.screens.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

public class ProfileImageFragment extends Fragment implements OnClickListener,
		ChangeBrand {

	/**
	 * Stays null when the argument is absent, and then no load starts, which leaves the image view
	 * empty.
	 */
	private String imagepath;
	MainHome_Activity activity;
	ImageLoader imageLoader;
    TextView topHeading;
	ArrayList<PhotoG> thisPhotoGallery;
	LinearLayout ll_top, ll_bottom;
	int thisPosition = 0;
	public static final int INDEX = 2;
	DisplayImageOptions options;
	TextView tv_title, tv_like_count, tv_comment_count;
	TextView tv_like, tv_comment;
	LinearLayout ll_like, ll_comment, ll_like_comment;
	CommentDialog_Fragment commentDialog_Fragment;
	LikeDialog_Fragment likeDialog_Fragment;

	boolean isTopBottomVisible = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failed URIs show the no_speaker_attende drawable. Images are cached in memory
		// and on disk, scaled to the exact view size, rotated by their EXIF data, decoded as
		// RGB_565 (2 bytes per pixel instead of 4) and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a singleton, so this setup is shared with any other screen that calls
		// getInstance.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) getActivity())
				.adjustFontScale(((MainHome_Activity) getActivity())
						.getResources().getConfiguration());
		View v = inflater.inflate(R.layout.forum_image_pager, container, false);
		activity = (MainHome_Activity) getActivity();
		Bundle args = getArguments();
		// Missing arguments or a missing key leave imagepath null.
		if (args != null && args.containsKey("IMAGEPATH")) {
			imagepath = args.getString("IMAGEPATH");
		}
		final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) v
				.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) v.findViewById(R.id.loading);
		if (!UtilClass.isNullOrBlank(imagepath)) {
			imageLoader.displayImage(imagepath, imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The image view is hidden while loading so only the spinner shows.
							// Both failure and completion swap the two back; on failure the view
							// shows the fail drawable from options.
							spinner.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Progress is a whole percent: 512 of 2048 bytes gives round(25.0) =
							// 25.
							spinner.setProgress(Math.round(100.0f * current
									/ total));
						}
					});
		}

		// branding
		branding(v);
		return v;
	}

	@Override
	public void onResume() {

		super.onResume();
		// The banner and footer belong to the activity and stay hidden until onPause.
		activity.include_banner.setVisibility(View.GONE);
		activity.include_footer.setVisibility(View.GONE);
		// sliding menu touch mode: none
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		activity.include_banner.setVisibility(View.VISIBLE);
		// The final banner state follows UtilClass.isShowBanner and replaces the VISIBLE set just
		// above; the footer is always shown again.
		if (UtilClass.isShowBanner) {
			activity.include_banner.setVisibility(View.VISIBLE);
		} else {
			activity.include_banner.setVisibility(View.GONE);
		}
		activity.include_footer.setVisibility(View.VISIBLE);
		// sliding menu touch mode: fullscreen
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager field to null after
			// detaching. If the field cannot be found or written, the checked exception is
			// rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (final NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public void branding(View view) {

	}

}
