// Stand-in for Google Play services' Drive SortOrder.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.metadata.MetadataField;

import java.util.Comparator;

public class SortOrder {
    final Comparator<Metadata> mComparator;

    private SortOrder(Comparator<Metadata> comparator) {
        mComparator = comparator;
    }

    public static class Builder {
        private Comparator<Metadata> mComparator = (a, b) -> 0;

        /**
         * Only descending keys here; the Drive builder also has addSortAscending.
         */
        public <T extends Comparable<? super T>> Builder addSortDescending(MetadataField<T> field) {
            Comparator<Metadata> descending = (a, b) -> field.getValue(b).compareTo(field.getValue(a));
            mComparator = mComparator.thenComparing(descending);
            return this;
        }

        public SortOrder build() {
            return new SortOrder(mComparator);
        }
    }
}
