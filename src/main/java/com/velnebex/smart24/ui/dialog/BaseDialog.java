/*
 * Common parent type for the app's support-library dialog fragments.
 */
package com.velnebex.smart24.ui.dialog;

import android.support.v4.app.DialogFragment;

public abstract class BaseDialog extends DialogFragment {
}
