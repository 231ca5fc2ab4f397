package com.velnebex.smart24.model.backup;

import java.util.HashSet;
import java.util.Set;

/**
 * The contacts of a group. Persons are matched by contact id, so the raw contact ids are not kept.
 */
public class ContactGroupIds {
    private final Set<Long> mIds = new HashSet<>();

    public void add(long contactId, long rawContactId) {
        mIds.add(contactId);
    }

    public boolean contains(PersonRecord person) {
        return mIds.contains(person.getId());
    }
}
