/*
 * Gson parses an answer reply: a message list, the last timestamp, the expert name and a cc_id
 * string, beside the inherited Response fields.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class GetAnswerResponse extends Response{
    @SerializedName("messages")
    private List<Message> messages;
    @SerializedName("last_timestamp")
    private long lastTimestamp;
    @SerializedName("expert_name")
    private String expertName;
    @SerializedName("cc_id")
    private String ccId;
}
