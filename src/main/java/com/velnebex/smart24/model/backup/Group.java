/*
 * Contact group with id, title and member count; toString shows the count in parentheses when
 * positive, e.g. "Friends (3)", else just the title.
 */
package com.velnebex.smart24.model.backup;

import java.util.Locale;

public class Group {
    final int _id;
    final String title;
    final int count;

    public Group(int id, String title, int count) {
        _id = id;
        this.title = title;
        this.count = count;
    }

    @Override
    public String toString()
    {
        return count > 0 ? String.format(Locale.ENGLISH, "%s (%d)", title, count) : title; //$NON-NLS-1$
    }
}
