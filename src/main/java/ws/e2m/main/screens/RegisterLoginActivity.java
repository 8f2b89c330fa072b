/*
 * Runs the sign-up form that completes registration for an email address passed in by the
 * launching intent, then sends the new user onward. A tap on proceed, or the keyboard's done
 * action, goes through submitData. It checks phone length and characters, the required name, title
 * and organization fields, and, when the client record asks for it, the password pair. Then
 * registrationButtonPressed locks the form and registerUser sends the details through
 * UserRegistrationTask. When users set their own password, a successful registration logs in at
 * once, saves credentials, loads events and opens the single event or the event list; otherwise a
 * status dialog leads to email validation and then an OTP or password login screen. The shared
 * state is the form views, the mClientData record, the UtilClass singleton and the picked country,
 * salutation and register type, and most failure paths unlock the form again.
 */
package ws.e2m.main.screens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CountryListAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.CountryListTask;
import ws.e2m.main.asynctask.EmailValidationTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.SITAuthenticationTask;
import ws.e2m.main.asynctask.UserRegistrationTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.APIGateWayData;
import ws.e2m.main.models.ClientData;
import ws.e2m.main.models.CountryList;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.GenericEmailValidationParser;
import ws.e2m.main.parser.ParseCountryList;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.parser.ParseUserRegistration;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.HtmlTextView;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.UtilClass;

/**
 * One activity-level click listener serves the proceed button, the country code label and the
 * salutation label, and onClick tells them apart by view id. Asynchronous task callbacks drive
 * every step after submit, so the order of screens comes from the chain of completeTask callbacks
 * rather than from straight-line code.
 */
