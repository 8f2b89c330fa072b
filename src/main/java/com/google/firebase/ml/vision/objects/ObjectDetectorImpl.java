/*
 * Detects objects in a camera frame with a vision pipeline and turns each result into a zzj
 * record. start() builds the pipeline once from the options and starts it, and zzc calls start()
 * itself when no pipeline exists yet. zzc then feeds either the frame's bitmap or its grayscale
 * bytes into the pipeline. It maps every detected object to an integer bounding box, an optional
 * tracking ID, an optional confidence, a class identifier and a class index. stop() stops the
 * pipeline but keeps the object for a later start().
 */
package com.google.firebase.ml.vision.objects;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzaw;
import com.google.android.gms.internal.firebase_ml.zzcq;
import com.google.android.gms.internal.firebase_ml.zzde;
import com.google.android.gms.internal.firebase_ml.zzet;
import com.google.android.gms.internal.firebase_ml.zzew;
import com.google.android.gms.internal.firebase_ml.zzlj;
import com.google.android.gms.internal.firebase_ml.zzlp;
import com.google.android.gms.internal.firebase_ml.zzqj;
import com.google.android.gms.internal.firebase_ml.zzrf;
import com.google.android.gms.vision.Frame;
import com.google.android.libraries.vision.visionkit.pipeline.zzac;
import com.google.android.libraries.vision.visionkit.pipeline.zzaq;
import com.google.android.libraries.vision.visionkit.pipeline.zzas;
import com.google.android.libraries.vision.visionkit.pipeline.zzbd;
import com.google.firebase.ml.vision.objects.internal.IObjectDetector;
import com.google.firebase.ml.vision.objects.internal.ObjectDetectorOptionsParcel;
import com.google.firebase.ml.vision.objects.internal.zzj;

import java.util.ArrayList;
import java.util.List;

final class ObjectDetectorImpl extends IObjectDetector.zza {

  private final ObjectDetectorOptionsParcel options;
  private final Context context;

  /**
   * Built lazily by start(); it stays non-null after stop().
   */
  private zzaq pipeline = null;

  ObjectDetectorImpl(Context context, ObjectDetectorOptionsParcel options) {
    this.context = context;
    this.options = options;
  }

