package com.jj.tool.io;

import android.util.Log;

/**
 * Logs under the tag "jj", the tag the rest of the code uses for its own Log calls.
 */
public class JLog {
	private static final String tag = "jj";

	public static void i(String msg) {
		Log.i(tag, msg);
	}
}
