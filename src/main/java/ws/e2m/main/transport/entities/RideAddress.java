/*
 * Mutable holder for a pick-up and a drop-off address as plain strings, filled through setters;
 * each reads back null until set, and no format is checked.
 */
package ws.e2m.main.transport.entities;

import java.io.Serializable;

public class RideAddress implements Serializable{
    private String pickUpAddress;
    private String dropAddress;

    public void setPickUpAddress(String pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }

    public String getPickUpAddress() {
        return pickUpAddress;
    }

    public String getDropAddress() {
        return dropAddress;
    }
}
