/*
 * Collects a username, a password and its confirmation, checks them locally, and passes the
 * username and password to Reg2Activity as intent extras. validatereg1 gates the next button. The
 * header layout acts as a back control through onTouch, and the hardware back key closes the
 * screen in the same way. A static reference to the live instance is set in onCreate and cleared
 * in onDestroy so other code can reach it through getInstance.
 */
package com.solsalor.isite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalor.isite.R;

public class RegActivity extends Activity implements OnClickListener,
		OnTouchListener {
	private TextView reg_nextbutton;
	private EditText regusername, reguserpassword, regpasswordagain;
	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout, reg_returnlayout;
	private TextView return_TextView;
	private float startx, endx;
	/**
	 * Set in onCreate and reset to null in onDestroy, so getInstance returns null before the first
	 * creation and after the screen is destroyed.
	 */
	static RegActivity regActivity;

	public static RegActivity getInstance() {
		return regActivity;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		regActivity = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		regActivity = this;
		// Must run before setContentView, because the platform rejects window features requested
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		init();
	}

	public void init() {
		regusername = (EditText) findViewById(R.id.regusername);
		reguserpassword = (EditText) findViewById(R.id.reguserpassword);
		regpasswordagain = (EditText) findViewById(R.id.regpasswordagain);
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		reg_nextbutton = (TextView) findViewById(R.id.reg_nextbutton);
		// Only the next button and the header layout get listeners; the other views are read or
		// restyled from those handlers.
		reg_nextbutton.setOnClickListener(this);
		return_LinearLayout.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_nextbutton:
			// Nothing is sent when validation fails, because validatereg1 has already focused the
			// failing field and shown its error.
			if (validatereg1()) {
				Intent intent = new Intent(this, Reg2Activity.class);
				intent.putExtra("username", regusername.getText().toString()
						.trim());
				// The confirmation field is sent as the password; after validation it equals the
				// first field once both are trimmed.
				intent.putExtra("password", regpasswordagain.getText()
						.toString().trim());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			break;

		default:
			break;
		}
	}

	// 验证信息
	public boolean validatereg1() {
		// Checks run in order and stop at the first failure, which gets focus and an error. The
		// method returns true only when every field is filled and the two trimmed passwords match.
		// For example, "abc" and " abc " pass, since both trim to "abc".
		boolean bool = false;
		if (regusername.getText().toString().trim().equals("")) {
			regusername.requestFocus();
			regusername.setError("请输入用户名");
		} else if (reguserpassword.getText().toString().trim().equals("")) {
			reguserpassword.requestFocus();
			reguserpassword.setError("请输入密码");
		} else if (regpasswordagain.getText().toString().trim().equals("")) {
			regpasswordagain.requestFocus();
			regpasswordagain.setError("请再次输入密码");
		} else if (!regpasswordagain
				.getText()
				.toString()
				.trim()
				.equals(reguserpassword.getText().toString().trim())) {
			regpasswordagain.requestFocus();
			regpasswordagain.setError("前后密码不一致");
		} else {
			bool = true;
		}
		return bool;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true below consumes every event on this view, so the layout keeps receiving
		// MOVE and UP after DOWN.
		if (v.getId() == R.id.return_LinearLayout) {
			if (v.getId() == R.id.return_LinearLayout) {
				// DOWN records the start x and switches the header to its pressed image and
				// colour; UP, CANCEL and OUTSIDE restore the normal look.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startx = event.getX();
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui2));
					return_TextView.setTextColor(getResources().getColor(
							R.color.blue_text_fanhui));
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					endx = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					endx = event.getX();
					return_ImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
					// Goes back only when horizontal travel stays under 100 px in both directions,
					// so a tap returns and a swipe does not. For example, start 50 and end 120
					// finishes, while start 50 and end 180 does not. endx is taken from the
					// latest ACTION_MOVE or ACTION_UP.
					if (!(((startx - endx) < 100) && ((endx - startx) < 100))) {

					} else {
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					return_ImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));

				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return_ImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
				}
			}

		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes this screen with the right-slide animation instead of the default
			// transition.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
		// Only the back key is consumed here; other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
