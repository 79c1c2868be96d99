/*
 * Shows a login screen that signs a user in to a configurable server, either automatically at
 * startup from stored credentials or when the login button is pressed. onCreate reads the server
 * address from the "vehicle_server" preferences and the auto-login and save-password flags from
 * "Vehicle", then initNetWork posts the credentials. On success the response fields are copied
 * into static Config fields, the credentials and flags are written back, usage counters are
 * uploaded by initNetworkTimes, and the screen moves to LocActivity3. The failure paths swap the
 * splash layout back for the form. The static fields of Config and ProcessorHandler set here are
 * shared state that later screens read.
 */
package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MD5;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.utils.PublicWay;
import com.solsalor.isite.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the login form and a splash layout. The code always toggles loginRoot and
 * splash_LinearLayout together, so the splash shows while an automatic login is pending and the
 * form returns on each handled failure.
 */
@SuppressLint("NewApi")
public class LoginActivity extends Activity implements View.OnClickListener {

	private Button btn_login;
	private ImageView btn_select;
	private EditText login_edit_account;
	private EditText login_edit_pwd;

	private CheckBox login_cb_savepwd;
	private CheckBox login_cb_AutomaticLogin;
	/**
	 * Server base address read in onCreate, defaulting to R.string.default_http. It is copied into
	 * ProcessorHandler.HTTP, and initNetWork reads that copy rather than this field.
	 */
	private String http;
	/**
	 * Set by initNetworkTimes to the "usetimes" file; its response callback reads this field again
	 * later to reset the counters.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * The "vehicle_server" preferences, handed to ProcessorHandler.sp. Inside onCreate a local
	 * variable with the same name shadows this field.
	 */
	SharedPreferences sp;
	private ImageView reg_ImageView;
	private TextView banquan_TextView;
	private TextView gongsi_TextView;
	private LinearLayout loginRoot;
	private LinearLayout splash_LinearLayout;

