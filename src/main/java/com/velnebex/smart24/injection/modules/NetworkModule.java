/*
 * Builds the HTTP client and the ApiManager that wraps it. The client attaches the session cookie
 * kept by PrefManager to each request and hands a response's Set-Cookie header to PrefManager
 * while its stored cookie is empty. Building the client also installs a process-wide cookie
 * manager.
 */
package com.velnebex.smart24.injection.modules;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.net.ApiManager;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

@Module
public class NetworkModule {

    @Provides
    ApiManager provideApiManager(OkHttpClient httpClient) {
        return new ApiManager(httpClient);
    }

    /**
     * Unscoped, so every injected ApiManager gets a new client with 30-second connect and read
     * timeouts.
     */
    @Provides
    OkHttpClient provideOkHttpClient(final PrefManager prefManager) {
        OkHttpClient httpClient = new OkHttpClient();

        httpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        httpClient.setReadTimeout(30, TimeUnit.SECONDS);
        try {
            httpClient.networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Runs as a network interceptor, so it sees each request sent to the network;
                    // a non-empty stored cookie is added as a Cookie header, an empty one leaves
                    // the request unchanged.
                    Request request = chain.request();
                    if (!prefManager.getSessionsCookie().isEmpty())
                        request = request.newBuilder().addHeader("Cookie", prefManager.getSessionsCookie()).build();

                    Response response = chain.proceed(request);

                    // Checked after the call, so a response's Set-Cookie is saved only while the
                    // stored cookie is empty; once one is stored, later headers are ignored.
                    if (prefManager.getSessionsCookie().isEmpty())
                        prefManager.setSessionsCookie(response.header("Set-Cookie"));

                    return response;
                }
            });

            // CookieHandler.setDefault is process-wide, so each client built here replaces the
            // default handler and then adopts it.
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);
            httpClient.setCookieHandler(CookieHandler.getDefault());
        } catch (Exception e) {
            // Do nothing
        }
        return httpClient;
    }


}
