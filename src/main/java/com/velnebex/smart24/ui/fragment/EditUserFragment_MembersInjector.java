/*
 * Fills an EditUserFragment's injected fields in a fixed order. The supertype injector handles the
 * BaseFragment fields first, and then mEditUserPresenter gets a value from its provider. create is
 * a static factory that only wraps the constructor. The constructor's asserts check for null
 * arguments only when assertions are enabled.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.EditUserPresenter;
import com.velnebex.smart24.ui.presenter.view.EditUserView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditUserFragment_MembersInjector implements MembersInjector<EditUserFragment> {
  private final MembersInjector<BaseFragment<EditUserView, EditUserPresenter>>
      supertypeInjector;
  private final Provider<EditUserPresenter> mEditUserPresenterProvider;

  public EditUserFragment_MembersInjector(
      MembersInjector<BaseFragment<EditUserView, EditUserPresenter>> supertypeInjector,
      Provider<EditUserPresenter> mEditUserPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mEditUserPresenterProvider != null;
    this.mEditUserPresenterProvider = mEditUserPresenterProvider;
  }

  @Override
  public void injectMembers(EditUserFragment instance) {
    // A null instance fails at once with a NullPointerException, before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mEditUserPresenter = mEditUserPresenterProvider.get();
  }

  public static MembersInjector<EditUserFragment> create(
      MembersInjector<BaseFragment<EditUserView, EditUserPresenter>> supertypeInjector,
      Provider<EditUserPresenter> mEditUserPresenterProvider) {
    return new EditUserFragment_MembersInjector(supertypeInjector, mEditUserPresenterProvider);
  }
}
