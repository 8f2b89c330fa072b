package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    UtilClass utilClass;
    DataBaseHandler dataBaseHandler;

    private void configureAttendeeViewHolder(final AttendeeViewHolder viewHolder, int position,
                                             Attendee attendee, boolean isDetailed) {
        viewHolder.itemView.setTag(attendee);
        if(!UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)){
            viewHolder.tv_name.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(attendee.firstName + " " + attendee.lastName);
        }else
            viewHolder.tv_name.setVisibility(View.GONE);

        if(!UtilClass.isNullOrBlank(attendee.designation)){
            viewHolder.tv_designation.setVisibility(View.VISIBLE);
            viewHolder.tv_designation.setText(attendee.designation);
        }else
            viewHolder.tv_designation.setVisibility(View.GONE);

        if(!UtilClass.isNullOrBlank(attendee.company)){
            viewHolder.tv_company.setVisibility(View.VISIBLE);
            viewHolder.tv_company.setText(attendee.company);
        }else
            viewHolder.tv_company.setVisibility(View.GONE);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(270);
        drawable.setColor(utilClass.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            viewHolder.txt_noimg.setBackground(drawable);

        viewHolder.txt_noimg.setVisibility(View.GONE);
        viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));

        viewHolder.ll_bookmark.setVisibility(View.GONE);
        dataBaseHandler.open();
        AppSettings setting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "42", "1");
        if (setting != null && setting.isActive.equalsIgnoreCase("true")) {
            viewHolder.ll_bookmark.setVisibility(View.VISIBLE);
            if (dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "5", utilClass.user.userID, attendee.attendeeID)) {
                if (!UtilClass.isNullOrBlank(setting.OffsetImageURL)) {
                    viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                    viewHolder.iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(setting.OffsetImageURL));
                    viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else {
                    viewHolder.iv_bookmark.setVisibility(View.GONE);
                }
            } else {
                if (!UtilClass.isNullOrBlank(setting.imageUrl)) {
                    viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                    Bitmap bmp = UtilClass.getInstance().getPhoto(setting.imageBlob);
                    if (bmp != null) {
                        viewHolder.iv_bookmark.setImageBitmap(bmp);
                    }
                    viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else {
                    viewHolder.iv_bookmark.setVisibility(View.GONE);
                }
            }
        }
        dataBaseHandler.close();

        if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
            String url = attendee.attendeeImage;
            // relative image paths are resolved against the CMS host
            if (!url.startsWith("http") && !url.startsWith("https"))
                url = "https://cms.example/" + url;
            GlideUrl im = ((MainHome_Activity)context).util.getGlideUrl((MainHome_Activity) context, url);
            Glide.with(((MainHome_Activity) context))
                    .load(im)
                    .listener(new RequestListener<GlideUrl, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, GlideUrl model,
                                                   Target<GlideDrawable> target, boolean isFirstResource) {
                            viewHolder.spinner.setVisibility(View.GONE);
                            viewHolder.ll_loading.setVisibility(View.GONE);
                            viewHolder.iv_userImage.setVisibility(View.GONE);
                            viewHolder.txt_noimg.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, GlideUrl model,
                                                       Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            viewHolder.spinner.setVisibility(View.GONE);
                            viewHolder.ll_loading.setVisibility(View.GONE);
                            viewHolder.iv_userImage.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(viewHolder.iv_userImage);
        } else {
            viewHolder.iv_userImage.setVisibility(View.GONE);
            viewHolder.ll_loading.setVisibility(View.GONE);
            viewHolder.txt_noimg.setVisibility(View.VISIBLE);
        }

        viewHolder.ll_attendeeDetails.setVisibility(View.GONE);
        viewHolder.ll_attendeeSummary.setVisibility(View.GONE);
        viewHolder.ll_attendeeIntouch.setVisibility(View.GONE);
        viewHolder.ll_attendeeChat.setVisibility(View.GONE);
        viewHolder.ll_attendeeMeeting.setVisibility(View.GONE);
        if(isDetailed){
            if (attendee.profile != null && attendee.profile.trim().length() > 0 && !UtilClass.isNullOrBlank(Html.fromHtml(attendee.profile).toString())) {
                viewHolder.ll_attendeeDetails.setVisibility(View.VISIBLE);
                viewHolder.tv_description.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        final Dialog alertDialog = new Dialog(context);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.custom_alert_dialog);

                        TextView txt_cancel = (TextView) alertDialog.findViewById(R.ViewIds.tv_cancel);
                        TextView txt_yes = (TextView) alertDialog.findViewById(R.ViewIds.tv_yes);
                        TextView tv_app_name = (TextView) alertDialog.findViewById(R.ViewIds.tv_app_name);
                        TextView tv_message = (TextView) alertDialog.findViewById(R.ViewIds.tv_message);

                        txt_cancel.setTextColor(utilClass.currentevents.Branding.getFont());
                        txt_yes.setTextColor(utilClass.currentevents.Branding.getFont());
                        tv_app_name.setTextColor(utilClass.currentevents.Branding.getFont());
                        View line = alertDialog.findViewById(R.ViewIds.v_sep);
                        line.setBackgroundColor(utilClass.currentevents.Branding.getFont());

                        txt_yes.setEnabled(true);
                        final SslErrorHandler errHandler = handler;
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
                        message += " Do you want to continue anyway?";
                        tv_message.setText(message);
                        txt_yes.setText("Continue");
                        txt_cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                errHandler.cancel();
                                alertDialog.dismiss();
                            }
                        });

                        txt_yes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                errHandler.proceed();
                                alertDialog.dismiss();
                            }
                        });

                        if (!alertDialog.isShowing()) {
                            alertDialog.show();
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(browse);
                            return true;
                        } else {
                            if (url.startsWith("mailto:")) {
                                MailTo mt = MailTo.parse(url);
                                Intent i = utilClass
                                        .newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(),
                                                mt.getCc());
                                context.startActivity(i);
                                view.reload();
                                return true;
                            } else if (url.startsWith("tel:")) {
                                Intent browse = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                context.startActivity(browse);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                });
                viewHolder.tv_description.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_description.setLayerType(View.LAYER_TYPE_NONE, null);
                viewHolder.tv_description.getSettings().setDefaultTextEncodingName("utf-8");
                viewHolder.tv_description.loadDataWithBaseURL("",attendee.profile, "text/html; charset=utf-8", "utf-8",null);

                viewHolder.tv_description.setOnTouchListener(new View.OnTouchListener() {

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // this will disallow the touch request for parent scroll on touch of  child view
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if(viewHolder.tv_description.getContentHeight() > 120)
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(true);
                                else
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                break;
                            case MotionEvent.ACTION_UP:
                                ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                });
            }

            viewHolder.ll_attendeeChat.setVisibility(View.VISIBLE);
            dataBaseHandler.open();

            String userType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.currentevents.userId);
            if (userType != null && userType.indexOf("5") > -1) {
                AppSettings meeting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "40", "1");
                if (meeting != null) {
                    viewHolder.ll_attendeeMeeting.setVisibility(View.VISIBLE);
                    if(!UtilClass.isNullOrBlank(meeting.name)){
                        viewHolder.tv_SetupMeeting.setVisibility(View.VISIBLE);
                        viewHolder.tv_SetupMeeting.setText(meeting.name);
                    }else
                        viewHolder.tv_SetupMeeting.setVisibility(View.GONE);
                }
            }
            dataBaseHandler.close();
        }else{
            viewHolder.ll_attendeeSummary.setVisibility(View.VISIBLE);
            viewHolder.ll_attendeeIntouch.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_name.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_summary.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_AttendingLocateNow.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_StartChat.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_Intouch.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_SetupMeeting.setTextColor(utilClass.currentevents.Branding.getFont());
    }
}
