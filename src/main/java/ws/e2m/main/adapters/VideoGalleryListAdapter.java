/*
 * Lists video library categories by caption in ListView rows, tinting the text with the branding
 * font color read from the UtilClass singleton. The context passed in must be an Activity, because
 * getView casts it to get its LayoutInflater.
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
import ws.e2m.main.models.VideoLibrary;
import ws.e2m.main.util.UtilClass;

public class VideoGalleryListAdapter extends ArrayAdapter<VideoLibrary>{
	ArrayList<VideoLibrary>me_list =new ArrayList<VideoLibrary>();
	UtilClass util = UtilClass.getInstance();
	int layoutResourceId;
	Context context;
	
	enum Me{
		SCHEDULE,
		INTERESTS,
		NOTES,
		PROFILE
	}
	public VideoGalleryListAdapter(Context context, int textViewResourceId,
			ArrayList<VideoLibrary> me_list) {
		super(context, textViewResourceId, me_list);
		
		this.layoutResourceId = textViewResourceId;
		this.context = context;
		this.me_list = me_list;
	}	
	public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
		MeHolder container = null;
        // A recycled row keeps its holder in its tag; only a new row is inflated and given one.
        if (row == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            container = new MeHolder();
            // Inflating against the parent without attaching keeps the root's layout params while
            // leaving attachment to the ListView.
            row = inflater.inflate(layoutResourceId, parent, false);
            container.me_item = (TextView)row.findViewById(R.id.tv_me_value);
            row.setTag(container);
        } else {
        	container = (MeHolder)row.getTag();
        }
       VideoLibrary item = me_list.get(position);
       
       // The color is read from the singleton on every bind, so recycled rows pick up the current
       // branding.
       UtilClass instance = UtilClass.getInstance();
       container.me_item.setTextColor(instance.currentevents.Branding.getFont());
	   container.me_item.setText(item.categoryCaption);
       
       return row;       

	}
	private class MeHolder{
		TextView me_item;
	}
}
