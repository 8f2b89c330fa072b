/*
 * Lets a user write a social-wall post (text with @mentions and #hashtags, plus an optional photo)
 * and submit it either as a new topic or as an edit of an existing one, with optional sharing to
 * Facebook, Twitter and Yammer. onCreateView wires up the editor, the footer buttons and the share
 * toggles. A TextWatcher and a key listener keep the mention map hm and the available attendee
 * list mAttendeeList in step as names are inserted or deleted. The photo passes through the static
 * ImageTransform.thePic and picUri, is decoded by setPic into bmp, and is copied back into thePic
 * on pause so that resume can show it again. On submit the text is split into hashtags and
 * attendee IDs, the enabled share tasks start, and SaveImageTask writes bmp to a cache file and
 * hands it to updateTopic_Comment or sendImageToServer depending on whether topicID is set.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LoggingBehavior;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeAdapter;
import ws.e2m.main.adapters.HashTagAdapter;
import ws.e2m.main.models.AttendeeSelectListener;
import ws.e2m.main.models.HashTagSelectListener;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ForumTask;
import ws.e2m.main.asynctask.Forum_Comment_AddTask;
import ws.e2m.main.asynctask.Forum_comment_EditTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseForum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.TwitterWebViewActivity;
import ws.e2m.main.screens.YammerLoginActivity;
import ws.e2m.main.social.YammerAPI;
import ws.e2m.main.social.YammerPreference;
import ws.e2m.main.uielements.CSDialogFrag;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class AddSocialWall_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
    /**
     * Host activity, assigned in onCreateView; database, preferences, current event and user are
     * all reached through it, so it must be set before any handler or task runs.
     */
    MainHome_Activity activity;

    public AppPreferences pref;
    /**
     * Request code passed to startActivityForResult for the Twitter login web view;
     * onActivityResult does not check it and forwards every result to the active Facebook session.
     */
    public static final int WEBVIEW_REQUEST_CODE = 100;
    /**
     * Set in onAttach and used for drawables and the font-scale call, which runs before activity
     * is assigned in onCreateView.
     */
    Activity m_activity;

    ImageView crossicon, mainimg;
    RelativeLayout include_banner, rl_mainimg;
    ImageView photo_btn;
    /**
     * The scaled photo that will be posted. Null means no image: the submit check, SaveImageTask,
     * the Facebook upload and the Twitter media step all test it.
     */
    Bitmap bmp;

    private ImageView hashbtn, homebtn, atbtn;
    private TextView tv_addNew;
    AutoCompleteTextView et_comment;
    private InputMethodManager imm;

    /**
     * Hashtags of the current event, loaded once per view; getHashTagListList replaces a null
     * result with an empty list.
     */
    private ArrayList<HashTag> mHashTagList;
    /**
     * Comma-joined hashtags of the post, built in SaveImageTask.onPostExecute just before the
     * server call that reads it.
     */
    private String hashTag;

    private HashTagSelectListener mHashSelectListner;
    private AttendeeSelectListener mSelectListner;
    /**
     * Index of the '@' or '#' that opened the current autocomplete; the selection listeners
     * replace text starting at this position.
     */
    private int mStartIndex;
    private TextView txt_topHeading;
    String noteMsg = null;

    /**
     * Editor text as last seen by the watcher. The autocomplete listeners and the pick dialogs
     * build the new editor text from it, so it must match the editor when they run.
     */
    private String mTextBefore = "";
    private Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");
    /**
     * Spacer shown while the soft keyboard is up and a photo is visible; the layout listener in
     * onCreateView toggles it.
     */
    private View lBlankView;

    /**
     * Attendees matching the search box of the attendee dialog. While non-empty, a clicked row
     * position indexes this list instead of mAttendeeList.
     */
    ArrayList<Attendee> tempList = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored. m_activity otherwise stays null, and onCreateView
        // casts it straight away.
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());

        // Inflated without attaching, because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.add_socialwall, container, false);
        ((MainHome_Activity) getActivity()).include_footer
                .setVisibility(View.GONE);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A fresh mention map for each new view. Keys are "@" plus the name with underscores,
        // values are the attendees taken out of mAttendeeList.
        hm = new HashMap<String, Attendee>();
        homebtn = (ImageView) getActivity().findViewById(
                R.id.btn_home);
        // The home button belongs to the activity's header, so its visibility follows the global
        // side-menu flag, not this layout.
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);

        homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		txt_topHeading.setText("New Post");

        // A non-empty TOPICID argument switches the screen to edit mode: the heading becomes "Edit
        // Post", setEditValues preloads the post, and submit goes through updateTopic_Comment.
        // IsCallRefreshData decides whether a successful edit refreshes event data before going
        // back.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TOPICID")
                    && bundle.getString("TOPICID") != null
                    && bundle.getString("TOPICID").length() > 0) {

                topicID = bundle.getString("TOPICID");
				txt_topHeading.setText("Edit Post");

            }
            if (bundle.containsKey("IsCallRefreshData")) {
                IsCallRefreshData = bundle.getBoolean("IsCallRefreshData");
            }

        }

        ((MainHome_Activity) getActivity()).setNotificationLayout(View.VISIBLE);

        // The banner is hidden again in onResume and restored from UtilClass.isShowBanner in
        // onStop.
        include_banner = (RelativeLayout) getActivity().findViewById(
                R.id.include_banner);
        if (UtilClass.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);

        RelativeLayout rl_main = (RelativeLayout) view.findViewById(R.id.rl_main_add_socialwall);

        ((MainHome_Activity) getActivity()).setBackground(rl_main);


        // The photo, mention and hashtag buttons live in the activity's social-wall footer, not in
        // this fragment's layout, so they are found through the host.
        img_NSP_photo = (ImageView) ((MainHome_Activity) getActivity()).include_socialwall_footer.findViewById(R.id.img_NSP_photo);
        img_NSP_photo.setVisibility(View.VISIBLE);
        img_NSP_photo.setContentDescription("Upload Image");
        img_NSP_photo.setOnClickListener(this);

        mainimg = (ImageView) view.findViewById(R.id.mainimg);
        mainimg.setVisibility(View.GONE);
        rl_mainimg = (RelativeLayout) view.findViewById(R.id.rl_mainimg);
        rl_mainimg.setVisibility(View.GONE);
        crossicon = (ImageView) view.findViewById(R.id.crossicon);
        crossicon.setContentDescription("Cancel");
        crossicon.setOnClickListener(this);

        activity = (MainHome_Activity) getActivity();

        tv_addNew = (TextView) getActivity().findViewById(
                R.id.tv_rightButton);
        tv_addNew.setText("Submit");
        tv_addNew.setVisibility(View.VISIBLE);
        tv_addNew.setOnClickListener(this);
        // Clears any photo left in the static ImageTransform fields so a new screen starts without
        // an image. recycle releases the old pixels, and any exception here is ignored.
        try {
            if (ImageTransform.thePic != null) {
                ImageTransform.thePic.recycle();
            }
            ImageTransform.thePic = null;
            ImageTransform.picUri = null;
        } catch (Exception e) {
        }

        atbtn = (ImageView) ((MainHome_Activity) getActivity()).include_socialwall_footer.findViewById(R.id.img_NSP_at);
        atbtn.setContentDescription("Mention");
        atbtn.setOnClickListener(this);
        hashbtn = (ImageView) ((MainHome_Activity) getActivity()).include_socialwall_footer.findViewById(R.id.img_NSP_hash);
        hashbtn.setContentDescription("Hashtag");
        hashbtn.setOnClickListener(this);
        // Both lists are loaded from the database before the editor listeners are attached,
        // because the watcher and the dialogs read them.
        getHashTagListList();
        initAtteendeeList();

        et_comment = (AutoCompleteTextView) view.findViewById(R.id.et_comment);
        et_comment.addTextChangedListener(mAttendeeHashTagWatcher);
        et_comment.requestFocus();
        et_comment.setFocusableInTouchMode(true);
        // Forces the soft keyboard open so the user can type at once; the topic area's click
        // listener does the same.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        et_comment.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {

                if (arg1 == KeyEvent.KEYCODE_DEL) {
                    // Deleting back into a mention removes the whole mention and returns the attendee to the list
                    int cursorPosition = et_comment.getSelectionStart();
                    // Scans backward from the cursor for the start of the current word. For "hi
                    // @Jane_Doe" with the cursor at 12, the scan stops at i=4, where charAt(3) is
                    // '@', and the checks below run on substring(3,12) = "@Jane_Doe".
                    for (int i = cursorPosition; i >= 0; i--) {

                        // Reaching the start of the text without finding '@' or a space means the
                        // cursor is not inside a mention, so the key is left to normal deletion.
                        if (i <= 0) {
                            return false;
                        } else {
                            Editable value = et_comment.getText();
                            String selectstr = "" + value.charAt(i - 1);

                            // A space before any '@' means the cursor is in an ordinary word, and
                            // the default single-character delete applies.
                            if (selectstr.equalsIgnoreCase(" ")) {
                                return false;
                            }
                            if (selectstr.equalsIgnoreCase("@")) {


                                String selectedstr = et_comment.getText().toString().substring(i - 1, cursorPosition);
                                String replace_s = selectedstr.trim();


                                // Only a word that is a key of hm is removed as a whole. A typed
                                // "@something" that was never picked from a list falls through to
                                // normal deletion.
                                if (hm.get(replace_s) != null) {

                                    // The attendee goes back into the selectable list and leaves
                                    // the map, so it can be mentioned again.
                                    mAttendeeList.add(hm.get(replace_s));
                                    hm.remove(replace_s);
                                } else {
                                    return false;
                                }


                                // Removes the whole mention in one step. Returning true consumes
                                // the key, so the view does not delete one more character.
                                et_comment.getText().delete(i - 1, cursorPosition);
                                return true;
                            } else {
                                continue;
                            }
                        }
                    }

                } else if (arg1 == KeyEvent.KEYCODE_POUND || arg1 == KeyEvent.KEYCODE_AT) {

                    // A '#' or '@' key appends a space to the end of the text. Returning false
                    // below still lets the key itself be handled by the view.
                    et_comment.setText(et_comment.getText() + " ");

                }
                return false;

            }

        });

        LinearLayout ll_topicdetail = (LinearLayout) view
                .findViewById(R.id.ll_topicdetail);
        ll_topicdetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_comment.requestFocus();
                et_comment.setFocusableInTouchMode(true);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });


        // Each share icon toggles that service's login state on click. Its background shows the
        // state: normal means off, hover means on.
        iv_fackbook = (ImageView) view.findViewById(R.id.img_facebook);
        iv_fackbook.setContentDescription("Share in Facebook");
        iv_fackbook.setOnClickListener(this);


        ll_topicdetail = (LinearLayout) view.findViewById(R.id.ll_topicdetail);
        ll_topicdetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_comment.requestFocus();
                et_comment.setFocusableInTouchMode(true);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });


        iv_twitter = (ImageView) view.findViewById(R.id.img_twitter);
        iv_twitter.setContentDescription("Share in Twitter");
        iv_twitter.setOnClickListener(this);


        iv_yammer = (ImageView) view.findViewById(R.id.img_yammer);
        iv_yammer.setContentDescription("Share in Yammer");
        iv_yammer.setOnClickListener(this);

        lBlankView = view.findViewById(R.id.view_blank);
        final View activityRootView = view.findViewById(R.id.rl_main_add_socialwall);
        // Watches layout changes on the root to detect the soft keyboard by comparing the root
        // height with the visible window frame.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        // The difference is the height hidden by the keyboard: a root of 1920 with
                        // a visible frame 1100 tall gives 820, well over the 100 threshold.
                        int heightDiff = activityRootView.getRootView()
                                .getHeight() - (r.bottom - r.top);

                        // A large height difference means the soft keyboard is shown
                        if (heightDiff > 100) {
                            // The spacer appears only when a photo is shown; without a photo the
                            // keyboard needs no extra room.
                            if (mainimg.getVisibility() == View.VISIBLE) {
                                lBlankView.setVisibility(View.VISIBLE);
                            }
                        } else {

                            lBlankView.setVisibility(View.GONE);
                        }
                    }
                });
        final RelativeLayout rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);

        LinearLayout facebook = (LinearLayout) view.findViewById(R.id.facebook);
        LinearLayout twitter = (LinearLayout) view.findViewById(R.id.twitter);
        LinearLayout yammer = (LinearLayout) view.findViewById(R.id.yammer);
        // The share panel takes the event's top-bar color. It and each service row appear only
        // when the matching event flag is the string "true".
        rl_share.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());


        // With Facebook enabled the panel is shown but the facebook row is set GONE. The icon
        // reflects whether an access token is stored in preferences.
        if (activity.util.currentevents.IsFacebookShareEnable.equalsIgnoreCase("true")) {
            rl_share.setVisibility(View.VISIBLE);
            facebook.setVisibility(View.GONE);
            if (UtilClass.isNullOrBlank((activity.pref.LoadPreferences(Storage.FACKBOOK_ACCESS_TOKEN.name())))) {
                iv_fackbook.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.facebook_normal));
            } else {
                iv_fackbook.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.facebook_hover));

            }

            // The status callback is created only on this path, and the Facebook click handler and
            // SessionStatusCallback pass it to login requests.
            statusCallback = new SessionStatusCallback();

            Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        }

        if (activity.util.currentevents.IsTwitterShareEnable.equalsIgnoreCase("true")) {
            rl_share.setVisibility(View.VISIBLE);
            twitter.setVisibility(View.VISIBLE);

            // Boolean.valueOf returns true only for "true" ignoring case, so a missing preference
            // means logged out.
            if (!Boolean.valueOf(activity.pref.LoadPreferences("is_twitter_loggedin"))) {
                iv_twitter.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.twitter_normal));
            } else {
                iv_twitter.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.twitter_hover));
            }

            // Consumer key, secret and callback come from string resources only when Twitter
            // sharing is enabled; loginToTwitter and postImgTwitterStatus use them.
            initTwitterConfigs();
        }

        if (activity.util.currentevents.IsYammerShareEnable.equalsIgnoreCase("true")) {
            rl_share.setVisibility(View.VISIBLE);
            yammer.setVisibility(View.VISIBLE);
            if (YammerAPI.isLoggedIn(getActivity())) {
                iv_yammer.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.yammer_hover));
            } else {
                iv_yammer.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.yammer_normal));
            }

        }


        et_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
            }

        });


        // In edit mode the post is preloaded only once the storage permission is granted here;
        // otherwise onRequestPermissionsResult calls setEditValues after the user answers.
        if (topicID != null) {

            if (UtilClass.checkAndroidRuntimeFragmentPermission(m_activity,
                    AddSocialWall_Fragment.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    PERMISSION_INT_STORAGE_IMAGELOAD,
                    getString(R.string.permission_storage_title),
                    getString(R.string.permission_storage_msg))) {

                setEditValues();
            }
        }

        return view;
    }

    private ImageView iv_fackbook, iv_yammer, iv_twitter, img_NSP_photo;

    /**
     * Loads the edited topic from the local database, puts its topic text into the editor, and
     * treats a non-blank description as an image URL to download and show.
     */
    void setEditValues() {

        if (topicID != null) {
            // Each database access here opens and closes the handler around a single query; the
            // same pattern is used throughout this class.
            activity.databaseHandler.open();
            Forum mForum = activity.databaseHandler.getForumByID(activity.util.currentevents.eventID, topicID);
            activity.databaseHandler.close();
            if (mForum != null) {
                et_comment.setText(mForum.topic);
                if (!UtilClass.isNullOrBlank(mForum.description)) {

                    // The extension is whatever follows the last dot: ".../photo.png" gives "png"
                    // and the file "EditSocialWall.png". Without any dot, lastIndexOf gives -1 and
                    // the whole description becomes the extension.
                    String ext = mForum.description.substring(mForum.description.lastIndexOf(".") + 1);
                    String fileName = "EditSocialWall." + ext.trim();
                    String filePath = UtilClass.getInstance().setDirpath(mForum.eventID);

                    // Parameters are URL, target directory and file name, in that order; the
                    // task's onPostExecute shows the downloaded file through setPic.
                    new DownloadSocialWallImageTask().execute(mForum.description, filePath, fileName);
                }
            }

        }
    }

    /**
     * Request code for the storage permission asked in edit mode; it is matched in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_INT_STORAGE_IMAGELOAD = 3217;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        // Granted or denied, the edit values are loaded, so the topic text appears either way.
        switch (requestCode) {
            case PERMISSION_INT_STORAGE_IMAGELOAD:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setEditValues();
                } else {
                    setEditValues();
                }
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);

        // Copies the current photo into the static ImageTransform.thePic and clears the preview,
        // so onResume can show the image again after the pause.
        try {
            if (bmp != null) {
                ImageTransform.thePic = ImageTransform.createNewBitmap(activity, bmp, bmp.getWidth(), bmp.getHeight());
                mainimg.setVisibility(View.GONE);
                rl_mainimg.setVisibility(View.GONE);
                mainimg.setImageDrawable(null);
            }

        } catch (Exception e) {
        }
        // Pause switches the window back to fullscreen; onResume reverses both flags while this
        // screen is visible.
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        ((MainHome_Activity) getActivity()).include_footer
                .setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity()).include_socialwall_footer
                .setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationLayout(View.VISIBLE);

        // With picUri set, the image is decoded again from its file path; otherwise the saved
        // bitmap is shown directly and bmp keeps whatever it held.
        if (ImageTransform.thePic != null) {
            if (ImageTransform.picUri != null) {
                setPic(getPath(ImageTransform.picUri));
            } else {
                mainimg.setImageBitmap(ImageTransform.thePic);
            }
            mainimg.setVisibility(View.VISIBLE);
            rl_mainimg.setVisibility(View.VISIBLE);
        }
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((MainHome_Activity) getActivity()).include_footer
                .setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_socialwall_footer
                .setVisibility(View.VISIBLE);
        // Resume hides the banner and shows the Submit button; onStop restores the banner from the
        // global flag and hides Submit.
        include_banner.setVisibility(View.GONE);
        tv_addNew.setVisibility(View.VISIBLE);
    }

    /**
     * Decodes and shows the picked image from ImageTransform.picUri; it does nothing while that
     * URI is null.
     */
    public void setImage() {
        if (ImageTransform.picUri != null) {
            setPic(getPath(ImageTransform.picUri));
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. If no path can
     * be read from the query, the URI's own path is used instead.
     */
    private String getPath(Uri photoUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(photoUri,
                projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            // moveToFirst must succeed before getString is read, and a missing column gives index
            // -1, so both are checked before the DATA value is used.
            if (columnIndex >= 0 && cursor.moveToFirst() && cursor.getString(columnIndex) != null) {
                return cursor.getString(columnIndex);
            }
        }
        return photoUri.getPath();
    }

    /**
     * EXIF orientation of the last image opened in setPic; it is passed to UtilClass.setPic on the
     * non-sampled path.
     */
    static int orientation;
    private Bitmap rotatedBMP;
    private static String mCurrentPhotoPath;

    /**
     * Decodes the image at imgPath into rotatedBMP and the final bmp, and shows it in the preview.
     * A path that does not exist leaves the current image unchanged.
     */
    private void setPic(String imgPath) {
        File imgFile = new File(imgPath);

        try {
            // On an IOException the orientation keeps its value from the previous call, because
            // the field is static.
            orientation = new ExifInterface(imgPath).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imgFile.exists()) {
            // The old bitmaps are recycled and dropped before decoding, so two full images are not
            // held at once.
            if (bmp != null) {
                bmp.recycle();
                bmp = null;
            }
            if (mainimg != null) {
                mainimg.setImageBitmap(null);
            }
            if (rotatedBMP != null) {
                rotatedBMP.recycle();
                rotatedBMP = null;
            }
            System.gc();
            String deviceName = UtilClass.getDeviceName();
            String[] deviceStr = deviceName.split(" ");
            // A non-empty first word of the device name selects sampled decoding bounded near
            // 1024x1024; an empty one goes through UtilClass.setPic with the EXIF orientation.
            if (!deviceStr[0].equalsIgnoreCase("")
                    && !deviceStr[0].equalsIgnoreCase("")) {

                rotatedBMP = decodeSampledBitmapFromResource(imgFile,
                        R.id.mainimg, 1024, 1024);
            } else {
                mCurrentPhotoPath = imgFile.getAbsolutePath();

                rotatedBMP = UtilClass.setPic(orientation, mCurrentPhotoPath);
            }

            getResizedBitmap(rotatedBMP, 400, 520);

            // bmp, the bitmap that is shown and posted, comes from the activity's resize helper
            // applied to rotatedBMP.
            bmp = activity.util.getResizedBitmap(rotatedBMP);

            mainimg.setVisibility(View.VISIBLE);
            rl_mainimg.setVisibility(View.VISIBLE);
            mainimg.setImageBitmap(bmp);
            mainimg.refreshDrawableState();

        }

    }

    /**
     * Scales each axis on its own to the target size, so aspect ratio is not kept: 800x1040 to
     * 400x520 scales both axes by 0.5, and 800x800 to 400x520 gives 0.5 and 0.65.
     */
    private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE Bitmap
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, false);
        return resizedBitmap;
    }

    public static Bitmap decodeSampledBitmapFromResource(File imgFile,
                                                         int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass allocates no pixels and only fills outWidth and
        // outHeight for calculateInSampleSize.
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

        // Decode bitmap with inSampleSize set
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // The second pass decodes for real at the chosen sample size; the resId argument is not
        // read.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
    }

    /**
     * Returns a power of two for BitmapFactory. A 4000x3000 image with a 1024x1024 request has
     * halves 2000x1500: at size 1 both exceed 1024, so the size becomes 2; at 2, 1500/2=750 is not
     * over 1024, so 2 is returned and the decode is about 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within both bounds keeps a sample size of 1, so it is never upscaled or
        // resampled.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double the sample size while both halved dimensions still exceed the requested size
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen-name tracking call is made only when a current event is loaded.
        if (((MainHome_Activity) getActivity()).util.currentevents != null) {

            MyApplication.setScreenNameGa(
                    (MainHome_Activity) getActivity(),
                    "Start New Forum");
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the banner and hides the Submit button that onResume showed, since both views
        // belong to the activity.
        if (UtilClass.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);
        tv_addNew.setVisibility(View.GONE);

    }


    /**
     * A null result from the database becomes an empty list, so the size checks and adapters that
     * use it need no null test.
     */
    private void getHashTagListList() {
        activity.databaseHandler.open();

        mHashTagList = activity.databaseHandler.getHashTagList(activity.util.currentevents.eventID);
        if (mHashTagList == null) {
            mHashTagList = new ArrayList<HashTag>();
        }
        activity.databaseHandler.close();
    }

    private ArrayList<Attendee> mAttendeeList;

    /**
     * Loads every attendee of the current event as the mentionable list. Unlike the hashtag list,
     * a null result is kept, which the mention button's check allows for.
     */
    private void initAtteendeeList() {
        activity.databaseHandler.open();
        mAttendeeList = activity.databaseHandler.getAllAttendee(activity.util.currentevents.eventID, null);
        activity.databaseHandler.close();
    }

    /**
     * Attaches an attendee dropdown to the editor for the '@' at startIndex. The selection
     * listener rewrites the text from mTextBefore and moves the chosen attendee from mAttendeeList
     * into hm.
     */
    private void initAttendeeAutoComplete(int startIndex) {

        mSelectListner = new AttendeeSelectListener() {

            @Override
            public void onAttendeeSelected(Attendee attendee) {
                // The watcher is detached while the text is replaced, because setText would
                // otherwise fire it and reopen autocomplete on the inserted text.
                et_comment.removeTextChangedListener(mAttendeeHashTagWatcher);
                et_comment.setAdapter(null);
                et_comment.dismissDropDown();

                // Spaces become underscores so the mention is a single token that the whitespace
                // split and mentionMatcher find on submit; getAttendyId later reverses this.
                String replace_name = attendee.attendeeName.trim().replace(" ", "_");
                hm.put("@" + replace_name, attendee);
                mAttendeeList.remove(attendee);
                StringBuffer sb = new StringBuffer(mTextBefore);
                // Keeps the '@' and replaces what was typed after it. With "hi @Ja", mStartIndex 3
                // and mEndIndex 6, replace(4,6,"Jane_Doe") gives "hi @Jane_Doe", and a space is
                // appended next.
                sb.replace(mStartIndex + 1, AttendeeAdapter.mEndIndex, replace_name);
                mTextBefore = sb.toString();
                et_comment.setText(mTextBefore + " ");
                et_comment.addTextChangedListener(mAttendeeHashTagWatcher);
                // Puts the cursor after the inserted name and its trailing space so typing
                // continues there.
                et_comment.setSelection(et_comment.length());
            }
        };

        // The name display format setting is read from the database and handed to the adapter,
        // which decides how names are shown.
        String attendeeNameTYPE = ((MainHome_Activity) getActivity()).databaseHandler
                .getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        AttendeeAdapter mAssignRoomNoAdapter = new AttendeeAdapter(true,
                startIndex, getActivity(), attendeeNameTYPE, mAttendeeList);
        mAssignRoomNoAdapter.setAttendeeListner(mSelectListner);
        et_comment.setAdapter(mAssignRoomNoAdapter);
    }

    /**
     * Attaches a hashtag dropdown for the '#' at startIndex; picking a tag rewrites the text the
     * same way as the attendee listener.
     */
    private void initHashTagAutoComplete(int startIndex) {
        mHashSelectListner = new HashTagSelectListener() {

            @Override
            public void onHasTagSelected(HashTag hashTag) {
                et_comment.removeTextChangedListener(mAttendeeHashTagWatcher);
                et_comment.setAdapter(null);
                et_comment.dismissDropDown();
                StringBuffer sb = new StringBuffer(mTextBefore);
                // Unlike the mention case, the range starts at the '#' itself, so the chosen tag's
                // text replaces both the '#' and what was typed after it.
                sb.replace(mStartIndex, HashTagAdapter.mEndIndex, hashTag.HashTag);

                mTextBefore = sb.toString();
                et_comment.setText(mTextBefore + " ");
                et_comment.addTextChangedListener(mAttendeeHashTagWatcher);
                et_comment.setSelection(et_comment.length());
            }
        };
        HashTagAdapter mHashAdapter = new HashTagAdapter(true, startIndex, getActivity(), mHashTagList);
        mHashAdapter.setHashTagListner(mHashSelectListner);
        et_comment.setAdapter(mHashAdapter);
    }

    private HashMap<String, Attendee> hm;

    /**
     * Drives autocomplete from the character just before the cursor: '@' opens attendees, '#'
     * opens hashtags, a space closes the dropdown. It also records where the current mention or
     * tag ends.
     */
    private TextWatcher mAttendeeHashTagWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            int selectionStart = et_comment.getSelectionStart();
            System.out.println("CharSequence : " + s.toString());
            System.out.println("start : " + start);
            System.out.println("before : " + before);
            System.out.println("count : " + count);
            System.out.println("getSelectionStart : " + selectionStart);

            // Saved on every change so the pick listeners and dialogs always rebuild from the
            // latest text.
            mTextBefore = s.toString();
            // A cursor at 0 has no preceding character, so nothing is checked.
            if (selectionStart > 0) {
                char lastLetter = s.charAt(selectionStart - 1);
                if (lastLetter == '@') {
                    mStartIndex = selectionStart - 1;
                    initAttendeeAutoComplete(mStartIndex);
                } else if (lastLetter == '#') {
                    mStartIndex = selectionStart - 1;
                    initHashTagAutoComplete(mStartIndex);
                } else if (lastLetter == ' ') {
                    et_comment.setAdapter(null);
                    et_comment.dismissDropDown();
                }
                // Once the cursor is past the trigger, the end of the typed fragment is stored in
                // the adapter's static end index. With '@' at 5 and the cursor at 8, the text is
                // "@Ja" and AttendeeAdapter.mEndIndex becomes 8.
                if ((selectionStart - 1) > mStartIndex) {
                    String text = mTextBefore.substring(mStartIndex, selectionStart);
                    if (text.startsWith("@")) {
                        AttendeeAdapter.mEndIndex = selectionStart;
                    } else if (text.startsWith("#")) {
                        HashTagAdapter.mEndIndex = selectionStart;
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println(s);
        }
    };


    /**
     * Writes the bitmap as a JPEG named "Post_Capture" plus the current milliseconds into the app
     * cache folder under UtilClass.rootName. Any failure, including a missing folder, returns
     * null, and the server call then receives no file.
     */
    public File saveBitmaptoFile(Bitmap b) {
        String folder_main = getContext().getCacheDir().toString() + "/"
                + UtilClass.rootName;
        String str = "Post_Capture" + System.currentTimeMillis();
        String filName = str + ".jpeg";
        File myFile = new File(filName);

        if (myFile.exists())
            myFile.delete();
        File dirpath = new File(folder_main);
        File file = new File(dirpath, str + ".jpeg");
        try {
            FileOutputStream out = new FileOutputStream(file);

            // Compression quality comes from UtilClass.IMAGE_QUALITY; the stream is flushed and
            // closed only on success, because an exception skips to the catch.
            b.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    @Override
    public void onClick(View arg0) {
        // Every click hides the soft keyboard first, before the dialogs or tasks below run.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
        switch (arg0.getId()) {

            case R.id.btn_home:

                ((MainHome_Activity) m_activity).toggle();

                break;
            case R.id.crossicon:
                // Removing the photo clears the preview, the static copy and bmp, so pause or
                // resume will not bring it back and submit sees no image.
                mainimg.setVisibility(View.GONE);
                rl_mainimg.setVisibility(View.GONE);
                mainimg.setImageDrawable(null);
                ImageTransform.thePic = null;
                bmp = null;
                break;


            case R.id.img_NSP_at:

                // The attendee dialog opens only when the list has rows, so an empty or null list
                // produces just the toast.
                openAttendeeDialog();
                if (mAttendeeList == null || mAttendeeList.isEmpty()) {
                    Toast.makeText(activity, R.string.no_attendee, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.img_NSP_hash:

                openHashTagDialog();
                if (mHashTagList == null || mHashTagList.isEmpty()) {
                    Toast.makeText(activity, R.string.no_hashtag, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.img_NSP_photo:
                uploadPhotoVideo();
                break;
            // Toggles Facebook sharing. A stored token means sharing is on, so clearing the token
            // and expiry turns it off; otherwise a login starts and SessionStatusCallback stores
            // the token when the session opens.
            case R.id.img_facebook:

                if (!(UtilClass.isNullOrBlank((activity.pref.LoadPreferences(Storage.FACKBOOK_ACCESS_TOKEN.name()))))) {
                    activity.pref.SavePreferences(AppPreferences.Storage.FACKBOOK_ACCESS_TOKEN.name(), "");
                    activity.pref.SavePreferences(AppPreferences.Storage.FACKBOOK_ACCESS_EXPIRES.name(), "");
                    iv_fackbook.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.facebook_normal));
                    MyApplication.setGATracking(getActivity(), "social wall-Facebook-Sharing Disable", "", "Submit", null);

                } else {


                    Session session = Session.getActiveSession();
                    if (session == null) {
                        session = new Session(activity);
                    }
                    Session.setActiveSession(session);
                    // A session that is neither opened nor closed gets a fresh read request with
                    // SSO suppressed; otherwise openActiveSession runs with login UI allowed.
                    if (!session.isOpened() && !session.isClosed()) {
                        session.openForRead(new Session.OpenRequest(
                                activity).setCallback(statusCallback).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO));
                        MyApplication.setGATracking(getActivity(), "social wall-Facebook-Sharing Enabled", "", "Submit", null);
                    } else {
                        Session.openActiveSession(activity, true, statusCallback);
                    }

                }

                break;

            case R.id.img_twitter:

                // Twitter toggles on the stored login flag. Turning it off only sets the flag to
                // "false"; the saved OAuth token and secret stay in preferences.
                if (!Boolean.valueOf(activity.pref.LoadPreferences("is_twitter_loggedin"))) {
                    MyApplication.setGATracking(getActivity(), "social wall-Facebook-Twitter Enabled", "", "Submit", null);
                    new loadTwitter().execute();
                } else {
                    MyApplication.setGATracking(getActivity(), "social wall-Facebook-Twitter Disabled", "", "Submit", null);
                    activity.pref.SavePreferences("is_twitter_loggedin", "false");

                    iv_twitter.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.twitter_normal));

                }

                break;

            case R.id.img_yammer:

                // Logged in to Yammer means a click logs out by caching an empty token; otherwise
                // loadYammer opens the Yammer login screen.
                if (YammerAPI.isLoggedIn(getActivity())) {
                    YammerPreference.CachingToken(activity, "");
                    iv_yammer.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.yammer_normal));
                } else {
                    new loadYammer().execute();
                }
                break;

            case R.id.tv_rightButton:

                // A post needs either a photo or non-blank text.
                if (bmp == null && UtilClass.isNullOrBlank(et_comment.getText().toString())) {
                    Toast.makeText(getActivity(),
                            getString(R.string.pls_enter_title),
                            Toast.LENGTH_SHORT).show();
                } else {

                    if (UtilClass.isNetworkAvailable(activity)) {
                        String str = et_comment.getText().toString().trim();

                        // Splits the trimmed text on whitespace. "Great #keynote by @Jane_Doe"
                        // yields one hashtag token and one mention token; the other tokens are
                        // only printed.
                        String[] arr = str.split("\\s");
                        mPostHashTags = new ArrayList<String>();
                        mAttendeeIds = new ArrayList<String>();
                        for (int i = 0; i < arr.length; i++) {
                            Matcher tagMatcher = UtilClass.tagMatcher.matcher(arr[i]);
                            if (tagMatcher.matches()) {
                                mPostHashTags.add(arr[i]);
                                System.out.println("\n HASHTAG : " + arr[i]);
                            } else if (mentionMatcher.matcher(arr[i]).matches()) {
                                // The leading '@' is stripped and underscores turned back into
                                // spaces, so "@Jane_Doe" is looked up as "Jane Doe". Typed names
                                // that were never picked from a list are looked up the same way.
                                String attendyId = getAttendyId(arr[i].substring(1).replace("_", " "));
                                if (attendyId != null) {
                                    mAttendeeIds.add(attendyId);
                                }
                            } else {
                                System.out.println("\n COMMENT : " + arr[i]);
                            }
                        }

                        // Twitter and Facebook shares start only when the event enables them and
                        // the user has logged in; they run alongside SaveImageTask and read bmp
                        // and the editor text.
                        if (activity.util.currentevents.IsTwitterShareEnable.equalsIgnoreCase("true")) {
                            if (Boolean.valueOf(activity.pref.LoadPreferences("is_twitter_loggedin")))
                                new postImgTwitterStatus().execute(et_comment.getText().toString(), activity.util.currentevents.twitter_hashtag);
                        }
                        if (activity.util.currentevents.IsFacebookShareEnable.equalsIgnoreCase("true")) {
                            if (!(UtilClass.isNullOrBlank((activity.pref.LoadPreferences(Storage.FACKBOOK_ACCESS_TOKEN.name()))))) {
                                new PostPhotoToFBTask().execute();
                            }
                        }
                        // SaveImageTask runs for every online submit and performs the actual
                        // server post.
                        new SaveImageTask().execute();
                    } else {
                        Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

    }

    /**
     * Registers this fragment with the host as its current fragment and shows the reusable
     * CSDialogFrag with type "Upload Photo".
     */
    private void uploadPhotoVideo() {


        ((MainHome_Activity) getActivity()).setCurrentFragment(this);
        if (imageUploadDialog == null)
            imageUploadDialog = new CSDialogFrag();
        Bundle args = new Bundle();
        args.putString("KeyDialogType", "Upload Photo");
        imageUploadDialog.setArguments(args);
        imageUploadDialog.show(getFragmentManager(), "MediaUploadDialog");
    }

    private ArrayList<String> mAttendeeIds;
    private ArrayList<String> mPostHashTags;
    private String mentionIDs;

    /**
     * Returns the first attendee ID whose name matches in the current event, or "-1" when the
     * query returns null.
     */
    private String getAttendyId(String attendeeName) {
        String id = "-1";
        activity.databaseHandler.open();
        ArrayList<Attendee> list = activity.databaseHandler.getAttendeeByName(
                activity.util.currentevents.eventID, attendeeName);
        activity.databaseHandler.close();
        if (list != null) {
            id = list.get(0).attendeeID;
        }
        return id;
    }

    private AlertDialog dialog;

    /**
     * Builds, without showing, a simple list dialog of hashtags; a pick appends the tag and a
     * space to the end of mTextBefore.
     */
    private Dialog showHashTagDialog() {
        HashTagAdapter mHashAdapter = new HashTagAdapter(false, 0,
                getActivity(), mHashTagList);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getActivity().getResources().getString(
                R.string.select_hash_title));

        dialog.setAdapter(mHashAdapter,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int position) {
                        et_comment.setText(mTextBefore
                                + mHashTagList.get(position).HashTag + " ");
                        et_comment.setSelection(et_comment.length());

                    }
                });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        return dialog.create();

    }

    /**
     * Sorts mAttendeeList in place by upper-cased name, then builds a list dialog. A pick inserts
     * the mention at the end of the text and moves the attendee into hm.
     */
    private Dialog showAttendeeDialog() {

        Collections.sort(mAttendeeList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                Attendee attendee1 = (Attendee) o1;
                Attendee attendee2 = (Attendee) o2;
                return attendee1.attendeeName.toUpperCase().compareTo(
                        attendee2.attendeeName.toUpperCase());
            }
        });
        String attendeeNameTYPE = ((MainHome_Activity) getActivity()).databaseHandler
                .getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        AttendeeAdapter mAttendyAdapter = new AttendeeAdapter(false, 0,
                getActivity(), attendeeNameTYPE, mAttendeeList);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Select Attendee");

        dialog.setAdapter(mAttendyAdapter,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int position) {
                        String replace_name = mAttendeeList.get(position).attendeeName.trim()
                                .replace(" ", "_");
                        // The map entry must be made before remove(position), because after
                        // removal that position points at the next attendee.
                        hm.put("@" + replace_name, mAttendeeList.get(position));
                        mAttendeeList.remove(position);

                        et_comment.setText(mTextBefore + "@" + replace_name
                                + " ");
                        et_comment.setSelection(et_comment.length());

                    }
                });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        return dialog.create();
    }

    private CSDialogFrag imageUploadDialog;

    /**
     * Joins the strings with commas and no spaces: ["12","34"] gives "12,34", a single entry gives
     * it unchanged, and null or empty gives "".
     */
    private String getHashTagAndIds(ArrayList<String> strHashTags) {
        StringBuilder sb = new StringBuilder();
        if (strHashTags != null && !strHashTags.isEmpty()) {
            for (int i = 0; i < strHashTags.size(); i++) {
                sb.append(strHashTags.get(i));
                if (i < strHashTags.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Shows a searchable attendee picker built on filter_dialog, colored with the event's font
     * color. A pick appends "@" plus the name to the editor, moves the attendee from mAttendeeList
     * into hm, and closes the dialog.
     */
    private void openAttendeeDialog() {
        String attendeeNameTYPE = ((MainHome_Activity) getActivity()).databaseHandler
                .getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID);

        AttendeeAdapter mAttendyAdapter = new AttendeeAdapter(false, 0,
                getActivity(), attendeeNameTYPE, mAttendeeList);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View view = factory.inflate(R.layout.filter_dialog, null);
        builder.setView(view);
        final ListView listView = (ListView) view.findViewById(R.id.listView);
        final Button btn_csdialog_cancel = (Button) view
                .findViewById(R.id.btn_csdialog_cancel);
        btn_csdialog_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        ((TextView) view.findViewById(R.id.tv_title)).setText("Select Attendee");
        Button btn_cancel = (Button) view
                .findViewById(R.id.btn_csdialog_cancel);
        btn_cancel.setText("Cancel");


        // Reset on each open, so until the user searches, clicked positions index mAttendeeList,
        // the list the first adapter shows.
        tempList = new ArrayList<Attendee>();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView,
                                    int myItemInt, long mylng) {

                // A click dismisses the dialog before the text changes; the dialog field holds the
                // one created at the end of this method.
                if (myItemInt > -1) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // A non-empty search result list means the position refers to it
                    String replace_name = null;
                    Attendee selectedAttendee;
                    if (!tempList.isEmpty()) {
                        selectedAttendee = tempList.get(myItemInt);
                        replace_name = tempList.get(myItemInt).attendeeName.trim()
                                .replace(" ", "_");
                        hm.put("@" + replace_name, tempList.get(myItemInt));
                        mAttendeeList.remove(tempList.get(myItemInt));
                        // The attendee leaves both the filtered list and the full list, so the
                        // shown rows and later searches no longer include it.
                        tempList.remove(myItemInt);

                    } else {
                        selectedAttendee = mAttendeeList.get(myItemInt);
                        replace_name = mAttendeeList.get(myItemInt).attendeeName.trim()
                                .replace(" ", "_");
                        hm.put("@" + replace_name, mAttendeeList.get(myItemInt));
                        // Without a search, the position comes from the adapter built on
                        // mAttendeeList, so it indexes that list directly.
                        mAttendeeList.remove(myItemInt);

                    }

                    // With salutations on, a non-blank salutation is put in front: "Dr" and
                    // "Jane_Doe" become "Dr_Jane_Doe" in the editor, while the hm key stays
                    // "@Jane_Doe".
                    String salutationname = replace_name;
                    if (UtilClass.isSalutationON
                            && !UtilClass.isNullOrBlank(selectedAttendee.Salutation)) {
                        salutationname = selectedAttendee.Salutation
                                + "_" + salutationname;
                    }

                    et_comment.setText(mTextBefore + "@" + salutationname
                            + " ");
                    et_comment.setSelection(et_comment.length());

                }
            }
        });

        final LinearLayout ll_no_result = (LinearLayout) view
                .findViewById(R.id.ll_noattende);
        final EditText edtxt_search = (EditText) view
                .findViewById(R.id.edtxt_search);
        edtxt_search.setVisibility(View.VISIBLE);

        // The search key only hides the keyboard; filtering is done in the text watcher below as
        // each character is typed.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        edtxt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Matching is a case-insensitive substring test on the name, or on the salutation
                // when salutations are on. "ane" matches "Jane Doe"; "dr" matches an attendee
                // whose salutation is "Dr".
                String str = s.toString();
                tempList = new ArrayList<Attendee>();

                if (!(UtilClass.isNullOrBlank(str))) {
                    str = str.toLowerCase();
                    str = str.trim();
                    if (mAttendeeList != null) {

                        listView.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);

                        for (int i = 0; i < mAttendeeList.size(); i++) {
                            Attendee attendee = mAttendeeList.get(i);
                            if (attendee.attendeeName.toLowerCase()
                                    .indexOf(str) > -1)

                            {

                                tempList.add(attendee);

                            } else if (UtilClass.isSalutationON
                                    && !UtilClass.isNullOrBlank(attendee.Salutation)
                                    && (attendee.Salutation
                                    .toLowerCase().indexOf(
                                            str) > -1)) {

                                tempList.add(attendee);

                            }

                        }
                    }
                } else {
                    // A blank query copies the whole remaining list, so clearing the box shows
                    // every attendee again and positions index tempList.
                    if (mAttendeeList != null) {
                        tempList.addAll(mAttendeeList);
                    }
                }


                // Each change builds a new adapter over tempList; no match hides the list and
                // shows the no-result view.
                if (!tempList.isEmpty()) {
                    ll_no_result.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    String attendeeNameTYPE = ((MainHome_Activity) getActivity()).databaseHandler
                            .getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
                                    ((MainHome_Activity) getActivity()).util.currentevents.eventID);

                    listView.setAdapter(new AttendeeAdapter(false, 0,
                            getActivity(), attendeeNameTYPE, tempList));
                } else {
                    listView.setVisibility(View.GONE);
                    ll_no_result.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        listView.setAdapter(mAttendyAdapter);
        dialog = builder.create();

        // The dialog is created but shown only when the list has at least one row; the caller
        // shows the empty-list toast.
        if (listView.getCount() >= 1) {
            dialog.show();
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Same picker layout as the attendee dialog, without a search box: a pick appends the chosen
     * tag and a space to the text and closes the dialog.
     */
    private void openHashTagDialog() {

        HashTagAdapter mHashAdapter = new HashTagAdapter(false, 0, getActivity(), mHashTagList);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View view = factory.inflate(R.layout.filter_dialog, null);
        builder.setView(view);
        final ListView listView = (ListView) view.findViewById(R.id.listView);
        final Button btn_csdialog_cancel = (Button) view.findViewById(R.id.btn_csdialog_cancel);
        btn_csdialog_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        view.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        ((TextView) view.findViewById(R.id.tv_title)).setText("Select Hash");
        Button btn_cancel = (Button) view.findViewById(R.id.btn_csdialog_cancel);
        btn_cancel.setText("Cancel");


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                if (myItemInt > -1) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // The adapter is built on mHashTagList and never filtered here, so the clicked
                    // position indexes that list directly.
                    et_comment.setText(mTextBefore + mHashTagList.get(myItemInt).HashTag + " ");
                    et_comment.setSelection(et_comment.length());


                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        listView.setAdapter(mHashAdapter);
        dialog = builder.create();
        if (listView.getCount() >= 1) {
            dialog.show();
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Non-null only in edit mode, set from the TOPICID argument; it selects between updating and
     * adding on submit.
     */
    String topicID = null;
    /**
     * When true, a successful edit first runs the incremental event data refresh and goes back
     * only when it completes.
     */
    boolean IsCallRefreshData = false;

    /**
     * Sends the edited post to the server with the saved image file, which may be null. Topic and
     * Description both carry the trimmed editor text, ID is the edited topic, and the time is
     * local time in yyyy-MM-dd HH:mm:ss.
     */
    private void updateTopic_Comment(File file) {
        // The static photo is cleared before the request, so resuming this screen afterward shows
        // no image.
        ImageTransform.thePic = null;
        String curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", topicID);
            jsonObject.put("Topic", et_comment.getText().toString().trim());
            jsonObject.put("Description", et_comment.getText().toString().trim());
            jsonObject.put("OwnerId", activity.util.user.userID);
            jsonObject.put("DateTime", curDate);
            jsonObject.put("ParentId", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The stored login access token is sent only when a user with a non-blank ID is present;
        // otherwise the task gets null.
        String accessToken = null;
        if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
            accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        }

        Forum_comment_EditTask mForum_comment_EditTask = new Forum_comment_EditTask(
                activity, file, accessToken, new CompleteTask() {

            @Override
            public void completeTask(Object result) {
                // The callback may arrive after the fragment is gone, so nothing is done unless it
                // is still added.
                if (isAdded()) {
                    if (result instanceof ParseForum) {
                        ParseForum parseForum = (ParseForum) result;
                        // Status "1" counts as success. Any other status shows the server message
                        // if there is one and leaves the screen open for another try.
                        if (parseForum.statusCode != null
                                && parseForum.statusCode.equalsIgnoreCase("1")) {
                            MyApplication.setScreenNameGa(activity, "Topic edited successfully");
                            if (IsCallRefreshData) {
                                activity.util.incrementalDataEventMicroServicesListener(
                                        activity, activity.databaseHandler, new ProcessTask() {

                                            @Override
                                            public void completeTask() {
                                                if (activity != null && !activity.isFinishing()) {
                                                    activity.onBackPressed();
                                                }
                                            }
                                        });
                            } else {
                                if (activity != null && !activity.isFinishing()) {
                                    activity.onBackPressed();
                                }
                            }

                        } else {
                            if (!UtilClass
                                    .isNullOrBlank(parseForum.message)) {
                                activity.util
                                        .showErrorMessage(parseForum.message,
                                                activity);
                            }

                        }

                    }

                }
            }
        });

        // Parameters in order: post JSON, "1", "0", event ID, comma-joined hashtags, comma-joined
        // mention IDs, "0". The hashtag and mention strings are set in SaveImageTask just before
        // this call.
        mForum_comment_EditTask.execute(new String[]{
                jsonObject.toString(), "1", "0",
                activity.util.currentevents.eventID, hashTag, mentionIDs, "0"});
    }

    /**
     * Posts a new topic with ID "0" and the optional image file. On success it shows the server
     * message, goes back, and may share the post to Yammer once the forum data is updated.
     */
    private void sendImageToServer(File file) {

        ImageTransform.thePic = null;
        String curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", "0");
            jsonObject.put("Topic", et_comment.getText().toString().trim());
            jsonObject.put("Description", et_comment.getText().toString().trim());
            jsonObject.put("OwnerId", activity.util.user.userID);
            jsonObject.put("DateTime", curDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String accessToken = null;
        if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
            accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        }


        // Parameters given below: post JSON, "1", event ID, hashtags and mention IDs.
        Forum_Comment_AddTask mForum_Comment_AddTask = new Forum_Comment_AddTask(activity, file, accessToken, new CompleteTask() {

            @Override
            public void completeTask(Object result) {

                if (isAdded()) {
                    if ((result instanceof ParseForum)) {
                        ParseForum parseForum = (ParseForum) result;
                        if (parseForum.statusCode.equalsIgnoreCase("1")) {
                            if (!UtilClass.isNullOrBlank(parseForum.message)) {
                                activity.util.showErrorMessage(
                                        parseForum.message, activity);
                            }
                            // Back is pressed before the tracking call and the Yammer share; the
                            // callback keeps using activity and et_comment.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().onBackPressed();
                            }
                            MyApplication.setScreenNameGa(
                                    (MainHome_Activity) getActivity(),
                                    "Topic added successfully");

                            // Yammer sharing needs the event flag, a Yammer login and non-blank
                            // text.
                            if (activity.util.currentevents.IsYammerShareEnable.equalsIgnoreCase("true")) {

                                if (YammerAPI.isLoggedIn(getActivity())) {

                                    if (!UtilClass.isNullOrBlank(et_comment.getText().toString())) {

                                        activity.databaseHandler.open();
                                        // The forum table's last update time for this event scopes
                                        // the ForumTask fetch, so the new post is in the local
                                        // database before its image path is looked up.
                                        String lastUpdateTime = activity.databaseHandler.getLastUpdateTime(
                                                "FORUM", activity.util.currentevents.eventID, "0");
                                        activity.databaseHandler.close();

                                        String accessToken = null;
                                        if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
                                            accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                                        }
                                        ForumTask mForumTask = new ForumTask(activity, accessToken, activity.databaseHandler,
                                                new ProcessTask() {

                                                    @Override
                                                    public void completeTask() {
                                                        if (isAdded()) {
                                                            // Finds the stored image path of the just-created
                                                            // post by event, trimmed text and user; it may be
                                                            // null, and the Yammer message is posted with
                                                            // whatever is returned.
                                                            String filePath = getImagePath(
                                                                    activity.util.currentevents.eventID,
                                                                    et_comment.getText().toString().trim(),
                                                                    activity.util.user.userID);
                                                            YammerAPI.postMessage(activity,
                                                                    et_comment.getText().toString(), filePath);
                                                        }
                                                    }
                                                });
                                        // ForumTask parameters: "20", "0", the event ID and the
                                        // last update time read above.
                                        mForumTask.execute(new String[]{"20", "0",
                                                activity.util.currentevents.eventID, lastUpdateTime});

                                    }

                                }
                            }
                        } else {
                            if (!UtilClass.isNullOrBlank(parseForum.message)) {
                                activity.util.showErrorMessage(
                                        parseForum.message, activity);
                            }

                        }

                    }
                }
            }
        });

        mForum_Comment_AddTask.execute(new String[]{jsonObject.toString(),
                "1", activity.util.currentevents.eventID, hashTag,
                mentionIDs});
    }

    private static final String PERMISSION = "publish_actions";

    /**
     * Built in onCreateView only when Facebook sharing is enabled; it is passed to every login
     * request in this class.
     */
    private Session.StatusCallback statusCallback = null;


    /**
     * Shares the post to Facebook. doInBackground does nothing, so all work happens in
     * onPostExecute after the progress dialog closes, and only while a token is stored.
     */
    private class PostPhotoToFBTask extends AsyncTask<String, Void, String> {

        ProgressDialog progDialog;
        TextView tv_text;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDialog = new ProgressDialog(getActivity(),
                    R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }

        protected void onProgressUpdate(String... values) {

            if (progDialog != null && progDialog.isShowing()) {
                tv_text.setText("Saving Image...\nPlease wait");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            // The token is read through a new AppPreferences on the application context, not
            // through activity.pref.
            Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
            AppPreferences mAppPreferences = new AppPreferences(
                    activity.getApplicationContext());
            final String accessTokenString = mAppPreferences.LoadPreferences(Storage.FACKBOOK_ACCESS_TOKEN.name());
            if (!UtilClass.isNullOrBlank(accessTokenString)) {

                final String comments = et_comment.getText().toString();
                MyApplication.setGATracking(getActivity(),"Social Wall-Facebook Posting","","Submit",null);

                try {
                    // Text plus photo is uploaded to "me" and, when the event has a Facebook page
                    // ID, to that page, each in its own background task. Text alone is posted as a
                    // message. A photo with blank text is not shared.
                    if (!UtilClass.isNullOrBlank(et_comment.getText().toString()) && bmp != null) {
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(
                                    Void... params) {
                                try {
                                    // Each upload task reads bmp when it runs, so clearing the
                                    // photo before then changes what is sent.
                                    UtilClass.executeUpload(bmp, comments.trim(), accessTokenString, "me");

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }

                        }.execute();

                        if (!UtilClass.isNullOrBlank(activity.util.currentevents.fb_page_id)) {
                            new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected Void doInBackground(
                                        Void... params) {
                                    try {
                                        UtilClass.executeUpload(bmp, comments.trim(), accessTokenString,
                                                activity.util.currentevents.fb_page_id);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }

                            }.execute();
                        }

                    } else if (!UtilClass.isNullOrBlank(et_comment.getText().toString())) {

                        // The message posts run from onPostExecute; an IOException from either is
                        // caught below and ignored.
                        UtilClass.postMsg(et_comment.getText().toString(), accessTokenString, "me");
                        if (!UtilClass.isNullOrBlank(activity.util.currentevents.fb_page_id)) {
                            UtilClass.postMsg(et_comment.getText().toString(), accessTokenString, activity.util.currentevents.fb_page_id);
                        }

                    }

                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * Posts the text, plus the photo when present, to Twitter with the stored OAuth token and
     * secret; a TwitterException is logged and nothing else happens.
     */
    class postImgTwitterStatus extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            final String message = params[0];
            final String eventHashtag = params[1];
            MyApplication.setGATracking(
                    getActivity(),
                    "social wall-Twitter Posting",
                    "",
                    "Submit", null);
            try {

                ConfigurationBuilder builder = new ConfigurationBuilder();
                builder.setOAuthConsumerKey(consumerKey);
                builder.setOAuthConsumerSecret(consumerSecret);

                // Access Token
                String access_token = activity.pref.LoadPreferences("oauth_token");
                // Access Token Secret
                String access_token_secret = activity.pref.LoadPreferences("oauth_token_secret");

                AccessToken accessToken = new AccessToken(access_token,
                        access_token_secret);
                Twitter twit = new TwitterFactory(builder.build())
                        .getInstance(accessToken);
                StatusUpdate status = null;
                // The event hashtag is put in front only when missing: "Great talk" with "#Conf"
                // becomes "#Conf Great talk", while text already containing "#Conf" is sent as is.
                // Html.fromHtml turns any markup into plain text first.
                if (message.contains(eventHashtag)) {
                    status = new StatusUpdate(Html.fromHtml(message).toString()
                            .trim());
                } else {
                    status = new StatusUpdate(eventHashtag + " "
                            + Html.fromHtml(message).toString().trim());
                }
                // The photo is compressed to JPEG at quality 100 in memory and attached as
                // "wallpost.jpg"; without bmp only text is posted.
                if (bmp != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100,
                            bos);
                    byte[] imageBytes = bos.toByteArray();
                    InputStream in = new ByteArrayInputStream(imageBytes);
                    status.setMedia("wallpost.jpg", in);
                }

                twitter4j.Status response = twit.updateStatus(status);

                Log.d("Status", response.getText());

            } catch (TwitterException e) {
                Log.d("Failed to post!", e.getMessage());
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

        }

    }

    /**
     * Starts Twitter OAuth when the stored flag is not "true": it gets a request token for the
     * callback URL and opens TwitterWebViewActivity with the authentication URL. twitter and
     * requestToken are kept for setAccessToken.
     */
    private void loginToTwitter() {
        boolean isLoggedIn = Boolean.valueOf(activity.pref.LoadPreferences("is_twitter_loggedin"));

        if (!isLoggedIn) {

            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);

            Configuration configuration = builder.build();

            twitter = new TwitterFactory(configuration).getInstance();

            try {
                // Fetching the request token contacts Twitter; a TwitterException is printed, and
                // no web view opens.
                requestToken = twitter.getOAuthRequestToken(callbackUrl);

                ((MainHome_Activity) getActivity()).setCurrentFragment(this);
                // Marks the host as in a Twitter login; the fragment was registered with the host
                // just before.
                activity.isTwitter = true;
                Intent intent = new Intent(activity, TwitterWebViewActivity.class);
                intent.putExtra(TwitterWebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
                startActivityForResult(intent, WEBVIEW_REQUEST_CODE);

            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Every result is passed to the active Facebook session so a pending login can finish; with no
     * active session the result is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Session.getActiveSession() != null)
            Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);

    }


    /**
     * Reacts to Facebook session changes. An opened session saves the access token and expiry to
     * preferences and lights the icon; a closed or failed session starts a new read login.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {


            // User cancellation and authorization errors are ignored, so those cases neither save
            // a token nor retry the login.
            if (!((exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException))) {
                if (state.isOpened()) {
                    activity.pref.SavePreferences(Storage.FACKBOOK_ACCESS_TOKEN.name(), session.getAccessToken());
                    activity.pref.SavePreferences(Storage.FACKBOOK_ACCESS_EXPIRES.name(), String.valueOf(session.getExpirationDate()));

                    iv_fackbook.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.facebook_hover));
                } else if (session.getState() == SessionState.CLOSED_LOGIN_FAILED || session.getState() == SessionState.CLOSED) {
                    Session session1 = Session.getActiveSession();
                    if (session1 == null) {
                        session1 = new Session(activity);
                    }
                    Session.setActiveSession(session1);
                    if (!session1.isOpened()) {
                        session1.openForRead(new Session.OpenRequest(
                                activity).setCallback(statusCallback).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO));
                    }

                }

            }

        }

    }


    /**
     * Performs the server post. In the background it writes bmp to a cache file; on the UI thread
     * it records the post, builds the hashtag and mention strings, then calls updateTopic_Comment
     * or sendImageToServer.
     */
    private class SaveImageTask extends AsyncTask<String, Void, String> {

        ProgressDialog progDialog;
        TextView tv_text;
        /**
         * Stays null when there is no photo or the save fails; the server calls accept a null
         * file.
         */
        File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDialog = new ProgressDialog(getActivity(),
                    R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
            tv_text.setText("Posting...");
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }

        protected void onProgressUpdate(String... values) {

            if (progDialog != null && progDialog.isShowing()) {
                tv_text.setText("Saving Image...\nPlease wait");
            }
        }

        @Override
        protected String doInBackground(String... params) {

            if (bmp != null) {

                file = saveBitmaptoFile(bmp);
            }

            // Called with no values, so onProgressUpdate just replaces the dialog text with the
            // saving message.
            publishProgress();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if (!UtilClass.isNullOrBlank(et_comment.getText().toString())) {
                final String comments = et_comment.getText().toString();
                // The tracking label is at most 100 characters: a 250-character post is cut to its
                // first 100, a shorter one is used whole.
                String gaLabel = (et_comment.getText().toString().length() >= 100) ? et_comment
                        .getText().toString().substring(0, 100)
                        : comments;
                MyApplication.setGATracking(
                        getActivity(),
                        "Social Wall",
                        gaLabel,
                        "Posted", null);
            }

            // Hashtags from submit are joined with commas, e.g. "#a" and "#b" give "#a,#b"; with
            // none the string stays "". It must be set before the server call, which reads the
            // field.
            hashTag = "";

            if (mPostHashTags != null && !mPostHashTags.isEmpty()) {

                for (int i = 0; i < mPostHashTags.size(); i++) {

                    if (i == 0) {
                        hashTag = mPostHashTags.get(i);
                    } else {
                        hashTag += ("," + mPostHashTags.get(i));
                    }

                }
            }

            // Mention IDs are rebuilt for each post with the same comma joining, and stay "" when
            // no mention resolved.
            mentionIDs = "";

            if (mAttendeeIds != null && !mAttendeeIds.isEmpty()) {
                mentionIDs = getHashTagAndIds(mAttendeeIds);
            }

            // topicID picks the request: an edit keeps the existing topic ID, a new post sends ID
            // "0".
            if (topicID != null) {
                updateTopic_Comment(file);
            } else {
                sendImageToServer(file);
            }


        }
    }

    /**
     * Returns the stored image path of a post. The lookup uses the current event and the editor's
     * trimmed text; of the arguments, only userID is read.
     */
    public String getImagePath(String eventID, String titile, String userID) {
        String imagePath = null;
        activity.databaseHandler.open();
        imagePath = activity.databaseHandler.getImagepath(activity.util.currentevents.eventID,
                et_comment.getText().toString().trim(), userID);
        activity.databaseHandler.close();
        return imagePath;
    }


    /**
     * Shows the social progress dialog, then after an empty background step opens
     * YammerLoginActivity and closes the dialog; any exception there is ignored.
     */
    private class loadYammer extends AsyncTask<Void, Void, Void> {

        ProgressDialog progDialog;

        @Override
        protected void onPreExecute() {
            progDialog = new ProgressDialog(getActivity(),
                    R.style.CustomDialogTheme);
            progDialog.show();

            progDialog.setContentView(R.layout.socialcustomdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                Intent intent = new Intent(activity, YammerLoginActivity.class);
                startActivity(intent);
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.dismiss();
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

    }

    /**
     * Shows the social progress dialog, then calls loginToTwitter on the UI thread and closes the
     * dialog; exceptions are swallowed, so a failure leaves only the icon unchanged.
     */
    private class loadTwitter extends AsyncTask<Void, Void, Void> {

        ProgressDialog progDialog;

        @Override
        protected void onPreExecute() {
            progDialog = new ProgressDialog(getActivity(),
                    R.style.CustomDialogTheme);
            progDialog.show();

            progDialog.setContentView(R.layout.socialcustomdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                loginToTwitter();
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.dismiss();
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

    }


    /**
     * Read from string resources by initTwitterConfigs, and only when the event enables Twitter
     * sharing; they stay null otherwise.
     */
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    private String oAuthVerifier = null;

    /**
     * Static, so the request token from loginToTwitter is still available when setAccessToken
     * receives the verifier from another object.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;

    private void initTwitterConfigs() {
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }


    /**
     * Ends the Facebook login: closes the active session and clears its token data, or opens a
     * cached session without login UI just to clear it, then clears the active session and the
     * stored token and expiry.
     */
    public void logout() {
        Session session = Session.getActiveSession();

        if (session != null) {
            session.closeAndClearTokenInformation();
        } else {
            session = Session.openActiveSession(activity, false, null);
            if (session != null) {
                session.closeAndClearTokenInformation();
            }
        }
        Session.setActiveSession(null);
        activity.pref.SavePreferences(AppPreferences.Storage.FACKBOOK_ACCESS_TOKEN.name(), "");
        activity.pref.SavePreferences(AppPreferences.Storage.FACKBOOK_ACCESS_EXPIRES.name(), "");
    }


    /**
     * Exchanges the verifier from the Twitter web login for an access token, using the request
     * token kept by loginToTwitter. With neither kept, or on any exception, nothing is saved.
     */
    public void setAccessToken(String verifier) {
        AccessToken accessToken = null;
        try {
            if (twitter != null && requestToken != null) {
                accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
            }
            if (accessToken != null) {
                saveTwitterInfo(accessToken);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Looks up the Twitter user to get a display name, then stores the token, secret, login flag
     * and name. The icon is set from the flag just saved, so it shows the logged-in state.
     */
    private void saveTwitterInfo(AccessToken accessToken) {


        long userID = accessToken.getUserId();
        User user;
        try {
            // showUser is a network call; if it throws, none of the four preferences are written
            // and the login flag stays as before.
            user = twitter.showUser(userID);
            String username = user.getName();

            activity.pref.SavePreferences("oauth_token", accessToken.getToken());
            activity.pref.SavePreferences("oauth_token_secret", accessToken.getTokenSecret());
            activity.pref.SavePreferences("is_twitter_loggedin", "true");
            activity.pref.SavePreferences("twitter_user_name", username);

            if (Boolean.valueOf(activity.pref.LoadPreferences("is_twitter_loggedin"))) {
                iv_twitter.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.twitter_hover));

            } else {

                iv_twitter.setBackground(ContextCompat.getDrawable(m_activity, R.drawable.twitter_normal));
            }

        } catch (TwitterException e) {
            e.printStackTrace();
        }

    }


    /**
     * Applies event branding: the top-bar color to the header in the given view and to the
     * activity's header, and the font color to the title container and the title and description
     * labels.
     */
    @Override
    public void branding(View view) {

        // header color
        RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        RelativeLayout include_header_customFields = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        include_header_customFields.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        RelativeLayout rl_title_container = (RelativeLayout) view
                .findViewById(R.id.rl_title_container);
        rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView tv_title_label = (TextView) view.findViewById(R.id.tv_title_label);

        tv_title_label.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        TextView tv_description_title = (TextView) view.findViewById(R.id.tv_description_title);

        tv_description_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

    }

    /**
     * After detaching, clears the private mChildFragmentManager field of Fragment through
     * reflection. If the field is missing or not accessible, the exception is rethrown as a
     * RuntimeException.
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
     * Downloads the image of the post being edited. The three parameters are URL, target directory
     * and file name, passed unchanged to HttpManager.downloadFromUrl, whose returned path goes to
     * onPostExecute.
     */
    class DownloadSocialWallImageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String imgURL = params[0];
            String endpoint = params[1];
            String itemID = params[2];
            HttpManager httpManager = new HttpManager();

            String mImgFilePath = httpManager.downloadFromUrl(imgURL, endpoint, itemID);

            return mImgFilePath;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The downloaded path is shown only if a file exists there; setPic decodes it into
            // bmp, so an unchanged image is sent again on submit.
            File imgFile = new File(result);
            if (imgFile.exists()) {
                setPic(result);
            }

        }

    }

}
