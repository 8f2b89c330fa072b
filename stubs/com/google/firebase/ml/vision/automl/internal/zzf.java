// Stand-in for Firebase ML Vision internals (com.google.firebase.ml.vision.automl.internal.zzf): creates image labelers.
package com.google.firebase.ml.vision.automl.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class zzf {
    public abstract IOnDeviceAutoMLImageLabeler newOnDeviceAutoMLImageLabeler(IObjectWrapper firebaseApp, OnDeviceAutoMLImageLabelerOptionsParcel options)
            throws RemoteException;
}
