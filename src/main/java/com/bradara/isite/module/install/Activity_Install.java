/*
 * Runs the install report form for one station. It loads a report template or a saved report from
 * the server or from the local ORMLite tables, shows it as three pager pages and lets the user
 * attach photos. It then checks required fields and either marks the report saved on the device or
 * submits it. Data flows from the JSON held in jsonObject and from parent and child rows
 * (FillinBean, FillinChlidBean) into the pages; the photo callbacks write into the child rows, and
 * validate, getSubmitJson and initNetWork_Submit read those rows back from the database.
 * Submission posts the text fields first and then uploads each pending photo in turn, driven by
 * the shared counter count, deleting the local rows once every photo is accepted;
 * installParentBean must be set before the pages, photo handlers or save actions run.
 */
package com.bradara.isite.module.install;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.Camera_Rotate;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.MD5;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.PicPopupWindow;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseFragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener, so one onClick serves the tab labels, the retry label, the
 * upload switch, the save button and the action bar's back image.
 */
public class Activity_Install extends BaseFragmentActivity implements
        View.OnClickListener {

    public ImageView img_back;
    public TextView wait_TextView;
    public TextView page1_TextView;
    public TextView page2_TextView;
    public TextView page3_TextView;
    public TextView page4_TextView;
    public Button isSaveToServer;
    public Button save_Button;
    private LinearLayout bottom_Linearlayout;
    /**
     * When true, the save button submits the report to the server; when false it only marks the
     * local parent row as saved. Starts true and is flipped by the isSaveToServer button, whose
     * background shows the current state.
     */
    private boolean isupload = true;
    public ViewPager pager;
    public TextView title_TextView;
    /**
     * Saved child rows handed to every page when they are built; null when the form starts fresh,
     * so the pages get no saved values.
     */
    public List<FillinChlidBean> installChildBeans;
    /**
     * Set in onCreate and cleared in finish, so it refers to this screen only while it is open.
     */
    public static Activity_Install instance;
    /**
     * Parent row of the report being edited. Every child query, photo update and submit uses its
     * id, so it must be set from the intent, the restore dialog or createParentBean before any of
     * those run.
     */
    private FillinBean installParentBean;
    /**
     * Template or saved report JSON. getItem reads its baseInfo, BBU and images arrays, and the
     * photo handlers look up itemID in images by row index.
     */
    private JSONObject jsonObject;
    private Bundle list;

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot; the two
     * must stay different.
     */
    private static int RESULT_LOAD_IMAGE = 1;// 图库选取图片标识请求码
    private static int RESULT_TAKE_PHOTO = 2;// 拍照标识请求码
    /**
     * Builder, dialog, bar and label of the upload progress dialog; built by the first
     * toUpLoadImage call and reused by the calls after it.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView progress_TextView;

    /**
     * Index into imageBeans of the photo being uploaded. Reset to 0 before uploads start, advanced
     * only after the server accepts a photo, and read by the retry dialog to number the failed
     * photo.
     */
    public int count = 0;
    /**
     * Child rows whose imageURL points into external storage and that are not yet uploaded; filled
     * in the submit callback and walked by toUpLoadImage.
     */
    protected List<FillinChlidBean> imageBeans;
    /**
     * Server report id as text from the template response. An empty string means none was sent,
     * and createParentBean then leaves the new row's report id unset.
     */
    private String reportID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built again below from the report and its rows; the system restores none
        // of them, since a page is made only with the form's data.
        super.onCreate(null);
        instance = this;
        setContentView(R.layout.acitvity_install);
        initActionBar();
        initViews();

        // With the weitijiao extra, the report comes from the intent as a stored parent row and no
        // network call is made; otherwise initNetWork fetches it.
        if (getIntent().getBooleanExtra("weitijiao", false)) {
            installParentBean = (FillinBean) getIntent().getSerializableExtra(
                    "bean");
            try {
                // The stored JSON becomes the template that the pages read.
                jsonObject = new JSONObject(installParentBean.getJson());
                Dao<FillinBean, Integer> dao = Util_FillIn.getInstallParentDao();
                // Pages are built only if at least one parent row exists for this station with
                // report type 1; with none, the pager gets no adapter.
                List<FillinBean> installParentBeans = dao
                        .queryBuilder()
                        .where()
                        .eq("stationID", getIntent().getIntExtra("stationID", 0))
                        .and().eq("reportType", 1).query();
                if (installParentBeans.size() > 0) {
                    try {
                        Dao<FillinChlidBean, Integer> dao2 = Util_FillIn
                                .getInstallChildDao();
                        // Children are loaded by the id of the bean from the intent, not by the
                        // ids of the rows just queried.
                        installChildBeans = dao2
                                .queryBuilder()
                                .where()
                                .eq("parentID", installParentBean.getId())
                                .query();
                        pager.setAdapter(new GoogleMusicAdapter(
                                getSupportFragmentManager()));

                    } catch (SQLException e) {
                        e.printStackTrace();
                        JToast.show(getApplicationContext(), "服务器返回数据异常");
                    }
                }

            } catch (SQLException e) {
                e.printStackTrace();
                JToast.show(getApplicationContext(), "数据库初始化异常");
            } catch (JSONException e) {
                e.printStackTrace();
                JToast.show(getApplicationContext(), "服务器返回数据异常");
            }
        } else {
            try {
                initNetWork();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                JToast.show(getApplicationContext(), "您的系统不支持utf-8编码");

            }
        }

    }

    private void initViews() {
        bottom_Linearlayout = (LinearLayout) findViewById(R.id.bottom_Linearlayout);
        // When isEnable is false the form is view-only: the save row is hidden here, initActionBar
        // changes the title, and finish deletes the local rows.
        if (!getIntent().getBooleanExtra("isEnable", true)) {
            bottom_Linearlayout.setVisibility(View.GONE);
        }
        wait_TextView = (TextView) findViewById(R.id.wait_TextView);
        wait_TextView.setOnClickListener(this);
        page1_TextView = (TextView) findViewById(R.id.page1_TextView);
        page2_TextView = (TextView) findViewById(R.id.page2_TextView);
        page3_TextView = (TextView) findViewById(R.id.page3_TextView);
        page4_TextView = (TextView) findViewById(R.id.page4_TextView);

        isSaveToServer = (Button) findViewById(R.id.isSaveToServer);
        save_Button = (Button) findViewById(R.id.save_Button);
        page1_TextView.setOnClickListener(this);
        page2_TextView.setOnClickListener(this);
        page3_TextView.setOnClickListener(this);
        page4_TextView.setOnClickListener(this);
        isSaveToServer.setOnClickListener(this);
        save_Button.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.pager);
        // With three pages and a limit of 3 the pager keeps every page alive, so fragment_Install1
        // to 3 and their views stay reachable for showWarm, addImage and delImage.
        pager.setOffscreenPageLimit(3);
        pager.setVisibility(View.INVISIBLE);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Highlights the tab of the selected page and greys the others. page4_TextView acts as
            // the tab of index 2, matching onClick, where it selects item 2.
            @Override
            public void onPageSelected(int index) {
                switch (index) {
                case 0:
                    page1_TextView
                            .setBackgroundResource(R.drawable.kance_f_0);
                    page2_TextView
                            .setBackgroundResource(R.drawable.kance_zhong_1);
                    page3_TextView
                            .setBackgroundResource(R.drawable.kance_zhong_1);
                    page4_TextView.setBackgroundResource(R.drawable.kance_r_1);
                    page1_TextView.setTextColor(getResources().getColor(
                            R.color.white));
                    page2_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    page3_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    page4_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    break;
                case 1:
                    page1_TextView
                            .setBackgroundResource(R.drawable.kance_f_1);
                    page2_TextView
                            .setBackgroundResource(R.drawable.kance_zhong_0);
                    page3_TextView
                            .setBackgroundResource(R.drawable.kance_zhong_1);
                    page4_TextView.setBackgroundResource(R.drawable.kance_r_1);
                    page1_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    page2_TextView.setTextColor(getResources().getColor(
                            R.color.white));
                    page3_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    page4_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    break;
                case 2:
                    page1_TextView
                            .setBackgroundResource(R.drawable.kance_f_1);
                    page2_TextView
                            .setBackgroundResource(R.drawable.kance_zhong_1);
                    page3_TextView
                            .setBackgroundResource(R.drawable.kance_zhong_1);
                    page4_TextView.setBackgroundResource(R.drawable.kance_r_0);
                    page1_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    page2_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    page3_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    page4_TextView.setTextColor(getResources().getColor(
                            R.color.white));
                    break;
                case 3:
                    page1_TextView
                            .setBackgroundResource(R.drawable.kance_f_1);
                    page2_TextView
                            .setBackgroundResource(R.drawable.kance_zhong_1);
                    page3_TextView
                            .setBackgroundResource(R.drawable.kance_zhong_1);
                    page4_TextView.setBackgroundResource(R.drawable.kance_r_0);
                    page1_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    page2_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    page3_TextView.setTextColor(getResources().getColor(
                            R.color.gray_page_text));
                    page4_TextView.setTextColor(getResources().getColor(
                            R.color.white));
                    break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setCurrentItem(0);
    }

    /**
     * Replaces the standard action bar with a custom view holding a back image and a title; clicks
     * on the back image reach onClick.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        View actionBarView = getLayoutInflater().inflate(R.layout.actionbar,
                null);
        actionBarView.setOnClickListener(this);
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(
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
        title_TextView.setText("安装报告");
        // The same isEnable extra that hides the save row marks the title as view-only.
        if (!getIntent().getBooleanExtra("isEnable", true)) {
            title_TextView.setText("安装报告(查看)");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.isSaveToServer:
            // Flips between uploading and saving only on the device; the choice is read when the
            // save button is pressed.
            if (isupload) {
                isupload = false;
                isSaveToServer.setBackgroundResource(R.drawable.close);
            } else {
                isupload = true;
                isSaveToServer.setBackgroundResource(R.drawable.open);
            }
            break;
        case R.id.save_Button:

            // Nothing is saved or sent unless validate passes; on failure it has already shown a
            // toast and moved to the first failing field.
            if (validate()) {

                if (isupload) {
                    initNetWork_Submit();
                } else {
                    // A local save only sets isSave on the parent row and closes the screen; the
                    // child rows that validate just read are left as they are.
                    try {
                        installParentBean.setSave(true);
                        Util_FillIn.getInstallParentDao().update(
                                installParentBean);
                        JToast.show(getApplicationContext(), "保存成功");
                        finish();
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_right_out);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        JToast.show(getApplicationContext(), "数据库初始化失败");
                    }
                }
            }

            break;
        case R.id.page1_TextView:
            pager.setCurrentItem(0);
            break;
        case R.id.page2_TextView:
            pager.setCurrentItem(1);
            break;
        case R.id.page4_TextView:
            pager.setCurrentItem(2);
            break;
        // The wait label doubles as the retry control after a failed template request; onExecute
        // removes its listener once data arrives.
        case R.id.wait_TextView:
            try {
                initNetWork();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            break;
        case R.id.img_actionbar_back:
            finish();

            break;
        }
    }

    /**
     * Builds a GET URL: openType "modify" asks for the report already submitted, anything else,
     * including no extra, asks for a blank template. Project and department names are URL-encoded
     * as UTF-8, which is where the declared exception can come from.
     */
    private void initNetWork() throws UnsupportedEncodingException {
        String url = "";
        if (getIntent().getStringExtra("openType") != null
                && getIntent().getStringExtra("openType").equals("modify")) {// 已提交后修改的界面
            url = ProcessorHandler.HTTP
                    + "/iSite/phone3_79!getInstallReport.action?key="
                    + Config.KEY + "&projectID=" + Config.select_area_ID
                    + "&project="
                    + URLEncoder.encode(Config.select_area, "utf-8") + "&prms="
                    + Config.prms + "&departmentID="
                    + Config.select_DepartmentID + "&department="
                    + URLEncoder.encode(Config.select_Department, "utf-8")
                    + "&stationID=" + getIntent().getIntExtra("stationID", 0);
        } else {// 初始化新开任务界面
            url = ProcessorHandler.HTTP
                    + "/iSite/phone3_79!getInstallTemplet.action?key="
                    + Config.KEY + "&projectID=" + Config.select_area_ID
                    + "&project="
                    + URLEncoder.encode(Config.select_area, "utf-8") + "&prms="
                    + Config.prms + "&departmentID="
                    + Config.select_DepartmentID + "&department="
                    + URLEncoder.encode(Config.select_Department, "utf-8")
                    + "&stationID=" + getIntent().getIntExtra("stationID", 0);
        }
        System.out.println(url);
        // Callbacks run through MyJsonResponseHandler: onStart and onFailure update the wait
        // label, onSuccess records reportID, and onExecute builds the form from the response.
        httpClient.get(url, new MyJsonResponseHandler(url, this, "utf-8") {

            @Override
            public void onStart() {
                super.onStart();
                wait_TextView.setText("请求模版数据,请稍后···");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                JToast.show(getApplicationContext(), "请求服务器失败,请稍后重试···");
                // Re-arms the wait label so a tap runs this same request again.
                wait_TextView.setText("请求超时,点击重试");
                wait_TextView.setOnClickListener(Activity_Install.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                // reportID is stored only when the key is present and not null; createParentBean
                // later copies it into the new parent row.
                if (!response.isNull("reportID")) {
                    try {
                        reportID = response.getString("reportID");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JToast.show(getApplicationContext(), "服务器返回数据异常");
                    }
                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onExecute(JSONObject response) {
                // Removes the retry listener so a tap can't start a second request while the pages
                // are being built.
                wait_TextView.setOnClickListener(null);
                wait_TextView.setText("正在初始化界面,请稍后···");

                super.onExecute(response);
                // The response becomes the template for the pages and the JSON that
                // createParentBean stores in the parent row.
                jsonObject = response;

                try {
                    Dao<FillinBean, Integer> dao = Util_FillIn
                            .getInstallParentDao();
                    final List<FillinBean> installParentBeans = dao
                            .queryBuilder()
                            .where()
                            .eq("stationID",
                                    getIntent().getIntExtra("stationID", 0))
                            .and().eq("reportType", 1).query();

                    // An earlier unsubmitted report for this station with report type 1 exists, so
                    // the user chooses whether to restore or discard it; with none, a new parent
                    // row is created and the pages are built at once.
                    if (installParentBeans.size() > 0) {
                        initDialog_UnSaveData(dao, installParentBeans);

                    } else {// 初始化第一次界面
                        createParentBean(dao);
                        pager.setAdapter(new GoogleMusicAdapter(
                                getSupportFragmentManager()));
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                    JToast.show(getApplicationContext(), "数据库初始化异常");
                }
            }

        });
    }

    /**
     * Asks whether to restore an earlier report for this station. The dialog can't be cancelled,
     * so the pages are built only after one of the two buttons is pressed.
     */
    protected void initDialog_UnSaveData(
            final Dao<FillinBean, Integer> dao,
            final List<FillinBean> installParentBeans) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("系统检测到该站点在您手机上有未提交的报告数据，是否恢复上次填写的数据？");
        builder.setCancelable(false);
        builder.setPositiveButton("恢复数据", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restoring uses only the first row found; its children go to the pages, which are
                // built with the newly downloaded template now in jsonObject.
                installParentBean = installParentBeans.get(0);
                try {
                    Dao<FillinChlidBean, Integer> dao2 = Util_FillIn
                            .getInstallChildDao();
                    final List<FillinChlidBean> queryBuilder = dao2
                            .queryBuilder()
                            .where()
                            .eq("parentID", installParentBeans.get(0).getId())
                            .query();
                    dialog.dismiss();
                    installChildBeans = queryBuilder;

                    pager.setAdapter(new GoogleMusicAdapter(
                            getSupportFragmentManager()));

                } catch (SQLException e) {
                    e.printStackTrace();
                    JToast.show(getApplicationContext(), "服务器返回数据异常");
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("重新填写", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The parent rows are deleted first. The in-memory list still holds their ids,
                    // so the children of each one can still be found and deleted afterwards.
                    dao.delete(installParentBeans);// 删除Parent表的数据
                    Dao<FillinChlidBean, Integer> dao2 = Util_FillIn
                            .getInstallChildDao();
                    for (FillinBean old : installParentBeans) {
                        final List<FillinChlidBean> queryBuilder = dao2
                                .queryBuilder()
                                .where()
                                .eq("parentID", old.getId())
                                .query();// 删除Child表

                        System.out.println("要删除:" + queryBuilder.size());
                        dao2.delete(queryBuilder);
                    }

                    // The new parent row is made only after the old ones are gone, so the requery
                    // in createParentBean finds the new unsaved row.
                    createParentBean(dao);

                    dialog.dismiss();
                    // No saved rows are passed to the pages, so the form starts with no saved
                    // values.
                    installChildBeans = null;
                    pager.setAdapter(new GoogleMusicAdapter(
                            getSupportFragmentManager()));
                } catch (SQLException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    JToast.show(getApplicationContext(), "删除数据失败");
                }

            }
        });
        builder.create().show();
    }

    /**
     * Inserts a new parent row built from jsonObject and the intent extras, then reads it back so
     * installParentBean carries the id the database assigned. jsonObject must be set first. The
     * read takes the first row for this station with report type 1 that is neither saved nor
     * uploaded.
     */
    private void createParentBean(Dao<FillinBean, Integer> dao)
            throws SQLException {
        installParentBean = new FillinBean();
        installParentBean.setJson(jsonObject.toString());
        // The station id is stored as text: an extra of 42 becomes "42", and a missing extra gives
        // "0".
        installParentBean.setStationID(getIntent().getIntExtra("stationID", 0)
                + "");
        installParentBean
                .setStationName(getIntent().getStringExtra("stationName"));
        installParentBean.setUserID(Config.usercode);
        installParentBean.setTime(new SimpleDateFormat("yyyy-MM-dd")// 获取当前时间
                .format(new Date()));
        installParentBean.setUpload(false);
        installParentBean.setSave(false);
        installParentBean.setReportType(1);
        // Example: a reportID of "57" is stored as 57; an empty reportID sets nothing.
        if (!reportID.equals("")) {
            installParentBean.setReportID(Integer.parseInt(reportID));
        }
        dao.create(installParentBean);// 插入新建的父对象
        installParentBean = dao
                .queryBuilder()
                .where()
                .eq("stationID", getIntent().getIntExtra("stationID", 0))
                .and().eq("reportType", 1).and().eq("isSave", false).and()
                .eq("isUpload", false).query().get(0);// 获取父对象
    }

    /**
     * Opens the photo menu at the bottom of the root view; its buttons are handled by
     * itemsOnClick, and control is passed to PicPopupWindow unchanged.
     */
    public void showPic(String control) {
        menuWindow_all_in_one = new PicPopupWindow(Activity_Install.this,
                itemsOnClick, control);
        menuWindow_all_in_one.showAtLocation(
                this.findViewById(R.id.root),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
    }

    /**
     * Builds the three form pages from jsonObject. Each page gets the same saved rows, parent row
     * and isEnable flag, plus its own index; getCount fixes the number of pages at 3.
     */
    public class GoogleMusicAdapter extends FragmentPagerAdapter {

        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            try {
                switch (position) {
                case 0:
                    // Page 0 takes the baseInfo array with (0 + 1) * 500 = 500; page 1 gets (1 +
                    // 1) * 800 = 1600 and page 2 gets (2 + 1) * 800 = 2400.
                    fragment_Install1 = new Fragment_Install(
                            Activity_Install.this,
                            jsonObject.getJSONArray("baseInfo"), (position + 1)
                                    * 500, installChildBeans,
                            installParentBean, position, getIntent()
                                    .getBooleanExtra("isEnable", true));
                    return fragment_Install1;
                case 1:
                    fragment_Install2 = new Fragment_Install(
                            Activity_Install.this,
                            jsonObject.getJSONArray("BBU"), (position + 1) * 800,
                            installChildBeans, installParentBean, position,
                            getIntent().getBooleanExtra("isEnable", true));

                    return fragment_Install2;
                case 2:
                    // The photo page is kept in two fields: addImage and delImage reach it as
                    // fragment_Install_Image, showWarm as fragment_Install3.
                    fragment_Install3 = fragment_Install_Image = new Fragment_Install(
                            Activity_Install.this,
                            jsonObject.getJSONArray("images"), (position + 1) * 800,
                            installChildBeans, installParentBean, position,
                            getIntent().getBooleanExtra("isEnable", true));
                    return fragment_Install3;

                }
                return new Fragment();
            } catch (JSONException e) {
                e.printStackTrace();
                JToast.show(getApplicationContext(), "服务器返回数据异常");
                return new Fragment();
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the tab labels are separate TextViews in the layout.
            return "";
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

    /**
     * Photo menu opened by showPic and dismissed by itemsOnClick before it acts.
     */
    private PicPopupWindow menuWindow_all_in_one;
    /**
     * Downsampled bitmap of the last camera shot, decoded in photoHandler.
     */
    private Bitmap bitmap;
    /**
     * Path of the photo last picked or taken; after ImageUtils.getsaveimage it holds the returned
     * path, which addImage shows and stores.
     */
    private String imagePath;
    /**
     * Camera output file; set before the camera starts and read back in onActivityResult and
     * photoHandler.
     */
    private File file;

    // 为弹出窗口实现监听类
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow_all_in_one.dismiss();
            switch (v.getId()) {
            case R.id.btn_take_photo:
                destoryBimap();
                // The camera path needs mounted external storage; without it a toast is shown and
                // the camera is not started.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String saveDir = Environment.getExternalStorageDirectory()
                            + "/isite/temp";
                    // 创建保存路径
                    File dir = new File(saveDir);
                    if (!dir.exists()) {
                        dir.mkdirs(); // 创建文件夹
                    }

                    // 用于保存调用相机拍照后所生成的文件
                    file = new File(saveDir, MD5.getMD5(Math.random() + ""));
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image into file instead of
                    // returning it in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(intent, RESULT_TAKE_PHOTO);
                } else {
                    Toast.makeText(Activity_Install.this, "未发现SDCard",
                            Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.btn_pick_photo:

                // Opens the gallery over the external image store; the result comes back under
                // RESULT_LOAD_IMAGE.
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
                break;
            case R.id.btn_delete_photo:

                delImage();

                break;
            default:
                break;
            }
        }

    };
    /**
     * Has no body; the camera branch calls it before each capture.
     */
    public void destoryBimap() {
    }
    /**
     * Clears the photo of the image row at Util_FillIn.postion. It resets the view to the
     * placeholder and sets the child row's imageURL to empty, so validate treats the photo as
     * missing and the pending-photo query in the submit callback no longer matches it.
     */
    protected void delImage() {
        // One index serves both the child view on the photo page and the images array, so the two
        // must be in the same order.
        View view = fragment_Install_Image.parentView_LinearLayout.getChildAt(Util_FillIn.postion);
        // Only Style9 rows carry an image; any other row is left as it is.
        if (view.getTag() instanceof ViewHolderStyle.ViewHolder_Style9) {
            ViewHolderStyle.ViewHolder_Style9 holder = (ViewHolderStyle.ViewHolder_Style9) view.getTag();

            holder.imageView.setImageResource(R.drawable.sczp);
            try {

                // The child row is found by parent id and the itemID from the template, not by its
                // position.
                int itemID = jsonObject.getJSONArray("images").getJSONObject(
                        Util_FillIn.postion).getInt("itemID");
                FillinChlidBean bean = Util_FillIn.getInstallChildDao()
                        .queryBuilder().where()
                        .eq("parentID", installParentBean.getId()).and()
                        .eq("itemID", itemID).query().get(0);
                bean.setImageURL("");
                Util_FillIn.getInstallChildDao().update(bean);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * True when the last image came from the camera, false when it came from the gallery.
     */
    boolean needDegree = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {
            needDegree = false;
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = null;
            if (selectedImage != null
                    && selectedImage.toString().startsWith("file://")) {
                imagePath = selectedImage.getPath();
            } else {

                cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Without a cursor the path can't be found, so a toast is shown and nothing
                // changes.
                if (cursor == null) {
                    JToast.show(getApplicationContext(), "请选择原图");
                    return;
                }
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
            }

            // ImageUtils.getsaveimage gets the source path and a new random .jpg path under isite
            // on external storage; the path it returns becomes imagePath, which addImage shows and
            // stores.
            String saveDir = Environment.getExternalStorageDirectory()
                    + "/isite";
            System.out.println("saveDir" + saveDir);
            // 创建保存路径
            File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs(); // 创建文件夹
            }
            saveDir = saveDir + "/"
                    + MD5.getMD5(Math.random() + "") + ".jpg";
            File file2 = new File(saveDir);
            if (file2.exists()) {
                file2.delete();
            }
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            imagePath = ImageUtils.getsaveimage(imagePath, saveDir);
            System.out.println("imagePath" + imagePath);
            addImage();
            // The cursor is closed only after its path has been read and used.
            if (cursor != null) {
                cursor.close();
            }
        }
        // file must still point at the capture started from itemsOnClick; if no file is found, a
        // toast is shown instead.
        if (requestCode == RESULT_TAKE_PHOTO && resultCode == RESULT_OK
                && resultCode == -1) {
            if (file != null && file.exists()) {
                needDegree = true;
                photoHandler();
            } else {
                Toast.makeText(this, "未发现图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows imagePath in the image row at Util_FillIn.postion and writes it into that row's child
     * record with isUpload false. That pair is what makes initNetWork_Submit treat the photo as
     * pending.
     */
    private void addImage() {
        View view = fragment_Install_Image.parentView_LinearLayout.getChildAt(Util_FillIn.postion);
        if (view.getTag() instanceof ViewHolderStyle.ViewHolder_Style9) {
            ViewHolderStyle.ViewHolder_Style9 holder = (ViewHolderStyle.ViewHolder_Style9) view.getTag();
            ImageView mImageView = holder.imageView;
            // The path is wrapped as a file URI so Universal Image Loader can load it into the
            // row's ImageView.
            ImageLoader.getInstance().displayImage(
                    ImageDownloader.Scheme.FILE.wrap(imagePath), mImageView);
            try {

                int itemID = jsonObject.getJSONArray("images").getJSONObject(
                        Util_FillIn.postion).getInt("itemID");
                FillinChlidBean bean = Util_FillIn.getInstallChildDao()
                        .queryBuilder().where()
                        .eq("parentID", installParentBean.getId()).and()
                        .eq("itemID", itemID).query().get(0);
                bean.setUpload(false);
                bean.setImageURL(imagePath);
                Util_FillIn.getInstallChildDao().update(bean);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // After 600 ms the photo page scrolls to an estimate of the row's position, height /
            // 16 * postion. Example: a height of 3200 and postion 5 give 3200 / 16 = 200, then 200
            // * 5 = 1000 px; the integer division happens first.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    fragment_Install_Image.scrollView.scrollTo(0,
                            fragment_Install_Image.parentView_LinearLayout
                                    .getHeight() / 16 * Util_FillIn.postion);
                }
            }, 600);

        }

    }

    /**
     * Rotation read from the camera file by photoHandler.
     */
    int degree = 0;

    /*
     * 处理拍好的照片,另存到isite目录后显示
     */
    public void photoHandler() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decodes the camera file at sample size 6 into the bitmap field; the copy saved below is
        // made from the path, not from this bitmap.
        opt.inSampleSize = 6;
        // Read before the copy, from the camera file itself.
        degree = Camera_Rotate.readPictureDegree(file.getAbsolutePath());
        bitmap = BitmapFactory.decodeFile(file.getPath(), opt);
        imagePath = file.getPath();
        String saveDir = Environment.getExternalStorageDirectory() + "/isite";
        System.out.println("saveDir" + saveDir);
        // 创建保存路径
        File file = new File(saveDir);
        if (!file.exists()) {
            file.mkdirs(); // 创建文件夹
        }
        saveDir = saveDir + "/"
                + MD5.getMD5(Math.random() + "") + ".jpg";
        File file2 = new File(saveDir);
        System.out.println(saveDir);
        if (file2.exists()) {
            file2.delete();
        }
        try {
            file2.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Same copy step as the gallery branch; the returned path goes to addImage.
        imagePath = ImageUtils.getsaveimage(imagePath, saveDir);
        addImage();
    }

    /**
     * In view-only mode the local rows for this station are removed on leaving, so opening a
     * report just to view it leaves no unsubmitted copy behind; then instance is cleared. Every
     * close path in this class calls this method.
     */
    @Override
    public void finish() {
        if (!getIntent().getBooleanExtra("isEnable", true)) {

            try {
                List<FillinBean> installParentBeans = Util_FillIn
                        .getInstallParentDao()
                        .queryBuilder()
                        .where()
                        .eq("stationID", getIntent().getIntExtra("stationID", 0))
                        .and().eq("reportType", 1).query();
                Util_FillIn.getInstallParentDao().delete(installParentBeans);
                if (installParentBeans != null && installParentBeans.size() > 0) {
                    Dao<FillinChlidBean, Integer> dao2 = Util_FillIn
                            .getInstallChildDao();
                    // Only the children of the first parent row found are deleted.
                    final List<FillinChlidBean> queryBuilder = dao2
                            .queryBuilder()
                            .where()
                            .eq("parentID", installParentBeans.get(0).getId())
                            .query();// 删除Child表
                    dao2.delete(queryBuilder);
                }

            } catch (SQLException e) {
                e.printStackTrace();
                JToast.show(getApplicationContext(), "删除数据失败");
            }
        }
        instance = null;
        super.finish();
    }

    /**
     * 点击保存事件,先验证是否有不符合规范的数据
     */
    private boolean validate() {

        try {
            // Local counter, separate from the upload counter field of the same name.
            int count = 0;// 用来记录天线、RRU之类的控件，动态添多个的时候的验证方式
            List<FillinChlidBean> installChlidBeans = Util_FillIn
                    .getInstallChildDao().queryBuilder().where()
                    .eq("parentID", installParentBean.getId()).query();

            for (FillinChlidBean chlidBean : installChlidBeans) {
                // Styles -1, 8 and 12 are checked on imageURL. When it is empty, isMustFilin 3 or
                // 1 fails the row, 2 skips it, and any other value lets it pass.
                if (chlidBean.getItemStyle() == -1
                        || chlidBean.getItemStyle() == 8
                        || chlidBean.getItemStyle() == 12) {
                    if (chlidBean.getImageURL() == null
                            || chlidBean.getImageURL().equals("")) {
                        if (chlidBean.getIsMustFilin() == 3) {
                            JToast.show(getApplicationContext(),
                                    chlidBean.getLabelName() + " 照片不能为空");
                            showWarm(chlidBean);
							System.err.println(chlidBean);

                            return false;
                        }
                        if (chlidBean.getIsMustFilin() == 2) {
                            continue;
                        }
                        if (chlidBean.getIsMustFilin() == 1) {
                            JToast.show(getApplicationContext(),
                                    chlidBean.getLabelName() + " 照片不能为空");
                            showWarm(chlidBean);
							System.err.println(chlidBean);

                            return false;
                        }
                    }
                } else if (chlidBean.getItemStyle() == 11
                        || chlidBean.getItemStyle() == 16) {

                    // Style 16 rows stop being checked once three have passed. Example: with five
                    // style-16 rows and the first three complete, count is 3 when the fourth
                    // comes, so the fourth and fifth are skipped even if empty.
                    if (chlidBean.getItemStyle() == 16 && count >= 3) {
                        continue;
                    }

                    // The value is a JSON object; one empty string among its fields fails the row.
                    JSONObject jsonObject = new JSONObject(
                            chlidBean.getValue());
                    boolean isNull = false;
                    for (Iterator<String> iter = jsonObject.keys(); iter
                            .hasNext();) {
                        String key = iter.next();
                        String value = jsonObject.getString(key);

                        if (value == null || value.equals("")) {
                            isNull = true;
                            break;
                        }
                    }
                    if (isNull) {
                        JToast.show(getApplicationContext(),
                                chlidBean.getLabelName() + "不能为空");
                        showWarm(chlidBean);
                        return false;
                    }
                    if (chlidBean.getItemStyle() == 16) {
                        count++;
                    }

                } else {

                    // Every other style fails on a null or empty value unless isMustFilin is 2.
                    if (chlidBean.getIsMustFilin() != 2
                            && (chlidBean.getValue() == null || chlidBean
                                    .getValue().equals(""))) {
                        JToast.show(getApplicationContext(),
                                chlidBean.getLabelName() + "不能为空");
                        showWarm(chlidBean);
                        return false;
                    }
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
            JToast.show(getApplicationContext(), "数据库初始化异常");
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            JToast.show(getApplicationContext(), "服务器返回数据异常");
            return false;
        }
        return true;
    }

    /**
     * Moves the pager to the row's page, then clears and requests focus on the child view at its
     * jsonPosition in that page's layout. getPage picks both the pager item and which of the three
     * page fragments is searched.
     */
    private void showWarm(FillinChlidBean chlidBean) {
        pager.setCurrentItem(chlidBean.getPage());
        switch (chlidBean.getPage()) {
        case 0:
            fragment_Install1.parentView_LinearLayout.getChildAt(
                    chlidBean.getJsonPosition()).clearFocus();
            fragment_Install1.parentView_LinearLayout.getChildAt(
                    chlidBean.getJsonPosition()).requestFocus();
            break;
        case 1:
            fragment_Install2.parentView_LinearLayout.getChildAt(
                    chlidBean.getJsonPosition()).clearFocus();
            fragment_Install2.parentView_LinearLayout.getChildAt(
                    chlidBean.getJsonPosition()).requestFocus();
            break;
        case 2:
            fragment_Install3.parentView_LinearLayout.getChildAt(
                    chlidBean.getJsonPosition()).clearFocus();
            fragment_Install3.parentView_LinearLayout.getChildAt(
                    chlidBean.getJsonPosition()).requestFocus();
            break;
        }
    }

    /**
     * Set by the adapter as each page is created and null until then, so showWarm, addImage and
     * delImage need the pages built first.
     */
    Fragment_Install fragment_Install1;
    Fragment_Install fragment_Install2;
    Fragment_Install fragment_Install4;
    Fragment_Install fragment_Install3;
    Fragment_Install fragment_Install_Image;

    /**
     * 提交报告数据
     */
    private void initNetWork_Submit() {
        String url = "";
        url = ProcessorHandler.HTTP
                + "/iSite/phone3_77!submitInstallReport.action?key="
                + Config.KEY + "&stationID="
                + getIntent().getIntExtra("stationID", 0);
        // The report id is sent only when non-zero; createParentBean leaves it unset when the
        // template had none.
        if (installParentBean.getReportID() != 0) {
            url += "&reportID=" + installParentBean.getReportID();
        }
        String data = getSubmitJson();
        // getSubmitJson has already shown a toast for its failure, so nothing is sent.
        if (data == null) {
            return;
        }
        RequestParams params = new RequestParams();

        params.put("data", data);
        System.out.println("data:" + params);
        post(url, params, new MyJsonResponseHandler(url, this, "utf-8") {

            @Override
            public void onExecute(JSONObject response) {
                super.onExecute(response);
                try {
                    // The report id the server returns replaces the local one and is saved, so the
                    // photo uploads below use it.
                    installParentBean.setReportID(response.getInt("reportID"));
                    Util_FillIn.getInstallParentDao().update(installParentBean);
                    List<FillinChlidBean> beans = Util_FillIn
                            .getInstallChildDao()
                            .queryBuilder()
                            .where()
                            .eq("parentID", installParentBean.getId())
                            .and().eq("uploadType", "image").query();
                    // itemIDS is split on commas and matched to the image rows by position:
                    // "31,32" gives the first row 31 and the second 32. Each becomes that row's
                    // uploadID, which toUpLoadImage sends as itemID.
                    String ids[] = response.getString("itemIDS").split(",");
                    for (int i = 0; i < ids.length; i++) {
                        FillinChlidBean bean = beans.get(i);
                        bean.setUploadID(Integer.parseInt(ids[i]));
                        Util_FillIn.getInstallChildDao().update(bean);
                    }

                    String localDir = Environment.getExternalStorageDirectory()
                            + "";
                    // Pending photos are rows whose imageURL contains the external storage path
                    // and that are not yet uploaded; cleared photos and already-sent ones drop
                    // out, so a later submit sends only what is left.
                    imageBeans = Util_FillIn.getInstallChildDao().queryBuilder()
                            .where().eq("parentID", installParentBean.getId())
                            .and().like("imageURL", "%" + localDir + "%")
                            .and().eq("isUpload", false).query();
                    count = 0;
                    // These flags are set only in memory here; they are written when the first
                    // photo is accepted, or the row is deleted.
                    installParentBean.setUpload(true);
                    installParentBean.setState(2);
                    installParentBean.setSave(true);
                    if (imageBeans.size() > 0) {
                        toUpLoadImage();
                    } else {
                        // With no photos to send, the report is complete: the parent row and all
                        // its children are deleted and the screen closes.
                        Util_FillIn.getInstallParentDao().delete(
                                installParentBean);

                        Dao<FillinChlidBean, Integer> dao2 = Util_FillIn
                                .getInstallChildDao();
                        List<FillinChlidBean> installChlidBeans = dao2
                                .queryBuilder()
                                .where()
                                .eq("parentID", installParentBean.getId())
                                .query();// 删除Child表
                        dao2.delete(installChlidBeans);

                        JToast.show(getApplicationContext(), "上传安装报告成功");

                        finish();
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_right_out);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JToast.show(getApplicationContext(), "服务器返回数据异常");

                } catch (SQLException e) {
                    e.printStackTrace();
                    JToast.show(getApplicationContext(), "数据库出师化异常");

                }
            }
        });

    }

    /**
     * Turns every child row except style 9 into an object with value, remark, itemID and fieldName
     * and returns the array as text, or null after a toast on a database or JSON error.
     */
    private String getSubmitJson() {

        JSONArray jsonArray = new JSONArray();
        try {
            List<FillinChlidBean> installChlidBeans = Util_FillIn
                    .getInstallChildDao().queryBuilder().where()
                    .eq("parentID", installParentBean.getId()).query();

            for (FillinChlidBean chlidBean : installChlidBeans) {
                JSONObject jsonObject = new JSONObject();
                if (chlidBean.getItemStyle() == 9) {
                    continue;
                } else if (chlidBean.getItemStyle() == 11
                        || chlidBean.getItemStyle() == 14
                        || chlidBean.getItemStyle() == 15) {
                    JSONObject jsonObject2 = new JSONObject(
                            chlidBean.getValue());
                    // The six fields are joined with ASCII commas after each field's own ASCII
                    // commas become fullwidth ones, so the joined text splits back into exactly
                    // six parts. Example: "A,B" and "30" become "A，B,30,…". A missing key throws,
                    // and nothing is submitted.
                    String value = jsonObject2.getString("tianxianchangjia")
                            .replace(",", "，")
                            + ","
                            + jsonObject2.getString("fangxiangjiao").replace(
                                    ",", "，")
                            + ","
                            + jsonObject2.getString("fuyangjiao").replace(",",
                                    "，")
                            + ","
                            + jsonObject2.getString("dianzixiaqingjiao")
                                    .replace(",", "，")
                            + ","
                            + jsonObject2.getString("jixiexiaqingjiao").replace(
                                    ",", "，")
                            + ","
                            + jsonObject2.getString("tianxianguagao").replace(
                                    ",", "，");
                    jsonObject.put("value", value);
                } else if (chlidBean.getItemStyle() == 16) {
                    JSONObject jsonObject2 = new JSONObject(
                            chlidBean.getValue());

                    // Same joining for style 16, with seven fields in a fixed order.
                    String value = jsonObject2.getString("rruBianhao")
                            .replace(",", "，")
                            + ","
                            + jsonObject2.getString("rruShuLiang").replace(",",
                                    "，")
                            + ","
                            + jsonObject2.getString("rruXingHao").replace(",",
                                    "，")

                            + ","
                            + jsonObject2.getString("rruGongDianLeiXing")
                                    .replace(",", "，")
                            + ","
                            + jsonObject2.getString("tianXianMiMo").replace(",",
                                    "，")
                            + ","
                            + jsonObject2.getString("rruAnZhuangWeiZhi")
                                    .replace(",", "，")
                            + ","
                            + jsonObject2.getString("danTongDao").replace(",",
                                    "，");

                    jsonObject.put("value", value);
                } else {

                    if (chlidBean.getItemStyle() == 9) {
                        jsonObject.put("value", "");
                    } else {

                        jsonObject.put("value", chlidBean.getValue());
                    }
                }

                // Every entry carries value, remark, itemID and fieldName. If an exception is
                // thrown, null is returned and nothing is submitted.
                jsonObject.put("remark", chlidBean.getRemark());
                jsonObject.put("itemID", chlidBean.getItemID());
                jsonObject.put("fieldName", chlidBean.getFieldName());
                jsonArray.put(jsonObject);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            JToast.show(getApplicationContext(), "数据库初始化异常");
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            JToast.show(getApplicationContext(), "服务器返回数据异常");
            return null;
        }

        return jsonArray.toString();
    }

    /**
     * Uploads the photo at index count and, on success, calls itself for the next one, so photos
     * go one at a time in imageBeans order. count must be set and imageBeans filled before the
     * first call.
     */
    protected void toUpLoadImage() {
        System.out.println("共要上传" + imageBeans.size());
        try {
            if (imageBeans.size() == 0) {
                finish();
                JToast.show(getApplicationContext(), "提交安装报告成功");
            }
            // The progress dialog is built only on the first call (count 0) when none is showing.
            // Later calls reuse progressBar and progress_TextView, so those fields must already be
            // set before count is advanced.
            if (count == 0 && (dialog == null || !dialog.isShowing())) {
                builder = new AlertDialog.Builder(this);
                builder.setTitle("正在上传安装报告");
                builder.setCancelable(false);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.progress_dialog, null);
                progressBar = (ProgressBar) view
                        .findViewById(R.id.childProgressBar);
                progress_TextView = (TextView) view
                        .findViewById(R.id.progress_TextView);
                // The bar's maximum is the number of photos, so it reaches full on the last one.
                progressBar.setMax(imageBeans.size());
                builder.setView(view);
                builder.setPositiveButton("取消上传",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancels the requests tied to this activity. Rows already
                                // accepted keep isUpload true and the rest stay false, so a later
                                // submit sends only the remainder.
                                httpClient.cancelRequests(
                                        Activity_Install.this, true);
                                JToast.show(getApplicationContext(),
                                        "上传已取消，可在未提交 开站报告界面中进行断点续传。", Toast.LENGTH_LONG);
                                finish();
                                overridePendingTransition(R.anim.push_right_in,
                                        R.anim.push_right_out);
                            }
                        });
                dialog = builder.create();
                dialog.show();
            }
            // Example: with 4 photos and count 0 the label reads 1/4 and the bar is at 1.
            if (count <= imageBeans.size() - 1) {
                progress_TextView.setText((count + 1) + "/" + imageBeans.size());
                progressBar.setProgress(count + 1);
                // itemID here is the uploadID assigned from itemIDS, not the template itemID.
                String url = ProcessorHandler.HTTP
                        + "/iSite/SubmitInstallImage.do?key=" + Config.KEY
                        + "&reportID=" + installParentBean.getReportID()
                        + "&itemID=" + imageBeans.get(count).getUploadID();
                RequestParams params = new RequestParams();
                // The file is attached from its stored path; if it is gone, FileNotFoundException
                // ends the chain with a toast.
                params.put("file", new File(imageBeans.get(count)
                        .getImageURL()));
                post(this, url, params, new MyJsonResponseHandler(url, this,
                        "utf-8", false) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        // All of this activity's requests are cancelled and the retry dialog
                        // offers the same photo again, since count was not advanced.
                        httpClient.cancelRequests(Activity_Install.this, true);

                        initDialog_Reply();
                    }

                    @Override
                    public void onHeadData(int status, String data) {
                        // Only status 1 counts as accepted; any other status leaves count as it is
                        // and starts no further upload.
                        if (status == 1) {
                            FillinChlidBean bean = imageBeans.get(count);
                            // Each accepted row is marked uploaded before the next begins, so it
                            // stays out of the pending query if the chain is stopped later.
                            bean.setUpload(true);
                            try {
                                Util_FillIn.getInstallChildDao()
                                        .update(bean);
                                installParentBean.setUpload(true);
                                installParentBean.setSave(true);
                                installParentBean.setState(2);
                                Util_FillIn.getInstallParentDao().update(
                                        installParentBean);
                            } catch (SQLException e) {
                                e.printStackTrace();
                                JToast.show(getApplicationContext(),
                                        "数据库初始化异常");
                            }
                            System.out.println("图片成功");
                            count++;
                            // After the last photo the local rows are deleted, the progress dialog
                            // is dismissed and the screen closes.
                            if (count == imageBeans.size()) {

                                try {
                                    Util_FillIn.getInstallParentDao().delete(
                                            installParentBean);
                                    List<FillinChlidBean> installChlidBeans = Util_FillIn
                                            .getInstallChildDao()
                                            .queryBuilder()
                                            .where()
                                            .eq("parentID",
                                                    installParentBean.getId())
                                            .query();
                                    Util_FillIn.getInstallChildDao().delete(
                                            installChlidBeans);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                    JToast.show(getApplicationContext(),
                                            "数据库初始化异常");
                                }
                                JToast.show(getApplicationContext(),
                                        "安装报告上传成功");
                                dialog.dismiss();

                                finish();
                                overridePendingTransition(R.anim.push_right_in,
                                        R.anim.push_right_out);
                            } else {
                                toUpLoadImage();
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
     * Asks whether to retry the failed photo, numbered count + 1, so count 2 shows photo 3. Yes
     * calls toUpLoadImage with count unchanged, so the same photo is sent again and, since the
     * progress dialog is still showing, it is not built again. No cancels and closes, leaving the
     * unsent rows for a later submit.
     */
    protected void initDialog_Reply() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("第" + (count + 1) + "张图片上传失败，是否现在重试？");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                httpClient.cancelRequests(Activity_Install.this, true);
                dialog.dismiss();
                JToast.show(getApplicationContext(), "上传已取消，可在未提交安装报告界面中进行断点续传。",
                        Toast.LENGTH_LONG);
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                toUpLoadImage();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
