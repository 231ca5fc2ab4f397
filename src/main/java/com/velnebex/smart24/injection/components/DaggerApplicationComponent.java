/*
 * Builds the application-wide object graph. A Builder collects the modules, and the constructor
 * then wires one Provider per binding in dependency order. The public methods hand out the context
 * and the bus, or fill the fields of a ChatUpdateService. Providers chain into one another: a
 * get() on the ApiManager provider first pulls a PrefManager, then an OkHttpClient, from their own
 * providers. Only the bus provider caches its value; the others call their module method again on
 * each get(). Other components reach this graph through context() and bus().
 */
package com.velnebex.smart24.injection.components;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;
import com.velnebex.smart24.SmartApplication;
import com.velnebex.smart24.database.DatabaseHelper;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.injection.modules.ApplicationModule;
import com.velnebex.smart24.injection.modules.ApplicationModule_ProvdePrefManagerFactory;
import com.velnebex.smart24.injection.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.velnebex.smart24.injection.modules.ApplicationModule_ProvideBusFactory;
import com.velnebex.smart24.injection.modules.DatabaseModule;
import com.velnebex.smart24.injection.modules.DatabaseModule_ProvideDatabaseHelperFactory;
import com.velnebex.smart24.injection.modules.DatabaseModule_ProvideDatabaseManagerFactory;
import com.velnebex.smart24.injection.modules.NetworkModule;
import com.velnebex.smart24.injection.modules.NetworkModule_ProvideApiManagerFactory;
import com.velnebex.smart24.injection.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.service.ChatUpdateService;
import com.velnebex.smart24.service.ChatUpdateService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Bus> provideBusProvider;
  private Provider<PrefManager> provdePrefManagerProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<ApiManager> provideApiManagerProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<DatabaseHelper> provideDatabaseHelperProvider;
  private Provider<DatabaseManager> provideDatabaseManagerProvider;
  private MembersInjector<ChatUpdateService> chatUpdateServiceMembersInjector;

  private DaggerApplicationComponent(Builder builder) {
    // Checked only when the JVM runs with assertions enabled; otherwise a null builder fails at
    // the first field read in initialize.
    assert builder != null;
    initialize(builder);
  }

  /**
   * The constructor is private, so this is the only way in; build() then validates the builder and
   * wires everything.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The bus is the one singleton: every component reaches it through bus().
    this.provideBusProvider = ScopedProvider.create(ApplicationModule_ProvideBusFactory.create(builder.applicationModule));
    this.provdePrefManagerProvider = ApplicationModule_ProvdePrefManagerFactory.create(builder.applicationModule);
    this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, provdePrefManagerProvider);
    // Unscoped chain: each get() on this provider calls provideOkHttpClient and then
    // provideApiManager, so every ChatUpdateService injection runs both module methods again.
    this.provideApiManagerProvider = NetworkModule_ProvideApiManagerFactory.create(builder.networkModule, provideOkHttpClientProvider);
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    // Same ordering rule for the chain from context to helper to manager: one get() on the manager
    // provider costs one helper call and one context call.
    this.provideDatabaseHelperProvider = DatabaseModule_ProvideDatabaseHelperFactory.create(builder.databaseModule, provideApplicationContextProvider);
    this.provideDatabaseManagerProvider = DatabaseModule_ProvideDatabaseManagerFactory.create(builder.databaseModule, provideDatabaseHelperProvider);
    // Built last because it takes the bus and both chains. The cast lets the no-op injector stand
    // in as the supertype injector, so no fields of ChatUpdateService's supertypes are filled.
    this.chatUpdateServiceMembersInjector = ChatUpdateService_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideBusProvider, provideApiManagerProvider, provideDatabaseManagerProvider);
  }

  @Override
  public SmartApplication inject(SmartApplication smartApplication) {
    // SmartApplication has no members injected here, so this only returns the same object it was
    // given, which lets the caller chain the call.
    MembersInjectors.<SmartApplication>noOp().injectMembers(smartApplication);
    return smartApplication;
  }

  @Override
  public void inject(ChatUpdateService chatUpdateService) {
    chatUpdateServiceMembersInjector.injectMembers(chatUpdateService);
  }

  @Override
  public Context context() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  /**
   * Only the ApplicationModule must be supplied; the builder creates the database and network
   * modules itself with their no-argument constructors.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private final DatabaseModule databaseModule = new DatabaseModule();
    private final NetworkModule networkModule = new NetworkModule();

    private Builder() {
    }

    public ApplicationComponent build() {
      // A missing application module is caught here, rather than later as a null inside a factory.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
