/*
 * Gson-mapped description of one service: name, expiry, price, renewal flag and its program lists.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;
import com.velnebex.smart24.model.Program;

import java.util.List;

import lombok.Data;

@Data
public class Service {
    @SerializedName(value = "name")
    private String name; //name of service
    @SerializedName(value = "expired_time")
    private long expiredTime; // time when will expire current services
    @SerializedName(value = "service_id")
    private String id; // id of current service
    /**
     * Gson matches the key exactly, so the spelling avto_prolong must stay as it is.
     */
    @SerializedName(value = "avto_prolong")
    private boolean avtoProlong;
    @SerializedName(value = "program_categories")
    private List<ProgramCategory> programCategories;
    @SerializedName(value = "program_list")
    private List<Program> programs;
    @SerializedName(value = "currency")
    private String currency;
    @SerializedName(value = "price")
    private int price;
    /**
     * Duration arrives as a string, not a number.
     */
    @SerializedName(value = "duration")
    private String duration;
    /**
     * Unlike the fields above, these two have no SerializedName, so Gson applies its field naming
     * policy to them.
     */
    private Program programService;
    private boolean isSelected;
}
