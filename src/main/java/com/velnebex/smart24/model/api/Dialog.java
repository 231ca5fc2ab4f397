/*
 * Maps a dialog's expert name, user id, timestamps, message count and grade flag to database
 * columns keyed by a long id; Lombok generates the accessors, equals and hashCode.
 */
package com.velnebex.smart24.model.api;

import com.j256.ormlite.field.DatabaseField;

import lombok.Data;

/**
 * Class for store dialog in database.
 */
@Data
public class Dialog {
    public static final String TABLE_NAME = "messages";

    /**
     * Column names are public constants that the annotations below also use, so queries written
     * with them match the mapped columns.
     */
    public static final String FIELD_ID = "_id";
    public static final String FIELD_USER_ID = "user_id";
    public static final String FIELD_EXPERT_NAME = "expert_name";
    public static final String FIELD_TIME = "time";
    public static final String FIELD_START_TIME = "start_time";
    public static final String FIELD_END_TIME = "end_time";
    public static final String FIELD_LAST_EXPERT_RESPONSE_TIME = "last_expert_response_time";
    public static final String FIELD_MESSAGE_COUNT = "message_count";
    public static final String FIELD_GRADE = "grade";

    /**
     * Primary key; unlike the other fields it is public, yet Lombok still generates getId and
     * setId.
     */
    @DatabaseField(columnName = FIELD_ID, id = true)
    public long id;

    @DatabaseField(columnName = FIELD_EXPERT_NAME)
    private String name;

    /**
     * Boolean grade column; Lombok names its getter isGrade.
     */
    @DatabaseField(columnName = FIELD_GRADE)
    private boolean grade;

    @DatabaseField(columnName = FIELD_TIME)
    private long time;

    // Time of first message
    @DatabaseField(columnName = FIELD_START_TIME)
    private long startTime;

    // Time of last message
    @DatabaseField(columnName = FIELD_END_TIME)
    private long endTime;

    @DatabaseField(columnName = FIELD_LAST_EXPERT_RESPONSE_TIME)
    private long lastExpertResponseTime;

    // How many messages were exchanged
    @DatabaseField(columnName = FIELD_MESSAGE_COUNT)
    private long messageCount;

    @DatabaseField(columnName = FIELD_USER_ID)
    private String userId;
}
