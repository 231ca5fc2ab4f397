/*
 * Dialog fragment that receives a dialog type, a message and a title as Bundle arguments.
 * builder() returns a builder whose setters store each value under its key. Its build() makes an
 * InformationDialog_ that carries that Bundle. When the dialog is created, onCreate copies the
 * arguments into the fields that InformationDialog reads.
 */
package com.velnebex.smart24.ui.dialog;

import android.os.Bundle;

import com.velnebex.smart24.common.Constants;

import org.androidannotations.api.builder.FragmentBuilder;

public final class InformationDialog_ extends InformationDialog {

    /**
     * The builder and injectFragmentArguments_ must use the same three keys, or a value is stored
     * but never read back.
     */
    public static final String DIALOG_ENUM_ARG = "dialogEnum";
    public static final String INFORMATION_MESSAGE_ARG = "informationMessage";
    public static final String DIALOG_TITLE_ARG = "dialogTitle";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, since onCreateDialog switches on
        // dialogEnum.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments at all, the three fields keep their initial values.
        if (args_ != null) {
            // A missing key leaves the field as it was; a key stored with a null value sets the
            // field to null.
            if (args_.containsKey(DIALOG_ENUM_ARG)) {
                dialogEnum = ((Constants.DialogEnum) args_.getSerializable(DIALOG_ENUM_ARG));
            }
            if (args_.containsKey(INFORMATION_MESSAGE_ARG)) {
                informationMessage = args_.getString(INFORMATION_MESSAGE_ARG);
            }
            if (args_.containsKey(DIALOG_TITLE_ARG)) {
                dialogTitle = args_.getString(DIALOG_TITLE_ARG);
            }
        }
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InformationDialog>
    {

        public FragmentBuilder_ dialogEnum(Constants.DialogEnum dialogEnum) {
            return arg(DIALOG_ENUM_ARG, dialogEnum);
        }

        public FragmentBuilder_ informationMessage(String informationMessage) {
            return arg(INFORMATION_MESSAGE_ARG, informationMessage);
        }

        public FragmentBuilder_ dialogTitle(String dialogTitle) {
            return arg(DIALOG_TITLE_ARG, dialogTitle);
        }

        @Override
        public InformationDialog build() {
            InformationDialog_ fragment_ = new InformationDialog_();
            // The builder's Bundle is attached as is, so the fragment recreated after a restart
            // gets the same arguments back.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
