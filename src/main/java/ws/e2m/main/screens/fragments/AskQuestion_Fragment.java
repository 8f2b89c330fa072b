/*
 * Lets a logged-in user post a question about one session, whose ID arrives in the fragment
 * arguments under "SESSIONID". onCreateView builds the view, sets the heading from a string
 * resource, hides the header and home button on tablets, and relabels the activity's right-hand
 * header text as "Submit". That Submit checks the text and the network, then askQuestion runs a
 * QuestionPostTask; on success the callback shows the server message and goes back. onResume and
 * onPause switch the window's fullscreen flags in opposite directions, and onStop hides the header
 * Submit.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.QuestionPostTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseQuestionPost;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Handles clicks for the activity's home button and header Submit text, and applies event colours
 * through ChangeBrand's branding(View).
 */
public class AskQuestion_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private ImageView homebtn;
    private EditText edit_txt;
    private Button btn_submit;
    private TextView tv_webview, tv_addNew;
    private TextView tv_taplink;
    Activity m_activity = null;
    private InputMethodManager imm;
    public AppPreferences pref;
    String sessionID;

    /**
     * This overload receives an Activity directly, so m_activity is set without a type check and
     * later cast to MainHome_Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
                .getConfiguration());
        View v = inflater.inflate(R.layout.askquestion_fragment, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
        // The home button belongs to the activity's layout. Its visibility first follows
        // UtilClass.isShowSlidingSideMenu.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }

        homebtn.setOnClickListener(this);
        TextView tv_topheading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_topheading.setText(R.string.askquestion_title);

        RelativeLayout rl_main = (RelativeLayout) v.findViewById(R.id.rl_main_ask_question);
        ((MainHome_Activity) getActivity()).setBackground(rl_main);
        // This runs after the sliding-menu branch, so on tablets the home button is hidden
        // whatever that flag says, and the fragment's own header is hidden too.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            ((RelativeLayout) v.findViewById(R.id.include_header)).setVisibility(View.GONE);
            homebtn.setVisibility(View.GONE);
        }
        Bundle bundle = getArguments();
        // sessionID is set only when the argument is present and non-empty. Otherwise it stays
        // null, and askQuestion passes null to the task as the session.
        if (bundle != null && bundle.containsKey("SESSIONID") && bundle.getString("SESSIONID") != null
                && bundle.getString("SESSIONID").length() > 0) {
            sessionID = bundle.getString("SESSIONID");
        }
        imm = (InputMethodManager) getActivity().getSystemService(
                getActivity().INPUT_METHOD_SERVICE);
        edit_txt = (EditText) v.findViewById(R.id.edit_txt);
        btn_submit = (Button) v.findViewById(R.id.submit);
        // The in-layout submit button is hidden, and onClick has no case for its id. Questions are
        // sent only from the header's tv_rightButton.
        btn_submit.setVisibility(View.GONE);
        btn_submit.setOnClickListener(this);

        tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);

        tv_webview = (TextView) v.findViewById(R.id.tv_webview);
        // tv_addNew is the activity's header TextView, relabelled here. Because the activity owns
        // it, onResume and onStop set its visibility.
        tv_addNew = (TextView) getActivity().findViewById(R.id.tv_rightButton);
        tv_addNew.setText("Submit");
        tv_addNew.setVisibility(View.VISIBLE);
        tv_addNew.setOnClickListener(this);

        branding(v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is resumed the window is forced out of full screen. onPause sets the
        // opposite flags, so the two methods must stay in step.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tv_addNew.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores full screen on pause and sets the activity's sliding menu to accept touches
        // across the whole screen.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only btn_home and tv_rightButton are handled; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity)m_activity).toggle();
                break;

            case R.id.tv_rightButton:
                // Hides the keyboard through the focused view's window token. There may be no
                // focused view, hence the null check.
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(), 0);
                }
                // Trimmed text is checked, so blank input shows pls_enter_qstn. Non-empty text is
                // posted only when the network is available; otherwise nonet is shown.
                if (edit_txt.getText().toString().trim().length() != 0) {
                    if (UtilClass.isNetworkAvailable(getActivity()))
                        askQuestion(edit_txt.getText().toString().trim());
                    else
                        Toast.makeText(getActivity(),
                                R.string.nonet,
                                Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(),
                            R.string.pls_enter_qstn,
                            Toast.LENGTH_LONG).show();
                }

                break;

            default:

                break;
        }

    }

    /**
     * Does nothing unless a user exists with a non-blank userID. It builds "firstName lastName",
     * loads the stored access token and runs the task with sessionID, question, name and userID in
     * that order.
     */
    private void askQuestion(String questionStr) {
        if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
            String user_name = ((MainHome_Activity) getActivity()).util.user.firstName + " "
                    + ((MainHome_Activity) getActivity()).util.user.lastName;
            String pinKey = ((MainHome_Activity) getActivity()).pref
                    .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            new QuestionPostTask(getActivity(), pinKey,
                    new CompleteTask() {
                        @Override
                        public void completeTask(Object object) {
                            // The callback can arrive after the fragment is removed. isAdded keeps
                            // it from calling getActivity or onBackPressed on a detached fragment.
                            if (isAdded()) {
                                if (object instanceof ParseQuestionPost) {
                                    ParseQuestionPost obj = (ParseQuestionPost) object;
                                    if (!UtilClass.isNullOrBlank(obj.statusCode)) {
                                        // A status code of 1 means success. With
                                        // CURRENT_EVENT_NAME_GA "E" and sessionID "12", the screen
                                        // name is "E-Session question successful:12". A
                                        // non-numeric code makes parseInt throw
                                        // NumberFormatException.
                                        if (Integer.parseInt(obj.statusCode) == 1) {
                                            MyApplication.setScreenNameGa((MainHome_Activity) m_activity, UtilClass.CURRENT_EVENT_NAME_GA + "-" + "Session question successful:" + sessionID);
                                            // Concatenating "" means a null message shows as the
                                            // text "null". onBackPressed then leaves this screen.
                                            Toast.makeText(getActivity(), obj.message + "", Toast.LENGTH_SHORT).show();
                                            getActivity().onBackPressed();
                                        } else {
                                            if (obj.message != null
                                                    && obj.message.trim()
                                                    .length() > 0)
                                                Toast.makeText(getActivity(),
                                                        obj.message,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                        }
                                    } else {
                                        // With a blank status code, only a non-blank server
                                        // message is shown.
                                        if (obj.message != null
                                                && obj.message.trim()
                                                .length() > 0)
                                            Toast.makeText(getActivity(),
                                                    obj.message,
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                    }
                                }
                            }
                        }
                    }).execute(sessionID, questionStr,
                    user_name, ((MainHome_Activity) getActivity()).util.user.userID);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the activity's Submit text once this screen stops, and onResume shows it again.
        tv_addNew.setVisibility(View.GONE);
    }

    /**
     * Colours only views inside the fragment: the header with the top-bar colour, and the title
     * container, title and submit button with the font colour.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header))
                .setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar()));
        ((RelativeLayout) view.findViewById(R.id.rl_title_container))
                .setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()));
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()));
        ((Button) view.findViewById(R.id.submit)).setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()));
    }

    /**
     * After super.onDetach, reflection clears Fragment's private mChildFragmentManager field. If
     * the field is missing or not writable, the checked exception is wrapped in a RuntimeException
     * and thrown.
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
