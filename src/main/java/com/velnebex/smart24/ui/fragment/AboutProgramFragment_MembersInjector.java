/*
 * Fills an AboutProgramFragment's injected fields: the BaseFragment injector runs first, then
 * mAboutProgramPresenter is taken from its provider.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.AboutProgramPresenter;
import com.velnebex.smart24.ui.presenter.view.AboutProgramView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutProgramFragment_MembersInjector implements MembersInjector<AboutProgramFragment> {
  private final MembersInjector<BaseFragment<AboutProgramView, AboutProgramPresenter>>
      supertypeInjector;
  private final Provider<AboutProgramPresenter> mAboutProgramPresenterProvider;

  public AboutProgramFragment_MembersInjector(
      MembersInjector<BaseFragment<AboutProgramView, AboutProgramPresenter>> supertypeInjector,
      Provider<AboutProgramPresenter> mAboutProgramPresenterProvider) {
    // These asserts only check when JVM assertions are enabled; otherwise null arguments are
    // stored as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAboutProgramPresenterProvider != null;
    this.mAboutProgramPresenterProvider = mAboutProgramPresenterProvider;
  }

  @Override
  public void injectMembers(AboutProgramFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before the subclass field, in superclass-first order.
    supertypeInjector.injectMembers(instance);
    // Calls the provider's get() on each injection; whether the presenter is shared depends on the
    // provider's scope.
    instance.mAboutProgramPresenter = mAboutProgramPresenterProvider.get();
  }

  /**
   * Static factory that forwards both arguments to the constructor.
   */
  public static MembersInjector<AboutProgramFragment> create(
      MembersInjector<BaseFragment<AboutProgramView, AboutProgramPresenter>> supertypeInjector,
      Provider<AboutProgramPresenter> mAboutProgramPresenterProvider) {
    return new AboutProgramFragment_MembersInjector(
        supertypeInjector, mAboutProgramPresenterProvider);
  }
}
