/*
 * Shows the current user's locally saved rectification feedback records, newest first, and lets a
 * swipe action delete a record together with its child photo rows. Tapping a record either opens
 * Activity_RectifyStepSelect or, when pending photo rows exist and the parent reports isUpload(),
 * offers to resume uploading. The resume path builds a list of pending images, then posts them one
 * at a time through the activity's own AsyncHttpClient. Each success advances the shared count
 * field and posts the next image. After the last one, the parent and child rows are deleted and
 * onResume reloads the list. The progress dialog, count, beans and uploadAuditImageBeans are
 * shared across these steps, so count must be reset before a new run.
 */
package com.bradara.isite.module.audit_rectify;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.bradara.isite.module.audit.UploadAuditImageBean;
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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 
 * 【提交整改反馈表】
 */
public class Activity_UnSubmitRectify extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	private ImageView return_ImageView ;
	private LinearLayout return_LinearLayout ;
	private TextView return_TextView ;
	private SwipeListView listView ;
	private Adapter_UnCommitRectify	adapter ;
	private TextView textView;
	
	/**
	 * Parent-table access used by onResume, initAdapter and the delete action; it is null if
	 * getDao failed in onCreate.
	 */
	private Dao<RectifyParentBean, ?> dao ;// 主表
	/**
	 * Child-table access, assigned on each call to toUpLoadImage and read by the upload success
	 * callback.
	 */
	private Dao<RectifyChildbean, ?> dao_c ;// 照片
	
	/**
	 * startx and endx hold the press and release x positions of the return bar, so onTouch can
	 * tell a tap from a drag.
	 */
	private float startx;
	private float endx;
	/**
	 * Reloaded by both onResume and initAdapter; the delete action also removes entries from it.
	 */
	private List<RectifyParentBean> list ;
	
	private LinearLayout linear_null,linear_data;
	
	private AsyncHttpClient httpClient;// 网络请求
	
	/**
	 * The upload progress dialog. It is replaced whenever count is 0 and dismissed after the last
	 * image succeeds.
	 */
	private AlertDialog dialog ;
	
	private AlertDialog.Builder builder ;  
	
	protected ArrayList<UploadAuditImageBean> uploadAuditImageBeans;// 照片
	
	private ProgressBar progressBar ;
	
	private TextView progress_TextView;// 进度
	
	/**
	 * Index into uploadAuditImageBeans of the image being sent; it only grows on a success
	 * response, so a retry resends the same image.
	 */
	int count = 0;

	/**
	 * Child rows found for the tapped record; initUploadImageData reads them to build the upload
	 * entries.
	 */
	protected List<RectifyChildbean> beans;// 子表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The HTTP client is built before anything else so that get/post and finish() can rely on
		// httpClient being non-null.
		initHttpClientConfig();
		Util_ImageLoader.initImageLoader(this) ;
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		try {
			dao = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyParentBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化异常");
		}
		
		setContentView(R.layout.activity_unsubmit_rectify) ;
		initViews() ;
	}

	@SuppressLint("ClickableViewAccessibility") private void initViews() {
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView) ;
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout) ;
		return_TextView = (TextView) findViewById(R.id.return_TextView) ;
		// Only the return bar gets a listener here; the list's click and swipe listeners are
		// attached in initAdapter once data exists.
		return_LinearLayout.setOnTouchListener(this) ;
		
		textView = (TextView) findViewById(R.id.tv_uncommit_station) ;
		listView = (SwipeListView) findViewById(R.id.lv_uncommit_station) ;
		linear_null = (LinearLayout) findViewById(R.id.linear_null);
		linear_data = (LinearLayout) findViewById(R.id.linear_data);
	}

	/**
	 * Left empty; the return bar is handled through onTouch instead.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	public void initAdapter() throws SQLException {
		// Same query as onResume: only rows of Config.usercode with isSave true, sorted by time
		// descending.
		list = dao.queryBuilder().orderBy("time", false).where().eq("userID",Config.usercode).and().eq("isSave", true).query() ;
		// The adapter receives the list view's right-side width, which sizes the swipe-revealed
		// delete area.
		adapter = new Adapter_UnCommitRectify(Activity_UnSubmitRectify.this, list, listView.getRightViewWidth());
		System.out.println("listview宽度："+listView.getRightViewWidth());
		// A final copy of the reference is needed for use inside the anonymous listeners; it
		// points at the same list object as the field at this moment.
		final List<RectifyParentBean> list2 = list ;
		adapter.setOnRightItemClickListener(new Adapter_UnCommitRectify.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, final int position,boolean isCanDelete) {
				// The adapter decides isCanDelete; a record it marks as not deletable only
				// produces a toast.
				if(!isCanDelete){
					JToast.show(getApplicationContext(), "未上传完成的整改反馈不可删除");
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(Activity_UnSubmitRectify.this);
					builder.setTitle("温馨提示");
					builder.setMessage("您确定要删除整改反馈【"+list2.get(position).getStationName()+"】吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								deleteStation(position);
							} catch (SQLException e) {
								JToast.show(getApplicationContext(), "数据库删除数据失败");
								e.printStackTrace();
							}
							// Closes the open swipe row, then onResume re-queries the table and
							// rebuilds the adapter, or shows the empty layout if nothing is left.
							listView.cancleDel();
							onResume() ;
							dialog.dismiss();
						}
						private void deleteStation(int position) throws SQLException {
							// Child rows are removed first by parentID, then the parent row, then
							// the in-memory entry, so no photo rows stay behind for a deleted
							// parent.
							RectifyParentBean bean = list2.get(position);// 主表
							Dao<RectifyChildbean, Integer> dao_child = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyChildbean.class);
							List<RectifyChildbean> childBeans = dao_child.queryBuilder().where().eq("parentID", bean.getId()).query();
							dao_child.delete(childBeans);//删除子类
							dao.delete(bean);// 删除父类
							list.remove(bean);// 删除集合
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show() ;
				}
			}
		});
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				try {
					Dao<RectifyChildbean, Integer> dao = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyChildbean.class);
					// The child rows matched by the upload-flag and parentID query are kept in the
					// beans field for initUploadImageData.
					beans = dao.queryBuilder().where().eq("isUpload3", false).or()
					.eq("isUpload4",false).and().eq("parentID", list.get(position).getId()).query();
				// 点击以后可有两个路径，先判断该整改反馈是不是存在未上传完成的照片，如果是，则可以进行断点续传// 否项后创建反馈
					if(beans.size()>0&&list.get(position).isUpload()){// 未上传完成
						count =0;
						initContinueUploadDialog() ;
					}else{
						// Records without pending photos are opened for editing, with the record
						// itself and type 3 passed as extras.
						Intent intent = new Intent(Activity_UnSubmitRectify.this,Activity_RectifyStepSelect.class) ;
						intent.putExtra("bean", (Serializable)list.get(position));
						intent.putExtra("type", 3) ;
						startActivity(intent) ;
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化失败");
				}
			}
		});
	}
	
	/**
	 * 提示是否续传
	 */
	protected void initContinueUploadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Activity_UnSubmitRectify.this);
		builder.setTitle("温馨提示");
		builder.setMessage("该整改反馈有部分图片未上传完，现在开始进行断点续传？");
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			try {
				// The order matters: entries are built from beans, count is reset so toUpLoadImage
				// builds a fresh progress dialog, and then the first post starts.
				initUploadImageData() ;
				count = 0 ;
				toUpLoadImage() ;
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
		builder.create().show() ;
	}

	/**
	 * 初始化照片数据
	 */
	private void initUploadImageData() {
		uploadAuditImageBeans = new ArrayList<UploadAuditImageBean>() ;
		// Each child row can produce up to two upload entries, type 3 from imageURL3 and type 4
		// from imageURL4. An empty URL means there is no photo, and a photo already uploaded is
		// skipped. Two children with both photos pending give four entries.
		for(int i=0;i<beans.size();i++){
			if(!beans.get(i).getImageURL3().equals("")&&!beans.get(i).isUpload3()){// 照片
				UploadAuditImageBean bean = new UploadAuditImageBean() ;
				bean.setId(beans.get(i).getId());// 本地id
				bean.setImageURL(beans.get(i).getImageURL3());// 图片
				bean.setRemark(beans.get(i).getRemark3());// 备注
				bean.setType(3);// 类型
				bean.setUploadID(beans.get(i).getUploadID());// 上传id
				bean.setAuditID(beans.get(i).getAuditID());// 审查点id
				uploadAuditImageBeans.add(bean) ;
			}
			if(!beans.get(i).getImageURL4().equals("")&&!beans.get(i).isUpload4()){// 照片
				UploadAuditImageBean bean = new UploadAuditImageBean() ;
				bean.setId(beans.get(i).getId());// 本地id
				bean.setImageURL(beans.get(i).getImageURL4());// 图片
				bean.setRemark(beans.get(i).getRemark4());// 备注
				bean.setType(4);// 类型
				bean.setUploadID(beans.get(i).getUploadID());// 上传id
				bean.setAuditID(beans.get(i).getAuditID());// 审查点id
				uploadAuditImageBeans.add(bean) ;
			}
		}
	}
	
	/**
	 * 上传未完成的照片 
	 * @throws SQLException
	 */
	protected void toUpLoadImage() throws SQLException {
		// Each call sends at most one image, the one at index count. The success callback calls
		// this method again, so images go strictly one after another.
		System.out.println("共要上传"+uploadAuditImageBeans.size());
		dao_c = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyChildbean.class);
		try {
			// With nothing to send, the activity closes at once and reports success.
			if(uploadAuditImageBeans.size()==0){
				finish() ;
				JToast.show(getApplicationContext(), "提交整改反馈成功");
				return ;
			}
			// The progress dialog is built only for the first image. Later calls reuse progressBar
			// and progress_TextView, so count must be reset to 0 before a fresh run. A dialog still
			// showing from a retry or an earlier run is dismissed first.
			if(count==0){// 如果是第一次弹dialog
				if(dialog!=null)
					dialog.dismiss();
				builder = new AlertDialog.Builder(Activity_UnSubmitRectify.this);
				builder.setTitle("正在断点续传");
				builder.setCancelable(false);
				View view = LayoutInflater.from(Activity_UnSubmitRectify.this).inflate(R.layout.progress_dialog, null) ;
				progressBar = (ProgressBar) view.findViewById(R.id.childProgressBar) ;
				progress_TextView = (TextView) view.findViewById(R.id.progress_TextView);
				progressBar.setMax(uploadAuditImageBeans.size());
				builder.setView(view);
				builder.setPositiveButton("取消上传", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						httpClient.cancelRequests(Activity_UnSubmitRectify.this, true);
					}
				});
				dialog = builder.create();
				dialog.show();
			}
			// This guard keeps count within range before it is used as an index.
			if(count<=uploadAuditImageBeans.size()-1){
				// Progress is 1-based. With count 0 and four entries, the text shows "1/4" and the
				// bar is at 1 of a maximum of 4.
				progress_TextView.setText((count+1)+"/"+uploadAuditImageBeans.size());
				progressBar.setProgress((count+1));
				// The image metadata travels in the query string and the remark is URI-encoded.
				// The picture itself goes as the multipart "file" part.
				String url = ProcessorHandler.HTTP+"/iSite/SubmitRectifyImage3_75.do?"+
						"key="+Config.KEY+
						"&AuditID="+uploadAuditImageBeans.get(count).getAuditID()+
						"&itemID="+uploadAuditImageBeans.get(count).getUploadID()+
						"&remark="+Uri.encode(uploadAuditImageBeans.get(count).getRemark())+
						"&type="+uploadAuditImageBeans.get(count).getType();
				RequestParams params = new RequestParams() ;
				// Loopj's RequestParams.put throws FileNotFoundException for a missing file, which
				// is caught at the end of this method.
				params.put("file", new File(uploadAuditImageBeans.get(count).getImageURL())) ;
				post(Activity_UnSubmitRectify.this, url, params,new MyJsonResponseHandler(url,Activity_UnSubmitRectify.this,"utf-8",false) {
					// On failure, every request tied to this activity is cancelled and a retry
					// prompt appears. The progress dialog stays open and count is unchanged.
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						httpClient.cancelRequests(Activity_UnSubmitRectify.this, true);
						initDialog_Reply() ;
					};
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
						System.out.println("进度"+bytesWritten+"/"+totalSize);
					};
					@SuppressWarnings("deprecation") @Override
					public void onHeadData(int code, String message) {
						// Only a response head code of 1 counts as success. Any other code leaves
						// count unchanged and starts no further upload.
						if (code==(byte)1) {
							RectifyChildbean bean = null;
							try {
								// The child row is looked up by its local id so that the matching
								// upload flag can be set and saved. A later resume then skips that
								// photo.
								bean = dao_c.queryBuilder().where().eq("id",uploadAuditImageBeans.get(count).getId()).query().get(0);
								// Type 3 sets the third upload flag and type 4 sets the fourth.
								// Any other type only rewrites the row.
								if(uploadAuditImageBeans.get(count).getType()==3){
									bean.setUpload3(true);
								}else if(uploadAuditImageBeans.get(count).getType()==4){
									bean.setUpload4(true);
								}
								dao_c.update(bean);
							} catch (SQLException e) {
								e.printStackTrace();
								JToast.show(getApplicationContext(), "数据库初始化异常");
							}
							System.out.println("图片成功");
							// Moving count forward before the check decides between finishing and
							// sending the next image.
							count++;
							if(count==uploadAuditImageBeans.size()){
								JToast.show(getApplicationContext(), "整改反馈上传成功");
								dialog.dismiss();
								// 将主表信息传晚之后直接delete掉
								try {
									// bean here is the child row of the last image. Its parentID
									// selects the parent row to delete, and its auditID selects
									// every child row to delete.
									Dao<RectifyParentBean, Integer> dao_p = DemoApplication.getInstance().
											dataHelper_Rectify.getDao(RectifyParentBean.class);
									List<RectifyParentBean> parentBeans = dao_p.queryBuilder().
											where().eq("id", bean.getParentID()).query();
									dao_p.delete(parentBeans) ; // 主表
									List<RectifyChildbean> beans = dao_c.queryBuilder().where().eq("auditID", bean.getAuditID()).query() ;
									dao_c.delete(beans) ; // 子表
									
								} catch (SQLException e) {
									e.printStackTrace();
									JToast.show(getApplicationContext(), "数据库初始化异常");
								}
								// Reloads the list so the uploaded record disappears from view.
								onResume() ;
							}else{
								try {
									toUpLoadImage();
								} catch (SQLException e) {
									e.printStackTrace();
									JToast.show(getApplicationContext(), "数据库初始化异常");
								}
							}
						}
					};
				},60);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "要上传的照片未能找到，是否您清除了SD卡上的照片？");
		}
	}
	
	
	/**
	 * 上传失败后提示是否重试
	 */
	protected void initDialog_Reply() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Activity_UnSubmitRectify.this);
		builder.setTitle("温馨提示");
		// count + 1 is the 1-based position of the failed image, for example "第3张" when count is
		// 2.
		builder.setMessage("第" + (count+1) + "张图片上传失败，是否现在重试？");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				httpClient.cancelRequests(Activity_UnSubmitRectify.this, true);
				JToast.show(getApplicationContext(), "上传已取消");
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			try {
				// Retrying resends the entry at the same count. Because count is not 0 unless the
				// first image failed, the open progress dialog is reused.
				toUpLoadImage();
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化异常");
				}
			}
		});
		builder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every return to this screen and after a delete or a finished upload, keeping
			// list in step with the database.
			list = dao.queryBuilder().orderBy("time", false).where().eq("userID",Config.usercode).and().eq("isSave", true).query() ;
			System.out.println(list);
			for(int i=0;i<list.size();i++){
				System.out.println(list.get(i).isSave());
			}
		} catch (SQLException e) {
			JToast.show(getApplicationContext(),"数据库初始化失败") ;
			e.printStackTrace();
		}
		// The heading shows how many saved records there are.
		textView.setText("整改反馈数（"+list.size()+"）");
		// The empty layout is shown only when there are no records. Otherwise initAdapter queries
		// again and fills the list.
		if(list.size()==0){
			showLinear(View.VISIBLE,View.GONE) ;
		}else{
			try {
				initAdapter() ;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The first argument sets the visibility of the empty-state layout and the second sets the
	 * visibility of the data layout.
	 */
	public void showLinear(int type1,int type2) {
		linear_null.setVisibility(type1);
		linear_data.setVisibility(type2);
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId()==R.id.return_LinearLayout){
			if(v.getId()==R.id.return_LinearLayout){
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The press position is recorded and the return bar switches to its pressed
					// look.
					startx = event.getX();
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2)) ;
					return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui)) ;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					endx = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					endx = event.getX();
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1)) ;
					return_TextView.setTextColor(getResources().getColor(R.color.white)) ;
					// xx is the horizontal drift. xx - xx - xx equals -xx, so the test accepts
					// only -100 < xx < 100. A press at 50 released at 120 gives -70 and closes the
					// screen. A release at 200 gives -150 and does not.
					float xx = startx - endx;
					if (xx < 100 && xx - xx - xx < 100) {
						finish() ;
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Cancel and outside events restore the normal look without closing the
					// screen.
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1)) ;
					return_TextView.setTextColor(getResources().getColor(R.color.white)) ;
				}else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1)) ;
					return_TextView.setTextColor(getResources().getColor(R.color.white)) ;
				}
			}	
		}
		// Consuming every event keeps the following MOVE and UP events coming to this listener.
		return true;
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the screen with the same slide-out animation as the return bar. Other keys
		// get the default handling.
		case KeyEvent.KEYCODE_BACK:
				finish() ;
				this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	
	
	
	/**
	 * 初始化HTTP线程池
	 */
	private void initHttpClientConfig() {
		SSLSocketFactory sf = SSLSocketFactory
				.getSocketFactory();
		SchemeRegistry schReg = new SchemeRegistry();
		// Sets up standard ports: https on 443 through the SSL factory and http on 80 through
		// plain sockets.
		schReg.register(new Scheme("https", sf, 443));
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		httpClient = new AsyncHttpClient(schReg);
		// This is a starting value only; get and post reset the timeout on the shared client
		// before each request.
		httpClient.setTimeout(10000);
		// At most four connections at once. The upload loop here only ever has one request open.
		httpClient.setMaxConnections(4);
		httpClient.setSSLSocketFactory(sf);
		// Lets redirect chains that revisit a URL be followed instead of being rejected.
		httpClient.getHttpClient().getParams()
				.setParameter("http.protocol.allow-circular-redirects", true);
		httpClient
				.addHeader(
						"Accept",
						"application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
		httpClient.addHeader("Accept-Language", "zh-CN");
		httpClient.addHeader("Accept-Encoding", "gzip, deflate");
		httpClient
				.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");
		httpClient.addHeader("x-requested-with", "XMLHttpRequest");
	}

	@Override
	public void get(String url, ResponseHandlerInterface responseHandler) {
		// setTimeout changes the shared client, so the 10 second value stays until another call
		// changes it.
		httpClient.setTimeout(10 * 1000);
		httpClient.get(Activity_UnSubmitRectify.this, url, responseHandler);
	}

	@Override
	public void post(String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		// The value is in milliseconds, so this request uses 30 seconds.
		httpClient.setTimeout(30 * 1000); // 默认30秒超时
		httpClient.post(Activity_UnSubmitRectify.this, url, params, responseHandler);

	}

	@Override
	public void post(Context context, String url, RequestParams params,
			JsonHttpResponseHandler responseHandler, int timeOut) {
		// timeOut is in seconds. The image upload passes 60, so the client waits 60000 ms.
		httpClient.setTimeout(timeOut * 1000);
		httpClient.post(context, url, params, responseHandler);
	}

	@Override
	public void finish() {
		// Requests started with this activity as context are cancelled before closing, so an
		// upload in progress stops when the screen goes away.
		httpClient.cancelRequests(this, true);
		super.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
