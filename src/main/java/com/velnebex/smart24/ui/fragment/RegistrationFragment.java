/*
 * Registration screen: five text fields feed a reactive check that enables the sign-up button. A
 * click packs their text and a default photo into a PersonResponse and hands it to the presenter,
 * or shows a network error dialog when offline. The presenter reports back through
 * showSuccessDialog or showCommunicationResult, whose retry button resends the same request. The
 * fragment registers on the presenter's bus in onStart and unregisters in onStop, dismissing any
 * open dialogs first.
 */
package com.velnebex.smart24.ui.fragment;

import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.api.PersonResponse;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.RegistrationPresenter;
import com.velnebex.smart24.ui.presenter.view.RegistrationView;
import com.velnebex.smart24.ui.views.ActionButtonView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

@EFragment
public class RegistrationFragment extends BaseFragment<RegistrationView, RegistrationPresenter> implements RegistrationView {
    /**
     * Tag under which every InformationDialog of this fragment is shown.
     */
    public final String TAG = getClass().getName();
    @Inject
    RegistrationPresenter mRegistrationPresenter;
    @ViewById(R.id.toolbar_transparent)
    Toolbar mToolbar;
    @ViewById(R.id.toolbar_transparent_title_text_view)
    TextView mTitleToolbar;
    @ViewById(R.id.fragment_reg_name_text)
    EditText mNameEditText;
    @ViewById(R.id.fragment_reg_surname_text)
    EditText mSurnameEditText;
    @ViewById(R.id.fragment_reg_phone_text)
    EditText mPhoneEditText;
    @ViewById(R.id.fragment_reg_password_text)
    EditText mPasswordEditText;
    @ViewById(R.id.fragment_reg_password_repeat_text)
    EditText mPasswordRepeatEditText;
    @ViewById(R.id.fragment_reg_signup_button)
    ActionButtonView mSignUpButton;
    @Bean
    Utils mUtils;
    @Bean
    PrefManager mPref;
    /**
     * Last dialog built by this fragment; the reference is replaced on each network error or
     * success dialog.
     */
    private InformationDialog mDialog;

