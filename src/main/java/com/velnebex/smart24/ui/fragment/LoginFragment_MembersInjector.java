/*
 * Fills LoginFragment's Dagger fields. It first runs the injector for the BaseFragment supertype,
 * then sets the SocialNetworkManager and presenter fields from their providers, calling get once
 * per injection. create is the static factory that builds it from the same three arguments.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.manager.SocialNetworkManager;
import com.velnebex.smart24.ui.presenter.LoginPresenter;
import com.velnebex.smart24.ui.presenter.view.LoginView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final MembersInjector<BaseFragment<LoginView, LoginPresenter>> supertypeInjector;
  private final Provider<SocialNetworkManager> mSocialNetworkManagerProvider;
  private final Provider<LoginPresenter> mLoginPresenterProvider;

  public LoginFragment_MembersInjector(
      MembersInjector<BaseFragment<LoginView, LoginPresenter>> supertypeInjector,
      Provider<SocialNetworkManager> mSocialNetworkManagerProvider,
      Provider<LoginPresenter> mLoginPresenterProvider) {
    // The null checks are plain asserts, so they run only when the JVM enables assertions.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSocialNetworkManagerProvider != null;
    this.mSocialNetworkManagerProvider = mSocialNetworkManagerProvider;
    assert mLoginPresenterProvider != null;
    this.mLoginPresenterProvider = mLoginPresenterProvider;
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so base-class fields are set before the fragment's own fields.
    supertypeInjector.injectMembers(instance);
    instance.mSocialNetworkManager = mSocialNetworkManagerProvider.get();
    instance.mLoginPresenter = mLoginPresenterProvider.get();
  }

  public static MembersInjector<LoginFragment> create(
      MembersInjector<BaseFragment<LoginView, LoginPresenter>> supertypeInjector,
      Provider<SocialNetworkManager> mSocialNetworkManagerProvider,
      Provider<LoginPresenter> mLoginPresenterProvider) {
    return new LoginFragment_MembersInjector(
        supertypeInjector, mSocialNetworkManagerProvider, mLoginPresenterProvider);
  }
}
