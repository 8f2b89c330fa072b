/*
 * Pages through a list of image paths in a ViewPager, loading each into an ImageView through
 * Universal Image Loader while a progress spinner shows download progress. Tapping a page builds a
 * full list of absolute URLs and opens a ViewPager_Fragment at the tapped index, added as a tablet
 * side fragment or started from the owning fragment on phones. A successful load is also reported
 * to analytics when a session name is set. The activity passed in must be a MainHome_Activity,
 * since the tap handler casts it.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.ViewPager_Fragment;
import ws.e2m.main.util.ListSerializableClass;
import ws.e2m.main.util.UtilClass;

public class ImagePagerAdapter extends PagerAdapter {
	Activity context;
	ArrayList<String> pagesImages;
	ImageLoader imageloader;
	DisplayImageOptions options;
	private LayoutInflater inflater;
	RelativeLayout imageLayout;
	/**
	 * Stays null when the first constructor is used; only the phone branch of callPagerDetail
	 * passes it on.
	 */
	Fragment fragment;

	public ImagePagerAdapter(Activity context, ArrayList<String> pagesImages,
			ImageLoader imageloader, DisplayImageOptions options) {
		this.context = context;
		this.pagesImages = pagesImages;
		this.imageloader = imageloader;
		this.options = options;
		inflater = LayoutInflater.from(context);
	}

	public ImagePagerAdapter(Fragment fragment, Activity context, ArrayList<String> pagesImages,
			ImageLoader imageloader, DisplayImageOptions options) {
		this.fragment = fragment;
		this.context = context;
		this.pagesImages = pagesImages;
		this.imageloader = imageloader;
		this.options = options;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the layout returned by instantiateItem, so removing it undoes that call.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pagesImages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		// The field is overwritten on each call and so only refers to the most recently created
		// page.
		imageLayout = (RelativeLayout) inflater.inflate(R.layout.session_pager_image, view, false);

		final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

		String imagePath = pagesImages.get(position);
		// The position is kept on the view so the click handler can read it back.
		imageView.setTag(position);

		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		// Blank paths skip loading; the page is still added and remains clickable.
		if(!UtilClass.isNullOrBlank(imagePath))
		{
			imageloader.displayImage(imagePath, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);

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
					// Reported with the loaded URI only when a session name is present.
					if (!UtilClass.isNullOrBlank(UtilClass.sessionName))
						MyApplication.setGATracking(context, "Banners",
								UtilClass.sessionName, "Zoom (" + imageUri
										+ ")", null);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Example: 512 of 2048 bytes gives round(25.0) = 25 percent.
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
		}


		// PagerAdapter requires the page to be in the container before instantiateItem returns it.
		view.addView(imageLayout, 0);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPagerDetail(pagesImages, (int) imageView.getTag());


			}
		});

		return imageLayout;
	}

	/**
	 * Converts every path to an absolute URL, bundles the list and the tapped index, and opens the
	 * detail pager. A null or empty list yields an empty list in the bundle.
	 */
	private void callPagerDetail(ArrayList<String> pagesImages,
								 int position) {
		ArrayList<String> fullImagesAddress = new ArrayList<String>();

		if (!(pagesImages == null || pagesImages.isEmpty())) {
			for (String s : pagesImages) {
				if (!(s.startsWith("http") || s.startsWith("https")))
					s = "https://cms.example/" + s;

				fullImagesAddress.add(s);

			}
		}
		ListSerializableClass listSerializable = new ListSerializableClass();
		listSerializable.setlistPicVal(fullImagesAddress);
		Bundle extra = new Bundle();
		extra.putSerializable("PAGERDETAILS", listSerializable);
		extra.putInt("POSITION", position);

		// On tablets the bundle is set on the fragment directly; on phones it is handed to
		// startFragment with a fresh fragment.
		if (((MainHome_Activity)context).util.isTablet) {
			ViewPager_Fragment frgetPager = new ViewPager_Fragment();
			frgetPager.setArguments(extra);
			((MainHome_Activity)context).util.startTabletListFragmentAdd((MainHome_Activity) context, frgetPager, "ViewPager_Fragment", false, null, null);
		}else
			((MainHome_Activity)context).util.startFragment(fragment, new ViewPager_Fragment(), "ViewPager_Fragment",
					extra);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
}
