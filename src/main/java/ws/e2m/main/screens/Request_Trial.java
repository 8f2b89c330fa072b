/*
 * Shows a fixed web page in a WebView with a small spinner over it. The spinner is hidden when a
 * page finishes loading or when loading fails; a failure also shows the no-network toast. Links
 * the user taps load inside the same view.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import ws.e2m.main.R;
import ws.e2m.main.util.UtilClass;

public class Request_Trial extends Activity {

	ProgressBar progressBar;
	String TAG = "Request ";
	UtilClass util = UtilClass.getInstance();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.request__trial);
		webview = (WebView) findViewById(R.id.web_request);
		progressBar = (ProgressBar) findViewById(R.id.progressSmall);

		progressBar.setVisibility(View.VISIBLE);
		// Phones are locked to portrait, while tablets may rotate.
		if (!util.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "Processing webview url click...");
				view.loadUrl(url);
				return true;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "Finished loading URL: " + url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e(TAG, "Error: " + description);
				// On an error the spinner is hidden as well, so it never keeps spinning over a
				// failed page.
				progressBar.setVisibility(View.GONE);
				Toast.makeText(Request_Trial.this, R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
		});

		webview.loadUrl("http://www.trialsite.example/contact");
	}

	WebView webview;
	
	public void adjustFontScale(Configuration configuration){
		UtilClass.adjustFontScale(Request_Trial.this, configuration);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustFontScale(newConfig);
	}

}
