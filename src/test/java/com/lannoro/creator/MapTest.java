/*
 * Drives the editor's two-step map dialogs on a Robolectric device whose Geocoder is replaced by
 * DeviceGeocoder, so that one address resolves. The marker is placed from a location fix, from a
 * map click and from a typed address. The chosen point fills the second step and becomes a saved
 * marker whose info window opens the entered URL. The tests also reopen a saved place for editing,
 * cancel the first step, and move back and forth between the steps to check that edits survive.
 */
package com.lannoro.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lannoro.creator.config.MapConfigFirst;
import com.lannoro.creator.config.MapConfigSecond;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.DeviceGeocoder.class)
public class MapTest {

    /**
     * Position of the map tile, used by every test here.
     */
    private static final int MAP = 4;

    /**
     * The device's geocoder: it knows one address.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {

        /**
         * The only input that resolves is the exact string "Mill Lane 1", which gives one UK
         * address at 52.2, 0.12. Every other name gives an empty list, and maxResults is not used.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            if (!name.equals("Mill Lane 1")) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.UK);
            address.setLatitude(52.2);
            address.setLongitude(0.12);
            return Collections.singletonList(address);
        }
    }

    private static GoogleMap map(View root) {
        return ((MapView) root.findViewById(R.id.map)).getMap();
    }

    /**
     * Fails unless the map holds exactly one marker, then gives that marker's position.
     */
    private static LatLng marker(View root) {
        List<Marker> markers = map(root).getMarkers();
        assertEquals(1, markers.size());
        return markers.get(0).getPosition();
    }

    @Test
    public void placeIsSetOnTheMapOrByAddressAndShownAsAMarkerWithItsInfoWindow() {
        CreaterActivity editor = Ui.editor("Bakery");
        AlertDialog first = Ui.tile(editor, MAP);
        Device.networkFix();
        // The network fix reports latitude 51.5, yet the marker stays at 51.5081748. The
        // back-and-forth test shows the same value in the second step with no fix at all.
        assertEquals(51.5081748, marker(first.getWindow().getDecorView()).latitude, 0);
        map(first.getWindow().getDecorView()).deliverMapClick(new LatLng(10, 20));
        assertEquals(10, marker(first.getWindow().getDecorView()).latitude, 0);
        Ui.type(first, R.id.location, "Mill Lane 1");
        // The address is looked up on the Enter key-up, and the marker then moves to the geocoded
        // 52.2.
        first.findViewById(R.id.location).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(52.2, marker(first.getWindow().getDecorView()).latitude, 0);
        Ui.press(first, AlertDialog.BUTTON_POSITIVE);

        // The positive button of the first step leads to MapConfigSecond, whose latitude and
        // longitude fields carry the marker's 52.2 and 0.12 as text.
        AlertDialog second = Ui.dialog();
        assertTrue(second instanceof MapConfigSecond);
        assertEquals("52.2", Ui.text(second, R.id.latitude));
        assertEquals("0.12", Ui.text(second, R.id.longitude));
        Ui.type(second, R.id.title, "Mill");
        Ui.type(second, R.id.url, "https://www.example.com/mill");
        Ui.add(editor);

        // The saved place is the map's single marker. Its info window shows the entered title with
        // "Place description" as its description text, and clicking the window starts an activity
        // for the entered URL.
        Marker shown = map(Ui.top(editor)).getMarkers().get(0);
        assertEquals(0.12, shown.getPosition().longitude, 0);
        View window = map(Ui.top(editor)).deliverInfoWindow(shown);
        assertEquals("Mill", Ui.text(window, R.id.title));
        assertEquals("Place description", Ui.text(window, R.id.description));
        map(Ui.top(editor)).deliverInfoWindowClick(shown);
        Intent view = shadowOf(editor).getNextStartedActivity();
        assertEquals("https://www.example.com/mill", view.getDataString());

        // In the config list, row 1 lists the saved places with "Mill" first. Picking it reopens
        // MapConfigFirst, and going through both steps with a new title changes the info window to
        // "Old mill".
        Ui.menu(editor, R.id.action_config);
        Ui.tapRow(Ui.dialog().getListView(), 1);
        assertEquals("Mill", ((TextView) Ui.row(Ui.dialog().getListView(), 0)).getText().toString());
        Ui.tapRow(Ui.dialog().getListView(), 0);
        assertTrue(Ui.dialog() instanceof MapConfigFirst);
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        Ui.type(Ui.dialog(), R.id.title, "Old mill");
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        shown = map(Ui.top(editor)).getMarkers().get(0);
        assertEquals("Old mill", Ui.text(map(Ui.top(editor)).deliverInfoWindow(shown), R.id.title));
    }

    @Test
    public void sectionLeftEmptyByATouchOutsideTheFirstStepOpensWithNoMarkers() {
        CreaterActivity editor = Ui.editor("Bakery");
        // Cancelling the first step still leaves a map section: its first row opens titled "My
        // map", with no markers.
        Ui.tile(editor, MAP).cancel();
        Ui.switcher.onBackPressed();
        Ui.finishTo(editor, Ui.switcher);
        Ui.tapRow(Ui.items(editor), 0);
        assertEquals("My map", Ui.text(Ui.top(editor), R.id.titlebar_text));
        assertTrue(map(Ui.top(editor)).getMarkers().isEmpty());
    }

    @Test
    public void backFromTheSecondStepAndNextAgainKeepTheEdits() {
        CreaterActivity editor = Ui.editor("Bakery");
        // Without a fix, the second step opens at the default latitude 51.5081748.
        Ui.press(Ui.tile(editor, MAP), AlertDialog.BUTTON_POSITIVE);
        AlertDialog second = Ui.dialog();
        assertEquals("51.5081748", Ui.text(second, R.id.latitude));
        Ui.type(second, R.id.title, "Mill");
        Ui.type(second, R.id.latitude, "48.5");
        // The negative button of the second step goes back to the first step.
        Ui.press(second, AlertDialog.BUTTON_NEGATIVE);

        AlertDialog first = Ui.dialog();
        assertTrue(first instanceof MapConfigFirst);
        Device.networkFix();
        // The marker follows the latitude typed into the second step, 48.5, and the network fix
        // does not move it.
        assertEquals(48.5, marker(first.getWindow().getDecorView()).latitude, 0);
        Ui.press(first, AlertDialog.BUTTON_POSITIVE);
        second = Ui.dialog();
        assertEquals("Mill", Ui.text(second, R.id.title));
        // A back press on the second step, followed by next again, still shows the edited latitude
        // "48.5".
        second.onBackPressed();
        Ui.idle();
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("48.5", Ui.text(Ui.dialog(), R.id.latitude));
    }
}
