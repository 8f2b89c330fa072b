/*
 * Lists the surveys of the current event and opens the one the user taps. On create and on refresh
 * the rows are read from the local database, filtered by activation rules and shown;
 * pull-to-refresh first syncs survey data through GetPollSurveyMasterTask when online. A tap sends
 * VerifyPollSurveyTask, and its response decides whether the question screen or a message screen
 * is pushed. A deep link marked by util.isDeepLinked is served by finding the survey named in the
 * "ID" argument and posting a click on its row. The host MainHome_Activity supplies the database
 * handler, current event, branding and chrome, and its footer and banner are hidden while this
 * screen is resumed.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VerifyPollSurveyTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSurvey;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class App_Survey_Fragment extends Fragment implements View.OnClickListener,ChangeBrand,SwipeRefreshLayout.OnRefreshListener{
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stores the host only when the context is an Activity; onCreateView, onClick and onPause
		// then cast m_activity to MainHome_Activity, so any other host fails there with a
		// ClassCastException.
		if (context instanceof Activity){
			m_activity = (Activity) context;
		}
	}

	private ImageView homebtn;
	/**
	 * Borrowed from the host activity in onCreateView, not created here, so it is shared with
	 * other screens of that activity.
	 */
	private DataBaseHandler databaseHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		
		View v= inflater.inflate(R.layout.app_survey_fragment, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
		homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);
		// The home button lives in the activity layout, not in this fragment's view; clicking it
		// reaches onClick, which toggles the side menu.
		homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE : View.GONE);
		homebtn.setOnClickListener(this);
		rl_survey=(RelativeLayout)v.findViewById(R.id.rl_survey);
		txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		bell_rell=(RelativeLayout)getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity)getActivity()).setNotificationStatus();
		activity= (MainHome_Activity) getActivity();
		activity.setBackground(rl_survey); 
		ll_no_result=(LinearLayout)v.findViewById(R.id.ll_no_result);
		tv_thanks=(TextView)v.findViewById(R.id.tv_thanks);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		databaseHandler = activity.databaseHandler;
		// The database is opened just for the header caption lookup and closed again straight
		// after it.
		databaseHandler.open();
		// The caption is looked up by the current event ID and the fixed list key "11".
		String pageHeader = databaseHandler.getHeaderCaptionforList(((MainHome_Activity)getActivity()).util.currentevents.eventID, String.valueOf(11));
		txt_topHeading.setText(pageHeader);
		databaseHandler.close();
		
		// Without a logged-in user, userID stays empty and that empty value is what the verify
		// request sends.
		if(((MainHome_Activity)getActivity()).util.user!=null)
			userID = ((MainHome_Activity)getActivity()).util.user.userID;
		
		Bundle mBundle = this.getArguments();
		// surveyId is taken only from a non-empty "ID" argument; it is read later by populateList
		// to find a deep-linked survey.
		if(mBundle !=null && mBundle.containsKey("ID")){
			if(mBundle.getString("ID")!=null && mBundle.getString("ID").length()>0){
				surveyId = mBundle.getString("ID");
			}
		}
		
		listview=(ListView)v.findViewById(R.id.lv_surveylist);
		branding(v);
		// The list is filled before the click listener below is attached; a deep-link click is
		// posted through a Handler, so it runs after onCreateView returns and the listener is in
		// place.
		populateList();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				if(position >-1){
					// The tapped item comes from the adapter, so positions index the filtered
					// list, not the raw database rows.
					AppSurvey survey = (AppSurvey)listview.getAdapter().getItem(position);
					if(survey!=null){
						System.out.println("----------SURVEY NAME:-----" + survey.title);

							if(UtilClass.isNetworkAvailable(getActivity())){
								// The six arguments are, in order, event ID, survey instanceId,
								// userID, the literal "0", RevisionNo and the literal "0".
								new VerifyPollSurveyTask(getActivity(),new CompleteTask(){

									@Override
									public void completeTask(Object data) {
										// The response can arrive after the user has left this
										// screen; without the isAdded check, getActivity() would
										// return null and the casts below would crash.
										if(isAdded()){
											ParseVerifyPollSurveyResponse response = (ParseVerifyPollSurveyResponse)data;
											// Only MessageCode "100" opens the questions, passing
											// instanceId, title and RevisionNo; any other code
											// opens PollSurveyMessageFragment with the server's
											// text and code and isPoll set to "0".
											if(response.MessageCode.equalsIgnoreCase("100")){
												Bundle b = new Bundle();
												b.putString("surveyId", survey.instanceId);
												b.putString("surveyName", survey.title);
												b.putString("RevisionNo", survey.RevisionNo);
												App_SurveyQuestion_Fragment mApp_SurveyQuestion_Fragment = new App_SurveyQuestion_Fragment();
												mApp_SurveyQuestion_Fragment.setArguments(b);
												// Tablets add the fragment through
												// startTabletListFragmentAdd, while phones push it
												// with startFragment.
												if (((MainHome_Activity) getActivity()).util.isTablet) {
													((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), mApp_SurveyQuestion_Fragment, "mApp_SurveyQuestion_Fragment", false,null,null);
												} else {
													activity.util.startFragment(getActivity(),mApp_SurveyQuestion_Fragment, "mApp_SurveyQuestion_Fragment");
												}

											}else{
												PollSurveyMessageFragment mPollSurveyMessageFragment =  new PollSurveyMessageFragment();
												Bundle bundle = new Bundle();
												bundle.putString("pollName", survey.title);
												bundle.putString("message", response.MessageText);
												bundle.putString("messageCode", response.MessageCode);
												bundle.putString("isPoll", "0");
												mPollSurveyMessageFragment.setArguments(bundle);

												if (((MainHome_Activity) getActivity()).util.isTablet) {
													((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), mPollSurveyMessageFragment, "mPollSurveyMessageFragment", false,null,null);
												} else {
													activity.util.startFragment(getActivity(),mPollSurveyMessageFragment, "mPollSurveyMessageFragment", true);
												}

											}

										}
									}}).execute(new String[]{activity.util.currentevents.eventID,survey.instanceId,userID,"0",survey.RevisionNo,"0"});
							}else{
								// With no network no request is made and nothing is opened; the
								// user only sees the toast.
								Toast.makeText(getActivity(), R.string.nonet,
										Toast.LENGTH_LONG).show();
							}



					}
				}
			}
		});	
		// Reports this screen to analytics under the name "Start Feedback".
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Start Feedback");
		return v;
	}
	MainHome_Activity activity;
	private TextView txt_topHeading,tv_thanks;
	SurveyAdapter adapter;
	private ListView listview;
	private RelativeLayout bell_rell;
	ArrayList<AppSurvey> dataObject;
	LinearLayout ll_no_result;
	Activity m_activity;
	RelativeLayout rl_survey;
	private SwipeRefreshLayout swipeLayout;
	String userID = "";
	private String surveyId = "";
	/**
	 * Holds the row index of the deep-linked survey; -1 means no target was found.
	 */
	int mActivePosition = -1;
	private void insertDummyData(){
		String deleteDummy = "DELETE FROM SurveyInfo";
		System.out.println("------DELETED-"+deleteDummy);
		databaseHandler.ExecuteRequest(deleteDummy);
		String insertSurvey = "INSERT INTO SurveyInfo VALUES('1110','1','Feedback of the event','1','Thanks','Sorry','0')";
		databaseHandler.ExecuteRequest(insertSurvey);
		String deleteQuestionDummy = "DELETE FROM SurveyQuestionInfo";
		System.out.println("------DELETED-"+deleteQuestionDummy);
		databaseHandler.ExecuteRequest(deleteQuestionDummy);
		String questionOne = "INSERT INTO SurveyQuestionInfo VALUES('1110','1','1','Please Share feedback about the event','1','1','1')";
		String questionTwo = "INSERT INTO SurveyQuestionInfo VALUES('1110','1','2','What is you experience in this event','2','1','2')";
		String questionThree = "INSERT INTO SurveyQuestionInfo VALUES('1110','1','3','How you Rate this Event','3','1','3')";
		String questionFour = "INSERT INTO SurveyQuestionInfo VALUES('1110','1','4','Please Share your Thought','4','0','4')";
		databaseHandler.ExecuteRequest(questionOne);
		databaseHandler.ExecuteRequest(questionTwo);
		databaseHandler.ExecuteRequest(questionThree);
		databaseHandler.ExecuteRequest(questionFour);
		String deleteAnswerDummy = "DELETE FROM SurveyAnswerInfo";
		System.out.println("------DELETED-"+deleteAnswerDummy);
		databaseHandler.ExecuteRequest(deleteAnswerDummy);
		String answerOne = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','1','Very Useful','1')";
		String answerTwo = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','2','Useful','2')";
		String answerThree = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','3','Satisfactory','3')";
		String answertFour = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','4','Average','4')";
		String answertFive = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','1','5','Not Useful','5')";
		
		String answerOne2 = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','2','1','Good','1')";
		String answerTwo2 = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','2','2','Very Good','2')";
		String answerThree2 = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','2','3','Bad','3')";
		
		String answerOne3 = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','3','1','asas','1')";
		String answerTwo3 = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','3','2','asasdwsdw','2')";
		String answerThree3 = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','3','3','asasdwsdw','3')";
		
		String answerOne4 = "INSERT INTO SurveyAnswerInfo VALUES('1110','1','4','1','Please Share your Thought','1')";
		
		databaseHandler.ExecuteRequest(answerOne);
		databaseHandler.ExecuteRequest(answerTwo);
		databaseHandler.ExecuteRequest(answerThree);
		databaseHandler.ExecuteRequest(answertFour);
		databaseHandler.ExecuteRequest(answertFive);
		databaseHandler.ExecuteRequest(answerOne2);
		databaseHandler.ExecuteRequest(answerTwo2);
		databaseHandler.ExecuteRequest(answerThree2);
		
		databaseHandler.ExecuteRequest(answerOne3);
		databaseHandler.ExecuteRequest(answerTwo3);
		databaseHandler.ExecuteRequest(answerThree3);
		databaseHandler.ExecuteRequest(answerOne4);
		
	}

