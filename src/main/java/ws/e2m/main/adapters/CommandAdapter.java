/*
 * Shows a list of command strings in the platform's simple list row with black text, and passes
 * the tapped string to a listener if one is set.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.models.CommandSelectListener;

public class CommandAdapter extends ArrayAdapter<String> {
	Context context;
	ArrayList<String> objects;
	CommandSelectListener mListner;

	public CommandAdapter(Context context, ArrayList<String> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
		this.objects = objects;
		this.context = context;
	}

	/**
	 * Counts from the list given to the constructor, so a null list yields an empty adapter.
	 */
	@Override
	public int getCount() {
		if (objects != null) {
			return objects.size();
		}
		return 0;
	}

	public void setCommandSelectListener(CommandSelectListener listener) {
		mListner = listener;
	}

	/**
	 * Reused rows keep their TextView in the tag. A new click listener is set on each bind so that
	 * it carries the current string.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		View row;
		LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		if (convertView == null) {
			viewholder = new ViewHolder();
			row = lf.inflate(android.R.layout.simple_list_item_1, null, false);
			viewholder.tv_text = (TextView) row.findViewById(android.R.id.text1);
			row.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
			row = convertView;
		}

		final String str = objects.get(position);
		viewholder.tv_text.setText(str);
		viewholder.tv_text.setTextColor(Color.BLACK);
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps made before a listener is set are ignored.
				if (mListner != null)
					mListner.onCommandSelected(str);
			}
		});
		return row;
	}

	private class ViewHolder {
		TextView tv_text;
	}
}
