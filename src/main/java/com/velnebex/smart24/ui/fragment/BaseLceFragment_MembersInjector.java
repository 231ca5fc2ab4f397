/*
 * Fills BaseLceFragment's injected field. injectMembers first delegates to the injector for the
 * superclass, then sets mBus from the provider, calling get once per injected instance. A null
 * instance throws NullPointerException before anything is touched. The constructor's null checks
 * are asserts, so they run only when assertions are enabled. create is a static factory that
 * returns a new injector wrapping the same two collaborators.
 */
package com.velnebex.smart24.ui.fragment;

import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceFragment;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class BaseLceFragment_MembersInjector<CV extends View, M extends List, V extends MvpLceView<M>, P extends MvpPresenter<V>> implements MembersInjector<BaseLceFragment<CV, M, V, P>> {
  private final MembersInjector<MvpLceFragment<CV, M, V, P>> supertypeInjector;
  private final Provider<Bus> mBusProvider;

  public BaseLceFragment_MembersInjector(
      MembersInjector<MvpLceFragment<CV, M, V, P>> supertypeInjector,
      Provider<Bus> mBusProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(BaseLceFragment<CV, M, V, P> instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mBus = mBusProvider.get();
  }

  public static <CV extends View, M extends List, V extends MvpLceView<M>, P extends MvpPresenter<V>> MembersInjector<BaseLceFragment<CV, M, V, P>> create(
      MembersInjector<MvpLceFragment<CV, M, V, P>> supertypeInjector,
      Provider<Bus> mBusProvider) {  
      return new BaseLceFragment_MembersInjector<CV, M, V, P>(
          supertypeInjector, mBusProvider);
  }
}
