/*
 * Sets up app-wide services when the process starts and exposes them through static and instance
 * accessors. onCreate enables crash reporting, sets up Firebase Analytics, makes sure a stored
 * encryption key exists and builds a NetComponent that produces Retrofit clients on demand. The
 * static analytics helpers log through the Firebase instance created in onCreate, so they depend
 * on onCreate having run. The Google Analytics fields are filled by initializeGa or by the lazy
 * tracker getter.
 */
package ws.e2m.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.transport.server_specific.NetComponent;
import ws.e2m.main.util.EncryptionDecryptionPrefManager;
import ws.e2m.main.util.UtilClass;

/**
 * Custom Application class
 */
public class MyApplication extends Application {

    /**
     * Created once in onCreate; getNetComponent returns this same instance.
     */
    private NetComponent mNetComponent;

    /**
     * Static so other classes can reach the key store without a context; it is null until onCreate
     * runs.
     */
    public static EncryptionDecryptionPrefManager encryptionDecryptionPrefManager;

    private static final String GA_PROPERTY_ID = "UA-00000000-0";
    private static final String TRACKING_PREF_KEY = "trackingPreference";
    /**
     * Gates both Firebase collection in initializeFirebaseAnalytic and event logging in
     * setGATracking.
     */
    private static boolean isGATrackerEnable = true;

    private static FirebaseAnalytics mFa;

    private static GoogleAnalytics mGa;

    private static Tracker mTracker;

    // Dispatch period in seconds.
    private static final int GA_DISPATCH_PERIOD = 1;

    // Prevent hits from being sent to reports, i.e. during testing.
    private static final boolean GA_IS_DRY_RUN = false;

    // GA Logger verbosity.
    private static final int GA_LOG_VERBOSITY = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics.Builder().disabled(false).build());

        initializeFirebaseAnalytic();

        encryptionDecryptionPrefManager = new EncryptionDecryptionPrefManager(getApplicationContext());
        // A new random key is created and saved only when the stored one is null or blank, so
        // later launches keep the first key.
        if (UtilClass.isNullOrBlank(encryptionDecryptionPrefManager.getKey())) {
            encryptionDecryptionPrefManager.saveEncryptionDecryptionKey(EncryptionDecryption.RandomString(16));
        }

        // The ride and map services are reached through the app's server setting.
        mNetComponent = new NetComponent() {
            @Override
            public Retrofit retrofit() {
                // Each call builds a fresh Retrofit client and reads the server URL at that
                // moment, so a changed server setting takes effect on the next call. The trailing
                // slash is added because Retrofit requires base URLs to end with one.
                return new Retrofit.Builder().baseUrl(HttpManager.getServerUrl() + "/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
            }
        };

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so secondary dex classes can be loaded before onCreate and anything it
        // triggers.
        MultiDex.install(this);
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    synchronized public static Tracker getDefaultTracker() {
        // Lazy creation dereferences mGa, so mGa must be assigned before the first call;
        // synchronized keeps concurrent callers from creating two trackers.
        if (mTracker == null) {
            mTracker = mGa.newTracker(GA_PROPERTY_ID);
        }
        return mTracker;
    }

    private void initializeGa() {
        mGa = GoogleAnalytics.getInstance(this);
        // mGa is assigned on the line before because getDefaultTracker needs it to create the
        // tracker.
        mTracker = getDefaultTracker();
        Log.e("GA", "initializing GA");

        // Set dispatch period.
        mGa.setLocalDispatchPeriod(GA_DISPATCH_PERIOD);

        // Set dryRun flag.
        mGa.setDryRun(GA_IS_DRY_RUN);

        // Set Logger verbosity.
        mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
    }

    private void initializeFirebaseAnalytic() {
        mFa = FirebaseAnalytics.getInstance(this);
        mFa.setMinimumSessionDuration(1);
        mFa.setAnalyticsCollectionEnabled(isGATrackerEnable);
    }

    public static void setScreenNameGa(MainHome_Activity context, String screenName) {
        // Both overloads need mFa from onCreate and pass a null class override, so Firebase
        // records the activity's own class name.
        mFa.setCurrentScreen(context, screenName, null);
    }

    public static void setScreenNameGa(Activity context, String screenName) {
        mFa.setCurrentScreen(context, screenName, null);
    }

    public static void setGATracking(Activity activity, String event, String action, String label, Long value) {
        // Nothing is logged unless tracking is enabled and activity, event, action and label are
        // all non-null; a null value is sent as 0. The event goes to Firebase under the given
        // name, with action, label and value in the bundle.
        if (isGATrackerEnable && activity != null && event != null && action != null && label != null) {
            if (value == null) {
                value = 0l;
            }
            MyApplication.mTracker = getGaTracker();

            String currentEventName = UtilClass.CURRENT_EVENT_NAME_GA;
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("label", label);
            bundle.putLong("value", value);
            mFa.logEvent(event, bundle);
        }
    }

    public boolean isTablet(Context context) {
        try {
            // Reads the isTablet resource boolean; a missing resource or any other exception
            // yields false.
            return context.getResources().getBoolean(R.bool.isTablet);
        } catch (Exception e) {
            return false;
        }
    }

    public static Tracker getGaTracker() {
        return mTracker;
    }

    public static GoogleAnalytics getGaInstance() {
        return mGa;
    }

    public NetComponent getNetComponent() {
        return mNetComponent;
    }
}
