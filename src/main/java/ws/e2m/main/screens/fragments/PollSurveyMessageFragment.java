/*
 * Shows a poll's status message when the server will not let the user answer it, with an icon, the
 * message text and optional buttons. onCreateView reads poll details from the arguments, sets the
 * header title and home button, chooses the icon from the message code, and shows View Result only
 * when results may be shown. initdb may hide that button again, and branding then colours the
 * header, buttons and text from the event's branding. onClick handles the three buttons; onPause
 * and onResume show and hide the activity's banner and footer around this screen.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class PollSurveyMessageFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    private TextView txt_topHeading, tv_thanks;
    MainHome_Activity activity;
    Activity m_activity;
    private ImageView homebtn, iv_info;
    private Button btn_vw_result, btn_vw_more;
    private RelativeLayout rl_main;
    /**
     * Every value defaults to "", so the equalsIgnoreCase checks below never meet null when an
     * argument is missing.
     */
    private String pollName = "", message = "", messageCode = "", isPoll = "", pollId = "", isShowResult = "", pollType = "", instanceId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is stored here; onCreateView and onClick cast it to MainHome_Activity.
        m_activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ( (MainHome_Activity) m_activity ).adjustFontScale( ( (MainHome_Activity) m_activity ).getResources().getConfiguration() );
        View view = inflater.inflate(R.layout.poll_survey_message, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch( m_activity, view );
        rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
        ((MainHome_Activity)getActivity()).setBackground( rl_main );

        txt_topHeading = (TextView)getActivity().findViewById(R.id.txt_topHeading);

        activity = (MainHome_Activity)getActivity();

        Bundle pollBundle = getArguments();

        // A value is copied only if its key is present and holds a non-empty string; otherwise the
        // "" default stays.
        if(pollBundle != null){
            if(pollBundle.containsKey("pollId")&& pollBundle.getString("pollId")!=null && pollBundle.getString("pollId").length()>0) pollId = pollBundle.getString("pollId");
            if(pollBundle.containsKey("pollName")&& pollBundle.getString("pollName")!=null && pollBundle.getString("pollName").length()>0) pollName = pollBundle.getString("pollName");
            if(pollBundle.containsKey("message")&& pollBundle.getString("message")!=null && pollBundle.getString("message").length()>0) message = pollBundle.getString("message");
            if(pollBundle.containsKey("messageCode")&& pollBundle.getString("messageCode")!=null && pollBundle.getString("messageCode").length()>0) messageCode = pollBundle.getString("messageCode");
            if(pollBundle.containsKey("isPoll")&& pollBundle.getString("isPoll")!=null && pollBundle.getString("isPoll").length()>0) isPoll = pollBundle.getString("isPoll");
            if(pollBundle.containsKey("isShowResult")&& pollBundle.getString("isShowResult")!=null && pollBundle.getString("isShowResult").length()>0) isShowResult = pollBundle.getString("isShowResult");
            if(pollBundle.containsKey("PollType")&& pollBundle.getString("PollType")!=null && pollBundle.getString("PollType").length()>0) pollType = pollBundle.getString("PollType");
            if(pollBundle.containsKey("InstanceId")&& pollBundle.getString("InstanceId")!=null && pollBundle.getString("InstanceId").length()>0) instanceId = pollBundle.getString("InstanceId");
        }
        txt_topHeading.setText(pollName);
        homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
        // The home button is shown only when the global side-menu flag is set.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }

        // The home, View Result and View More buttons all use the onClick handler below.
        homebtn.setOnClickListener(this);

        btn_vw_result = (Button)view.findViewById(R.id.btn_vw_result);
        btn_vw_result.setOnClickListener(this);

        btn_vw_more = (Button)view.findViewById(R.id.btn_vw_more);
        btn_vw_more.setOnClickListener(this);

        tv_thanks = (TextView)view.findViewById(R.id.tv_thanks);
        iv_info = (ImageView)view.findViewById(R.id.iv_info);

        // Message code "1" shows the thank-you icon and sets the button text to "View Result"; any
        // other code shows the not-started icon.
        if(messageCode.equalsIgnoreCase("1")){
            iv_info.setBackground( ContextCompat.getDrawable( getActivity(), R.drawable.thankyou ) );
            btn_vw_result.setText("View Result");
        } else {
            iv_info.setBackground( ContextCompat.getDrawable( getActivity(), R.drawable.pollnotstarted ) );
        }
        tv_thanks.setText(message);
        // The result button stays hidden unless isShowResult is "1"; initdb runs after this and
        // can hide it again.
        btn_vw_result.setVisibility( View.GONE );
        if(isShowResult.equalsIgnoreCase("1")){
            btn_vw_result.setVisibility( View.VISIBLE );
        }

        initdb();

        branding( view );

        return view;
    }

    private void initdb() {
        // Reads this poll's questions for the current event to decide whether there are results
        // worth showing.
        ArrayList<PollQuestion> quesList =  activity.databaseHandler.getAllPollQuestion(activity.util.currentevents.eventID, pollId);
        if ( quesList != null && !quesList.isEmpty() ) {
            boolean isAllQuestionIsTextBox = true;
            for ( PollQuestion mPollQuestion : quesList ) {
                if(!mPollQuestion.Type.equalsIgnoreCase( "TextBox" )) isAllQuestionIsTextBox = false ;
            }
            // If every question is of type "TextBox" the button is hidden. For example, types
            // TextBox and Radio keep it visible, while a null or empty list leaves it as it is.
            if(isAllQuestionIsTextBox){
                btn_vw_result.setVisibility( View.GONE );
            }
        }
    }

    @Override
    public void branding(View v) {
        ( (RelativeLayout) getActivity().findViewById( R.id.include_header ) ).setBackgroundColor(( (MainHome_Activity) getActivity() ).util.currentevents.Branding.getTopBar() );
        btn_vw_result.setBackgroundColor(( (MainHome_Activity) getActivity() ).util.currentevents.Branding.getTopBar() );
        btn_vw_more.setBackgroundColor(( (MainHome_Activity) getActivity() ).util.currentevents.Branding.getTopBar() );

        tv_thanks.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity)m_activity).toggle();
                break;
            case R.id.btn_vw_more:
                 ((MainHome_Activity)getActivity()).onBackPressed();
                break;
            case R.id.btn_vw_result:
                PollResultChartFragment mPollResultChartFragment = new PollResultChartFragment();
                Bundle mPollResultChartBundle = new Bundle();
                // The chart screen's argument keys differ in case from this fragment's own, for
                // example "PollId" here and "pollId" in its arguments.
                mPollResultChartBundle.putString( "PollId", pollId );
                mPollResultChartBundle.putString( "PollName", pollName );
                mPollResultChartBundle.putString( "PollType", pollType );
                mPollResultChartBundle.putString( "InstanceId", instanceId );
                mPollResultChartFragment.setArguments( mPollResultChartBundle );
                // On tablets the chart is added to the list pane; on phones it is started as a
                // normal fragment.
                if(((MainHome_Activity)getActivity()).util.isTablet)
                    ((MainHome_Activity)getActivity()).util.startTabletListFragmentAdd((MainHome_Activity)getActivity(), mPollResultChartFragment, "mPollResultChartFragment", false, null, null);
                else
                    ((MainHome_Activity)getActivity()).util.startFragment( getActivity(), mPollResultChartFragment,
                            "mPollResultChartFragment", true );
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ( (MainHome_Activity) getActivity() ).include_footer.setVisibility( View.VISIBLE );
        // When leaving, the footer comes back and the banner follows the global isShowBanner flag.
        if (UtilClass.isShowBanner)
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.VISIBLE);
        else
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ( (MainHome_Activity) getActivity() ).include_banner.setVisibility( View.GONE );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the child fragment manager so a detached fragment does not keep a stale one
        try {
            // Same reflective reset as in the search fragment: a missing field or access failure
            // is rethrown as a RuntimeException.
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
