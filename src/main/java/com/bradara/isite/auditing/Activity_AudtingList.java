/*
 * Hosts a two-page ViewPager whose pages are Fragment_List instances, with two tab labels that
 * jump to a page and a title and tab styling that follow the scroll position. The pager adapter
 * stores both fragments in public fields so that onActivityResult can edit their data when another
 * screen returns. Result code 111 removes the returned id from the first page's list, and 222 does
 * the same for the second page. A custom return area and the back key both close the screen with
 * the same slide-right transition.
 */
package com.bradara.isite.auditing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class Activity_AudtingList extends BaseFragmentActivity implements
		OnTouchListener, OnClickListener {

	private ImageView return_ImageView;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView, stations_TextView, reports_TextView,
			textView2;
	// Touch X positions on the return area; their difference decides whether a release counts as a
	// tap.
	private float startx, endx;
	private ViewPager pager;
	// Assigned only by the adapter when it creates or restores a page, so each stays null until
	// the pager has built that page.
	public Fragment_List fragment_stations, fragment_reports;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audtinglist);
		initViews();
	}

	private void initViews() {
		textView2 = (TextView) findViewById(R.id.textView2);
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);

		pager = (ViewPager) findViewById(R.id.pager);
		stations_TextView = (TextView) findViewById(R.id.stations_TextView);
		reports_TextView = (TextView) findViewById(R.id.reports_TextView);
		stations_TextView.setOnClickListener(this);
		reports_TextView.setOnClickListener(this);

		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager());
		pager.setAdapter(adapter);

		pager.setCurrentItem(0);// 初始界面
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				// Keyed on the leftmost visible page, so the styling switches to page 1 only once
				// it has settled, but switches back to page 0 as soon as page 0 starts to show.
				switch (position) {
				case 0:// 站点列表
					stations_TextView.setTextColor(getResources().getColor(R.color.white));
					stations_TextView.setBackgroundResource(R.drawable.kance_f_0);
					reports_TextView.setTextColor(getResources().getColor(R.color.gray_text));
					reports_TextView.setBackgroundResource(R.drawable.kance_r_1);
					textView2.setText("站点审核");
					break;
				case 1:// 勘测报告列表
					stations_TextView.setTextColor(getResources().getColor(R.color.gray_text));
					stations_TextView.setBackgroundResource(R.drawable.kance_f_1);
					reports_TextView.setTextColor(getResources().getColor(R.color.white));
					reports_TextView.setBackgroundResource(R.drawable.kance_r_0);
					textView2.setText("勘测报告审核");
					break;
				}
			}

			@Override
			public void onPageSelected(int arg0) {

			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.return_LinearLayout) {
			/*
			 * 如果和手指抬起时候的横坐标差距超过100,就认为是滑动,不是点击
			 */
			if (v.getId() == R.id.return_LinearLayout) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The pressed look is set here and restored on UP, CANCEL or OUTSIDE, so an
					// aborted gesture does not leave the control highlighted.
					startx = event.getX();
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2));
					return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui));
				}
				// 判断是触屏后的移动事件
				else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					endx = event.getX();
				}
				// 抬起触屏动作时
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Reading endx again means a tap with no MOVE events still compares against
					// the release point.
					endx = event.getX();
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
					// Horizontal travel under 100 px in either direction counts as a tap: start 50
					// and release 120 gives 70 and finishes, while start 50 and release 200 gives
					// 150 and keeps the screen open.
					if ((startx - endx) < 100 && (endx - startx) < 100) {
						finish();
						this.overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {// ACTION_CANCEL
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}
		// Consuming every event keeps the whole gesture on this view, because a view that does not
		// consume ACTION_DOWN receives no later MOVE or UP.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stations_TextView:
			// Changing the item scrolls the pager, and the scroll callback then restyles the tabs
			// and title.
			pager.setCurrentItem(0);
			break;
		case R.id.reports_TextView:
			pager.setCurrentItem(1);
			break;
		}
	}

	// FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
	// for a page that has none yet.
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment = null;
			switch (arg0) {
			case 0:// 站点
				// onActivityResult reads these fields; instantiateItem also assigns them for
				// pages the pager restores.
				fragment_stations = new Fragment_List("站点");
				fragment = fragment_stations;
				break;
			case 1:// 勘测报告
				fragment_reports = new Fragment_List("勘测报告");
				fragment = fragment_reports;
				break;
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either the fragment already held by the FragmentManager or a new one
			// from getItem; the cast relies on both pages being Fragment_List.
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				fragment_stations = (Fragment_List) item;
			} else if (position == 1) {
				fragment_reports = (Fragment_List) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	@SuppressLint("UseValueOf")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, or a result code other than 111 or 222, leaves both lists untouched.
		if (data != null) {
			System.out.println("收到result" + data.toString());
			switch (resultCode) {
			case 111:
				try {
					System.out.println("收到result" + data.getIntExtra("id", 0));
					int id_change = data.getIntExtra("id", 0);
					// index ends at the last position whose id matches, or stays -1; a missing
					// "id" extra reads as 0, so with ids [3,7,9] and a returned 7 it becomes 1.
					int index = -1;
					List<JSONObject> jsObj_list = new ArrayList<JSONObject>();
					for (int i = 0; i < fragment_stations.jsonArray.length(); i++) {
						jsObj_list.add(fragment_stations.jsonArray.getJSONObject(i));
						if (fragment_stations.jsonArray.getJSONObject(i).getInt("id") == data
								.getIntExtra("id", 0)) {
							index = i;
						}
					}
					if (index != -1) {
						// Boxing the id selects remove(Object), so on a List the id value is
						// removed rather than the entry at that position.
						fragment_stations.stationIDs.remove(new Integer(fragment_stations.jsonArray.getJSONObject(index).getInt("id")));
						jsObj_list.remove(index);
						// The copies minus the match form a new array that replaces the old one
						// before the adapter refreshes, so [3,7,9] with 7 returned becomes [3,9].
						JSONArray jray_List = new JSONArray();
						for (int i = 0; i < jsObj_list.size(); i++) {
							jray_List.put(jsObj_list.get(i));
						}
						fragment_stations.jsonArray = jray_List;
						fragment_stations.adapter_List.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 222:
				// Same removal as the 111 branch, applied to the second page's fragment.
				try {
					int id_change = data.getIntExtra("id", 0);
					int index = -1;
					List<JSONObject> jsObj_list = new ArrayList<JSONObject>();
					for (int i = 0; i < fragment_reports.jsonArray.length(); i++) {
						jsObj_list.add(fragment_reports.jsonArray.getJSONObject(i));
						if (fragment_reports.jsonArray.getJSONObject(i).getInt("id") == data.getIntExtra("id", 0)) {
							index = i;
						}
					}
					if (index != -1) {
						fragment_reports.stationIDs.remove(new Integer(fragment_reports.jsonArray.getJSONObject(index).getInt("id")));
						jsObj_list.remove(index);
						JSONArray jray_List = new JSONArray();
						for (int i = 0; i < jsObj_list.size(); i++) {
							jray_List.put(jsObj_list.get(i));
						}
						fragment_reports.jsonArray = jray_List;
						fragment_reports.adapter_List.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

}
