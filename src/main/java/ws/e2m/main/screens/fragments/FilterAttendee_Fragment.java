/*
 * Builds a two-tab filter screen for attendee lists: tab 1 picks attendee groups and tab 2 picks
 * matchmaking keywords, each list topped by a "select all" header checkbox. Filter state lives in
 * the shared UtilClass instance, in working fields (filterGroup, filterMatchKeyword, their object
 * lists, the selectAll flags and the static UserKeyWords) and in matching *Save fields.
 * onCreateView copies saved into working state, loads data from the database, then calls setTab,
 * which brands, fills and shows the active tab. Done copies the active tab's working state into
 * the saved fields, wipes the other tab's filter and goes back. Cancel goes back without saving,
 * so the next onCreateView rebuilds working state from the unchanged saved fields.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.FilterMatchMakingCatAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.UtilClass;

public class FilterAttendee_Fragment extends Fragment implements ChangeBrand, OnClickListener {
	private View rootview;
	private RelativeLayout rl_title;
	private RelativeLayout rl_no_result;
	private AmazingListView lv_tag;
	private ListView lv_group;
	private ImageView iv_cross, iv_done;
	private LinearLayout ll_clear, ll_tabs;
	private TextView tv_group;
	private TextView tv_tag;

	private ArrayList<GroupAttendee> groups;
	private FilterMatchMakingCatAdapter mFilterMatchMakingCatAdapter;
	/**
	 * Category lists grouped under a header string, read per event in initDB; tab 2 shows only
	 * when this and the taxonomy map below are both non-empty.
	 */
	List<Pair<String, List<MatchCategoryCollection>>> attendeeCatWithHeader;
	HashMap<String, String> matchCategoryCollectionTxnmy;
	private RelativeLayout include_banner, include_header;
	private LinearLayout include_footer;

	private UtilClass util;
	private DataBaseHandler databaseHandler;
	private InputMethodManager imm;
	private ArrayList<AppSettings> alltabSettings;
	private LinearLayout ll_group_tab, ll_match_tab;
	private View vw_group;
	private View vw_match;
	private int selectedTab = 1;// 1=group,2=matchmaking
	private MainHome_Activity activity;

	// button header
	ViewGroup header, header1;
	/**
	 * "Select all" checkboxes inside the header rows of the group list (ctv) and the tag list
	 * (ctv1); clearFilter and setTab read and set them, so they must be assigned before either is
	 * called.
	 */
	public CheckedTextView ctv, ctv1;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Keeps the host activity so onCreateView can adjust the font scale before any layout is
		// inflated.
		if (context instanceof Activity){
			m_activity=(Activity) context;
		}
	}
	Activity m_activity;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
		rootview = inflater.inflate(R.layout.filter_attendes_list_fragment,
				container, false);

		// activity, databaseHandler and util must be set before initUI and initDB, which read the
		// event ID and settings through them.
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		activity = (MainHome_Activity) getActivity();
		databaseHandler = activity.databaseHandler;
		util = activity.util;

		// The tab used last time is restored here, but initUI may override it when only one tab is
		// enabled.
		selectedTab = util.selectedTab;
		util.selectAllGroup = false;
		if (util.selectAllGroupSave) {
			util.selectAllGroup = true;
		}

		util.selectAllTags = false;
		if (util.selectAllTagsSave) {
			util.selectAllTags = true;
		}

		// Working group state starts as a copy of the saved state, so edits on this screen touch
		// the saved lists only when Done is pressed.
		util.filterGroup = util.filterGroupSave;
		util.filterGroupObject = new ArrayList<GroupAttendee>();
		if (util.filterGroupSaveObject != null
				&& !util.filterGroupSaveObject.isEmpty()) {
			util.filterGroupObject.addAll(util.filterGroupSaveObject);
		}

		util.filterMatchKeyword = util.filterMatchKeywordSave;
		// Saved keywords go into the working list as they are, while UserKeyWords gets each
		// keyword only once; for saved ["a","b","a"], filterMatchObject holds three entries and
		// UserKeyWords holds ["a","b"].
		util.filterMatchObject = new ArrayList<String>();
		if (util.filterMatchObjectSave != null
				&& !util.filterMatchObjectSave.isEmpty()) {
			UtilClass.UserKeyWords = new ArrayList<String>();
			for (String keyword : util.filterMatchObjectSave) {
				util.filterMatchObject.add(keyword);

				if (!UtilClass.UserKeyWords.contains(keyword))
					UtilClass.UserKeyWords.add(keyword);
			}
		}
		initUI();
		initDB();
		initData();

		// Headers are inflated after initUI because lv_group and lv_tag are needed as parents, and
		// they are added as non-selectable rows, which pushes every group to list position index +
		// 1.
		header = (ViewGroup) inflater.inflate(
				R.layout.filter_attendee_header, lv_group, false);
		header1 = (ViewGroup) inflater.inflate(
				R.layout.filter_attendee_header, lv_tag, false);

		lv_group.addHeaderView(header, null, false);
		lv_tag.addHeaderView(header1, null, false);

		ctv = (CheckedTextView) header.findViewById(R.id.ctv);
		ctv1 = (CheckedTextView) header1.findViewById(R.id.ctv);

		// Placed after ctv and ctv1 are found, since clearFilter unchecks them and then calls
		// setTab.
		if (!util.selectAllGroup && util.filterGroupSave.isEmpty()) {
			// nothing saved: reset the group filter
			clearFilter(1);
		}
		if (!util.selectAllTags && util.filterMatchKeywordSave.isEmpty()) {
			// nothing saved: reset the matchmaking filter
			clearFilter(2);
		}

		ctv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Unchecking clears the group filter; checking builds a comma list of every group
				// ID, so groups with IDs "4" and "9" give filterGroup "4,9" and put both groups in
				// filterGroupObject.
				if (ctv.isChecked()) {
					util.selectAllGroup = false;
					ctv.setChecked(false);
					clearFilter(1);
				} else {
					util.selectAllGroup = true;

					ctv1.setChecked(true);
					util.filterGroupObject = new ArrayList<GroupAttendee>();
					util.filterGroup = "";
					for (GroupAttendee ga : groups) {
						if (!UtilClass.isNullOrBlank(util.filterGroup))
							util.filterGroup += ","+ga.groupID;
						else
							util.filterGroup = ga.groupID;

						util.filterGroupObject.add(ga);
					}
				}

				// setTab rebuilds the group adapter and re-checks each row found in
				// filterGroupObject, so the rows follow the header box.
				setTab();
			}
		});
		ctv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Checking copies every entry of allfilterMatchObject into the working list, while
				// the keyword string and UserKeyWords skip repeats; for ["x","y","x"] this gives
				// filterMatchKeyword "x,y".
				if (ctv1.isChecked()) {

					ctv1.setChecked(false);
					util.filterMatchObject = new ArrayList<String>();
					util.filterMatchKeyword = "";
					UtilClass.UserKeyWords = new ArrayList<String>();
					util.selectAllTags = false;
				} else {
					util.selectAllTags = true;

					ctv1.setChecked(true);
					util.filterMatchObject = new ArrayList<String>();
					UtilClass.UserKeyWords = new ArrayList<String>();
					for (String keyword : util.allfilterMatchObject) {

						util.filterMatchObject.add(keyword);

						if (!UtilClass.UserKeyWords.contains(keyword)) {
							UtilClass.UserKeyWords.add(keyword);
							if (!UtilClass.isNullOrBlank(util.filterMatchKeyword))
							util.filterMatchKeyword += ","+keyword;
							else
							util.filterMatchKeyword = keyword;

						}
					}
				}

				setTab();
			}
		});
		// Draws the restored tab; the clearFilter calls above may already have done this, and a
		// second call just rebuilds the same state.
		setTab();

		clickViews();

		branding(rootview);
		return rootview;
	}

	private void initUI() {
		iv_cross = (ImageView) rootview.findViewById(R.id.iv_cross);
		iv_cross.setContentDescription("Cancel");
		iv_done = (ImageView) rootview.findViewById(R.id.iv_done);
		iv_done.setContentDescription("Done");

		rl_title = (RelativeLayout) rootview.findViewById(R.id.rl_title);
		rl_no_result = (RelativeLayout) rootview
				.findViewById(R.id.rl_no_result);

		ll_clear = (LinearLayout) rootview.findViewById(R.id.ll_clear);

		vw_group = rootview.findViewById(R.id.vw_group);
		vw_match = rootview.findViewById(R.id.vw_match);
		tv_group = (TextView) rootview.findViewById(R.id.tv_group);
		tv_tag = (TextView) rootview.findViewById(R.id.tv_tag);

		lv_group = (ListView) rootview.findViewById(R.id.lv_group);
		lv_tag = (AmazingListView) rootview.findViewById(R.id.lv_tag);

		View headerview = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_composer_header, lv_tag, false);
		headerview.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());

		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);
		include_header = (RelativeLayout) getActivity().findViewById(
				R.id.include_header);
		include_footer = (LinearLayout) getActivity().findViewById(
				R.id.include_footer);

		ll_group_tab = (LinearLayout) rootview
				.findViewById(R.id.ll_group_tab);
		ll_match_tab = (LinearLayout) rootview
				.findViewById(R.id.ll_match_tab);
		ll_tabs = (LinearLayout) rootview.findViewById(R.id.ll_tabs);
		// The enable flags come from two named settings for the current event, and either flag is
		// forced to "TRUE" below when a tab setting with option code "36" or "37" is found.
		String matchEnabled = "";
		matchEnabled = activity.databaseHandler.getSettingValuebyName(
				"mtch_enabled",
				activity.util.currentevents.eventID);
		String grpmapEnabled = "";
		grpmapEnabled = activity.databaseHandler.getSettingValuebyName(
				"grpmap_enabled",
				activity.util.currentevents.eventID);
		alltabSettings = activity.databaseHandler.getAllSettingsByType(
				activity.util.currentevents.eventID, "5",
				"1", "1");

		// Both tabs start hidden, and each becomes visible only when its matching setting row
		// exists, which also sets its label text.
		ll_match_tab.setVisibility(View.GONE);
		ll_group_tab.setVisibility(View.GONE);

		if (alltabSettings != null && !alltabSettings.isEmpty()) {
			for (final AppSettings set : alltabSettings) {
				if (set != null) {
					if (set.optionCode
							.equalsIgnoreCase("36")) {
						tv_group.setText(set.name);

						ll_group_tab.setVisibility(View.VISIBLE);
						grpmapEnabled = "TRUE";
					} else if (set.optionCode
							.equalsIgnoreCase("37")) {
						ll_match_tab.setVisibility(View.VISIBLE);
						tv_tag.setText(set.name);

						matchEnabled = "TRUE";
					}
				}

			}
		}

		// With both features on, the restored selectedTab is kept; with only one on, that tab is
		// forced; with neither, the whole tab bar is hidden below.
		if (matchEnabled.equalsIgnoreCase("TRUE")
				&& grpmapEnabled.equalsIgnoreCase("TRUE")) {

		} else if (grpmapEnabled.equalsIgnoreCase("TRUE")) {
			selectedTab = 1;
		} else if (matchEnabled.equalsIgnoreCase("TRUE")) {
			selectedTab = 2;
		}

		if ((matchEnabled.equalsIgnoreCase("TRUE"))
				|| (grpmapEnabled.equalsIgnoreCase("TRUE"))) {
			ll_tabs.setVisibility(View.VISIBLE);
		} else {
			ll_tabs.setVisibility(View.GONE);
		}

	}

	/**
	 * The active tab's underline is drawn white and the other one in the event's header-bar color,
	 * so a tab switch needs only this call to move the marker.
	 */
	private void brandingPerTabs() {
		tv_group.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		tv_tag.setBackgroundColor(util.currentevents.Branding.getHeaderBar());

		switch (selectedTab) {
		case 1:
			vw_group.setBackgroundColor(getResources()
					.getColor(R.color.white));
			vw_match.setBackgroundColor(activity.util.currentevents.Branding
					.getHeaderBar());
			break;

		case 2:
			vw_match.setBackgroundColor(getResources()
					.getColor(R.color.white));
			vw_group.setBackgroundColor(activity.util.currentevents.Branding
					.getHeaderBar());
			break;
		}
	}

	private void populateListPerTabs() {

		switch (selectedTab) {
		case 1:
			// A new adapter is set on each call, which drops the list's checked state, so every
			// row listed in filterGroupObject is checked again by matching group IDs.
			if (groups != null && !groups.isEmpty()) {
				ctv.setChecked(util.selectAllGroup);
				lv_group.setAdapter(new GroupAdapter(this,
						android.R.layout.simple_list_item_multiple_choice, groups));

				lv_group.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

				if (util.filterGroupObject != null
						&& !util.filterGroupObject.isEmpty()) {
					for (GroupAttendee grp : util.filterGroupObject) {

						int idx = getGroupIndex(grp);

						// +1 skips the header row
						if (idx != -1)
							lv_group.setItemChecked(idx + 1, true);
					}

				}
			}
			break;

		case 2:

			if (attendeeCatWithHeader != null && !attendeeCatWithHeader.isEmpty()
					&& matchCategoryCollectionTxnmy != null
					&& !matchCategoryCollectionTxnmy.isEmpty()) {
				// create adapter with list
				ctv1.setChecked(util.selectAllTags);
				// The adapter gets the shared UserKeyWords list, which holds the current keyword
				// selection.
				mFilterMatchMakingCatAdapter = new FilterMatchMakingCatAdapter(
						this, attendeeCatWithHeader, matchCategoryCollectionTxnmy,
						UtilClass.UserKeyWords);

				lv_tag.setAdapter(mFilterMatchMakingCatAdapter);
			}
			break;
		}
	}

	/**
	 * Matches by groupID ignoring case rather than by object identity, so groups held from an
	 * earlier database read still find their row; returns -1 when no ID matches or the list is
	 * empty.
	 */
	private int getGroupIndex(GroupAttendee grp) {
		if (groups != null && !groups.isEmpty()) {
			for (GroupAttendee ga : groups) {
				if (ga.groupID.equalsIgnoreCase(grp.groupID))
					return groups.indexOf(ga);
			}
		}
		return -1;
	}

	/**
	 * Each tab shows its list only when it has data, otherwise the shared no-result panel, using
	 * the same emptiness checks populateListPerTabs uses.
	 */
	private void visibilityPerTabs() {
		switch (selectedTab) {
		case 1:
			lv_tag.setVisibility(View.GONE);

			if (groups != null && !groups.isEmpty()) {
				lv_group.setVisibility(View.VISIBLE);
				rl_no_result.setVisibility(View.GONE);
			} else {
				lv_group.setVisibility(View.GONE);
				rl_no_result.setVisibility(View.VISIBLE);
			}
			break;

		case 2:
			lv_group.setVisibility(View.GONE);

			if (attendeeCatWithHeader != null && !attendeeCatWithHeader.isEmpty()
					&& matchCategoryCollectionTxnmy != null
					&& !matchCategoryCollectionTxnmy.isEmpty()) {
				lv_tag.setVisibility(View.VISIBLE);
				rl_no_result.setVisibility(View.GONE);
			} else {
				lv_tag.setVisibility(View.GONE);
				rl_no_result.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	/**
	 * Reads the groups, the category lists and the taxonomy map for the current event inside a
	 * single open/close of the database.
	 */
	private void initDB() {
		databaseHandler.open();

		groups = databaseHandler.getAllGroupAttendeData(util.currentevents.eventID);

		attendeeCatWithHeader = databaseHandler
				.getAllAttendeeCatWithHeader(util.currentevents.eventID);

		matchCategoryCollectionTxnmy = databaseHandler
				.getTableMatchCategoryCollectionTxnmyHashMap(util.currentevents.eventID);

		databaseHandler.close();
	}

	/**
	 * Both tab values run the same three steps in the order branding, then contents, then
	 * visibility; any other selectedTab value leaves the screen unchanged.
	 */
	private void setTab() {
		switch (selectedTab) {
		case 1:
			brandingPerTabs();
			populateListPerTabs();
			visibilityPerTabs();
			break;

		case 2:
			brandingPerTabs();
			populateListPerTabs();
			visibilityPerTabs();
			break;
		}
	}

	private void initData() {

	}

	private void clickViews() {

		iv_cross.setOnClickListener(this);
		iv_done.setOnClickListener(this);

		tv_group.setOnClickListener(this);
		tv_tag.setOnClickListener(this);

		ll_clear.setOnClickListener(this);

		((LinearLayout) rootview.findViewById(R.id.ll_cross))
				.setOnClickListener(this);

		((LinearLayout) rootview.findViewById(R.id.ll_done))
				.setOnClickListener(this);

		lv_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {

				// With a header present, ListView.getAdapter returns the wrapping adapter, so
				// positions count the header row and getItem returns null for it.
				GroupAttendee grp = (GroupAttendee) lv_group.getAdapter()
						.getItem(position);

				if (grp != null) {
					int checked_item_count = 0;

					if (position == 0) {
						SparseBooleanArray checked = lv_group
								.getCheckedItemPositions();
					} else {
						SparseBooleanArray checked = lv_group
								.getCheckedItemPositions();

						// The count includes the header row, so with 3 groups grp_count is 4 and
						// "select all" is ticked once 3 rows are checked.
						int grp_count = lv_group.getAdapter().getCount();

						for (int i = 1; i <= checked.size(); i++) {
							if (checked.get(i)) {
								checked_item_count++;
							}
						}

						// all groups checked (header excluded) -> tick "select all"
						if (checked_item_count == (grp_count - 1))
							ctv.setChecked(true);
						else
							ctv.setChecked(false);
					}
				}
			}
		});
	}

	/**
	 * Resets only the working state of the given tab (1 groups, 2 keywords) and redraws; the *Save
	 * fields are left alone.
	 */
	private void clearFilter(int tab) {

		if (tab == 1) {
			util.filterGroup = "";
			util.filterGroupObject = new ArrayList<GroupAttendee>();
			util.selectAllGroup = false;
			ctv.setChecked(false);
		}

		if (tab == 2) {
			util.filterMatchObject = new ArrayList<String>();
			util.filterMatchKeyword = "";
			UtilClass.UserKeyWords = new ArrayList<String>();
			util.selectAllTags = false;
			ctv1.setChecked(false);
		}

		setTab();

	}

	@Override
	public void branding(View view) {
		rl_title.setBackgroundColor(util.currentevents.Branding.getTopBar());
		ll_clear.setBackgroundColor(util.currentevents.Branding.getIconback());

	}

	@Override
	public void onClick(View view) {
		// Done on tab 1 turns the checked rows into saved groups; Done on tab 2 saves the working
		// keyword list; in both cases the other tab's saved and working filter is emptied, so one
		// tab's filter is kept at a time.
		switch (view.getId()) {
		case R.id.iv_done:
		case R.id.ll_done:
			if (selectedTab == 1) {
				SparseBooleanArray checked = lv_group.getCheckedItemPositions();

				util.filterGroupSave = "";

				util.filterGroupSaveObject = new ArrayList<GroupAttendee>();
				util.filterMatchObjectSave = new ArrayList<String>();
				util.filterMatchKeywordSave = "";
				UtilClass.UserKeyWords = new ArrayList<String>();

				// keyAt gives list positions that include the header, and getItem on the wrapping
				// adapter maps them back to groups; the header position yields null and is
				// skipped.
				for (int i = 0; i < checked.size(); i++) {
					final int idx = checked.keyAt(i);
					if (idx != -1 && checked.valueAt(i)) {

						final GroupAttendee grp = (GroupAttendee) lv_group
								.getAdapter().getItem(idx);

						// set filter parameters
						if (selectedTab == 1) {
							if (grp != null) {
								if (!UtilClass
										.isNullOrBlank(util.filterGroupSave))
									util.filterGroupSave += ","+grp.groupID;
								else
									util.filterGroupSave = grp.groupID;

								util.filterGroupSaveObject.add(grp);
							}
						}
					}
				}

				util.selectAllGroupSave = false;
				util.selectAllTagsSave = false;
				if (ctv.isChecked()) {
					util.selectAllGroupSave = true;
				}
				
				util.selectedTab = selectedTab;
				// The keyword filter was just cleared in saved state, so its working copy is reset
				// as well.
				clearFilter(2);
			} else if (selectedTab == 2) {
				util.filterGroupSave = "";
				util.filterGroupSaveObject = new ArrayList<GroupAttendee>();
				UtilClass.UserKeyWords = new ArrayList<String>();
				util.filterMatchObjectSave = new ArrayList<String>();
				util.filterMatchKeywordSave = "";

				if (util.filterMatchObject != null
						&& !util.filterMatchObject.isEmpty()) {
					// The saved keyword string and UserKeyWords skip repeats, while
					// filterMatchObjectSave keeps every entry, repeats included.
					for (String mc : util.filterMatchObject) {

						if (!UtilClass.UserKeyWords.contains(mc)) {
							UtilClass.UserKeyWords.add(mc);

							if (!UtilClass.isNullOrBlank(util.filterMatchKeywordSave))
								util.filterMatchKeywordSave += ","+mc;
							else
								util.filterMatchKeywordSave = mc;
						}
						util.filterMatchObjectSave.add(mc);
					}
				}

				util.selectAllTagsSave = false;
				util.selectAllGroupSave = false;
				if (ctv1.isChecked()) {
					util.selectAllTagsSave = true;

				}
				clearFilter(1);

			}
			// The tab is stored so the next onCreateView opens on it before returning to the
			// previous screen.
			util.selectedTab = selectedTab;
			activity.onBackPressed();
			break;
		case R.id.ll_clear:
			// Clear works on the visible tab only and saves nothing; pressing Done afterwards
			// stores the empty filter.
			clearFilter(selectedTab);

			break;
		case R.id.iv_cross:
		// Leaves without touching the *Save fields, so the edits made here are dropped the next
		// time the screen opens.
		case R.id.ll_cross:
			activity.onBackPressed();
			break;

		case R.id.tv_group:
			selectedTab = 1;
			setTab();
			break;

		case R.id.tv_tag:
			selectedTab = 2;
			setTab();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Brings back the activity's header and footer when the screen is left; the banner returns
		// only when UtilClass.isShowBanner is set.
		if (UtilClass.isShowBanner)
			include_banner.setVisibility(View.VISIBLE);
		else
			include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Hides the activity's banner, header and footer while this screen is on top; these views
		// were found in initUI, which runs before onResume.
		include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
	}

	/**
	 * Shows each group's name in the multiple-choice row layout; the rows' checked state is
	 * handled by the ListView in CHOICE_MODE_MULTIPLE.
	 */
	class GroupAdapter extends BaseAdapter {

		private ArrayList<GroupAttendee> objects;
		private Fragment context;

		GroupAdapter(Fragment context, int ListViewID,
				ArrayList<GroupAttendee> data) {
			objects = data;
			this.context = context;

		}

		private class ViewHolder {
			TextView tv_select;
			ImageView iv_select;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			ViewHolder holder = null;

			LayoutInflater inflater = (LayoutInflater) context.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.custom_simple_list_multiple_choice, null);

				holder.tv_select = (TextView) convertView
						.findViewById(android.R.id.text1);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			final GroupAttendee objectitem = objects.get(position);

			// A null entry leaves the recycled row's old text unchanged.
			if (objectitem != null) {
				holder.tv_select.setText(objectitem.groupName);
				holder.tv_select.setTextColor(Color.BLACK);
			}

			return convertView;
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

}
