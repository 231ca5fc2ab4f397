/*
 * Builds AboutProgramPresenter objects for Dagger. get() takes a context, an API manager, a
 * database manager and a bus from their providers, calls the @Inject constructor with them, then
 * runs the members injector on the new object before returning it. create wraps the five
 * dependencies in a new factory, and the constructor only stores them.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutProgramPresenter_Factory implements Factory<AboutProgramPresenter> {
  private final MembersInjector<AboutProgramPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  private final Provider<Bus> busProvider;

  public AboutProgramPresenter_Factory(
      MembersInjector<AboutProgramPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // Null checks run only with assertions enabled; a null provider otherwise fails later, when
    // get() calls it.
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
  public AboutProgramPresenter get() {
    // Provider values are taken in the constructor's parameter order: context, API manager,
    // database manager, bus.
    AboutProgramPresenter instance =
        new AboutProgramPresenter(
            contextProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get(),
            busProvider.get());
    // Member injection has to follow construction, since fields can only be set on an existing
    // object; the caller receives the presenter fully injected.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static helper with the same effect as the constructor; the result is typed as the Factory
   * interface.
   */
  public static Factory<AboutProgramPresenter> create(
      MembersInjector<AboutProgramPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    return new AboutProgramPresenter_Factory(
        membersInjector,
        contextProvider,
        apiManagerProvider,
        databaseManagerProvider,
        busProvider);
  }
}
