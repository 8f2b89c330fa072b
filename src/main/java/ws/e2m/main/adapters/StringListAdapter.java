/*
 * Binds each string in a list to the tv_name text of a row layout for list-style display. A row is
 * inflated only when no recycled view is passed in. Its text view is then cached in a holder
 * stored as the view's tag.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;

public class StringListAdapter extends ArrayAdapter<String> {

    private ArrayList<String> objects;
    private Context context;

    public StringListAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            holder = new ViewHolder();
            view = vi.inflate(R.layout.row_string_list, null, false);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Text is set only when index is inside a non-null list. Otherwise the row keeps whatever
        // text it showed before.
        if (objects != null && objects.size() > index) {
            String task_data = objects.get(index);
            holder.tv_name.setText(task_data);
        }
        return view;
    }

    private class ViewHolder {
        TextView tv_name;
    }

}
