/*
 * Builds NewsDetailedPresenter instances for Dagger's dependency graph. Each get() pulls a fresh
 * value from every provider, calls the injected constructor, and then runs the members injector on
 * the new object, so member injection always follows construction. The static create() method only
 * wraps the constructor, and neither method caches an instance.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsDetailedPresenter_Factory implements
                                                 Factory<NewsDetailedPresenter> {
  /**
   * Applied to each new instance after construction to fill its injected members.
   */
  private final MembersInjector<NewsDetailedPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  private final Provider<Bus> busProvider;
  public NewsDetailedPresenter_Factory(
      MembersInjector<NewsDetailedPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // These null checks take effect only when the JVM runs with assertions enabled.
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
  public NewsDetailedPresenter get() {    
    // Provider values must be passed in the constructor's parameter order: context, API manager,
    // database manager, bus.
    NewsDetailedPresenter instance = new NewsDetailedPresenter(contextProvider.get(), apiManagerProvider.get(), databaseManagerProvider.get(), busProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }
  /**
   * Static entry point that forwards its arguments to the constructor.
   */
  public static Factory<NewsDetailedPresenter> create(
      MembersInjector<NewsDetailedPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {  
    return new NewsDetailedPresenter_Factory(membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider); 
  }
}
