/*
 * Adapts ActivityModule.provdePrefManager to a Provider: each get() calls the module method afresh
 * and rejects a null result with NullPointerException.
 */
package com.velnebex.smart24.injection.modules;

import com.velnebex.smart24.manager.PrefManager;

import dagger.internal.Factory;

public final class ActivityModule_ProvdePrefManagerFactory implements Factory<PrefManager> {
  private final ActivityModule module;

  public ActivityModule_ProvdePrefManagerFactory(ActivityModule module) {
    // Enforced only when assertions are enabled; with them off, a null module shows up as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public PrefManager get() {
    PrefManager provided = module.provdePrefManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PrefManager> create(ActivityModule module) {
    return new ActivityModule_ProvdePrefManagerFactory(module);
  }
}
