/*
 * Builds a new EditUserPresenter on each get call. It pulls the context, API manager, database
 * manager and bus from their providers and passes them to the constructor, then runs the members
 * injector on the new instance. The static create method wires the five providers into a factory.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditUserPresenter_Factory implements Factory<EditUserPresenter> {
  private final MembersInjector<EditUserPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<Bus> busProvider;

  public EditUserPresenter_Factory(
      MembersInjector<EditUserPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // stored without a check.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert databaseManagerProvider != null;
    this.databaseManagerProvider = databaseManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public EditUserPresenter get() {
    // The providers are asked again on every call, so whether dependencies are shared between
    // presenters depends on their bindings, not on this factory.
    EditUserPresenter instance =
        new EditUserPresenter(
            contextProvider.get(),
            apiManagerProvider.get(),
            databaseManagerProvider.get(),
            busProvider.get());
    // Member injection runs after construction, so injected fields or methods cannot be used
    // inside the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<EditUserPresenter> create(
      MembersInjector<EditUserPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<Bus> busProvider) {
    return new EditUserPresenter_Factory(
        membersInjector, contextProvider, apiManagerProvider, databaseManagerProvider, busProvider);
  }
}
