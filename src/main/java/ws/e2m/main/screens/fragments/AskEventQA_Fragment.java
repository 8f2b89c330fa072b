/*
 * Lets a logged-in user type a question about the current event and post it to the server.
 * onCreateView inflates the layout and takes over views that belong to the host MainHome_Activity:
 * the home button, the top heading, the bell layout and the right-hand header text, which it
 * relabels "Submit". The heading caption is read from the database, and branding colours are
 * applied to views in both the fragment and the activity. Tapping the header Submit checks the
 * text and the network, then askQuestion runs an EventQuestionPostTask whose callback reports the
 * result in a toast. The lifecycle callbacks show the header Submit on resume and hide it on stop,
 * and hide the bell layout on pause.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EventQuestionPostTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.parser.ParseEventQuestionPost;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click listener for the activity's home button and header Submit text, and takes
 * ChangeBrand's branding(View) to apply the event colours.
 */
public class AskEventQA_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private ImageView homebtn;
    private EditText edit_txt;
    private Button btn_submit;
    private TextView tv_webview, tv_addNew;
    private RelativeLayout bell_rell;
    private TextView tv_taplink;
    /**
     * Set in onAttach only when the context is an Activity. onCreateView and onClick cast it to
     * MainHome_Activity, so the fragment assumes that host.
     */
    Activity m_activity = null;
    private InputMethodManager imm;
    public AppPreferences pref;
    String sessionID;
    DataBaseHandler dbHandler;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The instanceof guard leaves m_activity null instead of throwing a ClassCastException
        // when the context is not an Activity.
        if (activity instanceof Activity) {
            m_activity = (Activity) activity;
        }

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
                .getConfiguration());
        View v = inflater.inflate(R.layout.askeventquestion_fragment, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
        // btn_home is found in the activity's layout, not the inflated view, so this listener is
        // set on a button the activity owns. Its visibility follows the global
        // UtilClass.isShowSlidingSideMenu flag.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }

        homebtn.setOnClickListener(this);
        // find id of layout and set background of fragment
        RelativeLayout rl_main = (RelativeLayout) v.findViewById(R.id.rl_main_ask_eventqa);
        ((MainHome_Activity) getActivity()).setBackground(rl_main);

        TextView tv_topheading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        // The heading caption is looked up by the current event's ID and the fixed key 33, passed
        // as the string "33".
        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();
        String caption = dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(33));
        tv_topheading.setText(caption);
        dbHandler.open();

        imm = (InputMethodManager) getActivity().getSystemService(
                getActivity().INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as soon as the view is built, so the user can type the
        // question at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        edit_txt = (EditText) v.findViewById(R.id.edit_txt);
        btn_submit = (Button) v.findViewById(R.id.submit);
        btn_submit.setVisibility(View.VISIBLE);
        btn_submit.setOnClickListener(this);
        // The in-layout submit button ends up GONE. onClick has no case for its id, so only the
        // header's tv_rightButton posts a question.
        btn_submit.setVisibility(View.GONE);

        // Kept in a field so onPause can hide it; onResume calls setNotificationStatus again.
        bell_rell = (RelativeLayout) getActivity().findViewById(
                R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        // tv_addNew is the activity's own header TextView, so it outlives this fragment's view.
        // onResume and onStop switch its visibility to match this screen.
        tv_addNew = (TextView) getActivity().findViewById(R.id.tv_rightButton);
        tv_addNew.setText("Submit");
        tv_addNew.setVisibility(View.VISIBLE);
        tv_addNew.setOnClickListener(this);

        tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);

        tv_webview = (TextView) v.findViewById(R.id.tv_webview);

        // Branding runs after all views are found, because it colours the fragment's header, title
        // and submit button and the activity's header.
        branding(v);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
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
                // Hides the keyboard through the focused view's window token. The null check
                // covers the case where no view has focus.
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(), 0);
                }
                // The text is trimmed before the check, so input such as "   " counts as empty and
                // shows pls_enter_qstn without a network check. Non-empty text still needs a
                // network, or the nonet toast is shown.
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
     * Does nothing unless a user exists with a non-blank userID. It builds the display name, loads
     * the stored login access token, logs an analytics event with the question text, then runs the
     * task with the event ID, question, name and userID in that order.
     */
    private void askQuestion(String questionStr) {
        if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
            // With firstName "A" and lastName "B" this gives "A B". A null part becomes "null"
            // through string concatenation.
            String user_name = ((MainHome_Activity) getActivity()).util.user.firstName + " "
                    + ((MainHome_Activity) getActivity()).util.user.lastName;
            String pinKey = ((MainHome_Activity) getActivity()).pref
                    .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            MyApplication.setGATracking(getActivity(), "Event QA", "Question Posted", questionStr, null);

            new EventQuestionPostTask(getActivity(), pinKey,
                    new CompleteTask() {
                        @Override
                        public void completeTask(Object object) {
                            // The task finishes later, and by then the fragment may have been
                            // removed. isAdded stops the callback from using getActivity or
                            // edit_txt on a detached fragment.
                            if (isAdded()) {
                                if (object instanceof ParseEventQuestionPost) {
                                    ParseEventQuestionPost obj = (ParseEventQuestionPost) object;
                                    if (!UtilClass.isNullOrBlank(obj.statusCode)) {
                                        // A status code of 1 means success: the screen name is
                                        // sent, a confirmation toast is shown and the field is
                                        // cleared so the question is not sent twice. Any other
                                        // number shows the server message if it is non-blank. A
                                        // non-numeric code makes Integer.parseInt throw
                                        // NumberFormatException.
                                        if (Integer.parseInt(obj.statusCode) == 1) {
                                            MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Event QA");
                                            Toast.makeText(getActivity(),
                                                    R.string.qstn_post,
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                            edit_txt.setText("");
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
                                        // message is shown; otherwise the user sees nothing.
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
                    }).execute(((MainHome_Activity) getActivity()).util.currentevents.eventID, questionStr,
                    user_name, ((MainHome_Activity) getActivity()).util.user.userID);
        }
    }


    /**
     * Shows the header Submit again after onStop hid it, and refreshes the activity's notification
     * state and layout with the value 28.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_addNew.setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the activity's Submit text so it is not left visible after this screen stops.
        tv_addNew.setVisibility(View.GONE);
    }

    /**
     * Uses the top-bar colour for the header in both the fragment view and the activity. Uses the
     * font colour as the background of the title container, title and submit button.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header))
                .setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar()));
        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar()));

        ((RelativeLayout) view.findViewById(R.id.rl_title_container))
                .setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()));
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()));
        ((Button) view.findViewById(R.id.submit)).setBackgroundColor((((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont()));
    }

    /**
     * After super.onDetach, reflection sets Fragment's private mChildFragmentManager field to
     * null. If the field does not exist or cannot be written, the checked exception is wrapped in
     * a RuntimeException and thrown out of onDetach.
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
