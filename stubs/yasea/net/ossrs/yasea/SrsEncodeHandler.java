// Stand-in for yasea's SrsEncodeHandler: with no encoder here there are no encoder events to report.
package net.ossrs.yasea;

public class SrsEncodeHandler {
    public SrsEncodeHandler(SrsEncodeListener listener) {
    }

    public interface SrsEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }
}
