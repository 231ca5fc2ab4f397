/*
 * Click callback receiving the clicked view and its item position.
 */
package com.velnebex.smart24.interfaces;

import android.view.View;

public interface OnClickViewListener {
    void onClickListener(View view, int position);
}
