/*
 * Presents one survey's questions one at a time, reading the questions and their answer options
 * for the current event from the local database, recording the user's choices and sending them all
 * to the server at the end. initDB loads every question into lAppSurveyQuestions and calls
 * setScreen, which draws the question at currentIndex with a radio, checkbox, dropdown or text
 * control chosen by its type. onClick validates the current selection, saves it into
 * mPollSurveyResponse and moves currentIndex forward or back. The selection in progress lives in
 * answerId and chkanswers, shared by the controls and onClick, and questionIds stops a question
 * from being appended twice. onAttach must run before onCreateView, and surveyId must be read from
 * the arguments before initDB queries the database.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import ws.e2m.main.adapters.SurveyDropDownAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PollSurveySubmitTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSurvey;
import ws.e2m.main.models.AppSurveyQuestion;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollSurveyOptionResponse;
import ws.e2m.main.models.PollSurveyQuestionResponse;
import ws.e2m.main.models.PollSurveyResponse;
import ws.e2m.main.models.SurveyAnswer;
import ws.e2m.main.models.SurveyQuestion;
import ws.e2m.main.parser.ParsePollSurvetSubmitResponse;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Fragment that is its own click listener for the host's header buttons and for its own submit and
 * previous buttons, and that supplies the event colours through branding.
 */
@SuppressLint("NewApi")
public class App_SurveyQuestion_Fragment extends Fragment implements OnClickListener, ChangeBrand {

    /**
     * Question now on screen; setScreen replaces it on each move.
     */
    AppSurveyQuestion objAppSurveyQuestion;
    /**
     * Same list object as objAppSurveyQuestion.lSurveyAnswers, so the dropdown placeholder
     * inserted at index 0 stays in that question's list for later visits.
     */
    List<SurveyAnswer> answerOptions;
    /**
     * Host captured in onAttach; later code casts it to MainHome_Activity.
     */
    Activity m_activity;
    MainHome_Activity activity;
    InputMethodManager imm;
    /**
     * tv_skip and tv_cancel are found in the host activity's header, not in this fragment's
     * layout; tv_cancel is used to show the question counter.
     */
    private TextView tv_skip, tv_question, tv_showoptional, tv_question_count;
    LinearLayout ll_answer_container;
    /**
     * answerId is the last chosen option id or typed text, and "" means nothing chosen. The other
     * three stay "" unless the arguments supply a non-empty value.
     */
    private String answerId = "", surveyId = "", surveyName = "", RevisionNo = "";
    /**
     * Shared by the dropdown and text controls and by the text-reading loops in onClick, so it
     * points at whichever row was assigned last.
     */
    TextView tv_option;

    private AppSurvey mAppSurvey;
    RelativeLayout rl_survey_question;
    /**
     * currentIndex is a 0-based position in lAppSurveyQuestions; totalquestioncount is set once in
     * initDB from the database list size and stays 0 when the survey has no questions.
     */
    private int currentIndex = 0, totalquestioncount = 0;
    /**
     * One entry per question, in the order the database returns them, each paired with its answer
     * options.
     */
    ArrayList<AppSurveyQuestion> lAppSurveyQuestions = new ArrayList<AppSurveyQuestion>();
    /**
     * Answers for the question on screen: option ids for radio, checkbox and dropdown, typed
     * strings for text boxes. setScreen resets it and refills it from any stored response.
     */
    private ArrayList<String> chkanswers = new ArrayList<String>();
    /**
     * Question ids already appended to mPollSurveyResponse, so a question answered, revisited and
     * answered again is still sent once.
     */
    private ArrayList<String> questionIds = new ArrayList<String>();
    /**
     * Response object for the question on screen; when a question is revisited, it is the same
     * object already held in the list, so edits update it in place.
     */
    PollSurveyQuestionResponse mPollSurveyQuestionResponse;
    /**
     * setScreen reads entries back by position, so entry i is expected to belong to question i;
     * forward moves append in question order to keep this.
     */
    PollSurveyResponse mPollSurveyResponse;
    private ImageView homebtn;
    private TextView tv_cancel;
    private TextView txt_topHeading;
    private Button submitbutton, btn_prev_button;
    private DataBaseHandler databaseHandler;
    /**
     * Control type of the question on screen, compared case-insensitively against the
     * activity.util.surveyquestion constants.
     */
    String type = "";
    boolean isNext = false;
    ImageView btn_right;

