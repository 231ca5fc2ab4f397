package com.velnebex.smart24.manager;

import dagger.internal.Factory;

public enum PrefManager_Factory implements Factory<PrefManager> {
  INSTANCE;

  @Override
  public PrefManager get() {
    return new PrefManager();
  }

  public static Factory<PrefManager> create() {
    return INSTANCE;
  }
}
