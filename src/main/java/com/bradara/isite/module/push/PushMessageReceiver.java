package com.bradara.isite.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;
import com.bradara.isite.cfg.Config;

/**
 * Receives what the push service sends: the registration, whose channel is the token the main
 * screen hands to the server (Config.pushID, kept in prefs "push"/"token" for later starts), and
 * pushed messages, which Activity_PushShow displays.
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PushConstants.ACTION_RECEIVE.equals(intent.getAction())
				&& PushConstants.METHOD_BIND.equals(intent.getStringExtra(PushConstants.EXTRA_METHOD))) {
			Config.pushID = intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID);
			context.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
					.putString("token", Config.pushID).commit();
		} else if (PushConstants.ACTION_MESSAGE.equals(intent.getAction())) {
			Intent show = new Intent(context, Activity_PushShow.class);
			show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			show.putExtra("content", intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING));
			context.startActivity(show);
		}
	}
}
