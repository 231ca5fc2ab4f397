/*
 * Builds BackupPresenter objects for Dagger. get() calls the presenter's @Inject constructor with
 * a context, an API manager, a database manager and a bus taken from the stored providers, then
 * passes the new object to the members injector. The constructor only keeps the five dependencies,
 * and the static create method is the entry point that builds the factory.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupPresenter_Factory implements Factory<BackupPresenter> {
  private final MembersInjector<BackupPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  private final Provider<Bus> busProvider;

  public BackupPresenter_Factory(
      MembersInjector<BackupPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // Checked only under enabled assertions; without them a null is kept and shows up as an
    // exception once get() uses it.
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
  public BackupPresenter get() {
    // Each get() builds a separate presenter, so no state is shared between the objects it
    // returns.
    BackupPresenter instance =
        new BackupPresenter(
            contextProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get(),
            busProvider.get());
    // Runs after construction so that any injectable fields on the presenter are set before it is
    // used.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Returns a new factory for the same five dependencies as the constructor, typed as the Factory
   * interface.
   */
  public static Factory<BackupPresenter> create(
      MembersInjector<BackupPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    return new BackupPresenter_Factory(
        membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider);
  }
}
