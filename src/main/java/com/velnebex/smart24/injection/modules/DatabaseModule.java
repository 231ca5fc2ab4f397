/*
 * Builds a DatabaseManager over a DatabaseHelper created from the injected Context.
 */
package com.velnebex.smart24.injection.modules;

import android.content.Context;

import com.velnebex.smart24.database.DatabaseHelper;
import com.velnebex.smart24.database.DatabaseManager;

import dagger.Module;
import dagger.Provides;

@Module
public class DatabaseModule {

    /**
     * Neither binding is scoped, so each injection gets a new manager with its own helper.
     */
    @Provides
    DatabaseManager provideDatabaseManager(DatabaseHelper databaseHelper) {
        return new DatabaseManager(databaseHelper);
    }

    @Provides
    DatabaseHelper provideDatabaseHelper(Context context) {
        return new DatabaseHelper(context);
    }
}
