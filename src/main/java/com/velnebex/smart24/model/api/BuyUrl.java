/*
 * Gson reads the reply's buyUrl string beside the inherited Response fields.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BuyUrl extends Response {
    @SerializedName("buyUrl")
    private String buyUrl;
}
