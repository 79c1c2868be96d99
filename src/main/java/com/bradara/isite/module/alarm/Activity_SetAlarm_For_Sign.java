/*
 * Shows an alarm screen that vibrates, plays a sound and lists today's work sign-ins that have no
 * finishing sign-in. onCreate gets the SignBean DAO from the application's helper, starts the
 * vibration loop and the sound load, then queries rows with isFinish false and today's date to
 * build the dialog text. The dialog button and the 20-pass limit stop the loop through the shared
 * vibFlag and close the activity, and onDestroy closes the dialog and releases the sound pool.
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

import com.j256.ormlite.dao.Dao;
import com.bradara.isite.domain.SignBean;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Activity_SetAlarm_For_Sign extends Activity 
{
	private SoundPool soundPool;
	private boolean vibFlag;
	private Vibrator vibrator;
	private Thread vibThread;
	private Dao<SignBean, Integer> dao;  
	private AlertDialog dialog;
	
	/**
	 * Plays the loaded sample on the activity's thread once the load callback posts its id in
	 * arg1, at the current music-stream volume on both channels.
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

		try 
		{
			dao = DemoApplication.getInstance().dataHelper_Sign.getDao(SignBean.class);
		} catch (SQLException e) 
		{
			e.printStackTrace();
		}
		
		vibrator=(Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		vibFlag = true;
		vibThread = new Thread(new Runnable(){
			@Override
			public void run()
			{
				// Each pass vibrates for 2 s and waits 3 s; i passes 20 on the 20th pass, so the
				// loop ends and closes the activity after about 60 s if the user has not
				// responded.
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
		String content = "您今天有以下工作签到缺少结束工作签到:";
		try
		{
			// The date column is compared with today's date formatted as "yyyy-MM-dd", so only
			// rows stored as strings in exactly that format match.
			List<SignBean> beans = dao.queryBuilder().where().eq("isFinish", false).and().
					eq("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).query();
			// Each matching record adds one line with its station name and content; with no
			// matches the text is just the header and closing line, and if the query throws, only
			// the header is shown.
			for(int i = 0; i < beans.size(); i++)
			{
				content += "\n【"+beans.get(i).getStationName()+"】"+"签到点【"+beans.get(i).getContent()+"】"+"工作";
			}
			content += "\n请注意及时签到！";
			
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		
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
		// Clearing vibFlag ends the vibration loop after its current sleep; releasing the pool
		// frees the loaded sample.
		vibFlag = false;
		if(soundPool != null)
			soundPool.release();
	}

}
