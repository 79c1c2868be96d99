/*
 * Shows the engineer's project screen: the selected department and area, a station count fetched
 * from the server, and two swipeable pagers, one with three daily report pages and one with two
 * monthly income pages, each with its own row of dot indicators. Setup runs from onStart rather
 * than onCreate, so every return to the foreground re-reads Config, repeats the count request and
 * rebuilds the dots and both pager adapters. Page changes reach listeners that move the focused
 * dot through setmainImageBackground and update the day or month label.
 */
package com.bradara.isite.module.myproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.bradara.isite.view.MyViewPager;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.ChangeProject_beifen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的工程：工程技术人员界面
 */
public class Activity_myProject_Engineer extends FragmentActivity implements View.OnClickListener{

	private MyViewPager pager_reports;  
	private MyViewPager pager_shouyi;
	private Button translate_eg;
	private LinearLayout return_LinearLayout_proeg;
	private TextView depro_eg,isiteNum_eg,day,month;
	private ViewGroup circle1; 
	private ViewGroup circle2; 
	private ImageView circle_tips1[];
	private ImageView circle_tips2[];
	/**
	 * Created once in onCreate with the application context; this class never shows or dismisses
	 * it.
	 */
	public JProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this call stays
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.project_engineer);
		
		progressDialog = JProgressDialog.createDialog(getApplicationContext());
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not once, so each return to this screen refreshes the header text,
		// the station count and both pagers.
		initView();
	}

	/**
	 * 初始化View，以及组件的点击事件监听
	 */
	private void initView() {
		
		translate_eg=(Button) findViewById(R.id.translate_eg);
		translate_eg.setOnClickListener(this);
		
		depro_eg=(TextView)findViewById(R.id.depro_eg);
		// Reads the selection straight from static Config fields, so a change made elsewhere shows
		// up the next time this activity starts.
		depro_eg.setText(Config.select_Department+"-"+Config.select_area);
		
		isiteNum_eg=(TextView)findViewById(R.id.isiteNum_eg);
		initIsiteNum();
		
		day=(TextView) findViewById(R.id.day);
		month=(TextView)findViewById(R.id.month);
		
		return_LinearLayout_proeg=(LinearLayout) findViewById(R.id.return_LinearLayout_proeg);
		return_LinearLayout_proeg.setOnClickListener(this);
		
		//初始化viewpager
		initViewPager();
		
	}
	
	/**
	 * 获取站点
	 */
	private void initIsiteNum() {
		
		// The key and the selected area's ID go into the query string as they are; the reply is
		// read as JSON holding head.status and data.count.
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
					if(status==1){
						// A status of 1 with, for example, a count of 42 sets the label to "42"; a
						// missing head or data object throws JSONException and ends in the catch
						// below.
						int count=response.getJSONObject("data").getInt("count");
						isiteNum_eg.setText(count+"");
					}else{
						JToast.show(getApplicationContext(), "访问服务器失败");
					}												
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
				
			}
			
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				// Request failures end here, and the count label keeps whatever text it had
				// before.
				JToast.show(getApplicationContext(), "获取站点请求失败");
			}
			
		});
		
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {

		//报告
		pager_reports= (MyViewPager)findViewById(R.id.pager_reports);	
		//显示选中图片
		circle2 = (ViewGroup) findViewById(R.id.viewGroup);
			// Because initView runs on each onStart, the old dots are cleared first, which keeps
			// the row at three instead of growing by three every time.
			if(circle2.getChildCount() != 0){circle2.removeAllViews();}
		circle_tips2 = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			// Each dot is 10 by 10 pixels with zero weight and a 10-pixel margin on all sides.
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
        	circle2.addView(imageView);
		}
		pager_reports.setAdapter(new ReportPagerAdapter(getSupportFragmentManager()));
		// The pager opens on index 2, so focus moves from dot 0 to dot 2 to match; the listener is
		// attached afterwards, so onPageSelected does not fire here and the day label keeps its
		// layout text until the user swipes.
		pager_reports.setCurrentItem(2);	// 默认显示今天
		setmainImageBackground(circle_tips2, 2);
		
		pager_reports.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Position 0, 1 or 2 focuses that dot and sets the day label to 前天, 昨天 or 今天.
				setmainImageBackground(circle_tips2,position);
				setmainText(position);
				pager_reports.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		//收益
		pager_shouyi = (MyViewPager)findViewById(R.id.pager_shouyi);	
		// With two pages and a limit of 1, the neighbour of the page on screen stays loaded, so
		// both income fragments stay alive.
		pager_shouyi.setOffscreenPageLimit(1);
		circle1 = (ViewGroup) findViewById(R.id.viewGroup2);
			if(circle1.getChildCount() != 0){circle1.removeAllViews();}
		circle_tips1 = new ImageView[2];
		for (int i = 0; i < 2; i++) {
			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
					10, 10, 0);
			params.setMargins(10,10,10,10);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			circle_tips1[i] = imageView;
			if(i == 0){
				circle_tips1[i].setBackgroundResource(R.drawable.page_indicator_focuse);
			}else{
				circle_tips1[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			circle1.addView(imageView);
		}
		pager_shouyi.setAdapter(new ShouyiPagerAdapter(getSupportFragmentManager()));
		pager_shouyi.setCurrentItem(1);	// 默认显示本月
		setmainImageBackground(circle_tips1, 1);
		
		pager_shouyi.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setmainImageBackground(circle_tips1,position);
				// Only positions 0 and 1 exist, so the month label is set to 上月 or 本月 on every
				// selection.
				switch(position){
				case 0:
					month.setText("上月");
					break;
				case 1:
					month.setText("本月");
					break;
				}
				pager_shouyi.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
	}

	
	/**
	 * Positions outside 0 to 2 fall through the switch and leave the day label unchanged.
	 */
	private void setmainText(int position){
		
		switch(position){
		case 0:
			day.setText("前天");
			break;
		case 1:
			day.setText("昨天");
			break;
		case 2:
			day.setText("今天");
			break;
		}		
	}
	
	/** 
	 * 设置选中的tip的背景 
	 *  
	 * @param selectItems 
	 */  
	private void setmainImageBackground(ImageView[] tip,int selectItems) {  
		// Exactly one dot is focused when selectItems is a valid index; an out-of-range value
		// leaves every dot unfocused.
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
		
		case R.id.return_LinearLayout_proeg:
			this.finish();
			break;
		case R.id.translate_eg:
			// Opens the project-switch screen without finishing this one, so coming back runs
			// onStart again and re-reads Config.
			Intent intent=new Intent(Activity_myProject_Engineer.this,ChangeProject_beifen.class);
			startActivity(intent);
			break;
		}
	}

	//报告fragment
	class ReportPagerAdapter extends FragmentPagerAdapter{

		public ReportPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			
			Fragment fragment;
			// FragmentPagerAdapter calls getItem only when the FragmentManager does not already
			// hold that page's fragment; pages 0 to 2 match the 前天, 昨天 and 今天 labels in
			// setmainText.
			switch(position){
			case 0:
				fragment=new FragmentReport_qiantian();
				break;
			case 1:
				fragment=new FragmentReport_yesterday();
				break;
			case 2:
				fragment=new FragmentReport_today();
				break;
			default:
				// Only reached for positions outside 0 to 2, which ViewPager does not request
				// while getCount returns 3.
				fragment=new Fragment();
				break;
				
			}
			return fragment;
		}

		@Override
		public int getCount() {
			
			return 3;
		}
	}
	
	//收益fragment
	class ShouyiPagerAdapter extends FragmentPagerAdapter{

		public ShouyiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			
			Fragment fragment;
			
			// Page 0 matches the 上月 label and page 1 the 本月 label, which is also the default item.
			switch(position){
			case 0:
				fragment=new FragmentShouyi_Shangyue();
				break;
			case 1:
				fragment=new FragmentShouyi_Benyue();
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
