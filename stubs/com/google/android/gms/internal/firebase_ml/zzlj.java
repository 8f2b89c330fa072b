// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzlj): an optional value.
package com.google.android.gms.internal.firebase_ml;

import java.util.NoSuchElementException;

public final class zzlj<T> {
    private final T value;

    private zzlj(T value) {
        this.value = value;
    }

    public static <T> zzlj<T> zzip() {
        return new zzlj<T>(null);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) throw new NoSuchElementException();
        return value;
    }
}
