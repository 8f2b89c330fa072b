/*
 * Completion callback for ExhibitorFragment's background load. It turns off the pull-to-refresh
 * spinner only if it is spinning, then redraws the list for the fragment's current tab.
 */
package ws.e2m.main.screens.fragments;

import ws.e2m.main.asynctask.ProcessTask;

/**
 * Callback for ExhibitorFragment's background load: it stops the refresh spinner and redraws the
 * selected tab.
 */
class ExhibitorRefreshCompleteTask implements ProcessTask {
    final ExhibitorFragment fragment;

    ExhibitorRefreshCompleteTask(ExhibitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void completeTask() {
        // The check skips UI work when the fragment is detached before the task finishes.
        if (this.fragment.isAdded()) {
            if (this.fragment.swipe_refresh.isRefreshing()) {
                this.fragment.swipe_refresh.setRefreshing(false);
            }

            // selectedTab is read when the load completes, so a tab chosen while the load ran is
            // the one drawn.
            this.fragment.populateViewPerTab(this.fragment.selectedTab);
        }

    }
}
