/*
 * A subclass's requestLogin or requestCurrentPerson first calls the super method to store the
 * listener, then starts the network call. The network's answer comes back through
 * deliverLoginSuccess, deliverPerson or deliverError, which remove the listener before calling it,
 * so a second answer for the same request reaches no one. Each request kind holds one pending
 * listener, so a new request replaces an unanswered one. Subclasses override the empty lifecycle
 * hooks where the network needs them, and the activity must forward onActivityResult.
 */
package com.velnebex.smart24.social;

import android.app.Activity;
import android.content.Intent;

import com.velnebex.smart24.social.listener.OnLoginCompleteListener;
import com.velnebex.smart24.social.listener.OnRequestSocialPersonCompleteListener;
import com.velnebex.smart24.social.listener.SocialNetworkListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One sign-in network. A request keeps its listener under its request key until the network answers;
 * the answer goes to that listener once and then drops it.
 */
public abstract class OAuthSocialNetwork {
    public static final String REQUEST_LOGIN = "SocialNetwork.REQUEST_LOGIN";
    public static final String REQUEST_GET_CURRENT_PERSON = "SocialNetwork.REQUEST_GET_CURRENT_PERSON";

    protected Activity mActivity;
    /**
     * Keyed by REQUEST_LOGIN or REQUEST_GET_CURRENT_PERSON, so the map holds at most two pending
     * listeners.
     */
    protected Map<String, SocialNetworkListener> mLocalListeners = new HashMap<>();

    public OAuthSocialNetwork(Activity activity) {
        mActivity = activity;
    }

    public abstract boolean isConnected();

    public abstract void logout();

    public abstract int getID();

    public abstract AccessToken getAccessToken();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void requestLogin(OnLoginCompleteListener onLoginCompleteListener) {
        // Replaces any login listener still waiting; the replaced one is never called.
        mLocalListeners.put(REQUEST_LOGIN, onLoginCompleteListener);
    }

    public void requestCurrentPerson(OnRequestSocialPersonCompleteListener onRequestSocialPersonCompleteListener) {
        mLocalListeners.put(REQUEST_GET_CURRENT_PERSON, onRequestSocialPersonCompleteListener);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Drops every pending listener, so answers arriving after destroy are discarded.
        mLocalListeners.clear();
    }

    protected void deliverLoginSuccess() {
        // Removal happens before the call, so the listener fires once; the cast holds because only
        // requestLogin stores under this key.
        OnLoginCompleteListener listener = (OnLoginCompleteListener) mLocalListeners.remove(REQUEST_LOGIN);
        if (listener != null) {
            listener.onLoginSuccess(getID());
        }
    }

    protected void deliverPerson(SocialPerson socialPerson) {
        OnRequestSocialPersonCompleteListener listener =
                (OnRequestSocialPersonCompleteListener) mLocalListeners.remove(REQUEST_GET_CURRENT_PERSON);
        if (listener != null) {
            listener.onRequestSocialPersonSuccess(getID(), socialPerson);
        }
    }

    /**
     * requestKey chooses which pending request fails; if nothing waits under it, the error is
     * dropped.
     */
    protected void deliverError(String requestKey, String errorMessage) {
        SocialNetworkListener listener = mLocalListeners.remove(requestKey);
        if (listener != null) {
            listener.onError(getID(), requestKey, errorMessage, null);
        }
    }
}
