/*
 * Fills a DevelopersFragment's injected fields in a fixed order. The supertype injector handles
 * the BaseFragment fields first, and then mAboutPresenter gets a value from its provider. create
 * is a static factory that only wraps the constructor. The constructor's asserts check for null
 * arguments only when assertions are enabled.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.DevelopersPresenter;
import com.velnebex.smart24.ui.presenter.view.DevelopersView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DevelopersFragment_MembersInjector implements MembersInjector<DevelopersFragment> {
  private final MembersInjector<BaseFragment<DevelopersView, DevelopersPresenter>> supertypeInjector;
  private final Provider<DevelopersPresenter> mAboutPresenterProvider;

  public DevelopersFragment_MembersInjector(
      MembersInjector<BaseFragment<DevelopersView, DevelopersPresenter>> supertypeInjector,
      Provider<DevelopersPresenter> mAboutPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAboutPresenterProvider != null;
    this.mAboutPresenterProvider = mAboutPresenterProvider;
  }

  @Override
  public void injectMembers(DevelopersFragment instance) {
    // A null instance fails at once with a NullPointerException, before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mAboutPresenter = mAboutPresenterProvider.get();
  }

  public static MembersInjector<DevelopersFragment> create(
      MembersInjector<BaseFragment<DevelopersView, DevelopersPresenter>> supertypeInjector, 
      Provider<DevelopersPresenter> mAboutPresenterProvider) {
    return new DevelopersFragment_MembersInjector(
        supertypeInjector, mAboutPresenterProvider);
  }
}
