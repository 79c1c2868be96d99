/*
 * Gives each subclass an AsyncHttpClient built in onCreate with browser-style headers and a 20
 * second timeout. It adds get and post helpers that reset the timeout on every call. onStart and
 * onStop start or stop the shared location client from DemoApplication, depending on whether the
 * app's process is in the foreground.
 */
package com.solsalor.isite.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.bradara.isite.utils.DemoApplication;

import java.util.List;

public class BaseActivity  extends Activity{
	protected String tag;
	protected boolean alowDebug = true;
	/**
	 * Set to this by get and the three-argument post, and passed as the request context so
	 * requests can be grouped by activity.
	 */
	Context context;
	/**
	 * Null until onCreate runs, so get and post need super.onCreate to have been called.
	 */
	public  AsyncHttpClient httpClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHttpClientConfig();
	}
	
	
	
	/**
	 * The circular-redirects parameter lets the underlying HttpClient follow redirects that
	 * revisit a URL instead of failing.
	 */
	private void initHttpClientConfig() {
		httpClient = new AsyncHttpClient();
		httpClient.setTimeout(20000);
		//允许循环重定向
		httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
		// --设置请求头
		httpClient.addHeader("Accept", "application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
		httpClient.addHeader("Accept-Language", "zh-CN");
		httpClient.addHeader("Accept-Encoding", "gzip, deflate");
		httpClient.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");
		httpClient.addHeader("x-requested-with", "XMLHttpRequest");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// onStop runs once this activity is hidden. If another activity of the app is now in
		// front, the process is still foreground and location keeps running.
		if(!isAppOnForeground())      
		{    
		    //app 进入后台    
		    System.out.println("调用stop，程序处于后台");
		    if (DemoApplication.getInstance().getLocationClient()!=null&&DemoApplication.getInstance().getLocationClient().isStarted()) {
		    	DemoApplication.getInstance().getLocationClient().stop();
		    }
		    System.out.println("停止定位");
		}   
	}
	@Override  
	protected void onStart()  
	{  
	    super.onStart();   
	    if(isAppOnForeground())      
	    {    
	        //app 进入前台    
	        	System.out.println("调用start,程序处于前台");
	        	// The isStarted guard avoids restarting a running client; requestLocation asks for
	        	// a fix right after starting.
	        	if (DemoApplication.getInstance().getLocationClient()!=null&&!DemoApplication.getInstance().getLocationClient().isStarted()) {
	        		DemoApplication.getInstance().getLocationClient().start();  
        			DemoApplication.getInstance().getLocationClient().requestLocation();  
        			System.out.println("开始持续定位");
	        	}
	        
	    }    
	}  
	
	/**
	 * Null process list gives false; otherwise true only when a process named like the package has
	 * foreground importance.
	 */
	public boolean isAppOnForeground() {      
	    // Returns a list of application processes that are running on the     
	    // device      
	    ActivityManager activityManager = (ActivityManager) getApplicationContext()      
	            .getSystemService(Context.ACTIVITY_SERVICE);      
	    String packageName = getApplicationContext().getPackageName();      
	   
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager      
	            .getRunningAppProcesses();      
	    if (appProcesses == null)      
	        return false;      
	   
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {      
	        // The name of the process that this object is associated with.      
	        if (appProcess.processName.equals(packageName)      
	                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {      
	            return true;      
	        }      
	    }      
	    return false;      
	} 
	public void get(String url, ResponseHandlerInterface responseHandler) {//采用系的GET方法
		context = this;
		 // The timeout is set on the shared client, so it stays at 10 seconds for later requests
		 // until another helper changes it.
		 httpClient.setTimeout(1000*10);
	        httpClient.get(context, url, responseHandler);
	    }  
	 public void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {//采用系的post
	        context = this;
	    	// Thirty seconds, which also stays in place for later requests on this client.
	    	httpClient.setTimeout(1000*30);
	        httpClient.post(context, url, params, responseHandler);
	    }  
	public void post(Context context,String url, RequestParams params, JsonHttpResponseHandler responseHandler,int timeOut) {//自定义时间
    	// timeOut is in seconds, e.g. 5 becomes 5000 ms; the caller chooses the context the
    	// request is grouped under.
    	httpClient.setTimeout(1000*timeOut);
        httpClient.post(context, url, params, responseHandler);
    }
	
	
}
