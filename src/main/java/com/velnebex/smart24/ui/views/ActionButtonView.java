package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The sign-in and sign-up button of the login and registration screens, declared in their
 * layouts.
 */
public class ActionButtonView extends AppCompatButton {

    public ActionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
