/*
 * Signs a user in with an email and password, or, in registration mode, with a password for the
 * email passed in by the launching intent, and sends the credentials to an authentication task. On
 * a successful reply it saves the credentials, user id and access token to preferences, stores the
 * user in the local database and fetches events. goToEventList then either opens the only event
 * directly or shows the event list screen. signIn and signInReg show the progress bar and lock
 * controls before calling loginUser, and loginUser's callback unlocks them when login fails. A
 * forgot-password dialog sends a reset request through its own task.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.AuthenticationTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.ForgotPasswordTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.UserEventAuthenticationTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.parser.ParseUserEvent;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.CustomScrollView;
import ws.e2m.main.util.UtilClass;

public class Login_Activity extends Activity implements View.OnClickListener {

	Button btnSignIn;
	EditText txtusername, txtuserpassword, id_edittxtrating;
	TextView tv_forgotten_pass, tv_signup, txt_email;
	TextView tv_webview;
	TextView tv_taplink;
	InputMethodManager imm;
	Intent in;
	LayoutInflater li;
	/**
	 * Set to true by onBackPressed and never reset here; because it is static, the value outlives
	 * this activity instance.
	 */
	public static boolean onBacKPressed;
	/**
	 * Hold the trimmed credentials most recently passed to loginUser.
	 */
	String uname, upass;
	public DataBaseHandler databaseHandler;
	public AppPreferences pref;
	Dialog forgotdialog;
	/**
	 * Shared singleton: the post-login steps write its user and currentevents, and goToEventList
	 * reads them.
	 */
	UtilClass util = UtilClass.getInstance();
    View view;

	int counter = 0;

	int mediasize = 0;

	ImageView homebtn;

	private ProgressBar progress;

	boolean ismainActivitycalled = false;

	private RelativeLayout rl_proceed;

	/**
	 * Email from the "Email" intent extra, or empty when there is none. It is shown in txt_email,
	 * used as the username in registration mode and prefilled in the forgot-password dialog.
	 */
	String lvalue = "";

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		// Phones are locked to portrait; only tablets keep the default orientation behaviour.
		if (!util.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		btnSignIn = (Button) findViewById(R.id.btn_signin);
		txtusername = (EditText) findViewById(R.id.et_email);

		txtuserpassword = (EditText) findViewById(R.id.et_password);

		tv_forgotten_pass = (TextView) findViewById(R.id.tv_forgotten_pass_help);
		tv_signup = (TextView) findViewById(R.id.tv_signup_now);
		txt_email = (TextView) findViewById(R.id.txt_email);
		rl_proceed = (RelativeLayout) findViewById(R.id.rl_proceed);
		rl_proceed.setOnClickListener(this);

		progress = (ProgressBar) findViewById(R.id.progress);

		// getExtras() returns null when the activity was started without extras, so it is checked
		// before containsKey.
		if ((getIntent().getExtras()) !=null && (getIntent().getExtras().containsKey("Email"))) {
			lvalue = getIntent().getExtras().getString("Email");

			if (lvalue != null)
				txt_email.setText(lvalue);
		}

		// The static IS_REGISTER flag picks the mode. Registration mode hides the editable email
		// field and shows the read-only txt_email, which signInReg uses as the username.
		if (UtilClass.IS_REGISTER) {
			txtusername.setVisibility(View.GONE);
			txt_email.setVisibility(View.VISIBLE);
		} else {
			txtusername.setVisibility(View.VISIBLE);
			txt_email.setVisibility(View.GONE);
		}

        // A single rounded drawable is shared by both buttons. View.setBackground exists only from
        // API 16, so older devices keep the layout's own background.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        gd.setColor(ContextCompat.getColor(getApplicationContext(), R.color.login_btn_back_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnSignIn.setBackground(gd);
            rl_proceed.setBackground(gd);
        }


		// Resets the typeface so the password field uses the default typeface instead of the one
		// its input type may assign.
		txtuserpassword.setTypeface(Typeface.DEFAULT);

		btnSignIn.setOnClickListener(this);
		tv_forgotten_pass.setOnClickListener(this);
		tv_signup.setOnClickListener(this);
		tv_forgotten_pass.setText(Html.fromHtml("<u>Forgot Password?</u>"));

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		pref = new AppPreferences(getApplicationContext());
		databaseHandler = DataBaseHandler.getInstance(this);

		findViewById(R.id.tv_request_trial).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), Request_Trial.class));
			}
		});

		// && binds tighter than ||, so this matches either an Enter key event or the Done action.
		// Clicking the sign-in button routes through onClick, which chooses signIn or signInReg.
		// Returning false lets the default editor-action handling still run.
		txtusername.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
					findViewById(R.id.btn_signin).performClick();
				}
				return false;
			}
		});

		// Same condition as the email field, but this listener calls the sign-in method directly
		// instead of clicking the button.
		txtuserpassword.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
					if (UtilClass.IS_REGISTER)
						signInReg();
					else
						signIn();
				}
				return false;
			}
		});

		CustomScrollView scrollView = (CustomScrollView)findViewById(R.id.sv_container);
		scrollView.setEnableScrolling(false);

		tv_taplink = (TextView) findViewById(R.id.tv_taplink);


		tv_webview = (TextView) findViewById(R.id.tv_webview);


		// GCM is initiated on every launch and again after a successful login.
		util.initiateGCM(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The sign-in button and the proceed layout start the same mode-dependent flow.
		case R.id.btn_signin:

			if (UtilClass.IS_REGISTER)
				signInReg();
			else
				signIn();

			break;
		case R.id.rl_proceed:

			if (UtilClass.IS_REGISTER)
				signInReg();
			else
				signIn();

			break;

		case R.id.tv_forgotten_pass_help:
			forgotPass();
			break;
		// Sign-up replaces this screen. The flags plus finish() mean that Back from sign-up does
		// not return here.
		case R.id.tv_signup_now:
			in = new Intent(Login_Activity.this, SignUpActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			Login_Activity.this.finish();
			break;
		default:
			break;

		}
	}

	/**
	 * Checks run in order: empty email, then empty password, then email format. Only the first
	 * check that fails sets an error, so with both fields empty only the email is flagged. When
	 * every check passes and the network is up, it shows progress and locks the password field,
	 * the proceed layout and the forgot link before calling loginUser. Offline, it only shows a
	 * toast and locks nothing.
	 */
	private void signIn() {
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		if (txtusername.getText().toString().trim().length() == 0) {
			txtusername.setFocusableInTouchMode(true);
			txtusername.setError(getString(R.string.pls_enter_user_id));

		} else if (txtuserpassword.getText().toString().trim().length() == 0) {

			txtuserpassword.setFocusableInTouchMode(true);
			txtuserpassword.setError(getString(R.string.pls_enter_password));
		} else if (!UtilClass.emailValidation(txtusername.getText().toString().trim())) {
			txtusername.setFocusableInTouchMode(true);
			txtusername.setError(getString(R.string.invalid_email));

		} else {
			if ((txtusername.getText().toString().trim().length()) > 0 && txtuserpassword.getText().toString().trim().length() > 0) {
				uname = txtusername.getText().toString().trim();
				upass = txtuserpassword.getText().toString().trim();
				if (UtilClass.isNetworkAvailable(this)) {
					progress.setVisibility(View.VISIBLE);
					txtuserpassword.setFocusable(false);
					rl_proceed.setClickable(false);
					tv_forgotten_pass.setClickable(false);
					loginUser(uname, upass);
				} else {
					Toast.makeText(Login_Activity.this, R.string.nonet, Toast.LENGTH_LONG)
							.show();
				}
			}
		}

	}

	/**
	 * Registration-mode variant. The username is the read-only txt_email text, so only the
	 * password is checked, and the email is not format-validated here. requestFocus moves focus to
	 * the password field so its error is visible. Locking and the offline handling match signIn.
	 */
	private void signInReg() {
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		if (txtuserpassword.getText().toString().trim().length() == 0) {

			txtuserpassword.setFocusableInTouchMode(true);
			txtuserpassword.requestFocus();
			txtuserpassword.setError(getString(R.string.pls_enter_password));
		} else {
			if (txtuserpassword.getText().toString().trim().length() > 0) {
				uname = txt_email.getText().toString().trim();
				upass = txtuserpassword.getText().toString().trim();
				if (UtilClass.isNetworkAvailable(this)) {
					progress.setVisibility(View.VISIBLE);
					txtuserpassword.setFocusable(false);
					rl_proceed.setClickable(false);
					tv_forgotten_pass.setClickable(false);
					loginUser(uname, upass);
				} else {
					Toast.makeText(Login_Activity.this, R.string.nonet, Toast.LENGTH_LONG)
							.show();
				}
			}
		}

	}

	/**
	 * Builds a new title-less dialog on each call and stores it in forgotdialog so the button
	 * listeners can dismiss it. A blank entry shows a toast and an invalid format shows a field
	 * error; in both cases the dialog stays open. A valid email hides the keyboard, dismisses the
	 * dialog and calls forgotPassword.
	 */
	@SuppressLint("ShowToast")
	protected void forgotPass() {

		forgotdialog = new Dialog(this);

		forgotdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		forgotdialog.setContentView(R.layout.forgot_pass);
		forgotdialog.show();

		id_edittxtrating = (EditText) forgotdialog
				.findViewById(R.id.id_edittxtrating);
		TextView tv_cancel = (TextView) forgotdialog.findViewById(R.id.tv_cancel);
		TextView tv_submit = (TextView) forgotdialog.findViewById(R.id.tv_submit);
		// Prefills the field with the email from the intent, which is empty when there was none.
		id_edittxtrating.setText(lvalue);
		id_edittxtrating.getText().toString();
		tv_submit.setEnabled(true);
		tv_submit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.event_mckinsey_back));

        tv_cancel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.event_mckinsey_back));
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				forgotdialog.dismiss();
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (id_edittxtrating.getText() != null
						&& id_edittxtrating.getText().toString().trim().length() > 0) {
					if (!UtilClass.emailValidation(id_edittxtrating.getText().toString().trim())) {
						id_edittxtrating.setFocusableInTouchMode(true);
						id_edittxtrating.setError(getString(R.string.invalid_email));							
					}else {
							if (getCurrentFocus() != null)
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							forgotdialog.dismiss();
							forgotPassword(id_edittxtrating.getText().toString());
					}
				} else
					Toast.makeText(Login_Activity.this, R.string.pls_enter_user_id, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Records a tracking event, then runs ForgotPasswordTask with the email. The callback shows
	 * the server message only when the result is a ParseUser with a non-blank message; otherwise
	 * nothing is shown.
	 */
	private void forgotPassword(String UserId) {
        MyApplication.setGATracking(Login_Activity.this, "User", "Forget Password", "-", null);
		new ForgotPasswordTask(Login_Activity.this, new CompleteTask() {
			
			@Override
			public void completeTask(Object result) {
				if(result instanceof ParseUser)
				{
					ParseUser pu = (ParseUser)result;
					if(pu.message!=null && pu.message.trim().length()> 0)
						Toast.makeText(Login_Activity.this, pu.message, Toast.LENGTH_SHORT).show();						
				}					
			}
		}).execute(UserId);
	}
	
	/**
	 * Event-aware login. Status "1" with a user saves the credentials and then runs
	 * callPostLoginUserEvent. Status "1" without a user, any other status or a missing status only
	 * shows the server message, if there is one.
	 */
	private void loginUserEvent(final String UserId, final String Password ) {
		
		

		new UserEventAuthenticationTask(Login_Activity.this, new CompleteTask() {
			
			@Override
			public void completeTask(Object result) {
				
				if(result instanceof ParseUserEvent)
				{
					ParseUserEvent pue = (ParseUserEvent)result;
					if(pue.statusCode !=null && pue.statusCode.length() > 0)
					{
						if(Integer.parseInt(pue.statusCode) == 1)
						{							
							MyApplication.setScreenNameGa(Login_Activity.this, "Login");
							if(pue.user!=null){
								
								setSharePreferenceValue(UserId, Password, pue.user.userID, pue.accessToken);
								callPostLoginUserEvent(pue);
							}
							else{
								if(pue.message!=null && pue.message.trim().length()> 0)
									Toast.makeText(Login_Activity.this, pue.message, Toast.LENGTH_SHORT).show();
							}

							
						}
						else
						{
							if(pue.message!=null && pue.message.trim().length()> 0)
								Toast.makeText(Login_Activity.this, pue.message, Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						if(pue.message!=null && pue.message.trim().length()> 0)
							Toast.makeText(Login_Activity.this, pue.message, Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		}).execute(UserId,Password);
	}

	/**
	 * Runs AuthenticationTask with the credentials and handles the reply in its callback. Status
	 * "1" with a user saves preferences and calls callPostLogin. Status "1" without a user hides
	 * progress and shows the message. Any other status, or a blank one, hides progress, refocuses
	 * the password field, makes the proceed layout and forgot link clickable again and toasts the
	 * message.
	 */
	private void loginUser(final String UserId, final String Password ) {

		new AuthenticationTask(Login_Activity.this, new CompleteTask() {
			
			@Override
			public void completeTask(Object result) {
				
				if(result instanceof ParseUser)
				{
					ParseUser pu = (ParseUser)result;
					if(pu.statusCode !=null && pu.statusCode.length() > 0)
					{
						// The status string is parsed as an integer, and only the value 1 counts
						// as success.
						if(Integer.parseInt(pu.statusCode) == 1)
						{
							if(pu.user!=null){
								// This must run before callPostLogin, because callPostLogin reads
								// the access token back from preferences.
								setSharePreferenceValue(UserId, Password, pu.user.userID, pu.accessToken);
								callPostLogin(pu.user);
							}
							else{
								progress.setVisibility(View.GONE);
								
								txtuserpassword.setFocusable(false);
								txtuserpassword.setFocusableInTouchMode(false);
								txtuserpassword.requestFocus();
								rl_proceed.setClickable(false);
								tv_forgotten_pass.setClickable(false);
								if(pu.message!=null && pu.message.trim().length()> 0)
									Toast.makeText(Login_Activity.this, pu.message, Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							progress.setVisibility(View.GONE);
							
							txtuserpassword.setFocusable(true);
							txtuserpassword.setFocusableInTouchMode(true);
							txtuserpassword.requestFocus();
							rl_proceed.setClickable(true);
							tv_forgotten_pass.setClickable(true);
							if(pu.message!=null && pu.message.trim().length()> 0)
								Toast.makeText(Login_Activity.this, pu.message, Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						progress.setVisibility(View.GONE);
						
						txtuserpassword.setFocusable(true);
						txtuserpassword.setFocusableInTouchMode(true);
						txtuserpassword.requestFocus();
						rl_proceed.setClickable(true);
						tv_forgotten_pass.setClickable(true);
						if(pu.message!=null && pu.message.trim().length()> 0)
							Toast.makeText(Login_Activity.this, pu.message, Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		}).execute(UserId,Password);
		
		
	}

	/**
	 * Stores the four values under the names of the AppPreferences.Storage constants.
	 * callPostLogin reads the access token back using the same key.
	 */
	void setSharePreferenceValue(String UserName, String Password, String UserID, String AccessToken){
		
		pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), UserName);
		pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), Password);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), UserID);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), AccessToken);
	}
	
	/**
	 * Sets util.user and stores the user. When the reply carries an event list, it empties the
	 * Events, MediaInfo and UsefulInfo tables and rewrites them from the reply. hasanyEvent
	 * becomes false only when the list is empty. hascurreventavailiable becomes true if no current
	 * event was chosen and the list has entries, or if any event id matches the current one
	 * ignoring case. For example, current "A1" with list ["a1","B2"] gives true, and list ["B2"]
	 * gives false. A null list leaves the tables and both flags untouched.
	 */
	void callPostLoginUserEvent(ParseUserEvent parseUserEvent){
		util.user = parseUserEvent.user;


		util.initiateGCM(Login_Activity.this);

		// The handler is closed after the user insert and reopened for the event writes; the final
		// close comes before goToEventList, which opens it again.
		databaseHandler.open();
		databaseHandler.insertUser(parseUserEvent.user);
		databaseHandler.close();
		databaseHandler.open();
		if (parseUserEvent.eventList != null) {

			UtilClass.getInstance().hasanyEvent = true;
			UtilClass.getInstance().hascurreventavailiable = false;
			if (parseUserEvent.eventList.isEmpty())
				UtilClass.getInstance().hasanyEvent = false;

			String delquery = "DELETE FROM Events";
			System.out.println("------DELETED-" + delquery);
			databaseHandler.ExecuteRequest(delquery);

			String delquery1 = "DELETE FROM MediaInfo";
			System.out.println("------DELETED-" + delquery1);
			databaseHandler.ExecuteRequest(delquery1);

			String delquery2 = "DELETE FROM UsefulInfo";
			databaseHandler.ExecuteRequest(delquery2);

			// Each event row is written before its media and useful-info lists, and a null list
			// skips that insert.
			for (Event event : parseUserEvent.eventList) {

				if (UtilClass.getInstance().currentevents != null) {


					if (event.eventID
							.equalsIgnoreCase(UtilClass.getInstance().currentevents.eventID)) {
						UtilClass.getInstance().hascurreventavailiable = true;
					}


				} else {
					UtilClass.getInstance().hascurreventavailiable = true;
				}

				databaseHandler.insertEvent(event);


				if (event.listMediaInfo != null)
					databaseHandler
							.insertorupdateMediaInfo(event.listMediaInfo);
				if (event.listUsefulInfo != null)
					databaseHandler
							.insertorupdateUsefulInfo(event.listUsefulInfo);


			}
		}

		// This is copied even when the reply had no event list.
		UtilClass.ShowVerticalImage = parseUserEvent.showVerticalImage;

		databaseHandler.close();
		goToEventList();
		
	}
	
	
	/**
	 * Sets util.user, stores the user, then runs EventTask to download events into the database.
	 * The task's completion re-initiates GCM, hides progress and calls goToEventList, so
	 * navigation waits for the download to finish.
	 */
	void callPostLogin(ProfileUser user){
		util.user = user;
        MyApplication.setGATracking(Login_Activity.this, "User", "Successful log In", util.user.userID, null);

		databaseHandler.open();
		databaseHandler.insertUser(user);
		databaseHandler.close();

		String accessToken = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		

		EventTask et = new EventTask(Login_Activity.this, databaseHandler, new ProcessTask() {

			@Override
			public void completeTask() {

				util.initiateGCM(Login_Activity.this);

				progress.setVisibility(View.GONE);
				goToEventList();
			}
		}, true,"false");
		et.execute(util.user.userID, "", "", "", "0","");
		
	}

	/**
	 * Reads the signed-in user's events from the database. With no events or with several, it
	 * opens EventListActivity and finishes this screen. With exactly one, that event becomes
	 * currentevents and is saved as CS_CURRENTEVENT. The action is registered when online; offline
	 * shows a toast but carries on. Data is then downloaded. This method neither starts another
	 * screen nor finishes this one on the single-event path.
	 */
	void goToEventList() {
		databaseHandler.open();
		ArrayList<Event> eventList = databaseHandler.getAllEvent(null, util.user.userID);
		databaseHandler.close();
		if (eventList != null && !eventList.isEmpty()) {
			if (eventList.size() == 1) {
				final Event event = eventList.get(0);
				util.currentevents = event;

				if (UtilClass.isNetworkAvailable(this)) {
					RegisterUserActionTask registerEventTask = new RegisterUserActionTask(this, "", new CompleteTask() {

						@Override
						public void completeTask(Object result) {
						}
					});
					registerEventTask.execute("0", "16", UtilClass.getInstance().user.userID, UtilClass.getInstance().currentevents.eventID);
				} else {
					Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
				// A local AppPreferences that shadows the field and is captured by the download
				// callback below.
				final AppPreferences pref = new AppPreferences(this);
				// A preference keyed by the event id holds the event's last download time.
				final String lastDownloadDate = pref.LoadPreferences(event.eventID);
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
						UtilClass.getInstance().currentevents.eventID);

				// A non-blank stored time means the event's data was downloaded earlier, so only
				// the tutorial assets are fetched. A blank one runs GenericDataDownloadTask first.
				if (!UtilClass.isNullOrBlank(lastDownloadDate))
					util.downloadTutorialAssets(Login_Activity.this, databaseHandler, event, true);
				else {
					GenericDataDownloadTask genericDatadownload = new GenericDataDownloadTask(Login_Activity.this, true, null, databaseHandler,
							event.eventID, UtilClass.getInstance().user.userID, new ProcessTask() {
						
						@Override
						public void completeTask() {
							@SuppressLint("SimpleDateFormat")
							SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
							String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
							pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, currentDateandTime);

							util.downloadTutorialAssets(Login_Activity.this, databaseHandler, event, true);
						}
					});

					genericDatadownload.execute();
				}

			} else {
				startActivity(new Intent(Login_Activity.this, EventListActivity.class));
				Login_Activity.this.finish();
			}
		} else {
			startActivity(new Intent(Login_Activity.this, EventListActivity.class));
			Login_Activity.this.finish();
		}
	}

	/**
	 * Back always opens WelcomeLoginActivity and finishes this screen, rather than returning to
	 * whatever launched it.
	 */
	@Override
	public void onBackPressed() {
		
		Intent intent = new Intent(getApplicationContext(), WelcomeLoginActivity.class);
		startActivity(intent);
		onBacKPressed = true;
		this.finish();
	}

	/**
	 * Builds a new confirmation dialog on each call. "Yes", placed on the negative button,
	 * finishes this activity; "No", on the positive button, only closes the dialog.
	 */
	public void exitApp() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(R.string.app_name);
		alertDialog.setMessage("Do you want to exit?");
		alertDialog.setIcon(R.mipmap.ic_launcher);
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Login_Activity.this.finish();
					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		if (alertDialog != null && !alertDialog.isShowing()) {
			alertDialog.show();
		}
	}


	public void adjustFontScale(Configuration configuration) {
		UtilClass.adjustFontScale(this, configuration);
	}

	/**
	 * Reapplies the font scale through UtilClass whenever this activity receives a configuration
	 * change.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		adjustFontScale(configuration);
	}
}
