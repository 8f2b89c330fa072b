package com.google.firebase.ml.vision.automl;

public final class R {

  private R() {}
}
