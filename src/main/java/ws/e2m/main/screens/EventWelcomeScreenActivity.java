/*
 * Shows an event's welcome image and waits for a tap instead of a timer, then hands control to
 * util.navigateToTutorial. The image file name and folder come from optional URL and FolderName
 * extras and are resolved against the current event's splash directory. The decoded bitmap is set
 * as the background and reused on configuration changes. On create the screen name is logged and,
 * when online, a RegisterUserActionTask reports action "18". The back key clears the current event
 * and returns to EventListActivity. navigateToApp picks between the home screen, the disclaimer
 * screen and the tutorial from the event's disclaimer records.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class EventWelcomeScreenActivity extends Activity {
	int SPLASH_DISPLAY_LENGHT = 0;
	/**
	 * Kept so onConfigurationChanged can build a new drawable from the same bitmap without
	 * decoding the file again.
	 */
	Bitmap bmp = null;
	ImageView iv_splash;

	DisplayImageOptions options;

	UtilClass util;

	private DataBaseHandler databaseHandler;
	public AppPreferences pref;
	boolean isClick = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (bmp != null) {
			Resources res = getResources();
			final BitmapDrawable bmd = new BitmapDrawable(res, bmp);
			iv_splash.setBackground(bmd);
		}
		adjustFontScale(newConfig);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.event_welcome_splash);

		databaseHandler = DataBaseHandler
				.getInstance(EventWelcomeScreenActivity.this);

		util = UtilClass.getInstance();

		String assest = "";
		String fileName = "";
		String folder = "";

		// The extras are read defensively: a missing intent, bundle or key leaves the value as an
		// empty string.
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("URL")) {
					fileName = bundle.getString("URL");
				}
				if (bundle.containsKey("FolderName")) {
					folder = bundle.getString("FolderName");
				}

			}
		}

		iv_splash = (ImageView) findViewById(R.id.iv_splash);

		// For "a/b/logo.png" fileExt is ".png", the last segment "logo.png" loses its extension to
		// "logo" and gets it back as "logo.png"; this requires a '.' in the name.
		String fileExt = fileName.substring(fileName.lastIndexOf('.'));
		fileName = fileName.substring(fileName.lastIndexOf('/') + 1,
				fileName.length());
		fileName = fileName.substring(0, fileName.lastIndexOf('.'));
		fileName += fileExt;
		pref = new AppPreferences(getApplicationContext());
		String eventId = pref
				.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
		String eventMckSplashDir = UtilClass.getInstance()
				.getMckSplashDirpath("", EventWelcomeScreenActivity.this)
				+ eventId + "/";

		// The path is the folder's splash directory for this event, plus "/" and the file name.
		assest = util.setMckSplashDirpath("", folder, eventId,
				EventWelcomeScreenActivity.this)
				+ "/" + fileName;
		System.out.println("assest: " + assest);

		// A file that is missing or cannot be decoded yields a null bitmap, and the background is
		// then left unchanged.
		if (!UtilClass.isNullOrBlank(assest)) {
			bmp = BitmapFactory.decodeFile(assest);
		}

		Resources res = getResources();
		BitmapDrawable bitmapDrawable = new BitmapDrawable(res, bmp);

		if (bmp != null) {
			iv_splash.setBackground(bitmapDrawable);
		}

		// Phones are locked to portrait, while tablets keep their current orientation.
		if (!util.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The screen name uses the event name when it is not blank, so util.currentevents must
		// already be set.
		if (!UtilClass.isNullOrBlank(util.currentevents.eventName)) {
			MyApplication.setScreenNameGa(EventWelcomeScreenActivity.this,
					util.currentevents.eventName + ":Welcome");
		} else {
			MyApplication.setScreenNameGa(EventWelcomeScreenActivity.this,
					"Event Welcome");
		}

		// Unlike the splash screen, the action is reported whenever a network is available,
		// reading util.user.userID directly; the empty callback ignores the result.
		if (UtilClass.isNetworkAvailable(EventWelcomeScreenActivity.this)) {
			RegisterUserActionTask registerUserActionTask = new RegisterUserActionTask(
					EventWelcomeScreenActivity.this, "",
					new CompleteTask<Object>() {
						@Override
						public void completeTask(Object data) {
						}
					});
			registerUserActionTask.execute(
					util.currentevents != null ? util.currentevents.eventID
							: "", "18", util.user.userID,
					util.currentevents != null ? util.currentevents.eventID
							: "");
		} else {
			Toast.makeText(EventWelcomeScreenActivity.this, R.string.nonet,
					Toast.LENGTH_SHORT).show();
		}

		// A tap on the image is the only way forward from this screen.
		iv_splash.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				isClick = true;
				util.navigateToTutorial(EventWelcomeScreenActivity.this,
						databaseHandler, pref);

			}
		});
	}

	/**
	 * Same disclaimer choice as on the splash screen, except that with no disclaimer records it
	 * calls navigateToTutorial instead of building a home intent.
	 */
	private void navigateToApp() {
		Intent HomeIntent = null;
		DataBaseHandler dbHandler = DataBaseHandler
				.getInstance(EventWelcomeScreenActivity.this);
		dbHandler.open();
		ArrayList<Disclaimer> listDisclaimer = dbHandler
				.getAllDisclaimerInfo(UtilClass.getInstance().currentevents.eventID,
						"true");
		dbHandler.close();
		if (listDisclaimer != null && !listDisclaimer.isEmpty()) {
			Disclaimer disclaimerInfo = listDisclaimer.get(0);
			if (disclaimerInfo != null
					&& disclaimerInfo.frequency.equalsIgnoreCase("1")) {
				String accepted = pref
						.LoadPreferences(UtilClass.getInstance().currentevents.eventID
								+ "disclaimer");
				if (accepted != null && accepted.trim().length() > 0) {

					HomeIntent = new Intent(EventWelcomeScreenActivity.this,
							MainHome_Activity.class);
				} else {
					pref.SavePreferences(UtilClass.getInstance().currentevents.eventID
							+ "disclaimer", "true");
					HomeIntent = new Intent(EventWelcomeScreenActivity.this,
							DisclaimerActivity.class);
					HomeIntent.putExtra("AcceptanceLabel",
							disclaimerInfo.acceptenceLabel);
					HomeIntent.putExtra("DisclaimerText",
							disclaimerInfo.disclaimerText);
				}

			} else {

				pref.SavePreferences(UtilClass.getInstance().currentevents.eventID
						+ "disclaimer", "");
				HomeIntent = new Intent(EventWelcomeScreenActivity.this,
						DisclaimerActivity.class);
				HomeIntent
						.putExtra("AcceptanceLabel", disclaimerInfo.acceptenceLabel);
				HomeIntent.putExtra("DisclaimerText", disclaimerInfo.disclaimerText);
			}

		} else {
			util.navigateToTutorial(EventWelcomeScreenActivity.this, dbHandler,
					pref);
		}

		startActivity(HomeIntent);
		finish();

	}

	/**
	 * Back clears the current event, opens the event list and finishes this screen, returning
	 * false.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			pref.SavePreferences(
					AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
			Intent intent = new Intent(EventWelcomeScreenActivity.this,
					EventListActivity.class);
			startActivity(intent);
			finish();
			return false;

		default:
			return super.onKeyUp(keyCode, event);

		}
	}

	public void adjustFontScale(Configuration configuration) {
		UtilClass.adjustFontScale(this, configuration);
	}

}
