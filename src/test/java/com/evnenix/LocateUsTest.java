/*
 * Checks the map LocateUsActivity builds: exactly one titled marker at fixed coordinates with the
 * camera target on it, and a first polyline of eight points that closes on itself. The map is
 * reached by registering a second getMapAsync callback once the activity's own setup has run on
 * the main looper.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evnenix.views.LocateUsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LocateUsActivity's map. */
@RunWith(RobolectricTestRunner.class)
public class LocateUsTest {

    @Test
    public void mapHoldsMarkerAtCentreAndClosedBoundary() {
        LocateUsActivity activity = Robolectric.setupActivity(LocateUsActivity.class);
        // Lets the activity's own map setup run before the test asks for the map.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous callback hand the map back out.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // Idles again so the test's callback is delivered and map[0] is set.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, map[0].getMarkers().size());
        Marker marker = map[0].getMarkers().get(0);
        assertEquals("Service Plus", marker.getTitle());
        // A delta of 0 demands the exact coordinates.
        assertEquals(13.086062, marker.getPosition().latitude, 0);
        assertEquals(80.204573, marker.getPosition().longitude, 0);
        // assertSame requires the camera target to be the very LatLng object held by the marker,
        // not just an equal one.
        assertSame(marker.getPosition(), map[0].getCameraTarget());

        List<LatLng> boundary = map[0].getPolylines().get(0).getPoints();
        assertEquals(8, boundary.size());
        // The first and eighth points match, so the eight points draw seven edges of a closed
        // ring.
        assertEquals(boundary.get(0).latitude, boundary.get(7).latitude, 0);
        assertEquals(boundary.get(0).longitude, boundary.get(7).longitude, 0);
    }
}