    /**
     * Stores the host only when the context is an Activity; onCreateView and onPause cast it to
     * MainHome_Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    /**
     * Wires the host's header views and this fragment's own views, reads the survey arguments,
     * then loads and draws the first question through initDB and colours the screen with branding.
     * Every view and imm must be assigned before initDB, because setScreen uses them right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.survey_question_fragment,
                container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, rootView);
        txt_topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);

        rl_survey_question = (RelativeLayout) rootView
                .findViewById(R.id.rl_survey_question);
        tv_question = (TextView) rootView
                .findViewById(R.id.tv_question);
        tv_showoptional = (TextView) rootView.findViewById(R.id.tv_showoptional);

        tv_question_count = (TextView) rootView.findViewById(R.id.tv_question_count);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);
        // Both header buttons report to onClick, which tells them apart by view id.
        tv_cancel = (TextView) getActivity().findViewById(R.id.tv_rightButton2);
        tv_skip = (TextView) getActivity().findViewById(R.id.tv_rightButton);
        tv_cancel.setOnClickListener(this);
        tv_skip.setOnClickListener(this);

        activity = (MainHome_Activity) getActivity();
        activity.setBackground(rl_survey_question);
        // The host's database handler is reused; initDB opens it and closes it again.
        databaseHandler = activity.databaseHandler;
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);

        submitbutton = (Button) rootView.findViewById(R.id.btn_submit);
        submitbutton.setOnClickListener(this);
        btn_prev_button = (Button) rootView.findViewById(R.id.btn_prev_button);
        btn_prev_button.setOnClickListener(this);
        // Initial label only; setScreen sets "Next Question" or "Submit" for each question.
        submitbutton.setText("Next Question");

        answerId = "";

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Each key is taken only when it is present and not empty; otherwise the field keeps "".
        // Without a surveyId, initDB asks the database for an empty survey id.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("surveyId") && args.getString("surveyId") != null && args.getString("surveyId").length() > 0) {
                surveyId = args.getString("surveyId");
            }
            if (args.containsKey("surveyName") && args.getString("surveyName") != null && args.getString("surveyName").length() > 0) {
                surveyName = args.getString("surveyName");
            }

            if (args.containsKey("RevisionNo") && args.getString("RevisionNo") != null && args.getString("RevisionNo").length() > 0) {
                RevisionNo = args.getString("RevisionNo");
            }

        }
        // A fresh response object for each view creation, so answers are not carried into a
        // recreated view.
        mPollSurveyResponse = new PollSurveyResponse();

        ll_answer_container = (LinearLayout) rootView.findViewById(R.id.ll_answer_container);
        // Must come after ll_answer_container, the text views, the buttons and imm are set, since
        // it draws the first question.
        initDB();
        // The survey name is passed through Html.fromHtml, so HTML markup in it is rendered in the
        // header.
        txt_topHeading.setText(Html.fromHtml(surveyName));
        MyApplication.setScreenNameGa(activity, " Event Survey Screen");

        branding(rootView);
        return rootView;
    }

    /**
     * Loads the survey record and all its questions for the current event, wraps each question
     * with its answer options in an AppSurveyQuestion, and draws question 0. When the query
     * returns null or nothing, no question is drawn and both counters stay 0. All reads happen
     * between open and close, so no later method touches the database directly.
     */
    private void initDB() {
        databaseHandler.open();
        mAppSurvey = databaseHandler.getSurveyInfo(activity.util.currentevents.eventID, surveyId);
        ArrayList<SurveyQuestion> lSurveyQuestions = databaseHandler.getAllSurveyQuestion(activity.util.currentevents.eventID, surveyId);
        if (lSurveyQuestions != null && !lSurveyQuestions.isEmpty()) {
            totalquestioncount = lSurveyQuestions.size();
            if (totalquestioncount > 0) {
                for (SurveyQuestion mSurveyQuestion : lSurveyQuestions) {
                    AppSurveyQuestion mAppSurveyQuestion = new AppSurveyQuestion();
                    mAppSurveyQuestion.mSurveyQuestion = mSurveyQuestion;
                    mAppSurveyQuestion.lSurveyAnswers = databaseHandler.getAllSurveyAnswer(activity.util.currentevents.eventID, "1", mSurveyQuestion.instanceId);
                    lAppSurveyQuestions.add(mAppSurveyQuestion);
                }
                // Starts at the first question every time the data is loaded.
                currentIndex = 0;
                setScreen(currentIndex);
            }
        }

        databaseHandler.close();
    }

