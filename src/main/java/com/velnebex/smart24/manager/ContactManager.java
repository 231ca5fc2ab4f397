/*
 * Builds at most one shared instance at a time, and replaces it when a different ContentResolver
 * object comes in. getContacts reads the Data table in a single query. It groups name, phone and
 * e-mail rows by contact id into ContactInfo objects. addContact first calls exists to look for
 * the display name. If the name is free, it writes the raw contact and all its data rows in one
 * applyBatch. The resolver is the only state kept between calls.
 */
package com.velnebex.smart24.manager;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.velnebex.smart24.common.Logger;
import com.velnebex.smart24.model.backup.ContactInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the contacts for a backup and adds restored ones through ContactsContract.
 */
public class ContactManager {

    private static final String TAG = ContactManager.class.getSimpleName();

    /**
     * The instance handed out by getInstance. A caller holding an earlier instance keeps using it
     * after it is replaced here.
     */
    private static ContactManager sInstance;

    private final ContentResolver mResolver;

    private ContactManager(ContentResolver resolver) {
        mResolver = resolver;
    }

    public static synchronized ContactManager getInstance(ContentResolver resolver) {
        // The resolvers are compared by reference. Passing another ContentResolver object builds a
        // new instance even if it reaches the same provider.
        if (sInstance == null || sInstance.mResolver != resolver) {
            sInstance = new ContactManager(resolver);
        }
        return sInstance;
    }

    /**
     * Every contact with its display name, phone numbers and e-mails.
     */
    public List<ContactInfo> getContacts() {
        // The query sorts by Data.CONTACT_ID, and LinkedHashMap keeps that insertion order. The
        // returned list is therefore ordered by ascending contact id.
        Map<Long, ContactInfo> contacts = new LinkedHashMap<>();
        // Column indexes used below are 0 for contact id, 1 for display name, 2 for mimetype, 3
        // for DATA1 and 4 for DATA2. For Phone and Email rows, DATA1 holds the number or address
        // and DATA2 holds the type.
        Cursor c = mResolver.query(Data.CONTENT_URI,
                new String[]{Data.CONTACT_ID, Data.DISPLAY_NAME, Data.MIMETYPE, Data.DATA1, Data.DATA2},
                Data.MIMETYPE + " IN (?, ?, ?)",
                new String[]{StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE},
                Data.CONTACT_ID);
        // A null cursor skips the loop, and the method returns an empty list.
        while (c != null && c.moveToNext()) {
            // The first row seen for a contact creates its entry, whatever that row's mimetype.
            // The entry takes the contact's display name from that row.
            ContactInfo contact = contacts.get(c.getLong(0));
            if (contact == null) {
                contact = new ContactInfo();
                contact.setName(c.getString(1));
                contacts.put(c.getLong(0), contact);
            }
            // StructuredName rows match neither branch below. They only make sure a contact with
            // no phone or e-mail still gets an entry.
            String value = c.getString(3);
            if (value != null && Phone.CONTENT_ITEM_TYPE.equals(c.getString(2))) {
                // The number is the map key. A number that shows up on two rows of one contact
                // keeps a single entry, with the type from the later row.
                contact.getPhones().put(value, c.getInt(4));
            } else if (value != null && Email.CONTENT_ITEM_TYPE.equals(c.getString(2))) {
                contact.getEmails().put(value, c.getInt(4));
            }
        }
        if (c != null) {
            c.close();
        }
        return new ArrayList<>(contacts.values());
    }

    /**
     * Adds the contact as a new raw contact, unless a contact of that name exists.
     *
     * @return the new raw contact's Uri, or null if it was not added
     */
    public Uri addContact(ContactInfo contact) {
        // The duplicate check matches the display name only; numbers and e-mails are not compared.
        // A contact with a null name skips the check and is always inserted.
        if (contact.getName() != null && exists(contact.getName())) {
            return null;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Operation 0 creates the raw contact with a null account type and name, so the contact is
        // not bound to any sync account. It must stay first, because every data row below refers
        // back to index 0.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        // withValueBackReference fills RAW_CONTACT_ID with the id that operation 0 produces when
        // the batch runs.
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, contact.getName())
                .build());
        // Each phone becomes one data row, and the map value supplies Phone.TYPE. The e-mail loop
        // below does the same with Email.TYPE.
        for (Map.Entry<String, Integer> phone : contact.getPhones().entrySet()) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, phone.getKey())
                    .withValue(Phone.TYPE, phone.getValue())
                    .build());
        }
        for (Map.Entry<String, Integer> email : contact.getEmails().entrySet()) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, email.getKey())
                    .withValue(Email.TYPE, email.getValue())
                    .build());
        }
        try {
            // Element 0 of the results belongs to the raw contact insert, so its Uri is the new
            // contact's. Any exception from the batch is logged and gives null, the same answer as
            // a duplicate.
            return mResolver.applyBatch(ContactsContract.AUTHORITY, ops)[0].uri;
        } catch (Exception e) {
            Logger.e(TAG, "contact not added", e);
            return null;
        }
    }

    /**
     * Counts rows in the aggregated Contacts table whose display name equals the name exactly. A
     * null cursor counts as no match.
     */
    private boolean exists(String name) {
        Cursor c = mResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID},
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{name}, null);
        boolean result = false;
        if (c != null) {
            result = c.getCount() > 0;
            c.close();
        }
        return result;
    }
}
