package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jj.tool.pop.JToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bradara.isite.domain.SearchBean;
import com.bradara.isite.domain.StationOperationBean;
import com.bradara.isite.domain.StationRequestBean;
import com.bradara.isite.module.signrecord.Activity_SignRecordByStation;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LocActivity3  extends BaseActivity implements SensorEventListener,View.OnClickListener  {


	public class locationOverlay extends MyLocationOverlay{

		public locationOverlay(MapView mapView) {
			super(mapView);
		}
	}

	/**
	 * Runs the HTTP request off the main thread and posts the result to handler. The message code
	 * is count, and obj is the response.
	 */
	class MyThread extends Thread{
		String url = "" ;
		int count = 1;
		public MyThread(String url,int count) {
			this.url = url;
			this.count = count;
		}
		public void run() {
			super.run();
			Message message = new Message();
			message.what = count;
			message.obj = httpClientConn(url);
			handler.sendMessage(message);
		};
	}



	/**
	 * 站点数据列表
	 */
	private List<StationRequestBean> stationInfos_List = null;
	/**
	 * 原始站点数据列表
	 */
	List<StationRequestBean> stationInfos_List1;

	public StationRequestBean stationInfo;
	/**
	 * 自定义上下文图层
	 */
	private MyOverlay mOverlay = null;


	MapView mMapView = null;
	MapController mMapController = null;


	/**
	 * 当前点击的标注
	 */
	private OverlayItem mCurItem = null;
	
	GraphicsOverlay graphicsOverlay ;

	private LinearLayout zhijian_LinearLayout,fenxiang_LinearLayout,baogao_LinearLayout;

	private LinearLayout pop_layout_loc;

	private double latitude, longitude ;
	private String stationName, stationNo, stationID;
	private String stationid = "";
	private String operators,longitudei,latitudei,address,surveyConfig,remark,stationType;
	int currentType;// 当前站点类型
	private TextView zhanhao_TextView, zhanming_TextView, zhanzhi_TextView;
	boolean flag_overlay = true;// 是否要加载基站
	private List<String> stationnames;// 基站名
	private List<StationRequestBean> stationInfos_for_search;// 基站数据
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	private boolean isNavigation = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Code 500 marks a return from the search screen carrying a SearchBean in the "bean"
		// extra.
		if(resultCode == 500&&data!=null&&data.getSerializableExtra("bean")!=null){
			// 搜索界面
			
			stationInfos_for_search = new ArrayList<StationRequestBean>();
			stationInfos_List = new ArrayList<StationRequestBean>();
			stationnames = new ArrayList<String>();

			// 获取查询listview的点击数据
			Type type = new TypeToken<ArrayList<StationRequestBean>>() {
			}.getType();

			Gson gson = new Gson();
			SearchBean searchBean = (SearchBean) data.getSerializableExtra("bean");

			stationInfos_List = gson.fromJson(searchBean.getJsonAll(), type);
			

			Log.v("jj", "in Second stationInfos_List is:" + stationInfos_List);
			if (stationInfos_List == null || stationInfos_List.size() == 0) {
				handler.sendEmptyMessage(16);
							
			} else {
				
				for (int i = 0; i < stationInfos_List.size(); i++) {
					stationInfos_for_search.add(stationInfos_List.get(i));
					stationnames.add(stationInfos_List.get(i).getName());
				}

				flag_overlay = true;
			}
			// With an empty result, message 16 has already been sent, index stays 0 and get(0)
			// below throws, so the method returns without message 5 or the popup.
			int i;
			try {
				if (stationInfos_for_search != null) {

					

					for (i = 0; i < stationInfos_for_search.size(); i++) {
						Log.v("jj", "stationInfos_for_search :"
								+ stationInfos_for_search.get(i));
					}
					JSONArray jsonArray = new JSONArray(searchBean.getJsonAll());
					JSONObject json = new JSONObject(searchBean.getJson());
					int index = 0;// 选中基站在列表中的位置
					// Finds the position of the picked station by id. The last match wins, and if
					// none matches, index stays 0, the first result.
					for (i = 0; i < jsonArray.length(); i++) {
						int j = jsonArray.getJSONObject(i).getInt("id");
						int k = json.getInt("id");
						if (j == k) {
							index = i;
						}
					}
					// Kept in a field so the onTap call at the end can use it after the try block.
					index1 = index;
					try {
						temp_search = stationInfos_for_search.get(index)
								.getName();// 获取选中查询基站的基站名
						temp_search_id = stationInfos_for_search.get(index)
								.getId();// 获取选中查询基站的基站id
					} catch (IndexOutOfBoundsException e) {
						return;
					}
					
					Log.v("jj", "选择：" + temp_search);

					latitude = Double.parseDouble(stationInfos_for_search.get(
							index).getLatitude());
					longitude = Double.parseDouble(stationInfos_for_search.get(
							index).getLongitude());
				}

			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			handler.sendEmptyMessage(5);
			// Runs right away, before the handler gets message 5. The index points into
			// stationInfos_List, which was just replaced by the search results.
			mOverlay.onTap(index1);// 显示弹出窗口
		}

	}

	
	private int index1;
	class MyOnClickListener implements View.OnClickListener {

		private int type ;

		public MyOnClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			
			// Types 1, 2, 3 and 8 all go through initNetWork_check with their type.
			if(type==1||type==2||type==3||type==8){
				initNetWork_check(type);
			}else if(type==4){
				// 签到
				Intent intent = new Intent(LocActivity3.this,Activity_SignRecordByStation.class);
				// stationID must parse as an int, or this throws.
				intent.putExtra("stationID",Integer.parseInt(stationID) );
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else if (type==5) {//一公里范围内
				JToast.show(LocActivity3.this, "蓝色区域内的站点为附近一公里的站点");
				// The old circle is removed before a new one is added, so only one circle overlay
				// is on the map at a time.
				if (graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)) {
					mMapView.getOverlays().remove(graphicsOverlay);
				}
				graphicsOverlay=new GraphicsOverlay(mMapView);
				mMapView.getOverlays().add(graphicsOverlay);
				//画圆
				graphicsOverlay.setData(drawCircle(Double.parseDouble(latitudei), Double.parseDouble(longitudei)));
				mMapView.refresh(); 
			}else if (type==6) {//打开日志界面
				Intent rizhi=new Intent(LocActivity3.this,StationRecords.class);
				rizhi.putExtra("stationID", stationID);
				// Clears the popup view and the circle before opening the log screen.
				mMapView.removeView(viewCache);
				if (graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)) {
					mMapView.getOverlays().remove(graphicsOverlay);
				}
				Log.v("jj", "点击站点日志刷新");
				mMapView.refresh(); 
				startActivity(rizhi);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else if( type == 7){
				isNavigation = true;
				//导航
				if (pop!=null) {
					// Hidden before the location check, so the popup is gone even when navigation
					// cannot start.
					pop.hidePop();
					mMapView.removeView(viewCache);
				}
				
				SharedPreferences sPreferences = DemoApplication.getInstance().getSp_Localtion();
				
				// "4.9E-324" is how Java prints Double.MIN_VALUE. Here it is the default meaning
				// no location is stored, so navigation starts only when both stored values differ
				// from it.
				if (!sPreferences.getString("latitude", "4.9E-324").equals("4.9E-324")&&
						!sPreferences.getString("longitude", "4.9E-324").equals("4.9E-324")) {
					Intent intent = new Intent(LocActivity3.this,NavigateSelectActivity.class);
					intent.putExtra("startLatitude", sPreferences.getString("latitude", "4.9E-324")+"");
					intent.putExtra("startLongtitude", sPreferences.getString("longitude", "4.9E-324")+"");
					// The end point goes as an int in microdegrees, while the start goes as the
					// stored string. For example, 39.915 becomes 39915000, and the cast drops any
					// further digits.
					intent.putExtra("endLatitude", (int)(1E6*Double.parseDouble(latitudei)));
					intent.putExtra("endLongtitude", (int)(Double.parseDouble(longitudei)*1E6));
					intent.putExtra("endStationName", stationName);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else {
					JToast.show(getApplicationContext(), "获取您当前位置失败！");
					if( LocActivity3.this != null && !LocActivity3.this.isFinishing() ){
						if( progressDialog != null&&progressDialog.isShowing() )
							progressDialog.dismiss();
					}
				}
			}

			
		}
	};



	
	private boolean isShow = false;// 弹出窗口是否显示表识

	private ImageView imageView = null;// 基站图标
	private String temp_search = "";// 查询基站名
	private String temp_search_id = "";// 查询基站Id

	private MapView.LayoutParams layoutParam = null;// 弹出View 的布局参数
	private PopupOverlay pop  = null;//弹出泡泡图层，浏览节点时使用
	private TextView stationName_TextView_pop  = null;//站点名
	private TextView stationNo_TextView_pop  = null;//站点编号
	private TextView stationAddress_TextView_pop  = null;//站点地址
	private TextView stationCount_TextView_pop  = null;//站点数量
	ImageView zhandian_tupian_ImageView;
	private View viewCache = null;// 点击地图上的覆盖物或poi弹出一个view
	private JProgressDialog progressDialog;



	class Adapter_GridView extends BaseAdapter{

		private List<StationOperationBean> stationOperationBeans;
		StationRequestBean stationRequestBean;

		public Adapter_GridView(StationRequestBean stationRequestBean) {
			this.stationRequestBean = stationRequestBean;
			stationOperationBeans = initStationOperationBeans(stationRequestBean);
		}

		@Override
		public int getCount() {
			return stationOperationBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position ;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_loc_gridview, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			TextView textView = (TextView) view.findViewById(R.id.name_TextView);
			View line = (View) view.findViewById(R.id.view);
			// Hides the divider on the fourth cell and on the last cell.
			if (position == 3||position==(stationOperationBeans.size()-1)) {
				line.setVisibility(View.GONE) ;
			}
			textView.setText(stationOperationBeans.get(position).getName());
			imageView.setImageResource(stationOperationBeans.get(position).getDrawableID());
			view.setBackgroundResource(R.drawable.selector_click_touming);
			view.setOnClickListener(new MyOnClickListener(stationOperationBeans.get(position).getType()));
			return view;
		}



	}



	
	/**
	 * 自定义上下文图层类，用于显示标注物和处理点击事件
	 */
	public class MyOverlay extends ItemizedOverlay {

		/**
		 * @param defaultMarker
		 *            图层显示的图标，该图标作为图层的默认图标
		 * @param mapView
		 *            地图管理类
		 */
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * 实现点击事件
		 */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mCurItem = item;

			// 当点击某个站点时获取坐标信息
			if ((stationInfos_List == null)
					|| (stationInfos_List.size() < index + 1)) {// 列表为空或不够长时，改用原始的基站数据列表
				stationInfos_List = stationInfos_List1;
			}
			System.out.println("点击了："+index+":"+stationInfos_List.get(index).toString());
			
			if (stationInfos_List != null && stationInfos_List.size() > 0
					) {
				stationInfo = stationInfos_List.get(index);
				Log.v("jj",index+"");
				// GeoPoint takes microdegrees. For example, latitude "31.2304" becomes 31230400,
				// with the cast cutting toward zero.
				GeoPoint pt = new GeoPoint((int)(Double.parseDouble(stationInfos_List.get(index).getLatitude())* 1e6),(int)(Double.parseDouble(stationInfos_List.get(index).getLongitude())* 1e6));

				stationName_TextView_pop.setText(stationInfos_List.get(index).getName());
				stationNo_TextView_pop.setText(stationInfos_List.get(index).getCode());
				Log.v("jj",stationInfos_List.get(index).getName()+":"+stationInfos_List.get(index).getCode());
				stationAddress_TextView_pop.setText(stationInfos_List.get(index).getAddress());
				stationCount_TextView_pop.setText(stationInfos_List.get(index).getNumber());
				
				stationName=stationInfos_List.get(index).getName();
				stationNo=stationInfos_List.get(index).getCode();
				stationid=stationInfos_List.get(index).getId();
				operators=stationInfos_List.get(index).getOperators();
				longitudei=stationInfos_List.get(index).getLongitude();
				latitudei=stationInfos_List.get(index).getLatitude();
				address=stationInfos_List.get(index).getAddress();
				surveyConfig=stationInfos_List.get(index).getStationConfig();
				stationName=stationInfos_List.get(index).getName();
				remark="无";
				stationType=stationInfos_List.get(index).getNumber();
				stationID=stationInfos_List.get(index).getId();

				
				
				// Anchors the popup at the station point, bottom-centre aligned and offset by 10
				// and -8.
				layoutParam = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, pt, 10,-8, MapView.LayoutParams.BOTTOM_CENTER);
				// 地图中心移到该站点
				mMapController.setCenter(pt);
				System.out.println(pt.getLatitudeE6()+"|"+pt.getLongitudeE6());
				mMapView.refresh();
			}
			
			
			// Slides the panel up from one own height below into place over 200 ms.
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f
					,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0f);
			animation.setDuration(200);			
			System.out.println(stationInfos_List.size());
			
			// Only type 1 stations show the report, inspection and share entries.
			currentType=stationInfos_List.get(index).getType();
			if(stationInfos_List.get(index).getType()==1){
				baogao_LinearLayout.setVisibility(View.VISIBLE);
				zhijian_LinearLayout.setVisibility(View.VISIBLE);
				fenxiang_LinearLayout.setVisibility(View.VISIBLE);
			}else{
				baogao_LinearLayout.setVisibility(View.GONE);
				zhijian_LinearLayout.setVisibility(View.GONE);
				fenxiang_LinearLayout.setVisibility(View.GONE);				
			}
			
			zhanming_TextView.setText(stationName);
			zhanhao_TextView.setText(stationNo);
			zhanzhi_TextView.setText(stationInfos_List.get(index).getAddress());
	
			
			System.out.println("点击了站点图标");
			
			// Resets to the placeholder first, so the previous station's picture is not left
			// showing while the new one loads or when there is none.
			zhandian_tupian_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.zanwutupian));
			Log.i("liu","加载图片");
			Log.i("liu","加载图片地址=   "+stationInfos_List.get(index).getImgurl()+";");
			// An empty image path keeps the placeholder. Otherwise the URL is
			// ProcessorHandler.HTTP + "/iSite" + the path.
			if (!stationInfos_List.get(index).getImgurl().equals("")) {
				mImageLoader.displayImage(ProcessorHandler.HTTP+"/iSite" + stationInfos_List.get(index).getImgurl(),
						zhandian_tupian_ImageView, options, new AnimateFirstDisplayListener());	
			}
			
			pop_layout_loc.setVisibility(View.VISIBLE);
			pop_layout_loc.startAnimation(animation);
			flag_searching = false;
			isShow = true;


			return true;
		}

		/**
		 * Returns false so the map still handles the tap after the popup and circle are cleared.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// 点击地图空白处时隐藏弹出窗口和圆形区域
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(viewCache);
				if (graphicsOverlay!=null&&mMapView.getOverlays().contains(graphicsOverlay)) {
					mMapView.getOverlays().remove(graphicsOverlay);
				}
			}
			return false;
		}
	}
	
	

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by all instances for the life of the process.
		 * Each URI fades in only on its first display.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	
	
	private int i = 0;
	
	

	/**
	 * Every message goes to handlerMehtod first. Code 1001 then also clears the overlay.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			handlerMehtod(msg);
			if (msg.what == 1001) {
				clearOverlay(null);
			}
		};
	};

	private boolean flag_searching = false;
	
	// 广播接收者
	/**
	 * 屏幕状态广播接收者，监听屏幕关闭广播
	 * 
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			
			// Stops the shared location client when the screen turns off. Nothing in this receiver
			// starts it again.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				System.out.println("屏幕关闭");
				//控制定位服务
				if( DemoApplication.getInstance().getLocationClient() != null&&DemoApplication.getInstance().getLocationClient().isStarted() ){
					DemoApplication.getInstance().getLocationClient().stop() ;
					System.out.println("屏幕关闭,停止定位");
				}

			}
		}

	}

}
