/*
 * Sign-up screen for an email address that arrives through the intent's "Email" extra and is shown
 * read-only; the user types first and last name and the password twice. signUp checks the fields
 * in a fixed order and stops at the first failure. When all checks pass and the network is up, it
 * runs RegistrationAuthenticationTask. On success the user is saved to preferences and the
 * database, an EventTask fetches the user's events, and goToEventList then either selects the only
 * event and downloads its data, or opens the event list. The back key and the "already have an
 * account" link lead to other screens.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegistrationAuthenticationTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseRegistration;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

public class RegistrationActivity extends Activity implements View.OnClickListener {
	/**
	 * Trimmed copies of the form values, filled only when the form passes validation.
	 */
	String fname, lname, email, pswd;
	String uname, upass;
	private EditText et_fname, et_lname, et_email, et_password, et_re_password;
	private Button btn_signup;
	private TextView tv_already_accnt, txt_email;
	UtilClass util = UtilClass.getInstance();
	InputMethodManager imm;
	int counter = 0;
	Intent in;

	public AppPreferences pref;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.signup);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		pref = new AppPreferences(getApplicationContext());
		databaseHandler = DataBaseHandler.getInstance(this);

		et_fname = (EditText) findViewById(R.id.et_fname);
		et_lname = (EditText) findViewById(R.id.et_lname);
		et_email = (EditText) findViewById(R.id.et_email);
		et_password = (EditText) findViewById(R.id.et_password);
		et_re_password = (EditText) findViewById(R.id.et_re_password);
		txt_email = (TextView) findViewById(R.id.txt_email);
		// The email cannot be edited here; txt_email shows the value passed in the intent.
		et_email.setVisibility(View.GONE);

		// Phones are locked to portrait, while tablets may rotate.
		if (!util.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("Email")) {
				String emailid=getIntent().getExtras().getString("Email");
				if (emailid != null) {
					txt_email.setText(emailid);
				}
			}
		}

		btn_signup = (Button) findViewById(R.id.btn_signup);
		btn_signup.setOnClickListener(this);
		tv_already_accnt = (TextView) findViewById(R.id.tv_already_accnt);
		tv_already_accnt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_signup:
			signUp();
			break;
		case R.id.tv_already_accnt:
			startActivity(new Intent(getApplicationContext(), Login_Activity.class));
			finish();
			break;

		}

	}

	private void signUp() {
		// The keyboard is hidden first so that field errors and toasts are not covered.
		// getCurrentFocus is null when no view has focus, hence the guard.
		if (getCurrentFocus() != null)
		this.imm.hideSoftInputFromWindow(this.getCurrentFocus()
				.getWindowToken(), 0);
		
		// Only the first failing check sets an error, and it also focuses that field. Values are
		// trimmed before every check, so input made only of spaces counts as empty.
		if (et_fname.getText().toString().trim().length() == 0) {
			et_fname.setFocusableInTouchMode(true);
			et_fname.requestFocus();
			et_fname.setError(getString(R.string.pls_enter_fname));
		} else if (et_lname.getText().toString().trim().length() == 0) {
			et_lname.setFocusableInTouchMode(true);
			et_lname.requestFocus();
			et_lname.setError(getString(R.string.pls_enter_lname));
		}
		else if (et_password.getText().toString().trim().length() == 0) {
			et_password.setFocusableInTouchMode(true);
			et_password.requestFocus();
			et_password.setError(getString(R.string.pls_enter_password));
		} else if (et_re_password.getText().toString().trim().length() == 0) {
			et_re_password.setFocusableInTouchMode(true);
			et_re_password.requestFocus();
			et_re_password
					.setError(getString(R.string.pls_enter_repassword));
		} else if (et_re_password.getText().toString().trim().length() < 6) {
			et_re_password.setFocusableInTouchMode(true);
			et_re_password.requestFocus();
			et_re_password.setError(getString(R.string.invalid_pswd_n));
		} else if (!et_re_password.getText().toString().trim()
				.equals(et_password.getText().toString().trim())) {
			et_re_password.setFocusableInTouchMode(true);
			et_re_password.requestFocus();
			et_re_password.setError(getString(R.string.cnfrm_pswd));
		}

		else if (et_fname.getText().toString().trim().length() > 0
				&& et_lname.getText().toString().trim().length() > 0
				&& txt_email.getText().toString().trim().length() > 0
				&& et_password.getText().toString().trim().length() > 0

		) {
			fname = et_fname.getText().toString().trim();
			lname = et_lname.getText().toString().trim();
			email = txt_email.getText().toString().trim();
			pswd = et_password.getText().toString().trim();
			if (UtilClass.isNetworkAvailable(this))
				RegistrationUser(fname, lname, email, pswd);
			else
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// While the screen is in front, the window is forced out of fullscreen; onPause sets the
		// fullscreen flag back.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * The arguments are first name, last name, email and password in that order. execute adds
	 * seven empty strings after them to fill the task's remaining positional parameters.
	 */
	private void RegistrationUser(String name, String cname, String id,
			String pass) {
		RegistrationAuthenticationTask registrationAuthenticationTask = new RegistrationAuthenticationTask(
				this, new CompleteTask() {

					@Override
					public void completeTask(Object value) {

						if (value instanceof ParseRegistration) {
							ParseRegistration res = (ParseRegistration) value;
							if (res != null) {
								if (res.statusCode != null
										&& res.statusCode.length() > 0) {

									// Only a status of 1 together with a user object logs the user
									// in. Every other outcome shows the server's message, and only
									// when that message is non-blank.
									if (Integer
											.parseInt(res.statusCode) == 1) {
										if (res.user != null) {

											// The email is stored as the user name and the user ID
											// as the login ID; the password and access token are
											// saved as empty strings.
											setSharePreferenceValue(
													res.user.email, "",
													res.user.userID, "");
											callPostLogin(res.user);

										} else if (res.message!= null
												&& res.message
														.trim().length() > 0) {
											Toast.makeText(
											RegistrationActivity.this,
													res.message,
											Toast.LENGTH_SHORT).show();
										}
									} else {
										if (res.message != null
												&& res.message
														.trim().length() > 0) {
											Toast.makeText(
													RegistrationActivity.this,
													res.message,
													Toast.LENGTH_SHORT).show();
										}

									}
								} else {
									if (res.message != null
											&& res.message.trim().length() > 0) {
										Toast.makeText(
												RegistrationActivity.this,
												res.message, Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}
					}

				});
		registrationAuthenticationTask.execute(name, cname, id, pass, "", "",
				"", "", "", "", "");

	}

	public DataBaseHandler databaseHandler;
	int mediasize = 0;

	/**
	 * Makes the new profile the shared current user and calls initiateGCM. It then stores the
	 * profile in the database, opening and closing the handler around the insert. EventTask
	 * fetches the events for this user ID; goToEventList runs only after it completes, so it reads
	 * the events the task has just stored.
	 */
	void callPostLogin(ProfileUser userInfo) {
		util.user = userInfo;
		
		util.initiateGCM(RegistrationActivity.this);

		databaseHandler.open();
		databaseHandler.insertUser( userInfo);
		databaseHandler.close();

		EventTask eventTask = new EventTask(this, databaseHandler,
				new ProcessTask() {

					@Override
					public void completeTask() {

						goToEventList();
					}
				}, true, "");
		eventTask.execute(userInfo.userID, "", "", "", "0", "");

	}

	void goToEventList() {
		databaseHandler.open();
		// Reads this user's events from the local database.
		ArrayList<Event> arrEvents = databaseHandler.getAllEvent(null, util.user.userID);
		databaseHandler.close();
		if (arrEvents != null && !arrEvents.isEmpty()) {
			// With exactly one event, it is selected automatically. With zero or several, the
			// event list screen opens instead.
			if (arrEvents.size() == 1) {
				final Event event = arrEvents.get(0);
				util.currentevents = event;
				final AppPreferences pref = new AppPreferences(this);
				// A non-blank value stored under the event ID means the event's data was
				// downloaded before, so only the tutorial assets are fetched. A blank value
				// triggers the full download first.
				final String value = pref.LoadPreferences(event.eventID);
				pref.SavePreferences(Storage.CS_CURRENTEVENT.name(),
						UtilClass.getInstance().currentevents.eventID);

				if (!UtilClass.isNullOrBlank(value)) {
					util.downloadTutorialAssets(this, databaseHandler, event,
							true);
				} else {

					GenericDataDownloadTask genericDataDownloadTask = new GenericDataDownloadTask(
							this, true, null, databaseHandler, event.eventID,
							UtilClass.getInstance().user.userID,
							new ProcessTask() {

								@Override
								public void completeTask() {

									// The download time is saved under the event ID, so later
									// visits take the shorter branch above.
									SimpleDateFormat sdf = new SimpleDateFormat(
											"MMM d, yyyy h:mm a");
									String currentDateTime = sdf
											.format(new Date(System
													.currentTimeMillis()));
									pref.SavePreferences(UtilClass
											.getInstance().currentevents.eventID,
											currentDateTime);
									util.setEventSettings(databaseHandler);

									UtilClass.getInstance()
											.downloadTutorialAssets(
													RegistrationActivity.this,
													databaseHandler, event, true);

								}
							});
					genericDataDownloadTask.execute();

					// Started right after execute, so it runs alongside the download and does not
					// wait for it.
					util.InitialDataEventMicroServices(this, databaseHandler);
				}

			} else {
				Intent in = new Intent(RegistrationActivity.this,
						EventListActivity.class);
				startActivity(in);
				finish();
			}

		} else {
			Intent in = new Intent(RegistrationActivity.this,
					EventListActivity.class);
			startActivity(in);
			finish();

		}

	}

	void setSharePreferenceValue(String username, String loginPass,
			String loginus, String loginT) {
		pref.SavePreferences(Storage.CS_USER_NAME.name(), username);
		pref.SavePreferences(Storage.CS_USER_PASS.name(), loginPass);
		pref.SavePreferences(Storage.CS_LOGIN_ID.name(), loginus);
		pref.SavePreferences(Storage.CS_LOGIN_ACCESSTOKEN.name(), loginT);
	}

	/**
	 * Back always leads to WelcomeLoginActivity and removes this screen from the stack.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent in =new Intent(getApplicationContext(), WelcomeLoginActivity.class);
		
		startActivity(in);
		finish();
	}
	
	public void adjustFontScale(Configuration configuration){
		UtilClass.adjustFontScale(RegistrationActivity.this, configuration);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustFontScale(newConfig);
	}
}
