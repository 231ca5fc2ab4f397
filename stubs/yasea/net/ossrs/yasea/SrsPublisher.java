// Stand-in for yasea's SrsPublisher and the RTMP server it publishes to (no camera or server here).
package net.ossrs.yasea;

import com.github.faucamp.simplertmp.RtmpHandler;

/**
 * Publishing an rtmp:// URL reports connecting, connected and video/audio streaming through the
 * RtmpHandler; stopping reports stopped. Camera and encoder settings are taken and have no effect.
 */
public class SrsPublisher {
    private RtmpHandler mRtmpHandler;
    private boolean mPublishing;
    private boolean mMicEnabled = true;
    private int mCameraId;

    public SrsPublisher(SrsCameraView view) {
    }

    public void setEncodeHandler(SrsEncodeHandler handler) {
    }

    public void setRtmpHandler(RtmpHandler handler) {
        mRtmpHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setOutputResolution(int width, int height) {
    }

    public void setVideoMode(int mode) {
    }

    public void setScreenOrientation(int orientation) {
    }

    public void startCamera() {
    }

    /** Switches away from the given camera to the other one. */
    public void switchCamera(int cameraId) {
        mCameraId = cameraId == 0 ? 1 : 0;
    }

    public int getCamraId() {
        return mCameraId;
    }

    public void setMicEnabled(boolean enabled) {
        mMicEnabled = enabled;
    }

    public void startPublish(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            mRtmpHandler.notifyRtmpIllegalArgumentException(new IllegalArgumentException("Not an RTMP url: " + url));
            return;
        }
        mPublishing = true;
        mRtmpHandler.notifyRtmpConnecting("connecting to " + url);
        mRtmpHandler.notifyRtmpConnected("connected to " + url);
        mRtmpHandler.notifyRtmpVideoStreaming();
        if (mMicEnabled) {
            mRtmpHandler.notifyRtmpAudioStreaming();
        }
    }

    public void stopPublish() {
        if (mPublishing) {
            mPublishing = false;
            mRtmpHandler.notifyRtmpStopped();
        }
    }

    public void stopEncode() {
    }

    /** Nothing is ever recorded here. */
    public void stopRecord() {
    }
}
