/*
 * Gson maps a server reply's services and programs arrays into these lists, beside the inherited
 * Response fields; Lombok generates the accessors.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;
import com.velnebex.smart24.model.Program;

import java.util.List;

import lombok.Data;

@Data
public class ActiveServices extends Response {
    @SerializedName("services")
    private List<Service> services;
    @SerializedName("programs")
    private List<Program> programs;
}
