/*
 * Shows a full-screen reminder that vibrates, plays a bundled sound and opens a dialog until the
 * user dismisses it or about a minute passes. onCreate starts a background vibration loop and the
 * asynchronous sound load, then builds the dialog from the "content" extra. The loop and the
 * dialog button both stop through the shared vibFlag and close the activity, and onDestroy closes
 * the dialog and releases the sound pool.
 */
package com.bradara.isite.module.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Window;

import com.solsalor.isite.R;

public class Activity_SetAlarm extends Activity 
{
	private SoundPool soundPool;
	private boolean vibFlag;
	private Vibrator vibrator;
	private Thread vibThread;
	private AlertDialog dialog;
	
	/**
	 * Runs on the thread that created the activity, so playback starts there once the load
	 * callback posts the sample id in arg1; both channels use the current music-stream volume.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			AudioManager mgr = (AudioManager)getApplicationContext().getSystemService(Service.AUDIO_SERVICE);
			int streamVolume = mgr.getStreamVolume( AudioManager.STREAM_MUSIC );
			// 播放音频，第二个参数为左耳音量；第三个参数为右耳音量；第四个参数为优先级；
			// 第五个参数为循环播放次数；第六个参数为速率，速率最低0.5最高为2，1代表正常速度
			soundPool.play(msg.arg1, streamVolume, streamVolume, 0, 5, 1);
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_pic);

		vibrator=(Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		vibFlag = true;
		vibThread = new Thread(new Runnable(){
			@Override
			public void run()
			{
				// Each pass vibrates for 2 s and waits 3 s in total; i reaches 21 on the 20th
				// pass, so after 20 vibrations (about 60 s) the loop clears vibFlag and closes the
				// activity itself.
				int i = 1;
				while (vibFlag)
				{
					vibrator.vibrate(2000);
					i++;
					try
					{
						Thread.sleep(2500);
						if(i>20)
						{
							vibFlag = false;
							finish();
						}
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		vibThread.start();
		playSound();
		// With no extra, the dialog falls back to a fixed daily sign-in reminder text.
		String content = getIntent().getStringExtra("content");
		if(content == null)
			content = "今天签到没？千万不要忘了哦！";
		dialog = new AlertDialog.Builder(this).setTitle("签到提醒")
		.setMessage(content)
		.setPositiveButton("知道了", new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
	    		vibFlag = false;
	    		finish();
			}
		}).create();
		dialog.show();
	}
	
	private void playSound()
	{
		// The sample can only play after loading finishes, so playback is started from the
		// load-complete listener rather than here.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100); 
		soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) 
			{
				Message msg = handler.obtainMessage(1);
				msg.arg1 = sampleId;
				handler.sendMessage(msg);
			}
		});
		// 装载音频
		soundPool.load(this, R.raw.sound01, 1);
	}
	
	@Override
	protected void onDestroy() 
	{
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
		super.onDestroy();
		// Clearing vibFlag lets the vibration thread leave its loop after its current sleep;
		// releasing the pool frees the loaded sample.
		vibFlag = false;
		if(soundPool != null)
			soundPool.release();
	}

}
