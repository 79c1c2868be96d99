/*
 * Lets the user fill a grid of indoor photo cells from the camera or gallery and, when hasPower is
 * true, writes them back into a shared SurveyReportBean. Each cell is a map with name, imgurl and
 * path keys, built from the caller's JSON extra or from the bean of Activity_SurveyReport_Main. A
 * tap in onItemClick records the cell's map, its ImageView and a fresh target path, then opens
 * PicPopupWindow. The popup starts the camera or picker, onActivityResult writes the picture to
 * that path, and addImage shows it. saveToBean returns the cells with result code 103.
 */
package com.bradara.isite.moudle.survey;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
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
import com.bradara.isite.utils.Camera_Rotate;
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
 * 展示室内照片的Activity
 */
public class Activity_SurveyReport_RoomIn extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static String TAG = "panjun-----";
	private LinearLayout linear_back;
	private GridView gridView;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a gallery pick from a camera capture.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_TAKE_PHOTO = 2;
	/**
	 * Result code that saveToBean hands to setResult, together with the hasAdd extra.
	 */
	private final int RESULT_CODE = 103;
	private PicPopupWindow menuWindow_all_in_one; // 自定义的弹出框类

	/**
	 * Angle from Camera_Rotate.readPictureDegree for the captured file; addImage applies it only
	 * while needDegree is true, so gallery picks are never rotated.
	 */
	int degree;

	private Button btn_save;
	private SurveyReportBean bean;
	private Adapter_Survey_Image adapter;

	/**
	 * One map per grid cell, in display order; the adapter is built over this list, and saveToBean
	 * maps index i to bean slot i+1.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	/**
	 * The cell last tapped; onActivityResult, addImage and delImage all write into this map, so a
	 * tap must come before any popup action.
	 */
	private HashMap<String, String> hashMap;
	private String imageName;
	/**
	 * Destination file for the next picture, renamed on every tap so each tap gets a new
	 * timestamped name.
	 */
	private String imagePath;
	private String imageUrl;
	private String control;
	private JSONArray jsonArray;
	private ImageView imageView;
	/**
	 * Camera output file created in the take-photo branch and read back in onActivityResult.
	 */
	private File file;
	private Bitmap bitmap;
	private boolean hasData;
	/**
	 * True enables the save bar and loads cells from the bean; false hides it and loads cells from
	 * the JSON extra.
	 */
	private boolean hasPower;// 查看和审核的标志判断;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surveyreport_roomin);
		hasPower = getIntent().getBooleanExtra("hasPower", false);
		System.out.println(TAG + "hasPower" + hasPower);
		if (hasPower) {
			if (Activity_SurveyReport_Main.getInstance() != null) {
				// bean stays null when hasPower is false or when the main activity has no
				// instance; initVal reads it only in the hasPower branch.
				bean = Activity_SurveyReport_Main.getInstance().bean;
			}
		}
		initActionBar();
		initView();
		initVal();
		// A restart while the camera or gallery is open brings back the cells and the cell the photo is for.
		if (savedInstanceState != null) {
			// clear and addAll keep the same list object that initVal passed to the adapter,
			// instead of replacing it.
			arrayList.clear();
			arrayList.addAll((ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("arrayList"));
			int position = savedInstanceState.getInt("position");
			// A saved position of -1 means no cell was tapped, so hashMap is restored as null.
			hashMap = position < 0 ? null : arrayList.get(position);
			imagePath = savedInstanceState.getString("imagePath");
			file = (File) savedInstanceState.getSerializable("file");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("arrayList", arrayList);
		// Stored as an index because the map must be found again inside the restored list; for
		// example a tap on the third cell saves 2.
		outState.putInt("position", arrayList.indexOf(hashMap));
		outState.putString("imagePath", imagePath);
		outState.putSerializable("file", file);
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		View actionBarView = getLayoutInflater().inflate(
				R.layout.actionbar_img, null);
		actionBarView.setOnClickListener(this);
		// 设置ActionBar的属性
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);
		linear_back = (LinearLayout) actionBarView
				.findViewById(R.id.linear_back);

		linear_back.setOnClickListener(this);
		TextView title_TextView = (TextView) actionBarView
				.findViewById(R.id.tv_actionbar_title);

		// bundle传值根据条件改actionbar的名字
		switch (getIntent().getIntExtra("functionType", 0)) {
		case 0:
			title_TextView.setText("新建室内照片");
			break;
		case 1:
			title_TextView.setText("修改室内照片");
			break;
		case 2:
			title_TextView.setText("查看室内照片");
			break;
		case 3:
			title_TextView.setText("审核室内照片");
			break;

		default:
			break;
		}
	}

	/**
	 * 加载控件
	 */
	public void initView() {
		gridView = (GridView) findViewById(R.id.gv_imageview);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		// Hidden by initVal when hasPower is false.
		linear_save = (LinearLayout) findViewById(R.id.linear_save);
	}

	private LinearLayout linear_save;

	/**
	 * 初始化变量
	 */
	public void initVal() {
		if (!hasPower) {
			linear_save.setVisibility(View.GONE);
		}

		arrayList = new ArrayList<HashMap<String, String>>();

		try {
			if (!hasPower) {
				// The incoming key is read as imgrul and stored under imgurl, the key every other
				// method uses; a JSON null becomes an empty string.
				jsonArray = new JSONArray(getIntent().getStringExtra("json"));
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("name", jsonArray.getJSONObject(i)
							.getString("name"));
					if (!jsonArray.getJSONObject(i).isNull("imgrul")) {
						hashMap.put("imgurl", jsonArray.getJSONObject(i)
								.getString("imgrul"));
					} else {
						hashMap.put("imgurl", "");
					}
					// A new cell has no local file yet; the empty string is what delImage and
					// saveToBean test for.
					hashMap.put("path", "");
					arrayList.add(hashMap);
				}
			} else {
				// Each of the eight bean slots becomes a cell only if its name is set.
				beanToList(bean.getImageName1(), bean.getImageUrl1(),
						bean.getImagePath1());
				beanToList(bean.getImageName2(), bean.getImageUrl2(),
						bean.getImagePath2());
				beanToList(bean.getImageName3(), bean.getImageUrl3(),
						bean.getImagePath3());
				beanToList(bean.getImageName4(), bean.getImageUrl4(),
						bean.getImagePath4());
				beanToList(bean.getImageName5(), bean.getImageUrl5(),
						bean.getImagePath5());
				beanToList(bean.getImageName6(), bean.getImageUrl6(),
						bean.getImagePath6());
				beanToList(bean.getImageName7(), bean.getImageUrl7(),
						bean.getImagePath7());
				beanToList(bean.getImageName8(), bean.getImageUrl8(),
						bean.getImagePath8());
			}
		} catch (JSONException e) {
			// Cells parsed before the malformed entry stay in the list and are still shown.
			JToast.show(this, "json格式错误");
		}
		adapter = new Adapter_Survey_Image(this, arrayList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * bean转换为list
	 * 
	 * @param name
	 * @param imgurl
	 * @param path
	 */
	public void beanToList(String name, String imgurl, String path) {
		// Null or empty names are skipped, so the list can be shorter than eight. For example, if
		// slot 2 has no name but slot 3 does, slot 3 becomes the second cell and saveToBean later
		// writes it to slot 2.
		if (name != null && !name.equals("")) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("name", name);
			hashMap.put("imgurl", imgurl);
			hashMap.put("path", path);
			arrayList.add(hashMap);
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param bytes
	 * @param imgUrl
	 * @throws IOException
	 */
	public void saveImage(byte[] bytes, String imgUrl) throws IOException {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File newFile = new File(imagePath);

			if (newFile.exists()) {
				newFile.delete();
			}

			try {
				newFile.createNewFile();
			} catch (IOException e) {
				JToast.show(this, "创建文件失败");
			}

			// 将字节数据写入文件
			FileOutputStream fileOutputStream = new FileOutputStream(newFile);
			fileOutputStream.write(bytes);
			fileOutputStream.close();

			hashMap.put("path", imagePath);
		} else {
			JToast.show(this, "未发现SDCard");
		}
	}

	/**
	 * 保存图片到对应的BEAN属性
	 */
	public void saveToBean() {
		// Only indexes 0 to 7 reach a bean slot; any further cell falls to the default case.
		for (int i = 0; i < arrayList.size(); i++) {
			HashMap<String, String> tmp_map = arrayList.get(i);
			// hasData turns true as soon as any cell has a local path or a server url; for
			// example, three cells where only the second has a path still give true.
			if (!tmp_map.get("path").equals("") || !tmp_map.get("imgurl").equals("")) {
				hasData = true;
			}
			switch (i) {
			case 0:
				bean.setImageName1(tmp_map.get("name"));
				bean.setImagePath1(tmp_map.get("path"));
				bean.setImageUrl1(tmp_map.get("imgurl"));
				break;
			case 1:
				bean.setImageName2(tmp_map.get("name"));
				bean.setImagePath2(tmp_map.get("path"));
				bean.setImageUrl2(tmp_map.get("imgurl"));
				break;
			case 2:
				bean.setImageName3(tmp_map.get("name"));
				bean.setImagePath3(tmp_map.get("path"));
				bean.setImageUrl3(tmp_map.get("imgurl"));
				break;
			case 3:
				bean.setImageName4(tmp_map.get("name"));
				bean.setImagePath4(tmp_map.get("path"));
				bean.setImageUrl4(tmp_map.get("imgurl"));
				break;
			case 4:
				bean.setImageName5(tmp_map.get("name"));
				bean.setImagePath5(tmp_map.get("path"));
				bean.setImageUrl5(tmp_map.get("imgurl"));
				break;
			case 5:
				bean.setImageName6(tmp_map.get("name"));
				bean.setImagePath6(tmp_map.get("path"));
				bean.setImageUrl6(tmp_map.get("imgurl"));
				break;
			case 6:
				bean.setImageName7(tmp_map.get("name"));
				bean.setImagePath7(tmp_map.get("path"));
				bean.setImageUrl7(tmp_map.get("imgurl"));
				break;
			case 7:
				bean.setImageName8(tmp_map.get("name"));
				bean.setImagePath8(tmp_map.get("path"));
				bean.setImageUrl8(tmp_map.get("imgurl"));
				break;

			default:
				break;
			}
		}
		// hasImageIn is set on every save, while addImageIn and the hasAdd extra carry whether any
		// cell had a picture.
		bean.setHasImageIn(true);
		JToast.show(this, "保存成功");
		Intent intent = new Intent();
		bean.setAddImageIn(hasData);
		intent.putExtra("hasAdd", hasData);
		setResult(RESULT_CODE, intent);
		finish();
	}

	/**
	 * 添加一张照片
	 */
	public void addImage() {

		BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inSampleSize = 6; // 宽高缩小为原来的六分之一
		// Reads the copy that onActivityResult just wrote to imagePath, not the camera or gallery
		// source file.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options); 
		// After a restart the cell is not laid out yet: the grid draws the photo from hashMap.
		if (imageView != null) {
			if(imageView.getResources() != null){
				imageView.setImageDrawable(null);
			}
			
			// needDegree is set by onActivityResult just before this call: true for a camera
			// capture, false for a gallery pick.
			if (needDegree) {
				imageView.setImageBitmap(Camera_Rotate.rotaingImageView(degree, bitmap));
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
		// Recording the path in the cell is what lets saveToBean and a restart keep the picture.
		hashMap.put("path", imagePath);
	}

	/**
	 * 删除一张照片
	 */
	public void delImage() {
		// A cell with a server url falls back to default_img once its local file is dropped; a
		// cell with only a local file returns to the add-image selector. A cell with neither is
		// left as it is.
		if (!hashMap.get("imgurl").equals("")) {
			hashMap.put("path", "");
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.default_img));
		} else if (!hashMap.get("path").equals("")) {
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.selector_addimg));
			hashMap.put("path", "");
		}
	}

	/**
	 * control, set in onItemClick, is handed to PicPopupWindow together with itemsOnClick, which
	 * handles its buttons.
	 */
	public void showPic() {
		menuWindow_all_in_one = new PicPopupWindow(Activity_SurveyReport_RoomIn.this,
				itemsOnClick, control); // 实例化自定义的弹出框
		menuWindow_all_in_one.showAtLocation(
				findViewById(R.id.survey_room_root),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 在手机窗口底部显示弹出框
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& data != null) {

			needDegree = false; 
			Uri selectedImage = data.getData();

			Cursor cursor = null;

			String tmpPath = null;

			if (selectedImage != null
					&& selectedImage.toString().startsWith("file://")) {
				tmpPath = selectedImage.getPath();
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// A null cursor means the URI could not be resolved to a file path, so nothing is
				// stored for the cell.
				if (cursor == null) {
					JToast.show(getApplicationContext(), "请选择原图");
					return;
				}
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

				tmpPath = cursor.getString(columnIndex);
			}

			// Any earlier file at imagePath is removed before ImageUtils.getsaveimage is given the
			// source and destination paths.
			File newFile = new File(imagePath);

			if (newFile.exists()) {
				newFile.delete();
			}

			try {
				newFile.createNewFile();
			} catch (IOException e) {
				JToast.show(this, "创建文件失败");
			}

			ImageUtils.getsaveimage(tmpPath, imagePath);
			addImage();

			// Closed only after the path string has been read and the copy made.
			if (cursor != null) {
				cursor.close();
			}
		}

		if (requestCode == RESULT_TAKE_PHOTO && resultCode == RESULT_OK) {

			if (resultCode == RESULT_OK) {
				if (file != null && file.exists()) {
					
					needDegree = true; 
					
					// Read before decoding, so addImage can apply the same angle to its own
					// decoded copy.
					degree = Camera_Rotate.readPictureDegree(file.getPath()); 
					
					BitmapFactory.Options options = new BitmapFactory.Options(); 
					options.inSampleSize = 6; // 宽高缩小为原来的六分之一
					// This capture bitmap is kept in the field so destoryBimap can recycle it
					// before the next capture.
					bitmap = BitmapFactory.decodeFile(file.getPath(), options); 
					
					// The camera wrote to file, so that path is the source that is copied to
					// imagePath just as a gallery pick is.
					String tmpPath = file.getPath();

					File newFile = new File(imagePath);

					if (newFile.exists()) {
						newFile.delete();
					}

					try {
						newFile.createNewFile();
					} catch (IOException e) {
						JToast.show(this, "创建文件失败");
					}

					ImageUtils.getsaveimage(tmpPath, imagePath);
					
					addImage();
				} else {
					Toast.makeText(this, "未发现图片", Toast.LENGTH_LONG).show();
					return;
				}

			}
		}

	}

	/**
	 * Recycles the capture bitmap and clears the field; it is called before each new capture
	 * starts.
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
		// Back closes the screen without calling saveToBean, so edits since the last save are not
		// written to the bean.
		case R.id.linear_back:
			finish();
			break;
		case R.id.btn_save:
			System.out.println(TAG + "保存");
			saveToBean();
			break;

		default:
			break;
		}
	}

	public View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before any action, so a new tap always creates a fresh one.
			menuWindow_all_in_one.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				destoryBimap();
				// 利用系统自带的相机应用:拍照

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String save_dir = Environment.getExternalStorageDirectory()
							+ "/isite" + "/tmp";
					File dir = new File(save_dir);
					if (!dir.exists()) {
						// mkdir creates only the last folder; the isite parent already exists
						// because onItemClick runs mkdirs on it before the popup opens.
						dir.mkdir(); // 创建文件夹
					}
					// The capture name has eight date digits, an underscore and six time digits
					// with a 12-hour clock; a file with the same name is replaced.
					file = new File(save_dir, String.valueOf(DateFormat.format(
							"yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)))+".jpg");

					if (file.exists()) { // 存在就删掉,重拍 等同于覆盖原图
						file.delete();
					}

					try {
						file.createNewFile();
					} catch (IOException e) {
						JToast.show(Activity_SurveyReport_RoomIn.this, "创建文件失败");
					}

					final Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera app writes the full picture to this file rather than returning it
					// in the result intent, which is why onActivityResult reads file instead of
					// data.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, RESULT_TAKE_PHOTO);
				} else {
					Toast.makeText(Activity_SurveyReport_RoomIn.this, "未发现SDCard", Toast.LENGTH_LONG)
							.show();
				}

				break;
			case R.id.btn_pick_photo:
				final Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);

				break;
			case R.id.btn_delete_photo:
				delImage();
				break;
			case R.id.btn_look_photo:
				Intent intent_look = new Intent(Activity_SurveyReport_RoomIn.this,ImageLook.class);
				// imageUrl holds the url set by the last tapped cell, and is prefixed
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
	 * Set by onActivityResult and read in addImage to decide whether to rotate.
	 */
	boolean needDegree = false; 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cell view's first child is a ViewGroup whose first child is the ImageView that
		// addImage and delImage update.
		ViewGroup child = (ViewGroup) view;
		ViewGroup linearLayoutImage = (ViewGroup) child.getChildAt(0);
		imageView = (ImageView) linearLayoutImage.getChildAt(0);
		hashMap = arrayList.get(position);
		imageName = hashMap.get("name");
		// A new path is made on every tap, even if the popup is then closed without a picture
		// being added.
		imagePath = Environment.getExternalStorageDirectory()
				+ "/isite"
				+ "/"
				+ String.valueOf(DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA))) + ".jpg";
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/isite");
		if (!file.exists()) {
			file.mkdirs();
		}

		if (!hasPower) {// 没点开查看审核
			// Both branches set the same values, so in view mode every cell opens the popup with
			// control "1".
			if (!hashMap.get("imgurl").equals("")) {
				imageUrl = hashMap.get("imgurl");
				control = "1";
				showPic();
			} else {
				imageUrl = hashMap.get("imgurl");
				control = "1";
				showPic();
			}

		} else {// 点开查看审核
			// A cell with a server url gets control "1234"; an empty cell gets "234" and leaves
			// imageUrl at its previous value.
			if (!hashMap.get("imgurl").equals("")) {// 不为空不让添加
				imageUrl = hashMap.get("imgurl");
				control = "1234";
				showPic();
			} else {// 都为空让添加
				control = "234";
				showPic();

			}
		}
	}

}
