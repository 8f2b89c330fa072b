package ws.e2m.main.Image.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

/**
 * The picture being edited, shared by the picker, crop, filter and template screens (thePic,
 * picUri, cropUri), the request codes of the gallery pickers, and the bitmap operations they use.
 */
public class ImageTransform {
    public static final int SELECT_PHOTO = 200;
    public static final int SELECT_VIDEO = 300;
    /**
     * Static, so the shared bitmap lives as long as the process, until it is replaced.
     */
    public static Bitmap thePic;
    public static Uri picUri;
    public static Uri cropUri;

    /** A copy of bmp that the caller may keep after recycling bmp, no wider than the screen. */
    public static Bitmap createNewBitmap(Activity activity, Bitmap bmp) {
        int maxWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // A mutable copy even when no scaling is needed.
        if (bmp.getWidth() <= maxWidth)
            return bmp.copy(Bitmap.Config.ARGB_8888, true);
        // Keeps the aspect ratio: 3000x2000 on a 1080 px screen becomes 1080x720.
        return createNewBitmap(activity, bmp, maxWidth, Math.max(1, bmp.getHeight() * maxWidth / bmp.getWidth()));
    }

    /** A copy of bmp scaled to width x height. */
    public static Bitmap createNewBitmap(Activity activity, Bitmap bmp, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A null source rectangle means the whole bitmap; the filter flag smooths the scaling.
        new Canvas(result).drawBitmap(bmp, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** The picture with a template frame (overlay) stretched over it. */
    public static Bitmap meargeBitmap(Activity activity, Bitmap overlay, Bitmap bmp) {
        Bitmap result = bmp.copy(Bitmap.Config.ARGB_8888, true);
        // The overlay is stretched to the picture's size whatever its own proportions.
        new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Filter number 0 to 5: original, grey, sepia, negative, brighter, more contrast. */
    public static Bitmap imagefilter(Activity activity, Bitmap bmp, int filter) {
        if (bmp == null)
            return null;
        ColorMatrix cm = new ColorMatrix();
        // Any other number keeps the identity matrix, which gives a plain copy.
        switch (filter) {
            case 1:
                cm.setSaturation(0);
                break;
            case 2:
                cm.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                // After greying, green and blue are scaled down to tint the picture brown.
                tint.setScale(1f, 0.95f, 0.82f, 1f);
                cm.postConcat(tint);
                break;
            case 3:
                // Each colour becomes 255 minus itself; alpha is unchanged.
                cm.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4:
                // Adds 40 to each colour, capped at 255.
                cm.set(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0});
                break;
            case 5:
                // Stretches around mid-grey: v becomes 1.5v - 64, so 128 stays 128 and 200 becomes
                // 236.
                float c = 1.5f, t = (1 - c) * 128;
                cm.set(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
                break;
        }
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(result).drawBitmap(bmp, 0, 0, paint);
        return result;
    }
}
