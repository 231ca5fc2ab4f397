/*
 * Gson fills these fields from a JSON reply, matching the snake_case keys; Lombok writes the
 * accessors.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SendMessageResponse extends Response{

    @SerializedName(value = "expert_name")
    private String expertName;
    @SerializedName(value = "expect")
    private boolean expect;
    @SerializedName(value = "dialog_id")
    private long dialogId;
    @SerializedName(value = "time_of_receipt")
    private long timeOfReceipt;

}
