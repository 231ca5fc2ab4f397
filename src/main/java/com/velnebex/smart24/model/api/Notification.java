/*
 * Maps one notification from JSON and stores it in the notifications table, keyed by the
 * notification_id taken from the JSON rather than a generated one.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Notification {

    public static final String TABLE_NAME = "notifications";

    public static final String FIELD_ID = "_id";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_PUBLISH_DATE = "publish_date";
    public static final String FIELD_DELETED = "deleted";
    public static final String FIELD_READ = "read";

    @SerializedName("notification_id")
    @DatabaseField(columnName = FIELD_ID, id = true)
    private long id;
    @SerializedName("title")
    @DatabaseField(columnName = FIELD_TITLE)
    private String title;
    @SerializedName("description")
    @DatabaseField(columnName = FIELD_DESCRIPTION)
    private String description;
    @SerializedName("publish_date")
    @DatabaseField(columnName = FIELD_PUBLISH_DATE)
    private long publish_date;
    /**
     * The deleted and read flags have no serialized name and start false on a new object; Lombok
     * names their accessors isDeleted, setDeleted, isRead and setRead.
     */
    @DatabaseField(columnName = FIELD_DELETED)
    private boolean isDeleted;
    @DatabaseField(columnName = FIELD_READ)
    private boolean isRead;
}
