/*
 * Shows a station search screen for one project. While the search box is empty it lists locally
 * stored past picks; once text is typed it waits 1.5 seconds after the last edit and then asks the
 * server for matching stations. Server results are kept in the shared jsonArray field, which
 * Adapter_Online reads directly. Choosing a row from either list returns a SearchBean to the
 * caller with result code 500; choosing a server row also saves it in the ORMLite DAO. The dao
 * must be obtained in onCreate before initViews, because initViews builds the history list from
 * it.
 */
package com.bradara.isite.moudle.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.SearchBean;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点搜索界面
 *
 */
public class Activity_Search extends BaseActivity implements OnClickListener
{
	/**
	 * Pending delayed search; every non-empty edit cancels it and schedules a new one.
	 */
	private TimerTask				timerTask_search;
	/**
	 * Each non-empty edit replaces this with a fresh daemon Timer, because a cancelled Timer
	 * cannot schedule again; onDestroy cancels whichever one is current.
	 */
	private Timer					timer_search	= new Timer();
	private ImageView				search_Button;
	private ImageView				left_Button, right_Button;
	private EditText				search_EditText;
	private LinearLayout			tip_LinearLayout;
	private TextView				none_TextView;
	private ListView				listView, listView_Offline;
	private LinearLayout			offline_Linearlayout;
	private FrameLayout				online_FrameLayout;
	private SwipeRefreshLayout		swipe;
	/**
	 * Created on the first server response; after that it is only notified, since it reads
	 * jsonArray itself.
	 */
	private Adapter_Online			adapter;
	/**
	 * Latest server response; replacing this reference and notifying the adapter is how the online
	 * list changes.
	 */
	private JSONArray				jsonArray;
	private ProgressBar				progressBar;
	private TextView				cancle_TextView,upLoad_TextView,clear_TextView;
	private TextView				create_TextView;
	private ImageView				back;
	private JProgressDialog			progressDialog;

	/**
	 * History records, filtered everywhere by project id and server base address.
	 */
	private Dao<SearchBean, Integer>	dao;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The window feature has to be requested before any content is set, so it comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		initProgressDialog(this);
		try
		{
			// If the DAO cannot be obtained, a toast is shown and the screen still builds its
			// views.
			dao = DemoApplication.getInstance().dataHelper_Search.getDao(SearchBean.class);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			JToast.show(this, "服务器返回数据异常");
		}

