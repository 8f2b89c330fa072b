/*
 * Shows one event's disclaimer, stored as HTML in the local database, inside a web view that
 * reports scrolling, and makes the user accept or cancel it. onCreate reads the first disclaimer
 * row for the current event, fills the heading and accept label, and loads the HTML. The
 * WebViewClient and the scroll callback then decide when proceed is enabled, depending on whether
 * the page fits on screen or has been scrolled near its end. Links in the page go to email, the
 * dialer or an outside browser; other URLs load in place and raise count, which onBackPressed uses
 * to go back to the disclaimer instead of leaving. Cancel clears the stored current event and
 * opens the event list; proceed records acceptance, reports it when online and moves on through
 * UtilClass.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.uielements.CustomAnimator;
import ws.e2m.main.uielements.ObservableWebView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("SetJavaScriptEnabled")
public class DisclaimerActivity extends Activity implements OnClickListener {
	private TextView txt_cancel, txt_topHeading, txt_proceed;
	private ObservableWebView webview;
	private AppPreferences pref;
	public UtilClass util;
	CustomAnimator ticker;
	public DataBaseHandler dbHandler;
	/**
	 * Counts URLs the WebView loaded itself; zero means the disclaimer page is still the one on
	 * screen.
	 */
	int count = 0;
	/**
	 * Kept so the disclaimer can be reloaded from onBackPressed; it stays empty when no disclaimer
	 * row is found.
	 */
	String disclaimertext = "";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Font scaling is applied again on every configuration change this activity receives.
		adjustFontScale(newConfig);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);

		txt_proceed = (TextView) findViewById(R.id.txt_proceed);
		// The button is shown here, but whether it is enabled is decided later by the page-height
		// check.
		txt_proceed.setVisibility(View.VISIBLE);
		txt_proceed.setOnClickListener(this);
		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(this);
		txt_topHeading = (TextView) findViewById(R.id.txt_topHeading);
		util = UtilClass.getInstance();
		// Phones are held in portrait; tablets keep rotation.
		if (!util.isTablet) {
			// Lock the orientation
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		pref = new AppPreferences(getApplicationContext());
		webview = (ObservableWebView) findViewById(R.id.webview);
		if (util != null && util.currentevents != null
				&& util.currentevents.Branding != null) {
			RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.include_header);
			// The header takes the event's top-bar color only when branding is present; otherwise
			// the layout's color stays.
			headerLayout.setBackgroundColor(util.currentevents.Branding
					.getTopBar());
		}
		dbHandler = DataBaseHandler.getInstance(this);

		// Only the first returned row is used; if the list is null or empty, the labels keep their
		// layout text and an empty page loads.
		dbHandler.open();
		final ArrayList<Disclaimer> disclaimerInfo = dbHandler
				.getAllDisclaimerInfo(
						UtilClass.getInstance().currentevents.eventID,
						"true");
		dbHandler.close();

		if (disclaimerInfo != null && !disclaimerInfo.isEmpty()) {
			Disclaimer disclaimerDetails = disclaimerInfo.get(0);

			txt_proceed.setText(disclaimerDetails.acceptenceLabel);
			disclaimertext = disclaimerDetails.disclaimerText;

			// A blank label leaves the heading text from the layout in place.
			if (!UtilClass.isNullOrBlank(disclaimerDetails.disclaimerLabel)) {
				txt_topHeading.setText(disclaimerDetails.disclaimerLabel);
			}

		}

		// webview settings
		webview.setWebViewClient(new WebViewClient() {
			// Both dialog buttons call handler.cancel(), so a page with a certificate error is
			// never loaded. The message is chosen from the primary error: SSL_EXPIRED gives "The
			// certificate has expired. The page cannot be loaded.", and any other code keeps the
			// general prefix.
			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, final SslError error) {
				final Dialog alertDialog = new Dialog(DisclaimerActivity.this);
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setContentView(R.layout.custom_alert_dialog);
				TextView txt_cancel = (TextView) alertDialog
						.findViewById(R.id.tv_cancel);
				final TextView tv_yes = (TextView) alertDialog
						.findViewById(R.id.tv_yes);
				TextView txt_title = (TextView) alertDialog
						.findViewById(R.id.tv_app_name);
				TextView tv_message = (TextView) alertDialog
						.findViewById(R.id.tv_message);
				txt_cancel.setTextColor(util.currentevents.Branding.getFont());
				tv_yes.setTextColor(util.currentevents.Branding.getFont());
				txt_title.setTextColor(util.currentevents.Branding.getFont());
				View seperator = alertDialog.findViewById(R.id.v_sep);
				seperator.setBackgroundColor(util.currentevents.Branding
						.getFont());

				tv_yes.setEnabled(true);
				String message = "SSL Certificate error.";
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
				tv_yes.setText("OK");

				txt_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						handler.cancel();
						alertDialog.dismiss();
					}
				});

				tv_yes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						handler.cancel();
						alertDialog.dismiss();
					}
				});
				if (!alertDialog.isShowing()) {
					alertDialog.show();
				}

			}

			// Sorts URLs by scheme. Returning true stops the WebView from loading the URL itself.
			// Other schemes return false, so they load in place and count goes up: after two such
			// clicks count is 2, and one back press restores the disclaimer and resets count to 0.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("mailto:")) {

					MailTo mt = MailTo.parse(url);
					// The mailto parts become a send intent; a missing email app is only logged.
					Intent i = newEmailIntent(DisclaimerActivity.this,
							mt.getTo(), mt.getSubject(), mt.getBody(),
							mt.getCc());
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						Log.e("DisclaimerActivity", "No email app available", e);
					}
					// The page is reloaded after the email hand-off, so the disclaimer stays
					// shown.
					view.reload();
					return true;
				} else if (url.startsWith("tel:")) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse(url));
					startActivity(intent);
					return true;
				} else if (url != null
						&& (url.toLowerCase().startsWith("http://") || url
								.toLowerCase().startsWith(
										"https://"))) {
					// Web links open outside the app, so count is not changed for them.
					showBrowserDialog(DisclaimerActivity.this, url, view);

					return true;
				} else {
					count++;
					return false;
				}
			}

			@Override
			public void onPageFinished(final WebView view, String url) {
				// Heights are read 300 ms after the page finishes, so layout has time to run
				// first.
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						int contentHeight = view.getContentHeight();
						Log.i("DLSP", "Content Height: " + contentHeight);
						int webviewHeight = view.getHeight();
						// getContentHeight is in page units, and multiplying by the scale turns it
						// into view pixels.
						int webviewContentHeight = (int) Math.floor(webview
								.getContentHeight()
								* webview.getScale());
						System.out.println("webview content height  :"
								+ webviewContentHeight + " Webviewheight :"
								+ webviewHeight);
						// Proceed is enabled when the page fits within 20 px. For example, a view
						// height of 800 with content of 810 gives 800 > 790, so it is enabled;
						// content of 1200 gives 800 > 1180, false, so it is greyed until the user
						// scrolls.
						if (webviewHeight > (webviewContentHeight - 20)) {

							txt_proceed.setEnabled(true);
							txt_proceed.setTextColor(Color.WHITE);
						} else {

							txt_proceed.setEnabled(false);
							txt_proceed.setTextColor(Color.GRAY);
						}
					}
				};
				handler.postDelayed(runnable, 300);
			}
		});
		webview.loadDataWithBaseURL(null, disclaimertext, "text/html", "utf-8", null);
		// The furthest scroll is content height minus view height. With content of 1200 and a view
		// of 800 that is 400, so t >= 380 enables proceed. This callback never disables it again;
		// only the next page finish checks again.
		webview.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
					@Override
					public void onScroll(int l, int t) {

						int webviewContentHeight = (int) Math.floor(webview
								.getContentHeight()
								* webview.getScale());
						int webviewContentHeightcurrentScale = webviewContentHeight
								- webview.getHeight();
						int webViewScrollPos = t;

						if (webViewScrollPos >= webviewContentHeightcurrentScale - 20) {
							txt_proceed.setEnabled(true);
							txt_proceed.setTextColor(Color.WHITE);
						}
					}
				});

		ticker = (CustomAnimator) findViewById(R.id.ticker);
		ticker.resumeTicker();
	}

	/**
	 * Builds a send intent of type message/rfc822, which email apps handle. The address is put in
	 * an array because EXTRA_EMAIL takes one, while cc is passed as a single string.
	 */
	private Intent newEmailIntent(Context context, String address,
			String subject, String body, String cc) {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		i.putExtra(Intent.EXTRA_TEXT, body);
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_CC, cc);
		i.setType("message/rfc822");

		return i;
	}

	@Override
	public void onBackPressed() {
		// On the disclaimer itself, back clears the stored current event and returns to the event
		// list.
		if (count == 0) {
			pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
					"");
			Intent intent = new Intent(this, EventListActivity.class);
			startActivity(intent);
			finish();
		} else {
			// After in-page navigation, back reloads the disclaimer HTML instead of walking the
			// WebView history.
			count = 0;
			webview.loadDataWithBaseURL(null, disclaimertext, "text/html", "utf-8", null);
		}
	}

	// opening webview activity
	public void showInAppWebView(String title, String url, String cameFrom) {
		// Title, URL and an optional origin go as extras under these keys, and this activity then
		// finishes.
		Bundle bundle = new Bundle();
		bundle.putString("TITLE", title);
		bundle.putString("URL", url);
		if (cameFrom != null || !UtilClass.isNullOrBlank(cameFrom)) {
			bundle.putString("CAMEFROM", cameFrom);
		}
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	public void exitApp() {

		// A confirmation dialog: cancel only dismisses it, while yes finishes this activity. The
		// dialog keeps its layout's default texts.
		final Dialog alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);
		TextView txt_cancel = (TextView) alertDialog
				.findViewById(R.id.tv_cancel);
		TextView tv_yes = (TextView) alertDialog
				.findViewById(R.id.tv_yes);

		tv_yes.setEnabled(true);
		// Clicking yes exit app
		txt_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				
			}
		});
		tv_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_cancel:
			// Cancel clears the current event and this event's key, made of the event ID plus
			// "disclaimer".
			pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(),
					"");
			if (util.currentevents != null)
				pref.SavePreferences(util.currentevents.eventID + "disclaimer", "");

			if (util.currentevents != null
					&& !UtilClass.isNullOrBlank(util.currentevents.eventName)) {
				MyApplication.setGATracking(DisclaimerActivity.this,
						"Disclaimer",
						util.currentevents.eventName,
						"Cancel", null);
			}

			Intent listintent = new Intent(DisclaimerActivity.this,
					EventListActivity.class);
			startActivity(listintent);
			finish();
			break;
		case R.id.txt_proceed:
			if (util.currentevents != null) {
				// Acceptance is stored under the event ID plus "DislaimerAccepted", spelled as
				// shown; anything reading it must use the same key.
				pref.SavePreferences(util.currentevents.eventID + "DislaimerAccepted",
						"true");
			}
			if (util.currentevents != null
					&& !UtilClass.isNullOrBlank(util.currentevents.eventName)) {
				MyApplication.setGATracking(DisclaimerActivity.this,
						"Disclaimer",
						util.currentevents.eventName,
						"Accept", null);
			}
			// The action report is sent without waiting for it, and its callback does nothing.
			// When offline, only a toast is shown and navigation still goes ahead.
			if (UtilClass.isNetworkAvailable(DisclaimerActivity.this)) {
				if (util.currentevents != null)
				new RegisterUserActionTask(this, "", new CompleteTask() {

					@Override
					public void completeTask(Object paramObject) {

					}
				}).execute("1", "15",
						util.user.userID, util.currentevents.eventID);
			} else {
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
			}

			// Without a current event, proceed stays on this screen.
			if (util.currentevents != null)
			util.navigateToSplashWelcome(DisclaimerActivity.this, dbHandler,
					pref);

			break;

		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void showBrowserDialog(final DisclaimerActivity activity,
			final String url, View view) {

		// Opens the URL with ACTION_VIEW in whatever app handles it; no dialog is shown.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void adjustFontScale(Configuration configuration) {
		// The work is done by UtilClass, using this activity as the context.
		UtilClass.adjustFontScale(this, configuration);
	}
}
