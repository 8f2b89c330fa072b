package com.google.firebase.ml.vision.automl;

import androidx.annotation.NonNull;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Tensor;

/**
 * Exposes the shape and data type of a TensorFlow Lite tensor.
 */
final class TensorInfo {
  private final Tensor tensor;

  /**
   * Keeps a reference to the tensor and makes no copy; each getter reads from the tensor when
   * called.
   */
  TensorInfo(@NonNull Tensor tensor){
    this.tensor = tensor;
  }

  /**
   * Dimensions in the order the model declares them.
   */
  final int[] shape() {
    return tensor.shape();
  }

  final DataType dataType() {
    return tensor.dataType();
  }
}
