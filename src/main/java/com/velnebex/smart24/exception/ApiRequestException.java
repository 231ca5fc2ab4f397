/*
 * Checked exception for a failed API request that may carry the server Response behind it.
 */
package com.velnebex.smart24.exception;

import com.velnebex.smart24.model.api.Response;

public class ApiRequestException extends Exception {

    public static final int BUSY_EXCEPTION = 0;

    private Response mResponse;

    public Response getResponse() {
        return mResponse;
    }

    public void setResponse(Response response) {
        mResponse = response;
    }

    /**
     * Leaves the response null, so readers of getResponse must allow for that unless setResponse
     * is called.
     */
    public ApiRequestException(String message) {
        super(message);
    }

    public ApiRequestException(String message, Response response){
        super(message);
        mResponse = response;
    }
}
