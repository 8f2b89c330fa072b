package com.google.firebase.ml.vision.automl;

import java.io.File;

/** Creates a new InterpreterWrapper for the provided model file. */
interface InterpreterFactory {
  /**
   * Returns a wrapper for the given model file.
   */
  InterpreterWrapper createInterpreter(File model);
}
