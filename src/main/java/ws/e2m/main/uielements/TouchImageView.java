package ws.e2m.main.uielements;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view and lets the user pinch or double-tap to zoom (1x to
 * maxZoom) and drag the zoomed image, never past its edges.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Maps the drawable to the view. It is only changed by fitImage (base placement) and by
     * postScale/postTranslate followed by applyMatrix.
     */
    protected Matrix matrix;
    /**
     * 1 means the fitted placement, so this is zoom relative to the fit, not to the image's
     * pixels.
     */
    protected float currentZoom = 1f;
    protected float maxZoom = 5f;
    protected boolean fitInside = true;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        // Only with ScaleType.MATRIX does setImageMatrix take effect; the other scale types
        // replace it.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between the fitted view and 2.5x around the tapped point.
                if (isZoomed())
                    resetZoom();
                else
                    zoomBy(2.5f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap(e.getX(), e.getY());
                // Goes through performClick so click listeners and accessibility see the tap.
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x a drag does not pan, and the event is left for a parent that stops
                // intercepting only once zoomed. dx and dy are scroll distances, so the image
                // moves by their negatives.
                if (isZoomed()) {
                    matrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
        // Does nothing until the view has a size; onSizeChanged fits the image then.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Base placement: the image centred, fitted inside the view (or filling it when !fitInside). */
    protected void fitImage() {
        Drawable d = getDrawable();
        // matrix is null when the superclass constructor sets a drawable from XML before this
        // constructor has assigned it. Without a size or a drawable there is nothing to fit.
        if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0)
            return;
        // Example: a 1000x500 image in a 400x400 view gives sx 0.4 and sy 0.8. Fit-inside takes
        // 0.4 (400x200), then moves it down 100 to centre it.
        float sx = getWidth() / (float) d.getIntrinsicWidth(), sy = getHeight() / (float) d.getIntrinsicHeight();
        float s = fitInside ? Math.min(sx, sy) : Math.max(sx, sy);
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - s * d.getIntrinsicWidth()) / 2f, (getHeight() - s * d.getIntrinsicHeight()) / 2f);
        // Every fit is zoom 1 by definition, so isZoomed reads false afterwards.
        currentZoom = 1f;
        setImageMatrix(matrix);
    }

    protected void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the running zoom to 1..maxZoom and shrinks the step to what is left. At zoom 4
        // with maxZoom 5, a factor of 2 becomes 1.25.
        float zoom = Math.max(1f, Math.min(maxZoom, currentZoom * factor));
        factor = zoom / currentZoom;
        currentZoom = zoom;
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the image over the view: centred along an axis where it is smaller, edge-bound where larger. */
    protected void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
            // Example: an 800-wide image in a 400-wide view with its left edge at 50 moves by -50
            // so it meets the edge. A 200-wide image at left 0 moves by 100 to be centred.
            float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2f - r.left
                    : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
            float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2f - r.top
                    : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
        onMatrixChanged();
    }

    protected void onMatrixChanged() {
    }

    protected void onSingleTap(float x, float y) {
    }

    public boolean isZoomed() {
        // An exact comparison. fitImage sets 1f and the clamp in zoomBy lands on exactly 1f when
        // fully zoomed out.
        return currentZoom != 1f;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public void resetZoom() {
        fitImage();
        // fitImage does not call onMatrixChanged itself, so subclasses are told here.
        onMatrixChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; the scale detector first, so a pinch updates the zoom
        // before scroll handling checks isZoomed.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        // Claims every event, otherwise the detectors would not receive the rest of the gesture.
        return true;
    }
}
