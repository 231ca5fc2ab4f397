/*
 * Builds BaseLceRxPresenter instances for Dagger. Each get() call takes one value from each of
 * four providers and passes them to the constructor in the order context, bus, API manager,
 * database manager. It then hands the new object to the members injector, so field and method
 * injection runs after construction. The static create method is the entry point that fixes the V
 * and M type arguments while wiring the providers.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseLceRxPresenter_Factory<V extends MvpLceView<M>, M>
    implements Factory<BaseLceRxPresenter<V, M>> {
  private final MembersInjector<BaseLceRxPresenter<V, M>> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<Bus> busProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public BaseLceRxPresenter_Factory(
      MembersInjector<BaseLceRxPresenter<V, M>> membersInjector,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    // These checks run only when the JVM has assertions enabled; without them a null provider is
    // stored here and fails later, when get() calls it.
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
  public BaseLceRxPresenter<V, M> get() {
    // Nothing is cached, so every call builds a separate presenter. The argument order must match
    // this constructor, which takes the bus second, unlike BasePresenter's constructor.
    BaseLceRxPresenter<V, M> instance =
        new BaseLceRxPresenter<V, M>(
            contextProvider.get(),
            busProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static <V extends MvpLceView<M>, M> Factory<BaseLceRxPresenter<V, M>> create(
      MembersInjector<BaseLceRxPresenter<V, M>> membersInjector,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new BaseLceRxPresenter_Factory<V, M>(
        membersInjector, contextProvider, busProvider, apiManagerProvider, databaseManagerProvider);
  }
}
