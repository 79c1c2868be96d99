/*
 * Turns integer error codes posted by the network helpers into toast messages, run on the thread
 * whose looper this handler uses. Each known code maps to one fixed text, shown through JToast
 * with the context kept at construction.
 */
package com.jj.tool.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jj.tool.pop.JToast;

public class HttpHandler extends Handler {
	private Context context;
	public static final int NULL_VALUE = 1;
	public static final int JSON_SYNTAX_EXCEPTION = 2;
	public static final int CLIENTPROTOCOLEXCEPTION = 3;
	public static final int IOEXCEPTION = 4;
	public static final int SDCARD_NOT_PREPARE = 5;

	public HttpHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any what value outside 1 to 5 reaches default and shows nothing, so senders must use
		// these constants.
		switch (msg.what) {
		case NULL_VALUE:
			JToast.show(context, "未查询到符合查询条件的数据!");
			break;

		case JSON_SYNTAX_EXCEPTION:
			JToast.show(context, "服务器返回数据异常!");
			break;

		case CLIENTPROTOCOLEXCEPTION:
			JToast.show(context, "HTTP协议格式错误!");
			break;

		case IOEXCEPTION:
			JToast.show(context, "网络数据读取异常，请检查您的网络连接是否正常!");
			break;

		case SDCARD_NOT_PREPARE:
			JToast.show(context, "SD卡不可用，请检查手机是否插好SD卡!");
			break;

		default:
			break;
		}
	}
}
