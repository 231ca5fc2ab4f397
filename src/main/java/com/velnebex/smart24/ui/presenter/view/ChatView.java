/*
 * Chat screen contract on Mosby's loading-content-error view over a message list, adding calls to
 * append, update or clear messages and to show call status and dialogs.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.velnebex.smart24.model.api.Message;

import java.util.List;

public interface ChatView extends MvpLceView<List<Message>> {
    void addMessage(Message message);

    void updateStatus(String status);

    void showError(String error);

    /**
     * This overload is distinct from the LCE two-argument showError.
     */
    void showError(Throwable throwable);

    void cancelSipCall();

    @Override
    void showLoading(boolean pullToRefresh);

    void clearLastMessage();

    void notifyDataSetChanged();

    void showDuplicateResult();

    void showCloseResult(String uid, String grade, String feedbackText);

    void updateMessage(Message message);

    void showCommunicationResult();

    void showCloseChatDialog(boolean isClose);

    void rateSent();
    void showNoMessage();

    void onDialogCreated();
}
