/*
 * Lists plain strings in rows of the given layout, reusing inflated rows through a holder and
 * colouring each row's text with the branding font colour. The context must be a
 * MainHome_Activity, since getView casts it to Activity for the inflater and to MainHome_Activity
 * for the branding.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeListAdapter extends ArrayAdapter<String>  {
	ArrayList<String> me_list = new ArrayList<String>();
	Context context;
	int layoutResourceId;
	UtilClass util=UtilClass.getInstance();

	public MeListAdapter(Context context, int layoutResourceId, ArrayList<String> me_list) {
		super(context, layoutResourceId, me_list);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.me_list = me_list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty and gives zero rows.
		if (me_list != null)
			return me_list.size();
		else
			return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId,parent, false);
			holder = new MeHolder();
			holder.me_item = (TextView) convertView.findViewById(R.id.tv_me_value);
			convertView.setTag(holder);
		} else {

			// A reused row already carries the holder that was attached when it was inflated.
			holder = (MeHolder) convertView.getTag();
		}
		holder.me_item.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
		String item = me_list.get(position);
		holder.me_item.setText(item);
	
		return convertView;
	}
	
	private class MeHolder {
		TextView me_item;
	}
	enum Me
	{
		SCHEDULE,INTERESTS,NOTES,PROFILE;
	}
}
