/*
 * Completes sign-in with either a PIN or a password for an email handed over by the previous
 * screen, picking the mode from the "type" extra ("0" for PIN, "1" for password). Proceed or the
 * keyboard's done key validates the visible field, locks the controls and runs UserLoginTask. On
 * status 1 with a user, the credentials go to AppPreferences, the user goes to the database,
 * EventTask refreshes events, and the user is routed to the event list or straight into a single
 * event. Request-PIN and forgot-password run their own tasks and report back through a dialog or a
 * toast. The fields type, userID, email and pinMessage, read in iniData, are shared by every later
 * step.
 */
package ws.e2m.main.screens;

import static ws.e2m.main.util.AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN;
import static ws.e2m.main.util.AppPreferences.Storage.CS_LOGIN_ID;
import static ws.e2m.main.util.AppPreferences.Storage.CS_LOGIN_TYPE;
import static ws.e2m.main.util.AppPreferences.Storage.CS_USER_NAME;
import static ws.e2m.main.util.AppPreferences.Storage.CS_USER_PASS;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.ForgotPasswordTask;
import ws.e2m.main.asynctask.ForgotPinTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.UserLoginTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.APIGateWayData;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ForgotPinParser;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.HtmlTextView;
import ws.e2m.main.util.UtilClass;

/**
 * Class to login with user pin or password. It also provides the functionality to send forgot password, forgot pin.
 *
 */
public class PasswordLoginActivity extends Activity implements OnClickListener {

	private EditText et_password;
	private RelativeLayout rl_proceed;
	private TextView tv_forgot_pswd, tv_forgot_pin, info, info_password;
	private TextView tv_email;
	private AppPreferences pref;
	/**
	 * upass holds the trimmed PIN or password that is sent and later saved. error holds the
	 * message that showStatusDialog displays, so it must be assigned before that dialog is opened.
	 */
	private String uname, upass, error, email="", pinMessage="";
	private EditText et_pin;
	private TextView tv_pwd_text;
	ImageView iv_cross, iv_login_icon;
	private InputMethodManager imm;
	private DataBaseHandler databaseHandler;
	private Dialog errorDialog, forgotdialog;
	private long back_pressed_time;
	/**
	 * Both values come only from intent extras. Several handlers call equalsIgnoreCase on type
	 * without a null check, so callers must always pass a "type" extra.
	 */
	private String type, userID;
	private ProgressBar progress;
	Intent intentevent;
	HtmlTextView tv_privacy_policy;
	LinearLayout ll_privacy_policy;
	/**
	 * Shared singleton: user and currentevents are assigned on it here and read by the later
	 * download and event code.
	 */
	UtilClass util = UtilClass.getInstance();
	private final long PERIOD = 3000;
	/**
	 * Set from the "isRegistered" extra. The value "true" reveals info_password in password mode.
	 */
	String isRegistred = "";

