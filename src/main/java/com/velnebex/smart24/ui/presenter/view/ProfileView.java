/*
 * Profile screen contract on Mosby's loading-content-error view over the user's services, adding a
 * separate service loading indicator, a notification list with its own error text, photo updates,
 * and success and card-activation dialogs.
 */
package com.velnebex.smart24.ui.presenter.view;

import android.graphics.Bitmap;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.velnebex.smart24.model.api.Notification;
import com.velnebex.smart24.model.api.Service;

import java.util.List;

public interface ProfileView extends MvpLceView<List<Service>> {
    void showLoadingService(boolean isLoading);

    @Override
    void showLoading(boolean pullToRefresh);

    void showSuccessDialog();

    void showError(String error);

    void showNotifications(List<Notification> notificationList);

    void showErrorNotifications(String message);

    void showDialogRepeatActivateCard(String uid, String code);

    void showError(Throwable throwable);

    void editPersonPhoto(Bitmap personPhotoBitmap);
}
