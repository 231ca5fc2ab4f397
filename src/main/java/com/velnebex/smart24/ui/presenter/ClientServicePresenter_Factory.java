/*
 * Builds ClientServicePresenter objects for Dagger. Each get() takes a fresh value from every
 * provider and passes them to the constructor in the order Context, Bus, ApiManager,
 * DatabaseManager. It then runs the members injector on the new object and returns it. Nothing is
 * cached, so every call yields a new presenter, though providers may hand out shared dependencies.
 * create() is a static shortcut to the constructor.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientServicePresenter_Factory implements Factory<ClientServicePresenter> {
  private final MembersInjector<ClientServicePresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<Bus> busProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ClientServicePresenter_Factory(
      MembersInjector<ClientServicePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    // These asserts reject null arguments only when the JVM runs with assertions enabled;
    // otherwise a null is stored and fails later inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert databaseManagerProvider != null;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public ClientServicePresenter get() {
    ClientServicePresenter instance =
        new ClientServicePresenter(
            contextProvider.get(),
            busProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get());
    // Member injection happens after construction, so fields filled here are still unset while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ClientServicePresenter> create(
      MembersInjector<ClientServicePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new ClientServicePresenter_Factory(
        membersInjector,
        contextProvider,
        busProvider,
        apiManagerProvider,
        databaseManagerProvider);
  }
}
