package ws.e2m.main.models;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView inside a scrolling page: measures itself tall enough to show every row, so it never scrolls itself. */
public class ExpandableHeightGridView extends GridView {

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, because the mode takes
        // the top two bits. AT_MOST with it lets every row be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        // Stores the full height in the layout params so the parent keeps it. This needs layout
        // params to be already set.
        getLayoutParams().height = getMeasuredHeight();
    }
}
