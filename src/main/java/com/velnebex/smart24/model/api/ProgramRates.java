/*
 * Holds one price option parsed from JSON: id, currency, integer price and duration as text.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ProgramRates {

    @SerializedName("id")
    private long id;
    @SerializedName("currency")
    private String currency;
    @SerializedName("price")
    private int price;
    @SerializedName("duration")
    private String duration;

    /**
     * Has no serialized name; Lombok gives it isSelected and setSelected.
     */
    private boolean isSelected;
}
