/*
 * Handles a tap that removes one type filter. It hides the row's ratio_3_4 view, drops the tapped
 * LayoutChild key from the fragment's shared selectedTypeCategory collection, and hides the filter
 * bar when no real selection is left. It then always calls populateFilteredList so the list
 * matches the new selection.
 */
package ws.e2m.main.screens.fragments;

import android.view.View;

import ws.e2m.main.R;
import ws.e2m.main.models.LayoutChild;

/**
 * Click handler on a selected type filter chip. It hides the chip, removes its key, and re-filters
 * the list.
 */
class ExhibitorTypeFilterRowClickListener implements View.OnClickListener {
    final ExhibitorFragment fragment;
    final View row;

    ExhibitorTypeFilterRowClickListener(ExhibitorFragment fragment, View row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        this.row.findViewById(R.id.ratio_3_4).setVisibility(View.GONE);
        LayoutChild mlc = (LayoutChild) view.getTag();
        // mlc.key is read here before the null check below, so a view without a LayoutChild tag
        // would throw at this line.
        this.fragment.selectedTypeCategory.remove(mlc.key);
        // The key "-1" clears every type selection and hides the filter bar.
        if (mlc != null && mlc.key.equalsIgnoreCase("-1")) {
            this.fragment.selectedTypeCategory.clear();
            this.fragment.hoizontal_filter.setVisibility(View.GONE);
        } else if (this.fragment.selectedTypeCategory.contains("-1") || this.fragment.selectedTypeCategory.isEmpty()) {
            this.fragment.hoizontal_filter.setVisibility(View.GONE);
            this.fragment.blank_view.setVisibility(View.GONE);
        }

        this.fragment.populateFilteredList();
    }
}
