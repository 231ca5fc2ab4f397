/*
 * Sets the injectable fields of a NotificationFragment. injectMembers rejects a null instance,
 * passes the instance to the injector for its BaseFragment supertype, and then assigns
 * mNotificationPresenter from the provider. The constructor and the static create method only
 * store these two collaborators. Their asserts run only when Java assertions are enabled, so
 * otherwise a null argument shows up later as a NullPointerException inside injectMembers.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.NotificationPresenter;
import com.velnebex.smart24.ui.presenter.view.NotificationView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationFragment_MembersInjector implements MembersInjector<NotificationFragment> {
  private final MembersInjector<BaseFragment<NotificationView, NotificationPresenter>> supertypeInjector;
  private final Provider<NotificationPresenter> mNotificationPresenterProvider;

  public NotificationFragment_MembersInjector(MembersInjector<BaseFragment<NotificationView, NotificationPresenter>> supertypeInjector, Provider<NotificationPresenter> mNotificationPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNotificationPresenterProvider != null;
    this.mNotificationPresenterProvider = mNotificationPresenterProvider;
  }

  @Override
  public void injectMembers(NotificationFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields are injected before the subclass's own field.
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection, so whether fragments share a presenter depends on the
    // provider's scope.
    instance.mNotificationPresenter = mNotificationPresenterProvider.get();
  }

  public static MembersInjector<NotificationFragment> create(MembersInjector<BaseFragment<NotificationView, NotificationPresenter>> supertypeInjector, Provider<NotificationPresenter> mNotificationPresenterProvider) {      
    return new NotificationFragment_MembersInjector(supertypeInjector, mNotificationPresenterProvider);
  }
}
