package ws.e2m.main.asynctask;

import android.content.Context;

import java.util.HashMap;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Posts a task's request through ServerCall: the values are sent under the given names (a missing
 * value as ""), with the caller's access token, when it has one, in the "AccessToken" header.
 */
final class TaskCall {

    private TaskCall() {
    }

    /**
     * Flattens the pairs as ServerCall.body takes them: names {"EventID","UserID"} with values
     * {"7"} give {"EventID","7","UserID",""}. Values beyond the names are dropped.
     */
    static String post(Context context, String path, String accessToken, String[] names, String... values) {
        String[] namesAndValues = new String[names.length * 2];
        for (int i = 0; i < names.length; i++) {
            namesAndValues[2 * i] = names[i];
            // Only positions past the end of values, or a null array, become ""; a null element
            // inside the array is passed on as null.
            namesAndValues[2 * i + 1] = values != null && i < values.length ? values[i] : "";
        }
        HashMap<String, String> header = null;
        // With a blank token no header map is built at all, so ServerCall.post gets null rather
        // than an empty map.
        if (!UtilClass.isNullOrBlank(accessToken)) {
            header = new HashMap<String, String>();
            header.put("AccessToken", accessToken);
        }
        // Each request gets its own fresh 16-character random key.
        return ServerCall.post(context, path, ServerCall.body(EncryptionDecryption.RandomString(16), namesAndValues), header);
    }

    /** Stores a revision (the answer's LastModifiedDate) that later requests send back. */
    static void revision(DataBaseHandler dbHandler, String type, String lastModifiedDate, String eventID, String userID) {
        // A blank revision is not stored, so the previous one stays in place.
        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            dbHandler.insertLastUpdateTime(type, lastModifiedDate, eventID, userID);
        }
    }

    /** The answer's own key ("ResponseID", encrypted with "default") that the parsers decrypt. */
    static String key(String response) {
        return ServerCall.field(response, "ResponseID");
    }
}
