/*
 * Shows one image full screen with pinch-zoom, taken from the intent's "path" extra, and offers
 * two ways out: a custom return bar and the Back key. onCreate sets up the image loader, drops the
 * title bar, inflates the layout and then calls initview. initview wires the views and starts
 * loading the image. The return bar is tinted while pressed and closes the screen on release, and
 * both exits use the same slide animation.
 */
package com.bradara.isite.module.audit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.bradara.isite.utils.CustomProgressService;
import com.bradara.isite.utils.Util_ImageLoader;
import com.bradara.isite.view.JProgressDialog;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Activity_ImageLook extends BaseActivity implements View.OnTouchListener{
	private ImageView  return_ImageView;
	/**
	 * X coordinates in view pixels: startx is set on press, and endx on each move and on release.
	 */
	private float startx=0,endx=0;
	private LinearLayout return_LinearLayout;
	private TextView return_TextView;	
	private CustomProgressService progressService; 
	private ImageView imageView_look;
	private Bitmap bitmap;
	PhotoViewAttacher mAttacher;
	JProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The loader must be set up before initview calls displayImage on it.
		Util_ImageLoader.initImageLoader(this);
         // Window features must be requested before setContentView, or Android throws.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
          super.onCreate(savedInstanceState);   
          setContentView(R.layout.activity_image_look);
          initview();
	}
	private void initview() {
		imageView_look = (ImageView) findViewById(R.id.imageView_look);	
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView= (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);
		// remote URLs are loaded as given, anything else is treated as a local file path
		String  imageUrl = getIntent().getStringExtra("path").startsWith("http://")||getIntent().getStringExtra("path").startsWith("https://")?getIntent().getStringExtra("path"):ImageDownloader.Scheme.FILE.wrap(getIntent().getStringExtra("path"));
		ImageLoader.getInstance().displayImage(imageUrl,imageView_look);
		// The attacher adds zoom and pan to the ImageView, and update() refreshes it against the
		// view's current drawable.
		mAttacher = new PhotoViewAttacher(imageView_look);
		mAttacher.update();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId()==R.id.return_LinearLayout){
			if (v.getId()==R.id.return_LinearLayout) 
            {  
                 if (event.getAction()==MotionEvent.ACTION_DOWN) 
                 {  
                	  startx = event.getX(); 
                	  return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2));
                	  return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui));
        } else if (event.getAction()==MotionEvent.ACTION_MOVE)  
        {  
        	endx = event.getX();  
        } else if (event.getAction()==MotionEvent.ACTION_UP)  
        {  
        	endx = event.getX();
        	return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
        	return_TextView.setTextColor(getResources().getColor(R.color.white));
        	// only a tap (horizontal movement under 100px) closes the screen
       	    if  (((startx-endx)<100) &&((endx-startx) <100)) 
       	    {  
       	    	finish();
       			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
       	    } 
        } else if (event.getAction()==MotionEvent.ACTION_CANCEL)  
        {  
        	// A cancelled gesture only restores the idle look and never closes the screen.
        	return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
        	return_TextView.setTextColor(getResources().getColor(R.color.white));
        } else if (event.getAction()==MotionEvent.ACTION_OUTSIDE)  
        {  
        	return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
        	return_TextView.setTextColor(getResources().getColor(R.color.white));
        }  
      
	}  
			
		}
		// Returning true for every event keeps MOVE and UP events coming to this view after DOWN.
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
		// Back is reported handled; every other key goes on to default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
