/*
 * Creates HomeActivityPresenter instances for Dagger. get() passes values from the ApiManager,
 * Bus, FragmentManager and AppCompatActivity providers to the constructor. It then hands the
 * object to the members injector, which sets the remaining fields. Unlike the forget-password
 * presenter, this constructor takes no Context or DatabaseManager; the database manager arrives
 * only through field injection.
 */
package com.velnebex.smart24.ui.presenter;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeActivityPresenter_Factory implements Factory<HomeActivityPresenter> {
  private final MembersInjector<HomeActivityPresenter> membersInjector;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<FragmentManager> mFragmentManagerProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public HomeActivityPresenter_Factory(
      MembersInjector<HomeActivityPresenter> membersInjector,
      Provider<ApiManager> apiManagerProvider,
      Provider<Bus> busProvider,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<AppCompatActivity> activityProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public HomeActivityPresenter get() {
    // Arguments must follow the constructor's order: api manager, bus, fragment manager, activity.
    // Each provider is read once per get() call.
    HomeActivityPresenter instance =
        new HomeActivityPresenter(
            apiManagerProvider.get(),
            busProvider.get(),
            mFragmentManagerProvider.get(),
            activityProvider.get());
    // For this type the injector sets mDatabaseManager and mSocialNetworkManager, so those fields
    // stay null until this line runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor; the caller must supply a non-null provider
   * for each dependency.
   */
  public static Factory<HomeActivityPresenter> create(
      MembersInjector<HomeActivityPresenter> membersInjector,
      Provider<ApiManager> apiManagerProvider,
      Provider<Bus> busProvider,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<AppCompatActivity> activityProvider) {
    return new HomeActivityPresenter_Factory(
        membersInjector,
        apiManagerProvider,
        busProvider,
        mFragmentManagerProvider,
        activityProvider);
  }
}
