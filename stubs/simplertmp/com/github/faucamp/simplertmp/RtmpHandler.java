// Stand-in for simplertmp's RtmpHandler: hands the publisher's RTMP events to the listener on the main thread.
package com.github.faucamp.simplertmp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketException;

public class RtmpHandler extends Handler {
    private final RtmpListener mListener;

    public RtmpHandler(RtmpListener listener) {
        super(Looper.getMainLooper());
        mListener = listener;
    }

    public void notifyRtmpConnecting(String msg) {
        post(() -> mListener.onRtmpConnecting(msg));
    }

    public void notifyRtmpConnected(String msg) {
        post(() -> mListener.onRtmpConnected(msg));
    }

    public void notifyRtmpVideoStreaming() {
        post(mListener::onRtmpVideoStreaming);
    }

    public void notifyRtmpAudioStreaming() {
        post(mListener::onRtmpAudioStreaming);
    }

    public void notifyRtmpStopped() {
        post(mListener::onRtmpStopped);
    }

    public void notifyRtmpIllegalArgumentException(IllegalArgumentException e) {
        post(() -> mListener.onRtmpIllegalArgumentException(e));
    }

    /**
     * Only six events have notify methods here, so onRtmpDisconnected, the fps and bitrate
     * callbacks and the other exception callbacks never fire; simplertmp's handler can send them
     * all.
     */
    public interface RtmpListener {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming();

        void onRtmpAudioStreaming();

        void onRtmpStopped();

        void onRtmpDisconnected();

        void onRtmpVideoFpsChanged(double fps);

        void onRtmpVideoBitrateChanged(double bitrate);

        void onRtmpAudioBitrateChanged(double bitrate);

        void onRtmpSocketException(SocketException e);

        void onRtmpIOException(IOException e);

        void onRtmpIllegalArgumentException(IllegalArgumentException e);

        void onRtmpIllegalStateException(IllegalStateException e);
    }
}
