/*
 * Builds a ServicesPresenter on demand. The constructor stores five providers. Each get() pulls a
 * Context, Bus, ApiManager and DatabaseManager, passes them to the constructor, then lets the
 * members injector fill injectable fields on the new object before returning it. The static create
 * method is a shorthand for the constructor. Nothing is cached here, so every get() yields a
 * separate presenter.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesPresenter_Factory implements Factory<ServicesPresenter> {
  private final MembersInjector<ServicesPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  public ServicesPresenter_Factory(MembersInjector<ServicesPresenter> membersInjector, Provider<Context> contextProvider, Provider<Bus> busProvider, Provider<ApiManager> apiManagerProvider, Provider<DatabaseManager> databaseManagerProvider) {  
    // These assert checks only run when Java assertions are enabled; otherwise a null provider is
    // stored and surfaces as a NullPointerException at the first get().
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
  public ServicesPresenter get() {  
    // The argument order is Context, Bus, ApiManager, DatabaseManager, unlike the Sip and Utility
    // factories, which pass the bus last.
    ServicesPresenter instance = new ServicesPresenter(contextProvider.get(), busProvider.get(), apiManagerProvider.get(), databaseManagerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }
  public static Factory<ServicesPresenter> create(MembersInjector<ServicesPresenter> membersInjector, Provider<Context> contextProvider, Provider<Bus> busProvider, Provider<ApiManager> apiManagerProvider, Provider<DatabaseManager> databaseManagerProvider) {  
    return new ServicesPresenter_Factory(membersInjector, contextProvider, busProvider, apiManagerProvider, databaseManagerProvider);
  }
}
