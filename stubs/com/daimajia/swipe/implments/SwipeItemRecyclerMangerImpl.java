// Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl):
// remembers which rows of a RecyclerSwipeAdapter are open and, in Mode.Single, keeps at most one open.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SwipeItemRecyclerMangerImpl {
    private final RecyclerSwipeAdapter<?> adapter;
    private Attributes.Mode mode = Attributes.Mode.Multiple;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<>();
    private final Map<SwipeLayout, Integer> positions = new WeakHashMap<>();

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
        shownLayouts.clear();
    }

    public void bindView(View view, final int position) {
        final SwipeLayout layout = (SwipeLayout) view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null) return;
        if (!positions.containsKey(layout)) {
            layout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout l) {
                    if (mode == Attributes.Mode.Single)
                        for (SwipeLayout other : new ArrayList<>(shownLayouts)) if (other != l) other.close();
                }

                @Override
                public void onOpen(SwipeLayout l) {
                    Integer p = positions.get(l);
                    if (mode == Attributes.Mode.Single) openPositions.clear();
                    if (p != null) openPositions.add(p);
                    shownLayouts.add(l);
                }

                @Override
                public void onClose(SwipeLayout l) {
                    openPositions.remove(positions.get(l));
                    shownLayouts.remove(l);
                }
            });
        }
        positions.put(layout, position);
        if (openPositions.contains(position)) layout.open();
        else layout.close();
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout l : new ArrayList<>(shownLayouts)) l.close();
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }
}
