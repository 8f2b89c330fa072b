/*
 * Shows user profile images full screen in a swipeable pager, opening at the "currentIndex"
 * argument. A row of dot indicators is built only when UtilClass.userImages holds more than one
 * image. While resumed, the fragment hides the activity's banner, header and footer and lets the
 * screen rotate; onPause shows them again and locks portrait. onCreate builds display options and
 * initialises the shared ImageLoader. A page listener moves the selected dot, and the transformer
 * resets zoom on pages as they move.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomisePagerAdapterUsers;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CustomViewPager;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

public class UsersProfileImageViewFragment extends Fragment {
    Activity m_activity;
    private UtilClass utils = UtilClass.getInstance();
    private CustomViewPager customViewPager;
    private CustomisePagerAdapterUsers previewPagerAdapter;
    private LinearLayout linearLayout;
    private int currentIndex = 0;
    static int orientation;

    DisplayImageOptions options;
    ImageLoader imageLoader;

    private RelativeLayout include_banner;
    private RelativeLayout include_header;
    public ProfileImage profileImage;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.noimage)
                .showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with a default configuration built from the
        // host activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        View v = inflater.inflate(R.layout.users_image_preview, container, false);
        linearLayout = (LinearLayout) v.findViewById(R.id.countlinear);

        // These are the activity's views, not this fragment's, so hiding them here affects the
        // whole screen until onPause shows them again.
        include_banner = (RelativeLayout) m_activity.findViewById(R.id.include_banner);
        include_banner.setVisibility(View.GONE);
        include_header = (RelativeLayout) m_activity.findViewById(R.id.include_header);
        include_header.setVisibility(View.GONE);

        customViewPager = (CustomViewPager) v.findViewById(R.id.view_pager);
        customViewPager.setPageMargin(5);
        // Arguments must be set; a bundle without "currentIndex" gives 0.
        currentIndex = getArguments().getInt("currentIndex");
        // With one image or none, no dots are created, and linearLayout stays empty.
        if (UtilClass.userImages.size() > 1)
            generateIndicators(UtilClass.userImages.size());
        previewPagerAdapter = new CustomisePagerAdapterUsers(m_activity);
        customViewPager.setAdapter(previewPagerAdapter);

        customViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The adapter is set first, so the pager can move to the start page.
        customViewPager.setCurrentItem(currentIndex, true);
        // Keeps one page on each side of the current one alive.
        customViewPager.setOffscreenPageLimit(1);
        previewPagerAdapter.notifyDataSetChanged();

        customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, not currentIndex. For example, opening at 2 and swiping to 3 clears
            // dots 2 and 0 and selects 3; swiping on to 4 clears 2 and 3 and selects 4. Clearing
            // the start dot each time makes sure it does not stay lit.
            int oldPosition = 0;

            @Override
            public void onPageSelected(int newPosition) {
                ((ImageView) linearLayout.getChildAt(currentIndex)).setBackgroundResource(R.drawable.non_selected);
                ((ImageView) linearLayout.getChildAt(oldPosition)).setBackgroundResource(R.drawable.non_selected);
                oldPosition = newPosition;
                ((ImageView) linearLayout.getChildAt(newPosition)).setBackgroundResource(R.drawable.selected);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        return v;
    }


    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Reset any zoom when a page moves
            PH_PhotoGalleryTouchImageView myImage = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.iv_zoom_image);
            // Each page that moves and is zoomed gets reset, so a page swiped back into view shows
            // the whole image.
            if (myImage.isZoomed()) {
                myImage.resetZoom();
            }
        }
    }

    /**
     * Adds one 15×15 pixel dot per image with 10 pixel start and end margins, then lights the dot
     * at currentIndex.
     */
    private void generateIndicators(int size) {

        ImageView[] indicators = new ImageView[size];
        LinearLayout.LayoutParams params = null;

        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(m_activity);
            indicators[i].setBackgroundResource(R.drawable.non_selected);
            params = new LinearLayout.LayoutParams(15, 15);
            params.setMarginStart(10);
            params.setMarginEnd(10);
            indicators[i].setLayoutParams(params);
            linearLayout.addView(indicators[i]);
        }
        ImageView iv_selected = ((ImageView) linearLayout.getChildAt(currentIndex));
        // getChildAt returns null when currentIndex is past the last dot, so no dot is lit in that
        // case.
        if (iv_selected != null)
            iv_selected.setBackgroundResource(R.drawable.selected);
    }

    @Override
    public void onResume() {
        super.onResume();
        include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.GONE);
        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
        // Lets the screen rotate while images are shown; onPause sets portrait again.
        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner returns only when UtilClass.isShowBanner is set, while the header and footer
        // always return.
        if (UtilClass.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.VISIBLE);
        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.VISIBLE);
        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drop the child fragment manager so it is not reused after detaching
        try {
            // Reads Fragment's private mChildFragmentManager by reflection, as the list fragment
            // does, and rethrows either failure as a RuntimeException.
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
