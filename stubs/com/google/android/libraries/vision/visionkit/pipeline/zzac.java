// Stand-in for the vision pipeline internals (com.google.android.libraries.vision.visionkit.pipeline.zzac): builds a raw image frame.
package com.google.android.libraries.vision.visionkit.pipeline;

import com.google.android.gms.internal.firebase_ml.zzaw;
import com.google.android.gms.internal.firebase_ml.zzj;
import com.google.android.gms.internal.firebase_ml.zzrf;

public final class zzac {
    private byte[] data;
    private zzrf rotation;
    private zzaw size;
    private long timestampUs;
    private zzj format;

    public zzac zza(byte[] data) {
        this.data = data;
        return this;
    }

    public zzac zza(zzrf rotation) {
        this.rotation = rotation;
        return this;
    }

    public zzac zza(zzaw size) {
        this.size = size;
        return this;
    }

    public zzac zza(long timestampUs) {
        this.timestampUs = timestampUs;
        return this;
    }

    public zzac zza(zzj format) {
        this.format = format;
        return this;
    }

    public zzab zzbg() {
        return new zzab(data, rotation, size, timestampUs, format);
    }
}
