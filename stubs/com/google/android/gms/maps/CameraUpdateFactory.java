// Stand-in for the Google Maps SDK (com.google.android.gms.maps.CameraUpdateFactory): camera moves
// to a point, a zoom level, a camera position, or the zoom that fits a box in the map's view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((current, view) -> new CameraPosition(latLng, current.zoom));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, view) -> new CameraPosition(latLng, zoom));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, view) -> new CameraPosition(current.target, zoom));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate((current, view) -> cameraPosition);
    }

    /** The largest zoom at which the box, with padding px on each side, fits the map's view. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // Before layout the view is 0 wide, so this stub gives zoom 2, while the SDK throws
        // IllegalStateException.
        return new CameraUpdate((current, view) -> {
            double width = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
            double height = MapView.mercatorY(bounds.southwest.latitude) - MapView.mercatorY(bounds.northeast.latitude);
            double tile = MapView.TILE_DP * view.getResources().getDisplayMetrics().density;
            double zoom = Math.min(log2((view.getWidth() - 2 * padding) / (tile * width)),
                    log2((view.getHeight() - 2 * padding) / (tile * height)));
            // a view too small for the padding gives NaN: the widest view then
            return new CameraPosition(bounds.getCenter(), (float) (zoom > MapView.MIN_ZOOM ? Math.min(MapView.MAX_ZOOM, zoom) : MapView.MIN_ZOOM));
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
