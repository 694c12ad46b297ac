/*
 * Handles the Play Store install referrer broadcast. It ignores other actions and empty referrers,
 * URL-decodes the referrer, and passes it with the current time to AttributionTracker for parsing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.joda.time.DateTime;

/**
 * Receive event when the app was installed from Google Play.
 */

public final class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String ACTION = "com.android.vending.INSTALL_REFERRER";
		if (!TextUtils.equals(ACTION, intent.getAction())) {
			Log.d("TR@CK_Install", "Not INSTALL_REFERRER or empty referrer");
			return;
		}
		String referrer = intent.getStringExtra("referrer");
		if (TextUtils.isEmpty(referrer)) {
			Log.d("TR@CK_Install", "Not INSTALL_REFERRER or empty referrer");
			return;
		}

		// If the referrer has a malformed escape, decoding fails and the undecoded string is still
		// passed on below.
		try {
			referrer = URLDecoder.decode(referrer, "UTF-8");
		} catch(UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
			Log.d("TR@CK_Install", "Can not decode INSTALL_REFERRER ".concat(String.valueOf(referrer)));
		}

		Log.d("TR@CK_Install", "Received broadcast ".concat(String.valueOf(referrer)));
		// The timestamp is taken when the broadcast is handled, not when the install happened.
		AttributionTracker.getInstance(context, true).parseReferrer(context, referrer, DateTime.now());
	}
}
