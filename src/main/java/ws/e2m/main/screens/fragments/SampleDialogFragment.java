/*
 * Shows a badge's details in a dialog over a blurred background: its title, an HTML description
 * toggled by the info icon, a completed/total count with an animated circular progress, and its
 * icon loaded through Universal Image Loader. A static factory stores the blur settings in the
 * arguments bundle, and onAttach reads them back for the BlurDialogFragment hooks. The same
 * factory stores the badge, the calling fragment, the image loader and the display options in
 * static fields that onCreateDialog reads. Because those fields are static, the values from the
 * most recent factory call apply to whichever dialog builds its view next. Proceed dismisses the
 * dialog and, when a gamification fragment was recorded, passes it the badge.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ws.e2m.main.Image.util.BlurDialogFragment;
import ws.e2m.main.R;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircularProgressBar;
import ws.e2m.main.util.HtmlTextView;
import ws.e2m.main.util.UtilClass;

@TargetApi(11)
public class SampleDialogFragment extends BlurDialogFragment {

    /**
     * Bundle keys for the four blur settings; the factories write them and onAttach reads them.
     */
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    /**
     * These fields are static, so every instance shares them and each factory call overwrites
     * them. onCreateDialog and the proceed click read whatever was set last.
     */
    static Gamification_Fragment mGamification_Fragment;
    static GameLocationFragment mGameLocation;
    static BadgeUserSpecific mBadge;
    /**
     * The loader and display options are also static and are rebuilt on each factory call.
     */
    static ImageLoader imageLoader;

    static DisplayImageOptions options;
    /**
     * Filled in onAttach from the arguments and returned by the blur hooks at the end of the
     * class.
     */
    private int mRadius;
    private float mDownScaleFactor;
    private boolean mDimming;
    private boolean mDebug;

    /**
     * Builds a dialog for a badge opened from a Gamification_Fragment. The blur settings go into
     * the arguments bundle, and the caller and badge go into the static fields. mGameLocation is
     * left as it was.
     */
    public static SampleDialogFragment newInstance(int radius, float downScaleFactor,
            boolean dimming, boolean debug, Gamification_Fragment qmainFragment, BadgeUserSpecific badge) {

        final SampleDialogFragment blurDialogFragment = new SampleDialogFragment();

        final Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        bundle.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        bundle.putBoolean(BUNDLE_KEY_DIMMING, dimming);
        bundle.putBoolean(BUNDLE_KEY_DEBUG, debug);
        blurDialogFragment.setArguments(bundle);
        mGamification_Fragment = qmainFragment;
        mBadge = badge;
        // Empty or failing URIs show the blank drawable, and images are cached on disk and in
        // memory. Decoding downsamples by powers of two and uses RGB_565, which takes 2 bytes per
        // pixel instead of ARGB_8888's 4. EXIF orientation is honoured, and images fade in over
        // 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank)
                .showImageOnFail(R.drawable.blank).cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // The shared ImageLoader is initialised with the caller's activity, so qmainFragment must
        // be attached: getActivity() supplies the context and is cast to MainHome_Activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) mGamification_Fragment
                .getActivity()));
        return blurDialogFragment;
    }

    /**
     * Same as newInstance, but it records a GameLocationFragment instead. mGamification_Fragment
     * is cleared, so proceed hands the badge to no gamification fragment.
     */
    public static SampleDialogFragment newInstanceGameLocation(int radius, float downScaleFactor,
            boolean dimming, boolean debug, GameLocationFragment qmainFragment, BadgeUserSpecific badge) {

        final SampleDialogFragment blurDialogFragment = new SampleDialogFragment();

        final Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        bundle.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        bundle.putBoolean(BUNDLE_KEY_DIMMING, dimming);
        bundle.putBoolean(BUNDLE_KEY_DEBUG, debug);
        blurDialogFragment.setArguments(bundle);
        mGameLocation = qmainFragment;
        mGamification_Fragment = null;
        mBadge = badge;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank)
                .showImageOnFail(R.drawable.blank).cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // The game-location fragment must be attached here too, since its activity supplies the
        // loader's context.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) mGameLocation
                .getActivity()));
        return blurDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Arguments come only from a factory; a fragment constructed any other way has no bundle,
        // and getArguments() returns null here.
        final Bundle args = getArguments();
        mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);
        mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug= args.getBoolean(BUNDLE_KEY_DEBUG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    /**
     * Builds a plain untitled Dialog from gamification_dialog and fills it from mBadge; each badge
     * field is skipped when the badge or that value is null.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gamification_dialog);
        TextView grid_text = (TextView) dialog.findViewById(R.id.grid_text);
        final TextView grid_score = (TextView) dialog.findViewById(R.id.grid_score);
        TextView htoplay_tv = (TextView) dialog.findViewById(R.id.h_to_play_tv);
        TextView proceed_tv = (TextView) dialog.findViewById(R.id.proceed_tv);

        final HtmlTextView description = (HtmlTextView) dialog.findViewById(R.id.description);

        if (mBadge != null && mBadge.BadgeDescription != null) {
            description.setHtmlFromString(mBadge.BadgeDescription,
                    false);
        }
        if (mBadge != null && mBadge.BadgeTitle != null)
            grid_text.setText(mBadge.BadgeTitle);
        htoplay_tv.setText("How to play");
        proceed_tv.setText("Proceed");
        // The score reads "complete/total", e.g. 3 of 5 items gives "3/5".
        if (mBadge != null)
            grid_score.setText(mBadge.badgeCompleteItem + "/" + mBadge.badgeTotalItem);

        final ImageView qrImg = (ImageView) dialog.findViewById(R.id.grid_image);

        final ImageView info = (ImageView) dialog.findViewById(R.id.h_to_play_iv);
        info.setContentDescription("How to play");
        final ImageView proceed = (ImageView) dialog.findViewById(R.id.proceed_iv);
        proceed.setContentDescription("Proceed");
        final ImageView grid_image_bk = (ImageView) dialog.findViewById(R.id.grid_image_bk);
        final RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.rl_grid_cancel);
        ImageView grid_cancel = (ImageView) dialog.findViewById(R.id.grid_cancel);
        grid_cancel.setContentDescription("Cancel");
        final ProgressBar spinner;
        
        spinner = (ProgressBar)dialog.findViewById(R.id.loading);
        
        final LinearLayout ll_loading=(LinearLayout) dialog.findViewById(R.id.ll_loading);
        // The info icon toggles the description between visible and gone.
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (description.getVisibility() == View.VISIBLE) {
                    description.setVisibility(View.GONE);
                } else
                    description.setVisibility(View.VISIBLE);
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The badge goes back only when a Gamification_Fragment was recorded; otherwise
                // Proceed just dismisses.
                if (mBadge != null && mGamification_Fragment != null)
                    mGamification_Fragment.proceed(mBadge);
            }
        });

        // The cancel area only dismisses, with no callback.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        info.setImageResource(R.drawable.game_info);
        proceed.setImageResource(R.drawable.game_proceed);
        grid_image_bk.setImageResource(R.drawable.white_square);
        final CircularProgressBar circularProgressBar = (CircularProgressBar) dialog
                .findViewById(R.id.circularprogressbar);
        // The percentage is truncated: 2 of 3 gives 0.6667 × 100 = 66.67, and the cast makes it
        // 66, animated from 0. A zero total is skipped, because dividing floats by zero yields
        // infinity or NaN rather than a percentage, so the bar is set to 0 instead.
        if (mBadge != null && mBadge.badgeTotalItem != 0) {
            int prog;
            prog = (int) (((float) mBadge.badgeCompleteItem / (float)mBadge.badgeTotalItem) * 100);
            // The animation listener callbacks do nothing.
            circularProgressBar.animateProgressTo(0, prog, new CircularProgressBar.ProgressAnimationListener() {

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
            circularProgressBar.setProgress(0);
        }

        // While the icon loads, the spinner and loading row are shown and the image is hidden. On
        // failure or completion they are hidden and the image is shown again, and on failure the
        // options supply the blank drawable.
        if (mBadge != null && !UtilClass.isNullOrBlank(mBadge.BadgeIconUrl)) {
            imageLoader.displayImage(mBadge.BadgeIconUrl, qrImg,
                    options, new SimpleImageLoadingListener() {
                        
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            qrImg.setVisibility(View.GONE);
                        }
                    
                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
                           
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            qrImg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {
                           
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            qrImg.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String imageUri,
                                View view, int current, int total) {
                            // Download progress as a rounded percentage, e.g. 512 of 2048 bytes
                            // gives 25.
                            spinner.setProgress(Math.round(100.0f * current / total));
                        }
                    });
            System.out.println("URL:" + mBadge.BadgeIconUrl);
        } else {
            // With no badge or a blank URL, the blank drawable is shown directly.
            qrImg.setVisibility(View.VISIBLE);
            qrImg.setImageResource(R.drawable.blank);
        }
        // The window copies its current attributes and then takes full width with wrap-content
        // height over a translucent background. Touches outside it do not close it.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.transparent_black)));
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected boolean isDebugEnable() {
        return mDebug;
    }

    @Override
    protected boolean isDimmingEnable() {
        return mDimming;
    }

    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return mRadius;
    }

}
