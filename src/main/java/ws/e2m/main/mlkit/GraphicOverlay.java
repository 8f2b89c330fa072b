package ws.e2m.main.mlkit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A view laid over the camera picture that draws the graphics made for it (detection results). */
public class GraphicOverlay extends View {
    /**
     * Both adding and drawing lock this list, so a graphic can be created on another thread while
     * onDraw runs.
     */
    private final List<Graphic> graphics = new ArrayList<Graphic>();

    /** Something drawn on an overlay; creating one puts it on its overlay. */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
            synchronized (overlay.graphics) {
                overlay.graphics.add(this);
            }
        }

        public abstract void draw(Canvas canvas);

        public void postInvalidate() {
            // postInvalidate can be called from any thread; it redraws the whole overlay.
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (graphics) {
            // Drawn in creation order, so later graphics appear on top.
            for (Graphic graphic : graphics)
                graphic.draw(canvas);
        }
    }
}
