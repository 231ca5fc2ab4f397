// Stand-in for the Google+ Person of Google Play services (the plus library is not served): the
// signed-in user's profile.
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();

    String getDisplayName();

    Image getImage();

    interface Image {
        String getUrl();
    }
}