@Override
public void onStart() {
	super.onStart();

}



@Override
public void onResume() {
	// Footer and banner are hidden here while the screen is visible; onPause puts them back.
	super.onResume();
	
	((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
	((MainHome_Activity)getActivity()).include_banner.setVisibility(View.GONE);
	((MainHome_Activity)getActivity()).setNotificationStatus();
}

@Override
public void onStop() {
	super.onStop();
	
}

@Override
public void onClick(View v) {
	if(v.getId() == R.id.btn_home){
		((MainHome_Activity)m_activity).toggle();		
	}
}

	/**
	 * Online, the master task refreshes the local survey tables through databaseHandler and
	 * repopulates in its callback if still attached; offline, the list is rebuilt at once from
	 * what is already stored.
	 */
	private void initService(){
		if(UtilClass.isNetworkAvailable(getActivity())){
			new GetPollSurveyMasterTask(getActivity(),databaseHandler,new ProcessTask(){

				@Override
				public void completeTask() {
					if(isAdded())
					populateList();
				}},true,false,false).execute(new String[]{"0"});

		}else{
			populateList();
		}
	}

/**
 * Builds a new list: ActivationType "1" is always kept, "2" and "3" go through the date window
 * check, and any other type or null entry is dropped. A null or empty input gives an empty list.
 */
private ArrayList<AppSurvey> getActiveSurveyList(ArrayList<AppSurvey> list) {
	ArrayList<AppSurvey> mList = new ArrayList<AppSurvey>();
	if (list != null && !list.isEmpty()) {
		for (AppSurvey obj : list) {
			if (obj != null) {
				if(obj.ActivationType.equalsIgnoreCase("2")||obj.ActivationType.equalsIgnoreCase("3"))
				{
					// Scheduled surveys are kept only while the current date lies within their activation window
					if (((MainHome_Activity) getActivity()).util.compareDateWithCurrentDate(obj.ActivatedOn)>=0 || 
							((MainHome_Activity) getActivity()).util.compareDateWithCurrentDate(obj.ActivatedOn)==0) {
						// Together with the ActivatedOn check, a survey passes when
						// compareDateWithCurrentDate returns zero or more for ActivatedOn and zero
						// or less for DeactivatedOn.
						if (((MainHome_Activity) getActivity()).util.compareDateWithCurrentDate(obj.DeactivatedOn)<=0 || 
								((MainHome_Activity) getActivity()).util.compareDateWithCurrentDate(obj.DeactivatedOn)==0) {
							mList.add(obj);
						}
					}
				}
				else if(obj.ActivationType.equalsIgnoreCase("1"))
				{
					mList.add(obj);
				}
			}
		}
	}
	return mList;
}
	
	void populateList(){
		// Both containers are hidden first, so that after the branch below exactly one of the list
		// and the empty-state layout is visible.
		swipeLayout.setVisibility(View.GONE);
		ll_no_result.setVisibility(View.GONE);
		ArrayList<AppSurvey> list = databaseHandler.getAllSurveyInfo(activity.util.currentevents.eventID);
		if(list!=null && !list.isEmpty()){
			dataObject = getActiveSurveyList(list);
		}
		
		if(dataObject != null && !dataObject.isEmpty()){
			swipeLayout.setVisibility(View.VISIBLE);
			// Ends the pull-to-refresh spinner that onRefresh started.
			if(swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
			// A fresh adapter is set on every populate, which resets the list to the new data.
			adapter=new SurveyAdapter(this,android.R.layout.simple_list_item_1,dataObject);
			listview.setAdapter(adapter);
		}else{
			ll_no_result.setVisibility(View.VISIBLE);
		}
		
		// Searches the shown list for the instanceId given in the "ID" argument,
		// case-insensitively; the loop does not break, so if two entries match, the later index is
		// used.
		if (((MainHome_Activity) getActivity()).util.isDeepLinked) {
			if (dataObject!=null && !dataObject.isEmpty()) {
				for (AppSurvey obj : dataObject) {
					if(obj.instanceId.equalsIgnoreCase(surveyId)){
						mActivePosition = dataObject.indexOf(obj);
					}
				}
			}
			((MainHome_Activity) getActivity()).util.isDeepLinked = false;
			if (mActivePosition != -1) {
				// Posting defers the click until after the current pass, when the new adapter's
				// rows are attached. For example, a match at the third entry gives mActivePosition
				// 2 and a click at position 2, which then runs the same verify path as a tap.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						listview.performItemClick(listview.getChildAt(mActivePosition), mActivePosition, listview.getAdapter().getItemId(mActivePosition));
					}
				});
			}
		}
	}


	
	/**
	 * Shows each survey's title in a row_me_list layout and keeps a ViewHolder in the row's tag so
	 * recycled rows skip findViewById.
	 */
	class SurveyAdapter extends ArrayAdapter<AppSurvey> {
		private ArrayList<AppSurvey> objects;
		private Fragment fragment;
		private Activity context;

		SurveyAdapter(Fragment fragment,int resource, ArrayList<AppSurvey> objects) {
			super(fragment.getActivity(), resource, objects);
			this.objects = objects;
			this.fragment = fragment;
			this.context = fragment.getActivity();
		}

		void setDataSource(ArrayList<AppSurvey> objects) {
			this.objects = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_me_list, null);
				holder.tv_name = (TextView) v.findViewById(R.id.tv_me_value);
				// The branding font colour is applied only when a row is first inflated; recycled
				// rows keep the colour set then.
				holder.tv_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			if (position > -1) {
				AppSurvey obj = objects.get(position);
				holder.tv_name.setText(obj.title);
			}
			return v;
		}
		private class ViewHolder {
			TextView tv_name;
		}
	}

		@Override
		public void branding(View v) {
			RelativeLayout header =(RelativeLayout)getActivity().findViewById(R.id.include_header);
			 header.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
			 tv_thanks.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		}
		@Override
		public void onPause() {
			// Undoes what onResume hid: the footer always comes back, and the banner only when
			// UtilClass.isShowBanner is set.
			super.onPause();
			((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);
			if(UtilClass.isShowBanner){
				((MainHome_Activity)m_activity).include_banner.setVisibility(View.VISIBLE);
			}else{
				((MainHome_Activity)m_activity).include_banner.setVisibility(View.GONE);
			}
			// Hides the bell container found in the activity layout when the user leaves this
			// screen.
			bell_rell.setVisibility(View.GONE);
		}
		
		@Override
		public void onRefresh() {
			// A swipe gesture triggers a sync when online, or a plain reload from the database
			// when offline.
			initService();
		}
	@Override public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager so a stale one is not reused after detaching
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");                    childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// Either reflection failure is rethrown as an unchecked exception, so detaching throws
			// if the private field cannot be found or set.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);

		}                                                     }
}
