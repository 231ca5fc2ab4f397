/*
 * Builds a DatabaseManager from the DatabaseHelper provider, the last link of the chain from
 * context to helper to manager. One get() here triggers one get() on the helper provider, which in
 * turn makes one get() on the context provider. With unscoped providers, each manager therefore
 * comes with its own helper call.
 */
package com.velnebex.smart24.injection.modules;

import com.velnebex.smart24.database.DatabaseHelper;
import com.velnebex.smart24.database.DatabaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseManagerFactory implements Factory<DatabaseManager> {
  private final DatabaseModule module;
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public DatabaseModule_ProvideDatabaseManagerFactory(DatabaseModule module, Provider<DatabaseHelper> databaseHelperProvider) {
    assert module != null;
    this.module = module;
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public DatabaseManager get() {
    DatabaseManager provided = module.provideDatabaseManager(databaseHelperProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DatabaseManager> create(DatabaseModule module, Provider<DatabaseHelper> databaseHelperProvider) {
    return new DatabaseModule_ProvideDatabaseManagerFactory(module, databaseHelperProvider);
  }
}
