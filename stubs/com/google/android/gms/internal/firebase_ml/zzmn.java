// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzmn): the usage log records and their builders.
package com.google.android.gms.internal.firebase_ml;

import com.google.firebase.ml.common.internal.modeldownload.zzp;

import java.util.ArrayList;
import java.util.List;

public final class zzmn {
    /** A model's description. */
    public static final class zzak {
        final String name;
        final zzp type;

        public zzak(String name, zzp type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public String toString() {
            return type + ":" + name;
        }
    }

    /** Model load info. */
    public static final class zzj {
        public static zza zzjz() {
            return new zza();
        }

        public static final class zza {
            long loadTimeMs;
            final List<zzmy> errors = new ArrayList<>();
            zzak remote, local;

            public zza zzg(long loadTimeMs) {
                this.loadTimeMs = loadTimeMs;
                return this;
            }

            public zza zzm(List<zzmy> errors) {
                this.errors.addAll(errors);
                return this;
            }

            public zza zze(zzak remote) {
                this.remote = remote;
                return this;
            }

            public zza zzf(zzak local) {
                this.local = local;
                return this;
            }

            @Override
            public String toString() {
                return "load " + loadTimeMs + "ms errors=" + errors + " remote=" + remote + " local=" + local;
            }
        }
    }

    /** Runtime info. */
    public static final class zzau {
        public static zza zzmr() {
            return new zza();
        }

        public static final class zza {
            String tfLiteVersion;

            public zza zzbq(String tfLiteVersion) {
                this.tfLiteVersion = tfLiteVersion;
                return this;
            }

            @Override
            public String toString() {
                return "tflite " + tfLiteVersion;
            }
        }
    }

    /** An inference usage entry. */
    public static final class zzaa {
        public static zza zzky() {
            return new zza();
        }

        public static final class zza {
            zzau.zza runtime;
            zzj.zza model;

            public zza zzb(zzau.zza runtime) {
                this.runtime = runtime;
                return this;
            }

            public zza zzb(zzj.zza model) {
                this.model = model;
                return this;
            }

            @Override
            public String toString() {
                return runtime + ", " + model;
            }
        }
    }
}
