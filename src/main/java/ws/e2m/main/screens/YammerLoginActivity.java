package ws.e2m.main.screens;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ws.e2m.main.R;
import ws.e2m.main.social.YammerPreference;

/**
 * Yammer sign-in page (OAuth implicit grant). The redirect to the registered address carries the
 * access token in its fragment; it is cached for YammerAPI and the screen closes.
 */
public class YammerLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter_webview);
		setTitle("Login");
		final String redirectUri = getString(R.string.misc_yammer_redirect_uri);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets every other page, including the sign-in pages themselves,
				// load in the WebView.
				if (!url.startsWith(redirectUri))
					return false;
				// The fragment reads like a query: access_token=...&expires_in=...
				String fragment = Uri.parse(url).getFragment();
				// The "?" prefix makes Uri read the fragment as a query. For example,
				// "access_token=abc&expires_in=3600" yields "abc".
				String token = fragment == null ? null : Uri.parse("?" + fragment).getQueryParameter("access_token");
				if (token != null)
					YammerPreference.CachingToken(YammerLoginActivity.this, token);
				// A redirect without a token still closes the screen, with RESULT_CANCELED.
				setResult(token != null ? RESULT_OK : RESULT_CANCELED);
				finish();
				return true;
			}
		});
		// response_type=token asks for the token in the redirect fragment instead of a code.
		webView.loadUrl(Uri.parse("https://www.yammer.com/oauth2/authorize").buildUpon()
				.appendQueryParameter("client_id", getString(R.string.misc_yammer_client_id))
				.appendQueryParameter("response_type", "token")
				.appendQueryParameter("redirect_uri", redirectUri).build().toString());
	}
}
