/*
 * Reads contact metadata from Android's ContactsContract provider and AccountManager: the first
 * Google account name as owner email, the contact and raw-contact id pairs that belong to one
 * group, and an ordered map of all groups with member counts. The three methods are independent,
 * each opening and closing its own cursor and sharing no state.
 */
package com.velnebex.smart24.model.backup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import com.velnebex.smart24.R;

import java.util.LinkedHashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ContactAccessorPost20 implements ContactAccessor {
    @Override
    public String getOwnerEmail(Context context) {
        // Only accounts of type com.google are looked at.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google"); //$NON-NLS-1$

        String ownerEmail = null;

        // Only the first Google account is used
        for (Account acc : accounts) {
            if (accounts.length > 0) {
                ownerEmail = acc.name;
                break;
            }
        }

        // Null when no Google account exists.
        return ownerEmail;
    }

    @Override
    public ContactGroupIds getGroupContactIds(ContentResolver resolver, ContactGroup group) {
        ContactGroupIds contactIds = null;

        // For the everybody group no query runs and null is returned instead of an id set.
        if (!group.isEveryBody()) {
            contactIds = new ContactGroupIds();

            // The mimetype filter is needed because other data kinds reuse the same generic column
            // that GROUP_ROW_ID names.
            Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{
                            ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID,
                            ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                            ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID},
                    ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = ? AND "
                            + ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE
                            + " = ?",
                    new String[]{String.valueOf(group._id),
                            ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE},
                    null);

            while (c != null && c.moveToNext()) {
                // Column 0 is the contact id and column 1 the raw contact id, following the
                // projection order.
                contactIds.add(c.getLong(0), c.getLong(1));
            }

            if (c != null) {
                c.close();
            }
        }

        return contactIds;
    }

    @Override
    public Map<Integer, Group> getGroups(ContentResolver resolver, Resources resources)
    {
        // LinkedHashMap keeps insertion order, so the everybody entry under key -1 stays first and
        // real groups follow in title order.
        Map<Integer, Group> groupMap = new LinkedHashMap<Integer, Group>();

        // Everybody group
        groupMap.put(-1, new Group(-1, resources.getString(R.string.everybody), 0));

        // Contact groups sorted by title
        Cursor c = resolver.query(ContactsContract.Groups.CONTENT_SUMMARY_URI, new String[]
                        {ContactsContract.Groups._ID, ContactsContract.Groups.TITLE, ContactsContract.Groups.SUMMARY_COUNT},
                null, null, ContactsContract.Groups.TITLE + " ASC");

        while (c != null && c.moveToNext()) {
            groupMap.put(c.getInt(0), new Group(c.getInt(0), c.getString(1), c.getInt(2)));
        }

        if (c != null) {
            c.close();
        }

        // Holds at least the everybody entry even when the cursor is null.
        return groupMap;
    }
}
