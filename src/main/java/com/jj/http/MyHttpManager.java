package com.jj.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * Holds the one Apache HttpClient the blocking request helpers share. Its connection manager is
 * thread safe, so requests from several worker threads can run at once.
 */
public class MyHttpManager {
	private static final int TIMEOUT = 10 * 1000;
	private static final int MAX_CONNECTIONS = 10;
	private static MyHttpManager myHttpManager;
	private HttpClient httpClient;

	private MyHttpManager() {
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS));
		ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
		params.setParameter("http.protocol.allow-circular-redirects", true);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
	}

	public static synchronized MyHttpManager getMyHttpManager() {
		if (myHttpManager == null) {
			myHttpManager = new MyHttpManager();
		}
		return myHttpManager;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Adds the request headers the asynchronous clients send (see BaseActivity) and returns the
	 * same request.
	 */
	public HttpGet addHeader(HttpGet httpGet) {
		httpGet.addHeader("Accept", "application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
		httpGet.addHeader("Accept-Language", "zh-CN");
		httpGet.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");
		httpGet.addHeader("x-requested-with", "XMLHttpRequest");
		return httpGet;
	}
}
