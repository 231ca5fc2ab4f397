/*
 * Builds PeriodBackupPresenter instances for dependency injection. It keeps one provider per
 * constructor argument plus a members injector. Each get call pulls values from the providers,
 * runs the constructor, then fills the presenter's injectable members. The static create method
 * gives a component the factory.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeriodBackupPresenter_Factory implements Factory<PeriodBackupPresenter> {
  private final MembersInjector<PeriodBackupPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<Bus> busProvider;

  public PeriodBackupPresenter_Factory(
      MembersInjector<PeriodBackupPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // Each assert runs only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, inside get.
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
  public PeriodBackupPresenter get() {
    // The providers are queried on every call, so each get builds a new presenter and nothing is
    // cached here.
    PeriodBackupPresenter instance =
        new PeriodBackupPresenter(
            contextProvider.get(), apiManagerProvider.get(), databaseManagerProvider.get(), busProvider.get());
    // Member injection has to follow construction because it needs the finished instance; without
    // it, any injectable fields or methods of the presenter stay unset.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PeriodBackupPresenter> create(
      MembersInjector<PeriodBackupPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    return new PeriodBackupPresenter_Factory(membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider);
  }
}
