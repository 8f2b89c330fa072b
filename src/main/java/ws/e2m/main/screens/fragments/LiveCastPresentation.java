/*
 * Shows either a web page or a remote image that the caller names in the fragment arguments,
 * inside the host activity's shared header, footer and banner. onCreateView reads the CAMEFROM,
 * TITLE, txt_title and URL arguments. An http(s) URL is passed to
 * MyWebViewClient.shouldOverrideUrlLoading to load, while a "write/" image path goes to
 * ImageLoader instead. The fragment shares the activity's chrome and window flags with other
 * screens: the expand button hides everything and turns on fullscreen, a touch on the page brings
 * the header back, onResume leaves fullscreen, and onPause restores the chrome and locks portrait.
 * onAttach must run before onCreateView, because m_activity is cast to MainHome_Activity there.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.slidingmenu.lib.SlidingMenu;

import ws.e2m.main.R;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * ChangeBrand supplies the branding(View) hook called at the end of onCreateView. OnTouchListener
 * is registered only on the web view.
 */
public class LiveCastPresentation extends Fragment implements ChangeBrand, OnTouchListener {

	public AppPreferences pref;
	/**
	 * Both start empty so that the equalsIgnoreCase checks in onCreateView run even when an
	 * argument is missing.
	 */
	String comingFrom="",url="";
	private TextView tv_title;
	private RelativeLayout rl_title_container;
	private ImageView iv_view,homebtn;
	ImageView btn_right;
	RelativeLayout rl_view;
	ImageLoader imageLoader;
	private TextView txt_title;
	Activity m_activity;
	WebView webview;
	RelativeLayout include_header,include_banner;
	public static boolean onBacKPressed;
	@Override
	public void onAttach(Activity act) {

		super.onAttach(act);
		// Kept here because onCreateView uses it for the font-scale call before it first calls
		// getActivity().
		this.m_activity = act;
	}

	private View progressView;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

