/*
 * A Gson-mapped id and name pair, with accessors, equals and hashCode generated by Lombok @Data.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ProgramCategory {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
}
