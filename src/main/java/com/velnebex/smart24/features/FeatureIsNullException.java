/*
 * Unchecked exception that always carries the same fixed message and no cause.
 */
package com.velnebex.smart24.features;

/**
 * When features is null
 */

public class FeatureIsNullException extends RuntimeException{

    public FeatureIsNullException() {
        super("Features is null. Please provide requested features!");
    }
}
