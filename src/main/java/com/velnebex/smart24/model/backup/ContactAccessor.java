/*
 * Declares three reads: the owner's e-mail from a Context, the contact ids of a ContactGroup, and
 * the available groups keyed by an integer id.
 */
package com.velnebex.smart24.model.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

import java.util.Map;

public interface ContactAccessor {
    String getOwnerEmail(Context context);

    ContactGroupIds getGroupContactIds(ContentResolver resolver, ContactGroup group);

    Map<Integer, Group> getGroups(ContentResolver resolver, Resources resources);
}
