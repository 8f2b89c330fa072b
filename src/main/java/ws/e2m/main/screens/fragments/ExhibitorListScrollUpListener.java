/*
 * Tells GeneralSwipeRefreshLayout whether the exhibitor list can still scroll upward. It checks
 * whether the first laid-out child of recycler_view sits partly above the list's top edge, and a
 * refresh gesture is held back while that is true.
 */
package ws.e2m.main.screens.fragments;

import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;

/**
 * Lets a pull-down refresh start only when the list is at its top or empty.
 */
class ExhibitorListScrollUpListener implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {
    final ExhibitorFragment fragment;

    ExhibitorListScrollUpListener(ExhibitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canChildScrollUp() {
        // An empty list does not count as scrollable, so the refresh gesture can start on it.
        return this.fragment.recycler_view.getChildAt(0) != null && this.fragment.recycler_view.getChildAt(0).getTop() < 0;
    }
}
