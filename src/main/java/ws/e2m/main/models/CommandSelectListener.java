/*
 * Callback that receives the command string that was selected.
 */
package ws.e2m.main.models;

public interface CommandSelectListener {
    void onCommandSelected(String command);
}
