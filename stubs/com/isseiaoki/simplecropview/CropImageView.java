// Stand-in for isseiaoki's SimpleCropView (com.isseiaoki.simplecropview.CropImageView): an
// ImageView that loads an image Uri, rotates it, and crops it (the centred square in SQUARE mode,
// else the whole image) into a Uri, drawing the crop frame over a dimmed surround while cropping
// is enabled.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    /**
     * Only FREE and SQUARE exist here; SimpleCropView also has fixed-ratio, circle and custom
     * modes.
     */
    public enum CropMode { FREE, SQUARE }

    /**
     * SimpleCropView also has SHOW_ON_TOUCH, which this stub lacks.
     */
    public enum ShowMode { SHOW_ALWAYS, NOT_SHOW }

    public enum RotateDegrees {
        /**
         * Only a quarter turn exists here; SimpleCropView also offers other angles.
         */
        ROTATE_90D(90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private boolean cropEnabled = true, showHandle = true, showGuide = true;
    private int overlayColor = 0xAA1C1C1C, frameColor = 0xFFFFFFFF, handleColor = 0xFFFFFFFF, guideColor = 0xBBFFFFFF;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void startLoad(final Uri uri, final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap result = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            if (callback != null) callback.onError();
                            return;
                        }
                        setImageBitmap(result);
                        if (callback != null) callback.onSuccess();
                    }
                });
            }
        }).start();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.setRotate(degrees.value);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap source = bitmap;
        if (source == null) {
            if (cropCallback != null) cropCallback.onError();
            return;
        }
        final Rect frame = cropRect(source.getWidth(), source.getHeight());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped = Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
                boolean saved = false;
                if (saveUri != null) {
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                        // The output here is always JPEG at quality 100, with no setter for format
                        // or quality as SimpleCropView has.
                        saved = cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception ignored) {
                    }
                }
                final boolean ok = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropCallback != null) cropCallback.onSuccess(cropped);
                        if (saveCallback == null) return;
                        if (ok) saveCallback.onSuccess(saveUri);
                        else saveCallback.onError();
                    }
                });
            }
        }).start();
    }

    private Rect cropRect(int w, int h) {
        // The frame is fixed: when cropping is disabled or the mode is FREE it is the whole image;
        // SQUARE gives the centred square, e.g. 400x300 gives (50,0)-(350,300). There is no touch
        // handling here, whereas SimpleCropView lets the user drag and resize the frame.
        if (!cropEnabled || cropMode != CropMode.SQUARE) return new Rect(0, 0, w, h);
        int side = Math.min(w, h);
        return new Rect((w - side) / 2, (h - side) / 2, (w - side) / 2 + side, (h - side) / 2 + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled || bitmap == null) return;
        Rect r = cropRect(bitmap.getWidth(), bitmap.getHeight());
        float[] pts = {r.left, r.top, r.right, r.bottom};
        getImageMatrix().mapPoints(pts);
        float l = pts[0] + getPaddingLeft(), t = pts[1] + getPaddingTop(), rt = pts[2] + getPaddingLeft(), b = pts[3] + getPaddingTop();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        canvas.drawRect(0, 0, getWidth(), t, paint);
        canvas.drawRect(0, b, getWidth(), getHeight(), paint);
        canvas.drawRect(0, t, l, b, paint);
        canvas.drawRect(rt, t, getWidth(), b, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        canvas.drawRect(l, t, rt, b, paint);
        if (showGuide) {
            paint.setColor(guideColor);
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(l + (rt - l) * i / 3, t, l + (rt - l) * i / 3, b, paint);
                canvas.drawLine(l, t + (b - t) * i / 3, rt, t + (b - t) * i / 3, paint);
            }
        }
        if (showHandle) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            for (float x : new float[]{l, rt}) for (float y : new float[]{t, b}) canvas.drawCircle(x, y, 12, paint);
        }
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        showHandle = mode == ShowMode.SHOW_ALWAYS;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        showGuide = mode == ShowMode.SHOW_ALWAYS;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }
}
