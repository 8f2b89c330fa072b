/*
 * Annotated entry point that builds an OnDeviceAutoMLImageLabelerImpl from an IObjectWrapper
 * holding the FirebaseApp and from the options parcel.
 */
package com.google.firebase.ml.vision.automl;

import android.os.RemoteException;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.DynamiteApi;
import com.google.android.gms.common.util.RetainForClient;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.vision.automl.internal.IOnDeviceAutoMLImageLabeler;
import com.google.firebase.ml.vision.automl.internal.OnDeviceAutoMLImageLabelerOptionsParcel;

@KeepForSdk
@DynamiteApi
@RetainForClient
public class OnDeviceAutoMLImageLabelerCreator
    extends com.google.firebase.ml.vision.automl.internal.zzf {

  @Override
  @KeepForSdk
  public IOnDeviceAutoMLImageLabeler newOnDeviceAutoMLImageLabeler(
      IObjectWrapper wrappedFirebaseApp, OnDeviceAutoMLImageLabelerOptionsParcel optionsParcel)
      throws RemoteException {
    // The wrapped object must be a FirebaseApp; anything else fails the cast with
    // ClassCastException.
    return new OnDeviceAutoMLImageLabelerImpl(
        (FirebaseApp) ObjectWrapper.unwrap(wrappedFirebaseApp), optionsParcel);
  }
}
