/*
 * Single-flag feature for the navigation drawer; the Lombok builder is the public way to create
 * it, since the all-args constructor has package access, and @Data adds accessors and equality.
 */
package com.velnebex.smart24.features;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * This feature enable or disable nav_drawer feature
 */

@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@EqualsAndHashCode
@Builder
@Accessors(prefix = "m")
public class NavigationDrawerFeature implements Feature{
    @Setter
    private boolean mEnabled;

    @Override public FeatureEnum getFeatureType(){
        return FeatureEnum.NAVIGATION_DRAWER;
    }
}
