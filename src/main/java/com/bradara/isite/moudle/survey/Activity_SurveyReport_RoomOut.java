/*
 * Shows a grid of named outdoor photo cells and lets the user attach, delete or view a photo for
 * each cell, then writes the cells back into a survey bean. onCreate reads "hasPower": when true,
 * the cells come from the bean of the running Activity_SurveyReport_Main through beanToList;
 * otherwise they are parsed from the "json" extra. Tapping a cell in onItemClick sets the shared
 * fields imageView, hashMap, imagePath and control, then showPic opens the popup whose buttons are
 * handled by itemsOnClick. The camera or gallery result comes back to onActivityResult, which
 * copies the image to imagePath and calls addImage to record it in hashMap. The save button runs
 * saveToBean, which copies each cell by index into the bean, returns RESULT_CODE and finishes.
 */
package com.bradara.isite.moudle.survey;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jj.tool.pop.JToast;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.PicPopupWindow;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;
import com.solsalor.isite.activity.ImageLook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 室外照片：新建、修改、查看、审核对应的图片
 */
public class Activity_SurveyReport_RoomOut extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener {

	private ImageView imageView;
	private Button btn_save;
	private GridView gridView;
	/**
	 * The cell chosen by the last onItemClick; addImage, delImage and saveImage write its "path"
	 * entry, so a cell must be tapped before they run.
	 */
	private HashMap<String, String> hashMap;
	/**
	 * One map per cell with keys "name", "imgurl" and "path", where an empty string means no
	 * value; list order is the bean slot order used by saveToBean.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	private JSONArray jsonArray;
	/**
	 * Chooses both where the cells come from and which popup controls are offered.
	 */
	private boolean hasPower;
	/**
	 * control is handed to PicPopupWindow; imageUrl is the selected cell's server path, prefixed
	 * with ProcessorHandler.HTTP when viewing.
	 */
	private String imageName,control,imageUrl;
	/**
	 * Target file for the current cell, a new timestamped name under /isite on every tap.
	 */
	private String imagePath;
	private static String TAG = "panjun-----";
	private PicPopupWindow menuWindow_all_in_one;	//弹出选择图片窗口
	/**
	 * Preview decoded from the last camera shot; kept in a field so destoryBimap can recycle it
	 * before the next capture.
	 */
	private Bitmap bitmap;//缩略图
	/**
	 * Camera output file; it is saved in the instance state because the activity may be recreated
	 * while the camera app is open.
	 */
	private File file;
	private static int RESULT_LOAD_IMAGE = 1; //相册请求码
	private static int RESULT_TAKE_PHOTO = 2;  //相机请求码
	private LinearLayout linear_back,linear_save; // actionbar返回
	private SurveyReportBean bean;
	private Adapter_Survey_Image adapter;
	/**
	 * Set in saveToBean when any cell has a local path or a server URL, and returned to the caller
	 * as "hasAdd".
	 */
	private boolean hasData;
	private final int RESULT_CODE = 104;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surveyreport_roomout);
		hasPower = getIntent().getBooleanExtra("hasPower", false);
		System.out.println(TAG + "hasPower" + hasPower);
		if (hasPower) {
			// 如果是新建或审核，则由bean传递来的值
			if (Activity_SurveyReport_Main.getInstance() != null) {
				// bean is only assigned in this branch, and initVal reads it only when hasPower is
				// true.
				bean = Activity_SurveyReport_Main.getInstance().bean;
			}
		}
		initActionBar();
		initView();
		// initVal needs the views that initView looks up (linear_save, gridView), so this order is
		// required.
		initVal();
		// A restart while the camera or gallery is open brings back the cells and the cell the photo is for.
		if (savedInstanceState != null) {
			// clear and addAll refill the same list object that initVal passed to the adapter,
			// instead of creating a new one.
			arrayList.clear();
			arrayList.addAll((ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("arrayList"));
			int position = savedInstanceState.getInt("position");
			// indexOf returns -1 when no cell had been chosen, which restores hashMap as null.
			hashMap = position < 0 ? null : arrayList.get(position);
			imagePath = savedInstanceState.getString("imagePath");
			file = (File) savedInstanceState.getSerializable("file");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("arrayList", arrayList);
		// The position is saved rather than the map, because the restored maps are new objects;
		// indexOf compares by content, so two identical cells resolve to the first.
		outState.putInt("position", arrayList.indexOf(hashMap));
		outState.putString("imagePath", imagePath);
		outState.putSerializable("file", file);
	}
	@SuppressLint("NewApi")
	private void initActionBar()
	{
		ActionBar actionBar=getActionBar();
		View  actionBarView = getLayoutInflater().inflate(R.layout.actionbar_img, null);
		actionBarView.setOnClickListener(this);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false); 
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);
		
		linear_back = (LinearLayout) actionBarView.findViewById(R.id.linear_back);
		linear_back.setOnClickListener(this);
		TextView title_TextView = (TextView) actionBarView.findViewById(R.id.tv_actionbar_title);
		// Values 0 to 3 pick the title; any other value leaves the layout's default title.
		int functionType = getIntent().getIntExtra("functionType", 0);
		switch (functionType) {
		case 0:
			title_TextView.setText("新建室外照片");
			break;
		case 1:
			title_TextView.setText("修改室外照片");
			break;
		case 2:
			title_TextView.setText("查看室外照片");
			break;
		case 3:
			title_TextView.setText("审核室外照片");
			break;
		}
	}
	public void initView() {
		
		gridView = (GridView)findViewById(R.id.gv_imageview);
		btn_save = (Button)findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		
		linear_save = (LinearLayout) findViewById(R.id.linear_save);
	}

	public void initVal() {
		//不能编辑
		if (!hasPower) {
			linear_save.setVisibility(View.GONE);
		}
		arrayList = new ArrayList<HashMap<String, String>>();
		try {
			if (!hasPower) {//下一步过来
				// Every entry gets a "name", an "imgurl" read from the "imgrul" key (null or empty
				// becomes ""), and an empty "path".
				jsonArray = new JSONArray(getIntent().getStringExtra("json"));
				System.out.println(jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("name", jsonArray.getJSONObject(i).getString("name"));
					if (jsonArray.getJSONObject(i).isNull("imgrul")
							|| jsonArray.getJSONObject(i).getString("imgrul").equals("")) {
						hashMap.put("imgurl", "");
					} else {
						hashMap.put("imgurl", jsonArray.getJSONObject(i).getString("imgrul"));
					}
					hashMap.put("path", "");
					arrayList.add(hashMap);
				}
			} else {//新建过来
				//第一排
				beanToList(bean.getImageName11(), bean.getImageUrl11(), bean.getImagePath11());
				beanToList(bean.getImageName12(), bean.getImageUrl12(), bean.getImagePath12());
				beanToList(bean.getImageName13(), bean.getImageUrl13(), bean.getImagePath13());
				beanToList(bean.getImageName14(), bean.getImageUrl14(), bean.getImagePath14());
				
				beanToList(bean.getImageName15(), bean.getImageUrl15(), bean.getImagePath15());
				beanToList(bean.getImageName16(), bean.getImageUrl16(), bean.getImagePath16());
				beanToList(bean.getImageName17(), bean.getImageUrl17(), bean.getImagePath17());
				beanToList(bean.getImageName18(), bean.getImageUrl18(), bean.getImagePath18());
			}
		} catch (JSONException e) {
			// Cells parsed before the exception stay in the list and are still shown.
			JToast.show(Activity_SurveyReport_RoomOut.this, "json格式错误");
		}		
		adapter = new Adapter_Survey_Image(Activity_SurveyReport_RoomOut.this, arrayList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
	/**
	 * bean装换为数据,主要是为了适应JSON格式
	 * @param name
	 * @param imgurl
	 * @param path
	 */
	public void beanToList(String name,String imgurl,String path)
	{
		// imgurl and path are stored as passed, so they can be null when the bean holds null.
		if (name != null&&!name.equals("")) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("name", name);
			hashMap.put("imgurl", imgurl);
			hashMap.put("path", path);
			arrayList.add(hashMap);
		}
		
	}
	/**
	 * 真正存入手机SD卡
	 * @param data
	 * @throws IOException
	 */
	public void saveImage(byte[] data) throws IOException {
		// Replaces any file at imagePath with the given bytes and records that path in the current
		// cell; nothing is written when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sampleDir = new File(imagePath);
			if (sampleDir.exists()) {
				sampleDir.delete();
			}
			try {
				sampleDir.createNewFile();
			} catch (IOException e) {
				JToast.show(this, "创建文件失败");
			}
			FileOutputStream fileOutputStream = new FileOutputStream(sampleDir);
			fileOutputStream.write(data);
			fileOutputStream.close();
			hashMap.put("path", imagePath);
		} else {
			JToast.show(this, "未发现SDCard");
		}
	}
	public void saveToBean()
	{
		/**
		 * 先将集合的数据保存在bean中
		 */	
		for (int i = 0; i < arrayList.size(); i++) {
			HashMap<String, String> tmp_map = arrayList.get(i);
			// A cell counts as filled when it has a new local file or an existing server image.
			if(!tmp_map.get("path").equals("")||!tmp_map.get("imgurl").equals(""))
			{
				hasData = true;
			}
			// List index i goes to bean slot 11+i; indices above 7 are not stored.
			switch (i) {//第一排
			case 0:
				bean.setImageName11(tmp_map.get("name"));
				bean.setImagePath11(tmp_map.get("path"));
				bean.setImageUrl11(tmp_map.get("imgurl"));
				break;
			case 1:
				bean.setImageName12(tmp_map.get("name"));
				bean.setImagePath12(tmp_map.get("path"));
				bean.setImageUrl12(tmp_map.get("imgurl"));
				break;
			case 2:
				bean.setImageName13(tmp_map.get("name"));
				bean.setImagePath13(tmp_map.get("path"));
				bean.setImageUrl13(tmp_map.get("imgurl"));
				break;
			case 3:
				bean.setImageName14(tmp_map.get("name"));
				bean.setImagePath14(tmp_map.get("path"));
				bean.setImageUrl14(tmp_map.get("imgurl"));
				break;
			case 4:
				bean.setImageName15(tmp_map.get("name"));
				bean.setImagePath15(tmp_map.get("path"));
				bean.setImageUrl15(tmp_map.get("imgurl"));
				break;
			case 5:
				bean.setImageName16(tmp_map.get("name"));
				bean.setImagePath16(tmp_map.get("path"));
				bean.setImageUrl16(tmp_map.get("imgurl"));
				break;
			case 6:
				bean.setImageName17(tmp_map.get("name"));
				bean.setImagePath17(tmp_map.get("path"));
				bean.setImageUrl17(tmp_map.get("imgurl"));
				break;
			case 7:
				bean.setImageName18(tmp_map.get("name"));
				bean.setImagePath18(tmp_map.get("path"));
				bean.setImageUrl18(tmp_map.get("imgurl"));
				break;
			}
		}
		// Marks the outdoor section as visited even when no cell holds an image; hasData tells the
		// caller whether any does.
		bean.setHasImageOut(true);
		JToast.show(Activity_SurveyReport_RoomOut.this, "保存成功");
		Intent intent = new Intent();
		bean.setAddImageOut(hasData);
		intent.putExtra("hasAdd", hasData);
		setResult(RESULT_CODE, intent);
		finish();
	}
	/**
	 * 把图片路径存入集合，同时将图放在imageview上
	 */
	public void addImage() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decodes a reduced-size preview for the cell's ImageView only; the full image stays at
		// imagePath.
		opt.inSampleSize = 6;
		// 获取资源图片
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opt);
		// After a restart the cell is not laid out yet: the grid draws the photo from hashMap.
		if (imageView != null) {
			// 先释放再加
			if (imageView.getResources() != null) {
				imageView.setImageDrawable(null);
			}
			imageView.setImageBitmap(bitmap);
		}
		// Recording the path here is what saveToBean later copies into the bean.
		hashMap.put("path", imagePath);
	}

	public void delImage() {
		// A cell with a server image falls back to the default picture after its local file is
		// dropped; a cell without one falls back to the add icon, and only if it had a local file.
		if (!hashMap.get("imgurl").equals("")) {
			hashMap.put("path", "");
			imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.default_img));
		} else {
			// 先删数据
			if (!hashMap.get("path").equals("")) {
				// 再删UI
				imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_addimg));
				hashMap.put("path", "");
			}
		}
	}

	// 弹出供选择窗口视图
	public void showPic() {
		// A new popup is built on each tap so it reflects the control string set by onItemClick.
		menuWindow_all_in_one = new PicPopupWindow(Activity_SurveyReport_RoomOut.this, itemsOnClick, control);
		menuWindow_all_in_one.showAtLocation(this.findViewById(R.id.survey_room_root), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
	}

	// 拍照或者选择相册返回接口
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果是选择图片的结果
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			Cursor cursor = null;
			String picturePath = "";
			// file:// 形式的Uri直接取路径，否则到媒体库查询
			if (selectedImage != null && selectedImage.toString().startsWith("file://")) {
				picturePath = selectedImage.getPath();
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// A null cursor ends the handling without touching the cell.
				if (cursor == null) {
					JToast.show(getApplicationContext(), "请选择原图");
					return;
				}
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
			}
			// 保存本地
			File sampleDir = new File(imagePath);
			if (sampleDir.exists()) {
				sampleDir.delete();
			}
			try {
				sampleDir.createNewFile();
			} catch (IOException e) {
				JToast.show(this, "创建文件失败");
			}
			ImageUtils.getsaveimage(picturePath, imagePath);
			addImage();
			if (cursor != null) {
				cursor.close();
			}
		}
		if (requestCode == RESULT_TAKE_PHOTO && resultCode == RESULT_OK) {
			// 点击确定拍摄后执行 resultCode是RESULT_OK
			if (resultCode == RESULT_OK) {
				// file was created before the camera started, so it exists; the check covers a
				// capture that did not produce it.
				if (file != null && file.exists()) {
					// 根据图片路径变成bitmap 获取图片
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 6;
					// The decoded preview is kept in the bitmap field so the next capture can
					// recycle it.
					bitmap = BitmapFactory.decodeFile(file.getPath(), options);
					String picturePath = file.getPath();
					File sampleDir = new File(imagePath);
					if (sampleDir.exists()) {
						sampleDir.delete();
					}

					try {
						sampleDir.createNewFile();
					} catch (IOException e) {
						JToast.show(this, "创建文件失败");
					}
					ImageUtils.getsaveimage(picturePath, imagePath);
					addImage();
				} else {
					Toast.makeText(this, "未发现图片", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	// 为弹出窗口实现监听类
	public View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is dismissed before any choice is acted on, so each branch starts with it
			// closed.
			menuWindow_all_in_one.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:// 拍照
				destoryBimap();
				/** * 调用系统照相 */

				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

					// mkdir creates only the last folder; /isite is already created by
					// onItemClick, which runs before the popup appears.
					String folder = Environment.getExternalStorageDirectory() + "/isite/tmp";
					File folderDirectory = new File(folder);

					if (!folderDirectory.exists()) {
						folderDirectory.mkdir();
					}

					file = new File(folderDirectory, String.valueOf(android.text.format.DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))) + ".jpg");

					// Removes any leftover file with the same timestamp name before an empty one
					// is created.
					file.delete();

					try {
						file.createNewFile();
					} catch (IOException e) {
						JToast.show(Activity_SurveyReport_RoomOut.this, "创建文件失败");
					}

					// 启动相机程序
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

					// EXTRA_OUTPUT makes the camera write the full image into file, which
					// onActivityResult then reads.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, RESULT_TAKE_PHOTO);

				} else {
					Toast.makeText(Activity_SurveyReport_RoomOut.this, "未发现SDCard", Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.btn_pick_photo:// 相册选择图片
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
				break;
			case R.id.btn_delete_photo:// 删除图片
				delImage();
				break;
			case R.id.btn_look_photo:// 查看图片
				System.out.println(TAG + ProcessorHandler.HTTP + imageUrl);
				Intent intent_look = new Intent(Activity_SurveyReport_RoomOut.this, ImageLook.class);
				// The viewer gets the full address, formed by prefixing the cell's server path
				// with ProcessorHandler.HTTP.
				intent_look.putExtra("url", ProcessorHandler.HTTP+imageUrl);
				startActivity(intent_look);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 回收bitmap
	 */
	public void destoryBimap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.btn_save:
			System.out.println(TAG + "保存");
			// saveToBean uses bean, which is set only when hasPower is true; without it
			// linear_save is hidden.
			saveToBean();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getChildAt counts only the children currently laid out, so the first visible position
		// is subtracted to reach the tapped item. Each item's first child must be a
		// ViewGroup whose first child is the ImageView.
		ViewGroup viewGroup1 = (ViewGroup) gridView.getChildAt(position - gridView.getFirstVisiblePosition());
		ViewGroup viewGroup2 = (ViewGroup) (viewGroup1.getChildAt(0));
		imageView = (ImageView) viewGroup2.getChildAt(0);
		hashMap = arrayList.get(position);
		imageName = hashMap.get("name");
		// A new timestamped path is chosen on each tap, so a new photo does not overwrite another
		// cell's file unless two taps fall in the same second.
		imagePath = Environment.getExternalStorageDirectory() + "/isite/" + android.text.format.DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		File dir = new File(Environment.getExternalStorageDirectory() + "/isite");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 不能编辑时只提供查看
		if (!hasPower) {
			if (!hashMap.get("imgurl").equals("")) {
				// 展示
				imageUrl = hashMap.get("imgurl");
				control = "1";
				showPic();
			} else {
				imageUrl = hashMap.get("imgurl");
				control = "1";
				showPic();// 弹出选择框
			}

		} else if (!hashMap.get("imgurl").equals("")) {
			// 展示
			imageUrl = hashMap.get("imgurl");
			// With edit rights, a cell that has a server image gets "1234"; a cell without one
			// gets "234".
			control = "1234";
			showPic();// 弹出选择框

		} else {
			control = "234";
			showPic();// 弹出选择框
		}

	}
}
