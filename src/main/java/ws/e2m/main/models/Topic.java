/*
 * Holds only an event ID and an instance ID, both empty by default.
 */
package ws.e2m.main.models;

public class Topic {
    public String eventID = "";
    public String instanceId = "";


    public Topic() {
    }
}
