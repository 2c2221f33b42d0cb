/*
 * Stand-in for the Maps SDK's MarkerOptions: what a marker is made from.
 */
package com.google.android.gms.maps.model;

/**
 * Stores each option for Marker to read directly; unlike the Maps SDK class, it has no getters.
 */
public final class MarkerOptions {

    LatLng mPosition;
    String mTitle;
    boolean mDraggable;
    BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }
}
