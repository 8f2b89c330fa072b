package ws.e2m.main.uielements;

import android.content.Context;
import android.util.AttributeSet;

/** Pinch-zoom image of the image pager pages. */
public class ZoomImageview extends TouchImageView {

    /**
     * Behaves exactly as TouchImageView; only the constructors are passed through.
     */
    public ZoomImageview(Context context) {
        super(context);
    }

    public ZoomImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
