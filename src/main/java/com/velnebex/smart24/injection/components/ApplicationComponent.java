/*
 * Application-wide singleton component that injects the application and the chat update service
 * from ApplicationModule's bindings.
 */
package com.velnebex.smart24.injection.components;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.SmartApplication;
import com.velnebex.smart24.injection.modules.ApplicationModule;
import com.velnebex.smart24.service.ChatUpdateService;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = ApplicationModule.class)
@Singleton
public interface ApplicationComponent {

    SmartApplication inject(SmartApplication smartApplication);

    void inject(ChatUpdateService chatUpdateService);

    /**
     * Context and Bus are the only bindings that dependent components can use from here.
     */
    Context context();

    Bus bus();

}
