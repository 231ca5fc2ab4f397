/*
 * Builds an ApiManager from the OkHttpClient that httpClientProvider returns. Each get() calls the
 * client provider first; in both components that provider is unscoped, so every ApiManager request
 * also runs the module's OkHttpClient method once.
 */
package com.velnebex.smart24.injection.modules;

import com.squareup.okhttp.OkHttpClient;
import com.velnebex.smart24.net.ApiManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideApiManagerFactory implements Factory<ApiManager> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> httpClientProvider;

  public NetworkModule_ProvideApiManagerFactory(NetworkModule module, Provider<OkHttpClient> httpClientProvider) {
    assert module != null;
    this.module = module;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ApiManager get() {
    ApiManager provided = module.provideApiManager(httpClientProvider.get());
    // A null ApiManager is reported here, after the client has already been obtained.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApiManager> create(NetworkModule module, Provider<OkHttpClient> httpClientProvider) {
    return new NetworkModule_ProvideApiManagerFactory(module, httpClientProvider);
  }
}
