/*
 * Holds the app's shared state in one lazily made instance (current event, signed-in user, filter
 * choices, device flags), next to static flags and lists. It supplies the helpers the screens
 * call: string and date conversion, local and server value encryption, permission requests, and
 * fragment placement in the phone and tablet panes. It also covers file folders, contact and
 * calendar writes, encrypted server posts and the entry flow into an event. Many instance methods
 * read currentevents and user, so those must be set first. The entry flow goes
 * downloadTutorialAssets, navigateToDisclaimer, navigateToSplashWelcome, navigateToTutorial, each
 * step passing on when it has nothing to show.
 */
package ws.e2m.main.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RecognitionGetTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Banner;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingDateTime;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTime;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.models.PollFilterType;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.models.TutorialSettings;
import ws.e2m.main.parser.GenericTutorialDataParser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.DisclaimerActivity;
import ws.e2m.main.screens.EmailLoginActivity;
import ws.e2m.main.screens.EventSplashScreenActivity;
import ws.e2m.main.screens.EventWelcomeScreenActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.TutorialActivity;

/**
 * App-wide state (current event, user, device) and the helpers every screen uses: dates, strings,
 * local data encryption, permissions, fragment navigation and the event entry flow.
 */
public class UtilClass {

    /**
     * The one shared instance, created by the first getInstance call; every read of the instance
     * fields below goes through it.
     */
    private static UtilClass instance;

    // ---- instance state ----
    public Event currentevents;
    /**
     * The signed-in user; doLogout sets it to null, and the like, agenda and session-status
     * helpers read its userID.
     */
    public ProfileUser user;
    /**
     * Picks the path for opening screens: tablets use the list and details pane helpers, phones
     * the startFragment methods, as BrowserDialogInAppClick shows.
     */
    public boolean isTablet;
    /**
     * The push token that initiateGCM copies from preferences; it stays empty until that runs.
     */
    public String regid = "";
    public Meeting tempPrevMeeting;
    public String filterGroupSave = "", filterMatchKeywordSave = "", filterGroup = "", filterMatchKeyword = "";
    public boolean isCheckedIn, isDeepLinked;
    public ArrayList<GroupAttendee> filterGroupSaveObject = new ArrayList<>(), filterGroupObject = new ArrayList<>();
    public ArrayList<String> filterMatchObjectSave = new ArrayList<>(), filterMatchObject = new ArrayList<>(),
            allfilterMatchObject = new ArrayList<>();
    public int downloadCount;
    public ArrayList<PollFilterType> filterPollType = new ArrayList<>();
    public int gameLocationIndex;
    public int SCREEN_WIDTH, SCREEN_HEIGHT;
    public final SurveyQuestionTypes surveyquestion = new SurveyQuestionTypes();
    public String selectedPhotoCategory = "-1", selectedVideoCategory = "-1";
    public boolean selectAllTags, selectAllGroupSave, selectAllTagsSave, selectAllGroup;
    public boolean idleTimeOut;
    public int onlineAttendee;
    public int homeMenuItemScrollX, homeMenuItemScrollY;
    public String checkInParam = "";
    public long idleResumeTime;
    public int lastFirstVisiblePosition;
    public String clientId = "", comingFrom = "";
    public boolean wasInPauseState;
    public String uservalidityStatus = "", uservalidityMessage = "";
    public boolean hascurreventavailiable, hasanyEvent, isPollMeeting;
    public int selectedTab;
    public String mappedBadgeId = "";
    public boolean isEventBannerVisible = true;
    public int currFloorScrXpos, currFloorScrYpos;
    public boolean MCK_REG;

    // ---- static state and constants ----
    public static boolean isShowSlidingSideMenu = true, isApplyActionIconTheme = true, isShowBanner = true,
            isSalutationON = true, ISBUSINESS_CARD, isApplyMenuTheme, IS_TIME_CLICK, noProfileImage,
            isProfileImage, IS_START_TIME_CLICK, IS__END_TIME_CLICK, IS_NIC, ISSSOENABLED, isMilleniumTheme,
            HAS_DEFAULT_SSO_DOMAIN, ISSSODIRECT, ISSSOUSER, ISAGENCYEA, ISBUSINESS_CARD_BACK_CAMERA,
            isShowLeftMenu = true, IS_MEETING_REDISIGN = true, is_grid, editingProfileImage, ISNEWRATE = true,
            isEncryptionEnable = true, IS_QR_RES, isVideoWallIncluded, isPhotoTaken, IS_REGISTER = true,
            IS_SERVICE_BACKGROUND, isAmazonServerUse, checkAll, ISANZICS, isShowMoreMenuItemIcon, ISSIT,
            HASADDEVENT = true, IS_SIDE_MENU_REFRESH, SHOW_BELL = true, isHttpsEnable = true, HASCLIENTSETTING = true;
    public static List<ProfileImage> myPrflImages = new ArrayList<>();
    public static HashMap<String, Integer> quicKScroll = new HashMap<>();
    public static ArrayList<String> filterKeyWords = new ArrayList<>(), UserKeyWords = new ArrayList<>(),
            userImages = new ArrayList<>(), pImageDeletedIds = new ArrayList<>(), pImageDeletedPos = new ArrayList<>(),
            listMajor = new ArrayList<>();
    public static final String BLANK_DATE = "1900-01-01 00:00:00";
    public static ArrayList<MeetingDateTime> mMeetingDateList = new ArrayList<>();
    public static ArrayList<MeetingTopic> mMeetingTopicList = new ArrayList<>();
    public static ArrayList<MeetingLocation> mMeetingLocationList = new ArrayList<>();
    public static ArrayList<MeetingTime> mMeetingTimeAvailibiltyList = new ArrayList<>();
    public static ArrayList<MeetingSubTopic> mMeetingSubTopicList = new ArrayList<>();
    public static String CURRENT_EVENT_NAME_GA = "";
    public static final int DATA_BLOCK_SIZE = 500;
    public static Point devicesize = new Point();
    public static int[] deviceresolution;
    public static String image_path = "", sessionName = "", SSOURL = "", DEFAULT_SSO_URL = "", defaultCSVImagePath = "";
    public static int mMeetingStatusIndex, selectedMenuIndex;
    public static final String SORT_MAX_VALUE = "99999";
    public static String pWall = "GRID", vWall = "GRID", vlib = "LIST", meeting = "LIST";
    /**
     * Finds hashtags: a # followed by one or more letters, digits or underscores, so in "see
     * #Expo_1!" it matches "#Expo_1" and stops before the "!".
     */
    public static final Pattern tagMatcher = Pattern.compile("#\\w+");
    public static final String inputDateFormat = "yyyy-MM-dd HH:mm:ss";
    public static HashMap<String, Boolean> screenUpdateEntity = new HashMap<>();
    public static final String rootName = "E2M";
    public static final String NO_RESOURCE_CATEGORY = "NoCategory", NO_VIDEO_CATEGORY = "NoCategory",
            NO_PHOTO_CATEGORY = "NoCategory";
    public static final int PaginationCount = 50, fetchDataLimit = 50;
    public static String timeLimitSTR = "";
    public static long timeLimit;
    public static long MSG_COUNT, NTS_COUNT;
    public static String SCREEN_X_PIXEL = "1080px", SCREEN_Y_PIXEL = "1920px";
    public static final String BANNER_SCREEN_X_PIXEL = "600px", BANNER_SCREEN_Y_PIXEL = "300px";
    public static String SSL_CERTIFICATE_KEY = "", downloadCSVURLPath = "", CSVFileType = "", fileExtension = "";
    public static String photo_up = "", video_up = "", isSuccess = "", message = "", description = "";
    public static String ShowVerticalImage = "";
    public static final int IMAGE_QUALITY = 80;
    public static String DATEFORMAT = "";
    public static final String PROJECT_NAME = "E2M", CURRENT_VERSION = "1.0", CURRENT_BUILD_VERSION = "1",
            OS_TYPE = "Android";
    public static Vector<Object> arrayAroundBeaconInrange = new Vector<>();
    public static String userQRGamePath = "", verifier = "", CURRENT_EXHIBITOR_NAME = "";

    /**
     * Preference key under which the push token is stored, and from which initiateGCM reads it.
     */
    public static final String GCM_TOKEN_PREF = "GCM_REG_ID";
    /**
     * The shared key for server values and request ids, and also the fallback for local encryption
     * when no per-install key is stored.
     */
    private static final String SERVER_KEY = "default";

    /** The question type names the survey screens compare against. */
    public static class SurveyQuestionTypes {
        public final String TextBox = "TextBox", RadioButton = "RadioButton", CheckBox = "CheckBox",
                DropDownList = "DropDownList";
    }

    /**
     * Makes the instance on the first call and hands back that same object on every later call.
     */
    public static UtilClass getInstance() {
        if (instance == null) {
            instance = new UtilClass();
        }
        return instance;
    }

    /**
     * isNew changes nothing; the same shared instance as getInstance() comes back.
     */
    public static UtilClass getInstance(boolean isNew) {
        return getInstance();
    }

    // ================= strings =================

    public static boolean isNullOrBlank(String str) {
        // Null, empty and whitespace-only text count as blank, and so does the literal word null
        // in any case after trimming, e.g. " NULL " is blank, so a "null" string read from data is
        // treated as missing.
        return str == null || str.trim().length() == 0 || str.trim().equalsIgnoreCase("null");
    }

    /** Initials of a name, e.g. ("John", "Smith") gives "JS". */
    public static String manipulateStringNoImage(String first, String second) {
        StringBuilder sb = new StringBuilder();
        // Each part adds only its first non-space character, so ("  ann", null) gives "A" and two
        // blank parts give an empty string.
        if (!isNullOrBlank(first)) sb.append(first.trim().charAt(0));
        if (!isNullOrBlank(second)) sb.append(second.trim().charAt(0));
        return sb.toString().toUpperCase(Locale.getDefault());
    }

    /** Server strings come with "_" for spaces (time zone names and the like). */
    public static String manipulateString(String str) {
        if (isNullOrBlank(str)) return "";
        // Every underscore becomes a space before trimming, e.g. "Asia_Kolkata" gives "Asia
        // Kolkata"; blank input gives "" rather than null.
        return str.replace("_", " ").trim();
    }

    public static String removeCommaAtEnd(String str) {
        if (str == null) return null;
        String s = str.trim();
        while (s.endsWith(",")) s = s.substring(0, s.length() - 1);
        return s;
    }

    public static String removeHTML(String html) {
        if (isNullOrBlank(html)) return "";
        // Html.fromHtml turns tags and entities into plain text; the trim then drops the leading
        // and trailing whitespace that block tags leave behind.
        return Html.fromHtml(html).toString().trim();
    }

