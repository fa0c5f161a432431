/*
 * Holds the app's own maps-receive permission name as a string constant.
 */
package com.lannoro.creator;

public final class Manifest {
    public final static class permission {
        public static final String MAPS_RECEIVE = "com.lannoro.creator.permission.MAPS_RECEIVE";
    }
}
