// Stand-in for Firebase ML (com.google.firebase.ml.common.modeldownload.FirebaseModelManager): the
// registry of models by name; none can be registered on this host, so lookups answer null.
package com.google.firebase.ml.common.modeldownload;

public class FirebaseModelManager {
    private static final FirebaseModelManager instance = new FirebaseModelManager();

    public static FirebaseModelManager getInstance() {
        return instance;
    }

    public FirebaseRemoteModel getNonBaseRemoteModel(String name) {
        return null;
    }

    public FirebaseLocalModel getLocalModel(String name) {
        return null;
    }
}
