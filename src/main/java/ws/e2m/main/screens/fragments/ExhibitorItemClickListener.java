/*
 * Row callbacks for ExhibitorFragment's list. They work directly on the fragment's fields. A row
 * tap sets isDetailClick and, on tablets, saves the list position before calling
 * callExhibitorDetailView. A bookmark tap calls bookmarking and refreshes that row.
 */
package ws.e2m.main.screens.fragments;

import android.view.View;
import android.widget.ImageView;

import ws.e2m.main.adapters.ExhibitorsAdapter;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Exhibitor list row callbacks for ExhibitorFragment. Tapping a row opens the details, and tapping
 * the bookmark toggles it.
 */
class ExhibitorItemClickListener implements ExhibitorsAdapter.onRecyclerViewItemClickListener {
    final ExhibitorFragment fragment;

    ExhibitorItemClickListener(ExhibitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Exhibitor data) {
        // Set before the detail view is called, so code the call reaches sees the flag already
        // set.
        this.fragment.isDetailClick = true;
        // Tablets keep the list visible, so the scroll position is saved before the detail pane
        // opens.
        if (((MainHome_Activity)this.fragment.m_activity).util.isTablet) {
            this.fragment.scrollindex = this.fragment.layoutManager.findFirstVisibleItemPosition();
            View view = this.fragment.layoutManager.getChildAt(0);
            // top is the first visible row's pixel offset inside the padding. For example,
            // getTop() of -40 with paddingTop 8 gives -48. With no child view it falls back to 0.
            this.fragment.top = view == null ? 0 : view.getTop() - this.fragment.layoutManager.getPaddingTop();
        }

        this.fragment.callExhibitorDetailView(data);
    }

    /**
     * Taps on LayoutChild items are ignored.
     */
    @Override
    public void onItemClick(LayoutChild layoutChild) {
    }

    @Override
    public void onBookmarkClick(Exhibitor data, ImageView bookmarkImage, int item_pos) {
        // Bookmarking is ignored when no bookmark settings were loaded.
        if (this.fragment.mBookmarkAppSettings != null) {
            this.fragment.bookmarking(data, bookmarkImage);
            // Redraws only the tapped row, so item_pos must be that row's adapter position for the
            // new bookmark state to show.
            this.fragment.mAdapter.notifyItemChanged(item_pos);
        }

    }
}
