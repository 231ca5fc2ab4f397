// Stand-in for the Facebook SDK's AccessToken (Facebook can't be reached here): the current token is the one set
// with setCurrentAccessToken, as after a login; nothing here sets it, since a login can't complete.
// Its constructor takes the token, the app id and the user id, and keeps the token.
package com.facebook;

public final class AccessToken {
    private static AccessToken sCurrentAccessToken;

    private final String mToken;

    public AccessToken(String accessToken, String applicationId, String userId) {
        mToken = accessToken;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }
}
