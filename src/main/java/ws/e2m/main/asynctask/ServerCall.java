package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * The request side of the protocol the parsers read: a request carries a fresh key as "requestID",
 * encrypted with "default", and its fields encrypted with that key; the answer carries its own key
 * as "ResponseID" (encrypted with "default") and, after a sign-in, the access token as
 * "AccessToken" (encrypted with the answer's key). Later requests send the token in the
 * "AccessToken" header.
 */
final class ServerCall {

    private ServerCall() {
    }

    /** names and values alternate: "Email", email, "Password", password, ... */
    static JSONObject body(String key, String... namesAndValues) {
        JSONObject body = new JSONObject();
        try {
            // requestID carries the per-request key, encrypted with the fixed "default" key, so
            // the fields below can be decrypted with it.
            body.put("requestID", EncryptionDecryption.encryptString(key, "default"));
            // The i + 1 bound drops a trailing name without a value, e.g. ("A", "1", "B") sends
            // only A.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                String value = namesAndValues[i + 1];
                // Null values are sent as an encrypted empty string.
                body.put(namesAndValues[i], EncryptionDecryption.encryptString(value == null ? "" : value, key));
            }
        } catch (JSONException e) {
            // On a JSONException the body is returned with whatever was put before it.
            e.printStackTrace();
        }
        return body;
    }

    /** Posts body to path; the answer, or null when the server cannot be reached. */
    static String post(Context context, String path, JSONObject body) {
        return post(context, path, body, null);
    }

    static String post(Context context, String path, JSONObject body, HashMap<String, String> headers) {
        HttpManager manager = new HttpManager();
        manager.setRequestEntity(body);
        // A caller's map is used directly, so a token added below stays in that map.
        HashMap<String, String> header = headers != null ? headers : new HashMap<String, String>();
        // A caller-supplied AccessToken header takes precedence over the saved token. Without a
        // context no saved token is added.
        if (context != null && !header.containsKey("AccessToken")) {
            String token = new AppPreferences(context).LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            if (!UtilClass.isNullOrBlank(token)) {
                header.put("AccessToken", token);
            }
        }
        manager.setCustomHeader(header);
        try {
            return manager.sendHttpRequest(path, HttpManager.POST);
        } catch (CS_Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The answer's root field name, e.g. "ResponseID" or "AccessToken"; "" when absent. */
    static String field(String response, String name) {
        if (UtilClass.isNullOrBlank(response)) {
            return "";
        }
        try {
            // optString gives "" for a missing name and the text form for a non-string value.
            return new JSONObject(response).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    /** A progress dialog while a task runs; null when the activity is going away. */
    static ProgressDialog showLoader(Activity activity, String message) {
        // Callers must cope with a null dialog, which hideLoader accepts.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        // A blank message or "false", in any case, shows "Loading...".
        dialog.setMessage(UtilClass.isNullOrBlank(message) || "false".equalsIgnoreCase(message) ? "Loading..." : message);
        // The user cannot dismiss it, so it stays until hideLoader is called from onPostExecute.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    static void hideLoader(ProgressDialog dialog) {
        // Safe to call with null or with a dialog already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
