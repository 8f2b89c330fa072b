/*
 * Runs the sign-in entry screen: it wipes the previous session, then lets the user go on with an
 * email address or sign in with LinkedIn. onCreate clears stored state, copies bundled assets
 * once, and starts loginType, whose result shows or hides the LinkedIn option and sets regUser. An
 * email submit goes through loginCheck. It either sends the user to SSOAuthenticationActivity, or
 * asks the server through ValidEmailTask and then opens Login_Activity or RegistrationActivity
 * depending on the reply and regUser. The LinkedIn path runs linkedInSignIn, then setUpdateState,
 * then RegistrationUserLinkedIn, then callPostLogin. callPostLogin stores the user, refreshes
 * events, and ends in goToEventList, which opens the single event or the event list. The UtilClass
 * singleton (user, currentevents) and the AppPreferences keys are the state these steps share.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.AuthenticationTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.LoginTypeTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegistrationAuthenticationTask;
import ws.e2m.main.asynctask.ValidEmailTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Banner;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseLoginType;
import ws.e2m.main.parser.ParseRegistration;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.parser.ParseValidEmail;
import ws.e2m.main.uielements.CleanableEditText;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements OnClickListener so btn_next, rl_proceed and the LinkedIn row all go through the one
 * onClick switch.
 */
public class WelcomeLoginActivity extends Activity implements OnClickListener{

