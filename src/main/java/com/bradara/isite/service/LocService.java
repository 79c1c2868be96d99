/*
 * Builds station and base queries for the iSite phone actions, sends each through one HttpClient
 * taken from MyHttpManager when the class loads, and returns the reply body as text. Query values
 * come partly from the arguments and partly from static Config fields such as the key, department
 * and map bounds, so those fields must be set before a call. request1 and request8 treat a reply
 * of "[]" as empty: they post what 8 to the caller's Handler and return "". request2 and request3
 * return whatever was read. Each call blocks on the network, so it must run off the Android main
 * thread.
 */
package com.bradara.isite.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jj.http.MyHttpManager;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.ProcessorHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class LocService {
	public static InputStream inputStream=null;
	private static HttpClient httpClient=null;
	private static MyHttpManager myHttpManager=MyHttpManager.getMyHttpManager();
	static{
		// Fetched once when the class loads and reused by every request method below, so all of
		// them share its connection settings.
		httpClient=myHttpManager.getHttpClient();
	}
	/*
	 * 第一次请求站点列表。
	 */
	public static String request1(Context context,String pid,String pname,Handler handler) throws ClientProtocolException, IOException{
		
		Log.v("jj","in LocService pid and panme is:"+pid+pname);
	    // pname and the department name are URL-encoded as UTF-8; key, pid, prms and did are
	    // appended raw, so they must already be URL-safe. Example: pid=12 and pname "A B" give
	    // ...&pid=12&pname=A+B&...
	    String url=ProcessorHandler.HTTP+"/iSite/phone3_8!getStationsByPid.action?key="+Config.KEY+"&pid="+pid+"&pname="+URLEncoder.encode(pname, "utf-8")+"&prms="+Config.prms+"&did="+Config.select_DepartmentID+"&dname="+URLEncoder.encode(Config.select_Department, "utf-8");
	    
	    System.out.println(url);
	    Log.v("jj",url);
		HttpGet httpget = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(httpget);
		System.out.println(httpResponse.getStatusLine().getStatusCode()==200);
		  
		   
		    	    HttpEntity httpEntity=httpResponse.getEntity();
		    	    InputStream inputStream=httpEntity.getContent();
		    	    
		    	    StringBuffer sb=new StringBuffer();
		    	    System.out.println("打印返回值");
		    	   // 讀到的內容暫存到一個StringBuffer中
					BufferedReader br = new BufferedReader(new InputStreamReader(
							inputStream, "UTF-8"));
					// Each line is trimmed before it is appended, so line breaks and indentation
					// are dropped and lines are joined with no separator; a JSON reply is just
					// compacted.
					String result = br.readLine();
					while (result != null) {
						sb.append(result.trim());
						result = br.readLine();

					}
					System.out.println("第一次请求站点列表，完整:" + sb.toString().trim());
					Log.v("jj", "第一次请求站点列表，完整:" + sb.toString().trim());

					String str = "";
					// An empty JSON array sends what 8 to the handler and makes the method return
					// "", so callers test for the empty string instead of parsing "[]". Any other
					// reply, blank included, is returned trimmed.
					if (sb.toString().trim().equals("[]")) {
						handler.sendEmptyMessage(8);
						
						Log.v("jj", "【】");
					} else {
						Log.v("jj", sb.toString().trim());
						str = sb.toString().trim();
					}

					return str;
	  }
	/*
	 * 向服务器发送请求图形列表，向服务器发送经纬度。
	 */

	public static String request2(Context context,String pid,String pname,Handler handler) throws ClientProtocolException, IOException{
		
		Log.v("jj","in LocService pid and panme is:"+pid+pname);
	    // Sends the map window from Config as slongitude/elongitude/slatitude/elatitude, and the
	    // department under department and departmentID instead of the dname and did names used by
	    // request1.
	    String url=ProcessorHandler.HTTP+"/iSite/phone3_8!getBaseListByPid.action?key="+Config.KEY+"&pid="+pid+"&pname="+URLEncoder.encode(pname, "utf-8")+"&prms="+Config.prms+"&slongitude="+Config.slongitude+"&elongitude="+Config.elongitude+"&slatitude="+Config.slatitude+"&elatitude="+Config.elatitude+"&department="+URLEncoder.encode(Config.select_Department, "utf-8")+"&departmentID="+Config.select_DepartmentID;
	    System.out.println("REQUEST2请求url地址为： "+url);
		HttpGet httpget = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(httpget);
		System.out.println(httpResponse.getStatusLine().getStatusCode()==200);
		  
		   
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

					Log.v("jj", sb.toString().trim());

					// "[]" is not special here: the trimmed body is returned unchanged and the
					// handler is never used.
					return sb.toString().trim();	

	  }
	public static String request3(Context context,String pid,String pname,String searchkey,Handler handler) throws ClientProtocolException, IOException{
		
		Log.v("jj","in LocService pid and panme is:"+pid+pname);
	    // Same action as request1 plus a URL-encoded searchkey and without prms; an empty result
	    // comes back as the literal "[]".
	    String url=ProcessorHandler.HTTP+"/iSite/phone3_8!getStationsByPid.action?key="+Config.KEY+"&pid="+pid+"&pname="+URLEncoder.encode(pname, "utf-8")+"&searchkey="+URLEncoder.encode(searchkey, "utf-8")+"&did="+Config.select_DepartmentID+"&dname="+URLEncoder.encode(Config.select_Department, "utf-8");
	   
	    System.out.println(url);
	    Log.v("jj",url);
		HttpGet httpget = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(httpget);
		System.out.println(httpResponse.getStatusLine().getStatusCode()==200);
		  
		   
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

					Log.v("jj", sb.toString().trim());

					return sb.toString().trim();	

	  }
	public static String request8(Context context,String pid,String pname,Handler handler) throws ClientProtocolException, IOException{
	    String str="";
		Log.v("jj","in LocService pid and panme is:"+pid+pname);
	    String url=ProcessorHandler.HTTP+"/iSite/phone!getBaseByPid.action?key="+Config.KEY+"&pid="+pid+"&pname="+URLEncoder.encode(pname, "utf-8");
	    System.out.println(url);
	    Log.v("jj",url);
		HttpGet httpget = new HttpGet(url );
		
		HttpResponse httpResponse = httpClient.execute(httpget);
		System.out.println(httpResponse.getStatusLine().getStatusCode()==200);
		  
		   
		    	    HttpEntity httpEntity=httpResponse.getEntity();
		    	    InputStream inputStream=httpEntity.getContent();
		    	    byte[] buffer = new byte[8000];
		    	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    	    System.out.println("打印返回值");
		    	    int len;
		    	    // Only the len bytes actually read are written to bos, so a short last read
		    	    // adds no stale bytes from the 8000-byte buffer.
		    	    while((len=inputStream.read(buffer))!=-1){
		    	    	System.out.println(new String(buffer,0,len));
		    	    	bos.write(buffer,0,len);
		    	    }
		    	    // Decodes with the platform default charset, not the explicit UTF-8 used by
		    	    // the line-based readers above.
		    	    str=bos.toString();
		    	    System.out.println("完整:" + str.trim());
					Log.v("jj", "in LocService:" + str.trim());

					// Same empty rule as request1: "[]" sends what 8 and returns "". Otherwise the
					// untrimmed body is returned, keeping any surrounding whitespace.
					if (str.trim().equals("[]")) {
						handler.sendEmptyMessage(8);
						
						str = "";
					} 
					return str;
	  }
	public static String request1bak(String pid,String pname,Handler handler) throws ClientProtocolException, IOException{
   
       String url=ProcessorHandler.HTTP+"/iSite/phone!getBaseByPid.action";
	    System.out.println(url);
		HttpPost httpPost = new HttpPost(url );
		
		List <NameValuePair> nvps = new ArrayList <NameValuePair>();
		nvps.add(new BasicNameValuePair("key", Config.KEY));
		nvps.add(new BasicNameValuePair("pid", pid));
		nvps.add(new BasicNameValuePair("pname", pname));
		// Sends key, pid and pname as a form body encoded in GBK, unlike the UTF-8 query strings
		// of the other methods.
		httpPost.setEntity(new UrlEncodedFormEntity(nvps, "GBK"));
		HttpResponse httpResponse = httpClient.execute(httpPost);
		System.out.println(httpResponse.getStatusLine().getStatusCode()==200);
		    	    HttpEntity httpEntity=httpResponse.getEntity();
		    	    InputStream inputStream=httpEntity.getContent();
		    	    byte[] buffer = new byte[4096];
		    	    String str="";
		    	    System.out.println("打印返回值");
		    	    while(inputStream.read(buffer)!=-1){
		    	    	System.out.println(new String(buffer));
		    	    	str+=new String(buffer);
		    	    }
					System.out.println(str.trim());
					Log.v("jj", str.trim());
					return null;
	  }
	/*
	 * 不请求服务器，直接返回空列表。
	 */
	public static String getQuYu_AddReport(Context context,Handler handler) throws ClientProtocolException, IOException{
		// The result has the same "[]" form the server uses for an empty list, but no handler
		// message is sent.
		String str="[]";
		    	    return str;
		 }

}
