/*
 * Lists LayoutChild exhibitor filter entries, one row per entry built from the given layout, with
 * each entry's value shown in the row's android.R.id.text1 text view.
 */
package ws.e2m.main.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.models.LayoutChild;

/** Filter list of exhibitor types: one checkable row per LayoutChild, showing its value. */
public class ExhibitorFilterAdapter extends ArrayAdapter<LayoutChild> {

    public ExhibitorFilterAdapter(Fragment fragment, int resource, ArrayList<LayoutChild> items) {
        // The row layout must hold a TextView with id android.R.id.text1. The fragment must be
        // attached, because its activity serves as the context.
        super(fragment.getActivity(), resource, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass builds or reuses the row and fills text1 from toString(). The following
        // line overwrites that text with value.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).value);
        return row;
    }
}
