/*
 * Plain holder for a survey's event, name, URI and user ID.
 */
package ws.e2m.main.models;

public class Survey {

    public String eventID, Name, URI,userID;

    public Survey() {

    }

    public String toString() {
        return "Note: " + Name + " URI " + URI;

    }


}
