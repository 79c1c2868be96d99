/*
 * Shows the maintenance supervisor's project screen: the selected department and area, a station
 * count from the server, a line chart handled by a LineView object, and a two-page monthly report
 * pager with dot indicators. initView runs from onStart, so each return rebuilds the dots and
 * adapter, creates a fresh LineView and repeats the count request. The pager listener calls
 * lineView.initNetWork on every page change, so lineView must exist before any swipe; it is
 * created right after the pager is set up, and the first setCurrentItem runs before the listener
 * is attached, so no callback finds it null.
 */
package com.bradara.isite.module.myproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.MyViewPager;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.ChangeProject_beifen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代维主管我的工程界面
 */
public class Activity_myProject_Manager extends FragmentActivity implements View.OnClickListener{

	private MyViewPager pager_manager;
    private TextView depro ,month_mg,isiteNum;
    private LinearLayout return_LinearLayout_promg;
    private Button translate;//切换
    private LineView lineView;
    private LineChart mlineView;
    private ViewGroup circle;
    private ImageView circle_tips2[];
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.project_manager);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initView();
	}

	/**
	 * 初始化View，以及组件的点击事件监听
	 */
	private void initView() {
		
		month_mg=(TextView)findViewById(R.id.month_mg);	
		isiteNum=(TextView)findViewById(R.id.isiteNum);	
		
		depro=(TextView)findViewById(R.id.depro);	
		// Taken straight from static Config fields, so a changed selection appears on the next
		// start.
		depro.setText(Config.select_Department+"-"+Config.select_area);
		
		return_LinearLayout_promg=(LinearLayout)findViewById(R.id.return_LinearLayout_promg);
		return_LinearLayout_promg.setOnClickListener(this);
		
		mlineView=(LineChart)findViewById(R.id.lineView_mg);
		
		translate=(Button)findViewById(R.id.translate);
		translate.setOnClickListener(this);
		
		initViewpager();
		
		//创建对象
		lineView= new LineView(mlineView,"本月",this);
		lineView.initNetWork();
		
		initIsiteNum();
	
	}
	
	/**
	 * 获取站点
	 */
	private void initIsiteNum() {
	
		String url=ProcessorHandler.HTTP+"/iSite/phone4_0!getStationCountByPid.action?key="+Config.KEY+"&pid="+Config.select_area_ID;
		System.out.println("取站点url  "+url);
		HttpUtil.get(url, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				
			}
			
			@Override
			public void onSuccess(JSONObject response) {
				
				System.out.println("返回成功数据"+response.toString());
				
				try {	
					//status为1表示成功
					int status=response.getJSONObject("head").getInt("status");
					// A status other than 1 is ignored without a toast and the count label keeps
					// its old text; only parse errors and request failures show a message.
					if(status==1){
						int count=response.getJSONObject("data").getInt("count");
						isiteNum.setText(count+"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
				
			}
			
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				JToast.show(getApplicationContext(), "访问服务器失败");
			}
			
		});
		
		
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewpager() {
		
		pager_manager =(MyViewPager)findViewById(R.id.pager_manager);
		// The limit is set to 1 here and raised to 2 after the adapter is attached; with only two
		// pages, either value keeps both fragments loaded.
		pager_manager.setOffscreenPageLimit(1);
		circle = (ViewGroup) findViewById(R.id.viewGroup_mg);
		// Clearing first keeps the row at two dots, since this runs again on every onStart.
		if(circle.getChildCount() != 0){circle.removeAllViews();}
		circle_tips2 = new ImageView[2];
		for (int i = 0; i < 2; i++) {
			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
					10, 10, 0);
			params.setMargins(10,10,10,10);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			circle_tips2[i] = imageView;
			if(i == 0){
				circle_tips2[i].setBackgroundResource(R.drawable.page_indicator_focuse);
			}else{
				circle_tips2[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			circle.addView(imageView);
		}
		
		pager_manager.setAdapter(new ManagerViewPagerAdapter(getSupportFragmentManager()));
		// Opens on the current month at index 1 and focuses dot 1 to match; the listener comes
		// later, so month_mg keeps its layout text until a swipe.
		pager_manager.setCurrentItem(1);	// 默认显示本月
		pager_manager.setOffscreenPageLimit(2);
		setmainImageBackground(circle_tips2, 1);
		
		pager_manager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Runs before the dot and label update on every selection, and the position is not
				// passed to it.
				lineView.initNetWork();
				setmainImageBackground(circle_tips2,position);
				switch(position){
				case 0:
					month_mg.setText("上月");
					break;
				case 1:
					month_mg.setText("本月");
					break;
				}//select 月份
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
	}
	
	/** 
	 * 设置选中的tip的背景 
	 *  
	 * @param selectItems 
	 */  
	private void setmainImageBackground(ImageView[] tip,int selectItems) {  
		// Focuses only the dot whose index equals selectItems; an out-of-range value leaves both
		// dots unfocused.
		for (int i = 0; i < tip.length; i++) {  
			if (i == selectItems) {  
				tip[i].setBackgroundResource(R.drawable.page_indicator_focuse);  
			} else {  
				tip[i].setBackgroundResource(R.drawable.page_indicator_unfocused);  
			}  
		}  
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.return_LinearLayout_promg:
			this.finish();
			break;
		case R.id.translate:			
			Intent intent=new Intent(Activity_myProject_Manager.this,ChangeProject_beifen.class);
			startActivity(intent);	
			break;
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Only delegates, so Back keeps its default behaviour and finishes the activity.
        return super.onKeyDown(keyCode, event);  
    } 

	class ManagerViewPagerAdapter extends FragmentPagerAdapter{

		public ManagerViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
				
			Fragment fragment;
			// Page 0 goes with the 上月 label and page 1 with 本月; any other position, which
			// ViewPager does not request while getCount returns 2, gets an empty Fragment.
			switch(position){
			case 0:
				fragment=new Fragment_ManagerReport_Shangyue();
				break;
			case 1:
				fragment=new Fragment_ManagerReport_Benyue();
				break;
			default:
				fragment=new Fragment();
				break;
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
		
	}
	
}
