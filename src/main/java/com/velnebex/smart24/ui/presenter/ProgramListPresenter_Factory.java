/*
 * Builds a new ProgramListPresenter on each get call. A Context, ApiManager, DatabaseManager and
 * Bus are pulled from their providers and passed to the constructor, and the members injector then
 * runs on the new object. The static create method only forwards its arguments to the constructor.
 * Nothing is cached between calls, so each get returns a separate presenter.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgramListPresenter_Factory implements Factory<ProgramListPresenter> {
  private final MembersInjector<ProgramListPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  private final Provider<Bus> busProvider;

  public ProgramListPresenter_Factory(
      MembersInjector<ProgramListPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // These asserts fire only when Java assertions are enabled; otherwise a null provider is
    // stored here and fails later, on the first get call.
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
  public ProgramListPresenter get() {
    // Constructor arguments come first and field injection second, so injected members are set
    // only after the constructor has run with the four provided values.
    ProgramListPresenter instance =
        new ProgramListPresenter(
            contextProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get(),
            busProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ProgramListPresenter> create(
      MembersInjector<ProgramListPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    return new ProgramListPresenter_Factory(
        membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider);
  }
}
