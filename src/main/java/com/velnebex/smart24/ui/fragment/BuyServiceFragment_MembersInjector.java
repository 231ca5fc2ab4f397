/*
 * Fills BuyServiceFragment's injected presenter field. injectMembers rejects a null instance with
 * NullPointerException, runs the BaseFragment injector first, then sets mBuyServicePresenter from
 * the provider. That field is what createPresenter returns, so this must run before the MVP
 * superclass creates its presenter. create is a static factory. The constructor's null checks are
 * asserts and only take effect with assertions enabled.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.BuyServicePresenter;
import com.velnebex.smart24.ui.presenter.view.BuyServiceView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuyServiceFragment_MembersInjector implements MembersInjector<BuyServiceFragment> {
  private final MembersInjector<BaseFragment<BuyServiceView, BuyServicePresenter>> supertypeInjector;
  private final Provider<BuyServicePresenter> mBuyServicePresenterProvider;

  public BuyServiceFragment_MembersInjector(
      MembersInjector<BaseFragment<BuyServiceView, BuyServicePresenter>> supertypeInjector,
      Provider<BuyServicePresenter> mBuyServicePresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBuyServicePresenterProvider != null;
    this.mBuyServicePresenterProvider = mBuyServicePresenterProvider;
  }

  @Override
  public void injectMembers(BuyServiceFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mBuyServicePresenter = mBuyServicePresenterProvider.get();
  }

  public static MembersInjector<BuyServiceFragment> create(
      MembersInjector<BaseFragment<BuyServiceView, BuyServicePresenter>> supertypeInjector,
      Provider<BuyServicePresenter> mBuyServicePresenterProvider) {  
      return new BuyServiceFragment_MembersInjector(supertypeInjector, mBuyServicePresenterProvider);
  }
}
