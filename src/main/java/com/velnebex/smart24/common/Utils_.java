/*
 * Subclass that fills the Utils service fields from a Context. Each getInstance_ call builds a new
 * object, and rebind swaps in another context and repeats the same lookups, so every field follows
 * the new context.
 */
package com.velnebex.smart24.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.velnebex.smart24.manager.PrefManager_;

public final class Utils_ extends Utils {
	private Context context_;

	private Utils_(Context context) {
		context_ = context;
		init_();
	}

	public static Utils_ getInstance_(Context context) {
		return new Utils_(context);
	}

	private void init_() {
		mTelephonyManager = ((TelephonyManager) context_.getSystemService(Context.TELEPHONY_SERVICE));
		mConnectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
		mPrefManager = PrefManager_.getInstance_(context_);
		mContext = context_;
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
