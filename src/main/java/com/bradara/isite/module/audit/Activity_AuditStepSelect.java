/*
 * Shows the steps of one locally stored audit as an expandable list built from the parent bean's
 * JSON. Each item opens a detail screen, and the start button either marks the audit as saved
 * locally or submits it. Submission has two stages: a GET sends the item step IDs and the audit
 * attributes, and the returned AuditID and comma-separated ids are written back into the child
 * rows. Each non-empty photo of each child is then posted one at a time, with the shared count
 * field advancing on each success. When the last photo succeeds, the parent row and its child rows
 * are deleted from the local database.
 */
package com.bradara.isite.module.audit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**选择哪一步*/
public class Activity_AuditStepSelect extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private Button start_Button , isSubmit_Button;
	private ExpandableListView listView;
	private ImageView return_ImageView;
	private TextView return_TextView;
	private LinearLayout return_LinearLayout;
	/**
	 * X positions taken on ACTION_DOWN and on the latest ACTION_MOVE over the return area; onTouch
	 * compares them to tell a tap from a horizontal drag.
	 */
	private float startx;// 坐标
	private float endx;	// 坐标
	private Adapter_Contents adapter;
	
	/**
	 * Steps array parsed from the parent bean and assigned by the Adapter_Contents constructor;
	 * each element carries a "stepName" and an "item" array, and the adapter and click listeners
	 * all read it by group and child position.
	 */
	public  JSONArray jsonArray ;
	/**
	 * DAO for the child rows, which are matched to this audit by their parentID column; it stays
	 * null if getDao fails in onCreate.
	 */
	private Dao<AuditChildbean_375, Integer> dao;
	
	private AuditParentBean auditParentBean;

	/**
	 * When true, start_Button submits to the server; when false, it only flags the parent as saved
	 * locally. isSubmit_Button toggles it.
	 */
	private boolean isSubmit = true ;//是否提交
	/**
	 * Lets onStart build the adapter once; later starts only refresh the list.
	 */
	private boolean isFirst = true ;
	/**
	 * Filled by getItemIDs just before the submit request; onExecute pairs its entries by index
	 * with the ids the server returns, so its order must stay unchanged between the two.
	 */
	private List<AuditChildbean_375> list;//所有的条目detail
	private AsyncHttpClient httpClient ;
	/**
	 * One entry per non-empty photo path, so at most two per child row; count indexes into it.
	 */
	List<UploadAuditImageBean> uploadAuditImageBeans  ;//需要上传的图片
	private ProgressBar progressBar ;
	private TextView progress_TextView ;
	private AlertDialog.Builder builder;
    private AlertDialog dialog;
	
	protected void onCreate(Bundle paramBundle) {
		initHttpClientConfig();
		try {
			// The DAO is obtained before super.onCreate so it is ready when the list first builds
			// in onStart.
			dao = DemoApplication.getInstance().dataHelper_Audit.getDao(AuditChildbean_375.class);
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化异常");
		}
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		requestWindowFeature(1);							// 窗口无标题
		// The "bean" extra is the audit being worked on; its id, JSON and attributes are read by
		// every later step.
		auditParentBean =  (AuditParentBean) getIntent().getSerializableExtra("bean");
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_audit_step_select);
		
		initViews();
	}

	/**
	 * Parses the JSON stored on the parent bean into the steps array; on a parse error it shows a
	 * toast and returns null.
	 */
	private JSONArray initJson() {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(auditParentBean.getJson());
			System.out.println(jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "JSOn数据异常");
		}
		return jsonArray;
	}
	/**
	 * 初始化顶部views
	 */
	private void initViews() {
		isSubmit_Button = (Button) findViewById(R.id.isSubmit_Button);
		isSubmit_Button.setOnClickListener(this);
		
		listView = (ExpandableListView) findViewById(R.id.listView);

		start_Button = (Button) findViewById(R.id.start_Button);
		start_Button.setOnClickListener(this);
		
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		
		return_LinearLayout.setOnTouchListener(this);
		// Builds the same Intent as the click listener set on each child row in getChildView. The
		// whole steps array and both positions go along, so the detail screen has all of this
		// page's data.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				JSONObject jsonObject =null ;
				try {
					jsonObject = jsonArray.getJSONObject(groupPosition).getJSONArray("item").getJSONObject(childPosition);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(Activity_AuditStepSelect.this, Activity_AuditItemDetail.class);
				intent.putExtra("json", jsonObject.toString());
				intent.putExtra("parentID", auditParentBean.getId()) ;
				intent.putExtra("jsonArray", jsonArray.toString());//当前页面数据全部传递到下级页面中
				intent.putExtra("groupPosition", groupPosition) ;
				intent.putExtra("childPosition", childPosition) ;
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return true;
			} 
		});
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// The first start builds the adapter from the parsed JSON and expands the first step, but
		// only if at least one step exists.
		if (isFirst) {
			isFirst =false ;
			adapter = new Adapter_Contents(initJson()) ;  
			listView.setAdapter(adapter); 

			if (adapter.getGroupCount() > 0) {   
			    listView.expandGroup(0,true);   
			}
		}else {
			// Later starts, such as returning from the detail screen, only refresh the list.
			// getChildView re-queries the database on each refresh, so items that gained photos
			// turn green.
			if (adapter!=null) {
				adapter.notifyDataSetChanged() ;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Flips between submit mode (open image) and local-save mode (close image).
		case R.id.isSubmit_Button:
			if (isSubmit) {
				isSubmit = false ;
				isSubmit_Button.setBackgroundResource(R.drawable.close);
			}else {
				isSubmit = true ;
				isSubmit_Button.setBackgroundResource(R.drawable.open);
			}
			
			break;
		case R.id.start_Button:
			
			try {
                // This local dao, for parent rows, shadows the field; this.dao is the child-row
                // DAO.
                Dao<AuditParentBean,Integer> dao = DemoApplication.getInstance().dataHelper_Audit
                        .getDao(AuditParentBean.class);

                // With no child rows for this parent, nothing was recorded, so a dialog explains
                // there is nothing to submit and neither save nor submit happens.
                List<AuditChildbean_375> list = this.dao.queryBuilder().where()
                        .eq("parentID", auditParentBean.getId()).query();

                if (list.size()==0) {
					initDialog("未检查出问题无需提交Audit抽查");
					break ;
				}
                if (isSubmit) {
					initNetWork_Submit() ;
				}else {
					// Local save only sets the saved flag on the parent row and closes the screen;
					// no network call is made.
					auditParentBean.setSave(true);
					dao.update(auditParentBean) ;
					
					JToast.show(getApplicationContext(), "Audit抽查保存本地成功");
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化异常");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}

	/**
		/iSite/phone3_73!SubmitAudit.action
*         参数：	key 
*         bid		基站编码 	#stationID
*         itemID 	检查项列表 	#list1
*         workType 作业类型
*         deviceType  设备类型
*         checkScope  检查范围
*         aerialType 天线类型
*         skylightReason 天窗原因
		返回值：	AuditID  			新加入的Audit记录序号(这个序号在提交整改项目图片时要用到)
*         ids    以逗号分隔的序号集合
				(顺序与提交的itemID的顺序对应)
	 * @throws UnsupportedEncodingException 
	 */
	private void initNetWork_Submit() throws SQLException, UnsupportedEncodingException {
		// The query string is built by hand: the text attributes are URL-encoded, while the
		// station ID and the item IDs are appended as they are. getItemIDs also refreshes the list
		// field, giving for example itemID=12,15,20.
		String url = new StringBuilder()
		.append(ProcessorHandler.HTTP)
		.append("/iSite/phone3_73!SubmitAudit.action?")
		.append("key=").append(Config.KEY)
		.append("&bid=")
		.append(auditParentBean.getStationID())
		.append("&itemID=")
		.append(getItemIDs())
		.append("&workType=")
		.append(URLEncoder.encode(auditParentBean.getWorkType(), "utf-8"))
		.append("&deviceType=")
		.append(URLEncoder.encode(auditParentBean.getDeviceType(), "utf-8"))
		.append("&checkScope=")
		.append(URLEncoder.encode(auditParentBean.getCheckScope(), "utf-8"))
		.append("&aerialType=")
		.append(URLEncoder.encode(auditParentBean.getAerialType(), "utf-8"))
		.append("&skylightReason=")
		.append(URLEncoder.encode(auditParentBean.getSkylightReason(), "utf-8"))
		.toString() ;


		
		get(url , new MyJsonResponseHandler(url, this,"utf-8") {
			@Override
			public void onHeadData(int code , String str) {
				super.onHeadData(code , str) ;
			}
			
			// On failure a toast is shown and every request tagged with this activity is
			// cancelled; the screen stays open.
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				JToast.show(getApplicationContext(), "请求服务器失败，请稍后重试···");
				httpClient.cancelRequests(Activity_AuditStepSelect.this, true) ;
			};
			
			// The response pairs ids[i] with list.get(i). For example,
			// {"AuditID":88,"ids":"501,502"} with two child rows gives upload IDs 501 and 502, and
			// audit ID 88 on both.
			public void onExecute(JSONObject  response) {
				super.onExecute(response);
				try {
					int auditID = response.getInt("AuditID") ;
					String[] ids = response.getString("ids").split(",");
	
					for (int i = 0; i < list.size(); i++) {
						AuditChildbean_375 bean = list.get(i);
						
						bean.setUploadID(Integer.parseInt(ids[i]));
						bean.setAuditID(auditID);
						dao.update(bean) ;	//更新数据库
					}
					// count is reset so toUpLoadImage starts at the first photo and opens a new
					// progress dialog.
					count = 0 ;
                    //更新父类状态
                    Dao<AuditParentBean,Integer> dao= DemoApplication.getInstance().dataHelper_Audit
                            .getDao(AuditParentBean.class);

                    // The parent is flagged as uploaded and saved before any photo is sent;
                    // per-photo progress is then recorded on the child rows in onHeadData.
                    auditParentBean.setUpload(true);
                    auditParentBean.setSave(true);
                    dao.update(auditParentBean) ;

					//开始上传图片
					uploadAuditImageBeans = new ArrayList<>() ;
					// Type 1 uses imageURL with remark1, and type 2 uses imageURL2 with remark2;
					// an empty path means no photo. For example, child A with both photos and
					// child B with only the second gives three entries: A/1, A/2, B/2.
					for (int i = 0; i < list.size(); i++) {
						if (!list.get(i).getImageURL().equals("")) {
							
							UploadAuditImageBean bean = new UploadAuditImageBean() ;
							bean.setId(list.get(i).getId());
							bean.setImageURL(list.get(i).getImageURL());
							bean.setRemark(list.get(i).getRemark1());
							bean.setType(1);
							bean.setUploadID(list.get(i).getUploadID());
							bean.setAuditID(list.get(i).getAuditID());
							uploadAuditImageBeans.add(bean) ;
						}
						if (!list.get(i).getImageURL2().equals("")) {
							UploadAuditImageBean bean = new UploadAuditImageBean() ;
							bean.setId(list.get(i).getId());
							bean.setImageURL(list.get(i).getImageURL2());
							bean.setRemark(list.get(i).getRemark2());
							bean.setType(2);
							bean.setUploadID(list.get(i).getUploadID());
							bean.setAuditID(list.get(i).getAuditID());
							uploadAuditImageBeans.add(bean) ;
						}
					}
					toUpLoadImage() ;
				
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				}
				
			}
		});
	}
	
	/**
	 * Uploads the photo at index count. The success callback increments count and calls this
	 * method again, so photos go strictly one after another. An empty list ends the submission at
	 * once.
	 */
	protected void toUpLoadImage() {
		System.out.println("共要上传" + uploadAuditImageBeans.size());
		
		try {
			if (uploadAuditImageBeans.size() == 0) {
				finish() ;
				JToast.show(getApplicationContext(), "提交Audit抽查成功");
				return;
			}
			// The progress dialog is only built at the start of a run, when no dialog is showing.
			// A retry of the first photo after a failure therefore reuses the dialog that is still
			// open.
			if (count == 0 && (dialog == null || !dialog.isShowing())) {//开始
				//进度条
				builder = new AlertDialog.Builder(Activity_AuditStepSelect.this);
				builder.setTitle("正在上传Audit抽查");
				builder.setCancelable(false);
	            LayoutInflater inflater = LayoutInflater.from(Activity_AuditStepSelect.this);
	            View progress_View = inflater.inflate(R.layout.progress_dialog, null);
	            
	            progressBar = (ProgressBar) progress_View.findViewById(R.id.childProgressBar);
	            progress_TextView = (TextView) progress_View.findViewById(R.id.progress_TextView) ;
	            
	            // The bar's maximum is the total number of photos, and it shows count+1 as a
	            // 1-based position; with 3 photos and count 0 the text reads "1/3".
	            progressBar.setMax(uploadAuditImageBeans.size()); 
	            
				builder.setView(progress_View);
				// Cancelling stops all pending requests and closes the screen. Upload flags
				// already written to child rows stay in the database.
				builder.setPositiveButton("取消上传", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						httpClient.cancelRequests(Activity_AuditStepSelect.this, true) ;
						JToast.show(getApplicationContext(), "上传已取消，可在未提交Audit抽查界面中进行断点续传。",1);
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
				dialog = builder.create();
				dialog.show();
			}
			// Only sends while count is a valid index; when count equals the list size, nothing is
			// posted.
			if (count <= uploadAuditImageBeans.size() - 1) {
				progress_TextView.setText(new StringBuilder().append(count + 1).append("/").append(uploadAuditImageBeans.size()).toString()) ;
				progressBar.setProgress(count + 1);   
				
				// Each photo is addressed by the AuditID and server item ID from the submit
				// response, plus its type (1 or 2) to say which of the child's two photos it is.
				String url = new StringBuilder()
				.append(ProcessorHandler.HTTP)
				.append("/iSite/SubmitRectifyImage3_75.do?")
				.append("key=").append(Config.KEY)
				.append("&AuditID=")
				.append(uploadAuditImageBeans.get(count).getAuditID())
				.append("&itemID=")
				.append(uploadAuditImageBeans.get(count).getUploadID())
				.append("&remark=")
				.append(URLEncoder.encode(uploadAuditImageBeans.get(count).getRemark(), "utf-8"))
				.append("&type=")
				.append(uploadAuditImageBeans.get(count).getType())
				.toString() ;
				
				RequestParams params = new RequestParams() ;
				// Putting a missing file throws FileNotFoundException, which is caught below with
				// a toast; no request is sent for that photo.
				params.put("file", new File(uploadAuditImageBeans.get(count).getImageURL())) ;
				
				// Uses the post overload that takes a timeout in seconds, here 60.
				post(this, url, params, new MyJsonResponseHandler(url, this,"utf-8",false) {
					 @Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The failure is reported through the retry dialog, which keeps count
						// unchanged so the same photo can be sent again.
						super.onFailure(statusCode, headers, responseBody, error);
						httpClient.cancelRequests(Activity_AuditStepSelect.this, true) ;
						initDialog_Reply() ;//上传出错框
					}
					
					public void onHeadData(int code, String str) {
						// A header code of 1 counts as success. The child row is re-read by id,
						// and the upload flag for this photo's type is set.
						if (code == 1) {
							AuditChildbean_375 bean = null ;
							try {
								bean = dao.queryBuilder().where()
								.eq("id", uploadAuditImageBeans.get(count).getId()).query().get(0);
								
								if (uploadAuditImageBeans.get(count).getType() == 1) {
									bean.setUpload(true);
								}else if (uploadAuditImageBeans.get(count).getType() == 2) {
									bean.setUpload2(true);
								}
								
								dao.update(bean);//更新图片状态为已上传
							} catch (SQLException e) {
								e.printStackTrace();
								JToast.show(getApplicationContext(), "数据库初始化异常");
							}
							System.out.println("图片成功");
							// count advances only here, after a successful photo.
							count = count + 1 ;
							// After the last photo, the parent row is deleted by the child's
							// parentID and the children by their auditID, then the screen closes.
							// Otherwise the next photo is sent.
							if (count == uploadAuditImageBeans.size()) {
								JToast.show(getApplicationContext(), "Audit抽查上传成功");
								dialog.dismiss();
								try {
									Dao<AuditParentBean,Integer> dao_p= DemoApplication.getInstance().dataHelper_Audit
		                                    .getDao(AuditParentBean.class) ;
									List<AuditParentBean> parentBeans = dao_p.queryBuilder().where().eq("id", bean.getParentID()).query() ;
									dao_p.delete(parentBeans) ;
									
									List<AuditChildbean_375> beans = dao.queryBuilder().where().eq("auditID", bean.getAuditID()).query() ;
									dao.delete(beans);
								} catch (SQLException e) {
									e.printStackTrace();
									JToast.show(getApplicationContext(), "数据库初始化异常");
								}
								finish();
								overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							}else {
								toUpLoadImage();
							}
						}
					}
				},60) ;
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "要上传的照片未能找到，是否您清除了SD卡上的照片？");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index of the next photo in uploadAuditImageBeans, shared by toUpLoadImage, its callbacks and
	 * the retry dialog; onExecute resets it to 0.
	 */
	int count = 0 ;
	/**
	 * Shows the failed photo's 1-based number (count+1). "是" calls toUpLoadImage with count
	 * unchanged to resend the same photo; "否" cancels requests and closes the screen.
	 */
	protected void initDialog_Reply() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("第"+(count + 1)+"张图片上传失败，是否现在重试？");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				httpClient.cancelRequests(Activity_AuditStepSelect.this, true) ;
				dialog.dismiss();
				JToast.show(getApplicationContext(), "上传已取消，可在未提交Audit抽查界面中进行断点续传。",1);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				toUpLoadImage() ;
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}

	/**
	 * Reloads the child rows for this parent into the list field, which onExecute later relies on,
	 * and joins their step IDs with commas.
	 */
	private String getItemIDs() throws SQLException {
		list = dao.queryBuilder().where().eq("parentID", auditParentBean.getId()).query();
		if (list.size() == 0) {
			return "";
		}else {
			String IDs = "" ;
			for (int i = 0; i < list.size(); i++) {
				// Each pass prepends a comma, so step IDs 3, 7 and 9 build ",3,7,9". The leading
				// comma is then stripped to give "3,7,9".
				IDs = new StringBuilder().append(IDs).append(",").append(list.get(i).getStepID()).toString() ;
			}
			if (IDs.startsWith(",")) {
				IDs = IDs.substring(1) ;
			}
			return IDs;
		}
	}

	/**
	 * Groups are the elements of jsonArray and children are the entries of each group's "item"
	 * array. The constructor stores the array in the activity field, so the list and the click
	 * listeners read the same data.
	 */
	class Adapter_Contents extends BaseExpandableListAdapter{
		private Adapter_Contents adapter_Contents ;
		
		public Adapter_Contents(JSONArray jsonArray) {
			Activity_AuditStepSelect.this.jsonArray = jsonArray ;
			this.adapter_Contents = this ;
		}
		
		@Override
		public int getGroupCount() {
			return jsonArray.length();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			JSONArray jsonArray = null;
			try {
				// A step without an "item" array shows a toast and reports zero children.
				jsonArray = Activity_AuditStepSelect.this.jsonArray.getJSONObject(groupPosition).getJSONArray("item");
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			return jsonArray==null?0:jsonArray.length();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Groups and children are identified only by their positions; the views read their
			// data from jsonArray using those positions.
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded,
				View view, ViewGroup parent) {
			// A new row view is inflated on each call. The title is the 1-based step number
			// followed by stepName, for example "1.Tower", and the arrow image follows isExpanded.
			View view1 = LayoutInflater.from(Activity_AuditStepSelect.this).inflate(R.layout.item_parent_audit, null);
			
			TextView title_TextView = (TextView) view1.findViewById(R.id.title_TextView);
			try {
				title_TextView.setText(new StringBuilder().append(groupPosition + 1).append(".").append(
						jsonArray.getJSONObject(groupPosition).getString("stepName")).toString());
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			
			final ImageView expand_ImageView = (ImageView) view1.findViewById(R.id.expand_ImageView);
			if (isExpanded) {
				expand_ImageView.setImageResource(R.drawable.jiantou_up) ;
			}else {
				expand_ImageView.setImageResource(R.drawable.jiantou_down) ;
			}
			
			expand_ImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listView.expandGroup(groupPosition, true); 
					if (isExpanded) {
						listView.collapseGroup(groupPosition);
						expand_ImageView.setImageResource(R.drawable.jiantou_down) ;
					}else {
						listView.expandGroup(groupPosition, true);   
						expand_ImageView.setImageResource(R.drawable.jiantou_up) ;
					}
				}
			});
			return view1;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View view, ViewGroup parent) {
			// The title is the group and child numbers followed directly by "describe", for
			// example "1.2" then the text.
			View view1 = LayoutInflater.from(Activity_AuditStepSelect.this).inflate(R.layout.item_child_audit, null);
			TextView title_TextView = (TextView) view1.findViewById(R.id.title_TextView);
			try {
				final JSONObject jsonObject = jsonArray.getJSONObject(groupPosition).getJSONArray("item").getJSONObject(childPosition);
				String title = new StringBuilder().append(groupPosition + 1).append(".").append(childPosition + 1)
						.append(jsonObject.getString("describe")).toString();
				
				// 当前条目已有照片时标题变色
				List<AuditChildbean_375> list = dao.queryBuilder().where().eq("parentID", auditParentBean.getId()).query();
				
				for (int i = 0; i < list.size(); i++) {
                    // A saved row matches this item when its stepID equals the item's itemID.
                    if (list.get(i).getStepID() == jsonObject.getInt("itemID")) {
                        // Green when at least one of the two photo paths is non-empty. For
                        // example, itemID 7 with a saved row of stepID 7, an empty imageURL and a
                        // set imageURL2 is coloured.
                        if (!(list.get(i).getImageURL2().equals("") && list.get(i).getImageURL().equals(""))) {
                            title = "<font color='#15b300'>" + title
                                    + "</font>";
                        }
					}
				}
				// Html.fromHtml renders the font tag; titles without it show as plain text.
				title_TextView.setText(Html.fromHtml(title));
				
				// 跳转到iteminfo界面
				view1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Activity_AuditStepSelect.this, Activity_AuditItemDetail.class);
						intent.putExtra("json", jsonObject.toString());
						intent.putExtra("parentID", auditParentBean.getId()) ;
						intent.putExtra("jsonArray", jsonArray.toString());//当前页面数据全部传递到下级页面中
						intent.putExtra("groupPosition", groupPosition) ;
						intent.putExtra("childPosition", childPosition) ;
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化异常");
			}
			return view1;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.return_LinearLayout) {
			if (v.getId() == R.id.return_LinearLayout) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startx = event.getX();
					endx = startx;
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2)) ;
					return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui)) ;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					endx = event.getX();
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1)) ;
					return_TextView.setTextColor(getResources().getColor(R.color.white)) ;
					
					// Example: down at x=50 and the last move at x=120 differ by 70, so it
					// navigates back; a move to x=200 differs by 150, so nothing happens.
					if ((startx - endx) < 100 && (endx - startx) < 100) {
						// Goes back to the fill-in screen with the same bean and with the location
						// and selection extras this screen received, then closes this screen.
						Intent intent = new Intent(this, Activity_AuditItemFillIn.class);
						intent.putExtra("bean", auditParentBean);
						intent.putExtra("latitude", getIntent().getStringExtra("latitude"));
						intent.putExtra("longitude", getIntent().getStringExtra("longitude"));
						intent.putExtra("jsonObject_Select", getIntent().getStringExtra("jsonObject_Select"));
						startActivity(intent);
						finish() ;
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1)) ;
					return_TextView.setTextColor(getResources().getColor(R.color.white)) ;
				}else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1)) ;
					return_TextView.setTextColor(getResources().getColor(R.color.white)) ;
				}
			}
		}
		return true;
	}

	/**
	 * 此处仅提供 点击系统的“返回”键时事件的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same navigation as the return area; other keys get the default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, Activity_AuditItemFillIn.class);
			intent.putExtra("bean", auditParentBean);
			intent.putExtra("latitude", getIntent().getStringExtra("latitude"));
			intent.putExtra("longitude", getIntent().getStringExtra("longitude"));
			intent.putExtra("jsonObject_Select", getIntent().getStringExtra("jsonObject_Select"));
			startActivity(intent);
			finish() ;
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		} 
		return true;
	}
	
	/**
	 * Shows a message in a dialog that can only be closed with its single button.
	 */
	private void initDialog(String text) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
	
	/**
	 * Audit网络请求以及上传图片
	 */
	private void initHttpClientConfig() {
		//系统默认的证书校验
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			
		//设置可以接受http访问的SSLSocketFactory
		SchemeRegistry schReg = new SchemeRegistry();					
		// https goes to port 443 using the default factory, which checks certificates; plain http
		// goes to port 80.
		schReg.register(new Scheme("https", sf, 443));
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		httpClient = new AsyncHttpClient(schReg);						// 初始化
		// This default timeout is overwritten by each get or post call, since they all set the
		// shared client's timeout.
		httpClient.setTimeout(1000 * 10);								// 超时
		httpClient.setMaxConnections(4);								// 最大连接数
		//https请求使用的SSLSocketFactory
		httpClient.setSSLSocketFactory(sf);	
		// Lets the underlying Apache client follow redirects that revisit an earlier address.
		httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true) ;
		
		//以下模拟一下浏览器
		httpClient.addHeader("Accept", "application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*") ;
		httpClient.addHeader("Accept-Language", "zh-CN") ;
		httpClient.addHeader("Accept-Encoding", "gzip, deflate") ;
		httpClient.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36") ;
		httpClient.addHeader("x-requested-with", "XMLHttpRequest") ;
	}
	/**
	 * Resets the timeout to 10 seconds because the post methods change it on the shared client.
	 * Requests are tagged with this activity so cancelRequests(this) can stop them.
	 */
	public void get(String urlString , ResponseHandlerInterface ResponseHandler) {
		httpClient.setTimeout(1000 * 10);
		httpClient.get(this, urlString, ResponseHandler);
	}
	public void post(String urlString , RequestParams params , ResponseHandlerInterface ResponseHandler) {
		httpClient.setTimeout(1000 * 30);
		httpClient.post(this, urlString, params, ResponseHandler);
	}
	/**
	 * The timeout is given in seconds and converted to milliseconds; 60 becomes 60000.
	 */
	public void post(Context context , String urlString , RequestParams params 
			, JsonHttpResponseHandler responseHandler , int timeOut) {
		httpClient.setTimeout(1000 * timeOut);
		httpClient.post(context, urlString, params, responseHandler);
	}
	
	/**
	 * 关闭前取消所有未完成的请求
	 */
	@Override
	public void finish() {
		// Any upload or submit still running is cancelled, so its callbacks do not act after the
		// screen is gone.
		httpClient.cancelRequests(this, true) ;
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
