// Stand-in for the Google Maps SDK (com.google.android.gms.maps.UiSettings): the map's control and
// gesture settings, kept; the stand-in map draws no controls.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean gesturesEnabled = true;
    /**
     * True in this stub; the SDK starts with zoom controls off.
     */
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
