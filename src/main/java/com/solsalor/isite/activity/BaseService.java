/*
 * Unbound service base that gives subclasses one HTTP client configured in onCreate with
 * browser-style headers, plus get and post helpers that tag requests with this service as context.
 * Each helper resets the shared client's timeout before sending: get uses 10 s, the two-argument
 * post uses 30 s, and the overload uses the caller's value in seconds.
 */
package com.solsalor.isite.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class BaseService extends Service {
	protected String tag;// 输出tag
	protected boolean alowDebug=true;//是否打开日志调试
	/**
	 * 网络请求相关变量
	 */
	protected AsyncHttpClient httpClient;
	Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		initHttpClientConfig();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// No binder is offered, so a bind request gets no interface to this service.
		return null;
	}
	
	private void initHttpClientConfig() {
		httpClient = new AsyncHttpClient();
		httpClient.setTimeout(10*1000);//超时时间设置
		
		httpClient.getHttpClient().getParams().setParameter(
				"http.protocol.allow-circular-redirects", true);

		httpClient.addHeader("Accept", "application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
		httpClient.addHeader("Accept-Language", "zh-CN");
		httpClient.addHeader("Accept-Encoding", "gzip, deflate");
		httpClient.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");

		httpClient.addHeader("x-requested-with", "XMLHttpRequest");

	}



	public void get(String urlString, ResponseHandlerInterface res) {
		context = this;
		httpClient.setTimeout(1000 * 10);
		httpClient.get(context, urlString, res);
	}

	public void post(String urlString, RequestParams params,
			ResponseHandlerInterface res) {
		context = this;
		httpClient.setTimeout(1000 * 30);
		httpClient.post(context, urlString, params, res);
	}
	
	
	/**
	 * The context parameter shadows the field and is passed to the client unchanged; the field is
	 * not updated.
	 */
	public void post(Context context,String urlString, RequestParams params,
			JsonHttpResponseHandler res,int timeOut) {//自定义过期时间
		httpClient.setTimeout(1000 * timeOut);
		httpClient.post(context, urlString, params, res);
	}


}
