/*
 * Shows the user's profile screen: avatar, name and code, a count bubble for each kind of locally
 * saved unsubmitted report, and entries that open other screens. onCreate binds the views, shows
 * the cached avatar and name, and sets up the image loader. It then asks the server for user
 * statistics only while the static Constacts fields still hold their unloaded markers (-1 or
 * null); a successful reply fills those fields and starts the avatar load, and the image listener
 * keeps the loaded drawable in the static touxiang. onResume recounts the bubbles from the local
 * database every time, and logout resets the shared static state so that the next instance fetches
 * again. onStart and onStop start and stop the shared location client, depending on whether the
 * app process is in the foreground.
 */
package com.solsalor.isite.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bradara.isite.auditing.Activity_AudtingList;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.domain.AuditParentBean;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.domain.CheckSelfParentBean;
import com.bradara.isite.module.alarm.Activity_SetAlarmMain;
import com.bradara.isite.module.audit.Activity_UnSubmitAudit;
import com.bradara.isite.module.audit_rectify.Activity_UnSubmitRectify;
import com.bradara.isite.module.audit_rectify.RectifyParentBean;
import com.bradara.isite.module.breakdown.Activity_UnSubmitBreakDown;
import com.bradara.isite.module.buqian.Activity_BuQian;
import com.bradara.isite.module.checkself.Activity_UnSubmitCheckSelf;
import com.bradara.isite.module.domin.BuildStationBean;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.module.install.Activity_UnSubmit_Fillin;
import com.bradara.isite.module.install.FillinBean;
import com.bradara.isite.module.install.Util_FillIn;
import com.bradara.isite.module.modifyreport.Activity_modifyReprots;
import com.bradara.isite.module.myproject.Activity_myProject_Engineer;
import com.bradara.isite.module.myproject.Activity_myProject_Manager;
import com.bradara.isite.module.push.Activity_Push_Switch;
import com.bradara.isite.module.signrecord.Activity_SignRecord;
import com.bradara.isite.moudle.buildsist.Activity_Uncommit_Station;
import com.bradara.isite.moudle.rectify.ReEnter;
import com.bradara.isite.moudle.survey.Activity_Uncommit_SurveyReport;
import com.bradara.isite.offlinemap.OffLineMapManagerActivity;
import com.bradara.isite.utils.Constacts;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;

