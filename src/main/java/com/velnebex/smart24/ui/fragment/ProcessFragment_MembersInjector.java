/*
 * Sets the injectable fields of a ProcessFragment. injectMembers refuses a null instance, has the
 * BaseFragment supertype injector set the inherited fields, and then assigns mProcessPresenter
 * from the provider. The constructor and create only keep both collaborators, and the asserts
 * check them only when assertions are on.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.ProcessPresenter;
import com.velnebex.smart24.ui.presenter.view.ProcessView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProcessFragment_MembersInjector implements MembersInjector<ProcessFragment> {
  private final MembersInjector<BaseFragment<ProcessView, ProcessPresenter>> supertypeInjector;
  private final Provider<ProcessPresenter> mProcessPresenterProvider;

  public ProcessFragment_MembersInjector(MembersInjector<BaseFragment<ProcessView, ProcessPresenter>> supertypeInjector, Provider<ProcessPresenter> mProcessPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mProcessPresenterProvider != null;
    this.mProcessPresenterProvider = mProcessPresenterProvider;
  }

  @Override
  public void injectMembers(ProcessFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are set before the subclass's presenter field.
    supertypeInjector.injectMembers(instance);
    // The provider's scope decides whether each injection gets a new presenter or a shared one.
    instance.mProcessPresenter = mProcessPresenterProvider.get();
  }

  public static MembersInjector<ProcessFragment> create(MembersInjector<BaseFragment<ProcessView, ProcessPresenter>> supertypeInjector, Provider<ProcessPresenter> mProcessPresenterProvider) {      
    return new ProcessFragment_MembersInjector(supertypeInjector, mProcessPresenterProvider);
  }
}
