// Stand-in for the SlidingMenu library (com.slidingmenu.lib.SlidingMenu), which is not served.
// A layout that holds the menu (first child) behind the content (second child); toggle() slides
// the content aside to show the menu and back. Only the members MainHome_Activity calls.
package com.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private boolean menuShowing = false;
    private float downX;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getMenu() {
        return getChildAt(0);
    }

    private View getContent() {
        return getChildAt(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getMenu().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the menu takes 80% of the width, the content what it asks for
        View menu = getMenu();
        // Fixed at 80% here; the library sizes the menu from its behind offset or width setting.
        menu.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() * 4 / 5, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
        if (!enabled && menuShowing)
            showContent();
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing)
            showContent();
        else if (slidingEnabled)
            showMenu();
    }

    private void showMenu() {
        menuShowing = true;
        getMenu().setVisibility(View.VISIBLE);
        // Jumps at once; the library's toggle() animates the slide.
        getContent().setTranslationX(getWidth() * 4 / 5);
    }

    private void showContent() {
        menuShowing = false;
        getContent().setTranslationX(0);
        getMenu().setVisibility(View.INVISIBLE);
    }

    // A swipe right opens the menu where the touch mode allows it (from the left edge in margin
    // mode, anywhere in full-screen mode); a tap on the slid content closes it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuShowing)
            return ev.getX() > getWidth() * 4 / 5;
        if (!slidingEnabled || touchModeAbove == TOUCHMODE_NONE)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean fromEdge = touchModeAbove == TOUCHMODE_FULLSCREEN || downX < getWidth() / 10;
                if (fromEdge && ev.getX() - downX > getWidth() / 5) {
                    showMenu();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuShowing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent();
            return true;
        }
        return menuShowing || super.onTouchEvent(ev);
    }
}
