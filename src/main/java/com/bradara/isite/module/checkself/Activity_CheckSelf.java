/*
 * Builds, saves and submits the self-check report of one station, with one row per step of the
 * server's step list. Steps are kept as a JSONArray in steps, and childBeans holds one entry per
 * step in the same order. The row views go into three lists at the same index, so readViews can
 * copy the screen back into the children. Saving writes the parent row and its children through
 * the two DAOs. Submitting saves first, posts the step texts, then hands off to toUpLoadImage,
 * which sends one photo per callback until index passes the last step.
 */
package com.bradara.isite.module.checkself;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.CheckSelfChlidBean;
import com.bradara.isite.domain.CheckSelfParentBean;
import com.bradara.isite.module.audit.Activity_ImageLook;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.utils.UseTimes;
import com.bradara.isite.view.NearbyStationPicker;
import com.bradara.isite.view.PicPopupWindow;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseShelockActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自检报告：每个自检步骤拍一张照片，可填执行情况和备注。可保存到手机（未提交自检报告中继续填写），
 * 或提交：先提交步骤文字得到 reportID 和每步的上传序号，再逐张上传照片；照片未传完时状态为2，
 * 可在未提交自检报告中断点续传，全部传完后删除本地数据。
 * 打开方式：bean（本地草稿）；或 bid / stationID 加 stationName（新建，或继续该站点被驳回/未提交的草稿，
 * isModify 时重新填写被驳回的报告）；不带站点时先选附近的站点；isEnable=false 时只查看。
 */
