/*
 * Adapts ApplicationModule.provdePrefManager to a Provider. In the application component it feeds
 * the OkHttpClient factory, which calls it for every client it builds.
 */
package com.velnebex.smart24.injection.modules;

import com.velnebex.smart24.manager.PrefManager;

import dagger.internal.Factory;

public final class ApplicationModule_ProvdePrefManagerFactory implements Factory<PrefManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvdePrefManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PrefManager get() {
    PrefManager provided = module.provdePrefManager();
    // A null PrefManager is refused here with NullPointerException, so the client factory never
    // receives one from this provider.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PrefManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvdePrefManagerFactory(module);
  }
}
