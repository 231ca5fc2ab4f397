/*
 * Checked exception with four constructors matching Exception's, handing message and cause to the
 * superclass; the no-argument one sets neither.
 */
package com.velnebex.smart24.exception;

public class SocialSharingException extends Exception{
    public SocialSharingException() {
    }

    public SocialSharingException(String detailMessage) {
        super(detailMessage);
    }

    public SocialSharingException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SocialSharingException(Throwable throwable) {
        super(throwable);
    }
}
