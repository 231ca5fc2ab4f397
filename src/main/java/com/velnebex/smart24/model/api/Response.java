/*
 * Base reply shape with a success flag, an errors list and a uid, which News and both list
 * responses inherit; Lombok exposes the flag as isSuccess and setSuccess.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class Response {

    @SerializedName("success")
    private boolean isSuccess;
    @SerializedName("errors")
    private List<Error> errors;
    @SerializedName("uid")
    private String uid;
}
