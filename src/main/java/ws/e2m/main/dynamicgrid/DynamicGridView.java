/*
 * Lets one grid item be dragged across cells. startEditMode marks the item, each ACTION_MOVE over
 * another cell moves it in the adapter's list and notifies the drag listener, and ACTION_UP or
 * ACTION_CANCEL ends the drag and notifies the drop listener. editMode and dragPosition are the
 * shared state that the touch handling and drawing both read. Reordering happens only when the
 * adapter is a BaseDynamicGridAdapter.
 */
package ws.e2m.main.dynamicgrid;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView whose items can be rearranged: after startEditMode(position) the item follows the
 * finger from cell to cell (the others shift), and lifting the finger drops it there.
 */
public class DynamicGridView extends GridView {
    private boolean editMode = false;
    /**
     * The adapter position the dragged item now occupies. It follows the item as it moves, and is
     * INVALID_POSITION when nothing is dragged.
     */
    private int dragPosition = INVALID_POSITION;
    private OnDragListener dragListener;
    private OnDropListener dropListener;

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    /** Turning edit mode off ends a drag in progress. */
    public void setEditModeEnabled(boolean enabled) {
        // Passing true does nothing; only startEditMode begins a drag.
        if (!enabled)
            stopEditMode();
    }

    public void startEditMode(int position) {
        // A position outside 0..count-1, or a missing adapter, is ignored silently.
        if (position < 0 || getAdapter() == null || position >= getAdapter().getCount())
            return;
        editMode = true;
        dragPosition = position;
        // Stops parent views such as scroll containers from taking over the gesture while an item
        // is held.
        requestDisallowInterceptTouchEvent(true);
        if (dragListener != null)
            dragListener.onDragStarted(position);
        invalidate();
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        requestDisallowInterceptTouchEvent(false);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The finger's point maps to a cell. Gaps between cells give INVALID_POSITION and
                // cause no move.
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (target != INVALID_POSITION && target != dragPosition && getAdapter() instanceof BaseDynamicGridAdapter) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, target);
                    if (dragListener != null)
                        dragListener.onDragPositionsChanged(dragPosition, target);
                    // The drag position is updated after the listener runs, so the listener
                    // receives the old and new positions.
                    dragPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag state is cleared before the drop listener runs, so the listener sees
                // edit mode already off.
                editMode = false;
                dragPosition = INVALID_POSITION;
                invalidate();
                if (dropListener != null)
                    dropListener.onActionDrop();
                break;
        }
        // In edit mode every event is consumed, so the grid neither scrolls nor clicks during a
        // drag.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setAlpha(editMode && getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
        super.dispatchDraw(canvas);
    }
}
