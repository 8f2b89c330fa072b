/*
 * Plain holder for an id, user points and LifeFound in an event; LifeFound starts at "0".
 */
package ws.e2m.main.models;

public class BeaconUserMaping {
    public String ID = "";
    public String UserPoint = "";
    public String eventID;
    public String LifeFound = "0";

    public BeaconUserMaping() {
    }
}
