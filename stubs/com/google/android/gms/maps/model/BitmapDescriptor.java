/*
 * Stand-in for the Maps SDK's BitmapDescriptor: the image of a marker, kept as its resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
