/*
 * Holds permission name strings as compile-time constants, grouped under a nested class so callers
 * refer to each one by field.
 */
package com.velnebex.smart24;

public final class Manifest {

    public Manifest() {
    }

    public static final class permission {
        public static final String BROADCAST_SMS = "android.permission.BROADCAST_SMS";
        public static final String C2D_MESSAGE = "com.velnebex.smart24.ru.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
