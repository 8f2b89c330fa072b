package ws.e2m.main.social;

import android.content.Context;

import ws.e2m.main.util.AppPreferences;

/**
 * Keeps the Yammer access token of the signed-in user. An empty token means signed out.
 */
public class YammerPreference {
    static final String YAMMER_TOKEN = "YAMMER_ACCESS_TOKEN";

    /**
     * Null is stored as empty, so getToken and isLoggedIn then see a signed-out user.
     */
    public static void CachingToken(Context context, String token) {
        new AppPreferences(context).SavePreferences(YAMMER_TOKEN, token == null ? "" : token);
    }

    static String getToken(Context context) {
        return new AppPreferences(context).LoadPreferences(YAMMER_TOKEN);
    }
}
