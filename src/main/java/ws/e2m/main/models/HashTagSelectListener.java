/*
 * Callback through which a selected HashTag is handed to its implementer.
 */
package ws.e2m.main.models;

public interface HashTagSelectListener {
     void onHasTagSelected(HashTag hashTag);
}
