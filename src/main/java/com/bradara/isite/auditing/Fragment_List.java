/*
 * Shows a paged list of items waiting for audit, either stations or daily reports depending on
 * title, and lets the user tick items and submit them as one batch audit. onCreateView wires the
 * views and runs the first refresh. Pulling from the top reloads page 1 and replaces jsonArray;
 * pulling from the bottom appends the next page to it. The adapter draws rows straight from
 * jsonArray. The "select all" box and the row boxes share stationIDs and the cancelAll flag, so
 * each side's changes trigger the other. A successful submit reloads page 1, which also clears the
 * selection.
 */
package com.bradara.isite.auditing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Main;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 界面：Fragment_List
 * 功能：待审核：列表显示
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class Fragment_List extends Fragment implements View.OnClickListener {
	
	PullToRefreshListView listView;  					 //基于PullToRefresh的ListView
	Adapter_List adapter_List; 							 //适配器对象
	// Updated only in onScrollStateChanged, together with isToUp, to tell which way the list moved
	// since the last scroll-state change.
	private int lastFirstVisibleItem = 0; 				 //上次滑动时第一个可见item的位置
	private boolean isToUp;   							 //是否向上移动
	private int recordnum = 20;  						 //每页记录数
	// Starts at 1, goes back to 1 on each full refresh, and is incremented only just before a
	// load-more request.
	private int page = 1;								 //网络请求页码
	private int size = 20;  							 //网络请求每页条数
	// Holds every loaded row: a refresh replaces it, and load-more appends to it in place, so the
	// adapter sees all pages.
	JSONArray jsonArray;     							 //数据源：JSONArray
	private TextView textView; 							 //标题：可批量审核
	private ListView listView_Refreshable;  			 //可刷新的ListView
	int i = 0;   										 //循环使用：请忽略
	// Compared with "站点" to choose the station or report URL, batch type and detail screen; any
	// other value takes the report branch.
	private String  title;  							 //传参值：区分（站点、日报），来确定
	private CheckBox allSelect_CheckBox; 				 //所有选择框	
	private TextView noData_TextView; 					 //无数据时的文本提示
	private Button allAudting_Button; 					 //一键批量审核按钮
	// Ids of the ticked rows. It must exist before onCreateView, because every listener and the
	// refresh callback use it without a null check.
	List<Integer>  stationIDs;  						 //站点IDS用于记录批量审核的站点
	// When false, the next uncheck of "select all" keeps the current selection. The select-all
	// listener always sets it back to true, so it lasts for one change only.
	private boolean cancelAll = true;  					 //取消“全选”时是否清空所有已选站点
	
	/**
	 * 方法：构造方法
	 * 接收传参：title(站点/日报)
	 */
	public Fragment_List() {
	}
	
	// Saved in onSaveInstanceState, so a fragment recreated through the no-argument constructor
	// gets title back in onCreate.
	public Fragment_List(String title) {
		this.title = title;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		stationIDs = new LinkedList<Integer>();
		if (savedInstanceState != null && savedInstanceState.getString("title") != null) {
			title = savedInstanceState.getString("title");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
	}
	
	/**
	 * 方法：加载Layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// The layout is inflated without a parent, so its root layout params are not applied
		// against container.
		View view = inflater.inflate(R.layout.fragment_stations, null);	
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// BOTH lets the refresh listener tell a pull from the start (reload) from a pull from the
		// end (load more).
		listView.setMode(PullToRefreshBase.Mode.BOTH);				 //上下都可刷新
		textView = (TextView) view.findViewById(R.id.textView);
		textView.setText("勾选可批量审核"+title);
		noData_TextView = (TextView) view.findViewById(R.id.noData_TextView);
		allSelect_CheckBox = (CheckBox) view.findViewById(R.id.allSelect_CheckBox);
		allAudting_Button = (Button) view.findViewById(R.id.allAudting_Button);
		
		/**
		 * 事件：全部选择按钮
		 */
		allSelect_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				// Ignores changes that arrive before any data has loaded, or when the list is
				// empty.
				if(stationIDs==null || jsonArray == null || jsonArray.length()==0) return;
				/*
				 * 全部选择
				 */
				if (isChecked) 
				{				
					/**
					 * 遍历待审核列表：拿到id，加入stationIDs
					 */
					if(stationIDs.size() < jsonArray.length())
					{
						// Builds a new list of every loaded id instead of adding to the old one,
						// so ids that were already ticked are not added twice. Example: 3 of 5
						// ticked gives exactly 5 ids.
						stationIDs = new LinkedList<Integer>();
						int i = 0;
						try 
						{
							for (i = 0; i < jsonArray.length(); i++) 
							{
								stationIDs.add(jsonArray.getJSONObject(i).getInt("id"));
							}
							// Redrawing makes getView tick each row box from stationIDs.
							adapter_List.notifyDataSetChanged();
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}	
					}
				}
				/*
				 * 取消选择
				 */
				else
				{
					System.out.println(cancelAll+"");
					// cancelAll is false when the box was unticked by code, after one row was
					// unticked or more rows loaded. The other selections must then survive.
					if(cancelAll)
					{
						stationIDs.clear();
					   adapter_List.notifyDataSetChanged();
					}
				}
				cancelAll=true;
			}
		});
		
		allAudting_Button.setOnClickListener(this);
		setViewListener();
		// The scroll listener reads this field only when a scroll happens, so setting it after
		// setViewListener is enough.
		listView_Refreshable = listView.getRefreshableView();		
		// Runs on every view creation, so the list reloads whenever the view is rebuilt.
		initNetwork_Refresh();		
		return view;
	}
	
	private void setViewListener() 
	{		
		/**
		 * 事件：最后一项可见
		 */
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() 
		{
			@Override
			public void onLastItemVisible() 
			{

			}
		});
		
		/**
		 * 事件：下拉刷新/上拉加载
		 */
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() 
		{			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				Date date = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				dateFormat.format(date);				
				// A pull from the start resets to page 1 before reloading, so a later load-more
				// begins again from page 2.
				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) 
				{
					page = 1;
					initNetwork_Refresh();	
				}

				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) 
				{					
					initNetwork_LoadMore();					
				}				
			}
		});

		/**
		 * 事件：产生滑动事件，回掉滑动个步骤
		 */
		listView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				if (view.getId() == listView_Refreshable.getId()) 
				{
					final int currentFirstVisibleItem = listView_Refreshable.getFirstVisiblePosition();
					// Example: the first visible row moves from 4 to 7, so isToUp becomes true. If
					// it stays at 4, the flag keeps its old value.
					if (currentFirstVisibleItem > lastFirstVisibleItem) 
					{
						isToUp = true;
					} 
					else if (currentFirstVisibleItem < lastFirstVisibleItem)
					{
						isToUp = false;
					}
					lastFirstVisibleItem = currentFirstVisibleItem;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**
	 * ==========================================================================================
	 * 显示列表/隐藏列表：显示列表时隐藏无数据提示，否则显示无数据提示
	 */
	private void showListView()
	{
		noData_TextView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);				
	}
	
	private void hideListView()
	{
		noData_TextView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);				
	}
	//===========================================================================================
	
	/**
	 * 方法：网络请求：request参数，解决数据刷新
	 */
	private void initNetwork_Refresh()
	{			
		String url = ProcessorHandler.HTTP;
		/**
		 * 请求参数：站点待审核列表
		 */
		if(title.equals("站点"))
		{
			// The query sends the key, the selected area id, the page and the page size. Refresh
			// and load-more differ only in page.
			url += "/iSite/phone3_61!getWaitAuditingStationsList.action?key="
					+ Config.KEY + "&pid=" + Config.select_area_ID+"&page="+page+"&size="+size;
		}
		/**
		 * 请求参数：日报待审核列表
		 */
		else
		{
			url += "/iSite/phone3_61!getWaitAuditingReportsList.action?key=" + Config.KEY
				    + "&pid=" + Config.select_area_ID+"&page="+page+"&size="+size;
		}
		
		HttpUtil.get(url, new MyJsonResponseHandler(url,
				getActivity(), "utf-8", false) {
			  /**
			   * 方法：数据请求完毕 
			   * 动作：刷新完毕
			   */
			  @Override
			  public void onFinish()
			  {
				  // The request may end after the fragment has left its activity, so the refresh
				  // indicator is stopped only while the activity is still alive.
				  if (getActivity() != null && !getActivity().isFinishing()
							&& listView != null) 
					{
						listView.onRefreshComplete();
					}
			  };
			/**
			 * 方法：加载数据
			 */
			@Override
			public void onExecute(JSONArray arr) 
			{
				// Replaces the data and clears the selection before unticking "select all". A new
				// adapter is set, so the list shows only this page.
				System.out.println(arr);
				//待审核站点列表数组
				jsonArray = arr; 
				//清空已选中站点Id
				stationIDs.clear(); 
				//将“全选”小框的勾去掉
				allSelect_CheckBox.setChecked(false);
				//加载适配器
				adapter_List = new Adapter_List();
				//设置适配器
				listView.setAdapter(adapter_List);
				//显示列表
				showListView();				
			}
			
			
		});
	}


	/**
	 * 方法：加载更多
	 */
	private void initNetwork_LoadMore()
	{
		//先判断是否有更多数据了：如果有就去获取数据，否则不去
		if(jsonArray == null || jsonArray.length() < page*size)
		{
			// There is no next page when the last request returned fewer than page*size rows.
			// Example: page 1, size 20, 15 rows gives 15 < 20. A background thread waits 2
			// seconds, then posts the toast and stops the indicator on the UI thread, because view
			// calls must run there. A null jsonArray also takes this path.
			new Thread()
			{
				@Override
				public void run() 
				{
					try 
					{
						Thread.currentThread().sleep(2000);
						final Activity activity = getActivity();
						if (activity == null) return;
						activity.runOnUiThread(new Runnable() {					
							@Override
							public void run() 
							{
								JToast.show(activity, "没有更多待审核数据了");
								listView.onRefreshComplete();
							}
						});
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}.start();
		}
		else
		{
			/**
			 * 页码加1
			 */
			page++;
			String url = ProcessorHandler.HTTP;
			/**
			 * 请求参数：站点待审核列表
			 */
			if(title.equals("站点"))
			{
				url += "/iSite/phone3_61!getWaitAuditingStationsList.action?key="
						+ Config.KEY + "&pid=" + Config.select_area_ID+"&page="+page+"&size="+size;
			}
			/**
			 * 请求参数：日报待审核列表
			 */
			else
			{
				url += "/iSite/phone3_61!getWaitAuditingReportsList.action?key=" + Config.KEY
					+ "&pid=" + Config.select_area_ID+"&page="+page+"&size="+size;
			}
			
			HttpUtil.get(url, new MyJsonResponseHandler(url,
					getActivity(), "utf-8", false) {
				  /**
				   * 方法：数据请求完毕 
				   * 动作：刷新完毕
				   */
				  @Override
				  public void onFinish()
				  {
					  if (getActivity() != null && !getActivity().isFinishing()
								&& listView != null) 
						{
							listView.onRefreshComplete();
						}
				  };
				/**
				 * 方法：加载数据
				 */
				@Override
				public void onExecute(JSONArray arr) 
				{
					// page was already incremented before the request, so the new rows are
					// appended after the existing ones.
					for (int k = 0; k < arr.length(); k++)
					{
						jsonArray.put(arr.opt(k));
					}
					System.out.println(arr);
					// Unticking "select all" here must not clear the ids picked on earlier pages.
					// The new rows simply start unticked.
					cancelAll = false;
					allSelect_CheckBox.setChecked(false);
					adapter_List.notifyDataSetChanged();
					showListView();		
				}
				
				
			});
				
		}
		
	}
	
	
	/**
	 * 方法：点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 点击id=allAudting_Button按钮时
		 */
		case R.id.allAudting_Button:
			
			//如果没有加入待审核列表，提示勾选要审核的站点
			if(stationIDs.size()==0)
			{
				// Nothing is ticked, so no request is sent.
				JToast.show(getActivity(), "请勾选要审核的"+title);
			}
			else
			{
				//提交批量审核请求
				initNetwork_Submit();
			}
			break;			
		default:
			break;
		}
		
	}

	/**
	 * 方法：提交表单请求：批量审核
	 */
	private void initNetwork_Submit()
	{
		//获取从选中列表IDS
		String ids = parseIDS(stationIDs);
		// ids is a comma-joined list. type 1 marks stations and type 2 marks reports.
		String url = ProcessorHandler.HTTP+"/iSite/phone3_61!batchAuditing.action?key="
				+Config.KEY+"&ids="+ids;
		if(title.equals("站点"))
		{
			url+="&type=1";
		}
		else
		{
			url+="&type=2";
		}
		
		HttpUtil.get(url, new MyJsonResponseHandler(url, getActivity(),
				"utf-8") {
			/**
			 * 方法：请求Head数据：弹框提示：数据提交成功
			 */
			@Override
			public void onHeadData(int code, String text) 
			{			
				// The dialog and reload happen only for code 1. The reload resets page and clears
				// stationIDs through onExecute.
				if(code == 1)
				{
					System.out.println("弹框");
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());		
					builder.setTitle("提示");
					builder.setMessage(text);
					builder.setCancelable(false);
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();		
						}
					});		
					builder.create().show();
					
					//刷新UI
					page = 1;
					initNetwork_Refresh();
				}
			}
		});
	}
	
	/**
	 * 方法：拼接已选择的站点ids
	 */
	private String parseIDS(List<Integer> stationIDs)
	{
		String ids = "";	
		// Example: [3, 8, 12] gives "3,8,12". An empty list gives "".
		for(int i=0;i<stationIDs.size();i++)
		{
			if(i == 0)
			{
				ids+=String.valueOf(stationIDs.get(i));
			}
			else
			{
				ids+=","+String.valueOf(stationIDs.get(i));
			}
		}
		
		return ids;
	}
	
	
	/**
	 * 类：适配器对象
	 */
	class Adapter_List extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			// The row count is zero until the first response arrives.
			return jsonArray == null ? 0 : jsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the position, not the JSON object; rows read jsonArray directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("UseValueOf")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			//加载视图
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_audting_listview,null);
			
			//选择框
			final CheckBox chebox = (CheckBox) view.findViewById(R.id.chebox);
			
			//站点名
			TextView stationName_TextView = (TextView) view.findViewById(R.id.stationName_TextView);
			
			//用户名
			TextView userName_TextView = (TextView) view.findViewById(R.id.userName_TextView);
			
			//创建时间
			TextView createDate_TextView = (TextView) view.findViewById(R.id.createDate_TextView);
			
			try 
			{
				//站点名
				stationName_TextView.setText(jsonArray.getJSONObject(position).getString("name"));
				
				//用户名
				userName_TextView.setText(jsonArray.getJSONObject(position).getString("createManName"));
				
				//创建时间
				createDate_TextView.setText(jsonArray.getJSONObject(position).getString("createTime"));
				
				/**
				 * 关键代码：当已经选择了相应的站点Id,则勾选项置为true
				 */
				if(stationIDs.contains(jsonArray.getJSONObject(position).getInt("id")))
				{
					// The box is set before its listener is attached below, so restoring a row's
					// state never changes stationIDs.
					chebox.setChecked(true);
				}
				else
				{
					chebox.setChecked(false);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			/**
			 * 方法：Item中选择框事件
			 * 如果选择项目变成true,就添加站点ID, 如果选择变成false删除选择的Item
			 */
			chebox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			{				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
				{
					try 
					{
						//如果选择TRUE,拿到这个站点ID放入IDS列表
						if(isChecked)
						{
							// Once every loaded row is ticked, "select all" is ticked too. Its
							// listener then sees that the counts are equal and rebuilds nothing.
							stationIDs.add(jsonArray.getJSONObject(position).getInt("id"));
							
							//如果站点IDS列表数量和适配器数量相等的话，修改“全部选择”项状态为checked
							if(stationIDs.size() == jsonArray.length())
							{
								allSelect_CheckBox.setChecked(true);
							}
						}
						//如果选择false,从IDS列表删除这个站点ID
						else 
						{
							// Boxing the id makes the call remove(Object) and delete that id. An
							// int argument would call remove(int) and delete by index.
							stationIDs.remove(new Integer(jsonArray.getJSONObject(position).getInt("id")));
							
							if(stationIDs.size() < jsonArray.length())
							{
								// cancelAll is cleared before unticking "select all", so its
								// listener keeps the other ticked ids instead of clearing them.
								cancelAll = false;
								allSelect_CheckBox.setChecked(false);
							}
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}					
				}
			});

			//条目设置背景
			view.setBackgroundResource(R.drawable.selector_click);
			/**
			 * Item点击事件：进入站点基本信息（只读）/日报（只读）
			 */
			view.setOnClickListener(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{
					try 
					{
						//站点基本信息
						if(title.equals("站点"))
						{							
							Intent intent = new Intent(getActivity(), Activity_BuildStation.class);
							intent.putExtra("type", "audit");
							intent.putExtra("stationID", jsonArray.getJSONObject(position).getInt("id")+"");
							// Opens the station details with type "audit" and the id as a string,
							// under request code 111.
							startActivityForResult(intent, 111);
						}
						//日报
						else
						{
							Intent intent = new Intent(getActivity(), Activity_SurveyReport_Main.class);
							System.out.println(jsonArray.length());
							System.out.println(jsonArray.getJSONObject(position).getString("name"));
							// Opens the report screen with the row id, its stationConfig string
							// and a class marker, under request code 222.
							intent.putExtra("siteID", jsonArray.getJSONObject(position).getInt("id")+"");
							intent.putExtra("surveyConfig", jsonArray.getJSONObject(position).getString("stationConfig"));
							intent.putExtra("class", "Activity_AudtingList");
							startActivityForResult(intent, 222);
						}
						
						//增加页面过渡动画
						getActivity().overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						// Reached when the row has no id, or the report row has no name or
						// stationConfig.
						JToast.show(getActivity(), "服务器返回数据异常");
					}
				}
			});
			return view;
		}
		
		
	}



}
