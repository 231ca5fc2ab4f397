/*
 * Supplies activity-bound objects to ActivityComponent, all derived from the one activity passed
 * to the constructor: the activity itself, its support fragment manager, its private preferences,
 * a PrefManager and a social network manager built for that activity.
 */
package com.velnebex.smart24.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.velnebex.smart24.injection.scopes.ActivityScope;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.manager.PrefManager_;
import com.velnebex.smart24.manager.SocialNetworkManager;

import dagger.Module;
import dagger.Provides;

@Module(includes = DataModule.class)
public class ActivityModule {

    private final AppCompatActivity mActivity;

    public ActivityModule(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Provides
    public AppCompatActivity provideAppCompatActivity() {
        return mActivity;
    }

    @Provides
    public FragmentManager provideFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    @Provides
    public SharedPreferences provideSharedPreferences() {
        // Activity.getPreferences returns a file private to this activity, separate from the
        // app-wide default preferences that PrefInterface_ reads.
        return mActivity.getPreferences(Context.MODE_PRIVATE);
    }

    @Provides
    public PrefManager provdePrefManager() {
        return PrefManager_.getInstance_(mActivity);
    }

    @ActivityScope
    @Provides
    SocialNetworkManager provideSocialNetworkManager(AppCompatActivity activity) {
        return SocialNetworkManager.Builder.from(activity)
                .vk(0L, "YOUR_VK_APP_SECRET")
                .facebook()
                .googlePlus()
                .ok("YOUR_OK_APP_ID", "YOUR_OK_SECRET_KEY", "YOUR_OK_PUBLIC_KEY")
                .build();
    }

}
