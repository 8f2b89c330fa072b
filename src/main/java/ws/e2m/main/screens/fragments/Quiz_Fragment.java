/*
 * Shows one trivia question with its answer options, lets the user pick a single option, and
 * submits it to the server. onCreateView reads the current game location from the host activity
 * and fills the question and title. initDB then loads that game's options from the local database
 * and draws them. Tapping a row stores its id in answerId and redraws the list. Submit posts the
 * choice, saves any returned badge and game scores, and opens GameMessageFragment with the result.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PostTriviaGameTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BadgeScore;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameAnswersOption;
import ws.e2m.main.models.GameScore;
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Relies on the host being a MainHome_Activity. It reads currentGameLocation, databaseHandler,
 * util and pref from that activity.
 */
public class Quiz_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
    private TextView tv_question;
    LinearLayout ll_answer_container;
    ArrayList<GameAnswersOption> answerOptions;
    ImageView btn_right;
    MainHome_Activity activity;
    /**
     * Id of the chosen option, or empty when nothing is chosen. onClick uses this as the only
     * check that the user picked an answer.
     */
    private String answerId = "";
    private DataBaseHandler databaseHandler;
    private TextView txt_topHeading;
    Activity m_activity;
    private ImageView homebtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onCreateView can cast to MainHome_Activity and call its methods as soon as the
        // view is built.
        this.m_activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.quiz_fragment, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
        // The heading lives in the activity's layout, not in this fragment's view, so it is looked
        // up through getActivity().
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        homebtn  = (ImageView) view.findViewById(R.id.btn_home);
        // The home button is shown only when the sliding side menu is enabled app-wide. Its click
        // toggles that menu in onClick.
        homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE : View.GONE);
        homebtn.setOnClickListener(this);

        activity = ((MainHome_Activity) getActivity());
        databaseHandler = activity.databaseHandler;
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Cleared on every view creation, so a recreated screen never carries over an earlier
        // pick.
        answerId = "";
        tv_question.setText(activity.currentGameLocation.gameTask);
        ll_answer_container = (LinearLayout) view.findViewById(R.id.ll_answer_container);
        RelativeLayout rl_quiz = (RelativeLayout) view.findViewById(R.id.rl_main_quiz_details);
        ((MainHome_Activity) getActivity()).setBackground(rl_quiz);
        // Must run after ll_answer_container is found, because it draws the option rows straight
        // into that container.
        initDB();
        txt_topHeading.setText(activity.currentGameLocation.gameTitle);
        MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), UtilClass.CURRENT_EVENT_NAME_GA + "Game Trivia Screen");
        branding(view);
        return view;

    }

    /**
     * Opens the database, reads the options for the current event, badge and game instance, then
     * closes it. It then draws every row unselected by passing null to setSelection.
     */
    private void initDB() {
        answerId = "";
        databaseHandler.open();
        answerOptions = databaseHandler.getAllAnswerOptionsByGame(activity.util.currentevents.eventID, activity.currentGameLocation.badgeId, activity.currentGameLocation.instanceId);
        databaseHandler.close();
        setSelection(null);
    }

    /**
     * Rebuilds the whole option list from answerOptions. Only the row whose instanceId matches
     * option's, compared ignoring case, gets the selected radio image, colours and white text.
     * With null, every row is drawn in the normal state.
     */
    private void setSelection(GameAnswersOption option) {
        ll_answer_container.removeAllViews();
        // Each row is a fresh view with its own option stored as the tag, so the click handler can
        // recover which option was tapped.
        for (final GameAnswersOption answerOpt : answerOptions) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.row_answer_option, null);

            final ImageView iv_radio = (ImageView) convertView.findViewById(R.id.iv_radio);
            final LinearLayout ll_option = (LinearLayout) convertView.findViewById(R.id.ll_option);
            final LinearLayout ll_radio_icon = (LinearLayout) convertView.findViewById(R.id.ll_radio_icon);
            final TextView answerView = (TextView) convertView.findViewById(R.id.tv_option);
            answerView.setText(answerOpt.answerTitle);

            iv_radio.setImageResource(R.drawable.game_option_radio_normal);
            ll_option.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.quiz_option_normal_text_background));
            final GradientDrawable shape = new GradientDrawable();
            // GradientDrawable takes x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. {5,5,0,0,0,0,5,5} rounds only the two left corners by 5 px.
            shape.setCornerRadii(new float[]{5,5,0,0,0,0,5,5});
            shape.setColor(ContextCompat.getColor(getContext(), R.color.quiz_option_normal_background));
            ll_radio_icon.setBackground(shape);
            convertView.setTag(answerOpt);
            if (option != null && option.instanceId.equalsIgnoreCase(answerOpt.instanceId)) {
                iv_radio.setImageResource(R.drawable.game_option_radio_selected);
                ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_selected_text_background));
                shape.setColor(ContextCompat.getColor(getContext(), R.color.quiz_option_selected_background));
                answerView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                ll_radio_icon.setBackground(shape);
            }

            // The tapped row is painted as selected right away. Its id is then saved in answerId,
            // and setSelection(tagObj) redraws every row, so any earlier choice goes back to
            // normal. Example: tapping B after A leaves only B highlighted.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameAnswersOption tagObj = (GameAnswersOption) view.getTag();
                    iv_radio.setImageResource(R.drawable.game_option_radio_selected);
                    ll_option.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_option_selected_text_background));
                    shape.setColor(ContextCompat.getColor(getContext(), R.color.quiz_option_selected_background));
                    shape.setAlpha(128);
                    ll_radio_icon.setBackground(shape);

                    answerId = tagObj.instanceId;

                    setSelection(tagObj);
                }
            });
            ll_answer_container.addView(convertView);
        }
    }

    @Override
    public void branding(View view) {
        RelativeLayout rl_topbg_seekingResponse = (RelativeLayout) view.findViewById(R.id.include_header);
        rl_topbg_seekingResponse.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        Button submitBtn = (Button) view.findViewById(R.id.btn_submit);
        submitBtn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;

            case R.id.btn_submit:
                // Checks run in order: a blank answerId shows the no-option toast; with no network
                // the no-network toast is shown; only then is the task posted.
                if (!UtilClass.isNullOrBlank(answerId)) {
                    if (UtilClass.isNetworkAvailable(getActivity())) {
                        String authToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                        PostTriviaGameTask postQuizTask = new PostTriviaGameTask(getActivity(), authToken, databaseHandler, new CompleteTask() {
                            @Override
                            public void completeTask(Object paramObject) {
                                // The task may finish after the user has left this screen. The
                                // isAdded() check skips all database and fragment work in that
                                // case.
                                if (isAdded()) {
                                    System.out.println("======PostTriviaGameTask completeTask==============");
                                    ParseBadgeScore parseBadgeScore = (ParseBadgeScore) paramObject;
                                    databaseHandler.open();
                                    // Game scores are written only inside this check. If
                                    // badgeScoreList is empty, any gameScores in the response are
                                    // not saved.
                                    if (parseBadgeScore.badgeScoreList != null && !(parseBadgeScore.badgeScoreList.isEmpty())) {
                                        for (BadgeScore badgeScore : parseBadgeScore.badgeScoreList)
                                            databaseHandler.insertorupdateBadgeScore(badgeScore);
                                        for (GameScore score : parseBadgeScore.gameScores)
                                            databaseHandler.insertorupdateGameScore(score);
                                    }
                                    databaseHandler.close();
                                    Bundle b = new Bundle();
                                    b.putString("STATUSCODE", parseBadgeScore.statusCode);
                                    // Passes the server status code and the badge id on, so
                                    // GameMessageFragment can show the outcome for this badge.
                                    b.putString("BADGEID", activity.currentGameLocation.badgeId);

                                    GameMessageFragment mGameMessageFragment = new GameMessageFragment();
                                    mGameMessageFragment.setArguments(b);

                                    // Tablets add the message fragment to the list pane without
                                    // the back-stack flag. Phones replace the screen with the
                                    // back-stack flag set to true.
                                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                                        ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd(((MainHome_Activity) getActivity()), mGameMessageFragment, "mGameMessageFragment", false, null, null);
                                    } else {
                                        activity.util.startFragment(getActivity(), mGameMessageFragment, "mGameMessageFragment", true);
                                    }
                                }
                            }
                        });
                        // The task receives the game instance id first and the chosen answer id
                        // second.
                        postQuizTask.execute(activity.currentGameLocation.instanceId, answerId);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.trivia_no_option_selected), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
