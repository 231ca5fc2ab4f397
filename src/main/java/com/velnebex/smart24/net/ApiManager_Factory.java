/*
 * Dagger factory for ApiManager: each get() asks the provider for an OkHttpClient and builds a new
 * ApiManager, so nothing is cached here.
 */
package com.velnebex.smart24.net;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiManager_Factory implements Factory<ApiManager> {
  private final Provider<OkHttpClient> httpClientProvider;

  public ApiManager_Factory(Provider<OkHttpClient> httpClientProvider) {  
    // This check runs only when Java assertions are enabled.
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override public ApiManager get() {  
    return new ApiManager(httpClientProvider.get());
  }

  public static Factory<ApiManager> create(Provider<OkHttpClient> httpClientProvider) {  
    return new ApiManager_Factory(httpClientProvider);
  }
}
