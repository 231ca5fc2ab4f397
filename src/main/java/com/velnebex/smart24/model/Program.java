/*
 * Describes one program record read from JSON, where each annotated field takes its
 * @SerializedName key and the unannotated catalog, service, initial, selection and type fields
 * would be matched by Gson on their own names. Lombok @Data generates accessors, equals, hashCode
 * and toString.
 */
package com.velnebex.smart24.model;

import com.google.gson.annotations.SerializedName;
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.model.api.SerialKeys;
import com.velnebex.smart24.model.api.Service;

import java.util.List;

import lombok.Data;

@Data
public class Program {
    @SerializedName("id")
    private int id;

    @SerializedName("category")
    private int category;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("version")
    private String version;

    @SerializedName("url")
    private String url;

    @SerializedName("icon")
    private String icon;

    @SerializedName("site")
    private String site;

    /**
     * The JSON key install_priority fills priority, so the accessors are getPriority and
     * setPriority.
     */
    @SerializedName("install_priority")
    private int priority;

    @SerializedName("header_icon")
    private String headerIcon;

    @SerializedName("header_color")
    private String headerColor;

    @SerializedName("is_novelty")
    private boolean novelty;

    @SerializedName("serial_keys")
    private List<SerialKeys> serialKeys;

    @SerializedName("program_id")
    private String programId;

    /**
     * No prefix rule applies here, so Lombok keeps the m: getMCatalog and setMCatalog.
     */
    private Catalog mCatalog;

    private Service mService;

    private boolean isInitial;

    private String initialCategory;

    private boolean isSelected;

    private int type;
}
