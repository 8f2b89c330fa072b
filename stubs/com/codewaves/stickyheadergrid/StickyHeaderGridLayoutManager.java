// Stand-in for codewaves' sticky-header-grid (com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager):
// a grid whose section headers of a StickyHeaderGridAdapter span the full row (they scroll with
// the items; the header's bottom overlap margin is kept but not drawn).
package com.codewaves.stickyheadergrid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderGridLayoutManager extends GridLayoutManager {
    private RecyclerView.Adapter<?> adapter;
    private int headerBottomOverlapMargin;

    public StickyHeaderGridLayoutManager(final int spanCount) {
        super(null, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter instanceof StickyHeaderGridAdapter
                        && adapter.getItemViewType(position) == StickyHeaderGridAdapter.TYPE_HEADER ? spanCount : 1;
            }
        });
    }

    public void setHeaderBottomOverlapMargin(int margin) {
        headerBottomOverlapMargin = margin;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        adapter = view.getAdapter();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter;
    }
}
