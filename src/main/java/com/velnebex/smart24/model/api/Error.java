package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * One entry of a response's error list.
 */
@Data
public class Error {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private String data;
    @SerializedName("message")
    private String message;
}
