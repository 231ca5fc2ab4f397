// Stand-in for Google Play services' Drive query Filters.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.metadata.MetadataField;

public final class Filters {
    private Filters() {
    }

    public static <T> Filter eq(MetadataField<T> field, T value) {
        return metadata -> value.equals(field.getValue(metadata));
    }

    public static Filter contains(MetadataField<String> field, String value) {
        return metadata -> {
            String s = field.getValue(metadata);
            return s != null && s.contains(value);
        };
    }
}