import java.io.File;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Mine extends Activity implements View.OnClickListener {
	/**
	 * Points at the live instance from onCreate until onDestroy or logout, so getInstance returns
	 * null whenever no profile screen exists.
	 */
	static Activity_Mine activity_Mine;

	private CustomShapeImageView iv_touxiang;

	private TextView tv_name;

	private LinearLayout ll_shenhe;
	private RelativeLayout rl_weitongguo;
	private LinearLayout ll_qiandao;
	private LinearLayout ll_xiangmu;
	private RelativeLayout rl_jianzhan;
	private RelativeLayout rl_kance;
	private RelativeLayout rl_zijian;
	private RelativeLayout rl_anzhuang;
	private RelativeLayout rl_zhicha;
	private RelativeLayout rl_kaitong;
	private RelativeLayout rl_danyan;
	private RelativeLayout rl_paizhang;
	private RelativeLayout rl_zhenggai;

	private LinearLayout ll_lixian;
	private LinearLayout ll_tixing;
	private LinearLayout ll_tuisong;
	private LinearLayout ll_guanyu;
	private LinearLayout ll_tuichu;
	private RelativeLayout rl_buqian;
	private ImageView iv_weitongguo_qipao;
	private ImageView iv_buqian_qipao;

	private ImageView iv_fanhui;
	private RelativeLayout rl_jianzhan_qipao;
	private RelativeLayout rl_kance_qipao;
	private RelativeLayout rl_zijian_qipao;

	private RelativeLayout rl_anzhuang_qipao;
	private RelativeLayout rl_zhicha_qipao;
	private RelativeLayout rl_kaitong_qipao;
	private RelativeLayout rl_danyan_qipao;
	private RelativeLayout rl_paizhang_qipao;
	private RelativeLayout rl_zhenggai_qipao;
	private TextView tv_jianzhan_qipao;
	private TextView tv_kance_qipao;
	private TextView tv_zijian_qipao;
	private TextView tv_anzhuang_qipao;
	private TextView tv_zhicha_qipao;
	private TextView tv_kaitong_qipao;
	private TextView tv_danyan_qipao;
	private TextView tv_paizhang_qipao;
	private TextView tv_zhenggai_qipao;

	/**
	 * Being static, it outlives this activity: initData reads it on every onCreate, and logout
	 * sets it back to null so the next user never sees the previous avatar.
	 */
	static Drawable touxiang;// avatar cached in memory

	private JProgressDialog progressDialog;// shown while loading user info

	private DisplayImageOptions options; // display options for Universal ImageLoader
	/**
	 * Its static displayedImages list is shared by every instance of this screen, so an avatar URI
	 * that has faded in once is not faded or re-cached again until the back key clears the list.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader mImageLoader;

	/**
	 * Stays empty when the server sends an empty userphoto, and onSuccess then skips the avatar
	 * load.
	 */
	String imageURL = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so getInstance does not hand out a destroyed activity.
		activity_Mine = null;
	}

	/**
	 * Callers must handle null, which is returned before the first onCreate, after onDestroy and
	 * after logout.
	 */
	public static Activity_Mine getInstance() {
		return activity_Mine;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		activity_Mine = this;
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine);

		// initView has to run first, because initData writes into iv_touxiang and tv_name, which
		// are null until found.
		initView();
		initData();

		// Universal Image Loader
		initDisplayOptions();

		// user statistics not loaded yet: fetch them from the server
		if (Constacts.zongdenglu == -1 || Constacts.yueqinadao == -1 || Constacts.jianrizhi == -1
				|| Constacts.remark == null) {
			// Runs after initDisplayOptions, so onSuccess finds mImageLoader and options already
			// set. For example, after logout zongdenglu is -1 and the next onCreate requests
			// again; once all four values are loaded, later instances skip the request and reuse
			// them.
			initNetWork();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recounting on every resume means a report submitted or deleted in a screen opened from
		// here is reflected as soon as the user comes back.
		refreshBubbleToolTips();

		// INVISIBLE rather than GONE keeps the icon's space in the layout, so the row does not
		// shift when the flag changes.
		if (Config.hasInvalidReport) {
			iv_weitongguo_qipao.setVisibility(View.VISIBLE);
		} else {
			iv_weitongguo_qipao.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Every entry row and the back icon use this activity as their click listener, and onClick
	 * tells them apart by view id. The bubble containers and count texts are only looked up for
	 * refreshBubbleToolTips and take no clicks.
	 */
	private void initView() {
		iv_touxiang = (CustomShapeImageView) findViewById(R.id.iv_touxiang);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// audit list
		ll_shenhe = (LinearLayout) findViewById(R.id.ll_shenhe);
		ll_shenhe.setOnClickListener(this);
		// unapproved records
		rl_weitongguo = (RelativeLayout) findViewById(R.id.rl_weitongguo);
		rl_weitongguo.setOnClickListener(this);
		// sign records
		ll_qiandao = (LinearLayout) findViewById(R.id.ll_qiandao);
		ll_qiandao.setOnClickListener(this);
		// my project
		ll_xiangmu = (LinearLayout) findViewById(R.id.ll_xiangmu);
		ll_xiangmu.setOnClickListener(this);
		rl_buqian = (RelativeLayout) findViewById(R.id.rl_buqian);
		rl_buqian.setOnClickListener(this);
		// bubble icons
		iv_weitongguo_qipao = (ImageView) findViewById(R.id.iv_weitongguo_qipao);
		iv_buqian_qipao = (ImageView) findViewById(R.id.iv_buqian_qipao);

		// uncommitted reports
		rl_jianzhan = (RelativeLayout) findViewById(R.id.rl_jianzhan);
		rl_jianzhan.setOnClickListener(this);
		rl_kance = (RelativeLayout) findViewById(R.id.rl_kance);
		rl_kance.setOnClickListener(this);
		rl_zijian = (RelativeLayout) findViewById(R.id.rl_zijian);
		rl_zijian.setOnClickListener(this);
		rl_zhicha = (RelativeLayout) findViewById(R.id.rl_zhicha);
		rl_zhicha.setOnClickListener(this);
		rl_anzhuang = (RelativeLayout) findViewById(R.id.rl_anzhuang);
		rl_anzhuang.setOnClickListener(this);
		rl_kaitong = (RelativeLayout) findViewById(R.id.rl_kaitong);
		rl_kaitong.setOnClickListener(this);
		rl_danyan = (RelativeLayout) findViewById(R.id.rl_danyan);
		rl_danyan.setOnClickListener(this);
		rl_paizhang = (RelativeLayout) findViewById(R.id.rl_paizhang);
		rl_paizhang.setOnClickListener(this);
		rl_zhenggai = (RelativeLayout) findViewById(R.id.rl_zhenggai);
		rl_zhenggai.setOnClickListener(this);

		// tools
		ll_lixian = (LinearLayout) findViewById(R.id.ll_lixian);
		ll_lixian.setOnClickListener(this);
		ll_tixing = (LinearLayout) findViewById(R.id.ll_tixing);
		ll_tixing.setOnClickListener(this);
		ll_tuisong = (LinearLayout) findViewById(R.id.ll_tuisong);
		ll_tuisong.setOnClickListener(this);
		ll_guanyu = (LinearLayout) findViewById(R.id.ll_guanyu);
		ll_guanyu.setOnClickListener(this);
		ll_tuichu = (LinearLayout) findViewById(R.id.ll_tuichu);
		ll_tuichu.setOnClickListener(this);

		iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
		iv_fanhui.setOnClickListener(this);
		// bubbles for uncommitted reports
		rl_jianzhan_qipao = (RelativeLayout) findViewById(R.id.rl_jianzhan_qipao);
		rl_kance_qipao = (RelativeLayout) findViewById(R.id.rl_kance_qipao);
		rl_zijian_qipao = (RelativeLayout) findViewById(R.id.rl_zijian_qipao);
		rl_anzhuang_qipao = (RelativeLayout) findViewById(R.id.rl_anzhuang_qipao);
		rl_zhicha_qipao = (RelativeLayout) findViewById(R.id.rl_zhicha_qipao);
		rl_kaitong_qipao = (RelativeLayout) findViewById(R.id.rl_kaitong_qipao);
		rl_danyan_qipao = (RelativeLayout) findViewById(R.id.rl_danyan_qipao);
		rl_paizhang_qipao = (RelativeLayout) findViewById(R.id.rl_paizhang_qipao);
		rl_zhenggai_qipao = (RelativeLayout) findViewById(R.id.rl_zhenggai_qipao);
		// bubble counts
		tv_jianzhan_qipao = (TextView) findViewById(R.id.tv_jianzhan_qipao);
		tv_kance_qipao = (TextView) findViewById(R.id.tv_kance_qipao);
		tv_zijian_qipao = (TextView) findViewById(R.id.tv_zijian_qipao);
		tv_anzhuang_qipao = (TextView) findViewById(R.id.tv_anzhuang_qipao);
		tv_zhicha_qipao = (TextView) findViewById(R.id.tv_zhicha_qipao);
		tv_kaitong_qipao = (TextView) findViewById(R.id.tv_kaitong_qipao);
		tv_danyan_qipao = (TextView) findViewById(R.id.tv_danyan_qipao);
		tv_paizhang_qipao = (TextView) findViewById(R.id.tv_paizhang_qipao);
		tv_zhenggai_qipao = (TextView) findViewById(R.id.tv_zhenggai_qipao);
	}

	/**
	 * 
	 * @Title: initData
	 * @Description: shows the cached avatar and the user name and code
	 */
	private void initData() {

		// touxiang is static and set only by the image listener, so it is null until an avatar has
		// been loaded since the start or the last logout.
		if (touxiang != null) {
			iv_touxiang.setImageDrawable(touxiang);
			System.out.println("显示内存中的头像");
		}
		// The imported Config and this fully qualified name are the same class; the name and code
		// are joined by two spaces.
		tv_name.setText(com.bradara.isite.cfg.Config.username + "  " + com.bradara.isite.cfg.Config.usercode);
	}

	/**
	 * For each of nine report kinds it queries the local database on the calling thread (the UI
	 * thread, from onResume). It shows the bubble with the row count when there are rows and hides
	 * it when there are none. If a query throws, the list stays null and that bubble keeps
	 * whatever visibility it had before.
	 */
	private void refreshBubbleToolTips() {

		// Used as the IN list for the state column in the self-check and fill-in queries, so only
		// rows whose state is 0, -1 or 2 are counted there.
		Object[] states = { 0, -1, 2 };

		// build station
		List<BuildStationBean> jianzhanBeans = null;
		try {
			// Counts every saved build-station row, with no user or state filter; the ordering has
			// no effect on the count. Each call opens a new DataHelper.
			jianzhanBeans = new DataHelper(this).getBuildStationDao().queryBuilder().orderBy("siteID", false).query();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		// A null list means the query threw, so the bubble is left untouched rather than hidden.
		if (jianzhanBeans != null) {
			if (jianzhanBeans.size() > 0) {
				rl_jianzhan_qipao.setVisibility(View.VISIBLE);
				tv_jianzhan_qipao.setText("" + jianzhanBeans.size());
			} else {
				rl_jianzhan_qipao.setVisibility(View.INVISIBLE);
			}
		}

		// survey report
		List<SurveyReportBean> kanceBeans = null;
		try {
			kanceBeans = new DataHelper(this).getSurveyReportDao().queryBuilder().orderBy("siteID", false).query();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		if (kanceBeans != null) {
			if (kanceBeans.size() > 0) {
				rl_kance_qipao.setVisibility(View.VISIBLE);
				tv_kance_qipao.setText("" + kanceBeans.size());
			} else {
				rl_kance_qipao.setVisibility(View.INVISIBLE);
			}
		}

		// check self
		List<CheckSelfParentBean> zijianBeans = null;
		try {
			// Only the current user's rows are counted, matched by Config.usercode, and only in
			// the listed states.
			zijianBeans = DemoApplication.getInstance().dataHelper_CheckSelf
					.getDao(CheckSelfParentBean.class).queryBuilder().where().eq("userID", Config.usercode).and()
					.in("state", states).query();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		if (zijianBeans != null) {
			if (zijianBeans.size() > 0) {
				rl_zijian_qipao.setVisibility(View.VISIBLE);
				tv_zijian_qipao.setText("" + zijianBeans.size());
			} else {
				rl_zijian_qipao.setVisibility(View.INVISIBLE);
			}
		}

		// install (reportType 1)
		List<FillinBean> anzhuangBeans = null;
		try {
			// Install, opening (2) and the third fill-in kind (3) share one table and differ only
			// in reportType. The matching click passes the same reportType to
			// Activity_UnSubmit_Fillin, so a bubble's count and the list it opens select by the
			// same type.
			anzhuangBeans = Util_FillIn.getInstallParentDao().queryBuilder().where()
					.in("state", states).and().eq("reportType", 1).and().eq("isSave", true).query();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		if (anzhuangBeans != null) {
			if (anzhuangBeans.size() > 0) {
				rl_anzhuang_qipao.setVisibility(View.VISIBLE);
				tv_anzhuang_qipao.setText("" + anzhuangBeans.size());
			} else {
				rl_anzhuang_qipao.setVisibility(View.INVISIBLE);
			}
		}

		// audit
		List<AuditParentBean> zhichaBeans = null;
		try {
			// Audits are filtered by user and isSave only, with no state condition, unlike the
			// fill-in queries.
			zhichaBeans = DemoApplication.getInstance().dataHelper_Audit
					.getDao(AuditParentBean.class).queryBuilder().where()
					.eq("userID", Config.usercode).and().eq("isSave", true).query();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		if (zhichaBeans != null) {
			if (zhichaBeans.size() > 0) {
				rl_zhicha_qipao.setVisibility(View.VISIBLE);
				tv_zhicha_qipao.setText("" + zhichaBeans.size());
			} else {
				rl_zhicha_qipao.setVisibility(View.INVISIBLE);
			}
		}

		// reportType 2
		List<FillinBean> kaitongBeans = null;
		try {
			kaitongBeans = Util_FillIn.getInstallParentDao().queryBuilder().where()
					.in("state", states).and().eq("reportType", 2).and().eq("isSave", true).query();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		if (kaitongBeans != null) {
			if (kaitongBeans.size() > 0) {
				rl_kaitong_qipao.setVisibility(View.VISIBLE);
				tv_kaitong_qipao.setText("" + kaitongBeans.size());
			} else {
				rl_kaitong_qipao.setVisibility(View.INVISIBLE);
			}
		}

		// reportType 3
		List<FillinBean> danyanBeans = null;
		try {
			danyanBeans = Util_FillIn.getInstallParentDao().queryBuilder().where()
					.in("state", states).and().eq("reportType", 3).and().eq("isSave", true).query();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		if (danyanBeans != null) {
			if (danyanBeans.size() > 0) {
				rl_danyan_qipao.setVisibility(View.VISIBLE);
				tv_danyan_qipao.setText("" + danyanBeans.size());
			} else {
				rl_danyan_qipao.setVisibility(View.INVISIBLE);
			}
		}

		// breakdown
		List<BreakDownBean> paizhangBeans = null;
		try {
			// Breakdown reports are counted across all rows, with no user filter.
			paizhangBeans = DemoApplication.getInstance().dataHelper_BreakDown.getDao(BreakDownBean.class).queryBuilder().orderBy("date", true).query();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		if (paizhangBeans != null) {
			if (paizhangBeans.size() > 0) {
				rl_paizhang_qipao.setVisibility(View.VISIBLE);
				tv_paizhang_qipao.setText("" + paizhangBeans.size());
			} else {
				rl_paizhang_qipao.setVisibility(View.INVISIBLE);
			}
		}

		// rectify
		List<RectifyParentBean> zhenggaiBeans = null;
		try {
			// Rectify rows are limited to the current user and to saved rows; the time ordering
			// does not change the count.
			zhenggaiBeans = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyParentBean.class).queryBuilder()
					.orderBy("time", false)
					.where().eq("userID", com.bradara.isite.cfg.Config.usercode).and().eq("isSave", true).query();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		if (zhenggaiBeans != null) {
			if (zhenggaiBeans.size() > 0) {
				rl_zhenggai_qipao.setVisibility(View.VISIBLE);
				tv_zhenggai_qipao.setText("" + zhenggaiBeans.size());
			} else {
				rl_zhenggai_qipao.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 
	 * @Title: initNetWork
	 * @Description: loads the user info (avatar and statistics) from the server
	 */
	public void initNetWork() {

		// Config.KEY is sent as the key query parameter. The method is public, so other code can
		// start a refresh through getInstance.
		final String url = ProcessorHandler.HTTP + "/iSite/phone3_72!UserInfo.action?key="
				+ com.bradara.isite.cfg.Config.KEY;
		HttpUtil.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				System.out.println("开始请求网络" + url);
				// Skips the dialog when the activity is finishing, because showing a dialog on a
				// finishing activity's window can fail.
				if (Activity_Mine.this != null && !Activity_Mine.this.isFinishing()) {
					progressDialog = JProgressDialog.createDialog(Activity_Mine.this);
					progressDialog.show();
				}
			}

			@Override
			public void onFinish() {
				// Dismisses only a dialog that onStart actually created and that is still showing.
				if (Activity_Mine.this != null && !Activity_Mine.this.isFinishing() && progressDialog != null
						&& progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				System.out.println("请求成功" + response.toString());
				try {
					// Fields are read in this order. A missing key throws JSONException, which
					// leaves the values read before it already stored in Constacts and skips the
					// avatar load.
					imageURL = response.getString("userphoto");
					Constacts.zongdenglu = Integer.parseInt(response.getString("loginnum"));
					Constacts.yueqinadao = Integer.parseInt(response.getString("signnum"));
					Constacts.jianrizhi = Integer.parseInt(response.getString("Record"));
					Constacts.remark = response.getString("remark");

					// The load uses the cached-in-memory and on-disc options, and
					// animateFirstListener stores the resulting drawable in touxiang.
					if (!imageURL.equals(""))
						mImageLoader.displayImage(imageURL, iv_touxiang, options, animateFirstListener);

				} catch (JSONException e) {
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}

			// The statistics keep their unloaded markers, so the next onCreate requests them
			// again.
			@Override
			public void onFailure(Throwable error, String content) {
				System.out.println("请求失败" + error.toString());
				JToast.show(getApplicationContext(), "请求服务器数据失败");
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Entry rows open their screen with the push-left animation; the back icon finishes this
		// screen with push-right, and the logout row only opens the confirmation dialog.
		switch (v.getId()) {
			case R.id.iv_fanhui:
				// Sets the flag before finishing; the flag is read outside this class.
				com.bradara.isite.cfg.Config.isToRefresh = true;
				finish();
				// overridePendingTransition must follow finish or startActivity directly for
				// Android to apply it to that transition.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.ll_shenhe:
				Intent intent1 = new Intent(Activity_Mine.this, Activity_AudtingList.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_weitongguo:
				Intent intent2 = new Intent(Activity_Mine.this, Activity_modifyReprots.class);
				startActivity(intent2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.ll_qiandao:
				Intent intent3 = new Intent(Activity_Mine.this, Activity_SignRecord.class);
				startActivity(intent3);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.ll_xiangmu:
				// prms "1": engineer, otherwise manager
				Intent intentto;
				// Reads the role from the preferences file named "key"; when prms is missing, the
				// default "1" opens the engineer screen.
				SharedPreferences sharedPreferences = getSharedPreferences("key", Activity.MODE_PRIVATE);
				String prms = sharedPreferences.getString("prms", "1");
				if (prms.equals("1")) {
					intentto = new Intent(Activity_Mine.this, Activity_myProject_Engineer.class);
				} else {
					intentto = new Intent(Activity_Mine.this, Activity_myProject_Manager.class);
				}
				startActivity(intentto);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_buqian:
				Intent intent_buqian = new Intent(Activity_Mine.this, Activity_BuQian.class);
				// Activity_BuQian is always started with an empty content extra from here.
				intent_buqian.putExtra("content", "");
				startActivity(intent_buqian);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_jianzhan:
				// build station
				Intent intent4 = new Intent(Activity_Mine.this, Activity_Uncommit_Station.class);
				startActivity(intent4);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_kance:
				// survey report
				Intent intent5 = new Intent(Activity_Mine.this, Activity_Uncommit_SurveyReport.class);
				startActivity(intent5);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_zijian:
				// self check
				Intent intent6 = new Intent(Activity_Mine.this, Activity_UnSubmitCheckSelf.class);
				startActivity(intent6);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_anzhuang:
				// install
				Intent intent7 = new Intent(Activity_Mine.this, Activity_UnSubmit_Fillin.class);
				// This reportType value (1, 2 or 3) is the same one refreshBubbleToolTips uses for
				// the matching bubble.
				intent7.putExtra("reportType", 1);
				startActivity(intent7);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_zhicha:
				// audit
				Intent intent8 = new Intent(Activity_Mine.this, Activity_UnSubmitAudit.class);
				startActivity(intent8);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_kaitong:
				Intent intent9 = new Intent(Activity_Mine.this, Activity_UnSubmit_Fillin.class);
				intent9.putExtra("reportType", 2);
				startActivity(intent9);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_danyan:
				Intent intent10 = new Intent(Activity_Mine.this, Activity_UnSubmit_Fillin.class);
				intent10.putExtra("reportType", 3);
				startActivity(intent10);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_paizhang:
				// breakdown
				Intent intent11 = new Intent(Activity_Mine.this, Activity_UnSubmitBreakDown.class);
				startActivity(intent11);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_zhenggai:
				// rectify
				Intent intent12 = new Intent(Activity_Mine.this, Activity_UnSubmitRectify.class);
				startActivity(intent12);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.ll_lixian:
				Intent intent13 = new Intent(Activity_Mine.this, OffLineMapManagerActivity.class);
				startActivity(intent13);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.ll_tixing:
				Intent intent14 = new Intent(Activity_Mine.this, Activity_SetAlarmMain.class);
				startActivity(intent14);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.ll_tuisong:
				Intent intent15 = new Intent(Activity_Mine.this, Activity_Push_Switch.class);
				startActivity(intent15);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.ll_guanyu:
				Intent intent16 = new Intent(Activity_Mine.this, AboutActivity.class);
				startActivity(intent16);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.ll_tuichu:
				initLogoutDialog();
				break;
		}
	}

	/**
	 * 
	 * @Title: initLogoutDialog 
	 * @Description: asks the user to confirm logout
	 */
	private void initLogoutDialog() {
		// Only the positive button leads to logout(); the negative button just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Mine.this);
		builder.setTitle("温馨提示");
		builder.setMessage("您确定要注销用户吗？");
		builder.setPositiveButton("注销", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				logout();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 
	 * @Title: logout
	 * @Description: disables auto login, returns to the login screen and resets the cached user info
	 */
	private void logout() {

		// Auto-login is stored in the "Vehicle" preferences file, which is a different file from
		// the "key" file read for prms in onClick.
		SharedPreferences sp = getSharedPreferences("Vehicle", Context.MODE_PRIVATE);
		// Get Editor objects.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("autologin", false);
		// Must be submitted commit.否则没有保存
		editor.commit();

		gotoLoginView();

		if (LocActivity3.getInstance() != null) {
			LocActivity3.getInstance().finish();
		} else {
			ReEnter.enter(Activity_Mine.this);
		}
		finish();

		Constacts.zongdenglu = -1;
		Constacts.yueqinadao = -1;
		Constacts.jianrizhi = -1;
		Constacts.remark = null;
		touxiang = null;

		// Cleared right away instead of waiting for onDestroy, so getInstance returns null as soon
		// as logout runs.
		activity_Mine = null;

		Config.isLook = false;

		// Applies the push-right animation to the finish above.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	protected void gotoLoginView() {

		Intent intent = new Intent();
		intent.setClass(Activity_Mine.this, LoginActivity.class);
		// With CLEAR_TOP, if a LoginActivity is already in the task, the activities above it are
		// closed and that instance is brought to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * The back key does what the back icon does and also clears displayedImages. On the next
	 * screen, the same avatar URI therefore counts as a first display again: it fades in and
	 * touxiang is updated. The back icon leaves the list as it is.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// key Return
			case KeyEvent.KEYCODE_BACK:
				com.bradara.isite.cfg.Config.isToRefresh = true;
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				// clear
				AnimateFirstDisplayListener.displayedImages.clear();
				return true;
		}
		// Only the back key is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * @Title: initDisplayOptions 
	 * @Description: Universal Image Loader 
	 */
	private void initDisplayOptions() {
		// Cached in memory and on disc, so a repeated load of the same avatar URL can be served
		// from the cache; a corner radius of 0 pixels leaves the bitmap unrounded.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		// ImageLoader is a process-wide singleton, so this instance shares its caches with every
		// other screen that uses it.
		mImageLoader = ImageLoader.getInstance();

		// The cache directory is looked up only to log its path.
		File cacheDir = StorageUtils.getCacheDirectory(this);
		Log.e("jj", "cacheDir path=" + cacheDir.getAbsolutePath());
	}

	@Override
	protected void onStop() {
		super.onStop();

		// onStop also runs when this screen is merely covered by another screen of the same app;
		// the process is then still in the foreground, so location keeps running. It stops only
		// when the whole app has moved to the background.
		if (!isAppOnForeground()) {
			System.out.println("调用stop，程序处于后台");

			// Stops only a client that exists and is running, so repeated onStop calls do nothing
			// more.
			if (DemoApplication.getInstance().getLocationClient() != null
					&& DemoApplication.getInstance().getLocationClient().isStarted()) {
				DemoApplication.getInstance().getLocationClient().stop();
			}
			System.out.println("停止定位");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Mirrors onStop: location restarts only when the app process is in the foreground and the
		// client is not already started.
		if (isAppOnForeground()) {
			System.out.println("调用start,程序处于前台");

			if (DemoApplication.getInstance().getLocationClient() != null
					&& !DemoApplication.getInstance().getLocationClient().isStarted()) {
				DemoApplication.getInstance().getLocationClient().start();
				// After start, requests a location at once instead of waiting for the client's
				// next scheduled update.
				DemoApplication.getInstance().getLocationClient().requestLocation();

				System.out.println("开始持续定位");
			}

		}
	}

	/**
	 * 
	 * @Title: isAppOnForeground
	 * @return whether this app's process is running in the foreground
	 */
	public boolean isAppOnForeground() {

		// Stays false when the process list is null or no process named after this package has
		// foreground importance.
		boolean isForeground = false;

		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		if (appProcesses == null) {
			return isForeground;
		}

		// The loop does not stop early; the result is true if any process with this package name
		// is in the foreground.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that's running.
			if (appProcess.processName.equals(packageName)) {
				// 100 indicates the process is the foreground application
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isForeground = true;
				}
			}
		}
		return isForeground;
	}

	/**
	 * Being a static nested class, it holds no reference to the activity; it reaches the shared
	 * state only through the static touxiang and its own static list.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * A synchronized list, so concurrent adds and contains calls do not corrupt it; it grows
		 * by one URI for each first display until the back key clears it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, the first completed load of URI X fades in over 500 ms, records X
				// and stores the drawable in touxiang. A later load of X causes neither a fade nor
				// an update to touxiang.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
					// Takes the drawable that the loader has just put in the view, so initData can
					// show it at once on the next onCreate.
					touxiang = imageView.getDrawable();// keep avatar in memory
					System.out.println("获取图片");
				}
			}
		}

	}

}
