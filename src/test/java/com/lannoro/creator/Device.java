package com.lannoro.creator;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the tests give the Robolectric device: a gallery and no crop app, and a media provider
 * whose rows point at files on the device.
 */
final class Device {

    private Device() {
    }

    /**
     * Every sound or video plays for a second.
     */
    static void mediaPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static SensorManager sensors() {
        return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    }

    static void accelerometer() {
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /**
     * The accelerometer reads the device turned to landscape (its left side down) or back upright.
     */
    static void turn(boolean landscape) {
        gravity(landscape ? new float[] {9.8f, 0, 0} : new float[] {0, 9.8f, 0});
    }

    /**
     * The accelerometer reads the device lying flat, screen up.
     */
    static void layFlat() {
        gravity(new float[] {0, 0, 9.8f});
    }

    private static void gravity(float[] gravity) {
        Sensor sensor = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, gravity).build());
        Ui.idle();
    }

    /**
     * The network location provider reports where the device is.
     */
    static void networkFix() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(51.5);
        location.setLongitude(-0.1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .simulateLocation(LocationManager.NETWORK_PROVIDER, location);
        Ui.idle();
    }

    /**
     * Every network of the device is disconnected.
     */
    static void offline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            connectivity.setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        connectivity.setActiveNetworkInfo(null);
    }

    /**
     * A gallery answers picks and the system chooser shares; nothing answers the crop action.
     */
    static void galleryWithoutCrop() {
        answers(new Intent(Intent.ACTION_PICK).setType("image/*"), "device.gallery", "device.gallery.Pick");
        answers(new Intent(Intent.ACTION_CHOOSER), "android", "com.android.internal.app.ChooserActivity");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    private static void answers(Intent intent, String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Writes a file on the device and gives it a media row; returns the row's URI.
     */
    static Uri media(String name, byte[] content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.path = file.getAbsolutePath();
        return Uri.parse("content://media/external/images/media/" + name.hashCode());
    }

    /**
     * Answers every query with one row whose data column is the last file written.
     */
    public static class MediaProvider extends ContentProvider {

        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * A new media row: its data is a new file on the device.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            path = new File(getContext().getExternalFilesDir(null), "inserted" + System.nanoTime()).getAbsolutePath();
            return Uri.withAppendedPath(uri, String.valueOf(path.hashCode()));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }
    }
}
