/*
 * Reacts to an alarm broadcast by asking the server whether the user has signed in today, and
 * opens Activity_SetAlarm with a reminder when they have not or when the check fails. onReceive
 * filters by the "zhouqi" setting. initNetWork then loads the key and server into shared static
 * config, builds a fresh HTTP client, works out the current sign period from today's date and
 * sends one asynchronous GET whose callbacks decide whether to alert. The calendar field is shared
 * state: initDate moves it to the period's end month and initNetWork reads and rewinds it, so
 * initDate must run before the URL is built.
 */
package com.bradara.isite.module.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetAlarmReceiver extends BroadcastReceiver
{
	private int year, monthOfYear, toYear, toMonth, toDay;
	private String month;
	/**
	 * Shared by initDate and initNetWork; after initDate it holds the month in which the current
	 * sign period ends.
	 */
	private Calendar calendar = Calendar.getInstance(), today_Calendar;
	/**
	 * Formats only year and month; the day part of each period bound is appended as text.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");

	private AsyncHttpClient httpClient;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Any value other than "allday" (after trimming) limits reminders to weekdays; with no
		// saved setting every day counts.
		String zhouqi = context.getApplicationContext()
				.getSharedPreferences("oa_setting", Context.MODE_PRIVATE)
				.getString("zhouqi", "allday");
		Log.i("liu", "zhouqi=" + zhouqi);
		// 每天提醒，或只在工作日提醒
		if (zhouqi.trim().equals("allday"))
		{
			initNetWork(context);
		} else
		{
			Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			// DAY_OF_WEEK is 1 for Sunday and 7 for Saturday, so only Monday to Friday, taken in
			// GMT+8, reach the network check.
			String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK)).trim();
			Log.i("liu", "星期=" + mWay);

			if (!mWay.equals("1") && !mWay.equals("7"))
			{
				initNetWork(context);
			}
		}

	}

	private void initNetWork(final Context context)
	{
		// Key and server must be set first, because the URL below is built from Config.KEY and
		// ProcessorHandler.HTTP.
		setKey(context);
		
		initHttpClientConfig();
		initDate();
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.YEAR, year);
		// The period runs from the 21st of one month to the 20th of the next: on day 25 of month M
		// the end is (M+1)-20 and the start M-21; on day 10 of month M the end is M-20 and the
		// start (M-1)-21.
		String endDate = simpleDateFormat.format(calendar.getTime()) + "-20";
		calendar.add(Calendar.MONTH, -1);
		String startDate = simpleDateFormat.format(calendar.getTime()) + "-21";

		String url = ProcessorHandler.HTTP + "/iSite/phone3_72!getFootmarks.action?key=" + Config.KEY + "&start=" + startDate + "&end=" + endDate;
		// Calendar 复位
		
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.YEAR, year);
		System.out.println(url);
		// Each broadcast sends one request; the callbacks run later, so nothing after this call
		// can rely on its result.
		httpClient.get(context, url, new JsonHttpResponseHandler("utf-8")
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				super.onFailure(statusCode, headers, responseBody, error);
				// A failed request still shows a generic reminder, so the user is prompted even
				// when sign-in cannot be checked.
				toAlarm(context, "今天签到没？千万不要忘了哦！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{

				System.out.println(response);
				super.onSuccess(statusCode, headers, response);
				try
				{
					JSONArray jsonArray = response.getJSONObject("data").getJSONArray("list");

					boolean isSign = false;

					for (int i = 0; i < jsonArray.length(); i++)
					{
						// An entry counts as today's sign-in when its signTime text contains
						// data.detail.currentDate; an empty list leaves isSign false and triggers
						// the reminder.
						if (jsonArray.getJSONObject(i).getString("signTime").contains(response.getJSONObject("data").getJSONObject("detail").getString("currentDate")))
						{
							isSign = true;
						}
					}

					if (!isSign)
					{
						toAlarm(context, "你今天还未签到,赶紧去签到吧!");
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					// Missing or mistyped data, list, signTime or currentDate fields end here and
					// fall back to the generic reminder.
					JToast.show(context, "服务器返回数据异常");
					toAlarm(context, "今天签到没？千万不要忘了哦！");
				}

			}
		});

	}

	private void setKey(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("key", Context.MODE_PRIVATE);
		String temp = sharedPreferences.getString("key", "");
		// A saved empty key leaves the Config.KEY already in memory unchanged.
		if (!temp.equals(""))
		{
			Config.KEY = temp;
		}

		sharedPreferences = context.getSharedPreferences("vehicle_server", Context.MODE_PRIVATE);
		// The server address is read from preferences only when none is set yet (HTTP starts as
		// ""), so an address already in memory wins.
		if (ProcessorHandler.HTTP == null || ProcessorHandler.HTTP.equals(""))
			ProcessorHandler.HTTP = sharedPreferences.getString("defaultserver", context.getResources().getString(R.string.default_http)); // 默认访问的服务地址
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
		// Days 21 and later belong to the next month's period, so the calendar moves one month
		// ahead; Calendar.add keeps the day within the target month's length.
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

	private void toAlarm(Context context, String content)
	{
		Intent in = new Intent(context, Activity_SetAlarm.class);
		// Needed because a receiver's Context is not an Activity, and starting an activity from it
		// requires a new task.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.putExtra("content", content);
		context.startActivity(in);
	}

	/**
	 * 初始化HTTP客户端配置
	 */
	private void initHttpClientConfig()
	{

		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("https", sf, 443));
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// A new client is built on every call, so settings from an earlier broadcast do not carry
		// over.
		httpClient = new AsyncHttpClient(schReg);

		// Timeout is in milliseconds, here 10 seconds.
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
	 * Uses the client from initHttpClientConfig, which must run first or httpClient is null;
	 * resets the timeout to 10 seconds on each call.
	 */
	public void get(Context context, String url, ResponseHandlerInterface responseHandler)
	{
		httpClient.setTimeout(10000);
		httpClient.get(context, url, responseHandler);
	}

	/**
	 * timeOut is in seconds and is scaled to milliseconds, so 15 gives 15000.
	 */
	public void post(Context context, String url, RequestParams params, JsonHttpResponseHandler responseHandler, int timeOut)
	{
		httpClient.setTimeout(timeOut * 1000);
		httpClient.post(context, url, params, responseHandler);
	}

}
