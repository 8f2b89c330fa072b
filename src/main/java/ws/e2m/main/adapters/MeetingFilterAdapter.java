/*
 * Shows filter choices as platform multiple-choice rows, each labeled with a MeetingLayoutChild's
 * key in black text. The adapter is built from a Fragment and uses that Fragment's Activity for
 * both the superclass and inflation, so the fragment must be attached when the adapter is
 * constructed. getView inflates a row only when none is recycled and keeps the row's TextView in a
 * ViewHolder tag, so recycled rows skip the view lookup.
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

import ws.e2m.main.models.MeetingLayoutChild;

public class MeetingFilterAdapter extends ArrayAdapter<MeetingLayoutChild> {

    private Activity context;
    private ArrayList<MeetingLayoutChild> objects;

    public MeetingFilterAdapter(Fragment context, int textViewResourceId, ArrayList<MeetingLayoutChild> s) {
        super(context.getActivity(), textViewResourceId, s);
        this.objects = s;
        this.context = context.getActivity();
    }

    @Override
    public int getCount() {
        if (objects != null) {
            return objects.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootview;
        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();
            // The checked state of these CheckedTextView rows comes from the ListView's choice
            // mode; this adapter sets only the text.
            convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, null, false);
            holder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        rootview = convertView;

        MeetingLayoutChild filterItem = objects.get(position);
        holder.tv_text.setText(filterItem.key);

        // Forces black text regardless of the theme's list text color.
        holder.tv_text.setTextColor(Color.BLACK);


        return rootview;
    }

    private class ViewHolder {
        TextView tv_text;
    }
}
