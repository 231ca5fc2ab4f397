/*
 * Builds an OkHttpClient by passing a PrefManager into NetworkModule.provideOkHttpClient. The
 * source of the PrefManager depends on the graph: the application component supplies one from
 * ApplicationModule, the service component one from PrefManager_.getInstance_. This factory treats
 * both the same.
 */
package com.velnebex.smart24.injection.modules;

import com.squareup.okhttp.OkHttpClient;
import com.velnebex.smart24.manager.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<PrefManager> prefManagerProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider<PrefManager> prefManagerProvider) {
    assert module != null;
    this.module = module;
    assert prefManagerProvider != null;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // The PrefManager is requested on every call, so each new client request reads it again.
    OkHttpClient provided = module.provideOkHttpClient(prefManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<PrefManager> prefManagerProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, prefManagerProvider);
  }
}
