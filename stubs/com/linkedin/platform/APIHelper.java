// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.APIHelper): answers a profile request
// of a signed-in session with the run's LinkedIn profile (system property "linkedin.profile").
package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

public class APIHelper {
    private final Context context;

    private APIHelper(Context context) {
        this.context = context;
    }

    public static APIHelper getInstance(Context context) {
        return new APIHelper(context);
    }

    /**
     * The url is ignored and every request gets the configured profile, whereas the SDK calls that
     * URL.
     */
    public void getRequest(Context context, String url, final ApiListener listener) {
        final String profile = LISessionManager.getInstance(context).getSession().isValid() ? System.getProperty("linkedin.profile") : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile != null) listener.onApiSuccess(new ApiResponse(profile));
                else listener.onApiError(new LIApiError("No LinkedIn session"));
            }
        });
    }
}
