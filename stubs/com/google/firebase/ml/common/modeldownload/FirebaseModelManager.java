// Stand-in for Firebase ML (com.google.firebase.ml.common.modeldownload.FirebaseModelManager): the
// registry of models by name. Local models (a manifest with its model and labels files) are kept as
// registered; no remote model can be downloaded on this host, so remote lookups answer null.
package com.google.firebase.ml.common.modeldownload;

import java.util.HashMap;
import java.util.Map;

public class FirebaseModelManager {
    private static final FirebaseModelManager instance = new FirebaseModelManager();
    private final Map<String, FirebaseLocalModel> localModels = new HashMap<>();

    public static FirebaseModelManager getInstance() {
        return instance;
    }

    /** False when a local model of that name is registered already (it stays as it was). */
    public synchronized boolean registerLocalModel(FirebaseLocalModel localModel) {
        if (localModels.containsKey(localModel.getModelName())) {
            return false;
        }
        localModels.put(localModel.getModelName(), localModel);
        return true;
    }

    public FirebaseRemoteModel getNonBaseRemoteModel(String name) {
        // Always null here; Firebase returns the remote model registered under that name.
        return null;
    }

    public synchronized FirebaseLocalModel getLocalModel(String name) {
        return localModels.get(name);
    }
}
