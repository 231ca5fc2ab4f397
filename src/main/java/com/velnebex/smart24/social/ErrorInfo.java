package com.velnebex.smart24.social;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error a network reported: its API's JSON error ({"error_code", "error_msg"}) or plain text.
 */
public class ErrorInfo {
    public int code;
    public String message;

    public static ErrorInfo parse(String error) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.message = error;
        try {
            JSONObject json = new JSONObject(error);
            errorInfo.code = json.optInt("error_code");
            errorInfo.message = json.optString("error_msg", error);
        } catch (JSONException e) {
            // not JSON: the text is the message
        }
        return errorInfo;
    }

    @Override
    public String toString() {
        return code == 0 ? message : code + ": " + message;
    }
}
