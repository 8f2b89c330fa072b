/*
 * Labels a bitmap on the device with a TensorFlow Lite model taken from a remote model, a local
 * model, or both, as named in the options. The constructor wires those models into a loader whose
 * callback logs the load time and error codes. zzne loads the model into an InterpreterWrapper and
 * then fetches the label list. zza loads lazily, resizes the image to the input tensor, runs it,
 * and returns the labels at or above the confidence threshold, highest first. The interpreter and
 * label fields are shared state that close() and failed loads reset.
 */
package com.google.firebase.ml.vision.automl;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzmn;
import com.google.android.gms.internal.firebase_ml.zzmy;
import com.google.android.gms.internal.firebase_ml.zznc;
import com.google.android.gms.internal.firebase_ml.zzov;
import com.google.android.gms.internal.firebase_ml.zzqj;
import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.common.internal.modeldownload.zzae;
import com.google.firebase.ml.common.internal.modeldownload.zzp;
import com.google.firebase.ml.common.internal.modeldownload.zzv;
import com.google.firebase.ml.common.modeldownload.FirebaseLocalModel;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;
import com.google.firebase.ml.common.modeldownload.FirebaseRemoteModel;
import com.google.firebase.ml.vision.automl.internal.IOnDeviceAutoMLImageLabeler;
import com.google.firebase.ml.vision.automl.internal.OnDeviceAutoMLImageLabelerOptionsParcel;
import com.google.firebase.ml.vision.automl.internal.zzh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.TensorFlowLite;

/** On-device AutoML inference pipeline. */
final class OnDeviceAutoMLImageLabelerImpl extends IOnDeviceAutoMLImageLabeler.zza {

  /**
   * Read once when the class loads and attached to every load log record.
   */
  private static final String tfLiteVersion = TensorFlowLite.version();

  private final OnDeviceAutoMLImageLabelerOptionsParcel options;

  private final zzc modelLoader;
  private final FirebaseRemoteModel remoteModel;
  private final FirebaseLocalModel localModel;

  private final zze remoteLoader;
  private final zzb localLoader;

  private final zzov logger;
  /**
   * Written by the load callback in zzne and read by the logging callback passed to the loader; it
   * stays 0 until a model has been loaded.
   */
  private final AtomicLong loadTimeMs = new AtomicLong(0);
  /**
   * Null until zzne succeeds and again after close() or a failed load, which makes the next zza
   * call load the model again.
   */
  private InterpreterWrapper interpreter = null;
  private List<String> labels = null;

  OnDeviceAutoMLImageLabelerImpl(
      FirebaseApp firebaseApp, OnDeviceAutoMLImageLabelerOptionsParcel options) {
    this.options = options;
    // A remote model is looked up only when its name in options.zzbdk is non-empty; otherwise both
    // remote helpers below stay null.
    FirebaseRemoteModel remoteModel =
      !TextUtils.isEmpty(options.zzbdk)
        ? FirebaseModelManager.getInstance().getNonBaseRemoteModel(options.zzbdk)
          : null;
    zzae remoteModelManager = null;
    zze remoteLoaderHelper = null;

    if (remoteModel != null) {
      remoteLoaderHelper = zze.zzb(
          firebaseApp.getApplicationContext(),
          remoteModel.getUniqueModelNameForPersist()
      );
      remoteModelManager = zzae.zza(
          firebaseApp,
          remoteModel,
          new com.google.firebase.ml.vision.automl.zza(),
          remoteLoaderHelper,
          zzp.AUTOML
      );
    }

    // Likewise, a local model and its loader exist only when options.zzbdj is non-empty.
    FirebaseLocalModel localModel =
        !TextUtils.isEmpty(options.zzbdj)
            ? FirebaseModelManager.getInstance().getLocalModel(options.zzbdj)
            : null;
    zzb localLoader = localModel != null
        ? new zzb(firebaseApp.getApplicationContext(), localModel)
        : null;

    this.localModel = localModel;
    this.remoteModel = remoteModel;

    this.localLoader = localLoader;
    this.remoteLoader = remoteLoaderHelper;

    this.logger = zzov.zza(firebaseApp, 5);
    this.modelLoader = new zzc(
        remoteModelManager,
        this.remoteLoader,
        this.localLoader,
        (errorCodes) -> {
          // Report NO_ERROR when loading produced no errors.
          if (errorCodes.isEmpty()) {
            errorCodes.add(zzmy.NO_ERROR);
          }

          // The load record carries the duration measured in zzne, the error codes, whichever of
          // the remote and local models exist, and the TensorFlow Lite version.
          zzmn.zzj.zza modelInfoBuilder = zzmn.zzj.zzjz()
              .zzg(loadTimeMs.get())
              .zzm(errorCodes);

          if (this.remoteModel != null) {
            modelInfoBuilder.zze(zzv.zza(this.remoteModel, zzp.AUTOML));
          }
          if (this.localModel != null) {
            modelInfoBuilder.zzf(this.localModel.zza(zzp.AUTOML));
          }
          zzmn.zzaa.zza inferenceUseBuilder = zzmn.zzaa.zzky()
              .zzb(zzmn.zzau.zzmr().zzbq(tfLiteVersion))
              .zzb(modelInfoBuilder);
          this.logger.zza(inferenceUseBuilder, zznc.AUTOML_IMAGE_LABELING_LOAD);
        }
    );
  }

