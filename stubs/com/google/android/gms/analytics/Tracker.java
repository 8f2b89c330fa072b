// Stand-in for Google Analytics (com.google.android.gms.analytics.Tracker): a tracker for one property id.
package com.google.android.gms.analytics;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
