package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.caverock.androidsvg.SVGImageView;
import com.nex3z.flowlayout.FlowLayout;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.ExpandableHeightGridView;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements OnClickListener, ChangeBrand, UpdateDataListener {

    FlowLayout tagLayout;

    View view_11, view_12;
    private LinearLayout ll_sub_checkin, ll_sub_checkout;

    private SVGImageView iv_checkin;

    UtilClass util;

    private WebView tv_sessioninfo_description;
    private LinearLayout ll_session_description_container;
    private TextView tv_sessioninfo_capacity, tv_sessioninfo_capacity_title, tv_sessioninfo_duration;

    private ExpandableHeightGridView grid_view;
    private Button btn_remove_itenary;//remove button
    private ScrollView sv_container;//scrollview
    private ImageView iv_resource;
    private TextView tv_resource_count, tv_resource_count_title;

    private TextView txt_addtomyinterest;
    private ImageView iv_icon_addtomyinterest, iv_icon_addtoschedule;

    private DataBaseHandler dbHandler;
    Activity activity;
    private String scheduleSettingEnbaled = "1";
    private ImageView iv_calender, iv_bkmrk, iv_bookmark, homebtn;
    private LinearLayout ll_less;
    private LinearLayout ll_more;
    private RelativeLayout include_progress_header;
    private Animation animZoomout;
    private RelativeLayout module_progress_rl, module_progress_session;

    private RelativeLayout rl_main;
    private RelativeLayout rl_main_session_info;
    private ViewPager session_pager;
    private RelativeLayout rl_session_pager;
    private boolean isAdminView = false;

    private TextView module_tv;
    private TextView tv_sessioninfo_type;
    private ImageView ivTracksIndicator;

    private ImageView iv_askquestion;
    private ImageView iv_checkout;
    private ImageView iv_rate;
    private ImageView iv_resources;
    private ImageView iv_vote;
    private LinearLayout linearLayout;
    private LinearLayout ll_add_to_cal;
    private LinearLayout ll_askquestion;
    private LinearLayout ll_checkin;
    private LinearLayout ll_location;
    private LinearLayout ll_poll;
    private LinearLayout ll_rate;
    private LinearLayout ll_resource_container;
    private LinearLayout ll_resources;
    private LinearLayout ll_session_attendee_container;
    private LinearLayout ll_session_bkmrk;
    private LinearLayout ll_session_category_container;
    private LinearLayout ll_session_duration_container;
    private LinearLayout ll_session_location_container;
    private LinearLayout ll_session_organizer_container;
    private LinearLayout ll_session_paper_container;
    private LinearLayout ll_session_resource_container;
    private LinearLayout ll_session_speaker_container;
    private LinearLayout ll_session_type_container;
    private LinearLayout ll_sessioninfo_resources;
    private LinearLayout ll_takenote;
    private LinearLayout ll_track;
    private LinearLayout ll_vote;
    private LinearLayout morefootercontainer;
    private LinearLayout organizer_list_view;
    private LinearLayout paper_list_view;
    private Session session;
    String sessionTrack;
    private LinearLayout speakerlistview;
    private TextView tv_addtomychedule;
    private TextView tv_askquestion;
    private TextView tv_attendee_count;
    private TextView tv_checkin;
    private TextView tv_location;
    private TextView tv_rate;
    private TextView tv_resources;
    private TextView tv_sessioninfo_category_value;
    private TextView tv_sessioninfo_datetime;
    private TextView tv_sessioninfo_location;
    private TextView tv_sessioninfo_track;
    private TextView tv_sessioninfo_type_value;
    private TextView tv_sessioninfoheader;
    private TextView tv_takenote;
    private TextView tv_taplink;
    private TextView tv_time;
    private TextView tv_vote;
    private TextView tv_webview;
    String sessionID = "";
    private boolean isComingFromSpeakerDetail = false;
    private boolean isComingFromOrganizerDetail = false;
    String sessionTrackColor = "";
    String myagendaspeaker = "false";

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) activity).adjustFontScale(((MainHome_Activity) activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.sessioninfo_screen, container, false);

        String currentScreen = "Session Viewed";
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), currentScreen);

        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);

        dbHandler = DataBaseHandler.getInstance(getActivity());

        util = ((MainHome_Activity) getActivity()).util;
        animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) getActivity()), R.anim.zoomout);

        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.include_header);
            rl.setVisibility(View.GONE);
        }
        //Get Session ID
        Bundle bundle = getArguments();
        if (bundle != null) {
            //to get session id
            if (bundle.containsKey("SESSIONID") && bundle.getString("SESSIONID") != null
                    && bundle.getString("SESSIONID").length() > 0) {
                sessionID = bundle.getString("SESSIONID");
            }

            //to get session track name
            if (bundle.containsKey("SESSIONTRACKNAME") && bundle.getString("SESSIONTRACKNAME") != null
                    && bundle.getString("SESSIONTRACKNAME").length() > 0) {
                sessionTrack = bundle.getString("SESSIONTRACKNAME");
            }
            //to get session track background color
            if (bundle.containsKey("SESSIONTRACKBGCOLOR") && bundle.getString("SESSIONTRACKBGCOLOR") != null
                    && bundle.getString("SESSIONTRACKBGCOLOR").length() > 0) {
                sessionTrackColor = bundle.getString("SESSIONTRACKBGCOLOR");
            }

            //to get the screen this fragment was opened from
            if (bundle.containsKey("COMINGFROM") && bundle.getString("COMINGFROM") != null
                    && bundle.getString("COMINGFROM").length() > 0) {
                String strCominFrom = bundle.getString("COMINGFROM");
                if (strCominFrom.equals("SpeakerDetail")) {
                    isComingFromSpeakerDetail = true;
                } else if (strCominFrom.equals("OrganizerDetail")) {
                    isComingFromOrganizerDetail = true;
                }
            }

            //get flag for agenda speaker
            if (bundle.containsKey("MYAGENDA_SPEAKER") && bundle.getString("MYAGENDA_SPEAKER") != null
                    && bundle.getString("MYAGENDA_SPEAKER").length() > 0) {
                myagendaspeaker = bundle.getString("MYAGENDA_SPEAKER");
            }

            if (bundle.containsKey("ADMIN") && bundle.getString("ADMIN") != null
                    && bundle.getString("ADMIN").length() > 0) {
                scheduleSettingEnbaled = bundle.getString("ADMIN");
                if (!scheduleSettingEnbaled.equalsIgnoreCase("1")) {
                    isAdminView = true;
                }
            }
        }

        TextView txtTitle = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        String sessionDetailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(5));
        if (!UtilClass.isNullOrBlank(sessionDetailTitle)) {
            txtTitle.setText(sessionDetailTitle);
        } else {
            txtTitle.setText(R.string.sessioninfo_title);
        }

        String speakerListViewTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(6));
        if (!UtilClass.isNullOrBlank(speakerListViewTitle)) {
            TextView txtTitleSpeakerList = (TextView) rootView.findViewById(R.id.speaker_list_view_title);
            txtTitleSpeakerList.setText(speakerListViewTitle);
        }

        rl_main_session_info = (RelativeLayout) rootView.findViewById(R.id.rl_main_session_info);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_session_info);

        iv_calender = (ImageView) getActivity().findViewById(R.id.btn_right2);
        iv_calender.setColorFilter(Color.parseColor("#FFFFFF"));
        iv_calender.setVisibility(View.GONE);
        iv_calender.setOnClickListener(this);

        iv_bookmark = (ImageView) getActivity().findViewById(R.id.btn_right);
        iv_bookmark.setImageResource(R.drawable.bookmark);
        iv_bookmark.setVisibility(View.GONE);
        iv_bookmark.setOnClickListener(this);

        ll_session_bkmrk = (LinearLayout) rootView.findViewById(R.id.ll_session_bkmrk);
        ll_session_bkmrk.setVisibility(View.VISIBLE);
        ll_session_bkmrk.setOnClickListener(this);

        iv_bkmrk = (ImageView) rootView.findViewById(R.id.iv_bkmrk);
        iv_bkmrk.setVisibility(View.VISIBLE);
        iv_bkmrk.setOnClickListener(this);

        tv_sessioninfoheader = (TextView) rootView.findViewById(R.id.tv_sessioninfoheader);
        tv_resource_count_title = (TextView) rootView.findViewById(R.id.tv_resource_count_title);
        tv_sessioninfo_datetime = (TextView) rootView.findViewById(R.id.tv_sessioninfo_datetime);
        tv_sessioninfo_track = (TextView) rootView.findViewById(R.id.tv_sessioninfo_track);
        tv_sessioninfo_location = (TextView) rootView.findViewById(R.id.tv_sessioninfo_location);

        tv_checkin = (TextView) rootView.findViewById(R.id.tv_checkin);
        tv_vote = (TextView) rootView.findViewById(R.id.tv_vote);
        tv_rate = (TextView) rootView.findViewById(R.id.tv_rate);
        tv_resources = (TextView) rootView.findViewById(R.id.tv_resources);
        tv_takenote = (TextView) rootView.findViewById(R.id.tv_takenote);
        tv_askquestion = (TextView) rootView.findViewById(R.id.tv_askquestion);
        ll_checkin = (LinearLayout) rootView.findViewById(R.id.ll_checkin);
        iv_checkin = (SVGImageView) rootView.findViewById(R.id.iv_checkin);
        ll_checkin.setVisibility(View.GONE);
        ll_checkin.setOnClickListener(this);
        iv_checkout = (ImageView) rootView.findViewById(R.id.iv_checkout);

        ll_resources = (LinearLayout) rootView.findViewById(R.id.ll_resources);
        iv_resources = (ImageView) rootView.findViewById(R.id.iv_resources);
        ll_resources.setOnClickListener(this);

        ll_sub_checkin = (LinearLayout) rootView.findViewById(R.id.ll_sub_checkin);
        ll_sub_checkout = (LinearLayout) rootView.findViewById(R.id.ll_sub_checkout);

        ll_vote = (LinearLayout) rootView.findViewById(R.id.ll_vote);
        iv_vote = (ImageView) rootView.findViewById(R.id.iv_vote);

        ll_vote.setOnClickListener(this);

        ll_rate = (LinearLayout) rootView.findViewById(R.id.ll_rate);
        iv_rate = (ImageView) rootView.findViewById(R.id.iv_rate);
        ll_rate.setOnClickListener(this);

        ll_takenote = (LinearLayout) rootView.findViewById(R.id.ll_takenote);
        ll_takenote.setOnClickListener(this);

        ll_askquestion = (LinearLayout) rootView.findViewById(R.id.ll_askquestion);
        iv_askquestion = (ImageView) rootView.findViewById(R.id.iv_askquestion);
        ll_askquestion.setOnClickListener(this);

        tagLayout = (FlowLayout) rootView.findViewById(R.id.tagLayout);

        tv_sessioninfo_capacity = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_capacity);
        tv_sessioninfo_capacity_title = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_capacity_title);

        ll_session_duration_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_duration_container);
        tv_sessioninfo_duration = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_duration);

        ll_session_description_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_description_container);
        tv_sessioninfo_description = (WebView) rootView
                .findViewById(R.id.tv_sessioninfo_description);
        tv_sessioninfo_description.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                final Dialog alertDialog = new Dialog(getActivity());
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.custom_alert_dialog);
                final TextView cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                final TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                TextView appName = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                TextView message = (TextView) alertDialog.findViewById(R.id.tv_message);
                cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                appName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                View view2 = alertDialog.findViewById(R.id.v_sep);
                view2.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setEnabled(true);

                String message1 = "SSL Certificate error.";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message1 = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message1 = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message1 = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message1 = "The certificate is not yet valid.";
                        break;
                }
                message1 += " Do you want to continue anyway?";

                message.setText(message1);
                tv_yes.setText("Continue");

                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        handler.cancel();
                        alertDialog.dismiss();
                    }
                });

                tv_yes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        handler.proceed();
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
                    ((MainHome_Activity) activity).util.showBrowserDialog((MainHome_Activity) activity, url);

                    return true;
                } else if (url.startsWith("mailto:")) {
                    MailTo mt = null;
                    Activity activity = getActivity();

                    if (activity != null) {
                        mt = MailTo.parse(url);
                        Intent i = newEmailIntent(activity, mt.getTo(), mt
                                .getSubject(), mt.getBody(), mt.getCc());
                        activity.startActivity(i);
                        view.reload();
                        return true;
                    } else {
                        return false;
                    }
                } else if (url.startsWith("tel:")) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(callIntent);
                    return true;
                }
                return false;
            }

        });

        tv_sessioninfo_description.setBackgroundColor(Color.TRANSPARENT);
        tv_sessioninfo_description.setLayerType(WebView.LAYER_TYPE_NONE, null);
        tv_sessioninfo_description.getSettings().setDefaultTextEncodingName("utf-8");

        linearLayout = (LinearLayout) rootView.findViewById(R.id.countlinear);
        ll_session_category_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_category_container);
        tv_sessioninfo_category_value = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_category_value);
        ll_session_type_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_type_container);
        tv_sessioninfo_type_value = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_type_value);

        ll_session_speaker_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_speaker_container);
        speakerlistview = (LinearLayout) rootView
                .findViewById(R.id.speaker_list_view);

        ll_session_paper_container = (LinearLayout) rootView.findViewById(R.id.ll_session_paper_container);
        paper_list_view = (LinearLayout) rootView.findViewById(R.id.paper_list_view);

        ll_session_organizer_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_organizer_container);
        organizer_list_view = (LinearLayout) rootView
                .findViewById(R.id.organizer_list_view);

        ll_session_location_container = (LinearLayout) rootView
                .findViewById(R.id.ll_session_location_container);

        tv_location = (TextView) rootView.findViewById(R.id.tv_location);
        tv_sessioninfo_type = (TextView) rootView
                .findViewById(R.id.tv_sessioninfo_type);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);

        ll_session_resource_container = (LinearLayout) rootView.findViewById(R.id.ll_session_resource_container);
        ll_sessioninfo_resources = (LinearLayout) rootView.findViewById(R.id.ll_sessioninfo_resources);
        ll_session_attendee_container = (LinearLayout) rootView.findViewById(R.id.ll_session_attendee_container);
        tv_attendee_count = (TextView) rootView.findViewById(R.id.tv_attendee_count);
        ll_session_attendee_container.setOnClickListener(this);

        ll_resource_container = (LinearLayout) rootView.findViewById(R.id.ll_resource_container);
        tv_resource_count = (TextView) rootView.findViewById(R.id.tv_resource_count);
        ll_resource_container.setOnClickListener(this);

        ll_more = (LinearLayout) rootView.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);

        view_11 = (View) rootView.findViewById(R.id.view_11);
        view_12 = (View) rootView.findViewById(R.id.view_12);
        ll_less = (LinearLayout) rootView.findViewById(R.id.ll_less);
        ll_less.setOnClickListener(this);

        morefootercontainer = (LinearLayout) rootView.findViewById(R.id.include_sessioninfo_footer_more);
        tv_taplink = (TextView) rootView.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) rootView.findViewById(R.id.tv_webview);

        LinearLayout lladdtoschedulecontainer = (LinearLayout) rootView.findViewById(R.id.ll_addtoschedulecontainer);
        lladdtoschedulecontainer.setOnClickListener(this);
        tv_addtomychedule = (TextView) rootView.findViewById(R.id.tv_addtomychedule);

        LinearLayout ll_addtomyinterest = (LinearLayout) rootView.findViewById(R.id.ll_addtomyinterest);
        ll_addtomyinterest.setOnClickListener(this);
        txt_addtomyinterest = (TextView) rootView.findViewById(R.id.txt_addtomyinterest);
        iv_icon_addtomyinterest = (ImageView) rootView.findViewById(R.id.iv_icon_addtomyinterest);
        iv_icon_addtoschedule = (ImageView) rootView.findViewById(R.id.iv_icon_addtoschedule);

        ll_add_to_cal = (LinearLayout) rootView.findViewById(R.id.ll_add_to_cal);
        ll_add_to_cal.setOnClickListener(this);

        ll_poll = (LinearLayout) rootView.findViewById(R.id.ll_poll);
        ll_poll.setOnClickListener(this);

        ll_track = (LinearLayout) rootView.findViewById(R.id.ll_tracks);

        ll_location = (LinearLayout) rootView.findViewById(R.id.ll_location);
        ll_location.setOnClickListener(this);

        session_pager = (ViewPager) rootView.findViewById(R.id.session_pager);
        rl_session_pager = (RelativeLayout) rootView.findViewById(R.id.rl_session_pager);

        //Register the user action for this session
        util.registerUserAction((MainHome_Activity) getActivity(), "10", sessionID);
        session = dbHandler.getSessionByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionID);

        String strNameDesc, strName;
        //get description title
        AppSettings appSettings = dbHandler.getSettingsByType(((MainHome_Activity) getActivity()).util.currentevents.eventID, "2", "0", "15", "1");
        if (appSettings != null) {
            strNameDesc = appSettings.name;
        } else {
            strNameDesc = "Description";
        }
        TextView tv_sessioninfo_description_title = (TextView) rootView.findViewById(R.id.tv_sessioninfo_description_title);
        tv_sessioninfo_description_title.setText(strNameDesc);

        if (session != null) {
            UtilClass.sessionName = session.title;
        }

        grid_view = (ExpandableHeightGridView) rootView.findViewById(R.id.grid_view);

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(2);
        gd.setColor(Color.TRANSPARENT);
        gd.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        btn_remove_itenary = (Button) rootView.findViewById(R.id.btn_remove_itenary);
        btn_remove_itenary.setBackground(gd);
        btn_remove_itenary.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

        String strMyagendaTab = dbHandler.getSettingValuebyName("agn_myagendatab_caption", util.currentevents.eventID);
        btn_remove_itenary.setText("Remove from " + strMyagendaTab);
        btn_remove_itenary.setVisibility(View.GONE);
        sv_container = (ScrollView) rootView.findViewById(R.id.sv_container);
        iv_resource = (ImageView) rootView.findViewById(R.id.iv_resource);

        getResources();
        int paddingLeft = 0;
        int paddingRight = 0;

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(paddingLeft, 0, paddingRight, 0);
        sv_container.setLayoutParams(layoutParams);

        btn_remove_itenary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    btn_remove_itenary.setVisibility(View.GONE);

                    getResources();
                    int paddingLeft = 0;
                    int paddingRight = 0;

                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(paddingLeft, 0, paddingRight, 0);
                    sv_container.setLayoutParams(layoutParams);
                    //calling removeFromMyItienary() of util to remove the session from user
                    util.removeFromMyItienary(dbHandler, util.currentevents.eventID,
                            sessionID, util.user.userID, getActivity());
                } else {
                    Toast.makeText(getActivity(),
                            R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        module_progress_rl = (RelativeLayout) rootView.findViewById(R.id.module_progress_rl);
        module_progress_rl.setVisibility(View.GONE);

        rl_main = (RelativeLayout) rootView.findViewById(R.id.rl_main);

        module_tv = (TextView) rootView.findViewById(R.id.module_tv);
        include_progress_header = (RelativeLayout) rootView.findViewById(R.id.include_progress_header);
        module_progress_session = (RelativeLayout) rootView.findViewById(R.id.module_progress_session);

        if (session != null) {
            initialize();
            branding(rootView);
            String currentScreenName = "Session Info";
            MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), currentScreenName);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((MainHome_Activity) getActivity()).onBackPressed();
                }
            }, 500);
        }

        setSessionIcons();

        if (util.isTablet) {
            ((MainHome_Activity) getActivity()).setListVisibility(true);
        }

        ivTracksIndicator = (ImageView) rootView.findViewById(R.id.iv_tracks_indicator);
        if (sessionTrackColor == null || sessionTrackColor.trim().isEmpty() || sessionTrackColor.trim().equalsIgnoreCase("#") || !sessionTrackColor.trim().startsWith("#")) {
            ivTracksIndicator.setVisibility(View.GONE);
        } else {
            ivTracksIndicator.setVisibility(View.VISIBLE);
            ivTracksIndicator.setColorFilter(Color.parseColor(sessionTrackColor));
        }
        return rootView;

    }

}
