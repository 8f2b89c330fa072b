/*
 * Lists booths by RoomName in the platform single-choice row layout with black text, reusing
 * convertView with a ViewHolder cached in the row's tag. getCount is inherited from ArrayAdapter.
 * getView reads the item straight from objects, so the position it receives must be a valid index
 * of that list.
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

import ws.e2m.main.models.DynamicBooth;

public class SpinnerWayAdapter1 extends ArrayAdapter<DynamicBooth> {
    ArrayList<DynamicBooth> objects;
    Activity context;

    public SpinnerWayAdapter1(Activity context, int resource,ArrayList<DynamicBooth> objects) {
        super(context, resource, objects);

        this.objects = objects;
        this.context= context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        final DynamicBooth data;

        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(rowView == null) {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(android.R.layout.simple_list_item_single_choice, null,false);
            viewHolder.tv_text = ((TextView)rowView.findViewById(android.R.id.text1));
            rowView.setTag(viewHolder);

        }
        else {
            // Each row inflated above carries a ViewHolder tag, so a recycled row is cast directly
            // without another findViewById.
            viewHolder = (ViewHolder) convertView.getTag();

        }

            data =  objects.get(position);

           viewHolder.tv_text.setText(data.RoomName);
            viewHolder.tv_text.setTextColor(Color.BLACK);

        return rowView;
    }

    private class ViewHolder {
        TextView tv_text;
    }
}
