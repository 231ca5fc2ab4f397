/*
 * Fills the injectable fields of an UpdaterService: the Service supertype's members first, then
 * the event bus and the API manager, each taken from its provider when injection runs. The static
 * factory and the constructor take the same three collaborators, and the constructor asserts that
 * none is null.
 */
package com.velnebex.smart24.service;

import android.app.Service;

import com.squareup.otto.Bus;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdaterService_MembersInjector
    implements MembersInjector<UpdaterService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<Bus> mBusProvider;
  private final Provider<ApiManager> mApiManagerProvider;

  public UpdaterService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<Bus> mBusProvider,
      Provider<ApiManager> mApiManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mApiManagerProvider != null;
    this.mApiManagerProvider = mApiManagerProvider;
  }

  @Override
  public void injectMembers(UpdaterService instance) {
    // A null target is rejected before any provider is asked for an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are set first, so the two subclass fields are assigned last.
    supertypeInjector.injectMembers(instance);
    instance.mBus = mBusProvider.get();
    instance.mApiManager = mApiManagerProvider.get();
  }

  public static MembersInjector<UpdaterService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<Bus> mBusProvider,
      Provider<ApiManager> mApiManagerProvider) {
    return new UpdaterService_MembersInjector(
        supertypeInjector, mBusProvider, mApiManagerProvider);
  }
}
