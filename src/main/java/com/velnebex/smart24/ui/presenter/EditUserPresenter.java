/*
 * Drives the account-editing screen. It sends edited person data and a new password through the
 * API manager, reloads the user's info and announces it on the event bus, and decodes a photo file
 * into a bounded thumbnail off the main thread. Each operation reports to the view only while one
 * is attached. The two network calls share one subscription field, which onStop cancels.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.squareup.otto.Bus;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.exception.UnauthorizedException;
import com.velnebex.smart24.manager.BitmapManager;
import com.velnebex.smart24.model.api.PersonResponse;
import com.velnebex.smart24.model.api.Response;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.EditUserView;

import java.io.FileInputStream;
import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditUserPresenter extends BasePresenter<EditUserView> {
    /**
     * Holds the subscription of whichever of changeDataUser or saveNewUserInfo ran last; each call
     * overwrites it, so onStop cancels only that latest request.
     */
    private Subscription mSubscription;

    @Inject
    public EditUserPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager,
                             Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    /**
     * Submits the edited person with the new password and its repetition; the reply leads to a
     * success dialog, an unauthorized error or a fixed server-error text.
     */
    public void changeDataUser(final PersonResponse person, String newPass, String newPassRepeat) {
        // The loading indicator is shown only when a view exists, but the request is sent either
        // way.
        if (isViewAttached()) {
            getView().showLoading(true);
        }
        mSubscription = getApiManager().editAccount(person, newPass, newPassRepeat).subscribe(
                new Action1<Response>() {
                    @Override
                    public void call(Response r) {
                        // Checked again here because the view may have detached while the request
                        // was in flight; with no view the reply is dropped.
                        if (isViewAttached()) {
                            getView().showLoading(false);
                            if (r.isSuccess()) {
                                getView().showSuccessDialog();
                            } else {
                                // Only the first error in the list decides the outcome: a code
                                // equal to Constants.CODE_NO_AUTH becomes an
                                // UnauthorizedException, and any other code gives the fixed
                                // server-error text.
                                if (r.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                    getView().showError(new UnauthorizedException());
                                } else {
                                    getView().showError("Ошибка сервера.");
                                }

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure of the request itself, such as a network error, also ends in
                        // the fixed text rather than the throwable's message.
                        if (isViewAttached()) {
                            getView().showLoading(false);
                            getView().showError("Ошибка сервера.");
                        }
                    }
                });
    }

    /**
     * Fetches the user's info by uid and, on success, posts it on the bus as UserEditedAccount so
     * other subscribers can refresh, instead of handing it to this view.
     */
    public void saveNewUserInfo(String uid) {
        if (isViewAttached()) {
            getView().showLoading(true);
        }
        mSubscription = getApiManager().getUserInfo(uid).subscribe(
                new Action1<PersonResponse>() {
                    @Override
                    public void call(PersonResponse r) {
                        if (isViewAttached()) {
                            getView().showLoading(false);
                            if (r.isSuccess()) {
                                getBus().post(new UserHomeEvents.UserEditedAccount(r));
                            } else {
                                // Unlike changeDataUser, a non-auth error here shows the data of
                                // the first error from the reply.
                                if (r.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                    getView().showError(new UnauthorizedException());
                                } else {
                                    getView().showError(r.getErrors().get(0).getData());
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        if (isViewAttached()) {
                            getView().showLoading(false);
                            // Here the throwable itself is passed to the view, not a fixed
                            // message.
                            getView().showError(t);
                        }
                    }
                });
    }

    /**
     * Decodes the image at path on an io thread, fitted within Constants.MAX_PHOTO_WIDTH by
     * MAX_PHOTO_HEIGHT, and delivers it to the view on the main thread.
     */
    public void setImageFromPath(final Utils utils, final String path) {
        // The view is read once, before the background work starts; the success callback uses this
        // reference rather than calling getView again.
        final EditUserView view = getView();
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                FileInputStream in = null;
                Bitmap bmp = null;
                try {
                    // A null or empty path skips decoding, so null is emitted.
                    if (!TextUtils.isEmpty(path)) {
                        in = new FileInputStream(path);
                        // The stream is first decoded within the maximum bounds, and that bitmap
                        // is then passed through createTumbnail with the same bounds.
                        bmp = BitmapManager.createTumbnail(BitmapManager.decodeBitmapFromStream(in, Constants.MAX_PHOTO_WIDTH, Constants.MAX_PHOTO_HEIGHT), Constants.MAX_PHOTO_WIDTH, Constants.MAX_PHOTO_HEIGHT);
                    }
                } catch (IOException e) {
                    // The bitmap stays null, and it is emitted once below.
                } finally {
                    // Runs on every path; in is still null when the path was empty or opening the
                    // file failed.
                    utils.silentClose(in);
                }
                // A single value, possibly null, is followed by completion, so editPersonPhoto has
                // to accept a null bitmap.
                subscriber.onNext(bmp);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        view.editPersonPhoto(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Receives exceptions that the OnSubscribe body does not catch, such as
                        // unchecked ones thrown while decoding.
                        if (isViewAttached()) {
                            getView().showLoading(false);
                            getView().showError(throwable);
                        }

                    }
                });
    }

    /**
     * Cancels the pending request from changeDataUser or saveNewUserInfo, if there is one, so its
     * callbacks no longer run; the photo decoding is not held here.
     */
    public void onStop() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
