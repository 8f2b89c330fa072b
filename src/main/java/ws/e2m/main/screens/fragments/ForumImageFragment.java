/*
 * Shows one image full screen, loading the IMAGEPATH argument through Glide with a GlideUrl built
 * by the host activity's util, and a spinner until the bitmap arrives. When a path is given it
 * records an analytics event tagged with the SPEAKERNAME argument. While resumed it hides the
 * activity's banner, header and footer, disables the sliding menu's swipe and lets the screen
 * rotate. onPause restores all of these and locks portrait, so the two callbacks must stay paired.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

public class ForumImageFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    public static final int INDEX = 2;
    MainHome_Activity activity;
    RelativeLayout include_banner, include_header;
    ArrayList<PhotoG> thisPhotoGallery;
    int thisPosition = 0;
    LinearLayout ll_top, ll_bottom, ll_like, ll_comment, ll_like_comment;
    TextView topHeading;
    TextView tv_title, tv_like, tv_like_count, tv_comment, tv_comment_count;
    boolean isTopBottomVisible = true;
    private String imagepath;
    Activity m_activity;
    /**
     * Empty unless SPEAKERNAME is passed; used only as the analytics label.
     */
    private String speakerName = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the details screen, views are cleared before each load and images are scaled to
        // the exact target size; missing or failed URIs show noimage.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.noimage).showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        View mainView = inflater.inflate(R.layout.forum_image_pager, container, false);

        activity = (MainHome_Activity) m_activity;
        // Banner and header are views of the activity, not of this fragment; onResume and onPause
        // toggle them and expect both lookups to succeed.
        include_banner = m_activity.findViewById(R.id.include_banner);
        include_header = m_activity.findViewById(R.id.include_header);

        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("IMAGEPATH"))
                imagepath = b.getString("IMAGEPATH");
            if (b.containsKey("SPEAKERNAME"))
                speakerName = b.getString("SPEAKERNAME");
        }
        final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) mainView.findViewById(R.id.image);
        imageView.setContentDescription("ImageDetails");
        final ProgressBar spinner = (ProgressBar) mainView.findViewById(R.id.loading);
        // With a blank path nothing is loaded and no analytics event is sent; the spinner and
        // image keep the layout's initial visibility.
        if (!UtilClass.isNullOrBlank(imagepath)) {
            MyApplication.setGATracking(activity, "Speaker", speakerName, "View Speaker Image", null);

            GlideUrl cookieGlideUrl = ((MainHome_Activity) getContext()).util.getGlideUrl(((MainHome_Activity) getContext()), imagepath);
            // The spinner is shown and the image hidden until the bitmap arrives.
            spinner.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            Glide.with(getContext())
                    .load(cookieGlideUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(bitmap);
                            spinner.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });
        }
        branding(mainView);

        return mainView;
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void branding(View v) {}

    @Override
    public void onResume() {
        super.onResume();
        // Hides the surrounding chrome for a full-screen view and turns off the sliding menu's
        // touch mode so pan gestures on the image do not open it.
        include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.GONE);
        activity.include_footer.setVisibility(View.GONE);
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // Orientation is left to the device while the image is shown, so it can be viewed in
        // landscape.
        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner comes back only when UtilClass.isShowBanner is set; the header and footer
        // always come back.
        if (UtilClass.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else include_banner.setVisibility(View.GONE);

        include_header.setVisibility(View.VISIBLE);
        activity.include_footer.setVisibility(View.VISIBLE);
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Portrait is locked again for the rest of the app once the image screen pauses.
        m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    DisplayImageOptions options;
    ImageLoader imageLoader;
    CommentDialog_Fragment commentDialog_Fragment;
    LikeDialog_Fragment likeDialog_Fragment;

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Clears the framework's private child fragment manager field after detach; a missing
            // or inaccessible field turns into a RuntimeException.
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
