// Stand-in for Google Maps' BitmapDescriptor: a marker's image, kept as its resource id; the
// stand-in map does not draw it.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
