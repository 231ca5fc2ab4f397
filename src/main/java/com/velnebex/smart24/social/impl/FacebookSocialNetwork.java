/*
 * The constructor registers this object as LoginManager's callback through its own
 * CallbackManager. Login results reach onSuccess, onCancel or onError only after the activity
 * forwards onActivityResult into that manager; these map onto the base class's delivery methods.
 * The current person is read synchronously from the SDK's cached Profile, so requestCurrentPerson
 * answers before it returns. Connection state and the token both come from the SDK's current
 * access token.
 */
package com.velnebex.smart24.social.impl;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velnebex.smart24.social.AccessToken;
import com.velnebex.smart24.social.OAuthSocialNetwork;
import com.velnebex.smart24.social.SocialPerson;
import com.velnebex.smart24.social.listener.OnLoginCompleteListener;
import com.velnebex.smart24.social.listener.OnRequestSocialPersonCompleteListener;

import java.util.Collections;
import java.util.List;

/**
 * Facebook through the Facebook SDK's LoginManager; the person is the SDK's current Profile.
 */
public class FacebookSocialNetwork extends OAuthSocialNetwork implements FacebookCallback<LoginResult> {
    public static final int ID = 4;

    private static final List<String> PERMISSIONS = Collections.singletonList("public_profile");
    private static final int AVATAR_SIZE = 200;

    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    public FacebookSocialNetwork(Activity activity) {
        super(activity);
        // Registered once per instance. Without the onActivityResult forwarding below, none of the
        // three callbacks would run.
        LoginManager.getInstance().registerCallback(mCallbackManager, this);
    }

    @Override
    public boolean isConnected() {
        // Any non-null current token counts as connected.
        return com.facebook.AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public int getID() {
        return ID;
    }

    @Override
    public AccessToken getAccessToken() {
        com.facebook.AccessToken token = com.facebook.AccessToken.getCurrentAccessToken();
        // Facebook tokens come without a secret, so the secret is null.
        return token == null ? null : new AccessToken(token.getToken(), null);
    }

    @Override
    public void requestLogin(OnLoginCompleteListener onLoginCompleteListener) {
        // The listener is stored before login starts, so the result callback can find it.
        super.requestLogin(onLoginCompleteListener);
        LoginManager.getInstance().logInWithReadPermissions(mActivity, PERMISSIONS);
    }

    @Override
    public void requestCurrentPerson(OnRequestSocialPersonCompleteListener onRequestSocialPersonCompleteListener) {
        super.requestCurrentPerson(onRequestSocialPersonCompleteListener);
        Profile profile = Profile.getCurrentProfile();
        // With no cached profile the request fails at once; deliverError also removes the stored
        // listener.
        if (profile == null) {
            deliverError(REQUEST_GET_CURRENT_PERSON, "No Facebook profile");
            return;
        }
        SocialPerson socialPerson = new SocialPerson();
        socialPerson.id = profile.getId();
        socialPerson.name = profile.getName();
        // The profile has no separate nickname, so it repeats the display name.
        socialPerson.nickname = profile.getName();
        // Asks for a 200 by 200 pixel picture URI.
        socialPerson.avatarURL = profile.getProfilePictureUri(AVATAR_SIZE, AVATAR_SIZE).toString();
        deliverPerson(socialPerson);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        deliverLoginSuccess();
    }

    @Override
    public void onCancel() {
        // A canceled login reaches the login listener as an error with the message "Canceled".
        deliverError(REQUEST_LOGIN, "Canceled");
    }

    @Override
    public void onError(FacebookException error) {
        deliverError(REQUEST_LOGIN, error.getMessage());
    }
}
