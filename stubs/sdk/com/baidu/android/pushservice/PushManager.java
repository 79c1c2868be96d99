// Stand-in for the Baidu push SDK's PushManager (not served by any registry): records whether push work is on; startWork answers with a registration broadcast.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * There is no push server: starting records the state and answers with a registration, whose
 * channel is made from the app's id, broadcast to the app on the main looper.
 */
public class PushManager {
	private static boolean started;
	private static boolean lbsEnabled;

	public static synchronized void startWork(final Context context, int loginType, String apiKey) {
		started = true;
		final Intent bind = new Intent(PushConstants.ACTION_RECEIVE);
		bind.setPackage(context.getPackageName());
		bind.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		bind.putExtra(PushConstants.EXTRA_CHANNEL_ID,
				UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", ""));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				context.sendBroadcast(bind);
			}
		});
	}

	public static synchronized void stopWork(Context context) {
		started = false;
		lbsEnabled = false;
	}

	public static synchronized void enableLbs(Context context) {
		lbsEnabled = true;
	}
}
