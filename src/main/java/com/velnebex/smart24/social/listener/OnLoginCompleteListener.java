/*
 * Callback for a finished login, given the id of the network.
 */
package com.velnebex.smart24.social.listener;

public interface OnLoginCompleteListener extends SocialNetworkListener {

    void onLoginSuccess(int socialNetworkID);
}
