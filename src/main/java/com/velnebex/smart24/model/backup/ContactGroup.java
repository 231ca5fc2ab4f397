package com.velnebex.smart24.model.backup;

/**
 * A contact group by id; -1 is everybody, as in ContactAccessor.getGroups.
 */
public class ContactGroup {
    static final long EVERYBODY_ID = -1;

    final long _id;

    public ContactGroup(long id) {
        _id = id;
    }

    public boolean isEveryBody() {
        return _id == EVERYBODY_ID;
    }
}
