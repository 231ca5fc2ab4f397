/*
 * Sets the injectable fields of a PeriodBackupFragment. injectMembers throws on a null instance,
 * has the BaseFragment supertype injector fill the inherited members, and then assigns
 * mPeriodBackupPresenter from its provider. create and the constructor only store the two
 * collaborators. The asserts check them only when assertions are enabled at run time.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.PeriodBackupPresenter;
import com.velnebex.smart24.ui.presenter.view.PeriodBackupView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PeriodBackupFragment_MembersInjector implements MembersInjector<PeriodBackupFragment> {
  private final MembersInjector<BaseFragment<PeriodBackupView, PeriodBackupPresenter>> supertypeInjector;
  private final Provider<PeriodBackupPresenter> mPeriodBackupPresenterProvider;

  public PeriodBackupFragment_MembersInjector(MembersInjector<BaseFragment<PeriodBackupView, PeriodBackupPresenter>> supertypeInjector, Provider<PeriodBackupPresenter> mPeriodBackupPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPeriodBackupPresenterProvider != null;
    this.mPeriodBackupPresenterProvider = mPeriodBackupPresenterProvider;
  }

  @Override
  public void injectMembers(PeriodBackupFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited members are filled first, and then the subclass's own presenter field is set.
    supertypeInjector.injectMembers(instance);
    // A provider lookup happens on each injection, and the provider's scope decides whether the
    // presenter instance is shared.
    instance.mPeriodBackupPresenter = mPeriodBackupPresenterProvider.get();
  }

  public static MembersInjector<PeriodBackupFragment> create(MembersInjector<BaseFragment<PeriodBackupView, PeriodBackupPresenter>> supertypeInjector, Provider<PeriodBackupPresenter> mPeriodBackupPresenterProvider) {      
    return new PeriodBackupFragment_MembersInjector(supertypeInjector, mPeriodBackupPresenterProvider);
  }
}
