/*
 * Value object for the floating action button feature, with its type fixed to
 * FlOATIONG_ACTION_BUTTON. Callers get a builder from builder(), chain setVisible and
 * setBelowToolbar, then call build; flags not set stay false. Lombok adds getters, equals,
 * hashCode and toString over the two flags, and the setters allow later changes.
 */
package com.velnebex.smart24.features;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Configures presence and position of the fab.
 */
@Getter
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@EqualsAndHashCode
@Builder
@Accessors(prefix = "m")
public class FloatingActionButtonFeature implements Feature {

    @Setter
    private boolean mSetVisible;
    @Setter
    private boolean mSetBelowToolbar;

    /**
     * The only public way to create an instance, since both this class's constructor and the
     * builder's have package access.
     */
    public static FloatingActionButtonFeatureBuilder builder() {
        return new FloatingActionButtonFeatureBuilder();
    }

    @Override public FeatureEnum getFeatureType() {
        return FeatureEnum.FlOATIONG_ACTION_BUTTON;
    }

    public static class FloatingActionButtonFeatureBuilder {

        private boolean setVisible;
        private boolean setBelowToolbar;

        FloatingActionButtonFeatureBuilder() {
        }

        public FloatingActionButtonFeatureBuilder setVisible(boolean setVisible) {
            this.setVisible = setVisible;
            return this;
        }

        public FloatingActionButtonFeatureBuilder setBelowToolbar(boolean setBelowToolbar) {
            this.setBelowToolbar = setBelowToolbar;
            return this;
        }

        /**
         * Example: builder().setVisible(true).build() gives visible true and below-toolbar false.
         */
        public FloatingActionButtonFeature build() {
            return new FloatingActionButtonFeature(this.setVisible, this.setBelowToolbar);
        }

        public String toString() {
            return "FloatingActionButtonFeature.FloatingActionButtonFeatureBuilder(setVisible=" + this.setVisible + ", setBelowToolbar=" + this.setBelowToolbar + ")";
        }
    }
}
