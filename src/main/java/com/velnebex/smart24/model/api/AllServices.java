/*
 * Gson fills one Catalog from the catalogs key and a Program list from programs, beside the
 * inherited Response fields.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;
import com.velnebex.smart24.model.Program;

import java.util.List;

import lombok.Data;

@Data
public class AllServices extends Response {
    @SerializedName("catalogs")
    private Catalog catalogs;
    @SerializedName("programs")
    private List<Program> programs;
}
