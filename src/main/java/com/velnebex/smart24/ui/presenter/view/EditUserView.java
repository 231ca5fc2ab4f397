/*
 * Callbacks for editing the user profile: loading state, errors as an exception or text, a new
 * photo bitmap, and success.
 */
package com.velnebex.smart24.ui.presenter.view;

import android.graphics.Bitmap;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface EditUserView extends MvpView {
    void showLoading(boolean isLoading);

    void showError(Throwable throwable);

    void editPersonPhoto(Bitmap bitmap);

    void showSuccessDialog();

    void showError(String error);
}
