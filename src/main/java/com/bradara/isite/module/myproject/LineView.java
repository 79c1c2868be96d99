/*
 * Loads seven counts from the server and draws them as a single filled line on the given chart.
 * Calling initNetWork picks one of two requests by the stored "prms" preference. One request
 * returns per-stage totals for the period, labelled with fixed stage names. The other is a manager
 * view whose points are daily report counts labelled with their dates. Both responses write into
 * the shared yv2 and xVals arrays, and then initLineView styles the axes and calls initLineData,
 * which builds the entries from those arrays. The chart stays hidden from construction and request
 * start until data has been plotted.
 */
package com.bradara.isite.module.myproject;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineView {
    private LineChart mlinechartView;
    private List<ILineDataSet> mLineDataSets;//曲线集合
    private List<Entry> mLineEntries;//点的集合
    private LineData mLineData;//所有线的数据集
    /**
     * Seven y-values plotted at x indices 0 to 6, overwritten in place by each successful
     * response.
     */
    private int yv2[] = {0, 0, 0, 0, 10, 0, 0};
    /**
     * Labels for the x axis, one per point, either replaced by the stage names or filled with
     * dates by the responses.
     */
    String xVals[] = {"", "", "", "", "", "", ""};
    String xday[] = new String[7];
    /**
     * Fixed stage names used as x labels on the per-stage path, in the same order as the yv2 slots
     * filled from kance through kuorong.
     */
    String xreal[] = {"勘测", "安装", "开通", "单验", "自检", "排障", "扩容"};
    private Context context;
    private JProgressDialog progressDialog;

    public void initNetWork() {
        // A new dialog is created on each call, and both callback sets and the catch blocks close
        // it through this field.
        progressDialog = JProgressDialog.createDialog(context);
        progressDialog.setCancelable(false);
        try {
            SharedPreferences preferences = context.getSharedPreferences("key", Context.MODE_PRIVATE);
            String prms = preferences.getString("prms", "1");//拿到项目经理和工程师字段判断
            System.out.println("prms是   " + prms);
            // When no value was stored, the default "1" sends the request down the per-stage path.
            if (prms.equals("1")) {
                xVals = xreal;
                // The period is URL-encoded as UTF-8, and passing the encoding by name is what
                // makes encode declare the UnsupportedEncodingException caught at the end.
                String url = ProcessorHandler.HTTP + "/iSite/phone4_0!getMyMoney.action?key=" + Config.KEY + "&pid=" + Config.select_area_ID + "&period=" + URLEncoder.encode(month, "utf-8");
                System.out.println("url地址是：" + url);
                HttpUtil.get(url, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        System.out.println(month + "的收益信息情况   " + response.toString());
                        try {
                            JSONObject head = response.getJSONObject("head");
                            int status = head.getInt("status");
                            // Only status 1 counts as success; any other status shows a toast and
                            // stops the dialog without touching the chart, which stays hidden.
                            if (status == 1) {
                                JSONObject jb = response.getJSONObject("data");
                                // Each JSON key fills the slot whose label sits at the same index
                                // in xreal; a missing key throws JSONException after the earlier
                                // slots have already been overwritten.
                                yv2[0] = jb.getInt("kance");
                                yv2[1] = jb.getInt("anzhuang");
                                yv2[2] = jb.getInt("kaitong");
                                yv2[3] = jb.getInt("danyan");
                                yv2[4] = jb.getInt("zijian");
                                yv2[5] = jb.getInt("paizhang");
                                yv2[6] = jb.getInt("kuorong");
                                // Drawing happens only after all seven slots are filled.
                                initLineView();
                            } else {
                                Toast.makeText(LineView.this.context, "收益获取数据失败", Toast.LENGTH_SHORT)
                                        .show();
                                Util_JProgressDialog.stop(progressDialog, (Activity) context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LineView.this.context, "访问异常", Toast.LENGTH_SHORT).show();
                            Util_JProgressDialog.stop(progressDialog, (Activity) context);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        Toast.makeText(LineView.this.context, "访问服务器失败", Toast.LENGTH_SHORT).show();
                        Util_JProgressDialog.stop(progressDialog, (Activity) context);
                    }

                    @Override
                    public void onStart() {
                        // The dialog is only shown while the activity is alive, but the chart is
                        // hidden either way so old values are not visible during the request.
                        if (LineView.this.context == null
                                || ((Activity) LineView.this.context).isFinishing()) {
                        } else {
                            progressDialog.show();
                        }
                        mlinechartView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        // 界面已结束时不再操作dialog
                        if (LineView.this.context == null
                                || ((Activity) LineView.this.context).isFinishing()) {
                        } else {
                            if (progressDialog == null) {
                                return;
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }
                });
            } else {//项目经理近七天的报告情况
                try {
                    // Same period parameter as the other path, but a different action whose data
                    // holds both per-stage totals and a seven-day series.
                    String url = ProcessorHandler.HTTP + "/iSite/phone4_0!getMyProjectWidthManager.action?key=" + Config.KEY + "&pid=" + Config.select_area_ID + "&period=" + URLEncoder.encode(month, "utf-8");
                    HttpUtil.get(url, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            System.out.println("项目经理近七天报告总数" + response.toString());
                            try {
                                JSONObject head = response.getJSONObject("head");
                                int status = head.getInt("status");
                                if (status == 1) {
                                    JSONObject job1 = response.getJSONObject("data");
                                    JSONObject jary = job1.getJSONObject("reports");
                                    // Per-stage totals are read first, then the loop below writes
                                    // the daily counts over the same slots, so wherever the series
                                    // has an entry the plotted value is that day's count.
                                    yv2[0] = jary.getInt("kance");
                                    yv2[1] = jary.getInt("anzhuang");
                                    yv2[2] = jary.getInt("kaitong");
                                    yv2[3] = jary.getInt("danyan");
                                    yv2[4] = jary.getInt("zijian");
                                    yv2[5] = jary.getInt("paizhang");
                                    yv2[6] = jary.getInt("kuorong");
                                    JSONArray jsonArray = job1.getJSONArray("nearly7Days");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = (JSONObject) jsonArray.get(i);
                                        String date = obj.getString("date");
                                        // Position i in the series becomes x index i, with its
                                        // date string as the label.
                                        xVals[i] = date;
                                        yv2[i] = obj.getInt("count");
                                    }
                                    initLineView();
                                } else {
                                    Toast.makeText(LineView.this.context, "获取数据失败", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(LineView.this.context, "获取数据异常", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Toast.makeText(LineView.this.context, "访问服务器失败", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onStart() {
                            // This path only hides the chart here; it does not call show on the
                            // dialog.
                            mlinechartView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFinish() {
                            progressDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // Catches anything thrown while building the URL or starting this request,
                    // including the encoding exception, so the outer catch sees only the first
                    // path's.
                    e.printStackTrace();
                    Toast.makeText(context, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Reached only from the first path's URL encoding, because the second path's own catch
            // handles its exceptions first.
            Toast.makeText(context, "网络连接失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    private String month;

    /**
     * The chart starts hidden and period is kept for the request URLs; initNetWork must be called
     * afterwards to load and show anything.
     */
    public LineView(LineChart lineview, String period, Context context) {
        mlinechartView = lineview;
        mlinechartView.setVisibility(View.GONE);
        this.context = context;
        month = period;
    }

    //初始化曲线
    private void initLineView() {
        // Made visible before styling, undoing the hide done at construction and in onStart.
        mlinechartView.setVisibility(View.VISIBLE);
        // This marker is replaced by the one set in initLineData, which runs later in this method.
        mlinechartView.setMarkerView(new MyMakerView(context, R.layout.maker_layout));
        XAxis xAxis = mlinechartView.getXAxis();//x轴
        xAxis.setDrawAxisLine(false);
        xAxis.setGridColor(Color.parseColor("#F5F5F5"));
        xAxis.setTextColor(Color.parseColor("#A5A5A5"));
        xAxis.setTextSize(9f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X数据显示在下方
        mlinechartView.getAxisRight().setDrawLabels(false);
        // A colour value of 0 is fully transparent, so the right axis grid lines are not visible.
        mlinechartView.getAxisRight().setGridColor(0);
        mlinechartView.getAxisRight().setAxisLineColor(Color.parseColor("#F5F5F5"));
        YAxis yAxis = mlinechartView.getAxisLeft();//y轴
        yAxis.setGridColor(0);
        yAxis.setTextColor(Color.parseColor("#E9E9E9"));
        yAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // The cast truncates toward zero, so an axis value of 3.7 is labelled 3.
                return ((int) value) + "";
            }
        });
        yAxis.setAxisLineColor(Color.parseColor("#F5F5F5"));
        // y轴第一个显标签示为0
        yAxis.setAxisMinValue(0);
        // Asks for six labels without forcing exactly six, so the library may choose rounder
        // steps.
        yAxis.setLabelCount(6, false);
        // y轴的标签与轴线的距离
        yAxis.setXOffset(5);
        // Data is attached after the axes are styled and before interaction is switched off.
        initLineData();
        //---------禁用拖动和缩放
        mlinechartView.setScaleEnabled(false);
        mlinechartView.setDragEnabled(false);
        mlinechartView.setPinchZoom(false);
        mlinechartView.getLegend().setEnabled(false);   //不显示图例
        mlinechartView.setDescription("");
    }

    //初始化曲线数据
    private void initLineData() {
        mLineEntries = new ArrayList<Entry>();//设置数据
        // Always seven entries, one per yv2 slot: entry i has value yv2[i] at x index i, matching
        // label xVals[i].
        for (int i = 0; i < 7; i++) {
            Entry entry = new Entry(yv2[i], i);
            mLineEntries.add(entry);
        }
        LineDataSet DataSet;
        DataSet = new LineDataSet(mLineEntries, "");
        DataSet.setColor(Color.parseColor("#C8E9FD"));
        DataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry,
                                            int dataSetIndex, ViewPortHandler viewPortHandler) {
                System.out.println("要转换的" + value);
                String f = String.valueOf(value).replace(".", "");
                System.out.println("转换后的" + f);
                return f;
            }
        });
        // Values are not drawn beside the points; a tapped point's value is shown through the
        // marker instead.
        DataSet.setDrawValues(false);
        MyMakerView marker = new MyMakerView(context, R.layout.makerline_layout);
        DataSet.setFillDrawable(context.getResources().getDrawable(R.drawable.line_shadow));
        mlinechartView.setMarkerView(marker);//设置属性
        DataSet.setDrawFilled(true);//设置阴影渲染
        // Colour 0 makes the highlight lines transparent, leaving the marker as the only visible
        // feedback on tap.
        DataSet.setHighLightColor(0);
        mLineDataSets = new ArrayList<ILineDataSet>();
        mLineDataSets.add(DataSet);//添加数据
        // xVals supplies one label per x index, so it must hold at least as many strings as there
        // are entries, here seven.
        mLineData = new LineData(xVals, mLineDataSets);
        mlinechartView.setData(mLineData);
        mlinechartView.setDescription("");//设置描述的内容
    }
}
