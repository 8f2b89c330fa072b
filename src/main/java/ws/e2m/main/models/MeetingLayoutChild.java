/*
 * Holds one keyed layout entry with a private flag kept as text, an event ID and a selection
 * state.
 */
package ws.e2m.main.models;

public class MeetingLayoutChild {

    public String key = "";
    public String isPrivate = "false";
    /**
     * Has no default, so it stays null until assigned.
     */
    public String eventID;
    public boolean selected;

    @Override
    public String toString() {
        return "key: " + key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean b) {
        selected = b;
    }

}
