/*
 * Builds BuyServicePresenter instances for Dagger. get() takes one value from each provider and
 * passes context, API manager, database manager and bus to the constructor, in that order. It then
 * lets the members injector finish injection on the new object. create is the static entry point
 * for wiring, and it needs no type arguments because the presenter is not generic.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuyServicePresenter_Factory implements Factory<BuyServicePresenter> {
  private final MembersInjector<BuyServicePresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<Bus> busProvider;

  public BuyServicePresenter_Factory(
      MembersInjector<BuyServicePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // These null checks hold only with JVM assertions enabled; otherwise a null provider causes a
    // NullPointerException when get() runs.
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
  public BuyServicePresenter get() {
    BuyServicePresenter instance =
        new BuyServicePresenter(
            contextProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get(),
            busProvider.get());
    // Because injection runs after construction, any injected members are not yet set inside the
    // constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BuyServicePresenter> create(
      MembersInjector<BuyServicePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    return new BuyServicePresenter_Factory(
        membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider);
  }
}
