/*
 * Shows a poll or survey one question at a time, builds answer rows for radio, checkbox, drop-down
 * and text-box questions, collects the chosen option ids or typed text, and submits them.
 * onCreateView reads the arguments, and initDB loads every question with its answers from the
 * host's database handler and renders the first one through setScreen. The shared fields
 * chkanswers and answerId hold the selection for the question on screen. The submit handler in
 * onClick copies that selection into mPollSurveyQuestionResponse, appends it to
 * mPollSurveyResponse and advances, or calls submitPollTask on the last question. Submission runs
 * a verify task and then a submit task, after which setMesageControl leaves this screen and opens
 * a result or message fragment.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PollSurveySubmitTask;
import ws.e2m.main.asynctask.VerifyPollSurveyTask;
import ws.e2m.main.models.AppPoll;
import ws.e2m.main.models.AppPollQuestion;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LeaderBoardSettings;
import ws.e2m.main.models.PollAnswer;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.models.PollSurveyConfigureSettings;
import ws.e2m.main.models.PollSurveyOptionResponse;
import ws.e2m.main.models.PollSurveyQuestionResponse;
import ws.e2m.main.models.PollSurveyResponse;
import ws.e2m.main.parser.ParsePollSurvetSubmitResponse;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the one click listener both for its own buttons and for header views taken from the host
 * activity, and onClick tells them apart by view id. branding() fulfils the ChangeBrand contract
 * and is called once from onCreateView.
 */
public class AppPollSurveyQuestionFragment extends Fragment implements OnClickListener, ChangeBrand {
	
	/**
	 * Set in onAttach and cast to MainHome_Activity throughout, so this fragment only works when
	 * attached to that activity.
	 */
	Activity m_activity;
	LinearLayout llTop;
	TextView txt_topHeading;	
	Button submitbutton, btn_prev_button;
	/**
	 * These are the host header's right and left buttons, not views of this fragment's layout, so
	 * the text and visibility set here stay on the header until onPause hides them.
	 */
	TextView tv_skip, tv_cancel;
	RelativeLayout rl_poll_question;
	CheckBox iv_anonymous_voting;
	TextView tv_question,tv_question_count,tv_showoptional;
	RelativeLayout rl_anonymous_voting;

	TextView iv_anonymous_txt;
	/**
	 * Reassigned by the drop-down and text-box builders and by the submit handler, so it points at
	 * whichever row was built or read last.
	 */
	TextView tv_option;
	LinearLayout ll_answer_container;
	/**
	 * The last option id or typed text chosen for the question on screen; an empty string means no
	 * choice, which the submit handler tests with isNullOrBlank.
	 */
	String answerId = "";
	String pollId = "";
	String pollName = "";
	String sessionId = "";
	/**
	 * Set only when a sessionId argument is present: the current event id when that argument is
	 * blank or "0", otherwise the argument itself; it is passed on to the next screen as
	 * "InstanceId".
	 */
	String instanceId = "";
	String RevisionNo = "";
	/**
	 * When this equals "1", setMesageControl opens the result screen instead of the message
	 * screen.
	 */
	String isShowResult = "";
	String isMeeting = "";
	boolean IsAnonymous;
	boolean IsAnonymousMandatory;

	String type = "";
	/**
	 * Forced to true by setAnonymous when anonymity is mandatory, otherwise it follows the
	 * checkbox; submitPollTask turns it into "1" or "0".
	 */
	boolean isAnonymoussVoting = false;
	/**
	 * Position in lAppPollQuestions of the question on screen; onClick moves it by one step in
	 * either direction.
	 */
	private int currentIndex = 0;
	/**
	 * Number of questions loaded by initDB, so the last question sits at totalquestioncount - 1;
	 * it stays 0 when the poll has no questions.
	 */
	private int totalquestioncount = 0;
	InputMethodManager imm;

	/**
	 * Holds the drop-down picker so that both an item click and the cancel button can dismiss it.
	 */
	private AlertDialog dialog;
	private AppPoll mAppPoll;
	AppPollQuestion objAppPollQuestion;
	/**
	 * Each entry pairs a question with its answer options; initDB fills it once and nothing else
	 * changes it.
	 */
	List<AppPollQuestion> lAppPollQuestions = new ArrayList<>();
	ArrayList<PollAnswer> answerOptions;
	/**
	 * Selected option ids, or typed texts for a text box, for the question on screen; setScreen
	 * replaces it on every render, and restores it from a stored response when one exists.
	 */
	private List<String> chkanswers = new ArrayList<>();
	/**
	 * Ids of questions whose responses were already appended to mPollSurveyResponse, so that
	 * stepping back and then forward again does not append the same question twice.
	 */
	private List<String> questionIds = new ArrayList<>();
	/**
	 * The whole submission; its question list grows in question order as the user advances.
	 */
	PollSurveyResponse mPollSurveyResponse;
	/**
	 * Response for the question on screen; when the question was answered before, this is the very
	 * object stored in mPollSurveyResponse, so edits made through it change the stored entry.
	 */
	PollSurveyQuestionResponse mPollSurveyQuestionResponse;

