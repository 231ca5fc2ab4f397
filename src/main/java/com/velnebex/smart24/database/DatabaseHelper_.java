/*
 * Subclass of DatabaseHelper that only adds a stored Context, set at construction or by rebind;
 * init_ has no work to do.
 */
package com.velnebex.smart24.database;

import android.content.Context;

public final class DatabaseHelper_
        extends DatabaseHelper {

    private Context context_;

    private DatabaseHelper_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static DatabaseHelper_ getInstance_(Context context) {
        // Builds a new helper on each call rather than sharing one instance.
        return new DatabaseHelper_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
