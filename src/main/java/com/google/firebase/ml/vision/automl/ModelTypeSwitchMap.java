/*
 * Maps zzm constants to the case numbers 1, 2 and 3 that RemoteAutoMLModelLoader.getLabels
 * switches on, indexed by constant minus one; a constant missing at run time leaves its slot 0,
 * reaching the default case.
 */
package com.google.firebase.ml.vision.automl;

/** @hide */
final class ModelTypeSwitchMap {

  static final int[] switchMap = new int[com.google.firebase.ml.common.internal.modeldownload.zzm.zznn().length];

  static {
    try {
      switchMap[com.google.firebase.ml.common.internal.modeldownload.zzm.zzbaq - 1] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMap[com.google.firebase.ml.common.internal.modeldownload.zzm.zzbar - 1] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMap[com.google.firebase.ml.common.internal.modeldownload.zzm.zzbap - 1] = 3;
    } catch (NoSuchFieldError ignored) {
    }
  }
}
