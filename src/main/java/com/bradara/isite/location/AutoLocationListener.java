/*
 * Baidu location callback that handles each fix in two ways. When built with a Handler, it copies
 * time, coordinates, address, radius and direction into its LocationBean, then signals the
 * handler. Whichever constructor is used, it then writes latitude, longitude, address and a street
 * string into the application's location SharedPreferences. The Context constructor leaves handler
 * and locationBean null, so that variant only updates the preferences.
 */
package com.bradara.isite.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bradara.isite.domain.LocationBean;
import com.bradara.isite.utils.DemoApplication;

public class AutoLocationListener implements BDLocationListener {

	private Context context;
	// define a handler for the autolocation
	private Handler handler;
	private LocationBean locationBean;
	
	
	public AutoLocationListener(Context context) {
		this.context = context;
	}
	
	/**
	 * The bean is created here and reused for every fix, so a handler always sees the latest
	 * values.
	 */
	public AutoLocationListener(Handler handler){
		locationBean = new LocationBean();
		this.handler = handler;
	}
	
	/**
	 * Returns null for a listener built with the Context constructor.
	 */
	public LocationBean getLoactionBean() {
		return locationBean;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			if (handler != null) {
				// 处理接收到的位置信息
				locationBean.setLocTime(location.getTime());
				locationBean.setLatitude(0.0+location.getLatitude()); // 纬度
				locationBean.setLongitude(0.0+location.getLongitude()); // 经度
				locationBean.setAddr(location.getAddrStr()); //详细地址
				locationBean.setRadius(location.getRadius()); //半径
				locationBean.setDerect(location.getDerect()); // 获取朝向
				// Message 666 carries no data, so the receiver must read the fix through
				// getLoactionBean.
				handler.sendEmptyMessage(666);
			}
			System.out.println("Latitude:"	+ location.getLatitude());
			System.out.println("Longitude:"	+ location.getLongitude());
			// Null parts become "", so the replace calls below leave the text unchanged for them.
			String province = location.getProvince()!=null?location.getProvince():"";
			String city = location.getCity()!=null?location.getCity():"";
			String address = location.getDistrict()!=null?location.getDistrict():"";
			SharedPreferences sp = DemoApplication.getInstance().getSp_Localtion();
			if(sp!=null){
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("latitude",location.getLatitude()+"");
				edit.putString("longitude", location.getLongitude()+"");
				edit.putString("address", location.getAddrStr()!=null? location.getAddrStr():"");
				// Removes every occurrence of the province, city and district from the full
				// address. For example, "PCDMain St" with province "P", city "C" and district "D"
				// gives "Main St".
				edit.putString("street", location.getAddrStr()!=null? location.getAddrStr().replace(province, "").replace(city, "").replace(address, ""):"");
				// commit writes synchronously on the thread delivering the callback.
				edit.commit();
			}
			if(sp!=null){
				System.out.println(sp.getString("latitude","0"));
			}
		}

	}

	/**
	 * POI results are ignored.
	 */
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

}
