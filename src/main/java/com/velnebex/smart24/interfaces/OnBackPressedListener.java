/*
 * Callback to go back to a given fragment, flagging whether it should refresh.
 */
package com.velnebex.smart24.interfaces;

import com.velnebex.smart24.common.Constants;

public interface OnBackPressedListener {
	void doBack(Constants.FragmentsEnum fragment, boolean needRefresh);
}