    public static String stripHtml(String html) {
        return removeHTML(html);
    }

    /** Turns the plain URLs and e-mail addresses of a text into links, for a WebView. */
    public static String addAutoLink(String text) {
        if (text == null) return "";
        // The lookbehind skips a URL that directly follows a quote, an equals sign or a closing
        // angle bracket, so links already inside an href or a tag's text are not wrapped twice; a
        // URL ends at whitespace, a "<" or a double quote.
        String linked = text.replaceAll("(?<![\"'=>])(https?://[^\\s<\"]+)", "<a href=\"$1\">$1</a>");
        linked = linked.replaceAll("(?<![\"'=>:/\\w.])([\\w.+-]+@[\\w-]+\\.[\\w.]+)", "<a href=\"mailto:$1\">$1</a>");
        return linked;
    }

    public static boolean emailValidation(String email) {
        return !isNullOrBlank(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static String getJsonValue(JSONObject obj, String key) {
        // isNull is true both for a missing key and for a JSON null, so both give "" instead of
        // the text "null" that optString returns for a JSON null.
        if (obj == null || obj.isNull(key)) return "";
        return obj.optString(key, "");
    }

    /** The image paths of a BannerImages array, joined with "||" as the detail screens split them. */
    public static String getBannerImages(JSONArray array) {
        if (array == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            Object o = array.opt(i);
            String path = String.valueOf(o);
            if (o instanceof JSONObject) {
                JSONObject obj = (JSONObject) o;
                // An object entry gives its ImagePath, else ImageURL, else URL, and "" when none
                // is present; a plain entry is used as its own text.
                path = obj.optString("ImagePath", obj.optString("ImageURL", obj.optString("URL")));
            }
            // Blank and null entries are skipped without leaving an empty slot, e.g. ["a.png",
            // null, {"ImageURL":"b.png"}] gives "a.png||b.png".
            if (isNullOrBlank(path)) continue;
            if (sb.length() > 0) sb.append("||");
            sb.append(path);
        }
        return sb.toString();
    }

    /** User ids met in parsed lists (likers, authors), kept so their profiles can be looked up. */
    private static final java.util.Set<String> linkedAttendeeIds = new java.util.LinkedHashSet<>();

    public static void setLinkedAttendeIds(String ids) {
        if (isNullOrBlank(ids)) return;
        // Ids may be split by commas or pipes and are trimmed; the insertion-ordered set drops
        // repeats, so "7,8|7" keeps 7 and then 8.
        for (String id : ids.split("[,|]")) {
            if (!isNullOrBlank(id)) linkedAttendeeIds.add(id.trim());
        }
    }

    public boolean isSelfLiked(String likedUsers) {
        if (isNullOrBlank(likedUsers) || user == null) return false;
        // The match ignores case and surrounding spaces, so the list " ab |CD" counts as liked by
        // user "cd"; a missing user gives false.
        for (String id : likedUsers.split("\\|")) {
            if (id.trim().equalsIgnoreCase(user.userID)) return true;
        }
        return false;
    }

    /** Adds (like) or removes (unlike) the current user in a "|"-separated list of likers. */
    public String getLikesByUser(String likedUsers, boolean isLike) {
        ArrayList<String> ids = new ArrayList<>();
        if (!isNullOrBlank(likedUsers)) {
            for (String id : likedUsers.split("\\|")) {
                // Every copy of the current user and every blank entry is dropped first, so a like
                // never adds the user twice and an unlike removes all copies.
                if (!isNullOrBlank(id) && !id.trim().equalsIgnoreCase(user.userID)) ids.add(id.trim());
            }
        }
        // e.g. "5|9" liked by user 3 gives "5|9|3"; the same list unliked by user 9 gives "5".
        if (isLike) ids.add(user.userID);
        return android.text.TextUtils.join("|", ids);
    }

    private static final long SEND_TIMEOUT = 60000;

    /**
     * A message not yet confirmed by the server is still being sent while its local id (the send
     * time in milliseconds followed by the user id) is younger than the send timeout; after that it
     * has failed.
     */
    public static boolean isSending(String messageId, String userId) {
        // The id must end with the user id and the part before it must be a number, otherwise the
        // message is not one pending from this user.
        if (isNullOrBlank(messageId) || isNullOrBlank(userId) || !messageId.endsWith(userId)) return false;
        try {
            long sentAt = Long.parseLong(messageId.substring(0, messageId.length() - userId.length()));
            // e.g. for user "u7" the id "120000u7" means sent at 120000 ms; at 150000 ms now the
            // gap is 30000, under the 60000 timeout, so it is still sending, and from 180000 on it
            // is not.
            return System.currentTimeMillis() - sentAt < SEND_TIMEOUT;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        // When the URL-based lookup finds no extension, the text after the last dot is used
        // instead; a path with no dot leaves the empty extension, which finds no type.
        if (isNullOrBlank(ext) && path != null && path.lastIndexOf('.') >= 0) {
            ext = path.substring(path.lastIndexOf('.') + 1);
        }
        // The extension is lower-cased before the lookup, so "JPG" finds the same type as "jpg";
        // an unknown extension gives null.
        return ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // The maker is left out when the model already starts with it, ignoring case, e.g. maker
        // "Abc" and model "abc 5" give "abc 5", while model "Z9" gives "Abc Z9".
        if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) return model;
        return manufacturer + " " + model;
    }

    public String getDeviceID(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // ================= encryption =================

    /** Encrypts a value for the local database with the per-install key; same input, same output. */
    public static String dataEncryption(String value) {
        // Blank values, "null" included, come back unchanged, so absent columns are never
        // encrypted.
        if (isNullOrBlank(value)) return value;
        try {
            String key = localKey();
            // The 32-byte SHA-256 digest of the key text is the HMAC key, and its first 16 bytes
            // are the AES-128 key.
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
            byte[] iv = new byte[16];
            // The IV is the first 16 bytes of the HMAC of the plain text, which is what makes the
            // output repeat for equal input.
            System.arraycopy(mac.doFinal(value.getBytes(StandardCharsets.UTF_8)), 0, iv, 0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The result is the IV followed by the ciphertext, in Base64 without line breaks; e.g.
            // a 5-byte value pads to one 16-byte block, so 32 bytes go in and 44 characters come
            // out.
            byte[] out = new byte[16 + enc.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(enc, 0, out, 16, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any crypto failure becomes an unchecked exception, so callers get no fallback value
            // and must not expect the plain text back.
            throw new IllegalStateException(e);
        }
    }

    /** Reverses dataEncryption; a value that was stored in plain comes back as it is. */
    public static String dataDecryption(String value) {
        if (isNullOrBlank(value)) return value;
        return EncryptionDecryption.decryptString(value, localKey());
    }

    /**
     * Decrypts a value the server sent encrypted with its shared key; the company and designation
     * columns that parsers stored with dataEncryption are read with it too. Plain values pass through.
     */
    public static String serverdataDecryption(String value) {
        if (isNullOrBlank(value)) return value;
        String plain = EncryptionDecryption.decryptString(value, SERVER_KEY);
        // a local value that the shared key happens to unpad comes out as broken UTF-8
        return plain.equals(value) || plain.indexOf('\uFFFD') >= 0 ? dataDecryption(value) : plain;
    }

    /**
     * Takes the per-install key from the app's preference manager; when that manager is not set up
     * yet, or holds no key, SERVER_KEY is used instead.
     */
    private static String localKey() {
        String key = MyApplication.encryptionDecryptionPrefManager != null
                ? MyApplication.encryptionDecryptionPrefManager.getKey() : "";
        return isNullOrBlank(key) ? SERVER_KEY : key;
    }

    public String getB64ByteArraytoString(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.DEFAULT);
    }

    public byte[] getB64StringtoByteArray(String data) {
        // Blank text gives null, not an empty array, so callers must check before using the bytes.
        return isNullOrBlank(data) ? null : Base64.decode(data, Base64.DEFAULT);
    }

    // ================= dates =================

    private static final String[] SERVER_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a",
            "yyyy-MM-dd HH:mm", "MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy hh:mm a",
            "MM/dd/yyyy HH:mm", "yyyy-MM-dd", "MM/dd/yyyy"};

    /** Parses a date in any of the server's formats, in the given zone; null when none fits. */
    private static Date parseAny(String value, TimeZone zone) {
        if (isNullOrBlank(value)) return null;
        String v = value.trim();
        // The patterns are tried in order and the first that reads the whole text wins, so a value
        // with a time of day is taken by a time-bearing pattern and date-only text falls through
        // to the last two.
        for (String f : SERVER_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year.
            sdf.setLenient(false);
            sdf.setTimeZone(zone);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = sdf.parse(v, pos);
            // The parse position has to reach the end of the text, so a shorter pattern cannot
            // match just the front of a longer value and drop the time.
            if (d != null && pos.getIndex() == v.length()) return d;
        }
        return null;
    }

    private static Date parse(String value, String format) {
        if (isNullOrBlank(value) || isNullOrBlank(format)) return null;
        try {
            // Unlike parseAny this parse is lenient and uses the device's zone, and trailing text
            // after the pattern is ignored; a value that does not fit gives null.
            return new SimpleDateFormat(format, Locale.US).parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String format) {
        // Formats in the device's default zone, the same zone parse reads in, so a value parsed
        // and formatted again keeps its clock time.
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /** Re-formats a date from one pattern to another; an unparsable date comes back unchanged. */
    public static String convertDateformat(String date, String fromFormat, String toFormat) {
        Date d = parse(date, fromFormat);
        // Unparsable input or a blank target pattern returns the input as given, so the screen
        // shows the raw text instead of nothing.
        if (d == null || isNullOrBlank(toFormat)) return date;
        return format(d, toFormat);
    }

    public static String convertDateFormat(String date, String fromFormat, String toFormat) {
        return convertDateformat(date, fromFormat, toFormat);
    }

    public static String TimeStampConverter(String inputFormat, String date, String outputFormat) {
        // The pattern comes first and the date second here, the reverse of convertDateformat; a
        // blank output pattern falls back to "dd MMM yyyy".
        return convertDateformat(date, inputFormat, isNullOrBlank(outputFormat) ? "dd MMM yyyy" : outputFormat);
    }

    /** Milliseconds of a date in the given pattern, or 0 when it does not parse. */
    public static long convertDateIntoMiliSec(String date, String format) {
        Date d = parse(date, format);
        return d == null ? 0 : d.getTime();
    }

    public static boolean isValidFormat(String format, String value) {
        if (isNullOrBlank(value) || isNullOrBlank(format)) return false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            sdf.setLenient(false);
            Date d = sdf.parse(value.trim());
            // The formatted date must also give back the same text, so a month written as 5 fails
            // "MM" because it would format as 05.
            return value.trim().equals(sdf.format(d));
        } catch (ParseException e) {
            return false;
        }
    }

    /** Formats a date in GMT. */
    public static String getGMTDate(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    /** A GMT date in one pattern, shown in local time in another. */
    public static String getNodeDetailsTime(String date, String fromFormat, String toFormat) {
        if (isNullOrBlank(date)) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat(fromFormat, Locale.US);
            // The input is read as GMT and written in the device's zone by format, e.g. "10:00"
            // GMT shows as "15:30" on a device at GMT+5:30; unparsable input comes back unchanged.
            in.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format(in.parse(date.trim()), toFormat);
        } catch (ParseException e) {
            return date;
        }
    }

    /** Day label of a GMT date: "Today", "Yesterday" or the date in toFormat. */
    public static String getNodeDisplayDate(String date, String fromFormat, String toFormat) {
        if (isNullOrBlank(date)) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat(fromFormat, Locale.US);
            in.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d = in.parse(date.trim());
            // Days are counted between local calendar dates, so a message from late last evening
            // is "Yesterday" even when it is under 24 hours old; dates two or more days back, or
            // in the future, get toFormat.
            int days = daysBetween(d, new Date());
            if (days == 0) return "Today";
            if (days == 1) return "Yesterday";
            return format(d, toFormat);
        } catch (ParseException e) {
            return date;
        }
    }

    /** Time of day for today's GMT dates, otherwise the date in the event's date format. */
    public static String getNodeListDisplayDate(String date, String fromFormat, String eventDateFormat) {
        if (isNullOrBlank(date)) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat(fromFormat, Locale.US);
            in.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d = in.parse(date.trim());
            // Only same-day items get a clock time; anything on another day, earlier or later,
            // gets the event's date pattern or "dd MMM yyyy".
            if (daysBetween(d, new Date()) == 0) return format(d, "hh:mm a");
            return format(d, isNullOrBlank(eventDateFormat) ? "dd MMM yyyy" : eventDateFormat);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Returns the days from the first date to the second: positive when to is the later day,
     * negative when it is earlier, and 0 for the same calendar day.
     */
    private static int daysBetween(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Both times are first moved to local midnight, so only calendar days count; rounding
        // absorbs the 23- or 25-hour day at a daylight-saving change.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000d);
    }

    private static final String LOCAL_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** A UTC server date as local time, "yyyy-MM-dd HH:mm:ss" (what timeDifferent reads). */
    public static String convertToLocal(String utcDate) {
        // Every server pattern is tried as UTC, and the instant is then written in the device's
        // zone; text that fits none is returned unchanged.
        Date d = parseAny(utcDate, TimeZone.getTimeZone("UTC"));
        return d == null ? utcDate : format(d, LOCAL_FORMAT);
    }

    public static String convertToLocalAroundMe(String utcDate) {
        return convertToLocal(utcDate);
    }

    /** "just now", "5 mins ago", "3 hrs ago", "2 days ago", or the date in the event's format. */
    public static String timeDifferent(String localDate, String eventDateFormat) {
        Date d = parse(localDate, LOCAL_FORMAT);
        if (d == null) return localDate == null ? "" : localDate;
        // The gap is in seconds and can be negative for a future date, which then falls into "just
        // now".
        long diff = (System.currentTimeMillis() - d.getTime()) / 1000;
        if (diff < 60) return "just now";
        long mins = diff / 60;
        // Each unit rounds down, e.g. a gap of 7250 s is 120 min and shows "2 hrs ago", while 59
        // min 59 s shows "59 mins ago"; singulars drop the "s".
        if (mins < 60) return mins + (mins == 1 ? " min ago" : " mins ago");
        long hrs = mins / 60;
        if (hrs < 24) return hrs + (hrs == 1 ? " hr ago" : " hrs ago");
        long days = hrs / 24;
        // From seven days on the date itself is shown, in the event's pattern or "dd MMM yyyy".
        if (days < 7) return days + (days == 1 ? " day ago" : " days ago");
        return format(d, isNullOrBlank(eventDateFormat) ? "dd MMM yyyy" : eventDateFormat);
    }

    /** A UTC "date time" of a session as epoch milliseconds. */
    public long convertUTCtoLocal(String utcDateTime) {
        // Reading the value as UTC fixes the instant, and epoch milliseconds carry no zone; 0
        // stands for a value no server pattern fits.
        Date d = parseAny(utcDateTime, TimeZone.getTimeZone("UTC"));
        return d == null ? 0 : d.getTime();
    }

    /** Now compared with the date: positive when the date has passed, 0 same minute or unknown. */
    public int compareDateWithCurrentDate(String date) {
        Date d = parseAny(date, TimeZone.getDefault());
        if (d == null) return 0;
        // Both sides are cut to whole minutes, so a date within the current minute gives 0, as an
        // unreadable one does; e.g. now 10:05:40 against 10:05:10 gives 0, against 10:04:59 gives
        // 1.
        long now = System.currentTimeMillis() / 60000, then = d.getTime() / 60000;
        return Long.compare(now, then);
    }

    public Date convertToEventDate(String date) {
        Date d = parse(date, "yyyy-MM-dd");
        if (d == null) d = parse(date, "MM/dd/yyyy");
        // An unparsable date becomes the epoch start instead of null, so callers always get a
        // Date.
        return d == null ? new Date(0) : d;
    }

    /** A poll date is valid while today is not past it. */
    public boolean isValidDateRange(String date) {
        Date d = parseAny(date, TimeZone.getDefault());
        // Counted in calendar days, so the whole last day stays valid, e.g. a poll ending at 09:00
        // today is valid until midnight; an unreadable date is not valid.
        return d != null && daysBetween(new Date(), d) >= 0;
    }

    /** "14:30" or "14:30:00" as "02:30 PM"; a time that already has AM/PM is kept. */
    public String displayTime(String time) {
        if (isNullOrBlank(time)) return "";
        // Dots become colons, so "14.30" reads as "14:30".
        String t = time.trim().replace(".", ":");
        // Text ending in AM or PM, in any case, is returned trimmed and with dots replaced but
        // otherwise untouched.
        if (t.toUpperCase(Locale.US).endsWith("AM") || t.toUpperCase(Locale.US).endsWith("PM")) return t;
        Date d = parse(t, t.length() > 5 ? "HH:mm:ss" : "HH:mm");
        // Text longer than five characters is read with seconds, e.g. "09:05:00" gives "09:05 AM"
        // and "21:40" gives "09:40 PM"; an unreadable time comes back as given.
        return d == null ? time : format(d, "hh:mm a");
    }

    public String displayMesageTime(String time) {
        return displayTime(time);
    }

    /** A date as the current event shows dates. */
    public String displayDate(String date) {
        Date d = parseAny(date, TimeZone.getDefault());
        if (d == null) return date == null ? "" : date;
        // Uses the current event's own date pattern when it has one, else "dd MMM yyyy"; a date no
        // server pattern fits comes back raw, and null gives "".
        String f = currentevents != null && !isNullOrBlank(currentevents.dateFormat) ? currentevents.dateFormat : "dd MMM yyyy";
        return format(d, f);
    }

    public String displayMessageDate(String date) {
        return displayDate(date);
    }

    public static String convertfrom12hrto24hr(String time) {
        if (isNullOrBlank(time)) return "";
        String t = time.trim().toUpperCase(Locale.US);
        // Tries "02:30 PM", then "02:30PM", then an already 24-hour "14:30", each giving "14:30";
        // the input is trimmed and upper-cased before the tries.
        Date d = parse(t, "hh:mm a");
        if (d == null) d = parse(t, "hh:mma");
        if (d == null) d = parse(t, "HH:mm");
        return d == null ? time : format(d, "HH:mm");
    }

    public static String convert12hrto24hr(String time) {
        return convertfrom12hrto24hr(time);
    }

    /** "14:30[:00]" as "2:30 PM". */
    public static String newConvertTime(String time) {
        if (isNullOrBlank(time)) return "";
        String t = time.trim().replace(".", ":");
        Date d = parse(t, t.length() > 5 ? "HH:mm:ss" : "HH:mm");
        // Unlike displayTime the hour has no leading zero, e.g. "09:05" gives "9:05 AM"; an
        // unreadable time comes back as given.
        return d == null ? time : format(d, "h:mm a");
    }

    public static String currentDateAsString(String format) {
        return format(new Date(), format);
    }

    public static long currentDateInMiliSec() {
        return System.currentTimeMillis();
    }

    public static long getCurrentDateTime() {
        return System.currentTimeMillis();
    }

    public String getDateTime() {
        return format(new Date(), LOCAL_FORMAT);
    }

    /** Every day from start to end, in outFormat; the end day is included only when asked. */
    public static ArrayList<String> getAllDatesBetweenTwoDates(String start, String end, String inFormat,
                                                               String outFormat, boolean includeEnd) throws ParseException {
        SimpleDateFormat in = new SimpleDateFormat(inFormat, Locale.US);
        // Start or end text that does not fit inFormat throws ParseException to the caller, and
        // null text throws on the trim.
        Date e = in.parse(end.trim());
        ArrayList<String> dates = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(in.parse(start.trim()));
        // Steps one day at a time while the current day is before the end day, and also on the end
        // day when includeEnd is set; e.g. from day 1 to day 3 gives days 1 and 2, plus 3 with
        // includeEnd. A start after the end gives an empty list.
        while (daysBetween(c.getTime(), e) > 0 || (includeEnd && daysBetween(c.getTime(), e) == 0)) {
            dates.add(format(c.getTime(), outFormat));
            c.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /** Every meeting day from start through end (both included), in outFormat. */
    public static ArrayList<String> getAllMeetingDatesBetweenTwoDates(String start, String end, String inFormat,
                                                                      String outFormat) throws ParseException {
        return getAllDatesBetweenTwoDates(start, end, inFormat, outFormat, true);
    }

    // ================= device and UI =================

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int[] getDeviceResolution(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Keeps the app's text size within the 1.0-1.3 font scale it was designed for. */
    public static void adjustFontScale(Activity activity, Configuration configuration) {
        // Only ever lowers the scale: a user setting of 1.5 becomes 1.3 and scaledDensity is
        // recomputed from it so sp sizes shrink to match; settings up to 1.3 are left alone.
        if (configuration.fontScale > 1.3f) {
            configuration.fontScale = 1.3f;
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            activity.getResources().updateConfiguration(configuration, metrics);
        }
    }

    /** Touching anything but a text field closes the soft keyboard. */
    public static void setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(final Activity activity, View view) {
        if (view == null) return;
        // Text fields get no listener, so tapping one keeps the keyboard; every other view hides
        // it when touched.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, android.view.MotionEvent event) {
                    View focus = activity.getCurrentFocus();
                    if (focus != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // view still work.
                    return false;
                }
            });
        }
        // Recurses through the whole view tree, so it is called on the root once the layout
        // exists; views added later get no listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(activity, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Initials in a round badge of the event colour, for speakers without a photo. */
    public static void createNameInitials(Speaker speaker, TextView textView, MainHome_Activity activity, String displayFormat) {
        // Display format "1" puts the last name first, e.g. "Ann Lee" gives "LA"; any other value
        // gives "AL".
        String initials = "1".equalsIgnoreCase(displayFormat)
                ? manipulateStringNoImage(speaker.speakerLastName, speaker.speakerFirstName)
                : manipulateStringNoImage(speaker.speakerFirstName, speaker.speakerLastName);
        textView.setText(initials);
        textView.setTextColor(Color.WHITE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        int color = Color.GRAY;
        // Any missing link in activity.util.currentevents.Branding leaves the badge grey instead
        // of failing.
        try {
            color = activity.util.currentevents.Branding.getIconback();
        } catch (Exception ignored) {
        }
        circle.setColor(color);
        textView.setBackground(circle);
        textView.setVisibility(View.VISIBLE);
    }

    public void showMessageDialog(MainHome_Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showErrorMessage(String message, MainHome_Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.util_error_title)
                .setMessage(isNullOrBlank(message) ? activity.getString(R.string.util_error_message) : message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Asks whether a link opens inside the app or in the browser. */
    public void showBrowserDialog(MainHome_Activity activity, String url) {
        // Each button gets its own listener class, and each closes this same dialog; the in-app
        // and external ones also carry the URL and the activity they open from.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.util_browser_dialog);
        ((TextView) dialog.findViewById(R.id.util_tv_browser_url)).setText(url);
        dialog.findViewById(R.id.util_btn_browser_cancel).setOnClickListener(new BrowserDialogCancelClick(this, dialog));
        dialog.findViewById(R.id.util_btn_browser_inapp).setOnClickListener(new BrowserDialogInAppClick(this, dialog, url, activity));
        dialog.findViewById(R.id.util_btn_browser_external).setOnClickListener(new BrowserDialogExternalClick(this, dialog, url, activity));
        dialog.show();
    }

    public Intent newEmailIntent(Activity activity, String to, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc);
        // The message/rfc822 type limits the chooser to mail apps; the caller starts the returned
        // intent itself.
        intent.setType("message/rfc822");
        return intent;
    }

    // ================= permissions =================

    public static boolean checkRuntimePermissionGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when granted; otherwise asks for it (after explaining, if Android says to) and returns false. */
    public static boolean checkAndroidRuntimePermission(final Activity activity, final String permission, final int requestCode,
                                                        String title, String message) {
        if (checkRuntimePermissionGranted(activity, permission)) return true;
        // The rationale check is true after an earlier denial without "don't ask again"; then the
        // explanation dialog comes first and the request only goes out on OK, while Cancel asks
        // nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        // False is returned while the request is still open too; the answer arrives later in the
        // activity's onRequestPermissionsResult with requestCode.
        return false;
    }

    /** As checkAndroidRuntimePermission, but the result goes to the fragment's onRequestPermissionsResult. */
    public static boolean checkAndroidRuntimeFragmentPermission(Activity activity, final Fragment fragment, final String permission,
                                                                final int requestCode, String title, String message) {
        if (checkRuntimePermissionGranted(activity, permission)) return true;
        // The fragment's own rationale check and request are used so the result is delivered to
        // that fragment, not to the activity.
        if (fragment.shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.requestPermissions(new String[]{permission}, requestCode);
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
        } else {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        }
        return false;
    }

    /** The splash screen asks straight away, without a rationale dialog. */
    public static boolean checkAndroidRuntimePermissionForSplashActivity(Activity activity, String permission, int requestCode,
                                                                         String title, String message) {
        if (checkRuntimePermissionGranted(activity, permission)) return true;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    // ================= navigation =================

    private static FragmentActivity hostOf(Fragment fragment) {
        // Gives null for a fragment that is not attached, which replace then treats as nothing to
        // do.
        return fragment.getActivity();
    }

    private static void replace(FragmentActivity activity, int container, Fragment fragment, String tag,
                                Bundle bundle, boolean addToBackStack, boolean add) {
        // A null host or fragment makes every navigation helper a silent no-op.
        if (activity == null || fragment == null) return;
        if (bundle != null) fragment.setArguments(bundle);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // add keeps the current fragment in the container underneath the new one; replace removes
        // it.
        if (add) ft.add(container, fragment, tag);
        else ft.replace(container, fragment, tag);
        // The tag doubles as the back-stack entry name, so an entry can later be popped by that
        // name.
        if (addToBackStack) ft.addToBackStack(tag);
        // commitAllowingStateLoss lets the change go through even after onSaveInstanceState, at
        // the cost that it can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    public void startFragment(Context activity, Fragment fragment, String tag) {
        // Phone layout: every screen goes into R.id.realtabcontent, replacing what is there and
        // recorded on the back stack.
        replace((FragmentActivity) activity, R.id.realtabcontent, fragment, tag, null, true, false);
    }

    public void startFragment(Fragment from, Fragment fragment, String tag) {
        replace(hostOf(from), R.id.realtabcontent, fragment, tag, null, true, false);
    }

    public void startFragment(Context activity, Fragment fragment, String tag, boolean addToBackStack) {
        replace((FragmentActivity) activity, R.id.realtabcontent, fragment, tag, null, addToBackStack, false);
    }

    public void startFragment(Fragment from, Fragment fragment, String tag, boolean addToBackStack) {
        replace(hostOf(from), R.id.realtabcontent, fragment, tag, null, addToBackStack, false);
    }

    public void startFragment(Fragment from, Fragment fragment, String tag, Bundle bundle) {
        replace(hostOf(from), R.id.realtabcontent, fragment, tag, bundle, true, false);
    }

    public void startFragment(Fragment from, Fragment fragment, String tag, Bundle bundle, boolean addToBackStack) {
        replace(hostOf(from), R.id.realtabcontent, fragment, tag, bundle, addToBackStack, false);
    }

    /** Tablets: the details pane; replace (or add on top when isReplace is false). */
    public void startTabletDetailsFragment(MainHome_Activity activity, Fragment fragment, String tag,
                                           boolean addToBackStack, boolean isReplace) {
        // With isReplace false the fragment is added on top of the current details fragment
        // instead of replacing it.
        replace(activity, R.id.content_detailfragment, fragment, tag, null, addToBackStack, !isReplace);
    }

    /** Tablets: adds a list on top of the list pane; with a details fragment, fills the details pane too. */
    public void startTabletListFragmentAdd(MainHome_Activity activity, Fragment fragment, String tag, boolean clearBackStack,
                                           Fragment detailFragment, String detailTag) {
        // clearBackStack pops every entry back to the base state before the new list goes in.
        if (clearBackStack) activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The list is always added, never replaced, and always recorded, so Back removes it and
        // shows the list underneath.
        replace(activity, R.id.content_listfragment, fragment, tag, null, true, true);
        // The details change is not on the back stack, so Back leaves the details pane as it is.
        if (detailFragment != null) replace(activity, R.id.content_detailfragment, detailFragment, detailTag, null, false, false);
    }

    /** Tablets: replaces the list pane; with a details fragment, replaces the details pane too. */
    public void startTabletListFragment(MainHome_Activity activity, Fragment fragment, String tag, boolean addToBackStack,
                                        Fragment detailFragment, String detailTag) {
        replace(activity, R.id.content_listfragment, fragment, tag, null, addToBackStack, false);
        if (detailFragment != null) replace(activity, R.id.content_detailfragment, detailFragment, detailTag, null, false, false);
    }

    public void startTabletListFragment(MainHome_Activity activity, Fragment fragment, String tag, boolean addToBackStack,
                                        boolean isReplace) {
        replace(activity, R.id.content_listfragment, fragment, tag, null, addToBackStack, !isReplace);
    }

    public void startTabletListingLeftFragment(MainHome_Activity activity, Fragment fragment, String tag, boolean addToBackStack,
                                               boolean isReplace) {
        startTabletListFragment(activity, fragment, tag, addToBackStack, isReplace);
    }

    /**
     * Opens a menu's screen from a deep link (banner, alert). A custom menu opens the system menu
     * it is mapped to; the linked item's id goes to the screen as its "ID" argument.
     */
    public void navigateToModule(int menuCode, int instanceId, String deeplinkInstanceId, MainHome_Activity activity,
                                 Fragment fragment, boolean fromHome, String parentId, String parentTypeId,
                                 String isSystemMenu, int mappedMenu) {
        // A custom menu (isSystemMenu not "true") with a mapped menu above 0 opens that mapped
        // menu; otherwise menuCode is used, e.g. ("false", 12) opens 12 and ("true", 12) opens
        // menuCode.
        int menuId = !"true".equalsIgnoreCase(isSystemMenu) && mappedMenu > 0 ? mappedMenu : menuCode;
        isDeepLinked = !isNullOrBlank(deeplinkInstanceId);
        // The screen this opens is read back right after from activity.onScreenFrag.
        activity.onOptionsItemSelectedForDynamicMenu(menuId, fromHome);
        Fragment opened = activity.onScreenFrag;
        // The ids are only written into an arguments bundle the screen already has; a screen
        // opened without one gets no ID.
        if (isDeepLinked && opened != null && opened.getArguments() != null) {
            opened.getArguments().putString("ID", deeplinkInstanceId);
            opened.getArguments().putString("ParentID", parentId);
            opened.getArguments().putString("ParentTypeID", parentTypeId);
        }
    }

    // ================= images and files =================

    public Bitmap getPhoto(byte[] image) {
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public Bitmap getImage(byte[] image) {
        return getPhoto(image);
    }

    public Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w <= maxSize && h <= maxSize) return bitmap;
        // Keeps the aspect ratio with the longer side at maxSize, e.g. 3000x2000 with max 1024
        // gives 1024x682 (2000 / 1.5 = 682.67, cut down); a square takes the else branch. A bitmap
        // already inside the bounds is returned itself.
        float ratio = (float) w / h;
        if (ratio > 1) {
            w = maxSize;
            h = (int) (w / ratio);
        } else {
            h = maxSize;
            w = (int) (h * ratio);
        }
        // Math.max keeps each side at least 1 pixel, since a very thin image would otherwise round
        // to 0, which createScaledBitmap does not accept.
        return Bitmap.createScaledBitmap(bitmap, Math.max(w, 1), Math.max(h, 1), true);
    }

    public Bitmap getResizedBitmap(Bitmap bitmap) {
        return getResizedBitmap(bitmap, 1024);
    }

    public Bitmap getResizedBitmapScaled(int height, int width, Bitmap bitmap) {
        if (bitmap == null) return null;
        Matrix m = new Matrix();
        // Each axis is scaled on its own, so the result is exactly width by height and the aspect
        // ratio can change.
        m.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    /** Decodes a camera photo and turns it upright according to its EXIF orientation. */
    public static Bitmap setPic(int orientation, String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decodes at half width and height, a quarter of the pixels, e.g. a 4000x3000 photo loads
        // as 2000x1500; a file that cannot be decoded gives null.
        o.inSampleSize = 2;
        Bitmap bmp = BitmapFactory.decodeFile(path, o);
        if (bmp == null) return null;
        int degrees = 0;
        // Only the three plain rotations are handled; any other orientation value leaves the
        // bitmap as decoded.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        if (degrees == 0) return bmp;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
    }

    /** A small blurred copy of the bitmap (box blur), for card backgrounds. */
    public Bitmap blur(Context context, Bitmap image) {
        if (image == null) return null;
        // Works on a quarter-size copy, so a 400x300 image is blurred at 100x75 and returned at
        // that size.
        Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / 4), Math.max(1, image.getHeight() / 4), true);
        int w = small.getWidth(), h = small.getHeight(), r = 2;
        int[] px = new int[w * h], out = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        // Each output pixel is the mean of a 5x5 block (r = 2, 25 samples);
                        // coordinates are clamped, so border pixels repeat the nearest edge pixel
                        // instead of reading outside the array.
                        int xx = Math.min(w - 1, Math.max(0, x + dx)), yy = Math.min(h - 1, Math.max(0, y + dy));
                        int p = px[yy * w + xx];
                        // Alpha and the three colours are summed separately; >>> keeps alpha
                        // unsigned, and each average is cut down by integer division.
                        a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                    }
                }
                out[y * w + x] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Saves the bitmap as a file in the app cache under rootName and returns its path. */
    public static String saveImageInSdCard(Bitmap bitmap, String fileName, MainHome_Activity activity) {
        // The file goes to the app's private cache under E2M, so no storage permission is needed
        // and the system may clear it.
        File dir = new File(activity.getCacheDir(), rootName);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A ".png" name, in any case, is written as PNG, any other as JPEG at quality 80; an
            // existing file of that name is overwritten.
            bitmap.compress(fileName.toLowerCase(Locale.US).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    IMAGE_QUALITY, out);
        } catch (Exception e) {
            // Any failure while writing gives "" instead of a path.
            return "";
        }
        return file.getAbsolutePath();
    }

    public void createDir(String path) {
        if (!isNullOrBlank(path)) new File(path).mkdirs();
    }

    public void deleteFile(String path) {
        if (isNullOrBlank(path)) return;
        File f = new File(path);
        // A folder's contents are deleted depth-first, since File.delete only removes empty
        // folders.
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) for (File c : children) deleteFile(c.getAbsolutePath());
        }
        f.delete();
    }

    /** A folder under the app's files, created if needed (no trailing slash). */
    private static String appDir(Context context, String sub) {
        // Every folder sits under <files>/E2M; mkdirs does nothing when the folder already exists.
        File dir = new File(context.getApplicationContext().getFilesDir(), rootName + (isNullOrBlank(sub) ? "" : "/" + sub));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Resource downloads: <files>/E2M/CS/[name]/; callers append "<eventID>_<id>/". */
    public String getCSDirpath(String name, Context context) {
        // Also stores the application context for setDirpath, which has no context argument of its
        // own.
        appContext = context.getApplicationContext();
        return appDir(context, "CS" + (isNullOrBlank(name) ? "" : "/" + name)) + "/";
    }

    public String setCSDirpath(String name, Context context) {
        return getCSDirpath(name, context);
    }

    private static Context appContext;

    /** A media folder under the app's files (the files folder is known from the app's earlier path lookups). */
    public String setDirpath(String name) {
        // Returns "" until one of the methods that take a context has stored appContext.
        if (appContext == null) return "";
        return appDir(appContext, "Media/" + name);
    }

    /** Splash, welcome and tutorial assets: <files>/E2M/Splash/; callers append "<eventID>/". */
    public String getMckSplashDirpath(String name, Activity activity) {
        appContext = activity.getApplicationContext();
        return appDir(activity, "Splash" + (isNullOrBlank(name) ? "" : "/" + name)) + "/";
    }

    /** The asset folder of one event: <files>/E2M/Splash/<eventID>/<folder>; callers append "/<file>". */
    public String setMckSplashDirpath(String name, String folder, String eventId, Context context) {
        appContext = context.getApplicationContext();
        // The path depends on the event id and folder, e.g. event "42" and "tutorial_assets" give
        // <files>/E2M/Splash/42/tutorial_assets.
        return appDir(context, "Splash/" + eventId + "/" + folder);
    }

    public String setSessionIconsDirPath(String eventId, Context context) {
        appContext = context.getApplicationContext();
        return appDir(context, eventId + "/SessionIcons");
    }

    public String setMeetingIconsDirPath(String eventId, Context context) {
        // Unlike the session, splash and menu helpers, this one and setMenuGroupIconsDirPath do
        // not store appContext.
        return appDir(context, eventId + "/MeetingIcons");
    }

    public String setMenuIconsDirPath(String name, Activity activity) {
        appContext = activity.getApplicationContext();
        return appDir(activity, "MenuIcons" + (isNullOrBlank(name) ? "" : "/" + name));
    }

    public String setMenuGroupIconsDirPath(Context context) {
        return appDir(context, "MenuGroupIcons");
    }

    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    /**
     * An image path as a full URL: relative paths are on the app's server. A text that holds an
     * img tag gives that image; other text gives "".
     */
    public String getfullImagePath(String path) {
        if (isNullOrBlank(path)) return "";
        java.util.regex.Matcher m = IMG_SRC.matcher(path);
        // An img tag's src wins, so "<p><img src='a/b.png'></p>" gives a/b.png; other text that
        // holds spaces or markup is not a path and gives "".
        if (m.find()) path = m.group(1);
        else if (path.trim().contains(" ") || path.contains("<")) return "";
        path = path.trim();
        // Full URLs, http or https, rooted paths and file: URIs pass through as they are.
        if (path.startsWith("http") || path.startsWith("/") || path.startsWith("file:")) return path;
        // Anything else is taken as relative to the server, e.g. "a/b.png" becomes
        // <server>/a/b.png.
        return HttpManager.getServerUrl() + "/" + path;
    }

    private HashMap<String, String> imageHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        // AccessToken is only added when a login token is stored, so images load without it before
        // login.
        String token = new AppPreferences(context).LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        if (!isNullOrBlank(token)) headers.put("AccessToken", token);
        return headers;
    }

    /** The image URL with the app's headers, for Glide. */
    public GlideUrl getGlideUrl(Activity activity, String path) {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        for (Map.Entry<String, String> h : imageHeaders(activity).entrySet()) builder.addHeader(h.getKey(), h.getValue());
        String url = getfullImagePath(path);
        // When the path gives no URL the server root is used, since GlideUrl does not accept an
        // empty URL.
        return new GlideUrl(isNullOrBlank(url) ? HttpManager.getServerUrl() + "/" : url, builder.build());
    }

    public HashMap<String, String> getUniversalImagLoaderHeaders(MainHome_Activity activity) {
        return imageHeaders(activity);
    }

    /** Headers the server checks: access token, event, e-mail encrypted with the request's key. */
    public HashMap<String, String> getCustomHeader(Activity activity, String key, AppPreferences pref, String email,
                                                   String eventId, String headerKey) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("AccessToken", pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()));
        headers.put("UserID", pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name()));
        headers.put("EventID", eventId == null ? "" : eventId);
        headers.put("Key", key == null ? "" : key);
        // The e-mail is encrypted with the same key that goes in the Key header; a blank e-mail is
        // sent as "".
        headers.put("Email", isNullOrBlank(email) ? "" : EncryptionDecryption.encryptString(email, key));
        headers.put("HeaderKey", headerKey == null ? "" : headerKey);
        headers.put("DeviceType", OS_TYPE);
        return headers;
    }

