/*
 * Lists floor maps by FloorMapName in the platform single-choice row layout with black text.
 * getView reuses convertView when given one, finding the TextView once and caching it in a
 * ViewHolder stored as the row's tag. Unlike SpinnerFloormapAdapter, getCount counts every entry
 * of objects. No dropdown view is overridden, so the base ArrayAdapter builds dropdown rows from
 * the resource given to the constructor.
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

import java.util.ArrayList;

import ws.e2m.main.models.DynamicFloorMap;

public class SpinnerFloormapAdapter1 extends ArrayAdapter<DynamicFloorMap> {
    ArrayList<DynamicFloorMap> objects;
    Activity context;

    public SpinnerFloormapAdapter1(Activity context, int resource,ArrayList<DynamicFloorMap> objects) {
        super(context, resource, objects);

        this.objects = objects;
        this.context= context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is then never asked for a row.
        if(objects != null)
            return objects.size();

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        final DynamicFloorMap data;

        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(rowView == null) {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(android.R.layout.simple_list_item_single_choice, null,false);
            viewHolder.tv_text = ((TextView)rowView.findViewById(android.R.id.text1));
            rowView.setTag(viewHolder);

        }
        else {
            // Each row inflated above carries a ViewHolder tag, so a recycled row is cast directly
            // without another lookup.
            viewHolder = (ViewHolder) convertView.getTag();

        }

           data =  objects.get(position);

           viewHolder.tv_text.setText(data.FloorMapName);
            viewHolder.tv_text.setTextColor(Color.BLACK);

        return rowView;
    }

    private class ViewHolder {
        TextView tv_text;
    }
}