    /**
     * Draws the question at index: its title, counter, Skip and Previous buttons, submit label,
     * and an answer control chosen by type, with any stored answer restored. Example with 5
     * questions: index 2 gives "3/5" and "Next Question"; index 4 gives "5/5" and "Submit". The
     * caller must keep index within 0 to size minus 1.
     */
    private void setScreen(int index) {
        // Clears the old selection before anything reads it for the new question.
        chkanswers = new ArrayList<String>();
        // Hides the keyboard left open by a text question.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        if (lAppSurveyQuestions != null && !lAppSurveyQuestions.isEmpty()) {

            objAppSurveyQuestion = lAppSurveyQuestions.get(index);
            if (objAppSurveyQuestion != null) {
                if (mPollSurveyResponse.listPollSurveyQuestionResponse != null && !mPollSurveyResponse.listPollSurveyQuestionResponse.isEmpty()) {
                    // A response already stored at this position means the question was answered
                    // before, so it is reused and its choices restored; otherwise a new response
                    // is made for the question's instanceId.
                    if (index < mPollSurveyResponse.listPollSurveyQuestionResponse.size())
                        mPollSurveyQuestionResponse = mPollSurveyResponse.listPollSurveyQuestionResponse.get(index);
                    else
                        mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(objAppSurveyQuestion.mSurveyQuestion.instanceId, activity.util.currentevents.eventID, activity.databaseHandler);

                } else
                    mPollSurveyQuestionResponse = new PollSurveyQuestionResponse(objAppSurveyQuestion.mSurveyQuestion.instanceId, activity.util.currentevents.eventID, activity.databaseHandler);
                tv_question.setText(Html.fromHtml(objAppSurveyQuestion.mSurveyQuestion.title));
                tv_showoptional.setVisibility(View.GONE);
                // The optional note shows only when showOptional equals "true", ignoring case.
                if (objAppSurveyQuestion.mSurveyQuestion.showOptional.equalsIgnoreCase("true"))
                    tv_showoptional.setVisibility(View.VISIBLE);
                type = objAppSurveyQuestion.mSurveyQuestion.type;
                answerOptions = objAppSurveyQuestion.lSurveyAnswers;
                int number = index + 1;

                tv_cancel.setText("" + number + "" + "/" + lAppSurveyQuestions.size());
                tv_question_count.setText("" + number + "" + "/" + lAppSurveyQuestions.size());

                tv_skip.setText("Done");
                tv_skip.setVisibility(View.GONE);
                submitbutton.setText("Next Question");
                isNext = false;
                // Skip appears only when isMandatory equals "true"; onClick uses that visibility
                // to decide whether an empty answer is allowed.
                if (objAppSurveyQuestion.mSurveyQuestion != null && objAppSurveyQuestion.mSurveyQuestion.isMandatory.equalsIgnoreCase("true")) {
                    tv_skip.setText("Skip");
                    tv_skip.setVisibility(View.VISIBLE);
                }
                if (index == lAppSurveyQuestions.size() - 1) {
                    submitbutton.setText("Submit");
                }
                // Previous is hidden on question 0, so the button cannot move below index 0.
                // Otherwise it shows when index is at most the stored count: after answering
                // questions 0 and 1 the list holds 2, so moving to index 2 shows it. In any other
                // case its visibility is left unchanged.
                if (index == 0) {
                    btn_prev_button.setVisibility(View.GONE);
                } else if (mPollSurveyResponse.listPollSurveyQuestionResponse != null && (index <= mPollSurveyResponse.listPollSurveyQuestionResponse.size())) {
                    btn_prev_button.setVisibility(View.VISIBLE);
                }

                if (mPollSurveyResponse.listPollSurveyQuestionResponse != null && (index < mPollSurveyResponse.listPollSurveyQuestionResponse.size())) {
                    if (index != lAppSurveyQuestions.size() - 1) {
                        isNext = true;
                    }
                }
                chkanswers = new ArrayList<>();
                answerId = "";
                // Restores stored choices: every stored optionId goes into chkanswers and answerId
                // ends as the last one. Stored [a, b] gives chkanswers [a, b] and answerId b.
                if (mPollSurveyQuestionResponse.listPollSurveyOptionResponse != null && !mPollSurveyQuestionResponse.listPollSurveyOptionResponse.isEmpty()) {
                    for (PollSurveyOptionResponse msurvey : mPollSurveyQuestionResponse.listPollSurveyOptionResponse) {
                        chkanswers.add(msurvey.optionId);
                        answerId = msurvey.optionId;
                    }
                    SurveyAnswer mAnswer = null;
                    // A stored id of "0" counts as no answer: the selection is emptied and the
                    // control is drawn with nothing picked.
                    if (!answerId.equalsIgnoreCase("0")) {
                        mAnswer = new SurveyAnswer();
                        // Carries the stored value as both id and title, so radio and dropdown
                        // match it by id and a text box can show it as text.
                        mAnswer.instanceId = mAnswer.title = answerId;
                    } else {
                        chkanswers = new ArrayList<>();
                    }
                    if (type.equalsIgnoreCase(activity.util.surveyquestion.RadioButton))
                        setRadioControl(mAnswer);
                    else if (type.equalsIgnoreCase(activity.util.surveyquestion.CheckBox))
                        setCheckBoxControl(mAnswer);
                    else if (type.equalsIgnoreCase(activity.util.surveyquestion.DropDownList))
                        setDropDownControl(mAnswer);
                    else if (type.equalsIgnoreCase(activity.util.surveyquestion.TextBox))
                        setTextFieldControl(mAnswer);
                } else {
                    // No stored response, so the control is drawn with nothing selected.
                    if (type.equalsIgnoreCase(activity.util.surveyquestion.RadioButton))
                        setRadioControl(null);
                    else if (type.equalsIgnoreCase(activity.util.surveyquestion.CheckBox))
                        setCheckBoxControl(null);
                    else if (type.equalsIgnoreCase(activity.util.surveyquestion.DropDownList))
                        setDropDownControl(null);
                    else if (type.equalsIgnoreCase(activity.util.surveyquestion.TextBox))
                        setTextFieldControl(null);
                }
            }
        }
    }

    /**
     * Replaces the answer area with one dropdown row whose label, tv_option, opens
     * openFilterDialog; the pick is recorded there, not here. The label shows the restored
     * answer's title or else the placeholder. The spinner list is built from the titles before the
     * placeholder is inserted, so it lacks the placeholder on the first visit and includes it on
     * later ones.
     */
    private void setDropDownControl(SurveyAnswer answer) {
        ll_answer_container.removeAllViews();
        LayoutInflater layoutInflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflator.inflate(R.layout.row_dropdown_answer_option, null);
        final LinearLayout ll_option = view.findViewById(R.id.ll_option);
        final Spinner image_cat = (Spinner) view.findViewById(R.id.image_cat);
        ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_text_background));
        GradientDrawable shape = new GradientDrawable();
        // Eight radii are x and y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two left corners are rounded by 5 px.
        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        ll_option.setBackground(shape);

        List<String> answers = new ArrayList<String>();
        String selanswer = "";

        if (answerOptions != null && !answerOptions.isEmpty()) {
            for (SurveyAnswer mSurveyAnswer : answerOptions) {
                if (mSurveyAnswer != null) {
                    answers.add(mSurveyAnswer.title);
                    // Matches the restored answer by id, ignoring case, and keeps its title for
                    // the label.
                    if (answer != null && answer.instanceId.equalsIgnoreCase(mSurveyAnswer.instanceId))
                        selanswer = mSurveyAnswer.title;
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, answers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                TextView t = (TextView) v;
                // Rows whose text equals "Select an Option", ignoring case, are grey; every other
                // row uses the duration text colour.
                if (t.getText().toString().equalsIgnoreCase("Select an Option")) {
                    t.setTextColor(getResources().getColorStateList(R.color.lightgray));
                } else {
                    t.setTextColor(getResources().getColorStateList(R.color.duration_color_txt));
                }

                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        image_cat.setAdapter(adapter);

        tv_option = (TextView) view.findViewById(R.id.tv_option);
        // Placeholder entry with id "-1", inserted at the front of answerOptions once; the isexist
        // check keeps a revisit from adding a second copy.
        SurveyAnswer select = new SurveyAnswer();
        select.instanceId = "-1";
        select.title = "Select an option";
        if (answerOptions != null && !answerOptions.isEmpty()) {
            boolean isexist = false;
            for (SurveyAnswer mSurveyAnswer1 : answerOptions) {
                if (mSurveyAnswer1 != null && mSurveyAnswer1.instanceId.equalsIgnoreCase("-1")) {
                    isexist = true;
                }
            }
            if (!isexist) {
                answerOptions.add(0, select);
            }
            // The label starts as the first entry's title, the placeholder, until a restored
            // answer replaces it below.
            tv_option.setText(Html.fromHtml(answerOptions.get(0).title));
        }
        if (!UtilClass.isNullOrBlank(selanswer)) {
            tv_option.setText(Html.fromHtml(selanswer));
        }
        tv_option.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        tv_option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterDialog();
            }
        });

        ll_answer_container.addView(view);
    }

    /**
     * Kept as a field so the item listener and the cancel button can dismiss the dialog; every
     * openFilterDialog call replaces it.
     */
    AlertDialog dialog;

    /**
     * Lists answerOptions, placeholder included, in a single-choice dialog through
     * SurveyDropDownAdapter; tapping an item closes the dialog and updates the label and the
     * selection. The dialog opens only when the list holds more than one entry, so a question with
     * no real options opens nothing.
     */
    void openFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.filter_dialog, null);
        builder.setView(dialoglayout);
        final ListView lv = (ListView) dialoglayout.findViewById(R.id.listView);
        final View include_relativeLayoutHeader = dialoglayout.findViewById(R.id.btn_csdialog_cancel);
        final View view_sep = dialoglayout.findViewById(R.id.view_sep);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Choosing the placeholder only changes the label. A real option replaces the
                // earlier pick, so chkanswers holds a single id.
                if (position > -1) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

                    // The adapter's item is cast to SurveyAnswer, so SurveyDropDownAdapter must
                    // return the answer objects it was given.
                    SurveyAnswer mSurveyAnswer = (SurveyAnswer) lv.getAdapter().getItem(position);
                    if (mSurveyAnswer != null) {
                        tv_option.setText(Html.fromHtml(mSurveyAnswer.title));

                        if (!mSurveyAnswer.instanceId.equalsIgnoreCase("-1")) {
                            answerId = mSurveyAnswer.instanceId;
                            chkanswers = new ArrayList<String>();
                            chkanswers.add(answerId);
                        }
                    }
                }
            }
        });
        TextView tv_title = (TextView) dialoglayout.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);

        // The adapter receives this fragment and the same answerOptions list that holds the
        // placeholder.
        SurveyDropDownAdapter mRateAnswerAdapter = new SurveyDropDownAdapter(this, android.R.layout.simple_list_item_single_choice, answerOptions);
        lv.setAdapter(mRateAnswerAdapter);
        dialog = builder.create();

        final Button btn_csdialog_cancel = (Button) dialoglayout.findViewById(R.id.btn_csdialog_cancel);
        btn_csdialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Placeholder plus two options gives 3 entries and the dialog opens; the placeholder alone
        // gives 1 and it does not.
        if (lv.getCount() > 1) {
            dialog.show();

            final Handler handler = new Handler();

            // The height is set on a later pass of the main thread's queue, after dialog.show has
            // laid the views out.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so that the views have been laid out and their heights are available.

                    int listViewHeight = lv.getHeight();
                    int btncanceheight = btn_csdialog_cancel.getHeight();
                    int btncanceTopPadding = btn_csdialog_cancel.getTotalPaddingTop();
                    int btncanceBottomPadding = btn_csdialog_cancel.getTotalPaddingBottom();
                    // Each padding is counted twice: height 48, top padding 10 and bottom padding
                    // 10 give 48 + 20 + 20 = 88.
                    int btncanceheightwidthmargin = btncanceheight + btncanceTopPadding * 2 + btncanceBottomPadding * 2;
                    // Adds the list, the button total, the title and 20 px; a 300 px list, 88 px
                    // button total and zero-height title give 408.
                    int dailogheight = (listViewHeight + btncanceheightwidthmargin + tv_title.getHeight() + 20);
                    // Width follows the content; the height is fixed to the computed pixel value.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, dailogheight);
                }
            });
        }
    }

    /**
     * Draws one text row per answer option. Each row first shows the restored value, then
     * chkanswers[count] when chkanswers has entries, and rows beyond those are blanked. With
     * chkanswers [x, y] and three options the rows show x, y and an empty string. answerId is
     * cleared, so onClick reads typed text back from the rows instead.
     */
    private void setTextFieldControl(SurveyAnswer mAnswer) {
        ll_answer_container.removeAllViews();
        int count = 0;
        for (SurveyAnswer mSurveyAnswer : answerOptions) {

            LayoutInflater layoutInflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = layoutInflator.inflate(R.layout.row_text_answer_option, null);
            tv_option = (TextView) convertView.findViewById(R.id.tv_option);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            answerId = "";

            if (mAnswer != null) {
                tv_option.setText(Html.fromHtml(mAnswer.title));
            }
            if (chkanswers != null && !chkanswers.isEmpty()) {
                if (count < chkanswers.size()) {
                    String data = chkanswers.get(count);
                    tv_option.setText(Html.fromHtml(data));
                } else
                    tv_option.setText("");
            }
            if (chkanswers == null) {
                chkanswers = new ArrayList<String>();
            }

            // Each row is tagged with its answer option.
            convertView.setTag(mSurveyAnswer);
            ll_answer_container.addView(convertView);
            count++;
        }
    }

    /**
     * Draws one checkbox row per answer option, checked and coloured with the header-bar colour
     * when its id is in chkanswers, ignoring case. Tapping the box or anywhere on the row toggles
     * that id in chkanswers with identical code. Unchecked rows use the normal background and a
     * top-bar coloured icon.
     */
    private void setCheckBoxControl(SurveyAnswer mAnswer) {
        ll_answer_container.removeAllViews();
        for (SurveyAnswer mSurveyAnswer : answerOptions) {
            LayoutInflater layoutInflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = layoutInflator.inflate(R.layout.row_checkbox_answer_option, null);
            final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            final LinearLayout ll_option = convertView.findViewById(R.id.ll_option);
            final LinearLayout ll_radio_icon = convertView.findViewById(R.id.ll_radio_icon);
            final TextView tv_option = (TextView) convertView.findViewById(R.id.tv_option);
            tv_option.setText(Html.fromHtml(mSurveyAnswer.title));

            convertView.setTag(mSurveyAnswer);
            checkbox.setTag(mSurveyAnswer);
            ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_text_background));

            // Each row gets its own drawable, captured by its listeners, so a tap recolours only
            // that row's icon.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
            shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
            ll_radio_icon.setBackground(shape);
            tv_option.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            if (chkanswers != null && !chkanswers.isEmpty()) {
                for (String data : chkanswers) {
                    if (mSurveyAnswer.instanceId.equalsIgnoreCase(data)) {
                        checkbox.setChecked(true);
                        ll_option.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

                        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                        ll_radio_icon.setBackground(shape);
                    }

                }
            }
            // Both the checkbox and the row carry the same SurveyAnswer tag, so either listener
            // resolves the same id.
            checkbox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SurveyAnswer mSurveyAnswer = (SurveyAnswer) v.getTag();
                    answerId = mSurveyAnswer.instanceId;

                    // Toggle by membership: with chkanswers [a], tapping a empties it and answerId
                    // becomes ""; tapping b gives [a, b] and answerId b.
                    if (!chkanswers.isEmpty() && chkanswers.contains(mSurveyAnswer.instanceId)) {
                        ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_text_background));
                        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
                        ll_radio_icon.setBackground(shape);
                        checkbox.setChecked(false);
                        chkanswers.remove(answerId);

                    } else {
                        checkbox.setChecked(true);
                        ll_option.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                        ll_radio_icon.setBackground(shape);
                        chkanswers.add(answerId);
                    }

                    // With no box checked, answerId is cleared so the submit check in onClick sees
                    // an empty answer.
                    if (chkanswers.isEmpty())
                        answerId = "";
                }
            });
            // Same toggle as the checkbox, so the whole row is a tap target.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    SurveyAnswer mSurveyAnswer = (SurveyAnswer) v.getTag();
                    answerId = mSurveyAnswer.instanceId;

                    if (!chkanswers.isEmpty() && chkanswers.contains(mSurveyAnswer.instanceId)) {
                        ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_text_background));
                        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
                        ll_radio_icon.setBackground(shape);
                        checkbox.setChecked(false);
                        chkanswers.remove(answerId);

                    } else {
                        checkbox.setChecked(true);
                        ll_option.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                        shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                        ll_radio_icon.setBackground(shape);
                        chkanswers.add(answerId);
                    }

                    if (chkanswers.isEmpty())
                        answerId = "";
                }
            });
            ll_answer_container.addView(convertView);

        }
    }

    /**
     * Undoes onResume's host changes: shows the footer, shows the banner only when
     * UtilClass.isShowBanner is set, passes 28 to setNotificationLayout, turns fullscreen back on
     * and hides the header counter and Skip button.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
        if (UtilClass.isShowBanner)
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.VISIBLE);
        else
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        tv_cancel.setVisibility(View.GONE);
        tv_skip.setVisibility(View.GONE);
    }

    /**
     * Draws one radio row per answer option, all in the normal style, except the row whose id
     * matches mAnswer, ignoring case, which gets the selected icon, header-bar colours and white
     * text. A tap makes that option the only answer and redraws the whole list with it, which is
     * how the old highlight is cleared. A null mAnswer draws all rows unselected.
     */
    private void setRadioControl(SurveyAnswer mAnswer) {
        ll_answer_container.removeAllViews();
        if (answerOptions != null && !answerOptions.isEmpty()) {
            for (SurveyAnswer mSurveyAnswer : answerOptions) {
                LayoutInflater layoutInflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View convertView = layoutInflator.inflate(R.layout.row_radio_answer_option, null);
                final ImageView iv_radio = (ImageView) convertView.findViewById(R.id.iv_radio);
                final LinearLayout ll_option = convertView.findViewById(R.id.ll_option);
                final LinearLayout ll_radio_icon = convertView.findViewById(R.id.ll_radio_icon);
                final TextView tv_option = (TextView) convertView.findViewById(R.id.tv_option);
                tv_option.setText(Html.fromHtml(mSurveyAnswer.title));

                iv_radio.setImageResource(R.drawable.game_option_radio_normal);
                ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_text_background));
                tv_option.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
                shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
                ll_radio_icon.setBackground(shape);

                convertView.setTag(mSurveyAnswer);
                if (mAnswer != null && mAnswer.instanceId.equalsIgnoreCase(mSurveyAnswer.instanceId)) {
                    iv_radio.setImageResource(R.drawable.game_option_radio_selected);
                    ll_option.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                    shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                    tv_option.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    ll_radio_icon.setBackground(shape);
                }
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SurveyAnswer mSurveyAnswer = (SurveyAnswer) v.getTag();
                        iv_radio.setImageResource(R.drawable.game_option_radio_selected);
                        ll_option.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                        ll_radio_icon.setBackground(shape);
                        answerId = mSurveyAnswer.instanceId;
                        chkanswers = new ArrayList<>();
                        chkanswers.add(answerId);
                        // Rebuilding the rows is what unmarks the previously chosen row; the
                        // recolouring above affects only the tapped row.
                        setRadioControl(mSurveyAnswer);
                    }
                });
                ll_answer_container.addView(convertView);
            }
        }
    }

    /**
     * Called once the server answers the submission. The host's back handling runs first, then a
     * PollSurveyMessageFragment is opened with the survey name and the server's message text and
     * code, added to the tablet list area on tablets or started normally on phones.
     */
    private void setMesageControl(String message, String messageCode) {
        activity.onBackPressed();

        PollSurveyMessageFragment mPollSurveyMessageFragment = new PollSurveyMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pollName", surveyName);
        bundle.putString("message", message);
        bundle.putString("messageCode", messageCode);
        bundle.putString("isPoll", "0");
        mPollSurveyMessageFragment.setArguments(bundle);
        if (activity.util.isTablet) {
            activity.util.startTabletListFragmentAdd(activity, mPollSurveyMessageFragment, "mPollSurveyMessageFragment", false, null, null);
        } else {
            activity.util.startFragment(getActivity(), mPollSurveyMessageFragment, "mPollSurveyMessageFragment", true);
        }
    }

    /**
     * Colours the host header and both buttons with the event's top-bar colour, and the question,
     * optional note and counter with its font colour. The buttons are looked up in the given view,
     * but the text views must already be assigned, which is why onCreateView calls this last.
     */
    @Override
    public void branding(View view) {
        RelativeLayout include_relativeLayoutHeader1 = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        include_relativeLayoutHeader1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        Button btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        Button btn_prev_button = view.findViewById(R.id.btn_prev_button);
        btn_prev_button.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        tv_question.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_showoptional.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_question_count.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    /**
     * Hides the host footer and banner, passes 0 to setNotificationLayout and takes the window out
     * of fullscreen; onPause reverses each step.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_banner.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Handles the home, submit, previous and Skip buttons. Submit while Skip is visible records
     * whatever was given; submit without Skip first checks that something was chosen or typed.
     * Moving forward saves chkanswers into the current response and appends it once, while the
     * last question goes to surveySubmitTask, which saves the final answers itself.
     */
    @Override
    public void onClick(View v) {
        // Closes the keyboard before any button acts.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
            case R.id.btn_submit:
                // Skip is visible, so the question may be passed over; only the answers actually
                // given are recorded.
                if (tv_skip.getVisibility() == View.VISIBLE) {
                    answerId = "";
                    if (type.equalsIgnoreCase(activity.util.surveyquestion.TextBox)) {
                        chkanswers = new ArrayList<>();
                        // Typed text is not tracked while typing, so it is read back from each
                        // row's tv_option here.
                        int count = ll_answer_container.getChildCount();
                        for (int i = 0; i < count; i++) {
                            tv_option = (TextView) ll_answer_container.getChildAt(i).findViewById(R.id.tv_option);

                            String enteredanser = "";
                            if (tv_option != null && tv_option.getText() != null && tv_option.getText().toString() != null) {
                                enteredanser = tv_option.getText().toString();
                            }
                            // Each text row that is not blank is kept.
                            if (!UtilClass.isNullOrBlank(enteredanser)) {
                                chkanswers.add(enteredanser);
                            }

                        }
                    }
                    // On the last question with Skip available, whatever was gathered is submitted
                    // at once.
                    if (currentIndex == totalquestioncount - 1 && objAppSurveyQuestion.mSurveyQuestion != null && objAppSurveyQuestion.mSurveyQuestion.isMandatory.equalsIgnoreCase("true")) {
                        surveySubmitTask();
                        return;
                    }

                    if (objAppSurveyQuestion.mSurveyQuestion != null && objAppSurveyQuestion.mSurveyQuestion.isMandatory.equalsIgnoreCase("true")) {
                        // Advances first; with 3 questions and currentIndex 1 it becomes 2, still
                        // below 3, so the answers are stored and question 3 is shown.
                        currentIndex += 1;
                        if (currentIndex < totalquestioncount) {
                            // The option list is rebuilt from chkanswers, so answering a revisited
                            // question again replaces its earlier options.
                            mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();
                            if (!chkanswers.isEmpty()) {
                                for (String answer : chkanswers) {
                                    PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(answer);
                                    mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(mPollSurveyOptionResponse);
                                }
                            }
                            // Only a question's first forward move appends it; a revisited one is
                            // already in the list as this same object.
                            if (questionIds.isEmpty() || !questionIds.contains(mPollSurveyQuestionResponse.questionId)) {
                                mPollSurveyResponse.listPollSurveyQuestionResponse.add(mPollSurveyQuestionResponse);
                                questionIds.add(mPollSurveyQuestionResponse.questionId);
                            }
                            setScreen(currentIndex);
                        } else
                            surveySubmitTask();
                    }
                } else {
                    // On the last question without Skip, text rows are read and the survey is
                    // submitted without the empty-answer check below.
                    if (currentIndex == totalquestioncount - 1 && objAppSurveyQuestion.mSurveyQuestion != null && objAppSurveyQuestion.mSurveyQuestion.isMandatory.equalsIgnoreCase("true")) {
                        if (type.equalsIgnoreCase(activity.util.surveyquestion.TextBox)) {
                            answerId = "";
                            chkanswers = new ArrayList<>();
                            int count = ll_answer_container.getChildCount();
                            for (int i = 0; i < count; i++) {
                                tv_option = (TextView) ll_answer_container.getChildAt(i).findViewById(R.id.tv_option);

                                String enteredanser = "";
                                if (tv_option != null && tv_option.getText() != null && tv_option.getText().toString() != null) {
                                    enteredanser = tv_option.getText().toString();
                                }
                                if (!UtilClass.isNullOrBlank(enteredanser)) {
                                    answerId = tv_option.getText().toString();
                                    chkanswers.add(answerId);
                                }
                            }
                        }
                        surveySubmitTask();
                        return;
                    }
                    // The current tv_option still showing the placeholder text, ignoring case,
                    // means no option was picked.
                    if (type.equalsIgnoreCase(activity.util.surveyquestion.TextBox)) {
                        if (tv_option != null && tv_option.getText() != null && tv_option.getText().toString() != null
                                && tv_option.getText().toString().equalsIgnoreCase("SELECT AN OPTION")) {
                            Toast.makeText(getActivity(),
                                    "Please choose atleast one option",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (type.equalsIgnoreCase(activity.util.surveyquestion.TextBox)) {
                        answerId = "";
                        chkanswers = new ArrayList<>();
                        int count = ll_answer_container.getChildCount();
                        for (int i = 0; i < count; i++) {
                            tv_option = (TextView) ll_answer_container.getChildAt(i).findViewById(R.id.tv_option);

                            String enteredanser = "";
                            if (tv_option != null && tv_option.getText() != null && tv_option.getText().toString() != null) {
                                enteredanser = tv_option.getText().toString();
                            }
                            if (!UtilClass.isNullOrBlank(enteredanser)) {
                                answerId = tv_option.getText().toString();
                                chkanswers.add(answerId);
                            }
                        }

                    }
                    // An empty answerId or list blocks the move: a text question gets "Please type
                    // some text", any other type "Please choose atleast one option".
                    if (UtilClass.isNullOrBlank(answerId) || chkanswers.isEmpty()) {
                        if (type.equalsIgnoreCase(activity.util.surveyquestion.TextBox)) {
                            Toast.makeText(getActivity(),
                                    "Please type some text",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Toast.makeText(getActivity(),
                                "Please choose atleast one option",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Passing validation moves to the next question, or submits when this was the
                    // last.
                    currentIndex += 1;
                    if (currentIndex < totalquestioncount) {
                        mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();
                        if (!chkanswers.isEmpty()) {
                            for (String answer : chkanswers) {
                                PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(answer);
                                mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(mPollSurveyOptionResponse);
                            }
                        }
                        if (questionIds.isEmpty() || !questionIds.contains(mPollSurveyQuestionResponse.questionId)) {
                            mPollSurveyResponse.listPollSurveyQuestionResponse.add(mPollSurveyQuestionResponse);
                            questionIds.add(mPollSurveyQuestionResponse.questionId);
                        }
                        setScreen(currentIndex);
                    } else
                        surveySubmitTask();
                }
                break;
            // Steps back one question; setScreen restores its stored answers. Previous is hidden
            // at index 0.
            case R.id.btn_prev_button:
                currentIndex = currentIndex - 1;
                setScreen(currentIndex);
                break;
            // Skip: on the last question it submits at once; otherwise chkanswers is emptied, so
            // the question is stored with no options before moving on.
            case R.id.tv_rightButton:
                if (currentIndex == totalquestioncount - 1 && objAppSurveyQuestion.mSurveyQuestion != null && objAppSurveyQuestion.mSurveyQuestion.isMandatory.equalsIgnoreCase("true")) {
                    surveySubmitTask();
                    return;
                }
                answerId = "";
                if (type.equalsIgnoreCase(activity.util.surveyquestion.TextBox)) {
                    chkanswers = new ArrayList<>();
                    int count = ll_answer_container.getChildCount();
                    for (int i = 0; i < count; i++) {
                        tv_option = (TextView) ll_answer_container.getChildAt(i).findViewById(R.id.tv_option);

                        String enteredanser = "";
                        if (tv_option != null && tv_option.getText() != null && tv_option.getText().toString() != null) {
                            enteredanser = tv_option.getText().toString();
                        }
                        answerId = tv_option.getText().toString();

                    }
                }
                chkanswers.add(answerId);
                chkanswers = new ArrayList<>();
                // Moves on only when isMandatory equals "true", the same condition that made Skip
                // visible.
                if (objAppSurveyQuestion.mSurveyQuestion != null && objAppSurveyQuestion.mSurveyQuestion.isMandatory.equalsIgnoreCase("true")) {
                    currentIndex += 1;
                    if (currentIndex < totalquestioncount) {
                        mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();
                        if (!chkanswers.isEmpty()) {
                            for (String answer : chkanswers) {
                                PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(answer);
                                mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(mPollSurveyOptionResponse);
                            }
                        }
                        if (questionIds.isEmpty() || !questionIds.contains(mPollSurveyQuestionResponse.questionId)) {
                            mPollSurveyResponse.listPollSurveyQuestionResponse.add(mPollSurveyQuestionResponse);
                            questionIds.add(mPollSurveyQuestionResponse.questionId);
                        }
                        setScreen(currentIndex);
                    } else
                        surveySubmitTask();
                }
                break;

        }
    }

    /**
     * Stores chkanswers as the current question's options, fills the event, survey, user and
     * revision fields, appends the current question if it is not yet in the list, and sends the
     * JSON form through PollSurveySubmitTask. When the task finishes, its result is cast to
     * ParsePollSurvetSubmitResponse and its message is shown through setMesageControl.
     */
    private void surveySubmitTask() {
        mPollSurveyQuestionResponse.listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();
        if (!chkanswers.isEmpty()) {
            for (String answer : chkanswers) {
                PollSurveyOptionResponse mPollSurveyOptionResponse = new PollSurveyOptionResponse(answer);
                mPollSurveyQuestionResponse.listPollSurveyOptionResponse.add(mPollSurveyOptionResponse);
            }
        }
        mPollSurveyResponse.EventID = activity.util.currentevents.eventID;
        mPollSurveyResponse.IsPoll = "0";
        mPollSurveyResponse.SessionID = "0";
        mPollSurveyResponse.SurveyID = surveyId;
        mPollSurveyResponse.UserID = activity.util.user.userID;
        mPollSurveyResponse.RevisionNo = RevisionNo;
        // Guards against appending the last question twice when it was already added on an earlier
        // forward move.
        if (questionIds.isEmpty() || !(questionIds.contains(mPollSurveyQuestionResponse.questionId))) {
            mPollSurveyResponse.listPollSurveyQuestionResponse.add(mPollSurveyQuestionResponse);
            questionIds.add(mPollSurveyQuestionResponse.questionId);
        }

        // The JSON is built once for this console print and again for the task.
        System.out.println("Poll Submit::" + mPollSurveyResponse.toJSONObject().toString());
        PollSurveySubmitTask mPollSurveySubmitTask = new PollSurveySubmitTask(getActivity(),
                mPollSurveyResponse.toJSONObject(), new CompleteTask() {

            @Override
            public void completeTask(Object result) {
                // If the fragment was removed while the request ran, the result is dropped, so
                // setMesageControl never runs without a host activity.
                if (App_SurveyQuestion_Fragment.this.isAdded()) {
                    ParsePollSurvetSubmitResponse msg = (ParsePollSurvetSubmitResponse) result;

                    setMesageControl(msg.MessageText, msg.MessageCode);

                }
            }
        });
        // Starts the request; the result arrives later through completeTask.
        mPollSurveySubmitTask.execute();
    }

    /**
     * After the normal detach, sets Fragment's private mChildFragmentManager field to null through
     * reflection, so the detached fragment holds no child fragment manager. If the field is not
     * found or cannot be written, the checked exception is rethrown as a RuntimeException and the
     * detach fails with a crash.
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
