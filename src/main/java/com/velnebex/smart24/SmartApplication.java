/*
 * Process-wide application object that sets up shared libraries once at startup. MultiDex is
 * installed when the base context attaches. Then onCreate initialises the VK SDK and the logger,
 * builds the dependency-injection component, starts the chat update service and sets the default
 * font. The component and a first-start flag live on this instance, and other code reads or
 * replaces them through the Lombok getters and setters.
 */
package com.velnebex.smart24;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.vk.sdk.VKSdk;
import com.velnebex.smart24.injection.components.ApplicationComponent;
import com.velnebex.smart24.injection.components.DaggerApplicationComponent;
import com.velnebex.smart24.injection.modules.ApplicationModule;
import com.velnebex.smart24.service.ChatUpdateService;

import org.androidannotations.annotations.EApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@EApplication
@lombok.EqualsAndHashCode
@lombok.ToString
public class SmartApplication extends Application {
    public static final boolean DEBUG = false;
    public static final boolean LOCAL_LOGV = false;

    @lombok.Setter
    @lombok.Getter
    private ApplicationComponent mApplicationComponent;
    /**
     * Starts as true and changes only through its setter; nothing in this class clears it.
     */
    @lombok.Setter
    @lombok.Getter
    private boolean mIsFirstStart = true;

    @Override
    public void onCreate() {
        super.onCreate();
        VKSdk.initialize(getApplicationContext());
        Logger.init("Smart 24")
                .setMethodCount(3)
                .setLogLevel(LogLevel.FULL);
        initInjector();
        startService(new Intent(getApplicationContext(), ChatUpdateService.class));
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/roboto_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex right after the base context attaches lets classes in secondary dex
        // files load before onCreate runs.
        MultiDex.install(base);
    }

    private void initInjector() {
        // ApplicationModule hands this application out as the context, so it needs a fully
        // attached application.
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        mApplicationComponent.inject(this);
    }
}
