/*
 * Declares the server's HTTP endpoints for Retrofit. Each method names a path and a verb, says how
 * its arguments are encoded, and returns an RxJava Observable of a model type parsed from the JSON
 * reply. Methods marked FormUrlEncoded send their Field arguments as a form body; the others put
 * their Query arguments into the URL.
 */
package com.velnebex.smart24.net;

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

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * Seven form fields: phone_model carries the device name and password_confirm carries the
     * repeated password.
     */
    @FormUrlEncoded
    @POST("/api/register")
    Observable<Response> register(@Field("name") String name,
                                  @Field("surname") String surname,
                                  @Field("user_photo") String userPhoto,
                                  @Field("phone") String phone,
                                  @Field("phone_model") String phoneModel,
                                  @Field("password") String password,
                                  @Field("password_confirm") String passwordConfirm);

    @FormUrlEncoded
    @POST("/api/registerSocial")
    Observable<Response> registerSocial(@Field("user_photo") String userPhoto,
                                        @Field("username") String name,
                                        @Field("social_type") int type,
                                        @Field("social_id") String socialId);

    /**
     * A POST without form encoding, so phone and code travel in the query string rather than in a
     * form body; sendpasswd works the same way.
     */
    @POST("/api/checkcode")
    Observable<Response> checkcode(@Query("phone") String phone, @Query("code") String code);

    /**
     * Login uses the field names phone and passwd, unlike the password field used by register.
     */
    @FormUrlEncoded
    @POST("/api/login")
    Observable<PersonResponse> login(@Field("phone") String phone, @Field("passwd") String password);

    @FormUrlEncoded
    @POST("/api/loginSocial")
    Observable<PersonResponse> loginSocial(@Field("social_type") int socialType, @Field("social_id") String socialId);

    /**
     * Account edits go to changedata, and the photo field here is image_person rather than
     * user_photo.
     */
    @FormUrlEncoded
    @POST("/api/changedata")
    Observable<Response> editAccount(@Field("uid") String uid, @Field("image_person") String image,
                                     @Field("name") String name, @Field("surname") String surname,
                                     @Field("phone") String phone, @Field("passwd") String newPassword,
                                     @Field("passwdcheck") String newPasswordCheck);

    @POST("/api/sendpasswd")
    Observable<Response> sendpasswd(@Query("phone") String phone, @Query("code") String code);

    @GET("/api/services")
    Observable<ActiveServices> getServices(@Query("uid") String uid, @Query("density") int density);

    /**
     * Shares its path with sendMessage below but omits dialog_id and isVideo; ApiManager uses it
     * when dialogId is 0.
     */
    @FormUrlEncoded
    @POST("/api/sendmessage")
    Observable<SendMessageResponse> sendInitialMessage(@Field("uid") String uid, @Field("message") String message, @Field("message_id") String message_id);

    @FormUrlEncoded
    @POST("/api/sendmessage")
    Observable<SendMessageResponse> sendMessage(@Field("uid") String uid,
                                                @Field("message") String message,
                                                @Field("dialog_id") long dialogId,
                                                @Field("message_id") String message_id,
                                                @Field("isVideo") int isVideo);

    /**
     * Query values are converted to text, so dialog_id and timestamp go out as decimal numbers,
     * for example timestamp=1500 for 1500L.
     */
    @GET("/api/getanswer")
    Observable<GetAnswerResponse> getAnswer(@Query("uid") String uid, @Query("dialog_id") long dialogId, @Query("timestamp") long timestamp, @Query("isVideo") int isVideo);

    /**
     * Closing a dialog is a GET, so the grade and opinion strings are URL-encoded into the query.
     */
    @GET("/api/closedialog")
    Observable<Response> closedialog(@Query("uid") String uid, @Query("dialog_id") long dialogId, @Query("grade") String grade, @Query("opinion") String opinion);

    @GET("/api/activatecard")
    Observable<Response> activateCard(@Query("uid") String uid, @Query("activation_code") String activationCode);

    @GET("/api/news")
    Observable<NewsResponse> getNews(@Query("uid") String uid, @Query("density") int density);

    @GET("/api/user_info")
    Observable<PersonResponse> getUserInfo(@Query("uid") String uid);

    @GET("/api/allservices")
    Observable<AllServices> getAllServices(@Query("density") int density);

    /**
     * Booleans are written as true or false, for example auto=true; prolong_service and
     * putinfo_backup encode their flags the same way.
     */
    @GET("/api/buyurl")
    Observable<BuyUrl> getBuyUrl(@Query("service_id") String serviceId, @Query("uid") String uid, @Query("auto") boolean auto);

    @GET("/api/prolong_service")
    Observable<Response> prolongService(@Query("uid") String uid, @Query("service_id") String serviceId, @Query("status") boolean status);

    @GET("/api/notifications")
    Observable<NotificationsResponse> getNotifications(@Query("uid") String uid);

    /**
     * dialog_id is a String here, while getanswer and closedialog declare it as a long.
     */
    @GET("/api/messagesread")
    Observable<Response> messagesRead(@Query("uid") String uid, @Query("dialog_id") String dialogId, @Query("timestamp") long timestamp);

    @GET("/api/getinfo_backup")
    Observable<BackupInfoResponse> getInfoBackup(@Query("uid") String uid);

    @GET("/api/putinfo_backup")
    Observable<Response> putInfoBackup(@Query("uid") String uid, @Query("isbackup") boolean isBackup, @Query("date") long date);
}
