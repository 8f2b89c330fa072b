// Stand-in for HoloGraphLibrary (com.echo.holographlibrary.PieGraph): draws its slices as a
// ring, each sweeping its share of the total; the inner circle ratio (0-255) sizes the hole.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieGraph extends View {
    private final List<PieSlice> slices = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int innerCircleRatio;

    public PieGraph(Context context) {
        this(context, null);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeSlices() {
        slices.clear();
        invalidate();
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        invalidate();
    }

    public void setInnerCircleRatio(int ratio) {
        innerCircleRatio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieSlice s : slices) total += s.value;
        if (total <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        float inner = radius * innerCircleRatio / 255f;
        RectF outerBox = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        RectF innerBox = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
        float start = -90;
        for (PieSlice s : slices) {
            float sweep = 360 * s.value / total;
            Path path = new Path();
            path.arcTo(outerBox, start, sweep);
            path.arcTo(innerBox, start + sweep, -sweep);
            path.close();
            paint.setColor(s.color);
            canvas.drawPath(path, paint);
            start += sweep;
        }
    }
}
