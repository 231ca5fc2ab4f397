/*
 * Dagger injector that fills a BackupFragment: the BaseFragment members are injected first through
 * supertypeInjector, then mBackupPresenter is set from its provider. A null instance throws
 * NullPointerException.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.BackupPresenter;
import com.velnebex.smart24.ui.presenter.view.BackupView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupFragment_MembersInjector implements MembersInjector<BackupFragment> {
  private final MembersInjector<BaseFragment<BackupView, BackupPresenter>> supertypeInjector;
  private final Provider<BackupPresenter> mBackupPresenterProvider;

  public BackupFragment_MembersInjector(
      MembersInjector<BaseFragment<BackupView, BackupPresenter>> supertypeInjector,
      Provider<BackupPresenter> mBackupPresenterProvider) {
    // These asserts only run when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBackupPresenterProvider != null;
    this.mBackupPresenterProvider = mBackupPresenterProvider;
  }

  @Override
  public void injectMembers(BackupFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members go first so base-class fields are set before this class's field; each call
    // takes a fresh get() from the provider.
    supertypeInjector.injectMembers(instance);
    instance.mBackupPresenter = mBackupPresenterProvider.get();
  }

  public static MembersInjector<BackupFragment> create(
      MembersInjector<BaseFragment<BackupView, BackupPresenter>> supertypeInjector,
      Provider<BackupPresenter> mBackupPresenterProvider) {
    return new BackupFragment_MembersInjector(supertypeInjector, mBackupPresenterProvider);
  }
}