	MainHome_Activity activity;

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);

		// If the context is not an Activity, m_activity stays null and the first use in
		// onCreateView would throw.
		if (ctx instanceof Activity) {
			m_activity = (Activity) ctx;
		}
	}


	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup rootGroup, @Nullable Bundle savedInterstanceState) {
		
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		// Views must be looked up before initDB runs, because initDB calls setScreen, which writes
		// to them; setAnonymous and branding depend on them too.
		View rootView = inflater.inflate(R.layout.app_pollsurvey_question_fragment, rootGroup, false);
		
		activity = (MainHome_Activity) m_activity;		
		imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The heading, the skip and cancel buttons and the home button belong to the host
		// activity's layout, so they are looked up there rather than in rootView.
		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		tv_skip    = (TextView) m_activity.findViewById(R.id.tv_rightButton);
		tv_skip.setOnClickListener(this);
		tv_cancel    = (TextView) m_activity.findViewById(R.id.tv_leftButton);
		tv_cancel.setOnClickListener(this);
		
		ImageView btn_home = (ImageView) m_activity.findViewById(R.id.btn_home);
		btn_home.setVisibility(View.GONE);
		btn_home.setOnClickListener(this);

		llTop=(LinearLayout)rootView.findViewById(R.id.llTop);
		
		tv_question    = (TextView) rootView.findViewById(R.id.tv_question);
		tv_question_count    = (TextView) rootView.findViewById(R.id.tv_question_count);
		tv_showoptional    = (TextView) rootView.findViewById(R.id.tv_showoptional);
		
		rl_anonymous_voting    = (RelativeLayout) rootView.findViewById(R.id.rl_anonymous_voting);
		iv_anonymous_txt    = (TextView) rootView.findViewById(R.id.iv_anonymous_txt);
		iv_anonymous_voting  = (CheckBox) rootView.findViewById(R.id.iv_anonymous_voting);		
		iv_anonymous_voting.setOnClickListener(this);

		rl_poll_question = (RelativeLayout)rootView.findViewById(R.id.rl_poll_question);
		submitbutton = (Button) rootView.findViewById(R.id.btn_submit);
		btn_prev_button = rootView.findViewById(R.id.btn_prev_button);
		submitbutton.setOnClickListener(this);
		btn_prev_button.setOnClickListener(this);
		activity.setBackground(rootView.findViewById(R.id.cl_question));
		ll_answer_container = (LinearLayout)rootView.findViewById(R.id.ll_answer_container);
		answerId = "";
		// Each string argument replaces its default "" only when present and non-empty, so a
		// missing key keeps the empty value that later string comparisons expect.
		Bundle bundle = this.getArguments();
		if(bundle!=null){

			if(bundle.containsKey("pollId")&&bundle.getString("pollId")!=null&&bundle.getString("pollId").length()>0){
				pollId=(bundle.getString("pollId"));
			}

			if(bundle.containsKey("pollName")&&bundle.getString("pollName")!=null&&bundle.getString("pollName").length()>0){
				pollName=(bundle.getString("pollName"));
			}

			// Example: sessionId "0" makes instanceId the current event id, while sessionId "42"
			// makes instanceId "42".
			if(bundle.containsKey("sessionId")&&bundle.getString("sessionId")!=null&&bundle.getString("sessionId").length()>0){
				sessionId = bundle.getString("sessionId");
				if(UtilClass.isNullOrBlank(sessionId)||sessionId.equalsIgnoreCase("0")) {
					instanceId = activity.util.currentevents.eventID;
				}else{
					instanceId = bundle.getString("sessionId");
				}
			}

			if(bundle.containsKey("RevisionNo")&&bundle.getString("RevisionNo")!=null&&bundle.getString("RevisionNo").length()>0){
				RevisionNo=(bundle.getString("RevisionNo"));
			}

			if(bundle.containsKey("isShowResult")&&bundle.getString("isShowResult")!=null&&bundle.getString("isShowResult").length()>0){
				isShowResult=(bundle.getString("isShowResult"));
			}
			
			// Boolean.parseBoolean yields true only for "true" in any case, so "TRUE" gives true
			// and "yes" or "1" give false.
			if(bundle.containsKey("IsAnonymous")&&!UtilClass.isNullOrBlank(bundle.getString("IsAnonymous"))){
				IsAnonymous = Boolean.parseBoolean(bundle.getString("IsAnonymous"));
			}
			if(bundle.containsKey("IsAnonymousMandatory")&&!UtilClass.isNullOrBlank(bundle.getString("IsAnonymousMandatory"))){
				IsAnonymousMandatory = Boolean.parseBoolean(bundle.getString("IsAnonymousMandatory"));
			}
			if(bundle.containsKey("ISMEETING")&&bundle.getString("ISMEETING")!=null&&bundle.getString("ISMEETING").length()>0){
				isMeeting=(bundle.getString("ISMEETING"));
			}

		}
		
		txt_topHeading.setText(Html.fromHtml(pollName));
		// Created before initDB, because setScreen reads its question list while rendering the
		// first question.
		mPollSurveyResponse = new PollSurveyResponse();
		activity.setBackground(rl_poll_question);
		
		// Must follow the argument parsing, since it loads questions by pollId; setAnonymous must
		// follow it as well, because it relies on IsAnonymous and IsAnonymousMandatory already
		// being read.
		initDB();
		setAnonymous();
		branding(rootView);
		MyApplication.setScreenNameGa(activity, "Poll Screen");
		
		return rootView;
	}
	
	/**
	 * Loads the poll header and its questions for the current event and pollId, then each
	 * question's answers by passing "1" and the question's instanceId. It renders the first
	 * question while the database is still open, because setScreen may hand the open handler to a
	 * new PollSurveyQuestionResponse. With no questions nothing is rendered and totalquestioncount
	 * stays 0.
	 */
	private void initDB(){


		answerId = "";
		activity.databaseHandler.open();
		mAppPoll= activity.databaseHandler.getPollInfo(activity.util.currentevents.eventID, pollId);
		final ArrayList<PollQuestion> alPollQuestion  = activity.databaseHandler.getAllPollQuestion(activity.util.currentevents.eventID, pollId);

		if(alPollQuestion!=null && !alPollQuestion.isEmpty()){
			totalquestioncount = alPollQuestion.size();
			for (PollQuestion pollQuestion: alPollQuestion) {
				AppPollQuestion objAppPollQuestion = new AppPollQuestion();
				objAppPollQuestion.mPollQuestion = pollQuestion;
				objAppPollQuestion.lPollAnswers = activity.databaseHandler.getAllPollAnswer(activity.util.currentevents.eventID, "1", pollQuestion.instanceId);

				lAppPollQuestions.add(objAppPollQuestion);
			}
			currentIndex = 0;
			setScreen(currentIndex);
		}
		activity.databaseHandler.close();

	}


	/**
	 * Three outcomes: a poll that is not anonymous hides the row; an optional one shows the
	 * checkbox, with isAnonymoussVoting false until it is ticked; a mandatory one hides the
	 * checkbox, sets the flag to true and changes the label.
	 */
	private void setAnonymous(){


		rl_anonymous_voting.setVisibility(View.GONE);
		if(IsAnonymous){
			String strAnonymousTxt = "Submit as anonymous";
			if(IsAnonymousMandatory){
				iv_anonymous_voting.setVisibility(View.GONE);
				isAnonymoussVoting = true;
				strAnonymousTxt = "This is an anonymous poll";
			}else{

				iv_anonymous_voting.setVisibility(View.VISIBLE);
			}
			iv_anonymous_txt.setText(Html.fromHtml(strAnonymousTxt));
			rl_anonymous_voting.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Renders the question at index: it picks or creates its response object, sets the labels and
	 * navigation buttons, restores any earlier selection, and builds the answer rows that match
	 * the question type.
	 */
	private void setScreen(int index){
		chkanswers = new ArrayList<String>();

		if(m_activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(),0);
		
		if(lAppPollQuestions!=null&&!lAppPollQuestions.isEmpty()){


			objAppPollQuestion = lAppPollQuestions.get(index);
			if(objAppPollQuestion!=null){
				
				
				if (mPollSurveyResponse.listPollSurveyQuestionResponse != null && !mPollSurveyResponse.listPollSurveyQuestionResponse.isEmpty()) {
				// Reuses a stored response when the question was answered before. Example: after
				// answering indexes 0 and 1, going back to index 1 finds the list size 2 and
				// reuses entry 1, so its options restore the selection.
				if (index < mPollSurveyResponse.listPollSurveyQuestionResponse.size()) {
					mPollSurveyQuestionResponse = mPollSurveyResponse.listPollSurveyQuestionResponse.get(index);
				}else{
					mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(objAppPollQuestion.mPollQuestion.instanceId, activity.util.currentevents.eventID, activity.databaseHandler);
				}
				}else{
					mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(objAppPollQuestion.mPollQuestion.instanceId, activity.util.currentevents.eventID, activity.databaseHandler);
				}

				tv_question.setText(Html.fromHtml(objAppPollQuestion.mPollQuestion.title));
				type = objAppPollQuestion.mPollQuestion.Type;
				answerOptions = objAppPollQuestion.lPollAnswers;		 
				// Shows the position as a fraction, e.g. index 1 of 5 questions gives "2/5".
				tv_question_count.setText((index+1)+"/"+lAppPollQuestions.size());
				tv_question_count.setVisibility(View.VISIBLE);
				tv_skip.setText("Skip");
				tv_cancel.setText("Cancel");
				tv_cancel.setVisibility(View.VISIBLE);
				submitbutton.setText("Next Question");
				tv_showoptional.setVisibility(View.GONE);

				// The optional label appears only when both isMandatory and showOptional are
				// "true".
				if(objAppPollQuestion.mPollQuestion != null && objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true")
						&&objAppPollQuestion.mPollQuestion.showOptional.equalsIgnoreCase("true")) {
					tv_showoptional.setVisibility(View.VISIBLE);
				}
				// On the last question the main button reads "Submit"; the skip visibility set
				// here is overwritten by the isMandatory check at the end of this method.
				if(index==(lAppPollQuestions.size()-1)){


					submitbutton.setText("Submit");
					tv_skip.setVisibility(View.INVISIBLE);
				}
				
				// The first question has no previous button, and a poll with a single question
				// also hides the counter.
				if(index == 0 ){



					btn_prev_button.setVisibility(View.GONE);
					if(lAppPollQuestions.size()==1){

						tv_question_count.setVisibility(View.GONE);

					}
				}
				else{
					// The previous button is made visible only while index does not exceed the
					// number of stored responses, which holds after advancing normally.
					if (mPollSurveyResponse.listPollSurveyQuestionResponse != null && index <= mPollSurveyResponse.listPollSurveyQuestionResponse.size()) {
						btn_prev_button.setVisibility(View.VISIBLE);
					}


				}


				// Splits a 10 px gap between the two buttons when both show and removes it
				// otherwise, so a lone button spans its full width.
				if (btn_prev_button.getVisibility() == View.VISIBLE && submitbutton.getVisibility() == View.VISIBLE){
					LinearLayout.LayoutParams paramsPrevious = (LinearLayout.LayoutParams) btn_prev_button.getLayoutParams();
					paramsPrevious.setMargins(0, 0, 10, 0);

					LinearLayout.LayoutParams paramsNext = (LinearLayout.LayoutParams) submitbutton.getLayoutParams();
					paramsNext.setMargins(10, 0, 0, 0);

				}else{

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_prev_button.getLayoutParams();
					params.setMargins(0, 0, 0, 0);

					LinearLayout.LayoutParams paramsNext = (LinearLayout.LayoutParams) submitbutton.getLayoutParams();
					paramsNext.setMargins(0, 0, 0, 0);
				}
				chkanswers = new ArrayList<String>();
				answerId = "";

				// Restoring: chkanswers gets every stored option id and answerId the last one.
				// Example: stored ids ["a","c"] give chkanswers [a,c] and answerId "c", so radio
				// and drop-down highlight "c", while the checkbox builder reads chkanswers and
				// ticks both.
				if(mPollSurveyQuestionResponse.listPollSurveyOptionResponse!=null&&!mPollSurveyQuestionResponse.listPollSurveyOptionResponse.isEmpty()){
					for (PollSurveyOptionResponse pollOption : mPollSurveyQuestionResponse.listPollSurveyOptionResponse) {
						chkanswers.add(pollOption.optionId);
						answerId = pollOption.optionId;
					}
					PollAnswer selectedAnswer = new PollAnswer();
					selectedAnswer.instanceId =answerId;
					selectedAnswer.title =answerId;
					if(type.equalsIgnoreCase("RadioButton"))
					{
						setRadioControl(selectedAnswer);
					}
					else if(type.equalsIgnoreCase("CheckBox"))
					{
						setCheckBoxControl(selectedAnswer);
					}
					else if(type.equalsIgnoreCase("DropDownList"))
					{
						setDropDownControl(selectedAnswer);
					}
					else if(type.equalsIgnoreCase("TextBox"))
					{
						setTextFieldControl(selectedAnswer);
					}
				}else{
					if(type.equalsIgnoreCase("RadioButton"))
					{
						setRadioControl(null);
					}
					else if(type.equalsIgnoreCase("CheckBox"))
					{
						setCheckBoxControl(null);
					}
					else if(type.equalsIgnoreCase("DropDownList"))
					{
						setDropDownControl(null);
					}
					else if(type.equalsIgnoreCase("TextBox"))
					{
						setTextFieldControl(null);
					}
				}
				// Skip is shown only when isMandatory equals "true", which matches the branch in
				// onClick that lets such a question advance without a choice.
				if(objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true")){
					tv_skip.setVisibility(View.VISIBLE);
				}else{
					tv_skip.setVisibility(View.INVISIBLE);
				}	
			}
		}
	}

	/**
	 * Example: 2 dp on a screen of density 3.0 gives 6 px; the cast to int truncates any fraction.
	 */
	private int convertDPtoPixel(int dpToConvert) {
    	
		Resources resources = activity.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpToConvert, metrics);
	}
	/**
	 * Rebuilds every row on each call; a click records the option and calls this method again, so
	 * exactly the clicked row ends up highlighted. Unselected rows get a 1 dp light gray border
	 * and the selected row a 2 dp border in the brand top-bar color.
	 */
	private void setRadioControl(PollAnswer selectedAnswer){
		ll_answer_container.removeAllViews();
		int topBorder =convertDPtoPixel(2);
		int bottomBorder =convertDPtoPixel(1);
		
		for (final PollAnswer answerOption : answerOptions) {


			
			LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   		View view = inflater.inflate(R.layout.row_radio_poll_option, null);

			 LinearLayout ll_outerRect = (LinearLayout) view.findViewById(R.id.ll_outerRect);
	   		 ImageView iv_circle = (ImageView) view.findViewById(R.id.iv_circle);
			 TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			 
			tv_name.setText(Html.fromHtml(answerOption.title));
	   		iv_circle.setColorFilter(Color.parseColor("#FFFFFF"));
	   		
	   		// The cast requires the row layout's background to be a shape drawable, otherwise it
	   		// throws ClassCastException.
	   		GradientDrawable border = (GradientDrawable)ll_outerRect.getBackground();
	   		 border.setStroke(bottomBorder,activity.getResources().getColor(R.color.lightgray_four));
	   		ll_outerRect.setBackground(border);

	   		// Matching is by instanceId, ignoring case.
	   		if(selectedAnswer!=null && selectedAnswer.instanceId.equalsIgnoreCase(answerOption.instanceId)){     
	   			tv_name.setTypeface(null, Typeface.BOLD);
	   			iv_circle.setColorFilter(activity.util.currentevents.Branding.getTopBar());
	   			
	   			GradientDrawable border1 = (GradientDrawable)ll_outerRect.getBackground();
		   		 border1.setStroke(topBorder,activity.util.currentevents.Branding.getTopBar());		   		
		   		 
		   		ll_outerRect.setBackground(border1);
	   		}

			view.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// A radio choice replaces the whole selection with this single id.
					answerId = answerOption.instanceId;
					chkanswers = new ArrayList<String>();
					chkanswers.add(answerId);
					setRadioControl(answerOption);

				}
			});
			
			ll_answer_container.addView(view);
		}
		
	}
	
	/**
	 * Tick state comes from chkanswers, so every id chosen earlier is shown as ticked again.
	 */
	private  void setCheckBoxControl(PollAnswer selectedAnswer){
		int topBorder =convertDPtoPixel(2);
		int bottomBorder =convertDPtoPixel(1);
		
		ll_answer_container.removeAllViews();
		// The disabled state is black and the enabled state the brand top-bar color;
		// setButtonTintList exists only from Lollipop, so older devices keep the default tint.
		ColorStateList colorStates = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_enabled} //enabled
                },
                new int[] {
                       Color.BLACK //disabled
                        ,activity.util.currentevents.Branding.getTopBar() //enabled

                }
        );
		for (final PollAnswer answerOption : answerOptions) {

			LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   		View  view = inflater.inflate(R.layout.row_checkbox_poll_option, null);

	   		LinearLayout ll_outerRect = (LinearLayout) view.findViewById(R.id.ll_outerRect);
	   		final AppCompatCheckBox checkbox = (AppCompatCheckBox) view.findViewById(R.id.checkbox);

	   		final TextView tvOption = (TextView) view.findViewById(R.id.tv_name);

			tvOption.setText(Html.fromHtml(answerOption.title));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				checkbox.setButtonTintList(colorStates);//set the color tint list
			}
			GradientDrawable border = (GradientDrawable) ll_outerRect.getBackground();
			border.setStroke(bottomBorder, activity.getResources().getColor(R.color.lightgray_four));
			ll_outerRect.setBackground(border);


			if (chkanswers != null && !chkanswers.isEmpty()) {
				for (String instanceId : chkanswers) {
					if (answerOption.instanceId.equalsIgnoreCase(instanceId)) {
						checkbox.setChecked(true);
						tvOption.setTypeface(null, Typeface.BOLD);

						GradientDrawable border1 = (GradientDrawable) ll_outerRect.getBackground();
						border1.setStroke(topBorder, activity.util.currentevents.Branding.getTopBar());
						ll_outerRect.setBackground(border1);
					}
				}
			}
			// The box has already toggled itself when this runs, so the code sets the state
			// explicitly from list membership to keep widget and list in step. Example: with [a],
			// tapping b gives [a,b], then tapping a gives [b] and answerId stays "a"; answerId is
			// cleared only when the list empties.
			checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answerId = answerOption.instanceId;
					if (!chkanswers.isEmpty() && chkanswers.contains(answerOption.instanceId)) {
						checkbox.setChecked(false);
						tvOption.setTypeface(null, Typeface.NORMAL);

						GradientDrawable border = (GradientDrawable) ll_outerRect.getBackground();
						border.setStroke(bottomBorder, activity.getResources().getColor(R.color.lightgray_four));
						ll_outerRect.setBackground(border);

						chkanswers.remove(answerId);
					} else {
						checkbox.setChecked(true);
						tvOption.setTypeface(null, Typeface.BOLD);

						GradientDrawable border = (GradientDrawable) ll_outerRect.getBackground();
						border.setStroke(topBorder, activity.util.currentevents.Branding.getTopBar());
						ll_outerRect.setBackground(border);

						chkanswers.add(answerId);
					}

					if (chkanswers.isEmpty()) {
						answerId = "";
					}
				}
			});


			// Tapping anywhere on the row toggles the option the same way as tapping the box
			// itself.
			view.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					answerId = answerOption.instanceId;
					if(!chkanswers.isEmpty()&&chkanswers.contains(answerOption.instanceId)){
						checkbox.setChecked(false);
						
						chkanswers.remove(answerId);
						tvOption.setTypeface(null, Typeface.NORMAL);

						GradientDrawable border = (GradientDrawable)ll_outerRect.getBackground();
						border.setStroke(bottomBorder,activity.getResources().getColor(R.color.lightgray_four));
						ll_outerRect.setBackground(border);

					}else{
						checkbox.setChecked(true);
						tvOption.setTypeface(null, Typeface.BOLD);

						GradientDrawable border = (GradientDrawable)ll_outerRect.getBackground();
				   		border.setStroke(topBorder,activity.util.currentevents.Branding.getTopBar());
						ll_outerRect.setBackground(border);

				   		chkanswers.add(answerId);

					}

					if(chkanswers.isEmpty()){
						answerId = "";

					}
				}
			});
			ll_answer_container.addView(view);
		}
	}
	
	/**
	 * Builds a single row that shows the chosen option's title and opens the picker when clicked.
	 * selIndex is the position of the preselected option, or -1 when there is none.
	 */
	private void setDropDownControl(PollAnswer selectedAnswer){

		ll_answer_container.removeAllViews();
		final LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final int selectedIndex;
		final View view = inflater.inflate(R.layout.row_dropdown_poll_option, null);

		tv_option = (TextView) view.findViewById(R.id.tv_name);

		String option = "";
		int optIndex = -1;
		int  selIndex = -1;
		for (PollAnswer answerOption : answerOptions) {
			optIndex = optIndex + 1;
			if(selectedAnswer!=null && selectedAnswer.instanceId.equalsIgnoreCase(answerOption.instanceId)){
				option = answerOption.title;
				selIndex = optIndex;
				break;

			}

		}

   		// With no earlier choice the row keeps the text from its layout.
   		if (!UtilClass.isNullOrBlank(option)) {
			tv_option.setText(Html.fromHtml(option));
		}
   		selectedIndex  = selIndex;	
		// The index is recomputed from answerId on each click, because the user may have picked in
		// the dialog after this row was built. Example: options [x,y,z] with answerId "y" give
		// index 1.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					int  selIndex = selectedIndex;
					if(answerId.length() > 0)
				       {
						   int optIndex = -1;
						 
					       for (PollAnswer answerOption : answerOptions) {
							   optIndex = optIndex + 1;
							   if(answerOption.instanceId.equalsIgnoreCase(answerId)){
								   selIndex = optIndex;
								   break;
								   
							   }
							   
							}
					   }
				   openFilterDialog(selIndex);		
				
			}
		});

		ll_answer_container.addView(view);
	}

	
	/**
	 * Shows the current question's options in a list dialog tinted with the brand font color. A
	 * pick updates the row title and records the id as the only entry in chkanswers.
	 */
	void openFilterDialog(int selIndex){
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);

		LayoutInflater inflater = m_activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.filter_dialog_poll, null);
		builder.setView(view);

		final ListView lv = (ListView) view.findViewById(R.id.listView);
		Button cancelButton = (Button)view.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(activity.util.currentevents.Branding.getFont());
		view.findViewById(R.id.view_bottom).setBackgroundColor(activity.util.currentevents.Branding.getFont());
		TextView textView = (TextView) view.findViewById(R.id.tv_title);	
		textView.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());	
		view.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		textView.setText("Select an option");
		PollDropDownAdapter dayAdapter = new PollDropDownAdapter(AppPollSurveyQuestionFragment.this, android.R.layout.simple_list_item_single_choice, answerOptions);
		lv.setAdapter(dayAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {

				if(position>-1)
				{
					if(dialog!=null&&dialog.isShowing())
						dialog.dismiss();


					PollAnswer answerOption  = (PollAnswer)lv.getAdapter().getItem(position);

					if(answerOption!=null){

						tv_option.setText(Html.fromHtml(answerOption.title));
						// An option whose id is "-1" updates the shown title but is never recorded
						// as the answer.
						if(!answerOption.instanceId.equalsIgnoreCase("-1")){
							answerId = answerOption.instanceId;
							// Picks replace the earlier one, so chkanswers holds a single id.
							chkanswers = new ArrayList<String>();
							chkanswers.add(answerId);

						}
					}
				}
			}
		});
		dialog = builder.create();
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog!=null&&dialog.isShowing())
					dialog.dismiss();
				
			}
		});
	    
	    // The dialog shows only when there are at least two options, so with zero or one option a
	    // click on the row does nothing visible.
	    if(lv.getCount() > 1){
	    	dialog.show();

	    	// Posted to the main looper so the heights are read after show() has returned. Height
	    	// is list + 2 × (button + top padding + bottom padding) + title; e.g. 600 + 2 × (100 +
	    	// 10 + 10) + 60 = 900 px.
	    	final Handler handler  = new Handler();
	    	 final Runnable runnable = new Runnable() {
	    		    @Override
	    		    public void run() {	  
	    		    	 int lvHeigh = lv.getHeight();
	    		    	    int cancelButtonHeight = (cancelButton.getHeight()*2) + (cancelButton.getTotalPaddingTop()*2) + (cancelButton.getTotalPaddingBottom()*2);
	    		    	    int textHeight = textView.getHeight();
	    		    	    int mainTotal = lvHeigh+cancelButtonHeight+textHeight;	    		    	     
	    		        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, mainTotal);
	    		   }
	    		};
	    		handler.post(runnable);


	    	
	    }
	}
	
	/**
	 * Adds one text row per answer option and fills row i from chkanswers[i] when restoring.
	 * Example: chkanswers ["hello"] with two rows gives "hello" and then an empty row. Each row is
	 * tagged with its option, and the last row ends up with focus.
	 */
	private  void setTextFieldControl(PollAnswer selectedAnswer){
		ll_answer_container.removeAllViews();
		int i = 0;
		
		for (PollAnswer answerOption : answerOptions) {

			LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   		View  view = inflater.inflate(R.layout.row_text_poll_option, null);
	   		tv_option=(TextView)view.findViewById(R.id.tv_option);
	   		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	   		// Cleared so that the submit handler derives answerId only from the text read back out
	   		// of the rows.
	   		answerId = "";
	  		if(chkanswers!=null&&!chkanswers.isEmpty()){
	  			if(i<chkanswers.size()){
	  				tv_option.setText(Html.fromHtml(chkanswers.get(i)));
	  			}else{
	  				tv_option.setText("");
	  			}
	  		}
	  		if(chkanswers==null){
	  			chkanswers = new ArrayList<String>();
	  		}
	  		view.setTag(answerOption);
			ll_answer_container.addView(view);
			
			tv_option.requestFocus();

			i++;
		}
	}
	
	/**
	 * Reverses onResume on the host: it shows the footer again, shows the banner according to
	 * UtilClass.isShowBanner, passes 28 where onResume passes 0, turns fullscreen back on, hides
	 * the header buttons and aligns the heading left.
	 */
	@Override
	public void onPause() {
		super.onPause();

		activity.include_footer.setVisibility(View.VISIBLE);		
		if (UtilClass.isShowBanner)
			activity.include_banner.setVisibility(View.VISIBLE);
		else
			activity.include_banner.setVisibility(View.GONE);
		activity.setNotificationLayout(28);
		m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);	

		tv_skip.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);
		txt_topHeading.setGravity(Gravity.LEFT);
	}
		
	/**
	 * Hides the host's footer, banner and bell while the poll shows, and sets skip from the
	 * current question's isMandatory. Every link in that chain is null-checked, because
	 * lAppPollQuestions may be empty when the poll has no questions.
	 */
	@Override
	public void onResume() {
		super.onResume();

		activity.include_footer.setVisibility(View.GONE);
		activity.include_banner.setVisibility(View.GONE);
		((RelativeLayout) activity.findViewById(R.id.bell_rell)).setVisibility(View.GONE);
		activity.setNotificationLayout(0);
		if(lAppPollQuestions==null||lAppPollQuestions.isEmpty()||(lAppPollQuestions.size()<=currentIndex)
				||lAppPollQuestions.get(currentIndex)==null||lAppPollQuestions.get(currentIndex).mPollQuestion==null
				||lAppPollQuestions.get(currentIndex).mPollQuestion.isMandatory==null){
			tv_skip.setVisibility(View.INVISIBLE);
		}else{
			if(lAppPollQuestions.get(currentIndex).mPollQuestion.isMandatory.equalsIgnoreCase("true"))
				tv_skip.setVisibility(View.VISIBLE);
			else
				tv_skip.setVisibility(View.INVISIBLE);
		}
		tv_cancel.setVisibility(View.VISIBLE);
		txt_topHeading.setGravity(Gravity.CENTER);
		// Fullscreen is switched off only after 1000 ms, so the window stays fullscreen for about
		// a second after resuming.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run()
			{

				m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		  }
		}, 1000);
	}
	
	 /**
	  * True once any question response is stored or the current question has a selection. Example:
	  * one radio picked on the first question gives true; nothing picked on the first question
	  * gives false, so back leaves without asking.
	  */
	 private boolean isDataChanged() {

		 if(mPollSurveyResponse!=null&&mPollSurveyResponse.listPollSurveyQuestionResponse!=null&&!mPollSurveyResponse.listPollSurveyQuestionResponse.isEmpty())
			return true;
		 else if((chkanswers!=null && !chkanswers.isEmpty())){
			 return true;
		 }
		 else	
			return false;

	 }
	 /**
	  * A non-cancelable confirmation: the button labeled "Cancel" only closes the dialog, while
	  * the one labeled "OK" closes it and leaves through the host's onBackPressed.
	  */
	 private void showStatusDialog() {
			final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.error_msg);
			dialog.setCancelable(false);
			dialog.show();

			TextView tv_error = ((TextView) dialog.findViewById(R.id.tv_error));
			dialog.findViewById(R.id.vw_event_code_bottom);
			LinearLayout include_footer = (LinearLayout) dialog.findViewById(R.id.ll_include_footer);
			include_footer.setVisibility(View.VISIBLE);

			Button btnProceed = (Button) dialog.findViewById(R.id.btn_proceed);
			Button btnOK = (Button) dialog.findViewById(R.id.btn_ok);
			ImageView imgCross = (ImageView) dialog.findViewById(R.id.img_cross);
			Button btnCancel = (Button)dialog.findViewById(R.id.btn_cancel);
			// A single drawable serves as background for all three buttons, so all of them share
			// the same corner radius and brand color.
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setCornerRadius((getResources().getDimension(R.dimen.btn_corner)));
			gradientDrawable.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
			btnCancel.setTextColor(Color.WHITE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				btnOK.setBackground(gradientDrawable);
				btnProceed.setBackground(gradientDrawable);
				btnCancel.setBackground(gradientDrawable);
			}
			tv_error.setVisibility(View.VISIBLE);
			tv_error.setText("Are you sure you want to cancel without " +
					"submitting?");
			btnProceed.setText("Cancel");
			btnCancel.setText("OK");
			btnProceed.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			imgCross.setVisibility(View.GONE);
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					((MainHome_Activity) m_activity).onBackPressed();
				}
			});	
			
			
		}
		
		/**
		 * Intercepts the back key so that leaving with answers in progress asks for confirmation
		 * first.
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// A key listener only receives events while its view has focus, so the root is made
			// focusable in touch mode.
			getView().setFocusableInTouchMode(true);
			getView().setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						if(isDataChanged())
							showStatusDialog();
						else
							activity.onBackPressed();
						// Consuming the ACTION_DOWN of the back key stops the activity from
						// handling it as well.
						return true;
					}
					return false;
				}
			});
			// ADJUST_RESIZE shrinks the layout when the keyboard opens, so text-box answers stay
			// in view.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}	

	/**
	 * Uses the brand top-bar color for the header and both buttons and the brand font color for
	 * the question, the anonymity label and the optional label.
	 */
	@Override
	public void branding(View rootView) {

		RelativeLayout include_header = (RelativeLayout) m_activity.findViewById(R.id.include_header);
		include_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		submitbutton.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		btn_prev_button.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		tv_question.setTextColor(activity.util.currentevents.Branding.getFont());
		iv_anonymous_txt.setTextColor(activity.util.currentevents.Branding.getFont());
		tv_showoptional.setTextColor(activity.util.currentevents.Branding.getFont());
	}
	/**
	 * Finishes the current question's response from chkanswers, fills in the event, user and
	 * scoring fields, appends the response, then runs the verify task. Only when verification
	 * returns MessageCode "100" does it run the submit task with the JSON. Both callbacks check
	 * isAdded, so a result that arrives after this fragment is removed is dropped.
	 */
	private void submitPollTask(){
		mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<>();
		if(!chkanswers.isEmpty()) {
			for (String s : chkanswers) {
				PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(s);
				mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(mPollSurveyOptionResponse);
			}
		}

		mPollSurveyResponse.EventID = activity.util.currentevents.eventID;
		mPollSurveyResponse.IsPoll = mAppPoll.pollType;
		// sessionId "0" is sent as the event id; an absent sessionId argument leaves "" and is
		// sent unchanged.
		if(sessionId.equalsIgnoreCase("0"))
			mPollSurveyResponse.SessionID = activity.util.currentevents.eventID;
		else
				mPollSurveyResponse.SessionID = sessionId;
		mPollSurveyResponse.SurveyID = pollId;
		mPollSurveyResponse.UserID = activity.util.user.userID;
		mPollSurveyResponse.RevisionNo = RevisionNo;
		mPollSurveyResponse.PollType = isMeeting;
		mPollSurveyResponse.UserFirstName = activity.util.user.firstName ;		
		mPollSurveyResponse.UserLastName = activity.util.user.lastName;
		mPollSurveyResponse.UserImagePath = activity.util.user.imagePath;
		mPollSurveyResponse.UserEmail = activity.util.user.email;
		Attendee currentUser = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, activity.util.user.userID);
		// Visibility is sent only when the user is found among the event's attendees.
		if (currentUser != null) {
			mPollSurveyResponse.UserVisibility = currentUser.IsVisible;
		}

		LeaderBoardSettings leaderBoardSettings = activity.databaseHandler.getLeaderBoardSetting(activity.util.currentevents.eventID);

		PollSurveyConfigureSettings configureSettings = activity.databaseHandler.getPollSurveyConfigureSettings(activity.util.currentevents.eventID);
		// The client id comes from the leaderboard settings when one is set, otherwise a fixed
		// string is sent.
		if (leaderBoardSettings != null && !UtilClass.isNullOrBlank(leaderBoardSettings.ClientID))
			mPollSurveyResponse.ClientID = leaderBoardSettings.ClientID;
		else
			mPollSurveyResponse.ClientID = "YOUR_CLIENT_ID";
		if (configureSettings != null) {
			// pollType "0" fills the Survey scoring fields and any other value fills the Poll
			// ones; with no configure settings neither set is filled.
			if (mAppPoll.pollType.equalsIgnoreCase("0")){

				mPollSurveyResponse.ActionCodeSurvey = configureSettings.ActionCodeSurvey;
				mPollSurveyResponse.ActionMaxScoreSurvey = configureSettings.ActionMaxScoreSurvey;
				mPollSurveyResponse.ActionNameSurvey = configureSettings.ActionNameSurvey;
				mPollSurveyResponse.ActionScoreSurvey = configureSettings.ActionScoreSurvey;
			}else{

				mPollSurveyResponse.ActionCodePoll = configureSettings.ActionCodePoll;
				mPollSurveyResponse.ActionMaxScorePoll = configureSettings.ActionMaxScorePoll;
				mPollSurveyResponse.ActionNamePoll = configureSettings.ActionNamePoll;
				mPollSurveyResponse.ActionScorePoll = configureSettings.ActionScorePoll;
			}
		}

		if (isAnonymoussVoting) {
			mPollSurveyResponse.IsAnonymous = "1";
		}else{
			mPollSurveyResponse.IsAnonymous = "0";
		}
		// The last question's response is appended here, after the earlier ones added by the
		// submit handler.
		mPollSurveyResponse.listPollSurveyQuestionResponse.add(mPollSurveyQuestionResponse);

		System.out.println("Poll Submit::"+mPollSurveyResponse.toJSONObject().toString());

		new VerifyPollSurveyTask(m_activity, new CompleteTask() {

			@Override
			public void completeTask(Object result) {
				if(isAdded()) {
				ParseVerifyPollSurveyResponse response = (ParseVerifyPollSurveyResponse) result;
				if (response.MessageCode.equalsIgnoreCase("100")) {
					new PollSurveySubmitTask(m_activity,mPollSurveyResponse.toJSONObject(), new CompleteTask() {
							@Override
							public void completeTask(Object result) {
								if (isAdded()) {
								MyApplication.setGATracking(m_activity, "Session", UtilClass.sessionName, "Vote", null);
								ParsePollSurvetSubmitResponse response = (ParsePollSurvetSubmitResponse)result;

									setMesageControl(response.MessageText, response.MessageCode, mAppPoll.pollType);

								}
							} 
						
						}).execute();
					}else {

					setMesageControl(response.MessageText, response.MessageCode, mAppPoll.pollType);
					}
				}
			}
		}).execute(activity.util.currentevents.eventID, mAppPoll.instanceId, activity.util.user.userID, mAppPoll.pollType, mAppPoll.RevisionNo, sessionId,isMeeting);
		
	}
	
	
	/**
	 * Leaves this screen through onBackPressed first and then opens the next one with the poll
	 * context in a bundle. The result screen opens only when isShowResult is "1" and the poll has
	 * at least one question that is not a text box; otherwise the message screen opens. Example: a
	 * text-only poll with isShowResult "1" still gets the message screen.
	 */
	private void setMesageControl(String message, String messageCode, String isPoll){
		
		if(activity!=null)
			activity.onBackPressed();
		Bundle bundle = new Bundle();
		bundle.putString("pollName", pollName);
		bundle.putString("message", message);
		bundle.putString("messageCode", messageCode);
		bundle.putString("pollId", pollId);
		bundle.putString("isPoll", isPoll);
		bundle.putString("isShowResult", isShowResult);
		bundle.putString("IsAnonymous", String.valueOf(IsAnonymous));
		bundle.putString("IsAnonymousMandatory", String.valueOf(IsAnonymousMandatory));
		bundle.putString("PollType", isMeeting);
		bundle.putString("InstanceId", instanceId);
		
		// This local list shadows the field of the same name and holds only ids of questions that
		// are not text boxes.
		List<String> questionIds = null;

		final ArrayList<PollQuestion> alPollQuestion  = activity.databaseHandler.getAllPollQuestion(activity.util.currentevents.eventID, pollId);

		if(alPollQuestion!=null && !alPollQuestion.isEmpty()){
			questionIds = new ArrayList<String>();
			for (PollQuestion pollQuestion: alPollQuestion) {
				if(pollQuestion!=null && !pollQuestion.Type.equalsIgnoreCase("TextBox"))
					questionIds.add(pollQuestion.instanceId);
			}
		}
		if (isShowResult.equalsIgnoreCase("1")&&questionIds!=null&& !questionIds.isEmpty()){
			AppPollSurveyResultFragment mAppPollSurveyResultFragment = new AppPollSurveyResultFragment();
			mAppPollSurveyResultFragment.setArguments(bundle);

			if (activity != null) {
				// Tablets add the fragment through startTabletListFragmentAdd, while phones use
				// startFragment.
				if(((MainHome_Activity) m_activity).util.isTablet){
					((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(activity, mAppPollSurveyResultFragment, "mPollSurveyMessageFragment", false, null, null);
				}else{
					activity.util.startFragment(m_activity, mAppPollSurveyResultFragment, "mPollSurveyMessageFragment",true);
				}
			}
		}else{
			PollSurveyMessageFragment mPollSurveyMessageFragment = new PollSurveyMessageFragment();
			mPollSurveyMessageFragment.setArguments(bundle);

			if (activity != null) {
				if(((MainHome_Activity) m_activity).util.isTablet){
					((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(activity, mPollSurveyMessageFragment, "mPollSurveyMessageFragment", false, null, null);
				}else{
					activity.util.startFragment(m_activity, mPollSurveyMessageFragment, "mPollSurveyMessageFragment",true);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {

		// Hides the keyboard before any button acts, so a text-box answer is no longer being
		// edited when it is read.
		if(m_activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(),0);

		switch (v.getId()) {

			case R.id.btn_home :
				activity.toggle();
				break;

			// Steps back and re-renders; stored responses stay as they are, but any selection made
			// on the current question without pressing Next is lost, because setScreen resets
			// chkanswers.
			case R.id.btn_prev_button:
				currentIndex = currentIndex - 1;
				setScreen(currentIndex);
				break;
			case R.id.btn_submit:


							// For a question whose isMandatory is "true", Next advances even with
							// no selection. An empty answerId is stored as a single empty option.
							// On the last such question the poll is submitted straight away,
							// except a text box, which the next branch handles.
							if (objAppPollQuestion != null&&objAppPollQuestion.mPollQuestion != null && objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true") && !(currentIndex == (totalquestioncount - 1) && type.equalsIgnoreCase("TextBox"))) {
								// Inside this branch the question is already known to have
								// isMandatory "true", so this test reduces to whether it is the
								// last question; it then submits whatever chkanswers holds.
								if (currentIndex == (totalquestioncount - 1) && objAppPollQuestion.mPollQuestion != null && objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true")) {

									submitPollTask();

									return;
								}
								// Example: a skippable radio question with nothing picked ends
								// with chkanswers [""], and so with one option response whose id
								// is empty.
								answerId = "";

								// Every row is read; answerId ends as the last row's text even
								// when blank, while only non-blank texts are kept in chkanswers.
								if (type.equalsIgnoreCase("TextBox")) {
									chkanswers = new ArrayList<String>();
									int count = ll_answer_container.getChildCount();
									for (int i = 0; i < count; i++) {
										View childChecked = ll_answer_container.getChildAt(i);
										tv_option = ((TextView) childChecked.findViewById(R.id.tv_option));
										String text = "";
										if (tv_option != null && tv_option.getText() != null && tv_option.getText().toString() != null) {
											text = tv_option.getText().toString();
										}
										answerId = tv_option.getText().toString();
										if (!UtilClass.isNullOrBlank(text)) {
											chkanswers.add(text);
										}

									}
								}
								if (chkanswers.isEmpty()) {
									chkanswers.add(answerId);
								}

								if (objAppPollQuestion != null && objAppPollQuestion.mPollQuestion != null && objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true")) {
									currentIndex = currentIndex + 1;
									if (currentIndex < totalquestioncount) {
										mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<>();
										if (!chkanswers.isEmpty()) {
											for (String s : chkanswers) {
												PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(s);
												mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(mPollSurveyOptionResponse);
											}
										}

										// When the response was reused by setScreen it is already
										// in the list, so it is not appended again; its option
										// list was replaced in place, so the new answer is still
										// kept. Example: answer q0, advance, go back, change the
										// answer and advance again: q0 stays once in the list with
										// the new option.
										if (questionIds.isEmpty() || !questionIds.contains(mPollSurveyQuestionResponse.questionId)) {
											mPollSurveyResponse.listPollSurveyQuestionResponse.add(mPollSurveyQuestionResponse);
											questionIds.add(mPollSurveyQuestionResponse.questionId);
										}


										setScreen(currentIndex);
									} else {

										submitPollTask();
									}
								}
								// This branch handles a skippable text box on the last question,
								// which the first branch leaves out.
								break;
							}else if(currentIndex==(totalquestioncount-1) && objAppPollQuestion!=null&&objAppPollQuestion.mPollQuestion != null && objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true") && type.equalsIgnoreCase("TextBox")  ){


								// Only non-blank texts are kept, so this may submit with
								// chkanswers empty.
								answerId = "";
								chkanswers = new ArrayList<>();
								int count = ll_answer_container.getChildCount();
								for (int i = 0; i < count; i++) {
									View childChecked = ll_answer_container.getChildAt(i);
									tv_option = ((TextView) childChecked.findViewById(R.id.tv_option));
									String text = "";
									if (tv_option != null && tv_option.getText() != null && tv_option.getText().toString() != null) {
										text = tv_option.getText().toString();
									}

									if (!UtilClass.isNullOrBlank(text)) {
										answerId = tv_option.getText().toString();
										chkanswers.add(answerId);
									}
								}
								submitPollTask();
								return;
							}
						if(type.equalsIgnoreCase("TextBox"))
						{
							if(tv_option != null && tv_option.getText() != null&& tv_option.getText().toString() != null ){
								// Blocks Next while the row still shows the fixed text "SELECT AN
								// OPTION".
								if (tv_option.getText().toString().equalsIgnoreCase("SELECT AN OPTION")) {
									Toast.makeText(getActivity(), "Please choose atleast one option", Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}
						if (type.equalsIgnoreCase("TextBox")) {

							// A required text box keeps only non-blank rows, and answerId becomes
							// the last non-blank text.
							answerId = "";
							chkanswers = new ArrayList<>();
							int count = ll_answer_container.getChildCount();
							for (int i = 0; i < count; i++) {
								View childChecked = ll_answer_container.getChildAt(i);
								tv_option = ((TextView) childChecked.findViewById(R.id.tv_option));
								String text = "";
								if (tv_option != null && tv_option.getText() != null && tv_option.getText().toString() != null) {
									text = tv_option.getText().toString();
								}

								if (!UtilClass.isNullOrBlank(text)) {
									answerId = tv_option.getText().toString();
									chkanswers.add(answerId);
								}
							}
						}
						// Advancing needs both a non-blank answerId and a non-empty list. Example:
						// a required checkbox question with [a,b] stores two option responses and
						// shows the next question, or submits on the last one.
						if(!UtilClass.isNullOrBlank(answerId) && !chkanswers.isEmpty()){
							currentIndex = currentIndex + 1;

							if (currentIndex < totalquestioncount) {

								mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<>();
								if (!chkanswers.isEmpty()) {
									for (String s : chkanswers) {
										PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(s);
										mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(mPollSurveyOptionResponse);
									}
								}


								if (questionIds.isEmpty() ||!questionIds.contains(mPollSurveyQuestionResponse.questionId)) {
									mPollSurveyResponse.listPollSurveyQuestionResponse.add(mPollSurveyQuestionResponse);
									questionIds.add(mPollSurveyQuestionResponse.questionId);
								}

								setScreen(currentIndex);
							} else {
								submitPollTask();
							}
						}else{
							// The warning text depends on whether the user had to type or to
							// choose.
							if(type.equalsIgnoreCase("TextBox")) {
								Toast.makeText(getActivity(), "Please type some text", Toast.LENGTH_SHORT).show();
							}
							else{
								Toast.makeText(getActivity(), "Please choose atleast one option", Toast.LENGTH_SHORT).show();

							}
						}
				break;
			// The header's left button works as cancel and asks for confirmation when
			// isDataChanged reports answers in progress.
			case R.id.tv_leftButton:
				if(isDataChanged())
					showStatusDialog();
				else
					((MainHome_Activity) m_activity).onBackPressed();
				break;
			case R.id.tv_rightButton:
				// Skip replays the submit button, so it goes through the same branches; since skip
				// is shown only for questions whose isMandatory is "true", it takes the first
				// branch.
				submitbutton.performClick();
				break;
			case R.id.iv_anonymous_voting:
				// Reads the box after the click, when its checked state has already toggled.
				isAnonymoussVoting = iv_anonymous_voting.isChecked();
				break;

			default:
				break;
		}
	}

	/**
	 * After the base detach, sets Fragment's private mChildFragmentManager field to null through
	 * reflection. If the field does not exist or cannot be set, the exception is rethrown as a
	 * RuntimeException, which stops the app.
	 */
	@Override
	public void onDetach() {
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


	/**
	 * Supplies the rows of the drop-down picker from the current question's options, reusing row
	 * views through a ViewHolder.
	 */
	class PollDropDownAdapter extends ArrayAdapter<PollAnswer> {

		private ArrayList<PollAnswer> objects;
		private Activity context;

		public PollDropDownAdapter(Fragment fragment, int textViewResourceId, ArrayList<PollAnswer> objects) {
			// getView is overridden and inflates simple_list_item_1 itself, so the layout passed
			// here is not used for the rows this ListView shows.
			super(fragment.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.context = fragment.getActivity();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			LayoutInflater layoutInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A recycled row already holds its ViewHolder in its tag, so it is bound again without
			// another inflate or lookup.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = layoutInflator.inflate(android.R.layout.simple_list_item_1, null);

				holder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
				holder.tv_text.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			PollAnswer pollanswer = objects.get(position);

			holder.tv_text.setText(Html.fromHtml(pollanswer.title));
			// The black set on every bind replaces the brand font color set when the row was
			// created, so rows always show black text.
			holder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}

		private class ViewHolder {
			TextView tv_text;
		}
	}
}
