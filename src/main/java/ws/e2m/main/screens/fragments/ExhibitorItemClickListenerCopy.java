/*
 * Implements the exhibitor row callbacks on the fields of ExhibitorFragment. Opening a detail sets
 * isDetailClick, saves scrollindex and top on tablets, and calls callExhibitorDetailView. A
 * bookmark tap is passed to bookmarking, then the adapter redraws the row.
 */
package ws.e2m.main.screens.fragments;

import android.view.View;
import android.widget.ImageView;

import ws.e2m.main.adapters.ExhibitorsAdapter;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Row callbacks for ExhibitorFragment, the same behaviour as ExhibitorItemClickListener.
 */
class ExhibitorItemClickListenerCopy implements ExhibitorsAdapter.onRecyclerViewItemClickListener {
    final ExhibitorFragment fragment;

    ExhibitorItemClickListenerCopy(ExhibitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Exhibitor exhibitorObj) {
        // Raised before callExhibitorDetailView, so the fragment already counts the detail as
        // opened during that call.
        this.fragment.isDetailClick = true;
        // On tablets the scroll position is saved here, because the list stays on screen beside
        // the detail pane.
        if (((MainHome_Activity)this.fragment.m_activity).util.isTablet) {
            this.fragment.scrollindex = this.fragment.layoutManager.findFirstVisibleItemPosition();
            View view = this.fragment.layoutManager.getChildAt(0);
            // Example: first child top of -25 and paddingTop of 5 gives top -30. An empty list has
            // no child, so top becomes 0.
            this.fragment.top = view == null ? 0 : view.getTop() - this.fragment.layoutManager.getPaddingTop();
        }

        this.fragment.callExhibitorDetailView(exhibitorObj);
    }

    @Override
    public void onItemClick(LayoutChild layoutChild) {
    }

    @Override
    public void onBookmarkClick(Exhibitor exhibitorObj, ImageView bookmarkImage, int pos) {
        // Bookmarking is ignored when no bookmark settings were loaded.
        if (this.fragment.mBookmarkAppSettings != null) {
            this.fragment.bookmarking(exhibitorObj, bookmarkImage);
            // pos must be the adapter position of the tapped row, since only that row is rebound
            // to show the new bookmark state.
            this.fragment.mAdapter.notifyItemChanged(pos);
        }

    }
}
