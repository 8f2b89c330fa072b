package ws.e2m.main.adapters;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.R.ViewIds;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/*
 * Binds speaker cards, handles bookmarks, and starts exhibitor website and contact actions.
 */
public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    DataBaseHandler dataBaseHandler;
    Activity context;
    RecycleViewScrollSelectionListener scrollListener;
    UtilClass utilClass;
    private List<Object> items = new ArrayList<>();
    ImageLoader imageLoader;
    DisplayImageOptions attendeeImageOptions;

    void doClickSummary(ChatBot chatbot, String CardDetails, ArrayList<Object> listObj, String htmlData) {

        ChatBot chatBot = new ChatBot();
        chatBot.EventID= chatbot.EventID;
        chatBot.UserID = chatbot.UserID;
        chatBot.ChatID = chatbot.ChatID;
        chatBot.TimeStamp = chatbot.TimeStamp;
        chatBot.CardType = chatbot.CardType;
        chatBot.Context = chatbot.Context;
        chatBot.Message=htmlData;
        chatBot.CardDetails=CardDetails;
        chatBot.listObj=listObj;

        final ArrayList<ChatBot> arrBot = new ArrayList<ChatBot>(1);
        arrBot.add(chatBot);
        dataBaseHandler.open();
        dataBaseHandler.insertOrUpdateChatBot(arrBot);
        dataBaseHandler.close();

        add((chatBot));
        scrollListener.onSelectScrollToPosition(items.size() - 1);
    }
    private void configureSpeakerViewHolder(final SpeakerViewHolder viewHolder, int position,Speaker speaker,boolean expandview) {
        viewHolder.itemView.setTag(speaker);
        String speakerName="";

        if (!UtilClass.isNullOrBlank(speaker.speakerName))
            speakerName=speaker.speakerName;


        // The blank check above is overwritten here; the displayed name always comes from
        // getSpeakerName, so the earlier assignment only matters if that call reads it.
        speakerName = utilClass.getSpeakerName(speaker, dataBaseHandler,  utilClass.currentevents.eventID);

        viewHolder.tv_name.setText(speakerName);
        viewHolder.tv_designation.setText(speaker.designation);
        viewHolder.tv_company.setText(speaker.company);


        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(270);
        gd.setColor(utilClass.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= 16)
            viewHolder.txt_noimg.setBackground(gd);



        // The initials badge starts hidden and is shown only when there is no image URL or the
        // image load fails, so a recycled holder never shows both the photo and the badge.
        viewHolder.txt_noimg.setVisibility(View.GONE);

        viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(speaker.speakerFirstName, speaker.speakerLastName));

        // The bookmark row is hidden by default and shown only when the speaker bookmark setting
        // exists and its isActive is "true", ignoring case; a null setting leaves it hidden.
        viewHolder.ll_bookmark.setVisibility(View.GONE);
        dataBaseHandler.open();
        AppSettings speakerBookmark = dataBaseHandler.getSettingsByType
                (utilClass.currentevents.eventID, "3", "2", "16", "1");
        if (speakerBookmark != null &&
                speakerBookmark.isActive.equalsIgnoreCase("true")) {

            viewHolder.ll_bookmark.setVisibility(View.VISIBLE);
            // An existing bookmark shows the offset icon decoded from a local file path; a missing
            // bookmark shows the normal icon from the stored blob, so the icon reflects the state
            // stored in the database when the row is bound.
            if (dataBaseHandler.getBookmarkByEntityIDInstanceID
                    (utilClass.currentevents.eventID, "3", utilClass.user.userID, speaker.instanceId)) {
                if (!UtilClass.isNullOrBlank(speakerBookmark.OffsetImageURL)) {

                    viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                    viewHolder.iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(speakerBookmark.OffsetImageURL));
                    viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else
                    viewHolder.iv_bookmark.setVisibility(View.GONE);
            } else if (!UtilClass.isNullOrBlank(speakerBookmark.imageUrl)) {
                viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                Bitmap bm = UtilClass.getInstance().getPhoto(speakerBookmark.imageBlob);
                // A null bitmap from the blob keeps whatever image the recycled view already had;
                // only the tint is reapplied.
                if (bm != null) {
                    viewHolder.iv_bookmark.setImageBitmap(bm);
                }
                viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
            } else
                viewHolder.iv_bookmark.setVisibility(View.GONE);
        }


        // The database is opened and closed around each lookup group; any new query in this block
        // must stay between these calls.
        dataBaseHandler.close();


        if (!UtilClass.isNullOrBlank(speaker.speakerImage)) {

            String speakerImageUrl = speaker.speakerImage;

            // Relative image paths are resolved against the CMS host; a value starting with
            // "https" also starts with "http", so the first check alone decides.
            if (!speaker.speakerImage.startsWith("http") && !speaker.speakerImage.startsWith("https"))
                speakerImageUrl = "https://cms.example/" + speaker.speakerImage;

            imageLoader.displayImage(speakerImageUrl, viewHolder.iv_userImage, attendeeImageOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    viewHolder.spinner.setVisibility(View.VISIBLE);

                    viewHolder.ll_loading.setVisibility(View.VISIBLE);
                    viewHolder.iv_userImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    viewHolder.spinner.setVisibility(View.GONE);

                    viewHolder.ll_loading.setVisibility(View.GONE);
                    viewHolder.iv_userImage.setVisibility(View.GONE);


                    viewHolder.txt_noimg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    viewHolder.spinner.setVisibility(View.GONE);

                    viewHolder.ll_loading.setVisibility(View.GONE);
                    viewHolder.iv_userImage.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // The percentage uses float division, so 512 of 2048 bytes gives 25; a zero
                    // total yields NaN or infinity before rounding, and that result is handed to
                    // the spinner.
                    int percent = Math.round(current * 100.0f / total);
                    viewHolder.spinner.setProgress(percent);
                }
            });
        } else {

            viewHolder.iv_userImage.setVisibility(View.GONE);
            viewHolder.ll_loading.setVisibility(View.GONE);
            viewHolder.txt_noimg.setVisibility(View.VISIBLE);
        }

        // Every optional section is reset to GONE before the expand branch runs, because holders
        // are reused and would otherwise keep a previous row's layout.
        viewHolder.ll_speakerDetails.setVisibility(View.GONE);
       viewHolder.ll_speakerSummary.setVisibility(View.GONE);
        viewHolder.ll_speakerIntouch.setVisibility(View.GONE);
        viewHolder.ll_speakerChat.setVisibility(View.GONE);
        viewHolder.ll_speakerMeeting.setVisibility(View.GONE);
        if (expandview) {



            // The profile must be non-blank both as raw text and after HTML is stripped, so markup
            // with no visible text does not open an empty details section.
            if (speaker.speakerProfile != null && speaker.speakerProfile.trim().length() > 0 && !UtilClass.isNullOrBlank(Html.fromHtml(speaker.speakerProfile).toString())) {
                viewHolder.ll_speakerDetails.setVisibility(View.VISIBLE);
                // The client below asks the user before it proceeds past a certificate error, and
                // sends links out of the embedded view to external apps.
                viewHolder.tv_description.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view,
                                                   final SslErrorHandler handler, SslError error) {
                        final Dialog alertDialog = new Dialog(context);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.custom_alert_dialog);

                        TextView cancel = (TextView) alertDialog
                                .findViewById(ViewIds.tv_cancel);
                        TextView yes = (TextView) alertDialog.findViewById(ViewIds.tv_yes);
                        TextView tv_app_name = (TextView) alertDialog.findViewById(ViewIds.tv_app_name);
                        TextView tv_message = (TextView) alertDialog.findViewById(ViewIds.tv_message);

                        cancel.setTextColor(utilClass.currentevents.Branding.getFont());
                        yes.setTextColor(utilClass.currentevents.Branding.getFont());
                        tv_app_name.setTextColor(utilClass.currentevents.Branding.getFont());

                        View v_sep = (View)alertDialog.findViewById(ViewIds.v_sep);
                        v_sep.setBackgroundColor(utilClass.currentevents.Branding.getFont());
                        yes.setEnabled(true);

                        String message = "SSL Certificate error.";
                        // Any primary error not listed here keeps the generic message, and the
                        // prompt is then added to whatever message was chosen.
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
                        message += " Do you want to continue anyway?";

                        tv_message.setText(message);
                        yes.setText("Continue");

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.cancel();
                                alertDialog.dismiss();
                            }
                        });
                        yes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // proceed or cancel must be called exactly once per error; each
                                // button does one, then closes the dialog.
                                handler.proceed();
                                alertDialog.dismiss();
                            }
                        });
                        if (!alertDialog.isShowing())
                            alertDialog.show();
                   }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // http and https links open in an outside browser, returning true so the
                        // WebView does not navigate away from the profile.
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            return true;
                        } else if (url.startsWith("mailto:")) {
                            MailTo mt = MailTo.parse(url);
                            Intent i = utilClass.newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                            context.startActivity(i);
                            // Reload redraws the profile after the mail app is started.
                            view.reload();
                            return true;
                        }
                        else if(url.startsWith("tel:"))
                        {
                            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            context.startActivity(dial);
                            return true;
                        }
                        return false;
                    }
                });
                viewHolder.tv_description.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_description.setLayerType(View.LAYER_TYPE_NONE, null);

                WebSettings webSettings = viewHolder.tv_description.getSettings();
                webSettings.setDefaultTextEncodingName("utf-8");

                // An empty base URL with an explicit utf-8 charset makes non-ASCII profile text
                // display correctly.
                viewHolder.tv_description.loadDataWithBaseURL("",speaker.speakerProfile,
                        "text/html; charset=utf-8", "utf-8", null);

                viewHolder.tv_description.setOnTouchListener(new View.OnTouchListener() {
                    // Keeps the list from intercepting touches while a tall description is being scrolled
                    int contentHeight;
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                contentHeight = viewHolder.tv_description.getContentHeight();
                                // Content taller than 120 px keeps the parent RecyclerView from
                                // stealing the gesture, so the description can scroll by itself;
                                // shorter content lets the list scroll. Returning false leaves the
                                // WebView to handle the touch.
                                if(contentHeight > 120) {
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(true);
                                }
                                else {
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                }
                                break;

                            // Interception is allowed again when the finger lifts, so the list can
                            // scroll on the next gesture.
                            case MotionEvent.ACTION_UP:
                                ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        return false;
                    }
                });
            }



            viewHolder.ll_speakerChat.setVisibility(View.VISIBLE);
            dataBaseHandler.open();

            String usertype = dataBaseHandler
                    .getMeetingUserType(utilClass.currentevents.eventID, utilClass.currentevents.userId);
            // The meeting option appears only when the user's meeting type string contains "3" and
            // the meeting setting exists; a blank setting name hides the label but keeps the row.
            if (usertype != null && usertype.indexOf("3") > -1) {
                AppSettings meetingSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID,
                        "3", "2",
                        "60", "1");
                if (meetingSettings != null) {
                    viewHolder.ll_speakerMeeting.setVisibility(View.VISIBLE);
                    if (!UtilClass.isNullOrBlank(meetingSettings.name)) {
                        viewHolder.tv_SetupMeeting.setVisibility(View.VISIBLE);
                        viewHolder.tv_SetupMeeting.setText(meetingSettings.name);
                    }
                    else
                        viewHolder.tv_SetupMeeting.setVisibility(View.GONE);
                }
            }
            dataBaseHandler.close();

        } else {
            viewHolder.ll_speakerSummary.setVisibility(View.VISIBLE);
            viewHolder.ll_speakerIntouch.setVisibility(View.VISIBLE);
        }


        viewHolder.tv_name.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_summary.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_AttendingSession.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_StartChat.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_Intouch.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_SetupMeeting.setTextColor(utilClass.currentevents.Branding.getFont());






    }
    /**
     * Reports true only when the first child, padding included, is taller than the scroller; an
     * empty scroller cannot scroll.
     */
    private boolean canScroll(ScrollView scroller)
    {
        View child = scroller.getChildAt(0);
        if (child != null)
        {
            int childHeight = child.getHeight();
            return scroller.getHeight() < childHeight + scroller.getPaddingTop() + scroller.getPaddingBottom();
        }
        return false;
    }
    /**
     * Toggles a bookmark. The local database row and the icon change first, then the server is
     * told; with no network nothing changes and only a toast is shown.
     */
    void doBookmark(final AppSettings currentSetting,final String entityID,final String instanceID, final ImageView iv_bookmark,final TextView tv) {

        if (UtilClass.isNetworkAvailable(context)) {
            Animation zoomout = AnimationUtils.loadAnimation(context,R.anim.zoomout);
            // An existing bookmark is removed, so the icon goes back to the normal image and name;
            // otherwise the offset image and name are shown, which stand for the bookmarked state.
            if (dataBaseHandler.getBookmarkByEntityIDInstanceID
                    (utilClass.currentevents.eventID, entityID, utilClass.user.userID, instanceID)) {
                if (!UtilClass.isNullOrBlank(currentSetting.imageUrl)) {
                    // The icon and label views are optional; a null view skips only its own
                    // update.
                    if (iv_bookmark != null)
                    {
                        iv_bookmark.setVisibility(View.VISIBLE);
                        Bitmap bm = UtilClass.getInstance().getPhoto(currentSetting.imageBlob);
                        if (bm != null)
                            iv_bookmark.setImageBitmap(bm);
                        iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                        iv_bookmark.startAnimation(zoomout);
                    }
                } else {
                    if (iv_bookmark != null)
                        iv_bookmark.setVisibility(View.GONE);
                }
                if (!UtilClass.isNullOrBlank(currentSetting.name)) {
                    if (tv != null) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(currentSetting.name);
                    }
                } else {
                    if (tv != null)
                        tv.setVisibility(View.GONE);
                }
                dataBaseHandler.open();
                dataBaseHandler.deleteBookmark(utilClass.currentevents.eventID, entityID, utilClass.user.userID, instanceID);
                dataBaseHandler.close();
            } else {
                if (!UtilClass.isNullOrBlank(currentSetting.OffsetImageURL)) {
                    if (iv_bookmark != null) {
                        iv_bookmark.setVisibility(View.VISIBLE);
                        iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(currentSetting.OffsetImageURL));
                        iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                        iv_bookmark.startAnimation(zoomout);
                    }
                } else {
                    if (iv_bookmark != null)
                        iv_bookmark.setVisibility(View.GONE);
                }
                if (!UtilClass.isNullOrBlank(currentSetting.isOffsetName)) {
                    if (tv != null) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(currentSetting.isOffsetName);
                    }
                } else {
                    if (tv != null)
                        tv.setVisibility(View.GONE);
                }
                dataBaseHandler.open();

                dataBaseHandler.insertBookmark(utilClass.currentevents.eventID, entityID,instanceID, utilClass.user.userID);
                dataBaseHandler.close();
            }

            // The server call runs for both add and remove with the same arguments, so the server
            // is given the same entity and instance whichever way the bookmark was toggled.
            new BookmarkNew_Task(context, "", new CompleteTask() {

                @Override
                public void completeTask(Object data) {
                    if (data instanceof ParseBookmarkNew) {
                        ParseBookmarkNew res = (ParseBookmarkNew) data;

                        // A message is shown only for a positive numeric status; a status that is
                        // not a number throws from parseInt.
                        if (!UtilClass.isNullOrBlank(res.statusCode)
                                && Integer.parseInt(res.statusCode) > 0) {

                            try {
                                if (res.message.length() > 0)
                                    Toast.makeText(context, res.message, Toast.LENGTH_SHORT).show();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).execute(utilClass.currentevents.eventID,utilClass.user.userID,instanceID,entityID);
        } else {
            Toast.makeText(context, R.string.nonet,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens an exhibitor's website only when the website setting exists and the exhibitor has a
     * non-blank website.
     */
    void viewExhibitorWebsite(String exhibitorId) {
        dataBaseHandler.open();
        final Exhibitor exhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, exhibitorId);

        final AppSettings exhibitorBanner = dataBaseHandler
                .getSettingsByType(utilClass.currentevents.eventID,
                        "7", "2",
                        "23","1");
        dataBaseHandler.close();

        if (exhibitorBanner != null && exhibitor != null
                && exhibitor.website != null
                && exhibitor.website.trim().length() > 0) {
            dataBaseHandler.open();
            AppContent appconcent = null;
            // A user with a non-blank userID is shown the post-login disclaimer, and anyone else
            // the pre-login one; with no disclaimer stored, the site opens at once.
            if(utilClass.user!=null&&utilClass.user.userID.trim().length()>0)
                appconcent = dataBaseHandler.getAppContent("Disclaimer", "Postlogin");
            else
                appconcent = dataBaseHandler.getAppContent("Disclaimer", "Prelogin");

            dataBaseHandler.close();

            if (appconcent != null) {
                ((MainHome_Activity)context).showPopUpDialog(appconcent,R.string.proceed_btn, new CompleteTask() {

                    @Override
                    public void completeTask(Object data) {
                        String url = exhibitor.website.trim();
                        if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://"))
                            url = "http://" + url;
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(i);
                        MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "exhibitor website (" + url + ")", null);
                    }
                });
            } else {
                String url = exhibitor.website.trim();
                if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://"))
                    url = "http://" + url;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
                MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "exhibitor website (" + url + ")", null);
            }
        }
    }

    void addExhibitorContact(String exhibitorId) {


        dataBaseHandler.open();
        final Exhibitor exhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, exhibitorId);
        final AppSettings exhibitorBanner = dataBaseHandler
                .getSettingsByType(utilClass.currentevents.eventID,
                        "7", "2",
                        "22","1");
        dataBaseHandler.close();

        // Adding a contact needs the contact setting to exist; otherwise the call does nothing.
        if (exhibitorBanner != null) {

            if (exhibitor == null || exhibitor.contactNo.length() <= 0) {
                Toast.makeText(context, R.string.empty_contact, Toast.LENGTH_LONG).show();
                return;
            }


            String userName = exhibitor.exhibitorName;
            String userPhoneNumber = exhibitor.contactNo;
            String userAddress = "";
            String organizationTitle = "";
            String organizationName = "";
            String userWebsite = "";
            String note = "";
            String userEmail = exhibitor.emailID;
            if (UtilClass.isNullOrBlank(userName) || UtilClass.isNullOrBlank(userPhoneNumber)) {
                Toast.makeText(context,
                        R.string.failed_add_contact, Toast.LENGTH_LONG).show();
                return;
            }
            System.out.println("DisplayName ::" + userName + "TITLE::" + organizationTitle + "COMPANY::" + organizationName + "ADDRESS::" + userAddress + "PHONE::" + userPhoneNumber + "EMAIL:::" + userEmail + " url: " + userWebsite);


            // Reading contacts comes first so that duplicates by phone or email are caught;
            // writing asks for a second permission. If a permission is not granted yet, nothing is
            // added and the action must be tried again.
            if (UtilClass.checkAndroidRuntimePermission(context, Manifest.permission.READ_CONTACTS, 6734, context.getString(R.string.permission_required), context.getString(R.string.permission_read_contact_msg)))
                if (!utilClass.checkContactExists(context, userPhoneNumber, userEmail)) {


                    if (UtilClass.checkAndroidRuntimePermission(context, Manifest.permission.WRITE_CONTACTS, 6755, context.getString(R.string.permission_required), context.getString(R.string.permission_write_contact_msg)))
                        if (utilClass.createNewContact(context, userName, userPhoneNumber, userEmail, userAddress, userWebsite, note)) {
                            Toast.makeText(context, R.string.add_contact, Toast.LENGTH_LONG).show();
                            MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "saved contact", null);
                        }
                } else {
                    Toast.makeText(context, R.string.contact_exist, Toast.LENGTH_LONG).show();
                }
        }


    }}
