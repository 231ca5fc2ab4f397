// Stand-in for Google Play services' Drive SearchableField.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.metadata.MetadataField;

public final class SearchableField {
    /**
     * Only two fields here; the Drive class has more.
     */
    public static final MetadataField<String> TITLE = Metadata::getTitle;
    public static final MetadataField<String> MIME_TYPE = Metadata::getMimeType;

    private SearchableField() {
    }
}
