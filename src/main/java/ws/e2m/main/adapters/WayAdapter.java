/*
 * Shows each WayPoints item as one line of black text with its route name, using the platform's
 * simple_list_item_1 layout. getView inflates that layout only when no row is recycled and keeps
 * its text1 view in a ViewHolder tag.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.models.WayPoints;

public class WayAdapter extends ArrayAdapter<WayPoints> {
    private ArrayList<WayPoints> objects;
    private Activity context;

    public WayAdapter(Fragment fragment, int textViewResourceId, ArrayList<WayPoints> objects) {
        super(fragment.getActivity(), textViewResourceId, objects);
        this.objects = objects;
        this.context = fragment.getActivity();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, null, false);

            holder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WayPoints cat = objects.get(position);
        // Concatenating with "" turns a null routeName into the text "null" instead of passing
        // null.
        holder.tv_text.setText("" + cat.routeName);

        // The colour is set on every bind, so recycled rows also stay black.
        holder.tv_text.setTextColor(Color.BLACK);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_text;
    }
}
