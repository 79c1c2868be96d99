/*
 * Shows one audit checklist item, taken as JSON from the launching intent, and lets the user
 * attach up to two photos, each with a remark, stored in a local ORMLite table. The item's stored
 * row is found by the intent's parentID together with the item's itemID as stepID. setData reads
 * that row into the views, while the text watchers, saveToBean and delImage write to it. The
 * previous and next buttons walk the groups of jsonArray and each group's item list, tracked by
 * groupPosition and childPosition. viewID must name the target photo slot before showPic runs, so
 * that the later camera, gallery, delete or view action reaches that slot, and file carries the
 * camera's output path across to onActivityResult.
 */
package com.bradara.isite.module.audit;

import android.annotation.SuppressLint;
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
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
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
 * Acts as its own click listener for the photo slots, navigation and close button, and as the
 * touch listener for the return bar.
 */
public class Activity_AuditItemDetail extends BaseActivity implements OnClickListener, OnTouchListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for a
	 * gallery pick and 2 for a camera shot.
	 */
	private final static int RESULT_LOAD_IMAGE=1;
	private final static int RESULT_TAKE_PHOTO=2;
	private TextView step_TextView;
	private EditText remark_EditText,remark2_EditText;
	private PicPopupWindow menuWindow_all_in_one;
	private JSONObject jsonObject;
	private JSONArray jsonArray;
	private ImageView photo_ImageView,photo2_ImageView;
	private LinearLayout photo_LinearLayout,photo2_LinearLayout,remark_LinearLayout,remark2_LinearLayout,return_LinearLayout;
	private TextView 
					xiangmujiancha_TextView,
					daihao_TextView,
					quexiandengji_TextView,
					xiangmumiaoshu_TextView,
					koufen_TextView,
					zerenfang_TextView,
					tiaomuleixing_TextView,
					beizhu_TextView,
					photo_TextView,photo2_TextView,return_TextView;
	private ImageView return_ImageView;
	private TextView 
					lastItem_TextView,
					nextItem_TextView;
	private Button dir_Button;
	/**
	 * Zero-based indexes of the shown item: the group in jsonArray and the entry in that group's
	 * item array; the label shows them one-based.
	 */
	int groupPosition ,childPosition ;
	/**
	 * X positions of the press and of the latest move on the return bar, compared when the finger
	 * lifts.
	 */
	private float startx,endx;
	/**
	 * Camera output file, set just before the camera starts and read back in onActivityResult; it
	 * is also kept through instance state.
	 */
	protected File file;
	/**
	 * Access to the stored photo rows; it stays null if getDao fails, and every later query
	 * depends on it.
	 */
	private Dao<AuditChildbean_375, Integer> dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Util_ImageLoader.initImageLoader(this);
		try {
			// The dao is fetched before initViews so that setData can query it on the first
			// display.
			dao=DemoApplication.getInstance().dataHelper_Audit.getDao(AuditChildbean_375.class);
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化失败");
		}
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_item_detail);
		// A restart while the camera or gallery is open shows the item that was shown, which initViews reads
		// from the intent, and brings back the slot and the camera's file.
		if (savedInstanceState != null) {
			getIntent().putExtra("json", savedInstanceState.getString("json"))
					.putExtra("groupPosition", savedInstanceState.getInt("groupPosition"))
					.putExtra("childPosition", savedInstanceState.getInt("childPosition"));
			viewID = savedInstanceState.getInt("viewID");
			file = (File) savedInstanceState.getSerializable("file");
		}
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("viewID", viewID);
		outState.putSerializable("file", file);
		// The current item is saved because navigation may have moved away from the item the
		// intent started with; onCreate writes it back into the intent.
		outState.putString("json", jsonObject.toString());
		outState.putInt("groupPosition", groupPosition);
		outState.putInt("childPosition", childPosition);
	}

	/**
	 * Id of the photo slot, photo_ImageView or photo2_ImageView, that the open popup's action
	 * applies to; saveToBean treats any other value, including the initial 0, as the second slot.
	 */
	int viewID;
	private void initViews(){
		remark_EditText=(EditText) findViewById(R.id.remark_EditText);
		remark2_EditText=(EditText) findViewById(R.id.remark2_EditText);
		
		photo2_ImageView=(ImageView) findViewById(R.id.photo2_ImageView);
		photo2_LinearLayout=(LinearLayout) findViewById(R.id.photo2_LinearLayout);
		photo2_TextView=(TextView) findViewById(R.id.photo2_TextView);
		remark2_LinearLayout=(LinearLayout) findViewById(R.id.remark2_LinearLayout);
		remark_LinearLayout=(LinearLayout) findViewById(R.id.remark_LinearLayout);
		
		photo2_ImageView.setOnClickListener(this);
		photo2_LinearLayout.setOnClickListener(this);
		
		return_ImageView=(ImageView) findViewById(R.id.return_ImageView);
		
		return_LinearLayout=(LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView=(TextView) findViewById(R.id.return_TextView);
		// The return bar uses a touch listener instead of a click listener, so onTouch can draw
		// the pressed look and ignore horizontal swipes.
		return_LinearLayout.setOnTouchListener(this);
		
		photo_LinearLayout=(LinearLayout) findViewById(R.id.photo_LinearLayout);
		photo_LinearLayout.setOnClickListener(this);
		xiangmujiancha_TextView=(TextView) findViewById(R.id.xiangmujiancha_TextView);
		daihao_TextView=(TextView) findViewById(R.id.daihao_TextView);
		quexiandengji_TextView=(TextView) findViewById(R.id.quexiandengji_TextView);
		xiangmumiaoshu_TextView=(TextView) findViewById(R.id.xiangmumiaoshu_TextView);
		koufen_TextView=(TextView) findViewById(R.id.koufen_TextView);
		zerenfang_TextView=(TextView) findViewById(R.id.zerenfang_TextView);
		tiaomuleixing_TextView=(TextView) findViewById(R.id.tiaomuleixing_TextView);
		beizhu_TextView=(TextView) findViewById(R.id.beizhu_TextView);
		photo_TextView=(TextView) findViewById(R.id.photo_TextView);
		
		lastItem_TextView=(TextView) findViewById(R.id.lastItem_TextView);
		nextItem_TextView=(TextView) findViewById(R.id.nextItem_TextView);
		
		photo_ImageView=(ImageView) findViewById(R.id.photo_ImageView);
		dir_Button=(Button) findViewById(R.id.dir_Button);
		
		lastItem_TextView.setOnClickListener(this);
		nextItem_TextView.setOnClickListener(this);
		photo_ImageView.setOnClickListener(this);
		
		dir_Button.setOnClickListener(this);
		
		step_TextView=(TextView) findViewById(R.id.step_TextView);
		
		
		
		try {
			// jsonArray is always read from the intent; only json and the positions are replaced
			// from saved state after a restart.
			jsonObject=new JSONObject(getIntent().getStringExtra("json"));
			jsonArray=new JSONArray(getIntent().getStringExtra("jsonArray"));
			groupPosition =getIntent().getIntExtra("groupPosition", 0);
			childPosition =getIntent().getIntExtra("childPosition", 0);
			// Shown one-based: groupPosition 0 and childPosition 2 give 1.3.
			step_TextView.setText("(您现在所在的位置是"+(groupPosition +1)+"."+(childPosition +1)+")");
			// setData runs before the watchers below are attached, so filling the remark fields on
			// first display writes nothing back.
			setData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "服务器返回数据异常");
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化失败");
		}
		
		
		// Each edit to the second remark is written to the item's row at once, looked up fresh on
		// every change.
		remark2_EditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Only an existing row is updated, so text typed before the item has a photo
					// row is not stored, and a row later created by saveToBean starts without it.
					List<AuditChildbean_375> templist = dao.queryBuilder().where().eq("parentID", getIntent().getIntExtra("parentID", 0)).and().eq("stepID", jsonObject.getInt("itemID")).query();
					if (templist.size()>0) {
						AuditChildbean_375 bean = templist.get(0)	;
						bean.setRemark2(s.toString().trim());
						dao.update(bean);
					}
				}catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				} 
			}
		});
		
		// Same as the watcher above, but for the first remark.
		remark_EditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					List<AuditChildbean_375> templist = dao.queryBuilder().where().eq("parentID", getIntent().getIntExtra("parentID", 0)).and().eq("stepID", jsonObject.getInt("itemID")).query();
					if (templist.size()>0) {
						AuditChildbean_375 bean = templist.get(0)	;
						bean.setRemark1(s.toString().trim());
						dao.update(bean);
					}
				}catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库初始化异常");
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				} 
			}
		});
		
		
	}

	//这个参数是上一条上下一条要做的
	public void selectItem(int falg) throws JSONException, SQLException{
		// falg -1 moves to the previous item and 1 to the next; any other value changes nothing.
		// jsonArray2 is the same array as jsonArray, and jsonArray3 starts as the current group's
		// item list.
		JSONArray jsonArray2=jsonArray;
		JSONArray jsonArray3=jsonArray.getJSONObject(groupPosition).getJSONArray("item");
		switch (falg) {
		case -1://上一条的
			// Stepping back from a group's first entry goes to the last entry of the previous
			// group, e.g. from 2.1 to the last entry of group 1. If that group's item array is
			// empty, the index becomes -1 and getJSONObject throws JSONException to the caller.
			if (childPosition ==0) {
				if (groupPosition ==0) {
					JToast.show(getApplicationContext(), "已经是第一条了");
					return;
				}else {
					groupPosition --;
					jsonArray3=jsonArray.getJSONObject(groupPosition ).getJSONArray("item");
					childPosition =jsonArray3.length()-1;
					// jsonObject is replaced before setData, so the watchers fired by setData's
					// setText calls look up the newly shown item's row.
					jsonObject=jsonArray3.getJSONObject(childPosition );
					step_TextView.setText("(您现在所在的位置是"+(groupPosition +1)+"."+(childPosition +1)+")");
					setData(jsonObject);
				}
				
			}else {
				childPosition --;
				jsonObject=jsonArray3.getJSONObject(childPosition );
				step_TextView.setText("(您现在所在的位置是"+(groupPosition +1)+"."+(childPosition +1)+")");
				setData(jsonObject);
			}
			break;
		case 1://下一条的
			// From the last entry of a group, next goes to entry 0 of the following group; only
			// the last entry of the last group stops, with a toast.
			if (childPosition ==jsonArray3.length()-1) {
				if (groupPosition ==jsonArray2.length()-1) {
					JToast.show(getApplicationContext(), "已经是最后一条了");
					return;
				}else {
					groupPosition ++;
					jsonArray3=jsonArray.getJSONObject(groupPosition ).getJSONArray("item");
					childPosition =0;
					jsonObject=jsonArray3.getJSONObject(childPosition );
					step_TextView.setText("(您现在所在的位置是"+(groupPosition +1)+"."+(childPosition +1)+")");
					setData(jsonObject);
				}
			}else {
				childPosition ++;
				jsonObject=jsonArray3.getJSONObject(childPosition );
				step_TextView.setText("(您现在所在的位置是"+(groupPosition +1)+"."+(childPosition +1)+")");
				setData(jsonObject);
			}
			break;
		}
	}
	/**
	 * Fills the item labels from the JSON, then fills the remarks and photos from the item's
	 * stored row, or clears them when there is none; grade and deduct are read as ints and turned
	 * into text.
	 */
	@SuppressLint("ResourceAsColor")
	private void setData(JSONObject jsonObject) throws JSONException, SQLException{
		if (jsonObject!=null) {
			xiangmujiancha_TextView.setText(jsonObject.getString("itemName"));
			daihao_TextView.setText(jsonObject.getString("code"));
			quexiandengji_TextView.setText(jsonObject.getInt("grade")+"");
			xiangmumiaoshu_TextView.setText(jsonObject.getString("describe"));
			koufen_TextView.setText(jsonObject.getInt("deduct")+"");
			zerenfang_TextView.setText(jsonObject.getString("duty"));
			tiaomuleixing_TextView.setText(jsonObject.getString("itemType"));
			beizhu_TextView.setText(jsonObject.getString("remark"));
		}
	
		// When called from selectItem, the watchers are already attached, so the setText calls
		// below fire them and write the loaded remarks back, trimmed, to the same row.
		List<AuditChildbean_375> templist = dao.queryBuilder().where().eq("stepID", jsonObject.getInt("itemID")).and().eq("parentID", getIntent().getIntExtra("parentID", 0)).query();
		if (templist.size()>0) {
			remark2_EditText.setText(templist.get(0).getRemark2());
			remark_EditText.setText(templist.get(0).getRemark1());
			// An empty stored path means the slot has no photo. A filled slot shows the image and
			// turns off the layout's empty-slot click, leaving the image's own click to open the
			// popup.
			if (!templist.get(0).getImageURL().equals("")) {
				photo_ImageView.setVisibility(View.VISIBLE);
				photo_TextView.setVisibility(View.INVISIBLE);
				photo_LinearLayout.setClickable(false);
				String imageUrl=Scheme.FILE.wrap(templist.get(0).getImageURL());
				ImageLoader.getInstance().displayImage(imageUrl,photo_ImageView);
				
			}
			// Slot 2 is reset before it is filled, so an item without a second photo does not keep
			// the previous item's image.
			photo2_ImageView.setVisibility(View.GONE);
			photo2_TextView.setVisibility(View.VISIBLE);
			photo2_LinearLayout.setClickable(true);
			if (!templist.get(0).getImageURL2().equals("")) {
				photo2_ImageView.setVisibility(View.VISIBLE);
				photo2_TextView.setVisibility(View.INVISIBLE);
				photo2_LinearLayout.setClickable(false);
				String imageUrl=Scheme.FILE.wrap(templist.get(0).getImageURL2());
				ImageLoader.getInstance().displayImage(imageUrl,photo2_ImageView);
				
			}
			
		}else {
			// No row means the item has no photos or remarks yet, so both slots go back to their
			// empty look.
			remark2_EditText.setText("");
			remark_EditText.setText("");
			photo_ImageView.setVisibility(View.GONE);
			photo_TextView.setVisibility(View.VISIBLE);
			photo_LinearLayout.setClickable(true);
			
			photo2_ImageView.setVisibility(View.GONE);
			photo2_TextView.setVisibility(View.VISIBLE);
			photo2_LinearLayout.setClickable(true);
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// An empty slot passes "23" to the popup and a shown image passes "1234"; viewID is set
		// first so the chosen action targets this slot.
		case R.id.photo_LinearLayout:
			viewID=R.id.photo_ImageView;
			showPic("23");
			break;
		case R.id.photo_ImageView:
			viewID=R.id.photo_ImageView;
			showPic("1234");
			break;
		case R.id.photo2_LinearLayout:
			try {
				// A second photo needs a row whose first photo path is set; without one, a toast
				// is shown and no popup opens.
				List<AuditChildbean_375> templist = dao.queryBuilder().where().eq("parentID", getIntent().getIntExtra("parentID", 0)).and().eq("stepID", jsonObject.getInt("itemID")).query();
				if (templist.size()==0) {
					JToast.show(getApplicationContext(), "请先拍摄问题照片1");
					return;
				}else {
					if (templist.get(0).getImageURL().equals("")) {
						JToast.show(getApplicationContext(), "请先拍摄问题照片1");
						return;
					}
				}
				
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化异常");
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			// If the query throws, the error is shown and the popup still opens.
			viewID=R.id.photo2_ImageView;
			showPic("23");
			break;
		case R.id.photo2_ImageView:
			try {
				// The same first-photo check is made before opening the popup for a shown second
				// image.
				List<AuditChildbean_375> templist = dao.queryBuilder().where().eq("parentID", getIntent().getIntExtra("parentID", 0)).and().eq("stepID", jsonObject.getInt("itemID")).query();
				if (templist.get(0).getImageURL().equals("")) {
					JToast.show(getApplicationContext(), "请先拍摄问题照片1");
					return;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化异常");
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			viewID=R.id.photo2_ImageView;
			showPic("1234");
			break;
			
		case R.id.lastItem_TextView:
			try {
				// A SQLException from navigation is only printed, with no toast.
				selectItem(-1);
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		case R.id.dir_Button:
			// Closes with the same right slide used by the back key and the return bar.
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
		default:
			break;
		}
	}
	
	public void showPic(String control){
		// A new popup is built on each call, passing control through and using itemsOnClick as its
		// button listener, and is shown at the bottom centre of the root view.
		menuWindow_all_in_one = new PicPopupWindow(this, itemsOnClick,control);
		menuWindow_all_in_one.showAtLocation(this.findViewById(R.id.root), 
		Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 0);
	}
	
	
	//为弹出窗口实现监听类
		public OnClickListener itemsOnClick = new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The popup is dismissed first, so it is gone before another activity starts or a
				// toast appears.
				menuWindow_all_in_one.dismiss();
				switch (v.getId()) {
				case R.id.btn_take_photo:
					// The camera path needs mounted external storage; otherwise only a toast is
					// shown.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						String saveDir = Environment
								.getExternalStorageDirectory()
								+ "/isite/Audit";
						File dir = new File(saveDir);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						// Names carry the time to the second, so a second shot in the same second
						// reuses the name, and the delete below replaces the older file.
						file = new File(saveDir,"Audit_"+ sDateFormat.format(new Date())
								+ ".jpg");
						if (file.exists()) {
							file.delete();
						}
						try {
							// A createNewFile failure is only printed; the camera is started
							// either way.
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// With EXTRA_OUTPUT set, the camera writes the image to this file, and
						// onActivityResult reads it back through the file field.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(file));
						startActivityForResult(intent, RESULT_TAKE_PHOTO);
						// 拍照
					} else {
						Toast.makeText(Activity_AuditItemDetail.this, "未发现SDCard", Toast.LENGTH_LONG).show();
					}
					
					
					break;
				case R.id.btn_pick_photo:
					// 从文件中选择
					Intent intent =  new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, RESULT_LOAD_IMAGE);
					
					break;
				case R.id.btn_delete_photo:
					try {
						// Deletes whichever slot viewID names.
						delImage();
					} catch (SQLException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "数据库操作失败");
					} catch (JSONException e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					}
					
					break;
				case R.id.btn_look_photo:
					Intent intent_look =  new Intent(Activity_AuditItemDetail.this,Activity_ImageLook.class);
					try {
						List<AuditChildbean_375> templist = dao.queryBuilder().where().eq("parentID", getIntent().getIntExtra("parentID", 0)).and().eq("stepID", jsonObject.getInt("itemID")).query();
						if (templist.size()>0) {
							// viewID selects which slot's path is passed on; an empty stored path
							// is passed on as it is.
							if (viewID==R.id.photo_ImageView) {
								intent_look.putExtra("path", templist.get(0).getImageURL());
							}else {
								intent_look.putExtra("path", templist.get(0).getImageURL2());
							}
							
							startActivity(intent_look);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}else {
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
		 * Handles both request codes. A gallery pick is copied into the app's folder before
		 * saving, and a camera shot is saved from the file it was written to; both go through
		 * saveToBean to the slot in viewID.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
					&& null != data) {
				Uri selectedImage = data.getData();
				String picturePath = null;
				Cursor cursor = null;
				if (null != selectedImage && selectedImage.toString().startsWith("file://")) {
					picturePath = selectedImage.getPath();
				} else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					cursor = this.getContentResolver().query(selectedImage,filePathColumn, null, null,null);
					// Without a cursor, the pick is dropped with a toast and nothing is saved.
					if (null == cursor) {
						JToast.show(this, "请选择原图");
						return;
					}
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
				}
				String saveDir = Environment.getExternalStorageDirectory() + "/isite/Audit";
				System.out.println("saveDir"+saveDir);
				File dir = new File(saveDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				// saveDir now holds the full target file path: the folder, a 14-character
				// timestamp and .jpg, without the Audit_ prefix used for camera files.
				saveDir = saveDir + "/" + sDateFormat.format(new java.util.Date())+ ".jpg";

				File saveFile = new File(saveDir);
				if (saveFile.exists()) {
					saveFile.delete();
				}
				try {
					saveFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The source path and target path go to ImageUtils.getsaveimage, and the path it
				// returns is what gets stored.
				picturePath = ImageUtils.getsaveimage(picturePath, saveDir);
				System.out.println("imagePath"+picturePath);
				try {
					saveToBean(picturePath);
				} catch (SQLException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "数据库操作失败");
				} catch (JSONException e) {
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
				// Both exceptions from saveToBean are caught above, so the cursor is still closed
				// after a failed save.
				if (cursor != null) {
					cursor.close();
				}
				
			}
			// file comes from the field, which onCreate restores if the activity was recreated
			// while the camera was open.
			if (requestCode == RESULT_TAKE_PHOTO) {
                if (resultCode == RESULT_OK) {
                    if (resultCode == RESULT_OK) {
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
                            Toast.makeText(this, "未发现图片", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
		}
		
		/**
		 * Removes the photo in the viewID slot from the view and from the item's row. The row is
		 * deleted when either path is empty, and only the chosen path is cleared when both are
		 * set.
		 */
		protected void delImage() throws SQLException, JSONException{
			switch (viewID) {
			case R.id.photo_ImageView:
				List<AuditChildbean_375> templist = dao.queryBuilder().where().eq("parentID", getIntent().getIntExtra("parentID", 0)).and().eq("stepID", jsonObject.getInt("itemID")).query();
				if (templist.size()>0) {
					AuditChildbean_375 bean = templist.get(0);
					//只要有一张照片为空就删除这一条，否则只清空照片1；照片2存在时再把照片2移到照片1的位置
					if (bean.getImageURL().equals("")||bean.getImageURL2().equals("")) {
						dao.delete(templist);
					}else {
						bean.setImageURL("");
						dao.update(bean);
					}
					
					// If the row was kept, this setText fires the first remark's watcher, which
					// clears remark1 in the row; after a delete, the watcher finds no row.
					remark_EditText.setText("");
					photo_ImageView.setVisibility(View.GONE);
					photo_TextView.setVisibility(View.VISIBLE);
					photo_LinearLayout.setClickable(true);
					// With both photos set, deleting photo 1 clears it and then moves photo 2 and
					// its remark into slot 1, leaving slot 2 empty and clickable.
					if (!bean.getImageURL2().equals("")) {
						bean.setImageURL(bean.getImageURL2());
						bean.setImageURL2("");
						bean.setRemark1(bean.getRemark2());
						bean.setRemark2("");
						photo2_ImageView.setVisibility(View.GONE);
						photo2_TextView.setVisibility(View.VISIBLE);
						photo2_LinearLayout.setClickable(true);
						String imageUrl=Scheme.FILE.wrap(bean.getImageURL());
						ImageLoader.getInstance().displayImage(imageUrl,photo_ImageView);
						photo_ImageView.setVisibility(View.VISIBLE);
						photo_TextView.setVisibility(View.INVISIBLE);
						photo_LinearLayout.setClickable(false);
						
						remark2_EditText.setText("");
						remark_EditText.setText(bean.getRemark1());
						// This final update writes the moved path and remark together, over the
						// values the watchers stored for the setText calls just above.
						dao.update(bean);
					}
				}
				break;
			case R.id.photo2_ImageView:
				List<AuditChildbean_375> templist2 = dao.queryBuilder().where().eq("parentID", getIntent().getIntExtra("parentID", 0)).and().eq("stepID", jsonObject.getInt("itemID")).query();
				if (templist2.size()>0) {
					AuditChildbean_375 bean = templist2.get(0);
					if (bean.getImageURL().equals("")||bean.getImageURL2().equals("")) {
						// As for slot 1, a row with either path empty is deleted whole, and
						// otherwise only the second path is cleared.
						dao.delete(templist2);
					}else {
						bean.setImageURL2("");
						dao.update(bean);
					}
					
					remark2_EditText.setText("");
				}
				// Slot 2 returns to its empty look even when no row was found.
				photo2_ImageView.setVisibility(View.GONE);
				photo2_TextView.setVisibility(View.VISIBLE);
				photo2_LinearLayout.setClickable(true);
				break;
			default:
				break;
			}
		}
		
		
		/**
		 * Shows the image in the viewID slot, then stores the path in that slot of the item's row,
		 * creating the row when none exists; any viewID other than photo_ImageView goes to slot 2.
		 */
		private void saveToBean(String path) throws SQLException, JSONException{
			
			String imageUrl=Scheme.FILE.wrap(path);
			if (viewID==R.id.photo_ImageView) {
				ImageLoader.getInstance().displayImage(imageUrl,photo_ImageView);
				photo_ImageView.setVisibility(View.VISIBLE);
				photo_TextView.setVisibility(View.INVISIBLE);
				photo_LinearLayout.setClickable(false);
			}else {
				ImageLoader.getInstance().displayImage(imageUrl,photo2_ImageView);
				photo2_ImageView.setVisibility(View.VISIBLE);
				photo2_TextView.setVisibility(View.INVISIBLE);
				photo2_LinearLayout.setClickable(false);
			}
			
			
			// The row is found by the same parentID and stepID key that setData and the watchers
			// use.
			List<AuditChildbean_375> templist = dao.queryBuilder().where().eq("parentID", getIntent().getIntExtra("parentID", 0)).and().eq("stepID", jsonObject.getInt("itemID")).query();
			System.out.println(templist.toString());
			if (templist.size()>0) {
				AuditChildbean_375 bean = templist.get(0)	;
				if (viewID==R.id.photo_ImageView) {
					bean.setImageURL(path);
				}else {
					bean.setImageURL2(path);
				}
				
				dao.update(bean);
			}else {
				// A new row gets the item's parentID and stepID, both upload flags false and
				// uploadID 0; its remarks are not set here.
				AuditChildbean_375 bean = new AuditChildbean_375()	;
				if (viewID==R.id.photo_ImageView) {
					bean.setImageURL(path);
				}else {
					bean.setImageURL2(path);
				}
				bean.setParentID(getIntent().getIntExtra("parentID", 0));
				bean.setStepID(jsonObject.getInt("itemID"));
				bean.setUpload(false);
				bean.setUpload2(false);
				bean.setUploadID(0);
				dao.create(bean);
			}
			
		}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes with the same right slide as dir_Button and the return bar.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Back is consumed here; other keys go to the default handling.
		return true;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId()==R.id.return_LinearLayout) {
			if (v.getId()==R.id.return_LinearLayout) {
				// Pressing gives the bar its pressed icon and colour and records where the finger
				// went down.
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					startx=event.getX();
					endx=startx;
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2));
					return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui));
				}else if(event.getAction()==MotionEvent.ACTION_MOVE){
					endx=event.getX();
				}else if (event.getAction()==MotionEvent.ACTION_UP) {
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
					// The screen closes only if the finger drifted less than 100 px horizontally
					// in both directions. For example, down at x 50 and up at 180 is a 130 px
					// drift, which keeps the screen open.
					if ((startx-endx)<100&&(endx-startx)<100) {
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}else if (event.getAction()==MotionEvent.ACTION_CANCEL) {
					// A cancelled or outside touch restores the normal look without closing.
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				}else if (event.getAction()==MotionEvent.ACTION_OUTSIDE) {
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				}
				
			}
		}
		// Returning true for every event keeps the whole gesture on the bar, so the up event
		// arrives after the down.
		return true;
	}
	
	
	
}
