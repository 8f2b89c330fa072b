// Stand-in for dworks' astickyheader (dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter):
// wraps a grid's adapter and starts each section on a new row with a header cell (the rest of the
// header's row and of the row before it are filled with empty cells).
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SimpleSectionedGridAdapter extends BaseAdapter {
    private static final int HEADER = 0, FILLER = 1;

    private final Context context;
    private final BaseAdapter baseAdapter;
    private final int sectionResourceId, headerLayoutResId, headerTextViewResId, headerColor;
    private GridView gridView;
    private Section[] sections = new Section[0];
    /** Per grid position: the wrapped position (>= 0), -1 - section for a header, or Integer.MIN_VALUE for a filler. */
    private final List<Integer> cells = new ArrayList<>();
    private int builtColumns;
    private View lastSeen;

    public SimpleSectionedGridAdapter(Context context, BaseAdapter baseAdapter, int sectionResourceId, int headerLayoutResId,
                                      int headerTextViewResId, int headerColor) {
        this.context = context;
        this.baseAdapter = baseAdapter;
        this.sectionResourceId = sectionResourceId;
        this.headerLayoutResId = headerLayoutResId;
        this.headerTextViewResId = headerTextViewResId;
        this.headerColor = headerColor;
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                build();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                build();
                notifyDataSetInvalidated();
            }
        });
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setSections(Section[] sections) {
        this.sections = sections.clone();
        Arrays.sort(this.sections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        build();
        notifyDataSetChanged();
    }

    private static int columns(GridView grid) {
        return grid == null || grid.getNumColumns() < 1 ? 1 : grid.getNumColumns();
    }

    private void build() {
        int columns = builtColumns = columns(gridView);
        cells.clear();
        int s = 0;
        for (int i = 0; i <= baseAdapter.getCount(); i++) {
            while (s < sections.length && sections[s].firstPosition == i) {
                while (cells.size() % columns != 0) cells.add(Integer.MIN_VALUE);
                cells.add(-1 - s);
                while (cells.size() % columns != 0) cells.add(Integer.MIN_VALUE);
                s++;
            }
            if (i < baseAdapter.getCount()) cells.add(i);
        }
    }

    /** The grid knows its column count only once laid out: the cells are rebuilt when it changes. */
    @Override
    public int getCount() {
        if (gridView != null && columns(gridView) != builtColumns) {
            build();
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        int c = cells.get(position);
        return c >= 0 ? baseAdapter.getItem(c) : c == Integer.MIN_VALUE ? null : sections[-1 - c];
    }

    @Override
    public long getItemId(int position) {
        int c = cells.get(position);
        return c >= 0 ? baseAdapter.getItemId(c) : Integer.MAX_VALUE - position;
    }

    @Override
    public int getViewTypeCount() {
        return baseAdapter.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int c = cells.get(position);
        return c >= 0 ? baseAdapter.getItemViewType(c) + 2 : c == Integer.MIN_VALUE ? FILLER : HEADER;
    }

    @Override
    public boolean isEnabled(int position) {
        int c = cells.get(position);
        return c >= 0 && baseAdapter.isEnabled(c);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int c = cells.get(position);
        if (c >= 0) return lastSeen = baseAdapter.getView(c, convertView, parent);
        if (c == Integer.MIN_VALUE) {
            // as the library's FillerView: as tall as the cell before it, so that the grid's next row starts below the row
            final View target = lastSeen;
            View filler = new View(context) {
                @Override
                protected void onMeasure(int widthSpec, int heightSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthSpec), target == null ? 0 : target.getMeasuredHeight());
                }
            };
            filler.setVisibility(View.INVISIBLE);
            return filler;
        }
        View header = convertView != null ? convertView : LayoutInflater.from(context).inflate(sectionResourceId, parent, false);
        View layout = header.findViewById(headerLayoutResId);
        if (layout != null) layout.setBackgroundColor(headerColor);
        View text = header.findViewById(headerTextViewResId);
        if (text instanceof TextView) ((TextView) text).setText(sections[-1 - c].title);
        return lastSeen = header;
    }

    public static class Section {
        int firstPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }
}
