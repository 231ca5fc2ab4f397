package com.velnebex.smart24.exception;

import com.velnebex.smart24.R;

/**
 * The device has no network connection; without a message it falls back to the default one.
 */
public class NoNetworkException extends ConnectivityException {

    public NoNetworkException() {
        this(null);
    }

    public NoNetworkException(String msg) {
        super(msg);
    }

    @Override
    public int errorResourceId() {
        return R.string.no_network_message;
    }
}
