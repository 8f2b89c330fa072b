/*
 * Shows one attendee's profile details. onCreateView reads an "Id" from the fragment arguments and
 * styles the section titles, then calls updateData. updateData uses getData to load the attendee
 * and a caption setting from the activity's database handler, and fills only the sections that
 * have content. The profile HTML goes into a WebView whose client hands http/https, mailto and tel
 * links to other apps, and cancels any page with a certificate error after a branded dialog. The
 * email and phone rows react to taps only when a further settings row exists for the current
 * event. Everything here assumes the host activity is a MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ws.e2m.main.R;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class People_details_des extends Fragment implements View.OnClickListener
{
    MainHome_Activity activity;
    /**
     * Starts null, so the first onCreateView takes the getArguments branch. Once assigned it stays
     * set, so a later view recreation of the same instance takes the other branch.
     */
    Bundle bundle = null;
    /**
     * Stays null until getData finds a row for id, so every later use checks it for null first.
     */
    Attendee attendee = null;
    /**
     * Holds the caption setting for the description section; null when no such row exists.
     */
    AppSettings mAppSettingsDesc;
    LinearLayout ll_description, ll_mail, ll_phn, ll_dept;
    TextView tv_attendes_profile_title, tv_mail, tv_phone, tv_dept;

    WebView web_description;
    /**
     * Stays null when the argument is missing or empty, and getData is then called with null.
     */
    String id;

    /**
     * Views are looked up and coloured before updateData runs, because updateData writes into
     * them. activity is cached here for getData, onClick and the WebView client, all of which read
     * util and databaseHandler from it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup topView, Bundle savedInstanceState)
    {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View rootview = inflater.inflate(R.layout.ppl_des, topView, false);
        this.activity = (MainHome_Activity) getActivity();

        ll_description = rootview.findViewById(R.id.ll_description);
        ll_dept = rootview.findViewById(R.id.ll_dept);
        ll_mail = rootview.findViewById(R.id.ll_mail);
        ll_mail.setOnClickListener(this);
        ll_phn = rootview.findViewById(R.id.ll_phn);
        ll_phn.setOnClickListener(this);

        tv_attendes_profile_title = rootview.findViewById(R.id.tv_attendes_profile_title);
        web_description = (WebView) rootview.findViewById(R.id.tv_description);
        tv_dept = rootview.findViewById(R.id.tv_dept);
        tv_mail = rootview.findViewById(R.id.tv_mail);
        tv_phone = rootview.findViewById(R.id.tv_phone);

        // The same header-bar colour from the current event's branding is applied to all four
        // section titles.
        tv_attendes_profile_title.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
        TextView tv_phn_title = rootview.findViewById(R.id.tv_phn_title);
        tv_phn_title.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
        TextView tv_mail_title = rootview.findViewById(R.id.tv_mail_title);
        tv_mail_title.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());
        TextView tv_dept_title = rootview.findViewById(R.id.tv_dept_title);
        tv_dept_title.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getHeaderBar());

        if (bundle == null)
        {
            bundle = this.getArguments();
            if (bundle != null)
            {
                // The id is taken only when the key is present and the value is non-empty, so an
                // "Id" of "" leaves id null.
                if (bundle.containsKey("Id") && bundle.getString("Id") != null && bundle.getString("Id").length() > 0)
                {
                    id = bundle.getString("Id");
                }
            }
        }
        else
        {
            if (bundle != null)
            {
                if (bundle.containsKey("Des") && bundle.getString("Id") != null && bundle.getString("Id").length() > 0)
                {
                    id = bundle.getString("Id");
                }
            }
        }

        // Runs on every view creation, so each new view re-reads the database instead of reusing
        // the old attendee.
        updateData();
        return rootview;
    }

    /**
     * Reloads data and then switches sections to VISIBLE when they have content. It never hides a
     * section, so sections without data keep the visibility they were inflated with.
     */
    public void updateData()
    {
        getData(id);

        if (attendee != null && attendee.profile != null && !attendee.profile.isEmpty())
        {
            ll_description.setVisibility(View.VISIBLE);

            // The layout's caption text is replaced only when the settings row exists and its name
            // is not blank.
            if (mAppSettingsDesc != null && !UtilClass.isNullOrBlank(mAppSettingsDesc.name))
            {
                tv_attendes_profile_title.setText(mAppSettingsDesc.name);
            }

            String result = UtilClass.addAutoLink(attendee.profile);
            // A null base URL means the profile has no page to resolve relative links against, so
            // only absolute links such as http, mailto and tel reach the client below.
            web_description.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
            // A transparent background lets the container's colour show behind the HTML.
            web_description.setBackgroundColor(Color.TRANSPARENT);
            web_description.setLayerType(WebView.LAYER_TYPE_NONE, null);
            web_description.getSettings().setDefaultTextEncodingName("utf-8");
            web_description.setWebViewClient(new WebViewClient()
            {

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
                {
                    final Dialog alertDialog;
                    alertDialog = new Dialog(activity);
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setContentView(R.layout.custom_alert_dialog);
                    TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                    TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                    TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                    TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
                    tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());
                    tv_yes.setTextColor(activity.util.currentevents.Branding.getFont());
                    tv_app_name.setTextColor(activity.util.currentevents.Branding.getFont());
                    alertDialog.findViewById(R.id.v_sep).setBackgroundColor(activity.util.currentevents.Branding.getFont());
                    tv_yes.setEnabled(true);

                    String message = "SSL Certificate error.";
                    // The text is chosen from the primary error only. For example, SSL_EXPIRED
                    // gives "The certificate has expired. The page cannot be loaded.", and any
                    // other code keeps the generic first sentence.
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
                    // Web links open in an outside app via ACTION_VIEW rather than inside the
                    // profile view.
                    if (url != null && (url.startsWith("http://") || (url.startsWith("https://"))))
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        startActivity(browserIntent);
                        return true;
                    }
                    else if (url.startsWith("mailto:"))
                    {
                        // mailto needs an attached activity. When the fragment is detached it
                        // returns false and leaves the link to the WebView.
                        Activity activity = getActivity();
                        if (activity != null)
                        {
                            MailTo mt = MailTo.parse(url);
                            Intent i = ((MainHome_Activity)activity).util.newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                            try {
                                activity.startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                Log.e("People_details_des", "No email app available", e);
                            }
                            // Reloads the profile after the mail app is started or fails to start.
                            view.reload();
                            return true;
                        }
                        return false;
                    }
                    else if (url.startsWith("tel:"))
                    {
                        // ACTION_DIAL only fills in the dialer and the user must still place the
                        // call, unlike ACTION_CALL in makeCall.
                        Intent dialITntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(dialITntent);
                        return true;
                    }
                    else
                    {
                        return false; // WebView loads the URL
                    }
                }
            });
        }
        if (attendee != null && attendee.designation != null && !attendee.designation.isEmpty())
        {
        }
        if (attendee != null && attendee.email != null && !attendee.email.isEmpty())
        {
            // The row is shown only when the attendee has an email and the event setting equals
            // "true" in any letter case.
            if (activity.util.currentevents.mEventSetting.isShowEmailEnabled.equalsIgnoreCase("true"))
            {
                ll_mail.setVisibility(View.VISIBLE);
                tv_mail.setText(attendee.email);
                tv_mail.setTextColor(activity.util.currentevents.Branding.getFont());
            }
        }
        if (attendee != null && attendee.phone != null && !attendee.phone.isEmpty())
        {
            // Compared without regard to case, so "true" and "TRUE" both enable the phone row.
            if (activity.util.currentevents.mEventSetting.isShowPhoneNumberEnabled.equalsIgnoreCase("TRUE"))
            {
                ll_phn.setVisibility(View.VISIBLE);
                tv_phone.setText(attendee.phone);
                tv_phone.setTextColor(activity.util.currentevents.Branding.getFont());
            }
        }
    }

    /**
     * Does nothing when there is no current event, which leaves attendee and mAppSettingsDesc as
     * they were (null on the first run). The database is opened just for the two reads and closed
     * right after.
     */
    private void getData(String id)
    {
        if (activity.util.currentevents != null)
        {
            activity.databaseHandler.open();
            attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, id);

            mAppSettingsDesc = activity.databaseHandler.getSettingsByType(((MainHome_Activity) getActivity()).util.currentevents.eventID, "5", "0", "46", "1");
            activity.databaseHandler.close();
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_mail:
                activity.databaseHandler.open();
                AppSettings lMailSettings = activity.databaseHandler.getSettingsByType(activity.util.currentevents.eventID, "5", "2", "51", "1");
                activity.databaseHandler.close();
                if (lMailSettings != null)
                {
                    sendMail();
                }
                break;

            case R.id.ll_phn:
                activity.databaseHandler.open();
                AppSettings phnSettings = activity.databaseHandler.getSettingsByType(activity.util.currentevents.eventID, "5", "2", "38", "1");
                activity.databaseHandler.close();
                if (phnSettings != null)
                {
                    makeCall();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds an ACTION_SEND to the attendee's address with an empty subject and body, and offers
     * it through a chooser. It shows a toast when no app can take it.
     */
    private void sendMail()
    {
        if (attendee != null && attendee.email != null && !attendee.email.isEmpty())
        {
            try
            {
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{attendee.email});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
            catch (android.content.ActivityNotFoundException ex)
            {
                Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On devices without telephony it shows a toast. Otherwise it starts ACTION_CALL with the
     * trimmed number, so " +15550100 " becomes "tel:+15550100".
     */
    private void makeCall()
    {
        boolean FEATURE_TELEPHONY = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if (FEATURE_TELEPHONY)
        {
            if (attendee != null && attendee.phone != null && !attendee.phone.isEmpty())
            {
                try
                {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.setData(Uri.parse("tel:" + attendee.phone.trim()));
                    startActivity(Intent.createChooser(callIntent, "Call using"));

                }
                catch (Exception e)
                {
                    // Any failure, including a SecurityException when the app lacks the call
                    // permission, is only printed and the user gets no feedback.
                    e.printStackTrace();
                }
            }
        }
        else
        {
            Toast.makeText(activity, "Calling option is not available", Toast.LENGTH_LONG).show();
        }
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
}
