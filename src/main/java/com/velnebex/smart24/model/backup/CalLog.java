/*
 * Serializable holder for one phone call record's number, type, date, duration and cached name
 * details; Lombok writes accessors.
 */
package com.velnebex.smart24.model.backup;

import java.io.Serializable;

import lombok.Data;

@Data
public class CalLog implements Serializable {
    private String id;
    private String number;
    private int type;
    private long date;
    private long duration;
    private String cachedName;
    private String cachedNumberType;
    private String address;
}
