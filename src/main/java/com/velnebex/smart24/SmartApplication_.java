/*
 * Subclass that stores the running instance in a static field before the parent's onCreate runs,
 * so getInstance can return it from anywhere. Before that point it returns null, and setForTesting
 * can replace it.
 */
package com.velnebex.smart24;

@lombok.EqualsAndHashCode
@lombok.ToString
public final class SmartApplication_ extends SmartApplication {
	private static SmartApplication INSTANCE_;

	@Override
	public void onCreate() {
		INSTANCE_ = this;
		init_();
		super.onCreate();
	}

	public static SmartApplication getInstance() {
		return INSTANCE_;
	}

	private void init_() {
	}

	public static void setForTesting(SmartApplication application) {
		INSTANCE_ = application;
	}
}
