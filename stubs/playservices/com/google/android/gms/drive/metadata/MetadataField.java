// Stand-in for Google Play services' Drive metadata fields: reads one field of a Metadata.
package com.google.android.gms.drive.metadata;

import com.google.android.gms.drive.Metadata;

public interface MetadataField<T> {
    T getValue(Metadata metadata);
}
