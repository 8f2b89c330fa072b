package ws.e2m.main.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import ws.e2m.main.uielements.AmazingListView;

/**
 * Adapter of a list in sections for AmazingListView: subclasses give the rows (getAmazingView),
 * the sections (SectionIndexer) and how a row shows its section header; this class tells the list
 * which state the pinned header is in at a position, and asks for the next page when the list is
 * scrolled to its end.
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    /**
     * This is the page last asked for. It starts at 1, so the first end-of-list request asks for
     * page 2.
     */
    private int page = 1;
    /**
     * This is the total count at which a page was last requested. It starts at -1 so the first end
     * of the list can ask.
     */
    private int requestedAtCount = -1;

    protected abstract void onNextPageRequested(int page);

    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    public abstract void configurePinnedHeader(View header, int position, int alpha);

    /** GONE with no row; PUSHED_UP when the next row starts a new section; VISIBLE otherwise. */
    public int getPinnedHeaderState(int position) {
        if (position < 0 || getCount() == 0)
            return PINNED_HEADER_GONE;
        int section = getSectionForPosition(position);
        if (section < 0)
            return PINNED_HEADER_GONE;
        int nextSectionPosition = getPositionForSection(section + 1);
        // This is the row just above the next section's first row, so the header is being pushed
        // up. A value of -1 means there is no later section.
        if (nextSectionPosition != -1 && nextSectionPosition > position && position == nextSectionPosition - 1)
            return PINNED_HEADER_PUSHED_UP;
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View res = getAmazingView(position, convertView, parent);
        int section = getSectionForPosition(position);
        // A row shows its section header only when it is the first row of its section.
        bindSectionHeader(res, position, section >= 0 && getPositionForSection(section) == position);
        return res;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This keeps the pinned header in step with the first visible row on every scroll.
        if (view instanceof AmazingListView)
            ((AmazingListView) view).configureHeaderView(firstVisibleItem);
        // It asks only once per list size. For example, reaching the end at 20 rows asks for page
        // 2 once, and only 40 rows ask for page 3.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && requestedAtCount != totalItemCount) {
            requestedAtCount = totalItemCount;
            onNextPageRequested(++page);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