		setContentView(R.layout.activity_search);
		initViews();

	}

	private void initProgressDialog(Activity acitvity)
	{
		// 加载进度条
		progressDialog = JProgressDialog.createDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Cancelling the dialog asks httpClient to cancel requests made with this activity
				// as their context.
				httpClient.cancelRequests(Activity_Search.this, true);
			}
		});
	}

	private void initViews()
	{
		create_TextView = (TextView) findViewById(R.id.create_TextView);
		create_TextView.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		clear_TextView = (TextView) findViewById(R.id.clear_TextView);
		clear_TextView.setOnClickListener(this);

		listView_Offline = (ListView) findViewById(R.id.listView_Offline);
		online_FrameLayout = (FrameLayout) findViewById(R.id.online_FrameLayout);
		offline_Linearlayout = (LinearLayout) findViewById(R.id.offline_Linearlayout);
		none_TextView = (TextView) findViewById(R.id.none_TextView);
		tip_LinearLayout = (LinearLayout) findViewById(R.id.tip_LinearLayout);

		cancle_TextView = (TextView) findViewById(R.id.cancle_TextView);
		cancle_TextView.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		search_EditText = (EditText) findViewById(R.id.search_EditText);

		search_EditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Any non-empty text, even a single space, switches to the online panel and
				// restarts the delay. For example, typing "a", "b" and "c" 0.5 seconds apart
				// cancels two pending searches, and only "abc" is sent, 1.5 seconds after the last
				// key.
				if (!s.toString().equals(""))
				{
					offline_Linearlayout.setVisibility(View.GONE);
					online_FrameLayout.setVisibility(View.VISIBLE);
					if (timer_search != null)
					{
						timer_search.cancel();
					}

					if (timerTask_search != null)
					{
						timerTask_search.cancel();
					}

					// 输入停顿1.5秒后再发起搜索
					timer_search = new Timer(true);
					timerTask_search = new TimerTask()
					{
						public void run()
						{
							// The TimerTask runs on the timer's thread, so the request is started
							// on the UI thread, because initNetWork reads the EditText.
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										initNetWork();
									}
									catch (UnsupportedEncodingException e)
									{
										e.printStackTrace();
									}
								}
							});
						}
					};

					timer_search.schedule(timerTask_search, 1500);
				}
				else
				{
					// Clearing the text returns to the history panel, drops any pending search and
					// hides the old results so they are not shown when typing starts again.
					offline_Linearlayout.setVisibility(View.VISIBLE);
					online_FrameLayout.setVisibility(View.GONE);

					if (timer_search != null)
					{
						timer_search.cancel();
						listView.setVisibility(View.GONE);
					}
				}
			}
		});

		search_Button = (ImageView) findViewById(R.id.search_Button);
		search_Button.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView);

		setDataToOfflineListView();
	}

	private void setDataToOfflineListView()
	{
		try
		{
			// Newest first by "time". Filtering on both pid and the current HTTP base keeps
			// histories from different projects or servers apart.
			List<SearchBean> beans = dao.queryBuilder().orderBy("time", false).where().eq("pid", getIntent().getStringExtra("projectID")).and().eq("http", ProcessorHandler.HTTP).query();
			listView_Offline.setAdapter(new Adapter_Offline(beans));
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// These three views all close the screen without setting a result.
			case R.id.left_ActionBar_Button:
				finish();
				break;
			case R.id.back:
				finish();
				break;
			case R.id.cancle_TextView:
				finish();
				break;
			case R.id.create_TextView:// 点击新建
			{
				// Opens the build-station screen but leaves this one on the back stack.
				Intent intent = new Intent(this, Activity_BuildStation.class);
				startActivity(intent);
			}
				break;

			case R.id.clear_TextView:
				try
				{
					// Deletes every stored record, including other projects and servers, not only
					// the rows shown; the null adapter then shows an empty list.
					dao.delete(dao.queryForAll());
					listView_Offline.setAdapter(new Adapter_Offline(null));
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					JToast.show(getApplicationContext(), "操作数据库异常");
				}
				break;

			default:
				break;
		}
	}

	private void initNetWork() throws UnsupportedEncodingException
	{

		// The project name, the trimmed search text and the department name are URL-encoded as
		// UTF-8, which is why this method declares UnsupportedEncodingException; pid and did are
		// appended as they are.
		final String url = ProcessorHandler.HTTP + "/iSite/phone3_8!getStationsByPid.action?key=" + Config.KEY + "&pid=" + getIntent().getStringExtra("projectID") + "&pname=" + URLEncoder.encode(getIntent().getStringExtra("projectName"), "utf-8") + "&searchkey=" + URLEncoder.encode(search_EditText.getText().toString().trim(), "utf-8") + "&did=" + Config.select_DepartmentID + "&dname=" + URLEncoder.encode(Config.select_Department, "utf-8");

		get(url, new MyJsonResponseHandler(url, this, "utf-8", false)
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				// Runs after success or failure alike, so the spinner is always hidden once the
				// request ends.
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onfail_Server(JSONObject response)
			{
				// A server-side failure shows the response's "info" text as a toast.
				super.onfail_Server(response);
				try
				{
					JToast.show(getApplicationContext(), response.getString("info"));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onExecute(JSONArray response)
			{
				// An empty array shows the "no data" tip; otherwise the tip is hidden. In both
				// cases setDataToListView refreshes the list.
				jsonArray = response;
				if (jsonArray.length() == 0)
				{
					tip_LinearLayout.setVisibility(View.VISIBLE);
					none_TextView.setText("暂无数据");
				}
				else
				{
					try
					{
						// The total station count is read only from the first element and saved
						// under "totalcount" in the "isitenember" preferences.
						int totalcount = ((JSONObject) jsonArray.get(0)).getInt("totalCount");
						System.out.println("总站点数 " + totalcount);
						SharedPreferences sharedPreferences = getSharedPreferences("isitenember", MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						editor.putInt("totalcount", totalcount);
						// commit writes synchronously on the UI thread.
						editor.commit();

					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					tip_LinearLayout.setVisibility(View.GONE);
				}
				setDataToListView();
			}
		});
	}

	public void setDataToListView()
	{
		listView.setVisibility(View.VISIBLE);
		// Only the first response creates an adapter; later ones just notify it, because getCount
		// and getView read the replaced jsonArray.
		if (adapter == null)
		{
			adapter = new Adapter_Online();
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}

	}

	public String computeTime(long time)
	{
		String showTime;

		// Measures against the current wall-clock time.
		long current = new Date().getTime();

		// 设定计算规则
		showTime = getMomentFromTime(current, time);
		return showTime;
	}

	public static String getMomentFromTime(long current, long time)
	{
		String moment;
		// Thresholds are elapsed milliseconds, not calendar days. For example, 5,400,000 ms (90
		// minutes) passes the hour test and gives 5400000/60/60/1000 = 1, so "1小时前"; 30 hours
		// gives "昨天"; 72 hours or more falls through to a date. A time in the future gives a
		// negative difference and so "刚刚".
		if (current - time < 60 * 1000)
		{
			moment = "刚刚";
		}
		else if (current - time < 60 * 60 * 1000)
		{
			moment = ((current - time) / 60 / 1000) + "分钟前";
		}
		else if (current - time < 60 * 60 * 24 * 1000)
		{
			moment = ((current - time) / 60 / 60 / 1000) + "小时前";
		}
		else if (current - time < 60 * 60 * 24 * 1000 * 2)
		{
			moment = "昨天";
		}
		else if (current - time < 60 * 60 * 24 * 1000 * 3)
		{
			moment = "前天";
		}
		else
		{
			// Uses the default locale and time zone, and omits the year.
			moment = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
		}
		return moment;
	}

	@Override
	public void onDestroy()
	{
		// Cancels the current timer so a pending search does not run after the screen is gone.
		if (timer_search != null)
		{
			timer_search.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 内部类 适配器
	 *
	 */
	class Adapter_Offline extends BaseAdapter
	{
		/**
		 * Null after "clear"; getCount then reports 0, so getView is never asked for a row.
		 */
		private List<SearchBean> beans;

		public Adapter_Offline(List<SearchBean> beans)
		{
			this.beans = beans;
		}

		@Override
		public int getCount()
		{
			return beans == null ? 0 : beans.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view; recycled views carry
			// their holder as the tag.
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.item_offline, null);
				viewHolder = new ViewHolder();
				viewHolder.stationName_TextView = (TextView) convertView.findViewById(R.id.stationName_TextView);
				viewHolder.address_TextView = (TextView) convertView.findViewById(R.id.address_TextView);
				viewHolder.time_TextView = (TextView) convertView.findViewById(R.id.time_TextView);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.stationName_TextView.setText(beans.get(position).getStationName());
			viewHolder.address_TextView.setText(beans.get(position).getAddress());
			viewHolder.time_TextView.setText(computeTime(beans.get(position).getTime()));

			convertView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// putExtra needs SearchBean to be Serializable or Parcelable; the stored bean
					// goes back to the caller with code 500 and the screen closes.
					Intent data = new Intent();
					data.putExtra("bean", beans.get(position));
					setResult(500, data);
					finish();
				}
			});

			convertView.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Search.this);
					builder.setTitle("温馨提示");
					builder.setMessage("您确认要删除该条站点历史搜索记录吗？");

					builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							try
							{
								dialog.dismiss();
								// Deletes this record, then re-queries, which installs a new
								// adapter built from the remaining rows.
								dao.delete(beans.get(position));
								setDataToOfflineListView();
							}
							catch (SQLException e)
							{
								e.printStackTrace();
								JToast.show(getApplicationContext(), "删除失败");
							}
						}
					});

					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});

					Dialog dialog = builder.create();
					dialog.show();
					// Returning true consumes the long press, so the tap handler does not also
					// run.
					return true;
				}
			});
			return convertView;
		}
	}

	/**
	 * 内部类 适配器
	 *
	 */
	class Adapter_Online extends BaseAdapter
	{

		public Adapter_Online()
		{

		}

		@Override
		public int getCount()
		{
			// The row count follows whatever array the latest response stored.
			return jsonArray != null ? jsonArray.length() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				// Reuses the history row layout; the time field is hidden below because server
				// rows carry no time.
				convertView = getLayoutInflater().inflate(R.layout.item_offline, null);
				viewHolder = new ViewHolder();

				viewHolder.stationName_TextView = (TextView) convertView.findViewById(R.id.stationName_TextView);
				viewHolder.address_TextView = (TextView) convertView.findViewById(R.id.address_TextView);
				viewHolder.time_TextView = (TextView) convertView.findViewById(R.id.time_TextView);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			try
			{
				viewHolder.time_TextView.setVisibility(View.INVISIBLE);
				viewHolder.stationName_TextView.setText(jsonArray.getJSONObject(position).getString("name"));
				viewHolder.address_TextView.setText(jsonArray.getJSONObject(position).getString("address"));
				// A final copy of the holder, so the click listener can read this row's displayed
				// text.
				final ViewHolder holder = viewHolder;
				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							// The bean keeps the displayed name and address, the station id, this
							// row's JSON and the whole result array, stamped with the current
							// time.
							SearchBean bean = new SearchBean();
							bean.setAddress(holder.address_TextView.getText().toString().trim());
							bean.setStationName(holder.stationName_TextView.getText().toString().trim());
							bean.setStationID(jsonArray.getJSONObject(position).getString("id"));
							bean.setJson(jsonArray.getJSONObject(position).toString());
							bean.setJsonAll(jsonArray.toString());
							bean.setTime(new Date().getTime());
							bean.setPid(getIntent().getStringExtra("projectID"));
							bean.setHttp(ProcessorHandler.HTTP);
							// Any earlier record of the same station, project and server is
							// deleted before the new one is created. This keeps one history entry
							// per station and moves it to the top with the new time.
							List<SearchBean> beans = dao.queryBuilder().where().eq("stationID", bean.getStationID()).and().eq("pid", getIntent().getStringExtra("projectID")).and().eq("http", ProcessorHandler.HTTP).query();
							if (beans.size() > 0)
							{
								dao.delete(beans);
								dao.create(bean);
							}
							else
							{
								dao.create(bean);
							}

							Intent intent = new Intent();
							intent.putExtra("bean", bean);
							// The result is set only if the database and JSON steps succeed, but
							// finish runs in every case.
							setResult(500, intent);
						}
						catch (SQLException e)
						{
							e.printStackTrace();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							JToast.show(getApplicationContext(), "服务器返回数据异常");
						}
						finish();
					}
				});

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				JToast.show(Activity_Search.this, "服务器返回数据异常");
			}

			return convertView;
		}
	}

	/**
	 * Holder shared by both adapters and stored as each row view's tag.
	 */
	static class ViewHolder
	{
		TextView	stationName_TextView, address_TextView, time_TextView;
		ImageView	imageView;
	}

}
