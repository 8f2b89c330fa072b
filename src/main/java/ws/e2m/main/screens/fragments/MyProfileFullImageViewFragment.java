/*
 * Shows the user's profile images full screen in a swipeable pager with a row of dot indicators,
 * and hides the host activity's banner, header and footer while it is on screen. onCreateView
 * keeps only the entries of UtilClass.myPrflImages that have a non-blank URL or a bitmap, builds
 * one dot per kept image, and opens at the activity's selectedPosition. A page listener moves the
 * lit dot as pages change, and a page transformer resets zoom on pages as they scroll. onPause
 * puts the activity chrome back and onResume hides it again. m_activity, set in onAttach, is cast
 * to MainHome_Activity throughout, so the fragment only works inside that activity.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.ZoomImagePagerAdapter;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CustomViewPager;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

public class MyProfileFullImageViewFragment extends Fragment {
    public static final int INDEX = 2;
    static final int MAX_SWIPE_TIME = 200;
    static final int MIN_DISTANCE = 150;
    static int orientation;
	Activity m_activity;
    ImageLoader imageLoader;
	public ProfileImage profileImage;
    private LinearLayout linearLayout;
    private RelativeLayout include_banner;
    private RelativeLayout include_header;
    private ZoomImagePagerAdapter zoomImagePagerAdapter;
    private CustomViewPager customViewPager;
    private float x1;
    private float x2;
    private UtilClass utils = UtilClass.getInstance();
    private GestureDetector mGestureDetector;
    DisplayImageOptions options;
    private long startClickTime;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Initialises the shared ImageLoader singleton with a default configuration built from the
        // host activity; this runs again on every onCreate.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources()
				.getConfiguration());
		View myProfileFullImageViewFragment = inflater.inflate(
				R.layout.users_image_preview, container, false);
        linearLayout = (LinearLayout) myProfileFullImageViewFragment.findViewById(R.id.countlinear);
        // Banner and header are found in the activity's layout, not this fragment's view, so
        // hiding them changes the host screen until onPause shows them again.
        include_banner=(RelativeLayout)m_activity.findViewById(R.id.include_banner);
        include_banner.setVisibility(View.GONE);
        include_header=(RelativeLayout)m_activity.findViewById(R.id.include_header);
        include_header.setVisibility(View.GONE);
        customViewPager = (CustomViewPager) myProfileFullImageViewFragment.findViewById(R.id.view_pager);
        customViewPager.setPageMargin(5);

        // Only images with something to display become pages: for three entries where the middle
        // one has a blank URL and a null bitmap, the pager and the dot row both get two items.
        List<ProfileImage> toPutProfileImages = new ArrayList<>();
        for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
            if(!UtilClass.isNullOrBlank(UtilClass.myPrflImages.get(i).ImageUrl) || UtilClass.myPrflImages.get(i).bitmap!=null){
                toPutProfileImages.add(UtilClass.myPrflImages.get(i));
            }
        }

        // Dots are built from the same filtered count as the pager, so a page position is also the
        // index of its dot in linearLayout.
        generateIndicators(toPutProfileImages.size());

        zoomImagePagerAdapter = new ZoomImagePagerAdapter(m_activity);
        zoomImagePagerAdapter.addAll(toPutProfileImages);
        customViewPager.setAdapter(zoomImagePagerAdapter);

        // Passing true makes the pager draw pages in reverse order; the transformer only resets
        // zoom and does not move the pages.
        customViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Seeks to the page chosen on the previous screen with a smooth scroll.
        customViewPager.setCurrentItem(((MainHome_Activity) m_activity).selectedPosition,true);
        zoomImagePagerAdapter.notifyDataSetChanged();

        customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at the opening page, the same dot lit by generateIndicators, so the first
            // swipe clears the dot that was lit.
            int oldPosition=((MainHome_Activity) m_activity).selectedPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the previously lit dot, remembers the new position, then lights the dot
                // at that position, so exactly one dot stays lit.
                ImageView oldChild=(ImageView)linearLayout.getChildAt(oldPosition);
                oldChild.setBackgroundResource(R.drawable.non_selected);
                oldPosition=position;
                ImageView child=(ImageView)linearLayout.getChildAt(position);
                child.setBackgroundResource(R.drawable.selected);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return myProfileFullImageViewFragment;
	}

    /**
     * Adds size dots of 15 by 15 pixels with 10-pixel start and end margins, all unlit, then
     * lights the dot at selectedPosition. The null check covers a position with no dot: with size
     * 0 nothing is added and nothing is lit.
     */
    private void generateIndicators(int size) {
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(m_activity);
            imageView.setBackgroundResource(R.drawable.non_selected);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.setMarginStart(10);
            layoutParams.setMarginEnd(10);
            imageView.setLayoutParams(layoutParams);
            linearLayout.addView(imageView);
        }
        // to set when loading the first time
        ImageView child = (ImageView) linearLayout.getChildAt(((MainHome_Activity) m_activity).selectedPosition);
        if (child != null) {
            child.setBackgroundResource(R.drawable.selected);
        }
    }
	
	/**
	 * Called for each visible page while scrolling; any zoomed image is reset so a page always
	 * comes back into view at normal scale.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            PH_PhotoGalleryTouchImageView imageview = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.iv_zoom_image);
            if (imageview.isZoomed())
                imageview.resetZoom();
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
        // Repeats the hiding from onCreateView because onPause makes the chrome visible again when
        // the user leaves and returns.
        include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.GONE);
        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
        customViewPager.setCurrentItem(((MainHome_Activity) m_activity).selectedPosition,true);
		// Tablets may rotate freely; other devices are held in portrait.
		if (((MainHome_Activity)m_activity).util.isTablet) {
            m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else
            m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The banner comes back only when UtilClass.isShowBanner is set; header and footer are
		// always shown again.
		if(UtilClass.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.VISIBLE);
        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.VISIBLE);
        if (((MainHome_Activity)m_activity).util.isTablet) {
            m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // Only non-tablet devices go back to portrait.
            m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
	}
	
	@Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets Fragment's private mChildFragmentManager field to null by reflection. If the
            // field is missing or cannot be written, the checked exception is rethrown unchecked,
            // so detaching crashes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
