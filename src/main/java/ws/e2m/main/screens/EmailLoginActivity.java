/*
 * Runs the login screen: on start it clears any leftover user, session preferences and local data,
 * then loads the client's login settings from the server through loginType or, when offline, from
 * the ClientData cached by an earlier run. The entered email is checked locally and then routed to
 * an SSO screen, a SIT authentication request, or an email validation request that opens the OTP
 * or password screen. Google sign-in and QR-code scans log in directly instead: they store the
 * user and access token, fetch the user's events with EventTask, and then open the single event,
 * the home screen or the event list. Network work runs in async tasks whose CompleteTask or
 * ProcessTask callbacks carry the flow onward. Many decisions read or set static flags on
 * UtilClass that other screens share, so the order in which those flags are reset and set here
 * matters.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.zxing.client.result.VCardResultParser;
import com.notbytes.barcode_reader.BarcodeReaderActivity;
import com.shobhitpuri.custombuttons.GoogleSignInButton;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EmailValidationTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.GoogleLoginTask;
import ws.e2m.main.asynctask.LoginTypeTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.SITAuthenticationTask;
import ws.e2m.main.asynctask.UserLoginTask;
import ws.e2m.main.asynctask.ValidateQRLoginTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.APIGateWayData;
import ws.e2m.main.models.ClientData;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.SSODetail;
import ws.e2m.main.parser.GenericEmailValidationParser;
import ws.e2m.main.parser.ParseLoginType;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.uielements.CleanableEditText;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * The activity is its own click listener; onClick dispatches on the view id for every control
 * wired in clickListners, so a new button must be added both there and to the switch.
 */
public class EmailLoginActivity extends Activity implements View.OnClickListener {

    /**
     * The email input; each step reads its current text rather than a cached copy, so edits made
     * while a request runs change what later callbacks forward.
     */
    private CleanableEditText et_email;
    private ImageView iv_cross;
    private RelativeLayout rl_proceed, rl_register, rl_qr_scan;
    private TextView tv_or, tv_register, tv_login_text, tv_login_text_2, tv_qr_scan, info,tv_proceed;
    /**
     * Shared target intent, rebuilt by the email validation, event-code and registration paths
     * just before each startActivity.
     */
    private Intent intent;
    private String email;
    private DataBaseHandler databaseHandler;
    /**
     * Holds whichever dialog showStatusDialog or showAppStatusDialog built last, so their dismiss
     * listeners always close the current one.
     */
    private Dialog errorDialog;
    /**
     * Server message that the "validation" mode of showStatusDialog displays; emailvalidation sets
     * it just before opening the dialog.
     */
    private String error;
    private ImageView iv_login_icon;
    private InputMethodManager imm;
    /**
     * First row of the ClientData table; it stays null until loginType's callback or the offline
     * branch loads it, which is why loginCheck and navigateToMCKRegistration test it for null.
     */
    private ClientData mClientData;
    private ProgressBar progress;
    /**
     * Holds the client's LinkedInAuthEnabled value or, without client settings, the server's
     * loginType; it is only forwarded, as the "linkedin" extra in sendData.
     */
    private String isLinkedin;

    /**
     * Window in milliseconds in which a second Back press closes the screen; see exitAppDoubleTap.
     */
    private final long PERIOD = 3000;
    /**
     * Time of the last Back press; it starts at 0, so the first press always falls outside the
     * window and only shows the hint toast.
     */
    private long back_pressed_time;
    /**
     * Private preferences file whose "tag" key keeps the last email that moved on to a later
     * screen; makeTag writes it and iniData reads it to prefill the field.
     */
    private SharedPreferences saved_email;
    private AppPreferences pref;
    private UtilClass util = UtilClass.getInstance();

    /**
     * Request code for the Google sign-in intent; it differs from QR_SCAN_LOGIN so
     * onActivityResult can tell the two results apart.
     */
    private static final int RC_SIGN_IN = 9001;
    GoogleSignInOptions gso;
    GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInButton googlesignInButton;

    /**
     * Request code for the barcode reader launched by scanQRlogin.
     */
    public static final int QR_SCAN_LOGIN = 1010;
    private TextInputLayout til;
    /**
     * Intent to EventListActivity that goToEventList starts when the user has several events.
     */
    Intent intentevent;


