/*
 * Fetches seven report counts for one period label from the server and draws them as a fixed,
 * non-interactive bar chart. initNetWork picks one of two endpoints from the stored prms
 * preference and, when the response status is 1, fills yv2 in the order of xVals. It then calls
 * initBarView, which first rebuilds the chart data through initBarData and then styles the axes.
 * The response handlers share the progressDialog field, and context must be an Activity because
 * the handlers cast it.
 */
package com.bradara.isite.module.myproject;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.utils.Util_JProgressDialog;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BarView {
	private String day; //日期
    /**
     * Index i here labels yv2[i], so the seven response keys must be written into yv2 in this same
     * order.
     */
    String[] xVals = new String[]{"勘测", "安装", "开通", "单验", "自检", "排障", "扩容"};//X轴的数据
    /**
     * Filled by the response handlers and read by initBarData; stays all zero until a status-1
     * response arrives.
     */
    private int[] yv2 = new int[7];//Y轴的数据
    private Context context;
    /**
     * Replaced in each request's onStart, so onFinish dismisses the dialog made there rather than
     * the one created at the top of initNetWork.
     */
    private JProgressDialog progressDialog;
    private BarChart mBarChartView;
    private List<IBarDataSet> mBarDataSets;
    private BarData mBarData;
    private BarDataSet mBarDataSet;
    private List<BarEntry> mBarEntries;

    /**
     * Only stores references; nothing is requested until initNetWork is called, and day is later
     * sent as the URL-encoded period parameter.
     */
    public BarView(BarChart mBarChartView, String day, Context context) {
        this.mBarChartView = mBarChartView;
        this.context = context;
        this.day = day;
        
    }

    /**
     * Chooses the endpoint, builds the URL and hands a response handler to HttpUtil.get; the chart
     * is drawn only from that handler's onSuccess.
     */
    public void initNetWork() {
    
        progressDialog = JProgressDialog.createDialog(context);
        progressDialog.setCancelable(false);
        try {
            // A missing prms value defaults to "1", which selects the endpoint with counts
            // directly under data; any other value selects the one whose counts sit under
            // data.reports.
            SharedPreferences preferences = context.getSharedPreferences("key", Context.MODE_PRIVATE);
            String prms = preferences.getString("prms", "1");
            if (prms.equals("1")) {
                // The period label is URL-encoded as UTF-8 because the fragments pass Chinese
                // text; URLEncoder also turns spaces into '+'.
                String urlStr = ProcessorHandler.HTTP + "/iSite/phone4_0!getMyProject.action?key=" + Config.KEY + "&pid=" + Config.select_area_ID
                        + "&period=" + URLEncoder.encode(day, "utf-8");

                System.out.println("工程师报告数url地址是：" + urlStr);
                HttpUtil.get(urlStr, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        System.out.println(day + "工程师报告数的返回值：" + response.toString());
                        try {
                            // A missing head or status throws JSONException and lands in the catch
                            // below; any status other than 1 counts as failure.
                            int status = response.getJSONObject("head").getInt("status");
                            if (status == 1) {
                                JSONObject data = response.getJSONObject("data");

                                // Each getInt throws if its key is absent, so a missing key stops
                                // here before initBarView, while entries already assigned keep
                                // their new values.
                                yv2[0] = data.getInt("kance");
                                yv2[1] = data.getInt("anzhuang");
                                yv2[2] = data.getInt("kaitong");
                                yv2[3] = data.getInt("danyan");
                                yv2[4] = data.getInt("zijian");
                                yv2[5] = data.getInt("paizhang");
                                yv2[6] = data.getInt("kuorong");
                                // This path makes no stop call; the dialog is closed by onFinish,
                                // which the handler runs after success or failure.
                                initBarView();

                            } else {
                                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                                Util_JProgressDialog.stop(progressDialog, (Activity) context);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "访问异常", Toast.LENGTH_SHORT).show();
                            Util_JProgressDialog.stop(progressDialog, (Activity) context);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Toast.makeText(context, "访问服务器失败", Toast.LENGTH_SHORT).show();
                        Util_JProgressDialog.stop(progressDialog, (Activity) context);
                    }

                    @Override
                    public void onStart() {
                        System.out.println("执行onStart");
                        // The dialog is created and shown only while the Activity is alive, since
                        // showing a window on a finishing Activity can fail.
                        if (context != null && !((Activity) context).isFinishing()) {
                            progressDialog = JProgressDialog.createDialog(context);
                            progressDialog.show();
                        }


                    }

                    @Override
                    public void onFinish() {
                        System.out.println("执行onFinish");
                        // Dismisses only a dialog that exists and is still showing, so one already
                        // closed on an error path is left alone.
                        if (context != null && !((Activity) context).isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    }


                });
            } else {
                // Same request shape with a different action; the response nests the seven counts
                // one level deeper under reports.
                String urlStr = ProcessorHandler.HTTP + "/iSite/phone4_0!getMyProjectWidthManager.action?key=" + Config.KEY + "&pid=" + Config.select_area_ID
                        + "&period=" + URLEncoder.encode(day, "utf-8");
                HttpUtil.get(urlStr, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        System.out.println("项目经理" + day + "报告数" + response.toString());
                        try {
                            int status = response.getJSONObject("head").getInt("status");
                            if (status == 1) {
                                JSONObject data = response.getJSONObject("data");
                                // Throws JSONException if reports is missing, which is then
                                // handled like any other malformed response.
                                JSONObject reports = data.getJSONObject("reports");

                                yv2[0] = reports.getInt("kance");
                                yv2[1] = reports.getInt("anzhuang");
                                yv2[2] = reports.getInt("kaitong");
                                yv2[3] = reports.getInt("danyan");
                                yv2[4] = reports.getInt("zijian");
                                yv2[5] = reports.getInt("paizhang");
                                yv2[6] = reports.getInt("kuorong");

                                initBarView();

                            } else {
                                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                                Util_JProgressDialog.stop(progressDialog, (Activity) context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                            Util_JProgressDialog.stop(progressDialog, (Activity) context);
                        }

                    }

                    @Override
                    public void onStart() {
                        if (context != null && !((Activity) context).isFinishing()) {
                            progressDialog = JProgressDialog.createDialog(context);
                            progressDialog.show();
                        }

                    }

                    @Override
                    public void onFinish() {
                        if (context != null && !((Activity) context).isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Toast.makeText(context, "访问服务器失败", Toast.LENGTH_SHORT).show();
                        // This branch also hides the chart on failure, so no earlier bars stay
                        // visible.
                        mBarChartView.setVisibility(View.GONE);
                        Util_JProgressDialog.stop(progressDialog, (Activity) context);
                    }

                });
            }

        } catch (UnsupportedEncodingException e) {
            // Reached only if the UTF-8 charset is unavailable; no request is sent and the chart
            // is hidden.
            Toast.makeText(context, "网络连接失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
            mBarChartView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies data first via initBarData, then styles the axes and turns off interaction; it
     * leaves yv2 unchanged, so calling it again redraws the current counts.
     */
    public void initBarView() {
        mBarChartView.setVisibility(View.VISIBLE);
        //设置数据
        initBarData();

        XAxis xAxis = mBarChartView.getXAxis();
        //不绘制X轴
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.parseColor("#A5A5A5"));
        xAxis.setGridColor(Color.TRANSPARENT);
        xAxis.setTextSize(10);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //不显示右侧Y轴
        YAxis rightYAxis = mBarChartView.getAxisRight();
        rightYAxis.setEnabled(false);
        YAxis yAxis = mBarChartView.getAxisLeft();
        yAxis.setDrawGridLines(true);//绘制网格

        yAxis.setDrawAxisLine(false);//不绘制Y轴

        yAxis.setTextColor(Color.parseColor("#E9E9E9"));

        // Truncates axis values to whole numbers for count labels, e.g. 2.5 shows as "2", because
        // the cast drops the fraction rather than rounding.
        yAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return "" + (int) value;
            }
        });

        // Pins the axis floor at zero so bars share a common base, even when all counts are zero
        // or equal.
        yAxis.setAxisMinValue(0f);
        //统一y轴网格线颜色
        yAxis.setGridColor(Color.parseColor("#F5F5F5"));

        // Asks for six labels; false lets the library adjust the count instead of forcing exactly
        // six.
        yAxis.setLabelCount(6,false);
        //设置不可缩放
        mBarChartView.setScaleEnabled(false);
        //禁止拖动
        mBarChartView.setDragEnabled(false);
        //禁止缩放
        mBarChartView.setPinchZoom(false);
        //不显示图例
        Legend legend = mBarChartView.getLegend();
        legend.setEnabled(false);
        // Clears the description set at the end of initBarData, which ran earlier in this method,
        // so no text shows over the drawn bars.
        mBarChartView.setDescription("");

    }


    //生成数据
    private void initBarData() {
        // Rebuilt on each call, so a repeated load replaces the previous bars instead of adding to
        // them.
        mBarEntries = new ArrayList<>();//声明BarEntry数组
        for (int i = 0; i < 7; i++) {
            // The x value is the index i, matching xVals[i]; e.g. yv2[2] = 5 gives a bar of height
            // 5 under the third label, and the bound 7 matches both array lengths.
            BarEntry barEntry = new BarEntry(yv2[i], i);//构造entry对象
            mBarEntries.add(barEntry);//在mBarEntries数组中添加构造的对象
        }
        // The empty label goes unseen because the legend is disabled; the colours below are ARGB
        // strings, so alpha DD is slightly see-through and the highlight's alpha 00 draws nothing
        // visible.
        mBarDataSet = new BarDataSet(mBarEntries, "");
        //设置颜色
        mBarDataSet.setColor(Color.parseColor("#DD8CBDF5"));
        //不绘制取值
        mBarDataSet.setDrawValues(false);
        //设置高亮颜色
        mBarDataSet.setHighLightColor(Color.parseColor("#008CBDF5"));

        mBarDataSet.setBarSpacePercent(20f);//设置条形之间的间距

        // Turns a value into its float text, e.g. 3 becomes "3.0"; drawing of values on the bars
        // is switched off above.
        mBarDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value + "";
            }
        });

        //创建一个markview的布局
        MyMakerView myMakerView = new MyMakerView(context, R.layout.maker_layout);
        // A new marker view built from maker_layout is attached on each load, replacing any
        // earlier one.
        mBarChartView.setMarkerView(myMakerView);
        //add值
        mBarDataSets = new ArrayList<>();
        mBarDataSets.add(mBarDataSet);
        //初始化数据barData，
        mBarData = new BarData(xVals, mBarDataSets);
        //设置数据集
        mBarChartView.setData(mBarData);
        mBarChartView.setDescription("正在加载数据");
    }
}
