// Stand-in for Google Play services' Drive query Filter: tells whether a Metadata matches.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public interface Filter {
    boolean matches(Metadata metadata);
}
