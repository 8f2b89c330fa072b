/*
 * Shows a list of LayoutChild choices as rows with radio buttons, each row showing the item's
 * value in black text. getCount treats a null list as empty, so getView only reads positions that
 * exist. Each inflated row keeps a view holder in its tag, so its text view is looked up once and
 * reused on later binds.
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

public class FilterAdapter extends ArrayAdapter<LayoutChild> {

	private ArrayList<LayoutChild> objects;
	private Activity context;
	
	
	public FilterAdapter(Fragment Fragment, int textViewResourceId,
                         ArrayList<LayoutChild> objects) {
		super(Fragment.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		// The host fragment's activity supplies the layout inflater in getView.
		context  = Fragment.getActivity();
	}
	
	 @Override
     public int getCount() {
		 // A null list reports zero rows, so the unchecked get in getView is never reached.
		 if (objects != null)
             return objects.size();
		 else return 0;
     }
	 
      /* private view holder class */
      private class ViewHolder {
          TextView tv_text;
    }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
          
              LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

              ViewHolder holder = null;

              if (convertView == null) {
                  holder = new ViewHolder();
                  // The platform's single-choice row draws the radio button, and its text view has
                  // the id text1.
                  convertView = inflater.inflate( android.R.layout.simple_list_item_single_choice, null, false);
                 
                  holder.tv_text = (TextView)convertView.findViewById(android.R.id.text1);
                  
                  convertView.setTag(holder);
              } else {
                  holder = (ViewHolder) convertView.getTag();                 
              }
              LayoutChild cv_str = objects.get(position);

              // The empty-string concatenation accepts a value of any type, and a null value shows
              // as the text "null".
              holder.tv_text.setText(""+cv_str.value);
          
          holder.tv_text.setTextColor(Color.BLACK);
          
          return convertView;
      }

}
