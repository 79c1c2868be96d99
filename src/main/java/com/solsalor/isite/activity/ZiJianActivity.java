/*
 * Shows one stored self-check report and saves the user's edits back to the local database. The
 * parent row arrives as the "bean" intent extra. Its JSON array of items drives one inflated row
 * per item, and each row is paired by position with a child row loaded from the database; new
 * empty children are added when there are fewer stored children than items. The remark and score
 * fields are kept in two lists in item order, so save() can copy field i into child i, create or
 * update that child, then stamp the parent with the current time and update it. The database
 * helper opened in onCreate is closed in onDestroy.
 */
package com.solsalor.isite.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.domain.ZiJianChildBean;
import com.bradara.isite.domain.ZiJianParentBean;
import com.bradara.isite.module.audit.Activity_ImageLook;
import com.solsalor.isite.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 旧版自检报告（zijian.db）：显示保存在手机上的各项，修改备注和自我评分后保存回本地。
 */
public class ZiJianActivity extends BaseShelockActivity implements View.OnClickListener {

	/**
	 * 当前界面实例，onCreate 中设置、onDestroy 中清空，供 ReEnter 关闭。
	 */
	static ZiJianActivity ziJianActivity;

	/**
	 * Returns null before any onCreate and after onDestroy has run, so callers must check the
	 * result.
	 */
	public static ZiJianActivity getInstance() {
		return ziJianActivity;
	}

	/**
	 * Parent row taken from the intent; initItems attaches its children list, which onClick and
	 * save read later.
	 */
	private ZiJianParentBean bean;
	private Dao<ZiJianParentBean, Integer> dao_parent;
	private Dao<ZiJianChildBean, Integer> dao_child;
	private DataHelper dataHelper;
	/**
	 * Filled in item order by initItems, so index i here, index i in fenshu_EditTexts and index i
	 * in the children list all belong to the same item.
	 */
	private List<EditText> beizhu_EditTexts = new ArrayList<EditText>();
	private List<EditText> fenshu_EditTexts = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so getInstance already returns this screen while the base
		// class's onCreate runs.
		ziJianActivity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zijian);
		initActionBar();
		findViewById(R.id.zijian_save_Button).setOnClickListener(this);
		// There is no null check: without a "bean" extra the next line throws a
		// NullPointerException.
		bean = (ZiJianParentBean) getIntent().getSerializableExtra("bean");
		((TextView) findViewById(R.id.zijian_station_TextView)).setText(bean.getStationName());
		// Either exception only shows a toast; the screen stays open with whatever rows were built
		// before the failure.
		try {
			dataHelper = new DataHelper(this);
			dao_parent = dataHelper.getDao(ZiJianParentBean.class);
			dao_child = dataHelper.getDao(ZiJianChildBean.class);
			initItems();
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化异常");
		} catch (JSONException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "JSON数据异常");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static reference is cleared first; the helper is closed once and then nulled, so a
		// second onDestroy does nothing to it.
		ziJianActivity = null;
		if (dataHelper != null) {
			dataHelper.close();
			dataHelper = null;
		}
	}

	/**
	 * Replaces the default title with the shared custom action bar; its back image is routed to
	 * onClick, which finishes the screen.
	 */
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

	/**
	 * 子项与 json 中的各项按顺序一一对应，缺的补上空项
	 */
	private void initItems() throws SQLException, JSONException {
		// A malformed JSON string throws JSONException, which onCreate reports as a JSON error.
		JSONArray items = new JSONArray(bean.getJson());
		// Sorting by id ascending returns children in the order they were created, which save
		// keeps equal to item order.
		List<ZiJianChildBean> childBeans = dao_child.queryBuilder().orderBy("id", true).where().eq("parentID", bean.getId()).query();
		// Example: 5 items and 2 stored children add 3 empty children with id 0, at indexes 2 to
		// 4. Stored children beyond the item count stay in the list but get no row.
		for (int i = childBeans.size(); i < items.length(); i++) {
			ZiJianChildBean child = new ZiJianChildBean();
			child.setParentID(bean.getId());
			childBeans.add(child);
		}
		// The padded children exist only in memory until save creates them.
		bean.setChildBeans(childBeans);
		LinearLayout items_LinearLayout = (LinearLayout) findViewById(R.id.zijian_items_LinearLayout);
		for (int i = 0; i < items.length(); i++) {
			final ZiJianChildBean child = childBeans.get(i);
			// Inflated against the container without attaching, so the item layout's parameters
			// apply; it is added at the end of the loop.
			View view = LayoutInflater.from(this).inflate(R.layout.item_zijian, items_LinearLayout, false);
			// Item 0 named "A" is shown as "1.A"; a missing name gives "1." because optString
			// returns an empty string.
			String name = (i + 1) + "." + items.getJSONObject(i).optString("name");
			// stepstate 为1的项必须有照片、备注和评分
			if (items.getJSONObject(i).optInt("stepstate") == 1) {
				name += "（必填）";
			}
			((TextView) view.findViewById(R.id.item_zijian_name_TextView)).setText(name);
			ImageView photo = (ImageView) view.findViewById(R.id.item_zijian_photo_ImageView);
			// The photo is shown only for a non-empty path; otherwise the view keeps its state
			// from the item layout.
			if (child.getImageURL() != null && !child.getImageURL().equals("")) {
				photo.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(child.getImageURL()), photo);
				// Captures this row's child, so each photo opens its own path in the image viewer.
				photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ZiJianActivity.this, Activity_ImageLook.class);
						intent.putExtra("path", child.getImageURL());
						startActivity(intent);
					}
				});
			}
			EditText beizhu = (EditText) view.findViewById(R.id.item_zijian_beizhu_EditText);
			EditText fenshu = (EditText) view.findViewById(R.id.item_zijian_fenshu_EditText);
			beizhu.setText(child.getBeizhu());
			fenshu.setText(child.getFenshu());
			beizhu_EditTexts.add(beizhu);
			fenshu_EditTexts.add(fenshu);
			items_LinearLayout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			break;
		case R.id.zijian_save_Button:
			// While no children list is attached, as can happen after initItems fails, the tap
			// does nothing.
			if (bean.getChildBeans() != null) {
				save();
			}
			break;
		default:
			break;
		}
	}

	private void save() {
		try {
			List<ZiJianChildBean> childBeans = bean.getChildBeans();
			// Runs over the field count, which equals the item count, so extra stored children are
			// neither read nor written.
			for (int i = 0; i < beizhu_EditTexts.size(); i++) {
				ZiJianChildBean child = childBeans.get(i);
				child.setBeizhu(beizhu_EditTexts.get(i).getText().toString().trim());
				child.setFenshu(fenshu_EditTexts.get(i).getText().toString().trim());
				// Id 0 marks a child padded in initItems that has never been stored.
				if (child.getId() == 0) {
					dao_child.create(child);
				} else {
					dao_child.update(child);
				}
			}
			// The time is stored as minute-precision text in the device's default time zone.
			bean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			dao_parent.update(bean);
			JToast.show(getApplicationContext(), "已保存至手机");
			// The screen closes only when every write succeeded; children written before a failing
			// call stay written.
			finish();
		} catch (SQLException e) {
			e.printStackTrace();
			JToast.show(getApplicationContext(), "保存本地失败");
		}
	}
}
