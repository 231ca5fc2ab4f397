/*
 * Connects to the Odnoklassniki network through its SDK client, which the constructor builds from
 * the app credentials and registers this object as its token listener. A login request either
 * answers at once from the in-memory token or starts SDK authorization. That authorization's
 * onSuccess caches the token in memory and in shared preferences and notifies the waiting login
 * listener. A profile request runs a background task whose JSON result becomes a SocialPerson.
 * Listeners are kept by request key in the inherited map and removed once answered.
 */
package com.velnebex.smart24.social.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.velnebex.smart24.social.AccessToken;
import com.velnebex.smart24.social.ErrorInfo;
import com.velnebex.smart24.social.OAuthSocialNetwork;
import com.velnebex.smart24.social.SocialPerson;
import com.velnebex.smart24.social.listener.OnLoginCompleteListener;
import com.velnebex.smart24.social.listener.OnRequestSocialPersonCompleteListener;

import org.json.JSONException;
import org.json.JSONObject;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkTokenRequestListener;

public class OkSocialNetwork extends OAuthSocialNetwork implements OkTokenRequestListener {
    public static final String TAG = OkSocialNetwork.class.getName();
    /**
     * The network id passed to every listener callback through getID.
     */
    public static final int ID = 7;

    private static final String PREFERENCES_OK = "com_ok_sdk_android";
    public static final String KEY_ACCESS_TOKEN = "access_token";

    private static final int MAX_ATTEMPTS = 3;

    private String mOkAppID;
    private String mOkSecretKey;
    private String mOkPublicKey;

    private Odnoklassniki mOdnoklassniki;

    /**
     * The token held by this instance; null means not connected. Only onSuccess sets it and logout
     * clears it, and the constructor does not load it from preferences.
     */
    private String mAccessToken;

    public OkSocialNetwork(Activity activity, String okAppID, String okSecretKey, String okPublicKey) {
        super(activity);

        mOkAppID = okAppID;
        mOkSecretKey = okSecretKey;
        mOkPublicKey = okPublicKey;

        mOdnoklassniki = Odnoklassniki
                .createInstance(mActivity, mOkAppID, mOkSecretKey, mOkPublicKey);
        // Registering this object routes the SDK's token results to onSuccess, onError and
        // onCancel below.
        mOdnoklassniki.setTokenRequestListener(this);
    }

    @Override
    public boolean isConnected() {
        return mAccessToken != null;
    }

    @Override
    public void logout() {
        // Removes the persisted token and then drops the memory copy, so isConnected turns false.
        SharedPreferences pref = mActivity.getSharedPreferences(PREFERENCES_OK, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(KEY_ACCESS_TOKEN);
        editor.commit();
        mAccessToken = null;
    }

    @Override
    public int getID() {
        return ID;
    }

    @Override
    public AccessToken getAccessToken() {
        SharedPreferences pref = mActivity.getSharedPreferences(PREFERENCES_OK, Context.MODE_APPEND);
        // Reads the persisted token rather than the field. It can therefore return a token saved
        // in an earlier session even while isConnected is false.
        return new AccessToken(pref.getString(KEY_ACCESS_TOKEN, ""), null);
    }

    @Override
    public void requestLogin(OnLoginCompleteListener onLoginCompleteListener) {
        super.requestLogin(onLoginCompleteListener);

        // When already connected, no authorization starts: the token in hand answers this request.
        if (!isConnected()) {
            mOdnoklassniki.requestAuthorization(mActivity, this, false);
        } else {
            onSuccess(mAccessToken);
        }
    }

    @Override
    public void requestCurrentPerson(OnRequestSocialPersonCompleteListener onRequestSocialPersonCompleteListener) {
        super.requestCurrentPerson(onRequestSocialPersonCompleteListener);

        // The result comes back on the main thread in onPostExecute, which looks up the listener
        // stored under REQUEST_GET_CURRENT_PERSON.
        new GetCurrentUserTask().execute();
    }


    /**
     * Logs the error. For a non-empty key, it parses the text into ErrorInfo, hands it to the
     * listener under that key and removes that listener, so it fires once. A null or empty key
     * only logs.
     */
    private void handleError(String error, String key) {
        Log.e(TAG, error);
        if (!TextUtils.isEmpty(key)) {
            ErrorInfo errorInfo = ErrorInfo.parse(error);
            if (mLocalListeners.get(key) != null) {
                mLocalListeners.get(key)
                        .onError(getID(), key, errorInfo.toString(), null);
                mLocalListeners.remove(key);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSuccess(String accessToken) {
        // The token is set in memory and committed synchronously, so it is saved before the login
        // listener hears of success.
        mAccessToken = accessToken;
        SharedPreferences pref = mActivity.getSharedPreferences(PREFERENCES_OK, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.commit();

        // Only a waiting login listener is notified and then removed; a token that arrives with no
        // pending login is just stored.
        if (mLocalListeners.get(REQUEST_LOGIN) != null) {
            ((OnLoginCompleteListener) mLocalListeners
                    .get(REQUEST_LOGIN)).onLoginSuccess(getID());
            mLocalListeners.remove(REQUEST_LOGIN);
        }
    }

    @Override
    public void onError() {
        // The SDK callback carries no details, so fixed text goes through handleError to the login
        // listener.
        handleError("error", REQUEST_LOGIN);
    }

    @Override
    public void onCancel() {

    }


    /**
     * This class fetches info about current user profile in
     * background thread
     */
    protected final class GetCurrentUserTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(final Void... args) {
            String resultJson = null;
            try {
                // This blocking network call must stay off the main thread; any failure yields
                // null, which onPostExecute reports to the person listener as an error.
                resultJson = mOdnoklassniki.request("users.getCurrentUser", null, "get");
            } catch (Exception exc) {
                Log.e("Odnoklassniki", "Failed to get current user info", exc);
            }
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result from the failed request goes to handleError. Otherwise each field is
            // read with getString, so a missing uid, name or pic_1 throws JSONException.
            if (result != null) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    SocialPerson socialPerson = new SocialPerson();
                    socialPerson.id = mainObject.getString("uid");
                    socialPerson.name = mainObject.getString("name");
                    // No separate nickname is read; the display name is reused.
                    socialPerson.nickname = mainObject.getString("name");
                    socialPerson.avatarURL = mainObject.getString("pic_1");

                    ((OnRequestSocialPersonCompleteListener) mLocalListeners
                            .get(REQUEST_GET_CURRENT_PERSON))
                            .onRequestSocialPersonSuccess(getID(), socialPerson);
                    mLocalListeners.remove(REQUEST_GET_CURRENT_PERSON);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                handleError("Failed to get current user info", REQUEST_GET_CURRENT_PERSON);
            }
        }
    }
}
