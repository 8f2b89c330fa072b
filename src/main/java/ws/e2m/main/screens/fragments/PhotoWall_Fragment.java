/*
 * Shows the event's photo wall as a web page. onCreateView sets up a zoomable WebView with
 * JavaScript enabled and starts loading the album page for the current event ID, with a loading
 * view shown until the page finishes. MyWebViewClient keeps every navigation inside the WebView,
 * and cancels pages with certificate errors after a branded dialog. The add button opens a
 * CSDialogFrag for photo upload, and the home button toggles the side menu. Every cast assumes the
 * Activity stored in onAttach is a MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.slidingmenu.lib.SlidingMenu;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CSDialogFrag;
import ws.e2m.main.util.UtilClass;

public class PhotoWall_Fragment extends Fragment implements View.OnClickListener, ChangeBrand
{
    /**
     * Set in onAttach, which runs before onCreateView, so it is available for every later cast to
     * MainHome_Activity.
     */
    Activity m_activity;

    ImageView homebtn;
    private UploadPhoto_Fragment mUploadPhoto_Fragment;

    LinearLayout progressView;
    MyWebViewClient mWebClient;
    private WebView webview;

    private TextView txt_topHeading;
    private TextView tv_addNew;

    private DataBaseHandler dbHandler;
    /**
     * Created on the first tap of the add button and reused on later taps.
     */
    CSDialogFrag lDialog = null;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup topView, Bundle savedInstanceState)
    {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        View rootView = inflater.inflate(R.layout.photowall_fragment, topView, false);
        homebtn = (ImageView) rootView.findViewById(R.id.btn_home);
        // Only the visibility depends on the flag. The click listener is attached either way.
        if (UtilClass.isShowSlidingSideMenu)
        {
            homebtn.setVisibility(View.VISIBLE);
        }
        else
        {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) rootView.findViewById(R.id.txt_topHeading);
        // The shared handler is opened only around the single caption read and closed right after.
        dbHandler = DataBaseHandler.getInstance(m_activity);
        dbHandler.open();
        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(16)));
        dbHandler.close();
        txt_topHeading.setText("Photowall");
        tv_addNew = (TextView) rootView.findViewById(R.id.tv_addNew);
        tv_addNew.setVisibility(View.VISIBLE);
        tv_addNew.setOnClickListener(this);
        webview = (WebView) rootView.findViewById(R.id.webview);
        mUploadPhoto_Fragment = new UploadPhoto_Fragment();

        progressView = (LinearLayout) rootView.findViewById(R.id.loading);
        mWebClient = new MyWebViewClient();
        webview = (WebView) rootView.findViewById(R.id.webview);
        // JavaScript and zoom are enabled before the client is installed and the first page is
        // requested.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setWebViewClient(mWebClient);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        // Calls the client's own override directly to start the first load, which also shows the
        // progress view. The current eventID is appended as the EventID query value.
        mWebClient.shouldOverrideUrlLoading(webview, "https://cms.example/photogallerynew/photoAlbum.aspx?EventID=" + ((MainHome_Activity) m_activity).util.currentevents.eventID);

        branding(rootView);
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Photo Wall");   // Analytics
        return rootView;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;

            case R.id.tv_addNew:
                if (lDialog==null)
                lDialog = new CSDialogFrag();
                // Fresh arguments with "KeyDialogType" set to "Upload Photo" are put on the dialog
                // each time before it is shown under the tag "MediaUploadDialog".
                Bundle data = new Bundle();
                data.putString("KeyDialogType", "Upload Photo");
                lDialog.setArguments(data);
                lDialog.show(getFragmentManager(), "MediaUploadDialog");

                break;
        }
    }

    /**
     * An inner class, so it can reach progressView and m_activity of the fragment that owns it.
     */
    public class MyWebViewClient extends WebViewClient
    {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
        {
            final Dialog alertDialog;
            alertDialog = new Dialog(m_activity);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.custom_alert_dialog);
            TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
            TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
            TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
            TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
            tv_cancel.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
            tv_yes.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
            tv_app_name.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
            alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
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
            message += " The page cannot be loaded.";

            tv_message.setText(message );
            tv_yes.setText("OK");
            tv_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    handler.cancel();
                    alertDialog.dismiss();
                }
            });

            tv_yes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    handler.cancel();
                    alertDialog.dismiss();
                }
            });
            if (!alertDialog.isShowing())
            {
                alertDialog.show();
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            progressView.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            progressView.setVisibility(View.GONE);

        }
    }

    @Override
    public void branding(View v)
    {
        RelativeLayout vHeader = (RelativeLayout) v.findViewById(R.id.include_header);
        vHeader.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        RelativeLayout rl_title_container = (RelativeLayout) v.findViewById(R.id.rl_title_container);
        rl_title_container.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Clear the child fragment manager through reflection once the fragment is detached
        try
        {
            java.lang.reflect.Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);

            childFragmentManager.set(this, null);
        }
        catch (NoSuchFieldException e)
        {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        tv_addNew.setVisibility(View.VISIBLE);
    }
}
