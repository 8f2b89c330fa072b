/*
 * Shows and edits the signed-in user's own profile for the current event. At creation,
 * initDataBase reads the attendee, user, settings, tags, groups and recognition settings from the
 * local database into fields. The populate methods then build the header, count rows, tabs and
 * per-tab sections from those fields. When the network is up, an async leaderboard refresh runs
 * first and its callback fills the header. User actions go through onClick: messaging and email
 * toggles are sent to the server, a new photo arrives through onActivityResult, and other taps
 * open other fragments. Static flags in UtilClass and ImageTransform carry image state between
 * this screen and the image screens, so their set-then-consume order matters.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.RecognitionBadgeRecycleViewAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ForgotPinTask;
import ws.e2m.main.asynctask.GamesLeaderBoardTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RecognitionBadgeCountTask;
import ws.e2m.main.asynctask.UserProfileUpdateTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.RecognitionBadge;
import ws.e2m.main.models.RecognitionBadgeSettings;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ForgotPinParser;
import ws.e2m.main.parser.GenericRecognitionBadgeCountParser;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the single click handler for every view registered in setClickListner, dispatching on
 * view id. It also takes the event's brand colours through branding(View).
 */
public class MyProfileFragment extends Fragment implements OnClickListener, ChangeBrand {

    /**
     * Root of the inflated layout. initUiElements looks up most views from it, while header-bar
     * views come from the host activity.
     */
    private View vw_root;

    private MainHome_Activity mActivity;
    private TextView tv_header, tv_attende_name, tv_attende_desig, tv_attende_company;

    private LinearLayout ll_social_link, ll_icon_container, ll_action_icon, ll_tags, ll_groups, ll_profile_container_2;

    private ImageView iv_toggle, iv_attendeimage, iv_icon_facebook, iv_icon_linkedin, iv_icon_twitter, iv_receive_messages, iv_show_email, iv_camera, iv_editprofile;

    private WebView wv_description;

    private TextView tv_chang_pass, tv_noimg;
    /**
     * Set by onPhotoTaken. Together with isPicChanged, it makes initProfileImage decode the local
     * file at currentPath instead of loading ImgUrl.
     */
    private boolean taken;
    /**
     * Target file for the camera capture, set by chooseCamera. onPhotoTaken later copies it into
     * currentPath.
     */
    private String path = "";
    private String tag;
    /**
     * The photo-source dialog built by changeUserImage. onActivityResult dismisses it if it is
     * still showing, whatever the result code.
     */
    private Dialog dview;
    private RelativeLayout rl_receive_messages, rl_show_email, rl_no_record;
    /**
     * Both names point at the same decoded picture after setUserProfilePic. Each is recycled
     * before a new decode replaces it.
     */
    private Bitmap bitmap, rotatedBMP;
    /**
     * Caption settings for the description and social-link section headers. When either is null or
     * has a blank name, the layout's own header text stays.
     */
    private AppSettings mAppSettingsDesc,  mAppSettingsSocial;
    /**
     * alltabSettings drives populateTabs and mActivityPoints drives populateActivtyPoints; both
     * are read in initDataBase. mActivityCounts is read only in populateGeneralInfo, so
     * isSettingsAvailiable returns false until that has run.
     */
    private ArrayList<AppSettings> mActivityCounts, alltabSettings,  mActivityPoints;
    private ArrayList<GroupAttendee> lgroups;
    /**
     * Set when a gallery or camera result arrives. initProfileImage then shows the picked file
     * rather than the stored image URL.
     */
    private boolean isPicChanged;
    private View onlineStatus;
    LinearLayout ll_recognition;
    private RelativeLayout bell_rell;
    GradientDrawable shapeOffLine,shapeOnline,shapeAway;
    private TextView tv_myprofile_description_header, tv_social_link_header, tv_myprofile_notification_header;
    TextView tv_notification_privacy_header;

    /**
     * Three distinct request codes, so that onRequestPermissionsResult can tell which step of the
     * camera or gallery chain to resume.
     */
    private final int PERMISSION_INT_CAMERA = 6542;
    private final int PERMISSION_INT_STORAGE_WRITE = 6543;
    private final int PERMISSION_INT_STORAGE_READ = 6544;

    private ProfileUser user;
    private Button btn_logout;
    private Attendee attendee;
    private String mHeader_text;
    private String display;
    private ArrayList<GameLeader> mLeaders;

    private LinearLayout ll_profile_container_1, ll_leaderboard_count, ll_socialwall_count, ll_photowall_count, ll_myprofile_description, ll_social_container;
    private TextView tv_point, tv_post, tv_photo;
    /**
     * Post and photo counts, taken as strings from the database counts. They are filled only when
     * a stored attendee row exists.
     */
    private String social_count, photo_count;
    private String error;
    private String ImgUrl;
    private TabLayout tab_layout;
    private TextView tv_leaderboard_point, tv_socialwall_point, tv_photowall_point;
    /**
     * Option code of the tab being shown. It stays empty until populateTabs defaults it to the
     * first tab. The edit button reads it and passes "53" on to the edit screen.
     */
    private String selectedTab = "";
    /**
     * Local mirrors of the two privacy switches. onClick flips one of them before sending both to
     * the server in updateUserProfile.
     */
    private boolean isReceiveMessage = false, isShowEmail = false;
    /**
     * The user's own keywords, used to fetch matching categories into mTags. It is empty when no
     * keyword row is found.
     */
    private ArrayList<String> keys = null;
    private List<Pair<String, List<MatchCategoryCollection>>> mTags;
    Activity m_activity;
    private Bundle bundle;
    private String user_ID, login_Type;
    private String strUserImage = "";
    RecyclerView rvBadge;
    TextView tv_attendee_recognition_title, tv_aboutRecognition, tv_giveFeedback, tv_viewFeedback;
    RecognitionBadgeSettings badgeSettings = null;
    /**
     * Static, so the value is shared by every instance of this fragment. It is set only on the
     * setPic decode path.
     */
    private static String mCurrentPhotoPath;

    /**
     * Local file path of the picture most recently chosen from the camera or gallery.
     * initProfileImage decodes it when a change is pending.
     */
    private String currentPath = "";
    /**
     * EXIF orientation of the last picked file, kept statically. If reading the EXIF data fails,
     * the previous value stays in place.
     */
    private static int orientation;
    /**
     * cameraclick is set just before the camera starts and cleared on its result. onActivityResult
     * uses it to tell a camera return from a gallery return.
     */
    private boolean firmDirty, picDirty, cameraclick;
    boolean isRecognitionmenu = false;
    FrameLayout fl_img;
    /**
     * Holds the one Firestore snapshot registration. Null means not listening, which lets
     * listenFireStoreData avoid registering a second time.
     */
    ListenerRegistration fireStoreDataListener;
    /**
     * Maps a user id string to its status code as received from Firestore. Entries are added,
     * replaced or removed per document change.
     */
    Map<String, Integer> userOnlineStatus = new HashMap<>(1);
    /**
     * Keeps the attaching activity. Later code casts it to MainHome_Activity, so any other host
     * activity fails with a ClassCastException.
     */
    @Override
    public void onAttach(Activity m_activity) {
        super.onAttach(m_activity);
        this.m_activity = m_activity;
    }

