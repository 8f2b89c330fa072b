package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.google.zxing.client.result.VCardParser;
import com.qrgen.QRCode;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CheckSessionQATask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Note;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseCheckSessionQAResponse;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements View.OnClickListener,
        ChangeBrand, UpdateDataListener
{
    Dialog dialogNew;
    UtilClass util;
    Activity activity;
    private DataBaseHandler dbHandler;
    String sessionID = "";
    boolean isItienary = false, isItienaryRemovable = false;
    private Session session;
    private String sessionStatus = "";
    private boolean isServiceRunning = false;
    String checkInButtonEnable = "", checkInButtonAction = "";
    private Animation animZoomout;

    private String note_label = "";

    /**
     * Handles a tap on one of the session option icons. The option code picks the action: 1
     * bookmark, 2 calendar, 3 rate, 4 resources, 5 notes, 6 Q&A, 7 voting, 8 check-in, and 9 to 11
     * registration. The id parameter is not used here.
     */
    private void setSessionIconOnClickHandler(EntityOptions options,
                                              ImageView imageview,
                                              TextView textview,
                                              final LinearLayout id) {
        // The session is reloaded from the database on every tap, so each action sees the current
        // stored state rather than a copy from when the screen was built.
        session = dbHandler.getSessionByID(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                sessionID);
        // A null option, a missing session or a blank option code makes the tap do nothing.
        if (options != null && session != null && !util.isNullOrBlank(options.OptionCode)) {
            int optionID = 0;
            // A non-numeric code leaves optionID at 0. No case matches 0, so the tap is ignored
            // after the stack trace is printed.
            try {
                optionID = Integer.parseInt(options.OptionCode);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            switch (optionID) {
                case 1:
                    Bookmark(options);
                    imageview.startAnimation(animZoomout);
                    break;
                case 2:
                    // Both calendar permissions must be granted before the session is added.
                    // Because of short-circuit evaluation, read access is only checked once write
                    // access is granted. The codes 4002 and 4003 tell the two permission results
                    // apart.
                    if (util.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.WRITE_CALENDAR,
                            4002, getString(R.string.permission_required),
                            getString(R.string.permission_calendar_write)) &&
                            util.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.READ_CALENDAR,
                                    4003, getString(R.string.permission_required),
                                    getString(R.string.permission_calendar_read)))
                    {
                        addSessionToCalander(session);
                        // The icons are redrawn so the calendar icon reflects the new state.
                        setSessionIcons();
                    }
                    break;
                case 3:
                    if (session != null &&
                            session.ratingEnabled != null &&
                            session.ratingEnabled.trim().equalsIgnoreCase("true")) {
                        // When ISNEWRATE is set, the user may rate again. Otherwise an existing
                        // stored rating blocks a second one.
                        if (!UtilClass.ISNEWRATE) {
                            if (((MainHome_Activity) getActivity()).databaseHandler
                                    .getSessionRating(util.user.userID, util.currentevents.eventID, sessionID) != null) {
                                Toast.makeText(getActivity(), "You have already rated this Session",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Rate();
                            }
                        } else {
                            Rate();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Rating is disabled for this Session",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4:
                    Resources();
                    break;
                case 5:
                    ArrayList<Note> notes = dbHandler
                            .getAllNote(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                                    util.user.userID,
                                    sessionID);
                    // This reduces to "notes is non-null and non-empty". Existing notes open the
                    // note view; otherwise the add-note screen opens, titled with note_label.
                    if (notes != null && (notes == null || !notes.isEmpty())) {
                        TakeNote();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("USERID", util.user.userID);
                        bundle.putString("SESSIONID", sessionID);
                        bundle.putString("TAKENOTETITLE", note_label);
                        AddNote_Fragment fragment = new AddNote_Fragment();
                        fragment.setArguments(bundle);
                        // Tablets show the screen in the details pane, and phones replace the
                        // current fragment.
                        if (((MainHome_Activity) getActivity()).util.isTablet) {
                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), fragment,
                                    "AddNote_Fragment", true, true);
                        } else {
                            ((MainHome_Activity) getActivity()).util.startFragment(this, fragment, "AddNote_Fragment");
                        }
                    }
                    break;
                case 6:
                    if (session != null && session.qaEnabled != null &&
                            session.qaEnabled.trim().equalsIgnoreCase("true")) {
                        // An active Q&A flag opens the question screen at once, skipping the date
                        // window and the server check.
                        if (session.ActiveSessionQA.trim().equalsIgnoreCase("true")) {
                            AskQuestion();
                        } else {
                            // The question screen is offered only when the activation comparison
                            // is zero or positive and the deactivation comparison is zero or
                            // negative. Both boundaries count as inside the window.
                            if (((util.compareDateWithCurrentDate(session.QAActivatedOn) > 0) ||
                                    (util.compareDateWithCurrentDate(session.QAActivatedOn) == 0)) &&
                                    ((util.compareDateWithCurrentDate(session.QADeactivatedOn) < 0) ||
                                            (util.compareDateWithCurrentDate(session.QADeactivatedOn) == 0))) {
                                // Without a network, nothing happens and no message is shown.
                                if (UtilClass.isNetworkAvailable(getActivity())) {
                                    CheckSessionQATask task = new CheckSessionQATask(getActivity(), new CompleteTask() {

                                        @Override
                                        public void completeTask(Object result) {
                                            // The result arrives asynchronously. If the fragment
                                            // has been detached by then, getActivity() could be
                                            // null, so the result is dropped.
                                            if (isAdded()) {
                                                ParseCheckSessionQAResponse obj = (ParseCheckSessionQAResponse) result;
                                                // Only status code "1" allows a question. Any other
                                                // code shows the server's message text.
                                                if (obj.StatusCode.equalsIgnoreCase("1")) {
                                                    AskQuestion();
                                                } else {
                                                    Toast.makeText(getActivity(), obj.MessageText,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                    });
                                    task.execute(new String[]{sessionID, util.user.userID});
                                }
                            } else {
                                Toast.makeText(getActivity(), "Q&A is disabled for this Session",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Q&A is disabled for this Session",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 7:
                    Bundle bundle;
                    // Voting routes three ways. With both voting and paper voting enabled, the
                    // voting fragment opens. With paper voting only, a web page opens. With voting
                    // only, poll data is fetched and then Vote() runs.
                    if (session != null &&
                            session.votingEnabled.trim().equalsIgnoreCase("true") &&
                            session.paperVotingEnabled.trim().equalsIgnoreCase("true")) {

                        bundle = new Bundle();
                        bundle.putString("ComingFrom", "SessionInfo");
                        bundle.putString("SessionID", session.instanceId);

                        Voting_ASME_Fragment votingFragment = new Voting_ASME_Fragment();
                        votingFragment.setArguments(bundle);

                        if (util.isTablet) {
                            util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), votingFragment,
                                    "Voting_ASME_Fragment", false, null, null);
                        } else {
                            util.startFragment(this, votingFragment, "Voting_ASME_Fragment",
                                    true);
                        }
                    } else if (session != null && session.paperVotingEnabled.trim().equalsIgnoreCase("true")) {
                        WebFragment webFragment = new WebFragment();
                        bundle = new Bundle();
                        bundle.putString("TITLE", "Paper Vote");
                        // The web page identifies the event, session and user through query
                        // parameters. pid is 0 and devicetype is 2.
                        bundle.putString("URL",
                                "https://portal.example/PaperVoteSessionWise.aspx?" +
                                        "eventid=" + util.currentevents.eventID +
                                        "&sid=" + session.instanceId +
                                        "&userid=" + util.user.userID +
                                        "&pid=0" +
                                        "&devicetype=2");
                        webFragment.setArguments(bundle);

                        if (util.isTablet) {
                            util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), webFragment, "WebFragment",
                                    false, null, null);
                        } else {
                            util.startFragment(this, webFragment, "WebFragment", Boolean.valueOf(true));
                        }
                    } else {
                        if (session != null && session.votingEnabled != null &&
                                session.votingEnabled.trim().equalsIgnoreCase("true")) {
                            if (UtilClass.isNetworkAvailable(getActivity())) {
                                GetPollSurveyMasterTask masterTask = new GetPollSurveyMasterTask(getActivity(),
                                        dbHandler, new ProcessTask() {
                                    @Override
                                    public void completeTask() {
                                        Vote();
                                    }
                                }, true, false, false);
                                // The thread pool executor lets this fetch run without queuing
                                // behind other AsyncTasks on the default serial executor.
                                masterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sessionID);
                            } else {
                                Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Voting is disabled for this Session",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 8:
                    // Check-in that is explicitly disabled ends the handler. Any value other than
                    // "false" falls through.
                    if (session.IsCheckinEnabled.equalsIgnoreCase("false")) {
                        return;
                    }
                    // With no configured action, check-in is offered only for sessions in the
                    // user's agenda.
                    if (util.isNullOrBlank(checkInButtonAction)) {
                        if (isItienary) {
                            Checking();
                        }
                    } else {
                        // A user who is already checked in gets no response for the QR actions 4
                        // and 5. Every other action re-runs Checking().
                        if (util.isCheckedIn) {
                            if (checkInButtonAction.equalsIgnoreCase("5")
                                    || checkInButtonAction.equalsIgnoreCase("4")) {

                            } else {
                                Checking();
                            }
                        } else {
                            // An enable value of "0" restricts the action to sessions in the
                            // agenda, while "1" allows it for any session. Action 2 checks in
                            // directly, 4 shows the user's QR code and 5 opens the scanner.
                            if (checkInButtonEnable.equalsIgnoreCase("0")) {
                                if (isItienary) {
                                    if (checkInButtonAction.equalsIgnoreCase("2")) {
                                        Checking();
                                    } else if (checkInButtonAction.equalsIgnoreCase("4")) {
                                        showQRCode();
                                    } else if (checkInButtonAction.equalsIgnoreCase("5")) {
                                        openQRScanner();
                                    }
                                }
                            } else if (checkInButtonEnable.equalsIgnoreCase("1")) {
                                if (checkInButtonAction.equalsIgnoreCase("2")) {
                                    Checking();
                                } else if (checkInButtonAction.equalsIgnoreCase("4")) {
                                    showQRCode();
                                } else if (checkInButtonAction.equalsIgnoreCase("5")) {
                                    openQRScanner();
                                }
                            }
                        }
                    }
                    break;

                case 9:
                case 10:
                case 11:
                    // Registration, agenda and waitlist taps share this path. A checked-in user
                    // whose check-in action is QR based (4 or 5) may not change registration.
                    boolean registrationPermission = true;

                    if (util.isCheckedIn) {
                        if (checkInButtonAction.equalsIgnoreCase("5") ||
                                checkInButtonAction.equalsIgnoreCase("4")) {
                            registrationPermission = false;
                        }
                    }

                    if (UtilClass.isNetworkAvailable(getActivity()) && registrationPermission) {
                        // isServiceRunning blocks a repeated tap while an update is in progress.
                        // It is reset once the synchronous work below finishes. The waitlist
                        // dialog returns before its confirmation, so the flag does not cover that
                        // confirmation.
                        if (util.isSessionAvaliableForRegistration(session) && !isServiceRunning) {
                            isServiceRunning = true;
                            if (isItienary) {
                                //from you agenda
                                if (isItienaryRemovable) {
                                    isItienary = false;
                                    util.removeFromMyAgenda(dbHandler, session, util.currentevents.eventID, sessionID,
                                            util.user.userID, true, getActivity());
                                    // The analytics label depends on whether capacity is enabled:
                                    // capacity sessions are reported as deregistration, and others
                                    // as agenda removal.
                                    if (session.CapacityEnabled.equalsIgnoreCase("true")) {
                                        MyApplication.setGATracking(getActivity(), "Session", session.title, "DeRegister", null);
                                    } else {
                                        MyApplication.setGATracking(getActivity(), "Session", session.title, "Remove MyAgenda", null);
                                    }
                                    setSessionIcons();
                                }
                            } else {
                                // The status codes select the action: 1 adds to the agenda, 2 asks
                                // before joining the waitlist, 3 leaves the waitlist, and 7
                                // registers to the agenda.
                                if (sessionStatus.equalsIgnoreCase("1")) {
                                    isItienary = true;
                                    util.addToMyItienary(dbHandler, util.currentevents.eventID, sessionID,
                                            util.user.userID, getActivity());
                                    MyApplication.setGATracking(getActivity(), "Session", session.title, "Add To MyAgenda", null);
                                    setSessionIcons();
                                } else if (sessionStatus.equalsIgnoreCase("2")) {
                                    final Dialog alertDialog = new Dialog(getActivity());
                                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    alertDialog.setContentView(R.layout.custom_alert_dialog);
                                    TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                                    TextView tv_confirm = (TextView) alertDialog.findViewById(R.id.tv_yes);
                                    TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
                                    tv_confirm.setText("Confirm");
                                    tv_cancel.setText("Cancel");
                                    tv_message.setText(dbHandler.getSettingValuebyName("sess_cap_set_msg_wait_confirmation",
                                            util.currentevents.eventID));
                                    TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                                    tv_app_name.setTextColor(util.currentevents.Branding.getFont());
                                    View v_sep = alertDialog.findViewById(R.id.v_sep);
                                    v_sep.setBackgroundColor(util.currentevents.Branding.getFont());
                                    tv_confirm.setEnabled(true);
                                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Joining the waitlist stores the entry but leaves
                                            // isItienary false, because a waitlisted session is
                                            // not yet in the agenda.
                                            isItienary = false;
                                            MyApplication.setGATracking(getActivity(), "Session", session.title, "Add To WaitList", null);
                                            util.addToMyItienary(dbHandler, util.currentevents.eventID, sessionID,
                                                    util.user.userID, getActivity());
                                            setSessionIcons();
                                            alertDialog.dismiss();
                                        }
                                    });
                                    // The guard avoids calling show() on a dialog that is already
                                    // visible.
                                    if (!alertDialog.isShowing())
                                        alertDialog.show();
                                } else if (sessionStatus.equalsIgnoreCase("3")) {
                                    isItienary = false;
                                    util.removeFromMyAgenda(dbHandler, session, util.currentevents.eventID, sessionID,
                                            util.user.userID, true, getActivity());
                                    MyApplication.setGATracking(getActivity(), "Session", session.title, "Remove From WaitList", null);
                                    setSessionIcons();
                                } else if (sessionStatus.equalsIgnoreCase("7")) {
                                    isItienary = true;
                                    util.addToMyItienary(dbHandler, util.currentevents.eventID, sessionID,
                                            util.user.userID, getActivity());
                                    MyApplication.setGATracking(getActivity(), "Session", session.title, "Register to Agenda", null);
                                    setSessionIcons();
                                }
                            }
                            isServiceRunning = false;
                        } else {
                            // This message is shown when the session is outside its registration
                            // window or when an update is already running.
                            String msg = dbHandler.getSettingValuebyName("sess_cap_set_cap_daterange_invalid", util.currentevents.eventID);
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Opens the scanner for a session check-in rather than a business card. The fragment is
     * registered as current so the activity can pass it the result of request 370.
     */
    private void openQRScanner()
    {
        ((MainHome_Activity) getActivity()).util.ISBUSINESS_CARD = false;
        ((MainHome_Activity) getActivity()).setCurrentFragment(this);
        Intent intent = new Intent(getActivity(), BarcodesScannerActivity.class);
        // The request is started from the activity, so the result arrives there first, not in this
        // fragment.
        getActivity().startActivityForResult(intent, 370);
    }

    /**
     * Shows the user's check-in QR code for this session in a dialog. Any dialog already showing
     * is dismissed first, so only one stays on screen.
     */
    private void showQRCode() {
        if (dialogNew != null && dialogNew.isShowing()) {
            dialogNew.dismiss();
            dialogNew = new Dialog(getActivity());
        } else {
            dialogNew = new Dialog(getActivity());
        }
        dialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNew.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogNew.setContentView(R.layout.custom_dialog_showqr);
        TextView tv_title = (TextView) dialogNew.findViewById(R.id.tv_title);
        LinearLayout ll = (LinearLayout) dialogNew.findViewById(R.id.priceLinear);
        ImageView iv_offer = (ImageView) dialogNew.findViewById(R.id.offerImageView);
        ProgressBar pb = (ProgressBar) dialogNew.findViewById(R.id.loadingBar);
        String newTitle = "QR IMage";
        tv_title.setText(newTitle);
        ll.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        iv_offer.setVisibility(View.VISIBLE);

        // The QR payload is a vCard-style text holding the session instance id, the event id and
        // the user's email as UserID. The scanner side must read the same field names.
        iv_offer.setImageBitmap(QRCode.from(VCardParser.parse("BEGIN:VCARD\nVERSION:4.0\nSessionID:" + session.instanceId +
                "\nEventID:" + util.currentevents.eventID +
                "\nUserID:" + util.user.email + "\nEND:VCARD").buildString()).bitmap());

        TextView tv_dialogText = (TextView) dialogNew.findViewById(R.id.tv_dialog_text);
        tv_dialogText.setVisibility(View.GONE);
        Button button_viewoffer = (Button) dialogNew.findViewById(R.id.button_viewoffer);
        // The shared offer dialog layout is reused, so its price, progress, text and offer button
        // parts are hidden.
        button_viewoffer.setVisibility(View.GONE);

        TextView tv_ok = (TextView) dialogNew.findViewById(R.id.btn_ok);
        // The OK button takes the event's header bar colour.
        tv_ok.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogNew.dismiss();

            }
        });

        dialogNew.show();

    }

}
