package ws.e2m.main.uielements;

import android.widget.ViewAnimator;

import java.util.TimerTask;

/**
 * Timer tick of the banner ticker: shows the next banner page on the UI thread, unless a banner is
 * open, and remembers the page in StaticUtility.tickerIndex.
 */
public class UpdateTimerTask extends TimerTask {
    private ViewAnimator animator;

    public UpdateTimerTask(ViewAnimator animator) {
        this.animator = animator;
    }

    public void setTimer(ViewAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        // Copied so the posted runnable uses the animator of this tick even if setTimer swaps it
        // meanwhile.
        final ViewAnimator view = animator;
        if (view == null || StaticUtility.isRuningBanner)
            return;
        // run() is called on the Timer thread, and views may only be changed on the UI thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                // With one page or none there is nothing to advance to.
                if (view.getChildCount() > 1) {
                    view.showNext();
                    StaticUtility.tickerIndex = view.getDisplayedChild();
                }
            }
        });
    }
}
