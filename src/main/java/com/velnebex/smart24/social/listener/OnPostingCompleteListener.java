/*
 * Callback for a completed post, given the network's id.
 */
package com.velnebex.smart24.social.listener;

public interface OnPostingCompleteListener extends SocialNetworkListener {

    void onPostSuccessfully(int socialNetworkID);

}
