/*
 * Holds one privilege code for a user and event; all fields start empty.
 */
package ws.e2m.main.models;

public class AppPrivilege {
    public String EventId, PrivCode, UserId;

    public AppPrivilege() {
        EventId = PrivCode = UserId = "";
    }
}
