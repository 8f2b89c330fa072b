/*
 * Runs the sign-up choice screen, offering registration either through the app's own form or
 * through LinkedIn. On creation it asks ValidEmailTask for a login type and shows one or both
 * sign-up buttons to match. The LinkedIn path signs in through the LinkedIn SDK, fetches the
 * profile from topCardUrl into the In* fields and sends them to RegistrationAuthenticationTask. A
 * successful reply saves the user to preferences and the database, runs EventTask, then routes by
 * how many events are stored. The util singleton carries the current user and event between these
 * steps, and databaseHandler is opened and closed around each use.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISession;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegistrationAuthenticationTask;
import ws.e2m.main.asynctask.ValidEmailTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseRegistration;
import ws.e2m.main.parser.ParseValidEmail;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings("unused")
public class SignUpActivity extends Activity implements OnClickListener{

	private static final String host = "api.linkedin.com";
	/**
	 * The selector asks for hyphenated profile fields, but onApiSuccess reads the camel-case keys
	 * of the JSON reply (firstName, pictureUrl, emailAddress and so on).
	 */
	private static final String topCardUrl = "https://" + host + "/v1/people/~:(id,first-name,last-name,num-connections,picture-url,summary,headline,email-address,phone-numbers)?format=json";

	String fname,lname,img,company,email,tv1;
	private TextView linkedin_output,txt_email_pass;
	private LinearLayout ll_signup_e2m, ll_signup_linkedin;
	UtilClass util = UtilClass.getInstance();

	public DataBaseHandler databaseHandler;
	/**
	 * Filled in onApiSuccess from the LinkedIn profile and then passed to
	 * RegistrationUserLinkedIn. A field whose key is absent from the reply keeps its previous
	 * value, which is null on a first attempt.
	 */
	public String Inemail,Inid,Infname,Inlname,Inimg,Indesg;

	public AppPreferences pref;

	int counter  = 0;
	int mediasize  = 0;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_via);

		pref = new AppPreferences(this);
		databaseHandler = DataBaseHandler.getInstance(this);
		
		ll_signup_e2m = (LinearLayout)findViewById(R.id.ll_signup_e2m);
		ll_signup_linkedin = (LinearLayout)findViewById(R.id.ll_signup_linkedin);
		txt_email_pass = (TextView)findViewById(R.id.txt_email_pass);
		
		linkedin_output = (TextView) findViewById(R.id.linkedin_output);
		
		ll_signup_e2m.setOnClickListener(this);
		ll_signup_linkedin.setOnClickListener(this);
		// The screen is locked to portrait only on non-tablets; tablets keep free rotation.
		if(!util.isTablet){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The LinkedIn button gets a rounded outline built in code: corner radius 15 and a stroke
		// 3 wide, both in pixels, in the signup_linkedin colour.
		GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(15);
        gd.setStroke(3, ContextCompat.getColor(getApplicationContext(),R.color.signup_linkedin));
        ll_signup_linkedin.setBackground(gd);
		
		// Prefills the email label from the "Email" extra. onClick later forwards this text to
		// RegistrationActivity as "lEmail".
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("Email")){
			String Email = getIntent().getExtras().getString("Email");
			if(Email != null){
				txt_email_pass.setText(Email);
			}
		}
		// The visibility check runs on every onCreate. Until its reply arrives, both buttons keep
		// the visibility set in the layout.
		signUpVisible("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_signup_e2m:
			Intent i = new Intent(this,RegistrationActivity.class);
			// The activity finishes after the start, so Back from the registration form does not
			// return here.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("lEmail", txt_email_pass.getText().toString());
			startActivity(i);
			finish();
			break;
		case R.id.ll_signup_linkedin:
			linkedInSignup();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The next screen depends on the static WelcomeLoginActivity.USEREXIST flag:
		// Login_Activity when it is set, WelcomeLoginActivity otherwise.
		super.onBackPressed();
		if(WelcomeLoginActivity.USEREXIST){
			Intent i = new Intent(getApplicationContext(),Login_Activity.class);
			startActivity(i);
		}else{
			Intent i = new Intent(getApplicationContext(),WelcomeLoginActivity.class);
			startActivity(i);
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The LinkedIn SDK completes its sign-in from this forwarded result, so the AuthListener
		// in linkedInSignup depends on it.
		LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
	}

	private void signUpVisible(String email){
		new ValidEmailTask(this, new CompleteTask() {

			@Override
			public void completeTask(Object data) {
				// Results of any other type are ignored. A non-empty loginType wins over the
				// message, and a type other than 1, 2 or 3 changes nothing.
				if(data instanceof ParseValidEmail){
					ParseValidEmail mailValidation = (ParseValidEmail)data;
					if(mailValidation.loginType != null && mailValidation.loginType.length() > 0){
						int Type = Integer.parseInt(mailValidation.loginType);
						if(Type == 3){
							//linked in and E2M
							ll_signup_e2m.setVisibility(View.VISIBLE);
							ll_signup_linkedin.setVisibility(View.VISIBLE);
						}else if(Type == 1){
							//E2M only
							ll_signup_e2m.setVisibility(View.VISIBLE);
							ll_signup_linkedin.setVisibility(View.GONE);
						}else if(Type == 2){
							//LinkedIn only
							ll_signup_e2m.setVisibility(View.GONE);
							ll_signup_linkedin.setVisibility(View.VISIBLE);
						}
					}else if(mailValidation.message != null && mailValidation.message.trim().length() > 0){
						Toast.makeText(SignUpActivity.this, mailValidation.message, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}).execute(new String[]{email});
	}

	private void linkedInSignup(){
		// Starts LinkedIn sign-in with the scopes from buildScope. Both listener callbacks go on
		// to setUpdateState, and the error case also shows the error text.
		LISessionManager.getInstance(getApplicationContext()).init(this, buildScope(), new AuthListener() {

			@Override
			public void onAuthSuccess() {

				setUpdateState();
			}


			@Override
			public void onAuthError(LIAuthError error) {

				setUpdateState();
				Toast.makeText(getApplicationContext(),
						"failed " + error.toString(),
						Toast.LENGTH_LONG).show();
			}
		}, true);
	}

	private static Scope buildScope() {
		// R_EMAILADDRESS is the scope that covers the emailAddress key read in onApiSuccess.
		return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE,Scope.R_EMAILADDRESS);
	}

	private void setUpdateState() {

		LISessionManager sessionManager = LISessionManager.getInstance(getApplicationContext());
		LISession session = sessionManager.getSession();

		boolean accessTokenValid = session.isValid();
		APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
		// The profile request is asynchronous, and registration starts only from its success
		// callback. An API error only shows a toast.
		apiHelper.getRequest(SignUpActivity.this, topCardUrl, new ApiListener() {

			@Override
			public void onApiSuccess(ApiResponse response) {
				System.out.println("PROFILE INFO : "+response.getResponseDataAsString());
				JSONObject jsonObject = response.getResponseDataAsJson();
				// Each value is copied only when its key exists, so missing keys leave earlier
				// values in place.
				if (jsonObject.has("firstName"))
					Infname =jsonObject.optString("firstName");
				
				System.out.println("USER FNAME : "+Infname);
				if (jsonObject.has("lastName"))
					Inlname =jsonObject.optString("lastName");
				
				System.out.println("USER LNAME : "+Inlname);
				if (jsonObject.has("headline"))
					Indesg     =jsonObject.optString("headline");

				System.out.println("USER COMPANY : "+Indesg);
				if (jsonObject.has("id"))
					Inid       =jsonObject.optString("id");

				System.out.println("USER ID : "+Inid);
				if (jsonObject.has("pictureUrl"))
					Inimg      =jsonObject.optString("pictureUrl");
				
				System.out.println("USER PICTURE : "+Inimg);
				if (jsonObject.has("emailAddress"))
					Inemail      =jsonObject.optString("emailAddress");
				
				System.out.println("USER EMAIL : "+Inemail);
				
				// Connectivity is checked only here, just before the registration call. Without a
				// network the fetched profile stays in the In* fields but is not sent.
				if(UtilClass.isNetworkAvailable(SignUpActivity.this)){
					RegistrationUserLinkedIn(Infname,Inlname,Inemail, Indesg, Inid, Inimg);
				}else{
					Toast.makeText(SignUpActivity.this, R.string.nonet, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onApiError(LIApiError error) {
				Toast.makeText(getApplicationContext(),
						"failed " + error.toString(),
						Toast.LENGTH_LONG).show();
			}
		});

	}
	
	/**
	 * The company parameter receives Indesg, the LinkedIn headline, from setUpdateState.
	 */
	private void RegistrationUserLinkedIn(String fname,String lname,String email,String company,String id,String img){
		new RegistrationAuthenticationTask(this, new CompleteTask() {

			@Override
			public void completeTask(Object data) {

				if(data instanceof ParseRegistration){
					ParseRegistration authentication = (ParseRegistration)data;
					if(authentication.statusCode != null && authentication.statusCode.length() > 0){
						// Status code 1 is the success branch. Any other code, or a missing one,
						// only shows the server message if it is non-blank.
						int code = Integer.parseInt(authentication.statusCode);
						if(code ==  1){
							MyApplication.setScreenNameGa(SignUpActivity.this,"LinkedIn Registration");
							if(authentication.user != null){
								System.out.println("*********Linkedin email********"+Inemail);
								
								// Saves the returned email and user ID with a blank password and
								// access token.
								setSharePreferenceValue(authentication.user.email,"", authentication.user.userID,"");
								callPostLogin(authentication.user);

							}else if(authentication.message != null && authentication.message.trim().length() > 0){
								Toast.makeText(SignUpActivity.this, authentication.message, Toast.LENGTH_SHORT).show();
							}				
						}else if(authentication.message != null && authentication.message.trim().length() > 0){
							Toast.makeText(SignUpActivity.this, authentication.message, Toast.LENGTH_SHORT).show();
						}					
					}else if(authentication.message != null && authentication.message.trim().length() > 0){
						Toast.makeText(SignUpActivity.this, authentication.message, Toast.LENGTH_SHORT).show();
					}	
				}

			}
		}).execute(new String[]{fname, lname, email, "","Linkedin", id,"",company,"","",img});
	}
	
	void callPostLogin(ProfileUser user){
		// util.user must be set first, because the EventTask arguments and goToEventList both read
		// util.user.userID.
		util.user = user;
		util.initiateGCM(this);
		
		databaseHandler.open();
		databaseHandler.insertUser(user);
		databaseHandler.close();
		 
		// Downloads events into databaseHandler; routing waits until the task reports completion.
		new EventTask(this,databaseHandler,new ProcessTask() {
			
			@Override
			public void completeTask() {
						goToEventList();
				
			}
		},true,"").execute(new String[]{util.user.userID,"","","","0",""});
    		
	}
	
	/**
	 * Routes by the number of stored events for the user. None, or more than one, opens
	 * EventListActivity. Exactly one becomes the current event and its data is prepared directly.
	 */
	void goToEventList(){
		databaseHandler.open();
		ArrayList<Event> events = databaseHandler.getAllEvent(null, util.user.userID);
		databaseHandler.close();
		if(events == null || events.isEmpty()){
			Intent intent = new Intent(this,EventListActivity.class);
			startActivity(intent);
			finish();
		}else if(events.size() == 1){
			final Event event = events.get(0);
			util.currentevents = event;
			final AppPreferences pref = new AppPreferences(this);
			// This key holds the time of the event's last data download, which is written in
			// completeTask below. A non-blank value means the generic data is already present, so
			// only the tutorial assets are fetched.
			final String init = pref.LoadPreferences(event.eventID);
			// Records the chosen event ID under CS_CURRENTEVENT.
			pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), UtilClass.getInstance().currentevents.eventID);
			if(!UtilClass.isNullOrBlank(init)){
				util.downloadTutorialAssets(this, databaseHandler,event,true);
			}else{
				new GenericDataDownloadTask(this,true,null,databaseHandler,event.eventID,UtilClass.getInstance().user.userID,new ProcessTask() {

					@Override
					public void completeTask() {

						// Stamps the download time as text in the form month abbreviation, day,
						// year and 12-hour clock, so the next login skips the generic download.
						final String lastDate = new SimpleDateFormat("MMM d, yyyy h:mm a").format(new Date(System.currentTimeMillis()));
						pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, lastDate);
						util.downloadTutorialAssets(SignUpActivity.this, databaseHandler,event,true);

					}
				}).execute();
				// Runs right after the download task is started, not from its completeTask
				// callback.
				util.InitialDataEventMicroServices(this, databaseHandler);
			}

		}else{
			Intent intent = new Intent(this,EventListActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Writes all four login keys, so an empty argument overwrites any earlier stored value.
	 */
	void setSharePreferenceValue(String uName,String pass,String loginId,String token){

        pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), uName);
        pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), pass);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), loginId);
        pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), token);
    }

	public void adjustFontScale(Configuration configuration)
	{
		UtilClass.adjustFontScale(this, configuration);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		// Reapplies the app's font scaling whenever the configuration changes, since the activity
		// handles these changes itself.
		adjustFontScale(configuration);
	}
}
