/*
 * Starts Service_SetAlarm and calls Broadcast_boot.startRandom whenever this broadcast arrives,
 * printing a trace line first.
 */
package com.bradara.isite.module.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradara.isite.module.push.Broadcast_boot;

public class KeepAlarmTaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	System.out.println("KeepAlarmTaskReceiver");
        Intent intent2 = new Intent(context,Service_SetAlarm.class);
        context.startService(intent2); 
        Broadcast_boot.startRandom(context);
    }

}
