/*
 * Dagger component that injects the backup, updater and restore services with DataModule's
 * database and network objects, taking Context from ApplicationComponent.
 */
package com.velnebex.smart24.injection.components;

import com.velnebex.smart24.injection.modules.DataModule;
import com.velnebex.smart24.injection.scopes.ServiceScope;
import com.velnebex.smart24.service.BackupBaseService;
import com.velnebex.smart24.service.RestoreService;
import com.velnebex.smart24.service.UpdaterService;

import dagger.Component;

/**
 * ServiceScope ties any bindings scoped with it to one component instance.
 */
@ServiceScope
@Component(dependencies = ApplicationComponent.class, modules = DataModule.class)
public interface ServiceComponent {

    void inject(BackupBaseService backupBaseService);

    void inject(UpdaterService updaterService);

    void inject(RestoreService restoreService);
}
