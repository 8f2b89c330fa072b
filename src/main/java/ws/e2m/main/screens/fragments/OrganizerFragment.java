/*
 * Shows the current event's organizers in a searchable list with pull-to-refresh, and opens an
 * organizer's sessions when a row is tapped. onCreateView wires the activity's shared header
 * views, the search box and the list, then loads organizers from the activity's database handler
 * through getDataObject, which sorts them by display order and then by last name. Every load,
 * search and refresh ends in populateListView, which resets the adapter, shows or hides the
 * empty-result label and stops the refresh spinner. The dataObject field holds the full sorted
 * list that each keystroke filters, so a refresh also changes what later searches work on. A
 * tapped row looks up that organizer's session ids and hands them, with a display title, to
 * OrganizerSessionList_Fragment.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.R;
import ws.e2m.main.adapters.OrganizerRecycleViewAdapter;
import ws.e2m.main.models.AsmeOrganizer;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

/**
 * ChangeBrand is served by branding, which paints both this layout's header and the activity's
 * header with the event's top bar colour.
 */
public class OrganizerFragment extends Fragment implements ChangeBrand {
	MainHome_Activity activity;
	TextView tv_no_result;
	ArrayList<AsmeOrganizer> dataObject;
	EditText edtxt_search;
	OrganizerRecycleViewAdapter adapter;
	InputMethodManager imm;
	boolean isDetailClick = false;
	/**
	 * Captured in onAttach; onCreateView casts it to MainHome_Activity and copies it into
	 * activity, so both fields refer to the same host.
	 */
	Activity m_activity;
	private ImageView homebtn;
	private TextView txt_topHeading;
	GeneralSwipeRefreshLayout swipeRefreshLayout;
	RecyclerView rv_organizer;

	@Override
	public void onAttach(Activity c) {
		super.onAttach(c);
		m_activity = c;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.fragment_organizer, container, false);
		
		// hide the soft keyboard when the background is touched
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
		activity = (MainHome_Activity) m_activity;
		imm = (InputMethodManager) activity.getSystemService (Context.INPUT_METHOD_SERVICE); 
		
