/*
 * Builds BasePresenter instances for Dagger. get() takes one value from each provider and calls
 * the constructor with context, API manager, database manager and bus, in that order. It then runs
 * the members injector on the result, so any injected fields or methods are set after
 * construction. create is the static entry point that binds the view type V.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasePresenter_Factory<V extends MvpView> implements Factory<BasePresenter<V>> {
  private final MembersInjector<BasePresenter<V>> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<Bus> busProvider;

  public BasePresenter_Factory(
      MembersInjector<BasePresenter<V>> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // Assertions are active only when enabled in the JVM; without them a null provider is accepted
    // here and surfaces as a NullPointerException in get().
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
  public BasePresenter<V> get() {
    // Each call yields a new presenter, and with it a new CompositeSubscription, rather than a
    // shared one.
    BasePresenter<V> instance =
        new BasePresenter<V>(
            contextProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get(),
            busProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static <V extends MvpView> Factory<BasePresenter<V>> create(
      MembersInjector<BasePresenter<V>> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    return new BasePresenter_Factory<V>(
        membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider);
  }
}
