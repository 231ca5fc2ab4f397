/*
 * Runs the forgotten-password step: the user enters a phone number, sends it, and then confirms an
 * SMS code, either typed into an input dialog or delivered by a broadcast. User actions go to
 * ForgetPasswordPresenter, and the fragment implements ForgetPasswordView to show the code dialog,
 * loading and errors. All dialogs share one mDialog field, so each new dialog replaces the
 * reference to the previous one. Registrations are paired with the lifecycle: the event bus from
 * onStart to onStop, and the code broadcast receiver from onResume to onPause.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.ForgetPasswordPresenter;
import com.velnebex.smart24.ui.presenter.view.ForgetPasswordView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ForgetPasswordFragment extends BaseFragment<ForgetPasswordView, ForgetPasswordPresenter> implements ForgetPasswordView, TextWatcher {
    private final String TAG = getClass().getName();

    private BroadcastReceiver mNotificationReceiver;
    /**
     * Action of the broadcast that carries an SMS code in its "code" extra; the filter built in
     * onResume listens for it.
     */
    public static final String ACTION_NOTIFICATION_RECEIVER = "com.velnebex.puffery.ui.fragment.ForgetPasswordFragment.GET_CODE";

    @ViewById(R.id.fragment_forget_phone_text)
    EditText mPhoneEditText;

    @ViewById(R.id.toolbar_transparent_title_text_view)
    TextView mTitleToolbar;
    @ViewById(R.id.toolbar_transparent)
    Toolbar mToolbar;

    @ViewById(R.id.fragment_forget_send_button)
    Button mSendButton;

    @Bean
    Utils mUtils;

    /**
     * Last dialog shown; showLoading(false) dismisses whatever this refers to at that moment.
     */
    private InformationDialog mDialog;

    @Inject
    ForgetPasswordPresenter mForgetPasswordPresenter;

    @Click(R.id.fragment_forget_send_button)
    void onClickSend() {
        // Without a connection the number is not sent, and a one-button network error dialog is
        // shown instead.
        if (mUtils.isNetworkConnected()) {
            getPresenter().sendPhone(mPhoneEditText.getText().toString());
        } else {
            mDialog = InformationDialog_.builder()
                    .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                    .informationMessage(getString(R.string.network_error))
                    .build();
            mDialog.show(getFragmentManager(), TAG);
        }
    }

    @Click(R.id.fragment_forget_sign_up)
    void onClickSignUp() {
        getPresenter().callRegistration();
    }

    @Click(R.id.fragment_forget_remembered)
    void onClickRemembered() {
        getPresenter().callRememberedPassword();
    }

    @Override
    public ForgetPasswordPresenter createPresenter() {
        return mForgetPasswordPresenter;
    }

    @AfterViews
    void initViews() {
        ((HomeActivity) getActivity()).enabledSlidingMenu(false);
        // The send button starts out enabled only if the current text matches Patterns.PHONE;
        // later edits are tracked by this fragment's own onTextChanged, registered on the next
        // line.
        setEnabledSendButton(Patterns.PHONE.matcher(mPhoneEditText.getText()).matches());
        mPhoneEditText.addTextChangedListener(this);
        // Gaining focus on an empty field inserts a "+" prefix; losing focus while only one
        // character remains (the prefix) clears the field so the hint can show again.
        mPhoneEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (mPhoneEditText.getText().toString().isEmpty()) {
                    mPhoneEditText.setText("+");
                }
            } else {
                if (mPhoneEditText.getText().length() == 1) {
                    mPhoneEditText.setText("");

                }
            }
            // The hint is hidden while focused, because the field then always shows at least the
            // prefix.
            mPhoneEditText.setHint(hasFocus ? "" : getString(R.string.phone));
        });
        mPhoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Puts the prefix back if the user deletes everything while still in the field,
                // and places the cursor after it at position 1. setText fires the watchers again,
                // but the text is then non-empty, so this branch does not repeat.
                if (mPhoneEditText.getText().toString().isEmpty() && mPhoneEditText.isFocused()) {
                    mPhoneEditText.setText(getString(R.string.plus));
                    mPhoneEditText.setSelection(1);
                }
            }
        });
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        mTitleToolbar.setText(getString(R.string.forget_password_title));
        ((HomeActivity)getActivity()).setToolbar(mToolbar);
    }

    /**
     * The disabled state dims the button to 20% opacity and forces white text; enabling restores
     * full opacity.
     */
    private void setEnabledSendButton(boolean enable) {
        if (enable) {
            mSendButton.setEnabled(true);
            mSendButton.setAlpha(1);
        } else {
            mSendButton.setAlpha(0.2f);
            mSendButton.setTextColor(getResources().getColor(R.color.color_white));
            mSendButton.setEnabled(false);
        }
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_forget_password;
    }

    @Override
    public void showCheckCodeDialog() {
        // Input-mode dialog whose result goes to onDialogResult; the presenter's SMS receiver is
        // started before the dialog is shown, so a code can also arrive by broadcast while it is
        // open.
        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.INPUT_MODE)
                .informationMessage(getString(R.string.enter_code_sms))
                .build();
        mDialog.setOnDialogResult((dialogResult, objects) -> onDialogResult(dialogResult, objects));
        getPresenter().startSmsReceiver();
        mDialog.show(getFragmentManager(), TAG);
    }

    public void onDialogResult(Constants.DialogResult dialogResult, Object... result) {
        // Only OK leads to a code check; any other result is ignored.
        if (dialogResult == Constants.DialogResult.OK) {
            if (mUtils.isNetworkConnected()) {
                // result[0] must be the entered code as a String; the phone number is read from
                // the field again, so it is whatever the field holds at confirmation time.
                getPresenter().callCheckCode(mPhoneEditText.getText().toString(), (String) result[0]);
            } else {
                mDialog = InformationDialog_.builder()
                        .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                        .informationMessage(getString(R.string.network_error))
                        .build();
                mDialog.show(getFragmentManager(), TAG);
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Hiding needs mDialog to be non-null, and it dismisses the most recently assigned dialog,
        // which is the progress dialog only if no other dialog was shown in between.
        if (show) {
            mDialog = InformationDialog_.builder()
                    .dialogEnum(Constants.DialogEnum.PROGRESS_MODE)
                    .build();
            mDialog.show(getFragmentManager(), TAG);
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void showError(Throwable error) {
        // Open dialogs are closed first so no progress or code dialog stays open alongside the
        // activity's error display.
        Utils.dismissAllDialogs(getFragmentManager());
        ((HomeActivity) getActivity()).showError(error);
    }

    @Override
    public void showError(String error) {
        Utils.dismissAllDialogs(getFragmentManager());
        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                .informationMessage(error)
                .build();
        mDialog.show(getFragmentManager(), TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-evaluated on every edit, so the button state follows the pattern character by
        // character.
        setEnabledSendButton(Patterns.PHONE.matcher(mPhoneEditText.getText()).matches());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so bus events reach this fragment only while it is
        // started.
        getPresenter().getBus().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, mirroring the order in onStart.
        getPresenter().getBus().unregister(this);
        mUtils.hideSoftKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh receiver is built on each resume, and onPause unregisters this same instance, so
        // the two calls must stay balanced or unregisterReceiver throws.
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An incoming code closes the input dialog and any other dialogs, then checks the
                // code against the current phone number; without a connection nothing further
                // happens.
                Utils.dismissAllDialogs(getFragmentManager());
                if (mUtils.isNetworkConnected()) {
                    getPresenter().callCheckCode(mPhoneEditText.getText().toString(), intent.getStringExtra("code"));
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(ACTION_NOTIFICATION_RECEIVER);
        // Priority 1 places this receiver ahead of default-priority receivers when the broadcast
        // is sent as ordered.
        intentFilter.setPriority(1);
        getActivity().registerReceiver(mNotificationReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mNotificationReceiver);
    }
}
