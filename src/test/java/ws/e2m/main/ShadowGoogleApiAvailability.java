package ws.e2m.main;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's part: on this device Play services are present, as SplashScreen checks. */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    /**
     * Both overloads report success whatever they are asked. Shadowing only one would leave calls
     * through the other to the real implementation.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Whatever version is asked for (Google sign-in asks with one). */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
