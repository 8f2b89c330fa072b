/*
 * Feeds booths to a Spinner, labelling each by RoomName. getView builds the closed spinner's label
 * from spinner_selected_item in white, and getDropDownView builds each open-list row from a
 * checked-text layout, inflating a fresh row on each call. getCount reports one fewer than the
 * list holds, so the view methods never receive the last index.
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
import ws.e2m.main.models.DynamicBooth;

public class SpinnerWayAdapter extends ArrayAdapter<DynamicBooth> {

    ArrayList<DynamicBooth> objects;
    Activity context;
	
	public SpinnerWayAdapter(Activity context,ArrayList<DynamicBooth> objects) {
		super(context, R.layout.spinner_selected_item,objects);
		this.objects = objects;
		this.context= context;
		
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView= inflater.inflate(R.layout.spinner_selected_item, null,false);
		TextView tv_spinner = (TextView) rowView.findViewById(R.id.tv_spinner);
    	
    	
    	DynamicBooth data = null;
    	
    	// A negative position or a null item leaves the label at its layout's default text.
    	if(position > -1)
    		data = getItem(position);
    	
    	if(data!=null){
    		tv_spinner.setText(data.RoomName);
    		tv_spinner.setTextColor(ContextCompat.getColor(context, R.color.white));
    	}


    	
    	return rowView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView= inflater.inflate(R.layout.spinner_dropdown_item_checkedtextview, null);
    	CheckedTextView textView = (CheckedTextView) rowView.findViewById(R.id.chtv_spinner);
    	
    	
		DynamicBooth data = null;
    	
    	if(position > -1)
    		data = getItem(position);
    	
    	
    	if(data!=null)
    		textView.setText(data.RoomName);

        return rowView;
	}

    // the last item is not shown
    @Override
    public int getCount() {
        int count = super.getCount();
        // For 5 booths the spinner offers 4; with none the count stays 0 instead of -1.
        return count > 0 ? count - 1 : count;
    }

}