	/**
	 * Dispatches on msg.what: 0 carries a JSONObject with "head" and "data" objects, -2 means the
	 * server address failed and 4 means a timeout. Other codes are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				JSONObject object = (JSONObject) msg.obj;
				System.out.println("###登录成功返回的信息 ：" + object);
				JSONObject head, data;
				try {
					head = object.getJSONObject("head");
					data = object.getJSONObject("data");
					int status = head.getInt("status");
					System.out.println("-----status---" + status);
					// Status 1 means success. This path copies the same login fields into Config
					// as onExecute does, then saves the preferences and navigates.
					if (status == 1) {
						try {
							Config.KEY = data.getString("key");
							SharedPreferences spkey = LoginActivity.this.getSharedPreferences("key", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = spkey.edit();
							editor.putString("key", data.getString("key"));
							editor.commit();
							// 获取版本号
							Config.VERSION = data.getString("vision");
							// 获取权限名称
							Config.prms = data.get("prms").toString();
							// 获取安装包的路径
							Config.appurl = data.get("appurl").toString();
							// 获取更新信息
							Config.updateinfo = data.getString("updateinfo")
									.toString();

							Config.userid = data.getString("userid");
							Config.username = data.getString("username");

							Config.usercode = data.getString("usercode");

							Config.departments = data.getJSONArray("departments");
							Config.projects = data.getJSONArray("projects");
							Config.defaultDepartment = data.getString("defaultDepartment");
							Config.defaultDepartmentID = data.getString("defaultDepartmentID");

							Config.defaultProject = data.getString("defaultProject");
							Config.defaultProjectID = data.getString("defaultProjectID");

							Config.email = data.getString("email");
							Config.mobile = data.getString("mobile");


							Config.isForceUpdate = data.getBoolean("isForceUpdate");
							
							Config.OAAddress=data.getString("OAAddress");
							
							Config.isCadet=data.getBoolean("isCadet");
							
							initNetworkTimes();

						} catch (JSONException e) {
							System.out.println("usercontype not exist.");
							e.printStackTrace();
						}

						if (login_cb_savepwd.isChecked()) {
							System.out.println("保存账号密码");
							SharedPreferences spPreferences = getSharedPreferences(
									"Vehicle", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = spPreferences
									.edit();
							editor.putString("username", login_edit_account
									.getText().toString());
							editor.putString("password", login_edit_pwd
									.getText().toString());
							editor.putBoolean("savePwd", true);
							editor.commit();
						} else {
							SharedPreferences spPreferences = getSharedPreferences(
									"Vehicle", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = spPreferences
									.edit();
							editor.putBoolean("savePwd", true);
							editor.commit();
						}

						// Here autologin is always written as true, whereas onExecute copies the
						// checkbox state.
						SharedPreferences spPreferences = getSharedPreferences(
								"Vehicle", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = spPreferences.edit();
						editor.putBoolean("autologin", true);
						editor.commit();

						// 跳转到首页
						Intent intent = new Intent(LoginActivity.this,LocActivity3.class);
						startActivity(intent);

						// 设置左右滑动
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);

						LoginActivity.this.finish();

					} else {

						// Any status other than 1 shows the server's "info" text and restores the
						// form so the user can retry.
						Toast.makeText(LoginActivity.this,
								head.getString("info"), Toast.LENGTH_SHORT)
								.show();
						loginRoot.setVisibility(View.VISIBLE);
						splash_LinearLayout.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case -2:
				Toast.makeText(LoginActivity.this, "服务器地址不可用，请检查是否有误！",
						Toast.LENGTH_SHORT).show();
				loginRoot.setVisibility(View.VISIBLE);
				splash_LinearLayout.setVisibility(View.GONE);
				break;

			case 4:
				Toast.makeText(LoginActivity.this, "网络超时，请稍后再试...",
						Toast.LENGTH_SHORT).show();
				loginRoot.setVisibility(View.VISIBLE);
				splash_LinearLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	private boolean isShowDenglu = true;

	/**
	 * The order matters. Device info is gathered before any request because initNetWork puts brand
	 * and model in the URL. The window feature is requested before super.onCreate and
	 * setContentView, as the platform requires. initView must run after the layout is set, because
	 * it looks up views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		SharedPreferences sp = getSharedPreferences("Vehicle", MODE_PRIVATE);

		// 第一次安装程序，默认自动登录
		boolean isfirst = sp.getBoolean("isFirst1", true);
		// Only on the first launch, the isFirst1 flag is cleared and both autologin and savePwd
		// are switched on. That is why a fresh install starts with both boxes checked.
		if (isfirst == true) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isFirst1", false);
			editor.putBoolean("autologin", true);
			editor.putBoolean("savePwd", true);
			editor.commit();
		}
		
		getMobileInfo();

		this.sp = getSharedPreferences("vehicle_server", MODE_PRIVATE);
		// Uses the bundled default address when the user has never chosen a server.
		http = this.sp.getString("defaultserver",getResources().getString(R.string.default_http));
		System.out.println(http+"----");

		// 设置显示窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// If inflating the layout throws, the code shows a toast, starts a fresh LoginActivity and
		// finishes this one. The return keeps the rest of onCreate from touching views that do not
		// exist.
		try {
			setContentView(R.layout.login);
		} catch (RuntimeException e) {
			JToast.show(getApplicationContext(), "手机内存溢出，请重新运行iSite");
			Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			return;
			
		}

		ProcessorHandler.sp = this.sp;

		PublicWay.activityList.add(this);
		ProcessorHandler.HTTP = http;

		// This assigns the local sp, not the field; from here on it refers to the "Vehicle" file.
		sp = getSharedPreferences("Vehicle", MODE_PRIVATE);
		// Both flags default to true when the keys are absent.
		boolean autoFlag = sp.getBoolean("autologin", true);
		boolean saveFlag = sp.getBoolean("savePwd", true);

		initView();

		if (autoFlag) {

			String username = sp.getString("username", "");
			String password = sp.getString("password", "");
			// The form is shown only when both stored values are blank. For example, a stored
			// username "abc" with an empty password still goes on to an automatic login attempt
			// with "".
			if (username.toString().trim().equals("")
					&& password.toString().trim().equals("")) {

				loginRoot.setVisibility(View.VISIBLE);
				splash_LinearLayout.setVisibility(View.GONE);

				return;
			}

			loginRoot.setVisibility(View.GONE);
			splash_LinearLayout.setVisibility(View.VISIBLE);

			login_edit_account.setText(username);
			login_edit_pwd.setText(password);
			login_cb_savepwd.setChecked(true);
			login_cb_AutomaticLogin.setChecked(true);
			// Replaces the listener that initView attached with one of the same behaviour:
			// checking auto-login also checks save-password.
			login_cb_AutomaticLogin
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked == true) {
								login_cb_savepwd.setChecked(true);
								login_cb_AutomaticLogin.setChecked(true);
							}
						}
					});

			// USERCODE is published before the request. The stored values are passed untrimmed
			// here, while the button path trims them.
			ProcessorHandler.USERCODE = login_edit_account.getText().toString()
					.trim();
			System.out.println("auto1 : " + username);
			initNetWork(username, password);

		} else {
			String username = sp.getString("username", "");
			String password = sp.getString("password", "");
			login_edit_account.setText(username);
			login_edit_pwd.setText(password);
			login_cb_AutomaticLogin.setChecked(false);
		}
		// This block runs after the auto-login block in every case. When savePwd is false it
		// blanks the password box. Unchecking login_cb_savepwd fires its initView listener, which
		// also unchecks auto-login. Any request already sent keeps the stored password.
		if (saveFlag) {
			String username = sp.getString("username", "");
			String password = sp.getString("password", "");
			login_edit_account.setText(username);
			login_edit_pwd.setText(password);
			login_cb_savepwd.setChecked(true);
		} else {
			String username = sp.getString("username", "");
			String password = sp.getString("password", "");
			login_edit_account.setText(username);
			login_edit_pwd.setText("");
			login_cb_savepwd.setChecked(false);
		}

	}

	/**
	 * Binds the views and wires the two checkboxes so auto-login always implies saved password.
	 * Unchecking save clears auto-login, and checking auto-login sets save.
	 */
	private void initView() {

		loginRoot = (LinearLayout) findViewById(R.id.loginRoot);
		splash_LinearLayout = (LinearLayout) findViewById(R.id.splash_LinearLayout);
		reg_ImageView = (ImageView) findViewById(R.id.reg_ImageView);
		reg_ImageView.setOnClickListener(this);

		// 登陆
		btn_login = (Button) findViewById(R.id.login_btn_login);
		btn_login.setOnClickListener(this);

		// 选择服务器
		btn_select = (ImageView) findViewById(R.id.btn_select);
		btn_select.setOnClickListener(this);

		// 输入框
		login_edit_account = (EditText) findViewById(R.id.login_edit_account);
		login_edit_account
				.setOnFocusChangeListener(new EditTextOnFocusListener(
						login_edit_account));

		login_edit_pwd = (EditText) findViewById(R.id.login_edit_pwd);
		login_edit_pwd.setOnFocusChangeListener(new EditTextOnFocusListener(
				login_edit_pwd));

		// 保存密码
		login_cb_savepwd = (CheckBox) findViewById(R.id.login_cb_savepwd);
		login_cb_savepwd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == false) {
							login_cb_savepwd.setChecked(false);
							login_cb_AutomaticLogin.setChecked(false);
						}
					}
				});

		// 自动登录
		login_cb_AutomaticLogin = (CheckBox) findViewById(R.id.login_cb_AutomaticLogin);
		// Checked before its listener is attached, so this call does not trigger the listener.
		login_cb_AutomaticLogin.setChecked(true);
		login_cb_AutomaticLogin
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							login_cb_savepwd.setChecked(true);
							login_cb_AutomaticLogin.setChecked(true);
						}
					}
				});

		banquan_TextView = (TextView) findViewById(R.id.banquna_TextView);
		gongsi_TextView = (TextView) findViewById(R.id.gongsi_TextView);
		Date d1 = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String ds = sdf.format(d1);

		if (Integer.parseInt(ds) > 2013) {
			banquan_TextView.setText(getString(R.string.copyright) + "-" + ds
					+ " Bradara Technology Group");
		} else {
			banquan_TextView.setText(getString(R.string.copyright)
					+ " Bradara Technology Group");
		}
		gongsi_TextView.setText(getString(R.string.copyright2));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_login:

			// Both trimmed fields must be non-empty, so a password of only spaces is rejected with
			// a toast and no request is sent.
			if (login_edit_account.getText().toString().trim().length() > 0
					&& login_edit_pwd.getText().toString().trim().length() > 0) {
				ProcessorHandler.USERCODE = login_edit_account.getText()
						.toString().trim();
				System.err.println("longin  -- code acount  : "
						+ ProcessorHandler.USERCODE);
				initNetWork(login_edit_account.getText().toString().trim(),
						login_edit_pwd.getText().toString().trim());

			} else {
				Toast.makeText(LoginActivity.this, "帐号或者密码不能为空！！", Toast.LENGTH_SHORT).show();
				System.out.println("推送");
			}
			break;
		case R.id.reg_ImageView: // 进入注册界面
			Intent intent2 = new Intent(LoginActivity.this, RegActivity.class);
			startActivity(intent2);
			// 设置左右滑动
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_select:
			Intent intent = new Intent(LoginActivity.this,
					SelectServerActivity.class);
			startActivity(intent);
			// 设置左右滑动
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	/**
	 * Builds the login URL from the ProcessorHandler.HTTP base, the URL-encoded username and a
	 * device string of "brand model". The body carries both an MD5 hash and a Base64 form of the
	 * raw password. The request is asynchronous, so this method returns before any callback runs.
	 */
	void initNetWork(String username, final String pwd) {

		try {
			String http2 = ProcessorHandler.HTTP;
			String url = http2 + "/iSite/phone3_79!login.action?pt=a&username="
					+ URLEncoder.encode(username, "utf-8") + "&device="
					+ URLEncoder.encode(Config.mobile_Brand + " " + Config.mobile_model,"utf-8");
			// The password goes in the POST body, out of the address that proxies and the log keep.
			RequestParams params = new RequestParams();
			params.put("password", MD5.getMD5(pwd));
			params.put("p", Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));

			// The anonymous handler overrides three callbacks: transport failure, server refusal,
			// and onExecute, which receives the JSONObject the login fields are read from.
			HttpUtil.post(url, params, new MyJsonResponseHandler(url, LoginActivity.this, "UTF-8", true) {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) 
				{
					// The superclass runs its own handling first; then the form replaces the
					// splash so that a failed automatic login leaves the user able to type.
					super.onFailure(statusCode, headers, responseBody, error);
					JToast.show(getApplicationContext(), "请求服务器失败，请稍后重试···");
					loginRoot.setVisibility(View.VISIBLE);
					splash_LinearLayout.setVisibility(View.GONE);
				};

				@Override
				public void onfail_Server(JSONObject head)
				{
					// A refused login (e.g. a stored password that changed) brings the form back too.
					super.onfail_Server(head);
					loginRoot.setVisibility(View.VISIBLE);
					splash_LinearLayout.setVisibility(View.GONE);
				}

				@Override
				public void onExecute(JSONObject data)
				{
					System.out.println("###登录成功返回的信息 ：" + data);
					
					// The outer catch covers failures after parsing, such as preference writes or
					// starting the next activity. It shows a toast but does not restore the form.
					try {
						// Any missing or mistyped field jumps to the catch. Fields copied before
						// it stay set in Config; for example, if "isCadet" is missing, everything
						// up to OAAddress is already assigned. The return skips saving credentials
						// and navigation.
						try {
							Config.KEY = data.getString("key");
							SharedPreferences spkey = LoginActivity.this.getSharedPreferences("key", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = spkey.edit();
							editor.putString("key", data.getString("key"));
							// Stores prms alongside key in the "key" file, unlike the handler
							// path, which stores only key.
							editor.putString("prms", data.getString("prms"));
							editor.commit();
							// 获取版本号
							Config.VERSION = data.getString("vision");
							// 获取权限名称
							Config.prms = data.get("prms").toString();
							// 获取安装包的路径
							Config.appurl = data.get("appurl").toString();
							// 获取更新信息
							Config.updateinfo = data.getString("updateinfo").toString();
							Config.userid = data.getString("userid");
							Config.username = data.getString("username");
							Config.usercode = data.getString("usercode");
							Config.departments = data.getJSONArray("departments");
							Config.projects = data.getJSONArray("projects");
							Config.defaultDepartment = data.getString("defaultDepartment");
							Config.defaultDepartmentID = data.getString("defaultDepartmentID");
							Config.defaultProject = data.getString("defaultProject");
							Config.defaultProjectID = data.getString("defaultProjectID");
							Config.email = data.getString("email");
							Config.mobile = data.getString("mobile");
							Config.isForceUpdate = data.getBoolean("isForceUpdate");
							Config.OAAddress = data.getString("OAAddress");
							Config.isCadet = data.getBoolean("isCadet");
							Config.hasInvalidReport = data.getBoolean("hasInvalidReport");
							// Must come after Config.KEY is set, because the usage-report URL
							// embeds the key.
							initNetworkTimes();
						} catch (JSONException e) {
							System.out.println("usercontype not exist.");
							e.printStackTrace();
							JToast.show(getApplicationContext(), "服务器返回数据异常");
							loginRoot.setVisibility(View.VISIBLE);
							splash_LinearLayout.setVisibility(View.GONE);
							return;
						}
						
						// Saves the raw, untrimmed box text. When the box is unchecked, only
						// savePwd is set to false; previously stored username and password entries
						// are left in place.
						if (login_cb_savepwd.isChecked())
						{
							System.out.println("保存账号密码");
							SharedPreferences spPreferences = getSharedPreferences("Vehicle", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = spPreferences.edit();
							editor.putString("username", login_edit_account.getText().toString());
							editor.putString("password", login_edit_pwd.getText().toString());
							editor.putBoolean("savePwd", true);
							editor.commit();
						} else {
							SharedPreferences spPreferences = getSharedPreferences("Vehicle", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = spPreferences.edit();
							editor.putBoolean("savePwd", false);
							editor.commit();
						}

						SharedPreferences spPreferences = getSharedPreferences("Vehicle", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = spPreferences.edit();
						// Auto-login for the next launch follows the checkbox, so unchecking it
						// stops onCreate from logging in on its own.
						editor.putBoolean("autologin", login_cb_AutomaticLogin.isChecked());
						editor.commit();

						// 跳转到首页
						Intent intent = new Intent(LoginActivity.this, LocActivity3.class);
						startActivity(intent);
						// 设置左右滑动
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						// Finishing removes the login screen from the back stack, so Back from the
						// home screen does not return here.
						LoginActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
						JToast.show(getApplicationContext(), "服务器返回数据异常");
					}
				}
			});

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "网络连接失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 判断网络是否可用
	 */
	private boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is false; otherwise it is the active network's
		// isAvailable flag.
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

	/**
	 * 网络没打开，提示用户去设置 并且打开网络设置界面
	 */
	private void createNetSettingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("没有可用的网络").setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					String sdkVersion = Build.VERSION.SDK;
					Intent intent;
					// The SDK string is parsed as a number. Above 10 the generic wireless-settings
					// action is used; older systems get an explicit settings component. A parse or
					// launch failure is caught and logged.
					if (Integer.valueOf(sdkVersion) > 10) {
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}

					startActivity(intent);
				} catch (Exception e) {
					Log.w("LoginActivity", "open network settings failed, please check...");
					e.printStackTrace();
				}
			}
		})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining closes the dialog and also finishes this activity.
						dialog.cancel();
						finish();
					}
				}).show();
	}

	/**
	 * Moves the cursor to the end of the text whenever the field gains focus, so typing appends to
	 * a prefilled account or password.
	 */
	private class EditTextOnFocusListener implements View.OnFocusChangeListener {
		private EditText editText;

		public EditTextOnFocusListener(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				editText.setSelection(editText.getText().length());
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only asks the runtime to collect garbage; it does not force a collection.
		System.gc();
	}

	/**
	 * Fills the Config device fields that initNetWork encodes into the login URL, so it must run
	 * before any login request.
	 */
	public void getMobileInfo()
	{
		Config.mobile_Brand = Build.BRAND;// 手机品牌
		Config.mobile_model = Build.MODEL;// 手机型号
		Config.sdk_version = android.os.Build.VERSION.RELEASE;// 系统版本号
		
		Log.v("jj", "手机型号是:" + Config.mobile_model);
		Log.v("jj", "手机品牌是:" + Config.mobile_Brand);
		Log.v("jj", "手机系统版本是:" + Build.VERSION.RELEASE);
	}
	/**
	 * Uploads usage counters only when the stored date differs from today and at least one counter
	 * is non-zero. A successful upload resets the file and stamps today, so reports go out at most
	 * once per successful day.
	 */
	private void initNetworkTimes() {
		final String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_3!UserApply.action?key=" + Config.KEY
				+ "&device=android";
		RequestParams params = new RequestParams();
		sharedPreferences = getSharedPreferences("usetimes", Context.MODE_PRIVATE);
		// 获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final String string = sdf.format(new Date());

		// On the very first call today's date is stored, so nothing is uploaded that day.
		if (!sharedPreferences.contains("time")) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("time", string);
			editor.commit();
		}

		// The fallback is not reached here, because the key was ensured just above.
		String times = sharedPreferences.getString("time", "2014-01-01");

		// Compares yyyy-MM-dd strings. A stored date from yesterday differs from today's string,
		// so an upload is attempted.
		if (!string.equals(times)) {
			String resule = getTimesResult(sharedPreferences);
			// An empty result means all nine counters are still "0", and no request is sent.
			if (!resule.equals("")) {
				params.put("UserData", resule);

				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						System.out.println("请求网络" + url);
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						JToast.show(LoginActivity.this, "访问服务器失败,请重试");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// Status is compared as the string "1". On success, clear() wipes
							// every counter together with the old date, so counting restarts from
							// the default "0". The date written is the one captured when the
							// request was built.
							if (jsonObject.getString("status").equals("1")) {
								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.clear();
								editor.putString("time", string);
								editor.commit();
							} else {
								JToast.show(LoginActivity.this,
										jsonObject.getString("info"));
							}
						} catch (JSONException e) {
							JToast.show(LoginActivity.this, "Json错误");
						}

					}
				});

			}
		}

	}

	/**
	 * Reads nine counters, each defaulting to "0", and returns "" when all are "0". Otherwise it
	 * hand-builds a JSON object of the nine values plus the stored date. For example, with
	 * selftest "3" and the rest "0", the result is
	 * {"selftest":"3","signup":"0",…,"aboutus":"0","time":"<stored date>"}.
	 */
	public String getTimesResult(SharedPreferences sharedPreferences) {

		String selftest = sharedPreferences.getString("selftest", "0");
		String signup = sharedPreferences.getString("signup", "0");
		String surevey = sharedPreferences.getString("surevey", "0");
		String changeprogram = sharedPreferences.getString("changeprogram", "0");
		String offlinemap = sharedPreferences.getString("offlinemap", "0");
		String sdetail = sharedPreferences.getString("sdetail", "0");
		String slog = sharedPreferences.getString("slog", "0");
		String nowhere = sharedPreferences.getString("nowhere", "0");
		String aboutus = sharedPreferences.getString("aboutus", "0");

		// The checks are exact string matches, so a stored value such as "00" counts as non-zero.
		if (selftest.equals("0") && signup.equals("0") && surevey.equals("0")
				&& changeprogram.equals("0") && offlinemap.equals("0")
				&& sdetail.equals("0") && slog.equals("0")
				&& nowhere.equals("0") && aboutus.equals("0")) {
			return "";
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append("\"selftest\":\"" + selftest + "\",");
		buffer.append("\"signup\":\"" + signup + "\",");
		buffer.append("\"surevey\":\"" + surevey + "\",");
		buffer.append("\"changeprogram\":\"" + changeprogram + "\",");
		buffer.append("\"offlinemap\":\"" + offlinemap + "\",");
		buffer.append("\"sdetail\":\"" + sdetail + "\",");
		buffer.append("\"slog\":\"" + slog + "\",");
		buffer.append("\"nowhere\":\"" + nowhere + "\",");
		buffer.append("\"aboutus\":\"" + aboutus + "\",");
		// The stored date is the day the counters started accumulating: either the first run or
		// the last successful upload.
		String string = sharedPreferences.getString("time", "2014-01-01");
		buffer.append("\"time\":\"" + string + "\"");
		buffer.append("}");
		System.out.println(buffer.toString());
		return buffer.toString();
	}
}
