/*
 * Hosts the Twitter sign-in page in a WebView and waits for a redirect to the app's callback URL.
 * MyWebViewClient intercepts that redirect, reads the OAuth verifier query parameter, stores it in
 * UtilClass.verifier, returns it as a RESULT_OK extra under the same key and finishes. Callers
 * pass the starting URL in EXTRA_URL.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ws.e2m.main.R;
import ws.e2m.main.util.UtilClass;

public class TwitterWebViewActivity extends Activity{
	public static String EXTRA_URL = "extra_url";
	private WebView webView;
	static TwitterWebViewActivity twitterWebViewActivity;

	public static TwitterWebViewActivity getInstance() {
	    return twitterWebViewActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter_webview);

		// Change the screen title
		setTitle("Login");
		String requestURL = getIntent().getStringExtra(TwitterWebViewActivity.EXTRA_URL);	
		if (requestURL == null) {
			Log.e("Twitter", "URL cannot be null");
			finish();
		}			
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new MyWebViewClient());		

		webView.loadUrl(requestURL);

	}
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matches the callback string as a substring of the URL; returning true stops the
			// WebView from loading it, while any other URL returns false and loads normally.
			if (url.contains(getResources().getString(R.string.twitter_callback))) {
				Uri uri = Uri.parse(url);
				String verifier = uri.getQueryParameter(getString(R.string.twitter_oauth_verifier));
				UtilClass.verifier = verifier;
				Intent returnIntent = new Intent();
				returnIntent.putExtra(getString(R.string.twitter_oauth_verifier), verifier);
				setResult(RESULT_OK, returnIntent);
				finish();
				return true;
			}
			return false;
		}		
	}
	
	public void adjustFontScale(Configuration configuration) {
		 
        UtilClass.adjustFontScale(TwitterWebViewActivity.this, configuration);
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustFontScale(newConfig);
	}
}
