package com.bradara.isite.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.bradara.isite.view.JProgressDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unpacks the server's reply {head:{status, info}, data}. onHeadData gets every head; status 1
 * then hands data to onExecute(JSONObject) or onExecute(JSONArray), and any other status goes to
 * onfail_Server(head), which shows info. A reply that is a bare JSON array goes straight to
 * onExecute(JSONArray). While the request runs a JProgressDialog is shown, unless the
 * constructor was told not to.
 */
public class MyJsonResponseHandler extends JsonHttpResponseHandler {
	private static final String tag = "jj";
	// 失败时发给handler的消息
	private static final int FAIL = 1;

	private String url;
	private Context context;
	private boolean isShowProgress = true;
	private Handler handler;
	private JProgressDialog progressDialog;

	public MyJsonResponseHandler(String url, Context context, String charset) {
		this(url, context, charset, true);
	}

	public MyJsonResponseHandler(String url, Context context, String charset, boolean isShowProgress) {
		super(charset);
		this.url = url;
		this.context = context;
		this.isShowProgress = isShowProgress;
	}

	/**
	 * handler gets message FAIL (what 1) when the request fails or the server refuses it.
	 */
	public MyJsonResponseHandler(String url, Context context, String charset, Handler handler) {
		this(url, context, charset, true);
		this.handler = handler;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(tag, "请求:" + url);
		// A dialog needs an activity window; Util_JProgressDialog skips a finishing activity.
		if (isShowProgress && context instanceof Activity) {
			progressDialog = JProgressDialog.createDialog(context);
			Util_JProgressDialog.start(progressDialog, (Activity) context);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (progressDialog != null && progressDialog.isShowing()) {
			Util_JProgressDialog.stop(progressDialog, (Activity) context);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		onSuccess(statusCode, response);
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		Log.v(tag, "返回:" + response);
		JSONObject head = response.optJSONObject("head");
		if (head == null) {
			JToast.show(context, "服务器返回数据异常");
			sendFailMessage();
			return;
		}
		int status = head.optInt("status");
		onHeadData(status, head.optString("info"));
		if (status == 1) {
			Object data = response.opt("data");
			if (data instanceof JSONObject) {
				onExecute((JSONObject) data);
			} else if (data instanceof JSONArray) {
				onExecute((JSONArray) data);
			}
		} else {
			onfail_Server(head);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		Log.v(tag, "返回:" + response);
		onExecute(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		Log.e(tag, "请求失败:" + url, error);
		JToast.show(context, "访问服务器失败，请检查网络");
		sendFailMessage();
	}

	/**
	 * Gets the head of every enveloped reply, whatever its status.
	 */
	public void onHeadData(int status, String info) {
	}

	/**
	 * The data object of a reply whose status is 1.
	 */
	public void onExecute(JSONObject data) {
	}

	/**
	 * The data array of a reply whose status is 1, or a reply that is a bare array.
	 */
	public void onExecute(JSONArray data) {
	}

	/**
	 * The head of a reply whose status is not 1; shows its info.
	 */
	public void onfail_Server(JSONObject head) {
		JToast.show(context, head.optString("info"));
		sendFailMessage();
	}

	private void sendFailMessage() {
		if (handler != null) {
			handler.sendEmptyMessage(FAIL);
		}
	}
}
