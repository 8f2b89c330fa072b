/*
 * Shows either a web page or a remote image inside the main activity's screen, depending on the
 * "URL" argument. Addresses starting with http or https go to a WebView, and paths under "write/"
 * with an image extension go through the image loader into an ImageView. onCreateView reads the
 * arguments, sets up the WebView and sends the first URL through the same client that handles
 * later navigation. MyWebViewClient passes mailto and tel links to other apps and shows the
 * progress view until a page finishes. onResume and onPause hide and restore the activity's footer
 * and banner, and after a one-second delay they change orientation and the sliding menu's touch
 * mode; every step reads state from MainHome_Activity, so the host must be that activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.StaticUtility;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * ChangeBrand is implemented through branding, which colours the header and title bar from the
 * current event's branding.
 */
public class WebFragment extends Fragment implements ChangeBrand {

    public AppPreferences pref;
    /**
     * Stays empty unless a "CAMEFROM" argument is given; it is compared case-insensitively with
     * "Vote", "SPONSORS" and "CHAT_BOT".
     */
    String comingFrom = "";
    Button btn_right;
    WebView webview;
    /**
     * Holds the raw "URL" argument; while it is empty nothing is loaded.
     */
    String url = "";
    RelativeLayout rl_view;
    private RelativeLayout rl_title_container;
    private ImageView iv_view;
    private TextView tv_title;
    private TextView txt_title;
    private ImageView homebtn;
    private View progressView;
    private static String Key="YOUR_API_KEY";
    RelativeLayout include_banner, include_header;
    /**
     * Set in onAttach only when the context is an Activity; every later cast to MainHome_Activity
     * assumes that activity is the host.
     */
    Activity m_activity;
    ImageLoader imageLoader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = ((Activity) context);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        View v = inflater.inflate(R.layout.web, container,false);

