/*
 * Supplies DatabaseManager instances for Dagger by pulling a DatabaseHelper from the given
 * provider on each get call, so every call builds a new manager around whatever helper the
 * provider returns.
 */
package com.velnebex.smart24.database;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseManager_Factory implements Factory<DatabaseManager> {
    private final Provider<DatabaseHelper> databaseHelperProvider;

    public DatabaseManager_Factory(Provider<DatabaseHelper> databaseHelperProvider) {
        // The null check only runs when Java assertions are enabled.
        assert databaseHelperProvider != null;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public DatabaseManager get() {
        return new DatabaseManager(databaseHelperProvider.get());
    }

    public static Factory<DatabaseManager> create(Provider<DatabaseHelper> databaseHelperProvider) {
        return new DatabaseManager_Factory(databaseHelperProvider);
    }
}