		View rootView = inflater.inflate(R.layout.web, container, false);
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);
		// The same global flag is checked again in onConfigurationChanged for portrait, so both
		// places must stay in step.
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome_Activity)m_activity).toggle();
			}
		});
		RelativeLayout rl_main_web=(RelativeLayout)rootView.findViewById(R.id.rl_main_web);
		((MainHome_Activity)getActivity()).setBackground(rl_main_web);
		tv_title=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		rl_title_container=(RelativeLayout)rootView.findViewById(R.id.rl_title_container);
		txt_title=(TextView)rootView.findViewById(R.id.tv_title);
		btn_right=(ImageView)getActivity().findViewById(R.id.btn_right);
		btn_right.setImageResource(R.drawable.expand);
		btn_right.setVisibility(View.VISIBLE);
		// Expand enters fullscreen by hiding the footer, the header and the banner. FULLSCREEN is
		// added and FORCE_NOT_FULLSCREEN is cleared, because the two flags work against each
		// other. onTouch and onResume reverse this.
		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
				((MainHome_Activity) getActivity()).include_header.setVisibility(View.GONE);
				include_banner.setVisibility(View.GONE);
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		});
		progressView=rootView.findViewById(R.id.loading);
		webview = (WebView) rootView.findViewById(R.id.webview);
		// Lets a tap on the page bring the header back after the expand button has hidden it.
		webview.setOnTouchListener(this);
		iv_view=(ImageView)rootView.findViewById(R.id.iv_view);
		rl_view=(RelativeLayout)rootView.findViewById(R.id.rl_view);
		// Default state is web view shown and image hidden; the URL branch below may swap them.
		webview.setVisibility(View.VISIBLE);
		iv_view.setVisibility(View.GONE);
		rl_view.setVisibility(View.GONE);
		imageLoader=new ImageLoader(getActivity());
		MyWebViewClient mwvc=new MyWebViewClient();
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebChromeClient(new WebChromeClient() {
		});
        webview.setWebViewClient(mwvc);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDisplayZoomControls(false);
		// Enable Javascript
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setAllowContentAccess(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// getArguments() is used without a null check, so a Bundle must always be set before this
		// fragment is shown, as LiveCast_Listing_Fragment does.
		Bundle bundle = this.getArguments();
		if (bundle.containsKey("CAMEFROM") && bundle.getString("CAMEFROM") != null) {
			comingFrom = bundle.getString("CAMEFROM");
		}
		if (bundle.containsKey("TITLE") && bundle.getString("TITLE") != null)
		{
            tv_title.setText(bundle.getString("TITLE"));
		}
		// Callers tagged "Vote" or "SPONSORS", in any letter case, hide the in-page title strip.
		// Any other tag leaves it visible.
		if(comingFrom.equalsIgnoreCase("Vote"))
		{
			rl_title_container.setVisibility(View.GONE);
		}
		if(comingFrom.equalsIgnoreCase("SPONSORS"))
		{
			rl_title_container.setVisibility(View.GONE);
		}
		// This txt_topHeading is looked up in rootView, so it is a separate view from the
		// activity's heading that TITLE fills above.
		if (bundle.containsKey("txt_title") && bundle.getString("txt_title") != null)
		{
			txt_title.setText(bundle.getString("txt_title"));
			((TextView) rootView.findViewById(R.id.txt_topHeading)).setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.txt_topHeading)).setText(bundle.getString("txt_title"));
		}

		if (bundle.containsKey("URL") && bundle.getString("URL") != null)
		{
			url = bundle.getString("URL");
			System.out.println("url: " +url);
			if (url.startsWith("http://") || url.startsWith("https://"))
			{
				webview.setVisibility(View.VISIBLE);
				iv_view.setVisibility(View.GONE);
				rl_view.setVisibility(View.GONE);
				System.out.println("website ");
				// The URL goes through the client rather than straight to loadUrl. This shows the
				// spinner and applies the same mailto:/tel: routing to the first URL as to later
				// links.
				mwvc.shouldOverrideUrlLoading(webview, bundle.getString("URL"));

			}
			else if(url.startsWith("write/") && (url.endsWith(".bmp") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".tiff")))
			{
				webview.setVisibility(View.GONE);
				rl_view.setVisibility(View.VISIBLE);
				iv_view.setVisibility(View.VISIBLE);
				// The spinner is hidden by hand here because no onPageFinished will arrive for an
				// image shown in an ImageView.
				progressView.setVisibility(View.GONE);
				System.out.println("Image ");
				imageLoader.DisplayImage("https://media.example/"+ url, iv_view);
			}
		}
		branding(rootView);
		return rootView;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape always hides the home button. Portrait brings it back only when the side menu
		// is enabled.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// code for landscape mode
			homebtn.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// code for portrait mode
			if (UtilClass.isShowSlidingSideMenu) {
				homebtn.setVisibility(View.VISIBLE);
			} else {
				homebtn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes the fragment lifecycle on to the WebView, so the page's scripts and timers resume
		// with the fragment.
		webview.onResume();
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		include_banner.setVisibility(View.GONE);
		// While shown, the window leaves fullscreen, the sliding menu ignores swipes, and
		// orientation is unlocked. onPause reverses these settings.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		btn_right.setVisibility(View.VISIBLE);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		if (getView() == null) {

		}
	}

	@Override
	public void onPause() {

		super.onPause();
		// Brings back the footer and header, and shows the banner only if UtilClass.isShowBanner
		// is set. It then sets FULLSCREEN and locks the activity to portrait for whatever screen
		// comes next.
		webview.onPause();
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_header.setVisibility(View.VISIBLE);
		if(UtilClass.isShowBanner)
		{
			include_banner.setVisibility(View.VISIBLE);
		}
		else
		{
			include_banner.setVisibility(View.GONE);
		}
		btn_right.setVisibility(View.GONE);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Routes every navigation itself, drives the loading spinner, and refuses pages whose SSL
	 * certificate fails.
	 */
	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			final Dialog alertDialog = new Dialog(getActivity());
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_dialog);
			TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
			final TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
			TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
			TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);

			tv_cancel.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
            tv_yes.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
            tv_app_name.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding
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
		tv_message.setText(message + " The page cannot be loaded.");

			tv_yes.setText("OK");
			tv_cancel.setOnClickListener(new OnClickListener() {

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

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressView.setVisibility(View.VISIBLE);
			if (url.startsWith("mailto:")) {

				Activity act = getActivity();
				if (act != null) {
					MailTo mt = MailTo.parse(url);
					// MailTo splits the link into to, subject, body and cc, and these fill a send
					// intent.
					Intent i = newEmailIntent(act, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
					try {
						act.startActivity(i);
					} catch (ActivityNotFoundException e) {
						// With no email app installed, the link is only logged and does not crash
						// the fragment.
						Log.e("LiveCastPresentation", "No email app available", e);
					}
					// Reloading the current page keeps the web view from being left on the mailto
					// link.
					view.reload();
					return true;
				}
			}else if(url.startsWith("tel:")){

				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(callIntent);
				return true;
			}

			else {
				view.loadUrl(url);
			}

			return true;
		}

		/**
		 * The message/rfc822 type limits the chooser to email apps. The recipient goes in as a
		 * one-element array, while cc is passed as a single String.
		 */
		private Intent newEmailIntent(Context context, String address,
				String subject, String body, String cc) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
			intent.putExtra(Intent.EXTRA_TEXT, body);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_CC, cc);
			intent.setType("message/rfc822");
			return intent;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId())
		{
			case R.id.webview:
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					((MainHome_Activity) getActivity()).include_header.setVisibility(View.VISIBLE);
					getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
				break;
		}
		return false;
	}

	@Override
	public void branding(View rootView) {
		((RelativeLayout) rootView.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) rootView.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) rootView.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}
}
