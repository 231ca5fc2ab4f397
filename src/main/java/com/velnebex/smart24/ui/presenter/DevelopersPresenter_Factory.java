/*
 * Creates DevelopersPresenter objects for Dagger. Every get() asks each provider for a value and
 * passes them to the constructor in the order Context, ApiManager, DatabaseManager, Bus. It then
 * applies the members injector to the fresh instance before returning it. No instance is kept, so
 * each call builds a new presenter. create() just forwards its arguments to the constructor.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevelopersPresenter_Factory implements Factory<DevelopersPresenter> {
  private final MembersInjector<DevelopersPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<Bus> busProvider;

  public DevelopersPresenter_Factory(
      MembersInjector<DevelopersPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // Null checks apply only when assertions are enabled; otherwise a null provider is accepted
    // here and fails once get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert databaseManagerProvider != null;
    this.databaseManagerProvider = databaseManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public DevelopersPresenter get() {
    DevelopersPresenter instance =
        new DevelopersPresenter(
            contextProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get(),
            busProvider.get());
    // Member injection runs after the constructor, so injected fields are not yet available during
    // construction.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DevelopersPresenter> create(
      MembersInjector<DevelopersPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    return new DevelopersPresenter_Factory(
        membersInjector,
        contextProvider,
        apiManagerProvider,
        databaseManagerProvider,
        busProvider);
  }
}
