/*
 * Reacts to an alarm broadcast by asking the server for signs and, when any come back, opening
 * Activity_BuQian with a reminder. network builds a fresh client, reads the key from preferences
 * and loads the server address into ProcessorHandler.HTTP if it is still empty. It then sends one
 * asynchronous GET whose onExecute callback decides whether to alert. local makes the same
 * decision from unfinished SignBean rows dated today in the local database. initDate repeats the
 * 21st-to-20th period rule of SetAlarmReceiver.
 */
package com.bradara.isite.module.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpClient;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.SignBean;
import com.bradara.isite.module.buqian.Activity_BuQian;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.MyAsyncHttpResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class SetSignAlarmReceiver extends BroadcastReceiver
{
	private int year, monthOfYear, toYear, toMonth, toDay;
	private String month;
	private Calendar calendar = Calendar.getInstance(), today_Calendar;
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");

	private AsyncHttpClient httpClient;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		System.out.println("到时间了");
		network(context);
	}

	private void network(final Context context)
	{
		initHttpClientConfig();

		SharedPreferences sp = context.getSharedPreferences("key", Context.MODE_PRIVATE);
		// Falls back to the key already in Config.KEY when none is saved.
		String key = sp.getString("key", Config.KEY);

		StringBuilder stringBuilder = new StringBuilder();
		// In a fresh process HTTP is still "": the saved server is loaded, as SetAlarmReceiver does.
		if (ProcessorHandler.HTTP.equals(""))
			ProcessorHandler.HTTP = context.getSharedPreferences("vehicle_server", Context.MODE_PRIVATE)
					.getString("defaultserver", context.getResources().getString(R.string.default_http));
		stringBuilder.append(ProcessorHandler.HTTP);
		stringBuilder.append("/iSite/phone4_0!getSignsWithoutEnd.action?");
		// pid is Config.select_area_ID as held in memory when the broadcast arrives.
		stringBuilder.append("key=").append(key).append("&pid=").append(Config.select_area_ID);

		httpClient.get(stringBuilder.toString(), new MyAsyncHttpResponseHandler(context, false)
		{
			@Override
			public void onExecute(JSONArray jsonArray)
			{

				// Any entry in the array triggers one reminder, whatever the count; an empty array
				// shows nothing.
				if (jsonArray.length() > 0)
				{
					toAlarm(getContext());
				}
			}
		});
	}

	private void local(final Context context)
	{
		try
		{
			Dao<SignBean, Integer> signDao = DemoApplication.getInstance().dataHelper_Sign.getDao(SignBean.class);

			// Matches rows with isFinish false whose date column equals today's date as yyyy-MM-dd
			// text, so stored dates must use exactly that format.
			List<SignBean> list = signDao.queryBuilder().where().eq("isFinish", false).and().eq("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).query();

			if (list.size() > 0)
			{
				// Passes empty content, so the activity gets an empty message rather than the
				// fixed text of toAlarm(Context).
				toAlarm(context, "");
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 初始化HTTP客户端配置
	 */
	private void initHttpClientConfig()
	{
		httpClient = new AsyncHttpClient();

		// Five-second timeout, half that of SetAlarmReceiver's client; this client is built with
		// AsyncHttpClient's default schemes.
		httpClient.setTimeout(5000);
		httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
		httpClient.addHeader("Accept", "application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
		httpClient.addHeader("Accept-Language", "zh-CN");
		httpClient.addHeader("Accept-Encoding", "gzip, deflate");
		httpClient.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");
		httpClient.addHeader("x-requested-with", "XMLHttpRequest");
	}

	/**
	 * 根据当前日期得出签到月份默认规则21号到下月20号
	 * 
	 */
	private void initDate()
	{
		Date date = new Date();
		calendar.setTime(date);
		month = simpleDateFormat.format(date);// 记录当前系统日期
		System.out.println(calendar.get(Calendar.DATE));
		// Day 21 onward counts toward the next month's period, so day 22 of month M gives
		// monthOfYear M+1.
		if (calendar.get(Calendar.DATE) > 20)
		{
			// 日期大于20号，月份加1
			calendar.add(Calendar.MONTH, 1);
			date = calendar.getTime();
			month = simpleDateFormat.format(date);// 日期超过20号，月份更新
			System.out.println("处理月份为：" + calendar.get(Calendar.MONTH));
		}
		monthOfYear = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		System.out.println("月份为：" + month);

	}

	private void toAlarm(Context context)
	{
		// FLAG_ACTIVITY_NEW_TASK is needed because the receiver's Context is not an Activity.
		Intent in = new Intent(context, Activity_BuQian.class);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.putExtra("content", "您最近三天有站点未签到结束！");
		context.startActivity(in);
	}

	private void toAlarm(Context context, String content)
	{
		// Same launch as toAlarm(Context), but with caller-supplied text.
		Intent in = new Intent(context, Activity_BuQian.class);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.putExtra("content", content);
		context.startActivity(in);
	}

}
