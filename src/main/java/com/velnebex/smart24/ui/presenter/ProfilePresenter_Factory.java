/*
 * Dagger Factory for ProfilePresenter. Each get() call takes one value from each provider in
 * constructor order, builds a new presenter, then runs members injection on it. Every call returns
 * a fresh instance unless a caller scopes it.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  private final MembersInjector<ProfilePresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<Bus> busProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ProfilePresenter_Factory(
      MembersInjector<ProfilePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    // These asserts run only when JVM assertions are enabled. Otherwise a null provider is stored,
    // and the failure happens in get().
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
  public ProfilePresenter get() {
    ProfilePresenter instance =
        new ProfilePresenter(
            contextProvider.get(),
            busProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get());
    // Members injection runs after the constructor returns, so injected fields and methods cannot
    // be used inside the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that only forwards the five arguments to the constructor.
   */
  public static Factory<ProfilePresenter> create(
      MembersInjector<ProfilePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new ProfilePresenter_Factory(
        membersInjector, contextProvider, busProvider, apiManagerProvider, databaseManagerProvider);
  }
}
