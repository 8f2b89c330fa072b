/*
 * Callback that asks the implementer to refresh its data.
 */
package ws.e2m.main.models;

public interface DataUpdater {
    void updateData();
}
