/*
 * Builds a screen that hosts a WebView with JavaScript and zoom turned on, a hidden proceed label
 * and a loading indicator, and wires the activity's home button to toggle the side menu. onAttach
 * stores the host, which onCreateView and onClick cast to MainHome_Activity, so the fragment must
 * be attached to that activity type before its view is built. The nested WebViewClient shows the
 * loading view when a link is followed and hides it when a page finishes. branding tints the
 * header with the current event's top-bar colour, and onDetach clears the fragment's child manager
 * by reflection.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class DisclaimerFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    /**
     * Set from getActivity() in onCreateView; branding reads it, so branding only works after
     * onCreateView has run.
     */
    private MainHome_Activity activity;
    /**
     * Set in onAttach only when the context is an Activity; if it stays null, the casts in
     * onCreateView and onClick throw.
     */
    Activity m_activity;
    private TextView topHeading;
    private ImageView homebtn;
    private WebView webview;
    private View progressView;
    private TextView txt_proceed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.m_activity = (Activity) context;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        View v = inflater.inflate(R.layout.disclaimer, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
        // initialize view
        activity = (MainHome_Activity) DisclaimerFragment.this.getActivity();
        // Looked up in the activity's layout rather than in the inflated view, so the listener
        // below lands on the activity-level home button.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        // The static flag only decides visibility; the button still gets this fragment as its
        // click listener when it is GONE.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        progressView = v.findViewById(R.id.loading);

        txt_proceed = (TextView) v.findViewById(R.id.txt_proceed);
        // The proceed label is part of the shared layout but never shown on this screen.
        txt_proceed.setVisibility(View.GONE);

        new MyWebViewClient();


        webview = (WebView) v.findViewById(R.id.webview);
        // JavaScript plus built-in zoom controls and zoom support let loaded pages run scripts and
        // be pinch-zoomed.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        String userAgent = "Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";
        webview.getSettings().setUserAgentString(userAgent);
        // A transparent background lets the layout behind the WebView show through wherever a page
        // draws nothing.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        // Used to decode any page that does not declare its own character encoding.
        webview.getSettings().setDefaultTextEncodingName("utf-8");

        return v;
    }


    @Override
    public void branding(View v) {
        RelativeLayout rl_header = (RelativeLayout) v.findViewById(R.id.include_header);
        // Reads the colour through the activity field, so this throws a NullPointerException if
        // onCreateView has not set it yet.
        rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Shows the spinner before the new load starts; onPageFinished hides it again.
            progressView.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            // Returning true tells the WebView the client handled the URL, so navigation stays in
            // this WebView through the explicit loadUrl above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the home button's id reacts; it opens or closes the side menu on the host activity.
        if (v.getId() == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Reaches the support Fragment's private field by name; if no such field exists, the
            // NoSuchFieldException is rethrown unchecked and detach crashes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
