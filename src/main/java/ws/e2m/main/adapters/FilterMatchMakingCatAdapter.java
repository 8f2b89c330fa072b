/*
 * Backs a sectioned, checkable list of match-making categories, where each section pair holds a
 * header title and its rows, and flat list positions run through the sections in order. Each
 * item's checked state lives in its isChecked flag. The shared util.filterMatchObject holds the
 * IDs of checked items and is rebuilt on every row bind while type is non-null. Tapping a row goes
 * through checkUncheck, which flips the item and keeps the fragment's select-all box ctv1 and
 * util.selectAllTags in step. When type is null, checkboxes are hidden and rows take no clicks.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.FilterAttendee_Fragment;
import ws.e2m.main.util.UtilClass;

public class FilterMatchMakingCatAdapter extends AmazingAdapter {
	/**
	 * Only whether this is null is read: non-null shows checkboxes, makes rows clickable and
	 * rebuilds the checked-ID set on each bind.
	 */
	private HashMap<String, String> type=null;
	private Fragment mFragment;
	public UtilClass util = UtilClass.getInstance();
	public ArrayList<MatchingAttendees> me;
	public DataBaseHandler databaseHandler;
	private Context mContext;
	List<Pair<String, List<MatchCategoryCollection>>> myProfileList;
	/**
	 * IDs shown as preselected; a tapped row's ID is removed so the rebuild in getAmazingView
	 * stops forcing that item back to checked.
	 */
	public ArrayList<String> keys;
	private ViewHolder viewholder;

	public FilterMatchMakingCatAdapter(Fragment activity,
			List<Pair<String, List<MatchCategoryCollection>>> myProfileList,
			HashMap<String, String> type, ArrayList<String> keys) {
		this.mContext = activity.getActivity();
		this.mFragment = activity;
		this.myProfileList = myProfileList;
		this.type = type;
		databaseHandler = DataBaseHandler.getInstance(mContext);
		databaseHandler.open();
		this.keys = keys;
		// An empty but non-null list means nothing is preselected, so the shared ID set and every
		// item's flag are reset; a null list leaves existing state untouched.
		if (keys != null && keys.isEmpty()) {
			util.filterMatchObject.clear();
			for (int i = 0; i < getCount(); i++) {
				getItem(i).isChecked = false;
			}
		}

	}
	
	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < myProfileList.size(); i++) {
			count += myProfileList.get(i).second.size();
		}
		return count;
	}

	@Override
	public MatchCategoryCollection getItem(int position) {
		// Walks the section sizes until the position falls inside one; with sizes 3 and 2,
		// position 4 skips the first (0..2) and maps to index 4-3=1 of the second.
		int count = 0;
		for (int i = 0; i < myProfileList.size(); i++) {
			if (position >= count
					&& position < count + myProfileList.get(i).second.size()) {
				return myProfileList.get(i).second.get(position - count);

			}
			count += myProfileList.get(i).second.size();

		}
		// A position at or past the total count matches no section.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void bindSectionHeader(View view, final int position,
			boolean displaySectionHeader) {
		if (displaySectionHeader) {
			view.findViewById(R.id.header).setVisibility(
					View.VISIBLE);
			final TextView lSectionTitle = (TextView) view
					.findViewById(R.id.header);
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			// Casts the context to MainHome_Activity to colour the header with the current event's
			// branding.
			lSectionTitle
					.setBackgroundColor(((MainHome_Activity) mContext).util.currentevents.Branding
							.getHeaderBar());

		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);

		}
	}

	@Override
	public View getAmazingView(final int position, View convertView,
			ViewGroup parent) {

		View res = convertView;
		if (type != null) {
			MatchCategoryCollection item;
			// Rebuilt from scratch on every row bind by scanning all items, so the set always
			// mirrors the isChecked flags plus any preselected keys.
			util.filterMatchObject.clear();
			for (int i = 0; i < getCount(); i++) {
				item = getItem(i);
				if (keys != null && keys.contains(item.ID)) {
					item.isChecked = true;
					getItem(i).isChecked = true;
				}
				if (getItem(i).isChecked) {
					util.filterMatchObject.add(getItem(i).ID);
				}
			}

		}
		MatchCategoryCollection item = getItem(position);
		// A recycled row keeps its holder in the tag, so views are looked up only once per
		// inflated row.
		if (res == null) {
			viewholder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			res = inflater.inflate(
					R.layout.listrow_categoryrow_amazinglistview, parent,
					false);
			viewholder.tv_Child = ((TextView) res
					.findViewById(R.id.child));
			viewholder.checkbox = ((CheckBox) res
					.findViewById(R.id.Checkbox_selectCategory));
			if (type == null) {
				viewholder.checkbox.setVisibility(View.INVISIBLE);
			}
			res.setTag(viewholder);
			// Stores the checkbox under a second tag key so the click listener can reach it from
			// the clicked row view alone.
			res.setTag(R.id.checkbox, viewholder.checkbox);
		} else {
			viewholder = (ViewHolder) res.getTag();
		}

		viewholder.tv_Child.setText(item.Keyword);
		// Reset first because recycled rows would otherwise show the checked state of the item
		// they last held.
		viewholder.checkbox.setChecked(false);
		if (util.filterMatchObject != null && !util.filterMatchObject.isEmpty()) {
			if (util.filterMatchObject.contains(item.ID)) {
				viewholder.checkbox.setChecked(item.isChecked);
			}
		}
		if (type != null) {
			res.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CheckBox cb = (CheckBox) v
							.getTag(R.id.checkbox);

					// Dropping the ID first lets an uncheck stick; otherwise the next rebuild
					// would mark the item checked again from keys.
					if (keys.contains(getItem(position).ID)) {
						keys.remove(getItem(position).ID);
					}
					checkUncheck(cb, position, "2");

				}
			});

		}
		return res;
	}

	private void checkUncheck(CheckBox ctv, int position,
			String type) {
		// Mode "2" toggles one item independently, deciding from the checkbox's current state
		// rather than the item flag.
		if (type.equalsIgnoreCase("2")) {
			if (!ctv.isChecked()) {
				getItem(position).isChecked = true;

				ctv.setChecked(true);

				boolean isAllchecked = true;
				// Select-all holds only when every item in every section is checked; with 4 of 5
				// checked, ctv1 is cleared.
				for (int k = 0; k < getCount(); k++) {
					if (!getItem(k).isChecked) {
						isAllchecked = false;
						break;
					}
				}

				if (isAllchecked) {

					((FilterAttendee_Fragment) mFragment).ctv1.setChecked(true);

					util.selectAllTags = true;
				} else {

					((FilterAttendee_Fragment) mFragment).ctv1.setChecked(false);

					util.selectAllTags = false;
				}
			} else {
				getItem(position).isChecked = false;
				ctv.setChecked(false);
				((FilterAttendee_Fragment) mFragment).ctv1.setChecked(false);
				util.selectAllTags = false;
			}
		}
		
		else {
			// Any other mode acts as single choice per section: checking a row clears its section
			// siblings through setUncheck.
			if (ctv.isChecked()) {

				getItem(position).isChecked = false;
				ctv.setChecked(false);
				

			} else {
				ctv.setChecked(true);
				setUncheck(position);
			}
		}
		// Refresh so getAmazingView rebuilds filterMatchObject and redraws every checkbox from the
		// new flags.
		notifyDataSetChanged();
	}
	// Unchecks every item in the position's section, then checks only that position
	private void setUncheck(int position) {
		int section = getSectionForPosition(position);
		int startPos = getPositionForSection(section);
		// Last position of the section; with section sizes 3 and 2, section 1 spans positions 3
		// through 3+(2-1)=4.
		int endPos = getPositionForSection(section)
				+ (myProfileList.get(section).second.size() - 1);
		MatchCategoryCollection temp1;
		int x = startPos;
		while (x <= endPos) {
			if (keys.contains(getItem(x).ID)) {
				keys.remove(getItem(x).ID);
			}
			temp1 = getItem(x);
			temp1.isChecked = false;
			x++;
		}
		temp1 = getItem(position);
		temp1.isChecked = true;

	}
	@Override
	protected void onNextPageRequested(int page) {

	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Skips negative positions and positions outside every section, which give -1 here.
		if (position > -1) {
			int ng = getSectionForPosition(position);
			if (ng > -1) {
				TextView lSectionHeader = (TextView) header;
				lSectionHeader.setText(getSections()[ng]);
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {

		// Out-of-range sections are clamped, so with two sections of sizes 3 and 2, section 5
		// becomes 1 and returns 3.
		if (section < 0) {
			section = 0;
		}

		if (section >= myProfileList.size()) {
			section = myProfileList.size() - 1;
		}

		int c = 0;
		for (int i = 0; i < myProfileList.size(); i++) {
			if (section == i) {
				return c;
			}
			c += myProfileList.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		// Returns the index of the section containing the position, or -1 when the position is
		// past the last row.
		for (int i = 0; i < myProfileList.size(); i++) {
			if (position >= c && position < (c + myProfileList.get(i).second.size())) {
				return i;
			}
			c += myProfileList.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] sectionStrings = new String[myProfileList.size()];
		for (int i = 0; i < myProfileList.size(); i++) {
			sectionStrings[i] = myProfileList.get(i).first;
		}
		return sectionStrings;
	}

	public class ViewHolder {

		TextView tv_Child, tv_Header;
		CheckBox checkbox;

	}

}
