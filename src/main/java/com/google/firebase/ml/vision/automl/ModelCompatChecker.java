package com.google.firebase.ml.vision.automl;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.internal.firebase_ml.zzmy;
import com.google.firebase.ml.common.internal.modeldownload.zzp;
import com.google.firebase.ml.common.internal.modeldownload.zzq;
import com.google.firebase.ml.common.internal.modeldownload.zzr;
import com.google.firebase.ml.common.internal.modeldownload.zzt;
import com.google.firebase.ml.common.internal.modeldownload.zzu;

import java.io.File;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.TensorFlowLite;

/**
 * A zzr implementation for checking the compatibility of a model file.
 *
 * <p>It checks:
 *
 * <ul>
 *   <li>If the model can be loaded by the TFLite interpreter. TFLite will fail to load the model if
 *       there are unrecognized ops in the model.
 *   <li>If the format is valid. Expected input shape has 4 dimensions with the last one being 3;
 *       expected output shape has 2 dimensions; both tensors must be UINT8.
 * </ul>
 *
 * @hide
 */
final class ModelCompatChecker implements zzr {
  private static final GmsLogger logger =
      new GmsLogger("AutoMLCompatChecker", "");

  private final InterpreterFactory interpreterFactory;

  ModelCompatChecker() {
    // Default factory builds a real TFLite interpreter with default options; the private
    // constructor lets tests inject a factory instead.
    this(file -> new InterpreterWrapper(new Interpreter(file, new Interpreter.Options())));
  }

  @VisibleForTesting
  private ModelCompatChecker(final InterpreterFactory interpreterFactory) {
    this.interpreterFactory = interpreterFactory;
  }

  /** Returns the compatibility result after multi-conditional checks. */
  @Override
  public final zzq zza(
      @NonNull File modelFile, @NonNull zzu modelValidatorDiagnosticsLogger) {
    InterpreterWrapper interpreterWrapper = null;
    try {
      // A load failure here means TFLite could not parse the file or resolve its ops, so it is
      // reported as a version incompatibility and logged to diagnostics.
      interpreterWrapper = interpreterFactory.createInterpreter(modelFile);
    } catch (Exception e) {
      String errorMessage =
          String.format(
              "The model is INCOMPATIBLE. It may contain unrecognized custom ops, or not FlatBuffer format: %s",
              e);
      logger.e("AutoMLCompatChecker", errorMessage);
      modelValidatorDiagnosticsLogger.zza(
          zzmy.INCOMPATIBLE_TFLITE_VERSION, TensorFlowLite.version(), false, zzp.AUTOML);
      return new zzq(zzt.TFLITE_VERSION_INCOMPATIBLE, errorMessage);
    }

    // Any exception while reading tensor metadata, such as a model without input or output index
    // 0, is folded into a generic format-invalid result.
    try {
      TensorInfo imageTensor = interpreterWrapper.getInputTensor(0);
      int[] imageTensorShape = imageTensor.shape();
      TensorInfo outputTensor = interpreterWrapper.getOutputTensor(0);
      int[] outputTensorShape = outputTensor.shape();

      // Input must have 4 dimensions ending in 3 (RGB); output must have 2 dimensions.
      if (imageTensorShape.length != 4 || imageTensorShape[3] != 3) {
        return new zzq(
            zzt.MODEL_FORMAT_INVALID,
            "Input tensor must be of 4 dimension, with the last dimension being 3 (RGB).");
      }
      if (outputTensorShape.length != 2) {
        return new zzq(zzt.MODEL_FORMAT_INVALID, "Output tensor must be of 2 dimensions.");
      }

      // Check tensor data type. Note: only quantized models are supported now.
      if (!imageTensor.dataType().equals(DataType.UINT8)
          || !outputTensor.dataType().equals(DataType.UINT8)) {
        return new zzq(
            zzt.MODEL_FORMAT_INVALID, "Currently only quantized models are supported for AutoML.");
      }
    } catch (Exception e) {
      return new zzq(zzt.MODEL_FORMAT_INVALID, "Model format invalid.");
    } finally {
      interpreterWrapper.close();
    }

    // Returned only when every check above passed.
    return zzq.zzbaz;
  }
}
