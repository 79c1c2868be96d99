/*
 * Fetches one station's details by id from the phone!getBase action through the HttpClient that
 * MyHttpManager supplies when the class loads, and returns the reply as trimmed text. The body is
 * read line by line as UTF-8, each line trimmed and joined with no separator.
 */
package com.bradara.isite.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jj.http.MyHttpManager;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.ProcessorHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class LookStationService {
	public static InputStream inputStream=null;
	private static HttpClient httpClient=null;
	private static MyHttpManager myHttpManager=MyHttpManager.getMyHttpManager();
	static{
		httpClient=myHttpManager.getHttpClient();
	}
	/*
	 * 第一次请求站点详细信息
	 */
	public static String request1(Context context,String id,Handler handler) throws ClientProtocolException, IOException{
		// id and key are appended without URL encoding, so they must already be URL-safe.
		String url=ProcessorHandler.HTTP+"/iSite/phone!getBase.action?"+"key="+Config.KEY+"&"+ "id="+id;
	    System.out.println(url);
		HttpGet httpget = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(httpget);
		System.out.println(httpResponse.getStatusLine().getStatusCode()==200);
		  
		   
		    	    HttpEntity httpEntity=httpResponse.getEntity();
		    	    InputStream inputStream=httpEntity.getContent();
		    	    System.out.println("打印返回值");
					BufferedReader br = new BufferedReader(new InputStreamReader(
							inputStream, "UTF-8"));
					StringBuffer sb=new StringBuffer();
					String result = br.readLine();
					while (result != null) {
						sb.append(result.trim());
						result = br.readLine();

					}
		    	    
					System.out.println("完整:"+sb.toString().trim());
					Log.v("jj", "in LookStationService:"+sb.toString().trim());
					// Both branches return the same trimmed text, so a blank reply yields "" and
					// the handler is never notified.
					if(sb.toString().trim().equals("")){
						return "";
					}else{
		    	    return sb.toString().trim();
					}
	  }
	

}
