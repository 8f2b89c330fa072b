/*
 * Draws the text of each image label in red at size 70, stacking the lines upward from the
 * overlay's vertical middle. The list is kept by reference, so any later change the caller makes
 * to it shows up in the next draw.
 */
package ws.e2m.main.mlkit.labeldetector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel;

import java.util.List;

import ws.e2m.main.mlkit.GraphicOverlay;

public class LabelGraphic extends GraphicOverlay.Graphic {

    private final Paint textPaint;
    private final GraphicOverlay overlay;
    private final List<FirebaseVisionImageLabel> labels;
    public LabelGraphic(GraphicOverlay overlay,List<FirebaseVisionImageLabel> labels) {
        super(overlay);

        this.overlay = overlay;
        this.labels = labels;
        textPaint = new Paint();
         textPaint.setColor(Color.RED);
        textPaint.setTextSize(70.0f);
         postInvalidate();
    }


    @Override
    public synchronized void draw(Canvas canvas) {
        float x = overlay.getWidth()/4.0f;
        float y = overlay.getHeight()/2.0f;
        for (FirebaseVisionImageLabel label:
             labels) {
            canvas.drawText(label.getText(), x, y, textPaint);
            // Each baseline moves 72 up, which leaves a 2-unit gap above text 70 high. On a
            // 1920-high overlay, three labels land at y=960, 888 and 816, with the first label
            // lowest.
            y -= 72.0f;
        }

    }
}
