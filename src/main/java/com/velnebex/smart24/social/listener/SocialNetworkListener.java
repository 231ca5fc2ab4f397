/*
 * Base failure callback: network id, request key, message and extra data.
 */
package com.velnebex.smart24.social.listener;

public interface SocialNetworkListener {

    void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
