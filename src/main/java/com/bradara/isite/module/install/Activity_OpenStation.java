/*
 * Shows a station report form built from a JSON array, lets the user fill it in with text and
 * photos, and submits it. On create the form comes either from a saved draft passed in the intent
 * or from a GET request for a template or an existing report. A local ORMLite parent row is then
 * restored or created, and initParentView builds one view per array element. Form values live in
 * child rows keyed by the parent id. validate and getSubmitJson read them, initNetWork_Submit
 * posts them, and toUpLoadImage then sends pending photos one by one before the local rows are
 * deleted.
 */
package com.bradara.isite.module.install;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.OnProgressBarListener;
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
import com.bradara.isite.view.JJListView;
import com.bradara.isite.view.JProgressDialog;
import com.bradara.isite.view.PicPopupWindow;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseShelockActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通报告/单验报告填写界面，通过GET请求获取模板或报告数据
 */
@SuppressLint("UseValueOf")
public class Activity_OpenStation extends BaseShelockActivity implements
		View.OnClickListener, OnProgressBarListener {
	/**
	 * Static handle to the live screen. It is set at the start of onCreate and cleared in finish,
	 * so it is null before any instance is created and again after finish runs.
	 */
	public static Activity_OpenStation instance = null;
	private ImageView img_back;
	private AlertDialog dialog;
	protected JProgressDialog progressDialog;
	private TextView title_TextView;
	private TextView wait_TextView;
	private Button save_Button;
	private LinearLayout linearlayout;
	/**
	 * Button that switches between posting the report and saving it only on the device; its
	 * background shows the current mode.
	 */
	private Button isSaveToServer;// 是否上传至服务器
	/**
	 * Chosen save mode: true posts the report when Save is tapped, false only flags the local
	 * parent row as saved. It starts true, and the isSaveToServer case in onClick flips it.
	 */
	private boolean isupload = true;
	private JJListView listView;
	private FillinBean installParentBean;
	/**
	 * The form definition. Element i matches child view i of parentView_LinearLayout. addImage and
	 * delImage also use it to look up an itemID by Util_FillIn.postion.
	 */
	private JSONArray jsonArray;
	/**
	 * Registry of itemStyle values in first-seen order, filled by getItemViewType. An index into
	 * it maps back to the style, so list.get(getItemViewType(i)) yields the element's itemStyle,
	 * or 0 when the element has none.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	/**
	 * Report kind read from the intent. 2 selects the opening-report titles and endpoints and 3
	 * the single-validation ones. It is also stored as reportType on the parent row and used as a
	 * filter in every parent query.
	 */
	private int type = 2;
	/**
	 * Server report id text taken from the GET response. It stays empty when the response has no
	 * reportID, and createParentBean then leaves the row's report id unset.
	 */
	protected String reportID = "";
	/**
	 * Index of the next photo in imageBeans to upload. It survives between toUpLoadImage calls, so
	 * a retry resends the same photo, and the progress shows count + 1.
	 */
	int count = 0;
	/**
	 * Child rows that have a local photo path and are not yet marked uploaded. They are collected
	 * after a successful opening-report submit and walked in order by toUpLoadImage.
	 */
	protected List<FillinChlidBean> imageBeans;
	Dao<FillinBean, Integer> dao;
	private Bitmap bitmap;
	private LinearLayout parentView_LinearLayout;
	HashMap<Integer, View> views;

	/**
	 * Handles the three buttons of the photo popup opened by showPic. The popup is dismissed first
	 * on every tap, whichever button was pressed.
	 */
	public View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow_all_in_one.dismiss();
			String saveDir;
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				destoryBimap();
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {// SD卡已挂载
					// The camera writes into a fresh empty file in a temp folder under external
					// storage, named by the MD5 of a random number. The file field keeps it so
					// onActivityResult can read it, and onSaveInstanceState stores it in case the
					// screen is recreated while the camera is open.
					saveDir = Environment.getExternalStorageDirectory()
							+ "/isite/" + "temp";
					File dir = new File(saveDir);
					if (!dir.exists())
						dir.mkdirs();
					file = new File(saveDir, MD5.getMD5(Math.random() + ""));
					if (file.exists())
						file.delete();
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Intent intent1 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent1, RESULT_TAKE_PHOTO);
				} else {
					// The literal 1 is the value of Toast.LENGTH_LONG.
					Toast.makeText(Activity_OpenStation.this, "未发现SDCard", 1)
							.show();
				}

				break;
			// 相册选择图片
			case R.id.btn_pick_photo:
				// Gallery pick: the chosen URI comes back in onActivityResult under request code
				// RESULT_LOAD_IMAGE.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);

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
	 * Popup created anew by each showPic call and dismissed by itemsOnClick.
	 */
	private PicPopupWindow menuWindow_all_in_one;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Despite
	 * their names, they are not result codes.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_TAKE_PHOTO = 2;// 拍照
	/**
	 * Path of the last picked or shot photo after ImageUtils.getsaveimage has run; addImage stores
	 * it on the tapped row.
	 */
	private String imagePath;
	/**
	 * Camera output file. It is set before the camera starts, saved in onSaveInstanceState, and
	 * read back in onCreate on the draft path.
	 */
	protected File file;
	private AlertDialog.Builder builder;
	private ProgressBar progressBar;
	private TextView progress_TextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// instance is assigned before super.onCreate, so it already points here while the base
		// class sets up.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openstastion);
		// A missing type extra falls back to 2, the same default the field has.
		type = getIntent().getIntExtra("type", 2);
		initActionBar();
		initViews();
		try {
			dao = Util_FillIn.getInstallParentDao();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// 未提交的报告直接从数据库恢复，否则从网络获取
		if (getIntent().getBooleanExtra("weitijiao", false)) {
			installParentBean = (FillinBean) getIntent().getSerializableExtra(
					"bean");
			// 数据库里有
			try {
				jsonArray = new JSONArray(installParentBean.getJson());
				List<FillinBean> installParentBeans = dao.queryBuilder()
						.where()
						.eq("stationID",
								getIntent().getIntExtra("stationID", 0))
						.and().eq("reportType", type).query();
				if (installParentBeans.size() > 0) {

					try {
						Dao<FillinChlidBean, Integer> dao = Util_FillIn
								.getInstallChildDao();
						List<FillinChlidBean> list1 = dao.queryBuilder()
								.where().eq("parentID", installParentBean.getId())
								.query();
						// initParentView works with installParentBean as taken from the intent,
						// not with the rows just queried.
						initParentView(list1);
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
			// A restart while the camera or gallery is open brings back the camera file and the tapped row.
			if (savedInstanceState != null) {
				file = (File) savedInstanceState.getSerializable("file");
				Util_FillIn.postion = savedInstanceState.getInt("postion");
			}

		} else {// 数据库没有
			try {
				initNetWork();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "您的系统不支持utf-8编码");
			}
		}
	}

	/**
	 * Keeps the camera output file and the tapped row index across recreation. onCreate reads them
	 * back only on the draft path.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("file", file);
		outState.putInt("postion", Util_FillIn.postion);
	}

	/** 初始化标题 **/
	private void initActionBar() {
		// Replaces the stock action bar with a custom layout holding a back icon and a title. The
		// title follows type and gets a read-only suffix when the isEnable extra is false.
		ActionBar actionBar = getActionBar();
		View actionBarView = getLayoutInflater().inflate(R.layout.actionbar,
				null);
		actionBarView.setOnClickListener(this);
		actionBar
				.setBackgroundDrawable(getResources().getDrawable(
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
		if (type == 2) {
			title_TextView.setText("开通报告");

			if (!getIntent().getBooleanExtra("isEnable", true)) {
				title_TextView.setText("开通报告(查看)");
			}
		} else {
			title_TextView.setText("单验报告");
			if (!getIntent().getBooleanExtra("isEnable", true)) {
				title_TextView.setText("单验报告(查看)");
			}

		}

	}

	/**
	 * 请求模板或报告数据
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private void initNetWork() throws UnsupportedEncodingException {
		// openType "modify" asks for an already filled report. Anything else, including a missing
		// extra, asks for a blank template, and in each branch type 3 swaps in the
		// single-validation action. Project and department names are URL-encoded as UTF-8, which
		// is where UnsupportedEncodingException can come from.
		String url = "";
		if (getIntent().getStringExtra("openType") != null
				&& getIntent().getStringExtra("openType").equals("modify")) {
			url = ProcessorHandler.HTTP
					+ "/iSite/phone3_79!getOpenMindReport.action?key="
					+ Config.KEY + "&projectID=" + Config.select_area_ID
					+ "&project="
					+ URLEncoder.encode(Config.select_area, "utf-8") + "&prms="
					+ Config.prms + "&departmentID="
					+ Config.select_DepartmentID + "&department="
					+ URLEncoder.encode(Config.select_Department, "utf-8")
					+ "&stationID="
					+ getIntent().getIntExtra("stationID", 0);
			if (type == 3) {
				url = ProcessorHandler.HTTP
						+ "/iSite/phone3_79!getSingleValidateReport.action?key="
						+ Config.KEY + "&projectID=" + Config.select_area_ID
						+ "&project="
						+ URLEncoder.encode(Config.select_area, "utf-8")
						+ "&prms=" + Config.prms + "&departmentID="
						+ Config.select_DepartmentID + "&department="
						+ URLEncoder.encode(Config.select_Department, "utf-8")
						+ "&stationID="
						+ getIntent().getIntExtra("stationID", 0);
			}

		} else {
			url = ProcessorHandler.HTTP
					+ "/iSite/phone3_77!getOpenMindTemplet.action?key="
					+ Config.KEY + "&projectID=" + Config.select_area_ID
					+ "&project="
					+ URLEncoder.encode(Config.select_area, "utf-8") + "&prms="
					+ Config.prms + "&departmentID="
					+ Config.select_DepartmentID + "&department="
					+ URLEncoder.encode(Config.select_Department, "utf-8")
					+ "&stationID="
					+ getIntent().getIntExtra("stationID", 0);
			if (type == 3) {
				url = ProcessorHandler.HTTP
						+ "/iSite/phone3_78!getSingleValidateTemplet.action?key="
						+ Config.KEY + "&projectID=" + Config.select_area_ID
						+ "&project="
						+ URLEncoder.encode(Config.select_area, "utf-8")
						+ "&prms=" + Config.prms + "&departmentID="
						+ Config.select_DepartmentID + "&department="
						+ URLEncoder.encode(Config.select_Department, "utf-8")
						+ "&stationID="
						+ getIntent().getIntExtra("stationID", 0);
			}
		}

		// On failure the wait text becomes a retry control. Tapping it reaches the wait_TextView
		// case in onClick, which calls initNetWork again.
		httpClient.get(url, new MyJsonResponseHandler(url,
				Activity_OpenStation.this, "utf-8") {

			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				JToast.show(getApplicationContext(), "请求服务器失败,请稍后重试···");
				wait_TextView.setText("请求超时,点击重试");
				wait_TextView.setOnClickListener(Activity_OpenStation.this);
				return;
			}

			public void onSuccess(int statusCode,
					org.apache.http.Header[] headers,
					JSONObject response) {

				// reportID is read before the parent handler's onSuccess runs. createParentBean
				// later copies it into a new row when it is not empty.
				if (!response.isNull("reportID")) {
					try {
						reportID = response.getString("reportID");
					} catch (JSONException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");

					}
				}
				super.onSuccess(statusCode, headers, response);
			};

			@Override
			public void onExecute(JSONArray response) {
				// The retry listener is removed once data arrives, so a tap on the wait text
				// cannot start a second request.
				wait_TextView.setOnClickListener(null);
				super.onExecute(response);
				jsonArray = response;
				try {
					// A parent row already stored for this station and report type means an unsent
					// draft exists, so the user is asked whether to restore it. Otherwise a fresh
					// row is created and the form is built with no children.
					List<FillinBean> installParentBeans = dao.queryBuilder()
							.where()
							.eq("stationID",
									getIntent()
											.getIntExtra("stationID", 0))
							.and()
							.eq("reportType", type).query();
					if (installParentBeans.size() > 0) {
						initDialog_UnSaveData(dao, installParentBeans);
					} else {
						createParentBean(dao);
						initParentView(null);
					}

				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				}
			}
		});

	}

	/**
	 * 根据jsonArray逐项生成界面
	 */
	private void initParentView(List<FillinChlidBean> list1) {
		// Save, the upload toggle and back stay disabled while the form is being built. They are
		// re-enabled at the end of the posted task, after every view has been added.
		wait_TextView.setVisibility(View.VISIBLE);
		isSaveToServer.setEnabled(false);
		save_Button.setEnabled(false);
		img_back.setEnabled(false);
		views = new HashMap<Integer, View>();
		final List<FillinChlidBean> installChildBeans = list1;
		// The build runs 200 ms later on the main thread. Exactly one view is added per jsonArray
		// element, a blank View on failure, so child index i stays equal to array index i, which
		// Util_FillIn.postion relies on.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A JSONException leaves an empty placeholder for that item. The loop goes
						// on and the controls below are still re-enabled.
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								View view = Util_FillIn
										.initView(
												i,
												jsonArray,
												getLayoutInflater(),
												installChildBeans,
												installParentBean,
												null,
												list.get(getItemViewType(i)),
												2,
												0,
												getIntent().getBooleanExtra(
														"isEnable", true));
								
								parentView_LinearLayout.addView(view);
							} catch (JSONException e) {
								e.printStackTrace();
								JToast.show(getApplicationContext(), "服务器返回数据异常");
								parentView_LinearLayout.addView(new View(Activity_OpenStation.this));
							}
						}
						wait_TextView.setVisibility(View.INVISIBLE);
						isSaveToServer.setEnabled(true);
						save_Button.setEnabled(true);
						img_back.setEnabled(true);
					}
				});
			}
		}, 200);

	}

	/**
	 * GetItemViewType
	 */
	public int getItemViewType(int position) {
		// Maps an element's itemStyle to its index in list, adding the style the first time it is
		// seen; elements without itemStyle share style 0. Example: styles 2, 1, none, 2 fill list
		// as [2, 1, 0] and return 0, 1, 2, 0. A JSONException returns 0. The local type hides the
		// field of the same name.
		int type = 0;
		try {
			if (!jsonArray.getJSONObject(position).isNull("itemStyle")) {
				if (!list.contains(new Integer(jsonArray.getJSONObject(
						position).getInt("itemStyle"))))
					list.add(jsonArray.getJSONObject(position)
							.getInt("itemStyle"));
				type = list.indexOf(new Integer(jsonArray.getJSONObject(
						position).getInt("itemStyle")));
			} else {
				if (!list.contains(new Integer(0)))
					list.add(new Integer(0));
				type = list.indexOf(new Integer(0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * 创建FillinBean并保存到数据库
	 * @param dao2
	 * @throws SQLException
	 */
	private void createParentBean(Dao<FillinBean, Integer> dao2)
			throws SQLException {
		// 创建bean
		installParentBean = new FillinBean();
		// The form JSON is stored with the row, so a draft can be rebuilt later from the row
		// alone, as onCreate does on the weitijiao path.
		installParentBean.setJson(jsonArray.toString());
		installParentBean.setStationID(getIntent().getIntExtra("stationID", 0)
				+ "");
		installParentBean.setStationName(getIntent().getStringExtra(
				"stationName"));
		installParentBean.setUserID(Config.usercode);
		installParentBean.setTime(new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date()));
		installParentBean.setUpload(false);
		installParentBean.setSave(false);
		installParentBean.setReportType(type);
		// State is set to 0 only when the reportStatus extra is exactly 0. The default -1 means
		// the extra is absent, and the bean's own state is then left untouched.
		if (getIntent().getIntExtra("reportStatus", -1) != -1) {
			if (getIntent().getIntExtra("reportStatus", -1) == 0) {
				installParentBean
						.setState(0);
			}
		}

		// reportID must be numeric text here, because Integer.parseInt throws
		// NumberFormatException on anything else.
		if (!reportID.equals("")) {
			installParentBean.setReportID(Integer.parseInt(reportID));
		}

		// 在数据库中创建
		int id = dao2.create(installParentBean);
		System.out.println("dao.create:" + id);
		// The row is read back by station and type so that installParentBean holds the stored row
		// with its id, which child rows use as parentID. get(0) finds this new row because callers
		// create only after finding no rows or after deleting the old ones.
		installParentBean = dao2
				.queryBuilder()
				.where()
				.eq("stationID",
						getIntent().getIntExtra("stationID", 0))
				.and().eq("reportType", type).query()
				.get(0);
	}

	/**
	 * Asks what to do with unsent rows found for this station and type, and cannot be dismissed
	 * without a choice. Restore reuses the first old row and its children. Rewrite deletes every
	 * old row and its children, then starts a new row.
	 */
	protected void initDialog_UnSaveData(
			final Dao<FillinBean, Integer> dao2, final List<FillinBean> oldData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("系统检测到该站点在您手机上有未提交的报告数据，是否恢复上次填写的数据？");
		builder.setCancelable(false);
		builder.setPositiveButton("恢复数据", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the first matched row is restored; any further rows for the same station
				// and type stay in the table.
				installParentBean = oldData.get(0);
				try {
					Dao<FillinChlidBean, Integer> dao = Util_FillIn
							.getInstallChildDao();
					List<FillinChlidBean> list = dao.queryBuilder().where()
							.eq("parentID", oldData.get(0).getId()).query();
					dialog.dismiss();
					initParentView(list);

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
					// The parent rows are deleted first. The children of each are then found through
					// the ids still held by oldData, and a new empty parent is created.
					dao2.delete(oldData);// 删除数据库ParentBean
					Dao<FillinChlidBean, Integer> dao = Util_FillIn
							.getInstallChildDao();
					for (FillinBean old : oldData) {
						List<FillinChlidBean> list = dao.queryBuilder().where()
								.eq("parentID", old.getId()).query();
						System.out.println("要删除:" + list.size());
						dao.delete(list);
					}
					createParentBean(dao2);
					dialog.dismiss();
					initParentView(null);
				} catch (SQLException e) {
					dialog.dismiss();
					e.printStackTrace();
					JToast.show(getApplicationContext(), "删除数据失败");

				}

			}
		});
		builder.create().show();
	}

	private void initJson() throws JSONException {
		String json = "["
				+ "{\"title\": \"测试数据\"},"
				+ "{\"itemID\": 2,\"itemStyle\": 2,\"widgetStyle\": [{\"widgetLabel\": \"类型\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"抱杆/爬\"}]},"
				+ "{\"itemID\": 1,\"itemStyle\": 1,\"widgetStyle\": [{\"widgetLabel\": \"站名\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"金色年华\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 3,\"itemStyle\": 3,\"widgetStyle\": [{\"widgetLabel\": \"站址\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 4,\"itemStyle\": 4,\"widgetStyle\": [{\"widgetLabel\": \"载频配置\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 5,\"itemStyle\": 5,\"widgetStyle\": [{\"widgetLabel\": \"Cell1\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 6,\"itemStyle\": 6,\"widgetStyle\": [{\"widgetLabel\": \"消防器材\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 7,\"itemStyle\": 7,\"text\": \"本部分测试目的是为了检验基站是否具备基本的业务能力，也是交付给优化进行单站优化的必要条件。: "
				+ "进行业务验证之，要确保:\n"
				+ "1.基站的全部小区都是On Air状态: \n"
				+ "2.基站无重要告警: \"},"
				+ "{\"itemStyle\":8,\"itemIDS\":\"111,222,333\"},"
				+ "{\"itemStyle\":9,\"itemID\":9,\"title\":\"扇区标准值照片\",\"detail\":\"通过```````\"},"

				+ "{\"title\": \"测试数据\"},"
				+ "{\"itemID\": 1,\"itemStyle\": 1,\"widgetStyle\": [{\"widgetLabel\": \"站名\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"金色年华\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 2,\"itemStyle\": 2,\"widgetStyle\": [{\"widgetLabel\": \"类型\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"抱杆/爬\"}]},"
				+ "{\"itemID\": 3,\"itemStyle\": 3,\"widgetStyle\": [{\"widgetLabel\": \"站址\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 4,\"itemStyle\": 4,\"widgetStyle\": [{\"widgetLabel\": \"载频配置\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 5,\"itemStyle\": 5,\"widgetStyle\": [{\"widgetLabel\": \"Cell1\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 6,\"itemStyle\": 6,\"widgetStyle\": [{\"widgetLabel\": \"消防器材\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 7,\"itemStyle\": 7,\"text\": \"本部分测试目的是为了检验基站是否具备基本的业务能力，也是交付给优化进行单站优化的必要条件。: "
				+ "进行业务验证之，要确保:\n"
				+ "1.基站的全部小区都是On Air状态: \n"
				+ "2.基站无重要告警: \"},"
				+ "{\"itemStyle\":8,\"itemIDS\":\"111,222,333\"},"
				+ "{\"itemStyle\":9,\"title\":\"扇区标准值照片\",\"detail\":\"通过```````\"},"

				+ "{\"title\": \"测试数据\"},"
				+ "{\"itemID\": 1,\"itemStyle\": 1,\"widgetStyle\": [{\"widgetLabel\": \"站名\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"金色年华\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 2,\"itemStyle\": 2,\"widgetStyle\": [{\"widgetLabel\": \"类型\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"抱杆/爬\"}]},"
				+ "{\"itemID\": 3,\"itemStyle\": 3,\"widgetStyle\": [{\"widgetLabel\": \"站址\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 4,\"itemStyle\": 4,\"widgetStyle\": [{\"widgetLabel\": \"载频配置\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 5,\"itemStyle\": 5,\"widgetStyle\": [{\"widgetLabel\": \"Cell1\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 6,\"itemStyle\": 6,\"widgetStyle\": [{\"widgetLabel\": \"消防器材\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 7,\"itemStyle\": 7,\"text\": \"本部分测试目的是为了检验基站是否具备基本的业务能力，也是交付给优化进行单站优化的必要条件。: "
				+ "进行业务验证之，要确保:\n"
				+ "1.基站的全部小区都是On Air状态: \n"
				+ "2.基站无重要告警: \"},"
				+ "{\"itemStyle\":8,\"itemIDS\":\"111,222,333\"},"
				+ "{\"itemStyle\":9,\"title\":\"扇区标准值照片\",\"detail\":\"通过```````\"},"

				+ "{\"title\": \"测试数据\"},"
				+ "{\"itemID\": 1,\"itemStyle\": 1,\"widgetStyle\": [{\"widgetLabel\": \"站名\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"金色年华\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 2,\"itemStyle\": 2,\"widgetStyle\": [{\"widgetLabel\": \"类型\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"抱杆/爬\"}]},"
				+ "{\"itemID\": 3,\"itemStyle\": 3,\"widgetStyle\": [{\"widgetLabel\": \"站址\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 4,\"itemStyle\": 4,\"widgetStyle\": [{\"widgetLabel\": \"载频配置\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 5,\"itemStyle\": 5,\"widgetStyle\": [{\"widgetLabel\": \"Cell1\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 6,\"itemStyle\": 6,\"widgetStyle\": [{\"widgetLabel\": \"消防器材\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 7,\"itemStyle\": 7,\"text\": \"本部分测试目的是为了检验基站是否具备基本的业务能力，也是交付给优化进行单站优化的必要条件。: "
				+ "进行业务验证之，要确保:\n"
				+ "1.基站的全部小区都是On Air状态: \n"
				+ "2.基站无重要告警: \"},"
				+ "{\"itemStyle\":8,\"itemIDS\":\"111,222,333\"},"
				+ "{\"itemStyle\":9,\"title\":\"扇区标准值照片\",\"detail\":\"通过```````\"},"

				+ "{\"title\": \"测试数据\"},"
				+ "{\"itemID\": 1,\"itemStyle\": 1,\"widgetStyle\": [{\"widgetLabel\": \"站名\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"金色年华\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 2,\"itemStyle\": 2,\"widgetStyle\": [{\"widgetLabel\": \"类型\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"抱杆/爬\"}]},"
				+ "{\"itemID\": 3,\"itemStyle\": 3,\"widgetStyle\": [{\"widgetLabel\": \"站址\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 4,\"itemStyle\": 4,\"widgetStyle\": [{\"widgetLabel\": \"载频配置\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 5,\"itemStyle\": 5,\"widgetStyle\": [{\"widgetLabel\": \"Cell1\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 6,\"itemStyle\": 6,\"widgetStyle\": [{\"widgetLabel\": \"消防器材\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 7,\"itemStyle\": 7,\"text\": \"本部分测试目的是为了检验基站是否具备基本的业务能力，也是交付给优化进行单站优化的必要条件。: "
				+ "进行业务验证之，要确保:\n"
				+ "1.基站的全部小区都是On Air状态: \n"
				+ "2.基站无重要告警: \"},"
				+ "{\"itemStyle\":8,\"itemIDS\":\"111,222,333\"},"
				+ "{\"itemStyle\":9,\"title\":\"扇区标准值照片\",\"detail\":\"通过```````\"},"

				+ "{\"title\": \"测试数据\"},"
				+ "{\"itemID\": 1,\"itemStyle\": 1,\"widgetStyle\": [{\"widgetLabel\": \"站名\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"金色年华\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 2,\"itemStyle\": 2,\"widgetStyle\": [{\"widgetLabel\": \"类型\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"抱杆/爬\"}]},"
				+ "{\"itemID\": 3,\"itemStyle\": 3,\"widgetStyle\": [{\"widgetLabel\": \"站址\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 4,\"itemStyle\": 4,\"widgetStyle\": [{\"widgetLabel\": \"载频配置\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 5,\"itemStyle\": 5,\"widgetStyle\": [{\"widgetLabel\": \"Cell1\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 6,\"itemStyle\": 6,\"widgetStyle\": [{\"widgetLabel\": \"消防器材\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 7,\"itemStyle\": 7,\"text\": \"本部分测试目的是为了检验基站是否具备基本的业务能力，也是交付给优化进行单站优化的必要条件。: "
				+ "进行业务验证之，要确保:\n"
				+ "1.基站的全部小区都是On Air状态: \n"
				+ "2.基站无重要告警: \"},"
				+ "{\"itemStyle\":8,\"itemIDS\":\"111,222,333\"},"
				+ "{\"itemStyle\":9,\"title\":\"扇区标准值照片\",\"detail\":\"通过```````\"},"

				+ "{\"title\": \"测试数据\"},"
				+ "{\"itemID\": 1,\"itemStyle\": 1,\"widgetStyle\": [{\"widgetLabel\": \"站名\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"金色年华\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 2,\"itemStyle\": 2,\"widgetStyle\": [{\"widgetLabel\": \"类型\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"抱杆/爬\"}]},"
				+ "{\"itemID\": 3,\"itemStyle\": 3,\"widgetStyle\": [{\"widgetLabel\": \"站址\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 4,\"itemStyle\": 4,\"widgetStyle\": [{\"widgetLabel\": \"载频配置\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 5,\"itemStyle\": 5,\"widgetStyle\": [{\"widgetLabel\": \"Cell1\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 6,\"itemStyle\": 6,\"widgetStyle\": [{\"widgetLabel\": \"消防器材\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 7,\"itemStyle\": 7,\"text\": \"本部分测试目的是为了检验基站是否具备基本的业务能力，也是交付给优化进行单站优化的必要条件。: "
				+ "进行业务验证之，要确保:\n"
				+ "1.基站的全部小区都是On Air状态: \n"
				+ "2.基站无重要告警: \"},"
				+ "{\"itemStyle\":8,\"itemIDS\":\"111,222,333\"},"
				+ "{\"itemStyle\":9,\"title\":\"扇区标准值照片\",\"detail\":\"通过```````\"},"

				+ "{\"title\": \"测试数据\"},"
				+ "{\"itemID\": 1,\"itemStyle\": 1,\"widgetStyle\": [{\"widgetLabel\": \"站名\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"金色年华\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 2,\"itemStyle\": 2,\"widgetStyle\": [{\"widgetLabel\": \"类型\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"抱杆/爬\"}]},"
				+ "{\"itemID\": 3,\"itemStyle\": 3,\"widgetStyle\": [{\"widgetLabel\": \"站址\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 4,\"itemStyle\": 4,\"widgetStyle\": [{\"widgetLabel\": \"载频配置\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 5,\"itemStyle\": 5,\"widgetStyle\": [{\"widgetLabel\": \"Cell1\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 6,\"itemStyle\": 6,\"widgetStyle\": [{\"widgetLabel\": \"消防器材\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 7,\"itemStyle\": 7,\"text\": \"本部分测试目的是为了检验基站是否具备基本的业务能力，也是交付给优化进行单站优化的必要条件。: "
				+ "进行业务验证之，要确保:\n"
				+ "1.基站的全部小区都是On Air状态: \n"
				+ "2.基站无重要告警: \"},"
				+ "{\"itemStyle\":8,\"itemIDS\":\"111,222,333\"},"
				+ "{\"itemStyle\":9,\"title\":\"扇区标准值照片\",\"detail\":\"通过```````\"},"

				+ "{\"title\": \"测试数据\"},"
				+ "{\"itemID\": 1,\"itemStyle\": 1,\"widgetStyle\": [{\"widgetLabel\": \"站名\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"金色年华\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 2,\"itemStyle\": 2,\"widgetStyle\": [{\"widgetLabel\": \"类型\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"抱杆/爬\"}]},"
				+ "{\"itemID\": 3,\"itemStyle\": 3,\"widgetStyle\": [{\"widgetLabel\": \"站址\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 4,\"itemStyle\": 4,\"widgetStyle\": [{\"widgetLabel\": \"载频配置\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 5,\"itemStyle\": 5,\"widgetStyle\": [{\"widgetLabel\": \"Cell1\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 6,\"itemStyle\": 6,\"widgetStyle\": [{\"widgetLabel\": \"消防器材\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 7,\"itemStyle\": 7,\"text\": \"本部分测试目的是为了检验基站是否具备基本的业务能力，也是交付给优化进行单站优化的必要条件。: "
				+ "进行业务验证之，要确保:\n"
				+ "1.基站的全部小区都是On Air状态: \n"
				+ "2.基站无重要告警: \"},"
				+ "{\"itemStyle\":8,\"itemIDS\":\"111,222,333\"},"
				+ "{\"itemStyle\":9,\"title\":\"扇区标准值照片\",\"detail\":\"通过```````\"},"

				+ "{\"title\": \"测试数据\"},"
				+ "{\"itemID\": 1,\"itemStyle\": 1,\"widgetStyle\": [{\"widgetLabel\": \"站名\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"金色年华\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 2,\"itemStyle\": 2,\"widgetStyle\": [{\"widgetLabel\": \"类型\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 3,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"抱杆/爬\"}]},"
				+ "{\"itemID\": 3,\"itemStyle\": 3,\"widgetStyle\": [{\"widgetLabel\": \"站址\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 4,\"itemStyle\": 4,\"widgetStyle\": [{\"widgetLabel\": \"载频配置\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 5,\"itemStyle\": 5,\"widgetStyle\": [{\"widgetLabel\": \"Cell1\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 6,\"itemStyle\": 6,\"widgetStyle\": [{\"widgetLabel\": \"消防器材\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 1,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"},"
				+ "{\"widgetLabel\": \"备注\",\"widgetInputType\": \"char\",\"widgetLimit\": 200,\"widgetMustFill\": 2,\"widgetDefaultValue\": \"\",\"widgetSelectValues\":\"\"}]},"
				+ "{\"itemID\": 7,\"itemStyle\": 7,\"text\": \"本部分测试目的是为了检验基站是否具备基本的业务能力，也是交付给优化进行单站优化的必要条件。: "
				+ "进行业务验证之，要确保:\n"
				+ "1.基站的全部小区都是On Air状态: \n"
				+ "2.基站无重要告警: \"},"
				+ "{\"itemStyle\":8,\"itemIDS\":\"111,222,333\"},"
				+ "{\"itemStyle\":9,\"title\":\"扇区标准值照片\",\"detail\":\"通过```````\"}"

				+ "]";
		jsonArray = new JSONArray(json);
		try {
			List<FillinBean> installParentBeans = dao.queryBuilder().where()
					.eq("stationID", getIntent().getIntExtra("stationID", 0))
					.query();
			if (installParentBeans.size() > 0) {
				initDialog_UnSaveData(dao, installParentBeans);
			} else {
				createParentBean(dao);
				initParentView(null);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化异常");
		}

	}

	private void initViews() {
		// Views are looked up once here and kept in fields; the build, save and retry paths all
		// rely on them being set before any network or database step.
		isSaveToServer = (Button) findViewById(R.id.isSaveToServer);
		save_Button = (Button) findViewById(R.id.save_Button);
		listView = (JJListView) findViewById(R.id.listView);
		isSaveToServer.setOnClickListener(this);
		save_Button.setOnClickListener(this);
		parentView_LinearLayout = (LinearLayout) findViewById(R.id.parentView_LinearLayout);
		wait_TextView = (TextView) findViewById(R.id.wait_TextView);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		// In read-only mode (isEnable false) the upload toggle row and the save button are hidden,
		// leaving only viewing and back.
		if (!getIntent().getBooleanExtra("isEnable", true)) {
			linearlayout.setVisibility(View.GONE);
			save_Button.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.isSaveToServer:
			// Flips the upload mode, and the background shows the new state: close for
			// device-only, open for upload.
			if (isupload) {
				isupload = false;
				isSaveToServer.setBackgroundResource(R.drawable.close);
			} else {
				isupload = true;
				isSaveToServer.setBackgroundResource(R.drawable.open);
			}

			break;
		case R.id.save_Button:
			// Nothing is saved or sent unless validate passes. With upload off, the draft is only
			// flagged as saved and the screen closes, which leaves the row for a later upload.
			if (validate()) {
				if (isupload) {// 是否上传到服务器
					initNetWork_Submit();
				} else {// 保存到本地,下次上传
					try {
						installParentBean.setSave(true);
						dao.update(installParentBean);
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
		// Reached only while the retry listener set in initNetWork's onFailure is attached.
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

	/** 提交报告 **/
	private void initNetWork_Submit() {
		// The submit endpoint follows type. A report id already on the row is appended to the URL;
		// 0 means the row has none yet.
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_74!submitOpenMindReport.action?key="
				+ Config.KEY + "&stationID="
				+ getIntent().getIntExtra("stationID", 0);
		if (type == 3) {
			url = ProcessorHandler.HTTP
					+ "/iSite/phone3_78!submitSingleValidateReport.action?key="
					+ Config.KEY + "&stationID="
					+ getIntent().getIntExtra("stationID", 0);
		}
		if (installParentBean.getReportID() != 0) {
			url = url + "&reportID=" + installParentBean.getReportID();
		}

		// A null payload means getSubmitJson met malformed child data and has already shown a
		// message, so nothing is posted.
		String data = getSubmitJson();
		if (data == null) {
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("data", data);
		System.out.println("data:" + requestParams);
		super.post(url, requestParams, new MyJsonResponseHandler(url,
				Activity_OpenStation.this, "utf-8") {
			public void onExecute(JSONObject response) {
				super.onExecute(response);
				try {
					// For opening reports the server's reportID is stored on the row before the
					// update, because the photo upload URL in toUpLoadImage is built from it.
					if (type == 2) {
						installParentBean.setReportID(response
								.getInt("reportID"));
					}

					dao.update(installParentBean);
					// The image child rows of this report, in query order; their positions pair
					// with the ids in itemIDS.
					List<FillinChlidBean> beans = Util_FillIn
							.getInstallChildDao().queryBuilder()
							.where()
							.eq("parentID", installParentBean.getId()).and()
							.eq("uploadType", "image").query();
					if (type == 2) {
						// itemIDS is a comma list of upload ids, and the i-th id goes to the i-th
						// image row. Example: "111,222,333" gives rows 0, 1 and 2 the upload ids
						// 111, 222 and 333, so the response must not list more ids than there are
						// image rows. An empty itemIDS leaves imageBeans as it was.
						if (!response.getString("itemIDS").equals("")) {
							String[] ids = response.getString("itemIDS")
									.split(",");
							for (int i = 0; i < ids.length; i++) {
								FillinChlidBean installChlid = beans
										.get(i);
								installChlid.setUploadID(Integer
										.parseInt(ids[i]));
								Util_FillIn.getInstallChildDao().update(
										installChlid);
							}
							// The LIKE filter on the external storage path picks photos stored on
							// this device. Together with isUpload false it skips photos already
							// sent, which is what lets an interrupted upload resume where it
							// stopped.
							String localDir = "";
							localDir = localDir
									+ Environment.getExternalStorageDirectory();
							// 只上传本地尚未上传的图片
							Activity_OpenStation.this.imageBeans = Util_FillIn
									.getInstallChildDao()
									.queryBuilder()
									.where()
									.eq("parentID",
											installParentBean.getId())
									.and()
									.like("imageURL", "%" + localDir + "%")
									.and().eq("isUpload", false).query();
							// These flags change only the object here. They reach the database
							// with the next dao.update of the row, such as the one after each
							// photo upload.
							installParentBean.setUpload(true);
							installParentBean
									.setState(2);
							installParentBean.setSave(true);
						}
					}
					// Single-validation reports send no photos from here. The local parent and
					// child rows are deleted, and the screen closes right after the post succeeds.
					if (type == 3) {
						dao.delete(installParentBean);
						List<FillinChlidBean> list = Util_FillIn
								.getInstallChildDao().queryBuilder().where()
								.eq("parentID", installParentBean.getId())
								.query();
						Util_FillIn.getInstallChildDao().delete(list);
						JToast.show(getApplicationContext(),
								"单验报告上传成功，请去iSite网页版上传单验报告图片");
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					} else {

						// With photos pending, the local rows stay until the last upload succeeds.
						// Otherwise they are deleted now, the same clean-up toUpLoadImage does
						// after its last photo.
						if (imageBeans != null && imageBeans.size() > 0) {
							toUpLoadImage();// 上传图片
						} else {// 完成
							dao.delete(installParentBean);
							List<FillinChlidBean> list = Util_FillIn
									.getInstallChildDao().queryBuilder()
									.where()
									.eq("parentID", installParentBean.getId())
									.query();
							Util_FillIn.getInstallChildDao().delete(list);
							JToast.show(getApplicationContext(), "开通报告上传成功");
							finish();
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库出师化异常");
				}
			};

		});
	}

	/**
	 * Uploads imageBeans[count]. On success reported through onHeadData it advances count and
	 * calls itself again, so photos go one at a time in list order. Example with three photos:
	 * calls with count 0, 1 and 2 show 1/3, 2/3 and 3/3, and after the third success count is 3,
	 * the rows are deleted and the screen closes.
	 */
	protected void toUpLoadImage() {
		System.out.println("共要上传" + imageBeans.size());
		try {
			if (imageBeans.size() == 0) {
				finish();
				JToast.show(getApplicationContext(), "提交开通报告成功");
			}
			// The progress dialog is built only on the first call, when count is 0 and no dialog
			// is showing. Later calls reuse progressBar and progress_TextView, whose maximum is
			// the photo count at that moment.
			if (count == 0 && (dialog == null || !dialog.isShowing())) {// 第一次上传时显示进度对话框
				builder = new AlertDialog.Builder(this);
				builder.setTitle("正在上传开通");
				builder.setCancelable(false);
				View view = LayoutInflater.from(this).inflate(
						R.layout.progress_dialog, null);
				progressBar = (ProgressBar) view
						.findViewById(R.id.childProgressBar);
				progress_TextView = (TextView) view
						.findViewById(R.id.progress_TextView);
				progressBar.setMax(imageBeans.size());
				builder.setView(view);
				// Cancel stops every request tied to this activity and leaves. Rows already marked
				// uploaded are filtered out by isUpload next time, which the toast presents as
				// resuming the upload.
				builder.setPositiveButton("取消上传", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						httpClient.cancelRequests(Activity_OpenStation.this,
								true);
						JToast.show(getApplicationContext(),
								"上传已取消，可在未提交 开通报告界面中进行断点续传。", 1);
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});
				dialog = builder.create();
				dialog.show();
			}
			if (count <= imageBeans.size() - 1) {// 表示现在还没有到最后一张图片
				progress_TextView.setText((count + 1) + "/"
						+ imageBeans.size());
				progressBar.setProgress(count + 1);
				// Each photo is sent with the row's reportID and that photo's upload id from the
				// itemIDS mapping.
				String url = ProcessorHandler.HTTP
						+ "/iSite/SubmitOpenMindImage.do?key=" + Config.KEY
						+ "&reportID=" + installParentBean.getReportID()
						+ "&itemID=" + imageBeans.get(count).getUploadID();
				RequestParams requestParams = new RequestParams();
				// A missing photo file throws FileNotFoundException here, which ends this call
				// with a message and starts no further upload.
				requestParams.put("file",
						new File(imageBeans.get(count).getImageURL()));
				super.post(this, url, requestParams,
						new MyJsonResponseHandler(url, Activity_OpenStation.this,
								"utf-8", false) {
							// A failed photo cancels the request and asks whether to retry. count
							// is not advanced, so a retry resends the same photo.
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
								super.onFailure(arg0, arg1, arg2, arg3);
								httpClient.cancelRequests(
										Activity_OpenStation.this, true);

								initDialog_Reply();

							};

							public void onHeadData(int int1, String string) {
								// 更改图片数据库的状态，Parent为已上传
								if (int1 == 1) {
									// Only when int1 is 1 is the photo counted as sent. Its child
									// row is marked uploaded, and the parent row is saved with
									// state 2, so a later cancel still leaves an up-to-date draft
									// in the database.
									FillinChlidBean installChlid = imageBeans
											.get(count);
									installChlid.setUpload(true);
									try {
										Util_FillIn.getInstallChildDao()
												.update(installChlid);
										installParentBean.setUpload(true);
										installParentBean
												.setState(2);
										installParentBean.setSave(true);
										dao.update(installParentBean);

									} catch (SQLException e) {
										e.printStackTrace();
										JToast.show(getApplicationContext(),
												"数据库初始化异常");
									}
									System.out.println("图片成功");
									count++;
									// After the last photo the local parent and its children are
									// deleted, and the progress dialog is closed before finish.
									if (count == imageBeans.size()) {
										try {
											dao.delete(installParentBean);
											List<FillinChlidBean> list = Util_FillIn
													.getInstallChildDao()
													.queryBuilder()
													.where()
													.eq("parentID",
															installParentBean
																	.getId())
													.query();
											Util_FillIn.getInstallChildDao()
													.delete(list);
										} catch (SQLException e) {
											e.printStackTrace();
											JToast.show(getApplicationContext(),
													"数据库初始化失败");
										}
										JToast.show(getApplicationContext(),
												"报告上传成功");
										dialog.dismiss();
										finish();
										overridePendingTransition(
												R.anim.push_right_in,
												R.anim.push_right_out);

									} else {
										toUpLoadImage();
									}

								}
							};

						}, 60);

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "要上传的照片未能找到，是否您清除了SD卡上的照片？");
		}
	}

	/**
	 * The number shown is count + 1, the one-based position of the failed photo. Yes calls
	 * toUpLoadImage with count unchanged; No cancels requests and leaves the saved draft for
	 * later.
	 */
	protected void initDialog_Reply() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("第" + (count + 1) + "张图片上传失败，是否现在重试？");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				httpClient.cancelRequests(Activity_OpenStation.this, true);
				dialog.dismiss();
				JToast.show(getApplicationContext(), "上传已取消，可在未提交报告界面中进行断点续传。", 1);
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

	/**
	 * Builds the payload as a JSON array of objects with value, remark and itemID, one per child
	 * row of this report, and skips rows whose itemStyle is 9.
	 */
	private String getSubmitJson() {
		JSONArray jsonArray = new JSONArray();
		try {
			Dao<FillinChlidBean, Integer> chlidBeanDao = Util_FillIn
					.getInstallChildDao();
			List<FillinChlidBean> installChlidBeans = chlidBeanDao
					.queryBuilder().where()
					.eq("parentID", installParentBean.getId()).query();
			for (FillinChlidBean installChlidBean : installChlidBeans) {
				JSONObject jsonObject = new JSONObject();
				if (installChlidBean.getItemStyle() != 9) {
					if (installChlidBean.getItemStyle() == 11) {
						JSONObject object = new JSONObject(
								installChlidBean.getValue());
						// The key order here fixes the field order in the submitted string. A
						// missing key raises JSONException, which ends the loop, and null is
						// returned so nothing is submitted.
						String adKeys = "tianxianchangjia"
								+ ","
								+ "fangxiangjiao"
								+ ","
								+ "fuyangjiao"
								+ ","
								+ "dianzixiaqingjiao"
								+ ","
								+ "jixiexiaqingjiao"
								+ ","
								+ "tianxianguagao";
						String[] adKeyS = adKeys.split(",");

						// Commas inside each field become the full-width comma "，", so the ASCII
						// commas joining the six fields stay the only separators. Example: fields
						// "A,B", "10", "", "3", "4", "5" give "A，B,10,,3,4,5".
						String value = object.getString(adKeyS[0]).replace(",",
								"，")
								+ ","
								+ object.getString(adKeyS[1]).replace(",", "，")
								+ ","
								+ object.getString(adKeyS[2])
										.replace(",", "，")
								+ ","
								+ object.getString(adKeyS[3])
										.replace(",", "，")
								+ ","
								+ object.getString(adKeyS[4])
										.replace(",", "，")
								+ ","
								+ object.getString(adKeyS[5])
										.replace(",", "，");
						jsonObject.put("value", value);
					} else if (installChlidBean.getItemStyle() == 9) {
						jsonObject.put("value", "");

					} else {
						// All other styles send the stored value unchanged.
						jsonObject.put("value", installChlidBean.getValue());
					}

					jsonObject.put("remark", installChlidBean.getRemark());
					jsonObject.put("itemID", installChlidBean.getItemID());
					jsonArray.put(jsonObject);
				}
			}
		} catch (SQLException e) {
			// On a database error the method still returns the array built so far, possibly "[]",
			// and the caller posts it.
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化异常");
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "服务器返回数据异常");
			return null;
		}

		return jsonArray.toString();
	}

	/**
	 * 是否有为空的值
	 * 
	 * @return
	 */
	private boolean validate() {
		// Checks every child row of this report and stops at the first failure, showing a message
		// with the row's label and returning false. A database or JSON error also returns false.
		try {
			Dao<FillinChlidBean, Integer> chlidBeanDao = Util_FillIn
					.getInstallChildDao();
			List<FillinChlidBean> installChlidBeans = chlidBeanDao
					.queryBuilder().where()
					.eq("parentID", installParentBean.getId()).query();
			for (FillinChlidBean installChlidBean : installChlidBeans) {
				// Styles -1, 8 and 12 are photo rows. A null or empty imageURL fails when
				// isMustFilin is 1 or 3, and passes when it is 2 or any other value.
				if (installChlidBean.getItemStyle() == -1
						|| installChlidBean.getItemStyle() == 8
						|| installChlidBean.getItemStyle() == 12) {
					if (installChlidBean.getImageURL() == null
							|| installChlidBean.getImageURL().equals("")) {
						if (installChlidBean.getIsMustFilin() == 3) {
							JToast.show(getApplicationContext(),
									installChlidBean.getLabelName() + " 照片不能为空");
							System.err.println(installChlidBean);
							return false;
						} else if (installChlidBean.getIsMustFilin() == 2) {

						} else if (installChlidBean.getIsMustFilin() == 1) {
							JToast.show(getApplicationContext(),
									installChlidBean.getLabelName() + " 照片不能为空");
							System.err.println(installChlidBean);
							return false;
						}

					}
				} else if (installChlidBean.getItemStyle() == 11) {
					// Style 11 holds a JSON object. Every key must map to a non-empty string, and
					// isMustFilin is not checked.
					JSONObject object = new JSONObject(
							installChlidBean.getValue());
					Iterator iterator = object.keys();
					while (iterator.hasNext()) {
						String object1 = (String) iterator.next();
						String value = object.getString(object1);
						if (value == null || value.equals("")) {
							JToast.show(
									getApplicationContext(),
									new StringBuilder()
											.append(installChlidBean
													.getLabelName())
											.append("不能为空").toString());
							return false;
						}
					}
				} else {
					// Every other row fails on a null or empty value unless its isMustFilin is 2.
					if (installChlidBean.getIsMustFilin()!=2&&(installChlidBean.getValue() == null || installChlidBean
							.getValue().equals(""))) {
						JToast.show(
								getApplicationContext(),
								new StringBuilder()
										.append(installChlidBean.getLabelName())
										.append("不能为空").toString());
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

	@Override
	public void onProgressChange(int current, int max) {
		// Closes the upload dialog once the progress listener reports completion; nothing happens
		// if no dialog was created.
		if (current == max) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

	}

	/**
	 * Opens the photo popup at the bottom centre of the root view, and itemsOnClick handles its
	 * buttons. The control string is passed to PicPopupWindow unchanged.
	 */
	public void showPic(String control) {
		// 实例化PicPopupWindow
		menuWindow_all_in_one = new PicPopupWindow(this, itemsOnClick, control);
		// 显示窗口
		menuWindow_all_in_one.showAtLocation(this.findViewById(R.id.root),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

	}

	public void destoryBimap() {
	}

	protected void delImage() {
		// The row is found by Util_FillIn.postion, which is valid in both parentView_LinearLayout
		// and jsonArray because initParentView adds one view per element. Only style-9 holders are
		// cleared: the thumbnail shows the placeholder again and the child row's imageURL becomes
		// empty, which validate then treats as a missing photo.
		View view = parentView_LinearLayout.getChildAt(Util_FillIn.postion);
		if (view.getTag() instanceof ViewHolderStyle.ViewHolder_Style9) {
			ViewHolderStyle.ViewHolder_Style9 holder = (ViewHolderStyle.ViewHolder_Style9) view
					.getTag();
			holder.imageView.setImageResource(R.drawable.sczp);
			try {
				// The child row is matched by parent id and the element's itemID, and get(0) needs
				// that row to exist.
				int itemID = jsonArray.getJSONObject(Util_FillIn.postion)
						.getInt("itemID");
				FillinChlidBean installChlidBean = Util_FillIn
						.getInstallChildDao().queryBuilder().where()
						.eq("parentID", installParentBean.getId()).and()
						.eq("itemID", itemID).query().get(0);
				installChlidBean.setImageURL("");
				Util_FillIn.getInstallChildDao().update(installChlidBean);
			} catch (JSONException e) {
				e.printStackTrace();

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	boolean needDegree = false;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {

			// Gallery images set needDegree to false; camera shots set it to true in the branch
			// below.
			needDegree = false;

			// 拿到手机里面的图片地址
			Uri selectedImage = data.getData();

			Cursor cursor = null;
			if (selectedImage != null
					&& selectedImage.toString().startsWith("file://")) {
				imagePath = selectedImage.getPath();
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null) {
					JToast.show(getApplicationContext(), "请选择原图");

					return;

				}

				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imagePath = cursor.getString(columnIndex);

			}

			// The picked image goes to ImageUtils.getsaveimage with a new empty .jpg under the
			// isite folder, named by the MD5 of a random number. Its return value becomes
			// imagePath, the path addImage stores on the child row.
			String saveDir = Environment.getExternalStorageDirectory()
					+ "/isite";
			System.out.println("saveDir" + saveDir);
			File file = new File(saveDir);
			// 根据文件夹路径创建文件夹，如果已存在，跳过
			if (!file.exists()) {
				file.mkdirs();
			}

			saveDir += "/" + MD5.getMD5(Math.random() + "") + ".jpg";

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

			// The cursor is closed only after the path has been read from it and the row updated.
			if (cursor != null)
				cursor.close();

		}

		if (requestCode == RESULT_TAKE_PHOTO && resultCode == RESULT_OK
				&& resultCode == RESULT_OK) {
			// The camera result is used only if the output file set before launch still exists.
			// After recreation this depends on the file restored in onCreate.
			if (file != null && file.exists()) {
				needDegree = true;
				photoHandler();
			} else {
				Toast.makeText(this, "未发现图片", 1).show();
			}

		}
	}

	/**
	 * Shows imagePath in the tapped row and stores it on the matching child row. isUpload is reset
	 * to false, so the pending-photo query in the submit step picks the row up even if an earlier
	 * photo for it was already sent.
	 */
	private void addImage() {
		View view = parentView_LinearLayout.getChildAt(Util_FillIn.postion);
		// After a restart the rows are not built yet: they draw the photo from the child row.
		if (view == null || view.getTag() instanceof ViewHolderStyle.ViewHolder_Style9) {
			if (view != null) {
				ViewHolderStyle.ViewHolder_Style9 holder = (ViewHolderStyle.ViewHolder_Style9) view
						.getTag();

				ImageLoader.getInstance().displayImage(
						ImageDownloader.Scheme.FILE.wrap(imagePath), holder.imageView);
			}

			// imagePath是图片的本地路径
			try {
				int itemID = jsonArray.getJSONObject(Util_FillIn.postion)
						.getInt("itemID");
				// get(0) needs a child row for this parent and itemID to exist.
				FillinChlidBean installChlidBean = Util_FillIn
						.getInstallChildDao().queryBuilder().where()
						.eq("parentID", installParentBean.getId()).and()
						.eq("itemID", itemID).query().get(0);
				installChlidBean.setUpload(false);
				installChlidBean.setImageURL(imagePath);
				Util_FillIn.getInstallChildDao().update(installChlidBean);
			} catch (JSONException e) {
				e.printStackTrace();

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rotation read from the camera file in photoHandler.
	 */
	int degree = 0;

	/**
	 * 处理拍照得到的图片
	 */
	public void photoHandler() {
		// 将JPGE图片转bitmap
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes a subsampled copy of the camera file into bitmap, after reading its rotation
		// into degree.
		options.inSampleSize = 6;
		degree = Camera_Rotate.readPictureDegree(file.getAbsolutePath());
		bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		// imagePath starts as the camera temp path and is then replaced by the return of
		// getsaveimage. The local file declared next hides the field, so the field still points at
		// the camera output.
		imagePath = file.getPath();
		String saveDir = Environment.getExternalStorageDirectory() + "/isite";
		System.out.println("saveDir" + saveDir);
		File file = new File(saveDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		saveDir += "/" + MD5.getMD5(Math.random() + "") + ".jpg";
		file = new File(saveDir);
		System.out.println(saveDir);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imagePath = ImageUtils.getsaveimage(imagePath, saveDir);
		addImage();
	}

	/**
	 * finish also runs at the end of the save, submit, cancel and back paths, so in read-only mode
	 * the local rows for this station are removed whichever way the screen is left. instance is
	 * cleared before the normal finish.
	 */
	@Override
	public void finish() {
		// 只读查看模式下退出时删除本地数据
		if (!getIntent().getBooleanExtra("isEnable", true)) {
			deleteData();
		}
		instance = null;
		super.finish();
	}

	/**
	 * Deletes the parent rows for this station and type, then only the children of the first
	 * matched row; children of any further rows stay. The deleted objects still hold their ids,
	 * which is why the child query can run after the parent delete.
	 */
	public void deleteData() {
		try {
			List<FillinBean> installParentBeans = dao
					.queryBuilder()
					.where()
					.eq("stationID", getIntent().getIntExtra("stationID", 0))
					.and().eq("reportType", type).query();
			dao.delete(installParentBeans);

			if (installParentBeans != null && installParentBeans.size() > 0) {
				Dao<FillinChlidBean, Integer> dao = Util_FillIn
						.getInstallChildDao();
				List<FillinChlidBean> list = dao.queryBuilder().where()
						.eq("parentID", installParentBeans.get(0).getId())
						.query();
				dao.delete(list);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "删除数据失败");

		}
	}

	@SuppressLint("UseValueOf")
	class Adapter_Install extends BaseAdapter {

		private List<Integer> list = new ArrayList<Integer>();
		private List<FillinChlidBean> installChildBeans;

		public Adapter_Install(List<FillinChlidBean> installChildBeans) {
			this.installChildBeans = installChildBeans;
		}

		@Override
		public int getCount() {
			return 9;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * GetItemViewType
		 */
		public int getItemViewType(int position) {
			int type = 0;

			try {
				// Unlike the outer getItemViewType, this maps an element with a title to 0 and any
				// other element to its itemStyle, using the adapter's own list. getInt throws if
				// itemStyle is missing, and the caught exception yields 0.
				if (!jsonArray.getJSONObject(position).isNull("title")) {
					if (!list.contains(new Integer(0)))
						list.add(new Integer(0));
					type = list.indexOf(new Integer(0));
				} else {
					if (!list.contains(new Integer(jsonArray.getJSONObject(
							position).getInt("itemStyle"))))
						list.add(jsonArray.getJSONObject(position).getInt(
								"itemStyle"));
					type = list.indexOf(new Integer(jsonArray.getJSONObject(
							position).getInt("itemStyle")));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return type;
		}

		@Override
		public int getViewTypeCount() {
			return 10;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			try {
				System.out.println(position);
				// Each row is built through Util_FillIn.initView with the recycled view passed in.
				// On JSONException the incoming view is returned unchanged.
				view = Util_FillIn.initView(position, jsonArray,
						getLayoutInflater(), installChildBeans,
						installParentBean, view, list.get(getItemViewType(position)),2,0,getIntent()
								.getBooleanExtra(
								"isEnable", true));
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			System.out.println(view == null);
			return view;
		}
	}
}
