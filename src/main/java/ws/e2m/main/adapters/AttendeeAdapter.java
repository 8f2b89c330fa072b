/*
 * Supplies rows for an attendee suggestion list and filters it by a slice of the typed text. The
 * filter takes the constraint from mPstartindex + 1 up to the static mEndIndex, which callers must
 * set first, and keeps the attendees whose name contains that slice, ignoring case. publishResults
 * swaps the matches in as mFilterList, which getCount, getItem and getView read. When isAuto is
 * set, tapping a row passes its attendee to the registered AttendeeSelectListener.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.models.AttendeeSelectListener;
import ws.e2m.main.models.Attendee;

public class AttendeeAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	private ArrayList<Attendee> mlist;
	private ArrayList<Attendee> mFilterList;
	private int mPstartindex;
	/**
	 * Static, so all instances share it; during filtering it must lie between mPstartindex + 1 and
	 * the constraint length, or substring throws.
	 */
	public static int mEndIndex;
	private boolean isAuto;
	private ItemFilter mFilter = new ItemFilter();
	private AttendeeSelectListener mListner;

	private String displayFormat="";

	public AttendeeAdapter(Boolean isAutoSelect, int pstartindex, Context context,
			String displayFormat,final ArrayList<Attendee> list) {
		mlist = list;
		// Both fields start as the same list; filtering replaces only mFilterList, so mlist stays
		// the source for each new filter.
		mFilterList = list;
		mContext = context;
		isAuto = isAutoSelect;
		mPstartindex = pstartindex;
		this.displayFormat=displayFormat;
	}

	public void setAttendeeListner(AttendeeSelectListener attendeeSelectListner) {
		mListner = attendeeSelectListner;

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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(
					android.R.layout.simple_list_item_1,
					parent, false);

			holder = new ViewHolder();

			holder.ltext = (TextView) rowView
					.findViewById(android.R.id.text1);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}


		Attendee attendee=mFilterList.get(position);

		if (attendee != null) {
			String fullName = mFilterList.get(position)
					.getFullName(displayFormat);
			holder.ltext.setText(fullName);

		}

		// The listener reads mFilterList at click time, using the position captured when the row
		// was bound. Rows built with isAuto false get no click handler.
		if (isAuto) {
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mListner != null) {
						mListner.onAttendeeSelected(mFilterList.get(position));
					}

				}
			});
		}

		return rowView;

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
			System.out.println("ADPT : " + constraint);
			// An empty constraint returns null results. publishResults then restores the full
			// list.
			FilterResults results = null;
			if (!constraint.toString().isEmpty()) {
				String filterString = constraint.toString().toLowerCase();
				results = new FilterResults();

				// Only the text typed after the start index is matched
				filterString = filterString.substring(
						mPstartindex + 1, mEndIndex);

				final ArrayList<Attendee> list = AttendeeAdapter.this.mlist;

				int count = list.size();
				final ArrayList<Attendee> nlist = new ArrayList<Attendee>(
						count);

				String filterableString;

				for (int i = 0; i < count; i++) {
					// attendeeName must not be null for any attendee in mlist, because it is
					// lower-cased directly.
					filterableString = list.get(i).attendeeName;
					if (filterableString.toLowerCase().contains(filterString)) {
						nlist.add(list.get(i));
					}
				}
				results.values = nlist;
				results.count = nlist.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence arg0, FilterResults filterResults) {
			// Null results restore the full list; zero matches show an empty list.
			if (filterResults != null) {

				mFilterList = ((ArrayList<Attendee>) filterResults.values);

			} else {
				mFilterList = mlist;
			}
			notifyDataSetChanged();
		}
	}
}
