// Stand-in for Google Play services' Projection: Web Mercator between the camera's view and the globe.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    static final double TILE = 256;
    private final CameraPosition camera;
    private final int width, height;
    private final double scale, cos, sin;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        scale = TILE * Math.pow(2, camera.zoom);
        cos = Math.cos(Math.toRadians(camera.bearing));
        sin = Math.sin(Math.toRadians(camera.bearing));
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double phi = Math.toRadians(Math.max(-85.05113, Math.min(85.05113, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI);
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    /**
     * Only zoom and bearing shape the result; there is no tilt here, which the library's
     * projection also accounts for.
     */
    public Point toScreenLocation(LatLng location) {
        double dx = (x(location.longitude) - x(camera.target.longitude)) * scale;
        double dy = (y(location.latitude) - y(camera.target.latitude)) * scale;
        return new Point((int) Math.round(width / 2.0 + dx * cos + dy * sin),
                (int) Math.round(height / 2.0 - dx * sin + dy * cos));
    }

    public LatLng fromScreenLocation(Point point) {
        double rx = point.x - width / 2.0, ry = point.y - height / 2.0;
        double dx = rx * cos - ry * sin, dy = rx * sin + ry * cos;
        return new LatLng(latitude(y(camera.target.latitude) + dy / scale),
                (x(camera.target.longitude) + dx / scale) * 360 - 180);
    }
}
