// Stand-in for Google Play services' CameraPosition: where the map looks, how close and how turned.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom, bearing;

    private CameraPosition(LatLng target, float zoom, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LatLng target;
        private float zoom, bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            // A null target and an out-of-range bearing pass through unchanged; the library
            // rejects the first and normalises bearing to [0, 360).
            return new CameraPosition(target, zoom, bearing);
        }
    }
}
