/*
 * Implemented by classes that are handed a Features object to act on.
 */
package com.velnebex.smart24.interfaces;

import com.velnebex.smart24.features.Features;

public interface FeatureProvider {

	void provideFeatures(Features features);
	
}
