/*
 * Fills the injectable fields of a SipFragment: the supertype injector handles the BaseFragment
 * fields first, then mSipPresenter is taken from its provider. create is a static factory
 * equivalent to the constructor, and a null fragment is rejected with a NullPointerException.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.SipPresenter;
import com.velnebex.smart24.ui.presenter.view.SipView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SipFragment_MembersInjector implements MembersInjector<SipFragment> {
  private final MembersInjector<BaseFragment<SipView, SipPresenter>> supertypeInjector;
  private final Provider<SipPresenter> mSipPresenterProvider;

  public SipFragment_MembersInjector(
      MembersInjector<BaseFragment<SipView, SipPresenter>> supertypeInjector,
      Provider<SipPresenter> mSipPresenterProvider) {
    // Checked only when assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSipPresenterProvider != null;
    this.mSipPresenterProvider = mSipPresenterProvider;
  }

  @Override
  public void injectMembers(SipFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields come first, so the fragment is fully injected before its own presenter field is
    // set.
    supertypeInjector.injectMembers(instance);
    instance.mSipPresenter = mSipPresenterProvider.get();
  }

  public static MembersInjector<SipFragment> create(
      MembersInjector<BaseFragment<SipView, SipPresenter>> supertypeInjector,
      Provider<SipPresenter> mSipPresenterProvider) {
    return new SipFragment_MembersInjector(supertypeInjector, mSipPresenterProvider);
  }
}
