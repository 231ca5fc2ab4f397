/*
 * Checked exception, with no message or cause, signalling unauthorized access.
 */
package com.velnebex.smart24.exception;

public class UnauthorizedException extends Exception {
}
