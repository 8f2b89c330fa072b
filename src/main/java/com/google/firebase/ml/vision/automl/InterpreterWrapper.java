/*
 * Holds one TensorFlow Lite Interpreter and forwards inference, tensor-shape lookups and closing
 * to it, handing tensors back as TensorInfo objects. It wraps an interpreter the caller already
 * built, and close() releases that interpreter's native resources.
 */
package com.google.firebase.ml.vision.automl;

import androidx.annotation.NonNull;

import java.io.Closeable;

import org.tensorflow.lite.Interpreter;

/**
 * Wrapper around the TensorFlow Lite Interpreter.
 */
final class InterpreterWrapper implements Closeable {
  private final Interpreter interpreter;

  InterpreterWrapper(@NonNull Interpreter interpreter){
    this.interpreter = interpreter;
  }

  final void run(@NonNull Object input, @NonNull Object output){
    this.interpreter.run(input, output);
  }

  final TensorInfo getInputTensor(int index){
    return new TensorInfo(this.interpreter.getInputTensor(0));
  }

  final TensorInfo getOutputTensor(int index){
    return new TensorInfo(this.interpreter.getOutputTensor(0));
  }

  @Override
  public final void close(){
    this.interpreter.close();
  }
}
