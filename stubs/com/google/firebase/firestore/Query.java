// Stand-in for the Cloud Firestore SDK (com.google.firebase.firestore.Query): equality filters and
// a limit over one in-memory collection; listeners get the changes after every write.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore firestore;
    final String collection;
    private final Map<String, Object> filters;
    private final int limit;

    Query(FirebaseFirestore firestore, String collection, Map<String, Object> filters, int limit) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
        this.limit = limit;
    }

    /**
     * The field is matched as one literal key, unlike the SDK, which reads dots as a nested path.
     */
    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> f = new LinkedHashMap<>(filters);
        f.put(field, FirebaseFirestore.normalise(value));
        return new Query(firestore, collection, f, limit);
    }

    /**
     * A limit of zero or below means no limit here, while the SDK rejects it.
     */
    public Query limit(long limit) {
        return new Query(firestore, collection, filters, (int) limit);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = run();
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot d : docs) changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
        return Tasks.forResult(new QuerySnapshot(docs, changes));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : firestore.documents(collection).entrySet()) {
            if (limit > 0 && result.size() >= limit) break;
            boolean match = true;
            for (Map.Entry<String, Object> f : filters.entrySet())
                match &= FirebaseFirestore.same(doc.getValue().get(f.getKey()), f.getValue());
            if (match) result.add(new QueryDocumentSnapshot(doc.getKey(), doc.getValue()));
        }
        return result;
    }
}