  @Override
  public final zzh[] zza(IObjectWrapper wrapper, zzqj frameMetadataParcel) throws RemoteException {
    // The first call, or the first call after close(), loads the model and labels; a load failure
    // reaches the caller here as a RemoteException.
    if (this.interpreter == null) {
      zzne();
    }

    // Scale the image to the model's input size and convert it to the input format.
    int shape[] = this.interpreter.getInputTensor(0).shape();
    // Index 1 of the input shape is used as the width and index 2 as the height; e.g. a [1, 224,
    // 224, 3] input scales the bitmap to 224x224.
    int width = shape[1];
    int height = shape[2];
    // Scale
    Bitmap bitmap = Bitmap.createScaledBitmap(
        (Bitmap) ObjectWrapper.unwrap(wrapper), width, height, true);
    // Pack the scaled image's pixels as RGB bytes into a direct ByteBuffer
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(
        shape[0] * shape[1] * shape[2] * shape[3]);
    // The buffer size is the product of all four shape dimensions in bytes, 1*224*224*3 = 150528
    // for the example above, and native byte order is set before any writes.
    byteBuffer.order(ByteOrder.nativeOrder());
    byteBuffer.rewind();
    int[] pixel = new int[width * height];
    bitmap.getPixels(pixel, 0, bitmap.getWidth(), 0, 0,
        bitmap.getWidth(), bitmap.getHeight());
    int pixel_ = 0;
    // Each pixel writes three bytes: red, green and blue taken from bits 16, 8 and 0 of the ARGB
    // int, with alpha dropped.
    for(int i = 0; i < width; ++i) {
      for (int j = 0; j < height; ++j) {
        int p = pixel[pixel_++];
        byteBuffer.put((byte) (p >> 16));
        byteBuffer.put((byte) (p >> 8));
        byteBuffer.put((byte) p);
      }
    }
    if (byteBuffer == null) {
      Log.w("ODAutoMLImgLabelerImpl", "Input byte buffer is null");
      return new zzh[0];
    }

    int[] outputTensorShape = this.interpreter.getOutputTensor(0).shape();
    // The output is read as bytes shaped like the output tensor; only row 0 is examined below.
    byte probabilities[][] = new byte[outputTensorShape[0]][outputTensorShape[1]];
    interpreter.run(byteBuffer, probabilities);

    List<zzh> labelResults = new ArrayList<>();
    for (int i = 0; i < outputTensorShape[1]; ++i) {
      // A byte is mapped to [0, 1] by masking it to 0..255 and dividing by 255, so raw 200 gives
      // about 0.784. The score is kept when it is at least options.zzbfl, so a score equal to the
      // threshold passes, and its label comes from the same index of the loaded list.
      float prob = (probabilities[0][i] & 0xff) / 255.0f;
      if (Float.compare(prob, options.zzbfl) >= 0) {
        labelResults.add(new zzh(null, labels.get(i), prob));
      }
    }

    zzh[] results = labelResults.toArray(new zzh[0]);

    // Sort results by confidence in descending order.
    Arrays.sort(results, (l1, l2) -> Float.compare(l2.zzbfk, l1.zzbfk));
    return results;
  }

  @Override
  public final void zzne() throws RemoteException {
    // Captured before loading, so the callback measures the time from here until the interpreter
    // is created.
    long startTime = SystemClock.elapsedRealtime();
    try {
      this.modelLoader.zza(modelFile -> {
        this.interpreter = new InterpreterWrapper(new Interpreter(modelFile, new Interpreter.Options()));
        long endTime = SystemClock.elapsedRealtime();
        loadTimeMs.set(endTime - startTime);
      });
      // Labels are fetched only after the callback has created the interpreter.
      this.labels = this.modelLoader.zzot();
    } catch (Exception e){
      // If the interpreter was built but the labels were not, it is closed and cleared, so the
      // next zza call retries the whole load rather than running without labels.
      if (this.labels == null && this.interpreter != null) {
        this.interpreter.close();
        this.interpreter = null;
      }
      // The method declares only RemoteException, so the original failure is kept as its cause.
      RemoteException e_ = new RemoteException();
      e_.initCause(e);
      throw e_;
    }
  }

  @Override
  public final void close() {
    // Clearing the field lets a later zza call reload the model through zzne.
    if (this.interpreter != null) {
      this.interpreter.close();
      this.interpreter = null;
    }
  }

  @Override
  public final boolean zznl() {
    return this.modelLoader.zznl();
  }
}
