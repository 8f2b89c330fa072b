/*
 * Shows the attendees matched for a keyword taken from the fragment arguments, with a live text
 * filter over them. onCreateView wires the views and search listeners, reads the keyword, then
 * calls createAttendeList. That method's background task returns matched attendee IDs, and its
 * completion loads those attendees from the database into attenData and clears the search box.
 * Clearing the box runs the text watcher, the only place the list adapter is set, so attenData is
 * the state shared between the load and every later filter pass. Clearing the box again in
 * onResume repeats that fill.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendesGroupListAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetMatchAttendeTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AttendeeGroup;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class MatcheAttendesList_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {
    Activity m_activity;
	private ListView lv_attendes_group_list;
	TextView btnCategory;
	TextView btnDate;
	RelativeLayout include_search;
	private EditText edtxt_search;
	private InputMethodManager imm;
	private View footerView;
	private LayoutInflater footerInflater;
	private TextView tv_taplink;
	private TextView tv_webview;
	private ImageView homebtn;
	private TextView txt_topHeading;
	String keyword;
	private DataBaseHandler databaseHandler;
	private LinearLayout ll_no_result;
	View btnDateBackView;
	View btnCatBackView;
	public AppPreferences pref;
	ArrayList<AttendeeGroup> attengroupData;
	/**
	 * Attendees loaded for the matched IDs. This stays null until the task completes, or when the
	 * task returns no IDs, and while null every filter pass shows the no-result view.
	 */
	ArrayList<Attendee> attenData;
	ArrayList<MatchingAttendees> attenMatchData;
	ArrayList<Attendee> groupedAttende;
	int scrollindex = 0;
	int top = 0;

	public MatcheAttendesList_Fragment() {
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for onCreateView and the callbacks, which cast it to MainHome_Activity; attaching
		// to any other activity type fails at those casts.
		this.m_activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View mainView = inflater.inflate(
				R.layout.attendes_matched_amaze_list_screen, container, false);

		// The home button lives in the activity's header rather than in this layout. It is shown
		// only when the sliding side menu is enabled, and its clicks reach onClick below.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		
		imm = (InputMethodManager) m_activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		txt_topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);

		LinearLayout llMain = (LinearLayout) mainView
				.findViewById(R.id.ll_main_attendee_match);

		((MainHome_Activity) m_activity).setBackground(llMain);

		// Empties the shared letter-to-position map read by the letter track, so a jump never uses
		// positions from an earlier list.
		UtilClass.quicKScroll.clear();

		include_search = (RelativeLayout) mainView
				.findViewById(R.id.include_search);
		mainView.findViewById(R.id.btnDate).setVisibility(View.GONE);
		btnDateBackView = mainView.findViewById(R.id.btnDateBackView);
		mainView.findViewById(R.id.btnCategory).setVisibility(View.GONE);
		btnCatBackView = mainView.findViewById(R.id.btnCatBackView);
		lv_attendes_group_list = (ListView) mainView
				.findViewById(R.id.lv_attendes_group_list);

		footerInflater = LayoutInflater.from(m_activity);
		footerView = footerInflater.inflate(R.layout.footer, null);

		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);

		ll_no_result = (LinearLayout) mainView
				.findViewById(R.id.ll_no_result);

		edtxt_search = (EditText) mainView.findViewById(R.id.edtxt_search);

		// Search on action search button
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled: it closes the keyboard and returns
				// true to consume the event. Filtering has already happened as the text changed,
				// so nothing more runs here.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					if (m_activity.getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(m_activity
								.getCurrentFocus().getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		// Search on text change
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text
				String cs_edtxt = cs.toString();

				ArrayList<Attendee> attendees = new ArrayList<Attendee>();

				// A non-blank query keeps attendees whose name, company or designation contains
				// it, ignoring case, and the else-if chain adds each attendee at most once. For
				// example, the query "Ann" becomes "ann" and matches the name "Joanne" before
				// company is checked.
				if (!UtilClass.isNullOrBlank(cs_edtxt)) {

					String select = cs_edtxt.toLowerCase().trim();
					ArrayList<Attendee> att = attenData;
					if (att != null) {
						lv_attendes_group_list.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
						for (int i = 0; i < att.size(); i++) {
							Attendee attende = att.get(i);

							// check with attendee name
							if (attende.attendeeName.toLowerCase().indexOf(
									select) > -1) {

								attendees.add(attende);
							} else if (attende.company.toLowerCase().indexOf(
									select) > -1) {
								attendees.add(attende);
							} else if (attende.designation.toLowerCase()
									.indexOf(select) > -1) {
								attendees.add(attende);
							}
						}
					}
				} else {
					// A blank query, as set after loading and on resume, shows every loaded
					// attendee.
					if (attenData != null)
						attendees.addAll(attenData);
				}
				if (!attendees.isEmpty()) {
					lv_attendes_group_list.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					// The name display format setting for the current event is read on every
					// change and handed to a fresh adapter, so the list is rebuilt on each
					// keystroke.
					String atSettings = ((MainHome_Activity) m_activity).databaseHandler
							.getSettingValuebyName(
									"Settings_SortingGrouping_Attendees_NameDisplayFormat",
									((MainHome_Activity) m_activity).util.currentevents.eventID);
					lv_attendes_group_list.setAdapter(new AttendesGroupListAdapter(
							m_activity, attendees, null, atSettings));
				} else {
					// The previous rows go out of sight with the no-result view.
					lv_attendes_group_list.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		Bundle bundle = getArguments();
		if (bundle != null) {

			// Only a non-empty keyword is used: it is shown quoted in the activity heading and
			// passed to the matching task. Without it, keyword stays null and the task still runs
			// with null.
			if (bundle.containsKey("Keyword")) {
				if (bundle.getString("Keyword") != null
						&& bundle.getString("Keyword").length() > 0) {
					keyword = bundle.getString("Keyword");
					txt_topHeading.setText("\"" + keyword + "\"");
				}
			}
		}

		databaseHandler = DataBaseHandler.getInstance(m_activity);

		branding(mainView);

		createAttendeList(keyword);

		MyApplication.setScreenNameGa((MainHome_Activity)m_activity, "Matched Attendees");
		btnDateBackView.setVisibility(View.GONE);
		btnCatBackView.setVisibility(View.GONE);

		return mainView;
	}

	private void createAttendeList(String keyword) {
		// Reset first, so any filter pass that runs before the task completes shows the no-result
		// view.
		attenData = null;
		new GetMatchAttendeTask(m_activity, new CompleteTask() {

			@Override
			public void completeTask(Object result) {
				// Skips all work if the fragment was removed while the task ran, so the views are
				// not touched after the fragment has left its activity.
				if (isAdded()) {
					// The result is cast to a list of attendee ID strings. A null or empty list
					// leaves attenData null and the search box unchanged.
					ArrayList<String> matchtAttendesId = (ArrayList<String>) result;
					if (matchtAttendesId != null && matchtAttendesId.size() > 0) {
						try {
							databaseHandler.open();
							attenData = databaseHandler.getAttendeeByIds(
									((MainHome_Activity) m_activity).util.currentevents.eventID,
									matchtAttendesId.toArray(new String[matchtAttendesId.size()]));
						} catch (SQLException e) {
							// the handler is closed in finally
						} finally {
							if (databaseHandler != null) {
								databaseHandler.close();
							}
							// Clearing the box inside finally runs the text watcher even when the
							// query failed. That pass turns the loaded attenData into the visible
							// list, or shows the no-result view if attenData is still null.
							if (edtxt_search != null)
								edtxt_search.setText("");
						}

					}
				}
			}
		}).execute(((MainHome_Activity) m_activity).util.currentevents.eventID,
				keyword, "default");
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// Only the home button is given this listener here, and the date case does nothing.
		switch (id) {
		case R.id.btnDate:
			break;
		case R.id.btn_home:
			((MainHome_Activity) m_activity).toggle();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Resets the filter on return to this screen; through the text watcher this redraws the
		// full loaded list, or the no-result view if nothing is loaded.
		if (edtxt_search != null) {
			edtxt_search.setText("");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds a 30dp wide vertical letter track, aligned right and below the title, whose letters
	 * jump the list through UtilClass.quicKScroll. Screens at least 1024 pixels tall get all 26
	 * letters with a weight sum of 26. Shorter screens step by two from a, giving A, C, E and so
	 * on up to Y, 13 letters with a weight sum of 13, so each letter takes an equal share of the
	 * height.
	 */
	private ViewGroup createAlphabetTrackNew() {
		LinearLayout alphaContainer = new LinearLayout(m_activity);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (getResources().getDisplayMetrics().density * 30),
				ViewGroup.LayoutParams.MATCH_PARENT);

		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.BELOW, R.id.tv_title);
		alphaContainer.setLayoutParams(lp);
		alphaContainer.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lpText.weight = 1;
		char a = 'a';
		int x = 1;
		if (getResources().getDisplayMetrics().heightPixels >= 1024) {
			alphaContainer.setWeightSum(26);
		} else {
			a = 97;
			x += 1;
			alphaContainer.setWeightSum(13);
		}
		final char c = a;
		for (a = c; a <= 'z'; a += x) {
			final TextView textview = new TextView(m_activity);
			textview.setLayoutParams(lpText);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setText(Character.toString(a).toUpperCase());
			textview.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding
					.getFont());
			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Looks up the letter shown, such as "C", in the shared map. A hit scrolls the
					// list to that position and shows the letter in a centred toast; a miss shows
					// a "NO MATCH" toast.
					if (UtilClass.quicKScroll.get(textview.getText()) != null) {
						lv_attendes_group_list.setSelection(UtilClass.quicKScroll
								.get(textview.getText()));

						Toast toast = Toast.makeText(m_activity,
								textview.getText().toString().trim(),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(m_activity, "NO MATCH",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}

			});
			alphaContainer.addView(textview);
		}
		return alphaContainer;
	}

	private void populateList(int position) {
	}

	/**
	 * Colours the header in both this layout and the activity with the event's top bar colour, and
	 * colours the title container and search button with its font colour.
	 */
	@Override
	public void branding(View mainView) {
		((RelativeLayout) mainView.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) m_activity.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) mainView.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getFont());

		((Button) mainView.findViewById(R.id.btn_search))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getFont());

	}

	/**
	 * After the normal detach, the private child fragment manager field of Fragment is set to null
	 * through reflection. A missing or inaccessible field is rethrown unchecked, so the detach
	 * ends with an exception.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	
}
