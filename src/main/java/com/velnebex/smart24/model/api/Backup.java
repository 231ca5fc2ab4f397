/*
 * Maps a database row to an id, a file string and a long time value; Lombok generates the
 * accessors, equals and hashCode.
 */
package com.velnebex.smart24.model.api;

import com.j256.ormlite.field.DatabaseField;

import lombok.Data;

@Data
public class Backup {
    public static final String TABLE_NAME = "chat";

    private static final String FIELD_FILE = "file";
    private static final String FIELD_ID = "_id";
    private static final String FIELD_TIME = "time";

    /**
     * Primary key, so OrmLite looks up and updates rows by this value.
     */
    @DatabaseField(columnName = FIELD_ID, id = true)
    private int id;

    @DatabaseField(columnName = FIELD_FILE)
    private String file;

    @DatabaseField(columnName = FIELD_TIME)
    private long time;
}
