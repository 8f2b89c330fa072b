/*
 * Shows keyword categories as a sectioned list of title and item pairs, mapping each flat list
 * position onto a section and an index inside it. The constructor reads the current user's saved
 * keywords into keys. When a map from section title to category code is given, rows get checkboxes
 * and click handling; otherwise checkboxes are hidden and rows are display only. Each render
 * re-derives isChecked from keys and rebuilds UtilClass.UserKeyWords from the checked items, so
 * clicks remove IDs from keys before changing a checkbox.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MatchMakingCatAdapter extends AmazingAdapter {
	private Context mContext;
	List<Pair<String, List<MatchCategoryCollection>>> myProfileList;
	private ViewHolder viewholder;
	public DataBaseHandler databaseHandler;
	public ArrayList<MatchingAttendees> me;
	public ArrayList<String> keys;
	/**
	 * Null means read only: checkboxes are hidden and no click listeners are set.
	 */
	private HashMap<String, String> type=null;
	
	public UtilClass util=	UtilClass.getInstance();

	public MatchMakingCatAdapter(Fragment fragment,
								 List<Pair<String, List<MatchCategoryCollection>>> theDateArrayList,
								 HashMap<String, String> type) {

		mContext = fragment.getActivity();
		myProfileList = theDateArrayList;
		this.type=type;
		databaseHandler = DataBaseHandler.getInstance(mContext);
		databaseHandler.open();
		// Keywords come from a comma separated string on the first returned record, and the regex
		// trims spaces around each comma, so "a , b" gives "a" and "b".
		me = databaseHandler.getMySelfForKeywords(util.currentevents.eventID, util.currentevents.userId, util.currentevents.userId);
		if(me.size()>0)
			keys = new ArrayList<>(Arrays.asList(me.get(0).keywords.split("\\s*,\\s*")));
		else
			keys = new ArrayList<>();
		databaseHandler.close();
	}

	@Override
	public View getAmazingView(final int position, View convertView, ViewGroup parent) {
		  // Runs over every item on each row render: any ID still in keys is forced checked, then
		  // UserKeyWords is rebuilt from scratch, so it mirrors the current selections.
		  if(type!=null) {
			  UtilClass.UserKeyWords.clear();
			  for (int i = 0; i < getCount(); i++) {
				  if (keys.contains(getItem(i).ID)) {
					  getItem(i).isChecked = true;
				  }
				  if (getItem(i).isChecked)
					  UtilClass.UserKeyWords.add(getItem(i).ID);
			  }
		  }

		MatchCategoryCollection item = getItem(position);
			
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listrow_categoryrow_amazinglistview,
					parent, false);

			viewholder.tv_Child = (TextView) convertView.findViewById(R.id.child);
			viewholder.checkbox = (CheckBox) convertView.findViewById(R.id.Checkbox_selectCategory);

			if(type==null) {
				viewholder.checkbox.setVisibility(CheckBox.INVISIBLE);
			}

			convertView.setTag(viewholder);
			// The checkbox is also stored under its own tag key so the click listener can reach it
			// from the clicked row view.
			convertView.setTag(R.id.checkbox,viewholder.checkbox);

		} else {

			viewholder = (ViewHolder) convertView.getTag();

		}


		viewholder.tv_Child.setText(item.Keyword);
		viewholder.checkbox.setChecked(item.isChecked);

		if(type != null)
		{
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CheckBox checkBox = (CheckBox) view.getTag(R.id.checkbox);

					// Dropping the ID from keys is required, since otherwise the next render would
					// set isChecked back to true and the row could never be unchecked.
					if(keys.contains(getItem(position).ID)) {
						keys.remove(getItem(position).ID);
					}

					checkUncheck(checkBox, position,type.get(myProfileList.get(getSectionForPosition(position)).first));
				}
			});
		}
		return convertView;
	}

	private void checkUncheck(CheckBox checkBox, int position,String cat) {

		// Code "2" toggles the item on its own, so a section can hold several checked items.
		if(cat.equalsIgnoreCase("2"))
		{
			if (!checkBox.isChecked())
			{
				getItem(position).isChecked=true;
				checkBox.setChecked(true);
			}

			else
			{
				getItem(position).isChecked=false;
				checkBox.setChecked(false);
			}
		}
		else {

			// Any other code makes the section single choice: a checked item is unchecked, and an
			// unchecked one becomes the only checked item in its section through setUncheck.
			if (checkBox.isChecked()) {
				getItem(position).isChecked=false;
				checkBox.setChecked(false);

			} else {
				checkBox.setChecked(true);
				setUncheck(position);
			}
		}
		// Redraws the rows, which also rebuilds UserKeyWords in getAmazingView.
		notifyDataSetChanged();
	}

	private void setUncheck(int position) {

		int section=getSectionForPosition(position);
		int start,end;
		start= getPositionForSection(section);
		// With section sizes 3 and 2, position 4 is in section 1, so start is 3 and end is 4.
		end=start+myProfileList.get(section).second.size()-1;

		for(int i=start ; i<=end;i++)
		{
			// Keys are cleared as well, so the render pass does not re-check the items cleared
			// here.
			if(keys.contains(getItem(i).ID)) {
				keys.remove(getItem(i).ID);
			}
			getItem(i).isChecked=false;
		}
		getItem(position).isChecked=true;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if(position>-1) {
			int sectionnumber = getSectionForPosition(position);
			if (sectionnumber > -1)
				((TextView) header).setText(getSections()[sectionnumber]);
		}
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position,boolean displaySectionHeader) {

		if (displaySectionHeader) {
			view.findViewById(R.id.header).setVisibility(View.VISIBLE);
			TextView lSectionHeader = (TextView) view.findViewById(R.id.header);
			lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
			// The context must be a MainHome_Activity, whose branding supplies the header colour.
			lSectionHeader.setBackgroundColor(((MainHome_Activity)mContext).util.currentevents.Branding.getHeaderBar());
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		int total = 0;
		for (int i = 0; i < myProfileList.size(); i++) {
			total += myProfileList.get(i).second.size();
		}
		return total;
	}

	@Override
	public MatchCategoryCollection getItem(int position) {
		int total = 0;
		for (int i = 0; i < myProfileList.size(); i++) {

			// With section sizes 3 and 2, position 4 misses the range 0 to 2, total becomes 3, and
			// it matches the second section at index 1; positions outside every range return null.
			if (position >= total && position < total+ myProfileList.get(i).second.size() ) {
				final int ii = i;
				final int jj = position - total;
				return myProfileList.get(ii).second.get(jj);

			}
			total += myProfileList.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out of range sections are clamped to the first or last one; with no sections the clamp
		// gives -1, the loop does not run, and 0 is returned.
		if (section < 0)
			section = 0;
		if (section >= myProfileList.size())
			section = myProfileList.size() - 1;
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
		int total = 0;
		for (int i = 0; i < myProfileList.size(); i++) {
			if (position >= total
					&& position < total + myProfileList.get(i).second.size()) {
				return i;
			}
			total += myProfileList.get(i).second.size();
		}
		return -1;

	}

	@Override
	public String[] getSections() {
		String[] sections = new String[myProfileList.size()];
		for (int i = 0; i < myProfileList.size(); i++)
			sections[i] = myProfileList.get(i).first;
		return sections;
	}

	public class ViewHolder {

		TextView tv_Header;
		TextView tv_Child;
		CheckBox checkbox;
	}
}
