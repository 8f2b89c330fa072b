/*
 * Walks the user through a poll one question at a time and submits the collected answers. initDB
 * reads the questions and their answer options from the local database. setScreen then renders
 * each question as radio rows, checkboxes, a drop-down picker or text rows, chosen by the
 * question's Type string. The controls keep the current answers in the shared chkanswers and
 * answerId fields; text rows are read back when the submit button is pressed. That handler checks
 * the answers, copies them into a PollSurveyQuestionResponse, appends it to mPollSurveyResponse
 * and moves currentIndex forward. On the last question submitPollTask runs a verification task and
 * posts the response JSON only if verification returns message code "100", then opens a message
 * screen with the server's reply.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.PollDropDownAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PollSurveySubmitTask;
import ws.e2m.main.asynctask.VerifyPollSurveyTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppPoll;
import ws.e2m.main.models.AppPollQuestion;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollAnswer;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.models.PollSurveyOptionResponse;
import ws.e2m.main.models.PollSurveyQuestionResponse;
import ws.e2m.main.models.PollSurveyResponse;
import ws.e2m.main.parser.ParsePollSurvetSubmitResponse;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the one click listener for the header's right buttons, the home button, the submit and
 * previous buttons and the anonymous checkbox, telling them apart by view ID in onClick. The
 * ChangeBrand method branding(View) is called once from onCreateView to apply the event's colours.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class App_PollQuestion_Fragment extends Fragment implements OnClickListener, ChangeBrand {
    private RelativeLayout rl_poll_question, rl_timer, rl_anonymous_voting;
    private DataBaseHandler databaseHandler;
    private ImageView homebtn;
    private TextView tv_cancel, txt_topHeading, tv_skip;
    /**
     * Poll row read in initDB. submitPollTask passes its instanceId, pollType and RevisionNo to
     * the verification task, so it has to be non-null by then.
     */
    private AppPoll mAppPoll;
    /**
     * Bundle values start as empty strings and are overwritten only by non-empty arguments, so
     * later equalsIgnoreCase calls on them never run on null. instanceId stays empty unless a
     * non-empty sessionId argument is present.
     */
    private String answerId = "", pollId = "", pollName = "", sessionId = "", RevisionNo = "", isShowResult = "", instanceId = "";
    /**
     * currentIndex is the position in lAppPollQuestions of the question on screen.
     * totalquestioncount is the number of questions read from the database and stays 0 when the
     * poll has none.
     */
    private int currentIndex = 0, totalquestioncount = 0;
    private TextView tv_question, tv_question_count, tv_showoptional;
    private Button submitbutton, btn_prev_button;
    /**
     * Filled in initDB with one entry per database question, each pairing the question with its
     * answer options in database order.
     */
    List<AppPollQuestion> lAppPollQuestions = new ArrayList<>();
    LinearLayout ll_answer_container;
    Activity m_activity;
    /**
     * Shared label reused by the drop-down control, the text rows and the submit handler. Each of
     * them reassigns it, so it points at whichever view was assigned last.
     */
    TextView tv_option;
    AppPollQuestion objAppPollQuestion;
    /**
     * The whole submission being assembled. It holds one PollSurveyQuestionResponse per question
     * confirmed with Next, in confirmation order, and receives the last question and the header
     * fields in submitPollTask.
     */
    PollSurveyResponse mPollSurveyResponse;
    /**
     * Response object for the question on screen. When the user returns to an earlier question it
     * is the same object already stored in mPollSurveyResponse, so rewriting its options updates
     * the stored entry in place.
     */
    PollSurveyQuestionResponse mPollSurveyQuestionResponse;
    InputMethodManager imm;
    AlertDialog dialog;
    ImageView btn_right;
    MainHome_Activity activity;
    /**
     * Same list object as objAppPollQuestion.lPollAnswers (assigned in setScreen), so the
     * drop-down placeholder inserted into it stays in that question's stored options.
     */
    ArrayList<PollAnswer> answerOptions;
    /**
     * Decides the IsAnonymous value sent ("1" when true). The checkbox sets it, or setAnonymous
     * forces it to true when anonymity is mandatory.
     */
    private boolean isAnonymoussVoting = false;
    CheckBox iv_anonymous_voting;
    private TextView iv_anonymous_txt;
    private long startTime = 0;
    private TextView tv_timeleft;
    private Dialog errorDialog;
    /**
     * Answers for the question on screen: option instance IDs for radio, checkbox and drop-down
     * questions, typed text for text-box questions. Every control reads or writes it, and
     * setScreen resets it and refills it from the stored response.
     */
    private List<String> chkanswers = new ArrayList<>();
    /**
     * Question IDs already appended to mPollSurveyResponse. It keeps a revisited question from
     * being appended a second time.
     */
    private List<String> questionIds = new ArrayList<>();
    /**
     * Parsed from the IsAnonymous and IsAnonymousMandatory arguments and passed on unchanged to
     * the message screen.
     */
    private boolean IsAnonymous;
    private boolean IsAnonymousMandatory;
    /**
     * type is the on-screen question's Type string and picks the control builder. isMeeting comes
     * from the ISMEETING argument and is sent as PollType.
     */
    String type = "", isMeeting = "";

    public App_PollQuestion_Fragment() {
    }

    /**
     * Keeps the host activity for all later calls. Every method casts it to MainHome_Activity, so
     * any other host activity fails with a ClassCastException in onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    /**
     * The steps run in a fixed order. The header views from the activity, the layout views and the
     * bundle values all have to be ready before initDB, because initDB renders the first question
     * at once and writes to tv_question, tv_cancel, tv_skip, both buttons and the answer
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        View v = inflater.inflate(R.layout.poll_question_fragment, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
        // These header views belong to the activity's layout, not this fragment's view, so they
        // are found through m_activity; onResume and onPause show or hide some of them again.
        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        rl_poll_question = (RelativeLayout) v.findViewById(R.id.rl_poll_question);
        ((MainHome_Activity) m_activity).setBackground(rl_poll_question);

        tv_question = (TextView) v.findViewById(R.id.tv_question);
        tv_question_count = (TextView) v.findViewById(R.id.tv_question_count);
        tv_showoptional = (TextView) v.findViewById(R.id.tv_showoptional);
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);

        tv_cancel = (TextView) m_activity.findViewById(R.id.tv_rightButton2);
        tv_skip = (TextView) m_activity.findViewById(R.id.tv_rightButton);
        rl_anonymous_voting = (RelativeLayout) v.findViewById(R.id.rl_anonymous_voting);
        rl_timer = (RelativeLayout) v.findViewById(R.id.rl_timer);
        tv_timeleft = (TextView) v.findViewById(R.id.tv_timeleft);

        iv_anonymous_txt = (TextView) v.findViewById(R.id.iv_anonymous_txt);
        iv_anonymous_voting = (CheckBox) v.findViewById(R.id.iv_anonymous_voting);
        iv_anonymous_voting.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        tv_skip.setOnClickListener(this);
        activity = (MainHome_Activity) getActivity();
        databaseHandler = activity.databaseHandler;
        submitbutton = (Button) v.findViewById(R.id.btn_submit);
        btn_prev_button = (Button) v.findViewById(R.id.btn_prev_button);
        submitbutton.setOnClickListener(this);
        btn_prev_button.setOnClickListener(this);
        ((MainHome_Activity) m_activity).setNotificationLayout(0);

        // Starting label. setScreen sets it again for each question and changes it to "Submit" on
        // the last one.
        submitbutton.setText("Next Question");
        submitbutton.setGravity(Gravity.CENTER);
        answerId = "";
        imm = (InputMethodManager) m_activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each string argument is copied only when present and non-empty; otherwise its field
            // keeps the default "".
            if (bundle.containsKey("pollId") && bundle.getString("pollId") != null && bundle.getString("pollId").length() > 0) {
                pollId = bundle.getString("pollId");
            }
            if (bundle.containsKey("pollName") && bundle.getString("pollName") != null && bundle.getString("pollName").length() > 0) {
                pollName = bundle.getString("pollName");
            }
            if (bundle.containsKey("sessionId") && bundle.getString("sessionId") != null && bundle.getString("sessionId").length() > 0) {
                sessionId = bundle.getString("sessionId");
                // A session ID that is non-blank and not "0" becomes instanceId. For "0" the
                // current event ID is used instead, so sessionId "0" gives instanceId equal to
                // currentevents.eventID.
                if (!UtilClass.isNullOrBlank(sessionId) && !sessionId.equalsIgnoreCase("0"))
                    instanceId = bundle.getString("sessionId");
                else
                    instanceId = activity.util.currentevents.eventID;
            }
            if (bundle.containsKey("RevisionNo") && bundle.getString("RevisionNo") != null && bundle.getString("RevisionNo").length() > 0) {
                RevisionNo = bundle.getString("RevisionNo");
            }
            if (bundle.containsKey("isShowResult") && bundle.getString("isShowResult") != null && bundle.getString("isShowResult").length() > 0) {
                isShowResult = bundle.getString("isShowResult");
            }
            if (bundle.containsKey("IsAnonymous") && !UtilClass.isNullOrBlank(bundle.getString("IsAnonymous"))) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // text leaves the flag false.
                IsAnonymous = Boolean.parseBoolean(bundle.getString("IsAnonymous"));
            }
            if (bundle.containsKey("IsAnonymousMandatory") && !UtilClass.isNullOrBlank(bundle.getString("IsAnonymousMandatory"))) {
                IsAnonymousMandatory = Boolean.parseBoolean(bundle.getString("IsAnonymousMandatory"));
            }

            if (bundle.containsKey("ISMEETING") && bundle.getString("ISMEETING") != null && bundle.getString("ISMEETING").length() > 0) {
                isMeeting = bundle.getString("ISMEETING");
            }
        }

        // A fresh response container for each view creation. Question answers and header fields
        // are added to it as the user advances and submits.
        mPollSurveyResponse = new PollSurveyResponse();
        ll_answer_container = (LinearLayout) v.findViewById(R.id.ll_answer_container);

        initDB();

        // The poll name is rendered as HTML in the activity's header title.
        txt_topHeading.setText(Html.fromHtml(pollName));
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Poll Screen");

        branding(v);


        // Decides whether the anonymous row is shown and whether the anonymous flag is preset,
        // using the IsAnonymous flags parsed above.
        setAnonymous();

        return v;
    }

    /**
     * There are three cases. A non-anonymous poll keeps the row hidden and the flag false.
     * Optional anonymity shows the checkbox with "Submit as anonymous" and lets the user decide.
     * Mandatory anonymity hides the checkbox, shows "This is an anonymous poll" and forces
     * isAnonymoussVoting to true.
     */
    private void setAnonymous() {


        rl_anonymous_voting.setVisibility(View.GONE);

        if (IsAnonymous) {

            String priText = "Submit as anonymous";

            if (IsAnonymousMandatory) {

                priText = "This is an anonymous poll";

                iv_anonymous_voting.setVisibility(View.GONE);

                isAnonymoussVoting = true;


            } else {
                iv_anonymous_voting.setVisibility(View.VISIBLE);
            }
            iv_anonymous_txt.setText(Html.fromHtml(priText));
            rl_anonymous_voting.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Reads the poll and its questions for the current event between an open and a close on the
     * shared database handler, builds lAppPollQuestions and shows the first question. With no
     * questions nothing is rendered and totalquestioncount stays 0.
     */
    private void initDB() {

        answerId = "";
        databaseHandler.open();

        mAppPoll = databaseHandler.getPollInfo(activity.util.currentevents.eventID, pollId);

        ArrayList<PollQuestion> instances = databaseHandler.getAllPollQuestion(activity.util.currentevents.eventID, pollId);

        if (!(instances == null) && !instances.isEmpty()) {
            totalquestioncount = instances.size();
            for (PollQuestion pollQuestion : instances) {

                AppPollQuestion objAppPollQuestion1 = new AppPollQuestion();
                objAppPollQuestion1.mPollQuestion = pollQuestion;

                // Answer options are looked up per question by the question's instanceId, with the
                // fixed argument "1".
                objAppPollQuestion1.lPollAnswers = databaseHandler.getAllPollAnswer(activity.util.currentevents.eventID, "1", pollQuestion.instanceId);

                lAppPollQuestions.add(objAppPollQuestion1);

            }
            currentIndex = 0;


            setScreen(currentIndex);

        }

        databaseHandler.close();
    }

    /**
     * Renders question i. It picks or creates the question's response object, updates the counters
     * and button states, then rebuilds the answer control from any answers stored for it. It runs
     * on first load, after each confirmed Next and after Previous.
     */
    private void setScreen(int i) {

        // Clears the previous screen's answers first so nothing carries over between questions.
        chkanswers = new ArrayList<>();

        // Hides a keyboard left open by a text question.
        if (m_activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
        }
        if ((lAppPollQuestions != null) && !lAppPollQuestions.isEmpty()) {

            objAppPollQuestion = lAppPollQuestions.get(i);
            if (!(objAppPollQuestion == null)) {
                //To Initialize PollSurveyQuestionResponse Object
                if ((mPollSurveyResponse.listPollSurveyQuestionResponse != null)
                        && !mPollSurveyResponse.listPollSurveyQuestionResponse.isEmpty()) {

                    // Only questions already confirmed with Next have a stored response. An index
                    // below the stored count means the user came back, so the stored object is
                    // reused; otherwise a new one is made. For example, with two confirmed
                    // questions, i=1 reuses entry 1 while i=2 gets a new object.
                    if (i < mPollSurveyResponse.listPollSurveyQuestionResponse.size())
                        mPollSurveyQuestionResponse = mPollSurveyResponse.listPollSurveyQuestionResponse.get(i);
                    else
                        mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(objAppPollQuestion.mPollQuestion.instanceId, activity.util.currentevents.eventID, activity.databaseHandler);

                } else {

                    mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(objAppPollQuestion.mPollQuestion.instanceId, activity.util.currentevents.eventID, activity.databaseHandler);
                }
                tv_question.setText(Html.fromHtml(objAppPollQuestion.mPollQuestion.title));
                type = objAppPollQuestion.mPollQuestion.Type;
                answerOptions = objAppPollQuestion.lPollAnswers;

                // The counter is 1-based: on question index 2 of 5, both the header button and the
                // in-page label read "3/5".
                int pos = i + 1;
                tv_cancel.setText(pos + "/" + lAppPollQuestions.size());
                tv_question_count.setText(pos + "/" + lAppPollQuestions.size());

                // The tv_rightButton view serves as the Cancel action; onClick routes it to the
                // leave-confirmation logic.
                tv_skip.setText("Cancel");
                tv_skip.setVisibility(View.VISIBLE);


                btn_prev_button.setVisibility(View.GONE);
                submitbutton.setText("Next Question");

                tv_showoptional.setVisibility(View.GONE);
                // The optional hint appears only when both isMandatory and showOptional are
                // "true", compared without regard to case.
                if ((objAppPollQuestion.mPollQuestion != null) && objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true") && objAppPollQuestion.mPollQuestion.showOptional.equalsIgnoreCase("true")) {
                    tv_showoptional.setVisibility(View.VISIBLE);


                }

                // On the last question the button reads "Submit". The onClick handler decides on
                // submission by comparing currentIndex with totalquestioncount, not by reading
                // this label.
                if (i == (lAppPollQuestions.size() - 1)) {

                    submitbutton.setText("Submit");

                }


                // Previous is shown from the second question on, and only when i is at most the
                // number of stored responses. For example, it shows on i=2 with two stored
                // responses and stays hidden on i=0.
                if (i != 0) {
                    if ((mPollSurveyResponse.listPollSurveyQuestionResponse != null) && (i <= mPollSurveyResponse.listPollSurveyQuestionResponse.size())) {
                        btn_prev_button.setVisibility(View.VISIBLE);
                    }
                }

                if ((mPollSurveyResponse.listPollSurveyQuestionResponse != null) && (i < mPollSurveyResponse.listPollSurveyQuestionResponse.size())) {
                    if (i < lAppPollQuestions.size()) {
                    } else {
                    }
                }
                chkanswers = new ArrayList<>();
                answerId = "";
                // Restores a revisited question's answers. Every stored option ID goes into
                // chkanswers and answerId ends as the last one. That ID is wrapped in a PollAnswer
                // so single-choice controls can mark it as selected.
                if (!(mPollSurveyQuestionResponse.listPollSurveyOptionResponse == null) && !mPollSurveyQuestionResponse.listPollSurveyOptionResponse.isEmpty()) {

                    for (PollSurveyOptionResponse pollSurveyOptionResponse : mPollSurveyQuestionResponse.listPollSurveyOptionResponse) {

                        chkanswers.add(pollSurveyOptionResponse.optionId);

                        answerId = pollSurveyOptionResponse.optionId;

                    }


                    // The control builders match only on instanceId; the title is filled with the
                    // same ID.
                    PollAnswer p = new PollAnswer();
                    p.instanceId = answerId;
                    p.title = answerId;
                    if (type.equalsIgnoreCase("RadioButton")) {
                        setRadioControl(p);
                    } else if (type.equalsIgnoreCase("CheckBox")) {
                        setCheckBoxControl(p);
                    } else if (type.equalsIgnoreCase("DropDownList")) {
                        setDropDownControl(p);
                    } else if (type.equalsIgnoreCase("TextBox")) {
                        setTextFieldControl(p);
                    }


                } else {
                    if (type.equalsIgnoreCase("RadioButton")) {
                        setRadioControl(null);
                    } else if (type.equalsIgnoreCase("CheckBox")) {
                        setCheckBoxControl(null);
                    } else if (type.equalsIgnoreCase("DropDownList")) {
                        setDropDownControl(null);
                    } else if (type.equalsIgnoreCase("TextBox")) {
                        setTextFieldControl(null);
                    }
                }
            }
        }
    }


    /**
     * Converts the given minutes to milliseconds and starts a one-second CountDownTimer that
     * writes the remaining time to tv_timeleft as mm:ss.
     */
    private void setTimer(int minutes) {

        long minutesInMilli = minutes * 60 * 1000;

        startTime = minutesInMilli;

        final CountDownTimer countDownTimer = new CountDownTimer(startTime, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {

                // Example: 125000 ms left gives 125 seconds, which is 2 minutes and 5 seconds,
                // shown as "02:05".
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;


                tv_timeleft.setText(String.format("%02d", minutes)
                        + ":" + String.format("%02d", seconds));


            }

            @Override
            public void onFinish() {
            }
        };

        countDownTimer.start();


    }

    /**
     * Builds the drop-down row for a single-choice question: a label showing the current choice,
     * which opens openFilterDialog when tapped, and a Spinner fed with the option titles. When
     * selectedAnswer is not null, it decides which title the label shows.
     */
    private void setDropDownControl(PollAnswer selectedAnswer) {
        ll_answer_container.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(m_activity.LAYOUT_INFLATER_SERVICE);
        View inflatedView = null;
        inflatedView = inflater.inflate(R.layout.row_dropdown_answer_option, null);
        LinearLayout ll_option = (LinearLayout) inflatedView.findViewById(R.id.ll_option);
        Spinner image_cat = (Spinner) inflatedView.findViewById(R.id.image_cat);
        ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_text_background));
        GradientDrawable gd = new GradientDrawable();
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the left corners are rounded, by 5 px.
        gd.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
        gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
        ll_option.setBackground(gd);
        List<String> list = new ArrayList<String>();
        String selected = "";
        // The Spinner's titles are collected before the placeholder is inserted below, so on a
        // question's first build the Spinner list does not contain it.
        for (PollAnswer answer : answerOptions) {

            list.add(answer.title);

            if ((selectedAnswer != null) && selectedAnswer.instanceId.equalsIgnoreCase(answer.instanceId)) {

                selected = answer.title;
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(m_activity,
                android.R.layout.simple_spinner_item, list) {


            // Greys out the placeholder entry. The comparison ignores case, so it matches the
            // "Select an option" title used below.
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = super.getView(position, convertView, parent);
                TextView optionText = (TextView) v;

                if (optionText.getText().toString().equalsIgnoreCase("Select an Option")) {

                    optionText.setTextColor(getResources().getColorStateList(R.color.lightgray));

                } else {

                    optionText.setTextColor(getResources().getColorStateList(R.color.duration_color_txt));

                }


                return v;
            }

        };

        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        image_cat.setAdapter(dataAdapter);
        tv_option = (TextView) inflatedView.findViewById(R.id.tv_option);

        // A placeholder entry with instanceId "-1" is put at the top of the options. answerOptions
        // is the question's own stored list, so the scan for an existing "-1" entry keeps a second
        // placeholder from being added when the question is shown again.
        PollAnswer pollAnswer = new PollAnswer();
        pollAnswer.instanceId = "-1";
        pollAnswer.title = "Select an option";
        if ((answerOptions != null) && !answerOptions.isEmpty()) {
            boolean isSelectOptExist = false;

            for (PollAnswer answer : answerOptions) {
                if ((answer != null) && answer.instanceId.equalsIgnoreCase("-1")) {
                    isSelectOptExist = true;
                }
            }
            if (!isSelectOptExist)
                answerOptions.add(0, pollAnswer);
            // The label shows the first option, which after the insert above is the placeholder.
            tv_option.setText(Html.fromHtml(answerOptions.get(0).title));
        }
        // A restored choice replaces the placeholder text.
        if (!UtilClass.isNullOrBlank(selected))
            tv_option.setText(Html.fromHtml(selected));

        tv_option.setTextColor(ContextCompat.getColor(getContext(), R.color.white));


        tv_option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterDialog();

            }
        });
        ll_answer_container.addView(inflatedView);
    }


    /**
     * Shows answerOptions, placeholder included, in a single-choice list dialog; picking a real
     * option makes it the question's only answer. The dialog is kept in the dialog field so the
     * list and button handlers can dismiss it.
     */
    void openFilterDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater1 = m_activity.getLayoutInflater();
        View v = inflater1.inflate(R.layout.filter_dialog, null);
        builder1.setView(v);

        ListView lv = v.findViewById(R.id.listView);
        final Button cancelButton = v.findViewById(R.id.btn_csdialog_cancel);
        View view_sep = v.findViewById(R.id.view_sep);
        TextView tv_title = v.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);

        PollDropDownAdapter postBoardMenuAdapter = new PollDropDownAdapter(App_PollQuestion_Fragment.this, android.R.layout.simple_list_item_single_choice, answerOptions);
        lv.setAdapter(postBoardMenuAdapter);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // Picking an entry closes the dialog and shows the entry's title on the drop-down
                // label.
                if (position > -1) {

                    if ((dialog != null) && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    PollAnswer pollAnswer = (PollAnswer) lv.getAdapter().getItem(position);

                    if (pollAnswer != null) {
                        tv_option.setText(Html.fromHtml(pollAnswer.title));

                        // Picking the placeholder changes only the label; answerId and chkanswers
                        // keep the previous choice.
                        if (!pollAnswer.instanceId.equalsIgnoreCase("-1")) {

                            answerId = pollAnswer.instanceId;

                            // a drop-down holds a single choice, so a new pick replaces the previous one
                            chkanswers = new ArrayList<>();
                            chkanswers.add(answerId);


                        }

                    }
                }

            }
        });

        dialog = builder1.create();


        // Looks up the same btn_csdialog_cancel button as cancelButton, so this listener only
        // closes the dialog.
        Button okButton = v.findViewById(R.id.btn_csdialog_cancel);
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }


        });


        // The dialog opens only when the list has more than one entry, that is, at least one real
        // option besides the placeholder.
        if (lv.getCount() > 1) {
            dialog.show();
            final TextView finalTv_title = tv_title;
            // Posted so the heights are read after the dialog has been laid out; read earlier,
            // they would still be 0.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    // Height is the list, plus the button, plus twice its top and bottom padding,
                    // plus the title, plus 20 px. Example: list 400, button 48, paddings 8 and 8
                    // and a hidden title of 0 give 400+48+16+16+0+20 = 500.
                    int mHeight = lv.getHeight()
                            + cancelButton.getHeight() + (cancelButton.getTotalPaddingTop() * 2) + (cancelButton.getTotalPaddingBottom() * 2)
                            + finalTv_title.getHeight() + 20;
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, mHeight);
                }
            });
        }


    }


    /**
     * Builds one editable text row per answer option and refills the rows with previously typed
     * text stored in chkanswers. Typed text is not read here; the submit handler collects it from
     * the rows.
     */
    private void setTextFieldControl(PollAnswer selectedAnswer) {
        ll_answer_container.removeAllViews();
        int index = 0;
        for (PollAnswer answer : answerOptions) {
            LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(m_activity.LAYOUT_INFLATER_SERVICE);
            View inflatedView = null;
            inflatedView = inflater.inflate(R.layout.row_text_answer_option, null);

            tv_option = (TextView) inflatedView.findViewById(R.id.tv_option);

            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            answerId = "";

            // Rows are filled by position: three rows with chkanswers ["a","b"] get "a", "b" and
            // "".
            if ((chkanswers != null) && !chkanswers.isEmpty()) {

                if (index < chkanswers.size())
                    tv_option.setText(Html.fromHtml(chkanswers.get(index)));
                else tv_option.setText("");

            }

            // The Back key clears focus from the tv_option field as it is when the key arrives,
            // which after the loop is the last row built. Returning false lets the key go on to
            // other handlers.
            tv_option.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        tv_option.clearFocus();
                    }
                    return false;
                }
            });


            if (chkanswers == null) {


                chkanswers = new ArrayList<>();

            }


            inflatedView.setTag(answer);


            ll_answer_container.addView(inflatedView);
            index++;

        }
    }

    /**
     * Builds one checkable row per option for a multi-choice question. Rows whose ID is in
     * chkanswers start checked and coloured with the header-bar colour. Tapping either the
     * checkbox or the row toggles that option in chkanswers.
     */
    private void setCheckBoxControl(PollAnswer selectedAnswer) {
        ll_answer_container.removeAllViews();
        for (final PollAnswer answer : answerOptions) {
            LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(m_activity.LAYOUT_INFLATER_SERVICE);
            View inflatedView = null;
            inflatedView = inflater.inflate(R.layout.row_checkbox_answer_option, null);
            final CheckBox cb_checkbox = (CheckBox) inflatedView.findViewById(R.id.checkbox);
            final LinearLayout ll_option = (LinearLayout) inflatedView.findViewById(R.id.ll_option);
            final LinearLayout ll_radio_icon = (LinearLayout) inflatedView.findViewById(R.id.ll_radio_icon);
            final TextView tv_option = (TextView) inflatedView.findViewById(R.id.tv_option);
            tv_option.setText(Html.fromHtml(answer.title));
            ;
            inflatedView.setTag(answer);
            cb_checkbox.setTag(answer);
            ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_text_background));
            // One drawable per row, captured by both click handlers, so recolouring it in a
            // handler changes that row's icon background.
            final GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
            gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
            ll_radio_icon.setBackground(gd);
            tv_option.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
            if ((chkanswers != null) && !chkanswers.isEmpty()) {
                for (String id : chkanswers) {
                    if (answer.instanceId.equalsIgnoreCase(id)) {

                        cb_checkbox.setChecked(true);
                        ll_option.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                        gd.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                        gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                        ll_radio_icon.setBackground(gd);
                    }
                }
            }

            cb_checkbox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    PollAnswer a = (PollAnswer) v.getTag();
                    answerId = a.instanceId;


                    // An absent ID is added and the row highlighted; a present one is removed and
                    // the row returned to its normal colours. A tap therefore never adds an ID
                    // that is already in the list.
                    if (chkanswers.isEmpty() || !chkanswers.contains(a.instanceId)) {

                        cb_checkbox.setChecked(true);
                        ll_option.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                        gd.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                        gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                        tv_option.setTextColor(getResources().getColor(R.color.white));
                        ll_radio_icon.setBackground(gd);

                        chkanswers.add(answerId);

                    } else {

                        ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_text_background));
                        gd.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                        gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
                        tv_option.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
                        ll_radio_icon.setBackground(gd);


                        cb_checkbox.setChecked(false);
                        // List.remove(Object) drops the first entry equal to the ID.
                        chkanswers.remove(answerId);


                    }

                    // answerId keeps the last tapped ID while anything is ticked and becomes ""
                    // once nothing is; the submit checks rely on this. Example: tick 12, then 15,
                    // then untick 15, which leaves ["12"] with answerId "15".
                    if (chkanswers.isEmpty()) {
                        answerId = "";
                    }

                }
            });

            // Same toggle as the checkbox handler, for taps anywhere on the row. The checkbox
            // state is set from the chkanswers check rather than from the click itself.
            inflatedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PollAnswer a = (PollAnswer) v.getTag();
                    answerId = a.instanceId;

                    if (chkanswers.isEmpty() || !chkanswers.contains(a.instanceId)) {

                        cb_checkbox.setChecked(true);
                        ll_option.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                        gd.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                        gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                        tv_option.setTextColor(getResources().getColor(R.color.white));
                        ll_radio_icon.setBackground(gd);
                        chkanswers.add(answerId);

                    } else {
                        ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_text_background));
                        gd.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                        gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
                        ll_radio_icon.setBackground(gd);
                        tv_option.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

                        cb_checkbox.setChecked(false);
                        chkanswers.remove(answerId);
                    }

                    if (chkanswers.isEmpty()) {
                        answerId = "";
                    }

                }
            });
            ll_answer_container.addView(inflatedView);
        }
    }

    /**
     * Undoes what onResume changed on the host. It shows the footer, shows the banner only when
     * UtilClass.isShowBanner is set, switches the notification layout to 28, puts the window back
     * to fullscreen and hides the two header text buttons this screen uses.
     */
    @Override
    public void onPause() {
        super.onPause();

        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.VISIBLE);
        if (UtilClass.isShowBanner)
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.VISIBLE);
        else
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);

        ((MainHome_Activity) m_activity).setNotificationLayout(28);

        m_activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        tv_cancel.setVisibility(View.GONE);
        tv_skip.setVisibility(View.GONE);
    }

    /**
     * Builds one row with a radio icon per option for a single-choice question. Only the row whose
     * ID matches selectedAnswer is highlighted.
     */
    private void setRadioControl(final PollAnswer selectedAnswer) {
        ll_answer_container.removeAllViews();
        for (final PollAnswer answer : answerOptions) {
            LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(m_activity.LAYOUT_INFLATER_SERVICE);
            View inflatedView = null;
            inflatedView = inflater.inflate(R.layout.row_radio_answer_option, null);
            final ImageView iv_radio = (ImageView) inflatedView.findViewById(R.id.iv_radio);
            final LinearLayout ll_option = (LinearLayout) inflatedView.findViewById(R.id.ll_option);
            final LinearLayout ll_radio_icon = (LinearLayout) inflatedView.findViewById(R.id.ll_radio_icon);
            final TextView tv_option = (TextView) inflatedView.findViewById(R.id.tv_option);
            tv_option.setText(Html.fromHtml(answer.title));

            iv_radio.setImageResource(R.drawable.game_option_radio_normal);
            ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_text_background));
            tv_option.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
            final GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
            gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
            ll_radio_icon.setBackground(gd);
            inflatedView.setTag(answer);

            if ((selectedAnswer != null) && selectedAnswer.instanceId.equalsIgnoreCase(answer.instanceId)) {
                iv_radio.setImageResource(R.drawable.game_option_radio_selected);
                ll_option.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                tv_option.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                ll_radio_icon.setBackground(gd);
            }

            // A tap highlights the row and makes its option the single answer. It then rebuilds
            // the whole list with that option as selectedAnswer, which resets every other row to
            // normal; without the rebuild the previously picked row would stay highlighted.
            inflatedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PollAnswer a = (PollAnswer) v.getTag();
                    iv_radio.setImageResource(R.drawable.game_option_radio_selected);
                    ll_option.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                    gd.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
                    tv_option.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    ll_radio_icon.setBackground(gd);
                    answerId = a.instanceId;
                    chkanswers = new ArrayList<>();
                    chkanswers.add(answerId);
                    setRadioControl(a);
                }
            });
            ll_answer_container.addView(inflatedView);
        }
    }

    /**
     * Reports whether the user has anything to lose: true once any question response is stored, or
     * when the on-screen question has entries in chkanswers. Back and Cancel use it to choose
     * between the confirmation dialog and leaving at once.
     */
    private boolean isDataChanged() {
        if ((mPollSurveyResponse != null) && (mPollSurveyResponse.listPollSurveyQuestionResponse != null) && !mPollSurveyResponse.listPollSurveyQuestionResponse.isEmpty()) {
            return true;
        }
        if (!(chkanswers == null) && !chkanswers.isEmpty())
            return true;
        return false;
    }

    /**
     * Asks the user to confirm leaving the poll without submitting.
     */
    private void showStatusDialog() {
        // Built as a non-cancellable dialog, so only its buttons close it.
        errorDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// Hide title bar
        errorDialog.setContentView(R.layout.error_msg);
        errorDialog.setCancelable(false);
        errorDialog.show();
        TextView tv_error = (TextView) errorDialog
                .findViewById(R.id.tv_error);
        View vw_event_code_bottom = errorDialog
                .findViewById(R.id.vw_event_code_bottom);
        LinearLayout ll_include_footer = (LinearLayout) errorDialog.findViewById(R.id.ll_include_footer);
        ll_include_footer.setVisibility(View.VISIBLE);
        Button btn_proceed = (Button) errorDialog.findViewById(R.id.btn_proceed);
        Button btn_ok = (Button) errorDialog.findViewById(R.id.btn_ok);
        ImageView img_cross = (ImageView) errorDialog
                .findViewById(R.id.img_cross);
        Button btn_cancel = (Button) errorDialog.findViewById(R.id.btn_cancel);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        drawable.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        btn_cancel.setTextColor(Color.WHITE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

            btn_ok.setBackground(drawable);
            btn_proceed.setBackground(drawable);
            btn_cancel.setBackground(drawable);
        }
        tv_error.setVisibility(View.VISIBLE);

        tv_error.setText("Are you sure you want to cancel without submitting?");
        // The labels are swapped relative to the IDs. btn_proceed reads "Cancel" and only closes
        // the dialog; btn_cancel reads "OK" and leaves the poll through the activity's back
        // handling.
        btn_proceed.setText("Cancel");
        btn_cancel.setText("OK");

        btn_proceed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();


            }
        });
        img_cross.setVisibility(View.GONE);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                ((MainHome_Activity) m_activity).onBackPressed();

            }
        });


    }

    /**
     * Leaves the poll screen and opens PollSurveyMessageFragment with the server's message and the
     * poll's flags. The calls in submitPollTask pass the message text first and the code second.
     */
    private void setMesageControl(String MesageCode, String Messagetext) {

        if (activity != null) {
            activity.onBackPressed();
        }

        PollSurveyMessageFragment fragment = new PollSurveyMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pollName", pollName);
        // The parameter names are swapped compared with the keys: MesageCode carries the text and
        // goes under "message", and Messagetext carries the code and goes under "messageCode".
        bundle.putString("message", MesageCode);
        bundle.putString("messageCode", Messagetext);
        bundle.putString("pollId", pollId);
        bundle.putString("isPoll", "1");
        bundle.putString("isShowResult", isShowResult);
        bundle.putString("IsAnonymous", String.valueOf(IsAnonymous));
        bundle.putString("IsAnonymousMandatory", String.valueOf(IsAnonymousMandatory));
        bundle.putString("PollType", isMeeting);
        bundle.putString("InstanceId", instanceId);
        fragment.setArguments(bundle);
        if (activity != null) {
            // On tablets the fragment is added through the list-fragment helper; phones use
            // startFragment with true.
            if (((MainHome_Activity) m_activity).util.isTablet) {

                ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(activity, fragment, "mPollSurveyMessageFragment",
                        false, null, null);

            } else {

                activity.util.startFragment(m_activity, fragment,
                        "mPollSurveyMessageFragment", true);
            }
        }
    }

    /**
     * Sets up the screen for the poll: it hides the banner and bell, resets the notification
     * layout to 0, leaves fullscreen and shows the Cancel button. onPause reverses these.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);
        RelativeLayout bell_rell = m_activity.findViewById(R.id.bell_rell);
        bell_rell.setVisibility(View.GONE);
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
        // Adding FORCE_NOT_FULLSCREEN and clearing FULLSCREEN shows the status bar; onPause
        // applies the opposite pair.
        m_activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        m_activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tv_skip.setVisibility(View.VISIBLE);

    }

    /**
     * Makes the fragment's root view focusable and focused so it receives hardware key events,
     * then handles Back itself.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Back is handled and consumed; the matching key-up returns
                // false. Unsaved answers bring up the confirmation dialog; otherwise the
                // activity's back handling runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (isDataChanged()) {
                            showStatusDialog();
                        } else {
                            ((MainHome_Activity) m_activity).onBackPressed();
                        }

                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Applies the event's branding colours: the top-bar colour to the activity header and both
     * buttons, and the font colour to the question, the anonymous label and the optional hint.
     */
    @Override
    public void branding(View v) {
        ((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        ((Button) v.findViewById(R.id.btn_submit)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        ((Button) v.findViewById(R.id.btn_prev_button)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        tv_question.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        iv_anonymous_txt.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        tv_showoptional.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }


    /**
     * Single dispatch for every click listener set to this. The keyboard is hidden before any
     * action runs.
     */
    @Override
    public void onClick(View v) {
        if (m_activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.iv_anonymous_voting:
                // Reads the checkbox after the click has toggled it, so the flag follows what the
                // user sees.
                isAnonymoussVoting = iv_anonymous_voting.isChecked();
                break;
            // tv_rightButton is the header button that setScreen labels "Cancel".
            case R.id.tv_rightButton:

                if (isDataChanged()) {
                    showStatusDialog();
                } else {
                    ((MainHome_Activity) m_activity).onBackPressed();
                }

                break;
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
            // Handles Next and Submit. Questions whose isMandatory is "true" take one path and all
            // others the second. In both, advancing stores the on-screen answers as option
            // responses on mPollSurveyQuestionResponse, appends that object once per question ID
            // and shows the next question; on the last question submitPollTask sends everything.
            case R.id.btn_submit:

                if ((objAppPollQuestion != null) && (objAppPollQuestion.mPollQuestion != null) && objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true")

                        ) {
                    // On the last mandatory question, text questions first read their non-blank
                    // rows into chkanswers, and the poll is then submitted with what it holds.
                    if (((currentIndex == totalquestioncount - 1) && (objAppPollQuestion.mPollQuestion != null) && objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true")

                    )
                    ) {

                        if (type.equalsIgnoreCase("TextBox")) {
                            chkanswers = new ArrayList<>();
                            for (int j = 0; j < ll_answer_container.getChildCount(); j++) {
                                TextView row = (TextView) ll_answer_container.getChildAt(j).findViewById(R.id.tv_option);
                                if ((row != null) && (row.getText() != null) && !UtilClass.isNullOrBlank(row.getText().toString())) {
                                    chkanswers.add(row.getText().toString());
                                }
                            }
                        }

                        submitPollTask();

                    } else {

                        // Cleared here, so for a non-text question with nothing picked the
                        // fallback below adds an empty string.
                        answerId = "";

                        // For text questions the rows are read back in order and each non-blank row
                        // is kept. answerId ends up as the last row's text, and it is added only
                        // when no earlier entry exists.
                        if (type.equalsIgnoreCase("TextBox")) {
                            chkanswers = new ArrayList<>();
                            int childCount = ll_answer_container.getChildCount();
                            for (int j = 0; j < childCount; j++) {
                                View mChildAt = ll_answer_container.getChildAt(j);
                                tv_option = ((TextView) mChildAt.findViewById(R.id.tv_option));

                                String opt = "";
                                if (!(tv_option == null) && !(tv_option.getText() == null) && !(tv_option.getText().toString() == null)) {
                                    opt = tv_option.getText().toString();

                                }

                                answerId = tv_option.getText().toString();
                                if (!UtilClass.isNullOrBlank(opt)) {
                                    chkanswers.add(opt);
                                }
                            }

                        }


                        // With nothing answered, an empty-string entry is added, so this path
                        // always advances. Example: a radio question with no pick gives chkanswers
                        // [""].
                        if (chkanswers.isEmpty()) {

                            chkanswers.add(answerId);

                        }
                        if ((objAppPollQuestion != null) && (objAppPollQuestion.mPollQuestion != null) && objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true")

                        ) {

                            // currentIndex moves first, but the response still belongs to the
                            // question just answered, because only setScreen replaces
                            // mPollSurveyQuestionResponse.
                            currentIndex++;
                            if (currentIndex < totalquestioncount) {
                                // Options are rebuilt from scratch each time, so re-answering a
                                // revisited question replaces its old options.
                                mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<>();
                                if (!chkanswers.isEmpty()) {


                                    for (String id : chkanswers) {

                                        PollSurveyOptionResponse m = new PollSurveyOptionResponse(id);

                                        mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(m);
                                    }


                                }

                                // A revisited question's response object is already in the list,
                                // since setScreen reused it. The ID check skips a second append,
                                // while the option rewrite above still updates the stored object.
                                if (questionIds.isEmpty() || !questionIds.contains(mPollSurveyQuestionResponse.questionId)) {
                                    mPollSurveyResponse.listPollSurveyQuestionResponse.add(
                                            mPollSurveyQuestionResponse);
                                    questionIds.add(mPollSurveyQuestionResponse.questionId);
                                }

                                setScreen(currentIndex);
                            } else {
                                submitPollTask();
                            }


                        }
                    }
                } else {

                    if (currentIndex == totalquestioncount - 1
                            && ((objAppPollQuestion != null) && (objAppPollQuestion.mPollQuestion != null) && objAppPollQuestion.mPollQuestion.isMandatory.equalsIgnoreCase("true")

                    )
                    ) {

                        if (type.equalsIgnoreCase("TextBox")) {
                            answerId = "";
                            chkanswers = new ArrayList<>();
                            int childCount = ll_answer_container.getChildCount();
                            for (int j = 0; j < childCount; j++) {
                                View mChildAt = ll_answer_container.getChildAt(j);
                                tv_option = ((TextView) mChildAt.findViewById(R.id.tv_option));

                                String opt = "";
                                if (!(tv_option == null) && !(tv_option.getText() == null) && !(tv_option.getText().toString() == null)) {
                                    opt = tv_option.getText().toString();

                                }

                                if (!UtilClass.isNullOrBlank(opt)) {
                                    answerId = tv_option.getText().toString();
                                    chkanswers.add(answerId);
                                }

                            }

                        }

                        submitPollTask();
                    } else {


                        // For text questions, if tv_option shows the label "SELECT AN OPTION" in
                        // any case, a toast asks for a choice and the handler returns without
                        // advancing.
                        if (type.equalsIgnoreCase("TextBox")) {

                            if (!(tv_option == null) && !(tv_option.getText() == null) && !(tv_option.getText().toString() == null) && tv_option.getText().toString().equalsIgnoreCase("SELECT AN OPTION")) {

                                Toast.makeText(getActivity(), "Please choose atleast one option", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // Non-blank rows are collected in order. answerId ends as the text of the
                        // last non-blank row, or "" when every row is blank.
                        if (type.equalsIgnoreCase("TextBox")) {
                            answerId = "";
                            chkanswers = new ArrayList<>();
                            int childCount = ll_answer_container.getChildCount();
                            for (int j = 0; j < childCount; j++) {
                                View mChildAt = ll_answer_container.getChildAt(j);
                                tv_option = ((TextView) mChildAt.findViewById(R.id.tv_option));

                                String opt = "";
                                if (!(tv_option == null) && !(tv_option.getText() == null) && !(tv_option.getText().toString() == null)) {
                                    opt = tv_option.getText().toString();

                                }

                                if (!UtilClass.isNullOrBlank(opt)) {
                                    answerId = tv_option.getText().toString();
                                    chkanswers.add(answerId);
                                }

                            }

                        }

                        // This path requires an answer. An empty answerId or empty list shows a
                        // toast suited to the question type and keeps the user on the same
                        // question.
                        if (UtilClass.isNullOrBlank(answerId) || chkanswers.isEmpty()) {
                            if (type.equalsIgnoreCase("TextBox")) {
                                Toast.makeText(getActivity(), "Please type some text", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "Please choose atleast one option", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // The same advance-or-submit step as on the mandatory path.
                            currentIndex++;
                            if (currentIndex < totalquestioncount) {
                                mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<>();
                                if (!chkanswers.isEmpty()) {


                                    for (String id : chkanswers) {

                                        PollSurveyOptionResponse m = new PollSurveyOptionResponse(id);

                                        mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(m);
                                    }


                                }

                                if (questionIds.isEmpty() || !questionIds.contains(mPollSurveyQuestionResponse.questionId)) {
                                    mPollSurveyResponse.listPollSurveyQuestionResponse.add(
                                            mPollSurveyQuestionResponse);
                                    questionIds.add(mPollSurveyQuestionResponse.questionId);
                                }

                                setScreen(currentIndex);
                            } else {
                                submitPollTask();
                            }


                        }
                    }

                }


                break;
            case R.id.btn_prev_button:

                // Goes back one question without storing the on-screen answers; setScreen then
                // restores the earlier question from its stored response. The button is shown only
                // when such a response exists.
                currentIndex--;

                setScreen(currentIndex);

                break;
            default:
                break;
        }
    }

    /**
     * Finalises and sends the poll. The on-screen answers become the last question's options and
     * the header fields are filled. Then two tasks run in sequence, verification and then
     * submission, and the outcome is shown on the message screen.
     */
    private void submitPollTask() {

        // The Next path never stores the last question, so its options are built here from
        // chkanswers.
        mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<>();
        if (!chkanswers.isEmpty()) {


            for (String id : chkanswers) {

                PollSurveyOptionResponse m = new PollSurveyOptionResponse(id);

                mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(m);
            }


        }

        mPollSurveyResponse.EventID = activity.util.currentevents.eventID;
        mPollSurveyResponse.IsPoll = "1";

        // A session ID of "0" is replaced by the event ID; any other value, including the default
        // "", is sent as it is.
        if (sessionId.equalsIgnoreCase("0")) {
            mPollSurveyResponse.SessionID = activity.util.currentevents.eventID;

        } else {
            mPollSurveyResponse.SessionID = sessionId;
        }


        mPollSurveyResponse.SurveyID = pollId;

        mPollSurveyResponse.UserID = activity.util.user.userID;
        mPollSurveyResponse.RevisionNo = RevisionNo;
        mPollSurveyResponse.PollType = isMeeting;
        // The anonymous flag is sent as the string "1" or "0".
        if (isAnonymoussVoting)
            mPollSurveyResponse.IsAnonymous = "1";
        else
            mPollSurveyResponse.IsAnonymous = "0";

        // Appended after all confirmed questions, which were stored in order, so the response list
        // follows question order.
        mPollSurveyResponse.listPollSurveyQuestionResponse.add(
                mPollSurveyQuestionResponse);

        // Prints the complete request JSON to standard output.
        System.out.println("Poll Submit::" + mPollSurveyResponse.toJSONObject().toString());
        VerifyPollSurveyTask verifyPollTask = new VerifyPollSurveyTask(m_activity,
                new CompleteTask() {
                    @Override
                    public void completeTask(Object obj) {
                        // The isAdded() checks make results that arrive after the fragment has
                        // left its activity do nothing.
                        if (isAdded()) {
                            ParseVerifyPollSurveyResponse mParseVerifyPollSurveyResponse = (ParseVerifyPollSurveyResponse) obj;

                            // Only message code "100" lets the submission go ahead. Any other
                            // verification result is shown on the message screen and nothing is
                            // submitted.
                            if (mParseVerifyPollSurveyResponse.MessageCode.equalsIgnoreCase("100")) {
                                // The JSON is built again here, after verification, from the same
                                // mPollSurveyResponse.
                                PollSurveySubmitTask pollSurveySubmitTask = new PollSurveySubmitTask(m_activity, mPollSurveyResponse.toJSONObject(),
                                        new CompleteTask() {
                                            @Override
                                            public void completeTask(Object obj) {

                                                if (isAdded()) {

                                                    // Calls setGATracking with "Session",
                                                    // UtilClass.sessionName and "Vote" before the
                                                    // server's message is shown.
                                                    MyApplication.setGATracking(m_activity, "Session", UtilClass.sessionName, "Vote", null);
                                                    ParsePollSurvetSubmitResponse mParsePollSurvetSubmitResponse = (ParsePollSurvetSubmitResponse) obj;
                                                    setMesageControl(mParsePollSurvetSubmitResponse.MessageText, mParsePollSurvetSubmitResponse.MessageCode);

                                                }

                                            }
                                        });
                                pollSurveySubmitTask.execute();
                            } else {
                                setMesageControl(mParseVerifyPollSurveyResponse.MessageText, mParseVerifyPollSurveyResponse.MessageCode);

                            }
                        }
                    }
                });
        // Verification receives, in this order, the event ID, the poll's instanceId, the user ID,
        // the poll's pollType and RevisionNo, the raw sessionId and isMeeting. This RevisionNo
        // comes from the database poll row, while the submission body carries the RevisionNo
        // argument.
        verifyPollTask.execute(new String[]{activity.util.currentevents.eventID, mAppPoll.instanceId, activity.util.user.userID, mAppPoll.pollType, mAppPoll.RevisionNo, sessionId, isMeeting});

    }

    /**
     * After the normal detach, sets Fragment's private mChildFragmentManager field to null by
     * reflection, so this instance no longer references its child fragment manager. If the field
     * does not exist or cannot be written, the checked exception is rethrown as a RuntimeException
     * and detaching crashes.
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

}
