/*
 * Shows LayoutChild filter values as rows of the platform multiple-choice list layout, with each
 * row's text set to the item's value in black. The activity comes from the fragment at
 * construction, so the fragment must already be attached.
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

import ws.e2m.main.models.LayoutChild;

public class LawFirmFilterAdapter extends ArrayAdapter<LayoutChild> {

    private ArrayList<LayoutChild> objects;
    private Activity context;

    public LawFirmFilterAdapter(Fragment fragment, int textViewResourceId, ArrayList<LayoutChild> objects) {
        super(fragment.getActivity(), textViewResourceId, objects);
        this.objects = objects;
        this.context = fragment.getActivity();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing.
        if (objects != null)
            return objects.size();
        else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View res = convertView;
        if (res == null) {
            holder = new ViewHolder();
            // Rows are inflated without a parent and reused via the holder stored in the view tag,
            // so only text and colour change per position.
            res = vi.inflate(android.R.layout.simple_list_item_multiple_choice, null, false);
            holder.tv_text = (TextView) res.findViewById(android.R.id.text1);
            res.setTag(holder);
        } else {
            holder = (ViewHolder) res.getTag();
        }
        LayoutChild lLayoutChild = objects.get(position);
        holder.tv_text.setText(lLayoutChild.value);
        holder.tv_text.setTextColor(Color.BLACK);

        return res;
    }



    private class ViewHolder {
        TextView tv_text;
    }

}
