/*
 * Describes one chat message that Gson parses from JSON through the serialized names and that
 * ORMLite stores as a row of the messages table through the column constants. Lombok generates the
 * accessors, equals, hashCode, toString and the no-argument constructor that ORMLite needs to
 * build rows.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Message {

    public static final String TABLE_NAME = "messages";

    public static final String FIELD_ID = "_id";
    public static final String FIELD_DIALOG_ID = "dialog_id";
    public static final String FIELD_AVATAR = "expert_avatar";
    public static final String FIELD_EXPERT_NAME = "expert_name";
    public static final String FIELD_MESSAGE = "message";
    public static final String FIELD_MESSAGE_TYPE = "message_type";
    public static final String FIELD_IS_DELIVERED = "is_delivered";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_TIME = "time";

    /**
     * Integer codes 0 to 2 that share the int type of messageType; nothing in this class keeps
     * messageType within them.
     */
    public static final int PERSON_MESSAGE = 0;
    public static final int EXPERT_MESSAGE = 1;
    public static final int SYSTEM_MESSAGE = 2;

    public static final int MESSAGE_DELIVERING = 0;
    public static final int MESSAGE_DELIVERED = 1;
    public static final int MESSAGE_NOT_DELIVERED = 2;

    /**
     * ORMLite assigns this key when the row is created, so a new message holds 0 until it is
     * saved.
     */
    @DatabaseField(generatedId = true, columnName = FIELD_ID)
    private long id;
    @DatabaseField(columnName = FIELD_DIALOG_ID)
    private long dialogId;
    @SerializedName("message")
    @DatabaseField(columnName = FIELD_MESSAGE)
    private String message;
    @SerializedName("expert_name")
    @DatabaseField(columnName = FIELD_EXPERT_NAME)
    private String name;
    @SerializedName("type")
    @DatabaseField(columnName = FIELD_TYPE)
    private String type;
    @SerializedName("time")
    @DatabaseField(columnName = FIELD_TIME)
    private long time;
    @SerializedName("expert_avatar")
    @DatabaseField(columnName = FIELD_AVATAR)
    private String expertAvatar;

    @DatabaseField(columnName = FIELD_MESSAGE_TYPE)
    private int messageType;
    @DatabaseField(columnName = FIELD_IS_DELIVERED)
    private int delivered;

    /**
     * The fields from here on have no database column, so a message read back from the table has
     * 0, null or false in them.
     */
    @SerializedName("expert_id")
    private int expertId;

    private String photo;
    private boolean isSendingStatus;
    private boolean isInitialMessage;
}
