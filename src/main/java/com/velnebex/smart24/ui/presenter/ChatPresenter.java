/*
 * Runs a chat screen: it sends user messages through ApiManager, stores dialogs and messages with
 * DatabaseManager, reports each step to ChatView and posts dialog and stream events on the Otto
 * bus. A send first shows a "delivering" bubble and starts a 15-second watchdog. The API callback
 * then records the outcome in mWhatToDo, and the watchdog reads it to decide whether the message
 * failed. The first successful send in a dialog gets the server's dialog id, which is stored on
 * mCurrentDialog before the confirmed message is saved. Call initChatValue before the first new
 * send, and sendRating before cancelRequest.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.DialogEvents;
import com.velnebex.smart24.exception.UnauthorizedException;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.api.Dialog;
import com.velnebex.smart24.model.api.Message;
import com.velnebex.smart24.model.api.SendMessageResponse;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.ChatView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatPresenter extends BaseLceRxPresenter<ChatView, List<Message>> {
    private static final int RESULT_REPEAT = 0;
    private static final int RESULT_DELIVERED = 1;
    private static final int RESULT_NOT_DELIVERED = 2;
    /**
     * Watchdog period in seconds; the first check fires one full period after the send starts.
     */
    private static final int DELAY = 15;
    public String currentDate;
    public Dialog mCurrentDialog;
    private long mSeconds = 0;
    private Subscription mTimerSubscription;
    private Subscription mBusySipSubscription;
    private Subscription mCloseDialogSubscriptions;
    /**
     * Outcome of the latest send, written by the send paths and the API callbacks and read by the
     * watchdog on each tick.
     */
    private int mWhatToDo = RESULT_NOT_DELIVERED;
    private PrefManager mPrefManager;
    /**
     * Together with mNumberMessageId this forms the client message id sent with each request, for
     * example "m" and 3 give "m_3".
     */
    private String mMessageId = "";
    private int mNumberMessageId = 0;
    /**
     * Set while a rating request is pending; whichever of the timeout or the response clears it
     * first is the only one that updates the view.
     */
    private boolean mWait = true;
    private long mCurrentDialogId;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * presenter; it runs the rating timeout.
     */
    private Handler mHandler = new Handler();
    private Subscription mMessageSubscription;
    private Subscription mInternetSubscription;

    @Inject
    public ChatPresenter(Context context, Bus bus, ApiManager apiManager, DatabaseManager databaseManager) {
        super(context, bus, apiManager, databaseManager);
    }

    public void setCurrentDialog(Dialog currentDialog) {
        this.mCurrentDialog = currentDialog;

    }

    /**
     * mPrefManager is dereferenced on every non-repeat send, so this must run before the first new
     * message.
     */
    public void initChatValue(PrefManager prefManager, String messageId, int numberMessageId) {
        this.mPrefManager = prefManager;
        this.mMessageId = messageId;
        this.mNumberMessageId = numberMessageId;
    }

    /**
     * A new message bumps the counter and persists it, giving it a fresh id. A repeat leaves the
     * counter alone, so the retry goes out with the same id as the earlier attempt.
     */
    public void sendMessage(final String uid, final String messageText, boolean repeat, int type) {
        if (!repeat) {
            mWhatToDo = RESULT_NOT_DELIVERED;
            mNumberMessageId++;
            mPrefManager.setNumberMessageId(mNumberMessageId);
        } else {
            mWhatToDo = RESULT_REPEAT;
        }
        // The watchdog starts before the request, so the 15-second window covers the whole round
        // trip.
        checkingCommunication(messageText);

        if (mCurrentDialog == null) {
            sendInitialMessage(uid, messageText, type);
        } else {
            // A dialog with id 0 has not yet been confirmed by the server, so its next message
            // still takes the initial path.
            if (mCurrentDialog.getId() == 0) {
                sendInitialMessage(uid, messageText, type);
            } else
                sendSimpleMessage(uid, messageText);
        }
    }

    private void sendInitialMessage(final String uid, final String messageText, int messageType) {
        // A repeat reuses the dialog and date header left by the failed attempt instead of
        // creating new ones.
        if (mWhatToDo != RESULT_REPEAT) {
            createNewEmptyDialog();
            addTimeOfStartDialog(new Date(System.currentTimeMillis()));
        }
        // Once the repeat flag has done its job it is reset, so the watchdog treats the retry like
        // any other pending send.
        mWhatToDo = RESULT_NOT_DELIVERED;
        sentMessageDelivery(messageText);
        // Dialog id 0 asks the server to open a new dialog; the id it assigns comes back in the
        // response.
        mMessageSubscription = getApiManager().sendMessage(uid, messageText, 0,
                String.valueOf(mMessageId + "_" + mNumberMessageId))
                .subscribe(sendMessageResponse -> {
                            if (sendMessageResponse.isSuccess()) {
                                // Marking delivery here makes the next watchdog tick stop silently
                                // instead of flagging the message.
                                mWhatToDo = RESULT_DELIVERED;
                                if (isViewAttached())
                                    getView().clearLastMessage();
                                mCurrentDialogId = sendMessageResponse.getDialogId();
                                // The server id must be on mCurrentDialog before
                                // processSentMessage, because buildMessage copies the dialog id
                                // into the stored message.
                                addDialogIdAndSave(sendMessageResponse.getDialogId(), uid);
                                processSentMessage(sendMessageResponse, messageText);
                                getBus().post(new DialogEvents.DialogCreatedEvents(mCurrentDialog,messageType));
                            } else if (isViewAttached()) {
                                // Only the first error's code decides whether the view shows an
                                // auth error, the duplicate result or the error's data.
                                if (sendMessageResponse.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                    getView().showError(new UnauthorizedException());
                                } else if (sendMessageResponse.getErrors().get(0).getCode() == Constants.CODE_NO_DUBLICAT) {
                                    getView().showDuplicateResult();
                                } else
                                    getView().showError(sendMessageResponse.getErrors().get(0).getData());
                            }
                        },
                        throwable -> {
                            // A transport failure leaves mWhatToDo at RESULT_NOT_DELIVERED, so the
                            // watchdog later marks the message as not delivered.
                            if (isViewAttached())
                                getView().showError(throwable);
                        });
    }

    /**
     * Sends into an already confirmed dialog; unlike the initial path it neither clears the last
     * message nor posts DialogCreatedEvents.
     */
    private void sendSimpleMessage(final String uid, final String messageText) {
        sentMessageDelivery(messageText);
        // Placed after the bubble is shown; on a repeat this is where RESULT_REPEAT turns back
        // into a pending state.
        mWhatToDo = RESULT_NOT_DELIVERED;
        mMessageSubscription = getApiManager().sendMessage(uid, messageText, mCurrentDialog.getId(),
                mMessageId + "_" + String.valueOf(mNumberMessageId))
                .subscribe(sendMessageResponse -> {
                            if (sendMessageResponse.isSuccess()) {
                                mWhatToDo = RESULT_DELIVERED;
                                processSentMessage(sendMessageResponse, messageText);
                                mCurrentDialogId = sendMessageResponse.getDialogId();
                            } else if (isViewAttached()) {
                                if (sendMessageResponse.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                    getView().showError(new UnauthorizedException());
                                } else if (sendMessageResponse.getErrors().get(0).getCode() == Constants.CODE_NO_DUBLICAT) {
                                    getView().showDuplicateResult();
                                } else
                                    getView().showError(sendMessageResponse.getErrors().get(0).getData());

                            }
                        },
                        throwable -> {
                            if (isViewAttached())
                                getView().showError(throwable);
                        });
    }


    public void checkingCommunication(String messageText) {
        // Every 15 s this checks the outcome. RESULT_REPEAT keeps polling, RESULT_DELIVERED stops
        // polling, and RESULT_NOT_DELIVERED marks the message failed, drops the pending request
        // and stops polling. Only the newest send's watchdog runs.
        if (mInternetSubscription != null) {
            mInternetSubscription.unsubscribe();
        }
        // Ticks are observed on the main thread, so the view calls in the switch run there.
        mInternetSubscription = Observable.interval(DELAY, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                            switch (mWhatToDo) {
                                case RESULT_REPEAT:
                                    break;
                                case RESULT_DELIVERED:
                                    mInternetSubscription.unsubscribe();
                                    break;
                                case RESULT_NOT_DELIVERED:
                                    getView().showCommunicationResult();
                                    notDeliveredMessage(messageText);
                                    // Dropping the pending request keeps a late success from
                                    // flipping the message back to delivered after the failure is
                                    // shown.
                                    mMessageSubscription.unsubscribe();
                                    mInternetSubscription.unsubscribe();
                                    break;
                            }
                        },
                        throwable -> Log.e("ChatPresenter", "startChecking " + throwable)
                );
    }

    /**
     * Making the watchdog see a delivered state lets it stop without marking the message failed.
     */
    public void cancelRepeat() {
        mWhatToDo = RESULT_DELIVERED;
    }

    /**
     * Loads every stored dialog and passes each one's messages to the view in turn. A dialog with
     * no end time and a real server id becomes the current dialog, and if several match, the last
     * in the list wins.
     */
    public void loadMessages() {
        List<Dialog> dialogs = getDatabaseManager().getDialogs();
        if (dialogs.isEmpty()) {
            if (isViewAttached()) {
                getView().showNoMessage();
            }
        } else {

            for (Dialog dialog : dialogs) {
                List<Message> messages = getDatabaseManager().getMessages(dialog.getId());
                if (isViewAttached()) {
                    getView().setData(messages);
                }
                if (dialog.getEndTime() <= 0 && dialog.getId() != 0) {
                    this.mCurrentDialog = dialog;
                    this.mCurrentDialogId = dialog.getId();
                }
            }
        }
    }

    /**
     * The end time makes loadMessages skip this dialog later. Clearing mCurrentDialog sends the
     * next message down the initial path, which opens a new dialog.
     */
    public void chatClose() {
        if (mCurrentDialog != null) {
            mCurrentDialog.setEndTime(System.currentTimeMillis());
            updateCurrentDialog();
        }

        mCurrentDialog = null;
    }

    /**
     * Resets the elapsed count and replaces any running timer, then shows minutes and zero-padded
     * seconds once a second.
     */
    public void startTimer() {
        mSeconds = 0;
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
        }
        mTimerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                            mSeconds++;
                            // Minutes wrap at 60, for example 75 s shows "1:15" and 3605 s shows
                            // "0:05".
                            int minutes = (int) (mSeconds / 60) % 60;
                            int sec = (int) (mSeconds) % 60;
                            String timeSec;
                            if (sec == 0) {
                                timeSec = "00";
                            } else if (sec <= 9) {
                                timeSec = "0" + String.valueOf(sec);
                            } else timeSec = String.valueOf(sec);
                            getView().updateStatus(String.valueOf(minutes) + ":" + timeSec);
                        },
                        throwable -> {
                            Log.e("TAG", "Description error " + throwable);
                        }
                );
    }

    public void sendRating(final String uid, String stars, String feedbackText) {
        // Falls back to the dialog object's id when no id was recorded from a send or
        // loadMessages.
        if (mCurrentDialogId == 0&&mCurrentDialog != null) {
            mCurrentDialogId = mCurrentDialog.getId();
        }

        if (isViewAttached()) {
            getView().showLoading(true);
        }
        mWait = true;
        // If no response has arrived within MAXIMUM_REQUEST_TIME, the view gets showCloseResult
        // with the same arguments, and a later response is then ignored through mWait.
        mHandler.postDelayed(() -> {
                    if (mWait) {
                        mWait = false;
                        if (isViewAttached())
                            getView().showCloseResult(uid, stars,
                                    feedbackText);
                    }

                }, Constants.MAXIMUM_REQUEST_TIME);

        mCloseDialogSubscriptions = getApiManager().closeDialog(uid, mCurrentDialogId, stars, feedbackText)
                .subscribe(response -> {
                    // A response that arrives after the timeout, or while no view is attached,
                    // changes nothing.
                    if (isViewAttached() && mWait) {
                        mWait = false;
                        getView().showLoading(false);
                        if (response.isSuccess()) {
                            // Closing the dialog locally happens only after the server accepts the
                            // rating.
                            chatClose();
                            getView().rateSent();
                        } else {
                            if (response.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                getView().showError(new UnauthorizedException());
                            } else
                                getView().showError("Ошибка сервера");
                        }
                    }
                }, throwable -> {
                    if (isViewAttached())
                        getView().showError(throwable.getMessage());
                });
    }

    public void cancelVideoStream() {
        getBus().post(new DialogEvents.DialogCloseStreamEvent());
        Log.d("Log_ stream ", "Cancel stream");

    }

    public void startVideoStream() {
        getBus().post(new DialogEvents.DialogStartStreamEvent());
    }

    /**
     * Relies on sendRating having assigned mCloseDialogSubscriptions first.
     */
    public void cancelRequest() {
        mCloseDialogSubscriptions.unsubscribe();
    }

    private void addTimeOfStartDialog(Date time) {
        Message message = new Message();
        // SimpleDateFormat with a pattern alone uses the default locale, so the header shows the
        // day and the full month name in that language.
        DateFormat dateFormat = new SimpleDateFormat("dd MMMM");
        // The formatted header text is also kept in the public currentDate field.
        currentDate = dateFormat.format(time);
        message.setMessage(dateFormat.format(time));
        message.setTime(System.currentTimeMillis());
        // The date entry is a system message, unlike the person messages made by buildMessage.
        message.setMessageType(Message.SYSTEM_MESSAGE);
        if (isViewAttached()) {
            getView().addMessage(message);
        }
    }

    /**
     * The new dialog is saved at once with id 0; addDialogIdAndSave later fills in the server id
     * and user id and saves it again.
     */
    private void createNewEmptyDialog() {
        mCurrentDialog = new Dialog();
        mCurrentDialog.setStartTime(System.currentTimeMillis());
        mCurrentDialog.setMessageCount(0);
        updateCurrentDialog();
    }

    private void addDialogIdAndSave(long dialogId, String uid) {
        mCurrentDialog.setUserId(uid);
        mCurrentDialog.setId(dialogId);
        mCurrentDialogId = mCurrentDialog.getId();
        updateCurrentDialog();
    }

    private void updateCurrentDialog() {
        getDatabaseManager().setDialog(mCurrentDialog);
    }

    private void sentMessageDelivery(String messageText) {
        // The timestamp is in seconds, taken from the device clock because the server has not yet
        // answered.
        Message message = buildMessage("", messageText,
                Message.PERSON_MESSAGE, System.currentTimeMillis() / 1000);
        message.setDelivered(Message.MESSAGE_DELIVERING);
        if (isViewAttached())
            getView().addMessage(message);
    }

    /**
     * Builds a separate message carrying the failed status, saves it and bumps the dialog's count,
     * then asks the view to redraw.
     */
    private void notDeliveredMessage(String messageText) {
        Message message = buildMessage("", messageText,
                Message.PERSON_MESSAGE, System.currentTimeMillis() / 1000);
        message.setDelivered(Message.MESSAGE_NOT_DELIVERED);
        updateDeliveredMessage(message);
        if (isViewAttached()) {
            getView().notifyDataSetChanged();
        }
    }

    private void processSentMessage(SendMessageResponse response, String messageText) {
        Message message = buildMessage("", messageText,
                Message.PERSON_MESSAGE, response.getTimeOfReceipt());
        message.setDelivered(Message.MESSAGE_DELIVERED);
        updateDeliveredMessage(message);
        if (isViewAttached()) {
            getView().onDialogCreated();
        }
    }

    private Message buildMessage(String nameMessage, String messageText, int type, long ts) {
        Message message = new Message();
        message.setName(nameMessage);
        message.setMessage(messageText);
        // The stored time ends up as ts, because the next call overwrites this one.
        message.setTime(System.currentTimeMillis());
        message.setTime(ts);
        message.setMessageType(type);
        // The message gets the dialog id only when a current dialog exists; for an initial send
        // this is the server id, because addDialogIdAndSave runs first.
        if (mCurrentDialog != null) {
            message.setDialogId(mCurrentDialog.getId());
        }
        return message;
    }

    /**
     * Each stored outcome, whether delivered or failed, also counts toward the dialog's message
     * count.
     */
    private void updateDeliveredMessage(Message message) {
        getDatabaseManager().addMessage(message);
        increaseDialogMessageCount();
        if (isViewAttached()) {
            getView().updateMessage(message);
        }
    }

    /**
     * Expects mCurrentDialog to be non-null; the callers reach it only after a dialog has been
     * created or loaded.
     */
    private void increaseDialogMessageCount() {
        mCurrentDialog.setMessageCount(mCurrentDialog.getMessageCount() + 1);
        updateCurrentDialog();
    }

    /**
     * Checks the SIP layout once a second. While it is visible, the call is cancelled and a toast
     * is shown on every tick, until this is called again or destroy runs.
     */
    public void onCallBusy(Context context, RelativeLayout sipLayout) {
        if (mBusySipSubscription != null) {
            mBusySipSubscription.unsubscribe();
        }
        mBusySipSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                            if (sipLayout.getVisibility() == View.VISIBLE) {
                                getView().cancelSipCall();
                                Toast.makeText(context, context.getResources().getString(R.string.end_sip), Toast.LENGTH_SHORT).show();
                            }
                        },
                        throwable -> Log.e("", "onCallBusy " + throwable));
    }


    /**
     * Stops the call timer, the busy-call poll and the delivery watchdog, so none of their ticks
     * reach a detached view.
     */
    public void destroy() {
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
        }
        if (mBusySipSubscription != null) {
            mBusySipSubscription.unsubscribe();
        }
        if (mInternetSubscription != null) {
            mInternetSubscription.unsubscribe();
        }

    }
}
