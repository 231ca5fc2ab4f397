/*
 * Gson fills a backup flag and a long date from the reply, beside the inherited Response fields.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BackupInfoResponse extends Response{
    @SerializedName("isbackup")
    private boolean isbackup;
    @SerializedName("date")
    private long date;
}
