/*
 * Holds two custom permission name strings for this app package, nested under a permission class.
 */
package com.draroria.draroria;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.draroria.draroria.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.draroria.draroria.permission.MAPS_RECEIVE";
    }
}