  @Override
  public final zzj[] zzc(IObjectWrapper wrapper, zzqj metadata) {
    if (this.pipeline == null) {
      start();
    }

    Frame frame = (Frame) ObjectWrapper.unwrap(wrapper);
    if (frame == null) {
      Log.w("ObjectDetectorImpl", "Input image frame is null");
      return new zzj[0];
    }

    zzlj<zzbd> ocrResult = zzlj.zzip();
    if (frame.getBitmap() != null) {
      // The timestamp is the elapsed realtime in milliseconds multiplied by 1000, and the rotation
      // comes from the frame metadata.
      ocrResult = this.pipeline.zza(
          SystemClock.elapsedRealtime() * 1000,
          frame.getBitmap(),
          zzrf.zzbw(metadata.rotation)
      );
    } else if (frame.getGrayscaleImageData() != null) {
      // Grayscale input is passed as NV21 bytes, with width, height and timestamp taken from the
      // metadata rather than the frame; array() requires the buffer to have an accessible backing
      // array.
      ocrResult = this.pipeline.zza(new zzac()
          .zza(frame.getGrayscaleImageData().array())
          .zza(zzrf.zzbw(metadata.rotation))
          .zza(new zzaw(metadata.width, metadata.height))
          .zza(metadata.zzbht * 1000L)
          .zza(com.google.android.gms.internal.firebase_ml.zzj.NV21)
          .zzbg()
      );
    } else {
        // With neither source present, the result keeps its initial value from zzlj.zzip() and
        // goes on to the presence check below.
        Log.w("ObjectDetectorImpl", "Input image frame is invalid.");
    }

    if ((ocrResult == null) || !ocrResult.isPresent()) {
      return new zzj[0];
    }

    zzew detectedObjects = ocrResult.get().zzbu();
    // An object count of zero or less returns an empty array before the metadata matrix is read.
    if (detectedObjects.zzei() <= 0) {
      return new zzj[0];
    }

    Matrix coordTransformMatrix = metadata.zzpg();
    List<zzj> detectedObjectsData = new ArrayList<>();
    for (zzet object : detectedObjects.zzeh()) {
      zzde boundingBoxSource = object.zzee();
      zzlp.checkNotNull(boundingBoxSource,
                        "Bounding box should not be null for detected object");

      // The box is built as left, top, left + width, top + height; e.g. left 10, top 20, width 30,
      // height 40 gives (10, 20, 40, 60).
      RectF boundingBox = new RectF(boundingBoxSource.zzcu(),
          boundingBoxSource.zzcv(),
          boundingBoxSource.zzcu() + boundingBoxSource.getWidth(),
          boundingBoxSource.zzcv() + boundingBoxSource.getHeight());
      // Without a matrix, the box stays in the coordinates the pipeline reported.
      if (coordTransformMatrix != null) {
        coordTransformMatrix.mapRect(boundingBox);
      }
      // Casting truncates toward zero, so 12.7 becomes 12 and -0.5 becomes 0.
      int[] boundingBoxInt = new int[]{
          (int) boundingBox.left, (int) boundingBox.top,
          (int) boundingBox.right, (int) boundingBox.bottom
      };

      // Stays null when the object carries no tracking ID.
      Integer trackingID = null;
      if (object.zzec()) {
        trackingID = (int) object.zzed();
      }

      // Only the first classification is used; an object with none keeps a null confidence and an
      // empty identifier.
      Float confidence = null;
      String knowledgeId = "";
      if (object.zzef() > 0) {
        confidence = object.zzz(0).getScore();
        knowledgeId = object.zzz(0).getClassName();
      }

      int classIndex = 0;
      // Five known identifiers map to indexes 1 to 5; any other string, including the empty
      // default, leaves the index at 0.
      switch (knowledgeId) {
        case "/m/02wbm":
          classIndex = 3;
          break;
        case "/g/11g0srrsqr":
          classIndex = 2;
          break;
        case "/g/11g0srqwrg":
          classIndex = 1;
          break;
        case "/g/11fhycwtxg":
          classIndex = 4;
          break;
        case "/m/05s2s":
          classIndex = 5;
          break;
      }

      // Objects with index 0 report no confidence and the fixed identifier /m/0bl9f in place of
      // whatever class the pipeline gave.
      if (classIndex == 0) {
        confidence = null;
        knowledgeId = "/m/0bl9f";
      }

      detectedObjectsData.add(
          new zzj(boundingBoxInt, trackingID, confidence, knowledgeId, classIndex));
    }
    return detectedObjectsData.toArray(new zzj[0]);
  }

  @Override
  public final void start() {

    if (this.pipeline == null) {
      // An option value of 2 selects the zzcq.zzc builder over the three-argument configuration;
      // any other value selects zzcq.zzd with an extra 300000L argument.
      if (this.options.zzbjr == 2) {
        this.pipeline = createPipeline(
          zzcq.zzc(
              zzcq.zza(
                  this.context,
                  this.options.zzbjs,
                  this.options.zzbjt
              )
          )
        );
      } else {
        this.pipeline = createPipeline(
            zzcq.zzd(
                zzcq.zza(
                    this.context,
                    this.options.zzbjs,
                    this.options.zzbjt,
                    300000L
                )
            )
        );
      }
    }
    // Runs on every call, including when the pipeline already existed, as it does after stop().
    this.pipeline.start();
  }

  @VisibleForTesting
  private static zzaq createPipeline(@NonNull zzas pipeline) {
    // Every pipeline gets the same fixed name.
    return new zzaq(pipeline, "mlkitcommonpipeline");
  }

  @Override
  public final void stop() {
    // The pipeline object is kept, so zzc will not call start() again and a later start() reuses
    // this pipeline.
    if (this.pipeline != null) {
      this.pipeline.stop();
    }
  }
}
