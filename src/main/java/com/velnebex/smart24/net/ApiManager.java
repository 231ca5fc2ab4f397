/*
 * Wraps the Retrofit-generated ApiService so that each server call returns an RxJava Observable.
 * The Observable runs on the IO scheduler, delivers on the Android main thread and passes on only
 * its first emitted response. The constructor builds one Retrofit instance over the injected
 * OkHttp client and creates the service proxy. Each public method maps its arguments onto a single
 * ApiService call and composes the shared transformers. Some methods reshape arguments on the way,
 * for example by adding a data-URI header to photos or by choosing between two send-message calls
 * by dialog id.
 */
package com.velnebex.smart24.net;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Logger;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.model.api.ActiveServices;
import com.velnebex.smart24.model.api.AllServices;
import com.velnebex.smart24.model.api.BackupInfoResponse;
import com.velnebex.smart24.model.api.BuyUrl;
import com.velnebex.smart24.model.api.GetAnswerResponse;
import com.velnebex.smart24.model.api.NewsResponse;
import com.velnebex.smart24.model.api.NotificationsResponse;
import com.velnebex.smart24.model.api.PersonResponse;
import com.velnebex.smart24.model.api.Response;
import com.velnebex.smart24.model.api.SendMessageResponse;
import com.velnebex.smart24.service.ChatUpdateService;

