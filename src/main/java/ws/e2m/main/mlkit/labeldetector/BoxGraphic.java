/*
 * Draws a fixed red "Detecting" caption on the overlay, placing it a quarter of the overlay's
 * width from the left and at half its height, with one Paint set up in the constructor.
 */
package ws.e2m.main.mlkit.labeldetector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import ws.e2m.main.mlkit.GraphicOverlay;

public class BoxGraphic extends GraphicOverlay.Graphic {

    private final Paint textPaint;
    private final GraphicOverlay overlay;
    public BoxGraphic(GraphicOverlay overlay) {
        super(overlay);

        this.overlay = overlay;
        textPaint = new Paint();
         textPaint.setColor(Color.RED);
        textPaint.setTextSize(70.0f);
         postInvalidate();
    }


    @Override
    public synchronized void draw(Canvas canvas) {
        // With a 1080x1920 overlay, the text starts at x=270 and its baseline sits at y=960.
        float x = overlay.getWidth()/4.0f;
        float y = overlay.getHeight()/2.0f;
        canvas.drawText("Detecting", x, y, textPaint);
    }
}
