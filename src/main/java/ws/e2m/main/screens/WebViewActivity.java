package ws.e2m.main.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ws.e2m.main.R;
import ws.e2m.main.util.UtilClass;

/**
 * In-app browser for the "URL" extra, titled with "TITLE". Back walks the page history first; a
 * screen that closed itself to open this one ("CAMEFROM" EmailLoginActivity) is reopened on leaving.
 */
public class WebViewActivity extends Activity {
	WebView webView;
	String cameFrom = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter_webview);
		Bundle extras = getIntent().getExtras();
		String url = "";
		if (extras != null) {
			setTitle(extras.getString("TITLE", ""));
			url = extras.getString("URL", "");
			if (extras.getString("CAMEFROM") != null)
				cameFrom = extras.getString("CAMEFROM");
		}
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		// A blank or missing URL leaves the page empty.
		if (!UtilClass.isNullOrBlank(url))
			webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		// The match is case-insensitive. Any other or missing CAMEFROM just closes the screen.
		if (cameFrom.equalsIgnoreCase("EmailLoginActivity"))
			startActivity(new Intent(this, EmailLoginActivity.class));
		finish();
	}
}
