/*
 * Lists hashtags and filters them against the tag being typed, handing a tapped tag to a listener.
 * The filter takes the text between mPstartindex + 1 and the static mEndIndex, lowercases it, and
 * keeps the tags whose lowercased text contains it. publishResults swaps that subset into
 * mFilterlist, which the count, item and row methods read from, while mlist keeps the full set.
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

import ws.e2m.main.models.HashTagSelectListener;
import ws.e2m.main.models.HashTag;

public class HashTagAdapter extends BaseAdapter implements Filterable {
	private ArrayList<HashTag> mlist;
	private ArrayList<HashTag> mFilterlist;
	private Context mContext;
	private boolean isAuto;
	private ItemFilter mFilter = new ItemFilter();
	/**
	 * Static, so it is shared by every instance and must hold the end of the tag being typed
	 * before filtering runs.
	 */
	public static int mEndIndex;
	private int mPstartindex;
	private HashTagSelectListener mListner;

	public HashTagAdapter(Boolean mauto, int pstartindex, Context mcon, ArrayList<HashTag> mlst) {
		this.mlist = mlst;
		this.mContext = mcon;
		// Both lists start as the same object; filtering later points mFilterlist at a new list
		// and leaves mlist unchanged.
		this.mFilterlist = mlst;
		this.isAuto = mauto;
		this.mPstartindex = pstartindex;

	}
	
	public void setHashTagListner(HashTagSelectListener listner){
		this.mListner = listner;
	}

	@Override
	public int getCount() {
		return this.mFilterlist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mFilterlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					android.R.layout.simple_list_item_1, parent, false);
			holder = new ViewHolder();
			holder.ltext = (TextView) convertView
					.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ltext.setText(mFilterlist.get(position).HashTag);
		// Taps are passed on only when isAuto is set and a listener has been given; each bind
		// captures its own position.
		if (isAuto) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if(mListner != null){
						mListner.onHasTagSelected(mFilterlist.get(position));
					}
					
				}
			});
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	class ViewHolder {
		TextView ltext;
	}

	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			System.out.println("ADPT : " + constraint);
			FilterResults results = null;
			// An empty constraint returns null results, which publishResults ignores, so the last
			// shown subset stays.
			if (!constraint.toString().isEmpty()) {

				String filterString = constraint.toString().toLowerCase();

				results = new FilterResults();
				// For example, "see #conf" with mPstartindex 4 and mEndIndex 9 gives substring(5,
				// 9) = "conf"; indices outside the text throw.
				String sub = filterString.substring(mPstartindex + 1, mEndIndex);
				final ArrayList<HashTag> list = mlist;
				int count = list.size();
				final ArrayList<HashTag> nlist = new ArrayList<>(count);
				for (int i = 0; i < count; i++) {
					if (list.get(i).HashTag.toLowerCase()
							.contains(sub)) {
						nlist.add(list.get(i));
					}
				}
				results.values = nlist;
				results.count = nlist.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Zero matches also leave the previous list in place, since only a non-empty result
			// replaces it.
			if (results != null && results.count > 0) {
				mFilterlist = (ArrayList<HashTag>) results.values;
				notifyDataSetChanged();
			}
		}
	}
}
