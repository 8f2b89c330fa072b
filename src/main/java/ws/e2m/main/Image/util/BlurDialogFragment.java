/*
 * onStart adds one blurred overlay to the activity's decor view, and onDismiss removes it and
 * forgets it, so each showing takes a new snapshot and asks the abstract getters again. Capturing,
 * scaling and blurring all run in onStart on the UI thread; with debug on, the bitmap size and
 * time taken are logged. Nothing is added if the decor view has not been laid out yet.
 */
package ws.e2m.main.Image.util;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog shown over a blurred picture of the screen behind it: while the dialog is up, the
 * activity's window is drawn into a bitmap made smaller by getDownScaleFactor, blurred over
 * getBlurRadius pixels, optionally dimmed, and laid over the activity (below the action bar when
 * that is not to be blurred).
 */
public abstract class BlurDialogFragment extends DialogFragment {
    /**
     * Holds the overlay while the dialog is up and null otherwise; the null check in onStart stops
     * a restart from adding a second one.
     */
    private ImageView blurredView;

    protected abstract float getDownScaleFactor();

    protected abstract int getBlurRadius();

    protected abstract boolean isActionBarBlurred();

    protected abstract boolean isDimmingEnable();

    protected abstract boolean isDebugEnable();

    @Override
    public void onStart() {
        super.onStart();
        if (blurredView == null && getActivity() != null)
            addBlurredView((ViewGroup) getActivity().getWindow().getDecorView());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (blurredView != null && blurredView.getParent() != null)
            ((ViewGroup) blurredView.getParent()).removeView(blurredView);
        blurredView = null;
    }

    private void addBlurredView(ViewGroup decor) {
        if (decor.getWidth() == 0 || decor.getHeight() == 0)
            return;
        long start = System.currentTimeMillis();
        int top = 0;
        if (!isActionBarBlurred()) {
            TypedArray a = getActivity().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            // The part left unblurred is the theme's action bar height plus the status bar.
            top = a.getDimensionPixelSize(0, 0) + statusBarHeight();
            a.recycle();
        }
        // At least 1, so the bitmap is never larger than the window.
        float factor = Math.max(1f, getDownScaleFactor());
        // A 1080x1920 window with top 0 and factor 8 gives a 135x240 bitmap.
        int w = Math.max(1, (int) (decor.getWidth() / factor)), h = Math.max(1, (int) ((decor.getHeight() - top) / factor));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / factor, 1f / factor);
        // Applied after the scale, so this shift is in window pixels: the window row at top lands
        // on bitmap row 0.
        canvas.translate(0, -top);
        decor.draw(canvas);
        // Scaled down with the bitmap so the blur looks about the same size once stretched: radius
        // 16 at factor 8 becomes 2 bitmap pixels, and never less than 1.
        blur(bitmap, Math.max(1, (int) (getBlurRadius() / factor)));
        blurredView = new ImageView(getActivity());
        // FIT_XY stretches the small bitmap back over the full area.
        blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurredView.setImageBitmap(bitmap);
        if (isDimmingEnable())
            blurredView.setColorFilter(Color.argb(0x66, 0, 0, 0));
        // The height and top margin match the captured area, so the overlay lines up with what it
        // hides.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, decor.getHeight() - top);
        lp.topMargin = top;
        decor.addView(blurredView, lp);
        if (isDebugEnable())
            Log.d("BlurDialogFragment", "blurred " + w + "x" + h + " in " + (System.currentTimeMillis() - start) + " ms");
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the system has no such dimension.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** Box blur, once along the rows and once along the columns. */
    private static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = boxBlur(boxBlur(pixels, w, h, radius, 1, w), w, h, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Averages each pixel with its neighbours up to radius away along one direction (step). */
    private static int[] boxBlur(int[] in, int w, int h, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w, length = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut off at the edges and n counts only the pixels taken; with
                // radius 2, the first pixel averages 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // >>> keeps the alpha byte from being sign-extended; the other channels are
                    // masked.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
