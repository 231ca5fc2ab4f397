/*
 * Click callback receiving the clicked view and its Message.
 */
package com.velnebex.smart24.interfaces;

import android.view.View;

import com.velnebex.smart24.model.api.Message;

public interface OnClickMessage {

    void onClickListener(View view, Message message);

}
