/*
 * Adapts ActivityModule.provideFragmentManager to a Provider, calling the module on each get()
 * with no caching.
 */
package com.velnebex.smart24.injection.modules;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;

public final class ActivityModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final ActivityModule module;

  public ActivityModule_ProvideFragmentManagerFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    FragmentManager provided = module.provideFragmentManager();
    // Null is not a legal result for this binding, so it becomes a NullPointerException with a
    // fixed message.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FragmentManager> create(ActivityModule module) {
    return new ActivityModule_ProvideFragmentManagerFactory(module);
  }
}
