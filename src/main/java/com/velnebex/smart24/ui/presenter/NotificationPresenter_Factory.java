/*
 * Builds NotificationPresenter instances for Dagger's dependency graph. Each get() takes a fresh
 * value from every provider, calls the injected constructor with them, and then applies the
 * members injector. Member injection therefore always follows construction. Neither get() nor the
 * static create() caches anything, so each get() returns a new presenter.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationPresenter_Factory implements
                                                 Factory<NotificationPresenter> {
  /**
   * Applied to each new instance after construction to fill its injected members.
   */
  private final MembersInjector<NotificationPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  private final Provider<Bus> busProvider;
  public NotificationPresenter_Factory(
      MembersInjector<NotificationPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // These null checks have effect only when the JVM runs with assertions enabled.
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
  public NotificationPresenter get() {    
    // Provider values follow the constructor's parameter order: context, API manager, database
    // manager, bus.
    NotificationPresenter instance = new NotificationPresenter(contextProvider.get(), apiManagerProvider.get(), databaseManagerProvider.get(), busProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }
  /**
   * Static entry point that forwards its arguments to the constructor.
   */
  public static Factory<NotificationPresenter> create(
      MembersInjector<NotificationPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {  
    return new NotificationPresenter_Factory(membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider); 
  }
}
