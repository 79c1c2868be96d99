package com.bradara.isite.location;

import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bradara.isite.domain.LocationBean;

/**
 * The map screen's location listener. Each fix is copied into one LocationBean and message 666 is
 * sent; the message carries no data, so the receiver reads getLoactionBean() when it arrives.
 */
public class MyLocationListener implements BDLocationListener {

	private Handler handler;
	private LocationBean locationBean;

	public MyLocationListener(Handler handler) {
		this.handler = handler;
		locationBean = new LocationBean();
	}

	public LocationBean getLoactionBean() {
		return locationBean;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		locationBean.setLocTime(location.getTime());
		locationBean.setLatitude(location.getLatitude());
		locationBean.setLongitude(location.getLongitude());
		locationBean.setAddr(location.getAddrStr());
		locationBean.setRadius(location.getRadius());
		locationBean.setDerect(location.getDerect());
		handler.sendEmptyMessage(666);
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

}
