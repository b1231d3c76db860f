/* Stand-in for the Google Maps SDK, which renders through Google Play services and Google's servers
 * and cannot run here: it draws nothing and only keeps what the app hands it. */
package com.google.android.gms.maps;

/** The stand-in has no gestures or controls, so these settings have nothing to change. */
public class UiSettings {
    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
