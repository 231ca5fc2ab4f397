/*
 * Builds a DatabaseHelper by passing the Context from contextProvider into
 * DatabaseModule.provideDatabaseHelper. The context is fetched anew on each get(). A failure in
 * that provider, such as its own null check, is therefore thrown from here before the module runs.
 */
package com.velnebex.smart24.injection.modules;

import android.content.Context;
import com.velnebex.smart24.database.DatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseHelperFactory implements Factory<DatabaseHelper> {
  private final DatabaseModule module;
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabaseHelperFactory(DatabaseModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseHelper get() {
    DatabaseHelper provided = module.provideDatabaseHelper(contextProvider.get());
    // The module's result is null-checked just as the context was, so neither link in the chain
    // yields null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DatabaseHelper> create(DatabaseModule module, Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseHelperFactory(module, contextProvider);
  }
}
