/*
 * requestLogin stores the listener and either answers at once, if the client is connected, or
 * connects it. A failed connection with a resolution launches that resolution for
 * REQUEST_RESOLVE_SIGN_IN; an OK result arriving in onActivityResult reconnects, and onConnected
 * then delivers login success. A failure without a usable resolution goes to the login listener as
 * an error. onStop disconnects the client, so after a stop the next login connects again.
 */
package com.velnebex.smart24.social.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.velnebex.smart24.social.AccessToken;
import com.velnebex.smart24.social.OAuthSocialNetwork;
import com.velnebex.smart24.social.SocialPerson;
import com.velnebex.smart24.social.listener.OnLoginCompleteListener;
import com.velnebex.smart24.social.listener.OnRequestSocialPersonCompleteListener;

/**
 * Google+ through Google Play services' PlusClient: login connects it, resolving a failure the user
 * can resolve (choosing an account) through onActivityResult; the person is the client's current one.
 */
public class GooglePlusSocialNetwork extends OAuthSocialNetwork
        implements PlusClient.ConnectionCallbacks, PlusClient.OnConnectionFailedListener {
    public static final int ID = 3;

    /**
     * Request code tying the resolution activity's result to this network in onActivityResult.
     */
    private static final int REQUEST_RESOLVE_SIGN_IN = 0x6770;

    private final PlusClient mPlusClient;

    public GooglePlusSocialNetwork(Activity activity) {
        super(activity);
        // This object is both the connection and the failure callback, so every outcome of
        // connect() arrives here.
        mPlusClient = new PlusClient.Builder(activity, this, this).build();
    }

    @Override
    public boolean isConnected() {
        return mPlusClient.isConnected();
    }

    @Override
    public void logout() {
        // Forgets the chosen account before disconnecting, so the next login can pick an account
        // again.
        mPlusClient.clearDefaultAccount();
        mPlusClient.disconnect();
    }

    @Override
    public int getID() {
        return ID;
    }

    /**
     * PlusClient hands out no token.
     */
    @Override
    public AccessToken getAccessToken() {
        return null;
    }

    @Override
    public void requestLogin(OnLoginCompleteListener onLoginCompleteListener) {
        super.requestLogin(onLoginCompleteListener);
        // An already connected client gets no new onConnected, so success is delivered directly.
        if (mPlusClient.isConnected()) {
            deliverLoginSuccess();
        } else {
            mPlusClient.connect();
        }
    }

    @Override
    public void requestCurrentPerson(OnRequestSocialPersonCompleteListener onRequestSocialPersonCompleteListener) {
        super.requestCurrentPerson(onRequestSocialPersonCompleteListener);
        // The client may have no current person, for example when it is not connected; that ends
        // the request with an error.
        Person person = mPlusClient.getCurrentPerson();
        if (person == null) {
            deliverError(REQUEST_GET_CURRENT_PERSON, "No Google+ person");
            return;
        }
        SocialPerson socialPerson = new SocialPerson();
        socialPerson.id = person.getId();
        socialPerson.name = person.getDisplayName();
        socialPerson.nickname = person.getDisplayName();
        // A person without an image gets a null avatarURL.
        socialPerson.avatarURL = person.getImage() == null ? null : person.getImage().getUrl();
        deliverPerson(socialPerson);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request code reconnects; any other result leaves the pending
        // login listener in place until a later answer or onDestroy.
        if (requestCode == REQUEST_RESOLVE_SIGN_IN && resultCode == Activity.RESULT_OK) {
            mPlusClient.connect();
        }
    }

    @Override
    public void onStop() {
        // Disconnecting here makes isConnected false after the activity stops.
        mPlusClient.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Runs on every successful connect, including the one after a resolution; with no login
        // pending it does nothing.
        deliverLoginSuccess();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // When a resolution starts, the outcome arrives later through onActivityResult, so no
        // error is delivered now.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(mActivity, REQUEST_RESOLVE_SIGN_IN);
                return;
            } catch (IntentSender.SendIntentException e) {
                // the resolution is gone: report the failure
            }
        }
        // Reached when there is no resolution or it could not be launched.
        deliverError(REQUEST_LOGIN, result.toString());
    }
}
