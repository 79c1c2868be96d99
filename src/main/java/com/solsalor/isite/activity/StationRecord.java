/*
 * Station log form: the record text is required, the remark is optional, and two image slots each
 * hold a local photo path or an empty string for none. Tapping a slot sets slot and opens a popup
 * whose options depend on whether that slot has a photo; camera and gallery results land in
 * onActivityResult, which stores the path in that slot and displays it. Saving sends the text,
 * saved location and device in the URL and each filled slot as a file part, then closes on status
 * 1. slot and the camera file are carried across recreation through the instance state.
 */
package com.solsalor.isite.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.module.audit.Activity_ImageLook;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.PicPopupWindow;
import com.solsalor.isite.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 新增站点日志：日志内容、备注和最多两张照片，提交后回到站点日志列表（列表在 onResume 中重新加载）。
 */
public class StationRecord extends BaseShelockActivity implements View.OnClickListener {

	/**
	 * onActivityResult tells gallery from camera only by comparing with RESULT_LOAD_IMAGE, so any
	 * other request code is handled as the camera.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;// 选择本地图库标识
	private static final int RESULT_TAKE_PHOTO = 2;// 照相标识

	private EditText record_EditText, remark_EditText;
	private ImageView[] imageViews = new ImageView[2];
	/** 两张照片的本地路径，""表示没有 */
	private String[] imagePaths = { "", "" };
	/** 正在操作的照片（0或1） */
	private int slot;
	/**
	 * Set when the camera is launched and read when its result arrives, so it must outlive a
	 * rebuild of the screen.
	 */
	private File file;// 相机输出文件
	private PicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_record);
		initActionBar();
		record_EditText = (EditText) findViewById(R.id.station_record_record_EditText);
		remark_EditText = (EditText) findViewById(R.id.station_record_remark_EditText);
		imageViews[0] = (ImageView) findViewById(R.id.station_record_image1_ImageView);
		imageViews[1] = (ImageView) findViewById(R.id.station_record_image2_ImageView);
		imageViews[0].setOnClickListener(this);
		imageViews[1].setOnClickListener(this);
		findViewById(R.id.station_record_save_Button).setOnClickListener(this);
		// A restart while the camera or gallery is open brings back the photo slot and the camera's file.
		if (savedInstanceState != null) {
			// Without these a result arriving after a restart would go to slot 0 and the camera
			// file would be null.
			slot = savedInstanceState.getInt("slot");
			file = (File) savedInstanceState.getSerializable("file");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("slot", slot);
		outState.putSerializable("file", file);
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
		tv_title.setText("添加站点日志");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			break;
		case R.id.station_record_image1_ImageView:
			showPic(0);
			break;
		case R.id.station_record_image2_ImageView:
			showPic(1);
			break;
		case R.id.station_record_save_Button:
			if (record_EditText.getText().toString().trim().equals("")) {
				JToast.show(getApplicationContext(), "请填写日志内容");
			} else {
				try {
					initNetWork_Save();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "要上传的图片不存在");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存日志：文字在地址里，照片作为 image1、image2 两个文件部分
	 */
	private void initNetWork_Save() throws UnsupportedEncodingException, FileNotFoundException {
		SharedPreferences sp = DemoApplication.getInstance().getSp_Localtion();
		// Missing keys give empty strings; the saved no-location marker is turned into empty
		// strings below too.
		String latitude = sp.getString("latitude", "");
		String longitude = sp.getString("longitude", "");
		// Double.MIN_VALUE 表示没有定位结果
		if (latitude.equals(Double.MIN_VALUE + "") || longitude.equals(Double.MIN_VALUE + "")) {
			latitude = "";
			longitude = "";
		}
		// stationID comes from the starting intent as a string; record, remark and device are
		// URL-encoded, while the coordinates go in as they are.
		String url = ProcessorHandler.HTTP + "/iSite/phone!saveBaseLog.action?key=" + Config.KEY
				+ "&id=" + getIntent().getStringExtra("stationID")
				+ "&record=" + URLEncoder.encode(record_EditText.getText().toString().trim(), "utf-8")
				+ "&remark=" + URLEncoder.encode(remark_EditText.getText().toString().trim(), "utf-8")
				+ "&Longitude=" + longitude + "&Latitude=" + latitude + "&pt=a"
				+ "&device=" + URLEncoder.encode(Config.mobile_Brand + " " + Config.mobile_model, "utf-8");
		RequestParams params = new RequestParams();
		// Slot 0 becomes part image1 and slot 1 image2; empty slots are skipped, so a lone second
		// photo is still sent as image2.
		for (int i = 0; i < imagePaths.length; i++) {
			if (!imagePaths[i].equals("")) {
				// Putting a File whose path no longer exists throws FileNotFoundException, which
				// onClick turns into a toast.
				params.put("image" + (i + 1), new File(imagePaths[i]));
			}
		}
		post(this, url, params, new MyJsonResponseHandler(url, this, "utf-8") {
			@Override
			public void onHeadData(int status, String info) {
				super.onHeadData(status, info);
				// Any other status keeps the form and its photos for another attempt.
				if (status == 1) {
					JToast.show(getApplicationContext(), "日志提交成功");
					finish();
				}
			}
		}, 60);
	}

	private void showPic(int slot) {
		this.slot = slot;
		// An empty slot and a filled slot pass different option strings to PicPopupWindow; the
		// delete and view actions both work on imagePaths[slot].
		menuWindow = new PicPopupWindow(this, itemsOnClick, imagePaths[slot].equals("") ? "23" : "1234");
		menuWindow.showAtLocation(findViewById(R.id.station_record_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Dismissed first so the popup does not stay over the camera, gallery or viewer.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// The file returned by takePhoto is what onActivityResult later hands to
				// savePicked for the camera case.
				file = ImageUtils.takePhoto(StationRecord.this, RESULT_TAKE_PHOTO);
				break;
			case R.id.btn_pick_photo:
				Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
				break;
			case R.id.btn_delete_photo:
				// Clearing the path is what drops the photo from the upload; the camera icon only
				// resets the picture.
				imagePaths[slot] = "";
				imageViews[slot].setImageResource(android.R.drawable.ic_menu_camera);
				break;
			case R.id.btn_look_photo:
				Intent intent_look = new Intent(StationRecord.this, Activity_ImageLook.class);
				intent_look.putExtra("path", imagePaths[slot]);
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
		// A cancelled camera or gallery leaves the slot as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The boolean tells savePicked whether data holds a gallery pick; for the camera it relies
		// on file, which is restored after recreation.
		String imagePath = ImageUtils.savePicked(this, requestCode == RESULT_LOAD_IMAGE, data, file);
		// When no path comes back the slot keeps its previous photo.
		if (imagePath == null) {
			return;
		}
		imagePaths[slot] = imagePath;
		// Universal Image Loader needs a file-scheme URI, so the plain path is wrapped before
		// display.
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imagePaths[slot]), imageViews[slot]);
	}
}
