/*
 * Feeds floor maps to a Spinner, labelling each by FloorMapName. getView builds the closed
 * spinner's label from spinner_selected_item in white, and getDropDownView builds each open-list
 * row from a checked-text layout. Both inflate a new row on every call instead of reusing
 * convertView. getCount hides one entry, so positions passed to either view method stay below the
 * list's last index.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.DynamicFloorMap;

public class SpinnerFloormapAdapter extends ArrayAdapter<DynamicFloorMap> {

    ArrayList<DynamicFloorMap> objects;
    Activity context;
	
	public SpinnerFloormapAdapter(Activity context,ArrayList<DynamicFloorMap> objects) {
		// Both view methods inflate their own layouts, so the resource given here only sets what
		// the base ArrayAdapter would use by default.
		super(context, R.layout.spinner_selected_item,objects);
		this.objects = objects;
		this.context= context;
		
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView= inflater.inflate(R.layout.spinner_selected_item, null,false);
		TextView tv_spinner = (TextView) rowView.findViewById(R.id.tv_spinner);
    	
    	
    	DynamicFloorMap data = null;
    	
    	// A negative position or a null item leaves the label at its layout's default text.
    	if(position > -1)
    		data = getItem(position);
    	
    	if(data!=null){
    		tv_spinner.setText(data.FloorMapName);
    		tv_spinner.setTextColor(ContextCompat.getColor(context, R.color.white));
    	}


    	
    	return rowView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView= inflater.inflate(R.layout.spinner_dropdown_item_checkedtextview, null);
    	CheckedTextView textView = (CheckedTextView) rowView.findViewById(R.id.chtv_spinner);
    	
    	
		DynamicFloorMap data = null;
    	
    	if(position > -1)
    		data = getItem(position);
    	
    	
    	if(data!=null)
    		textView.setText(data.FloorMapName);

        return rowView;
	}

    // the last item is not shown
    @Override
    public int getCount() {
        int count = super.getCount();
        // With 4 floor maps the spinner offers 3; an empty list stays at 0 instead of going to -1.
        return count > 0 ? count - 1 : count;
    }

}
