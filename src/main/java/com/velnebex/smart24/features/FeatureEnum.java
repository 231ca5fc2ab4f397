package com.velnebex.smart24.features;

/**
 * All types of feature
 */
public enum FeatureEnum {
    /**
     * Implementations return these constants by name, so renaming one means updating each
     * getFeatureType.
     */
    TOOLBAR, NAVIGATION_DRAWER, FlOATIONG_ACTION_BUTTON
}
