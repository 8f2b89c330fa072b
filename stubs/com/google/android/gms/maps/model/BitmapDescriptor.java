// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model.BitmapDescriptor): a marker
// icon, from a drawable resource or a bitmap. The stand-in map draws markers as dots and keeps the
// icon only as the marker's.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
