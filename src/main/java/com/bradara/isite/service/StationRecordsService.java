/*
 * Fetches images and record lists from caller-supplied URLs through the HttpClient from
 * MyHttpManager, adding MyHttpManager's headers to each request. getBitmap buffers the whole
 * response and decodes it into a Bitmap. getGsonList reads a JSON array and maps it with Gson to a
 * list of RecordBean.
 */
package com.bradara.isite.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jj.http.MyHttpManager;
import com.bradara.isite.domain.RecordBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.params.CoreConnectionPNames;

public class StationRecordsService {
	private static HttpClient httpClient=null;
	private static MyHttpManager myHttpManager=MyHttpManager.getMyHttpManager();
	static{
		httpClient=myHttpManager.getHttpClient();
	}
	/**
     * @param url 图片请求的URL
     * @return 返回该URL所对应的图片，无法解码时返回null
     */
	public static synchronized Bitmap getBitmap(String url,Handler handler) throws ClientProtocolException, IOException
    {
		HttpGet httpGet = new HttpGet(url);
		
		httpGet=myHttpManager.addHeader(httpGet);
		 // Sets 5000 ms connect and read timeouts on this class's client parameters. The limits
		 // stay in force for later getGsonList calls on the same client, not just this request.
		 httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
         httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
     	  
		HttpResponse response=null;
		
			response=httpClient.execute(httpGet);
			System.out.println("state code is:"+response.getStatusLine().getStatusCode());
			  
		final	HttpEntity httpEntity=response.getEntity();
			// BufferedHttpEntity reads the whole body into memory first, so the decoder gets a
			// complete, repeatable stream.
			final	BufferedHttpEntity entity=new BufferedHttpEntity(httpEntity);
				final InputStream bis=entity.getContent();
				Bitmap bitmap=null;
			
				bitmap=BitmapFactory.decodeStream(bis);
				bis.close();
			System.out.println("bitmap is :"+bitmap);
			return bitmap;//返回加载结果的bitmap。
    }
	public static  List<RecordBean> getGsonList(String url, Context context, Handler handler)
			throws ClientProtocolException, IOException {

		System.out.println(url);
		Log.v("jj", url);
		HttpGet httpget = new HttpGet( url);
		httpget = myHttpManager.addHeader(httpget);
		Log.v("jj", url);
		HttpResponse httpResponse = httpClient.execute(httpget);
		System.out.println(httpResponse.getStatusLine().getStatusCode() == 200);
		  
		   
		    	    HttpEntity httpEntity=httpResponse.getEntity();
		    	    InputStream inputStream=httpEntity.getContent();
		    	    
		    	    StringBuffer sb=new StringBuffer();
		    	    System.out.println("打印返回值");
		    	   // 讀到的內容暫存到一個StringBuffer中
					BufferedReader br = new BufferedReader(new InputStreamReader(
							inputStream, "UTF-8"));
					String result = br.readLine();
					while (result != null) {
						sb.append(result.trim());
						result = br.readLine();

					}
					System.out.println("完整:" + sb.toString().trim());
					Log.v("jj", "in LocService:" + sb.toString().trim());

					
					// An empty JSON array sends what 8 to the handler and returns null rather than
					// an empty list, so callers must handle null.
					if (sb.toString().trim().equals("[]")) {
						handler.sendEmptyMessage(8);
						
						return null;
					} else {
						inputStream.close();
						Log.v("jj", sb.toString().trim());

						// The anonymous TypeToken subclass keeps the ArrayList<RecordBean> type at
						// runtime, so Gson builds RecordBean elements instead of generic maps.
						Type listType = new TypeToken<ArrayList<RecordBean>>() {
						}.getType();
						Gson gson = new Gson();
						// The text must be a JSON array of objects matching RecordBean; malformed
						// text makes Gson throw JsonSyntaxException, which is not caught here.
						List<RecordBean> atts = gson.fromJson(sb.toString()
								.trim(), listType);
						return atts;
					}
	}

	

}
