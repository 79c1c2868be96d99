package com.jj.tool.pop;

import android.content.Context;
import android.widget.Toast;

/**
 * One Toast is kept and reused, so a new message replaces the one on screen instead of queueing
 * behind it. It is made anew only when the application context changes.
 */
public class JToast {
	private static Toast toast;
	private static Context appContext;

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String text, int duration) {
		if (toast == null || appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			toast = Toast.makeText(appContext, text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}
}
