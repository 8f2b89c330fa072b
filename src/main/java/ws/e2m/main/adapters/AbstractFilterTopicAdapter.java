/*
 * Lists TopicChild filter entries, one row per entry built from the given layout, putting each
 * entry's typeName into the row's android.R.id.text1 text view.
 */
package ws.e2m.main.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.models.TopicChild;

/** Filter list of abstract topics: one checkable row per TopicChild, showing its typeName. */
public class AbstractFilterTopicAdapter extends ArrayAdapter<TopicChild> {

    public AbstractFilterTopicAdapter(Fragment fragment, int resource, ArrayList<TopicChild> items) {
        // The resource layout needs a TextView with id android.R.id.text1. The fragment has to be
        // attached, as its activity becomes the context.
        super(fragment.getActivity(), resource, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass recycles or inflates the row with toString() text in text1. That text is
        // then replaced by typeName.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).typeName);
        return row;
    }
}
