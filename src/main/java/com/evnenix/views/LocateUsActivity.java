/*
 * Shows a map screen. onCreate inflates the layout and asks the map fragment for its map. Once
 * that map exists, onMapReady keeps it in mMap, animates the camera onto a fixed point, drops a
 * titled marker there and draws a closed red outline through eight fixed points. The marker and
 * the outline come from addMarker and addBoundary, which take the map as a parameter rather than
 * reading mMap.
 */
package com.evnenix.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.evnenix.R;

public class LocateUsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private GoogleMap.OnMyLocationButtonClickListener myLocationButtonClickListener;
    /**
     * Starting camera target and marker position; the my-location handler below overwrites it with
     * the device's position.
     */
    private LatLng mapCenter = new LatLng(13.086062, 80.204573);
    private LatLng latLng;
    private double lat, lng;
    private Marker mMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate_us);

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);

        // getMapAsync hands the map back later through onMapReady on this activity, so mMap stays
        // null until that callback has run.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // Zoom 20 gives a close, street-level view centred on mapCenter.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, 20));
        addMarker(mMap, mapCenter);
        addBoundary(mMap);

        myLocationButtonClickListener = new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                mapCenter = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
                mMarker = mMap.addMarker(new MarkerOptions().position(mapCenter));

                if (mMap != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, 20));
                }
                return true;
            }
        };

        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(13.0754183, 80.2328167))
                .include(new LatLng(13.075545, 80.2323191))
                .include(new LatLng(13.0743131, 80.2158624))
                .include(new LatLng(13.0637891, 80.2114421))
                .include(new LatLng(13.0988758, 80.1832622))
                .include(new LatLng(13.0859531, 80.249647))
                .include(new LatLng(13.0754053, 80.2328795))
                .include(new LatLng(13.0754183, 80.2328167)).build();

    }

    public void addMarker(GoogleMap googleMap, LatLng latLng) {
        // Uses the app's launcher icon as the marker image, and draggable(false) keeps the marker
        // fixed in place.
        googleMap.addMarker(new MarkerOptions().position(latLng).title("Service Plus").draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher)));
    }

    public void addBoundary(GoogleMap googleMap) {
        // Points are joined in the order they are added, and the last point repeats the first, so
        // the line closes into a loop. The colour is ARGB with alpha ff, which is fully opaque,
        // and the width is in screen pixels.
        googleMap.addPolyline(new PolylineOptions()
                .color(0xffda203b)
                .width(3.2f)
                .add(new LatLng(13.0754183, 80.2328167))
                .add(new LatLng(13.075545, 80.2323191))
                .add(new LatLng(13.0743131, 80.2158624))
                .add(new LatLng(13.0637891, 80.2114421))
                .add(new LatLng(13.0988758, 80.1832622))
                .add(new LatLng(13.0859531, 80.249647))
                .add(new LatLng(13.0754053, 80.2328795))
                .add(new LatLng(13.0754183, 80.2328167)));
    }

    public void addPath(LatLng from, LatLng to) {
    }


}