    /**
     * Builds the screen in a fixed order. Views are found first, then data is loaded (tag and
     * group rows need both views and data), then listeners are attached. The header, tabs and
     * branding follow.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_my_profile, container, false);
        mActivity = (MainHome_Activity) m_activity;
        initUiElements();
        initData();
        setClickListner();
        // With a network, the header waits for the leaderboard refresh callback, so the score it
        // shows comes after the refresh. Offline, the header is filled at once from stored data.
        if (getActivity() != null && UtilClass.isNetworkAvailable(getActivity())) {
            // From Honeycomb on, executeOnExecutor runs the task on the shared thread pool instead
            // of the default serial executor. Older releases only have plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new GamesLeaderBoardTask(mActivity, "", true, mActivity.databaseHandler, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        // The callback can arrive after the fragment has left its activity.
                        // isAdded keeps it from touching views in that case.
                        if (isAdded()) {
                            initValueOfUiElements();
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "true", mActivity.util.currentevents.userId);
            } else {
                new GamesLeaderBoardTask(mActivity, "", true, mActivity.databaseHandler, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            initValueOfUiElements();
                        }
                    }
                }).execute("true", mActivity.util.currentevents.userId);
            }
        } else {
            initValueOfUiElements();
        }
        // The recognition section is built only when the event enables it. Online, the badge
        // counts come from the count task; offline, null is passed and stored counts are used
        // instead.
        if(isRecognitionmenu) {
            if (UtilClass.isNetworkAvailable(mActivity)){
                new RecognitionBadgeCountTask(mActivity, null, new CompleteTask() {
                    @Override
                    public void completeTask(Object result) {
                        // Results of any other type are ignored, which leaves the recognition
                        // section as the layout and initUiElements left it.
                        if(result instanceof GenericRecognitionBadgeCountParser){
                            GenericRecognitionBadgeCountParser parser = (GenericRecognitionBadgeCountParser) result;
                            populateRecognitionModule(parser.badgeCntHT);
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity.util.currentevents.eventID, mActivity.util.user.userID);}
                else
                populateRecognitionModule(null);
        }
        // populateTabs needs alltabSettings from initData and branding needs the views from
        // initUiElements, so both must run after those two.
        populateTabs();
        branding(vw_root);
        // On tablets only, the host's list pane is shown when the screen was opened from the
        // social wall and hidden otherwise.
        if (((MainHome_Activity) m_activity).util.isTablet) {
            if (((MainHome_Activity) m_activity).comingform.equalsIgnoreCase("SocialWall_Fragment")) {
                ((MainHome_Activity) m_activity).setListVisibility(true);
            } else {
                ((MainHome_Activity) m_activity).setListVisibility(false);
            }
        }
        return vw_root;

    }

    /**
     * Looks up every view the fragment uses. The heading, toggle, right button and bell are found
     * on the activity, so they are shared with other screens; all the others come from vw_root.
     */
    private void initUiElements() {
        tv_header = m_activity.findViewById(R.id.txt_topHeading);
        iv_toggle = m_activity.findViewById(R.id.btn_home);
        tab_layout = vw_root.findViewById(R.id.tab_layout);
        fl_img =  vw_root.findViewById(R.id.fl_img);
        ll_profile_container_1 = vw_root.findViewById(R.id.ll_profile_container_1);
        ll_profile_container_2 = vw_root.findViewById(R.id.ll_profile_container_2);
        ll_tags = vw_root.findViewById(R.id.ll_tags);
        rl_no_record = vw_root.findViewById(R.id.rl_no_record);
        tv_attende_name = vw_root.findViewById(R.id.tv_attende_name);
        tv_attende_desig = vw_root.findViewById(R.id.tv_attende_desig);
        tv_attende_company = vw_root.findViewById(R.id.tv_attende_company);
        tv_noimg = vw_root.findViewById(R.id.tv_noimg);
        iv_attendeimage = vw_root.findViewById(R.id.iv_attendeimage);
        iv_attendeimage.setContentDescription("My profile image");
        ll_leaderboard_count = vw_root.findViewById(R.id.ll_leaderboard_count);
        tv_leaderboard_point = vw_root.findViewById(R.id.tv_leaderboard_point);
        tv_point = vw_root.findViewById(R.id.tv_point);
        ll_socialwall_count = vw_root.findViewById(R.id.ll_socialwall_count);
        tv_socialwall_point = vw_root.findViewById(R.id.tv_socialwall_point);
        tv_post = vw_root.findViewById(R.id.tv_post);
        ll_photowall_count = vw_root.findViewById(R.id.ll_photowall_count);
        tv_photowall_point = vw_root.findViewById(R.id.tv_photowall_point);
        tv_photo = vw_root.findViewById(R.id.tv_photo);
        ll_icon_container = vw_root.findViewById(R.id.ll_icon_container);
        ll_myprofile_description = vw_root.findViewById(R.id.ll_myprofile_description);
        wv_description = vw_root.findViewById(R.id.tv_description);

        ll_social_link = vw_root.findViewById(R.id.ll_social_link);
        iv_icon_facebook = vw_root.findViewById(R.id.iv_icon_facebook);
        iv_icon_facebook.setContentDescription("Facebook");
        iv_icon_twitter = vw_root.findViewById(R.id.iv_icon_twitter);
        iv_icon_twitter.setContentDescription("Twitter");
        iv_icon_linkedin = vw_root.findViewById(R.id.iv_icon_linkedin);
        iv_icon_linkedin.setContentDescription("Linkedin");
        rl_receive_messages = vw_root.findViewById(R.id.rl_receive_messages);
        rl_show_email = vw_root.findViewById(R.id.rl_show_email);
        ll_action_icon = vw_root.findViewById(R.id.ll_action_icon);
        tv_chang_pass = vw_root.findViewById(R.id.tv_chang_pass);
        // Brand font colour goes to the change-password text and to both privacy-switch titles.
        tv_chang_pass.setTextColor(mActivity.util.currentevents.Branding.getFont());
        ((TextView) vw_root.findViewById(R.id.tv_receive_messages_title)).setTextColor(mActivity.util.currentevents.Branding.getFont());
        ((TextView) vw_root.findViewById(R.id.tv_show_email_title)).setTextColor(mActivity.util.currentevents.Branding.getFont());
        // For single-sign-on users the change-password entry is hidden, so onClick never receives
        // a tap for it.
        if(UtilClass.ISSSOUSER) {
            tv_chang_pass.setVisibility(View.GONE);
        }
        btn_logout = vw_root.findViewById(R.id.btn_logout);
        iv_receive_messages = vw_root.findViewById(R.id.iv_receive_messages);
        iv_show_email = vw_root.findViewById(R.id.iv_show_email);
        iv_editprofile = m_activity.findViewById(R.id.btn_right);
        iv_editprofile.setImageResource(R.drawable.edit_n);
        bell_rell = m_activity.findViewById(R.id.bell_rell);
        iv_editprofile.setContentDescription("Edit profile");
        // The edit button is hidden unless menu 22 is available for the event. onResume applies
        // the same check.
        iv_editprofile.setVisibility(View.GONE);
        if (((MainHome_Activity) m_activity).databaseHandler.getMenuAvailablity(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(22))) {
            iv_editprofile.setVisibility(View.VISIBLE);
        }
        bell_rell = getActivity().findViewById(R.id.bell_rell);
        iv_camera = vw_root.findViewById(R.id.camera);

        ll_social_container = vw_root.findViewById(R.id.ll_social_container);
        tv_myprofile_description_header = vw_root.findViewById(R.id.tv_myprofile_description_header);
        tv_social_link_header = vw_root.findViewById(R.id.tv_social_link_header);
        tv_myprofile_notification_header = vw_root.findViewById(R.id.tv_myprofile_notification_header);
        ll_groups = vw_root.findViewById(R.id.ll_groups);
        ll_recognition = vw_root.findViewById(R.id.ll_recognition);
        ll_recognition.setVisibility(View.GONE);
        tv_attendee_recognition_title = vw_root.findViewById(R.id.tv_attendee_recognition_title);
        tv_aboutRecognition = vw_root.findViewById(R.id.tv_aboutRecognition);
        tv_giveFeedback = vw_root.findViewById(R.id.tv_giveFeedback);
        tv_viewFeedback = vw_root.findViewById(R.id.tv_viewFeedback);
        rvBadge = vw_root.findViewById(R.id.rvBadge);
        // The badge row scrolls horizontally with a fixed-size RecyclerView. Its adapter is set
        // later in populateRecognitionModule.
        rvBadge.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBadge.setLayoutManager(manager);
        RelativeLayout rl_main_myprfl = vw_root.findViewById(R.id.rl_main_myprfl);
        mActivity.setBackground(rl_main_myprfl);
        onlineStatus = vw_root.findViewById(R.id.onlineStatus);
        tv_notification_privacy_header = vw_root.findViewById(R.id.tv_notification_privacy_header);
    }

    /**
     * Runs either from the leaderboard callback or directly when offline. The header caption from
     * the database replaces the heading only when it is non-blank.
     */
    private void initValueOfUiElements() {
        if (!UtilClass.isNullOrBlank(mHeader_text)) {
            tv_header.setText(mHeader_text);
        }
        populateProfileData();
    }

    /**
     * Three round status drawables differ only by colour. A corner radius of 270 rounds both ends
     * fully on any view up to 540 pixels tall. After them, data is loaded and then the tag and
     * group rows that depend on it are built.
     */
    public void initData() {
         shapeOffLine = new GradientDrawable();
        shapeOffLine.setCornerRadius(270);
        shapeOffLine.setColor(mActivity.getResources().getColor(R.color.status_offline));
        shapeOnline = new GradientDrawable();
        shapeOnline.setCornerRadius(270);
        shapeOnline.setColor(mActivity.getResources().getColor(R.color.status_online));
        shapeAway= new GradientDrawable();
        shapeAway.setCornerRadius(270);
        shapeAway.setColor(mActivity.getResources().getColor(R.color.status_away));
        initDataBase();
        generateTags();
        generateGroups();
    }

    /**
     * Opens the database, reads everything the screen needs into fields, and closes it at the end.
     * The populate methods then work from these fields.
     */
    private void initDataBase() {
        mActivity.databaseHandler.open();
        mHeader_text = mActivity.databaseHandler.getHeaderCaptionforList(mActivity.util.currentevents.eventID, String.valueOf(22));
        attendee = mActivity.databaseHandler.getAttendeeByID(mActivity.util.currentevents.eventID, mActivity.util.currentevents.userId);
        user = mActivity.databaseHandler.getUserByID(mActivity.util.currentevents.userId, null);
        display = mActivity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", mActivity.util.currentevents.eventID);
        // When an attendee row exists for the user, its calling code and country go onto the user
        // record. Its groups and its post and photo counts are also loaded.
        if (attendee != null) {
            mActivity.util.registerUserAction(mActivity, "12", attendee.attendeeID);
            user.CallingCode = attendee.CallingCode;
            user.CountryName = attendee.CountryName;
            lgroups = mActivity.databaseHandler.getUserGroup(mActivity.util.currentevents.eventID, attendee.groupId);
            social_count = String.valueOf(mActivity.databaseHandler.getAllSocialWallPostbyUserId(attendee.attendeeID, mActivity.util.currentevents.eventID));
            photo_count = String.valueOf(mActivity.databaseHandler.getAllPhotobyUserId(attendee.attendeeID, mActivity.util.currentevents.eventID));
        } else {
            if (user != null) {
                attendee = new Attendee();
                attendee.attendeeID = user.userID;
                attendee.firstName = user.firstName;
                attendee.lastName = user.lastName;
                attendee.attendeeImage = user.imagePath;
                attendee.email = user.email;
                attendee.designation = user.designation;
                attendee.company = user.company;
                attendee.profile = user.profile;
                attendee.phone = user.contactNo;
                attendee.isMessageDisabled = user.isMessagingDisabled;
                attendee.isEmailDisabled = user.isEmailDisabled;
                attendee.isPhoneNoDisabled = user.isPhoneNoDisabled;
                attendee.facebook = user.facebook;
                attendee.linkedIn = user.linkedIn;
                attendee.twitter = user.twitter;
                attendee.CallingCode = user.CallingCode;
                attendee.CountryName = user.CountryName;
            }
        }
        // The first matching row's keywords are split on commas, with spaces around each comma
        // dropped. For example, "java , sql,  ui" becomes ["java", "sql", "ui"]. With no row, keys
        // is empty.
        ArrayList<MatchingAttendees> matchingAttendeses = mActivity.databaseHandler.getMySelfForKeywords(mActivity.util.currentevents.eventID, mActivity.util.currentevents.userId, mActivity.util.currentevents.userId);
        if (matchingAttendeses.size() > 0 && matchingAttendeses != null) {
            List<String> items = Arrays.asList(matchingAttendeses.get(0).keywords.split("\\s*,\\s*"));
            keys = new ArrayList<String>(items);
        } else {
            keys = new ArrayList<String>();
        }
        mTags = mActivity.databaseHandler.getMatchedAllAttendeeCatWithHeader(mActivity.util.currentevents.eventID, keys);
        // The constant arguments select setting groups for the count rows, the description and
        // social headers, and the tabs. They are passed to the database exactly as written.
        mActivityPoints = mActivity.databaseHandler.getAllSettingsByType(mActivity.util.currentevents.eventID, "5", "3", "1");
        mAppSettingsDesc = mActivity.databaseHandler.getSettingsByType(((MainHome_Activity) m_activity).util.currentevents.eventID, "5", "0", "46", "1");
        mAppSettingsSocial = mActivity.databaseHandler.getSettingsByType(((MainHome_Activity) m_activity).util.currentevents.eventID, "5", "0", "47", "1");
        alltabSettings = mActivity.databaseHandler.getAllSettingsByType(mActivity.util.currentevents.eventID, "5", "4", "1");
        badgeSettings = mActivity.databaseHandler.getRecognitionBadgeSettings(mActivity.util.currentevents.eventID);
        // Recognition is on only when the setting is the text "true", in any case. A null setting
        // or null value turns it off.
        if (badgeSettings != null && badgeSettings.isRecognitionEnable != null && badgeSettings.isRecognitionEnable.equalsIgnoreCase("true"))
            isRecognitionmenu = true;
        else
            isRecognitionmenu = false;
        mActivity.databaseHandler.close();
    }

    /**
     * Every registered view shares this fragment's onClick, which chooses its action from the view
     * id.
     */
    private void setClickListner() {
        iv_toggle.setOnClickListener(this);
        ll_leaderboard_count.setOnClickListener(this);
        ll_socialwall_count.setOnClickListener(this);
        ll_photowall_count.setOnClickListener(this);
        iv_icon_facebook.setOnClickListener(this);
        iv_icon_twitter.setOnClickListener(this);
        iv_icon_linkedin.setOnClickListener(this);
        iv_attendeimage.setOnClickListener(this);
        tv_chang_pass.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        tv_noimg.setOnClickListener(this);
        iv_receive_messages.setOnClickListener(this);
        iv_show_email.setOnClickListener(this);
        iv_editprofile.setOnClickListener(this);
        tv_giveFeedback.setOnClickListener(this);
        tv_viewFeedback.setOnClickListener(this);
        tv_notification_privacy_header.setOnClickListener(this);
    }

