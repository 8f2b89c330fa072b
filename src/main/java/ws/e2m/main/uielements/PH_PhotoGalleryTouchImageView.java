package ws.e2m.main.uielements;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pinch-zoom photo of the galleries; tells a listener each time the image moves or zooms. Full
 * screen pages fit the whole photo inside the view, other pages fill the view with it.
 */
public class PH_PhotoGalleryTouchImageView extends TouchImageView {
    private OnTouchImageViewListener touchImageViewListener;

    public interface OnTouchImageViewListener {
        void onMove();
    }

    public PH_PhotoGalleryTouchImageView(Context context) {
        super(context);
    }

    public PH_PhotoGalleryTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsFullScreen(boolean isFullScreen) {
        fitInside = isFullScreen;
        fitImage();
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    @Override
    protected void onMatrixChanged() {
        if (touchImageViewListener != null)
            touchImageViewListener.onMove();
    }
}
