/*
 * Shows a list of strings, one per row, by putting each string into a TextView in an inflated row
 * layout. Rows are recycled: a new row is inflated only when Android passes no old view, and the
 * looked-up TextView is cached on the row through its tag so later binds only set text.
 */
package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.util.UtilClass;

public class GamesAdapter extends ArrayAdapter<String> {

	Context context;
	int layoutResourceId;
	ArrayList<String> maps_list = new ArrayList<String>();
	UtilClass util = UtilClass.getInstance();

	public GamesAdapter(Context context, int layoutResourceId,
			ArrayList<String> listGames) {
		super(context, layoutResourceId, listGames);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.maps_list = listGames;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		if (maps_list != null) {
			return maps_list.size();
		} else {
			return 0;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		GameHolder holder = null;
		String data = "";

		if (row == null) {
			// The constructor's context must be an Activity, because it is cast here to get its
			// inflater.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new GameHolder();
			holder.maps_item = (TextView) row.findViewById(R.id.tv_maps_value);

			// Storing the holder in the row's tag lets a recycled row skip findViewById in the
			// else branch.
			row.setTag(holder);
		} else {
			holder = (GameHolder) row.getTag();
		}

		data = maps_list.get(position);
		holder.maps_item.setText(data);

		return row;
	}

	private class GameHolder {
		TextView maps_item;
	}

}
