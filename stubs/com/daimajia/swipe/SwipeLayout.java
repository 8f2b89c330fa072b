// Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout): a FrameLayout whose
// last child is the surface and whose views added with addDrag lie beside it; a horizontal drag
// (or open()/close()) slides the surface to show them, and a double tap reports onDoubleClick.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    /**
     * This stub offers only Left and Right, while the library's DragEdge also has Top and Bottom.
     */
    public enum DragEdge { Left, Right }

    public enum ShowMode { LayDown, PullOut }

    public enum Status { Open, Close, Middle }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final Map<DragEdge, View> dragViews = new LinkedHashMap<>();
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final GestureDetector gestures;
    private DoubleClickListener doubleClickListener;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true, dragging;
    private float downX, downOffset;
    private int offset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View surface = getSurfaceView();
                    doubleClickListener.onDoubleClick(SwipeLayout.this, surface != null && e.getX() >= surface.getLeft() + surface.getTranslationX()
                            && e.getX() < surface.getRight() + surface.getTranslationX());
                }
                return doubleClickListener != null;
            }
        });
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        if (child != null) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.gravity = edge == DragEdge.Right ? android.view.Gravity.END : android.view.Gravity.START;
            child.setLayoutParams(lp);
        }
        apply();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        apply();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public Status getOpenStatus() {
        return offset == 0 ? Status.Close : Math.abs(offset) == range(offset) ? Status.Open : Status.Middle;
    }

    public void open() {
        View right = dragViews.get(DragEdge.Right);
        for (SwipeListener l : listeners) l.onStartOpen(this);
        // This stub jumps straight to the open offset, while the library's open() slides the
        // surface there with an animation.
        setOffset(right != null ? -width(right) : width(dragViews.get(DragEdge.Left)));
        for (SwipeListener l : listeners) l.onOpen(this);
    }

    public void close() {
        if (offset == 0) return;
        for (SwipeListener l : listeners) l.onStartClose(this);
        setOffset(0);
        for (SwipeListener l : listeners) l.onClose(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        if (!swipeEnabled || dragViews.isEmpty()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downOffset = offset;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        if (!swipeEnabled || dragViews.isEmpty()) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                int next = (int) (downOffset + ev.getX() - downX);
                next = Math.max(dragViews.containsKey(DragEdge.Right) ? -width(dragViews.get(DragEdge.Right)) : 0,
                        Math.min(dragViews.containsKey(DragEdge.Left) ? width(dragViews.get(DragEdge.Left)) : 0, next));
                if (offset == 0 && next != 0) for (SwipeListener l : listeners) l.onStartOpen(this);
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This stub always reports velocities of 0, while the library passes the drag's
                // actual release velocity.
                for (SwipeListener l : listeners) l.onHandRelease(this, 0, 0);
                if (offset != 0 && Math.abs(offset) * 2 >= range(offset)) open();
                else close();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        apply();
    }

    private int range(int sign) {
        return width(dragViews.get(sign < 0 ? DragEdge.Right : DragEdge.Left));
    }

    private static int width(View v) {
        return v == null ? 0 : v.getWidth();
    }

    private void setOffset(int value) {
        offset = value;
        apply();
        for (SwipeListener l : listeners) l.onUpdate(this, offset, 0);
    }

    private void apply() {
        View surface = getSurfaceView();
        if (surface != null) surface.setTranslationX(offset);
        for (Map.Entry<DragEdge, View> e : dragViews.entrySet()) {
            View v = e.getValue();
            if (v == null || v == surface) continue;
            int hidden = e.getKey() == DragEdge.Right ? width(v) : -width(v);
            v.setTranslationX(showMode == ShowMode.PullOut ? hidden + offset : 0);
            v.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        }
    }
}
