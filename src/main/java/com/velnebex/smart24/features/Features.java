/*
 * Holds a set of Feature objects, filled by chaining addFeature on FeaturesBuilder.
 */
package com.velnebex.smart24.features;

import android.support.annotation.NonNull;

import java.util.HashSet;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Class presenting a set of features.
 */
@Accessors(prefix = "m")
@Data
public class Features {

    private HashSet<Feature> mFeatures;

    public Features(HashSet<Feature> features) {
        this.mFeatures = features;
    }

    public static class FeaturesBuilder {

        private HashSet<Feature> features = new HashSet<>();

        public FeaturesBuilder addFeature(@NonNull Feature feature) {
            this.features.add(feature);
            return this;
        }

        /**
         * Hands over the builder's own set, not a copy, so features added afterwards also appear
         * in the built object.
         */
        public Features build() {
            return new Features(this.features);
        }
    }
}
