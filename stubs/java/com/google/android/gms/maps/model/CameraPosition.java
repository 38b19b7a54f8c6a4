// Stand-in for Google Maps' CameraPosition: where the camera would look; the stand-in map draws
// nothing, so nothing is kept.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public static final class Builder {
        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
