/*
 * Dagger members injector for HomeActivity: injectMembers runs the BaseActivity supertype injector
 * first and then assigns mHomeActivityPresenter from its provider, and create builds the injector
 * from those two parts.
 */
package com.velnebex.smart24.ui.activity;

import com.velnebex.smart24.ui.presenter.HomeActivityPresenter;
import com.velnebex.smart24.ui.presenter.view.HomeActivityView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final MembersInjector<BaseActivity<HomeActivityView, HomeActivityPresenter>>
      supertypeInjector;
  private final Provider<HomeActivityPresenter> mHomeActivityPresenterProvider;

  public HomeActivity_MembersInjector(
      MembersInjector<BaseActivity<HomeActivityView, HomeActivityPresenter>> supertypeInjector,
      Provider<HomeActivityPresenter> mHomeActivityPresenterProvider) {
    // These asserts only take effect when JVM assertions are enabled, so null arguments otherwise
    // get through.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mHomeActivityPresenterProvider != null;
    this.mHomeActivityPresenterProvider = mHomeActivityPresenterProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // Calls the provider each time injectMembers runs.
    instance.mHomeActivityPresenter = mHomeActivityPresenterProvider.get();
  }

  public static MembersInjector<HomeActivity> create(
      MembersInjector<BaseActivity<HomeActivityView, HomeActivityPresenter>> supertypeInjector,
      Provider<HomeActivityPresenter> mHomeActivityPresenterProvider) {
    return new HomeActivity_MembersInjector(supertypeInjector, mHomeActivityPresenterProvider);
  }
}
