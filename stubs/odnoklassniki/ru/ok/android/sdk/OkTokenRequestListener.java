// Stand-in for the Odnoklassniki SDK's OkTokenRequestListener: the outcome of a sign-in.
package ru.ok.android.sdk;

public interface OkTokenRequestListener {
    void onSuccess(String accessToken);

    void onError();

    void onCancel();
}
