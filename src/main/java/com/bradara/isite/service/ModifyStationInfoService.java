/*
 * Downloads a JSON object from a caller-supplied URL and maps it with Gson onto a caller-chosen
 * class. It uses the HttpClient from MyHttpManager plus the headers that MyHttpManager.addHeader
 * puts on the request.
 */
package com.bradara.isite.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jj.http.MyHttpManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ModifyStationInfoService {
	private static HttpClient httpClient=null;
	private static MyHttpManager myHttpManager=MyHttpManager.getMyHttpManager();
	static{
		httpClient=myHttpManager.getHttpClient();
	}
	/*
	 * 请求站点详细。
	 * Class<T> type 可以是任意的实体类，比如User或者Attunation。
	 * 但是这个一定对应JSON串的形式。
	 * url:请求的地址。
	 * 返回值：对应的bean对象。
	 */
	public static <T> T getGsonComplex(String url,Class<T> type,Context context,Handler handler) throws JsonSyntaxException, ClientProtocolException, IOException{
	    System.out.println(url);
	    Log.v("jj", url);
		HttpGet httpget = new HttpGet(url);
		// The request returned by addHeader is the one executed, so the result must be reassigned
		// rather than discarded.
		httpget=myHttpManager.addHeader(httpget);
		Log.v("jj", url);
		HttpResponse httpResponse = httpClient.execute(httpget);
		    	    HttpEntity httpEntity=httpResponse.getEntity();
		    	     InputStream inputStream=httpEntity.getContent();
		    	    StringBuffer sb=new StringBuffer();
					BufferedReader br = new BufferedReader(new InputStreamReader(
							inputStream, "UTF-8"));
					String result = br.readLine();
					while (result != null) {
						sb.append(result.trim());
						result = br.readLine();
					}
					Log.v("jj", "in LocService:"+sb.toString().trim());
					// A blank body sends what 8 to the handler and returns null, so callers must
					// check for null before using the result.
					if(sb.toString().trim().equals("")){
						handler.sendEmptyMessage(8);
						return null;
					}
					else{
					inputStream.close();
					Log.v("jj", sb.toString().trim());
					//这里区别于其他json，对应的是对象，而不是一个list
					Gson gson=new Gson();
					// The body must be one JSON object whose fields match type; malformed text
					// throws JsonSyntaxException to the caller. Example: body {"name":"a"} with a
					// type having a name field yields an instance whose name is "a".
					T t=gson.fromJson(sb.toString().trim(), type);
					return t;
					}
	}
}
