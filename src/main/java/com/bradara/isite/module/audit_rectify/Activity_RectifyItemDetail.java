/*
 * Shows one rectify item, taken from a JSON list of groups that each hold an "item" array, and
 * merges it with a local database record matched on the intent's parentID and the item's itemID.
 * Users can step to the previous or next item across group boundaries, and the two remark fields
 * are written back to that record on every edit. Photo slots 3 and 4 take a picture from the
 * camera or gallery through a popup. viewID remembers which slot the popup was opened for until
 * the result arrives, and file holds the camera's output path. Slots 1 and 2 are read-only and
 * open a large-image page.
 */
package com.bradara.isite.module.audit_rectify;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.bradara.isite.module.audit.Activity_ImageLook;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.Util_ImageLoader;
import com.bradara.isite.view.PicPopupWindow;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the item views and the touch listener for the return bar, so
 * every handler below runs on the UI thread and shares the same current-item fields.
 */
public class Activity_RectifyItemDetail extends BaseActivity implements
		OnClickListener, OnTouchListener {
	private TextView xiangmujiancha_TextView;
	private TextView daihao_TextView;
	private TextView quexiandengji_TextView;
	private TextView xiangmumiaoshu_TextView;
	private TextView koufen_TextView;
	private TextView zerenfang_TextView;
	private TextView tiaomuleixing_TextView;
	private TextView beizhu_TextView;
	private ImageView photo_ImageView;
	private ImageView photo2_ImageView;
	private ImageView photo3_ImageView;
	private ImageView photo4_ImageView;
	private TextView remark_TextView;
	private TextView remark2_TextView;
	private EditText remark3_EditText;
	private EditText remark4_EditText;
	private ImageView return_ImageView;
	private TextView return_TextView;
	private LinearLayout return_LinearLayout;
	private float startx;// 手指按下时记录的X值
	private float endx;// 手指滑动时记录的X值
	/**
	 * Records are looked up by parentID plus stepID. Every query in this class uses only the first
	 * match.
	 */
	private Dao<RectifyChildbean, Integer> dao;
	private TextView lastItem_TextView;
	private TextView nextItem_TextView;
	private TextView step_TextView;
	/**
	 * The item now shown. selectItem replaces it, and every record lookup reads its itemID, so it
	 * must stay in step with groupPosition and childPosition.
	 */
	private JSONObject jsonObject;
	/**
	 * Each element is a group whose "item" array holds the items; groupPosition indexes this array
	 * and childPosition indexes that group's "item" array.
	 */
	private JSONArray jsonArray;
	private LinearLayout linearlayout2;
	private Button dir_Button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The image loader is set up before any displayImage call in setData or saveToBean can
		// run.
		Util_ImageLoader.initImageLoader(this);
		try {
			// This runs before super.onCreate. A failure here only shows a toast, and the page
			// still opens.
			dao = DemoApplication.getInstance().dataHelper_Rectify
					.getDao(RectifyChildbean.class);
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化失败");
		}
		// A window feature has to be requested before content is added, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rectify_item_detail);
		// A restart while the camera or gallery is open shows the item that was shown, which initViews reads
		// from the intent, and brings back the slot and the camera's file.
		if (savedInstanceState != null) {
			getIntent().putExtra("json", savedInstanceState.getString("json"))
					.putExtra("groupPosition", savedInstanceState.getInt("groupPosition"))
					.putExtra("childPosition", savedInstanceState.getInt("childPosition"));
			viewID = savedInstanceState.getInt("viewID");
			file = (File) savedInstanceState.getSerializable("file");
		}
		// Runs after the restore block, so the extras it reads already hold the restored item and
		// positions.
		initViews();
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("viewID", viewID);
		outState.putSerializable("file", file);
		// The item and positions are saved here rather than read back from the intent, because
		// selectItem may have moved away from the item the page was launched with.
		outState.putString("json", jsonObject.toString());
		outState.putInt("groupPosition", groupPosition);
		outState.putInt("childPosition", childPosition);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		linearlayout2 = (LinearLayout) findViewById(R.id.linearlayout2);
		remark_TextView = (TextView) findViewById(R.id.remark_TextView);
		remark2_TextView = (TextView) findViewById(R.id.remark2_TextView);
		remark3_EditText = (EditText) findViewById(R.id.remark3_EditText);
		remark4_EditText = (EditText) findViewById(R.id.remark4_EditText);

		photo3_ImageView = (ImageView) findViewById(R.id.photo3_ImageView);
		photo4_ImageView = (ImageView) findViewById(R.id.photo4_ImageView);
		photo3_ImageView.setOnClickListener(this);
		photo4_ImageView.setOnClickListener(this);

		photo2_ImageView = (ImageView) findViewById(R.id.photo2_ImageView);
		photo2_ImageView.setOnClickListener(this);

		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);

		xiangmujiancha_TextView = (TextView) findViewById(R.id.xiangmujiancha_TextView);
		daihao_TextView = (TextView) findViewById(R.id.daihao_TextView);
		quexiandengji_TextView = (TextView) findViewById(R.id.quexiandengji_TextView);
		xiangmumiaoshu_TextView = (TextView) findViewById(R.id.xiangmumiaoshu_TextView);
		koufen_TextView = (TextView) findViewById(R.id.koufen_TextView);
		zerenfang_TextView = (TextView) findViewById(R.id.zerenfang_TextView);
		tiaomuleixing_TextView = (TextView) findViewById(R.id.tiaomuleixing_TextView);
		beizhu_TextView = (TextView) findViewById(R.id.beizhu_TextView);
		lastItem_TextView = (TextView) findViewById(R.id.lastItem_TextView);
		nextItem_TextView = (TextView) findViewById(R.id.nextItem_TextView);
		photo_ImageView = (ImageView) findViewById(R.id.photo_ImageView);
		dir_Button = (Button) findViewById(R.id.dir_Button);
		lastItem_TextView.setOnClickListener(this);
		nextItem_TextView.setOnClickListener(this);
		photo_ImageView.setOnClickListener(this);
		dir_Button.setOnClickListener(this);

		step_TextView = (TextView) findViewById(R.id.step_TextView);

		try {
			// The "json" extra is the item to show first, and "jsonArray" is the whole group list
			// used for stepping; both positions default to 0.
			jsonObject = new JSONObject(getIntent().getStringExtra("json"));
			jsonArray = new JSONArray(getIntent()
					.getStringExtra("jsonArray"));
			groupPosition = getIntent().getIntExtra("groupPosition", 0);
			childPosition = getIntent().getIntExtra("childPosition", 0);
			// Positions are shown one-based: groupPosition 1 with childPosition 2 shows as 2.3.
			step_TextView.setText("(您现在所在的位置是" + (groupPosition + 1) + "."
					+ (childPosition + 1) + ")");
			setData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "服务器返回数据异常");
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化失败");
		}
		// Every change is written straight to the record. Calls to setText in setData and delImage
		// also fire this watcher, so a loaded value is written back trimmed, and a cleared field
		// stores an empty remark.
		remark3_EditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				try {
					List<RectifyChildbean> list = dao
							.queryBuilder()
							.where()
							.eq("parentID",
									getIntent().getIntExtra("parentID", 0))
							.and().eq("stepID", jsonObject.getInt("itemID"))
							.query();

					// Only an existing record is updated. In this screen a record is created only
					// by saveToBean, so text typed before any record exists is not stored.
					if (list.size() > 0) {
						RectifyChildbean rectifyChildbean = list.get(0);
						rectifyChildbean.setRemark3(s.toString().trim());

						dao.update(rectifyChildbean);
					}

				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
		});
		remark4_EditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				try {
					List<RectifyChildbean> list = dao
							.queryBuilder()
							.where()
							.eq("parentID",
									getIntent().getIntExtra("parentID", 0))
							.and().eq("stepID", jsonObject.getInt("itemID"))
							.query();

					if (list.size() > 0) {
						RectifyChildbean rectifyChildbean = list.get(0);
						rectifyChildbean.setRemark4(s.toString().trim());

						dao.update(rectifyChildbean);
					}

				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}
		});
	}

	/**
	 * 切换到上一条，下一条
	 * 
	 * @param index
	 * @throws JSONException
	 * @throws SQLException
	 */
	public void selectItem(int index) throws JSONException, SQLException {
		// index -1 steps back and 1 steps forward; any other value changes nothing. Each move
		// updates jsonObject, the position label and the views together.
		JSONArray jArray = jsonArray;
		JSONArray array = jArray.getJSONObject(groupPosition).getJSONArray(
				"item");
		switch (index) {
		case -1:
			// From the first item of a group, the move goes to the last item of the previous
			// group. For example, at group index 2, child 0, with a previous group of 4 items, the
			// move lands on child 3 and shows 2.4.
			if (childPosition == 0) {// 第一条
				if (groupPosition == 0) {// 第一组
					JToast.show(getApplicationContext(), "已经是第一条了");
					return;
				}
				// If the previous group's "item" array is empty, childPosition becomes -1 and
				// getJSONObject throws, which onClick reports as a data error.
				groupPosition--;
				array = jsonArray.getJSONObject(groupPosition).getJSONArray(
						"item");
				childPosition = array.length() - 1;
				jsonObject = array.getJSONObject(childPosition);
				step_TextView.setText("(您现在所在的位置是" + (groupPosition + 1) + "."
						+ (childPosition + 1) + ")");
				setData(jsonObject);
				return;
			}
			childPosition--;
			jsonObject = array.getJSONObject(childPosition);
			step_TextView.setText("(您现在所在的位置是" + (groupPosition + 1) + "."
					+ (childPosition + 1) + ")");
			setData(jsonObject);
			break;
		case 1:
			// From the last item of a group, the move goes to the first item of the next group,
			// unless this is the last group.
			if (childPosition == array.length() - 1) {// 最后一条
				if (groupPosition == jArray.length() - 1) {// 最后一组
					JToast.show(getApplicationContext(), "已经是最后一条了");
					return;
				}
				groupPosition++;
				array = jsonArray.getJSONObject(groupPosition).getJSONArray(
						"item");
				childPosition = 0;
				jsonObject = array.getJSONObject(childPosition);
				step_TextView.setText("(您现在所在的位置是" + (groupPosition + 1) + "."
						+ (childPosition + 1) + ")");
				setData(jsonObject);
				return;
			}
			childPosition++;
			jsonObject = array.getJSONObject(childPosition);
			step_TextView.setText("(您现在所在的位置是" + (groupPosition + 1) + "."
					+ (childPosition + 1) + ")");
			setData(jsonObject);
			break;
		}
	}

	/**
	 * Fills the fixed fields from the item JSON, then loads that item's record for the remarks and
	 * the four photo slots.
	 */
	private void setData(JSONObject jsonObject2) throws JSONException,
			SQLException {
		if (jsonObject2 != null) {
			xiangmujiancha_TextView.setText(jsonObject2.getString("itemName"));
			daihao_TextView.setText(jsonObject2.getString("code"));
			quexiandengji_TextView.setText(jsonObject2.getInt("grade") + "");
			xiangmumiaoshu_TextView.setText(jsonObject2.getString("describe"));
			koufen_TextView.setText(jsonObject2.getInt("deduct") + "");
			zerenfang_TextView.setText(jsonObject2.getString("duty"));
			tiaomuleixing_TextView.setText(jsonObject2.getString("itemType"));
			beizhu_TextView.setText(jsonObject2.getString("remark"));
		}
		// The same parentID and stepID pair that the watchers, delImage and saveToBean use, so all
		// of them read and write one record.
		List<RectifyChildbean> list = dao.queryBuilder().where()
				.eq("stepID", jsonObject2.getInt("itemID")).and()
				.eq("parentID", getIntent().getIntExtra("parentID", 0))
				.query();
		if (list.size() > 0) {
			remark2_TextView.setText(list.get(0).getRemark2());
			remark_TextView.setText(list.get(0).getRemark1());
			remark3_EditText.setText(list.get(0).getRemark3());
			remark4_EditText.setText(list.get(0).getRemark4());
			// An empty path, which delImage writes, marks a slot as having no photo; the add-image
			// drawable is shown in its place.
			if (!list.get(0).getImageURL3().equals("")) {
				photo3_ImageView.setVisibility(View.VISIBLE);
				// Slots 3 and 4 are stored as plain file paths, so they are wrapped as file URIs
				// for the loader. Slots 1 and 2 are passed to the loader as stored.
				String imageUrl = ImageDownloader.Scheme.FILE.wrap(list.get(0).getImageURL3());
				ImageLoader.getInstance().displayImage(imageUrl,
						photo3_ImageView);
			} else {
				photo3_ImageView.setImageResource(R.drawable.selector_addimg);
			}

			if (!list.get(0).getImageURL4().equals("")) {
				photo4_ImageView.setVisibility(View.VISIBLE);
				String imageUrl = ImageDownloader.Scheme.FILE.wrap(list.get(0).getImageURL4());
				ImageLoader.getInstance().displayImage(imageUrl,
						photo4_ImageView);
			} else {
				photo4_ImageView.setImageResource(R.drawable.selector_addimg);
			}

			if (!list.get(0).getImageURL().equals("")) {
				photo_ImageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						list.get(0).getImageURL(), photo_ImageView);
			} else {
				photo_ImageView.setImageDrawable(null);
			}
			// When slot 2 is empty its whole container is hidden, not just the image.
			if (!list.get(0).getImageURL2().equals("")) {
				linearlayout2.setVisibility(View.VISIBLE);
				photo2_ImageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						list.get(0).getImageURL2(), photo2_ImageView);
			} else {
				linearlayout2.setVisibility(View.GONE);
			}
		} else {
			// 清空EditText
			remark3_EditText.setText("");
			remark4_EditText.setText("");
		}

	}

	/**
	 * 按键点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_ImageView:
		case R.id.photo2_ImageView:
			// Slots 1 and 2 only open the large-image page; they never open the photo popup.
			toLookLargeImage(v.getId());
			break;
		case R.id.lastItem_TextView:
			try {
				selectItem(-1);
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		case R.id.dir_Button:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out); // 返回到上一个页面的动画
			break;
		case R.id.nextItem_TextView:
			try {
				selectItem(1);
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;

		case R.id.photo3_ImageView:// 添加图像按钮、
			// viewID is set before the popup opens because the popup handlers, onActivityResult,
			// saveToBean and delImage all pick the slot from it, not from the clicked view.
			viewID = R.id.photo3_ImageView;
			showPic(v.getId());
			break;
		case R.id.photo4_ImageView:// 添加图像按钮、
			viewID = R.id.photo4_ImageView;
			showPic(v.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the stored path of slot 1 or slot 2 to the image page. With no record, a toast shows
	 * instead.
	 */
	private void toLookLargeImage(int id) {
		Intent intent_look = new Intent(Activity_RectifyItemDetail.this,
				Activity_ImageLook.class);
		try {
			List<RectifyChildbean> list = dao
					.queryBuilder()
					.where()
					.eq("parentID", getIntent().getIntExtra("parentID", 0))
					.and().eq("stepID", jsonObject.getInt("itemID")).query();
			if (list.size() > 0) {
				if (id == R.id.photo_ImageView) {
					intent_look.putExtra("path", list.get(0).getImageURL());
				} else if (id == R.id.photo2_ImageView) {
					intent_look.putExtra("path", list.get(0).getImageURL2());
				}
				startActivity(intent_look);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out); // 进入到大图图片页动画
			} else {
				JToast.show(getApplicationContext(), "无图片可查看");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化失败");
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "服务器返回数据异常");
		}
	}

	/**
	 * 显示图像选择菜单
	 * 
	 * @param id
	 */
	private void showPic(int id) {
		// Chooses the popup's control string by whether the slot already has a stored path. If no
		// record exists for the item, no popup opens.
		try {
			List<RectifyChildbean> list = dao
					.queryBuilder()
					.where()
					.eq("parentID", getIntent().getIntExtra("parentID", 0))
					.and().eq("stepID", jsonObject.getInt("itemID")).query();

			if (list.size() > 0) {
				switch (id) {
				case R.id.photo3_ImageView:
					if (list.get(0).getImageURL3().equals("")) {
						showPic("23");
					} else {
						showPic("1234");
					}
					break;
				case R.id.photo4_ImageView:
					if (list.get(0).getImageURL4().equals("")) {
						showPic("23");
					} else {
						showPic("1234");
					}
					break;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化异常");
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "服务器返回数据异常");
		}
	}

	private PicPopupWindow menuWindow_all_in_one;
	/**
	 * Zero-based index into jsonArray for the current item.
	 */
	int groupPosition;
	/**
	 * Zero-based index into the current group's "item" array.
	 */
	int childPosition;

	/**
	 * 显示图像选择对话框
	 */
	public void showPic(String control) {
		// 实例化PicPopupWindow
		menuWindow_all_in_one = new PicPopupWindow(this, itemsOnClick, control);
		// 显示窗口
		menuWindow_all_in_one.showAtLocation(
				Activity_RectifyItemDetail.this.findViewById(R.id.root)
				, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
	 */
	private static int RESULT_LOAD_IMAGE = 1;// 定义选取照片configuration
	private static int RESULT_TAKE_PHOTO = 2;// 定义拍照configuration

	/**
	 * 为弹出窗口实现监听类
	 */
	public OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed first, so it is gone whichever action follows.
			menuWindow_all_in_one.dismiss();
			Intent intent;
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) { // 判断是否有SDCard
					/* 图片保存的目录path */
					String path = Environment.getExternalStorageDirectory()
							+ "/isite/Audit";
					File dir = new File(path);
					if (!dir.exists())// 创建目录
						dir.mkdirs();
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					/* 图片名path */
					file = new File(path, "Audit_"
							+ formatter.format(new Date()) + ".jpg");

					if (file.exists()) {// 已存在的图片path
						file.delete();
					}
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// File中定义的Uri对象,但是要转化为Intent参数所能识别的的Uri对象
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to this file instead of returning the image. That is why
					// onActivityResult reads the file field and not the result intent, and why the
					// field is kept across a restart.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
					startActivityForResult(intent, RESULT_TAKE_PHOTO);
				} else {
					Toast.makeText(Activity_RectifyItemDetail.this, "未发现SDCard",
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.btn_pick_photo:
				intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);// 开启系统相册
				break;
			// 删除
			case R.id.btn_delete_photo:
				try {
					delImage();
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库操作失败");
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
				break;
			// 查看
			case R.id.btn_look_photo:
				Intent intent_look = new Intent(
						Activity_RectifyItemDetail.this, Activity_ImageLook.class);
				try {
					List<RectifyChildbean> list = dao
							.queryBuilder()
							.where()
							.eq("parentID",
									getIntent().getIntExtra("parentID", 0))
							.and().eq("stepID", jsonObject.getInt("itemID"))
							.query();

					if (list.size() > 0) {

						// The popup only opens on the rectify slots, photo 3 or photo 4.
						if (viewID == R.id.photo3_ImageView) {
							intent_look.putExtra("path", list.get(0)
									.getImageURL3());
						} else {
							intent_look.putExtra("path", list.get(0)
									.getImageURL4());
						}
						startActivity(intent_look);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out); // 进入到大图图片页动画
					} else {
						JToast.show(getApplicationContext(), "无图片可查看");
					}
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化失败");
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The camera's output file, set just before the camera starts and read when its result
	 * returns.
	 */
	protected File file;
	/**
	 * Resource id of the photo slot (3 or 4) that the current popup, camera or gallery action
	 * belongs to.
	 */
	int viewID;

	/**
	 * 处理选取图片、拍摄图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK // 相册
				&& null != data) {
			Uri selectedImage = data.getData();
			Cursor cursor = null;
			String picturePath;
			if (selectedImage != null
					&& selectedImage.toString().startsWith(
							"file://")) {
				picturePath = selectedImage.getPath();
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// If the provider returns no cursor, the pick is dropped with a toast and nothing
				// is saved.
				if(cursor==null){
					
					JToast.show(this, "请选择原图");
					
					return;
				}
			
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);// 得到图片文件的路径。
			}
			// 保存选取照片到sdcard，并获取其路径
			String path = Environment.getExternalStorageDirectory()
					+ "/isite/Audit";
			System.out.println("saveDir" + path);
			File dir = new File(path);
			if (!dir.exists())// 创建目录
				dir.mkdirs();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

			path += "/" + formatter.format(new Date()) + ".jpg";
			// This local file shadows the file field, so the camera's pending file is left
			// untouched.
			File file = new File(path);
			if (file.exists()) {// 已存在的图片path

				file.delete();
			}
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			String filename = ImageUtils.getsaveimage(picturePath, path);// 保存到sdcard并返回实际路径

			System.out.println("imagePath" + filename);

			try {
				saveToBean(filename);
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库操作失败");
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			// The cursor stays open until the path has been read and saved, then it is closed.
			if (cursor != null) {
				cursor.close();
			}

		}
		if (requestCode == RESULT_TAKE_PHOTO) {// 相机
			// -1 is Activity.RESULT_OK. A cancelled capture is ignored and leaves the record as it
			// was.
			if (resultCode == -1) {

				// The file was created empty before the camera started, so this check mainly
				// catches a field lost without a saved state.
				if (file != null && file.exists()) {
					try {
						saveToBean(file.getPath());
					} catch (SQLException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "数据库操作失败");
					} catch (JSONException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					}
				} else {
					Toast.makeText(Activity_RectifyItemDetail.this, "未发现图片",
							Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	/**
	 * 删除图片
	 * 
	 * @throws SQLException
	 */
	protected void delImage() throws SQLException, JSONException {
		// Clears only the stored path of the slot in viewID; the image file on disk is left in
		// place.
		List<RectifyChildbean> list = null;

		switch (viewID) {
		case R.id.photo3_ImageView:
			list = dao
					.queryBuilder()
					.where()
					.eq("parentID", getIntent().getIntExtra("parentID", 0))
					.and().eq("stepID", jsonObject.getInt("itemID")).query();

			if (list.size() > 0) {
				RectifyChildbean rectifyChildbean = list.get(0);
				rectifyChildbean.setImageURL3("");

				dao.update(rectifyChildbean);

				// Clearing the slot's remark also fires its watcher, which stores an empty remark
				// in the record.
				remark3_EditText.setText("");
				photo3_ImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.selector_addimg));
			}
			break;
		case R.id.photo4_ImageView:
			list = dao
					.queryBuilder()
					.where()
					.eq("parentID", getIntent().getIntExtra("parentID", 0))
					.and().eq("stepID", jsonObject.getInt("itemID")).query();

			if (list.size() > 0) {
				RectifyChildbean rectifyChildbean = list.get(0);
				rectifyChildbean.setImageURL4("");

				dao.update(rectifyChildbean);
				remark4_EditText.setText("");
			}
			photo4_ImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.selector_addimg));
			break;
		}
	}

	/**
	 * 将实体类保存
	 * 
	 * @param path
	 * @throws SQLException
	 * @throws JSONException
	 */
	private void saveToBean(String path) throws SQLException, JSONException {
		// The picture is shown at once from the wrapped URI, while the record keeps the unwrapped
		// path that setData wraps again on load.
		String imageUrl = ImageDownloader.Scheme.FILE.wrap(path);
		if (viewID == R.id.photo3_ImageView) {
			ImageLoader.getInstance().displayImage(imageUrl, photo3_ImageView);
		} else if (viewID == R.id.photo4_ImageView) {
			ImageLoader.getInstance().displayImage(imageUrl, photo4_ImageView);
		}

		List<RectifyChildbean> list = dao
				.queryBuilder()
				.where()
				.eq("parentID", getIntent().getIntExtra("parentID", 0))
				.and().eq("stepID", jsonObject.getInt("itemID")).query();
		System.out.println(list.toString());
		// Updates the item's record if one exists. Otherwise a new record is created for this
		// parentID and itemID, with every upload flag false and uploadID 0.
		if (list.size() > 0) {
			RectifyChildbean rectifyChildbean = list.get(0);
			if (viewID == R.id.photo3_ImageView) {
				rectifyChildbean.setImageURL3(path);
			} else if (viewID == R.id.photo4_ImageView) {
				rectifyChildbean.setImageURL4(path);
			}
			dao.update(rectifyChildbean);
		} else {
			RectifyChildbean rectifyChildbean = new RectifyChildbean();
			if (viewID == R.id.photo3_ImageView) {
				rectifyChildbean.setImageURL3(path);
			} else if (viewID == R.id.photo4_ImageView) {
				rectifyChildbean.setImageURL4(path);
			}
			rectifyChildbean.setParentID(getIntent().getIntExtra("parentID", 0));
			rectifyChildbean.setStepID(jsonObject.getInt("itemID"));
			rectifyChildbean.setUpload(false);
			rectifyChildbean.setUpload2(false);
			rectifyChildbean.setUpload3(false);
			rectifyChildbean.setUpload4(false);
			rectifyChildbean.setUploadID(0);
			dao.create(rectifyChildbean);
		}
	}

	/**
	 * Back closes the page and is consumed. Other keys go to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 返回上一级
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Shows a pressed state on the return bar and closes the page on release.
		int id = v.getId();
		if (id == R.id.return_LinearLayout) {
			if (v.getId() == R.id.return_LinearLayout) {
				// Pressing swaps in the highlighted icon and colour, and sets endx to startx so a
				// tap with no move counts as zero travel.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startx = event.getX();
					endx = startx;
					return_ImageView.setImageDrawable(getResources().getDrawable(
							R.drawable.fanhui2));
					return_TextView.setTextColor(getResources().getColor(
							R.color.blue_text_fanhui));
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					endx = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
					// Release closes the page only when horizontal travel stays under 100 px
					// either way. Down at 50 and up at 120 (70) closes; up at 200 (150) does not.
					// endx is reset on ACTION_DOWN and refreshed on ACTION_MOVE.
					if ((startx - endx) < 100 && (endx - startx) < 100) {
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
		}
		// Returning true, from ACTION_DOWN onward, is what makes the view receive the later MOVE
		// and UP events of the same gesture.
		return true;
	}
}
