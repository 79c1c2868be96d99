/*
 * Shows the rejected reports for the selected area as a pull-to-refresh expandable list, grouped
 * by report kind. On every start and every pull, initNetWork fetches four arrays and keeps only
 * the non-empty ones. It builds titleNames in step with the outer JSONArray, so group index i
 * means the same kind in both. The adapter reads both: group rows show titleNames and child
 * counts, and child rows show the station name plus a status icon chosen by a local database
 * lookup. Tapping a child shows the rejection reason, and confirming routes by the group's title
 * to the matching edit screen in modify mode.
 */
package com.bradara.isite.module.modifyreport;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.CheckSelfParentBean;
import com.bradara.isite.module.checkself.Activity_CheckSelf;
import com.bradara.isite.module.install.Activity_Install;
import com.bradara.isite.module.install.Activity_OpenStation;
import com.bradara.isite.module.install.FillinBean;
import com.bradara.isite.module.install.Util_FillIn;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未通过报告列表
 *
 */
public class Activity_modifyReprots extends BaseActivity implements View.OnClickListener {
	// 标题
	private ImageView img_back;
	private TextView title_TextView;
	private PullToRefreshExpandableListView listView;
	protected Adapter_ModifyList adapter;// 自定义适配器
	/**
	 * Group labels, index-aligned with the outer array held by the adapter; replaced on each
	 * response and put back to the previous list if parsing throws.
	 */
	List<String> titleNames;//回掉的大标题 name
	/**
	 * Kind word set by initDialog_Reason for the dialog text; overwritten on each dialog.
	 */
	String report = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_reports);
		initActionBar();
		initViews();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Fetching here rather than in onCreate reloads the list each time the screen becomes
		// visible again, such as on return from an edit screen.
		initNetWork();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		// ActionBar相关，自定义ActionBar格式
		ActionBar actionBar = getActionBar();
		View view = getLayoutInflater().inflate(R.layout.actionbar, null);
		view.setOnClickListener(this);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);
		img_back = (ImageView) view.findViewById(R.id.img_actionbar_back);
		img_back.setImageResource(R.drawable.fanhui1);
		img_back.setOnClickListener(this);
		title_TextView = (TextView) view.findViewById(R.id.tv_actionbar_title);
		title_TextView.setText("未通过报告列表");
	}
	
	/**
	 * Builds the URL from Config.KEY and the selected area ID and sends it through the base class
	 * get; results arrive through the handler callbacks below.
	 */
	private void initNetWork() {
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_79!getInvalidReports.action?key=" + Config.KEY
				+ "&pid=" + Config.select_area_ID;
		get(url, new MyJsonResponseHandler(url, Activity_modifyReprots.this,
				"utf-8") {
			@Override
			public void onFinish() {
				// Stops the pull-to-refresh spinner that a pull started.
				super.onFinish();
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
			@Override
			public void onExecute(JSONObject response) {
				JSONArray jsonArray = new JSONArray();
				// Keeps the old labels so a parse failure can restore them, because a previously
				// bound adapter still looks up titleNames by group index.
				List<String> oldTitleNames = titleNames;
				titleNames = new ArrayList<String>();
				try {
					//安装报告，开通报告，单验报告，自检报告
					//取不为空的数据列表和标题名称
					if (response.getJSONArray("installData").length() > 0) {
						jsonArray.put(response.getJSONArray("installData"));
						titleNames.add("安装报告");
					}
					if (response.getJSONArray("OpenMindData").length() > 0) {
						jsonArray.put(response.getJSONArray("OpenMindData"));
						titleNames.add("开通报告");
					}
					if (response.getJSONArray("SingleValidateData").length() > 0) {
						jsonArray.put(response.getJSONArray("SingleValidateData"));
						titleNames.add("单验报告");
					}
					if (response.getJSONArray("SelfcheckData").length() > 0) {
						jsonArray.put(response.getJSONArray("SelfcheckData"));
						titleNames.add("自检报告");
					}
					// A new adapter is built on each response rather than updating the old one in
					// place.
					listView.getRefreshableView().setAdapter(
							adapter = new Adapter_ModifyList(jsonArray));
					// Expands every group so all rejected reports show without a tap.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						listView.getRefreshableView().expandGroup(i, true);
					}
					// 初始显示是刷新动画
					listView.getRefreshableView().setSelection(0);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							listView.getRefreshableView().setSelection(0);
						}
					}, 300);
				} catch (JSONException e) {
					titleNames = oldTitleNames;
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
			@Override
			public void onfail_Server(JSONObject response) {
				// Server-side failures are left entirely to the base handler.
				super.onfail_Server(response);
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 下拉刷新
		listView = (PullToRefreshExpandableListView) findViewById(R.id.listView);
		// Only pull-down is enabled, so a pull can only trigger a full reload.
		listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		setViewListener();
	}

	private void setViewListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@SuppressLint("SimpleDateFormat")
			public void onRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				Date d = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				sdf.format(d);
				// Do work to refresh the list here.
				initNetWork();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Only the back icon acts; clicks on the custom action bar view itself fall to default and
		// do nothing.
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the same screen as toOpenStation but adds type 3. Like the other two helpers, it reads
	 * stationID and stationName from row childPosition of group groupPosition, and throws
	 * JSONException if either key is missing.
	 */
	public void toDanyan(int groupPosition,int childPosition,JSONArray jsonArray) throws JSONException {
		Intent intent = new Intent(Activity_modifyReprots.this, Activity_OpenStation.class);
		intent.putExtra("stationID", jsonArray.getJSONArray(groupPosition).getJSONObject(childPosition).getInt("stationID"));
		intent.putExtra("type", 3);
		intent.putExtra("stationName", jsonArray.getJSONArray(groupPosition).getJSONObject(childPosition).getString("stationName"));
		intent.putExtra("openType", "modify");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public void toOpenStation(int groupPosition,int childPosition,JSONArray jsonArray) throws JSONException {
		Intent intent = new Intent(Activity_modifyReprots.this, Activity_OpenStation.class);
		intent.putExtra("stationID", jsonArray.getJSONArray(groupPosition).getJSONObject(childPosition).getInt("stationID"));
		intent.putExtra("stationName", jsonArray.getJSONArray(groupPosition).getJSONObject(childPosition).getString("stationName"));
		intent.putExtra("openType", "modify");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * Same as toOpenStation but targets Activity_Install.
	 */
	public void toInstall(int groupPosition,int childPosition,JSONArray jsonArray) throws JSONException {
		Intent intent = new Intent(Activity_modifyReprots.this, Activity_Install.class);
		intent.putExtra("stationID", jsonArray.getJSONArray(groupPosition).getJSONObject(childPosition).getInt("stationID"));
		intent.putExtra("stationName", jsonArray.getJSONArray(groupPosition).getJSONObject(childPosition).getString("stationName"));
		intent.putExtra("openType", "modify");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * str is the row's reason text. The kind word comes from matching the group's title. For
	 * example, a group titled "单验报告" gives "单验", so the message reads "您的单验报告已被审核人员拒绝，拒绝的理由是："
	 * followed by the reason.
	 */
	private void initDialog_Reason(String str, final int groupPosition,final int childPosition,final JSONArray jsonArray) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Activity_modifyReprots.this);
		builder.setTitle("温馨提示");
		if (titleNames.get(groupPosition).contains("安装报告")) {
			report = "安装";
		} else if (titleNames.get(groupPosition).contains("开通报告")) {
			report = "开通";
		} else if (titleNames.get(groupPosition).contains("单验报告")) {
			report = "单验";
		} else if (titleNames.get(groupPosition).contains("自检报告")) {
			report = "自检";
		}
		builder.setMessage("您的" + report + "报告已被审核人员拒绝，拒绝的理由是："+ str);
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Routing reads titleNames at click time, while jsonArray and the positions
					// were captured when the row was tapped.
					if (titleNames.get(groupPosition).contains("安装报告")) {
						//安装附表
						toInstall(groupPosition, childPosition, jsonArray);
						report = "安装";
					} else if (titleNames.get(groupPosition).contains("开通报告")) {
						//开通主表
						toOpenStation(groupPosition, childPosition, jsonArray);
						report = "开通";
					} else if (titleNames.get(groupPosition).contains("单验报告")) {
						//单验附表
						toDanyan(groupPosition, childPosition, jsonArray);
					} else if (titleNames.get(groupPosition).contains("自检报告")) {
						//自检附表
						Intent intent = new Intent(Activity_modifyReprots.this, Activity_CheckSelf.class);
						intent.putExtra("isModify", true);
						intent.putExtra("weitijiao", true);
						intent.putExtra("stationName", jsonArray.getJSONArray(groupPosition).getJSONObject(childPosition).getString("stationName"));
						intent.putExtra("stationID", jsonArray.getJSONArray(groupPosition).getJSONObject(childPosition).getInt("stationID"));
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
				// Dismissed whether or not an intent was started.
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Element i of jsonArray is the JSONArray of rows for group i; labels come from the outer
	 * titleNames.
	 */
	class Adapter_ModifyList extends BaseExpandableListAdapter {
		private JSONArray jsonArray;

		public Adapter_ModifyList(JSONArray jsonArray) {
			this.jsonArray = jsonArray;
		}

		public int getGroupCount() {
			// A null array yields zero groups.
			return jsonArray != null ? jsonArray.length() : 0;
		}
		
		public int getChildrenCount(int groupPosition) {
			JSONArray arr = null;
			try {
				// If element groupPosition is not an array, a toast is shown and the group reports
				// zero children.
				arr = jsonArray.getJSONArray(groupPosition);
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(),"服务器返回数据异常");
			}
			return arr == null ? 0 : arr.length();
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			// Group and child objects are just positions; every reader goes to jsonArray directly.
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
			// IDs are declared unstable, so the list does not rely on getGroupId or getChildId to
			// track rows across changes.
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call and convertView is ignored.
			View view = LayoutInflater.from(Activity_modifyReprots.this).inflate(R.layout.item_parent_modify_reports, null);
			TextView title_TextView = (TextView) view.findViewById(R.id.title_TextView);
			title_TextView.setText(titleNames.get(groupPosition));
			TextView num_TextView = (TextView) view.findViewById(R.id.num_TextView);
			final ImageView expand_ImageView = (ImageView) view.findViewById(R.id.expand_ImageView);
			// The badge is the row count of this group, taken from getChildrenCount.
			num_TextView.setText(getChildrenCount(groupPosition) + "");
			if (isExpanded) {
				expand_ImageView.setImageResource(R.drawable.jiantou_up);
			} else {
				expand_ImageView.setImageResource(R.drawable.jiantou_down);
			}
			expand_ImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Expands first, then acts on isExpanded as captured when this view was built.
					// For example, if the view was built collapsed, the tap expands the group and
					// sets the up arrow.
					listView.getRefreshableView().expandGroup(groupPosition,true);
					if (isExpanded) {
						listView.getRefreshableView().collapseGroup(groupPosition);
						expand_ImageView.setImageResource(R.drawable.jiantou_down);
					} else {
						listView.getRefreshableView().expandGroup(groupPosition,true);
						expand_ImageView.setImageResource(R.drawable.jiantou_up);
					}
				}
			});
			return view;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call, so the database query below runs each time a
			// row is drawn.
			View view = LayoutInflater.from(Activity_modifyReprots.this).inflate(R.layout.item_child_modify_reports, null);
			TextView name_TextView = (TextView) view.findViewById(R.id.name_TextView);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			try {
				name_TextView.setText(jsonArray.getJSONArray(groupPosition).getJSONObject(childPosition).getString("stationName"));
				// Titles are matched by substring. A local FillinBean record for this stationID
				// and kind shows clz; no record shows dcl. Install queries reportType 1, opening 2
				// and single-validate 3. Any other title, meaning self-check, queries
				// CheckSelfParentBean by stationID only.
				if (titleNames.get(groupPosition).contains("安装")) {
					//从数据库条件查询站点id
					Dao<FillinBean, Integer> dao1 = Util_FillIn.getInstallParentDao();
					List<FillinBean> list1 = dao1.queryBuilder().where().eq("stationID",
							jsonArray.getJSONArray(groupPosition)
									.getJSONObject(childPosition).getInt("stationID"))
							.and()
							.eq("reportType",1).query();
					if (list1.size() > 0) {
						imageView.setImageResource(R.drawable.clz);
					} else {
						imageView.setImageResource(R.drawable.dcl);
					}
				} else if (titleNames.get(groupPosition).contains("开通")) {
					//从数据库条件查询站点id
					Dao<FillinBean, Integer> dao1 = Util_FillIn.getInstallParentDao();
					List<FillinBean> list1 = dao1.queryBuilder().where().eq("stationID",
							jsonArray.getJSONArray(groupPosition)
									.getJSONObject(childPosition).getInt("stationID"))
							.and()
							.eq("reportType",2).query();
					if (list1.size() > 0) {
						imageView.setImageResource(R.drawable.clz);
					} else {
						imageView.setImageResource(R.drawable.dcl);
					}
				} else if (titleNames.get(groupPosition).contains("单验")) {
					//从数据库条件查询站点id
					Dao<FillinBean, Integer> dao1 = Util_FillIn.getInstallParentDao();
					List<FillinBean> list1 = dao1.queryBuilder().where().eq("stationID",
							jsonArray.getJSONArray(groupPosition)
									.getJSONObject(childPosition).getInt("stationID"))
							.and()
							.eq("reportType",3).query();
					if (list1.size() > 0) {
						imageView.setImageResource(R.drawable.clz);
					} else {
						imageView.setImageResource(R.drawable.dcl);
					}
				} else {
					// The inner try gives self-check SQL errors their own toast, while SQL errors
					// from the other branches reach the outer catch with "数据库初始化失败".
					try {
						//从数据库条件查询站点id
						Dao<CheckSelfParentBean, Integer> dao1 = DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfParentBean.class);
						List<CheckSelfParentBean> list = dao1.queryBuilder().where().eq("stationID",
								jsonArray.getJSONArray(groupPosition)
										.getJSONObject(childPosition).getInt("stationID")).query();
						if (list.size() > 0) {
							imageView.setImageResource(R.drawable.clz);
						} else {
							imageView.setImageResource(R.drawable.dcl);
						}
					} catch (SQLException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "操作数据库失败");
					}
					
				}
			}  catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化失败");
			}
			// The whole row is clickable. The reason is read at click time, so a missing "reason"
			// key shows the toast and no dialog opens.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						initDialog_Reason(jsonArray.getJSONArray(groupPosition).getJSONObject(childPosition).getString("reason"),groupPosition,childPosition,jsonArray);
					} catch (JSONException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(),"服务器返回数据异常");
					}
				}
			});
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are selectable.
			return true;
		}
	}
}
