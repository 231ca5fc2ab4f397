/*
 * Callback delivering the signed-in user's profile and the id of its network.
 */
package com.velnebex.smart24.social.listener;

import com.velnebex.smart24.social.SocialPerson;

public interface OnRequestSocialPersonCompleteListener extends SocialNetworkListener {

    public void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson);
}
