// Stand-in for the vision pipeline internals (com.google.android.libraries.vision.visionkit.pipeline.zzac's product): a raw image frame for the pipeline.
package com.google.android.libraries.vision.visionkit.pipeline;

import com.google.android.gms.internal.firebase_ml.zzaw;
import com.google.android.gms.internal.firebase_ml.zzj;
import com.google.android.gms.internal.firebase_ml.zzrf;

public final class zzab {
    final byte[] data;
    final zzrf rotation;
    final zzaw size;
    final long timestampUs;
    final zzj format;

    zzab(byte[] data, zzrf rotation, zzaw size, long timestampUs, zzj format) {
        this.data = data;
        this.rotation = rotation;
        this.size = size;
        this.timestampUs = timestampUs;
        this.format = format;
    }
}
