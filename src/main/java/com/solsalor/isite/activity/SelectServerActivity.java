/*
 * Lets the user pick, add and remove server base addresses. The list lives in ls. It is loaded
 * from the comma-joined "str" preference of vehicle_server, shown through LonginOptionsAdapter,
 * and rewritten to that preference after every add or delete. Picking an entry stores it as
 * defaultserver, assigns it to ProcessorHandler.HTTP and closes the screen. The arrow image
 * toggles the list, and both the header layout and the back key close the screen.
 */
package com.solsalor.isite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.isite.adapter.LonginOptionsAdapter;
import com.bradara.isite.utils.ProcessorHandler;
import com.bradara.isite.utils.PublicWay;
import com.solsalor.isite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectServerActivity extends Activity implements OnClickListener,
		OnTouchListener {
	private Button bntBack;
	private ImageView imgAdd;

	private EditText et;
	private ListView listView;
	private LonginOptionsAdapter adapter;
	/**
	 * Assigned near the end of onCreate, after the add button's listener is attached; clicks only
	 * arrive once onCreate has returned.
	 */
	private List<String> ls;
	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView;
	private ImageView xiala_ImageView;
	private float startx, endx;
	/**
	 * Handed to the adapter at construction and bound to the main thread. Message what 1 reads
	 * selIndex and what 2 reads delIndex from the message bundle.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();

			System.out.println(msg.what);
			switch (msg.what) {
			case 1:
				int selIndex = bundle.getInt("selIndex");
				et.setText(ls.get(selIndex));
				// The choice is persisted as defaultserver and also put into
				// ProcessorHandler.HTTP, which onCreate reads to prefill the field next time.
				SharedPreferences sp = getSharedPreferences("vehicle_server",
						Context.MODE_PRIVATE);
				String ip3 = ls.get(selIndex);
				Editor editor = sp.edit();
				editor.putString("defaultserver", ip3);
				editor.commit();
				ProcessorHandler.HTTP = ip3;
				et.setText(ip3);
				Toast.makeText(SelectServerActivity.this, "服务器:" + ip3,
						Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(
						com.solsalor.isite.R.anim.push_right_in,
						com.solsalor.isite.R.anim.push_right_out);
				break;
			case 2:
				int delIndex = bundle.getInt("delIndex");
				// Collections.reverse reorders ls itself before joining, so each save flips the
				// order of the list.
				ls.remove(delIndex);
				adapter.notifyDataSetChanged();

				String str = "";
				Collections.reverse(ls);

				// Blank entries are skipped, and an entry equal to the one after it is dropped, so
				// only adjacent duplicates collapse. For example, [a, b, b] reverses to [b, b, a]
				// and joins to "b,a,", which is stored as "b,a" once the trailing comma is cut.
				for (int i = 0; i < ls.size(); i++) {
					if (!(ls.get(i).equals("")) && ls.get(i) != null) {
						if (i < ls.size() - 1) {
							if (ls.get(i).equals(ls.get(i + 1))) {

							} else {
								str += ls.get(i) + ",";

							}
						} else if (i == ls.size() - 1) {
							str += ls.get(i) + ",";

						}
					}
				}
				SharedPreferences sp2 = getSharedPreferences("vehicle_server",
						Context.MODE_PRIVATE);
				Editor editor2 = sp2.edit();
				// Deleting the last entry leaves str empty, so an empty string is stored instead
				// of cutting a character.
				if (str.length() > 0) {
					editor2.putString("str", str.substring(0, str.length() - 1));
				} else {
					editor2.putString("str", "");
				}

				editor2.commit();
				Toast.makeText(SelectServerActivity.this, "删除成功！",
						Toast.LENGTH_SHORT).show();

				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectserver);
		PublicWay.activityList.add(this);

		et = (EditText) findViewById(R.id.login_more_addserver_et);

		System.out.println(" VehicleLoginMore: " + ProcessorHandler.HTTP);

		// The field shows the current global server when it is non-blank, and otherwise the
		// default_http resource.
		if (ProcessorHandler.HTTP != null
				&& ProcessorHandler.HTTP.trim().length() > 0) {
			et.setText(ProcessorHandler.HTTP);
		} else {
			et.setText(getResources().getString(R.string.default_http));
		}
		xiala_ImageView = (ImageView) findViewById(R.id.xiala_ImageView);
		xiala_ImageView.setOnClickListener(this);
		imgAdd = (ImageView) findViewById(R.id.login_more_addserver_btn);
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);
		listView = (ListView) findViewById(R.id.list_loginmore);
		imgAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = et.getText().toString().trim();
				if (str.equals("")) {
					Toast.makeText(SelectServerActivity.this, "服务器地址不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (!str.startsWith("http://")
						&& !str.startsWith("https://")) {
					Toast.makeText(SelectServerActivity.this, "请输入正确服务器地址",
							Toast.LENGTH_SHORT).show();
				} else {

					// Duplicate detection is an exact string match on the trimmed input.
					if (!ls.contains(str)) {
						ls.add(str);
						adapter.notifyDataSetChanged();
						String strb = "";
						Collections.reverse(ls);
						for (int i = 0; i < ls.size(); i++) {

							if (!(ls.get(i).equals("")) && ls.get(i) != null) {
								if (i < ls.size() - 1) {
									if (ls.get(i).equals(ls.get(i + 1))) {

									} else {
										strb += ls.get(i) + ",";

									}
								} else if (i == ls.size() - 1) {
									strb += ls.get(i) + ",";

								}

							}
						}
						SharedPreferences sp2 = getSharedPreferences(
								"vehicle_server", Context.MODE_PRIVATE);
						Editor editor2 = sp2.edit();

						// strb cannot be empty here because ls has just gained a non-empty entry,
						// so cutting the last character only removes the trailing comma.
						editor2.putString("str",
								strb.substring(0, strb.length() - 1));

						editor2.commit();
						Toast.makeText(SelectServerActivity.this, "添加服务器地址成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SelectServerActivity.this, "当前服务器地址已存在！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		SharedPreferences sp = getSharedPreferences("vehicle_server",
				Context.MODE_PRIVATE);
		ls = new ArrayList<String>();
		// Without a saved list, the default_http resource is used as a single entry. Blank pieces
		// after splitting on commas are skipped, and the kept pieces are added untrimmed.
		String listhttp = sp.getString("str",
				getResources().getString(R.string.default_http));
		String[] str2 = listhttp.toString().split(",");

		for (int i = 0; i < str2.length; i++) {
			if (!(str2[i].trim().equals(""))
					&& str2[i].trim().toString() != null) {
				ls.add(str2[i]);
			}

		}
		adapter = new LonginOptionsAdapter(this, handler, ls);
		listView.setAdapter(adapter);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.return_LinearLayout) {
			if (v.getId() == R.id.return_LinearLayout) {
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
					// Closes only when the finger moved less than 100 px sideways between DOWN and
					// the last MOVE or UP. For example, 20 to 90 closes and 20 to 150 does not.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiala_ImageView:
			// The arrow image toggles the server list between shown and gone.
			if (listView.getVisibility() == View.VISIBLE) {
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed after closing with the right-slide animation; every other key goes to
		// the default handling.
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
}