import javax.inject.Inject;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiManager {
    public static final int SEND_MESSAGE_NO_CREATE_DIALOG_ERROR = 21;
    public static final int SEND_MESSAGE_NODIALOG_ERROR = 31;
    // The API's address; the system property points the app at another server.
    public static final String API_URL_PROPERTY = "smart24.api.url";

    private OkHttpClient mHttpClient;
    private Retrofit mRetrofit;
    private ApiService mApiService;

    /**
     * The base URL is read from the system property once, here, so changing the property later
     * does not affect an existing manager. The RxJava call adapter makes ApiService methods return
     * Observables, and the Gson converter parses JSON bodies into the model classes.
     */
    @Inject
    public ApiManager(OkHttpClient httpClient) {
        mHttpClient = httpClient;

        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(API_URL_PROPERTY, "https://api-host.example/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(httpClient)
                .build();

        mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * Network work is subscribed on the IO scheduler and results are observed on the main thread,
     * so subscribers can update views without switching threads themselves.
     */
    private <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Takes the first emitted response; the error check does not filter anything out
    private <T extends Response> Observable.Transformer<T, T> applyErrorChecker() {
        // first with a predicate emits the first accepted item and then completes. If the call
        // completes without emitting anything, the subscriber receives a NoSuchElementException
        // instead.
        return observable -> observable
                .first(response -> {
                    if ((response.getErrors() != null && !response.getErrors().isEmpty()) || !response.isSuccess()) {
                    }
                    return true;
                });
    }

    /**
     * Schedulers are composed before the checker, so the first-item step runs after observeOn, on
     * the main thread. T is bound to Response so that the checker can call getErrors and
     * isSuccess.
     */
    private <T extends Response> Observable.Transformer<T, T> applyTransformers() {
        return observable -> observable
                .compose(applySchedulers())
                .compose(applyErrorChecker());
    }

    /**
     * The photo is sent as a PNG data URI by putting the base64 header in front of it. A null
     * photo becomes the literal text data:image/png;base64,null. Utils_.getDeviceName() fills the
     * phone_model form field.
     */
    public Observable<Response> register(PersonResponse person) {
        return mApiService.register(person.getName(),
                person.getSurname(),
                "data:image/png;base64," + person.getUser_photo(),
                person.getTelephone(),
                Utils_.getDeviceName(), person.getPassword(),
                person.getPasswordConfirm())
                .compose(applyTransformers());
    }

    public Observable<Response> registerSocial(String userPhoto, String username, int socialType, String socialId) {
        return mApiService.registerSocial(userPhoto, username, socialType, socialId).compose(applyTransformers());
    }

    public Observable<Response> checkCode(String phone, String code) {
        return mApiService.checkcode(phone, code).compose(applyTransformers());
    }

    /**
     * The email argument is sent as the phone form field. doOnError comes after the transformers,
     * so the failure is logged on the main thread before it reaches the subscriber.
     */
    public Observable<PersonResponse> login(String email, String password) {
        return mApiService.login(email, password).compose(applyTransformers()).doOnError(throwable -> Logger.e("ERROR", throwable.toString()));
    }

    public Observable<PersonResponse> loginSocial(int socialType, String socialId) {
        return mApiService.loginSocial(socialType, socialId).compose(applyTransformers());
    }

    /**
     * Uses the same data-URI prefix as register, but the photo is sent as image_person. The two
     * password strings are passed through as they are, and the client does not compare them.
     */
    public Observable<Response> editAccount(PersonResponse personResponse, String passwd, String passwdcheck) {
        return mApiService.editAccount(personResponse.getUid(), "data:image/png;base64," + personResponse.getUser_photo(), personResponse.getName(), personResponse.getSurname(),
                personResponse.getTelephone(), passwd, passwdcheck).compose(applyTransformers());
    }

    public Observable<Response> sendPasswd(String phone, String code) {
        return mApiService.sendpasswd(phone, code).compose(applyTransformers());
    }

    public Observable<ActiveServices> getServices(String uid) {
        // Always asks for images at Constants.XXHDPI_DENSITY, while getNews and getAllService take
        // the density from the caller.
        return mApiService.getServices(uid, Constants.XXHDPI_DENSITY).doOnError(throwable -> throwable.getMessage()).compose(applyTransformers());
    }

    public Observable<SendMessageResponse> sendMessage(String uid, String message, long dialogId, String messageId) {
        // A dialogId of 0 sends the initial variant, which has no dialog_id and no isVideo. Any
        // other value, for example 42, sends dialog_id=42 together with
        // ChatUpdateService.IS_VIDEO. Both go to the same path and use the same transformers.
        return (dialogId == 0 ? mApiService.sendInitialMessage(uid, message, messageId) : mApiService.sendMessage(uid, message, dialogId, messageId, ChatUpdateService.IS_VIDEO)).compose(applyTransformers());
    }

    public Observable<GetAnswerResponse> getAnswer(String uid, long dialogId, long timestamp, int isVideo) {
        return mApiService.getAnswer(uid, dialogId, timestamp, isVideo).compose(applyTransformers());
    }

    public Observable<Response> closeDialog(String uid, long dialog_id, String grade, String opinion) {
        return mApiService.closedialog(uid, dialog_id, grade, opinion).compose(applyTransformers());
    }

    public Observable<Response> activateCard(String uid, String activationCode) {
        return mApiService.activateCard(uid, activationCode).compose(applyTransformers());
    }

    public Observable<NewsResponse> getNews(String uid, int density) {
        return mApiService.getNews(uid, density).compose(applyTransformers());
    }

    public Observable<PersonResponse> getUserInfo(String uid) {
        return mApiService.getUserInfo(uid).compose(applyTransformers());
    }

    public Observable<AllServices> getAllService(int density) {
        return mApiService.getAllServices(density).compose(applyTransformers());
    }

    public Observable<BuyUrl> getBuyUrl(String service_id, String uid, boolean auto) {
        // doOnError sits before the transformers, so the message is logged on the IO thread,
        // before the hop to the main thread.
        return mApiService.getBuyUrl(service_id, uid, auto).doOnError(throwable -> Log.e("Error", throwable.getMessage())).compose(applyTransformers());
    }

    public Observable<Response> prolongService(String uid, String service_id, boolean status) {
        return mApiService.prolongService(uid, service_id, status).compose(applyTransformers());
    }

    public Observable<NotificationsResponse> getNotifications(String uid) {
        return mApiService.getNotifications(uid).compose(applyTransformers());
    }

    public Observable<Response> messagesRead(String uid, String dialog_id, long timestamp) {
        return mApiService.messagesRead(uid, dialog_id, timestamp).compose(applyTransformers());
    }

    public Observable<BackupInfoResponse> getInfoBackup(String uid) {
        return mApiService.getInfoBackup(uid).compose(applyTransformers());
    }

    public Observable<Response> putInfoBackup(String uid, boolean isbackup, long date) {
        return mApiService.putInfoBackup(uid, isbackup, date).compose(applyTransformers());
    }
}
