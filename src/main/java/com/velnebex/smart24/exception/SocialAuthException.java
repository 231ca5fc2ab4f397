/*
 * Checked exception whose four constructors mirror Exception's, passing message and cause straight
 * up; the no-argument form leaves both null.
 */
package com.velnebex.smart24.exception;

public class SocialAuthException extends Exception {

    public SocialAuthException() {
    }

    public SocialAuthException(String detailMessage) {
        super(detailMessage);
    }

    public SocialAuthException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SocialAuthException(Throwable throwable) {
        super(throwable);
    }
}
