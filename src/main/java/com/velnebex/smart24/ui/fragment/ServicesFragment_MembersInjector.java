/*
 * Fills the injectable fields of a ServicesFragment in two steps: the supertype injector first
 * handles the fields declared on BaseLceFragment, then mServicesPresenter is taken from its
 * provider. create is a static factory equivalent to the constructor.
 */
package com.velnebex.smart24.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.ui.presenter.ServicesPresenter;
import com.velnebex.smart24.ui.presenter.view.ServicesView;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ServicesFragment_MembersInjector implements MembersInjector<ServicesFragment> {
  private final MembersInjector<BaseLceFragment<SwipeRefreshLayout, List<Program>, ServicesView, ServicesPresenter>>
      supertypeInjector;
  private final Provider<ServicesPresenter> mServicesPresenterProvider;

  public ServicesFragment_MembersInjector(
      MembersInjector<BaseLceFragment<SwipeRefreshLayout, List<Program>, ServicesView, ServicesPresenter>>
          supertypeInjector,
      Provider<ServicesPresenter> mServicesPresenterProvider) {
    // These asserts only run when assertions are enabled; otherwise a null argument fails later
    // inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mServicesPresenterProvider != null;
    this.mServicesPresenterProvider = mServicesPresenterProvider;
  }

  @Override
  public void injectMembers(ServicesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields are filled before the presenter field, so the whole object is injected by
    // the time this method returns.
    supertypeInjector.injectMembers(instance);
    // A new get() on the provider happens on every injection, so the provider's scope decides
    // whether instances share one presenter.
    instance.mServicesPresenter = mServicesPresenterProvider.get();
  }

  public static MembersInjector<ServicesFragment> create(
      MembersInjector<BaseLceFragment<SwipeRefreshLayout, List<Program>, ServicesView, ServicesPresenter>>
          supertypeInjector,
      Provider<ServicesPresenter> mServicesPresenterProvider) {
    return new ServicesFragment_MembersInjector(
        supertypeInjector, mServicesPresenterProvider);
  }
}
