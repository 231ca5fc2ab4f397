/*
 * Maps a phone number to a PersonRecord. It queries the PhoneLookup filter Uri with the
 * URI-encoded number and keeps the first match. Every answer, misses included, is stored in an
 * unsynchronized HashMap keyed by the number string as given. The map holds the answers until
 * clearCache empties it.
 */
package com.velnebex.smart24.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.velnebex.smart24.model.backup.PersonRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the contact of a number through ContactsContract.PhoneLookup, caching the answers.
 */
public class PersonLookupManager {

    private static final String[] PROJECTION = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME};

    private final ContentResolver mResolver;
    private final Map<String, PersonRecord> mCache = new HashMap<>();

    public PersonLookupManager(ContentResolver resolver) {
        mResolver = resolver;
    }

    public PersonRecord lookupPerson(String number) {
        PersonRecord person = mCache.get(number);
        if (person == null) {
            // This record is the answer for a miss, and also when the query returns a null cursor.
            // It has id -1 and the number as its name.
            person = new PersonRecord(-1, number, number);
            Cursor c = mResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    PROJECTION, null, null, null);
            if (c != null) {
                // Only the first row is used when several contacts share the number.
                if (c.moveToFirst()) {
                    person = new PersonRecord(c.getLong(0), c.getString(1), number);
                }
                c.close();
            }
            // Misses are cached as well, so each number reaches the provider at most once between
            // clearCache calls.
            mCache.put(number, person);
        }
        return person;
    }

    public void clearCache() {
        mCache.clear();
    }
}
