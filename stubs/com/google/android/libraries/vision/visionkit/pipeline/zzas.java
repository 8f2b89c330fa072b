// Stand-in for the vision pipeline internals (com.google.android.libraries.vision.visionkit.pipeline.zzas): an object detection pipeline configuration.
package com.google.android.libraries.vision.visionkit.pipeline;

public final class zzas {
    final boolean multipleObjects, classify, stream;

    public zzas(boolean multipleObjects, boolean classify, boolean stream) {
        this.multipleObjects = multipleObjects;
        this.classify = classify;
        this.stream = stream;
    }
}
