/*
 * Finishes any of five known screens that still has a live instance, then starts SplashActivity
 * from the given context with a fixed flag value. This sends the user back through the start
 * screen.
 */
package com.bradara.isite.moudle.rectify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.solsalor.isite.activity.Activity_Mine;
import com.solsalor.isite.activity.LocActivity3;
import com.solsalor.isite.activity.MoreMainActivity;
import com.solsalor.isite.activity.RegActivity;
import com.solsalor.isite.activity.SplashActivity;
import com.solsalor.isite.activity.ZiJianActivity;

@SuppressLint("InlinedApi")
public class ReEnter {

	public static void enter(Context context) {
		// Each getInstance result is checked for null, so screens that were never opened are
		// skipped.
		if(LocActivity3.getInstance() != null) {
			LocActivity3.getInstance().finish();
		}
		if(MoreMainActivity.getInstance() != null) {
			MoreMainActivity.getInstance().finish();
		}
		if(Activity_Mine.getInstance() != null) {
			Activity_Mine.getInstance().finish();
		}
		if(RegActivity.getInstance() != null) {
			RegActivity.getInstance().finish();
		}
		if(ZiJianActivity.getInstance() != null) {
			ZiJianActivity.getInstance().finish();
		}
		Intent intent = new Intent(context, SplashActivity.class);
		intent.setFlags(524288);
		context.startActivity(intent);
	}
}
