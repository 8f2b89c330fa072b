/*
 * Shows exhibitor tags as rows with checkboxes, each row showing the tag's value in black text.
 * The constructor keeps the list only when it is non-null, and getCount then reports zero, so
 * getView is not asked for rows. Rows are reused through a view holder stored in each row view's
 * tag, so the text view is looked up once per inflated row.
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

import ws.e2m.main.models.ExhibitorTags;

public class ExhibitorFilterTagAdapter extends ArrayAdapter<ExhibitorTags> {

	private ArrayList<ExhibitorTags> objects;
	private Activity context;

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing on size().
        if (objects != null)
        return objects.size();
        else return 0;
    }

    public ExhibitorFilterTagAdapter(Fragment Fragment, int textViewResourceId,
                         ArrayList<ExhibitorTags> objects) {
		super(Fragment.getActivity(), textViewResourceId, objects);
		if (objects != null)
		{
		  this.objects = objects;
        } 
		// The host fragment's activity is kept because getView uses it to reach the layout
		// inflater.
		context  = (Activity) Fragment.getActivity();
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
          // The platform's multiple-choice row supplies the check mark, and its text view has the
          // id text1.
          convertView = inflater.inflate( android.R.layout.simple_list_item_multiple_choice, null, false);
         
          holder.tv_text = (TextView)convertView.findViewById(android.R.id.text1);
          
          convertView.setTag(holder);
      } else
          holder = (ViewHolder) convertView.getTag(); 

        // With a non-empty list, position is one of the indexes counted by getCount.
        if (objects != null && !objects.isEmpty()) {
            ExhibitorTags cv_str = objects.get(position);
            holder.tv_text.setText(cv_str.value);
        }
      holder.tv_text.setTextColor(Color.BLACK);

      return convertView;
	}

}
