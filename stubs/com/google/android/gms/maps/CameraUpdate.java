// Stand-in for the Google Maps SDK (com.google.android.gms.maps.CameraUpdate): a camera move, made
// by CameraUpdateFactory and applied by GoogleMap.moveCamera / animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition from(CameraPosition current, MapView view);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
