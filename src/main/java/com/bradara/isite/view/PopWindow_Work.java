/*
 * Shows a bottom-animated menu popup over a LocActivity3 whose five rows open work screens. Four
 * rows start an activity with a push-left transition and then dismiss the popup. The invoice row,
 * only when Config.isCadet is set, dismisses the popup and posts a login to the OA server. On a
 * status of 1 it opens the receipt list with the returned key and saves the credentials back as
 * the mjob pair. The credentials come from the Vehicle SharedPreferences and sit in fields that
 * the asynchronous callback reads. Failures end in a toast or an alert dialog.
 */
package com.bradara.isite.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.module.audit.Activity_AuditItemFillIn;
import com.bradara.isite.module.checkself.Activity_CheckSelf;
import com.bradara.isite.moudle.buildsist.Activity_BuildStation;
import com.bradara.isite.moudle.receipt.Activity_ReceiptList;
import com.bradara.isite.utils.Util_JProgressDialog;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.LocActivity3;
import com.solsalor.isite.activity.QianDaoActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜单弹出窗
 **/
public class PopWindow_Work extends PopupWindow implements
		View.OnClickListener {
	/**
	 * Root of the inflated popwindow_work layout; the touch listener measures against its
	 * pop_layout child.
	 */
	private View mMenuView;
	private LocActivity3 context;
	/**
	 * Created anew on each login attempt, shown from the request's onStart and stopped from
	 * onFinish.
	 */
	private JProgressDialog progressDialog;
	private LinearLayout xinjianzhandian_LinearLayout;
	private LinearLayout zijian_LinearLayout;
	private LinearLayout auditjiancha_LinearLayout;
	private LinearLayout qiandao_LinearLayout;
	private LinearLayout fapiao_LinearLayout;
	public PopWindow_Work(LocActivity3 context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_work, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touches and key events ahead of the window behind it.
        setFocusable(true);
        //设置动画效果
        
        this.setAnimationStyle(R.style.AnimBottom);

        // Alpha 0, so only the inflated layout is visible and the popup adds no background of its
        // own.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout inside the root marks where the menu starts; releasing
				// above it, e.g. y=40 with a top of 300, counts as a tap outside and dismisses.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root, including presses and moves, so
				// none pass through to views behind it.
				return true;
			}
		});
		xinjianzhandian_LinearLayout = (LinearLayout) mMenuView.findViewById(R.id.xinjianzhandian_LinearLayout);
		zijian_LinearLayout = (LinearLayout) mMenuView.findViewById(R.id.zijian_LinearLayout);
		auditjiancha_LinearLayout = (LinearLayout) mMenuView.findViewById(R.id.auditjiancha_LinearLayout);
		qiandao_LinearLayout = (LinearLayout) mMenuView.findViewById(R.id.qiandao_LinearLayout);
		fapiao_LinearLayout = (LinearLayout) mMenuView.findViewById(R.id.fapiao_LinearLayout);
		
		xinjianzhandian_LinearLayout.setOnClickListener(this);
		zijian_LinearLayout.setOnClickListener( this);
		auditjiancha_LinearLayout.setOnClickListener( this);
		qiandao_LinearLayout.setOnClickListener( this);
		fapiao_LinearLayout.setOnClickListener( this);
	}
	@Override
	public void onClick(View v) {
		// Each navigation case starts its screen and sets the transition on the host activity
		// before dismissing the popup.
		switch (v.getId()) {
		case R.id.qiandao_LinearLayout:
			Intent intent_QianDao = new Intent(context, QianDaoActivity.class);
			context.startActivity(intent_QianDao);
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			dismiss();
			break;
		case R.id.zijian_LinearLayout:
			Intent intent_Zijian = new Intent(context, Activity_CheckSelf.class);
			context.startActivity(intent_Zijian);
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			dismiss();
			break;
		case R.id.xinjianzhandian_LinearLayout:
			Intent intent_Station = new Intent(context, Activity_BuildStation.class);
			// The only row that adds an extra: type set to create.
			intent_Station.putExtra("type", "create");
			context.startActivity(intent_Station);
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			dismiss();
			break;
		case R.id.auditjiancha_LinearLayout:
			Intent intent_Audit = new Intent(context, Activity_AuditItemFillIn.class);
			context.startActivity(intent_Audit);
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			dismiss();
			break;
		case R.id.fapiao_LinearLayout:
			// Dismissing first means the popup is gone before the login's progress dialog appears;
			// others get a toast saying the feature is for interns only.
			if (Config.isCadet) {
				dismiss();
				initNetWork_LoginMjob();
			}else {
				JToast.show(context, "此功能暂时只对实习生开放！");
				dismiss();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * One client per popup; initNetWork_LoginMjob sets its timeout to 15 seconds before each
	 * login.
	 */
	AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	/**
	 * key, username and password are written by initNetWork_LoginMjob and read by its response
	 * callback, so they hold the latest attempt's values.
	 */
	String key="";
	String username;
	String password;
	private void initNetWork_LoginMjob() {
		progressDialog = JProgressDialog.createDialog(context);
		asyncHttpClient.setTimeout(15000);

		// Declared final so the response callback can write the mjob pair back to the same
		// preferences.
		final SharedPreferences sp = context.getSharedPreferences(
				"Vehicle", Context.MODE_PRIVATE);
		//当存储的mjob用户为初始空值时
		if (sp.getString("mjob_username", "").equals("")&&sp.getString("mjob_password", "").equals("")) {
			username = sp.getString("username", "");
			password  = sp.getString("password", "");
		}else {
			//mjob账号和当前登录账号一致时
			if (sp.getString("username", "").equals(sp.getString("mjob_username", ""))) {
				if (sp.getString("mjob_password", "").equals(sp.getString("password", ""))) {
					username = sp.getString("mjob_username", "");
					password  = sp.getString("mjob_password", "");
				}else {
					//密码不同
					username = sp.getString("username", "");
					password  = sp.getString("password", "");
				}
			}else {
				username = sp.getString("username", "");
				password  = sp.getString("password", "");
			}
		}
		// Config.OAAddress is prefixed unchanged, so it must end where phone5_0.do can follow; the
		// username is URL-encoded so spaces or ampersands can't split the query.
		final String url = new StringBuilder(String.valueOf(Config.OAAddress))
				.append("phone5_0.do?method=login" + "&username=")
				.append(encode(username))
				.append("&deviceType=android").toString();
		// The password goes in the POST body, out of the address that proxies keep.
		RequestParams params = new RequestParams();
		params.put("password", password);
		// The handler decodes the response body as GBK before parsing it as JSON.
		asyncHttpClient.post(url, params, new JsonHttpResponseHandler("GBK") {
			@Override
			public void onStart() {
				super.onStart();
				Util_JProgressDialog.start(progressDialog, context);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Util_JProgressDialog.stop(progressDialog, context);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Cancels requests registered under this context before showing the
				// network-failure toast.
				asyncHttpClient.cancelRequests(context, true);
				JToast.show(context, "网络连接失败，请稍后重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					//登录成功后进入列表页，并把账号保存到本地
					if (response.getInt("status") == 1) {
						key = response.getString("key");
						Intent intent = new Intent(context, Activity_ReceiptList.class);
						intent.putExtra("key", key);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						// commit writes synchronously, so the mjob pair is stored before the
						// callback returns and the next login compares against it.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("mjob_username", username);
						editor.putString("mjob_password", password);
						editor.commit();
					}else  {
						// These two texts in info, a wrong password or an account that isn't an
						// employee account, get the fixed login prompt; any other text is shown as
						// the server sent it.
						if (response.getString("info").contains("密码错误")||response.getString("info").contains("只有音达员工帐号才能登陆")) {
							//提示登录信息有误
							showLoginDialog();
						}else {
							//显示服务器返回的提示信息，不往下走
							showDialog(response.getString("info"));
						}
						
					}
				} catch (JSONException e) {
					// Reached when status, key or info is missing or of the wrong type.
					e.printStackTrace();
					JToast.show(context, "服务器返回数据异常");
				}
			}

		});
	}
	/**
	 * Example: li si becomes li+si. Every Java platform must support UTF-8, so returning the raw
	 * string is only a guard.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	/**
	 * A non-cancelable alert holding the server's message; its one button just closes it.
	 */
	protected void showDialog(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage(info);
		builder.setCancelable(false);
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Fixed text asking for OA credentials; its positive button only dismisses the dialog.
	 */
	protected void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage("使用您的iSite帐号登录mJob验证密码有误，请输入OA用户名和密码进行登录。");
		builder.setCancelable(false);
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
