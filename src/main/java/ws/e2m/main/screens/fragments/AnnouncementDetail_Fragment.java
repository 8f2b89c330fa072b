/*
 * Shows one announcement. onCreateView reads an announcement ID from the fragment arguments and
 * loads the matching record from the host activity's database for the current event and user. It
 * fills in a title, a reformatted date and time, and an HTML description rendered in a WebView.
 * The WebView client sends http and https links to the host's browser dialog, mailto links to an
 * email intent and tel links to the dialer, and asks the user about certificate errors. Colors
 * come from the current event's Branding through branding(), which runs last. Every step casts the
 * host to MainHome_Activity, so the fragment must be attached to that activity.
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
import android.view.View.OnClickListener;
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

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * @ClassName AnnouncementDetail_Fragment
 * @Description Announcement detail fragment.
 */
public class AnnouncementDetail_Fragment extends Fragment implements OnClickListener, ChangeBrand {

    /**
     * Activity of fragment.
     */
    Activity m_activity;

    /**
     * Text view for web view.
     */
    private TextView tv_webview;

    /**
     * Web view showing the announcement description.
     */
    private WebView wv_description;

    /**
     * Text view announcement title.
     */
    private TextView tv_announcement_title;

    /**
     * Text view set up announcement time.
     */
    private TextView tv_announcement_time;

    /**
     * Text view description.
     */
    private TextView tv_description;
    /**
     * Both homebtn and txt_topHeading are looked up in the host activity's layout, not in this
     * fragment's view, so changing them affects the shared header.
     */
    private ImageView homebtn;
    private TextView txt_topHeading, tv_taplink;
    /**
     * The preference.
     */
    public AppPreferences pref;

