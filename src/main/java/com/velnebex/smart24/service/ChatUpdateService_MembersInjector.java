/*
 * Fills the three injected fields of a ChatUpdateService from their providers, after first running
 * the injector for the Service supertype. create builds an instance from the same four arguments
 * as the constructor, and injectMembers can then be called for each service instance.
 */
package com.velnebex.smart24.service;

import android.app.Service;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatUpdateService_MembersInjector implements MembersInjector<ChatUpdateService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<Bus> mBusProvider;
  private final Provider<ApiManager> mApiManagerProvider;
  private final Provider<DatabaseManager> mDatabaseManagerProvider;

  public ChatUpdateService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<Bus> mBusProvider,
      Provider<ApiManager> mApiManagerProvider,
      Provider<DatabaseManager> mDatabaseManagerProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails later, when it is used.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mApiManagerProvider != null;
    this.mApiManagerProvider = mApiManagerProvider;
    assert mDatabaseManagerProvider != null;
    this.mDatabaseManagerProvider = mDatabaseManagerProvider;
  }

  @Override
  public void injectMembers(ChatUpdateService instance) {
    // A null instance fails at once with a message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Every injection asks each provider again, so the fields get whatever the bindings supply at
    // that moment.
    instance.mBus = mBusProvider.get();
    instance.mApiManager = mApiManagerProvider.get();
    instance.mDatabaseManager = mDatabaseManagerProvider.get();
  }

  public static MembersInjector<ChatUpdateService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<Bus> mBusProvider,
      Provider<ApiManager> mApiManagerProvider,
      Provider<DatabaseManager> mDatabaseManagerProvider) {
    return new ChatUpdateService_MembersInjector(
        supertypeInjector, mBusProvider, mApiManagerProvider, mDatabaseManagerProvider);
  }
}
