package com.velnebex.smart24.model.backup;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

/**
 * A contact as backed up: its display name, and its phone numbers and e-mails, each with its
 * ContactsContract type.
 */
@Data
public class ContactInfo implements Serializable {
    private String name;
    private final Map<String, Integer> phones = new LinkedHashMap<>();
    private final Map<String, Integer> emails = new LinkedHashMap<>();
}