    /**
     * Stores the host only when the context is an Activity. onCreateView and onClick cast
     * m_activity to MainHome_Activity, so both depend on this having run first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    /**
     * Builds the view in a fixed order: font scale, header, WebView setup, record load, then
     * branding. Branding must come after the record load because it recolors
     * tv_announcement_title, which is looked up earlier.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.announcement_details_fragment,
                container, false);

        // Lets a touch on the background close the soft keyboard.
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);


        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        // The home button is shown only when the sliding side menu is enabled; otherwise it is
        // GONE and takes no space.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }

        homebtn.setOnClickListener(this);


        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        txt_topHeading.setVisibility(View.VISIBLE);
        // The header caption is fetched for the current event with the key "15". A null or blank
        // result falls back to the built-in announcement detail title.
        String title = ((MainHome_Activity) getActivity()).databaseHandler
                .getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                        String.valueOf(15));
        if (!UtilClass.isNullOrBlank(title)) {
            txt_topHeading.setText(title);
        } else {
            txt_topHeading.setText(getResources().getString(R.string.announcement_detail_title));
        }

        RelativeLayout rl_main_announcement_details = (RelativeLayout) view
                .findViewById(R.id.rl_main_announcement_details);

        ((MainHome_Activity) getActivity()).setBackground(rl_main_announcement_details);
        tv_announcement_title = (TextView) view
                .findViewById(R.id.tv_announcement_title);
        tv_announcement_time = (TextView) view
                .findViewById(R.id.tv_announcement_time);

        announce_detail_container = (LinearLayout) view
                .findViewById(R.id.announce_detail_container);


        tv_description = (TextView) view.findViewById(R.id.tv_description);

        wv_description = (WebView) view.findViewById(R.id.wv_description);
        // JavaScript is enabled so scripts inside the description HTML can run. The zoom settings
        // let the user pinch-zoom long content.
        wv_description.getSettings().setJavaScriptEnabled(true);
        wv_description.getSettings().setBuiltInZoomControls(true);

        wv_description.getSettings().setSupportZoom(true);
        // Every request the WebView makes sends this fixed user agent string instead of the device
        // default.
        wv_description.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        wv_description.setWebViewClient(new WebViewClient() {
            // The handler is resolved only from the dialog buttons. Both Cancel and OK stop the
            // load. Until one is tapped, the page stays paused.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Tell the user about the certificate error
                final Dialog alertDialog = new Dialog(getActivity());
                // The dialog uses a custom layout without a title bar. Its buttons, app name and
                // separator are tinted with the event's branding font color.
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.custom_alert_dialog);
                TextView tv_cancel = (TextView) alertDialog
                        .findViewById(R.id.tv_cancel);
                TextView tv_yes = (TextView) alertDialog
                        .findViewById(R.id.tv_yes);
                TextView tv_app_name = (TextView) alertDialog
                        .findViewById(R.id.tv_app_name);
                TextView tv_message = (TextView) alertDialog
                        .findViewById(R.id.tv_message);
                tv_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_app_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                View v_sep = alertDialog.findViewById(R.id.v_sep);
                v_sep.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setEnabled(true);
                String message;
                // The message depends on the primary error. For example, SSL_EXPIRED gives "The
                // certificate has expired. The page cannot be loaded."; unlisted codes get the
                // generic text.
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
                    default:
                        message = "SSL Certificate error.";
                        break;
                }
                message += " The page cannot be loaded.";
                tv_message.setText(message);
                tv_yes.setText("OK");
                tv_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.cancel();
                        alertDialog.dismiss();
                    }
                });
                tv_yes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.cancel();
                        alertDialog.dismiss();
                    }
                });
                // Guards against showing the same dialog twice.
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links open in the host's browser dialog rather than inside this WebView.
                // Returning true tells the WebView not to load the URL itself.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    ((MainHome_Activity) getActivity()).util.showBrowserDialog((MainHome_Activity) getActivity(), url);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Activity context = getActivity();
                    if (context != null) {
                        // The mailto URL is split into recipient, subject, body and cc, which are
                        // passed to the host's email intent builder.
                        MailTo mt = MailTo.parse(url);
                        Intent i = ((MainHome_Activity) getActivity()).util.newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                        try {
                            context.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Log.e("AnnouncementDetail_Fragment", "No email app available", e);
                        }
                        // Reloads the current content whether or not an email app was found; a
                        // missing app is only logged.
                        view.reload();
                        return true;
                    } else {
                        // With no host activity, false hands the mailto URL back to the WebView's
                        // default handling.
                        return false;
                    }

                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    // Any other scheme is left to the WebView to load.
                    return false;
                }
            }
        });

        // A transparent background lets the branded fragment background set through setBackground
        // show behind the HTML.
        wv_description.setBackgroundColor(Color.TRANSPARENT);
        wv_description.setLayerType(View.LAYER_TYPE_NONE, null);
        wv_description.getSettings().setDefaultTextEncodingName("utf-8");


        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // The ID is accepted only when present and non-empty. Otherwise announcementID keeps
            // its current value, which is null for a newly created fragment.
            if (bundle.containsKey("ANNOUNCEMENTID")
                    && bundle.getString("ANNOUNCEMENTID") != null
                    && bundle.getString("ANNOUNCEMENTID").length() > 0) {
                announcementID = bundle.getString("ANNOUNCEMENTID");
            }
        }
        // The database is opened just for the single lookup and closed right after it.
        if (announcementID != null) {
            ((MainHome_Activity) getActivity()).databaseHandler.open();
            Announcement announcementByID = ((MainHome_Activity) getActivity()).databaseHandler
                    .getAnnouncementByID(
                            ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                            announcementID,
                            ((MainHome_Activity) getActivity()).util.user.userID);
            ((MainHome_Activity) getActivity()).databaseHandler.close();

            // If no record matches, the title, time and description views keep their layout
            // defaults.
            if (announcementByID != null) {
                MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
                        "Alert Details");

                if (announcementByID.description != null
                        && announcementByID.description.trim().length() > 0) {
                    // The description container is made visible only when the description has
                    // non-blank text.
                    announce_detail_container.setVisibility(View.VISIBLE);
                    // The description is passed as inline HTML rather than a URL. The charset is
                    // declared explicitly so non-ASCII text renders correctly.
                    wv_description.loadDataWithBaseURL(null, announcementByID.description,
                            "text/html", "utf-8", null);
                }

                if (announcementByID.title != null
                        && announcementByID.title.trim().length() > 0) {
                    tv_announcement_title.setText(announcementByID.title);
                }
                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The stored date is parsed with the fixed pattern yyyy-MM-dd and re-printed
                    // with the event's own date pattern. The stored time is appended unchanged
                    // after a comma.
                    SimpleDateFormat sdf1 = new SimpleDateFormat(((MainHome_Activity) getActivity()).util.currentevents.dateFormat);

                    // The time line is set only when both date and time are non-blank. A date that
                    // fails to parse leaves the field unchanged and only prints a stack trace.
                    if (announcementByID.date != null
                            && announcementByID.date.trim().length() > 0
                            && announcementByID.time != null
                            && announcementByID.time.trim().length() > 0) {
                        String date = sdf1.format(sdf.parse(announcementByID.date)) + ", " + announcementByID.time;
                        // The replace runs on the whole string, so "10:30 pm" becomes "10:30 PM".
                        // Any lowercase "am" or "pm" produced by the date pattern is upper-cased
                        // too.
                        String timestamp = date.replace("am", "AM").replace("pm", "PM");

                        tv_announcement_time.setText(timestamp);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // This screen-name call runs even when no ID was found; string concatenation then reports
        // the ID as "null".
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Announcement : " + announcementID+ " ");
        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);


        // Branding runs last so it can recolor views that were set up above.
        branding(view);
        return view;
    }
    /**
     * The announcement id passed in the arguments.
     */
    String announcementID;

    /**
     * layout is container of alert detail.
     */
    LinearLayout announce_detail_container;

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {

        // Only the home button is handled: it toggles the host's side menu. Clicks from any other
        // view are ignored.
        switch (view.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;
            default:
                break;
        }

    }

    /**
     * Applies the current event's colors. The top bar color goes to both the header inside this
     * fragment's view and the host activity's header, and the font color to the title container
     * and announcement title.
     */
    @Override
    public void branding(View view) {
        RelativeLayout
                top_layout = (RelativeLayout) view.findViewById(R.id.include_header);
        top_layout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        final RelativeLayout top_layout1 = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        top_layout1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        RelativeLayout
                title_layout = (RelativeLayout) view.findViewById(R.id.rl_title_container);
        title_layout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        tv_announcement_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        TextView tv

                = (TextView) view.findViewById(R.id.tv_announce_detail_title);
        // The section heading uses the header bar color, which differs from the top bar and font
        // colors used above.
        tv.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());


    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, clears Fragment's private mChildFragmentManager field through
            // reflection. If the field is missing or cannot be written, the checked exception is
            // rethrown as a RuntimeException.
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
