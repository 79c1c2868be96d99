package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import com.baidu.mapapi.map.MapController;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.AreaBean;
import com.bradara.isite.domain.LocationBean;
import com.bradara.isite.domain.StationRequestBean;
import com.bradara.isite.module.random.RandomSimpleBean;
import com.bradara.isite.service.LocService;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LocActivity3 extends BaseActivity implements SensorEventListener, View.OnClickListener {
	
	// 搜索有关的变量
	private String search_Key = "";
	
	// 区域
	private List<String> quyu_List_Area = new ArrayList<String>();
	private List<String> quyuid_List_Area = new ArrayList<String>();
	
	private List<StationRequestBean> stationInfos_List = null;//总共站点信息
	private List<LocationBean> stationsLocation = new ArrayList<LocationBean>();
	List<StationRequestBean> stationInfos_List1;	
	private List<StationRequestBean> stationInfos_for_search;
	private List<String> stationnames;
	private LocationBean locationBean;
	// 选择区域有关变量
	public List<String> quyu_List = new ArrayList<String>();
	public List<String> quyuId_List = new ArrayList<String>();
	
	boolean flag_overlay = true;
	MapController mMapController = null;
	
	private String pid = "";
	private String pname = "";
	boolean first = true;
	private double longitude,latitude;
	protected boolean gangjinlai = false;
	private int i = 0;
	
	
	/**
	 * 初始化 首次加载获取的区域信息
	 */
	private void initFirstResult() {
		System.out.println("Config.projects"+Config.projects);
			// With no projects, a single placeholder entry ("无", id "0") is added to both the
			// local and Config area lists. Message 5 is sent and the defaults are not copied.
			if (Config.projects != null && Config.projects.length() > 0) {
				for (int i = 0; i < Config.projects.length(); i++) {
					try {
						quyu_List.add(Config.projects.getJSONObject(i).getString(
								"name"));
						quyuId_List.add(Config.projects.getJSONObject(i).getInt(
								"id") + "");
					} catch (JSONException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					}
				}
				// 缓存数据区域信息
				Config.quyuid_List = quyuId_List;
				Config.quyu_List = quyu_List;
				Config.select_area =Config.defaultProject ;
				Config.select_area_ID =Config.defaultProjectID+"" ;
				Config.select_Department =Config.defaultDepartment ;
				Config.select_DepartmentID = Config.defaultDepartmentID;
				pid =  Config.defaultProjectID +"";
				pname = Config.defaultProject;
		}else{
			Config.quyu_List.add("无");
			Config.quyuid_List.add("0");
			pid = "0";
			pname = "无";
			quyu_List.add("无");
			quyuId_List.add("0");
			handler.sendEmptyMessage(5);
			return;
		}
	}
	
	/**
	 * 发送第二次请求 获取选择的站点信息
	 * */
	public void doSerondRequest() {
		// The request runs only when both pid and pname are non-empty. When no projects exist,
		// initFirstResult sets them to "0" and "无", which still passes this check.
		if(!pid.equals("")&&pid!=null&&!pname.equals("")&&pname!=null){
		Log.v("jj", "in doSecondRequest pid is:" + pid);
		Log.v("jj", "in doSecondRequest pname is:" + pname);
		// 第二次请求
		new Thread() {
			public void run() 
			{
				try {
					String result1 = LocService.request1(LocActivity3.this,
							pid, pname, handler).trim();
					// The old-stations flag is reset before the response is parsed, whatever the
					// result turns out to be.
					flag_isFirst_request_old_stations = true;
					// An empty body or "[]" both count as no stations. That path still sends 780
					// then 5, but with overlays turned off.
					if (!result1.equals("") && !result1.equals("[]")) {
						System.out.println(result1);
						Log.v("jj", "····");
						Type sType = new TypeToken<ArrayList<StationRequestBean>>() {
						}.getType();
						Gson gson = new Gson();
						Log.v("jj", "····");
						stationInfos_List = new ArrayList<StationRequestBean>();
						Log.v("jj", "····");
						stationInfos_List = gson.fromJson(result1.trim(), sType);
						
						stationInfos_List1 = new ArrayList<StationRequestBean>();
						// This line points stationInfos_List1 at the same list object, so the
						// ArrayList created just above is discarded and both fields share one
						// list.
						stationInfos_List1 = stationInfos_List;
						
						Log.v("jj",
								"in Second stationInfos_List is:"
										+ String.valueOf(stationInfos_List));
						int count = 0;
						for(int i = 0;i<stationInfos_List.size();i++)
						{
							LocationBean lBean=new LocationBean();
							lBean.setLatitude(Double.parseDouble(stationInfos_List.get(i).getLatitude()));
							lBean.setLongitude(Double.parseDouble(stationInfos_List.get(i).getLongitude()));
							stationsLocation.add(lBean);
							// Every bean carries a total, and the value stored under "totalCount"
							// is the one from the last bean. For example, beans reporting 120, 120
							// and 120 store 120.
							count = stationInfos_List.get(i).getTotalCount();
						}
						System.out.println("总站点数量是   safu8asfu   "+count);
						SharedPreferences sp = getSharedPreferences("isiteShu", Context.MODE_PRIVATE);
						sp.edit().putInt("totalCount", count).commit();
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
							}
						});
						
						// 通知UI线程 绘制覆盖物
						handler.sendEmptyMessage(780);
						StationRequestBean LocationBean = stationInfos_List
								.get(0);
						longitude = Double.parseDouble(LocationBean.getLongitude());
						latitude = Double.parseDouble(LocationBean.getLatitude());

						System.out.println(LocationBean.getAddress());
						System.out.println(latitude);
						System.out.println(longitude);
						
						// The worker thread polls every 200 ms until mMapController has been
						// assigned elsewhere, so message 5 is only sent once the map controller
						// exists. If it is never assigned, this thread never finishes.
						while (mMapController == null) {
							Thread.currentThread().sleep(200);
						}
						flag_overlay = true;
						flag_free_zoom = true;
						first = false;
						gangjinlai = true;
						handler.sendEmptyMessage(5);
						
					} else {
						
						stationInfos_List = new ArrayList<StationRequestBean>();
						flag_free_zoom = true;
						flag_overlay = false;
						first = false;
						handler.sendEmptyMessage(780);
						handler.sendEmptyMessage(5);
					}
					
					Log.v("jj", "开始请求区域信息");
					String result2 = LocService
							.getQuYu_AddReport(LocActivity3.this,
									handler);
					
					if (!result2.equals("") && !result2.equals("[]")) {
						System.out.println(result2);
						Log.v("jj", result2);
						Type sType2 = new TypeToken<ArrayList<AreaBean>>() {
						}.getType();
						Gson gson = new Gson();
						List<AreaBean> quyu = new ArrayList<AreaBean>();
						quyu = gson.fromJson(result2, sType2);
						
						// The area lists are replaced only when they already hold entries, so
						// repeated calls do not append the same areas twice.
						if (quyu_List_Area.size() > 0) {
							quyu_List_Area = new ArrayList<String>();
							quyuid_List_Area = new ArrayList<String>();
						}
						
						for (int i = 0; i < quyu.size(); i++) {
							Log.v("jj", "遍历获得的区域名称:"+quyu.get(i).getPname());
							quyu_List_Area.add(quyu.get(i).getPname());
							Log.v("jj", "添加的区域名称:"+quyu.get(i).getPname());
							quyuid_List_Area.add(quyu.get(i).getPid());
						}
					}
				} catch (ClientProtocolException e) {
					// Network and protocol failures map to message 18, and malformed JSON maps to
					// message 32.
					handler.sendEmptyMessage(18);
				} catch (IOException e) {
					handler.sendEmptyMessage(18);
				} catch (JsonSyntaxException j) {
					handler.sendEmptyMessage(32);
					
					j.printStackTrace();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
		// This runs on the calling thread right after the worker starts, without waiting for the
		// station or area results.
		try {
			initNetWork();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		}
		
	}
	private void initNetWork() throws SQLException, NumberFormatException, JSONException {
		String url = ProcessorHandler.HTTP+"/iSite/phone3_74!submitRandomSampling.action?key="+Config.KEY;
		final RequestParams params = new RequestParams();
	    JSONArray data = new JSONArray();
		
	    final Dao<RandomSimpleBean, Integer> dao = DemoApplication.getInstance().dataHelper_RandomSample.getDao(RandomSimpleBean.class);

		// Only rows not yet uploaded are collected. With none, no request is made.
		List<RandomSimpleBean> list = dao.queryBuilder().where().eq("isUpload", false).query();
	     if(list.size()==0){
			return;
			}
	     else{
	    	for (int i = 0; i <list.size() ; i++) {
	    		// The upload flag is only set on the in-memory beans here. It reaches the database
	    		// through dao.update only when head.status is 1. On any other reply or failure the
	    		// rows stay unuploaded and are sent again on the next call.
	    		list.get(i).setUpload(true);
	    		JSONObject json = new JSONObject();
	    		RandomSimpleBean r = list.get(i);
	    		// A null userCode is sent as 0. A non-numeric code throws NumberFormatException,
	    		// which stops building the batch, and no request is posted.
	    		json.put("userCode", Integer.parseInt(r.getUserCode()!=null?r.getUserCode():"0"));
	    		json.put("time", r.getTime());
	    		json.put("latitude", r.getLatitude());
	    		json.put("longitude", r.getLongitude());
	    		json.put("address", r.getAddress());
	    		json.put("deviceType", r.getDevice());
	    		data.put(json);
			}
	     final List<RandomSimpleBean> list2 = list;	    		     
	     params.put("data", data.toString());
		post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				int status_upload;
				try {
					status_upload = response.getJSONObject("head")
					.getInt("status");
					if (status_upload==1) {
						for (int i = 0; i <list2.size() ; i++) {
							dao.update(list2.get(i));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}				
			}			
		});
			
	     }
		
		
	}
	
	/**
	 * This is set back to true at the start of every first-stage station parse.
	 */
	private boolean flag_isFirst_request_old_stations = true;
	public void dorequest50station()
	{
		new Thread() {
			public void run() 
			{
				try {
					String result1 = LocService
							.request2(LocActivity3.this,
									pid, pname, handler)
							.trim();					
					if (!result1.equals("") && !result1.equals("[]")) 
					{
						System.out.println(result1);
						Log.v("jj", "····");
						Type sType = new TypeToken<ArrayList<StationRequestBean>>() {
						}.getType();
						Gson gson = new Gson();
						Log.v("jj", "····");
						stationInfos_List = new ArrayList<StationRequestBean>();
						Log.v("jj", "····");
						stationInfos_List = gson.fromJson(result1.trim(), sType);
						
						// Unlike the first request, this fills a fresh list with the same bean
						// objects rather than sharing the parsed list.
						stationInfos_List1 = new ArrayList<StationRequestBean>();
						
						Log.v("jj",
								"in Second stationInfos_List is:"
										+ String.valueOf(stationInfos_List));
						for(int i = 0;i<stationInfos_List.size();i++)
						{
							LocationBean lBean=new LocationBean();
							lBean.setLatitude(Double.parseDouble(stationInfos_List.get(i).getLatitude()));
							lBean.setLongitude(Double.parseDouble(stationInfos_List.get(i).getLongitude()));
							// stationsLocation is appended to and never cleared in these methods,
							// so points accumulate across requests.
							stationsLocation.add(lBean);
							stationInfos_List1.add(stationInfos_List.get(i));
						}
						
						// 通知UI线程 绘制覆盖物
						handler.sendEmptyMessage(780);
						if(stationInfos_List.size()>0)
						{
							StationRequestBean LocationBean = stationInfos_List
									.get(0);
							longitude = Double.parseDouble(LocationBean
									.getLongitude());
							latitude = Double.parseDouble(LocationBean.getLatitude());

							System.out.println(LocationBean.getAddress());
							System.out.println(latitude);
							System.out.println(longitude);
							
							while (mMapController == null) {
								Thread.currentThread().sleep(200);
							}
							flag_overlay = true;
							flag_free_zoom = true;
							first = false;
							// This request signals completion with message 9 instead of 5.
							handler.sendEmptyMessage(9);
						}		
					} else {
						
						stationInfos_List = new ArrayList<StationRequestBean>();
						flag_free_zoom = true;
						flag_overlay = false;
						first = false;
						handler.sendEmptyMessage(780);
						handler.sendEmptyMessage(9);
					}

				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(18);
				}
				catch (JsonSyntaxException j) {
					handler.sendEmptyMessage(32);
					
					j.printStackTrace();
				} catch (IOException e) {
					handler.sendEmptyMessage(18);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			};
		}.start();		
	}

	public void dorequest50stationBySearchKey() {

		new Thread() {
			public void run() {
				try {
					String result2 = LocService
							.request3(LocActivity3.this,
									pid,pname,search_Key, handler).trim();
					if (!result2.equals("") && !result2.equals("[]")) {
						System.out.println(result2);
						Log.v("jj", "····");
						Type sType = new TypeToken<ArrayList<StationRequestBean>>() {
						}.getType();
						Gson gson = new Gson();
						Log.v("jj", "····");
						stationInfos_List = new ArrayList<StationRequestBean>();
						Log.v("jj", "····");
						stationInfos_List = gson.fromJson(result2.trim(), sType);
													
						Log.v("jj",
								"in Second stationInfos_List is:"
										+ String.valueOf(stationInfos_List));
						
						// Results are appended to the search lists. Message 15 always follows a
						// non-empty result, and 16 follows when no names were gathered.
						if(stationInfos_List!=null&&stationInfos_List.size()!=0){
							for(int i = 0;i<stationInfos_List.size();i++)
							{
								stationInfos_for_search.add(stationInfos_List.get(i));
								stationnames.add(stationInfos_List.get(i).getName());
								
							}
							
							flag_overlay = true;
							// 通知UI线程 绘制数据
							handler.sendEmptyMessage(15);
							
							if(stationnames.size()==0)
								handler.sendEmptyMessage(16);
						}else{
							handler.sendEmptyMessage(16);
						}
					} else {
						// An empty body or "[]" sends only 15, without the 16 that an empty parsed
						// list produces.
						handler.sendEmptyMessage(15);
					}

				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(18);
				} catch (IOException e) {
					handler.sendEmptyMessage(18);
				} catch (JsonSyntaxException j) {
					handler.sendEmptyMessage(32);
					j.printStackTrace();
				}
			};
		}.start();
	}
	
	// 绘制覆盖物有关
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		// Every message goes to handlerMehtod first, and 1001 additionally clears the overlays.
		handlerMehtod(msg);

		if(msg.what==1001){
			clearOverlay(null);
		   }
		
		};
	};
	
	/** 退出登录 */
	private void logoting() {
		SharedPreferences sp = getSharedPreferences("Vehicle",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Clearing the stored autologin flag comes before navigation, so the login screen opens
		// without signing in again.
		editor.putBoolean("autologin", false);
		editor.commit();
		// 跳转到登录界面
		gotoLoginView();
		finish();
	}
	
	/** 跳转到登录界面 */
	protected void gotoLoginView() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// CLEAR_TOP removes any activities above an existing login screen instead of stacking a
		// new one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
	/**
	 * This is set to true after each station load, whether or not any stations came back.
	 */
	private boolean flag_free_zoom = false;
	
	/**
	 * GET 请求指定地址，并把返回内容解析为 JSONArray
	 */
	protected JSONArray httpClientConn(String urlString) {
		JSONArray object = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(urlString);
		httpget.addHeader("Content-type", "application/json;charset=UTF-8");
		HttpResponse response = null;
		HttpEntity resEntity = null;
		InputStream inputStream = null;
		StringBuilder total = new StringBuilder();
		BufferedReader reader = null;
		try {
			// Only a 200 status is read. The body lines are joined without separators before being
			// parsed as a JSON array.
			if (httpclient.execute(httpget).getStatusLine().getStatusCode() == 200) {
				response = httpclient.execute(httpget);
				resEntity = response.getEntity();
				inputStream = resEntity.getContent();
				String s = null;
				reader = new BufferedReader(new InputStreamReader(inputStream,
						"UTF-8"));
				s = reader.readLine();
				while (null != s) {
					total.append(s);
					s = reader.readLine();
				}
				System.out.println("区域查询结果是："+total.toString());

				object = new JSONArray(total.toString());
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The result is null for a non-200 status, an I/O error or a body that is not a JSON
		// array.
		return object;
	}
	

}
