// Stand-in for Firebase ML Vision internals (com.google.firebase.ml.vision.automl.internal.IOnDeviceAutoMLImageLabeler): an image labeler.
package com.google.firebase.ml.vision.automl.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzqj;

public interface IOnDeviceAutoMLImageLabeler {
    zzh[] zza(IObjectWrapper image, zzqj metadata) throws RemoteException;

    void zzne() throws RemoteException;

    void close() throws RemoteException;

    boolean zznl() throws RemoteException;

    abstract class zza implements IOnDeviceAutoMLImageLabeler {
    }
}
