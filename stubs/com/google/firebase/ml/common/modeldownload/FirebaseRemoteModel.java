// Stand-in for Firebase ML (com.google.firebase.ml.common.modeldownload.FirebaseRemoteModel): a model hosted by Firebase, by name.
package com.google.firebase.ml.common.modeldownload;

public class FirebaseRemoteModel {
    private final String name;

    public FirebaseRemoteModel(String name) {
        this.name = name;
    }

    public String getUniqueModelNameForPersist() {
        return name;
    }
}
