/*
 * Stand-in for the Maps SDK's GoogleMap. Nothing is drawn: the map keeps the camera, markers and
 * polylines it is given, and tests read them with getCameraTarget, getMarkers and getPolylines.
 * The stand-in device has no location fix.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    /** Told when the my-location button is pressed. */
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private CameraUpdate mCamera;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<PolylineOptions> mPolylines = new ArrayList<>();

    public void animateCamera(CameraUpdate update) {
        mCamera = update;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        mPolylines.add(options);
    }

    public Location getMyLocation() {
        return null;
    }

    public LatLng getCameraTarget() {
        return mCamera == null ? null : mCamera.mTarget;
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public List<PolylineOptions> getPolylines() {
        return mPolylines;
    }
}
