/*
 * Displays one zoomable image whose address comes from the launching intent's "url" extra. request
 * shows a progress dialog and downloads the bitmap on a worker thread through
 * StationRecordsService.getBitmap; the worker stores it in the bitmap field and posts message 17,
 * or posts 5 on a protocol or I/O error. The main-thread Handler routes these to handlerMethod,
 * which shows the image and refreshes the zoom attacher, or toasts and closes the screen; both
 * paths dismiss the dialog. The return button and Back key close the screen as in the other
 * return-button screens.
 */
package com.solsalor.isite.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.bradara.isite.service.StationRecordsService;
import com.bradara.isite.utils.CustomProgressService;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageLook extends BaseActivity implements OnTouchListener {
	private CustomProgressService progressService;
	private ImageView imageView_look;
	private Bitmap bitmap;
	private ImageView return_ImageView;
	private TextView return_TextView;
	private LinearLayout return_LinearLayout;
	private float startx;
	private float endx;
	/**
	 * Adds pinch-zoom and pan to imageView_look; it must be told to update whenever the drawable
	 * changes.
	 */
	PhotoViewAttacher mAttacher;
	JProgressDialog progressDialog;
	
	/**
	 * Created during construction on the main thread, so handleMessage, and therefore all view
	 * updates, run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handlerMethod(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		progressService = new CustomProgressService(this);
		progressDialog = JProgressDialog.createDialog(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_look);
		// initview must run before request, because the worker's result message uses
		// imageView_look and mAttacher.
		initview();
		request();
	}

	/**
	 * 接收消息
	 * 
	 * @param msg
	 */
	protected void handlerMethod(Message msg) {
		if (msg.what == 17) {
			//服务器返回的数据
			imageView_look.setImageBitmap(bitmap);
			// Recomputes the zoom matrix for the newly set bitmap; without it the attacher keeps
			// sizing for the previous drawable.
			mAttacher.update();
			// The dialog is only dismissed while the activity is not finishing, so its window is
			// not touched during teardown.
			if (ImageLook.this != null && !ImageLook.this.isFinishing()) {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
		} else if (msg.what == 5) {
			JToast.show(getApplicationContext(), "请求网络数据失败");
			if (ImageLook.this != null && !ImageLook.this.isFinishing()) {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
			// A failed load leaves nothing to show, so the screen closes with a bottom-out exit
			// animation.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_bottom_out);
		}
	}

	private void initview() {
		imageView_look = (ImageView) findViewById(R.id.imageView_look);
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);
		mAttacher = new PhotoViewAttacher(imageView_look);
	}

	/**
	 * 请求网络数据
	 */
	public void request() {
		// Shown on the UI thread before the worker starts; every handled outcome dismisses it in
		// handlerMethod.
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				Intent intent = getIntent();
				String url = intent.getStringExtra("url");
				try {
					// The bitmap field is written here on the worker and read in handlerMethod
					// only after message 17 arrives.
					bitmap = StationRecordsService.getBitmap(url, handler);
					// Sent only after the assignment, so the handler never sees the bitmap before
					// it is set.
					handler.sendEmptyMessage(17);
				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(5);
				} catch (IOException e) {
					handler.sendEmptyMessage(5);
				}
			}
		}.start();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.return_LinearLayout:
			if (v.getId() == R.id.return_LinearLayout) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startx = event.getX();
					// Same tap rule as the other screen: endx starts equal to startx, so a release
					// without movement closes.
					endx = startx;
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui2));
					return_TextView.setTextColor(getResources().getColor(
							R.color.blue_text_fanhui));
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					endx = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
					// Horizontal travel must stay under 100 px in both directions for the release
					// to close the screen.
					if (startx - endx < 100 && endx - startx < 100) {
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return_ImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
			break;
		}
		// Returning true for ACTION_DOWN is required to receive the later MOVE and UP events.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Only Back reaches this line; all other keys go to the superclass.
		return true;
	}

}
