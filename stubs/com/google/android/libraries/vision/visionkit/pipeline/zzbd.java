// Stand-in for the vision pipeline internals (com.google.android.libraries.vision.visionkit.pipeline.zzbd): a pipeline result.
package com.google.android.libraries.vision.visionkit.pipeline;

import com.google.android.gms.internal.firebase_ml.zzew;

public final class zzbd {
    private final zzew objects;

    public zzbd(zzew objects) {
        this.objects = objects;
    }

    public zzew zzbu() {
        return objects;
    }
}