		// The heading and the home button belong to the activity's layout, not to this fragment's
		// view, so they are looked up on the host; OrganizerSessionList_Fragment rebinds the same
		// views when it is shown.
		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Hiding the keyboard needs the window token of a focused view; with nothing
				// focused, the side menu is toggled directly.
				if (m_activity.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
							.getWindowToken(), 0);
				}
				activity.toggle();
			}
		});
		
		tv_no_result = (TextView)view.findViewById(R.id.tv_no_result);

		dataObject = getDataObject();
		RelativeLayout main_lay = (RelativeLayout) view.findViewById(R.id.rl_organizer);
		activity.setBackground(main_lay);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search action only closes the keyboard, because filtering already runs on
				// each keystroke in the text watcher; returning true consumes the action, and
				// other actions get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					if (m_activity.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
								.getWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		edtxt_search.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Filters the full dataObject list rather than the rows on screen, so deleting
				// characters widens the results again.
				computeSearch(s.toString(),dataObject);
			}
		});

		swipeRefreshLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);

		// The adapter starts empty; populateListView later hands it rows through resetData.
		adapter = new OrganizerRecycleViewAdapter(activity.util, new ArrayList<AsmeOrganizer>(0), new RecycleViewAdapterItemClickListener() {
			@Override
			public void onItemClick(View v, int position,Object obj) {
				if (obj instanceof AsmeOrganizer) {
					AsmeOrganizer organizer = (AsmeOrganizer) obj;

					activity.databaseHandler.open();
					String sessionIDs = activity.databaseHandler.getSessionFromSessionOrganizer(activity.util.currentevents.eventID,
							organizer.OrganizerId);
					activity.databaseHandler.close();
					// A null or whitespace-only id string means the organizer has no linked
					// sessions, so only a toast is shown and no screen is opened.
					if(sessionIDs == null || sessionIDs.trim().length() <= 0){
						Toast.makeText(m_activity, "No session associated with this organizer", Toast.LENGTH_SHORT).show();
					}else{
						isDetailClick = true;
						Bundle bundle = new Bundle();

						bundle.putString("SESSIONIDS", sessionIDs);

						// The salutation is prefixed only when it is non-empty: salutation "Dr",
						// first name "A" and last name "B" give "Dr A B", while an empty
						// salutation gives "A B".
						String title = "";
						if (organizer.Salutation != null
								&& !organizer.Salutation.isEmpty())
							title += organizer.Salutation + " "; 
						title += organizer.FirstName + " "
								+ organizer.LastName;

						bundle.putString("TITLE",title);

						OrganizerSessionList_Fragment sessionList_fragment = new OrganizerSessionList_Fragment();
						sessionList_fragment.setArguments(bundle);

						// On tablets the session list opens in the details pane; on phones it is
						// pushed as an ordinary fragment.
						if(activity.util.isTablet){
							((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE); // clearing detail stack
							activity.util.startTabletDetailsFragment(activity, sessionList_fragment, "OrganizerSessionList_Fragment", true,true);
						}else{
							activity.util.startFragment(activity, sessionList_fragment, "OrganizerSessionList_Fragment", true);
						}
					}
				}

			}
		});

		rv_organizer = (RecyclerView) view.findViewById(R.id.rv_organizer);
		rv_organizer.setLayoutManager(new LinearLayoutManager(activity));
		rv_organizer.setAdapter(adapter);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Skips the reload once the fragment is no longer added to its activity.
				if (OrganizerFragment.this.isAdded()) {
					dataObject = getDataObject();
					populateListView(dataObject);
				}
			}
		});
		swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				// The pull-to-refresh gesture is blocked while the first row is scrolled above the
				// top; an empty list (no first child) reports false, so refresh can start when
				// nothing is shown.
				return rv_organizer.getChildAt(0) != null && rv_organizer.getChildAt(0).getTop() < 0;
			}
		});

		// The heading caption is read for the current event with the list key "46"; a blank
		// caption falls back to "Organizer". With no event, or an empty event id, the heading is
		// left unchanged.
		if (activity.util.currentevents != null
				&& activity.util.currentevents.eventID.trim().length() > 0) {
			activity.databaseHandler.open();
			String listCaption =  activity.databaseHandler
					.getHeaderCaptionforList(((MainHome_Activity)m_activity).util.currentevents.eventID,String.valueOf(46));
			if(UtilClass.isNullOrBlank(listCaption)){
				listCaption = "Organizer";
			}
			txt_topHeading.setText(listCaption);
			activity.databaseHandler.close();
		}

		// When getDataObject returns null, the list stays empty and tv_no_result keeps the
		// visibility set in the layout.
		if(dataObject != null) {
			populateListView(dataObject);
		}

		branding(view);

		return view;
	}

	/**
	 * Returns null when there is no current event or the query returns null, and returns an empty
	 * list unsorted. Rows sort by numeric displayOrder ascending, a blank order counting as 0,
	 * then by LastName: orders "2", "" and "1" become 2, 0 and 1 and are listed as "", "1", "2".
	 */
	ArrayList<AsmeOrganizer> getDataObject() {
		ArrayList<AsmeOrganizer> result = null;
		if (activity.util.currentevents != null) {

			activity.databaseHandler.open();
			result = activity.databaseHandler
					.getAllOrganizer(activity.util.currentevents.eventID);
			activity.databaseHandler.close();
		}

		if (result != null && !result.isEmpty()) {
			Collections.sort(result, new Comparator<AsmeOrganizer>() {
				@Override
				public int compare(AsmeOrganizer s1, AsmeOrganizer s2) {
					int disp1 = 0;
					int disp2 = 0;
					// One try covers both parses: if s1's order is not numeric, s2's is never
					// parsed, both stay 0, and the pair falls through to the LastName comparison.
					try {
						if (s1.displayOrder.trim().length() > 0)
							disp1 = Integer.parseInt(s1.displayOrder);
						if (s2.displayOrder.trim().length() > 0)
							disp2 = Integer.parseInt(s2.displayOrder);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					int result = disp1 - disp2;
					if (result == 0) {
						try {
							// If a LastName is null, the exception is logged and 0 is returned, so
							// the pair counts as equal.
							result = s1.LastName.compareTo(s2.LastName);
						} catch (Exception e) {
							e.printStackTrace();
							return result;
						}
					}
					return result;
				}
			});
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Case-insensitive substring match on first name, last name and company, and on the salutation
	 * only when salutations are switched on and the value is not blank; "ac" matches the last name
	 * "Mac". Empty text restores the full list, and a null list gives an empty result.
	 */
	void computeSearch(String searchText,ArrayList<AsmeOrganizer> dataObject ) {
		searchText = searchText.toLowerCase();
		ArrayList<AsmeOrganizer> temp = new ArrayList<>();
		if (searchText != null && searchText.length() > 0) {
			if (dataObject != null) {
				for (AsmeOrganizer organizer : dataObject) {
					if (organizer.FirstName.toLowerCase().indexOf(
							searchText) > -1
							|| organizer.LastName.toLowerCase().indexOf(
							searchText) > -1
							|| organizer.Company.toLowerCase().indexOf(
							searchText) > -1
							|| ((UtilClass.isSalutationON && !UtilClass.isNullOrBlank(organizer.Salutation)) && organizer.Salutation
							.toLowerCase().indexOf(searchText) > -1)) {
						temp.add(organizer);
					}
				}
			}
		} else if (dataObject != null) {
			temp.addAll(dataObject);
		}
		populateListView(temp);
	}

	/**
	 * The common end point for load, search and refresh; the spinner is stopped here so that a
	 * refresh returning no rows still ends.
	 */
	private void populateListView(ArrayList<AsmeOrganizer> listData) {
		if (adapter != null) {
			adapter.resetData(listData);
		}

		if (listData != null && !listData.isEmpty()) {
			tv_no_result.setVisibility(View.GONE);
		} else {
			tv_no_result.setVisibility(View.VISIBLE);
		}

		if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	// to change branding
	@Override
	public void branding(View view) {
		// With no current event there are no branding colours, so both headers keep their
		// defaults.
		if (((MainHome_Activity)m_activity).util.currentevents == null) {
			return;
		}
		RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.include_header);
		relative.setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding
				.getTopBar());
		RelativeLayout header = (RelativeLayout) m_activity.findViewById(R.id.include_header);
		header.setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding
				.getTopBar());
	}
}
