/*
 * Displays one receipt record that arrives as a JSON string in the launching intent's "json"
 * extra. onCreate builds a custom action bar, then initViews binds every view, hides the four
 * type-specific panels, parses the JSON and reveals and fills only the panel matching its integer
 * "type" (1 to 4). The parsed object is kept in a field so that onClick can read "imageURL" again
 * when any of the four photo thumbnails is tapped, and open Activity_ImageLook with
 * Config.OAAddress prefixed to it. The back button finishes the screen with a slide-out animation.
 */
package com.bradara.isite.moudle.receipt;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.module.audit.Activity_ImageLook;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back button and the four photo views, so onClick tells
 * them apart by view id.
 */
public class Activity_Receipt_Detail extends BaseActivity implements
		View.OnClickListener {

	/***********ActionBar***********/
	private ImageView left_Button;// 左按钮
	private TextView tttTextView;// 标题

	
	/**
	 * Header fields filled for every record type, before the type switch runs.
	 */
	private TextView stationName_TextView;
	private TextView order_TextView;
	private TextView month_TextView;
	private TextView type_TextView;
	private TextView phone_EditText;
	
	/**
	 * Panel and fields for type 1. They are only made visible and filled when "type" is 1.
	 */
	private LinearLayout city_LinearLayout;
	private TextView date_TextView;
	private TextView tool_TextView;
	private ImageView takePhoto;
	private TextView city_EditText;
	private TextView fromStation_EditText;
	private TextView toStation_EditText;
	private TextView content_EditText;
	private TextView number_TextView;
	private TextView money_EditText;
	private TextView remark_EditText;
	
	/**
	 * Panel and fields for type 2. The layout mirrors type 1, but "province" replaces "city".
	 */
	private LinearLayout province_LinearLayout;
	private TextView province_date_TextView;
	private TextView province_tool_TextView;
	private ImageView province_takePhoto;
	private TextView province_EditText;
	private TextView province_fromStation_EditText;
	private TextView province_toStation_EditText;
	private TextView province_content_EditText;
	private TextView province_number_TextView;
	private TextView province_money_EditText;
	private TextView province_remark_EditText;
	
	/**
	 * Panel and fields for type 3, which uses a start and end date instead of a single "date".
	 */
	private LinearLayout long_LinearLayout;
	private TextView long_startDate_TextView;
	private TextView long_endDate_TextView;
	private TextView long_fromStation_TextView;
	private TextView long_toStation_TextView;
	private TextView long_tool_TextView;
	private TextView long_orderType_TextView;
	private TextView long_num_EditText;
	private TextView long_money_EditText;
	private TextView long_remark_EditText;
	private ImageView long_takePhoto;
	
	/**
	 * Panel and fields for type 4. hotel_money_EditText receives "price" while
	 * hotel_money_TextView receives "money".
	 */
	private LinearLayout hotel_LinearLayout;
	private TextView hotel_reason_TextView;
	private TextView hotel_name_EditText;
	private TextView hotel_money_TextView;
	private TextView hotel_startDate_TextView;
	private TextView hotel_endDate_TextView;
	private ImageView hotel_takePhoto;
	private TextView hotel_city_EditText;
	private TextView hotel_peopleNum_EditText;
	private TextView hotel_people_EditText;
	private TextView hotel_days_TextView;
	private TextView hotel_money_EditText;
	private TextView hotel_remark_EditText;
	
	/**
	 * Parsed form of the intent's JSON. It stays in a field so onClick can build the image path
	 * long after initViews has returned.
	 */
	JSONObject jsonObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, because every findViewById there looks up ids in this layout
		// and would return null without it.
		setContentView(R.layout.activity_receipt_detail);

		initActionBar();
		initViews();
	}

	/**
	 * 初始化顶部导航栏
	 */
	@SuppressLint("InflateParams")
	private void initActionBar() {
		// Replaces the default action bar content with an inflated custom view; the title, home
		// and logo display flags are all turned off so only that view shows.
		ActionBar actionBar = getActionBar();
		View actionBarView = this.getLayoutInflater().inflate(
				R.layout.actionbar_mjob, null);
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

		// The left button is found inside the inflated action bar view, not the activity layout,
		// so its clicks come to onClick with left_ActionBar_Button as the id.
		left_Button = (ImageView) actionBarView
				.findViewById(R.id.left_ActionBar_Button);
		left_Button.setImageResource(R.drawable.selector_fanhui);
		left_Button.setOnClickListener(this);
		left_Button.setVisibility(View.VISIBLE);

		tttTextView = (TextView) actionBarView
				.findViewById(R.id.title_ActionBar);
		tttTextView.setText(" 查看发票");
	}

	/**
	 * Binds all views, then fills them from the intent JSON; it must run after setContentView in
	 * onCreate.
	 */
	private void initViews() {
		stationName_TextView=(TextView) findViewById(R.id.stationName_TextView);
		order_TextView=(TextView) findViewById(R.id.order_TextView);
		month_TextView=(TextView) findViewById(R.id.month_TextView);
		type_TextView=(TextView) findViewById(R.id.type_TextView);
		phone_EditText=(TextView) findViewById(R.id.phone_EditText);
		
		city_LinearLayout=(LinearLayout) findViewById(R.id.city_LinearLayout);
		date_TextView=(TextView) findViewById(R.id.date_TextView);
		tool_TextView=(TextView) findViewById(R.id.tool_TextView);
		takePhoto=(ImageView) findViewById(R.id.takePhoto);
		city_EditText=(TextView) findViewById(R.id.city_EditText);
		fromStation_EditText=(TextView) findViewById(R.id.fromStation_EditText);
		toStation_EditText=(TextView) findViewById(R.id.toStation_EditText);
		content_EditText=(TextView) findViewById(R.id.content_EditText);
		number_TextView=(TextView) findViewById(R.id.number_TextView);
		money_EditText=(TextView) findViewById(R.id.money_EditText);
		remark_EditText=(TextView) findViewById(R.id.remark_EditText);
		takePhoto.setOnClickListener(this);
		
		province_LinearLayout=(LinearLayout) findViewById(R.id.province_LinearLayout);
		province_date_TextView=(TextView) findViewById(R.id.province_date_TextView);
		province_tool_TextView=(TextView) findViewById(R.id.province_tool_TextView);
		province_takePhoto=(ImageView) findViewById(R.id.province_takePhoto);
		province_EditText=(TextView) findViewById(R.id.province_EditText);
		province_fromStation_EditText=(TextView) findViewById(R.id.province_fromStation_EditText);
		province_toStation_EditText=(TextView) findViewById(R.id.province_toStation_EditText);
		province_content_EditText=(TextView) findViewById(R.id.province_content_EditText);
		province_number_TextView=(TextView) findViewById(R.id.province_number_TextView);
		province_money_EditText=(TextView) findViewById(R.id.province_money_EditText);
		province_remark_EditText=(TextView) findViewById(R.id.province_remark_EditText);
		province_takePhoto.setOnClickListener(this);
		
		long_LinearLayout=(LinearLayout) findViewById(R.id.long_LinearLayout);
		long_startDate_TextView=(TextView) findViewById(R.id.long_startDate_TextView);
		long_fromStation_TextView=(TextView) findViewById(R.id.long_fromStation_TextView);
		long_endDate_TextView=(TextView) findViewById(R.id.long_endDate_TextView);
		long_toStation_TextView=(TextView) findViewById(R.id.long_toStation_TextView);
		long_tool_TextView=(TextView) findViewById(R.id.long_tool_TextView);
		long_orderType_TextView=(TextView) findViewById(R.id.long_orderType_TextView);
		long_num_EditText=(TextView) findViewById(R.id.long_num_EditText);
		long_money_EditText=(TextView) findViewById(R.id.long_money_EditText);
		long_remark_EditText=(TextView) findViewById(R.id.long_remark_EditText);
		long_takePhoto=(ImageView) findViewById(R.id.long_takePhoto);
		long_takePhoto.setOnClickListener(this);
		
		hotel_LinearLayout=(LinearLayout) findViewById(R.id.hotel_LinearLayout);
		hotel_reason_TextView=(TextView) findViewById(R.id.hotel_reason_TextView);
		hotel_name_EditText=(TextView) findViewById(R.id.hotel_name_EditText);
		hotel_money_TextView=(TextView) findViewById(R.id.hotel_money_TextView);
		hotel_startDate_TextView=(TextView) findViewById(R.id.hotel_startDate_TextView);
		hotel_endDate_TextView=(TextView) findViewById(R.id.hotel_endDate_TextView);
		hotel_takePhoto=(ImageView) findViewById(R.id.hotel_takePhoto);
		hotel_takePhoto.setOnClickListener(this);
		hotel_city_EditText=(TextView) findViewById(R.id.hotel_city_EditText);
		hotel_peopleNum_EditText=(TextView) findViewById(R.id.hotel_peopleNum_EditText);
		hotel_people_EditText=(TextView) findViewById(R.id.hotel_people_EditText);
		hotel_days_TextView=(TextView) findViewById(R.id.hotel_days_TextView);
		hotel_money_EditText=(TextView) findViewById(R.id.hotel_money_EditText);
		hotel_remark_EditText=(TextView) findViewById(R.id.hotel_remark_EditText);
		// All four panels start hidden so that the switch below only has to reveal one; any other
		// "type" value leaves all of them hidden and type_TextView unset.
		city_LinearLayout.setVisibility(View.GONE);
		province_LinearLayout.setVisibility(View.GONE);
		long_LinearLayout.setVisibility(View.GONE);
		hotel_LinearLayout.setVisibility(View.GONE);
		
		// JSONObject.getString throws JSONException when a key is absent, so one missing key ends
		// the whole block. Views set before that key keep their values, and the rest stay empty.
		try {
			jsonObject = new JSONObject(
				getIntent().getStringExtra("json"));
			stationName_TextView.setText(jsonObject.getString("stationName"));
			order_TextView.setText(jsonObject.getString("order"));
			month_TextView.setText(jsonObject.getString("month"));
			phone_EditText.setText(jsonObject.getString("tel"));
			
			// getInt also accepts a numeric string, so "type" given as "2" still selects the
			// second case; a non-numeric value throws and lands in the catch.
			switch (jsonObject.getInt("type")) {
			case 1:
				// Here the panel is shown before its fields are filled, so if a later key is
				// missing the panel stays visible with partial content.
				city_LinearLayout.setVisibility(View.VISIBLE);
				type_TextView.setText("市内");
				date_TextView.setText(jsonObject.getString("date"));
				tool_TextView.setText(jsonObject.getString("tool"));
				city_EditText.setText(jsonObject.getString("city"));
				fromStation_EditText.setText(jsonObject.getString("from"));
				toStation_EditText.setText(jsonObject.getString("to"));
				content_EditText.setText(jsonObject.getString("content"));
				number_TextView.setText(jsonObject.getString("num"));
				money_EditText.setText(jsonObject.getString("money"));
				remark_EditText.setText(jsonObject.getString("remark"));
				// The thumbnail address is Config.OAAddress joined directly with "imageURL", with
				// no separator added; onClick builds the same string for the full view.
				ImageLoader.getInstance().displayImage(
						Config.OAAddress + jsonObject.getString("imageURL"),
						takePhoto);
				break;
			case 2:
				type_TextView.setText("省内");
				province_LinearLayout.setVisibility(View.VISIBLE);
				province_date_TextView.setText(jsonObject.getString("date"));
				province_tool_TextView.setText(jsonObject.getString("tool"));
				province_EditText.setText(jsonObject.getString("province"));
				province_fromStation_EditText.setText(jsonObject.getString("from"));
				province_toStation_EditText.setText(jsonObject.getString("to"));
				province_content_EditText.setText(jsonObject.getString("content"));
				province_number_TextView.setText(jsonObject.getString("num"));
				province_money_EditText.setText(jsonObject.getString("money"));
				province_remark_EditText.setText(jsonObject.getString("remark"));
				ImageLoader.getInstance().displayImage(
						Config.OAAddress + jsonObject.getString("imageURL"),
						province_takePhoto);
				break;
			case 3:
				type_TextView.setText("长途");
				long_LinearLayout.setVisibility(View.VISIBLE);
				long_startDate_TextView.setText(jsonObject.getString("startDate"));
				long_endDate_TextView.setText(jsonObject.getString("endDate"));
				long_fromStation_TextView.setText(jsonObject.getString("from"));
				long_toStation_TextView.setText(jsonObject.getString("to"));
				long_tool_TextView.setText(jsonObject.getString("tool"));
				long_orderType_TextView.setText(jsonObject.getString("way"));
				long_num_EditText.setText(jsonObject.getString("num"));
				long_money_EditText.setText(jsonObject.getString("money"));
				long_remark_EditText.setText(jsonObject.getString("remark"));
				ImageLoader.getInstance().displayImage(
						Config.OAAddress + jsonObject.getString("imageURL"),
						long_takePhoto);
				break;
			case 4:
				type_TextView.setText("住宿");
				hotel_LinearLayout.setVisibility(View.VISIBLE);
				hotel_startDate_TextView.setText(jsonObject.getString("startDate"));
				hotel_endDate_TextView.setText(jsonObject.getString("endDate"));
				// The hotel city field is filled from the "province" key, the same key type 2 uses
				// for its region.
				hotel_city_EditText.setText(jsonObject.getString("province"));
				hotel_name_EditText.setText(jsonObject.getString("hotelName"));
				hotel_peopleNum_EditText.setText(jsonObject.getString("peopleNum"));
				hotel_people_EditText.setText(jsonObject.getString("peopleName"));
				hotel_reason_TextView.setText(jsonObject.getString("reason"));
				hotel_days_TextView.setText(jsonObject.getString("days"));
				hotel_money_EditText.setText(jsonObject.getString("price"));
				hotel_money_TextView.setText(jsonObject.getString("money"));
				hotel_remark_EditText.setText(jsonObject.getString("remark"));
				ImageLoader.getInstance().displayImage(
						Config.OAAddress + jsonObject.getString("imageURL"),
						hotel_takePhoto);
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The same message is shown whether parsing failed on the whole string or on one
			// missing key.
			JToast.show(getApplicationContext(), "服务器返回数据异常");
		}
	}

	@Override
	public void onClick(View v) {
		// All four photo views share one branch because each record shows only one panel and
		// onClick reads the image path from jsonObject, not from the tapped view.
		switch (v.getId()) {
		case R.id.left_ActionBar_Button:
			this.finish();
			// overridePendingTransition must follow finish directly for the slide-right animation
			// to replace the default exit transition.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.takePhoto:
		case R.id.province_takePhoto:
		case R.id.long_takePhoto:
		case R.id.hotel_takePhoto:
			Intent intent = new Intent(this, Activity_ImageLook.class);
			try {
				// If "imageURL" is missing, the exception is caught and the image viewer is still
				// started, only without the "path" extra.
				intent.putExtra("path",Config.OAAddress +jsonObject.getString("imageURL"));
			} catch (JSONException e) {
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			startActivity(intent);
			// Called right after startActivity so the left-slide animation applies to this
			// transition.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

}
