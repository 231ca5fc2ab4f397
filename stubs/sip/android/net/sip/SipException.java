// Stand-in for the SDK's android.net.sip.SipException (not in android-all 15).
package android.net.sip;

public class SipException extends Exception {
    public SipException(String message) {
        super(message);
    }

    public SipException(String message, Throwable cause) {
        super(message, cause);
    }
}
