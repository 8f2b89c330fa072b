/*
 * Second step of sign-in: it reads the user's email, mobile, user ID and a type flag from intent
 * extras, then asks for either a PIN (type "0") or a password (type "1"). Proceed goes through
 * login for validation, an optional READ_PHONE_STATE check, then passwordButtonPressed, which
 * locks the inputs and starts UserLoginTask through loginUser. On success the credentials and user
 * row are stored, callPostLogin fetches events, and goToEventList either opens the event list or
 * loads the single event's data. Separate links request an OTP, a new PIN or a password reset,
 * each answered in an asynchronous task callback. The type, userID, email and error fields are
 * shared by these callbacks.
 */
package ws.e2m.main.screens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.ForgotPasswordTask;
import ws.e2m.main.asynctask.ForgotPinTask;
import ws.e2m.main.asynctask.GenerateOTPTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.UserLoginTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.APIGateWayData;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ForgotPinParser;
import ws.e2m.main.parser.ParseOTPData;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.HtmlTextView;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click listener for every tappable view registered in clickListners, so onClick
 * dispatches on view IDs.
 */
public class OTPLoginActivity extends Activity implements OnClickListener {

    /**
     * Holds the PIN or password most recently submitted by passwordButtonPressed.
     */
    private String upass;
    /**
     * userID comes only from the "userID" extra and is sent to both UserLoginTask and
     * ForgotPinTask; it stays null when the extra is absent.
     */
    private String uname, userID;
    private RelativeLayout rl_proceed;
    private DataBaseHandler databaseHandler;

    private Dialog forgotdialog;

    private EditText et_pin;
    private EditText et_password;

    private TextView tv_forgot_pin;

    private TextView tv_forgot_pswd;
    private TextView tv_otp_pass;

    /**
     * Reassigned each time showStatusDialog runs, so only the most recent dialog is reachable
     * through this field.
     */
    private Dialog errorDialog;
    /**
     * Message text handed from the forgotPin callback to showStatusDialog; it must be assigned
     * before that dialog is built, because the dialog reads it.
     */
    private String error;
    private InputMethodManager imm;
    ImageView iv_login_icon;
    private TextView tv_email;
    private TextView tv_phone;
    /**
     * email starts as an empty string so generateOTP and loginUser still pass a non-null value
     * when no "Email" extra arrived; type is set only from the "type" extra and decides PIN versus
     * password mode throughout.
     */
    private String email = "", type;

    HtmlTextView tv_privacy_policy;
    LinearLayout ll_privacy_policy;
    private long back_pressed_time;
    Intent intentevent;
    /**
     * Compared against the service_message_user_verified string resource to decide whether the
     * forgot-PIN or forgot-password link is offered; empty by default, so no link shows without
     * the extra.
     */
    private String pinMessage = "";

    private ProgressBar loader;

    ImageView iv_cross;
    private ProgressBar progress;
    private AppPreferences pref;

    UtilClass util = UtilClass.getInstance();


    private final long PERIOD = 3 * 1000;
    /**
     * Request codes for runtime permission prompts; onRequestPermissionsResult branches on these
     * exact values, so they must match the codes passed to checkAndroidRuntimePermission.
     */
    private final int PERMISSION_INT_WRITE_EXT_STORAGE = 586;
    private final int PERMISSION_INT_READ_PHONE_STATE = 588;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initUI, because every findViewById call there depends
        // on it.
        setContentView(R.layout.activity_otp_login);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Phones are locked to portrait; tablets keep the system orientation.
        if (!util.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Order matters: views are bound first, iniData then reads the extras (including type),
        // listeners are attached, and visibility runs last because it depends on type and
        // pinMessage.
        initUI();
        iniData();
        clickListners();
        visibility();
        branding();
    }