	// request codes for runtime permissions
	private final int PERMISSION_INT_WRITE_EXT_STORAGE = 586;
	/**
	 * These request codes are matched against requestCode in onRequestPermissionsResult to tell
	 * the two permission results apart.
	 */
	private final int PERMISSION_INT_READ_PHONE_STATE = 588;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_login);
		// Phones are locked to portrait; tablets may rotate freely.
		if(!util.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The order matters: initUI must find the views before iniData fills them, and iniData
		// must read type and pinMessage before visibility uses them.
		initUI();
		iniData();
		clickListners();
		visibility();
		branding();
	}

	/**
	 * Method to initialize UI components
	 */
	private void initUI() {
		tv_email = (TextView) findViewById(R.id.tv_email);
		et_password = (EditText) findViewById(R.id.et_password);
		et_pin = (EditText) findViewById(R.id.et_pin);
		rl_proceed = (RelativeLayout) findViewById(R.id.rl_proceed);
		tv_forgot_pswd = (TextView) findViewById(R.id.tv_forgot_pswd);
		tv_forgot_pin = (TextView) findViewById(R.id.tv_forgot_pin);
		progress = (ProgressBar) findViewById(R.id.progress);
		info = (TextView) findViewById(R.id.info);
		info_password = (TextView) findViewById(R.id.info_password);
		tv_pwd_text = (TextView) findViewById(R.id.tv_pwd_text);
		iv_cross = (ImageView) findViewById(R.id.iv_cross);

		tv_privacy_policy = (HtmlTextView) findViewById(R.id.tv_privacy_policy);
		ll_privacy_policy = (LinearLayout) findViewById(R.id.ll_privacy_policy);
		iv_login_icon = (ImageView) findViewById(R.id.iv_login_icon);

		// The login icon is always hidden on this screen.
		iv_login_icon.setVisibility(View.GONE);

		// Asks for the soft keyboard to be shown as soon as the window gains focus, ready for PIN
		// or password entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Clears the LastUpdate table. The open and close calls bracket the request so the handler's
	 * connection is not left open.
	 */
	private void deleteUserData() {
		System.out.println("------DELETED-" + "DELETE FROM LastUpdate");
		databaseHandler.open();
		databaseHandler.ExecuteRequest("DELETE FROM LastUpdate");
		databaseHandler.close();
	}

	/**
	 * Method to initialize resources, status from previous activity etc.
	 */
	private void iniData() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		databaseHandler = DataBaseHandler.getInstance(this);
		// Runs on every creation of this screen, so LastUpdate never survives a return to the
		// login screens.
		deleteUserData();
		pref = new AppPreferences(getApplicationContext());

		tv_forgot_pswd.setText(Html.fromHtml("<u>Forgot Password?</u>"));
		tv_forgot_pin.setText(Html.fromHtml("<u>Request PIN</u>"));
		tv_privacy_policy
				.setHtmlFromString("By clicking Proceed, you agree to our <u>Terms of Use</u>" + " and <u>Privacy Policy</u>",
						false);
		ll_privacy_policy.setVisibility(View.GONE);

		// email is later sent as the fourth argument of the login task and pre-fills the
		// forgot-password dialog.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Email")) {
			email = getIntent().getExtras().getString("Email");
			tv_email.setText(getIntent().getExtras().getString("Email"));
		}

		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("userID"))
			userID = getIntent().getExtras().getString("userID");
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("type"))
			type = getIntent().getExtras().getString("type");

		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isRegistered"))
			isRegistred = getIntent().getExtras().getString("isRegistered");

		// pinMessage is compared with the service_message_user_verified string in visibility() to
		// decide whether the forgot or request links appear.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("pinMessage"))
			pinMessage = getIntent().getExtras().getString("pinMessage");

		et_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either a hardware Enter key event or the IME done action triggers login.
				// Returning false leaves the event unconsumed, so default editor handling still
				// runs.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
					login();
				}
				return false;
			}
		});
		et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
					login();
				}
				return false;
			}
		});

	}

	/**
	 * Method to set visibility of UI components updated from previous activity
	 */
	private void visibility() {
		// Both hints start hidden, and only the mode branches below reveal them. A type other than
		// "0" or "1" leaves the layout defaults for the other views.
		info.setVisibility(View.GONE);
		info_password.setVisibility(View.GONE);
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("type")) {
				// PIN mode: only the PIN field is shown, and "Request PIN" appears only when the
				// previous screen's message equals the verified-user string.
				if (type.equalsIgnoreCase("0")) {
					et_pin.setVisibility(View.VISIBLE);
					tv_forgot_pin.setVisibility(View.GONE);
					if (pinMessage.equalsIgnoreCase(getString(R.string.service_message_user_verified))) {
						tv_forgot_pin.setVisibility(View.VISIBLE);
					}
					et_password.setVisibility(View.GONE);
					tv_forgot_pswd.setVisibility(View.GONE);
					info.setVisibility(View.VISIBLE);
					et_pin.requestFocus();
				} else if (type.equalsIgnoreCase("1")) {
					et_pin.setVisibility(View.GONE);
					tv_forgot_pin.setVisibility(View.GONE);
					et_password.setVisibility(View.VISIBLE);
					et_password.requestFocus();
					tv_forgot_pswd.setVisibility(View.GONE);
					if (pinMessage.equalsIgnoreCase(getString(R.string.service_message_user_verified))) {
						tv_forgot_pswd.setVisibility(View.VISIBLE);
					}
					if (isRegistred.equalsIgnoreCase("true")) {
						info_password.setVisibility(View.VISIBLE);
					}
				}
		}
	}

	/**
	 * Method to handle click events of components and attach the listeners which can receive click events when the
	 * user performs an action, such as touching an item or focusing on it
	 */
	private void clickListners() {
		rl_proceed.setOnClickListener(this);
		tv_forgot_pswd.setOnClickListener(this);
		tv_forgot_pin.setOnClickListener(this);
		iv_cross.setOnClickListener(this);

		iv_cross.setVisibility(View.GONE);
		// The clear icon is shared by both fields. Only one field is visible in each mode, so the
		// icon follows whichever field is in use.
		et_pin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() > 0) {
					iv_cross.setVisibility(View.VISIBLE);
				} else {
					iv_cross.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() > 0) {
					iv_cross.setVisibility(View.VISIBLE);
				} else {
					iv_cross.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Validates the visible field before sending anything. For example, a PIN typed as "12 " trims
	 * to "12", which is shorter than 4 and gets pin_validation, while "1234" proceeds. Once the
	 * first two PIN checks fail, the third always holds, so any trimmed PIN of four or more
	 * characters is submitted. A password only needs to be non-blank.
	 */
	private void login() {
		// Hides the keyboard first so the inline error or progress bar is visible.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		if (type.equalsIgnoreCase("0")) {
			if (et_pin.getText().toString().trim().length() == 0) {
				et_pin.setFocusableInTouchMode(true);
				et_pin.requestFocus();
				et_pin.setError(getString(R.string.pls_enter_pin));
			} else if (et_pin.getText().toString().trim().length() < 4) {
				et_pin.setFocusableInTouchMode(true);
				et_pin.requestFocus();
				et_pin.setError(getString(R.string.pin_validation));
			} else if (et_pin.getText().toString().trim().length() > 0) {
				passwordButtonPressed();
			}
		} else if (type.equalsIgnoreCase("1")) {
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
	 * Locks the field and the buttons while the request is in flight; the loginUser callback
	 * unlocks them. In PIN mode with no network, nothing has been locked yet, so only a toast is
	 * shown.
	 */
	void passwordButtonPressed() {
		if (type.equalsIgnoreCase("0")) {
			upass = et_pin.getText().toString().trim();
			if (UtilClass.isNetworkAvailable(PasswordLoginActivity.this)) {
				progress.setVisibility(View.VISIBLE);
				et_pin.setFocusable(false);
				rl_proceed.setClickable(false);
				tv_forgot_pin.setClickable(false);
				loginUser(upass);
			} else {
				Toast.makeText(PasswordLoginActivity.this, R.string.nonet, Toast.LENGTH_LONG).show();
			}
		} else if (type.equalsIgnoreCase("1")) {
			// uname comes from the displayed email label, and upass is the trimmed password.
			uname = tv_email.getText().toString().trim();
			upass = et_password.getText().toString().trim();
			if (UtilClass.isNetworkAvailable(PasswordLoginActivity.this)) {
				progress.setVisibility(View.VISIBLE);
				et_password.setFocusable(false);
				rl_proceed.setClickable(false);
				tv_forgot_pswd.setClickable(false);
				loginUser(upass);
			} else {
				Toast.makeText(PasswordLoginActivity.this, R.string.nonet, Toast.LENGTH_LONG).show();
				et_password.setFocusableInTouchMode(true);
				tv_forgot_pswd.setClickable(true);
				et_pin.setFocusableInTouchMode(true);
				tv_forgot_pin.setClickable(true);
			}
		}
	}

	/**
	 * Continues the login after a permission answer. A storage grant moves on to the phone-state
	 * check and logs in right away when that check returns true. Otherwise the phone-state result
	 * comes back through the second branch.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[]
			grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_INT_WRITE_EXT_STORAGE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (UtilClass.checkAndroidRuntimePermission(PasswordLoginActivity.this, Manifest.permission
						.READ_PHONE_STATE, PERMISSION_INT_READ_PHONE_STATE, getString(R.string
						.permission_read_phone_title), getString(R.string.permission_read_phone_state))) {
					passwordButtonPressed();
				}
			} else {
				// A storage denial still lets the user continue: the dialog's positive button runs
				// the same phone-state check.
				AlertDialog.Builder dialog = new AlertDialog.Builder(PasswordLoginActivity.this);
				dialog.setCancelable(true);
				dialog.setTitle(getString(R.string.permission_storage_title));
				dialog.setMessage(getString(R.string.permission_storage_denied_msg));
				dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (UtilClass.checkAndroidRuntimePermission(PasswordLoginActivity.this, Manifest.permission
								.READ_PHONE_STATE, PERMISSION_INT_READ_PHONE_STATE, getString(R.string
								.permission_read_phone_title), getString(R.string.permission_read_phone_state))) {
							passwordButtonPressed();
						}
					}
				});
				dialog.create().show();
			}
		} else if (requestCode == PERMISSION_INT_READ_PHONE_STATE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				passwordButtonPressed();
			} else {
				// A phone-state denial shows an explanation, and its positive button retries the
				// login anyway.
				AlertDialog.Builder dialog = new AlertDialog.Builder(PasswordLoginActivity.this);
				dialog.setCancelable(true);
				dialog.setTitle(getString(R.string.permission_read_phone_title));
				dialog.setMessage(getString(R.string.permission_read_phone_denied_state));
				dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						passwordButtonPressed();
					}
				});
				dialog.create().show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_proceed:
				login();
				break;
			case R.id.tv_forgot_pin:
				// Locks the PIN field and the buttons before the request; every path in the
				// forgotPin callback unlocks them again.
				et_pin.setFocusable(false);
				rl_proceed.setClickable(false);
				tv_forgot_pin.setClickable(false);
				forgotPin();
				break;
			case R.id.tv_forgot_pswd:
				showForgotPasswordDialog();
				break;
			// Clears only the field for the current mode. The text watcher then sees an empty
			// field and hides the cross.
			case R.id.iv_cross:
				if (type.equalsIgnoreCase("0")) {
					et_pin.setText("");
				} else if (type.equalsIgnoreCase("1")) {
					et_password.setText("");
				}
				break;
		}
	}

	/**
	 * Gives Proceed a rounded background in the login button color. The API 16 guard exists
	 * because View.setBackground is available only from that level.
	 */
	private void branding() {
		final GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		drawable.setColor(ContextCompat.getColor(getApplicationContext(), R.color.login_btn_back_color));
		if (Build.VERSION.SDK_INT >= 16) {
			rl_proceed.setBackground(drawable);
			rl_proceed.setBackground(drawable);
		}
	}


	/**
	 * Builds an untitled custom dialog. Only the "forgot_pin" key fills in the heading and the
	 * message (taken from the error field), so any other key shows the bare layout.
	 */
	private void showStatusDialog(String key) {
		errorDialog = new Dialog(this, R.style.CustomDialogTheme);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(R.layout.error_msg);
		errorDialog.show();
		TextView btn_heading = (TextView) errorDialog.findViewById(R.id.tv_heading);
		TextView tv_error = (TextView) errorDialog.findViewById(R.id.tv_error);
		Button btn_ok = (Button) errorDialog.findViewById(R.id.btn_ok);
		ImageView img_cross = (ImageView) errorDialog.findViewById(R.id.img_cross);
		// The cross icon is hidden, so OK and Cancel are the visible ways to dismiss, and both
		// only dismiss.
		img_cross.setVisibility(View.INVISIBLE);
		Button btn_cancel = (Button) errorDialog.findViewById(R.id.btn_cancel);

		final GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
		drawable.setColor(ContextCompat.getColor(getApplicationContext(), R.color.login_btn_back_color));
		if (Build.VERSION.SDK_INT >= 16) {
			btn_ok.setBackground(drawable);
			btn_cancel.setBackground(drawable);
		}

		if (key.equalsIgnoreCase("forgot_pin")) {
			btn_heading.setText("Request PIN");
			tv_error.setVisibility(View.VISIBLE);
			tv_error.setText(error);
			btn_ok.setVisibility(View.VISIBLE);
		}
		img_cross.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialog.dismiss();

			}
		});
		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialog.dismiss();

			}
		});
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// After the default back handling, this explicitly reopens EmailLoginActivity and finishes
		// this screen, so back always leads to the email step.
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(), EmailLoginActivity.class));
		finish();
	}

	/**
	 * Method to send user name password of the user to server, upon receiving data goto event list
	 */
	private void loginUser(String pin) {
		// Gateway settings are read from the local database under the key "1" and passed to the
		// task.
		APIGateWayData gateWayData = databaseHandler.getAPIGateWayData("1");
		new UserLoginTask(this, gateWayData, new CompleteTask() {
			@Override
			public void completeTask(Object object) {
				// A result that is not a ParseUser is ignored, and the controls stay locked.
				if (object instanceof ParseUser) {
					ParseUser data = (ParseUser) object;

					// A missing status code counts as a failure: the progress bar is hidden,
					// controls are unlocked for the current mode, and any server message is shown.
					if (data.statusCode == null || data.statusCode.length() <= 0) {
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
						if (data.message != null && data.message.trim().length() > 0) {
							Toast.makeText(PasswordLoginActivity.this, data.message, Toast.LENGTH_SHORT).show();
							et_password.setFocusableInTouchMode(true);
							tv_forgot_pswd.setClickable(true);
							et_pin.setFocusableInTouchMode(true);
							tv_forgot_pin.setClickable(true);
						}
						return;
					}
					// The status code is parsed as an integer, so the server must send a numeric
					// string. Here 1 means success and every other number is a failure.
					switch (Integer.parseInt(data.statusCode)) {
						case 1:
							if (data.user != null) {
								// The entered PIN or password is saved together with the returned
								// email, user id and access token.
								setSharePreferenceValue(data.user.email, pin, data.user.userID, data.accessToken);
								// The callback can arrive after the activity is gone, so
								// post-login work runs only on a live activity.
								if (!PasswordLoginActivity.this.isDestroyed()) {
									callPostLogin(data.user);
								}
							} else {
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
								if (data.message != null && data.message.trim().length() > 0) {
									Toast.makeText(PasswordLoginActivity.this, data.message, Toast.LENGTH_SHORT).show();
								}
							}
							break;
						default:
							// On any non-success status, the progress bar is hidden, the controls
							// are unlocked and the server message is shown as a toast.
							progress.setVisibility(View.GONE);
							if (type.equalsIgnoreCase("0")) {
								et_pin.setFocusableInTouchMode(true);
								tv_forgot_pin.setClickable(true);
							} else if (type.equalsIgnoreCase("1")) {
								et_password.setFocusableInTouchMode(true);
								tv_forgot_pswd.setClickable(true);
							}
							rl_proceed.setClickable(true);
							if (data.message != null && data.message.trim().length() > 0) {
								Toast.makeText(PasswordLoginActivity.this, data.message, Toast.LENGTH_SHORT).show();
							}
							break;
					}
				}
			}
		}).execute(userID, pin, type,email);

	}

	/**
	 * Each value is stored under the name of its Storage enum constant. type records whether this
	 * login used a PIN or a password.
	 */
	private void setSharePreferenceValue(String userName, String userPass, String id, String accessToken) {

		pref.SavePreferences(CS_USER_NAME.name(), userName);
		pref.SavePreferences(CS_USER_PASS.name(), userPass);
		pref.SavePreferences(CS_LOGIN_ID.name(), id);
		pref.SavePreferences(CS_LOGIN_ACCESSTOKEN.name(), accessToken);
		pref.SavePreferences(CS_LOGIN_TYPE.name(), type);
	}
	private void callPostLogin(ProfileUser user){
		// Publishes the user on the shared singleton so that goToEventList and the download tasks
		// can read userID.
		util.user = user;
		MyApplication.setGATracking(this, "User",
				"Successful log In", util.user.userID, null);
		databaseHandler.open();
		databaseHandler.insertUser(user);
		databaseHandler.close();
		pref.LoadPreferences(CS_LOGIN_ACCESSTOKEN.name());
		// The progress bar stays visible until the event refresh completes. Push registration and
		// routing then run only if the activity still exists.
		new EventTask(this, databaseHandler, new ProcessTask() {
			@Override
			public void completeTask() {
				progress.setVisibility(View.GONE);
				if (!PasswordLoginActivity.this.isDestroyed()) {
					util.initiateGCM(PasswordLoginActivity.this);
					goToEventList();
				}
			}
		}, true, "false").execute(util.user.userID, "", "", "", "0", "");
	}
	/**
	 * Method to open event list upon logged in
	 */
	private void goToEventList() {
		// Reads the events that EventTask just stored for this user.
		databaseHandler.open();
		ArrayList<Event> list = databaseHandler.getAllEvent(null, util.user.userID);
		databaseHandler.close();
		// With no events or with several events, the user goes to the list screen and this screen
		// finishes.
		if (list == null || list.isEmpty()) {
			startActivity(new Intent(PasswordLoginActivity.this, EventListActivity.class));
			finish();
		} else if (list.size() == 1) {
			// With exactly one event, it becomes the current event. This branch starts no activity
			// of its own and relies on the download utilities that follow.
			final Event event = list.get(0);
			util.currentevents = event;
			if (UtilClass.isNetworkAvailable(this)) {
				// Reports a user action for the event when online; the empty callback ignores the
				// result.
				new RegisterUserActionTask(this, "", new CompleteTask() {

					@Override
					public void completeTask(Object arg0) {
					}

				}).execute("0", "16", UtilClass.getInstance().user.userID, UtilClass.getInstance().currentevents
						.eventID);
			} else {
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
			}
			// content download
			final AppPreferences pref = new AppPreferences(this);
			// Each event's last download time is stored under its own eventID as the key. A blank
			// value means the event content has never been downloaded.
			final String date = pref.LoadPreferences(event.eventID);
			pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents
					.eventID);
			if (UtilClass.isNullOrBlank(date)) {
				/**
				 * call GenericDataDownloadTask to download the event contents
				 **/
				new GenericDataDownloadTask(this, true, null, databaseHandler, event.eventID, UtilClass.getInstance()
						.user.userID, new ProcessTask() {

					@Override
					public void completeTask() {
						// After the content download, the time is recorded using the default
						// locale and the "MMM d, yyyy h:mm a" pattern. Event settings and tutorial
						// assets are then loaded.
						final SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy h:mm a");
						final String dateString = formatter.format(new Date(System.currentTimeMillis()));
						pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, dateString);
						util.setEventSettings(databaseHandler);
						util.downloadTutorialAssets(PasswordLoginActivity.this, databaseHandler, event, true);
					}
				}).execute();

				// initial event data download
				util.InitialDataEventMicroServices(PasswordLoginActivity.this, databaseHandler);
			} else {
				/** Download tutorial assets**/
				util.downloadTutorialAssets(PasswordLoginActivity.this, databaseHandler, event, true);
			}
		} else {
			intentevent = new Intent(PasswordLoginActivity.this, EventListActivity.class);
			startActivity(intentevent);
			finish();
		}
	}

	/**
	 * Dialog to show forgot password view
	 */
	protected void showForgotPasswordDialog() {
		// The email field is pre-filled from the "Email" extra when one is present.
		forgotdialog = new Dialog(PasswordLoginActivity.this);
		forgotdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		forgotdialog.setContentView(R.layout.forgot_pass);
		forgotdialog.show();
		final EditText et_email = (EditText) forgotdialog.findViewById(R.id.id_edittxtrating);
		final TextView tv_cancel = (TextView) forgotdialog.findViewById(R.id.tv_cancel);
		final TextView tv_submit = (TextView) forgotdialog.findViewById(R.id.tv_submit);

		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Email"))
			et_email.setText(getIntent().getExtras().getString("Email"));

		tv_submit.setEnabled(true);
		tv_submit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.event_blue));
		tv_cancel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.event_blue));
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				forgotdialog.dismiss();
			}
		});
		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank entry gets a toast, and a malformed address gets an inline error. Only a
				// valid address closes the dialog and sends the request.
				if (et_email.getText() != null && et_email.getText().toString().trim().length() > 0){
					if (!UtilClass.emailValidation(et_email.getText().toString().trim())) {
						et_email.setFocusableInTouchMode(true);
						et_email.setError(getString(R.string.invalid_email));
					} else {
						if (getCurrentFocus() != null)
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

						forgotdialog.dismiss();
						forgotPassword(et_email.getText().toString());
					}
					} else{
						Toast.makeText(PasswordLoginActivity.this, R.string.pls_enter_user_id, Toast.LENGTH_SHORT).show();
					}
			}
		});

	}

	/**
	 * Method to send forgot password to the server and get reply to show user
	 */
	private void forgotPassword(String email) {
		// Logs the request to analytics. Nothing is locked for this flow, so the callback only
		// shows the server message.
		MyApplication.setGATracking(this, "User",
				"Forget Password", "-", null);

		new ForgotPasswordTask(this, new CompleteTask() {
			@Override
			public void completeTask(Object object) {
				if (object instanceof ParseUser) {
					ParseUser data = (ParseUser) object;

					if (data.message != null && data.message.trim().length() > 0) {
						Toast.makeText(PasswordLoginActivity.this, data.message, Toast.LENGTH_SHORT).show();
					}

				}
			}
		}).execute(email);
	}

	/**
	 * Method to send forgot pin to the server and get reply to show user
	 */
	private void forgotPin() {

		// Sends the request for the userID extra. Every path through the callback unlocks the
		// controls that onClick locked.
		new ForgotPinTask(this, new CompleteTask() {
			@Override
			public void completeTask(Object object) {
				if (object instanceof ForgotPinParser) {
					ForgotPinParser data = (ForgotPinParser) object;

					// A missing status code is treated like a failure: controls are unlocked and
					// any message is shown as a toast instead of the dialog.
					if (data.statusCode == null || data.statusCode.length() <= 0) {
						et_pin.setFocusableInTouchMode(true);
						tv_forgot_pin.setClickable(true);
						rl_proceed.setClickable(true);

						if (data.message != null && data.message.trim().length() > 0) {
							Toast.makeText(PasswordLoginActivity.this, data.message, Toast.LENGTH_SHORT).show();
						}
						return;
					}

					switch (Integer.parseInt(data.statusCode)) {
						case 1:
							MyApplication.setScreenNameGa(PasswordLoginActivity.this, "Forgot Pin");
							// On success, the server message goes into error before
							// showStatusDialog reads it.
							error = data.message;
							showStatusDialog("forgot_pin");
							et_pin.setFocusableInTouchMode(true);
							et_pin.setFocusable(true);
							rl_proceed.setClickable(true);
							tv_forgot_pin.setClickable(true);
							break;
						default:
							// A failure with a blank message shows no dialog, only unlocks the
							// controls.
							if (data.message != null && data.message.trim().length() > 0) {
								error = data.message;
								showStatusDialog("forgot_pin");
							}
							et_pin.setFocusableInTouchMode(true);
							et_pin.setFocusable(true);
							rl_proceed.setClickable(true);
							tv_forgot_pin.setClickable(true);
							break;
					}

				}
			}
		}).execute(userID);
	}


	/**
	 * Adjusts standard font sizes.
	 *
	 * @param configuration to scale activity
	 */

	public void adjustFontScale(Configuration configuration) {
		// Delegates to UtilClass to rescale fonts for the given configuration.
		UtilClass.adjustFontScale(this, configuration);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onConfigurationChanged(android.content.res. Configuration )
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the font scale whenever a configuration change is delivered to this activity
		// rather than recreating it.
		adjustFontScale(newConfig);
	}
}
