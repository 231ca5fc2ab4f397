/*
 * Checked exception with no message, cause or state of its own.
 */
package com.velnebex.smart24.exception;

public class BackupDisabledException extends Exception {
}
