/*
 * Shows the detail screen for one speaker of the current event, inside a MainHome_Activity host
 * whose database handler, utility object, branding and navigation helpers it uses throughout.
 * onCreateView binds the views, reads the screen's captions and bookmark assets from app settings,
 * works out the speaker id from the arguments and loads that speaker from the local database.
 * setSpeakerDetail then fills the screen in a fixed order: createSessionList (profile, photo,
 * social links and sessions), initialize (bookmark control), createResourceList, the set-meeting
 * row, then address and contact. Bookmark taps change the local bookmark table and then send a
 * BookmarkNew_Task, whose result may change the table again and, on tablets, refresh the list
 * through interactListener. A Firestore snapshot listener started by getSpeakerData can re-parse
 * the speaker and rerun setSpeakerDetail, and onDestroy removes it.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.ListDetailsInteractListener;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.parser.firebase.ParseSpeaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * fragment to show speaker details
 */
@SuppressLint({"NewApi"})
public class SpeakerDetail_Fragment extends Fragment implements OnClickListener, ChangeBrand, UpdateDataListener {

    // Bookmark icon inside the fragment layout, which can show SVG. initialize and onClick swap it
    // between the bookmark and unbookmark images loaded from settings.
    private SVGImageView iv_bkmrk;
    // iv_bookmark is the right-hand header button and homebtn the home button. Both belong to the
    // activity layout, so they are shared with other screens, and this fragment hides iv_bookmark
    // again in onResume and onStop.
    private ImageView iv_bookmark, homebtn;
    ImageView iv_icon_addtomyinterest;
    private TextView txt_topHeading, tv_speaker_name, tv_speaker_desig, tv_address_title,
            tv_speaker_company, txt_noimg, tv_description_title, tv_contacts_title, tv_bkmrk, tv_setmeeting, tv_city,
            tv_state, tv_country, tv_email, tv_taplink, txt_addtomyinterest, tv_webview, tv_speaker_social_title;
    // WebView that renders the speaker's profile HTML. Its link handling is set up in
    // onCreateView.
    private WebView tv_speakerdescription;
    private ImageView iv_speakerimage, iv_setmeeting;
    File file;
    // Zoom-out animation played on the bookmark icon after each toggle. It is loaded in
    // onCreateView and loaded again for each resource row in createResourceList.
    private Animation animZoomout;
    // Progress bar shown while the speaker photo downloads. The image loader's progress listener
    // sets its value.
    ProgressBar spinner;
    // Display options for the speaker photo, built once in onCreate and passed to every
    // displayImage call.
    DisplayImageOptions options;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private LinearLayout ll_setmeeting;
    private LinearLayout speaker_social_container, speaker_profile_container, speaker_resources_container,
            sessionlistview, ll_contacts, ll_address;
    private LinearLayout ll_spkr_bkmrk, spk_resource_list_view, speaker_session_container;
    private ImageView iv_icon_facebook, iv_icon_linkedin, iv_icon_twitter;
    // Host activity stored in onAttach. Almost every method casts it to MainHome_Activity, so the
    // fragment only works inside that activity.
    Activity activity;
    private View v;
    // Database singleton obtained in onCreateView. Readers open it before a query block and close
    // it afterwards.
    private DataBaseHandler databaseHandler;
    // The host's utility object. It holds the current event, the signed-in user, the branding
    // colours and the tablet flag.
    private UtilClass util;
    ListDetailsInteractListener interactListener;
    // Speaker being shown. A null value after lookup makes setSpeakerDetail leave the screen.
    Speaker speaker;
    RelativeLayout rl_speakerimage_cont;
    RelativeLayout rl_progressBar;
    // Key/value pairs for resource categories, with the key as the category id and the value as
    // its caption. createResourceList fills it.
    ArrayList<LayoutChild> multipleLayoutChild;
    ScrollView sv_spk_detailcont;
    // Parsed SVG bookmark images. They stay null when nothing was parsed, and initialize then
    // falls back to the bitmaps.
    private SVG bookmarksvg;
    private SVG unbookmarksvg;
    FirebaseFirestore dbFireStore;
    // Handle for the snapshot listener registered by getSpeakerData. onDestroy uses it to detach
    // the listener.
    ListenerRegistration dataListener;
    public AppPreferences pref;
    // CSS rule setting the SVG fill to the branding icon colour. initialize applies it to the
    // bookmark SVG when the action-icon theme is on.
    String svgtheme;

    // Resets per-instance state to empty values. The meeting list starts null, so the set-meeting
    // action does nothing until setSpeakerDetail builds the list.
    public SpeakerDetail_Fragment() {
        isComingFromSessionInfo = false;
        sessionlist = new ArrayList<>();
        resourcelist = new ArrayList<>();
        speakerId = "";
        eventId = "";
        unbookmarkbmp = null;
        displayFormat = "";
        bookmarkTitle = "";
        unbookmarkTitle = "";
        bookmarksvg = null;
        unbookmarksvg = null;
        meetingAttendeeList = null;
        svgtheme = "";
    }

