/*
 * Shows a personal screen with a header of user name and code, four paged fragment sections, and
 * three counters plus a remark. onCreate builds the views and pagers, then shows the counters from
 * the static fields in Constacts if all of them are set, or else calls initNetWork, which fetches
 * them, fills the views, stores them back into Constacts and loads the avatar through ImageLoader.
 * A pull-down gesture repeats the request. Touching the return area or pressing back sets
 * Config.isToRefresh and finishes; tapping refresh_ImageView asks for confirmation and then logs
 * out through logoting. onStart and onStop start or stop the shared location client depending on
 * whether this app's process is in the foreground.
 */
package com.solsalor.isite.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.module.person.Fragment_MyJob1;
import com.bradara.isite.module.person.Fragment_NotSubmitJob1;
import com.bradara.isite.module.person.Fragment_NotSubmitJob2;
import com.bradara.isite.module.person.Fragment_NotSubmitJob3;
import com.bradara.isite.module.person.Fragment_Setting;
import com.bradara.isite.module.person.Fragment_Statistics1;
import com.bradara.isite.moudle.rectify.ReEnter;
import com.bradara.isite.utils.Constacts;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.bradara.isite.view.MyViewPager;
import com.solsalor.isite.R;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreMainActivity extends FragmentActivity implements View.OnTouchListener,View.OnClickListener{

	/**
	 * Instance returned by getInstance; set in onCreate and cleared in onDestroy and logoting, so
	 * callers get null when neither has left an instance here.
	 */
	static MoreMainActivity moreMainActivity;
	private LinearLayout return_LinearLayout; 
	private ImageView return_ImageView,refresh_ImageView;
	private TextView return_TextView,peopleName_TextView,userid_TextView,zongdenglu_TextView,
					 yueqiandao_TextView,jianrizhi_TextView,remark_TextView;
	
	private CustomShapeImageView touxiang_ImageView;
	private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	/**
	 * One listener for every image load; it fades an image in only on the first load of its URI
	 * and copies the shown drawable into touxiang.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Static, so the avatar drawable outlives this activity and initView can show it on a later
	 * creation before any request completes.
	 */
	private static Drawable touxiang;
	/**
	 * Created in each request's onStart; onFinish dismisses it only if it exists and is still
	 * showing.
	 */
	private JProgressDialog progressDialog; 


	public static MoreMainActivity getInstance(){
		return moreMainActivity;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		moreMainActivity = null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first so getInstance already returns this object while the rest of creation runs.
		moreMainActivity = this;
		// Must run before setContentView, because the platform rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		
		// Both init steps must come before initNetWork, whose callbacks use the views found here
		// plus mImageLoader and options.
		initView();
		initDisplayOptions();
		//判断是否有缓存中的个人数据显示(如有则直接显示，无则初始化网络请求后再显示)
		if (Constacts.zongdenglu != -1 && Constacts.yueqinadao != -1 && Constacts.jianrizhi != -1 && Constacts.remark != null) {
			// The cached values are used only when all three counters differ from -1 and remark is
			// non-null; after logoting resets them to -1 and null, the request runs instead.
			zongdenglu_TextView.setText(Constacts.zongdenglu + "");
			yueqiandao_TextView.setText(Constacts.yueqinadao + "");
			jianrizhi_TextView.setText(Constacts.jianrizhi + "");
			remark_TextView.setText(Constacts.remark);
		}else {
			// Its response fills the same views and writes Constacts, so the next creation of this
			// screen skips the network.
			initNetWork();
		}
	}
	
	/**
	 * 网络初始化
	 */
	String imageURL = "";
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView mScrollView;
	private MyViewPager pager_MyJob,pager_notSubmitJob,pager_Statistics,pager_Setting;
	private ImageLoader mImageLoader;
	private ViewGroup group,circle2;
	/**
	 * circle_tips2 holds one indicator dot per page of pager_notSubmitJob.
	 */
	private ImageView[] tips,circle_tips2;
	/**
	 * Sends an asynchronous GET to the UserInfo action with Config.KEY; the handler calls onStart,
	 * then onSuccess or onFailure, then onFinish.
	 */
	public void initNetWork(){
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_72!UserInfo.action?key=" + Config.KEY;
		HttpUtil.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				System.out.println("请求成功" + response.toString());
				try {
					// getString throws JSONException when a key is absent, which skips the rest of
					// this block and shows the toast; views set before the missing key keep their
					// new text.
					imageURL = response.getString("userphoto");
					remark_TextView.setText(response.getString("remark"));
					zongdenglu_TextView.setText(response.getString("loginnum"));
					yueqiandao_TextView.setText(response.getString("signnum"));
					jianrizhi_TextView.setText(response.getString("Record"));
					// The counts arrive as strings and are stored as ints, so onCreate's -1 checks
					// can tell a fetched value from an unset one.
					Constacts.zongdenglu = Integer.parseInt(response.getString("loginnum"));
					Constacts.yueqinadao = Integer.parseInt(response.getString("signnum"));
					Constacts.jianrizhi = Integer.parseInt(response.getString("Record"));
					Constacts.remark = response.getString("remark");
					// An empty userphoto skips the load, so the avatar keeps whatever initView
					// showed from touxiang.
					if (!imageURL.equals("")) {
						mImageLoader.displayImage(imageURL, touxiang_ImageView, options, animateFirstListener);
					}
				} catch (JSONException e) {
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
			@Override
			public void onStart() {
				System.out.println("开始请求网络"+ url);
				// The dialog is shown only while the activity is not finishing, because showing a
				// dialog over a finishing activity can fail on its window.
				if (MoreMainActivity.this != null && !MoreMainActivity.this.isFinishing()) {
					progressDialog = JProgressDialog.createDialog(MoreMainActivity.this);
					progressDialog.show();
				}
			}
			@Override
			public void onFinish() {
				// Stops the pull-to-refresh indicator both for pull-triggered requests and for the
				// one started by onCreate.
				pullToRefreshScrollView.onRefreshComplete();
				if (MoreMainActivity.this != null && !MoreMainActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				System.out.println("请求失败" + error.toString());
				// Only a toast is shown; the views and the Constacts values keep what they held
				// before.
				JToast.show(getApplicationContext(), "请求服务器数据失败");
			}

		});
	}
	
	
	private void initView() {
		//下拉刷新
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		// Only the pull-down gesture is enabled, and the listener below also checks the current
		// mode before requesting.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
	        @Override
	        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
	        	if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
	        		initNetWork();//请求数据网络
				}
	        }
	    });
		mScrollView = pullToRefreshScrollView.getRefreshableView();
		initViewPager();
		
		refresh_ImageView = (ImageView)findViewById(R.id.refresh_ImageView);
		touxiang_ImageView = (CustomShapeImageView)findViewById(R.id.touxiang_ImageView);
		remark_TextView = (TextView)findViewById(R.id.remark_TextView);
		zongdenglu_TextView = (TextView)findViewById(R.id.zongdenglu_TextView);
		yueqiandao_TextView = (TextView)findViewById(R.id.yueqiandao_TextView);
		jianrizhi_TextView = (TextView)findViewById(R.id.jianrizhi_TextView);
		peopleName_TextView = (TextView)findViewById(R.id.peopleName_TextView);
		userid_TextView = (TextView)findViewById(R.id.userid_TextView);
		peopleName_TextView.setText(Config.username);
		userid_TextView.setText(Config.usercode);
		
		return_ImageView = (ImageView)findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout)findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView)findViewById(R.id.return_TextView);
		
		// A touch listener rather than a click listener, so onTouch can highlight the press and
		// measure how far the finger travels.
		return_LinearLayout.setOnTouchListener(this);
		refresh_ImageView.setOnClickListener(this);
		// Shows the avatar kept from an earlier load right away, before any network response.
		if (touxiang != null) {
			touxiang_ImageView.setImageDrawable(touxiang);
			System.out.println("显示内存中的头像");
		}
	}
	
	/**
	 * 加载ViewPager
	 */
	private void initViewPager() {//我的工作
		pager_MyJob = (MyViewPager)findViewById(R.id.pager_MyJob);
		// Each of the four pagers gets its own adapter, all on the support fragment manager.
		FragmentPagerAdapter adapter = new MoreMainActivity.ViewPagerAdapter1(getSupportFragmentManager());
		pager_MyJob.setAdapter(adapter);
		pager_MyJob.setCurrentItem(0);
		
		circle2 = (ViewGroup) findViewById(R.id.viewGroup);
		//清楚原有viewGroup里面的内容，防止多次显示
		if(circle2.getChildCount() != 0){  
            circle2.removeAllViews();  
        }
		// Three dots, one per page in ViewPagerAdapter2.getCount; dot 0 starts focused to match
		// setCurrentItem(0) on pager_notSubmitJob.
		circle_tips2 = new ImageView[3];
		for (int i = 0; i < circle_tips2.length; i++) {
			LinearLayout.LayoutParams params;
			// LayoutParams sizes are in pixels, so each dot is 10 by 10 px with weight 0, which
			// keeps the dots from stretching.
			params = new LinearLayout.LayoutParams(10, 10, 0.0f);
			params.setMargins(10, 10, 10, 10);//设置每一个圆点上下左右的间距
			ImageView imageView = new ImageView(this);//新建一个ImageView对象
			imageView.setLayoutParams(params);//设置View对象的参数
			circle_tips2[i] = imageView;//把该ImageView对象放到数组circle_tips2中
			if (i == 0) {
				circle_tips2[i].setBackgroundResource(R.drawable.page_indicator_focuse);//设置ImageView对象默认背景色
			}else {
				circle_tips2[i].setBackgroundResource(R.drawable.page_indicator_unfocused);//设置ImageView对象默认背景色
			}
			circle2.addView(imageView);
		}
		
		pager_notSubmitJob = (MyViewPager)findViewById(R.id.pager_notSubmitJob);
		FragmentPagerAdapter adapter_notSubmitJob = new ViewPagerAdapter2(getSupportFragmentManager());
		pager_notSubmitJob.setAdapter(adapter_notSubmitJob);
		pager_notSubmitJob.setCurrentItem(0);
		pager_notSubmitJob.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the focused dot in step with the page; selecting page 2 focuses
				// circle_tips2[2] and unfocuses dots 0 and 1.
				setmainImageBackground(circle_tips2,arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		pager_Statistics = (MyViewPager)findViewById(R.id.pager_Statistics);
		FragmentPagerAdapter adapter_Statistics = new ViewPagerAdapter3(getSupportFragmentManager());
		pager_Statistics.setAdapter(adapter_Statistics);
		pager_Statistics.setCurrentItem(0);
		
		pager_Setting = (MyViewPager)findViewById(R.id.pager_Setting);
		FragmentPagerAdapter adapter_Setting = new ViewPagerAdapter4(getSupportFragmentManager());
		pager_Setting.setAdapter(adapter_Setting);
		pager_Setting.setCurrentItem(0);
			
	}
	
	
	//在viewpager初始化后，记得在加载的地方调用
		private void setmainImageBackground(ImageView[] tip,int selectItems) {
			// Exactly one dot ends up focused when selectItems is within 0 to tip.length - 1; any
			// other value leaves all of them unfocused.
			for (int i = 0; i < tip.length; i++) {
				if (i == selectItems) {
					tip[i].setBackgroundResource(R.drawable.page_indicator_focuse);
				}else {
					tip[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
			}
		}
		

	/**
	 * 触摸事件
	 */
	private float startx,endx;
	/**
	 * On press the return icon and text take their highlighted look; on release they are restored,
	 * and the screen finishes only if the horizontal travel between down and up is under 100 px in
	 * either direction. Example: down at x=20 and up at x=90 gives 70 and finishes; up at x=150
	 * gives 130 and stays.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.return_LinearLayout) {//返回键
			// 表示按下
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startx = event.getX();
				return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2));
				return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui));
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				endx = event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				endx = event.getX();
				return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(R.color.white));
				// The two comparisons together mean the absolute distance between startx and endx
				// is below 100.
				if ((startx - endx) < 100 && (endx - startx) < 100) {
					// Sets the same Config.isToRefresh flag as the back key path in onKeyDown
					// before finishing.
					Config.isToRefresh = true;
					finish();
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Cancel and outside events only restore the normal look and never finish.
				return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(R.color.white));
			} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(R.color.white));
			}
		}
		// Returns true for every event, so this view keeps receiving the move and up events of a
		// gesture after its down event.
		return true;
	}
	

	/*
	 * 注销功能
	 */
	private void logoting() {
		// commit writes autologin=false synchronously, so the flag is stored before the login
		// screen starts.
		SharedPreferences sp = getSharedPreferences("Vehicle", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("autologin", false);
		editor.commit();
		// The login screen starts first; then LocActivity3 is finished if it has a live instance,
		// otherwise ReEnter.enter runs.
		gotoLoginView();
		if (LocActivity3.getInstance() != null) {
			LocActivity3.getInstance().finish();
		} else {
			// 重新登录
			ReEnter.enter(this);
		}
		finish();
		// Resetting the cached counters to -1 and remark to null makes the next onCreate fetch
		// fresh data instead of showing this user's values.
		Constacts.zongdenglu = -1;
		Constacts.yueqinadao = -1;
		Constacts.jianrizhi = -1;
		Constacts.remark = null;
		// Cleared right away, because onDestroy only runs later after finish.
		moreMainActivity = null;
		Config.isLook = false;
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	protected void gotoLoginView() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// With CLEAR_TOP, if LoginActivity is already in the task, the activities above it are
		// closed and it is brought forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// refresh_ImageView works as the logout button; any other clicked view is ignored.
		case R.id.refresh_ImageView://注销
			initDialog_Loginout();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 用户注销Loginout弹框
	 */
	private void initDialog_Loginout() {
		// The positive button dismisses the dialog and then calls logoting; the negative button
		// only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您确定要注销用户吗？");
		builder.setPositiveButton("注销", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				logoting();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 4 is KeyEvent.KEYCODE_BACK. Back is consumed here; other keys reach the default
		// handling.
		case 4:
			Config.isToRefresh = true;
			finish();
			overridePendingTransition(R.anim.push_right_in,	R.anim.push_right_out);
			// Clearing the shared URI list makes the next load of any image fade in again; the
			// return-area touch path does not clear it.
			AnimateFirstDisplayListener.displayedImages.clear();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 图片显示参数设置
	 */
	private void initDisplayOptions() {
		// Loaded images are cached in memory and on disk, and RoundedBitmapDisplayer is given a
		// corner radius of 0.
		options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(0))
					.build();
		mImageLoader = ImageLoader.getInstance();
		// The cache directory is only looked up and logged here.
		File cacheDir = StorageUtils.getCacheDirectory(this);
		Log.e("jj", "cacheDir path="+cacheDir.getAbsolutePath());
	}
	/**
	 * 图片显示加载动画监听
	 * 
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every instance of this screen; a URI shown once does not fade
		 * again until the back key clears the list, and the synchronized wrapper guards calls from
		 * several threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is ignored; the cast assumes the view passed to displayImage is an
			// ImageView, as touxiang_ImageView is.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
					// Read after the fade starts, so touxiang holds the drawable now shown, for
					// initView to reuse later.
					touxiang = imageView.getDrawable();
					System.out.println("获取图片");
				}
			}
		}
	}

	
	/**
	 *程序切至后台
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// The location client is stopped only when no foreground process matches this package, so
		// moving to another activity of this app leaves it running.
		if (!isAppOnForeground()) {
			System.out.println("调用stop，程序处于后台");
			if (DemoApplication.getInstance().getLocationClient() != null) {
				if (DemoApplication.getInstance().getLocationClient().isStarted()) {
					DemoApplication.getInstance().getLocationClient().stop();
				}
			}
			System.out.println("停止定位");
		}
	}
	/**
	 * 程序切至前台
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the location client only if it exists and is not already started.
		if (isAppOnForeground()) {
			System.out.println("调用start,程序处于前台");
			if (DemoApplication.getInstance().getLocationClient() != null) {
				if (!DemoApplication.getInstance().getLocationClient().isStarted()) {
					DemoApplication.getInstance().getLocationClient().start();
					// Requests a location right after starting rather than waiting for the
					// client's next scheduled update.
					DemoApplication.getInstance().getLocationClient().requestLocation();
					System.out.println("开始持续定位");
				}
			}
		}
	}
	/**
	 *判断程序是否切至后台
	 */
	public boolean isAppOnForeground() {
		    // Returns a list of application processes that are running on the device

		    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		    String packageName = getApplicationContext().getPackageName();

		    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		    // A null process list counts as background.
		    if (appProcesses == null)
		        return false;

		    // Returns true only for a process whose name equals the package name and whose
		    // importance is foreground; processes named with a suffix after the package name never
		    // match.
		    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		        // The name of the process that this object is associated with.
		        if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		            return true;
		        }
		    }
		    return false;
	}

	
	/**
	 * One page, so the pager asks only for position 0; FragmentPagerAdapter calls getItem once per
	 * position and reuses the fragment it added to the manager afterwards.
	 */
	class ViewPagerAdapter1 extends FragmentPagerAdapter {
		public ViewPagerAdapter1(FragmentManager fm) {super(fm);}
		@Override
		public Fragment getItem(int position) {
			System.out.println("getItem");
			Fragment fragment;
			if (position == 0) {
				fragment = new Fragment_MyJob1();
			}else{
				fragment = new Fragment();
			}
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {return "";}
		@Override
		public int getCount() {
			return 1;//有几个View就返回几个
		}
	}
	class ViewPagerAdapter2 extends FragmentPagerAdapter {
		public ViewPagerAdapter2(FragmentManager fm) {super(fm);}
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Positions 0 to 2 match the three pages from getCount and the three indicator dots;
			// any other position gets a blank Fragment.
			switch (position) {
			case 0:
				fragment = new Fragment_NotSubmitJob1();
				break;
			case 1:
				fragment = new Fragment_NotSubmitJob2();
				break;
			case 2:
				fragment = new Fragment_NotSubmitJob3();
				break;
			default:
				fragment = new Fragment();
				break;
			}
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {return "";}
		@Override
		public int getCount() {
			return 3;
		}
	}
	/**
	 * One page, so only position 0 and Fragment_Statistics1 are ever requested.
	 */
	class ViewPagerAdapter3 extends FragmentPagerAdapter {
		public ViewPagerAdapter3(FragmentManager fm) {super(fm);}
		@Override
		public Fragment getItem(int position) {
			System.out.println("getItem");
			Fragment fragment;
			if (position == 0) {
				fragment = new Fragment_Statistics1();
			}else{
				fragment = new Fragment();
			}
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {return "";}
		@Override
		public int getCount() {
			return 1;//有几个View就返回几个
		}
	}
	/**
	 * One page, so only position 0 and Fragment_Setting are ever requested.
	 */
	class ViewPagerAdapter4 extends FragmentPagerAdapter {
		public ViewPagerAdapter4(FragmentManager fm) {super(fm);}
		@Override
		public Fragment getItem(int position) {
			System.out.println("getItem");
			Fragment fragment;
			if (position == 0) {
				fragment = new Fragment_Setting();
			}else{
				fragment = new Fragment();
			}
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {return "";}
		@Override
		public int getCount() {
			return 1;//有几个View就返回几个
		}
	}
}
