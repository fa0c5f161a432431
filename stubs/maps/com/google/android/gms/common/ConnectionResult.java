/*
 * Stand-in for the Google Play services maps library, which is not served here. It keeps what the
 * app hands it and renders nothing; see stubs/maps in the README.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
