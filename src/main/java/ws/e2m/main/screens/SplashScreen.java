/*
 * Runs at launch: saves the screen size, app version and upgrade state in preferences, clears the
 * image cache, then attaches a child listener to the realtime database root, whose callbacks may
 * copy the Android certificate key into UtilClass before asking for navigation. Navigation from
 * the onCreate listener goes through waitAndRunAfterSplash, whose splashScheduled flag lets at
 * most one delayed goForLogin be queued for each activity instance. The onResume listener goes
 * through existingFlow, which can jump straight to AppUpdateActivity. goForLogin picks a branch
 * from the stored login ID and UtilClass.HASCLIENTSETTING. Its online branches run LoginTypeTask
 * on the thread pool, rewrite the client, SSO, exception-email and gateway tables from the parsed
 * result, and check for a mandatory update before starting the next screen; routing state such as
 * the SSO flags, SSO URL, client id and current event is kept in static UtilClass fields.
 */
package ws.e2m.main.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Set;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.LoginTypeTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ClientData;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.SSODetail;
import ws.e2m.main.parser.ParseLoginType;
import ws.e2m.main.uielements.CleanableEditText;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/**
 * Launch screen that sets up device-wide state, then routes to the event list, SSO sign-in, email
 * login or a blocking update dialog. Both the onCreate and onResume database listeners call into
 * navigation for every child they receive, but only one navigation goes ahead.
 */
public class SplashScreen extends Activity {

