package ws.e2m.main.adapters;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.ForumImageFragment;
import ws.e2m.main.screens.fragments.SpeakerDetail_Fragment;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings("deprecation")
public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity context;
    Fragment fragment;
    DataBaseHandler dataBaseHandler;
    UtilClass utilClass;
    DisplayImageOptions attendeeImageOptions;
    ImageLoader imageLoader;
    RecycleViewScrollSelectionListener scrollListener;

    private void configureSessionViewHolder(final SessionViewHolder viewHolder, final int position, final Session session, final boolean showDetails) {
        viewHolder.itemView.setTag(session);
        String time = "";
        //start and end time display format
        if (session.startTime != null && session.startTime.trim().length() > 0)
            time = time + utilClass.displayTime(session.startTime);
        if (session.endTime != null && session.endTime.trim().length() > 0) {
            if (time.length() > 0)
                time = time + " - ";
            time = time + utilClass.displayTime(session.endTime);
        }
        String date;
        if (!UtilClass.isNullOrBlank(session.startDate) && session.startDate.contains(" ")) {
            String[] arrStDate = session.startDate.split(" ");
            if (arrStDate != null && arrStDate.length > 0)
                date = arrStDate[0];
            else
                date = "";
        } else {
            date = session.startDate;
        }
        try {
            Date dt = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(utilClass.currentevents.dateFormat);
            date = simpleDateFormat.format(dt);
            viewHolder.tv_time.setText(date + " " + time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.tv_name.setText(session.title);
        viewHolder.tv_name.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.ll_location.setVisibility(View.GONE);
        if (session.location != null && session.location.trim().length() > 0) {
            viewHolder.ll_location.setVisibility(View.VISIBLE);
            viewHolder.tv_location.setText(session.location);
        }
        viewHolder.ll_bookmark.setVisibility(View.GONE);
        dataBaseHandler.open();
        final ArrayList<Speaker> sessionSpkInfo;
        if (session.speakers != null && session.speakers.length() > 0)
            sessionSpkInfo = dataBaseHandler.getSessionSpeaker(utilClass.currentevents.eventID, session.speakers, false);
        else
            sessionSpkInfo = null;
        EntityOptions entityOptions = utilClass.getSessionEntity(dataBaseHandler, session, "1");
        if (entityOptions != null) {
            viewHolder.ll_bookmark.setVisibility(View.VISIBLE);
            if (dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "2", utilClass.user.userID, session.instanceId)) {
                if (!UtilClass.isNullOrBlank(entityOptions.ImageURI2)) {
                    viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                    viewHolder.iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(entityOptions.ImageURI2));
                    viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else
                    viewHolder.iv_bookmark.setVisibility(View.GONE);
            } else {

                if (!UtilClass.isNullOrBlank(entityOptions.ImageURI)) {
                    viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
                    viewHolder.iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(entityOptions.ImageURI));
                    viewHolder.iv_bookmark.setColorFilter(utilClass.currentevents.Branding.getIconback());
                } else
                    viewHolder.iv_bookmark.setVisibility(View.GONE);
            }
        }
        boolean sessionExists = dataBaseHandler.isSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, session.instanceId);
        dataBaseHandler.close();
        if (sessionExists)
            viewHolder.tv_addToAgenda.setText("Remove from agenda");
        else
            viewHolder.tv_addToAgenda.setText("Add to agenda");

        viewHolder.ll_speaker.removeAllViews();
        viewHolder.ll_session_speaker.setVisibility(View.GONE);
        if (!showDetails)
            viewHolder.ll_session_speaker.setVisibility(View.INVISIBLE);
        if (sessionSpkInfo != null && !sessionSpkInfo.isEmpty()) {
            int size = sessionSpkInfo.size();
            viewHolder.ll_session_speaker.setVisibility(View.VISIBLE);
            int spkIndex = 0;
            for (final Speaker s : sessionSpkInfo) {
                final LayoutInflater minflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View convertView = minflater.inflate(R.layout.chatbot_session_speaker, null);
                convertView.setTag(s);
                final RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.ViewIds.rl_speakerimage_cont);
                final TextView tvName = (TextView) convertView.findViewById(R.ViewIds.tv_speaker_name);
                final TextView tvDesig = (TextView) convertView.findViewById(R.ViewIds.tv_speaker_desig);
                final TextView tvCompany = (TextView) convertView.findViewById(R.ViewIds.tv_speaker_company);
                final TextView txt_noimg = (TextView) convertView.findViewById(R.ViewIds.txt_noimg);
                final ImageView spkimgView = (ImageView) convertView.findViewById(R.ViewIds.iv_speakerimage);
                final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.ViewIds.loading);
                final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.ViewIds.ll_loading);
                final View v_sep = convertView.findViewById(R.ViewIds.view_speaker_divider);
                View iv_bookmark = convertView.findViewById(R.ViewIds.iv_bookmrk);
                iv_bookmark.setVisibility(View.GONE);
                spkIndex = spkIndex + 1;
                if (size == spkIndex) {
                    v_sep.setVisibility(View.GONE);
                } else {
                    v_sep.setVisibility(View.VISIBLE);
                }
                String spkNameFormat = dataBaseHandler.getSettingValuebyName("settings_sortinggrouping_speakers_namedisplayformat", utilClass.currentevents.eventID);
                String spkName = "";
                if (spkNameFormat.equalsIgnoreCase("1")) {
                    spkName = s.getFullName(spkNameFormat);
                } else {
                    spkName = s.getFullName(spkNameFormat);
                }
                tvName.setText(spkName);
                tvDesig.setText(s.designation);
                tvCompany.setText(s.company);
                spkimgView.setVisibility(View.VISIBLE);
                tvName.setTextColor(utilClass.currentevents.Branding.getFont());
                layout.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.VISIBLE);
                spkimgView.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(270);
                gradientDrawable.setColor(utilClass.currentevents.Branding.getIconback());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txt_noimg.setBackground(gradientDrawable);
                }
                String firstName = "";
                if (s != null && !UtilClass.isNullOrBlank(s.speakerFirstName))
                    firstName = s.speakerFirstName;
                String lastName = "";
                if (s != null && !UtilClass.isNullOrBlank(s.speakerLastName))
                    lastName = s.speakerLastName;
                if (!UtilClass.isNullOrBlank(firstName + " " + lastName)) {
                    if (spkNameFormat.equalsIgnoreCase("1")) {
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(lastName, firstName));

                    } else {
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(firstName, lastName));

                    }
                }
                txt_noimg.setVisibility(View.GONE);

                String isShowNoImage = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Speakers_Logo", ((MainHome_Activity) context).util.currentevents.eventID);
                if (!UtilClass.isNullOrBlank(isShowNoImage) && isShowNoImage.equalsIgnoreCase("TRUE")) {
                    if (s.speakerImage != null && s.speakerImage.length() > 0) {
                        imageLoader.displayImage(s.speakerImage, spkimgView, attendeeImageOptions,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        spinner.setVisibility(View.VISIBLE);
                                        ll_loading.setVisibility(View.VISIBLE);
                                        spkimgView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        spinner.setVisibility(View.GONE);
                                        ll_loading.setVisibility(View.GONE);
                                        spkimgView.setVisibility(View.GONE);
                                        txt_noimg.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {
                                        spinner.setVisibility(View.GONE);
                                        ll_loading.setVisibility(View.GONE);
                                        spkimgView.setVisibility(View.VISIBLE);

                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current,
                                                                 int total) {
                                        spinner.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                        spkimgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scrollListener.setSubListLastScrollIndex(position);
                                Speaker s = (Speaker) convertView.getTag();
                                if (s != null) {
                                    scrollListener.setSubListLastScrollIndex(position);
                                    Bundle bundle = new Bundle();
                                    String imagePath = utilClass.getfullImagePath(s.speakerImage);
                                    if (!UtilClass.isNullOrBlank(imagePath)) {
                                        bundle.putString("IMAGEPATH", imagePath);
                                    } else {
                                        bundle.putString("IMAGEPATH", s.speakerImage);
                                    }
                                    bundle.putString("SPEAKERNAME", s.speakerName);
                                    if (!UtilClass.isNullOrBlank(s.speakerImage)) {
                                        ForumImageFragment forumImageFragment = new ForumImageFragment();
                                        forumImageFragment.setArguments(bundle);
                                        if (utilClass.isTablet) {
                                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                            utilClass.startTabletListFragmentAdd(((MainHome_Activity) context), forumImageFragment, "mforumImageFragment", false, null, null);

                                        } else {
                                            scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                            utilClass.startFragment(context, forumImageFragment, "mforumImageFragment", true);
                                        }
                                    }
                                }

                            }
                        });
                    } else {
                        ll_loading.setVisibility(View.GONE);
                        spkimgView.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_loading.setVisibility(View.GONE);
                    spkimgView.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.GONE);
                }


                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        scrollListener.setSubListLastScrollIndex(position);
                        Speaker speaker = (Speaker) convertView.getTag();
                        if (speaker != null) {
                            Bundle b = new Bundle();
                            b.putString("SpeakerId", speaker.instanceId);
                            SpeakerDetail_Fragment speakerDetail = new SpeakerDetail_Fragment();
                            speakerDetail.setArguments(b);
                            if (utilClass.isTablet) {
                                ((MainHome_Activity) ChatBotRecycleViewAdapter.this.context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                utilClass.startTabletDetailsFragment(((MainHome_Activity)ChatBotRecycleViewAdapter.this.context), speakerDetail, "SpeakerDetail_Fragment",true,true);
                            } else {
                                scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                utilClass.startFragment(ChatBotRecycleViewAdapter.this.context, speakerDetail, "SpeakerDetail_Fragment");
                            }
                        }
                    }
                });
                if (size > 2) {
                    convertView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int action = motionEvent.getAction();
                            switch (action) {
                                // Keep the parent list from intercepting while a speaker row is touched.
                                case MotionEvent.ACTION_DOWN:
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(true);
                                    break;

                                case MotionEvent.ACTION_UP:
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                            return false;
                        }
                    });
                }
                viewHolder.ll_speaker.addView(convertView);

            }
        }

        viewHolder.ll_sessionDetails.setVisibility(View.GONE);
        viewHolder.ll_sessionSummary.setVisibility(View.GONE);
        viewHolder.ll_sessionLocation.setVisibility(View.GONE);
        viewHolder.ll_resources.setVisibility(View.GONE);
        viewHolder.ll_addToCalendar.setVisibility(View.GONE);
        if (showDetails) {
            if (session.conferenceDetails != null && session.conferenceDetails.trim().length() > 0) {
                String msg = Html.fromHtml(session.conferenceDetails).toString();
                if (!UtilClass.isNullOrBlank(msg)) {
                    viewHolder.ll_sessionDetails.setVisibility(View.VISIBLE);
                    viewHolder.tv_description.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                            final Dialog alertDialog = new Dialog(context);
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alertDialog.setContentView(R.layout.custom_alert_dialog);
                            TextView tv_cancel = (TextView) alertDialog.findViewById(R.ViewIds.tv_cancel);
                            TextView tv_yes = (TextView) alertDialog.findViewById(R.ViewIds.tv_yes);
                            TextView tv_appname = (TextView) alertDialog.findViewById(R.ViewIds.tv_app_name);
                            TextView tv_message = (TextView) alertDialog.findViewById(R.ViewIds.tv_message);
                            tv_cancel.setTextColor(utilClass.currentevents.Branding.getFont());
                            tv_yes.setTextColor(utilClass.currentevents.Branding.getFont());
                            tv_appname.setTextColor(utilClass.currentevents.Branding.getFont());
                            alertDialog.findViewById(R.ViewIds.v_sep).setBackgroundColor(utilClass.currentevents.Branding.getFont());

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
                            message += " Do you want to continue anyway?";
                            tv_message.setText(message);
                            tv_yes.setText("Continue");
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
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_VIEW);
                                shareIntent.setData(Uri.parse(url));
                                context.startActivity(shareIntent);
                                return true;
                            } else if (url.startsWith("mailto:")) {
                                MailTo mt = MailTo.parse(url);
                                Intent intent = utilClass.newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                                context.startActivity(intent);
                                view.reload();
                                return true;
                            } else if (url.startsWith("tel:")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                context.startActivity(intent);
                                return true;
                            }
                            return false;
                        }
                    });
                    viewHolder.tv_description.setBackgroundColor(0x00000000);
                    viewHolder.tv_description.setLayerType(WebView.LAYER_TYPE_NONE, null);
                    viewHolder.tv_description.getSettings().setDefaultTextEncodingName("utf-8");
                    String utf8Description = session.conferenceDetails;
                    viewHolder.tv_description.loadDataWithBaseURL("", utf8Description, "text/html; charset=utf-8", "utf-8", null);
                    viewHolder.tv_description.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int action = motionEvent.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    if (viewHolder.tv_description.getContentHeight() > 120)
                                        ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(true);
                                    else
                                        ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                    break;

                                case MotionEvent.ACTION_UP:
                                    ((RecyclerView) viewHolder.itemView.getParent()).requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                            return false;
                        }
                    });
                }
            }
            viewHolder.ll_resources.setVisibility(View.GONE);
            ArrayList<Resource> sessionResources = dataBaseHandler.getMappedResourceList(utilClass.currentevents.eventID, session.instanceId, "2", null);
            if (sessionResources != null && !sessionResources.isEmpty()) {
                viewHolder.ll_resources.setVisibility(View.VISIBLE);
            }
            viewHolder.ll_addToCalendar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_sessionSummary.setVisibility(View.VISIBLE);
            viewHolder.ll_sessionLocation.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_summary.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_SessionLocation.setTextColor(utilClass.currentevents.Branding.getFont());

        viewHolder.tv_resources.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_addToCalendar.setTextColor(utilClass.currentevents.Branding.getFont());
        viewHolder.tv_addToAgenda.setTextColor(utilClass.currentevents.Branding.getFont());


    }

}
