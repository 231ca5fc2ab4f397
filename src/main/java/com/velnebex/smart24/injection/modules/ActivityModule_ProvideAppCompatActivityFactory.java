/*
 * Adapts ActivityModule.provideAppCompatActivity to a Provider; nothing is cached, so every get()
 * sees the module's current answer.
 */
package com.velnebex.smart24.injection.modules;

import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;

public final class ActivityModule_ProvideAppCompatActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityModule module;

  public ActivityModule_ProvideAppCompatActivityFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    AppCompatActivity provided = module.provideAppCompatActivity();
    // A null activity fails here with NullPointerException, before it can reach a consumer such as
    // the SocialNetworkManager factory.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppCompatActivity> create(ActivityModule module) {
    return new ActivityModule_ProvideAppCompatActivityFactory(module);
  }
}
