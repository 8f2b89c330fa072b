/*
 * Shows an event's splash image for a number of seconds given in the intent, then hands control to
 * util.navigateToTutorial if a current event is still stored. The image path is built from the URL
 * and FolderName extras and the current event ID, decoded into a bitmap and set as the view's
 * background. That bitmap is reused on configuration changes and recycled on destroy. While the
 * image shows, the screen name is logged and, when a user, an event and a network are all present,
 * a RegisterUserActionTask reports action "17". The back key clears the current event and returns
 * to EventListActivity. navigateToApp picks between the home screen and the disclaimer screen from
 * the event's disclaimer records.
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
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class EventSplashScreenActivity extends Activity {
	DataBaseHandler dbHandler;
	/**
	 * Delay in milliseconds, set from the TimeSpan extra in seconds, e.g. "3" becomes 3000.
	 */
	int SPLASH_DISPLAY_LENGHT = 0;
	/**
	 * Kept as a field so onConfigurationChanged can wrap it again and onDestroy can recycle it.
	 */
	Bitmap bmp = null;
	ImageView iv_splash;
	public AppPreferences pref;

	UtilClass util;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (bmp != null) {
			Resources res = getResources();
			// Wraps the already decoded bitmap in a new drawable rather than reading the file
			// again.
			final BitmapDrawable bmd = new BitmapDrawable(res, bmp);
			iv_splash.setBackground(bmd);
		}
		adjustFontScale(newConfig);
	}

	@Override
	protected void onDestroy() {
		// release the bitmap
		if (bmp != null && !bmp.isRecycled()) {
			// isRecycled is checked first so the bitmap is never recycled twice.
			bmp.recycle();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.event_welcome_splash);

		util = UtilClass.getInstance();

		dbHandler = DataBaseHandler.getInstance(EventSplashScreenActivity.this);

		if (!util.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Expects the extras TimeSpan, URL and FolderName; Integer.parseInt throws on a
		// non-numeric TimeSpan.
		Bundle bundle = getIntent().getExtras();
		String timespan = bundle.getString("TimeSpan");
		String splashImage = bundle.getString("URL");
		String folder = bundle.getString("FolderName");
		SPLASH_DISPLAY_LENGHT = Integer.parseInt(timespan) * 1000;

		iv_splash = (ImageView) findViewById(R.id.iv_splash);

		// The URL must contain a '.'; for "a/b/logo.png" fileExt is ".png", the last segment
		// "logo.png" loses its extension to "logo" and gets it back as "logo.png".
		String fileExt = splashImage.substring(splashImage.lastIndexOf('.'));
		String fileName = splashImage.substring(
				splashImage.lastIndexOf('/') + 1, splashImage.length());
		if (fileName.lastIndexOf('.') > -1) {
			fileName = fileName.substring(0, fileName.lastIndexOf('.'));
		}

		fileName += fileExt;
		pref = new AppPreferences(getApplicationContext());
		String eventId = pref
				.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
		String eventMckSplashDir = UtilClass.getInstance()
				.getMckSplashDirpath("", EventSplashScreenActivity.this)
				+ eventId + "/";

		// The file is looked up in the directory UtilClass gives for this folder and event, plus
		// "/" and the file name.
		String assest = util.setMckSplashDirpath("", folder, eventId,
				EventSplashScreenActivity.this)
				+ "/" + fileName;
		System.out.println("assest: " + assest);
		// decodeFile returns null for a missing or unreadable file, in which case the background
		// is left unchanged.
		bmp = BitmapFactory.decodeFile(assest);
		Resources res = getResources();
		BitmapDrawable bitmapDrawable = new BitmapDrawable(res, bmp);

		if (bmp != null) {
			iv_splash.setBackground(bitmapDrawable);
		}
		System.gc();

		if (util.currentevents != null
				&& !UtilClass.isNullOrBlank(util.currentevents.eventName)) {
			MyApplication.setScreenNameGa(EventSplashScreenActivity.this,
					util.currentevents.eventName + ":Splash");
		} else {
			MyApplication.setScreenNameGa(EventSplashScreenActivity.this,
					"Event Splash");
		}

		// The action is reported only when a user ID and a current event exist; the empty callback
		// ignores the result, and when offline only a toast appears while the splash still
		// continues.
		if (util.user != null && util.user.userID != null
				&& util.currentevents != null) {
			if (UtilClass.isNetworkAvailable(EventSplashScreenActivity.this)) {
				RegisterUserActionTask registerUserActionTask = new RegisterUserActionTask(
						EventSplashScreenActivity.this, "",
						new CompleteTask<Object>() {
							@Override
							public void completeTask(Object data) {
							}
						});
				registerUserActionTask.execute(
						util.currentevents != null ? util.currentevents.eventID
								: "", "17", util.user.userID,
						util.currentevents != null ? util.currentevents.eventID
								: "");
			} else {
				Toast.makeText(EventSplashScreenActivity.this,
						R.string.nonet, Toast.LENGTH_SHORT).show();
			}
		}

		// After the delay it navigates only if a current event is still stored; a back press
		// clears that preference, so leaving during the splash prevents the navigation.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				String eventCode = pref
						.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT
								.name());
				if (!UtilClass.isNullOrBlank(eventCode)) {
					util.navigateToTutorial(EventSplashScreenActivity.this,
							dbHandler, pref);
				}
			}
		}, SPLASH_DISPLAY_LENGHT);

	}

	/**
	 * Opens and closes the database around one query and decides from the first disclaimer record.
	 * Frequency "1" shows the disclaimer once, by storing "true" under eventID + "disclaimer"
	 * before launching DisclaimerActivity and going home on later calls. Any other frequency
	 * clears that key and shows the disclaimer every time. When there are no records it goes
	 * straight to MainHome_Activity.
	 */
	private void navigateToApp() {
		Intent HomeIntent = null;
		DataBaseHandler dbHandler = DataBaseHandler
				.getInstance(EventSplashScreenActivity.this);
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

					HomeIntent = new Intent(EventSplashScreenActivity.this,
							MainHome_Activity.class);
				} else {
					pref.SavePreferences(UtilClass.getInstance().currentevents.eventID
							+ "disclaimer", "true");
					HomeIntent = new Intent(EventSplashScreenActivity.this,
							DisclaimerActivity.class);
					HomeIntent.putExtra("AcceptanceLabel",
							disclaimerInfo.acceptenceLabel);
					HomeIntent.putExtra("DisclaimerText",
							disclaimerInfo.disclaimerText);
				}
			} else {
				pref.SavePreferences(UtilClass.getInstance().currentevents.eventID
						+ "disclaimer", "");
				HomeIntent = new Intent(EventSplashScreenActivity.this,
						DisclaimerActivity.class);
				HomeIntent
						.putExtra("AcceptanceLabel", disclaimerInfo.acceptenceLabel);
				HomeIntent.putExtra("DisclaimerText", disclaimerInfo.disclaimerText);
			}
		} else {

			HomeIntent = new Intent(EventSplashScreenActivity.this,
					MainHome_Activity.class);
		}

		startActivity(HomeIntent);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			pref.SavePreferences(
					AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
			Intent intent = new Intent(EventSplashScreenActivity.this,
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
