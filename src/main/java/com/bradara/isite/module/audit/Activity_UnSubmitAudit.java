/*
 * Lists the signed-in user's saved audit records from a local ORMLite database, newest first, and
 * lets the user delete one, open it for editing, or resume uploading its images. onResume
 * re-queries the records and rebuilds the adapter each time it runs, and it is also called
 * directly after a delete and after an upload finishes. Resuming turns the child rows in beans
 * into uploadAuditImageBeans. toUpLoadImage then posts the image at index count, and its success
 * callback calls it again until count reaches the list size, after which the record and its child
 * rows are deleted locally. Every request goes through the single httpClient, and finish cancels
 * its pending requests.
 */
package com.bradara.isite.module.audit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.AuditParentBean;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.utils.Util_ImageLoader;
import com.bradara.isite.view.SwipeListView;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class Activity_UnSubmitAudit extends BaseActivity implements View.OnClickListener,View.OnTouchListener{



	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView;

	private TextView textView;
	/**
	 * Result of the latest parent query, replaced on every onResume; the item listeners read it by
	 * list position.
	 */
	private List<AuditParentBean> list;
	private AsyncHttpClient httpClient;

	private LinearLayout linear_null;
	private LinearLayout linear_data;
	private SwipeListView listView;
	private Adapter_UnCommitAudit adapter;
	/**
	 * X positions of the current touch on the back bar, compared on release to tell a tap from a
	 * horizontal drag.
	 */
	private float startx;
	private float endx;


	private Dao<AuditParentBean, ?> dao;

	//上传图片
	private Dao<AuditChildbean_375, ?> dao_c;
	/**
	 * Child rows found by the item-click query; initUploadImageData reads them later, when the
	 * user agrees to resume.
	 */
	protected List<AuditChildbean_375> beans;
	/**
	 * Index into uploadAuditImageBeans of the image being sent; a value of 0 also tells
	 * toUpLoadImage to build a new progress dialog.
	 */
	int count=0;//<===记住每次提交的图片列表中的count从0开始，以后无论退出不退出都记得置零
	protected ArrayList<UploadAuditImageBean> uploadAuditImageBeans;

	private AlertDialog.Builder builder;
	private ProgressBar progressBar;

	private TextView progress_TextView;

	/**
	 * Progress dialog kept in a field so later toUpLoadImage calls and the final success branch
	 * can update and dismiss it.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The client is created before anything else because get, post and finish all dereference
		// httpClient.
		initHttpClientConfig();
		Util_ImageLoader.initImageLoader(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		try {
			dao = DemoApplication.getInstance().dataHelper_Audit.getDao(AuditParentBean.class);
		} catch (SQLException e1) {
			e1.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化异常");
		}
		setContentView(R.layout.activity_unsubmit_audit);
		initViews();
	}

	private void initViews() {


		return_ImageView=(ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout=(LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView=(TextView) findViewById(R.id.return_TextView);
		// Only the back bar gets a listener; onClick is empty, so the list and its rows are
		// handled by their own listeners.
		return_LinearLayout.setOnTouchListener(this);


		textView=(TextView) findViewById(R.id.tv_uncommit_station);
		listView=(SwipeListView) findViewById(R.id.lv_uncommit_station);
		linear_null=(LinearLayout) findViewById(R.id.linear_null);
		linear_data=(LinearLayout) findViewById(R.id.linear_data);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Re-runs the parent query and builds a new adapter and new listeners on each call, so the
	 * rows always reflect the database.
	 */
	public void initAdapter() throws SQLException 
	{
		// This uses the same filter and descending time ordering as onResume, and the adapter
		// shows this result.
		list = dao.queryBuilder().orderBy("time", false).where().eq("userID", Config.usercode).and().eq("isSave", true).query();

		// The list's right-view width goes to the adapter so the swipe-revealed delete area
		// matches the list's own measurement.
		adapter=new Adapter_UnCommitAudit(this, list,listView.getRightViewWidth());
		System.out.println("listview宽度："+listView.getRightViewWidth());
		// Captures the list object current at this moment; a later onResume assigns a new object
		// to list, but these listeners keep reading this one.
		final List< AuditParentBean>list2=list;
		adapter.setOnRightItemClickListener(new Adapter_UnCommitAudit.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, final int position, boolean isCanDelete) {

				
				// When the adapter reports that the row can't be deleted, only a toast is shown
				// and no dialog opens.
				if(isCanDelete==false){
					JToast.show(getApplicationContext(), "未上传完成的Audit抽查不可删除");
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(Activity_UnSubmitAudit.this);
					builder.setTitle( "温馨提示");
					builder.setMessage( "您确定要删除Audit抽查【"+list2.get(position).getStationName()+"】吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							try 
							{
								// Whether or not the delete succeeds, the swiped row is closed and
								// onResume reloads the list and rebuilds the adapter.
								deleteStation(position);
							} 
							catch (SQLException e) 
							{
								JToast.show(getApplicationContext(), "数据库删除数据失败");
								e.printStackTrace();
							}		

							listView.cancleDel();
							onResume();
							dialog.dismiss();
						}
						// Child rows matching the parent id are deleted first, then the parent
						// row, then the parent's entry in the in-memory list.
						private void deleteStation(int position) throws SQLException 
						{

							AuditParentBean bean = list2.get(position);
							Dao<AuditChildbean_375, Integer> dao_child = DemoApplication.getInstance().dataHelper_Audit.getDao(AuditChildbean_375.class);
							List<AuditChildbean_375> childBeans =  dao_child.queryBuilder().where().eq("parentID", bean.getId()).query();
							dao_child.delete(childBeans);
							dao.delete(bean);
							list.remove(bean);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
					builder.create().show();
				}


			}

		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				//判断数据库中的补充是否存在，如果存在，弹窗，继续上传，如果不存在，进入item
				try {
					// This local dao for child rows hides the field dao, which holds parent rows,
					// inside this method.
					Dao<AuditChildbean_375, Integer> dao=DemoApplication.getInstance().dataHelper_Audit.getDao(AuditChildbean_375.class);
					
					//是否上传过（任意一张图片没上传就行）
					beans=dao.queryBuilder().where().eq("isUpload", false).or().eq("isUpload2", false).and().eq("parentID", list.get(position).getId()).query();
					
					// Resuming is offered only when the child query returns rows and the parent is
					// flagged as uploaded; otherwise the record opens in the fill-in screen,
					// passed as a Serializable extra.
					if(beans.size()>0&&list.get(position).isUpload()){
						count=0;
						initContinueUploadDialog();
					}else{
						//否则进入条目填写
						Intent intent=new Intent(Activity_UnSubmitAudit.this, Activity_AuditItemFillIn.class);
						intent.putExtra("bean", (Serializable) list.get(position));
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化失败");
				}

			}
		});

	}
	/**
	 * Sends the single image at index count. Example with 3 images: count 0 builds the dialog and
	 * shows 1/3; success makes count 1 and calls again, showing 2/3 in the same dialog; after the
	 * third success count is 3 and the record is cleaned up.
	 */
	protected void toUpLoadImage() throws SQLException {

		System.out.println("共要上传"+uploadAuditImageBeans.size());
		dao_c = DemoApplication.getInstance().dataHelper_Audit.getDao(AuditChildbean_375.class);
		try {
			//网络请求
			if(uploadAuditImageBeans.size()==0){//---防止图片法提交程序退出
				finish();
				JToast.show(getApplicationContext(), "提交Audit抽查成功");
				return;
			}
			// The progress dialog is built only when count is 0; one still showing from a retry or
			// an earlier run is dismissed first. Later calls for the next image reuse the same
			// dialog, bar and text.
			if(count==0){
				if(dialog!=null)
					dialog.dismiss();
				builder = new AlertDialog.Builder(Activity_UnSubmitAudit.this);
				builder.setTitle("正在断点续传");
				builder.setCancelable(false);
				View v=LayoutInflater.from(Activity_UnSubmitAudit.this).inflate(R.layout.progress_dialog, null);//加载布局
				progressBar=(ProgressBar) v.findViewById(R.id.childProgressBar);
				progress_TextView=(TextView) v.findViewById(R.id.progress_TextView);
				progressBar.setMax(uploadAuditImageBeans.size());
				
				builder.setView(v);//设置对话框显示的View对象
				builder.setPositiveButton("取消上传", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						httpClient.cancelRequests(Activity_UnSubmitAudit.this,true);

					}
				});
				dialog=builder.create();
				dialog.show();
			}
			// Guards the index so nothing is sent once count is past the last entry.
			if(count<=uploadAuditImageBeans.size()-1){
				progress_TextView.setText((count+1)+"/"+uploadAuditImageBeans.size());
				progressBar.setProgress(count+1);
				// Only the remark is URL-encoded; String.valueOf turns a null remark into the text
				// "null" before encoding.
				String url =ProcessorHandler.HTTP+"/iSite/SubmitRectifyImage3_75.do?key="+Config.KEY+"&AuditID="+uploadAuditImageBeans.get(count).getAuditID()+"&itemID="+uploadAuditImageBeans.get(count).getUploadID()+"&remark="+encodeParam(String.valueOf(uploadAuditImageBeans.get(count).getRemark()))+"&type="+uploadAuditImageBeans.get(count).getType();
				RequestParams params=new RequestParams();

				// RequestParams.put throws FileNotFoundException when the file is absent, which
				// the outer catch turns into a toast and stops the chain.
				params.put("file", new File(uploadAuditImageBeans.get(count).getImageURL()));

				// The last argument is in seconds; the overload below multiplies it by 1000,
				// giving a 60-second timeout.
				post(Activity_UnSubmitAudit.this, url, params, new MyJsonResponseHandler(url, Activity_UnSubmitAudit.this, "utf-8",false) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// count is left unchanged, so choosing retry in initDialog_Reply sends the
						// same image again.
						super.onFailure(statusCode, headers, responseBody, error);
						httpClient.cancelRequests(Activity_UnSubmitAudit.this, true);
						initDialog_Reply();
					}
					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
						System.out.println("进度"+bytesWritten+"/"+totalSize);
					}
					@Override
					public void onHeadData(int flag, String message) {
						// Only flag 1 counts as success; any other flag leaves count unchanged and
						// sends nothing more.
						if(flag==1){
							//关键判断
							AuditChildbean_375 bean = null;
							try 
							{
								// The child row is found by the id the pending entry copied from
								// it, and the entry's type chooses which of the two upload flags
								// is set.
								bean = dao_c.queryBuilder().where().eq("id", uploadAuditImageBeans.get(count).getId()).query().get(0);

								if(uploadAuditImageBeans.get(count).getType()==1){
									bean.setUpload(true);
								}else if(uploadAuditImageBeans.get(count).getType()==2){
									bean.setUpload2(true);
								}
								dao_c.update(bean);
							} 
							catch (SQLException e)
							{
								e.printStackTrace();
								JToast.show(getApplicationContext(), "数据库初始化异常");
							}

							System.out.println("图片成功");
							// count moves forward only after the local flag update has been tried,
							// so the next call sends the next entry.
							count++;
							// After the last image, the parent row with this child's parentID is
							// deleted, along with every child row sharing its auditID, and
							// onResume reloads the list.
							if(count==uploadAuditImageBeans.size()){
								JToast.show(getApplicationContext(), "Audit抽查上传成功");
								dialog.dismiss();
								//执行删除操作
								try 
								{
									Dao<AuditParentBean, Integer> dao_p = DemoApplication.getInstance().dataHelper_Audit.getDao(AuditParentBean.class);
									List<AuditParentBean> parentBeans = dao_p.queryBuilder().where().eq("id", bean.getParentID()).query();
									dao_p.delete(parentBeans);
									
									List<AuditChildbean_375> beans = dao_c.queryBuilder().where().eq("auditID", bean.getAuditID()).query();
									dao_c.delete(beans);
								} 
								catch (SQLException e) {
									e.printStackTrace();
									JToast.show(getApplicationContext(), "数据库初始化异常");
								}
								onResume();
							}else{
								try {
									toUpLoadImage();
								} catch (SQLException e) {
									e.printStackTrace();
									JToast.show(getApplicationContext(), "数据库初始化异常");
								}
							}
						}
					}
				}, 60);

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "要上传的照片未能找到，是否您清除了SD卡上的照片？");
		}

	}
	/**
	 * 对URL查询参数进行编码
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * Shows count+1 as a 1-based image number. "No" cancels the requests and leaves count as it
	 * is; "Yes" calls toUpLoadImage again at the same index.
	 */
	protected void initDialog_Reply() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Activity_UnSubmitAudit.this);
		builder.setTitle( "温馨提示");
		builder.setMessage("第"+(count+1)+"张图片上传失败，是否现在重试？");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				httpClient.cancelRequests(Activity_UnSubmitAudit.this, true);
				JToast.show(getApplicationContext(), "上传已取消");
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {
					toUpLoadImage();
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				}
			}
		});
		builder.create().show();
	}
	/**
	 * 提示对未上传完的图片进行断点续传
	 */
	protected void initContinueUploadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Activity_UnSubmitAudit.this);
		builder.setTitle( "温馨提示");
		builder.setMessage("该Audit抽查有部分图片未上传完，现在开始进行断点续传？");
		builder.setCancelable(false);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The pending list is built from beans before count is reset and the first
					// image is sent; toUpLoadImage reads its size.
					initUploadImageData();
					count=0;
					toUpLoadImage();
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Each child row gives one entry per image path not yet uploaded: none, one (type 1 or type 2)
	 * or two. Both entries share the row id, and the type tells them apart.
	 */
	private void initUploadImageData() {
		uploadAuditImageBeans = new ArrayList<UploadAuditImageBean>();//由beans中有图片的条目生成待上传图片列表
		for(int i=0;i<beans.size();i++){
			if(!beans.get(i).getImageURL().equals("")&&!beans.get(i).isUpload()){
				UploadAuditImageBean bean2 = new UploadAuditImageBean();
				bean2.setId(beans.get(i).getId());
				bean2.setImageURL(beans.get(i).getImageURL());
				bean2.setRemark(beans.get(i).getRemark1());
				bean2.setType(1);
				bean2.setUploadID(beans.get(i).getUploadID());
				bean2.setAuditID(beans.get(i).getAuditID());
				uploadAuditImageBeans.add(bean2);
			}
			if(!beans.get(i).getImageURL2().equals("")&&!beans.get(i).isUpload2()){
				UploadAuditImageBean bean2 = new UploadAuditImageBean();
				bean2.setId(beans.get(i).getId());
				bean2.setImageURL(beans.get(i).getImageURL2());
				bean2.setRemark(beans.get(i).getRemark2());
				bean2.setType(2);
				bean2.setUploadID(beans.get(i).getUploadID());
				bean2.setAuditID(beans.get(i).getAuditID());
				uploadAuditImageBeans.add(bean2);
			}
		}
	}
	/**
	 * Runs on every return to the screen and is also called directly after a delete or a completed
	 * upload, reloading the list and its count label.
	 */
	@Override
	protected void onResume() {	


		super.onResume();

		//查询当前登录人员保存的未上传过的数据

		try
		{
			//降序排列！！！！！！！！！！！！！
			list = dao.queryBuilder().orderBy("time", false).where().eq("userID", Config.usercode).and().eq("isSave", true).query();
			System.out.println(list);
			for (int i = 0; i < list.size(); i++) 
			{
				System.out.println(list.get(i).isSave());
			}
		} 
		catch (SQLException e)
		{
			JToast.show(getApplicationContext(), "数据库初始化失败");
			e.printStackTrace();
		}
		textView.setText("Audit抽查数（"+list.size()+"）");

		// Only the empty case changes visibility here; the non-empty branch just rebuilds the
		// adapter.
		if(list.size()==0)
		{
			showLinear(View.VISIBLE,View.GONE);
		}else
		{
			//加载item数据
			try 
			{
				initAdapter();
			} catch (SQLException e)
			{
				e.printStackTrace();
			}
		}








	}


	/**
	 * The first argument sets the empty-state layout and the second sets the data layout.
	 */
	public void showLinear(int type1,int type2)
	{
		linear_null.setVisibility(type1);
		linear_data.setVisibility(type2);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every event keeps the back bar receiving the MOVE and UP events that
		// follow DOWN.
		if(v.getId()==R.id.return_LinearLayout){
			if(v.getId()==R.id.return_LinearLayout){

				// The pressed icon and colour are set on DOWN and put back on UP, CANCEL or
				// OUTSIDE.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					startx=event.getX();
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2));
					return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui));
				}else if(event.getAction()==MotionEvent.ACTION_MOVE){
					endx=event.getX();
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					endx=event.getX();
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
					// The screen closes only if the horizontal travel is under 100 in either
					// direction: down at 50 and up at 120 is 70 and closes; up at 180 is 130 and
					// doesn't.
					if(startx-endx<100&&endx-startx<100){
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				}else if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}


		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Back is consumed here and closes the screen with the slide animation; other keys go to
		// the default handling.
		return true;

	}

	/**
	 * Registers https on 443 and http on 80, sets a 10-second timeout and at most 4 connections,
	 * allows circular redirects, and adds the listed headers to every request.
	 */
	private void initHttpClientConfig() {
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("https", sf, 443));
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		httpClient = new AsyncHttpClient(schReg);
		
		httpClient.setTimeout(10000);
		httpClient.setMaxConnections(4);
		httpClient.setSSLSocketFactory(sf);
		httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);

		httpClient.addHeader("Accept", "application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
		httpClient.addHeader("Accept-Language", "zh-CN");
		httpClient.addHeader("Accept-Encoding", "gzip, deflate");

		httpClient.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");
		httpClient.addHeader("x-requested-with", "XMLHttpRequest");
	}
	/**
	 * Each helper sets the timeout on the shared client, so the value stays for later requests
	 * until another helper changes it.
	 */
	@Override
	public void get(String url, ResponseHandlerInterface responseHandler) {
		httpClient.setTimeout(10000);
		httpClient.get(this, url, responseHandler);
	}
	@Override
	public void post(String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		httpClient.setTimeout(30000);
		httpClient.post(this, url, params, responseHandler);
	}
	/**
	 * timeOut is in seconds and is multiplied by 1000 because the client expects milliseconds.
	 */
	@Override
	public void post(Context context,String url, RequestParams params,
			JsonHttpResponseHandler responseHandler,int timeOut) {
		httpClient.setTimeout(timeOut*1000);
		httpClient.post(context, url, params, responseHandler);
	}

	/**
	 * Requests started for this activity are cancelled, interrupting those in flight, before the
	 * screen closes with the slide animation.
	 */
	@Override
	public void finish() 
	{
		httpClient.cancelRequests(this, true);
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);	
	}

}
