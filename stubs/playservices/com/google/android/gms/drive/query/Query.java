// Stand-in for Google Play services' Drive Query: all its filters must match; results in its sort order.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.List;

public class Query {
    private final List<Filter> mFilters;
    private final SortOrder mSortOrder;

    private Query(Builder builder) {
        mFilters = builder.mFilters;
        mSortOrder = builder.mSortOrder;
    }

    /** The items that pass every filter, sorted by title, then in the sort order if there is one. */
    public List<Metadata> select(List<Metadata> items) {
        List<Metadata> result = new ArrayList<>();
        for (Metadata m : items) {
            boolean matches = true;
            for (Filter f : mFilters) {
                matches &= f.matches(m);
            }
            if (matches) {
                result.add(m);
            }
        }
        result.sort((a, b) -> a.getTitle().compareTo(b.getTitle()));
        if (mSortOrder != null) {
            result.sort(mSortOrder.mComparator);
        }
        return result;
    }

    public static class Builder {
        private final List<Filter> mFilters = new ArrayList<>();
        private SortOrder mSortOrder;

        public Builder addFilter(Filter filter) {
            mFilters.add(filter);
            return this;
        }

        public Builder setSortOrder(SortOrder sortOrder) {
            mSortOrder = sortOrder;
            return this;
        }

        public Query build() {
            return new Query(this);
        }
    }
}
