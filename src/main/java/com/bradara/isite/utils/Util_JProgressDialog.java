/*
 * Shows or dismisses a progress dialog only while its activity exists and is not finishing, and
 * does nothing if either argument is null.
 */
package com.bradara.isite.utils;

import android.app.Activity;

import com.bradara.isite.view.JProgressDialog;

public class Util_JProgressDialog
{
	
	public static void start(JProgressDialog jpd,Activity currentActivity)
	{
		if (currentActivity!=null && !currentActivity.isFinishing() && jpd!=null)
		{
			jpd.show();
		}
	}
	
	public static void stop(JProgressDialog jpd,Activity currentActivity)
	{
		if (currentActivity!=null && !currentActivity.isFinishing() && jpd!=null)
		{
			jpd.dismiss();
		}
	}
	
}
