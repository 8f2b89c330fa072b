package ws.e2m.main.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Overlay of the image editors: dims everything outside a centred square crop frame and outlines it. */
public class CropFrameOverlay extends View {
    private final Paint dim = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropFrameOverlay(Context context) {
        this(context, null);
    }

    public CropFrameOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), side = Math.min(w, h);
        int left = (w - side) / 2, top = (h - side) / 2;
        canvas.drawRect(0, 0, w, top, dim);
        canvas.drawRect(0, top + side, w, h, dim);
        canvas.drawRect(0, top, left, top + side, dim);
        canvas.drawRect(left + side, top, w, top + side, dim);
        canvas.drawRect(left, top, left + side, top + side, frame);
    }
}
