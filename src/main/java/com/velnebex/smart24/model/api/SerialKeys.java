/*
 * Gson-mapped key with its expiry value, read from JSON keys "key" and "expire_date".
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SerialKeys {
    @SerializedName(value = "key")
    private String key;
    @SerializedName(value = "expire_date")
    private long expireDate;
}
