/*
 * Shows a dialog anchored to the bottom of the screen, at full width, with call and chat buttons
 * whose clicks all go to one listener supplied by the host. The host must call setClickListener
 * before the views are bound. initViews copies the field into both buttons only once, so a
 * listener set later is never applied.
 */
package com.velnebex.smart24.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.velnebex.smart24.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_consultation_type)
public class ConsultationTypeDialog extends BaseDialog { // Dialog for choosing the consultation type
    private Dialog mDialog;

    @ViewById(R.id.dialog_type_call_button)
    Button mCallButton;
    @ViewById(R.id.dialog_type_chat_button)
    Button mChatButton;

    @AfterViews
    void initViews(){
        // Runs after the layout has been bound, by which point DialogFragment has already created
        // the dialog.
        mDialog = getDialog();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //full width, content height
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        // Reading the window attributes, changing them and writing them back applies the dim
        // level, and FLAG_DIM_BEHIND makes the window use it.
        WindowManager.LayoutParams wlp = mDialog.getWindow().getAttributes();
        wlp.dimAmount=0.7f; //set background opacity
        mDialog.getWindow().setAttributes(wlp);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Both buttons share one listener, so the listener has to tell them apart, for example by
        // view id.
        mChatButton.setOnClickListener(mClickListener);
        mCallButton.setOnClickListener(mClickListener);
    }

    //buttons listener
    private View.OnClickListener mClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen); //coloring status bar on showing
    }

    //setting buttons listener
    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) { //dialog call
        // Only delegates to DialogFragment.show.
        super.show(fragmentManager, tag);
    }
}
