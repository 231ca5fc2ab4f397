/*
 * Callback delivering a dialog's result value with any extra parameters.
 */
package com.velnebex.smart24.interfaces;

import com.velnebex.smart24.common.Constants;

public interface OnDialogResult {
    void onDialogResult(Constants.DialogResult result, Object... params);
}
