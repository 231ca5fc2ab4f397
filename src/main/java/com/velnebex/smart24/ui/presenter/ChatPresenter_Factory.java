/*
 * Builds ChatPresenter instances for Dagger. Each get() call takes one value from each provider
 * and passes them to the constructor as context, bus, API manager and database manager. It then
 * runs the members injector on the result. create is the static entry point that wires the four
 * providers and the injector.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatPresenter_Factory implements Factory<ChatPresenter> {
  private final MembersInjector<ChatPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<Bus> busProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ChatPresenter_Factory(
      MembersInjector<ChatPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    // Assertions run only when the JVM enables them, so without them a null provider is stored
    // here and fails at get().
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
  public ChatPresenter get() {
    // The bus comes second here, unlike in BuyServicePresenter's constructor, so the provider
    // order must follow this constructor. Every call returns a new presenter.
    ChatPresenter instance =
        new ChatPresenter(
            contextProvider.get(),
            busProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChatPresenter> create(
      MembersInjector<ChatPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new ChatPresenter_Factory(
        membersInjector, contextProvider, busProvider, apiManagerProvider, databaseManagerProvider);
  }
}
