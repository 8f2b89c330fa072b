// Stand-in for the Estimote SDK (com.estimote.sdk.Region): the beacons to range, by identifier;
// null UUID, major or minor match any.
package com.estimote.sdk;

public class Region {
    private final String identifier;

    public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
