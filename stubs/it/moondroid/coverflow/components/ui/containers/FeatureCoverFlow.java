// Stand-in for moondroid's CoverFlow (it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow):
// a horizontal Gallery that centres one item and reports the centred position.
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class FeatureCoverFlow extends Gallery {
    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    private OnScrollPositionListener scrollListener;

    public FeatureCoverFlow(Context context) {
        this(context, null);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        scrollListener = listener;
        // The library's FeatureCoverFlow is an endless-loop container, not a Gallery; here the
        // position comes from Gallery item selection, and this replaces any OnItemSelectedListener
        // set before.
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (scrollListener != null) scrollListener.onScrolledToPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void scrollToPosition(int position) {
        setSelection(position, true);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrollListener != null) scrollListener.onScrolling();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