    /**
     * Initialization of UI components
     */
    private void initUI() {
        // Binds every view used elsewhere in the activity; any layout change to these IDs breaks
        // login, the clear button and the side links.
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_pin = (EditText) findViewById(R.id.et_pin);
        tv_forgot_pin = (TextView) findViewById(R.id.tv_forgot_pin);
        et_password = (EditText) findViewById(R.id.et_password);
        rl_proceed = (RelativeLayout) findViewById(R.id.rl_proceed);
        tv_forgot_pswd = (TextView) findViewById(R.id.tv_forgot_pswd);
        tv_otp_pass = (TextView) findViewById(R.id.tv_otp_pass);
        progress = (ProgressBar) findViewById(R.id.progress);
        iv_cross = (ImageView) findViewById(R.id.iv_cross);
        tv_privacy_policy = (HtmlTextView) findViewById(R.id.tv_privacy_policy);
        ll_privacy_policy = (LinearLayout) findViewById(R.id.ll_privacy_policy);
        iv_login_icon = (ImageView) findViewById(R.id.iv_login_icon);
        // The login icon and, later, the privacy line are hidden even though they exist in the
        // layout.
        iv_login_icon.setVisibility(View.GONE);
        // Asks for the soft keyboard to be shown when the window opens, so the user can type the
        // PIN or password at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Empties the LastUpdate table on every entry to this screen, so any cached update markers are
     * cleared before a new login.
     */
    private void deleteUserData() {
        String query = "DELETE FROM LastUpdate";
        System.out.println("------DELETED-" + query);
        // The handler is opened and closed around the single statement rather than being left
        // open.
        databaseHandler.open();
        databaseHandler.ExecuteRequest(query);
        databaseHandler.close();
    }

    private void iniData() {
        // The input method manager is kept for hiding the keyboard in login and in the
        // forgot-password dialog.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        databaseHandler = DataBaseHandler.getInstance(this);
        // Runs before pref is created and before any extras are read, so the table is cleared even
        // if later setup fails.
        deleteUserData();
        pref = new AppPreferences(getApplicationContext());
        // The link labels are underlined through HTML so they look like links; the click handling
        // itself is attached in clickListners.
        tv_forgot_pswd.setText(Html.fromHtml("<u>Forgot Password?</u>"));
        tv_otp_pass.setText(Html.fromHtml("<u>Get One Time Password(OTP)</u>"));
        tv_forgot_pin.setText(Html.fromHtml("<u>Request PIN</u>"));
        tv_privacy_policy.setHtmlFromString("By clicking Proceed, you agree to our <u>Terms of Use</u> and <u>Privacy Policy</u>", false);
        ll_privacy_policy.setVisibility(View.GONE);
        // Each extra is checked separately, so any subset may be present; missing ones leave their
        // fields at their defaults.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Email")) {
            email = getIntent().getExtras().getString("Email");
            tv_email.setText(getIntent().getExtras().getString("Email"));
        }
        // The phone line stays hidden unless a "mobile" extra exists, and is then shown in masked
        // form.
        tv_phone.setVisibility(View.GONE);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("mobile")) {
            tv_phone.setVisibility(View.VISIBLE);
            String maskedPhone = replaceLastFour(getIntent().getExtras().getString("mobile"));
            tv_phone.setText(maskedPhone);
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("userID")) {
            userID = getIntent().getExtras().getString("userID");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("type")) {
            type = getIntent().getExtras().getString("type");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("pinMessage")) {
            pinMessage = getIntent().getExtras().getString("pinMessage");
        }
        // Pressing Enter on a hardware key, or Done on the soft keyboard, in the password field
        // submits straight away. Because && binds tighter than ||, Done triggers login even when
        // event is null.
        et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });
    }

    /**
     * Replaces every character except the last three with an asterisk, so "9876543210" (10 chars)
     * gives 7 asterisks followed by "210". The input must be non-null and at least three
     * characters long; otherwise substring receives a negative index and throws.
     */
    public static String replaceLastFour(String number) {
        int numChars = number.length();
        // Built by repeated concatenation, one asterisk per loop pass.
        String maskString = "";
        for (int i = 0; i < numChars - 3; i++) {
            maskString += "*";
        }
        maskString += number.substring(numChars - 3);
        return maskString;
    }

    /**
     * Sets the visibility of components based on type
     */
    private void visibility() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("type")) {
            // PIN mode: the PIN box shows, the password box and its link hide, and the Request PIN
            // link appears only for a verified user.
            if (type.equalsIgnoreCase("0")) {
                et_pin.setVisibility(View.VISIBLE);
                tv_forgot_pin.setVisibility(View.GONE);
                if (pinMessage.equalsIgnoreCase(getString(R.string.service_message_user_verified))) {
                    tv_forgot_pin.setVisibility(View.VISIBLE);
                }
                et_password.setVisibility(View.GONE);
                tv_forgot_pswd.setVisibility(View.GONE);

            } else if (type.equalsIgnoreCase("1")) {
                // Password mode mirrors the PIN case: the password box shows, and Forgot Password
                // appears only when pinMessage equals the verified-user message.
                et_pin.setVisibility(View.GONE);
                tv_forgot_pin.setVisibility(View.GONE);
                et_password.setVisibility(View.VISIBLE);
                tv_forgot_pswd.setVisibility(View.GONE);
                if (pinMessage.equalsIgnoreCase(getString(R.string.service_message_user_verified))) {
                    tv_forgot_pswd.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void clickListners() {

        tv_forgot_pin.setOnClickListener(this);
        rl_proceed.setOnClickListener(this);
        tv_forgot_pswd.setOnClickListener(this);
        tv_otp_pass.setOnClickListener(this);
        iv_cross.setOnClickListener(this);
        // The clear button starts hidden; the text watchers below reveal it as soon as either
        // field holds text.
        iv_cross.setVisibility(View.GONE);

        et_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter, Next or Done from the PIN field all submit; as with the password field,
                // the null check on event only guards the Enter test.
                if (event != null
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });

        et_pin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // One clear button serves both fields; whichever field last changed decides
                // whether it shows.
                String str = s.toString();
                if (str.length() > 0) {
                    iv_cross.setVisibility(View.VISIBLE);
                } else {
                    iv_cross.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = s.toString();
                if (str.length() > 0) {
                    iv_cross.setVisibility(View.VISIBLE);
                } else {
                    iv_cross.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Validates the field that matches type and either marks it with an error or moves on to
     * submission. It expects type to have been set from the intent extras.
     */
    private void login() {
        // Hides the keyboard first so that error markers and the progress bar are not covered.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        if (type.equalsIgnoreCase("0")) {
            // PIN checks run in order: empty gives pls_enter_pin, fewer than four trimmed
            // characters gives pin_validation, and anything else continues; so "12" is rejected
            // and "1234" passes.
            if (et_pin.getText().toString().trim().length() == 0) {
                et_pin.setFocusableInTouchMode(true);
                et_pin.requestFocus();
                et_pin.setError(getString(R.string.pls_enter_pin));

            } else if (et_pin.getText().toString().trim().length() < 4) {
                et_pin.setFocusableInTouchMode(true);
                et_pin.requestFocus();
                et_pin.setError(getString(R.string.pin_validation));

            } else if (et_pin.getText().toString().trim().length() > 0) {
                // When the phone-state check passes, submission continues at once; when it does
                // not, passwordButtonPressed is reached later from onRequestPermissionsResult
                // under PERMISSION_INT_READ_PHONE_STATE.
                if (UtilClass.checkAndroidRuntimePermission(this, Manifest.permission.READ_PHONE_STATE,
                        PERMISSION_INT_READ_PHONE_STATE, getString(R.string.permission_read_phone_title), getString(R.string.permission_read_phone_state))) {
                    passwordButtonPressed();
                }
            }
        } else if (type.equalsIgnoreCase("1")) {
            // Password mode only rejects an empty trimmed value; there is no length rule, and no
            // permission is checked.
            if (et_password.getText().toString().trim().length() == 0) {
                et_password.setFocusableInTouchMode(true);
                et_password.requestFocus();
                et_password.setError(getString(R.string.pls_enter_password));

            } else if (et_password.getText().toString().trim().length() > 0) {
                passwordButtonPressed();
            }
        }
    }

    /**
     * Reads the credential, locks the input, the Proceed button and the forgot link, shows the
     * spinner, and starts loginUser; the login callback is what unlocks these controls again on
     * failure. Without a network only a toast appears.
     */
    void passwordButtonPressed() {
        if (type.equalsIgnoreCase("0")) {
            // The trimmed PIN is what gets sent and later stored, so surrounding spaces are never
            // part of the credential.
            upass = et_pin.getText().toString().trim();
            if (UtilClass.isNetworkAvailable(OTPLoginActivity.this)) {
                progress.setVisibility(View.VISIBLE);
                // Controls are locked before the request so a second tap cannot start a parallel
                // login.
                et_pin.setFocusable(false);
                rl_proceed.setClickable(false);
                tv_forgot_pin.setClickable(false);
                loginUser(upass);
            } else {
                Toast.makeText(OTPLoginActivity.this, R.string.nonet, Toast.LENGTH_LONG).show();
            }
        } else if (type.equalsIgnoreCase("1")) {
            // uname is taken from the displayed email text, not from the email field.
            uname = tv_email.getText().toString().trim();
            upass = et_password.getText().toString().trim();
            if (UtilClass.isNetworkAvailable(OTPLoginActivity.this)) {
                progress.setVisibility(View.VISIBLE);
                et_password.setFocusable(false);
                rl_proceed.setClickable(false);
                tv_forgot_pswd.setClickable(false);
                loginUser(upass);
            } else {

                Toast.makeText(OTPLoginActivity.this,
                        R.string.nonet, Toast.LENGTH_LONG).show();
                // In password mode the offline branch also re-enables the PIN controls, even
                // though nothing was locked on this path.
                et_password.setFocusableInTouchMode(true);
                tv_forgot_pswd.setClickable(true);
                et_pin.setFocusableInTouchMode(true);
                tv_forgot_pin.setClickable(true);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code resumes the login flow; a denial shows a dialog whose Yes button
        // continues anyway.
        switch (requestCode) {
            // For the storage code, a grant moves on to the phone-state check, so the two
            // permissions are asked for one after the other.
            case PERMISSION_INT_WRITE_EXT_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimePermission(this, Manifest.permission.READ_PHONE_STATE,
                            PERMISSION_INT_READ_PHONE_STATE, getString(R.string.permission_read_phone_title), getString(R.string.permission_read_phone_state))) {
                        passwordButtonPressed();
                    }

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OTPLoginActivity.this);
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.permission_storage_title));
                    builder.setMessage(getString(R.string.permission_storage_denied_msg));
                    // After a storage denial, Yes still goes on to the phone-state check rather
                    // than stopping the login.
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (UtilClass.checkAndroidRuntimePermission(OTPLoginActivity.this, Manifest.permission.READ_PHONE_STATE,
                                    PERMISSION_INT_READ_PHONE_STATE, getString(R.string.permission_read_phone_title), getString(R.string.permission_read_phone_state))) {
                                passwordButtonPressed();
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
            }

            // A grant submits the PIN at once; after a denial, Yes submits anyway, so login
            // proceeds without the permission.
            case PERMISSION_INT_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    passwordButtonPressed();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OTPLoginActivity.this);
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.permission_read_phone_title));
                    builder.setMessage(getString(R.string.permission_read_phone_denied_state));
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            passwordButtonPressed();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Taps on views not registered in clickListners fall into default and do nothing.
        switch (v.getId()) {
            case R.id.rl_proceed:
                login();
                break;
            case R.id.tv_forgot_pswd:
                showForgotPasswordDialog();
                break;
            case R.id.tv_otp_pass:
                generateOTP();
                break;
            case R.id.iv_cross:
                // Clears only the field that belongs to the current mode; the text watcher then
                // hides the clear button again.
                if (type.equalsIgnoreCase("0")) {
                    et_pin.setText("");
                } else if (type.equalsIgnoreCase("1")) {
                    et_password.setText("");
                }
                break;
            case R.id.tv_forgot_pin:
                forgotPin();
                break;
            default:
                break;
        }

    }

    /**
     * Requests a one-time password for the address in email. A status of 1 only shows the server
     * message; any other status, or a missing one, restores the password controls and shows the
     * message if there is one.
     */
    private void generateOTP() {
        new GenerateOTPTask(this, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ParseOTPData) {
                    final ParseOTPData parser = (ParseOTPData) result;
                    if (parser != null && parser.statusCode != null && parser.statusCode.length() > 0) {
                        // statusCode is parsed as an integer, so any non-numeric value throws here
                        // instead of reaching the failure branch.
                        if (Integer.parseInt(parser.statusCode) == 1) {
                            if (parser.message != null && parser.message.trim().length() > 0) {
                                Toast.makeText(OTPLoginActivity.this, parser.message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progress.setVisibility(View.GONE);
                            et_password.setFocusableInTouchMode(true);
                            tv_forgot_pswd.setClickable(true);

                            // Only this branch re-enables Proceed; the missing-status branch below
                            // leaves its clickable state unchanged.
                            rl_proceed.setClickable(true);
                            if (parser != null && parser.message != null && parser.message.trim().length() > 0) {
                                Toast.makeText(OTPLoginActivity.this, parser.message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        progress.setVisibility(View.GONE);
                        et_password.setFocusableInTouchMode(true);
                        tv_forgot_pswd.setClickable(true);
                        if (parser != null && parser.message != null && parser.message.trim().length() > 0) {
                            Toast.makeText(OTPLoginActivity.this, parser.message, Toast.LENGTH_SHORT).show();
                            et_password.setFocusableInTouchMode(true);
                            tv_forgot_pswd.setClickable(true);

                        }

                    }
                }
            }
        }).execute(email);
    }

    /**
     * Gives Proceed a rounded background in the login button colour, with the radius taken from
     * btn_corner; on API levels below JELLY_BEAN the layout's own background remains.
     */
    private void branding() {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        gd.setColor(ContextCompat.getColor(getApplicationContext(), R.color.login_btn_back_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rl_proceed.setBackground(gd);
            rl_proceed.setBackground(gd);
        }

    }

    /**
     * Builds a custom modal dialog from error_msg. Only the "forgot_pin" tag fills in the heading
     * and the text from error; any other tag shows the layout unchanged. Both buttons just dismiss
     * it.
     */
    private void showStatusDialog(final String actionTag) {
        errorDialog = new Dialog(this, R.style.CustomDialogTheme);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.error_msg);
        errorDialog.show();
        TextView tv_heading = (TextView) errorDialog
                .findViewById(R.id.tv_heading);
        TextView tv_error = (TextView) errorDialog
                .findViewById(R.id.tv_error);
        Button ok = (Button) errorDialog.findViewById(R.id.btn_ok);
        ImageView iv_cross = (ImageView) errorDialog
                .findViewById(R.id.img_cross);
        // The dialog's own close icon is hidden, so the OK and Cancel buttons are the only way
        // out.
        iv_cross.setVisibility(View.INVISIBLE);
        Button cancel = (Button) errorDialog.findViewById(R.id.btn_cancel);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        gd.setColor(ContextCompat.getColor(getApplicationContext(), R.color.login_btn_back_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ok.setBackground(gd);
            cancel.setBackground(gd);
        }
        if (actionTag.equalsIgnoreCase("forgot_pin")) {
            tv_heading.setText("Request PIN");
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(error);
            ok.setVisibility(View.VISIBLE);
        }
        // Neither a touch outside nor the back key closes the dialog.
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back always goes to EmailLoginActivity and finishes this screen, instead of returning to
        // whatever launched it.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), EmailLoginActivity.class));
        finish();
    }

    /**
     * Loads the gateway settings stored under "1" and runs UserLoginTask with userID, the
     * credential, type and email, in that order. On status 1 with a user, it saves credentials and
     * continues to callPostLogin; every other result hides the spinner and shows the server
     * message.
     */
    private void loginUser(String pin) {
        APIGateWayData apiGateWayData = databaseHandler.getAPIGateWayData("1");
        new UserLoginTask(this, apiGateWayData, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ParseUser) {
                    ParseUser parser = (ParseUser) result;
                    if (parser != null && parser.statusCode != null && parser.statusCode.length() > 0) {
                        if (Integer.parseInt(parser.statusCode) == 1) {
                            if (parser.user != null) {
                                // Uses the email from the server response and the captured pin,
                                // not the text currently in the field.
                                setSharePreferenceValue(parser.user.email, pin, parser.user.userID, parser.accessToken);
                                // The post-login flow is skipped when the activity was destroyed
                                // while the request was in flight.
                                if (!isDestroyed()) {
                                    callPostLogin(parser.user);
                                }
                            } else {
                                // A status of 1 without a user keeps the input, the forgot link
                                // and Proceed disabled, so the user cannot retry from this screen.
                                progress.setVisibility(View.GONE);
                                if (type.equalsIgnoreCase("0")) {
                                    et_pin.setFocusable(false);
                                    et_pin.setFocusableInTouchMode(false);
                                    et_pin.requestFocus();
                                    tv_forgot_pin.setClickable(false);
                                } else if (type.equalsIgnoreCase("1")) {
                                    et_password.setFocusable(false);
                                    et_password.setFocusableInTouchMode(false);
                                    et_password.requestFocus();
                                    tv_forgot_pswd.setClickable(false);
                                }
                                rl_proceed.setClickable(false);
                                if (parser != null && parser.message != null && parser.message.trim().length() > 0) {
                                    Toast.makeText(OTPLoginActivity.this, parser.message, Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            // A failure status re-enables the controls for the current mode so the
                            // user can correct the input and try again.
                            progress.setVisibility(View.GONE);
                            if (type.equalsIgnoreCase("0")) {
                                et_pin.setFocusableInTouchMode(true);
                                tv_forgot_pin.setClickable(true);
                            } else if (type.equalsIgnoreCase("1")) {
                                et_password.setFocusableInTouchMode(true);
                                tv_forgot_pswd.setClickable(true);
                            }

                            rl_proceed.setClickable(true);
                            if (parser != null && parser.message != null && parser.message.trim().length() > 0) {
                                Toast.makeText(OTPLoginActivity.this, parser.message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        // With no status code at all the controls are also re-enabled; the extra
                        // calls inside the message check unlock both modes' fields whenever a
                        // message exists.
                        progress.setVisibility(View.GONE);
                        if (type.equalsIgnoreCase("0")) {
                            et_pin.setFocusableInTouchMode(true);
                            tv_forgot_pin.setClickable(true);
                        } else if (type.equalsIgnoreCase("1")) {
                            et_password.setFocusableInTouchMode(true);
                            tv_forgot_pswd.setClickable(true);
                        }

                        tv_forgot_pswd.setClickable(true);
                        rl_proceed.setClickable(true);
                        if (parser != null && parser.message != null && parser.message.trim().length() > 0) {
                            Toast.makeText(OTPLoginActivity.this, parser.message, Toast.LENGTH_SHORT).show();
                            et_password.setFocusableInTouchMode(true);
                            tv_forgot_pswd.setClickable(true);
                            et_pin.setFocusableInTouchMode(true);
                            tv_forgot_pin.setClickable(true);
                        }

                    }
                }
            }
        }).execute(userID, pin, type, email);
    }

    /**
     * Saves the login name, the submitted credential, the login ID, the access token and the
     * current type under the CS_ keys.
     */
    private void setSharePreferenceValue(String uname, String upass, String login_id, String accessToken) {
        pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), uname);
        pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), upass);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), login_id);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_TYPE.name(), type);
    }

    /**
     * Sets the shared user on UtilClass, records a successful-login analytics event and inserts
     * the user into the local database before fetching events. EventTask is given the user ID plus
     * fixed arguments; its callback hides the spinner and, if the activity is still alive, calls
     * initiateGCM and goes to goToEventList.
     */
    private void callPostLogin(ProfileUser user) {
        util.user = user;
        MyApplication.setGATracking(this, "User", "Successful log In", util.user.userID, null);
        databaseHandler.open();
        // The user row is written before EventTask starts, so anything reading the database from
        // that task already finds the user.
        databaseHandler.insertUser(user);
        databaseHandler.close();
        pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        EventTask eventTask = new EventTask(this, databaseHandler, new ProcessTask() {
            @Override
            public void completeTask() {
                progress.setVisibility(View.GONE);
                if (!isDestroyed()) {
                    util.initiateGCM(OTPLoginActivity.this);
                    goToEventList();
                }
            }
        }, true, false + "");
        // The positional argument order here must match what EventTask expects.
        eventTask.execute(util.user.userID, "", "", "", "0", "");
    }

    /**
     * Chooses the next screen from the events stored for the current user: none or more than one
     * opens EventListActivity, while exactly one becomes the current event and has its data loaded
     * here.
     */
    private void goToEventList() {
        Intent intent;
        databaseHandler.open();
        ArrayList<Event> eventList = databaseHandler.getAllEvent(null, util.user.userID);
        databaseHandler.close();
        // Both the empty and the multiple-event cases finish this activity, so back will not
        // return to the login form.
        if (eventList == null || eventList.isEmpty()) {
            intent = new Intent(OTPLoginActivity.this, EventListActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (eventList.size() == 1) {
                final Event event = eventList.get(0);
                // The single event is stored in UtilClass before the action task reads
                // currentevents.eventID.
                util.currentevents = event;
                if (UtilClass.isNetworkAvailable(this)) {
                    RegisterUserActionTask registerUserActionTask = new RegisterUserActionTask(this, "", new CompleteTask() {
                        @Override
                        public void completeTask(Object result) {
                        }
                    });
                    // The user action is reported only when a network exists; offline, a toast
                    // appears and the rest of the flow goes on.
                    registerUserActionTask.execute("0", "16", UtilClass.getInstance().user.userID, UtilClass.getInstance().currentevents.eventID);
                } else {
                    Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
                }

                AppPreferences appPreferences = new AppPreferences(this);
                // The preference keyed by the event ID holds the time of the last full download; a
                // non-blank value means the data is already present.
                String currentDate = appPreferences.LoadPreferences(event.eventID);
                // The chosen event ID is saved as CS_CURRENTEVENT whether or not a download is
                // needed.
                appPreferences.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents.eventID);
                if (!UtilClass.isNullOrBlank(currentDate)) {

                    // Cached path: event data already exists, so only the tutorial assets step
                    // runs.
                    util.downloadTutorialAssets(this, databaseHandler, event, true);

                } else {

                    // First-time path: downloads the event's data, then stamps the event ID key
                    // with the current time, so the next login takes the cached path.
                    GenericDataDownloadTask mDownloadTask = new GenericDataDownloadTask(this, true, null, databaseHandler, event.eventID, UtilClass.getInstance().user.userID, new ProcessTask() {


                        @Override
                        public void completeTask() {
                            // Formats the time as an English abbreviated month, day, four-digit
                            // year and a 12-hour clock with AM/PM.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.ENGLISH);
                            String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
                            // Event settings are applied from the freshly downloaded data before
                            // the assets step starts.
                            util.setEventSettings(databaseHandler);
                            appPreferences.SavePreferences(UtilClass.getInstance().currentevents.eventID, currentDateandTime);

                            util.downloadTutorialAssets(OTPLoginActivity.this, databaseHandler, event, true);
                        }

                    });
                    mDownloadTask.execute();


                    // Called right after the download task is started, not from its callback, so
                    // it runs without waiting for the download to finish.
                    util.InitialDataEventMicroServices(this, databaseHandler);


                }
            } else {
                intentevent = new Intent(OTPLoginActivity.this, EventListActivity.class);
                startActivity(intentevent);
                finish();
            }
        }
    }

    /**
     * Shows a small dialog that asks for an email, prefilled from the "Email" extra, and submits a
     * reset request once the address passes emailValidation.
     */
    protected void showForgotPasswordDialog() {
        forgotdialog = new Dialog(this);
        forgotdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forgotdialog.setContentView(R.layout.forgot_pass);
        forgotdialog.show();
        final EditText et_email = (EditText) forgotdialog.findViewById(R.id.id_edittxtrating);
        TextView cancel = (TextView) forgotdialog.findViewById(R.id.tv_cancel);
        TextView submit = (TextView) forgotdialog.findViewById(R.id.tv_submit);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Email")) {
            et_email.setText(getIntent().getExtras().getString("Email"));
        }
        submit.setEnabled(true);
        submit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.event_blue));
        cancel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.event_blue));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotdialog.dismiss();
            }
        });
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty entry only shows a toast; a badly formed one marks the field with
                // invalid_email and keeps the dialog open.
                if (et_email.getText() != null
                        && et_email.getText().toString().trim().length() > 0) {
                    if (!UtilClass.emailValidation(et_email.getText()
                            .toString().trim())) {
                        et_email.setFocusableInTouchMode(true);
                        et_email.setError(getString(R.string.invalid_email));

                    } else {
                        if (getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(), 0);
                        }
                        // The dialog closes before the request starts, and the untrimmed text is
                        // sent even though validation used the trimmed value.
                        forgotdialog.dismiss();
                        forgotPassword(et_email.getText().toString());
                    }
                } else {
                    Toast.makeText(OTPLoginActivity.this,
                            R.string.pls_enter_user_id, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Records a forgot-password analytics event, runs ForgotPasswordTask with the entered address,
     * and shows whatever message comes back; nothing else on the screen changes.
     */
    private void forgotPassword(String messageContent) {
        MyApplication.setGATracking(this, "User", "Forget Password", "-", null);
        new ForgotPasswordTask(this, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ParseUser) {
                    final ParseUser parser = (ParseUser) result;
                    if (parser != null && parser.message != null && parser.message.trim().length() > 0) {
                        Toast.makeText(OTPLoginActivity.this, parser.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute(messageContent);
    }

    /**
     * Requests a new PIN for userID. Status 1 always opens the status dialog with the server
     * message, even if that message is null; another status opens it only when a message exists; a
     * missing status re-enables the controls and shows a toast.
     */
    private void forgotPin() {
        new ForgotPinTask(this, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ForgotPinParser) {
                    final ForgotPinParser parser = (ForgotPinParser) result;
                    if (parser != null && parser.statusCode != null && parser.statusCode.length() > 0) {
                        if (Integer.parseInt(parser.statusCode) == 1) {
                            MyApplication.setScreenNameGa(OTPLoginActivity.this, "Forgot Pin");
                            // error must be set before showStatusDialog, because the dialog copies
                            // it into its text view.
                            error = parser.message;
                            showStatusDialog("forgot_pin");
                        } else {
                            if (parser != null && parser.message != null && parser.message.trim().length() > 0) {
                                error = parser.message;
                                showStatusDialog("forgot_pin");
                            }

                        }
                    } else {
                        // In the missing-status case the OTP link, the password controls and
                        // Proceed are all made clickable again.
                        tv_otp_pass.setClickable(true);
                        et_password.setFocusableInTouchMode(true);
                        tv_forgot_pswd.setClickable(true);
                        rl_proceed.setClickable(true);
                        if (parser != null && parser.message != null && parser.message.trim().length() > 0) {
                            Toast.makeText(OTPLoginActivity.this, parser.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        }).execute(userID);
    }

    /**
     * Passes the new configuration to UtilClass.adjustFontScale for this activity.
     */
    public void adjustFontScale(Configuration configuration) {
        UtilClass.adjustFontScale(this, configuration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustFontScale(newConfig);
    }
}
