/*
 * Stand-in for the Maps SDK's Marker: a marker on the map, as its MarkerOptions made it.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }

    public String getTitle() {
        return mOptions.mTitle;
    }
}