public class Activity_CheckSelf extends BaseShelockActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult treats a result as a gallery pick
	 * only when its code equals the first.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;// 选择本地图库标识
	private static final int RESULT_TAKE_PHOTO = 2;// 照相标识

	/**
	 * Both DAOs come from the check-self database helper in onCreate; if getDao throws, they stay
	 * null and no data is loaded.
	 */
	private Dao<CheckSelfParentBean, Integer> dao_parent;
	private Dao<CheckSelfChlidBean, Integer> dao_child;

	/**
	 * Null until a draft or the server's steps are loaded; the save and submit buttons do nothing
	 * while it is null.
	 */
	private CheckSelfParentBean parentBean;
	/**
	 * Child i pairs with step i of steps and with view i of the three view lists; showSteps and
	 * the upload loop rely on these lengths being equal.
	 */
	private List<CheckSelfChlidBean> childBeans;
	private JSONArray steps;
	/**
	 * False means view-only: the buttons are hidden, no local draft is looked up, and rows show
	 * the server's submitted values.
	 */
	private boolean isEnable;

	private LinearLayout steps_LinearLayout;
	private List<ImageView> photo_ImageViews = new ArrayList<ImageView>();
	private List<CheckBox> zhixing_CheckBoxs = new ArrayList<CheckBox>();
	private List<EditText> remark_EditTexts = new ArrayList<EditText>();

	private PicPopupWindow menuWindow;
	private int slot;// 正在拍照的步骤
	private File file;// 相机输出文件
	/**
	 * Reset to 0 before the first upload; each upload confirmed with status 1 moves it on by one.
	 */
	private int index;// 正在上传第几张照片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkself);
		UseTimes.setTimes(this, "selftest");
		initActionBar();
		// Defaults to true, so an intent without this extra opens an editable report.
		isEnable = getIntent().getBooleanExtra("isEnable", true);
		steps_LinearLayout = (LinearLayout) findViewById(R.id.checkself_steps_LinearLayout);
		findViewById(R.id.checkself_save_Button).setOnClickListener(this);
		findViewById(R.id.checkself_submit_Button).setOnClickListener(this);
		if (!isEnable) {
			findViewById(R.id.checkself_buttons_LinearLayout).setVisibility(View.GONE);
		}
		// initData needs both DAOs, so it runs in the same try; an SQLException or JSONException
		// leaves the screen empty with a toast.
		try {
			dao_parent = DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfParentBean.class);
			dao_child = DemoApplication.getInstance().dataHelper_CheckSelf.getDao(CheckSelfChlidBean.class);
			initData();
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化异常");
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "JSON数据异常");
		}
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		View actionBarView = getLayoutInflater().inflate(R.layout.actionbar, null);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);
		ImageView img_back = (ImageView) actionBarView.findViewById(R.id.img_actionbar_back);
		img_back.setOnClickListener(this);
		TextView tv_title = (TextView) actionBarView.findViewById(R.id.tv_actionbar_title);
		tv_title.setText("自检报告");
	}

	private void initData() throws SQLException, JSONException {
		// A saved draft passed in wins over any station extras.
		CheckSelfParentBean bean = (CheckSelfParentBean) getIntent().getSerializableExtra("bean");
		if (bean != null) {
			showBean(bean);
			return;
		}
		// 质检页传字符串 bid，其他入口传整数 stationID
		String stationID = getIntent().getStringExtra("bid");
		// The int extra is read only when present, so a missing one does not become station "0";
		// for example stationID 57 becomes "57".
		if (stationID == null && getIntent().hasExtra("stationID")) {
			stationID = getIntent().getIntExtra("stationID", 0) + "";
		}
		if (stationID == null) {
			// 工作菜单不带站点：先选附近的站点
			initNetWork_Stations();
			return;
		}
		String stationName = getIntent().getStringExtra("stationName");
		// Only an editable open looks for a draft of this user and station; if several match, the
		// first returned is shown.
		if (isEnable) {
			// 该站点已有未提交或被驳回的草稿时继续填写
			Object[] states = { -1, 0 };
			List<CheckSelfParentBean> drafts = dao_parent.queryBuilder().where().eq("stationID", stationID).and()
					.eq("userID", Config.usercode).and().in("state", states).query();
			if (drafts.size() > 0) {
				showBean(drafts.get(0));
				return;
			}
		}
		// With no draft, or when only viewing, the steps come from the server.
		initNetWork_Steps(stationID, stationName);
	}

	/**
	 * 取当前位置附近的站点（同质检页），选中后按 bid / stationName 继续
	 */
	private void initNetWork_Stations() {
		// The picker's network calls go through this activity's own get.
		NearbyStationPicker.show(this, new NearbyStationPicker.Callback() {
			@Override
			public void get(String url, ResponseHandlerInterface responseHandler) {
				Activity_CheckSelf.this.get(url, responseHandler);
			}

			@Override
			public boolean onPick(JSONObject station, String latitude, String longitude) throws JSONException {
				// A refused station leaves the intent unchanged and the picker gets false.
				if (!station.getBoolean("isCanCreateSelfCheck")) {
					JToast.show(getApplicationContext(), "此站点已有自检报告，不可再建。");
					return false;
				}
				// Writing bid into the intent makes the rerun of initData take the station branch
				// instead of opening the picker again.
				getIntent().putExtra("bid", station.getString("stationID"));
				getIntent().putExtra("stationName", station.getString("stationName"));
				try {
					initData();
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				}
				return true;
			}
		});
	}

	private void showBean(CheckSelfParentBean bean) throws SQLException, JSONException {
		parentBean = bean;
		// Ordering by id returns the children in the order saveToDataBase created them, which is
		// step order, as showSteps pairs child i with step i.
		childBeans = dao_child.queryBuilder().orderBy("id", true).where().eq("parentID", bean.getId()).query();
		// The draft keeps the step JSON it was created from, so it opens without the network.
		steps = new JSONArray(bean.getJson());
		showSteps();
	}

	/**
	 * 取站点的自检步骤，新建报告
	 */
	private void initNetWork_Steps(final String stationID, final String stationName) {
		String url = ProcessorHandler.HTTP + "/iSite/phone3_72!getSelfcheckSteps.action?key=" + Config.KEY
				+ "&stationID=" + stationID;
		get(url, new MyJsonResponseHandler(url, this, "utf-8") {
			@Override
			public void onExecute(JSONArray response) {
				super.onExecute(response);
				try {
					// The raw step JSON goes into the parent so a saved draft can rebuild its rows
					// later.
					steps = response;
					parentBean = new CheckSelfParentBean();
					parentBean.setJson(response.toString());
					parentBean.setUserID(Config.usercode);
					parentBean.setStationID(stationID);
					parentBean.setStationName(stationName);
					// optInt gives 0 when the first step has no reportID, and submit adds reportID
					// to the URL only when it is above 0.
					if (getIntent().getBooleanExtra("isModify", false) && response.length() > 0) {
						// 被驳回的报告重新填写：提交时带上它的 reportID
						parentBean.setReportID(response.getJSONObject(0).optInt("reportID"));
					}
					parentBean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
					childBeans = new ArrayList<CheckSelfChlidBean>();
					// One empty child per step, holding that step's id, in response order.
					for (int i = 0; i < response.length(); i++) {
						CheckSelfChlidBean child = new CheckSelfChlidBean();
						child.setStepID(response.getJSONObject(i).getInt("id"));
						childBeans.add(child);
					}
					showSteps();
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
		});
	}

	private void showSteps() throws JSONException {
		TextView station_TextView = (TextView) findViewById(R.id.checkself_station_TextView);
		station_TextView.setText(parentBean.getStationName());
		// Row numbers start at 1: the step at index 0 is shown as "1." before its name.
		for (int i = 0; i < steps.length(); i++) {
			JSONObject step = steps.getJSONObject(i);
			CheckSelfChlidBean child = childBeans.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.item_checkself, steps_LinearLayout, false);
			((TextView) view.findViewById(R.id.item_checkself_name_TextView)).setText((i + 1) + "." + step.getString("name"));
			((TextView) view.findViewById(R.id.item_checkself_content_TextView)).setText(step.getString("content"));
			ImageView photo = (ImageView) view.findViewById(R.id.item_checkself_photo_ImageView);
			CheckBox zhixing = (CheckBox) view.findViewById(R.id.item_checkself_zhixing_CheckBox);
			EditText remark = (EditText) view.findViewById(R.id.item_checkself_remark_EditText);
			// Editable rows show the local child values and a photo file on the phone; view-only
			// rows read the server fields from the step itself.
			if (isEnable) {
				zhixing.setChecked("是".equals(child.getZhixing()));
				remark.setText(child.getBeizhu());
				// Null and empty both mean no photo, leaving the layout's default image.
				if (child.getImageURL() != null && !child.getImageURL().equals("")) {
					ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(child.getImageURL()), photo);
				}
				// Captured per row so each photo tap opens the menu for its own step.
				final int position = i;
				photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPic(position);
					}
				});
			} else {
				// 查看：显示服务器上已提交的内容
				zhixing.setChecked("是".equals(step.optString("zhixing")));
				remark.setText(step.optString("remark"));
				// The server's imageUrl is joined after the /iSite/ path.
				if (!step.optString("imageUrl").equals("")) {
					ImageLoader.getInstance().displayImage(ProcessorHandler.HTTP + "/iSite/" + step.getString("imageUrl"), photo);
				}
				zhixing.setEnabled(false);
				remark.setEnabled(false);
			}
			// Added for every row, editable or not, keeping the lists aligned with childBeans.
			photo_ImageViews.add(photo);
			zhixing_CheckBoxs.add(zhixing);
			remark_EditTexts.add(remark);
			steps_LinearLayout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			break;
		case R.id.checkself_save_Button:
			// The screen closes only when the database write succeeded; otherwise the form stays
			// open.
			if (parentBean != null && saveToDataBase()) {
				JToast.show(getApplicationContext(), "自检报告已保存至手机，可在个人中心-未提交自检报告中继续填写");
				finish();
			}
			break;
		case R.id.checkself_submit_Button:
			if (parentBean != null) {
				submit();
			}
			break;
		default:
			break;
		}
	}

	/** 界面内容写回子项 */
	private void readViews() {
		// The checkbox becomes "是" or "否" and the remark is trimmed; photo paths are not read
		// here, since the photo menu writes them to the child directly.
		for (int i = 0; i < childBeans.size(); i++) {
			childBeans.get(i).setZhixing(zhixing_CheckBoxs.get(i).isChecked() ? "是" : "否");
			childBeans.get(i).setBeizhu(remark_EditTexts.get(i).getText().toString().trim());
		}
	}

	/**
	 * 保存到 checkself.db：父表新建或更新，子表按父表 id 关联
	 */
	private boolean saveToDataBase() {
		readViews();
		try {
			parentBean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			// An id of 0 means the row was never stored; the parent is written first because its
			// id becomes each child's parentID below.
			if (parentBean.getId() == 0) {
				dao_parent.create(parentBean);
			} else {
				dao_parent.update(parentBean);
			}
			for (int i = 0; i < childBeans.size(); i++) {
				CheckSelfChlidBean child = childBeans.get(i);
				child.setParentID(parentBean.getId());
				// A second save of the same draft updates the stored rows instead of adding new
				// ones.
				if (child.getId() == 0) {
					dao_child.create(child);
				} else {
					dao_child.update(child);
				}
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "保存本地失败");
			return false;
		}
	}

	private void submit() {
		// The children take the screen values before validate sees them through the parent.
		readViews();
		parentBean.setChildBeans(childBeans);
		try {
			// A non-null message is the reason to refuse; it is shown and nothing is saved or
			// sent.
			String message = parentBean.validate();
			if (message != null) {
				JToast.show(getApplicationContext(), message);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "JSON数据异常");
			return;
		}
		// Saved before posting, so a failed network call still leaves the draft on the phone.
		if (!saveToDataBase()) {
			return;
		}
		JSONArray data = new JSONArray();
		try {
			for (int i = 0; i < childBeans.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("stepID", childBeans.get(i).getStepID());
				item.put("zhixing", childBeans.get(i).getZhixing());
				item.put("remark", childBeans.get(i).getBeizhu());
				data.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 被驳回后重新提交时带上原来的 reportID
		String url = ProcessorHandler.HTTP + "/iSite/phone3_72!submitSelfcheck.action?key=" + Config.KEY
				+ "&stationID=" + parentBean.getStationID()
				+ (parentBean.getReportID() > 0 ? "&reportID=" + parentBean.getReportID() : "");
		// In the URL above, reportID 88 appends "&reportID=88" and 0 appends nothing.
		RequestParams params = new RequestParams();
		params.put("data", data.toString());
		post(url, params, new MyJsonResponseHandler(url, this, "utf-8") {
			@Override
			public void onExecute(JSONObject response) {
				super.onExecute(response);
				try {
					// The response must hold a reportID and an uploadIDs entry for each step; a
					// shorter array throws in the loop and the toast is shown.
					JSONArray uploadIDs = response.getJSONArray("uploadIDs");
					parentBean.setReportID(response.getInt("reportID"));
					// Stored with the server's reportID before any upload, so an interrupted
					// upload can resume from the unsubmitted list.
					parentBean.setState(2);// 照片未传完
					dao_parent.update(parentBean);
					// 上传序号与提交的步骤一一对应
					for (int i = 0; i < childBeans.size(); i++) {
						// Each child is stored with its upload number and marked not uploaded, so
						// a resume knows which photos remain.
						childBeans.get(i).setUploadID(uploadIDs.getInt(i));
						childBeans.get(i).setUpload(false);
						dao_child.update(childBeans.get(i));
					}
					index = 0;
					toUpLoadImage();
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				}
			}
		});
	}

	/**
	 * 逐张上传照片，传完一张再传下一张
	 */
	private void toUpLoadImage() {
		// Past the last step every photo is in, so the local rows are deleted and the screen
		// closes; with 3 steps, index goes 0, 1, 2 and reaching 3 ends here.
		if (index >= childBeans.size()) {
			try {
				dao_child.delete(childBeans);
				dao_parent.delete(parentBean);
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化异常");
			}
			JToast.show(getApplicationContext(), "提交自检报告成功");
			finish();
			return;
		}
		final CheckSelfChlidBean child = childBeans.get(index);
		// The upload names the report by its id and the step by its server upload number, not by
		// the step id.
		String url = ProcessorHandler.HTTP + "/iSite/phone3_72Upimage.do?key=" + Config.KEY + "&id=" + parentBean.getReportID()
				+ "&stepID=" + child.getUploadID();
		RequestParams params = new RequestParams();
		try {
			// A missing photo file stops the chain at this step; the rows stay in state 2 for a
			// later resume.
			params.put("file", new File(child.getImageURL()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "要上传的照片未能找到，可在未提交自检报告界面中进行断点续传。");
			finish();
			return;
		}
		post(this, url, params, new MyJsonResponseHandler(url, this, "utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// index + 1 is the photo's 1-based position, so a failure at index 1 reports the
				// second photo.
				JToast.show(getApplicationContext(), "第" + (index + 1) + "张照片上传失败，可在未提交自检报告界面中进行断点续传。");
				finish();
			}

			@Override
			public void onHeadData(int status, String info) {
				super.onHeadData(status, info);
				// Only status 1 marks the child uploaded and moves on; the next upload starts
				// inside this callback, so photos go one at a time in step order.
				if (status == 1) {
					child.setUpload(true);
					try {
						dao_child.update(child);
					} catch (SQLException e) {
						// A failed local update is only logged; the chain still moves on.
						e.printStackTrace();
					}
					index++;
					toUpLoadImage();
				}
			}
		}, 60);
	}

	/**
	 * Remembers the step so the menu choice and onActivityResult act on it; the option set passed
	 * differs by whether the step already has a photo.
	 */
	private void showPic(int slot) {
		this.slot = slot;
		String imageURL = childBeans.get(slot).getImageURL();
		menuWindow = new PicPopupWindow(this, itemsOnClick, imageURL == null || imageURL.equals("") ? "23" : "1234");
		menuWindow.showAtLocation(findViewById(R.id.checkself_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// The camera's output file is kept because onActivityResult needs it to find the
				// shot.
				file = ImageUtils.takePhoto(Activity_CheckSelf.this, RESULT_TAKE_PHOTO);
				break;
			case R.id.btn_pick_photo:
				Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
				break;
			case R.id.btn_delete_photo:
				// An empty path counts as no photo for showPic and showSteps.
				childBeans.get(slot).setImageURL("");
				photo_ImageViews.get(slot).setImageResource(android.R.drawable.ic_menu_camera);
				break;
			case R.id.btn_look_photo:
				Intent intent_look = new Intent(Activity_CheckSelf.this, Activity_ImageLook.class);
				intent_look.putExtra("path", childBeans.get(slot).getImageURL());
				startActivity(intent_look);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or shot changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The boolean tells savePicked whether the result came from the gallery; for a camera shot
		// it gets the file from takePhoto.
		String imagePath = ImageUtils.savePicked(this, requestCode == RESULT_LOAD_IMAGE, data, file);
		if (imagePath == null) {
			return;
		}
		// slot still holds the step chosen in showPic, since only showPic sets it.
		childBeans.get(slot).setImageURL(imagePath);
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imagePath), photo_ImageViews.get(slot));
	}
}
