// Stand-in for Google Play services' Drive SortableField.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.metadata.MetadataField;

import java.util.Date;

public final class SortableField {
    /**
     * Only MODIFIED_DATE here; the Drive class has more.
     */
    public static final MetadataField<Date> MODIFIED_DATE = Metadata::getModifiedDate;

    private SortableField() {
    }
}
