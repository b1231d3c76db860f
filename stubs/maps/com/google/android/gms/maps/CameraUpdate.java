/* Stand-in for the Google Maps SDK, which renders through Google Play services and Google's servers
 * and cannot run here: it draws nothing and only keeps what the app hands it. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a new target, a new zoom, or both; null leaves that part as it is. */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
