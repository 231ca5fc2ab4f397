package com.velnebex.smart24.model.backup;

import java.io.Serializable;

import lombok.Data;

/**
 * A phone number or e-mail with the name it belongs to, if known.
 */
@Data
public class Address implements Serializable {
    private final String address;
    private final String name;
}
