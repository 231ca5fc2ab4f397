/*
 * Binds the application object, both as itself and as the Context, plus a PrefManager and one
 * shared event bus for ApplicationComponent.
 */
package com.velnebex.smart24.injection.modules;

import android.content.Context;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.velnebex.smart24.SmartApplication;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.manager.PrefManager_;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(includes = {DataModule.class, NetworkModule.class})
public class ApplicationModule {

    private final SmartApplication mApplication;

    public ApplicationModule(SmartApplication application) {
        mApplication = application;
    }

    @Provides
    SmartApplication provideApplication() {
        return mApplication;
    }

    // Context resolves to the application itself, so database helpers built from it in any
    // component do not hold an activity.
    @Provides
    Context provideApplicationContext() {
        return mApplication;
    }

    @Provides
    public PrefManager provdePrefManager() {
        return PrefManager_.getInstance_(mApplication);
    }

    @Provides
    @Singleton
    Bus provideBus() {
        return new Bus(ThreadEnforcer.ANY);
    }
}
