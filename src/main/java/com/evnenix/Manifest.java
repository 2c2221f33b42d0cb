/*
 * Holds the app's custom permission names as string constants for code to reference.
 */
package com.evnenix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evnenix.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.evnenix.permission.MAPS_RECEIVE";
    }
}