    @Click(R.id.fragment_reg_signup_button)
    void onClickSignUp() {
        // The stored session cookie is overwritten before any request is built, whether or not the
        // network check below passes.
        mPref.setSessionsCookie("");
        PersonResponse personResponse = new PersonResponse();
        // The request always carries the add-photo drawable as the user photo, decoded to a bitmap
        // and encoded by Utils_.encodeTobase64.
        personResponse.setUser_photo(Utils_.encodeTobase64(BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_add_photo)));
        personResponse.setName(mNameEditText.getText().toString());
        personResponse.setSurname(mSurnameEditText.getText().toString());
        personResponse.setTelephone(mPhoneEditText.getText().toString());
        personResponse.setPassword(mPasswordEditText.getText().toString());
        personResponse.setPasswordConfirm(mPasswordRepeatEditText.getText().toString());
        // Offline, no request is made and a one-button dialog with the network error text is shown
        // instead; the fields and button state stay as they are.
        if (mUtils.isNetworkConnected()) {
            getPresenter().callSignUp(personResponse);
        } else {
            mDialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE).informationMessage(getString(R.string.network_error)).build();
            mDialog.show(getFragmentManager(), TAG);
        }
    }

    @Click(R.id.fragment_reg_how_it_works)
    void onClickHowItWork() {
        getPresenter().callHowItWork();
    }

    @AfterViews
    void initViews() {
        ((HomeActivity) getActivity()).enabledSlidingMenu(false);
        initLoginAndPassword();
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        mTitleToolbar.setText(getString(R.string.registration_title));
        ((HomeActivity) getActivity()).setToolbar(mToolbar);
    }

    private void initLoginAndPassword() {
        // Sign-up is enabled only with a valid phone number and all other fields filled in
        Observable<Boolean> observable = Observable.combineLatest(
                RxTextView.textChanges(mPhoneEditText),
                RxTextView.textChanges(mNameEditText),
                RxTextView.textChanges(mSurnameEditText),
                RxTextView.textChanges(mPasswordEditText),
                RxTextView.textChanges(mPasswordRepeatEditText),
                (login, name, surname, password, passwordRepeat) -> Patterns.PHONE.matcher(login).matches() && name.length() > 0 && surname.length() > 0 && password.length() > 0 && passwordRepeat.length() > 0
        );
        // combineLatest emits only after every field has emitted, and RxTextView.textChanges emits
        // the current text on subscription, so the button state is set at once. Example: a phone
        // field holding only "+" fails Patterns.PHONE, so the prefix alone keeps the button
        // disabled.
        observable.subscribe(mSignUpButton::setEnabled);
        // Each field hides its hint while focused and restores its own hint string when focus
        // leaves.
        mNameEditText.setOnFocusChangeListener((v, hasFocus) -> {
            mNameEditText.setHint(hasFocus ? "" : getString(R.string.name));
        });
        // Prefill the phone field with "+" on focus and clear it again if nothing else was typed
        mPhoneEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && mPhoneEditText.getText().toString().isEmpty()) {
                mPhoneEditText.setText("+");
            } else if (!hasFocus && mPhoneEditText.getText().length()==1) {
                // Losing focus with exactly one character clears the field, whether that character
                // is the "+" prefix or a digit.
                mPhoneEditText.setText("");
                // hasFocus is false in this branch, so the phone hint string is restored.
                mPhoneEditText.setHint(hasFocus ? "" : getString(R.string.phone));
            }

        });

        // Keeps the "+" prefix while editing: deleting everything in the focused field puts "+"
        // back with the cursor after it. The setText call re-enters afterTextChanged, but the text
        // is then non-empty, so it stops there.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPhoneEditText.getText().toString().isEmpty() && mPhoneEditText.isFocused()) {
                    mPhoneEditText.setText("+");
                    mPhoneEditText.setSelection(1);
                }
            }
        });


        mSurnameEditText.setOnFocusChangeListener((v, hasFocus) -> {
            mSurnameEditText.setHint(hasFocus ? "" : getString(R.string.surname));
        });
        mPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            mPasswordEditText.setHint(hasFocus ? "" : getString(R.string.password));
        });
        mPasswordRepeatEditText.setOnFocusChangeListener((v, hasFocus) -> {
            mPasswordRepeatEditText.setHint(hasFocus ? "" : getString(R.string.repeat_password));
        });
    }


    @Override
    public RegistrationPresenter createPresenter() {
        // Returns the injected field, which is null until injectDependencies has run.
        return mRegistrationPresenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_registration;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // The superclass injection runs first, then the activity component fills
        // mRegistrationPresenter.
        getActivityComponent().inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered on the presenter's bus each time it starts, until it stops.
        getPresenter().getBus().register(this);
    }

    @Override
    public void onStop() {
        // Open dialogs are dismissed before unregistering from the bus, so none stays shown after
        // the fragment stops.
        Utils.dismissAllDialogs(getFragmentManager());
        getPresenter().getBus().unregister(this);
        super.onStop();
    }

    @Override
    public void showSuccessDialog(String name) {
        // The title is formatted from the name field's current text, not from the name argument.
        mDialog = InformationDialog_.builder().
                dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE).
                dialogTitle(getString(R.string.registration_dialog_title, mNameEditText.getText().toString())).
                informationMessage(getString(R.string.registration_text))
                .build();
        mDialog.show(getFragmentManager(), TAG);
    }

    @Override
    public void showCommunicationResult(PersonResponse personResponse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.information_dialog_exception_title_authorization));
        builder.setMessage(getString(R.string.bad_authorization_communication_message));
        // Retry first tells the presenter to repeat, then resends the same personResponse; cancel
        // only tells the presenter to cancel.
        builder.setPositiveButton(getString(R.string.bad_authorization_communication_repeat), (dialog, id) -> {
            getPresenter().repeatRequest();
            getPresenter().callSignUp(personResponse);
        });
        builder.setNegativeButton(getString(R.string.bad_authorization_communication_cancel), (dialog, id) -> {
            getPresenter().cancelRequest();
        });
        builder.show();
    }
}
