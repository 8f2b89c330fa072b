/*
 * Shows a searchable list of the current event's polls and opens the right screen for a tapped
 * poll. onCreateView reads three poll settings for the event, loads every matching poll into
 * pollList through populatePolls, and shows them with populateListView. Each edit of the search
 * field runs computeSearch, which filters pollList and rebuilds the adapter with the matches. A
 * tap on a row goes to callDetailsPage, which asks the server to verify the poll and then opens
 * either the question screen or a result or message screen. initService refreshes poll data over
 * the network and lists it again if the fragment is still added.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.util.Attributes;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.PollListAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VerifyPollSurveyTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Poll;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

public class PollListSearchFragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private UtilClass util;
	private Activity m_activity;
	boolean isDetailClick = false;
	private DataBaseHandler databaseHandler;

	private LayoutInflater li;
	private View v;
	private ImageView homebtn;
	private TextView txt_topHeading;
	private RelativeLayout bell_rell, rl_no_result;
	private MainHome_Activity activity;
	private InputMethodManager imm;
	private boolean isDetail = false;
	/**
	 * Full, unfiltered result of the last database load. computeSearch always filters from this
	 * list, never from what is on screen, so deleting characters brings earlier matches back.
	 */
	private ArrayList<Poll> pollList;
	private EditText edtxt_search;
	private RecyclerView.Adapter polllistAdapter;

	public PollListAdapter.ClickListener clickListener;
	private RecyclerView rv_searchpoll;
	private LinearLayoutManager layoutManager;
	private TextView tv_no_result;
	private LinearLayout ll_main_agenda_list;
	/**
	 * Raw setting values read once in onCreateView and passed unchanged to getAllPollByDate to
	 * choose which event, session and meeting polls are listed.
	 */
	String event_poll_enable, event_poll_session_enable,
			event_poll_meeting_enable;

	@Override
	public void branding(View view) {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both m_activity and activity point to the host; later code casts it to
		// MainHome_Activity, so this fragment only works inside that activity.
		if (context instanceof Activity) {
			m_activity = (Activity) context;
			activity = (MainHome_Activity) getActivity();
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		( (MainHome_Activity) m_activity ).adjustFontScale( ( (MainHome_Activity) m_activity ).getResources().getConfiguration() );
		View view = inflater.inflate(R.layout.fragment_poll_search, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch( m_activity, view );
		// util and databaseHandler are shared objects owned by the host activity; populatePolls
		// and initService need them, so they must be set before either runs.
		util = activity.util;
		databaseHandler = activity.databaseHandler;

		// The home button, heading and bell belong to the activity's shared header, not to this
		// fragment's layout, so changes to them stay after this screen is left unless reverted.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.GONE);

		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Search");

		// Kept as a field so onResume can hide the bell and onPause can show it again.
		bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);

		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		rl_no_result = (RelativeLayout)view.findViewById(R.id.rl_no_result);
		tv_no_result = (TextView)view.findViewById(R.id.tv_no_result);

		ll_main_agenda_list = ((LinearLayout) view.findViewById(R.id.ll_main_agenda_list));
		layoutManager = new LinearLayoutManager( m_activity );
		layoutManager.setOrientation( RecyclerView.VERTICAL );

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration
				( ContextCompat.getDrawable( getActivity(), R.drawable.myagendadivider ) );

		//setting layout manager (For displaying items at right positions)
		rv_searchpoll = (RecyclerView) view.findViewById(R.id.rv_searchpoll);
		rv_searchpoll.addItemDecoration( dividerItemDecoration );

		rv_searchpoll.setLayoutManager( layoutManager );

		imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// mutate() gives this EditText its own copy of the background drawable, so the black tint
		// does not spread to other views that share the same drawable.
		edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(),R.color.black), PorterDuff.Mode.SRC_ATOP);
		// Forces the keyboard open and focuses the search field as soon as the screen is built, so
		// the user can type right away.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		edtxt_search.requestFocus();
		edtxt_search.setFocusableInTouchMode(true);
		imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);

		edtxt_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				edtxt_search.requestFocus();
				edtxt_search.setFocusableInTouchMode(true);
				imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
				// Returning false lets the EditText still handle the touch itself, for example to
				// place the cursor.
				return false;
			}
		});

		edtxt_search.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The keyboard's search key only closes the keyboard; filtering has already
				// happened on each text change.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					if (m_activity.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
								.getWindowToken(), 0);
					}
					// Only the search action is consumed; any other action returns false and keeps
					// its default behaviour.
					handled = true;
				}
				return handled;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters again on every change, including deletions; an empty field shows the
				// full list again.
				computeSearch(s.toString());

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				// Shows the no-result panel before each change; populateListView hides it again
				// when the new list has items.
				rv_searchpoll.setVisibility(View.GONE);
				rl_no_result.setVisibility(View.VISIBLE);
			}

			public void afterTextChanged(Editable s) {
			}
		});

		clickListener = new PollListAdapter.ClickListener() {
			@Override
			public void onAdapterItemClick(View view, Poll mPoll) {
				callDetailsPage( mPoll );
			}
		};

		// Reads each setting with the current event's ID, so util.currentevents must already be
		// set when this view is created.
		event_poll_enable = activity.databaseHandler.getSettingValuebyName(
				"poll_EventMappedPolls_Enable"
				, util.currentevents.eventID );
		event_poll_session_enable = activity.databaseHandler.getSettingValuebyName(
				"poll_SessionMappedPolls_Enable"
				, util.currentevents.eventID );
		event_poll_meeting_enable = activity.databaseHandler.getSettingValuebyName(
				"poll_MeetingMappedPolls_Enable"
				, util.currentevents.eventID );

		activity.setBackground( ll_main_agenda_list );
		// Runs after the three settings are read because populatePolls passes them to the database
		// query.
		populatePolls();
		return view;
	}

	public void initService(){
		// With no network the refresh is skipped silently and the list keeps the data already in
		// the database.
		if (!UtilClass.isNetworkAvailable( m_activity ))
			return;
		GetPollSurveyMasterTask mGetPollSurveyMasterTask = new GetPollSurveyMasterTask( m_activity,
				databaseHandler, new ProcessTask() {
			@Override
			public void completeTask() {
				// The callback can run after the user has left this screen, so isAdded() stops it
				// from touching views of a detached fragment.
				if(isAdded())
					populatePolls();
			}
		}, true, false, true );
		mGetPollSurveyMasterTask
				.execute( util.user.userID );
	}

	private void callDetailsPage(final Poll mPoll) {
		// Rewrites entity type "2" as "3" on the Poll object itself, so the new value stays in
		// pollList and is also what goes into the bundle and the verify request.
		if(mPoll.entityTypeId.equalsIgnoreCase( "2" )) mPoll.entityTypeId = "3";

		Bundle poll_args = new Bundle();
		poll_args.putString( "pollId", mPoll.pollId);
		poll_args.putString( "pollName", mPoll.polltitle);
		poll_args.putString( "sessionId", mPoll.entityId);
		poll_args.putString( "RevisionNo", mPoll.RevisionNo);
		poll_args.putString( "isShowResult", mPoll.IsShowResult);
		poll_args.putString( "IsAnonymous", String.valueOf( mPoll.IsAnonymous ) );
		poll_args.putString( "IsAnonymousMandatory", String.valueOf( mPoll.IsAnonymousMandatory ) );
		poll_args.putString( "ISMEETING", mPoll.entityTypeId );
		// Built before the request so the callback can open it when the server answers with "100".
		final AppPollSurveyQuestionFragment mApp_PollQuestion_Fragment_Fragment = new AppPollSurveyQuestionFragment();
		mApp_PollQuestion_Fragment_Fragment.setArguments( poll_args );
		if(UtilClass.isNetworkAvailable( getActivity() )){
			// The verify request sends, in this order, event ID, poll ID, user ID, poll type,
			// revision number, entity ID and entity type ID.
			new VerifyPollSurveyTask(getActivity(), new CompleteTask() {

				@Override
				public void completeTask(Object data) {
					if(isAdded()) {
						isDetail = true;
						ParseVerifyPollSurveyResponse mParseVerifyPollSurveyResponse = (ParseVerifyPollSurveyResponse) data;
						// Only message code "100" opens the question screen; on tablets it is
						// added to the list pane, on phones started as a normal fragment.
						if (mParseVerifyPollSurveyResponse.MessageCode.equalsIgnoreCase("100")) {
							if(((MainHome_Activity)getActivity()).util.isTablet)
								((MainHome_Activity)getActivity()).util.startTabletListFragmentAdd((MainHome_Activity)getActivity(),
										mApp_PollQuestion_Fragment_Fragment, "mApp_PollQuestion_Fragment_Fragment", false, null, null);
							else
								((MainHome_Activity)m_activity).util.startFragment( m_activity, mApp_PollQuestion_Fragment_Fragment,
										"mApp_PollQuestion_Fragment_Fragment" );
						} else {
							// Any other code opens a screen that shows the server's message text
							// and code for this poll.
							Bundle message_edited = new Bundle();
							message_edited.putString("pollName", mPoll.polltitle);
							message_edited.putString("message", mParseVerifyPollSurveyResponse.MessageText);
							message_edited.putString("messageCode", mParseVerifyPollSurveyResponse.MessageCode);
							message_edited.putString("pollId", mPoll.pollId);
							message_edited.putString("isShowResult", mPoll.IsShowResult);
							message_edited.putString("isPoll", mPoll.pollType);
							message_edited.putString("PollType", mPoll.entityTypeId);
							message_edited.putString("InstanceId", mPoll.entityId);
							// An entity ID of "0" replaces the isPoll value set from pollType with
							// "0".
							if(mPoll.entityId.equalsIgnoreCase( "0" )) message_edited.putString( "isPoll", "0" );

							// IsShowResult "1" opens the result fragment; any other value, such as
							// "0", opens the plain message fragment.
							if (mPoll.IsShowResult.equalsIgnoreCase("1")) {
								AppPollSurveyResultFragment mPollSurveyMessageFragment = new AppPollSurveyResultFragment();
								mPollSurveyMessageFragment.setArguments( message_edited );
								if(((MainHome_Activity)m_activity).util.isTablet)
									((MainHome_Activity)m_activity).util.startTabletListFragmentAdd((MainHome_Activity)m_activity,
											mPollSurveyMessageFragment, "mPollSurveyMessageFragment", false, null, null);
								else
									activity.util.startFragment( m_activity, mPollSurveyMessageFragment,
											"mPollSurveyMessageFragment", true );
							} else {
								PollSurveyMessageFragment mPollSurveyMessageFragment = new PollSurveyMessageFragment();
								mPollSurveyMessageFragment.setArguments( message_edited );
								if(((MainHome_Activity)m_activity).util.isTablet)
									((MainHome_Activity)m_activity).util.startTabletListFragmentAdd((MainHome_Activity)m_activity,
											mPollSurveyMessageFragment, "mPollSurveyMessageFragment", false, null, null);
								else
									activity.util.startFragment( m_activity, mPollSurveyMessageFragment,
											"mPollSurveyMessageFragment", true );
							}
						}
					}
				}
			}).execute(new String[]{activity.util.currentevents.eventID, mPoll.pollId, util.user.userID, mPoll.pollType, mPoll.RevisionNo, mPoll.entityId, mPoll.entityTypeId});
		} else {
			// Without a network nothing is opened and only a toast is shown.
			Toast.makeText( m_activity, R.string.nonet, Toast.LENGTH_LONG ).show();
		}


	}

	void computeSearch (String searchResult){
		// Matching ignores case. For example, "hall" matches a poll whose venue is "Main Hall" or
		// whose title is "Hallway survey".
		String charText = searchResult.toLowerCase();
		ArrayList<Poll> list = new ArrayList<Poll>();
		if (charText != null && charText.length() > 0){
			if(pollList != null){
				for (Poll pName : pollList) {
					// A poll matches if the text appears in its entity title, poll title or venue;
					// all three fields are read for every poll.
					if (pName.entitytitle.toLowerCase().indexOf(charText) > -1 ||
							pName.polltitle.toLowerCase().indexOf(charText) > -1 ||
							pName.venue.toLowerCase().indexOf(charText) > -1) {
						list.add(pName);
					}
				}
			}
		} else {
			list.addAll(pollList);
		}
		populateListView(list);
	}

	private void populateListView(ArrayList<Poll> list) {

		// Builds a new adapter on every call instead of updating the old one, so a fresh list is
		// shown after each keystroke.
		polllistAdapter = new PollListAdapter(activity, this,
				list, clickListener, true);

		( (PollListAdapter) polllistAdapter ).setMode( Attributes.Mode.Single );
		rv_searchpoll.setAdapter(polllistAdapter);
		( (PollListAdapter) polllistAdapter ).setAdapterItemClickListener( new PollListAdapter.ClickListener() {
			@Override
			public void onAdapterItemClick(View view, Poll mAgenda) {
				callDetailsPage( mAgenda );
			}
		} );

		// A null or empty list shows the "no record" text in place of the list.
		if (list == null || list.isEmpty()) {
			tv_no_result.setVisibility( View.VISIBLE );
			rv_searchpoll.setVisibility( View.GONE );
			tv_no_result.setText( m_activity.getResources().getString( R.string.no_record_display ) );
		} else {
			// Hides the no-result panel that beforeTextChanged showed.
			rl_no_result.setVisibility( View.GONE );
			rv_searchpoll.setVisibility( View.VISIBLE );
		}
		rv_searchpoll.setAdapter(polllistAdapter);
	}

	private void populatePolls(){
		// Loads polls for the current event with both string filters empty, passing the session,
		// meeting and event settings in that order.
		pollList = databaseHandler.getAllPollByDate(util.currentevents.eventID,
				"", "", event_poll_session_enable, event_poll_meeting_enable, event_poll_enable, true);
		populateListView(pollList);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Shows the shared header's bell again when this screen leaves the foreground.
		bell_rell.setVisibility( View.VISIBLE );
	}

	@Override
	public void onResume() {
		super.onResume();
		bell_rell.setVisibility( View.GONE );
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the child fragment manager so a detached fragment does not keep a stale one
		try {
			// Looks up the AndroidX Fragment's private field by name and sets it to null; if the
			// field is missing or cannot be set, the error is rethrown as a RuntimeException and
			// crashes the app.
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
