/*
 * Sets the field-injected dependencies of an already constructed HomeActivityPresenter. It first
 * applies whatever the MvpBasePresenter supertype injector sets, then assigns mDatabaseManager and
 * mSocialNetworkManager from their providers. HomeActivityPresenter_Factory.get() calls it right
 * after the constructor.
 */
package com.velnebex.smart24.ui.presenter;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.manager.SocialNetworkManager;
import com.velnebex.smart24.ui.presenter.view.HomeActivityView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivityPresenter_MembersInjector
    implements MembersInjector<HomeActivityPresenter> {
  private final MembersInjector<MvpBasePresenter<HomeActivityView>> supertypeInjector;

  private final Provider<DatabaseManager> mDatabaseManagerProvider;

  private final Provider<SocialNetworkManager> mSocialNetworkManagerProvider;

  public HomeActivityPresenter_MembersInjector(
      MembersInjector<MvpBasePresenter<HomeActivityView>> supertypeInjector,
      Provider<DatabaseManager> mDatabaseManagerProvider,
      Provider<SocialNetworkManager> mSocialNetworkManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDatabaseManagerProvider != null;
    this.mDatabaseManagerProvider = mDatabaseManagerProvider;
    assert mSocialNetworkManagerProvider != null;
    this.mSocialNetworkManagerProvider = mSocialNetworkManagerProvider;
  }

  @Override
  public void injectMembers(HomeActivityPresenter instance) {
    // A null instance is rejected up front with an explicit message, before the supertype injector
    // sees it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, then the two subclass fields. Each provider is queried
    // once per call, so injecting again can assign different objects if the providers do not
    // cache.
    supertypeInjector.injectMembers(instance);
    instance.mDatabaseManager = mDatabaseManagerProvider.get();
    instance.mSocialNetworkManager = mSocialNetworkManagerProvider.get();
  }

  /**
   * Static entry point equivalent to the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<HomeActivityPresenter> create(
      MembersInjector<MvpBasePresenter<HomeActivityView>> supertypeInjector,
      Provider<DatabaseManager> mDatabaseManagerProvider,
      Provider<SocialNetworkManager> mSocialNetworkManagerProvider) {
    return new HomeActivityPresenter_MembersInjector(
        supertypeInjector, mDatabaseManagerProvider, mSocialNetworkManagerProvider);
  }
}
