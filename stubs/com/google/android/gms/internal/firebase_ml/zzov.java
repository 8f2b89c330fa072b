// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzov): the ML usage logger of an app; entries go to the log.
package com.google.android.gms.internal.firebase_ml;

import android.util.Log;

import com.google.firebase.FirebaseApp;

public final class zzov {
    private zzov() {
    }

    public static zzov zza(FirebaseApp app, int component) {
        return new zzov();
    }

    public void zza(zzmn.zzaa.zza entry, zznc event) {
        Log.d("MLUsage", event + " " + entry);
    }
}
