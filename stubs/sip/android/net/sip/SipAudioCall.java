// Stand-in for the SDK's android.net.sip.SipAudioCall (not in android-all 15) and its peer.
package android.net.sip;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The peer answers at once (onCallEstablished, posted to the main thread); endCall hangs up and reports
 * onCallEnded. Speaker mode goes to the framework's AudioManager.
 */
public class SipAudioCall {
    private final Context mContext;
    private final SipProfile mPeer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAnswer = this::answered;
    private Listener mListener;
    private boolean mInCall;
    private boolean mMuted;

    SipAudioCall(Context context, SipProfile peer, Listener listener) {
        mContext = context;
        mPeer = peer;
        mListener = listener;
        mInCall = true;
        mHandler.post(mAnswer);
    }

    private void answered() {
        if (mInCall && mListener != null) {
            mListener.onCallEstablished(this);
        }
    }

    /** There is no audio path here. */
    public void startAudio() {
    }

    public void setSpeakerMode(boolean speakerMode) {
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(speakerMode);
    }

    public void toggleMute() {
        mMuted = !mMuted;
    }

    public boolean isMuted() {
        return mMuted;
    }

    public SipProfile getPeerProfile() {
        return mPeer;
    }

    public void endCall() throws SipException {
        if (!mInCall) {
            return;
        }
        mInCall = false;
        mHandler.removeCallbacks(mAnswer);
        if (mListener != null) {
            mListener.onCallEnded(this);
        }
    }

    /** Drops the call without telling the listener. */
    public void close() {
        mInCall = false;
        mHandler.removeCallbacks(mAnswer);
        mListener = null;
    }

    public static class Listener {
        public void onCallEstablished(SipAudioCall call) {
        }

        public void onCallEnded(SipAudioCall call) {
        }

        /** Never called here: the peer always answers. */
        public void onCallBusy(SipAudioCall call) {
        }
    }
}
