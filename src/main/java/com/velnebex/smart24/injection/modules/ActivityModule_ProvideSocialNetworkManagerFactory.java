/*
 * Builds a SocialNetworkManager from ActivityModule, feeding it the activity drawn from a second
 * provider. Each get() calls activityProvider.get() first, so a failing activity lookup stops
 * there before the module method runs. The module's result is then null-checked.
 */
package com.velnebex.smart24.injection.modules;

import android.support.v7.app.AppCompatActivity;
import com.velnebex.smart24.manager.SocialNetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityModule_ProvideSocialNetworkManagerFactory implements Factory<SocialNetworkManager> {
  private final ActivityModule module;
  private final Provider<AppCompatActivity> activityProvider;

  public ActivityModule_ProvideSocialNetworkManagerFactory(ActivityModule module, Provider<AppCompatActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public SocialNetworkManager get() {
    // Nothing is cached: two get() calls mean two activity lookups and two calls to
    // provideSocialNetworkManager.
    SocialNetworkManager provided = module.provideSocialNetworkManager(activityProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SocialNetworkManager> create(ActivityModule module, Provider<AppCompatActivity> activityProvider) {
    return new ActivityModule_ProvideSocialNetworkManagerFactory(module, activityProvider);
  }
}
