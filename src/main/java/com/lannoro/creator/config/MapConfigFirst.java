/*
 * Shows the first step of configuring a map item: a Google map where the user places a marker by
 * tapping or by typing a place name that is geocoded. The first network location fix only
 * recentres the camera on that marker. A single MarkerOptions object, seeded from the item's
 * stored coordinates, is the shared state that every path redraws. The Next button copies its
 * position into the item as strings and opens MapConfigSecond with the same add or edit type. Map
 * interaction is only wired up when Play services are available.
 */
package com.lannoro.creator.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lannoro.creator.ParentActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.utils.SystemUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class MapConfigFirst extends ParentConfig {

    private static final String TAG = MapConfigFirst.class.getSimpleName();

    /**
     * Request code handed to the Play services error dialog, so a resolution result comes back to
     * the activity under 9000.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private Item item;
    private ParentActivity activity;

    /**
     * Single marker reused for every redraw; its position is what the Next button saves.
     */
    private MarkerOptions marker;
    private int type;


    public MapConfigFirst(final Context context, Item item, int type) {
        super(context, item, type == SystemUtils.EDIT_TYPE);
        this.item = item;
        activity = (ParentActivity) context;
        this.type = type;

        prepareFields();

        // 1 = add a new item, 2 = edit an existing one
        switch (type) {
            case SystemUtils.ADD_TYPE:
                addConfig();
                break;
            case SystemUtils.EDIT_TYPE:
                editConfig();
                break;
            default:
                break;
        }
    }

    private void prepareFields() {
        marker = new MarkerOptions();
        marker.title(item.getTitle());
        // The item's latitude and longitude are strings and must parse as doubles; Double.valueOf
        // throws on null or non-numeric text, for example a value typed into MapConfigSecond's
        // fields.
        marker.position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())));

        setTitle(activity.getString(R.string.tap_the_map_to_set_the_location));

        View view = LayoutInflater.from(activity).inflate(R.layout.map_item_config_first, null);

        final Bundle extras = new Bundle();
        final MapView mapView = (MapView) view.findViewById(R.id.map);
        // The MapView lifecycle is forwarded by hand, as the MapView API requires: onCreate here
        // with an empty Bundle, and onResume once setup is done.
        mapView.onCreate(extras);

        if (checkPlayServices()) {

            final GoogleMap gMap = mapView.getMap();
            gMap.setMyLocationEnabled(true);

            gMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Clearing first keeps exactly one marker on the map; the tapped point becomes
                    // the position saved by Next.
                    gMap.clear();
                    marker.position(latLng);
                    gMap.addMarker(marker);
                }
            });

            MapsInitializer.initialize(activity);

            final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            // The network fix itself is ignored: the listener only uses its arrival to zoom to the
            // marker's current position at level 15. It then unregisters itself, so it acts once.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, SystemUtils.MIN_TIME, SystemUtils.MIN_DISTANCE, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    CameraUpdate updateCam = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15);

                    gMap.animateCamera(updateCam);
                    gMap.clear();
                    gMap.addMarker(marker);

                    locationManager.removeUpdates(this);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle b) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            });

            final EditText location = (EditText) view.findViewById(R.id.location);
            location.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {

                        if (SystemUtils.isInternetConnection(activity)) {
                            Geocoder coder = new Geocoder(activity);
                            try {
                                // At most one match is requested. When none is found, the marker
                                // falls back to the fixed LANNORO coordinates from SystemUtils. On
                                // an IOException the marker stays where it was and only a log
                                // entry is written.
                                List<Address> adresses = coder.getFromLocationName(((EditText) v).getText().toString(), 1);
                                if (!adresses.isEmpty()) {
                                    Address finded = adresses.get(0);
                                    marker.position(new LatLng(finded.getLatitude(), finded.getLongitude()));
                                } else {
                                    marker.position(new LatLng(Double.valueOf(SystemUtils.LANNORO_LATITUDE), Double.valueOf(SystemUtils.LANNORO_LONGITUDE)));
                                }

                                CameraUpdate updateCam = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15);

                                gMap.animateCamera(updateCam);
                                gMap.clear();
                                gMap.addMarker(marker);
                            } catch (IOException ex) {
                                Log.e("Fenix", "GeoException", ex);
                            }
                        } else {
                            // Without a connection no lookup is tried; the dialog's OK button has
                            // an empty handler and only closes it.
                            AlertDialog dialog = new AlertDialog.Builder(activity).create();
                            dialog.setTitle(R.string.internet);
                            dialog.setMessage(activity.getString(R.string.no_internet_connection));
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            dialog.show();
                        }
                    }
                    // The key event is never consumed, so the field's own key handling still runs
                    // after a lookup.
                    return false;
                }
            });

            mapView.onResume();

        }

        setView(view);
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For a recoverable error it also shows Play
     * services' own error dialog on the hosting activity; otherwise it just logs. Both failure
     * cases return false.
     */
    private boolean checkPlayServices() {

        boolean success = true;

        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) getContext(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            success = false;
        }

        return success;
    }

    private void addConfig() {
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // The position is stored as decimal text via String.valueOf; tapping Next without
                // touching the map saves the coordinates the marker was seeded with.
                item.setLatitude(String.valueOf(marker.getPosition().latitude));
                item.setLongitude(String.valueOf(marker.getPosition().longitude));

                new MapConfigSecond(activity, item, type).show();

            }
        });

    }

    /**
     * Identical to addConfig: in both modes this step only forwards the location, and saving
     * happens in MapConfigSecond.
     */
    private void editConfig() {
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                item.setLatitude(String.valueOf(marker.getPosition().latitude));
                item.setLongitude(String.valueOf(marker.getPosition().longitude));

                new MapConfigSecond(activity, item, type).show();

            }
        });
    }
    @Override
    public void onBackPressed() {
        // Removes the item's module when it holds no items in the database, then lets the dialog
        // close as usual.
        if(DBUtils.getAllItems(item.getModuleId()).isEmpty()) DBUtils.deleteModule(item.getModuleId());
        super.onBackPressed();
    }
}
