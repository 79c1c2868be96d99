/*
 * Collects one expense claim with its receipt photo and submits it to the office server. The user
 * picks a sign-in point, project, order and month, in that order, and then a claim type. The type
 * shows one of four form sections and sets photoType, which later decides where a camera shot is
 * stored, which fields are checked and sent, and which endpoint is called. Submitting saves the
 * phone number, uploads the photo, and for in-city claims first checks that a sign-in exists for
 * the date. It then posts the form and returns result 888 with a type index. The shared calendar,
 * currentDate and the chosen ids link these steps together.
 */
package com.bradara.isite.moudle.receipt;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.ImageUtils;
import com.bradara.isite.utils.ImageUtils2;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.utils.StringUtil;
import com.bradara.isite.view.JProgressDialog;
import com.bradara.isite.view.MyEdittext;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every dialog, adapter and network callback is an inner class, so they all read and write this
 * activity's fields directly. The form state therefore lives in the views and in a few id and path
 * fields, not in a separate model.
 */
public class Activity_Receipt extends BaseActivity implements OnClickListener
{

	private TextView tttTextView;
	private ImageView left_Button;
	private TextView stationName_TextView;
	private TextView project_TextView;
	private TextView order_TextView;
	private TextView month_TextView;
	private TextView type_TextView;
	/**
	 * One progress dialog serves every request. Each handler shows it in onStart and dismisses it
	 * in onFinish.
	 */
	JProgressDialog progressDialog;
	/**
	 * A scratch calendar that several methods reuse: the server response handler, the date list
	 * builders, the date picker and the hotel end-date check. Each of them calls setTime or set
	 * before reading it, so no method can rely on a value left by another.
	 */
	Calendar calendar;
	/**
	 * The server's "today". It is set only when a list arrives as a JSON object, which is how the
	 * sign-in point list comes back. It is the anchor for the month and day choices and the upper
	 * bound for the hotel check-in date.
	 */
	private Date currentDate;
	private MyEdittext phone_EditText;
	private Button start_Button;
	private LinearLayout city_LinearLayout;
	private TextView date_TextView;
	private TextView tool_TextView;
	private MyEdittext city_EditText;
	private MyEdittext fromStation_EditText;
	private MyEdittext toStation_EditText;
	private MyEdittext content_EditText;
	private MyEdittext number_TextView;
	private MyEdittext money_EditText;
	private MyEdittext remark_EditText;
	private ImageView takePhoto;
	/**
	 * The device date when the activity was created, with the month stored 1-based. It is used
	 * only to position the hotel check-in date picker when it opens.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private LinearLayout province_LinearLayout;
	private TextView province_date_TextView;
	private MyEdittext province_EditText;
	private MyEdittext province_fromStation_EditText;
	private MyEdittext province_toStation_EditText;
	private MyEdittext province_content_EditText;
	private TextView province_tool_TextView;
	private MyEdittext province_number_TextView;
	private MyEdittext province_money_EditText;
	private MyEdittext province_remark_EditText;
	private ImageView province_takePhoto;
	private LinearLayout long_LinearLayout;
	private TextView long_startDate_TextView;
	private TextView long_fromStation_TextView;
	private TextView long_endDate_TextView;
	private TextView long_toStation_TextView;
	private TextView long_tool_TextView;
	private TextView long_orderType_TextView;
	private MyEdittext long_num_EditText;
	private MyEdittext long_money_EditText;
	private MyEdittext long_remark_EditText;
	private ImageView long_takePhoto;
	private LinearLayout hotel_LinearLayout;
	private TextView hotel_reason_TextView;
	private TextView hotel_name_EditText;
	private MyEdittext hotel_city_EditText;
	private MyEdittext hotel_peopleNum_EditText;
	private TextView hotel_money_TextView;
	private MyEdittext hotel_people_EditText;
	private MyEdittext hotel_days_TextView;
	private TextView hotel_startDate_TextView;
	private TextView hotel_endDate_TextView;
	private MyEdittext hotel_money_EditText;
	private MyEdittext hotel_remark_EditText;
	private ImageView hotel_takePhoto;
	/**
	 * Server ids copied from the tapped list rows. stationID and orderID go into every submitted
	 * claim, and projectID and orderID are sent as query parameters when fetching orders and hotel
	 * places.
	 */
	private int stationID;
	private int projectID;
	private int orderID;
	/**
	 * The chosen order's "flag" value. When it is "1", the hotel city field becomes pick-from-list
	 * instead of free text.
	 */
	String flag;
	/**
	 * The file the camera writes into. It is kept in the saved instance state so onActivityResult
	 * can still find it if the activity is rebuilt while the camera is open.
	 */
	private File file;
	/**
	 * Request code used to match the camera result in onActivityResult.
	 */
	private static int RESULT_TAKE_PHOTO = 2;
	/**
	 * Local paths of the processed photos, one per claim type. validate requires the one matching
	 * photoType, and initNetWork_SubmitImage uploads it.
	 */
	private String cityPhotoString;
	private String provincePhotoString;
	private String longPhotoString;
	private String hotelPhotoString;
	/**
	 * Set when a claim type is chosen. It decides which photo path a camera result fills, which
	 * checks validate runs, which fields initPostParam sends and which submit endpoint is used.
	 */
	PhotoType photoType;
	/**
	 * Id of the long-distance record picked in Adapter_Long. It is sent as "longID" with
	 * long-distance claims.
	 */
	int longID;
	/**
	 * Private preferences file that remembers the last phone number used in a successful submit.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		initDate();
		// sp must be set before initViews runs, because initViews reads the saved phone number
		// from it.
		sp = getSharedPreferences("receipt", Context.MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		// Added to the client inherited from BaseActivity, so every request this screen sends
		// carries this header.
		httpClient.addHeader("Content-Type", "text/html;charset=GBK");
		setContentView(R.layout.activity_receipt);
		initViews();
		initActionBar();
		progressDialog = JProgressDialog.createDialog(this);
		// A fresh calendar instance. It is replaced by the server date whenever a response carries
		// one.
		calendar = Calendar.getInstance();
		// A restart while the camera is open brings back its file and the claim type it is for.
		if (savedInstanceState != null)
		{
			file = (File) savedInstanceState.getSerializable("file");
			photoType = (PhotoType) savedInstanceState.getSerializable("photoType");
		}

	}

	/**
	 * Saves the camera target file and claim type, the two values onActivityResult needs after a
	 * restart.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("file", file);
		outState.putSerializable("photoType", photoType);
	}

	/**
	 * Replaces the default action bar with a custom view that holds a back button and the screen
	 * title.
	 */
	private void initActionBar()
	{
		ActionBar actionBar = getActionBar();

		View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_mjob, null);
		actionBarView.setOnClickListener(this);

		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);
		left_Button = (ImageView) actionBarView.findViewById(R.id.left_ActionBar_Button);
		left_Button.setImageResource(R.drawable.selector_fanhui);
		left_Button.setOnClickListener(this);
		left_Button.setVisibility(View.VISIBLE);
		tttTextView = (TextView) actionBarView.findViewById(R.id.title_ActionBar);
		tttTextView.setText("上传发票");

	}

	/**
	 * Binds every form field for the four claim sections, attaches click handlers and hides all
	 * sections until a type is chosen.
	 */
	private void initViews()
	{
		stationName_TextView = (TextView) findViewById(R.id.stationName_TextView);
		project_TextView = (TextView) findViewById(R.id.project_TextView);
		order_TextView = (TextView) findViewById(R.id.order_TextView);
		month_TextView = (TextView) findViewById(R.id.month_TextView);
		type_TextView = (TextView) findViewById(R.id.type_TextView);
		phone_EditText = (MyEdittext) findViewById(R.id.phone_EditText);
		start_Button = (Button) findViewById(R.id.start_Button);
		stationName_TextView.setOnClickListener(this);
		project_TextView.setOnClickListener(this);
		order_TextView.setOnClickListener(this);
		month_TextView.setOnClickListener(this);
		type_TextView.setOnClickListener(this);
		start_Button.setOnClickListener(this);

		// Pre-fills the phone field with the number saved on the last successful submit, if any.
		if(!sp.getString("phone", "").equals(""))
		{
			phone_EditText.setText(sp.getString("phone", ""));
		}
		// 市内
		city_LinearLayout = (LinearLayout) findViewById(R.id.city_LinearLayout);
		date_TextView = (TextView) findViewById(R.id.date_TextView);
		tool_TextView = (TextView) findViewById(R.id.tool_TextView);
		takePhoto = (ImageView) findViewById(R.id.takePhoto);
		city_LinearLayout.setOnClickListener(this);
		date_TextView.setOnClickListener(this);
		tool_TextView.setOnClickListener(this);
		takePhoto.setOnClickListener(this);
		city_EditText = (MyEdittext) findViewById(R.id.city_EditText);
		fromStation_EditText = (MyEdittext) findViewById(R.id.fromStation_EditText);
		toStation_EditText = (MyEdittext) findViewById(R.id.toStation_EditText);
		content_EditText = (MyEdittext) findViewById(R.id.content_EditText);
		number_TextView = (MyEdittext) findViewById(R.id.number_TextView);
		money_EditText = (MyEdittext) findViewById(R.id.money_EditText);
		remark_EditText = (MyEdittext) findViewById(R.id.remark_EditText);

		// 省内
		province_LinearLayout = (LinearLayout) findViewById(R.id.province_LinearLayout);
		province_date_TextView = (TextView) findViewById(R.id.province_date_TextView);
		province_tool_TextView = (TextView) findViewById(R.id.province_tool_TextView);
		province_takePhoto = (ImageView) findViewById(R.id.province_takePhoto);
		province_LinearLayout.setOnClickListener(this);
		province_date_TextView.setOnClickListener(this);
		province_tool_TextView.setOnClickListener(this);
		province_takePhoto.setOnClickListener(this);
		province_EditText = (MyEdittext) findViewById(R.id.province_EditText);
		province_fromStation_EditText = (MyEdittext) findViewById(R.id.province_fromStation_EditText);
		province_toStation_EditText = (MyEdittext) findViewById(R.id.province_toStation_EditText);
		province_content_EditText = (MyEdittext) findViewById(R.id.province_content_EditText);
		province_number_TextView = (MyEdittext) findViewById(R.id.province_number_TextView);
		province_money_EditText = (MyEdittext) findViewById(R.id.province_money_EditText);
		province_remark_EditText = (MyEdittext) findViewById(R.id.province_remark_EditText);

		// 长途
		long_LinearLayout = (LinearLayout) findViewById(R.id.long_LinearLayout);
		long_startDate_TextView = (TextView) findViewById(R.id.long_startDate_TextView);
		long_fromStation_TextView = (TextView) findViewById(R.id.long_fromStation_TextView);
		long_endDate_TextView = (TextView) findViewById(R.id.long_endDate_TextView);
		long_toStation_TextView = (TextView) findViewById(R.id.long_toStation_TextView);
		long_tool_TextView = (TextView) findViewById(R.id.long_tool_TextView);
		long_orderType_TextView = (TextView) findViewById(R.id.long_orderType_TextView);
		long_num_EditText = (MyEdittext) findViewById(R.id.long_num_EditText);
		long_money_EditText = (MyEdittext) findViewById(R.id.long_money_EditText);
		long_remark_EditText = (MyEdittext) findViewById(R.id.long_remark_EditText);
		long_takePhoto = (ImageView) findViewById(R.id.long_takePhoto);
		long_takePhoto.setOnClickListener(this);

		// 住宿
		hotel_LinearLayout = (LinearLayout) findViewById(R.id.hotel_LinearLayout);
		hotel_reason_TextView = (TextView) findViewById(R.id.hotel_reason_TextView);
		hotel_name_EditText = (TextView) findViewById(R.id.hotel_name_EditText);
		hotel_money_TextView = (TextView) findViewById(R.id.hotel_money_TextView);
		hotel_startDate_TextView = (TextView) findViewById(R.id.hotel_startDate_TextView);
		hotel_endDate_TextView = (TextView) findViewById(R.id.hotel_endDate_TextView);
		hotel_takePhoto = (ImageView) findViewById(R.id.hotel_takePhoto);
		hotel_takePhoto.setOnClickListener(this);
		hotel_startDate_TextView.setOnClickListener(this);
		hotel_endDate_TextView.setOnClickListener(this);
		hotel_LinearLayout.setOnClickListener(this);
		hotel_reason_TextView.setOnClickListener(this);
		hotel_name_EditText.setOnClickListener(this);
		hotel_money_TextView.setOnClickListener(this);
		hotel_city_EditText = (MyEdittext) findViewById(R.id.hotel_city_EditText);
		hotel_peopleNum_EditText = (MyEdittext) findViewById(R.id.hotel_peopleNum_EditText);
		hotel_people_EditText = (MyEdittext) findViewById(R.id.hotel_people_EditText);
		hotel_days_TextView = (MyEdittext) findViewById(R.id.hotel_days_TextView);
		hotel_money_EditText = (MyEdittext) findViewById(R.id.hotel_money_EditText);
		hotel_remark_EditText = (MyEdittext) findViewById(R.id.hotel_remark_EditText);
		// Both the nights and price fields recompute the hotel total, so editing either one keeps
		// the total current.
		hotel_days_TextView.addTextChangedListener(new compute_Money());
		hotel_money_EditText.addTextChangedListener(new compute_Money());

		// No section shows until a claim type is picked. Picking a new month hides them again.
		city_LinearLayout.setVisibility(View.GONE);
		province_LinearLayout.setVisibility(View.GONE);
		long_LinearLayout.setVisibility(View.GONE);
		hotel_LinearLayout.setVisibility(View.GONE);
	}

	/**
	 * Routes taps from the header pickers, the date and tool pickers, the photo buttons and the
	 * submit button. Several pickers refuse to open until the fields they depend on are filled.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Has no prerequisite. Its response also sets currentDate, which the month and day pickers
		// need.
		case R.id.stationName_TextView:
			selectValueFromServer(RequestType.GET_STATIONNAMES);
			break;
		// The claim type can only be picked after station, project, order and month, in that
		// order, because the order flag changes how the hotel section behaves and the date
		// pickers read the month.
		case R.id.type_TextView:
			if (stationName_TextView.getText().toString().trim().equals(""))
			{
				JToast.show(getApplicationContext(), "请先选择签到点");
			}
			else if (project_TextView.getText().toString().trim().equals(""))
			{
				JToast.show(getApplicationContext(), "请先选择项目");
			}
			else if (order_TextView.getText().toString().trim().equals(""))
			{
				JToast.show(getApplicationContext(), "请先选择订单");
			}
			else if (month_TextView.getText().toString().trim().equals(""))
			{
				JToast.show(getApplicationContext(), "请先选择月份");
			}
			else
			{
				initSelectDialog(getType(), "选择报销类型", type_TextView, RequestType.TYPE);
			}

			break;
		case R.id.left_ActionBar_Button:
			finish();
			break;
		// The phone number is stored only after validate passes, so an empty or malformed number
		// is never saved.
		case R.id.start_Button:
			if (validate())
			{
				// 获取SharedPreferences编辑器
				Editor editor = sp.edit();
				// 存入数据
				editor.putString("phone", phone_EditText.getText().toString().trim());
				editor.commit();

				initNetWork_SubmitImage();

			}
			break;

		// Projects can be chosen only once a sign-in point is set.
		case R.id.project_TextView:
			if (stationName_TextView.getText().toString().trim().equals(""))
			{
				JToast.show(getApplicationContext(), "请先选择签到点");
			}
			else
			{
				selectValueFromServer(RequestType.GET_PROJECT);
			}
			break;
		// Orders are fetched for projectID, so a project must be chosen first.
		case R.id.order_TextView:
			if (project_TextView.getText().toString().trim().equals(""))
			{
				JToast.show(getApplicationContext(), "请先选择项目");
			}
			else
			{
				selectValueFromServer(RequestType.GET_ORDER);
			}
			break;
		// The month list is built from currentDate, which exists only after the sign-in point list
		// has loaded. A non-empty sign-in point field is used as proof of that.
		case R.id.month_TextView:
			if (stationName_TextView.getText().toString().trim().equals(""))
			{
				JToast.show(getApplicationContext(), "请先选择签到点");
			}
			else
			{
				initSelectDialog(getAllowMonths(currentDate), "选择报销月份", month_TextView, RequestType.MONTH);
			}

			break;
		// Offers the server date and the six days before it. Adapter_Date then rejects any day
		// outside the chosen month.
		case R.id.date_TextView:
			initSelectDialog(getAllowDays(currentDate), "选择日期", date_TextView, RequestType.DATE);
			break;
		case R.id.tool_TextView:
			selectValueFromServer(RequestType.GET_CITY_TOOL);
			break;
		// All four photo buttons call the same method. The shot is attached to whichever section
		// photoType names when the result arrives.
		case R.id.takePhoto:
			toTakePhoto();

			break;
		case R.id.province_date_TextView:
			initSelectDialog(getAllowDays(currentDate), "选择日期", province_date_TextView, RequestType.DATE);
			break;
		case R.id.province_tool_TextView:
			selectValueFromServer(RequestType.GET_PROVINCE_TOOL);
			break;
		case R.id.province_takePhoto:
			toTakePhoto();
			break;

		case R.id.long_takePhoto:
			toTakePhoto();
			break;

		case R.id.hotel_reason_TextView:
			selectValueFromServer(RequestType.GET_HOTEL_REASON);
			break;

		// Check-in uses the platform date picker, not the seven-day list, so any past day up to
		// currentDate can be chosen.
		case R.id.hotel_startDate_TextView:
			onCreateDialog(1).show();
			break;

		// The check-out list item is compared against the check-in text in Adapter_Date, so
		// check-in must already be filled.
		case R.id.hotel_endDate_TextView:
			if (hotel_startDate_TextView.getText().toString().trim().equals(""))
			{
				JToast.show(getApplicationContext(), "请先选择入住日期");
			}
			else
			{
				initSelectDialog(getAllowDays(currentDate), "选择离店日期", hotel_endDate_TextView, RequestType.DATE);
			}

			break;

		case R.id.hotel_takePhoto:
			toTakePhoto();
			break;
		}
	}

	/**
	 * Walks back six days from the given date and collects each distinct "yyyy-MM". The result
	 * therefore has one month, or two when the window crosses a month start. For example, from the
	 * 3rd of a month the days run back into the previous month, giving the current month first and
	 * then the previous one.
	 */
	private List<String> getAllowMonths(Date currentDate)
	{
		List<String> dates = new ArrayList<String>();
		calendar.setTime(currentDate);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
		dates.add(simpleDateFormat.format(calendar.getTime()));
		for (int i = 0; i < 6; i++)
		{
			// The shared calendar is moved back one day per step, seven days in all counting the
			// start.
			calendar.add(Calendar.DATE, -1);// 日期-1
			if (!dates.contains(simpleDateFormat.format(calendar.getTime())))
			{
				dates.add(simpleDateFormat.format(calendar.getTime()));
			}
		}
		return dates;
	}

	/**
	 * Prepares a timestamped file under the external storage folder and starts the camera with
	 * that file as its output. The file is kept in the field for onActivityResult. Without mounted
	 * external storage, it only shows a toast.
	 */
	private void toTakePhoto()
	{

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String saveDir = Environment.getExternalStorageDirectory() + "/isite/Receipt";
			File dir = new File(saveDir);
			if (!dir.exists())
			{ // 目录不存在 则创建
				dir.mkdirs();

			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			// Names use the second of capture, so two shots in the same second would share a name.
			// The delete below then clears the older file first.
			file = new File(saveDir, "receipt_" + simpleDateFormat.format(new Date()) + ".jpg");
			if (file.exists())
			{
				file.delete();
			}
			try
			{
				// A failure here is only printed, and the camera is still launched with the path.
				file.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Passes a file URI as the capture target, so the photo lands in file rather than
			// coming back in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, RESULT_TAKE_PHOTO);
		}
		else
		{
			Toast.makeText(this, "未发现SDCard", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * On a successful capture, it passes the camera file and a new timestamped path to
	 * ImageUtils2.getsaveimage. It stores the path that call returns in the photo field for the
	 * current claim type and shows it in that section's image view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == RESULT_TAKE_PHOTO)
		{
			if (resultCode == RESULT_OK)
			{
				if (resultCode == RESULT_OK)
				{
					// If the activity was rebuilt, file comes from the saved state. If it is
					// missing or the camera wrote nothing, the user is told no image was found.
					if (file != null && file.exists())
					{
						String saveDir = Environment.getExternalStorageDirectory() + "/isite/Receipt";
						System.out.println("saveDir" + saveDir);
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
						saveDir = saveDir + "/" + simpleDateFormat.format(new Date()) + ".jpg";
						String imagePath = ImageUtils2.getsaveimage(file.getPath(), saveDir);
						System.out.println("imagePath" + imagePath);
						// Turns the local path into the file-scheme URI form that the image loader
						// expects.
						final String imageUrl = ImageDownloader.Scheme.FILE.wrap(imagePath);

						switch (photoType)
						{
						case LONG:
							longPhotoString = imagePath;
							ImageLoader.getInstance().displayImage(imageUrl, long_takePhoto);
							break;
						case CITY:
							cityPhotoString = imagePath;
							ImageLoader.getInstance().displayImage(imageUrl, takePhoto);
							break;
						case PROVINCE:
							provincePhotoString = imagePath;
							ImageLoader.getInstance().displayImage(imageUrl, province_takePhoto);
							break;
						case HOTEL:
							hotelPhotoString = imagePath;
							ImageLoader.getInstance().displayImage(imageUrl, hotel_takePhoto);
							break;
						}
					}
					else
					{
						Toast.makeText(this, "未发现图片", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Shows a centred dialog listing local string choices (months, days or claim types).
	 * Adapter_Date applies the tapped value to textView according to type.
	 */
	private void initSelectDialog(List<String> list, String title, TextView textView, RequestType type)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.to_station_record_listview, null);
		ListView listView = (ListView) view.findViewById(R.id.listview_shangzhanjilu);
		TextView title_TextView = (TextView) view.findViewById(R.id.title_TextView);
		title_TextView.setText(title);
		Dialog dialog = new Dialog(this, R.style.dialog);
		Adapter_Date adapter_Date = new Adapter_Date(type, list, dialog, textView);
		listView.setAdapter(adapter_Date);
		dialog.setContentView(view);
		listView.setCacheColorHint(0);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		lp.x = 0;
		lp.y = ImageUtils.dip2px(this, 10);
		DisplayMetrics DM = new DisplayMetrics(); // 获取屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		// The dialog is the screen width minus 60 pixels. For example, on a 1080-pixel-wide screen
		// it is 1020 pixels wide.
		lp.width = getApplicationContext().getResources().getDisplayMetrics().widthPixels - 60;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * The four claim types, in this order. Adapter_Date's TYPE branch matches on these same words
	 * to pick the section and photoType.
	 */
	private List<String> getType()
	{
		List<String> types = new ArrayList<String>();
		types.add("市内");
		types.add("省内");
		types.add("长途");
		types.add("住宿");
		return types;
	}

	/**
	 * Returns seven "yyyy-MM-dd" strings, from the given date back six days, newest first. Unlike
	 * the month list, entries are not deduplicated because each day is distinct.
	 */
	private List<String> getAllowDays(Date currentDate)
	{
		List<String> dates = new ArrayList<String>();
		calendar.setTime(currentDate);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dates.add(simpleDateFormat.format(calendar.getTime()));
		for (int i = 0; i < 6; i++)
		{
			calendar.add(Calendar.DATE, -1);// 日期-1
			dates.add(simpleDateFormat.format(calendar.getTime()));
		}
		return dates;
	}

	/**
	 * The GET_ values name server lookups handled by Adapter_Commons or Adapter_Long. DATE, MONTH
	 * and TYPE name the local lists handled by Adapter_Date.
	 */
	public enum RequestType
	{
		GET_STATIONNAMES, GET_MONTH, GET_PROJECT, GET_ORDER, GET_CITY_TOOL, GET_PROVINCE_TOOL, GET_LONG_TOOL, GET_LONG_INFOS, GET_HOTEL_CITY, GET_HOTEL_REASON, DATE, MONTH, TYPE
	}

	/**
	 * Builds the lookup URL for the given type, fetches it, and opens a pick list with the result.
	 * Object responses go through the head/data path, and array responses are titled by type.
	 * Adapter_Commons then writes the choice back.
	 */
	private void selectValueFromServer(final RequestType type)
	{
		String url = "";
		// Only the sign-in point list is decoded as UTF-8. Every other lookup is read as GBK.
		String charSet = "GBK";
		switch (type)
		{
		case GET_STATIONNAMES:
			charSet = "utf-8";
			url = ProcessorHandler.HTTP + "/iSite/phone3_76!getStationListForReceipt.action?key=" + Config.KEY;
			break;
		case GET_MONTH:
			url = Config.OAAddress + "phone4.do?method=getmonthclaims_m&key=" + getIntent().getStringExtra("key");
			break;
		case GET_PROJECT:
			url = Config.OAAddress + "phone4.do?method=getmonthclaims_p&key=" + getIntent().getStringExtra("key");
			break;
		case GET_ORDER:
			url = Config.OAAddress + "phone4.do?method=getmonthclaims_ps&key=" + getIntent().getStringExtra("key") + "&id=" + projectID;
			break;
		case GET_CITY_TOOL:
			url = Config.OAAddress + "phone4.do?method=getmonthclaims_sntool1&key=" + getIntent().getStringExtra("key");
			break;
		case GET_PROVINCE_TOOL:
			url = Config.OAAddress + "phone4.do?method=getmonthclaims_sntool&key=" + getIntent().getStringExtra("key");
			break;
		case GET_LONG_TOOL:
			url = Config.OAAddress + "phone4.do?method=getmonthclaims_cttool&key=" + getIntent().getStringExtra("key");
			break;
		case GET_HOTEL_CITY:
			// The month text is "yyyy-MM", so index 0 is the year and index 1 the month. Both are
			// sent as separate query parameters.
			String[] date = month_TextView.getText().toString().split("-");
			url = Config.OAAddress + "phone4.do?method=ssx&key=" + getIntent().getStringExtra("key") + "&psid=" + orderID + "&year=" + date[0] + "&month=" + date[1];
			break;
		case GET_HOTEL_REASON:
			url = Config.OAAddress + "phone4.do?method=getmonthclaims_zs&key=" + getIntent().getStringExtra("key");
			break;
		default:
			break;
		}
		System.out.println(url);
		get(url, new JsonHttpResponseHandler(charSet)
		{
			@Override
			public void onStart()
			{
				progressDialog.show();
				super.onStart();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
			{
				super.onFailure(arg0, arg1, arg2, arg3);
				// A failed lookup cancels every pending request tied to this activity before
				// telling the user the server timed out.
				httpClient.cancelRequests(Activity_Receipt.this, true);
				JToast.show(getApplicationContext(), "请求服务器超时，请稍后重试···");
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				progressDialog.dismiss();
			}

			// Object responses carry "head.status" and a "data" block with "currentDate" and a
			// "times" array. Status 1 resets the server date and opens the list. Any other status
			// shows the server's "info" text in a confirm dialog.
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				try
				{
					if (response.getJSONObject("head").getInt("status") == 1)
					{
						// "currentDate" is parsed as year-month-day. The month is made 0-based for
						// Calendar and the time is set to midnight, so comparisons against picked
						// dates work on whole days.
						String[] currentDate = response.getJSONObject("data").getString("currentDate").split("-");
						calendar.set(Integer.parseInt(currentDate[0]), Integer.parseInt(currentDate[1]) - 1, Integer.parseInt(currentDate[2]), 0, 0, 0);
						Activity_Receipt.this.currentDate = calendar.getTime();
						initDialog_SelectValuesFromServer(type, "选择工作点", response.getJSONObject("data").getJSONArray("times"));
					}
					else
					{
						Dialog_Confirm(response.getJSONObject("head").getString("info"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器返回数据异常");
				}
			}

			// Array responses are passed straight to a pick list, with a title chosen by type. Any
			// type not listed here is ignored.
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response)
			{
				switch (type)
				{
				case GET_MONTH:
					initDialog_SelectValuesFromServer(type, "选择月份", response);
					break;
				case GET_PROJECT:
					initDialog_SelectValuesFromServer(type, "选择项目", response);
					break;
				case GET_ORDER:
					initDialog_SelectValuesFromServer(type, "选择订单", response);
					break;
				case GET_CITY_TOOL:
					initDialog_SelectValuesFromServer(type, "选择工具", response);
					break;
				case GET_PROVINCE_TOOL:
					initDialog_SelectValuesFromServer(type, "选择工具", response);
					break;
				case GET_HOTEL_CITY:
					initDialog_SelectValuesFromServer(type, "选择省/市/县", response);
					break;
				case GET_HOTEL_REASON:
					initDialog_SelectValuesFromServer(type, "选择住宿原因", response);
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * Shows server rows in the same centred dialog style as initSelectDialog. Long-distance
	 * records use Adapter_Long and every other type uses Adapter_Commons.
	 */
	protected void initDialog_SelectValuesFromServer(RequestType type, String title, JSONArray jsonArray)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.to_station_record_listview, null);
		ListView listView = (ListView) view.findViewById(R.id.listview_shangzhanjilu);
		TextView title_TextView = (TextView) view.findViewById(R.id.title_TextView);
		title_TextView.setText(title);
		Dialog dialog = new Dialog(this, R.style.dialog);
		if (type == RequestType.GET_LONG_INFOS)
		{
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			Adapter_Long adapter_Long = new Adapter_Long(jsonArray, dialog);
			listView.setAdapter(adapter_Long);
		}
		else
		{
			Adapter_Commons adapter_Commons = new Adapter_Commons(type, jsonArray, dialog);
			listView.setAdapter(adapter_Commons);
		}
		dialog.setContentView(view);
		listView.setCacheColorHint(0);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		lp.x = 0;
		lp.y = ImageUtils.dip2px(this, 10);
		DisplayMetrics DM = new DisplayMetrics(); // 获取屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		lp.width = getApplicationContext().getResources().getDisplayMetrics().widthPixels - 60;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Shows the "name" of each server item. A tap copies the chosen value, and for sign-in points,
	 * projects and orders also the "id", into the form field that matches the request type.
	 */
	class Adapter_Commons extends BaseAdapter
	{
		RequestType type;
		JSONArray jsonArray;
		Dialog dialog;

		public Adapter_Commons(RequestType type, JSONArray jsonArray, Dialog dialog)
		{
			super();
			this.type = type;
			this.jsonArray = jsonArray;
			this.dialog = dialog;
		}

		@Override
		public int getCount()
		{
			return jsonArray != null ? jsonArray.length() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = getLayoutInflater().inflate(R.layout.item_common, null);
			TextView stationName_TextView = (TextView) view.findViewById(R.id.stationName_TextView);
			try
			{
				stationName_TextView.setText(jsonArray.getJSONObject(position).getString("name"));
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
						try
						{
							switch (type)
							{
							case GET_STATIONNAMES:
								Activity_Receipt.this.stationName_TextView.setText(jsonArray.getJSONObject(position).getString("name"));
								// The server id is kept beside the displayed name. It is the value
								// later sent as stationID.
								stationID = jsonArray.getJSONObject(position).getInt("id");
								break;
							case GET_MONTH:
								month_TextView.setText(jsonArray.getJSONObject(position).getString("name"));
								break;
							case GET_PROJECT:
								project_TextView.setText(jsonArray.getJSONObject(position).getString("name"));
								projectID = jsonArray.getJSONObject(position).getInt("id");
								// Choosing a project clears the order text, so an order has to be
								// chosen again for the new project before the type picker opens.
								order_TextView.setText("");
								break;
							case GET_ORDER:
								order_TextView.setText(jsonArray.getJSONObject(position).getString("name"));
								orderID = jsonArray.getJSONObject(position).getInt("id");
								// The order's "flag" decides how the hotel city field behaves for
								// the rest of this claim.
								flag = jsonArray.getJSONObject(position).getString("flag");
								// With flag "1", the field stops taking focus, so taps reach its
								// click listener. Each tap then fetches a place list for this
								// order and month.
								if (flag.equals("1"))
								{
									hotel_city_EditText.setHint("请选择");
									hotel_city_EditText.setOnClickListener(new OnClickListener()
									{

										@Override
										public void onClick(View v)
										{

											selectValueFromServer(RequestType.GET_HOTEL_CITY);
										}
									});
									hotel_city_EditText.setFocusable(false);
									hotel_city_EditText.setFocusableInTouchMode(false);
									hotel_city_EditText.setClickable(true);
								}
								else
								{
									// For any other flag, the field takes typed text again and its
									// click listener is removed.
									hotel_city_EditText.setHint("请填写");
									hotel_city_EditText.setFocusable(true);
									hotel_city_EditText.setFocusableInTouchMode(true);
									hotel_city_EditText.setOnClickListener(null);
								}
								break;
							case GET_CITY_TOOL:
								tool_TextView.setText(jsonArray.getJSONObject(position).getString("name"));
								break;
							case GET_PROVINCE_TOOL:
								province_tool_TextView.setText(jsonArray.getJSONObject(position).getString("name"));
								break;
							case GET_HOTEL_CITY:
								hotel_city_EditText.setText(jsonArray.getJSONObject(position).getString("name"));
								break;
							case GET_HOTEL_REASON:
								hotel_reason_TextView.setText(jsonArray.getJSONObject(position).getString("name"));
								break;
							default:
								break;
							}

						}
						catch (JSONException e)
						{
							e.printStackTrace();
							JToast.show(getApplicationContext(), "服务器返回数据异常");
						}

					}
				});
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}

			return view;
		}

	}

	/**
	 * Applies a choice from a local list. DATE checks the day against the chosen month (and, for
	 * check-out, against check-in). MONTH resets everything that depends on the month. TYPE shows
	 * the matching section and sets photoType.
	 */
	class Adapter_Date extends BaseAdapter
	{
		private RequestType type;
		private Dialog dialog;
		private List<String> list;
		private TextView textView;

		public Adapter_Date(RequestType type, List<String> list, Dialog dialog, TextView textView)
		{
			super();
			this.type = type;
			this.dialog = dialog;
			this.list = list;
			this.textView = textView;
		}

		@Override
		public int getCount()
		{
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = getLayoutInflater().inflate(R.layout.item_common, null);
			TextView stationName_TextView = (TextView) view.findViewById(R.id.stationName_TextView);
			stationName_TextView.setText(list.get(position));
			view.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dialog.dismiss();

					switch (type)
					{
					case DATE:

						// The chosen month is read back from its "yyyy-MM" text. Only the month
						// number is compared with the picked day, not the year.
						int month = Integer.parseInt(month_TextView.getText().toString().split("-")[1]);
						// Check-out is compared with check-in as midnight times on the shared
						// calendar. A check-out earlier than check-in is refused, and the same day
						// is accepted.
						if (textView.getId() == R.id.hotel_endDate_TextView)
						{
							String[] start = hotel_startDate_TextView.getText().toString().split("-");
							calendar.set(Integer.parseInt(start[0]), Integer.parseInt(start[1]) - 1, Integer.parseInt(start[2]), 0, 0, 0);
							long start_m = calendar.getTimeInMillis();
							String[] end = list.get(position).toString().split("-");
							calendar.set(Integer.parseInt(end[0]), Integer.parseInt(end[1]) - 1, Integer.parseInt(end[2]), 0, 0, 0);
							long end_m = calendar.getTimeInMillis();

							if (start_m > end_m)
							{
								JToast.show(getApplicationContext(), "离店日期不能早于入住日期");
							}
							else
							{
								// For example, with month "…-05", the day "…-04-30" has month 4,
								// so it is refused with a toast and the field keeps its old text.
								if (month != Integer.parseInt(list.get(position).split("-")[1]))
								{
									JToast.show(getApplicationContext(), "选择日期与报销月份不符!");
								}
								else
								{
									textView.setText(list.get(position));
								}
							}
						}
						else
						{
							if (month != Integer.parseInt(list.get(position).split("-")[1]))
							{
								JToast.show(getApplicationContext(), "选择日期与报销月份不符!");
							}
							else
							{
								textView.setText(list.get(position));
							}
						}
						break;
					// A new month invalidates the type and the hotel dates chosen under the old
					// one, so those are cleared and every section is hidden.
					case MONTH:
						textView.setText(list.get(position));
						type_TextView.setText("");
						hotel_startDate_TextView.setText("");
						hotel_endDate_TextView.setText("");
						city_LinearLayout.setVisibility(View.GONE);
						province_LinearLayout.setVisibility(View.GONE);
						long_LinearLayout.setVisibility(View.GONE);
						hotel_LinearLayout.setVisibility(View.GONE);
						break;
					// The submit button is shown first, then each branch shows one section, hides
					// the others and sets photoType. The long-distance branch hides the button
					// again until a record is picked.
					case TYPE:
						start_Button.setVisibility(View.VISIBLE);
						textView.setText(list.get(position));
						if (list.get(position).contains("市内"))
						{
							city_LinearLayout.setVisibility(View.VISIBLE);
							province_LinearLayout.setVisibility(View.GONE);
							long_LinearLayout.setVisibility(View.GONE);
							hotel_LinearLayout.setVisibility(View.GONE);
							photoType = PhotoType.CITY;
						}
						else if (list.get(position).contains("省内"))
						{
							photoType = PhotoType.PROVINCE;
							city_LinearLayout.setVisibility(View.GONE);
							province_LinearLayout.setVisibility(View.VISIBLE);
							long_LinearLayout.setVisibility(View.GONE);
							hotel_LinearLayout.setVisibility(View.GONE);
						}
						else if (list.get(position).contains("长途"))
						{
							photoType = PhotoType.LONG;
							city_LinearLayout.setVisibility(View.GONE);
							province_LinearLayout.setVisibility(View.GONE);
							hotel_LinearLayout.setVisibility(View.GONE);
							// 先选择长途记录后才显示提交按钮
							start_Button.setVisibility(View.GONE);

							initNetWork_GetLongInfos();
						}
						else if (list.get(position).contains("住宿"))
						{
							photoType = PhotoType.HOTEL;
							city_LinearLayout.setVisibility(View.GONE);
							province_LinearLayout.setVisibility(View.GONE);
							long_LinearLayout.setVisibility(View.GONE);
							hotel_LinearLayout.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			});
			return view;
		}

		/**
		 * Fetches the long-distance records for the chosen order and month. An empty array gives
		 * an explanatory dialog, and anything else opens the record list.
		 */
		protected void initNetWork_GetLongInfos()
		{
			String url = Config.OAAddress + "phone4.do?method=getlong_buytk&key=" + getIntent().getStringExtra("key") + "&id=" + orderID + "&month="
					+ month_TextView.getText().toString();
			get(url, new JsonHttpResponseHandler("GBK")
			{
				@Override
				public void onStart()
				{
					super.onStart();
					progressDialog.show();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e)
				{
					super.onFailure(statusCode, headers, responseBody, e);
					httpClient.cancelRequests(Activity_Receipt.this, true);
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					progressDialog.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONArray response)
				{
					if (response.length() == 0)
					{
						Dialog_Confirm("您目前无可长途费用可报销");
					}
					else
					{
						initDialog_SelectValuesFromServer(RequestType.GET_LONG_INFOS, "选择长途报销", response);
					}
				}
			});
		}
	}

	/**
	 * Lists long-distance records. Each tap fills the read-only long-distance fields from the
	 * record and reveals the section and the submit button.
	 */
	class Adapter_Long extends BaseAdapter
	{
		JSONArray jsonArray;
		Dialog dialog;

		public Adapter_Long(JSONArray jsonArray, Dialog dialog)
		{
			super();
			this.jsonArray = jsonArray;
			this.dialog = dialog;
		}

		@Override
		public int getCount()
		{
			return jsonArray != null ? jsonArray.length() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = getLayoutInflater().inflate(R.layout.item_long, null);
			TextView date_TextView = (TextView) view.findViewById(R.id.date_TextView);
			TextView stationName_TextView = (TextView) view.findViewById(R.id.stationName_TextView);
			TextView type_TextView = (TextView) view.findViewById(R.id.type_TextView);
			try
			{
				// Each record holds an "id" and a "data" array. Positions 0 to 5 are the start
				// date, from station, end date, to station, tool and order type, which is how the
				// row and the tap handler below read them.
				final JSONArray data = jsonArray.getJSONObject(position).getJSONArray("data");
				date_TextView.setText(data.getString(0));
				stationName_TextView.setText(data.getString(1) + " - " + data.getString(3));
				type_TextView.setText(data.getString(4));
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
						try
						{
							longID = jsonArray.getJSONObject(position).getInt("id");
							long_LinearLayout.setVisibility(View.VISIBLE);
							start_Button.setVisibility(View.VISIBLE);
							long_startDate_TextView.setText(data.getString(0));
							long_endDate_TextView.setText(data.getString(2));
							long_fromStation_TextView.setText(data.getString(1));
							long_toStation_TextView.setText(data.getString(3));
							long_tool_TextView.setText(data.getString(4));
							long_orderType_TextView.setText(data.getString(5));
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							JToast.show(getApplicationContext(), "服务器返回数据异常");
						}
					}
				});
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			return view;
		}

	}

	/**
	 * A plain alert with one dismiss button, used to show server "info" messages and the
	 * no-records notice.
	 */
	protected void Dialog_Confirm(String info)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(info);
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	/**
	 * Step one of submitting: uploads the photo for the current type as "file". On status 1, the
	 * returned imageID goes to the sign-in check for in-city claims, or straight to
	 * initNetWork_Submit for the others.
	 */
	private void initNetWork_SubmitImage()
	{
		String url = Config.OAAddress + "phone5_43.do?method=postClaimImage&key=" + getIntent().getStringExtra("key");

		RequestParams params = new RequestParams();

		try
		{
			// validate has already ensured that the path for this type is non-empty.
			switch (photoType)
			{
			case LONG:
				params.put("file", new File(longPhotoString));
				break;
			case CITY:
				params.put("file", new File(cityPhotoString));
				break;
			case PROVINCE:
				params.put("file", new File(provincePhotoString));
				break;
			case HOTEL:
				params.put("file", new File(hotelPhotoString));
				break;
			}
			System.out.println(url);
			post(this, url, params, new JsonHttpResponseHandler("GBK")
			{
				@Override
				public void onStart()
				{

					super.onStart();
					progressDialog.show();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e)
				{
					super.onFailure(statusCode, headers, responseBody, e);
					httpClient.cancelRequests(Activity_Receipt.this, true);
				}

				@Override
				public void onFinish()
				{

					super.onFinish();
					progressDialog.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{

					super.onSuccess(statusCode, headers, response);
					try
					{
						if (response.getInt("status") == 1)
						{
							if (photoType == PhotoType.CITY)
							{
								initNetWork_ValidateIsHaveSign(response.getInt("imageID"));
							}
							else
							{
								initNetWork_Submit(response.getInt("imageID"));
							}

						}
						else
						{
							Dialog_Confirm(response.getString("info"));
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					}

				}
			}, 60);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			JToast.show(getApplicationContext(), "图片不存在，无法上传");
		}
	}

	/**
	 * In-city claims only: asks the server whether a sign-in exists on the claim's date. Status 1
	 * carries the uploaded imageID on to the form submit, and any other status shows the server's
	 * reason.
	 */
	protected void initNetWork_ValidateIsHaveSign(final int imageID)
	{
		String url = Config.OAAddress + "phone5_26.do?method=validateSign&key=" + getIntent().getStringExtra("key") + "&date="
				+ date_TextView.getText().toString().trim();
		System.out.println(url);
		get(url, new JsonHttpResponseHandler("GBk")
		{
			@Override
			public void onStart()
			{
				super.onStart();
				progressDialog.show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e)
			{
				super.onFailure(statusCode, headers, responseBody, e);
				httpClient.cancelRequests(Activity_Receipt.this, true);
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response)
			{
				try
				{
					if (response.getInt("status") == 1)
					{
						initNetWork_Submit(imageID);
					}
					else
					{
						Dialog_Confirm(response.getString("info"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					JToast.show(getApplicationContext(), "服务器反悔数据异常");
				}
			}
		});
	}

	/**
	 * Final step: posts the form as the "data" parameter to the endpoint for the current type. On
	 * status 1 it shows the server message, returns result 888 with a type index to the caller and
	 * closes.
	 */
	protected void initNetWork_Submit(final int imageID)
	{
		// The in-city endpoint is the starting value. The switch below overwrites it for whichever
		// type is set.
		String url = Config.OAAddress + "phone_isite3_76.do?method=submitCity&key=" + getIntent().getStringExtra("key");
		switch (photoType)
		{
		case LONG:
			url = Config.OAAddress + "phone_isite3_76.do?method=submitLong&key=" + getIntent().getStringExtra("key");
			break;
		case CITY:
			url = Config.OAAddress + "phone_isite3_76.do?method=submitCity&key=" + getIntent().getStringExtra("key");
			break;
		case PROVINCE:
			url = Config.OAAddress + "phone_isite3_76.do?method=submitProvince&key=" + getIntent().getStringExtra("key");
			break;
		case HOTEL:
			url = Config.OAAddress + "phone_isite3_76.do?method=submitStay&key=" + getIntent().getStringExtra("key");
			break;
		}
		RequestParams params = new RequestParams();
		System.out.println(url);
		System.out.println(params);
		try
		{
			// A JSONException here comes from building the JSON, and an
			// UnsupportedEncodingException from the GBK encoding step. Either one stops the
			// request from being sent.
			params.put("data", initPostParam(imageID));
			System.out.println(params.toString());
			post(url, params, new JsonHttpResponseHandler("GBK")
			{
				@Override
				public void onStart()
				{
					super.onStart();
					progressDialog.show();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e)
				{
					super.onFailure(statusCode, headers, responseBody, e);
					httpClient.cancelRequests(Activity_Receipt.this, true);
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					progressDialog.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{
					try
					{
						System.out.println(response);
						if (response.getInt("status") == 1)
						{
							JToast.show(getApplicationContext(), response.getString("info"));
							Intent intent = new Intent(Activity_Receipt.this, Activity_ReceiptList.class);
							// The index follows the type list order: in-city 0, in-province 1,
							// long-distance 2, hotel 3. Activity_ReceiptList receives it as
							// "type".
							switch (photoType)
							{
							case LONG:
								intent.putExtra("type", 2);
								break;
							case CITY:
								intent.putExtra("type", 0);
								break;
							case PROVINCE:
								intent.putExtra("type", 1);
								break;
							case HOTEL:
								intent.putExtra("type", 3);
								break;
							}

							setResult(888, intent);
							finish();
						}
						else
						{
							Dialog_Confirm(response.getString("info"));
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					}

				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			JToast.show(getApplicationContext(), "JSON数据异常");
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Builds the claim JSON for the current type from the form fields, then returns it URL-encoded
	 * with GBK. Every type sends month, orderID, tel, imageID, stationID and stationName. The
	 * other keys depend on the type.
	 */
	private String initPostParam(int imageID) throws JSONException, UnsupportedEncodingException
	{
		JSONObject jsonObject = new JSONObject();
		switch (photoType)
		{
		case LONG:
			jsonObject.put("month", month_TextView.getText().toString());
			jsonObject.put("orderID", orderID);
			jsonObject.put("tel", phone_EditText.getText().toString().trim());
			jsonObject.put("startDate", long_startDate_TextView.getText().toString().trim());
			jsonObject.put("endDate", long_endDate_TextView.getText().toString().trim());
			jsonObject.put("from", long_fromStation_TextView.getText().toString().trim());
			jsonObject.put("to", long_toStation_TextView.getText().toString().trim());
			jsonObject.put("tool", long_tool_TextView.getText().toString().trim());
			jsonObject.put("way", long_orderType_TextView.getText().toString().trim());
			// The numeric fields are parsed here without a guard. validate has already checked
			// that they are non-empty and that the value is above zero.
			jsonObject.put("num", Integer.parseInt(long_num_EditText.getText().toString().trim()));
			jsonObject.put("money", Double.parseDouble(long_money_EditText.getText().toString().trim()));
			jsonObject.put("remark", long_remark_EditText.getText().toString().trim());
			jsonObject.put("imageID", imageID);
			jsonObject.put("stationID", stationID);
			jsonObject.put("stationName", stationName_TextView.getText().toString().trim());
			jsonObject.put("longID", longID);
			break;
		case CITY:
			jsonObject.put("month", month_TextView.getText().toString());
			jsonObject.put("orderID", orderID);
			jsonObject.put("tel", phone_EditText.getText().toString().trim());
			jsonObject.put("date", date_TextView.getText().toString().trim());
			jsonObject.put("city", city_EditText.getText().toString().trim());
			jsonObject.put("from", fromStation_EditText.getText().toString().trim());
			jsonObject.put("to", toStation_EditText.getText().toString().trim());
			jsonObject.put("tool", tool_TextView.getText().toString().trim());
			jsonObject.put("content", content_EditText.getText().toString().trim());
			jsonObject.put("num", Integer.parseInt(number_TextView.getText().toString().trim()));
			jsonObject.put("money", Double.parseDouble(money_EditText.getText().toString().trim()));
			jsonObject.put("remark", remark_EditText.getText().toString().trim());
			jsonObject.put("imageID", imageID);
			jsonObject.put("stationID", stationID);
			jsonObject.put("stationName", stationName_TextView.getText().toString().trim());
			break;
		case PROVINCE:
			jsonObject.put("month", month_TextView.getText().toString());
			jsonObject.put("orderID", orderID);
			jsonObject.put("tel", phone_EditText.getText().toString().trim());
			jsonObject.put("date", province_date_TextView.getText().toString().trim());
			jsonObject.put("province", province_EditText.getText().toString().trim());
			jsonObject.put("from", province_fromStation_EditText.getText().toString().trim());
			jsonObject.put("to", province_toStation_EditText.getText().toString().trim());
			jsonObject.put("tool", province_tool_TextView.getText().toString().trim());
			jsonObject.put("content", province_content_EditText.getText().toString().trim());
			jsonObject.put("num", Integer.parseInt(province_number_TextView.getText().toString().trim()));
			jsonObject.put("money", Double.parseDouble(province_money_EditText.getText().toString().trim()));
			jsonObject.put("remark", province_remark_EditText.getText().toString().trim());
			jsonObject.put("imageID", imageID);
			jsonObject.put("stationID", stationID);
			jsonObject.put("stationName", stationName_TextView.getText().toString().trim());
			break;
		case HOTEL:
			jsonObject.put("month", month_TextView.getText().toString());
			jsonObject.put("orderID", orderID);
			jsonObject.put("tel", phone_EditText.getText().toString().trim());
			jsonObject.put("startDate", hotel_startDate_TextView.getText().toString().trim());
			jsonObject.put("endDate", hotel_endDate_TextView.getText().toString().trim());
			// The hotel place is sent under "province", whether it was typed or picked from the
			// server list.
			jsonObject.put("province", hotel_city_EditText.getText().toString().trim());
			jsonObject.put("hotelName", hotel_name_EditText.getText().toString().trim());
			jsonObject.put("peopleNum", Integer.parseInt(hotel_peopleNum_EditText.getText().toString().trim()));
			jsonObject.put("days", Integer.parseInt(hotel_days_TextView.getText().toString().trim()));
			// "price" is the nightly rate typed by the user. "money" is the total that
			// compute_Money wrote, which is nights times price.
			jsonObject.put("price", Double.parseDouble(hotel_money_EditText.getText().toString().trim()));
			jsonObject.put("money", Double.parseDouble(hotel_money_TextView.getText().toString().trim()));
			jsonObject.put("remark", hotel_remark_EditText.getText().toString().trim());
			jsonObject.put("imageID", imageID);
			jsonObject.put("stationID", stationID);
			jsonObject.put("stationName", stationName_TextView.getText().toString().trim());
			jsonObject.put("reason", hotel_reason_TextView.getText().toString().trim());
			jsonObject.put("peopleName", hotel_people_EditText.getText().toString().trim());
			break;
		}
		
		// For example, a Chinese station name becomes percent-encoded GBK bytes, so the whole JSON
		// travels as one ASCII string.
		return URLEncoder.encode(jsonObject.toString(),"GBK");
	}

	/**
	 * Checks the shared header fields, then the fields of the current type. The first empty or
	 * invalid field shows a toast and ends the checks. It returns true only when every check for
	 * the chosen type passes.
	 */
	private boolean validate()
	{
		if (stationName_TextView.getText().toString().trim().equals(""))
		{
			JToast.show(getApplicationContext(), "请选择工作点");
		}
		else
		{
			if (project_TextView.getText().toString().trim().equals(""))
			{
				JToast.show(getApplicationContext(), "请选择项目");
			}
			else
			{
				if (order_TextView.getText().toString().trim().equals(""))
				{
					JToast.show(getApplicationContext(), "请选择订单");
				}
				else
				{
					if (month_TextView.getText().toString().trim().equals(""))
					{
						JToast.show(getApplicationContext(), "请选择月份");
					}
					else
					{
						if (phone_EditText.getText().toString().trim().equals(""))
						{
							JToast.show(getApplicationContext(), "请输入联系电话");
						}
						else
						{
							// StringUtil.isMobileNO decides what counts as a valid phone number.
							if (!StringUtil.isMobileNO(phone_EditText.getText().toString().trim()))
							{
								JToast.show(getApplicationContext(), "请输入正确的联系电话");
							}
							else
							{
								if (type_TextView.getText().toString().trim().equals(""))
								{
									JToast.show(getApplicationContext(), "请选择报销类型");
								}
								else
								{
									switch (photoType)
									{
									// Long-distance details come from the picked record, so only
									// the typed count, the amount and the photo are checked.
									case LONG:
										if (long_num_EditText.getText().toString().trim().equals(""))
										{
											JToast.show(getApplicationContext(), "请填写单据数");
										}
										else
										{
											// The count is parsed only after the empty check, and
											// an amount must be strictly positive. For example,
											// "0" gives the "must be greater than 0" toast.
											if (Integer.parseInt(long_num_EditText.getText().toString().trim()) <= 0)
											{
												JToast.show(getApplicationContext(), "单据数必须大于0");
											}
											else
											{
												if (long_money_EditText.getText().toString().trim().equals(""))
												{
													JToast.show(getApplicationContext(), "请填写金额");
												}
												else
												{
													if (Double.parseDouble(long_money_EditText.getText().toString().trim()) <= 0)
													{
														JToast.show(getApplicationContext(), "金额必须大于0");
													}
													else
													{
														if (longPhotoString == null || longPhotoString.equals(""))
														{
															JToast.show(getApplicationContext(), "请拍摄发票照片");
														}
														else
														{
															return true;
														}
													}

												}
											}
										}
										break;
									case CITY:

										if (date_TextView.getText().toString().trim().equals(""))
										{
											JToast.show(getApplicationContext(), "请选择日期");
										}
										else
										{
											if (city_EditText.getText().toString().trim().equals(""))
											{
												JToast.show(getApplicationContext(), "请填写市/县");
											}
											else
											{
												if (fromStation_EditText.getText().toString().trim().equals(""))
												{
													JToast.show(getApplicationContext(), "请填写自(站名)");
												}
												else
												{
													if (toStation_EditText.getText().toString().trim().equals(""))
													{
														JToast.show(getApplicationContext(), "请填写到(站名)");
													}
													else
													{
														if (tool_TextView.getText().toString().trim().equals(""))
														{
															JToast.show(getApplicationContext(), "请选择交通工具");
														}
														else
														{
															if (content_EditText.getText().toString().trim().equals(""))
															{
																JToast.show(getApplicationContext(), "请填写工作内容");
															}
															else
															{
																if (number_TextView.getText().toString().trim().equals(""))
																{
																	JToast.show(getApplicationContext(), "请填写单据数");
																}
																else
																{
																	if (Integer.parseInt(number_TextView.getText().toString().trim()) <= 0)
																	{
																		JToast.show(getApplicationContext(), "单据数必须大于0");
																	}
																	else
																	{
																		if (money_EditText.getText().toString().trim().equals(""))
																		{
																			JToast.show(getApplicationContext(), "请填写金额");
																		}
																		else
																		{
																			if (Double.parseDouble(money_EditText.getText().toString().trim()) <= 0)
																			{
																				JToast.show(getApplicationContext(), "金额必须大于0");
																			}
																			else
																			{
																				if (cityPhotoString == null || cityPhotoString.equals(""))
																				{
																					JToast.show(getApplicationContext(), "请拍摄发票照片");
																				}
																				else
																				{
																					return true;
																				}
																			}

																		}
																	}
																}
															}
														}

													}
												}
											}
										}
										break;
									case PROVINCE:
										if (province_date_TextView.getText().toString().trim().equals(""))
										{
											JToast.show(getApplicationContext(), "请选择日期");
										}
										else
										{
											if (province_EditText.getText().toString().trim().equals(""))
											{
												JToast.show(getApplicationContext(), "请填写省/市/县");
											}
											else
											{
												if (province_fromStation_EditText.getText().toString().trim().equals(""))
												{
													JToast.show(getApplicationContext(), "请填写自(站名)");
												}
												else
												{
													if (province_toStation_EditText.getText().toString().trim().equals(""))
													{
														JToast.show(getApplicationContext(), "请填写到(站名)");
													}
													else
													{
														if (province_tool_TextView.getText().toString().trim().equals(""))
														{
															JToast.show(getApplicationContext(), "请选择交通工具");
														}
														else
														{
															if (province_content_EditText.getText().toString().trim().equals(""))
															{
																JToast.show(getApplicationContext(), "请填写工作内容");
															}
															else
															{
																if (province_number_TextView.getText().toString().trim().equals(""))
																{
																	JToast.show(getApplicationContext(), "请填写单据数");
																}
																else
																{
																	if (Integer.parseInt(province_number_TextView.getText().toString().trim()) <= 0)
																	{
																		JToast.show(getApplicationContext(), "单据数必须大于0");
																	}
																	else
																	{
																		if (province_money_EditText.getText().toString().trim().equals(""))
																		{
																			JToast.show(getApplicationContext(), "请填写金额");
																		}
																		else
																		{
																			if (Double.parseDouble(province_money_EditText.getText().toString().trim()) <= 0)
																			{
																				JToast.show(getApplicationContext(), "金额必须大于0");
																			}
																			else
																			{
																				if (provincePhotoString == null || provincePhotoString.equals(""))
																				{
																					JToast.show(getApplicationContext(), "请拍摄发票照片");
																				}
																				else
																				{
																					return true;
																				}

																			}
																		}
																	}
																}
															}
														}

													}
												}
											}
										}

										break;
									// Checks the reason, place, hotel name, both dates, people
									// count, co-residents, nights, price and photo. The computed
									// total is not checked separately because it follows from
									// nights and price.
									case HOTEL:

										if (hotel_reason_TextView.getText().toString().trim().equals(""))
										{
											JToast.show(getApplicationContext(), "请选择住宿原因");
										}
										else
										{
											if (hotel_city_EditText.getText().toString().trim().equals(""))
											{
												JToast.show(getApplicationContext(), "请填写省/市/县");
											}
											else
											{
												if (hotel_name_EditText.getText().toString().trim().equals(""))
												{
													JToast.show(getApplicationContext(), "请填写旅馆名称");
												}
												else
												{
													if (hotel_startDate_TextView.getText().toString().trim().equals(""))
													{
														JToast.show(getApplicationContext(), "请选择入住日期");
													}
													else
													{
														if (hotel_endDate_TextView.getText().toString().trim().equals(""))
														{
															JToast.show(getApplicationContext(), "请选择离店日期");
														}
														else
														{
															if (hotel_peopleNum_EditText.getText().toString().trim().equals(""))
															{
																JToast.show(getApplicationContext(), "请填写人数");
															}
															else
															{
																if (Integer.parseInt(hotel_peopleNum_EditText.getText().toString().trim()) <= 0)
																{
																	JToast.show(getApplicationContext(), "人数必须大于0");
																}
																else
																{
																	if (hotel_people_EditText.getText().toString().trim().equals(""))
																	{
																		JToast.show(getApplicationContext(), "请填写同住者");
																	}
																	else
																	{
																		if (hotel_days_TextView.getText().toString().trim().equals(""))
																		{
																			JToast.show(getApplicationContext(), "请填写天数");
																		}
																		else
																		{
																			if (Integer.parseInt(hotel_days_TextView.getText().toString().trim()) <= 0)
																			{
																				JToast.show(getApplicationContext(), "天数必须大于0");
																			}
																			else
																			{
																				if (hotel_money_EditText.getText().toString().trim().equals(""))
																				{
																					JToast.show(getApplicationContext(), "请填写单价");
																				}
																				else
																				{
																					if (Double.parseDouble(hotel_money_EditText.getText().toString().trim()) <= 0)
																					{
																						JToast.show(getApplicationContext(), "单价必须大于0");
																					}
																					else
																					{
																						if (hotelPhotoString == null || hotelPhotoString.equals(""))
																						{
																							JToast.show(getApplicationContext(), "请拍摄发票照片");
																						}
																						else
																						{
																							return true;
																						}

																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached whenever a check above showed a toast, or the type had no matching case.
		return false;
	}

	/**
	 * Recomputes the hotel total whenever the nights or price text changes. It only writes the
	 * total when both fields are non-empty.
	 */
	class compute_Money implements TextWatcher
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			if (!hotel_money_EditText.getText().toString().trim().equals("") && !hotel_days_TextView.getText().toString().trim().equals(""))
			{
				int days = Integer.parseInt(hotel_days_TextView.getText().toString().trim());
				double price = Double.parseDouble(hotel_money_EditText.getText().toString().trim());
				// For example, 3 nights at 120.5 gives 361.5. The text comes from
				// double-to-string, so whole totals show a trailing ".0", as in "360.0".
				double money = days * price;
				hotel_money_TextView.setText(money + "");
			}
		}

	}

	/**
	 * Holds the last check-in date picked in the platform date picker, with the month 1-based.
	 */
	private DateHolder dateHolder = new DateHolder();

	/**
	 * Reads the device date once, before super.onCreate, for the check-in picker's opening
	 * position. It uses a local calendar, so the shared field is not touched.
	 */
	private void initDate()
	{
		final Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		// Stored 1-based. The picker constructor below subtracts 1 again, because Calendar and
		// DatePicker months start at 0.
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	private class DateHolder
	{
		int year;
		int month;
		int day;
	}

	/**
	 * Built directly on each check-in tap instead of through showDialog, so every tap gets a new
	 * picker opened at the device date from initDate.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;

		DatePickerDialog.OnDateSetListener dateListener;
		switch (id)
		{

		case 1:
			dateListener = new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
				{
					// DatePicker reports 0-based months, so the month is made 1-based for storage
					// and padding. It is turned back to 0-based for calendar.set.
					month = month + 1;
					dateHolder.year = year;
					dateHolder.month = month;
					dateHolder.day = dayOfMonth;
					int reportMonth = Integer.parseInt(month_TextView.getText().toString().split("-")[1]);
					// The shared calendar is set to the server date to get its time, then
					// overwritten with the picked day at midnight for the comparison.
					calendar.setTime(currentDate);

					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					long currentDate_long = calendar.getTimeInMillis();// 当前日期Long;

					calendar.set(year, month - 1, dayOfMonth, 0, 0, 0);
					long temp = calendar.getTimeInMillis();

					// A day after the server date is refused. The server date itself is allowed,
					// because both values are at midnight.
					if (currentDate_long < temp)
					{
						JToast.show(getApplicationContext(), "选择日期不能大于当前日期");
					}
					else
					{
						// Builds "year-MM-dd" with zero padding to match the day-list format. The
						// check-out check splits this text on "-". For example, month 3 and day 7
						// give "…-03-07".
						if (month < 10)
						{
							hotel_startDate_TextView.setText(year + "-" + "0" + month + "-" + dayOfMonth);
							if (dayOfMonth < 10)
							{
								hotel_startDate_TextView.setText(year + "-" + "0" + month + "-" + "0" + dayOfMonth);
							}
						}
						else
						{
							hotel_startDate_TextView.setText(year + "-" + month + "-" + dayOfMonth);
							if (dayOfMonth < 10)
							{
								hotel_startDate_TextView.setText(year + "-" + month + "-" + "0" + dayOfMonth);
							}
						}
					}
				}
			};
			dialog = new DatePickerDialog(this, dateListener, mYear, mMonth - 1, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * 图片类型
	 */
	public enum PhotoType
	{
		/**
		 * The four claim kinds, in the same order as the type list. The enum is Serializable, so
		 * it can be kept in the saved instance state.
		 */
		LONG, CITY, PROVINCE, HOTEL
	}
}
