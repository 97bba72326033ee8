/*
 * Exposes one permission name string as a nested-class constant for code to use.
 */
package com.quateren.phonex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quateren.phonex.permission.C2D_MESSAGE";
    }
}
