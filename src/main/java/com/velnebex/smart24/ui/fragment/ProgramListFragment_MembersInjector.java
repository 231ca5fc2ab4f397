/*
 * Dagger members injector for ProgramListFragment, built through create with the base-class
 * injector and a presenter provider. injectMembers rejects a null instance, runs the base-class
 * injection first, and then assigns mProgramListPresenter from a fresh provider call.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.ProgramListPresenter;
import com.velnebex.smart24.ui.presenter.view.ProgramListView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramListFragment_MembersInjector
    implements MembersInjector<ProgramListFragment> {
  private final MembersInjector<BaseFragment<ProgramListView, ProgramListPresenter>>
      supertypeInjector;
  private final Provider<ProgramListPresenter> mProgramListPresenterProvider;

  public ProgramListFragment_MembersInjector(
      MembersInjector<BaseFragment<ProgramListView, ProgramListPresenter>> supertypeInjector,
      Provider<ProgramListPresenter> mProgramListPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mProgramListPresenterProvider != null;
    this.mProgramListPresenterProvider = mProgramListPresenterProvider;
  }

  @Override
  public void injectMembers(ProgramListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before the fragment's own presenter field.
    supertypeInjector.injectMembers(instance);
    // The presenter comes from the provider at injection time, and createPresenter later returns
    // this instance.
    instance.mProgramListPresenter = mProgramListPresenterProvider.get();
  }

  public static MembersInjector<ProgramListFragment> create(
      MembersInjector<BaseFragment<ProgramListView, ProgramListPresenter>> supertypeInjector,
      Provider<ProgramListPresenter> mProgramListPresenterProvider) {
    return new ProgramListFragment_MembersInjector(supertypeInjector, mProgramListPresenterProvider);
  }
}
