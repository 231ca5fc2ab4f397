/*
 * Dagger injector for RestoreService: it adds no bindings of its own and hands the instance to the
 * BackupBaseService injector, after refusing a null instance.
 */
package com.velnebex.smart24.service;

import dagger.MembersInjector;

/**
 * RestoreService declares no injected fields of its own: its members are BackupBaseService's.
 */
public final class RestoreService_MembersInjector implements MembersInjector<RestoreService> {
  private final MembersInjector<BackupBaseService> supertypeInjector;

  public RestoreService_MembersInjector(MembersInjector<BackupBaseService> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(RestoreService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All injected fields live in BackupBaseService, so delegating fills them all.
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<RestoreService> create(
      MembersInjector<BackupBaseService> supertypeInjector) {
    return new RestoreService_MembersInjector(supertypeInjector);
  }
}
