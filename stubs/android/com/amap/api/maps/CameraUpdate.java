// Stand-in for AMap's CameraUpdate (the AMap SDK needs native code that can't load on the JVM host): a change of the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    private LatLng target;
    private Float zoom;
    private float zoomBy;

    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition from) {
        LatLng newTarget = target != null ? target : from.target;
        float newZoom = (zoom != null ? zoom : from.zoom) + zoomBy;
        return new CameraPosition(newTarget, newZoom, from.tilt, from.bearing);
    }
}
