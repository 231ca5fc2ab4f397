/*
 * Runs the login screen, where a user signs in with a phone number and password or through one of
 * four social networks. On view creation the fields are pre-filled from PrefManager, and a
 * combined text stream enables the sign-in button only for a phone-like number and a non-empty
 * password. A social button either requests the current person directly or starts a login that
 * ends in onLoginSuccess and then onRequestSocialPersonSuccess, which maps the library id to the
 * app's own id and hands the profile to the presenter. The presenter calls back into the two
 * dialog methods, whose buttons retry or cancel the last request.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.exception.NoNetworkException;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.manager.SocialNetworkManager;
import com.velnebex.smart24.social.SocialPerson;
import com.velnebex.smart24.social.impl.FacebookSocialNetwork;
import com.velnebex.smart24.social.impl.GooglePlusSocialNetwork;
import com.velnebex.smart24.social.impl.OkSocialNetwork;
import com.velnebex.smart24.social.impl.VkSocialNetwork;
import com.velnebex.smart24.social.listener.OnLoginCompleteListener;
import com.velnebex.smart24.social.listener.OnRequestSocialPersonCompleteListener;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.presenter.LoginPresenter;
import com.velnebex.smart24.ui.presenter.view.LoginView;
import com.velnebex.smart24.ui.views.ActionButtonView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

/**
 * Class main authorization screen{@link LoginFragment}.
 * Contains input fields for phone, password, entry points for social networks
 */
