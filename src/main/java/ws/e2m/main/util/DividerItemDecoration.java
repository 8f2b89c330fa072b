/*
 * Puts a divider under each list row except the last. getItemOffsets reserves the drawable's
 * intrinsic height below such a row, and onDraw paints the drawable across the list's padded
 * width. Both use the same skip rule, so reserved space and drawing stay in step.
 */
package ws.e2m.main.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws the given drawable as a line under every row of a vertical list but the last. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Nothing is reserved when the drawable is null or the row has no adapter position. For
        // example, with 5 items, positions 0 to 3 get the gap and position 4 does not.
        if (mDivider != null && position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1)
            outRect.bottom = mDivider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null)
            return;
        // The left and right edges follow the list's padding, so the line spans only the content
        // width.
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1)
                continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(canvas);
        }
    }
}
