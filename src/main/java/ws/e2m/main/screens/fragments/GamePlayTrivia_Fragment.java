/*
 * Shows a web page whose title and address come from the fragment arguments, inside the app's
 * header layout. onCreateView casts the host activity saved in onAttach to MainHome_Activity for
 * font scaling, the tablet check and branding colours. It then sets up the WebView and passes the
 * URL to the inner client. The client shows the loading view whenever it starts a load and hides
 * it when a page finishes. On a certificate error it opens a dialog whose buttons both cancel the
 * load, and branding paints the current event's colours onto the header views.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ws.e2m.main.R;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class GamePlayTrivia_Fragment extends Fragment implements ChangeBrand {
    /**
     * Host saved by onAttach; every later cast to MainHome_Activity goes through this field, so
     * the host must be that activity.
     */
    Activity m_activity;
    private ImageView homebtn;
    Bundle arguments;
    private TextView tv_title;
    private ImageView iv_view;
    RelativeLayout rl_view;
    private View progressView;
    Button btn_right;
    ImageLoader imageLoader;

    String comingFrom = "";
    /**
     * Holds the address from the "URL" argument; it stays empty when that argument is absent or
     * null.
     */
    String url = "";

    UtilClass util = UtilClass.getInstance();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; any other context leaves m_activity null.
        if (context instanceof Activity) {
            this.m_activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) this.m_activity).adjustFontScale(((MainHome_Activity) this.m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.web, container, false);
        this.homebtn = (ImageView) view.findViewById(R.id.btn_home);
        // The home button is visible only while the sliding side menu flag is on.
        if (UtilClass.isShowSlidingSideMenu) {
            this.homebtn.setVisibility(View.VISIBLE);
        } else {
            this.homebtn.setVisibility(View.GONE);
        }
        // Tapping home pops the whole back stack, because a null name with flag 1
        // (POP_BACK_STACK_INCLUSIVE) removes every entry.
        this.homebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((MainHome_Activity) GamePlayTrivia_Fragment.this.m_activity).getSupportFragmentManager().popBackStack(null, 1);
            }
        });
        // On tablets the whole header is hidden, so the home button and title never show there.
        if (((MainHome_Activity) this.m_activity).util.isTablet) {
            ((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
        }


        this.progressView = view.findViewById(R.id.loading);
        this.tv_title = (TextView) view.findViewById(R.id.tv_title);
        this.btn_right = (Button) view.findViewById(R.id.btn_right_toggle);
        WebView webview = (WebView) view.findViewById(R.id.webview);
        this.iv_view = (ImageView) view.findViewById(R.id.iv_view);
        this.rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);
        // Starts in web mode, with the WebView shown and the image and its container hidden.
        webview.setVisibility(View.VISIBLE);
        this.iv_view.setVisibility(View.GONE);
        this.rl_view.setVisibility(View.GONE);
        this.imageLoader = new ImageLoader(GamePlayTrivia_Fragment.this.m_activity);
        MyWebViewClient mxWebclient = new MyWebViewClient();
        // Zoom and JavaScript are enabled, and the fixed user agent string is sent with every
        // request from this view.
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setWebViewClient(mxWebclient);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        this.arguments = getArguments();
        // Title and URL are each applied only when the key exists and its value is non-null;
        // otherwise the layout's own title and an empty url remain.
        if (this.arguments.containsKey("TITLE") && this.arguments.getString("TITLE") != null) {
            this.tv_title.setText(this.arguments.getString("TITLE"));
        }
        if (this.arguments.containsKey("URL") && this.arguments.getString("URL") != null) {
            this.url = this.arguments.getString("URL");
            System.out.println("url: " + this.url);
            if (this.url.startsWith("http://") || this.url.startsWith("https://")) {
                webview.setVisibility(View.VISIBLE);
                this.iv_view.setVisibility(View.GONE);
                this.rl_view.setVisibility(View.GONE);
                System.out.println("website ");
                // Calling the client directly shows the loading view and then loads the page, the
                // same path that links tapped inside the page take.
                mxWebclient.shouldOverrideUrlLoading(webview, this.url);
            }
        }
        return view;
    }

    /**
     * Keeps all navigation inside this WebView and drives the fragment's loading view.
     */
    public class MyWebViewClient extends WebViewClient {
        public MyWebViewClient() {
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            String message;
            // A new dialog is built for each certificate error reported.
            final Dialog alertDialog = new Dialog(GamePlayTrivia_Fragment.this.m_activity);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.custom_alert_dialog);
            TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
            TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
            TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
            TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
            tv_cancel.setTextColor(((MainHome_Activity) GamePlayTrivia_Fragment.this.m_activity).util.currentevents.Branding.getFont());
            tv_yes.setTextColor(((MainHome_Activity) GamePlayTrivia_Fragment.this.m_activity).util.currentevents.Branding.getFont());
            tv_app_name.setTextColor(((MainHome_Activity) GamePlayTrivia_Fragment.this.m_activity).util.currentevents.Branding.getFont());
            alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) GamePlayTrivia_Fragment.this.m_activity).util.currentevents.Branding.getFont());
            tv_yes.setEnabled(true);
            // Maps the primary error to a message; for example SSL_EXPIRED yields "The certificate
            // has expired. The page cannot be loaded.", and any code not listed gets the generic
            // text.
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                default:
                    message = "SSL Certificate error.";
                    break;
            }
            tv_message.setText(String.valueOf(String.valueOf(message)) + " The page cannot be loaded.");
            tv_yes.setText("OK");
            // Both buttons cancel the handler and dismiss the dialog, so a page with a certificate
            // error is never loaded, whichever button is pressed.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.cancel();
                    alertDialog.dismiss();
                }
            });
            tv_yes.setOnClickListener(new View.OnClickListener() {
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
            // Returning true tells the WebView this client handled the URL, so every navigation
            // goes through loadUrl here after the loading view is shown.
            GamePlayTrivia_Fragment.this.progressView.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading view when any page finishes, including pages reached by tapped
            // links.
            GamePlayTrivia_Fragment.this.progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Paints the header with the top-bar colour, and the title container and title background with
     * the font colour; the view passed in must contain include_header, rl_title_container and
     * tv_title.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

    }

    /**
     * Only calls super, so m_activity keeps pointing at the old host after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
