/*
 * Shows the current event's speakers in a list with pinned section headers, and filters that list
 * by name as the user types. onCreateView sets up the header, footer and search box. It then reads
 * the name display format, the sort order and the bookmark settings through the activity's
 * database handler, applies the brand colours, and calls createSpeakerList to load the speakers
 * into spkData. The search watcher reads spkData on every keystroke and binds a new
 * SpeakerListAdapter over the matches. The loaded list itself is never changed, so clearing the
 * query can bring it back. Every step casts the host to MainHome_Activity and reads its current
 * event.
 */
package ws.e2m.main.screens.fragments;

import android.database.SQLException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.SpeakerListAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.UtilClass;

/**
 * MyInterestsList fragment class
 * */
public class MyInterestsList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	/**
	 * Holds the full speaker list for the current event. createSpeakerList fills it and the search
	 * watcher reads it. It stays null until loaded, or when the query returns null.
	 */
	ArrayList<Speaker> spkData;
	private AmazingListView lstspkView;
	private View footerView;
	private LayoutInflater layoutInflater;
	private ImageView homebtn;
	/**
	 * These are copied from mSpkAppSettings when that row exists; otherwise the URLs stay null.
	 */
	private String speakerbookmarkUrl, speakerunbookmarkUrl;
	private DataBaseHandler databaseHandler;
	private TextView tv_taplink, tv_webview;
	private ImageView iv_filter;
	private EditText edtxt_search;
	private AppSettings mSpkAppSettings;

	/**
	 * These titles are kept as defaults only when no speaker settings row is found for the event.
	 */
	private String speakerbookmarkTitle = "Bookmark", speakerunbookmarkTitle = "UnBookmark";

	// -----------INITIALIZE THE VALUES BY DEFAULT
	String displayFormat = "", sortBy = "";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());

		View rootView = inflater.inflate(R.layout.speaker_list, container, false);

		homebtn = (ImageView) rootView.findViewById(R.id.btn_home);

		// The home button is shown only when the sliding side menu is enabled.
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);

		homebtn.setOnClickListener(this);


		// hide header for tablet
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout headerview = (RelativeLayout) rootView.findViewById(R.id.include_header);
			headerview.setVisibility(View.GONE);
		}

		lstspkView = (AmazingListView) rootView.findViewById(R.id.amazlv_speakerlist);
		
		layoutInflater = LayoutInflater.from(getActivity());
		footerView = layoutInflater.inflate(R.layout.footer, null);
		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);
		
		
		iv_filter = (ImageView) rootView.findViewById(R.id.iv_filter);
		iv_filter.setOnClickListener(this);
		

		edtxt_search = (EditText) rootView.findViewById(R.id.edtxt_search);
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matching is a case-insensitive substring test on speakerName. For example, "ann"
				// matches "Joanna Smith" because "joanna smith" contains "ann" at index 2.
				String searchText = s.toString();
				ArrayList<Speaker> searchedList = new ArrayList<Speaker>();
				if (!UtilClass.isNullOrBlank(searchText)) {
					String searchString = searchText.toLowerCase();
					if (spkData != null) {
						for (int i = 0; i < spkData.size(); i++) {
							Speaker sp = spkData.get(i);
							if (sp.speakerName.toLowerCase().indexOf(searchString) > -1) {
								searchedList.add(sp);
							}
						}
					}
				} else if (spkData != null) {
					// A blank query restores the full list when one was loaded,
					// like the null-checked branch above.
					searchedList.addAll(spkData);
				}
				// A new adapter is built for every change to the text. A non-blank query with
				// spkData still null binds an empty list.
				SpeakerListAdapter adapter = new SpeakerListAdapter(MyInterestsList_Fragment.this, searchedList, displayFormat, sortBy, mSpkAppSettings);
				lstspkView.setAdapter(adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		
		databaseHandler = ((MainHome_Activity) getActivity()).databaseHandler;

		// Both settings are looked up by name for the current event ID and passed unchanged to
		// every SpeakerListAdapter built in this fragment.
		displayFormat = databaseHandler.getSettingValuebyName("settings_sortinggrouping_speakers_namedisplayformat",
				((MainHome_Activity) getActivity()).util.currentevents.eventID);
		sortBy = databaseHandler.getSettingValuebyName("settings_sortinggrouping_speakers_sortby", ((MainHome_Activity) getActivity()).util.currentevents.eventID);

		// ---Get the Speaker AppSettings for the "Bookmark" image
		// url from the DB
		mSpkAppSettings = ((MainHome_Activity) getActivity()).databaseHandler.getSettingsByType(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, "3", "2", "16", "1");

		// Without a settings row, the bookmark fields keep their defaults.
		if (mSpkAppSettings != null) {
			speakerbookmarkUrl = mSpkAppSettings.imageUrl;
			speakerbookmarkTitle = mSpkAppSettings.name;
			speakerunbookmarkUrl = mSpkAppSettings.OffsetImageURL;
			// The Offset fields supply the image and title for the unbookmarked state.
			speakerunbookmarkTitle = mSpkAppSettings.isOffsetName;
		}

		// Colours are applied before the list loads. createSpeakerList needs lstspkView,
		// displayFormat, sortBy and mSpkAppSettings, which are all assigned above.
		branding(rootView);
		createSpeakerList();

		return rootView;
	}

	/**
	 * Loads every speaker for the current event and binds them to the list, opening the database
	 * around the query.
	 */
	private void createSpeakerList() {
		// set pinned header view
		lstspkView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_section_header, lstspkView, false));

		try {
			// The finally block closes the handler even when the query throws SQLException.
			databaseHandler.open();
			spkData = databaseHandler.getAllSpeaker(((MainHome_Activity) getActivity()).util.currentevents.eventID);

			if (spkData != null) {
				SpeakerListAdapter adapter = new SpeakerListAdapter(this, spkData, displayFormat, sortBy, mSpkAppSettings);
				lstspkView.setAdapter(adapter);
				lstspkView.requestFocus();
			}
		} catch (SQLException e) {

		} finally {
			if (databaseHandler != null)
				databaseHandler.close();
		}
		
		// This runs after the try block whatever its outcome, so the list ends up bound to
		// whatever spkData holds at this point.
		SpeakerListAdapter adapter = new SpeakerListAdapter(this, spkData, displayFormat, sortBy, mSpkAppSettings);
		lstspkView.setAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		// Popping with a null name and the INCLUSIVE flag removes every entry on the back stack,
		// which returns to the root screen.
		if (v.getId() == R.id.btn_home) {
			getActivity().getSupportFragmentManager().popBackStack(null , FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}


	/**
	 * The event's top-bar colour goes on the header. Its font colour is used as the background of
	 * the title bar, the title text and the search button.
	 */
	public void branding(View view) {
		RelativeLayout headerview = (RelativeLayout) view.findViewById(R.id.include_header);
		headerview.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		RelativeLayout titlebar = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		titlebar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView txt_title = (TextView) view.findViewById(R.id.tv_title);

		txt_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		Button createButton = (Button) view.findViewById(R.id.btn_search);
		createButton.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager to null by reflection
			// after detaching. If the field does not exist or cannot be set, the checked exception
			// is rethrown as an unchecked one from onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
