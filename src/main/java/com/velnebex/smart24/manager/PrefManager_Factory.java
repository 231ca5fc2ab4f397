/*
 * Dagger factory that returns the PrefManager_ singleton, built on the application instance,
 * whenever PrefManager is injected.
 */
package com.velnebex.smart24.manager;

import com.velnebex.smart24.SmartApplication_;

import dagger.internal.Factory;

public enum PrefManager_Factory implements Factory<PrefManager> {
  INSTANCE;

  @Override
  public PrefManager get() {
    return PrefManager_.getInstance_(SmartApplication_.getInstance());
  }

  public static Factory<PrefManager> create() {
    return INSTANCE;
  }
}