@EFragment
public class LoginFragment extends BaseFragment<LoginView, LoginPresenter>
        implements LoginView, OnLoginCompleteListener, OnRequestSocialPersonCompleteListener {
    /**
     * App-side social ids 0..3 returned by getRealSocialId and passed to the presenter as the
     * social type; they differ from the library's own ids.
     */
    private static final int REAL_GOOGLE_ID = 0;
    private static final int REAL_FACEBOOK_ID = 1;
    private static final int REAL_VK_ID = 2;
    private static final int REAL_OK_ID = 3;
    @ViewById(R.id.fragment_login_phone_text)
    EditText mPhoneEditText;
    @ViewById(R.id.fragment_login_password_text)
    EditText mPasswordEditText;
    @ViewById(R.id.fragment_login_signin_button)
    ActionButtonView mSignInButton;
    @Inject
    LoginPresenter mLoginPresenter;
    @Inject
    SocialNetworkManager mSocialNetworkManager;
    @Bean
    Utils mUtils;
    @Bean
    PrefManager mPrefManager;

    /**
     * Returns the Dagger-injected field, so it yields null if called before injectDependencies has
     * filled it.
     */
    @Override
    public LoginPresenter createPresenter() {
        return mLoginPresenter;
    }

    @Override
    public void onDestroy() {
        // Closes any open dialogs and the soft keyboard; onStop does the same, so they are gone
        // even when the fragment is only stopped and not destroyed.
        Utils.dismissAllDialogs(getFragmentManager());
        mUtils.hideSoftKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void onStop() {
        Utils.dismissAllDialogs(getFragmentManager());
        mUtils.hideSoftKeyboard(getActivity());
        super.onStop();
    }
    //===========================================================
    // Implemented methods
    //===========================================================
    @Override
    public void onLoginSuccess(int socialNetworkID) {
        // Network ids as reported by the social library: 3 google, 4 facebook, 6 vk, 7 ok
        switch (socialNetworkID) {
            // Only these four ids are handled; any other id matches no case, so no person request
            // follows and no profile reaches the presenter.
            case GooglePlusSocialNetwork.ID:
                mSocialNetworkManager.getGooglePlusSocialNetwork().requestCurrentPerson(this);
                break;
            case VkSocialNetwork.ID:
                mSocialNetworkManager.getVkInSocialNetwork().requestCurrentPerson(this);
                break;
            case FacebookSocialNetwork.ID:
                mSocialNetworkManager.getFacebookSocialNetwork().requestCurrentPerson(this);
                break;
            case OkSocialNetwork.ID:
                mSocialNetworkManager.getOkSocialNetwork().requestCurrentPerson(this);
                break;
        }
    }

    @Override
    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
    }

    @Override
    public void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson) {
        // Passes avatar, name, the app-side id from getRealSocialId and the network's person id,
        // in that order; for example VkSocialNetwork.ID becomes 2.
        getPresenter().loginSocial(socialPerson.avatarURL, socialPerson.name, getRealSocialId(socialNetworkID), socialPerson.id);
    }
    //===========================================================
    // Extend from BaseFragment
    //===========================================================

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // Calls super first, then fills the @Inject fields (presenter and SocialNetworkManager)
        // from the activity component.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initToolbar() {
    }
    //===========================================================
    //Click handlers
    //===========================================================

    /**
     * Ask presenter to open registration
     */
    @Click(R.id.fragment_login_registration)
    void onClickRegistration() {
        getPresenter().callRegistration();
    }

    /**
     * Ask presenter to open password recovery
     */
    @Click(R.id.fragment_login_forget_password)
    void onClickForgetPassword() {
        getPresenter().callForgetPassword();
    }

    /**
     * Start authorization via facebook
     */
    @Click(R.id.fragment_login_button_facebook)
    void onClickFacebook() {
        // When a session already exists, the login step is skipped and the profile is requested at
        // once; otherwise requestLogin reports back through onLoginSuccess, which then requests
        // the profile.
        if (mSocialNetworkManager.getFacebookSocialNetwork().isConnected()) {
            mSocialNetworkManager.getFacebookSocialNetwork().requestCurrentPerson(this);
        } else {
            mSocialNetworkManager.getFacebookSocialNetwork().requestLogin(this);
        }
    }

    /**
     * Start authorization via vk
     */
    @Click(R.id.fragment_login_button_vkontakte)
    void onClickVk() {
        if (mSocialNetworkManager.getVkInSocialNetwork().isConnected()) {
            mSocialNetworkManager.getVkInSocialNetwork().requestCurrentPerson(this);
        } else {
            mSocialNetworkManager.getVkInSocialNetwork().requestLogin(this);
        }
    }

    /**
     * Start authorization via google
     */
    @Click(R.id.fragment_login_button_google)
    void onClickGoogle() {
        // Google is the only network checked for connectivity here; with no network, the error
        // goes to the host activity, which must be a HomeActivity or the cast throws.
        if (mUtils.isNetworkConnected()) {
            if (mSocialNetworkManager.getGooglePlusSocialNetwork().isConnected()) {
                mSocialNetworkManager.getGooglePlusSocialNetwork().requestCurrentPerson(this);
            } else {
                mSocialNetworkManager.getGooglePlusSocialNetwork().requestLogin(this);
            }
        } else {
            ((HomeActivity) getActivity()).showError(new NoNetworkException(getString(R.string.network_exception_message)));
        }
    }

    /**
     * Start authorization via odnoklassniki
     */
    @Click(R.id.fragment_login_button_okontakte)
    void onClickOk() {
        if (mSocialNetworkManager.getOkSocialNetwork().isConnected()) {
            mSocialNetworkManager.getOkSocialNetwork().requestCurrentPerson(this);
        } else {
            mSocialNetworkManager.getOkSocialNetwork().requestLogin(this);
        }
    }

    //===========================================================
    //AFTER VIEW CREATE
    //===========================================================
    @AfterViews
    void initViews() {
        // Hands PrefManager to the presenter before any sign-in can start.
        mLoginPresenter.setPreference(mPrefManager);
        Utils.dismissAllDialogs(getFragmentManager());
        ((HomeActivity) getActivity()).enabledSlidingMenu(false);
        mPhoneEditText.clearFocus();
        mSignInButton.setOnClickListener(view -> onClickSignIn(view));
        // The validator is subscribed before the saved values are written, so the pre-filled phone
        // and password also run through it and set the button state at once.
        loginAndPassword();
        if (!mPrefManager.getTelephone().isEmpty()) {
            // The stored number is inserted into the phone_number format string, not shown raw.
            mPhoneEditText.setText(getString(R.string.phone_number, mPrefManager.getTelephone()));
        }
        if (!mPrefManager.getPasswd().isEmpty()) {
            mPasswordEditText.setText(mPrefManager.getPasswd());
        }

        // Focusing an empty field inserts "+"; leaving with only that one character clears it
        // again, so an empty field shows its hint. For example, tap then leave without typing: ""
        // becomes "+", then "" again. The hint is blank while the field has focus.
        mPhoneEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && mPhoneEditText.getText().toString().isEmpty())
                mPhoneEditText.setText("+");
            else if (!hasFocus && mPhoneEditText.getText().length() == 1)
                mPhoneEditText.setText("");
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
                // If the user deletes everything while focused, "+" is restored with the cursor
                // after it at index 1. The setText call re-enters this watcher, but the text is no
                // longer empty, so the recursion stops there.
                if (mPhoneEditText.getText().toString().isEmpty() && mPhoneEditText.isFocused()) {
                    mPhoneEditText.setText("+");
                    mPhoneEditText.setSelection(1);
                }
            }
        });

        mPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> mPasswordEditText.setHint(hasFocus ? "" : getString(R.string.password)));
    }
    //===========================================================
    //Common Methods
    //===========================================================

    /**
     * Clear stored session cookie and sign in with the entered phone and password
     *
     * @param view clicked sign in button
     */
    final void onClickSignIn(View view) {
        // Empties any stored session cookie before each sign-in attempt; the write is skipped when
        // it is already empty.
        if (!mPrefManager.getSessionsCookie().isEmpty()) {
            mPrefManager.setSessionsCookie("");
        }
        // Sends the raw field text, including the leading "+", to the presenter.
        getPresenter().callSignIn(mPhoneEditText.getText().toString(), mPasswordEditText.getText().toString());
    }

    /**
     * Check valid login and password: if phone matches phone pattern and password is not empty make sign in button
     * active else unactive
     */
    private void loginAndPassword() {
        // combineLatest emits only once both sources have emitted; RxTextView.textChanges emits
        // the current text on subscribe, so the first result comes at once. Example: phone "+"
        // fails Patterns.PHONE, which needs digits, so the button stays disabled even with a
        // password.
        Observable.combineLatest(RxTextView.textChanges(mPhoneEditText),
                RxTextView.textChanges(mPasswordEditText),
                (phone, password) -> (Patterns.PHONE.matcher(phone).matches() && password.length() > 0))
                .subscribe(mSignInButton::setEnabled);
    }

    /**
     * Any id other than Facebook, Google or VK falls to REAL_OK_ID, so an unknown id is reported
     * as the OK network.
     */
    private int getRealSocialId(int idFromlib) {
        switch (idFromlib) {
            case FacebookSocialNetwork.ID:
                return REAL_FACEBOOK_ID;
            case GooglePlusSocialNetwork.ID:
                return REAL_GOOGLE_ID;
            case VkSocialNetwork.ID:
                return REAL_VK_ID;
            default:
                return REAL_OK_ID;
        }
    }

    @Override
    public void showCommunicationResult(String phone, String password) {
        // The repeat button calls repeatRequest and then signs in again with the phone and
        // password captured when the dialog was built, not the current field contents. Cancel
        // calls cancelRequest.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.information_dialog_exception_title_authorization));
        builder.setMessage(getString(R.string.bad_authorization_communication_message));
        builder.setPositiveButton(getString(R.string.bad_authorization_communication_repeat), (dialog, id) -> {
            getPresenter().repeatRequest();
            getPresenter().callSignIn(phone, password);
        });
        builder.setNegativeButton(getString(R.string.bad_authorization_communication_cancel), (dialog, id) -> getPresenter().cancelRequest());
        builder.show();
    }

    @Override
    public void showDialogLoginSocial(String userPhoto, String userName, int socialType, String userId) {
        // Same retry pattern for social login: repeat replays loginSocial with the captured photo,
        // name, type and id, and cancel calls cancelRequest.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.information_dialog_exception_title_authorization));
        builder.setMessage(getString(R.string.bad_authorization_communication_message));
        builder.setPositiveButton(getString(R.string.bad_authorization_communication_repeat), (dialog, id) -> {
            getPresenter().repeatRequest();
            getPresenter().loginSocial(userPhoto, userName, socialType, userId);
        });
        builder.setNegativeButton(getString(R.string.bad_authorization_communication_cancel), (dialog, id) -> getPresenter().cancelRequest());
        builder.show();
    }
}
