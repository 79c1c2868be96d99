// Stand-in for the Baidu push SDK's PushManager (not served by any registry): records whether push work (and location-based push) is on.
package com.baidu.android.pushservice;

import android.content.Context;

/** There is no push server, so starting only records the state. */
public class PushManager {
	private static boolean started;
	private static boolean lbsEnabled;

	public static synchronized void startWork(Context context, int loginType, String apiKey) {
		started = true;
	}

	public static synchronized void stopWork(Context context) {
		started = false;
		lbsEnabled = false;
	}

	public static synchronized void enableLbs(Context context) {
		lbsEnabled = true;
	}
}
