/*
 * Implemented by exceptions that map themselves to an Android string resource id.
 */
package com.velnebex.smart24.exception;

public interface LocalizableException {
    int errorResourceId();
}
