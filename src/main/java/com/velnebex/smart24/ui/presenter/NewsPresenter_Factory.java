/*
 * Builds NewsPresenter instances for Dagger's dependency graph. Each get() takes a fresh value
 * from every provider, passes them to the injected constructor, and then applies the members
 * injector to the new object. Nothing is cached, so every call yields a new presenter. This
 * constructor orders its parameters as context, bus, API manager, database manager, which differs
 * from the other presenter factories.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsPresenter_Factory implements Factory<NewsPresenter> {
  /**
   * Runs on each new presenter after construction to fill its injected members.
   */
  private final MembersInjector<NewsPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  public NewsPresenter_Factory(
      MembersInjector<NewsPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    // These null checks run only when assertions are enabled in the JVM.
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
  public NewsPresenter get() {    
    // Argument order follows NewsPresenter's constructor: context, bus, API manager, database
    // manager.
    NewsPresenter instance = new NewsPresenter(contextProvider.get(), busProvider.get(), apiManagerProvider.get(), databaseManagerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }
  /**
   * Static entry point that forwards its arguments to the constructor.
   */
  public static Factory<NewsPresenter> create(
      MembersInjector<NewsPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Bus> busProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {  
    return new NewsPresenter_Factory(membersInjector, contextProvider, busProvider, apiManagerProvider, databaseManagerProvider); 
  }
}
