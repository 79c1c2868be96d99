package com.bradara.isite.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Static requests over two shared AsyncHttpClients, one for GET and one for POST, configured like the clients of the Base
 * activities: the same headers, 10 s for a GET and 30 s for a POST.
 */
public class HttpUtil {
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	private static AsyncHttpClient postClient = new AsyncHttpClient();

	static {
		for (AsyncHttpClient client : new AsyncHttpClient[] { httpClient, postClient }) {
			//允许循环重定向
			client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
			// --设置请求头
			client.addHeader("Accept", "application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
			client.addHeader("Accept-Language", "zh-CN");
			client.addHeader("Accept-Encoding", "gzip, deflate");
			client.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");
			client.addHeader("x-requested-with", "XMLHttpRequest");
		}
	}

	public static void get(String url, ResponseHandlerInterface responseHandler) {
		httpClient.setTimeout(1000 * 10);
		httpClient.get(url, responseHandler);
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		postClient.setTimeout(1000 * 30);
		postClient.post(url, params, responseHandler);
	}

	/**
	 * Posts through the caller's own client, which keeps its own timeout and headers.
	 */
	public static void post(AsyncHttpClient client, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		client.post(url, params, responseHandler);
	}
}
