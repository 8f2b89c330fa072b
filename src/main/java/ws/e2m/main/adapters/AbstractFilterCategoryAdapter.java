/*
 * Shows CategoryChildABS filter entries in a list, one row per entry built from the given layout,
 * with the entry's categoryName written into the row's android.R.id.text1 text view.
 */
package ws.e2m.main.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.models.CategoryChildABS;

/** Filter list of abstract categories: one checkable row per CategoryChildABS, showing its categoryName. */
public class AbstractFilterCategoryAdapter extends ArrayAdapter<CategoryChildABS> {

    public AbstractFilterCategoryAdapter(Fragment fragment, int resource, ArrayList<CategoryChildABS> items) {
        // The resource layout must contain a TextView with id android.R.id.text1. The fragment
        // must be attached when this runs, because its activity supplies the context.
        super(fragment.getActivity(), resource, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass reuses or inflates the row and fills text1 with the item's toString().
        // The next line then replaces that text with categoryName.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).categoryName);
        return row;
    }
}
