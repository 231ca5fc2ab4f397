/*
 * Fills a ForgetPasswordFragment's injected fields: first the ones declared on BaseFragment,
 * through the supertype injector, then mForgetPasswordPresenter from its provider. create is the
 * factory that pairs the two injectors.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.ForgetPasswordPresenter;
import com.velnebex.smart24.ui.presenter.view.ForgetPasswordView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordFragment_MembersInjector implements MembersInjector<ForgetPasswordFragment> {
  private final MembersInjector<BaseFragment<ForgetPasswordView, ForgetPasswordPresenter>> supertypeInjector;
  private final Provider<ForgetPasswordPresenter> mForgetPasswordPresenterProvider;

  public ForgetPasswordFragment_MembersInjector(
      MembersInjector<BaseFragment<ForgetPasswordView, ForgetPasswordPresenter>> supertypeInjector,
      Provider<ForgetPasswordPresenter> mForgetPasswordPresenterProvider) {
    // These checks run only when assertions are enabled; otherwise a null argument surfaces later
    // as an exception in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mForgetPasswordPresenterProvider != null;
    this.mForgetPasswordPresenterProvider = mForgetPasswordPresenterProvider;
  }

  @Override
  public void injectMembers(ForgetPasswordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first, so the subclass step runs on an already injected base;
    // get is called on every injection, and whether it returns a shared presenter depends on the
    // provider.
    supertypeInjector.injectMembers(instance);
    instance.mForgetPasswordPresenter = mForgetPasswordPresenterProvider.get();
  }

  public static MembersInjector<ForgetPasswordFragment> create(
      MembersInjector<BaseFragment<ForgetPasswordView, ForgetPasswordPresenter>> supertypeInjector,
      Provider<ForgetPasswordPresenter> mForgetPasswordPresenterProvider) {
    return new ForgetPasswordFragment_MembersInjector(supertypeInjector, mForgetPasswordPresenterProvider);
  }
}
