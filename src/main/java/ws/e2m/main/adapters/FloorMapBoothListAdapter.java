/*
 * Lists floor-map booths by room name in the event's branded font. Tapping a row puts the booth's
 * floor map ID, room ID, room name and Left/Top coordinates into a Bundle. It then opens
 * ExSp_FloorMap_Fragment, in the tablet details pane when util.isTablet is set, or through
 * startFragment from the hosting fragment otherwise.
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

import ws.e2m.main.R;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.ExSp_FloorMap_Fragment;
import ws.e2m.main.screens.fragments.FloorMapBooth_Fragment;
import ws.e2m.main.util.UtilClass;

public class FloorMapBoothListAdapter extends ArrayAdapter<DynamicBooth> {
	MainHome_Activity mActivity;
	ArrayList<DynamicBooth> booth_list = new ArrayList<DynamicBooth>();
	FloorMapBooth_Fragment context;
	int layoutResourceId;
	UtilClass util =UtilClass.getInstance();
	
	/**
	 * When true, taps also pass isShowLocationBooth to the map screen; when false the key is left
	 * out of the bundle entirely.
	 */
	boolean isShowLocationBooth =false;

	public FloorMapBoothListAdapter(FloorMapBooth_Fragment context,
			int layoutResourceId, ArrayList<DynamicBooth> booth_list,boolean isShowLocationBooth) {
		super(context.getActivity(), layoutResourceId, booth_list);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mActivity=(MainHome_Activity) context.getActivity();
		this.booth_list = booth_list;
		this.isShowLocationBooth =isShowLocationBooth;
		
	}

	@Override
	public int getCount() {
		// A null list is treated as empty rather than failing.
		if (booth_list != null) {
			return booth_list.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns the row view for the booth at the given position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MapHolder holder = null;
		LayoutInflater inflater = (LayoutInflater) context.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates only when no recycled row is offered; recycled rows carry their MapHolder in
		// the tag.
		if (row == null) {
			holder = new MapHolder();
			row = inflater.inflate(R.layout.row_useful_info, null, false);
			holder.maps_item = (TextView) row
					.findViewById(R.id.tv_name_value);

			row.setTag(holder);
		} else {
			holder = (MapHolder) row.getTag();
		}

		// Final so the click listener captures this row's booth; the listener is replaced on each
		// bind, so a recycled row never opens a stale booth.
		final DynamicBooth item = booth_list.get(position);

		holder.maps_item.setText(item.RoomName);
		holder.maps_item
				.setTextColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding
						.getFont());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("FloorMapID", item.FloorMapID);
				bundle.putString("RoomID", item.RoomID);
				bundle.putString("RoomName", item.RoomName);
				// The booth's Left and Top strings are passed on as Xpos and Ypos for placing it
				// on the map.
				bundle.putString("Xpos", item.Left);
				bundle.putString("Ypos", item.Top);
				if(isShowLocationBooth)
				{	
					bundle.putBoolean("isShowLocationBooth" ,true);
				}
				
				// Tablets get a fresh fragment in the details pane; phones go through
				// startFragment with the same bundle.
				if (util.isTablet) {
					ExSp_FloorMap_Fragment fragment = new ExSp_FloorMap_Fragment();
					fragment.setArguments(bundle);
					((MainHome_Activity) context.getActivity()).util
							.startTabletDetailsFragment(
									(MainHome_Activity) context.getActivity(),
									fragment, "mExSp_FloorMap_Fragment",
									true,true);

				} else {
					mActivity.util
					.startFragment(
							context,
							new ExSp_FloorMap_Fragment(),
							"exSp_FloorMap_Fragment",bundle);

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