    /** Copies the menu icons bundled in the app's assets into the menu icon folder. */
    public void copyAssets(Activity activity, String path) {
        copyAssetFolder(activity.getAssets(), "menu_icons", path);
    }

    public void copyAllEventAssets(Activity activity, String path) {
        copyAssetFolder(activity.getAssets(), "all_events", path);
    }

    private void copyAssetFolder(AssetManager assets, String from, String to) {
        try {
            // assets.list gives the children of a folder and an empty array for a file, which is
            // how files and folders are told apart below.
            String[] names = assets.list(from);
            if (names == null) return;
            new File(to).mkdirs();
            for (String name : names) {
                String src = isNullOrBlank(from) ? name : from + "/" + name;
                String[] sub = assets.list(src);
                if (sub != null && sub.length > 0) {
                    copyAssetFolder(assets, src, to + "/" + name);
                    // A folder recurses into a same-named folder under the target, so the tree
                    // shape is kept.
                    continue;
                }
                // Files already in the target are overwritten; an error anywhere ends the copy at
                // that point with nothing reported.
                try (InputStream in = assets.open(src); OutputStream out = new FileOutputStream(new File(to, name))) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts to the app's server in its protocol: "requestID" is a fresh key encrypted with the
     * server key, the fields are encrypted with that key, the access token goes as a header.
     * Returns the answer, or null when the server cannot be reached. Blocks.
     */
    private static String postToServer(Context context, String path, String... namesAndValues) {
        try {
            // A new 16-character key per request, so each call encrypts its fields with a
            // different key.
            String key = EncryptionDecryption.RandomString(16);
            JSONObject body = new JSONObject();
            body.put("requestID", EncryptionDecryption.encryptString(key, SERVER_KEY));
            // Arguments come in name-value pairs; an odd trailing name is ignored, and a null
            // value is sent as encrypted empty text.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                body.put(namesAndValues[i], EncryptionDecryption.encryptString(namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1], key));
            }
            HttpManager manager = new HttpManager();
            manager.setRequestEntity(body);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("AccessToken", new AppPreferences(context).LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()));
            manager.setCustomHeader(headers);
            return manager.sendHttpRequest(path, HttpManager.POST);
        } catch (Exception e) {
            // Any failure, including JSON or encryption errors, gives null, the same as an
            // unreachable server.
            return null;
        }
    }

    /** Uploads a file to the app's server storage; returns its URL there, or "" on failure. */
    public String uploadFiletoAmazonServer(Activity activity, String fileName, File file, String extension) {
        try {
            // The whole file is read into memory and Base64-encoded into the request body.
            byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
            // The extension is appended only when the name lacks it, e.g. ("clip", ".mp4") is sent
            // as "clip.mp4".
            String response = postToServer(activity, "/E2MService.svc/UploadFile",
                    "FileName", fileName.endsWith(extension) ? fileName : fileName + extension,
                    "EventID", currentevents != null ? currentevents.eventID : "", "UserID", user != null ? user.userID : "",
                    "FileData", Base64.encodeToString(data, Base64.NO_WRAP));
            // The result is the answer's FileURL field; a missing field gives "", the same as a
            // failure.
            return isNullOrBlank(response) ? "" : new JSONObject(response).optString("FileURL");
        } catch (Exception e) {
            return "";
        }
    }

    /** Records an uploaded photo ("1") or video ("2") with its category and caption; the server's answer. */
    public String updateFileInfoToserver(String fileUrl, String type, String categoryId, String caption, Context context) {
        // Blocks on the network like postToServer, so it runs off the main thread; null when the
        // server cannot be reached.
        return postToServer(context, "/E2MService.svc/UpdateFileInfo", "FileURL", fileUrl, "Type", type,
                "CategoryID", categoryId, "Caption", caption, "EventID", currentevents != null ? currentevents.eventID : "",
                "UserID", user != null ? user.userID : "");
    }

    /** Posts a photo with a message to a Facebook feed ("me" or a page id) through the Graph API; blocks. */
    public static void executeUpload(Bitmap bitmap, String message, String accessToken, String target) throws IOException {
        // The request is built without a session; the access token goes as a plain parameter, and
        // the graph path is replaced with target + "/photos".
        com.facebook.Request request = com.facebook.Request.newUploadPhotoRequest(null, bitmap, null);
        Bundle params = request.getParameters();
        params.putString("message", message);
        params.putString("access_token", accessToken);
        request.setGraphPath(target + "/photos");
        request.setParameters(params);
        com.facebook.Response response = request.executeAndWait();
        // A Graph error is turned into IOException carrying its message.
        if (response.getError() != null) throw new IOException(response.getError().getErrorMessage());
    }

    /** Posts a message to a Facebook feed ("me" or a page id) in the background. */
    public static void postMsg(String message, String accessToken, String target) throws IOException {
        if (isNullOrBlank(accessToken)) throw new IOException("No access token");
        Bundle params = new Bundle();
        params.putString("message", message);
        params.putString("access_token", accessToken);
        // executeAsync returns at once, so errors from the post never reach the caller.
        new com.facebook.Request(null, target + "/feed", params, com.facebook.HttpMethod.POST).executeAsync();
    }

    // ================= contacts and calendar =================

    public boolean checkContactExists(Activity activity, String phone, String email) {
        if (!isNullOrBlank(phone)) {
            // The phone lookup goes through PhoneLookup, so a number is found by the contacts
            // provider's own number matching rather than exact text.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            try (Cursor c = activity.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
                // Any query failure, such as a missing contacts permission, counts as not found.
                if (c != null && c.moveToFirst()) return true;
            } catch (Exception ignored) {
            }
        }
        if (!isNullOrBlank(email)) {
            // The e-mail must match the stored address exactly.
            try (Cursor c = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID},
                    ContactsContract.CommonDataKinds.Email.ADDRESS + "=?", new String[]{email}, null)) {
                if (c != null && c.moveToFirst()) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /** Adds a phone contact; returns whether it was written. */
    public boolean createNewContact(Activity activity, String name, String phone, String email, String company,
                                    String title, String extra) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // A raw contact with no account type and name is a device-local contact; every later row
        // points to it through back-reference 0, the index of this first operation.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        // Phone, e-mail, organisation and note rows are added only for non-blank values, so a
        // contact can consist of a name alone.
        if (!isNullOrBlank(phone)) ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
        if (!isNullOrBlank(email)) ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());
        if (!isNullOrBlank(company) || !isNullOrBlank(title)) ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, title).build());
        if (!isNullOrBlank(extra)) ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Note.NOTE, extra).build());
        try {
            // A failure in the batch, including a missing permission, gives false.
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String meetingSelection() {
        // A calendar entry is identified by exact title and start time, so two meetings with the
        // same title and start count as one.
        return CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=?";
    }

    private static String[] meetingArgs(Meeting meeting) {
        return new String[]{meeting.MeetingTitle, String.valueOf(meetingTime(meeting, meeting.MeetingStartDateTime))};
    }

    /** A meeting's date and time, read in the meeting's own time zone. */
    private static long meetingTime(Meeting meeting, String dateTime) {
        // The time zone comes from the meeting; TimeZone.getTimeZone gives GMT for an id it does
        // not know, and an unreadable date gives 0.
        Date d = parseAny(dateTime, TimeZone.getTimeZone(meeting.MeetingTimeZone));
        return d == null ? 0 : d.getTime();
    }

    public static boolean checkMeetingExists(ContentResolver resolver, Meeting meeting) {
        try (Cursor c = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                meetingSelection(), meetingArgs(meeting), null)) {
            return c != null && c.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }

    public static void addMeetingToCalander(Meeting meeting, Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Falls back to calendar id 1 when no calendar can be read; otherwise the first calendar
        // the provider lists is used.
        long calendarId = 1;
        try (Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                null, null, null)) {
            if (c != null && c.moveToFirst()) calendarId = c.getLong(0);
        } catch (Exception ignored) {
        }
        ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        cv.put(CalendarContract.Events.TITLE, meeting.MeetingTitle);
        cv.put(CalendarContract.Events.DESCRIPTION, meeting.MeetingDescription);
        cv.put(CalendarContract.Events.EVENT_LOCATION, meeting.MeetingVenue);
        cv.put(CalendarContract.Events.DTSTART, meetingTime(meeting, meeting.MeetingStartDateTime));
        cv.put(CalendarContract.Events.DTEND, meetingTime(meeting, meeting.MeetingEndDateTime));
        cv.put(CalendarContract.Events.EVENT_TIMEZONE, meeting.MeetingTimeZone);
        try {
            // Insert failures are swallowed, so the caller cannot tell whether the meeting was
            // added; checkMeetingExists can confirm it.
            resolver.insert(CalendarContract.Events.CONTENT_URI, cv);
        } catch (Exception ignored) {
        }
    }

    public static void deleteMeetingToCalander(ContentResolver resolver, Meeting meeting) {
        try {
            // Deletes every entry matching the same title and start key that checkMeetingExists
            // looks for.
            resolver.delete(CalendarContract.Events.CONTENT_URI, meetingSelection(), meetingArgs(meeting));
        } catch (Exception ignored) {
        }
    }

    // ================= data lookups =================

    public Attendee getAttendeDetail(String attendeeId, DataBaseHandler db) {
        // Needs currentevents set, and only looks in the current event.
        return db.getAttendeeByID(currentevents.eventID, attendeeId);
    }

    public String getSpeakerName(Speaker speaker, DataBaseHandler db, String eventId) {
        String format = db.getSettingValuebyName("settings_sortinggrouping_speakers_namedisplayformat", eventId);
        // A blank name-display setting falls back to format "0".
        return speaker.getFullName(isNullOrBlank(format) ? "0" : format);
    }

    /** The session icon options (bookmark "1", others by code) the event defines for sessions. */
    public EntityOptions getSessionEntity(DataBaseHandler db, Session session, String optionCode) {
        // Uses the session's own event, or the current event when the session has none.
        return db.getEntityOptionsByID(isNullOrBlank(session.eventID) ? currentevents.eventID : session.eventID, optionCode, "SESN");
    }

    public boolean isSessionIconAvailiable(DataBaseHandler db, Session session, String optionCode) {
        return getSessionEntity(db, session, optionCode) != null;
    }

    /** Registration is open, unless the session's capacity date range is on and now lies outside it. */
    public boolean isSessionAvaliableForRegistration(Session session) {
        // The window applies only when CapacityAvailiablityEnabled is "true"; a missing or
        // unreadable start or end leaves that side open, e.g. only an end set means open until
        // then.
        if (!"true".equalsIgnoreCase(session.CapacityAvailiablityEnabled)) return true;
        Date start = parseAny(session.CapacityStartDateTime, TimeZone.getDefault());
        Date end = parseAny(session.CapacityEndDateTime, TimeZone.getDefault());
        long now = System.currentTimeMillis();
        return (start == null || start.getTime() <= now) && (end == null || now <= end.getTime());
    }

    /**
     * Capacity state of a session: "1" no capacity limit, "0" already in the agenda, "3" on the
     * waiting list (an entry of a full session with one), "7" seats left (register), "2" full with
     * room on the waiting list (asks for confirmation), "6" waiting list full too, "5" full without
     * a waiting list.
     */
    public String checkSessionStatus(Session session, DataBaseHandler db) {
        if (!"true".equalsIgnoreCase(session.CapacityEnabled)) return "1";
        // An agenda entry counts as waitlisted only when the session has no seats left and has a
        // waiting list.
        if (db.isSessionExistsInItinerary(currentevents.eventID, user.userID, session.instanceId))
            return toInt(session.CapacityRemaining) <= 0 && "true".equalsIgnoreCase(session.WaitlistEnabled) ? "3" : "0";
        if (toInt(session.CapacityRemaining) > 0) return "7";
        if ("true".equalsIgnoreCase(session.WaitlistEnabled)) {
            return toInt(session.WaitlistCapacityRemaining) > 0 ? "2" : "6";
        }
        return "5";
    }

    /**
     * Null, blank or non-numeric counts become 0, which the status checks read as full.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Meetings by start ("yyyy-MM-dd HH:mm", English digits); a blank or unparsable start sorts
     * after the dated ones.
     */
    public static final java.util.Comparator<Meeting> meetingStartOrder = new java.util.Comparator<Meeting>() {
        @Override
        public int compare(Meeting s1, Meeting s2) {
            Date d1 = meetingStart(s1);
            Date d2 = meetingStart(s2);
            // Meetings with no readable start go last: two of them count as equal, and one sorts
            // after any dated meeting.
            if (d1 == null || d2 == null)
                return d1 == null ? (d2 == null ? 0 : 1) : -1;
            return d1.compareTo(d2);
        }
    };

    /**
     * A session's start, its startDate and startTime joined as "yyyy-MM-dd HH:mm" (English digits),
     * or null when either is missing or does not parse.
     */
    public static Date sessionStart(Session session) {
        try {
            // A missing date or time joins as the text "null", which does not parse and gives
            // null; trailing seconds after HH:mm are ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en")).parse(session.startDate + " " + session.startTime);
        } catch (Exception e) {
            return null;
        }
    }

    private static Date meetingStart(Meeting meeting) {
        try {
            if (meeting.MeetingStartDateTime != null && meeting.MeetingStartDateTime.trim().length() > 0)
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en")).parse(meeting.MeetingStartDateTime);
        } catch (Exception e) {
        }
        return null;
    }

    public ArrayList<Session> getCurrentSessionForSeating(DataBaseHandler db, boolean sortByName) {
        ArrayList<Session> sessions = new ArrayList<>();
        ArrayList<Session> agenda = db.getMyAgendaSessionByDate(currentevents.eventID, null, user.userID);
        long now = System.currentTimeMillis();
        if (agenda != null) {
            for (Session s : agenda) {
                // Start and end join date and time and go through every server pattern in local
                // time; a session with either side unreadable is left out.
                Date start = parseAny(s.startDate + " " + s.startTime, TimeZone.getDefault());
                Date end = parseAny(s.endDate + " " + s.endTime, TimeZone.getDefault());
                // Only sessions running right now are kept, both ends included.
                if (start != null && end != null && start.getTime() <= now && now <= end.getTime()) sessions.add(s);
            }
        }
        if (sortByName) {
            java.util.Collections.sort(sessions, new java.util.Comparator<Session>() {
                @Override
                public int compare(Session a, Session b) {
                    return a.title.compareToIgnoreCase(b.title);
                }
            });
        }
        return sessions;
    }

    public Event getSelectedEvent(DataBaseHandler db, AppPreferences pref) {
        // Both ids come from the stored preferences, not from currentevents, so this reflects the
        // last saved choice.
        String eventId = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
        String userId = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
        ArrayList<Event> events = db.getAllEvent(null, userId);
        if (events == null) return null;
        for (Event e : events) {
            // Event ids are compared ignoring case; no match, or no stored id, gives null.
            if (e.eventID.equalsIgnoreCase(eventId)) return e;
        }
        return null;
    }

    public boolean isCurrentEventAvailiable(DataBaseHandler db, AppPreferences pref) {
        Event e = getSelectedEvent(db, pref);
        // The answer is also kept in hascurreventavailiable for later reads.
        hascurreventavailiable = e != null;
        return hascurreventavailiable;
    }

    public boolean isAnyEventAvailiable(DataBaseHandler db) {
        ArrayList<Event> events = db.getAllEvent(null, user != null ? user.userID : "");
        hasanyEvent = events != null && !events.isEmpty();
        return hasanyEvent;
    }

    /** Idle logout time of the client (ClientData.AppSessionTimeout, minutes) in milliseconds; 0 when not set. */
    public long getTimeoutDuration(DataBaseHandler db) {
        ArrayList<ws.e2m.main.models.ClientData> clients = db.getAllClientData(null);
        if (clients == null || clients.isEmpty()) return 0;
        // Only the first client row is read, e.g. "15" minutes gives 900000 ms and a blank value
        // 0.
        return toInt(clients.get(0).AppSessionTimeout) * 60000L;
    }

    /** Applies the event's settings to the app state. */
    public void setEventSettings(DataBaseHandler db) {
        if (currentevents == null) return;
        String eventId = currentevents.eventID;
        CURRENT_EVENT_NAME_GA = currentevents.eventName;
        // Each flag is true only for the setting "true" in any case; a missing setting turns it
        // off. These are static, so they hold for every screen until the next call.
        isApplyMenuTheme = "true".equalsIgnoreCase(db.getSettingValuebyName("event_Menu_IsApplyThemeOnMenuIcon", eventId));
        isShowMoreMenuItemIcon = "true".equalsIgnoreCase(db.getSettingValuebyName("event_Menu_IsShowMoreMenuItemIcon", eventId));
        isShowBanner = "true".equalsIgnoreCase(currentevents.isShowBanner);
        isVideoWallIncluded = db.getMenuAvailablity(eventId, "17");
    }

    // ================= push topics =================

    /** Push topics this install listens to (kept locally: no messaging service runs here). */
    private final java.util.Set<String> topics = new java.util.LinkedHashSet<>();

    public void firebaseTopicSubscribe(String topic) {
        // The set ignores a second subscribe to the same topic.
        topics.add(topic);
    }

    public void firebaseTopicUnsubscribe(String topic) {
        topics.remove(topic);
    }

    /** Leaves the push topics of an event that is gone. */
    public void unSubscribeTopicEvent(DataBaseHandler db, String oldEventId, String eventId) {
        // Leaves the event's own topic and its _GMAS and _GYTA variants, e.g. event "42" leaves
        // 42, 42_GMAS and 42_GYTA.
        for (String suffix : new String[]{"", "_GMAS", "_GYTA"}) {
            firebaseTopicUnsubscribe(oldEventId + suffix);
        }
    }

    /** Push registration: the device token the messaging service was given (MyFirebaseMessagingService.onNewToken). */
    public void initiateGCM(Activity activity) {
        AppPreferences pref = new AppPreferences(activity);
        // Nothing is requested here; regid just takes the token last stored under GCM_TOKEN_PREF.
        regid = pref.LoadPreferences(GCM_TOKEN_PREF);
    }

    /** Tells the server that a push was opened (or received). */
    public void registerUserPushCapture(Activity activity, String instanceId, String screenId, boolean isOpened) {
        // Does nothing without a user, an event or a network, so captures made offline are
        // dropped.
        if (user == null || currentevents == null || !isNetworkAvailable(activity)) return;
        // Parameters go in this order: item id ("0" when blank), screen id ("0" when blank), user,
        // event, then "1" when opened or "0" when received.
        new RegisterUserActionTask(activity, "", new CompleteTask() {
            @Override
            public void completeTask(Object result) {
            }
        }).execute(isNullOrBlank(instanceId) ? "0" : instanceId, isNullOrBlank(screenId) ? "0" : screenId,
                user.userID, currentevents.eventID, isOpened ? "1" : "0");
    }

    // ================= server flows =================

    /** Records that the user viewed an item (screen id, item id) on the server. */
    public void registerUserAction(MainHome_Activity activity, String screenId, String instanceId) {
        if (user == null || currentevents == null || !isNetworkAvailable(activity)) return;
        // The same task as registerUserPushCapture without the opened flag; a blank item id is
        // sent as "0", the screen id as given.
        new RegisterUserActionTask(activity, "", new CompleteTask() {
            @Override
            public void completeTask(Object result) {
            }
        }).execute(isNullOrBlank(instanceId) ? "0" : instanceId, screenId, user.userID, currentevents.eventID);
    }

    private void postItinerary(final Activity activity, final String eventId, final String sessionId, final String userId,
                               final boolean add) {
        // Fire and forget: the local agenda has already changed, and a failed post is not retried
        // or reported.
        if (!isNetworkAvailable(activity)) return;
        // A plain thread carries the blocking post, since postToServer must not run on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                postToServer(activity, "/E2MService.svc/UpdateMyAgenda", "EventID", eventId, "SessionID", sessionId,
                        "UserID", userId, "Action", add ? "Add" : "Remove");
            }
        }).start();
    }

    /** Adds a session to the user's agenda, locally and on the server. */
    public void addToMyItienary(DataBaseHandler db, String eventId, String sessionId, String userId, Activity activity) {
        ws.e2m.main.models.Itinerary item = new ws.e2m.main.models.Itinerary();
        item.eventID = eventId;
        item.sessionID = sessionId;
        // The session id also serves as the agenda item's Id.
        item.Id = sessionId;
        item.AllowRemoval = "1";
        db.open();
        db.insertorupdateSessionItinerary(java.util.Collections.singletonList(item));
        db.close();
        // Marks the Session screens for a reload; the server update then runs in the background,
        // after the local change.
        screenUpdateEntity.put("Session", true);
        postItinerary(activity, eventId, sessionId, userId, true);
    }

    public void removeFromMyItienary(DataBaseHandler db, String eventId, String sessionId, String userId, Activity activity) {
        db.open();
        // Deletes straight from the Itinerary table by event and session; the local change stands
        // whether or not the later server call succeeds.
        db.getWritableDatabase().delete("Itinerary", "EventID=? AND SessionID=?", new String[]{eventId, sessionId});
        db.close();
        screenUpdateEntity.put("Session", true);
        postItinerary(activity, eventId, sessionId, userId, false);
    }

    /** Removes a session from the agenda, unless it is one the user may not remove. */
    public void removeFromMyAgenda(DataBaseHandler db, Session session, String eventId, String sessionId, String userId,
                                   boolean isRemovable, Activity activity) {
        // A session the user may not remove only gets a message; nothing changes locally or on the
        // server.
        if (!isRemovable) {
            new AlertDialog.Builder(activity).setMessage(R.string.util_session_not_removable)
                    .setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        removeFromMyItienary(db, eventId, sessionId, userId, activity);
    }

    /**
     * Shared do-nothing callback for tasks whose end no one waits for.
     */
    private static final ProcessTask NO_CALLBACK = new ProcessTask() {
        @Override
        public void completeTask() {
        }
    };

    /** Fetches the user's own event data (meetings, agenda, notes ...) changed since the last download, the event's recognitions, polls and surveys. */
    public void InitialDataEventMicroServices(Activity activity, DataBaseHandler db) {
        // The network is checked before each task, so a connection lost midway skips the rest;
        // RefreshTask gets "3", the user's data, and currentevents must be set for the recognition
        // task.
        if (isNetworkAvailable(activity)) new RefreshTask(activity, NO_CALLBACK, false, "3").execute();
        if (isNetworkAvailable(activity)) new RecognitionGetTask(activity, db, false, null, NO_RESULT).execute(currentevents.eventID, "0");
        if (isNetworkAvailable(activity)) new GetPollSurveyMasterTask(activity, db, NO_CALLBACK, false, false, false).execute("0");
    }

    private static final CompleteTask<Object> NO_RESULT = new CompleteTask<Object>() {
        @Override
        public void completeTask(Object result) {
        }
    };

    /** Fetches what changed in the event's and the user's data, in the background. */
    public void incrementalDataEventMicroServices(Activity activity, DataBaseHandler db) {
        incrementalDataEventMicroServicesListener(activity, db, NO_CALLBACK);
    }

    public void incrementalDataEventMicroServicesListener(Activity activity, DataBaseHandler db, ProcessTask done) {
        // Without a network the callback runs at once, so a waiting caller always gets its
        // completeTask.
        if (isNetworkAvailable(activity)) new RefreshTask(activity, done, false, "2").execute();
        else done.completeTask();
    }

    /**
     * Fetches the changes of one part (1 the event's data, 3 the user's data, 2 both). Off the main
     * thread it returns when they are stored; on the main thread it runs in the background.
     */
    public void refreshIncrementalServiceByType(DataBaseHandler db, int type, Context context, AppPreferences pref) {
        // Needs an Activity context; any other context, or no network, returns at once with
        // nothing fetched.
        if (!(context instanceof Activity) || !isNetworkAvailable(context)) return;
        RefreshTask task = new RefreshTask((Activity) context, NO_CALLBACK, false, String.valueOf(type));
        // On the main thread the task is only started and the method returns; on any other thread
        // it runs on the pool and get() waits for it, with failures ignored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.execute();
            return;
        }
        try {
            task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception ignored) {
        }
    }

    /** Signs out: forgets the user, the stored login and the local data, and opens the login screen. */
    public void doLogout(Activity activity, DataBaseHandler db) {
        AppPreferences pref = new AppPreferences(activity);
        // Uses the current event for both ids; with no current event no topics are left.
        if (currentevents != null) unSubscribeTopicEvent(db, currentevents.eventID, currentevents.eventID);
        db.open();
        // Local data and preferences are wiped before the fields are cleared, so nothing of the
        // old user is left for the next login.
        db.deleteAlldata();
        db.close();
        pref.clearAllPreferences();
        user = null;
        currentevents = null;
        Intent intent = new Intent(activity, EmailLoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the app, so Back cannot return to a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // ================= the way into an event =================

    /**
     * Fetches the event's tutorial (its settings and pages, then their files into its "tutorial_assets"
     * folder) and its sponsor banners; with isNavigate, then
     * goes on into the event (disclaimer, splash or welcome, tutorial, home). Without it the caller
     * opens the next screen itself.
     */
    public void downloadTutorialAssets(final Activity activity, final DataBaseHandler db, Event event, final boolean isNavigate) {
        // A passed event becomes the current one; with null the existing current event is used,
        // and with neither nothing happens.
        if (event != null) currentevents = event;
        if (currentevents == null) return;
        final AppPreferences pref = new AppPreferences(activity);
        final String eventId = currentevents.eventID;
        // The folder <files>/E2M/Splash/<eventId>/tutorial_assets is created here, on the calling
        // thread, before the work moves off it.
        final String dir = setMckSplashDirpath("", "tutorial_assets", eventId, activity);
        // All network and database work runs on the AsyncTask pool; only the last step returns to
        // the UI thread.
        android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (isNetworkAvailable(activity)) {
                    // The tutorial settings and pages are parsed into the database before the page
                    // list is read back from it below.
                    new GenericTutorialDataParser().doParse(db, postToServer(activity, "/api/E2MEventData/Tutorial",
                            "EventID", eventId, "UserID", user != null ? user.userID : ""), eventId);
                    downloadBanners(db, eventId);
                }
                ArrayList<ws.e2m.main.models.Tutorial> tutorials = db.getAllTutorialByEventId(eventId, "");
                if (tutorials != null && isNetworkAvailable(activity)) {
                    HttpManager manager = new HttpManager();
                    for (ws.e2m.main.models.Tutorial t : tutorials) {
                        String url = t.UrlPath;
                        // Pages without a URL or without a dot in it are skipped; the file name is
                        // the text after the last slash, e.g. "media/t/p1.png" is stored as
                        // p1.png.
                        if (isNullOrBlank(url) || url.lastIndexOf('.') < 0) continue;
                        String name = url.substring(url.lastIndexOf('/') + 1);
                        // A file already present is not fetched again, so entering the event a
                        // second time downloads only new pages.
                        if (!new File(dir, name).exists()) manager.downloadFromUrl(getfullImagePath(url), dir, name);
                        // TutorialActivity shows a page from its FilePath once the file is there
                        t.FilePath = new File(dir, name).getPath();
                    }
                    // The FilePath values are written back in one call after the loop.
                    db.insertorupdateTutorial(tutorials);
                }
                if (isNavigate) {
                    // Navigation starts activities, so it is posted to the UI thread; it runs even
                    // when nothing could be downloaded.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            navigateToDisclaimer(activity, db, pref);
                        }
                    });
                }
            }
        });
    }

    /** Stores the event's sponsor banners (its media of the banner size, "imagePath|linkUrl") with their images. */
    private void downloadBanners(DataBaseHandler db, String eventId) {
        // Only media stored at the banner size, BANNER_SCREEN_X_PIXEL by BANNER_SCREEN_Y_PIXEL,
        // becomes a banner.
        ArrayList<EventMediaInfo> mediaList = db.getBannerInfo(BANNER_SCREEN_X_PIXEL, BANNER_SCREEN_Y_PIXEL, eventId);
        ArrayList<Banner> banners = new ArrayList<Banner>();
        if (mediaList != null) {
            for (EventMediaInfo info : mediaList) {
                if (isNullOrBlank(info.URI)) continue;
                // URI holds the image path and, after a pipe, the link, e.g. "b/1.png|x" gives
                // image b/1.png and link x; without a pipe the whole URI is the image.
                String[] parts = info.URI.split("\\|");
                Banner banner = new Banner();
                banner.eventID = info.EventID;
                banner.bannerID = info.ID;
                banner.interval = info.TimeSpan;
                // A relative image path is put under a fixed host; the same text is kept both as
                // name and as BannerImagePathData.
                banner.name = banner.BannerImagePathData = parts[0].startsWith("http") ? parts[0] : "https://cms.eventapp.example/" + parts[0];
                // The image bytes are fetched one banner at a time, blocking this pool thread.
                banner.blob = new HttpManager().getByteArray(banner.name);
                if (parts.length > 1) banner.url = parts[1];
                banners.add(banner);
            }
        }
        if (!banners.isEmpty()) {
            // The event's old banners are deleted only when new ones were found, so an empty fetch
            // keeps the previous set; the id is escaped because the SQL is built as text.
            db.ExecuteRequest("DELETE FROM Banner WHERE EventId = " + android.database.DatabaseUtils.sqlEscapeString(eventId));
            db.insertorupdateBanner(banners);
        }
    }

    /** The event's disclaimer first (once per event when its frequency is "1"), then splash or welcome. */
    public void navigateToDisclaimer(Activity activity, DataBaseHandler db, AppPreferences pref) {
        String eventId = currentevents.eventID;
        ArrayList<Disclaimer> list = db.getAllDisclaimerInfo(eventId, "true");
        // Only the first active disclaimer is used.
        if (list != null && !list.isEmpty() && list.get(0) != null) {
            Disclaimer disclaimer = list.get(0);
            // Frequency "1" means once per event: the eventId + "disclaimer" preference is set on
            // the first showing, and later runs go straight to splash or welcome. Any other
            // frequency clears the flag and shows it every time.
            if (disclaimer.frequency.equalsIgnoreCase("1")) {
                if (!isNullOrBlank(pref.LoadPreferences(eventId + "disclaimer"))) {
                    navigateToSplashWelcome(activity, db, pref);
                    return;
                }
                pref.SavePreferences(eventId + "disclaimer", "true");
            } else {
                pref.SavePreferences(eventId + "disclaimer", "");
            }
            activity.startActivity(new Intent(activity, DisclaimerActivity.class));
            // This activity finishes once the disclaimer screen starts, so Back does not return to
            // it.
            activity.finish();
            return;
        }
        navigateToSplashWelcome(activity, db, pref);
    }

    /** The event's splash (Type "1") or welcome (Type "2") screen, once per event unless Switch is "true". */
    public void navigateToSplashWelcome(Activity activity, DataBaseHandler db, AppPreferences pref) {
        String eventId = currentevents.eventID;
        ArrayList<EventMediaInfo> media = db.getSplashInfo(SCREEN_X_PIXEL, SCREEN_Y_PIXEL, eventId);
        EventMediaInfo info = null;
        if (media != null) {
            for (EventMediaInfo m : media) {
                // The first media entry of type "1" or "2" wins; other types are passed over.
                if ("1".equals(m.Type) || "2".equals(m.Type)) {
                    info = m;
                    break;
                }
            }
        }
        Intent intent = null;
        // The URI needs a dot after its first character, a file name with an extension; the file
        // is looked for in the event's folder named by folderName.
        if (info != null && info.URI != null && info.URI.lastIndexOf('.') > 0) {
            String name = info.URI.substring(info.URI.lastIndexOf('/') + 1);
            File file = new File(setMckSplashDirpath("", info.folderName, eventId, activity), name);
            // a splash not downloaded yet goes on to the home screen and is shown when it is there
            boolean show = file.exists();
            // Switch "true" shows the screen every time and clears the once-shown flag; otherwise
            // the eventId + "splash" flag lets it show only on the first entry after the file
            // exists.
            if (show && "true".equalsIgnoreCase(info.Switch)) {
                pref.SavePreferences(eventId + "splash", "");
            } else if (show && !isNullOrBlank(pref.LoadPreferences(eventId + "splash"))) {
                show = false;
            } else if (show) {
                pref.SavePreferences(eventId + "splash", "true");
            }
            if (show) {
                if ("1".equalsIgnoreCase(info.Type)) {
                    intent = new Intent(activity, EventSplashScreenActivity.class);
                    // Only the splash screen gets TimeSpan; both screens get the URL and the
                    // folder to find the file.
                    intent.putExtra("TimeSpan", info.TimeSpan);
                } else if ("2".equalsIgnoreCase(info.Type)) {
                    intent = new Intent(activity, EventWelcomeScreenActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("URL", info.URI);
                    intent.putExtra("FolderName", info.folderName);
                }
            }
        }
        // No screen to show, or a type that built no intent, goes straight on to the tutorial
        // step.
        if (intent == null) {
            navigateToTutorial(activity, db, pref);
            return;
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /** The tutorial (first visit, or every time when the event says so), then the home screen. */
    public void navigateToTutorial(Activity activity, DataBaseHandler db, AppPreferences pref) {
        String eventId = currentevents.eventID;
        TutorialSettings settings = db.getTutorialSettingsByEventId(eventId);
        Intent intent;
        // With no tutorial settings there are no pages, and the home screen opens.
        ArrayList<ws.e2m.main.models.Tutorial> pages = settings == null ? null
                : db.getAllTutorialByEventId(eventId, settings.FileType);
        // Shows when there are pages and either IsEverytimeEnabled is "true" or the eventId +
        // "tutorial" flag is not set yet; showing sets the flag.
        boolean show = pages != null && !pages.isEmpty() && ("true".equalsIgnoreCase(settings.IsEverytimeEnabled)
                || isNullOrBlank(pref.LoadPreferences(eventId + "tutorial")));
        if (show) {
            pref.SavePreferences(eventId + "tutorial", "true");
            intent = new Intent(activity, TutorialActivity.class);
            // A non-blank IsSkipEnabled extra makes the tutorial end at the home screen.
            intent.putExtra("IsSkipEnabled", isNullOrBlank(settings.IsSkipEnabled) ? "false" : settings.IsSkipEnabled);
            intent.putExtra("FileType", settings.FileType);
        } else {
            // Either way this activity finishes, so Back does not return to the entry screen.
            intent = new Intent(activity, MainHome_Activity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