    /**
     * Subscribes only once while fireStoreDataListener is null. The query matches the
     * app-user-status documents for this event and user. Both ids are parsed with
     * Integer.parseInt, so a non-numeric id throws before anything is registered.
     */
    void listenFireStoreData(){
        if(fireStoreDataListener  == null ) {
            fireStoreDataListener = mActivity.dbFireStore.collection("app-user-status")
                    .whereEqualTo("event_id", Integer.parseInt(mActivity.util.currentevents.eventID))
                    .whereEqualTo("user_id", Integer.parseInt(mActivity.util.user.userID))
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@javax.annotation.Nullable QuerySnapshot snapshots,
                                            @javax.annotation.Nullable FirebaseFirestoreException e) {
                            // On a listener error the snapshot is skipped and the status map is
                            // left as it was.
                            if (e != null) {
                                return;
                            }
                            String userId=null;
                            int statusId=0;
                            // Applies each change in order. For example, an ADDED document with
                            // user_id 57 and status 2 stores "57" → 2, a later MODIFIED one with
                            // status 0 overwrites it, and a REMOVED one drops the key.
                            for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                QueryDocumentSnapshot doc = dc.getDocument();
                                // Both values are reset for each change, so a document missing
                                // "status" stores 0 rather than the previous document's value.
                                userId = null;
                                statusId =0;
                                switch (dc.getType()) {
                                    case ADDED:
                                        if(doc.get("user_id")!=null)
                                            userId = doc.get("user_id").toString();
                                        if(doc.get("status")!=null)
                                            statusId = Integer.parseInt(doc.get("status").toString());
                                        if(userId!=null)
                                            userOnlineStatus.put(userId,statusId);
                                        break;
                                    case MODIFIED:
                                        if(doc.get("user_id")!=null)
                                            userId = doc.get("user_id").toString();
                                        if(doc.get("status")!=null)
                                            statusId = Integer.parseInt(doc.get("status").toString());
                                        if(userId!=null)
                                            userOnlineStatus.put(userId,statusId);
                                        break;
                                    case REMOVED:
                                        if(doc.get("user_id")!=null)
                                            userId = doc.get("user_id").toString();
                                        if(userId!=null)
                                            userOnlineStatus.remove(userId);
                                        break;
                                }
                            }
                            // Called once per snapshot, after all of its changes have been applied
                            // to the map.
                            updateOnlineStatus();
                        }
                    });
        }
    }

    /**
     * Removes the registration and nulls the field, which lets a later listenFireStoreData call
     * subscribe again.
     */
    void closeFireStoreListener(){
        if(fireStoreDataListener != null)
            fireStoreDataListener.remove();
        fireStoreDataListener = null;
    }

    /**
     * Shows the edit and camera buttons again when menu 22 is available, because onPause hides
     * them. A picture left in ImageTransform.thePic by another screen is then moved into this view.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity.setNotificationStatus();
        mActivity.setNotificationLayout(28);
        iv_editprofile.setVisibility(View.GONE);
        iv_camera.setVisibility(View.GONE);
        if (((MainHome_Activity) m_activity).databaseHandler.getMenuAvailablity(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(22))) {
            iv_editprofile.setVisibility(View.VISIBLE);
            iv_camera.setVisibility(View.VISIBLE);
        }
        iv_editprofile.setImageResource(R.drawable.edit_n);
        // The shared picture is copied into a new bitmap, then recycled and cleared, so it is
        // applied only once.
        if (ImageTransform.thePic != null) {
            iv_attendeimage.setImageDrawable(null);
            iv_attendeimage.setImageDrawable(null);
            bitmap = ImageTransform.createNewBitmap(mActivity, ImageTransform.thePic);
            ImageTransform.thePic.recycle();
            ImageTransform.thePic = null;
            iv_attendeimage.setImageBitmap(bitmap);
            iv_attendeimage.refreshDrawableState();
        }
        // While recognition is on, the sliding menu stops taking touches over the content. onPause
        // restores full-screen touch mode.
        if(isRecognitionmenu) {
            mActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
        mActivity.btn_profile.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
        bell_rell.setVisibility(View.GONE);
        iv_editprofile.setVisibility(View.GONE);
        mActivity.databaseHandler.getMenuAvailablity(mActivity.util.currentevents.eventID, String.valueOf(22));
        mActivity.btn_profile.setVisibility(View.GONE);
        ImageTransform.thePic = null;
        if(isRecognitionmenu) {
            mActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
    }

    /**
     * Adds one tab per non-null tab setting, tagged with its option code. With no tabs, both the
     * tab bar and the no-record view are hidden.
     */
    private void populateTabs() {
        if (alltabSettings != null) {
            if (!alltabSettings.isEmpty()) {
                for (AppSettings appSetting : alltabSettings) {
                    if (appSetting != null) {
                        TabLayout.Tab tab = tab_layout.newTab();
                        tab.setTag(appSetting.optionCode);
                        tab.setText(appSetting.name);
                        tab_layout.addTab(tab);
                    }
                }
            }
        }
        if (tab_layout.getTabCount() == 0) {
            rl_no_record.setVisibility(View.GONE);
            tab_layout.setVisibility(View.GONE);
        }
        // The tab whose tag matches selectedTab is selected and its section built. An empty
        // selectedTab takes the first tab's tag. The listener is attached only here, after the
        // first population, so tapping tabs works only once a tab has matched.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (UtilClass.isNullOrBlank(selectedTab) && i == 0) {
                selectedTab = tab.getTag().toString();
            }
            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
                populateViewPerTab(tab.getTag().toString());
                tabSelection();
            }
        }
    }

    /**
     * Maps tab option codes to section builders. Any other code leaves the sections as they are.
     */
    private void populateViewPerTab(String tag) {
        switch (tag) {
            case "52":
                populateGeneralInfo();
                break;
            case "53":
                populateTags();
                break;
            case "73":
                populategroups();
                break;
            default:
                break;
        }
    }

    /**
     * Each selection records the new tab in selectedTab and rebuilds its section. It also reports
     * a screen name that includes the user's name, but only when the attendee has both names.
     * Unselect and reselect are ignored, so tapping the current tab does not rebuild it.
     */
    private void tabSelection() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getTag().toString()) {
                    case "52":
                        selectedTab = "52";
                        populateViewPerTab(tab.getTag().toString());
                        if (attendee != null && !UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
                            MyApplication.setScreenNameGa(((MainHome_Activity) m_activity), ": " + user.firstName + " " + user.lastName + ": My Profile-General");
                        }
                        break;
                    case "53":
                        selectedTab = "53";
                        populateViewPerTab(tab.getTag().toString());
                        if (attendee != null && !UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
                            MyApplication.setScreenNameGa(((MainHome_Activity) m_activity), ": " + user.firstName + " " + user.lastName + ": My Profile-Tags");
                        }
                        break;
                    case "73":
                        selectedTab = "73";
                        populateViewPerTab(tab.getTag().toString());
                        if (attendee != null && !UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
                            MyApplication.setScreenNameGa(((MainHome_Activity) m_activity), ": " + user.firstName + " " + user.lastName + ": My Profile-Groups");
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the general-info section from attendee, but only when attendee is non-null. It hides
     * the tag and group sections and the no-record view.
     */
    private void populateGeneralInfo() {
        if (attendee != null) {
            ll_tags.setVisibility(View.GONE);
            ll_profile_container_2.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
            ll_groups.setVisibility(View.GONE);
            mActivity.setBackground(ll_profile_container_2);
            if (mAppSettingsDesc != null && !UtilClass.isNullOrBlank(mAppSettingsDesc.name)) {
                tv_myprofile_description_header.setText(mAppSettingsDesc.name);
            }
            // The profile text is rendered as HTML in a transparent, uncached WebView after
            // addAutoLink, with no base URL. A blank profile hides the whole description block.
            if (!UtilClass.isNullOrBlank(attendee.profile)) {
                ll_myprofile_description.setVisibility(View.VISIBLE);
                wv_description.setBackgroundColor(Color.TRANSPARENT);
                wv_description.setLayerType(View.LAYER_TYPE_NONE, null);
                wv_description.getSettings().setDefaultTextEncodingName("utf-8");
                wv_description.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                wv_description.loadDataWithBaseURL(null, UtilClass.addAutoLink(attendee.profile), "text/html", "utf-8", null);
                wv_description.setWebViewClient(new WebViewClient() {
                    // http and https links open in the app's browser dialog. mailto links are
                    // parsed into an email intent, then the page is reloaded to keep the profile
                    // text shown. tel links open the dialer. Returning false lets the WebView load
                    // any other scheme itself.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            ((MainHome_Activity) m_activity).util.showBrowserDialog(((MainHome_Activity) m_activity), url);
                            return true;
                        } else {
                            if (url.startsWith("mailto:")) {
                                Activity mActivity = m_activity;
                                if (mActivity != null) {
                                    MailTo mt = MailTo.parse(url);
                                    Intent i = ((MainHome_Activity) m_activity).util.newEmailIntent(mActivity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                                    try {
                                        mActivity.startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        Log.e("MyProfileFragment", "No email app available", e);
                                    }
                                    view.reload();
                                    return true;
                                }
                            } else if (url.startsWith("tel:")) {
                                Intent i = new Intent("android.intent.action.DIAL", Uri.parse(url));
                                startActivity(i);
                                return true;
                            }
                        }
                        return false;
                    }
                });
                // Kept unfocusable, so the WebView does not take focus in the scrolling profile
                // layout.
                wv_description.setFocusable(false);
            } else {
                ll_myprofile_description.setVisibility(View.GONE);
            }
            // Social links show only when the event enables them and at least one link is
            // non-blank. Each icon shows only for its own non-blank link.
            if(mActivity.util.currentevents.mEventSetting.isSocialLinksEnabled.equalsIgnoreCase("TRUE")) {
                if (mAppSettingsSocial != null && !UtilClass.isNullOrBlank(mAppSettingsSocial.name)) {
                    tv_social_link_header.setText(mAppSettingsSocial.name);
                }
                if (UtilClass.isNullOrBlank(attendee.linkedIn) && UtilClass.isNullOrBlank(attendee.twitter) && UtilClass.isNullOrBlank(attendee.facebook)) {
                    ll_social_link.setVisibility(View.GONE);
                } else {
                    ll_social_link.setVisibility(View.VISIBLE);
                    if (!UtilClass.isNullOrBlank(attendee.linkedIn)) {
                        iv_icon_linkedin.setVisibility(View.VISIBLE);
                    } else {
                        iv_icon_linkedin.setVisibility(View.GONE);
                    }
                    if (!UtilClass.isNullOrBlank(attendee.twitter)) {
                        iv_icon_twitter.setVisibility(View.VISIBLE);
                    } else {
                        iv_icon_twitter.setVisibility(View.GONE);
                    }
                    if (!UtilClass.isNullOrBlank(attendee.facebook)) {
                        iv_icon_facebook.setVisibility(View.VISIBLE);
                    } else {
                        iv_icon_facebook.setVisibility(View.GONE);
                    }
                }
            }else{
                ll_social_link.setVisibility(View.GONE);
            }
            // Fresh option settings for the switch rows are loaded here on every general-info
            // build. isSettingsAvailiable depends on this list.
            mActivityCounts = mActivity.databaseHandler.getAllSettingsByType(((MainHome_Activity) m_activity).util.currentevents.eventID, "5", "2", "1");
            ll_action_icon.setVisibility(View.GONE);
            // The action block stays hidden unless the message or phone-number event setting is
            // "TRUE" and at least one of option codes 41, 74 or 51 exists.
            if (!mActivity.util.currentevents.mEventSetting.isShowMessageEnabled.equalsIgnoreCase("TRUE") && !mActivity.util.currentevents.mEventSetting.isShowPhoneNumberEnabled.equalsIgnoreCase("TRUE")) {
                ll_action_icon.setVisibility(View.GONE);
            } else {
                if (isSettingsAvailiable("41") || isSettingsAvailiable("74") || isSettingsAvailiable("51")) {
                    ll_action_icon.setVisibility(View.VISIBLE);
                    if (mActivity.util.currentevents.mEventSetting.isShowMessageEnabled.equalsIgnoreCase("TRUE")) {
                        rl_receive_messages.setVisibility(View.GONE);
                        if (isSettingsAvailiable("41") || isSettingsAvailiable("74")) {
                            rl_receive_messages.setVisibility(View.VISIBLE);
                        }
                        isReceiveMessage = false;
                        // The switch reads from user.isMessagingDisabled. "true", ignoring case
                        // and spaces, shows off; any other non-blank text shows on; null or blank
                        // shows off. For example, " TRUE " gives off and "false" gives on.
                        if (user.isMessagingDisabled != null && user.isMessagingDisabled.trim().length() > 0) {
                            if (user.isMessagingDisabled.trim().equalsIgnoreCase("true")) {
                                isReceiveMessage = false;
                                iv_receive_messages.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
                                iv_receive_messages.setContentDescription("Receive messages on");
                            } else {
                                isReceiveMessage = true;
                                iv_receive_messages.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
                                iv_receive_messages.setContentDescription("Receive messages off");
                            }
                        } else {
                            isReceiveMessage = false;
                            iv_receive_messages.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
                            iv_receive_messages.setContentDescription("Receive messages on");
                        }
                    } else {
                        rl_receive_messages.setVisibility(View.GONE);
                    }
                    // The email row is gated by the phone-number event setting plus option code
                    // 51. Its switch state follows the same rule as the messaging switch, but
                    // reads user.isEmailDisabled.
                    if (mActivity.util.currentevents.mEventSetting.isShowPhoneNumberEnabled.equalsIgnoreCase("TRUE")) {
                        rl_show_email.setVisibility(View.GONE);
                        if (isSettingsAvailiable("51")) {
                            rl_show_email.setVisibility(View.VISIBLE);
                        }
                        isShowEmail = false;
                        if (user.isEmailDisabled != null && user.isEmailDisabled.trim().length() > 0) {
                            if (user.isEmailDisabled.trim().equalsIgnoreCase("true")) {
                                isShowEmail = false;
                                iv_show_email.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
                                iv_show_email.setContentDescription("Show Email on");
                            } else {
                                isShowEmail = true;
                                iv_show_email.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
                                iv_show_email.setContentDescription("Show Email off");
                            }
                        } else {
                            isShowEmail = false;
                            iv_show_email.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
                            iv_show_email.setContentDescription("Show Email on");
                        }
                    }else{
                        rl_show_email.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shows the tag rows built by generateTags when there are any categories. The no-record view
     * stays hidden whether or not there are tags.
     */
    private void populateTags() {
        ll_profile_container_2.setVisibility(View.GONE);
        ll_groups.setVisibility(View.GONE);
        if (mTags != null && !mTags.isEmpty()) {
            ll_tags.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
        } else {
            ll_tags.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the group rows when the user has groups; otherwise it shows the no-record view.
     */
    private void populategroups() {
        ll_profile_container_2.setVisibility(View.GONE);
        ll_tags.setVisibility(View.GONE);
        if (lgroups != null && !lgroups.isEmpty()) {
            ll_groups.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
        } else {
            ll_groups.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the group rows from lgroups and removes old rows first. A tap opens the
     * grouped-attendee screen with the group's id and name under "GRPID" and "GRPNAME".
     */
    private void generateGroups() {
        ll_groups.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (lgroups != null) {
            for (final GroupAttendee g : lgroups) {
                if (g != null) {
                    View vItem = inflater.inflate(R.layout.row_tags, null);
                    TextView tv_name = vItem.findViewById(R.id.tv_name);
                    tv_name.setText(g.groupName);
                    vItem.setTag(g);
                    vItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle b = new Bundle();
                            // The group is read back from the row's tag, which was set to the same
                            // GroupAttendee just above.
                            GroupAttendee group = (GroupAttendee) vItem.getTag();
                            b.putString("GRPID", group.groupID);
                            b.putString("GRPNAME", group.groupName);
                            mActivity.util.startFragment(MyProfileFragment.this, new GroupedAttendeFragment(), "mGroupedAttendeFragment", b);

                        }
                    });
                    ll_groups.addView(vItem);
                }
            }
        }
    }

    /**
     * Rebuilds the tag list. Each category gets a bold white header row on the brand header-bar
     * colour, followed by one tappable row per keyword. The second element of each pair must be an
     * ArrayList, as the cast requires.
     */
    private void generateTags() {
        ll_tags.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < mTags.size(); i++) {
            Pair<String, List<MatchCategoryCollection>> mPairList = mTags.get(i);
            if (mPairList != null) {
                View vItem = inflater.inflate(R.layout.row_tags, null);
                TextView tv_name = vItem.findViewById(R.id.tv_name);
                tv_name.setText(mPairList.first.toString());
                tv_name.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
                tv_name.setTypeface(Typeface.DEFAULT_BOLD);
                tv_name.setTextColor(Color.parseColor("#FFFFFF"));
                ll_tags.addView(vItem);
                if (mPairList.second != null) {
                    ArrayList<MatchCategoryCollection> tagList = (ArrayList<MatchCategoryCollection>) mPairList.second;
                    if (tagList != null) {
                        if (!tagList.isEmpty()) {
                            for (MatchCategoryCollection mMatchCategoryCollection : tagList) {
                                if (mMatchCategoryCollection != null) {
                                    View vItemTag = inflater.inflate(R.layout.row_tags, null);
                                    TextView tv_Tagname = vItemTag.findViewById(R.id.tv_name);
                                    tv_Tagname.setText(mMatchCategoryCollection.Keyword);
                                    vItemTag.setTag(mMatchCategoryCollection);
                                    ll_tags.addView(vItemTag);
                                    vItemTag.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The keyword is read from the row's tag and passed on
                                            // to open the list of attendees who share it.
                                            MatchCategoryCollection mCollection = (MatchCategoryCollection) vItemTag.getTag();
                                            String keyword = mCollection.Keyword;
                                            System.out.println("keyword:" + keyword);
                                            navigateToMatchingAttendee(keyword);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps the keyword under "Keyword" and opens the matched-attendee list, as a tablet list
     * fragment or a phone fragment.
     */
    private void navigateToMatchingAttendee(String msg) {
        MatcheAttendesList_Fragment mFragment = new MatcheAttendesList_Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("Keyword", msg);
        if (mActivity.util.isTablet) {
            mActivity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mFragment, "matched_attendelist_Fragment", false, null, null);
        } else {
            mActivity.util.startFragment(MyProfileFragment.this, mFragment, "MatcheAttendesList_Fragment", bundle);
        }
    }

    /**
     * Fills the header from attendee: name, title, company, image and counts. It also stores
     * login_Type, which changePassword later reads, so a tap on that entry relies on this having
     * run.
     */
    private void populateProfileData() {
        if (attendee != null) {
            login_Type = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_TYPE.name());
            user_ID = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
            if (login_Type.equalsIgnoreCase("0")) {
                tv_chang_pass.setText("RESET PIN");
            } else if (login_Type.equalsIgnoreCase("1")) {
                tv_chang_pass.setText("CHANGE PASSWORD");
            }
            // A name is shown only when both parts are non-blank and the display format is "1" or
            // "2". Otherwise the view is INVISIBLE, which keeps its space in the layout.
            String display_name ="";
            if (!UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
                if (display.equalsIgnoreCase("1")) {
                    display_name = attendee.getFullName(display);
                } else if (display.equalsIgnoreCase("2")) {
                    display_name = attendee.getFullName(display);
                }
            }
            if(!UtilClass.isNullOrBlank(display_name)) {
                tv_attende_name.setVisibility(View.VISIBLE);
                tv_attende_name.setText(display_name);
            }else{
                tv_attende_name.setVisibility(View.INVISIBLE);
            }
            if(!UtilClass.isNullOrBlank(attendee.designation)) {
                tv_attende_desig.setVisibility(View.VISIBLE);
                tv_attende_desig.setText(UtilClass.removeHTML(attendee.designation));
            }else{
                tv_attende_desig.setVisibility(View.INVISIBLE);
            }
            if(!UtilClass.isNullOrBlank(attendee.company)) {
                tv_attende_company.setVisibility(View.VISIBLE);
                tv_attende_company.setText(attendee.company);
            }else{
                tv_attende_company.setVisibility(View.INVISIBLE);
            }

            // The image is set up before the count rows. The count blocks are then shown or hidden
            // by menus 18, 13 and 16 while the database is open.
            initProfileImage();
            populateActivtyPoints();
            ll_icon_container.setVisibility(View.INVISIBLE);
            mActivity.databaseHandler.open();
            if (mActivity.databaseHandler.getMenuAvailablity(mActivity.util.currentevents.eventID, String.valueOf(18))) {
                ll_leaderboard_count.setVisibility(View.VISIBLE);
            } else {
                ll_leaderboard_count.setVisibility(View.GONE);
            }
            if (mActivity.databaseHandler.getMenuAvailablity(mActivity.util.currentevents.eventID, String.valueOf(13))) {
                ll_socialwall_count.setVisibility(View.VISIBLE);
            } else {
                ll_socialwall_count.setVisibility(View.GONE);
            }
            if (mActivity.databaseHandler.getMenuAvailablity(mActivity.util.currentevents.eventID, String.valueOf(16))) {
                ll_photowall_count.setVisibility(View.VISIBLE);
            } else {
                ll_photowall_count.setVisibility(View.GONE);
            }

            mActivity.databaseHandler.close();
            tv_leaderboard_point.setText(getUserScore());
            tv_socialwall_point.setText(social_count);
            tv_photowall_point.setText(photo_count);

            // Exactly "1" gives the singular label. "0", "12" and any other text give the plural.
            if (tv_leaderboard_point.getText().toString().equals("1")) {
                tv_point.setText("POINT");
            } else {
                tv_point.setText("POINTS");
            }

            if (tv_socialwall_point.getText().toString().equals("1")) {
                tv_post.setText("POST");
            } else {
                tv_post.setText("POSTS");
            }
            if (tv_photowall_point.getText().toString().equals("1")) {
                tv_photo.setText("PHOTO");
            } else {
                tv_photo.setText("PHOTOS");
            }
            updateOnlineStatus();
        }
    }

    /**
     * Builds the recognition section. With a null or empty count map it uses the user's stored
     * counts. Otherwise it merges the map into the event's badges and keeps those with a count
     * above zero. For example, {"b1":"3","b2":"0"} keeps b1 with count 3 and drops b2, along with
     * any badge not in the map.
     */
    void populateRecognitionModule(Hashtable<String,String> badgeCountHT){
        ArrayList<RecognitionBadge> badgeList = null;
        if(isRecognitionmenu) {
            ll_recognition.setVisibility(View.VISIBLE);
            boolean isAPICall=false;
            if(badgeCountHT == null || badgeCountHT.isEmpty())
                isAPICall = true;

            mActivity.databaseHandler.open();
            if(isAPICall)
                badgeList = mActivity.databaseHandler.getAllRecognitionBadgeCountByUser(mActivity.util.currentevents.eventID, mActivity.util.user.userID, false);
            else {
                ArrayList<RecognitionBadge> allBadgeList = mActivity.databaseHandler.getAllRecognitionBadge(mActivity.util.currentevents.eventID);
                if (allBadgeList != null && !allBadgeList.isEmpty() && badgeCountHT != null) {
                    for (RecognitionBadge badge : allBadgeList) {
                        if (badgeCountHT.containsKey(badge.badgeID)) {
                            // Counts must be integer text. Integer.parseInt throws on anything
                            // else.
                            badge.badgeCount = Integer.parseInt(badgeCountHT.get(badge.badgeID));
                            if (badge.badgeCount > 0){
                                if(badgeList == null)
                                    badgeList = new ArrayList<>();
                                badgeList.add(badge);
                            }
                        }
                    }
                }
            }
            // With no badges to show, the badge row is hidden but the rest of the section stays
            // visible.
            if(badgeList!= null && !badgeList.isEmpty()) {
                RecognitionBadgeRecycleViewAdapter mRecognitionBadgeRecycleViewAdapter = new RecognitionBadgeRecycleViewAdapter(mActivity, badgeList, mActivity.util.currentevents.Branding.getIconback(), new RecycleViewAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View view, int tag, Object object) {

                    }
                });
                rvBadge.setVisibility(View.VISIBLE);
                rvBadge.setAdapter(mRecognitionBadgeRecycleViewAdapter);
            }
            else
                rvBadge.setVisibility(View.GONE);
            mActivity.databaseHandler.open();
            String recognitionTitle = mActivity.databaseHandler.getHeaderCaptionforList(mActivity.util.currentevents.eventID, String.valueOf(60));
            mActivity.databaseHandler.close();
            tv_attendee_recognition_title.setText(recognitionTitle);
            // Button labels keep their layout text when the setting is null. The about text shows
            // only when non-blank.
            if (badgeSettings != null) {
                if (badgeSettings.viewFeedbackButtonText != null)
                    tv_viewFeedback.setText(badgeSettings.viewFeedbackButtonText);
                if (badgeSettings.giveFeedbackButtonText != null)
                    tv_giveFeedback.setText(badgeSettings.giveFeedbackButtonText);
                if (!UtilClass.isNullOrBlank(badgeSettings.aboutRecognition)) {
                    tv_aboutRecognition.setVisibility(View.VISIBLE);
                    tv_aboutRecognition.setText(badgeSettings.aboutRecognition);
                } else
                    tv_aboutRecognition.setVisibility(View.GONE);

            }
        }else
            ll_recognition.setVisibility(View.GONE);
    }

    private void initProfileImage() {
        // A pending no-image flag, set by setProfileImageFlags, is consumed once here and opens the
        // image gallery screen instead of loading the picture.
        if (UtilClass.noProfileImage) {
            UtilClass.noProfileImage = false;
            UtilClass.pImageDeletedIds.clear();
            UtilClass.pImageDeletedPos.clear();
            MyProfileImageViewFragment mMyProfileImageViewFragment = new MyProfileImageViewFragment();
            if (mActivity.util.isTablet) {
                ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mMyProfileImageViewFragment, "mMyProfileImageViewFragment", false, null, null);
            } else {
                ((MainHome_Activity) m_activity).util.startFragment(MyProfileFragment.this, mMyProfileImageViewFragment, "mMyProfileImageViewFragment", true);
            }
        } else {
            // Marks each stored image: the one with IsDefault "1" keeps its index, becomes the
            // activity's selected position and supplies ImgUrl; the others get -1. If several are
            // marked default, the last one wins.
            UtilClass.myPrflImages = mActivity.databaseHandler.getImagesForAttendeeByID(user.userID, mActivity.util.currentevents.eventID);
            if (!UtilClass.myPrflImages.isEmpty()) {
                for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
                    ProfileImage image = UtilClass.myPrflImages.get(i);
                    if (image.IsDefault.equalsIgnoreCase("1")) {
                        image.profileImageIndex = i;
                        ((MainHome_Activity) m_activity).selectedPosition = i;
                        ImgUrl = image.ImageUrl;
                    } else {
                        image.profileImageIndex = -1;
                    }
                }
            } else {
                ImgUrl = "";
            }
            // When no stored images exist, the user record's image path is used for the header
            // instead.
            if (UtilClass.isNullOrBlank(ImgUrl) && UtilClass.myPrflImages.isEmpty() && user != null && !UtilClass.isNullOrBlank(user.imagePath)) {
                ImgUrl = user.imagePath;
            }
            // Below five entries, an "add" placeholder is appended, so the list has at most five
            // entries counting it. For example, three images become four entries.
            if (UtilClass.myPrflImages.size() < 5) {
                boolean isDefaultExisit = false;
                if (!UtilClass.myPrflImages.isEmpty()) {
                    for (int j = 0; j < UtilClass.myPrflImages.size(); j++) {
                        if (UtilClass.myPrflImages.get(j).IsDefault.equalsIgnoreCase("1")) {
                            isDefaultExisit = true;
                            break;
                        }
                    }
                    if (UtilClass.myPrflImages.size() < 5) {
                        ProfileImage addImage = new ProfileImage();
                        addImage.isAdd = true;
                        UtilClass.myPrflImages.add(addImage);
                    }
                } else {
                    ProfileImage addImage = new ProfileImage();
                    addImage.isAdd = true;
                    UtilClass.myPrflImages.add(addImage);
                }
                // If no entry is marked default and the first has a URL, that first entry becomes
                // the default and supplies ImgUrl.
                if (!isDefaultExisit && !UtilClass.myPrflImages.isEmpty() && !UtilClass.isNullOrBlank(UtilClass.myPrflImages.get(0).ImageUrl)) {
                    UtilClass.myPrflImages.get(0).IsDefault = "1";
                    ImgUrl = UtilClass.myPrflImages.get(0).ImageUrl;
                }
            }
        }
        // After a new pick, the local file is decoded straight into the image view, so the new
        // picture shows before any upload.
        if (isPicChanged || taken) {
            String showlogo = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) m_activity).util.currentevents.eventID);
            if (!UtilClass.isNullOrBlank(showlogo) && showlogo.equalsIgnoreCase("TRUE")) {
                fl_img.setVisibility(View.VISIBLE);
                iv_attendeimage.setImageBitmap(BitmapFactory.decodeFile(currentPath));
                iv_attendeimage.refreshDrawableState();
            } else {
                fl_img.setVisibility(View.INVISIBLE);
                iv_attendeimage.setVisibility(View.INVISIBLE);
                iv_camera.setVisibility(View.INVISIBLE);
                tv_noimg.setVisibility(View.INVISIBLE);
            }
        } else {
            String showlogo = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) m_activity).util.currentevents.eventID);
            if (!UtilClass.isNullOrBlank(showlogo) && showlogo.equalsIgnoreCase("TRUE")) {
                fl_img.setVisibility(View.VISIBLE);
                // Only http or https URLs are loaded through Glide. Any other non-blank value, or
                // a blank one, shows the name initials instead.
                if(!UtilClass.isNullOrBlank(ImgUrl)) {
                    if(ImgUrl.startsWith("https://") || ImgUrl.startsWith("http://")) {
                        iv_attendeimage.setVisibility(View.VISIBLE);
                        iv_camera.setVisibility(View.VISIBLE);
                        tv_noimg.setVisibility(View.GONE);
                        GlideUrl profileData = ((MainHome_Activity) m_activity).util.getGlideUrl((MainHome_Activity) m_activity, ImgUrl);
                        Glide.with(mActivity).load(profileData).listener(new RequestListener<GlideUrl, GlideDrawable>() {
                            // On load failure the image and camera views are hidden and the
                            // initials shown. Returning false from either callback lets Glide go
                            // on with its default handling.
                            @Override
                            public boolean onException(Exception e, GlideUrl model,
                                                       Target<GlideDrawable> target, boolean isFirstResource) {
                                iv_attendeimage.setVisibility(View.GONE);
                                iv_camera.setVisibility(View.GONE);
                                createNameInitials(attendee, tv_noimg);
                                tv_noimg.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, GlideUrl model,
                                                           Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                iv_attendeimage.setVisibility(View.VISIBLE);
                                iv_camera.setVisibility(View.VISIBLE);
                                tv_noimg.setVisibility(View.GONE);
                                return false;
                            }
                        }).centerCrop().crossFade().into(iv_attendeimage);
                    }else{
                        iv_attendeimage.setVisibility(View.GONE);
                        iv_camera.setVisibility(View.GONE);
                        createNameInitials(attendee, tv_noimg);
                        tv_noimg.setVisibility(View.VISIBLE);
                    }
                }else {
                    iv_attendeimage.setVisibility(View.GONE);
                    iv_camera.setVisibility(View.GONE);
                    createNameInitials(attendee, tv_noimg);
                    tv_noimg.setVisibility(View.VISIBLE);
                }
            } else {
                fl_img.setVisibility(View.INVISIBLE);
                iv_attendeimage.setVisibility(View.INVISIBLE);
                iv_camera.setVisibility(View.INVISIBLE);
                tv_noimg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Draws the initials badge in the brand icon-back colour. Format "1" passes last name then
     * first, "2" first then last. Any other format, or a missing name, leaves the text unchanged.
     */
    private void createNameInitials(Attendee u, TextView v) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270);
        if (mActivity.util.currentevents != null) {
            if (mActivity.util.currentevents.Branding != null) {
                shape.setColor(mActivity.util.currentevents.Branding.getIconback());
            }
        }
        v.setBackground(shape);
        if (!UtilClass.isNullOrBlank(u.firstName) && !UtilClass.isNullOrBlank(u.lastName)) {
            if (display.equalsIgnoreCase("1")) {
                v.setText(UtilClass.manipulateStringNoImage(u.lastName, u.firstName));
            } else if (display.equalsIgnoreCase("2")) {
                v.setText(UtilClass.manipulateStringNoImage(u.firstName, u.lastName));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results change the picture. The photo dialog is dismissed whatever the
        // result.
        if (resultCode == Activity.RESULT_OK) {
            // A camera return reads the file written at path. A gallery return resolves the URI in
            // the intent data to a file path first.
            if (cameraclick) {
                System.out.println("");
                firmDirty = true;
                picDirty = true;
                onPhotoTaken();
                isPicChanged = true;
                cameraclick = false;
            } else {
                firmDirty = true;
                picDirty = true;
                Uri imageUri = data.getData();
                currentPath = getPath(imageUri);
                isPicChanged = true;
                setUserProfilePic(currentPath);
            }
        }
        if (dview != null) {
            if (dview.isShowing()) {
                dview.dismiss();
            }
        }
    }

    /**
     * Marks the picture as taken and shows the camera file at path.
     */
    protected void onPhotoTaken() {
        taken = true;
        currentPath = path;
        setUserProfilePic(currentPath);
    }

    /**
     * Reads the EXIF orientation, then, only if the file exists, releases the previous bitmaps and
     * clears the view before decoding the new one. A missing file leaves the current picture
     * unchanged.
     */
    private void setUserProfilePic(String currentPath) {
        File file = new File(currentPath);
        try {
            ExifInterface exif = new ExifInterface(currentPath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file.exists()) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            if (iv_attendeimage != null)
                iv_attendeimage.setImageBitmap(null);
            if (iv_attendeimage != null)
                iv_attendeimage.setImageBitmap(null);

            if (rotatedBMP != null) {
                rotatedBMP.recycle();
                rotatedBMP = null;
            }
            System.gc();
            String devicename;
            devicename = (UtilClass.getDeviceName().split(" "))[0];
            if (devicename.equalsIgnoreCase("") || devicename.equalsIgnoreCase("")) {
                mCurrentPhotoPath = file.getAbsolutePath();
                rotatedBMP = UtilClass.setPic(orientation, mCurrentPhotoPath);
            } else {
                // Decodes at a power-of-two scale aimed at about 120 by 120 pixels. The layout id
                // argument is not used by the decoder.
                rotatedBMP = decodeSampledBitmapFromResource(file, R.id.iv_attendeimage, 120, 120);
            }
            bitmap = rotatedBMP;
            iv_attendeimage.setImageBitmap(bitmap);
            iv_attendeimage.refreshDrawableState();
        }
    }

    @Override
    public void branding(View v) {
        tab_layout.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_myprofile_description_header.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_social_link_header.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_myprofile_notification_header.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_notification_privacy_header.setBackgroundColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_attendee_recognition_title.setTextColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_giveFeedback.setTextColor(mActivity.util.currentevents.Branding.getHeaderBar());
        tv_viewFeedback.setTextColor(mActivity.util.currentevents.Branding.getHeaderBar());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                mActivity.toggle();
                break;
            case R.id.ll_leaderboard_count:
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(((MainHome_Activity) m_activity), new Games_LeaderboardFragment(), "Games_LeaderboardFragment", false, null, null);
                } else {
                    mActivity.util.startFragment(MyProfileFragment.this, new Games_LeaderboardFragment(), "Games_LeaderboardFragment");
                }
                break;
            case R.id.ll_photowall_count:
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((((MainHome_Activity) m_activity)), new PhotoWallGrid_Fragment(), "PhotoWallGrid_Fragment", false, null, null);
                } else {
                    mActivity.util.startFragment(MyProfileFragment.this, new PhotoWallGrid_Fragment(), "PhotoWallGrid_Fragment");
                }
                break;
            case R.id.ll_socialwall_count:
                SocialWall_Fragment mSocialWall_Fragment = new SocialWall_Fragment();
                Contributors_Listing_Fragment mContributorsFragment = new Contributors_Listing_Fragment();
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(((MainHome_Activity) m_activity), mContributorsFragment, "contributor_Fragment", true, mSocialWall_Fragment, "mSocialWall_Fragment");
                } else
                    mActivity.util.startFragment(MyProfileFragment.this, mSocialWall_Fragment, "mSocialWall_Fragment");
                break;
            case R.id.iv_icon_facebook:
                openFacebook();
                break;
            case R.id.iv_icon_linkedin:
                openLinkedIn();
                break;
            case R.id.iv_icon_twitter:
                openTwitter();
                break;
            // Each toggle flips only its own flag, then sends both flags. The switch drawable is
            // redrawn only in the server callback after success.
            case R.id.iv_receive_messages:
                isReceiveMessage = !isReceiveMessage;
                updateUserProfile(isReceiveMessage, isShowEmail);
                break;
            case R.id.iv_show_email:
                isShowEmail = !isShowEmail;
                updateUserProfile(isReceiveMessage, isShowEmail);
                break;
            // The pending delete lists are cleared before the image screen opens, so it starts
            // with no deletions.
            case R.id.iv_attendeimage:
                UtilClass.pImageDeletedIds.clear();
                UtilClass.pImageDeletedPos.clear();
                MyProfileImageViewFragment mMyProfileImageViewFragment = new MyProfileImageViewFragment();
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    mActivity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mMyProfileImageViewFragment, "mMyProfileImageViewFragment", false, null, null);
                } else {
                    mActivity.util.startFragment(MyProfileFragment.this, mMyProfileImageViewFragment, "mMyProfileImageViewFragment", true);
                }
                break;
            case R.id.btn_logout:
                logout();
                break;

            case R.id.tv_chang_pass:
                changePassword();
                break;
            case R.id.tv_noimg:
                changeUserImage();
                break;
            // Opens the profile editor. Only when the Tags tab ("53") is current is it passed as
            // "SELECTEDTAB".
            case R.id.btn_right:
                if (attendee != null) {
                    if (!UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
                        MyApplication.setGATracking(m_activity, "Profile", attendee.firstName + " " + attendee.lastName, "Profile Edit", null);
                    }
                }
                MyProfileEdit_Fragment mMyProfileEditFragment = new MyProfileEdit_Fragment();
                if (!UtilClass.isNullOrBlank(selectedTab)) {
                    if (selectedTab.equalsIgnoreCase("53")) {
                        Bundle payload = new Bundle();
                        payload.putString("SELECTEDTAB", "53");
                        mMyProfileEditFragment.setArguments(payload);
                    }
                }
                if (((MainHome_Activity) m_activity).util.isTablet) {
                    mActivity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mMyProfileEditFragment, "MyProfileEdit_Fragment", false, null, null);
                } else {
                    ((MainHome_Activity) m_activity).util.startFragment(MyProfileFragment.this, mMyProfileEditFragment, "MyProfileEdit_Fragment");
                }
                break;
            case R.id.tv_giveFeedback:
                RecognitionSubmitFragment fragment = new RecognitionSubmitFragment();
                Bundle bundle = new Bundle();
                // Both feedback screens receive the attendee id, so attendee must be non-null
                // here.
                bundle.putString("AttendeeID", attendee.attendeeID);
                fragment.setArguments(bundle);
                if (((MainHome_Activity) getActivity()).util.isTablet)
                    ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), fragment, "RecognitionSubmitFragment", true, true);
                else
                    mActivity.util.startFragment(MyProfileFragment.this, fragment, "RecognitionSubmitFragment");
                break;
            case R.id.tv_viewFeedback:
                RecognitionDetailsFragment fragment1 = new RecognitionDetailsFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("AttendeeID", attendee.attendeeID);
                fragment1.setArguments(bundle1);
                if (((MainHome_Activity) getActivity()).util.isTablet)
                    ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), fragment1, "RecognitionDetailsFragment", true, true);
                else
                    mActivity.util.startFragment(MyProfileFragment.this, fragment1, "RecognitionDetailsFragment");
                break;
            case R.id.tv_notification_privacy_header:
                SettingsNotification_Fragment  settingsNotification_fragment = new SettingsNotification_Fragment();
                if (mActivity.util.isTablet) {
                    mActivity.util.startTabletDetailsFragment(mActivity, settingsNotification_fragment, "NotificationSettings_Fragment", true, true);
                } else {
                    mActivity.util.startFragment(m_activity, settingsNotification_fragment, "NotificationSettings_Fragment");
                }
                break;
        }
    }

    /**
     * Searches the event's leaderboard for the attendee's id, ignoring case, and returns that
     * entry's total score. For example, with no matching entry it returns "0".
     */
    private String getUserScore() {
        String score = "0";
        mLeaders = mActivity.databaseHandler.getAllGameLeader(mActivity.util.currentevents.eventID);
        if (mLeaders != null && mLeaders.size() > 0) {
            for (GameLeader gameLeader : mLeaders) {
                if (gameLeader != null && gameLeader.UserID.equalsIgnoreCase(attendee.attendeeID)) {
                    score = gameLeader.TotalScore;
                    break;
                }
            }
        }
        return score;
    }

    /**
     * Returns true when a loaded count setting has the given option code, ignoring case. It
     * returns false when the list is null, empty or not yet loaded, or when the code is blank.
     */
    private boolean isSettingsAvailiable(String optionCode) {
        boolean value = false;
        if (mActivityCounts != null) {
            if (!mActivityCounts.isEmpty() && !UtilClass.isNullOrBlank(optionCode)) {
                for (AppSettings mSettings : mActivityCounts) {
                    if (mSettings != null) {
                        if (mSettings.optionCode.equalsIgnoreCase(optionCode)) {
                            value = true;
                            break;
                        }
                    }
                }
            }
        }
        return value;
    }

    private void openFacebook() {
        String strFacebookId = attendee.facebook.trim();
        if (!UtilClass.isNullOrBlank(strFacebookId)) {
            if (UtilClass.isNetworkAvailable(m_activity)) {
                if (!strFacebookId.toLowerCase().startsWith("http://") && !strFacebookId.toLowerCase().startsWith("https://")) {
                    strFacebookId = "http://" + strFacebookId;
                }
                Bundle bundle = new Bundle();
                bundle.putString("URL", strFacebookId);
                bundle.putString("txt_title", "Facebook");
                if (mActivity.util.isTablet) {
                    WebFragment mWebFragment = new WebFragment();
                    mWebFragment.setArguments(bundle);
                    mActivity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mWebFragment, "About_Fragment", false, null, null);
                } else {
                    mActivity.util.startFragment(MyProfileFragment.this, new WebFragment(), "MyProfileFragment", bundle);
                }
            } else {
                Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(m_activity, R.string.invalid_url, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as openFacebook, with the LinkedIn link and title.
     */
    private void openLinkedIn() {
        String strLinkedinId = attendee.linkedIn.trim();
        if (!UtilClass.isNullOrBlank(strLinkedinId)) {
            if (UtilClass.isNetworkAvailable(m_activity)) {
                if (!strLinkedinId.toLowerCase().startsWith("http://") && !strLinkedinId.toLowerCase().startsWith("https://")) {
                    strLinkedinId = "http://" + strLinkedinId;
                }
                Bundle bundle = new Bundle();
                bundle.putString("URL", strLinkedinId);
                bundle.putString("txt_title", "LinkedIn");
                if (mActivity.util.isTablet) {
                    WebFragment mWebFragment = new WebFragment();
                    mWebFragment.setArguments(bundle);
                    mActivity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mWebFragment, "MyProfileFragment", false, null, null);
                } else {
                    mActivity.util.startFragment(MyProfileFragment.this, new WebFragment(), "MyProfileFragment", bundle);
                }
            } else {
                Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(m_activity, R.string.invalid_url, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as openFacebook, with the Twitter link and title.
     */
    private void openTwitter() {
        String strTwittorId = attendee.twitter.trim();
        if (!UtilClass.isNullOrBlank(strTwittorId)) {
            if (UtilClass.isNetworkAvailable(m_activity)) {
                if (!strTwittorId.toLowerCase().startsWith("http://") && !strTwittorId.toLowerCase().startsWith("https://")) {
                    strTwittorId = "http://" + strTwittorId;
                }
                Bundle bundle = new Bundle();
                bundle.putString("URL", strTwittorId);
                bundle.putString("txt_title", "Twitter");
                if (mActivity.util.isTablet) {
                    WebFragment mWebFragment = new WebFragment();
                    mWebFragment.setArguments(bundle);
                    mActivity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mWebFragment, "MyProfileFragment", false, null, null);
                } else {
                    mActivity.util.startFragment(MyProfileFragment.this, new WebFragment(), "MyProfileFragment", bundle);
                }
            } else {
                Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(m_activity, R.string.invalid_url, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For login type "0" it requests a PIN reset from the server. For "1" it opens the
     * change-password page with the user and event ids in the query string. Any other type does
     * nothing.
     */
    private void changePassword() {
        if (login_Type.equalsIgnoreCase("0")) {
            tv_chang_pass.setText("RESET PIN");
            forgotPin();
        } else if (login_Type.equalsIgnoreCase("1")) {
            Bundle bundle = new Bundle();
            bundle.putString("URL", HttpManager.getServerUrl() + "/DeviceLoginVerification/ChangePassword.aspx?UserID=" + mActivity.util.user.userID + "&eventID=" + mActivity.util.currentevents.eventID);
            bundle.putString("txt_title", "Change Password");
            if (((MainHome_Activity) m_activity).util.isTablet) {
                WebFragment mWebFragment = new WebFragment();
                mWebFragment.setArguments(bundle);
                mActivity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mWebFragment, "About_Fragment", false, null, null);
            } else {
                mActivity.util.startFragment(MyProfileFragment.this, new WebFragment(), "About_Fragment", bundle);
            }
        }
    }

    /**
     * Asks for confirmation in a custom dialog. Yes dismisses it and then runs the app logout with
     * the activity and database; cancel only dismisses.
     */
    public void logout() {
        final Dialog alertDialog = new Dialog(m_activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.custom_alert_dialog);
        final TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
        final TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
        final TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
        final TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
        tv_message.setText("Are you sure you want to log-out?");
        tv_cancel.setTextColor(((MainHome_Activity) m_activity).getResources().getColor(R.color.black));
        tv_yes.setTextColor(((MainHome_Activity) m_activity).getResources().getColor(R.color.black));
        tv_app_name.setTextColor(((MainHome_Activity) m_activity).getResources().getColor(R.color.black));
        alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        tv_yes.setEnabled(true);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                ((MainHome_Activity) m_activity).util.doLogout(((MainHome_Activity) m_activity), ((MainHome_Activity) m_activity).databaseHandler);
            }
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Sends the full profile with both privacy flags inverted into "disabled" strings; for
     * example, isReceiveMessage true sends "false". The social links go as an XML fragment. The
     * execute arguments are positional, so their order must match what the task reads.
     */
    private void updateUserProfile(final boolean isReceiveMessage, final boolean isShowEmail) {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            String strSocialLink = "<SocialLinks><Twitter>" + attendee.twitter + "</Twitter><LinkedIn>" + attendee.linkedIn + "</LinkedIn><Facebook>" + attendee.facebook + "</Facebook></SocialLinks>";
            String LoadPreferences = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            String isMessagingDisabled = "" + !isReceiveMessage;
            String isEmailDisabled = "" + !isShowEmail;
            new UserProfileUpdateTask(m_activity, LoadPreferences, mActivity.util.currentevents.eventID, new CompleteTask() {
                @Override
                public void completeTask(Object result) {
                    if (isAdded()) {
                        if (result instanceof ParseUser) {
                            // The in-memory user is first refreshed from the first stored attendee
                            // row, presumably updated by the task.
                            ArrayList<Attendee> attendeeList = mActivity.databaseHandler.getAllAttendee(mActivity.util.currentevents.eventID, mActivity.util.user.userID);
                            if (attendeeList != null && !attendeeList.isEmpty()) {
                                Attendee att = attendeeList.get(0);
                                if (att != null) {
                                    user.imagePath = att.attendeeImage;
                                    user.email = att.email;
                                    user.designation = att.designation;
                                    user.company = att.company;
                                    user.profile = att.profile;
                                    user.contactNo = att.phone;
                                    user.isMessagingDisabled = att.isMessageDisabled;
                                    user.isEmailDisabled = att.isEmailDisabled;
                                    user.isPhoneNoDisabled = att.isPhoneNoDisabled;
                                    user.CallingCode = att.CallingCode;
                                    user.CountryName = att.CountryName;

                                }
                            }
                            ParseUser userresult = (ParseUser) result;
                            if (userresult.statusCode != null && userresult.statusCode.length() > 0) {
                                // Status "1" stores the returned user in memory and in the
                                // database, shows the message and redraws both switches. Any other
                                // status, or none, only shows a non-blank message.
                                if (Integer.parseInt(userresult.statusCode) == 1) {
                                    mActivity.util.user = userresult.user;
                                    mActivity.databaseHandler.open();
                                    mActivity.databaseHandler.insertUser(userresult.user);
                                    mActivity.databaseHandler.close();
                                    Toast.makeText(m_activity, userresult.message, Toast.LENGTH_SHORT).show();
                                    if (isReceiveMessage) {
                                        iv_receive_messages.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
                                        iv_receive_messages.setContentDescription("Receive messages off");
                                    } else {
                                        iv_receive_messages.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
                                        iv_receive_messages.setContentDescription("Receive messages on");
                                    }
                                    if (isShowEmail) {
                                        iv_show_email.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
                                        iv_show_email.setContentDescription("Show Email off");
                                    } else {
                                        iv_show_email.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
                                        iv_show_email.setContentDescription("Show Email on");
                                    }
                                } else {
                                    if (userresult.message != null && userresult.message.trim().length() > 0) {
                                        Toast.makeText(m_activity, userresult.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (userresult.message != null && userresult.message.trim().length() > 0) {
                                    Toast.makeText(m_activity, userresult.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }).execute(user.firstName, user.lastName, user.designation, user.company, user.profile, user.userID, isMessagingDisabled, strSocialLink, strUserImage, user.contactNo, "1", isEmailDisabled, user.isPhoneNoDisabled,user.CallingCode,user.CountryName);
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
        }
    }

    public void doUpdateScreen() {

    }

    /**
     * Decodes in two passes. The first reads only the image size, the second decodes with the
     * sample size computed from it. This keeps large photos from being decoded at full size.
     */
    public static Bitmap decodeSampledBitmapFromResource(File file, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return bitmap;
    }

    /**
     * Doubles the sample size while both halved dimensions stay above the target. For example,
     * 4000x3000 to 120x120: halves are 2000 and 1500, and at 16 the height half gives 93, which is
     * not above 120. The result is 16, decoding at 250x187. Images already within the target
     * return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Adds one equal-width count row per points setting. Codes 43, 44 and 45 take the score, post
     * count and photo count, each visible only when menu 18, 13 or 16 is available. The analytics
     * calls run when the rows are built, not on tap.
     */
    private void populateActivtyPoints() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        if (mActivityPoints != null) {
            if (!mActivityPoints.isEmpty()) {
                for (int i = 0; i < mActivityPoints.size(); i++) {
                    View vRowPoints = inflater.inflate(R.layout.row_activity_count, null);
                    LinearLayout ll_count = vRowPoints.findViewById(R.id.ll_count);
                    TextView tv_count = vRowPoints.findViewById(R.id.tv_count);
                    TextView tv_count_text = vRowPoints.findViewById(R.id.tv_count_text);
                    ll_count.setLayoutParams(weightParams);
                    AppSettings mSettings = mActivityPoints.get(i);
                    String key = mSettings.optionCode;
                    if (mSettings != null) {
                        ll_count.setVisibility(View.VISIBLE);
                        if (!UtilClass.isNullOrBlank(mSettings.name)) {
                            tv_count_text.setVisibility(View.VISIBLE);
                            tv_count_text.setText(mSettings.name);
                        } else {
                            tv_count_text.setVisibility(View.GONE);
                        }
                        if (key.equalsIgnoreCase("43")) {
                            tv_count.setText(getUserScore());
                            MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "MyProfile Points");
                            if (!UtilClass.isNullOrBlank(user.firstName) && !UtilClass.isNullOrBlank(user.lastName)) {
                                MyApplication.setGATracking(m_activity, "Profile", user.firstName + " " + user.lastName, "Clicks on Points", null);
                            }
                            if (mActivity.databaseHandler.getMenuAvailablity(mActivity.util.currentevents.eventID, String.valueOf(18))) {
                                ll_count.setVisibility(View.VISIBLE);
                            } else {
                                ll_count.setVisibility(View.GONE);
                            }
                        }
                        if (key.equalsIgnoreCase("44")) {
                            tv_count.setText(social_count);
                            MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "MyProfile Posts");
                            if (!UtilClass.isNullOrBlank(user.firstName) && !UtilClass.isNullOrBlank(user.lastName)) {
                                MyApplication.setGATracking(m_activity, "Profile", user.firstName + " " + user.lastName, "Clicks on Posts", null);
                            }
                            if (mActivity.databaseHandler.getMenuAvailablity(mActivity.util.currentevents.eventID, String.valueOf(13))) {
                                ll_count.setVisibility(View.VISIBLE);
                            } else {
                                ll_count.setVisibility(View.GONE);
                            }
                        }
                        if (key.equalsIgnoreCase("45")) {
                            tv_count.setText(photo_count);
                            MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "MyProfile Photos");
                            if (!UtilClass.isNullOrBlank(user.firstName) && !UtilClass.isNullOrBlank(user.lastName)) {
                                MyApplication.setGATracking(m_activity, "Profile", user.firstName + " " + user.lastName, "Clicks on Photos", null);
                            }
                            if (mActivity.databaseHandler.getMenuAvailablity(mActivity.util.currentevents.eventID, String.valueOf(16))) {
                                ll_count.setVisibility(View.VISIBLE);
                            } else {
                                ll_count.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ll_count.setVisibility(View.GONE);
                    }
                    // A tap routes by option code to the leaderboard, social wall or photo wall.
                    // Tablets open a side pane as well. Other codes do nothing.
                    ll_count.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (key) {
                                case "43": {
                                    if (((MainHome_Activity) m_activity).util.isTablet) {
                                        mActivity.util.startTabletListFragmentAdd(mActivity, new Games_LeaderboardFragment(), "Games_LeaderboardFragment", false, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
                                    } else {
                                        mActivity.util.startFragment(MyProfileFragment.this, new Games_LeaderboardFragment(), "Games_LeaderboardFragment");
                                    }
                                    break;
                                }
                                case "44": {
                                    if (((MainHome_Activity) m_activity).util.isTablet) {
                                        Contributors_Listing_Fragment mContributorsFragment = new Contributors_Listing_Fragment();
                                        mActivity.util.startTabletListFragmentAdd(mActivity, mContributorsFragment, "contributor_Fragment", true, new SocialWall_Fragment(), "mSocialWall_Fragment");
                                    } else {
                                        mActivity.util.startFragment(MyProfileFragment.this, new SocialWall_Fragment(), "mSocialWall_Fragment");
                                    }
                                    break;
                                }
                                case "45": {
                                    if (((MainHome_Activity) m_activity).util.isTablet) {
                                        mActivity.util.startTabletListFragmentAdd(mActivity, new PhotoWallGrid_Fragment(), "PhotoWallGrid_Fragment", false, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
                                    } else {
                                        mActivity.util.startFragment(MyProfileFragment.this, new PhotoWallGrid_Fragment(), "PhotoWallGrid_Fragment");
                                    }
                                    break;
                                }
                            }
                        }
                    });
                    ll_social_container.addView(vRowPoints);
                }
            }
        }
    }

    /**
     * Resolves a content URI to a file path via the _data column, falling back to the URI's path
     * when no path can be read from the query.
     */
    private String getPath(Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {"_data"};
            cursor = m_activity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex("_data");
                // A provider without the _data column gives -1, and an empty cursor fails
                // moveToFirst. Both fall back to the URI path.
                if (columnIndex >= 0 && cursor.moveToFirst()) {
                    String result = cursor.getString(columnIndex);
                    if (result != null) {
                        return result;
                    }
                }
            }
            return uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeFireStoreListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManager.setAccessible(true);
            mChildFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Both flags are static. noProfileImage is consumed on the next initProfileImage, which then
     * opens the image screen instead of loading the picture.
     */
    private void setProfileImageFlags() {
        UtilClass.isProfileImage = true;
        UtilClass.noProfileImage = true;
    }

    /**
     * Opens the photo-source dialog. The view option is offered only while the profile image is
     * visible. Each option dismisses the dialog before acting.
     */
    private void changeUserImage() {
        dview = new Dialog(m_activity);
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dview.setContentView(R.layout.upd_dig_img);
        dview.show();
        final Button upload_btn_take = dview.findViewById(R.id.upld_take);
        final Button upload_btn_photo_lib = dview.findViewById(R.id.upld_lib);
        final Button cancel_btn = dview.findViewById(R.id.cancel_btn);
        final Button upload_btn_view = dview.findViewById(R.id.upld_view);
        final View view = dview.findViewById(R.id.vw_upld);
        if (iv_attendeimage.getVisibility() == View.VISIBLE) {
            upload_btn_view.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
        upload_btn_take.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        upload_btn_photo_lib.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        cancel_btn.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        upload_btn_view.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        upload_btn_take.setTextColor(Color.parseColor("#2670C0"));
        upload_btn_photo_lib.setTextColor(Color.parseColor("#2670C0"));
        cancel_btn.setTextColor(Color.parseColor("#2670C0"));
        upload_btn_view.setTextColor(Color.parseColor("#2670C0"));
        // Shows the full-size current image, using the resolved full path or else the raw path.
        // With no stored image it only shows a toast.
        upload_btn_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setProfileImageFlags();
                if (user != null && !UtilClass.isNullOrBlank(user.imagePath)) {
                    Bundle ContactImagePath = new Bundle();
                    String fullImagePath = ((MainHome_Activity) m_activity).util.getfullImagePath(user.imagePath);
                    if (!UtilClass.isNullOrBlank(fullImagePath)) {
                        ContactImagePath.putString("IMAGEPATH", fullImagePath);
                    } else {
                        ContactImagePath.putString("IMAGEPATH", user.imagePath);
                    }
                    if (!UtilClass.isNullOrBlank(user.imagePath)) {
                        ForumImageFragment mforumImageFragment = new ForumImageFragment();
                        mforumImageFragment.setArguments(ContactImagePath);
                        if (((MainHome_Activity) m_activity).util.isTablet) {
                            mActivity.util.startTabletListFragmentAdd((MainHome_Activity) m_activity, mforumImageFragment, "", false, null, null);
                        } else {
                            mActivity.util.startFragment(MyProfileFragment.this, mforumImageFragment, "mforumImageFragment", true);
                        }
                    }
                } else {
                    Toast.makeText(m_activity, R.string.no_image, Toast.LENGTH_SHORT).show();
                }
                if (dview.isShowing()) {
                    dview.dismiss();
                }
            }
        });
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dview.isShowing()) {
                    dview.dismiss();
                }
            }
        });

        // Checks camera permission, then write-storage permission. When a check does not pass,
        // onRequestPermissionsResult picks the chain up under the same request code.
        upload_btn_take.setOnClickListener(new OnClickListener() {
            private File file;

            @Override
            public void onClick(View view) {
                if (dview.isShowing()) {
                    dview.dismiss();
                }
                if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileFragment.this, Manifest.permission.CAMERA, PERMISSION_INT_CAMERA, getString(R.string.permission_required), getString(R.string.permission_cam_msg))) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            PERMISSION_INT_STORAGE_WRITE, getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg))) {
                        chooseCamera();
                    }
                }
            }
        });

        // The fragment is set as the activity's current fragment first, because the picker is
        // started from the activity.
        upload_btn_photo_lib.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dview.isShowing()) {
                    dview.dismiss();
                }
                ((MainHome_Activity) m_activity).setCurrentFragment(MyProfileFragment.this);
                if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileFragment.this, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_READ,
                        getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg))) {
                    chooseFromGallery();
                }
            }
        });
    }

    /**
     * Builds a chooser of local image pickers. Three packages are left out. Nothing is launched,
     * and no flag is set, when no other picker remains.
     */
    private void chooseFromGallery() {
        List<Intent> targets = new ArrayList<Intent>();
        Uri externalUri = Uri.parse("content://media/external/images/media");
        Intent galleryIntent = new Intent(Intent.ACTION_VIEW, externalUri);
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        PackageManager packageManager = m_activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo info : activities) {
            String packageName = info.activityInfo.packageName;
            if (packageName.equals("com.google.android.apps.photos") || packageName.equals("com.google.android.apps.plus") || packageName.equals("com.android.documentsui")) {
                continue;
            }
            Intent target = new Intent();
            target.setType("image/*");

            target.setAction(Intent.ACTION_GET_CONTENT);
            target.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            target.setPackage(packageName);
            targets.add(target);
        }
        // The first target becomes the chooser's main intent and the rest are offered as extra
        // choices. For example, three targets give one main intent and two extras.
        if (targets.size() > 0) {
            setProfileImageFlags();
            Intent chooser = Intent.createChooser(targets.remove(0), "Select Picture");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[targets.size()]));
            m_activity.startActivityForResult(chooser, ImageTransform.SELECT_PHOTO);
        }
    }

    private void chooseCamera() {
        try {
            setProfileImageFlags();
            // The photo is written as myprofile.jpg under the event's directory. onPhotoTaken
            // reads back the same path.
            path = ((MainHome_Activity) getActivity()).util.setDirpath(((MainHome_Activity) getActivity()).util.currentevents.eventID) + "/myprofile.jpg";
            String[] deviceNameParts = UtilClass.getDeviceName().split(" ");
            String display_devicename;
            if (deviceNameParts.length > 0) {
                display_devicename = deviceNameParts[0];
            } else {
                display_devicename = "";
            }
            Intent cameraIntent;
            if (display_devicename.equalsIgnoreCase("") || display_devicename.equalsIgnoreCase("")) {
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                UtilClass.image_path = path;
                File myFile = new File(UtilClass.image_path);
                // Passes a FileProvider content URI as EXTRA_OUTPUT, so the camera app writes into
                // the file at path.
                Uri myUri = FileProvider.getUriForFile(getActivity(), "ws.e2m.modernteacher.provider", myFile);
                cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, myUri);
                cameraIntent.putExtra("return-data", true);
            }
            // The flag and current fragment are set before launch so the result is read as a
            // camera return. Any failure here resets both.
            cameraclick = true;
            mActivity.setCurrentFragment(this);
            m_activity.startActivityForResult(cameraIntent, 100);
        } catch (Exception e) {
            cameraclick = false;
            ((MainHome_Activity) m_activity).setCurrentFragment(null);
        }
    }

    /**
     * Sends the stored login id for a PIN reset and shows the server message. Status "1" also
     * reports a screen name. Other statuses show only a non-blank message.
     */
    private void forgotPin() {
        new ForgotPinTask(m_activity, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                if (result instanceof ForgotPinParser) {
                    ForgotPinParser ParseForgotPin = (ForgotPinParser) result;
                    if (ParseForgotPin.statusCode != null && ParseForgotPin.statusCode.length() > 0) {
                        if (Integer.parseInt(ParseForgotPin.statusCode) == 1) {
                            MyApplication.setScreenNameGa(getActivity(), "Forgot Pin");
                            error = ParseForgotPin.message;
                            Toast.makeText(m_activity, "" + error, Toast.LENGTH_SHORT).show();
                        } else {
                            if (ParseForgotPin.message != null && ParseForgotPin.message.trim().length() > 0) {
                                error = ParseForgotPin.message;
                                Toast.makeText(m_activity, "" + error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (ParseForgotPin.message != null && ParseForgotPin.message.trim().length() > 0) {
                            Toast.makeText(m_activity, ParseForgotPin.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }).execute(user_ID);
    }

    private Dialog errorDialog;

    private void showStatusDialog(String typeoferror) {
        errorDialog = new Dialog(m_activity, R.style.CustomDialogTheme);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.error_msg);
        errorDialog.show();
        TextView tvHeading = (TextView) errorDialog.findViewById(R.id.tv_heading);
        TextView tvErrorMsg = (TextView) errorDialog.findViewById(R.id.tv_error);
        Button btnOk = (Button) errorDialog.findViewById(R.id.btn_ok);
        ImageView img_cancel = (ImageView) errorDialog.findViewById(R.id.img_cross);
        img_cancel.setVisibility(View.INVISIBLE);
        Button btnCancel = (Button) errorDialog.findViewById(R.id.btn_cancel);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.btn_corner));
        shape.setColor(ContextCompat.getColor(getContext(), R.color.login_btn_back_color));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnOk.setBackground(shape);
            btnCancel.setBackground(shape);
        }

        if (typeoferror.equalsIgnoreCase("forgot_pin")) {
            tvHeading.setText("Request PIN");
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(error);
            btnOk.setVisibility(View.VISIBLE);
        }

        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_INT_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            PERMISSION_INT_STORAGE_WRITE, getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg))) {
                        chooseCamera();
                    }
                }
                break;
            }
            case PERMISSION_INT_STORAGE_WRITE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseCamera();
                }
                break;
            }
            case PERMISSION_INT_STORAGE_READ: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseFromGallery();
                }
                break;
            }
            default:
                break;
        }
    }
    void updateOnlineStatus(){
    }
}