        // include_banner, include_header, btn_home and txt_topHeading belong to the activity's
        // layout rather than this fragment's view, so they are looked up on m_activity and are
        // shared with other screens.
        include_banner = (RelativeLayout) m_activity.findViewById(R.id.include_banner);
        include_header = (RelativeLayout) m_activity.findViewById(R.id.include_header);
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        // The home button shows only when the sliding side menu is enabled, and tapping it toggles
        // the activity's menu.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);

        }
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainHome_Activity) m_activity).toggle();
            }
        });

        RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_main_web);
        ((MainHome_Activity) m_activity).setBackground(rl);

        tv_title = (TextView) m_activity.findViewById(R.id.txt_topHeading);

        rl_title_container = (RelativeLayout) v.findViewById(R.id.rl_title_container);
        txt_title = (TextView) v.findViewById(R.id.tv_title);
        progressView = v.findViewById(R.id.loading);
        btn_right = (Button) v.findViewById(R.id.btn_right_toggle);
        webview = (WebView) v.findViewById(R.id.webview);
        iv_view = (ImageView) v.findViewById(R.id.iv_view);
        rl_view = (RelativeLayout) v.findViewById(R.id.rl_view);

        // The fragment starts in web mode; the image branch below swaps these visibilities.
        webview.setVisibility(View.VISIBLE);
        iv_view.setVisibility(View.GONE);
        rl_view.setVisibility(View.GONE);
        imageLoader = new ImageLoader(m_activity);

        // The client is kept in a local variable so the first URL can be passed to its
        // shouldOverrideUrlLoading, which shows the progress view before it calls loadUrl.
        MyWebViewClient myclient = new MyWebViewClient();
        // A wide viewport with overview mode fits pages to the screen width; built-in zoom with
        // the on-screen controls hidden leaves pinch zoom only.
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setWebChromeClient(new WebChromeClient() {});
        webview.setWebViewClient(myclient);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        // JavaScript, DOM storage and database storage let script-driven pages run, and scripts
        // may open windows without a user gesture.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        Bundle i = getArguments();

        // Each argument is used only if its key is present and its value is non-null, so a missing
        // key keeps the default.
        if (i != null && i.containsKey("CAMEFROM") && i.getString("CAMEFROM") != null) {
            comingFrom = i.getString("CAMEFROM");
        }

        if (i != null && i.containsKey("TITLE") && i.getString("TITLE") != null) {
            tv_title.setText(i.getString("TITLE"));
        }
        // Screens opened from Vote or SPONSORS hide the fragment's own title bar.
        if(comingFrom.equalsIgnoreCase("Vote")){
            rl_title_container.setVisibility(View.GONE);
        }
        if(comingFrom.equalsIgnoreCase("SPONSORS")){
            rl_title_container.setVisibility(View.GONE);
        }
        // "txt_title" fills both the fragment's title and the txt_topHeading view inside the
        // fragment layout, which is separate from the activity heading set from "TITLE".
        if (i != null && i.containsKey("txt_title") && i.getString("txt_title") != null) {
            txt_title.setText(i.getString("txt_title"));
            ((TextView) v.findViewById(R.id.txt_topHeading)).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.txt_topHeading)).setText(i.getString("txt_title"));

        }

        if (i != null && i.containsKey("URL") && i.getString("URL") != null) {
            url = i.getString("URL");

            System.out.println("url: " + url);
            // Only absolute http or https addresses load in the WebView; any other value either
            // matches the image rule below or loads nothing.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webview.setVisibility(View.VISIBLE);
                iv_view.setVisibility(View.GONE);
                rl_view.setVisibility(View.GONE);
                System.out.println("website ");
                // Every "XXXX" in the URL is replaced with the user's id, so with id 42 the part
                // "XXXX?k=5" becomes "42?k=5".
                if(url.contains("XXXX?k=")){
                    // The placeholder is replaced by the current user's id
                    String modifiedUrl = url.replace("XXXX", ((MainHome_Activity) m_activity).util.user.userID);
                    System.out.println("modifiedurl:"+modifiedUrl);
                    myclient.shouldOverrideUrlLoading(webview, modifiedUrl);
                }else{
                    myclient.shouldOverrideUrlLoading(webview, i.getString("URL"));
                }

            } else if (url.startsWith("write/")
                    && (url.endsWith(".bmp") || url.endsWith(".jpeg")
                    || url.endsWith(".png") || url.endsWith(".tiff"))) {
                webview.setVisibility(View.GONE);
                rl_view.setVisibility(View.VISIBLE);
                iv_view.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                System.out.println("Image ");
                imageLoader.DisplayImage("https://app-service.example/" + url,iv_view);            }
        }else if(i != null&&i.containsKey("HTML")){
        }
        // branding needs the inflated view v, so it runs after inflation and before v is returned.
        branding(v);
        return v;
    }
    /**
     * Resumes the WebView and hides the footer and banner while this screen shows. The delayed
     * task checks isAdded again because the fragment may be gone after the one-second wait; chat
     * bot screens lock portrait and allow a full-screen menu swipe, and all others unlock
     * orientation and turn the menu swipe off.
     */
    @Override
    public void onResume() {
        super.onResume();

        webview.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();
        ((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
        include_banner.setVisibility(View.GONE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if(comingFrom.equalsIgnoreCase("CHAT_BOT")){

                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

                    }else{

                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Reverses onResume: the footer returns, the banner follows UtilClass.isShowBanner, portrait
     * is forced at once and the menu swipe comes back a second later if the fragment is still
     * attached. A pause less than a second after a resume lets the resume task run after this
     * portrait lock.
     */
    @Override
    public void onPause() {
        super.onPause();
        webview.onPause();
        ((MainHome_Activity)m_activity).include_footer.setVisibility(View.VISIBLE);
        if(UtilClass.isShowBanner ){
            include_banner.setVisibility(View.VISIBLE);
        }else{
            include_banner.setVisibility(View.GONE);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {

                    ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                }
            }
        }, 1000);

        // Flags the banner as running again now that this screen is leaving.
        StaticUtility.isRuningBanner = true;
    }

    /**
     * v must contain include_header, rl_title_container and tv_title. Both the fragment's header
     * and the activity's header get the top-bar colour, while the title container and title text
     * get the font colour as background.
     */
    @Override
    public void branding(View v) {
        ((RelativeLayout) v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) v.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        ((TextView) v.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
    }

    /**
     * After the superclass detaches, the private Fragment field "mChildFragmentManager" is set to
     * null through reflection; if the field cannot be found or set, detaching throws a
     * RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Written as an inner class so it can reach progressView and m_activity.
     */
    public class MyWebViewClient extends WebViewClient {

        /**
         * The progress view shows for every URL and is hidden only in onPageFinished. Mailto links
         * open a send intent built from the parsed fields, tel links open the dialer and all other
         * links load in this view; the method returns true on every path, so the WebView never
         * handles the navigation itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressView.setVisibility(View.VISIBLE);
            if (url.startsWith("mailto:")) {

                Activity a = m_activity;
                if (a != null) {
                    MailTo mt = MailTo.parse(url);
                    Intent i = newEmailIntent(a, mt.getTo(), mt.getSubject(),
                            mt.getBody(), mt.getCc());
                    try {
                        a.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Log.e("WebFragment", "No email app available", e);
                    }
                    // Reloading the page leads to onPageFinished, which hides the progress view
                    // shown above.
                    view.reload();

                    return true;

                }

            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call; no
                // page loads, so the progress view stays until another page finishes.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;

            } else {
                view.loadUrl(url);
                return true;
            }

            // Reached only when a mailto link arrives while m_activity is null, in which case the
            // link is dropped.
            return true;
        }

        /**
         * The address is wrapped in a one-element array, as EXTRA_EMAIL expects an array; the
         * message/rfc822 type limits the chooser to apps that handle email.
         */
        private Intent newEmailIntent(Context context, String address,
                                      String subject, String body, String cc) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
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

        /**
         * Builds a dialog in the branding colours that describes the primary SSL error. Both
         * buttons cancel the handler, so the page is never loaded when its certificate fails.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            final Dialog alertDialog = new Dialog(m_activity);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.custom_alert_dialog);
            final TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
            final TextView tv_ok = (TextView) alertDialog.findViewById(R.id.tv_yes);
            final TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
            final TextView tv_msg = (TextView) alertDialog.findViewById(R.id.tv_message);
            tv_cancel.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
            tv_ok.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
            tv_app_name.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
            alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
            tv_ok.setEnabled(true);
            String message = "SSL Certificate error.";
            // Unlisted error codes keep the general message; SSL_EXPIRED, for example, gives "The
            // certificate has expired. The page cannot be loaded."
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
            tv_msg.setText(message);
            tv_ok.setText("OK");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.cancel();
                    alertDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.cancel();
                    alertDialog.dismiss();
                }
            });


            // Show SSL Certificate error dialog.
            if (!alertDialog.isShowing()) alertDialog.show();
        }

    }
    private void sslDialog() {
    }
}
