/*
 * Stores and reads one string under PREF_NAME_KEY in its own private preferences file, reopening
 * that file on each call so that only the Context is kept.
 */
package ws.e2m.main.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This is used to save the encryption/decryption key in its own preferences file; this class never clears it.
 */
public class EncryptionDecryptionPrefManager {

    Context context;

    public static final String PREF_NAME = "ws.e2m.modernteacher.EncryptionDecryptionDetails";
    public static final String PREF_NAME_KEY = "EncryptionDecryptionKey";

    public EncryptionDecryptionPrefManager(Context context) {
        this.context = context;
    }

    public void saveEncryptionDecryptionKey(String Key) {
        // Mode 0 equals MODE_PRIVATE.
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PREF_NAME_KEY, Key);
        editor.commit();
    }

    public String getKey() {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME, 0);
        // Returns an empty string until a key has been saved.
        return sharedPref.getString(PREF_NAME_KEY, "");
    }
}
