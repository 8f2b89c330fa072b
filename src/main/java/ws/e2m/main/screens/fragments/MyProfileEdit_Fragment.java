/*
 * Shows an editable profile form for the current event's user and sends the edited profile to the
 * server. onCreateView reads the optional arguments, loads event settings and tag categories from
 * the local database, builds the tabs and then calls init. init fills the form from the stored
 * attendee row, lays the non-blank arguments on top and shows the profile picture. A new picture
 * comes from the camera or a gallery app through changeUserImage, the permission callbacks and
 * onActivityResult, and lands in the bitmap field; the description is edited in a separate
 * fragment and comes back through onActivityResult. profileUpdate checks the phone length and
 * names, then passes every field and the Base64 picture to UserProfileUpdateTask, and on success
 * stores the returned user and leaves the screen; static UtilClass and ImageTransform fields carry
 * flags and pictures between this screen and others.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CountryListAdapter;
import ws.e2m.main.adapters.MatchMakingCatAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MatchUserKeysCollectionTask;
import ws.e2m.main.asynctask.UserProfileUpdateTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.CountryList;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class MyProfileEdit_Fragment extends Fragment implements OnClickListener, ChangeBrand {
    /**
     * Absolute path of the captured file, written in only one of the two decode branches of
     * setUserProfilePic. It is static, so all instances of this fragment share it.
     */
    private static String mCurrentPhotoPath;
    /**
     * EXIF orientation read in setUserProfilePic. It is static and only overwritten when the EXIF
     * read succeeds, so if reading fails, the value left by the previous picture is used.
     */
    static int orientation;
    /**
     * Request codes given to the runtime permission check. onRequestPermissionsResult matches the
     * same codes to resume the camera or gallery flow at the right step.
     */
    private final int PERMISSION_INT_CAMERA = 6542;
    private final int PERMISSION_INT_STORAGE_WRITE = 6543;
    private final int PERMISSION_INT_STORAGE_READ = 6544;
    /**
     * Display options built once in onCreate: placeholder on empty URI or failure, disk and memory
     * cache, power-of-two sampling, RGB_565 pixels and a 300 ms fade-in.
     */
    DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Set when the camera is launched, and cleared after its result is handled or when the launch
     * throws. onActivityResult uses it to tell a camera result from a gallery result, since both
     * arrive with RESULT_OK and neither uses FRAGMENT_CODE.
     */
    private boolean cameraclick;
    private Dialog dview;
    private ScrollView sv_general_info;
    private String ImgUrl;
    private ArrayList<AppSettings> mActivityCounts;
    private EditText et_myprofile_firstname;
    private EditText et_myprofile_lastname;
    private EditText et_myprofile_desig;
    private EditText et_myprofile_company;
    private EditText et_myprofile_phone;
    private LinearLayout ll_social_link;
    private EditText et_twitter_link;
    private EditText et_linkedin_link;
    private EditText et_facebook_link;
    private TextView tv_taplink;
    private TextView tv_webview;
    private ImageView iv_myprofileimage;
    WebView et_description_edit;
    ProgressBar spinner;
    private TextView tv_myprofile_description_header;
    private TextView tv_social_link_header;
    private ImageView saveprofilebtn;
    private ImageView cancelprofilebtn;
    /**
     * States of the two on/off switches. profileUpdate sends their negations, so isReceiveMessage
     * true is sent as IsMessagingDisabled "false".
     */
    boolean isReceiveMessage;
    boolean isShowEmail;
    private ImageView iv_receive_messages;
    private ImageView iv_show_email;
    private FrameLayout fl_myimage, fl_image;
    /**
     * Picture that profileUpdate compresses and uploads; while it is null the image string sent is
     * empty. It is set by setUserProfilePic, by the PIC_URL download in init and by the
     * ImageTransform hand-off in onResume and init.
     */
    private Bitmap bitmap;
    private ImageView homebtn;
    /**
     * Set once a camera or gallery result has been handled. Together with taken, it makes
     * setUserImage decode the local file at currentPath instead of loading a URL.
     */
    private boolean isPicChanged;
    private LinearLayout ll_edit_btnBar;
    private TextView txt_noimg;
    private TextView tv_countryCode;
    private LinearLayout ll_myprofile_receive_messages;
    private RelativeLayout rl_receive_messages;
    private RelativeLayout rl_show_email;
    private RelativeLayout ll_salutation;
    private TextView tv_salutation;
    private View vw_phone;
    private RelativeLayout rl_no_record;
    boolean isShowPhoneNo;
    /**
     * Camera output path built in chooseCamera. onPhotoTaken copies it into currentPath.
     */
    private String path = "";
    private final int CAMERA_REQUEST = 1888;
    /**
     * Local file of the last picked or captured picture, decoded by setUserProfilePic and
     * setUserImage.
     */
    private String currentPath = "";

    /**
     * Values copied from the fragment arguments in onCreateView. Each stays empty unless its key
     * holds a non-empty string, and init only applies the non-blank ones over the stored profile.
     */
    private String CHANNEL = "", LOCATION = "", SUMMARY = "", COMPANY = "", DESIG = "", LNAME = "", FNAME = "", PIC_URL = "", PROFILE_URL = "";
    /**
     * Error text put on the phone field when checkValidation rejects its length.
     */
    private final String PHONE_MSG = "Min 6 character required";

    public AppPreferences pref;
    private TabLayout tab_layout;
    private AmazingListView amazlv_taglist;
    private List<Pair<String, List<MatchCategoryCollection>>> tags;
    private DataBaseHandler databaseHandler;
    private AppSettings mAppSettingsDesc;
    private AppSettings mAppSettingsSocial;
    private RecyclerView.LayoutManager countrylistLayoutManager;
    private RecyclerView mRecyclerView;
    private AlertDialog dialog;
    Activity m_activity;
    String callingCode, countryName;
    LinearLayout rl_myprofileimage_cont;
    UtilClass utill = UtilClass.getInstance();
    ProfileUser user;
    /**
     * Target request code handed to the description editor. onActivityResult matches it to read
     * the edited text from the "DES" extra.
     */
    private int FRAGMENT_CODE = 654789;
    /**
     * Description HTML shown in the WebView, passed to the editor and sent as the Profile value on
     * save.
     */
    private String des_data = "";
    private boolean picDirty, firmDirty;
    /**
     * Set by onPhotoTaken. Like isPicChanged, it switches setUserImage to the local file.
     */
    private boolean taken;
    /**
     * Set when the description editor returns text, so the next init keeps des_data instead of
     * reloading user.profile. init clears it again.
     */
    private boolean withinOnActivity = false;
    private ArrayList<AppSettings> alltabSettings;
    /**
     * Option code of the tab to show. It comes from the SELECTEDTAB argument, or else populateTabs
     * sets it to the first added tab; the tab listener updates it.
     */
    private String selectedTab = "";
    private boolean isTagClicked = false;
    String countryDialCode = "";
    /**
     * Set just before the camera or gallery is launched from onRequestPermissionsResult. The next
     * onResume sees it, clears it and returns early.
     */
    boolean isPermissionAsked = false;
    private List<String> salutationList = new ArrayList<>();
    private String selectedSalutation;
    /**
     * Position of the chosen salutation in salutationList, or -1 before any choice. The dialog
     * uses it to restore the checked row.
     */
    private int selectedSalutationIndex = -1;
    /**
     * After setUserProfilePic this is the same object as bitmap, so the next call recycles both
     * references before decoding a new picture.
     */
    private Bitmap rotatedBMP;

    public MyProfileEdit_Fragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The options are built here once per fragment and used by imageLoader; the loader is
        // initialised with the default configuration for the hosting activity.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        // The font scale is adjusted on the activity before inflating, so the new views pick up
        // the current configuration.
        View view = inflater.inflate(R.layout.myprofile_edit_new, container, false);

        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // homebtn, saveprofilebtn and cancelprofilebtn belong to the activity's shared header, not
        // to this fragment's layout. onStop hides the header buttons again for the next screen.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);

        user = ((MainHome_Activity) getActivity()).util.user;
        tv_myprofile_description_header = (TextView) view.findViewById(R.id.tv_myprofile_description_header);
        tv_social_link_header = (TextView) view.findViewById(R.id.tv_social_link_header);
        TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        // Looks up a header caption for the current event with key 22. A blank result falls back
        // to the edit-profile title string.
        String headerCaption = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(22));
        if (!UtilClass.isNullOrBlank(headerCaption)) {
            txt_topHeading.setText(headerCaption);
        } else {
            txt_topHeading.setText(R.string.edit_myprofile_title);
        }

        LinearLayout rl_main = (LinearLayout) view.findViewById(R.id.rl_main_myprfl_edit);
        ((MainHome_Activity) getActivity()).setBackground(rl_main);

        spinner = (ProgressBar) view.findViewById(R.id.loading);
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        ll_salutation = (RelativeLayout) view.findViewById(R.id.ll_salutation);
        ll_salutation.setOnClickListener(this);
        ll_salutation.setVisibility(View.GONE);
        tv_salutation = (TextView) view.findViewById(R.id.tv_salutation);
        fl_myimage = (FrameLayout) view.findViewById(R.id.fl_myimage);
        rl_myprofileimage_cont = (LinearLayout) view.findViewById(R.id.rl_myprofileimage_cont);
        iv_receive_messages = (ImageView) view.findViewById(R.id.iv_receive_messages);
        iv_receive_messages.setOnClickListener(this);
        iv_show_email = (ImageView) view.findViewById(R.id.iv_show_email);
        iv_show_email.setOnClickListener(this);
        txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
        txt_noimg.setOnClickListener(this);

        fl_image = (FrameLayout) view.findViewById(R.id.fl_image);
        TextView tv_recieve_msg_h = (TextView) view.findViewById(R.id.tv_receive_messages_title);
        tv_recieve_msg_h.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView tv_show_email_h = (TextView) view.findViewById(R.id.tv_show_email_title);
        tv_show_email_h.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        iv_myprofileimage = (ImageView) view.findViewById(R.id.iv_myprofileimage);
        iv_myprofileimage.setContentDescription("Edit myprofile image");
        iv_myprofileimage.setOnClickListener(this);
        tv_countryCode = (TextView) view.findViewById(R.id.tv_countryCode);
        tv_countryCode.setOnClickListener(this);
        rl_show_email = (RelativeLayout) view.findViewById(R.id.rl_show_email);
        rl_receive_messages = (RelativeLayout) view.findViewById(R.id.rl_receive_messages);

        ll_social_link = (LinearLayout) view.findViewById(R.id.ll_social_link);
        ll_social_link.setVisibility(View.GONE);
        // Social link inputs stay hidden unless the event setting is the text "TRUE", compared
        // ignoring case.
        if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isSocialLinksEnabled.equalsIgnoreCase("TRUE")) {
            ll_social_link.setVisibility(View.VISIBLE);
        }

        saveprofilebtn = (ImageView) getActivity().findViewById(R.id.btn_right2);
        saveprofilebtn.setVisibility(View.VISIBLE);
        saveprofilebtn.setImageResource(R.drawable.done_n);
        saveprofilebtn.setContentDescription("Save");
        saveprofilebtn.setOnClickListener(this);

        cancelprofilebtn = (ImageView) getActivity().findViewById(R.id.btn_right);
        cancelprofilebtn.setVisibility(View.GONE);
        cancelprofilebtn.setOnClickListener(this);

        tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) view.findViewById(R.id.tv_webview);

        // Each argument is copied only when present and non-empty. A missing or empty value leaves
        // the field's initial empty string, which init treats as "not supplied".
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("CHANNEL") && bundle.getString("CHANNEL") != null && bundle.getString("CHANNEL").length() > 0) {
                CHANNEL = bundle.getString("CHANNEL");
            }
            if (bundle.containsKey("PROFILE_URL") && bundle.getString("PROFILE_URL") != null && bundle.getString("PROFILE_URL").length() > 0) {
                PROFILE_URL = bundle.getString("PROFILE_URL");
            }
            if (bundle.containsKey("PIC_URL") && bundle.getString("PIC_URL") != null && bundle.getString("PIC_URL").length() > 0) {
                PIC_URL = bundle.getString("PIC_URL");
            }
            if (bundle.containsKey("FNAME") && bundle.getString("FNAME") != null && bundle.getString("FNAME").length() > 0) {
                FNAME = bundle.getString("FNAME");
            }
            if (bundle.containsKey("LNAME") && bundle.getString("LNAME") != null && bundle.getString("LNAME").length() > 0) {
                LNAME = bundle.getString("LNAME");
            }
            if (bundle.containsKey("DESIG") && bundle.getString("DESIG") != null && bundle.getString("DESIG").length() > 0) {
                DESIG = bundle.getString("DESIG");
            }
            if (bundle.containsKey("COMPANY") && bundle.getString("COMPANY") != null && bundle.getString("COMPANY").length() > 0) {
                COMPANY = bundle.getString("COMPANY");
            }
            if (bundle.containsKey("SUMMARY") && bundle.getString("SUMMARY") != null && bundle.getString("SUMMARY").length() > 0) {
                SUMMARY = bundle.getString("SUMMARY");
            }
            if (bundle.containsKey("LOCATION") && bundle.getString("LOCATION") != null && bundle.getString("LOCATION").length() > 0) {
                LOCATION = bundle.getString("LOCATION");
            }
            if (bundle.containsKey("SELECTEDTAB") && bundle.getString("SELECTEDTAB") != null && bundle.getString("SELECTEDTAB").length() > 0) {
                selectedTab = bundle.getString("SELECTEDTAB");
            }
        }

        et_myprofile_firstname = (EditText) view.findViewById(R.id.et_myprofile_firstName);
        et_myprofile_lastname = (EditText) view.findViewById(R.id.et_myprofile_lastName);
        et_myprofile_desig = (EditText) view.findViewById(R.id.et_myprofile_desig);
        et_myprofile_company = (EditText) view.findViewById(R.id.et_myprofile_company);
        et_myprofile_phone = (EditText) view.findViewById(R.id.et_myprofile_phone);
        et_linkedin_link = (EditText) view.findViewById(R.id.et_linkedin_link);
        et_twitter_link = (EditText) view.findViewById(R.id.et_twitter_link);
        et_facebook_link = (EditText) view.findViewById(R.id.et_facebook_link);

        et_description_edit = (WebView) view.findViewById(R.id.et_description_edit);
        ll_myprofile_receive_messages = (LinearLayout) view.findViewById(R.id.ll_myprofile_receive_messages);

        vw_phone = view.findViewById(R.id.vw_phone);

        // Tapping the description header opens the description editor with the current des_data.
        // It is started with this fragment as target and FRAGMENT_CODE, so the edited text comes
        // back through onActivityResult; tablets use the list-fragment container and phones a
        // normal fragment transaction.
        tv_myprofile_description_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("DES", des_data);
                FragmentProfileDescriptionEdit m_fragment = new FragmentProfileDescriptionEdit();
                m_fragment.setArguments(bundle);
                m_fragment.setTargetFragment(MyProfileEdit_Fragment.this, FRAGMENT_CODE);
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    ((MainHome_Activity) getActivity()).util.startTabletListFragment((MainHome_Activity) getActivity(), m_fragment,
                            "FragmentProfileDescriptionEdit", false, true);
                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(MyProfileEdit_Fragment.this, m_fragment,
                            "FragmentProfileDescriptionEdit");
                }
            }
        });

        // A touch on the description WebView opens the same editor on ACTION_DOWN only, so one tap
        // starts it once. Returning false still lets the WebView handle the touch itself.
        et_description_edit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v.getId() == R.id.et_description_edit && event.getAction() == MotionEvent.ACTION_DOWN) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DES", des_data);
                    FragmentProfileDescriptionEdit m_fragment = new FragmentProfileDescriptionEdit();
                    m_fragment.setArguments(bundle);
                    m_fragment.setTargetFragment(MyProfileEdit_Fragment.this, FRAGMENT_CODE);
                    if (((MainHome_Activity) getActivity()).util.isTablet) {
                        ((MainHome_Activity) getActivity()).util.startTabletListFragment((MainHome_Activity) getActivity(),
                                m_fragment, "FragmentProfileDescriptionEdit", false, true);
                    } else {
                        ((MainHome_Activity) getActivity()).util.startFragment(MyProfileEdit_Fragment.this, m_fragment,
                                "FragmentProfileDescriptionEdit");
                    }
                }
                return false;
            }
        });

        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        sv_general_info = (ScrollView) view.findViewById(R.id.sv_general_info);
        amazlv_taglist = (AmazingListView) view.findViewById(R.id.amazlv_taglist);
        rl_no_record = (RelativeLayout) view.findViewById(R.id.rl_no_record);

        branding(view);

        // The database is opened once for three reads and closed again. tags feed the tag list
        // adapter; mActivityCounts must be loaded before init, whose visibility rules ask
        // isSettingsAvailiable; alltabSettings must be loaded before populateTabs.
        databaseHandler = DataBaseHandler.getInstance(getActivity());
        databaseHandler.open();
        tags = databaseHandler.getAllAttendeeCatWithHeader(((MainHome_Activity) getActivity()).util.currentevents.eventID);

        mActivityCounts = databaseHandler.getAllSettingsByType(((MainHome_Activity) getActivity()).util.currentevents.eventID, "5", "2", "1");
        // The tag adapter is set only when categories exist. With no tags, populateTags later
        // shows the no-record view instead.
        if (tags != null && !tags.isEmpty()) {
            amazlv_taglist.setAdapter(new MatchMakingCatAdapter(this, tags,
                    databaseHandler.getTableMatchCategoryCollectionTxnmyHashMap(((MainHome_Activity) getActivity()).util.currentevents.eventID)));
        }

        alltabSettings = databaseHandler.getAllSettingsByType(((MainHome_Activity) getActivity()).util.currentevents.eventID, "5", "4", "1");

        databaseHandler.close();

        // Tabs are built before init, so the general-info or tag view is already chosen when the
        // form is filled.
        populateTabs();

        init();
        initSalutation();

        if (UtilClass.isSalutationON) {
            ll_salutation.setVisibility(View.VISIBLE);
        } else {
            ll_salutation.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Returns true when any loaded setting's optionCode equals param, ignoring case. A null or
     * empty settings list, or a blank param, gives false without searching; for example, with
     * codes "38" and "51" loaded, a query for "41" returns false.
     */
    private boolean isSettingsAvailiable(String param) {
        if (mActivityCounts != null && !mActivityCounts.isEmpty()) {
            if (!UtilClass.isNullOrBlank(param)) {
                for (AppSettings appSettings : mActivityCounts) {
                    if (appSettings != null) {
                        if (appSettings.optionCode.equalsIgnoreCase(param)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set only when onRequestPermissionsResult launched the camera or gallery. The first
        // resume after that skips the header and picture refresh once and clears the flag.
        if (isPermissionAsked) {
            isPermissionAsked = false;
            return;
        }

        ((MainHome_Activity) getActivity()).setNotificationLayout(0);

        // Makes the window non-fullscreen while this screen is shown; onPause applies the reverse
        // pair of flags.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // ImageTransform.thePic is a static picture handed over from another screen. It is copied
        // through createNewBitmap, recycled and cleared, so each hand-off is used once; the copy
        // becomes the bitmap that save uploads.
        if (ImageTransform.thePic != null) {

            iv_myprofileimage.setImageDrawable(null);
            bitmap = ImageTransform.createNewBitmap((MainHome_Activity) getActivity(), ImageTransform.thePic);
            ImageTransform.thePic.recycle();
            ImageTransform.thePic = null;
            iv_myprofileimage.setImageBitmap(bitmap);
            iv_myprofileimage.refreshDrawableState();

            saveprofilebtn.setVisibility(View.VISIBLE);
            cancelprofilebtn.setVisibility(View.GONE);
        }

        saveprofilebtn.setVisibility(View.VISIBLE);

        // Clears the pair of picker flags that chooseCamera and chooseFromGallery set before
        // launching, so a later init does not treat the return as a request to reopen the image
        // viewer.
        if (UtilClass.noProfileImage) {
            UtilClass.noProfileImage = false;
            UtilClass.isProfileImage = false;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The save and cancel buttons live in the activity header, so they are hidden when this screen
     * stops to keep them off the next screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        saveprofilebtn.setVisibility(View.GONE);
        cancelprofilebtn.setVisibility(View.GONE);
    }

    /**
     * Fills the form in a fixed order: stored attendee values, then event-setting visibility, then
     * the description, then toggles, then the argument overrides, and finally the picture. Each
     * later step can overwrite an earlier one.
     */
    private void init() {

        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
                ": " + user.firstName + " " + user.lastName + ": Edit Profile");

        ArrayList<Attendee> allAtt = ((MainHome_Activity) getActivity()).databaseHandler.getAllAttendee(
                ((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID);

        // Only the first attendee row for this event and user is used. Its values replace the
        // in-memory user fields before the form is filled, and with no row the existing user
        // values are shown.
        if (allAtt != null && !allAtt.isEmpty()) {
            Attendee attendee = allAtt.get(0);
            if (attendee != null) {
                user.firstName = attendee.firstName;
                user.lastName = attendee.lastName;
                user.imagePath = attendee.attendeeImage;
                user.email = attendee.email;
                user.designation = attendee.designation;
                user.company = attendee.company;
                user.profile = attendee.profile;
                user.contactNo = attendee.phone;
                user.isMessagingDisabled = attendee.isMessageDisabled;
                user.isEmailDisabled = attendee.isEmailDisabled;
                user.isPhoneNoDisabled = attendee.isPhoneNoDisabled;
                user.facebook = attendee.facebook;
                user.linkedIn = attendee.linkedIn;
                user.twitter = attendee.twitter;
                user.CallingCode = attendee.CallingCode;
                user.CountryName = attendee.CountryName;
                user.Salutation = attendee.Salutation;
            }
        }
        tv_salutation.setText(user.Salutation);
        et_myprofile_firstname.setText(user.firstName);
        et_myprofile_lastname.setText(user.lastName);
        et_myprofile_desig.setText(UtilClass.removeHTML(user.designation));
        et_myprofile_company.setText(user.company);
        et_myprofile_phone.setText(user.contactNo);
        // The phone input, calling-code label and divider start hidden. They are shown only when
        // the event's phone setting is "TRUE" and option code 38 is present.
        et_myprofile_phone.setVisibility(View.GONE);
        tv_countryCode.setVisibility(View.GONE);
        // A blank calling code shows a lone "+" as the tappable label that opens the country
        // picker. callingCode and countryName start from the stored user and are changed by that
        // picker.
        if (!UtilClass.isNullOrBlank(user.CallingCode)) {
            tv_countryCode.setText(user.CallingCode);
        } else {
            tv_countryCode.setText("+");
        }
        countryName = user.CountryName;
        callingCode = user.CallingCode;
        vw_phone.setVisibility(View.GONE);
        if (utill.currentevents.mEventSetting.isShowPhoneNumberEnabled.equalsIgnoreCase("TRUE")) {
            if (isSettingsAvailiable("38")) {
                et_myprofile_phone.setVisibility(View.VISIBLE);
                tv_countryCode.setVisibility(View.VISIBLE);
                vw_phone.setVisibility(View.VISIBLE);
            }
        }
        rl_receive_messages.setVisibility(View.GONE);
        ll_myprofile_receive_messages.setVisibility(View.GONE);
        // The messaging block appears if any of option codes 41, 74 or 51 is present. Inside it,
        // the message switch needs its event setting plus 41 or 74, and the email switch needs its
        // event setting plus 51.
        if (isSettingsAvailiable("41") || isSettingsAvailiable("74") || isSettingsAvailiable("51")) {
            ll_myprofile_receive_messages.setVisibility(View.VISIBLE);
            if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isShowMessageEnabled.equalsIgnoreCase("TRUE") && (isSettingsAvailiable("41") || isSettingsAvailiable("74"))) {
                rl_receive_messages.setVisibility(View.VISIBLE);
            }
            rl_show_email.setVisibility(View.GONE);
            if (utill.currentevents.mEventSetting.isShowEmailEnabled.equalsIgnoreCase("TRUE") && (isSettingsAvailiable("51"))) {
                rl_show_email.setVisibility(View.VISIBLE);
            }
        }

        // The description priority is: text just returned by the editor (withinOnActivity), else
        // user.profile, and a non-blank UtilClass.description overrides both.
        if (!withinOnActivity) {
            des_data = user.profile;
        } else {
            withinOnActivity = false;
        }

        if (!UtilClass.isNullOrBlank(UtilClass.description)) {
            des_data = UtilClass.description;
        }
        // "\r\n" is replaced before "\n". If the order were reversed, "a\r\nb" would become
        // "a\r<br/>b" and keep a stray carriage return; in this order it becomes "a<br/>b".
        des_data = des_data.replace("\r\n", "<br/>");
        des_data = des_data.replace("\n", "<br/>");

        // Alpha 1 out of 255 gives the WebView an almost fully transparent black background, so
        // the screen background shows through.
        et_description_edit.setBackgroundColor(Color.argb(1, 0, 0, 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            et_description_edit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        et_description_edit.setLayerType(View.LAYER_TYPE_NONE, null);

        et_description_edit.getSettings().setDefaultTextEncodingName("utf-8");

        // The database is reopened here because onCreateView closed it. Two settings rows (codes
        // 46 and 47) supply the description and social section titles when present.
        databaseHandler.open();
        mAppSettingsDesc = databaseHandler.getSettingsByType(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                "5", "0", "46", "1");
        mAppSettingsSocial = databaseHandler.getSettingsByType(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                "5", "0", "47", "1");
        databaseHandler.close();
        if (mAppSettingsDesc != null) {
            tv_myprofile_description_header.setText(mAppSettingsDesc.name);
        }
        if (mAppSettingsSocial != null) {
            tv_social_link_header.setText(mAppSettingsSocial.name);
        }

        // The description is loaded as HTML with no base URL after UtilClass.addAutoLink processes
        // it. Link taps are then routed by the WebViewClient below.
        et_description_edit.loadDataWithBaseURL(null, UtilClass.addAutoLink(des_data), "text/html", "utf-8", null);
        et_description_edit.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // SSL errors are shown to the user. Cancel and OK both call handler.cancel, and
                // each dismisses the dialog.
                final Dialog alertDialog = new Dialog(getActivity());
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.custom_alert_dialog);
                TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
                TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
                TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
                TextView message = (TextView) alertDialog.findViewById(R.id.tv_message);
                tv_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_app_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

                alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                tv_cancel.setTextColor(Color.parseColor("#2670C0"));
                tv_yes.setTextColor(Color.parseColor("#2670C0"));
                tv_app_name.setTextColor(Color.parseColor("#2670C0"));
                tv_yes.setEnabled(true);
                String err = "";
                // The SSL primary error picks one sentence, and " The page cannot be loaded." is
                // appended. For example, an expired certificate shows "The certificate has
                // expired. The page cannot be loaded."
                switch (error.getPrimaryError()) {
                    case SslError.SSL_EXPIRED:
                        err = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        err = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        err = "The certificate is not yet valid.";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        err = "The certificate authority is not trusted.";
                        break;
                    default:
                        err = "SSL Certificate error.";
                        break;
                }
                err += " " + "The page cannot be loaded.";
                message.setText(err);
                message.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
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
                if (!alertDialog.isShowing())
                    alertDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        MailTo mt = MailTo.parse(url);
                        Intent ii = ((MainHome_Activity) getActivity()).util.newEmailIntent(activity, mt.getTo(), mt.getSubject(),
                                mt.getBody(), mt.getCc());
                        try {
                            activity.startActivity(ii);
                        } catch (ActivityNotFoundException e) {
                            Log.e("MyProfileEdit_Fragment", "No email app available", e);
                        }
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

        et_linkedin_link.setText(user.linkedIn);
        et_twitter_link.setText(user.twitter);
        et_facebook_link.setText(user.facebook);

        // The stored value is a text flag. A trimmed "true" in any case means messaging is
        // disabled, so the switch is off; any other non-blank text turns it on; null or blank
        // leaves it off. The content description names the action a tap would perform.
        isReceiveMessage = false;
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

        // Same rule as the message switch, applied to the email-disabled flag.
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


        // No control in this class sets isShowPhoneNo, so after this line profileUpdate sends
        // IsPhoneNoDisabled as "true" unless the field is changed elsewhere.
        isShowPhoneNo = false;

        // Both name fields are replaced if either argument is non-blank. For example, FNAME "Ann"
        // with an empty LNAME clears the last-name field.
        if (FNAME.trim().length() > 0 || LNAME.trim().length() > 0) {
            et_myprofile_firstname.setText(FNAME);
            et_myprofile_lastname.setText(LNAME);
        }
        if (DESIG.trim().length() > 0) {
            et_myprofile_desig.setText(DESIG);
        }
        if (COMPANY.trim().length() > 0) {
            et_myprofile_company.setText(COMPANY);
        }
        // A supplied SUMMARY replaces des_data, gets the same newline-to-<br/> conversion and is
        // reloaded into the WebView.
        if (SUMMARY.trim().length() > 0) {
            des_data = SUMMARY;

            des_data = des_data.replace("\r\n", "<br/>");
            des_data = des_data.replace("\n", "<br/>");

            et_description_edit.loadDataWithBaseURL(null, UtilClass.addAutoLink(des_data), "text/html", "utf-8", null);
        }
        if (CHANNEL.equalsIgnoreCase("LINKEDIN")) {
            if (PROFILE_URL.trim().length() > 0) {
                et_linkedin_link.setText(PROFILE_URL);
            }
        } else if (CHANNEL.equalsIgnoreCase("TWITTER")) {
            if (PROFILE_URL.trim().length() > 0) {
                et_twitter_link.setText("https://twitter.com/" + PROFILE_URL);
            }
        } else if (CHANNEL.equalsIgnoreCase("FACEBOOK")) {
            if (PROFILE_URL.trim().length() > 0) {
                et_facebook_link.setText(PROFILE_URL);
            }
        }

        // Same hand-off as in onResume. A pending ImageTransform picture takes precedence over
        // loading any stored image.
        if (ImageTransform.thePic != null) {
            iv_myprofileimage.setImageDrawable(null);
            bitmap = ImageTransform.createNewBitmap((MainHome_Activity) getActivity(), ImageTransform.thePic);
            ImageTransform.thePic.recycle();
            ImageTransform.thePic = null;
            iv_myprofileimage.setImageBitmap(bitmap);
            iv_myprofileimage.refreshDrawableState();

        } else {

            // noProfileImage still set means the picker was launched and the screen is being
            // rebuilt. The flag is cleared, the deletion lists are emptied and the image viewer is
            // reopened instead of loading images here.
            if (UtilClass.noProfileImage) {
                UtilClass.noProfileImage = false;

                UtilClass.pImageDeletedIds.clear();
                UtilClass.pImageDeletedPos.clear();
                MyProfileImageViewFragment editimage = new MyProfileImageViewFragment();
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    ((MainHome_Activity) getActivity()).util.startTabletListFragment((MainHome_Activity) getActivity(), editimage,
                            "mMyProfileImageViewFragment", false, true);
                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(MyProfileEdit_Fragment.this, editimage,
                            "mMyProfileImageViewFragment", true);
                }
            } else {
                // Loads the attendee's stored images into the shared static list. Each image
                // flagged IsDefault "1" records its index and the activity's selectedPosition, and
                // its URL becomes ImgUrl, so with several defaults the last one wins; the others
                // get index -1.
                UtilClass.myPrflImages = databaseHandler.getImagesForAttendeeByID(user.userID,
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                if (!UtilClass.myPrflImages.isEmpty()) {
                    for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
                        ProfileImage profileImage = UtilClass.myPrflImages.get(i);
                        if (profileImage.IsDefault.equalsIgnoreCase("1")) {
                            profileImage.profileImageIndex = i;
                            ((MainHome_Activity) getActivity()).selectedPosition = i;
                            ImgUrl = profileImage.ImageUrl;
                        } else {
                            profileImage.profileImageIndex = -1;
                        }
                    }
                } else {
                    ImgUrl = "";
                }

                // Only when there are no stored images at all does the user's imagePath serve as
                // the picture URL.
                if (UtilClass.isNullOrBlank(ImgUrl) && UtilClass.myPrflImages.isEmpty()) {
                    if (user != null && !UtilClass.isNullOrBlank(user.imagePath))
                        ImgUrl = user.imagePath;
                }

                // With fewer than five stored images, an isAdd placeholder is appended, so the
                // list holds at most five entries. For example, two images become three entries,
                // while five images get no placeholder and skip the default fallback too.
                if (UtilClass.myPrflImages.size() < 5) {

                    boolean avoid = false;

                    if (!UtilClass.myPrflImages.isEmpty()) {
                        for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
                            if (UtilClass.myPrflImages.get(i).IsDefault.equalsIgnoreCase("1")) {
                                avoid = true;
                                break;
                            }
                        }

                        if (UtilClass.myPrflImages.size() < 5) {
                            ProfileImage profileImage = new ProfileImage();
                            profileImage.isAdd = true;

                            UtilClass.myPrflImages.add(profileImage);
                        }
                    }
                    // without a default image, the first one with a URL becomes the default
                    if (!avoid) {
                        // The placeholder is appended after the existing images, so index 0 is a
                        // real image whenever the list was non-empty before.
                        if (!UtilClass.myPrflImages.isEmpty() && !UtilClass.isNullOrBlank(UtilClass.myPrflImages.get(0).ImageUrl)) {
                            UtilClass.myPrflImages.get(0).IsDefault = "1";
                            ImgUrl = UtilClass.myPrflImages.get(0).ImageUrl;
                        }
                    }
                }

                // Shows ImgUrl, which may be empty; setUserImage then shows the initials instead.
                setUserImage(ImgUrl);
            }
            // An imported picture URL is downloaded into bitmap so it gets uploaded on save. This
            // network read runs on a background thread, and a failure leaves bitmap as it was.
            if (!UtilClass.isNullOrBlank(PIC_URL)) {
                final String picUrl = PIC_URL;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpManager httpManager = new HttpManager();
                            byte[] imgData = httpManager.getByteArray(picUrl);
                            if (imgData != null) {
                                final Bitmap decoded = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                                if (decoded != null) {
                                    m_activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            bitmap = decoded;
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The preview is loaded by URL straight away while the upload bitmap arrives later
                // from the background thread. Saving before the download finishes sends whatever
                // bitmap holds at that moment.
                setUserImage(PIC_URL.trim());

            }
        }
    }

    /**
     * Builds a country picker dialog listing every country from the database. Choosing a row sets
     * the calling-code label, countryName and callingCode, then dismisses the shared dialog field,
     * which at that moment refers to this picker.
     */
    private void openCountryListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getLayoutInflater(null).inflate(R.layout.layout_country_picker_dialog, null);
        builder.setView(rootView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_countryDialog);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        final TextView tv_selectcountry = (TextView) rootView.findViewById(R.id.tv_selectcountry);
        final ImageView img_search = (ImageView) rootView.findViewById(R.id.img_search);
        final RelativeLayout include_Countrysearch = (RelativeLayout) rootView.findViewById(R.id.include_Countrysearch);
        final EditText edtxt_countrysearch = (EditText) rootView.findViewById(R.id.edtxt_countrysearch);
        final TextView textView_noresult = (TextView) rootView.findViewById(R.id.textView_noresult);

        // The search icon swaps the title for a search box. Focusing the box posts a request to
        // show the soft keyboard, so it runs after focus has settled.
        img_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_selectcountry.setVisibility(View.GONE);
                include_Countrysearch.setVisibility(View.VISIBLE);
                img_search.setVisibility(View.VISIBLE);
                edtxt_countrysearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        edtxt_countrysearch.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(edtxt_countrysearch, InputMethodManager.SHOW_IMPLICIT);
                            }
                        });
                    }
                });
                edtxt_countrysearch.requestFocus();
            }
        });


        mRecyclerView.setHasFixedSize(true);
        countrylistLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(countrylistLayoutManager);
        databaseHandler.open();
        final ArrayList<CountryList> countryList = databaseHandler.getCountryCode();

        edtxt_countrysearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each keystroke rebuilds the adapter from countries whose name contains the typed
            // text in lower case. For example, typing "IND" searches for "ind". An empty match
            // list shows the no-result label.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String string = charSequence.toString().toLowerCase();
                ArrayList<CountryList> adapterDataList = new ArrayList<>();
                for (int j = 0; j < countryList.size(); j++) {
                    if (countryList.get(j).CountryName.toLowerCase().contains(string)) {
                        adapterDataList.add(countryList.get(j));
                    }
                }
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                CountryListAdapter mAdapter = new CountryListAdapter(getActivity(), adapterDataList, new RecycleViewAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, Object data) {
                        if (data instanceof CountryList) {
                            CountryList item = (CountryList) data;
                            tv_countryCode.setText(item.CallingCode);
                            countryName = item.CountryName;
                            callingCode = item.CallingCode;
                            dialog.dismiss();
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                if (!adapterDataList.isEmpty()) {
                    textView_noresult.setVisibility(View.GONE);
                } else {
                    textView_noresult.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Initial adapter with the unfiltered list. The dialog is created and kept in the dialog
        // field before it is shown, so the click handlers can dismiss it.
        CountryListAdapter mAdapter = new CountryListAdapter(getActivity(), countryList, new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                if (data instanceof CountryList) {
                    CountryList item = (CountryList) data;
                    tv_countryCode.setText(item.CallingCode);
                    countryName = item.CountryName;
                    callingCode = item.CallingCode;
                    dialog.dismiss();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Adds one tab per non-null tab setting, tagged with its option code. Outside IS_NIC every
     * code except "73" is added; under IS_NIC only code "52" is added.
     */
    private void populateTabs() {
        if (alltabSettings != null && !alltabSettings.isEmpty()) {
            for (AppSettings tabSettings : alltabSettings) {
                if (tabSettings != null) {
                    TabLayout.Tab tab = tab_layout.newTab();
                    tab.setTag(tabSettings.optionCode);
                    tab.setText(tabSettings.name);
                    if (!UtilClass.IS_NIC) {
                        if (!tabSettings.optionCode.equalsIgnoreCase("73")) {
                            tab_layout.addTab(tab);
                        }
                    } else {
                        if (tabSettings.optionCode.equalsIgnoreCase("52")) {
                            tab_layout.addTab(tab);
                        }
                    }
                }
            }
        }

        // With no requested tab, the first tab's tag becomes selectedTab. The matching tab is
        // selected and its view is filled directly, because the selection listener is attached
        // only after select() and does not see this first selection.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (UtilClass.isNullOrBlank(selectedTab) && i == 0) {
                selectedTab = tab.getTag().toString();
            }
            if (tab != null && tab.getTag().toString().equalsIgnoreCase(selectedTab)) {
                tab.select();
                populateViewPerTab(tab.getTag().toString());
                // tabSelection runs once for every tab whose tag matches, and each run adds
                // another listener to the TabLayout.
                tabSelection();
            }
        }
        // A single tab, or none, hides the tab bar.
        if (tab_layout.getTabCount() <= 1) {
            tab_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Tag "52" shows the general form and "53" the tag list. Any other tag changes nothing.
     */
    private void populateViewPerTab(String tag) {
        switch (tag) {
            case "52":
                populateGeneralInfo();
                break;
            case "53":
                populateTags();
                break;
            default:
                break;
        }
    }

    /**
     * The listener records the chosen tag in selectedTab and isTagClicked, then switches views.
     * Unselect and reselect are ignored.
     */
    private void tabSelection() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getTag().toString()) {
                    case "52":
                        selectedTab = "52";
                        isTagClicked = false;
                        populateViewPerTab(tab.getTag().toString());

                        break;
                    case "53":
                        selectedTab = "53";
                        isTagClicked = true;
                        populateViewPerTab(tab.getTag().toString());


                        break;
                    default:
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

    private void populateGeneralInfo() {
        sv_general_info.setVisibility(View.VISIBLE);
        amazlv_taglist.setVisibility(View.GONE);
        rl_no_record.setVisibility(View.GONE);
    }

    /**
     * Each call inflates a fresh pinned header coloured with the event's header bar. The list is
     * shown only when tag categories were loaded; otherwise the no-record view is shown.
     */
    private void populateTags() {
        sv_general_info.setVisibility(View.GONE);
        View headerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header, amazlv_taglist, false);
        headerLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        amazlv_taglist.setPinnedHeaderView(headerLayout);
        if (tags != null && !tags.isEmpty()) {
            amazlv_taglist.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
        } else {
            amazlv_taglist.setVisibility(View.GONE);
            rl_no_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty phone number passes, and so does one of six or more characters. For example,
     * "12345" fails and "123456" passes, whatever the characters are.
     */
    private boolean checkValidation() {
        boolean success = true;

        int length = et_myprofile_phone.getText().toString().length();
        if (length < 1 || length >= 6) {
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    private boolean checkLinkedInValidation() {
        boolean isValid = false;

        if (et_linkedin_link.getText().toString().length() == 0) {
            isValid = true;
        } else {
            if (et_linkedin_link.getText().toString().startsWith("https") && et_linkedin_link.getText().toString().startsWith("https")) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * An empty Twitter field passes; otherwise the text must start with "https".
     */
    private boolean checkTwitterValidation() {
        boolean isValid = false;

        if (et_twitter_link.getText().toString().length() == 0) {
            isValid = true;
        } else {
            if (et_twitter_link.getText().toString().startsWith("https")) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * An empty Facebook field passes; otherwise the text must start with "https".
     */
    private boolean checkFacebookValidation() {
        boolean isValid = false;

        if (et_facebook_link.getText().toString().length() == 0) {
            isValid = true;
        } else {
            if (et_facebook_link.getText().toString().startsWith("https")) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Set in onCreateView and used by onClick to hide the keyboard.
     */
    private InputMethodManager imm;

    @Override
    public void onClick(View v) {

        // Every click first hides the soft keyboard from whatever view has focus.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }


        switch (v.getId()) {
            case R.id.btn_right2:

                profileUpdate();

                break;

            case R.id.iv_receive_messages:

                // Flips the switch state and redraws it. The content description always names the
                // opposite action.
                isReceiveMessage = !isReceiveMessage;

                if (isReceiveMessage) {
                    iv_receive_messages.setContentDescription("Receive messages off");
                    iv_receive_messages.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
                } else {
                    iv_receive_messages.setContentDescription("Receive messages on");
                    iv_receive_messages.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
                }

                break;
            case R.id.iv_show_email:

                isShowEmail = !isShowEmail;

                if (isShowEmail) {
                    iv_show_email.setContentDescription("Show Email off");
                    iv_show_email.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.on_btn));
                } else {
                    iv_show_email.setContentDescription("Show Email on");
                    iv_show_email.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.off_btn));
                }

                break;
            case R.id.iv_myprofileimage:

                // The deletion lists are shared statics, so they are cleared before the image
                // viewer opens for this edit.
                UtilClass.pImageDeletedIds.clear();
                UtilClass.pImageDeletedPos.clear();
                MyProfileImageViewFragment editimage = new MyProfileImageViewFragment();
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), editimage,
                            "mMyProfileImageViewFragment", false, null, null);
                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(MyProfileEdit_Fragment.this, editimage,
                            "mMyProfileImageViewFragment", true);
                }

                break;
            case R.id.txt_noimg:

                // Tapping the initials appends an isAdd placeholder to the shared image list, then
                // offers camera or gallery.
                ProfileImage profileImage = new ProfileImage();
                profileImage.isAdd = true;

                UtilClass.myPrflImages.add(profileImage);

                changeUserImage();

                break;
            case R.id.btn_home:
                ((MainHome_Activity) this.m_activity).toggle();
                break;

            case R.id.btn_right:

                // Cancel drops any pending hand-off picture before going back, so a later screen
                // cannot pick it up.
                ImageTransform.thePic = null;
                getActivity().onBackPressed();

                break;

            case R.id.ll_salutation:
                openSalutationDialog();
                break;
            case R.id.tv_countryCode:
                openCountryListDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Collects every app that answers an image GET_CONTENT request, except three excluded package
     * names, and builds one intent per app. The first intent becomes the chooser target and the
     * rest are added as initial intents.
     */
    private void chooseFromGallery() {

        ((MainHome_Activity) getActivity()).setCurrentFragment(this);
        final List<Intent> cameraIntents = new ArrayList<>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_VIEW, images);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        final PackageManager packageManager = getActivity().getPackageManager();
        final List<ResolveInfo> listGallery = packageManager.queryIntentActivities(intent, 0);
        for (final ResolveInfo res : listGallery) {
            final String packageName = res.activityInfo.packageName;
            if (!(packageName.equals("com.google.android.apps.photos")
                    || packageName.equals("com.google.android.apps.plus")
                    || packageName.equals("com.android.documentsui"))) {
                final Intent intents = new Intent();
                intents.setType("image/*");
                intents.setAction(Intent.ACTION_GET_CONTENT);
                intents.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intents.setPackage(packageName);
                cameraIntents.add(intents);
            }

        }

        // Chooser of filesystem options.
        if (cameraIntents.size() > 0) {
            // Both flags are set only when the chooser opens. onResume and init check
            // noProfileImage to decide whether to reopen the image viewer or clear the flags.
            UtilClass.isProfileImage = true;
            UtilClass.noProfileImage = true;
            final Intent chooserIntent = Intent.createChooser(cameraIntents.remove(0), "Select Picture");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            getActivity().startActivityForResult(chooserIntent, ImageTransform.SELECT_PHOTO);
        }
    }

    /**
     * Launches the camera with a fixed output file in the event directory. If anything throws,
     * cameraclick and the activity's current fragment are reset so a later result is not taken for
     * a photo.
     */
    private void chooseCamera() {
        cameraclick = true;
        ((MainHome_Activity) getActivity()).setCurrentFragment(this);

        try {
            // Every capture uses the name myprofile.jpg inside the event directory, so a new photo
            // replaces the file left by the previous one.
            path = ((MainHome_Activity) getActivity()).util
                    .setDirpath(((MainHome_Activity) getActivity()).util.currentevents.eventID);
            path = path + "/myprofile.jpg";
            Intent intent;
            String models = UtilClass.getDeviceName().split(" ")[0];
            if ((models.equalsIgnoreCase("")) || (models.equalsIgnoreCase(""))) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                UtilClass.image_path = path;

                File file = new File(UtilClass.image_path);
                // The file is shared with the camera app through a FileProvider content URI.
                // EXTRA_OUTPUT asks the camera to write the full picture there, and onPhotoTaken
                // later reads it from path.
                Uri outputFileUri = FileProvider.getUriForFile(getActivity(), "ws.e2m.modernteacher.provider", file);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.putExtra("return-data", true);
            }
            UtilClass.isProfileImage = true;
            UtilClass.noProfileImage = true;
            // Request code 100 does not match FRAGMENT_CODE, so the result reaches the cameraclick
            // branch of onActivityResult.
            getActivity().startActivityForResult(intent, 100);

        } catch (Exception ex) {
            cameraclick = false;
            ((MainHome_Activity) getActivity()).setCurrentFragment(null);
        }
    }

    /**
     * Validation order is phone length, then first name, then last name. The first failure focuses
     * that field and shows an error, and nothing is sent.
     */
    private void profileUpdate() {

        MyApplication.setGATracking(getActivity(), "Profile", "Profile Edit", user.userID, null);

        if (checkValidation()) {

            if (et_myprofile_firstname.getText().toString().trim().length() == 0) {
                et_myprofile_firstname.setFocusableInTouchMode(true);
                et_myprofile_firstname.requestFocus();
                et_myprofile_firstname.setError(getString(R.string.pls_enter_fname));
            } else if (et_myprofile_lastname.getText().toString().trim().length() == 0) {
                et_myprofile_lastname.setFocusableInTouchMode(true);
                et_myprofile_lastname.requestFocus();
                et_myprofile_lastname.setError(getString(R.string.pls_enter_lname));
            } else if (et_myprofile_firstname.getText().toString().trim().length() > 0
                    && et_myprofile_lastname.getText().toString().trim().length() > 0) {

                String FirstName = et_myprofile_firstname.getText().toString().trim();
                String Surname = et_myprofile_lastname.getText().toString().trim();
                String Designation = et_myprofile_desig.getText().toString().trim();
                String Company = et_myprofile_company.getText().toString().trim();
                String Profile = des_data;
                String attendeeID = user.userID;
                String ContactNo = et_myprofile_phone.getText().toString().trim();

                // The switches are sent as "true"/"false" text of their negation. For example,
                // isShowEmail false becomes IsEmailDisabled "true".
                String IsMessagingDisabled = (!isReceiveMessage) + "";
                String IsPhoneNoDisabled = (!isShowPhoneNo) + "";
                String IsEmailDisabled = (!isShowEmail) + "";
                // The social links are sent as one XML fragment with the field text inserted as
                // typed, including empty fields.
                String socialLinks = "<SocialLinks><Twitter>" + et_twitter_link.getText().toString() + "</Twitter><LinkedIn>"
                        + et_linkedin_link.getText().toString() + "</LinkedIn><Facebook>" + et_facebook_link.getText().toString()
                        + "</Facebook></SocialLinks>";

                // The picture is JPEG at quality 50, then Base64 DEFAULT, which breaks the text
                // into lines. Without a bitmap an empty string is sent.
                String byteImage = "";
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    byte[] byte_arr = stream.toByteArray();
                    byteImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                }
                String accessToken = ((MainHome_Activity) getActivity()).pref
                        .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                // The task reports a ParseUser. Status code 1 means success; any other code, or a
                // blank one, only shows the server message when there is one.
                UserProfileUpdateTask updateTask = new UserProfileUpdateTask(m_activity, accessToken, ((MainHome_Activity) m_activity).util.currentevents.eventID, new CompleteTask() {
                    @Override
                    public void completeTask(Object result) {
                        if (result instanceof ParseUser) {
                            final ParseUser parseUser = (ParseUser) result;

                            if (parseUser.statusCode != null && parseUser.statusCode.length() > 0) {
                                // On success, the returned user replaces the in-memory user and is
                                // written to the database. The pending description is cleared, and
                                // the match-key data is refreshed before the toast and back
                                // navigation.
                                if (Integer.parseInt(parseUser.statusCode) == 1) {

                                    ((MainHome_Activity) m_activity).util.user = parseUser.user;
                                    ((MainHome_Activity) m_activity).databaseHandler.open();
                                    ((MainHome_Activity) m_activity).databaseHandler.insertUser(parseUser.user);
                                    ((MainHome_Activity) m_activity).databaseHandler.close();

                                    UtilClass.description = "";
                                    new MatchUserKeysCollectionTask(getActivity(), databaseHandler, new CompleteTask() {
                                        @Override
                                        public void completeTask(Object result) {
                                            // The follow-up task can finish after this fragment is
                                            // removed, so the toast and back press run only while
                                            // it is still added.
                                            if (isAdded()) {
                                                Toast.makeText(getActivity(), parseUser.message, Toast.LENGTH_SHORT).show();
                                                getActivity().onBackPressed();
                                            }
                                        }
                                    }).execute();
                                } else {
                                    if (parseUser.message != null && parseUser.message.trim().length() > 0) {
                                        Toast.makeText(getActivity(), parseUser.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (parseUser.message != null && parseUser.message.trim().length() > 0) {
                                    Toast.makeText(getActivity(), parseUser.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
                // The task receives its values by position: names, designation, company,
                // description, user id, messaging flag, social links, image, phone, a fixed "1",
                // email flag, phone flag, calling code and country name.
                updateTask.execute(FirstName,
                        Surname,
                        Designation,
                        Company,
                        Profile,
                        attendeeID,
                        IsMessagingDisabled,
                        socialLinks,
                        byteImage,
                        ContactNo,
                        "1",
                        IsEmailDisabled, IsPhoneNoDisabled, callingCode, countryName);

            }
        } else {
            // Reached only when checkValidation fails, meaning a phone number of one to five
            // characters.
            et_myprofile_phone.setFocusableInTouchMode(true);
            et_myprofile_phone.requestFocus();
            et_myprofile_phone.setError(PHONE_MSG);

        }
    }

    /**
     * Sets up the initials badge with the event's icon colour and a large corner radius, then
     * shows either the picture or the badge. When neither isPicChanged nor taken is set, it loads
     * profilePicUrl through Glide; otherwise it decodes the local file at currentPath.
     */
    private void setUserImage(String profilePicUrl) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(90.0f * 3);
        gradientDrawable.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(gradientDrawable);

        // The initials text comes from UtilClass.manipulateStringNoImage with the user's first and
        // last names. The badge stays hidden until a load fails or no URL is given.
        String name = "";
        if (user != null && !UtilClass.isNullOrBlank(user.firstName)) {
            name = name + user.firstName;
        }
        name = name + " ";
        if (user != null && !UtilClass.isNullOrBlank(user.lastName)) {
            name = name + user.lastName;
        }
        if (!UtilClass.isNullOrBlank(name)) {
            txt_noimg.setText(UtilClass.manipulateStringNoImage(user.firstName, user.lastName));
        }
        txt_noimg.setVisibility(View.GONE);

        if (!isPicChanged && !taken) {
            if (!UtilClass.isNullOrBlank("TRUE")) {
                fl_myimage.setVisibility(View.VISIBLE);

                if (!UtilClass.isNullOrBlank(profilePicUrl)) {

                    // The URL is wrapped by util.getGlideUrl before loading. The listener switches
                    // visibility on the result, and returning false lets Glide put the image into
                    // the view or apply its error handling.
                    GlideUrl glideUrl = ((MainHome_Activity) getActivity()).util.getGlideUrl((MainHome_Activity) getActivity(), profilePicUrl);
                    Glide.with(getActivity())
                            .load(glideUrl)
                            .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // On a failed load the spinner, picture and frame are hidden
                                    // and the initials badge is shown.
                                    spinner.setVisibility(View.GONE);
                                    iv_myprofileimage.setVisibility(View.GONE);
                                    fl_image.setVisibility(View.GONE);
                                    txt_noimg.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    spinner.setVisibility(View.GONE);
                                    iv_myprofileimage.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .into(iv_myprofileimage);

                } else {

                    // An empty URL goes straight to the initials badge without a network request.
                    fl_image.setVisibility(View.GONE);
                    iv_myprofileimage.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.VISIBLE);
                }
            } else {
                fl_myimage.setVisibility(View.GONE);
                fl_image.setVisibility(View.GONE);
                iv_myprofileimage.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.GONE);
            }
        } else {
            if (!UtilClass.isNullOrBlank("TRUE")) {

                // The local file is decoded at full size here, unlike setUserProfilePic, which may
                // sample it down.
                iv_myprofileimage.setImageBitmap(BitmapFactory.decodeFile(currentPath));
                iv_myprofileimage.refreshDrawableState();
            } else {
                fl_myimage.setVisibility(View.GONE);
                fl_image.setVisibility(View.GONE);
                iv_myprofileimage.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the take-photo, library and cancel dialog. Cancel or the back key clears both picker
     * flags so no later init reopens the image viewer.
     */
    private void changeUserImage() {

        dview = new Dialog(getActivity());
        dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dview.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dview.setContentView(R.layout.upd_dig_img);
        dview.show();

        final Button upld_take = (Button) dview.findViewById(R.id.upld_take);
        final Button upd_lib = (Button) dview.findViewById(R.id.upld_lib);
        final Button cancel_btn = (Button) dview.findViewById(R.id.cancel_btn);

        upld_take.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        upd_lib.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        cancel_btn.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        upld_take.setTextColor(Color.parseColor("#2670C0"));
        upd_lib.setTextColor(Color.parseColor("#2670C0"));
        cancel_btn.setTextColor(Color.parseColor("#2670C0"));
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UtilClass.isProfileImage = false;
                UtilClass.noProfileImage = false;
                dview.dismiss();
            }
        });
        // The key listener returns true for every key, so the dialog consumes all key events and
        // only back dismisses it.
        dview.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    UtilClass.isProfileImage = false;
                    UtilClass.noProfileImage = false;
                    dview.dismiss();
                }
                return true;
            }
        });

        upld_take.setOnClickListener(new OnClickListener() {
            private File file;

            @Override
            public void onClick(View arg0) {

                dview.dismiss();

                // The camera needs the camera permission and then the storage-write permission.
                // When a check does not pass, onRequestPermissionsResult with the same code
                // continues the chain after the user answers.
                if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileEdit_Fragment.this, Manifest.permission.CAMERA, PERMISSION_INT_CAMERA,
                        getString(R.string.permission_required), getString(R.string.permission_cam_msg))) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileEdit_Fragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_WRITE,
                            getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg)))
                        chooseCamera();
                }
            }
        });
        upd_lib.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dview.dismiss();

                // The gallery needs only the storage-read permission.
                if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileEdit_Fragment.this, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_READ,
                        getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg)))
                    chooseFromGallery();
            }
        });
    }

    /**
     * Reverses onResume: fullscreen is set again, the force-not-fullscreen flag is cleared and a
     * different notification layout is selected.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Only RESULT_OK results are used. The description editor is matched by FRAGMENT_CODE, then a
     * pending camera launch by cameraclick, and anything else is treated as a gallery pick whose
     * data URI is turned into a file path. The picker dialog is dismissed in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FRAGMENT_CODE && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A null "DES" extra leaves the WebView unchanged. Setting withinOnActivity
                    // makes the next init keep this text instead of reloading user.profile.
                    des_data = data.getStringExtra("DES");
                    if (des_data != null) {
                        withinOnActivity = true;
                        et_description_edit.loadDataWithBaseURL(null, UtilClass.addAutoLink(des_data), "text/html", "utf-8", null);
                    }
                }
            } else if (cameraclick) {
                System.out.println("");
                firmDirty = true;
                picDirty = true;
                onPhotoTaken();
                isPicChanged = true;
                cameraclick = false;
            } else {
                // The gallery branch reads data.getData(), so it expects the returned intent to
                // carry the picked image URI.
                firmDirty = true;
                picDirty = true;
                currentPath = getPath(data.getData());
                isPicChanged = true;
                setUserProfilePic(currentPath);
            }
        }

        if (dview != null)
            if (dview.isShowing()) {
                dview.dismiss();
            }

    }

    /**
     * The camera writes the photo to path, so it becomes currentPath. taken makes setUserImage use
     * the local file from now on.
     */
    protected void onPhotoTaken() {
        taken = true;
        currentPath = path;
        setUserProfilePic(currentPath);
    }

    /**
     * Reads the EXIF orientation, then, only if the file exists, frees the old bitmaps and decodes
     * the new one into both rotatedBMP and bitmap. A missing file keeps the old picture and bitmap
     * as they were.
     */
    private void setUserProfilePic(String path) {
        File f = new File(path);

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The old bitmaps are recycled and the view is emptied before decoding, so the view never
        // draws a recycled bitmap and memory is released first.
        if (f.exists()) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            if (iv_myprofileimage != null) {
                iv_myprofileimage.setImageBitmap(null);
            }

            if (rotatedBMP != null) {
                rotatedBMP.recycle();
                rotatedBMP = null;
            }

            System.gc();
            // One branch applies the EXIF orientation through UtilClass.setPic; the other samples
            // the file down toward 120 by 120 without rotating it.
            String models = UtilClass.getDeviceName().split(" ")[0];
            if ((models.equalsIgnoreCase("")) || (models.equalsIgnoreCase(""))) {
                mCurrentPhotoPath = f.getAbsolutePath();
                rotatedBMP = UtilClass.setPic(orientation,mCurrentPhotoPath);
            } else {
                rotatedBMP = decodeSampledBitmapFromResource(f, R.id.iv_myprofileimage, 120, 120);
            }

            bitmap = rotatedBMP;
            iv_myprofileimage.setImageBitmap(bitmap);
            iv_myprofileimage.refreshDrawableState();

        }
    }

    /**
     * Two-pass decode: the first pass reads only the image bounds, the sample size is computed
     * from them, and the second pass decodes the reduced bitmap. The location argument is not
     * read.
     */
    public static Bitmap decodeSampledBitmapFromResource(File f, int location, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(),options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getAbsolutePath(),options);
    }

    /**
     * Doubles the sample size while half the image still exceeds the target in both dimensions.
     * For example, a 4000 by 3000 image at 120 by 120 goes 1, 2, 4, 8, 16 and stops because
     * 1500/16 = 93 is not above 120, so it decodes at about 250 by 187. An image already within
     * the target keeps 1.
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


    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private String getPath(Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            String result = null;

            cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            } else {
                result = uri.getPath();
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Colours the activity header, tab bar and section headers from the current event's branding.
     * It is called from onCreateView before any data is loaded.
     */
    @Override
    public void branding(View view) {
        RelativeLayout header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        tab_layout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        tv_social_link_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        tv_myprofile_description_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        TextView myprofile_notification_header = (TextView) view.findViewById(R.id.tv_myprofile_notification_header);
        myprofile_notification_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
    }


    /**
     * After detaching, the base Fragment's private mChildFragmentManager field is set to null by
     * reflection. If the field is missing or inaccessible, the detach ends in a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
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


    /**
     * Continues the permission chain for each request code once the first result is granted. A
     * denial stops the flow silently, and isPermissionAsked makes the following onResume skip its
     * refresh once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A granted camera permission still needs storage write before the camera starts; if
            // that check does not pass yet, the PERMISSION_INT_STORAGE_WRITE result finishes the
            // job.
            case PERMISSION_INT_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_WRITE,
                            getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg))) {
                        isPermissionAsked = true;
                        chooseCamera();
                    }
                }
            }
            break;
            case PERMISSION_INT_STORAGE_WRITE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionAsked = true;
                    chooseCamera();
                }
            }
            break;
            case PERMISSION_INT_STORAGE_READ: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionAsked = true;
                    chooseFromGallery();
                }
            }
            break;
        }
    }

    /**
     * Fixed salutation choices. A row's position in this list is what selectedSalutationIndex
     * stores.
     */
    private void initSalutation() {
        salutationList.add("Dr.");
        salutationList.add("Prof.");
        salutationList.add("Ass. Prof.");
        salutationList.add("Mr.");
        salutationList.add("Mrs.");
        salutationList.add("Ms.");
    }


    /**
     * Shows the salutations in a single-choice list inside the shared dialog field, with the
     * previous choice checked. Choosing a row updates the label and selectedSalutation and closes
     * the dialog.
     */
    private void openSalutationDialog() {
        MyApplication.setGATracking(m_activity, "Arrow", "Down Arrow", "popup", null);
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        View rootView = m_activity.getLayoutInflater().inflate(R.layout.filter_dialog, null);
        builder.setView(rootView);

        final ListView listView = (ListView) rootView.findViewById(R.id.listView);
        Button btn_csdialog_cancel = (Button) rootView.findViewById(R.id.btn_csdialog_cancel);
        btn_csdialog_cancel.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        rootView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        rootView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title2 = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title2.setText("Salutations");
        btn_csdialog_cancel.setTextColor(Color.parseColor("#2670C0"));
        tv_title.setTextColor(Color.parseColor("#2670C0"));
        tv_title2.setTextColor(Color.parseColor("#2670C0"));


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The click closes the dialog, then reads the chosen text from the adapter by
                // position, so the label and stored index always match the same row.
                if (position > -1) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    selectedSalutation = (String) listView.getAdapter().getItem(position);
                    MyApplication.setGATracking(m_activity, "Arrow", "Down Arrow", selectedSalutation, null);
                    selectedSalutationIndex = position;
                    tv_salutation.setText(selectedSalutation);
                }
            }
        });

        btn_csdialog_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();

                }
            }
        });
        StringAdapter adapter = new StringAdapter(this, android.R.layout.simple_list_item_single_choice, salutationList);
        listView.setAdapter(adapter);

        if (selectedSalutationIndex > -1) {
            listView.setItemChecked(selectedSalutationIndex, true);
        }

        dialog = builder.create();
        // The dialog opens only when the list has at least one row. Its width is set to match the
        // parent after it is shown.
        if (listView.getCount() >= 1) {
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Adapter for the salutation list. Each row uses the platform single-choice layout with black
     * text.
     */
    class StringAdapter extends ArrayAdapter<String> {

        private Activity context;

        private List<String> objects;

        StringAdapter(Fragment fragment, int textViewResourceId, List<String> objects) {
            super(fragment.getActivity(), textViewResourceId, objects);
            this.objects = objects;
            this.context = fragment.getActivity();
        }

        /**
         * Recycles row views through a ViewHolder kept in the view tag, so text1 is looked up only
         * once per inflated row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, null);
                holder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String item = objects.get(position);
            holder.tv_text.setText(item);
            holder.tv_text.setTextColor(Color.BLACK);
            return convertView;
        }

        private class ViewHolder {

            TextView tv_text;

        }
    }
}
