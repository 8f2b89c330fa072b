/*
 * Shows the event's survey page in an embedded WebView inside the host MainHome_Activity, and
 * adjusts that activity's shared header, home button and notification bell. onCreateView builds
 * the page address from the current event and user IDs, then loads it through the inner WebView
 * client so the loading indicator appears. The client hides the indicator in onPageFinished, and
 * on a certificate error it shows a branded dialog whose two buttons both cancel the load.
 * onResume takes the window out of full screen and onPause puts it back.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SurveyFragment extends Fragment implements
		ChangeBrand, OnClickListener {
	/**
	 * Set in onAttach; every later use casts it to MainHome_Activity, so this fragment only works
	 * inside that activity.
	 */
	Activity m_activity;
	public AppPreferences pref;
	UtilClass util = UtilClass.getInstance();
	private DataBaseHandler databaseHandler;
	private TextView topHeading;
	private String headstr = "";
	private RelativeLayout bell_rell;
	private WebView webview;
	private ImageView homebtn;
	LinearLayout progressView;

	MyWebViewClient mWebClient;
	Button btn_right;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.m_activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity).getResources()
						.getConfiguration());

		// Heading, home button, bell and include_header looked up on m_activity belong to the
		// host's shared layout, not to this fragment's inflated view.
		View view = inflater.inflate(R.layout.venue_desc, container, false);
		this.topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);

		progressView = view.findViewById(R.id.loading);

		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		// Visible only when the side menu is enabled app-wide; the listener set here is replaced
		// by the one branding() installs at the end of this method.
		homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE
				: View.GONE);
		homebtn.setOnClickListener(this);

		bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);

		((MainHome_Activity) m_activity).setNotificationStatus();
		RelativeLayout rl_main = (RelativeLayout) view.findViewById(R.id.rl_main_venue_desc);

		((MainHome_Activity) m_activity).setBackground(rl_main);

		mWebClient = new MyWebViewClient();

		webview= (WebView)view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setSupportZoom(true);

		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");


		databaseHandler = DataBaseHandler.getInstance(m_activity);
		// The shared handler is opened just for the caption lookup and closed straight after.
		databaseHandler.open();

		topHeading.setText(databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) m_activity).util.currentevents.eventID,
				String.valueOf(11)));
		databaseHandler.close();


		// Both IDs come from util, so util.currentevents and util.user must already be set when
		// this screen opens.
		String surveyUrl = "https://events.example/GeneralSurveyListForAppPoll.aspx?EventID="+util.currentevents.eventID+"&UserID="+util.user.userID+"&Type=3";
		System.out.println("Survey Url: "+surveyUrl);
		// Going through the client instead of webview.loadUrl also makes the loading indicator
		// visible before the request starts.
		mWebClient.shouldOverrideUrlLoading(webview, surveyUrl);

		branding(view);

		MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Survey");

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) m_activity).setNotificationStatus();
		// These flags keep the window out of full screen while this screen shows; onPause swaps
		// them back, so the two methods must stay paired.
		m_activity.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		m_activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The bell belongs to the activity layout, so it is hidden when this screen is left.
		bell_rell.setVisibility(View.GONE);
		m_activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		m_activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * Colours both this fragment's header and the activity's header with the event's top bar
	 * colour, then gives the home button a listener that calls the activity's toggle().
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) m_activity.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());

		homebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((MainHome_Activity) m_activity).toggle();
			}
		});
	}

	/**
	 * Handles the home button only until branding() replaces its listener; it calls toggle on the
	 * activity's sm.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_home) {
			((MainHome_Activity) m_activity).sm.toggle();
		}

	}
	/**
	 * Keeps every navigation inside this WebView, drives the shared loading indicator and reports
	 * certificate errors in a dialog coloured with the event font colour.
	 */
	public class MyWebViewClient extends WebViewClient {


		@Override
		public void onReceivedSslError(final WebView view,
									   final SslErrorHandler handler, final SslError e) {



			final Dialog alertDialog = new Dialog(m_activity);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			alertDialog.setContentView(R.layout.custom_alert_dialog);
			TextView btn_no = (TextView) alertDialog
					.findViewById(R.id.tv_cancel);
			TextView btn_yes = (TextView) alertDialog
					.findViewById(R.id.tv_yes);
			TextView tv_app_name = (TextView) alertDialog
					.findViewById(R.id.tv_app_name);

			TextView tv_message = (TextView) alertDialog
					.findViewById(R.id.tv_message);


			((TextView) alertDialog.findViewById(R.id.tv_cancel)).
					setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

			((TextView) alertDialog.findViewById(R.id.tv_yes)).
					setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
			((TextView) alertDialog.findViewById(R.id.tv_app_name)).
					setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

			alertDialog.findViewById(R.id.v_sep).
					setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());



			btn_yes.setEnabled(true);

			// Only the primary error chooses the text, and any other code keeps the generic
			// message; SSL_EXPIRED, for example, gives "The certificate has expired. The page
			// cannot be loaded."
			final int errorCode = e.getPrimaryError();

			String message = "SSL Certificate error.";
			switch (errorCode) {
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
			btn_yes.setText("OK");

			// Both buttons cancel the pending request through the handler before dismissing, so
			// the page does not load after a certificate error.
			btn_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.cancel();

					alertDialog.dismiss();


				}
			});

			btn_yes.setOnClickListener(new OnClickListener() {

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

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loadUrl stops the WebView from loading the same URL a second
			// time; the indicator stays visible until onPageFinished.
			progressView.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressView.setVisibility(View.GONE);

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the base Fragment's private mChildFragmentManager field to null after detaching; if
		// the field is missing or not accessible, the error is rethrown as a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