	private CleanableEditText et_email;
	private Button btn_next;
	private LinearLayout ll_signin_linkedin;
	public DataBaseHandler databaseHandler;
	String uname;
	private ProgressBar progress;
	private View progressView;
	/**
	 * Registration flag taken from the loginType reply. It stays null until that task returns, and
	 * while it is null an unknown email only shows the server message.
	 */
	private String regUser;
	private TextView txt_or;
	private RelativeLayout rl_proceed;
	/**
	 * Set to true when the server knows the email and to false just before registration opens. It
	 * is static, so it outlives this activity instance.
	 */
	public static boolean  USEREXIST = false;
	Intent in;
	public AppPreferences pref;
	/**
	 * Window in milliseconds for the double back press in exitAppDoubleTap.
	 */
	private final long PERIOD = 3000;
	/**
	 * Starts at 0, so the first back press always fails the time check (0 + 3000 is far below the
	 * current time) and only shows the toast.
	 */
	private long back_pressed_time;
	InputMethodManager imm;
	//For LinkedIn SignIn
	private static final String topCardUrl = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,num-connections,picture-url,summary,headline,email-address,phone-numbers)?format=json";
	UtilClass util = UtilClass.getInstance();
	/**
	 * LinkedIn profile values filled in by setUpdateState. A value stays null, or keeps the one
	 * from an earlier attempt, when the response lacks its key.
	 */
	public String Infname,Inlname,Indesg,Inid,Inimg,Inemail;
	int counter = 0;
	// declaration for saving email
	private SharedPreferences saved_email;
	int mediasize = 0;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_login);// Set Login layout
		databaseHandler = DataBaseHandler.getInstance(this);


		/**
		 * Reset the previous user's data.
		 */
		if(util.user!=null) {
			// Must run before util.user is cleared below, because it reads the previous user's id
			// from util.user.
			deleteUserData(util.user.userID);
		}

		if (!util.isTablet) {
			// Phones are locked to portrait; tablets keep following the sensor.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		util.user = null;
		pref = new AppPreferences(getApplicationContext());
		// Blanks the current event and all four stored login values, so no credentials from the
		// last session reach the next screens.
		pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");

		pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), "");
		pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), "");
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), "");
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), "");
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
		this.et_email = (CleanableEditText) this.findViewById(R.id.et_email);
		this.btn_next = (Button) this.findViewById(R.id.btn_next);
		this.ll_signin_linkedin = (LinearLayout) this.findViewById(R.id.ll_signin_linkedin);
		this.ll_signin_linkedin.setOnClickListener(this);
		this.btn_next.setOnClickListener(this);
		this.txt_or = (TextView) this.findViewById(R.id.txt_or);
		this.rl_proceed = (RelativeLayout) this.findViewById(R.id.rl_proceed);
		this.rl_proceed.setOnClickListener(this);
		this.progress = (ProgressBar) this.findViewById(R.id.progress);

		// One rounded background is shared by btn_next and rl_proceed. It is applied only on API
		// 16 and up; older devices keep the layout's background.
		GradientDrawable shape = new GradientDrawable();
		float temp = 0;
		temp = getResources().getDimension(
				R.dimen.btn_corner);
		shape.setCornerRadius(temp);

		shape.setColor(ContextCompat.getColor(getApplicationContext(),  R.color.login_btn_back_color));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			btn_next.setBackground(shape);
			rl_proceed.setBackground(shape);
		}
		//for saving email address
		saved_email = getSharedPreferences("saved_email", MODE_PRIVATE);
		// Prefills the last saved email, or "" when none, and moves the cursor to the end of the
		// text.
		if(saved_email!=null){
			et_email.setText(saved_email.getString("tag", ""));
			et_email.setSelection(et_email.getText().toString().length());
		}
		// keyboard enter or next action on the email box runs the login check
		et_email.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Fires on a hardware Enter key event or the IME Next action. Returning false lets
				// the default action handling go on.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_NEXT)) {
					loginCheck();
				} 
				return false;
			}
		});
		GradientDrawable shape1 = new GradientDrawable();
		float temp1 = 0;

		temp1 = 15;
		shape1.setCornerRadius(temp1);
		// Both the stroke width and the corner radius are raw pixels, so the border looks thinner
		// on dense screens.
		int strokeWidth = 3; // 3px not dp
		int strokeColor = ContextCompat.getColor(getApplicationContext(),  R.color.signup_linkedin);
		shape1.setStroke(strokeWidth, strokeColor);

		// setBackgroundDrawable is the pre-API 16 equivalent of setBackground.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
			ll_signin_linkedin.setBackgroundDrawable(shape1);
		}
		else{
			ll_signin_linkedin.setBackground(shape1);
		}

		findViewById(R.id.tv_request_trial).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent setting = new Intent(getApplicationContext(),Request_Trial.class);

				startActivity(setting);

			}
		});

		//Save all Assets from assets folder start
		AppPreferences preferences = new AppPreferences(getApplicationContext());
		String path = UtilClass.getInstance().setMenuIconsDirPath("", this);
		final File mFolder = new File(path);

		//Fetch Status from SP, if images are copied
		String iconStatus = preferences.LoadPreferences(AppPreferences.Storage.ASSETS_COPIED.name());

		// Assets are copied only when the target folder exists and the flag is still blank.
		// Setting the flag to "true" afterwards makes later launches skip the copy. If the folder
		// is missing, nothing is copied and the flag stays blank.
		if(mFolder.exists() && mFolder.isDirectory()){
			if(UtilClass.isNullOrBlank(iconStatus)){
				util.copyAssets(this, path);
				preferences.SavePreferences(AppPreferences.Storage.ASSETS_COPIED.name(), "true");
			}
		} 

		//all_events splash assets
		String eventPath=UtilClass.getInstance().setMckSplashDirpath("", "all_events", "0", this);
		final File eventFolder = new File(eventPath);

		String status = preferences.LoadPreferences(AppPreferences.Storage.ALL_EVENTS_ASSETS_COPIED.name());

		if(eventFolder.exists() && eventFolder.isDirectory()){
			if(UtilClass.isNullOrBlank(status)){

				util.copyAllEventAssets(this, eventPath);
				preferences.SavePreferences(AppPreferences.Storage.ALL_EVENTS_ASSETS_COPIED.name(), "true");
			}
		} 



		//Save all Assets from assets folder end

		loginType();
		util.comingFrom = "LOGIN";



	}
	
	/**
	 * Login User
	 * -----------------------
	 * @param email
	 * @param password
	 */
	private void loginUser(final String email,final String password){
		// Authenticates with the given pair and, when a user comes back, stores the values and
		// continues through callPostLogin. In this class the only caller is MyWebViewClient, which
		// passes a token id as the email and an empty password.
		new AuthenticationTask(this, new CompleteTask() {
			
			@Override
			public void completeTask(Object task) {
				if (task instanceof ParseUser) {
					ParseUser pUser = (ParseUser) task;
					if (pUser.statusCode != null && pUser.statusCode.length()>0) {
						// Integer.parseInt throws on a non-numeric status code, and nothing here
						// catches it.
						int stCode = Integer.parseInt(pUser.statusCode);
						if (pUser.user != null) {
							setSharePreferenceValue(
									email,
									password,
									pUser.user.userID,
									pUser.accessToken);
							callPostLogin(pUser.user);
						} else {
							Toast.makeText(
									WelcomeLoginActivity.this,
									"User info not available",
									Toast.LENGTH_SHORT).show();
						}
					} else if (pUser.message != null&& pUser.message.trim().length() > 0) {
						// A reply without a status code only shows the server message, and only
						// when it is not blank.
						Toast.makeText(WelcomeLoginActivity.this,pUser.message, Toast.LENGTH_SHORT).show();
					}
				} 
			}
		}).execute(email,password);
	}

	/**
	 * Delete the last update data of the user
	 * @param useID
	 */
	private void deleteUserData(String useID){
		// The id is placed unquoted inside IN (...), so it is read as a number or as a
		// comma-separated list of values.
		String query = "DELETE FROM LastUpdate WHERE UserID IN ("+useID+")";
		System.out.println("------DELETED-"+query);
		databaseHandler.ExecuteRequest(query);
	}
	
	@Override
	public void onClick(View view) {
		// The Next button and the proceed area both run the same loginCheck.
		switch (view.getId()) {
		case R.id.btn_next:
			loginCheck();
			break;

		case R.id.ll_signin_linkedin:
			// To Handle SignIn to LinkedIn
			linkedInSignIn();
			break;
		case R.id.rl_proceed:
			loginCheck();
			break;
		default:
			break;
		}		
	}

	@Override
	public void onBackPressed() {
		exitAppDoubleTap();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		// Hands every activity result to LISessionManager, which finishes the LinkedIn auth
		// started in linkedInSignIn and then calls its AuthListener.
		LISessionManager.getInstance(getApplicationContext()).onActivityResult(this,
				requestCode, responseCode, data);
	}
	/**
	 * Checks in this order: empty input, bad format, the SSO domain marker, then network. Only the
	 * last case contacts the server.
	 */
	private void loginCheck()
	{
		MyApplication.setGATracking(this, "User", "Email Proceed Button", "-" , null);
		if(this.getCurrentFocus()!=null){
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0); 
		}

		if (et_email.getText().toString().trim().length()==0) 
		{ 
			et_email.setFocusableInTouchMode(true);
			et_email.requestFocus();
			et_email.setError(getString(R.string.pls_enter_email));
		} else if (!(UtilClass.emailValidation(et_email.getText().toString().trim()))) 
		{
			et_email.setFocusableInTouchMode(true);
			et_email.requestFocus();
			et_email.setError(getString(R.string.invalid_email)); 

		}
		else if (et_email.getText().toString().trim().length()> 0) 
		{
			uname = et_email.getText().toString().trim();
			int i = uname.toLowerCase().indexOf("@examplecorp");
			if(i>-1)
			{
				Intent in = new Intent(WelcomeLoginActivity.this, SSOAuthenticationActivity.class);
				overridePendingTransition(R.anim.slideinfromright,R.anim.slideouttoleft);
				// The email is saved before finish so the next launch prefills it.
				if(!UtilClass.isNullOrBlank(et_email.getText().toString()))
					makeTag(et_email.getText().toString());
				startActivity(in);
				finish();
			}
			else
			{
				if(UtilClass.isNetworkAvailable(this)){
					// Locks the form while ValidEmailTask runs; the callback in loginExist unlocks
					// it again.
					progress.setVisibility(View.VISIBLE);
					rl_proceed.setClickable(false);
					et_email.setFocusable(false);
					loginExist(uname);
				}else {
					Toast.makeText(this, R.string.nonet,Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * commit writes synchronously, so the value is on disk before the activity finishes right
	 * after.
	 */
	private void makeTag(String tag) {
		SharedPreferences.Editor pref = saved_email.edit();
		pref.putString("tag", tag);
		pref.commit();
	}
	/**
	 * Login Type
	 * 
	 * -----------------------
	 */
	private void loginType() {
		// executeOnExecutor with the thread pool keeps this task from waiting behind tasks queued
		// on AsyncTask's default serial executor.
		new LoginTypeTask(this, new CompleteTask() {

			@Override
			public void completeTask(Object task) {
				if (task instanceof ParseLoginType) {
					ParseLoginType type = (ParseLoginType) task;
					if (type.loginType != null
							&& type.loginType.length() > 0) {
						// parseBoolean is true only for "true" in any case. Any other non-empty
						// value, "1" included, hides the LinkedIn row and the "or" text.
						if (Boolean.parseBoolean(type.loginType)) {
							ll_signin_linkedin.setVisibility(View.VISIBLE);
							txt_or.setVisibility(View.VISIBLE);
						} else {
							ll_signin_linkedin.setVisibility(View.GONE);
							txt_or.setVisibility(View.GONE);
						}
					} 
					// A null or empty resister keeps regUser as it was.
					if(type.resister!=null&&type.resister.length()>0){
						regUser = type.resister;
					}
				} 
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Validate for Selected email, if email is not exist, Redirect to Registration Page
	 * if email is exist then redirect to Login Page. 
	 * 
	 * -----------------------
	 * 
	 * @param uname
	 */
	private void loginExist(String uname) {
		// Maps the server reply for the email to the next screen. Status 1 opens Login_Activity.
		// Otherwise regUser "true" or "1" opens RegistrationActivity, and "false" or "0" shows the
		// server message. Any other regUser value does nothing, and a null regUser or a missing
		// status shows the message.
		new ValidEmailTask(this, new CompleteTask() {

			@Override
			public void completeTask(Object task) {
				// Unlocks the form on every reply before branching, so an unhandled reply still
				// leaves it usable.
				progress.setVisibility(View.GONE);
				et_email.setFocusable(true);
				et_email.setFocusableInTouchMode(true);
				rl_proceed.setClickable(true);
				if (task instanceof ParseValidEmail) {
					ParseValidEmail valid = (ParseValidEmail) task;
					if(valid.statusCode!=null&&valid.statusCode.length()>0){
						int stCode = Integer.parseInt(valid.statusCode);
						if(stCode == 1)
						{
							MyApplication.setScreenNameGa(WelcomeLoginActivity.this, "Welcome Login");			
							USEREXIST = true;
							in = new Intent(WelcomeLoginActivity.this, Login_Activity.class);
							overridePendingTransition(R.anim.slideinfromright,R.anim.slideouttoleft);
							// The typed text, not the trimmed uname, is passed on and saved.
							in.putExtra("Email", et_email.getText().toString());
							if(!UtilClass.isNullOrBlank(et_email.getText().toString()))
								makeTag(et_email.getText().toString());
							startActivity(in);				
							finish();
						}else if(regUser!=null){
							if(regUser.equalsIgnoreCase("true")||regUser.equalsIgnoreCase("1")){
								USEREXIST = false;
								in = new Intent(WelcomeLoginActivity.this, RegistrationActivity.class);		
								overridePendingTransition(R.anim.slideinfromright,R.anim.slideouttoleft);
								in.putExtra("Email", et_email.getText().toString());
								if(!UtilClass.isNullOrBlank(et_email.getText().toString()))
									makeTag(et_email.getText().toString());
								startActivity(in);	

								progress.setVisibility(View.GONE);
								et_email.setFocusable(true);
								et_email.setFocusableInTouchMode(true);
								et_email.requestFocus();
								rl_proceed.setClickable(true);			
								finish();
							}else if(regUser.equalsIgnoreCase("false")||regUser.equalsIgnoreCase("0")){
								in = new Intent(WelcomeLoginActivity.this,WelcomeLoginActivity.class);
								if(valid.message!=null&&valid.message.trim().length()>0){
									Toast.makeText(WelcomeLoginActivity.this, valid.message, Toast.LENGTH_SHORT).show();
									progress.setVisibility(View.GONE);
									et_email.setFocusable(true);
									et_email.setFocusableInTouchMode(true);
									et_email.requestFocus();
									rl_proceed.setClickable(true);
								}
							}
						}
						else{
							in = new Intent(WelcomeLoginActivity.this,WelcomeLoginActivity.class);
							if(!UtilClass.isNullOrBlank(valid.message)){
								Toast.makeText(WelcomeLoginActivity.this, valid.message, Toast.LENGTH_SHORT).show();
								progress.setVisibility(View.GONE);
								et_email.setFocusable(true);
								et_email.setFocusableInTouchMode(true);
								et_email.requestFocus();
								rl_proceed.setClickable(true);
							}
						}
					}
					else {
						if(!UtilClass.isNullOrBlank(valid.message)){
							Toast.makeText(WelcomeLoginActivity.this, valid.message, Toast.LENGTH_SHORT).show();
							progress.setVisibility(View.GONE);
							et_email.setFocusable(true);
							et_email.setFocusableInTouchMode(true);
							et_email.requestFocus();
							rl_proceed.setClickable(true);
						}
					}
				} 
			}
		}).execute(uname);

	}

	private void linkedInSignIn() {
		// The final true lets the LinkedIn SDK show its own prompt if needed. On success the
		// profile is fetched; auth errors are not acted on.
		LISessionManager.getInstance(getApplicationContext()).init(this, buildScope(), new AuthListener() {
			@Override
			public void onAuthSuccess() {
				setUpdateState();
			}

			@Override
			public void onAuthError(LIAuthError error) {

			}
		}, true);
	}
	// Build the list of member permissions our LinkedIn session requires
	private static Scope buildScope() {
		// Asks for basic profile, share and email address permissions.
		return Scope.build(Scope.R_BASICPROFILE,Scope.W_SHARE, Scope.R_EMAILADDRESS);
	}
	// use the API helper to get the LinkedIn user name
	private void setUpdateState() {
		// Fetches the profile from topCardUrl and reads each field only when its key is present,
		// then registers the user if the network is up.
		APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
		apiHelper.getRequest(this, topCardUrl, new ApiListener() {
			@Override
			public void onApiSuccess(ApiResponse result) {
				System.out.println("PROFILE INFO : " + result.getResponseDataAsString());
				JSONObject jsonObject = result.getResponseDataAsJson(); 
				if(jsonObject.has("firstName")) {
					Infname = jsonObject.optString("firstName");
				}
				System.out.println("USER FNAME : " + Infname);
				if(jsonObject.has("lastName")) {
					Inlname = jsonObject.optString("lastName");
				}
				System.out.println("USER LNAME : " + Inlname);
				if(jsonObject.has("headline")) {
					Indesg = jsonObject.optString("headline");
				}
				System.out.println("USER COMPANY : " + Indesg);	
				if(jsonObject.has("id")) {
					Inid = jsonObject.optString("id");
				}
				System.out.println("USER ID : " + Inid);
				if(jsonObject.has("pictureUrl")) {
					Inimg = jsonObject.optString("pictureUrl");
				}
				System.out.println("USER PICTURE : " + Inimg);
				if(jsonObject.has("emailAddress")) {
					Inemail = jsonObject.optString("emailAddress");
				}
				System.out.println("USER EMAIL : " + Inemail);
				if(UtilClass.isNetworkAvailable(WelcomeLoginActivity.this))
				{
					RegistrationUserLinkedIn(Infname, Inlname, Inemail, Indesg,Inid, Inimg);
				}
				else
				{
					Toast.makeText(WelcomeLoginActivity.this, R.string.nonet,Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onApiError(LIApiError liApiError) {

			}
		});
	}
	/**
	 * Positional arguments for RegistrationAuthenticationTask: first name, last name, email,
	 * blank, the source "Linkedin", id, blank, headline, blank, blank, picture. The order must
	 * match what the task expects.
	 */
	private void RegistrationUserLinkedIn(String Infname,String Inlname, String Inemail, String Indesg,String Inid, String Inimg) {
		new RegistrationAuthenticationTask(this, new CompleteTask() {

			@Override
			public void completeTask(Object task) {
				if (task instanceof ParseRegistration) {
					ParseRegistration reg = (ParseRegistration) task;
					if(reg.statusCode!=null&&reg.statusCode.length()>0){
						int stCode = Integer.parseInt(reg.statusCode);
						if(stCode == 1){
							/************* Google Analytics code start ******************/
							MyApplication.setScreenNameGa(WelcomeLoginActivity.this, "LinkedIn Registration");
							/************* Google Analytics code end ******************/
							if (reg.user != null) {
								System.out.println("*********Linkedin email********"+WelcomeLoginActivity.this.Inemail);
								// A LinkedIn login stores the email and userID from the server,
								// with an empty password and empty access token.
								setSharePreferenceValue(
										reg.user.email,
										"",
										reg.user.userID,
										"");
								callPostLogin(reg.user);
							} else if(reg.message!=null&&reg.message.trim().length()>0){
								Toast.makeText(WelcomeLoginActivity.this,reg.message, Toast.LENGTH_SHORT).show();
							}
						}else if(reg.message!=null&&reg.message.trim().length()>0){
							Toast.makeText(WelcomeLoginActivity.this,reg.message, Toast.LENGTH_SHORT).show();
						}
					}
					else if(reg.message!=null&&reg.message.trim().length()>0){
						Toast.makeText(WelcomeLoginActivity.this,reg.message, Toast.LENGTH_SHORT).show();
					}
				} 
			}
		}).execute(Infname,Inlname,Inemail,"","Linkedin",Inid,"",Indesg,"","",Inimg);
	}

	/**
	 * After Login/Registration Perform the following
	 */
	void callPostLogin(final ProfileUser user){
		// util.user must be set first, because the EventTask arguments and goToEventList both read
		// util.user.userID.
		util.user = user;
		util.initiateGCM(this);
		databaseHandler.open();
		databaseHandler.insertUser(user);
		databaseHandler.close();
		// Fetches this user's events with offset "0". goToEventList runs only when the task calls
		// back.
		new EventTask(this, databaseHandler, new ProcessTask() {

			@Override
			public void completeTask() {
				goToEventList();
			}
		}, true , "").execute(util.user.userID, "", "", "", "0", "");
	}

	@SuppressLint("InlinedApi") void goToEventList(){
		// Zero or several events open EventListActivity. Exactly one becomes the current event:
		// its banners are refreshed and its data is downloaded before the tutorial assets.
		final ArrayList<Event> events;
		databaseHandler.open();
		events = databaseHandler.getAllEvent(null, util.user.userID);
		databaseHandler.close();
		if(events!=null
				&&!events.isEmpty()){
			if (events.size() == 1) // If only one event is found open that
										// event, else open the event list
			{
				final Event event = events.get(0);
				util.currentevents = event;
				final AppPreferences pref = new AppPreferences(WelcomeLoginActivity.this);
				// Preferences keyed by the event id hold the time of the last full download. A
				// blank value means this event has never been downloaded on this device.
				String eventDate=pref.LoadPreferences(util.currentevents.eventID) ;
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents.eventID);


				databaseHandler.open();
				// Banner records are looked up for the fixed banner screen size.
				ArrayList<EventMediaInfo> list = databaseHandler.getBannerInfo(UtilClass.BANNER_SCREEN_X_PIXEL,UtilClass.BANNER_SCREEN_Y_PIXEL,event.eventID);
				ArrayList<Banner> newUrlList =new ArrayList<>();
				if (list != null && list.size() > 0) {

					for (EventMediaInfo bannerInfo : list) {
						Banner ban = new Banner();
						ban.interval = bannerInfo.TimeSpan;
						final String link= bannerInfo.URI;
						if(!UtilClass.isNullOrBlank(link))
						{
							String imgUrl=null;
							// A URI has the form "image|link". For "a.png|x", the image URL is the
							// base plus "a.png" and the click URL is "x". For "a.png", there is no
							// click URL.
							String[] linkArr = link.split("\\|");
							if(linkArr.length>0)
							 imgUrl="https://banners.example/"+linkArr[0];
							ban.eventID = bannerInfo.EventID;
							ban.bannerID = bannerInfo.ID;
							ban.name = imgUrl;
							ban.interval = bannerInfo.TimeSpan;
							ban.BannerImagePathData = imgUrl;
							if(imgUrl.trim().length() > 0)
								ban.blob = new HttpManager().getByteArray(imgUrl);

							if (linkArr.length>1) {
								ban.url = linkArr[1];
							}
							newUrlList.add(ban);
						}

					}
				}

				// Stored banners are replaced only when at least one new banner was built, so an
				// empty server list keeps the old rows.
				if (newUrlList.size()>0) {
					// escape quotes so the event id cannot break out of the SQL literal
					String query = "DELETE FROM Banner WHERE EventId = '" + String.valueOf(util.currentevents.eventID).replace("'", "''") + "'";
					System.out.println("------DELETED-" + query);
					databaseHandler.ExecuteRequest(query);
					databaseHandler.insertorupdateBanner(newUrlList);
				}
				databaseHandler.close();

				// Events downloaded before go straight to the tutorial assets. The first time, the
				// generic data download runs first and its callback records the time.
				if (!UtilClass.isNullOrBlank(eventDate)) {
					util.downloadTutorialAssets(WelcomeLoginActivity.this,databaseHandler,event, true);
				} 
				else {
					new GenericDataDownloadTask(this,true,null,databaseHandler,event.eventID,UtilClass.getInstance().user.userID, new ProcessTask() {
						@Override
						public void completeTask() {
							// The timestamp is stored as text in this pattern under the event id
							// key, which makes eventDate non-blank on the next login.
							SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
							final String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
							pref.SavePreferences(UtilClass.getInstance().currentevents.eventID   ,currentDateandTime) ;
							util.setEventSettings(databaseHandler);
							util.downloadTutorialAssets(WelcomeLoginActivity.this,databaseHandler,event, true);
						}
					}).execute();
					// Starts right after the download task is launched and does not wait for it to
					// finish.
					util.InitialDataEventMicroServices(this, databaseHandler);
				}
			} 
			else {
				Intent intent = new Intent(this, EventListActivity.class);
				startActivity(intent);
				finish();
			}
		}
		else{
			Intent intent = new Intent(this, EventListActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Sharing data in sharepreference
	 * -------------------------------
	 * 
	 * @param email
	 * @param password
	 * @param userId
	 * @param accesstoken
	 */
	void setSharePreferenceValue(String email, String password,
			String userId, String accesstoken) {
		// These are the same four keys that onCreate blanks.
		pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), email);
		pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), password);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), userId);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accesstoken);
	}

	/**
	 * custom dialog to confirm exit from the app
	 */
	public  void exitApp(){
		// A title-less confirmation dialog: cancel only dismisses it, and yes dismisses it and
		// finishes this activity.
		final Dialog alertDialog = new Dialog(this);
		// for hide the title
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);
		TextView dialogButton = (TextView) alertDialog
				.findViewById(R.id.tv_cancel);
		TextView dialogexit = (TextView) alertDialog.findViewById(R.id.tv_yes);
		dialogexit.setEnabled(true);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		dialogexit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				WelcomeLoginActivity.this.finish();
			}
		});
		// show the dialog if it is not already showing.
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	private void exitAppDoubleTap() {

		// Exits only if this press comes within PERIOD of the previous one. For example, presses
		// at t and t+2000 exit, because t+3000 > t+2000. The timestamp is reset on every press, so
		// a press at t+4000 after one at t only shows the toast again.
		if (back_pressed_time + PERIOD > System.currentTimeMillis())
			super.onBackPressed();
		else
			Toast.makeText(getBaseContext(),
					"Press the Back key again to Close the App",
					Toast.LENGTH_SHORT).show();
		back_pressed_time = System.currentTimeMillis();
	}

	public void adjustFontScale(Configuration configuration) {
		UtilClass.adjustFontScale(this, configuration);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Reapplies the app's font scale every time the configuration changes.
		adjustFontScale(configuration);
	}

	/**
	 * Catches navigation in the SSO web page. A URL carrying a token logs the user in; every other
	 * URL is loaded in the same view.
	 */
	class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{

			if(url.contains("TokenID="))
			{
				String tokenId="";
				try {
					// The offset 8 is the length of "TokenID=". Everything after it is taken, so
					// "...TokenID=abc&x=1" yields "abc&x=1".
					String strLast = url.substring(url.indexOf("TokenID=")+8);
					tokenId=strLast;
					loginUser(tokenId, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				view.loadUrl(url);
			}

			// Returning true means the WebView never loads the URL by itself; the else branch
			// above loads it.
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// tell the user about the certificate error
			final Dialog alertDialog1 = new Dialog(WelcomeLoginActivity.this);
			// for hide the title
			alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog1.setContentView(R.layout.custom_alert_dialog);
			TextView dialogButton = (TextView) alertDialog1
					.findViewById(R.id.tv_cancel);
			final TextView dialogexit = (TextView) alertDialog1.findViewById(R.id.tv_yes);
			TextView tv_app_name = (TextView) alertDialog1.findViewById(R.id.tv_app_name);
			TextView tv_message = (TextView) alertDialog1.findViewById(R.id.tv_message);
			dialogexit.setEnabled(true);
			String message = "SSL Certificate error.";
			// Picks the message from the primary error type; any other type keeps the generic
			// text.
			switch (error.getPrimaryError()) {
			case SslError.SSL_UNTRUSTED:
				message = "The certificate authority is not trusted.";
				break;
			case SslError.SSL_EXPIRED:
				message = "The certificate has expired.";
				break;
			case SslError.SSL_IDMISMATCH:
				message = "The certificate Hostname mismatch.";
				break;
			case SslError.SSL_NOTYETVALID:
				message = "The certificate is not yet valid.";
				break;
			}
			message += " The page cannot be loaded.";

			tv_message.setText(message);
			dialogexit.setText("OK");
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both buttons cancel the load, so the page is never shown after a certificate
					// error.
					handler.cancel();
					alertDialog1.dismiss();
				}
			});
			dialogexit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.cancel();
					alertDialog1.dismiss();
				}
			});
			// show the dialog if it is not already showing.
			if (!alertDialog1.isShowing()) {
				alertDialog1.show();
			}

		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
		}
	}
}
