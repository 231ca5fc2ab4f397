/*
 * ConnectivityException subtype that carries a message and maps to the network_exception_message
 * string resource.
 */
package com.velnebex.smart24.exception;

import com.velnebex.smart24.R;

public class NetworkConnectionException extends ConnectivityException {

    public NetworkConnectionException(String msg) {
        super(msg);
    }

    @Override
    public int errorResourceId() {
        return R.string.network_exception_message;
    }
}
