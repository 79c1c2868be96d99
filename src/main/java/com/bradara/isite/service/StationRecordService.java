/*
 * Sends station log records and files to the iSite server through the HttpClient from
 * MyHttpManager and returns the server's reply as trimmed text. upLoadStationReport packs a
 * StationRecordBean into the query string of a GET to phone!saveBaseLog. upLoadStationReport1
 * sends similar fields to the same action as a UTF-8 form POST. post uploads one local file as a
 * multipart part named "file". Each reply is read as bytes in fixed-size chunks, and each chunk is
 * decoded and appended to a string.
 */
package com.bradara.isite.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jj.http.MyHttpManager;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.StationRecordBean;
import com.bradara.isite.utils.ProcessorHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

public class StationRecordService {
	public static InputStream inputStream=null;
	private static HttpClient httpClient=null;
	private static MyHttpManager myHttpManager=MyHttpManager.getMyHttpManager();
	static{
		httpClient=myHttpManager.getHttpClient();
	}

	public static String upLoadStationReport(Context context, Handler handler, StationRecordBean srb)
			throws ClientProtocolException, IOException {
		String latitude = "";
		String longitude="";
		// Null coordinates become empty strings before the URL is built, because URLEncoder.encode
		// throws NullPointerException on null. This changes the caller's bean in place. Record,
		// stime, etime and remark get no such default, so they must be non-null.
		if (srb.getLatitude() == null) {
			srb.setLatitude(latitude);
		}
		if (srb.getLongitude() == null) {
			srb.setLongitude(longitude);
		}
		// device joins Config.mobile_Brand and mobile_model with a space, so brand X and model Y
		// are sent as device=X+Y. id and key are appended raw.
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone!saveBaseLog.action?key=" + Config.KEY
				+ "&id=" + srb.getId()
				+ "&record="
				+ URLEncoder.encode(srb.getRecord(), "utf-8") + "&stime="
				+ URLEncoder.encode(srb.getStime(), "utf-8") + "&etime="
				+ URLEncoder.encode(srb.getEtime(), "utf-8") + "&remark="
				+ URLEncoder.encode(srb.getRemark(), "utf-8")
						+ "&Longitude="
						+ URLEncoder.encode(srb.getLongitude(),
								"utf-8") + "&Latitude="
				+ URLEncoder.encode(srb.getLatitude(), "utf-8") + "&pt=a"
				+ "&device="
				+ URLEncoder.encode(Config.mobile_Brand + " "
						+ Config.mobile_model, "utf-8");
		Log.v("jj", url);
		System.out.println(url);
		HttpGet httpget = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(httpget);
		System.out.println(httpResponse.getStatusLine().getStatusCode() == 200);
		HttpEntity httpEntity = httpResponse.getEntity();
		InputStream inputStream = httpEntity.getContent();
		byte[] buffer = new byte[8000];
		String result = "";
		System.out.println("打印返回值");
		int len;
		// Only the len bytes actually read are decoded and appended, so stale bytes from an
		// earlier read never reach result.
		while ((len = inputStream.read(buffer)) != -1) {
			System.out.println(new String(buffer, 0, len));
			result += new String(buffer, 0, len);
		}
		System.out.println("完整:" + result.trim());
		Log.v("jj", "上传日志返回:" + result.trim());
		return result.trim();
	}
	public static String upLoadStationReport1(Context context,Handler handler,StationRecordBean srb) throws ClientProtocolException, IOException{
		
       String url=ProcessorHandler.HTTP+"/iSite/phone!saveBaseLog.action";
	    System.out.println(url);
		HttpPost httpPost = new HttpPost(url );
		List <NameValuePair> nvps = new ArrayList <NameValuePair>();
		nvps.add(new BasicNameValuePair("key", Config.KEY));
		// The record id goes under the name pid here, not id as in the GET version, and the record
		// text and device fields are not sent.
		nvps.add(new BasicNameValuePair("pid", srb.getId()));
		nvps.add(new BasicNameValuePair("stime", srb.getStime()));
		nvps.add(new BasicNameValuePair("etime", srb.getEtime()));
		nvps.add(new BasicNameValuePair("remark", srb.getRemark()));
		nvps.add(new BasicNameValuePair("Longitude", srb.getLongitude()));
		nvps.add(new BasicNameValuePair("Latitude", srb.getLatitude()));
		nvps.add(new BasicNameValuePair("pt", "a"));
		httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));//这里用GBK还是UTF-8 要跟服务器一致
		HttpResponse httpResponse = httpClient.execute(httpPost);
		System.out.println(httpResponse.getStatusLine().getStatusCode()==200);
		    	    HttpEntity httpEntity=httpResponse.getEntity();
		    	    InputStream inputStream=httpEntity.getContent();
		    	    byte[] buffer = new byte[4096];
		    	    String str="";
		    	    System.out.println("打印返回值");
		    	    int len;
		    	    while((len=inputStream.read(buffer))!=-1){
		    	    	System.out.println(new String(buffer,0,len));
		    	    	str+=new String(buffer,0,len);
		    	    }
					System.out.println(str.trim());
					Log.v("jj", str.trim());
					return str.trim();
	  }
	public static String post(Context context,Handler handler,String url,String path) throws ClientProtocolException, IOException{
	    System.out.println(url);
		HttpPost httpPost = new HttpPost(url);
		// The file at path becomes the only part of the body. url is used exactly as given, so the
		// caller supplies the full address and any key.
		FileBody file=new FileBody(new File(path));//本地文件 
		MultipartEntity reqEntity=new MultipartEntity();
		//属性名一定要和服务器端对应
		  reqEntity.addPart("file", file);
		httpPost.setEntity(reqEntity);
		HttpResponse httpResponse = httpClient.execute(httpPost);
		System.out.println(httpResponse.getStatusLine().getStatusCode()==200);
		    	    HttpEntity httpEntity=httpResponse.getEntity();
		    	    InputStream inputStream=httpEntity.getContent();
		    	    byte[] buffer = new byte[4096];
		    	    String str="";
		    	    System.out.println("打印返回值");
		    	    int len;
		    	    while((len=inputStream.read(buffer))!=-1){
		    	    	System.out.println(new String(buffer,0,len));
		    	    	str+=new String(buffer,0,len);
		    	    }
					System.out.println(str.trim());
					Log.v("jj", str.trim());
					return str.trim();
	  }

}
