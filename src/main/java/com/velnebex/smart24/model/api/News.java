/*
 * Maps one news item from JSON and stores it in the news table. It extends Response, so the
 * success, errors and uid fields travel with it, but equals and hashCode ignore them.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class News extends Response {

    public static final String TABLE_NAME = "news";

    public static final String FIELD_ID = "_id";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_HEADER_IMAGE = "header_image";
    public static final String FIELD_DATE = "publish_date";

    /**
     * The key is the news_id taken from the JSON rather than a generated one, so each stored item
     * is identified by it.
     */
    @SerializedName("news_id")
    @DatabaseField(columnName = FIELD_ID, id = true)
    private long id;
    @SerializedName("title")
    @DatabaseField(columnName = FIELD_TITLE)
    private String title;
    @SerializedName("description")
    @DatabaseField(columnName = FIELD_DESCRIPTION)
    private String description;
    @SerializedName("header_image")
    @DatabaseField(columnName = FIELD_HEADER_IMAGE)
    private String header_image;
    @SerializedName("publish_date")
    @DatabaseField(columnName = FIELD_DATE)
    private long publish_date;

    /**
     * Read from the JSON key news_ulr and never stored in the table.
     */
    @SerializedName("news_ulr")
    private String newsUrl;

}
