/*
 * Fallback accessor that reads nothing: no owner email, no group contact ids, no groups. Callers
 * get null from the first two methods and an empty immutable map from getGroups.
 */
package com.velnebex.smart24.model.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

import java.util.Collections;
import java.util.Map;

public class ContactAccessorPre20 implements ContactAccessor {
    @Override
    public String getOwnerEmail(Context context) {
        return null;
    }

    @Override
    public ContactGroupIds getGroupContactIds(ContentResolver resolver, ContactGroup group) {
        return null;
    }

    @Override
    public Map<Integer, Group> getGroups(ContentResolver resolver, Resources resources) {
        return Collections.emptyMap();
    }
}
