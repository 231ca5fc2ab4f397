/*
 * Copies the activity's dialog titles and error messages from app resources into its string
 * fields. bind gets the Resources of the context the finder returns for the source, then assigns
 * each field once; unbind has nothing to release.
 */
package com.velnebex.smart24.ui.activity;

import android.content.res.Resources;

import butterknife.ButterKnife;

import com.velnebex.smart24.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Resources
        Resources res = finder.getContext(source).getResources();
        // Values are written straight into the target's fields, so those fields must not be
        // private. Each string is read only once, when bind runs.
        target.mExceptionTitle = res.getString(R.string.information_dialog_exception_title);
        target.mNoNetworkMessageTitle = res.getString(R.string.no_network_message_title);
        target.mExceptionAuthorizationTitle = res.getString(R.string.information_dialog_exception_title_authorization);
        target.mExceptionRegistrationTitle = res.getString(R.string.information_dialog_exception_title_registration);
        target.mPhoneNumberAlreadyRegistered = res.getString(R.string.phone_number_already_registered);
        target.mNetworkExceptionMessage = res.getString(R.string.network_exception_message);
        target.mApiExceptionMessage = res.getString(R.string.api_exception_message);
        target.mUnknownExceptionMessage = res.getString(R.string.unknown_exception_message);
        target.mServerErrorExceptionMessage = res.getString(R.string.server_error_exception_message);
        target.mUnauthorizedExceptionMessage = res.getString(R.string.unauthorized_exception_message);
        target.mNotFoundTokenExceptionMessage = res.getString(R.string.not_found_token_exception_message);
        target.mDoNotHaveSuchUser = res.getString(R.string.do_not_have_such_user);
    }

    @Override
    public void unbind(T target) {
    }
}
