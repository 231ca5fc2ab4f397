/*
 * Creates HowItWorkPresenter instances for Dagger. On every get() call it pulls the context, API
 * manager, database manager and event bus from four providers and then applies member injection to
 * the result. Nothing is cached, so each call yields a new presenter; the providers decide whether
 * the dependencies themselves are shared.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HowItWorkPresenter_Factory implements Factory<HowItWorkPresenter> {
  private final MembersInjector<HowItWorkPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  private final Provider<Bus> busProvider;

  public HowItWorkPresenter_Factory(
      MembersInjector<HowItWorkPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // The null checks are Java asserts, active only with assertions enabled, so in normal runs a
    // missing provider surfaces as a NullPointerException inside get().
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
  public HowItWorkPresenter get() {
    HowItWorkPresenter instance =
        new HowItWorkPresenter(
            contextProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get(),
            busProvider.get());
    // Constructor arguments come first and member injection second, because injection needs the
    // already built instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HowItWorkPresenter> create(
      MembersInjector<HowItWorkPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // Static entry point equivalent to calling the constructor, returning the factory typed as
    // Factory<HowItWorkPresenter>.
    return new HowItWorkPresenter_Factory(
        membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider);
  }
}
