/*
 * Builds a multi-choice list of poll filter types and saves the user's choice into the shared
 * util.filterPollType. initData adds Event (id "2"), Sessions ("1") and Meeting ("3"), each only
 * when its per-event setting reads "true". It then marks the types already saved as selected and
 * puts an "All" row (id "-1") at the top. Done rebuilds util.filterPollType from the selected
 * rows, leaving out "All", then goes back; Cancel goes back without changes. While resumed, the
 * activity's banner, header and footer are hidden, and onPause brings them back.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.PollFilterAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollFilterType;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class FilterPollType_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {

	private Activity m_activity;
	private MainHome_Activity activity;
	private UtilClass util;
	private RelativeLayout rl_filter_poll_list;
	private ListView lv_filter_poll;
	private LinearLayout ll_cross;
	private LinearLayout ll_done;
	private ArrayList<PollFilterType> pollFilterTypes;
	private RelativeLayout rl_title;
	private DataBaseHandler databaseHandler;
	private RelativeLayout include_banner;
	private RelativeLayout include_header;
	private LinearLayout include_footer;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity){
			 this.m_activity= (Activity) context;
			 // getActivity() is the host set up by super.onAttach. If the host is not a
			 // MainHome_Activity, this cast throws.
			 activity = (MainHome_Activity) getActivity();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
				.getConfiguration());

		View view = inflater.inflate(R.layout.filter_poll_list, container,
				false);
		// util and databaseHandler come from the activity. util.filterPollType is therefore state
		// shared with whatever screen applies the poll filter.
		util = activity.util;
		databaseHandler = activity.databaseHandler;
		// These three views belong to the activity's layout, not this fragment's. onResume and
		// onPause toggle them.
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		rl_filter_poll_list = ((RelativeLayout) view
				.findViewById(R.id.rl_filter_poll_list));
		ll_cross = ((LinearLayout) view.findViewById(R.id.ll_cross));
		ll_done = ((LinearLayout) view.findViewById(R.id.ll_done));
		ll_cross.setContentDescription("Cancel");
		ll_done.setContentDescription("Apply");
		ll_cross.setOnClickListener(this);
		ll_done.setOnClickListener(this);

		rl_title = ((RelativeLayout) view.findViewById(R.id.rl_title));
		lv_filter_poll = ((ListView) view.findViewById(R.id.lv_filter_poll));
		activity.setBackground(rl_filter_poll_list);
		branding(view);
		initData();
		return view;
	}

	private void initData() {

		// Each setting is read for the current event ID. A null or blank value, or anything other
		// than "true" in any letter case, leaves that type out.
		String eventMappedPollEnable = activity.databaseHandler
				.getSettingValuebyName("poll_EventMappedPolls_Enable",
						util.currentevents.eventID);
		String sessionMappedPollEnable = activity.databaseHandler
				.getSettingValuebyName("poll_SessionMappedPolls_Enable",
						util.currentevents.eventID);
		String meetingMappedPollEnable = activity.databaseHandler
				.getSettingValuebyName("poll_MeetingMappedPolls_Enable",
						util.currentevents.eventID);

		pollFilterTypes = new ArrayList<>();
		// Candidates are built in a fixed order (Event, Sessions, Meeting) and added only if
		// enabled, so the list order never changes.
		PollFilterType pollFilterType = new PollFilterType();
		pollFilterType.entityTypeId = "2";
		pollFilterType.entityTypeName = "Event";

		if (!UtilClass.isNullOrBlank(eventMappedPollEnable)
				&& eventMappedPollEnable.equalsIgnoreCase("true")) {

			pollFilterTypes.add(pollFilterType);
		}

		PollFilterType pollFilterType_session = new PollFilterType();
		pollFilterType_session.entityTypeId = "1";
		pollFilterType_session.entityTypeName = "Sessions";

		if (!UtilClass.isNullOrBlank(sessionMappedPollEnable)
				&& sessionMappedPollEnable.equalsIgnoreCase("true")) {

			pollFilterTypes.add(pollFilterType_session);
		}
		PollFilterType pollFilterType_meeting = new PollFilterType();
		pollFilterType_meeting.entityTypeId = "3";
		pollFilterType_meeting.entityTypeName = "Meeting";
		if (!UtilClass.isNullOrBlank(meetingMappedPollEnable)
				&& meetingMappedPollEnable.equalsIgnoreCase("true")) {

			pollFilterTypes.add(pollFilterType_meeting);
		}
		// Restores the earlier choice by matching entityTypeId, ignoring case. A saved type that
		// is no longer enabled has no row, so it is dropped without notice. For example, saved [id
		// "1"] with Event and Sessions enabled marks only Sessions.
		if (util.filterPollType != null && !util.filterPollType.isEmpty()) {
			for (PollFilterType type : util.filterPollType) {
				for (PollFilterType pollFType : pollFilterTypes) {

					if (type.entityTypeId
							.equalsIgnoreCase(pollFType.entityTypeId))
						pollFType.selected = "true";
				}
			}
		}
		// "All" starts as "true" and becomes "false" at the first unselected row. Every row's
		// selected field must be non-null here.
		String isAllSelected = "true";
		// If no type is enabled, no "All" row is added and the list stays empty. Example: Event
		// and Meeting enabled, saved ["2"], gives All="false", Event="true", Meeting unset.
		if (pollFilterTypes != null && !pollFilterTypes.isEmpty()) {
			for (PollFilterType type : pollFilterTypes) {

				if (!type.selected.equalsIgnoreCase("true")) {
					isAllSelected = "false";
					break;
				}

			}
			PollFilterType pollFilterType_all = new PollFilterType();
			pollFilterType_all.entityTypeId = "-1";
			pollFilterType_all.entityTypeName = "All";
			pollFilterType_all.selected = isAllSelected;
			pollFilterTypes.add(0, pollFilterType_all);
		}
		// The adapter is given this fragment and the event's branding font. Selection is read back
		// from each item's selected field, not from the ListView's checked positions.
		lv_filter_poll.setAdapter(new PollFilterAdapter(this,
				android.R.layout.simple_list_item_multiple_choice,
				pollFilterTypes, util.currentevents.Branding.getFont()));
		lv_filter_poll.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_cross:
			// Cancel leaves util.filterPollType as it was.
			activity.onBackPressed();

			break;

		case R.id.ll_done:
			// A fresh list replaces the old one. If nothing is selected, the result is an empty
			// list, not null, and initData then preselects nothing.
			util.filterPollType = new ArrayList<>();
			int countFilters = lv_filter_poll.getAdapter()
					.getCount();
			for (int i = 0; i < countFilters; i++) {
				PollFilterType pollFilterType = (PollFilterType) lv_filter_poll
						.getAdapter().getItem(i);
				if (pollFilterType != null) {

					// Only real types are kept: "All" (id "-1") is a display-only row and never
					// goes into the saved filter.
					if (pollFilterType.selected.equalsIgnoreCase("true")
							&& !pollFilterType.entityTypeId
									.equalsIgnoreCase("-1")) {
						util.filterPollType.add(pollFilterType);
					}

				}
			}
			activity.onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	public void branding(View v) {
		// Only this screen's title bar takes the event's top-bar colour. The hidden activity
		// header is left untouched.
		rl_title.setBackgroundColor(util.currentevents.Branding
				.getTopBar());

	}

	@Override
	public void onPause() {
		super.onPause();

		// Undoes onResume's hiding. The banner comes back only if UtilClass.isShowBanner is set;
		// the header and footer always do.
		if (UtilClass.isShowBanner) {
			include_banner.setVisibility(View.VISIBLE);
		} else {
			include_banner.setVisibility(View.GONE);
		}
		include_header.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Hides the activity's banner, header and footer each time this screen becomes active, so
		// the filter list fills the screen.
		include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
	}

}
