/*
 * Re-authenticates a returning user from credentials kept in preferences, then opens the home
 * screen, the event list or the email login screen. onCreate reads the stored email (decrypted
 * when possible), login ID and password, and sends the user to EmailLoginActivity when any is
 * blank; otherwise appUpgrade starts e2mLogin. That method chains EmailValidationTask into
 * UserLoginTask, and a successful login reaches callPostLogin, which saves the user, runs
 * EventTask and, when a current event is stored, downloads its data before opening
 * MainHome_Activity. loginType and ssoLoginUser form a single sign-on path that also ends in
 * callPostLogin. Results pass between steps through instance fields and UtilClass fields.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EmailValidationTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.LoginTypeTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.SITAuthenticationTask;
import ws.e2m.main.asynctask.UserLoginTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.APIGateWayData;
import ws.e2m.main.models.ClientData;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.SSODetail;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.GenericEmailValidationParser;
import ws.e2m.main.parser.ParseLoginType;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class AppUpdateActivity extends Activity {
	
	public AppPreferences pref;
	DataBaseHandler dbHandler;
	UtilClass util;
	/**
	 * userId and type are filled from the email validation response in e2mLogin; password comes
	 * from preferences in onCreate and is reloaded there before login.
	 */
	String userId = "", password = "", type = "", storedEmail, storedUserID;
	/**
	 * Holds the first ClientData row stored by loginType, whose directURL decides between SSO and
	 * regular login.
	 */
	private ClientData mClientData;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Reapplies the app's font scaling whenever the configuration changes, so text size stays
		// consistent after rotation or system font changes.
		adjustFontScale(newConfig);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		util = UtilClass.getInstance();
		pref = new AppPreferences(getApplicationContext());
		ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);
		spinner.setVisibility(View.VISIBLE);
		TextView tv = (TextView) this.findViewById(R.id.tv_text);
		tv.setVisibility(View.VISIBLE);
		((RelativeLayout) this.findViewById(R.id.rr_loader))
				.setVisibility(View.VISIBLE);
		dbHandler = DataBaseHandler.getInstance(this);
		String encyptedStoredEmail = pref.LoadPreferences(AppPreferences.Storage.CS_USER_NAME.name());
		try {
			// Any exception from decryption is swallowed and leaves storedEmail null, which
			// triggers the fallback below.
			storedEmail = EncryptionDecryption.decryptemailString(encyptedStoredEmail, MyApplication.encryptionDecryptionPrefManager.getKey());
		} catch (Exception e) {
		}
		// fall back to the stored value when it could not be decrypted
		if (storedEmail==null){
			storedEmail = pref.LoadPreferences(AppPreferences.Storage.CS_USER_NAME.name());
		}
		storedUserID = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
		password = pref.LoadPreferences(AppPreferences.Storage.CS_USER_PASS.name());
		// All three values must be present; for example, a stored email and ID with a blank
		// password still go to the email login screen. finish() removes this screen so Back does
		// not return to it.
		if (UtilClass.isNullOrBlank(storedUserID) || UtilClass.isNullOrBlank(storedEmail) || UtilClass.isNullOrBlank(password)) {
			Intent intent = new Intent(AppUpdateActivity.this, EmailLoginActivity.class);
			startActivity(intent);
			finish();
		}else{
			appUpgrade(storedEmail);
		}
	}
	
	/**
	 * Validates the stored email and logs the user in again with the stored password.
	 **/
	public void e2mLogin(final String email){
		new EmailValidationTask(AppUpdateActivity.this, new CompleteTask() {

			@Override
			public void completeTask(Object parser) {
				if(parser instanceof GenericEmailValidationParser){
					GenericEmailValidationParser emailValidationParser = (GenericEmailValidationParser)parser;
					// Only a status code that parses to 1 counts as a valid email; a null or empty
					// code takes the else branch to the login screen.
					if((emailValidationParser.statusCode != null) && (emailValidationParser.statusCode.length() > 0)&& (Integer.parseInt(emailValidationParser.statusCode) == 1)){
						type = emailValidationParser.loginType;
						userId = emailValidationParser.userID;
						password = pref.LoadPreferences(AppPreferences.Storage.CS_USER_PASS.name());
						// Login uses the API gateway settings row keyed "1" from the local
						// database.
						APIGateWayData apiGateWayData = dbHandler.getAPIGateWayData("1");
						new UserLoginTask(AppUpdateActivity.this, apiGateWayData, new CompleteTask() {

							@Override
							public void completeTask(Object parser) {
								if (parser instanceof ParseUser) {
									ParseUser loginparserUser = (ParseUser) parser;
									if ((loginparserUser.statusCode != null)&& (loginparserUser.statusCode.length() > 0)&& (Integer.parseInt(loginparserUser.statusCode) == 1)) {
										// isDestroyed() stops post-login work from starting after
										// the activity has already been torn down.
										if (loginparserUser.user != null && !isDestroyed()) {
											callPostLogin(loginparserUser.user);
										}
									} else {
										Intent intent = new Intent(AppUpdateActivity.this, EmailLoginActivity.class);
										startActivity(intent);
										finish();
									}
								}
							}
						}).execute(userId, password, type, email);
					} else {
						Intent intent = new Intent(AppUpdateActivity.this, EmailLoginActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		}).execute(email, "");
	}
	
	/**
	 * Fetches the client's login type and continues with SSO or regular login.
	 * */
	private void loginType(final String email){
		new LoginTypeTask(AppUpdateActivity.this, new CompleteTask() {

			@Override
			public void completeTask(Object parser) {
				if (parser instanceof ParseLoginType) {
					// Reset before the response is read, so a later branch sets it to true only
					// for a direct-SSO client.
					UtilClass.ISSSODIRECT = false;
					ParseLoginType mLoginType = (ParseLoginType)parser;
					// The four tables are emptied before the new response is inserted, so rows
					// from an earlier client never mix with the current one.
					dbHandler.ExecuteRequest("DELETE FROM\t ClientData");
					dbHandler.ExecuteRequest("DELETE FROM\t SSODetail");
					dbHandler.ExecuteRequest("DELETE FROM\t ExceptionEmail");
					dbHandler.ExecuteRequest("DELETE FROM\t APIGateWaySettings");
					if ((mLoginType != null)&& (mLoginType.ClientDataList != null)&& (!mLoginType.ClientDataList.isEmpty())) {
						dbHandler.insertorupdateTableClientData(mLoginType.ClientDataList);
					}
					if ((mLoginType != null)&& (mLoginType.SSODetailList != null)&& (!mLoginType.SSODetailList.isEmpty())) {
						dbHandler.insertorupdateTableSSODetailData(mLoginType.SSODetailList);
					}
					if ((mLoginType != null)&& (mLoginType.ExceptionEmailList != null)&& (!mLoginType.ExceptionEmailList.isEmpty())) {
						dbHandler.insertorupdateTableExceptionEmailData(mLoginType.ExceptionEmailList);
					}
					if ((mLoginType != null)&& (mLoginType.apiGateWaydataList != null)&& (!mLoginType.apiGateWaydataList.isEmpty())) {
						dbHandler.insertOrUpdateTableApiGatewaySettings(mLoginType.apiGateWaydataList);
					}
					// Reads back what was just stored; the first client row decides the login
					// path.
					ArrayList<ClientData> clientDataList = dbHandler.getAllClientData(null);
					if ((clientDataList != null)&& (!clientDataList.isEmpty())) {
						mClientData = clientDataList.get(0);
						util.clientId = mClientData.ClientId;
						// The flag is compared as the text "true", ignoring case; any other value
						// uses the regular login.
						if (mClientData.directURL.equalsIgnoreCase("true")) {
							ArrayList<SSODetail> sso = dbHandler.getAllSSODetails(mClientData.ClientId);
							if ((sso != null)&& (!sso.isEmpty())) {
								// The first SSO record's URL is used; without one, the default URL
								// applies only when HAS_DEFAULT_SSO_DOMAIN is set.
								UtilClass.SSOURL = sso.get(0).SSOUrl;
							} else if (UtilClass.HAS_DEFAULT_SSO_DOMAIN) {
								UtilClass.SSOURL = UtilClass.DEFAULT_SSO_URL;
							}
							UtilClass.ISSSOUSER = true;
							UtilClass.ISSSODIRECT = true;
							UtilClass.ISSSOENABLED = true;
								ssoLoginUser(email);
						} else {
							// direct SSO not enabled
							e2mLogin(email);
						}

					}
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	 }

/**
 * Saves the email, user ID and access token under the keys that onCreate reads on the next launch.
 */
void SITsetSharePreferenceValue(String email, String storedUserID, String token) {
	pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), email);
	pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(),storedUserID);
	pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(),token);
}

 /**
* Calls SSO connect user call.
* */
    private void ssoLoginUser(final String email){

        SITAuthenticationTask SITAuthenticationTask = new SITAuthenticationTask(AppUpdateActivity.this, new CompleteTask() {

			@Override
			public void completeTask(Object parser) {
				if (parser instanceof ParseUser) {
					ParseUser loginparserUser = (ParseUser) parser;
					// A failed SSO response or one without a user triggers no navigation, so the
					// screen stays on the loader.
					if ((loginparserUser.statusCode != null)&& (loginparserUser.statusCode.length() > 0)&& (Integer.parseInt(loginparserUser.statusCode) == 1) && loginparserUser.user != null) {
						// Credentials are saved before callPostLogin so they are stored before the
						// event download starts.
						SITsetSharePreferenceValue(email, loginparserUser.user.userID, loginparserUser.accessToken);
						callPostLogin(loginparserUser.user);
					}
				}
			}
		});
        SITAuthenticationTask.execute(email);

    }

 /**
* Stores the user, loads the event list and opens the selected event or the event list.
* */
 void	callPostLogin(ProfileUser profileUser) {
	// util.user must be set here because the EventTask arguments and the later download both read
	// util.user.userID.
	util.user = profileUser;
	// insert user data
	dbHandler.open();
	dbHandler.insertUser(profileUser);
	dbHandler.close();
	// Get event list
		new EventTask(AppUpdateActivity.this, dbHandler, new ProcessTask() {

			@Override
			public void completeTask() {
				//download current event data
				String eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
				Event mcurrentevents = util.getSelectedEvent(dbHandler, pref);
				// The home screen needs both a stored event ID and a matching selected event;
				// otherwise the user picks an event from the list.
				if (!UtilClass.isNullOrBlank(eventID) && mcurrentevents != null) {
					util.currentevents = mcurrentevents;
					util.initiateGCM(AppUpdateActivity.this);
					// Downloads all data for the current event; only its completion callback moves
					// on to the home screen.
					new GenericDataDownloadTask(AppUpdateActivity.this, false, "",dbHandler, util.currentevents.eventID, util.user.userID, new ProcessTask() {
						@Override
						public void completeTask() {
							util.setEventSettings(dbHandler);
							// Navigation happens only with a non-blank user ID, because the
							// message and note counts are keyed by event and user.
							if ((util.user != null) && (!UtilClass.isNullOrBlank(util.user.userID))) {
								UtilClass.MSG_COUNT = dbHandler.getAllMsgCount(util.currentevents.eventID, util.user.userID);
								UtilClass.NTS_COUNT = dbHandler.getAllNoteCount(util.currentevents.eventID, util.user.userID);
								util.downloadTutorialAssets(AppUpdateActivity.this, dbHandler, util.currentevents, false);		
								// The upgrade flag is cleared to an empty value once the event
								// data is in place.
								pref.SavePreferences(AppPreferences.Storage.IS_APP_UPGRADE.name(),"");
								Intent launchMainHome = new Intent(AppUpdateActivity.this, MainHome_Activity.class);
                               	startActivity(launchMainHome);
								finish();	
							}
							
						}
					}).execute();

					// Starts right after the download task is launched, without waiting for it to
					// finish.
					util.InitialDataEventMicroServices(AppUpdateActivity.this, dbHandler);
				}

				else {
					Intent launchAttendeeEvent = new Intent(AppUpdateActivity.this, EventListActivity.class);
					startActivity(launchAttendeeEvent);
					finish();
				}
			}
		}, false, "false").execute(util.user.userID, "", "", "", "0", "");
	}


private void appUpgrade( String email) {
	// The upgrade path is the regular email validation and login flow.
	e2mLogin(email);
	
}

public void adjustFontScale(Configuration configuration) {
    UtilClass.adjustFontScale(AppUpdateActivity.this,configuration);
}

}
