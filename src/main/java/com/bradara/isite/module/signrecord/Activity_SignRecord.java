/*
 * Shows one user's sign-in records for a period that runs from the 21st of one month to the 20th
 * of the next. onCreate builds the HTTP client, picks the current period from today's date, binds
 * the views and calls initNetWork. initNetWork requests that period's records, and its handler
 * fills the summary counts. The handler then stores the record list in jsonArray and detail, which
 * Adapter_Sign and validateTodaySign read. Choosing a month in the date dialog updates monthOfYear
 * and year and calls initNetWork again. The shared calendar field is changed by several methods,
 * so each one sets it back to monthOfYear and year before reading it.
 */
package com.bradara.isite.module.signrecord;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JJListView;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.QianDaoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人签到记录
 *
 */

public class Activity_SignRecord extends SherlockActivity implements
        View.OnClickListener, View.OnTouchListener, DatePickerDialog.OnDateSetListener {
    /**
     * Holds the selected period's month as yyyy-MM. Requests are built from monthOfYear and year,
     * not from this string.
     */
    String month = "";
    //日期转换
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
    //日历类
    Calendar calendar = Calendar.getInstance();
    //日期类
    Date date = new Date();

    /**
     * Zero-based month as used by Calendar.MONTH. Together with year it names the month in which
     * the shown period ends.
     */
    int monthOfYear = 0;
    int year = 0;
    private LinearLayout sign_LinearLayout;
    private JJListView listView;


    /**
     * Holds the x position where a press on the return button started. onTouch compares it with
     * endx to tell a tap from a horizontal drag.
     */
    protected float startx;

    protected float endx;
    protected boolean isScoll;
    private LinearLayout return_LinearLayout;
    private ImageView return_ImageView;
    private TextView return_TextView;
    private CustomerDatePickerDialog mDialog;
    /**
     * When true, the next successful load also checks whether today has a sign-in. The worker
     * thread in validateTodaySign clears it.
     */
    private boolean isFirst = true;
    private ImageView help_valid_ImageView;
    private ImageView help_noSign_ImageView;
    private LinearLayout noSignedCount_LinearLayout;
    private TextView title_TextView;
    private TextView mustSignCount_TextView;

    /**
     * Holds the "list" array from the latest response. Adapter_Sign renders it and
     * validateTodaySign scans it.
     */
    private JSONArray jsonArray;
    private ScrollView scrollView;
    private MapView mapView;
    private TextView validSignedCount_TextView;
    private TextView noSignedCount_TextView;
    /**
     * Holds the label's original colors, captured before any red is applied, so they can be
     * restored when nothing is missed.
     */
    private ColorStateList noSignedCountColors;
    private TextView signedTimes_TextView;
    private TextView none_TextView;
    //地图
    private MyOverlay mOverlay;
    //地图叠加物
    private ArrayList<OverlayItem> mItems;
    /**
     * Header text for row 0 of the record list. Each response handler rebuilds it from the period
     * range.
     */
    protected String date_String;
    private JSONObject detail;
    private AsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before initNetWork at the end of onCreate, because httpClient is created there.
        // requestWindowFeature must also come before setContentView.
        initHttpClientConfig();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initDate();
        setContentView(R.layout.activity_signrecord);
        initViews();
        initNetWork();
    }

    /**
     * A period ends on the 20th, so from day 21 onward the current period belongs to the next
     * month. For example, on day 25 the month moves forward one, and on day 20 it stays.
     * Calendar.add rolls December into January of the next year, which also updates year.
     */
    private void initDate() {
        calendar.setTime(date);
        month = simpleDateFormat.format(date);
        System.out.println(calendar.get(Calendar.DAY_OF_MONTH));
        if (calendar.get(Calendar.DAY_OF_MONTH) > 20) {
            //比20大就变下一个月
            calendar.add(Calendar.MONTH, 1);
            // This local variable shadows the field, so the date field keeps today's date.
            Date date = calendar.getTime();
            month = simpleDateFormat.format(date);
            System.out.println("处理月份为：" + calendar.get(2));
        }
        monthOfYear = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        System.out.println("月份为：" + month);

    }

    /**
     * Locks every zoom, scroll, rotate and tilt gesture, so the map is a fixed display. Creates
     * the application-wide map manager only if none exists yet.
     */
    private void initMapViews() {
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.mapView);
        //禁止放大缩小
        mapView.getController().setZoomGesturesEnabled(false);
        mapView.getController().setOverlookingGesturesEnabled(false);
        mapView.getController().setRotationGesturesEnabled(false);
        mapView.getController().setScrollGesturesEnabled(false);
        mapView.getController().setZoomWithTouchEventCenterEnabled(false);
        mapView.setDoubleClickZooming(false);
        mapView.setLongClickable(false);
        DemoApplication app = (DemoApplication) this.getApplication();

        // The map manager lives on the application object, so it is created once and shared across
        // screens.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(this);
            app.mBMapManager
                    .init(new DemoApplication.MyGeneralListener());
        }

        mapView.getController().setZoom(4.5f);

    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout. The
     * return button gets a touch listener instead of a click listener so that it can show a
     * pressed look.
     */
    private void initViews() {
        noSignedCount_LinearLayout = (LinearLayout) findViewById(R.id.noSignedCount_LinearLayout);
        help_valid_ImageView = (ImageView) findViewById(R.id.help_valid_ImageView);
        help_valid_ImageView.setOnClickListener(this);
        help_noSign_ImageView = (ImageView) findViewById(R.id.help_noSign_ImageView);
        help_noSign_ImageView.setOnClickListener(this);
        title_TextView = (TextView) findViewById(R.id.title_TextView);
        mustSignCount_TextView = (TextView) findViewById(R.id.mustSignCount_TextView);
        noSignedCount_TextView = (TextView) findViewById(R.id.noSignedCount_TextView);
        // Captured here, before any response can turn the label red.
        noSignedCountColors = noSignedCount_TextView.getTextColors();
        validSignedCount_TextView = (TextView) findViewById(R.id.validSignedCount_TextView);
        signedTimes_TextView = (TextView) findViewById(R.id.signedTimes_TextView);
        none_TextView = (TextView) findViewById(R.id.none_TextView);
        return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
        return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
        return_TextView = (TextView) findViewById(R.id.return_TextView);
        return_LinearLayout.setOnTouchListener(this);
        month_LinearLayout = (LinearLayout) findViewById(R.id.month_LinearLayout);
        month_LinearLayout.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        //头部的监听
        sign_LinearLayout = (LinearLayout) findViewById(R.id.sign_LinearLayout);
        sign_LinearLayout.setOnClickListener(this);
        //listView的设置
        listView = (JJListView) findViewById(R.id.listView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month_LinearLayout:
                initDateDialog();
                break;
            case R.id.help_valid_ImageView:
                initDialog("说明", "有对应非项目休息WTR的签到才是有效的签到!");
                break;
            case R.id.help_noSign_ImageView:
                initDialog("说明", "OA上有非项目休息的WTR,但iSite上无对应的签到即为漏签!");
                break;
            // The header opens the sign-in screen and closes this one. The overridden finish also
            // cancels this screen's pending requests.
            case R.id.sign_LinearLayout:
                //跳转到签到
                Intent intent = new Intent(
                        Activity_SignRecord.this,
                        QianDaoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Builds an overlay with one marker at a fixed point and copies its items into mItems. It then
     * attaches the overlay to the map and animates the map to that point.
     */
    private void initOverlay() {
        //设置图标
        mOverlay = new MyOverlay(getResources().getDrawable(
                R.drawable.ic_launcher), mapView);

        GeoPoint p1 = new GeoPoint(28199604, 112979219);
        //OverlayItem1
        OverlayItem item1 = new OverlayItem(p1, "覆盖物1", "");
        item1.setMarker(getResources().getDrawable(R.drawable.ico_dianxin));
        mOverlay.addItem(item1);
        //保存所有叠加物，用于移除可用
        mItems = new ArrayList<OverlayItem>();
        mItems.addAll(mOverlay.getAllItem());
        //将MyOverlay对象添加到MapView中
        mapView.getOverlays().add(mOverlay);
        //刷新地图
        mapView.getController().animateTo(p1);
        mapView.refresh();
    }

    /**
     * Returning true for every event consumes ACTION_DOWN, which this view needs in order to
     * receive the later MOVE and UP events. The pressed look is set on DOWN and cleared on UP,
     * CANCEL or OUTSIDE.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //设置点击返回的动画
        switch (v.getId()) {
            case R.id.return_LinearLayout:
                if (v.getId() == R.id.return_LinearLayout) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //按下
                            startx = event.getX();
                            // endx starts equal to startx, so a tap with no MOVE events measures
                            // zero drift and closes the screen.
                            endx = startx;
                            return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2));
                            return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui));
                            break;
                        case MotionEvent.ACTION_UP:
                            return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
                            return_TextView.setTextColor(getResources().getColor(R.color.white));
                            //松开，左右滑动不超过100时才返回
                            if (!((startx - endx) < 100 && (endx - startx) < 100)) {
                            } else {
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            endx = event.getX();
                            break;
                        // A cancelled or outside gesture only restores the normal look and never
                        // closes the screen.
                        case MotionEvent.ACTION_CANCEL:
                            return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
                            return_TextView.setTextColor(getResources().getColor(R.color.white));
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                            return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
                            return_TextView.setTextColor(getResources().getColor(R.color.white));
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /*
     * 开启http请求，获取所选月份（上月21日至本月20日）的签到记录
     * */
    private void initNetWork() {
        // Cancels requests started with this Context, so an earlier month's reply cannot overwrite
        // the one requested now.
        httpClient.cancelRequests(this,true);
        // For example, monthOfYear 3 gives end "<year>-04-20", and stepping back one month gives
        // start "<year>-03-21". For monthOfYear 0, the start falls on the 21st of December of the
        // previous year.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.YEAR, year);
        String endDate = simpleDateFormat.format(calendar.getTime()) + "-20";
        calendar.add(Calendar.MONTH, -1);
        String startDate = simpleDateFormat.format(calendar.getTime()) + "-21";
        String url = ProcessorHandler.HTTP
                + "/iSite/phone3_72!getFootmarks.action?"
                + "key=" + Config.KEY + "&start=" + startDate + "&end="
                + endDate;
        // Puts the calendar back on the selected month after the step back, so the date dialog
        // opens on the right month.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.YEAR, year);
        get(url, new MyJsonResponseHandler(url, this, "utf-8", true) {

            @Override
            public void onExecute(JSONObject jsonObject) {
                //初始化listView
                //设置无内容提示
                System.out.println(jsonObject);
                try {
                    // A missing key throws JSONException, which jumps to the catch and shows a
                    // toast. Labels not yet updated keep the previous month's values.
                    jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray.length() == 0) {
                        none_TextView.setVisibility(View.VISIBLE);
                    }
                    detail = jsonObject.getJSONObject("detail");
                    //规定应签到天数
                    final int mustSignCount = detail.getInt("mustSignCount");
                    //有效天数
                    final int validSignedCount = detail.getInt("validSignedCount");
                    //已签到天数
                    int signedCount = detail.getInt("signedCount");
                    //签到次数
                    int signedTimes = detail.getInt("signedTimes");
                    // The missed count is must minus valid. For example, must 22 and valid 19
                    // shows 3 in red, while valid 22 shows 0 in the original color. If valid
                    // exceeds must, the result is negative and uses the original color.
                    if (mustSignCount > validSignedCount) {
                        noSignedCount_TextView.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        noSignedCount_TextView.setTextColor(noSignedCountColors);
                    }
                    mustSignCount_TextView.setText(mustSignCount + "");
                    noSignedCount_TextView.setText((mustSignCount - validSignedCount) + "");
                    validSignedCount_TextView.setText(validSignedCount + "");
                    signedTimes_TextView.setText(signedTimes + "");
                    final JSONArray unSignDate = detail.getJSONArray("unSignDate");
                    //第一次进入先检验当天是否有签到记录

                    if (isFirst) {
                        validateTodaySign();
                    }
                    // Rebuilds the same 21st-to-20th range as initNetWork to produce the header
                    // text for row 0.
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.YEAR, year);
                    String endDate = simpleDateFormat.format(calendar.getTime()) + "-20";
                    calendar.add(Calendar.MONTH, -1);
                    String startDate = simpleDateFormat.format(calendar.getTime()) + "-21";
                    date_String = "当前显示" + startDate + "至" + endDate + "的记录";
                    //未签异常描述框的监听事件
                    noSignedCount_LinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //有漏签则显示未签到日期，否则提示满勤
                            if (validSignedCount < mustSignCount) {
                                initDialog_UnSignDate(unSignDate);
                            } else {
                                initDialog("温馨提示", "亲，您的签到是满勤哦！");
                            }
                        }
                    });
                    //添加适配器
                    listView.setAdapter(new Adapter_Sign());

                    // The 500 ms delay lets the new list lay out before the outer ScrollView is
                    // moved back to the top.
                    Handler handler = new Handler();
                    //延迟滚动到顶部
                    handler.postDelayed(runnable, 500);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JToast.show(getApplicationContext(), "服务器返回数据异常");
                }

            }
        });
    }

    /**
     * Shows a dialog with the given title and message and a single dismiss button.
     */
    private void initDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 验证当前时间是否已进行签到
     */
    protected void validateTodaySign() {
        //创建子线程
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Runs on a new thread, counting the records whose signTime contains detail's
                // currentDate text. Because this is a substring match, a signTime that holds a
                // date plus a time still matches. A record that throws JSONException is skipped,
                // and the scan continues.
                int count = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String signTime = jsonArray.getJSONObject(i).getString("signTime");
                        if (signTime.contains(detail.getString("currentDate"))) {
                            count++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // With no match for today, the reminder is posted to the UI thread, because
                // dialogs can't be shown from this worker thread.
                if (count == 0) {
                    //提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initDialog("签到提醒", "您今天还未签到，快去签到吧！");
                        }
                    });

                }
                // Cleared whatever the result, so later month changes do not repeat the reminder.
                isFirst = false;
            }
        };
        thread.start();
    }

    /**
     * 弹出当前月的未签到记录
     */
    protected void initDialog_UnSignDate(JSONArray unSignDate) {
        // Fills a dialog list with the missed dates through UnSign_Adapter. The local listView
        // shadows the record list field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("未签到日期");
        builder.setCancelable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.unsign_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new UnSign_Adapter(unSignDate));
        builder.setView(view);
        builder.create().show();
    }


    //签到记录适配器
    class Adapter_Sign extends BaseAdapter {

        /**
         * Besides counting rows, this method shows or hides the empty hint. It returns the record
         * count plus one for the header row, for example 5 records gives 6 rows. An empty or null
         * list gives 0 rows, so no header is shown.
         */
        @Override
        public int getCount() {
            if (jsonArray == null || jsonArray.length() == 0) {
                none_TextView.setVisibility(View.VISIBLE);
            } else {
                none_TextView.setVisibility(View.GONE);
            }
            return jsonArray != null && jsonArray.length() != 0 ? jsonArray.length() + 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh, and convertView is never reused. As a result, the extra
            // margins given to the last row never carry over to other rows.
            if (position == 0) {
                convertView = LayoutInflater.from(
                        Activity_SignRecord.this).inflate(
                        R.layout.item_signs_time_list, null);
                TextView date_TextView = (TextView) convertView.findViewById(R.id.date_TextView);
                date_TextView.setText(date_String);
            } else {
                // Row 1 maps to record 0, because row 0 is the period header.
                position -= 1;  //调低一位，首行为日期标题
                convertView = LayoutInflater.from(
                        Activity_SignRecord.this).inflate(
                        R.layout.item_signs_list, null);
                TextView content_TextView = (TextView) convertView.findViewById(R.id.content_TextView);
                TextView time_TextView = (TextView) convertView.findViewById(R.id.time_TextView);
                TextView address_TextView = (TextView) convertView.findViewById(R.id.address_TextView);
                TextView stationName_TextView = (TextView) convertView.findViewById(R.id.stationName_TextView);
                LinearLayout content_LinearLayout = (LinearLayout) convertView.findViewById(R.id.content_LinearLayout);
                View view = convertView.findViewById(R.id.view);
                // Only the last record gets the larger bottom margins, 45dp on the content and
                // 35dp on the line view. dip2px converts them to pixels.
                if (position == jsonArray.length() - 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content_LinearLayout.getLayoutParams();
                    layoutParams.bottomMargin = ImageUtils.dip2px(Activity_SignRecord.this, 45);//margin单位同样转为DIP
                    content_LinearLayout.setLayoutParams(layoutParams);//刷新实现，很重要

                    // This cast requires the line view's parent in item_signs_list to be a
                    // FrameLayout.
                    FrameLayout.LayoutParams fl = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
                    fl.bottomMargin = ImageUtils.dip2px(Activity_SignRecord.this, 35);  //margin单位转化为DIP
                    view.setLayoutParams(fl);   //刷新实现，很重要
                }
                //设置执行事务
                try {
                    // Html.fromHtml renders the font tag, so the station name appears in blue
                    // inside the sentence.
                    stationName_TextView.setText(Html.fromHtml("我在<font color='#236ae0'> " + jsonArray.getJSONObject(position).getString("stationName") + " </font>签到点签到"));
                    //开始判断内容
                    String content = "上站任务是：";
                    content = content + jsonArray.getJSONObject(position).getString("task");
                    // getString throws if the key is absent, which reaches the catch below. With a
                    // non-empty department, the text shows department-project-group. Otherwise it
                    // shows only project-group.
                    if (jsonArray.getJSONObject(position).getString("departmentName") != null && !jsonArray.getJSONObject(position).getString("departmentName").equals("")) {
                        content = content + ", 项目组是：" + jsonArray.getJSONObject(position).getString("departmentName") + "-" + jsonArray.getJSONObject(position).getString("projectName") + "-" + jsonArray.getJSONObject(position).getString("projectGroup");
                    } else {
                        content = content + ", 项目组是：<font color='#236ae0'> " + jsonArray.getJSONObject(position).getString("projectName") + "-" + jsonArray.getJSONObject(position).getString("projectGroup");
                    }
                    content_TextView.setText(Html.fromHtml(content));
                    System.out.println(content);
                    time_TextView.setText(jsonArray.getJSONObject(position).getString("signTime"));
                    address_TextView.setText(jsonArray.getJSONObject(position).getString("address"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    JToast.show(getApplicationContext(), "服务器返回数据异常");
                }
            }
            return convertView;
        }
    }

    /**
     * Depth-first search of the view tree that returns the first DatePicker found. It returns null
     * when group is null or holds no picker.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls the outer ScrollView back to the top. The response handler posts it after each load.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //运行在主线程中
            scrollView.scrollTo(0, 0);
        }
    };
    private LinearLayout month_LinearLayout;
    boolean flag = false;

    /**
     * Sets the title again after the superclass handles each wheel change, so the title stays 选择月份
     * while the user scrolls.
     */
    class CustomerDatePickerDialog extends DatePickerDialog {

        public CustomerDatePickerDialog(Context context,
                                        OnDateSetListener callBack, int year, int monthOfYear,
                                        int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @SuppressLint("NewApi")
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // Uses the mDialog field, which initDateDialog assigns before the dialog is shown.
            mDialog.setTitle("选择月份");
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

        // Stores the chosen year and month and then reloads. initNetWork resets the calendar's
        // month and year from these fields before building the range.
        calendar.set(year, monthOfYear, dayOfMonth);
        this.monthOfYear = monthOfYear;
        this.year = year;
        month = simpleDateFormat.format(calendar.getTime());
        System.out.println("设置日期为：" + month);
        initNetWork();
        flag = false;
    }

    /**
     * 设置日期对话框
     */
    private void initDateDialog() {
        System.out.println("calendar.get(Calendar.MONTH)" + calendar.get(Calendar.MONTH));
        // Opens on the selected year and month. It is not cancelable, so the user must confirm a
        // choice to close it.
        mDialog = new CustomerDatePickerDialog(Activity_SignRecord.this, Activity_SignRecord.this, year, monthOfYear, calendar
                .get(Calendar.DAY_OF_MONTH));
        mDialog.setTitle("选择月份");

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        // Searched only after show(), because the decor view and its picker exist from then on.
        DatePicker mDatePicker = findDatePicker((ViewGroup) mDialog
                .getWindow().getDecorView());
        if (mDatePicker != null) {
            //隐藏天数显示
            ((ViewGroup) ((ViewGroup) mDatePicker.getChildAt(0))
                    .getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    //返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the right-slide animation. Every other key goes to the
        // default handling.
        switch (keyCode) {
            // 返回键监听
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }
        // Only the back key is consumed here; other keys go to the default handling.
        return true;
    }

    //未签到日期适配器
    class UnSign_Adapter extends BaseAdapter {
        /**
         * Holds the missed-date objects, each read for its "date" and "isCurrentDate" fields.
         */
        JSONArray unSignDate;

        public UnSign_Adapter(JSONArray unSignDate) {
            this.unSignDate = unSignDate;
        }

        @Override
        public int getCount() {
            // A null array gives an empty list instead of an error.
            return unSignDate != null ? unSignDate.length() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            convertView = LayoutInflater.from(Activity_SignRecord.this).inflate(R.layout.item_unsign_listview, null);
            TextView date_TextView = (TextView) convertView.findViewById(R.id.date_TextView);
            try {
                date_TextView.setText(unSignDate.getJSONObject(position).getString("date"));
                // Today's date is green, and tapping it opens the sign-in screen and closes this
                // one. Past dates are red, and tapping one only shows a toast, since a past day
                // can no longer be signed.
                if (unSignDate.getJSONObject(position).getBoolean("isCurrentDate")) {
                    date_TextView.setTextColor(getResources().getColor(R.color.green));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到签到
                            Intent intent = new Intent(
                                    Activity_SignRecord.this,
                                    QianDaoActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            Activity_SignRecord.this.finish();
                        }
                    });
                } else {
                    date_TextView.setTextColor(getResources().getColor(R.color.red));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JToast.show(getApplicationContext(), "时光不可倒流噢！亲！");
                        }
                    });
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                JToast.show(getApplicationContext(), "服务器返回数据异常");
            }

            return convertView;
        }
    }


    //给地图设置相关操作
    public class MyOverlay extends ItemizedOverlay {
        /**
         * Tapping a marker shows its index and consumes the tap. Taps elsewhere on the map return
         * false, so they are not consumed.
         */
        public MyOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }

        @Override
        public boolean onTap(int i) {
            //重写onTap方法，处理点击事件
            System.out.println("点击");
            JToast.show(getApplicationContext(), i + "");
            return true;
        }

        @Override
        public boolean onTap(GeoPoint geoPoint, MapView mapView) {
            return false;
        }
    }

    /**
     * 配置httpClient
     */
    private void initHttpClientConfig() {
        // Registers https on port 443 and http on port 80. It sets a 10-second timeout, at most 4
        // connections and circular redirects, then adds browser-like headers and an XMLHttpRequest
        // marker to every request.
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        SchemeRegistry schReg = new SchemeRegistry();
        //注意这里的端口号
        schReg.register(new Scheme("https", sf, 443));
        schReg.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        httpClient = new AsyncHttpClient(schReg);
        httpClient.setTimeout(10000);
        httpClient.setMaxConnections(4);
        httpClient.setSSLSocketFactory(sf);

        httpClient
                .getHttpClient()
                .getParams()
                .setParameter("http.protocol.allow-circular-redirects", true);

        // 设置请求头
        httpClient
                .addHeader("Accept",
                        "application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
        httpClient.addHeader("Accept-Language", "zh-CN");
        httpClient.addHeader("Accept-Encoding", "gzip, deflate");

        String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36";
        httpClient.setUserAgent(userAgent);

        httpClient.addHeader("x-requested-with", "XMLHttpRequest");
    }

    /**
     * get请求链接
     */

    public void get(String url, ResponseHandlerInterface responseHandler) {
        // The timeout is a setting on the shared client, so each send method sets its own value
        // first. A later call changes it for every request that follows.
        httpClient.setTimeout(10 * 1000);
        httpClient.get(this, url, responseHandler);
    }

    /**
     * post请求链接
     */
    public void post(String url, RequestParams params,
                     ResponseHandlerInterface responseHandler) {
        httpClient.setTimeout(30 * 1000);
        httpClient.post(this, url, params, responseHandler);
    }

    /**
     * post提交方式，超时时间以秒为单位
     */
    public void post(Context context, String url, RequestParams params,
                     JsonHttpResponseHandler responseHandler, int timeOut) {
        // timeOut is given in seconds, for example 15 becomes 15000 ms.
        httpClient.setTimeout(timeOut * 1000);
        httpClient.post(context, url, params, responseHandler);
    }


    @Override
    public void finish() {
        // Cancels this screen's pending requests before closing, so a late reply cannot update
        // views of a finishing screen. Every close path here also gets the right-slide animation.
        httpClient.cancelRequests(this, true);
        super.finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }
}
