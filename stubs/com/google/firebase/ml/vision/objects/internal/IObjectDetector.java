// Stand-in for Firebase ML Vision internals (com.google.firebase.ml.vision.objects.internal.IObjectDetector): an object detector.
package com.google.firebase.ml.vision.objects.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzqj;

public interface IObjectDetector {
    zzj[] zzc(IObjectWrapper frame, zzqj metadata) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    abstract class zza implements IObjectDetector {
    }
}
