/*
 * Displays a useful-info entry. An HTML description from the fragment arguments is rendered in a
 * WebView, and the TITLE argument becomes the heading in the activity's header. MyWebViewClient
 * intercepts every link: web links go to the app's browser dialog, mail and phone links go to
 * other apps, and other schemes load inside the same view, with the loading indicator shown when a
 * link is intercepted. Certificate errors show a branded dialog whose two buttons both cancel the
 * load. While the fragment is resumed, opening the sliding menu by swipe is switched off, and
 * onPause switches it back on.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class UsefulInfoDescriptionFragment extends Fragment implements ChangeBrand {
    MainHome_Activity mainActivity;
    /**
     * branding reads the event colours through this singleton, while the other methods go through
     * the activity's util field.
     */
    UtilClass util = UtilClass.getInstance();
    private WebView webview;
    private TextView topHeading;
    /**
     * This is the home button from the activity's header, not from this layout; its click listener
     * is attached in branding.
     */
    private View homebtn;
    
    private View progressView;
    Activity m_activity;
    public AppPreferences pref;
    
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
        // Cast once here; the home-button listener and the onPause/onResume touch-mode changes use
        // this reference.
        mainActivity = (MainHome_Activity) m_activity;
        
    }
    
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        
        View v = inflater.inflate(R.layout.venue_desc, container, false);
        
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        
        topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        progressView = v.findViewById(R.id.loading);
        RelativeLayout rl_main_content = (RelativeLayout) v.findViewById(R.id.rl_main_venue_desc);
        ((MainHome_Activity) m_activity).setBackground(rl_main_content);
        
        
        ((MainHome_Activity) m_activity).databaseHandler.open();
        // The database must be open around this query. The caption read here is replaced further
        // down by the TITLE value, or by an empty string when there is none.
        topHeading.setText(((MainHome_Activity) m_activity).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) m_activity).util.currentevents.eventID,
        String.valueOf(29)));
        ((MainHome_Activity) m_activity).databaseHandler.close();
        
        webview = (WebView) v.findViewById(R.id.webview);
        
        webview.getSettings().setDisplayZoomControls(false);
        // JavaScript, DOM storage and database storage are enabled so scripts in the supplied HTML
        // can run. Zoom works by gesture, and the on-screen zoom controls are hidden.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setAllowContentAccess(true);
        // Makes the WebView draw no background of its own.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setLayerType(View.LAYER_TYPE_NONE, null);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        
        MyWebViewClient webViewClient = new MyWebViewClient();
        webview.setWebViewClient(webViewClient);
        
        // Only a non-empty DESCRIPTION is loaded, decoded as UTF-8; if the value is missing, null
        // or empty, the WebView stays blank.
        Bundle bundle = getArguments();
        String title = "";
        if (bundle != null) {
            if (bundle.containsKey("DESCRIPTION") && bundle.getString("DESCRIPTION") != null && bundle.getString("DESCRIPTION").length()>0) {
                webview.loadDataWithBaseURL("", bundle.getString("DESCRIPTION"), "text/html; charset=utf-8", "UTF-8", null);
            }
            if (bundle.containsKey("TITLE") && bundle.getString("TITLE") != null && bundle.getString("TITLE").length()>0) {
                title = bundle.getString("TITLE");
            }
        }
        // Runs even when there is no TITLE argument, which leaves the heading empty.
        topHeading.setText(title);
    
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, UtilClass.CURRENT_EVENT_NAME_GA + ": Useful Info");
        
        // Must come after homebtn is assigned above, because branding sets that button's click
        // listener.
        branding(v);
        
        return v;
        
    }
    
    public void branding(View v) {
        EventBranding eventBranding = util.currentevents.Branding;
        v.findViewById(R.id.include_header).setBackgroundColor(eventBranding.getTopBar());
        // Also colours the activity's own header, which holds the home button and heading used by
        // this screen.
        m_activity.findViewById(R.id.include_header).setBackgroundColor(eventBranding.getTopBar());
        
        homebtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mainActivity.toggle();
            }
        });
        
    }
    
    public void onDetach() {
        super.onDetach();
        try {
            // Sets Fragment's private mChildFragmentManager to null by reflection; a missing or
            // inaccessible field is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
            
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            final Dialog alertDialog = new Dialog(m_activity);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.custom_alert_dialog);
            
            TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
            TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
            TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
            TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
            
            tv_cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
            tv_yes.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
            tv_app_name.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
            
            alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
            
            String message = "SSL Certificate error.";
            tv_yes.setEnabled(true);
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
            
            // The yes button is relabelled OK and behaves exactly like cancel.
            tv_yes.setText("OK");
            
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
            // Every intercepted link turns the indicator on; only onPageFinished or onPause turns
            // it off.
            progressView.setVisibility(View.VISIBLE);
            if (url != null) {
                
                // Web links are handed to the app's browser dialog instead of loading here, and
                // the return value of true keeps the WebView from navigating.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    
                    ((MainHome_Activity) m_activity).util.showBrowserDialog((MainHome_Activity) m_activity, url);
                    
                } else if (url.startsWith("mailto:")) {
                    Activity activity = m_activity;
                    if (activity != null) {
                        // MailTo splits the link into recipient, subject, body and cc for the send
                        // intent. If no app can handle the intent, the failure is only logged, and
                        // the view is reloaded either way.
                        MailTo mailTo = MailTo.parse(url);
                        Intent i = newEmailIntent(activity, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(),
                        mailTo.getCc());
                        try {
                            activity.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Log.e("UsefulInfoDescriptionFragment", "No email app available", e);
                        }
                        view.reload();
                        return true;
                    }
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    view.reload();
                    return true;
                } else {
                    // Any other scheme is loaded into this WebView explicitly, because this method
                    // returns true for every URL.
                    view.loadUrl(url);
                }
            }
            // Returns true for every URL, including null, so the WebView never follows a link on
            // its own; every load goes through the branches above.
            return true;
        }
        
        private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
            // Builds a send intent of type message/rfc822 with a single recipient in EXTRA_EMAIL;
            // cc is passed as one string, not as an array.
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
            // Hides the indicator that shouldOverrideUrlLoading turned on.
            progressView.setVisibility(View.GONE);
        }
        
    }
    
    public void onPause() {
        super.onPause();
        // progressView is assigned only in onCreateView, hence the null check.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        // touch mode 1: sliding menu opens by swiping anywhere on the screen
        mainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    };
    
    @Override
    public void onResume() {
        // Paired with onPause, so swiping is disabled only while this screen is resumed.
        super.onResume();
        // touch mode 2: sliding menu cannot be opened by swiping
        mainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }
    
}
