/*
 * Abstract checked exception with a message, leaving each subclass to supply the error resource.
 */
package com.velnebex.smart24.exception;

public abstract class ConnectivityException extends Exception implements LocalizableException {

    public ConnectivityException(String msg) {
        super(msg);
    }
}