    /**
     * Sets up the screen, resets shared flags, and loads login settings either from the cache or
     * from the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);

        // Phones are locked to portrait; tablets keep free rotation.
        if (!util.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Resets process-wide UtilClass flags that other screens read, so a new login starts with
        // SSO off and the default menu and banner; ISSSOENABLED is set true again only by the
        // client settings loaded below.
        UtilClass.ISSSOUSER = false;
        UtilClass.isShowSlidingSideMenu = true;
        UtilClass.isShowLeftMenu = true;
        UtilClass.isApplyMenuTheme = true;
        UtilClass.isShowBanner = true;

        // Obtains the app's Firebase Realtime Database instance and calls goOffline, so no
        // realtime connection stays open while nobody is logged in.
        FirebaseDatabase mDatabase;
        if (FirebaseDatabase.getInstance("https://event-app.firebaseio.example/") != null) {
            mDatabase = FirebaseDatabase.getInstance("https://event-app.firebaseio.example/");
            mDatabase.goOffline();
        }


        // Order matters: initUI finds the views that iniData, clickListners and branding then use,
        // and settings loading comes last because it writes into those views.
        initUI();
        iniData();
        clickListners();
        branding();
        // Offline with client settings, the screen is configured from the ClientData cached by the
        // last successful loginType; online, settings are requested fresh. Because onResume always
        // follows onCreate, loginType is also requested from onResume on a fresh start.
        if (!(util.isNetworkAvailable(EmailLoginActivity.this))) {
            if (UtilClass.HASCLIENTSETTING) {
                Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();

                ArrayList<ClientData> clientDataArrayList = databaseHandler.getAllClientData(null);
                if (clientDataArrayList != null && !clientDataArrayList.isEmpty()) {
                    mClientData = clientDataArrayList.get(0);
                    if (mClientData != null) {
                        isLinkedin = mClientData.LinkedInAuthEnabled;
                        tv_register.setVisibility(View.GONE);
                        // Offline, register visibility follows userRegistration ("TRUE" in any
                        // case), whereas the online path in loginType decides through
                        // RegistrationEnabledClientID instead.
                        if (mClientData.userRegistration.equalsIgnoreCase("TRUE")) {
                            tv_register.setVisibility(View.VISIBLE);
                        }

                        info.setVisibility(View.VISIBLE);
                        if (!UtilClass.isNullOrBlank(mClientData.headerText)) {
                            info.setText(mClientData.headerText);
                        }

                        // The SSO flag goes true only when SSOEnabled is "true", and SSOURL is
                        // replaced only when directURL is also "true"; otherwise SSOURL keeps its
                        // earlier value.
                        if (mClientData.SSOEnabled.equalsIgnoreCase("true")) {
                            UtilClass.ISSSOENABLED = true;
                            if (mClientData.directURL.equalsIgnoreCase("true")) {
                                UtilClass.SSOURL = mClientData.SSOUrl;
                            }
                        }
                    }
                }
            }
        } else {
            loginType();
        }

    }

    /**
     * Finds the views; info and the login icon start hidden, and info is shown once client
     * settings supply header text.
     */
    private void initUI() {
        tv_login_text = (TextView) findViewById(R.id.tv_login_text);
        tv_login_text_2 = (TextView) findViewById(R.id.tv_login_text_2);
        tv_or = (TextView) findViewById(R.id.tv_or);

        et_email = (CleanableEditText) findViewById(R.id.et_email);
        rl_proceed = (RelativeLayout) findViewById(R.id.rl_proceed);
        tv_register = (TextView) findViewById(R.id.tv_register);
        progress = (ProgressBar) findViewById(R.id.progress);
        rl_qr_scan = (RelativeLayout) findViewById(R.id.rl_qr_scan);
        iv_cross = (ImageView) findViewById(R.id.iv_cross);
        info = (TextView) findViewById(R.id.info);
        info.setVisibility(View.GONE);
        iv_login_icon = (ImageView) findViewById(R.id.iv_login_icon);
        iv_login_icon.setVisibility(View.GONE);

        rl_register = (RelativeLayout) findViewById(R.id.rl_register);
        tv_proceed=(TextView)findViewById(R.id.tv_proceed);

        tv_qr_scan = (TextView) findViewById(R.id.tv_qr_scan);
        // Tapping tv_or opens a visitor registration form in the in-app WebViewActivity;
        // showInAppWebView also finishes this screen.
        tv_or.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInAppWebView("Visitor Registration Form", "https://expo-visitor.example/visitor-registration-form/", "EmailLoginActivity");
            }
        });
        // The QR scan label and row start hidden, so scanQRlogin is reached only if their
        // visibility is changed.
        tv_qr_scan.setVisibility(View.GONE);
        rl_qr_scan.setVisibility(View.GONE);

    }

    /**
     * Prepares services, wipes the previous session, copies bundled assets once, prefills the
     * email and wires the email field's listeners.
     */
    private void iniData() {

        // Kept for loginCheck, which hides the soft keyboard before validating.
        imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

        databaseHandler = DataBaseHandler.getInstance(this);

        tv_register.setVisibility(View.GONE);

        // A leftover util.user means a session is still loaded, so deleteUserData clears the local
        // database first; then the in-memory user and each stored session key are blanked and the
        // whole preference store cleared.
        if (util.user != null) {
            deleteUserData(util.user.userID);
        }
        util.user = null;
        pref = new AppPreferences(getApplicationContext());
        pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
        pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), "");
        pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), "");
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), "");
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), "");
        pref.clearAllPreferences();


        // A second AppPreferences object, local to the asset checks below and to the key-hash
        // block.
        AppPreferences pref = new AppPreferences(getApplicationContext());
        String path = UtilClass.getInstance().setMenuIconsDirPath("", this);

        File file = new File(path);
        String AssetsCopied = pref.LoadPreferences(AppPreferences.Storage.ASSETS_COPIED.name());

        // Menu icons are copied from the bundled assets only when the icon directory exists and
        // ASSETS_COPIED is blank; the flag is then set to "true", so later runs skip the copy for
        // as long as the flag survives.
        if (file.exists() && file.isDirectory()) {
            if (UtilClass.isNullOrBlank(AssetsCopied)) {
                this.util.copyAssets(this, path);
                pref.SavePreferences(AppPreferences.Storage.ASSETS_COPIED.name(), "true");
            }

        }

        // Same copy-once pattern for the "all_events" splash assets, guarded by
        // ALL_EVENTS_ASSETS_COPIED.
        String all_event_path = UtilClass.getInstance().setMckSplashDirpath("", "all_events", "0", this);
        File all_event_file = new File(all_event_path);
        String All_Events_AssetsCopied = pref.LoadPreferences(AppPreferences.Storage.ALL_EVENTS_ASSETS_COPIED.name());
        if (all_event_file.exists() && all_event_file.isDirectory()) {
            if (UtilClass.isNullOrBlank(All_Events_AssetsCopied)) {
                this.util.copyAllEventAssets(this, all_event_path);
                pref.SavePreferences(AppPreferences.Storage.ALL_EVENTS_ASSETS_COPIED.name(), "true");
            }
        }

        // The email that last moved on is restored into the field, with the caret placed at the
        // end so typing appends to it.
        saved_email = this.getSharedPreferences("saved_email", Context.MODE_PRIVATE);

        if (saved_email != null) {
            et_email.setText(saved_email.getString("tag", ""));
            et_email.setSelection(et_email.getText().toString().length());
        }
        //checking for key hash;
        pref.clearAllPreferences();
        // Logs a Base64 digest of each signing certificate of the package; the name "SHA" selects
        // SHA-1 in the standard providers. Both lookup failures are caught and ignored, and the
        // only output is a log line.
        try {
            PackageInfo info = getPackageManager().getPackageInfo("ws.e2m.main", PackageManager.GET_SIGNATURES);
            for (android.content.pm.Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.v("KeyHash: ", android.util.Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

        }

        // Marks LOGIN as the origin for screens that read util.comingFrom.
        util.comingFrom = "LOGIN";

        // Enter or Next on the email field starts the login check
        et_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Either a hardware Enter key event or the IME Next action starts loginCheck;
                // returning false lets the editor also run its default handling of the action.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    loginCheck();
                }
                return false;
            }
        });

        et_email.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // The clear icon shows only while the field has text; tapping it empties the field
                // through onClick, which in turn hides it again.
                if (s.toString().length() > 0) {
                    iv_cross.setVisibility(View.VISIBLE);
                } else {
                    iv_cross.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Runs on every return to this screen, so coming back with Back from a later screen also
     * leaves the user logged out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats iniData's session clearing, but without clearAllPreferences, so other stored
        // preferences such as the asset flags are kept.
        if (util.user != null) {
            deleteUserData(util.user.userID);
        }
        util.user = null;
        pref = new AppPreferences(getApplicationContext());
        pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
        pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), "");
        pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), "");
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), "");
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), "");

        // Besides the offline case, isScanned (set by scanQRlogin) forces the cached-settings
        // branch, including its no-network toast, instead of a new loginType request.
        if (!(util.isNetworkAvailable(EmailLoginActivity.this)) || isScanned) {
            if (UtilClass.HASCLIENTSETTING) {
                Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();

                ArrayList<ClientData> clientDataArrayList = databaseHandler.getAllClientData(null);
                if (clientDataArrayList != null && !clientDataArrayList.isEmpty()) {
                    mClientData = clientDataArrayList.get(0);
                    if (mClientData != null) {
                        isLinkedin = mClientData.LinkedInAuthEnabled;
                        tv_register.setVisibility(View.GONE);
                        if (mClientData.userRegistration.equalsIgnoreCase("TRUE")) {
                            tv_register.setVisibility(View.VISIBLE);
                        }

                        info.setVisibility(View.VISIBLE);
                        if (!UtilClass.isNullOrBlank(mClientData.headerText)) {
                            info.setText(mClientData.headerText);
                        }

                        if (mClientData.SSOEnabled.equalsIgnoreCase("true")) {
                            UtilClass.ISSSOENABLED = true;
                            if (mClientData.directURL.equalsIgnoreCase("true")) {
                                UtilClass.SSOURL = mClientData.SSOUrl;
                            }
                        }
                    }
                }
            }
        } else {
            loginType();
        }


    }

    /**
     * Calls deleteAlldata between open and close so the handler is released afterwards; the user
     * id argument is not passed on.
     */
    private void deleteUserData(String UserID) {
        databaseHandler.open();
        databaseHandler.deleteAlldata();
        databaseHandler.close();

    }

    /**
     * Builds one rounded drawable (btn_corner radius, login button color) shared by the proceed,
     * QR and register rows; setBackground exists only from API 16, so older devices keep their
     * layout backgrounds.
     */
    private void branding() {
        final android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setCornerRadius((getResources().getDimension(R.dimen.btn_corner)));
        gd.setColor(ContextCompat.getColor(getApplicationContext(), R.color.login_btn_back_color));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            rl_proceed.setBackground(gd);
            rl_qr_scan.setBackground(gd);
            rl_register.setBackground(gd);
        }

    }

    /**
     * Wires the main controls to onClick and prepares Google sign-in.
     */
    private void clickListners() {
        rl_proceed.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        iv_cross.setOnClickListener(this);
        rl_register.setOnClickListener(this);
        rl_qr_scan.setOnClickListener(this);
        googlesignInButton = (GoogleSignInButton) findViewById(R.id.sign_in_button);
        googlesignInButton.setOnClickListener(this);
        // requestIdToken with the server client id makes the returned account carry an ID token,
        // which handleSignInResult sends to the server; requestEmail adds the email to the
        // account.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.signin_server_client_id)).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Validates the typed email and routes it to SSO, SIT authentication or server-side email
     * validation, depending on the shared flags and cached client settings.
     */
    private void loginCheck() {

        MyApplication.setGATracking(this, "User", "Email Proceed Button", "-", null);
        // Hides the soft keyboard from whichever view has focus so messages and progress are
        // visible.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
        SSODetail ssoDetail = null;

        // Empty and malformed input each put an error on the field and stop; the third branch is
        // then always true, because the trimmed text is non-empty.
        if (et_email.getText().toString().trim().length() == 0) {

            et_email.setFocusableInTouchMode(true);
            et_email.requestFocus();
            et_email.setError(getString(R.string.pls_enter_email));
        } else if (!util.emailValidation(et_email.getText().toString().trim())) {
            et_email.setFocusableInTouchMode(true);
            et_email.requestFocus();
            et_email.setError(getString(R.string.invalid_email));
        } else if (et_email.getText().toString().trim().length() > 0) {
            email = et_email.getText().toString().trim();


            // The network check comes first, so offline taps only show a toast and leave every
            // control enabled.
            if (util.isNetworkAvailable(EmailLoginActivity.this)) {
                if (UtilClass.ISSSOENABLED) {

                    // Emails on the client's exception list skip SSO and go to normal validation
                    // even when SSO is on; the SSO lookups use the lower-cased field text.
                    if (!(mClientData == null) && isExceptionEmail(et_email.getText().toString().toLowerCase(), mClientData.ClientId)) {
                        // While the request runs, progress shows and proceed, the email field and
                        // register are disabled; the emailvalidation callback enables them again.
                        progress.setVisibility(View.VISIBLE);
                        rl_proceed.setClickable(false);
                        et_email.setFocusable(false);
                        tv_register.setClickable(false);
                        emailvalidation(email);
                    } else {
                        if (mClientData != null) {
                            // getSSODetail matches the email's domain against the cached SSO rows
                            // of this client; null means no domain-specific SSO.
                            ssoDetail = getSSODetail(et_email.getText().toString().toLowerCase(), mClientData.ClientId); // if it is leading to SSO login
                        }

                        if (ssoDetail != null) {
                            // A matched domain's URL replaces any SSOURL set from client settings;
                            // the email is saved by makeTag before leaving, and finish removes
                            // this screen from the back stack.
                            UtilClass.SSOURL = ssoDetail.SSOUrl;
                            Intent intent = new Intent(EmailLoginActivity.this, SSOAuthenticationActivity.class);
                            intent.putExtra("COMINGFROM", "EMAIL");
                            overridePendingTransition(R.anim.slideinfromright, R.anim.slideouttoleft);
                            if (!UtilClass.isNullOrBlank(et_email.getText().toString())) {
                                makeTag(et_email.getText().toString());
                            }
                            startActivity(intent);
                            finish();
                        } else if (UtilClass.HAS_DEFAULT_SSO_DOMAIN) {
                            // SSO is enabled and a default SSO domain is set: go to the default SSO login

                            UtilClass.SSOURL = UtilClass.DEFAULT_SSO_URL;
                            // With no domain match, a configured default SSO domain still sends
                            // the user to SSO, using DEFAULT_SSO_URL set in the line above.
                            Intent intent = new Intent(EmailLoginActivity.this, SSOAuthenticationActivity.class);
                            intent.putExtra("COMINGFROM", "EMAIL");
                            overridePendingTransition(R.anim.slideinfromright, R.anim.slideouttoleft);
                            if (!UtilClass.isNullOrBlank(et_email.getText().toString())) {
                                makeTag(et_email.getText().toString());
                            }
                            startActivity(intent);
                            finish();

                        } else {
                            // SSO is on but neither a domain match nor a default exists, so the
                            // email goes to ordinary validation.
                            progress.setVisibility(View.VISIBLE);
                            rl_proceed.setClickable(false);
                            et_email.setFocusable(false);
                            tv_register.setClickable(false);
                            emailvalidation(email);
                        }
                    }
                } else {
                    progress.setVisibility(View.VISIBLE);
                    rl_proceed.setClickable(false);
                    et_email.setFocusable(false);
                    tv_register.setClickable(false);

                    // Without SSO, ISSIT picks the SIT authentication request instead of email
                    // validation.
                    if (UtilClass.ISSIT) {
                        sitLoginUser(email);
                    } else {
                        emailvalidation(email);
                    }
                }
            } else {
                // Offline: the controls are explicitly re-enabled and progress hidden, so the user
                // can retry once connected.
                Toast.makeText(EmailLoginActivity.this, R.string.nonet, Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                et_email.setFocusableInTouchMode(true);
                rl_proceed.setClickable(true);
                tv_register.setClickable(true);
            }
        }
    }


    /**
     * Opens WebViewActivity with a title, URL and origin tag, and finishes this screen.
     */
    public void showInAppWebView(String title, String url, String comingFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("URL", url);
        // Any non-null comingFrom, even a blank one, satisfies the first test, so CAMEFROM is then
        // always added.
        if (comingFrom != null || !UtilClass.isNullOrBlank(comingFrom)) {
            bundle.putString("CAMEFROM", comingFrom);
        }
        Intent intent = new Intent(EmailLoginActivity.this, WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private SSODetail getSSODetail(String email, String clientID) {

        ArrayList<SSODetail> ssoDetailArrayList = databaseHandler.getAllSSODetails(clientID);
        SSODetail ssoDetail = null;

        String[] result = email.split("@");
        // The text after the first "@" becomes the domain; loginCheck has already validated the
        // email, so index 1 exists.
        String emailDomain = "@" + result[1];

        if (ssoDetailArrayList != null && !ssoDetailArrayList.isEmpty()) {
            for (SSODetail item : ssoDetailArrayList) {
                if (item.emailDomain.toLowerCase().equalsIgnoreCase(emailDomain)) {
                    ssoDetail = item;
                    return ssoDetail;
                }
            }
        }

        return null;
    }

    /**
     * Delegates to the database, which checks the email against the ExceptionEmail rows that
     * loginType stored for this client.
     */
    private boolean isExceptionEmail(String email, String clientID) {
        boolean isValid = false;

        isValid = databaseHandler.isExceptionEmail(clientID, email);

        return isValid;
    }


    /**
     * Sends the email to the SIT authentication service; on success it stores credentials and
     * continues with SITcallPostLogin.
     */
    private void sitLoginUser(String emailID) {

        CompleteTask completeTask = new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ParseUser) {
                    ParseUser parser_obj = (ParseUser) result;
                    if (parser_obj.statusCode != null && parser_obj.statusCode.length() > 0) {
                        // statusCode must be numeric, since parseInt throws NumberFormatException
                        // otherwise; "1" with a user object is success.
                        if (Integer.parseInt(parser_obj.statusCode) == 1) {
                            if (parser_obj.user != null) {
                                SITsetSharePreferenceValue(emailID, parser_obj.user.userID, parser_obj.accessToken);
                                SITcallPostLogin(parser_obj.user);
                            } else {

                                // Status 1 without a user still counts as failure: the field and
                                // proceed are re-enabled and any server message is toasted.
                                progress.setVisibility(View.GONE);
                                et_email.setFocusable(true);
                                et_email.setFocusableInTouchMode(true);
                                et_email.requestFocus();

                                rl_proceed.setClickable(true);
                                if (parser_obj.message != null && parser_obj.message.trim().length() > 0) {
                                    Toast.makeText(EmailLoginActivity.this, parser_obj.message, Toast.LENGTH_SHORT).show();
                                }


                            }
                        } else {
                            progress.setVisibility(View.GONE);
                            et_email.setFocusable(true);
                            et_email.setFocusableInTouchMode(true);
                            et_email.requestFocus();

                            rl_proceed.setClickable(true);
                            if (parser_obj.message != null && parser_obj.message.trim().length() > 0) {
                                Toast.makeText(EmailLoginActivity.this, parser_obj.message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        progress.setVisibility(View.GONE);
                        et_email.setFocusable(true);
                        et_email.setFocusableInTouchMode(true);
                        et_email.requestFocus();

                        rl_proceed.setClickable(true);
                        if (parser_obj.message != null && parser_obj.message.trim().length() > 0) {
                            Toast.makeText(EmailLoginActivity.this, parser_obj.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        };
        // The task receives the trimmed email as its only argument.
        SITAuthenticationTask task = new SITAuthenticationTask(EmailLoginActivity.this, completeTask);
        task.execute(emailID);
    }

    /**
     * Stores the email as user name, plus the user id and access token; unlike
     * setSharePreferenceValue it writes no password and no login type.
     */
    void SITsetSharePreferenceValue(String userName, String userId, String accessToken) {
        pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), userName);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), userId);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);
    }

    /**
     * Makes the SIT user current, saves it locally, then downloads its events; only after
     * EventTask completes does it register for push messages and move on to the event choice.
     */
    void SITcallPostLogin(ProfileUser mprofileUser) {
        // util.user must be set first, because the GA call, EventTask arguments and
        // SITgoToEventList all read it.
        util.user = mprofileUser;
        MyApplication.setGATracking(EmailLoginActivity.this, "User", "Successful log In", util.user.userID, null);
        databaseHandler.open();
        databaseHandler.insertUser(mprofileUser);
        databaseHandler.close();


        pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

        // Unlike callPostLogin, this completion runs without an isDestroyed check.
        EventTask task = new EventTask(this, databaseHandler, new ProcessTask() {

            @Override
            public void completeTask() {
                util.initiateGCM(EmailLoginActivity.this);
                progress.setVisibility(View.GONE);
                SITgoToEventList();
            }
        }, true, "false");
        task.execute(util.user.userID, "", "", "", "0", "");
    }

    /**
     * Reads the user's events from the local database and either opens the only event directly or
     * shows the event list.
     */
    void SITgoToEventList() {

        databaseHandler.open();
        ArrayList<Event> eventarray = databaseHandler.getAllEvent(null, util.user.userID);
        databaseHandler.close();

        if (eventarray != null && !eventarray.isEmpty()) {
            // Exactly one event is auto-selected; zero or several go to EventListActivity, and
            // this screen finishes.
            if (eventarray.size() == 1) {
                util.currentevents = eventarray.get(0);
                if (util.isNetworkAvailable(EmailLoginActivity.this)) {
                    // Logs a user action for the selected event through RegisterUserActionTask;
                    // its callback is empty, so the result is ignored and the flow does not wait
                    // for it.
                    RegisterUserActionTask votetask = new RegisterUserActionTask(this, "",
                            new CompleteTask() {
                                @Override
                                public void completeTask(Object mResult) {
                                }
                            });

                    votetask.execute("0", "16", UtilClass.getInstance().user.userID, UtilClass.getInstance().currentevents.eventID);
                } else {
                    Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();

                }
                // The value stored under the event id is the last-update time; a non-blank value
                // means the event data was downloaded before.
                AppPreferences pref = new AppPreferences(this);
                String lastupdated = pref.LoadPreferences(eventarray.get(0).eventID);
                pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents.eventID);
                if (!UtilClass.isNullOrBlank(lastupdated)) {
                    // Already downloaded: only the tutorial assets are fetched.
                    util.downloadTutorialAssets(EmailLoginActivity.this, databaseHandler, eventarray.get(0),
                            true);
                } else {
                    // First visit: the full event data is downloaded, then the current time in
                    // "MMM d, yyyy h:mm a" format is stored under the event id, settings are
                    // applied, and tutorial assets follow.
                    new GenericDataDownloadTask(EmailLoginActivity.this, true, null,
                            databaseHandler, eventarray.get(0).eventID,
                            UtilClass.getInstance().user.userID, new ProcessTask() {

                        @Override
                        public void completeTask() {
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
                            String currentlastupdated = sdf.format(new Date(System
                                    .currentTimeMillis()));

                            pref.SavePreferences(UtilClass.getInstance().currentevents.eventID,
                                    currentlastupdated);
                            util.setEventSettings(databaseHandler);
                            util.downloadTutorialAssets(EmailLoginActivity.this, databaseHandler, eventarray.get(0),
                                    true);
                        }
                    }).execute();

                }
            } else {
                Intent intent = new Intent(EmailLoginActivity.this, EventListActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(EmailLoginActivity.this, EventListActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Fetches the client's login configuration and replaces the cached copy, then adjusts the
     * screen from it.
     */
    private void loginType() {
        CompleteTask loginTasktask = new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ParseLoginType) {
                    if (databaseHandler != null) {

                        ParseLoginType parser_obj = (ParseLoginType) result;

                        // All four cached tables are emptied before inserting, so rows missing
                        // from the new response don't linger; an empty list in the response leaves
                        // its table empty.
                        databaseHandler.ExecuteRequest("DELETE FROM\t ClientData");
                        databaseHandler.ExecuteRequest("DELETE FROM\t SSODetail");
                        databaseHandler.ExecuteRequest("DELETE FROM\t ExceptionEmail");
                        databaseHandler.ExecuteRequest("DELETE FROM\t APIGateWaySettings");

                        if (parser_obj != null && parser_obj.ClientDataList != null && !parser_obj.ClientDataList.isEmpty()) {
                            databaseHandler.insertorupdateTableClientData(parser_obj.ClientDataList);
                        }

                        if (parser_obj != null && parser_obj.SSODetailList != null && !parser_obj.SSODetailList.isEmpty()) {
                            databaseHandler.insertorupdateTableSSODetailData(parser_obj.SSODetailList);
                        }

                        if (parser_obj != null && parser_obj.ExceptionEmailList != null && !parser_obj.ExceptionEmailList.isEmpty()) {
                            databaseHandler.insertorupdateTableExceptionEmailData(parser_obj.ExceptionEmailList);
                        }

                        if (parser_obj != null && parser_obj.apiGateWaydataList != null && !parser_obj.apiGateWaydataList.isEmpty()) {
                            databaseHandler.insertOrUpdateTableApiGatewaySettings(parser_obj.apiGateWaydataList);
                        }

                        // With client settings, the first ClientData row drives the screen; a
                        // mandatory update shows a non-cancelable dialog and skips the rest of the
                        // setup.
                        if (UtilClass.HASCLIENTSETTING) {
                            ArrayList<ClientData> clientDataArrayList = databaseHandler.getAllClientData(null);
                            if (clientDataArrayList != null && !clientDataArrayList.isEmpty()) {
                                mClientData = clientDataArrayList.get(0);

                                if (mClientData != null) {
                                    if (checkMandatoryAppUpdate(mClientData.MandatoryUpdate, mClientData.AppVersion)) {
                                        showAppStatusDialog("There is a newer version of the app available. Please update now.");
                                    } else {
                                        isLinkedin = mClientData.LinkedInAuthEnabled;
                                        tv_register.setVisibility(View.GONE);
                                        // A RegistrationEnabledClientID such as "12" hides both
                                        // register controls and relabels proceed, because
                                        // emailvalidation then sends unknown emails to
                                        // registration; blank or "0" leaves them as they are.
                                        if (!UtilClass.isNullOrBlank(mClientData.RegistrationEnabledClientID) && !mClientData.RegistrationEnabledClientID.equalsIgnoreCase("0")) {
                                            tv_register.setVisibility(View.GONE);
                                            rl_register.setVisibility(View.GONE);
                                            tv_proceed.setText("Proceed to Login/Register");
                                        }

                                        info.setVisibility(View.VISIBLE);
                                        if (!UtilClass.isNullOrBlank(mClientData.headerText)) {
                                            info.setText(mClientData.headerText);
                                        }

                                        // Same SSO rule as the offline branch: the flag needs
                                        // SSOEnabled "true", and the URL also needs directURL
                                        // "true".
                                        if (mClientData.SSOEnabled.equalsIgnoreCase("true")) {
                                            UtilClass.ISSSOENABLED = true;
                                            if (mClientData.directURL.equalsIgnoreCase("true")) {
                                                UtilClass.SSOURL = mClientData.SSOUrl;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without client settings, the response's own loginType and resister
                            // fields configure the screen; HeaderText is shown whenever resister
                            // is non-empty.
                            if (parser_obj.loginType != null && parser_obj.loginType.length() > 0) {
                                isLinkedin = parser_obj.loginType;
                            }

                            if (parser_obj.resister != null && parser_obj.resister.length() > 0) {
                                if (parser_obj.resister.equalsIgnoreCase("TRUE")) {
                                    tv_register.setVisibility(View.VISIBLE);
                                    info.setText(parser_obj.HeaderText);
                                    info.setVisibility(View.VISIBLE);
                                } else {
                                    tv_register.setVisibility(View.GONE);
                                    info.setText(parser_obj.HeaderText);
                                    info.setVisibility(View.VISIBLE);
                                }
                            }
                        }


                    }
                }
            }
        };

        // THREAD_POOL_EXECUTOR lets this request run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        LoginTypeTask task = new LoginTypeTask(EmailLoginActivity.this, loginTasktask);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks the server whether the email is known and opens the matching login screen, or reports
     * the failure.
     */
    private void emailvalidation(String email) {

        CompleteTask completetask = new CompleteTask() {

            @Override
            public void completeTask(Object result) {

                if (result instanceof GenericEmailValidationParser) {
                    GenericEmailValidationParser parser_obj = (GenericEmailValidationParser) result;

                    if (parser_obj.statusCode != null && parser_obj.statusCode.length() > 0) {

                        // Status 1 means a known account: otpEnable "1" chooses OTPLoginActivity,
                        // any other value PasswordLoginActivity.
                        if (Integer.parseInt(parser_obj.statusCode) == 1) {

                            MyApplication.setScreenNameGa(EmailLoginActivity.this, "Welcome Login");
                            if (!UtilClass.isNullOrBlank(parser_obj.otpEnable) && parser_obj.otpEnable.equalsIgnoreCase("1")) {
                                intent = new Intent(EmailLoginActivity.this, OTPLoginActivity.class);
                            } else {
                                intent = new Intent(EmailLoginActivity.this, PasswordLoginActivity.class);
                            }
                            intent.putExtra("Email", et_email.getText().toString());

                            // Each optional extra is added only when non-blank, so the receiving
                            // screens must handle its absence.
                            if (!UtilClass.isNullOrBlank(parser_obj.loginType)) {
                                intent.putExtra("type", parser_obj.loginType);
                            }

                            if (!UtilClass.isNullOrBlank(parser_obj.userID)) {
                                intent.putExtra("userID", parser_obj.userID);
                            }

                            if (!UtilClass.isNullOrBlank(parser_obj.mobile)) {
                                intent.putExtra("mobile", parser_obj.mobile);
                            }

                            if (!UtilClass.isNullOrBlank(parser_obj.pinMessage)) {
                                intent.putExtra("pinMessage", parser_obj.pinMessage);
                            }

                            // The email is saved before leaving so the field is prefilled next
                            // time.
                            if (!UtilClass.isNullOrBlank(et_email.getText().toString())) {
                                makeTag(et_email.getText().toString());
                            }

                            startActivity(intent);
                            finish();
                            progress.setVisibility(View.GONE);
                            et_email.setFocusableInTouchMode(true);
                            rl_proceed.setClickable(true);
                            tv_register.setClickable(true);

                        } else {
                            // On failure with a message: when no registration client is configured
                            // (null settings, blank or "0") the message is shown in a dialog;
                            // otherwise the register row is clicked, which starts registration
                            // through onClick.
                            if (parser_obj.message != null && parser_obj.message.trim().length() > 0) {
                                error = parser_obj.message;
                                if (mClientData == null || UtilClass.isNullOrBlank(mClientData.RegistrationEnabledClientID) || mClientData.RegistrationEnabledClientID.equalsIgnoreCase("0")) {
                                    showStatusDialog("validation");
                                } else {
                                    rl_register.performClick();
                                }

                            }
                            // Controls are re-enabled on every failure path, message or not.
                            progress.setVisibility(View.GONE);
                            et_email.setFocusableInTouchMode(true);
                            rl_proceed.setClickable(true);
                            tv_register.setClickable(true);

                        }
                    } else {
                        // With no status code the controls are re-enabled, and a message, when
                        // present, is shown.
                        if (parser_obj.message != null && parser_obj.message.trim().length() > 0) {
                            Toast.makeText(EmailLoginActivity.this, parser_obj.message, Toast.LENGTH_SHORT).show();
                        }
                        progress.setVisibility(View.GONE);
                        et_email.setFocusableInTouchMode(true);
                        rl_proceed.setClickable(true);
                        tv_register.setClickable(true);

                    }
                }
            }
        };

        EmailValidationTask task = new EmailValidationTask(EmailLoginActivity.this, completetask);
        // The second task argument is passed empty.
        task.execute(email, "");
    }

    /**
     * Any difference between the server version and the installed versionName forces an update,
     * unless the installed version is the later one (SplashScreen.isLaterVersion); equal strings,
     * ignoring case, pass. With mandatoryUpdate not "true" it always returns false.
     */
    private boolean checkMandatoryAppUpdate(String mandatoryUpdate, String clientAppVersion) {
        boolean forceupdate = false;

        if (!UtilClass.isNullOrBlank(mandatoryUpdate) && mandatoryUpdate.equalsIgnoreCase("true")) {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = null;
            // "1.0" is used as the installed version when the package info cannot be read.
            String localAppversion = "1.0";

            try {
                info = manager.getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null) {
                localAppversion = info.versionName;
            }

            if (!UtilClass.isNullOrBlank(clientAppVersion) && !UtilClass.isNullOrBlank(localAppversion)) {
                // Example: server "2.1" against installed "2.1" is equal, so no update is forced;
                // server "2.1" against "2.0" forces one unless SplashScreen.isLaterVersion("2.0",
                // "2.1") returns true.
                if (!(clientAppVersion.equalsIgnoreCase(localAppversion)) && !SplashScreen.isLaterVersion(localAppversion, clientAppVersion)) {
                    forceupdate = true;
                }
            }
        }


        return forceupdate;
    }


    /**
     * Shows a blocking update dialog with a single OK button that leads to the store page.
     */
    private void showAppStatusDialog(String message) {


        errorDialog = new Dialog(this, R.style.CustomDialogTheme);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.appupdate_msg);
        errorDialog.show();
        // Not cancelable, so Back and outside taps do nothing; with the close icon hidden, OK is
        // the only way out.
        errorDialog.setCancelable(false);

        TextView tv_error = (TextView) errorDialog.findViewById(R.id.tv_error);
        TextView tv_event_code_heading = (TextView) errorDialog.findViewById(R.id.tv_event_code_heading);
        CleanableEditText et_event_code = (CleanableEditText) errorDialog.findViewById(R.id.et_event_code);
        View vw_event_code_bottom = errorDialog.findViewById(R.id.vw_event_code_bottom);
        LinearLayout ll_include_footer = (LinearLayout) errorDialog.findViewById(R.id.ll_include_footer);
        Button btn_proceed = (Button) errorDialog.findViewById(R.id.btn_proceed);
        Button btn_ok = (Button) errorDialog.findViewById(R.id.btn_ok);
        ImageView iv_cross = (ImageView) errorDialog.findViewById(R.id.img_cross);
        iv_cross.setVisibility(View.GONE);
        Button btn_cancel = (Button) errorDialog.findViewById(R.id.btn_cancel);
        final TextView tv_heading = (TextView) errorDialog.findViewById(R.id.tv_heading);
        tv_heading.setText("App Update");

        final android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setCornerRadius((getResources().getDimension(R.dimen.btn_corner)));
        gd.setColor(ContextCompat.getColor(getApplicationContext(), R.color.login_btn_back_color));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

            btn_ok.setBackground(gd);
            btn_proceed.setBackground(gd);
        }

        tv_error.setVisibility(View.VISIBLE);
        tv_error.setText(message);
        btn_ok.setVisibility(View.VISIBLE);



        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A market URI for this package opens its store listing through ACTION_VIEW, and
                // this screen finishes behind it.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                finish();
            }
        });


    }

    /**
     * commit writes synchronously, so the email is on disk before the caller starts the next
     * screen and finishes.
     */
    private void makeTag(String email) {
        SharedPreferences.Editor prefsTagEditor = saved_email.edit();
        prefsTagEditor.putString("tag", email);
        prefsTagEditor.commit();
    }

    /**
     * Starts the Google account picker; the result arrives in onActivityResult under RC_SIGN_IN.
     */
    private void googlesignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // The Google sign-in button gets this listener in clickListners.
            case R.id.sign_in_button:
                googlesignIn();
                break;
            case R.id.rl_proceed:

                loginCheck();
                break;
            case R.id.iv_cross:

                et_email.setText("");
                break;
            case R.id.rl_register:
            case R.id.tv_register:
                // MCK_REG selects the email-based registration check; otherwise the event-code
                // dialog opens.
                if (util.MCK_REG) {
                    navigateToMCKRegistration();
                } else {
                    showStatusDialog("register");
                }

                break;

            case R.id.rl_qr_scan:
                scanQRlogin();

                break;
            default:
                break;
        }
    }

    /**
     * Launches the barcode reader for a login QR code.
     */
    private void scanQRlogin() {

        // The shared business-card flag is cleared so the reader's result is handled as a login
        // scan; isScanned stays true until the result arrives.
        UtilClass.ISBUSINESS_CARD = false;
        isScanned = true;
        Intent intent = BarcodeReaderActivity.getLaunchIntent(this, true, false);
        startActivityForResult(intent, QR_SCAN_LOGIN);

    }

    boolean isScanned = false;

    /**
     * Handles results from the barcode reader and from Google sign-in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the barcode reader started in scanQRlogin (with QR_SCAN_LOGIN)
        // reach this branch.
        if (requestCode == QR_SCAN_LOGIN) {
            isScanned = false;
            // A cancelled scan returns null data, and nothing happens.
            if (data != null) {
                Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);

                try {

                    String name = "";
                    String social_id = "";
                    String event = "";
                    // The barcode text is Base64 (flag 0 is Base64.DEFAULT) of a vCard-style
                    // payload, decoded as UTF-8.
                    String rawvalue = new String(Base64.decode(barcode.rawValue, 0), "UTF-8");

                    // ZXing's VCardResultParser pulls the TYPE, DATA and EVENT fields; the first
                    // value of each is used and missing ones stay "". Example: TYPE:X, DATA:u|p
                    // and EVENT:7 give name "X", social_id "u|p" and event "7".
                    List<String> type = VCardResultParser.matchSingleVCardPrefixedField("TYPE", rawvalue, true, false);
                    List<String> data_values = VCardResultParser.matchSingleVCardPrefixedField("DATA", rawvalue, true, false);
                    List<String> event_id = VCardResultParser.matchSingleVCardPrefixedField("EVENT", rawvalue, true, false);
                    if (data_values != null && !data_values.isEmpty()) {
                        social_id = data_values.get(0);
                    }
                    if (event_id != null && !event_id.isEmpty()) {
                        event = event_id.get(0);
                    }


                    if (type != null && !type.isEmpty()) {
                        name = type.get(0);
                    }
                    QRPostlogin(social_id, event, name);
                } catch (Exception e) {

                }
            }
        }

        // Google results are handled whatever the resultCode; getSignedInAccountFromIntent reports
        // a failure through the task instead.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleSignInResult(task);
        }
    }

    /**
     * Turns the Google sign-in result into a server login with the account's ID token.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException for failed or cancelled sign-ins; only its status code
            // is logged.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            //login to server

            GoogleLoginTask task = new GoogleLoginTask(EmailLoginActivity.this, new CompleteTask() {


                @Override
                public void completeTask(Object result) {
                    if (result instanceof ParseUser) {
                        ParseUser parser_obj = (ParseUser) result;
                        if (parser_obj.statusCode != null && parser_obj.statusCode.length() > 0) {
                            // Only status 1 with a user continues; any other response ends
                            // silently, with no message.
                            if (Integer.parseInt(parser_obj.statusCode) == 1) {
                                if (parser_obj.user != null) {
                                    // Stores the account email with a blank password, the user id,
                                    // the token and login type "1".
                                    setSharePreferenceValue(parser_obj.user.email, "", parser_obj.user.userID, parser_obj.accessToken);
                                    // The server reply can arrive after the activity is destroyed;
                                    // post-login work is skipped then.
                                    if (!isDestroyed()) {
                                        callPostLogin(parser_obj.user);
                                    }
                                }

                            }
                        }
                    }
                }
            });

            // The ID token exists because clickListners requested it in the sign-in options.
            task.execute(account.getIdToken());


        } catch (ApiException e) {


            Log.w("Google Exceception:", "signInResult:failed code=" + e.getStatusCode());

        }
    }

    /**
     * Writes the session keys that onResume and iniData blank on the next visit to this screen.
     */
    private void setSharePreferenceValue(String userName, String userPass, String userId, String accessToken) {
        pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), userName);
        pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), userPass);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), userId);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_TYPE.name(), "1");
    }

    /**
     * Makes the Google user current, saves it, downloads its events, then registers for push
     * messages and picks the event.
     */
    private void callPostLogin(ProfileUser mprofileUser) {
        util.user = mprofileUser;
        MyApplication.setGATracking(EmailLoginActivity.this, "User", "Successful log In", util.user.userID, null);
        databaseHandler.open();
        databaseHandler.insertUser(mprofileUser);
        databaseHandler.close();

        pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

        EventTask task = new EventTask(this, databaseHandler, new ProcessTask() {
            @Override
            public void completeTask() {
                progress.setVisibility(View.GONE);
                // The destroyed check guards the push registration and navigation, which need a
                // live activity.
                if (!isDestroyed()) {
                    util.initiateGCM(EmailLoginActivity.this);
                    goToEventList();
                }
            }
        }, true, "false");
        task.execute(util.user.userID, "", "", "", "0", "");
    }

    /**
     * Same event choice as SITgoToEventList, with one addition on first download.
     */
    private void goToEventList() {
        databaseHandler.open();
        ArrayList<Event> eventarray = databaseHandler.getAllEvent(null, util.user.userID);
        databaseHandler.close();

        if (eventarray != null && !eventarray.isEmpty()) {
            // A single event is auto-selected; zero or several open EventListActivity, and this
            // screen finishes.
            if (eventarray.size() == 1) {
                util.currentevents = eventarray.get(0);
                if (util.isNetworkAvailable(EmailLoginActivity.this)) {
                    RegisterUserActionTask votetask = new RegisterUserActionTask(this, "",
                            new CompleteTask() {
                                @Override
                                public void completeTask(Object mResult) {

                                }
                            });

                    votetask.execute("0", "16", UtilClass.getInstance().user.userID, UtilClass.getInstance().currentevents.eventID);
                } else {
                    Toast.makeText(EmailLoginActivity.this, R.string.nonet, Toast.LENGTH_SHORT).show();

                }
                // A non-blank value under the event id means a previous download, so only tutorial
                // assets are fetched.
                AppPreferences pref = new AppPreferences(EmailLoginActivity.this);
                String lastupdated = pref.LoadPreferences(eventarray.get(0).eventID);
                pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents.eventID);


                if (!UtilClass.isNullOrBlank(lastupdated)) {
                    util.downloadTutorialAssets(EmailLoginActivity.this, databaseHandler, eventarray.get(0),
                            true);
                } else {
                    new GenericDataDownloadTask(EmailLoginActivity.this, true, null,
                            databaseHandler, eventarray.get(0).eventID,
                            UtilClass.getInstance().user.userID, new ProcessTask() {

                        @Override
                        public void completeTask() {
                            // After the first download, the current time is stored under the event
                            // id, so the next login takes the shorter path.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
                            String currentlastupdated = sdf.format(new Date(System
                                    .currentTimeMillis()));

                            pref.SavePreferences(UtilClass.getInstance().currentevents.eventID,
                                    currentlastupdated);

                            util.setEventSettings(databaseHandler);

                            util.downloadTutorialAssets(EmailLoginActivity.this, databaseHandler, eventarray.get(0),
                                    true);

                        }
                    }).execute();
                    // The micro-service data load starts right after the download task is queued
                    // and does not wait for it.
                    util.InitialDataEventMicroServices(EmailLoginActivity.this, databaseHandler);
                }
            } else {
                intentevent = new Intent(EmailLoginActivity.this, EventListActivity.class);
                startActivity(intentevent);
                finish();
            }
        } else {
            Intent intent = new Intent(EmailLoginActivity.this, EventListActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Logs in from the decoded QR fields: social_id carries credentials or a token, resumeType
     * chooses the service, and eventId preselects an event.
     */
    private void QRPostlogin(String social_id, String eventId, String resumeType) {

        // The event id is stored first, so getSelectedEvent in the two-argument callPostLogin can
        // find it later.
        if (!UtilClass.isNullOrBlank(eventId))
            pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), eventId);

        // Both DATA and TYPE must be present; otherwise a toast asks to scan again.
        if (UtilClass.isNullOrBlank(social_id) || UtilClass.isNullOrBlank(resumeType)) {
            Toast.makeText(getApplicationContext(), "This QR code is not recognized, please try again", Toast.LENGTH_LONG).show();
        } else {

            // TYPE "SCRED" (any case) sends social_id and the type to ValidateQRLoginTask; any
            // other type treats DATA as "user|password".
            if (resumeType.equalsIgnoreCase("SCRED")) {
                ValidateQRLoginTask task = new ValidateQRLoginTask(EmailLoginActivity.this, new CompleteTask() {
                    @Override
                    public void completeTask(Object result) {
                        if (result instanceof ParseUser) {
                            ParseUser parser_obj = (ParseUser) result;
                            if (parser_obj.statusCode != null && parser_obj.statusCode.length() > 0) {
                                // Status 1 with a user continues to callPostLogin with the event
                                // id; status 1 without a user, or any other status, shows
                                // not_registered, and an empty status shows nothing.
                                if (Integer.parseInt(parser_obj.statusCode) == 1) {
                                    if (parser_obj.user != null) {

                                        // Later requests of the signed-in user carry the access token.
                                        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), parser_obj.accessToken);
                                        if (!isDestroyed()) {
                                            callPostLogin(parser_obj.user, eventId);
                                        }


                                    } else {
                                        Toast.makeText(EmailLoginActivity.this, getResources().getString(R.string.not_registered), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(EmailLoginActivity.this, getResources().getString(R.string.not_registered), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

                task.execute(social_id, resumeType);
            } else {

                String userName = "";
                String passWord = "";
                // The pipe is escaped because split takes a regex. Example: "ann|pw" gives user
                // "ann" and password "pw"; text without a pipe leaves both empty.
                String[] sp = social_id.split("\\|");
                if (sp != null && sp.length > 1) {
                    userName = sp[0];
                    passWord = sp[1];
                }

                APIGateWayData aPIGateWayData = null;

                // The gateway settings row with key "1", stored by loginType, is passed to
                // UserLoginTask.
                aPIGateWayData = databaseHandler.getAPIGateWayData("1");

                UserLoginTask task = new UserLoginTask(EmailLoginActivity.this, aPIGateWayData, new CompleteTask() {
                    @Override
                    public void completeTask(Object result) {
                        if (result instanceof ParseUser) {
                            ParseUser parser_obj = (ParseUser) result;
                            if (parser_obj.statusCode != null && parser_obj.statusCode.length() > 0) {
                                if (Integer.parseInt(parser_obj.statusCode) == 1) {
                                    if (parser_obj.user != null) {
                                        // Later requests of the signed-in user carry the access token.
                                        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), parser_obj.accessToken);
                                        if (!isDestroyed()) {
                                            callPostLogin(parser_obj.user, eventId);
                                        }
                                    } else {
                                        Toast.makeText(EmailLoginActivity.this, getResources().getString(R.string.not_registered), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(EmailLoginActivity.this, getResources().getString(R.string.not_registered), Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                });

                // The user name is passed both first and fourth, with "1" in the third position.
                task.execute(userName, passWord, "1", userName);

            }

        }

    }

    /**
     * QR variant of the post-login flow: it can go straight to the home screen when the scanned
     * event is among the user's events.
     */
    void callPostLogin(ProfileUser mprofileUser, String eventId) {
        util.user = mprofileUser;
        databaseHandler.open();
        databaseHandler.insertUser(mprofileUser);
        databaseHandler.close();

        // The login id and any scanned event are stored before EventTask, so they are in place
        // when its completion reads them.
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), util.user.userID);
        if (!UtilClass.isNullOrBlank(eventId))
            pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), eventId);


        EventTask task = new EventTask(EmailLoginActivity.this, databaseHandler, new ProcessTask() {

            @Override
            public void completeTask() {

                // Both the stored event id and an event resolved by getSelectedEvent are needed;
                // otherwise the user picks from EventListActivity.
                String currentevent = pref
                        .LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
                Event currentevents = util.getSelectedEvent(
                        databaseHandler, pref);

                if (!UtilClass.isNullOrBlank(currentevent)
                        && currentevents != null) {
                    util.currentevents = currentevents;


                    util.initiateGCM(EmailLoginActivity.this);
                    // Downloads the chosen event's data; only after it completes are settings
                    // applied, message and note counts stored in the static counters, tutorial
                    // assets fetched, IS_APP_UPGRADE cleared and MainHome_Activity opened.
                    new GenericDataDownloadTask(EmailLoginActivity.this,
                            false, "", databaseHandler,
                            util.currentevents.eventID,
                            util.user.userID, new ProcessTask() {

                        @Override
                        public void completeTask() {
                            {

                                util.setEventSettings(databaseHandler);

                                // Without a current user id the download ends without navigation,
                                // and this screen stays open.
                                if (util.user != null && !UtilClass.isNullOrBlank(util.user.userID)) {
                                    UtilClass.MSG_COUNT = databaseHandler.getAllMsgCount(util.currentevents.eventID, util.user.userID);
                                    UtilClass.NTS_COUNT = databaseHandler.getAllNoteCount(util.currentevents.eventID, util.user.userID);


                                    util.downloadTutorialAssets(EmailLoginActivity.this, databaseHandler, util.currentevents, false);

                                    pref.SavePreferences(AppPreferences.Storage.IS_APP_UPGRADE.name(), "");

                                    Intent intent = new Intent(EmailLoginActivity.this,
                                            MainHome_Activity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        }

                    }).execute();
                    // As in goToEventList, the micro-service load runs alongside the download
                    // rather than after it.
                    util.InitialDataEventMicroServices(EmailLoginActivity.this, databaseHandler);
                } else {
                    Intent intent = new Intent(EmailLoginActivity.this,
                            EventListActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, true, "");
        task.execute(util.user.userID, "", "", "", "0", "");

    }


    /**
     * Back goes through the double-tap check instead of closing at once.
     */
    @Override
    public void onBackPressed() {

        exitAppDoubleTap();
    }

    /**
     * Closes only if the previous press was less than PERIOD ago. Example: a press at 10000 ms,
     * then one at 12000 ms: 10000 + 3000 > 12000, so the screen closes; a second press at 14000 ms
     * instead shows the toast again and restarts the window.
     */
    private void exitAppDoubleTap() {

        if (back_pressed_time + PERIOD > System.currentTimeMillis())
            super.onBackPressed();
        else
            Toast.makeText(getBaseContext(),
                    "Press the Back key again to Close the App",
                    Toast.LENGTH_SHORT).show();
        // The time is recorded on every press, so each toast starts a new three-second window.
        back_pressed_time = System.currentTimeMillis();
    }

    /**
     * One error_msg layout serves two modes: "register" asks for an event code, "validation" shows
     * the stored error message; any other type shows neither part.
     */
    private void showStatusDialog(String type) {


        errorDialog = new Dialog(this, R.style.CustomDialogTheme);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.error_msg);
        errorDialog.show();

        TextView tv_error = (TextView) errorDialog.findViewById(R.id.tv_error);
        TextView tv_event_code_heading = (TextView) errorDialog.findViewById(R.id.tv_event_code_heading);
        CleanableEditText et_event_code = (CleanableEditText) errorDialog.findViewById(R.id.et_event_code);
        View vw_event_code_bottom = errorDialog.findViewById(R.id.vw_event_code_bottom);
        LinearLayout ll_include_footer = (LinearLayout) errorDialog.findViewById(R.id.ll_include_footer);
        Button btn_proceed = (Button) errorDialog.findViewById(R.id.btn_proceed);
        Button btn_ok = (Button) errorDialog.findViewById(R.id.btn_ok);
        ImageView iv_cross = (ImageView) errorDialog.findViewById(R.id.img_cross);
        Button btn_cancel = (Button) errorDialog.findViewById(R.id.btn_cancel);
        LinearLayout ll_error_body = (LinearLayout) errorDialog.findViewById(R.id.ll_error_body);

        // Showing the keyboard is posted to the field's queue so it runs after focus settles in
        // the new dialog; requestFocus below triggers it.
        et_event_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {

                et_event_code.post(new Runnable() {
                    @Override public void run() {
                        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_event_code, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        et_event_code.requestFocus();

        final android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setCornerRadius((getResources().getDimension(R.dimen.btn_corner)));
        gd.setColor(ContextCompat.getColor(getApplicationContext(), R.color.login_btn_back_color));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

            btn_ok.setBackground(gd);
            btn_proceed.setBackground(gd);
        }

        // Register mode shows the event-code heading, field, underline and footer and hides OK;
        // validation mode shows the error text and OK.
        if (type.equalsIgnoreCase("register")) {
            tv_event_code_heading.setVisibility(View.VISIBLE);
            et_event_code.setVisibility(View.VISIBLE);
            vw_event_code_bottom.setVisibility(View.VISIBLE);
            ll_include_footer.setVisibility(View.VISIBLE);
            btn_ok.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("validation")) {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(error);
            btn_ok.setVisibility(View.VISIBLE);
        }

        // submit button
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(et_event_code);
            }
        });

        et_event_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    sendData(et_event_code);
                }
                return false;
            }
        });

        // The close icon, Cancel and OK only dismiss; no other state changes.
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        // Cancel the dialog
        {
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            });
        }


    }


    /**
     * Checks the event code and opens EventCodeLoginActivity with the code, the isLinkedin value
     * and the typed email if any.
     */
    private void sendData(EditText et_event_code) {

        if (et_event_code.getText().toString().trim().length() == 0) {
            et_event_code.setFocusableInTouchMode(true);
            et_event_code.requestFocus();
            et_event_code.setError(getString(R.string.pls_enter_event_code));
        } else if (et_event_code.getText().toString().trim().length() > 0) {
            errorDialog.dismiss();

            intent = new Intent(EmailLoginActivity.this, EventCodeLoginActivity.class);
            intent.putExtra("eventCode", et_event_code.getText().toString().trim());
            intent.putExtra("linkedin", isLinkedin);

            if (et_email.getText().toString().trim().length() > 0) {
                intent.putExtra("email", et_email.getText().toString().trim());
            }

            startActivity(intent);
        }
    }

    /**
     * Validates the email like loginCheck, then asks the server whether it is registered before
     * opening the registration screen; unlike loginCheck it shows no progress and disables
     * nothing.
     */
    private void  navigateToMCKRegistration() {
        if (et_email.getText().toString().trim().length() == 0) {
            et_email.setFocusableInTouchMode(true);
            et_email.requestFocus();
            et_email.setError(getString(R.string.pls_enter_email));
        } else if (!util.emailValidation(et_email.getText().toString().trim())) {
            et_email.setFocusableInTouchMode(true);
            et_email.requestFocus();
            et_email.setError(getString(R.string.invalid_email));
        } else if (et_email.getText().toString().trim().length() > 0) {
            CompleteTask completeTask = new CompleteTask() {
                @Override
                public void completeTask(Object result) {
                    if (result instanceof GenericEmailValidationParser) {
                        GenericEmailValidationParser obj = (GenericEmailValidationParser) result;
                        // Status "0" means not yet registered and opens RegisterLoginActivity with
                        // event code "-1" and the client id, or "-1" without client settings; any
                        // other reply reports the email as already registered.
                        if(!UtilClass.isNullOrBlank(obj.statusCode) && obj.statusCode.equalsIgnoreCase("0") ) {
                            intent = new Intent(EmailLoginActivity.this, RegisterLoginActivity.class);
                            intent.putExtra("Email", et_email.getText().toString());
                            intent.putExtra("eventCode", "-1");

                            if(mClientData != null){
                                intent.putExtra("ClientID", mClientData.ClientId);
                            }else{
                                intent.putExtra("ClientID","-1");
                            }

                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(EmailLoginActivity.this,"User is already registered.Please sign in.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            };

            EmailValidationTask task = new EmailValidationTask(EmailLoginActivity.this,
                    completeTask);
            task.execute(et_email.getText().toString().trim(), "");


        }
    }


    /**
     * Reapplies the app's font scale rules to the given configuration through UtilClass.
     */
    public void adjustFontScale(Configuration configuration){

        UtilClass.adjustFontScale(this, configuration);

    }

    /**
     * Called for configuration changes this activity handles itself; the font scale is reapplied
     * after the framework update.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustFontScale(newConfig);
    }

    /**
     * Opens the URL in an external app through ACTION_VIEW and finishes this screen.
     */
    private void openExternalRegistrationPage(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
        finish();
    }

}
