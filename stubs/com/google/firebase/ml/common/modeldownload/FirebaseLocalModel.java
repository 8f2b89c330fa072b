// Stand-in for Firebase ML (com.google.firebase.ml.common.modeldownload.FirebaseLocalModel): a
// model bundled as an asset or stored as a file.
package com.google.firebase.ml.common.modeldownload;

import com.google.android.gms.internal.firebase_ml.zzmn;
import com.google.firebase.ml.common.internal.modeldownload.zzp;

/**
 * This builder has no asset-path setter and build checks nothing, unlike Firebase ML's, which
 * takes an asset path and requires exactly one of the two paths.
 */
public class FirebaseLocalModel {
    private final String name, assetFilePath, filePath;

    private FirebaseLocalModel(String name, String assetFilePath, String filePath) {
        this.name = name;
        this.assetFilePath = assetFilePath;
        this.filePath = filePath;
    }

    public String getModelName() {
        return name;
    }

    public String getAssetFilePath() {
        return assetFilePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Describes this model for the usage log. */
    public zzmn.zzak zza(zzp modelType) {
        return new zzmn.zzak(name, modelType);
    }

    public static class Builder {
        private final String name;
        private String filePath;

        public Builder(String name) {
            this.name = name;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public FirebaseLocalModel build() {
            return new FirebaseLocalModel(name, null, filePath);
        }
    }
}
