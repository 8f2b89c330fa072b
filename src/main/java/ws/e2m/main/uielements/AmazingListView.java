/*
 * Extends ListView with a pinned section header drawn over the top of the list. The list keeps its
 * own scroll listener, which passes scroll events to the AmazingAdapter and then to any listener
 * the caller set. Measuring and layout size the header and place it at the top.
 * configureHeaderView asks the adapter which state applies to the first visible row and then
 * moves, fades or hides the header. dispatchDraw paints the header after the rows.
 */
package ws.e2m.main.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import ws.e2m.main.adapters.AmazingAdapter;

/**
 * ListView whose current section's header stays pinned at its top; the header of the next section
 * pushes it up and out as it arrives. The adapter (an AmazingAdapter) fills the pinned header.
 */
public class AmazingListView extends ListView {
    /**
     * Not a child of the list: it is measured, laid out and drawn by hand here.
     */
    private View mHeaderView;
    /**
     * Set by configureHeaderView and read by dispatchDraw to decide whether to paint the header.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth, mHeaderViewHeight;
    /**
     * Null unless the given adapter is an AmazingAdapter.
     */
    private AmazingAdapter adapter;
    private ListAdapter givenAdapter;
    /**
     * The caller's listener, called after the adapter on each scroll event.
     */
    private OnScrollListener outerScrollListener;

    public AmazingListView(Context context) {
        super(context);
        init();
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Installed through super so that the overridden setOnScrollListener cannot replace it;
        // the adapter sees each event before the caller's listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (adapter != null)
                    adapter.onScrollStateChanged(view, scrollState);
                if (outerScrollListener != null)
                    outerScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (adapter != null)
                    adapter.onScroll(view, first, visible, total);
                if (outerScrollListener != null)
                    outerScrollListener.onScroll(view, first, visible, total);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null)
            setFadingEdgeLength(0);
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter is still shown, but configureHeaderView then returns at once and no
        // header appears.
        this.adapter = adapter instanceof AmazingAdapter ? (AmazingAdapter) adapter : null;
        givenAdapter = adapter;
        super.setAdapter(adapter);
    }

    /** The adapter it was given, not the header wrapper a list with headers keeps. */
    @Override
    public ListAdapter getAdapter() {
        return givenAdapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own specs, so it can be as wide as the list.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Layout first puts the header at the top, then lets the first visible row decide its
            // final state.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Shows, hides or pushes up the pinned header for the first visible row. */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || adapter == null)
            return;
        switch (adapter.getPinnedHeaderState(position)) {
            case AmazingAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case AmazingAdapter.PINNED_HEADER_VISIBLE:
                adapter.configurePinnedHeader(mHeaderView, position, 255);
                // Laid out again only when it has moved, so a call that changes nothing costs no
                // layout.
                if (mHeaderView.getTop() != 0)
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                mHeaderViewVisible = true;
                break;
            case AmazingAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int y = 0, alpha = 255;
                // Pushing up starts once the first row's bottom rises above the header's height:
                // with a 40 px header and the row ending at 30, y is -10 and alpha is 255 * 30 /
                // 40 = 191.
                if (firstView != null && firstView.getBottom() < mHeaderViewHeight) {
                    y = firstView.getBottom() - mHeaderViewHeight;
                    // Math.max keeps a header of zero height from dividing by zero.
                    alpha = 255 * (mHeaderViewHeight + y) / Math.max(1, mHeaderViewHeight);
                }
                adapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y)
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                mHeaderViewVisible = true;
                break;
        }
        // Redraws so that dispatchDraw paints the header in its new state.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so that it covers them.
        if (mHeaderViewVisible)
            drawChild(canvas, mHeaderView, getDrawingTime());
    }
}
