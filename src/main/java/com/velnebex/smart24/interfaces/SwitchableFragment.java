/*
 * A fragment that builds its Features from a given FeaturesBuilder.
 */
package com.velnebex.smart24.interfaces;

import com.velnebex.smart24.features.Features;

public interface SwitchableFragment {
	
	Features requestFeatures(Features.FeaturesBuilder featuresBuilder);

}
