// Stand-in for the Estimote SDK (com.estimote.sdk.Beacon): one ranged beacon.
package com.estimote.sdk;

public class Beacon {
    private final String proximityUUID;
    private final int major, minor;

    public Beacon(String proximityUUID, int major, int minor) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
