package ws.e2m.main.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Barcode scanner view: shows the camera's frames under a viewfinder and decodes each frame with
 * zxing; the first code found goes to the ResultHandler and scanning stops until the camera is
 * started again. The camera is a device: its frames are handed in through onPreviewFrame (by the
 * host, or by a test or the start).
 */
public class ZXingScannerView extends FrameLayout {
    private final ImageView preview;
    private final Paint frame = new Paint();
    /**
     * One reader serves every frame; it is reset after each so no state carries over.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private ResultHandler resultHandler;
    private boolean running = false;

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    public ZXingScannerView(Context context) {
        super(context);
        preview = new ImageView(context);
        // Fills the view, cropping the frame's edges rather than letterboxing.
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4);
        // Clears the ViewGroup default of not drawing itself, so the viewfinder drawn in
        // dispatchDraw shows.
        setWillNotDraw(false);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER spends more time per frame for a better chance of finding a code; the hints
        // are set once for every decode.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        startBackCamera();
    }

    public void startBackCamera() {
        // Resets the scale so a mirror left by an earlier front-camera start is undone.
        preview.setScaleX(1f);
        running = true;
    }

    /** The front camera's preview is shown mirrored, as a selfie view is. */
    public void startFrontCamera() {
        preview.setScaleX(-1f);
        running = true;
    }

    public void stopCamera() {
        // Frames handed in after this are ignored until a start method runs.
        running = false;
    }

    /** Frames handed in are already focused: nothing to drive. */
    public void setAutoFocus(boolean autoFocus) {
    }

    /** One frame from the camera: shown, and decoded while the camera runs. True when a code was found. */
    public boolean onPreviewFrame(Bitmap frame) {
        // A stopped camera neither shows nor decodes the frame.
        if (!running)
            return false;
        // The parameter frame here shadows the viewfinder paint field of the same name.
        preview.setImageBitmap(frame);
        int w = frame.getWidth(), h = frame.getHeight();
        // One int per pixel: a 1920x1080 frame takes 2,073,600 ints, about 8 MB, on every call.
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        final Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        } catch (ReaderException e) {
            // No code in this frame: scanning stays on for the next one.
            return false;
        } finally {
            // Runs on both outcomes, before returning false or going on.
            reader.reset();
        }
        // Stopped before the result is posted, so later frames are ignored until a start method
        // runs again.
        running = false;
        if (resultHandler != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time, as the handler may have been cleared after the
                    // post.
                    if (resultHandler != null)
                        resultHandler.handleResult(result);
                }
            });
        // True only when a code was found and scanning has stopped.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A centred square two thirds of the shorter side: a 1080x1920 view gets side 720 at left
        // 180, top 600.
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, frame);
    }
}
