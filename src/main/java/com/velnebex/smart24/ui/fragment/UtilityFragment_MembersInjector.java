/*
 * Fills UtilityFragment's injected fields. injectMembers first runs the injector for the
 * BaseFragment supertype, then sets mUtilityPresenter from its provider, and create is a static
 * entry point that builds this injector from both dependencies.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.UtilityPresenter;
import com.velnebex.smart24.ui.presenter.view.UtilityView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UtilityFragment_MembersInjector implements MembersInjector<UtilityFragment> {
  private final MembersInjector<BaseFragment<UtilityView, UtilityPresenter>>
      supertypeInjector;
  private final Provider<UtilityPresenter> mUtilityPresenterProvider;

  public UtilityFragment_MembersInjector(
      MembersInjector<BaseFragment<UtilityView, UtilityPresenter>>
          supertypeInjector,
      Provider<UtilityPresenter> mUtilityPresenterProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null dependency is
    // stored as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUtilityPresenterProvider != null;
    this.mUtilityPresenterProvider = mUtilityPresenterProvider;
  }

  @Override
  public void injectMembers(UtilityFragment instance) {
    // A null fragment is rejected at once, before any injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields of the supertype are filled before this class's own field.
    supertypeInjector.injectMembers(instance);
    // Takes a value from the provider on each injection; whether it is a new presenter depends on
    // the provider's scope.
    instance.mUtilityPresenter = mUtilityPresenterProvider.get();
  }

  public static MembersInjector<UtilityFragment> create(
      MembersInjector<BaseFragment<UtilityView, UtilityPresenter>>
          supertypeInjector,
      Provider<UtilityPresenter> mUtilityPresenterProvider) {
    return new UtilityFragment_MembersInjector(supertypeInjector, mUtilityPresenterProvider);
  }
}
