/*
 * Creates ProcessPresenter instances for dependency injection by holding a provider for each of
 * the four constructor arguments and a members injector. Every get call reads values from the
 * providers, builds the presenter, then runs member injection on it. The static create method is
 * the way to obtain the factory.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProcessPresenter_Factory implements Factory<ProcessPresenter> {
  private final MembersInjector<ProcessPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<Bus> busProvider;

  public ProcessPresenter_Factory(
      MembersInjector<ProcessPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // These asserts check only when assertions are enabled; with them off, a null provider is
    // accepted and fails later, at get.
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
  public ProcessPresenter get() {
    ProcessPresenter instance =
        new ProcessPresenter(
            contextProvider.get(), apiManagerProvider.get(), databaseManagerProvider.get(), busProvider.get());
    // This runs after construction because injection needs the instance; each call returns a new
    // presenter, not a shared one.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Does the same as calling the constructor directly, but returns the result typed as the Factory
   * interface.
   */
  public static Factory<ProcessPresenter> create(
      MembersInjector<ProcessPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    return new ProcessPresenter_Factory(membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider);
  }
}
