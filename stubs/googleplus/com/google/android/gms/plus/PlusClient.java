// Stand-in for the Google+ client of Google Play services (the plus library is not served): Google can't
// be reached here, so connecting fails with SIGN_IN_REQUIRED and no resolution, as a sign-in the user
// has not completed does. Only once a person is signed in on the device (setSignedInPerson, in place of
// Google's own sign-in) does connecting succeed, and that person is the current one.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient {
    /** ConnectionResult.SIGN_IN_REQUIRED. */
    private static final int SIGN_IN_REQUIRED = 4;

    private static Person sSignedInPerson;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ConnectionCallbacks mConnectionCallbacks;
    private final OnConnectionFailedListener mOnConnectionFailedListener;
    private final Runnable mConnect = this::answerConnect;
    private Person mCurrentPerson;

    private PlusClient(ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        mConnectionCallbacks = connectionCallbacks;
        mOnConnectionFailedListener = onConnectionFailedListener;
    }

    public static synchronized void setSignedInPerson(Person person) {
        sSignedInPerson = person;
    }

    private static synchronized Person getSignedInPerson() {
        return sSignedInPerson;
    }

    public void connect() {
        mHandler.post(mConnect);
    }

    public void disconnect() {
        mHandler.removeCallbacks(mConnect);
        mCurrentPerson = null;
    }

    public boolean isConnected() {
        return mCurrentPerson != null;
    }

    public Person getCurrentPerson() {
        return mCurrentPerson;
    }

    public void clearDefaultAccount() {
        setSignedInPerson(null);
    }

    private void answerConnect() {
        Person person = getSignedInPerson();
        if (person == null) {
            mOnConnectionFailedListener.onConnectionFailed(new ConnectionResult(SIGN_IN_REQUIRED));
        } else {
            mCurrentPerson = person;
            mConnectionCallbacks.onConnected(null);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final ConnectionCallbacks mConnectionCallbacks;
        private final OnConnectionFailedListener mOnConnectionFailedListener;

        public Builder(Context context, ConnectionCallbacks connectionCallbacks,
                       OnConnectionFailedListener onConnectionFailedListener) {
            mConnectionCallbacks = connectionCallbacks;
            mOnConnectionFailedListener = onConnectionFailedListener;
        }

        public PlusClient build() {
            return new PlusClient(mConnectionCallbacks, mOnConnectionFailedListener);
        }
    }
}
