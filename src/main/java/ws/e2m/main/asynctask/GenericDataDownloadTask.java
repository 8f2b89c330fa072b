package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.GenericHomeMenuTemplateParser;
import ws.e2m.main.parser.GenericParser;
import ws.e2m.main.parser.firebase.GenericFirebaseParser;
import ws.e2m.main.util.UtilClass;

/**
 * Downloads all data of an event: the event's data (InitialData5) and the user's own data in it
 * (InitialData5U), both read by GenericParser and stored; their revisions are stored as
 * EVENT_DATA and EVENT_DATA_USER_ONLY; an event whose home is a custom template (isHomeMenuType)
 * also gets its custom home set (GenericHomeMenuTemplateParser). When the server cannot be reached the event's data comes
 * from the Realtime Database instead (GenericFirebaseParser).
 */
public class GenericDataDownloadTask extends AsyncTask<String, Void, Void> {
    /** The revision sent when nothing has been downloaded yet. */
    public static final String LAST_UPDATED_DATE = "1900-01-01T00:00:00";
    /**
     * These paths are relative and are posted through ServerCall.post.
     */
    static final String EVENT_DATA_PATH = "/api/E2MEventData/InitialData5";
    static final String USER_DATA_PATH = "/api/E2MEventData/InitialData5U";
    static final String CUSTOM_HOME_PATH = "/api/E2MEventData/CustomHomeMenuSet";

    private final Activity activity;
    private final boolean showLoader;
    private final String accessToken;
    private final DataBaseHandler dbHandler;
    private final String eventID;
    private final String userID;
    private final ProcessTask processTask;
    private ProgressDialog loader;

    public GenericDataDownloadTask(Activity activity, boolean showLoader, String accessToken, DataBaseHandler dbHandler,
                                   String eventID, String userID, ProcessTask processTask) {
        this.activity = activity;
        this.showLoader = showLoader;
        this.accessToken = accessToken;
        this.dbHandler = dbHandler;
        this.eventID = eventID;
        this.userID = userID;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        if (showLoader) {
            loader = ServerCall.showLoader(activity, null);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // Event data comes first. If it cannot be fetched, the Realtime Database fills in, and the
        // user data and custom home are skipped. Both downloads send LAST_UPDATED_DATE rather than
        // a stored revision, so everything since 1900-01-01 is asked for.
        if (!download(activity, dbHandler, EVENT_DATA_PATH, eventID, userID, LAST_UPDATED_DATE, accessToken)) {
            new GenericFirebaseParser().doParse(dbHandler, eventID, userID, activity);
            return null;
        }
        // The result is ignored, so a failure here does not trigger the fallback.
        download(activity, dbHandler, USER_DATA_PATH, eventID, userID, LAST_UPDATED_DATE, accessToken);
        // This reads back the event row just stored, so it must come after the event download.
        ArrayList<Event> events = dbHandler.getAllEvent(eventID, userID);
        // Only the first row is checked, and the match ignores case. An empty list skips the
        // custom home.
        if (!events.isEmpty() && "true".equalsIgnoreCase(events.get(0).isHomeMenuType)) {
            // This request carries no AccessToken header and uses its own random key.
            String set = ServerCall.post(activity, CUSTOM_HOME_PATH,
                    ServerCall.body(EncryptionDecryption.RandomString(16), "EventID", eventID, "UserID", userID));
            // The answer is passed on as it is, even when blank.
            new GenericHomeMenuTemplateParser().doParseHomeMenuTemplate(dbHandler, set, eventID, activity);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ServerCall.hideLoader(loader);
        // This fires after either path, the server one or the fallback.
        processTask.completeTask();
    }

    /**
     * Fetches the event's data (path InitialData5) or the user's data (InitialData5U) changed since
     * revision, stores it and its new revision; false when the server cannot be reached. A blank
     * accessToken sends the stored one.
     */
    static boolean download(Activity activity, DataBaseHandler dbHandler, String path, String eventID, String userID,
                            String revision, String accessToken) {
        String key = EncryptionDecryption.RandomString(16);
        // Without a token the header map stays empty.
        HashMap<String, String> headers = new HashMap<>();
        if (!UtilClass.isNullOrBlank(accessToken)) {
            headers.put("AccessToken", accessToken);
        }
        String response = ServerCall.post(activity, path,
                ServerCall.body(key, "EventID", eventID, "UserID", userID, "RevisionNo", revision), headers);
        // A blank or null answer counts as unreachable. Nothing is stored and the result is false.
        if (UtilClass.isNullOrBlank(response)) {
            return false;
        }
        // Data is stored before its revision, so if parsing throws, the new revision is not
        // recorded.
        new GenericParser().doParse(dbHandler, response, eventID, userID, path, activity);
        String newRevision = ServerCall.field(response, "RevisionNo");
        // A missing RevisionNo leaves the stored one as it was, and the result is still true.
        if (!UtilClass.isNullOrBlank(newRevision)) {
            // The user revision is keyed by event and user. The event revision uses "0" in the
            // user slot, so all users share it.
            if (path.equals(USER_DATA_PATH)) {
                dbHandler.insertLastUpdateTime("EVENT_DATA_USER_ONLY", newRevision, eventID, userID);
            } else {
                dbHandler.insertLastUpdateTime("EVENT_DATA", newRevision, eventID, "0");
            }
        }
        return true;
    }
}