    /**
     * Created in onCreate before either listener is attached; existingFlow, goForLogin and
     * navigateToEventList all read it, so none of them may run before onCreate.
     */
    public AppPreferences pref;
    private UtilClass util;
    private DataBaseHandler dbHandler;
    private ImageLoader imageLoader;
    private ImageView iv_splash;
    /**
     * Request code handed to getErrorDialog in checkPlayServices.
     */
    private int PLAY_SERVICES_RESOLUTION_REQUEST = 10000;
    /**
     * Delay in milliseconds before goForLogin runs. Only the first waitAndRunAfterSplash call
     * queues a delayed navigation, so several calls still give one.
     */
    private int SPLASH_DISPLAY_LENGHT = 500;
    private DatabaseReference databaseReference;
    /**
     * Login ID read once in onCreate and never reloaded. A non-blank value sends goForLogin to the
     * event list and lets existingFlow open AppUpdateActivity after an upgrade.
     */
    private String storedUserID;
    /**
     * These three request codes are matched in onRequestPermissionsResult, which walks the
     * permissions in the order write storage, read storage, phone state.
     */
    private final int PERMISSION_INT_WRITE_EXT_STORAGE = 586;
    private final int PERMISSION_INT_READ_EXT_STORAGE = 587;
    private final int PERMISSION_INT_READ_PHONE_STATE = 588;
    /**
     * First ClientData row from the database, set by the offline branch of goForLogin, by
     * loginType and by navigateToEventList. navigateToEventList skips the update check while it is
     * null.
     */
    private ClientData mClientData;
    /**
     * Kept as a field so the OK button's click listener can dismiss the dialog it belongs to.
     */
    private Dialog errorDialog;
    /**
     * Set by the first waitAndRunAfterSplash call and reset nowhere in this class, so later calls
     * from either listener or from existingFlow return at once.
     */
    private boolean splashScheduled;
    /**
     * Null when the device was offline in onCreate, because the listener is only created when the
     * network is up; onDestroy checks for that.
     */
    private ChildEventListener createListener;
    private ChildEventListener resumeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        util = UtilClass.getInstance();
        // The tablet flag is stored on the shared UtilClass instance; only phones are locked to
        // portrait.
        util.isTablet = ((MyApplication) SplashScreen.this.getApplication()).isTablet(this);
        if (!util.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The policy permits every operation on the calling thread, the main thread here, so the
        // database queries and other blocking work started from this screen draw no StrictMode
        // penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Loading the preference
        pref = new AppPreferences(getApplicationContext());
        imageLoader = new ImageLoader(SplashScreen.this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        Point outSize = new Point();
        // Width and height are stored both in the static UtilClass.devicesize and as strings in
        // preferences; a 1080 by 1920 display saves "1080" and "1920".
        outSize.x = display.getWidth();
        outSize.y = display.getHeight();
        System.out.println("outSize.x: " + outSize.x + ", outSize.y: " + outSize.y);

        UtilClass.devicesize = outSize;
        pref.SavePreferences(Storage.CS_DISPLAY_WIDTH.name(), "" + UtilClass.devicesize.x);
        pref.SavePreferences(Storage.CS_DISPLAY_HEIGHT.name(), "" + UtilClass.devicesize.y);

        iv_splash = (ImageView) findViewById(R.id.iv_splash);

        System.out.println("Splash regID:" + util.regid);

        // Storing the device resolution in util
        UtilClass.deviceresolution = UtilClass.getInstance()
                .getDeviceResolution(SplashScreen.this);

        // The image cache is emptied on every launch, before any screen that loads images is
        // opened.
        imageLoader.clearCache();

        dbHandler = DataBaseHandler.getInstance(this);
        dbHandler.open();
        dbHandler.getLastUpdateTime("EVENT", "0", "0");
        dbHandler.close();

        storedUserID = pref.LoadPreferences(Storage.CS_LOGIN_ID.name());

        // A start with another version than the one stored at the last start is the first after an upgrade.
        String storedVersion = pref.LoadPreferences(Storage.APP_VERSION.name());
        // Stays empty when package info cannot be read, so an empty string is then compared with
        // the stored version and saved as the new version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On a first install storedVersion is blank and no flag is set. A stored "2.0" with an
        // installed "2.1" sets IS_APP_UPGRADE to "true", and no code in this class clears it
        // again.
        if (!UtilClass.isNullOrBlank(storedVersion) && !storedVersion.equals(version))
            pref.SavePreferences(Storage.IS_APP_UPGRADE.name(), "true");
        pref.SavePreferences(Storage.APP_VERSION.name(), version);
        pref.LoadPreferences(Storage.IS_APP_UPGRADE.name());

        // getReference with no path gives the database root, so the child callbacks below fire
        // once for each top-level key already present and again for each later change.
        databaseReference = FirebaseDatabase.getInstance("https://sample-events.firebaseio.example/").getReference();

        // goOnline makes the client connect, so the listener attached below can receive data.
        if (FirebaseDatabase.getInstance("https://sample-events.firebaseio.example/") != null)
            FirebaseDatabase.getInstance("https://sample-events.firebaseio.example/").goOnline();

        // Offline, no listener is attached and the splash delay starts straight away, so the
        // screen still moves on.
        if (UtilClass.isNetworkAvailable(SplashScreen.this)) {
            // The listener calls waitAndRunAfterSplash once for every child delivered, not once in
            // total. Only the first call queues a delayed goForLogin.
            createListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String s) {

                    // For the certificate key child, a blank value stores nothing and asks for no
                    // navigation; any other child asks for navigation straight away.
                    if (snapshot.getKey().equalsIgnoreCase("SSL_Certificate_Key_Android")) {
                        if (!UtilClass.isNullOrBlank(snapshot.getValue().toString())) {
                            UtilClass.SSL_CERTIFICATE_KEY = snapshot.getValue().toString();
                            waitAndRunAfterSplash();
                        }
                    } else {
                        waitAndRunAfterSplash();
                    }
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String s) {
                    if (snapshot.getKey().equalsIgnoreCase("SSL_Certificate_Key_Android")) {
                        if (!UtilClass.isNullOrBlank(snapshot.getValue().toString())) {
                            UtilClass.SSL_CERTIFICATE_KEY = snapshot.getValue().toString();
                            waitAndRunAfterSplash();
                        }
                    } else {
                        waitAndRunAfterSplash();
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String s) {
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled or refused read still asks for navigation, so a failed database
                    // connection does not leave the app on the splash screen.
                    waitAndRunAfterSplash();
                }
            };
            databaseReference.addChildEventListener(createListener);
        } else {
            waitAndRunAfterSplash();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This registers a second listener each time the activity resumes, and onPause removes
        // it. It runs without the network check used in onCreate, and every delivered child
        // calls existingFlow.
        resumeListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String s) {

                // Same key handling as the onCreate listener, but navigation goes through
                // existingFlow, which acts only while the upgrade flag is set.
                if (snapshot.getKey().equalsIgnoreCase("SSL_Certificate_Key_Android")) {
                    if (!UtilClass.isNullOrBlank(snapshot.getValue().toString())) {
                        UtilClass.SSL_CERTIFICATE_KEY = snapshot.getValue().toString();
                        existingFlow();
                    }
                } else {
                    existingFlow();
                }
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String s) {
                if (snapshot.getKey().equalsIgnoreCase("SSL_Certificate_Key_Android")) {
                    if (!UtilClass.isNullOrBlank(snapshot.getValue().toString())) {
                        UtilClass.SSL_CERTIFICATE_KEY = snapshot.getValue().toString();
                        existingFlow();
                    }
                } else {
                    existingFlow();
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String s) {

            }

            // This listener does nothing on failure; on this path only the onCreate listener
            // reacts to a cancelled read.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        databaseReference.addChildEventListener(resumeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener here pairs with the add in onResume, so every resume leaves
        // exactly one resume listener attached.
        if (resumeListener != null)
            databaseReference.removeEventListener(resumeListener);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so its callbacks stop once the activity
        // is gone.
        if (createListener != null)
            databaseReference.removeEventListener(createListener);
        super.onDestroy();
    }

    /**
     * Acts only when the IS_APP_UPGRADE preference is non-blank and the network is up. A stored
     * login goes to AppUpdateActivity. No stored login starts the splash delay unless one is
     * already queued. In every other case nothing happens.
     */
    private void existingFlow() {
        // After a navigation has called finish, later database callbacks land here and must do
        // nothing.
        if (isFinishing())
            return;
        String appUpdate = pref.LoadPreferences(Storage.IS_APP_UPGRADE.name());
        // For example, with the flag "true", a stored login and the network up, the user goes to
        // AppUpdateActivity and this screen closes.
        if (!UtilClass.isNullOrBlank(appUpdate) && !UtilClass.isNullOrBlank(storedUserID) &&
                UtilClass.isNetworkAvailable(getApplicationContext())) {
            Intent intent = new Intent(SplashScreen.this, AppUpdateActivity.class);
            startActivity(intent);
            finish();
        } else if (!UtilClass.isNullOrBlank(appUpdate) && UtilClass.isNullOrBlank(storedUserID) &&
                UtilClass.isNetworkAvailable(getApplicationContext())) {
            // With the flag set and no stored login, this only queues the splash delay, which is a
            // no-op if one is already queued.
            waitAndRunAfterSplash();
        }
    }

    private void waitAndRunAfterSplash() {
        if (splashScheduled)
            return;
        splashScheduled = true;
        // The Handler is bound to the looper of the calling thread. The callers are lifecycle
        // methods and database callbacks, which run on the main thread, so goForLogin runs on the
        // main thread too.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over, unless existingFlow has
                // already handed over to AppUpdateActivity
                if (!isFinishing())
                    goForLogin();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

    private void goForLogin() {
        // There are three branches: a stored login goes to the event list, a client-setting build
        // picks SSO or email login, and any other build goes straight to email login.
        if (!UtilClass.isNullOrBlank(storedUserID)) {
            System.out.println("storedUserID: " + storedUserID);
            dbHandler.open();
            // When no matching user row exists, util.user keeps whatever value it already had.
            ProfileUser user = dbHandler.getUserByID(storedUserID, "");
            dbHandler.close();
            if (user != null)
                util.user = user;
            if (UtilClass.isNetworkAvailable(getApplicationContext())) {
                // Registering User
                util.initiateGCM(this);
            }
            goToEventList();
        } else if (UtilClass.HASCLIENTSETTING) {
            if (UtilClass.isNetworkAvailable(SplashScreen.this)) {
                loginType();
            } else {
                Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
                ArrayList<ClientData> clientdataList = dbHandler.getAllClientData(null);
                if (clientdataList != null && !clientdataList.isEmpty()) {
                    mClientData = clientdataList.get(0);
                    util.clientId = mClientData.ClientId;
                    // directURL is compared to "true" in any case. The SSO URL is the first stored
                    // SSODetail row, else the default URL when HAS_DEFAULT_SSO_DOMAIN is set;
                    // otherwise SSOURL keeps its previous value.
                    if (mClientData.directURL.equalsIgnoreCase("true")) {
                        ArrayList<SSODetail> ssoList = dbHandler.getAllSSODetails(mClientData.ClientId);
                        if (ssoList != null && !ssoList.isEmpty()) {
                            UtilClass.SSOURL = ssoList.get(0).SSOUrl;
                        } else if (UtilClass.HAS_DEFAULT_SSO_DOMAIN) {
                            UtilClass.SSOURL = UtilClass.DEFAULT_SSO_URL;
                        }

                        // These three static flags tell the SSO flow that this is a direct SSO
                        // user.
                        UtilClass.ISSSOUSER = true;
                        UtilClass.ISSSODIRECT = true;
                        UtilClass.ISSSOENABLED = true;

                        Intent i = new Intent(SplashScreen.this, SSOAuthenticationActivity.class);
                        overridePendingTransition(R.anim.slideinfromright, R.anim.slideouttoleft);
                        startActivity(i);
                        finish();
                    } else {
                        startActivity(new Intent(this, EmailLoginActivity.class));
                        finish();
                    }
                } else {
                    // No cached client row means email login, the same as a client whose directURL
                    // is not "true".
                    startActivity(new Intent(this, EmailLoginActivity.class));
                    finish();
                }
            }
        } else {
            callLoginActivity();
        }
    }

    /**
     * Navigates the Event List
     */
    void goToEventList() {
        // Online, the client tables are refreshed through LoginTypeTask before navigating;
        // offline, navigation uses the cached tables as they are.
        if (UtilClass.isNetworkAvailable(SplashScreen.this)) {
            LoginTypeTask getLoginType = new LoginTypeTask(this, new CompleteTask() {
                @Override
                public void completeTask(Object result) {
                    // A result that is not a ParseLoginType keeps the cached tables and still
                    // navigates.
                    if (result instanceof ParseLoginType) {
                        ParseLoginType parseData = (ParseLoginType) result;
                        // All four tables are cleared before any insert, so a list that is missing
                        // or empty in the result leaves its table empty rather than holding old
                        // rows.
                        dbHandler.ExecuteRequest("DELETE FROM\t ClientData");
                        dbHandler.ExecuteRequest("DELETE FROM\t SSODetail");
                        dbHandler.ExecuteRequest("DELETE FROM\t ExceptionEmail");
                        dbHandler.ExecuteRequest("DELETE FROM\t APIGateWaySettings");
                        if (parseData != null && parseData.ClientDataList != null && !parseData.ClientDataList.isEmpty()) {

                            dbHandler.insertorupdateTableClientData(parseData.ClientDataList);
                        }
                        if (parseData != null && parseData.SSODetailList != null && !parseData.SSODetailList.isEmpty()) {

                            dbHandler.insertorupdateTableSSODetailData(parseData.SSODetailList);
                        }
                        if (parseData != null && parseData.ExceptionEmailList != null && !parseData.ExceptionEmailList.isEmpty()) {

                            dbHandler.insertorupdateTableExceptionEmailData(parseData.ExceptionEmailList);
                        }
                        if (parseData != null && parseData.apiGateWaydataList != null && !parseData.apiGateWaydataList.isEmpty()) {
                            dbHandler.insertOrUpdateTableApiGatewaySettings(parseData.apiGateWaydataList);
                        }
                        navigateToEventList();
                    } else {
                        navigateToEventList();
                    }
                }
            });
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // waiting behind them on the serial executor.
            getLoginType.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            navigateToEventList();
        }
    }

    private void navigateToEventList() {
        // With no rows, mClientData keeps any value set earlier, or stays null, and the update
        // check below is skipped.
        ArrayList<ClientData> clientdataList = dbHandler.getAllClientData(null);
        if (clientdataList != null && !clientdataList.isEmpty()) {
            mClientData = clientdataList.get(0);
        }

        boolean IS_APP_MANDATORY = false;
        if (mClientData != null) {
            // The update is forced only while the network is up, so an offline user with an old
            // version still reaches the event list.
            IS_APP_MANDATORY = checkMandatoryAppUpdate(mClientData.MandatoryUpdate, mClientData.AppVersion);
            IS_APP_MANDATORY = IS_APP_MANDATORY && UtilClass.isNetworkAvailable(this);
        }

        if (IS_APP_MANDATORY) {
            // The dialog is shown only while the activity is alive. It cannot be cancelled, so the
            // user stays on this screen until they tap OK.
            if (!isFinishing() && !isDestroyed())
                showStatusDialog("There is a newer version of the app available. Please update now.");
        } else {
            Bundle extras = getIntent().getExtras();
            String comingFrom = null;

            if (extras != null) {
                Set<String> keys = extras.keySet();
                // The keys are copied first because putString adds keys to the same Bundle during
                // the loop, and the Bundle's live key set would throw a
                // ConcurrentModificationException.
                for (String key : new ArrayList<>(keys)) {
                    switch (key) {
                        // Push payload keys are copied under the names the event list reads:
                        // "type" becomes PUSHMSGTYPE, "eventid" becomes PUSHMSGEVENTID and "ID"
                        // becomes PUSHMSGINSTANCEID. A "time" key marks the launch as coming from
                        // a push message.
                        case "type":
                            extras.putString("PUSHMSGTYPE", extras.get(key).toString());
                            break;
                        case "eventid":
                            extras.putString("PUSHMSGEVENTID", extras.get(key).toString());
                            break;
                        case "ID":
                            extras.putString("PUSHMSGINSTANCEID", extras.get(key).toString());
                            break;
                        case "time":
                            extras.putString("COMINGFROM", "PUSHMESSAGE");
                            break;
                        default:
                            break;
                    }
                }
            }
            Intent intent;
            // Both branches open EventListActivity. Only when an event exists is the current event
            // set, and the push extras are forwarded only when COMINGFROM is non-empty.
            if (util.isAnyEventAvailiable(dbHandler)) {

                Event event = util.getSelectedEvent(dbHandler, pref);
                util.currentevents = event;

                if (extras != null && extras.containsKey("COMINGFROM") &&
                        extras.getString("COMINGFROM") != null &&
                        extras.getString("COMINGFROM").length() > 0)
                    comingFrom = extras.getString("COMINGFROM");

                intent = new Intent(SplashScreen.this, EventListActivity.class);
                if (comingFrom != null && extras != null)
                    intent.putExtras(extras);
            } else
                intent = new Intent(SplashScreen.this, EventListActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns true only when mandatoryUpdate is "true" (any case) and the server version string
     * differs from versionName, unless the installed version is the later one: "2.1" against an
     * installed "2.0" forces an update, "2.0" against an installed "2.1" does not.
     */
    private boolean checkMandatoryAppUpdate(String mandatoryUpdate, String appVersion) {
        boolean IS_APP_UPDATE = false;

        if (!UtilClass.isNullOrBlank(mandatoryUpdate) && mandatoryUpdate.equalsIgnoreCase("true")) {
            String version;
            PackageInfo pinfo;
            try {
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // When package info cannot be read, the installed version is taken as "1.0" for
                // the comparison.
                version = "1.0";
            }

            if (!UtilClass.isNullOrBlank(appVersion) && !UtilClass.isNullOrBlank(version)) {
                // Installed "1.9" against a server "1.10" differs and is not later, so the update
                // is forced; installed "1.10" against "1.9" is later, so it is not.
                if (!appVersion.equalsIgnoreCase(version) && !isLaterVersion(version, appVersion))
                    IS_APP_UPDATE = true;
            }
        }
        return IS_APP_UPDATE;
    }

    /**
     * True when installed is a later dotted version than server, such as "1.10" against "1.9".
     * The parts are compared as numbers in turn; one that is not a number gives false.
     */
    static boolean isLaterVersion(String installed, String server) {
        String[] installedParts = installed.trim().split("\\.");
        String[] serverParts = server.trim().split("\\.");
        try {
            // The loop runs to the longer list and treats a missing part as 0, so "2.1" against
            // "2.0.5" compares 2 with 2, then 1 with 0, and returns true.
            for (int i = 0; i < installedParts.length || i < serverParts.length; i++) {
                int a = i < installedParts.length ? Integer.parseInt(installedParts[i].trim()) : 0;
                int b = i < serverParts.length ? Integer.parseInt(serverParts[i].trim()) : 0;
                if (a != b)
                    return a > b;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Equal versions, including "2.0" against "2.0.0", reach this line and are not later.
        return false;
    }

    private void showStatusDialog(String errorMsg) {
        errorDialog = new Dialog(this, R.style.CustomDialogTheme);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.appupdate_msg);
        errorDialog.show();
        // Not cancellable, so the back key and outside taps do not close the dialog.
        errorDialog.setCancelable(false);

        TextView tvError = (TextView) errorDialog.findViewById(R.id.tv_error);
        TextView tvEventCodeHeading = (TextView) errorDialog.findViewById(R.id.tv_event_code_heading);
        CleanableEditText etEventCode = (CleanableEditText) errorDialog.findViewById(R.id.et_event_code);
        View vwEventCode = errorDialog.findViewById(R.id.vw_event_code_bottom);
        LinearLayout llinclude_footer = (LinearLayout) errorDialog
                .findViewById(R.id.ll_include_footer);
        Button btnProceed = (Button) errorDialog.findViewById(R.id.btn_proceed);
        Button btnOk = (Button) errorDialog.findViewById(R.id.btn_ok);
        ImageView imgCross = (ImageView) errorDialog
                .findViewById(R.id.img_cross);
        // The cross is hidden, leaving the OK button as the only control that closes the dialog.
        imgCross.setVisibility(View.GONE);
        Button btnCancel = (Button) errorDialog.findViewById(R.id.btn_cancel);
        TextView tvHeading = (TextView) errorDialog.findViewById(R.id.tv_heading);
        tvHeading.setText("App Update");

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        // A white button background is replaced with the login font colour, so the button is never
        // filled with white.
        if (getResources().getColor(R.color.login_btn_back_color) == Color.parseColor("#ffffff")) {
            drawable.setColor(ContextCompat.getColor(
                    getApplicationContext(), R.color.login_btn_font_color));
        } else {
            drawable.setColor(ContextCompat.getColor(
                    getApplicationContext(), R.color.login_btn_back_color));
        }

        // View.setBackground exists only from API 16; on older versions the buttons keep their
        // default look.
        if (Build.VERSION.SDK_INT >= 16) {
            btnOk.setBackground(drawable);
            btnProceed.setBackground(drawable);
        }

        tvError.setVisibility(View.VISIBLE);
        tvError.setText(errorMsg);
        btnOk.setVisibility(View.VISIBLE);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK opens the app's page in the store app through a market URI. If no activity
                // handles that URI, the web page opens instead, and in that case this screen is
                // not finished.
                errorDialog.dismiss();
                String applicationUrl = "https://play.google.com/store/apps/details?id=com.example.eventapp";
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.eventapp"));
                    startActivity(browserIntent);
                    finish();
                } catch (ActivityNotFoundException anfe) {
                    viewInBrowser(SplashScreen.this, applicationUrl);
                }
            }
        });
    }

    public void viewInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When nothing can handle the URL, the call returns without starting anything and without
        // telling the user.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Function to call Login Page Activity
     */
    void callLoginActivity() {
        Intent i = new Intent(SplashScreen.this, EmailLoginActivity.class);
        startActivity(i);

        // close this activity
        finish();
    }

    private boolean checkPlayServices() {
        // Returns true only when Play services are available. A fixable problem shows the services
        // dialog, any other problem finishes the activity, and both return false.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private void loginType() {
        LoginTypeTask getLoginType = new LoginTypeTask(this, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                // ISSSODIRECT is reset first so that it ends true only when the refreshed client
                // row asks for a direct URL.
                if (result instanceof ParseLoginType) {
                    UtilClass.ISSSODIRECT = false;
                    ParseLoginType parseData = (ParseLoginType) result;
                    dbHandler.ExecuteRequest("DELETE FROM\t ClientData");
                    dbHandler.ExecuteRequest("DELETE FROM\t SSODetail");
                    dbHandler.ExecuteRequest("DELETE FROM\t ExceptionEmail");
                    dbHandler.ExecuteRequest("DELETE FROM\t APIGateWaySettings");
                    if (parseData != null && parseData.ClientDataList != null && !parseData.ClientDataList.isEmpty()) {

                        dbHandler.insertorupdateTableClientData(parseData.ClientDataList);
                    }
                    if (parseData != null && parseData.SSODetailList != null && !parseData.SSODetailList.isEmpty()) {

                        dbHandler.insertorupdateTableSSODetailData(parseData.SSODetailList);
                    }
                    if (parseData != null && parseData.ExceptionEmailList != null && !parseData.ExceptionEmailList.isEmpty()) {

                        dbHandler.insertorupdateTableExceptionEmailData(parseData.ExceptionEmailList);
                    }
                    if (parseData != null && parseData.apiGateWaydataList != null && !parseData.apiGateWaydataList.isEmpty()) {
                        dbHandler.insertOrUpdateTableApiGatewaySettings(parseData.apiGateWaydataList);
                    }

                    // The route is decided from the first stored row after the refresh, not from
                    // parseData directly.
                    ArrayList<ClientData> clientdataList = dbHandler.getAllClientData(null);
                    if (clientdataList != null && !clientdataList.isEmpty()) {
                        mClientData = clientdataList.get(0);
                        util.clientId = mClientData.ClientId;

                        // There is no network check here because loginType only runs after
                        // goForLogin has found the network up.
                        if (checkMandatoryAppUpdate(mClientData.MandatoryUpdate, mClientData.AppVersion)) {
                            if (!isFinishing() && !isDestroyed())
                                showStatusDialog("There is a newer version of the app available. Please update now.");
                        } else {
                            if (mClientData.directURL.equalsIgnoreCase("true")) {
                                ArrayList<SSODetail> ssoList = dbHandler.getAllSSODetails(mClientData.ClientId);
                                if (ssoList != null && !ssoList.isEmpty()) {
                                    UtilClass.SSOURL = ssoList.get(0).SSOUrl;
                                } else if (UtilClass.HAS_DEFAULT_SSO_DOMAIN) {
                                    UtilClass.SSOURL = UtilClass.DEFAULT_SSO_URL;
                                }

                                UtilClass.ISSSOUSER = true;
                                UtilClass.ISSSODIRECT = true;
                                UtilClass.ISSSOENABLED = true;

                                Intent i = new Intent(SplashScreen.this, SSOAuthenticationActivity.class);
                                overridePendingTransition(R.anim.slideinfromright, R.anim.slideouttoleft);
                                startActivity(i);
                                finish();
                            } else {
                                Intent i = new Intent(SplashScreen.this, EmailLoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }
                    } else {
                        // An empty client table, or a result that is not a ParseLoginType, falls
                        // back to email login.
                        callLoginActivity();
                    }
                } else {
                    callLoginActivity();
                }
            }
        });
        getLoginType.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case PERMISSION_INT_WRITE_EXT_STORAGE:
                // A grant moves on to the next permission; goForLogin runs once UtilClass reports
                // that read storage and phone state are both held. A denial asks again for the
                // same permission.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimePermissionForSplashActivity(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            PERMISSION_INT_READ_EXT_STORAGE,
                            getString(R.string.permission_required),
                            getString(R.string.permission_storage_msg))) {
                        if (UtilClass.checkAndroidRuntimePermissionForSplashActivity(this,
                                Manifest.permission.READ_PHONE_STATE,
                                PERMISSION_INT_READ_PHONE_STATE,
                                getString(R.string.permission_required),
                                getString(R.string.permission_read_phone_state))) {
                            goForLogin();
                        }
                    }
                }
                else {
                    UtilClass.checkAndroidRuntimePermissionForSplashActivity(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            PERMISSION_INT_WRITE_EXT_STORAGE,
                            getString(R.string.permission_required),
                            getString(R.string.permission_storage_msg));
                }
                break;
            case PERMISSION_INT_READ_EXT_STORAGE:
                // Starts the chain at read storage: a grant moves on to phone state, a denial asks
                // for read storage again.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimePermissionForSplashActivity(this,
                            Manifest.permission.READ_PHONE_STATE,
                            PERMISSION_INT_READ_PHONE_STATE,
                            getString(R.string.permission_required),
                            getString(R.string.permission_read_phone_state))) {
                        goForLogin();
                    }
                }
                else {
                    UtilClass.checkAndroidRuntimePermissionForSplashActivity(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            PERMISSION_INT_READ_EXT_STORAGE,
                            getString(R.string.permission_required),
                            getString(R.string.permission_storage_msg));
                }
                break;
            case PERMISSION_INT_READ_PHONE_STATE:
                // Phone state is the last permission in the chain, so a grant goes straight to
                // goForLogin.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    goForLogin();
                }
                else {
                    UtilClass.checkAndroidRuntimePermissionForSplashActivity(this,
                            Manifest.permission.READ_PHONE_STATE,
                            PERMISSION_INT_READ_PHONE_STATE,
                            getString(R.string.permission_required),
                            getString(R.string.permission_read_phone_state));
                }
                break;
        }
    }

    /*
     * Utilize the method defined in the UtilClass
     */
    public void adjustFontScale(Configuration configuration) {
        UtilClass.adjustFontScale(this, configuration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change this activity receives applies the font scale again through
        // UtilClass.
        adjustFontScale(newConfig);
    }
}
