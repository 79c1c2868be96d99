/*
 * Screen for switching the current department and project. onCreate binds views, prefills the
 * selection from the global Config and fetches the department list. Picking a department opens a
 * list dialog; picking a project first downloads that department's projects and then shows them.
 * Choices live in local fields until submit copies them into Config and either tells the running
 * location screen to change area or re-enters through ReEnter. The back key and a tap (not a drag)
 * on the return area close the screen with a slide.
 */
package com.solsalor.isite.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.moudle.rectify.ReEnter;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 修改工程
 */
public class ChangeProject_beifen extends BaseActivity implements View.OnClickListener,View.OnTouchListener {
	private TextView tv_changbeifen_dep,tv_changbeifen_project,dep_tv;
	private Button btn_beifen_submit;
	private LinearLayout dep_li;
	private JSONArray Department_data;//部门数据
	/**
	 * Pending selection, kept apart from Config until submit so that cancelling leaves the global
	 * choice untouched.
	 */
	private String depName,depID,proName,proID;
	private TextView return_TextView;
	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	/**
	 * Touch x-coordinates used by onTouch to tell a tap on the return area from a horizontal drag.
	 */
	private float startx,endx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeproject_beifen);
		initView();
		initVal();
		netWork_getDepartmentData();
	}
	
	private void initView(){
		dep_tv= (TextView) findViewById(R.id.dep_tv);
		dep_li = (LinearLayout) findViewById(R.id.dep_li);
		tv_changbeifen_dep = (TextView) findViewById(R.id.tv_changbeifen_dep);
		tv_changbeifen_dep.setOnClickListener(this);
		tv_changbeifen_project = (TextView) findViewById(R.id.tv_changbeifen_project);
		tv_changbeifen_project.setOnClickListener(this);
		btn_beifen_submit  = (Button) findViewById(R.id.btn_beifen_submit);
		btn_beifen_submit.setOnClickListener(this);
		
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_LinearLayout.setOnTouchListener(this);
	}

	public void initVal(){
		// Config.departments must already be loaded here. With a single department the department
		// row is hidden and only the project shows.
		if(Config.departments.length()==1){//只有1个部门
			dep_li.setVisibility(View.GONE);
			dep_tv.setVisibility(View.GONE);
			tv_changbeifen_project.setText(Config.select_area);//项目
		}else{//大于1个部门
			tv_changbeifen_dep.setText(Config.select_Department);//部门
			tv_changbeifen_project.setText(Config.select_area);//项目
		}
		// The working copy starts from the current global selection, so submitting without changes
		// keeps it.
		depName = Config.select_Department;//部门名称
		depID = Config.select_DepartmentID;//部门ID
		proName = Config.select_area;//项目名称
		proID = Config.select_area_ID;//项目ID
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changbeifen_dep://选择部门
			// Taps before the department list arrives do nothing.
			if(Department_data!=null){
				initDialog(tv_changbeifen_dep,"请选择部门",jsonToList(Department_data,"name"),jsonToList(Department_data,"id"));
			}
			break;
		case R.id.tv_changbeifen_project://选择项目
			// Projects are fetched again on every tap for the current depID, and the dialog opens
			// only after the response arrives.
			if(depName!=null&&depName.length()!=0){
				netWork_getProjectData();
			}else{
				JToast.show(this, "请先选择部门");
			}
			break;
		case R.id.btn_beifen_submit://提交
			// Both names must be non-empty. Choosing a different department clears the project, so
			// a project must be picked again before submitting.
			if(depName!=null&&!depName.equals("")){//如果部门不为空
				if(proName!=null&&!proName.equals("")){//如果项目不为空
					Config.select_Department = depName;
					Config.select_DepartmentID = depID;
					Config.select_area = proName;
					Config.select_area_ID = proID;
					System.out.println("选择的项目是："+depName+" - "+proName);
					// When the location screen is alive it switches area in place, which requires
					// the project id to parse as an int; otherwise ReEnter.enter is used instead.
					if(LocActivity3.getInstance()!=null){//定位界面存在时直接切换区域
						System.out.println("切换项目了！要调用changeArea（）方法");
						LocActivity3.getInstance().changeArea(Integer.parseInt(Config.select_area_ID), Config.select_area);
					}else{//否则重新进入
						System.out.println("执行renter方法");
						ReEnter.enter(this);
					}
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}else{
					JToast.show(this, "请您选择项目");
				}
			}else{
				JToast.show(this, "请您选择部门");
			}
			break;
		}
	}
	
	
	/** 从服务器获取部门数据  */
	public void netWork_getDepartmentData() {
		// The URL is the server base plus the departments action, with Config.KEY as the key
		// parameter.
		String url = new StringBuilder().append(ProcessorHandler.HTTP).append("/iSite/phone3_6!getDepartments.action?key=").append(Config.KEY).toString();
		HttpUtil.get(url, new MyJsonResponseHandler(url, this,Config.charSet) {
			@Override
			public void onExecute(JSONArray response) {
				super.onExecute(response);
				try {
					Department_data = response;
					// The list is also cached globally, so initVal on later visits can check the
					// department count.
					Config.departments = response;//保存部门列表

					if(Department_data.length()==1){//只有1个部门
						dep_li.setVisibility(View.GONE);
						dep_tv.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					JToast.show(ChangeProject_beifen.this.getApplicationContext(), "服务器返回数据异常");
				}

			}
		});
	}
	
	/** 从服务器获取项目数据  */
	public void netWork_getProjectData() {
		// depID is appended as the id query parameter; the response is turned into name and id
		// lists for the dialog.
		String url = new StringBuilder().append(ProcessorHandler.HTTP).append("/iSite/phone3_6!getProjectsByDepartmentID.action?key=").append(Config.KEY).append("&id=").append(depID).toString();
		HttpUtil.get(url,new MyJsonResponseHandler(url,this,Config.charSet){
			@Override
			public void onExecute(JSONArray response) {
				super.onExecute(response);
				try {
					Config.projects = response;//保存项目列表
					initDialog(tv_changbeifen_project,"请选择项目",jsonToList(response,"name"),jsonToList(response,"id"));
				} catch (Exception e) {
					JToast.show(ChangeProject_beifen.this.getApplicationContext(), "服务器返回数据异常");
				}
				
			};
		});
	}
	
	/** JSONArray转成List */
	public List<String> jsonToList(JSONArray jsonArray,String key){
		// Elements that are not objects or lack the key are skipped, so the list can be shorter
		// than the array; an empty array gives an empty list.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				list.add(jsonArray.getJSONObject(i).getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static int dip2px(Context context, float dpValue) {  
	      final float scale = context.getResources().getDisplayMetrics().density;  
	      // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 10 dp gives
	      // 15.5, stored as 15; at density 2, 320 dp gives 640.
	      return (int) (dpValue * scale + 0.5f);  
	 }  
	/**初始化dialog */
	public void initDialog(final TextView textView,String title,final List<String> nameItems,final List<String> idItems){
		LayoutInflater inflater = LayoutInflater.from(this);
		View rootView =inflater.inflate(R.layout.to_station_record_listview, null);
		ListView listView = (ListView) rootView.findViewById(R.id.listview_shangzhanjilu);
		TextView tv_title = (TextView) rootView.findViewById(R.id.title_TextView);
		tv_title.setText(title);
		ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,R.layout.spinner_testcolor,nameItems);
		listView.setAdapter(adapter);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(rootView);
		listView.setCacheColorHint(0); 
		Window dialogWindow = dialog.getWindow(); 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
		dialogWindow.setGravity(Gravity.CENTER);//设置对话框显示位置
		dialog.setCancelable(true); 
		dialog.setCanceledOnTouchOutside(true);
		//此处可以设置dialog显示的位置  
		lp.x = 0; // 新位置X坐标  
		lp.y = dip2px(this, 10); // 新位置Y坐标 
		// The dialog width is fixed at 320 dp, converted to pixels for this screen's density.
		lp.width = dip2px(this, 320); // 宽度
		dialogWindow.setAttributes(lp); 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				textView.setText(nameItems.get(position));
				switch (textView.getId()) {
				case R.id.tv_changbeifen_dep://部门
					// Picking the same department again keeps the current project. A different one
					// clears the project id, name and label, so a project from the old department
					// cannot be submitted.
					depID =idItems.get(position);
					if(depName!=null&&depName.equals(nameItems.get(position))){
						
					}else{
						proID = "";
						proName = "";
						tv_changbeifen_project.setText("");
						depID = idItems.get(position);
						depName = nameItems.get(position);
					}
					break;
				case R.id.tv_changbeifen_project://项目
					proID=idItems.get(position);
					proName=nameItems.get(position);
					break;
				}
				// The dialog closes after any pick, whichever field it was filling.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the right-slide animation, and the event is still passed
		// to the superclass handler.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId()==R.id.return_LinearLayout){
			if(v.getId()==R.id.return_LinearLayout){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Start and end are reset together, so a tap without movement has zero drift.
					startx = endx = event.getX();
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2));
					return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui));
				}else
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					endx = event.getX();
				}else
				if(event.getAction() == MotionEvent.ACTION_UP){
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
					// Finishes only if the horizontal drift is under 100 px either way: start 50
					// and end 120 (drift 70) closes the screen; end 200 (drift 150) only restores
					// the look.
					if(startx-endx<100&&endx-startx<100){
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}else
				if(event.getAction() == MotionEvent.ACTION_CANCEL){
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				}else
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}
		// Returning true for every event keeps this view receiving the MOVE and UP events that
		// follow DOWN.
		return true;
	}
}
