/*
 * Gson parses a catalog: its name, header icon and color strings, a novelty flag and its services.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class Catalog {
    @SerializedName("name")
    private String name;
    @SerializedName("header_icon")
    private String headerIcon;
    @SerializedName("header_color")
    private String headerColor;
    /**
     * Filled from the is_novelty key; Lombok names its getter isNovelty.
     */
    @SerializedName("is_novelty")
    private boolean novelty;
    @SerializedName("services")
    private List<Service> services;
}
