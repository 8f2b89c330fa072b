/*
 * Shows the current event's polls or surveys as a list, opens the chosen one, and handles the
 * fragment's part of arriving from a deep link. onCreateView reads the fragment arguments into
 * sessionId, pollId and pollType before anything else runs. It then calls initService, which syncs
 * from the server when online and always ends in populateList. populateList reads the local
 * database, filters the rows through getActivePollList and binds them to PollAdapter; it may also
 * post a programmatic click. A click, real or posted, runs VerifyPollSurveyTask and opens the
 * question, result or message fragment depending on the server reply.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VerifyPollSurveyTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppPoll;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Listens for the home button and for swipe-to-refresh. The fields below carry state between
 * onCreateView, populateList and the item-click callback, so they persist across refreshes.
 */
@SuppressWarnings("ResourceType")
public class App_Poll_Fragment extends Fragment implements OnClickListener,
		ChangeBrand,SwipeRefreshLayout.OnRefreshListener {
	private ListView listview;
	private DataBaseHandler databaseHandler;
	private TextView txt_topHeading;

	ArrayList<AppPoll> dataObject;
	private ImageView homebtn;
	/**
	 * Set in onAttach and cast to MainHome_Activity throughout, so the host must be that activity.
	 */
	Activity m_activity;
	MainHome_Activity activity;
	String userID = "";
	/**
	 * Defaults to "0" when no SESSIONID argument arrives; pollType "3" also forces it back to "0".
	 */
	String sessionId = "0";
	/**
	 * Only used to match a deep-linked poll against each poll's instanceId.
	 */
	String pollId = "0";
	String pollType = "";

	String instanceId = "";
	/**
	 * Index the posted auto-click targets; -1 means no target. It is not reset between refreshes.
	 */
	int mActivePosition = -1;

	LinearLayout ll_no_result;

	PollAdapter adapter;

	RelativeLayout rl_app_poll;
	/**
	 * Set once a verify reply arrives, so a later refresh with a single poll does not open it
	 * again automatically.
	 */
	boolean isDetail = false;
	private TextView tv_thanks;
	boolean isMeetingPoll = false;
	private SwipeRefreshLayout swipeLayout;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			m_activity = (Activity) context;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {


		// Requires onAttach to have run first, because m_activity is only assigned there.
		this.activity = ((MainHome_Activity) m_activity);
		activity.adjustFontScale(activity.getResources().getConfiguration());

		View rootView = inflater.inflate(R.layout.app_poll_fragment, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, rootView);

		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}
		else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		activity = (MainHome_Activity) getActivity();
		databaseHandler = activity.databaseHandler;

		Bundle bundle = getArguments();
		// A non-null TITLE argument wins; otherwise the caption comes from the local database,
		// which is opened and closed around the single lookup.
		if (bundle != null && bundle.containsKey("TITLE") && bundle.getString("TITLE") != null) {
			txt_topHeading.setText(bundle.getString("TITLE"));
		} else {
			String pollCaption = "";
			databaseHandler.open();

			pollCaption = databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID,
					String.valueOf(11));

			databaseHandler.close();

			txt_topHeading.setText(pollCaption);
		}

		rl_app_poll = (RelativeLayout) rootView.findViewById(R.id.rl_app_poll);

		ll_no_result = (LinearLayout) rootView
				.findViewById(R.id.ll_no_result);
		tv_thanks = (TextView) rootView.findViewById(R.id.tv_thanks);
		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		activity.setBackground(rl_app_poll);

		bundle = getArguments();
		if (bundle != null) {
			// Only a non-empty SESSIONID replaces the default. A value of "0" makes instanceId the
			// event ID, and any other value is used as instanceId directly.
			if (bundle.containsKey("SESSIONID")
					&& bundle.getString("SESSIONID") != null
					&& bundle.getString("SESSIONID").length() > 0) {
				sessionId = bundle.getString("SESSIONID");
				if (UtilClass.isNullOrBlank(sessionId) || sessionId.equalsIgnoreCase("0")) {
					instanceId = activity.util.currentevents.eventID;
				} else {
					instanceId = bundle.getString("SESSIONID");
				}
			}

			if (bundle.containsKey("ID") && bundle.getString("ID") != null
					&& bundle.getString("ID").length() > 0) {
				pollId = bundle.getString("ID");
			}

			if (bundle.containsKey("POLLTYPE")
					&& bundle.getString("POLLTYPE") != null
					&& bundle.getString("POLLTYPE").length() > 0) {
				pollType = bundle.getString("POLLTYPE");
			}
			// Polls of type "2" are fetched as meeting polls; isMeetingPoll is passed to
			// GetPollSurveyMasterTask in initService.
			isMeetingPoll = false;
			if (pollType.equalsIgnoreCase("2")) {
				isMeetingPoll = true;
			}

			// This runs after sessionId has been copied into instanceId, so instanceId keeps the
			// original value while sessionId becomes "0" for the fetch and the database query.
			if (pollType.equalsIgnoreCase("3")) {
				sessionId = "0";
			}
		}
		if (((MainHome_Activity) getActivity()).util.user != null) {
			userID = ((MainHome_Activity) getActivity()).util.user.userID;
		}

		listview = (ListView) rootView.findViewById(R.id.lv_polllist);

		// Must come after tv_thanks is assigned, because branding() colours it.
		branding(rootView);


		if (((MainHome_Activity) getActivity()).util.isDeepLinked) {
			initService();
		} else if (((MainHome_Activity) getActivity()).util.isPollMeeting) {
			initService();
		} else {

			initService();
		}

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				// Looks the poll up through the adapter, so the position refers to the filtered
				// list built in populateList.
				if (pos > -1) {
					AppPoll mAppPoll = (AppPoll) listview.getAdapter().getItem(pos);

					if (mAppPoll != null) {
						System.out.println("----------POLL NAME:-----"	+ mAppPoll.Title);

						// Arguments for the question screen; they are only used if the server
						// reply allows the poll to be taken.
						Bundle bundle = new Bundle();
						bundle.putString("pollId", mAppPoll.instanceId);
						bundle.putString("pollName", mAppPoll.Title);
						bundle.putString("sessionId", sessionId);
						bundle.putString("RevisionNo", mAppPoll.RevisionNo);
						bundle.putString("isShowResult", mAppPoll.IsShowResult);

						bundle.putString("IsAnonymous", String.valueOf(mAppPoll.IsAnonymous));
						bundle.putString("IsAnonymousMandatory", String.valueOf(mAppPoll.IsAnonymousMandatory));
						bundle.putString("ISMEETING", pollType);

						final AppPollSurveyQuestionFragment mApp_PollQuestion_Fragment_Fragment = new AppPollSurveyQuestionFragment();
						mApp_PollQuestion_Fragment_Fragment.setArguments(bundle);

						// Verification needs the server; offline taps only show a toast and open
						// nothing.
						if (UtilClass.isNetworkAvailable(getActivity()) ) {

							new VerifyPollSurveyTask(getActivity(), new CompleteTask() {

								@Override
								public void completeTask(Object result) {

									// The reply can arrive after the fragment has been removed.
									// The isAdded check stops getActivity() from returning null in
									// the code below.
									if (isAdded()) {

										isDetail = true;
										ParseVerifyPollSurveyResponse mServiceResponce = (ParseVerifyPollSurveyResponse) result;
										// Code "100" lets the user answer the poll. Any other code
										// means it cannot be taken now, and the server's message
										// text is forwarded to the next screen.
										if (mServiceResponce.MessageCode.equalsIgnoreCase("100")) {
											if (((MainHome_Activity) getActivity()).util.isTablet) {
												((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd(
														(MainHome_Activity) getActivity(), mApp_PollQuestion_Fragment_Fragment,
														"mApp_PollQuestion_Fragment_Fragment", false, null, null);

											} else {

												((MainHome_Activity) m_activity).util.startFragment(m_activity, mApp_PollQuestion_Fragment_Fragment,
														"mApp_PollQuestion_Fragment_Fragment");

											}
										} else {

											Bundle args1 = new Bundle();
											args1.putString("pollName", mAppPoll.Title);
											args1.putString("message", mServiceResponce.MessageText);
											args1.putString("messageCode", mServiceResponce.MessageCode);
											args1.putString("pollId", mAppPoll.instanceId);
											args1.putString("isShowResult", mAppPoll.IsShowResult);
											args1.putString("isPoll", mAppPoll.pollType);
											args1.putString("PollType", pollType);
											args1.putString("InstanceId", instanceId);
											// A session ID of "0" overrides isPoll with "0",
											// whatever the poll's own type is.
											if (sessionId.equalsIgnoreCase("0")) {
												args1.putString("isPoll", "0");
											}

											ArrayList<PollQuestion> qList = activity.databaseHandler
													.getAllPollQuestion(activity.util.currentevents.eventID,
															mAppPoll.instanceId);

											// Collects the IDs of questions that are not
											// free-text. For example, a poll with two radio
											// questions and one TextBox question yields two IDs,
											// while a poll with only TextBox questions leaves the
											// list empty.
											ArrayList<String> qIdList = null;
											if (qList != null && !qList.isEmpty()) {
												qIdList = new ArrayList<String>();
												for (PollQuestion question : qList) {
													if (question != null) {
														if (!question.Type.equalsIgnoreCase("TextBox")) {
															qIdList.add(question.instanceId);
														}
													}
												}
											}

											// Results are shown only when the poll allows it and
											// at least one non-TextBox question exists. Otherwise
											// the plain message screen is used.
											if (mAppPoll.IsShowResult.equalsIgnoreCase("1") && qIdList != null && !qIdList.isEmpty()) {
												AppPollSurveyResultFragment mFragment = new AppPollSurveyResultFragment();
												mFragment.setArguments(args1);
												if (((MainHome_Activity) m_activity).util.isTablet) {
													((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(
															(MainHome_Activity) m_activity, mFragment,
															"mPollSurveyMessageFragment", false, null, null);
												} else {
													activity.util.startFragment(m_activity, mFragment,
															"mPollSurveyMessageFragment", true);
												}
											} else {
												PollSurveyMessageFragment mFragment = new PollSurveyMessageFragment();
												mFragment.setArguments(args1);

												if (((MainHome_Activity) m_activity).util.isTablet) {
													((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(
															(MainHome_Activity) m_activity, mFragment,
															"mPollSurveyMessageFragment", false, null, null);
												} else {
													activity.util.startFragment(m_activity, mFragment,
															"mPollSurveyMessageFragment", true);
												}
											}

										}
									}
								}

							})
									.execute(activity.util.currentevents.eventID, mAppPoll.instanceId, userID,
											mAppPoll.pollType, mAppPoll.RevisionNo, sessionId, pollType);
						}  else {
							Toast.makeText(m_activity, R.string.nonet,
									Toast.LENGTH_LONG).show();
						}
					}

				}
			}
		});

		// Reports the screen name to analytics on each view creation.
		MyApplication.setScreenNameGa((MainHome_Activity)m_activity,"Start feedback");
		return rootView;
	}
	@Override
	public void onPause() {
		// Brings back the footer that onResume hid, and shows the banner only when
		// UtilClass.isShowBanner is set.
		super.onPause();

		((MainHome_Activity)m_activity).include_footer.setVisibility(View.VISIBLE);

		if(UtilClass.isShowBanner){
			((MainHome_Activity)m_activity).include_banner.setVisibility(View.VISIBLE);
		}else{
			((MainHome_Activity)m_activity).include_banner.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		// Hides the footer and banner while the poll list is visible; onPause restores them.
		super.onResume();

		((MainHome_Activity)m_activity).include_footer.setVisibility(View.GONE);
		((MainHome_Activity)m_activity).include_banner.setVisibility(View.GONE);

	}
	private void insertDummyData() {

		String sql = "DELETE FROM PollInfo";
		System.out.println("------DELETED-" + sql);
		databaseHandler.ExecuteRequest(sql);

		sql = "INSERT INTO PollInfo VALUES('1110','1','1','1','2015-06-30 06:30','1','1','1','1','1','1','1','Speaker Poll','1','Thank You!,Your Poll has been submitted','Your Poll has been expired','0','0')";
		databaseHandler.ExecuteRequest(sql);

		sql = "DELETE FROM PollQuestionInfo";
		System.out.println("------DELETED-" + sql);
		databaseHandler.ExecuteRequest(sql);

		sql = "INSERT INTO PollQuestionInfo VALUES('1110','1','1','How Satisfied with this Session','1','1')";
		databaseHandler.ExecuteRequest(sql);

		sql = "DELETE FROM PollAnswerInfo";
		System.out.println("------DELETED-" + sql);
		databaseHandler.ExecuteRequest(sql);

		sql = "INSERT INTO PollAnswerInfo VALUES('1110','1','1','1','Very Useful','1')";
		databaseHandler.ExecuteRequest(sql);

		sql = "INSERT INTO PollAnswerInfo VALUES('1110','1','1','2','Useful','2')";
		databaseHandler.ExecuteRequest(sql);

		sql = "INSERT INTO PollAnswerInfo VALUES('1110','1','1','3','Satisfactory','3')";
		databaseHandler.ExecuteRequest(sql);

		sql = "INSERT INTO PollAnswerInfo VALUES('1110','1','1','4','Average','4')";
		databaseHandler.ExecuteRequest(sql);

		sql = "INSERT INTO PollAnswerInfo VALUES('1110','1','1','5','Not Useful','5')";
		databaseHandler.ExecuteRequest(sql);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();
		}

	}

	private void initService() {

		// When online, the master task refreshes the local tables for sessionId and populateList
		// runs once it completes, unless the fragment is no longer attached. When offline,
		// whatever is already stored is shown.
		if (UtilClass.isNetworkAvailable(m_activity)) {
			new GetPollSurveyMasterTask(m_activity, databaseHandler, new ProcessTask() {

				@Override
				public void completeTask() {
					if (isAdded()) {
						populateList();
					}
				}

			}, true, isMeetingPoll, false).execute(sessionId);
		} else {
			populateList();
		}
	}

	/**
	 * Returns a new list and never null. Null entries and ActivationType values other than "1",
	 * "2" and "3" are dropped. Type "1" is always kept, and types "2" and "3" are checked against
	 * the current time.
	 */
	private ArrayList<AppPoll> getActivePollList(ArrayList<AppPoll> dataObject) {

		ArrayList<AppPoll> tDataObject = new ArrayList<AppPoll>();
		if (dataObject != null && !dataObject.isEmpty()) {
			for (AppPoll pollObj : dataObject) {

				if (pollObj != null) {

					// Because && binds tighter than ||, each half tests a strict comparison: "<= 0
					// && != 0" is the same as "< 0", and ">= 0 && != 0" is the same as "> 0".
					if (pollObj.ActivationType.equalsIgnoreCase("2")|| pollObj.ActivationType.equalsIgnoreCase("3")) {

						// Outside the activation window only polls whose start and end are equal are kept
						if (((MainHome_Activity) m_activity).util.compareDateWithCurrentDate(pollObj.ActivatedOn) <= 0
								&& ((MainHome_Activity) m_activity).util.compareDateWithCurrentDate(pollObj.ActivatedOn) != 0
								|| ((MainHome_Activity) m_activity).util.compareDateWithCurrentDate(pollObj.DeactivatedOn) >= 0
								&& ((MainHome_Activity) m_activity).util.compareDateWithCurrentDate(pollObj.DeactivatedOn) != 0) {
							// The two dates are compared as strings, ignoring case, and not as
							// parsed dates.
							if (pollObj.ActivatedOn.equalsIgnoreCase(pollObj.DeactivatedOn)) {

								tDataObject.add(pollObj);
							}

						} else {

							tDataObject.add(pollObj);
						}

					} else if (pollObj.ActivationType.equalsIgnoreCase("1")) {

						tDataObject.add(pollObj);
					}
				}

			}
		}

		return tDataObject;
	}

	 void populateList() {

		 // Reads the polls stored for this event and session. populateList does not open or close
		 // databaseHandler around this read.
		 final ArrayList<AppPoll> dDataObject = databaseHandler
				.getAllPollInfo(((MainHome_Activity) m_activity)
						.util.currentevents.eventID, sessionId);

		this.dataObject = new ArrayList<AppPoll>();

		if (dDataObject != null && !dDataObject.isEmpty()) {
			this.dataObject = getActivePollList(dDataObject);
		} else {
			ll_no_result.setVisibility(View.VISIBLE);
		}

		 swipeLayout.setVisibility(View.GONE);
		ll_no_result.setVisibility(View.GONE);

		// The list and the no-result view are hidden first, and exactly one of them is made
		// visible here, depending on whether any poll survived the filter.
		if (this.dataObject != null && !this.dataObject.isEmpty()) {

			swipeLayout.setVisibility(View.VISIBLE);

			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
			// A new adapter is built on every refresh, so the list reflects the current database
			// contents.
			adapter = new PollAdapter(App_Poll_Fragment.this,
					android.R.layout.simple_list_item_1, this.dataObject);
			listview.setAdapter(adapter);


		} else {
			ll_no_result.setVisibility(View.VISIBLE);
		}

			// DeepLinking

			if (((MainHome_Activity) m_activity).util.isDeepLinked) {

				// The loop does not break, so if several polls share pollId the last one wins.
				if (this.dataObject != null && !this.dataObject.isEmpty()) {
					for (AppPoll mPoll : this.dataObject) {
						if (mPoll.instanceId.equalsIgnoreCase(pollId)) {
							mActivePosition = this.dataObject.indexOf(mPoll);
						}
					}

				}

				((MainHome_Activity) m_activity).util.isDeepLinked = false;
				((MainHome_Activity) m_activity).util.isPollMeeting = false;

				// When the filtered list has exactly one poll, it is opened even if its ID does
				// not match pollId.
				if (databaseHandler != null && !this.dataObject.isEmpty()
						&& this.dataObject.size() == 1) {
					mActivePosition = 0;
				}

				if (mActivePosition != -1) {

					// The click is posted, not run directly, so it runs after setAdapter has been
					// handled. It goes through the same listener as a user tap.
					Handler handler = new Handler();
					handler.post(new Runnable() {
						public void run() {
							listview.performItemClick(
									listview.getChildAt(mActivePosition), mActivePosition,
									listview.getAdapter().getItemId(mActivePosition));
						}
					});

				}

			}

			else {

				// Outside deep links, a lone poll opens automatically, but only until a verify
				// reply has set isDetail.
				if (this.dataObject != null && !this.dataObject.isEmpty()
						&& this.dataObject.size() == 1) {

					if (!isDetail) {

						mActivePosition = 0;
						if (mActivePosition != -1) {

							Handler handler = new Handler();
							handler.post(new Runnable() {
								public void run() {
									// The row view is built just to pass to the listener, which
									// only uses the position to find the poll.
									listview.performItemClick(listview.getAdapter().getView(0, null, null), 0,
											listview.getItemIdAtPosition(0));
								}
							});

						}
					}

				}

			}


	}


	/**
	 * Recolours the shared activity header and the thanks text from the current event's branding.
	 */
	public void branding(View rootView) {

		RelativeLayout layout = (RelativeLayout) m_activity.findViewById(R.id.include_header);
		layout.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getTopBar());
		tv_thanks.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getFont());

	}

	@Override
	public void onRefresh() {
		// A swipe repeats the whole fetch-then-populate cycle. When the list is not empty,
		// populateList turns the spinner off.
		initService();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Binds each AppPoll to a row layout showing its title and a tick for polls already submitted.
	 */
	class PollAdapter extends ArrayAdapter<AppPoll> {

		private Activity context;
		private ArrayList<AppPoll> objects;
		private Fragment fragment;

		PollAdapter(Fragment fragment, int textViewResourceId, ArrayList<AppPoll> objects) {
			super(fragment.getActivity(), textViewResourceId, objects);

			this.objects = objects;
			this.fragment = fragment;
			this.context = fragment.getActivity();
		}

		void setDataSource(ArrayList<AppPoll> tObjects) {

			objects = tObjects;

		}

		/**
		 * Rows are recycled. The ViewHolder stored in the view's tag avoids repeated findViewById
		 * calls, and the branding colour is only applied when a row is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflator.inflate(R.layout.row_me_list, null);

				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_me_value);

				viewHolder.img_tick = (ImageView) convertView
						.findViewById(R.id.img_tick);

				viewHolder.tv_name.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getFont());

				convertView.setTag(viewHolder);

			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (position > -1) {
				AppPoll mAppPoll = objects.get(position);

				viewHolder.tv_name.setText(mAppPoll.Title);
				// The tick is hidden before it is tested, because a recycled row may still show it
				// from an earlier poll. It is shown only when EntitySubmitted equals "true",
				// ignoring case.
				viewHolder.img_tick.setVisibility(View.GONE);
				if (mAppPoll.EntitySubmitted.equalsIgnoreCase("true")) {
					viewHolder.img_tick.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		/**
		 * Caches the two child views of a row_me_list row.
		 */
		private class ViewHolder {

			TextView tv_name;
			ImageView img_tick;
		}

	}

}
