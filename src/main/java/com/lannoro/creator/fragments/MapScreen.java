/*
 * Places a module's items as markers on a Google map. Each marker's title holds the item's index
 * in items, so the info window and its click handler can find the item again. onCreateView creates
 * the MapView, and the fragment passes its resume, pause and destroy calls on to it. onResume
 * rebuilds the title bar and reads the items again. Only when the Play services check passes does
 * it clear the map, add one marker per item and move the camera to fit them. Tapping a marker's
 * info window opens the item's URL when that URL uses http or https.
 */
package com.lannoro.creator.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessScreen;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;
import com.lannoro.creator.utils.SystemUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import org.apache.commons.validator.UrlValidator;

public class MapScreen extends SherlockFragment implements AccessScreen {

    /**
     * Log tag, taken from the class's simple name.
     */
    private static final String TAG = MapScreen.class.getSimpleName();

    private Module module;
    private Style appStyle;
    private View view;

    private GoogleMap googleMap;
    private MapView mapView;
    /**
     * A fresh empty bundle given to the MapView's onCreate. The fragment's saved state is not
     * passed to the map.
     */
    private Bundle mBundle;

    /**
     * A field because MarkerHint and the info window listener read it by marker index. It is
     * replaced on each resume, in step with the markers.
     */
    private List<Item> items;

    /**
     * Request code passed to the Play services error dialog.
     */
    public final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.map_screen, null);

        mBundle = new Bundle();
        mapView = (MapView) view.findViewById(R.id.map);
        // A MapView needs its own onCreate before use, and this is why the fragment also passes on
        // pause and destroy further down.
        mapView.onCreate(mBundle);
        return view;
    }

    @Override
    public void onResume() {
        // Here the superclass runs first, before the screen is styled and the map is set up.
        super.onResume();

        view.setBackgroundColor(appStyle.getBackground());

        TextView titleBar = (TextView) view.findViewById(R.id.titlebar_text);
        titleBar.setTextColor(appStyle.getTitle());
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.setText(module.getName());

        view.findViewById(R.id.titlebar_separator).setBackgroundColor(appStyle.getSeparator());

        // Read before the Play services check, so items is filled even when the map is not set up.
        items = DBUtils.getAllItems(module.getId());

        if (checkPlayServices()) {

            googleMap = mapView.getMap();
            // Removes markers from an earlier resume. Without this, markers would pile up, and
            // their index titles could point past the end of the new list.
            googleMap.clear();
            googleMap.setInfoWindowAdapter(new MarkerHint());
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // marker titles hold the item's index in the list
                    int position = Integer.valueOf(marker.getTitle());
                    Item item = items.get(position);
                    UrlValidator validator = new UrlValidator(new String[]{"http", "https"});
                    if (validator.isValid(item.getUrl())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
                    }
                }
            });

            // Initializes the Maps factories, such as CameraUpdateFactory, before newLatLngBounds
            // is called below.
            MapsInitializer.initialize(getActivity());

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (int i = 0; i < items.size(); i++) {

                Item item = items.get(i);
                MarkerOptions marker = new MarkerOptions();
                // The index becomes the title. For example, the third item gets "2", which
                // Integer.valueOf reads back in the info window.
                marker.title(String.valueOf(i));
                // Each coordinate goes through Double.valueOf. If latitude and longitude are
                // stored as strings, they must parse as numbers, or Double.valueOf throws
                // NumberFormatException.
                marker.position(new LatLng(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude())));
                googleMap.addMarker(marker);

                builder.include(marker.getPosition());
            }

            // The camera fits all markers into a 100 by 100 pixel area with no padding. With no
            // items the builder has no points to fit, so the camera stays where it is.
            if (!items.isEmpty()) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100, 100, 0));
            }

            // The MapView is resumed only on this path, after the markers and camera are set.
            mapView.onResume();
        }

    }

    /**
     * Fills one map_hint view with the tapped item's icon, title and description. Because
     * getInfoWindow returns a view, that view replaces the whole default info window, and
     * getInfoContents is not used.
     */
    private class MarkerHint implements GoogleMap.InfoWindowAdapter {

        /**
         * Inflated once when the adapter is created and refilled for each marker, so only one info
         * window's contents exist at a time.
         */
        private final View v = LayoutInflater.from(getActivity()).inflate(R.layout.map_hint, null);

        @Override
        public View getInfoWindow(Marker marker) {

            // Reads back the index written as the marker title when the markers were added.
            int position = Integer.valueOf(marker.getTitle());
            Item item = items.get(position);

            ImageView iconView = (ImageView) v.findViewById(R.id.icon);

            TextView tvTitle = ((TextView) v.findViewById(R.id.title));
            tvTitle.setText(item.getTitle());

            TextView tvDescription = ((TextView) v.findViewById(R.id.description));
            tvDescription.setText(item.getDescription());

            // The icon is stored as an image id, which is resolved to an Image record here.
            Image itemIcon = DBUtils.getImage(item.getIcon());
            // An empty path falls back to a built-in module icon keyed by the image's lannoro id.
            // Otherwise the path is loaded as a local URI.
            if (itemIcon.getPath().isEmpty()) {
                iconView.setImageResource(SystemUtils.MODULES_ICONS.get((int) itemIcon.getLannoroId()));
            } else {
                iconView.setImageURI(Uri.parse(itemIcon.getPath()));
                iconView.setContentDescription(itemIcon.getPath());
            }

            return (v);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return (null);
        }
    }

    private boolean checkPlayServices() {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        // On failure the user either gets a dialog that can resolve the problem or a log line, and
        // false is returned either way, so onResume skips all map setup.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public Module getModule() {
        return this.module;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passed on to the MapView after the fragment itself pauses.
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The MapView is destroyed before the fragment's own destroy.
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Replaces the module and rebuilds the map at once through onResume, so the view must already
     * exist.
     */
    public void setModule(Module module) {
        this.module = module;
        onResume();
    }

    public static MapScreen newInstance(Module module, Style appStyle) {
        MapScreen mapScreen = new MapScreen();
        mapScreen.setInitModule(module);
        mapScreen.setAppStyle(appStyle);
        return mapScreen;
    }

    /**
     * Stores the module without rebuilding, for use before the view exists.
     */
    public void setInitModule(Module module) {
        this.module = module;
    }

    public void setAppStyle(Style appStyle) {
        this.appStyle = appStyle;
    }
}
