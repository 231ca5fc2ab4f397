// Stand-in for Google Play services' MetadataChangeSet: the title and mime type of a new file or folder.
package com.google.android.gms.drive;

public final class MetadataChangeSet {
    final String mTitle;
    final String mMimeType;

    private MetadataChangeSet(Builder builder) {
        mTitle = builder.mTitle;
        mMimeType = builder.mMimeType;
    }

    public static class Builder {
        private String mTitle;
        private String mMimeType;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(this);
        }
    }
}
