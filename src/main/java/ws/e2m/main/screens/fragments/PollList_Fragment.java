/*
 * Shows the current event's polls under a Pending tab ("120") and a Completed tab ("130"), with a
 * horizontal strip of poll dates above them. Data is refreshed by GetPollSurveyMasterTask when a
 * network is available and then read back from DataBaseHandler. Every reload runs
 * populatePollDates, then setCurrentDateTimeIndex, then populateTabs, and that order matters:
 * populateTabs ends in setTab, populatePollsByDate and filteredPollList, which read the date list
 * and selectedDate that the first two steps fill. selectedTab, selectedDate and
 * selectedPollDateIndex are shared by all of these steps and survive view re-creation. Tapping a
 * poll goes through callDetailsPage, which checks the poll with the server before it opens a
 * question, result or message screen.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.util.Attributes;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import ws.e2m.main.R;
import ws.e2m.main.adapters.PollDateAdapter;
import ws.e2m.main.adapters.PollListAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VerifyPollSurveyTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Poll;
import ws.e2m.main.models.PollFilterType;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.uielements.RecyclerViewTouchListener;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click listener for the shared toolbar buttons and the refresh listener for the swipe
 * layout, and takes part in branding through ChangeBrand.
 */
public class PollList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener{

	private LayoutInflater layoutInflater;
	private TextView txt_topHeading;
	private ImageView homebtn ,btn_right2,btn_right3;
	private UtilClass util;
	private DataBaseHandler databaseHandler;
	private MainHome_Activity activity;
	private LinearLayout ll_no_result, ll_poll_list;
	private RelativeLayout bell_rell ,rl_listview_cont;
	private LinearLayoutManager layoutManager,completepollslayoutManager;
	private Activity m_activity;
	private TabLayout tab_layout;
	private GeneralSwipeRefreshLayout swipeLayout;
	private PollDateAdapter polldateAdapter;
	private LinearLayoutManager polldatelayoutManager;
	/**
	 * Date strings for the strip, as returned by the database. selectedPollDateIndex and the date
	 * adapter's mCurrentPos are positions in this list.
	 */
	private ArrayList<String> all_filter_poll_dates;
	private RecyclerView rv_polldates, rv_allpolls,rv_completed_polls;
	/**
	 * Today's date is formatted with this pattern and then looked up by exact string match in
	 * all_filter_poll_dates, so today is only found if the database dates use the same pattern.
	 */
	private static String DATE_FORMAT = "yyyy-MM-dd";
	private ArrayList<AppSettings> alltabSettings;
	/**
	 * One adapter instance is rebuilt on every filter pass and attached to both RecyclerViews;
	 * setTab decides which of the two is visible.
	 */
	private RecyclerView.Adapter polllistAdapter;
	public PollListAdapter.ClickListener clickListener;
	private View rootView;
	boolean isDetailClick = false;
	/**
	 * Holds the tag of the active tab, "120" or "130". It stays "" until populateTabs picks the
	 * first tab.
	 */
	private String selectedTab ="";
	/**
	 * An empty value means no date has been chosen yet. setCurrentDateTimeIndex only fills it
	 * while it is blank, so a date the user tapped is kept across reloads.
	 */
	private String selectedDate ="";
	private ArrayList<Poll> pollList;
	/**
	 * Set to true before the filter or search screen opens. When this fragment's view is created
	 * again, onCreateView then rebuilds from the database instead of calling the server.
	 */
	private boolean isDetail =false;
	private int selectedPollDateIndex = 0;
	private String status = "";
	/**
	 * Setting values are kept as strings. They are passed straight into the database queries, and
	 * event_poll_enable is also compared with "true".
	 */
	String event_poll_session_enable,event_poll_meeting_enable,event_poll_enable;
	/**
	 * Event-level polls that were fetched with a blank date. filteredPollList puts them ahead of
	 * the dated polls.
	 */
	ArrayList<Poll> eventpollList =new ArrayList<Poll>();
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			m_activity =  (Activity) context;
			activity = (MainHome_Activity) getActivity();
		}
	}
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
		rootView = inflater.inflate(R.layout.poll_list_fragment, container, false);
		util =  activity.util;
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, rootView);
		// The toolbar views belong to the activity, not to rootView. Other screens share them,
		// which is why onPause and onResume switch their visibility.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		btn_right2 = (ImageView) m_activity.findViewById(R.id.btn_right2);
		btn_right3 = (ImageView) m_activity.findViewById(R.id.btn_right3);
		btn_right3.setImageResource(R.drawable.filter_photowall);

		btn_right3.setContentDescription("Filter");

		btn_right2.setImageResource(R.drawable.myagenda_search);
		btn_right2.setContentDescription("Search");
		btn_right3.setOnClickListener(this);
		btn_right2.setOnClickListener(this);
		
		if(UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(ImageView.VISIBLE);
		else
			homebtn.setVisibility(ImageView.GONE);
		homebtn.setOnClickListener(this);
		
		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
		((MainHome_Activity)m_activity).setNotificationStatus();
		databaseHandler = activity.databaseHandler;
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity)m_activity).util.currentevents.eventID, String.valueOf(56)));
		ll_no_result = (LinearLayout) rootView.findViewById(R.id.ll_no_result);
		tab_layout = (TabLayout) rootView.findViewById(R.id.tab_layout);
		ll_poll_list = (LinearLayout) rootView.findViewById(R.id.ll_poll_list);
		// Each RecyclerView gets its own LayoutManager, because a LayoutManager can be attached to
		// only one RecyclerView. The divider decoration is shared by both poll lists.
		layoutManager   = new LinearLayoutManager(m_activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		completepollslayoutManager   = new LinearLayoutManager(m_activity);
		completepollslayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		polldatelayoutManager   = new LinearLayoutManager(m_activity,LinearLayoutManager.HORIZONTAL,false);
		DividerItemDecoration divide = new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.myagendadivider));
		rv_polldates = (RecyclerView) rootView.findViewById(R.id.rv_polldates);
		rv_polldates.setLayoutManager(polldatelayoutManager);
		rv_polldates.setItemAnimator(new DefaultItemAnimator());
		rl_listview_cont = (RelativeLayout) rootView.findViewById(R.id.rl_listview_cont);
		rv_allpolls= (RecyclerView) rootView.findViewById(R.id.rv_all_polls);
		rv_allpolls.addItemDecoration(divide);
		rv_allpolls.setLayoutManager(layoutManager);
		rv_completed_polls= (RecyclerView) rootView.findViewById(R.id.rv_completed_polls);
		rv_completed_polls.addItemDecoration(divide);
		rv_completed_polls.setLayoutManager(completepollslayoutManager);
		// Tapping date position p stores p as the selected index, highlights it in the adapter and
		// sets selectedDate to the p-th date. It then reloads the active tab. For example, with
		// dates [D1, D2, D3], tapping position 2 loads polls for D3.
		rv_polldates.addOnItemTouchListener(new RecyclerViewTouchListener(getContext(), rv_polldates, new RecyclerViewTouchListener.ClickListener() {
			@Override
			public void onClick(View view, int mCurrentPos) {
				selectedPollDateIndex = mCurrentPos;
				polldateAdapter.mCurrentPos = mCurrentPos;
				rv_polldates.smoothScrollToPosition(mCurrentPos);
				view.setBackgroundResource(R.drawable.bg_circle_hollow);
				polldateAdapter.notifyDataSetChanged();
				selectedDate =all_filter_poll_dates.get(mCurrentPos);
				populatePollsByDate(selectedTab);
				
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));

		event_poll_enable =activity.databaseHandler.getSettingValuebyName("poll_EventMappedPolls_Enable", util.currentevents.eventID);
		event_poll_session_enable = activity.databaseHandler.getSettingValuebyName("poll_SessionMappedPolls_Enable", util.currentevents.eventID);
		event_poll_meeting_enable = activity.databaseHandler.getSettingValuebyName("poll_MeetingMappedPolls_Enable", util.currentevents.eventID);



		swipeLayout = (GeneralSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			// Pull-to-refresh starts only when this returns false: when the active tab's list is
			// empty or shows its first child with its top at or below the list's top edge. Any
			// tab other than "120" or "130" always reports it can scroll, so refresh is blocked there.
			@Override
			public boolean canChildScrollUp() {
				if(selectedTab.equalsIgnoreCase("120")){
					return rv_allpolls.getChildAt(0) != null && rv_allpolls.getChildAt(0).getTop() < 0;
				}else if(selectedTab.equalsIgnoreCase("130")){
					return rv_completed_polls.getChildAt(0) != null && rv_completed_polls.getChildAt(0).getTop() < 0;
				}
				return true;
			}
		});


		// This listener is passed into every new PollListAdapter. filteredPollList also sets
		// another listener on the adapter, and both lead to callDetailsPage.
		clickListener = new PollListAdapter.ClickListener() {
			@Override 
			public void onAdapterItemClick(View v, Poll mpoll) {
				callDetailsPage(mpoll);
			}
		};

		// On first creation, fresh data is requested and a loading indicator is shown. After
		// coming back from filter or search, the lists are rebuilt from the local database in the
		// same three-step order.
		if(!isDetail){		
			initService(true);			
		}else{
			populatePollDates();
			setCurrentDateTimeIndex();
			populateTabs();

		}
		activity.setBackground(ll_poll_list);
		branding(rootView);
		return rootView;
	}




	/**
	 * When online, fetches the poll master data for the current user and rebuilds the dates and
	 * tabs in the callback. The isAdded check skips the view work if the fragment was detached
	 * while the task ran. When offline, it rebuilds straight away from whatever the database
	 * already holds.
	 */
	public void initService(boolean showLoading) {
		if(UtilClass.isNetworkAvailable(m_activity)){
			new GetPollSurveyMasterTask(m_activity, databaseHandler,new ProcessTask() {
				@Override
				public void completeTask() {
					if (isAdded()) {
						populatePollDates();
						setCurrentDateTimeIndex();
						populateTabs();
					}
				}
			},showLoading, false, true).execute(util.user.userID);
		}else{
			populatePollDates();
			setCurrentDateTimeIndex();
			populateTabs();
		}

	}


	@Override
	public void onPause() {
		super.onPause();
		btn_right3.setVisibility(View.GONE);
		btn_right2.setVisibility(View.GONE);
		bell_rell.setVisibility(View.VISIBLE);
	}


	@Override
	public void onResume() {
		super.onResume();
		btn_right3.setVisibility(View.VISIBLE);
		btn_right2.setVisibility(View.VISIBLE);
	}


	/**
	 * An entityTypeId of "2" is rewritten to "3" on the Poll object itself, so the change stays on
	 * the list item. It is sent in both the bundle and the verify request.
	 */
	private void callDetailsPage(final Poll mpoll){
		if(mpoll.entityTypeId.equalsIgnoreCase("2")){
			mpoll.entityTypeId="3";
		}
		Bundle b=new Bundle();
		b.putString("pollId",mpoll.pollId);
		b.putString("pollName",mpoll.polltitle);
		b.putString("sessionId",mpoll.entityId);
		b.putString("RevisionNo",mpoll.RevisionNo);
		b.putString("isShowResult",mpoll.IsShowResult);
		b.putString("IsAnonymous",String.valueOf(mpoll.IsAnonymous));
		b.putString("IsAnonymousMandatory",String.valueOf(mpoll.IsAnonymousMandatory));
		b.putString("ISMEETING", mpoll.entityTypeId);
		// The question screen is prepared before the check, but it is only opened when the verify
		// response has MessageCode "100".
		final AppPollSurveyQuestionFragment mApp_PollQuestion_Fragment_Fragment = new AppPollSurveyQuestionFragment();
		mApp_PollQuestion_Fragment_Fragment.setArguments(b);

		if(UtilClass.isNetworkAvailable(getActivity()))
		{
			// The verify task gets its arguments in this order: eventID, pollId, userID, pollType,
			// RevisionNo, entityId, entityTypeId.
			new VerifyPollSurveyTask(getActivity(), new CompleteTask() {

				@Override
				public void completeTask(Object result) {
					if (isAdded()) {
						ParseVerifyPollSurveyResponse mParseVerifyPollSurveyResponse=(ParseVerifyPollSurveyResponse) result;
						if(mParseVerifyPollSurveyResponse.MessageCode.equalsIgnoreCase("100"))
						{
							if(((MainHome_Activity)getActivity()).util.isTablet){
								((MainHome_Activity)getActivity()).util.startTabletListFragmentAdd(((MainHome_Activity)getActivity()), mApp_PollQuestion_Fragment_Fragment, "mApp_PollQuestion_Fragment_Fragment", false, null, null);
							}else{
								((MainHome_Activity) m_activity).util.startFragment(m_activity, mApp_PollQuestion_Fragment_Fragment, "mApp_PollQuestion_Fragment_Fragment");
							}

						}else
						{
							//message popup

							Bundle b=new Bundle();

							b.putString("pollName",mpoll.polltitle);
							b.putString("message",mParseVerifyPollSurveyResponse.MessageText);
							b.putString("messageCode",mParseVerifyPollSurveyResponse.MessageCode);
							b.putString("pollId",mpoll.pollId);
							b.putString("isShowResult",mpoll.IsShowResult);
							b.putString("isPoll",mpoll.pollType);
							b.putString("PollType", mpoll.entityTypeId);
							b.putString("InstanceId", mpoll.entityId);
							// A poll with entityId "0" always sends isPoll "0", which overrides
							// the pollType written just above.
							if(mpoll.entityId.equalsIgnoreCase("0")){
								b.putString("isPoll","0");
							}
							// Collects the instanceIds of every question that is not a TextBox.
							// The result screen opens only if IsShowResult is "1" and at least one
							// such question exists. For example, a poll that has only TextBox
							// questions gets the message screen even when its results are enabled.
							ArrayList<PollQuestion> poll_all_question=activity.databaseHandler.getAllPollQuestion(activity.util.currentevents.eventID,mpoll.pollId);
							ArrayList<String> QuestionIds =null;
							if(poll_all_question!=null && !poll_all_question.isEmpty()){
								QuestionIds = new ArrayList<String>();
								for(PollQuestion mPollQuestion:poll_all_question){
									if(mPollQuestion!=null && !mPollQuestion.Type.equalsIgnoreCase("TextBox")){
										QuestionIds.add(mPollQuestion.instanceId);
									}
								}
							}
							if(mpoll.IsShowResult.equalsIgnoreCase("1")&& QuestionIds!=null && !QuestionIds.isEmpty()){

								AppPollSurveyResultFragment mmApp_PollQuestion_Result_Fragment_Fragment = new AppPollSurveyResultFragment();					
								mmApp_PollQuestion_Result_Fragment_Fragment.setArguments(b);	
								if(((MainHome_Activity)m_activity).util.isTablet){
									((MainHome_Activity)m_activity).util.startTabletListFragmentAdd(((MainHome_Activity)m_activity), mmApp_PollQuestion_Result_Fragment_Fragment, "mPollSurveyMessageFragment", false, null, null);
								}else{
									activity.util.startFragment(m_activity,mmApp_PollQuestion_Result_Fragment_Fragment,"mPollSurveyMessageFragment",true);
								}
							}
							else
							{
								PollSurveyMessageFragment mPoll_Survey_Message_Fragment_Fragment = new PollSurveyMessageFragment();													
								mPoll_Survey_Message_Fragment_Fragment.setArguments(b);
								if(((MainHome_Activity)m_activity).util.isTablet){

									((MainHome_Activity)m_activity).util.startTabletListFragmentAdd(((MainHome_Activity)m_activity), mPoll_Survey_Message_Fragment_Fragment, "mPollSurveyMessageFragment", false, null, null);

								}else{
									activity.util.startFragment(m_activity,mPoll_Survey_Message_Fragment_Fragment,"mPollSurveyMessageFragment",true);
								}
							}
						}
					}
				}
			}).execute(new String[] {activity.util.currentevents.eventID,
					mpoll.pollId, util.user.userID,mpoll.pollType,mpoll.RevisionNo,mpoll.entityId,mpoll.entityTypeId});
		}
		else 
		{
			// With no network, only a toast is shown and no screen opens.
			Toast.makeText(m_activity,R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}





	/**
	 * Loads the distinct poll dates for the event, using the three mapping settings. With exactly
	 * one date the strip is hidden but its adapter is still attached. With no dates the strip is
	 * hidden and polldateAdapter is not reassigned, so it keeps whatever it held before.
	 */
	private void populatePollDates() {
		all_filter_poll_dates=databaseHandler.getAllPollDates(util.currentevents.eventID,event_poll_session_enable,event_poll_meeting_enable,event_poll_enable);

		if(all_filter_poll_dates!=null && !all_filter_poll_dates.isEmpty()){
			polldateAdapter = new PollDateAdapter(getActivity(), all_filter_poll_dates);
			rv_polldates.setAdapter(polldateAdapter);
			if(all_filter_poll_dates.size() ==1){
				rv_polldates.setVisibility(View.GONE);
			}else{
				rv_polldates.setVisibility(View.VISIBLE);
			}
		}else{

			rv_polldates.setVisibility(View.GONE);
		}
	}


	/**
	 * Runs only while selectedDate is blank. If today's formatted date is in the list, both the
	 * index and the date point at it. Otherwise the first date is chosen and the index is left as
	 * it was. For example, with [D1, D2, D3] and today equal to D2, index 1 and D2 are selected;
	 * if today is missing, D1 is selected.
	 */
	private void setCurrentDateTimeIndex() {
		// For current date based schedule 
		Calendar cal = Calendar.getInstance();
		String strDate = new SimpleDateFormat(DATE_FORMAT).format(cal.getTime());
		if(UtilClass.isNullOrBlank(selectedDate)){
			if (all_filter_poll_dates != null
					&& !all_filter_poll_dates.isEmpty()) {
				if (all_filter_poll_dates.indexOf(strDate) > -1) {
					selectedPollDateIndex = all_filter_poll_dates.indexOf(strDate);
					selectedDate = strDate;
				} else {

					selectedDate = all_filter_poll_dates.get(0);
				}
			}
		}

		setSelectedPollDatePosition();




	}


	/**
	 * The scroll to the selected date (offset 20 px from the start) and the highlight run 500 ms
	 * later on this thread's looper. The layout manager is set again right away, before that
	 * runnable fires. If there is no date adapter, the runnable does nothing.
	 */
	private void setSelectedPollDatePosition() {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (polldateAdapter != null) {
					polldatelayoutManager.scrollToPositionWithOffset(
							selectedPollDateIndex,20);

					polldateAdapter.mCurrentPos = selectedPollDateIndex;
					polldateAdapter.notifyDataSetChanged();
				}
			}
		}, 500);
		rv_polldates.setLayoutManager(polldatelayoutManager);

	}


	/**
	 *this method will populate polls according to filter date and type
	 */
	private void populatePollsByDate(String status) {
		// The parameter status hides the field of the same name. Pending ("120") keeps only active
		// polls, in both the dated list and the undated event list; the event list is loaded only
		// when event_poll_enable is "true". After filtering, the filter button icon shows whether
		// any type filter is set.
		pollList =new ArrayList<Poll>();
		ArrayList<Poll> polls =  new ArrayList<Poll>();
		eventpollList =new ArrayList<Poll>();
		if(status.equalsIgnoreCase("120")) {
			polls = databaseHandler.getAllPollByDate(util.currentevents.eventID, selectedDate, status, event_poll_session_enable, event_poll_meeting_enable, event_poll_enable, false);
			polls =getActivePollList(polls);
			if(event_poll_enable.equalsIgnoreCase("true")){
				eventpollList= databaseHandler.getAllPollByDate(util.currentevents.eventID, "", status, "false", "false", event_poll_enable, false);
				eventpollList=getActivePollList(eventpollList);
			}

		}else{
			polls = databaseHandler.getAllPollByDate(util.currentevents.eventID, selectedDate,status, event_poll_session_enable, event_poll_meeting_enable, event_poll_enable, false);

			// The Completed tab adds event polls based on the event flag,
			// and does not apply the activation filter to them.
			if(event_poll_enable.equalsIgnoreCase("true")){
				eventpollList= databaseHandler.getAllPollByDate(util.currentevents.eventID, "", status, "false", "false", event_poll_enable, false);

			}

		}
		if(polls!=null && !polls.isEmpty()){
			pollList.addAll(polls);
		}
		ArrayList<Poll> applyfilters=filterPollByType();
		filteredPollList(applyfilters);
		if(util.filterPollType!=null && !util.filterPollType.isEmpty()){
			btn_right3.setImageResource(R.drawable.filter_applied);
		}
		else{
			btn_right3.setImageResource(R.drawable.filter_photowall);
		}
	}


	/**
	 * Builds a new list and never returns null; null entries are skipped. ActivationType "1" is
	 * always kept. Types "2" and "3" are kept when compareDateWithCurrentDate(ActivatedOn) is zero
	 * or more and compareDateWithCurrentDate(DeactivatedOn) is zero or less, or when the two
	 * timestamps are equal strings. Every other ActivationType is dropped.
	 */
	private  ArrayList<Poll> getActivePollList(ArrayList<Poll> polllist){
		ArrayList<Poll> statuspolllist =new ArrayList<>();
		if(polllist!=null && !polllist.isEmpty()){
			for(Poll mInnerPoll: polllist){
				if(mInnerPoll!=null){
					if(mInnerPoll.ActivationType.equalsIgnoreCase("2") || mInnerPoll.ActivationType.equalsIgnoreCase("3")){
						if((((MainHome_Activity)m_activity).util.compareDateWithCurrentDate(mInnerPoll.ActivatedOn)>0 || ((MainHome_Activity)m_activity).util.compareDateWithCurrentDate(mInnerPoll.ActivatedOn)==0) && (((MainHome_Activity)m_activity).util.compareDateWithCurrentDate(mInnerPoll.DeactivatedOn)<0|| ((MainHome_Activity)m_activity).util.compareDateWithCurrentDate(mInnerPoll.DeactivatedOn)==0)){
							statuspolllist.add(mInnerPoll);
						}else if(mInnerPoll.ActivatedOn.equalsIgnoreCase(mInnerPoll.DeactivatedOn)){
							statuspolllist.add(mInnerPoll);
						}
					}else if(mInnerPoll!=null && mInnerPoll.ActivationType.equalsIgnoreCase("1")){
						statuspolllist.add(mInnerPoll);

					}}
			}
		}

		return  statuspolllist;
	}

	/**
	 * With a type filter, keeps the polls whose entityTypeId matches a filter entry, looping over
	 * the filter entries first. A poll is therefore added once for each entry it matches, and
	 * filteredPollList removes the repeats later. With no filter, it returns the pollList
	 * reference itself, not a copy.
	 */
	private ArrayList<Poll> filterPollByType() {
		ArrayList<Poll> applieFilterPolls= new ArrayList<>();
		if(util.filterPollType!=null && !util.filterPollType.isEmpty()) {
				for (PollFilterType mFilterPollType : util.filterPollType) {
					if(pollList!=null && !pollList.isEmpty()){
						for (Poll polls : pollList) {
							if (polls.entityTypeId.equalsIgnoreCase(mFilterPollType.entityTypeId)) {
								applieFilterPolls.add(polls);
						}
					}
				}
			}
		}else{
			applieFilterPolls=pollList;
		}

return applieFilterPolls;
	}


	/**
	 * Builds the final list in four steps. First come the event polls, when there is no filter or
	 * a filter entry has type "2". Next come the polls dated selectedDate. Then, with a type-"2"
	 * filter, come undated polls named "Event"; with no filter, the whole input is added again.
	 * Last, repeats are dropped by the pollId+entityId key, keeping the first. For example, pollId
	 * "12" with entityId "3" gives the key "123".
	 */
	private void filteredPollList(ArrayList<Poll> poll_questions) {
		ArrayList<Poll> uniquePolls = new ArrayList<Poll>();
		ArrayList<Poll> polls = new ArrayList<Poll>();
		ArrayList<String> polldateIds = new ArrayList<String>();
		ArrayList<String> uniquepollIds = new ArrayList<String>();
		if(util.filterPollType.isEmpty()  ){
			if(eventpollList!=null && !eventpollList.isEmpty()){
				polls.addAll(eventpollList);
			}

		}else{
			for (PollFilterType mFilterPollType : util.filterPollType) {
				if(mFilterPollType.entityTypeId.equalsIgnoreCase("2")){
					if(eventpollList!=null && !eventpollList.isEmpty()){
						polls.addAll(eventpollList);
					}
				}
			}
		}
		if(!UtilClass.isNullOrBlank(selectedDate) && poll_questions!=null && !poll_questions.isEmpty()){
			for(Poll mpolls: poll_questions){
				if(mpolls.entityDate.equalsIgnoreCase(selectedDate)){
					if(!polldateIds.contains(mpolls.pollId+mpolls.entityId)){
						polldateIds.add(mpolls.pollId+mpolls.entityId);
						polls.add(mpolls);
					}
				}
			}
		}
		if(util.filterPollType!=null && !util.filterPollType.isEmpty()) {
			for (PollFilterType mFilterPollType : util.filterPollType) {
				if(mFilterPollType.entityTypeId.equalsIgnoreCase("2")){
					for(Poll mPoll :poll_questions){
						if(mPoll.entitytypeName.equalsIgnoreCase("Event") && UtilClass.isNullOrBlank(mPoll.entityDate)){
							polls.add(mPoll);
						}
					}
				}
			}

		}else{
			if(poll_questions!=null){
				polls.addAll(poll_questions);
			}
		}

		if(!polls.isEmpty()){
			for (Poll mpoll : polls) {
				if (!uniquepollIds.contains(mpoll.pollId+mpoll.entityId)){
					uniquepollIds.add(mpoll.pollId+mpoll.entityId);
					uniquePolls.add(mpoll);
				}
			}
		}

		// A new adapter is built on every pass and set on both lists, in single-open swipe mode.
		polllistAdapter = new PollListAdapter(activity, this, uniquePolls, clickListener, false);
		((PollListAdapter)polllistAdapter).setMode(Attributes.Mode.Single);
		rv_allpolls.setAdapter(polllistAdapter);
		((PollListAdapter)polllistAdapter).setAdapterItemClickListener(new PollListAdapter.ClickListener() {
			@Override
			public void onAdapterItemClick(View v, Poll mpoll) {
				callDetailsPage(mpoll);
			}
		});
		rv_allpolls.setAdapter(polllistAdapter);
		rv_completed_polls.setAdapter(polllistAdapter);
		// For the active tab, an empty result shows the no-result view and hides that tab's list.
		// A blank selectedTab leaves the visibility unchanged.
		if (selectedTab.equalsIgnoreCase("120")) {

			if (!uniquePolls.isEmpty()) {
				ll_no_result.setVisibility(View.GONE);
				rv_allpolls.setVisibility(View.VISIBLE);
			} else {
				ll_no_result.setVisibility(View.VISIBLE);
				rv_allpolls.setVisibility(View.GONE);
			}

		}else if (selectedTab.equalsIgnoreCase("130")) {

			if (!uniquePolls.isEmpty()) {
				ll_no_result.setVisibility(View.GONE);
				rv_completed_polls.setVisibility(View.VISIBLE);
			} else {
				ll_no_result.setVisibility(View.VISIBLE);
				rv_completed_polls.setVisibility(View.GONE);
			}

		}
	}





	/**
	 * The Pending and Completed tabs are built only when the layout has no tabs yet, so later
	 * reloads reuse them. If no tab is selected, the first tab's tag is used. The matching tab is
	 * selected, and setTab is then called directly to load its list.
	 */
	private void populateTabs() {
		if (tab_layout.getTabCount() == 0) {
			alltabSettings = new ArrayList<AppSettings>();
			AppSettings OPt1 =new AppSettings();
			OPt1.optionCode = "120";
			OPt1.name ="Pending";
			OPt1.isActive ="true";
			alltabSettings.add(OPt1);
			AppSettings OPt2 =new AppSettings();
			OPt2.optionCode = "130";
			OPt2.name ="Completed";
			OPt2.isActive ="true";
			alltabSettings.add(OPt2);
			tab_layout.removeAllTabs();
			if (alltabSettings != null && !alltabSettings.isEmpty()) {
				for (AppSettings setting : alltabSettings) {
					if (setting != null && setting.isActive.equalsIgnoreCase("true")) {
						TabLayout.Tab tab = tab_layout.newTab();
						tab.setTag(setting.optionCode);
						tab.setText(setting.name);
						tab_layout.addTab(tab);
					}
				}
			}
		}
		for (int i = 0; i < tab_layout.getTabCount(); i++) {
			TabLayout.Tab child;
			child = tab_layout.getTabAt(i);
			if(UtilClass.isNullOrBlank(selectedTab) && i==0){
				selectedTab =child.getTag().toString();
			}
			if (child != null && child.getTag().toString().equalsIgnoreCase(selectedTab)) {
				child.select();
				setTab(child.getTag().toString());
				tabSelection();
			}
		}
		// With only one active tab, the tab bar is hidden.
		if (tab_layout.getTabCount() == 1) {
			tab_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * A user tab switch stores the new tag and reloads through setTab. Tags other than "120" and
	 * "130" are ignored.
	 */
	private void tabSelection() {
		tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				String selTabTag=  tab.getTag().toString();
				switch (selTabTag) {
					case "120": {
						selectedTab = "120";
						setTab(tab.getTag().toString());

						break;
					}
					case "130": {
						selectedTab = "130";
						setTab(tab.getTag().toString());
						break;
					}
				}
			}
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {


			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

	}

	/**
	 * Hides both lists and the swipe layout, then shows the pair for the given tab and reloads its
	 * polls. An unknown tab ID leaves everything hidden.
	 */
	private void setTab(String tabID) {
		rv_allpolls.setVisibility(View.GONE);
		rv_completed_polls.setVisibility(View.GONE);
		swipeLayout.setVisibility(View.GONE);
		switch (tabID) {
			case "120":
				swipeLayout.setVisibility(View.VISIBLE);
				rv_allpolls.setVisibility(View.VISIBLE);
				populatePollsByDate("120");
				break;

			case "130":
				swipeLayout.setVisibility(View.VISIBLE);
				rv_completed_polls.setVisibility(View.VISIBLE);
				populatePollsByDate("130");
				break;
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right3:
			{
				FilterPollType_Fragment mFilterPollList = new FilterPollType_Fragment();
				isDetail=true;
				Bundle bundle = new Bundle();
				activity.util.startFragment(this, mFilterPollList, "mFilterPollList", bundle);
			}
				break;
			case R.id.btn_home:
				activity.toggle();
				break;

			case R.id.btn_right2: {
				isDetail=true;
				final PollListSearchFragment mPollListSearchFragment = new PollListSearchFragment();
				if (((MainHome_Activity) m_activity).util.isTablet) {
					((MainHome_Activity) m_activity).util.startTabletDetailsFragment(((MainHome_Activity) m_activity), mPollListSearchFragment, "meetingSearchViewFragment", true, true);
				} else {
					activity.util.startFragment(this, mPollListSearchFragment, "mPollListSearchFragment");
				}
			}
			break;



		}	}


	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(m_activity)) {
			new GetPollSurveyMasterTask(m_activity, databaseHandler,new ProcessTask() {
				@Override
				public void completeTask() {
					if (isAdded()) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
						populatePollDates();
						setCurrentDateTimeIndex();
						populateTabs();
					}
				}
			},false, false, true).execute(util.user.userID);
		}else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			populatePollDates();
			setCurrentDateTimeIndex();
			populateTabs();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}


	@Override
	public void onDetach() {
		// After detaching, sets the androidx Fragment's private mChildFragmentManager field to
		// null by reflection. If the field is missing or cannot be accessed, the checked exception
		// is rethrown as a RuntimeException.
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}



	@Override
	public void branding(View view) {
		((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
		rv_polldates.setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getHeaderBar());
		tab_layout.setBackgroundColor(util.currentevents.Branding.getHeaderBar());

	}
}
