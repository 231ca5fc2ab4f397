/*
 * Holds a build debug flag and a configuration string as static constants; the private constructor
 * blocks instances.
 */
package com.velnebex.smart24.common;

public class BuildVersionHolder {
    public static final boolean debug = true;
    public static final String configuration = "{version}";

    private BuildVersionHolder() {
    }
}
