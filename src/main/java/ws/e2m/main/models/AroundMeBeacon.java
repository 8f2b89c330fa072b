/*
 * Pairs an Estimote beacon with a flag telling whether it was found nearby.
 */
package ws.e2m.main.models;

import com.estimote.sdk.Beacon;

public class AroundMeBeacon {
    public Beacon mBeacon;
    public boolean isAroundFound = false;

    public AroundMeBeacon(Beacon mBeacon, boolean isAroundFound) {
        this.mBeacon = mBeacon;
        this.isAroundFound = isAroundFound;
    }
}
