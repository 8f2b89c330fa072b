// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzmb): an immutable list.
package com.google.android.gms.internal.firebase_ml;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class zzmb<E> extends AbstractList<E> {
    private final List<E> items;

    private zzmb(List<E> items) {
        this.items = items;
    }

    public static <E> zzmb<E> zzb(Collection<? extends E> items) {
        return new zzmb<E>(new ArrayList<E>(items));
    }

    public static <E> zzmb<E> zziy() {
        return new zzmb<E>(new ArrayList<E>());
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
