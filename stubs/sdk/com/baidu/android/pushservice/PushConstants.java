// Stand-in for the Baidu push SDK's PushConstants: the broadcasts the push service sends to the app's receiver.
package com.baidu.android.pushservice;

public class PushConstants {
	/** Answers to the app's calls; EXTRA_METHOD says which. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** A message pushed to the app; its text is EXTRA_PUSH_MESSAGE_STRING. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String EXTRA_METHOD = "method";
	/** The answer to startWork; it carries the channel the server pushes to. */
	public static final String METHOD_BIND = "method_bind";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
}
