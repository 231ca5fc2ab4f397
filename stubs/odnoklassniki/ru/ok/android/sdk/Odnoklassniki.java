// Stand-in for the Odnoklassniki SDK and its sign-in service, which can't be reached here.
package ru.ok.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Only a user signed in on the device (setSignedInUser, in place of the service's own sign-in) can
 * complete a sign-in: it then answers onSuccess with a token, and users.getCurrentUser answers that
 * user's uid, name and pic_1 as the OK API does. With nobody signed in a sign-in ends in onError (the
 * caller then tells its login listener, while onCancel would leave it waiting). Other API requests,
 * and any before a sign-in, throw IOException.
 */
public class Odnoklassniki {
    private static JSONObject sSignedInUser;

    private OkTokenRequestListener mTokenRequestListener;
    private JSONObject mCurrentUser;

    private Odnoklassniki() {
    }

    public static Odnoklassniki createInstance(Context context, String appId, String appSecret, String appKey) {
        return new Odnoklassniki();
    }

    /** Signs a user in on the device; a null uid signs nobody in. */
    public static synchronized void setSignedInUser(String uid, String name, String pic1) {
        try {
            sSignedInUser = uid == null ? null : new JSONObject().put("uid", uid).put("name", name).put("pic_1", pic1);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static synchronized JSONObject getSignedInUser() {
        return sSignedInUser;
    }

    public void setTokenRequestListener(OkTokenRequestListener listener) {
        mTokenRequestListener = listener;
    }

    public void requestAuthorization(Activity activity, OkTokenRequestListener listener, boolean useWebAuthorization) {
        OkTokenRequestListener target = listener != null ? listener : mTokenRequestListener;
        JSONObject user = getSignedInUser();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                if (target != null) {
                    target.onError();
                }
                return;
            }
            synchronized (this) {
                mCurrentUser = user;
            }
            if (target != null) {
                target.onSuccess("ok-" + Integer.toHexString(user.toString().hashCode()));
            }
        });
    }

    public synchronized String request(String method, Map<String, String> params, String httpMethod) throws IOException {
        if (mCurrentUser == null) {
            throw new IOException("Not signed in to Odnoklassniki: " + method);
        }
        if (!"users.getCurrentUser".equals(method)) {
            throw new IOException("The Odnoklassniki API can't be reached: " + method);
        }
        return mCurrentUser.toString();
    }
}
