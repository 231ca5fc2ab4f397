// Stand-in for yasea's SrsRecordHandler: nothing is recorded here, so there are no record events to report.
package net.ossrs.yasea;

import java.io.IOException;

public class SrsRecordHandler {
    public SrsRecordHandler(SrsRecordListener listener) {
    }

    public interface SrsRecordListener {
        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);

        void onRecordIllegalArgumentException(IllegalArgumentException e);

        void onRecordIOException(IOException e);
    }
}
