package com.velnebex.smart24.exception;

import com.velnebex.smart24.R;

/**
 * Thrown if background mobile data is disabled by user
 */
public class RequiresBackgroundDataException extends Exception implements LocalizableException {

    /**
     * Fixed message, since the exception carries no detail text of its own.
     */
    @Override
    public int errorResourceId() {
        return R.string.app_log_skip_backup_background_data;
    }
}
