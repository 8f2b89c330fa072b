// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model.Marker): a marker on a map.
// Removing it and showing its info window go to the map that holds it (the SDK's delegate, here
// Marker.Owner).
package com.google.android.gms.maps.model;

public final class Marker {
    public interface Owner {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private boolean visible = true;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        visible = false;
        owner.remove(this);
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }
}
