/*
 * Declares one constant: this package's C2D_MESSAGE permission name as a string.
 */
package com.velbetra.covermakerapp;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE="com.velbetra.covermakerapp.permission.C2D_MESSAGE";
    }
}
