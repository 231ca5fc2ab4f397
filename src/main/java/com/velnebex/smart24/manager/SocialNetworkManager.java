/*
 * A manager is obtained only through Builder. Call from(activity), then any of vk, facebook,
 * googlePlus and ok, then build. build creates each chosen network on the activity and registers
 * it through add, in the order VK, Facebook, Google+, OK. The host activity has to forward its own
 * onActivityResult and lifecycle callbacks to the matching methods here. Each method passes the
 * call on to every registered network in that order. The typed getters return the same objects
 * that sit in the list.
 */
package com.velnebex.smart24.manager;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.velnebex.smart24.social.OAuthSocialNetwork;
import com.velnebex.smart24.social.impl.FacebookSocialNetwork;
import com.velnebex.smart24.social.impl.GooglePlusSocialNetwork;
import com.velnebex.smart24.social.impl.OkSocialNetwork;
import com.velnebex.smart24.social.impl.VkSocialNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in networks of one activity. It hands them the activity's results and lifecycle; a network
 * the builder was not asked for is null.
 */
public class SocialNetworkManager {

    /**
     * Holds only the networks that build created, in registration order. Every forwarding method
     * below walks this list.
     */
    private final List<OAuthSocialNetwork> mSocialNetworks = new ArrayList<>();
    private VkSocialNetwork mVkSocialNetwork;
    private FacebookSocialNetwork mFacebookSocialNetwork;
    private GooglePlusSocialNetwork mGooglePlusSocialNetwork;
    private OkSocialNetwork mOkSocialNetwork;

    private SocialNetworkManager() {
    }

    public VkSocialNetwork getVkInSocialNetwork() {
        return mVkSocialNetwork;
    }

    public FacebookSocialNetwork getFacebookSocialNetwork() {
        return mFacebookSocialNetwork;
    }

    public GooglePlusSocialNetwork getGooglePlusSocialNetwork() {
        return mGooglePlusSocialNetwork;
    }

    public OkSocialNetwork getOkSocialNetwork() {
        return mOkSocialNetwork;
    }

    /**
     * Every network receives every result, whatever the requestCode. Picking out its own request
     * codes is left to each network.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (OAuthSocialNetwork socialNetwork : mSocialNetworks) {
            socialNetwork.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        for (OAuthSocialNetwork socialNetwork : mSocialNetworks) {
            socialNetwork.onStart();
        }
    }

    public void onResume() {
        for (OAuthSocialNetwork socialNetwork : mSocialNetworks) {
            socialNetwork.onResume();
        }
    }

    public void onStop() {
        for (OAuthSocialNetwork socialNetwork : mSocialNetworks) {
            socialNetwork.onStop();
        }
    }

    public void onDestroy() {
        for (OAuthSocialNetwork socialNetwork : mSocialNetworks) {
            socialNetwork.onDestroy();
        }
    }

    /**
     * Generic, so build gets the concrete type back for its typed field while the list stores it
     * as OAuthSocialNetwork.
     */
    private <T extends OAuthSocialNetwork> T add(T socialNetwork) {
        mSocialNetworks.add(socialNetwork);
        return socialNetwork;
    }

    public static class Builder {
        private final AppCompatActivity mActivity;
        private boolean mVk;
        private boolean mFacebook;
        private boolean mGooglePlus;
        /**
         * Null until ok is called. The array holds appId, secretKey and publicKey in that order,
         * and build reads them by those indexes.
         */
        private String[] mOkKeys;

        /**
         * The constructor is private, so from is the only way to get a Builder.
         */
        private Builder(AppCompatActivity activity) {
            mActivity = activity;
        }

        public static Builder from(AppCompatActivity activity) {
            return new Builder(activity);
        }

        /**
         * The VK SDK takes its app id from the com_vk_sdk_AppId resource when SmartApplication
         * initializes it, and its sign-in needs no secret, so neither argument is passed on.
         */
        public Builder vk(long appId, String appSecret) {
            mVk = true;
            return this;
        }

        public Builder facebook() {
            mFacebook = true;
            return this;
        }

        public Builder googlePlus() {
            mGooglePlus = true;
            return this;
        }

        /**
         * Calling ok again replaces the earlier keys. The boolean setters can be called repeatedly
         * with no further effect.
         */
        public Builder ok(String appId, String secretKey, String publicKey) {
            mOkKeys = new String[]{appId, secretKey, publicKey};
            return this;
        }

        /**
         * Each call builds new network objects on the same activity. Two calls give two managers
         * that share nothing.
         */
        public SocialNetworkManager build() {
            SocialNetworkManager manager = new SocialNetworkManager();
            if (mVk) {
                manager.mVkSocialNetwork = manager.add(new VkSocialNetwork(mActivity));
            }
            if (mFacebook) {
                manager.mFacebookSocialNetwork = manager.add(new FacebookSocialNetwork(mActivity));
            }
            if (mGooglePlus) {
                manager.mGooglePlusSocialNetwork = manager.add(new GooglePlusSocialNetwork(mActivity));
            }
            // The OK network is enabled by the presence of keys rather than by a flag.
            if (mOkKeys != null) {
                manager.mOkSocialNetwork = manager.add(new OkSocialNetwork(mActivity, mOkKeys[0], mOkKeys[1], mOkKeys[2]));
            }
            return manager;
        }
    }
}
