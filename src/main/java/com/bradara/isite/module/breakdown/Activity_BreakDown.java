/*
 * Edits one fault record passed in as the "bean" intent extra: it shows the station, type,
 * description, plan, solved switch and photo, and writes the form back into that bean. A photo
 * comes from the camera or the gallery. It is then copied by ImageUtils.getsaveimage to a random
 * .jpg under /isite on external storage, and that copy's path is stored in the bean. On Save the
 * bean is always written to the local database first. If the upload switch is on and validate
 * passes, the record and photo are then posted to the server, and the local row is deleted once
 * the upload succeeds. The shared fields bean, imagePath and file carry state between the picker
 * callbacks, onActivityResult and the save path.
 */
package com.bradara.isite.module.breakdown;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.BreakDownBean;
import com.bradara.isite.module.audit.Activity_ImageLook;
import com.bradara.isite.utils.Camera_Rotate;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.MD5;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.view.MyDialog;
import com.bradara.isite.view.MyEdittext;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_BreakDown extends BaseShelockActivity implements View.OnClickListener {

	private ImageView img_back;
	private TextView title_TextView;
	private ImageView imageView;
	private Button save_Button;
	private Button isSaveToServer,isSolue_Button;
	/**
	 * isSoluse is overwritten from the bean in initViews, but isSave keeps its starting value, so
	 * Save tries an upload unless the user turns the switch off.
	 */
	private boolean isSave = true, isSoluse = true;
	private TextView stationName_TextView,type_TextView;
	private MyEdittext detail_EditText;
	private MyEdittext plan_EditText;

	private PicPopupWindow menuWindow_all_in_one;// 弹出对话框
	/**
	 * Request codes that onActivityResult uses to tell a gallery result from a camera result.
	 */
	private static int RESULT_LOAD_IMAGE = 1;// 选择本地图库标识
	private static int RESULT_TAKE_PHOTO = 2;// 照相标识
	/**
	 * Handles the picture popup's buttons; the popup is dismissed first so it is gone whichever
	 * button was pressed.
	 */
	public View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow_all_in_one.dismiss();
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				// Frees the bitmap decoded from the previous shot so only one camera bitmap is
				// held at a time.
				destoryBimap();

				// 判断内存卡是否可用，否的话做相应处理
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 先建立文件夹目录
					String saveDir = Environment.getExternalStorageDirectory()
							+ "/isite/temp";
					File dir = new File(saveDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}

					// The camera writes its full-size picture to this random-named, pre-created
					// file in /isite/temp, and onActivityResult later reads the same field.
					file = new File(saveDir, MD5.getMD5(String.valueOf(Math
							.random())));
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
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
					startActivityForResult(intent, RESULT_TAKE_PHOTO);
				} else {
					Toast.makeText(getApplicationContext(), "未发现SDCard",
							Toast.LENGTH_LONG).show();

				}

				break;
			// 相册选择图片
			case R.id.btn_pick_photo:
				Intent galleryIntent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
				break;
			// 删除当前图片
			case R.id.btn_delete_photo:
				delImage();
				break;
			// 查看当前图片
			case R.id.btn_look_photo:
				Intent intent_look = new Intent(Activity_BreakDown.this,
						Activity_ImageLook.class);
				// The viewer gets the local path held in the bean, which addImage set to the
				// copied image.
				intent_look.putExtra("path", bean.getImageURL());

				startActivity(intent_look);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Path of the latest image; it first points at the source, is then replaced with the copy's
	 * path and finally stored in the bean by addImage.
	 */
	private String imagePath;
	private BreakDownBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		setContentView(R.layout.acitvity_breakdown);
		initViews();
		// A restart while the camera is open brings back the file the camera writes the shot to.
		if (savedInstanceState != null) {
			file = (File) savedInstanceState.getSerializable("file");
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// File is Serializable, so the camera target survives the activity being recreated while
		// the camera app is in front.
		outState.putSerializable("file", file);
	}

	private void initViews() {
		imageView=(ImageView) findViewById(R.id.imageView);
		save_Button=(Button) findViewById(R.id.save_Button);
		isSaveToServer=(Button) findViewById(R.id.isSaveToServer);
		stationName_TextView=(TextView) findViewById(R.id.stationName_TextView);
		detail_EditText=(MyEdittext) findViewById(R.id.detail_EditText);
		plan_EditText=(MyEdittext) findViewById(R.id.plan_EditText);
		isSolue_Button=(Button) findViewById(R.id.isSolue_Button);
		type_TextView=(TextView) findViewById(R.id.type_TextView);
		
		imageView.setOnClickListener(this);
		isSaveToServer.setOnClickListener(this);
		save_Button.setOnClickListener(this);
		isSolue_Button.setOnClickListener(this);
		type_TextView.setOnClickListener(this);
		
		// The bean must be in the intent with a non-null image URL, because both are dereferenced
		// right away.
		bean=(BreakDownBean) getIntent().getSerializableExtra("bean");
		stationName_TextView.setText(bean.getStationName());
        type_TextView.setText(bean.getType());
        plan_EditText.setText(bean.getPlan());
        detail_EditText.setText(bean.getDetail());
        // The switch background mirrors the boolean: open means solved, close means unsolved, the
        // same mapping onClick uses when toggling.
        isSoluse=bean.getIsSolved();
        if (bean.getIsSolved()) {
        	isSolue_Button.setBackgroundResource(R.drawable.open);
		}else {
			isSolue_Button.setBackgroundResource(R.drawable.close);
		}
        // An empty URL means no photo; otherwise the value is treated as a local file path and
        // shown through the file scheme.
        if (!bean.getImageURL().equals("")) {
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.FILE.wrap(bean.getImageURL()),
					imageView);
		}

	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		View actionBarView = getLayoutInflater().inflate(R.layout.actionbar,
				null);
		actionBarView.setOnClickListener(this);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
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
		title_TextView.setText("排障记录");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.type_TextView:
			
			initNetWork_getTypes();
			break;

		case R.id.isSolue_Button:

			if (isSoluse) {
				isSoluse = false;
				isSolue_Button.setBackgroundResource(R.drawable.close);
			} else {
				isSoluse = true;
				isSolue_Button.setBackgroundResource(R.drawable.open);
			}
			break;

		case R.id.imageView:

			// The popup is built from a control string: "234" when there is no photo and "1234"
			// when one exists, so the options it offers follow the photo state.
			if (bean.getImageURL().equals("")) {
				showPic("234");
			} else {
				showPic("1234");
			}

			break;

		case R.id.isSaveToServer:

			if (isSave) {
				isSave = false;
				isSaveToServer.setBackgroundResource(R.drawable.close);
			} else {
				isSave = true;
				isSaveToServer.setBackgroundResource(R.drawable.open);
			}
			break;

		case R.id.save_Button:

			// With upload off, the record is saved locally without validation; the dialog's only
			// button closes this screen.
			if (!isSave) {
				saveToDataBase();
				new MyDialog(Activity_BreakDown.this,
						"温馨提示", "故障报告已保存至手机，您可在个人中心-未提交工作-故障报告中提交报告至服务器", "我知道了",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
			} else {
				// With upload on, validate gates both the local save and the upload, so an
				// incomplete form saves nothing and a toast names the first missing field.
				if (validate()) {
					saveToDataBase();
					try {
						initNetWork_Submit();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// Raised when the photo file at the bean's path is missing; the record has
						// already been written locally by this point.
						JToast.show(getApplicationContext(), "要上传的图片不存在");
					}

				}
			}
			break;
			
		case R.id.img_actionbar_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 提交至服务器
	 * @throws FileNotFoundException 
	 * @throws UnsupportedEncodingException 
	 */
	private void initNetWork_Submit() throws UnsupportedEncodingException, FileNotFoundException {
		// Built from the bean after saveToDataBase copied the form into it. Type, detail and plan
		// are URL-encoded as UTF-8, and isSolved is sent as 1 when true and 0 when false.
		String url = ProcessorHandler.HTTP
				+ "/iSite/UploadWarm!submitWarm.action?"+"key="+Config.KEY+"&stationID="
				+ bean.getStationID()+"&type="+URLEncoder.encode(bean.getType(), "utf-8")+"&detail="+URLEncoder.encode(bean.getDetail(), "utf-8")+"&plan="+URLEncoder.encode(bean.getPlan(), "utf-8")+"&isSolved="+(bean.getIsSolved()?1:0);
		RequestParams params = new RequestParams();
		// The photo goes as the multipart part "myfile"; the other fields are in the query string.
		params.put("myfile",new File(bean.getImageURL()));
				post(url, params, new MyJsonResponseHandler(url, this, "utf-8") {
					@Override
					public void onfail_Server(JSONObject response) {
						super.onfail_Server(response);
						try {
							// The server's reason is read from "info"; if that key is absent, a
							// generic toast is shown.
							JToast.show(getApplicationContext(),
									response.getString("info"));
						} catch (JSONException e) {
							e.printStackTrace();
							JToast.show(getApplicationContext(), "服务器返回数据异常");
						}
					}

					@Override
					public void onExecute(JSONObject response) {
						JToast.show(getApplicationContext(), "上传成功");
						try {
							// The same bean that was just saved is deleted, so a row stays in the
							// local database only until its upload succeeds.
							DemoApplication.getInstance().dataHelper_BreakDown
									.getDao(BreakDownBean.class).delete(bean);
						} catch (SQLException e) {
							e.printStackTrace();
							JToast.show(getApplicationContext(), "操作数据库失败");
						}
						finish();
					}

				});
	}

	/**
	 * 保存至数据库
	 */
	private void saveToDataBase() {
		// Copies the trimmed form values into the bean; the image URL is not copied here because
		// addImage and delImage keep it up to date.
		bean.setDetail(detail_EditText.getText().toString().trim());
		bean.setIsSolved(isSoluse);
		bean.setPlan(plan_EditText.getText().toString().trim());
		bean.setType(type_TextView.getText().toString().trim());
		try {
			// A new record (no id yet) is inserted with today's date; a listed one is rewritten.
			if (bean.getDate() == null) {
				// The date is set only when it is still null, so saving the same record again
				// keeps its first timestamp, at minute precision.
				bean.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			}
			// A database failure only shows a toast; in the upload path, initNetWork_Submit still
			// runs afterward.
			DemoApplication.getInstance().dataHelper_BreakDown.getDao(BreakDownBean.class).createOrUpdate(bean);
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "保存本地失败");
		}
		
	}

	
	/**
	 * 验证
	 * 
	 * @return
	 */
	private boolean validate() {
		// Checks run in a fixed order: type, description, plan, then photo. Only the first empty
		// one is reported, and only the else branch returns true.
		if (type_TextView.getText().toString().trim().equals("")) {
			JToast.show(getApplicationContext(), "请选择故障类型");
		} else if (detail_EditText.getText().toString().trim().equals("")) {
			JToast.show(getApplicationContext(), "请填写故障描述");
		} else if (plan_EditText.getText().toString().trim().equals("")) {
			JToast.show(getApplicationContext(), "请填写解决方案");
		} else if (bean.getImageURL().toString().trim().equals("")) {
			JToast.show(getApplicationContext(), "请拍摄照片");
		} else {
          return true;
		}
		return false;
	}
	/**
	 * 获取故障类型
	 */
	private void initNetWork_getTypes() {
		// Fetches the list of fault types from the server each time the type field is tapped.
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_78!getWarmContent.action?key=" + Config.KEY;// 请求地址
		get(url, new MyJsonResponseHandler(url, this, "utf-8") {
			@Override
			public void onExecute(JSONArray response) {
				super.onExecute(response);
				// Each item's "name" value is listed; no id list is passed, and the picked text
				// goes straight into type_TextView.
				initDialog(type_TextView, "请选择类型",
						 jsonToList(response, "name"), null);
			}
		});

	}
	
	//弹出按照片来源类型的选择框
	public void showPic(String control) {
		// 实例化PicPopupWindow
		menuWindow_all_in_one = new PicPopupWindow(Activity_BreakDown.this,
				itemsOnClick,control);
		// 显示窗口
		menuWindow_all_in_one.showAtLocation(Activity_BreakDown.this
				.findViewById(R.id.root), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
	}
	/**
	 * Holds the downsampled camera bitmap; it is set only in photoHandler and released by
	 * destoryBimap.
	 */
	private Bitmap bitmap;
	/**
	 * 回收资源
	 * */
	public void destoryBimap() {

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	protected void delImage() {
		// Clearing the URL makes validate fail until a new photo is added, and the next popup gets
		// "234".
		bean.setImageURL("");
		imageView.setImageResource(R.drawable.selector_addimg);
	}

	

	// 图片处理
	protected File file;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 本地图库选择文件
		super.onActivityResult(requestCode, resultCode, data);
		// Declared outside the branch so it can be closed after the image has been copied.
		Cursor cursor = null;

		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			needDegree = false;
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			if (selectedImage != null
					&& selectedImage.toString().startsWith("file://")) {
				// file:// 形式的URI直接取出路径
				imagePath = selectedImage.getPath();
			} else {
				cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// A null cursor ends the handling early, leaving the current image and the bean
				// unchanged.
				if (cursor == null) {
					JToast.show(getApplicationContext(), "请选择原图");
					return;
				}
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imagePath = cursor.getString(columnIndex);
				
			}
			String saveDir = Environment.getExternalStorageDirectory()
					+ "/isite";
			System.out.println("saveDir" + saveDir);
			// 先建立文件夹目录
			File file = new File(saveDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The copy target is a random MD5 name with .jpg under /isite, created empty before
			// getsaveimage writes to it.
			saveDir += "/" + MD5.getMD5(String.valueOf(Math.random()))
					+ ".jpg";
			File useless=new File(saveDir);
			if (useless.exists()) {
				useless.delete();
			}
			try {
				useless.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			imagePath = ImageUtils.getsaveimage(imagePath, saveDir);
			System.out.println("imagePath"+imagePath);
			addImage();
			// Closed only on this path; the early return above happens only when no cursor exists.
			if (cursor != null) {
				cursor.close();
			}
		}
		// 照相
		if (requestCode == RESULT_TAKE_PHOTO && resultCode == RESULT_OK) {
			if (resultCode == RESULT_OK) {

					if (file != null && file.exists()) {
						needDegree = true;
						photoHandler();
					} else {
						
						Toast.makeText(this, "未发现图片", Toast.LENGTH_LONG).show();
					}		
			}
		}
	}
	/**
	 * 添加原始图片，显示在界面
	 */
	private void addImage() {
		
		ImageLoader.getInstance().displayImage(
				ImageDownloader.Scheme.FILE.wrap(imagePath),
				imageView);
		// Storing the copy's path here is what save, upload, validate and the viewer all read.
		bean.setImageURL(imagePath);
	}
	int degree = 0;
	boolean needDegree = false;
	/**
	 * 相机拍摄照片的处理
	 */
	public void photoHandler(){
		// A sample size of 6 asks the decoder for a much smaller bitmap than the full camera shot.
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inSampleSize = 6; 

		// The rotation is read from the original camera file before it is copied.
		degree = Camera_Rotate.readPictureDegree(file.getAbsolutePath());
		bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		// At first imagePath points at the temp camera file, which serves as the source for the
		// copy below.
		imagePath = file.getPath();
		
		String saveDir = Environment.getExternalStorageDirectory()
				+ "/isite";
		System.out.println("saveDir" + saveDir);
		// 先建立文件夹目录
		File useless = new File(saveDir);
		if (!useless.exists()) {
			useless.mkdirs();
		}
		saveDir += "/" + MD5.getMD5(String.valueOf(Math.random()))
				+ ".jpg";
		// This local variable hides the field, so the field still refers to the temp camera file.
		File file = new File(saveDir);
		System.out.println(saveDir);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// imagePath is replaced with the path returned for the copy, and addImage shows it and
		// stores it in the bean.
		imagePath = ImageUtils.getsaveimage(imagePath, saveDir);
		addImage();
	}
	/**
	 * json数组转list
	 * @param failed_equiment_reason_es
	 * @param object
	 * @return
	 */
	public List<String> jsonToList(JSONArray failed_equiment_reason_es,
			String object) {
		List<String> list = new ArrayList<String>();
		try {
			for (int i = 0; i < failed_equiment_reason_es.length(); i++) {
				// Two specific names get a suffix in parentheses, and any other name is kept as
				// is; the suffix ends up in the saved and uploaded type. A JSONException stops the
				// loop and returns the names read so far.
				if (failed_equiment_reason_es.getJSONObject(i).getString(object)
						.equals("TDD-LTE")) {
					list.add(failed_equiment_reason_es.getJSONObject(i)
							.getString(object)
							+ "(中国移动)");
				} else if (failed_equiment_reason_es.getJSONObject(i)
						.getString(object).equals("FDD-LTE")) {
					list.add(failed_equiment_reason_es.getJSONObject(i)
							.getString(object)
							+ "(中国联通，电信)");
				} else {
					list.add(failed_equiment_reason_es.getJSONObject(i)
							.getString(object));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public void initDialog(final TextView textView, String title,
			final List<String> nameItems, final List<String> idItems) {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.to_station_record_listview, null);
		ListView listView = (ListView) view.findViewById(R.id.listview_shangzhanjilu);
		TextView title_TextView = (TextView) view.findViewById(R.id.title_TextView);
		title_TextView.setText(title);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_testcolor, nameItems);
		listView.setAdapter(adapter);

		//设置对话框的位置和大小
		final Dialog dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(view);
		listView.setCacheColorHint(0);
		Window dialogWindow = dialog.getWindow();     
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		dialogWindow.setGravity(Gravity.CENTER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		// Sets a 10 dp vertical offset and a 320 dp width, both converted to pixels by dip2px.
		lp.x = 0; // 新位置X坐标     
         lp.y = ImageUtils.dip2px(this, 10.0F); // 新位置Y坐标    
         lp.width = ImageUtils.dip2px(this, 320.0F); // 宽度   
         dialogWindow.setAttributes(lp);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped text replaces the field's content; it reaches the bean only on the
				// next save.
				textView.setText(nameItems.get(position));
				dialog.dismiss();
			}

		});
		dialog.show();
	}
}
