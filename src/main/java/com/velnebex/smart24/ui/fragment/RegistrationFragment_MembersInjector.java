/*
 * Dagger MembersInjector for RegistrationFragment. injectMembers first runs the injector for the
 * BaseFragment supertype, then sets mRegistrationPresenter from its provider, so superclass fields
 * are filled before the presenter. The static create factory only wraps the constructor, whose
 * asserts reject null arguments only when assertions are enabled.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.RegistrationPresenter;
import com.velnebex.smart24.ui.presenter.view.RegistrationView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  private final MembersInjector<BaseFragment<RegistrationView, RegistrationPresenter>> supertypeInjector;
  private final Provider<RegistrationPresenter> mRegistrationPresenterProvider;

  public RegistrationFragment_MembersInjector(
      MembersInjector<BaseFragment<RegistrationView, RegistrationPresenter>> supertypeInjector,
      Provider<RegistrationPresenter> mRegistrationPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRegistrationPresenterProvider != null;
    this.mRegistrationPresenterProvider = mRegistrationPresenterProvider;
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {  
    // A null fragment fails fast with a NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is queried on each call, so each fragment gets whatever instance the provider
    // returns.
    instance.mRegistrationPresenter = mRegistrationPresenterProvider.get();
  }

  public static MembersInjector<RegistrationFragment> create(
      MembersInjector<BaseFragment<RegistrationView, RegistrationPresenter>> supertypeInjector,
      Provider<RegistrationPresenter> mRegistrationPresenterProvider) {  
      return new RegistrationFragment_MembersInjector(supertypeInjector, mRegistrationPresenterProvider);
  }
}
