/*
 * Shows a list of image paths as a swipeable, zoomable full-screen gallery with a row of dot
 * indicators. onCreate builds the display options and initialises the shared image loader.
 * onCreateView reads the list and start position from the arguments and starts LoadviewPager. Its
 * onPostExecute creates the dots, the ImagePagerAdapter and the page-change listener on the main
 * thread. While the fragment is resumed, the activity's banner, header and footer are hidden and
 * the sliding menu's swipe is turned off; onPause restores them.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import java.util.List;

import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.ListSerializableClass;
import ws.e2m.main.util.UtilClass;

public class ViewPager_Fragment extends Fragment {

	public Context context;

	public ViewPager viewPager;
	public ImagePagerAdapter imagePagerAdapter;
	public LinearLayout linearLayout;
	public View rootView;
	ImageLoader imageLoader;

	/**
	 * Set from the "PAGERDETAILS" argument; LoadviewPager calls size() on it, so that argument is
	 * required.
	 */
	ArrayList<String> listPic;
	JSONObject jbjObj, optionObj;
	/**
	 * Start page from "POSITION", or 0 when absent; it must be below the list size, because the
	 * dot at this index is fetched and cast.
	 */
	int position;

	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Empty or failed URIs both show the blank drawable; images are cached in memory and on
		// disk, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				 .showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank)
				.cacheOnDisk(true) 
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The loader is a process-wide singleton, initialised here with default settings each time
		// a gallery fragment is created.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((MainHome_Activity) getActivity())
				.adjustFontScale(((MainHome_Activity) getActivity())
						.getResources().getConfiguration());
		rootView = inflater.inflate(R.layout.viewpager_fragment, container,
				false);

		LinearLayout vie = (LinearLayout) rootView
				.findViewById(R.id.vw_pager_frag);
		vie.setBackgroundColor(getResources().getColor(R.color.black));

		context = getActivity();

		linearLayout = (LinearLayout) rootView.findViewById(R.id.countlinear);

		Bundle bundle = getArguments();

		if (bundle != null) {

			if (bundle.containsKey("PAGERDETAILS")) {
				listPic = ((ListSerializableClass) bundle.getSerializable("PAGERDETAILS"))
						.getlistPicVal();
				Log.e(" listPic val ==== ", String.valueOf(listPic.toString()));
			}
			if (bundle.containsKey("POSITION")) {
				position = bundle.getInt("POSITION");
				Log.e("pos ==== ", String.valueOf(position));
			}

		}

		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

		// Asks the parents not to intercept touches, so enclosing views do not take the swipes. It
		// returns false so the ViewPager still handles the event itself.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
				Log.e("Touch", "Touch");
				return false;
			}
		});

		new LoadviewPager(position).execute(listPic);

		return rootView;

	}

	/**
	 * The background step only stores the passed list; all view work happens in onPostExecute on
	 * the main thread.
	 */
	class LoadviewPager extends AsyncTask<List<String>, Void, Void> {

		List<String> listM;
		int count, pos;

		LoadviewPager(int pos) {
			this.pos = pos;
		}

		@Override
		protected Void doInBackground(List<String>... uri) {

			listM = uri[0];

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Log.e("listM ==== ", listM.toString());
			// The dots must exist before the listener below runs, since onPageSelected indexes the
			// indicator children by page number.
			count = listM.size();
			generateIndicators(count, pos);

			imagePagerAdapter = new ImagePagerAdapter(listM);
			imagePagerAdapter.notifyDataSetChanged();

			// Setting the offscreen limit to the page count keeps every page instantiated instead
			// of recycling pages away from the current one.
			viewPager.setOffscreenPageLimit(imagePagerAdapter.getCount());
			viewPager.setAdapter(imagePagerAdapter);
			viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
			viewPager.setCurrentItem(pos);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				// Index of the currently highlighted dot, starting at the initial page, so the
				// first swipe clears the right dot.
				int oldPosition = pos;

				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {

				}

				// Clears the previous dot and highlights the new one; for example, swiping from
				// page 2 to 3 marks dot 2 non_selected and dot 3 selected.
				@Override
				public void onPageSelected(int position) {
					((ImageView) linearLayout.getChildAt(oldPosition))
							.setBackgroundResource(R.drawable.non_selected);
					oldPosition = position;

					((ImageView) linearLayout.getChildAt(position))
							.setBackgroundResource(R.drawable.selected);
				}
			});

		}
	}

	private void generateIndicators(int count, int position) {
		// Adds one dot per image, each 15 by 15 pixels with a 5-pixel right margin; with 4 images
		// the row holds 4 children indexed 0 to 3.
		for (int j = 0; j < count; j++) {
			ImageView grid = new ImageView(context);
			grid.setBackgroundResource(R.drawable.non_selected);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					15, 15);

			params.setMargins(0, 0, 5, 0);
			grid.setLayoutParams(params);
			linearLayout.addView(grid);
		}
		// Set current view
		((ImageView) linearLayout.getChildAt(position))
				.setBackgroundResource(R.drawable.selected);
	}

	public class ImagePagerAdapter extends PagerAdapter {

		List<String> all_poster_list;

		RelativeLayout imageLayout;
		private LayoutInflater inflater = LayoutInflater
				.from(getActivity());

		public ImagePagerAdapter(List<String> all_poster_list) {
			this.all_poster_list = all_poster_list;
		}

		@Override
		public int getCount() {
			// Page count follows the list given to the constructor.
			return all_poster_list.size();
		}

		@Override
		public float getPageWidth(int position) {
			return super.getPageWidth(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the view returned from instantiateItem.
			return view.equals(object);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);

		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager treat every existing page as changed on each
			// data-set notification and rebuild it.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Each call inflates a fresh page layout and keeps it in the imageLayout field, which
			// instantiateItem returns.
			imageLayout = (RelativeLayout) inflater.inflate(
					R.layout.ph_item_pager_image, container, false);
			final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) imageLayout
					.findViewById(R.id.image);
			String moviePath = all_poster_list.get(position);

			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			try {
				// Both branches make the same call; a null or blank path falls to the else branch,
				// where the options show the blank drawable for an empty URI.
				if (!UtilClass.isNullOrBlank(moviePath)) {
					imageLoader.displayImage(moviePath, imageView, options,
							new SimpleImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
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
										View view,
                            Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									imageView.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {

									// Converts loaded bytes to a percentage, for example 512 of
									// 2048 gives 25.
									spinner.setProgress(Math
											.round(100.0f * current / total));
								}
							});
				} else {
					imageLoader.displayImage(moviePath, imageView, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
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
										View view,
                            Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									imageView.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {

									spinner.setProgress(Math
											.round(100.0f * current / total));
								}
							});

				}
				// The page is inserted at child index 0 of the container; this runs only if
				// displayImage did not throw.
				container.addView(imageLayout, 0);

			} catch (Exception Ex) {
				Ex.printStackTrace();
			}

			/** Get the scale view of touched */
			imageView
					.setOnTouchImageViewListener(new PH_PhotoGalleryTouchImageView.OnTouchImageViewListener() {

						@Override
						public void onMove() {
							System.out.println("---------MOVE---------");
							imageView.getCurrentZoom();
						}
					});

			return imageLayout;

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	/**
	 * Runs for each page as pages scroll, so any zoomed page is reset to normal scale as soon as
	 * it moves.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) view
					.findViewById(R.id.image);
			if (imageView.isZoomed()) {
				imageView.resetZoom();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).include_banner.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		getActivity().findViewById(R.id.include_header).setVisibility(
				View.GONE);
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Restores the banner according to UtilClass.isShowBanner, shows the footer and header,
		// and re-enables the full-screen menu swipe.
		if (UtilClass.isShowBanner) {
			((MainHome_Activity) getActivity()).include_banner.setVisibility(View.VISIBLE);
		} else {
			((MainHome_Activity) getActivity()).include_banner.setVisibility(View.GONE);
		}
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.include_header).setVisibility(
				View.VISIBLE);
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Only non-tablet devices are locked back to portrait.
		if (!((MainHome_Activity) getActivity()).util.isTablet) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clears the child fragment manager through reflection so the
		// detached fragment does not keep a stale one.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// Missing or inaccessible fields turn into a RuntimeException during detach.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
