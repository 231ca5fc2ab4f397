// Stand-in for Google Play services' PendingResult: await() does the work and gives its result.
package com.google.android.gms.common.api;

import android.os.Looper;

import java.util.function.Supplier;

public class PendingResult<R extends Result> {
    private final Supplier<R> mWork;

    public PendingResult(Supplier<R> work) {
        mWork = work;
    }

    /** Blocks, so as with the real service it must not run on the main thread. */
    public R await() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("await must not be called on the UI thread");
        }
        return mWork.get();
    }
}
