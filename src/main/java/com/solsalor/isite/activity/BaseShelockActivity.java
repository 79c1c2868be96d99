/*
 * Base plain (non-fragment) activity with the same networking and location handling as the
 * fragment base. onCreate creates a shared HTTP client and initialises the image loader. onStart
 * and onStop resume or halt the app-wide location client depending on whether the app is still in
 * the foreground. finish cancels this activity's requests before sliding out. The get and post
 * helpers rewrite the client's timeout on each call.
 */
package com.solsalor.isite.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.Util_ImageLoader;
import com.solsalor.isite.R;

import java.util.List;

public class BaseShelockActivity extends SherlockActivity {
	protected String tag;// 输出tag
	protected boolean alowDebug=true;//是否打开日志调试

	/**
	 * 网络请求相关变量
	 */
	protected AsyncHttpClient httpClient;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHttpClientConfig();
		Util_ImageLoader.initImageLoader(this);
	}

	//app进入后台时，调用	
		@Override
		protected void onStop() {
			super.onStop();
			// The client is stopped only when the whole app is backgrounded, so location keeps
			// running while the user switches between the app's own screens. The null and
			// isStarted checks skip a missing or idle client.
			if(!isAppOnForeground()){
				System.out.println("调用stop，程序处于后台");
				if(DemoApplication.getInstance().getLocationClient()!=null
						&&DemoApplication.getInstance().getLocationClient().isStarted()){
					DemoApplication.getInstance().getLocationClient().stop();
				}
			System.out.println("停止定位");
			}
		}
	
	//app进入前台时，调用
	@Override
	protected void onStart() {
		super.onStart();
		// This also runs when the app returns from the background, so location resumes;
		// requestLocation asks for a fix right away instead of waiting for the next periodic
		// update.
		if(isAppOnForeground()){
			System.out.println("调用start,程序处于前台");
			if(DemoApplication.getInstance().getLocationClient()!=null
					&&!DemoApplication.getInstance().getLocationClient().isStarted()){
				DemoApplication.getInstance().getLocationClient().start();//开启更新定位
				DemoApplication.getInstance().getLocationClient().requestLocation();
				System.out.println("开始持续定位");
			}
		}
	}
	
	// 判断app处于前台还是后台  
    public boolean isAppOnForeground() {  
        // A null process list counts as background. A match needs a process named exactly after
        // the package with IMPORTANCE_FOREGROUND.
        boolean isAppOnForeground = false;  
        ActivityManager am = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);  
        String packageName = getApplicationContext().getPackageName();  
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();  
        if (appProcesses == null) {  
            return isAppOnForeground;  
        }  
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                isAppOnForeground = true;  
                break;  
            }  
        }  
        return isAppOnForeground; 
	}
   
	
	private void initHttpClientConfig() {
		httpClient = new AsyncHttpClient();
		// This 10 s initial value is replaced anyway, because get and post each set their own
		// timeout.
		httpClient.setTimeout(1000*10);//超时时间设置
		httpClient.getHttpClient().getParams().setParameter(
				"http.protocol.allow-circular-redirects", true);

		httpClient.addHeader("Accept", "application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
		httpClient.addHeader("Accept-Language", "zh-CN");
		httpClient.addHeader("Accept-Encoding", "gzip, deflate");
		httpClient.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");

		httpClient.addHeader("x-requested-with", "XMLHttpRequest");

	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The forward slide plays for every screen launched through this activity.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onDestroy() {
		// References to the context and client are dropped, so get and post must not be called
		// after this point.
		context = null;
		httpClient=null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Cancellation, with interruption, covers requests sent with this activity as context,
		// which get and the two-argument post ensure.
		if (httpClient != null) {
			httpClient.cancelRequests(this, true);
		}
		if(alowDebug){
		Log.i(tag, "取消请求");
		}
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
	
	public void post(Context context,String urlString, RequestParams params,
			JsonHttpResponseHandler res,int timeOut) {//自定义过期时间
		// timeOut is in seconds and is multiplied to milliseconds: 5 sets 5000 ms on the shared
		// client.
		httpClient.setTimeout(1000 * timeOut);
		httpClient.post(context, urlString, params, res);
	}

}
