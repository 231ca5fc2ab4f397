/*
 * Checked exception with no message or cause for server errors.
 */
package com.velnebex.smart24.exception;

public class ServerErrorException extends Exception {
}
