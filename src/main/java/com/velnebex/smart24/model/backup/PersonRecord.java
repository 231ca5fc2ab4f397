package com.velnebex.smart24.model.backup;

import lombok.Data;

/**
 * The contact a number belongs to; an unknown number has id -1 and the number as its name.
 */
@Data
public class PersonRecord {
    private final long id;
    private final String name;
    private final String number;

    public Address getAddress() {
        return new Address(number, name);
    }
}
