// Stand-in for the SDK's android.net.sip.SipManager (not in android-all 15) and the SIP server.
package android.net.sip;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Opened profiles register at once (onRegistering, then onRegistrationDone, on the main thread), and
 * audio calls from an opened profile reach their peer (see SipAudioCall).
 */
public class SipManager {
    private static final long EXPIRY_SECONDS = 3600;

    private final Context mContext;
    private final Map<String, SipProfile> mOpened = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SipManager(Context context) {
        mContext = context;
    }

    /**
     * Never null here, while the platform's newInstance returns null on devices without SIP
     * support.
     */
    public static SipManager newInstance(Context context) {
        return new SipManager(context.getApplicationContext());
    }

    /**
     * The incoming-call intent is ignored, so no call ever comes in.
     */
    public void open(SipProfile profile, PendingIntent incomingCallPendingIntent, SipRegistrationListener listener)
            throws SipException {
        mOpened.put(profile.getUriString(), profile);
        if (listener != null) {
            setRegistrationListener(profile.getUriString(), listener);
        }
    }

    public void setRegistrationListener(String localProfileUri, SipRegistrationListener listener) throws SipException {
        opened(localProfileUri);
        mHandler.post(() -> {
            listener.onRegistering(localProfileUri);
            listener.onRegistrationDone(localProfileUri, EXPIRY_SECONDS);
        });
    }

    public void unregister(SipProfile profile, SipRegistrationListener listener) throws SipException {
        if (profile == null) {
            throw new SipException("No profile to unregister");
        }
        if (listener != null) {
            mHandler.post(() -> listener.onRegistrationDone(profile.getUriString(), 0));
        }
    }

    public void close(String localProfileUri) throws SipException {
        mOpened.remove(localProfileUri);
    }

    /**
     * The timeout is ignored; "sip:u@d" gives peer user u and domain d, and a URI without '@'
     * gives an empty user, which the Builder rejects.
     */
    public SipAudioCall makeAudioCall(String localProfileUri, String peerProfileUri, SipAudioCall.Listener listener,
            int timeout) throws SipException {
        opened(localProfileUri);
        String peer = peerProfileUri.startsWith("sip:") ? peerProfileUri.substring(4) : peerProfileUri;
        int at = peer.lastIndexOf('@');
        try {
            SipProfile peerProfile = new SipProfile.Builder(peer.substring(0, Math.max(at, 0)), peer.substring(at + 1)).build();
            return new SipAudioCall(mContext, peerProfile, listener);
        } catch (ParseException e) {
            throw new SipException("Invalid peer: " + peerProfileUri, e);
        }
    }

    private void opened(String localProfileUri) throws SipException {
        if (!mOpened.containsKey(localProfileUri)) {
            throw new SipException("Profile not opened: " + localProfileUri);
        }
    }
}
