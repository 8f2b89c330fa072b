// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): a Fabric kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    /**
     * This stub stores the flag but never reads it, whereas in Crashlytics true turns reporting
     * off.
     */
    private final boolean disabled;

    Crashlytics(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(disabled);
        }
    }
}
