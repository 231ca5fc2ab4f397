/*
 * Builds a smaller object graph for background services on top of an ApplicationComponent. The bus
 * and the context come from that component on each request. A separate NetworkModule supplies this
 * graph's own OkHttpClient and ApiManager chain. The Builder must receive the application
 * component before build(). Each of the three inject methods delegates to its members injector,
 * and the RestoreService injector is built on the BackupBaseService one.
 */
package com.velnebex.smart24.injection.components;

import android.app.Service;
import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;
import com.velnebex.smart24.injection.modules.NetworkModule;
import com.velnebex.smart24.injection.modules.NetworkModule_ProvideApiManagerFactory;
import com.velnebex.smart24.injection.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.manager.PrefManager_;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.service.BackupBaseService;
import com.velnebex.smart24.service.BackupBaseService_MembersInjector;
import com.velnebex.smart24.service.RestoreService;
import com.velnebex.smart24.service.RestoreService_MembersInjector;
import com.velnebex.smart24.service.UpdaterService;
import com.velnebex.smart24.service.UpdaterService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerServiceComponent implements ServiceComponent {
  private Provider<Bus> busProvider;
  private Provider<PrefManager> prefManagerProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<ApiManager> provideApiManagerProvider;
  private MembersInjector<BackupBaseService> backupBaseServiceMembersInjector;
  private MembersInjector<UpdaterService> updaterServiceMembersInjector;
  private MembersInjector<RestoreService> restoreServiceMembersInjector;

  private DaggerServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Asks the application component on every get(), so services share its Bus rather than getting
    // their own. The builder is captured and read lazily, so it stays reachable for as long as
    // this component lives.
    this.busProvider = new Factory<Bus>() {
      @Override
      public Bus get() {
        Bus provided = builder.applicationComponent.bus();
        // A null from bus() becomes an exception at once, instead of being injected into a service
        // field.
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The service graph has no module that binds PrefManager: it is taken as the modules take it,
    // so the cookie interceptor reads the stored session.
    this.prefManagerProvider = new Factory<PrefManager>() {
      @Override
      public PrefManager get() {
        // The context is looked up again on each get(), and PrefManager_.getInstance_ is called
        // every time an OkHttpClient is built.
        Context context = builder.applicationComponent.context();
        return PrefManager_.getInstance_(context);
      }
    };
    // Unscoped: each UpdaterService injection calls provideOkHttpClient and provideApiManager once
    // more through this chain.
    this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, prefManagerProvider);
    this.provideApiManagerProvider = NetworkModule_ProvideApiManagerFactory.create(builder.networkModule, provideOkHttpClientProvider);
    // Passed as the supertype injector, so the android Service base class contributes no injected
    // fields.
    MembersInjector<Service> noOp = MembersInjectors.noOp();
    this.backupBaseServiceMembersInjector = BackupBaseService_MembersInjector.create(noOp, busProvider);
    this.updaterServiceMembersInjector = UpdaterService_MembersInjector.create(noOp, busProvider, provideApiManagerProvider);
    // Takes no provider of its own, only the BackupBaseService injector, so that injector has to
    // be built first.
    this.restoreServiceMembersInjector = RestoreService_MembersInjector.create(backupBaseServiceMembersInjector);
  }

  @Override
  public void inject(BackupBaseService backupBaseService) {
    backupBaseServiceMembersInjector.injectMembers(backupBaseService);
  }

  @Override
  public void inject(UpdaterService updaterService) {
    updaterServiceMembersInjector.injectMembers(updaterService);
  }

  @Override
  public void inject(RestoreService restoreService) {
    restoreServiceMembersInjector.injectMembers(restoreService);
  }

  public static final class Builder {
    /**
     * This is a separate NetworkModule instance from the one the application component creates for
     * itself.
     */
    private final NetworkModule networkModule = new NetworkModule();
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public ServiceComponent build() {
      // The setter below already rejects null, so this check only catches a builder whose setter
      // was never called.
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerServiceComponent(this);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
