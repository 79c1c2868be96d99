/*
 * Turns a raw response body into calls a subclass overrides, while a progress dialog spans the
 * request. onStart may open the dialog and onFinish closes it. onSuccess decodes the body with the
 * handler's charset, parses it, and routes it either to one of the three onExecute methods or to
 * onFailure(String). Connection failures come through the library's onFailure and end in the same
 * onFailure(String), so a subclass that overrides it sees every kind of failure in one place.
 */
package com.bradara.isite.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.bradara.isite.view.JProgressDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the same envelope as MyJsonResponseHandler from the raw body. Status 1 goes to
 * onExecute(JSONObject), onExecute(JSONArray) or, without data, onExecute(); a bare JSON array
 * goes to onExecute(JSONArray). A refused request, an unreadable reply and a failed connection
 * all end in onFailure(String), which shows the message.
 */
public class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
	private static final String tag = "jj";

	private Context context;
	private boolean isShowProgress = true;
	/**
	 * Stays null unless onStart created it, so onFinish does nothing for a handler without
	 * progress or with a non-activity context.
	 */
	private JProgressDialog progressDialog;

	public MyAsyncHttpResponseHandler(Context context) {
		this(context, true);
	}

	public MyAsyncHttpResponseHandler(Context context, boolean isShowProgress) {
		this.context = context;
		this.isShowProgress = isShowProgress;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A dialog needs an activity window, so an application context gets no dialog.
		if (isShowProgress && context instanceof Activity) {
			progressDialog = JProgressDialog.createDialog(context);
			Util_JProgressDialog.start(progressDialog, (Activity) context);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (progressDialog != null && progressDialog.isShowing()) {
			// progressDialog is only set when context was an Activity, so this cast holds.
			Util_JProgressDialog.stop(progressDialog, (Activity) context);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// A null body becomes empty text, which the tokenizer cannot read as a value, so it
			// ends in the JSON error branch.
			String body = responseBody == null ? "" : new String(responseBody, getCharset());
			Log.v(tag, "返回:" + body);
			// nextValue reads only the first value; plain text such as OK comes back as a String
			// and falls to the unreadable-reply branch.
			Object json = new JSONTokener(body.trim()).nextValue();
			if (json instanceof JSONArray) {
				onExecute((JSONArray) json);
			} else if (json instanceof JSONObject) {
				// getJSONObject throws when head is missing, so an object without head also ends
				// in the JSON error branch.
				JSONObject head = ((JSONObject) json).getJSONObject("head");
				// optInt gives 0 for a missing or non-numeric status, which counts as refused; the
				// text "1" is coerced to 1.
				if (head.optInt("status") == 1) {
					Object data = ((JSONObject) json).opt("data");
					if (data instanceof JSONObject) {
						onExecute((JSONObject) data);
					} else if (data instanceof JSONArray) {
						onExecute((JSONArray) data);
					} else {
						// Missing, null or primitive data counts as success without data.
						onExecute();
					}
				} else {
					onFailure(head.optString("info"));
				}
			} else {
				onFailure("服务器返回数据异常");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure("服务器返回数据异常");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			onFailure("服务器返回数据异常");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.e(tag, "请求失败", error);
		onFailure("访问服务器失败，请检查网络");
	}

	public void onExecute(JSONObject data) {
	}

	public void onExecute(JSONArray data) {
	}

	/**
	 * Success without data.
	 */
	public void onExecute() {
	}

	public void onFailure(String info) {
		JToast.show(context, info);
	}
}
