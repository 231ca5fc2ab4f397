/*
 * Unchecked exception for social network failures, carrying only a message.
 */
package com.velnebex.smart24.social;

public class SocialNetworkException extends RuntimeException {

    public SocialNetworkException(String detailMessage) {
        super(detailMessage);
    }
}
