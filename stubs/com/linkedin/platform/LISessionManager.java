// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.LISessionManager), a sign-in service:
// init signs in at once when a LinkedIn profile is configured for the run (system property
// "linkedin.profile", the profile's JSON), else reports an auth error. Callbacks run on the main looper.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {
    private static LISessionManager instance;
    private final LISession session = new LISession();

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) instance = new LISessionManager();
        return instance;
    }

    /**
     * Signs in at once and ignores scope and showGoToAppStoreDialog; the SDK signs in through the
     * LinkedIn app.
     */
    public void init(Activity activity, Scope scope, final AuthListener listener, boolean showGoToAppStoreDialog) {
        session.valid = System.getProperty("linkedin.profile") != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (session.valid) listener.onAuthSuccess();
                else listener.onAuthError(new LIAuthError("LinkedIn sign-in is not available"));
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public LISession getSession() {
        return session;
    }
}
