/*
 * Loads a downloaded AutoML model from a folder holding manifest.json by describing it as a local
 * model and delegating to AutoMLLocalModelLoader, then keeps the labels of the last successful
 * load for getLabels. One instance is kept per app name.
 */
package com.google.firebase.ml.vision.automl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.firebase_ml.zzmb;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.common.internal.modeldownload.zzag;
import com.google.firebase.ml.common.modeldownload.FirebaseLocalModel;

import java.io.File;
import java.nio.MappedByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper for ml model manager.
 *
 * @hide
 */
final class RemoteModelLoaderHelper implements zzag {

  /**
   * Read and written only inside the synchronized getInstance.
   */
  private static final Map<String, RemoteModelLoaderHelper> instances = new HashMap<>();
  private final Context context;
  private zzmb<String> labels = null;

  private RemoteModelLoaderHelper(@NonNull Context context) {
    this.context = context;
  }

  public static synchronized RemoteModelLoaderHelper getInstance(
      @NonNull Context context, @NonNull String appName) {
    // The first context given for an app name is kept; later calls with another context get the
    // existing instance.
    if (!instances.containsKey(appName)) {
      RemoteModelLoaderHelper mainRemoteHelper = new RemoteModelLoaderHelper(context);
      instances.put(appName, mainRemoteHelper);
    }
    return instances.get(appName);
  }

  @Override
  public final MappedByteBuffer zzbx(@NonNull String modelPath) throws FirebaseMLException {
    File manifestFile = new File(modelPath, "manifest.json");
    // Use local name.
    FirebaseLocalModel localModel =
        new FirebaseLocalModel.Builder("__internal__downloaded_automl_model")
            .setFilePath(manifestFile.getAbsolutePath())
            .build();
    AutoMLLocalModelLoader loader = new AutoMLLocalModelLoader(context, localModel);
    try {
      MappedByteBuffer buffer = loader.load();
      // labels changes only after both the model and the labels load, so a failed load keeps the
      // earlier labels.
      labels = loader.getLabels();
      return buffer;
    } catch (FirebaseMLException e) {
      // Any load failure is rewrapped with code 14, keeping the original as cause.
      throw new FirebaseMLException("Failed to load AutoML models on device.", 14, e);
    }
  }

  public final zzmb<String> getLabels() {
    zzmb<String> labels = this.labels;
    // Before any successful load this returns zzmb.zziy() rather than null.
    return labels == null ? zzmb.zziy() : labels;
  }
}
