/*
 * Shows the current event's agenda sessions for one date, passed as the SESSIONDATE argument.
 * onCreateView loads the Agenda rows for that date from the activity's database handler and sorts
 * them by start date and time. It then moves the first session whose title starts with
 * "registration" to the top and binds the list to a ListView through the inner AgendaAdapter. Each
 * row shows a start–end time range and a title, and the home button clears the fragment back
 * stack.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.models.Agenda;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AgendaDetailList_Fragment extends Fragment implements
		OnClickListener, ChangeBrand {

	private ListView lvmyschedule;

	private LayoutInflater li;

	private View v;

	private ImageView homebtn;

	String sessionDate;
	private ArrayList<Agenda> dataObject;
	private TextView tv_taplink, tv_webview;
	private TextView tv_scheddate_title;
    /**
     * Captured in onAttach and cast to MainHome_Activity throughout; it stays null if the context
     * is not an Activity.
     */
    Activity m_activity;
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity)
            m_activity = (Activity) activity;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        ((MainHome_Activity)m_activity)
                .adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.agenda_detail_list_screen,
				container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
        homebtn = (ImageView) view.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		tv_scheddate_title = (TextView) view
				.findViewById(R.id.tv_scheddate_title);
		// On tablets the fragment's own header is hidden.
		if (((MainHome_Activity) m_activity).util.isTablet) {
			RelativeLayout rl_header = (RelativeLayout) view
					.findViewById(R.id.include_header);
			rl_header.setVisibility(View.GONE);
		}

		lvmyschedule = (ListView) view
				.findViewById(R.id.lv_myscheduledetaillist);

		// SESSIONDATE is used only when present and non-empty; otherwise sessionDate stays null,
		// the title is not set, and null is still passed to getAgendaByDate.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			if (bundle.containsKey("SESSIONDATE"))
				if (bundle.getString("SESSIONDATE") != null
						&& bundle.getString("SESSIONDATE").length() > 0) {
					sessionDate = bundle.getString("SESSIONDATE");
					tv_scheddate_title
							.setText(((MainHome_Activity) m_activity).util
									.displayDate(sessionDate));
				}

		}

		((MainHome_Activity)m_activity).databaseHandler.open();
		// Loads the rows between an explicit open and close of the activity's shared database
		// handler.
		dataObject = ((MainHome_Activity)m_activity).databaseHandler.getAgendaByDate(
				((MainHome_Activity)m_activity).util.currentevents.eventID, sessionDate);
		((MainHome_Activity)m_activity).databaseHandler.close();

		if (dataObject != null && !dataObject.isEmpty()) {
			Collections.sort(dataObject, new Comparator<Agenda>() {
				@Override
				public int compare(Agenda lhs, Agenda rhs) {
					// Parses startDate + " " + startTime with the pattern "yyyy-MM-dd HH:mm" and
					// an English locale, so parsing does not depend on the device locale; a new
					// formatter is built for every comparison.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm", new Locale("en"));
					// Starts at -1, so a parse failure or a non-numeric length makes the
					// comparator return -1 (lhs first).
					int value = -1;
					try {
						Date lhsDate = formatter
								.parse(lhs.startDate + " " + lhs.startTime);
						Date rhsDate = formatter
								.parse(rhs.startDate + " " + rhs.startTime);

						int compared = lhsDate.compareTo(rhsDate);

						// When start times are equal, the larger length sorts first: lengths "60"
						// and "30" give -1, which puts the 60 entry ahead.
						if (compared == 0) {
							// same start: longer sessions come first
							int lenghtlhs = Integer.parseInt(lhs.length);
							int lenghtrhs = Integer.parseInt(rhs.length);
							if (lenghtlhs < lenghtrhs) {
								value = 1;
							} else if (lenghtlhs > lenghtrhs) {
								value = -1;
							} else {
								value = 0;
							}
						} else {
							value = compared;
						}
					} catch (Exception e) {
					}
					return value;
				}
			});

			// If the first sorted item is not a registration, the first later item whose trimmed,
			// lowercased title starts with "registration" is moved to index 0. For example
			// [Keynote, Registration, Lunch] becomes [Registration, Keynote, Lunch], and the rest
			// keep their sorted order.
			if (!dataObject.isEmpty()) {
				// Sort Registration at first
				Agenda obj = dataObject.get(0);
				if (obj.title != null
						&& obj.title.trim().toLowerCase().startsWith("registration")) {

				} else {
					int location = -1;
					for (int i = 0; i < dataObject.size(); i++) {
						obj = dataObject.get(i);
						if (obj.title != null
								&& obj.title.trim().toLowerCase()
										.startsWith("registration")) {
							location = i;
							break;
						}
					}
					if (location > -1) {
						Agenda oldObj = dataObject.get(location);
						dataObject.remove(location);
						dataObject.add(0, oldObj);
					}
				}
			}

			// The adapter is set only for a non-empty list; for a null or empty result the
			// ListView gets no adapter.
			lvmyschedule.setAdapter(new AgendaAdapter(
					AgendaDetailList_Fragment.this,
					android.R.layout.simple_list_item_1, dataObject));
		}

		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's fragment
		// back stack.
		case R.id.btn_home:
			((MainHome_Activity) m_activity).getSupportFragmentManager()
					.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		}
	}

	/**
	 * Binds each Agenda to a row_myschedule row, keeping the list it was given so getView can
	 * index into it.
	 */
	class AgendaAdapter extends ArrayAdapter<Agenda> {

		SimpleDateFormat sdfDate = new SimpleDateFormat("MMM d, yyyy");
		SimpleDateFormat sdfDay = new SimpleDateFormat("EEEE");

		private ArrayList<Agenda> objects;
		private Activity context;

		public AgendaAdapter(Fragment frag, int textViewResourceId,
				ArrayList<Agenda> objects) {
			super(frag.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.context = frag.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = convertView;
			// reuse views

			ViewHolder holder;

			// A new row is inflated only when there is no recycled view; its TextViews are cached
			// in a ViewHolder tag, and the date colour is set once from branding.
			if (rowView == null) {
				holder = new ViewHolder();

				rowView = inflater.inflate(R.layout.row_myschedule, null);
				holder.tv_date = (TextView) rowView
						.findViewById(R.id.tv_schedule_date);
				holder.tv_title = (TextView) rowView
						.findViewById(R.id.tv_schedule_day);
				holder.tv_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getFont());
				rowView.setTag(holder);

			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			if (objects != null) {
				// The size check skips binding when the position lies beyond the list, returning
				// the row unchanged.
				if (objects.size() > position) {

					Agenda obj = objects.get(position);
					// The time range is displayTime(startTime) + " - " + displayTime(endTime).
					holder.tv_date.setText(((MainHome_Activity) context).util
							.displayTime(obj.startTime)
							+ " - "
							+ ((MainHome_Activity) context).util.displayTime(obj.endTime));
					holder.tv_title.setText(obj.title);
				}
			}

			return rowView;
		}

		private class ViewHolder {
			TextView tv_date;
			TextView tv_title;
		}
	}

	/**
	 * Gives the header the branding top-bar colour and the date title container the branding font
	 * colour.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout rl_heading = (RelativeLayout) view
				.findViewById(R.id.include_header);
		rl_heading.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getTopBar());

		rl_heading = (RelativeLayout) view
				.findViewById(R.id.rl_title_container);
		rl_heading.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getFont());

	}

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
