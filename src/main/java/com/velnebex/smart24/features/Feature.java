package com.velnebex.smart24.features;

/**
 * A single feature interface.
 */
public interface Feature {
    /**
     * Tells which kind of feature an instance configures. Each implementation returns a fixed
     * constant.
     */
    FeatureEnum getFeatureType();
}
