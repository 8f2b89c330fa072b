/*
 * Renders each AppSettings entry as a row with white title text and an icon decoded from its
 * stored image bytes, tinted with the current event's icon-background colour.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class HeaderEntityOptionAdapter extends ArrayAdapter<AppSettings> {
   
    ArrayList<AppSettings>objects;
    Activity context;
   
    public HeaderEntityOptionAdapter(Activity cont, int resource,
                                     ArrayList<AppSettings>object) {
        super(cont, resource, object);
        
        objects = object;
        context =cont;
    }

    @Override
    public int getCount() { 
        // A null list counts as empty, so no rows are requested.
        return objects != null ? objects.size() : 0;
    }

  

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewhold;
        View row;
        // Rows are recycled: a new row is inflated, with its views cached in a ViewHolder tag,
        // only when none is passed in.
        if (convertView == null) {
            viewhold = new ViewHolder();
            row = inflater.inflate(R.layout.header_entity_option_adapter, null, false);
            viewhold.tv = (TextView) row.findViewById(R.id.tv_title);
            viewhold.img = (ImageView)row.findViewById(R.id.iv_icon);
            row.setTag(viewhold);
        } else {
            row = convertView;
            viewhold = (ViewHolder) row.getTag();
        }
        AppSettings session = objects.get(position);        
		    
		    viewhold.tv.setText(session.name);
		    viewhold.tv.setTextColor(Color.WHITE);
		    // The Activity must be a MainHome_Activity, since the tint comes from its current
		    // event branding.
		    viewhold.img.setColorFilter(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
		    // The image is decoded again on every bind, and only a non-null bitmap replaces the
		    // icon.
		    Bitmap bmap = UtilClass.getInstance().getPhoto(session.imageBlob);
		    if(bmap != null)
		   	 viewhold.img.setImageBitmap(bmap);
       
			return row;
    }
    private class ViewHolder {
        TextView tv;
        ImageView  img;
        
        
    }
}
