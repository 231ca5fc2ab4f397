/*
 * Login stores the listener and opens the SDK's sign-in from the activity. onActivityResult hands
 * the result to the SDK, which calls back onResult or onError, and these map onto delivering login
 * success or a login error. The current person comes from an asynchronous users.get request whose
 * callbacks deliver either the parsed person or an error. Connection state and the token are read
 * from the SDK's stored session.
 */
package com.velnebex.smart24.social.impl;

import android.app.Activity;
import android.content.Intent;

import com.velnebex.smart24.social.AccessToken;
import com.velnebex.smart24.social.OAuthSocialNetwork;
import com.velnebex.smart24.social.SocialPerson;
import com.velnebex.smart24.social.listener.OnLoginCompleteListener;
import com.velnebex.smart24.social.listener.OnRequestSocialPersonCompleteListener;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VKontakte through the VK SDK, which SmartApplication initializes with the com_vk_sdk_AppId resource.
 * Login opens the SDK's own sign-in activity; its result comes back through onActivityResult.
 */
public class VkSocialNetwork extends OAuthSocialNetwork implements VKCallback<VKAccessToken> {
    public static final int ID = 6;

    public VkSocialNetwork(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isConnected() {
        return VKSdk.isLoggedIn();
    }

    @Override
    public void logout() {
        VKSdk.logout();
    }

    @Override
    public int getID() {
        return ID;
    }

    @Override
    public AccessToken getAccessToken() {
        VKAccessToken token = VKSdk.getAccessToken();
        // VK tokens carry both the token and its secret.
        return token == null ? null : new AccessToken(token.accessToken, token.secret);
    }

    @Override
    public void requestLogin(OnLoginCompleteListener onLoginCompleteListener) {
        super.requestLogin(onLoginCompleteListener);
        // The sign-in result returns through the activity's onActivityResult, which must call this
        // network's onActivityResult.
        VKSdk.login(mActivity);
    }

    @Override
    public void requestCurrentPerson(OnRequestSocialPersonCompleteListener onRequestSocialPersonCompleteListener) {
        super.requestCurrentPerson(onRequestSocialPersonCompleteListener);
        // users.get with no user ids asks about the signed-in user; screen_name and photo_100 are
        // requested in addition to the default fields.
        VKApi.users().get(VKParameters.from(VKApiConst.FIELDS, "screen_name,photo_100"))
                .executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        try {
                            // The user is the first element of the "response" array; a missing
                            // array, element or id throws JSONException and is reported as an
                            // error.
                            JSONObject user = response.json.getJSONArray("response").getJSONObject(0);
                            SocialPerson socialPerson = new SocialPerson();
                            socialPerson.id = user.getString("id");
                            // optString gives "" for a missing field, so first_name "Ann" and
                            // last_name "Lee" give "Ann Lee", and with both missing the name is a
                            // single space.
                            socialPerson.name = user.optString("first_name") + " " + user.optString("last_name");
                            socialPerson.nickname = user.optString("screen_name");
                            socialPerson.avatarURL = user.optString("photo_100");
                            deliverPerson(socialPerson);
                        } catch (JSONException e) {
                            deliverError(REQUEST_GET_CURRENT_PERSON, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(VKError error) {
                        // String.valueOf keeps the message non-null even if the error is null.
                        deliverError(REQUEST_GET_CURRENT_PERSON, String.valueOf(error));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK checks whether the result belongs to its own sign-in and, if so, calls onResult
        // or onError on this object.
        VKSdk.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onResult(VKAccessToken token) {
        // The token itself is not used; the listener only learns that this network's login
        // succeeded.
        deliverLoginSuccess();
    }

    @Override
    public void onError(VKError error) {
        deliverError(REQUEST_LOGIN, String.valueOf(error));
    }
}
