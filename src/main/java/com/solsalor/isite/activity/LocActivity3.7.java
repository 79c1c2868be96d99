package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.LocationBean;
import com.bradara.isite.utils.DemoApplication;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Suppresses lint's API-level checks for the whole class, so newer platform calls added here get
 * no warning.
 */
@SuppressLint("NewApi")
public class LocActivity3 extends BaseActivity implements
        SensorEventListener,View.OnClickListener {
    private LocationBean locationBean;
    private GeoPoint center_GeoPoint;
    private int zoom;
    TransitOverlay transitOverlay = null;
    /**
     * Stays -2 until the first route result arrives; driving and walking results then set it to
     * -1, transit results to 0.
     */
    int nodeIndex = -2;
    MKRoute route = null;
    RouteOverlay routeOverlay = null;//地图上画出的线
    RouteOverlay oldRouteOverlay = null;//老的路线(重复调用路径规划时 需把上一次的路径清除)
    MKSearch mSearch = null;//驾车路线规划引擎
    locationOverlay myLocationOverlay = null;
    locationOverlay myOldLocationOverlay = null;
    /**
     * Holds the top-left latitude in E6 units at the moment the timer was armed; the delayed task
     * compares it with the current value to tell whether the map is still moving.
     */
    private int oldleftj = 0;
    GeoPoint endPoint;
    DemoApplication app;
    Timer timer = null;
    private PopupOverlay pop = null;
    MapView mMapView = null;//地图视图
    MapController mMapController = null;//地图控制器
    private Button nav_delete_Button;
    private Projection projection;
    //左上角屏幕坐标转换为的地理坐标
    private GeoPoint left_top_GeoPoint;
    //屏幕右上角
    private GeoPoint right_top_GeoPoint;
    //屏幕左下
    private GeoPoint left_buttom_GeoPoint;
    //屏幕右下
    private GeoPoint right_buttom_GeoPoint;

    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so the timer
     * thread can post 1001 here to clear overlays on that thread rather than its own.
     */
    private Handler handler= new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Every message goes through handlerMehtod first; 1001 then also clears overlays, so
            // that work always runs before the clear.
            handlerMehtod(msg);
            if(msg.what==1001){
                clearOverlay(null);//清空地图上所有的覆盖物
            }
        }
    };


    //定位组件
    public LocationClient mLocationClient = null;
    /**
     * Set to true by every settled map check; this class never resets it.
     */
    private boolean flag_free_zoom = false;//改变地图等级时重新获取的标志
    /**
     * The first settled check only records the visible bounds and clears this flag; it neither
     * requests stations nor clears overlays.
     */
    private boolean flag_isFirst_request_old_stations = true;//启动程序时第一次站点列表的标志
    /**
     * While true, settled checks skip the station request but still post 1001.
     */
    private boolean flag_searching = false;//正在查询时的标志
    public class locationOverlay extends MyLocationOverlay {
        public locationOverlay(MapView mapView) {
            super(mapView);
        }
    }

    // 测试百度地图坐标转化
    private void testPxToGeo() {
        //--------------创建计时器-------------
        if (this.timer == null) {
            // A daemon Timer does not keep the process alive on its own.
            this.timer = new Timer(true);
        } else {
            // Cancelling drops any pending task, so of several calls within 1.5 s only the last
            // one can update the bounds.
            this.timer.cancel();
            this.timer = new Timer(true);
        }
        System.out.println("``````````````获取地图上的坐标点``````````````");
        Display display = getWindowManager().getDefaultDisplay();
        Log.v("jj", "屏幕的宽度" + display.getWidth());
        Log.v("jj", "屏幕的高度" + display.getHeight());
        Log.v("jj", "屏幕方向:" + display.getOrientation());
        //-----------将屏幕四角坐标转换为地理坐标---------------
        if(projection!=null) {
            // The probe pixels sit slightly inside the screen edges, and the top ones are shifted
            // up by 30 px.
            this.left_top_GeoPoint = projection
                    .fromPixels(10, -30);
            this.right_top_GeoPoint = projection
                    .fromPixels(display.getWidth() - 10, 0);
            this.left_buttom_GeoPoint = projection
                    .fromPixels(10, display.getHeight() - 30);
            this.right_buttom_GeoPoint = projection.fromPixels(
                    display.getWidth() - 10, display.getHeight());
            this.center_GeoPoint = this.mMapView.getMapCenter();
            System.out.println(left_top_GeoPoint);
            if (this.left_top_GeoPoint != null &&left_top_GeoPoint!=null) {
                // Example: a top-left latitude of 39.915000 degrees is stored as 39915000.
                oldleftj=this.left_top_GeoPoint.getLatitudeE6();
                // 1.5秒后地图不再移动时才更新查询范围
                TimerTask task = new TimerTask() {
                    public void run() {
                         System.out.println();
                        // Must probe the same pixel (10, -30) as above; if the latitude is
                        // unchanged after 1.5 s the map is treated as settled.
                        if (oldleftj == projection
                                .fromPixels(10, -30).getLatitudeE6()) {
                            if (LocActivity3.this.left_top_GeoPoint != null
                                    && LocActivity3.this.right_top_GeoPoint != null
                                    && LocActivity3.this.left_buttom_GeoPoint != null
                                    && LocActivity3.this.right_buttom_GeoPoint != null) {
                                // E6 values are divided by 1e6 and turned into decimal strings,
                                // e.g. 116404000 becomes "116.404". West and east come from the
                                // top corners; south comes from bottom-left, north from top-left.
                                Config.slongitude = LocActivity3.this.left_top_GeoPoint
                                        .getLongitudeE6() / 1e6 + "";
                                Config.elongitude = LocActivity3.this.right_top_GeoPoint
                                        .getLongitudeE6() / 1e6 + "";
                                Config.slatitude = LocActivity3.this.left_buttom_GeoPoint
                                        .getLatitudeE6() / 1e6 + "";
                                Config.elatitude = LocActivity3.this.left_top_GeoPoint
                                        .getLatitudeE6() / 1e6 + "";
                                Log.v("jj", "运行50点查询");
                                flag_free_zoom=true;//执行地图重新定位
                                if (flag_isFirst_request_old_stations) {
                                    flag_isFirst_request_old_stations = false;
                                } else {//非第一次请求
                                    //正在查询数据时不发送请求
                                    if (!flag_searching) {
                                        // Runs on the timer thread, not the handler's thread.
                                        dorequest50station();
                                        System.out.println("重新获取站点列表");
                                    }
                                    // Posted even when the request was skipped, so overlays are
                                    // cleared on every settled move after the first.
                                    handler.sendEmptyMessage(1001);
                                }
                            }
                            Log.v("jj", "地图缩放等级:" +zoom);
                            if (left_top_GeoPoint != null)
                                Log.v("jj", "屏幕左上坐标:"
                                        + left_top_GeoPoint.getLatitudeE6()
                                        / 1e6
                                        + ","
                                        + left_top_GeoPoint.getLongitudeE6()
                                        / 1e6);
                            if (left_buttom_GeoPoint != null)
                                Log.v("jj", "屏幕左下坐标:"
                                        + left_buttom_GeoPoint.getLatitudeE6()
                                        / 1e6
                                        + ","
                                        + left_buttom_GeoPoint.getLongitudeE6()
                                        / 1e6);
                            if (right_top_GeoPoint != null)
                                Log.v("jj", "屏幕右上坐标:"
                                        + right_top_GeoPoint.getLatitudeE6()
                                        / 1e6
                                        + ","
                                        + right_top_GeoPoint.getLongitudeE6()
                                        / 1e6);
                            if (right_buttom_GeoPoint != null)
                                Log.v("jj", "屏幕右下坐标:"
                                        + right_buttom_GeoPoint.getLatitudeE6()
                                        / 1e6
                                        + ","
                                        + right_buttom_GeoPoint.getLongitudeE6()
                                        / 1e6);
                        }
                    }
                };
                this.timer.schedule(task, 1500);
            }
        }
    }
    /**
     * Swaps in a new location overlay on each call so only one is on the map; does nothing while
     * locationBean is null.
     */
    public void setNewLocation() {//当前位置的设置
        System.out.println("setNewLocation");
        // 构造定位数据
        LocationData locData = new LocationData();
        if (locationBean != null) {
            locData.latitude = locationBean.getLatitude();
            locData.longitude = locationBean.getLongitude();
            locData.accuracy = locationBean.getRadius();
            locData.direction = locationBean.getDerect();
            // 定位图层初始化
            myLocationOverlay = new locationOverlay(mMapView);
            // 设置定位数据
            myLocationOverlay.setData(locData);
            if ((myOldLocationOverlay != null)
                    && (mMapView.getOverlays().contains(myOldLocationOverlay))) {
                mMapView.getOverlays().remove(myOldLocationOverlay);
                Log.v("jj", "已有定位图层");
            }
            // 添加定位图层
            mMapView.getOverlays().add(myLocationOverlay);
            myOldLocationOverlay = myLocationOverlay;
            myLocationOverlay.enableCompass();
            // Degrees are scaled by 1E6 and truncated toward zero, e.g. 31.2304567 becomes
            // 31230456.
            GeoPoint point = new GeoPoint((int) (locationBean.getLatitude() * 1E6),
                    (int) (locationBean.getLongitude() * 1E6));
            // 移动百度地图到指定点
            mMapView.getController().animateTo(point);
        }
    }


    /**
     * Needs app to be set first; testSearch needs this to have run, since it uses mSearch.
     */
    public void initSearch() {
        mSearch = new MKSearch();
        mSearch.init(app.mBMapManager, new MKSearchListener() {
            public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
                //起点或终点有歧义时不处理
                if (error == 4) {
                    return;
                }
                if (error == 0 && res!=null) {
                    //规划的路线到时候是要画到地图上的

                    routeOverlay = new RouteOverlay(LocActivity3.this, mMapView);
                    // 此处仅展示一个方案作为示例
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    // 清除上一次的路线图层
                    if (oldRouteOverlay != null) {
                        // The driving result removes only the previous route overlay and keeps the
                        // others, unlike the transit and walking results, which clear every
                        // overlay.
                        mMapView.getOverlays().remove(oldRouteOverlay);
                    }
                    // 添加路线图层
                    mMapView.getOverlays().add(routeOverlay);
                    oldRouteOverlay = routeOverlay;
                    // 执行刷新使生效
                    nav_delete_Button.setVisibility(View.VISIBLE);
                    mMapView.refresh();
                    // 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                    mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
                    // 移动地图到起点
                    mMapView.getController().animateTo(res.getStart().pt);
                    // 将路线数据保存给全局变量
                    route = res.getPlan(0).getRoute(0);
                    // 重置线路节点索引，节点浏览时使用
                    nodeIndex = -1;
                } else {
                    Toast.makeText(LocActivity3.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }

            public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
                //起点或终点有歧义，需要选择具体的城市列表或地址列表
                if (error == 4) {
                    return;
                }
                if (error == 0 && res!=null) {
                    transitOverlay = new TransitOverlay(LocActivity3.this, mMapView);
                    transitOverlay.setData(res.getPlan(0));
                    // Clears every overlay, including the location overlay and any drawn route.
                    mMapView.getOverlays().clear();
                    mMapView.getOverlays().add(transitOverlay);
                    mMapView.refresh();
                    mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
                    mMapView.getController().animateTo(res.getStart().pt);
                    // 将路线的节点数重置为0，节点浏览时使用
                    nodeIndex = 0;

                } else {
                    Toast.makeText(LocActivity3.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }

            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
                //起点或终点有歧义，需要选择具体的城市列表或地址列表
                if (error == 4) {
                    return;
                }
                if (error == 0 && res!=null) {
                    // 成功，此处仅展示一个方案作为示例
                    routeOverlay = new RouteOverlay(LocActivity3.this, mMapView);
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    mMapView.getOverlays().clear();
                    mMapView.getOverlays().add(routeOverlay);
                    mMapView.refresh();
                    // 缩放地图，使路线完全显示
                    mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
                    // 移动地图到起点
                    mMapView.getController().animateTo(res.getStart().pt);
                    // 将路线数据保存给全局变量
                    route = res.getPlan(0).getRoute(0);
                    // 重置路线节点索引，节点浏览时使用
                    nodeIndex = -1;

                } else {
                    Toast.makeText(LocActivity3.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }

            public void onGetAddrResult(MKAddrInfo res, int error) {
            }

            public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {
            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult result, int iError) {
            }

            @Override
            public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
            }

            @Override
            public void onGetPoiDetailSearchResult(int type, int iError) {
            }

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
			}
        });
    }

    /**
     * Searches a driving route from the current fix to endPoint; with no fix it sends nothing. The
     * city arguments are passed as null.
     */
    public void testSearch() {
        MKPlanNode stNode = new MKPlanNode();
        MKPlanNode enNode = new MKPlanNode();
        //设置起点
        if (locationBean != null) {
            GeoPoint geoPoint_start = new GeoPoint((int) (locationBean.getLatitude() * 1E6),
                    (int) (locationBean.getLongitude() * 1E6));
            stNode.pt = geoPoint_start;
            //设置终点
            enNode.pt = endPoint;
            mSearch.drivingSearch(null, stNode, null, enNode);
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    /**
     * Removes only the current driving or walking route; a transit overlay stays on the map.
     */
    public void clearRouteOverlay() {
        dismiss();
        if (routeOverlay != null) {
            mMapView.getOverlays().remove(routeOverlay);
            mMapView.refresh();
        }
    }

    /**
     * Stopping the location client ends further fixes; the map is then reset to normal location
     * mode, overlooking -1 and zoom 15, and the delete button is hidden. Needs mMapController and
     * nav_delete_Button to be set.
     */
    public void clearRouteOverlayAndStopNav() {
        Log.v("jj", "清除路径规划，停止导航");
        if (this.mLocationClient != null && this.mLocationClient.isStarted()) {
            this.mLocationClient.stop();
        }
        if (this.routeOverlay != null) {
            this.mMapView.getOverlays().remove(this.routeOverlay);
            this.mMapView.refresh();
        }
        if (this.myLocationOverlay != null) {
            this.myLocationOverlay
                    .setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
        }
        this.mMapController.setOverlooking(-1);
        this.mMapController.setZoom(15.0F);
        this.nav_delete_Button.setVisibility(View.GONE);
        dismiss();
    }

    private void clearPop() {
        if (this.pop != null)
            this.pop.hidePop();
    }


    /**
     * Builds a circle of radius 1000 around the point but does not add it to any overlay; the
     * caller must do that. The map is also centred on the point at zoom 15 as a side effect.
     */
    public Graphic drawCircle(double latitude, double longtitude) {
        double mLat = latitude;
        double mLon = longtitude;
        // Same scaling as elsewhere, e.g. 116.404 becomes 116404000; the cast truncates any digits
        // past the sixth decimal.
        int lat = (int) (1e6 * mLat);
        int lon = (int) (1e6 * mLon);
        // 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
        GeoPoint pt1 = new GeoPoint(lat, lon);
        // 构建Geometry对象
        Geometry circleGeometry = new Geometry();
        // 设置圆心坐标和半径
        circleGeometry.setCircle(pt1, 1000);
        // 构建Symbol对象
        Symbol circleSymbol = new Symbol();
        // 设置颜色值
        Symbol.Color circleColor = circleSymbol.new Color();
        circleColor.red = 0;
        circleColor.green = 0;
        circleColor.blue = 255;
        // An alpha of 30 out of 255 leaves the blue fill mostly transparent.
        circleColor.alpha = 30;
        circleSymbol.setSurface(circleColor, 1, 3);
        // 生成Graphic对象
        Graphic circleGraphic = new Graphic(circleGeometry, circleSymbol);
        mMapController.setZoom(15.0F);
        mMapController.setCenter(pt1);
        return circleGraphic;
    }
}
