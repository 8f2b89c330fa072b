/*
 * Shows the current event's voting menu, with up to three entry buttons: session vote, paper vote
 * and QR scan vote. Their visibility comes from per-event settings read through the host
 * activity's database handler, and the "ComingFrom" argument can override them. onCreateView reads
 * the arguments, loads the header caption and settings, applies visibility and branding colours,
 * and then calls showFirstItem, which on tablets clicks the first visible button automatically.
 * onClick routes each button: scan starts the barcode scanner, while paper and session open either
 * a session list tagged with a VOTETYPE or, when opened from session info, a screen for the given
 * session.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Every path except onAttach casts getActivity() or m_activity to MainHome_Activity, so the
 * fragment only works inside that host.
 */
public class Voting_ASME_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
    private ImageView homebtn;
    private TextView txt_topHeading;
    Activity m_activity;
    private Button btn_paper, btn_scan_vote,btn_session;
    /**
     * Stays null unless the "ComingFrom" argument is non-empty; the value "SessionInfo"
     * (case-insensitive) switches the buttons into single-session mode.
     */
    String comingFrom = null;
    /**
     * Filled only from a non-empty "SessionID" argument; otherwise the empty string ends up in the
     * session-info URLs and in Vote.
     */
    String sessionID = "";
    private TextView tv_paper, tv_scan_vote, tv_session;
    /**
     * Kept as strings and compared case-insensitively with "true"; the "false" defaults hide a
     * button whenever its setting is missing or blank.
     */
    String isQRvoteEnable = "false", isPapervoteEnable = "false", isSessionvoteEnable = "false";


    /**
     * m_activity is set only when the context is an Activity; onCreateView and the home click cast
     * it without a null check.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            m_activity = (Activity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        (( MainHome_Activity) m_activity).adjustFontScale((( MainHome_Activity) m_activity).getResources().getConfiguration());
        View mainView = inflater.inflate(R.layout.voting_asme_fragment, container, false);
        // The home button belongs to the activity's layout, not this fragment's view, so it is
        // looked up on the activity; its listener sends clicks to onClick, which toggles the side
        // menu.
        homebtn = this.getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);


        txt_topHeading = this.getActivity().findViewById(R.id.txt_topHeading);
        RelativeLayout rl_voting = mainView.findViewById(R.id.rl_voting);
        (( MainHome_Activity) getActivity()).setBackground(rl_voting);
        // A missing, null or empty argument leaves the field defaults untouched.
        Bundle mExtras = getArguments();
        if (mExtras != null) {
            if (mExtras.containsKey("ComingFrom")) {
                if (mExtras.getString("ComingFrom") != null && mExtras.getString("ComingFrom").length() > 0) {
                    comingFrom = mExtras.getString("ComingFrom");
                }
            }

            if (mExtras.containsKey("SessionID")) {
                if (mExtras.getString("SessionID") != null && mExtras.getString("SessionID").length() > 0) {
                    sessionID = mExtras.getString("SessionID");
                }
            }
        }

        // Each label and button pair is shown or hidden together below, and branding colours both
        // members of the pair.
        tv_session = mainView.findViewById(R.id.tv_session);
        btn_session = mainView.findViewById(R.id.btn_session);
        btn_session.setOnClickListener(this);


        tv_paper = mainView.findViewById(R.id.tv_paper);
        btn_paper = mainView.findViewById(R.id.btn_paper);
        btn_paper.setOnClickListener(this);


        tv_scan_vote = mainView.findViewById(R.id.tv_scan_vote);
        btn_scan_vote = mainView.findViewById(R.id.btn_scan_vote);
        btn_scan_vote.setOnClickListener(this);

        // Caption, settings, visibility and branding are applied only when there is a current
        // event with a non-blank ID; otherwise the buttons keep whatever visibility the layout
        // gives them.
        if ((( MainHome_Activity) getActivity()).util.currentevents != null
                && (( MainHome_Activity) getActivity()).util.currentevents.eventID.trim().length() > 0) {

            (( MainHome_Activity) getActivity()).databaseHandler.open();
            // The header caption is looked up by event ID and the fixed key 52; a blank result
            // falls back to the literal "Vote".
            String captionname = (( MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList((( MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(52));

            if (!UtilClass.isNullOrBlank(captionname)) {
                txt_topHeading.setText(captionname);
            } else {
                txt_topHeading.setText("Vote");
            }

            // A setting replaces its default only when non-blank, so an absent row keeps the
            // button hidden.
            String visibility = (( MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("agn_qrvotetab_vissible", (( MainHome_Activity) getActivity()).util.currentevents.eventID);
            if (!UtilClass.isNullOrBlank(visibility)) {
                isQRvoteEnable = visibility;
            }

            visibility = (( MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("agn_papervotetab_vissible", (( MainHome_Activity) getActivity()).util.currentevents.eventID);
            if (!UtilClass.isNullOrBlank(visibility)) {
                isPapervoteEnable = visibility;
            }

            visibility = (( MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("agn_sessionvotetab_vissible", (( MainHome_Activity) getActivity()).util.currentevents.eventID);
            if (!UtilClass.isNullOrBlank(visibility)) {
                isSessionvoteEnable = visibility;
            }

            (( MainHome_Activity) getActivity()).databaseHandler.close();


            // The setting is applied first and the session-info override after it, so the override
            // wins; reversing the two blocks would let the setting hide the button again. For
            // example, a setting of "false" with ComingFrom "SessionInfo" still shows the session
            // button.
            if (isSessionvoteEnable.equalsIgnoreCase("true")) {
                btn_session.setVisibility(View.VISIBLE);
                tv_session.setVisibility(View.VISIBLE);
            } else {
                tv_session.setVisibility(View.GONE);
                btn_session.setVisibility(View.GONE);
            }

            if (comingFrom != null && comingFrom.equalsIgnoreCase("SessionInfo")) {
                btn_session.setVisibility(View.VISIBLE);
                tv_session.setVisibility(View.VISIBLE);
            }

            // Same pattern as the session button: the setting first, then the session-info
            // override forces the paper button visible.
            if (isPapervoteEnable.equalsIgnoreCase("true")) {
                btn_paper.setVisibility(View.VISIBLE);
                tv_paper.setVisibility(View.VISIBLE);
            } else {
                tv_paper.setVisibility(View.GONE);
                btn_paper.setVisibility(View.GONE);
            }

            if (comingFrom != null && comingFrom.equalsIgnoreCase("SessionInfo")) {
                btn_paper.setVisibility(View.VISIBLE);
                tv_paper.setVisibility(View.VISIBLE);
            }

            if (isQRvoteEnable.equalsIgnoreCase("true")) {
                btn_scan_vote.setVisibility(View.VISIBLE);
                tv_scan_vote.setVisibility(View.VISIBLE);
            } else {
                tv_scan_vote.setVisibility(View.GONE);
                btn_scan_vote.setVisibility(View.GONE);
            }

            // Unlike the other two, the override hides the scan button, even when
            // agn_qrvotetab_vissible is "true".
            if (comingFrom != null && comingFrom.equalsIgnoreCase("SessionInfo")) {
                btn_scan_vote.setVisibility(View.GONE);
                tv_scan_vote.setVisibility(View.GONE);
            }

            // Branding reads currentevents.Branding, so it is called only inside the event check,
            // after all buttons have been found.
            branding(mainView);

            // The screen name is the event name with "Voting" appended directly, with no
            // separator.
            MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), (( MainHome_Activity) getActivity()).util.currentevents.eventName + "Voting");

        }
        // Runs whether or not the event block ran, so on tablets it uses whatever visibility the
        // buttons ended up with.
        showFirstItem();

        return mainView;
    }

    /**
     * Paints both the fragment's own header and the activity's header with the event's top-bar
     * colour. It also uses that colour as the button background and the event's font colour for
     * the labels.
     */
    @Override
    public void branding(View mainView) {
        ((RelativeLayout) mainView.findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity())
                        .util.currentevents.Branding
                        .getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity())
                        .util.currentevents.Branding
                        .getTopBar());
        btn_scan_vote.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        btn_paper.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        btn_session.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        tv_session.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_paper.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        tv_scan_vote.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }


    // Clears the child fragment manager through reflection once detached
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // A missing or inaccessible field is rethrown unchecked, so detaching fails instead of
            // silently continuing.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Opens the vote screen for one session. The title comes from the session entity option, and
     * the URL is built from the event ID, user ID, the given session ID and Type=1. The setting
     * pollsurvey_poll_InApp then chooses between the in-app poll and the web page.
     */
    void Vote(String SID) {
        (( MainHome_Activity) getActivity()).databaseHandler.open();
        // The handler is opened only around this lookup; the title read on the next lines assumes
        // a non-null result.
        EntityOptions mEntityOption_session = (( MainHome_Activity) getActivity()).databaseHandler.getEntityOptionsByID((( MainHome_Activity) getActivity()).util.currentevents.eventID, "7", "SESN");
        (( MainHome_Activity) getActivity()).databaseHandler.close();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", mEntityOption_session.Name);

        bundle.putString("CAMEFROM", "Vote");
        bundle.putString("URL", "https://voting-portal.example/GeneralSurveyListForAppPoll.aspx?EventID=" + (( MainHome_Activity) getActivity()).util.currentevents.eventID + "&UserID=" + (( MainHome_Activity) getActivity()).util.user.userID + "&SID=" + SID + "&Type=1");
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Session Vote");

        // The setting is compared case-insensitively with "TRUE", so "true" or "True" also selects
        // the in-app poll.
        String isEnablepollapp =  (( MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("pollsurvey_poll_InApp", (( MainHome_Activity) getActivity()).util.currentevents.eventID);
        // A null setting falls back to the web page.
        if ("TRUE".equalsIgnoreCase(isEnablepollapp)) {
            // Only the in-app poll receives SESSIONID; the web page gets the session only through
            // the SID in the URL.
            bundle.putString("SESSIONID", SID);
            // On tablets the arguments are attached to the fragment before it is added to the list
            // pane. On phones the bundle is handed to startFragment together with the fragment.
            if ((( MainHome_Activity) getActivity()).util.isTablet) {
                Fragment f = new App_Poll_Fragment();
                f.setArguments(bundle);
                (( MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), f, "mApp_Poll_Fragment", false, null, null);
            } else {
                Fragment f = new App_Poll_Fragment();
                (( MainHome_Activity) getActivity()).util.startFragment(this, f, "mApp_Poll_Fragment", bundle);
            }
        }
        else {
            if ((( MainHome_Activity) getActivity()).util.isTablet) {
                Fragment f = new WebFragment();
                f.setArguments(bundle);
                (( MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), f, "mWebFragment", false, null, null);
            } else {
                (( MainHome_Activity) getActivity()).util.startFragment(this, new WebFragment(), "mWebFragment", bundle);
            }
        }
    }

    /**
     * Tablets only: posts a task that clicks the first visible button, checking session, then
     * paper, then scan, so the detail pane starts with content. When no button is visible, nothing
     * is clicked.
     */
    public void showFirstItem() {
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            Handler mHandler = new Handler();

            mHandler.postAtTime(new Runnable() {
                public void run() {
                    if (btn_session.getVisibility() == View.VISIBLE) {
                        btn_session.performClick();
                    } else if (btn_paper.getVisibility() == View.VISIBLE) {
                        btn_paper.performClick();
                    } else if (btn_scan_vote.getVisibility() == View.VISIBLE) {
                        btn_scan_vote.performClick();
                    }
                }
            }, 1000);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                (( MainHome_Activity) m_activity).toggle();
                break;

            case R.id.btn_scan_vote:
                // The business-card flag is cleared so the scanner treats the scan as a vote. The
                // scanner is started from the activity with request code 366, so the result goes
                // to the activity's onActivityResult, not to this fragment.
                UtilClass.ISBUSINESS_CARD = false;
                Intent barcode_intent = new Intent(getActivity(), BarcodesScannerActivity.class);
                barcode_intent.putExtra("QRCOMINGFROM", "Voting");
                getActivity().startActivityForResult(barcode_intent, 366);
                break;

            case R.id.btn_paper:

                // In session-info mode, paper vote opens a web page for the stored sessionID, with
                // pid=0 and devicetype=2 fixed in the query.
                if (comingFrom != null && comingFrom.equalsIgnoreCase("SessionInfo")) {
                    Fragment f = new WebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "Paper Vote");
                    String URL = "https://voting-portal.example/PaperVoteSessionWise.aspx?eventid=" + (( MainHome_Activity) getActivity()).util.currentevents.eventID + "&sid=" + sessionID + "&userid=" + (( MainHome_Activity) getActivity()).util.user.userID + "&pid=0&devicetype=2";
                    bundle.putString("URL", URL);
                    f.setArguments(bundle);
                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                        (( MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), f, "WebFragment", true, true);

                    } else {
                        (( MainHome_Activity) getActivity()).util.startFragment(this, f, "WebFragment", true);

                    }
                } else {

                    // Otherwise the session list fragment is opened with VOTETYPE 1; the session
                    // button opens the same fragment with VOTETYPE 0.
                    Bundle bundle = new Bundle();
                    bundle.putInt("VOTETYPE", 1);
                    Fragment f = new Voting_ASME_Session_Fragment();
                    f.setArguments(bundle);

                    // On tablets the whole back stack is popped before the details fragment is
                    // shown, so repeated taps do not pile up entries.
                    if ((( MainHome_Activity) getActivity()).util.isTablet) {
                        (( MainHome_Activity) getActivity()).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        (( MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), f, "Voting_Session_Fragment", true, true);

                    } else {
                        (( MainHome_Activity) getActivity()).util.startFragment(this, f, "Voting_Session_Fragment", true);
                    }
                }
                break;

            case R.id.btn_session:

                // In session-info mode the session button skips the list and votes directly on
                // sessionID via Vote.
                if (comingFrom != null && comingFrom.equalsIgnoreCase("SessionInfo")) {
                    Vote(sessionID);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("VOTETYPE", 0);
                    Fragment f = new Voting_ASME_Session_Fragment();
                    f.setArguments(bundle);
                    if ((( MainHome_Activity) getActivity()).util.isTablet) {
                        (( MainHome_Activity) getActivity()).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        (( MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), f, "Voting_Session_Fragment", true, true);

                    } else {
                        (( MainHome_Activity) getActivity()).util.startFragment(this, f, "Voting_Session_Fragment", true);
                    }
                }
                break;
        }
    }


}
