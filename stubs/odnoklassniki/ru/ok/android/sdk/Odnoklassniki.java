// Stand-in for the Odnoklassniki SDK and its sign-in service, which can't be reached here.
package ru.ok.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

/**
 * A sign-in ends in onError: the caller then tells its login listener, while onCancel would leave it
 * waiting. API requests throw IOException.
 */
public class Odnoklassniki {
    private OkTokenRequestListener mTokenRequestListener;

    private Odnoklassniki() {
    }

    public static Odnoklassniki createInstance(Context context, String appId, String appSecret, String appKey) {
        return new Odnoklassniki();
    }

    public void setTokenRequestListener(OkTokenRequestListener listener) {
        mTokenRequestListener = listener;
    }

    public void requestAuthorization(Activity activity, OkTokenRequestListener listener, boolean useWebAuthorization) {
        OkTokenRequestListener target = listener != null ? listener : mTokenRequestListener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(target::onError);
        }
    }

    public String request(String method, Map<String, String> params, String httpMethod) throws IOException {
        throw new IOException("The Odnoklassniki API can't be reached: " + method);
    }
}
