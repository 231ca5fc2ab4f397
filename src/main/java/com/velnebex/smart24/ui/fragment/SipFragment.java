/*
 * Registers a SIP profile with the platform SipManager and places a test audio call from two
 * buttons, showing progress in a status text view. initializeManager runs in initViews and again
 * in onStart; it creates the manager once and reopens the local profile each time, closing any
 * previous one first. clickStream starts a call through initiateCall, clickCancelSip ends it, and
 * onDestroy closes both the call and the profile. Registration and call listeners report through
 * updateStatus, which posts text to the view's thread, and the ViewPager listener methods do
 * nothing.
 */
package com.velnebex.smart24.ui.fragment;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.sip.SipAudioCall;
import android.net.sip.SipException;
import android.net.sip.SipManager;
import android.net.sip.SipProfile;
import android.net.sip.SipRegistrationListener;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.ui.presenter.SipPresenter;
import com.velnebex.smart24.ui.presenter.view.SipView;

import java.text.ParseException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SipFragment extends BaseFragment<SipView, SipPresenter>
        implements SipView, ViewPager.OnPageChangeListener {
    @ViewById(R.id.fragment_sip_textView_status)
    TextView mStatusTextView;
    @ViewById(R.id.fragment_sip_layout)
    RelativeLayout mLayout;
    @Inject
    SipPresenter mSipPresenter;
    /**
     * Stays null when SipManager.newInstance finds no SIP support on the device; every method that
     * touches the manager returns early or fails in that case.
     */
    private SipManager mSipManager = null;
    private SipProfile mSipProfile = null;
    /**
     * The call most recently started by initiateCall; it is closed again before a new call is made
     * and in onDestroy.
     */
    private SipAudioCall mCall = null;
    /**
     * Credentials and server used to build the local profile, and the peer address that
     * initiateCall dials.
     */
    private static final String SIP_ADDRESS = "";
    private static final String PASSWORD = "YOUR_SIP_PASSWORD";
    private static final String SERVER = "sip.example";
    private static final String USERNAME = "YOUR_SIP_USERNAME";

    @Override
    public SipPresenter createPresenter() {
        return mSipPresenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sip;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    protected void initToolbar() {

    }

    @AfterViews
    void initViews() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.SipDemo.INCOMING_CALL");
        // The flag is set on the activity's window, so it affects the whole activity while it is
        // shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initializeManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated calls are harmless for the profile, since initializeLocalProfile closes the
        // open profile before opening a new one.
        initializeManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The call is closed before the profile so no call is left using a profile that no longer
        // exists.
        if (mCall != null) {
            mCall.close();
        }
        closeLocalProfile();
    }

    @Click(R.id.fragment_sip_btn_test_stream)
    protected void clickStream() {
        updateStatus("Start");
        initiateCall();
    }

    @Click(R.id.fragment_sip_btn_test_stream_cancel)
    protected void clickCancelSip() {
        if (mCall != null) {
            try {
                // endCall may throw a SipException; it is only logged so that close below still
                // runs.
                mCall.endCall();
            } catch (SipException se) {
                Log.d("Activity/ItemSelected", "Error ending mCall.", se);
            }
            mCall.close();
        }
    }

    private void initializeManager() {
        if (mSipManager == null) {
            mSipManager = SipManager.newInstance(getActivity());
        }
        initializeLocalProfile();
    }

    private void initializeLocalProfile() {
        if (mSipManager == null) {
            return;
        }
        if (mSipProfile != null) {
            closeLocalProfile();
        }
        try {
            SipProfile.Builder builder = new SipProfile.Builder(USERNAME, SERVER);
            builder.setPassword(PASSWORD);
            mSipProfile = builder.build();
            Intent intent = new Intent();
            intent.setAction("android.SipDemo.INCOMING_CALL");
            // Broadcast intent the manager uses for incoming calls on this profile, with the same
            // action as the filter built in initViews.
            PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, intent, Intent.FILL_IN_DATA);
            mSipManager.open(mSipProfile, pi, null);
            // The listener is keyed by the profile's URI string, so it has to be set after the
            // profile is built and opened.
            mSipManager.setRegistrationListener(mSipProfile.getUriString(), new SipRegistrationListener() {
                public void onRegistering(String localProfileUri) {
                    updateStatus("Registering with SIP Server...");
                }

                public void onRegistrationDone(String localProfileUri, long expiryTime) {
                    updateStatus("Ready");
                }

                public void onRegistrationFailed(String localProfileUri, int errorCode,
                                                 String errorMessage) {
                    updateStatus("Registration failed.  Please check settings.");
                }
            });
        } catch (ParseException pe) {
            updateStatus("Connection Error.");
        } catch (SipException se) {
            updateStatus("Connection error.");
        }
    }

    private void closeLocalProfile() {
        if (mSipManager == null) {
            return;
        }
        try {
            if (mSipProfile != null) {
                // Closing by URI frees the registration; any exception is logged and the method
                // returns normally.
                mSipManager.close(mSipProfile.getUriString());
            }
        } catch (Exception ee) {
            Log.d("Activity/onDestroy", "Failed to close local profile.", ee);
        }
    }

    private void initiateCall() {
        updateStatus("");
        try {
            // Once a call connects, audio starts on the speaker, the mute state is flipped from
            // whatever it was, and the peer is shown as the status.
            SipAudioCall.Listener listener = new SipAudioCall.Listener() {
                @Override
                public void onCallEstablished(SipAudioCall call) {
                    call.startAudio();
                    call.setSpeakerMode(true);
                    call.toggleMute();
                    updateStatus(call);
                }
                @Override
                public void onCallEnded(SipAudioCall call) {
                    updateStatus("Ready.");
                }
            };
            // The last argument is the call timeout in seconds. A call from an earlier tap is
            // released first.
            if (mCall != null) {
                mCall.close();
            }
            mCall = mSipManager.makeAudioCall(mSipProfile.getUriString(), SIP_ADDRESS, listener, 30);
        }
        catch (Exception e) {
            Log.i("Activity/InitiateCall", "Error when trying to close mSipManager.", e);
            if (mSipProfile != null) {
                try {
                    mSipManager.close(mSipProfile.getUriString());
                } catch (Exception ee) {
                    Log.i("Activity/InitiateCall",  "Error when trying to close mSipManager.", ee);
                    ee.printStackTrace();
                }
            }
            if (mCall != null) {
                mCall.close();
            }
        }
    }

    /**
     * The SIP listeners call this on the SIP stack's thread, so the text is set on the UI thread.
     */
    private void updateStatus(final String status) {
        // Posting through the view runs setText on the UI thread even when a SIP listener calls
        // this.
        mStatusTextView.post(new Runnable() {
            @Override
            public void run() {
                mStatusTextView.setText(status);
            }
        });
    }

    private void updateStatus(SipAudioCall call) {
        // Falls back to the user name when the peer has no display name; a peer with user name u
        // and domain d is shown as "u@d".
        String userName = call.getPeerProfile().getDisplayName();
        if (userName == null) {
            userName = call.getPeerProfile().getUserName();
        }
        updateStatus(userName + "@" + call.getPeerProfile().getSipDomain());
    }

    /**
     * Only present to satisfy ViewPager.OnPageChangeListener; page events change nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
