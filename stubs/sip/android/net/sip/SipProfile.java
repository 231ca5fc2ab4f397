// Stand-in for the SDK's android.net.sip.SipProfile (not in android-all 15): a SIP account user@domain.
package android.net.sip;

import java.text.ParseException;

public class SipProfile {
    private final String mUserName;
    private final String mDomain;

    private SipProfile(String userName, String domain) {
        mUserName = userName;
        mDomain = domain;
    }

    public String getUriString() {
        return "sip:" + mUserName + "@" + mDomain;
    }

    /** No display name is ever set here. */
    public String getDisplayName() {
        return null;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getSipDomain() {
        return mDomain;
    }

    public static class Builder {
        private final SipProfile mProfile;

        public Builder(String userName, String serverDomain) throws ParseException {
            if (userName == null || serverDomain == null
                    || !(userName + "@" + serverDomain).matches("[^\\s@:]+@[^\\s@]+")) {
                throw new ParseException("Invalid SIP address: " + userName + "@" + serverDomain, 0);
            }
            mProfile = new SipProfile(userName, serverDomain);
        }

        /** The SIP server stand-in takes any password. */
        public Builder setPassword(String password) {
            return this;
        }

        /**
         * Each call returns the same profile, and this builder has no setters for port, protocol
         * or display name, unlike the platform builder.
         */
        public SipProfile build() {
            return mProfile;
        }
    }
}
