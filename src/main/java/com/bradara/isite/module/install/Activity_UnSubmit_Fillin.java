/*
 * Lists the saved reports of one reportType (an intent extra, default 1) that are not yet
 * submitted, and lets the user reopen, delete or finish uploading them. onResume rebuilds the list
 * from the local parent and child DAOs each time it runs. On the first resume it also asks the
 * server for report states; initNetWork_getStates deletes approved reports, stores new states and
 * reasons, then calls onResume again. For a report in state 2 that still has unsent images,
 * toUpLoadImage sends one image per request and calls itself after each success. It shares the
 * fields bean, list and index with onItemClick and the dialogs, so onItemClick must set them
 * before an upload starts.
 */
package com.bradara.isite.module.install;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.RequestParams;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.SwipeListView;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements both listeners so that the action bar back image and the list rows are handled here.
 */
public class Activity_UnSubmit_Fillin extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The row tapped last. toUpLoadImage reads its reportID for the URL, and after the last image
	 * it updates and deletes this row.
	 */
	private FillinBean bean;
	private ImageView img_back;
	private TextView title_TextView;
	private TextView number_TextView;
	private SwipeListView listView;
	private LinearLayout linear_null;
	private LinearLayout linear_data;
	/**
	 * Rebuilt on every onResume. Row positions from the list view and the adapter index into it.
	 */
	private ArrayList<FillinBean> beans;
	/**
	 * True only for the first onResume and again after a finished upload. Because it is cleared at
	 * the end of onResume, the onResume called from the state callback does not start another
	 * server request.
	 */
	private boolean isFirst = true;
	private Adapter_UnSubmitFillIn adapter;
	private AlertDialog.Builder builder;
	/**
	 * The progress dialog, bar and text are created when index is 0 and reused for every later
	 * image and retry.
	 */
	private AlertDialog dialog3;
	private TextView progress_TextView;
	private ProgressBar progressBar;
	/**
	 * The pending image children of the tapped report. Both the continue dialog and the retry
	 * dialog pass this list to toUpLoadImage.
	 */
	private List<FillinChlidBean> list;
	String type = "";
	/**
	 * Position in list of the next image to send. onItemClick resets it to 0, and only a server
	 * reply with code 1 advances it.
	 */
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is read again, with default 1, wherever it is needed. Values 1 and 2 pick
		// their own label and any other value picks the third.
		if (getIntent().getIntExtra("reportType", 1) == 1) {
			type = "安装";
		} else if (getIntent().getIntExtra("reportType", 1) == 2) {
			type = "开通";
		} else {
			type = "单验";
		}
		// The content view must be set before initViews looks up its views.
		setContentView(R.layout.activity_unsubmit_fillin);
		initActionBar();
		initViews();
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		View actionBarView = this.getLayoutInflater().inflate(
				R.layout.actionbar, null);
		// The listener is set on the whole custom view, but onClick only acts on the back image
		// id, so other taps on the bar do nothing.
		actionBarView.setOnClickListener(this);
		actionBar
				.setBackgroundDrawable(getResources().getDrawable(
						R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);
		img_back = (ImageView) actionBarView
				.findViewById(R.id.img_actionbar_back);
		img_back.setImageResource(R.drawable.fanhui1);
		img_back.setOnClickListener(this);
		title_TextView = (TextView) actionBarView
				.findViewById(R.id.tv_actionbar_title);
		// The title depends on type, so onCreate must choose type before this call.
		title_TextView.setText(type + "报告");
	}

	private void initViews() {
		number_TextView = (TextView) findViewById(R.id.number_TextView);
		listView = (SwipeListView) findViewById(R.id.listView);
		linear_null = (LinearLayout) findViewById(R.id.linear_null);
		linear_data = (LinearLayout) findViewById(R.id.linear_data);
		// Row taps go to onItemClick. The adapter's swipe buttons get their own listener in
		// onResume.
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position matches beans from the latest onResume, which is the same list the adapter was
		// built with.
		bean = beans.get(position);
		// State 0 shows the reason dialog, which opens the editor on its own.
		if (bean.getState() == 0) {
			initDialog_Reason(bean);
		} else {
			try {
				// notIn with a single empty string keeps only children that have a non-empty
				// imageURL, which means an image path was stored.
				Object[] canditions = { "" };
				list = Util_FillIn
						.getInstallChildDao()
						.queryBuilder()
						.where()
						.notIn("imageURL", canditions)
						.and()
						.eq("parentID", bean.getId())
						.and()
						.eq("isUpload", false)
						.and()
						.eq("uploadType", "image")
						.query();
				// Only state 2 with at least one pending image goes to the resume prompt. index is
				// reset so the progress dialog is built and the upload starts at the first pending
				// image.
				if (bean.getState() == 2 && (list != null && list.size() > 0)) {
					index = 0;
					initContinueUploadDialog();
				} else {
					Intent intent;
					// reportType 1 opens Activity_Install, 2 opens Activity_OpenStation, and any
					// other value opens Activity_OpenStation with extra type 3.
					if (getIntent().getIntExtra("reportType", 1) == 1) {
						intent = new Intent(this, Activity_Install.class);
					} else if (getIntent().getIntExtra("reportType", 1) == 2) {
						intent = new Intent(this, Activity_OpenStation.class);
					} else {
						intent = new Intent(this, Activity_OpenStation.class);
						intent.putExtra("type", 3);
					}

					intent.putExtra("bean", bean);
					intent.putExtra("weitijiao", true);
					// parseInt needs stationID to be a decimal integer string. Other text throws
					// NumberFormatException.
					intent.putExtra("stationID",
							Integer.parseInt(bean.getStationID()));
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化失败");
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		beans = new ArrayList<FillinBean>();
		try {
			Object[] canditions = { "" };
			// Selects parents of this reportType with isSave true and state 0, -1 or 2.
			Object[] states = { 0, -1, 2 };
			List<FillinBean> parentBeans = Util_FillIn.getInstallParentDao()
					.queryBuilder().where().in("state", states).and()
					.eq("reportType", getIntent().getIntExtra("reportType", 1))
					.and().eq("isSave", true).query();
			for (int i = 0; i < parentBeans.size(); i++) {
				List<FillinChlidBean> checkSelfChlidBeans = Util_FillIn
						.getInstallChildDao().queryBuilder().where()
						.notIn("imageURL", canditions).and()
						.eq("parentID", parentBeans.get(i).getId()).and()
						.eq("uploadType", "image").and()
						.eq("isUpload", false)
						.query();
				// A state-2 parent stays listed only while it has an unsent image child. For
				// example, one with three image children, all with isUpload true, is hidden.
				if (parentBeans.get(i).getState() == 2) {
					if (checkSelfChlidBeans.size() > 0) {
						beans.add(parentBeans.get(i));
					}
				} else {
					beans.add(parentBeans.get(i));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "查询本地数据失败");
		}
		// 0 is the value of View.VISIBLE, so an empty list shows the empty layout and hides the
		// data layout.
		if (beans.size() == 0) {
			showLinear(0, View.GONE);
			number_TextView.setText("未提交" + type + "报告数(0)");
		} else {
			showLinear(View.GONE, 0);
			number_TextView.setText("未提交" + type + "报告数(" + beans.size() + ")");
		}
		if (isFirst) {
			try {
				// Queries every parent of this reportType, whatever its state or isSave flag, so
				// all of their reportIDs are sent to the server.
				List<FillinBean> bList = Util_FillIn.getInstallParentDao()
						.queryBuilder().where()
						.eq("reportType", getIntent().getIntExtra("reportType", 1)).query();
				if (bList.size() > 0) {
					initNetWork_getStates(bList);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化异常");
			}

		}
		// Holds the list built in this resume, so the delete dialog reads the row that was on
		// screen when this adapter was created.
		final List<FillinBean> fillinBeans = beans;
		adapter = new Adapter_UnSubmitFillIn(beans, listView.getRightViewWidth(),
				this);
		adapter.setOnRightItemClickListener(new Adapter_UnSubmitFillIn.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, final int position,
					boolean isDelImg) {
				FillinBean bean = beans.get(position);
				// When isDelImg is false, a state-2 row is refused with a toast. Otherwise any row
				// reaches the confirm dialog.
				if (!isDelImg) {
					if (bean.getState() == 2) {
						JToast.show(getApplicationContext(), "未上传完成的" + type
								+ "报告不可删除");
						return;
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Activity_UnSubmit_Fillin.this);
				builder.setTitle("温馨提示");
				FillinBean fillinBean = fillinBeans.get(position);
				String name = fillinBean.getStationName();
				builder.setMessage("您确定要删除" + type + "报告【" + name + "】"
						+ "吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Whether or not the delete throws, the swipe state is closed
									// and onResume rebuilds the list and adapter so positions
									// match the stored data.
									deleteStation(position);
								} catch (SQLException e) {
									JToast.show(getApplicationContext(),
											"数据库删除数据失败");
									e.printStackTrace();
								}
								listView.cancleDel();
								onResume();
								dialog.dismiss();
							}

							private void deleteStation(int position)
									throws SQLException {
								// Child rows are removed by parentID before the parent row itself
								// is deleted.
								List<FillinChlidBean> childBeans = Util_FillIn
										.getInstallChildDao()
										.queryBuilder()
										.where()
										.eq("parentID",
												fillinBeans.get(position)
														.getId()).query();
								Util_FillIn.getInstallChildDao().delete(
										childBeans);
								Util_FillIn.getInstallParentDao().delete(
										fillinBeans.get(position));
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		listView.setAdapter(adapter);
		isFirst = false;
	}

	/**
	 * Not cancelable, so the user must choose. "Yes" sends list starting from the index that
	 * onItemClick set to 0.
	 */
	protected void initContinueUploadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("该" + type + "报告有部分图片未上传完，现在开始进行断点续传？");
		builder.setCancelable(false);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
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
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 上传失败的对话框
	 */
	protected void initDialog_Reply() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		// index is 0-based, so the message counts from 1. For example, a failure at index 2
		// reports the third image.
		builder.setMessage("第" + (index + 1) + "张图片上传失败，是否现在重试？");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// "No" only cancels this context's requests. index keeps its value, so a later
				// resume of this report would start again at 0.
				httpClient.cancelRequests(Activity_UnSubmit_Fillin.this, true);
				JToast.show(getApplicationContext(), "上传已取消");
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// index was not advanced on failure, so this sends the same image again and
					// reuses the open progress dialog.
					toUpLoadImage(list);
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 逐张上传未上传的图片，从 index 处继续
	 * 
	 * @throws SQLException
	 */
	protected void toUpLoadImage(final List<FillinChlidBean> childBeans)
			throws SQLException {
		System.out.println("共要上传" + childBeans.size());
		try {
			// An empty list closes the activity and shows the success toast.
			if (childBeans.size() == 0) {
				finish();
				JToast.show(getApplicationContext(), "提交自检报告成功");
			}
			// The progress dialog is built only when index is 0, replacing any one still shown.
			// Retries and later images reuse dialog3, progressBar and progress_TextView.
			if (index == 0) {
				if (dialog3 != null) {
					dialog3.dismiss();
				}
				builder = new AlertDialog.Builder(this);
				builder.setTitle("正在断点续传");
				builder.setCancelable(false);
				View view = LayoutInflater.from(this).inflate(
						R.layout.progress_dialog, null);
				progressBar = (ProgressBar) view
						.findViewById(R.id.childProgressBar);
				progress_TextView = (TextView) view
						.findViewById(R.id.progress_TextView);
				// The max is the list size and the progress is index+1. For example, with five
				// images and index 2 the bar shows 3 of 5 and the text shows "3/5".
				progressBar.setMax(childBeans.size());
				builder.setView(view);

				builder.setPositiveButton("取消上传",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling closes the activity. Children already marked uploaded
								// keep isUpload true, so next time only the remaining images are
								// queried.
								dialog.dismiss();
								httpClient.cancelRequests(
										Activity_UnSubmit_Fillin.this, true);
								JToast.show(getApplicationContext(),
										"上传已取消。", 1);
								finish();
							}
						});
				dialog3 = builder.create();
				dialog3.show();
			}
			if (index <= childBeans.size() - 1) {
				progress_TextView.setText((index + 1) + "/" + childBeans.size());
				progressBar.setProgress(index + 1);
				// This local label differs from the type field. reportType 1 gives Install and 2
				// gives OpenMind, and any other value leaves it empty in the path.
				String type = "";
				if(getIntent().getIntExtra("reportType", 1)==1){
					type="Install";
				}else if (getIntent().getIntExtra("reportType", 1)==2){
					type="OpenMind";
				}
				
				// The URL carries Config.KEY, the tapped parent's reportID and the current child's
				// uploadID.
				String url = ProcessorHandler.HTTP + "/iSite/Submit"+type+"Image.do?key="
						+ Config.KEY + "&reportID=" + bean.getReportID()
						+ "&itemID="
						+ childBeans.get(index).getUploadID();
				RequestParams params = new RequestParams();
				// With the loopj RequestParams, putting a File that does not exist throws
				// FileNotFoundException, which the outer catch turns into a toast.
				params.put("file", new File(childBeans.get(index).getImageURL()));
				post(this, url, params, new MyJsonResponseHandler(url, this,
						"utf-8", false) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Pending requests are cancelled and the retry dialog is shown. index
						// still points at the failed image.
						super.onFailure(statusCode, headers, responseBody,
								error);
						httpClient.cancelRequests(
								Activity_UnSubmit_Fillin.this, true);
						initDialog_Reply();
					}

					@Override
					public void onHeadData(int code, String message) {
						// Only code 1 counts as success. Any other code ends the chain here
						// without a retry dialog.
						if (code == 1) {
							FillinChlidBean bean = childBeans.get(index);
							// The child is marked uploaded and saved before index advances, so an
							// interrupted chain later resumes after this image.
							bean.setUpload(true);
							try {
								Util_FillIn
										.getInstallChildDao().update(
												bean);
							} catch (SQLException e) {
								e.printStackTrace();
								JToast.show(getApplicationContext(), "数据库初始化异常");
							}
							System.out.println("图片成功");
							index++;
							if (index == childBeans.size()){
							// The field is named explicitly because a local type is declared
							// earlier in this method.
							JToast.show(getApplicationContext(), Activity_UnSubmit_Fillin.this.type + "报告上传成功");
							dialog3.dismiss();
							try {
								// After the last image, the parent is set to state 2 and saved,
								// then it and all of its children are deleted.
								Activity_UnSubmit_Fillin.this.bean.setState(2);
								Util_FillIn.getInstallParentDao()
								.update(Activity_UnSubmit_Fillin.this.bean);
								Util_FillIn.getInstallParentDao().delete(Activity_UnSubmit_Fillin.this.bean);
								Util_FillIn.getInstallChildDao().delete(Util_FillIn.getInstallChildDao()
										.queryForEq("parentID", Activity_UnSubmit_Fillin.this.bean.getId()));
							} catch (SQLException e) {
								e.printStackTrace();
								JToast.show(getApplicationContext(), "数据库初始化异常");
							}
								// Setting isFirst makes this onResume run the server state check
								// again as well as rebuild the list.
								isFirst=true;
								onResume();
							} else {
								try {
									// This call has index greater than 0, so the existing progress
									// dialog is reused instead of rebuilt.
									toUpLoadImage(childBeans);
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
	 * Uses the bean's own reportType rather than the intent's. The message label covers 1 and 2,
	 * and the reason text comes from the server state check.
	 */
	private void initDialog_Reason(final FillinBean bean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		String report="";
		if(bean.getReportType()==1){
			report="安装";
		}else if (bean.getReportType()==2) {
			report="开通";
		}
		builder.setMessage("您的" + report+ "报告已被"
				+ "审核人员拒绝，拒绝的理由是：" + bean.getReason());
		builder.setPositiveButton("我知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						// 2 opens Activity_OpenStation, 3 opens it with extra type 3, and any
						// other value opens Activity_Install.
						if (bean.getReportType() == 2) {
							intent = new Intent(
									Activity_UnSubmit_Fillin.this,
									Activity_OpenStation.class);
						} else if (bean.getReportType() == 3) {
							intent = new Intent(
									Activity_UnSubmit_Fillin.this,
									Activity_OpenStation.class);
							intent.putExtra("type", 3);
						} else {
							intent = new Intent(
									Activity_UnSubmit_Fillin.this,
									Activity_Install.class);
						}

						intent.putExtra("bean", bean);
						intent.putExtra("weitijiao", true);
						intent.putExtra("stationID",
								Integer.parseInt(bean.getStationID()));
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 核对状态，把本地的已经审核的都删除
	 * 
	 * @param newBeans
	 */
	private void initNetWork_getStates(final List<FillinBean> newBeans) {
		// For reportType other than 1 or 2 no request is sent, so those reports are never synced.
		String type;
		if (getIntent().getIntExtra("reportType", 1) == 1) {
			type = "Install";
		} else if (getIntent().getIntExtra("reportType", 1) == 2) {
			type = "OpenMind";
		} else {
			return;
		}
		// reportIDs is the comma-separated list that getIDs builds from every local parent of this
		// type.
		String url = ProcessorHandler.HTTP + "/iSite/phone3_74!get" + type
				+ "Reportstates.action?key=" + Config.KEY + "&reportIDs="
				+ getIDs(newBeans);
		HttpUtil.get(url, new MyJsonResponseHandler(url, this, "UTF-8", true) {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				JToast.show(getApplicationContext(), "请求服务器失败，请稍后重试···");
			}

			@Override
			public void onExecute(JSONArray response) {
				try {
					// Each element holds an id, a state and a reason. State 1 deletes the local
					// parent and its children. Any other state is stored on the parent together
					// with its reason.
					for (int i = 0; i < response.length(); i++) {
						List<FillinBean> beans = Util_FillIn
								.getInstallParentDao()
								.queryBuilder()
								.where()
								.eq("reportID",
										response.getJSONObject(i).getInt("id"))
								.and()
								.eq("reportType",
										getIntent().getIntExtra("reportType", 1))
								.query();
						// A server id with no local match of this reportType is skipped. With
						// several matches only the first is used.
						if (beans.size() > 0) {
							FillinBean bean = beans.get(0);
							if (response.getJSONObject(i).getInt("state") == 1) {
								Util_FillIn.getInstallParentDao().delete(bean);
								List<FillinChlidBean> childBeans = Util_FillIn
										.getInstallChildDao().queryBuilder().where()
										.eq("parentID", bean.getId()).query();
								Util_FillIn.getInstallChildDao()
										.delete(childBeans);
							} else {
								Util_FillIn
										.getInstallChildDao().queryBuilder().where()
										.eq("parentID", bean.getId()).and()
										.eq("isUpload", false).query();
								bean.setState(response.getJSONObject(i).getInt(
										"state"));
								bean.setReason(response.getJSONObject(i)
										.getString("reason"));
								Util_FillIn.getInstallParentDao().update(bean);
							}
						}
					}
					// Rebuilds the list with the new states. isFirst is already false, so this
					// does not request the states again. An exception in the loop skips this
					// refresh.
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
	 * Every id is prefixed with a comma and the first comma is then removed. For example,
	 * reportIDs 12 and 7 give ",12,7" and then "12,7". An empty list gives "".
	 */
	private String getIDs(List<FillinBean> newBeans) {
		String ids = "";
		for (int i = 0; i < newBeans.size(); i++) {
			ids = ids + "," + newBeans.get(i).getReportID();
		}
		if (ids.startsWith(",")) {
			ids = ids.substring(1);
		}

		return ids;
	}

	/**
	 * The first argument sets the empty layout's visibility and the second sets the data layout's.
	 * Callers pass 0 (View.VISIBLE) or View.GONE.
	 */
	public void showLinear(int type1, int type2) {
		linear_null.setVisibility(type1);
		linear_data.setVisibility(type2);

	}

}
