/*
 * Describes one bookmark. entityType, instanceId, userId and bookmarkId start null, while eventID
 * starts empty.
 */
package ws.e2m.main.models;

public class BookMark {
    public String entityType = null;
    public String instanceId = null;
    public String userId = null;
    public String bookmarkId = null;
    public String eventID = "";

    public BookMark() {
    }
}
