// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzet): one detected object: box, optional tracking id and classifications.
package com.google.android.gms.internal.firebase_ml;

import java.util.List;

public final class zzet {
    private final zzde box;
    private final Long trackingId;
    private final List<zzer> classifications;

    public zzet(zzde box, Long trackingId, List<zzer> classifications) {
        this.box = box;
        this.trackingId = trackingId;
        this.classifications = classifications;
    }

    public zzde zzee() {
        return box;
    }

    public boolean zzec() {
        return trackingId != null;
    }

    public long zzed() {
        return trackingId;
    }

    public int zzef() {
        return classifications.size();
    }

    public zzer zzz(int index) {
        return classifications.get(index);
    }
}
