/*
 * Lists useful-info entries by title in ListView rows and opens an entry's description when it is
 * tapped. Each tap packs the title and description into a Bundle and records a screen view and a
 * click event through MyApplication. It then shows UsefulInfoDescriptionFragment: on a tablet
 * through the details-pane helper, on a phone through startFragment from the owning fragment. The
 * owning UsefulInfo_Fragment must be attached to a MainHome_Activity, because the constructor and
 * each bind cast getActivity to reach util.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.UsefulInfoDescriptionFragment;
import ws.e2m.main.screens.fragments.UsefulInfo_Fragment;
import ws.e2m.main.util.UtilClass;

public class UsefulInfoAdapter extends ArrayAdapter<UsefulInfo>{
	/**
	 * The empty initial list is replaced by the constructor argument, which also backs the
	 * ArrayAdapter superclass.
	 */
	ArrayList<UsefulInfo>maps_list =new ArrayList<UsefulInfo>();
	UtilClass util = UtilClass.getInstance();
	int layoutResourceId;
	UsefulInfo_Fragment context;
	MainHome_Activity mActivity;

	public UsefulInfoAdapter(UsefulInfo_Fragment context, int textViewResourceId,
							 ArrayList<UsefulInfo> maps_list) {
		super(context.getActivity(), textViewResourceId, maps_list);

		this.layoutResourceId = textViewResourceId;
		this.context = context;
		mActivity=(MainHome_Activity)context.getActivity();
		this.maps_list = maps_list;
	}	
	public View getView(int position, View convertView, ViewGroup parent) {
		MapHolder container = null;
		final View row;
        // A new row is inflated and keeps its holder in its tag; a recycled row reuses the holder
        // it carries.
        if (convertView == null) {
            LayoutInflater inflater = ((LayoutInflater)context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            container = new MapHolder();
            // Inflating with a null parent means the layout_* attributes on the row layout's root
            // are not applied.
            row = inflater.inflate(R.layout.row_useful_info, null, false);
            container.maps_item = (TextView)row.findViewById(R.id.tv_name_value);
            row.setTag(container);
        } else {
        	container = (MapHolder)convertView.getTag();
        	row = convertView;
        }
	   final UsefulInfo item = maps_list.get(position);
	   container.maps_item.setText(item.title);
	   container.maps_item.setTextColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getFont());
	   // A fresh listener on every bind captures this position's final item, so a recycled row
	   // opens the entry it currently shows.
	   row.setOnClickListener(new View.OnClickListener() {
	   @Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("DESCRIPTION", item.description);
				bundle.putString("TITLE", item.title);
			    MyApplication.setScreenNameGa(mActivity, "Useful Info");
			    MyApplication.setGATracking(mActivity, "UsefulInfo", item.title, "Click", null);

				   // isTablet decides whether the description opens as a details fragment or as a
				   // full fragment started from the list fragment.
				   if (mActivity.util.isTablet) {
					   UsefulInfoDescriptionFragment frag = new UsefulInfoDescriptionFragment();

					   frag.setArguments(bundle);

					   ((MainHome_Activity) context.getActivity()).util.startTabletDetailsFragment((MainHome_Activity) context.getActivity(), frag, "UsefulInfoDescriptionFragment", true, true);
				   } else {

					   UsefulInfoDescriptionFragment fragment = new UsefulInfoDescriptionFragment();
					   mActivity.util.startFragment(context, fragment, "UsefulInfoDescriptionFragment", bundle);
				   }
			}
		});
       return row;       

	}
	private class MapHolder {
		TextView maps_item;
		UsefulInfo tag;
	}
}
