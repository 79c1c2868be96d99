/*
 * Handler subclass whose message handling only defers to the base Handler.
 */
package com.jj.tool.handler;

import android.os.Handler;
import android.os.Message;

public class ViewHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
