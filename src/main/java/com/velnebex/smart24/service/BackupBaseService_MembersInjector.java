/*
 * Dagger's injector for BackupBaseService. injectMembers first runs the Service supertype injector
 * and then sets mBus from its provider. A null instance throws NullPointerException. The
 * constructor checks its arguments with assert, which has no effect unless assertions are enabled.
 */
package com.velnebex.smart24.service;

import android.app.Service;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupBaseService_MembersInjector implements MembersInjector<BackupBaseService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<Bus> mBusProvider;

  public BackupBaseService_MembersInjector(
      MembersInjector<Service> supertypeInjector, Provider<Bus> mBusProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(BackupBaseService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called on every injection. Whether every service shares one Bus depends on how the
    // binding is scoped in the component.
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<BackupBaseService> create(
      MembersInjector<Service> supertypeInjector, Provider<Bus> mBusProvider) {
    return new BackupBaseService_MembersInjector(supertypeInjector, mBusProvider);
  }
}
