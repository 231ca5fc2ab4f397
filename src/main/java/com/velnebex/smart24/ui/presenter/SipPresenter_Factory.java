/*
 * Supplies SipPresenter instances. The constructor keeps providers for the presenter's four
 * dependencies plus a members injector, and get() resolves each provider, constructs the
 * presenter, then injects its members. create is a static shorthand for the constructor. Nothing
 * is cached, so each get() returns a new presenter and asks every provider again.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SipPresenter_Factory implements Factory<SipPresenter> {
  private final MembersInjector<SipPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  private final Provider<Bus> busProvider;
  public SipPresenter_Factory(MembersInjector<SipPresenter> membersInjector, Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider, Provider<DatabaseManager> databaseManagerProvider, Provider<Bus> busProvider) {  
    // These null checks via assert only take effect when assertions are enabled at run time.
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
  public SipPresenter get() {  
    SipPresenter instance = new SipPresenter(contextProvider.get(), apiManagerProvider.get(), databaseManagerProvider.get(), busProvider.get());
    // Field and method injection happens after the constructor returns, so the constructor cannot
    // rely on injected members.
    membersInjector.injectMembers(instance);
    return instance;
  }
  public static Factory<SipPresenter> create(MembersInjector<SipPresenter> membersInjector, Provider<Context> contextProvider, Provider<ApiManager> apiManagerProvider, Provider<DatabaseManager> databaseManagerProvider, Provider<Bus> busProvider) {  
    return new SipPresenter_Factory(membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider);
  }
}
