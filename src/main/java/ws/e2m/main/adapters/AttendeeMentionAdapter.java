/*
 * Backs a mention dropdown by showing attendee names in a plain one-line list, narrowed to names
 * that contain the text typed after the mention marker. The filter reads the typed word from the
 * constraint using mPstartindex and the shared static mEndIndex, and builds the matching subset on
 * a background thread. publishResults then swaps mFilterList on the UI thread, so getCount,
 * getItem and getView read the new subset. In auto mode, tapping a row passes its attendee to the
 * registered AttendeeSelectListener.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AttendeeSelectListener;

public class AttendeeMentionAdapter extends BaseAdapter implements Filterable {

	private Context mContext;
	private AttendeeSelectListener mListner;
	/**
	 * Static, so one value is shared by every instance. It must hold the end of the typed mention
	 * before a filter runs, because it bounds the substring taken from the constraint.
	 */
	public static int mEndIndex;
	private ArrayList<Attendee> mlist;
	private int mPstartindex;
	private ItemFilter mFilter = new ItemFilter();
	private boolean isAuto;
	private ArrayList<Attendee> mFilterList;

	public AttendeeMentionAdapter(Boolean isAutoMode, int pstartindex, Activity context, ArrayList<Attendee> arrayList) {
		this.mlist = arrayList;
		// Starts out as the same list object as mlist, so the unfiltered dropdown shows the
		// caller's list directly.
		mFilterList = mlist;
		mContext = context;
		isAuto = isAutoMode;
		this.mPstartindex = pstartindex;
	}

	public void setAttendeeListner(AttendeeSelectListener listener) {
		this.mListner = listener;
	}

	@Override
	public int getCount() {
		return mFilterList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			LayoutInflater inflater;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			holder = new ViewHolder();
			holder.ltext = (TextView) view.findViewById(android.R.id.text1);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.ltext.setText(mFilterList.get(position).attendeeName.trim());

		// Rows get a click listener only in auto mode. The listener looks up the attendee at click
		// time from whatever mFilterList holds then.
		if (isAuto)
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (mListner != null)
						mListner.onAttendeeSelected(mFilterList.get(position));
				}
			});

		return view;
	}

	class ViewHolder {
		TextView ltext;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	private class ItemFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults filterResults = null;
			// An empty constraint returns null results, and publishResults then restores the full
			// list.
			if (!constraint.toString().isEmpty()) {
				String filterString = constraint.toString().toLowerCase();
				filterResults = new FilterResults();
				// only the text typed after the mention start up to the current end index is matched
				filterString = filterString.substring(mPstartindex + 1, mEndIndex);

				// Matching always scans the full mlist rather than the previous subset, so
				// deleting characters widens the results again.
				final ArrayList<Attendee> list = mlist;

				final int count = list.size();
				final ArrayList<Attendee> nlist = new ArrayList<Attendee>(count);

				for (int i = 0; i < count; i++) {
					if (list.get(i).attendeeName.toLowerCase().contains(filterString)) {
						nlist.add(list.get(i));
					}
				}
				filterResults.values = nlist;
				filterResults.count = nlist.size();
			}
			return filterResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Null results restore the full list; zero matches show an empty list.
			if (results != null) {
				mFilterList = (ArrayList<Attendee>) results.values;
			} else {
				mFilterList = mlist;
			}
			notifyDataSetChanged();

		}
	}
}
