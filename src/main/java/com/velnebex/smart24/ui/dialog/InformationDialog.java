/*
 * Builds one AlertDialog whose content and buttons depend on the dialogEnum fragment argument, and
 * reports the user's choice through an OnDialogResult callback. onCreateDialog picks the buttons
 * through setControlButton, then adds a message, a list or an inflated layout. onCreateView then
 * sets cancel behaviour and the title, and for card activation it installs a guarded OK handler.
 * Button presses go to onClickOk, which turns the mode and the filled-in views into a result,
 * while back presses and outside touches go to onCancel. A static flag records whether a dialog is
 * on screen between onResume and onDismiss.
 */
package com.velnebex.smart24.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.interfaces.OnDialogResult;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class InformationDialog extends BaseDialog {

    @FragmentArg
    Constants.DialogEnum dialogEnum;
    @FragmentArg
    String informationMessage;
    @FragmentArg
    String dialogTitle;
    /**
     * Set by setOnDialogResult before showing; onClickOk and onCancel check it for null before
     * calling it.
     */
    OnDialogResult onDialogResult = null;
    private TextView mInputDialogInfoText;
    private EditText mInputDialogEditText;
    private EditText mActivateDialogCodEditText;
    private Dialog mDialog;
    private RadioButton mBadButton;
    private RadioButton mGoodButton;
    private EditText mCommentText;
    /**
     * Static, so every instance shares one flag, and it reflects the latest resume or dismiss of
     * any InformationDialog.
     */
    private static boolean mIsShown;

    public static boolean isShown() {
        return mIsShown;
    }

    public void setOnDialogResult(OnDialogResult onDialogResult) {
        this.onDialogResult = onDialogResult;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = setControlButton();
        // Stays 0 for the message and list modes, which is how the check below knows that no
        // custom view is needed.
        int layoutId = 0;
        switch (dialogEnum) {
            case ONE_BUTTON_MODE:
            case TWO_BUTTON_MODE:
            case CHECK_OLD_VERSION:
                builder.setMessage(informationMessage);
                break;
            case PROGRESS_MODE:
                layoutId = R.layout.dialog_loading;
                break;
            case INPUT_MODE:
                layoutId = R.layout.dialog_input;
                break;
            case GET_PHOTO_MODE:
                builder.setItems(Constants.DIALOG_GET_PHOTO_ITEMS, (dialog, which) -> onClickOk(dialog, which));
                break;
            case ACTIVATE_CARD_MODE:
                layoutId = R.layout.dialog_active_card;
                break;
            case CLOSE_CHAT_MODE:
                layoutId = R.layout.dialog_close_chat;
                break;
        }
        if (layoutId != 0) {
            // Every lookup runs whichever layout was chosen, so fields whose ids are not in that
            // layout are left null.
            View v = getActivity().getLayoutInflater().inflate(layoutId, null);
            mInputDialogInfoText = (TextView) v.findViewById(R.id.dialog_input_info_text);
            mInputDialogEditText = (EditText) v.findViewById(R.id.dialog_input_edit_text);
            mActivateDialogCodEditText = (EditText) v.findViewById(R.id.dialog_active_card_cod_edit_text);
            mBadButton = (RadioButton) v.findViewById(R.id.dialog_close_chat_bad_radio);
            mGoodButton = (RadioButton) v.findViewById(R.id.dialog_close_chat_good_radio);
            mCommentText = (EditText) v.findViewById(R.id.dialog_close_chat_comment_text);
            // With good preselected, pressing OK without touching the radios reports GOOD in
            // onClickOk.
            if (dialogEnum == Constants.DialogEnum.CLOSE_CHAT_MODE) {
                mGoodButton.setChecked(true);
            }
            builder.setView(v);

        }
        return builder.create();
    }

    /**
     * Writes into the input field, which exists only after onCreateDialog has inflated
     * dialog_input in INPUT_MODE.
     */
    public void setInputText(String msg) {
        mInputDialogEditText.setText(msg);
    }

    /**
     * Reports OK straight to the callback, skipping the per-mode switch in onClickOk, so no text
     * or choice is passed.
     */
    public void clickOkButton() {
        onDialogResult.onDialogResult(Constants.DialogResult.OK);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment creates the dialog before it asks for the view, so getDialog already
        // returns the AlertDialog built in onCreateDialog.
        mDialog = getDialog();
        mDialog.setCancelable(false);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Progress dialogs are not dismissed by an outside touch; every other mode is.
        mDialog.setCanceledOnTouchOutside(dialogEnum != Constants.DialogEnum.PROGRESS_MODE);

        if (dialogEnum == Constants.DialogEnum.ACTIVATE_CARD_MODE) {
            // The show listener is attached here, before DialogFragment shows the dialog in
            // onStart.
            setOnOkActivateModeListener((AlertDialog) getDialog());
        }
        if (dialogEnum == Constants.DialogEnum.INPUT_MODE) {
            // The message goes into the layout's info text rather than the builder, because
            // INPUT_MODE uses its own inflated view.
            mInputDialogInfoText.setText(informationMessage);
        }
        mDialog.setTitle(dialogTitle);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Forwards to the dialog captured in onCreateView, so it takes effect only after that
        // call.
        mDialog.setCancelable(cancelable);
    }

    // Replaces the positive button handler so the dialog stays open while the code is empty
    private void setOnOkActivateModeListener(final AlertDialog alertDialog) {
        alertDialog.setOnShowListener(dialog -> {
            // AlertDialog creates its buttons when it is shown, so the button is fetched inside
            // the show listener. Replacing its click listener also stops the automatic dismiss.
            // For example, an empty code shows the error and leaves the dialog open, while 1234
            // reports OK with 1234 and closes it.
            Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            okButton.setOnClickListener(view -> {
                if (mActivateDialogCodEditText.getText().toString().equals("")) {
                    mActivateDialogCodEditText.setError(
                            getString(R.string.activation_error));
                } else {
                    onDialogResult.onDialogResult(Constants.DialogResult.OK,
                            mActivateDialogCodEditText.getText().toString());
                    alertDialog.dismiss();
                }
            });
        });
    }


    @Override
    public void onStart() {
        // The buttons exist only once super.onStart has shown the dialog. In modes without a
        // positive or negative button, getButton returns null and the resulting exception is
        // swallowed, so the buttons that do exist still get the primary colour.
        super.onStart();
//TODO bad tone another way
        try {
            ((android.support.v7.app.AlertDialog) getDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.color_primary));
            ((android.support.v7.app.AlertDialog) getDialog())
                    .getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColor(R.color.color_primary));
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared only in onDismiss.
        mIsShown = true;
    }

    private AlertDialog.Builder setControlButton() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Resulting buttons: none for PROGRESS_MODE and GET_PHOTO_MODE, OK only for
        // ONE_BUTTON_MODE, and OK plus Cancel for every other mode.
        if (dialogEnum != Constants.DialogEnum.PROGRESS_MODE && dialogEnum != Constants.DialogEnum.GET_PHOTO_MODE) {
            builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> onClickOk(dialog, which));
            if (dialogEnum != Constants.DialogEnum.ONE_BUTTON_MODE) {
                builder.setNegativeButton(R.string.dialog_cancel,
                        (dialog, which) -> onDialogResult.onDialogResult(Constants.DialogResult.CANCEL));
            }
        }
        return builder;
    }

    public void onClickOk(DialogInterface dialog, int which) {
        if (onDialogResult != null) {
            switch (dialogEnum) {
                // Falls through, so one-button and two-button modes both report a plain OK.
                // ACTIVATE_CARD_MODE has no case because its OK button is rewired in
                // setOnOkActivateModeListener.
                case ONE_BUTTON_MODE:

                case TWO_BUTTON_MODE:
                    onDialogResult.onDialogResult(Constants.DialogResult.OK);
                    break;
                case CHECK_OLD_VERSION:
                    onDialogResult.onDialogResult(Constants.DialogResult.OK);
                    break;
                case INPUT_MODE:
                    onDialogResult.onDialogResult(Constants.DialogResult.OK, mInputDialogEditText.getText().toString());
                    break;
                case GET_PHOTO_MODE:
                    // Also serves as the list item handler, where which is the tapped index. 0
                    // maps to gallery and anything else to camera, so the order of
                    // DIALOG_GET_PHOTO_ITEMS must match this mapping.
                    onDialogResult.onDialogResult(Constants.DialogResult.OK,
                            which == 0 ? Constants.DialogResult.GET_PHOTO.LOAD_FROM_GALERY :
                                    Constants.DialogResult.GET_PHOTO.LOAD_FROM_CAMERA);
                    break;
                case CLOSE_CHAT_MODE:
                    Constants.DialogResult.CLOSE_CHAT_RESULT result;
                    if (mGoodButton.isChecked()) {
                        result = Constants.DialogResult.CLOSE_CHAT_RESULT.GOOD;
                    } else result = Constants.DialogResult.CLOSE_CHAT_RESULT.BAD;
                    onDialogResult.onDialogResult(Constants.DialogResult.OK, result,
                            mCommentText.getText().toString());
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or a touch outside; the buttons give their own result, so each dialog gives one.
        if (onDialogResult != null)
            onDialogResult.onDialogResult(Constants.DialogResult.CANCEL);
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared on any dismissal, including when the card dialog closes itself after a valid
        // code.
        mIsShown = false;
        super.onDismiss(dialog);

    }
}
