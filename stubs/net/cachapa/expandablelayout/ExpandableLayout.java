// Stand-in for cachapa's ExpandableLayout (net.cachapa.expandablelayout.ExpandableLayout): a
// FrameLayout that expands to its content's height or collapses to nothing, animated, reporting
// its progress to an OnExpansionUpdateListener. Starts collapsed.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    public interface State {
        int COLLAPSED = 0, COLLAPSING = 1, EXPANDING = 2, EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private static final int DURATION = 300;
    private float expansion, target;
    private int state = State.COLLAPSED;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        // The attrs reach FrameLayout only: unlike the library, which reads el_expanded,
        // el_duration and orientation from XML, this stub always starts collapsed, takes 300 ms
        // and scales height alone.
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (expand == isExpanded()) return;
        if (animator != null) animator.cancel();
        target = expand ? 1 : 0;
        if (!animate) {
            setExpansion(target);
            return;
        }
        state = expand ? State.EXPANDING : State.COLLAPSING;
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setInterpolator(interpolator);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setExpansion((Float) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void setExpansion(float value) {
        expansion = value;
        if (value == target) state = target == 1 ? State.EXPANDED : State.COLLAPSED;
        setVisibility(value <= 0 ? GONE : VISIBLE);
        if (listener != null) listener.onExpansionUpdate(value, state);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * Math.min(1, Math.max(0, expansion))));
    }
}
