/*
 * Lists the current user's unsubmitted self-check reports from two local ORMLite tables: older
 * ZiJianParentBean rows and newer CheckSelfParentBean rows. From this list the user can open,
 * delete or resume uploading a report. onResume rebuilds the list every time it runs, and on its
 * first run it asks the server for review states through initNetWork_getStates, whose callback
 * updates or deletes local rows and calls onResume again. A resumed upload goes through
 * toUpLoadImage, which posts one photo per call, marks it uploaded and advances the shared index
 * field, then calls itself from the success callback until every pending photo is sent. After the
 * last photo it deletes the report and its child rows.
 */
package com.bradara.isite.module.checkself;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.domain.CheckSelfChlidBean;
import com.bradara.isite.domain.CheckSelfParentBean;
import com.bradara.isite.domain.ZiJianChildBean;
import com.bradara.isite.domain.ZiJianParentBean;
import com.bradara.isite.utils.CustomProgressService;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyDBService;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.SwipeListView;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;
import com.solsalor.isite.activity.LoginActivity;
import com.solsalor.isite.activity.ZiJianActivity;

import java.io.File;
import java.io.FileNotFoundException;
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

/**
 * 还未提交的自检报告Activity
 * 
 */
public class Activity_UnSubmitCheckSelf extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

	/**
	 * 页头相关
	 */
	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView, stationCount_TextView;

	/**
	 * 界面相关
	 */
	private LinearLayout linear_null, linear_data;
	/**
	 * Swipeable list whose right-side area holds the delete action; its width is passed to each
	 * new adapter in onResume.
	 */
	private SwipeListView stationListView;
	/**
	 * Built by initHttpClientConfig and used for the photo uploads; the cancel buttons and finish
	 * cancel its requests for this activity.
	 */
	private AsyncHttpClient httpClient;
	/**
	 * Holds both report types in display order, so onItemClick and the delete listener decide what
	 * to do per item with instanceof.
	 */
	ArrayList<Object> beans;// 用于初始化站点ListView的总数据源。
	Adapter_UnSubmitCheckSelf adapter;
	/**
	 * X positions of the current touch on the return area, used in onTouch to tell a tap from a
	 * horizontal drag.
	 */
	private float startx, endx;

	/**
	 * 数据库相关
	 */
	private Dao<ZiJianParentBean, Integer> dao;// 古老的自检数据库对象
	private Dao<CheckSelfParentBean, Integer> dao_new;// 新版的自检父类数据库对象
	private Dao<CheckSelfChlidBean, ?> dao2;// 新版的自检子类数据库对象
	/**
	 * Filled in onItemClick with the tapped report's child rows that are not yet uploaded; the
	 * continue and retry dialogs pass it to toUpLoadImage.
	 */
	private List<CheckSelfChlidBean> list;// 待上传的照片列表
	private DataHelper dataHelper;
	MyDBService dbservice; // 数据库服务

	private boolean exitFlag = false;

	/**
	 * 进度相关
	 */
	public static CustomProgressService myprogress;// 进度提示
	/**
	 * The instance this activity put into the static myprogress, so onDestroy can tell whether a
	 * newer activity has replaced it since.
	 */
	private CustomProgressService ownProgress;
	/**
	 * Zero-based position in the list passed to toUpLoadImage; it is only advanced on a successful
	 * upload, so a retry resends the photo that failed.
	 */
	int index = 0;// 上传到第几张图片
	/**
	 * 正在上传的自检报告
	 */
	private CheckSelfParentBean bean;
	/**
	 * 确认框
	 */
	private AlertDialog.Builder builder;
	/**
	 * dialog3 is the progress dialog toUpLoadImage builds and reuses across a run; dialog2 is the
	 * one built by initUploadProgressDialog.
	 */
	private AlertDialog dialog2, dialog3;
	private ProgressBar progressBar;
	private TextView progress_TextView;

	boolean isFirst = true;// 是否是界面刚加载的时候（用于是否走网络获取自检结果）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which is why it comes before the layout is set further
		// down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initHttpClientConfig();
		dataHelper = new DataHelper(this);
		// The older table comes from this activity's own DataHelper, the two newer tables from the
		// helper held by the application; on failure only a toast is shown.
		try {
			dao = dataHelper.getDao(ZiJianParentBean.class);
			dao_new = DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfParentBean.class);
			dao2 = DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfChlidBean.class);
		} catch (SQLException e) {
			JToast.show(getApplicationContext(), "数据库连接失败");
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unsubmit_checkself);
		// The static reference lets other code reach this progress helper; ownProgress keeps this
		// activity's copy for the check in onDestroy.
		myprogress = new CustomProgressService(this);
		ownProgress = myprogress;
		initView();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only while it still points at this activity's helper, so a helper set
		// by a later instance survives this one being destroyed.
		if (myprogress == ownProgress) {
			myprogress = null;
		}
		ownProgress = null;
		super.onDestroy();
	}

	private void initView() {
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		// Only the return area gets a touch listener; onTouch gives it both its pressed look and
		// its close-on-tap behaviour.
		return_LinearLayout.setOnTouchListener(this);
		stationListView = (SwipeListView) findViewById(R.id.stationListView);
		stationCount_TextView = (TextView) findViewById(R.id.stationCount_TextView);
		linear_null = (LinearLayout) findViewById(R.id.linear_null);
		linear_data = (LinearLayout) findViewById(R.id.linear_data);
		stationListView.setOnItemClickListener(this);
	}

	/**
	 * Both buttons only close this screen with the right-slide animation; neither one clears the
	 * login settings.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_return:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_loginout:
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	/**
	 * 注销
	 */
	private void logoting() {
		// Turns off the autologin flag in the "Vehicle" preferences, then opens the login screen
		// and closes this one.
		SharedPreferences sp = getSharedPreferences("Vehicle", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("autologin", false);
		// commit writes synchronously, so the flag is stored before the login screen is started.
		editor.commit();
		gotoLoginView();
		finish();
	}

	/**
	 * 返回到登录界面，重新进行登录
	 */
	protected void gotoLoginView() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// 清空当前栈并打开新的activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With CLEAR_TOP, if a LoginActivity is already in the task, the activities above it are
		// closed instead of stacking a second one.
		startActivity(intent);
	}

	/**
	 * Back is consumed and closes with the slide-out animation; other keys reach the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouch(View view, MotionEvent event) {
		// 处理返回按钮的按下效果和点击
		switch (view.getId()) {
		case R.id.return_LinearLayout:
			// endx is reset to startx so a tap with no MOVE events counts as zero movement.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startx = event.getX();
				endx = startx;
				return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2));
				return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui));
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				endx = event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(R.color.white));
				// A tap is accepted when the finger moved less than 100 px either way; for example
				// start 50, end 120 gives 70 and closes, while end 200 gives 150 and only restores
				// the colours.
				if ((startx - endx) < 100 && (endx - startx) < 100) {
					this.finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(R.color.white));
			} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
				return_TextView.setTextColor(getResources().getColor(R.color.white));
			}
			break;
		}
		// Consuming every event keeps MOVE and UP arriving for this view after the DOWN.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes beans as it was built by the last onResume; older reports always
		// open ZiJianActivity with the same two extras.
		if (beans.get(position) instanceof ZiJianParentBean) {
			Intent intent = new Intent(this, ZiJianActivity.class);
			ZiJianParentBean bean = (ZiJianParentBean) beans.get(position);
			intent.putExtra("bean", bean);
			intent.putExtra("weitijiao", true);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			bean = (CheckSelfParentBean) beans.get(position);
			// State 0 shows the stored rejection reason first; the editor opens only after the
			// user acknowledges it.
			if (bean.getState() == 0) {// 已驳回。
				initDialog_Reason(bean);
			} else {
				try {
					// Child rows of the tapped report whose isUpload is still false, that is,
					// photos that are not on the server yet.
					list = dao2.queryBuilder().where().eq("isUpload", false).and().eq("parentID", bean.getId()).and().eq("isUpload", false).query();
					// Only state 2 with pending photos offers the resumable upload; index is reset
					// so the run starts at the first pending photo and toUpLoadImage builds a
					// fresh progress dialog.
					if ((bean.getState() == 2) && (list.size() > 0)) {
						index = 0;
						initContinueUploadDialog();// 是否断点续传。
					} else {// 继续填报
						Intent intent = new Intent(this, Activity_CheckSelf.class);
						intent.putExtra("bean", bean);
						intent.putExtra("weitijiao", true);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化失败");
				}
			}

		}
	}

	/**
	 * 初始化提交图片时的进度框
	 * 
	 * @param beans
	 */
	private void initUploadProgressDialog(List<CheckSelfChlidBean> beans) {
		// Builds a non-cancelable dialog whose progress bar maximum is the number of photos; its
		// cancel button stops this activity's requests and closes the screen, leaving the pending
		// photos for a later resume.
		builder = new android.app.AlertDialog.Builder(Activity_UnSubmitCheckSelf.this);
		builder.setTitle("正在断点续传");
		builder.setCancelable(false);
		View view = LayoutInflater.from(Activity_UnSubmitCheckSelf.this).inflate(R.layout.progress_dialog, null);
		progressBar = (ProgressBar) view.findViewById(R.id.childProgressBar);
		progress_TextView = (TextView) view.findViewById(R.id.progress_TextView);
		progressBar.setMax(beans.size());
		builder.setView(view);
		builder.setPositiveButton("取消上传", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				httpClient.cancelRequests(Activity_UnSubmitCheckSelf.this, true);
				JToast.show(getApplicationContext(), "上传已取消，可在未提交自检报告界面中进行断点续传。", Toast.LENGTH_LONG);
				finish();
			}
		});
		dialog2 = builder.create();
		dialog2.show();
	}

	/**
	 * 上传自检报告中尚未上传的图片。
	 * 
	 * @param beans
	 * @throws SQLException
	 */
	protected void toUpLoadImage(final List<CheckSelfChlidBean> beans) throws SQLException {
		// An empty list finishes the screen with a success toast.
		System.out.println("共要上传" + beans.size());
		try {
			if (beans.size() == 0) {
				finish();
				JToast.show(getApplicationContext(), "提交自检报告成功");
			}
			// index is 0 only at the start of a run, so the progress dialog is built once per run;
			// a retry after a failure keeps index and reuses the dialog3 already on screen.
			if (index == 0) {
				if (dialog3 != null) {
					dialog3.dismiss();
				}
				builder = new android.app.AlertDialog.Builder(Activity_UnSubmitCheckSelf.this);
				builder.setTitle("正在断点续传");
				builder.setCancelable(false);
				View view = LayoutInflater.from(Activity_UnSubmitCheckSelf.this).inflate(R.layout.progress_dialog, null);
				progressBar = (ProgressBar) view.findViewById(R.id.childProgressBar);
				progress_TextView = (TextView) view.findViewById(R.id.progress_TextView);
				progressBar.setMax(beans.size());
				builder.setView(view);
				builder.setPositiveButton("取消上传", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						httpClient.cancelRequests(Activity_UnSubmitCheckSelf.this, true);
						JToast.show(getApplicationContext(), "上传已取消，可在未提交自检报告界面中进行断点续传。", Toast.LENGTH_LONG);
						finish();
					}
				});
				dialog3 = builder.create();
				dialog3.show();
			}
			if (index <= beans.size() - 1) {
				// Shows a one-based count; with index 1 of 5 photos the text is "2/5" and the bar
				// is at 2.
				progress_TextView.setText(index + 1 + "/" + beans.size());
				progressBar.setProgress(index + 1);
				// The report's server ID goes in as id and the photo's uploadID as stepID; bean is
				// the report tapped in onItemClick.
				String url = ProcessorHandler.HTTP + "/iSite/phone3_72Upimage.do?key=" + Config.KEY + "&id=" + bean.getReportID() + "&stepID="
						+ beans.get(index).getUploadID();
				RequestParams params = new RequestParams();
				// Throws FileNotFoundException when the stored image path no longer exists; the
				// catch below then shows a toast and no request is sent.
				params.put("file", new File(beans.get(index).getImageURL()));
				// The last argument is in seconds, so this upload gets a 60-second timeout on the
				// shared client.
				post(Activity_UnSubmitCheckSelf.this, url, params, new MyJsonResponseHandler(url, Activity_UnSubmitCheckSelf.this, "utf-8", false) {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// Any failure stops the run and asks whether to retry the same photo,
						// since index has not moved.
						httpClient.cancelRequests(Activity_UnSubmitCheckSelf.this, true);
						initDialog_Reply();
					}

					@Override
					public void onHeadData(int result, String message) {
						// Only result 1 counts as success; for any other result this handler takes
						// no further step.
						if (result == 1) {
							CheckSelfChlidBean bean = beans.get(index);
							bean.setUpload(true);
							try {
								// Persisting isUpload means a later resume query skips this photo;
								// index still advances even if this update fails.
								dao2.update(bean);
							} catch (SQLException e) {
								e.printStackTrace();
								JToast.show(getApplicationContext(), "数据库初始化异常");
							}
							System.out.println("图片成功");
							index++;
							// After the last photo, the report and all its child rows are deleted.
							// isFirst is set so the next onResume queries the server again, and
							// onResume is called directly to rebuild the list.
							if (index == beans.size()) {
								JToast.show(getApplicationContext(), "自检报告上传成功");
								dialog3.dismiss();
								try {
									Dao<CheckSelfChlidBean, Integer> dao2 = DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfChlidBean.class);
									List<CheckSelfChlidBean> beans = dao2.queryForEq("parentID", Activity_UnSubmitCheckSelf.this.bean.getId());
									dao_new.delete(Activity_UnSubmitCheckSelf.this.bean);
									dao2.delete(beans);
								} catch (SQLException e) {
									e.printStackTrace();
									JToast.show(getApplicationContext(), "数据库初始化异常");
								}
								isFirst = true;
								onResume();
							} else {
								try {
									// The next photo is only sent from this success callback, so
									// photos go out one at a time, in list order.
									toUpLoadImage(beans);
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
	 * "Yes" starts uploading list from the index set in onItemClick; "No" only closes, so the
	 * report stays in the list for a later try.
	 */
	protected void initContinueUploadDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Activity_UnSubmitCheckSelf.this);
		builder.setTitle("温馨提示");
		builder.setMessage("该自检报告有部分图片未上传完，现在开始进行断点续传？");
		builder.setCancelable(false);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					toUpLoadImage(list);
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		android.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * The message shows index + 1, the one-based number of the photo that failed. "Yes" resends
	 * from that same index.
	 */
	protected void initDialog_Reply() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("第" + (index + 1) + "张图片上传失败，是否现在重试？");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				httpClient.cancelRequests(Activity_UnSubmitCheckSelf.this, true);
				JToast.show(getApplicationContext(), "上传已取消");
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					toUpLoadImage(list);
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Shows the reason that initNetWork_getStates stored from the server; acknowledging it opens
	 * the editor for this report.
	 */
	private void initDialog_Reason(final CheckSelfParentBean bean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您的自检报告已被审核人员拒绝，拒绝的理由是：" + bean.getReason());
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Activity_UnSubmitCheckSelf.this, Activity_CheckSelf.class);
				intent.putExtra("bean", bean);
				intent.putExtra("weitijiao", true);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt from the database on each call; this method is also called directly
		// after a delete, a finished upload and the server sync.
		beans = new ArrayList<Object>();
		try {// 将未提交的所有站点加入Bean，并初始化控件中的数据源。
			List<ZiJianParentBean> oldBeans = dao.queryBuilder().where().eq("userID", Config.usercode).query();
			// Only these states are listed, so rows in any other state, such as 1, stay hidden.
			Object[] states = { 0, -1, 2 };// 需要在列表中显示的状态
			List<CheckSelfParentBean> newBeans = dao_new.queryBuilder().where().eq("userID", Config.usercode).and().in("state", states).query();

			for (int i = 0; i < newBeans.size(); i++) {

				List<CheckSelfChlidBean> checkSelfChlidBeans = dao2.queryBuilder().where().eq("isUpload", false).and().eq("parentID", newBeans.get(i).getId())
						.and().eq("isUpload", false).query();

				// A state 2 report is listed only while it has photos left to upload; newer
				// reports come first, then all older ones.
				if (newBeans.get(i).getState() == 2) {// 只有还有未上传图片时才显示
					if (checkSelfChlidBeans.size() > 0) {
						beans.add(newBeans.get(i));
					}
				} else {
					beans.add(newBeans.get(i));
				}
			}
			for (int i = 0; i < oldBeans.size(); i++) {
				beans.add(oldBeans.get(i));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "查询本地数据失败");
		}
		if (beans.size() == 0) {
			showLinear(View.VISIBLE, View.GONE);
			stationCount_TextView.setText("未提交自检报告数(0)");
		} else {
			showLinear(View.GONE, View.VISIBLE);
			stationCount_TextView.setText("未提交自检报告数(" + beans.size() + ")");
		}

		if (isFirst) {
			try {
				// Sends every newer report of this user, whatever its state, so the server can
				// report each one's current review state.
				List<CheckSelfParentBean> bList = dao_new.queryBuilder().where().eq("userID", Config.usercode).query();
				if (bList.size() > 0) {
					initNetWork_getStates(bList);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化异常");
			}
		}
		// Captures the list this adapter is built on, so the delete dialog names and deletes the
		// row that was swiped.
		final List<Object> beans_Copy = beans;
		adapter = new Adapter_UnSubmitCheckSelf(beans, stationListView.getRightViewWidth(), Activity_UnSubmitCheckSelf.this);
		adapter.setOnRightItemClickListener(new Adapter_UnSubmitCheckSelf.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, final int position, boolean flag) {
				Object item = beans.get(position);
				// Deletion is allowed when flag is true, when the item is an older report, or when
				// a newer report is not in state 2; a state 2 report with flag false only gets a
				// toast.
				if (flag || !(item instanceof CheckSelfParentBean) || ((CheckSelfParentBean) item).getState() != 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Activity_UnSubmitCheckSelf.this);
					builder.setTitle("温馨提示");
					String name;
					if (beans_Copy.get(position) instanceof ZiJianParentBean) {
						ZiJianParentBean ziJianParentBean = (ZiJianParentBean) beans_Copy.get(position);
						name = ziJianParentBean.getStationName();
					} else {
						CheckSelfParentBean checkSelfParentBean = (CheckSelfParentBean) beans_Copy.get(position);
						name = checkSelfParentBean.getStationName();
					}
					builder.setMessage("您确定要删除自检报告【" + name + "】吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								deleteStation(position);
							} catch (SQLException e) {
								JToast.show(getApplicationContext(), "数据库删除数据失败");
								e.printStackTrace();
							}
							// The swiped row is closed before onResume rebuilds the list without
							// the deleted report.
							stationListView.cancleDel();
							onResume();
							dialog.dismiss();
						}

						// Deletes the child rows before the parent, in the table pair that matches
						// the report type.
						private void deleteStation(int position) throws SQLException {
							if (beans_Copy.get(position) instanceof ZiJianParentBean) {
								ZiJianParentBean ziJianParentBean = (ZiJianParentBean) beans_Copy.get(position);
								Dao<ZiJianChildBean, Integer> dao_child = dataHelper.getDao(ZiJianChildBean.class);
								List<ZiJianChildBean> childBeans = dao_child.queryBuilder().where().eq("parentID", ziJianParentBean.getId()).query();
								dao_child.delete(childBeans);
								dao.delete(ziJianParentBean);
							} else {
								CheckSelfParentBean checkSelfParentBean = (CheckSelfParentBean) beans_Copy.get(position);
								Dao<CheckSelfChlidBean, Integer> dao_child = DemoApplication.getInstance().dataHelper_CheckSelf
										.getDao(CheckSelfChlidBean.class);
								List<CheckSelfChlidBean> childBeans = dao_child.queryBuilder().where().eq("parentID", checkSelfParentBean.getId()).query();
								dao_child.delete(childBeans);
								dao_new.delete(checkSelfParentBean);
							}
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					JToast.show(getApplicationContext(), "未上传完成的自检报告不可删除");
				}
			}
		});
		stationListView.setAdapter(adapter);
		// Cleared right after the status query starts; its response arrives later and calls
		// onResume with this already false, so no further query follows.
		isFirst = false;
	}

	/**
	 * 从服务器获取自检报告的审核状态并更新本地数据
	 * 
	 * @param newBeans
	 *            当前用户本地保存的自检报告
	 */
	private void initNetWork_getStates(List<CheckSelfParentBean> newBeans) {
		// The ids parameter is the comma-joined reportID list built by getIDs.
		final String url = ProcessorHandler.HTTP + "/iSite/phone3_73!getSelfcheckStates.action?key=" + Config.KEY + "&ids=" + getIDs(newBeans);
		HttpUtil.get(url, new MyJsonResponseHandler(url, Activity_UnSubmitCheckSelf.this, "UTF-8", true) {
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				JToast.show(getApplicationContext(), "请求服务器失败，请稍后重试···");
			}

			@Override
			public void onExecute(JSONArray response) {
				try {
					for (int i = 0; i < response.length(); i++) {
						// Each response entry is matched to a local row by reportID; entries with
						// no local row are skipped, and only the first match is used.
						List<CheckSelfParentBean> beans = dao_new.queryBuilder().where().eq("reportID", response.getJSONObject(i).getInt("id")).query();
						if (beans.size() > 0) {
							Dao<CheckSelfChlidBean, Integer> dao_child = DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfChlidBean.class);
							CheckSelfParentBean bean = beans.get(0);
							// State 1 removes the report and all its child rows locally.
							if (response.getJSONObject(i).getInt("state") == 1) {
								dao_new.delete(bean);// 删除主表
								List<CheckSelfChlidBean> childBeans = dao_child.queryBuilder().where().eq("parentID", bean.getId()).query();
								dao_child.delete(childBeans);// 删除自检子表。
							}
							else {
								List<CheckSelfChlidBean> childBeans = dao_child.queryBuilder().where().eq("parentID", bean.getId()).and().eq("isUpload", false)
										.query();
								// A report the server has in state 2 keeps its local state while
								// it still has pending photos, so it stays listed for resuming. In
								// every other case the server's state and reason overwrite the
								// local row; for example, state 0 with a reason makes the row show
								// up as rejected.
								if (((response.getJSONObject(i).getInt("state") == 2) || (response.getJSONObject(i).getInt("state") == 1)) && (childBeans.size() > 0)) {
									// 仍有未上传的图片，保留本地状态
								} else {
									bean.setState(response.getJSONObject(i).getInt("state"));// 更新本地状态
									bean.setReason(response.getJSONObject(i).getString("reason"));// 更新拒绝原因
									dao_new.update(bean);
								}
							}
						}
					}
					// Rebuilds the list from the updated rows; isFirst is already false, so this
					// does not query the server again.
					onResume();
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化失败");
				} catch (JSONException e) {
					JToast.show(getApplicationContext(), "服务器返回数据异常");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Joins reportIDs with commas; IDs 12 and 15 first give ",12,15", and dropping the leading
	 * comma gives "12,15". An empty list gives "".
	 */
	private String getIDs(List<CheckSelfParentBean> newBeans) {
		String ids = "";
		for (int i = 0; i < newBeans.size(); i++) {
			ids += "," + newBeans.get(i).getReportID();// 得到所有的reportID
		}
		if (ids.startsWith(",")) {
			ids = ids.substring(1);// 去掉第一个逗号
		}
		return ids;
	}

	/**
	 * The first argument is for the empty-state layout and the second for the list layout.
	 */
	public void showLinear(int type1, int type2) {
		linear_null.setVisibility(type1);
		linear_data.setVisibility(type2);
	}

	private void initHttpClientConfig() {
		// Registers https on port 443 and plain http on port 80 for the client built from this
		// registry.
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("https", sf, 443));
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		httpClient = new AsyncHttpClient(schReg);
		// Default 10-second timeout; the get and post methods below reset it on the shared client
		// before each request, and that value stays until the next reset.
		httpClient.setTimeout(1000 * 10);
		httpClient.setMaxConnections(4);
		httpClient.setSSLSocketFactory(sf);
		// Lets the client follow redirects that come back to an address already visited.
		httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
		// These headers are added to every request this client sends.
		httpClient.addHeader("Accept",
				"application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
		httpClient.addHeader("Accept-Language", "zh-CN");
		httpClient.addHeader("Accept-Encoding", "gzip, deflate");
		httpClient.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");
		httpClient.addHeader("x-requested-with", "XMLHttpRequest");
	}

	public void get(final String url, final ResponseHandlerInterface responseHandler) {
		httpClient.setTimeout(1000 * 10);
		httpClient.get(this, url, responseHandler);
	}

	public void post(final String url, final RequestParams params, final ResponseHandlerInterface responseHandler) {
		httpClient.setTimeout(1000 * 30);
		httpClient.post(this, url, params, responseHandler);
	}

	/**
	 * timeOut is in seconds; 60 becomes 60000 ms.
	 */
	public void post(final Context context, final String url, RequestParams params, final JsonHttpResponseHandler responseHandler, int timeOut) {
		httpClient.setTimeout(1000 * timeOut);
		httpClient.post(context, url, params, responseHandler);
	}

	@Override
	public void finish() {
		// Cancels every request this client started for this activity, interrupting running ones,
		// before the screen closes.
		httpClient.cancelRequests(this, true);
		super.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
