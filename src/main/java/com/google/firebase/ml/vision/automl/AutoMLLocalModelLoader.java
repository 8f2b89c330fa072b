/*
 * Reads a JSON manifest, from the app's assets or from local storage, to find an image-labeling
 * TFLite model and its labels file, then memory-maps the model and reads the labels line by line.
 * Both load and getLabels go through parseManifest, which parses once and keeps the resolved paths
 * in fields, so whichever runs first does the parsing. File access goes through ModelFileUtils,
 * and I/O or JSON failures are rethrown as FirebaseMLException.
 */
package com.google.firebase.ml.vision.automl;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.internal.firebase_ml.zzlx;
import com.google.android.gms.internal.firebase_ml.zzmb;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.common.modeldownload.FirebaseLocalModel;

import java.io.File;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads an AutoML TFLite model and its labels as described by a local manifest file.
 *
 * @hide
 */
@WorkerThread
final class AutoMLLocalModelLoader
    extends com.google.firebase.ml.common.internal.modeldownload.zzf {
  private static final GmsLogger logger =
      new GmsLogger("AutoMLLocalModelLoader", "");
  private final Context context;
  private final FirebaseLocalModel localModel;
  private final boolean isAsset;
  /**
   * Set only at the end of a fully successful parseManifest, so a failed parse is tried again on
   * the next call.
   */
  private boolean manifestParsed = false;
  /**
   * Filled by parseManifest by resolving the manifest's file names against the manifest's folder;
   * null until then.
   */
  private String modelFilePath;
  private String labelsFilePath;
  private List<String> labels;

  public AutoMLLocalModelLoader(
      @NonNull Context context, @NonNull FirebaseLocalModel localModelSource) {
    super(context, localModelSource);
    this.context = context;
    this.localModel = localModelSource;
    // Fixes the source of every read: a non-null asset path means the manifest and the files it
    // names are all read from assets, otherwise from local storage.
    this.isAsset = localModel.getAssetFilePath() != null;
  }

  @Override
  @NonNull
  public final MappedByteBuffer load() throws FirebaseMLException {
    MappedByteBuffer mappedByteBuffer = loadModelBuffer();
    // The manifest is already parsed at this point, so loadLabels only reads the labels file.
    loadLabels();
    return mappedByteBuffer;
  }

  public final zzmb<String> getLabels() throws FirebaseMLException {
    if (this.labels == null) {
      loadLabels();
    }
    return zzmb.zzb(this.labels);
  }

  private final MappedByteBuffer loadModelBuffer() throws FirebaseMLException {
    try {
      parseManifest();
      return ModelFileUtils.mapModelFile(context, modelFilePath, isAsset);
    } catch (IOException e) {
      throw new FirebaseMLException("Loading AutoML model failed", FirebaseMLException.INTERNAL, e);
    }
  }

  private final void loadLabels() throws FirebaseMLException {
    parseManifest();
    // If reading the file fails, labels is left as this empty list rather than null, so a later
    // getLabels call does not read again.
    labels = new ArrayList<>();
    try {
      labels = ModelFileUtils.readLines(context, labelsFilePath, isAsset);
    } catch (IOException e) {
      throw new FirebaseMLException(
          "Failed to load the labels file.", FirebaseMLException.INTERNAL, e);
    }
  }

  /**
   * @throws FirebaseMLException if the manifest file not found or json parse fails.
   */
  private final void parseManifest() throws FirebaseMLException {
    if (manifestParsed) {
      return;
    }

    String manifestFilePath;
    // Get the manifest which stored in asset folder or external local storage
    if (isAsset) {
      manifestFilePath = localModel.getAssetFilePath();
    } else {
      manifestFilePath = localModel.getFilePath();
    }

    logger
        .d("AutoMLLocalModelLoader", new StringBuilder(23 + String.valueOf(manifestFilePath).length()).append("Manifest file path: ").append(manifestFilePath).toString());
    // Checked first so a missing manifest reports NOT_FOUND instead of the INTERNAL error from the
    // parse below.
    if (!ModelFileUtils.fileExists(context, manifestFilePath, isAsset)) {
      throw new FirebaseMLException("Manifest file does not exist.", FirebaseMLException.NOT_FOUND);
    }

    try {
      // Read to json, the json file contains the information of tflite model and label file names.
      byte[] manifestFileBytes = ModelFileUtils.readFileBytes(context, manifestFilePath, isAsset);
      String manifestFileJson = new String(manifestFileBytes, "UTF-8");
      logger
          .d("AutoMLLocalModelLoader", new StringBuilder(38 + String.valueOf(manifestFileJson).length()).append("Json string from the manifest file: ").append(manifestFileJson).toString());
      String manifestFileDirName = new File(manifestFilePath).getParent();
      JSONObject jsonObject = new JSONObject(manifestFileJson);
      String modelType = jsonObject.getString("modelType");
      // This IllegalStateException is unchecked and passes through the catch below unwrapped,
      // whereas a missing modelType, modelFile or labelsFile key throws JSONException and is
      // wrapped.
      if (!modelType.equals("IMAGE_LABELING")) {
        throw new IllegalStateException(
            zzlx.zzb("Model type should be: %s.", "IMAGE_LABELING"));
      }

      this.modelFilePath = new File(manifestFileDirName, jsonObject.getString("modelFile")).toString();
      logger
          .d("AutoMLLocalModelLoader", new StringBuilder(25 + String.valueOf(modelFilePath).length()).append("TFLite model file path: ").append(modelFilePath).toString());

      this.labelsFilePath = new File(manifestFileDirName, jsonObject.getString("labelsFile")).toString();
      logger
          .d("AutoMLLocalModelLoader", new StringBuilder(22 + String.valueOf(labelsFilePath).length()).append("Labels file path: ").append(labelsFilePath).toString());
    } catch (JSONException | IOException e) {
      Log.e("AutoMLLocalModelLoader", "Error parsing the manifest file.", e);
      throw new FirebaseMLException(
          "Error parsing the manifest file.", FirebaseMLException.INTERNAL, e);
    }

    this.manifestParsed = true;
  }
}
