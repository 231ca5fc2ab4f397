/*
 * Checked exception whose message describes why a registration failed.
 */
package com.velnebex.smart24.exception;

public class RegistrationException extends Exception {

    public RegistrationException(String detailMessage) {
        super(detailMessage);
    }
}