    // Keeps the host activity, registers this fragment as the host's current screen fragment, and
    // sets the host's newUpdateListener to the host itself. A ClassCastException from any of the
    // three casts is rethrown with the ListDetailsInteractListener message, so attaching to any
    // other activity type fails at once.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        try {
            interactListener = (ListDetailsInteractListener) activity;
            ((MainHome_Activity) activity).onScreenFrag = this;
            ((MainHome_Activity) activity).newUpdateListener = (UpdateDataListener) activity;
        } catch (ClassCastException localClassCastException) {
            throw new ClassCastException(activity.toString() + " must implement ListDetailsInteractListener");
        }
    }

    // Callback from the host when data changes. It only re-reads the bookmark state through
    // initialize; the rest of the screen is not rebuilt.
    @Override
    public void onDataUpdated(Fragment fragment) {
        initialize();
    }

    // Builds the photo options and starts the image loader singleton. Empty URIs and failed loads
    // show the no-speaker drawable. Images are cached on disk and in memory, downsampled by powers
    // of two and decoded as RGB_565 to halve bitmap memory against ARGB_8888. Each image fades in
    // over 300 ms. onAttach has already run, so activity is set before the loader is initialised
    // here.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) activity));
    }

    // Binds every view first and then reads the settings, the arguments and the speaker. Only
    // after that does it call setSpeakerDetail and then branding, because both read fields
    // assigned earlier in this method.
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) activity).adjustFontScale(((MainHome_Activity) activity).getResources().getConfiguration());
        final View view = inflater.inflate(R.layout.speaker_detail, container, false);
        // The home button lives in the activity's header, not in this layout. A static flag for
        // the sliding side menu decides whether it is visible.
        homebtn = (ImageView) activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
        dbFireStore = FirebaseFirestore.getInstance();
        sv_spk_detailcont = (ScrollView) view.findViewById(R.id.sv_spk_detailcont);
        ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
        tv_address_title = (TextView) view.findViewById(R.id.tv_address_title);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        tv_country = (TextView) view.findViewById(R.id.tv_country);
        ll_contacts = (LinearLayout) view.findViewById(R.id.ll_contacts);
        tv_contacts_title = (TextView) view.findViewById(R.id.tv_contacts_title);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        txt_topHeading = (TextView) activity.findViewById(R.id.txt_topHeading);
        // Header caption comes from the database for the current event. A null or blank caption
        // falls back to "Speaker Info".
        String mString = ((MainHome_Activity) activity).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) activity).util.currentevents.eventID, String.valueOf(6));
        if (!UtilClass.isNullOrBlank(mString)) {
            txt_topHeading.setText(mString);
        } else {
            txt_topHeading.setText("Speaker Info");
        }
        // mAppSettings is a shared scratch field that each getSettingsByType call overwrites, so
        // it only ever holds the result of the latest lookup. This lookup supplies the profile
        // section heading, with "Description" as the default.
        mAppSettings = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "3", "0", "17", "1");
        String speakerMoreInfoName = "Description";
        if (mAppSettings != null) {
            speakerMoreInfoName = mAppSettings.name;
        }
        tv_description_title = (TextView) view.findViewById(R.id.tv_description_title);
        tv_description_title.setText(speakerMoreInfoName);
        tv_bkmrk = (TextView) view.findViewById(R.id.tv_bkmrk);
        tv_bkmrk.setOnClickListener(this);
        // When the action-icon theme is on, the bookmark label takes the branding icon colour.
        if (UtilClass.isApplyActionIconTheme) {
            tv_bkmrk.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
        }
        ll_setmeeting = (LinearLayout) view.findViewById(R.id.ll_setmeeting);
        ll_setmeeting.setOnClickListener(this);
        // The set-meeting row starts hidden. setSpeakerDetail shows it only for an attendee-type
        // user when the meeting setting exists.
        ll_setmeeting.setVisibility(View.GONE);
        iv_setmeeting = (ImageView) view.findViewById(R.id.iv_setmeeting);
        tv_setmeeting = (TextView) view.findViewById(R.id.tv_setmeeting);
        // The shared header button is reset to the plain bookmark drawable and hidden. This screen
        // uses the in-layout iv_bkmrk instead.
        iv_bookmark = (ImageView) activity.findViewById(R.id.btn_right);
        iv_bookmark.setImageResource(R.drawable.bookmark);
        iv_bookmark.setVisibility(View.GONE);
        iv_bookmark.setOnClickListener(this);
        iv_bkmrk = (SVGImageView) view.findViewById(R.id.iv_bkmrk);
        iv_bkmrk.setOnClickListener(this);
        // Bookmark setting. imageUrl, name and imageBlob describe the control while the speaker is
        // not bookmarked; OffsetImageURL, isOffsetName and offsetImageBlob describe it once the
        // speaker is bookmarked. Both blobs are decoded to bitmaps here so later redraws need no
        // further decoding.
        mAppSettings = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "3", "2", "16", "1");
        if (mAppSettings != null) {
            bookmarkUrl = mAppSettings.imageUrl;
            bookmarkTitle = mAppSettings.name;
            unbookmarkUrl = mAppSettings.OffsetImageURL;
            unbookmarkTitle = mAppSettings.isOffsetName;
            bookmarkbmp = UtilClass.getInstance().getPhoto(mAppSettings.imageBlob);
            unbookmarkbmp = UtilClass.getInstance().getPhoto(mAppSettings.offsetImageBlob);
            if (!UtilClass.isNullOrBlank(bookmarkUrl)) {
                if (bookmarkUrl.equalsIgnoreCase(".svg")) {
                    // Any failure while opening or parsing the SVG is swallowed. The SVG field
                    // then stays null and the bitmap is used instead.
                    try {
                        File f = new File(bookmarkUrl);
                        FileInputStream fin = new FileInputStream(f);
                        bookmarksvg = SVG.getFromInputStream(fin);
                    } catch (Exception e) {
                    }
                }
            }
            if (!UtilClass.isNullOrBlank(unbookmarkUrl)) {
                if (unbookmarkUrl.equalsIgnoreCase(".svg")) {
                    try {
                        File f = new File(unbookmarkUrl);
                        FileInputStream fin = new FileInputStream(f);
                        unbookmarksvg = SVG.getFromInputStream(fin);
                    } catch (Exception e) {
                    }
                }
            }
            // The control shows only when isActive equals "true", ignoring case. When the setting
            // is missing altogether the control is hidden as well.
            if (mAppSettings.isActive.equalsIgnoreCase("true")) {
                iv_bkmrk.setVisibility(View.VISIBLE);
            } else {
                iv_bkmrk.setVisibility(View.GONE);
            }
        } else {
            iv_bkmrk.setVisibility(View.GONE);
        }
        // Heading for the social links section, with "Social" as the default when the setting is
        // absent.
        mAppSettings = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "3", "0", "18", "1");
        String mStrSpkrSocialTitle = "Social";
        if (mAppSettings != null) {
            mStrSpkrSocialTitle = mAppSettings.name;
        }
        ((TextView) view.findViewById(R.id.tv_speaker_social_title)).setText(mStrSpkrSocialTitle);
        ll_spkr_bkmrk = (LinearLayout) view.findViewById(R.id.ll_spkr_bkmrk);
        ll_spkr_bkmrk.setOnClickListener(this);
        RelativeLayout rl_session_content = (RelativeLayout) view.findViewById(R.id.rl_main_speaker_details);
        ((MainHome_Activity) activity).setBackground(rl_session_content);
        // Loaded here so the bookmark toggle in onClick has an animation even when no resource
        // rows are built.
        animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) activity, R.anim.zoomout);
        iv_speakerimage = (ImageView) view.findViewById(R.id.iv_speakerimage);
        iv_speakerimage.setOnClickListener(this);
        iv_speakerimage.setContentDescription("Speaker profile image");
        rl_speakerimage_cont = (RelativeLayout) view.findViewById(R.id.rl_speakerimage_cont);
        tv_speaker_name = (TextView) view.findViewById(R.id.tv_speaker_name);
        tv_speaker_desig = (TextView) view.findViewById(R.id.tv_speaker_desig);
        tv_speaker_company = (TextView) view.findViewById(R.id.tv_speaker_company);
        txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
        speaker_profile_container = (LinearLayout) view.findViewById(R.id.speaker_profile_container);
        tv_speakerdescription = (WebView) view.findViewById(R.id.tv_description);
        // Formats the branding iconback value into a CSS fill rule for SVG images. The trailing
        // space lets the rule be joined with other rules.
        svgtheme = String.format("svg { fill:%s; } ", ((MainHome_Activity) activity).util.currentevents.Branding.iconback);
        tv_speakerdescription.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final Dialog alertDialog = new Dialog(activity);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.custom_alert_dialog);
                TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                TextView tv_message_title = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
                tv_cancel.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());
                tv_yes.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());
                tv_message_title.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());
                View separator = alertDialog.findViewById(R.id.v_sep);
                separator.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());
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
                tv_message.setText(message);
                tv_yes.setText("OK");

                tv_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handler.cancel();
                        alertDialog.dismiss();
                    }
                });

                tv_yes.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handler.cancel();
                        alertDialog.dismiss();
                    }
                });

                // Guards against showing the same dialog twice if the callback fires again while
                // it is still open.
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
                    Activity activity = getActivity();
                    if (activity != null) {
                        MailTo mailTo = MailTo.parse(url);
                        Intent i = ((MainHome_Activity) activity).util.newEmailIntent(activity, mailTo.getTo(),
                                mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                        try {
                            activity.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Log.e("SpeakerDetail_Fragment", "No email app available", e);
                        }
                        // Reloads the profile after handing off to the email app, so the WebView
                        // stays on the profile content.
                        view.reload();
                        return true;
                    }
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                return false;
            }
        });
        // A transparent background lets the branded fragment background show through the profile
        // text.
        tv_speakerdescription.setBackgroundColor(Color.TRANSPARENT);
        tv_speakerdescription.setLayerType(View.LAYER_TYPE_NONE, null);
        tv_speakerdescription.getSettings().setDefaultTextEncodingName("utf-8");
        // The social section and its icons start hidden. createSessionList shows the section and
        // each icon only when the speaker has that link.
        speaker_social_container = (LinearLayout) view.findViewById(R.id.speaker_social_container);
        speaker_social_container.setVisibility(View.GONE);
        tv_speaker_social_title = (TextView) view.findViewById(R.id.tv_speaker_social_title);
        iv_icon_linkedin = (ImageView) view.findViewById(R.id.iv_icon_linkedin);
        iv_icon_twitter = (ImageView) view.findViewById(R.id.iv_icon_twitter);
        iv_icon_facebook = (ImageView) view.findViewById(R.id.iv_icon_facebook);
        iv_icon_linkedin.setVisibility(View.GONE);
        iv_icon_twitter.setVisibility(View.GONE);
        iv_icon_facebook.setVisibility(View.GONE);
        iv_icon_linkedin.setOnClickListener(this);
        iv_icon_twitter.setOnClickListener(this);
        iv_icon_facebook.setOnClickListener(this);
        speaker_session_container = (LinearLayout) view.findViewById(R.id.speaker_session_container);
        sessionlistview = (LinearLayout) view.findViewById(R.id.session_list_view);
        // Session list heading from settings. When the setting is absent the heading is hidden,
        // but the session rows can still appear.
        mAppSettings = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "3", "0", "54", "1");
        if (mAppSettings != null) {
            ((TextView) view.findViewById(R.id.session_list_view_title)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.session_list_view_title))
                    .setText(mAppSettings.name);
        } else {
            ((TextView) view.findViewById(R.id.session_list_view_title)).setVisibility(View.GONE);
        }
        // Resource list heading, handled the same way as the session heading.
        mAppSettings = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "3", "0", "55", "1");
        if (mAppSettings != null) {
            ((TextView) view.findViewById(R.id.resources_list_view_title)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.resources_list_view_title))
                    .setText(mAppSettings.name);
        } else {
            ((TextView) view.findViewById(R.id.resources_list_view_title)).setVisibility(View.GONE);
        }
        speaker_resources_container = (LinearLayout) view.findViewById(R.id.speaker_resources_container);
        spk_resource_list_view = (LinearLayout) view.findViewById(R.id.spk_resource_list_view);
        LinearLayout ll_addtomyinterest = (LinearLayout) view.findViewById(R.id.ll_addtomyinterest);
        ll_addtomyinterest.setOnClickListener(this);
        txt_addtomyinterest = (TextView) view.findViewById(R.id.txt_addtomyinterest);
        iv_icon_addtomyinterest = (ImageView) view.findViewById(R.id.iv_icon_addtomyinterest);
        // The "more" and "add to schedule" rows of the shared layout are not used on this screen.
        view.findViewById(R.id.ll_more).setVisibility(View.GONE);
        view.findViewById(R.id.ll_addtoschedulecontainer).setVisibility(View.GONE);
        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);
        spinner = (ProgressBar) view.findViewById(R.id.loading);
        databaseHandler = DataBaseHandler.getInstance(activity);
        util = ((MainHome_Activity) activity).util;
        // Resolves the speaker id. "SpeakerId" is read first and a non-blank "ID" overrides it.
        // For example, SpeakerId "5" with ID "9" gives "9", and SpeakerId "5" with a blank ID
        // gives "5". With neither key the id stays empty and the lookup below finds no speaker.
        speakerId = "";
        eventId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SpeakerId") && bundle.getString("SpeakerId") != null && bundle.getString("SpeakerId").length() > 0) {
                speakerId = bundle.getString("SpeakerId");
            }
            if (bundle.containsKey("ID")) {
                if (!UtilClass.isNullOrBlank(bundle.getString("ID"))) {
                    speakerId = bundle.getString("ID");
                }
            }
            // Records that the screen was opened from session info, which is only when COMINGFROM
            // is exactly "SessionInfo".
            if (bundle.containsKey("COMINGFROM") && bundle.getString("COMINGFROM") != null && bundle.getString("COMINGFROM").length() > 0
                    && bundle.getString("COMINGFROM").equals("SessionInfo")) {
                isComingFromSessionInfo = true;
            }
        }
        // Name display format for this event. A value of "1" makes the no-image initials take the
        // last name first.
        displayFormat = ((MainHome_Activity) activity).databaseHandler.getSettingValuebyName(
                "settings_sortinggrouping_speakers_namedisplayformat",
                ((MainHome_Activity) activity).util.currentevents.eventID);
        // May return null for an unknown id. setSpeakerDetail then navigates back.
        speaker = ((MainHome_Activity) activity).databaseHandler.getSpeakerByID(
                ((MainHome_Activity) activity).util.currentevents.eventID, speakerId);
        setSpeakerDetail();
        branding(view);
        return view;
    }

    // Hides the loading overlay and fills the screen from the speaker field. With a speaker it
    // logs the view action, builds the sessions (which also re-reads the speaker), refreshes the
    // bookmark control, builds the resources, sets up the meeting row and fills the address and
    // contact sections. Without a speaker it posts onBackPressed after 500 ms, so the screen
    // closes shortly after it is shown.
    private void setSpeakerDetail() {
        rl_progressBar.setVisibility(View.GONE);
        sv_spk_detailcont.setVisibility(View.VISIBLE);
        if (speaker != null) {
            ((MainHome_Activity) activity).util.registerUserAction((MainHome_Activity) activity, "11", speakerId);
            createSessionList();
            initialize();
            createResourceList();
            // The meeting user type is treated as an attendee whenever the returned string
            // contains the character "3" anywhere. For example, "2,3" qualifies and a blank value
            // does not.
            String attendeeType = ((MainHome_Activity) activity).databaseHandler.getMeetingUserType(util.currentevents.eventID, util.user.userID);
            if (attendeeType != null && attendeeType.indexOf("3") > -1) { //atteendee
                AppSettings mAppSettings = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "3", "2", "60", "1");
                if (mAppSettings != null) {
                    // Builds a comma list of the speaker's meeting attendee ids with the current
                    // user left out. For example, "7,12,9" seen by user "12" gives "7,9". The
                    // field is reset first, so each call to setSpeakerDetail() rebuilds the
                    // list.
                    meetingAttendeeList = null;
                    if (speaker.meetingAttendeeList != null && speaker.meetingAttendeeList.trim().length() > 0) {
                        String idarray[] = speaker.meetingAttendeeList.split(",");
                        if (idarray != null && idarray.length > 0) {
                            for (String uid : idarray) {
                                if (!uid.equalsIgnoreCase(util.user.userID)) { // skip current user
                                    if (meetingAttendeeList == null)
                                        meetingAttendeeList = new String(uid);
                                    else
                                        meetingAttendeeList = meetingAttendeeList + "," + uid;
                                }
                            }
                        }
                    }
                    // The row is shown but its icon is dimmed to 45% opacity. Full opacity is set
                    // only when at least one other attendee id remains. For example, a speaker
                    // whose meeting list holds only the current user keeps the dimmed icon, and
                    // tapping it does nothing.
                    ll_setmeeting.setVisibility(View.VISIBLE);
                    iv_setmeeting.setAlpha(0.45F);
                    // The icon shows only when the setting has an image URL. The bitmap itself
                    // comes from the stored blob, not from the URL.
                    if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
                        iv_setmeeting.setVisibility(View.VISIBLE);
                        Bitmap bmp = UtilClass.getInstance().getPhoto(mAppSettings.imageBlob);
                        if (bmp != null)
                            iv_setmeeting.setImageBitmap(bmp);
                        if (meetingAttendeeList != null && meetingAttendeeList.trim().length() > 0) {
                            iv_setmeeting.setAlpha(1.0f);
                        }
                    } else {
                        iv_setmeeting.setVisibility(View.GONE);
                    }
                    // The old tint is cleared first, so that a refresh with the theme turned off
                    // does not keep a stale colour.
                    iv_setmeeting.clearColorFilter();
                    if (UtilClass.isApplyActionIconTheme) {
                        iv_setmeeting.setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
                        tv_setmeeting.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
                    }
                    // The label shows the setting's name and is hidden when that name is blank.
                    if (!UtilClass.isNullOrBlank(mAppSettings.name)) {
                        tv_setmeeting.setVisibility(View.VISIBLE);
                        tv_setmeeting.setText(mAppSettings.name);
                    } else {
                        tv_setmeeting.setVisibility(View.GONE);
                    }
                } else {
                    ll_setmeeting.setVisibility(View.GONE);
                }
            } else {
                ll_setmeeting.setVisibility(View.GONE);
            }
            addressDetails(speaker);
            contactDetails(speaker);
        } else {
            // Delayed so the back navigation does not run while the fragment is still inside
            // onCreateView or a listener callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((MainHome_Activity) activity).onBackPressed();
                }
            }, 500);
        }

    }

    // Shows the loading overlay, hides the content and listens for changes to the speaker's
    // document, filtered by the numeric event id and the speaker id. The event id is parsed with
    // Integer.parseInt, so a non-numeric id throws here. The registration is stored in
    // dataListener so that onDestroy can remove it.
    void getSpeakerData() {
        rl_progressBar.setVisibility(View.VISIBLE);
        sv_spk_detailcont.setVisibility(View.GONE);
        dataListener = dbFireStore.collection("BT_E2mlive|speaker_details").whereEqualTo("EventID", Integer.parseInt(((MainHome_Activity) activity).util.currentevents.eventID)).whereEqualTo("ID", speakerId)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {

                        // On a listener error the overlay is removed, but the content stays
                        // hidden.
                        if (e != null) {
                            rl_progressBar.setVisibility(View.GONE);
                            return;
                        }
                        ParseSpeaker parseSpeaker = new ParseSpeaker();

                        for (DocumentChange dc : snapshots.getDocumentChanges()) {
                            QueryDocumentSnapshot document = dc.getDocument();
                            // Only documents whose id contains "Spk" after the first character are
                            // handled. For example, "E1_Spk7" passes and "Spk7" does not, because
                            // indexOf returns 0 for it.
                            if (document.getId().indexOf("Spk") > 0) {
                                // ADDED and MODIFIED replace the speaker with the parsed document.
                                // REMOVED schedules a back navigation after 500 ms. In every case
                                // the content is shown again and setSpeakerDetail runs, so a
                                // removed speaker is still redrawn once before the screen closes.
                                switch (dc.getType()) {
                                    case ADDED:
                                        speaker = parseSpeaker.doParse(document);
                                        break;
                                    case MODIFIED:
                                        speaker = parseSpeaker.doParse(document);
                                        rl_progressBar.setVisibility(View.GONE);
                                        break;
                                    case REMOVED:
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((MainHome_Activity) activity).onBackPressed();
                                            }
                                        }, 500);
                                        break;
                                }
                                rl_progressBar.setVisibility(View.GONE);
                                sv_spk_detailcont.setVisibility(View.VISIBLE);
                                setSpeakerDetail();
                            }
                        }

                    }
                });
    }

    // Fills the address section. When the setting is missing the title is hidden; when the setting
    // exists with a blank name the title keeps its current visibility. Each of city, country and
    // state shows with a label only when it is non-blank, and the block is visible if any of them
    // shows. For example, a speaker with only a country shows just the country line.
    private void addressDetails(Speaker speaker) {
        mAppSettings = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "3", "0", "58", "1");
        if (mAppSettings != null) {
            if (!UtilClass.isNullOrBlank(mAppSettings.name)) {
                tv_address_title.setVisibility(View.VISIBLE);
                tv_address_title.setText(mAppSettings.name);
            }
        } else {
            tv_address_title.setVisibility(View.GONE);
        }
        ll_address.setVisibility(View.GONE);
        if (speaker != null) {
            if (!UtilClass.isNullOrBlank(speaker.city)) {
                tv_city.setVisibility(View.VISIBLE);
                tv_city.setText("City: " + speaker.city);
                ll_address.setVisibility(View.VISIBLE);
            } else {
                tv_city.setVisibility(View.GONE);
            }
            if (!UtilClass.isNullOrBlank(speaker.country)) {
                tv_country.setVisibility(View.VISIBLE);
                tv_country.setText("Country: " + speaker.country);
                ll_address.setVisibility(View.VISIBLE);
            } else {
                tv_country.setVisibility(View.GONE);
            }
            if (!UtilClass.isNullOrBlank(speaker.state)) {
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText("State: " + speaker.state);
                ll_address.setVisibility(View.VISIBLE);
            } else {
                tv_state.setVisibility(View.GONE);
            }
        }
    }

    // Fills the contact section. The title is hidden when the setting is missing. A non-blank
    // email gets an "Email: " line that opens a send chooser when tapped.
    private void contactDetails(final Speaker speaker) {
        mAppSettings = ((MainHome_Activity) activity).databaseHandler.getSettingsByType(((MainHome_Activity) activity).util.currentevents.eventID, "3", "0", "59", "1");
        if (mAppSettings != null) {
            tv_contacts_title.setVisibility(View.VISIBLE);
            tv_contacts_title.setText(mAppSettings.name);
        } else {
            tv_contacts_title.setVisibility(View.GONE);
        }
        if (speaker != null) {
            if (!UtilClass.isNullOrBlank(speaker.email)) {
                tv_email.setVisibility(View.VISIBLE);
                tv_email.setText("Email: " + speaker.email);
                tv_email.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Uses ACTION_SEND with the speaker's trimmed address and an empty subject
                        // and body. When no app can handle it, a toast tells the user there is no
                        // email client.
                        Intent email = new Intent(Intent.ACTION_SEND);
                        try {

                            email.setType("plain/text");
                            email.putExtra(Intent.EXTRA_EMAIL, new String[]{speaker.email.trim()});
                            email.putExtra(Intent.EXTRA_SUBJECT, "");
                            email.putExtra(Intent.EXTRA_TEXT, "");
                            startActivity(Intent.createChooser(email, "Send mail..."));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, R.string.no_email_client, Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                });

                // showEmail decides visibility. "true" shows the section and "false" hides it,
                // both ignoring case. A blank or any other value leaves the section visible
                // because it was set visible just above.
                ll_contacts.setVisibility(View.VISIBLE);
                if (!UtilClass.isNullOrBlank(speaker.showEmail) && speaker.showEmail.equalsIgnoreCase("true")) {
                    ll_contacts.setVisibility(View.VISIBLE);
                } else if (!UtilClass.isNullOrBlank(speaker.showEmail) && speaker.showEmail.equalsIgnoreCase("false")) {
                    ll_contacts.setVisibility(View.GONE);
                }
            } else {
                tv_email.setVisibility(View.GONE);
                ll_contacts.setVisibility(View.GONE);
                if (speaker.showEmail != null && speaker.showEmail.equalsIgnoreCase("false")) {
                    ll_contacts.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Hidden before super.onResume, so the shared header button stays hidden even if an
        // earlier screen had shown it.
        iv_bookmark.setVisibility(View.GONE);
        super.onResume();
    }

    // Draws the speaker bookmark control from the local bookmark table, using entity "3" and the
    // speaker's instanceId. A bookmarked speaker gets the unbookmark image and title and the
    // "removed" accessibility text; otherwise the bookmark image and title and the "added" text.
    // An SVG is preferred over a bitmap. A missing URL hides the icon and a missing title hides
    // the label. A NullPointerException, for instance from a null speaker, falls back to the
    // bookmark bitmap, or to the default drawables when no bookmark URL exists.
    void initialize() {
        try {
            //  Start Reading from DB
            databaseHandler.open();

            if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "3", util.user.userID, speaker.instanceId)) { //  Selected Bookmark
                if (!UtilClass.isNullOrBlank(unbookmarkUrl)) {
                    iv_bkmrk.setVisibility(View.VISIBLE);
                    if (unbookmarksvg != null) {
                        iv_bkmrk.setSVG(unbookmarksvg);
                    } else if (unbookmarkbmp != null) {
                        iv_bkmrk.setImageBitmap(unbookmarkbmp);
                    }
                    iv_bkmrk.clearColorFilter();
                    // The colour filter tints a bitmap, while setCSS recolours an SVG fill. Both
                    // are applied because either kind of image may be showing.
                    if (UtilClass.isApplyActionIconTheme) {
                        iv_bkmrk.setColorFilter(util.currentevents.Branding.getIconback());
                        iv_bkmrk.setCSS(svgtheme);
                    }
                } else {
                    iv_bkmrk.setVisibility(View.GONE);
                }
                if (!UtilClass.isNullOrBlank(unbookmarkTitle)) {
                    tv_bkmrk.setVisibility(View.VISIBLE);
                    tv_bkmrk.setText(unbookmarkTitle);
                } else {
                    tv_bkmrk.setVisibility(View.GONE);
                }

                iv_bkmrk.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_removed));
            } else {    // Deselected Bookmark
                if (!UtilClass.isNullOrBlank(bookmarkUrl)) {
                    iv_bkmrk.setVisibility(View.VISIBLE);
                    if (bookmarksvg != null) {
                        iv_bkmrk.setSVG(bookmarksvg);
                    } else if (bookmarkbmp != null) {
                        iv_bkmrk.setImageBitmap(bookmarkbmp);
                    }
                } else {
                    iv_bkmrk.setVisibility(View.GONE);
                }
                if (!UtilClass.isNullOrBlank(bookmarkTitle)) {
                    tv_bkmrk.setVisibility(View.VISIBLE);
                    tv_bkmrk.setText(bookmarkTitle);
                } else {
                    tv_bkmrk.setVisibility(View.GONE);
                }
                iv_bkmrk.clearColorFilter();
                if (UtilClass.isApplyActionIconTheme) {
                    iv_bkmrk.setColorFilter(util.currentevents.Branding.getIconback());
                    iv_bkmrk.setCSS(svgtheme);
                }
                iv_bkmrk.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_added));
            }
            databaseHandler.close();

        } catch (NullPointerException e) {
            if (!UtilClass.isNullOrBlank(bookmarkUrl)) {
                if (bookmarkbmp != null) {
                    iv_bkmrk.setImageBitmap(bookmarkbmp);
                }

                if (bookmarkbmp != null) {
                    iv_bookmark.setImageBitmap(bookmarkbmp);
                }
                tv_bkmrk.setText(bookmarkTitle);
                iv_bkmrk.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_added));
            } else {
                iv_bookmark.setImageResource(R.drawable.bookmark);
                iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
            }
        }
    }

    // Sorts sessionlist in place by start date and, when the dates are equal, by start time. Dates
    // are parsed with "yyyy-MM-dd" and times with the 24-hour "HH:mm". For example, two sessions
    // on the same day at 09:00 and 14:30 keep that order, and any session on an earlier day comes
    // first whatever its time. If either value fails to parse, the pair counts as equal.
    public void sort() {
        Collections.sort(sessionlist, new Comparator<Session>() {

            @Override
            public int compare(Session emp1, Session emp2) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.ENGLISH);
                SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm",
                        Locale.ENGLISH);

                Date objDate1;
                Date objTime1;
                try {
                    objDate1 = formatter.parse(emp1.startDate.trim());
                    Date objDate2 = formatter.parse(emp2.startDate.trim());

                    if (objDate1.compareTo(objDate2) == 0) {
                        objTime1 = timeformat.parse(emp1.startTime.trim());
                        Date objTime2 = timeformat.parse(emp2.startTime.trim());

                        if (objTime1.compareTo(objTime2) == 0) {
                            return objTime1.compareTo(objTime2);
                        } else {
                            return objTime1.compareTo(objTime2);
                        }
                    }
                    return objDate1.compareTo(objDate2);
                } catch (Exception e) {
                    return 0;
                }
            }
        });
    }

    // Returns the key of the first category whose caption matches the given one, ignoring case.
    // Returns null for a null or empty list or when nothing matches.
    private String getCategoryId(ArrayList<LayoutChild> multipleLayoutChild, String caption) {
        if (multipleLayoutChild != null && !multipleLayoutChild.isEmpty()) {
            for (LayoutChild layoutChild : multipleLayoutChild) {
                if (layoutChild != null) {
                    if (layoutChild.value.equalsIgnoreCase(caption)) {
                        return layoutChild.key;
                    }
                }
            }
        }
        return null;
    }

    // One summary Resource per category that has at least one mapped resource, built in
    // createResourceList.
    private ArrayList<Resource> cat_list;
    private ArrayList<ResourceCategory> no_cat_res_list;
    // Resources mapped to the speaker under category id "0". They are listed after the category
    // summaries, sorted by name.
    ArrayList<Resource> no_res_list;

    // Rebuilds the resource section. Each category from the layout-child table except
    // NO_RESOURCE_CATEGORY becomes a summary row when it has mapped resources, and the individual
    // resources of category "0" follow it. For example, a category "Slides" with 3 resources gives
    // a row titled "Slides" with subtitle "3 Files", a caption of "Slides (3)" for the next screen
    // and an unread-count badge. The section stays hidden when both lists are empty.
    @SuppressLint("NewApi")
    private void createResourceList() {
        eventId = util.currentevents.eventID;
        resourcelist = new ArrayList<Resource>();
        cat_list = new ArrayList<Resource>();
        no_cat_res_list = new ArrayList<ResourceCategory>();
        no_res_list = new ArrayList<Resource>();

        try {
            databaseHandler.open();
            multipleLayoutChild = databaseHandler.getMultipleLayoutChild(
                    ((MainHome_Activity) activity).util.currentevents.eventID, "12", "");
            if (multipleLayoutChild != null && !multipleLayoutChild.isEmpty()) {
                for (int i = 0; i < multipleLayoutChild.size(); i++) {
                    LayoutChild layoutChild = multipleLayoutChild.get(i);
                    if (layoutChild != null) {
                        if (!(layoutChild.value.equalsIgnoreCase(UtilClass.NO_RESOURCE_CATEGORY))) {
                            String id = layoutChild.key;
                            String caption = layoutChild.value;
                            String captionServer = layoutChild.value;
                            if (id != null) {

                                ArrayList<Resource> catResOtherNull = new ArrayList<Resource>();

                                catResOtherNull = ((MainHome_Activity) activity).databaseHandler.getMappedResourceList(
                                        ((MainHome_Activity) activity).util.currentevents.eventID, speakerId,
                                        "3", id);
                                if (catResOtherNull != null) {
                                    int resource_count = catResOtherNull.size();
                                    String t = caption
                                            + " (" + resource_count + ")";
                                    String directories = "";

                                    // Chooses between singular and plural, so that 1 gives "1
                                    // File" and 2 gives "2 Files". A category with no resources
                                    // adds no row at all.
                                    if (resource_count > 0) {
                                        if (resource_count == 1) {
                                            directories = resource_count + " File";
                                        } else if (resource_count > 1) {
                                            directories = resource_count + " Files";
                                        }

                                        String downloadCount = databaseHandler.getUnReadResourceCount(catResOtherNull);
                                        Resource resourceObj = new Resource();
                                        resourceObj.resourceName = directories;
                                        resourceObj.categoryId = id;
                                        resourceObj.categoryName = captionServer;
                                        resourceObj.resdownloadCount = downloadCount;
                                        resourceObj.categoryTitlecaption = t;
                                        cat_list.add(resourceObj);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (SQLException sqle) {
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }

        // Old rows are removed first, so that calling this again does not duplicate them.
        spk_resource_list_view.removeAllViews();
        speaker_resources_container.setVisibility(View.GONE);


        if (!UtilClass.isNullOrBlank("0")) {

            // Loads the speaker's resources that belong to no category, using category id "0".
            no_res_list = ((MainHome_Activity) activity).databaseHandler.getMappedResourceList(((MainHome_Activity) activity).util.currentevents.eventID,
                    speakerId, "3", "0");
        }

        resourcelist.addAll(cat_list);

        if (no_res_list != null && !no_res_list.isEmpty()) {
            // Sorts by resource name, ignoring case, so "agenda" comes before "Budget".
            Collections.sort(no_res_list, new Comparator<Resource>() {
                @Override
                public int compare(Resource o1, Resource o2) {
                    return o1.resourceName.toUpperCase().compareToIgnoreCase(o2.resourceName.toUpperCase());
                }
            });

            resourcelist.addAll(no_res_list);
        }
        if (resourcelist != null && !resourcelist.isEmpty()) {
            speaker_resources_container.setVisibility(View.VISIBLE);

            for (final Resource mResource : resourcelist) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View convertView = inflater.inflate(R.layout.row_res_list, null);
                final View viewRes = convertView.findViewById(R.id.include_resource);
                View viewcat = convertView.findViewById(R.id.include_cat);
                // An empty categoryName marks an individual resource row. Any other value is one
                // of the category summaries built above and gets the category layout.
                if (mResource.categoryName.equalsIgnoreCase("")) {
                    viewRes.setVisibility(View.VISIBLE);
                    viewcat.setVisibility(View.GONE);
                    //change to custom theme color
                    if (UtilClass.isApplyActionIconTheme) {
                        ((TextView) viewRes.findViewById(R.id.tv_caption)).setTextColor(util.currentevents.Branding.getFont());
                    }
                    ((TextView) viewRes.findViewById(R.id.tv_caption)).setText(mResource.resourceName);
                    // The icon is chosen from the URL suffix after the last dot, compared ignoring
                    // case. ".pdf" shows the PDF icon, ".mp4" the play icon, and anything else the
                    // link icon.
                    String extension = mResource.resourceURL.substring(mResource.resourceURL.lastIndexOf('.'));
                    if (extension.equalsIgnoreCase(".pdf")) {
                        ((ImageView) viewRes.findViewById(R.id.id_image1)).setImageResource(R.drawable.resources_pdf);
                    } else if (extension.equalsIgnoreCase(".mp4")) {
                        ((ImageView) viewRes.findViewById(R.id.id_image1)).setImageResource(R.drawable.resources_play);
                    } else {
                        ((ImageView) viewRes.findViewById(R.id.id_image1)).setImageResource(R.drawable.resources_link);
                    }

                    animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) activity, R.anim.zoomout);
                    ((MainHome_Activity) activity).databaseHandler.open();
                    // Per-row bookmark state uses entity "8" with the resource id. A bookmarked
                    // resource shows the unbookmark bitmap, the same convention as the speaker
                    // control.
                    if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID,
                            mResource.resourceId)) {
                        if (!UtilClass.isNullOrBlank(unbookmarkUrl)) {
                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setVisibility(View.VISIBLE);
                            if (unbookmarkbmp != null) {
                                ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setImageBitmap(unbookmarkbmp);
                            }
                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).clearColorFilter();

                            if (UtilClass.isApplyActionIconTheme) {
                                ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setColorFilter(util.currentevents.Branding.getIconback());
                            }
                        } else {
                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setVisibility(View.GONE);
                        }
                    } else {
                        if (!UtilClass.isNullOrBlank(bookmarkUrl)) {
                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setVisibility(View.VISIBLE);
                            if (bookmarkbmp != null) {
                                ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setImageBitmap(bookmarkbmp);
                            }
                        } else {
                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setVisibility(View.GONE);
                        }

                        if (!UtilClass.isNullOrBlank(bookmarkTitle)) {
                            tv_bkmrk.setVisibility(View.VISIBLE);
                            tv_bkmrk.setText(bookmarkTitle);
                        } else {
                            tv_bkmrk.setVisibility(View.GONE);
                        }

                        ((ImageView) viewRes.findViewById(R.id.id_imgview1)).clearColorFilter();
                        if (UtilClass.isApplyActionIconTheme) {
                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setColorFilter(util.currentevents.Branding.getIconback());
                        }
                    }
                    // Unread resources are drawn in bold and read ones in normal weight.
                    if (databaseHandler.isResourceUnRead(mResource).equalsIgnoreCase("1")) {
                        ((TextView) viewRes.findViewById(R.id.tv_caption)).setTypeface(null, Typeface.BOLD);
                    } else {
                        ((TextView) viewRes.findViewById(R.id.tv_caption)).setTypeface(null, Typeface.NORMAL);
                    }

                    //change to custom theme color
                    if (UtilClass.isApplyActionIconTheme) {
                        ((TextView) viewRes.findViewById(R.id.tv_caption)).setTextColor(util.currentevents.Branding.getFont());
                    }

                    databaseHandler.close();

                    ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The access token is read from preferences only when a user with a
                            // non-blank id is signed in; otherwise the task gets null.
                            String access_token = null;

                            if (((MainHome_Activity) activity).util.user != null
                                    && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
                                access_token = ((MainHome_Activity) activity).pref
                                        .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                            }
                            // Sends the resource bookmark toggle to the server. Status 1 inserts
                            // the local entity "8" bookmark and status 2 deletes it. The row icon
                            // is then redrawn from the table. A zero or negative status, or a
                            // blank one, only shows the server message if there is one. isAdded()
                            // drops results that arrive after the fragment has left its activity.
                            BookmarkNew_Task book = new BookmarkNew_Task(((MainHome_Activity) activity), access_token, new CompleteTask() {

                                @Override
                                public void completeTask(Object mTaskResult) {
                                    if (isAdded() && mTaskResult instanceof ParseBookmarkNew) {

                                        ParseBookmarkNew bookmarkNew = (ParseBookmarkNew) mTaskResult;
                                        if (!UtilClass.isNullOrBlank(bookmarkNew.statusCode)) {
                                            int status = Integer.parseInt(bookmarkNew.statusCode);
                                            if (status > 0) {
                                                try {
                                                    databaseHandler.open();

                                                    if (status == 1) {
                                                        MyApplication.setGATracking(activity, "Resource", "Speaker (" + speaker.speakerName + ")", "Bookmarked : " + mResource.resourceName, null);
                                                        databaseHandler.insertBookmark(util.currentevents.eventID, "8", mResource.resourceId,
                                                                util.user.userID);

                                                        ((MainHome_Activity) activity).getResources().getString(R.string.bookmark_message_added);
                                                    } else if (status == 2) {
                                                        MyApplication.setGATracking(activity, "Resource", "Speaker (" + speaker.speakerName + ")", "Removed Bookmark : " + mResource.resourceName, null);
                                                        databaseHandler.deleteBookmark(util.currentevents.eventID, "8", util.user.userID,
                                                                mResource.resourceId);

                                                        ((MainHome_Activity) activity).getResources().getString(R.string.bookmark_message_removed);
                                                    }

                                                    // The icon is located through the viewRes local,
                                                    // which holds the row that was tapped.
                                                    if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID,
                                                            mResource.resourceId)) {
                                                        if (!UtilClass.isNullOrBlank(unbookmarkUrl)) {
                                                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setVisibility(View.VISIBLE);
                                                            if (unbookmarkbmp != null) {
                                                                ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setImageBitmap(unbookmarkbmp);
                                                            }
                                                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).clearColorFilter();

                                                            if (UtilClass.isApplyActionIconTheme) {
                                                                ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setColorFilter(util.currentevents.Branding.getIconback());
                                                            }
                                                        } else {
                                                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        if (!UtilClass.isNullOrBlank(bookmarkUrl)) {
                                                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setVisibility(View.VISIBLE);
                                                            if (bookmarkbmp != null) {
                                                                ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setImageBitmap(bookmarkbmp);
                                                            }
                                                        } else {
                                                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setVisibility(View.GONE);
                                                        }

                                                        ((ImageView) viewRes.findViewById(R.id.id_imgview1)).clearColorFilter();
                                                        if (UtilClass.isApplyActionIconTheme) {
                                                            ((ImageView) viewRes.findViewById(R.id.id_imgview1)).setColorFilter(util.currentevents.Branding.getIconback());
                                                        }
                                                    }
                                                } catch (SQLException sqle) {
                                                    sqle.printStackTrace();
                                                } finally {
                                                    if (databaseHandler != null) {
                                                        databaseHandler.close();
                                                    }
                                                    // On tablets the list pane is told to refresh, so
                                                    // its bookmark state matches this detail screen.
                                                    if (interactListener != null && util.isTablet) {
                                                        interactListener.doListAction(SpeakerDetail_Fragment.this);
                                                    }
                                                }

                                            } else {
                                                if (bookmarkNew.message != null && bookmarkNew.message.trim().length() > 0) {
                                                    Toast.makeText((MainHome_Activity) activity, bookmarkNew.message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            if (bookmarkNew.message != null && bookmarkNew.message.trim().length() > 0) {
                                                Toast.makeText((MainHome_Activity) activity, bookmarkNew.message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            });
                            // Arguments in order: event id, user id, resource id and entity type
                            // "8".
                            book.execute(util.currentevents.eventID, util.user.userID, mResource.resourceId, "8");
                        }
                    });
                } else {
                    // Category row. It shows the category name as caption, the "N Files" text as
                    // subtitle and the unread count in a badge.
                    viewcat.setVisibility(View.VISIBLE);
                    viewRes.setVisibility(View.GONE);
                    //change to custom theme color
                    if (UtilClass.isApplyActionIconTheme) {
                        ((TextView) viewcat.findViewById(R.id.tv_caption)).setTextColor(util.currentevents.Branding.getFont());
                        ((TextView) viewcat.findViewById(R.id.tv_updatedate)).setTextColor(util.currentevents.Branding.getFont());
                    }
                    ((TextView) viewcat.findViewById(R.id.tv_caption)).setText(mResource.categoryName);
                    ((TextView) viewcat.findViewById(R.id.tv_updatedate)).setText(mResource.resourceName);
                    ((TextView) viewcat.findViewById(R.id.tv_badge1)).setText(mResource.resdownloadCount);

                    ((TextView) viewcat.findViewById(R.id.tv_updatedate)).setTextColor(util.currentevents.Branding.getFont());
                    ((ImageView) viewcat.findViewById(R.id.id_image1)).setColorFilter(util.currentevents.Branding.getIconback());
                    GradientDrawable gd = new GradientDrawable();
                    // A 270-pixel corner radius is larger than the badge, so the badge is drawn as
                    // a pill or circle in the top-bar colour.
                    gd.setCornerRadius(270);
                    gd.setColor(util.currentevents.Branding.getTopBar());
                    ((TextView) convertView.findViewById(R.id.tv_badge1)).setBackground(gd);

                    // The badge is hidden when the unread count is exactly "0".
                    if (mResource.resdownloadCount.equalsIgnoreCase("0")) {
                        ((TextView) convertView.findViewById(R.id.tv_badge1)).setVisibility(View.GONE);
                    }
                }
                // The tag carries the row's Resource to the click handler.
                convertView.setTag(mResource);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the tag set on this row to find the resource, and stores it in
                        // selectedResource, which the dialog buttons also read.
                        selectedResource = (Resource) convertView.getTag();
                        // An individual resource opens through showResource, labelled "Speaker
                        // (First Last)", with the salutation added in front of the first name when
                        // one exists and salutations are on. A category row opens
                        // ResourceList_Fragment with the category, the speaker id, entity "3" and
                        // the same label. On tablets it goes to the detail pane; on phones it is
                        // pushed from this fragment.
                        String directories = "";
                        if (selectedResource.categoryName.equalsIgnoreCase("")) {
                            if (speaker != null) {
                                if (!UtilClass.isNullOrBlank(speaker.Salutation)
                                        && UtilClass.isSalutationON) {
                                    directories = "Speaker (" + speaker.Salutation + " " + speaker.speakerFirstName + " " + speaker.speakerLastName + ")";
                                } else {
                                    directories = "Speaker (" + speaker.speakerFirstName + " " + speaker.speakerLastName + ")";
                                }
                            }
                            ((MainHome_Activity) activity).showResource(selectedResource, directories, "3");
                        } else {
                            System.out.println("resource id: " + selectedResource.toString());
                            Bundle bundle = new Bundle();
                            String categoryName = selectedResource.categoryName;
                            String categoryId = selectedResource.categoryId;
                            String titleCaption = selectedResource.categoryTitlecaption;
                            bundle.putString("categoryName", categoryName);
                            bundle.putString("categoryId", categoryId);
                            bundle.putString("instanceID", speakerId);
                            bundle.putString("ENTITYID", "3");

                            if (speaker != null) {
                                if (!UtilClass.isNullOrBlank(speaker.Salutation) && UtilClass.isSalutationON) {
                                    bundle.putString("instanceName", "Speaker (" + speaker.Salutation + " " + speaker.speakerFirstName + " " + speaker.speakerLastName + ")");
                                } else {
                                    bundle.putString("instanceName", "Speaker (" + speaker.speakerFirstName + " " + speaker.speakerLastName + ")");
                                }
                            }
                            bundle.putString("categoryTitlecaption", titleCaption);
                            bundle.putString("resourcetype", "3");

                            ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
                            mResourceList_Fragment.setArguments(bundle);
                            if (((MainHome_Activity) activity).util.isTablet) {
                                util.startTabletDetailsFragment(((MainHome_Activity) activity), mResourceList_Fragment, "mResourceList_Fragment", true, true);
                            } else {
                                ((MainHome_Activity) activity).util.startFragment(SpeakerDetail_Fragment.this,
                                        mResourceList_Fragment, "mResourceList_Fragment");
                            }
                        }
                    }
                });

                spk_resource_list_view.addView(convertView);
            }

        }
    }

    // Resource chosen by the last row tap. The dialog buttons act on it.
    Resource selectedResource;
    public Dialog mDialog;
    public Button view_prsntn, share_prsntn, cancel_btn;

    // Opens the view/share dialog for the resource held in selectedResource; selectedResource must be set before a
    // button is tapped.
    public Dialog showDialoguploadImage() {

        // Builds a borderless dialog whose three buttons take the top-bar colour. View opens the
        // resource with the same speaker label as a row tap, Share mails the downloaded file when
        // the resource has a URL, and Cancel dismisses the dialog.
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.upd_dig_img);

        view_prsntn = (Button) mDialog
                .findViewById(R.id.upld_take);
        share_prsntn = (Button) mDialog
                .findViewById(R.id.upld_lib);
        cancel_btn = (Button) mDialog
                .findViewById(R.id.cancel_btn);
        view_prsntn.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());
        share_prsntn.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());
        cancel_btn.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());
        view_prsntn.setText("View Resource");
        share_prsntn.setText("Share Resource");

        view_prsntn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String directories = "";
                if (speaker != null) {
                    if (!UtilClass.isNullOrBlank(speaker.Salutation)
                            && UtilClass.isSalutationON) {
                        directories = "Speaker (" + speaker.Salutation + " " + speaker.speakerFirstName + " " + speaker.speakerLastName + ")";
                    } else {
                        directories = "Speaker (" + speaker.speakerFirstName + " " + speaker.speakerLastName + ")";
                    }

                }
                ((MainHome_Activity) activity).showResource(selectedResource, directories, "3");

            }
        });
        share_prsntn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedResource != null) {
                    System.out.println("resource id: " + selectedResource.instanceID);
                    if (selectedResource.resourceURL != null && selectedResource.resourceURL.trim().length() > 0) {
                        shareMail(selectedResource);
                    }
                }
            }
        });
        cancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }

            }
        });
        mDialog.show();
        return mDialog;

    }

    // Shares a downloaded resource file by email. The path is the app's download directory, then
    // "eventID_resourceId/", then the resource name plus the URL's suffix. For example, event 10,
    // resource 55 named "Agenda" with a URL ending in ".pdf" gives ".../10_55/Agenda.pdf". When
    // that file exists, a chooser sends it with the subject "<event name>: Speaker Resources" and
    // the resource name as text; otherwise a no-file toast appears. Any exception is printed and
    // ignored.
    private void shareMail(Resource resource) {
        System.out.println("resource id: " + resource.toString());
        String extension = resource.resourceURL.substring(resource.resourceURL.lastIndexOf('.'));
        try {
            String assestDir = resource.resourceName + extension;

            String mFilePath = UtilClass.getInstance().getCSDirpath("", activity)
                    + resource.eventID + "_" + resource.resourceId + "/";
            System.out.println("assest: " + mFilePath
                    + "" + assestDir);
            File file = new File(mFilePath + "" + assestDir);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        UtilClass.CURRENT_EVENT_NAME_GA
                                + ": Speaker Resources");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        resource.resourceName);
                emailIntent.setType("application/pdf/message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(emailIntent,
                        "Email:"));
            } else {
                Toast.makeText(activity, R.string.no_file,
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the shared header button again as this screen leaves view.
        iv_bookmark.setVisibility(View.GONE);
    }

    // speakerId comes from the arguments. eventId is refreshed from the current event at the start
    // of createSessionList and createResourceList.
    String speakerId;
    String eventId;
    private ArrayList<Session> sessionlist = new ArrayList<Session>();
    private ArrayList<Resource> resourcelist = new ArrayList<Resource>();
    private boolean isComingFromSessionInfo = false;
    // Name display format read in onCreateView. A value of "1" means last name first for the
    // initials.
    String displayFormat;
    AppSettings mAppSettings;

    // Re-reads the speaker from the database, replacing the value the field held, and fills the
    // profile part of the screen: photo or initials, name, designation, company, social links,
    // profile HTML and the "my interest" label. It then rebuilds the session rows from the
    // speaker's comma-separated session ids. A database error skips the profile part silently, but
    // the session rows are still rebuilt from whatever sessionlist holds.
    private void createSessionList() {
        System.out.println(" == ABCD Event == " + util.currentevents.eventName);
        eventId = util.currentevents.eventID;
        try {
            databaseHandler.open();
            speaker = databaseHandler.getSpeakerByID(eventId, speakerId);
            if (speaker != null) {
                MyApplication.setGATracking(activity, "Speaker", speaker.speakerName, "Speaker Details", null);
                sessionlist = databaseHandler.getSpeakerSession(eventId, speaker.sessions.trim());
                rl_speakerimage_cont.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.VISIBLE);
                iv_speakerimage.setVisibility(View.VISIBLE);
                // Round badge in the icon colour behind the initials. It is used when the photo is
                // missing or fails to load.
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(270);
                gd.setColor(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
                txt_noimg.setBackground(gd);
                String speaker_Salutation = "";
                String mStrFirstName = "";
                String mStrLastName = "";
                if (speaker != null && !UtilClass.isNullOrBlank(speaker.Salutation)
                        && UtilClass.isSalutationON) {
                    speaker_Salutation = speaker.Salutation;
                }
                if (speaker != null && !UtilClass.isNullOrBlank(speaker.speakerFirstName)) {
                    mStrFirstName = speaker.speakerFirstName;
                }
                if (speaker != null && !UtilClass.isNullOrBlank(speaker.speakerLastName)) {
                    mStrLastName = speaker.speakerLastName;
                }
                if (!UtilClass.isNullOrBlank(mStrFirstName + " " + mStrLastName)) {
                    // Display format "1" passes the last name first, so the initials come out
                    // last-then-first; any other value uses first-then-last.
                    if (displayFormat.equalsIgnoreCase("1")) {
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(mStrLastName, mStrFirstName));
                    } else {
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(mStrFirstName, mStrLastName));
                    }
                }
                // Initials stay hidden unless the photo is missing or fails to load, and only
                // while the speaker-logo setting is "TRUE".
                txt_noimg.setVisibility(View.GONE);
                String status = ((MainHome_Activity) activity).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Speakers_Logo",
                        ((MainHome_Activity) activity).util.currentevents.eventID);
                // With the logo setting on and a non-blank image URL, the photo is downloaded with
                // the spinner showing. A failure shows the initials instead, and an empty URL
                // shows the initials right away. With the setting off, the photo, spinner and
                // initials are all hidden.
                if (!UtilClass.isNullOrBlank(status) && status.equalsIgnoreCase("TRUE")) {
                    if (speaker.speakerImage != null && speaker.speakerImage.trim().length() > 0) {
                        imageLoader.displayImage(speaker.speakerImage, iv_speakerimage, options,
                                new SimpleImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        spinner.setVisibility(View.VISIBLE);
                                        iv_speakerimage.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        spinner.setVisibility(View.GONE);
                                        iv_speakerimage.setVisibility(View.GONE);
                                        txt_noimg.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {
                                        spinner.setVisibility(View.GONE);
                                        iv_speakerimage.setVisibility(View.VISIBLE);
                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current,
                                                                 int total) {
                                        // Converts the byte counts to a percentage, so 512 of 2048
                                        // gives 25.
                                        spinner.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                    } else {
                        spinner.setVisibility(View.GONE);
                        iv_speakerimage.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);
                    }
                } else {
                    spinner.setVisibility(View.GONE);
                    iv_speakerimage.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.GONE);
                }
                tv_speaker_name.setText(util.getSpeakerName(speaker, ((MainHome_Activity) activity).databaseHandler, util.currentevents.eventID));
                if (!UtilClass.isNullOrBlank(speaker.designation)) {
                    tv_speaker_desig.setText(speaker.designation);
                    tv_speaker_desig.setVisibility(View.VISIBLE);
                } else {
                    tv_speaker_desig.setVisibility(View.GONE);
                }
                if (!UtilClass.isNullOrBlank(speaker.company)) {
                    tv_speaker_company.setText(speaker.company);
                    tv_speaker_company.setVisibility(View.VISIBLE);
                } else {
                    tv_speaker_company.setVisibility(View.GONE);
                }

                // The section shows when any of the three links is non-blank, and each icon shows
                // only for its own link. The event setting "FALSE" for social links then hides the
                // whole section, overriding the checks above.
                if (!UtilClass.isNullOrBlank(speaker.twitter) || !UtilClass.isNullOrBlank(speaker.linkedIn)
                        || !UtilClass.isNullOrBlank(speaker.facebook)) {
                    speaker_social_container.setVisibility(View.VISIBLE);
                }
                if (!UtilClass.isNullOrBlank(speaker.linkedIn)) {
                    iv_icon_linkedin.setVisibility(View.VISIBLE);
                    speaker_social_container.setVisibility(View.VISIBLE);
                }
                if (!UtilClass.isNullOrBlank(speaker.twitter)) {
                    iv_icon_twitter.setVisibility(View.VISIBLE);
                    speaker_social_container.setVisibility(View.VISIBLE);
                }
                if (!UtilClass.isNullOrBlank(speaker.facebook)) {
                    iv_icon_facebook.setVisibility(View.VISIBLE);
                    speaker_social_container.setVisibility(View.VISIBLE);
                }

                if (((MainHome_Activity) activity).util.currentevents.mEventSetting.isSocialLinksEnabled
                        .equalsIgnoreCase("FALSE")) {
                    speaker_social_container.setVisibility(View.GONE);
                }

                // Shown only when the profile still has visible text after the HTML tags are
                // stripped, so a profile of just "<p></p>" keeps the section hidden. The raw HTML
                // is loaded with an empty base URL and UTF-8.
                speaker_profile_container.setVisibility(View.GONE);
                if (speaker.speakerProfile != null
                        && !UtilClass.isNullOrBlank(Html.fromHtml(speaker.speakerProfile).toString())) {
                    speaker_profile_container.setVisibility(View.VISIBLE);
                    tv_speakerdescription.getSettings().setDefaultTextEncodingName("utf-8");
                    tv_speakerdescription.loadDataWithBaseURL("", speaker.speakerProfile,
                            "text/html; charset=utf-8", "utf-8", null);

                    tv_description_title.setVisibility(View.VISIBLE);
                } else {
                    tv_description_title.setVisibility(View.GONE);
                    speaker_profile_container.setVisibility(View.GONE);
                }

                // Add to My Interest

                if (util.user != null && util.user.userID.trim().length() > 0) {
                    String sessionId = databaseHandler.getBookmarkByEntityID(util.currentevents.eventID, "3", util.user.userID);
                    if (sessionId != null && sessionId.trim().length() > 0) {
                        String strSessionId[] = sessionId.split(",");
                        for (String str : strSessionId) {
                            if (str.equalsIgnoreCase(speakerId)) {
                                txt_addtomyinterest
                                        .setText(getResources().getString(R.string.sessioninfo_icon_removefrommyinterest_title));
                                iv_icon_addtomyinterest.setImageResource(R.drawable.remove_from_my_interest);
                                break;
                            }
                        }
                    }
                }
            }
            MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
                    ":Speaker : " + speakerId + " Screen");

        } catch (SQLException sqle) {

        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
        // Old rows are cleared, then the list is sorted and one row per session is inflated. Each
        // row shows the title and the date, plus the time when startTime is non-blank. A tap opens
        // that session.
        sessionlistview.removeAllViews();
        speaker_session_container.setVisibility(View.GONE);
        if (sessionlist != null && !sessionlist.isEmpty()) {
            speaker_session_container.setVisibility(View.VISIBLE);
            sort();
            for (final Session mSessions : sessionlist) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View convertView = inflater.inflate(R.layout.row_session, null);
                TextView tv_session_name = (TextView) convertView
                        .findViewById(R.id.tv_sessiontopic_name);
                TextView tv_date = (TextView) convertView
                        .findViewById(R.id.tv_sessiondate);
                //change to custom theme color
                if (UtilClass.isApplyActionIconTheme) {
                    tv_session_name.setTextColor(util.currentevents.Branding.getFont());
                    tv_date.setTextColor(util.currentevents.Branding.getFont());
                }
                tv_session_name.setText(mSessions.title);
                if (mSessions.startTime != null
                        && !UtilClass.isNullOrBlank(mSessions.startTime)
                        && mSessions.startTime.length() > 0) {
                    tv_date.setText(util.displayDate(mSessions.startDate) + " "
                            + util.displayTime(mSessions.startTime));
                } else {
                    tv_date.setText(util.displayDate(mSessions.startDate));
                }
                convertView.setTag(mSessions);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Session mSession = (Session) convertView.getTag();
                        callSessionDetails(mSession);
                    }
                });
                sessionlistview.addView(convertView);
            }
        }
    }

    // Opens the session detail screen with the session's instanceId and COMINGFROM
    // "SpeakerDetail". On tablets it goes to the detail pane and on phones it is pushed from this
    // fragment. A null session does nothing.
    void callSessionDetails(Session s) {
        if (s != null) {
            SessionInfo_Fragment sessioninfo = new SessionInfo_Fragment();
            Bundle mBundle = new Bundle();
            mBundle.putString("SESSIONID", s.instanceId);
            mBundle.putString("COMINGFROM", "SpeakerDetail");
            sessioninfo.setArguments(mBundle);
            if (util.isTablet) {
                util.startTabletDetailsFragment(((MainHome_Activity) activity), sessioninfo,
                        "SessionInfo_Fragment", true, true);
            } else {
                util.startFragment(SpeakerDetail_Fragment.this, sessioninfo,
                        "SessionInfo_Fragment");
            }
        }
    }

    // Bookmark images, URLs and titles for the not-bookmarked state (bookmark*) and for the
    // bookmarked state (unbookmark*), loaded in onCreateView.
    Bitmap bookmarkbmp;
    private String bookmarkUrl;
    private String bookmarkTitle;
    Bitmap unbookmarkbmp;
    private String unbookmarkUrl;
    private String unbookmarkTitle;
    // Comma-separated attendee ids for the speaker's meetings, excluding the current user.
    // setSpeakerDetail builds it, and null or empty disables the set-meeting action.
    String meetingAttendeeList;

    // Handles every click registered with this fragment, dispatching on the view id.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) activity).toggle();
                break;
            // Needs a network connection; without one it only shows a toast. The local table is
            // changed before the request: a bookmarked speaker is deleted and gets the bookmark
            // image, otherwise a bookmark is inserted and the unbookmark image shows. The icon
            // then animates and the request is sent. A result of status 2 deletes the local
            // bookmark again, and on tablets the list pane is refreshed.
            case R.id.tv_bkmrk:
            case R.id.iv_bkmrk:
                if (UtilClass.isNetworkAvailable(activity)) {

                    String access_token = null;
                    if (((MainHome_Activity) activity).util.user != null
                            && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
                        access_token = ((MainHome_Activity) activity).pref
                                .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                    }
                    if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "3", util.user.userID, speaker.instanceId)) {
                        databaseHandler.deleteBookmark(util.currentevents.eventID, "3", util.user.userID, speaker.instanceId);
                        if (!UtilClass.isNullOrBlank(bookmarkUrl)) {
                            iv_bkmrk.setVisibility(View.VISIBLE);
                            if (bookmarkbmp != null) {
                                iv_bkmrk.setImageBitmap(bookmarkbmp);
                            }
                            iv_bkmrk.clearColorFilter();
                            if (UtilClass.isApplyActionIconTheme) {
                                iv_bkmrk.setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
                            }
                            iv_bkmrk.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_added));
                        } else {
                            iv_bkmrk.setVisibility(View.GONE);
                        }
                        iv_bkmrk.startAnimation(animZoomout);


                        if (!UtilClass.isNullOrBlank(bookmarkTitle)) {
                            tv_bkmrk.setVisibility(View.VISIBLE);
                            tv_bkmrk.setText(bookmarkTitle);
                        } else {
                            tv_bkmrk.setVisibility(View.GONE);
                        }
                    } else {    //    bookmark
                        databaseHandler.insertBookmark(util.currentevents.eventID, "3", speaker.instanceId,
                                util.user.userID);

                        if (!UtilClass.isNullOrBlank(unbookmarkUrl)) {
                            iv_bkmrk.setVisibility(View.VISIBLE);
                            if (unbookmarkbmp != null) {
                                iv_bkmrk.setImageBitmap(unbookmarkbmp);
                            }
                            iv_bkmrk.clearColorFilter();
                            if (UtilClass.isApplyActionIconTheme) {
                                iv_bkmrk.setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
                            }
                            iv_bkmrk.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_removed));
                        } else {
                            iv_bkmrk.setVisibility(View.GONE);
                        }
                        iv_bkmrk.startAnimation(animZoomout);

                        if (!UtilClass.isNullOrBlank(unbookmarkTitle)) {
                            tv_bkmrk.setVisibility(View.VISIBLE);
                            tv_bkmrk.setText(unbookmarkTitle);
                        } else {
                            tv_bkmrk.setVisibility(View.GONE);
                        }

                        String bookmarkremovedMsg = activity.getResources().getString(R.string.bookmark_message_removed);
                    }

                    BookmarkNew_Task book = new BookmarkNew_Task(activity, access_token, new CompleteTask() {
                        @Override
                        public void completeTask(Object mTaskResult) {
                            // isAdded() drops results that arrive after the fragment has left its
                            // activity, where the toasts and the database work would have no
                            // screen.
                            if (isAdded() && mTaskResult instanceof ParseBookmarkNew) {

                                ParseBookmarkNew bookmarkNew = (ParseBookmarkNew) mTaskResult;
                                if (!UtilClass.isNullOrBlank(bookmarkNew.statusCode)) {
                                    int status = Integer.parseInt(bookmarkNew.statusCode);
                                    if (status > 0) {
                                        try {
                                            //  Start Reading from DB
                                            databaseHandler.open();

                                            if (status == 1) {
                                                MyApplication.setGATracking(activity, "Speaker", speaker.speakerName, "Bookmark a Speaker", null);
                                            } else if (status == 2) {
                                                MyApplication.setGATracking(activity, "Speaker", speaker.speakerName, "Removed Bookmark a Speaker", null);
                                                databaseHandler.deleteBookmark(util.currentevents.eventID, "3", util.user.userID,
                                                        speaker.instanceId);
                                            }

                                        } catch (SQLException sqle) {
                                            sqle.printStackTrace();
                                        } finally {
                                            if (databaseHandler != null) {
                                                databaseHandler.close();
                                            }
                                            if (interactListener != null && util.isTablet) {
                                                interactListener.doListAction(SpeakerDetail_Fragment.this);
                                            }
                                        }

                                    } else {
                                        if (bookmarkNew.message != null && bookmarkNew.message.trim().length() > 0) {
                                            Toast.makeText(activity, bookmarkNew.message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    if (bookmarkNew.message != null && bookmarkNew.message.trim().length() > 0) {
                                        Toast.makeText(activity, bookmarkNew.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
                    // Arguments in order: event id, user id, speaker instanceId and entity type
                    // "3".
                    book.execute(util.currentevents.eventID, util.user.userID, speaker.instanceId, "3");

                } else {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_icon_linkedin:
                String speakerLinkedInUrl = speaker.linkedIn.trim();
                if (!UtilClass.isNullOrBlank(speakerLinkedInUrl)) {
                    if (UtilClass.isNetworkAvailable(activity)) {

                        if (!speakerLinkedInUrl.toLowerCase().startsWith("http://") && !speakerLinkedInUrl.toLowerCase().startsWith("https://")) {
                            speakerLinkedInUrl = "http://" + speakerLinkedInUrl;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", speakerLinkedInUrl);
                        bundle.putString("txt_title", "LinkedIn");
                        if (((MainHome_Activity) activity).util.isTablet) {
                            WebFragment wf = new WebFragment();
                            wf.setArguments(bundle);
                            ((MainHome_Activity) activity).util.startTabletListFragmentAdd((MainHome_Activity) activity, wf,
                                    "AttendeDetail_Fragment", false, null, null);
                        } else {
                            ((MainHome_Activity) activity).util.startFragment(this,
                                    new WebFragment(), "AttendeDetail_Fragment", bundle);
                        }
                    } else {
                        Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.invalid_url, Toast.LENGTH_SHORT).show();
                }
                break;
            // Same flow as the LinkedIn case, using the Twitter value and the title "Twitter".
            case R.id.iv_icon_twitter:
                String speakerTwitterUrl = speaker.twitter.trim();
                if (!UtilClass.isNullOrBlank(speakerTwitterUrl)) {
                    if (UtilClass.isNetworkAvailable(activity)) {
                        if (!speakerTwitterUrl.toLowerCase().startsWith("http://") && !speakerTwitterUrl.toLowerCase().startsWith("https://")) {
                            speakerTwitterUrl = "http://" + speakerTwitterUrl;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", speakerTwitterUrl);
                        bundle.putString("txt_title", "Twitter");
                        if (((MainHome_Activity) activity).util.isTablet) {
                            WebFragment wf = new WebFragment();
                            wf.setArguments(bundle);
                            ((MainHome_Activity) activity).util.startTabletListFragmentAdd((MainHome_Activity) activity, wf,
                                    "AttendeDetail_Fragment", false, null, null);
                        } else {
                            ((MainHome_Activity) activity).util.startFragment(this,
                                    new WebFragment(), "AttendeDetail_Fragment", bundle);
                        }
                    } else {
                        Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.invalid_url, Toast.LENGTH_SHORT).show();
                }
                break;
            // Same flow as the LinkedIn case, using the Facebook value and the title "Facebook".
            case R.id.iv_icon_facebook:
                String speakerFacebookUrl = speaker.facebook.trim();
                if (!UtilClass.isNullOrBlank(speakerFacebookUrl)) {
                    if (UtilClass.isNetworkAvailable(activity)) {
                        if (!speakerFacebookUrl.toLowerCase().startsWith("http://") && !speakerFacebookUrl.toLowerCase().startsWith("https://")) {
                            speakerFacebookUrl = "http://" + speakerFacebookUrl;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", speakerFacebookUrl);
                        bundle.putString("txt_title", "Facebook");
                        if (((MainHome_Activity) activity).util.isTablet) {
                            WebFragment wf = new WebFragment();
                            wf.setArguments(bundle);
                            ((MainHome_Activity) activity).util.startTabletListFragmentAdd((MainHome_Activity) activity, wf,
                                    "AttendeDetail_Fragment", false, null, null);
                        } else {
                            ((MainHome_Activity) activity).util.startFragment(this,
                                    new WebFragment(), "AttendeDetail_Fragment", bundle);
                        }
                    } else {
                        Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.invalid_url, Toast.LENGTH_SHORT).show();
                }
                break;
            // Starts a meeting request only when another attendee is in the meeting list. The
            // attendee configuration's activation end date and time are parsed with "dd/MM/yyyy
            // hh:mm a". The date chooser opens only if that moment is still in the future and the
            // configuration has a non-blank attendee icon. Before opening it, the host's current
            // attendee is set, the previous meeting is cleared and the static date and location
            // lists are emptied. A past end time shows a toast.
            case R.id.ll_setmeeting:
                if (speaker != null) {
                    if (meetingAttendeeList != null && meetingAttendeeList.length() > 0) {
                        databaseHandler.open();
                        MeetingConfigurationAttendee meetingConfigurationAttendee = databaseHandler.getMeetingConfigurationAttendee(util.currentevents.eventID);
                        MeetingConfigurationGenuis meetingConfigurationGenuis = databaseHandler.getMeetingConfigurationGenuis(util.currentevents.eventID);
                        databaseHandler.close();

                        String endDateSting = meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime;
                        long endServerTime = UtilClass.convertDateIntoMiliSec(endDateSting, "dd/MM/yyyy hh:mm a");

                        String startDateSting = meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime;
                        long startServerTime = UtilClass.convertDateIntoMiliSec(startDateSting, "dd/MM/yyyy hh:mm a");

                        long currentTime = System.currentTimeMillis();
                        if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {
                            if (startServerTime > currentTime) {
                                // The whole comma-separated list is passed as the attendee id, so
                                // the host's current attendee is replaced only when this lookup
                                // returns a match.
                                Attendee currentAttendee = databaseHandler.getAttendeeByID(util.currentevents.eventID, meetingAttendeeList);
                                if (currentAttendee != null) {
                                    ((MainHome_Activity) activity).currentAttendee = currentAttendee;
                                }
                                ((MainHome_Activity) activity).util.tempPrevMeeting = null;
                                UtilClass.mMeetingDateList.clear();
                                UtilClass.mMeetingLocationList.clear();
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "Attendee");
                                MeetingDateChooserFragment mMeetingDateChooserFragment = new MeetingDateChooserFragment();
                                if (util.isTablet) {
                                    mMeetingDateChooserFragment.setArguments(bundle);
                                    util.startTabletListFragmentAdd(((MainHome_Activity) activity), mMeetingDateChooserFragment,
                                            "meetingDateChooserFragment", false, null, null);
                                } else {
                                    util.startFragment(this, mMeetingDateChooserFragment, "meetingDateChooserFragment", bundle);
                                }
                            } else {
                                Toast.makeText(activity, "Date Time is not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            // Opens the full-size photo viewer only when the speaker has an image. The full path
            // from getfullImagePath is used when it is non-blank; otherwise the raw image value is
            // passed, together with the speaker's name.
            case R.id.iv_speakerimage:
                Bundle b = new Bundle();
                String img = ((MainHome_Activity) activity).util.getfullImagePath(speaker.speakerImage);
                if (!UtilClass.isNullOrBlank(img)) {
                    b.putString("IMAGEPATH", img);
                } else {
                    b.putString("IMAGEPATH", speaker.speakerImage);
                }
                b.putString("SPEAKERNAME", speaker.speakerName);
                if (!UtilClass.isNullOrBlank(speaker.speakerImage)) {
                    ForumImageFragment mforumImageFragment = new ForumImageFragment();
                    mforumImageFragment.setArguments(b);
                    if (((MainHome_Activity) activity).util.isTablet) {
                        ((MainHome_Activity) activity).util.startTabletListFragmentAdd((MainHome_Activity) activity, mforumImageFragment,
                                "mforumImageFragment", false, null, null);
                    } else {
                        ((MainHome_Activity) activity).util.startFragment(this, mforumImageFragment,
                                "mforumImageFragment", true);
                    }
                }
                break;
        }
    }

    // Applies the event branding. The top-bar colour goes to both the fragment's header and the
    // activity's header, and the header-bar colour to every section title. The name, the separator
    // and the icon captions take the font colour. When the action-icon theme is on, the meeting
    // icon gets the icon colour and the remaining detail texts get the font colour.
    @Override
    public void branding(View view) {
        RelativeLayout mMaincontainer = (RelativeLayout) view.findViewById(R.id.include_header);
        mMaincontainer.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());
        RelativeLayout atachmentHeader = (RelativeLayout) activity.findViewById(R.id.include_header);
        atachmentHeader.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getTopBar());
        ((TextView) view.findViewById(R.id.tv_speaker_name)).setTextColor(util.currentevents.Branding.getFont());
        tv_description_title = ((TextView) view.findViewById(R.id.tv_description_title));
        tv_description_title.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.session_list_view_title))
                .setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.resources_list_view_title))
                .setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        view.findViewById(R.id.view_spk_info_sep).setBackgroundColor(util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.txt_addtomyinterest))
                .setTextColor(util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.sessioninfo_icon_addtocalander_title))
                .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.sessioninfo_icon_poll_title))
                .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());
        tv_speaker_social_title.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        tv_address_title.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        tv_contacts_title.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        iv_setmeeting.clearColorFilter();
        if (UtilClass.isApplyActionIconTheme) {
            iv_setmeeting.setColorFilter(util.currentevents.Branding.getIconback());
            //change to custom theme color
            ((TextView) view.findViewById(R.id.tv_speaker_desig)).setTextColor(util.currentevents.Branding.getFont());
            ((TextView) view.findViewById(R.id.tv_speaker_company)).setTextColor(util.currentevents.Branding.getFont());
            ((TextView) view.findViewById(R.id.tv_city)).setTextColor(util.currentevents.Branding.getFont());
            ((TextView) view.findViewById(R.id.tv_state)).setTextColor(util.currentevents.Branding.getFont());
            ((TextView) view.findViewById(R.id.tv_country)).setTextColor(util.currentevents.Branding.getFont());
            ((TextView) view.findViewById(R.id.tv_email)).setTextColor(util.currentevents.Branding.getFont());
        }
    }

    // After detaching, the Fragment's private child fragment manager field is set to null by
    // reflection. If that field is missing or cannot be accessed, the exception is rethrown as a
    // RuntimeException.
    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the private child fragment manager by reflection
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // Removes the Firestore listener, so that no snapshot callback reaches views of a destroyed
    // fragment. The handle is set to null so the removal happens only once.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dataListener != null){
            dataListener.remove();
            dataListener = null;
        }
    }

    // Public entry point for the host to refresh the screen. It only redraws the bookmark control,
    // through initialize.
    public void doUpdateScreen() {
        initialize();
    }
}
