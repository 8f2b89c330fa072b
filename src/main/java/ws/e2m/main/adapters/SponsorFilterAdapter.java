package ws.e2m.main.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.models.LayoutChildSponsor;

/** Filter list of sponsor types: one checkable row per LayoutChildSponsor, showing its value. */
public class SponsorFilterAdapter extends ArrayAdapter<LayoutChildSponsor> {

    /**
     * The layout must contain a TextView with id android.R.id.text1, and the fragment must be
     * attached, because getActivity() gives the context.
     */
    public SponsorFilterAdapter(Fragment fragment, int resource, ArrayList<LayoutChildSponsor> items) {
        super(fragment.getActivity(), resource, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base view is taken first so convertView is reused; the text it sets from toString()
        // is then replaced with value.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).value);
        return row;
    }
}
