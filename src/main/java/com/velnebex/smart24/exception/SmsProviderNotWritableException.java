/*
 * Checked exception whose errorResourceId returns the same fixed string resource every time.
 */
package com.velnebex.smart24.exception;

import com.velnebex.smart24.R;

public class SmsProviderNotWritableException extends Exception implements LocalizableException {

    @Override
    public int errorResourceId() {
        return R.string.error_sms_provider_not_writable;
    }
}
