/*
 * Gson reads the "services" JSON array into a list of Service objects; equality skips Response
 * fields.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ServiceResponse extends Response {
    @SerializedName(value = "services")
    private List<Service> mServices;
}
