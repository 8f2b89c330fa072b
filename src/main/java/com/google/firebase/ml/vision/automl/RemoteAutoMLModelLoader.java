/*
 * Extends zzl with label lookup: getLabels uses the zzbao state, through ModelTypeSwitchMap, to
 * take labels from the remote helper, from the local AutoMLLocalModelLoader, or as zzmb.zziy().
 */
package com.google.firebase.ml.vision.automl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_ml.zzlp;
import com.google.android.gms.internal.firebase_ml.zzmb;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.common.internal.modeldownload.zzae;
import com.google.firebase.ml.common.internal.modeldownload.zzl;

/**
 * Remote model manager.
 *
 * @hide
 */
final class RemoteAutoMLModelLoader extends zzl {
  private final RemoteModelLoaderHelper remoteHelper;

  public RemoteAutoMLModelLoader(
      @Nullable zzae remoteModelDownloader,
      @Nullable RemoteModelLoaderHelper remoteModelLoaderHelper,
      @Nullable AutoMLLocalModelLoader localModelLoader,
      @NonNull com.google.firebase.ml.common.internal.modeldownload.zzn remoteModelLoaderLogger) {
    super(remoteModelDownloader, localModelLoader, remoteModelLoaderLogger);
    // The downloader and helper must be both null or both set, since case 1 of getLabels calls the
    // helper with no null check.
    zzlp.checkArgument(
        (remoteModelDownloader == null) == (remoteModelLoaderHelper == null),
        "remoteModelLoaderHelper needs to be set iff remoteModelLoader is set.");
    this.remoteHelper = remoteModelLoaderHelper;
  }

  public final zzmb<String> getLabels() throws FirebaseMLException {
    // zzbao is a one-based index here: a value of 1 reads slot 0. A value whose slot holds 0 ends
    // in the default case with error code 14.
    switch (ModelTypeSwitchMap.switchMap[zzbao - 1]) {
      case 1:
        return remoteHelper.getLabels();
      case 2:
        return ((AutoMLLocalModelLoader) zzbam).getLabels();
      case 3:
        return zzmb.zziy();
      default:
        throw new FirebaseMLException("Failed to get labels.", 14);
    }
  }
}
