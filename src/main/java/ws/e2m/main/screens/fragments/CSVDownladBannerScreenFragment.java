/*
 * Shows a full-screen splash image and, after 5000 ms, opens CSVDownloadScreenFragment. The image
 * is loaded with Glide from UtilClass.defaultCSVImagePath through a GlideUrl built by the host's
 * util, or the bundled splash drawable is used when that path is blank. While the screen is
 * resumed it hides the activity's banner, header and footer, disables the sliding menu and frees
 * the orientation; onPause restores them and locks portrait. isDetailClick alternates the timed
 * jump: when the timer fires it sets the flag, so the next view creation, after coming back from
 * the next screen, clears the flag instead of starting another timer.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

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
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class CSVDownladBannerScreenFragment extends Fragment implements View.OnClickListener{
    /**
     * m_activity and activity both refer to the host. activity is assigned by a cast that throws
     * ClassCastException if the host is not MainHome_Activity.
     */
    Activity m_activity;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    RelativeLayout include_header,include_banner;
    ImageView iv_splash;

    MainHome_Activity activity;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            m_activity = (Activity) activity;
            this.activity = ((MainHome_Activity) m_activity);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Universal Image Loader options: the noimage drawable for an empty or failed URI, disk
        // cache on, memory cache off, exact scaling, RGB_565 bitmaps and a 300 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.noimage)
                .showImageOnFail(R.drawable.noimage)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The shared ImageLoader singleton is initialised with a default configuration built from
        // the host.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        View view = inflater.inflate(R.layout.splash, container, false);

        include_banner = (RelativeLayout)m_activity.findViewById(R.id.include_banner);
        include_header = (RelativeLayout)m_activity.findViewById(R.id.include_header);

        iv_splash = (ImageView) view.findViewById(R.id.iv_splash);
        // Both Universal Image Loader caches are emptied each time the view is built.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
        final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);

        if (!UtilClass.isNullOrBlank(UtilClass.defaultCSVImagePath)) {
            GlideUrl url = ((MainHome_Activity) m_activity).util.getGlideUrl(((MainHome_Activity) m_activity),UtilClass.defaultCSVImagePath);
            Glide
                    .with(m_activity)
                    .load(url)
                    .listener(new RequestListener<GlideUrl , GlideDrawable>() {
                        // Either outcome hides the spinner and shows the image view. Returning
                        // false lets Glide carry on with its default handling of the target.
                        @Override
                        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            iv_splash.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            iv_splash.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(iv_splash);
        } else {
            iv_splash.setBackground(getActivity().getDrawable(R.drawable.splash));
        }
        // isDetailClick is false on first creation, so the timer starts; it is true after the
        // timer has fired once.
        if(!isDetailClick) {
            // The delayed runnable is cancelled in onDestroyView, so it does not run if the
            // fragment leaves within the 5000 ms delay.
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDetailClick = true;
                    CSVDownloadScreenFragment mCSVDownloadScreenFragment = new CSVDownloadScreenFragment();
                    // Tablets add the next fragment through the tablet list path, while phones use
                    // startFragment with an empty bundle.
                    if (((MainHome_Activity) m_activity).util.isTablet) {
                        ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mCSVDownloadScreenFragment,"mCSVDownloadScreenFragment",false, null,null);
                    } else {
                        Bundle bundle = new Bundle();
                        activity.util.startFragment(CSVDownladBannerScreenFragment.this, mCSVDownloadScreenFragment,"mCSVDownloadScreenFragment", bundle);
                    }
                }
            }, SPLASH_DISPLAY_LENGHT);
        } else {
            isDetailClick = false;
        }
        return view;
    }

    /**
     * The delay in milliseconds used by the splash timer. These fields are initialised at
     * construction, before onCreateView reads them.
     */
    int SPLASH_DISPLAY_LENGHT = 5000;
    boolean isDetailClick = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the splash runnable runs there.
     */
    final Handler splashHandler = new Handler();
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending runnable and message on this handler, including the
        // splash timer.
        splashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // include_banner and include_header were found in onCreateView, which runs before
        // onResume.
        include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.GONE);
        this.activity.include_footer.setVisibility(View.GONE);
        // sliding menu touch mode: none
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner comes back only when UtilClass.isShowBanner is set, but the header and footer
        // always return.
        if(UtilClass.isShowBanner){
            include_banner.setVisibility(View.VISIBLE);
        } else {
            include_banner.setVisibility(View.GONE);
        }
        include_header.setVisibility(View.VISIBLE);
        this.activity.include_footer.setVisibility(View.VISIBLE);
        // sliding menu touch mode: fullscreen
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Same reflective reset of Fragment's child fragment manager as in the other screens;
            // a missing field becomes a RuntimeException.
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
