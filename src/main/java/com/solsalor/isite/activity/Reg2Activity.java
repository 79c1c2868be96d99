/*
 * Second registration step: it receives the username and password from the intent, requires name
 * and mobile while email is optional, and posts the registration with the fields in the query
 * string and the MD5 of the password in the form body. On status 1 it finishes the first step, if
 * RegActivity still reports an instance, and then itself, leaving the login screen on top.
 */
package com.solsalor.isite.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.loopj.android.http.RequestParams;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MD5;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 注册第二步：RegActivity 已核对两次密码一致，这里补全姓名、手机、邮箱后提交注册。
 */
public class Reg2Activity extends Activity implements View.OnClickListener {

	private String username, password;
	private EditText name_EditText, mobile_EditText, email_EditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg2);
		initActionBar();
		// Both extras are read unchecked; username is shown and URL-encoded, so it must be
		// non-null for register to run.
		username = getIntent().getStringExtra("username");
		password = getIntent().getStringExtra("password");

		TextView username_TextView = (TextView) findViewById(R.id.reg2_username_TextView);
		username_TextView.setText("用户名：" + username);
		name_EditText = (EditText) findViewById(R.id.reg2_name_EditText);
		mobile_EditText = (EditText) findViewById(R.id.reg2_mobile_EditText);
		email_EditText = (EditText) findViewById(R.id.reg2_email_EditText);
		findViewById(R.id.reg2_submit_Button).setOnClickListener(this);
	}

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
		tv_title.setText("注册");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_actionbar_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.reg2_submit_Button:
			// validate marks the first missing field and returns false, so nothing is sent until
			// name and mobile are filled.
			if (validate()) {
				try {
					register();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/** 姓名和手机必填，邮箱选填 */
	private boolean validate() {
		// Because of trim, whitespace-only input counts as empty.
		if (name_EditText.getText().toString().trim().equals("")) {
			name_EditText.requestFocus();
			name_EditText.setError("请输入姓名");
		} else if (mobile_EditText.getText().toString().trim().equals("")) {
			mobile_EditText.requestFocus();
			mobile_EditText.setError("请输入手机号码");
		} else {
			return true;
		}
		// Reached only from the two error branches.
		return false;
	}

	private void register() throws UnsupportedEncodingException {
		// Each value is trimmed and URL-encoded as UTF-8; an empty email is still sent, as an
		// empty parameter.
		String url = ProcessorHandler.HTTP + "/iSite/phone3_79!register.action?username="
				+ URLEncoder.encode(username, "utf-8")
				+ "&name=" + URLEncoder.encode(name_EditText.getText().toString().trim(), "utf-8")
				+ "&mobile=" + URLEncoder.encode(mobile_EditText.getText().toString().trim(), "utf-8")
				+ "&email=" + URLEncoder.encode(email_EditText.getText().toString().trim(), "utf-8");
		// The password goes in the POST body, out of the address that proxies and the log keep.
		RequestParams params = new RequestParams();
		// Only the MD5 digest of the password is sent, never the plain text.
		params.put("password", MD5.getMD5(password));
		HttpUtil.post(url, params, new MyJsonResponseHandler(url, this, "utf-8") {
			@Override
			public void onHeadData(int status, String info) {
				super.onHeadData(status, info);
				if (status == 1) {
					JToast.show(getApplicationContext(), "注册成功，请登录");
					// 回到登录界面：关闭注册第一步和本界面
					if (RegActivity.getInstance() != null) {
						// The first step is closed through its static instance, so Back from the
						// login screen does not reopen registration.
						RegActivity.getInstance().finish();
					}
					// Closed after RegActivity so both registration screens leave the stack.
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
	}
}
