package ws.e2m.main.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.util.UtilClass;

public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    DataBaseHandler dataBaseHandler;

    UtilClass utilClass;

    ImageLoader imageLoader;

    DisplayImageOptions attendeeImageOptions;

    Activity context;

    // Binds exhibitor data (name, booth, bookmark, logo and, in detailed view, description,
    // address and contact details) to an exhibitor row view holder.
    private void configureExhibitorViewHolder(ExhibitorViewHolder vh, int position, Exhibitor user, boolean detailedView) {
        vh.itemView.setTag(user);

        String fullName = "";

        if (!UtilClass.isNullOrBlank(user.exhibitorName)) {
            fullName = user.exhibitorName;
            vh.tv_name.setVisibility(View.VISIBLE);
            vh.tv_name.setText(fullName);
        } else {
            vh.tv_name.setVisibility(View.GONE);
        }

        if (!UtilClass.isNullOrBlank(user.boothNo)) {
            vh.tv_designation.setVisibility(View.VISIBLE);
            vh.tv_designation.setText("Booth # " + user.boothNo);
        } else {
            vh.tv_designation.setVisibility(View.GONE);
        }

        vh.tv_company.setVisibility(View.GONE);
        vh.ll_bookmark.setVisibility(View.GONE);

        dataBaseHandler.open();
        AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "21", "1");
        if (appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {
            vh.ll_bookmark.setVisibility(View.VISIBLE);

            boolean contains = dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "7", utilClass.user.userID, user.instanceId);
            if (contains) {
                if (!UtilClass.isNullOrBlank(appSettings.OffsetImageURL)) {
                    vh.iv_bookmark.setVisibility(View.VISIBLE);
                    vh.iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(appSettings.OffsetImageURL));
                    vh.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else {
                    vh.iv_bookmark.setVisibility(View.GONE);
                }
            } else {
                if (!UtilClass.isNullOrBlank(appSettings.imageUrl)) {
                    vh.iv_bookmark.setVisibility(View.VISIBLE);
                    Bitmap bitmap = UtilClass.getInstance().getPhoto(appSettings.imageBlob);
                    if (bitmap != null) {
                        vh.iv_bookmark.setImageBitmap(bitmap);
                    }
                    vh.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else {
                    vh.iv_bookmark.setVisibility(View.GONE);
                }
            }
        }
        dataBaseHandler.close();

        if (!UtilClass.isNullOrBlank(user.logo))
        {
            String logoPath = user.logo;
            if (!user.logo.startsWith("http") && !user.logo.startsWith("https")) {
                logoPath = "https://cms.example/" + logoPath;
            }

            imageLoader.displayImage(logoPath, vh.iv_userImage, attendeeImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    vh.spinner.setVisibility(View.VISIBLE);
                    vh.ll_loading.setVisibility(View.VISIBLE);
                    vh.iv_userImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    vh.spinner.setVisibility(View.GONE);
                    vh.ll_loading.setVisibility(View.GONE);
                    vh.iv_userImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    vh.spinner.setVisibility(View.GONE);
                    vh.ll_loading.setVisibility(View.GONE);
                    vh.iv_userImage.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    float pro = current * 100.0F / total;
                    vh.spinner.setProgress(Math.round(pro));
                }
            });
        }
        else {
            vh.iv_userImage.setVisibility(View.GONE);
            vh.ll_loading.setVisibility(View.GONE);
        }

        vh.ll_exhibitorDetails.setVisibility(View.GONE);
        vh.ll_exhibitorSummary.setVisibility(View.GONE);
        vh.ll_exhibitorIntouch.setVisibility(View.GONE);
        vh.ll_exhibitorWebsite.setVisibility(View.GONE);
        vh.ll_addContact.setVisibility(View.GONE);

        if(detailedView) {
            vh.ll_exhibitorDetails.setVisibility(View.VISIBLE);

            if(user.details!=null && user.details.trim().length()>0)
            {
                if (!UtilClass.isNullOrBlank(Html.fromHtml(user.details).toString())) {
                    vh.ll_exhibitorDesc.setVisibility(View.VISIBLE);

                    vh.tv_description.setWebViewClient(new WebViewClient()
                    {
                        @Override
                        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                            final Dialog alertDialog = new Dialog(context);
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alertDialog.setContentView(R.layout.custom_alert_dialog);
                            TextView tv_cancel = alertDialog.findViewById(R.ViewIds.tv_cancel);
                            TextView tv_ok = alertDialog.findViewById(R.ViewIds.tv_yes);
                            TextView tv_app_name = alertDialog.findViewById(R.ViewIds.tv_app_name);
                            TextView tv_message = alertDialog.findViewById(R.ViewIds.tv_message);
                            tv_cancel.setTextColor(utilClass.currentevents.Branding.getFont());
                            tv_ok.setTextColor(utilClass.currentevents.Branding.getFont());
                            tv_app_name.setTextColor(utilClass.currentevents.Branding.getFont());
                            alertDialog.findViewById(R.ViewIds.v_sep).setBackgroundColor(utilClass.currentevents.Branding.getFont());
                            tv_ok.setEnabled(true);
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
                            tv_ok.setText("Continue");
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
                                    handler.proceed();
                                    alertDialog.dismiss();
                                }
                            });
                            if (!alertDialog.isShowing())
                                alertDialog.show();

                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(url));
                                context.startActivity(browserIntent);
                                return true;
                            } else if (url.startsWith("mailto:")) {

                                MailTo mt = MailTo.parse(url);
                                Intent myIntent = utilClass.newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                                context.startActivity(myIntent);
                                view.reload();
                                return true;
                            } else if (url.startsWith("tel:")) {
                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                context.startActivity(i);
                                return true;
                            }

                            return false;
                        }
                    });
                    vh.tv_description.setBackgroundColor(Color.TRANSPARENT);
                    vh.tv_description.setLayerType(View.LAYER_TYPE_NONE, null);

                    vh.tv_description.getSettings().setDefaultTextEncodingName("utf-8");
                    vh.tv_description.loadDataWithBaseURL("", user.details, "text/html; charset=utf-8", "utf-8", null);

                    // Let the description scroll inside the list when its content is tall
                    vh.tv_description.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            int action = event.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    if (vh.tv_description.getContentHeight() > 120) {
                                        ((RecyclerView) vh.itemView.getParent()).requestDisallowInterceptTouchEvent(true);
                                    } else {
                                        ((RecyclerView) vh.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    ((RecyclerView) vh.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                            return false;
                        }
                    });
                }
            }

            String address = "";
            if(user.address!=null && user.address.trim().length()>0 ) {
                address += user.address;
            }
            String location = "";
            if(user.city!=null && user.city.length()>0) {
                location += user.city;
            }
            if(user.state!=null && user.state.length()>0 ) {
                if(location.length()>0)
                    location += ", ";
                location += user.state;
            }
            if(user.zip!=null && user.zip.length()>0 ) {
                if(location.length()>0)
                    location += ", ";
                location += user.zip;
            }
            if(location.length()>0)
                address += "\n" + location;

            if(address!=null && address.trim().length()>0) {
                AppSettings appSettingsAddress = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "0", "24", "1");
                if (appSettingsAddress != null && !UtilClass.isNullOrBlank(appSettingsAddress.name)) {
                    vh.tv_Address_Header.setText(appSettingsAddress.name);
                }
                vh.ll_exhibitorAddress.setVisibility(View.VISIBLE);
                vh.tv_Address.setText(address);
            }
            else {
                vh.ll_exhibitorAddress.setVisibility(View.GONE);
            }

            vh.ll_exhibitorContact.setVisibility(View.GONE);

            AppSettings appSettingsContact = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "0", "25", "1");
            if (appSettingsContact != null && !UtilClass.isNullOrBlank(appSettingsContact.name)) {
                vh.tv_Contact_Header.setText(appSettingsContact.name);
            }

            if(user.contactNo!=null && user.contactNo.trim().length()>0) {
                vh.ll_exhibitorContact.setVisibility(View.VISIBLE);
                vh.ll_contact_phone.setVisibility(View.VISIBLE);
                vh.tv_Phone.setText(user.contactNo);
            }
            else {
                vh.ll_contact_phone.setVisibility(View.GONE);
            }

            if(user.emailID!=null && user.emailID.trim().length()>0) {
                vh.ll_exhibitorContact.setVisibility(View.VISIBLE);
                vh.ll_contact_email.setVisibility(View.VISIBLE);
                vh.tv_Email.setText(user.emailID);
            }
            else {
                vh.ll_contact_email.setVisibility(View.GONE);
            }

            if(user.website!=null && user.website.trim().length()>0) {
                vh.ll_exhibitorWebsite.setVisibility(View.VISIBLE);
            }

            vh.ll_addContact.setVisibility(View.VISIBLE);
        }
        else {
            vh.ll_exhibitorSummary.setVisibility(View.VISIBLE);
            vh.ll_exhibitorIntouch.setVisibility(View.VISIBLE);
        }

        vh.tv_summary.setTextColor(utilClass.currentevents.Branding.getFont());
        vh.tv_exhibitorLocation.setTextColor(utilClass.currentevents.Branding.getFont());
        vh.tv_Intouch.setTextColor(utilClass.currentevents.Branding.getFont());
        vh.tv_Website.setTextColor(utilClass.currentevents.Branding.getFont());
        vh.tv_AddContact.setTextColor(utilClass.currentevents.Branding.getFont());
    }

}
