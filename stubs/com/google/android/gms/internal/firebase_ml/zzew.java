// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzew): the objects detected in a frame.
package com.google.android.gms.internal.firebase_ml;

import java.util.List;

public final class zzew {
    private final List<zzet> objects;

    public zzew(List<zzet> objects) {
        this.objects = objects;
    }

    public int zzei() {
        return objects.size();
    }

    public List<zzet> zzeh() {
        return objects;
    }
}
