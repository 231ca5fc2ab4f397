// Stand-in for the Facebook SDK's Profile (Facebook can't be reached here): the signed-in user's public profile,
// the one set with setCurrentProfile; nothing here sets it, since a login can't complete. Of the
// constructor's arguments it keeps the id and the name.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile sCurrentProfile;

    private final String mId;
    private final String mName;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        mId = id;
        mName = name;
    }

    public static synchronized Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        sCurrentProfile = profile;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /** The Graph API's picture address for this user. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + mId + "/picture?width=" + width + "&height=" + height);
    }
}