public class RegisterLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Form inputs that are read and trimmed on submit. registrationButtonPressed turns their focus
     * off while a request is running, and the result callbacks turn it back on with
     * setFocusableInTouchMode(true), which also makes them focusable again.
     */
    private EditText et_fname, et_lname;
    private EditText et_organization;
    private EditText et_phone;

    /**
     * Proceed button. Its clickability is switched off and on together with the input focus, so a
     * second registration is not started by a tap while one is in flight.
     */
    private RelativeLayout rl_proceed;
    private TextView tv_countryCode;
    private ProgressBar progress;
    private TextView tv_phonecode, tv_salutation;
    private Spinner spinner;
    /**
     * ll_password is shown only when the first client record has IsUserProvidesOwnPassword equal
     * to "true", ignoring case. initData hides ll_privacy_policy as it sets up the screen.
     */
    private LinearLayout ll_password, ll_city, ll_privacy_policy;
    private EditText et_password, et_confirm_password, et_city;
    private LinearLayout ll_register_as;
    private TextView tv_register_as;

    private RecyclerView mRecyclerView;
    /**
     * One reference shared by the salutation, register-as and status dialogs. Each open replaces
     * it, so a dismiss call always acts on the dialog opened most recently.
     */
    private Dialog errorDialog;

    /**
     * Country picker dialog. The item click handlers read this field when a row is tapped, not
     * when the adapter is built, so it must be assigned before the user can tap.
     */
    private AlertDialog dialog;
    private ListView listview;
    private ListAdapter adapter;

    private Intent intent;
    private String email;
    private String fname, lname, title, organization, phone;
    /**
     * Both come from the launching intent extras "eventCode" and "ClientID". They stay null when
     * the extra is absent and are passed to the registration task unchanged.
     */
    private String eventcode, ClientID;
    private SharedPreferences saved_email;
    /**
     * Set by the country picker. countryName stays null until a country is chosen, while
     * callingCode is overwritten from the code label on every submit.
     */
    private String callingCode, countryName;
    /**
     * Filled from a successful registration response in the branch where users don't set a
     * password. callCountryList runs before any response, so it passes a null userID.
     */
    private String userID, type;
    /**
     * Values sent when the user picks nothing. The password stays empty unless own-password mode
     * applies, regType is "-1" until the register-as list sets "1" or "2", and the salutation
     * defaults to "Mr.".
     */
    private String password = "", regType = "-1", salutationTitle = "Mr.", city = "";

    private RecyclerView.LayoutManager countrylistLayoutManager;
    private EditText id_edttxt_search;
    private InputMethodManager imm;
    private TextView tv_email, tv_proceed;
    RelativeLayout include_search;
    /**
     * Singleton that also carries the logged-in user and the current event, which callPostLogin
     * and goToEventList set for later screens.
     */
    public UtilClass util = UtilClass.getInstance();
    HtmlTextView tv_privacy_policy;
    ImageView iv_login_icon;
    public DataBaseHandler databaseHandler;
    private ClientData mClientData;
    /**
     * Preference store for the login credentials. onCreate creates it before any method can save
     * into it.
     */
    private AppPreferences pref;
    private String topBarColor = "#FFFFFF";
    public String iconbackColor = "#000000";
    public String eventbodyfontColor = "#000000";
    public String eventboxbackColor = "#FFFFFF";
    public String eventtitlefontColor = "#000000";

    /**
     * Request codes for the runtime permission prompts. onRequestPermissionsResult switches on
     * them to choose the next step.
     */
    private final int PERMISSION_INT_WRITE_EXT_STORAGE = 586;
    private final int PERMISSION_INT_READ_PHONE_STATE = 588;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_login);
        pref = new AppPreferences(getApplicationContext());
        // Phones are locked to portrait, while tablets keep free rotation.
        if (!util.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        databaseHandler = DataBaseHandler.getInstance(this);
        // Starts the country list task with the database handler before the views are bound. The
        // dial-code lookup in initData reads from the same database.
        callCountryList();
        // initUI has to run before initData, clickitems and branding, because all three use the
        // views it binds.
        initUI();
        initData();
        clickitems();
        branding();
    }

    private void initUI() {
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_countryCode = (TextView) findViewById(R.id.tv_countryCode);
        et_fname = (EditText) findViewById(R.id.et_fname);
        et_lname = (EditText) findViewById(R.id.et_lname);
        et_title = (EditText) findViewById(R.id.et_title);
        et_organization = (EditText) findViewById(R.id.et_organization);
        et_phone = (EditText) findViewById(R.id.et_phone);
        rl_proceed = (RelativeLayout) findViewById(R.id.rl_proceed);
        progress = (ProgressBar) findViewById(R.id.progress);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        tv_privacy_policy = (HtmlTextView) findViewById(R.id.tv_privacy_policy);
        ll_privacy_policy = (LinearLayout) findViewById(R.id.ll_privacy_policy);
        iv_login_icon = (ImageView) findViewById(R.id.iv_login_icon);
        // The login icon is hidden on this screen.
        iv_login_icon.setVisibility(View.GONE);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        et_city = (EditText) findViewById(R.id.et_city);
        tv_salutation = (TextView) findViewById(R.id.tv_salutation);
        tv_register_as = (TextView) findViewById(R.id.tv_register_as);
        ll_register_as = (LinearLayout) findViewById(R.id.ll_register_as);
    }

    private void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The upper-cased SIM country ISO code is the key passed to the dial-code lookup. A blank
        // result leaves the code label as the layout set it.
        String countryCode = tm.getSimCountryIso().toUpperCase();
        String dialCode = databaseHandler.getCountryDialCodeByName(countryCode);

        // Only the first stored client record is used. With none, mClientData stays null, the
        // password section stays hidden, and submitData later won't reach registration.
        ArrayList<ClientData> listClientData = databaseHandler.getAllClientData(null);
        ll_password.setVisibility(View.GONE);
        if (listClientData != null && !listClientData.isEmpty()) {
            mClientData = listClientData.get(0);
            if (mClientData.IsUserProvidesOwnPassword.equalsIgnoreCase("true"))
                ll_password.setVisibility(View.VISIBLE);
        }
        if (!UtilClass.isNullOrBlank(dialCode)) {
            tv_countryCode.setText(dialCode);
        }
        // The email comes only from the intent. It is shown in tv_email and kept trimmed in email
        // for registration, validation and the saved tag.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Email")) {
            tv_email.setText(getIntent().getExtras().getString("Email"));
            email = tv_email.getText().toString().trim();
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("eventCode")) {
            eventcode = getIntent().getExtras().getString("eventCode");
        }

        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("ClientID")) {
            ClientID = getIntent().getExtras().getString("ClientID");
        }

        // Private preference file that makeTag writes the last used email into.
        saved_email = getSharedPreferences("saved_email",
                Context.MODE_PRIVATE);

        tv_privacy_policy.setHtmlFromString("By clicking Sign Up, you agree to our <u>Terms of Use</u> and <u>Privacy Policy</u>", false);

        ll_privacy_policy.setVisibility(View.GONE);

        // The Enter key or the IME done action on the phone field runs submitData. Returning false
        // leaves the event unconsumed, so the default editor handling still runs.
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Submit on the enter key or the IME "done" action
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mClientData != null && mClientData.IsUserProvidesOwnPassword.equalsIgnoreCase("true"))
                        submitData();
                    else {
                        submitData();
                    }
                }
                return false;
            }

        });

        // Same submit shortcut on the confirm-password field, which is only visible in
        // own-password mode.
        et_confirm_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Submit on the enter key or the IME "done" action
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    submitData();
                }
                return false;
            }
        });
    }

    /**
     * Checks the password pair in a fixed order: empty password, then empty confirmation, then the
     * two not matching. The first failure puts an error on its field and returns false. Both
     * values are trimmed first, so a password made only of spaces counts as empty.
     */
    private boolean validatePassword() {
        if (UtilClass.isNullOrBlank(et_password.getText().toString().trim())) {
            et_password.setFocusableInTouchMode(true);
            et_password.setError(RegisterLoginActivity.this.getString(R.string.pls_enter_password));
            return false;
        } else if (UtilClass.isNullOrBlank(et_confirm_password.getText().toString().trim())) {
            et_confirm_password.setFocusableInTouchMode(true);
            et_confirm_password.setError(RegisterLoginActivity.this.getString(R.string.pls_enter_confirm_password));
            return false;
        } else if (!et_password.getText().toString().trim().equalsIgnoreCase(et_confirm_password.getText().toString().trim())) {
            et_confirm_password.setFocusableInTouchMode(true);
            et_confirm_password
                    .setError("Password and Confirm Password don't match. Please retry.");
            return false;
        }
        return true;
    }

    /**
     * Runs CountryListTask with the database handler and the current userID. The callback only
     * checks the result type and reads the parsed list.
     */
    private void callCountryList() {

        new CountryListTask(RegisterLoginActivity.this, databaseHandler, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ParseCountryList) {
                    ParseCountryList parseCountryList = (ParseCountryList) result;
                    ArrayList<CountryList> mArrayList = parseCountryList.countryList;
                }
            }
        }).execute(userID);
    }

    /**
     * Wires three views to this activity's onClick. The country label opens the picker and the
     * salutation label opens its list.
     */
    private void clickitems() {
        rl_proceed.setOnClickListener(this);
        tv_countryCode.setOnClickListener(this);
        tv_salutation.setOnClickListener(this);
    }

    /**
     * Last step before the network call. With no connectivity it shows a toast and unlocks the
     * form. With connectivity it locks the form, reads and trims the fields, and calls
     * registerUser. The password is read only in own-password mode, so otherwise the empty default
     * is sent.
     */
    void registrationButtonPressed() {
        if (UtilClass.isNetworkAvailable(RegisterLoginActivity.this)) {
            progress.setVisibility(View.VISIBLE);
            et_fname.setFocusable(false);
            et_lname.setFocusable(false);
            et_title.setFocusable(false);
            et_organization.setFocusable(false);
            et_phone.setFocusable(false);
            // Locking the inputs and the button before reading them keeps the values from changing
            // and blocks a repeat submit while the request runs.
            rl_proceed.setClickable(false);

            fname = et_fname.getText().toString().trim();
            lname = et_lname.getText().toString().trim();
            title = et_title.getText().toString().trim();
            if (mClientData != null
                    && mClientData.IsUserProvidesOwnPassword.equalsIgnoreCase("true"))
                password = et_password.getText().toString().trim();
            organization = et_organization.getText().toString().trim();
            phone = et_phone.getText().toString().trim();
            callingCode = tv_countryCode.getText().toString();
            // A blank phone sends an empty calling code instead of the label's code.
            if (UtilClass.isNullOrBlank(phone) ) {
                callingCode = "";

            }
            // countryName is null here unless the picker was used, even when the label shows a
            // dial code found from the SIM.
            registerUser(fname, lname, email, eventcode, title, organization,
                    phone, callingCode, countryName, password, regType, salutationTitle, city);
        } else {
            Toast.makeText(RegisterLoginActivity.this, R.string.nonet,
                    Toast.LENGTH_LONG).show();
            progress.setVisibility(View.GONE);

            et_fname.setFocusableInTouchMode(true);
            et_lname.setFocusableInTouchMode(true);
            et_title.setFocusableInTouchMode(true);
            et_organization.setFocusableInTouchMode(true);
            et_phone.setFocusableInTouchMode(true);
            rl_proceed.setClickable(true);
        }
    }

    /**
     * A storage grant leads to a phone-state check, and registration goes ahead when that check
     * returns true. A storage denial shows a dialog whose OK button runs the same phone-state
     * check. A phone-state grant, or OK on the phone-state denial dialog, goes straight to
     * registrationButtonPressed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_INT_WRITE_EXT_STORAGE:
                // An empty grantResults array, which Android sends when the request is
                // interrupted, is handled like a denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    String permission = Manifest.permission.READ_PHONE_STATE;
                    if (UtilClass.checkAndroidRuntimePermission(this, permission, PERMISSION_INT_READ_PHONE_STATE,
                            getString(R.string.permission_read_phone_title),
                            getString(R.string.permission_read_phone_state))) {
                        registrationButtonPressed();
                    }
                } else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle(getString(R.string.permission_storage_title));
                    alertBuilder.setMessage(getString(R.string.permission_storage_denied_msg));
                    alertBuilder.setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String permission = Manifest.permission.READ_PHONE_STATE;
                                    if (UtilClass.checkAndroidRuntimePermission(RegisterLoginActivity.this, permission,
                                            PERMISSION_INT_READ_PHONE_STATE,
                                            getString(R.string.permission_read_phone_title),
                                            getString(R.string.permission_read_phone_state))) {
                                        registrationButtonPressed();
                                    }
                                }
                            });
                    alertBuilder.create().show();
                }

                break;

            case PERMISSION_INT_READ_PHONE_STATE:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    registrationButtonPressed();
                } else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle(getString(R.string.permission_read_phone_title));
                    alertBuilder.setMessage(getString(R.string.permission_read_phone_denied_state));
                    alertBuilder.setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    registrationButtonPressed();
                                }
                            });
                    alertBuilder.create().show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Validation runs in a fixed order and stops at the first failure: phone length, phone
     * characters, first name, last name, title, organization, phone presence, then the password
     * pair in own-password mode. Only the first failing field gets an error message. If no client
     * record was loaded, a fully valid form does not call registrationButtonPressed.
     */
    private void submitData() {
        if (checkValidation()) {

            // Example: "+44 1234567" has 11 characters and passes the length check, but the '+'
            // matches the character check, so the phone field shows the special-character error.
            if (checkSpecialCharacter(et_phone
                    .getText().toString())) {
                et_phone.setFocusableInTouchMode(true);
                et_phone.requestFocus();
                et_phone.setError(RegisterLoginActivity.this
                        .getString(R.string.phone__specialcharacter_validation));
            } else if (et_fname.getText().toString().trim().length() == 0) {

                et_fname.setFocusableInTouchMode(true);
                et_fname.setError(RegisterLoginActivity.this
                        .getString(R.string.pls_enter_fname));

            } else if (et_lname.getText().toString().trim().length() == 0) {

                et_lname.setFocusableInTouchMode(true);
                et_lname.setError(RegisterLoginActivity.this
                        .getString(R.string.pls_enter_lname));

            } else if (et_title.getText().toString().trim().length() == 0) {

                et_title.setFocusableInTouchMode(true);
                et_title.setError(RegisterLoginActivity.this
                        .getString(R.string.pls_enter_title));

            } else if (et_organization.getText().toString().trim().length() == 0) {

                et_organization.setFocusableInTouchMode(true);
                et_organization.setError(RegisterLoginActivity.this
                        .getString(R.string.pls_enter_org));

            } else if (et_phone.getText().toString().trim().length() == 0) {
                et_phone.setFocusableInTouchMode(true);
                et_phone.setError(RegisterLoginActivity.this
                        .getString(R.string.pls_enter_phn));
            } else {
                // Own-password mode needs validatePassword to pass before registering. The other
                // branch needs a client record.
                if (mClientData != null
                        && mClientData.IsUserProvidesOwnPassword.equalsIgnoreCase("true")) {
                    if (validatePassword())
                        registrationButtonPressed();
                } else {
                    if (mClientData != null)
                        registrationButtonPressed();
                }

            }

        } else {
            // Reached when the phone text has 1 to 5 characters, counted before trimming.
            et_phone.setFocusableInTouchMode(true);
            et_phone.requestFocus();
            et_phone.setError(RegisterLoginActivity.this
                    .getString(R.string.phone_validation));
        }

    }

    /**
     * Returns true if the string has any character that is not a letter, digit or space.
     * CASE_INSENSITIVE makes [^a-z0-9 ] accept uppercase letters too. For example, "555 0100"
     * returns false, "555-0100" returns true because of the hyphen, and "abc" returns false, so
     * letters get past this check.
     */
    private boolean checkSpecialCharacter(String string) {
        String pattern = "[^a-z0-9 ]";
        Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = r.matcher(string);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives the proceed button a rounded background in the login button colour. setBackground
     * needs API 16, so older devices keep the layout's background.
     */
    private void branding() {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        gd.setColor(ContextCompat.getColor(getApplicationContext(), (R.color.login_btn_back_color)));

        if (Build.VERSION.SDK_INT >= 16) {
            rl_proceed.setBackground(gd);
        }
    }

    /**
     * Reads the gateway record keyed "2", opening and closing the database around the read, then
     * runs UserRegistrationTask with 18 positional strings. Organization comes before title in
     * that list, the reverse of this method's parameters, and the empty strings hold places in the
     * task's order. Keep the positions unchanged when editing.
     */
    private void registerUser(String firstname, String lastname, String email,
                              String eventcode, String title, String organization, String mobile,
                              String callingCode, String countryName, String password, String regType, String salutation, String city) {
        databaseHandler.open();
        APIGateWayData apiGateWay = (databaseHandler.getAPIGateWayData("2"));
        databaseHandler.close();
        new UserRegistrationTask(RegisterLoginActivity.this, apiGateWay, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ParseUserRegistration) {
                    ParseUserRegistration parseUserRegistration = (ParseUserRegistration) result;
                    // A missing or empty status code skips the status branches. The message is
                    // only toasted and the form unlocked.
                    if (parseUserRegistration.statusCode != null && parseUserRegistration.statusCode.length() > 0) {
                        int status_code = Integer.parseInt(parseUserRegistration.statusCode);

                        //Status code 1 is for successful registration
                        if (status_code == 1) {
                            // In own-password mode the user is logged in right away with the
                            // displayed email. The form stays locked until the login callbacks
                            // finish or restoreForm runs.
                            if (mClientData != null
                                    && mClientData.IsUserProvidesOwnPassword.equalsIgnoreCase("true")) {
                                loginRegisterUser(tv_email.getText().toString().trim());
                            } else {
                                type = parseUserRegistration.loginType;
                                userID = parseUserRegistration.userID;
                                if (parseUserRegistration.message != null && parseUserRegistration.message.trim().length() > 0) {
                                    // The dialog is shown only while the activity is alive. A
                                    // callback that arrives after finish would otherwise try to
                                    // attach a window to a dead activity.
                                    if (!isDestroyed() && !isFinishing())
                                        showStatusDialog(status_code, parseUserRegistration.message);
                                }
                                // The form is unlocked while the status dialog is still open.
                                // Pressing OK on that dialog locks it again for email validation.
                                progress.setVisibility(View.GONE);
                                et_fname.setFocusableInTouchMode(true);
                                et_lname.setFocusableInTouchMode(true);
                                et_title.setFocusableInTouchMode(true);
                                et_organization.setFocusableInTouchMode(true);
                                et_phone.setFocusableInTouchMode(true);
                                rl_proceed.setClickable(true);
                            }
                        } else {
                            // Any status other than 1 shows the server message with the thanking
                            // line hidden, then unlocks the form.
                            if (parseUserRegistration.message != null && parseUserRegistration.message.trim().length() > 0) {
                                if (!isDestroyed() && !isFinishing())
                                    showStatusDialog(status_code, parseUserRegistration.message);
                            }

                            progress.setVisibility(View.GONE);

                            et_fname.setFocusableInTouchMode(true);
                            et_lname.setFocusableInTouchMode(true);
                            et_title.setFocusableInTouchMode(true);
                            et_organization.setFocusableInTouchMode(true);
                            et_phone.setFocusableInTouchMode(true);
                            rl_proceed.setClickable(true);
                        }
                    } else {
                        if (parseUserRegistration.message != null && parseUserRegistration.message.trim().length() > 0) {

                            Toast.makeText(RegisterLoginActivity.this, parseUserRegistration.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        progress.setVisibility(View.GONE);

                        et_fname.setFocusableInTouchMode(true);
                        et_lname.setFocusableInTouchMode(true);
                        et_title.setFocusableInTouchMode(true);
                        et_organization.setFocusableInTouchMode(true);
                        et_phone.setFocusableInTouchMode(true);
                        rl_proceed.setClickable(true);
                    }
                }
            }
        }).execute(firstname, lastname, email, eventcode, "", "",
                organization, title, mobile, "", "", callingCode, countryName, ClientID, password, regType, salutation, city);
    }

    /**
     * Title input. submitData requires it to be non-empty, and registerUser sends it in the slot
     * after organization.
     */
    private EditText et_title;

    /**
     * Rejects only phone entries of 1 to 5 characters, counted untrimmed. "" passes, and
     * submitData's emptiness check catches it later; "12345" fails; "123456" passes. The empty if
     * branch keeps ret true for both passing ranges.
     */
    private boolean checkValidation() {
        boolean ret = true;
        String length = et_phone.getText().toString();
        int len = length.length();
        if (len < 1 || len >= 6) {
        } else {

            ret = false;
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Any other view falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.rl_proceed:

                submitData();

                break;

            case R.id.tv_countryCode:
                openCountryListDialog();
                break;

            case R.id.tv_salutation:
                openSalutationlistDialog();
                break;

            case R.id.tv_register_as:
                openRegisterAslistDialog();
                break;

            default:
                break;
        }

    }

    /**
     * Reuses the register-as dialog layout and CountryListAdapter to list four salutations, each
     * stored in a CountryList whose CountryName is the display text. The dialog is not cancelable,
     * so back presses and outside taps don't close it; choosing an entry does.
     */
    private void openSalutationlistDialog() {
        errorDialog = new Dialog(RegisterLoginActivity.this,
                R.style.CustomDialogTheme);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.layout_register_as_dialog);
        errorDialog.show();
        errorDialog.setCancelable(false);
        mRecyclerView = (RecyclerView) errorDialog
                .findViewById(R.id.recycler_registeras_dialog);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        countrylistLayoutManager = new LinearLayoutManager(this);
        // This second layout manager replaces the one set just above, and countrylistLayoutManager
        // holds the one in use.
        mRecyclerView.setLayoutManager(countrylistLayoutManager);
        ArrayList<CountryList> salutations = new ArrayList<>();
        CountryList mr = new CountryList();
        mr.CountryName = "Mr.";
        mr.CountryID = "1";
        mr.CallingCode = "4";
        salutations.add(mr);

        CountryList mrs = new CountryList();
        mrs.CountryName = "Mrs.";
        mrs.CountryID = "2";
        mrs.CallingCode = "4";
        salutations.add(mrs);

        CountryList miss = new CountryList();
        miss.CountryName = "Miss";
        miss.CountryID = "3";
        miss.CallingCode = "4";
        salutations.add(miss);

        CountryList dr = new CountryList();
        dr.CountryName = "Dr.";
        dr.CountryID = "4";
        dr.CallingCode = "4";
        salutations.add(dr);

        CountryListAdapter adapter = new CountryListAdapter(RegisterLoginActivity.this,
                salutations,
                new RecycleViewAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, Object item) {
                        if (item instanceof CountryList) {
                            CountryList chosen = (CountryList) item;
                            tv_salutation.setText(chosen.CountryName);
                            // Only the name is kept. The ID and CallingCode filled in on these
                            // entries are not read here.
                            salutationTitle = chosen.CountryName;
                            errorDialog.dismiss();
                        }
                    }
                });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Same dialog pattern with two choices. The chosen entry's CountryID, "1" or "2", becomes
     * regType in place of the "-1" default. The label is padded with spaces and any earlier error
     * on it is cleared.
     */
    private void openRegisterAslistDialog() {
        errorDialog = new Dialog(RegisterLoginActivity.this,
                R.style.CustomDialogTheme);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.layout_register_as_dialog);
        errorDialog.show();
        errorDialog.setCancelable(false);
        mRecyclerView = (RecyclerView) errorDialog
                .findViewById(R.id.recycler_registeras_dialog);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        countrylistLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(countrylistLayoutManager);
        ArrayList<CountryList> registerTypes = new ArrayList<>();
        CountryList visitor = new CountryList();
        visitor.CountryName = "Visitor";
        visitor.CountryID = "1";
        visitor.CallingCode = "4";
        registerTypes.add(visitor);

        CountryList exhibitor = new CountryList();
        exhibitor.CountryName = "Exhibitor";
        exhibitor.CountryID = "2";
        exhibitor.CallingCode = "4";
        registerTypes.add(exhibitor);

        CountryListAdapter adapter = new CountryListAdapter(RegisterLoginActivity.this,
                registerTypes,
                new RecycleViewAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, Object item) {
                        if (item instanceof CountryList) {
                            CountryList chosen = (CountryList) item;
                            tv_register_as.setText(" " + chosen.CountryName + " ");
                            tv_register_as.setError(null);
                            regType = chosen.CountryID;
                            errorDialog.dismiss();
                        }
                    }
                });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds the country picker: a list from databaseHandler.getCountryCode(), a search icon that
     * reveals a filter box, and adapters whose row tap sets the code label, countryName and
     * callingCode. The click handlers exist before builder.create() runs. That works because each
     * one reads the dialog field only when tapped, after this method has assigned and shown it.
     */
    private void openCountryListDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterLoginActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.layout_country_picker_dialog, null, false);
        builder.setView(dialogView);

        mRecyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_countryDialog);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        final TextView tv_selectcountry = (TextView) dialogView.findViewById(R.id.tv_selectcountry);
        final ImageView img_search = (ImageView) dialogView.findViewById(R.id.img_search);
        final RelativeLayout include_Countrysearch = (RelativeLayout) dialogView.findViewById(R.id.include_Countrysearch);
        final EditText edtxt_countrysearch = (EditText) dialogView.findViewById(R.id.edtxt_countrysearch);
        final TextView textView_noresult = (TextView) dialogView.findViewById(R.id.textView_noresult);

        // Swaps the title for the search box and focuses it. The focus listener posts
        // showSoftInput, so the keyboard is requested after the focus change has settled rather
        // than during it.
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_selectcountry.setVisibility(View.GONE);
                include_Countrysearch.setVisibility(View.VISIBLE);
                img_search.setVisibility(View.VISIBLE);

                edtxt_countrysearch
                        .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                edtxt_countrysearch.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(
                                                edtxt_countrysearch,
                                                InputMethodManager.SHOW_IMPLICIT);
                                    }

                                });
                            }
                        });
                edtxt_countrysearch.requestFocus();
            }
        });

        mRecyclerView.setHasFixedSize(true);

        countrylistLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(countrylistLayoutManager);

        databaseHandler.open();
        final ArrayList<CountryList> countryList = databaseHandler.getCountryCode();
        // Each keystroke rebuilds the list by case-insensitive substring match on the country name
        // and installs a new adapter. An empty query matches every country, so clearing the box
        // brings back the full list. For example, typing "LAN" lowers to "lan" and keeps any name
        // containing it.
        edtxt_countrysearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().toLowerCase();
                ArrayList<CountryList> countryList_change = new ArrayList<CountryList>();
                if (countryList != null && !countryList.isEmpty()) {
                    for (int i = 0; i < countryList.size(); i++) {
                        String countryname = countryList.get(i).CountryName.toLowerCase();
                        if (countryname.contains(text)) {
                            countryList_change.add(countryList.get(i));
                        }
                    }
                }

                mRecyclerView.setLayoutManager(new LinearLayoutManager(RegisterLoginActivity.this));
                CountryListAdapter adapter = new CountryListAdapter(RegisterLoginActivity.this, countryList_change, new RecycleViewAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, Object item) {
                        if (item instanceof CountryList) {
                            CountryList country = (CountryList) item;
                            tv_countryCode.setText(country.CallingCode);
                            countryName = country.CountryName;
                            callingCode = country.CallingCode;
                            dialog.dismiss();
                        }
                    }
                });
                mRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The no-result text appears only when the filter leaves nothing, and hides again
                // as soon as a match returns.
                if (!countryList_change.isEmpty()) {
                    textView_noresult.setVisibility(View.GONE);
                } else {
                    textView_noresult.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        CountryListAdapter adapter = new CountryListAdapter(RegisterLoginActivity.this, countryList, new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                if (item instanceof CountryList) {
                    CountryList country = (CountryList) item;
                    tv_countryCode.setText(country.CallingCode);
                    countryName = country.CountryName;
                    callingCode = country.CallingCode;
                    dialog.dismiss();
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Writes the value under the key "tag" in the saved_email file. commit writes synchronously,
     * so the value is stored before the next screen starts.
     */
    private void makeTag(String string) {
        SharedPreferences.Editor editor = saved_email.edit();
        editor.putString("tag", string);
        editor.commit();
    }

    /**
     * Shows the server message in a dialog that back presses and outside taps don't close. Status
     * 1 also shows the thanking line. Both buttons get the proceed button's rounded background,
     * and the close icon is hidden but keeps its space.
     */
    private void showStatusDialog(final int status_code, String msg) {
        errorDialog = new Dialog(RegisterLoginActivity.this,
                R.style.CustomDialogTheme);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.error_msg);
        errorDialog.show();
        TextView tvError = (TextView) errorDialog
                .findViewById(R.id.tv_error);
        TextView tvThanking = (TextView) errorDialog
                .findViewById(R.id.tv_thanking);
        Button btnok = (Button) errorDialog
                .findViewById(R.id.btn_ok);
        ImageView tvcross = (ImageView) errorDialog
                .findViewById(R.id.img_cross);
        tvcross.setVisibility(View.INVISIBLE);
        Button btnCancel = (Button) errorDialog
                .findViewById(R.id.btn_cancel);

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        gd.setColor(ContextCompat.getColor(getApplicationContext(), (R.color.login_btn_back_color)));

        if (Build.VERSION.SDK_INT >= 16) {
            btnok.setBackground(gd);
            btnCancel.setBackground(gd);
        }

        if (status_code == 1) {
            tvThanking.setVisibility(View.VISIBLE);
        } else
            tvThanking.setVisibility(View.GONE);

        tvError.setVisibility(View.VISIBLE);
        tvError.setText(msg);
        btnok.setVisibility(View.VISIBLE);

        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first. For status 1 it saves the displayed email as the tag, locks the
                // form and starts email validation, which moves on to a login screen when it
                // succeeds.
                errorDialog.dismiss();
                if (status_code == 1) {
                    if (tv_email.getText().length() > 0)
                        makeTag(tv_email.getText().toString());

                    progress.setVisibility(View.VISIBLE);
                    et_fname.setFocusable(false);
                    et_lname.setFocusable(false);
                    et_title.setFocusable(false);
                    et_organization.setFocusable(false);
                    et_phone.setFocusable(false);
                    rl_proceed.setClickable(false);

                    emailvalidation(email);
                }
                progress.setVisibility(View.GONE);

                et_fname.setFocusableInTouchMode(true);
                et_lname.setFocusableInTouchMode(true);
                et_title.setFocusableInTouchMode(true);
                et_organization.setFocusableInTouchMode(true);
                et_phone.setFocusableInTouchMode(true);
                rl_proceed.setClickable(true);
            }
        });
    }

    /**
     * Checks the email through EmailValidationTask. On status 1 it opens OTPLoginActivity when
     * otpEnable is "1", and otherwise PasswordLoginActivity flagged isRegistered. It passes email,
     * type, userID, mobile and pinMessage when they are present, saves the tag and finishes this
     * screen.
     */
    private void emailvalidation(final String email) {
        new EmailValidationTask(RegisterLoginActivity.this, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof GenericEmailValidationParser) {
                    GenericEmailValidationParser parser = (GenericEmailValidationParser) result;
                    if (parser.statusCode != null && parser.statusCode.length() > 0) {
                        int status_code = Integer.parseInt(parser.statusCode);
                        if (status_code == 1) {
                            MyApplication.setScreenNameGa(RegisterLoginActivity.this, "Welcome Login");

                            if (!UtilClass.isNullOrBlank(parser.otpEnable)
                                    && parser.otpEnable
                                    .equalsIgnoreCase("1")) {
                                intent = new Intent(
                                        RegisterLoginActivity.this,
                                        OTPLoginActivity.class);
                            } else {
                                intent = new Intent(
                                        RegisterLoginActivity.this,
                                        PasswordLoginActivity.class);
                                intent.putExtra("isRegistered", "true");
                            }
                            intent.putExtra("Email", email);
                            if (!UtilClass.isNullOrBlank(parser.loginType))
                                intent.putExtra("type", parser.loginType);
                            if (!UtilClass.isNullOrBlank(parser.userID))
                                intent.putExtra("userID", parser.userID);
                            if (!UtilClass.isNullOrBlank(parser.mobile)) {
                                // The mobile extra puts the code label in front of the returned
                                // number. For example, a label "+1" and mobile "5550100" give
                                // "+15550100".
                                String mobile = tv_countryCode.getText()
                                        .toString().trim() + parser.mobile;
                                intent.putExtra("mobile", mobile);
                            }
                            if (!UtilClass.isNullOrBlank(parser.pinMessage)) {
                                intent.putExtra("pinMessage", parser.pinMessage);
                            }
                            if (!UtilClass.isNullOrBlank(email))
                                makeTag(email);
                            startActivity(intent);
                            // Finishing removes this form from the back stack, so pressing back on
                            // the login screen doesn't return here.
                            finish();

                        } else {
                            progress.setVisibility(View.GONE);

                            et_fname.setFocusableInTouchMode(true);
                            et_lname.setFocusableInTouchMode(true);
                            et_title.setFocusableInTouchMode(true);
                            et_organization.setFocusableInTouchMode(true);
                            et_phone.setFocusableInTouchMode(true);
                            rl_proceed.setClickable(true);
                        }

                    } else {
                        if (parser.message != null && parser.message.trim().length() > 0) {
                            Toast.makeText(RegisterLoginActivity.this, parser.message,
                                    Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.GONE);

                            et_fname.setFocusableInTouchMode(true);
                            et_lname.setFocusableInTouchMode(true);
                            et_title.setFocusableInTouchMode(true);
                            et_organization.setFocusableInTouchMode(true);
                            et_phone.setFocusableInTouchMode(true);
                            rl_proceed.setClickable(true);
                        }
                    }
                }


            }
        }).execute(email, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears fullscreen when this screen comes to the front. onPause sets the flag again as it
        // leaves.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Used when users set their own password: on success it stores the credentials and goes on to
     * the post-login flow. Every failure shows a toast and unlocks the form.
     */
    private void loginRegisterUser(final String email) {
        new SITAuthenticationTask(RegisterLoginActivity.this, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ParseUser) {
                    ParseUser parseUser = (ParseUser) result;
                    if (parseUser.statusCode != null && parseUser.statusCode.length() > 0) {
                        // Status 1 with a user object is the only path that saves credentials and
                        // continues. Every other outcome toasts any message and calls restoreForm.
                        int status_code = Integer.parseInt(parseUser.statusCode);
                        if (status_code == 1) {
                            if (parseUser.user != null) {
                                setSharePreferenceValue(email, parseUser.user.userID,
                                        parseUser.accessToken);
                                callPostLogin(parseUser.user);
                            } else {
                                if (parseUser.message != null && parseUser.message.trim().length() > 0) {
                                    Toast.makeText(RegisterLoginActivity.this, parseUser.message,
                                            Toast.LENGTH_SHORT).show();
                                }
                                restoreForm();
                            }
                        } else {
                            if (parseUser.message != null && parseUser.message.trim().length() > 0) {
                                Toast.makeText(RegisterLoginActivity.this, parseUser.message,
                                        Toast.LENGTH_SHORT).show();
                            }
                            restoreForm();
                        }

                    } else {
                        if (parseUser.message != null && parseUser.message.trim().length() > 0) {
                            Toast.makeText(RegisterLoginActivity.this, parseUser.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        restoreForm();
                    }
                }


            }
        }).execute(email);
    }

    /**
     * Undoes the lock set by registrationButtonPressed. It hides progress and makes the inputs
     * focusable and the proceed button clickable again.
     */
    private void restoreForm() {
        progress.setVisibility(View.GONE);
        et_fname.setFocusableInTouchMode(true);
        et_lname.setFocusableInTouchMode(true);
        et_title.setFocusableInTouchMode(true);
        et_organization.setFocusableInTouchMode(true);
        et_phone.setFocusableInTouchMode(true);
        rl_proceed.setClickable(true);
    }

    /**
     * Stores the user name, login ID and access token under the Storage enum names. callPostLogin
     * reads the token back by the same key.
     */
    void setSharePreferenceValue(String userName, String loginId, String accesstocken) {
        pref.SavePreferences(Storage.CS_USER_NAME.name(), userName);
        pref.SavePreferences(Storage.CS_LOGIN_ID.name(), loginId);
        pref.SavePreferences(Storage.CS_LOGIN_ACCESSTOKEN.name(), accesstocken);
    }

    /**
     * Puts the user on the shared UtilClass instance, logs a tracking event and saves the user to
     * the database before EventTask runs, because goToEventList reads util.user.userID. When
     * events finish loading it starts push registration, hides progress and routes through
     * goToEventList.
     */
    void callPostLogin(ProfileUser parseUser) {

        util.user = parseUser;
        MyApplication.setGATracking(RegisterLoginActivity.this, "User",
                "Successful log In", util.user.userID, null);

        databaseHandler.open();
        databaseHandler.insertUser(parseUser);
        databaseHandler.close();

        String es = pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());

        new EventTask(RegisterLoginActivity.this, databaseHandler,
                new ProcessTask() {

                    @Override
                    public void completeTask() {
                        util.initiateGCM(RegisterLoginActivity.this);
                        progress.setVisibility(View.GONE);
                        goToEventList();
                    }
                }, true, "false").execute(util.user.userID, "", "", "", "0", "");
    }

    /**
     * Exactly one stored event skips the list. It becomes the current event, the user action is
     * reported if online, its ID is saved as the current event, and its data and assets are
     * fetched. Zero or several events open EventListActivity and finish this screen.
     */
    void goToEventList() {

        databaseHandler.open();
        ArrayList<Event> eventsList = databaseHandler.getAllEvent(null, util.user.userID);
        databaseHandler.close();

        if (eventsList != null && !eventsList.isEmpty()) {
            if (eventsList.size() == 1) {
                final Event event = eventsList.get(0);
                util.currentevents = event;
                if (UtilClass.isNetworkAvailable(RegisterLoginActivity.this)) {
                    //Calling register user action
                    new RegisterUserActionTask(RegisterLoginActivity.this, "", new CompleteTask() {
                        @Override
                        public void completeTask(Object result) {

                        }
                    }).execute("0", "16", UtilClass.getInstance().user.userID, UtilClass.getInstance().currentevents.eventID);
                } else {
                    Toast.makeText(RegisterLoginActivity.this, R.string.nonet, Toast.LENGTH_SHORT).show();
                }

                // Local preference store that shadows the field. It is final so the download
                // callback can write the timestamp into it.
                final AppPreferences pref = new AppPreferences(RegisterLoginActivity.this);
                // A saved value keyed by the event ID marks the event data as already downloaded.
                // With one present, only the tutorial assets are fetched.
                String dtValue = pref.LoadPreferences(event.eventID);

                pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents.eventID);

                if (!UtilClass.isNullOrBlank(dtValue)) {
                    util.downloadTutorialAssets(RegisterLoginActivity.this, databaseHandler, event, true);
                } else {

                    new GenericDataDownloadTask(RegisterLoginActivity.this, true, null, databaseHandler,
                            event.eventID, UtilClass.getInstance().user.userID, new ProcessTask() {
                        @Override
                        public void completeTask() {
                            // After a full download, the time is stored under the event ID as
                            // month, day, year and hour:minute with am/pm. A later login for the
                            // same event then takes the shorter path.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
                            String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
                            pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, currentDateandTime);
                            util.setEventSettings(databaseHandler);
                            util.downloadTutorialAssets(RegisterLoginActivity.this, databaseHandler, event, true);
                        }
                    }).execute();

                    // Micro-service data setup is called right after the download task's execute
                    // call, not from its completion callback.
                    util.InitialDataEventMicroServices(this, databaseHandler);
                }
            } else {

                startActivity(new Intent(RegisterLoginActivity.this,
                        EventListActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(RegisterLoginActivity.this,
                    EventListActivity.class));
            finish();
        }
    }

    /**
     * Passes this activity and the configuration to UtilClass, which applies the font scaling.
     */
    public void adjustFontScale(Configuration configuration) {

        UtilClass.adjustFontScale(this, configuration);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        // Android calls this only for changes the activity declares it handles. The font scale is
        // applied again after the framework update.
        super.onConfigurationChanged(configuration);

        adjustFontScale(configuration);
    }
}
