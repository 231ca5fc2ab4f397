/*
 * Groups the database and network modules so a component can include both at once.
 */
package com.velnebex.smart24.injection.modules;

import dagger.Module;

@Module(includes = {DatabaseModule.class, NetworkModule.class})
public class DataModule {

}
