/*
 * Runs a single sign-on login inside a WebView and then loads the signed-in user's events. The
 * sign-on page is loaded with the cache, cookies and form data cleared, and each navigation is
 * checked for a URL carrying a token. Once the token is captured and the storage and phone-state
 * permission checks pass, either directly or later through onRequestPermissionsResult, loginUser
 * sends it to SSOAuthenticationTask. A successful reply stores credentials, saves the user and
 * downloads events. It then opens the event list, or, when exactly one event exists, refreshes its
 * banners and data first. The receivedToken field is shared so that any of these paths can resume
 * the login.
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
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.SSOAuthenticationTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Banner;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SSOAuthenticationActivity extends Activity{
	WebView webview;

	// Global constants.
	private long back_pressed_time;
	/**
	 * Window in milliseconds within which a second back press closes the app.
	 */
	private final long PERIOD = 3000;

	/**
	 * Request codes passed to the permission checks and matched again in
	 * onRequestPermissionsResult.
	 */
	private final int PERMISSION_INT_WRITE_EXT_STORAGE = 586;
	private final int PERMISSION_INT_READ_PHONE_STATE = 588;
	// Token taken from the SSO redirect URL
	String receivedToken = "";
	DataBaseHandler databaseHandler;
	UtilClass util;
	/**
	 * Read from the COMINGFROM extra; the value "EMAIL", in any case, makes back return to the
	 * email login instead of using the double-press exit.
	 */
	String comingFrom = "";
	AppPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sso_authentication);

		util=UtilClass.getInstance();
		// Phones are locked to portrait, while tablets keep free rotation.
		if(!util.isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("COMINGFROM"))
			comingFrom = getIntent().getExtras().getString("COMINGFROM");

		databaseHandler = DataBaseHandler.getInstance(this);
		pref = new AppPreferences(getApplicationContext());

		webview = (WebView) findViewById(R.id.webview);
		final MyWebViewClient webViewClient = new MyWebViewClient();
		webview.getSettings().setBuiltInZoomControls(true);
		
		  webview.setWebViewClient(webViewClient);
		  webview.getSettings().setJavaScriptEnabled(true);
		  webview.getSettings().setSupportZoom(true);
		  webview.getSettings().setDomStorageEnabled(true);
		  webview.getSettings().setDatabaseEnabled(true);
		  


		// Cache, history, form data, SSL choices, WebView databases and all cookies are wiped
		// before the load, so each time the activity is created the sign-on page starts with no
		// earlier session or saved form.
		webview.clearCache(true);
		webview.clearHistory();
		webview.clearFormData();
		webview.clearSslPreferences();
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
		webview.getSettings().setSaveFormData(false);
		webview.getSettings().setSavePassword(false);
        CookieManager.getInstance().removeAllCookie();
		// A null or blank SSOURL falls back to the fixed sign-on address.
		if (!UtilClass.isNullOrBlank(UtilClass.SSOURL))
		webview.loadUrl(UtilClass.SSOURL);
		else webview.loadUrl("https://sso-service.example/saml/sso.aspx");
	}

	/**
	 * Every caller here passes the SSO token as Email and an empty Password; the token goes to the
	 * task together with "1". A non-empty statusCode with a user stores the preferences and
	 * continues to callPostLogin. A non-empty statusCode with no user shows a toast. An empty
	 * statusCode shows the server message only when it is not blank.
	 */
	private void loginUser(String Email,String Password){
		new SSOAuthenticationTask(this, new CompleteTask() {

			@Override
			public void completeTask(Object objects) {
				if (objects instanceof ParseUser) {
					ParseUser parseUser = (ParseUser) objects;
					if (parseUser.statusCode != null
							&& parseUser.statusCode.length() > 0) {
						Integer.parseInt(parseUser.statusCode);

						if (parseUser.user != null) {
							// The email and user ID come from the server reply, and the password
							// stored is the empty string passed in.
							setSharePreferenceValue(parseUser.user.email, Password,parseUser.user.userID,parseUser.accessToken);
							callPostLogin(parseUser.user);
						} else {
							Toast.makeText(SSOAuthenticationActivity.this, "User info not available", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (parseUser.message != null && parseUser.message.trim().length()>0) {
							Toast.makeText(SSOAuthenticationActivity.this, parseUser.message, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}).execute(Email,"1");
	}

/*********************************************************************
 * THIS METHOD USED TO LET USER ON THIS ACTIVITY ON FIRST BACK PRESS
 * AND APPLICATION SHOULD BE CLOSED ON SECONDE BACK PRESS WITHIN GIVEN TIME
 * PERIOD IF USER WILL DO FIRST BACK AND IF ITS GOES BEYOND TIME LIMITE THEN
 * PERIOD SHOULD BE SAME FOR FIRST BACK PRESS
 */
	@Override
	public void onBackPressed() {
        // Going back to EmailLoginActivity finishes this screen, so the sign-on page is not left
        // on the back stack.
        if (UtilClass.isNullOrBlank(comingFrom)==false && comingFrom.equalsIgnoreCase("EMAIL")) {
            startActivity(new Intent(this, EmailLoginActivity.class));
            finish();
        }
        else{
            exitAppDoubleTap();
        }
	}

	// Sub-Method for onBackPressed.
	private void exitAppDoubleTap() {
		// Example: a press at 10000 ms stores that time, and a second press at 12000 exits because
		// 10000 + 3000 > 12000. A press at 14000 only shows the toast and starts a new window.
		// Because back_pressed_time starts at 0, the first press always shows the toast.
		if (back_pressed_time + PERIOD > System.currentTimeMillis())
			super.onBackPressed();
		else
			Toast.makeText(getBaseContext(),
					"Press the Back key again to Close the App", Toast.LENGTH_SHORT)
					.show();
		// Updated on every press, including the one that exits.
		back_pressed_time = System.currentTimeMillis();
	}



	// WebviewClient
	class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// A token URL is never loaded. Every other URL is loaded in this same WebView, and
			// true is always returned, so navigation never leaves the app.
			if (url.contains("TokenID=") ){
				try{
					// 8 is the length of "TokenID=", so "…/done?TokenID=abc123" yields "abc123";
					// everything after the marker, including any later parameters, is kept.
					receivedToken = url.substring(url.indexOf("TokenID=") + 8);

					// Login starts here only when both checks pass. If either returns false, login
					// waits for onRequestPermissionsResult, which reuses receivedToken.
					if (UtilClass.checkAndroidRuntimePermission(SSOAuthenticationActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							PERMISSION_INT_WRITE_EXT_STORAGE,
							getString(R.string.permission_storage_title),
							getString(R.string.permission_storage_msg))){
						if (UtilClass.checkAndroidRuntimePermission(SSOAuthenticationActivity.this,
								Manifest.permission.READ_PHONE_STATE,
								PERMISSION_INT_READ_PHONE_STATE,
								getString(R.string.permission_read_phone_title),
								getString(R.string.permission_read_phone_state))){
							loginUser(receivedToken,"");
						}
					}
				} catch (Exception e){
					// Failures are only printed; the user stays on the current page with no
					// message.
					e.printStackTrace();
				}
			} else{
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
			
		/**
		 * Every SSL error shows the custom dialog, and both of its buttons call handler.cancel(),
		 * so a page with a certificate error is never loaded.
		 */
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler
				handler, SslError error) {
			final Dialog alertDialog = new Dialog(SSOAuthenticationActivity.this);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_dialog);
			TextView cancelTv = (TextView) alertDialog
					.findViewById(R.id.tv_cancel);
			TextView yesTv = (TextView) alertDialog.findViewById(R.id.tv_yes);
			TextView appName = (TextView) alertDialog
					.findViewById(R.id.tv_app_name);
			TextView message  = (TextView) alertDialog.findViewById(R.id.tv_message);
			yesTv.setEnabled(true);
			String str_msg = "";
			// The primary error picks the message; any code not listed gets the generic text.
			switch (error.getPrimaryError()) {
			case SslError.SSL_EXPIRED:
				str_msg=("The certificate has expired.");
				break;
			case SslError.SSL_UNTRUSTED:
				str_msg=("The certificate authority is not trusted.");
				break;
			case SslError.SSL_IDMISMATCH:
				str_msg=("The certificate Hostname mismatch.");
				break;
			case SslError.SSL_NOTYETVALID:
				str_msg=("The certificate is not yet valid.");
				break;
			default:
				str_msg=("SSL Certificate error.");
				break;
			}
			message.setText(str_msg+" The page cannot be loaded.");
			yesTv.setText("OK");
			cancelTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					handler.cancel();
					alertDialog.dismiss();
				}
			});
			yesTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.cancel();
					alertDialog.dismiss();

				}
			});
			if (!alertDialog.isShowing()) {
				alertDialog.show();
			}
		}
	}
	/**
	 * The global user and the SSO flag are set before GCM setup and the database insert. The user
	 * row is written and the database closed before EventTask runs, because goToEventList later
	 * reads the events for util.user.userID from that database once the task completes.
	 */
	void callPostLogin(ProfileUser res){
		util.user = res;
		UtilClass.ISSSOUSER =true;
		util.initiateGCM(SSOAuthenticationActivity.this);

		databaseHandler.open();
		databaseHandler.insertUser(res);
		databaseHandler.close();
		new EventTask(this, databaseHandler,
				new ProcessTask() {
					@Override
					public void completeTask() {
						goToEventList();

					}
				},
				true, "").execute(
				util.user.userID,//userID
				"",
				"",
				"",
				"0",
				"");

	}
	/**
	 * With zero events or more than one, the user goes to EventListActivity and this screen
	 * finishes. With exactly one event, that event becomes current and its ID is saved as
	 * CS_CURRENTEVENT.
	 */
	void goToEventList() {
		databaseHandler.open();
		ArrayList<Event> events = databaseHandler.getAllEvent(null, util.user.userID);
		databaseHandler.close();
		if (events != null && !events.isEmpty()) {
			if (events.size() == 1) {
				final Event currentevents = events.get(0);
				util.currentevents = currentevents;//first event from list
				final AppPreferences pref = new AppPreferences(this);
				// A preference keyed by the event ID itself; it is written with a timestamp only
				// after a full download completes, so a non-blank value means this event was
				// downloaded before.
				String LoginDate = pref.LoadPreferences(currentevents.eventID);

				//set current event in preference
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT
						.name(), UtilClass.getInstance().currentevents.eventID);

				databaseHandler.open();
				// Banner records are fetched for the configured banner pixel size of the current
				// event.
				ArrayList<EventMediaInfo> eventmediainfos = databaseHandler.getBannerInfo(UtilClass.BANNER_SCREEN_X_PIXEL,UtilClass.BANNER_SCREEN_Y_PIXEL,currentevents.eventID);
				ArrayList<Banner> banners = new ArrayList<>();
				if (eventmediainfos!=null && eventmediainfos.size()>0) {
					for (EventMediaInfo eventMediaInfo : eventmediainfos) {
						Banner banner = new Banner();
						String sponsorData = null;
						String sponsorUrl = eventMediaInfo.URI;


						if (UtilClass.isNullOrBlank(sponsorUrl)==false) {
							String regexStr = "\\|";
							// The URI is split on a literal pipe: the first part is a path
							// appended to the CMS base address, and an optional second part
							// becomes the banner link. Example: "img/a.png|target" gives the image
							// at the base plus "img/a.png" and url "target".
							String[] arrSplit = sponsorUrl.split(regexStr);

							if (arrSplit.length > 0) {
								sponsorData = "https://cms-service.example/"+arrSplit[0];
							}

							banner.eventID = eventMediaInfo.EventID;
							banner.bannerID = eventMediaInfo.ID;
							banner.name = sponsorData;
							banner.interval = eventMediaInfo.TimeSpan;
							banner.BannerImagePathData = sponsorData;
							if(sponsorData.trim().length()>0) {
								HttpManager httpManager = new HttpManager();
								// The image bytes are fetched right here, inside the loop, for
								// each banner with a non-blank address.
								banner.blob = httpManager.getByteArray(sponsorData);
							}

							if (arrSplit.length > 1) {
								banner.url = "" +arrSplit[1];
							}

							banners.add(banner);
						}

					}
				}
				// Old banner rows for the event are deleted only when at least one new banner was
				// built, so an empty result keeps the existing banners.
				if (banners.size()>0) {

					// Quotes in the event id are doubled so it stays one SQL string literal
					String deleteOldSponsorImage = "DELETE FROM Banner WHERE EventId = '"
							+ String.valueOf(util.currentevents.eventID).replace("'", "''") + "'";
					System.out.println("------DELETED-"+deleteOldSponsorImage);
					databaseHandler.ExecuteRequest(deleteOldSponsorImage);

					databaseHandler.insertorupdateBanner(banners);

				}
				databaseHandler.close();


				// An event downloaded before goes straight to the tutorial assets. Otherwise
				// GenericDataDownloadTask runs, and its completion stamps the download time,
				// applies the event settings and then loads the tutorial assets.
				if (UtilClass.isNullOrBlank(LoginDate) == false) {
					util.downloadTutorialAssets(this,databaseHandler,currentevents,true);

				} else {

					new GenericDataDownloadTask(this,true,null,databaseHandler,
							currentevents.eventID,
							UtilClass.getInstance().user.userID,
							new ProcessTask() {
								@Override
								public void completeTask() {
									// The pattern gives the abbreviated month, day, year, 12-hour
									// time and AM/PM marker; this string is what makes LoginDate
									// non-blank next time.
									SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy h:mm a");
									String dt = format.format(new Date(
											System.currentTimeMillis()));
									pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, dt);
									util.setEventSettings(databaseHandler);
									util.downloadTutorialAssets(SSOAuthenticationActivity.this, databaseHandler,currentevents,true);
								}
							}
					).execute();
					// Started right after execute without waiting for the download task to finish.
					util.InitialDataEventMicroServices(SSOAuthenticationActivity.this, databaseHandler);
				}
			} else {
				startActivity(new Intent(SSOAuthenticationActivity.this,
						EventListActivity.class));
				finish();
			}
		} else {
			startActivity(new Intent(SSOAuthenticationActivity.this,
					EventListActivity.class));
			finish();
		}
	}


	/**
	 * The four values are stored under the enum-name keys of AppPreferences.Storage.
	 */
	void setSharePreferenceValue(String email,String password,String loginId,String accessToken) {
		pref.SavePreferences(AppPreferences.Storage.CS_USER_NAME.name(), email);
		pref.SavePreferences(AppPreferences.Storage.CS_USER_PASS.name(), password);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), loginId);
		pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(), accessToken);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// If storage is granted, login proceeds to the phone-state check. If it is denied, a
		// dialog explains why, and its positive button still moves on to the phone-state check, so
		// denying storage does not stop the login. If phone state is denied, the dialog's positive
		// button calls loginUser anyway. Both dialogs are cancelable, and dismissing one without
		// pressing the button leaves the user on this screen with no login.
		switch (requestCode) {
			case PERMISSION_INT_WRITE_EXT_STORAGE:{
				if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					if (UtilClass.checkAndroidRuntimePermission(SSOAuthenticationActivity.this, Manifest.permission.READ_PHONE_STATE,
							PERMISSION_INT_READ_PHONE_STATE,
							getString(R.string.permission_read_phone_title),
							getString(R.string.permission_read_phone_state))){
						loginUser(receivedToken,"");
					}
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(SSOAuthenticationActivity.this);
					builder.setCancelable(true);
					builder.setTitle(getString(R.string.permission_storage_title));
					builder.setMessage(getString(R.string.permission_storage_denied_msg));
					builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (UtilClass.checkAndroidRuntimePermission(SSOAuthenticationActivity.this,
									Manifest.permission.READ_PHONE_STATE,
									PERMISSION_INT_READ_PHONE_STATE,
									getString(R.string.permission_read_phone_title),
									getString(R.string.permission_read_phone_state))){
								loginUser(receivedToken,"");
							}
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
				break;
			}

			case PERMISSION_INT_READ_PHONE_STATE:{
				if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					loginUser(receivedToken,"");
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(SSOAuthenticationActivity.this);
					builder.setCancelable(true);
					builder.setTitle(getString(R.string.permission_read_phone_title));
					builder.setMessage(getString(R.string.permission_read_phone_denied_state));
					builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loginUser(receivedToken,"");
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
				break;
			}
		}
	}
	public void adjustFontScale(Configuration configuration) {
		UtilClass.adjustFontScale(this, configuration);
	}

	/**
	 * Font scaling is reapplied on every configuration change the activity handles itself.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustFontScale(newConfig);
	}




}
