/*
 * Checked exception, with no message or cause, signalling authorization failure.
 */
package com.velnebex.smart24.exception;

public class AuthorizationException extends Exception {
}
